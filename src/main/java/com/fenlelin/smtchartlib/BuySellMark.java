/*
 * Records one buy or sell mark with its time, amount and price plus a rectangle; the numeric
 * fields start at MIN_VALUE constants.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Rect;

public class BuySellMark
{
    int nYMD; 		// 날짜
    int nHMS; 		// 시간
    boolean bIsBuy;	// 매수(true),매도(false) 구분
    int nAmount; 	// 금액
    double dPrice; 	// 단가
    Rect rectDrawed;

    BuySellMark()
    {
        nYMD = Integer.MIN_VALUE;
        nHMS = Integer.MIN_VALUE;
        bIsBuy = false;
        nAmount = Integer.MIN_VALUE;
        dPrice = Double.MIN_VALUE;
        rectDrawed = new Rect();
    }
}
