/*
 * Stand-in for the sign-in library's access token (a sign-in service is not rebuilt here): the
 * token of the signed-in user, its expiry, and the user's profile fields.
 */
package com.facebook;

import android.os.Bundle;

public class AccessToken {

    private static AccessToken current = null;

    private final String token;
    private final long expiresAtMillis;
    final Bundle user;

    public AccessToken(String token, long expiresAtMillis, Bundle user) {
        this.token = token;
        this.expiresAtMillis = expiresAtMillis;
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    public String getToken() {
        return token;
    }
}
