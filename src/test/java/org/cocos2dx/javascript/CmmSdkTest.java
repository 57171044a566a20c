/*
 * Exercises the CmmSdk bridge through a real launch of the activity under Robolectric: launch
 * parameters and referrer, clipboard reads and writes, the Android device id, and system sharing
 * of links and pictures. Results are read from the intents and permission requests that the shadow
 * activity records. Picture sharing needs MediaStoreProvider installed first, because the shared
 * picture goes out as a content URI.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CmmSdkTest {

    @Test
    public void startGivesLaunchParamsReferrerAndFixedStrings() throws Exception {
        Intent launch = new Intent().setData(Uri.parse("game://open?room=7&from=mail"))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("https://ref.example/x"));
        Host.start(launch);
        assertEquals("room=7&from=mail", CmmSdk.getOpenUrlParams());
        assertEquals("https://ref.example/x", CmmSdk.getReferrerUrl());
        // getVer and getPkd return fixed values that do not depend on the launch.
        assertEquals("1.3", CmmSdk.getVer());
        assertEquals("org.ludolin.fungames", CmmSdk.getPkd());

        // A second launch with no data gives an empty string, so the parameters are replaced on
        // each launch rather than kept from the earlier one.
        Host.start();
        assertEquals("", CmmSdk.getOpenUrlParams());
    }

    @Test
    public void clipboardRoundTripAndNonTextClip() throws Exception {
        Activity activity = Host.start();
        CmmSdk.copyToClipboard("invite-42");
        assertEquals("invite-42", CmmSdk.getClipboardContent());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A raw URI clip carries no text, so the read finds nothing to return.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://x/1")));
        // With no text the read waits out its 100 ms; the host's clock moves only when told to,
        // so the read runs on a worker while the main thread serves it and moves the clock on.
        final String[] read = {null};
        Thread reader = new Thread(() -> read[0] = CmmSdk.getClipboardContent());
        reader.start();
        while (reader.isAlive()) {
            // Each pass moves the main looper's clock 50 ms, so about two passes end the wait;
            // join(10) gives the reader real time to finish before the loop checks again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            reader.join(10);
        }
        assertEquals("", read[0]);
    }

    @Test
    public void deviceIdIsAndroidIdOrEmpty() throws Exception {
        Activity activity = Host.start();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", CmmSdk.getDeviceId());
        // With ANDROID_ID cleared, the bridge must return an empty string rather than null.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("", CmmSdk.getDeviceId());
    }

    @Test
    public void shareLinkOpensChooser() throws Exception {
        Activity activity = Host.start();
        // The pic path points to no file, yet the share still goes out as a link titled Share
        // Link.
        CmmSdk.systemShare("{\"text\":\"\",\"url\":\"https://play.example/g\",\"pic\":\"/no/pic.png\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Link", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.example/g", send.getStringExtra(Intent.EXTRA_TEXT));

        // A payload without the text and pic fields starts no activity at all.
        CmmSdk.systemShare("{\"url\":\"https://play.example/g\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharePicWaitsForStoragePermissionThenReplays() throws Exception {
        MediaStoreProvider.install();
        Activity activity = Host.start();
        String pic = Host.png();
        CmmSdk.systemShare("{\"text\":\"\",\"url\":\"\",\"pic\":\"" + pic + "\"}");

        ShadowActivity shadow = shadowOf(activity);
        // Before any chooser, the bridge asks for write storage permission with request code 0;
        // Robolectric records that request as a started ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Granting code 0 replays the held share: only now does the chooser appear, with the
        // picture passed as a content URI rather than as the file path.
        Host.answerPermissions(activity, 0, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent chooser = shadow.getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals("Share Pic", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        // Permission is already granted here, but a text file does not decode as a picture, so
        // nothing is started.
        String notPic = File.createTempFile("note", ".txt").getAbsolutePath();
        CmmSdk.systemShare("{\"text\":\"\",\"url\":\"\",\"pic\":\"" + notPic + "\"}");
        assertNull(shadow.getNextStartedActivity());
    }
}
