/*
 * Static helpers for chart drawing. They scale a view rectangle, step bar widths up and down, and
 * round axis steps to 1, 2, 2.5 or 5 times a power of ten. They also run line and point hit tests,
 * move yyyymmdd integers one day forward or back, build bit-flag masks for a bar's date and time,
 * and format dates and periods as label text. Flag builders read date fields through CZUtil
 * accessors; most of them compare a bar with the one before it, and some treat -1 or
 * Integer.MIN_VALUE as special dates. Label formatters choose field order from static format
 * fields on EFDataManager.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Vector;

class MathUtil
{
	final static int FIRST_FIXED_PIXEL = 1;
	final static int LAST_FIXED_PIXEL = 56;
	/**
	 * Day counts for January to December, indexed by month minus one. February is fixed at 28, so
	 * GetNextYMD and GetPrevYMD add the leap-year case themselves.
	 */
	final static int[] DaysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/**
	 * Divides an effective width by 576, with a floor of 0.1. A rectangle wider than 3:2 uses 1.5
	 * times its height instead of its width; one narrower than 2:3 uses 1.5 times its width.
	 * Example: 1200x400 gives a ratio of 3, an effective width of 600 and a factor of about 1.04.
	 * A height of zero or less returns 1 before any division.
	 */
	static float CalcScaleFactor(Rect rectMax)
	{
		if(rectMax.height() <= 0) return 1;
		
		float fWidth = rectMax.width(), wh = 0.0f;
		wh = (float)rectMax.width() / (float)rectMax.height();
		if(wh > 1.5f)
			fWidth = (float)rectMax.height() * 1.5f;
		if(wh < 2.0f/3.0f)
			fWidth = (float)rectMax.width() * 1.5f;

		float fFactor = fWidth / 576.0f;
		if(fFactor < 0.1f)
			fFactor = 0.1f;
		return fFactor;
	}
	/**
	 * Left and top are the smaller coordinates, and the right and bottom edges lie at twice the
	 * distance between the points. So (10,20) and (30,25) give Rect(10,20,50,30), not the box
	 * through both points.
	 */
	static Rect CreateRect(Point ptStart, Point ptEnd)
	{
		return new Rect(Math.min(ptStart.x, ptEnd.x), Math.min(ptStart.y, ptEnd.y),
				Math.min(ptStart.x, ptEnd.x) + 2*Math.abs(ptStart.x-ptEnd.x), Math.min(ptStart.y, ptEnd.y) + 2 * Math.abs(ptStart.y-ptEnd.y));
	}
	/**
	 * Square box of side 2*radius centred on center.
	 */
	static Rect CreateRectRadius(Point center, int radius)
	{
		return new Rect(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
	}
	/**
	 * Steps a width down by an amount that grows with its band: 20 becomes 17, 70 becomes 56 and
	 * 150 becomes 130. Below 1 it shrinks by 10 percent, and it never returns less than 0.001.
	 * Band edges use <=, while UpUnitWidth uses <.
	 */
	static double DownUnitWidth(double dUnitWidth)
	{
		if(dUnitWidth <= 0.001)
			return 0.001;
		if(dUnitWidth <= 1.0)
			return dUnitWidth * 0.9;
		if(dUnitWidth <= 10.0)
			return dUnitWidth - 1.0;
		if(dUnitWidth <= 18.0)
			return dUnitWidth - 2.0;
		if(dUnitWidth <= 24.0)
			return dUnitWidth - 3.0;
		if(dUnitWidth <= 32.0)
			return dUnitWidth - 4.0;
		if(dUnitWidth <= 42.0)
			return dUnitWidth - 5.0;
		if(dUnitWidth <= 56.0)
			return dUnitWidth - 7.0;
		if(dUnitWidth <= 80.0)
			return 56.0;
		if(dUnitWidth <= 100.0)
			return 80.0;
		return (dUnitWidth / 20.0 - 1.0) * 20.0;
	}
	/**
	 * Euclidean distance, with equal points short-circuited to 0; it gives the same result as
	 * GetDiffer.
	 */
	static double GetAbsDiffer(double x1, double y1, double x2, double y2)
	{
		if(x1 == x2 && y1 == y2)
			return 0.0;
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}
	/**
	 * Counts display columns. For example, one Hangul syllable followed by two ASCII letters gives
	 * 4. A null string throws at str.length().
	 */
	static int GetCharLen(String str)
	{
		int nLen = 0;
		for(int i=0; i<str.length(); i++) {
			char ch = str.charAt(i);
			// Hangul syllables count as two columns
			if(ch >= 0xAC00 && 0xD7A3 >= ch) nLen += 2;
        	else nLen += 1;
        }
		return nLen;
	}
	/**
	 * Truncates 100/dWidth, so a width of 30 gives 3. A width of zero divides to infinity, which
	 * the int cast turns into Integer.MAX_VALUE.
	 */
	static int GetCountPerGrid(double dWidth)
	{	
		int nCount = (int)(100.0 / dWidth);
		return nCount;
	}
	/**
	 * Always includes 0x4000; a missing date (Integer.MIN_VALUE) returns only that. A previous
	 * date of -1 adds 0x20000 and nothing else. Otherwise a year change adds 0x400000, and a month
	 * change adds 0x20000 plus bits chosen by divisibility of the zero-based month. Within the
	 * same month, 0x10000 marks passing day 10 or day 20. nPrevTime and nTime are not read.
	 */
	static int GetDayTimeInfo(int nPrevDate, int nPrevTime, int nDate, int nTime)
	{
		int nFlag = 0x4000;
		if(nDate == Integer.MIN_VALUE)
			return nFlag;

		if(-1 == nPrevDate)
			nFlag = 0x24000;
		else {
			if(CZUtil.GetYear(nPrevDate) != CZUtil.GetYear(nDate))
				nFlag |= 0x400000;
			int nCurMonth = CZUtil.GetMonth(nDate);
			int nCurDay = CZUtil.GetDay(nDate);
			int nPrevDay = CZUtil.GetDay(nPrevDate);
			int nPrevMonth = CZUtil.GetMonth(nPrevDate);
			if(nPrevMonth != nCurMonth) {
				nFlag |= 0x20000;
				// Zero-based index, so January (0) sets all four divisor bits. July (6) sets
				// 0x40000, 0x80000 and 0x200000 but not 0x100000, because 6 % 4 is 2.
				nCurMonth--;
				if(0 == nCurMonth % 2)
					nFlag |= 0x40000;
				if(0 == nCurMonth % 3)
					nFlag |= 0x80000;
				if(0 == nCurMonth % 4)
					nFlag |= 0x100000;
				if(0 == nCurMonth % 6)
					nFlag |= 0x200000;
			} else {
				// Fires when the day moves from 10 or below to above 10, or from 20 or below to
				// above 20. For example, 5 to 12 and 8 to 25 set the bit, but 15 to 18 does not.
				if((nPrevDay < 11 && nCurDay > 10) ||
						(nPrevDay < 21 && nCurDay > 20))
					nFlag |= 0x10000;
			}
		}
		return nFlag;
	}
	/**
	 * Same distance as GetAbsDiffer, computed with Math.pow.
	 */
	static double GetDiffer(double x1, double y1, double x2, double y2)
	{
		if(x1 == x2 && y1 == y2) return 0.0;
		return Math.sqrt(Math.pow(x2-x1, 2.0) + Math.pow(y2-y1, 2.0));
	}
	/**
	 * Rounds a positive value down to 1, 2, 2.5 or 5 times a power of ten. Values above 1 find
	 * dMax as the power of ten at or below the value. Values below 1 find the scale dMin that
	 * lifts them above 1. The comparisons are strict, so exact multiples drop a step: 500 gives
	 * 250 and 200 gives 100. Exactly 1.0 matches neither branch and returns unchanged.
	 */
	static double GetDownStepValue(double dValue)
	{
		if(dValue <= 0.0)
			return 0.0;
		else if(dValue > 1.0) {
			double dMax = 1.0;
			// Example: 730 grows dMax 1, 10, 100, 1000, stops at 1000, and the division brings it
			// back to 100.
			while(true) {
				if(dValue / dMax >= 1.0)
					dMax *= 10.0;
				else
					break;
			}
			dMax /= 10.0;
			if(dValue / dMax > 5)
				dValue = 5 * dMax;
			else if(dValue / dMax > 2.5)
				dValue = 2.5 * dMax;
			else if(dValue / dMax > 2)
				dValue = 2 * dMax;
			else
				dValue = dMax;
		} else if(dValue < 1.0) {
			// Example: 0.037 is scaled by 10 and then 100 until 3.7 exceeds 1. 3.7 > 2.5 gives
			// 2.5/100 = 0.025.
			double dMin = 1.0;
			while(true) {
				if(dValue * dMin <= 1.0)
					dMin *= 10.0;
				else
					break;
			}
			if(dValue * dMin > 5)
				dValue = 5 / dMin;
			else if(dValue * dMin > 2.5)
				dValue = 2.5 / dMin;
			else if(dValue * dMin > 2)
				dValue = 2 / dMin;
			else
				dValue = 1 / dMin;
		}
		return dValue;
	}
	/**
	 * Rule of three, x = x0*y/y0: 10, 3 and 6 give 5. A zero divisor returns 0 instead of
	 * infinity.
	 */
	static float GetEquationX(float x0, float y, float y0)
	{
		if(y0 == 0)
			return 0.0f;
		float x = (x0 * y) / (float)y0;
		return x;
	}
	static double GetEquationXDbl(double x0, double y, double y0)
	{
		if(y0 == 0)
			return 0.0f;
		double x = (x0 * y) / y0;
		return x;
	}
	/**
	 * Linear interpolation of x at height fy on the line through the two points. (0,0), (10,20)
	 * and fy=5 give 2.5. A horizontal line returns Double.MIN_VALUE, the same marker the
	 * valid-index scans treat as no data.
	 */
	static double GetEquationXPoint(double fx1, double fy1, double fx2, double fy2, double fy)
	{
		double fFx = fy2 - fy1;

		if (fFx == 0)
			return Double.MIN_VALUE;
		return fx1 + (fy - fy1) * (fx2 - fx1) / (fy2 - fy1);
	}
	/**
	 * Zero-padded HH:MM:SS from the CZUtil fields of nTime.
	 */
	static String GetHMSString(int nTime)
	{
		int nHour = CZUtil.GetHour(nTime);
		int nMinute = CZUtil.GetMinute(nTime);
		int nSecond = CZUtil.GetSecond(nTime);
		return String.format("%02d:%02d:%02d", nHour, nMinute, nSecond);
	}
	/**
	 * Hour divisor bits depend only on the current hour, so hour 0 sets 0x200, 0x400, 0x800 and
	 * 0x1000 even without an hour change. A previous date of -1 or Integer.MIN_VALUE skips the day
	 * comparison. A changed day of month adds 0x4000, and a changed week sequence adds 0x8000 as
	 * well.
	 */
	static int GetHourTimeInfo(int nPrevDate, int nPrevTime, int nDate, int nTime)
	{
		if(nDate == Integer.MIN_VALUE)
			return 0;
		
		int nHour = CZUtil.GetHour(nTime);
		int nFlag = 0;
		if(0 == nHour % 2)
			nFlag |= 0x200;
		if(0 == nHour % 3)
			nFlag |= 0x400;
		if(0 == nHour % 4)
			nFlag |= 0x800;
		if(0 == nHour % 6)
			nFlag |= 0x1000;
		if(-1 != nPrevDate && nPrevDate != Integer.MIN_VALUE) {
			if(CZUtil.GetDay(nPrevDate) != CZUtil.GetDay(nDate)) {
				nFlag |= 0x4000;
				if(CZUtil.weekSeqFromDate(nPrevDate) != CZUtil.weekSeqFromDate(nDate))
					nFlag |= 0x8000;
			}
		}
		return nFlag;
	}
	/**
	 * Segment intersection in parametric form, where ua and ub are the positions along the first
	 * and second segment. It always returns pt1start itself and moves it to the crossing point
	 * only when both positions lie in [0,1]. Callers keep the original start only by passing a
	 * copy. Example: (0,0)-(10,10) against (0,10)-(10,0) gives a denominator of -200, ua = ub =
	 * 0.5 and (5,5). Parallel segments (denominator 0) return pt1start unchanged.
	 */
	static Point GetIntersectPoint(Point pt1start, Point pt1end, Point pt2start, Point pt2end)
	{
		double dDenom = (pt2end.y-pt2start.y)*(pt1end.x-pt1start.x)-(pt2end.x-pt2start.x)*(pt1end.y-pt1start.y);
		if(dDenom == 0.0)
			return pt1start;
		
		double dUA = (pt2end.x-pt2start.x)*(pt1start.y-pt2start.y)-(pt2end.y-pt2start.y)*(pt1start.x-pt2start.x);
		double dUB = (pt1end.x-pt1start.x)*(pt1start.y-pt2start.y)-(pt1end.y-pt1start.y)*(pt1start.x-pt2start.x);
		double dUA2 = dUA / dDenom;
		double dUB2 = dUB / dDenom;
		// No crossing within both segments, so pt1start stays as it was.
		if(dUA2 < 0.0 || dUA2 > 1.0 || dUB2 < 0.0 || dUB2 > 1.0)
			;
		else if(dUA == 0.0 && dUB == 0.0)
			;
		else {
			// The int casts truncate the crossing point toward zero.
			pt1start.x = (int)(pt1start.x + dUA2 * (pt1end.x-pt1start.x));
			pt1start.y = (int)(pt1start.y + dUA2 * (pt1end.y-pt1start.y));
			return pt1start;
		}
		return pt1start;
	}
	/**
	 * Integer division truncates, so (1,1) and (2,2) give (1,1).
	 */
	static Point GetMiddlePoint(Point pt1, Point pt2)
	{
		return new Point((pt1.x + pt2.x) / 2, (pt1.y + pt2.y) / 2);
	}
	/**
	 * Returns 0 for a missing current date, a previous date of -1 or Integer.MIN_VALUE, and
	 * whenever no minute, hour or day field changes. Minute masks nest, so each finer one includes
	 * the coarser: minute 20 yields 0x78, and minute 30 yields 0x38|0x80 = 0xB8. The hour bits are
	 * added only when the hour changes; a change to hour 0 adds 0x100 through 0x2000. Day and week
	 * changes add 0x4000 and 0x8000 as in GetHourTimeInfo.
	 */
	static int GetMinMinorTimeInfo(int nPrevDate, int nPrevTime, int nDate, int nTime)
	{
		if(nDate == Integer.MIN_VALUE)
			return 0;

		int nFlag = 0;
		if(-1 != nPrevDate && Integer.MIN_VALUE != nPrevDate) {
			int nPrevMinute = CZUtil.GetMinute(nPrevTime);
			int nCurMinute = CZUtil.GetMinute(nTime);
			if(nPrevMinute != nCurMinute) {
				nFlag |= 0x8;
				if(0 == nCurMinute % 5) {
					nFlag |= 0x18;
					if(0 == nCurMinute % 10) {
						nFlag |= 0x38;
						if(0 == nCurMinute % 20)
							nFlag |= 0x78;
						if(0 == nCurMinute % 30)
							nFlag |= 0x80;
					}
				}
			}
			
			int nPrevHour = CZUtil.GetHour(nPrevTime);
			int nCurHour = CZUtil.GetHour(nTime);
			if(nPrevHour != nCurHour) {
				nFlag |= 0x100;
				if(0 == nCurHour % 2)
					nFlag |= 0x200;
				if(0 == nCurHour % 3)
					nFlag |= 0x400;
				if(0 == nCurHour % 4)
					nFlag |= 0x800;
				if(0 == nCurHour % 6)
					nFlag |= 0x1000;
				if(0 == nCurHour % 12)
					nFlag |= 0x2000;
			}
			
			if(CZUtil.GetDay(nPrevDate) != CZUtil.GetDay(nDate)) {
				nFlag |= 0x4000;
				if(CZUtil.weekSeqFromDate(nPrevDate) != CZUtil.weekSeqFromDate(nDate))
					nFlag |= 0x8000;
			}
		}
		return nFlag;
	}
	/**
	 * Minute bars use the same flags as GetMinMinorTimeInfo.
	 */
	static int GetMinTimeInfo(int nPrevDate, int nPrevTime, int nDate, int nTime)
	{
		return GetMinMinorTimeInfo(nPrevDate, nPrevTime, nDate, nTime);
	}
	/**
	 * Always includes 0x20000 plus divisor bits of the zero-based month, as in GetDayTimeInfo.
	 * Year bits are added only when the year differs from the previous date's year, or for January
	 * when the previous date is -1. A year divisible by 10 then gets 0x400000, 0x800000, 0x1000000
	 * and 0x2000000 together.
	 */
	static int GetMonthTimeInfo(int nPrevDate, int nPrevTime, int nDate, int nTime)
	{
		int nFlag = 0x20000;
		if(nDate == Integer.MIN_VALUE)
			return nFlag;
		int nMonth = CZUtil.GetMonth(nDate);
		int nMonthIndex = nMonth - 1;
		if(0 == nMonthIndex % 2)
			nFlag |= 0x40000;
		if(0 == nMonthIndex % 3)
			nFlag |= 0x80000;
		if(0 == nMonthIndex % 4)
			nFlag |= 0x100000;
		if(0 == nMonthIndex % 6)
			nFlag |= 0x200000;
		int nYear = CZUtil.GetYear(nDate);
		if(-1 == nPrevDate) {
			if(1 != nMonth)
				return nFlag;
		} else {
			if(CZUtil.GetYear(nPrevDate) == nYear)
				return nFlag;
		}
		nFlag |= 0x400000;
		if(0 == nYear % 2)
			nFlag |= 0x800000;
		if(0 == nYear % 5)
			nFlag |= 0x1000000;
		if(0 == nYear % 10)
			nFlag |= 0x2000000;
		return nFlag;
	}
	/**
	 * Truncates the quotient toward zero and then moves one full step away from zero, so the
	 * result is strictly beyond the value. With step 10: 23 gives 30, -23 gives -30, 20 gives 30
	 * and 0 gives 10.
	 */
	static double GetNearestStepValue(double dValue, double dStep)
	{
		long lData = (long)(dValue / (double)dStep);
		double dData = 0.0;
		if(dValue < 0)
			dData = (lData - 1) * dStep;
		else
			dData = (lData + 1) * dStep;
		return dData;
	}
	/**
	 * Scans forward from nIndex inclusive, skipping Double.MIN_VALUE entries. It returns
	 * Integer.MIN_VALUE when none remain or when nIndex is at or past the end.
	 */
	static int GetNextValidIndex(Vector<Double> vecPoint, int nIndex)
	{
		int nCount = vecPoint.size();
		for(int i=nIndex; i<nCount; i++) {
			double dPrice = vecPoint.get(i);
			if(dPrice != Double.MIN_VALUE)
				return i;
		}
		return Integer.MIN_VALUE;
	}
	/**
	 * Works on yyyymmdd integers. A day past the table length rolls the month, and December rolls
	 * the year. February 28 becomes 29 only in a leap year: divisible by 400, or divisible by 4
	 * but not by 100. A February 29 input gives day+1 = 30, skips the leap test and rolls to March
	 * 1.
	 */
	static int GetNextYMD(int nDate)
	{
		int nResult = 0;
		int nMonth = (nDate % 10000) / 100;
		int nDay = (nDate % 100);

		if(nDay + 1 > DaysOfMonth[nMonth - 1]) {
			int nYear = nDate / 10000;
			boolean bIsLeapYear = false;

			if(nMonth == 2) {
				if(nDay + 1 == 29) {
					if(0 == nYear % 400 ) bIsLeapYear = true;
					else if(nYear % 100 > 0 && nYear % 4 == 0) bIsLeapYear = true;
				}
				if(bIsLeapYear) nDay++;
				else {
					nDay = 1;
					nMonth++;
				}
			} else if(nMonth == 12) {
				nDay = 1;
				nYear++;
				nMonth = 1;
			} else {
				nDay = 1;
				nMonth++;
			}

			nResult = nYear * 10000 + nMonth * 100 + nDay;
		} else {
			nResult = nDate + 1;
		}

		return nResult;
	}
	static String GetPercentString(double dPercent)
	{
		return String.format("%.2f%%", dPercent);
	}
	/**
	 * Scans backward from nIndex inclusive to 0. An nIndex at or past the vector's size throws
	 * from Vector.get before any check.
	 */
	static int GetPrevValidIndex(Vector<Double> vecPoint, int nIndex)
	{
		for(int i=nIndex; i>=0; i--) {
			double dPrice = vecPoint.get(i);
			if(dPrice != Double.MIN_VALUE)
				return i;
		}
		return Integer.MIN_VALUE;
	}
	/**
	 * The inverse step on yyyymmdd. Day 1 of March goes to February 28 or 29 by the same leap
	 * rule, and day 1 of January goes to December 31 of the year before. Day 1 of any other month
	 * takes the previous month's length from DaysOfMonth.
	 */
	static int GetPrevYMD(int nDate)
	{
		int nResult = 0;
		int nMonth = (nDate % 10000) / 100;
		int nDay = (nDate % 100);
		int nYear = (nDate / 10000);

		if(nDay > 1)
			nResult = nDate - 1;
		else {
			if(nMonth == 3) {
				boolean bIsLeapYear = false;
				if(0 == nYear % 400 || (nYear % 100 > 0 && nYear % 4 == 0)) bIsLeapYear = true;
				nDay = bIsLeapYear ? 29 : 28;
				nMonth--;
			} else if(nMonth == 1) {
				nDay = 31;
				nYear--;
				nMonth = 12;
			} else {
				nMonth--;
				nDay = DaysOfMonth[nMonth - 1];
			}
			nResult = nYear * 10000 + nMonth * 100 + nDay;
		}
		return nResult;
	}
	/**
	 * Second bars share the minute flag logic.
	 */
	static int GetSecondTimeInfo(int nPrevDate, int nPrevTime, int nDate, int nTime)
	{
		return GetMinMinorTimeInfo(nPrevDate, nPrevTime, nDate, nTime);
	}
	/**
	 * Picks a code from the highest threshold the mask reaches, not from individual bits. For
	 * example, 0x24000 from a first day bar gives 2, a year-change mask gives 1, and 0 or any
	 * negative mask gives 5.
	 */
	static int GetSmallFirstXType(int nType)
	{
		if(nType >= 0x400000) return 1;
		if(nType >= 0x20000) return 2;
		if(nType >= 0x4000) return 4;
		return 5;
	}
	/**
	 * Rounds a positive value up to the next 2, 2.5, 5 or 10 times a power of ten, finding dMax
	 * and dMin as GetDownStepValue does. Examples: 130 gives 200, 730 gives 1000 and 0.037 gives
	 * 0.05. An exact power of ten above 1 moves up, so 100 gives 200. Exactly 1.0 is returned
	 * unchanged, and zero or negative input returns 0.
	 */
	static double GetStepValue(double dValue)
	{
		if(dValue <= 0.0) return 0.0;
			
		if(dValue > 1.0) {
			double dMax = 1.0;
				
			while(true) {
				if(dValue / dMax >= 1.0)
					dMax *= 10.0;
				else
					break;
			}
				
			dMax /= 10.0;
				
			if(dValue / dMax < 2.0) dValue = 2.0 * dMax;
			else if(dValue / dMax < 2.5) dValue = 2.5 * dMax;
			else if(dValue / dMax < 5) dValue = 5 * dMax;
			else dValue = 10 * dMax;
		} else if(dValue < 1.0) {
			double dMin = 1.0;
				
			while(true) {
				if(dValue * dMin <= 1.0)
					dMin *= 10.0;
				else
					break;
			}
				
			if(dValue * dMin < 2) dValue = 2 / dMin;
			else if(dValue * dMin < 2.5) dValue = 2.5 / dMin;
			else if(dValue * dMin < 5) dValue = 5 / dMin;
			else dValue = 10 / dMin;
		}
			
		return dValue;
	}
	// Stores the grid break flags for the time type and bar count in pt
	static boolean GetTimeBreakType(int nType, int nCount, Point pt)
	{
		// Every path returns true. pt.y is chosen by which band nCount falls in, and pt.x is set
		// per type.
		switch(nType) {
		case 1:
			pt.y = 0x8000000;
			pt.x = 0;
			return true;
		// Up to 25 bars, pt.x is 0x400000. Above 25, pt.y is cleared and pt.x becomes 0x800000 up
		// to 50 bars or 0x1000000 beyond.
		case 2:
			if(nCount <= 1) pt.y = 0x20000;
			else if(nCount <= 2) pt.y = 0x40000;
			else if(nCount <= 4) pt.y = 0x80000;
			else if(nCount <= 8) pt.y = 0x100000;
			else if(nCount <= 15) pt.y = 0x200000;
			else if(nCount <= 25) pt.y = 0;
			else {
				pt.y = 0;
				pt.x = nCount <= 50 ? 0x800000 : 0x1000000;
				return true;
			}
			pt.x = 0x400000;
			return true;
		case 3:
			if(nCount <= 1) pt.y = 0x8000;
			else if(nCount <= 8) pt.y = 0x20000;
			else if(nCount <= 15) pt.y = 0x40000;
			else if(nCount <= 25) pt.y = 0x80000;
			else if(nCount <= 35) pt.y = 0x100000;
			else if(nCount <= 50) pt.y = 0x200000;
			else pt.y = 0;
			pt.x = 0x400000;
			return true;
		// The 9 to 25 and 26 to 50 bands both give 0x20000. Above 150 bars, pt.y is 0x400000 and
		// pt.x is cleared.
		case 4:
			if(nCount <= 4) pt.y = 0x4000;
			else if(nCount <= 8) pt.y = 0x10000;
			else if(nCount <= 25) pt.y = 0x20000;
			else if(nCount <= 50) pt.y = 0x20000;
			else if(nCount <= 75) pt.y = 0x40000;
			else if(nCount <= 100) pt.y = 0x80000;
			else if(nCount <= 150) pt.y = 0x200000;
			else {
				pt.y = 0x400000;
				pt.x = 0;
				return true;
			}
			pt.x = 0x400000;
			return true;
		// pt.x is always 0x4000. Both the 76 to 100 and 101 to 150 bands give 0x100.
		case 5:
			if(nCount <= 1) pt.y = 0x8;
			else if(nCount <= 8) pt.y = 0x10;
			else if(nCount <= 25) pt.y = 0x20;
			else if(nCount <= 50) pt.y = 0x40;
			else if(nCount <= 75) pt.y = 0x80;
			else if(nCount <= 100) pt.y = 0x100;
			else if(nCount <= 150) pt.y = 0x100;
			else pt.y = 0x400000;
			pt.x = 0x4000;
			return true;
		case 6:
		case 7:
			pt.y = 0x8;
			pt.x = 0x100;
			return true;
		default:
			break;
		}
		
		// Type codes outside 1 to 7 clear both fields.
		pt.y = 0;
		pt.x = 0;
		
		return true;
	}
	/**
	 * Only time type 4 (hour number) and time type 3 produce text. For type 3, small types 5 to 7
	 * give HH:MM and small types 3 and 4 give a day-month pair ordered by _gnMMDDFormatType (31
	 * puts the day first). Small types 1 and 2 defer to GetYMDString. Any other combination
	 * returns null.
	 */
	static String GetTimeFormatString(int nSmallType, int nTimeType, int nDate, int nTime, String strSep)
	{
		switch(nTimeType) {
			case 4:
				return String.format("%d", CZUtil.GetHour(nTime));
			case 3:
				if(nSmallType == 5 || nSmallType == 6 || nSmallType == 7) {
					int nHour = CZUtil.GetHour(nTime);
					int nMinute = CZUtil.GetMinute(nTime);
					return String.format("%02d:%02d", nHour, nMinute);
				} else if(nSmallType == 4 || nSmallType == 3) {
					if(EFDataManager._gnMMDDFormatType == 31) {
						int nDay = CZUtil.GetDay(nDate);
						int nMonth = CZUtil.GetMonth(nDate);
						return String.format("%02d%s%02d", nDay, strSep, nMonth);
					}
					else {
						int nDay = CZUtil.GetDay(nDate);
						int nMonth = CZUtil.GetMonth(nDate);
						return String.format("%02d%s%02d", nMonth, strSep, nDay);
					} 
				} else if(nSmallType == 2 || nSmallType == 1) {
					return GetYMDString(nSmallType, nDate, strSep);
				}
				break;
			default:
				return null;
		}
		
		return null;
	}
	/**
	 * Types 1 to 4 pass their own type to GetYMDString, so 3 and 4 both reach its full-date
	 * branch. Types 5 to 7 add HH:MM:SS after the full date, and other types return null.
	 */
	static String GetTimeFullString(int nTimeType, int nDate, int nTime, String strSep)
	{
		switch(nTimeType) {
			case 1:
			case 2:
			case 3:
			case 4:
				return GetYMDString(nTimeType, nDate, strSep);
			case 5:
			case 6:
			case 7:
				int nHour = CZUtil.GetHour(nTime);
				int nMinute = CZUtil.GetMinute(nTime);
				int nSecond = CZUtil.GetSecond(nTime);
				return String.format("%s %02d:%02d:%02d", GetYMDString(4, nDate, strSep), nHour, nMinute, nSecond);
			default:
				break;
		}
		return null;
	}
	/**
	 * Types 1 to 4 return the dictionary word alone and ignore nTimeValue. Types 5 to 7 put the
	 * value before the word, as in "5" followed by the Minute word. Unknown types return null.
	 */
	static String GetTimePeriodLabel(int nTimeType, int nTimeValue)
	{
		String strLabel = null;
		switch(nTimeType) {
		case 1: strLabel = EFDataManager.GetDicWord("Year"); break;
		case 2: strLabel = EFDataManager.GetDicWord("Month"); break;
		case 3: strLabel = EFDataManager.GetDicWord("Week"); break;
		case 4: strLabel = EFDataManager.GetDicWord("Day"); break;
		case 5: return String.format("%d%s", nTimeValue, EFDataManager.GetDicWord("Minute"));
		case 6: return String.format("%d%s", nTimeValue, EFDataManager.GetDicWord("Second"));
		case 7: return String.format("%d%s", nTimeValue, EFDataManager.GetDicWord("Tick"));
			default:
				return null;
		}

		return strLabel;
	}
	/**
	 * Types 1 and 2 fall through to GetYMDString. Types 3 and 4 also use it when bIsHoga is set,
	 * by switching to type 4 so the full date is printed. Otherwise they return a day-month pair
	 * ordered by _gnMMDDFormatType. Type 5 gives HH:MM, types 6 and 7 give HH:MM:SS, and anything
	 * else gives null.
	 */
	static String GetTimePeriodString(int nTimeType, int nDate, int nTime, String strSep, boolean bIsHoga)
	{	
		switch(nTimeType) {
			case 1:
			case 2:
				break;
			case 3:
			case 4:
				if(bIsHoga) nTimeType = 4;
				else {
					if(EFDataManager._gnMMDDFormatType == 31) {
						int nDay = CZUtil.GetDay(nDate);
						int nMonth = CZUtil.GetMonth(nDate);
						return String.format("%02d%s%02d", nDay, strSep, nMonth);
					}
					else {
						int nDay = CZUtil.GetDay(nDate);
						int nMonth = CZUtil.GetMonth(nDate);
						return String.format("%02d%s%02d", nMonth, strSep, nDay);
					}
				}
				break;
			case 5:
				int nHour = CZUtil.GetHour(nTime);
				int nMinute = CZUtil.GetMinute(nTime);
				return String.format("%02d:%02d", nHour, nMinute);
			case 6:
			case 7:
				nHour = CZUtil.GetHour(nTime);
				nMinute = CZUtil.GetMinute(nTime);
				int nSecond = CZUtil.GetSecond(nTime);
				return String.format("%02d:%02d:%02d", nHour, nMinute, nSecond);
			default:
				return null;
		}
		
		return GetYMDString(nTimeType, nDate, strSep);
	}
	/**
	 * Always includes 0x8000. A month change adds 0x20000 plus divisor bits of the zero-based
	 * month, as in GetDayTimeInfo. A year change adds 0x400000, plus 0x800000 when the new year is
	 * even. nPrevDate goes to CZUtil as given, with no special case for -1.
	 */
	static int GetWeekTimeInfo(int nPrevDate, int nPrevTime, int nDate, int nTime)
	{
		int nFlag = 0x8000;
		if(nDate == Integer.MIN_VALUE)
			return nFlag;
			
		int nPrevMonth = CZUtil.GetMonth(nPrevDate);
		int nMonth = CZUtil.GetMonth(nDate);
		if(nPrevMonth != nMonth) {
			nFlag |= 0x20000;
			nMonth--;
			if(0 == nMonth % 2)
				nFlag |= 0x40000;
			if(0 == nMonth % 3)
				nFlag |= 0x80000;
			if(0 == nMonth % 4)
				nFlag |= 0x100000;
			if(0 == nMonth % 6)
				nFlag |= 0x200000;
		}
				
		if(CZUtil.GetYear(nPrevDate) != CZUtil.GetYear(nDate)) {
			nFlag |= 0x400000;
			int nYear = CZUtil.GetYear(nDate);
			if(0 == nYear % 2)
				nFlag |= 0x800000;
		}
		return nFlag;
	}
	/**
	 * Converts degrees to radians first; radius 10 at 60 degrees gives 5.
	 */
	static double GetXByAngle(double dRadius, double dAngle)
	{
		return dRadius * Math.cos(dAngle * Math.PI / 180.0);
	}
	static double GetYByAngle(double dRadius, double dAngle)
	{
		return dRadius * Math.sin(dAngle * Math.PI / 180.0);
	}
	/**
	 * Type 1 gives the year, as two digits when _gnYYYYFormatType is 1. Type 2 gives year and
	 * month, ordered by _gnYYYYMMFormatType 11, 12 or 13, with four-digit year first otherwise.
	 * Every other type gives the full date in one of the orders selected by _gnYYYYMMDDFormatType
	 * 21 to 25, or year-month-day otherwise. With separator "/" and format 24, the output is
	 * DD/MM/YYYY.
	 */
	static String GetYMDString(int nType, int nDate, String strSep)
	{
		switch(nType) {
		case 1:
			if(EFDataManager._gnYYYYFormatType == 1) {
				return String.format("%02d", CZUtil.GetYear(nDate) % 100);
			} else {
				return String.format("%04d", CZUtil.GetYear(nDate));
			}
		case 2:
			if(EFDataManager._gnYYYYMMFormatType == 11) {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				return String.format("%02d%s%02d", nYear % 100, strSep, nMonth);
			}
			else if(EFDataManager._gnYYYYMMFormatType == 12) {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				return String.format("%02d%s%04d", nMonth, strSep, nYear);
			}
			else if(EFDataManager._gnYYYYMMFormatType == 13) {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				return String.format("%02d%s%02d", nMonth, strSep, nYear % 100);
			} else {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				return String.format("%04d%s%02d", nYear, strSep, nMonth);
			} 
		default:
			if(EFDataManager._gnYYYYMMDDFormatType == 21) {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				int nDay = CZUtil.GetDay(nDate);
				return String.format("%02d%s%02d%s%02d", nYear%100, strSep, nMonth, strSep, nDay);
			}
			else if(EFDataManager._gnYYYYMMDDFormatType == 22) {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				int nDay = CZUtil.GetDay(nDate);
				return String.format("%02d%s%02d%s%04d", nMonth, strSep, nDay, strSep, nYear);
			}
			else if(EFDataManager._gnYYYYMMDDFormatType == 23) {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				int nDay = CZUtil.GetDay(nDate);
				return String.format("%02d%s%02d%s%02d", nMonth, strSep, nDay, strSep, nYear%100);
			}
			else if(EFDataManager._gnYYYYMMDDFormatType == 24) {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				int nDay = CZUtil.GetDay(nDate);
				return String.format("%02d%s%02d%s%04d", nDay, strSep, nMonth, strSep, nYear);
			}
			else if(EFDataManager._gnYYYYMMDDFormatType == 25) {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				int nDay = CZUtil.GetDay(nDate);
				return String.format("%02d%s%02d%s%02d", nDay, strSep, nMonth, strSep, nYear%100);
			}
			else {
				int nYear = CZUtil.GetYear(nDate);
				int nMonth = CZUtil.GetMonth(nDate);
				int nDay = CZUtil.GetDay(nDate);
				return String.format("%04d%s%02d%s%02d", nYear, strSep, nMonth, strSep, nDay);
			}
		}
	}
	/**
	 * Ignores the previous bar and always includes 0x400000. Divisor bits are added for 2, 5, 10,
	 * 20 and 50, so a multiple of 100 sets all five.
	 */
	static int GetYearTimeInfo(int nPrevDate, int nPrevTime, int nDate, int nTime)
	{
		if(nDate == Integer.MIN_VALUE)
			return 0x400000;
			
		int nYear = CZUtil.GetYear(nDate);
		int nFlag = 0x400000;
		if(0 == nYear % 2) nFlag |= 0x800000;
		if(0 == nYear % 5) nFlag |= 0x1000000;
		if(0 == nYear % 10) nFlag |= 0x2000000;
		if(0 == nYear % 20) nFlag |= 0x4000000;
		if(0 == nYear % 50) nFlag |= 0x8000000;
		return nFlag;
	}
	/**
	 * True only when every bit of nOption is set in nFlag, so an nOption of 0 is always true.
	 */
	static boolean IsBitAnd(int nFlag, int nOption)
	{
		return ((nFlag & nOption) == nOption);
	}
	/**
	 * Swaps inverted edges in place without changing the size. Left 50 and right 20 give a width
	 * of -30, so left becomes 20 and right becomes 50. The same is done for top and bottom.
	 */
	static void NormalizeRect(Rect rtViewRect)
	{
		if(rtViewRect.width() < 0) {
			int nWidth = rtViewRect.width();
			rtViewRect.left += nWidth;
			rtViewRect.right = rtViewRect.left + Math.abs(nWidth);
		}
		if(rtViewRect.height() < 0) {
			int nHeight = rtViewRect.height();
			rtViewRect.top += nHeight;
			rtViewRect.bottom = rtViewRect.top + Math.abs(nHeight);
		}
	}
	/**
	 * Rectangle at the origin whose size is ptSize minus ptOffset; it may have negative size if
	 * the offset is larger.
	 */
	static Rect OffsetSizePoint(Point ptSize, Point ptOffset)
	{
		return new Rect(0, 0, ptSize.x - ptOffset.x, ptSize.y - ptOffset.y);
	}
	/**
	 * Tests a square of half-side nRaduis with edges included, not a circle. Center (0,0), radius
	 * 12 and point (12,12) count as inside.
	 */
	static boolean PointInPoint(Point center, int nRaduis, Point pt)
	{
		if(pt.x >= (center.x-nRaduis) && pt.x <= (center.x+nRaduis) &&
				pt.y >= (center.y - nRaduis) && pt.y <= (center.y+nRaduis))
			return true;
		return false;
	}
	/**
	 * Hit test with tolerance t = CZUtil.PixelFromDP(12). It rejects points outside the x span
	 * widened by t and accepts a vertical segment's widened y span. Next it accepts points within
	 * t of either endpoint. Finally it compares pt.y with the line's y at pt.x.
	 */
	static boolean PtInLine(Point pt, Point ptStart, Point ptEnd)
	{
		Point ptStartMin = null;
		Point ptEndMax = null;

		if (ptStart.x < ptEnd.x) {
			ptStartMin = ptStart;
			ptEndMax = ptEnd;
		} else {
			ptStartMin = ptEnd;
			ptEndMax = ptStart;
		}

		if (pt.x < ptStartMin.x - CZUtil.PixelFromDP(12) || pt.x > ptEndMax.x + CZUtil.PixelFromDP(12))
			return false;

		if(ptStartMin.x == ptEndMax.x &&
				pt.y >= Math.min(ptStartMin.y, ptEndMax.y) - CZUtil.PixelFromDP(12) &&
				pt.y <= Math.max(ptStartMin.y, ptEndMax.y) + CZUtil.PixelFromDP(12))
			return true;

		if(PointInPoint(ptStart, CZUtil.PixelFromDP(12), pt)) return true;
		if(PointInPoint(ptEnd, CZUtil.PixelFromDP(12), pt)) return true;

		// The slope is taken from ptStart to ptEnd while the offset is taken from ptStartMin. Both
		// ways give the same y, since reversing the direction flips both signs.
		float fFx = ptEnd.x - ptStart.x;
		float fFy = ptEnd.y - ptStart.y;

		// Example: segment (0,0) to (100,50) and pt (40,25) give fY = 40*50/100 = 20. The hit test
		// then reduces to |25 - 20| <= t, because the test point shares pt.x.
		float fY = GetEquationX(pt.x - ptStartMin.x, fFy, fFx);
		
		if(PointInPoint(new Point(pt.x, ptStartMin.y + (int)fY), CZUtil.PixelFromDP(12), pt))
			return true;
		return false;
	}
	static Point SubtractPoint(Point ptSize, Point ptOffset)
	{
		return new Point(ptSize.x - ptOffset.x, ptSize.y - ptOffset.y);
	}
	/**
	 * Widths below 3 give 0, below 6 give 1, and otherwise half minus one: half-width 10 gives 4.
	 */
	static int UnitBarTickSize(int nHalfWidth)
	{
		int nSize = 0;
		if(nHalfWidth < 3) nSize = 0;
		else if(nHalfWidth < 6) nSize = 1;
		else nSize = nHalfWidth / 2 - 1;
		return nSize;
	}
	/**
	 * Same bands as UnitBarTickSize but half plus one, so half-width 10 gives 6.
	 */
	static int UnitStartMargin(int nHalfWidth)
	{
		int nSize = 0;
		if(nHalfWidth < 3) nSize = 0;
		else if(nHalfWidth < 6) nSize = 1;
		else nSize = nHalfWidth / 2 + 1;
		return nSize;
	}
	/**
	 * Below 3 gives 0 and below 6 gives 1. From 6 up, the result is a third when even is false and
	 * (w-2)/2 when it is true: half-width 12 gives 4 or 5.
	 */
	static int UnitTickSize(int nHalfWidth, boolean even)
	{
		int nSize = nHalfWidth / 3;
		if(nHalfWidth < 3) nSize = 0;
		else if(nHalfWidth < 6) nSize = 1;
		else {
			if(even) nSize = (nHalfWidth - 2) / 2;
		} 
		return nSize;
	}
	/**
	 * Grows a width by band: below 1 by 30 percent capped at 1, then by 1 to 7 units up to 56. 56
	 * to 80 jumps to 80, and 80 to 100 jumps to 100. From 100 up it adds 20, so 150 gives 170. A
	 * width of 0 stays 0.
	 */
	static double UpUnitWidth(double dUnitWidth)
	{
		if(dUnitWidth < 1.0) {
			dUnitWidth += dUnitWidth * (double)0.3;
			if(dUnitWidth >= 1.0) dUnitWidth = 1.0;
		} else if(dUnitWidth < 10.0) {
			dUnitWidth += 1.0;
		} else if(dUnitWidth < 18.0) {
			dUnitWidth += 2.0;
		} else if(dUnitWidth < 24.0) {
			dUnitWidth += 3.0;
		} else if(dUnitWidth < 32.0) {
			dUnitWidth += 4.0;
		} else if(dUnitWidth < 42.0) {
			dUnitWidth += 5.0;
		} else if(dUnitWidth < 56.0) {
			dUnitWidth += 7.0;
		} else if(dUnitWidth < 80.0) {
			dUnitWidth = 80.0;
		} else if(dUnitWidth < 100.0) {
			dUnitWidth = 100.0;
		} else {
			dUnitWidth = (dUnitWidth / 20.0 + 1.0) * 20.0;
		}
		return dUnitWidth;
	}
	// Maps a value on the semiLog scale back to a plain value
	static double semiExp(double dLogValue)
	{
		double dRet;
		double dLog10 = 2.302585092994;	// ln(10)
		double dLow = 1e-06;
		double dHig = 1e-06;

		// Undoes the three semiLog pieces. Beyond ln10 the result is exp(|v| - ln10) with the sign
		// kept, so about 6.9078 maps back to 100. Between 1e-6 and ln10, ln x = (ln10 - |v|)/ln10
		// * ln(1e-6), so ln10/2 maps back to 1e-3. The band within 1e-6 of zero returns 0.
		if(dLogValue < -dLog10)
			dRet = (-Math.exp(-dLogValue - dLog10));
		else if(dLogValue >= -dLog10 && dLogValue < -dLow)
			dRet = (-Math.exp((dLogValue + dLog10) / dLog10 * Math.log(1e-06)));
		else if(dLogValue >= -dLow && dLogValue <= dHig)
			dRet = (0.0);
		else if(dLogValue >= dHig && dLogValue <= dLog10)
			dRet = (Math.exp((dLog10 - dLogValue) / dLog10 * Math.log(1e-06)));
		else
			dRet = (Math.exp(dLogValue - dLog10));
		
		return dRet;
	}
	// Signed log scale; values within 1e-6 of zero map to 0
	static double semiLog(double dData)
	{
		double dRet;
		double dLog10 = 2.302585092994;	// ln(10)
		double dPointlimit = 1e6;
		
		// Below magnitude 1e-6 the result is 0. From there up to 1, the magnitude maps linearly in
		// its log onto 0 to ln10: 1e-3 gives ln10/2. Above 1, ln(x) + ln10 continues from ln10
		// without a jump, so 100 gives ln 1000. Negative inputs mirror this with the sign flipped.
		if(dData < -1.0)
			dRet = (-Math.log(-dData) - dLog10);
		else if(dData >= -1.0 && dData < -1.0 / dPointlimit)
			dRet = ((-dLog10 * (1.0 - Math.abs(Math.log(-dData) / Math.log(1.0 / dPointlimit)))));
		else if(dData >= -1.0 / dPointlimit && dData <= 1.0 / dPointlimit)
			dRet = (0.0);
		else if(dData >= 1.0 / dPointlimit && dData <= 1.0)
			dRet = ((dLog10 * (1.0 - Math.abs(Math.log(dData) / Math.log(1.0 / dPointlimit)))));
		else
			dRet = (Math.log(dData) + dLog10);
		return dRet;
	}
}
