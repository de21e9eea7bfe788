/*
 * Draws one horizontal candle per table row, placing each row's open, high, low and close along
 * the row's width between its down and up limit prices. Callers size the row list with SetRowSize,
 * fill rows through SetBaseData, SetOHLCData or AddRealData, and call DrawCandle for each row
 * while drawing. A row draws only after PrepareRow has found all seven of its prices set, with
 * Double.MIN_VALUE marking a price as unset.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

public class SMTCandleDraw {
	private int _nOPos = 0;
	private int _nHPos = 0;
	private int _nLPos = 0;
	private int _nCPos = 0;
	private int _nTopPos = 0;
	private int _nBottomPos = 0;
	private int _nMargin = 0;
	private Vector<CandleMiniInfo> _maCandleMiniInfo = null;
	private Paint _paintDraw = null;
	public int UpColor = Color.RED;
	public int DownColor = Color.BLUE;
	public int BaseLineColor = 0xFFB9B9B9;

	public SMTCandleDraw() {
		_maCandleMiniInfo = new Vector<CandleMiniInfo>();
		_paintDraw =  new Paint();
		
		_paintDraw.setStyle(Paint.Style.FILL);
		_paintDraw.setStrokeWidth(1);
		// Gap left above and below the candle body inside each row.
		_nMargin = CZUtil.PixelFromDP(3);
	}
	
	/**
	 * Marks the row drawable only when none of its seven prices is still Double.MIN_VALUE, and
	 * caches the limit span that DrawCandle divides by.
	 */
	private void PrepareRow(int nRowIndex) {
		if(nRowIndex >= _maCandleMiniInfo.size()){
			return;
		}
		CandleMiniInfo mi = _maCandleMiniInfo.get(nRowIndex);
		if(mi==null) {
			return;
		}
		if(mi._dBasePrice==Double.MIN_VALUE ||
				mi._dUpLimitPrice==Double.MIN_VALUE ||
				mi._dDownLimitPrice==Double.MIN_VALUE ||
				mi._dOpen==Double.MIN_VALUE ||
				mi._dHigh==Double.MIN_VALUE ||
				mi._dLow==Double.MIN_VALUE ||
				mi._dClose==Double.MIN_VALUE) {
			mi._bPrepairValid = false;
			return;
		}
		mi._bPrepairValid = true;
		mi._dUpMinusDownLimit = mi._dUpLimitPrice - mi._dDownLimitPrice;
	}
	
	/**
	 * Folds one live price into the row: the first value becomes the open, high and low track the
	 * extremes, and close is always the latest value. It does not run PrepareRow, so on its own it
	 * never makes a row drawable.
	 */
	public void AddRealData(int nRowIndex, double dValue) {
		if (nRowIndex >= _maCandleMiniInfo.size()) {
			return;
		}
		CandleMiniInfo mi = _maCandleMiniInfo.get(nRowIndex);
		if (mi._dOpen == Double.MIN_VALUE) {
			mi._dOpen = dValue;
		}
		if ((mi._dHigh == Double.MIN_VALUE) || (mi._dHigh < dValue)) {
			mi._dHigh = dValue;
		}
		if ((mi._dLow == Double.MIN_VALUE) || (mi._dLow > dValue)) {
			mi._dLow = dValue;
		}
		
		mi._dClose = dValue;
	}
	
	public void DrawCandle(Canvas canvas, int nRowIndex, Rect rcRow) {
		if(nRowIndex >= _maCandleMiniInfo.size()){
			return;
		}
		CandleMiniInfo mi = _maCandleMiniInfo.get(nRowIndex);
		if(mi==null) {
			return;
		}
		if(!mi._bPrepairValid) {
			return;
		}
		_paintDraw.setColor(BaseLineColor);
		canvas.drawLine(rcRow.centerX(), rcRow.top, rcRow.centerX(), rcRow.bottom, _paintDraw);
		
		_nTopPos = rcRow.top + _nMargin;
		_nBottomPos = rcRow.bottom - _nMargin;
		// Maps a price linearly onto the row width, with the down limit at the left edge and the
		// up limit at the right; e.g. limits 90 and 110, open 100, left 0 and width 200 give
		// (10/20)*200 = 100.
		_nOPos = rcRow.left + (int)(((mi._dOpen - mi._dDownLimitPrice)/mi._dUpMinusDownLimit)*rcRow.width());
		_nHPos = rcRow.left + (int)(((mi._dHigh - mi._dDownLimitPrice)/mi._dUpMinusDownLimit)*rcRow.width());
		_nLPos = rcRow.left + (int)(((mi._dLow - mi._dDownLimitPrice)/mi._dUpMinusDownLimit)*rcRow.width());
		_nCPos = rcRow.left + (int)(((mi._dClose - mi._dDownLimitPrice)/mi._dUpMinusDownLimit)*rcRow.width());
		if (mi._dOpen < mi._dClose) {
			_paintDraw.setColor(UpColor);
			canvas.drawRect(_nOPos, _nTopPos, _nCPos, _nBottomPos, _paintDraw);
		
		}else if(mi._dOpen > mi._dClose){		
			_paintDraw.setColor(DownColor);
			canvas.drawRect(_nCPos, _nTopPos, _nOPos, _nBottomPos, _paintDraw);
		
		}else {
			_paintDraw.setColor(mi._dClose>=mi._dBasePrice ? UpColor : DownColor);
		}
		// A vertical line stands in for a body that spans no pixels.
		if (_nOPos == _nCPos) {
			canvas.drawLine(_nOPos, _nTopPos, _nOPos, _nBottomPos, _paintDraw);
		}
		canvas.drawLine(_nLPos, rcRow.centerY(), _nHPos, rcRow.centerY(), _paintDraw);	
	}
	
	public void SetBaseData(int nRowIndex, double dBasePrice, double dDownLimit, double dUpLimit) {
		if(nRowIndex >= _maCandleMiniInfo.size()){
			return;
		}
		CandleMiniInfo mi = _maCandleMiniInfo.get(nRowIndex);
		if(mi==null) {
			return;
		}
		mi._dBasePrice = dBasePrice; 
		mi._dDownLimitPrice = dDownLimit;
		mi._dUpLimitPrice = dUpLimit;
		PrepareRow(nRowIndex);
	}
	
	public void SetColor(int nBaseLineColor, int nUpColor, int nDownColor) {
		UpColor = nUpColor;
		DownColor = nDownColor;
		BaseLineColor = nBaseLineColor;
	}
	
	public void SetOHLCData(int nRowIndex, double dOpen, double dHigh, double dLow, double dClose) {
		if(nRowIndex >= _maCandleMiniInfo.size()){
			return;
		}
		CandleMiniInfo mi = _maCandleMiniInfo.get(nRowIndex);
		mi._dOpen = dOpen;
		mi._dHigh = dHigh;
		mi._dLow = dLow;
		mi._dClose = dClose;
		PrepareRow(nRowIndex);
	}
	
	/**
	 * Vector.setSize pads new slots with null, so each added slot gets a fresh CandleMiniInfo
	 * before every row, old and new, is cleared.
	 */
	public void SetRowSize(int nCount) {
		int nUserSize = _maCandleMiniInfo.size();
		_maCandleMiniInfo.setSize(nCount);
		for(int i = nUserSize; i < nCount; i++) {
			CandleMiniInfo mi = new CandleMiniInfo();
			_maCandleMiniInfo.set(i, mi);
		}
		for(int i = 0; i < nCount; i++) {
			CandleMiniInfo mi = _maCandleMiniInfo.get(i);
			mi.Clear();
		}
	}
}
