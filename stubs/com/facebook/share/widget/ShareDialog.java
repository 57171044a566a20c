/*
 * Stand-in for the share library's share dialog (a sharing service is not rebuilt here): show
 * starts the share screen for a result with the dialog's request code, and the result comes back
 * through the Activity and the CallbackManager: RESULT_CANCELED is a cancel, an "error" extra an
 * error, and anything else a success with the "postId" extra.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public static final String ACTION_SHARE = "com.facebook.share.widget.ShareDialog.SHARE";
    public static final int SHARE_REQUEST_CODE = 7002;

    private final Activity activity;
    private final String action;
    private final int requestCode;

    public ShareDialog(Activity activity) {
        this(activity, ACTION_SHARE, SHARE_REQUEST_CODE);
    }

    ShareDialog(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerHandler(requestCode, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
                }
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(action);
        content.putInto(intent);
        activity.startActivityForResult(intent, requestCode);
    }
}
