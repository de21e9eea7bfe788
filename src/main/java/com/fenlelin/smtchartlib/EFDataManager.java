/*
 * Holds chart-wide settings and restores per-view indicator styling from SQLite. Defaults sit in
 * instance fields. Shared flags, the two indicator databases, trend-tool styling and three dash
 * patterns sit in static fields, which the constructor overwrites. Each loader queries
 * GLOBAL_PROPERTY in the user database by VIEW_NO and SUB_KEY and matches each row's NAME against
 * a line id, variable name or baseline id of a TechIndicator. It writes only the non-null columns,
 * so stored rows act as partial overrides of the indicator's current values. _dbIndicatorUser must
 * be open before any loader runs; otherwise each returns false without touching the indicator.
 */
package com.fenlelin.smtchartlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.DashPathEffect;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

//-------------------------------------------------------------------------------------
public class EFDataManager
{
    /**
     * Static reference to a manager instance, shared by every user of the class.
     */
    static EFDataManager    gDataManager;
    
	/**
	 * Although this is an instance constructor, it writes only static fields, so creating another
	 * EFDataManager resets the Ichimoku flag, the trend-tool style and the dash patterns for all
	 * code that reads them.
	 */
	EFDataManager()
	{
		_bIchimokuIsLine	= true;
		
		// 0xFFFFFFFF is opaque white in Android's ARGB color format.
		_staticTrendToolColor	= 0xFFFFFFFF;
		_staticTrendToolWidth	= -1;
		_staticTrendProperty	= -1;
		
		// DashPathEffect intervals alternate on and off lengths, starting at phase 0, and each
		// length goes through CZUtil.PixelFromDP first. Dotted pattern: 1 on, 5 off.
		_dotPath	= new DashPathEffect( new float[]  { CZUtil.PixelFromDP( 1 ), CZUtil.PixelFromDP( 5 ) }, 0 );
		// Dashed pattern: 12 on, 5 off, the same gap as the dotted pattern with a segment twelve
		// times longer.
		_dashPath	= new DashPathEffect( new float[]  { CZUtil.PixelFromDP( 12 ), CZUtil.PixelFromDP( 5 ) }, 0 );
		// Dash-dot pattern: the four intervals repeat as a 12-long dash, a 5 gap, a 2-long dot and
		// a 5 gap.
		_dashDotPath= new DashPathEffect( new float[]  { CZUtil.PixelFromDP( 12 ), CZUtil.PixelFromDP( 5 ), CZUtil.PixelFromDP( 2 ), CZUtil.PixelFromDP( 5 ) }, 0 );
	}
	
	//-------------------------------------------------------------------------------------
	static int          _nCompanyId;
	
	static int          _nAdjustedCalcuType;          // 0:차액조정(부가차트). 1:NoGap. 2:NoGap+Volume
	
    /**
     * Per-instance defaults, unlike the static fields further down; most of them hold 0 or 1.
     */
    int                 _nDefApplyAdjustedPrice     = 0;
    int                 _nDefApplyAdjustedPriceLabel= 1;
    int                 _nDefApplyAdjustedGap       = 0;
    
    int                 _nDefShowOHLCBaseLineValue  = 1;
    /**
     * Integer.MIN_VALUE lies outside any real line width, so this default can be told apart from
     * every width a user could set.
     */
    int                 _nDefDefLineWidth           = Integer.MIN_VALUE;
    int                 _nDefZoomDirectionCenter    = 0;
    
    int                 _nDefUseVolumeKey           = 1;
    int                 _nDefUseDailyBreakLine      = 1;
    int                 _nDefOnlyPriceChartMinMax   = 0;
    int                 _nDefSaveUserSettingsByPeriod = 0;
    int                 _nDefShowPreview            = 0;
    int                 _nDefShowFormulaHelp        = 0;
    
    int                 _nDefEnableTouchObject      = 0;               // Touch로 Line이나 Chart, Vline Object를 선택할지 여부
    int                 _nDefAutoSyncChartSettings  = 0;
    
    int                 _nDefUseXAxisGrid           = 1;
    int                 _nDefUseYAxisGrid           = 1;
    int                 _nDefDataboxEachIndicator   = 0;
    int                 _nDefShowOHLCUpDownValue    = 0;
    int                 _nDefShowOHLCUpDownRate     = 1;
    
    int                 _nDefTrendToolDateTime      = 1;               // 0 : 라벨표시 안함, 1 : 한 번만 표시
    int                 _nDefTrendToolValueLabel    = 1;
    float               _fDefFontSize               = 12.0F;
    float               _fDefDataCursorFontSize     = 12.0F;
    int                 _nDefRightInnerMarginCharCount = 0;            // 우측 내마진 여백의 글자 갯수(기본 : 0)
    
    int                 _nDefOhlcYScaleReverse      = 0;               // 일반 Y축 눈금에 대한 역순 표시 적용 여부
    int                 _nDefOhlcYScaleLog          = 0;               // OHLC Y축 눈금 로그 표시
    
	//-------------------------------------------------------------------------------------
    static boolean      _bIsDataBoxFormat;
    static boolean      _bIsGroupTypeExist;
    static boolean      _bIsUseIndiPointCount;

    static boolean      _bIsIndiLineColorType;
    static boolean      _bIsIndicatorVarString;
    
    static int          _gnYYYYMMDDFormatType;
    static int          _gnMMDDFormatType;
    static int          _gnYYYYMMFormatType;
    static int          _gnYYYYFormatType;
    
    /**
     * Static but set to true only by the constructor, so it reads false until the first instance
     * is built.
     */
    static boolean      _bIchimokuIsLine;
	
	//-------------------------------------------------------------------------------------
	static SQLiteDatabase   _dbIndicatorDef;
	/**
	 * Definition and user databases. The loaders below read only _dbIndicatorUser directly, and
	 * each returns false when it is null.
	 */
	static SQLiteDatabase   _dbIndicatorUser;
	
	// 이차곡선, Trendline 등의 색상
	static int          _staticTrendToolColor;
	static int          _staticTrendToolWidth;
	static int          _staticTrendProperty;
	
	/**
	 * These static dash effects stay null until the constructor has run.
	 */
	static DashPathEffect   _dotPath;
	static DashPathEffect   _dashPath;
	static DashPathEffect   _dashDotPath;


	//-------------------------------------------------------------------------------------
	static int                      GetDBRecordCount(SQLiteDatabase db, String sql)
	{
        // Returns the integer in the first column of the first row, which suits a query such as
        // select count(*). With no row or a null cursor the result stays 0.
        int nCount = 0;
        Cursor  cursor	= db.rawQuery( sql, null );
            
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                nCount	= cursor.getInt( 0 );
            }
            
            // Closing here is fine because the value has already been copied into nCount.
            cursor.close();
        }
        
        return nCount;
	}
	
	/**
	 * Starts empty, so until entries are added GetDicWord returns every key unchanged.
	 */
	private static Dictionary<String, String>   _dicTranslation = new Hashtable<String, String>();
	/**
	 * Falls back to the key itself when no translation exists, so callers always get text back.
	 * Hashtable rejects null keys, so key must not be null.
	 */
	static String   GetDicWord(String key)
	{
	    if ( _dicTranslation == null )
	        return key;
	    
	    else if ( _dicTranslation.get(key) == null )
	        return key;
	    
	    else
	    {
	        return _dicTranslation.get(key);
	    }
	}
	
	/**
	 * Returns the id of the nIndex-th line of an indicator, counting from 0. For example, lines A,
	 * B and C with sequences 1, 2 and 3 and nIndex 1 give B. Returns null when no database is
	 * available, when the index is negative or past the last line, or when the stored ID is null.
	 */
	static String   GetIndicatorLineId(String strIndicatorID, int nIndex)
	{
	    EFDataManager manager = EFDataManager.getInstance();
	    // Reads the definition data through the instance returned by getInstance rather than
	    // through _dbIndicatorDef directly.
	    SQLiteDatabase db = manager.GetDefaultDB();
	    
	    if ( db == null )
	        return null;
	    
	    String lineId = null;
	    
	    // ORDER BY DISPLAY_SEQ makes nIndex a display position rather than a storage order.
	    String sql = "select ID from INDICATOR_LINE where INDICATOR_ID = ? order by DISPLAY_SEQ";
	    Cursor  cursor	= db.rawQuery( sql, new String[] { String.valueOf(strIndicatorID) } );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                // Walks the cursor and counts rows instead of using OFFSET in SQL, stopping at the
                // wanted position.
                int position = 0;
                
                do {
                    
                    if ( position == nIndex )
                    {
                        if ( cursor.isNull(0) == false )
                        {
                            lineId = cursor.getString( 0 );
                        }
                        
                        // Breaks even when the ID is null, so a null at the wanted position is
                        // returned as null instead of skipping ahead to a later row.
                        break;
                    }
                    
                    position++;
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        return lineId;
        
	}
	
	/**
	 * Restores the line styles and variable values saved for a bull/bear indicator in one view.
	 * Returns false only when the view number is empty or the user database is absent, and
	 * strChartItemViewNo must be non-null because length() is called on it. A view with no saved
	 * rows still returns true.
	 */
	static boolean  LoadBullBearIndicatorInfo( String strChartItemViewNo, TechIndicator indi )
	{
	    if ( strChartItemViewNo.length() == 0 )
	        return false;
	    
	    if ( _dbIndicatorUser == null )
	        return false;
	    
	    // Both queries bind the same arguments: the view number to VIEW_NO and the indicator id,
	    // as text, to SUB_KEY.
	    String[]   args = new String[] { strChartItemViewNo, String.valueOf(indi.m_strIndiId) };
	    
        // One row per line: NAME holds the line id, and INT_VALUE to INT_VALUE6 hold the show
        // flag, width, line color, second color, color type and line type.
        String     strSQL = "select NAME, INT_VALUE, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, INT_VALUE6 from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_BULLBEAR_LINESTYLE_INFO' and SUB_KEY  = ? ";
        
        Cursor  cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    String  strItemID = cursor.getString( 0 );
                    // A continue inside do-while still reaches the moveToNext() condition, so only
                    // this row is skipped and the loop goes on.
                    if ( strItemID == null || strItemID.length() == 0 )
                        continue;
                    
                    // There is no break after a match, so every line sharing that id receives the
                    // row's values.
                    for ( int i = 0; i < indi._arrLineInfos.size(); i++) {
                        IndiLineInfo    lineInfo = indi.GetLineInfo( i );
                        
                        if ( lineInfo._strLineId.toString().compareTo(strItemID) == 0 )
                        {
                            // A null column keeps the line's current value, so a row may override
                            // only some properties. Only a stored 1 counts as shown.
                            if ( cursor.isNull(1) == false )             lineInfo._bShowLine             = cursor.getInt(1) == 1 ? true : false;
                            if ( cursor.isNull(2) == false )             lineInfo._nLineWidth            = cursor.getInt(2);
                            // OR with 0xFF000000 forces full alpha whatever alpha was saved; for
                            // example, a stored 0x00FF0000 becomes 0xFFFF0000, opaque red.
                            if ( cursor.isNull(3) == false )             lineInfo._ucLineColor           = 0xFF000000 | cursor.getInt(3);
                            if ( cursor.isNull(4) == false )             lineInfo._ucEtcColor            = 0xFF000000 | cursor.getInt(4);
                            if ( cursor.isNull(5) == false )             lineInfo._nColorType            = cursor.getInt(5);
                            if ( cursor.isNull(6) == false )             lineInfo._nLineType             = cursor.getInt(6);
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        
        // SettingValue
        strSQL = "select NAME, DBL_VALUE, STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_BULLBEAR_VAR' and SUB_KEY  = ? ";
        
        // Reuses args, so the variables come from the same view and indicator as the styles.
        cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    if ( cursor.isNull(0) == true )
                        continue;

                    // skip rows that carry neither a number nor a string value
                    if ( cursor.isNull(1) == true && cursor.isNull(2) == true )
                        continue;
                    
                    
                    String  strName = cursor.getString( 0 );
                    if ( strName == null )
                        continue;
                    
                    // Variables are matched by name, and each value is kept as a string at the
                    // same index in _astrVarList.
                    for ( int i = 0; i < indi._arrVarNameList.size(); i++) {
                        if ( indi._arrVarNameList.get(i).compareTo(strName) == 0 )
                        {
                            // STR_VALUE wins whenever it is not null, even when it is empty.
                            // Otherwise the double is converted, so 20 stored in DBL_VALUE becomes
                            // "20.0".
                            if ( cursor.isNull(2) == false )         indi._astrVarList.set( i, cursor.getString(2) );
                            else
                                if ( cursor.isNull(1) == false )     indi._astrVarList.set( i, String.valueOf(cursor.getDouble(1)) );
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        // Runs once the variables are replaced, whether or not any row matched.
        indi.ReSetLineDrawText();
        
	    return true;
	}
	
	
	//-------------------------------------------------------------------------------------
	static boolean  LoadIndicatorInfo( String strChartItemViewNo, TechIndicator indi )
    {
        // Reads the older layout, where each property lives under its own MAIN_KEY with the value
        // in INT_VALUE. Width, line color, second color and visibility therefore take four
        // separate queries, and any of them can be stored without the others. Unlike the other
        // loaders, this one never touches variables and never calls ReSetLineDrawText.
        if ( strChartItemViewNo.length() == 0 )
            return false;
        
        if ( _dbIndicatorUser == null )
            return false;
        
        String[]   args = new String[] { strChartItemViewNo, String.valueOf(indi.m_strIndiId) };
        
        // NAME is matched against each line id, and INT_VALUE is the width.
        String     strSQL = "select NAME, INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_LINEWIDTH' and SUB_KEY  = ? ";
        
        Cursor  cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    if ( cursor.isNull(0) == true || cursor.isNull(1) == true )
                        continue;
                    
                    String  strItemID = cursor.getString( 0 );
                    if ( strItemID == null )
                        continue;
                    
                    for ( int i = 0; i < indi._arrLineInfos.size(); i++) {
                        IndiLineInfo    lineInfo = indi.GetLineInfo( i );
                        
                        if ( lineInfo._strLineId.toString().compareTo(strItemID) == 0 )
                        {
                            // Every line with a matching id is updated, and a later duplicate row
                            // overwrites an earlier one.
                            lineInfo._nLineWidth = cursor.getInt(1);
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        
        // LINE COLOR
        strSQL = "select NAME, INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_LINECOLOR' and SUB_KEY  = ? ";

        cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    if ( cursor.isNull(0) == true || cursor.isNull(1) == true )
                        continue;
                    
                    String  strItemID = cursor.getString( 0 );
                    if ( strItemID == null )
                        continue;
                    
                    for ( int i = 0; i < indi._arrLineInfos.size(); i++) {
                        IndiLineInfo    lineInfo = indi.GetLineInfo( i );
                        
                        if ( lineInfo._strLineId.toString().compareTo(strItemID) == 0 )
                        {
                            // Alpha is forced to 0xFF here too, so a restored line color is always
                            // opaque.
                            lineInfo._ucLineColor = 0xFF000000 | cursor.getInt(1);
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        // ETC COLOR
        strSQL = "select NAME, INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = \"INDI_ETCCOLOR\" and SUB_KEY  = ? ";
        
        cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    if ( cursor.isNull(0) == true || cursor.isNull(1) == true )
                        continue;
                    
                    String  strItemID = cursor.getString( 0 );
                    if ( strItemID == null )
                        continue;
                    
                    for ( int i = 0; i < indi._arrLineInfos.size(); i++) {
                        IndiLineInfo    lineInfo = indi.GetLineInfo( i );
                        
                        if ( lineInfo._strLineId.toString().compareTo(strItemID) == 0 )
                        {
                            lineInfo._ucEtcColor = 0xFF000000 | cursor.getInt(1);
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        // LINE보기 여부
        strSQL = "select NAME, INT_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_LINESHOW' and SUB_KEY  = ? ";
        
        cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    if ( cursor.isNull(0) == true || cursor.isNull(1) == true )
                        continue;
                    
                    String  strItemID = cursor.getString( 0 );
                    if ( strItemID == null )
                        continue;
                    
                    for ( int i = 0; i < indi._arrLineInfos.size(); i++) {
                        IndiLineInfo    lineInfo = indi.GetLineInfo( i );
                        
                        if ( lineInfo._strLineId.toString().compareTo(strItemID) == 0 )
                        {
                            // Any stored value other than 1, such as 0 or 2, hides the line.
                            lineInfo._bShowLine = cursor.getInt(1) == 1 ? true : false;
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        return true;
    }
	
	
	/**
	 * Uses the same combined style layout as LoadIndicatorInfoVer2, but SUB_KEY comes from the
	 * caller's subKey instead of the indicator id, so an indicator can read settings stored under
	 * another key. Line infos 0 to 3 are never updated, so an indicator with four or fewer lines
	 * gets only its variables restored.
	 */
	static boolean  LoadIndicatorInfoOHLC( String strChartItemViewNo, TechIndicator indi, String subKey )
    {
        if ( strChartItemViewNo.length() == 0 )
            return false;
        
        if ( _dbIndicatorUser == null )
            return false;
        
        // String.valueOf turns a null subKey into the text "null" rather than a null bind
        // argument.
        String[]   args = new String[] { strChartItemViewNo, String.valueOf(subKey) };
        
        // Seven property columns: the six of the bull/bear layout plus INT_VALUE7 for the line
        // style.
        String     strSQL = "select NAME, INT_VALUE, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, INT_VALUE6, INT_VALUE7 from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_LINESTYLE_INFO' and SUB_KEY  = ? ";

        Cursor  cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    String  strItemID = cursor.getString( 0 );
                    if ( strItemID == null || strItemID.length() == 0 )
                        continue;
                    
                    // the first four lines (open/high/low/close) are not restored here
                    for ( int i = 4; i < indi._arrLineInfos.size(); i++) {
                        IndiLineInfo    lineInfo = indi.GetLineInfo( i );
                        
                        if ( lineInfo._strLineId.toString().compareTo(strItemID) == 0 )
                        {
                            if ( cursor.isNull(1) == false )             lineInfo._bShowLine             = cursor.getInt(1) == 1 ? true : false;
                            if ( cursor.isNull(2) == false )             lineInfo._nLineWidth            = cursor.getInt(2);
                            if ( cursor.isNull(3) == false )             lineInfo._ucLineColor           = 0xFF000000 | cursor.getInt(3);
                            if ( cursor.isNull(4) == false )             lineInfo._ucEtcColor            = 0xFF000000 | cursor.getInt(4);
                            if ( cursor.isNull(5) == false )             lineInfo._nColorType            = cursor.getInt(5);
                            if ( cursor.isNull(6) == false )             lineInfo._nLineType             = cursor.getInt(6);
                            if ( cursor.isNull(7) == false )             lineInfo._nLineStyle            = cursor.getInt(7);
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        // SettingValue
        strSQL = "select NAME, DBL_VALUE, STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_VAR' and SUB_KEY  = ? ";
        
        cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    if ( cursor.isNull(0) == true )
                        continue;

                    // skip rows that carry neither a number nor a string value
                    if ( cursor.isNull(1) == true && cursor.isNull(2) == true )
                        continue;
                    
                    
                    String  strName = cursor.getString( 0 );
                    if ( strName == null )
                        continue;
                    
                    for ( int i = 0; i < indi._arrVarNameList.size(); i++) {
                        if ( indi._arrVarNameList.get(i).compareTo(strName) == 0 )
                        {
                            // Here too a non-null STR_VALUE takes priority even when it is empty,
                            // and that empty string then replaces the variable.
                            if ( cursor.isNull(2) == false )         indi._astrVarList.set( i, cursor.getString(2) );
                            else
                                if ( cursor.isNull(1) == false )     indi._astrVarList.set( i, String.valueOf(cursor.getDouble(1)) );
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }

        // Refreshed after the variables are set, just before returning true.
        indi.ReSetLineDrawText();
        
        return true;
    }
	
	
	/**
	 * Reads the combined style rows and falls back to LoadIndicatorInfo when there are none. It
	 * then restores the variables and finally the baseline settings, all for the same view and
	 * indicator id.
	 */
	static boolean  LoadIndicatorInfoVer2( String strChartItemViewNo, TechIndicator indi )
	{
        if ( strChartItemViewNo.length() == 0 )
            return false;
        
        if ( _dbIndicatorUser == null )
            return false;
        
        // Becomes true as soon as the style query returns at least one row, even if no NAME
        // matches a line, so the fallback runs only when there are zero rows.
        boolean bFound = false;
        
        String[]   args = new String[] { strChartItemViewNo, String.valueOf(indi.m_strIndiId) };
        
        String     strSQL = "select NAME, INT_VALUE, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, INT_VALUE6, INT_VALUE7 from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_LINESTYLE_INFO' and SUB_KEY  = ? ";

        Cursor  cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    String  strItemID = cursor.getString( 0 );
                    if ( strItemID == null || strItemID.length() == 0 )
                        continue;
                    
                    for ( int i = 0; i < indi._arrLineInfos.size(); i++) {
                        IndiLineInfo    lineInfo = indi.GetLineInfo( i );
                        
                        if ( lineInfo._strLineId.toString().compareTo(strItemID) == 0 )
                        {
                            if ( cursor.isNull(1) == false )             lineInfo._bShowLine             = cursor.getInt(1) == 1 ? true : false;
                            if ( cursor.isNull(2) == false )             lineInfo._nLineWidth            = cursor.getInt(2);
                            if ( cursor.isNull(3) == false )             lineInfo._ucLineColor           = 0xFF000000 | cursor.getInt(3);
                            if ( cursor.isNull(4) == false )             lineInfo._ucEtcColor            = 0xFF000000 | cursor.getInt(4);
                            // Color type is left alone while the line's type is 5. The check reads
                            // the type before the next statement can replace it from the same row.
                            // A row that changes the type to 5 therefore still sets the color
                            // type, while one that changes it from 5 to 2 does not.
                            if ( cursor.isNull(5) == false && lineInfo._nLineType != 5 )             lineInfo._nColorType            = cursor.getInt(5);
                            if ( cursor.isNull(6) == false )             lineInfo._nLineType             = cursor.getInt(6);
                            if ( cursor.isNull(7) == false )             lineInfo._nLineStyle            = cursor.getInt(7);
                        }
                    }
                    
                } while ( cursor.moveToNext() );
                
                bFound = true;
            }
            
            cursor.close();
        }
        
        
        // no combined style rows: fall back to the separate per-key settings
        if ( bFound == false )
        {
            // Reads the older per-key rows; its own precondition checks repeat the ones this
            // method has already passed.
            LoadIndicatorInfo( strChartItemViewNo, indi );
        }
        
        
        // SettingValue
        strSQL = "select NAME, DBL_VALUE, STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_VAR' and SUB_KEY  = ? ";
        
        cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    if ( cursor.isNull(0) == true )
                        continue;

                    // skip rows that carry neither a number nor a string value
                    if ( cursor.isNull(1) == true && cursor.isNull(2) == true )
                        continue;
                    
                    
                    String  strName = cursor.getString( 0 );
                    if ( strName == null )
                        continue;
                    
                    for ( int i = 0; i < indi._arrVarNameList.size(); i++) {
                        if ( indi._arrVarNameList.get(i).compareTo(strName) == 0 )
                        {
                            // Unlike the other loaders, an empty STR_VALUE falls back to
                            // DBL_VALUE. STR "" with DBL 14 gives "14.0", while STR "" with a null
                            // DBL keeps "" and writes it.
                            String  strValue = null;
                            
                            if ( cursor.isNull(2) == false )         strValue = cursor.getString(2);          
                            
                            if ( strValue == null || strValue.length() == 0 )
                                if ( cursor.isNull(1) == false )     strValue = String.valueOf(cursor.getDouble(1));             
                            
                            if ( strValue != null )
                                indi._astrVarList.set( i, strValue );
                            
                            // Stops at the first variable with that name, so later duplicates in
                            // _arrVarNameList are not updated.
                            break;
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        // Called before the baselines load, so the baseline values read below are applied only
        // after it has run.
        indi.ReSetLineDrawText();
        
        
        // baseline info
        strSQL = "select NAME, DBL_VALUE, INT_VALUE, INT_VALUE2, INT_VALUE3 from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDIBASELINE_MAIN' and SUB_KEY  = ? ";

        // NAME matches a baseline id. DBL_VALUE is the level, INT_VALUE the show flag, INT_VALUE2
        // the width and INT_VALUE3 the color, and each is applied only when not null.
        cursor	= _dbIndicatorUser.rawQuery( strSQL, args );
        
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    if ( cursor.isNull(0) == true )
                        continue;
                    
                    String  strName = cursor.getString( 0 );
                    if ( strName == null )
                        continue;
                    
                    for ( int i = 0; i < indi._arrBaseLineInfos.size(); i++) {
                        BaseLineInfo baseInfo = indi.GetBaseLineInfo(i);
                        if ( baseInfo._strLineId.toString().compareTo(strName) == 0 )
                        {
                            if ( cursor.isNull(1) == false )        baseInfo._dValue                = cursor.getDouble(1);
                            if ( cursor.isNull(2) == false )        baseInfo._bShow                 = cursor.getInt(2) == 1 ? true : false;
                            if ( cursor.isNull(3) == false )        baseInfo._nLineWidth            = cursor.getInt(3);
                            // Alpha is forced to 0xFF, the same as for line colors.
                            if ( cursor.isNull(4) == false )        baseInfo._ucLineColor           = 0xFF000000 | cursor.getInt(4);
                            
                            // Only the first matching baseline is updated, as with the variables.
                            break;
                        }
                    }
                    
                } while ( cursor.moveToNext() );
            }
            
            cursor.close();
        }
        
        
        // Returns true whether or not anything was found or applied.
        return true;
	}

}
