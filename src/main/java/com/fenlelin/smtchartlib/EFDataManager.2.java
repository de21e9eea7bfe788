/*
 * Holds the process-wide chart database state and the signal math built on it. SetDB must run
 * first: it stores the indicator-definition and user databases in static fields, upgrades the user
 * schema in place, sets capability flags from the definition schema, picks a customer id, then
 * calls LoadDefaultValue on the lazily made singleton. LoadSignalIndicatorInfo copies a view's
 * saved line styles and variables from the user DB into a TechIndicator. The Calcu methods only
 * transform series: each fills two output vectors and uses Double.MIN_VALUE as the marker for "no
 * value" in both input and output.
 */
package com.fenlelin.smtchartlib;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.DashPathEffect;
import android.util.Log;
import java.util.Vector;

public class EFDataManager {

	/**
	 * Set in SetDB together with _dbIndicatorUser and returned by GetDefaultDB; here it is only
	 * probed for which columns its tables have.
	 */
	static SQLiteDatabase 				_dbIndicatorDef = null;			//지표 정의 디비

	static SQLiteDatabase 				_dbIndicatorUser = null;		//유저차트 정의 디비 		

	/**
	 * True when the INDICATOR_VAR schema mentions STR_VALUE; cleared and probed again on every
	 * SetDB that gets two non-null handles.
	 */
	static boolean						_bIsIndicatorVarString = false;

	static  boolean _bIsUseIndiPointCount = false;		//지표 정의 디비의 INDICATOR 테이블에 POINT_COUNT 컬럼이 있으면 true 그아니면 false
	/**
	 * Stays 0 unless SetDB matches the CUSTOMER string; SetDB never resets it, so a later call
	 * with no match keeps the earlier id.
	 */
	static int _nCompanyId;
	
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


	static  EFDataManager 				gDataManager; 
	/**
	 * Set by SetDB when the INDICATOR_LINE schema mentions DATABOX_TEXT_FORMAT; the next field
	 * likewise for COLOR_TYPE.
	 */
	static  boolean							_bIsDataBoxFormat = false;
	static  boolean							_bIsIndiLineColorType = false;
	
	static  boolean						_bIsGroupTypeExist = false;	//지표 정의 디비의 INDICATOR 테이블에 GROUP_TYPE 컬럼이 있으면 true아니면 false
	
	static	DashPathEffect	_dotPath = null;
	static	DashPathEffect _dashPath = null;
	static	DashPathEffect	_dashDotPath = null;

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


}
