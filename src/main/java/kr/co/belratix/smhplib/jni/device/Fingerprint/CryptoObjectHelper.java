/*
 * Builds a FingerprintManager.CryptoObject around an AES/CBC/PKCS7 cipher whose key is kept in the
 * Android keystore under a fixed alias. The constructor opens and loads the "AndroidKeyStore".
 * BuildCryptoObject calls CreateCipher, which gets the key through GetKey, generates it with
 * CreateKey when the alias has no entry, and initialises the cipher for encryption. If init
 * rejects the key, the entry is deleted and CreateCipher runs once more, so that a fresh key gets
 * generated. Checked exceptions are logged and not rethrown.
 */
package kr.co.belratix.smhplib.jni.device.Fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

import kr.co.belratix.smhplib.jni.util.Logger;

@TargetApi(Build.VERSION_CODES.M)
public final class CryptoObjectHelper {
  private static final String TAG = CryptoObjectHelper.class.getSimpleName();
  private final static boolean DEBUG = false;
  static String KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
  static String BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC;
  static String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7;
  /**
   * Joins the KeyProperties constants into the JCA transformation string "AES/CBC/PKCS7Padding";
   * the key spec in CreateKey allows only this block mode and padding.
   */
  static String TRANSFORMATION = KEY_ALGORITHM + "/" + BLOCK_MODE + "/" + ENCRYPTION_PADDING;
  static String g_csKeyName = "kr.co.belratix.sample";
  static String g_csKeyStoreName = "AndroidKeyStore";

  /**
   * Stays null if getInstance failed; otherwise it is loaded in the constructor and reused by
   * every later call.
   */
  KeyStore _keystore;

  public CryptoObjectHelper() {
    Logger.d(TAG, "CryptoObjectHelper csDefaultType[" + g_csKeyStoreName + "]");
    try {
      _keystore = KeyStore.getInstance(g_csKeyStoreName);
    }
    catch (KeyStoreException e) {
      Logger.d(TAG, "CryptoObjectHelper KeyStoreException csDefaultType[" + g_csKeyStoreName + "][" + e + "]");
    }
    try
    {
      if (_keystore != null) {
        // A KeyStore has to be loaded before it can be queried; without this, isKeyEntry and
        // getKey throw KeyStoreException. The AndroidKeyStore takes null because it needs no input
        // stream.
        _keystore.load(null);
        Logger.d(TAG, "CryptoObjectHelper _keystore.load[" + _keystore + "]");
      }
    } catch (IOException e) {
      Logger.d(TAG, "CryptoObjectHelper IOException[" + e + "]");
    } catch (NoSuchAlgorithmException e) {
      Logger.d(TAG, "CryptoObjectHelper NoSuchAlgorithmException[" + e + "]");
    } catch (CertificateException e) {
      Logger.d(TAG, "CryptoObjectHelper CertificateException[" + e + "]");
    }
  }

  /**
   * Returns null only when no Cipher instance could be obtained at all.
   */
  public FingerprintManager.CryptoObject BuildCryptoObject() {
    Cipher cipher = CreateCipher(true);
    if (cipher == null) return null;
    return new FingerprintManager.CryptoObject(cipher);
  }

  /**
   * The retry flag allows at most one extra attempt: BuildCryptoObject passes true and the
   * recursive call passes false.
   */
  Cipher CreateCipher(boolean retry) {
    Key key = GetKey();
    Cipher cipher = null;
    try {
      cipher = Cipher.getInstance(TRANSFORMATION);
    } catch (NoSuchAlgorithmException e) {
      Logger.d(TAG, "CreateCipher NoSuchAlgorithmException[" + e + "]");
    } catch (NoSuchPaddingException e) {
      Logger.d(TAG, "CreateCipher NoSuchPaddingException[" + e + "]");
    }

    // If either lookup failed, the cipher is handed back as it is (null, or not initialised) and
    // init is skipped.
    if ((cipher == null) || (key == null)) return cipher;

    try {
      Logger.d(TAG, "CreateCipher key[" + key + "]");
      cipher.init(Cipher.ENCRYPT_MODE, key);
    }
    catch (InvalidKeyException e) {
      Logger.d(TAG, "CreateCipher InvalidKeyException[" + e + "]");
      try {
        // Removing the alias makes GetKey in the retry see no entry and generate a new key through
        // CreateKey.
        _keystore.deleteEntry(g_csKeyName);
      }
      catch (KeyStoreException ex) {
        Logger.d(TAG, "CreateCipher KeyStoreException[" + ex + "]");
      }

      if (retry) cipher = CreateCipher(false);
    }
    return cipher;
  }

  /**
   * Creates the key on demand and then reads it back by alias with a null password; each failure
   * is logged and leaves the result null.
   */
  Key GetKey()
  {
    try
    {
      if (!_keystore.isKeyEntry(g_csKeyName))
        CreateKey();
    }
    catch (KeyStoreException e) {
      Logger.d(TAG, "GetKey KeyStoreException[" + e + "]");
    }

    Key key = null;
    try {
      key = _keystore.getKey(g_csKeyName, null);
    }
    catch (KeyStoreException e) {
      Logger.d(TAG, "GetKey getKey KeyStoreException[" + e + "]");
    }
    catch (NoSuchAlgorithmException e) {
      Logger.d(TAG, "GetKey NoSuchAlgorithmException[" + e + "]");
    }
    catch (UnrecoverableKeyException e) {
      Logger.d(TAG, "GetKey UnrecoverableKeyException[" + e + "]");
    }

    return key;
  }

  void CreateKey() {
    KeyGenerator keyGen = null;
    try
    {
      Logger.d(TAG, "CreateKey csDefaultType[" + g_csKeyStoreName + "]");
      keyGen = KeyGenerator.getInstance(KEY_ALGORITHM, g_csKeyStoreName);
    }
    catch (NoSuchAlgorithmException e) {
      Logger.d(TAG, "CreateKey NoSuchAlgorithmException[" + e + "]");
    } catch (NoSuchProviderException e) {
      Logger.d(TAG, "CreateKey NoSuchProviderException[" + e + "]");
    } catch (IllegalArgumentException e) {
      Logger.d(TAG, "CreateKey IllegalArgumentException[" + e + "]");
    }

    // Without a generator no key can be made, and GetKey's lookup then yields null.
    if (keyGen == null) {
      return;
    }

    // The spec ties the key to the alias, allows only CBC and PKCS7, and requires user
    // authentication before the key can be used, which ties cipher use to a completed fingerprint
    // check.
    KeyGenParameterSpec keyGenSpec = new KeyGenParameterSpec.Builder(g_csKeyName, 3)
            .setBlockModes(new String[] { BLOCK_MODE })
            .setEncryptionPaddings(new String[] { ENCRYPTION_PADDING })
            .setUserAuthenticationRequired(true).build();
    try {
      keyGen.init(keyGenSpec);
    } catch (InvalidAlgorithmParameterException e) {
      Logger.d(TAG, "CreateKey keyGen.init InvalidAlgorithmParameterException[" + e + "]");
    }

    // The generated key is stored in the keystore under the alias; the return value is not kept,
    // because GetKey reads the key back from the store.
    keyGen.generateKey();
  }
}
