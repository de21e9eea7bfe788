/*
 * Plays a video stream full-screen. The layout and VideoView resource IDs come from the
 * ScreenManager singleton, and the URL comes from the launching intent's "videourl" extra, with a
 * fixed fallback. A loading dialog is shown first and is dismissed by the prepared listener, which
 * then starts playback. The completion listener stops playback and leaves the activity. A one-shot
 * timer is started in onCreate and cancelled in onDestroy.
 */
package kr.co.belratix.smhplib.jni.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

public class VideoPlayActivity extends Activity {

  private VideoView vv;
  private MediaController mc;
  private ProgressDialog dialog;
  private Timer timer;

  final static private int DIALOG1_KEY = 0;
  final static private int DIALOG2_KEY = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenManager sm = ScreenManager.getInstance();
    final String SMHP = "SMHP";

    // 비디오 플레이 화면의 resource ID를 인자로 이 Activity의 Contentview로 지정한다.
    setContentView(sm.GetVideoPlayerID());

    // showDialog calls onCreateDialog on first use, and that assigns the dialog field that the
    // prepared listener later cancels, so this call has to come before playback can prepare.
    showDialog(DIALOG2_KEY);

    vv = (VideoView)findViewById(sm.GetVideoID());
    mc = new MediaController(this);

    // intent를 통해 재생할 URL 정보를 전달 받는다.
    Intent intent = getIntent();
    String url = intent.getStringExtra("videourl");

    // A missing extra and an empty string are treated alike and both fall back to the built-in
    // URL.
    if(url == null || url.isEmpty()){
      Log.i(SMHP, "URL Nothing Setting DefaultURL");
      url = "rtsp://stream.example:554/media/sample/p1.mp4";
    }

    Log.i(SMHP,String.format("play url : %s", url));

    Uri uri = Uri.parse(url);
    vv.setMediaController(mc);
    vv.setVideoURI(uri);

    // 재생이 가능한 시점에 호출되는 함수
    vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer vp) {
        // 로딩 Dialog를 cancel한다.
        dialog.cancel();
        // 동영상을 재생한다.
        vv.start();
      }
    });

    // 재생이 완료되었을 때 호출되는 함수
    vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
      // Calls the Activity base class back-press handling directly, which finishes the activity
      // once the stream ends.
      @Override
      public void onCompletion(MediaPlayer arg0) {
        // 재생을 정지한다.
        vv.stopPlayback();
        // Activity를 종료한다.
        VideoPlayActivity.super.onBackPressed();
      }
    });

    // 7초 후 UI 스레드에서 실행되는 작업 (현재 수행하는 동작은 없다)
    TimerTask task = new TimerTask() {
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
          }
        });
      }
    };
    // 타이머에 적용
    timer = new Timer();
    // The task runs once, 7 * 1000 = 7000 ms after scheduling.
    timer.schedule(task, 7 * 1000);
  }


  /**
   * Both known ids build an indeterminate "loading..." ProgressDialog and store it in the shared
   * dialog field; only DIALOG1_KEY also sets a title. Any other id returns null.
   */
  protected Dialog onCreateDialog(int id) {

    switch (id) {
      case DIALOG1_KEY: {
        dialog = new ProgressDialog (this);
        dialog.setTitle("Indeterminate");
        dialog.setMessage("loading...");
        dialog.setIndeterminate(true);
        return dialog;
      }

      case DIALOG2_KEY: {
        dialog = new ProgressDialog (this);
        dialog.setMessage("loading...");
        dialog.setIndeterminate(true);
        return dialog;
      }

    }
    return null;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }


  @Override
  protected void onPause() {
    super.onPause();
  }


  @Override
  protected void onDestroy() {
    // Cancelling here discards the task if it is still pending when the activity is destroyed.
    if (timer != null) {
      timer.cancel();
    }
    super.onDestroy();
  }
}
