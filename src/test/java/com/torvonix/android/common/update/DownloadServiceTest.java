/*
 * Exercises the update download service against a local test host. Each test serves a body with
 * TestHost, starts the service through run with a type and URL, then reads the private state of
 * the singleton UpdateManager by reflection. Update info that is unsigned, or signed by a freshly
 * made key, is refused. A package is kept when its hash matches verified info. Because the manager
 * is shared, setUp clears its verified properties and resets the status to 3, so no test sees
 * another's results. The last two tests check the RSA and Base64 helpers that signature checking
 * depends on.
 */
package com.torvonix.android.common.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.pridetra.android.narutowallpaper.TestHost;
import com.torvonix.android.common.util.Base64Util;
import com.torvonix.crypto.HashUtils;
import com.torvonix.crypto.RsaDecryptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    static final String INFO = "http://download.vendor.example/update/info.txt";
    static final String PACKAGE = "http://download.vendor.example/update/new.apk";
    private UpdateManager manager = UpdateManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // UpdateManager.getInstance() gives every test the same object, so verified properties set
        // by an earlier test would otherwise carry into the next one.
        ReflectionHelpers.setField(manager, "properties", null);
        // Status 3 is the baseline that unknownTypeDoesNothing expects to find unchanged.
        updateInfo().setStatus(3);
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private UpdateInfo updateInfo() {
        return (UpdateInfo) ReflectionHelpers.getField(manager, "updateInfo");
    }

    private int status() {
        return (Integer) ReflectionHelpers.getField(updateInfo(), "status");
    }

    /** Starts DownloadService with the intent and waits until its worker thread is idle. */
    private static void run(int type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("type", type).putExtra("URL", url);
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        // The service's work runs on its own looper. Idling that shadowed looper runs the queued
        // work, so the status and files can be asserted as soon as run returns.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
    }

    /** RSA signature (PKCS#1 type 1) of the text's SHA-256 hex, as the update info carries it. */
    private static String sign(PrivateKey key, String text) throws Exception {
        Signature signature = Signature.getInstance("NONEwithRSA");
        signature.initSign(key);
        // The signed message is the 64 ASCII hex characters of the text's 32-byte SHA-256, not the
        // raw digest. NONEwithRSA adds the PKCS#1 padding but hashes nothing itself.
        signature.update(HashUtils.toHex(HashUtils.sha256(new ByteArrayInputStream(text.getBytes()))).getBytes());
        return HashUtils.toHex(signature.sign());
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each call makes a new 1024-bit pair that is unrelated to the key the service verifies
        // with, which is why the tests expect its signatures to be refused.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    @Test
    public void infoNotSignedByTheMakerIsRefused() throws Exception {
        String info = "versionCode=99\nversionName=9.9\nchannel=1010000016\nsize=10\nlog=bmV3\nmode=1\napkSHA256=00";
        TestHost.serve("download.vendor.example/update/info.txt", info);
        run(1, INFO);
        // Unsigned info ends in status -2.
        assertEquals(-2, status());

        updateInfo().setStatus(3);
        // The same text with a sign line from an unrelated key must also end in -2, and the
        // manager must keep no properties from it.
        TestHost.serve("download.vendor.example/update/info.txt", info + "\nsign=" + sign(keyPair().getPrivate(), info));
        run(1, INFO);
        assertEquals(-2, status());
        assertTrue(((Properties) ReflectionHelpers.getField(manager, "properties")).isEmpty());
    }

    @Test
    public void packageWithoutVerifiedInfoIsStreamedThenDeleted() throws Exception {
        // new char[3000] is all '\0', and each is replaced by 'x', so a body of 3000 bytes is
        // served.
        TestHost.serve("download.vendor.example/update/new.apk", new String(new char[3000]).replace('\0', 'x'));
        run(2, PACKAGE);
        // With no verified properties the whole body is still counted (3000 downloaded), but the
        // status becomes -1 and the saved file is removed.
        assertEquals(-1, status());
        assertEquals(3000, updateInfo().getDownloaded());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "WidgetDownload/newpackage.apk").exists());
    }

    @Test
    public void packageMatchingTheVerifiedHashIsKept() throws Exception {
        String apk = "a verified package";
        TestHost.serve("download.vendor.example/update/new.apk", apk);
        Properties verified = new Properties();
        // The hash is upper-cased and padded with spaces, so the test expects the service to trim
        // it and compare without regard to case.
        verified.setProperty("apkSHA256", " " + HashUtils.toHex(HashUtils.sha256(new ByteArrayInputStream(apk.getBytes()))).toUpperCase() + " ");
        ReflectionHelpers.setField(manager, "properties", verified);
        run(2, PACKAGE);
        assertEquals(2, status());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WidgetDownload/newpackage.apk").exists());
    }

    @Test
    public void unknownTypeDoesNothing() {
        run(7, PACKAGE);
        // Type 7 is neither the info type (1) nor the package type (2), so the status stays 3 and
        // no request reaches the host.
        assertEquals(3, status());
        assertTrue(TestHost.requests().isEmpty());
    }

    @Test
    public void rsaDecryptorRecoversTheSignedDigest() throws Exception {
        KeyPair pair = keyPair();
        String text = "versionCode=2";
        // Decrypting the signature with the public key recovers the padded block that was signed.
        InputStream recovered = RsaDecryptor.decryptStream(new ByteArrayInputStream(HashUtils.fromHex(sign(pair.getPrivate(), text))),
                HashUtils.toHex(pair.getPublic().getEncoded()));
        byte[] block = new byte[200];
        int length = recovered.read(block);
        byte[] digest = HashUtils.toHex(HashUtils.sha256(new ByteArrayInputStream(text.getBytes()))).getBytes();
        // The first byte read is expected to be 1, the PKCS#1 type-1 marker. The last 64 bytes are
        // expected to be the hex digest that sign put in.
        assertEquals(1, block[0]);
        assertArrayEquals(digest, Arrays.copyOfRange(block, length - 64, length));
    }

    @Test
    public void base64DecodesAndRejectsBadInput() {
        assertEquals("new version", new String(Base64Util.decode("bmV3IHZlcnNpb24=")));
        try {
            // '*' is outside the Base64 alphabet, so decode must throw IllegalArgumentException;
            // reaching fail() means the input was accepted.
            Base64Util.decode("not*base64");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
