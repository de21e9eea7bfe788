/*
 * Reads and writes per-view chart settings kept in an SQLite user database. When a setting is
 * absent it falls back to the default database, and then to literal values or fields on
 * EFDataManager. Most getters pair with a setter of the same name, and both must pass the same
 * main key and trailing number so they reach the same stored value. Many methods hand storage to
 * UDBInterfaceImpl, while the rest run SQL on GLOBAL_PROPERTY or INFORMATION directly. Caller
 * values are bound through bindArgs, or inlined through escapeLiteral where a helper takes only
 * finished SQL. The line color and width setters also push their change into a live SMTChartCore.
 */
package com.fenlelin.smtchartlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The class has no fields and almost all members are static, so every setting lives in the
 * databases that the EFDataManager singleton hands out.
 */
public class SMTUDBCore {
	/**
	 * Replaces the view's SKIN row with szSkinName. It calls
	 * UDBInterfaceImpl.forceSaveIndiSkinInfo only when the new name differs from the one in effect
	 * before. That earlier name comes from GetSkinNameUDB, so it may be a default-database name or
	 * "White" rather than a user row.
	 */
	public static void ChangeSkinUDB(String szViewName, String szSkinName) {
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return;
		// This must run before the delete: once the row is gone, GetSkinNameUDB would report the
		// default-database or "White" name instead of what the view really had.
		String szPrevSkin = GetSkinNameUDB(szViewName);
		
		String szSql = "delete from GLOBAL_PROPERTY where view_no=? and main_key='SKIN'";
		// Deleting first keeps at most one SKIN row per view from this path. Both statements log
		// and continue on error, so if the insert fails the view is left with no user SKIN row and
		// reads fall back as GetSkinNameUDB does.
		try { pUDB.execSQL(szSql, bindArgs(szViewName)); } catch(Exception e) { Log.e("ERROR", e.toString()); }
		
		szSql = "INSERT INTO GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, STR_VALUE) values(?, 'SKIN', ?) ";
		try { pUDB.execSQL(szSql, bindArgs(szViewName, szSkinName)); } catch(Exception e) { Log.e("ERROR", e.toString()); }
		
		// compareTo returns 0 only for identical text, so a change of case alone, e.g. "white" to
		// "White", still counts as a change and triggers the save.
		if( szSkinName.compareTo(szPrevSkin) != 0 )
			UDBInterfaceImpl.forceSaveIndiSkinInfo(szViewName, szSkinName);
	}
	
	/**
	 * Deletes every row in GLOBAL_PROPERTY and TRENDTOOL_SAVED for all views and leaves the
	 * INFORMATION key/value table alone. Each delete has its own try, so a failure on the first
	 * still lets the second run.
	 */
	public static void ClearAllUserSettings(){
		SQLiteDatabase pUDB = EFDataManager.getInstance().GetUserDB();
		if(pUDB==null) return;
		
		String szSql = String.format("delete from  GLOBAL_PROPERTY ");
		try { pUDB.execSQL(szSql); } catch(Exception e) { Log.e( "ERROR", e.toString()); }
		
		szSql = String.format("delete from  TRENDTOOL_SAVED ");
		try { pUDB.execSQL(szSql); } catch(Exception e) { Log.e("ERROR", e.toString()); }
	}
	
	/**
	 * Unlike ClearAllUserSettings, this removes only the given view's GLOBAL_PROPERTY rows and
	 * leaves TRENDTOOL_SAVED untouched.
	 */
	public static void ClearUserSettings(String szViewNo){
		SQLiteDatabase pUDB = EFDataManager.getInstance().GetUserDB();
		if(pUDB==null) return;
		
		String szSql = "delete from  GLOBAL_PROPERTY where VIEW_NO = ? ";
		try { pUDB.execSQL(szSql, bindArgs(szViewNo)); } catch(Exception e) { Log.e( "ERROR", e.toString()); }
	}
	
	/**
	 * Counts INDICATOR rows in GLOBAL_PROPERTY whose STR_VALUE joins to an Indicator id in the
	 * chosen target area. It returns 0 when there is no user database or no row. szTargetAreaId
	 * must not be null, since its length is read.
	 */
	public static int	GetActiveIndicatorCount(String szViewNo, String szTargetAreaId)
	{
		int nCount = 0;
		
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return nCount;
			
		String szTempSql="";
		String[] szArgs = null;
		// An empty id selects indicators with no target area: the clause becomes "is null" and
		// rawQuery gets a null args array, which is allowed because that SQL has no placeholder.
		// Any other id is bound to the single ? instead.
		if(szTargetAreaId.length()== 0)
			szTempSql = String.format("I.targetarea_indiname is null");
		else {
			szTempSql = "I.targetarea_indiname = ?";
			szArgs = bindArgs(szTargetAreaId);
		}
		// Only the fixed clause built above is spliced in with %s; the caller's text reaches the
		// SQL solely as a bound argument.
		String szSql = String.format("select count(*) from GLOBAL_PROPERTY G, Indicator I where G.main_key='INDICATOR' and G.str_value = I.id and %s", szTempSql);
		Cursor pCsr = pUDB.rawQuery(szSql, szArgs);
		if( pCsr != null ) {
			if( pCsr.moveToFirst() ) 
				nCount = pCsr.getInt(0);
			
			pCsr.close();
		}
		return nCount;
	}
	
	/**
	 * Stored as an int. When the view has none, EFDataManager._bIchimokuIsLine supplies the
	 * default as 1 for true or 0 for false.
	 */
	public static int GetIchimokuAreaTypeUDB(String szViewNo){
		return UDBInterfaceImpl.GetUDBInt(szViewNo, "INDI_ICHIMOKU_ISLINE", EFDataManager._bIchimokuIsLine ? 1:0);
	}
	
	/**
	 * Two-step lookup: the COLOR of this baseline is read from INDICATOR_BASELINE in the default
	 * database, and that number becomes the default passed to GetUDBInt. A view without its own
	 * setting therefore gets the default-database color. The trailing 2 matches
	 * SetIndiBaseLineColorUDB.
	 */
	public static int GetIndiBaseLineColorUDB(String szViewName, String szIndicatorId, String szInfoId){
		// GetDDBInt takes finished SQL, so the ids are inlined inside double quotes through
		// escapeLiteral. An id such as a"b becomes a""b and stays one literal.
		int nDDBColor = UDBInterfaceImpl.GetDDBInt( String.format("select COLOR from INDICATOR_BASELINE where ID=\"%s\" and INDICATOR_ID = \"%s\"", escapeLiteral(szInfoId), escapeLiteral(szIndicatorId) ) );
		
		return UDBInterfaceImpl.GetUDBInt(szViewName, "INDIBASELINE_MAIN", szIndicatorId, szInfoId, nDDBColor, 2);
	}
	
	/**
	 * Default 1 means a baseline with no saved setting counts as shown; the result is true only
	 * when the stored int is exactly 1.
	 */
	public static boolean GetIndiBaseLineShowUDB(String szViewName, String szIndicatorId, String szInfoId){
		int bShow = UDBInterfaceImpl.GetUDBInt(szViewName, "INDIBASELINE_MAIN", szIndicatorId, szInfoId, 1, 0);
		
		return (bShow==1)? true:false;
	}
	
	/**
	 * Same two-step lookup as the color getter, reading VALUE as a double and passing it to
	 * GetUDBDouble with trailing 0, which matches SetIndiBaseLineValueUDB.
	 */
	public static double GetIndiBaseLineValueUDB(String szViewName, String szIndicatorId, String szInfoId){
		double dDDBValue = UDBInterfaceImpl.GetDDBDouble( String.format("select VALUE from INDICATOR_BASELINE where ID=\"%s\" and INDICATOR_ID = \"%s\"", escapeLiteral(szInfoId), escapeLiteral(szIndicatorId) ) );

		return UDBInterfaceImpl.GetUDBDouble(szViewName, "INDIBASELINE_MAIN", szIndicatorId, szInfoId, dDDBValue, 0);
	}
	
	/**
	 * The default width comes from the WIDTH column of INDICATOR_BASELINE, and trailing 1 pairs
	 * with SetIndiBaseLineWidthUDB.
	 */
	public static int GetIndiBaseLineWidthUDB(String szViewName, String szIndicatorId, String szInfoId){
		int nDDBWidth = UDBInterfaceImpl.GetDDBInt( String.format("select WIDTH from INDICATOR_BASELINE where ID=\"%s\" and INDICATOR_ID = \"%s\"", escapeLiteral(szInfoId), escapeLiteral(szIndicatorId) ) );
		
		return UDBInterfaceImpl.GetUDBInt(szViewName, "INDIBASELINE_MAIN", szIndicatorId, szInfoId, nDDBWidth, 1);
	}
	
	/**
	 * The overloads without nType, here and for every indicator line getter and setter below,
	 * forward nType 0, which GetIndicatorStyleMainKey maps to "INDI_LINESTYLE_INFO".
	 */
	public static int GetIndicatorEtcColorUDB(String szViewName, String szIndicatorId, String szInfoId)
	{
		return GetIndicatorEtcColorUDB(szViewName, szIndicatorId, szInfoId, 0);
	}
	/**
	 * Trailing 3 goes to both GetIndicatorLineDefaultValue and GetUDBInt, and
	 * SetIndicatorEtcColorUDB writes with 3 too. The line getters all follow this pattern with
	 * their own number: 0 show, 1 width, 2 color, 3 etc color, 4 color type, 5 line type, 6 line
	 * style. Changing a number on one side breaks the round trip with its setter.
	 */
	public static int GetIndicatorEtcColorUDB(String szViewName, String szIndicatorId, String szInfoId, int nType)
	{
		int nDefValue = UDBInterfaceImpl.GetIndicatorLineDefaultValue(szViewName, szIndicatorId, szInfoId, 3, nType);
		return UDBInterfaceImpl.GetUDBInt(szViewName, GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, nDefValue, 3);
	}
	
	/**
	 * Returns the color of the indicator's last line. The line count comes from INDICATOR_LINE in
	 * the default database, filtered by GROUP_TYPE = nIdxOfVersion when _bIsGroupTypeExist is set;
	 * with 4 lines, GetIndicatorLineId is asked for index 3. nIdxOfVersion is then passed as nType
	 * to GetIndicatorLineColorUDB, so it also picks the style main key.
	 */
	public static int GetIndicatorGradientEndColorUDB(String szViewNo, String szIndicatorId, int nIdxOfVersion)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pDDB = pDM.GetDefaultDB();
		
		String szSql ="";
		// GROUP_TYPE is queried only when EFDataManager reports the column exists. The int is
		// formatted with %d, so it needs no quoting.
		if(pDM._bIsGroupTypeExist == true)
			szSql = String.format("select count(*) from INDICATOR_LINE where INDICATOR_ID = \"%s\" and GROUP_TYPE = %d", escapeLiteral(szIndicatorId), nIdxOfVersion);
		else 		
			szSql = String.format("select count(*) from INDICATOR_LINE where INDICATOR_ID = \"%s\"", escapeLiteral(szIndicatorId));
		
		int nCount = EFDataManager.GetDBRecordCount(pDDB, szSql);
		
		String szLineId = pDM.GetIndicatorLineId(szIndicatorId, nCount-1);
		return GetIndicatorLineColorUDB(szViewNo, szIndicatorId, szLineId, nIdxOfVersion);
	}
	
	/**
	 * Counterpart of the end-color getter that always uses line index 0, so it needs no count
	 * query.
	 */
	public static int GetIndicatorGradientStartColorUDB(String szViewNo, String szIndicatorId, int nIdxOfVersion)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		
		String szLineId = pDM.GetIndicatorLineId(szIndicatorId, 0);
		return GetIndicatorLineColorUDB(szViewNo, szIndicatorId, szLineId, nIdxOfVersion);
	}
	
	public static int GetIndicatorLineColorTypeUDB(String szViewName, String szIndicatorId, String szInfoId)
	{
		return GetIndicatorLineColorTypeUDB(szViewName, szIndicatorId, szInfoId, 0);
	}
	
	/**
	 * Selector 4 is used for both the default lookup and the stored setting;
	 * SetIndicatorLineColorTypeUDB writes with the same 4.
	 */
	public static int GetIndicatorLineColorTypeUDB(String szViewName, String szIndicatorId, String szInfoId, int nType)
	{
		int nDefValue = UDBInterfaceImpl.GetIndicatorLineDefaultValue(szViewName, szIndicatorId, szInfoId, 4, nType);
		return UDBInterfaceImpl.GetUDBInt(szViewName, GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, nDefValue, 4);
	}
	
	public static int GetIndicatorLineColorUDB(String szViewName, String szIndicatorId, String szInfoId)
	{
		return GetIndicatorLineColorUDB(szViewName, szIndicatorId, szInfoId, 0);
	}
	/**
	 * Read side of SetIndicatorLineColorUDB: GetIndicatorLineDefaultValue with selector 2 supplies
	 * the default, and a value stored under the nType main key overrides it.
	 */
	public static int GetIndicatorLineColorUDB(String szViewName, String szIndicatorId, String szInfoId, int nType)
	{
		int nDefValue = UDBInterfaceImpl.GetIndicatorLineDefaultValue(szViewName, szIndicatorId, szInfoId, 2, nType);
		return UDBInterfaceImpl.GetUDBInt(szViewName, GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, nDefValue, 2);
	}
	
	public static boolean GetIndicatorLineShowUDB(String szViewName, String szIndicatorId, String szInfoId)
	{
		return GetIndicatorLineShowUDB(szViewName, szIndicatorId, szInfoId, 0);
	}
	
	/**
	 * Unlike the other line getters, the default is the fixed value 1 rather than a
	 * default-database lookup, so a line with no saved setting is shown. The result is true only
	 * for exactly 1.
	 */
	public static boolean GetIndicatorLineShowUDB(String szViewName, String szIndicatorId, String szInfoId, int nType)
	{
		int nDefValue = 1;
		int nValue = UDBInterfaceImpl.GetUDBInt(szViewName,  GetIndicatorStyleMainKey(nType) , szIndicatorId, szInfoId, nDefValue, 0);
		return nValue==1 ? true:false;
	}
	
	public static int GetIndicatorLineStyleUDB(String szViewName, String szIndicatorId, String szInfoId)
	{
		return GetIndicatorLineStyleUDB(szViewName, szIndicatorId, szInfoId, 0);
	}
	/**
	 * Selector 6 on both calls, matching SetIndicatorLineStyleUDB.
	 */
	public static int GetIndicatorLineStyleUDB(String szViewName, String szIndicatorId, String szInfoId, int nType)
	{
		int nDefValue = UDBInterfaceImpl.GetIndicatorLineDefaultValue(szViewName, szIndicatorId, szInfoId, 6, nType);
		return UDBInterfaceImpl.GetUDBInt(szViewName,  GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, nDefValue, 6);
	}
	
	public static int GetIndicatorLineTypeUDB(String szViewName, String szIndicatorId, String szInfoId)
	{
		return GetIndicatorLineTypeUDB(szViewName, szIndicatorId, szInfoId, 0);
	}
	/**
	 * Selector 5 on both calls, matching SetIndicatorLineTypeUDB.
	 */
	public static int GetIndicatorLineTypeUDB(String szViewName, String szIndicatorId, String szInfoId, int nType)
	{
		int nDefValue = UDBInterfaceImpl.GetIndicatorLineDefaultValue(szViewName, szIndicatorId, szInfoId, 5, nType);
		return UDBInterfaceImpl.GetUDBInt(szViewName,  GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, nDefValue, 5);
	}
	
	public static int GetIndicatorLineWidthUDB(String szViewName, String szIndicatorId, String szInfoId)
	{
		return GetIndicatorLineWidthUDB(szViewName, szIndicatorId, szInfoId, 0);
	}
	/**
	 * Selector 1 on both calls, matching SetIndicatorLineWidthUDB.
	 */
	public static int GetIndicatorLineWidthUDB(String szViewName, String szIndicatorId, String szInfoId, int nType)
	{
		int nDefValue = UDBInterfaceImpl.GetIndicatorLineDefaultValue(szViewName, szIndicatorId, szInfoId, 1, nType);
		return UDBInterfaceImpl.GetUDBInt(szViewName, GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, nDefValue, 1);
	}
	
	public static boolean GetIndicatorShowUDB(String szViewName, String szIndicatorId){
		return GetIndicatorShowUDB(szViewName, szIndicatorId, 0);
	}
	
	/**
	 * Visibility is stored as the presence of a row: a GLOBAL_PROPERTY row for the view whose
	 * MAIN_KEY is the type's key and whose STR_VALUE equals the indicator id. A found row with a
	 * non-null value gives true; no user database, no row or NULL gives false.
	 */
	public static boolean GetIndicatorShowUDB(String szViewName, String szIndicatorId, int nType)
	{
		boolean bShow = false;
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return bShow;
		
		// nType 0, 1 and 2 pick the three main keys. Any other value leaves szMainKey null, which
		// bindArgs binds as the text "null", so the lookup then only finds rows stored under that
		// text.
		String szMainKey = null;
		if(nType == 0) szMainKey = "INDICATOR";
		else if(nType == 1) szMainKey = "FORMULA_SIGNAL";
		else if(nType == 2) szMainKey = "FORMULA_BULLBEAR";
			
		String szSql = "select STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and STR_VALUE = ? ";
		Cursor pCsr = pUDB.rawQuery(szSql, bindArgs(szViewName, szMainKey, szIndicatorId));
		if( pCsr != null ) {
			if( pCsr.moveToFirst() ) {
				if(pCsr.isNull(0) == false)
					bShow = true;
			}
			pCsr.close();
		}
		return bShow;
	}
	
	public static double GetIndicatorVarUDB(String szViewName, String szIndicatorId, String szVarName){
		return GetIndicatorVarUDB(szViewName, szIndicatorId, szVarName, 0);
	}
	
	/**
	 * Reads the string form and parses it with Double.valueOf, so a value written by
	 * SetIndicatorVarUDB as 2.5 comes back as "2.5" and then 2.5.
	 */
	public static double GetIndicatorVarUDB(String szViewName, String szIndicatorId, String szVarName, int nType) {
		return Double.valueOf(GetIndicatorStrVarUDB(szViewName, szIndicatorId, szVarName, nType));
	}
		
	public static String GetIndicatorStrVarUDB(String szViewName, String szIndicatorId, String szVarName){
		return GetIndicatorStrVarUDB(szViewName, szIndicatorId, szVarName, 0);
	}

	/**
	 * Resolves an indicator variable in two stages. The user row keyed by view, type main key,
	 * indicator id and variable name wins, with STR_VALUE preferred over DBL_VALUE. INDICATOR_VAR
	 * in the default database is consulted only when that yields null or an empty string. The
	 * method returns "" when there is no user database and null when neither database has the
	 * variable.
	 */
	public static String GetIndicatorStrVarUDB(String szViewName, String szIndicatorId, String szVarName, int nType) {
		String szValue = null;
					
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return "";
		
		String szMainKey = null;
		if(nType == 0) szMainKey = "INDI_VAR";
		else if(nType == 1) szMainKey = "INDI_SIGNAL_VAR";
		else if(nType == 2) szMainKey = "INDI_BULLBEAR_VAR";
		String szSql = "select DBL_VALUE, STR_VALUE from GLOBAL_PROPERTY "+
				"where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ? and NAME = ?";
		Cursor pCsr = pUDB.rawQuery(szSql, bindArgs(szViewName, szMainKey, szIndicatorId, szVarName));
		if( pCsr != null ) {
			if( pCsr.moveToFirst() ) {
				// A non-null but empty STR_VALUE is taken here, so DBL_VALUE of the same row is
				// skipped and the empty result sends the lookup on to the default database.
				if( !pCsr.isNull(1) ){
					szValue = pCsr.getString(1);
				}else if( !pCsr.isNull(0) ){
					// String.valueOf of a double always has a decimal part, so 14 stored as
					// DBL_VALUE comes back as "14.0".
					szValue = String.valueOf( pCsr.getDouble(0) );
				}
			}

			pCsr.close();
		}
		// fall back to the default DB when the user DB holds no value
		SQLiteDatabase pDDB = pDM.GetDefaultDB();
		// Three shapes of the default table are handled, as reported by the two EFDataManager
		// flags: with GROUP_TYPE and a STR_VALUE column, with GROUP_TYPE only, or with neither. In
		// the grouped shapes nType is written into the SQL with %d, so each type has its own
		// default rows.
		if(szValue==null || szValue.length()==0){
			if(pDM._bIsGroupTypeExist){
				if(pDM._bIsIndicatorVarString){
					szSql = String.format("select VALUE, STR_VALUE from INDICATOR_VAR where INDICATOR_ID = ? and ID = ? and GROUP_TYPE = %d", 
							nType);
					pCsr = pDDB.rawQuery(szSql, bindArgs(szIndicatorId, szVarName));
					if(pCsr==null) return szValue;
					if( pCsr.moveToFirst() ) {
						if( !pCsr.isNull(1) )
							szValue = pCsr.getString(1);
						// In the string shape, a missing or empty STR_VALUE falls back to the
						// numeric VALUE of the same row.
						if(szValue==null || szValue.length()==0){
							szValue = String.valueOf( pCsr.getDouble(0) );
						}
					}
				}else{
					szSql = String.format("select VALUE from INDICATOR_VAR where INDICATOR_ID = ? and ID = ? and GROUP_TYPE = %d", 
							nType);
					pCsr = pDDB.rawQuery(szSql, bindArgs(szIndicatorId, szVarName));
					if(pCsr==null) return szValue;
					if( pCsr.moveToFirst() ) {
						if( !pCsr.isNull(0) ){
							szValue = String.valueOf( pCsr.getDouble(0) );
						}
					}
				}
			}else{
				szSql = "select VALUE from INDICATOR_VAR where INDICATOR_ID = ? and ID = ? ";
				pCsr = pDDB.rawQuery(szSql, bindArgs(szIndicatorId, szVarName));
				if(pCsr==null) return szValue;
				if( pCsr.moveToFirst() ) {
					if( !pCsr.isNull(0) ){
						szValue = String.valueOf( pCsr.getDouble(0) );
					}
				}
			}
			pCsr.close();
		}

		return szValue;
	}
	
	/**
	 * Package-private, so other classes in this package can build the same key. Returns the
	 * line-style main key for nType 0, 1 or 2 and null for any other value. Every line-style
	 * getter and setter here routes through it, so both sides agree on the key.
	 */
	static String GetIndicatorStyleMainKey(int nType){
		if(nType == 0) return "INDI_LINESTYLE_INFO";
		else if(nType == 1) return "INDI_SIGNAL_LINESTYLE_INFO";
		else if(nType == 2) return "INDI_BULLBEAR_LINESTYLE_INFO";
		return null;
	}
	
	/**
	 * When _bIsIndicatorVarString is set, this reads the default STR_VALUE for GROUP_TYPE nType
	 * and returns 0 if it is missing or empty. Otherwise CZUtil.GetVarType receives the string
	 * read, or null when the flag is off.
	 */
	public static int  GetIndicatorVarType(String szIndicatorId, String szVarName, int nType){
		String szValue = null;		
		EFDataManager pDM = EFDataManager.getInstance();
		if(pDM._bIsIndicatorVarString){
			SQLiteDatabase pDDB = pDM.GetDefaultDB();
			String szSql = String.format("select STR_VALUE from INDICATOR_VAR where INDICATOR_ID = ? and ID = ? and GROUP_TYPE = %d ", nType);
			Cursor pCursor = pDDB.rawQuery(szSql, bindArgs(szIndicatorId, szVarName));
			if(pCursor!=null){
				if(pCursor.moveToFirst() && pCursor.isNull(0)==false)
					szValue = pCursor.getString(0);
				pCursor.close();
			}						
			if(szValue==null || szValue.length()==0)
				return 0;
		}
		
		return CZUtil.GetVarType(szValue);
	}
	
	/**
	 * Reads a key/value pair from the INFORMATION table of the user database. A missing row or
	 * NULL value falls back to UDBInterfaceImpl.GetDefaultDDBStr with the same key, while an empty
	 * string counts as a real value and is returned. With no user database it returns null without
	 * any fallback.
	 */
	public static String GetKeyValue(String key)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return null;
		
		String value = null;
		String szSql = "select VALUE from INFORMATION where KEY = ? ";
		Cursor pCursor = pUDB.rawQuery(szSql, bindArgs(key));
		if(pCursor!=null){
			if( pCursor.moveToFirst() ) {
				if( !pCursor.isNull(0) ){
					value = pCursor.getString(0);
				}
			}
			pCursor.close();
		}		
		if(value == null)	value = UDBInterfaceImpl.GetDefaultDDBStr(key);
		return value;
	}
	
	public static int GetOHLCAccumVolumeBarColorUDB(String szViewNo){
		return GetOHLCAccumVolumeBarColorUDB(szViewNo, 0);
	}
	
	/**
	 * The accumulated-volume settings use the four-argument GetUDBInt form with nType before the
	 * default; the default here is the literal 25855.
	 */
	public static int GetOHLCAccumVolumeBarColorUDB(String szViewNo, int nType){
		return UDBInterfaceImpl.GetUDBInt(szViewNo, "OHLC_ACCUMVOLUME_BAR_COLOR", nType, 25855);
	}

	public static int GetOHLCAccumVolumeBarCountUDB(String szViewNo){
		return GetOHLCAccumVolumeBarCountUDB(szViewNo, 0);
	}

	/**
	 * With no saved count the default is 10.
	 */
	public static int GetOHLCAccumVolumeBarCountUDB(String szViewNo, int nType){
		return UDBInterfaceImpl.GetUDBInt(szViewNo, "OHLC_ACCUMVOLUME_BAR_COUNT", nType, 10);
	}

	public static boolean GetOHLCAccumVolumeBarShowAmountLabelUDB(String szViewNo){
		return GetOHLCAccumVolumeBarShowAmountLabelUDB(szViewNo, 0);
	}

	/**
	 * Both label flags default to 1, so labels show until turned off; only exactly 1 reads as
	 * true.
	 */
	public static boolean GetOHLCAccumVolumeBarShowAmountLabelUDB(String szViewNo, int nType){
		int nResult = UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLC_ACCUMVOLUME_BAR_SHOW_AMOUNT", nType, 1);
		return nResult==1 ? true:false;
	}

	public static boolean GetOHLCAccumVolumeBarShowPercentLabelUDB(String szViewNo){
		return GetOHLCAccumVolumeBarShowPercentLabelUDB(szViewNo,  0);
	}

	public static boolean GetOHLCAccumVolumeBarShowPercentLabelUDB(String szViewNo, int nType){
		int nResult = UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLC_ACCUMVOLUME_BAR_SHOW_PERCENT", nType, 1);
		return nResult==1 ? true:false;
	}

	/**
	 * Baseline settings are keyed by view, lnType and a symbol key, and the overloads without
	 * SymbolKey in their name always use symbol key 0. DefaultValue supplies the default color per
	 * lnType, and trailing 2 matches the color setter.
	 */
	public static int GetOHLCBaseLineColorUDB(String szViewNo, int lnType){
		return GetOHLCBaseLineColorUDBSymbolKey(szViewNo, lnType, 0);
	}
	
	public static int GetOHLCBaseLineColorUDBSymbolKey(String szViewNo, int lnType, int nSymbolKey){
		int nDefaultValue = DefaultValue.GetOHLCBaseLineDefaultColorValue(lnType);
		return UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLCBASELINE_MAIN", lnType, nSymbolKey, nDefaultValue, 2);
	}

	public static boolean GetOHLCBaseLineShowUDB(String szViewNo, int lnType)
	{
		return GetOHLCBaseLineShowUDBSymbolKey(szViewNo, lnType, 0);
	}
	
	/**
	 * Default 0, so an OHLC baseline with nothing saved is hidden, unlike indicator baselines,
	 * which default to shown.
	 */
	public static boolean GetOHLCBaseLineShowUDBSymbolKey(String szViewNo, int lnType, int nSymbolKey)
	{
		int nResult = UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLCBASELINE_MAIN", lnType, nSymbolKey, 0, 0);
		return nResult==1 ? true:false;
	}
	
	public static boolean GetOHLCBaseLineUserPercentUDB(String szViewNo, int lnType){
		return GetOHLCBaseLineUserPercentUDBSymbolKey(szViewNo, lnType, 0);
	}
	
	/**
	 * Trailing 3 holds the percent flag, which defaults to 0 (off).
	 */
	public static boolean GetOHLCBaseLineUserPercentUDBSymbolKey(String szViewNo, int lnType, int nSymbolKey){
		int nResult = 0;
		nResult = UDBInterfaceImpl.GetUDBInt(szViewNo, "OHLCBASELINE_MAIN", lnType, nSymbolKey, 0, 3);
		return nResult==1 ? true:false;
	}
	
	public static int GetOHLCBaseLineUserSrcDataUDB(String szViewNo, int lnType){
		return GetOHLCBaseLineUserSrcDataUDBSymbolKey(szViewNo, lnType, 0);
	}
	
	/**
	 * Trailing 4 holds the UserSrcData int, which defaults to 13 when nothing is saved.
	 */
	public static int GetOHLCBaseLineUserSrcDataUDBSymbolKey(String szViewNo, int lnType, int nSymbolKey){
		int nResult = UDBInterfaceImpl.GetUDBInt(szViewNo, "OHLCBASELINE_MAIN", lnType, nSymbolKey, 13, 4);
		return nResult;
	}
	
	public static double GetOHLCBaseLineUserValueUDB(String szViewNo, int lnType){
		return GetOHLCBaseLineUserValueUDBSymbolKey(szViewNo, lnType, 0);
	}

	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one. An unset value
	 * therefore comes back as a tiny positive number, and any test for it must compare with
	 * Double.MIN_VALUE exactly.
	 */
	public static double GetOHLCBaseLineUserValueUDBSymbolKey(String szViewNo, int lnType, int nSymbolKey){
		return (double)UDBInterfaceImpl.GetUDBDouble(szViewNo, "OHLCBASELINE_MAIN", lnType, nSymbolKey, Double.MIN_VALUE, 0);
	}

	public static  int GetOHLCBaseLineWidthUDB(String szViewNo, int lnType)
	{
		return GetOHLCBaseLineWidthUDBSymbolKey(szViewNo, lnType, 0);
	}
	/**
	 * Width defaults to 1 under trailing 1, matching SetOHLCBaseLineWidthUDBSymbolKey.
	 */
	public static  int GetOHLCBaseLineWidthUDBSymbolKey(String szViewNo, int lnType, int nSymbolKey)
	{
		return UDBInterfaceImpl.GetUDBInt( szViewNo,  "OHLCBASELINE_MAIN", lnType, nSymbolKey, 1, 1);
	}
	
	/**
	 * Integer.MIN_VALUE acts as an unset marker: only when the view has no saved down color is the
	 * default read, from the "Open" line of the OHLC indicator in the default database. That query
	 * therefore runs only when needed. Trailing 1 matches SetOHLCChartDownColorUDB.
	 */
	public static int GetOHLCChartDownColorUDB(String szViewNo, int nPriceId, int nGroupType)
	{
		int nValue = UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, Integer.MIN_VALUE, 1);
		if(nValue==Integer.MIN_VALUE){
			String szSql = String.format("select COLOR from INDICATOR_LINE where ID=\"Open\" and INDICATOR_ID = 'OHLC'");
			nValue = UDBInterfaceImpl.GetDDBInt(szSql);
		}
		return nValue;
	}
	
	/**
	 * Unlike the up and down colors, the default-database "Close" color is read on every call and
	 * passed as the default, so that query runs even when a saved value exists.
	 */
	public static int GetOHLCChartExtColorUDB(String szViewNo, int nPriceId, int nGroupType)
	{
		String szSql = String.format("select COLOR from INDICATOR_LINE where ID=\"Close\" and INDICATOR_ID = 'OHLC'");
		int nDDbInteger = UDBInterfaceImpl.GetDDBInt(szSql);
		
		int nValue = UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, nDDbInteger, 2);
		return nValue;
	}
	
	/**
	 * Fill flags default to 1 (filled). Fill up uses trailing 3 and fill down uses trailing 4,
	 * matching their setters.
	 */
	public static boolean GetOHLCChartFillDownUDB(String szViewNo, int nPriceId, int nGroupType)
	{
		int nValue = UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, 1, 4);
		return nValue==1 ? true:false;
	}
	
	public static boolean GetOHLCChartFillUpUDB(String szViewNo, int nPriceId, int nGroupType){
		int nValue = UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, 1, 3);
		return nValue==1 ? true:false;
	}
	
	/**
	 * Line width defaults to 1 under trailing 5.
	 */
	public static int GetOHLCChartLineWidthUDB(String szViewNo, int nPriceId, int nGroupType)
	{
		return UDBInterfaceImpl.GetUDBInt(szViewNo, "OHLC_PRICECHART_INFO", nPriceId, nGroupType, 1, 5);
	}
	
	public static int GetOHLCChartTypeUDB(String szViewNo){
		return GetOHLCChartTypeUDB(szViewNo, 0);
	}
	
	/**
	 * Stored per view and nType with the four-argument GetUDBInt form; the default chart type is
	 * 0.
	 */
	public static int GetOHLCChartTypeUDB(String szViewNo, int nType)
	{
		return UDBInterfaceImpl.GetUDBInt(szViewNo, "OHLC_OHLCTYPE", nType, 0);
	}
	
	/**
	 * Same as the down color, but the fallback reads the "Close" line and the trailing number is
	 * 0.
	 */
	public static int GetOHLCChartUpColorUDB(String szViewNo, int nPriceId, int nGroupType)
	{
		int nValue = UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, Integer.MIN_VALUE, 0);
		if(nValue==Integer.MIN_VALUE) {
			String szSql = String.format("select COLOR from INDICATOR_LINE where ID=\"Close\" and INDICATOR_ID = 'OHLC'");
			nValue = UDBInterfaceImpl.GetDDBInt(szSql);
		}
		return nValue;
	}
	
	/**
	 * CZUtil supplies the default count per lnType. The key is spelled "OHLC_SPEICALCHART_INFO"
	 * here and in every spec-chart setter, so it must stay identical on both sides.
	 */
	public static int GetOHLCSpecChartCountParamUDB(String szViewNo, int lnType)
	{
		int nDefaultValue = CZUtil.GetPriceSpecChartDefautCountParam(lnType);
		int nResult = UDBInterfaceImpl.GetUDBInt(szViewNo, "OHLC_SPEICALCHART_INFO", lnType, 0, nDefaultValue, 0);
		return nResult;
	}
	
	public static int GetOHLCSpecChartParamType(int nSpecType)
	{
		return CZUtil.GetPriceSpecChartParamType(nSpecType);
	}

	public static double GetOHLCConvertedRateValueUDB(String szViewNo, boolean bIsPercentMode, double dRateValue)
	{
		return UDBInterfaceImpl.GetOHLCConvertedRateValueUDB(szViewNo, bIsPercentMode, dRateValue);
	}

	/**
	 * Trailing 5 holds whether the value parameter is a percent, and it defaults to 1 (percent)
	 * when unset.
	 */
	public static boolean GetOHLCSpecChartValueParamIsPercentUDB(String szViewNo, int lnType)
	{
		int nValue = UDBInterfaceImpl.GetUDBInt(szViewNo, "OHLC_SPEICALCHART_INFO", lnType, 0, 1, 5);
		return nValue==1 ? true:false;
	}

	/**
	 * Chooses the percent-mode or price-mode reader. SetOHLCSpecChartValueParamUDB stores the
	 * double under trailing 1 in percent mode and 0 in price mode, so the two modes keep separate
	 * values.
	 */
	public static double GetOHLCSpecChartValueParamUDB(String szViewNo, int lnType, boolean bIsPercentMode)
	{
		double dResult = 0.0;
		if(bIsPercentMode) dResult = UDBInterfaceImpl.GetOHLCSpecChartPercentParamUDB(szViewNo, lnType);
		else dResult = UDBInterfaceImpl.GetOHLCSpecChartPriceParamUDB(szViewNo, lnType);
		
		return dResult;
	}
	
	/**
	 * The view's INDI_RATECHART row holds the base time in STR_VALUE and the base type in
	 * INT_VALUE, and SetRateChartBaseTypeUDB writes both together. Returns null for no user
	 * database, no row or a NULL value.
	 */
	public static String GetRateChartBaseTimeUDB(String szViewNo){
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return null;

		String value = null;
		
		String szSql = "select STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_RATECHART' ";
		Cursor pCursor = pUDB.rawQuery(szSql, bindArgs(szViewNo));
		if(pCursor!=null){
			if( pCursor.moveToFirst() ) {
				if( !pCursor.isNull(0) )
					value = pCursor.getString(0);
			}
			pCursor.close();
		}
		
		return value;
	}
	
	/**
	 * Reads INT_VALUE from the same INDI_RATECHART row and returns 0 when there is no user
	 * database or no row.
	 */
	public static int GetRateChartBaseTypeUDB(String szViewNo)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return 0;

		int nResult = 0;
		
		String szSql = "select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_RATECHART' ";
		Cursor pCsr = pUDB.rawQuery(szSql, bindArgs(szViewNo));
		if( pCsr != null ) {
			if( pCsr.moveToFirst() ) 
				nResult = pCsr.getInt(0);
			pCsr.close();
		}
		return nResult;
	}
	
	/**
	 * Resolution order: the view's SKIN row in the user database, then the same query on the
	 * default database, then the literal "White". Null is returned only when the user database
	 * itself is missing.
	 */
	public static String GetSkinNameUDB(String szViewNo)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return null;

		String szSkinName = null;
		szSkinName = _getSkinNameUDB(pUDB, szViewNo);
		if(szSkinName != null) return szSkinName;
		
		SQLiteDatabase pDDB = pDM.GetDefaultDB();
		szSkinName = _getSkinNameUDB(pDDB, szViewNo);
		if(szSkinName != null) return szSkinName;
		
		return "White";
	}
	
	public static boolean GetUseAccumVolumeBarUDB(String szViewNo)
	{
		return GetUseAccumVolumeBarUDB(szViewNo, 0);
	}
	/**
	 * Default 0, so the accumulated-volume bar is off until enabled; only 1 reads as true.
	 */
	public static boolean GetUseAccumVolumeBarUDB(String szViewNo, int nType)
	{
		int nResult = UDBInterfaceImpl.GetUDBInt(szViewNo,  "OHLC_SHOW_ACCUMVOLUME", nType, 0);
		return nResult==1 ? true:false;
	}
	/**
	 * Each option ID resolves in three tiers: the view's GLOBAL_USER_BOOL_* field in the user
	 * database, then the matching USER_BOOL_* key without the GLOBAL_ prefix in the default
	 * database, then a default field on EFDataManager. Integer.MIN_VALUE marks a tier as empty,
	 * and a null view name is treated as "". IDs with no case, such as 15 or 16, keep the marker
	 * and read as false. Otherwise the result is true only for exactly 1, so 2 reads as false.
	 */
	public static boolean GetUserOptionBOOLUDB(String szViewName, int nID){
		if(szViewName==null) szViewName = "";
		EFDataManager pDM = EFDataManager.getInstance();
		
		int nVal = Integer.MIN_VALUE;
		switch(nID){
		case 0 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_ADJUSTEDPRICE", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_ADJUSTEDPRICE");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefApplyAdjustedPrice;
			break;
		case 1 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_ADJUSTEDGAP", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_ADJUSTEDGAP");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefApplyAdjustedGap;
			break;
		case 2 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_SHOW_OHLCBASELINE_VALUE", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_SHOW_OHLCBASELINE_VALUE");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefShowOHLCBaseLineValue;
			break;
		case 3 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_ZOOM_CENTERBASE", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_ZOOM_CENTERBASE");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefZoomDirectionCenter;
			break;
		case 4 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_ZOOM_VOLUMEKEY", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_ZOOM_VOLUMEKEY");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefUseVolumeKey;
			break;
		case 5 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_SHOW_X_DAILYBREAK", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_SHOW_X_DAILYBREAK");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefUseDailyBreakLine;
			break;
		case 6 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_MINMAX_ONLYPRICECHART", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_MINMAX_ONLYPRICECHART");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefOnlyPriceChartMinMax;
			break;
		case 7 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_USERSAVE_BYPERIOD", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_USERSAVE_BYPERIOD");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefSaveUserSettingsByPeriod;
			break;
		case 8 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_SHOW_PREVIEW", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_SHOW_PREVIEW");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefShowPreview;
			break;
		case 9 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_SHOW_FORMULA_HELP", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_SHOW_FORMULA_HELP");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefShowFormulaHelp;
			break;
		case 10 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_ENABLE_TOUCH_OBJECT", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_ENABLE_TOUCH_OBJECT");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefEnableTouchObject;
			break;
		case 11 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_AUTO_SYNC_CHART_SETTINGS", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_AUTO_SYNC_CHART_SETTINGS");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefAutoSyncChartSettings;
			break;
		case 12 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_SHOW_XAXIS_GRID", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_SHOW_XAXIS_GRID");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefUseXAxisGrid;
			break;
		case 13 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_SHOW_YAXIS_GRID", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_SHOW_YAXIS_GRID");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefUseYAxisGrid;
			break;
		case 14 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_DATABOX_EACH_INDICATOR", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_DATABOX_EACH_INDICATOR");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefDataboxEachIndicator;
			break;
		case 17 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_ADJUSTEDPRICE_LABEL", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_ADJUSTEDPRICE_LABEL");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefApplyAdjustedPriceLabel;
			break;
		case 18 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_TRENDTOOL_DATETIME", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_TRENDTOOL_DATETIME");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefTrendToolDateTime;
			break;
		case 19 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_OHLC_YSCALEREVERSE", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_OHLC_YSCALEREVERSE");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefOhlcYScaleReverse;
			break;
		case 20 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_OHLC_YSCALELOG", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_OHLC_YSCALELOG");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefOhlcYScaleLog;
			break;
		case 21 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_BOOL_TRENDTOOL_VALUELABEL", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_BOOL_TRENDTOOL_VALUELABEL");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefTrendToolValueLabel;
			break;
		}
		return (nVal==1) ? true:false;
	}
	
	/**
	 * Same three-tier lookup as the boolean options, except that some IDs end in fixed fallbacks:
	 * 11 for both font sizes and 1 for the last-value box. The raw int is returned, so an ID with
	 * no case returns Integer.MIN_VALUE.
	 */
	public static int GetUserOptionINTUDB(String szViewName, int nID){
		if(szViewName==null) szViewName = "";
		EFDataManager pDM = EFDataManager.getInstance();
		
		int nVal = Integer.MIN_VALUE;
		switch(nID){
		case 0 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_INT_DEFAULT_INDILINE_WIDTH", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_INT_DEFAULT_INDILINE_WIDTH");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefDefLineWidth;
			break;
		case 1 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_INT_SIZE_FONT", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_INT_SIZE_FONT");
			if(nVal==Integer.MIN_VALUE) nVal = 11;
			break;
		case 2 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_INT_SIZE_DATABOXFONT", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_INT_SIZE_DATABOXFONT");
			if(nVal==Integer.MIN_VALUE) nVal = 11;
			break;
		case 3 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_INT_COUNT_RIGHTMARGIN", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_INT_COUNT_RIGHTMARGIN");
			if(nVal==Integer.MIN_VALUE) nVal = pDM._nDefRightInnerMarginCharCount;
			break;
		case 4 : 
			nVal = UDBInterfaceImpl.GetUDBIntField(szViewName,  "GLOBAL_USER_INT_LASTVALUEBOX", Integer.MIN_VALUE, 0);
			if(nVal==Integer.MIN_VALUE) nVal = UDBInterfaceImpl.GetDefaultDDBInt("USER_INT_LASTVALUEBOX");
			if(nVal==Integer.MIN_VALUE) nVal = 1;
			break;
		}
		return nVal;
	}
	
	/**
	 * Options kept for code outside the library live under MAIN_KEY USER_DEFINED_OUTOF_LIB, with
	 * the option name as SUB_KEY. A missing row or NULL falls back to the default database under
	 * the bare name. With no user database it returns null without any fallback.
	 */
	public static String GetUserOptionStrUDB(String szViewNo, String szName)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return null;

		String value = null;
		
		String szSql = "select STR_VALUE  from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'USER_DEFINED_OUTOF_LIB' and SUB_KEY = ? ";
		Cursor pCursor = pUDB.rawQuery(szSql, bindArgs(szViewNo, szName));
		if(pCursor!=null){
			if( pCursor.moveToFirst() ) {
				if( !pCursor.isNull(0) )
					value = pCursor.getString(0);
			}
			pCursor.close();
		}
		
		if( value == null )			value = UDBInterfaceImpl.GetDefaultDDBStr(szName);
		
		return value;
	}

	/**
	 * Writes the value as given under the key that GetIchimokuAreaTypeUDB reads.
	 */
	public static void SetIchimokuAreaTypeUDB(String szViewNo, int value){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "INDI_ICHIMOKU_ISLINE", value);
	}

	/**
	 * The indicator baseline setters reuse their getters' trailing numbers: 0 show, 1 width and 2
	 * color, plus 0 for the double value, which goes through SetUDBDouble instead.
	 */
	public static void SetIndiBaseLineColorUDB(String szViewNo, String szIndicatorId, String szInfoId, int value){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "INDIBASELINE_MAIN", szIndicatorId, szInfoId, value, 2);
	}

	public static void SetIndiBaseLineShowUDB(String szViewNo, String szIndicatorId, String szInfoId, boolean value){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "INDIBASELINE_MAIN", szIndicatorId, szInfoId, value ? 1:0, 0);
	}

	public static void SetIndiBaseLineValueUDB(String szViewNo, String szIndicatorId, String szInfoId, double value){
		UDBInterfaceImpl.SetUDBDouble(szViewNo,  "INDIBASELINE_MAIN", szIndicatorId, szInfoId, value, 0);
	}

	public static void SetIndiBaseLineWidthUDB(String szViewNo, String szIndicatorId, String szInfoId, int value){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "INDIBASELINE_MAIN", szIndicatorId, szInfoId, value, 1);
	}

	public static void SetIndicatorEtcColorUDB(String szViewNo, String szIndicatorId, String szInfoId, int value)
	{
		SetIndicatorEtcColorUDB(szViewNo, szIndicatorId, szInfoId, value, 0);
	}
	
	public static void SetIndicatorEtcColorUDB(String szViewNo, String szIndicatorId, String szInfoId, int value, int nType)
	{
		UDBInterfaceImpl.SetUDBInt(szViewNo, GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, value, 3);
	}
	
	/**
	 * Writes a color to every line of the indicator, blending from nStartColor to nEndColor
	 * through CZUtil.GetGradientColor(count, index, start, end). The count is found as in
	 * GetIndicatorGradientEndColorUDB, so with 3 lines the indices 0, 1 and 2 are written. The
	 * loop stops early at the first index for which GetIndicatorLineId returns null. Each write
	 * goes through SetIndicatorLineColorUDB, so a live chart for the view is updated too.
	 */
	public static void SetIndicatorGradientColorUDB(String szViewNo, String szIndicatorId, int nStartColor, int nEndColor, int nIdxOfVersion)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pDDB = pDM.GetDefaultDB();
		
		String szSql ="";
		if(pDM._bIsGroupTypeExist == true)
			szSql = String.format("select count(*) from INDICATOR_LINE where INDICATOR_ID = \"%s\" and GROUP_TYPE = %d", escapeLiteral(szIndicatorId), nIdxOfVersion);
		else 		
			szSql = String.format("select count(*) from INDICATOR_LINE where INDICATOR_ID = \"%s\"", escapeLiteral(szIndicatorId));
		
		int nCount = EFDataManager.GetDBRecordCount(pDDB, szSql);
		
		for(int i=0;i<nCount;i++){
			String szLineId = pDM.GetIndicatorLineId(szIndicatorId, i);
			if(szLineId==null)	break;
			
			int nVal = CZUtil.GetGradientColor(nCount, i, nStartColor, nEndColor);
			SetIndicatorLineColorUDB(szViewNo, szIndicatorId, szLineId, nVal, nIdxOfVersion);
		}
	}

	public static void SetIndicatorLineColorTypeUDB(String szViewNo, String szIndicatorId, String szInfoId, int value)
	{
		SetIndicatorLineColorTypeUDB(szViewNo, szIndicatorId, szInfoId, value, 0);
	}
	public static void SetIndicatorLineColorTypeUDB(String szViewNo, String szIndicatorId, String szInfoId, int value, int nType)
	{
		UDBInterfaceImpl.SetUDBInt(szViewNo, GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, value, 4);
	}
	
	public static void SetIndicatorLineColorUDB(String szViewNo, String szIndicatorId, String szInfoId, int value)
	{
		SetIndicatorLineColorUDB(szViewNo, szIndicatorId, szInfoId, value, 0);
	}
	
	/**
	 * Persists the color first, then applies it to the live chart if a chart core is registered
	 * under this view name. Only the color and width setters do this; the other line setters only
	 * persist.
	 */
	public static void SetIndicatorLineColorUDB(String szViewNo, String szIndicatorId, String szInfoId, int value, int nType)
	{
		UDBInterfaceImpl.SetUDBInt(szViewNo, GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, value, 2);
		
		SMTChartCore pChart = SMTChartCore.GetChartCoreByViewName(szViewNo);
		if(pChart!=null) pChart.SetIndicatorLineColor(szIndicatorId, szInfoId, value, 0, nType);
	}

	public static void SetIndicatorLineShowUDB(String szViewNo, String szIndicatorId, String szInfoId, boolean bShow)
	{
		SetIndicatorLineShowUDB(szViewNo, szIndicatorId, szInfoId, bShow, 0);
	}
	
	public static void SetIndicatorLineShowUDB(String szViewNo, String szIndicatorId, String szInfoId, boolean bShow, int nType)
	{
		int nValue = bShow ? 1:0;
		// Stores 1 or 0 under selector 0; GetIndicatorLineShowUDB treats anything other than 1 as
		// hidden.
		UDBInterfaceImpl.SetUDBInt(szViewNo,  GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, nValue, 0);
	}

	public static void SetIndicatorLineStyleUDB(String szViewNo, String szIndicatorId, String szInfoId, int value)
	{
		SetIndicatorLineStyleUDB(szViewNo, szIndicatorId, szInfoId, value, 0);
	}
	
	public static void SetIndicatorLineStyleUDB(String szViewNo, String szIndicatorId, String szInfoId, int value, int nType)
	{
		UDBInterfaceImpl.SetUDBInt( szViewNo, GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, value, 6);
	}

	public static void SetIndicatorLineTypeUDB(String szViewNo, String szIndicatorId, String szInfoId, int value)
	{
		SetIndicatorLineTypeUDB(szViewNo, szIndicatorId, szInfoId, value, 0);
	}
	
	public static void SetIndicatorLineTypeUDB(String szViewNo, String szIndicatorId, String szInfoId, int value, int nType)
	{
		UDBInterfaceImpl.SetUDBInt(szViewNo, GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, value, 5);
	}
	
	public static void SetIndicatorLineWidthUDB(String szViewNo, String szIndicatorId, String szInfoId, int value)
	{
		SetIndicatorLineWidthUDB(szViewNo, szIndicatorId, szInfoId, value, 0);
	}
	
	/**
	 * Same persist-then-apply order as the color setter, with selector 1.
	 */
	public static void SetIndicatorLineWidthUDB(String szViewNo, String szIndicatorId, String szInfoId, int value, int nType)
	{
		UDBInterfaceImpl.SetUDBInt(szViewNo,  GetIndicatorStyleMainKey(nType), szIndicatorId, szInfoId, value, 1);
		
		SMTChartCore pChart = SMTChartCore.GetChartCoreByViewName(szViewNo);
		if(pChart!=null) pChart.SetIndicatorLineWidth(szIndicatorId, szInfoId, value, 0, nType);
	}
	
	public static void SetIndicatorShowUDB(String szViewNo, String szIndicatorId, boolean bShow){
		SetIndicatorShowUDB(szViewNo, szIndicatorId, bShow, 0);
	}
	
	/**
	 * The presence of a row is the flag. The delete always runs, so repeated calls never leave
	 * duplicate rows, and the insert follows only for bShow true, which makes hiding just the
	 * delete. nType picks the main key as in GetIndicatorShowUDB.
	 */
	public static void SetIndicatorShowUDB(String szViewNo, String szIndicatorId, boolean bShow, int nType)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return;
		
		String szMainKey = null;
		if(nType == 0) szMainKey = "INDICATOR";
		else if(nType == 1) szMainKey = "FORMULA_SIGNAL";
		else if(nType == 2) szMainKey = "FORMULA_BULLBEAR";

		String szSql = "delete from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY =  ? and STR_VALUE = ? ";
		try { pUDB.execSQL(szSql, bindArgs(szViewNo, szMainKey, szIndicatorId));} catch(Exception e) { Log.e("ERROR", e.toString()); }
		if(bShow==false) return;
		
		szSql = "insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, STR_VALUE) values(?, ?, ?)";
		try { pUDB.execSQL(szSql, bindArgs(szViewNo, szMainKey, szIndicatorId));} catch(Exception e) { Log.e("ERROR", e.toString()); }
	}
	
	public static void SetIndicatorStrVarUDB(String szViewNo, String szIndicatorId, String szVarName, String value)	{
		SetIndicatorStrVarUDB(szViewNo, szIndicatorId, szVarName, value, 0);
	}
	
	/**
	 * Upserts the variable's STR_VALUE, using a count query to decide between UPDATE and INSERT.
	 * GetUserDBRecordCount takes only finished SQL, so that query inlines the keys through
	 * escapeLiteral, while the write binds them. A null value is bound as the text "null", because
	 * bindArgs passes every argument through String.valueOf.
	 */
	public static void SetIndicatorStrVarUDB(String szViewNo, String szIndicatorId, String szVarName, String value, int nType)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return;
				
		String szMainKey = null;
		if(nType==0) szMainKey = "INDI_VAR";
		else if(nType==1) szMainKey = "INDI_SIGNAL_VAR";
		else if(nType==2) szMainKey = "INDI_BULLBEAR_VAR";

		String szSql = String.format("select STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = \"%s\" and MAIN_KEY = \"%s\" and SUB_KEY = \"%s\"  and NAME = \"%s\" ", escapeLiteral(szViewNo), escapeLiteral(szMainKey), escapeLiteral(szIndicatorId), escapeLiteral(szVarName));
		int nCount = UDBInterfaceImpl.GetUserDBRecordCount( szSql );
		String[] szArgs;
		if(nCount>0){
			szSql = "UPDATE GLOBAL_PROPERTY SET STR_VALUE = ? where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ?  and NAME = ? ";
			szArgs = bindArgs(value, szViewNo, szMainKey, szIndicatorId, szVarName);
		}else{
			szSql = "insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, NAME, STR_VALUE) values(?, ?, ?, ?, ?)";
			szArgs = bindArgs(szViewNo, szMainKey, szIndicatorId, szVarName, value);
		}

		try { pUDB.execSQL(szSql, szArgs);} catch(Exception e) { Log.e("ERROR", e.toString()); }
	}
	
	public static void SetIndicatorVarUDB(String szViewNo, String szIndicatorId, String szVarName, double value){
		SetIndicatorVarUDB(szViewNo, szIndicatorId, szVarName, value, 0);
	}
	
	/**
	 * Numbers are stored as text in STR_VALUE and never in DBL_VALUE. The reader prefers
	 * STR_VALUE, so 2.5 round-trips as "2.5".
	 */
	public static void SetIndicatorVarUDB(String szViewNo, String szIndicatorId, String szVarName, double value, int nType)
	{
		SetIndicatorStrVarUDB(szViewNo, szIndicatorId, szVarName, String.valueOf(value), nType);
	}
	
	/**
	 * Deleting then inserting keeps one INFORMATION row per key from this path; each step logs and
	 * continues on error.
	 */
	public static void SetKeyValue(String key, String value)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return;
						
		String szSql = "delete from INFORMATION where KEY =?";
		try { pUDB.execSQL(szSql, bindArgs(key));} catch(Exception e) { Log.e("ERROR", e.toString()); }
		
		szSql = "INSERT INTO INFORMATION (KEY, VALUE) values(?, ?) ";
		try { pUDB.execSQL(szSql, bindArgs(key, value));} catch(Exception e) { Log.e("ERROR", e.toString()); }
	}
	
	public static void SetOHLCAccumVolumeBarColorUDB(String szViewNo, int value){
		SetOHLCAccumVolumeBarColorUDB( szViewNo, value, 0);
	}
	
	/**
	 * The accumulated-volume setters write through the four-argument SetUDBInt form with nType
	 * before the value, matching their getters, and they store booleans as 1 or 0.
	 */
	public static void SetOHLCAccumVolumeBarColorUDB(String szViewNo, int value, int nType){
		UDBInterfaceImpl.SetUDBInt( szViewNo,  "OHLC_ACCUMVOLUME_BAR_COLOR", nType, value);
	}

	public static void SetOHLCAccumVolumeBarCountUDB(String szViewNo, int value){
		SetOHLCAccumVolumeBarCountUDB(szViewNo, value, 0);
	}
	
	public static void SetOHLCAccumVolumeBarCountUDB(String szViewNo, int value, int nType){
		UDBInterfaceImpl.SetUDBInt( szViewNo,  "OHLC_ACCUMVOLUME_BAR_COUNT", nType, value);
	}

	public static void SetOHLCAccumVolumeBarShowAmountLabelUDB(String szViewNo, boolean value){
		SetOHLCAccumVolumeBarShowAmountLabelUDB( szViewNo, value, 0);
	}
	
	public static void SetOHLCAccumVolumeBarShowAmountLabelUDB(String szViewNo, boolean value, int nType){
		UDBInterfaceImpl.SetUDBInt( szViewNo,  "OHLC_ACCUMVOLUME_BAR_SHOW_AMOUNT", nType, value ? 1:0);
	}

	public static void SetOHLCAccumVolumeBarShowPercentLabelUDB(String szViewNo, boolean value){
		SetOHLCAccumVolumeBarShowPercentLabelUDB( szViewNo, value, 0);
	}
	
	public static void SetOHLCAccumVolumeBarShowPercentLabelUDB(String szViewNo, boolean value, int nType){
		UDBInterfaceImpl.SetUDBInt( szViewNo,  "OHLC_ACCUMVOLUME_BAR_SHOW_PERCENT", nType, value ? 1:0);
	}

	public static void SetOHLCBaseLineColorUDB(String szViewNo,  int lnType, int value)
	{
		SetOHLCBaseLineColorUDBSymbolKey(szViewNo,  lnType, value, 0);
	}
	
	/**
	 * The OHLC baseline setters pass the same lnType, symbol key and trailing number as their
	 * getters. The numbers are 0 show, 1 width, 2 color, 3 percent flag and 4 source data, plus 0
	 * for the double value through SetUDBDouble.
	 */
	public static void SetOHLCBaseLineColorUDBSymbolKey(String szViewNo,  int lnType, int value, int nSymbolKey)
	{
		UDBInterfaceImpl.SetUDBInt( szViewNo,  "OHLCBASELINE_MAIN", lnType, nSymbolKey, value, 2);
	}

	public static void SetOHLCBaseLineShowUDB(String szViewNo,  int lnType, boolean bShow){
		SetOHLCBaseLineShowUDBSymbolKey(szViewNo,  lnType, bShow, 0);
	}
	
	public static void SetOHLCBaseLineShowUDBSymbolKey(String szViewNo,  int lnType, boolean bShow, int nSymbolKey){
		UDBInterfaceImpl.SetUDBInt( szViewNo,  "OHLCBASELINE_MAIN", lnType, nSymbolKey, bShow ? 1:0, 0);
	}

	public static void SetOHLCBaseLineUserPercentUDB(String szViewNo,  int lnType, boolean bPercent){
		SetOHLCBaseLineUserPercentUDBSymbolKey(szViewNo,  lnType, bPercent, 0);
	}
	
	public static void SetOHLCBaseLineUserPercentUDBSymbolKey(String szViewNo,  int lnType, boolean bPercent, int nSymbolKey){
		UDBInterfaceImpl.SetUDBInt( szViewNo,  "OHLCBASELINE_MAIN", lnType, nSymbolKey, bPercent ? 1:0, 3);
	}
	
	public static void SetOHLCBaseLineUserSrcDataUDB(String szViewNo,  int lnType, int nSrcData){
		SetOHLCBaseLineUserSrcDataUDBSymbolKey(szViewNo,  lnType, nSrcData, 0);
	}
	
	public static void SetOHLCBaseLineUserSrcDataUDBSymbolKey(String szViewNo,  int lnType, int nSrcData, int nSymbolKey){
		UDBInterfaceImpl.SetUDBInt( szViewNo,  "OHLCBASELINE_MAIN", lnType, nSymbolKey, nSrcData, 4);
	}
	
	public static void SetOHLCBaseLineUserValueUDB(String szViewNo, int lnType, double dValue)
	{
		SetOHLCBaseLineUserValueUDBSymbolKey(szViewNo, lnType, dValue, 0);
	}
	
	public static void SetOHLCBaseLineUserValueUDBSymbolKey(String szViewNo, int lnType, double dValue, int nSymbolKey)
	{
		UDBInterfaceImpl.SetUDBDouble( szViewNo,  "OHLCBASELINE_MAIN", lnType, nSymbolKey, (double)dValue, 0);
	}

	public static void SetOHLCBaseLineWidthUDB(String szViewNo,  int lnType, int value){
		SetOHLCBaseLineWidthUDBSymbolKey(szViewNo,  lnType, value, 0);
	}
	
	public static void SetOHLCBaseLineWidthUDBSymbolKey(String szViewNo,  int lnType, int value, int nSymbolKey){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "OHLCBASELINE_MAIN", lnType, nSymbolKey, value, 1);
	}
	
	/**
	 * The price chart setters use trailing 0 for up color, 1 for down color, 2 for ext color, 3
	 * for fill up, 4 for fill down and 5 for line width, matching the getters.
	 */
	public static void SetOHLCChartDownColorUDB(String szViewNo, int nPriceId, int value, int nGroupType){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, value, 1);
	}
	
	public static void SetOHLCChartExtColorUDB(String szViewNo, int nPriceId, int value, int nGroupType){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, value, 2);
	}

	public static void SetOHLCChartFillDownUDB(String szViewNo, int nPriceId, boolean bFill, int nGroupType){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, bFill ? 1:0, 4);
	}
	
	public static void SetOHLCChartFillUpUDB(String szViewNo, int nPriceId, boolean bFill, int nGroupType){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, bFill ? 1:0, 3);
	}
	
	public static void SetOHLCChartLineWidthUDB(String szViewNo, int nPriceId, int nValue, int nGroupType){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, nValue, 5);
	}
	
	public static void SetOHLCChartTypeUDB(String szViewNo, int nChartType){
		SetOHLCChartTypeUDB(szViewNo, nChartType, 0);
	}
	
	public static void SetOHLCChartTypeUDB(String szViewNo, int nChartType, int nType)
	{
		UDBInterfaceImpl.SetUDBInt(szViewNo, "OHLC_OHLCTYPE", nType, nChartType);
	}
	
	public static void SetOHLCChartUpColorUDB(String szViewNo, int nPriceId, int value, int nGroupType){
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "OHLC_PRICECHART_INFO", nPriceId, nGroupType, value, 0);
	}
	
	public static void SetOHLCSpecChartCountParamUDB(String szViewNo, int lnType, int value)
	{
		UDBInterfaceImpl.SetUDBInt(szViewNo, "OHLC_SPEICALCHART_INFO", lnType, 0, value, 0);
	}
	
	/**
	 * Writes the percent flag under trailing 5, then stores dValue under trailing 1 in percent
	 * mode or 0 in price mode. Switching modes therefore keeps the other mode's value. Both writes
	 * happen on every call.
	 */
	public static void SetOHLCSpecChartValueParamUDB(String szViewNo, int lnType, boolean bIsPercent, double dValue)
	{
		UDBInterfaceImpl.SetUDBInt( szViewNo, "OHLC_SPEICALCHART_INFO", lnType, 0, bIsPercent?1:0, 5);
		UDBInterfaceImpl.SetUDBDouble( szViewNo, "OHLC_SPEICALCHART_INFO", lnType, 0, dValue, bIsPercent?1:0);
	}
	
	/**
	 * Upserts the INDI_RATECHART row. The count query inlines the escaped view number because
	 * GetUserDBRecordCount takes finished SQL, and then UPDATE or INSERT writes base time and type
	 * together. nBaseType is formatted with %d, so only the strings are bound.
	 */
	public static void SetRateChartBaseTypeUDB(String szViewNo, int nBaseType, String szBaseTime)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return;

		String szSql = String.format("select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = \"%s\" and MAIN_KEY = 'INDI_RATECHART' ", escapeLiteral(szViewNo));
		int nCount = UDBInterfaceImpl.GetUserDBRecordCount( szSql );
		String[] szArgs;
		// The two branches bind their arguments in different orders so each follows its own
		// placeholders: base time before view number for UPDATE, the reverse for INSERT.
		if(nCount>0){
			szSql = String.format("UPDATE GLOBAL_PROPERTY SET INT_VALUE = %d, STR_VALUE = ? where VIEW_NO = ? and MAIN_KEY = 'INDI_RATECHART' ", nBaseType);
			szArgs = bindArgs(szBaseTime, szViewNo);
		}else{
			szSql = String.format("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, STR_VALUE, INT_VALUE) values(?, 'INDI_RATECHART', ?, %d)", nBaseType);
			szArgs = bindArgs(szViewNo, szBaseTime);
		}

		try { pUDB.execSQL(szSql, szArgs);} catch(Exception e) { Log.e("ERROR", e.toString()); }
	}
	
	public static void SetUseAccumVolumeBarUDB(String szViewNo, boolean bUsed){
		SetUseAccumVolumeBarUDB(szViewNo, bUsed, 0);
	}
	
	public static void SetUseAccumVolumeBarUDB(String szViewNo, boolean bUsed, int nType)
	{
		UDBInterfaceImpl.SetUDBInt(szViewNo,  "OHLC_SHOW_ACCUMVOLUME", nType, bUsed? 1:0);
	}
	
	/**
	 * This ID-to-key switch must stay in step with GetUserOptionBOOLUDB. An unknown ID returns
	 * without writing, and a null view name is stored as "", matching the reader.
	 */
	public static void SetUserOptionBOOLUDB(String szViewName, int nID, boolean bValue){
		if(szViewName==null) szViewName = "";
		String szKey = null;
		
		switch(nID){
		case 0 :  szKey = "GLOBAL_USER_BOOL_ADJUSTEDPRICE";break;
		case 1 :  szKey = "GLOBAL_USER_BOOL_ADJUSTEDGAP";break;
		case 2 :  szKey = "GLOBAL_USER_BOOL_SHOW_OHLCBASELINE_VALUE";break;
		case 3 :  szKey = "GLOBAL_USER_BOOL_ZOOM_CENTERBASE";break;
		case 4 :  szKey = "GLOBAL_USER_BOOL_ZOOM_VOLUMEKEY";break;
		case 5 :  szKey = "GLOBAL_USER_BOOL_SHOW_X_DAILYBREAK";break;
		case 6 :  szKey = "GLOBAL_USER_BOOL_MINMAX_ONLYPRICECHART";break;
		case 7 :  szKey = "GLOBAL_USER_BOOL_USERSAVE_BYPERIOD";break;
		case 8 :  szKey = "GLOBAL_USER_BOOL_SHOW_PREVIEW";break;
		case 9 :  szKey = "GLOBAL_USER_BOOL_SHOW_FORMULA_HELP";break;
		case 10 : szKey = "GLOBAL_USER_BOOL_ENABLE_TOUCH_OBJECT";break;
		case 11 : szKey = "GLOBAL_USER_BOOL_AUTO_SYNC_CHART_SETTINGS";break;
		case 12 : szKey = "GLOBAL_USER_BOOL_SHOW_XAXIS_GRID";break;
		case 13 : szKey = "GLOBAL_USER_BOOL_SHOW_YAXIS_GRID";break;
		case 14 : szKey = "GLOBAL_USER_BOOL_DATABOX_EACH_INDICATOR";break;
		case 17 : szKey = "GLOBAL_USER_BOOL_ADJUSTEDPRICE_LABEL";break;
		case 18 : szKey = "GLOBAL_USER_BOOL_TRENDTOOL_DATETIME";break;
		case 19 : szKey = "GLOBAL_USER_BOOL_OHLC_YSCALEREVERSE";break;
		case 20 : szKey = "GLOBAL_USER_BOOL_OHLC_YSCALELOG";break;
		case 21 : szKey = "GLOBAL_USER_BOOL_TRENDTOOL_VALUELABEL";break; 
		default : return;
		}
		UDBInterfaceImpl.SetUDBIntField(szViewName, szKey, bValue ? 1:0, 0);
	}
	
	/**
	 * Keys mirror GetUserOptionINTUDB, and an unknown ID writes nothing.
	 */
	public static void SetUserOptionINTUDB(String szViewName, int nID, int nValue){
		if(szViewName==null) szViewName = "";
		
		String szKey = null;
		switch(nID){
		case 0 : szKey = "GLOBAL_USER_INT_DEFAULT_INDILINE_WIDTH";break;
		case 1 : szKey = "GLOBAL_USER_INT_SIZE_FONT"; break;
		case 2 : szKey = "GLOBAL_USER_INT_SIZE_DATABOXFONT"; break;
		case 3 : szKey = "GLOBAL_USER_INT_COUNT_RIGHTMARGIN"; break;
		case 4 : szKey = "GLOBAL_USER_INT_LASTVALUEBOX"; break;
		default : return;
		}
		UDBInterfaceImpl.SetUDBIntField(szViewName, szKey, nValue, 0);
	}
	
	/**
	 * Upsert for the string options that GetUserOptionStrUDB reads, using the same
	 * count-then-UPDATE-or-INSERT steps as the other direct upserts.
	 */
	public static void SetUserOptionStrUDB(String szViewNo, String szName, String szValue)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return;

		String szSql = String.format("select STR_VALUE  from GLOBAL_PROPERTY where VIEW_NO = \"%s\" and MAIN_KEY = \"USER_DEFINED_OUTOF_LIB\" and SUB_KEY = \"%s\" ", escapeLiteral(szViewNo), escapeLiteral(szName));
		int nCount = UDBInterfaceImpl.GetUserDBRecordCount( szSql );
		String[] szArgs;
		if(nCount>0){
			szSql = "UPDATE GLOBAL_PROPERTY SET STR_VALUE = ? where VIEW_NO = ? and MAIN_KEY = \"USER_DEFINED_OUTOF_LIB\" and SUB_KEY = ? ";
			szArgs = bindArgs(szValue, szViewNo, szName);
		}else{
			szSql = "insert into GLOBAL_PROPERTY  (VIEW_NO, MAIN_KEY, SUB_KEY, STR_VALUE) values(?, \"USER_DEFINED_OUTOF_LIB\", ?, ?)";
			szArgs = bindArgs(szViewNo, szName, szValue);
		}

		try { pUDB.execSQL(szSql, szArgs);} catch(Exception e) { Log.e("ERROR", e.toString()); }
	}
	
	/**
	 * GetSkinNameUDB uses this for both databases. It returns null for a missing database, no row
	 * or a NULL value, which lets the caller move on to the next source.
	 */
	private static String _getSkinNameUDB(SQLiteDatabase pDB, String szViewNo){
		if(pDB==null) return null;
		String szSkinName = null;

		String szSql = "select STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'SKIN' ";
		Cursor pCursor = pDB.rawQuery(szSql, bindArgs(szViewNo));
		if( pCursor != null ) {
			if( pCursor.moveToFirst() && !pCursor.isNull(0) ) 
				szSkinName = pCursor.getString(0);
			pCursor.close();
		}
		return szSkinName;
	}
	
	/**
	 * Every argument goes through String.valueOf, so a null becomes the four-character text "null"
	 * rather than an SQL NULL. The new array keeps the given order, matching the ? placeholders
	 * from left to right.
	 */
	private static String[] bindArgs(String... values){
		String[] args = new String[values.length];
		for(int i=0;i<values.length;i++) args[i] = String.valueOf(values[i]);
		return args;
	}
	
	/**
	 * Doubles each double quote so the value can sit inside a double-quoted literal in SQL built
	 * as a string; ab"c becomes ab""c. A null is turned into "null" first.
	 */
	private static String escapeLiteral(String value){
		return String.valueOf(value).replace("\"", "\"\"");
	}
	
	/**
	 * Unlike the other members, this and SetRateChartModeUDB are instance methods, so they need an
	 * SMTUDBCore object. It reads INT_VALUE of the view's INDI_IS_RATECHART row and is true only
	 * for exactly 1. No database, no row or NULL gives false.
	 */
	public boolean GetRateChartModeUDB(String szViewNo)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return false;

		boolean bResult = false;
		
		String szSql = "select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_IS_RATECHART' ";
		Cursor pCsr = pUDB.rawQuery(szSql, bindArgs(szViewNo));
		if( pCsr != null ) {
			if( pCsr.moveToFirst() ) {
				if( !pCsr.isNull(0) ){
					int nVal = pCsr.getInt(0);
					if(nVal == 1) bResult = true;
				}
			}
			pCsr.close();
		}
		return bResult;
	}
	/**
	 * Upserts the INDI_IS_RATECHART flag as 1 or 0, formatted with %d. Both branches leave a
	 * single ? for the view number, so one bindArgs call serves UPDATE and INSERT alike.
	 */
	public void SetRateChartModeUDB(String szViewNo, boolean bRateChart)
	{
		EFDataManager pDM = EFDataManager.getInstance();
		SQLiteDatabase pUDB = pDM.GetUserDB();
		if(pUDB==null) return;

		String szSql = String.format("select INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = \"%s\" and MAIN_KEY = 'INDI_IS_RATECHART' ", escapeLiteral(szViewNo));
		int nCount = UDBInterfaceImpl.GetUserDBRecordCount( szSql );
		if(nCount>0){
			szSql = String.format("UPDATE GLOBAL_PROPERTY SET INT_VALUE = %d where VIEW_NO = ? and MAIN_KEY = 'INDI_IS_RATECHART' ", bRateChart ? 1:0);
		}else{
			szSql = String.format("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, INT_VALUE) values(?, 'INDI_IS_RATECHART', %d)", bRateChart ? 1:0);
		}

		try { pUDB.execSQL(szSql, bindArgs(szViewNo));} catch(Exception e) { Log.e("ERROR", e.toString()); }
	}
}
