/*
 * Checks that OSFile and FileUtil agree on assets, raw resources, document storage and shared
 * preferences. Each test starts the screen manager first. Data written or read through one class
 * is then checked through the other, and missing entries are checked to give false or null rather
 * than an exception.
 */
package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;
import kr.co.belratix.smhplib.jni.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the engine reads and keeps through OSFile and FileUtil: assets, storage, preferences. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {
    // an asset every Android system has (the framework's)
    private static final String ASSET = "/images/android-logo-mask.png";
    /**
     * The first four bytes of the PNG file signature, enough to show the bytes come from the start
     * of a PNG file.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};

    @Test
    public void assetsAreRead() {
        TestScreenManager.start();
        byte[] data = OSFile.readDataFromAsset(ASSET);
        assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(data, 4));
        // The size lookup must match the length of the bytes actually read.
        assertEquals(data.length, OSFile.getSizeFromAsset(ASSET));
        assertTrue(OSFile.existDataInAsset(ASSET));
        // A missing asset gives false with a leading slash, and null from the read without one, so
        // both path forms are covered.
        assertFalse(OSFile.existDataInAsset("/plist/none.xml"));
        assertNull(OSFile.readDataFromAsset("plist/none.xml"));

        // FileUtil must return the same bytes and size as OSFile for the same path.
        assertArrayEquals(data, FileUtil.readDataFromAsset(ASSET));
        assertEquals(data.length, FileUtil.getSizeFromAsset(ASSET));
        assertTrue(FileUtil.existDataInAsset(ASSET));
        assertFalse(FileUtil.existDataInAsset("plist/none.xml"));
    }

    @Test
    public void rawResourcesAreRead() throws Exception {
        TestScreenManager.start();
        // the scanner's beep, a raw resource the app has from zxing-android-embedded
        byte[] data = OSFile.readDataFromResources("zxing_beep", "raw", "id.co.pelmera");
        // Ogg streams open with OggS, so the first four bytes show the raw resource was read from
        // its start.
        assertEquals("OggS", new String(data, 0, 4, StandardCharsets.US_ASCII));
        int id = ScreenManager.getResources().getIdentifier("zxing_beep", "raw", "id.co.pelmera");
        try (InputStream in = ScreenManager.getResources().openRawResource(id)) {
            // The engine's read must match the bytes Android returns for the same resource id.
            assertArrayEquals(in.readAllBytes(), data);
        }
        assertArrayEquals(data, FileUtil.readDataFromResources("zxing_beep", "raw", "id.co.pelmera"));
    }

    @Test
    public void storageFilesAreReadAndMoved() throws Exception {
        TestScreenManager.start();
        // A folder under the document directory that holds one file for plistCopy to move.
        File server = new File(FileUtil.getDocumentDirectory(), "srv");
        server.mkdirs();
        Files.write(new File(server, "intro.xml").toPath(), "<screen/>".getBytes(StandardCharsets.UTF_8));

        // Moves the contents of srv into a folder named 2021011201 under the document directory
        // and removes srv, as the asserts below show.
        FileUtil.plistCopy("srv", "2021011201");
        String moved = OSFile.getDocumentDirectory() + "/2021011201/intro.xml";
        assertEquals("<screen/>", new String(OSFile.readDataFromStorage(moved), StandardCharsets.UTF_8));
        assertEquals("<screen/>", new String(FileUtil.readDataFromStorage(moved), StandardCharsets.UTF_8));
        assertFalse(server.exists());
        // Reading the old path gives null rather than throwing.
        assertNull(OSFile.readDataFromStorage(server + "/intro.xml"));
    }

    @Test
    public void preferencesAreWrittenReadAndRemoved() {
        // Started with an activity that is built but not created.
        TestScreenManager.start(Robolectric.buildActivity(XmlBridgeActivity.class).get());
        HashMap<String, Object> values = new HashMap<>();
        values.put("id", "trader1");
        // One value each of String, Integer and Boolean, so each stored type must round-trip.
        values.put("count", 3);
        values.put("auto", true);
        OSFile.writeSharedPreferencesWithSuffixName("_login", Context.MODE_PRIVATE, values);
        // Written by OSFile and read back by FileUtil, under the same suffix and mode.
        assertEquals(values, FileUtil.getSharedPreferencesWithSuffixName("_login", Context.MODE_PRIVATE));

        FileUtil.writeSharedPreferencesWithSuffixName("_cfg", Context.MODE_PRIVATE, values);
        assertEquals(values, OSFile.getSharedPreferencesWithSuffixName("_cfg", Context.MODE_PRIVATE));

        OSFile.removeSharedPreferencesWithSuffixName("_cfg", Context.MODE_PRIVATE);
        FileUtil.removeSharedPreferencesWithSuffixName("_login", Context.MODE_PRIVATE);
        // Each removal is made through the other class, and a removed set reads back as an empty
        // map.
        assertTrue(FileUtil.getSharedPreferencesWithSuffixName("_cfg", Context.MODE_PRIVATE).isEmpty());
        assertTrue(OSFile.getSharedPreferencesWithSuffixName("_login", Context.MODE_PRIVATE).isEmpty());
    }
}
