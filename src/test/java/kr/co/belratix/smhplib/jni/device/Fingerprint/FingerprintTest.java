/*
 * Tests Fingerprint.start on Robolectric's fingerprint manager. Before each test, MemoryProvider
 * is installed under the name AndroidKeyStore; after each test it is removed and the keys are
 * cleared. MemoryKeyStore and MemoryKeyGenerator share the static s_mapKeys map, so a key made by
 * the generator can then be read from the keystore by its alias. onFingerprint, registered as the
 * screen action, appends each call's parameters to s_listCalls, and the test removes them oldest
 * first to check them. A match reports "0", a mismatch "-802", and start returns -200 when the
 * fingerprint service is absent.
 */
package kr.co.belratix.smhplib.jni.device.Fingerprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import java.util.ArrayList;
import java.util.List;

import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Fingerprint.start as the engine calls it, on Robolectric's fingerprint manager: the screen's
 * action hears a match (the key's cipher then encrypts) and a finger that does not match. The JVM
 * has no Android keystore, so the test puts in an in-memory provider of that name (KeyStore and
 * AES KeyGenerator) for CryptoObjectHelper's key.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    /**
     * onFingerprint appends to this list and the test removes entries with remove(0), so each
     * check takes the oldest call.
     */
    private static final List<String[]> s_listCalls = new ArrayList<>();
    private static final Map<String, Key> s_mapKeys = new ConcurrentHashMap<>();

    @Before
    public void addKeyStore() {
        // Adds the provider at the lowest priority, which is enough because lookups ask for the
        // provider by name. Security.addProvider does nothing if a provider with that name is
        // already installed, which is why @After removes it.
        Security.addProvider(new MemoryProvider());
    }

    @After
    public void removeKeyStore() {
        Security.removeProvider("AndroidKeyStore");
        s_mapKeys.clear();
    }

    /** The screen's action, registered with the engine. */
    public static String onFingerprint(String controlId, String[] params) {
        s_listCalls.add(params);
        return "";
    }

    @Test
    public void matchAndMismatchReachTheAction() {
        // The activity is an XmlBridgeActivity because TestScreenManager.start requires one.
        XmlBridgeActivity activity = Robolectric.buildActivity(XmlBridgeActivity.class).setup().get();
        TestScreenManager.start(activity);
        OSFunction.addFunction("T_FINGER", "onFingerprint", FingerprintTest.class.getName());
        // The permission is granted, hardware is reported present and one fingerprint is enrolled,
        // which together make isFingerPrint true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        assertTrue(Fingerprint.isFingerPrint());

        // 0 means authentication has started; the result arrives later, through the sensor event
        // below, as a call to T_FINGER.
        assertEquals(0, Fingerprint.start("T_FINGER"));
        sensor.authenticationSucceeds();
        assertArrayEquals(new String[] {"0"}, s_listCalls.remove(0));

        // A second start on the same alias; the single key left at the end shows that both runs
        // used one alias.
        assertEquals(0, Fingerprint.start("T_FINGER"));
        sensor.authenticationFails();
        assertArrayEquals(new String[] {"-802"}, s_listCalls.remove(0));
        assertEquals(1, s_mapKeys.size());
    }

    @Test
    public void missingServiceReportsNoHardware() {
        // The service is switched off before the activity is built, so start finds no fingerprint
        // manager.
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        XmlBridgeActivity activity = Robolectric.buildActivity(XmlBridgeActivity.class).setup().get();
        TestScreenManager.start(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        assertEquals(-200, Fingerprint.start("T_FINGER"));
    }

    /** The provider named as the Android keystore. */
    static final class MemoryProvider extends Provider {
        MemoryProvider() {
            super("AndroidKeyStore", "1.0", "in-memory keystore for tests");
            // newInstance is overridden to construct the object directly, so the service does not
            // depend on reflective construction from the class name.
            putService(new Provider.Service(this, "KeyStore", "AndroidKeyStore", MemoryKeyStore.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new MemoryKeyStore();
                }
            });
            // Only AES key generation is offered, which is the algorithm requested for
            // CryptoObjectHelper's key.
            putService(new Provider.Service(this, "KeyGenerator", "AES", MemoryKeyGenerator.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new MemoryKeyGenerator();
                }
            });
        }
    }

    /** Keys by alias; holds secret keys only. */
    static final class MemoryKeyStore extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return s_mapKeys.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { s_mapKeys.put(alias, key); }
        /**
         * Entries given as raw bytes and certificate entries are refused with
         * UnsupportedOperationException.
         */
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { s_mapKeys.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(s_mapKeys.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return s_mapKeys.containsKey(alias); }
        @Override public int engineSize() { return s_mapKeys.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return s_mapKeys.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Storing and loading do nothing, so load(null) succeeds and keys live only in s_mapKeys.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    /** An AES key stored under the alias of its KeyGenParameterSpec. */
    static final class MemoryKeyGenerator extends KeyGeneratorSpi {
        private String m_sAlias;

        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(int keySize, SecureRandom random) { }
        /**
         * params must be a KeyGenParameterSpec, or a ClassCastException is thrown.
         * engineGenerateKey needs this form of init first: with the other forms the alias stays
         * null, and ConcurrentHashMap.put then throws NullPointerException.
         */
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            m_sAlias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override protected SecretKey engineGenerateKey() {
            // 16 random bytes make a 128-bit AES key. It is stored under the alias, replacing any
            // earlier key with that alias.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            s_mapKeys.put(m_sAlias, key);
            return key;
        }
    }
}
