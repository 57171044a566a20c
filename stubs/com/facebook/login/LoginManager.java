/*
 * Stand-in for the sign-in library's login manager (a sign-in service is not rebuilt here). The
 * sign-in screen is started for a result with LOGIN_REQUEST_CODE and the permissions asked
 * ("permissions"); its result comes back through the Activity and the CallbackManager. RESULT_OK
 * carrying a user (the extras "token", "expires" in epoch milliseconds, and the profile fields
 * such as "id", "name" and "email") makes that user's token the current one; RESULT_CANCELED is a
 * cancel; anything else is an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.login.LoginManager.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 7001;

    private static LoginManager instance = null;

    private ArrayList<String> permissions = new ArrayList<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("token")) {
                    AccessToken token = new AccessToken(data.getStringExtra("token"), data.getLongExtra("expires", 0),
                            data.getExtras());
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token, permissions));
                } else {
                    callback.onError(new FacebookException("Login failed: no user signed in"));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", this.permissions);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
