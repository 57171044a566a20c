/*
 * Stand-in for the game engine's helper (the engine is not rebuilt here): the clipboard write and
 * the GL thread, which here is the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    private static Activity sActivity = null;

    private static final Handler sGLThreadHandler = new Handler(Looper.getMainLooper());

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void copyTextToClipboard(final String text) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }

    /**
     * Runs the runnable later, in the order posted.
     */
    public static void runOnGLThread(Runnable runnable) {
        sGLThreadHandler.post(runnable);
    }
}
