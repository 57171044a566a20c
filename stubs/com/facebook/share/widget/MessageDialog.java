/*
 * Stand-in for the share library's message dialog (a sharing service is not rebuilt here): a
 * share dialog of its own request code that sends links only.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class MessageDialog extends ShareDialog {

    public static final String ACTION_SEND = "com.facebook.share.widget.MessageDialog.SEND";
    public static final int MESSAGE_REQUEST_CODE = 7003;

    public MessageDialog(Activity activity) {
        super(activity, ACTION_SEND, MESSAGE_REQUEST_CODE);
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class;
    }
}
