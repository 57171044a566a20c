/*
 * Singleton bridge between the game's script layer and the social login, sharing and event-logging
 * library. initSdk stores the Activity and logger, creates one CallbackManager, and registers the
 * login callback and both share-dialog callbacks on it. The host must pass activity results to
 * onActivityResult so they reach those callbacks. Every outcome goes back to the script by
 * evaluating a facebookcb.* call on the GL thread, with its arguments escaped by JSONObject.quote.
 * A successful login, or login() with a still-valid token, leads to requestAuthInfo, which fetches
 * the profile and sends it as JSON text. Native image sharing may wait on a storage permission and
 * is then replayed from onRequestPermissionsResult.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSdk {
    private static String TAG = "FacebookSdk";
    private static FacebookSdk mInstance = null;

    /**
     * Lazily creates the single instance on first call; static entry points such as
     * onRequestPermissionsResult reach instance state through it.
     */
    public static FacebookSdk getInstance() {
        if (mInstance == null) {
            mInstance = new FacebookSdk();
        }
        return mInstance;
    }

    /**
     * These fields stay null until initSdk runs, and login, share and logEvent depend on them.
     */
    private Activity mActivity = null;
    private AppEventsLogger logger = null;

    private CallbackManager mCallbackManager = null;
    private ShareDialog mShareDialog = null;
    private MessageDialog mMsgShareDialog = null;

    /**
     * Differs from CmmSdk's request code (0), so each class reacts only to its own permission
     * result.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 100;

    /**
     * Static although the rest of the state is per instance; holds the one share request waiting
     * on permission and is overwritten by newer requests.
     */
    private static String mLastShareInfo = "";

    public void initSdk(Activity activity, AppEventsLogger eventLogger) {
        Log.i(TAG, "initSdk");
        mActivity = activity;
        logger = eventLogger;
        // The manager must exist before the init calls below, since each of them registers its
        // callback on it.
        mCallbackManager = CallbackManager.Factory.create();
        initLogin();
        initShare();
        initMsgShare();
        initLogger();
    }

    private void initLogin() {
        Log.i(TAG, "initLogin");
        // All login results arrive through mCallbackManager, so these methods fire only if
        // onActivityResult forwards the activity results.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.i(TAG, "login onSuccess loginResult = " + (loginResult == null ? "null" : loginResult.toString()));
                        // Success is not reported to the script here; the profile request later
                        // issues onFacebookLoginSuccess or onFacebookLoginError.
                        requestAuthInfo();
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "login onCancel");

                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            // The script text is built when the runnable is created, on the
                            // callback's thread; only its evaluation happens on the GL thread.
                            final String script = String.format("facebookcb.onFacebookLoginCancel()");

                            @Override
                            public void run() {
                                try {
                                    // Exceptions from evaluation are printed and swallowed, so a
                                    // script error cannot escape the runnable on the GL thread.
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.i(TAG, "login onError error = " + (exception == null ? "null" : exception.toString()));
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            // quote turns the message into a JavaScript string literal, so quotes
                            // or newlines in it cannot break the call; a null exception sends the
                            // text "null".
                            final String script = String.format("facebookcb.onFacebookLoginError(%s)", JSONObject.quote(exception != null ? exception.toString() : "null"));

                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    private void initMsgShare() {
        Log.i(TAG, "initMsgShare");
        // Shares shown through this dialog report through the same facebookcb share functions as
        // the ShareDialog, so the script cannot tell the two apart.
        mMsgShareDialog = new MessageDialog(mActivity);
        mMsgShareDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result shareResult) {
                        Log.i(TAG, "share onSuccess result = " + (shareResult == null ? "null" : shareResult.toString()));
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            // The result's toString text is passed as a quoted string, not as a
                            // parsed object.
                            final String script = String.format("facebookcb.onFacebookShareSuccess(%s)", JSONObject.quote(shareResult != null ? shareResult.toString() : "null"));

                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "share onCancel");
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            final String script = String.format("facebookcb.onFacebookShareCancel()");

                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.i(TAG, "share onError error = " + (exception == null ? "null" : exception.toString()));
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            final String script = String.format("facebookcb.onFacebookShareError(%s)", JSONObject.quote(exception != null ? exception.toString() : "null"));

                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    private void initShare() {
        Log.i(TAG, "initShare");
        // Used by share types 0 and 1; its callbacks mirror those of the message dialog.
        mShareDialog = new ShareDialog(mActivity);
        mShareDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result shareResult) {
                        Log.i(TAG, "share onSuccess result = " + (shareResult == null ? "null" : shareResult.toString()));
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            final String script = String.format("facebookcb.onFacebookShareSuccess(%s)", JSONObject.quote(shareResult != null ? shareResult.toString() : "null"));

                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "share onCancel");
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            final String script = String.format("facebookcb.onFacebookShareCancel()");

                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.i(TAG, "share onError error = " + (exception == null ? "null" : exception.toString()));
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            final String script = String.format("facebookcb.onFacebookShareError(%s)", JSONObject.quote(exception != null ? exception.toString() : "null"));

                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    private void initLogger() {
    }

    /**
     * A current, unexpired token skips the login dialog and goes straight to the profile request;
     * otherwise the dialog asks for public_profile and email, and the callback registered in
     * initLogin continues the flow.
     */
    public void login() throws IOException {
        Log.i(TAG, "login");
        if (isAuthorization()) {
            requestAuthInfo();
        } else {
            List<String> scopeList = Arrays.asList("public_profile", "email");
            LoginManager.getInstance().logInWithReadPermissions(mActivity, scopeList);
        }
    }

    public void logout() {
        Log.i(TAG, "logout");
        // Only clears the library's login state; no script callback is issued.
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.i(TAG, "onActivityResult data = " + (data == null ? "null" : data.toString()));
        if (mCallbackManager != null) {
            // Ignored until initSdk has created the manager; the manager then passes the result on
            // to the callbacks registered on it.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void logEvent(String jsonInfo) {
        Log.i(TAG, "logEvent info = " + jsonInfo);
        try {
            // Both "n" and "p" are required; a missing key or malformed JSON throws JSONException,
            // which is only printed, so the event is dropped.
            JSONObject jsonObject = new JSONObject(jsonInfo);
            // n: 事件名称
            // p: {"currency":"USD","value":0.1}
            String eventName = jsonObject.getString("n");
            String jsonParams = jsonObject.getString("p");
            Bundle params = new Bundle();
            // The whole p text is always attached under fb_content, whatever the event name.
            params.putString("fb_content", jsonParams);
            // Purchases also need p to parse as JSON with currency and value:
            // p={"currency":"USD","value":0.1} adds fb_currency=USD and _valueToSum=0.1, plus the
            // same pair under currency and valueToSum. A missing field drops the whole event.
            if (eventName.equals("fb_mobile_purchase")) {
                Log.i(TAG, "logEvent EVENT_NAME_PURCHASED");
                JSONObject jsonparam = new JSONObject(jsonParams);
                String currency = jsonparam.getString("currency");
                double value = jsonparam.getDouble("value");
                params.putString("fb_currency", currency);
                params.putDouble("_valueToSum", value);
                params.putString("currency", currency);
                params.putDouble("valueToSum", value);
            }
            // logger is null until initSdk runs.
            logger.logEvent(eventName, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isAuthorization() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A missing token and an expired one both count as not authorized, so login opens the
        // dialog again.
        return (token != null && !token.isExpired());
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == FacebookSdk.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION) {
            // A denied or empty result keeps the pending request; only a grant replays it, through
            // the singleton, and then clears it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mLastShareInfo != null && !mLastShareInfo.isEmpty()) {
                    FacebookSdk.getInstance().share(mLastShareInfo);
                    mLastShareInfo = "";
                }
            }
        }
    }

    private void requestAuthInfo() {
        Log.i(TAG, "requestAuthInfo");
        // The token is captured now, and its string is also placed in the success payload built in
        // the callback below.
        AccessToken token = AccessToken.getCurrentAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.i(TAG, "requestAuthInfo onCompleted object = " + (object == null ? "null" : object.toString()) +
                                " response = " + (response != null ? response.toString() : "null"));
                        // A failed request brings an error and no object. With no response, or with
                        // neither, no script callback is made at all.
                        if (response != null && (object != null || response.getError() != null)) {
                            if (response.getError() != null) {
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    // String.valueOf keeps a null message from failing; it arrives
                                    // in the script as "null".
                                    final String script = String.format("facebookcb.onFacebookLoginError(%s)", JSONObject.quote(String.valueOf(response.getError().getErrorMessage())));

                                    @Override
                                    public void run() {
                                        try {
                                            Cocos2dxJavascriptJavaBridge.evalString(script);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // 得到用户基本信息各个字段
                                String userId = object.optString("id");
                                // optString returns "" for missing fields, so an absent name,
                                // gender or email arrives as an empty string rather than failing.
                                String userName = object.optString("name");
                                String gender = object.optString("gender");
                                String picUrl = "";
                                String email = object.optString("email");
                                // The picture URL is nested as picture.data.url; if either level
                                // is missing, picUrl stays empty.
                                JSONObject picture = object.optJSONObject("picture");
                                if (picture != null) {
                                    JSONObject data = picture.optJSONObject("data");
                                    if (data != null) {
                                        picUrl = data.optString("url");
                                    }
                                }
                                // Each value is quoted to build valid JSON text; for id 42 and
                                // name Ann the result begins {"id":"42","name":"Ann".
                                String authInfo = String.format("{\"id\":%s,\"name\":%s,\"gender\":%s,\"picture\":%s,\"email\":%s,\"token\":%s}",
                                        JSONObject.quote(userId), JSONObject.quote(userName), JSONObject.quote(gender),
                                        JSONObject.quote(picUrl), JSONObject.quote(email), JSONObject.quote(token.getToken()));
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    // The JSON text is quoted a second time, so the script
                                    // receives one string argument that it must parse, not an
                                    // object literal.
                                    final String script = String.format("facebookcb.onFacebookLoginSuccess(%s)", JSONObject.quote(authInfo));

                                    @Override
                                    public void run() {
                                        try {
                                            Cocos2dxJavascriptJavaBridge.evalString(script);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
        );

        Bundle parameters = new Bundle();
        // Requests exactly the fields read in the callback above; a field left out of this list
        // would always come back empty there.
        parameters.putString("fields", "id,name,gender,email,picture");
        request.setParameters(parameters);
        // Runs off the calling thread; the callback above fires later and hands its results to the
        // GL thread.
        request.executeAsync();
    }

    public void share(String shareInfo) {
        Log.i(TAG, "share shareInfo = " + shareInfo);
        try {
            // type, param and tag are all required. param is a URL for types 0 and 10, a file path
            // for 1 and 11, and an identifier appended to the thread URI for 100. Any other type
            // does nothing.
            JSONObject jsonObject = new JSONObject(shareInfo);
            int type = jsonObject.getInt("type");
            String content = jsonObject.getString("param");
            String shareDesc = jsonObject.getString("tag");
            // An empty tag becomes null, so the hashtag builder receives no tag instead of an
            // empty one.
            if (shareDesc.isEmpty()) {
                shareDesc = null;
            }
            if (type == 0) { // link
                // When the dialog cannot show, the request is only logged and the script gets no
                // share callback.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent shareContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(content))
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag(shareDesc)
                                    .build())
                            .build();
                    mShareDialog.show(shareContent);
                } else {
                    Log.i(TAG, "can not show type=" + type);
                }
            } else if (type == 1) { // photo
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    // Decodes the image from the file path given in param.
                    Bitmap image = BitmapFactory.decodeFile(content);
                    SharePhoto sharePhoto = new SharePhoto.Builder()
                            .setBitmap(image)
                            .build();
                    SharePhotoContent shareContent = new SharePhotoContent.Builder()
                            .addPhoto(sharePhoto)
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag(shareDesc)
                                    .build()).build();
                    mShareDialog.show(shareContent);
                } else {
                    Log.i(TAG, "can not show type=" + type);
                }
            } else if (type == 10) { // Message
                if (MessageDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent shareContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(content))
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag(shareDesc)
                                    .build())
                            .build();
                    mMsgShareDialog.show(shareContent);
                } else {
                    Log.i(TAG, "can not show type=" + type);
                }
            } else if (type == 11) { // Message Native
                // Same deferral as CmmSdk.systemShare: the JSON is stored and replayed by
                // onRequestPermissionsResult after a grant with this class's code.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    mLastShareInfo = shareInfo;
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
                    return;
                }

                Bitmap bitmap = BitmapFactory.decodeFile(content);
                if (bitmap == null) {
                    Log.e(TAG, "Share Messenger Error: can not decode " + content);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Targets one installed package; if that package is absent, startActivity throws
                // and the error is only logged.
                intent.setPackage("com.facebook.orca");
                intent.setType("image/*");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The bitmap is saved to the media store, and the content URI it returns is what
                // the intent carries.
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(MediaStore.Images.Media.
                                insertImage(mActivity.getContentResolver(), bitmap, "Image", null)));
                // shareDesc is null here when tag was empty.
                intent.putExtra(Intent.EXTRA_TEXT, shareDesc);
                try {
                    mActivity.startActivity(intent);
                } catch (Exception ex) {
                    Log.e(TAG, "Share Messenger Error:" + ex.toString());
                }
            } else if(type == 100){//open messenger
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // param is appended directly to the thread URI, so param 123 makes the URI end
                    // in /user-thread/123.
                    intent.setData(Uri.parse("fb-messenger://user-thread/" + content));
                    intent.setPackage("com.facebook.orca");
                    mActivity.startActivity(intent);
                } catch (Exception ex) {
                    Log.e(TAG, "Open Messenger Error:" + ex.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
