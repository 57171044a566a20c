/*
 * Drives FacebookSdk's login, sharing and event logging through a launched activity. Dialogs
 * appear as activities started for a result; the test answers them with receiveResult, so
 * AppActivity forwards the answer to the bridge. Outcomes are read as the scripts the bridge
 * evaluates on the facebookcb object. The picture share to Messenger waits on a permission request
 * and is replayed once its own code is answered. Event logging is checked through the logger's log
 * tag, not through scripts.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookSdkTest {

    private Activity activity;
    private ShadowActivity shadow;
    private FacebookSdk facebook;

    /**
     * Each test logs out first, so a token left by an earlier test cannot skip the sign-in dialog.
     */
    @Before
    public void startSignedOut() throws Exception {
        activity = Host.start();
        shadow = shadowOf(activity);
        facebook = FacebookSdk.getInstance();
        facebook.logout();
    }

    /**
     * Builds the result the sign-in dialog hands back: a token, its expiry in epoch milliseconds
     * and the profile fields. user(1) sets an expiry long past, which drives the expired-token
     * case.
     */
    private static Intent user(long expires) {
        return new Intent().putExtra("token", "tok-42").putExtra("expires", expires)
                .putExtra("id", "42").putExtra("name", "Ann").putExtra("email", "ann@example.org");
    }

    /**
     * Takes the next activity started for a result, checks its action and returns its intent, so
     * the test can answer it with receiveResult.
     */
    private Intent nextForResult(String action) {
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        return started.intent;
    }

    @Test
    public void loginSignsInThenUsesTokenUntilLogout() throws Exception {
        facebook.login();
        Intent signIn = nextForResult(LoginManager.ACTION_LOGIN);
        // Login asks for exactly public_profile and then email, in that order.
        assertEquals(Arrays.asList("public_profile", "email"), signIn.getStringArrayListExtra("permissions"));
        shadow.receiveResult(signIn, Activity.RESULT_OK, user(System.currentTimeMillis() + 3600_000));

        // The sign-in result carries no gender or picture, so those fields are empty strings; the
        // whole profile JSON is quoted as one JavaScript string argument.
        String profile = "{\"id\":\"42\",\"name\":\"Ann\",\"gender\":\"\",\"picture\":\"\",\"email\":\"ann@example.org\",\"token\":\"tok-42\"}";
        String success = "facebookcb.onFacebookLoginSuccess(" + JSONObject.quote(profile) + ")";
        assertEquals(Collections.singletonList(success), Host.scripts());

        // The token has not expired, so a second login reports success again without opening the
        // dialog.
        facebook.login();
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(Arrays.asList(success, success), Host.scripts());

        // After logout the token is gone, and login opens the sign-in dialog again.
        facebook.logout();
        facebook.login();
        nextForResult(LoginManager.ACTION_LOGIN);
    }

    @Test
    public void loginCancelErrorAndExpiredToken() throws Exception {
        facebook.login();
        // Three failures in order: a cancelled dialog, an OK result with no user, and a token
        // whose expiry, 1 ms after the epoch, has passed; each is reported through its own
        // callback.
        shadow.receiveResult(nextForResult(LoginManager.ACTION_LOGIN), Activity.RESULT_CANCELED, null);
        facebook.login();
        shadow.receiveResult(nextForResult(LoginManager.ACTION_LOGIN), Activity.RESULT_OK, new Intent());
        facebook.login();
        shadow.receiveResult(nextForResult(LoginManager.ACTION_LOGIN), Activity.RESULT_OK, user(1));
        assertEquals(Arrays.asList("facebookcb.onFacebookLoginCancel()",
                "facebookcb.onFacebookLoginError(\"com.facebook.FacebookException: Login failed: no user signed in\")",
                "facebookcb.onFacebookLoginError(\"Access token expired\")"), Host.scripts());
    }

    @Test
    public void shareThroughDialogsReportsEachResult() throws Exception {
        // Type 0 shares a link: param becomes the URL and tag the hashtag.
        facebook.share("{\"type\":0,\"param\":\"https://play.example/g\",\"tag\":\"#win\"}");
        Intent link = nextForResult(ShareDialog.ACTION_SHARE);
        assertEquals(Uri.parse("https://play.example/g"), link.getParcelableExtra("url"));
        assertEquals("#win", link.getStringExtra("hashtag"));
        shadow.receiveResult(link, Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));

        // Type 1 shares a photo decoded from the path in param; an empty tag sends no hashtag at
        // all.
        facebook.share("{\"type\":1,\"param\":\"" + Host.png() + "\",\"tag\":\"\"}");
        Intent photo = nextForResult(ShareDialog.ACTION_SHARE);
        assertEquals(1, photo.<Bitmap>getParcelableArrayListExtra("photos").size());
        assertNull(photo.getStringExtra("hashtag"));
        shadow.receiveResult(photo, Activity.RESULT_CANCELED, null);

        // Type 10 sends the link through the message dialog; an OK result that carries an error is
        // reported as a share error, not as success.
        facebook.share("{\"type\":10,\"param\":\"https://play.example/g\",\"tag\":\"\"}");
        Intent message = nextForResult(MessageDialog.ACTION_SEND);
        shadow.receiveResult(message, Activity.RESULT_OK, new Intent().putExtra("error", "offline"));

        // Type 100 opens a Messenger thread for the user id in param, addressed to the Messenger
        // package; no script is expected for this route.
        facebook.share("{\"type\":100,\"param\":\"123\",\"tag\":\"\"}");
        Intent thread = nextForResult(Intent.ACTION_VIEW);
        assertEquals("fb-messenger://user-thread/123", thread.getDataString());
        assertEquals("com.facebook.orca", thread.getPackage());

        // A payload without tag starts nothing. The final list holds one script for each dialog
        // result, and the thread view adds none.
        facebook.share("{\"type\":0,\"param\":\"https://play.example/g\"}");
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(Arrays.asList("facebookcb.onFacebookShareSuccess(\"Sharer.Result{postId=p1}\")",
                "facebookcb.onFacebookShareCancel()",
                "facebookcb.onFacebookShareError(\"com.facebook.FacebookException: offline\")"), Host.scripts());
    }

    @Test
    public void messengerPictureWaitsForItsOwnPermissionCodeThenReplays() throws Exception {
        MediaStoreProvider.install();
        facebook.share("{\"type\":11,\"param\":\"" + Host.png() + "\",\"tag\":\"look\"}");
        // Type 11 asks for storage permission with its own request code, 100.
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        // An answer with code 0, the code CmmSdk uses, must not release Facebook's held share.
        Host.answerPermissions(activity, 0, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadow.getNextStartedActivity());
        // Only the answer with code 100 replays the share: a direct ACTION_SEND to Messenger, with
        // tag as the text and the picture as a content URI.
        Host.answerPermissions(activity, 100, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent send = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.orca", send.getPackage());
        assertEquals("image/*", send.getType());
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());

        String notPic = File.createTempFile("note", ".txt").getAbsolutePath();
        facebook.share("{\"type\":11,\"param\":\"" + notPic + "\",\"tag\":\"\"}");
        // A text file does not decode as a picture, so no send is started.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void logEventPlainPurchaseAndMalformed() {
        // n is the event name and p its parameter; a plain event logs p under fb_content.
        facebook.logEvent("{\"n\":\"level_up\",\"p\":\"7\"}");
        // For fb_mobile_purchase, p is itself JSON: its currency and value add currency fields and
        // a value to sum next to fb_content.
        facebook.logEvent("{\"n\":\"fb_mobile_purchase\",\"p\":\"{\\\"currency\\\":\\\"USD\\\",\\\"value\\\":0.1}\"}");
        // A purchase without a currency, and an event without p, log nothing, since the expected
        // list holds just two entries.
        facebook.logEvent("{\"n\":\"fb_mobile_purchase\",\"p\":\"{\\\"value\\\":0.1}\"}");
        facebook.logEvent("{\"n\":\"level_up\"}");
        assertEquals(Arrays.asList("level_up fb_content=7",
                "fb_mobile_purchase _valueToSum=0.1 currency=USD fb_content={\"currency\":\"USD\",\"value\":0.1}"
                        + " fb_currency=USD valueToSum=0.1"), Host.logs("AppEventsLogger"));
    }
}
