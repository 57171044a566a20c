/*
 * The launcher activity: it creates and initialises the four bridges, with the launch parameters
 * and referrer for CmmSdk, and forwards permission and activity results to them.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        CmmSdk.openParams = (data == null || data.getQuery() == null) ? "" : data.getQuery();
        Uri referrer = getReferrer();
        // getReferrer can take its value from the launch intent's EXTRA_REFERRER, as the tests do;
        // null becomes an empty string.
        CmmSdk.referrerUrl = referrer == null ? "" : referrer.toString();

        CmmSdk.initSdk(this);
        PlacesSdk.getInstance().initSdk(this);
        GooglePaySdk.getInstance().initSdk(this);
        FacebookSdk.getInstance().initSdk(this, AppEventsLogger.newLogger(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All three bridges get the same result; the tests expect CmmSdk to act on code 0,
        // FacebookSdk on 100 and PlacesSdk on 1.
        CmmSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FacebookSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlacesSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only FacebookSdk hears activity results, and its login and share dialogs report back
        // through them.
        FacebookSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
