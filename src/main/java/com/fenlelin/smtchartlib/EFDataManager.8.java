package com.fenlelin.smtchartlib;
import java.util.Vector;

public class EFDataManager {
	//重算技术指标: 基于价格计算
	boolean ReCalcuIndicatorImpl2(TechIndicator indicator, EFPriceData priceData, boolean isUpdateRealTimeData) {
		double temp1, temp2, temp3, temp4;
		// Double.MIN_VALUE is the smallest positive double, not the most negative one; here it
		// marks points with no valid value, and the checks below compare against it with ==.
		final double MinDouble = Double.MIN_VALUE;
		switch(indicator.m_nIndiCalcuId) {
		case 50://50 双重EMA 变量: [目标价格][周期数] 或 [周期数]
			if(indicator._arrLineDatas.size() < 1) {
				return false;
			}
			// With two variables, the first picks the price series through CZUtil.GetTargetPrice
			// and the second is the period; with one variable, close prices are used. Either way
			// CalcAllEMA runs twice with the same period, the second pass over the first pass's
			// output.
			if(indicator._astrVarList.size() == 2) {
				//目标价格:
				Vector<Double> vecParam2 = CZUtil.GetTargetPrice(indicator._astrVarList.get(0), priceData);
				Vector<Double> vecFirstPeriodData = indicator.GetLineData(0);//结果存储在主线里
				Vector<Double> vecFirstAverageData = new Vector<Double>();
				// Parsing through Double.valueOf lets a period written as "10.0" work; a
				// non-numeric variable throws NumberFormatException.
				CZUtil.CalcAllEMA(vecParam2, vecFirstAverageData, Double.valueOf(indicator._astrVarList.get(1)).intValue());
				CZUtil.CalcAllEMA(vecFirstAverageData, vecFirstPeriodData, Double.valueOf(indicator._astrVarList.get(1)).intValue());
			}
			else if(indicator._astrVarList.size() == 1) {
				Vector<Double> vecFirstPeriodData = indicator.GetLineData(0);
				Vector<Double> vecFirstAverageData = new Vector<Double>();
				CZUtil.CalcAllEMA(priceData.afClose, vecFirstAverageData, Double.valueOf(indicator._astrVarList.get(0)).intValue());
				CZUtil.CalcAllEMA(vecFirstAverageData, vecFirstPeriodData, Double.valueOf(indicator._astrVarList.get(0)).intValue());
			}
			else {
				return false;
			}
			break;
		case 49://49 按周期合并开高低收 变量[值:周期数]
			if(indicator._astrVarList.size() < 1) {
				return false;
			}
			if(indicator._arrLineDatas.size() < 4) {
				return false;
			}
			// Splits the bars into consecutive blocks of nParamPeriod49 starting at index 0, and
			// every bar in a block gets that block's open, highest high, lowest low and last
			// close. Example: 7 bars, period 3 gives blocks 0..2, 3..5 and 6..6.
			int allPointCount49 = priceData.afClose.size();
			int nParamPeriod49 = Double.valueOf(indicator._astrVarList.get(0)).intValue();
			// This check keeps the period off zero, which would make i % nParamPeriod49 throw
			// ArithmeticException, and keeps it no larger than the data.
			if(nParamPeriod49 < 1 || nParamPeriod49 > allPointCount49) {
				return false;
			}
			Vector<Double> vecDataOpen, vecDataHigh, vecDataLow, vecDataClose;
			vecDataOpen = indicator.GetLineData(0);
			vecDataHigh = indicator.GetLineData(1);
			vecDataLow = indicator.GetLineData(2);
			vecDataClose = indicator.GetLineData(3);
			// setSize grows or truncates each line to the bar count so that set(i) below stays in
			// range.
			vecDataOpen.setSize(allPointCount49);
			vecDataHigh.setSize(allPointCount49);
			vecDataLow.setSize(allPointCount49);
			vecDataClose.setSize(allPointCount49);
			temp1 = temp2 = temp3 = temp4 = 0.0f;
			for(int i = 0; i < allPointCount49; i ++) {
				// The four values are computed only at a block's first index and repeated for the
				// rest of it, so early bars in a block already show the block's final close.
				if(i % nParamPeriod49 == 0) {
					int sectionEndIndex = i + nParamPeriod49 - 1;
					// This clamps the last block to the data end. Example: 7 bars, period 3, at
					// i=6: 6+3 >= 7, so the end index becomes 6.
					if(i + nParamPeriod49 >= allPointCount49) {
						sectionEndIndex = allPointCount49 - 1;
					}
					//新一组:
					temp1 = priceData.afOpen.get(i);
					temp2 = CZUtil.GetMaxValue(priceData.afHigh, i, sectionEndIndex);
					temp3 = CZUtil.GetMinValue(priceData.afLow, i, sectionEndIndex);
					temp4 = priceData.afClose.get(sectionEndIndex);
				}
				vecDataOpen.set(i, temp1);
				vecDataHigh.set(i, temp2);
				vecDataLow.set(i, temp3);
				vecDataClose.set(i, temp4);
			}
			break;
		case 51://51 最高价与最低价的中间值 无变量
			if(indicator._arrLineDatas.size() < 1) {
				return false;
			}
			
			Vector<Double> vecLineData4_0 = indicator.GetLineData(0);
			CZUtil.CalcAllMiddle(priceData.afHigh, priceData.afLow, vecLineData4_0);
			break;
		case 52:// 52 距周期内最高/最低点的位置 变量: [值:周期数]
			if(indicator._astrVarList.size() < 1) {
				return false;
			}
			if(indicator._arrLineDatas.size() < 2) {
				return false;
			}
			final double final_double_100 = 100.0;
			Vector<Double> vecLineData52_0 = indicator.GetLineData(0);
			Vector<Double> vecLineData52_1 = indicator.GetLineData(1);
			int nParamPeriodIndex52 = Double.valueOf(indicator._astrVarList.get(0)).intValue();
			int allPointCount52 = priceData.afClose.size();
			vecLineData52_0.setSize(allPointCount52);
			vecLineData52_1.setSize(allPointCount52);
			
			//前n+1点为无效点:
			for(int i = 0; i < Math.min(allPointCount52, nParamPeriodIndex52 + 1); i++) {
				vecLineData52_0.set(i, MinDouble);
				vecLineData52_1.set(i, MinDouble);
			}
			
			// With no more bars than the period, no full window exists; every point stays invalid
			// and the case still reports success.
			if(allPointCount52 <= nParamPeriodIndex52) {
				return true;
			}
			
			int temp52_1 = 0, temp52_2 = 0;
			//找不到新的极值时沿用上一个位置
			int indexHigh = 0, indexLow = 0;
			for(int i = nParamPeriodIndex52; i < allPointCount52; i++) {
				double dHigh = MinDouble;
				double dLow = Double.MAX_VALUE;
				
				for(int j = i - nParamPeriodIndex52; j <= i; j++) {
					double thisData = priceData.afHigh.get(j);
					// The strict > keeps the earliest bar among equal highs, which gives a lower
					// score than a later tie would; the low search at 125 behaves the same way.
					if(thisData > dHigh) {
						dHigh = thisData;
						indexHigh = j;
					}
				}
				temp52_1 = i - indexHigh;
				vecLineData52_0.set(i, (nParamPeriodIndex52 - temp52_1) / (double)nParamPeriodIndex52 * final_double_100);
				
				for(int j = i - nParamPeriodIndex52; j <= i; j++) {
					double thisData = priceData.afLow.get(j);
					if(thisData < dLow) {
						dLow = thisData;
						indexLow = j;
					}
				}
				temp52_2 = i - indexLow;
				vecLineData52_1.set(i, (nParamPeriodIndex52 - temp52_2) / (double)nParamPeriodIndex52 * final_double_100);
			}
			break;
		case 53:// 53 无变量
			if(indicator._arrLineDatas.size() < 1) {
				return false;
			}
			Vector<Double> vecLineData53_0 = indicator.GetLineData(0);
			CZUtil.CalcAllOBP(priceData.afClose, vecLineData53_0);
			break;
		case 54:// 54 累计振动值 无变量
			if(indicator._arrLineDatas.size() < 1) {
				return false;
			}
			Vector<Double> vecLineData54_0 = indicator.GetLineData(0);
			// Builds a running sum in which each bar from index 1 adds (open - previous close)
			// divided by the largest of high - previous close, previous close - low, and high -
			// low. Example: previous close 10, bar O 10.5 H 11 L 9.8 gives ranges 1.0, 0.2 and
			// 1.2, so the sum grows by 0.5/1.2 ≈ 0.417.
			int allPointCount54 = priceData.afClose.size();
			vecLineData54_0.setSize(allPointCount54);
			// With no bars, setSize(0) has already emptied the line, and there is no first bar to
			// read.
			if(allPointCount54 == 0) {
				return true;
			}
			// Bar 0 has no previous close, so it gets the invalid marker. When getCompanyId()
			// returns 5, the sum is instead seeded with open/high of bar 0, and that seed carries
			// into every later value.
			vecLineData54_0.set(0, MinDouble);
			double lastDataClose = priceData.afClose.get(0);
			double sumSwing = 0.0f;
			if(getCompanyId() == 5) {
				sumSwing = priceData.afOpen.get(0) / priceData.afHigh.get(0);
				vecLineData54_0.set(0, sumSwing);
			}
			for(int i = 1; i < allPointCount54; i ++) {
				double curOpen = priceData.afOpen.get(i);
				double curHigh = priceData.afHigh.get(i);
				double curLow = priceData.afLow.get(i);
				double curClose = priceData.afClose.get(i);
				double rangeFromLastClose = Math.max(curHigh - lastDataClose, lastDataClose - curLow);
				double rangeHighLow = curHigh - curLow;
				double maxRange = Math.max(rangeFromLastClose, rangeHighLow);
				// A bar whose three ranges are all zero adds nothing and repeats the previous sum.
				if(maxRange != 0.0f) {
					sumSwing += (curOpen - lastDataClose) / maxRange;
				}
				vecLineData54_0.set(i, sumSwing);
				// This is updated only after the bar is written, so the next bar is measured
				// against this bar's close.
				lastDataClose = curClose;
			}
			break;
		case 55://55 随机相对强弱指标(StochRSI)
			//变量-> 1: RSI周期数 2: K周期数
			if(indicator._astrVarList.size() < 2) {
				return false;
			}
			if(indicator._arrLineDatas.size() < 1) {
				return false;
			}
			// The first variable is the RSI period and the second is the window for the lowest and
			// highest RSI. The output is -(RSI - low)/(high - low). Example: RSI 60, low 40, high
			// 80 gives -0.5.
			int RSIparam = Double.valueOf(indicator._astrVarList.get(0)).intValue();
			int KparamPeriod = Double.valueOf(indicator._astrVarList.get(1)).intValue();
			Vector<Double> vecLineData55_0 = indicator.GetLineData(0);//StochRSI
			
			Vector<Double> vecRSI = new Vector<Double>();
			Vector<Double> vecStochRSILow = new Vector<Double>();
			Vector<Double> vecStochRSIHigh = new Vector<Double>();
			int allPointCount = priceData.afClose.size();
			vecLineData55_0.setSize(allPointCount);
			CZUtil.CalcAllRSI(priceData.afClose, vecRSI, RSIparam);
			
			CZUtil.CalcAllLowest(vecRSI, vecStochRSILow, KparamPeriod);
			CZUtil.CalcAllHighest(vecRSI, vecStochRSIHigh, KparamPeriod);
			
			// temp1 starts as the invalid marker, so bars before the first usable value stay
			// invalid. After that, invalid or flat windows repeat the last value.
			temp1 = MinDouble;
			for(int i = 0; i < allPointCount; i ++) {
				// This assumes CalcAllRSI, CalcAllLowest and CalcAllHighest each filled at least
				// allPointCount entries; a shorter vector makes get(i) throw.
				double StockRSI = vecRSI.get(i);
				double StockRSILow = vecStochRSILow.get(i);
				double StockRSIHigh = vecStochRSIHigh.get(i);

				if(StockRSI == MinDouble || StockRSILow == MinDouble || StockRSIHigh == MinDouble) {
					//无效数据: 沿用上一个值
				}
				else if(StockRSIHigh == StockRSILow) {
					//最高等于最低: 沿用上一个值
				}
				else {
					temp1 = -1 * ((StockRSI - StockRSILow) / (StockRSIHigh - StockRSILow));
				}
				vecLineData55_0.set(i, temp1);
			}
			break;
		case 56:// 56 标准离差(Std) 变量: [值:周期数]
			if(indicator._astrVarList.size() < 1) {
				return false;
			}
			if(indicator._arrLineDatas.size() < 1) {
				return false;
			}
			// The period is passed to CalcAllStdDeviation with a multiplier of 1.0 and is not
			// range-checked here.
			int nPeriod56 = Double.valueOf(indicator._astrVarList.get(0)).intValue();
			Vector<Double> vecLineData56_0 = indicator.GetLineData(0);
			
			CZUtil.CalcAllStdDeviation(priceData.afClose, vecLineData56_0, nPeriod56, 1.0);
			break;
		}
		return true;
	}
	boolean ReCalcuIndicatorOHLC(TechIndicator indicator, EFPriceData priceData, boolean isUpdateRealTimeData) {
		double temp1, temp2;
		Vector<Double> vecDataOpen, vecDataHigh, vecDataLow, vecDataClose;
		vecDataOpen = indicator.GetLineData(0);
		vecDataHigh = indicator.GetLineData(1);
		vecDataLow = indicator.GetLineData(2);
		vecDataClose = indicator.GetLineData(3);
		if(isUpdateRealTimeData) {
			final int allPointCount = priceData.afOpen.size();
			// The incremental path assumes the lines already mirror the earlier price data, so
			// only the tail needs work.
			int allPointCountOld = vecDataOpen.size();
			int nLastUpdateDataIndex = allPointCount - 1;
			
			// When new bars arrive, the last old bar is rewritten first because it may have
			// changed before the new bar began, then the new bars are appended. Example: old size
			// 100, new size 102 sets index 99 and adds 100 and 101.
			if(allPointCount > allPointCountOld) {
				//更新旧数据:
				if(allPointCountOld - 1 >= 0) {
					vecDataOpen.set(allPointCountOld - 1, priceData.afOpen.get(allPointCountOld - 1));
					vecDataHigh.set(allPointCountOld - 1, priceData.afHigh.get(allPointCountOld - 1));
					vecDataLow.set(allPointCountOld - 1, priceData.afLow.get(allPointCountOld - 1));
					vecDataClose.set(allPointCountOld - 1, priceData.afClose.get(allPointCountOld - 1));
				}

				//加入新数据:
				for(int n = allPointCountOld; n < allPointCount; n ++) {
					vecDataOpen.add(priceData.afOpen.get(n));
					vecDataHigh.add(priceData.afHigh.get(n));
					vecDataLow.add(priceData.afLow.get(n));
					vecDataClose.add(priceData.afClose.get(n));
				}
			}
			else if(allPointCount == allPointCountOld) {
				if(nLastUpdateDataIndex >= 0) {
					vecDataOpen.set(nLastUpdateDataIndex, priceData.afOpen.get(nLastUpdateDataIndex));
					vecDataHigh.set(nLastUpdateDataIndex, priceData.afHigh.get(nLastUpdateDataIndex));
					vecDataLow.set(nLastUpdateDataIndex, priceData.afLow.get(nLastUpdateDataIndex));
					vecDataClose.set(nLastUpdateDataIndex, priceData.afClose.get(nLastUpdateDataIndex));
				}
			}
		}
		else {
			//完整数据重设:
			vecDataOpen.clear();
			vecDataHigh.clear();
			vecDataLow.clear();
			vecDataClose.clear();
			
			vecDataOpen.addAll(priceData.afOpen);
			vecDataHigh.addAll(priceData.afHigh);
			vecDataLow.addAll(priceData.afLow);
			vecDataClose.addAll(priceData.afClose);
		}
		
		// This is set before the switch because the sizing below passes it to GetRoundDownValue.
		indicator._nPointCount = priceData._nPointCount;
		// Returning on empty data here also keeps GetMinMax from being called with an end index of
		// -1.
		if(priceData.afClose.size() > 0) {
			//需要计算
		} else {
			return true;
		}

		// Chart types not listed below get only the line copies.
		switch(indicator._nChartDrawType) {
		case 13:
			//收盘价与成交量
			indicator._afSpecChartXIndexList.setSize(priceData.afClose.size());
			for(int i = 0; i < priceData.afClose.size(); i ++) {
				indicator._afSpecChartXIndexList.set(i, i);
			}
			
			indicator._afSpecChartTopValue.clear();
			indicator._afSpecChartTopValue.addAll(vecDataClose);

			indicator._afSpecChartBottomValue.clear();
			indicator._afSpecChartBottomValue.addAll(priceData.afVol);
			
			break;
		case 6:
		case 7:
			//Kagi
			indicator.GetMinMax(0, priceData.afClose.size() - 1);
			temp1 = indicator.maxTemp - indicator.minTemp;
			if(temp1 > 0.0 && indicator.maxTemp != Double.MAX_VALUE) {
				if(indicator._abSpecChartValueParamIsPercent.get(indicator._nChartDrawType)) {
					if(indicator._afSpecChartValueParamRate.get(indicator._nChartDrawType) > 0.0) {
						indicator._fCaluedSpecValue = (indicator.maxTemp - indicator.minTemp) * (indicator._afSpecChartValueParamRate.get(indicator._nChartDrawType) * 0.01);
					} else {
						indicator._fCaluedSpecValue = (indicator.maxTemp - indicator.minTemp) * CZUtil.GetPriceSpecChartDefautRateParam(indicator._nChartDrawType) * 0.01;
					}
				} else {
					indicator._fCaluedSpecValue = indicator._afSpecChartValueParamPrice.get(indicator._nChartDrawType);
				}

				// The value is kept between 0.5% and 50% of the range, and an unset or
				// non-positive value falls back to the default rate. Example: range 50, value 0.1
				// is below 0.25, so it becomes GetStepValue(0.25).
				if(indicator._fCaluedSpecValue == Double.MIN_VALUE || indicator._fCaluedSpecValue <= 0.0) {
					indicator._fCaluedSpecValue = (indicator.maxTemp - indicator.minTemp) * CZUtil.GetPriceSpecChartDefautRateParam(indicator._nChartDrawType) * 0.01;
					indicator._fCaluedSpecValue = MathUtil.GetStepValue(indicator._fCaluedSpecValue);
				} else if(indicator._fCaluedSpecValue < 0.005 * (indicator.maxTemp - indicator.minTemp)) {
					indicator._fCaluedSpecValue = MathUtil.GetStepValue(0.005 * (indicator.maxTemp - indicator.minTemp));
				} else if(indicator._fCaluedSpecValue > 0.5 * (indicator.maxTemp - indicator.minTemp)) {
					indicator._fCaluedSpecValue = MathUtil.GetDownStepValue(0.5 * (indicator.maxTemp - indicator.minTemp));
				}
				
				// A set _dMinYStepValue acts as a floor on the computed value.
				if(indicator._dMinYStepValue != Double.MIN_VALUE) {
					if(indicator._dMinYStepValue > indicator._fCaluedSpecValue) {
						indicator._fCaluedSpecValue = indicator._dMinYStepValue;
					}
				}
				
				// The negated >= test also rejects NaN.
				if(indicator._fCaluedSpecValue == Double.MIN_VALUE || !(indicator._fCaluedSpecValue >= 0.0))
					break;
				
				// The rounded value is used only if it stays positive, so rounding down to 0 never
				// replaces a usable amount.
				temp2 = CZUtil.GetRoundDownValue(indicator._fCaluedSpecValue, indicator._nPointCount);
				if(temp2 > 0.0) {
					indicator._fCaluedSpecValue = temp2;
				}
				// This records the amount as a percent of the range. Example: 1.0 over range 50
				// gives 2.
				indicator._fCaluedSpecRate = indicator._fCaluedSpecValue / temp1 * 100.0f;
				
				CZUtil.CalcKagiSwing(priceData.afClose, indicator._afSpecChartXIndexList, indicator._afSpecChartBottomValue, indicator._fCaluedSpecValue);
			} else {
				break;
			}
			break;
		case 5:
			//点数图
				indicator.GetMinMax(0, priceData.afClose.size() - 1);
				temp1 = indicator.maxTemp - indicator.minTemp;
				if(temp1 > 0.0 && indicator.maxTemp != Double.MAX_VALUE) {
					
					if(indicator._abSpecChartValueParamIsPercent.get(indicator._nChartDrawType)) {
						if(indicator._afSpecChartValueParamRate.get(indicator._nChartDrawType) != Double.MIN_VALUE
								&& indicator._afSpecChartValueParamRate.get(indicator._nChartDrawType) > 0.0) {
							indicator._fCaluedSpecValue = (indicator.maxTemp - indicator.minTemp) * (indicator._afSpecChartValueParamRate.get(indicator._nChartDrawType) * 0.01);
						} else {
							indicator._fCaluedSpecValue = (indicator.maxTemp - indicator.minTemp) * CZUtil.GetPriceSpecChartDefautRateParam(indicator._nChartDrawType) * 0.01;
						}
					} else {
						indicator._fCaluedSpecValue = indicator._afSpecChartValueParamPrice.get(indicator._nChartDrawType);
					}

					if(indicator._fCaluedSpecValue == Double.MIN_VALUE || indicator._fCaluedSpecValue <= 0.0) {
						indicator._fCaluedSpecValue = (indicator.maxTemp - indicator.minTemp) * CZUtil.GetPriceSpecChartDefautRateParam(indicator._nChartDrawType) * 0.01;
						indicator._fCaluedSpecValue = MathUtil.GetStepValue(indicator._fCaluedSpecValue);
					} else if(indicator._fCaluedSpecValue < 0.005 * (indicator.maxTemp - indicator.minTemp)) {
						indicator._fCaluedSpecValue = MathUtil.GetStepValue(0.005 * (indicator.maxTemp - indicator.minTemp));
					} else if(indicator._fCaluedSpecValue > 0.5 * (indicator.maxTemp - indicator.minTemp)) {
						indicator._fCaluedSpecValue = MathUtil.GetDownStepValue(0.5 * (indicator.maxTemp - indicator.minTemp));
					}
					
					if(indicator._dMinYStepValue != Double.MIN_VALUE) {
						if(indicator._dMinYStepValue > indicator._fCaluedSpecValue) {
							indicator._fCaluedSpecValue = indicator._dMinYStepValue;
						}
					}
					
					indicator._nCaluedSpecCount = indicator._anSpecChartCountParam.get(indicator._nChartDrawType);
					if(indicator._nCaluedSpecCount <= 0 || indicator._nCaluedSpecCount > 1000) {
						indicator._nCaluedSpecCount = 3;
					}
					
					if(indicator._fCaluedSpecValue == Double.MIN_VALUE || !(indicator._fCaluedSpecValue >= 0.0))
						break;
					
					temp2 = CZUtil.GetRoundDownValue(indicator._fCaluedSpecValue, indicator._nPointCount);
					if(temp2 > 0.0) {
						indicator._fCaluedSpecValue = temp2;
					}
					indicator._fCaluedSpecRate = indicator._fCaluedSpecValue / temp1 * 100.0f;
					
					CZUtil.CalcPNF(priceData.afClose, indicator._afSpecChartXIndexList, indicator._afSpecChartBottomValue, indicator._afSpecChartTopValue, 
						indicator._nCaluedSpecCount, indicator._fCaluedSpecValue);
					
				} else {
					break;
				}
			break;
		case 8:
				//计算砖宽
				indicator.GetMinMax(0, priceData.afClose.size() - 1);
				temp1 = indicator.maxTemp - indicator.minTemp;
				if(temp1 > 0.0 && indicator.maxTemp != Double.MAX_VALUE) {
					if(indicator._abSpecChartValueParamIsPercent.get(indicator._nChartDrawType)) {
						if(indicator._afSpecChartValueParamRate.get(indicator._nChartDrawType) > 0.0) {
							indicator._fCaluedSpecValue = (indicator.maxTemp - indicator.minTemp) * (indicator._afSpecChartValueParamRate.get(indicator._nChartDrawType) * 0.01);
						} else {
							indicator._fCaluedSpecValue = (indicator.maxTemp - indicator.minTemp) * CZUtil.GetPriceSpecChartDefautRateParam(indicator._nChartDrawType) * 0.01;
						}
					} else {
						indicator._fCaluedSpecValue = indicator._afSpecChartValueParamPrice.get(indicator._nChartDrawType);
					}

					if(indicator._fCaluedSpecValue == Double.MIN_VALUE || indicator._fCaluedSpecValue <= 0.0) {
						indicator._fCaluedSpecValue = (indicator.maxTemp - indicator.minTemp) * CZUtil.GetPriceSpecChartDefautRateParam(indicator._nChartDrawType) * 0.01;
						indicator._fCaluedSpecValue = MathUtil.GetStepValue(indicator._fCaluedSpecValue);
					} else if(indicator._fCaluedSpecValue < 0.005 * (indicator.maxTemp - indicator.minTemp)) {
						indicator._fCaluedSpecValue = MathUtil.GetStepValue(0.005 * (indicator.maxTemp - indicator.minTemp));
					} else if(indicator._fCaluedSpecValue > 0.5 * (indicator.maxTemp - indicator.minTemp)) {
						indicator._fCaluedSpecValue = MathUtil.GetDownStepValue(0.5 * (indicator.maxTemp - indicator.minTemp));
					}
					
					if(indicator._dMinYStepValue != Double.MIN_VALUE) {
						if(indicator._dMinYStepValue > indicator._fCaluedSpecValue) {
							indicator._fCaluedSpecValue = indicator._dMinYStepValue;
						}
					}
					
					if(indicator._fCaluedSpecValue == Double.MIN_VALUE || !(indicator._fCaluedSpecValue >= 0.0))
						break;
					
					temp2 = CZUtil.GetRoundDownValue(indicator._fCaluedSpecValue, indicator._nPointCount);
					if(temp2 > 0.0) {
						indicator._fCaluedSpecValue = temp2;
					}
					indicator._fCaluedSpecRate = indicator._fCaluedSpecValue / temp1 * 100.0f;
					
					CZUtil.CalcRenko(priceData.afClose, indicator._afSpecChartXIndexList, indicator._afSpecChartBottomValue, indicator._afSpecChartTopValue, indicator._fCaluedSpecValue);
					//计算线数据
					if(indicator._arrLineDatas.size() == 7) {
						Vector<Double> vecLineData4 = indicator._arrLineDatas.get(4);
						Vector<Double> vecLineData5 = indicator._arrLineDatas.get(5);
						Vector<Double> vecLineData6 = indicator._arrLineDatas.get(6);
						CZUtil.CalcAllSMA(indicator._afSpecChartBottomValue, vecLineData4, Double.valueOf(indicator._astrVarList.get(0)).intValue());
						CZUtil.CalcAllSMA(indicator._afSpecChartBottomValue, vecLineData5, Double.valueOf(indicator._astrVarList.get(1)).intValue());
						CZUtil.CalcAllSMA(indicator._afSpecChartBottomValue, vecLineData6, Double.valueOf(indicator._astrVarList.get(2)).intValue());
					}
				} else {
					break;
				}
			break;
		case 4:
			//三线突破
			indicator._nCaluedSpecCount = indicator._anSpecChartCountParam.get(indicator._nChartDrawType);
			if(indicator._nCaluedSpecCount <= 0 || indicator._nCaluedSpecCount > 1000) {
				indicator._nCaluedSpecCount = 3;
			}
			CZUtil.Calc3LineBreak(priceData.afClose, indicator._afSpecChartXIndexList, indicator._afSpecChartBottomValue, indicator._afSpecChartTopValue, 
					indicator._nCaluedSpecCount);
			break;
		case 9:
			//收盘价与成交量的移动平均
			indicator._afSpecChartXIndexList.setSize(priceData.afClose.size());
			for(int i = 0; i < priceData.afClose.size(); i ++) {
				indicator._afSpecChartXIndexList.set(i, i);
			}
			indicator._nCaluedSpecCount = indicator._anSpecChartCountParam.get(indicator._nChartDrawType);
			if(indicator._nCaluedSpecCount <= 0 || indicator._nCaluedSpecCount > 1000) {
				indicator._nCaluedSpecCount = 25;
			}
			
			CZUtil.CalcAllSMA(vecDataClose, indicator._afSpecChartTopValue, indicator._nCaluedSpecCount);
			CZUtil.CalcAllSMA(priceData.afVol, indicator._afSpecChartBottomValue, indicator._nCaluedSpecCount);
			break;
		}

		return true;
	}
}
