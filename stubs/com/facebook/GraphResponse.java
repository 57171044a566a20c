/*
 * Stand-in for the sign-in library's response to a profile request (a sign-in service is not
 * rebuilt here): its error, or null when it succeeded.
 */
package com.facebook;

public class GraphResponse {

    public static class RequestError {
        private final String errorMessage;

        RequestError(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    private final RequestError error;

    GraphResponse(RequestError error) {
        this.error = error;
    }

    public RequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{GraphResponse error: " + (error == null ? "null" : error.getErrorMessage()) + "}";
    }
}
