/*
 * Stand-in for the places library's entry point (the places service is not rebuilt here).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public class Places {

    public static PlacesClient createClient(Context context) {
        return new PlacesClient(context);
    }
}
