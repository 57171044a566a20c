/*
 * Stand-in for the places library's current-place request (the places service is not rebuilt
 * here).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public class FindCurrentPlaceRequest {

    /**
     * The stand-in knows one field, the coordinates, and always gives it.
     */
    public static FindCurrentPlaceRequest newInstance(List<Place.Field> placeFields) {
        return new FindCurrentPlaceRequest();
    }
}
