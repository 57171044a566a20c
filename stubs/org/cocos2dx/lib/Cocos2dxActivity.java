/*
 * Stand-in for the game engine's activity (the engine is not rebuilt here): a plain Activity with
 * no GL view, which hands itself to Cocos2dxHelper when it is created.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}
