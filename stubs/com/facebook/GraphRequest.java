/*
 * Stand-in for the sign-in library's profile ("me") request (a sign-in service is not rebuilt
 * here): it answers later, on the main looper, from the token's user with the fields named in the
 * "fields" parameter that the user has; a missing or expired token answers with no object and an
 * error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (token == null || token.isExpired()) {
                        String message = token == null ? "No access token" : "Access token expired";
                        callback.onCompleted(null, new GraphResponse(new GraphResponse.RequestError(message)));
                        return;
                    }
                    JSONObject profile = new JSONObject();
                    for (String field : parameters.getString("fields", "").split(",")) {
                        if (token.user.containsKey(field)) {
                            profile.put(field, String.valueOf(token.user.get(field)));
                        }
                    }
                    callback.onCompleted(profile, new GraphResponse(null));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
