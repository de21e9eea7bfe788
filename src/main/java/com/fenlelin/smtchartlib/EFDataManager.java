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
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.DashPathEffect;
import android.util.Log;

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

/*
 * Holds the process-wide chart database state and the signal math built on it. SetDB must run
 * first: it stores the indicator-definition and user databases in static fields, upgrades the user
 * schema in place, sets capability flags from the definition schema, picks a customer id, then
 * calls LoadDefaultValue on the lazily made singleton. LoadSignalIndicatorInfo copies a view's
 * saved line styles and variables from the user DB into a TechIndicator. The Calcu methods only
 * transform series: each fills two output vectors and uses Double.MIN_VALUE as the marker for "no
 * value" in both input and output.
 */

	public static int getCompanyId() {
		return _nCompanyId;
	}
	
	/**
	 * Splits the series into alternating spans by which target is above. Each span's first index
	 * holds the index of its last bar, in vtBull when target1 is above and in vtBear when it is
	 * below; every other slot holds Double.MIN_VALUE. E.g. target1 [1,2,5,6,3] against a flat 3:
	 * the bear span 0..1 gives vtBear[0]=1, and the span from 2 is still open at the end, so
	 * vtBull[2]=4.
	 */
	boolean CalcuCrossBullBear(Vector<Double>	vtBull, Vector<Double>	vtBear, Vector<Double> vtTarget1, Vector<Double> vtTarget2)
	{
		int cnt = vtTarget1.size();

		// Outputs are resized to the input length and every slot is written in the loop, so no
		// null padding from setSize remains; empty input gives empty outputs.
		vtBull.setSize(cnt);
		vtBear.setSize(cnt);

		// Direction is -1 (target1 below) or 1 (above); it stays Integer.MIN_VALUE until a valid
		// bar has unequal values, so a tie on the first bar retries on the next. nLastIndex is the
		// start of the current span.
		int nLastCross = Integer.MIN_VALUE;	
		int nLastIndex = Integer.MIN_VALUE;

		for(int i=0; i<cnt; i++)
		{ 
			double value1 = vtTarget1.get(i);
			double value2 = vtTarget2.get(i);

			// A missing bar writes markers but leaves the direction alone, so a span can run
			// across a gap.
			if(value1 == Double.MIN_VALUE || value2 == Double.MIN_VALUE)
			{
				vtBull.set(i, Double.MIN_VALUE);
				vtBear.set(i, Double.MIN_VALUE);
			}
			else
			{
				if(nLastCross == Integer.MIN_VALUE)
				{
					if(value1 < value2)
						nLastCross = -1;
					else if(value1 > value2)
						nLastCross = 1;

					vtBull.set(i, Double.MIN_VALUE);
					vtBear.set(i, Double.MIN_VALUE);

					nLastIndex = i;
				}
				else
				{
					// A strict cross closes the previous span by writing i-1 into its start slot,
					// and bar i starts the next one; equal values never count as a cross.
					if(nLastCross == -1 && value1 > value2)
					{
						vtBear.set(nLastIndex,(double) (i-1));
						vtBull.set(i, Double.MIN_VALUE); 
						vtBear.set(i, Double.MIN_VALUE);

						nLastIndex = i;
						nLastCross = 1;
					}
					else if(nLastCross == 1 && value1 < value2)
					{
						vtBull.set(nLastIndex, (double) (i-1)); 
						vtBull.set(i, Double.MIN_VALUE); 
						vtBear.set(i, Double.MIN_VALUE);

						nLastIndex = i;
						nLastCross = -1;
					}
					else
					{
						vtBull.set(i, Double.MIN_VALUE); 
						vtBear.set(i, Double.MIN_VALUE);
					}
				}
			}

			// On the last bar the open span is closed at i, so its start slot always carries an
			// end index; a span starting on the last bar ends at itself.
			if( i == cnt-1)
			{
				if( nLastIndex != Integer.MIN_VALUE)
				{
					if( nLastCross == 1)
					{
						vtBull.set(nLastIndex, (double) (i));
						vtBear.set(i, Double.MIN_VALUE);
					}
					else if( nLastCross == -1)
					{
						vtBull.set(i, Double.MIN_VALUE);
						vtBear.set(nLastIndex, (double) (i));
					}
				}
			}
		}

		return true;

	}

	/**
	 * Marks single crossing bars rather than spans: vtBull[i] gets target1's value where it
	 * crosses strictly above target2, vtBear[i] where it crosses strictly below; the first valid
	 * bar only sets the direction. E.g. with direction -1, target1 5 against target2 3 gives
	 * vtBull[i]=5.
	 */
	boolean CalcuCrossSignal(Vector<Double> vtBull,	Vector<Double> vtBear, Vector<Double> vtTarget1, Vector<Double> vtTarget2)
	{
		int cnt = vtTarget1.size();

		vtBull.setSize(cnt);
		vtBear.setSize(cnt);

		int nLastCross = Integer.MIN_VALUE;	

		for(int i=0; i<cnt; i++)
		{ 
			if(vtTarget1.get(i) == Double.MIN_VALUE || vtTarget2.get(i) == Double.MIN_VALUE)
			{
				vtBull.set(i, Double.MIN_VALUE);
				vtBear.set(i, Double.MIN_VALUE);
			}
			else
			{
				if(nLastCross == Integer.MIN_VALUE)
				{
					if(vtTarget1.get(i) < vtTarget2.get(i))
						nLastCross = -1;
					else if(vtTarget1.get(i) > vtTarget2.get(i))
						nLastCross = 1;

					vtBull.set(i, Double.MIN_VALUE);
					vtBear.set(i, Double.MIN_VALUE); 

				}
				else
				{
					if(nLastCross == -1 && vtTarget1.get(i) > vtTarget2.get(i))
					{
						vtBull.set(i, vtTarget1.get(i));
						vtBear.set(i, Double.MIN_VALUE); 

						nLastCross = 1;
					}
					else if(nLastCross == 1 && vtTarget1.get(i) < vtTarget2.get(i))
					{
						vtBull.set(i, Double.MIN_VALUE); 
						vtBear.set(i, vtTarget1.get(i));

						nLastCross = -1;
					}
					else
					{
						vtBull.set(i, Double.MIN_VALUE); 
						vtBear.set(i, Double.MIN_VALUE);
					}
				}
			} 
		}//for

		return true;
	}

	/**
	 * Tracks two independent spans, a bear span while the series sits below dLowPrice and a bull
	 * span while it sits above dHighPrice, each stored as its end index at its start slot. With
	 * dLowPrice 30 and values [40,25,20,35], bar 1 drops through and bar 3 rises back, so
	 * vtBear[1]=2.
	 */
	boolean CalcuOverUnerAreaBullBear(Vector<Double>	vtBull, Vector<Double>	vtBear, Vector<Double> vtTarget1, double dLowPrice, double dHighPrice)
	{
		int cnt = vtTarget1.size();

		vtBull.setSize(cnt);
		vtBear.setSize(cnt);

		int 	nLowStart = Integer.MIN_VALUE;	
		int 	nHighStart = Integer.MIN_VALUE;

		// Starts as the marker so the first bar is never a crossing; it takes every bar's value,
		// missing ones too, so the bar after a gap can neither open nor close a span.
		double dbPrevValue = Double.MIN_VALUE;
		int i = 0;	
		for(i=0; i<cnt; i++)
		{ 
			double value = vtTarget1.get(i);

			if(value == Double.MIN_VALUE || dbPrevValue == Double.MIN_VALUE)
			{
				vtBull.set(i, Double.MIN_VALUE);
				vtBear.set(i, Double.MIN_VALUE);
			}
			else
			{
				// Both crossings are strict: a bar exactly at a threshold is neither below nor
				// above it, so a path that passes through the threshold value itself is not seen
				// as a cross.
				if(dbPrevValue > dLowPrice && value < dLowPrice)
				{
					vtBear.set(i, Double.MIN_VALUE);
					nLowStart = i;
				}
				else if(nLowStart != Integer.MIN_VALUE && dbPrevValue < dLowPrice && value > dLowPrice)
				{
					// The start slot got Double.MIN_VALUE when the span opened and is overwritten
					// here with the end index.
					vtBear.set(nLowStart,(double) (i-1));
					vtBear.set(i, Double.MIN_VALUE); 
					nLowStart = Integer.MIN_VALUE;
				}
				else
				{
					vtBear.set(i, Double.MIN_VALUE); 
				}

				if(dbPrevValue < dHighPrice && value > dHighPrice)
				{
					vtBull.set(i, Double.MIN_VALUE); 
					nHighStart = i;
				}
				else if(nHighStart != Integer.MIN_VALUE && dbPrevValue > dHighPrice && value < dHighPrice)
				{
					vtBull.set(nHighStart, (double) (i-1)); 
					vtBull.set(i, Double.MIN_VALUE); 
					nHighStart = Integer.MIN_VALUE;
				}
				else
				{
					vtBull.set(i, Double.MIN_VALUE); 
				}
			}

			// A span still open at the end is closed at the last bar only if that bar is still
			// beyond its threshold; otherwise its start slot keeps Double.MIN_VALUE.
			if(i == cnt-1)
			{
				if( nLowStart != Integer.MIN_VALUE)
				{
					if(value < dLowPrice)
						vtBear.set(nLowStart, (double) (i));
				}
				if( nHighStart != Integer.MIN_VALUE)
				{
					if(value > dHighPrice)
						vtBull.set(nHighStart, (double) (i));
				}
			}

			dbPrevValue = value;
		}

		return true;
	}

	/**
	 * Cuts the series at two events only: a strict rise through dLowPrice closes the current span
	 * as bear, a strict drop through dHighPrice closes it as bull; either way the start slot gets
	 * i-1 and bar i starts the next span. With low 20, high 80 and [10,15,25,50,85,70],
	 * vtBear[0]=1 and vtBull[2]=4; the span from 5 ends between the thresholds and stays
	 * unlabeled.
	 */
	boolean CalcuOverUnerBullBear(Vector<Double>	vtBull, Vector<Double>	vtBear, Vector<Double> vtTarget1, double dLowPrice, double dHighPrice)
	{
		int cnt = vtTarget1.size();

		vtBull.setSize(cnt);
		vtBear.setSize(cnt);

		int 	nLastIndex = Integer.MIN_VALUE;
		double 	dbPrevValue = Double.MIN_VALUE;

		for(int i=0; i<cnt; i++)
		{ 
			double value = vtTarget1.get(i);

			if(value == Double.MIN_VALUE)
			{
				vtBull.set(i, Double.MIN_VALUE);
				vtBear.set(i, Double.MIN_VALUE);
			}
			else
			{
				// The first valid bar, and the first after a gap, starts a new span without
				// closing the old one, whose start slot then keeps Double.MIN_VALUE.
				if(dbPrevValue == Double.MIN_VALUE)
				{
					vtBull.set(i, Double.MIN_VALUE);
					vtBear.set(i, Double.MIN_VALUE);
					nLastIndex = i;
				}
				else
				{
					if( dbPrevValue < dLowPrice && value > dLowPrice) 
					{
						vtBear.set(nLastIndex, (double) (i-1));

						vtBull.set(i, Double.MIN_VALUE); 
						vtBear.set(i, Double.MIN_VALUE);

						nLastIndex = i;
					}
					else if( dbPrevValue > dHighPrice && value < dHighPrice)
					{
						vtBull.set(nLastIndex, (double) (i-1));

						vtBull.set(i, Double.MIN_VALUE);
						vtBear.set(i, Double.MIN_VALUE);

						nLastIndex = i;
					}
					else
					{
						vtBull.set(i, Double.MIN_VALUE);
						vtBear.set(i, Double.MIN_VALUE);
					}
				}
			}

			// The last open span is labeled only by where the final bar ends: above dHighPrice as
			// bull, below dLowPrice as bear, between them not at all.
			if(i == cnt-1 && nLastIndex != Integer.MIN_VALUE)
			{
				if(value > dHighPrice) 
				{
					vtBull.set(nLastIndex, (double) (i));
					vtBear.set(i, Double.MIN_VALUE);
				}
				else if( value < dLowPrice)
				{
					vtBull.set(i, Double.MIN_VALUE);
					vtBear.set(nLastIndex, (double) (i));
				}
			}

			dbPrevValue = value;
		}

		return true;

	}

	/**
	 * Point form of the over/under logic: the bar that rises strictly through dLowPrice gets its
	 * own value in vtBull, the bar that drops strictly through dHighPrice gets it in vtBear. A bar
	 * right after a missing one is never a signal, because the previous value is then the marker.
	 */
	boolean CalcuOverUnerSignal(Vector<Double> vtBull, Vector<Double>	vtBear, Vector<Double> vtTarget1, double dLowPrice, double dHighPrice)
	{
		int cnt = vtTarget1.size();

		vtBull.setSize(cnt);
		vtBear.setSize(cnt);

		double 	dbPrevValue = Double.MIN_VALUE;

		for(int i=0; i<cnt; i++)
		{ 
			double value = vtTarget1.get(i);

			if(value == Double.MIN_VALUE || dbPrevValue == Double.MIN_VALUE)
			{
				vtBull.set(i, Double.MIN_VALUE);
				vtBear.set(i, Double.MIN_VALUE);
			}
			else
			{
				if( dbPrevValue < dLowPrice && value > dLowPrice) 
				{
					vtBull.set(i, value);
					vtBear.set(i, Double.MIN_VALUE);
				}
				else if( dbPrevValue > dHighPrice && value < dHighPrice)
				{
					vtBull.set(i, Double.MIN_VALUE);
					vtBear.set(i, value); 
				}
				else
				{
					vtBull.set(i, Double.MIN_VALUE);
					vtBear.set(i, Double.MIN_VALUE);
				}
			}

			 dbPrevValue = value;
		}

		return true;
	}

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards; SetDB
	 * goes through it to run LoadDefaultValue.
	 */
	public static EFDataManager getInstance()
	{
		if(gDataManager == null)
		{
			gDataManager = new EFDataManager(); 
		}

		return gDataManager;
	} 


	public SQLiteDatabase GetDefaultDB() {
		return _dbIndicatorDef;
	}

	/**
	 * Drops only the three dash effects; the DB handles, flags and company id are left in place.
	 */
	void DestroyObject() {
		_dotPath = null;
		_dashPath = null;
		_dashDotPath = null;
	}

	/**
	 * Both handles must be non-null, else it returns at once and the previous DBs, flags and
	 * company id stay. The flags are cleared first so they describe only the newly supplied
	 * definition DB.
	 */
	static void SetDB(SQLiteDatabase db, SQLiteDatabase db1) {
		if (db == null || db1 == null) {
			return;
		}

		_dbIndicatorDef = db;
		_dbIndicatorUser = db1;

		_bIsDataBoxFormat = false;
		_bIsUseIndiPointCount = false;
		_bIsGroupTypeExist = false;
		_bIsIndiLineColorType=false;
		_bIsIndicatorVarString=false;

		try {

			if(_dbIndicatorUser !=null) {
				// Existence checks count sqlite_master rows with that name; 0 means the table is
				// missing.
				String sqlTableExist = String.format("select count(*) from  sqlite_master where name = 'TRENDTOOL_SAVED' ");
				int nIsTable = GetDBRecordCount(_dbIndicatorUser, sqlTableExist);
				if (nIsTable == 0) // 없으면 생성
				{
					String sqlTable = String.format("CREATE TABLE 'TRENDTOOL_SAVED' ('KEY' INTEGER NOT NULL, 'SYMBOL_CODE' VARCHAR NOT NULL , 'PERIOD_CODE' INTEGER NOT NULL , 'TARGET_INDICATOR' VARCHAR NOT NULL , 'TREND_TYPE' INTEGER NOT NULL , 'VIEW_NO' VARCHAR, 'LINE_COLOR' INTEGER, 'LINE_WIDTH' INTEGER,'POS_YMD' VARCHAR, 'POS_HMS' VARCHAR, 'POS_YVALUE' VARCHAR, 'POS_COUNT' VARCHAR, 'PARAMETER' VARCHAR,  'TEXT' VARCHAR, 'USERKEY' VARCHAR) ");

					// Each DDL statement has its own catch, so a failure is logged and the rest of
					// the setup still runs.
					try {
						_dbIndicatorUser.execSQL(sqlTable);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}
				} else {
					// String.format turns %% into %, so SQLite gets LIKE '%POS_COUNT%', a
					// substring match on the table's stored CREATE statement; a missing column is
					// then added to a table created without it.
					String sqlPosCount = String.format("select count(*) from  sqlite_master where name = 'TRENDTOOL_SAVED' AND sql LIKE '%%POS_COUNT%%' ");
					if (GetDBRecordCount(_dbIndicatorUser, sqlPosCount) == 0) {
						String sqlModify = String.format("ALTER TABLE TRENDTOOL_SAVED ADD COLUMN POS_COUNT VARCHAR");//이 변경자료에 추가할 컬럼이다.

						try {
							_dbIndicatorUser.execSQL(sqlModify);
						} catch (Exception e) {
							Log.e("ERROR", e.toString());
						}
					}

					sqlPosCount = String.format("select count(*) from  sqlite_master where name = 'TRENDTOOL_SAVED' AND sql LIKE '%%USERKEY%%' ");
					if (GetDBRecordCount(_dbIndicatorUser, sqlPosCount) == 0) {
						String sqlModify = String.format("ALTER TABLE TRENDTOOL_SAVED ADD COLUMN USERKEY VARCHAR");//이 변경자료에 추가할 컬럼이다.

						try {
							_dbIndicatorUser.execSQL(sqlModify);
						} catch (Exception e) {
							Log.e("ERROR", e.toString());
						}
					}
				}

				//지표 관련 정보 저장 저장 테이블
				sqlTableExist = String.format("select count(*) from  sqlite_master where name = 'INFORMATION' ");
				nIsTable = GetDBRecordCount(_dbIndicatorUser, sqlTableExist);
				if (nIsTable == 0) // 없으면 생성
				{
					String sqlTable = String.format("CREATE TABLE INFORMATION (KEY TEXT, VALUE TEXT)");

					try {
						_dbIndicatorUser.execSQL(sqlTable);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}
				}

			}

			{
				// Columns come in batches: if INT_VALUE2 is absent, INT_VALUE2 to INT_VALUE6 are
				// all added, each in its own try so one already present doesn't block the rest.
				// This block sits outside the null check above but relies on the guard at the top
				// of SetDB.
				String sql = String.format("select count(*) from  sqlite_master where name = 'GLOBAL_PROPERTY' AND sql LIKE '%%INT_VALUE2%%' ");
				if (GetDBRecordCount(_dbIndicatorUser, sql) == 0) {
					String sqlModify = String.format("ALTER TABLE GLOBAL_PROPERTY ADD COLUMN INT_VALUE2 INTEGER");//이 변경자료에 추가할 컬럼이다.
					try {
						_dbIndicatorUser.execSQL(sqlModify);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}

					sqlModify = String.format("ALTER TABLE GLOBAL_PROPERTY ADD COLUMN INT_VALUE3 INTEGER");//이 변경자료에 추가할 컬럼이다.
					try {
						_dbIndicatorUser.execSQL(sqlModify);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}

					sqlModify = String.format("ALTER TABLE GLOBAL_PROPERTY ADD COLUMN INT_VALUE4 INTEGER");//이 변경자료에 추가할 컬럼이다.
					try {
						_dbIndicatorUser.execSQL(sqlModify);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}

					sqlModify = String.format("ALTER TABLE GLOBAL_PROPERTY ADD COLUMN INT_VALUE5 INTEGER");//이 변경자료에 추가할 컬럼이다.
					try {
						_dbIndicatorUser.execSQL(sqlModify);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}

					sqlModify = String.format("ALTER TABLE GLOBAL_PROPERTY ADD COLUMN INT_VALUE6 INTEGER");//이 변경자료에 추가할 컬럼이다.
					try {
						_dbIndicatorUser.execSQL(sqlModify);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}
				}

				sql = String.format("select count(*) from  sqlite_master where name = 'GLOBAL_PROPERTY' AND sql LIKE '%%INT_VALUE7%%' ");
				if (GetDBRecordCount(_dbIndicatorUser, sql) == 0) {
					String sqlModify = String.format("ALTER TABLE GLOBAL_PROPERTY ADD COLUMN INT_VALUE7 INTEGER");//이 변경자료에 추가할 컬럼이다.
					try {
						_dbIndicatorUser.execSQL(sqlModify);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}

					sqlModify = String.format("ALTER TABLE GLOBAL_PROPERTY ADD COLUMN INT_VALUE8 INTEGER");//이 변경자료에 추가할 컬럼이다.
					try {
						_dbIndicatorUser.execSQL(sqlModify);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}

					sqlModify = String.format("ALTER TABLE GLOBAL_PROPERTY ADD COLUMN INT_VALUE9 INTEGER");//이 변경자료에 추가할 컬럼이다.
					try {
						_dbIndicatorUser.execSQL(sqlModify);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}
				}

				sql = String.format("select count(*) from  sqlite_master where name = 'GLOBAL_PROPERTY' AND sql LIKE '%%DBL_VALUE2%%' ");
				if (GetDBRecordCount(_dbIndicatorUser, sql) == 0) {
					String sqlModify = String.format("ALTER TABLE GLOBAL_PROPERTY ADD COLUMN DBL_VALUE2 DOUBLE");//이 변경자료에 추가할 컬럼이다.
					try {
						_dbIndicatorUser.execSQL(sqlModify);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
					}
				}
			}

			//지표 정의 디비에 있는 컬럼에 따라 지원 여부를 설정
			String sql = String.format("select count(*) from  sqlite_master where name = 'INDICATOR_LINE' AND sql LIKE '%%DATABOX_TEXT_FORMAT%%' ");
			// Each capability flag turns true only when the named table's schema in the definition
			// DB mentions the column.
			if (GetDBRecordCount(_dbIndicatorDef, sql) > 0) {
				_bIsDataBoxFormat = true;
			}

			sql = String.format("select count(*) from  sqlite_master where name = 'INDICATOR_LINE' AND sql LIKE '%%COLOR_TYPE%%' ");
			if (GetDBRecordCount(_dbIndicatorDef, sql) > 0)
				_bIsIndiLineColorType = true;

			sql = String.format("select count(*) from  sqlite_master where name = 'INDICATOR' AND sql LIKE '%%POINT_COUNT%%' ");
			if (GetDBRecordCount(_dbIndicatorDef, sql) > 0)
				_bIsUseIndiPointCount = true;

			sql = String.format("select count(*) from  sqlite_master where name = 'INDICATOR' AND sql LIKE '%%GROUP_TYPE%%' ");
			if (GetDBRecordCount(_dbIndicatorDef, sql) > 0)
				_bIsGroupTypeExist = true;

			sql = String.format("select count(*) from  sqlite_master where name = 'INDICATOR_VAR' AND sql LIKE '%%STR_VALUE%%' ");
			if (GetDBRecordCount(_dbIndicatorDef, sql) > 0)
				_bIsIndicatorVarString = true;
			
			// Only an exact match on the CUSTOMER string sets _nCompanyId, to a value from 1 to 5,
			// and one match also sets ToolTrend._nFiboTextType to 1; any other value, null
			// included, leaves the id as it was.
			String strCompany = UDBInterfaceImpl.GetDefaultDDBStr("CUSTOMER");
			
			if(strCompany!=null)
			{
				if(strCompany.compareTo("KB\ud22c\uc790\uc99d\uad8c") == 0)
				{
					_nCompanyId = 1;
				}
				else if(strCompany.compareTo("\ud55c\uad6d\ud22c\uc790\uc99d\uad8c") == 0)
				{
					_nCompanyId = 4;
				}
				else if(strCompany.compareTo("ETrade") == 0)
				{
					ToolTrend._nFiboTextType = 1;
					_nCompanyId = 2;
				}
				else if(strCompany.compareTo("SHI") == 0)
				{
					_nCompanyId = 3;
				}
				else if(strCompany.compareTo("eTrading") == 0)
				{
					_nCompanyId = 5;
				}
			}

		} catch (SQLException e) {
			// An SQLException from a probe lands here, skipping the remaining probes and the
			// customer match, while flags already set stay and LoadDefaultValue still runs.
			Log.e("차트", e.toString());
		}

		// Runs last, once the DB handles, flags and company id are set for this pair.
		EFDataManager pDataManager = EFDataManager.getInstance();
		if(pDataManager != null)
			pDataManager.LoadDefaultValue();
	}

	/**
	 * Overlays a view's saved settings onto an indicator's lines and variables, reading
	 * GLOBAL_PROPERTY rows keyed by VIEW_NO and the indicator id. Returns false only when the view
	 * number is empty or there is no user DB; finding no rows still returns true.
	 */
	static boolean LoadSignalIndicatorInfo(String strViewNo, 
			TechIndicator pInd)
	{  
		if(strViewNo.length() == 0)
			return false;

		if(_dbIndicatorUser == null)
			return false;


		//지표 라인 테이블 로드

		String sqlLineStyle = "select NAME, INT_VALUE, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, INT_VALUE6 from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_SIGNAL_LINESTYLE_INFO' and SUB_KEY  = ? ";
		// NAME is matched against line ids; columns 1 to 6 are the show flag, width, line color,
		// extra color, color type and line type, each applied only when not null, so a stored null
		// keeps the current value.
		Cursor cursor = _dbIndicatorUser.rawQuery(sqlLineStyle, new String[] { strViewNo, String.valueOf(pInd.m_strIndiId) });

		String strLineId;

		if(cursor != null)
		{
			if(cursor.moveToFirst())
			{ 
				do
				{
					strLineId = cursor.getString(0);

					// In a do-while, continue jumps to the moveToNext test, so a row with no name
					// is skipped rather than read again.
					if(strLineId == null || strLineId.length() == 0)
						continue;

					// The loop doesn't stop at the first match; every line with that id takes the
					// row's values.
					for(int i=0; i<pInd._arrLineInfos.size(); i++)
					{
						IndiLineInfo pLine = pInd.GetLineInfo(i);
						if(pLine._strLineId.toString().compareTo(strLineId) == 0)
						{
							if(!cursor.isNull(1))
								pLine._bShowLine = cursor.getInt(1) == 1;

							if(!cursor.isNull(2))
								pLine._nLineWidth = cursor.getInt(2);

							if(!cursor.isNull(3))
								pLine._ucLineColor =  (cursor.getInt(3) | 0xff000000);

							if(!cursor.isNull(4))
								pLine._ucEtcColor = (cursor.getInt(4) | 0xff000000);

							if(!cursor.isNull(5))
								pLine._nColorType = cursor.getInt(5);

							if(!cursor.isNull(6))
								pLine._nLineType= cursor.getInt(6);
						}
					}

				} while (cursor.moveToNext());	
			}

			cursor.close();
		}


		//지표 변수 테이블 로드

		sqlLineStyle = "select NAME, DBL_VALUE, STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDI_SIGNAL_VAR' and SUB_KEY  = ? ";
		cursor = _dbIndicatorUser.rawQuery(sqlLineStyle, new String[] { strViewNo, String.valueOf(pInd.m_strIndiId) });

		if(cursor != null)
		{
			if(cursor.moveToFirst())
			{ 
				do
				{
					// A row needs a name and at least one of DBL_VALUE or STR_VALUE to be used.
					if(cursor.isNull(0) || (cursor.isNull(1) && cursor.isNull(2)))
						continue;


					strLineId = cursor.getString(0);

					if(strLineId == null )
						continue;

					for(int i=0; i<pInd._arrVarNameList.size(); i++)
					{
						{
							if(pInd._arrVarNameList.get(i).compareTo(strLineId) == 0)
							{
								// STR_VALUE wins over DBL_VALUE; a double is stored as its Java
								// string form, so 14 becomes "14.0". _astrVarList is indexed in
								// step with _arrVarNameList.
								if(!cursor.isNull(2)) 
									pInd._astrVarList.set(i, cursor.getString(2));
								else
								{
									if(!cursor.isNull(1)) 
									pInd._astrVarList.set(i,String.valueOf(cursor.getDouble(1)));
								}	
							}
						}
					}

				} while (cursor.moveToNext());	
			}

			cursor.close();
		}

		// Runs after both overlays, so it sees the updated lines and variables.
		pInd.ReSetLineDrawText();

		return true;

	}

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

	void LoadDefaultValue(){
		if (_dbIndicatorDef == null){
			return;
		}

		String strQuery = String.format("select KEY, VALUE from INFORMATION");
		Cursor cur = _dbIndicatorDef.rawQuery(strQuery, null);

		String sLang = null;

		// Inside the do-while, continue jumps to the moveToNext() condition, so a row with a null
		// KEY or VALUE is skipped and the loop goes on.
		if (cur != null) try { if (cur.moveToFirst()){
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
					// number, which ends the method before translations load.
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
			}
		} finally {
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
				}

				if (curLang != null)
					curLang.close();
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
					Cursor curLine = _dbIndicatorDef.rawQuery(sQuery, new String[]{ sSkin, indi.m_strIndiId.toString() });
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

/*
 * Recomputes the plotted lines of a technical indicator from a price history, and picks the
 * formula by the indicator's numeric calculation id. Each case reads its settings from the
 * indicator's string variable list and fills the vectors returned by GetLineData in place. Many
 * cases chain the whole-series helpers in CZUtil, so one helper's output vector becomes the next
 * helper's input. Bars that have no value receive Double.MIN_VALUE, which later steps test for as
 * a "no value" marker. Some formulas switch on getCompanyId() or on the siteId property, and ids
 * not handled here go to ReCalcuIndicatorImpl2.
 */

	/**
	 * Every branch returns true except id 48, which returns false when it has no variables or no
	 * line vectors. Unlisted ids, and id 48 after its own work, return whatever
	 * ReCalcuIndicatorImpl2 returns. bForward is used only to pass on to that method.
	 */
	boolean ReCalcuIndicatorImpl(TechIndicator pTI, EFPriceData pOPH, boolean bForward)
	{
		// Boxed zero, used to fill the positive and negative flow vectors of id 33 on bars where
		// that side gets nothing.
		Double Zero = 0.0;
		// Double.MIN_VALUE is the smallest positive double, not an infinity. It is the same "no
		// value" marker that other branches write literally, so a test against Double.MIN_VALUE
		// recognises both.
		Double Infinity = Double.MIN_VALUE;
		switch (pTI.m_nIndiCalcuId)
		{
			// Difference of a short and a long moving average. With two variables, both are simple
			// averages of close. With four, variable 0 picks the price series, variable 1 the
			// average type, and variables 2 and 3 the two periods. Any other count leaves both
			// averages empty before they are combined.
			case 19:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afShortMA = new Vector<Double>();
				Vector<Double> afLongMA = new Vector<Double>();
				if (pTI._astrVarList.size() == 2)
				{
					// Periods are stored as strings, parsed with Double.valueOf and truncated by
					// intValue, so "12.7" becomes 12. A non-numeric string throws
					// NumberFormatException, and the same holds for every parameter parse below.
					CZUtil.CalcAllSMA(pOPH.afClose, afShortMA, Double.valueOf(pTI._astrVarList.get(0)).intValue());
					CZUtil.CalcAllSMA(pOPH.afClose, afLongMA, Double.valueOf(pTI._astrVarList.get(1)).intValue());
				}
				else if (pTI._astrVarList.size() == 4)
				{
					Vector<Double> afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					CZUtil.CalcAllMAByType(pTI._astrVarList.get(1), afPrice, afShortMA,
							Double.valueOf(pTI._astrVarList.get(2)).intValue());
					CZUtil.CalcAllMAByType(pTI._astrVarList.get(1), afPrice, afLongMA,
							Double.valueOf(pTI._astrVarList.get(3)).intValue());
				}
				// Company id 5 combines the two averages with CalcAllPPO instead of a plain
				// short-minus-long subtraction.
				if (getCompanyId() == 5)
				{
					CZUtil.CalcAllPPO(afShortMA, afLongMA, afLine);
					return true;
				}
				CZUtil.CalcAllMinus(afShortMA, afLongMA, afLine);
				return true;
			}
			case 20:
			{
				// pivot lines from the previous bar, or from the previous day for intraday periods
				Vector<Double> afHighLine = pTI.GetLineData(0);
				Vector<Double> afMidLine = pTI.GetLineData(1);
				Vector<Double> afLowLine = pTI.GetLineData(2);
				int nSize = pOPH.afClose.size();
				// Clearing before setSize makes each line hold exactly one null entry per bar, so
				// no value from an earlier, longer history can remain at an index the loops below
				// skip.
				afHighLine.clear();
				afHighLine.setSize(nSize);
				afMidLine.clear();
				afMidLine.setSize(nSize);
				afLowLine.clear();
				afLowLine.setSize(nSize);
				// Daily and longer periods take their levels from the previous bar. Intraday
				// periods take them from a daily OHLC row, so every bar of a session shows the
				// same levels.
				if (!CZUtil.IsIntraDayPeriod(pOPH.nPeriodType))
				{
					if (nSize > 0)
					{
						// Bar 0 has no previous bar, so all three lines start with the marker.
						afHighLine.set(0, Infinity);
						afMidLine.set(0, Infinity);
						afLowLine.set(0, Infinity);
					}
					for (int i = 1; i < nSize; i++)
					{
						int nPrev = i - 1;
						double fOpen = pOPH.afOpen.get(nPrev).doubleValue();
						double fHigh = pOPH.afHigh.get(nPrev).doubleValue();
						double fLow = pOPH.afLow.get(nPrev).doubleValue();
						double fClose = pOPH.afClose.get(nPrev).doubleValue();
						// The base sum is high + low + close, plus the high on an up bar, the low
						// on a down bar, or the close again on an unchanged bar, then halved. For
						// O=10, H=12, L=9, C=11 (up): (12+9+11+12)/2 = 22, upper 22-9 = 13, lower
						// 22-12 = 10, middle 11.5.
						double fPivot = (fClose > fOpen
								? fHigh + fLow + fClose + fHigh
								: fClose < fOpen
								? fHigh + fLow + fClose + fLow
								: fHigh + fLow + fClose + fClose) / 2.0;
						double fUpper = fPivot - fLow;
						double fLower = fPivot - fHigh;
						afHighLine.set(i, fUpper);
						afMidLine.set(i, (fUpper + fLower) / 2.0);
						afLowLine.set(i, fLower);
						// For company ids 2 and 5, the middle line is the weighted close
						// (H+L+2C)/4 instead of the midpoint of upper and lower. With H=12, L=9,
						// C=11 this gives 43/4 = 10.75.
						if (getCompanyId() == 2 || getCompanyId() == 5)
						{
							afMidLine.set(i, (fHigh + fLow + fClose + fClose) / 4.0);
						}
					}
					return true;
				}
				Vector<Vector<Double>> aafDayOHLC = new Vector<Vector<Double>>();
				// CalcDayOHLC groups the bars into daily rows. Each row read here holds open,
				// high, low and close at indices 1 to 4.
				CZUtil.CalcDayOHLC(pOPH, aafDayOHLC);
				for (int i = 0; i < nSize; i++)
				{
					int nYMD = pOPH.anYMDList.get(i).intValue();
					// times of 24:00:00 and later count to the previous date
					if (pOPH.anHMSOverList.get(i).intValue() >= 240000)
					{
						// GetPrevYMD moves a bar stamped 24:00:00 or later back to the previous
						// date before the daily row is looked up.
						nYMD = MathUtil.GetPrevYMD(nYMD);
					}
					Vector<Double> afDay = CZUtil.FindDayOHLC(aafDayOHLC, nYMD, -1);
					// When FindDayOHLC returns no row for that date, the bar gets the marker on
					// all three lines instead of a level.
					if (afDay == null)
					{
						afHighLine.set(i, Infinity);
						afMidLine.set(i, Infinity);
						afLowLine.set(i, Infinity);
					}
					else
					{
						double fOpen = afDay.get(1).doubleValue();
						double fHigh = afDay.get(2).doubleValue();
						double fLow = afDay.get(3).doubleValue();
						double fClose = afDay.get(4).doubleValue();
						double fPivot = (fClose > fOpen
								? fHigh + fLow + fClose + fHigh
								: fClose < fOpen
								? fHigh + fLow + fClose + fLow
								: fHigh + fLow + fClose + fClose) / 2.0;
						double fUpper = fPivot - fLow;
						double fLower = fPivot - fHigh;
						afHighLine.set(i, fUpper);
						afMidLine.set(i, (fUpper + fLower) / 2.0);
						afLowLine.set(i, fLower);
						if (getCompanyId() == 2 || getCompanyId() == 5)
						{
							// This is the same weighted-close override as the previous-bar branch,
							// applied to the daily row's values.
							afMidLine.set(i, (fHigh + fLow + fClose + fClose) / 4.0);
						}
					}
				}
				return true;
			}
			case 21:
			{
				Vector<Double> afHighest = pTI.GetLineData(0);
				Vector<Double> afLowest = pTI.GetLineData(1);
				int nSize = pOPH.afClose.size();
				afHighest.clear();
				afHighest.setSize(nSize);
				afLowest.clear();
				afLowest.setSize(nSize);
				// Bars before index nPeriod cannot fill a whole window, so both lines get the
				// marker there. For nPeriod 3 at i = 5, the window is bars 2, 3 and 4, and bar 5
				// itself is excluded.
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				for (int i = 0; i < nSize; i++)
				{
					double fLowest;
					double fHighest;
					if (i >= nPeriod)
					{
						fLowest = Double.MAX_VALUE;
						fHighest = Double.MIN_VALUE;
						// the channel covers the bars before the current one
						for (int j = i - nPeriod; j < i; j++)
						{
							// The channel tracks the highest high and the lowest low over the
							// window, as separate extremes.
							fHighest = Math.max(fHighest, pOPH.afHigh.get(j).doubleValue());
							fLowest = Math.min(fLowest, pOPH.afLow.get(j).doubleValue());
						}
					}
					else
					{
						fLowest = Double.MIN_VALUE;
						fHighest = Double.MIN_VALUE;
					}
					afHighest.set(i, fHighest);
					afLowest.set(i, fLowest);
				}
				return true;
			}
			case 22:
			{
				// pivot, two resistances and two supports
				Vector<Vector<Double>> aafLines = new Vector<Vector<Double>>();
				// The five line vectors are gathered once, so later loops can address pivot, R1,
				// S1, R2 and S2 by index 0 to 4.
				for (int i = 0; i < 5; i++)
				{
					aafLines.add(pTI.GetLineData(i));
				}
				int nSize = pOPH.afClose.size();
				for (int i = 0; i < 5; i++)
				{
					aafLines.get(i).clear();
					// All five lines are reset to one null slot per bar before filling, for the
					// same reason as in id 20.
					aafLines.get(i).setSize(nSize);
				}
				// The split matches id 20: the previous bar for daily and longer periods, a daily
				// row for intraday ones.
				if (!CZUtil.IsIntraDayPeriod(pOPH.nPeriodType))
				{
					if (nSize > 0)
					{
						for (int i = 0; i < 5; i++)
						{
							// Bar 0 has no previous bar, so all five lines get the marker.
							aafLines.get(i).set(0, Infinity);
						}
					}
					for (int i = 1; i < nSize; i++)
					{
						int nPrev = i - 1;
						double fHigh = pOPH.afHigh.get(nPrev).doubleValue();
						double fLow = pOPH.afLow.get(nPrev).doubleValue();
						double fPivot = (fHigh + fLow + pOPH.afClose.get(nPrev).doubleValue()) / 3.0;
						double fDoublePivot = fPivot * 2.0;
						aafLines.get(0).set(i, fPivot);
						aafLines.get(1).set(i, fDoublePivot - fLow);
						aafLines.get(2).set(i, fDoublePivot - fHigh);
						aafLines.get(3).set(i, fPivot + fHigh - fLow);
						aafLines.get(4).set(i, fPivot - (fHigh - fLow));
					}
					return true;
				}
				Vector<Vector<Double>> aafDayOHLC = new Vector<Vector<Double>>();
				CZUtil.CalcDayOHLC(pOPH, aafDayOHLC);
				for (int i = 0; i < nSize; i++)
				{
					int nYMD = pOPH.anYMDList.get(i).intValue();
					// times of 24:00:00 and later count to the previous date
					if (pOPH.anHMSOverList.get(i).intValue() >= 240000)
					{
						nYMD = MathUtil.GetPrevYMD(nYMD);
					}
					Vector<Double> afDay = CZUtil.FindDayOHLC(aafDayOHLC, nYMD, -1);
					if (afDay == null)
					{
						// With no daily row, all five lines get the marker for this bar.
						for (int j = 0; j < 5; j++)
						{
							aafLines.get(j).set(i, Infinity);
						}
					}
					else
					{
						double fHigh = afDay.get(2).doubleValue();
						double fLow = afDay.get(3).doubleValue();
						// This is the same pivot arithmetic as the previous-bar branch, on the
						// daily row's high, low and close.
						double fPivot = (fHigh + fLow + afDay.get(4).doubleValue()) / 3.0;
						double fDoublePivot = fPivot * 2.0;
						aafLines.get(0).set(i, fPivot);
						aafLines.get(1).set(i, fDoublePivot - fLow);
						aafLines.get(2).set(i, fDoublePivot - fHigh);
						aafLines.get(3).set(i, fPivot + fHigh - fLow);
						aafLines.get(4).set(i, fPivot - (fHigh - fLow));
					}
				}
				return true;
			}
			case 23:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod;
				int nSignalPeriod;
				// Two variables give period and signal period on close. Three give price series,
				// period and signal period. Any other count sets both periods to 0, so every bar
				// is compared with itself: a difference of 0, or a ratio of 100.
				if (pTI._astrVarList.size() == 2)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else if (pTI._astrVarList.size() != 3)
				{
					nSignalPeriod = 0;
					nPeriod = 0;
				}
				else
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				}
				int nSize = afPrice.size();
				afLine.clear();
				afLine.setSize(nSize);
				// Company id 5 plots price minus the price nPeriod bars back, with an EMA signal.
				// Others plot price divided by that earlier price times 100, with an SMA signal.
				// For 110 against 100, that is 10 versus 110.
				if (getCompanyId() == 5)
				{
					for (int i = 0; i < nSize; i++)
					{
						// Only bars with index at least nPeriod have an earlier price to compare,
						// so bars below nPeriod get the marker.
						afLine.set(i,
								i >= nPeriod
								? afPrice.get(i).doubleValue() - afPrice.get(i - nPeriod).doubleValue()
								: Double.MIN_VALUE);
					}
					CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
					return true;
				}
				for (int i = 0; i < nSize; i++)
				{
					afLine.set(i,
							i >= nPeriod
							? afPrice.get(i).doubleValue() / afPrice.get(i - nPeriod).doubleValue() * 100.0
							: Double.MIN_VALUE);
				}
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 24:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod;
				// Variable handling: one variable is a period on close, two are a price series and
				// a period, and anything else gives period 0.
				if (pTI._astrVarList.size() == 1)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				}
				else if (pTI._astrVarList.size() == 2)
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else
				{
					nPeriod = 0;
				}
				int nSize = afPrice.size();
				Vector<Integer> anUpDown = new Vector<Integer>();
				// CalcUpDownBar gives one integer per bar, and only positive entries count as up
				// bars here.
				CZUtil.CalcUpDownBar(afPrice, anUpDown);
				afLine.clear();
				afLine.setSize(nSize);
				// number of up bars within the period, kept as a running count
				int nUpCount = 0;
				// Each bar adds itself to the count and, from index nPeriod on, removes bar
				// i-nPeriod, so the count covers bars i-nPeriod+1 through i. For nPeriod 4 with 3
				// up bars in that span, the value is 3*100/4 = 75.
				for (int i = 0; i < nSize; i++)
				{
					if (anUpDown.get(i).intValue() > 0)
					{
						nUpCount++;
					}
					double fValue;
					if (i >= nPeriod)
					{
						if (anUpDown.get(i - nPeriod).intValue() > 0)
						{
							nUpCount--;
						}
						fValue = nUpCount * 100.0 / nPeriod;
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				return true;
			}
			case 25:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod;
				if (pTI._astrVarList.size() == 1)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				}
				else if (pTI._astrVarList.size() == 2)
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else
				{
					nPeriod = 0;
				}
				int nSize = afPrice.size();
				afLine.clear();
				afLine.setSize(nSize);
				// Each valid bar looks at the nPeriod price changes ending at bar i. Index j runs
				// from i-nPeriod+1 up to i, and the earliest change reads bar i-nPeriod, which
				// exists because i >= nPeriod.
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i >= nPeriod)
					{
						double fUpSum = 0.0;
						double fDownSum = 0.0;
						int nUpCount = 0;
						int nDownCount = 0;
						for (int k = nPeriod; k > 0; k--)
						{
							int j = i + k - nPeriod;
							double fDiff = afPrice.get(j).doubleValue() - afPrice.get(j - 1).doubleValue();
							// Unchanged prices count toward neither side, so they affect only the
							// divisor nPeriod.
							if (fDiff > 0.0)
							{
								nUpCount++;
								fUpSum += Math.abs(fDiff);
							}
							else if (fDiff < 0.0)
							{
								nDownCount++;
								fDownSum += Math.abs(fDiff);
							}
						}
						double fTotal = fUpSum + fDownSum;
						double fUp;
						double fDown;
						if (fTotal != 0.0)
						{
							// Each side is weighted by its count and its share of total movement.
							// For nPeriod 3 with changes +2, -1, +1: up = 2*3*100/4 = 150, down =
							// 1*1*100/4 = 25, and the value is (150-25)/3 ≈ 41.67.
							fUp = nUpCount * fUpSum * 100.0 / fTotal;
							fDown = nDownCount * fDownSum * 100.0 / fTotal;
						}
						else
						{
							// With no movement at all, both sides are 0 and the bar's value is 0,
							// which avoids dividing by a zero total.
							fDown = 0.0;
							fUp = 0.0;
						}
						fValue = (fUp - fDown) / nPeriod;
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				return true;
			}
			case 26:
			{
				Vector<Double> afPdiLine = pTI.GetLineData(0);
				Vector<Double> afMdiLine = pTI.GetLineData(1);
				Vector<Double> afAdxLine = pTI.GetLineData(2);
				Vector<Double> afPdi = new Vector<Double>();
				Vector<Double> afMdi = new Vector<Double>();
				int nSize = pOPH.afClose.size();
				// One period serves both the directional indicators and the ADX.
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				CZUtil.CalcAllPdiMdi(pOPH.afHigh, pOPH.afLow, pOPH.afClose, nPeriod, afPdi, afMdi);
				// setSize keeps any existing entries, but the loop below overwrites every index
				// from 0 to nSize-1, so the plotted lines end up exactly one value per bar.
				afPdiLine.setSize(nSize);
				afMdiLine.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					// CalcAllPdiMdi marks missing bars in afPdi with the marker. Those bars put
					// the marker on both plotted lines, and every other bar is scaled to percent.
					if (afPdi.get(i).doubleValue() == Double.MIN_VALUE)
					{
						afPdiLine.set(i, Infinity);
						afMdiLine.set(i, Infinity);
					}
					else
					{
						afPdiLine.set(i, afPdi.get(i).doubleValue() * 100.0);
						afMdiLine.set(i, afMdi.get(i).doubleValue() * 100.0);
					}
				}
				// ADX is computed from the unscaled indicator values, not from the percent lines
				// just written.
				CZUtil.CalcAllAdx(afPdi, afMdi, nPeriod, afAdxLine);
				return true;
			}
			case 27:
			{
				// Company id 4 draws +DI, -DI and ADX as three lines. Variable 0 is the DI period
				// and variable 1 the ADX period.
				if (4 == getCompanyId())
				{
					Vector<Double> afPdiLine = pTI.GetLineData(0);
					Vector<Double> afMdiLine = pTI.GetLineData(1);
					Vector<Double> afAdxLine = pTI.GetLineData(2);
					Vector<Double> afPdi = new Vector<Double>();
					Vector<Double> afMdi = new Vector<Double>();
					int nSize = pOPH.afClose.size();
					int nDiPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					int nAdxPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					CZUtil.CalcAllPdiMdi(pOPH.afHigh, pOPH.afLow, pOPH.afClose, nDiPeriod, afPdi, afMdi);
					afPdiLine.setSize(nSize);
					afMdiLine.setSize(nSize);
					for (int i = 0; i < nSize; i++)
					{
						if (afPdi.get(i).doubleValue() == Double.MIN_VALUE)
						{
							afPdiLine.set(i, Infinity);
							afMdiLine.set(i, Infinity);
						}
						else
						{
							afPdiLine.set(i, afPdi.get(i).doubleValue() * 100.0);
							afMdiLine.set(i, afMdi.get(i).doubleValue() * 100.0);
						}
					}
					CZUtil.CalcAllAdx(afPdi, afMdi, nAdxPeriod, afAdxLine);
					return true;
				}
				Vector<Double> afAdxLine = pTI.GetLineData(0);
				Vector<Double> afPdi = new Vector<Double>();
				Vector<Double> afMdi = new Vector<Double>();
				int nDiPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nAdxPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				CZUtil.CalcAllPdiMdi(pOPH.afHigh, pOPH.afLow, pOPH.afClose, nDiPeriod, afPdi, afMdi);
				CZUtil.CalcAllAdx(afPdi, afMdi, nAdxPeriod, afAdxLine);
				return true;
			}
			case 28:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Integer> anUpDown = new Vector<Integer>();
				Vector<Double> afClose = pOPH.afClose;
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSize = afClose.size();
				CZUtil.CalcUpDownBar(afClose, anUpDown);
				afLine.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i >= nPeriod + 1)
					{
						double fUpVol = 0.0;
						double fFlatVol = 0.0;
						double fDownVol = 0.0;
						for (int j = i - nPeriod + 1; j < i + 1; j++)
						{
							int nUpDown = anUpDown.get(j).intValue();
							double fVol = pOPH.afVol.get(j).doubleValue();
							if (nUpDown == -1)
							{
								fDownVol += fVol;
							}
							else if (nUpDown == 0)
							{
								fFlatVol += fVol;
							}
							else if (nUpDown == 1)
							{
								fUpVol += fVol;
							}
						}
						// unchanged bars count half to each side
						double fHalfFlat = fFlatVol / 2.0;
						fValue = (fUpVol + fHalfFlat) * 100.0 / (fDownVol + fHalfFlat);
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				return true;
			}
			case 29:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod;
				int nSignalPeriod;
				if (pTI._astrVarList.size() == 2)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else if (pTI._astrVarList.size() != 3)
				{
					nSignalPeriod = 0;
					nPeriod = 0;
				}
				else
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				}
				int nSize = afPrice.size();
				afLine.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i >= nPeriod)
					{
						double fCur = afPrice.get(i).doubleValue();
						int nPast = i - nPeriod;
						fValue = (fCur - afPrice.get(nPast).doubleValue()) / afPrice.get(nPast).doubleValue() * 100.0;
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 30:
			{
				String strSiteId = SMTChartCore.GetProperty("siteId");
				int nVolDivisor;
				boolean bUseEMA;
				if (strSiteId != null && strSiteId.equals("\ud55c\uad6d\ud22c\uc790\uc99d\uad8c"))
				{
					nVolDivisor = 10000;
					bUseEMA = true;
				}
				else
				{
					bUseEMA = false;
					nVolDivisor = 1;
				}
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afRaw = new Vector<Double>();
				int nSize = pOPH.afClose.size();
				afRaw.setSize(nSize);
				int nPeriod;
				int nSignalPeriod;
				if (pTI._astrVarList.size() == 2)
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				}
				else if (pTI._astrVarList.size() != 3)
				{
					nPeriod = 0;
					nSignalPeriod = 0;
				}
				else
				{
					nPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				}
				Vector<Double> afHigh = pOPH.afHigh;
				Vector<Double> afLow = pOPH.afLow;
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i == 0)
					{
						fValue = Double.MIN_VALUE;
					}
					else
					{
						double fHigh = afHigh.get(i).doubleValue();
						int nPrev = i - 1;
						double fPrevHigh = afHigh.get(nPrev).doubleValue();
						double fLow = afLow.get(i).doubleValue();
						// midpoint move divided by the box ratio
						fValue = ((fHigh + fLow) / 2.0
								- (fPrevHigh + afLow.get(nPrev).doubleValue()) / 2.0) / (Math.max(pOPH.afVol.get(i)
								.doubleValue(), 1.0) / nVolDivisor / (fHigh - fLow));
					}
					afRaw.set(i, fValue);
				}
				if (pTI._astrVarList.size() == 2)
				{
					if (bUseEMA)
					{
						CZUtil.CalcAllEMA(afRaw, afLine, nPeriod);
						CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
						return true;
					}
					CZUtil.CalcAllSMA(afRaw, afLine, nPeriod);
					CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
					return true;
				}
				if (pTI._astrVarList.size() == 3)
				{
					CZUtil.CalcAllMAByType(pTI._astrVarList.get(0), afRaw, afLine, nPeriod);
					CZUtil.CalcAllMAByType(pTI._astrVarList.get(0), afLine, afSignal, nSignalPeriod);
				}
				return true;
			}
			case 31:
			{
				Vector<Double> afAdxLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afPdi = new Vector<Double>();
				Vector<Double> afMdi = new Vector<Double>();
				int nDiPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nAdxPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				CZUtil.CalcAllPdiMdi(pOPH.afHigh, pOPH.afLow, pOPH.afClose, nDiPeriod, afPdi, afMdi);
				CZUtil.CalcAllAdx(afPdi, afMdi, nAdxPeriod, afAdxLine);
				CZUtil.CalcAllSMA(afAdxLine, afSignal, nAdxPeriod);
				return true;
			}
			case 32:
			case 34:
			case 35:
				// These ids leave the lines as they are and report success.
				return true;
			case 33:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				int nSize = pOPH.afClose.size();
				afLine.setSize(nSize);
				Vector<Double> afTypical = new Vector<Double>();
				afTypical.setSize(nSize);
				Vector<Double> afHigh = pOPH.afHigh;
				Vector<Double> afLow = pOPH.afLow;
				Vector<Double> afClose = pOPH.afClose;
				// The typical price (H+L+C)/3 for each bar drives both the direction test and the
				// money flow.
				for (int i = 0; i < nSize; i++)
				{
					afTypical.set(i,
							(afHigh.get(i).doubleValue() + afLow.get(i).doubleValue()
							+ afClose.get(i).doubleValue()) / 3.0);
				}
				Vector<Integer> anDirection = new Vector<Integer>();
				anDirection.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					int nDirection;
					// Direction is +1, -1 or 0 by the change in typical price from the previous
					// bar. Bar 0 has no previous bar and is 0.
					if (i > 0)
					{
						double fDiff = afTypical.get(i) - afTypical.get(i - 1);
						if (fDiff > 0.0)
						{
							nDirection = 1;
						}
						else if (fDiff < 0.0)
						{
							nDirection = -1;
						}
						else
						{
							nDirection = 0;
						}
					}
					else
					{
						nDirection = 0;
					}
					anDirection.set(i, nDirection);
				}
				Vector<Double> afPosFlow = new Vector<Double>();
				Vector<Double> afNegFlow = new Vector<Double>();
				afPosFlow.setSize(nSize);
				afNegFlow.setSize(nSize);
				double fPosSum = 0.0;
				double fNegSum = 0.0;
				for (int i = 0; i < nSize; i++)
				{
					double fValue;
					if (i > 0)
					{
						int nDirection = anDirection.get(i);
						// Money flow is typical price times volume. It goes wholly to the positive
						// or the negative side by direction, and unchanged bars add to neither.
						double fFlow = afTypical.get(i) * pOPH.afVol.get(i).doubleValue();
						if (nDirection > 0)
						{
							afPosFlow.set(i, fFlow);
							afNegFlow.set(i, Zero);
							fPosSum += fFlow;
						}
						else if (nDirection < 0)
						{
							afNegFlow.set(i, fFlow);
							afPosFlow.set(i, Zero);
							fNegSum += fFlow;
						}
						else
						{
							afPosFlow.set(i, Zero);
							afNegFlow.set(i, Zero);
						}
						// drop the flow that left the period window
						if (i > nPeriod)
						{
							// Bar 0 contributes no flow, so at i = nPeriod the sums already cover
							// bars 1 to nPeriod. Removing bar i-nPeriod from then on keeps the
							// window at nPeriod bars.
							int nOld = i - nPeriod;
							fPosSum -= afPosFlow.get(nOld);
							fNegSum -= afNegFlow.get(nOld);
						}
						if (i >= nPeriod && fNegSum != 0.0)
						{
							// Value = 100 - 100/(pos/neg + 1). For a positive sum of 300 and a
							// negative sum of 100, the ratio is 4 and the value is 75. A zero
							// negative sum yields the marker instead of a division.
							double fRatio = fPosSum / fNegSum + 1.0;
							if (fRatio != 0.0)
							{
								fValue = 100.0 - 100.0 / fRatio;
							}
							else
							{
								fValue = Double.MIN_VALUE;
							}
						}
						else
						{
							fValue = Double.MIN_VALUE;
						}
					}
					else
					{
						fValue = Double.MIN_VALUE;
					}
					afLine.set(i, fValue);
				}
				CZUtil.CalcAllEMA(afLine, pTI.GetLineData(1), nSignalPeriod);
				return true;
			}
			case 36:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				int nSize = pOPH.afClose.size();
				Vector<Double> afEMA1 = new Vector<Double>();
				Vector<Double> afEMA2 = new Vector<Double>();
				Vector<Double> afEMA3 = new Vector<Double>();
				// One period is applied three times in a row, each EMA feeding the next.
				CZUtil.CalcAllEMA(pOPH.afClose, afEMA1, nPeriod);
				CZUtil.CalcAllEMA(afEMA1, afEMA2, nPeriod);
				CZUtil.CalcAllEMA(afEMA2, afEMA3, nPeriod);
				afLine.setSize(nSize);
				for (int i = 0; i < nSize; i++)
				{
					// The line is the percent change of the triple EMA from the previous bar. A
					// move from 100 to 100.5 gives 0.5. Bar 0, and any bar where either EMA value
					// is the marker, gets the marker.
					if (i != 0 && afEMA3.get(i).doubleValue() != Double.MIN_VALUE)
					{
						int nPrev = i - 1;
						if (afEMA3.get(nPrev).doubleValue() != Double.MIN_VALUE)
						{
							afLine.set(i,
									(afEMA3.get(i).doubleValue() - afEMA3.get(nPrev).doubleValue()) * 100.0
									/ afEMA3.get(nPrev).doubleValue());
							continue;
						}
					}
					afLine.set(i, Infinity);
				}
				CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 37:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afLowest = new Vector<Double>();
				Vector<Double> afHighest = new Vector<Double>();
				Vector<Double> afHighMinusClose = new Vector<Double>();
				Vector<Double> afRange = new Vector<Double>();
				Vector<Double> afRatio = new Vector<Double>();
				// The highest high and lowest low share the period in variable 0. Variable 1 is
				// the signal period, read further down.
				CZUtil.CalcAllLowest(pOPH.afLow, afLowest, Double.valueOf(pTI._astrVarList.get(0)).intValue());
				CZUtil.CalcAllHighest(pOPH.afHigh, afHighest,
						Double.valueOf(pTI._astrVarList.get(0)).intValue());
				CZUtil.CalcAllMinus(afHighest, pOPH.afClose, afHighMinusClose);
				CZUtil.CalcAllMinus(afHighest, afLowest, afRange);
				// The ratio (highest - close) / (highest - lowest) is multiplied by -100. With
				// highest 20, lowest 10 and close 12, that is 8/10 * -100 = -80.
				CZUtil.CalcAllDivide(afHighMinusClose, afRange, afRatio);
				CZUtil.CalcAllMulti(afRatio, afLine, -100.0);
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 38:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				int nShortPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nLongPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				Vector<Double> afShortMA = new Vector<Double>();
				Vector<Double> afLongMA = new Vector<Double>();
				// Short and long simple averages of volume. Their difference is the line, and its
				// SMA is the signal.
				CZUtil.CalcAllSMA(pOPH.afVol, afShortMA, nShortPeriod);
				CZUtil.CalcAllSMA(pOPH.afVol, afLongMA, nLongPeriod);
				CZUtil.CalcAllMinus(afShortMA, afLongMA, afLine);
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 39:
			{
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				CZUtil.CalcADLine(pOPH.afOpen, pOPH.afHigh, pOPH.afLow, pOPH.afClose, pOPH.afVol, afLine);
				CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 40:
			{
				int nShortPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nLongPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afADLine = new Vector<Double>();
				Vector<Double> afShortEMA = new Vector<Double>();
				Vector<Double> afLongEMA = new Vector<Double>();
				// The line is the short EMA minus the long EMA of CalcADLine2's output, with an
				// EMA signal. The three working vectors are emptied once the result is in the
				// plotted lines.
				CZUtil.CalcADLine2(pOPH.afOpen, pOPH.afHigh, pOPH.afLow, pOPH.afClose, pOPH.afVol, afADLine);
				CZUtil.CalcAllEMA(afADLine, afShortEMA, nShortPeriod);
				CZUtil.CalcAllEMA(afADLine, afLongEMA, nLongPeriod);
				CZUtil.CalcAllMinus(afShortEMA, afLongEMA, afLine);
				CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
				afADLine.clear();
				afShortEMA.clear();
				afLongEMA.clear();
				return true;
			}
			case 41:
			{
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afTrueRange = new Vector<Double>();
				// True range per bar is smoothed over variable 0, and the signal over variable 1.
				CZUtil.CalcAllTRange(pOPH.afHigh, pOPH.afLow, pOPH.afClose, afTrueRange);
				// Company id 5 smooths with SMA and signals with EMA. Other companies use EMA for
				// the line and SMA for the signal.
				if (getCompanyId() == 5)
				{
					CZUtil.CalcAllSMA(afTrueRange, afLine, nPeriod);
					CZUtil.CalcAllEMA(afLine, afSignal, nSignalPeriod);
					return true;
				}
				CZUtil.CalcAllEMA(afTrueRange, afLine, nPeriod);
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 42:
			{
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nSignalPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afSignal = pTI.GetLineData(1);
				Vector<Double> afRegression = new Vector<Double>();
				Vector<Double> afSlope = new Vector<Double>();
				int nSize = pOPH.afClose.size();
				// CalcAllLinearRegressionLine fills the fitted value for each bar, and bars
				// without one hold the marker.
				CZUtil.CalcAllLinearRegressionLine(pOPH.afClose, afRegression, afSlope, nPeriod);
				afLine.setSize(nSize);
				int i = 0;
				// bars up to and including the first regression value get no line value
				for (; i < nSize; i++)
				{
					// This scan marks every bar up to and including the first fitted value. The
					// i++ before break is needed because break skips the loop's own increment, and
					// without it the next loop would read bar i-1 as a marker.
					double fValue = afRegression.get(i).doubleValue();
					afLine.set(i, Infinity);
					if (fValue != Double.MIN_VALUE)
					{
						i++;
						break;
					}
				}
				for (; i < nSize; i++)
				{
					double fPrev = afRegression.get(i - 1).doubleValue();
					// Relative change of the fitted line from the previous bar, as a plain
					// fraction: 50 to 51 gives 0.02.
					afLine.set(i, (afRegression.get(i).doubleValue() - fPrev) / fPrev);
				}
				CZUtil.CalcAllSMA(afLine, afSignal, nSignalPeriod);
				return true;
			}
			case 43:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				int nSize = pOPH.afClose.size();
				afLine.setSize(nSize);
				double fBaseVol = Double.MIN_VALUE;
				double fBaseClose = Double.MIN_VALUE;
				for (int i = 0; i < nSize; i++)
				{
					// A close equal to the marker gives the marker and does not set the base.
					if (pOPH.afClose.get(i).doubleValue() == Double.MIN_VALUE)
					{
						afLine.set(i, Infinity);
					}
					else
					{
						Double fValue;
						// the first valid bar is the base for all later values
						if (fBaseVol == Double.MIN_VALUE)
						{
							// The first bar with a valid close plots its own volume. Later bars
							// plot base volume + (close - base close) / (volume * base close).
							// With base 100 and 1000, a bar with close 110 and volume 500 gives
							// 1000 + 10/50000 = 1000.0002.
							fBaseClose = pOPH.afClose.get(i).doubleValue();
							fBaseVol = pOPH.afVol.get(i).doubleValue();
							fValue = fBaseVol;
						}
						else
						{
							fValue = (pOPH.afClose.get(i).doubleValue() - fBaseClose) / (pOPH.afVol.get(i).doubleValue() * fBaseClose)
									+ fBaseVol;
						}
						afLine.set(i, fValue);
					}
				}
				return true;
			}
			case 44:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				int nShortPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				int nLongPeriod = Double.valueOf(pTI._astrVarList.get(1)).intValue();
				afLine.setSize(pOPH.afClose.size());
				Vector<Double> afShortMA = new Vector<Double>();
				Vector<Double> afLongMA = new Vector<Double>();
				CZUtil.CalcAllSMA(pOPH.afClose, afShortMA, nShortPeriod);
				CZUtil.CalcAllSMA(pOPH.afClose, afLongMA, nLongPeriod);
				// Short SMA of close minus long SMA of close, in one line with no signal.
				CZUtil.CalcAllMinus(afShortMA, afLongMA, afLine);
				return true;
			}
			case 45:
			{
				Vector<Double> afLine = pTI.GetLineData(0);
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				Vector<Double> afLowest = new Vector<Double>();
				Vector<Double> afHighest = new Vector<Double>();
				Vector<Double> afRange = new Vector<Double>();
				Vector<Double> afRangeDiff = new Vector<Double>();
				afLine.setSize(pOPH.afClose.size());
				// The highest and lowest close over the period feed a chain of element-wise steps:
				// their absolute difference, then that difference's absolute distance from close,
				// then the first divided by the second, written to the line.
				CZUtil.CalcAllLowest(pOPH.afClose, afLowest, nPeriod);
				CZUtil.CalcAllHighest(pOPH.afClose, afHighest, nPeriod);
				CZUtil.CalcAllAbsDiff(afHighest, afLowest, afRange);
				CZUtil.CalcAllAbsDiff(afRange, pOPH.afClose, afRangeDiff);
				CZUtil.CalcAllDivide(afRange, afRangeDiff, afLine);
				return true;
			}
			case 46:
			{
				Vector<Double> afRci1 = pTI.GetLineData(0);
				Vector<Double> afRci2 = pTI.GetLineData(1);
				Vector<Double> afRci3 = pTI.GetLineData(2);
				Vector<Double> afPrice = pOPH.afClose;
				int nPeriod1 = 0;
				int nPeriod2;
				int nPeriod3;
				// Three variables are three periods on close. Four are a price series and three
				// periods. Any other count gives all three periods 0. nPeriod1 starts at 0 because
				// that last branch assigns only the other two.
				if (pTI._astrVarList.size() == 3)
				{
					nPeriod1 = Double.valueOf(pTI._astrVarList.get(0)).intValue();
					nPeriod2 = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nPeriod3 = Double.valueOf(pTI._astrVarList.get(2)).intValue();
				}
				else if (pTI._astrVarList.size() != 4)
				{
					nPeriod3 = 0;
					nPeriod2 = 0;
				}
				else
				{
					afPrice = CZUtil.GetTargetPrice(pTI._astrVarList.get(0), pOPH);
					nPeriod1 = Double.valueOf(pTI._astrVarList.get(1)).intValue();
					nPeriod2 = Double.valueOf(pTI._astrVarList.get(2)).intValue();
					nPeriod3 = Double.valueOf(pTI._astrVarList.get(3)).intValue();
				}
				// Each RCI line is computed independently over the same price series.
				CZUtil.CalcRCIAll(afPrice, afRci1, nPeriod1);
				CZUtil.CalcRCIAll(afPrice, afRci2, nPeriod2);
				CZUtil.CalcRCIAll(afPrice, afRci3, nPeriod3);
				return true;
			}
			case 48:
			{
				// Both guards return false before any vector is touched, so a missing period or a
				// missing line leaves the indicator unchanged.
				if (pTI._astrVarList.size() < 1)
				{
					return false;
				}
				if (pTI._arrLineDatas.size() < 1)
				{
					return false;
				}
				Vector<Double> afLine = pTI.GetLineData(0);
				Vector<Double> afMA = new Vector<Double>();
				Vector<Double> afDiff = new Vector<Double>();
				Vector<Double> afStdDev = new Vector<Double>();
				int nPeriod = Double.valueOf(pTI._astrVarList.get(0)).intValue();
				CZUtil.CalcAllSMA(pOPH.afClose, afMA, nPeriod);
				CZUtil.CalcAllMinus(pOPH.afClose, afMA, afDiff);
				CZUtil.CalcAllStdDeviation(pOPH.afClose, afStdDev, nPeriod, 1.0);
				CZUtil.CalcAllDivide(afDiff, afStdDev, afLine);
				// no break: continues into the default handling
			}
			default:
				// Every id not listed above goes here with the same three arguments, and its
				// result is returned unchanged.
				return ReCalcuIndicatorImpl2(pTI, pOPH, bForward);
		}
	}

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

/*
 * Recomputes the signal lines of a technical indicator from a price data sheet.
 * ReCalcuSignalIndicator picks a branch by an exact, case-sensitive match on the indicator id and
 * reads that branch's numeric parameters from the indicator's variable list. It then builds
 * intermediate series from the close, high and low vectors of EFPriceData through a chain of
 * CZUtil calls. Finally it passes the indicator's first two line vectors, together with the
 * computed series, to CalcuCrossSignal or CalcuOverUnerSignal. Each chain writes into freshly
 * created vectors, so every step must run after the step whose output it reads.
 */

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
