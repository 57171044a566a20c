/*
 * Stand-in for the sign-in library's login result (a sign-in service is not rebuilt here): the new
 * token and the permissions granted.
 */
package r1;

import java.util.List;

import r0.AuthToken;

public class LoginResult {

    private final AuthToken token;
    private final List<String> permissions;

    LoginResult(AuthToken token, List<String> permissions) {
        this.token = token;
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        return "LoginResult{token=" + token.getToken() + ", permissions=" + permissions + "}";
    }
}
