/*
 * Copies the bundled default indicator database from assets into the app's database directory,
 * opens it together with the per-user database and hands both to SMTChartCore. The user database
 * gets its GLOBAL_PROPERTY table only when its file did not exist before the call. The static
 * query helpers that follow read from the default database held by EFDataManager, not from the
 * handles opened here. Each query helper returns empty vectors, null or 0 when no row matches.
 */
package com.fenlelin.efchart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenlelin.smtchartlib.EFDataManager;
import com.fenlelin.smtchartlib.SMTChartCore;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class UDBInterface {
	private static final String _TAG = "_EFC_" + UDBInterface.class.getSimpleName();
	
	public static final String DEFAULT_DATABASE_NAME = "indicatordef.db";
	public static final String ASSETS_FILE_NAME = "IndicatorDef.sqlite";
	
	public static final String USER_DATABASE_NAME = "indicatoruser.db";
	/**
	 * Not assigned anywhere in this class.
	 */
	public static String PACKAGE_DIR;
	
	/**
	 * @param p_context
	 * @return 
	 * 		사용자 DB 파일.<br/>
	 * 		경로를 얻는 중 예외가 발생하면 null 반환.
	 */
	public static File getUserDbFile(Context p_context)
	{
		try {		
			return p_context.getDatabasePath(USER_DATABASE_NAME);
		}
		catch(Exception e){}
		
		return null;
	}
	
	/**
	 * The default database file is overwritten from assets on every call, so edits to it do not
	 * survive a second initialize.
	 */
	public static void initialize(Context p_context)
	{
		// assets의 기본 지표 DB를 앱 DB 경로로 복사
		AssetManager assetManager = p_context.getResources().getAssets();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(ASSETS_FILE_NAME);
			// Opening and closing the database first makes sure the file and its directory exist
			// before getDatabasePath is opened as a FileOutputStream.
			p_context.openOrCreateDatabase(DEFAULT_DATABASE_NAME, Context.MODE_PRIVATE, null).close();
			File defDbFile = p_context.getDatabasePath(DEFAULT_DATABASE_NAME);
			out = new FileOutputStream(defDbFile);
			ChartUtil.copyFile(in, out);
			in.close();
			out.flush();
			out.close();
		}
		catch(IOException e) {
			// The dialog needs an Activity-like context; on failure the code still goes on to open
			// whatever default database file is present.
			Log.e(_TAG, e.toString());
			e.printStackTrace();
			new AlertDialog.Builder(p_context).setTitle("FATAL ERROR")
				.setMessage(String.format("차트 DefDB 복사 실패:%s", e.getMessage()))
				.setPositiveButton("확인", null).show();
		}
		finally {
			try { if(in != null) in.close(); } catch(IOException ignored) {}
			try { if(out != null) out.close(); } catch(IOException ignored) {}
		}
		
		// 사용자 DB 파일이 아직 없으면 열고 난 뒤 테이블을 생성한다
		File udbFile = getUserDbFile(p_context);
		// This must be checked before openOrCreateDatabase below, because opening creates the file
		// and would make every user database look old.
		boolean isNewUserDb = udbFile == null || !udbFile.exists();
		
		// Handles left from an earlier initialize are closed before new ones are opened and passed
		// to SetDB.
		if(SMTChartCore.GetDefaultDB() != null) {
			SMTChartCore.GetDefaultDB().close();
		}
		if(SMTChartCore.GetUserDB() != null) {
			SMTChartCore.GetUserDB().close();
		}
		
		SQLiteDatabase defDb = p_context.openOrCreateDatabase(DEFAULT_DATABASE_NAME, Context.MODE_PRIVATE, null);
		SQLiteDatabase udb = p_context.openOrCreateDatabase(USER_DATABASE_NAME, Context.MODE_PRIVATE, null);
		
		if(isNewUserDb) {
			try {
				// Runs only for a new file; a table creation error is logged and SetDB still
				// receives the database.
				initUserDb(udb);
			}
			catch(Exception e) {
				LOG.d(_TAG, String.format("UDBInterface initUserDb 에러\n%s", e.toString()));
			}
		}
		
		try {
			SMTChartCore.SetDB(defDb, udb);
			
			// 플랫폼 정보가 없을 때 한 번만 기존 설정을 복원한다
			if(SMTUDBCore.GetKeyValue("platform") == null) {
				ChartUtil.restorePrefSetting(p_context, "AutoSyncChartSettings", "AutoSyncChartSettings");
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(p_context);
				// Each contains check skips a restore when the newer preference key is already
				// set.
				if(!prefs.contains("SaveChartByViewNo")) {
					ChartUtil.restorePrefSetting(p_context, "SettingsByPeriod", "SaveChartByViewNo");
				}
				if(!prefs.contains("UseAdjustmentPrice")) {
					ChartUtil.restorePrefSetting(p_context, "USER_BOOL_ADJUSTEDPRICE", "UseAdjustmentPrice");
				}
				if(!prefs.contains("UseAdjustmentGap")) {
					ChartUtil.restorePrefSetting(p_context, "USER_BOOL_ADJUSTEDGAP", "UseAdjustmentGap");
				}
				if(!prefs.contains("EnabledTouchIndicator")) {
					ChartUtil.restorePrefSetting(p_context, "CHART_ENABLE_SELECT_INDICATOR", "EnabledTouchIndicator");
				}
				SMTUDBCore.SetKeyValue("platform", "ANDROID");
			}
		}
		catch(Exception e) {
			LOG.d("ChartLog", String.format(" UDBInterface SMTChartCore SetDB 에러\n%s", e.toString()));
		}
		
		LOG.d(_TAG, "db OK");
	}
	
	/**
	 * Run on an existing user database this fails, because the table already exists; initialize
	 * calls it only for a new file.
	 */
	public static void initUserDb(SQLiteDatabase udb)
	{
		Log.i("UDBInterface", "udb created");
		String query = "CREATE TABLE 'GLOBAL_PROPERTY' ('MAIN_KEY' VARCHAR, 'SUB_KEY' VARCHAR, 'DISPLAY_SEQ' INTEGER, 'NAME' VARCHAR, 'DISPLAY_TITLE' VARCHAR, 'INT_VALUE' INTEGER, 'DBL_VALUE' DOUBLE, 'STR_VALUE' VARCHAR, 'VIEW_NO' VARCHAR)";
		
		udb.execSQL(query);
	}

	
	/**
	 * Every column of every row is read as a string in select order, one inner vector per row; no
	 * rows gives an empty outer vector.
	 */
	private static Vector<Vector<String>> extractResult2List(String query, String[] args)
	{
		SQLiteDatabase db = EFDataManager.getInstance().GetDefaultDB();
		Vector<Vector<String>> ret = new Vector<Vector<String>>();
		
		Cursor c = db.rawQuery(query, args);
		if(c != null) {
			if (c.moveToFirst()) {
				do {
					Vector<String> rec = new Vector<String>();
		
					for (int i = 0; i < c.getColumnCount(); i++) {
						rec.add(c.getString(i));
					}
					ret.add(rec);
				} while (c.moveToNext());
			}
			c.close();
		}
		
		return ret;
	}
	
	public static Vector<Vector<String>> GetIndicatorLineList(String indicatorId, int groupType)
	{
		// groupType is formatted into the SQL text while indicatorId is bound as a parameter; each
		// row is NAME, COLOR, WIDTH, ID.
		String query = String.format("select NAME, COLOR, WIDTH, ID  from INDICATOR_LINE  where INDICATOR_ID = ? AND GROUP_TYPE = %d  order by DISPLAY_SEQ ", groupType);
		return extractResult2List(query, new String[] { String.valueOf(indicatorId) });
	}
	
	public static Vector<Vector<String>> GetIndicatorVariableList(String indicatorId, int groupType)
	{
		// Each row holds NAME, VALUE, MIN_VALUE, MAX_VALUE, INCREASE_VALUE, POINT_COUNT, ID,
		// ordered by DISPLAY_SEQ.
		String query = String.format("select NAME, VALUE, MIN_VALUE, MAX_VALUE, INCREASE_VALUE, POINT_COUNT, ID  FROM INDICATOR_VAR  WHERE INDICATOR_ID = ?  AND GROUP_TYPE = %d  ORDER BY DISPLAY_SEQ ", groupType);
		
		return extractResult2List(query, new String[] { String.valueOf(indicatorId) });
	}
	
	public static Vector<Vector<String>> GetSettingList(String company_id, String group)
	{
		String query = "select ID, NAME, CHECK_STATUS, GROUP_NAME from VIEW_SETTING where COMPANY_ID = ? and GROUP_NAME = ? order by NAME";
		
		return extractResult2List(query, new String[] { String.valueOf(company_id), String.valueOf(group) });
	}
	
	public static Vector<String> GetSkinList()
	{	
		SQLiteDatabase db = EFDataManager.getInstance().GetDefaultDB();
		// DISTINCT keeps one entry per skin name even when the table has several rows for it.
		String query = String.format("SELECT DISTINCT SKIN_NAME FROM SKIN ORDER BY DISPLAY_SEQ");
		Vector<String> ret = new Vector<String>();
		
		Cursor c = db.rawQuery(query, null);
		if(c != null) {
			if (c.moveToFirst()) {
				do {
					ret.add(c.getString(0));
				} while (c.moveToNext());
			}
			c.close();
		}
		
		return ret;
	}
	
	public static String GetSiteId()
	{
		SQLiteDatabase db = EFDataManager.getInstance().GetDefaultDB();
		// The company id is taken from the VIEW_SETTING row whose ID is 'Volume'; if several
		// match, the first returned row wins.
		String query = String.format("SELECT COMPANY_ID from VIEW_SETTING where ID = 'Volume'");
		
		String ret = null;
		
		Cursor c = db.rawQuery(query, null);
		if(c != null) {
			if (c.moveToFirst()) {
				ret = c.getString(0);
			}
			c.close();
		}
		
		return ret;
	}
	
	public static int GetIntValueFromIndicatorLine(String indicatorId, String no, String var)
	{
		SQLiteDatabase db = EFDataManager.getInstance().GetDefaultDB();
		int ret = 0;
		// var is a column name placed directly into the SQL text, so it cannot be a bound
		// parameter.
		String query = String.format("SELECT %s from INDICATOR_LINE WHERE INDICATOR_ID=? and ID=? ", var);
		
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(indicatorId), String.valueOf(no) });
		if(c != null) {
			if (c.moveToFirst()) {
				// Without a matching row, ret keeps 0, so a missing line and a stored 0 look the
				// same to the caller.
				ret = c.getInt(0);
			}
			c.close();
		}
		
		return ret;
	}
}
