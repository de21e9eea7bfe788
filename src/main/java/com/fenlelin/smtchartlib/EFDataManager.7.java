/*
 * Recomputes the plotted lines of a technical indicator from a price history, and picks the
 * formula by the indicator's numeric calculation id. Each case reads its settings from the
 * indicator's string variable list and fills the vectors returned by GetLineData in place. Many
 * cases chain the whole-series helpers in CZUtil, so one helper's output vector becomes the next
 * helper's input. Bars that have no value receive Double.MIN_VALUE, which later steps test for as
 * a "no value" marker. Some formulas switch on getCompanyId() or on the siteId property, and ids
 * not handled here go to ReCalcuIndicatorImpl2.
 */
package com.fenlelin.smtchartlib;
import java.util.Vector;

public class EFDataManager
{
	/**
	 * Every branch returns true except id 48, which returns false when it has no variables or no
	 * line vectors. Unlisted ids, and id 48 after its own work, return whatever
	 * ReCalcuIndicatorImpl2 returns. bForward is used only to pass on to that method.
	 */
	boolean ReCalcuIndicatorImpl(TechIndicator pTI, EFPriceData pOPH, boolean bForward)
	{
		// Boxed zero, used to fill the positive and negative flow vectors of id 33 on bars where
		// that side gets nothing.
		Double Zero = 0.0;
		// Double.MIN_VALUE is the smallest positive double, not an infinity. It is the same "no
		// value" marker that other branches write literally, so a test against Double.MIN_VALUE
		// recognises both.
		Double Infinity = Double.MIN_VALUE;
		switch (pTI.m_nIndiCalcuId)
		{
			// Difference of a short and a long moving average. With two variables, both are simple
			// averages of close. With four, variable 0 picks the price series, variable 1 the
			// average type, and variables 2 and 3 the two periods. Any other count leaves both
			// averages empty before they are combined.
			case 19:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afShortMA = new Vector<Double>();
				Vector<Double> afLongMA = new Vector<Double>();
				if (pTI._astrVarList.size() == 2)
				{
					// Periods are stored as strings, parsed with Double.valueOf and truncated by
					// intValue, so "12.7" becomes 12. A non-numeric string throws
					// NumberFormatException, and the same holds for every parameter parse below.
					CZUtil.CalcAllSMA(pOPH.afClose, afShortMA, Double.valueOf(pTI._astrVarList.get(0)).intValue());
					CZUtil.CalcAllSMA(pOPH.afClose, afLongMA, Double.valueOf(pTI._astrVarList.get(1)).intValue());
				}
				else if (pTI._astrVarList.size() == 4)
				{
					Vector<Double> afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					CZUtil.CalcAllMAByType(pTI._astrVarList.get(1), afPrice, afShortMA,
							Double.valueOf(pTI._astrVarList.get(2)).intValue());
					CZUtil.CalcAllMAByType(pTI._astrVarList.get(1), afPrice, afLongMA,
							Double.valueOf(pTI._astrVarList.get(3)).intValue());
				}
				// Company id 5 combines the two averages with CalcAllPPO instead of a plain
				// short-minus-long subtraction.
				if (getCompanyId() == 5)
				{
					CZUtil.CalcAllPPO(afShortMA, afLongMA, afLine);
					return true;
				}
				CZUtil.CalcAllMinus(afShortMA, afLongMA, afLine);
				return true;
			}
			case 20:
			{
				// pivot lines from the previous bar, or from the previous day for intraday periods
				Vector<Double> afHighLine = pTI.GetLineData(0);
				Vector<Double> afMidLine = pTI.GetLineData(1);
				Vector<Double> afLowLine = pTI.GetLineData(2);
				int nSize = pOPH.afClose.size();
				// Clearing before setSize makes each line hold exactly one null entry per bar, so
				// no value from an earlier, longer history can remain at an index the loops below
				// skip.
				afHighLine.clear();
				afHighLine.setSize(nSize);
				afMidLine.clear();
				afMidLine.setSize(nSize);
				afLowLine.clear();
				afLowLine.setSize(nSize);
				// Daily and longer periods take their levels from the previous bar. Intraday
				// periods take them from a daily OHLC row, so every bar of a session shows the
				// same levels.
				if (!CZUtil.IsIntraDayPeriod(pOPH.nPeriodType))
				{
					if (nSize > 0)
					{
						// Bar 0 has no previous bar, so all three lines start with the marker.
						afHighLine.set(0, Infinity);
						afMidLine.set(0, Infinity);
						afLowLine.set(0, Infinity);
					}
					for (int i = 1; i < nSize; i++)
					{
						int nPrev = i - 1;
						double fOpen = pOPH.afOpen.get(nPrev).doubleValue();
						double fHigh = pOPH.afHigh.get(nPrev).doubleValue();
						double fLow = pOPH.afLow.get(nPrev).doubleValue();
						double fClose = pOPH.afClose.get(nPrev).doubleValue();
						// The base sum is high + low + close, plus the high on an up bar, the low
						// on a down bar, or the close again on an unchanged bar, then halved. For
						// O=10, H=12, L=9, C=11 (up): (12+9+11+12)/2 = 22, upper 22-9 = 13, lower
						// 22-12 = 10, middle 11.5.
						double fPivot = (fClose > fOpen
								? fHigh + fLow + fClose + fHigh
								: fClose < fOpen
								? fHigh + fLow + fClose + fLow
								: fHigh + fLow + fClose + fClose) / 2.0;
						double fUpper = fPivot - fLow;
						double fLower = fPivot - fHigh;
						afHighLine.set(i, fUpper);
						afMidLine.set(i, (fUpper + fLower) / 2.0);
						afLowLine.set(i, fLower);
						// For company ids 2 and 5, the middle line is the weighted close
						// (H+L+2C)/4 instead of the midpoint of upper and lower. With H=12, L=9,
						// C=11 this gives 43/4 = 10.75.
						if (getCompanyId() == 2 || getCompanyId() == 5)
						{
							afMidLine.set(i, (fHigh + fLow + fClose + fClose) / 4.0);
						}
					}
					return true;
				}
				Vector<Vector<Double>> aafDayOHLC = new Vector<Vector<Double>>();
				// CalcDayOHLC groups the bars into daily rows. Each row read here holds open,
				// high, low and close at indices 1 to 4.
				CZUtil.CalcDayOHLC(pOPH, aafDayOHLC);
				for (int i = 0; i < nSize; i++)
				{
					int nYMD = pOPH.anYMDList.get(i).intValue();
					// times of 24:00:00 and later count to the previous date
					if (pOPH.anHMSOverList.get(i).intValue() >= 240000)
					{
						// GetPrevYMD moves a bar stamped 24:00:00 or later back to the previous
						// date before the daily row is looked up.
						nYMD = MathUtil.GetPrevYMD(nYMD);
					}
					Vector<Double> afDay = CZUtil.FindDayOHLC(aafDayOHLC, nYMD, -1);
					// When FindDayOHLC returns no row for that date, the bar gets the marker on
					// all three lines instead of a level.
					if (afDay == null)
					{
						afHighLine.set(i, Infinity);
						afMidLine.set(i, Infinity);
						afLowLine.set(i, Infinity);
					}
					else
					{
						double fOpen = afDay.get(1).doubleValue();
						double fHigh = afDay.get(2).doubleValue();
						double fLow = afDay.get(3).doubleValue();
						double fClose = afDay.get(4).doubleValue();
						double fPivot = (fClose > fOpen
								? fHigh + fLow + fClose + fHigh
								: fClose < fOpen
								? fHigh + fLow + fClose + fLow
								: fHigh + fLow + fClose + fClose) / 2.0;
						double fUpper = fPivot - fLow;
						double fLower = fPivot - fHigh;
						afHighLine.set(i, fUpper);
						afMidLine.set(i, (fUpper + fLower) / 2.0);
						afLowLine.set(i, fLower);
						if (getCompanyId() == 2 || getCompanyId() == 5)
						{
							// This is the same weighted-close override as the previous-bar branch,
							// applied to the daily row's values.
							afMidLine.set(i, (fHigh + fLow + fClose + fClose) / 4.0);
						}
					}
				}
				return true;
			}
			case 21:
			{
				Vector<Double> afHighest = pTI.GetLineData(0);
				Vector<Double> afLowest = pTI.GetLineData(1);
				int nSize = pOPH.afClose.size();
				afHighest.clear();
				afHighest.setSize(nSize);
				afLowest.clear();
				afLowest.setSize(nSize);
				// Bars before index nPeriod cannot fill a whole window, so both lines get the
				// marker there. For nPeriod 3 at i = 5, the window is bars 2, 3 and 4, and bar 5
				// itself is excluded.
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				for (int i = 0; i < nSize; i++)
				{
					double fLowest;
					double fHighest;
					if (i >= nPeriod)
					{
						fLowest = Double.MAX_VALUE;
						fHighest = Double.MIN_VALUE;
						// the channel covers the bars before the current one
						for (int j = i - nPeriod; j < i; j++)
						{
							// The channel tracks the highest high and the lowest low over the
							// window, as separate extremes.
							fHighest = Math.max(fHighest, pOPH.afHigh.get(j).doubleValue());
							fLowest = Math.min(fLowest, pOPH.afLow.get(j).doubleValue());
						}
					}
					else
					{
						fLowest = Double.MIN_VALUE;
						fHighest = Double.MIN_VALUE;
					}
					afHighest.set(i, fHighest);
					afLowest.set(i, fLowest);
				}
				return true;
			}
			case 22:
			{
				// pivot, two resistances and two supports
				Vector<Vector<Double>> aafLines = new Vector<Vector<Double>>();
				// The five line vectors are gathered once, so later loops can address pivot, R1,
				// S1, R2 and S2 by index 0 to 4.
				for (int i = 0; i < 5; i++)
				{
					aafLines.add(pTI.GetLineData(i));
				}
				int nSize = pOPH.afClose.size();
				for (int i = 0; i < 5; i++)
				{
					aafLines.get(i).clear();
					// All five lines are reset to one null slot per bar before filling, for the
					// same reason as in id 20.
					aafLines.get(i).setSize(nSize);
				}
				// The split matches id 20: the previous bar for daily and longer periods, a daily
				// row for intraday ones.
				if (!CZUtil.IsIntraDayPeriod(pOPH.nPeriodType))
				{
					if (nSize > 0)
					{
						for (int i = 0; i < 5; i++)
						{
							// Bar 0 has no previous bar, so all five lines get the marker.
							aafLines.get(i).set(0, Infinity);
						}
					}
					for (int i = 1; i < nSize; i++)
					{
						int nPrev = i - 1;
						double fHigh = pOPH.afHigh.get(nPrev).doubleValue();
						double fLow = pOPH.afLow.get(nPrev).doubleValue();
						double fPivot = (fHigh + fLow + pOPH.afClose.get(nPrev).doubleValue()) / 3.0;
						double fDoublePivot = fPivot * 2.0;
						aafLines.get(0).set(i, fPivot);
						aafLines.get(1).set(i, fDoublePivot - fLow);
						aafLines.get(2).set(i, fDoublePivot - fHigh);
						aafLines.get(3).set(i, fPivot + fHigh - fLow);
						aafLines.get(4).set(i, fPivot - (fHigh - fLow));
					}
					return true;
				}
				Vector<Vector<Double>> aafDayOHLC = new Vector<Vector<Double>>();
				CZUtil.CalcDayOHLC(pOPH, aafDayOHLC);
				for (int i = 0; i < nSize; i++)
				{
					int nYMD = pOPH.anYMDList.get(i).intValue();
					// times of 24:00:00 and later count to the previous date
					if (pOPH.anHMSOverList.get(i).intValue() >= 240000)
					{
						nYMD = MathUtil.GetPrevYMD(nYMD);
					}
					Vector<Double> afDay = CZUtil.FindDayOHLC(aafDayOHLC, nYMD, -1);
					if (afDay == null)
					{
						// With no daily row, all five lines get the marker for this bar.
						for (int j = 0; j < 5; j++)
						{
							aafLines.get(j).set(i, Infinity);
						}
					}
					else
					{
						double fHigh = afDay.get(2).doubleValue();
						double fLow = afDay.get(3).doubleValue();
						// This is the same pivot arithmetic as the previous-bar branch, on the
						// daily row's high, low and close.
						double fPivot = (fHigh + fLow + afDay.get(4).doubleValue()) / 3.0;
						double fDoublePivot = fPivot * 2.0;
						aafLines.get(0).set(i, fPivot);
						aafLines.get(1).set(i, fDoublePivot - fLow);
						aafLines.get(2).set(i, fDoublePivot - fHigh);
						aafLines.get(3).set(i, fPivot + fHigh - fLow);
						aafLines.get(4).set(i, fPivot - (fHigh - fLow));
					}
				}
				return true;
			}
			case 23:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod;
				int nSignalPeriod;
				// Two variables give period and signal period on close. Three give price series,
				// period and signal period. Any other count sets both periods to 0, so every bar
				// is compared with itself: a difference of 0, or a ratio of 100.
				if (pTI._astrVarList.size() == 2)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else if (pTI._astrVarList.size() != 3)
				{
					nSignalPeriod = 0;
					nPeriod = 0;
				}
				else
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				}
				int nSize = afPrice.size();
				afLine.clear();
				afLine.setSize(nSize);
				// Company id 5 plots price minus the price nPeriod bars back, with an EMA signal.
				// Others plot price divided by that earlier price times 100, with an SMA signal.
				// For 110 against 100, that is 10 versus 110.
				if (getCompanyId() == 5)
				{
					for (int i = 0; i < nSize; i++)
					{
						// Only bars with index at least nPeriod have an earlier price to compare,
						// so bars below nPeriod get the marker.
						afLine.set(i,
								i >= nPeriod
								? afPrice.get(i).doubleValue() - afPrice.get(i - nPeriod).doubleValue()
								: Double.MIN_VALUE);
					}
					CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
					return true;
				}
				for (int i = 0; i < nSize; i++)
				{
					afLine.set(i,
							i >= nPeriod
							? afPrice.get(i).doubleValue() / afPrice.get(i - nPeriod).doubleValue() * 100.0
							: Double.MIN_VALUE);
				}
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 24:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod;
				// Variable handling: one variable is a period on close, two are a price series and
				// a period, and anything else gives period 0.
				if (pTI._astrVarList.size() == 1)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				}
				else if (pTI._astrVarList.size() == 2)
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else
				{
					nPeriod = 0;
				}
				int nSize = afPrice.size();
				Vector<Integer> anUpDown = new Vector<Integer>();
				// CalcUpDownBar gives one integer per bar, and only positive entries count as up
				// bars here.
				CZUtil.CalcUpDownBar(afPrice, anUpDown);
				afLine.clear();
				afLine.setSize(nSize);
				// number of up bars within the period, kept as a running count
				int nUpCount = 0;
				// Each bar adds itself to the count and, from index nPeriod on, removes bar
				// i-nPeriod, so the count covers bars i-nPeriod+1 through i. For nPeriod 4 with 3
				// up bars in that span, the value is 3*100/4 = 75.
				for (int i = 0; i < nSize; i++)
				{
					if (anUpDown.get(i).intValue() > 0)
					{
						nUpCount++;
					}
					double fValue;
					if (i >= nPeriod)
					{
						if (anUpDown.get(i - nPeriod).intValue() > 0)
						{
							nUpCount--;
						}
						fValue = nUpCount * 100.0 / nPeriod;
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				return true;
			}
			case 25:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod;
				if (pTI._astrVarList.size() == 1)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				}
				else if (pTI._astrVarList.size() == 2)
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else
				{
					nPeriod = 0;
				}
				int nSize = afPrice.size();
				afLine.clear();
				afLine.setSize(nSize);
				// Each valid bar looks at the nPeriod price changes ending at bar i. Index j runs
				// from i-nPeriod+1 up to i, and the earliest change reads bar i-nPeriod, which
				// exists because i >= nPeriod.
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i >= nPeriod)
					{
						double fUpSum = 0.0;
						double fDownSum = 0.0;
						int nUpCount = 0;
						int nDownCount = 0;
						for (int k = nPeriod; k > 0; k--)
						{
							int j = i + k - nPeriod;
							double fDiff = afPrice.get(j).doubleValue() - afPrice.get(j - 1).doubleValue();
							// Unchanged prices count toward neither side, so they affect only the
							// divisor nPeriod.
							if (fDiff > 0.0)
							{
								nUpCount++;
								fUpSum += Math.abs(fDiff);
							}
							else if (fDiff < 0.0)
							{
								nDownCount++;
								fDownSum += Math.abs(fDiff);
							}
						}
						double fTotal = fUpSum + fDownSum;
						double fUp;
						double fDown;
						if (fTotal != 0.0)
						{
							// Each side is weighted by its count and its share of total movement.
							// For nPeriod 3 with changes +2, -1, +1: up = 2*3*100/4 = 150, down =
							// 1*1*100/4 = 25, and the value is (150-25)/3 ≈ 41.67.
							fUp = nUpCount * fUpSum * 100.0 / fTotal;
							fDown = nDownCount * fDownSum * 100.0 / fTotal;
						}
						else
						{
							// With no movement at all, both sides are 0 and the bar's value is 0,
							// which avoids dividing by a zero total.
							fDown = 0.0;
							fUp = 0.0;
						}
						fValue = (fUp - fDown) / nPeriod;
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				return true;
			}
			case 26:
			{
				Vector<Double> afPdiLine = pTI.GetLineData(0);
				Vector<Double> afMdiLine = pTI.GetLineData(1);
				Vector<Double> afAdxLine = pTI.GetLineData(2);
				Vector<Double> afPdi = new Vector<Double>();
				Vector<Double> afMdi = new Vector<Double>();
				int nSize = pOPH.afClose.size();
				// One period serves both the directional indicators and the ADX.
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				CZUtil.CalcAllPdiMdi(pOPH.afHigh, pOPH.afLow, pOPH.afClose, nPeriod, afPdi, afMdi);
				// setSize keeps any existing entries, but the loop below overwrites every index
				// from 0 to nSize-1, so the plotted lines end up exactly one value per bar.
				afPdiLine.setSize(nSize);
				afMdiLine.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					// CalcAllPdiMdi marks missing bars in afPdi with the marker. Those bars put
					// the marker on both plotted lines, and every other bar is scaled to percent.
					if (afPdi.get(i).doubleValue() == Double.MIN_VALUE)
					{
						afPdiLine.set(i, Infinity);
						afMdiLine.set(i, Infinity);
					}
					else
					{
						afPdiLine.set(i, afPdi.get(i).doubleValue() * 100.0);
						afMdiLine.set(i, afMdi.get(i).doubleValue() * 100.0);
					}
				}
				// ADX is computed from the unscaled indicator values, not from the percent lines
				// just written.
				CZUtil.CalcAllAdx(afPdi, afMdi, nPeriod, afAdxLine);
				return true;
			}
			case 27:
			{
				// Company id 4 draws +DI, -DI and ADX as three lines. Variable 0 is the DI period
				// and variable 1 the ADX period.
				if (4 == getCompanyId())
				{
					Vector<Double> afPdiLine = pTI.GetLineData(0);
					Vector<Double> afMdiLine = pTI.GetLineData(1);
					Vector<Double> afAdxLine = pTI.GetLineData(2);
					Vector<Double> afPdi = new Vector<Double>();
					Vector<Double> afMdi = new Vector<Double>();
					int nSize = pOPH.afClose.size();
					int nDiPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					int nAdxPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					CZUtil.CalcAllPdiMdi(pOPH.afHigh, pOPH.afLow, pOPH.afClose, nDiPeriod, afPdi, afMdi);
					afPdiLine.setSize(nSize);
					afMdiLine.setSize(nSize);
					for (int i = 0; i < nSize; i++)
					{
						if (afPdi.get(i).doubleValue() == Double.MIN_VALUE)
						{
							afPdiLine.set(i, Infinity);
							afMdiLine.set(i, Infinity);
						}
						else
						{
							afPdiLine.set(i, afPdi.get(i).doubleValue() * 100.0);
							afMdiLine.set(i, afMdi.get(i).doubleValue() * 100.0);
						}
					}
					CZUtil.CalcAllAdx(afPdi, afMdi, nAdxPeriod, afAdxLine);
					return true;
				}
				Vector<Double> afAdxLine = pTI.GetLineData(0);
				Vector<Double> afPdi = new Vector<Double>();
				Vector<Double> afMdi = new Vector<Double>();
				int nDiPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nAdxPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				CZUtil.CalcAllPdiMdi(pOPH.afHigh, pOPH.afLow, pOPH.afClose, nDiPeriod, afPdi, afMdi);
				CZUtil.CalcAllAdx(afPdi, afMdi, nAdxPeriod, afAdxLine);
				return true;
			}
			case 28:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Integer> anUpDown = new Vector<Integer>();
				Vector<Double> afClose = pOPH.afClose;
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSize = afClose.size();
				CZUtil.CalcUpDownBar(afClose, anUpDown);
				afLine.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i >= nPeriod + 1)
					{
						double fUpVol = 0.0;
						double fFlatVol = 0.0;
						double fDownVol = 0.0;
						for (int j = i - nPeriod + 1; j < i + 1; j++)
						{
							int nUpDown = anUpDown.get(j).intValue();
							double fVol = pOPH.afVol.get(j).doubleValue();
							if (nUpDown == -1)
							{
								fDownVol += fVol;
							}
							else if (nUpDown == 0)
							{
								fFlatVol += fVol;
							}
							else if (nUpDown == 1)
							{
								fUpVol += fVol;
							}
						}
						// unchanged bars count half to each side
						double fHalfFlat = fFlatVol / 2.0;
						fValue = (fUpVol + fHalfFlat) * 100.0 / (fDownVol + fHalfFlat);
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				return true;
			}
			case 29:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod;
				int nSignalPeriod;
				if (pTI._astrVarList.size() == 2)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else if (pTI._astrVarList.size() != 3)
				{
					nSignalPeriod = 0;
					nPeriod = 0;
				}
				else
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				}
				int nSize = afPrice.size();
				afLine.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i >= nPeriod)
					{
						double fCur = afPrice.get(i).doubleValue();
						int nPast = i - nPeriod;
						fValue = (fCur - afPrice.get(nPast).doubleValue()) / afPrice.get(nPast).doubleValue() * 100.0;
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 30:
			{
				String strSiteId = SMTChartCore.GetProperty("siteId");
				int nVolDivisor;
				boolean bUseEMA;
				if (strSiteId != null && strSiteId.equals("\ud55c\uad6d\ud22c\uc790\uc99d\uad8c"))
				{
					nVolDivisor = 10000;
					bUseEMA = true;
				}
				else
				{
					bUseEMA = false;
					nVolDivisor = 1;
				}
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afRaw = new Vector<Double>();
				int nSize = pOPH.afClose.size();
				afRaw.setSize(nSize);
				int nPeriod;
				int nSignalPeriod;
				if (pTI._astrVarList.size() == 2)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else if (pTI._astrVarList.size() != 3)
				{
					nPeriod = 0;
					nSignalPeriod = 0;
				}
				else
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				}
				Vector<Double> afHigh = pOPH.afHigh;
				Vector<Double> afLow = pOPH.afLow;
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i == 0)
					{
						fValue = Double.MIN_VALUE;
					}
					else
					{
						double fHigh = afHigh.get(i).doubleValue();
						int nPrev = i - 1;
						double fPrevHigh = afHigh.get(nPrev).doubleValue();
						double fLow = afLow.get(i).doubleValue();
						// midpoint move divided by the box ratio
						fValue = ((fHigh + fLow) / 2.0
								- (fPrevHigh + afLow.get(nPrev).doubleValue()) / 2.0) / (Math.max(pOPH.afVol.get(i)
								.doubleValue(), 1.0) / nVolDivisor / (fHigh - fLow));
					}
					afRaw.set(i, fValue);
				}
				if (pTI._astrVarList.size() == 2)
				{
					if (bUseEMA)
					{
						CZUtil.CalcAllEMA(afRaw, afLine, nPeriod);
						CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
						return true;
					}
					CZUtil.CalcAllSMA(afRaw, afLine, nPeriod);
					CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
					return true;
				}
				if (pTI._astrVarList.size() == 3)
				{
					CZUtil.CalcAllMAByType(pTI._astrVarList.get(0), afRaw, afLine, nPeriod);
					CZUtil.CalcAllMAByType(pTI._astrVarList.get(0), afLine, afSignal, nSignalPeriod);
				}
				return true;
			}
			case 31:
			{
				Vector<Double> afAdxLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(0);
				Vector<Double> afPdi = new Vector<Double>();
				Vector<Double> afMdi = new Vector<Double>();
				int nDiPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nAdxPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				CZUtil.CalcAllPdiMdi(pOPH.afHigh, pOPH.afLow, pOPH.afClose, nDiPeriod, afPdi, afMdi);
				CZUtil.CalcAllAdx(afPdi, afMdi, nAdxPeriod, afAdxLine);
				CZUtil.CalcAllSMA(afAdxLine, afSignal, nAdxPeriod);
				return true;
			}
			case 32:
			case 34:
			case 35:
				// These ids leave the lines as they are and report success.
				return true;
			case 33:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				int nSize = pOPH.afClose.size();
				afLine.setSize(nSize);
				Vector<Double> afTypical = new Vector<Double>();
				afTypical.setSize(nSize);
				Vector<Double> afHigh = pOPH.afHigh;
				Vector<Double> afLow = pOPH.afLow;
				Vector<Double> afClose = pOPH.afClose;
				// The typical price (H+L+C)/3 for each bar drives both the direction test and the
				// money flow.
				for (int i = 0; i < nSize; i++)
				{
					afTypical.set(i,
							(afHigh.get(i).doubleValue() + afLow.get(i).doubleValue()
							+ afClose.get(i).doubleValue()) / 3.0);
				}
				Vector<Integer> anDirection = new Vector<Integer>();
				anDirection.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					int nDirection;
					// Direction is +1, -1 or 0 by the change in typical price from the previous
					// bar. Bar 0 has no previous bar and is 0.
					if (i > 0)
					{
						double fDiff = afTypical.get(i) - afTypical.get(i - 1);
						if (fDiff > 0.0)
						{
							nDirection = 1;
						}
						else if (fDiff < 0.0)
						{
							nDirection = -1;
						}
						else
						{
							nDirection = 0;
						}
					}
					else
					{
						nDirection = 0;
					}
					anDirection.set(i, nDirection);
				}
				Vector<Double> afPosFlow = new Vector<Double>();
				Vector<Double> afNegFlow = new Vector<Double>();
				afPosFlow.setSize(nSize);
				afNegFlow.setSize(nSize);
				double fPosSum = 0.0;
				double fNegSum = 0.0;
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i > 0)
					{
						int nDirection = anDirection.get(i);
						// Money flow is typical price times volume. It goes wholly to the positive
						// or the negative side by direction, and unchanged bars add to neither.
						double fFlow = afTypical.get(i) * pOPH.afVol.get(i).doubleValue();
						if (nDirection > 0)
						{
							afPosFlow.set(i, fFlow);
							afNegFlow.set(i, Zero);
							fPosSum += fFlow;
						}
						else if (nDirection < 0)
						{
							afNegFlow.set(i, fFlow);
							afPosFlow.set(i, Zero);
							fNegSum += fFlow;
						}
						else
						{
							afPosFlow.set(i, Zero);
							afNegFlow.set(i, Zero);
						}
						// drop the flow that left the period window
						if (i > nPeriod)
						{
							// Bar 0 contributes no flow, so at i = nPeriod the sums already cover
							// bars 1 to nPeriod. Removing bar i-nPeriod from then on keeps the
							// window at nPeriod bars.
							int nOld = i - nPeriod;
							fPosSum -= afPosFlow.get(nOld);
							fNegSum -= afNegFlow.get(nOld);
						}
						if (i >= nPeriod && fNegSum != 0.0)
						{
							// Value = 100 - 100/(pos/neg + 1). For a positive sum of 300 and a
							// negative sum of 100, the ratio is 4 and the value is 75. A zero
							// negative sum yields the marker instead of a division.
							double fRatio = fPosSum / fNegSum + 1.0;
							if (fRatio != 0.0)
							{
								fValue = 100.0 - 100.0 / fRatio;
							}
							else
							{
								fValue = Double.MIN_VALUE;
							}
						}
						else
						{
							fValue = Double.MIN_VALUE;
						}
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				CZUtil.CalcAllEMA(afLine, pTI.GetLineData(1), nSignalPeriod);
				return true;
			}
			case 36:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				int nSize = pOPH.afClose.size();
				Vector<Double> afEMA1 = new Vector<Double>();
				Vector<Double> afEMA2 = new Vector<Double>();
				Vector<Double> afEMA3 = new Vector<Double>();
				// One period is applied three times in a row, each EMA feeding the next.
				CZUtil.CalcAllEMA(pOPH.afClose, afEMA1, nPeriod);
				CZUtil.CalcAllEMA(afEMA1, afEMA2, nPeriod);
				CZUtil.CalcAllEMA(afEMA2, afEMA3, nPeriod);
				afLine.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					// The line is the percent change of the triple EMA from the previous bar. A
					// move from 100 to 100.5 gives 0.5. Bar 0, and any bar where either EMA value
					// is the marker, gets the marker.
					if (i != 0 && afEMA3.get(i).doubleValue() != Double.MIN_VALUE)
					{
						int nPrev = i - 1;
						if (afEMA3.get(nPrev).doubleValue() != Double.MIN_VALUE)
						{
							afLine.set(i,
									(afEMA3.get(i).doubleValue() - afEMA3.get(nPrev).doubleValue()) * 100.0
									/ afEMA3.get(nPrev).doubleValue());
							continue;
						}
					}
					afLine.set(i, Infinity);
				}
				CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 37:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afLowest = new Vector<Double>();
				Vector<Double> afHighest = new Vector<Double>();
				Vector<Double> afHighMinusClose = new Vector<Double>();
				Vector<Double> afRange = new Vector<Double>();
				Vector<Double> afRatio = new Vector<Double>();
				// The highest high and lowest low share the period in variable 0. Variable 1 is
				// the signal period, read further down.
				CZUtil.CalcAllLowest(pOPH.afLow, afLowest, Double.valueOf(pTI._astrVarList.get(0)).intValue());
				CZUtil.CalcAllHighest(pOPH.afHigh, afHighest,
						Double.valueOf(pTI._astrVarList.get(0)).intValue());
				CZUtil.CalcAllMinus(afHighest, pOPH.afClose, afHighMinusClose);
				CZUtil.CalcAllMinus(afHighest, afLowest, afRange);
				// The ratio (highest - close) / (highest - lowest) is multiplied by -100. With
				// highest 20, lowest 10 and close 12, that is 8/10 * -100 = -80.
				CZUtil.CalcAllDivide(afHighMinusClose, afRange, afRatio);
				CZUtil.CalcAllMulti(afRatio, afLine, -100.0);
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 38:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				int nShortPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nLongPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				Vector<Double> afShortMA = new Vector<Double>();
				Vector<Double> afLongMA = new Vector<Double>();
				// Short and long simple averages of volume. Their difference is the line, and its
				// SMA is the signal.
				CZUtil.CalcAllSMA(pOPH.afVol, afShortMA, nShortPeriod);
				CZUtil.CalcAllSMA(pOPH.afVol, afLongMA, nLongPeriod);
				CZUtil.CalcAllMinus(afShortMA, afLongMA, afLine);
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 39:
			{
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				CZUtil.CalcADLine(pOPH.afOpen, pOPH.afHigh, pOPH.afLow, pOPH.afClose, pOPH.afVol, afLine);
				CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 40:
			{
				int nShortPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nLongPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afADLine = new Vector<Double>();
				Vector<Double> afShortEMA = new Vector<Double>();
				Vector<Double> afLongEMA = new Vector<Double>();
				// The line is the short EMA minus the long EMA of CalcADLine2's output, with an
				// EMA signal. The three working vectors are emptied once the result is in the
				// plotted lines.
				CZUtil.CalcADLine2(pOPH.afOpen, pOPH.afHigh, pOPH.afLow, pOPH.afClose, pOPH.afVol, afADLine);
				CZUtil.CalcAllEMA(afADLine, afShortEMA, nShortPeriod);
				CZUtil.CalcAllEMA(afADLine, afLongEMA, nLongPeriod);
				CZUtil.CalcAllMinus(afShortEMA, afLongEMA, afLine);
				CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
				afADLine.clear();
				afShortEMA.clear();
				afLongEMA.clear();
				return true;
			}
			case 41:
			{
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afTrueRange = new Vector<Double>();
				// True range per bar is smoothed over variable 0, and the signal over variable 1.
				CZUtil.CalcAllTRange(pOPH.afHigh, pOPH.afLow, pOPH.afClose, afTrueRange);
				// Company id 5 smooths with SMA and signals with EMA. Other companies use EMA for
				// the line and SMA for the signal.
				if (getCompanyId() == 5)
				{
					CZUtil.CalcAllSMA(afTrueRange, afLine, nPeriod);
					CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
					return true;
				}
				CZUtil.CalcAllEMA(afTrueRange, afLine, nPeriod);
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 42:
			{
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afRegression = new Vector<Double>();
				Vector<Double> afSlope = new Vector<Double>();
				int nSize = pOPH.afClose.size();
				// CalcAllLinearRegressionLine fills the fitted value for each bar, and bars
				// without one hold the marker.
				CZUtil.CalcAllLinearRegressionLine(pOPH.afClose, afRegression, afSlope, nPeriod);
				afLine.setSize(nSize);
				int i = 0;
				// bars up to and including the first regression value get no line value
				for (; i < nSize; i++)
				{
					// This scan marks every bar up to and including the first fitted value. The
					// i++ before break is needed because break skips the loop's own increment, and
					// without it the next loop would read bar i-1 as a marker.
					double fValue = afRegression.get(i).doubleValue();
					afLine.set(i, Infinity);
					if (fValue != Double.MIN_VALUE)
					{
						i++;
						break;
					}
				}
				for (; i < nSize; i++)
				{
					double fPrev = afRegression.get(i - 1).doubleValue();
					// Relative change of the fitted line from the previous bar, as a plain
					// fraction: 50 to 51 gives 0.02.
					afLine.set(i, (afRegression.get(i).doubleValue() - fPrev) / fPrev);
				}
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 43:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				int nSize = pOPH.afClose.size();
				afLine.setSize(nSize);
				double fBaseVol = Double.MIN_VALUE;
				double fBaseClose = Double.MIN_VALUE;
				for (int i = 0; i < nSize; i++)
				{
					// A close equal to the marker gives the marker and does not set the base.
					if (pOPH.afClose.get(i).doubleValue() == Double.MIN_VALUE)
					{
						afLine.set(i, Infinity);
					}
					else
					{
						Double fValue;
						// the first valid bar is the base for all later values
						if (fBaseVol == Double.MIN_VALUE)
						{
							// The first bar with a valid close plots its own volume. Later bars
							// plot base volume + (close - base close) / (volume * base close).
							// With base 100 and 1000, a bar with close 110 and volume 500 gives
							// 1000 + 10/50000 = 1000.0002.
							fBaseClose = pOPH.afClose.get(i).doubleValue();
							fBaseVol = pOPH.afVol.get(i).doubleValue();
							fValue = fBaseVol;
						}
						else
						{
							fValue = (pOPH.afClose.get(i).doubleValue() - fBaseClose) / (pOPH.afVol.get(i).doubleValue() * fBaseClose)
									+ fBaseVol;
						}
						afLine.set(i, fValue);
					}
				}
				return true;
			}
			case 44:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				int nShortPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nLongPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				afLine.setSize(pOPH.afClose.size());
				Vector<Double> afShortMA = new Vector<Double>();
				Vector<Double> afLongMA = new Vector<Double>();
				CZUtil.CalcAllSMA(pOPH.afClose, afShortMA, nShortPeriod);
				CZUtil.CalcAllSMA(pOPH.afClose, afLongMA, nLongPeriod);
				// Short SMA of close minus long SMA of close, in one line with no signal.
				CZUtil.CalcAllMinus(afShortMA, afLongMA, afLine);
				return true;
			}
			case 45:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				Vector<Double> afLowest = new Vector<Double>();
				Vector<Double> afHighest = new Vector<Double>();
				Vector<Double> afRange = new Vector<Double>();
				Vector<Double> afRangeDiff = new Vector<Double>();
				afLine.setSize(pOPH.afClose.size());
				// The highest and lowest close over the period feed a chain of element-wise steps:
				// their absolute difference, then that difference's absolute distance from close,
				// then the first divided by the second, written to the line.
				CZUtil.CalcAllLowest(pOPH.afClose, afLowest, nPeriod);
				CZUtil.CalcAllHighest(pOPH.afClose, afHighest, nPeriod);
				CZUtil.CalcAllAbsDiff(afHighest, afLowest, afRange);
				CZUtil.CalcAllAbsDiff(afRange, pOPH.afClose, afRangeDiff);
				CZUtil.CalcAllDivide(afRange, afRangeDiff, afLine);
				return true;
			}
			case 46:
			{
				Vector<Double> afRci1 = pTI.GetLineData(0);
				Vector<Double> afRci2 = pTI.GetLineData(1);
				Vector<Double> afRci3 = pTI.GetLineData(2);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod1 = 0;
				int nPeriod2;
				int nPeriod3;
				// Three variables are three periods on close. Four are a price series and three
				// periods. Any other count gives all three periods 0. nPeriod1 starts at 0 because
				// that last branch assigns only the other two.
				if (pTI._astrVarList.size() == 3)
				{
					nPeriod1 = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					nPeriod2 = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nPeriod3 = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				}
				else if (pTI._astrVarList.size() != 4)
				{
					nPeriod3 = 0;
					nPeriod2 = 0;
				}
				else
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod1 = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nPeriod2 = Double.valueOf(pTI._astrVarList.get(2)).intValue();
					nPeriod3 = Double.valueOf(pTI._astrVarList.get(3)).intValue();
				}
				// Each RCI line is computed independently over the same price series.
				CZUtil.CalcRCIAll(afPrice, afRci1, nPeriod1);
				CZUtil.CalcRCIAll(afPrice, afRci2, nPeriod2);
				CZUtil.CalcRCIAll(afPrice, afRci3, nPeriod3);
				return true;
			}
			case 48:
			{
				// Both guards return false before any vector is touched, so a missing period or a
				// missing line leaves the indicator unchanged.
				if (pTI._astrVarList.size() < 1)
				{
					return false;
				}
				if (pTI._arrLineDatas.size() < 1)
				{
					return false;
				}
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afMA = new Vector<Double>();
				Vector<Double> afDiff = new Vector<Double>();
				Vector<Double> afStdDev = new Vector<Double>();
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				CZUtil.CalcAllSMA(pOPH.afClose, afMA, nPeriod);
				CZUtil.CalcAllMinus(pOPH.afClose, afMA, afDiff);
				CZUtil.CalcAllStdDeviation(pOPH.afClose, afStdDev, nPeriod, 1.0);
				CZUtil.CalcAllDivide(afDiff, afStdDev, afLine);
				// no break: continues into the default handling
			}
			default:
				// Every id not listed above goes here with the same three arguments, and its
				// result is returned unchanged.
				return ReCalcuIndicatorImpl2(pTI, pOPH, bForward);
		}
	}
}
