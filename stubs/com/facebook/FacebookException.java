/*
 * Stand-in for the sign-in library's error (a sign-in service is not rebuilt here).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
