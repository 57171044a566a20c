/*
 * Stand-in for the game engine's script bridge (the engine is not rebuilt here): there is no
 * script engine, so each script that the game would evaluate is written to the log instead.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
