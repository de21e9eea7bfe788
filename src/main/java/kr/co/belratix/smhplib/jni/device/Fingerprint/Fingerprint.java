/*
 * Runs fingerprint authentication for a named action and reports the outcome through
 * ScreenManager.callActionExec as a comma-separated string that begins with the action name. A
 * lazily created shared instance acts as its own authentication callback. startFingerPrint checks
 * the activity, permission, hardware and enrolment, and returns a negative code at the first check
 * that fails. It then authenticates with a CryptoObject from CryptoObjectHelper. The callbacks
 * share the current CancellationSignal and action name, and a counter of superseded sessions keeps
 * a restart from reporting the cancel of the session it replaced.
 */
package kr.co.belratix.smhplib.jni.device.Fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

import javax.crypto.Cipher;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

/**
 * 지문 인식을 관리하는 클래스이다.
 */
@TargetApi(Build.VERSION_CODES.M)
public class Fingerprint extends FingerprintManager.AuthenticationCallback {
  private static final String TAG = Fingerprint.class.getSimpleName();
  private FingerprintManager mFingerprintManager = null;
  private CancellationSignal g_CancellationSignal = null;
  private String g_csActionName;
  private int g_nSupersededCancels = 0; // cancel reports still due from sessions replaced by a new start
  private final static boolean DEBUG = false;
  public static Fingerprint g_FingerPrint = null;
  private static final String SECRET_MESSAGE = "Very secret message"; // 지문 암호화를 위한 문자열

  /**
   * Creates the shared instance on the first call and returns that same instance afterwards.
   */
  public static Fingerprint getFingerPrint() {
    if (g_FingerPrint == null)
      g_FingerPrint = new Fingerprint();
    return g_FingerPrint;
  }

  public static int start(String csActionName) {
    Fingerprint fingerPrint = getFingerPrint();
    if (fingerPrint == null) return -1;
    return fingerPrint.startFingerPrint(csActionName);
  }

  /**
   * Returns true once the activity, USE_FINGERPRINT permission, FingerprintManager service and
   * hardware checks all pass.
   */
  public static boolean isFingerPrint() {
    ScreenManager screenManager = ScreenManager.getInstance();
    if (screenManager == null) return false;
    Activity myActivity = screenManager.getActivity();
    if (myActivity == null) return false;
    if (ContextCompat.checkSelfPermission(myActivity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
    {
      // 지문 인식 권한이 없으면 사용할 수 없는 것으로 처리한다.
      return false;
    }

    FingerprintManager fingerprintManager = (FingerprintManager)myActivity.getSystemService(FingerprintManager.class);
    if (fingerprintManager == null) return false;

    if (!fingerprintManager.isHardwareDetected()) {
      return false;
    }
    fingerprintManager.hasEnrolledFingerprints();

    return true;
  }
  /**
   * argument: action
   */
  public int startFingerPrint(String csAction) {
    // Return codes: -100 no ScreenManager, -101 no activity, -102 no permission, -200 no service
    // or no hardware, -300 no enrolled fingerprints, -401 no crypto object, -402 authenticate
    // threw IllegalStateException, 0 authentication started.
    ScreenManager screenManager = ScreenManager.getInstance();
    if (screenManager == null) {
      return -100;
    }
    Activity myActivity = screenManager.getActivity();
    if (myActivity == null)
      return -101;

    // Stored before the checks, so every later callback reports under this name.
    g_csActionName = csAction;
    if (ContextCompat.checkSelfPermission(myActivity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
    {
      Logger.d(TAG, "You don't have permission");
      return -102;
    }

    mFingerprintManager = (FingerprintManager)myActivity.getSystemService(FingerprintManager.class);
    if (mFingerprintManager == null)
      return -200;
    if (mFingerprintManager != null) {
      boolean bIsHardwareDetected = mFingerprintManager.isHardwareDetected();
      if (!bIsHardwareDetected) {
        return -200;
      }

      Logger.d(TAG, String.format("FingerprintManager isHardwareDetected1 Result [%s]"
              , bIsHardwareDetected ? "TRUE" : "FALSE"));

      if (!mFingerprintManager.hasEnrolledFingerprints()) {
        return -300;
      }
    }

    // A session that is still active is counted before it is cancelled, so its
    // FINGERPRINT_ERROR_CANCELED callback is swallowed. For example, start A and then start B: the
    // counter goes to 1, A's cancel arrives and brings it back to 0 without a report, and only B's
    // own later cancel is reported as -804.
    if (g_CancellationSignal != null && !g_CancellationSignal.isCanceled()) {
      g_nSupersededCancels++;
      g_CancellationSignal.cancel();
    }

    CryptoObjectHelper cryptoHelper = new CryptoObjectHelper();
    g_CancellationSignal = new CancellationSignal();
    FingerprintManager.CryptoObject crytoObject = null;
    try {
      crytoObject = cryptoHelper.BuildCryptoObject();
      if (crytoObject == null) {
        Logger.d(TAG, String.format("FingerprintManager cryptoHelper.BuildCryptoObject is null"));
        // Resetting to null on failure leaves the next start with no live session to count as
        // superseded.
        g_CancellationSignal = null;
        return -401;
      }
      Logger.d(TAG, String.format("FingerprintManager cryptoHelper.BuildCryptoObject crytoObject [" + crytoObject + "]"));
      // A null handler delivers callbacks on the main looper, and this instance receives them.
      mFingerprintManager.authenticate(crytoObject, g_CancellationSignal, 0, this, null);
    } catch (IllegalStateException e) {
      Logger.d(TAG, String.format("FingerprintManager authenticate IllegalStateException [" + e + "]"));
      g_CancellationSignal = null;
      return -402;
    }
    return 0;
  }

  @Override
  public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
    Logger.d(TAG, "FingerprintManager  onAuthenticationSucceeded result[" + result + "] action[" + g_csActionName + "]");
    // 지문 인식 성공
    validate(result.getCryptoObject().getCipher());
    // The result is reported through validate first; cancelling afterwards ends the session.
    if (g_CancellationSignal != null)
      g_CancellationSignal.cancel();
  }

  @Override
  public void onAuthenticationError(int errMsgId, CharSequence errString) {
    super.onAuthenticationError(errMsgId, errString);
    Logger.d(TAG, "FingerprintManager  onAuthenticationError errMsgId[" + errMsgId + "] action[" + g_csActionName + "]");
    // 지문 인식 에러 처리
    if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {//The operation was canceled.
      // A cancel, including one made by this class, is reported as -804 with the error id and
      // $(text), without cancelling again. The cancel of a session replaced by a new start is not reported.
      if (g_nSupersededCancels > 0) {
        // Consumes one pending superseded cancel, so each replaced session is silenced exactly
        // once.
        g_nSupersededCancels--;
        return;
      }
      // Clearing the signal means the next start finds no active session and does not count this
      // one as superseded.
      g_CancellationSignal = null;
      ScreenManager.callActionExec(g_csActionName + ",-804," + errMsgId + ",$(" + errString + ")");
    }
    else {
      // The signal is cancelled but left in place, so the next start sees isCanceled() and does
      // not count it as superseded.
      if (g_CancellationSignal != null)
        g_CancellationSignal.cancel();
      // For example, action "pay" with error id 7 and text "Too many attempts" produces
      // "pay,-803,7,$(Too many attempts)".
      ScreenManager.callActionExec(g_csActionName + ",-803," + errMsgId + ",$(" + errString + ")");
    }
  }

  @Override
  public void onAuthenticationFailed() {
    Logger.d(TAG, "FingerprintManager onAuthenticationFailed action[" + g_csActionName + "]");
    // 지문 인식 실패
    if (g_CancellationSignal != null)
      g_CancellationSignal.cancel();
    ScreenManager.callActionExec(g_csActionName + ",-802");
  }

  // Check to see if the fingerprint scan was successful.
  private void validate(Cipher cipher) {
    // Produces "action,0" when the authenticated cipher can encrypt, and "action,-801" otherwise.
    String csValue = g_csActionName;
    if (tryEncrypt(cipher)) {
      Logger.d(TAG, "onAuthenticationFailed action[" + g_csActionName + "]");
      csValue += ",0";
    }
    else {
      csValue += ",-801";
    }
    ScreenManager.callActionExec(csValue);
  }

  /**
   * Only whether doFinal completes matters and the ciphertext is discarded. The key needs user
   * authentication, so this succeeds only after the fingerprint unlocks the cipher, and any
   * exception yields false.
   */
  private boolean tryEncrypt(Cipher cipher) {
    try {
      cipher.doFinal(SECRET_MESSAGE.getBytes());
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }
};
