/*
 * Recomputes the plotted lines of a technical indicator from bar price data, then marks points
 * where paired lines cross. ReCalcuIndicator sends indicators of calculation type 1 to
 * ReCalcuIndicatorByDirect, which copies named external series. For other indicators it switches
 * on the calculation id and chains CZUtil series helpers, with the number of string parameters
 * deciding which slots hold periods, price source and average type. Results go into vectors the
 * indicator already owns, so callers read the lines back from the indicator rather than from the
 * return value. After the switch, crossing markers are regenerated for every line info that names
 * a valid pair line with paint style 10 or 30.
 */
package com.fenlelin.smtchartlib;
import java.util.Vector;

/**
 * Has no fields; both methods work only on the indicator and price data passed in, writing into
 * the indicator's line vectors and figure list.
 */
public class EFDataManager {
	// Fills the line data of an indicator from the price data; for most
	// indicators the result is false, the OHLC and common paths report their own.
	boolean ReCalcuIndicator(TechIndicator indicator, EFPriceData data, boolean bAppend)
	{
		// Indicators with calculation type 1 skip both the switch and the crossing-marker pass
		// below; their lines come from external series stored in the price data.
		if(indicator._nCalcuType == 1)
		{
			return ReCalcuIndicatorByDirect(indicator, data, bAppend);
		}

		// Only case 0 and the default path assign this, so every hand-coded case returns false
		// even after filling its lines.
		boolean bResult = false;
		// Each case reads periods and options from _astrVarList as numeric strings and writes into
		// existing line vectors. A break inside a nested if leaves the whole switch, not just that
		// block, so an unrecognised parameter count leaves the lines as they were and goes
		// straight to the marker pass.
		switch (indicator.m_nIndiCalcuId)
		{
		case 0:
			bResult = ReCalcuIndicatorOHLC(indicator, data, bAppend);
			break;
		case 1:
		{
			// volume and its moving averages
			indicator._nPointCount = 0;
			Vector<Double> volOut = (Vector<Double>) indicator.GetLineData(0);
			Vector<Double> ma1 = (Vector<Double>) indicator.GetLineData(1);
			Vector<Double> ma2 = (Vector<Double>) indicator.GetLineData(2);
			Vector<Double> ma3 = (Vector<Double>) indicator.GetLineData(3);
			Vector<Double> ma4 = (Vector<Double>) indicator.GetLineData(4);
			Vector<Double> ma5 = (Vector<Double>) indicator.GetLineData(5);

			// Append mode only touches the tail: with 5 stored points and 7 volumes, index 4 is
			// rewritten because the last bar may have changed, then indices 5 and 6 are added.
			// With equal sizes only the last point is refreshed; if the stored line is longer,
			// nothing changes.
			if (bAppend)
			{
				int dataCount1 = data.afVol.size();
				int nLast = dataCount1 - 1;
				int newPointCount = volOut.size();

				if (dataCount1 > newPointCount)
				{
					int reCalcuIndex = newPointCount - 1;
					if (reCalcuIndex >= 0)
						volOut.set(reCalcuIndex, (double) data.afVol
								.get(reCalcuIndex));
					for (int i = newPointCount; i < dataCount1; i++)
					{
						volOut.add((double) data.afVol.get(i));
					}
				} else if (dataCount1 == newPointCount)
				{
					if (nLast >= 0)
						volOut
								.set(nLast, (double) data.afVol
										.get(nLast));
				}
			} else
			{
				// A full recalculation replaces the raw volume line wholesale.
				volOut.clear();
				volOut.addAll(data.afVol);
			}

			// Counts 3 and 5 are plain periods used with CalcAllSMA; counts 4 and 6 hold an
			// average type name in slot 0, followed by the periods. The averages are recomputed
			// over the whole volume series even in append mode. A non-null ma4 or ma5 reads its
			// own period slot, so those lines must exist only when that parameter does.
			if (indicator._astrVarList.size() == 3
					|| indicator._astrVarList.size() == 5)
			{
				CZUtil.CalcAllSMA(data.afVol, ma1, Double
						.valueOf((String) indicator._astrVarList.get(0))
						.intValue());
				CZUtil.CalcAllSMA(data.afVol, ma2, Double
						.valueOf((String) indicator._astrVarList.get(1))
						.intValue());
				CZUtil.CalcAllSMA(data.afVol, ma3, Double
						.valueOf((String) indicator._astrVarList.get(2))
						.intValue());

				if (ma4 != null)
				{
					CZUtil.CalcAllSMA(data.afVol, ma4, Double
							.valueOf((String) indicator._astrVarList.get(3))
							.intValue());
				}

				if (ma5 != null)
				{
					CZUtil.CalcAllSMA(data.afVol, ma5, Double
							.valueOf((String) indicator._astrVarList.get(4))
							.intValue());
				}
			} else
			{
				if (indicator._astrVarList.size() != 4
						&& indicator._astrVarList.size() != 6)
				{
					break;
				}

				CZUtil.CalcAllMAByType((String) indicator._astrVarList
								.get(0), data.afVol, ma1, Double
								.valueOf((String) indicator._astrVarList
										.get(1)).intValue());
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
								.get(0), data.afVol, ma2, Double
								.valueOf((String) indicator._astrVarList
										.get(2)).intValue());
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
								.get(0), data.afVol, ma3, Double
								.valueOf((String) indicator._astrVarList
										.get(3)).intValue());

				if (ma4 != null)
				{
					CZUtil.CalcAllMAByType((String) indicator._astrVarList
									.get(0), data.afVol, ma4,
									Double.valueOf((String) indicator._astrVarList
											.get(4)).intValue());
				}

				if (ma5 != null)
				{
					CZUtil.CalcAllMAByType((String) indicator._astrVarList
									.get(0), data.afVol, ma5,
									Double.valueOf((String) indicator._astrVarList
											.get(5)).intValue());
				}

			}
		}
		break;
		case 2:
		{
			// Counts 5 and 8 map parameter i directly to the SMA period of line i, so there must
			// be no more lines than parameters. Counts 7 and 10, or a company id of 2 or 5 with
			// any other count, use slot 0 as price source, slot 1 as average type and slot i+2 as
			// the period of line i.
			if (indicator._astrVarList.size() == 5
					|| indicator._astrVarList.size() == 8)
			{
				for (int i = 0; i < indicator._arrLineDatas.size(); i++)
				{
					Vector<Double> maLine = (Vector<Double>) indicator
							.GetLineData(i);
					CZUtil.CalcAllSMA(data.afClose, maLine, Double
							.valueOf(
									(String) indicator._astrVarList
											.get(i)).intValue());
				}
			} else if (indicator._astrVarList.size() == 7
					|| indicator._astrVarList.size() == 10
					|| getCompanyId() == 2
					|| getCompanyId() == 5)
			{
				Vector<Double> vTargetPrice = CZUtil
						.GetTargetPrice((String) indicator._astrVarList
								.get(0), data);
				for (int i = 0; i < indicator._arrLineDatas.size(); i++)
				{
					Vector<Double> maLine = (Vector<Double>) indicator
							.GetLineData(i);

					CZUtil.CalcAllMAByType((String) indicator._astrVarList
									.get(1), vTargetPrice, maLine,
									Double.valueOf(
											(String) indicator._astrVarList
													.get(i + 2)).intValue());
				}
			}
		}
		break;

		case 3:
		{
			// EMA1 and EMA2 are scratch buffers; only DIFF, DEA and the bar line belong to the
			// indicator.
			Vector<Double> DIFF = (Vector<Double>) indicator.GetLineData(0);
			Vector<Double> DEA = (Vector<Double>) indicator.GetLineData(1);
			Vector<Double> MACD = (Vector<Double>) indicator.GetLineData(2);
			Vector<Double> EMA1 = new Vector<Double>();
			Vector<Double> EMA2 = new Vector<Double>();

			// 传统macd指标
			if (indicator._astrVarList.size() == 3)
			{
				CZUtil.CalcAllEMA(data.afClose, EMA1, Double
						.valueOf((String) indicator._astrVarList.get(0))
						.intValue());
				CZUtil.CalcAllEMA(data.afClose, EMA2, Double
						.valueOf((String) indicator._astrVarList.get(1))
						.intValue());
				CZUtil.CalcAllMinus(EMA1, EMA2, DIFF);
				CZUtil.CalcAllEMA(DIFF, DEA, Double.valueOf(
						(String) indicator._astrVarList.get(2)).intValue());
			}
			// 新型的macd指标 使用系数ma
			else if (indicator._astrVarList.size() == 5)
			{
				// Five parameters: price source, average type, then fast, slow and signal periods,
				// with the one type used for all three averages.
				Vector<Double> vTargetPrice = CZUtil
						.GetTargetPrice((String) indicator._astrVarList
								.get(0), data);
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
						.get(1), vTargetPrice, EMA1, Double.valueOf(
						(String) indicator._astrVarList.get(2)).intValue());
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
						.get(1), vTargetPrice, EMA2, Double.valueOf(
						(String) indicator._astrVarList.get(3)).intValue());
				CZUtil.CalcAllMinus(EMA1, EMA2, DIFF);
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
						.get(1), DIFF, DEA, Double.valueOf(
						(String) indicator._astrVarList.get(4)).intValue());
			} else
			{
				// Any other count also skips the bar calculation, because break exits the switch.
				break;
			}

			// bar值
			CZUtil.CalcAllMinus(DIFF, DEA, MACD);
		}
		break;

		case 4:
		{
			// Only RSV and K are indicator lines here; the window extremes and the two differences
			// are scratch vectors fed to CalcAllPercent as (close minus lowest low) against
			// (highest high minus lowest low).
			Vector<Double> RSV = (Vector<Double>) indicator.GetLineData(0);
			Vector<Double> K = (Vector<Double>) indicator.GetLineData(1);

			Vector<Double> LLV = new Vector<Double>();
			Vector<Double> HHV = new Vector<Double>();
			Vector<Double> CLOSE_LLV = new Vector<Double>();
			Vector<Double> HHV_LLV = new Vector<Double>();

			// Two parameters: look-back window, then the EMA period for K. Three parameters put an
			// average type first and move the other two along by one slot.
			if (indicator._astrVarList.size() == 2)
			{
				CZUtil.CalcAllLowest(data.afLow, LLV, Double.valueOf(
						(String) indicator._astrVarList.get(0)).intValue());
				CZUtil.CalcAllHighest(data.afHigh, HHV, Double.valueOf(
						(String) indicator._astrVarList.get(0)).intValue());
				CZUtil.CalcAllMinus(data.afClose, LLV, CLOSE_LLV);
				CZUtil.CalcAllMinus(HHV, LLV, HHV_LLV);
				CZUtil.CalcAllPercent(CLOSE_LLV, HHV_LLV, RSV);
				CZUtil.CalcAllEMA(RSV, K, Double.valueOf(
						(String) indicator._astrVarList.get(1)).intValue());
			} else if (indicator._astrVarList.size() == 3)
			{
				CZUtil.CalcAllLowest(data.afLow, LLV, Double.valueOf(
						(String) indicator._astrVarList.get(1)).intValue());
				CZUtil.CalcAllHighest(data.afHigh, HHV, Double.valueOf(
						(String) indicator._astrVarList.get(1)).intValue());
				CZUtil.CalcAllMinus(data.afClose, LLV, CLOSE_LLV);
				CZUtil.CalcAllMinus(HHV, LLV, HHV_LLV);
				CZUtil.CalcAllPercent(CLOSE_LLV, HHV_LLV, RSV);
				CZUtil.CalcAllMAByType(
						(String) indicator._astrVarList.get(0), RSV, K,
						Double
								.valueOf(
										(String) indicator._astrVarList
												.get(2)).intValue());
			} else
			{
				break;
			}
		}
		break;
		case 5:
		{
			// Same stochastic pipeline as case 4, except RSV is scratch and D is K smoothed a
			// second time with the last parameter. That smoothing is EMA with three parameters, or
			// the type in slot 0 with four.
			Vector<Double> K = (Vector<Double>) indicator.GetLineData(0);
			Vector<Double> D = (Vector<Double>) indicator.GetLineData(1);

			Vector<Double> LLV = new Vector<Double>();
			Vector<Double> HHV = new Vector<Double>();
			Vector<Double> CLOSE_LLV = new Vector<Double>();
			Vector<Double> HHV_LLV = new Vector<Double>();
			Vector<Double> RSV = new Vector<Double>();

			if (indicator._astrVarList.size() == 3)
			{
				CZUtil.CalcAllLowest(data.afLow, LLV, Double.valueOf(
						(String) indicator._astrVarList.get(0)).intValue());
				CZUtil.CalcAllHighest(data.afHigh, HHV, Double.valueOf(
						(String) indicator._astrVarList.get(0)).intValue());
				CZUtil.CalcAllMinus(data.afClose, LLV, CLOSE_LLV);
				CZUtil.CalcAllMinus(HHV, LLV, HHV_LLV);
				CZUtil.CalcAllPercent(CLOSE_LLV, HHV_LLV, RSV);
				CZUtil.CalcAllEMA(RSV, K, Double.valueOf(
						(String) indicator._astrVarList.get(1)).intValue());
				CZUtil.CalcAllEMA(K, D, Double.valueOf(
						(String) indicator._astrVarList.get(2)).intValue());
			} else if (indicator._astrVarList.size() == 4)
			{
				CZUtil.CalcAllLowest(data.afLow, LLV, Double.valueOf(
						(String) indicator._astrVarList.get(1)).intValue());
				CZUtil.CalcAllHighest(data.afHigh, HHV, Double.valueOf(
						(String) indicator._astrVarList.get(1)).intValue());
				CZUtil.CalcAllMinus(data.afClose, LLV, CLOSE_LLV);
				CZUtil.CalcAllMinus(HHV, LLV, HHV_LLV);
				CZUtil.CalcAllPercent(CLOSE_LLV, HHV_LLV, RSV);
				CZUtil.CalcAllMAByType(
						(String) indicator._astrVarList.get(0), RSV, K,
						Double
								.valueOf(
										(String) indicator._astrVarList
												.get(2)).intValue());
				CZUtil.CalcAllMAByType(
						(String) indicator._astrVarList.get(0), K, D,
						Double
								.valueOf(
										(String) indicator._astrVarList
												.get(3)).intValue());
			} else
			{
				break;
			}
		}
		break;
		case 6:
		{
			// difference between the two EMA-smoothed stochastic lines
			Vector<Double> vOsc = indicator.GetLineData(0);
			// K and D are scratch here and only their difference is kept. No count check is made,
			// so slots 0 to 2 (window, K period, D period) must all be present.
			Vector<Double> K = new Vector<Double>();
			Vector<Double> D = new Vector<Double>();
			Vector<Double> LLV = new Vector<Double>();
			Vector<Double> HHV = new Vector<Double>();
			Vector<Double> CLOSE_LLV = new Vector<Double>();
			Vector<Double> HHV_LLV = new Vector<Double>();
			Vector<Double> RSV = new Vector<Double>();

			CZUtil.CalcAllLowest(data.afLow, LLV, Double.valueOf(
					(String) indicator._astrVarList.get(0)).intValue());
			CZUtil.CalcAllHighest(data.afHigh, HHV, Double.valueOf(
					(String) indicator._astrVarList.get(0)).intValue());
			CZUtil.CalcAllMinus(data.afClose, LLV, CLOSE_LLV);
			CZUtil.CalcAllMinus(HHV, LLV, HHV_LLV);
			CZUtil.CalcAllPercent(CLOSE_LLV, HHV_LLV, RSV);
			CZUtil.CalcAllEMA(RSV, K, Double.valueOf(
					(String) indicator._astrVarList.get(1)).intValue());
			CZUtil.CalcAllEMA(K, D, Double.valueOf(
					(String) indicator._astrVarList.get(2)).intValue());
			CZUtil.CalcAllMinus(K, D, vOsc);
		}
		break;
		case 8:
		{
			// Each bias line relates price to its own SMA through CalcAllPercent; the four periods
			// come from slots 0 to 3, or from slots 1 to 4 when slot 0 names the price source.
			Vector<Double> BIAS1 = indicator.GetLineData(0);
			Vector<Double> BIAS2 = indicator.GetLineData(1);
			Vector<Double> BIAS3 = indicator.GetLineData(2);

			Vector<Double> BIAS4 = indicator.GetLineData(3);

			Vector<Double> MA1 = new Vector<Double>();
			if (indicator._astrVarList.size() == 4)
			{
				CZUtil.CalcAllSMA(data.afClose, MA1, Double.valueOf(
						(String) indicator._astrVarList.get(0)).intValue());
				CZUtil.CalcAllPercent(data.afClose, MA1, BIAS1);

				Vector<Double> MA2 = new Vector<Double>();
				CZUtil.CalcAllSMA(data.afClose, MA2, Double.valueOf(
						(String) indicator._astrVarList.get(1)).intValue());
				CZUtil.CalcAllPercent(data.afClose, MA2, BIAS2);

				Vector<Double> MA3 = new Vector<Double>();
				CZUtil.CalcAllSMA(data.afClose, MA3, Double.valueOf(
						(String) indicator._astrVarList.get(2)).intValue());
				CZUtil.CalcAllPercent(data.afClose, MA3, BIAS3);

				Vector<Double> MA4 = new Vector<Double>();
				CZUtil.CalcAllSMA(data.afClose, MA4, Double.valueOf(
						(String) indicator._astrVarList.get(3)).intValue());

				// BIAS4
				CZUtil.CalcAllPercent(data.afClose, MA4, BIAS4);

			} else if (indicator._astrVarList.size() == 5)
			{
				Vector<Double> vTargetPrice = CZUtil
						.GetTargetPrice((String) indicator._astrVarList
								.get(0), data);
				CZUtil.CalcAllSMA(vTargetPrice, MA1, Double.valueOf(
						(String) indicator._astrVarList.get(1)).intValue());
				CZUtil.CalcAllPercent(vTargetPrice, MA1, BIAS1);

				Vector<Double> MA2 = new Vector<Double>();
				CZUtil.CalcAllSMA(vTargetPrice, MA2, Double.valueOf(
						(String) indicator._astrVarList.get(2)).intValue());
				CZUtil.CalcAllPercent(vTargetPrice, MA2, BIAS2);

				Vector<Double> MA3 = new Vector<Double>();
				CZUtil.CalcAllSMA(vTargetPrice, MA3, Double.valueOf(
						(String) indicator._astrVarList.get(3)).intValue());
				CZUtil.CalcAllPercent(vTargetPrice, MA3, BIAS3);

				Vector<Double> MA4 = new Vector<Double>();
				CZUtil.CalcAllSMA(vTargetPrice, MA4, Double.valueOf(
						(String) indicator._astrVarList.get(4)).intValue());
				CZUtil.CalcAllPercent(vTargetPrice, MA4, BIAS4);
			} else
			{
				break;
			}
		}
		break;
		case 7:
		{
			// RSI defaults to closing prices, and with three parameters slot 0 picks another price
			// source. For any other count both periods stay 0 and are passed on as they are.
			Vector<Double> RSI1 = indicator.GetLineData(0);
			Vector<Double> RSI2 = null;
			Vector<Double> vTargetPrice = data.afClose;
			int nPeriodParam1 = 0;
			int nPeriodParam2 = 0;
			if (indicator._astrVarList.size() == 2)
			{
				nPeriodParam1 = Double.valueOf(indicator._astrVarList.get(0))
						.intValue();
				nPeriodParam2 = Double.valueOf(indicator._astrVarList.get(1))
						.intValue();
			} else if (indicator._astrVarList.size() == 3)
			{
				String strType = indicator._astrVarList.get(0);
				vTargetPrice = CZUtil.GetTargetPrice(strType, data);
				nPeriodParam1 = Double.valueOf(indicator._astrVarList.get(1))
						.intValue();
				nPeriodParam2 = Double.valueOf(indicator._astrVarList.get(2))
						.intValue();
			}

			CZUtil.CalcAllRSI(vTargetPrice, RSI1, nPeriodParam1);

			RSI2 = indicator.GetLineData(1);
			// The second line smooths the first RSI line, and only getCompanyId() picks the
			// method: EMA when it returns 5, SMA otherwise.
			if (getCompanyId() == 5)
			{
				CZUtil.CalcAllEMA(RSI1, RSI2, nPeriodParam2);
			} else
			{
				CZUtil.CalcAllSMA(RSI1, RSI2, nPeriodParam2);
			}
		}
		break;
		case 47:
		{
			Vector<Double> RSII = indicator.GetLineData(0);
			Vector<Double> RSII2 = indicator.GetLineData(1);
			Vector<Double> vTargetPrice = data.afClose;
			int nPeriodParam1 = 0;
			int nPeriodParam2 = 0;
			if (indicator._astrVarList.size() == 2)
			{
				nPeriodParam1 = Double.valueOf(indicator._astrVarList.get(0))
						.intValue();
				nPeriodParam2 = Double.valueOf(indicator._astrVarList.get(1))
						.intValue();
			} else if (indicator._astrVarList.size() == 3)
			{
				String strType = (String) indicator._astrVarList.get(0);
				vTargetPrice = CZUtil.GetTargetPrice(strType, data);
				nPeriodParam1 = Double.valueOf(indicator._astrVarList.get(1))
						.intValue();
				nPeriodParam2 = Double.valueOf(indicator._astrVarList.get(2))
						.intValue();
			}

			// Unlike case 7, the second line is always an EMA of the first, and the first comes
			// from CalcAllRSI_2.
			CZUtil.CalcAllRSI_2(vTargetPrice, RSII, nPeriodParam1);
			CZUtil.CalcAllEMA(RSII, RSII2, nPeriodParam2);

		}
		break;
		case 9:
		{
			Vector<Double> vParam1 = indicator.GetLineData(0);
			Vector<Double> vParam2 = indicator.GetLineData(1);
			Vector<Double> vParam3 = indicator.GetLineData(2);
			// nShiftIndex points at the parameter right after the period: 1 for [period, shift]
			// and 2 for [source, period, shift].
			int nShiftIndex;

			if (indicator._astrVarList.size() == 2)
			{
				CZUtil.CalcAllSMA(data.afClose, vParam2, Double.valueOf(
						(String) indicator._astrVarList.get(0)).intValue());
				nShiftIndex = 1;
			} else if (indicator._astrVarList.size() == 3)
			{
				CZUtil.CalcAllSMA(CZUtil.GetTargetPrice(
						(String) indicator._astrVarList.get(0), data), vParam2,
						Double.valueOf((String) indicator._astrVarList.get(1))
								.intValue());
				nShiftIndex = 2;
			} else
			{
				break;
			}

			CZUtil.CalcAllPercentShift(vParam2, vParam1, Double
					.valueOf((String) indicator._astrVarList.get(nShiftIndex)));

			CZUtil.CalcAllPercentShift(vParam2, vParam3, Double
					.valueOf((String) indicator._astrVarList.get(nShiftIndex)) * -1);

		}
		break;
		case 10:
		{
			Vector<Double> vBBandTop = indicator.GetLineData(0);
			Vector<Double> vBBandMiddle = indicator.GetLineData(1);
			Vector<Double> vBBandBottom = indicator.GetLineData(2);

			// vSTD is scratch band width. With a count other than 2 or 4 neither the middle line
			// nor vSTD is filled, yet top and bottom are still derived from them below.
			Vector<Double> vSTD = new Vector<Double>();
			Vector<Double> vTargetPrice = data.afClose;
			if (indicator._astrVarList.size() == 2)
			{
				CZUtil.CalcAllSMA(data.afClose, vBBandMiddle, Double
						.valueOf((String) indicator._astrVarList.get(0))
						.intValue());
				// Both arguments are cut to int, so a multiplier string such as "2.5" reaches
				// CalcAllStdDeviation as 2.
				CZUtil.CalcAllStdDeviation(data.afClose, vSTD, Double
						.valueOf((String) indicator._astrVarList.get(0))
						.intValue(), Double
						.valueOf((String) indicator._astrVarList.get(1))
						.intValue());
			} else if (indicator._astrVarList.size() == 4)
			{
				vTargetPrice = CZUtil.GetTargetPrice((String) indicator._astrVarList
								.get(0), data);
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
								.get(1), vTargetPrice, vBBandMiddle,
						Double.valueOf((String) indicator._astrVarList
								.get(2)).intValue());
				CZUtil.CalcAllStdDeviation(vTargetPrice, vSTD, Double
						.valueOf((String) indicator._astrVarList.get(2))
						.intValue(), Double
						.valueOf((String) indicator._astrVarList.get(3))
						.intValue());
			}

			// Top and bottom are the middle line plus and minus the scaled deviation, point by
			// point.
			CZUtil.CalcAllPlus(vBBandMiddle, vSTD, vBBandTop);
			CZUtil.CalcAllMinus(vBBandMiddle, vSTD, vBBandBottom);
		}
		break;
		case 11:
		{
			Vector<Double> vSAR = indicator.GetLineData(0);
			// Both parameters are passed as doubles without truncation, in slot order.
			CZUtil.CalcAllParabolicSar(data.afClose, data.afHigh,
					data.afLow, vSAR, Double
							.valueOf((String) indicator._astrVarList.get(0)),
					Double.valueOf((String) indicator._astrVarList.get(1)));
		}
		break;
		case 12:
		{
			// midpoints of the high/low range over several periods, two of them shifted forward
			Vector<Double> vFirstMid = indicator.GetLineData(0);
			Vector<Double> vSecondMid = indicator.GetLineData(1);
			Vector<Double> vMidOfMids = indicator.GetLineData(2);
			IndiLineInfo iiImpl = indicator.GetLineInfo(2);
			Vector<Double> vThirdMid = indicator.GetLineData(3);
			IndiLineInfo iiImpl1 = indicator.GetLineInfo(3);
			Vector<Double> vCloseShift = indicator.GetLineData(4);

			Vector<Double> vParam1 = new Vector<Double>();
			Vector<Double> vParam2 = new Vector<Double>();
			int nPeriod1 = 0;
			int nPeriod2 = 0;
			int nShift = 0;
			int nPeriod3 = 0;
			int nLagPeriod = 0;
			// Three parameters reuse the second period as both shift and lag: "9","26","52" gives
			// periods 9, 26 and 52 with shift 26 and lag 26. Five parameters give each value its
			// own slot. Any other count leaves every value at 0.
			if (indicator._astrVarList.size() == 3)
			{
				nPeriod1 = Double.valueOf(indicator._astrVarList.get(0))
						.intValue();
				nPeriod2 = Double.valueOf(indicator._astrVarList.get(1))
						.intValue();
				nLagPeriod = Double.valueOf(indicator._astrVarList.get(1))
						.intValue();
				nShift = Double
						.valueOf(indicator._astrVarList.get(1)).intValue();
				nPeriod3 = Double.valueOf(indicator._astrVarList.get(2))
						.intValue();
			} else if (indicator._astrVarList.size() == 5)
			{
				nPeriod1 = Double.valueOf(indicator._astrVarList.get(0))
						.intValue();
				nPeriod2 = Double.valueOf(indicator._astrVarList.get(1))
						.intValue();
				nShift = Double.valueOf(indicator._astrVarList.get(2))
						.intValue();
				nPeriod3 = Double.valueOf(
						indicator._astrVarList.get(3)).intValue();
				nLagPeriod = Double.valueOf(indicator._astrVarList.get(4))
						.intValue();
			}

			// vParam1 and vParam2 are reused as scratch for each window's lowest low and highest
			// high; each midpoint line comes from CalcAllMiddle over that pair.
			CZUtil.CalcAllLowest(data.afLow, vParam1, nPeriod1);
			CZUtil.CalcAllHighest(data.afHigh, vParam2, nPeriod1);
			CZUtil.CalcAllMiddle(vParam1, vParam2, vFirstMid);

			CZUtil.CalcAllLowest(data.afLow, vParam1, nPeriod2);
			CZUtil.CalcAllHighest(data.afHigh, vParam2, nPeriod2);
			CZUtil.CalcAllMiddle(vParam1, vParam2, vSecondMid);

			CZUtil.CalcAllMiddle(vFirstMid, vSecondMid, vMidOfMids);
			iiImpl._nShiftCount = nShift;

			CZUtil.CalcAllLowest(data.afLow, vParam1, nPeriod3);
			CZUtil.CalcAllHighest(data.afHigh, vParam2, nPeriod3);
			CZUtil.CalcAllMiddle(vParam1, vParam2, vThirdMid);
			iiImpl1._nShiftCount = nShift;

			// The close line is shifted by one less than the lag, so a lag of 26 passes 25.
			CZUtil.CalcAllLeftShift(data.afClose, vCloseShift, nLagPeriod - 1);
		}
		break;

		case 13:
		{
			Vector<Double> vZIGZAG = indicator.GetLineData(0);
			Vector<Double> vCalPara = null;

			// The single parameter, or the second one when slot 0 names the price source, is the
			// threshold passed as a double to CalcAllZigZag.
			if (indicator._astrVarList.size() == 1)
			{
				vCalPara = data.afClose;
				CZUtil.CalcAllZigZag(vCalPara, vZIGZAG, Double
						.valueOf((String) indicator._astrVarList.get(0)));
			} else if (indicator._astrVarList.size() == 2)
			{
				Vector<Double> vParaTech = CZUtil.GetTargetPrice(
						(String) indicator._astrVarList.get(0), data);
				CZUtil.CalcAllZigZag(vParaTech, vZIGZAG, Double
						.valueOf((String) indicator._astrVarList.get(1)));
			} else
			{
				break;
			}
		}
		break;
		case 14:
		{
			Vector<Double> vTRIX = indicator.GetLineData(0);
			Vector<Double> vTRMA = indicator.GetLineData(1);

			// vTR, vMA and vDiff are scratch: the smoothed price, that series after CalcAllShiftN
			// by nDayTrma, and their difference.
			Vector<Double> vTR = new Vector<Double>();
			Vector<Double> vMA = new Vector<Double>();
			Vector<Double> vDiff = new Vector<Double>();
			int nDayTr = 0;
			int nDayTrma = 0;

			// nDayTrma is used twice, as the shift distance and as the period that smooths TRIX
			// into TRMA. With four parameters, slot 0 is the price source and slot 1 the average
			// type for both smoothing steps. Other counts leave both lines untouched.
			if (indicator._astrVarList.size() == 2)
			{
				nDayTr = Double.valueOf(indicator._astrVarList.get(0))
						.intValue();
				nDayTrma = Double.valueOf(indicator._astrVarList.get(1))
						.intValue();
				CZUtil.CalcAllEMA(data.afClose, vTR, nDayTr);
				CZUtil.CalcAllShiftN(vTR, vMA, nDayTrma);
				CZUtil.CalcAllMinus(vTR, vMA, vDiff);

				CZUtil.CalcAllPercent(vDiff, vMA, vTRIX);
				CZUtil.CalcAllEMA(vTRIX, vTRMA, nDayTrma);
			} else if (indicator._astrVarList.size() == 4)
			{
				Vector<Double> vTargetPrice = CZUtil
						.GetTargetPrice((String) indicator._astrVarList
								.get(0), data);

				nDayTr = Double.valueOf(indicator._astrVarList.get(2))
						.intValue();
				nDayTrma = Double.valueOf(indicator._astrVarList.get(3))
						.intValue();
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
						.get(1), vTargetPrice, vTR, nDayTr);
				CZUtil.CalcAllShiftN(vTR, vMA, nDayTrma);
				CZUtil.CalcAllMinus(vTR, vMA, vDiff);

				CZUtil.CalcAllPercent(vDiff, vMA, vTRIX);
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
						.get(1), vTRIX, vTRMA, nDayTrma);
			}
		}
		break;
		case 16:
		{
			Vector<Double> obv = indicator.GetLineData(0);
			Vector<Double> obvMa = indicator.GetLineData(1);
			// The single parameter is the EMA period for the average line; OBV itself uses only
			// volume and close.
			int nPeriod = Double.valueOf(
					(String) indicator._astrVarList.get(0)).intValue();

			CZUtil.CalcAllOBV(data.afVol, data.afClose, obv);
			CZUtil.CalcAllEMA(obv, obvMa, nPeriod);
		}
		break;
		case 15:
		{
			Vector<Double> CCI = indicator.GetLineData(0);
			Vector<Double> MID = new Vector<Double>();
			Vector<Double> MIDMA = new Vector<Double>();
			Vector<Double> DEVIATION = new Vector<Double>();

			// CCI uses the mean of high, low and close, its SMA and mean deviation over one shared
			// period, and the constant 0.015 passed to CalcAllCCILine.
			int nDayCCI = Double.valueOf(
					(String) indicator._astrVarList.get(0)).intValue();

			CZUtil.CalcAllMean3(data.afHigh, data.afLow, data.afClose, MID);
			CZUtil.CalcAllSMA(MID, MIDMA, nDayCCI);
			CZUtil.CalcAllMeanDev(MID, MIDMA, DEVIATION, nDayCCI);
			CZUtil.CalcAllCCILine(MID, MIDMA, DEVIATION, CCI, 0.015);

			// The averaged CCI line is built only when the indicator has exactly two lines, and
			// that line needs a second parameter for its SMA period.
			if (indicator._arrLineDatas.size() == 2)
			{
				// ma
				int nMaDay = Double.valueOf(
						(String) indicator._astrVarList.get(1)).intValue();
				Vector<Double> CCIMA = indicator.GetLineData(1);
				CZUtil.CalcAllSMA(CCI, CCIMA, nMaDay);
			}
		}
		break;
		case 17:
		{
			// a series of moving averages with evenly increasing periods
			String strType;
			Vector<Double> vTargetPrice = null;
			int startIndex;
			int nIncrement;
			int nMAIndexCount;
			// Three parameters give start, step and count on closing prices with type "SMA"; five
			// put the price source and type in front. Any other count gives a count of 0, which
			// hides every line.
			if (indicator._astrVarList.size() == 3)
			{
				startIndex = Double.valueOf(indicator._astrVarList.get(0))
						.intValue();
				nIncrement = Double.valueOf(indicator._astrVarList.get(1))
						.intValue();
				nMAIndexCount = Double.valueOf(
						(String) indicator._astrVarList.get(2)).intValue();
				vTargetPrice = data.afClose;
				strType = "SMA";
			} else if (indicator._astrVarList.size() == 5)
			{
				startIndex = Double.valueOf(indicator._astrVarList.get(2))
						.intValue();
				nIncrement = Double.valueOf(indicator._astrVarList.get(3))
						.intValue();
				nMAIndexCount = Double.valueOf(
						(String) indicator._astrVarList.get(4)).intValue();
				vTargetPrice = CZUtil.GetTargetPrice(
						(String) indicator._astrVarList.get(0), data);
				strType = (String) indicator._astrVarList.get(1);
			} else
			{
				strType = null;
				startIndex = 0;
				nIncrement = 0;
				nMAIndexCount = 0;
			}

			int n = 0;
			for (; n < nMAIndexCount; n++)
			{
				Vector<Double> maLine = indicator
						.GetLineData(n);
				if (maLine != null)
				{
					int nVar = nIncrement * n + startIndex;
					CZUtil.CalcAllMAByType(strType, vTargetPrice, maLine,
							nVar);
					indicator._arrLineInfos.get(n)._bShowLineInner = true;
				}
			}
			// Every line from the count up to index 19 is hidden, so the indicator needs at least
			// twenty line infos.
			for (n = nMAIndexCount; n < 20; n++)
			{
				indicator._arrLineInfos.get(n)._bShowLineInner = false;
			}
		}
		break;
		case 18:
		{
			// Only the final difference line and its optional average belong to the indicator;
			// DDD, AMA, DIFF and DIFFMA are scratch.
			Vector<Double> DIFF = new Vector<Double>();
			Vector<Double> DIFFMA = new Vector<Double>();
			Vector<Double> DDDD = indicator.GetLineData(0);
			Vector<Double> DDDAMA = indicator.GetLineData(1);
			Vector<Double> DDD = new Vector<Double>();
			Vector<Double> AMA = new Vector<Double>();

			if (indicator._astrVarList.size() == 3)
			{
				CZUtil.CalcAllEMA(data.afClose, DDD, Double
						.valueOf((String) indicator._astrVarList.get(0))
						.intValue());
				CZUtil.CalcAllEMA(data.afClose, AMA, Double
						.valueOf((String) indicator._astrVarList.get(1))
						.intValue());
				CZUtil.CalcAllMinus(DDD, AMA, DIFF);
				CZUtil.CalcAllEMA(DIFF, DIFFMA, Double.valueOf(
						(String) indicator._astrVarList.get(2)).intValue());
				CZUtil.CalcAllMinus(DIFF, DIFFMA, DDDD);
			} else if (indicator._astrVarList.size() == 5
					|| indicator._astrVarList.size() == 6)
			{
				Vector<Double> vTargetPrice = CZUtil
						.GetTargetPrice((String) indicator._astrVarList
								.get(0), data);
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
						.get(1), vTargetPrice, DDD, Double.valueOf(
						(String) indicator._astrVarList.get(2)).intValue());
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
						.get(1), vTargetPrice, AMA, Double.valueOf(
						(String) indicator._astrVarList.get(3)).intValue());
				CZUtil.CalcAllMinus(DDD, AMA, DIFF);
				CZUtil.CalcAllMAByType((String) indicator._astrVarList
						.get(1), DIFF, DIFFMA, Double.valueOf(
						(String) indicator._astrVarList.get(4)).intValue());
				CZUtil.CalcAllMinus(DIFF, DIFFMA, DDDD);

				if (DDDAMA != null && indicator._astrVarList.size() == 6)
				{
					int nDayMA = Double.valueOf(
							(String) indicator._astrVarList.get(5)).intValue();
					CZUtil.CalcAllSMA(DDDD, DDDAMA, nDayMA);
				}
			}
		}
		break;
		default:
			// Any calcu id without a case here goes to ReCalcuIndicatorImpl, and its result
			// becomes the return value.
			bResult = ReCalcuIndicatorImpl(indicator, data, bAppend);
			break;
		}

		// 创建图形对象
		indicator.DeleateAllFigure(1);
		for (int i = 0; i < indicator._arrLineInfos.size(); ++i)
		{
			IndiLineInfo lineInfo = indicator.GetLineInfo(i);

			// paired lines painted with style 10 or 30 get a marker at each crossing
			if ((lineInfo._nPairPaintStyle == 10 || lineInfo._nPairPaintStyle == 30)
					&& lineInfo._nPairLineIndex >= 0
					&& lineInfo._nPairLineIndex < indicator._arrLineDatas
							.size())
			{
				// The paired line is read at the left line's positions, so it must be at least as
				// long as the left line.
				Vector<Double> vLeftLineData = indicator.GetLineData(i);
				Vector<Double> vRightLineData = indicator
						.GetLineData(lineInfo._nPairLineIndex);

				int nDataSize = vLeftLineData.size();

				// Double.MIN_VALUE is the smallest positive double and marks a missing point in
				// these lines. Starting both previous values at it means the first valid pair only
				// seeds the comparison and never yields a marker.
				double dTmpLeft = Double.MIN_VALUE;
				double dTmpRight = Double.MIN_VALUE;
				for (int j = 0; j < nDataSize; ++j)
				{
					double value0 = vLeftLineData.get(j).doubleValue();
					double value1 = vRightLineData.get(j).doubleValue();
					if (value0 != Double.MIN_VALUE
							&& dTmpLeft != Double.MIN_VALUE
							&& value1 != Double.MIN_VALUE
							&& dTmpRight != Double.MIN_VALUE)
					{
						// A crossing needs a strict change of order between the previous valid
						// pair and the current one. Left 5 over right 3, then left 2 under right
						// 4, gives a type 8 marker at index j. Equal values on either side give
						// nothing.
						if (dTmpLeft > dTmpRight && value0 < value1)
						{
							// left line crosses below the right line
							ObjectFigure objectFigure = new ObjectFigure();
							objectFigure._nFigureType = 8;
							objectFigure._nDataIndex = j;
							objectFigure._nHeight = 20;
							objectFigure._nWidth = 15;
							// The marker is placed at the paired line's value at the crossing, 20
							// high and 15 wide.
							objectFigure._dYValue = value1;
							objectFigure._nCreatedType = 1;
							indicator._arrFigureObjects.add(objectFigure);

						} else if (dTmpLeft < dTmpRight && value0 > value1)
						{
							// left line crosses above the right line
							ObjectFigure objectFigure = new ObjectFigure();
							objectFigure._nFigureType = 7;
							objectFigure._nDataIndex = j;
							objectFigure._nHeight = 20;
							objectFigure._nWidth = 15;
							objectFigure._dYValue = value1;
							objectFigure._nCreatedType = 1;
							indicator._arrFigureObjects.add(objectFigure);
						}
					}
					// The previous values update independently and skip missing points, so a gap
					// in one line is bridged by comparing against that line's last valid value.
					if (vRightLineData.get(j).doubleValue() != Double.MIN_VALUE)
						dTmpRight = vRightLineData.get(j).doubleValue();
					if (vLeftLineData.get(j).doubleValue() != Double.MIN_VALUE)
						dTmpLeft = vLeftLineData.get(j).doubleValue();
				}
			}
		}
		return bResult;
	}
	boolean ReCalcuIndicatorByDirect(TechIndicator indicator, EFPriceData data, boolean bAppend)
	{
		boolean bFind = false;

		// The loop does not stop at a match, so every entry with the same name is applied in
		// order.
		for (int i = 0; i < data._maExtDatas.size(); ++i)
		{
			String name = (String) data._maExtDataNames.get(i);

			if (name.compareTo(indicator.m_strIndiId.toString()) == 0)
			{
				Vector dataVector = (Vector) data._maExtDatas.get(i);
				Vector lineVector = (Vector) indicator.GetLineData(0);

				if (bAppend)
				{// 如果新指标数据比K线数据点少，对指标最后一点数据进行重新计算，如果kcount等于indiHistoryData.Count,
					// 则对最后一个数据进行重新计算；
					int nLast = dataVector.size() - 1; // last Data index
					int newPointCount = lineVector.size();
					int dataCount = dataVector.size();
					// Same tail update as the volume case: 5 stored points and 7 source values
					// rewrite index 4 and append indices 5 and 6.
					if (dataCount > newPointCount)
					{
						int reCalcuIndex = newPointCount - 1;
						if (reCalcuIndex >= 0)
						{
							lineVector.set(reCalcuIndex, dataVector
									.get(reCalcuIndex));
						}
						for (int j = newPointCount; j < dataCount; ++j)
						{
							lineVector.add(dataVector.get(j));
						}
					} else if (dataCount == newPointCount)
					{
						if (nLast >= 0)
							lineVector
									.set(nLast, dataVector.get(nLast));
					}
				} else
				{
					lineVector.clear();
					lineVector.addAll(dataVector);
				}
				bFind = true;
			}
		}
		if (!bFind)
		{
			// no external data for this indicator: pad every line with invalid values
			int nCurDataCount = data.GetDataSize();
			for (int i = 0; i < indicator._arrLineDatas.size(); ++i)
			{
				Vector<Double> lineVector = indicator.GetLineData(i);

				int nCurLineCount = lineVector.size();
				if (nCurDataCount > nCurLineCount)
				{
					for (int j = nCurLineCount; j < nCurDataCount; ++j)
					{
						Double dValue = Double.valueOf(Double.MIN_VALUE);
						lineVector.add(dValue);
					}
				}
			}

		}

		if (indicator._bUseDirectIndicatorMA)
		{
			if (indicator._astrVarList.size() > 1
					&& indicator._arrLineDatas.size() > 1)
			{
				Vector<Double> param0 = indicator.GetLineData(0);

				String strType = indicator._astrVarList.get(0);
				for (int i = 1; i < indicator._arrLineDatas.size(); ++i)
				{
					Vector<Double> param1 = indicator.GetLineData(i);
					if (indicator._astrVarList.size() > i)
					{
						int nL = Double.valueOf(indicator._astrVarList
								.get(i)).intValue();
						CZUtil.CalcAllMAByType(strType, param0, param1, nL);
					}
				}
			}
		}
		return true;
	}
}
