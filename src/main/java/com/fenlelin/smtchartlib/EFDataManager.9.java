/*
 * Recomputes the signal lines of a technical indicator from a price data sheet.
 * ReCalcuSignalIndicator picks a branch by an exact, case-sensitive match on the indicator id and
 * reads that branch's numeric parameters from the indicator's variable list. It then builds
 * intermediate series from the close, high and low vectors of EFPriceData through a chain of
 * CZUtil calls. Finally it passes the indicator's first two line vectors, together with the
 * computed series, to CalcuCrossSignal or CalcuOverUnerSignal. Each chain writes into freshly
 * created vectors, so every step must run after the step whose output it reads.
 */
package com.fenlelin.smtchartlib;
import java.util.Vector;

/**-----------------------------------------------------------------------------
 * 기술지표의 데이터를 관리한다.
 *
 *--------------------------------------------------------------------------*/
public class EFDataManager {

	/**-----------------------------------------------------------------------------
	 * 신호 기술지표를 갱신한다.
	 *
	 * @param	maIndicator	기술지표
	 * @param	data		    데이터 시트
	 * @param	bChgData	    데이터 변경 여부
	 * @return	[True|False]
	 *--------------------------------------------------------------------------*/
  	boolean ReCalcuSignalIndicator(TechIndicator maIndicator, EFPriceData data, boolean bChgData) {

    // 골든, 데드크로스 분석(SMA)
      if ( maIndicator.m_strIndiId.toString().compareTo( "GoldenDeadCross" ) == 0 ) {

        // Every branch checks its parameter count before any get(), because reading a missing
        // index would throw. This branch needs two periods.
        if ( maIndicator._astrVarList.size() < 2)
        return false;

        // Each parameter is converted to double and then truncated toward zero, so an entry of 5.9
        // becomes a period of 5.
        int nParam1 = Double.valueOf(maIndicator._astrVarList.get(0)).intValue();
        int nParam2 = Double.valueOf(maIndicator._astrVarList.get(1)).intValue();

        // The indicator must already hold at least two line vectors. Its first two lines are
        // handed on to the signal routine.
        if ( maIndicator._arrLineDatas.size() < 2 )
        return false;

        // GetLineData(0) and GetLineData(1) form the first pair of arguments to the signal
        // routine. The two averages built below form the second pair, in the same order.
        Vector<Double> vctFastDatas = maIndicator.GetLineData(0);
        Vector<Double> vctSlowDatas = maIndicator.GetLineData(1);

        Vector<Double> vctFastSMA = new Vector<Double>();
        Vector<Double> vctSlowSMA = new Vector<Double>();

        // Both averages are taken over closing prices only. Which one is fast and which is slow
        // depends only on argument position, so swapping the two parameters swaps their roles.
        CZUtil.CalcAllSMA(data.afClose, vctFastSMA, nParam1);
        CZUtil.CalcAllSMA(data.afClose, vctSlowSMA, nParam2);

        CalcuCrossSignal(vctFastDatas, vctSlowDatas, vctFastSMA, vctSlowSMA);
      }
    // 골든, 데드크로스 분석(EMA)
      else if ( maIndicator.m_strIndiId.toString().compareTo( "GoldenDeadCrossEMA" ) == 0 ) {

        // The parameter layout matches the branch above: index 0 feeds the first average and index
        // 1 feeds the second.
        if ( maIndicator._astrVarList.size() < 2)
        return false;

        int nParam1 = Double.valueOf(maIndicator._astrVarList.get(0)).intValue();
        int nParam2 = Double.valueOf(maIndicator._astrVarList.get(1)).intValue();

        if ( maIndicator._arrLineDatas.size() < 2)
        return false;

        Vector<Double> vctFastDatas = maIndicator.GetLineData(0);
        Vector<Double> vctSlowDatas = maIndicator.GetLineData(1);

        // These vectors keep their SMA names but are filled by CalcAllEMA. The averaging call is
        // the only difference from the branch above.
        Vector<Double> vctFastSMA = new Vector<Double>();
        Vector<Double> vctSlowSMA = new Vector<Double>();

        CZUtil.CalcAllEMA(data.afClose, vctFastSMA, nParam1);
        CZUtil.CalcAllEMA(data.afClose, vctSlowSMA, nParam2);

        CalcuCrossSignal(vctFastDatas, vctSlowDatas, vctFastSMA, vctSlowSMA);
      }
    // 조합전략은 여기서 계산하지 않는다.
      else if ( maIndicator.m_strIndiId.toString().compareTo( "SumStrategy" ) == 0 ) {
        // Combined strategies are rejected with false before any line is read. They must be
        // computed somewhere other than this method.
        return false;
      }
    // 포물선 분석
      else if ( maIndicator.m_strIndiId.toString().compareTo( "Parabolic" ) == 0 ) {

        if ( maIndicator._astrVarList.size() < 2)
        return false;

        if ( maIndicator._arrLineDatas.size() < 2)
        return false;

        Vector<Double> vctFastDatas = maIndicator.GetLineData(0);
        Vector<Double> vctSlowDatas = maIndicator.GetLineData(1);;

        Vector<Double> vctSAR = new Vector<Double>();

        // Both parameters are passed as doubles without truncation, unlike the period parameters
        // in other branches. Fractional values therefore reach CalcAllParabolicSar unchanged.
        CZUtil.CalcAllParabolicSar(data.afClose, data.afHigh, data.afLow, vctSAR, Double.valueOf(maIndicator._astrVarList.get(0)), Double.valueOf(maIndicator._astrVarList.get(1)));
        // The close vector itself is the first compared series and the SAR is the second, so no
        // separate average is built here.
        CalcuCrossSignal(vctFastDatas, vctSlowDatas, data.afClose, vctSAR);
      }
    // 스토캐스틱(Fast/Slow)분석
    		else if ( maIndicator.m_strIndiId.toString().compareTo( "StochasticsK_D" ) == 0 ) {

    			// Index 0 is the high/low lookback, index 1 is the smoothing period for K and
    			// index 2 is the smoothing period for D.
    			if ( maIndicator._astrVarList.size() < 3)
    				return false;

        if ( maIndicator._arrLineDatas.size() < 2)
            return false;

    			Vector<Double> vctK  = maIndicator.GetLineData(0);
    			Vector<Double> vctD  = maIndicator.GetLineData(1);

    			Vector<Double> vctSlow_K = new Vector<Double>();
    			Vector<Double> vctSlow_D = new Vector<Double>();

    			Vector<Double> vctFastSto = new Vector<Double>();
    			Vector<Double> vctFastStoLine2 = new Vector<Double>();
    			Vector<Double> vctFastStoKd = new Vector<Double>();
    			Vector<Double> vctFastStoKd2 = new Vector<Double>();
    			Vector<Double> vctFastStoLinePercent = new Vector<Double>();

    			// The lowest low and the highest high use the same lookback. Both must be filled
    			// before the subtractions below read them.
    			CZUtil.CalcAllLowest(data.afLow, vctFastStoLine2, Double.valueOf(maIndicator._astrVarList.get(0)).intValue());
    			CZUtil.CalcAllHighest(data.afHigh, vctFastStoKd, Double.valueOf(maIndicator._astrVarList.get(0)).intValue());

    			// The first subtraction takes the close minus the lowest low. The second takes the
    			// highest high minus the lowest low. CalcAllPercent then relates the first result
    			// to the second.
    			CZUtil.CalcAllMinus(data.afClose, vctFastStoLine2, vctFastSto);
    			CZUtil.CalcAllMinus(vctFastStoKd, vctFastStoLine2, vctFastStoKd2);
    			CZUtil.CalcAllPercent(vctFastSto, vctFastStoKd2, vctFastStoLinePercent);
    			// Slow K is an EMA of that percentage, and slow D is an EMA of slow K. D therefore
    			// depends on K and must be computed after it.
    			CZUtil.CalcAllEMA(vctFastStoLinePercent, vctSlow_K, Double.valueOf(maIndicator._astrVarList.get(1)).intValue());
    			CZUtil.CalcAllEMA(vctSlow_K, vctSlow_D, Double.valueOf(maIndicator._astrVarList.get(2)).intValue());

    			CalcuCrossSignal(vctK, vctD, vctSlow_K, vctSlow_D);
        }
    // WilliamsR 분석
    		else if ( maIndicator.m_strIndiId.toString().compareTo( "WilliamsR" ) == 0 ) {

    			// Index 0 is the lookback. Indexes 1 and 2 are thresholds, and they are truncated
    			// to int before they reach CalcuOverUnerSignal.
    			if ( maIndicator._astrVarList.size() < 3)
    				return false;

        if ( maIndicator._arrLineDatas.size() < 2)
            return false;

    			Vector<Double> vctSignalR = maIndicator.GetLineData(0);
    			Vector<Double> vctSignalMinus = maIndicator.GetLineData(1);

    			Vector<Double> vctSignalWilliams = new Vector<Double>();

    			Vector<Double> vctSignalR2 = new Vector<Double>();

    			Vector<Double> vctSignalVar1 = new Vector<Double>();

    			Vector<Double> vctSignalMinus2 = new Vector<Double>();
    			Vector<Double> vctSignalVar = new Vector<Double>();
    			Vector<Double> vctSignalDivide = new Vector<Double>();

    			CZUtil.CalcAllLowest(data.afLow, vctSignalVar, Double.valueOf(maIndicator._astrVarList.get(0)).intValue());
    			CZUtil.CalcAllHighest(data.afHigh, vctSignalR2, Double.valueOf(maIndicator._astrVarList.get(0)).intValue());

    			// The numerator is the highest high minus the close, and the denominator is the
    			// highest high minus the lowest low. Their quotient is scaled by -100. With a high
    			// of 110 and a low of 100, a close of 100 gives (10/10)·-100 = -100, and a close
    			// of 110 gives 0.
    			CZUtil.CalcAllMinus(vctSignalR2, data.afClose, vctSignalVar1);
    			CZUtil.CalcAllMinus(vctSignalR2, vctSignalVar, vctSignalMinus2);

    			CZUtil.CalcAllDivide(vctSignalVar1, vctSignalMinus2, vctSignalDivide);
    			CZUtil.CalcAllMulti(vctSignalDivide, vctSignalWilliams, -100.0);

    			CalcuOverUnerSignal(vctSignalR, vctSignalMinus, vctSignalWilliams, Double.valueOf(maIndicator._astrVarList.get(1)).intValue(), Double.valueOf(maIndicator._astrVarList.get(2)).intValue());
    		}
    // 이격도 분석
    		else if ( maIndicator.m_strIndiId.toString().compareTo( "Disparity" ) == 0 ) {

    			// Index 0 is the moving-average period. The thresholds at indexes 1 and 2 stay
    			// doubles here, so fractional bounds are kept.
    			if ( maIndicator._astrVarList.size() < 3)
    				return false;

        if ( maIndicator._arrLineDatas.size() < 2)
            return false;

    			Vector<Double> vctSignalDisparity = maIndicator.GetLineData(0);
    			Vector<Double> vctSignalIn = maIndicator.GetLineData(1);


    			Vector<Double> vctSignalVar = new Vector<Double>();

    			Vector<Double> vctSignalDisparity2 = new Vector<Double>();

    			// CalcAllPercent relates the close prices to their own SMA, and the result is
    			// compared against the two thresholds.
    			CZUtil.CalcAllSMA(data.afClose, vctSignalVar, Double.valueOf(maIndicator._astrVarList.get(0)).intValue());
    			CZUtil.CalcAllPercent(data.afClose, vctSignalVar, vctSignalDisparity2);

    			CalcuOverUnerSignal(vctSignalDisparity, vctSignalIn, vctSignalDisparity2, Double.valueOf(maIndicator._astrVarList.get(1)), Double.valueOf(maIndicator._astrVarList.get(2)));
        }
    // CCI 단순 과매수, 과매도 분석
    		else if ( maIndicator.m_strIndiId.toString().compareTo( "CCIOverSoldOverBought" ) == 0 ) {

    			// Index 0 is the CCI period, which is shared by the SMA and the mean deviation so
    			// that both cover the same window. Indexes 1 and 2 are the thresholds.
    			if ( maIndicator._astrVarList.size() < 3)
    				return false;

        if ( maIndicator._arrLineDatas.size() < 2)
            return false;

    			Vector<Double> vctSignalCCI = maIndicator.GetLineData(0);
    			Vector<Double> vctSignalCCIOut = maIndicator.GetLineData(1);

    			Vector<Double> vctCCILine = new Vector<Double>();
    			Vector<Double> vctSignalLine = new Vector<Double>();
    			Vector<Double> vctSignalR = new Vector<Double>();
    			Vector<Double> vctSignalMinus = new Vector<Double>();

    			int nPeriod = Double.valueOf(maIndicator._astrVarList.get(0)).intValue();

    			// The typical-price series from high, low and close must be built first, because
    			// the SMA, the mean deviation and the CCI line all read it.
    			CZUtil.CalcAllMean3(data.afHigh, data.afLow, data.afClose, vctSignalLine);
    			CZUtil.CalcAllSMA(vctSignalLine, vctSignalR, nPeriod);
    			CZUtil.CalcAllMeanDev(vctSignalLine, vctSignalR, vctSignalMinus, nPeriod);
    			// 0.015 is the conventional CCI scaling constant. It is passed as a literal and is
    			// not taken from the indicator's parameters.
    			CZUtil.CalcAllCCILine(vctSignalLine, vctSignalR, vctSignalMinus, vctCCILine, 0.015);

    			CalcuOverUnerSignal(vctSignalCCI, vctSignalCCIOut, vctCCILine, Double.valueOf(maIndicator._astrVarList.get(1)), Double.valueOf(maIndicator._astrVarList.get(2)));
    		}
    // CCI BASE 분석
    		else if ( maIndicator.m_strIndiId.toString().compareTo( "CCIBaseLine" ) == 0 ) {

    			// Only the period is read, because the comparison level in this branch is fixed.
    			if ( maIndicator._astrVarList.size() < 1)
    				return false;

        if ( maIndicator._arrLineDatas.size() < 2)
            return false;


    			Vector<Double> vctSignalCCI = maIndicator.GetLineData(0);
    			Vector<Double> vctSignalLine = maIndicator.GetLineData(1);

    			Vector<Double> vctCCILine = new Vector<Double>();
    			Vector<Double> vctSignalMean = new Vector<Double>();
    			Vector<Double> vctSignalR = new Vector<Double>();
    			Vector<Double> vctSignalMinus = new Vector<Double>();

    			int nPeriod = Double.valueOf(maIndicator._astrVarList.get(0)).intValue();

    			CZUtil.CalcAllMean3(data.afHigh, data.afLow, data.afClose, vctSignalMean);
    			CZUtil.CalcAllSMA(vctSignalMean, vctSignalR, nPeriod);
    			CZUtil.CalcAllMeanDev(vctSignalMean, vctSignalR, vctSignalMinus, nPeriod);
    			CZUtil.CalcAllCCILine(vctSignalMean, vctSignalR, vctSignalMinus, vctCCILine, 0.015);

    			 // Both thresholds are 0, so the CCI line is judged against its zero base line.
    			 CalcuOverUnerSignal(vctSignalCCI, vctSignalLine, vctCCILine, 0, 0);
    		}
    // MACD Base 분석
    		else if ( maIndicator.m_strIndiId.toString().compareTo( "MACDBaseLine" ) == 0 ) {

    			// Index 0 and index 1 are the two EMA periods. The MACD series is the first EMA
    			// minus the second, so with periods 12 and 26 it is the 12-period EMA minus the
    			// 26-period EMA.
    			if ( maIndicator._astrVarList.size() < 2)
    				return false;

        if ( maIndicator._arrLineDatas.size() < 2)
            return false;


    			Vector<Double> vctSignalVar = maIndicator.GetLineData(0);
    			Vector<Double> vctSignalLine = maIndicator.GetLineData(1);

    			Vector<Double> vctMACD = new Vector<Double>();
    			Vector<Double> vctEMA1 = new Vector<Double>();
    			Vector<Double> vctEMA2 = new Vector<Double>();

    			CZUtil.CalcAllEMA(data.afClose, vctEMA1, Double.valueOf(maIndicator._astrVarList.get(0)).intValue());
    			CZUtil.CalcAllEMA(data.afClose, vctEMA2, Double.valueOf(maIndicator._astrVarList.get(1)).intValue());

    			CZUtil.CalcAllMinus(vctEMA1, vctEMA2, vctMACD);

    			// Zero thresholds make this a zero-line check on the MACD series. No signal-line
    			// EMA is built in this branch.
    			CalcuOverUnerSignal(vctSignalVar, vctSignalLine, vctMACD, 0, 0);
    		}
    // SonarMomentum 분석
    		else if ( maIndicator.m_strIndiId.toString().compareTo( "SonarMomentum" ) == 0 ) {

    			// Index 0 is the EMA period and index 1 is the shift distance.
    			if ( maIndicator._astrVarList.size() < 2)
    				return false;

      		if ( maIndicator._arrLineDatas.size() < 2)
          		return false;


      		Vector<Double> vctMomentum = maIndicator.GetLineData(0);
      		Vector<Double> vctMomentumSMA = maIndicator.GetLineData(1);

      		Vector<Double> vctSonarMemory = new Vector<Double>();
      		Vector<Double> vctSonarEMA = new Vector<Double>();
      		Vector<Double> vctSonarShift = new Vector<Double>();
      		Vector<Double> vctSonarMinus = new Vector<Double>();

    			int nPeriod = Double.valueOf(maIndicator._astrVarList.get(0)).intValue();
    			int nShift = Double.valueOf(maIndicator._astrVarList.get(1)).intValue();

    			// The EMA is shifted by nShift and subtracted from the unshifted EMA. That
    			// difference is then related by CalcAllPercent to the shifted value, and each call
    			// reads the output of the one before.
    			CZUtil.CalcAllEMA(data.afClose, vctSonarEMA, nPeriod);
    			CZUtil.CalcAllShiftN(vctSonarEMA, vctSonarShift, nShift);
    			CZUtil.CalcAllMinus(vctSonarEMA, vctSonarShift, vctSonarMinus);
    			CZUtil.CalcAllPercent(vctSonarMinus, vctSonarShift, vctSonarMemory);

    			// Zero thresholds compare the momentum series against zero.
    			CalcuOverUnerSignal(vctMomentum, vctMomentumSMA, vctSonarMemory, 0, 0);
    		}
    // SonarMomentumSignal 분석
    		else if ( maIndicator.m_strIndiId.toString().compareTo( "SonarMomentumSignal" ) == 0 ) {

    			// Index 2 adds the period of an EMA taken over the momentum series, and that EMA
    			// is the second series compared below.
    			if ( maIndicator._astrVarList.size() < 3)
    				return false;

      		if ( maIndicator._arrLineDatas.size() < 2)
          		return false;


      		Vector<Double> vctMomentum = maIndicator.GetLineData(0);
      		Vector<Double> vctMomentumSMA = maIndicator.GetLineData(1);

      		Vector<Double> vctSonarMemory = new Vector<Double>();
      		Vector<Double> vctSonarSignal = new Vector<Double>();
      		Vector<Double> vctSonarEMA = new Vector<Double>();
      		Vector<Double> vctSonarShift = new Vector<Double>();
      		Vector<Double> vctSonarMinus = new Vector<Double>();

    			int nPeriod = Double.valueOf(maIndicator._astrVarList.get(0)).intValue();
    			int nShift = Double.valueOf(maIndicator._astrVarList.get(1)).intValue();
    			int nPeriod2 = Double.valueOf(maIndicator._astrVarList.get(2)).intValue();

    			CZUtil.CalcAllEMA(data.afClose, vctSonarEMA, nPeriod);
    			CZUtil.CalcAllShiftN(vctSonarEMA, vctSonarShift, nShift);
    			CZUtil.CalcAllMinus(vctSonarEMA, vctSonarShift, vctSonarMinus);
    			CZUtil.CalcAllPercent(vctSonarMinus, vctSonarShift, vctSonarMemory);

    			CZUtil.CalcAllEMA(vctSonarMemory, vctSonarSignal, nPeriod2);

    			// Unlike the plain momentum branch, this one uses the cross routine, comparing
    			// momentum against its own EMA.
    			CalcuCrossSignal(vctMomentum, vctMomentumSMA, vctSonarMemory, vctSonarSignal);
    		}
    // DMI 분석
    		else if ( maIndicator.m_strIndiId.toString().compareTo( "DMI" ) == 0 ) {

    			if ( maIndicator._astrVarList.size() < 1)
    				return false;

        if ( maIndicator._arrLineDatas.size() < 2)
            return false;

    			Vector<Double> vctDmiPlus = maIndicator.GetLineData(0);
    			Vector<Double> vctDmiMinus = maIndicator.GetLineData(1);

    			Vector<Double> vctDmiPLS = new Vector<Double>();
    			Vector<Double> vctDmiMNS = new Vector<Double>();

    			Vector<Double> vctPlusDi = new Vector<Double>();
    			Vector<Double> vctMinusDi = new Vector<Double>();

    			// nCount is taken from the close vector. The loop below reads vctPlusDi and
    			// vctMinusDi at every index below it.
    			int nCount = data.afClose.size();

    			CZUtil.CalcAllPdiMdi(data.afHigh, data.afLow, data.afClose, Double.valueOf(maIndicator._astrVarList.get(0)).intValue(), vctPlusDi, vctMinusDi);

    			// setSize makes both result vectors nCount long so that set(i) is valid at every
    			// index. The loop then overwrites every slot.
    			vctDmiPLS.setSize(nCount);
    			vctDmiMNS.setSize(nCount);

    			for ( int i = 0; i < nCount; i++ ){
    				// +DI 값이 Double.MIN_VALUE(값 없음)이면 두 값을 모두 Double.MIN_VALUE로 둔다.
    				if ( vctPlusDi.get( i ) == Double.MIN_VALUE ) {
    					vctDmiPLS.set  ( i,  Double.MIN_VALUE );
    					vctDmiMNS.set ( i,  Double.MIN_VALUE );
    				}
    				else {
    					// Otherwise both DI values are scaled by 100, so 0.25 becomes 25. Keeping
    					// the marker out of this branch stops the multiplication from turning
    					// Double.MIN_VALUE into a different tiny value.
    					vctDmiPLS.set  ( i,  vctPlusDi.get   (i)  * 100 );
    					vctDmiMNS.set  ( i,  vctMinusDi.get  (i)  * 100 );
    				}
    			}

    			CalcuCrossSignal(vctDmiPlus, vctDmiMinus, vctDmiPLS, vctDmiMNS);
        }
        else if (maIndicator.m_strIndiId.toString().compareTo( "ADXRStrategy" ) == 0 ) {

    			// Index 0 is the DI period. Index 1 is the averaging period, used both inside
    			// CalcAllAdx and for the EMA of the ADX line.
    			if ( maIndicator._astrVarList.size() < 2)
    				return false;

        if ( maIndicator._arrLineDatas.size() < 2)
            return false;

    			Vector<Double> vctLineSigLine = maIndicator.GetLineData(0);
    			Vector<Double> vctLineSigSigLine = maIndicator.GetLineData(1);

    			Vector<Double> vctPDI = new Vector<Double>();
    			Vector<Double> vctMDI = new Vector<Double>();

    			Vector<Double> vctADXLine = new Vector<Double>();
    			Vector<Double> vctADXRLine = new Vector<Double>();

    			int nPeriod = Double.valueOf(maIndicator._astrVarList.get(0)).intValue();
    			int nADXAve = Double.valueOf(maIndicator._astrVarList.get(1)).intValue();

    			CZUtil.CalcAllPdiMdi(data.afHigh, data.afLow, data.afClose, nPeriod, vctPDI, vctMDI);
    			CZUtil.CalcAllAdx(vctPDI, vctMDI, nADXAve, vctADXLine);

    			// The second compared line is an EMA of the ADX line over the same nADXAve, and
    			// the ADX line is checked for crossings against it.
    			CZUtil.CalcAllEMA(vctADXLine, vctADXRLine, nADXAve);

    			CalcuCrossSignal(vctLineSigLine, vctLineSigSigLine, vctADXLine, vctADXRLine);
        }
        else if (maIndicator.m_strIndiId.toString().compareTo( "RSIOverSoldOverBought" ) == 0) {

            // At least three parameters are required. Only a count of exactly four switches to the
            // target-price form, so with three parameters the close vector is used.
            if ( maIndicator._astrVarList.size() < 3)
                return false;

            Vector<Double> vctLineSigPrice = data.afClose;

            int nSigParamCnt = maIndicator._astrVarList.size();
            int nParamOfs = 0;

            // 변수가 4개이면 첫 번째 변수는 대상 가격이다.
            if ( nSigParamCnt == 4 ) {
                // nParamOfs++ consumes the first entry, so the period and thresholds are read one
                // slot later. With four entries they come from indexes 1 to 3, and with three
                // entries from indexes 0 to 2.
                vctLineSigPrice = CZUtil.GetTargetPrice(maIndicator._astrVarList.get(nParamOfs++), data);
            }

            int nRSIPeriod = Double.valueOf(maIndicator._astrVarList.get(nParamOfs++)).intValue();
            int nSignalOversold = Double.valueOf(maIndicator._astrVarList.get(nParamOfs++)).intValue();
            // For parameters 14, 30 and 70, the RSI period is 14, the oversold level is 30 and the
            // overbought level is 70. All three are truncated to int.
            int nSignalOverbought = Double.valueOf(maIndicator._astrVarList.get(nParamOfs++)).intValue();

            Vector<Double> vctRSIUpper = maIndicator.GetLineData(0);
            Vector<Double> vctRSILower = maIndicator.GetLineData(1);

            Vector<Double> vctRSILine = new Vector<Double>();

            CZUtil.CalcAllRSI(vctLineSigPrice, vctRSILine, nRSIPeriod);

            // The oversold level is passed before the overbought level, in the order they were
            // read.
            CalcuOverUnerSignal(vctRSIUpper, vctRSILower, vctRSILine, nSignalOversold, nSignalOverbought);
        }
    		else {
      		// An unrecognised id is only logged, and execution falls through to return true.
      		CZUtil.LogV("신호", "ERROR: Unknown signal[%s]", maIndicator.m_strIndiId.toString());
    		}

    		// false comes only from the early exits above. Every completed branch and every
    		// unknown id ends here with true.
    		return true;
  	}
}
