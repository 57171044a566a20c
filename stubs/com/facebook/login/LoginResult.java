/*
 * Stand-in for the sign-in library's login result (a sign-in service is not rebuilt here): the new
 * token and the permissions granted.
 */
package com.facebook.login;

import java.util.List;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken token;
    private final List<String> permissions;

    LoginResult(AccessToken token, List<String> permissions) {
        this.token = token;
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        return "LoginResult{token=" + token.getToken() + ", permissions=" + permissions + "}";
    }
}
