/*
 * Stand-in for the sign-in library's access token (a sign-in service is not rebuilt here): the
 * token of the signed-in user, its expiry, and the user's profile fields.
 */
package r0;

import android.os.Bundle;

public class AuthToken {

    private static AuthToken current = null;

    private final String token;
    private final long expiresAtMillis;
    final Bundle user;

    public AuthToken(String token, long expiresAtMillis, Bundle user) {
        this.token = token;
        this.expiresAtMillis = expiresAtMillis;
        this.user = user;
    }

    public static AuthToken getCurrent() {
        return current;
    }

    public static void setCurrent(AuthToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    public String getToken() {
        return token;
    }
}
