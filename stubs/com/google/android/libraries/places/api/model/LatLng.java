/*
 * Stand-in for the coordinates that the places library gives a place (the places service is not
 * rebuilt here): b is the latitude and c the longitude.
 */
package com.google.android.libraries.places.api.model;

public class LatLng {

    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude) {
        this.b = latitude;
        this.c = longitude;
    }
}
