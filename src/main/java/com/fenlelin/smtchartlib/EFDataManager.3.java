/*
 * Builds chart technical indicators from a SQLite definition database and reads one value from a
 * user database. Both databases live in static fields shared by every instance. InitIndicator
 * fills a TechIndicator in a fixed order: the header row from INDICATOR, line styles from
 * INDICATOR_LINE, skin colour overrides applied to those lines by position, variables from
 * INDICATOR_VAR, base lines from INDICATOR_BASELINE, then a parameter loader picked by group type,
 * and finally ReSetLineDrawText. The static schema flags decide which columns each query selects
 * and whether it filters on GROUP_TYPE, so the cursor indices each reader uses depend on them.
 * InitIndicatorOHLC trims an indicator back to its first four lines, appends more lines and
 * replaces its variables.
 */
package com.fenlelin.smtchartlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Vector;

public class EFDataManager {

	/**
	 * Definition database used by both Init methods; while it is null, both return false before
	 * touching the indicator.
	 */
	static SQLiteDatabase _dbIndicatorDef = null;
	/**
	 * User database; GetLastTrendIfOfSymbol returns 0 while it is null, and GetUserDB hands it out
	 * as it is.
	 */
	static SQLiteDatabase _dbIndicatorUser = null;
	
	/**
	 * When true, the line queries add DATABOX_TEXT_FORMAT as their last column.
	 */
	static boolean _bIsDataBoxFormat = false;
	/**
	 * When true, variables are read from STR_VALUE first, falling back to the numeric VALUE;
	 * InitIndicator does this only when _bIsGroupTypeExist is also set, InitIndicatorOHLC does it
	 * on this flag alone.
	 */
	static boolean _bIsIndicatorVarString = false;
	/**
	 * When true, most queries add a GROUP_TYPE equal to nIndiGroupType condition to their where
	 * clause.
	 */
	static boolean _bIsGroupTypeExist = false;
	/**
	 * When true, the line queries add COLOR_TYPE; if DATABOX_TEXT_FORMAT is also present,
	 * COLOR_TYPE comes before it.
	 */
	static boolean _bIsIndiLineColorType = false;

	/**
	 * When true, the INDICATOR query also selects POINT_COUNT as column 13.
	 */
	static boolean _bIsUseIndiPointCount = false;


	/**
	 * Returns the largest KEY saved in TRENDTOOL_SAVED for the symbol, or 0 when the user database
	 * is null or nothing matches.
	 */
	int GetLastTrendIfOfSymbol(String strSymbol) {
		if (_dbIndicatorUser == null) return 0;
		
		int nResultID = 0;
		
		Cursor cursor = null;
		String strQuery = "select MAX(KEY) from TRENDTOOL_SAVED where SYMBOL_CODE = ?";
		cursor = _dbIndicatorUser.rawQuery(strQuery, new String[] { String.valueOf(strSymbol) });
		if (cursor != null) {
			// MAX over zero matching rows still returns one row holding SQL NULL, so the isNull
			// test is what keeps an unseen symbol at 0.
			if (cursor.moveToFirst() && cursor.isNull(0) == false) {
				nResultID = cursor.getInt(0);
			}
			
			cursor.close();
		}
		return nResultID;
	}
	
	
	public SQLiteDatabase GetUserDB() {
		return _dbIndicatorUser;
	}

	/**
	 * Appends to the indicator's line, variable and base-line lists without clearing them first,
	 * so each call adds to whatever the indicator already holds. Returns false when the definition
	 * DB is null or when no INDICATOR_LINE row is found.
	 */
	boolean InitIndicator(TechIndicator cIndicator, SMTChartFrm pRootFrm, String strIndiId, String strParam, String strSkinKey, int nIndiGroupType) {

		int nIndiLineCount, nIndiVarCount;
		
		Cursor cursor = null;
		
		String strQuery = null;
		
		if (_dbIndicatorDef == null) return false;
		
		// 쿼리에 바인딩할 지표 ID
		String[] astrIndiIdArg = new String[] { String.valueOf(strIndiId) };
		
		// 지표 정보 읽어오기
		if (_bIsUseIndiPointCount) {
			// nIndiGroupType is written into the SQL text with %d, not bound; only the indicator
			// ID goes through the ? argument array.
			if (_bIsGroupTypeExist)
				strQuery = String.format("select USE_Y_FIX_MINVALUE, Y_FIX_MINVALUE, USE_MIN_MARGIN, LASTVALUEBOX_INDEX, TARGETAREA_INDINAME, AREA_HIGHT_RATE, SHARE_YAXIS_INDINAME, SHOW_INDINAME, SHOW_VARIABLE, SHOW_DATACURSOR, SHOW_LINENAME, CALCU_TYPE, NAME, POINT_COUNT from INDICATOR where ID = ? and GROUP_TYPE = %d", nIndiGroupType);
			else
				strQuery = "select USE_Y_FIX_MINVALUE, Y_FIX_MINVALUE, USE_MIN_MARGIN, LASTVALUEBOX_INDEX, TARGETAREA_INDINAME, AREA_HIGHT_RATE, SHARE_YAXIS_INDINAME, SHOW_INDINAME, SHOW_VARIABLE, SHOW_DATACURSOR, SHOW_LINENAME, CALCU_TYPE, NAME, POINT_COUNT from INDICATOR where ID = ?";
		} else
			strQuery = "select USE_Y_FIX_MINVALUE, Y_FIX_MINVALUE, USE_MIN_MARGIN, LASTVALUEBOX_INDEX, TARGETAREA_INDINAME, AREA_HIGHT_RATE, SHARE_YAXIS_INDINAME, SHOW_INDINAME, SHOW_VARIABLE, SHOW_DATACURSOR, SHOW_LINENAME, CALCU_TYPE, NAME from INDICATOR where ID = ?";
		cursor = _dbIndicatorDef.rawQuery(strQuery, astrIndiIdArg);
		if (cursor != null) {
			// If no INDICATOR row matches, the header fields keep their prior values and loading
			// goes on to the lines.
			if (cursor.moveToFirst()) {
				// When USE_Y_FIX_MINVALUE is not 1, Double.MIN_VALUE is stored instead of the
				// column value.
				cIndicator._dMinFixValue = cursor.getInt(0) == 1 ? cursor.getDouble(1) : Double.MIN_VALUE;	// 최소값 고정시의 최소값 고정
				cIndicator._bUseMinMargin = (cursor.getInt(2) == 1);					// 최소값 Margin 적용 처리
				cIndicator._nLastValueLineIndex = cursor.getInt(3);						// 마지막 값 박스의 라인 지정
				cIndicator.m_strParentAreaIndiName.setLength(0); cIndicator.m_strParentAreaIndiName.append(cursor.getString(4));// 독립영역 지표 이름
				cIndicator._dAreaHightRate = cursor.getFloat(5);						// 독립 영역의 높이 비율
				cIndicator.m_strShareYAxisIndiName.setLength(0); cIndicator.m_strShareYAxisIndiName.append(cursor.getString(6));	// Y축 공유하는 지표 이름
				cIndicator._bShowIndiName = (cursor.getInt(7) == 1);	// 지표 이름을 보여주는지 결정
				cIndicator._bShowVariable = (cursor.getInt(8) == 1);	// 지표 변수 값을 보여주는지 결정
				cIndicator._nCalcuType = cursor.getInt(11);				// 지표 객체 계산 타입
				cIndicator.m_strDisplayName.setLength(0); cIndicator.m_strDisplayName.append(cursor.getString(12));	// 지표 표시 이름
				
				// Column 13 exists only in the POINT_COUNT query variant; a negative POINT_COUNT
				// leaves _nPointCount unchanged.
				if (_bIsUseIndiPointCount) {
					if (cursor.getInt(13) >= 0)
						cIndicator._nPointCount = cursor.getInt(13);
				}
			}
			cursor.close();
		}
		
		// 지표 라인 정보 읽어오기
		if (_bIsDataBoxFormat && _bIsGroupTypeExist && _bIsIndiLineColorType )
			strQuery = String.format("select ID, NAME, COLOR, ETC_COLOR, WIDTH, STYLE, PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, CHART_APPLY, LINE_TEXT_FORMAT, COLOR_TYPE, DATABOX_TEXT_FORMAT from INDICATOR_LINE where INDICATOR_ID = ? and GROUP_TYPE = %d order by DISPLAY_SEQ",
					nIndiGroupType);
		else if (_bIsDataBoxFormat && _bIsGroupTypeExist)
			strQuery = String.format("select ID, NAME, COLOR, ETC_COLOR, WIDTH, STYLE, PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, CHART_APPLY, LINE_TEXT_FORMAT, DATABOX_TEXT_FORMAT from INDICATOR_LINE where INDICATOR_ID = ? and GROUP_TYPE = %d order by DISPLAY_SEQ",
					nIndiGroupType);
		else if(_bIsDataBoxFormat && _bIsIndiLineColorType)
			strQuery = "select ID, NAME, COLOR, ETC_COLOR, WIDTH, STYLE, PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, CHART_APPLY, LINE_TEXT_FORMAT, COLOR_TYPE, DATABOX_TEXT_FORMAT from INDICATOR_LINE where INDICATOR_ID = ? order by DISPLAY_SEQ";
		else if(_bIsGroupTypeExist && _bIsIndiLineColorType)
			strQuery = String.format("select ID, NAME, COLOR, ETC_COLOR, WIDTH, STYLE, PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, CHART_APPLY, LINE_TEXT_FORMAT, COLOR_TYPE from INDICATOR_LINE where INDICATOR_ID = ? and GROUP_TYPE = %d order by DISPLAY_SEQ",
					nIndiGroupType);
		else if (_bIsDataBoxFormat)
			strQuery = "select ID, NAME, COLOR, ETC_COLOR, WIDTH, STYLE, PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, CHART_APPLY, LINE_TEXT_FORMAT, DATABOX_TEXT_FORMAT from INDICATOR_LINE where INDICATOR_ID = ? order by DISPLAY_SEQ";
		else if (_bIsGroupTypeExist)
			strQuery = String.format("select ID, NAME, COLOR, ETC_COLOR, WIDTH, STYLE, PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, CHART_APPLY, LINE_TEXT_FORMAT from INDICATOR_LINE where INDICATOR_ID = ? and GROUP_TYPE = %d order by DISPLAY_SEQ",
					nIndiGroupType);
		else if (_bIsIndiLineColorType)
			strQuery = "select ID, NAME, COLOR, ETC_COLOR, WIDTH, STYLE, PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, CHART_APPLY, LINE_TEXT_FORMAT, COLOR_TYPE from INDICATOR_LINE where INDICATOR_ID = ? order by DISPLAY_SEQ";
		else
			strQuery = "select ID, NAME, COLOR, ETC_COLOR, WIDTH, STYLE, PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, CHART_APPLY, LINE_TEXT_FORMAT from INDICATOR_LINE where INDICATOR_ID = ? order by DISPLAY_SEQ";
		
		// Each row adds one IndiLineInfo and one empty Vector to _arrLineDatas, so the two lists
		// grow together in DISPLAY_SEQ order.
		cursor = _dbIndicatorDef.rawQuery(strQuery, astrIndiIdArg);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (true) {
					Vector<Double> arrLineInfo = new Vector<Double>();
					cIndicator._arrLineDatas.add(arrLineInfo);
					
					IndiLineInfo cIndiLineInfo = new IndiLineInfo();
					
					// OR-ing with 0xff000000 sets the high byte whatever was stored, so 0x336699
					// becomes 0xff336699.
					cIndiLineInfo._ucLineColor = (int)0xff000000 | (int)cursor.getInt(2);
					cIndiLineInfo._ucEtcColor = (int)0xff000000 | (int)cursor.getInt(3);
					cIndiLineInfo._strLineId.setLength(0); cIndiLineInfo._strLineId.append(cursor.getString(0));
					cIndiLineInfo._strLineName.setLength(0); cIndiLineInfo._strLineName.append(cursor.getString(1));

					// 그룹 타입 1, 2 는 DB 의 라인 두께 사용
					if ( pRootFrm._nDefLineWidth != Integer.MIN_VALUE && nIndiGroupType != 2 && nIndiGroupType != 1 ) {
						cIndiLineInfo._nLineWidth = pRootFrm._nDefLineWidth;
					} else {
						cIndiLineInfo._nLineWidth = cursor.getInt(4);
					}
					cIndiLineInfo._nLineType = cursor.getInt(5);
					// PAIR_* columns may be NULL; a NULL leaves that IndiLineInfo field at its
					// initial value.
					if ( cursor.isNull(6) == false )
						cIndiLineInfo._nPairLineIndex = cursor.getInt(6);
					if ( cursor.isNull(7) == false )
						cIndiLineInfo._nPairPaintColor = (int)0xff000000 | (int)cursor.getInt(7);
					if ( cursor.isNull(8) == false )
						cIndiLineInfo._nPairPaintStyle = cursor.getInt(8);
					cIndiLineInfo._bShowVariable = (cursor.getInt(9) == 1);
					cIndiLineInfo._bShowLine = true;
					// A CHART_APPLY value of -1 hides the line; NULL or any other value leaves it
					// shown.
					if ( !cursor.isNull(10) ) {
						if ( cursor.getInt(10) == -1) {
							cIndiLineInfo._bShowLine = false;
						}
					}
					
					// A NULL LINE_TEXT_FORMAT keeps the text format IndiLineInfo started with.
					String strFormat = cursor.getString(11);
					if (strFormat != null) {
						cIndiLineInfo._strLineDrawTextFormat.setLength(0);
						cIndiLineInfo._strLineDrawTextFormat.append(strFormat);
					}
					
					// 지표 라인색 다중 처리
					if( _bIsDataBoxFormat && _bIsIndiLineColorType ) {
						if ( !cursor.isNull(12) && cursor.getInt(12) >= 0 )
							cIndiLineInfo._nColorType = cursor.getInt(12);
						// 우측 데이타 박스 텍스트 포멧 지원
						if( !cursor.isNull(13) ) {
							String strDataBoxTextFormat = cursor.getString(13);
							if( strDataBoxTextFormat != null && strDataBoxTextFormat.length() > 0 ) {
								cIndiLineInfo._strDataBoxTextFormat.setLength(0);
								cIndiLineInfo._strDataBoxTextFormat.append(strDataBoxTextFormat);
							}
						}
					} else if( _bIsDataBoxFormat ) {
						// 우측 데이타 박스 텍스트 포멧 지원
						if( !cursor.isNull(12) ) {
							String strDataBoxTextFormat = cursor.getString(12);
							if( strDataBoxTextFormat != null && strDataBoxTextFormat.length() > 0 ) {
								cIndiLineInfo._strDataBoxTextFormat.setLength(0);
								cIndiLineInfo._strDataBoxTextFormat.append(strDataBoxTextFormat);
							}
						}
					} else if (_bIsIndiLineColorType) {
						if ( !cursor.isNull(12) && cursor.getInt(12) >= 0 )
							cIndiLineInfo._nColorType = cursor.getInt(12);
					}
					
					cIndicator._arrLineInfos.add(cIndiLineInfo);
					
		            if (cursor.moveToNext() == false)
		            	break;
				}
			}
			cursor.close();
			
			// No line rows fails the whole load, even though the header fields were already
			// written; the log includes the ID and the query text.
			nIndiLineCount = cIndicator._arrLineInfos.size();
			if (nIndiLineCount <= 0) {
				CZUtil.LogV("차트", "%s-%s - 지표 라인정보 초기화 실패1", strIndiId, strQuery);
				return false;
			}
			
			// 지표 색상 변경 재 반영
			if (_bIsGroupTypeExist)
				strQuery = String.format("select COLOR, ETC_COLOR from INDICATOR_LINE_SKINCOLOR where SKIN = ? AND INDI_NAME = ? and GROUP_TYPE = %d order by DISPLAY_SEQ", 
									nIndiGroupType);
			else
				strQuery = "select COLOR, ETC_COLOR from INDICATOR_LINE_SKINCOLOR where SKIN = ? AND INDI_NAME = ? order by DISPLAY_SEQ";
			
			cursor = _dbIndicatorDef.rawQuery(strQuery, new String[] { String.valueOf(strSkinKey), String.valueOf(strIndiId) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int nColorId = 0;
					
					while (true) {
						IndiLineInfo cIndiLineInfo = cIndicator._arrLineInfos.get(nColorId);
						
						cIndiLineInfo._ucLineColor = (int)0xff000000 | (int)cursor.getInt(0);
						cIndiLineInfo._ucEtcColor = (int)0xff000000 | (int)cursor.getInt(1);
						
						nColorId++;
						
						if (cursor.moveToNext() == false)
							break;
					}
				}
				cursor.close();
			}
			
			// 지표 변수 정보 읽어오기
			if (_bIsGroupTypeExist && _bIsIndicatorVarString)
				strQuery = String.format("select STR_VALUE, VALUE, ID, POINT_COUNT from INDICATOR_VAR where INDICATOR_ID = ? and GROUP_TYPE = %d order by DISPLAY_SEQ", nIndiGroupType);
			else if (_bIsGroupTypeExist)
				strQuery = String.format("select VALUE, ID, POINT_COUNT from INDICATOR_VAR where INDICATOR_ID = ? and GROUP_TYPE = %d order by DISPLAY_SEQ", nIndiGroupType);
			else
				strQuery = "select VALUE, ID, POINT_COUNT from INDICATOR_VAR where INDICATOR_ID = ? order by DISPLAY_SEQ";
			
			String strVal = null;
			cursor = _dbIndicatorDef.rawQuery(strQuery, astrIndiIdArg);
			
			if( _bIsGroupTypeExist && _bIsIndicatorVarString ) {
				if( cursor != null ) {
					if( cursor.moveToFirst() ) {
			        	while(true) {
			        		// 문자열 버젼 지표 변수 지원
			        		strVal = null;
			        		if (cursor.isNull(0) == false)
			        			strVal = cursor.getString(0);
							// A NULL or empty STR_VALUE falls back to VALUE as text: a stored 14
							// is read by getDouble and becomes "14.0".
							if( strVal != null && strVal.length() > 0 )
								cIndicator._astrVarList.add(strVal);
							else
								cIndicator._astrVarList.add(String.valueOf(cursor.getDouble(1)));
							// The three variable lists gain one entry per row, so the same index
							// holds the value text, the variable ID and the POINT_COUNT.
							cIndicator._arrVarNameList.add(cursor.getString(2));
							// 지표 변수별 점갯수 적용
							cIndicator._anVarPointCountList.add(cursor.getInt(3));
		            		
			        		if( cursor.moveToNext() == false )
			                	break;
						}
					}
					cursor.close();
				}
			} else {
				if( cursor != null ) {
					if( cursor.moveToFirst() ) {
						while(true) {
							// In this form every variable is kept as the text of a double, for
							// example "20.0".
							cIndicator._astrVarList.add(String.valueOf(cursor.getDouble(0)));
							cIndicator._arrVarNameList.add(cursor.getString(1));
							// 지표 변수별 점갯수 적용
							cIndicator._anVarPointCountList.add(cursor.getInt(2));
				    		if( cursor.moveToNext() == false )
				            	break;
						}
					}
					cursor.close();
				}
			}

			// 지표 변수중에 변화하는 변수가 존재 하는지 결정
			cIndicator._bUseDirectIndicatorMA = false;
			nIndiVarCount = cIndicator._astrVarList.size();
			for (int nId = 0; nId < nIndiVarCount; nId++) {
				if( CZUtil.GetVarType(cIndicator._astrVarList.get(nId)) == 2 ) {
					cIndicator._bUseDirectIndicatorMA = true;
					break;
				}
			}
			
			// 지표 기준선 정보 읽어오기
			if (_bIsGroupTypeExist)
				strQuery = String.format("select ID, NAME, VALUE, DIRECTION, WIDTH, COLOR, STYLE from INDICATOR_BASELINE where INDICATOR_ID = ? and GROUP_TYPE = %d order by DISPLAY_SEQ", nIndiGroupType);
			else
				strQuery = "select ID, NAME, VALUE, DIRECTION, WIDTH, COLOR, STYLE from INDICATOR_BASELINE where INDICATOR_ID = ? order by DISPLAY_SEQ";
			cursor = _dbIndicatorDef.rawQuery(strQuery, astrIndiIdArg);
			
			if (cursor != null) {
				if (cursor.moveToFirst()) {
			        while(true) {
			        	BaseLineInfo cBaseLineInfo = new BaseLineInfo();
			        	
			        	cBaseLineInfo._strLineId.setLength(0); cBaseLineInfo._strLineId.append(cursor.getString(0));
			        	cBaseLineInfo._strLineName.setLength(0); cBaseLineInfo._strLineName.append(cursor.getString(1));
			        	cBaseLineInfo._dValue = cursor.getDouble(2);
			        	cBaseLineInfo._nDirection = cursor.getInt(3);
			        	
					    if ( pRootFrm._nDefLineWidth != Integer.MIN_VALUE && nIndiGroupType != 2 && nIndiGroupType != 1 ) {
					    	cBaseLineInfo._nLineWidth = pRootFrm._nDefLineWidth;
						} else {
							cBaseLineInfo._nLineWidth = cursor.getInt(4);
						}
					    
						cBaseLineInfo._ucLineColor = (int)0xff000000 | (int)cursor.getInt(5);
			        	cBaseLineInfo._nLineType = cursor.getInt(6);
			        	
			        	cIndicator._arrBaseLineInfos.add(cBaseLineInfo);
			        	
			        	if (cursor.moveToNext() == false)
				        	break;
					}
				}
				cursor.close();
			}
		} else {
			// Reached only when the line cursor itself is null; it fails the same way as the
			// no-lines case.
			CZUtil.LogV("차트", "%s-%s - 지표 라인정보 초기화 실패2", strIndiId, strQuery);
			return false;
		}
		
		// 그룹 타입에 따라 지표 파라미터 로드
		if (nIndiGroupType == 0)
			LoadIndicatorInfoVer2(strParam, cIndicator);
		else if (nIndiGroupType == 1)
			LoadSignalIndicatorInfo(strParam, cIndicator);
		else if (nIndiGroupType == 2)
			LoadBullBearIndicatorInfo(strParam, cIndicator);
		
		// Runs last, after every format, variable and parameter above has been written.
		cIndicator.ReSetLineDrawText();
		
		return true;
	}
	
	
	/**
	 * Returns false only when the definition DB is null. An empty or null result from either query
	 * still returns true.
	 */
	boolean InitIndicatorOHLC(TechIndicator cIndicator, SMTChartFrm pRootFrm, String strIndiId, String strParam, int nIndiGroupType) {
		if (_dbIndicatorDef == null) return false;
		
		Cursor cursor = null;
		String strQuery = null;
		
		// 쿼리에 바인딩할 지표 ID
		String[] astrIndiIdArg = new String[] { String.valueOf(strIndiId) };
		
		// 지표 라인 정보 읽어오기
		strQuery = "select ID, NAME, COLOR, ETC_COLOR, WIDTH, STYLE, PAIR_LINEINDEX, PAIR_PAINT_COLOR, PAIR_PAINT_STYLE, SHOW_VARIABLE, LINE_TEXT_FORMAT from INDICATOR_LINE where INDICATOR_ID = ? order by DISPLAY_SEQ";
		
		// OHLC 4개 라인만 남김
		while (cIndicator._arrLineDatas.size() > 4) {
			cIndicator._arrLineDatas.remove(cIndicator._arrLineDatas.size() - 1);
			cIndicator._arrLineInfos.remove(cIndicator._arrLineInfos.size() - 1);
		}
		
		cursor = _dbIndicatorDef.rawQuery(strQuery, astrIndiIdArg);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (true) {
					Vector<Double> arrLineInfo = new Vector<Double>();
					cIndicator._arrLineDatas.add(arrLineInfo);
					
					IndiLineInfo cIndiLineInfo = new IndiLineInfo();
					
					// Only COLOR is read. ETC_COLOR, the pair fields and CHART_APPLY are not read,
					// so those IndiLineInfo fields keep their initial values.
					cIndiLineInfo._ucLineColor = (int)0xff000000 | (int)cursor.getInt(2);

					cIndiLineInfo._strLineId.setLength(0); cIndiLineInfo._strLineId.append(cursor.getString(0));
					cIndiLineInfo._strLineName.setLength(0); cIndiLineInfo._strLineName.append(cursor.getString(1));

					// Unlike InitIndicator, the frame's default width applies whatever the group
					// type.
					if ( pRootFrm._nDefLineWidth != Integer.MIN_VALUE ) {
						cIndiLineInfo._nLineWidth = pRootFrm._nDefLineWidth;
					} else {
						cIndiLineInfo._nLineWidth = cursor.getInt(4);
					}
					cIndiLineInfo._nLineType = cursor.getInt(5);
					cIndiLineInfo._bShowVariable = (cursor.getInt(9) == 1);
					
					String strFormat = cursor.getString(10);
					if (strFormat != null) {
						cIndiLineInfo._strLineDrawTextFormat.setLength(0);
						cIndiLineInfo._strLineDrawTextFormat.append(strFormat);
					}
					
					cIndicator._arrLineInfos.add(cIndiLineInfo);
					
		            if (cursor.moveToNext() == false)
		            	break;
				}
			}
			cursor.close();
		}
		
		// 지표 변수 정보 읽어오기
		cIndicator._astrVarList.removeAllElements();
		cIndicator._arrVarNameList.removeAllElements();
		cIndicator._anVarPointCountList.removeAllElements();
		
		String strVal = null;
		if (_bIsIndicatorVarString) {
			// This variant filters on GROUP_TYPE whatever _bIsGroupTypeExist holds.
			strQuery = String.format("select STR_VALUE, VALUE, ID, POINT_COUNT from INDICATOR_VAR where INDICATOR_ID = ? and GROUP_TYPE = %d order by DISPLAY_SEQ", nIndiGroupType);
			cursor = _dbIndicatorDef.rawQuery(strQuery, astrIndiIdArg);
			// A null cursor returns true at once, with the variable lists left empty.
			if (cursor == null)
				return true;
			
			if( cursor.moveToFirst() ) {
	        	while(true) {
	        		// 문자열 버젼 지표 변수 지원
	        		strVal = null;
	        		if (cursor.isNull(0) == false)
	        			strVal = cursor.getString(0);
					if( strVal != null && strVal.length() > 0 )
						cIndicator._astrVarList.add(strVal);
					else
						cIndicator._astrVarList.add(String.valueOf(cursor.getDouble(1)));
					cIndicator._arrVarNameList.add(cursor.getString(2));
					// 지표 변수별 점갯수 적용
					cIndicator._anVarPointCountList.add(cursor.getInt(3));
	    		
	        		if( cursor.moveToNext() == false )
	                	break;
				}
			}
		} else {
			if (_bIsGroupTypeExist)
				strQuery = String.format("select VALUE, ID, POINT_COUNT from INDICATOR_VAR where INDICATOR_ID = ? and GROUP_TYPE = %d order by DISPLAY_SEQ", nIndiGroupType);
			else
				strQuery = "select VALUE, ID, POINT_COUNT from INDICATOR_VAR where INDICATOR_ID = ? order by DISPLAY_SEQ";
			
			cursor = _dbIndicatorDef.rawQuery(strQuery, astrIndiIdArg);
			if (cursor == null)
				return true;
			if (cursor.moveToFirst()) {
				while(true) {
					cIndicator._astrVarList.add(String.valueOf(cursor.getDouble(0)));
					cIndicator._arrVarNameList.add(cursor.getString(1));
					cIndicator._anVarPointCountList.add(cursor.getInt(2));
		    		if( cursor.moveToNext() == false )
		            	break;
				}
			}
		}
		// One close covers whichever of the two variable cursors was opened.
		cursor.close();
		
		return true;
	}
}
