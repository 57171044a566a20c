/*
 * Stand-in for the billing library's result (a billing service is not rebuilt here): a response
 * code, 0 for OK, and a message.
 */
package com.android.billingclient.api;

public class d_2 {

    private final int responseCode;
    private final String debugMessage;

    d_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int b() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
