/*
 * Holds chart-wide default settings read from the SQLite database in the static _dbIndicatorDef,
 * and applies one named skin's colours to a chart frame. LoadDefaultValue reads the INFORMATION
 * key/value table into the _nDef* flags and sizes. It then fills the static _dicTranslation once,
 * either from LANGUAGE_TABLE's column for the BASE_LANGUAGE value or from built-in Korean text
 * keyed by English labels. LoadSkinInfo copies SKIN rows into a SMTChartFrm's colour fields, then
 * sets line colours on every indicator in every panel. Both methods return early until
 * _dbIndicatorDef is assigned, and any key the database lacks leaves its field at the initial
 * value.
 */
package com.fenlelin.smtchartlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Dictionary;
import java.util.Hashtable;

public class EFDataManager
{
	/**
	 * Shared by all instances; both loaders return immediately while it is null.
	 */
	static SQLiteDatabase _dbIndicatorDef;

	/**
	 * Flags below hold 1 for on and 0 for off; the initial values are kept when INFORMATION has no
	 * row for the matching key.
	 */
	int _nDefApplyAdjustedPrice = 0;
	int _nDefApplyAdjustedPriceLabel = 1;
	int _nDefApplyAdjustedGap = 0;
	int _nDefShowOHLCBaseLineValue = 1;

	/**
	 * Stays Integer.MIN_VALUE unless INFORMATION supplies USER_INT_DEFAULT_INDILINE_WIDTH, so that
	 * value marks "not configured".
	 */
	int _nDefDefLineWidth = Integer.MIN_VALUE;

	int _nDefZoomDirectionCenter = 0;
	int _nDefUseVolumeKey = 1;

	int _nDefUseDailyBreakLine = 1;
	int _nDefOnlyPriceChartMinMax = 0;
	int _nDefSaveUserSettingsByPeriod = 0;
	int _nDefShowPreview = 0;
	int _nDefShowFormulaHelp = 0;
	int _nDefEnableTouchObject = 0;
	int _nDefAutoSyncChartSettings = 0;
	int _nDefUseXAxisGrid = 1;
	int _nDefUseYAxisGrid = 1;
	int _nDefDataboxEachIndicator = 0;

	int _nDefShowOHLCUpDownValue = 0;
	int _nDefShowOHLCUpDownRate = 1;

	int _nDefTrendToolDateTime = 1;
	int _nDefTrendToolValueLabel = 1;

	int _nDefOhlcYScaleReverse = 0;
	int _nDefOhlcYScaleLog = 0;

	/*
	 * Font Size
	 */
	float _fDefFontSize = 12;
	float _fDefDataCursorFontSize = 12;

	/*
	 * Margin Size
	 */
	int _nDefRightInnerMarginCharCount = 0;

	/**
	 * Static and filled only while empty, so the first successful load fixes the translations for
	 * every later instance and call.
	 */
	private static Dictionary<String, String> _dicTranslation = new Hashtable<>();

	void LoadDefaultValue(){
		if (_dbIndicatorDef == null){
			return;
		}

		String strQuery = String.format("select KEY, VALUE from INFORMATION");
		Cursor cur = _dbIndicatorDef.rawQuery(strQuery, null);

		String sLang = null;

		// Inside the do-while, continue jumps to the moveToNext() condition, so a row with a null
		// KEY or VALUE is skipped and the loop goes on.
		if (cur != null && cur.moveToFirst()){
			do{
				if (cur.isNull(0) || cur.isNull(1)){
					continue;
				}

				String strKey = cur.getString(0);
				String strValue = cur.getString(1);

				if (strKey.compareTo("USER_BOOL_ADJUSTEDPRICE") == 0){
					// Only the exact, case-sensitive string "T" gives 1; "t", "Y" or "true" all
					// give 0. Every boolean key below follows the same rule.
					_nDefApplyAdjustedPrice = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_ADJUSTEDPRICE_LABEL") == 0){
					_nDefApplyAdjustedPriceLabel = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_TRENDTOOL_DATETIME") == 0){
					_nDefTrendToolDateTime = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_TRENDTOOL_VALUELABEL") == 0){
					_nDefTrendToolValueLabel = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_OHLC_YSCALEREVERSE") == 0){
					_nDefOhlcYScaleReverse = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_OHLC_YSCALELOG") == 0){
					_nDefOhlcYScaleLog = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_ADJUSTEDGAP") == 0){
					_nDefApplyAdjustedGap = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_SHOW_OHLCBASELINE_VALUE") == 0){
					_nDefShowOHLCBaseLineValue = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_ZOOM_CENTERBASE") == 0){
					_nDefZoomDirectionCenter = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_ZOOM_VOLUMEKEY") == 0){
					_nDefUseVolumeKey = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_SHOW_X_DAILYBREAK") == 0){
					_nDefUseDailyBreakLine = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_MINMAX_ONLYPRICECHART") == 0){
					_nDefOnlyPriceChartMinMax = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_USERSAVE_BYPERIOD") == 0){
					_nDefSaveUserSettingsByPeriod = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_SHOW_PREVIEW") == 0){
					_nDefShowPreview = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_SHOW_FORMULA_HELP") == 0){
					_nDefShowFormulaHelp = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_ENABLE_TOUCH_OBJECT") == 0){
					_nDefEnableTouchObject = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_AUTO_SYNC_CHART_SETTINGS") == 0){
					_nDefAutoSyncChartSettings = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_SHOW_XAXIS_GRID") == 0){
					_nDefUseXAxisGrid = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_SHOW_YAXIS_GRID") == 0){
					_nDefUseYAxisGrid = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_BOOL_DATABOX_EACH_INDICATOR") == 0){
					_nDefDataboxEachIndicator = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if (strKey.compareTo("USER_INT_DEFAULT_INDILINE_WIDTH") == 0){
					// Integer.valueOf throws NumberFormatException for text that is not a whole
					// number, which ends the method before the cursor is closed or translations
					// load.
					_nDefDefLineWidth = Integer.valueOf(strValue);
				}
				else if (strKey.compareTo("USER_INT_SIZE_FONT") == 0){
					// Parsed as an int and widened to float, so "14" gives 14.0f, while "14.5"
					// throws rather than parsing.
					_fDefFontSize = Integer.valueOf(strValue);
				}
				else if (strKey.compareTo("USER_INT_SIZE_DATABOXFONT") == 0){
					_fDefDataCursorFontSize = Integer.valueOf(strValue);
				}
				else if (strKey.compareTo("USER_INT_COUNT_RIGHTMARGIN") == 0){
					_nDefRightInnerMarginCharCount = Integer.valueOf(strValue);
				}
				else if (strKey.compareTo("USER_BOOL_SHOW_OHLC_UPDOWNVALUE") == 0){
					_nDefShowOHLCUpDownValue = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if(strKey.compareTo("USER_BOOL_SHOW_OHLC_UPDOWNRATE") == 0){
					_nDefShowOHLCUpDownRate = strValue.compareTo("T") == 0 ? 1 : 0;
				}
				else if(strKey.compareTo("BASE_LANGUAGE") == 0){
					// Remembered rather than applied here, because the translation step needs the
					// value only after every row has been read.
					sLang = strValue;
				}
			}while (cur.moveToNext());

			cur.close();
		}

		// A non-empty dictionary means an earlier call already loaded translations, so they are
		// never reloaded, even if BASE_LANGUAGE has changed.
		if(_dicTranslation.size() == 0){

			if(sLang != null && sLang.length() > 0){
				// The doubled %% in the format become literal % signs, so for sLang "EN" the
				// pattern is '%EN%'. It is a substring test on the CREATE text of LANGUAGE_TABLE,
				// used to check that a column of that name exists before it is selected.
				String strExistQuery = String.format("select count(*) from  sqlite_master where name = 'LANGUAGE_TABLE' AND sql LIKE '%%%s%%' ", sLang);

				int ret = GetDBRecordCount(_dbIndicatorDef, strExistQuery);
				// A zero count drops the language, so the built-in table below is used instead of
				// a query that would name a missing column.
				if (ret == 0){
					sLang = null;
				}
			}

			// Reached when BASE_LANGUAGE is absent, empty or not found in LANGUAGE_TABLE's schema.
			if(sLang == null)
			{
				_dicTranslation.put("Avg. Buy Price", "평균매수단가");
				_dicTranslation.put("Avg. Sell Price", "평균매도단가");
				_dicTranslation.put("Base Line", "기준선");
				_dicTranslation.put("Box Size", "최소변화폭");
				_dicTranslation.put("Buy Volume", "매수수량");
				_dicTranslation.put("Cancel", "취소");
				_dicTranslation.put("Candle", "봉");
				_dicTranslation.put("Chart", "차트");
				_dicTranslation.put("Close", "종가");
				_dicTranslation.put("Day", "일");
				_dicTranslation.put("Disparity", "이격도");
				_dicTranslation.put("End", "종료");
				_dicTranslation.put("Exponential", "지수");
				_dicTranslation.put("First Resistance", "1차저항");
				_dicTranslation.put("First Support", "1차지지");
				_dicTranslation.put("High", "고가");
				_dicTranslation.put("HighLow", "고저");
				_dicTranslation.put("Ichimoku", "일목균형표");
				_dicTranslation.put("Limit High", "상한가");
				_dicTranslation.put("Limit Low", "하한가");
				_dicTranslation.put("Low", "저가");
				_dicTranslation.put("Minute", "분");
				_dicTranslation.put("Month", "월");
				_dicTranslation.put("OK", "확인");
				_dicTranslation.put("Open", "시가");
				_dicTranslation.put("OpenHighLow", "시고저");
				_dicTranslation.put("Prev. Close", "전일 종가");
				_dicTranslation.put("Prev. High", "전일 고가");
				_dicTranslation.put("Prev. Low", "전일 저가");
				_dicTranslation.put("Prev. Open", "전일 시가");
				_dicTranslation.put("Rainbow Chart", "그물망차트");
				_dicTranslation.put("Renko Chart", "렌꼬차트");
				_dicTranslation.put("Reversal Amount", "최소반전폭");
				_dicTranslation.put("Reverse Clock", "역시계곡선");
				_dicTranslation.put("Scatter Chart", "분산형차트");
				_dicTranslation.put("Second", "초");
				_dicTranslation.put("Second Resistance", "2차저항");
				_dicTranslation.put("Second Support", "2차지지");
				_dicTranslation.put("SecondTick", "초틱");
				_dicTranslation.put("Sell Volume", "매도수량");
				_dicTranslation.put("Shares", "주");
				_dicTranslation.put("Simple", "단순");
				_dicTranslation.put("Start", "시작");
				_dicTranslation.put("Target High", "목표고가");
				_dicTranslation.put("Target Low", "목표저가");
				_dicTranslation.put("Three Line Break", "삼선전환도");
				_dicTranslation.put("Tick", "틱");
				_dicTranslation.put("User", "사용자");
				_dicTranslation.put("Volume", "거래량");
				_dicTranslation.put("Week", "주");
				_dicTranslation.put("Weighted", "가중");
				_dicTranslation.put("Year", "년");
			}
			else{
				// The language name is placed in the query as the column to read beside KEY, so
				// each row maps a KEY to its text in that language.
				String strLanguageQuery = String.format("select KEY, %s from  LANGUAGE_TABLE ", sLang);

				Cursor curLang = _dbIndicatorDef.rawQuery(strLanguageQuery, null);
				if (curLang != null && curLang.moveToFirst()){
					do{
						if (curLang.isNull(0) || curLang.isNull(1)){
							continue;
						}

						// Hashtable.put replaces any earlier value, so for duplicate KEY rows the
						// last one read wins.
						_dicTranslation.put(curLang.getString(0), curLang.getString(1));

					} while (curLang.moveToNext());

					curLang.close();
				}
			}
		}
	}

	void LoadSkinInfo(String sSkin, SMTChartFrm chartFrm){
		if (_dbIndicatorDef == null)
			return;

		// The skin name is passed as a bound argument, not formatted into the SQL text.
		String strQuery = "select NAME, INT_VALUE from SKIN where SKIN_NAME = ?";
		Cursor cur = _dbIndicatorDef.rawQuery(strQuery, new String[]{ sSkin });
		if (cur != null){
			boolean bBackColorExists = false;
			boolean bForeColorExists = false;
			boolean bAxisBkColorExists = false;
			boolean bAxisFontColorExists = false;
			/*
			 * 스킨설정
			 */
			if (cur.moveToFirst()){
				// Cleared only when the skin has at least one row, and set again further down only
				// if a TrendToolColor row is present. With no rows the frame's flag is left as it
				// was.
				chartFrm._bUseDefaultTrendToolColor = false;
				do{
					String strName = cur.getString(0);
					// Rows with a null INT_VALUE are skipped, so the frame keeps its current
					// colour for that NAME.
					if (cur.isNull(1))
						continue;

					if (strName.compareTo("BackColor") == 0){
						// OR-ing in 0xFF000000 forces full alpha, so a stored 0x336699 becomes
						// opaque 0xFF336699. This happens for every colour read in this method.
						chartFrm._bkColor = 0xFF000000 | cur.getInt(1);
						bBackColorExists = true;
					}
					else if (strName.compareTo("ForeColor") == 0){
						chartFrm._foreColor = 0xFF000000 | cur.getInt(1);
						bForeColorExists = true;
					}
					else if (strName.compareTo("AxisBackColor") == 0){
						chartFrm._axisBkColor = 0xFF000000 | cur.getInt(1);
						bAxisBkColorExists = true;
					}
					else if (strName.compareTo("AxisTextColor") == 0){
						chartFrm._axisFontColor = 0xFF000000 | cur.getInt(1);
						bAxisFontColorExists = true;
					}
					else if (strName.compareTo("AxisLineColor") == 0){
						chartFrm._axisLineColor = 0xFF000000 | cur.getInt(1);
					}
					else if (strName.compareTo("GridColor") == 0){
						chartFrm._verGridColor = 0xFF000000 | cur.getInt(1);
						chartFrm._horGridColor = 0xFF000000 | cur.getInt(1);
						// One GridColor value drives both grid directions and the panel splitter.
						chartFrm._techPanelSplitterColor = 0xFF000000 | cur.getInt(1);
					}
					else if (strName.compareTo("TrendToolColor") == 0){
						chartFrm._bUseDefaultTrendToolColor = true;
						chartFrm._defaultTrendToolColor = 0xFF000000 | cur.getInt(1);
					}
					else if (strName.compareTo("SelectedBorderColor") == 0) {
						chartFrm._selectedBorderColor = 0xFF000000 | cur.getInt(1);
					}
				} while (cur.moveToNext());
			}

			// When the skin sets BackColor but not AxisBackColor, the axis background follows the
			// chart background. AxisTextColor falls back to ForeColor the same way below.
			if (bAxisBkColorExists == false && bBackColorExists){
				chartFrm._axisBkColor = chartFrm._bkColor;
			}

			if (bAxisFontColorExists == false && bForeColorExists){
				chartFrm._axisFontColor = chartFrm._foreColor;
			}

			cur.close();

			/*
			 * Color Info
			 */
			for (int j = 0; j < chartFrm._arrPanelChild.size(); j++){
				// The cast assumes every panel child is a FrmIndicator.
				FrmIndicator frmIndi = (FrmIndicator) chartFrm._arrPanelChild.get(j);
				// Indicator count comes from _anIndicatorIDList; a null from GetIndicatorWithIdx
				// skips that slot.
				for (int k = 0; k < frmIndi._anIndicatorIDList.size(); k++){
					TechIndicator indi = frmIndi.GetIndicatorWithIdx(k);
					if (indi == null)
						continue;

					String sQuery = "select COLOR, ETC_COLOR from INDICATOR_LINE_SKINCOLOR where SKIN = ? AND INDI_NAME = ? order by DISPLAY_SEQ";

					// Filters by skin and indicator id, so an indicator with no rows keeps its
					// existing line colours.
					Cursor curLine = _dbIndicatorDef.rawQuery(sQuery, new String[]{ sSkin, indi.m_strIndiId });
					if (curLine != null){
						if (curLine.moveToFirst()){
							int nIndex = 0;
							do{
								// Rows ordered by DISPLAY_SEQ are matched by position: the nth row
								// colours the nth entry of _arrLineInfos.
								IndiLineInfo info = indi._arrLineInfos.get(nIndex);
								info._ucLineColor = 0xFF000000 | curLine.getInt(0);
								// ETC_COLOR is read from the same row as COLOR and also forced
								// opaque.
								info._ucEtcColor = 0xFF000000 | curLine.getInt(1);
								nIndex++;
							} while (curLine.moveToNext());
						}
						curLine.close();
					}
				}
			}
		}
	}
}
