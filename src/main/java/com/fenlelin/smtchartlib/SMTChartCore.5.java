package com.fenlelin.smtchartlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import java.util.Vector;

/**
 * Reloads the user's saved chart settings from the user database and rebuilds
 * the indicator, signal and bull/bear lists for the current view.
 */
public class SMTChartCore {
    SMTChartFrm		_chartControl = null;
    public View		_viewChart = null;

	/**
	 * Applies saved global flags and font sizes first, then syncs the chart's indicators, signals
	 * and bull/bear indicators with the rows stored for the current view. _chartControl must be
	 * set before this is called.
	 */
	public boolean LoadUserSettings()
	{
		// Without a user database nothing is changed.
		SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
		double dbVal = 0.0d;
		if (db == null) {
			return false;
		}
		// Font sizes are captured before LoadUserDefault() so a paint is only re-sized when the
		// loaded size differs. The comparison uses whole units: 12.6 and 12.2 both compare as 12,
		// so no paint update follows.
		int nBackupEtcFontSize = (int)_chartControl._etcFontSpec._fFontSize;
		int nBackupAxisFontSize = (int)_chartControl._axisFontSpec._fFontSize;
		int nBackupDataCursorFontSize = (int)_chartControl._dataCursorFontSpec._fFontSize;
		// Defaults are reset first, so any key with no matching row keeps its default rather than
		// a value from an earlier load.
		_chartControl.LoadUserDefault();
		// %% gives a literal % in the LIKE pattern. LIKE treats _ as any single character, so the
		// exact key comparisons below are what select a setting.
		String viewName = String.format("select VIEW_NO, MAIN_KEY, INT_VALUE from GLOBAL_PROPERTY where MAIN_KEY LIKE '%%GLOBAL_USER_BOOL_%%'");
		String strViewNo = null;
		String strMainKey = null;
		Cursor cv = db.rawQuery(viewName, null);
		if (cv != null) {
			boolean bViewLoad = false;
			// Rows are applied in cursor order, so when several rows for one key match this view,
			// the last one wins.
			if (cv.moveToFirst()) {
				do {
					if (cv.isNull(0)) {
						strViewNo = null;
					} else {
						strViewNo = cv.getString(0);
					}
					if (cv.isNull(1)) {
						strMainKey = null;
					} else {
						strMainKey = cv.getString(1);
					}
					if (strMainKey != null) {
						String findAll = null;
						if (strViewNo != null && strViewNo.contains("*")) {
							findAll = strViewNo.replace("*", "");
						}
						// A row applies when it has no view, names this view, or carries a wildcard
						bViewLoad = (strViewNo == null || (strViewNo != null && strViewNo.length() == 0) ||
								(strViewNo != null && strViewNo.compareTo(this._chartControl._viewName.toString()) == 0) ||
								(findAll != null && strViewNo.contains(findAll)));
						if (bViewLoad) {
							if (strMainKey.compareTo("GLOBAL_USER_BOOL_ADJUSTEDPRICE") == 0) {
								_chartControl._nApplyAdjustedPrice = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ADJUSTEDPRICE_LABEL") == 0) {
								_chartControl._nApplyAdjustedPriceLabel = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_TRENDTOOL_DATETIME") == 0) {
								_chartControl._nTrendToolDateTime = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_TRENDTOOL_VALUELABEL") == 0) {
								_chartControl._nTrendToolValueLabel = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_OHLC_YSCALEREVERSE") == 0) {
								_chartControl._nOhlcYScaleReverse = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_OHLC_YSCALELOG") == 0) {
								_chartControl._nOhlcYScaleLog = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ADJUSTEDGAP") == 0) {
								_chartControl._nApplyAdjustedGap = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_OHLCBASELINE_VALUE") == 0) {
								_chartControl._nShowOHLCBaseLineValue = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ZOOM_CENTERBASE") == 0) {
								_chartControl._nZoomDirectionCenter = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ZOOM_VOLUMEKEY") == 0) {
								_chartControl._nUseVolumeKey = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_X_DAILYBREAK") == 0) {
								_chartControl._nUseDailyBreakLine = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_MINMAX_ONLYPRICECHART") == 0) {
								_chartControl._nOnlyPriceChartMinMax = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_USERSAVE_BYPERIOD") == 0) {
								_chartControl._nSaveUserSettingsByPeriod = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_PREVIEW") == 0) {
								_chartControl._nShowPreview = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_FORMULA_HELP") == 0) {
								_chartControl._nShowFormulaHelp = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ENABLE_TOUCH_OBJECT") == 0) {
								_chartControl._nEnableTouchObject = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_AUTO_SYNC_CHART_SETTINGS") == 0) {
								_chartControl._nAutoSyncChartSettings = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_XAXIS_GRID") == 0) {
								_chartControl._nUseXAxisGrid = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_YAXIS_GRID") == 0) {
								_chartControl._nUseYAxisGrid = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_DATABOX_EACH_INDICATOR") == 0) {
								_chartControl._nDataboxEachIndicator = cv.getInt(2);
							}
						}
					}
				} while (cv.moveToNext());
			}
			cv.close();
		}
		viewName = String.format("select VIEW_NO, MAIN_KEY, INT_VALUE from GLOBAL_PROPERTY where MAIN_KEY LIKE '%%GLOBAL_USER_INT_%%'");
		cv = db.rawQuery(viewName, null);
		if (cv != null) {
			boolean bViewLoad = false;
			if (cv.moveToFirst()) {
				do {
					if (cv.isNull(0)) {
						strViewNo = null;
					} else {
						strViewNo = cv.getString(0);
					}
					if (cv.isNull(1)) {
						strMainKey = null;
					} else {
						strMainKey = cv.getString(1);
					}
					if (strMainKey != null) {
						String findAll = null;
						if (strViewNo != null && strViewNo.contains("*")) {
							findAll = strViewNo.replace("*", "");
						}
						bViewLoad = (strViewNo == null || (strViewNo != null && strViewNo.length() == 0) ||
								(strViewNo != null && strViewNo.compareTo(this._chartControl._viewName.toString()) == 0) ||
								(findAll != null && strViewNo.contains(findAll)));
						if (bViewLoad) {
							if (strMainKey.compareTo("GLOBAL_USER_INT_DEFAULT_INDILINE_WIDTH") == 0) {
								_chartControl._nDefLineWidth = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_INT_SIZE_FONT") == 0) {
								// One stored value sets both the etc and axis font sizes.
								_chartControl._etcFontSpec._fFontSize = (float) cv.getInt(2);
								_chartControl._axisFontSpec._fFontSize = (float) cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_INT_SIZE_DATABOXFONT") == 0) {
								_chartControl._dataCursorFontSpec._fFontSize = (float) cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_INT_COUNT_RIGHTMARGIN") == 0) {
								_chartControl._nRightInnerMarginCharCount = cv.getInt(2);
							}
						}
					}
				} while (cv.moveToNext());
			}
			cv.close();
		}
		if (nBackupDataCursorFontSize != (int) _chartControl._dataCursorFontSpec._fFontSize) {
			_chartControl._dataCursorPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._dataCursorFontSpec._fFontSize));
		}
		if (nBackupEtcFontSize != (int) _chartControl._etcFontSpec._fFontSize) {
			_chartControl._etcPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._etcFontSpec._fFontSize));
		}
		if (nBackupAxisFontSize != (int) _chartControl._axisFontSpec._fFontSize) {
			_chartControl._axisPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._axisFontSpec._fFontSize));
		}
		boolean bRetVal = false;
		// Global settings above are already applied. Everything per view needs a view name, so an
		// empty name stops here with false.
		if (_chartControl._viewName.toString().length() == 0) {
			return false;
		}
		_chartControl.LoadDBSkinName();
		Vector<String> udbIndiNames = new Vector<String>();
		// These two lists stay index-aligned and are not filtered by chart mode, unlike
		// udbIndiNames.
		Vector<String> forHeightUdbIndiNames = new Vector<String>();
		Vector<Double> forHeightUdbIndiHeightRates = new Vector<Double>();
		viewName = "select STR_VALUE, DBL_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDICATOR' ";
		cv = db.rawQuery(viewName, new String[] { _chartControl._viewName.toString() });
		if (cv != null) {
			if (cv.moveToFirst()) {
				do {
					if (!cv.isNull(0)) {
						udbIndiNames.add(cv.getString(0));
						forHeightUdbIndiNames.add(cv.getString(0));
						// A null height is stored as 0, and a rate of 0 later leaves that panel's
						// height unchanged.
						if (cv.isNull(1)) {
							dbVal = 0;
						} else {
							dbVal = cv.getDouble(1);
						}
						forHeightUdbIndiHeightRates.add(Double.valueOf(dbVal));
					}
				} while (cv.moveToNext());
			}
			cv.close();
			boolean bOHLCExist = false;
			// Walks backwards so remove(i) never shifts an entry that has not been visited yet.
			for (int i = udbIndiNames.size() - 1; i >= 0; i--) {
				boolean bDelete = false;
				// Mode 21 keeps only "MA", mode 22 drops all, and mode 23 keeps only the sub key.
				// Preview modes drop all; any other mode keeps everything.
				if (_chartControl._chartMode == 21) {
					if (udbIndiNames.get(i).compareTo("MA") == 0) {
						bDelete = false;
					} else {
						bDelete = true;
					}
				} else if (_chartControl._chartMode == 22) {
					bDelete = true;
				} else if (_chartControl._chartMode == 23) {
					if (udbIndiNames.get(i).compareTo(_chartControl._strChartModeSubKey.toString()) == 0) {
						bDelete = false;
						bOHLCExist = true;
					} else {
						bDelete = true;
					}
				} else {
					if (CZUtil.IsPreviewMode(_chartControl._chartMode)) {
						bDelete = true;
					} else {
						bDelete = false;
					}
				}
				if (bDelete) {
					udbIndiNames.remove(i);
				}
			}
			// Indicators already in the chart but not saved are deleted. Those already present are
			// taken out of the add list so they are not added twice. "OHLC" is never deleted here,
			// and each chart entry cancels only one saved copy.
			Vector<String> vChartIndiNames = GetIndiNamesInChart();
			for (int n = 0; n < vChartIndiNames.size(); n++) {
				if (vChartIndiNames.get(n).compareTo("OHLC") != 0) {
					int idx = -1;
					for (int i = udbIndiNames.size() - 1; i >= 0; i--) {
						if (vChartIndiNames.get(n).compareTo(udbIndiNames.get(i)) == 0) {
							idx = i;
							break;
						}
					}
					if (idx < 0) {
						DeleteIndicator(vChartIndiNames.get(n));
					} else {
						udbIndiNames.remove(idx);
					}
				}
			}
			// Mode 23 always ends up with its sub key indicator, even when no saved row named it.
			if (_chartControl._chartMode == 23 && !bOHLCExist) {
				if (_chartControl._strChartModeSubKey != null) {
					if (_chartControl._strChartModeSubKey.length() > 0) {
						udbIndiNames.add(_chartControl._strChartModeSubKey.toString());
					}
				}
			}
			for (int i = 0; i < udbIndiNames.size(); i++) {
				AddIndicator(udbIndiNames.get(i));
			}
			// -1 is used when no value is stored for this view.
			_chartControl._nUserIchimokuIsLine = UDBInterfaceImpl.GetUDBInt(_chartControl._viewName.toString(), "INDI_ICHIMOKU_ISLINE", -1);
			Vector<String> udbFormulaSignals = new Vector<String>();
			viewName = "select STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'FORMULA_SIGNAL' ";
			cv = db.rawQuery(viewName, new String[] { _chartControl._viewName.toString() });
			if (cv != null) {
				if (cv.moveToFirst()) {
					do {
						if (!cv.isNull(0)) {
							udbFormulaSignals.add(cv.getString(0));
						}
					} while (cv.moveToNext());
				}
				cv.close();
			}
			bOHLCExist = false;
			// Same filtering for formula signals, keyed on mode 24.
			for (int i = udbFormulaSignals.size() - 1; i >= 0; i--) {
				boolean bDelete = false;
				if (_chartControl._chartMode == 24) {
					if (udbFormulaSignals.get(i).compareTo(_chartControl._strChartModeSubKey.toString()) == 0) {
						bDelete = false;
						bOHLCExist = true;
					} else {
						bDelete = true;
					}
				} else {
					if (CZUtil.IsPreviewMode(_chartControl._chartMode)) {
						bDelete = true;
					} else {
						bDelete = false;
					}
				}
				if (bDelete) {
					udbFormulaSignals.remove(i);
				}
			}
			Vector<String> chartFormulaSignalNames = _chartControl.GetSignalIndiNamesInChart();
			for (int n = 0; n < chartFormulaSignalNames.size(); n++) {
				int idx = -1;
				for (int i = udbFormulaSignals.size() - 1; i >= 0; i--) {
					if (chartFormulaSignalNames.get(n).compareTo(udbFormulaSignals.get(i)) == 0) {
						idx = i;
						break;
					}
				}
				if (idx < 0) {
					_chartControl.GetBasePriceData().DeleteSignalIndicator(chartFormulaSignalNames.get(n));
				} else {
					udbFormulaSignals.remove(idx);
				}
			}
			if (_chartControl._chartMode == 24 && !bOHLCExist) {
				if (_chartControl._strChartModeSubKey != null) {
					if (_chartControl._strChartModeSubKey.length() > 0) {
						udbFormulaSignals.add(_chartControl._strChartModeSubKey.toString());
					}
				}
			}
			for (int i = 0; i < udbFormulaSignals.size(); i++) {
				_chartControl.AddSignalIndicator(udbFormulaSignals.get(i), 0);
			}
			Vector<String> udbFormulaBullBearIndicators = new Vector<String>();
			viewName = "select STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'FORMULA_BULLBEAR' ";
			cv = db.rawQuery(viewName, new String[] { _chartControl._viewName.toString() });
			if (cv != null) {
				if (cv.moveToFirst()) {
					do {
						if (!cv.isNull(0)) {
							udbFormulaBullBearIndicators.add(cv.getString(0));
							bRetVal = true;
						}
					} while (cv.moveToNext());
				}
				cv.close();
			}
			bOHLCExist = false;
			// Same filtering for bull/bear indicators, keyed on mode 25.
			for (int i = udbFormulaBullBearIndicators.size() - 1; i >= 0; i--) {
				boolean bDelete = false;
				if (_chartControl._chartMode == 25) {
					if (udbFormulaBullBearIndicators.get(i).compareTo(_chartControl._strChartModeSubKey.toString()) == 0) {
						bDelete = false;
						bOHLCExist = true;
					} else {
						bDelete = true;
					}

				} else {
					if (CZUtil.IsPreviewMode(_chartControl._chartMode)) {
						bDelete = true;
					} else {
						bDelete = false;
					}
				}
				if (bDelete) {
					udbFormulaBullBearIndicators.remove(i);
				}
			}
			Vector<String> chartFormulaBullBearIndicatorNames = _chartControl.GetBullBearIndiNamesInChart();
			for (int n = 0; n < chartFormulaBullBearIndicatorNames.size(); n++) {
				int idx = -1;
				for (int i = udbFormulaBullBearIndicators.size() - 1; i >= 0; i--) {
					if (chartFormulaBullBearIndicatorNames.get(n).compareTo(udbFormulaBullBearIndicators.get(i)) == 0) {
						idx = i;
						break;
					}
				}
				if (idx < 0) {
					_chartControl.GetBasePriceData().DeleteBullBearIndicator(chartFormulaBullBearIndicatorNames.get(n));
				} else {
					udbFormulaBullBearIndicators.remove(idx);
				}
			}
			if (_chartControl._chartMode == 25 && !bOHLCExist) {
				if (_chartControl._strChartModeSubKey != null) {
					if (_chartControl._strChartModeSubKey.length() > 0) {
						udbFormulaBullBearIndicators.add(_chartControl._strChartModeSubKey.toString());
					}
				}
			}
			for (int i = 0; i < udbFormulaBullBearIndicators.size(); i++) {
				_chartControl.AddBullBearIndicator(udbFormulaBullBearIndicators.get(i), 0);
			}
			// In mode 23 the OHLC panel gets height 1 only when the sub key indicator is drawn in
			// the OHLC area, and 0 otherwise. Other modes start at 1 and take the first saved
			// OHLC_HEIGHTRATE row.
			FrmIndicator frm = _chartControl.GetTechPanelByIndiName("OHLC", 0);
			if (frm != null) {
				if (GetChartMode() == 23) {
					TechIndicator indi = _chartControl.GetIndicatorByName(_chartControl._strChartModeSubKey.toString());
					if (indi != null) {
						if (indi.m_strParentAreaIndiName.toString().compareTo("OHLC") == 0) {
							frm._fHeightRate = 1;
						} else {
							frm._fHeightRate = 0;
						}
					}
				} else {
					frm._fHeightRate = 1;
					viewName = "select DBL_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'OHLC_HEIGHTRATE' ";
					cv = db.rawQuery(viewName, new String[] { _chartControl._viewName.toString() });
					if (cv != null) {
						if (frm != null) {
							if (cv.moveToFirst()) {
								if (!cv.isNull(0)) {
									frm._fHeightRate = (float) cv.getDouble(0);
								}
							}
						}
						cv.close();
					}
					// The return value is true only when at least one FORMULA_BULLBEAR row was
					// read and this non-23 OHLC branch was not taken.
					bRetVal = false;
				}
			}
			for (int i = 0; i < forHeightUdbIndiNames.size(); i++) {
				FrmIndicator pFrm = _chartControl.GetTechPanelByIndiName(forHeightUdbIndiNames.get(i));
				if (pFrm != null) {
					// A zero rate means no saved height, so the panel keeps its current rate.
					// Names removed by the mode filter normally have no panel and are skipped.
					if (forHeightUdbIndiHeightRates.get(i) != 0.0) {
						pFrm._fHeightRate = forHeightUdbIndiHeightRates.get(i).floatValue();
					}
				}
			}
			// The OHLC indicator takes the Y-scale flags read from the GLOBAL_USER_BOOL rows.
			TechIndicator ohlcIndi = _chartControl.GetIndicatorByName("OHLC", 0);
			if (ohlcIndi != null) {
				ohlcIndi._nReverseYScale = _chartControl._nOhlcYScaleReverse;
				ohlcIndi._nLogYScale = _chartControl._nOhlcYScaleLog;
			}
			// All panel height rates are assigned before panels are arranged.
			_chartControl.arrangePanel(_chartControl._frameRect);
			this.ChangeSkin(_chartControl._skinName.toString());
			for (int i = _chartControl._arrPanelChild.size() - 1; i >= 0; i--) {
				FrmIndicator childPanel = _chartControl._arrPanelChild.get(i);
				for (int n = childPanel._anIndicatorIDList.size() - 1; n >= 0; n--) {
					TechIndicator indicator = childPanel.GetIndicatorWithIdx(n);
					EFDataManager.LoadIndicatorInfoVer2(_chartControl._viewName.toString(), indicator);
				}
			}
			Vector<EFPriceData> datas = _chartControl.GetPriceDatas();
			int nDateCount = datas.size();
			for (int c = 0; c < nDateCount; c++) {
				EFPriceData data = datas.get(c);
				for (int i = 0; i < data._maSignalIndicators.size(); i++) {
					TechIndicator indicator = data._maSignalIndicators.get(i);
					if (indicator != null) {
						EFDataManager.LoadSignalIndicatorInfo(_chartControl._viewName.toString(), indicator);
					}
				}
				for (int i = 0; i < data._maBullBearIndicators.size(); i++) {
					TechIndicator indicator = data._maBullBearIndicators.get(i);
					if (indicator != null) {
						EFDataManager.LoadBullBearIndicatorInfo(_chartControl._viewName.toString(), indicator);
					}
				}
			}
			_chartControl.LoadPriceChartInfo();
			TechIndicator indi = _chartControl.GetIndicatorByName("OHLC");
			if (indi != null) {
				// Preview modes other than 22 force draw type 0 before the chart type is applied.
				if (CZUtil.IsPreviewMode(_chartControl._chartMode) && _chartControl._chartMode != 22) {
					indi._nChartDrawType = 0;
				}
				SetOHLCChartType(indi._nChartDrawType);
				// The draw type indexes _maPriceChartInfo, so it must be within that vector's
				// range.
				PriceChartInfo pci = _chartControl.GetBasePriceData()._maPriceChartInfo.get(indi._nChartDrawType);

				IndiLineInfo lineInfo = indi.GetLineInfo(3);
				IndiLineInfo lowerInfo = indi.GetLineInfo(0);

				lineInfo._ucLineColor = pci._ucUpColor;
				lowerInfo._ucLineColor = pci._ucDownColor;

				// Draw types 4 to 9 and 13 mark the chart as special-only.
				if (indi._nChartDrawType == 4 || indi._nChartDrawType == 5 || indi._nChartDrawType == 6 ||
						indi._nChartDrawType == 7 || indi._nChartDrawType == 8 || indi._nChartDrawType == 9 ||
						indi._nChartDrawType == 13) {
					_chartControl._bIsSpecialChartOnly = true;
				} else {
					_chartControl._bIsSpecialChartOnly = false;
				}
			}
			_chartControl.LoadOHLCBaseLineInfo();
			// Formulas are recalculated only after every indicator, signal, skin and price chart
			// setting has been loaded. The display is then recalculated and the view redrawn.
			_chartControl.ReCalcuFormula(false);
			this.ReCalcu4Display();
			_viewChart.invalidate();
		}
		return bRetVal;
	}

}
