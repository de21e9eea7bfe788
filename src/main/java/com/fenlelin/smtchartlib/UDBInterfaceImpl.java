/*
 * Static helpers that read and write chart settings in the user SQLite database returned by
 * SMTChartCore.GetUserDB(), mostly in the GLOBAL_PROPERTY table. Rows there are addressed by
 * VIEW_NO, MAIN_KEY and some mix of SUB_KEY, DISPLAY_SEQ and NAME, and they hold typed value
 * columns (INT_VALUE…, DBL_VALUE…, STR_VALUE). Getters return the caller's default when there is
 * no database, no matching row or a NULL column, and they use only the first matching row. Setters
 * either delete and then insert, or count matching rows through GetUserDBRecordCount and then
 * UPDATE or INSERT; exceptions from writes are logged and swallowed. Defaults are read from the
 * separate database of EFDataManager.getInstance().GetDefaultDB(), in the tables INFORMATION,
 * INDICATOR_LINE and INDICATOR_LINE_SKINCOLOR.
 */
package com.fenlelin.smtchartlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Locale;
import java.util.Vector;

public class UDBInterfaceImpl {

    /**
     * Replaces every GLOBAL_PROPERTY row of view strFrom with copies of the rows of view strTo,
     * changing only VIEW_NO to strFrom. It returns false only when there is no user database;
     * otherwise it returns true even if individual statements failed and were only logged.
     */
    public static boolean CopyUserSettings(String strFrom, String strTo)
    {

        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if ( db == null ) return false;
        String query;

        // The delete runs before the select. If strFrom equals strTo, the rows to copy are already
        // gone, so nothing is inserted and the view ends up empty.
        query = "delete from  GLOBAL_PROPERTY  where VIEW_NO = ? ";
        try {
            db.execSQL(query, new Object[]{strFrom});
        } catch ( Exception ex) {
            Log.e("ERROR", ex.toString());
        }

        query = "select MAIN_KEY, SUB_KEY, DISPLAY_SEQ, NAME, DISPLAY_TITLE, INT_VALUE, DBL_VALUE, STR_VALUE, VIEW_NO, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, INT_VALUE6, DBL_VALUE2 from GLOBAL_PROPERTY where VIEW_NO = ? ";

        Cursor cursor = db.rawQuery(query, new String[]{strTo});
        if ( cursor != null) {
            if ( cursor.moveToFirst() ) {
                do {
                    // Rows whose MAIN_KEY (column 0) is NULL are skipped entirely.
                    if (cursor.isNull(0) == false) {
                        String strInsertQuery = "INSERT INTO GLOBAL_PROPERTY (MAIN_KEY, SUB_KEY, DISPLAY_SEQ, NAME, DISPLAY_TITLE, INT_VALUE, DBL_VALUE, STR_VALUE, VIEW_NO, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, INT_VALUE6,  DBL_VALUE2) values(";
                        query = strInsertQuery + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                        // Each column is read with its own typed getter and bound as a parameter,
                        // so SQL NULLs stay null. Column 8 (VIEW_NO) is not read; strFrom takes
                        // its place in the ninth position.
                        Object[] bindArgs = new Object[]{
                                cursor.isNull(0) ? null : cursor.getString(0),
                                cursor.isNull(1) ? null : cursor.getString(1),
                                cursor.isNull(2) ? null : cursor.getInt(2),
                                cursor.isNull(3) ? null : cursor.getString(3),
                                cursor.isNull(4) ? null : cursor.getString(4),
                                cursor.isNull(5) ? null : cursor.getInt(5),
                                cursor.isNull(6) ? null : cursor.getDouble(6),
                                cursor.isNull(7) ? null : cursor.getString(7),
                                strFrom,
                                cursor.isNull(9) ? null : cursor.getInt(9),
                                cursor.isNull(10) ? null : cursor.getInt(10),
                                cursor.isNull(11) ? null : cursor.getInt(11),
                                cursor.isNull(12) ? null : cursor.getInt(12),
                                cursor.isNull(13) ? null : cursor.getInt(13),
                                cursor.isNull(14) ? null : cursor.getDouble(14)
                        };
                        try {
                            db.execSQL(query, bindArgs);
                        } catch (Exception ex) {
                            Log.e("ERROR", ex.toString());
                        }
                    }
                } while (cursor.moveToNext());
            }
            // The close runs only when the cursor exists, and it runs after all rows have been
            // walked, whether or not any were found.
            cursor.close();
        }


        return true;
    }

    /**
     * Removes the rows matching the view and main key, with SUB_KEY equal to nSubKey formatted in
     * double quotes and DISPLAY_SEQ equal to nGroupType. For example, 3 and 1 give SUB_KEY = "3"
     * and DISPLAY_SEQ = 1. SetUDBInt with five arguments calls this before it inserts.
     */
    public static void DeleteUDB(String strViewName, String strMainKey, int nSubKey, int nGroupType) {
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if ( db == null ) return ;

        String query = String.format("delete from  GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = \"%d\" and DISPLAY_SEQ = %d ", nSubKey, nGroupType);
        try {
            db.execSQL(query, new Object[]{strViewName, strMainKey});
        } catch ( Exception ex) {
            Log.e("ERROR", ex.toString());
        }
    }

    /**
     * Lists template names: these are the distinct VIEW_NO values that start and end with the _CT_
     * marker, sorted ascending, with four characters cut from each end. An empty vector is
     * returned when there is no user database or no row matches.
     */
    public static Vector<String> GetChartTemplateListImpl() {
        Vector<String> vctStr = new Vector<String>();
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if ( db == null ) return vctStr;
        String strWhereCondition;

        strWhereCondition = "_CT_";
        // The %% in the format becomes a literal %, so the pattern is '_CT_%_CT_'. In LIKE each
        // underscore matches any single character, and the pattern needs at least eight characters
        // to match.
        query = String.format("select DISTINCT VIEW_NO from GLOBAL_PROPERTY where VIEW_NO Like '%s%%%s' ORDER BY VIEW_NO ASC ", strWhereCondition, strWhereCondition);

        Cursor cursor = db.rawQuery(query, null);
        if ( cursor != null) {
            if ( cursor.moveToFirst() ) {
                do {
                    if (cursor.isNull(0) == false) {
                        String strValue = cursor.getString(0);

                        int nLength = strValue.length();
                        // Because every match is at least eight characters long, the cut is always
                        // in range. "_CT_Daily_CT_" gives "Daily", and "_CT__CT_" gives an empty
                        // string.
                        String strRealValue = strValue.substring(4, nLength - 4);
                        vctStr.add(strRealValue);
                    }
                } while ( cursor.moveToNext() );
            }
            cursor.close();
        }
        return vctStr;
    }

    /**
     * Runs a caller-built query against the default database and returns the first column of the
     * first row as a double. Double.MIN_VALUE, the smallest positive double rather than a negative
     * number, means no database, no row or NULL.
     */
    static double GetDDBDouble(String strQuery){
        SQLiteDatabase db = EFDataManager.getInstance().GetDefaultDB();
        if ( db == null ) return Double.MIN_VALUE ;
        // The boxed Double is unboxed on return; it never holds null, because it starts at
        // Double.MIN_VALUE and is only replaced by cursor.getDouble.
        Double ddbRet = Double.MIN_VALUE;

        Cursor cursor = db.rawQuery(strQuery, null);
        if ( cursor != null) {
            if ( cursor.moveToFirst() ) {
                if (cursor.isNull(0) == false)
                    ddbRet = cursor.getDouble(0);
            }
            cursor.close();
        }
        return ddbRet;

    }

	/**
	 * Integer counterpart of GetDDBDouble. Integer.MIN_VALUE marks no database, no row or a NULL
	 * first column.
	 */
	static int GetDDBInt(String strQuery){
		SQLiteDatabase db = EFDataManager.getInstance().GetDefaultDB();
		if ( db == null ) return Integer.MIN_VALUE ;
		int nRet = Integer.MIN_VALUE;

		Cursor cursor = db.rawQuery(strQuery, null);
		if ( cursor != null) {
			if ( cursor.moveToFirst() ) {
				if (cursor.isNull(0) == false)
					nRet = cursor.getInt(0);
			}
            cursor.close();
		}
		return nRet;

	}

    /**
     * Maps an INFORMATION value to an int: "T" gives 1, "F" gives 0, and any other text is parsed
     * as a decimal integer. A missing key or NULL value gives Integer.MIN_VALUE. Text that is none
     * of these makes Integer.valueOf throw NumberFormatException, which this method does not
     * catch.
     */
    static int GetDefaultDDBInt(String strKey)
    {
        String strValue;

        strValue = GetDefaultDDBStr(strKey);

        if(strValue != null){

            if (strValue.compareTo("T") == 0)
                return 1;
            else if (strValue.compareTo("F") == 0)
                return 0;
            else
                return Integer.valueOf(strValue);

        }
        else
        {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Returns the VALUE for KEY from the INFORMATION table of the default database, with the key
     * bound as a parameter. It returns null when there is no database, no row or a NULL value; if
     * the key repeats, only the first row counts.
     */
    static String GetDefaultDDBStr(String strKey)
    {
        String strResult = null;
        SQLiteDatabase db = EFDataManager.getInstance().GetDefaultDB();
        if ( db == null ) return null;
        String strQuery;
        strQuery = "select VALUE from INFORMATION where KEY = ?";

        Cursor cursor = db.rawQuery(strQuery, new String[]{strKey});
        if ( cursor != null) {
            if ( cursor.moveToFirst() ) {
                if (cursor.isNull(0) == false)
                    strResult = cursor.getString(0);
            }
            cursor.close();
        }

        return strResult;
    }

    /**
     * Gives one property of an indicator line, chosen by nType: 1 width, 2 line colour, 3 extra
     * colour, 4 colour type, 5 line type, 6 line style. It prefers the live chart of the view and
     * otherwise falls back to the INDICATOR_LINE table of the default database.
     */
    public static int GetIndicatorLineDefaultValue(String strViewName, String strMainKey, String strSubKey, int nType, int nGroupType)
    {

        SMTChartCore chartCore = SMTChartCore.GetChartCoreByViewName(strViewName);


        // The in-memory value wins over the database whenever the view has a chart, the indicator
        // exists, the sub key names one of its lines and nType is between 1 and 6.
        if (chartCore != null) {
            TechIndicator techIndicator = chartCore._chartControl.GetIndicatorByName(strMainKey);


            if (techIndicator != null) {
                int nLineIndex = techIndicator.GetLineIndex(strSubKey);
                // A negative index means the line was not found, so control drops to the database
                // lookup. So does any nType outside 1 to 6 that passes the switch below.
                if (nLineIndex >= 0) {
                    IndiLineInfo lineInfo = techIndicator.GetLineInfo(nLineIndex);
                    switch (nType) {
                        case 1:
                            return lineInfo._nLineWidth;
                        case 2:
                            return lineInfo._ucLineColor;
                        case 3:
                            return lineInfo._ucEtcColor;
                        case 4:
                            return lineInfo._nColorType;
                        case 5:
                            // For type 5 the live path returns _nLineType, while the database path
                            // below reads the STYLE column.
                            return lineInfo._nLineType;
                        case 6:
                            return lineInfo._nLineStyle;
                    }
                }
            }
        }


        String strQuery;
        SQLiteDatabase db = EFDataManager.getInstance().GetDefaultDB();
        // With no default database this path returns 0, not the Integer.MIN_VALUE used when the
        // database has no row.
        if ( db == null ) return 0 ;
        int nDefaultValue = Integer.MIN_VALUE;


        // The static EFDataManager._bIsGroupTypeExist flag decides whether INDICATOR_LINE is also
        // filtered by GROUP_TYPE. nGroupType is formatted into the SQL, so 2 becomes GROUP_TYPE =
        // 2.
        if(EFDataManager._bIsGroupTypeExist == true){
            switch (nType){
                case 1:
                    strQuery = String.format("select WIDTH from INDICATOR_LINE where INDICATOR_ID = ? and ID = ? and GROUP_TYPE = %d",nGroupType);
                    break;
                case 2:
                    strQuery = String.format("select COLOR from INDICATOR_LINE where INDICATOR_ID = ? and ID = ? and GROUP_TYPE = %d",nGroupType);
                    break;
                case 3:
                    strQuery = String.format("select ETC_COLOR from INDICATOR_LINE where INDICATOR_ID = ? and ID = ? and GROUP_TYPE = %d",nGroupType);
                    break;

                case 4:
                    //colortype을 정의해야함.
                    return 0;
                case 5:
                    strQuery = String.format("select STYLE from INDICATOR_LINE where INDICATOR_ID = ? and ID = ? and GROUP_TYPE = %d",nGroupType);
                    break;
                case 6://linestyle
                    //지정된 linestyle이 없음.
                    return 0;

                // Unknown types return Integer.MIN_VALUE at once, before any query is run.
                default:
                    return Integer.MIN_VALUE;
            }

        }
        else {
            switch (nType){
                case 1:
                    strQuery = "select WIDTH from INDICATOR_LINE where INDICATOR_ID = ? and ID = ? ";
                    break;
                case 2:
                    strQuery = "select COLOR from INDICATOR_LINE where INDICATOR_ID = ? and ID = ? ";
                    break;
                case 3:
                    strQuery = "select ETC_COLOR from INDICATOR_LINE where INDICATOR_ID = ? and ID = ? ";
                    break;
                case 4:                //colortype을 정의해야함.
                    return 0;
                case 5:
                    strQuery = "select STYLE from INDICATOR_LINE where INDICATOR_ID = ? and ID = ?";
                    break;
                case 6://linestyle
                    //지정된 linestyle이 없음.
                    return 0;

                default:
                    return Integer.MIN_VALUE;
            }
        }

        // strMainKey and strSubKey are bound to INDICATOR_ID and ID. Only the first matching row
        // is used, and NULL or no row leaves Integer.MIN_VALUE.
        Cursor cursor = db.rawQuery(strQuery, new String[]{strMainKey, strSubKey});

        if ( cursor != null) {
            if ( cursor.moveToFirst() ) {
                if (cursor.isNull(0) == false)
                    nDefaultValue = cursor.getInt(0);
            }
            cursor.close();
        }


        return nDefaultValue;
    }

    /**
     * Converts between a rate and a price using the range DBL_VALUE minus DBL_VALUE2 of
     * OHLC_OHLCTYPE at DISPLAY_SEQ 0. With 110 and 100 the range is 10. A percent conversion of 2
     * then gives 100·2/10 = 20, and a price conversion of 20 gives 20·10/100 = 2.
     */
    public static double GetOHLCConvertedRateValueUDB(String stocarCode, boolean bIsConvertedByPercent, double dbModelData)
    {
        double dwPrevClose = GetUDBDouble(stocarCode, "OHLC_OHLCTYPE", 0, Double.MIN_VALUE, 0);
        double dwRealPrevClose = GetUDBDouble(stocarCode, "OHLC_OHLCTYPE", 0, Double.MIN_VALUE, 1);

        double dbPrice = Double.MIN_VALUE;
        // The conversion runs only when the first value exists and is larger than the second;
        // otherwise Double.MIN_VALUE is returned. If only DBL_VALUE2 is missing, its default
        // Double.MIN_VALUE is used, so the range is almost equal to DBL_VALUE.
        if (dwPrevClose != Double.MIN_VALUE && dwPrevClose > dwRealPrevClose)
        {
            double dwRange = dwPrevClose - dwRealPrevClose;
            if (bIsConvertedByPercent == true)
                dbPrice = 100.0d * (dbModelData / dwRange);
            else
                dbPrice = dbModelData * dwRange / 100.0d;

        }



        return dbPrice;
    }

    /**
     * Reads DBL_VALUE2 of OHLC_SPEICALCHART_INFO with SUB_KEY "nIndex" and DISPLAY_SEQ 0, through
     * the overload that takes two int keys. When nothing is stored it falls back to
     * CZUtil.GetPriceSpecChartDefautRateParam(nIndex).
     */
    public static double GetOHLCSpecChartPercentParamUDB(String strViewCode, int nIndex)
    {
        return GetUDBDouble(strViewCode, "OHLC_SPEICALCHART_INFO", nIndex, 0, CZUtil.GetPriceSpecChartDefautRateParam(nIndex), 1);
    }

    /**
     * Returns the stored DBL_VALUE of the same OHLC_SPEICALCHART_INFO row whose DBL_VALUE2 holds
     * the percent parameter. When no value is stored, the default is derived from that percent.
     */
    public static double GetOHLCSpecChartPriceParamUDB(String strViewCode, int nIndex)
    {

        double dbModelData = GetOHLCSpecChartPercentParamUDB(strViewCode, nIndex);

        double dwPrevClose = GetUDBDouble(strViewCode, "OHLC_OHLCTYPE", 0, Double.MIN_VALUE, 0);
        double dwRealPrevClose = GetUDBDouble(strViewCode, "OHLC_OHLCTYPE", 0, Double.MIN_VALUE, 1);
        double dbDefaultPriceData = Double.MIN_VALUE;
        // The default is range × percent with no division by 100. With 110, 100 and a percent of
        // 0.5 it is 10 × 0.5 = 5. A percent of 0 or less, or a failed range check, leaves
        // Double.MIN_VALUE.
        if (dwPrevClose!= Double.MIN_VALUE && dwPrevClose > dwRealPrevClose)

        {
            if (dbModelData > 0)
                dbDefaultPriceData = (dwPrevClose - dwRealPrevClose) * dbModelData;
        }
        return GetUDBDouble(strViewCode, "OHLC_SPEICALCHART_INFO", nIndex, 0, dbDefaultPriceData, 0);
    }

    /**
     * This overload matches nSubKey against DISPLAY_SEQ and applies no SUB_KEY filter, so among
     * rows that differ only in SUB_KEY it returns the first one the query yields.
     */
    public static double GetUDBDouble(String strViewName, String strMainKey, int nSubKey, double dbDefault, int nButtonType)
    {
        double dwRet = dbDefault;
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if ( db == null ) return dbDefault;

        String strFieldName = null;

        // 0 picks DBL_VALUE and 1 picks DBL_VALUE2. Any other value leaves the name null, which
        // the format writes as null; that selects a NULL column, so dbDefault is returned.
        switch (nButtonType)
        {
            case 0:
                strFieldName = "DBL_VALUE";
                break;
            case 1:
                strFieldName = "DBL_VALUE2";
                break;
        }

        query = String.format("select %s from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and DISPLAY_SEQ = %d ", strFieldName, nSubKey);

        Cursor cursor = db.rawQuery(query, new String[]{strViewName, strMainKey});
        if ( cursor != null) {
            if ( cursor.moveToFirst() ) {
                if (cursor.isNull(0) == false)
                    dwRet = cursor.getDouble(0);
            }
            cursor.close();
        }

        return dwRet;
    }

	/**
	 * Here the first int key is matched against SUB_KEY (formatted in double quotes) and the
	 * second against DISPLAY_SEQ. For example, nGroup 4 and nKey 0 give SUB_KEY = "4" and
	 * DISPLAY_SEQ = 0.
	 */
	public static double GetUDBDouble(String strViewName, String strMainKey, int nGroup, int nKey, double dbDefault, int nButtonType)
	{
		double dwRet = dbDefault;
		String query;
		SQLiteDatabase db = SMTChartCore.GetUserDB();
		if ( db == null ) return dbDefault;

		String strFieldName = "";

		switch (nButtonType)
		{
			case 0:
				strFieldName = "DBL_VALUE";
				break;
			case 1:
				strFieldName = "DBL_VALUE2";
				break;
			// Unlike the five-argument overload, an unknown button type returns the default
			// without touching the database.
			default:
				return dbDefault;
		}
        query = String.format("select %s from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = \"%d\" and DISPLAY_SEQ = %d ", strFieldName, nGroup, nKey);

		Cursor cursor = db.rawQuery(query, new String[]{strViewName, strMainKey});
		if ( cursor != null) {
			if ( cursor.moveToFirst() ) {
				if (cursor.isNull(0) == false)
					dwRet = cursor.getDouble(0);
			}
            cursor.close();
		}

		return dwRet;
	}

    /**
     * Fully parameterised lookup: the view, group, first key and second key are bound to VIEW_NO,
     * MAIN_KEY, SUB_KEY and NAME.
     */
    public static double GetUDBDouble(String strViewName, String strGroup, String strFirstKey, String strSecondKey, double dbDefault, int nButtonType)
    {
        double dwRet = dbDefault;
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if ( db == null ) return dbDefault;

        String strFieldName = "";

        switch (nButtonType)
        {
            case 0:
                strFieldName = "DBL_VALUE";
                break;
            case 1:
                strFieldName = "DBL_VALUE2";
                break;
            default:
                return dbDefault;
        }
        query = String.format("select %s from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ? and NAME = ? ", strFieldName);

        Cursor cursor = db.rawQuery(query, new String[]{strViewName, strGroup, strFirstKey, strSecondKey});
        if ( cursor != null) {
            if ( cursor.moveToFirst() ) {
                if (cursor.isNull(0) == false)
                    dwRet = cursor.getDouble(0);
            }
            cursor.close();
        }

        return dwRet;
    }

	/**
	 * Reads INT_VALUE by view and main key alone. If several rows share them, whichever row SQLite
	 * returns first wins.
	 */
	public static int GetUDBInt(String strViewName, String strMainKey, int nDefault)
	{
		int ret = nDefault;
		String query;
		SQLiteDatabase db = SMTChartCore.GetUserDB();
		if ( db == null ) return nDefault;
		query = "select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? ";

		Cursor cursor = db.rawQuery(query, new String[]{strViewName, strMainKey});
		if ( cursor != null) {
			if ( cursor.moveToFirst() ){
				if (cursor.isNull(0) == false)
					ret = cursor.getInt(0);
			}
            cursor.close();
		}

		return ret;
	}

	/**
	 * Narrows the lookup to DISPLAY_SEQ = nGroup. SetUDBInt with four arguments writes rows of
	 * this shape.
	 */
	public static int GetUDBInt(String strViewName, String strMainKey, int nGroup, int nDefault)
	{
		int ret = nDefault;
		String query;
		SQLiteDatabase db = SMTChartCore.GetUserDB();
		if ( db == null ) return nDefault;
		query = String.format("select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and DISPLAY_SEQ = %d ", nGroup);

		Cursor cursor = db.rawQuery(query, new String[]{strViewName, strMainKey});
		if ( cursor != null) {
			if ( cursor.moveToFirst() ){
				if (cursor.isNull(0) == false)
                    ret = cursor.getInt(0);
			}
            cursor.close();
		}

		return ret;
	}

    /**
     * nSubKey goes to SUB_KEY in double quotes and nGroup goes to DISPLAY_SEQ, the same shape that
     * DeleteUDB and the five-argument SetUDBInt use.
     */
    public static int GetUDBInt(String strViewName, String strMainKey, int nSubKey, int nGroup, int nDefault)
    {
        int ret = nDefault;
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if ( db == null ) return nDefault;
        query = String.format("select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = \"%d\" and DISPLAY_SEQ = %d ", nSubKey, nGroup);

        Cursor cursor = db.rawQuery(query, new String[]{strViewName, strMainKey});
        if ( cursor != null) {
            if ( cursor.moveToFirst() ){
                if (cursor.isNull(0) == false)
                    ret = cursor.getInt(0);
            }
            cursor.close();
        }

        return ret;
    }

    /**
     * nFieldType 0 to 5 selects INT_VALUE to INT_VALUE6, and other values return nDefault at once.
     * nGroup is matched against SUB_KEY and nKey against DISPLAY_SEQ.
     */
    public static int GetUDBInt(String strViewName, String strMainKey, int nGroup, int nKey, int nDefault, int nFieldType)
    {
        int ret = nDefault;
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if ( db == null ) return nDefault;
        String strFieldName = "";

        switch (nFieldType)
        {
            case 0:
                strFieldName = "INT_VALUE";
                break;
            case 1:
                strFieldName = "INT_VALUE2";
                break;
            case 2:
                strFieldName = "INT_VALUE3";
                break;
            case 3:
                strFieldName = "INT_VALUE4";
                break;
            case 4:
                strFieldName = "INT_VALUE5";
                break;
            case 5:
                strFieldName = "INT_VALUE6";
                break;
            default:
                return nDefault;

        }

        query = String.format("select %s from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = \"%d\" and DISPLAY_SEQ = %d ", strFieldName, nGroup, nKey);

        Cursor cursor = db.rawQuery(query, new String[]{strViewName, strMainKey});
        if ( cursor != null) {
            if ( cursor.moveToFirst() ){
                if (cursor.isNull(0) == false)
                    ret = cursor.getInt(0);
            }
            cursor.close();
        }

        return ret;
    }

    /**
     * String-keyed counterpart. It maps nFieldType 0 to 5 onto INT_VALUE to INT_VALUE6, so the
     * INT_VALUE7 column that SetUDBInt accepts for type 6 cannot be read here; type 6 returns
     * nDefault.
     */
    public static int GetUDBInt(String strViewName, String strGroup, String strFirstKey, String strSecondKey, int nDefault, int nFieldType)
    {
        int ret = nDefault;
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if ( db == null ) return nDefault;
        String strFieldName = "";

        switch (nFieldType)
        {
            case 0:
                strFieldName = "INT_VALUE";
                break;
            case 1:
                strFieldName = "INT_VALUE2";
                break;
            case 2:
                strFieldName = "INT_VALUE3";
                break;
            case 3:
                strFieldName = "INT_VALUE4";
                break;
            case 4:
                strFieldName = "INT_VALUE5";
                break;
            case 5:
                strFieldName = "INT_VALUE6";
                break;
            default:
                return nDefault;

        }

        query = String.format("select %s from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ? and NAME = ? ", strFieldName);

        Cursor cursor = db.rawQuery(query, new String[]{strViewName, strGroup, strFirstKey, strSecondKey});
        if ( cursor != null) {
            if ( cursor.moveToFirst() ){
                if (cursor.isNull(0) == false)
                    ret = cursor.getInt(0);
            }
            cursor.close();
        }

        return ret;
    }

    /**
     * Reads the chosen INT column by view and MAIN_KEY only. It is the reading side of
     * SetUDBIntField.
     */
    public static int GetUDBIntField(String strViewName, String strGroup, int nDefault, int nFieldType) {
        int ret = nDefault;
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if (db == null) return nDefault;
        String strFieldName = "";

        switch (nFieldType) {
            case 0:
                strFieldName = "INT_VALUE";
                break;
            case 1:
                strFieldName = "INT_VALUE2";
                break;
            case 2:
                strFieldName = "INT_VALUE3";
                break;
            case 3:
                strFieldName = "INT_VALUE4";
                break;
            case 4:
                strFieldName = "INT_VALUE5";
                break;
            case 5:
                strFieldName = "INT_VALUE6";
                break;
            default:
                return nDefault;

        }

        query = String.format("select %s from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? ", strFieldName);

        Cursor cursor = db.rawQuery(query, new String[]{strViewName, strGroup});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.isNull(0) == false)
                    ret = cursor.getInt(0);
            }
            cursor.close();
        }

        return ret;
    }

	/**
	 * Counts the rows the caller's query returns, with no bound arguments.
	 */
	public static int GetUserDBRecordCount(String strQuery)
	{
        return GetUserDBRecordCount(strQuery, null);
    }

    /**
     * The count is taken by stepping the cursor, so it is the number of result rows: a SELECT
     * COUNT(*) query gives 1. It returns 0 with no database or no rows, and the setters use it to
     * choose between UPDATE and INSERT.
     */
    private static int GetUserDBRecordCount(String strQuery, String[] selectionArgs)
    {
        int nCount = 0;
		SQLiteDatabase db = SMTChartCore.GetUserDB();

		if ( db == null ) return 0;
		Cursor cursor = db.rawQuery(strQuery, selectionArgs);
		if ( cursor != null) {
			if ( cursor.moveToFirst() ) do {
            	nCount++;
        	} while (cursor.moveToNext());
            cursor.close();
		}

        return nCount;
    }

    /**
     * Upserts one double at SUB_KEY "nSubKey" and DISPLAY_SEQ nDouble. A positive count selects
     * UPDATE, which changes every matching row; a zero count selects INSERT.
     */
    public static void SetUDBDouble(String strViewName, String strMainKey, int nSubKey, int nDouble, double dbValue, int nDoubleType) {
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if (db == null) return;
        int nCount = 0;
        String strFieldName = null;

        switch (nDoubleType) {
            case 0:
                strFieldName = "DBL_VALUE";
                break;
            case 1:
                strFieldName = "DBL_VALUE2";
                break;
        }

        nCount = GetUserDBRecordCount(String.format("select DBL_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = \"%d\" and DISPLAY_SEQ = %d ", nSubKey, nDouble), new String[]{strViewName, strMainKey});


        // The value is written with %f under Locale.US, which always uses a period as the decimal
        // point and keeps six decimals. For example, 1.23456789 is stored as 1.234568.
        if(nCount > 0)  // update
            query = String.format(Locale.US, "UPDATE GLOBAL_PROPERTY SET %s = %f where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = \"%d\" and DISPLAY_SEQ = %d ", strFieldName, dbValue, nSubKey, nDouble);
        else
            query = String.format(Locale.US, "INSERT INTO GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, DISPLAY_SEQ, %s) values(?, ?, \"%d\",%d, %f) ", strFieldName, nSubKey, nDouble, dbValue);
        try
        {
            db.execSQL(query, new Object[]{strViewName, strMainKey});
        }
        catch ( Exception ex)
        {
            Log.e("ERROR", ex.toString());
        }


    }

    /**
     * String-keyed double upsert; nOtherKey is bound as NAME. The count is taken before the type
     * check, and an unknown type then returns without writing.
     */
    public static void SetUDBDouble(String strViewName, String strMainKey, String strSubKey, String nOtherKey, double dbValue, int nDoubleType) {
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if (db == null) return;
        String strFieldName = "";

        int nCount = GetUserDBRecordCount("select DBL_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ? and NAME = ? ", new String[]{strViewName, strMainKey, strSubKey, nOtherKey});


        switch (nDoubleType) {
            case 0:
                strFieldName = "DBL_VALUE";
                break;
            case 1:
                strFieldName = "DBL_VALUE2";
                break;

            default:
                return;
        }

        if(nCount > 0)    // update
            query = String.format(Locale.US, "UPDATE GLOBAL_PROPERTY SET %s = %f where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ? and NAME = ? ", strFieldName, dbValue);
        else
            query = String.format(Locale.US, "INSERT INTO GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, NAME, %s) values(?, ?, ?, ?, %f) ", strFieldName, dbValue);
        try
        {
            db.execSQL(query, new Object[]{strViewName, strMainKey, strSubKey, nOtherKey});
        }
        catch ( Exception ex)
        {
            Log.e("ERROR", ex.toString());
        }
    }

    /**
     * Deletes every row of this view and main key, whatever their SUB_KEY or DISPLAY_SEQ, then
     * inserts one row holding only INT_VALUE. The insert is still attempted if the delete threw.
     */
    public static void SetUDBInt(String strViewName, String strMainKey, int nValue)
	{
		String query;
		SQLiteDatabase db = SMTChartCore.GetUserDB();
		if ( db == null ) return ;
		query = "delete from  GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? ";
		try
		{
			db.execSQL(query, new Object[]{strViewName, strMainKey});
		}
		catch ( Exception ex)
		{
			Log.e("ERROR", ex.toString());
		}

		query = String.format("INSERT INTO GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, INT_VALUE) values(?, ?, %d) ", nValue);
		try
		{
			db.execSQL(query, new Object[]{strViewName, strMainKey});
		}
		catch ( Exception ex)
		{
			Log.e("ERROR", ex.toString());
		}
	}

	/**
	 * Same delete-then-insert, limited to DISPLAY_SEQ = nGroup. Other value columns of the
	 * replaced row are not kept.
	 */
	public static void SetUDBInt(String strViewName, String strMainKey, int nGroup, int nValue)
	{
		String query;
		SQLiteDatabase db = SMTChartCore.GetUserDB();
		if ( db == null ) return ;
		query = String.format("delete from  GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and DISPLAY_SEQ = %d ", nGroup);
		try
		{
			db.execSQL(query, new Object[]{strViewName, strMainKey});
		}
		catch ( Exception ex)
		{
			Log.e("ERROR", ex.toString());
		}

		query = String.format("INSERT INTO GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, DISPLAY_SEQ, INT_VALUE) values(?, ?, %d, %d) ", nGroup, nValue);
		try
		{
			db.execSQL(query, new Object[]{strViewName, strMainKey});
		}
		catch ( Exception ex)
		{
			Log.e("ERROR", ex.toString());
		}
	}

    /**
     * Replaces the row through DeleteUDB and then inserts only INT_VALUE, so other columns of that
     * row are dropped, unlike the six-argument overload that updates in place.
     */
    public static void SetUDBInt(String strViewName, String strMainKey, int nSubKey, int nGroup, int nValue) {
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if (db == null) return;

        DeleteUDB(strViewName, strMainKey, nSubKey, nGroup);

        query = String.format("INSERT INTO GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, DISPLAY_SEQ, INT_VALUE) values(?, ?, \"%d\",%d, %d) ", nSubKey, nGroup, nValue);
        try {
            db.execSQL(query, new Object[]{strViewName, strMainKey});
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
        }
    }

    /**
     * Upsert into one INT column. UPDATE leaves the other columns of the row intact, while INSERT
     * creates a row holding only the keys and this value. For example, nFieldType 2 writes
     * INT_VALUE3.
     */
    public static void SetUDBInt(String strViewName, String strMainKey, int nSubKey, int nGroup, int nValue, int nFieldType) {
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if (db == null) return;

        int nCount = GetUserDBRecordCount(String.format("select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = \"%d\" and DISPLAY_SEQ = %d ", nSubKey, nGroup), new String[]{strViewName, strMainKey});
        String strFieldName = "";

        switch (nFieldType) {
            case 0:
                strFieldName = "INT_VALUE";
                break;
            case 1:
                strFieldName = "INT_VALUE2";
                break;
            case 2:
                strFieldName = "INT_VALUE3";
                break;
            case 3:
                strFieldName = "INT_VALUE4";
                break;
            case 4:
                strFieldName = "INT_VALUE5";
                break;
            case 5:
                strFieldName = "INT_VALUE6";
                break;
            default:
                return;
        }

        if (nCount > 0)  // update
            query = String.format("UPDATE GLOBAL_PROPERTY SET %s = %d where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = \"%d\" and DISPLAY_SEQ = %d ", strFieldName, nValue, nSubKey, nGroup);
        else
            query = String.format("INSERT INTO GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, DISPLAY_SEQ, %s) values(?, ?, \"%d\",%d, %d) ", strFieldName, nSubKey, nGroup, nValue);
        try {
            db.execSQL(query, new Object[]{strViewName, strMainKey});
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
        }
    }

    /**
     * String-keyed int upsert. It also accepts type 6 for INT_VALUE7, a column that
     * CopyUserSettings does not include in its copy.
     */
    public static void SetUDBInt(String strViewName, String strGroup, String strFirstKey, String strSecondKey, int nValue, int nFieldType) {
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if (db == null) return;

        int nCount = GetUserDBRecordCount("select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ? and NAME = ? ", new String[]{strViewName, strGroup, strFirstKey, strSecondKey});
        String strFieldName = "";

        switch (nFieldType) {
            case 0:
                strFieldName = "INT_VALUE";
                break;
            case 1:
                strFieldName = "INT_VALUE2";
                break;
            case 2:
                strFieldName = "INT_VALUE3";
                break;
            case 3:
                strFieldName = "INT_VALUE4";
                break;
            case 4:
                strFieldName = "INT_VALUE5";
                break;
            case 5:
                strFieldName = "INT_VALUE6";
                break;
            case 6:
                strFieldName = "INT_VALUE7";
                break;
            default:
                return;
        }

        if (nCount > 0)  // update
            query = String.format("UPDATE GLOBAL_PROPERTY SET %s = %d where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ? and NAME = ? ", strFieldName, nValue);
        else
            query = String.format("INSERT INTO GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, NAME, %s) values(?, ?, ?, ?, %d) ", strFieldName, nValue);
        try {
            db.execSQL(query, new Object[]{strViewName, strGroup, strFirstKey, strSecondKey});
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
        }
    }

    /**
     * Upsert keyed by view and MAIN_KEY only; strSubKey is bound as MAIN_KEY, matching how
     * GetUDBIntField reads it.
     */
    public static void SetUDBIntField(String strViewName, String strSubKey, int nValue, int nFieldType)
    {
        String query;
        SQLiteDatabase db = SMTChartCore.GetUserDB();
        if ( db == null ) return ;

        int nCount = GetUserDBRecordCount("select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? ", new String[]{strViewName, strSubKey});

        String strFieldName = "";

        switch (nFieldType)
        {
            case 0:
                strFieldName = "INT_VALUE";
                break;
            case 1:
                strFieldName = "INT_VALUE2";
                break;
            case 2:
                strFieldName = "INT_VALUE3";
                break;
            case 3:
                strFieldName = "INT_VALUE4";
                break;
            case 4:
                strFieldName = "INT_VALUE5";
                break;
            case 5:
                strFieldName = "INT_VALUE6";
                break;
            default:
                return;

        }

        // A positive count updates every row of this view and main key.
        if(nCount > 0)
            query = String.format("UPDATE GLOBAL_PROPERTY SET %s = %d where VIEW_NO = ? and MAIN_KEY = ? ", strFieldName, nValue);
        else
            query = String.format("INSERT INTO GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, %s) values(?, ?,%d) ", strFieldName, nValue);

        try
        {
            db.execSQL(query, new Object[]{strViewName, strSubKey});
        }
        catch ( Exception ex)
        {
            Log.e("ERROR", ex.toString());
        }
    }

    /**
     * Copies a skin's indicator colours from INDICATOR_LINE_SKINCOLOR in the default database into
     * the user settings of strViewName, going through the SMTUDBCore setters.
     */
    static void forceSaveIndiSkinInfo(String strViewName, String strSkinName)
    {
        SQLiteDatabase db = EFDataManager.getInstance().GetDefaultDB();
        if ( db == null ) return ;

        String strQuery;

        strQuery = "select DISTINCT INDI_NAME from INDICATOR_LINE_SKINCOLOR where SKIN = ?";
        String strIndiName=null;
        // The indicator names are collected and their cursor is closed before the per-name queries
        // start, so only one cursor from this database is open at a time.
        Vector<String> vct_INDI_NAME = new Vector<>();
        Cursor cursor = db.rawQuery(strQuery, new String[]{strSkinName});
        if ( cursor != null) {
            if ( cursor.moveToFirst() ) {
                do {

                    strIndiName = cursor.getString(0);
                    if(strIndiName != null)
                        vct_INDI_NAME.add(strIndiName);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        for (int i = 0; i < vct_INDI_NAME.size(); i++) {

            // Rows are ordered by DISPLAY_SEQ, so the nth row supplies the colours of line
            // position n.
            strQuery = "select COLOR, ETC_COLOR from INDICATOR_LINE_SKINCOLOR where SKIN = ? AND INDI_NAME = ? order by DISPLAY_SEQ";

            // nWordID is the 0-based position of the row within its indicator.
            // EFDataManager.GetIndicatorLineId turns it into the line id, and it advances on every
            // row even when both colours are NULL.
            int nWordID = 0;
            cursor = db.rawQuery(strQuery, new String[]{strSkinName, vct_INDI_NAME.get(i)});
            if ( cursor != null) {
                if ( cursor.moveToFirst() ) {
                    do {
                        String strLineID = EFDataManager.GetIndicatorLineId(vct_INDI_NAME.get(i), nWordID);
                        if(cursor.isNull(0) == false)
                            SMTUDBCore.SetIndicatorLineColorUDB(strViewName, vct_INDI_NAME.get(i), strLineID, cursor.getInt(0));
                        if(cursor.isNull(1) == false)
                            SMTUDBCore.SetIndicatorEtcColorUDB(strViewName, vct_INDI_NAME.get(i), strLineID, cursor.getInt(1));

                        // For OHLC, the COLOR of row 0 is also written as the down colour and the
                        // COLOR of row 3 as the up colour, for every j from 0 to 13.
                        if(vct_INDI_NAME.get(i).compareTo("OHLC") == 0)
                        {
                            for (int j = 0; j < 14; j++) {
                                if(nWordID == 0)
                                {
                                    SMTUDBCore.SetOHLCChartDownColorUDB(strViewName, j, cursor.getInt(0), 0);
                                }
                                if(nWordID == 3)
                                {
                                    SMTUDBCore.SetOHLCChartUpColorUDB(strViewName, j, cursor.getInt(0), 0);
                                }

                            }
                        }

                        nWordID++;
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        }
    }
}
