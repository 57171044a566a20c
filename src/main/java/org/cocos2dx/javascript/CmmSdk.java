/*
 * Static bridge that gives the game's script layer device and platform helpers: launch parameters,
 * a fixed version and package string, clipboard read and write, the Android ID and a system share
 * sheet. Every method that touches the system uses the one stored Activity, so initSdk must run
 * first. Sharing a picture may need write-storage permission. In that case systemShare stores its
 * JSON in mLastShareInfo, asks for permission and returns, and onRequestPermissionsResult replays
 * the same JSON once the grant arrives.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class CmmSdk {

    /**
     * Public and writable; the getters below return whatever was last assigned here, or the empty
     * string until then.
     */
    public static String openParams = "";
    public static String referrerUrl = "";

    /**
     * Set only by initSdk; getClipboardContent, getDeviceId and systemShare use it without a null
     * check.
     */
    private static Activity mActivity;

    /**
     * Only permission results carrying this code are acted on in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 0;

    /**
     * Holds at most one pending share request; a newer request overwrites an older one, and it is
     * cleared only after a granted replay.
     */
    private static String mLastShareInfo = "";

    public static String getOpenUrlParams() {
        return openParams;
    }

    public static String getReferrerUrl() {
        return referrerUrl;
    }

    public static String getVer() {
        return "1.3";
    }

    public static String getPkd() {
        return "org.ludolin.fungames";
    }

    /**
     * Returns false only when the helper throws, so true does not confirm that the text reached
     * the clipboard.
     */
    public static boolean copyToClipboard(String data) {
        try {
            Cocos2dxHelper.copyTextToClipboard(data);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    private static String TAG = "CmmSdk";

    public static void initSdk(Activity activity) {
        Log.i(TAG, "initSdk");
        mActivity = activity;
    }

    public static String getClipboardContent() {
        // A one-element array lets the UI-thread runnable write a result that the calling thread
        // then reads.
        final String[] contentTextArr = {""};
        final long endtime = SystemClock.elapsedRealtime() + 100;
        // The clipboard is read on the UI thread; if the caller is already on that thread,
        // runOnUiThread runs the read at once, before the wait loop starts.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    ClipDescription description = clipboard.getPrimaryClipDescription();
                    // Only plain-text clips are read; any other clip leaves the result empty.
                    if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        ClipData data = clipboard.getPrimaryClip();
                        ClipData.Item item = data.getItemAt(0);
                        CharSequence text = item.getText();
                        contentTextArr[0] = text.toString();
                    }
                }
            }
        });
        // wait briefly for the UI thread to read the clipboard
        while(contentTextArr[0].isEmpty() && SystemClock.elapsedRealtime() <= endtime);
        // Empty when the clipboard holds no plain text, or when nothing arrived within the 100 ms
        // window, since the loop stops on either condition.
        return contentTextArr[0];
    }

    public static String getDeviceId() {
        try {
            // Any failure, including a null activity, yields the empty string instead of
            // propagating.
            String deviceId = Settings.Secure.getString(mActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                return "";
            }
            return deviceId;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION) {
            // A denied or empty result leaves mLastShareInfo as it was, so a later grant with this
            // code can still replay it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mLastShareInfo != null && !mLastShareInfo.isEmpty()) {
                    systemShare(mLastShareInfo);
                    mLastShareInfo = "";
                }
            }
        }
    }

    public static void systemShare(String shareInfo) {
        Log.i(TAG, "systemShare shareInfo = " + shareInfo);
        try {
            // All three keys must be present; a missing one throws JSONException, which is only
            // printed, so nothing is shared. "text" becomes the chooser title and "url" the shared
            // text.
            JSONObject jsonObject = new JSONObject(shareInfo);
            String shareTitle = jsonObject.getString("text");
            String shareText = jsonObject.getString("url");
            String sharePicPath = jsonObject.getString("pic");

            // Text wins over a picture: with {"text":"","url":"u","pic":"p"} the link branch runs
            // and the chooser is titled "Share Link"; the picture path is used only when url is
            // empty.
            if (shareText.length() > 0) {
                // 文本分享
                if (shareTitle.length() <= 0) {
                    shareTitle = "Share Link";
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText); // 分享的文本
                shareIntent.setType("text/plain");
                mActivity.startActivity(Intent.createChooser(shareIntent, shareTitle));
            } else if (sharePicPath.length() > 0) {
                // Without write permission the request is stored and this call ends;
                // onRequestPermissionsResult calls back in here with the same JSON after a grant.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    mLastShareInfo = shareInfo;
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
                    return;
                }

                if (shareTitle.length() <= 0) {
                    shareTitle = "Share Pic";
                }

                // 图片分享
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                // 加载图片,转为bitmap
                Bitmap bitmap = BitmapFactory.decodeFile(sharePicPath);
                if (bitmap == null) {
                    Log.e(TAG, "systemShare can not decode pic = " + sharePicPath);
                    return;
                }

                // 将bitmap存入媒体库,得到其uri-->分享的就是该uri
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                        mActivity.getContentResolver(), bitmap, shareTitle, shareTitle));
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                mActivity.startActivity(Intent.createChooser(shareIntent, shareTitle));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
