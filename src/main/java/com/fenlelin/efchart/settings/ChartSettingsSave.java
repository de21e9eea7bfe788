/*
 * Backs up the user's chart settings database to a server in blocks and restores it from a server
 * reply. prepareSave stamps an upload time, gzips the user DB file and keeps the compressed bytes
 * in memory. save is then called repeatedly, each call sending the next block through
 * ChartDataComm under TR c0020 until a call finds nothing left and clears the state. retrieve
 * requests the settings under TR c0019. load takes received gzip bytes, writes them over the user
 * DB file, reopens the DB, restores preferences and broadcasts a reload.
 */
package com.fenlelin.efchart.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.fenlelin.efchart.ChartDataComm;
import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.EFCommKey;
import com.fenlelin.efchart.UDBInterface;
import com.fenlelin.smtchartlib.SMTChartCore;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 차트설정/분석도구 저장/가져오기 기능 구현<br>
 * trName : c0020 :저장, c0019: 복원
 *
 */
public class ChartSettingsSave {
	private final String _TAG="_EFC_ChartSettingsSave";
	/**
	 * Payload bytes per TR block; each block gets a 46-character header on top.
	 */
	private final int SAVE_BUF_SIZE=1500;
	private Context _ctx;
	private final boolean NOTIFY_CORRUPTED_CHARTSETTINGS=true;	//복원데이터 이상시 Dialog에 의한 notify수행
	/**
	 * Set by retrieve and read later by load, so the notify choice of the last retrieve applies to
	 * the next load.
	 */
	private boolean _notifyAfterRetrieve=true;
	private boolean _notifyAfterSave=true;
	private final String TR_SAVE="c0020";
	private final String TR_RETRIEVE="c0019";
	private final String GROUP="Smart";
	private String _prefix;
	private final String _testId = "testuser01";
	
	private int _fileBlockPos=0;
	/**
	 * Holds the compressed DB from prepareSave until a save sequence completes or fails, and is
	 * null otherwise; _fileBlockPos counts blocks already sent, so the read offset is
	 * _fileBlockPos*SAVE_BUF_SIZE.
	 */
	private byte[] _fileContent=null;	//blocking 처리 고려
	
	public ChartSettingsSave(Context ctx, String prefix) {
		_ctx = ctx;
		_prefix = prefix;
		if (_prefix == null) _prefix = "";
	}

	/**
	 * Must succeed before the first save call. It returns true with _fileContent set and the
	 * position reset, or false on an IOException with the buffer left as it was. The temporary
	 * compressed file is deleted either way.
	 */
	public boolean prepareSave() {
		// 개인설정데이터 저장시순간값을저장....
		SMTUDBCore.SetKeyValue("lastUploadedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		//ChartSetting관련 추가 업로드 데이터-preference
		ChartUtil.saveChartProps(_ctx, "show_minmax_time", "show_minmax_time");

		//이 시점에 compressed bytes를 __fileContent에 저장
		File dbfile = UDBInterface.getUserDbFile(_ctx);
		File compressedFile = null;
		try {
			compressedFile = File.createTempFile("userdb", null);
			String composedName = compressedFile.getPath();
			//gzip compression
			ChartUtil.compressFile(dbfile, compressedFile);
			Log.d(_TAG, String.format("save db compressed size=%d %d", dbfile.length(), compressedFile.length()));
			compressedFile = new File(composedName);
			
			// 설정데이터 payload를 전송할 지역변수 저장
			int filesize=(int)compressedFile.length();
			final byte[] filecontent=new byte[filesize];
			// read the whole file
			FileInputStream reader = new FileInputStream(compressedFile);
			reader.read(filecontent, 0, filesize);
			reader.close();
			// 클래스멤버변수에 저장
			_fileBlockPos=0;
			_fileContent = filecontent;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (compressedFile != null) {
				compressedFile.delete();
			}
		}
		return false;
		
	}
	/**
	 * 준비된 설정데이터의 다음 블록을 서버에 전송한다.
	 * 모든 블록 전송이 끝나면 저장완료 처리한다.
	 */
	public void save(ChartDataComm comm, ChartDataComm.DataListener dataListener, String gubun, boolean notifyAfterSave) {
		// A null gubun returns before touching the buffer, so the prepared content and position
		// stay for a later call.
		if (gubun == null) {
			Log.e(_TAG, "saveChartSettings ERROR:loginId is null");
			if (notifyAfterSave) {
				Toast.makeText(_ctx,"차트설정 서버읽기 실패:loginId is null",Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// The first block is marked 0 and every later block 1.
		String nextFlag=(_fileBlockPos==0)?"0":"1";
		int filesize=_fileContent.length;
		// Bytes left after the blocks already sent. For a 3200-byte buffer the calls send 1500
		// (flag 0), 1500 and 200 bytes. The fourth call finds 3200-4500<=0, reports completion and
		// clears the state, so one extra call after the last block is needed to finish.
		int outsize=filesize-(_fileBlockPos*SAVE_BUF_SIZE);
		if (outsize <= 0) {
			if (notifyAfterSave) Toast.makeText(_ctx, "차트설정이 서버에 저장되었습니다.", Toast.LENGTH_SHORT).show();
			Log.v("ChartSettings", String.format("save TR[%s] %d bytes completed", TR_SAVE, filesize));
			_fileBlockPos=0;
			_fileContent=null;
			return;
		}
		String loginId = String.format("%s.cs", gubun);
		Log.v("saveChartSettings", String.format("loginId=[%s]",loginId));
		// 남은 데이터가 버퍼사이즈보다 크면 버퍼사이즈만큼만 전송
		if (outsize>SAVE_BUF_SIZE) {
			outsize=SAVE_BUF_SIZE;
		}
		//2.헤더부착 (org_name ,name) + outsizestr+ outputbuf[]
		String header = String.format("%-20s%-20s%1s%05d", GROUP, loginId, nextFlag, outsize);
		byte[] headerbytes = header.getBytes();
		int outlength = headerbytes.length + outsize;
		
		//3.실제 서비스 호출Data Set
		byte[] outputbuf = new byte[outlength];
		System.arraycopy(headerbytes, 0, outputbuf, 0, headerbytes.length);
		System.arraycopy(_fileContent, _fileBlockPos*SAVE_BUF_SIZE, outputbuf, headerbytes.length, outsize);
		//4.서비스 호출을 TR SEND모듈에 요청
		int sent = comm.requestTRData(dataListener, TR_SAVE, outputbuf);
		Log.d("_EFC_ChartSettingsSave", String.format("TR[%s] header=[%s] size=%d", TR_SAVE, header, outlength));
		// On failure the whole prepared buffer is dropped, so a retry must start again from
		// prepareSave. On success only the position advances, and the next block waits for the
		// next call.
		if (-1 == sent) {
			Log.e("saveChartSettings", String.format("TR[%s] 실패, inputsize=%d", TR_SAVE, outsize));
			AlertDialog.Builder builder = new AlertDialog.Builder(_ctx);  
			builder.setTitle("설정저장 오류")
				   .setMessage("통신오류로 차트설정 저장 실패")
			       .setPositiveButton("확인", null)
			       .show();
			//init데이터 되돌리기
			_fileBlockPos=0;
			_fileContent=null;
		} else {
			_fileBlockPos++;
		}
	}

	/**
	 * Sends GROUP and "<gubun>.cs", each padded to 20 characters. The reply comes through
	 * dataListener, and this method changes no state beyond the remembered notify flag.
	 */
	public void retrieve(ChartDataComm comm, ChartDataComm.DataListener dataListener, String gubun, boolean notifyAfterRetrieve) {
		_notifyAfterRetrieve = notifyAfterRetrieve;
		if (gubun == null) {
			Log.e("ChartSettings", "retrieveChartSettings ERROR:loginId is null");
			if (notifyAfterRetrieve) {
				Toast.makeText(_ctx,"차트설정 서버읽기 실패:loginId is null",Toast.LENGTH_SHORT).show();
			}
			return;
		}
		String fileId = String.format("%s.cs", gubun);
		Log.d(_TAG, String.format("retrieveChartSettings gubun=%s", fileId));

		String buffer = String.format("%-20s%-20s", GROUP, fileId);
		int sent = comm.requestTRData(dataListener, TR_RETRIEVE, buffer.getBytes());
		if (-1 == sent) {
			Log.e("retrieveChartSettings", String.format("TR[%s] 실패, input=%s", TR_RETRIEVE, buffer));
			AlertDialog.Builder builder = new AlertDialog.Builder(_ctx);  
			builder.setTitle("설정불러오기 실패")
				   .setMessage("통신오류로 차트설정 불러오기 실패")
			       .setPositiveButton("확인", null)
			       .show();
		} 
	}

	/**
	 * Only the first len bytes of data are written and treated as gzip. If decompression fails, a
	 * dialog is shown and the current DB file is left untouched. The finally block removes both
	 * temp files on every path.
	 */
	public void load(byte[] data, int len, String reloadAction) {
		// 내부저장소에 파일복원
		File compressed = null;
		File uncompressed = null;
		try {
			//수신데이터는 압축된 파일로 간주,확장자 gz추가
			compressed = File.createTempFile("userdb.gz", null);
			// open the same file to FileOutputStream
			FileOutputStream fos = new FileOutputStream(compressed);
			fos.write(data, 0, len);
			fos.close();
			uncompressed = File.createTempFile("userdb", null);
			try {
				ChartUtil.uncompressFile(compressed, uncompressed);
			} catch (IOException e) {
				// 압축해제 실패시 손상된 설정파일로 판단
				AlertDialog.Builder builder = new AlertDialog.Builder(_ctx);  
				builder.setTitle("설정불러오기 오류")
							.setMessage("서버에서 불러온 설정파일이 손상되었습니다.")
							.setPositiveButton("확인", null)
							.show();
				e.printStackTrace();
				return;
			}
			// The open user DB is closed before its file is overwritten. It is then reopened as
			// indicatoruser.db and handed to SMTChartCore together with the default DB.
			SMTChartCore.GetUserDB().close();
			FileInputStream in = new FileInputStream(uncompressed);
			FileOutputStream out = new FileOutputStream(UDBInterface.getUserDbFile(_ctx));
			try {
				ChartUtil.copyFile(in, out);
			} finally {
				in.close();
				out.close();
			}
			Log.d(_TAG, String.format("loadChartSettings restored file size=%d -> %d", data.length, UDBInterface.getUserDbFile(_ctx).length()));

			SQLiteDatabase udb = _ctx.openOrCreateDatabase("indicatoruser.db", Context.MODE_PRIVATE, null);
			SMTChartCore.SetDB(SMTChartCore.GetDefaultDB(), udb);
			Log.v("ChartSettings", String.format("lastUploadedTime:%s", SMTUDBCore.GetKeyValue("lastUploadedTime")));
			//ChartSetting관련 추가 업로드 데이터
			ChartUtil.restorePrefSetting(_ctx, "show_minmax_time", "show_minmax_time");

			//주기별 데이터 저장 옵션값 경우 처리----------
			SMTUDBCore.SetUserOptionBOOLUDB("", 7,    "T".equalsIgnoreCase(SMTUDBCore.GetKeyValue("SaveChartByViewNo")));
			if (_notifyAfterRetrieve) Toast.makeText(_ctx, "차트설정을 서버에서 가져왔습니다.", Toast.LENGTH_SHORT).show();
			// Sent only after the DB has been replaced and the options restored. It carries the
			// caller's action, the SMTCHARTVIEW ordinal as reqCode and event "reload".
			_ctx.getApplicationContext().sendBroadcast(new Intent().setAction(reloadAction).putExtra("reqCode", EFCommKey.SMTCHARTVIEW.ordinal()).putExtra("event", "reload"));
		} catch (IOException e) {
			Log.e("_EFC_ChartSettingsSave", e.getMessage());
			e.printStackTrace();
		} finally {
			if (compressed != null) {
				compressed.delete();
			}
			if (uncompressed != null) {
				uncompressed.delete();
			}
		}
	}
				
}
