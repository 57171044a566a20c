/*
 * Stand-in for the share library's message dialog (a sharing service is not rebuilt here): a
 * share dialog of its own request code that sends links only.
 */
package w1;

import android.app.Activity;

import v1.ShareContent;
import v1.ShareLinkContent;

public class MessageDialog extends ShareDialog {

    public static final String ACTION_SEND = "w1.MessageDialog.SEND";
    public static final int MESSAGE_REQUEST_CODE = 7003;

    public MessageDialog(Activity activity) {
        super(activity, ACTION_SEND, MESSAGE_REQUEST_CODE);
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class;
    }
}
