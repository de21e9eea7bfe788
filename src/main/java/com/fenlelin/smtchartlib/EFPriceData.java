/*
 * Holds one symbol's bars as parallel vectors (open, high, low, close, volume, open interest,
 * date, time) and keeps them index-aligned as bars arrive. Historical bars come in through AddData
 * or SetData. AddRealData folds each live tick into the last bar or opens a new one, picking one
 * of three bucketing rules by _minuteCalcType and the bar width by nPeriodType and nPeriodCount.
 * Extension series are padded with Double.MIN_VALUE so their length follows the bar count. Today's
 * and the previous day's OHLC feed ReCalcuOHLCBaseLine, which first has EFDataManager recompute
 * the attached indicators and then writes derived levels into fixed slots of _OHLCBaseLines.
 */
package com.fenlelin.smtchartlib;

import java.util.Vector;

/**
 * The per-bar vectors (prices, volume, open interest, date and both time lists) must stay the same
 * length, since GetDataSize reads anYMDList and the add, cut and resize methods update them
 * together.
 */
class EFPriceData {
	int nId;

	StringBuffer strSymbolCode;
	StringBuffer strSymbolName;
	int nPeriodType;
	int nPeriodCount;

	/**
	 * Starts at -1 and is set back to -1 by ClearData.
	 */
	int nSelectedBuySellMarkIndex;
	
	/**
	 * One entry per bar, at the same index as anYMDList; GetPrevClose and GetPrevVolume skip
	 * entries equal to Double.MIN_VALUE.
	 */
	Vector<Double> afOpen;
	Vector<Double> afHigh;
	Vector<Double> afLow;
	Vector<Double> afClose;
	Vector<Double> afVol;
	Vector<Double> afOpenInter;
	
	/**
	 * Extra per-bar series whose length follows the bar count through Double.MIN_VALUE padding in
	 * AddData and AddRealData, trimming in CutOffSymbolMaxSize and resizing in SetDataSize.
	 */
	Vector<Vector<Double>> _maExtDatas;
	Vector<String> _maExtDataNames;
	/**
	 * Recomputed through EFDataManager on every ReCalcuOHLCBaseLine; ClearData empties their data
	 * but keeps them attached.
	 */
	Vector<TechIndicator> _maSignalIndicators;
	Vector<TechIndicator> _maBullBearIndicators;
	
	Vector<BuySellMark> _maBuySellMarks;

	/**
	 * Comparison rows with their own length, not tied to the bar index; GetPrevDayClose prefers
	 * them over the main closes whenever any exist.
	 */
	Vector<Integer> anCompYMDList;
	Vector<Double> afCompOpen;
	Vector<Double> afCompHigh;
	Vector<Double> afCompLow;
	Vector<Double> afCompClose;
	Vector<Double> afCompVol;

	/**
	 * Date of each bar after wrapping: a raw time of 240000 or more moves the date one day
	 * forward.
	 */
	Vector<Integer> anYMDList;
	/**
	 * Time of each bar with 240000 subtracted once the raw time reaches it; GetXIndex and
	 * GetTimeString read this list.
	 */
	Vector<Integer> anHMSList;
	/**
	 * Raw time as received or stamped, which may be 240000 or more; the real-time rules read it to
	 * tell which trading day the last bar belongs to.
	 */
	Vector<Integer> anHMSOverList;
	/**
	 * Maps between bar index and x position; apart from Copy no method here writes them, and
	 * Integer.MIN_VALUE in anXIndex2Data marks an x with no bar.
	 */
	Vector<Integer> anData2XIndex;
	Vector<Integer> anXIndex2Data;

	AdjustedPriceInfo _adjustedPriceInfo;


	/**
	 * Passed to CZUtil.dcompare when ReCalcuOHLCBaseLine compares the previous day's open and
	 * close.
	 */
	int _nPointCount;
	/**
	 * Ticks counted into the current bar for period type 7; ClearData sets it to 0 so the next
	 * tick opens a bar.
	 */
	int _nAccumedTickCount;
	double _dTradeStepValue;
	double _dUpDownBaseValue;
	double _dLastValueBoxBaseValue;
	int _nTodayYMD;

	int _nUpDownBaseValueAlign;
	/**
	 * Selects the bucketing rule in AddRealData: 0, 1 or 2; any other value adds nothing.
	 */
	int _minuteCalcType;
	boolean _bIsCalcuedAdjusted;

	/**
	 * Result slots written at fixed indices by the Set* methods and ReCalcuOHLCBaseLine, up to
	 * index 32.
	 */
	OHLCBaseLine _OHLCBaseLines;

	/**
	 * Double.MIN_VALUE until set; ReCalcuOHLCBaseLine derives a level only when every input it
	 * needs is set.
	 */
	double _dTodayOpen;
	double _dTodayHigh;
	double _dTodayLow;
	double _dTodayClose;
	double _dPrevDayOpen;
	double _dPrevDayHigh;
	double _dPrevDayLow;
	double _dPrevDayClose;

	double _dUpLimit;
	double _dDownLimit;
	double _dGapContinueValue;
	int _nShiftCount;
	
	/**
	 * Seconds after midnight at which the trading day starts; rules 1 and 2 measure buckets from
	 * it, and earlier times count toward the previous day.
	 */
	int _nMarketStartTotSec;

	Vector<PriceChartInfo> _maPriceChartInfo;

	/**
	 * Starts with empty series, every price level unset, a period count of 1 and a market start of
	 * 32400 seconds (090000). Exactly 14 PriceChartInfo entries are created, the count Copy
	 * assumes for both objects.
	 */
	EFPriceData() {
		nId = 0;
		strSymbolCode = new StringBuffer();
		strSymbolName = new StringBuffer();
		nPeriodType = 0;
		nPeriodCount = 1;

		nSelectedBuySellMarkIndex = -1;

		afOpen = new Vector<Double>();
		afHigh = new Vector<Double>();
		afLow = new Vector<Double>();
		afClose = new Vector<Double>();
		afVol = new Vector<Double>();
		afOpenInter = new Vector<Double>();
		
		_maExtDatas = new Vector<Vector<Double>>();
		_maExtDataNames = new Vector<String>();
		_maSignalIndicators = new Vector<TechIndicator>();
		_maBullBearIndicators = new Vector<TechIndicator>();
		
		_maBuySellMarks = new Vector<BuySellMark>();

		anCompYMDList = new Vector<Integer>();
		afCompOpen = new Vector<Double>();
		afCompHigh = new Vector<Double>();
		afCompLow = new Vector<Double>();
		afCompClose = new Vector<Double>();
		afCompVol = new Vector<Double>();

		anYMDList = new Vector<Integer>();
		anHMSList = new Vector<Integer>();
		anHMSOverList = new Vector<Integer>();
		anData2XIndex = new Vector<Integer>();
		anXIndex2Data = new Vector<Integer>();

		_adjustedPriceInfo = new AdjustedPriceInfo();

		_nPointCount = 0;
		_nAccumedTickCount = 0;
		_dTradeStepValue = 0;

		// Double.MIN_VALUE marks a value that is not set
		_dUpDownBaseValue = Double.MIN_VALUE; 

		_dLastValueBoxBaseValue = Double.MIN_VALUE;
		_nTodayYMD = Integer.MIN_VALUE;
		_nUpDownBaseValueAlign = 1;
		_minuteCalcType = 0;
		_bIsCalcuedAdjusted = false;

		_OHLCBaseLines = new OHLCBaseLine();

		_dTodayOpen = Double.MIN_VALUE; 
		_dTodayHigh = Double.MIN_VALUE; 
		_dTodayLow = Double.MIN_VALUE; 
		_dTodayClose = Double.MIN_VALUE; 
		_dPrevDayOpen = Double.MIN_VALUE; 
		_dPrevDayHigh = Double.MIN_VALUE; 
		_dPrevDayLow = Double.MIN_VALUE; 
		_dPrevDayClose = Double.MIN_VALUE;

		_dUpLimit = Double.MIN_VALUE; 
		_dDownLimit = Double.MIN_VALUE; 
		_dGapContinueValue = 0; 
		_nShiftCount = 0;
		_nMarketStartTotSec = 32400;

		_maPriceChartInfo = new Vector<PriceChartInfo>();
		for (int nIndex = 0; nIndex < 14; nIndex++) {
			PriceChartInfo stInfo = new PriceChartInfo();
			_maPriceChartInfo.add(stInfo);
		}
	}


	/**
	 * Appends one mark at the end of _maBuySellMarks with the given time, side, amount and price.
	 */
	public void AddBuySellMark(int nYMD, int nHMS, boolean bIsBuy, int nAmount, double dPrice, int nIndex) {
		BuySellMark stMark = new BuySellMark();
		stMark.nYMD = nYMD;
		stMark.nHMS = nHMS;
		stMark.bIsBuy = bIsBuy;
		stMark.nAmount = nAmount;
		stMark.dPrice = dPrice;
		_maBuySellMarks.add(stMark);
	}
	
	/**
	 * Appends one complete bar. A negative time is stored as 0; 253000 stores the next date,
	 * 013000 as the wrapped time and 253000 as the raw time. Each extension series gets one
	 * Double.MIN_VALUE, so they stay aligned only if they already matched the bar count.
	 */
	void AddData(int nYMD, int nHMS, double dOpen, double dHigh, double dLow, double dClose, double dVol, double dOpenInter)
	{
		afOpen.add(dOpen);
		afHigh.add(dHigh);
		afLow.add(dLow);
		afClose.add(dClose);
		afVol.add(dVol);
		afOpenInter.add(dOpenInter);

		if (nHMS < 0)
		{
			anYMDList.add(nYMD);
			anHMSList.add(0);
			anHMSOverList.add(0);
		}
		else if (nHMS >= 240000)
		{
			anYMDList.add(MathUtil.GetNextYMD(nYMD));
			anHMSList.add(nHMS - 240000);
			anHMSOverList.add(nHMS);
		}
		else {
			anYMDList.add(nYMD);
			anHMSList.add(nHMS);
			anHMSOverList.add(nHMS);
		}

		for (int nIndex = 0; nIndex < _maExtDatas.size(); nIndex++)
		{
			Vector<Double> adData = _maExtDatas.get(nIndex);
			adData.add(Double.MIN_VALUE);
		}
	}

	
	/**
	 * pOpen is the tick price: it becomes all four prices of a new bar or extends high, low and
	 * close of the current one. Returns the index of the bar the tick landed in, or -1 when
	 * _minuteCalcType matches no rule; extension series are then padded up to GetDataSize so a
	 * newly opened bar has an unset extension value.
	 */
	int AddRealData(int pYMD, int pHMS, double pOpen, double pVol, double pOpenInter) {
		int nIndex = -1;
		if (_minuteCalcType == 0) {
			nIndex = AddRealData0059Next(pYMD, pHMS, pOpen, pVol, pOpenInter);
		} else if (_minuteCalcType == 1) {
			nIndex = AddRealData0100Next(pYMD, pHMS, pOpen, pVol, pOpenInter);
		} else if (_minuteCalcType == 2) {
			nIndex = AddRealDataNoConvert(pYMD, pHMS, pOpen, pVol, pOpenInter);
		}

		for (int nExtIndex = 0; nExtIndex < _maExtDatas.size(); nExtIndex++) {
			Vector<Double> adDatas = _maExtDatas.get(nExtIndex);
			int nCount = adDatas.size();
			for (; nCount < GetDataSize(); nCount++) {
				adDatas.add(Double.MIN_VALUE);
			}
		}
		return nIndex;
	}

	/**
	 * Rule 0 stamps intraday bars with the end of the tick's period, dropping seconds for period
	 * type 5. Each branch decides between opening a new bar (bFlagFirst) and merging into the last
	 * one; with no bars the first tick always opens one.
	 */
	int AddRealData0059Next(int pYMD, int pHMS, double pOpen, double pVol, double pOpenInter) {
		boolean bFlagFirst = false;
		int nNewHMS = 0;
		// Index of the last bar, -1 when empty; it is returned unless a new bar is opened.
		int nIndex = anYMDList.size() - 1;

		if (nIndex >= 0)
		{
			int nLastYMD = anYMDList.get(nIndex);
			int nLastHMSOver = anHMSOverList.get(nIndex);
			// times of 240000 and above belong to the previous date
			if (nLastHMSOver >= 240000)
			{
				nLastYMD = MathUtil.GetPrevYMD(nLastYMD);
			}

			switch (nPeriodType)
			{
			case 2:
				// Only the YMD/10000 part is compared, so a new bar starts when it differs from
				// the last bar's.
				if ((nLastYMD / 10000) != (pYMD / 10000))
					bFlagFirst = true;
				break;
			case 3:
				// Opens a bar whenever CZUtil.compareTime in mode 3 returns a positive result for
				// the last bar's date against the tick's.
				if (CZUtil.compareTime(3, nLastYMD, 0, pYMD, 0) > 0)
					bFlagFirst = true;
				break;
			case 4:
				if (pYMD != nLastYMD)
					bFlagFirst = true;
				break;
			case 5:
			{
				// minute bars are stamped with the end of their period
				int nCalcuHMS = nPeriodCount * 60;
				// Example with nPeriodCount 5 (300 s): tick 090230 is 32520 s, 32520/300 = 108, +1
				// = 109, stamp 109*300 = 32700 s = 090500; a tick at exactly 090500 gives 110 and
				// opens bar 091000.
				int nNextCount = (CZUtil.GetHour(pHMS) * 60 * 60 + CZUtil.GetMinute(pHMS) * 60) / nCalcuHMS + 1;
				if (pYMD != nLastYMD)
				{
					bFlagFirst = true;
				}
				else
				{
					// The last stamp is already a period end, so dividing without +1 gives the
					// same count as any tick inside that period; a different count means a new
					// bar.
					int nLastCount = (CZUtil.GetHour(nLastHMSOver) * 60 * 60 + CZUtil.GetMinute(nLastHMSOver) * 60) / nCalcuHMS;
					if (nLastCount != nNextCount)
						bFlagFirst = true;
				}
				int nNextTotSec = nNextCount * nCalcuHMS;
				nNewHMS = (nNextTotSec / 3600) * 10000 + (nNextTotSec % 3600 / 60) * 100;
				break;
			}
			case 6:
			{
				int nCalcuHMS = nPeriodCount;
				// Seconds are kept here; with nPeriodCount 10, tick 090003 is 32403 s,
				// (32403+10)/10 = 3241, stamp 32410 s = 090010.
				int nNextCount = (CZUtil.GetHour(pHMS) * 60 * 60 + CZUtil.GetMinute(pHMS) * 60
						+ CZUtil.GetSecond(pHMS) + nCalcuHMS) / nCalcuHMS;
				if (pYMD != nLastYMD)
				{
					bFlagFirst = true;
				}
				else
				{
					int nLastCount = (CZUtil.GetHour(nLastHMSOver) * 60 * 60 + CZUtil.GetMinute(nLastHMSOver) * 60
							+ CZUtil.GetSecond(nLastHMSOver)) / nCalcuHMS;
					// Only a later count opens a bar: last stamp 090010 gives 3241, so tick 090009
					// merges while 090010 gives 3242 and opens bar 090020.
					if (nNextCount > nLastCount)
						bFlagFirst = true;
				}
				int nNextTotSec = nNextCount * nCalcuHMS;
				nNewHMS = (nNextTotSec / 3600) * 10000 + (nNextTotSec % 3600 / 60) * 100 + nNextTotSec % 60;
				break;
			}
			case 7:
			{
				// Each bar takes its time from the latest tick and closes after nPeriodCount
				// ticks; with 3, ticks move the counter 1, 2, 3 and the fourth resets it to 1 and
				// opens a bar.
				nNewHMS = pHMS;
				if (nPeriodCount == 1)
				{
					bFlagFirst = true;
				}
				else
				{
					if (_nAccumedTickCount == 0)
					{
						bFlagFirst = true;
						_nAccumedTickCount += 1;
					}
					else if (_nAccumedTickCount < nPeriodCount)
					{
						_nAccumedTickCount += 1;
					}
					else
					{
						_nAccumedTickCount = 1;
						bFlagFirst = true;
					}
				}
				break;
			}
			}
		}
		else
		{
			// The first tick always opens a bar; stamps use the same period-end arithmetic as
			// above, and the tick counter starts at 1.
			bFlagFirst = true;
			switch (nPeriodType)
			{
			case 5:
			{
				int nCalcuHMS = nPeriodCount * 60;
				int nNextTotSec = ((CZUtil.GetHour(pHMS) * 60 * 60 + CZUtil.GetMinute(pHMS) * 60) / nCalcuHMS + 1) * nCalcuHMS;
				nNewHMS = (nNextTotSec / 3600) * 10000 + (nNextTotSec % 3600 / 60) * 100;
				break;
			}
			case 6:
			{
				int nCalcuHMS = nPeriodCount;
				int nNextTotSec = (CZUtil.GetHour(pHMS) * 60 * 60 + CZUtil.GetMinute(pHMS) * 60
						+ CZUtil.GetSecond(pHMS) + nCalcuHMS) / nCalcuHMS * nCalcuHMS;
				nNewHMS = (nNextTotSec / 3600) * 10000 + (nNextTotSec % 3600 / 60) * 100 + nNextTotSec % 60;
				break;
			}
			case 7:
				_nAccumedTickCount = 1;
				nNewHMS = pHMS;
				break;
			}
		}

		// A merge widens high or low, replaces close, adds volume and restamps the time.
		if (bFlagFirst)
		{
			afOpen.add(pOpen);
			afHigh.add(pOpen);
			afLow.add(pOpen);
			afClose.add(pOpen);
			afVol.add(pVol);
			afOpenInter.add(pOpenInter);
			anYMDList.add(pYMD);
			anHMSList.add(nNewHMS);
			anHMSOverList.add(nNewHMS);
			nIndex = (anYMDList.size() - 1);
		}
		else
		{
			if (pOpen > afHigh.get(nIndex)) afHigh.set(nIndex, pOpen);
			if (pOpen < afLow.get(nIndex)) afLow.set(nIndex, pOpen);

			afClose.set(nIndex, pOpen);
			afVol.set(nIndex, afVol.get(nIndex) + pVol);
			afOpenInter.set(nIndex, afOpenInter.get(nIndex));

			anHMSList.set(nIndex, nNewHMS);
			anHMSOverList.set(nIndex, nNewHMS);
		}

		// The last period of a day can round up to 240000: with 5-minute bars, tick 235800 gives
		// (86280/300 + 1)*300 = 86400 s, so the bar moves to the next date with time 000000 and
		// keeps 240000 as its raw time.
		if (nNewHMS < 0)
		{
			anHMSList.set(nIndex, 0);
			anHMSOverList.set(nIndex, 0);
		}
		else if (nNewHMS >= 240000)
		{
			anYMDList.set(nIndex, MathUtil.GetNextYMD(pYMD));
			anHMSList.set(nIndex, nNewHMS - 240000);
			anHMSOverList.set(nIndex, nNewHMS);
		}

		return nIndex;
	}
	
	/**
	 * Rule 1 counts buckets from _nMarketStartTotSec and stamps their end, subtracting one second
	 * first so a tick exactly on a boundary stays in the bar ending there. Period type 5 uses
	 * nPeriodCount minutes and type 6 nPeriodCount seconds; ticks before the market start go to
	 * the previous trading day with 240000 added to their time.
	 */
	int AddRealData0100Next(int pYMD, int pHMS, double pOpen, double pVol, double pOpenInter) {
		boolean bFlagFirst = false;
		int nNewHMS = 0;
		int nIndex = anYMDList.size() - 1;

		if (nIndex >= 0)
		{
			int nLastYMD = anYMDList.get(nIndex);
			int nLastHMSOver = anHMSOverList.get(nIndex);
			if (nLastHMSOver >= 240000)
			{
				nLastYMD = MathUtil.GetPrevYMD(nLastYMD);
			}

			switch (nPeriodType)
			{
			case 2:
				if ((nLastYMD / 10000) != (pYMD / 10000))
					bFlagFirst = true;
				break;
			case 3:
				if (CZUtil.compareTime(3, nLastYMD, 0, pYMD, 0) > 0)
					bFlagFirst = true;
				break;
			case 4:
				if (pYMD != nLastYMD)
					bFlagFirst = true;
				break;
			case 5:
			case 6:
			{
				int nCalcuHMS = (nPeriodType == 6 ? 1 : 60);
				boolean isFxOvernight = false;
				// times before the market start belong to the previous trading day
				if (CZUtil.GetTotallSecond(nLastHMSOver) < _nMarketStartTotSec)
				{
					// The last bar's time is shifted the same way, so both sides of the final
					// comparison use the same scale.
					nLastHMSOver += 240000;
					nLastYMD = MathUtil.GetPrevYMD(nLastYMD);
				}

				if (CZUtil.GetTotallSecond(pHMS) < _nMarketStartTotSec)
				{
					isFxOvernight = true;
					pHMS += 240000;
				}

				// With start 32400 and 5-minute bars, tick 090500 is 32700 s; minus 1 and the
				// start gives 299, 299/300 = 0, stamp 32400+300 = 090500; tick 090501 gives
				// 300/300 = 1 and stamp 091000.
				int nTotalSecond = CZUtil.GetTotallSecond(pHMS) - 1;
				int nTotalSecondBMinStart = nTotalSecond - _nMarketStartTotSec;
				nTotalSecondBMinStart /= (nPeriodCount * nCalcuHMS);
				int nNewTotalSecond = (nTotalSecondBMinStart + 1) * (nPeriodCount * nCalcuHMS);
				int nCalHMS = _nMarketStartTotSec + nNewTotalSecond;
				nNewHMS = CZUtil.GetHourFromTotalSecond(nCalHMS) * 10000 +
					CZUtil.GetMinuteFromTotalSecond(nCalHMS) * 100 + (nPeriodType == 6 ? nCalHMS % 60 : 0);
				if (isFxOvernight == true)
				{
					// The date steps back so the tick is compared with its trading day; when
					// stored, a stamp of 240000 or more moves the date forward again.
					pYMD = MathUtil.GetPrevYMD(pYMD);
				}

				// A new bar opens on any change of trading date or of bucket end stamp.
				if (pYMD != nLastYMD || nNewHMS != nLastHMSOver)
					bFlagFirst = true;
				break;
			}
			case 7:
			{
				nNewHMS = pHMS;
				if (nPeriodCount == 1)
				{
					bFlagFirst = true;
				}
				else
				{
					if (_nAccumedTickCount == 0)
					{
						bFlagFirst = true;
						_nAccumedTickCount += 1;
					}
					else if (_nAccumedTickCount < nPeriodCount)
					{
						_nAccumedTickCount += 1;
					}
					else
					{
						_nAccumedTickCount = 1;
						bFlagFirst = true;
					}
				}
				break;
			}
			}
		}
		else
		{
			bFlagFirst = true;
			switch (nPeriodType)
			{
			case 5:
			{
				// The base moves back one day (86400 s) when the first tick precedes the market
				// start, then the same minus-one-second bucket end is taken.
				int nStartTotSec = _nMarketStartTotSec;
				if (CZUtil.GetTotallSecond(pHMS) < _nMarketStartTotSec)
					nStartTotSec = _nMarketStartTotSec - 86400;
				int nTotalSecond = CZUtil.GetTotallSecond(pHMS) - 1 - nStartTotSec;
				int nCalHMS = nStartTotSec + (nTotalSecond / (nPeriodCount * 60) + 1) * (nPeriodCount * 60);
				nNewHMS = CZUtil.GetHourFromTotalSecond(nCalHMS) * 10000 +
					CZUtil.GetMinuteFromTotalSecond(nCalHMS) * 100;
				break;
			}
			case 6:
			{
				// One-second bars keep the tick time unchanged.
				if (nPeriodCount == 1)
				{
					nNewHMS = pHMS;
				}
				else
				{
					int nStartTotSec = _nMarketStartTotSec;
					if (CZUtil.GetTotallSecond(pHMS) < _nMarketStartTotSec)
						nStartTotSec = _nMarketStartTotSec - 86400;
					int nTotalSecond = CZUtil.GetTotallSecond(pHMS) - 1 - nStartTotSec;
					int nCalHMS = nStartTotSec + (nTotalSecond / nPeriodCount + 1) * nPeriodCount;
					nNewHMS = CZUtil.GetHourFromTotalSecond(nCalHMS) * 10000 +
						CZUtil.GetMinuteFromTotalSecond(nCalHMS) * 100 + nCalHMS % 60;
				}
				break;
			}
			case 7:
				_nAccumedTickCount = 1;
				nNewHMS = pHMS;
				break;
			}
		}

		if (bFlagFirst)
		{
			afOpen.add(pOpen);
			afHigh.add(pOpen);
			afLow.add(pOpen);
			afClose.add(pOpen);
			afVol.add(pVol);
			afOpenInter.add(pOpenInter);
			// Stamps of 240000 or more are split into the next date, the wrapped time, and the raw
			// stamp kept in anHMSOverList.
			anYMDList.add(nNewHMS >= 240000 ? MathUtil.GetNextYMD(pYMD) : pYMD);
			anHMSList.add(nNewHMS >= 240000 ? nNewHMS - 240000 : nNewHMS);
			anHMSOverList.add(nNewHMS);
			nIndex = (anYMDList.size() - 1);
		}
		else
		{
			if (pOpen > afHigh.get(nIndex)) afHigh.set(nIndex, pOpen);
			if (pOpen < afLow.get(nIndex)) afLow.set(nIndex, pOpen);

			afClose.set(nIndex, pOpen);
			afVol.set(nIndex, afVol.get(nIndex) + pVol);
			afOpenInter.set(nIndex, afOpenInter.get(nIndex));

			anHMSList.set(nIndex, nNewHMS >= 240000 ? nNewHMS - 240000 : nNewHMS);
			anHMSOverList.set(nIndex, nNewHMS);
		}

		if (nNewHMS < 0)
		{
			anHMSList.set(nIndex, 0);
			anHMSOverList.set(nIndex, 0);
		}

		return nIndex;
	}

	/**
	 * Rule 2 stamps bars with the start of their bucket, measured from _nMarketStartTotSec, or
	 * from one day earlier when the last bar's time precedes the market start. Period type 6 with
	 * nPeriodCount 1 compares raw tick times.
	 */
	int AddRealDataNoConvert(int pYMD, int pHMS, double pOpen, double pVol, double pOpenInter) {
		int nNewHMS = 0;
		boolean bFlagFirst = false;
		int nIndex = anYMDList.size() - 1;

		if (nIndex >= 0)
		{
			int nLastYMD = anYMDList.get(nIndex);
			int nLastHMS = anHMSOverList.get(nIndex);
			if (nLastHMS >= 240000)
			{
				nLastYMD = MathUtil.GetPrevYMD(nLastYMD);
			}

			switch (nPeriodType)
			{
			case 2:
				if ((nLastYMD / 10000) != (pYMD / 10000))
					bFlagFirst = true;
				break;
			case 3:
				if (CZUtil.compareTime(3, nLastYMD, 0, pYMD, 0) > 0)
					bFlagFirst = true;
				break;
			case 4:
				if (pYMD != nLastYMD)
					bFlagFirst = true;
				break;
			case 5:
			{
				int nNewTotalSecond = _nMarketStartTotSec;
				int nLastTotSec = CZUtil.GetTotallSecond(nLastHMS);
				if (nLastTotSec < _nMarketStartTotSec)
				{
					nNewTotalSecond = _nMarketStartTotSec - 86400;
				}
				int nLastPeriod = (nLastTotSec - nNewTotalSecond) / (nPeriodCount * 60);
				int nTickOffset = CZUtil.GetTotallSecond(pHMS) - nNewTotalSecond;
				// Java division truncates toward zero, so a negative offset is first lowered by
				// period-1 to round down: with 300-s periods an offset of -1 gives (-1-299)/300 =
				// -1, not 0. Tick 090730 at base 32400 gives offset 450, period 1, stamp 32700 =
				// 090500.
				int nNextPeriod = (nTickOffset - (nTickOffset < 0 ? nPeriodCount * 60 - 1 : 0)) / (nPeriodCount * 60);
				int nCalcuTS = nNewTotalSecond + (nPeriodCount * 60) * nNextPeriod;
				nNewHMS = CZUtil.GetHourFromTotalSecond(nCalcuTS) * 10000 +
					CZUtil.GetMinuteFromTotalSecond(nCalcuTS) * 100;
				// A new bar opens on a date change or a later bucket; an earlier bucket merges
				// into the last bar.
				if (pYMD != nLastYMD || nLastPeriod < nNextPeriod)
					bFlagFirst = true;
				break;
			}
			case 6:
			{
				if (nPeriodCount != 1)
				{
					int nNewTotalSecond = _nMarketStartTotSec;
					int nLastTotSec = CZUtil.GetTotallSecond(nLastHMS);
					if (nLastTotSec < _nMarketStartTotSec)
					{
						nNewTotalSecond = _nMarketStartTotSec - 86400;
					}
					// Both the last bar's time and the tick are floored to their bucket start, so
					// the plain comparison below works on stamps; with 10-s periods 090007 floors
					// to 090000.
					int nLastCalcuTS = (nLastTotSec - nNewTotalSecond) / nPeriodCount * nPeriodCount + nNewTotalSecond;
					nLastHMS = CZUtil.GetHourFromTotalSecond(nLastCalcuTS) * 10000 +
						CZUtil.GetMinuteFromTotalSecond(nLastCalcuTS) * 100 + nLastCalcuTS % 60;
					int nTickOffset = CZUtil.GetTotallSecond(pHMS) - nNewTotalSecond;
					int nCalcuTS = nNewTotalSecond + (nTickOffset - (nTickOffset < 0 ? nPeriodCount - 1 : 0)) / nPeriodCount * nPeriodCount;
					pHMS = CZUtil.GetHourFromTotalSecond(nCalcuTS) * 10000 +
						CZUtil.GetMinuteFromTotalSecond(nCalcuTS) * 100 + nCalcuTS % 60;
				}
				if (pYMD != nLastYMD || nLastHMS < pHMS)
					bFlagFirst = true;
				nNewHMS = pHMS;
				break;
			}
			case 7:
			{
				nNewHMS = pHMS;
				if (nPeriodCount == 1)
				{
					bFlagFirst = true;
				}
				else
				{
					if (_nAccumedTickCount == 0)
					{
						bFlagFirst = true;
						_nAccumedTickCount += 1;
					}
					else if (_nAccumedTickCount < nPeriodCount)
					{
						_nAccumedTickCount += 1;
					}
					else
					{
						_nAccumedTickCount = 1;
						bFlagFirst = true;
					}
				}
				break;
			}
			}
		}
		else
		{
			bFlagFirst = true;

			switch (nPeriodType)
			{
			case 5:
			{
				int nNewTotalSecond = _nMarketStartTotSec;
				int nTotSec = CZUtil.GetTotallSecond(pHMS);
				if (nTotSec < _nMarketStartTotSec)
				{
					nNewTotalSecond = _nMarketStartTotSec - 86400;
				}
				// The base never lies after the tick here, so the offset is not negative and needs
				// no rounding correction.
				int nCalcuTS = nNewTotalSecond + (nTotSec - nNewTotalSecond) / (nPeriodCount * 60) * (nPeriodCount * 60);
				nNewHMS = CZUtil.GetHourFromTotalSecond(nCalcuTS) * 10000 + CZUtil.GetMinuteFromTotalSecond(nCalcuTS) * 100;
				break;
			}
			case 6:
			{
				if (nPeriodCount == 1)
				{
					nNewHMS = pHMS;
				}
				else
				{
					int nNewTotalSecond = _nMarketStartTotSec;
					if (CZUtil.GetTotallSecond(pHMS) < _nMarketStartTotSec)
					{
						nNewTotalSecond = _nMarketStartTotSec - 86400;
					}
					int nCalcuTS = nNewTotalSecond + (CZUtil.GetTotallSecond(pHMS) - nNewTotalSecond) / nPeriodCount * nPeriodCount;
					nNewHMS = CZUtil.GetHourFromTotalSecond(nCalcuTS) * 10000 +
						CZUtil.GetMinuteFromTotalSecond(nCalcuTS) * 100 + nCalcuTS % 60;
				}
				break;
			}
			case 7:
				_nAccumedTickCount = 1;
				nNewHMS = pHMS;
				break;
			}
		}

		if (bFlagFirst)
		{
			afOpen.add(pOpen);
			afHigh.add(pOpen);
			afLow.add(pOpen);
			afClose.add(pOpen);
			afVol.add(pVol);
			afOpenInter.add(pOpenInter);
			anYMDList.add(pYMD);
			anHMSList.add(nNewHMS);
			anHMSOverList.add(nNewHMS);
			nIndex = (anYMDList.size() - 1);
		}
		else
		{
			if (pOpen > afHigh.get(nIndex)) afHigh.set(nIndex, pOpen);
			if (pOpen < afLow.get(nIndex)) afLow.set(nIndex, pOpen);

			afClose.set(nIndex, pOpen);
			afVol.set(nIndex, afVol.get(nIndex) + pVol);
			afOpenInter.set(nIndex, afOpenInter.get(nIndex));

			anHMSList.set(nIndex, nNewHMS);
			anHMSOverList.set(nIndex, nNewHMS);
		}

		if (nNewHMS < 0)
		{
			anHMSList.set(nIndex, 0);
			anHMSOverList.set(nIndex, 0);
		}
		else if (nNewHMS >= 240000)
		{
			anYMDList.set(nIndex, MathUtil.GetNextYMD(pYMD));
			anHMSList.set(nIndex, nNewHMS - 240000);
			anHMSOverList.set(nIndex, nNewHMS);
		}

		return nIndex;
	}
	/**
	 * Appends one comparison row; these lists grow independently of the bars and are not trimmed
	 * by CutOffSymbolMaxSize.
	 */
	void AddSymbolCompData(int nYMD, double pOpen, double pHigh, double pLow, double pClose, double pVol) {
		anCompYMDList.add(nYMD);

		afCompOpen.add(pOpen);
		afCompHigh.add(pHigh);
		afCompLow.add(pLow);
		afCompClose.add(pClose);
		afCompVol.add(pVol);
	}

	/**
	 * Resets bars, comparison rows, real-time state and every level to unset, so the next
	 * AddRealData opens a fresh bar. Extension series, indicators and adjusted-price info are
	 * emptied in place, while symbol, period settings, market start, _maExtDataNames and the
	 * x-index maps stay as they are.
	 */
	void ClearData()
	{
		afOpen.clear();
		afHigh.clear();
		afLow.clear();
		afClose.clear();
		afVol.clear();
		afOpenInter.clear();

		anYMDList.clear();
		anHMSList.clear();
		anHMSOverList.clear();

		_dUpDownBaseValue = Double.MIN_VALUE;
		_dLastValueBoxBaseValue = Double.MIN_VALUE;
		_nTodayYMD = Integer.MIN_VALUE;

		anCompYMDList.clear();
		afCompOpen.clear();
		afCompHigh.clear();
		afCompLow.clear();
		afCompClose.clear();
		afCompVol.clear();

		_nAccumedTickCount = 0;
		_bIsCalcuedAdjusted = false;
		_dGapContinueValue = 0;
		nSelectedBuySellMarkIndex = -1;

		_dTodayOpen = Double.MIN_VALUE;
		_dTodayHigh = Double.MIN_VALUE;
		_dTodayLow = Double.MIN_VALUE;
		_dTodayClose = Double.MIN_VALUE;
		_dPrevDayOpen = Double.MIN_VALUE;
		_dPrevDayHigh = Double.MIN_VALUE;
		_dPrevDayLow = Double.MIN_VALUE;
		_dPrevDayClose = Double.MIN_VALUE;
		_dUpLimit = Double.MIN_VALUE;
		_dDownLimit = Double.MIN_VALUE;
		// Slots keep their count and are only reset, since the Set* methods write to fixed
		// indices.
		for (int nIndex = 0; nIndex < _OHLCBaseLines._adResultValue.size(); nIndex++)
		{
			_OHLCBaseLines._adResultValue.set(nIndex, Double.MIN_VALUE);
		}

		for (int nIndex = 0; nIndex < _maExtDatas.size(); ++nIndex)
		{
			Vector<Double> adDatas = _maExtDatas.get(nIndex);
			adDatas.clear();
		}
		for (int nIndex = 0; nIndex < _maSignalIndicators.size(); ++nIndex)
		{
			TechIndicator pTechIndicator = _maSignalIndicators.get(nIndex);
			pTechIndicator.ClearAllData();
		}
		for (int nIndex = 0; nIndex < _maBullBearIndicators.size(); ++nIndex)
		{
			TechIndicator pTechIndicator = _maBullBearIndicators.get(nIndex);
			pTechIndicator.ClearAllData();
		}
		_maBuySellMarks.clear();
		_adjustedPriceInfo.ClearAdjustedPriceInfo();
		_nShiftCount = 0;
	}

	/**
	 * Overwrites symbol, period, bars, x-index maps, most scalar state, chart infos and
	 * adjusted-price entries from the other object, and always returns true. Extension series,
	 * indicators, marks, comparison rows, base-line slots, _nTodayYMD and _dLastValueBoxBaseValue
	 * keep this object's contents.
	 */
	public boolean Copy(EFPriceData pEFPriceData) {
		strSymbolCode.setLength(0);
		strSymbolCode.append(pEFPriceData.strSymbolCode);
		strSymbolName.setLength(0);
		strSymbolName.append(pEFPriceData.strSymbolName);

		nPeriodType = pEFPriceData.nPeriodType;
		nPeriodCount = pEFPriceData.nPeriodCount;

		afOpen.clear();
		afHigh.clear();
		afLow.clear();
		afClose.clear();
		afVol.clear();
		afOpenInter.clear();
		afOpen.addAll(pEFPriceData.afOpen);
		afHigh.addAll(pEFPriceData.afHigh);
		afLow.addAll(pEFPriceData.afLow);
		afClose.addAll(pEFPriceData.afClose);
		afVol.addAll(pEFPriceData.afVol);
		afOpenInter.addAll(pEFPriceData.afOpenInter);
		
		anYMDList.clear();
		anHMSList.clear();
		anHMSOverList.clear();
		anData2XIndex.clear();
		anXIndex2Data.clear();
		anYMDList.addAll(pEFPriceData.anYMDList);
		anHMSList.addAll(pEFPriceData.anHMSList);
		anHMSOverList.addAll(pEFPriceData.anHMSOverList);
		anData2XIndex.addAll(pEFPriceData.anData2XIndex);
		anXIndex2Data.addAll(pEFPriceData.anXIndex2Data);

		_nPointCount = pEFPriceData._nPointCount;
		_dTradeStepValue = pEFPriceData._dTradeStepValue;
		_nAccumedTickCount = pEFPriceData._nAccumedTickCount;
		_dUpDownBaseValue =	 pEFPriceData._dUpDownBaseValue;
		_minuteCalcType = pEFPriceData._minuteCalcType;
		_bIsCalcuedAdjusted = pEFPriceData._bIsCalcuedAdjusted;
		_dTodayOpen = pEFPriceData._dTodayOpen;
		_dTodayHigh = pEFPriceData._dTodayHigh;
		_dTodayLow = pEFPriceData._dTodayLow;
		_dTodayClose = pEFPriceData._dTodayClose;
		_dPrevDayOpen = pEFPriceData._dPrevDayOpen;
		_dPrevDayHigh = pEFPriceData._dPrevDayHigh;
		_dPrevDayLow = pEFPriceData._dPrevDayLow;
		_dPrevDayClose = pEFPriceData._dPrevDayClose;
		_dUpLimit = pEFPriceData._dUpLimit;
		_dDownLimit = pEFPriceData._dDownLimit;
		_dGapContinueValue = pEFPriceData._dGapContinueValue;
		_nShiftCount = pEFPriceData._nShiftCount;
		_nMarketStartTotSec = pEFPriceData._nMarketStartTotSec;
		

		// Both objects must hold 14 PriceChartInfo entries, as the constructor creates.
		for (int nIndex = 0; nIndex < 14; nIndex++)
		{
			_maPriceChartInfo.get(nIndex).Copy(pEFPriceData._maPriceChartInfo.get(nIndex));
		}

		// Entries are re-added one by one, so this object's AdjustedPriceInfo keeps its own lists.
		_adjustedPriceInfo.ClearAdjustedPriceInfo();
		AdjustedPriceInfo pAdjustedInfo = pEFPriceData.GetAdjustedPriceInfo();
		int nAdjustCnt = pAdjustedInfo.anYMDList.size();
		for (int nIndex = 0; nIndex < nAdjustCnt; nIndex++)
		{
			_adjustedPriceInfo.AddAdjustedPriceInfo(
				pAdjustedInfo._maTitle.get(nIndex),
				pAdjustedInfo.anYMDList.get(nIndex),
				pAdjustedInfo.afPriceRate.get(nIndex),
				pAdjustedInfo.afVolumeRate.get(nIndex),
				pAdjustedInfo.anCalcuOption.get(nIndex));
		}
		return true;
	}

	
	/**
	 * Drops the nCount oldest bars from the front; nCount must not exceed GetDataSize, since
	 * Vector.remove(0) on an empty vector throws. Each removal shifts the whole vector, and
	 * comparison rows and x-index maps are not trimmed.
	 */
	void CutOffSymbolMaxSize(int nCount) {
		for (int nIndex = 0; nIndex < nCount; nIndex++)
		{
			afOpen.remove(0);
			afHigh.remove(0);
			afLow.remove(0);
			afClose.remove(0);
			afVol.remove(0);
			afOpenInter.remove(0);

			anYMDList.remove(0);
			anHMSList.remove(0);
			anHMSOverList.remove(0);

			for (int nExtIndex = 0; nExtIndex < _maExtDatas.size(); nExtIndex++)
			{
				Vector<Double> adData = _maExtDatas.get(nExtIndex);
				// Empty extension series are skipped instead of throwing.
				if (adData != null && !adData.isEmpty())
				{
					adData.remove(0);
				}
			}
		}
	}
	
	/**
	 * Removes the first entry whose m_strIndiId text equals strIndicatorId and reports whether one
	 * was found; null entries are skipped, and the break stops the loop from stepping past the
	 * shifted element.
	 */
	boolean DeleteBullBearIndicator(String strIndicatorId)
	{
		boolean bReturn = false;
		for (int nIndex = 0; nIndex < _maBullBearIndicators.size(); nIndex++)
		{
			TechIndicator pTechIndiData = _maBullBearIndicators.get(nIndex);
			if (pTechIndiData != null)
			{
				String rReadIndiId = pTechIndiData.m_strIndiId.toString();
				if (rReadIndiId.compareTo(strIndicatorId) == 0)
				{
					_maBullBearIndicators.remove(nIndex);
					bReturn = true;
					break;
				}
			}
		}
		return bReturn;
	}

	/**
	 * Same lookup and removal as DeleteBullBearIndicator, on the signal indicators.
	 */
	boolean DeleteSignalIndicator(String strIndicatorId)
	{
		boolean bReturn = false;
		for (int nIndex = 0; nIndex < _maSignalIndicators.size(); nIndex++)
		{
			TechIndicator pTechIndiData = _maSignalIndicators.get(nIndex);
			if (pTechIndiData != null)
			{
				String rReadIndiId = pTechIndiData.m_strIndiId.toString();
				if (rReadIndiId.compareTo(strIndicatorId) == 0)
				{
					_maSignalIndicators.remove(nIndex);
					bReturn = true;
					break;
				}
			}
		}
		return bReturn;
	}

	/**
	 * After this, any method that touches the nulled fields throws NullPointerException, so the
	 * object must not be used again.
	 */
	void DestroyObject() {

		strSymbolCode = null;
		strSymbolName = null;
		afOpen = null;
		afHigh = null;
		afLow = null;
		afClose = null;
		afVol = null;
		afOpenInter = null;
		_maExtDatas = null;
		_maExtDataNames = null;
		_maBuySellMarks = null;

		anYMDList = null;
		anHMSList = null;
		anHMSOverList = null;
		anData2XIndex = null;
		anXIndex2Data = null;
				
		_adjustedPriceInfo = null;

		_OHLCBaseLines = null;

		_maSignalIndicators = null;
		_maBullBearIndicators = null;
	}

	AdjustedPriceInfo GetAdjustedPriceInfo()
	{
		return _adjustedPriceInfo;
	}

	/**
	 * Integer.MIN_VALUE comes back for an index outside the map; GetData2XIndexNoCheck skips this
	 * check and throws instead.
	 */
	int GetData2XIndex(int nDataIndex)
	{
		if (nDataIndex < 0 || nDataIndex >= anData2XIndex.size())
			return Integer.MIN_VALUE;
		return anData2XIndex.get(nDataIndex);
	}

	int GetData2XIndexNoCheck(int nDataIndex)
	{
		return anData2XIndex.get(nDataIndex);
	}

	/**
	 * anYMDList defines the bar count for every caller, including the padding in AddRealData.
	 */
	int GetDataSize()
	{
		return anYMDList.size();
	}

	/**
	 * Scans back from the bar before nIndex for the nearest set close; returns Double.MIN_VALUE
	 * for nIndex 0, an out-of-range index, or when every earlier close is unset.
	 */
	double GetPrevClose(int nIndex)
	{
		if (nIndex <= 0 || nIndex >= afClose.size())
			return Double.MIN_VALUE;

		for (int i = nIndex - 1; i >= 0; --i)
		{
			if (afClose.get(i) != Double.MIN_VALUE)
				return afClose.get(i);
		}
		return Double.MIN_VALUE;
	}

	/**
	 * Returns the close of the latest row dated on or before the day preceding pYMD, scanning from
	 * the end; comparison rows are used whenever any exist, otherwise the main bars, and
	 * Double.MIN_VALUE when none qualifies.
	 */
	double GetPrevDayClose(int pYMD)
	{
		int nYMD = MathUtil.GetPrevYMD(pYMD);
		if (anCompYMDList.size() > 0)
		{
			for (int nIndex = anCompYMDList.size() - 1; nIndex >= 0; nIndex--)
			{
				if (anCompYMDList.get(nIndex) <= nYMD)
					return afCompClose.get(nIndex);
			}
		}
		else
		{
			for (int nIndex = anYMDList.size() - 1; nIndex >= 0; nIndex--)
			{
				if (anYMDList.get(nIndex) <= nYMD)
					return afClose.get(nIndex);
			}
		}
		return Double.MIN_VALUE;
	}

	/**
	 * Same backward scan as GetPrevClose, on volumes.
	 */
	double GetPrevVolume(int nIndex)
	{
		if (nIndex <= 0 || nIndex >= afVol.size())
			return Double.MIN_VALUE;

		for (int i = nIndex - 1; i >= 0; i--)
		{
			if (afVol.get(i) != Double.MIN_VALUE)
				return afVol.get(i);
		}
		return Double.MIN_VALUE;
	}

	/**
	 * Uses the wrapped date and time, so a bar stored past 240000 prints under its next-day date.
	 */
	String GetTimeString(int nIndex, String strFormat)
	{
		return MathUtil.GetTimeFullString(nPeriodType, anYMDList.get(nIndex), anHMSList.get(nIndex), strFormat);
	}

	int GetX2DataIndex(int nXIndex)
	{
		if (nXIndex < 0 || nXIndex >= anXIndex2Data.size())
			return Integer.MIN_VALUE;
		return anXIndex2Data.get(nXIndex);
	}

	/**
	 * Clamps pXIndex into the map and returns the first real bar index at or after it; for [MIN,
	 * MIN, 5, 6] an x of -3 clamps to 0 and yields 5. Integer.MIN_VALUE for an empty map or when
	 * only gaps follow.
	 */
	int GetX2DataIndexCNext(int pXIndex)
	{
		if (anXIndex2Data.size() == 0)
		{
			return Integer.MIN_VALUE;
		}

		if (pXIndex < 0)
			pXIndex = 0;
		if (pXIndex >= anXIndex2Data.size())
			pXIndex = anXIndex2Data.size() - 1;
		for (int nIndex = pXIndex; nIndex < anXIndex2Data.size(); nIndex++)
		{
			int nData = anXIndex2Data.get(nIndex);
			if (nData == Integer.MIN_VALUE)
				continue;
			return nData;
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Backward mirror of GetX2DataIndexCNext: on [MIN, MIN, 5, 6] an x of 1 meets only gaps and
	 * returns Integer.MIN_VALUE, while 10 clamps to 3 and returns 6.
	 */
	int GetX2DataIndexCPrev(int pXIndex)
	{
		if (anXIndex2Data.size() == 0)
		{
			return Integer.MIN_VALUE;
		}

		if (pXIndex < 0)
			pXIndex = 0;
		if (pXIndex >= anXIndex2Data.size())
			pXIndex = anXIndex2Data.size() - 1;
		for (int nIndex = pXIndex; nIndex >= 0; nIndex--)
		{
			int nData = anXIndex2Data.get(nIndex);
			if (nData == Integer.MIN_VALUE)
				continue;
			return nData;
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Returns the first bar matching the date (period types 1 to 4) or the date and wrapped time
	 * (types 5 to 7), else -1, which is also the result for any other type.
	 */
	int GetXIndex(int nYMD, int nHMS)
	{
		int nIndex = -1;
		switch (nPeriodType)
		{
		case 1:
		case 2:
		case 3:
		case 4:
			for (int i = 0; i < anYMDList.size(); i++)
			{
				if (nYMD == anYMDList.get(i))
					return i;
			}
			break;
		case 5:
		case 6:
		case 7:
			for (int i = 0; i < anYMDList.size(); i++)
			{
				if ((nYMD == anYMDList.get(i)) && (nHMS == anHMSList.get(i)))
					return i;
			}
			break;
		}

		return nIndex;
	}
	
	/**
	 * Returns the first bar with the same CZUtil.GetYear value (type 1), the same GetYearMonth
	 * value (type 2), a compareTime mode 3 result of 0 (type 3) or the exact date (others); -1 if
	 * none.
	 */
	int GetXIndexOfDayFirst(int nYMD)
	{
		switch (nPeriodType)
		{
		case 1:
		{
			int nIntCalcu = CZUtil.GetYear(nYMD);
			for (int nIndex = 0; nIndex < anYMDList.size(); nIndex++)
			{
				if (nIntCalcu == CZUtil.GetYear(anYMDList.get(nIndex)))
				{
					return nIndex;
				}
			}
			break;
		}
		case 2:
		{
			int nIntCalcu = CZUtil.GetYearMonth(nYMD);
			for (int nIndex = 0; nIndex < anYMDList.size(); nIndex++)
			{
				if (nIntCalcu == CZUtil.GetYearMonth(anYMDList.get(nIndex)))
				{
					return nIndex;
				}
			}
			break;
		}
		case 3:
		{
			for (int nIndex = 0; nIndex < anYMDList.size(); nIndex++)
			{
				if (CZUtil.compareTime(3, nYMD, 0, anYMDList.get(nIndex), 0) == 0)
				{
					return nIndex;
				}
			}
			break;
		}
		default:
			for (int nIndex = 0; nIndex < anYMDList.size(); nIndex++)
			{
				if (nYMD == anYMDList.get(nIndex))
				{
					return nIndex;
				}
			}
			break;
		}

		return -1;
	}

	/**
	 * Returns true for up by close against open, then close against the previous close; on a
	 * double tie it moves back one bar, and reaching or starting at bar 0 gives true.
	 */
	boolean IsUpColorByOpenClose(int nIndex, boolean bUseAboveIfZero)
	{
		while (nIndex > 0)
		{
			if (afClose.get(nIndex) > afOpen.get(nIndex))
				return true;

			if (afClose.get(nIndex) < afOpen.get(nIndex))
				return false;

			if (afClose.get(nIndex) > afClose.get(nIndex - 1))
				return true;

			if (afClose.get(nIndex) < afClose.get(nIndex - 1))
				return false;

			nIndex--;
		}
		return true;
	}

	/**
	 * Returns 1 or -1 from close against the previous close; on a tie it returns 0 when
	 * bUseAboveIfZero is set, else walks back, and reaching bar 0 yields 1.
	 */
	int IsUpColorByPrevClose(int nIndex, boolean bUseAboveIfZero)
	{
		while (nIndex > 0)
		{
			if (this.afClose.get(nIndex) > afClose.get(nIndex - 1))
				return 1;

			if (this.afClose.get(nIndex) < afClose.get(nIndex - 1))
				return -1;
			if (bUseAboveIfZero)
				return 0;

			nIndex--;
		}
		return 1;
	}

	/**
	 * Recomputes every attached indicator through the EFDataManager singleton, passing isRealTime
	 * on, then rewrites the derived slots; each slot gets Double.MIN_VALUE when an input it needs
	 * is unset.
	 */
	void ReCalcuOHLCBaseLine(boolean isRealTime)
	{
		EFDataManager pEFDataManager = EFDataManager.getInstance();		
		for (int nIndex = 0; nIndex < _maSignalIndicators.size(); nIndex++)
		{
			TechIndicator pTechIndicator = _maSignalIndicators.get(nIndex);
			pEFDataManager.ReCalcuSignalIndicator(pTechIndicator, this, isRealTime);
		}
				
		for (int nIndex = 0; nIndex < _maBullBearIndicators.size(); nIndex++)
		{
			TechIndicator pTechIndicator = _maBullBearIndicators.get(nIndex);
			pEFDataManager.ReCalcuBullBearIndicator(pTechIndicator, this, isRealTime);
		}
				
		if (_dTodayOpen != Double.MIN_VALUE && _dTodayHigh != Double.MIN_VALUE && _dTodayLow != Double.MIN_VALUE)
		{
			_OHLCBaseLines._adResultValue.set(16, ((_dTodayOpen + _dTodayHigh + _dTodayLow) / 3));
		}
		else
		{
			_OHLCBaseLines._adResultValue.set(16, Double.MIN_VALUE);
		}
				
		if( _dTodayHigh != Double.MIN_VALUE && _dTodayLow != Double.MIN_VALUE )
		{
			_OHLCBaseLines._adResultValue.set(17, ((_dTodayHigh + _dTodayLow) / 2));
		}
		else
		{
			_OHLCBaseLines._adResultValue.set(17, Double.MIN_VALUE);
		}
		double dCenter = Double.MIN_VALUE;
		// With previous high 110, low 90, close 100: center 100, slot 24 = 110+100-90 = 120, slot
		// 23 = 200-90 = 110, slot 21 = 200-110 = 90, slot 22 = 100+90-110 = 80.
		if (_dPrevDayHigh != Double.MIN_VALUE && _dPrevDayLow != Double.MIN_VALUE && _dPrevDayClose != Double.MIN_VALUE)
		{
			dCenter = (_dPrevDayLow + _dPrevDayHigh + _dPrevDayClose) / 3;
		}
		if (dCenter != Double.MIN_VALUE && _dPrevDayHigh != Double.MIN_VALUE && _dPrevDayLow != Double.MIN_VALUE)
		{
			_OHLCBaseLines._adResultValue.set(24, _dPrevDayHigh + dCenter - _dPrevDayLow);
		}
		else
		{
			_OHLCBaseLines._adResultValue.set(24, Double.MIN_VALUE);
		}
				
		if (dCenter != Double.MIN_VALUE && _dPrevDayLow != Double.MIN_VALUE)
		{
			_OHLCBaseLines._adResultValue.set(23, (2 * dCenter - _dPrevDayLow));
		}
		else
		{
			_OHLCBaseLines._adResultValue.set(23, Double.MIN_VALUE);
		}
		_OHLCBaseLines._adResultValue.set(20, dCenter);
		if (dCenter != Double.MIN_VALUE && _dPrevDayHigh != Double.MIN_VALUE)
		{
			_OHLCBaseLines._adResultValue.set(21, (2 * dCenter - _dPrevDayHigh));
		}
		else
		{
			_OHLCBaseLines._adResultValue.set(21, Double.MIN_VALUE);
		}
		if (dCenter != Double.MIN_VALUE && _dPrevDayHigh != Double.MIN_VALUE && _dPrevDayLow != Double.MIN_VALUE)
		{
			_OHLCBaseLines._adResultValue.set(22, (dCenter + _dPrevDayLow - _dPrevDayHigh));
		}
		else
		{
			_OHLCBaseLines._adResultValue.set(22, Double.MIN_VALUE);
		}

					
		double dCamarilla = Double.MIN_VALUE;
		double dBreakPoint = Double.MIN_VALUE;
		if (_dPrevDayHigh != Double.MIN_VALUE && _dPrevDayLow != Double.MIN_VALUE && _dPrevDayClose != Double.MIN_VALUE)
		{
			// dcompare result 1 counts the low twice, -1 the high twice, anything else the close
			// twice; with 110/90/100 in the last case dCamarilla is 400/2 = 200 and dBreakPoint
			// 400/4 = 100, so slots 31 and 32 get 110 and 90.
			int nCompare = CZUtil.dcompare(_dPrevDayOpen, _dPrevDayClose, _nPointCount);
			if (nCompare == 1)
			{
				dCamarilla = (_dPrevDayLow * 2 + _dPrevDayHigh + _dPrevDayClose) / 2;
				dBreakPoint = (_dPrevDayLow + _dPrevDayHigh + _dPrevDayClose + _dPrevDayLow) / 4;
			}
			else if (nCompare == -1)
			{
				dCamarilla = (_dPrevDayHigh * 2 + _dPrevDayLow + _dPrevDayClose) / 2;
				dBreakPoint = (_dPrevDayHigh + _dPrevDayLow + _dPrevDayClose + _dPrevDayHigh) / 4;
			}
			else
			{
				dCamarilla = (_dPrevDayHigh + _dPrevDayLow + _dPrevDayClose * 2) / 2;
				dBreakPoint = (_dPrevDayHigh + _dPrevDayLow + _dPrevDayClose + _dPrevDayClose) / 4;
			}
		}
		// Written unconditionally, so it stays Double.MIN_VALUE when the previous day is
		// incomplete.
		_OHLCBaseLines._adResultValue.set(30, dBreakPoint);

		if( dCamarilla != Double.MIN_VALUE && _dPrevDayLow != Double.MIN_VALUE )
		{
			_OHLCBaseLines._adResultValue.set(31, dCamarilla - _dPrevDayLow);
		}
		else
		{
			_OHLCBaseLines._adResultValue.set(31, Double.MIN_VALUE);
		}

		if (dCamarilla != Double.MIN_VALUE && _dPrevDayHigh != Double.MIN_VALUE)
		{
			_OHLCBaseLines._adResultValue.set(32, dCamarilla - _dPrevDayHigh);
		}
		else
		{
			_OHLCBaseLines._adResultValue.set(32, Double.MIN_VALUE);
		}
	}

	/**
	 * Overwrites an existing bar with the same time normalisation as AddData; extension series are
	 * not touched.
	 */
	void SetData(int nIndex, int pYMD, int pHMS, double dOpen, double dHigh, double dLow, double dClose, double dVolume, double dOpenInter)
	{
		afOpen.set(nIndex, dOpen);
		afHigh.set(nIndex, dHigh);
		afLow.set(nIndex, dLow);
		afClose.set(nIndex, dClose);
		afVol.set(nIndex, dVolume);
		afOpenInter.set(nIndex, dOpenInter);

		if (pHMS < 0)
		{
			anYMDList.set(nIndex, pYMD);
			anHMSList.set(nIndex, 0);
			anHMSOverList.set(nIndex, 0);
		}
		else {
			if (pHMS >= 240000)
			{
				anYMDList.set(nIndex, MathUtil.GetNextYMD(pYMD));
				anHMSList.set(nIndex, pHMS - 240000);
			}
			else {
				anYMDList.set(nIndex, pYMD);
				anHMSList.set(nIndex, pHMS);
			}
			anHMSOverList.set(nIndex, pHMS);
		}
	}

	/**
	 * Truncates or grows every per-bar series and each non-null extension series, always returning
	 * true. Growth pads with null rather than Double.MIN_VALUE, so new slots must be filled
	 * through SetData before anything unboxes them; x-index maps and comparison rows keep their
	 * size.
	 */
	boolean SetDataSize(int pSize) {

		afOpen.setSize(pSize);
		afHigh.setSize(pSize);
		afLow.setSize(pSize);
		afClose.setSize(pSize);
		afVol.setSize(pSize);
		afOpenInter.setSize(pSize);
		anYMDList.setSize(pSize);
		anHMSList.setSize(pSize);
		anHMSOverList.setSize(pSize);

		for (int nIndex = 0; nIndex < _maExtDatas.size(); nIndex++)
		{
			Vector<Double> adData = _maExtDatas.get(nIndex);
			if (adData != null)
			{
				adData.setSize(pSize);
			}
		}

		return true;
	}

	/**
	 * Open is set only while unset, high and low only widen, close always follows: from unset,
	 * prices 100, 103, 98 leave 100/103/98/98. Slots 10-13 get the values, then levels are
	 * recomputed in real-time mode.
	 */
	void SetOHLCBaseLineReal(double dTodayPrice)
	{
		if (_dTodayOpen == Double.MIN_VALUE)
		{
			_dTodayOpen = dTodayPrice;
		}
		if (_dTodayHigh == Double.MIN_VALUE || _dTodayHigh < dTodayPrice)
		{
			_dTodayHigh = dTodayPrice;
		}
		if (_dTodayLow == Double.MIN_VALUE || _dTodayLow > dTodayPrice)
		{
			_dTodayLow = dTodayPrice;
		}
		_dTodayClose = dTodayPrice;

		_OHLCBaseLines._adResultValue.set(10, _dTodayOpen);
		_OHLCBaseLines._adResultValue.set(11, _dTodayHigh);
		_OHLCBaseLines._adResultValue.set(12, _dTodayLow);
		_OHLCBaseLines._adResultValue.set(13, _dTodayClose);

		ReCalcuOHLCBaseLine(true);
	}

	
		
		/**
		 * Stores the previous day's OHLC in slots 1-4 and recomputes the levels that depend on it.
		 */
		void SetPrevDayOHLC(double dPrevOpen, double dPrevHigh, double dPrevLow, double dPrevClose)
		{
			_dPrevDayOpen = dPrevOpen;
			_dPrevDayHigh = dPrevHigh;
			_dPrevDayLow = dPrevLow;
			_dPrevDayClose = dPrevClose;
			
			_OHLCBaseLines._adResultValue.set(1, _dPrevDayOpen);
			_OHLCBaseLines._adResultValue.set(2, _dPrevDayHigh);
			_OHLCBaseLines._adResultValue.set(3, _dPrevDayLow);
			_OHLCBaseLines._adResultValue.set(4, _dPrevDayClose);
			ReCalcuOHLCBaseLine(false);
		}
		
		/**
		 * Replaces the text inside the existing buffers, not the buffer objects.
		 */
		void SetSymbolInfo(String strSymbolCode, String strSymbolName) 
		{
			this.strSymbolCode.setLength(0);
			this.strSymbolCode.append(strSymbolCode);
			this.strSymbolName.setLength(0);
			this.strSymbolName.append(strSymbolName);
		}

		/**
		 * Replaces today's OHLC outright, unlike SetOHLCBaseLineReal, then writes slots 10-13 and
		 * recomputes.
		 */
		void SetTodayOHLC(double dTodayOpen, double dTodayHigh, double dTodayLow, double dTodayClose)
		{
			_dTodayOpen = dTodayOpen;
			_dTodayHigh = dTodayHigh;
			_dTodayLow = dTodayLow;
			_dTodayClose = dTodayClose;

			_OHLCBaseLines._adResultValue.set(10, _dTodayOpen);
			_OHLCBaseLines._adResultValue.set(11, _dTodayHigh);
			_OHLCBaseLines._adResultValue.set(12, _dTodayLow);
			_OHLCBaseLines._adResultValue.set(13, _dTodayClose);

			ReCalcuOHLCBaseLine(false);
		}

		/**
		 * Slots 14 and 15 hold the limits; the recompute that follows does not read them but still
		 * refreshes the indicators.
		 */
		void SetUpDownLimit(double dUpLimit, double dDownLimit)
		{
			_dUpLimit = dUpLimit;
			_dDownLimit = dDownLimit;

			_OHLCBaseLines._adResultValue.set(14, dUpLimit);
			_OHLCBaseLines._adResultValue.set(15, dDownLimit);

			ReCalcuOHLCBaseLine(false);
		}
}
