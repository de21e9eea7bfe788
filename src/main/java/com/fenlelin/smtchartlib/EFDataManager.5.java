package com.fenlelin.smtchartlib;
import java.util.Vector;

public class EFDataManager {

	
	
	/**
	 * Returns false only when a branch finds too few parameters or line vectors, or for
	 * SumStrategy; every computed branch and an unknown id return true. Parameters are strings
	 * parsed with Double.valueOf, so a non-numeric entry throws NumberFormatException instead of
	 * returning false.
	 */
	boolean	ReCalcuBullBearIndicator( TechIndicator techIndi, EFPriceData priceData, boolean _bAdd )
	{
		// Ids are matched exactly and case-sensitively, since compareTo returns 0 only for
		// identical strings; an id spelled with different case falls through to the logging branch
		// at the end.
		if( techIndi.m_strIndiId.toString().compareTo( "GoldenDeadCross" ) == 0 ) // 골든크로스/죽음의크로스
		{
			// Parameters become periods by parsing as double and truncating toward zero, so "20.9"
			// gives a period of 20.
			int	MA1 = Double.valueOf( techIndi._astrVarList.get( 0 )).intValue();
			int	MA2 = Double.valueOf( techIndi._astrVarList.get( 1 ) ).intValue() ;


			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> afMA1 = new Vector<Double>();
			Vector<Double> afMA2 = new Vector<Double>();

			// 단순 이평계산
			CZUtil.CalcAllSMA(priceData.afClose, afMA1, MA1 );
			CZUtil.CalcAllSMA(priceData.afClose, afMA2, MA2 );

			// Both averages are passed in parameter order, first-period series before
			// second-period series, the same pairing the EMA branch uses.
			CalcuCrossBullBear(BullPoint, BearPoint, afMA1, afMA2);
		}
		else if( techIndi.m_strIndiId.toString().compareTo( "GoldenDeadCrossEMA" ) == 0 ) // 지수이동평균 골든크로스/죽음의크로스
		{
			// Unlike the simple-average branch, this one checks that two periods and two line
			// vectors exist before reading them, returning false otherwise.
			if( techIndi._astrVarList.size() < 2 )
				return false;

			int	MA1 = Double.valueOf( techIndi._astrVarList.get( 0 )).intValue();
			int	MA2 = Double.valueOf( techIndi._astrVarList.get( 1 )).intValue() ;


			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
		Vector<Double> BearPoint = techIndi.GetLineData( 1 );


			Vector<Double> afMA1 = new Vector<Double>();
			Vector<Double> afMA2 = new Vector<Double>();

			CZUtil.CalcAllEMA(priceData.afClose, afMA1,  MA1 );
			CZUtil.CalcAllEMA(priceData.afClose, afMA2,  MA2 );

			CalcuCrossBullBear(BullPoint, BearPoint, afMA1, afMA2);
		}
		else if( techIndi.m_strIndiId.toString().compareTo( "SumStrategy" ) == 0 )
		{
			// SumStrategy is recognised but not computed here; it returns false without touching
			// the indicator's lines.
			return false;
		}
		else if (techIndi.m_strIndiId.toString().compareTo("Parabolic") == 0)  //패러볼릭/종가
		{
			if (techIndi._astrVarList.size() < 2)
				return false;
			if (techIndi._arrLineDatas.size() < 2)
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> Sars = new Vector<Double>();
			
			// The first two parameters are passed as doubles without truncation, so fractional
			// values such as 0.02 keep their decimals.
			CZUtil.CalcAllParabolicSar(priceData.afClose, priceData.afHigh, priceData.afLow, Sars, Double.valueOf(techIndi._astrVarList.get( 0 )),  Double.valueOf(techIndi._astrVarList.get( 1 )));

			// Signals here come from the close series against the computed SAR series rather than
			// from two derived averages.
			CalcuCrossBullBear(BullPoint, BearPoint, priceData.afClose, Sars);

		}
		else if (techIndi.m_strIndiId.toString().compareTo("StochasticsK_D") == 0)  //스토캐스
		{
			if (techIndi._astrVarList.size() < 3)
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> afFastK = new Vector<Double>();
			Vector<Double> afSlowK = new Vector<Double>();
			Vector<Double> infoLow = new Vector<Double>();
			Vector<Double> infoHigh = new Vector<Double>();
			Vector<Double> diff = new Vector<Double>();
			Vector<Double> diff2 = new Vector<Double>();
			Vector<Double> divide = new Vector<Double>();

			// Parameter 0 is the lookback for both the lowest low and the highest high, so both
			// windows have equal length; the (int)(double) cast truncates like intValue elsewhere.
			CZUtil.CalcAllLowest(priceData.afLow, infoLow,  (int)(double)Double.valueOf(techIndi._astrVarList.get( 0 ) ));
			CZUtil.CalcAllHighest(priceData.afHigh, infoHigh,  (int)(double)Double.valueOf( techIndi._astrVarList.get( 0 ) ) );
			CZUtil.CalcAllMinus(priceData.afClose, infoLow, diff);
			CZUtil.CalcAllMinus(infoHigh, infoLow, diff2);
			// Worked example of the ratio: close 105, N-period low 100, N-period high 110 gives 5
			// / 10 * 100 = 50.
			CZUtil.CalcAllPercent(diff, diff2, divide);						//	가격 diff에서 정상현재가격의 비율 ( [현재가격 - 최저 N가격] /  [최고  N가격 -  최저 N가격] * 100)
			CZUtil.CalcAllEMA(divide, afFastK, (int)(double)Double.valueOf( techIndi._astrVarList.get( 1 ) ));				//	N기간 평균
			// Parameter 1 smooths the raw ratio into the first line and parameter 2 smooths that
			// line again into the second, so the second series is derived from the first before
			// both go to the cross routine.
			CZUtil.CalcAllEMA(afFastK, afSlowK, (int)(double)Double.valueOf( techIndi._astrVarList.get( 2 ) ));						// 전환선/매도선 : N'기간의 평균
			
			CalcuCrossBullBear(BullPoint, BearPoint, afFastK, afSlowK);
		}
		else if (techIndi.m_strIndiId.toString().compareTo("WilliamsR") == 0)  // 윌리엄스R
		{
			if (techIndi._astrVarList.size() < 3)
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double>	afR = new Vector<Double>();
			Vector<Double>	low = new Vector<Double>();
			Vector<Double>	high = new Vector<Double>();
			Vector<Double>	diff_low_close = new Vector<Double>();
			Vector<Double>	diff_high_low = new Vector<Double>();
			Vector<Double>	dividend = new Vector<Double>();
			// Parameter 0 is the lookback for both extremes; parameters 1 and 2 are used only as
			// thresholds below.
			CZUtil.CalcAllLowest(priceData.afLow, low,  (int)(double)Double.valueOf(techIndi._astrVarList.get( 0 )) );
			CZUtil.CalcAllHighest(priceData.afHigh, high,  (int)(double)Double.valueOf(techIndi._astrVarList.get( 0 )) );
			// Despite the vector's name, this is the highest high minus the close, so for high
			// 110, low 100 and close 104 the ratio below is 6 / 10 = 0.6 and the scaled value is
			// -60.
			CZUtil.CalcAllMinus(high,priceData.afClose, diff_low_close);
			CZUtil.CalcAllMinus(high, low, diff_high_low);
			CZUtil.CalcAllDivide(diff_low_close, diff_high_low , afR );
			// The thresholds passed next are truncated toward zero through intValue before being
			// widened back to double, so "-20.7" becomes -20.0.
			CZUtil.CalcAllMulti(afR, dividend, -100.0);
		
			// 기준값은 정수로 잘라서 사용
			CalcuOverUnerAreaBullBear(BullPoint, BearPoint, dividend, (double)Double.valueOf( techIndi._astrVarList.get( 1 ) ).intValue(), (double)Double.valueOf( techIndi._astrVarList.get( 2 ) ).intValue() );
		}				
		else if (techIndi.m_strIndiId.toString().compareTo("Disparity") == 0)  //이격도
		{
			if (techIndi._astrVarList.size() < 3)
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double>	dis=new Vector<Double>();
			Vector<Double>	disavg=new Vector<Double>();

			// Parameter 0 is the moving-average period; parameters 1 and 2 are thresholds passed
			// as full doubles, unlike the truncated thresholds of the WilliamsR branch.
			CZUtil.CalcAllSMA(priceData.afClose, disavg, (int)(double)Double.valueOf( techIndi._astrVarList.get( 0 ) ));
			CZUtil.CalcAllPercent(priceData.afClose, disavg, dis);		 						// 이격도 =  [현재가격 / N기간이평] * 100
			
			CalcuOverUnerAreaBullBear(BullPoint, BearPoint, dis, Double.valueOf(techIndi._astrVarList.get( 1 )), Double.valueOf(techIndi._astrVarList.get( 2 )) );		// 이격도 계산
		}
		else if( techIndi.m_strIndiId.toString().compareTo( "CCIOverSoldOverBought") == 0 ) // //CCIOverSoldOverBought/30
		{
			if( techIndi._astrVarList.size() < 3 )
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> afCCI = new Vector<Double>();
		
			Vector<Double> afTypicalPrice = new Vector<Double>();
			Vector<Double> afMovAvg = new Vector<Double>();
			Vector<Double> afMeanDev = new Vector<Double>();

			//CCI = (평균 가격 - 가격N SMA) / (0.015 * 가격N 평균편차)
			int MA1 = Double.valueOf(techIndi._astrVarList.get( 0 )).intValue();
			// The CCI constant is fixed here rather than read from the parameters, so parameter 0
			// is the only period and parameters 1 and 2 are the area thresholds.
			double parameter = 0.015;				//0.015 고정

			CZUtil.CalcAllMean3(priceData.afHigh, priceData.afLow, priceData.afClose, afTypicalPrice);
			CZUtil.CalcAllSMA(afTypicalPrice, afMovAvg, MA1);
			// The same period drives both the average of the typical price and the mean deviation
			// around it, so both series share one window.
			CZUtil.CalcAllMeanDev(afTypicalPrice, afMovAvg, afMeanDev, MA1);
			CZUtil.CalcAllCCILine(afTypicalPrice, afMovAvg, afMeanDev, afCCI, parameter);

			CalcuOverUnerAreaBullBear(BullPoint, BearPoint, afCCI, (double)Double.valueOf( techIndi._astrVarList.get( 1 ) ), (double)Double.valueOf( techIndi._astrVarList.get( 2 ) ) );
			
		}
		else if( techIndi.m_strIndiId.toString().compareTo( "CCIBaseLine") == 0 ) // CCI Z선이  0선을 돌파할때 매수/매도 신
		{
			if( techIndi._astrVarList.size() < 1 )
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> afCCI = new Vector<Double>();
		
			Vector<Double> afTypicalPrice = new Vector<Double>();
			Vector<Double> afMovAvg = new Vector<Double>();
			Vector<Double> afMeanDev = new Vector<Double>();
			//CCI = (평균 가격 - 가격N SMA) / (0.015 * 가격N 평균편차)
			int nPrd = Double.valueOf(techIndi._astrVarList.get( 0 )).intValue();
			
			double parameter = 0.015;				//0.015 고정

			CZUtil.CalcAllMean3(priceData.afHigh, priceData.afLow, priceData.afClose, afTypicalPrice);
			CZUtil.CalcAllSMA(afTypicalPrice, afMovAvg, nPrd);
			CZUtil.CalcAllMeanDev(afTypicalPrice, afMovAvg, afMeanDev, nPrd);
			CZUtil.CalcAllCCILine(afTypicalPrice, afMovAvg, afMeanDev, afCCI, parameter);

			// Both thresholds are 0, so the CCI line is judged against the zero line alone and
			// only parameter 0 is ever read.
			CalcuOverUnerBullBear(BullPoint, BearPoint, afCCI, 0, 0 );
		}
		else if( techIndi.m_strIndiId.toString().compareTo( "MACDBaseLine") == 0 ) // MACDZ선이 0선을 돌파할때 매수/매도 신
		{
			if( techIndi._astrVarList.size() < 2 )
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> afZ = new Vector<Double>();
			Vector<Double> afEMA_M = new Vector<Double>();
			Vector<Double> afEMA_N = new Vector<Double>();

			int MA1 = Double.valueOf(techIndi._astrVarList.get( 0 )).intValue();						//M기간 지수이평
			int MA2 = Double.valueOf(techIndi._astrVarList.get( 1 )).intValue();						//N기간 지수이평

			CZUtil.CalcAllEMA(priceData.afClose, afEMA_M, MA1);
			CZUtil.CalcAllEMA(priceData.afClose, afEMA_N, MA2);
			// The signal series is the first-period EMA minus the second-period EMA; for EMAs of
			// 52 and 50 the value is 2.
			CZUtil.CalcAllMinus(afEMA_M, afEMA_N, afZ);

			// As in the CCI zero-line branch, both thresholds are 0.
			CalcuOverUnerBullBear(BullPoint, BearPoint, afZ, 0, 0);

		}
		else if( techIndi.m_strIndiId.toString().compareTo( "SonarMomentum") == 0 ) // 소나모멘텀
		{
			if( techIndi._astrVarList.size() < 2 )
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> afFastK = new Vector<Double>();
			Vector<Double> infoEMA = new Vector<Double>();		
			Vector<Double> infoEMA2 = new Vector<Double>();
			Vector<Double> infoEMA4 = new Vector<Double>();

			int MA1 =Double.valueOf(techIndi._astrVarList.get( 0 )).intValue();	
			int MA2 =  Double.valueOf(techIndi._astrVarList.get( 1 )).intValue();	

			CZUtil.CalcAllEMA(priceData.afClose, infoEMA, MA1);
			// Parameter 1 is passed as the shift amount for the EMA series rather than as a second
			// averaging period.
			CZUtil.CalcAllShiftN(infoEMA, infoEMA2, MA2);

			CZUtil.CalcAllMinus(infoEMA, infoEMA2, infoEMA4);
			// The difference is then expressed relative to the shifted EMA through CalcAllPercent,
			// the same routine the stochastic and disparity branches use for their ratios.
			CZUtil.CalcAllPercent(infoEMA4 , infoEMA2, afFastK );
 			
			CalcuOverUnerBullBear(BullPoint, BearPoint, afFastK, 0, 0);
		}
		else if( techIndi.m_strIndiId.toString().compareTo( "SonarMomentumSignal") == 0 ) // 소나모멘텀/신호선
		{
			if( techIndi._astrVarList.size() < 3 )
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> afFastK = new Vector<Double>();
			Vector<Double> afSlowK = new Vector<Double>();
			Vector<Double> infoEMA = new Vector<Double>();		
			Vector<Double> infoEMA2 = new Vector<Double>();
			Vector<Double> infoEMA4 = new Vector<Double>();

			int MA1 =  Double.valueOf(techIndi._astrVarList.get( 0 )).intValue();	
			int MA2 = Double.valueOf(techIndi._astrVarList.get( 1 )).intValue();	
			int MA3 =  Double.valueOf(techIndi._astrVarList.get( 2 )).intValue();

			CZUtil.CalcAllEMA(priceData.afClose, infoEMA, MA1);
			CZUtil.CalcAllShiftN(infoEMA, infoEMA2, MA2);

			CZUtil.CalcAllMinus(infoEMA, infoEMA2, infoEMA4);
			CZUtil.CalcAllPercent(infoEMA4 , infoEMA2, afFastK );
 			
			// The signal line is an EMA of the momentum line over parameter 2, and the momentum
			// line is passed first to the cross routine, matching the stochastic branch's
			// fast-then-slow order.
			CZUtil.CalcAllEMA(afFastK, afSlowK,  MA3);

			CalcuCrossBullBear(BullPoint, BearPoint, afFastK , afSlowK);
		}
		else if( techIndi.m_strIndiId.toString().compareTo( "DMI") == 0 ) // DMI
		{
			if( techIndi._astrVarList.size() < 1 )
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> afPDI = new Vector<Double>();
			Vector<Double> afMDI = new Vector<Double>();

			Vector<Double> pPDIBuffer = new Vector<Double>();
			Vector<Double> pMDIBuffer = new Vector<Double>();

		  	int i;
		    int dataSize = priceData.afClose.size();
		    int nPrd =  Double.valueOf(techIndi._astrVarList.get( 0 )).intValue();
		    
		    // Parameter 0 is the directional period; the two buffers filled here are rescaled by
		    // the loop below.
		    CZUtil.CalcAllPdiMdi(priceData.afHigh, priceData.afLow, priceData.afClose, nPrd,  pPDIBuffer, pMDIBuffer);

		    // setSize creates dataSize null slots and the loop overwrites every one, so no null is
		    // passed on; both buffers must hold at least dataSize entries, since get(i) throws
		    // otherwise.
		    afPDI.setSize( dataSize );
		    afMDI.setSize( dataSize );
		    // Double.MIN_VALUE is the smallest positive double, not a negative number, and is
		    // tested by exact equality; when the plus buffer holds it, both output lines get the
		    // marker and the minus buffer's value at that index is not read.
		    for( i=0;  i<dataSize;  i++ )
		    {				
		      // Double.MIN_VALUE는 값이 없는 구간 표시
		      if( pPDIBuffer.get( i ).doubleValue() == Double.MIN_VALUE)
		      {
		    	  afPDI.set( i, Double.MIN_VALUE );
		    	  afMDI.set( i, Double.MIN_VALUE );
		      }
		      else
		      {
		    	  // Other points are multiplied by 100, so 0.25 becomes 25.
		    	  afPDI.set( i, pPDIBuffer.get( i ) * 100 );   // 지시선, 0~100사이의 값						
		          afMDI.set( i, pMDIBuffer.get( i ) * 100 );
		      }
		    }

			CalcuCrossBullBear(BullPoint, BearPoint, afPDI , afMDI);
		}
		else if( techIndi.m_strIndiId.toString().compareTo( "ADXRStrategy") == 0 ) // ADXR
		{
			if( techIndi._astrVarList.size() < 2 )
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double> pADXREMA = new Vector<Double>();

			Vector<Double> pPDIBuffer = new Vector<Double>();
			Vector<Double> pMDIBuffer = new Vector<Double>();
			Vector<Double> pADXBuffer = new Vector<Double>();

			int nADX =  Double.valueOf(techIndi._astrVarList.get( 0 )).intValue();
			int nADXR = Double.valueOf(techIndi._astrVarList.get( 1 )).intValue();
			
			CZUtil.CalcAllPdiMdi(priceData.afHigh, priceData.afLow, priceData.afClose, nADX, pPDIBuffer, pMDIBuffer);
			// nADXR serves both as the period of the ADX calculation and as the EMA length that
			// smooths it, while nADX only feeds the directional buffers.
			CZUtil.CalcAllAdx( pPDIBuffer, pMDIBuffer, nADXR, pADXBuffer );
			CZUtil.CalcAllEMA(pADXBuffer, pADXREMA, nADXR);

			// The ADX line is crossed against its own EMA.
			CalcuCrossBullBear(BullPoint, BearPoint, pADXBuffer , pADXREMA);
		}
	
		else if( techIndi.m_strIndiId.toString().compareTo( "Sigma") == 0 ) // 시그마
		{
			if( techIndi._astrVarList.size() < 1 )
				return false;
			// Only one line vector is needed because this branch writes the line itself and never
			// calls a bull/bear routine.
			if (techIndi._arrLineDatas.size() < 1)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> lineData = techIndi.GetLineData( 0 );
		
			Vector<Double>  infoAvg=new Vector<Double>();
			Vector<Double>  infoDiff=new Vector<Double>();
			Vector<Double>  diffSigma=new Vector<Double>();

			int MA1 = Double.valueOf(techIndi._astrVarList.get( 0 )).intValue();
			CZUtil.CalcAllSMA( priceData.afClose, infoAvg, MA1);

			CZUtil.CalcAllMinus( priceData.afClose, infoAvg, infoDiff);
			// The deviation uses the same period as the average with a multiplier of 1.0, and the
			// line is the close's distance from its average divided by that series.
			CZUtil.CalcAllStdDeviation( priceData.afClose, diffSigma, MA1, (double)1.0);
			CZUtil.CalcAllDivide( infoDiff, diffSigma, lineData);
		}
		else if( techIndi.m_strIndiId.toString().compareTo( "RSIOverSoldOverBought" ) == 0 )		// RSI/30
		{
			if( techIndi._astrVarList.size() < 3 )
				return false;
			if (techIndi._arrLineDatas.size() < 2)		// 계산에 필요한 기본 정보 확인
				return false;

			Vector<Double> data = priceData.afClose;

			int nIndex = 0;
			
			// Exactly four parameters mean entry 0 selects the price series and the numeric
			// settings start at entry 1; with three the close is used and settings start at entry
			// 0, and with five or more the close is used and only the first three entries are
			// read.
			if( techIndi._astrVarList.size() == 4 )		// 첫 변수로 대상 가격 지정
			{
				String pa = techIndi._astrVarList.get( nIndex );
				data = CZUtil.GetTargetPrice(pa, priceData);
				nIndex++;
			}
			
			// nIndex advances after each read, so the period and the two thresholds come from
			// three consecutive entries; for "14", "30", "70" the period is 14 and the thresholds
			// 30 and 70.
			int MA1 = Double.valueOf(techIndi._astrVarList.get( nIndex++ )).intValue();
			int MA2 = Double.valueOf(techIndi._astrVarList.get( nIndex++ )).intValue();
			int MA3 = Double.valueOf(techIndi._astrVarList.get( nIndex++ )).intValue();
		
			Vector<Double> BullPoint = techIndi.GetLineData( 0 );
			Vector<Double> BearPoint = techIndi.GetLineData( 1 );

			Vector<Double>  pClose = new Vector<Double>();
			CZUtil.CalcAllRSI(data, pClose, MA1 );

			// The thresholds are the truncated integers, so "30.5" acts as 30.
			CalcuOverUnerBullBear(BullPoint, BearPoint, pClose, MA2, MA3 );
		}
		else
		{
			// Unknown ids are only logged; the method still returns true and leaves the
			// indicator's lines unchanged.
			CZUtil.LogV("강세약세", "ERROR: Unknown strengthIndi[%s]", techIndi.m_strIndiId.toString() );
		}
		return true;
	}


}
