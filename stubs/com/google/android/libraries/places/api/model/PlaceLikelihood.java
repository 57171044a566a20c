/*
 * Stand-in for the places library's candidate place (the places service is not rebuilt here): a
 * place and how likely it is the current one.
 */
package com.google.android.libraries.places.api.model;

public class PlaceLikelihood {

    private final Place place;
    private final double likelihood;

    public PlaceLikelihood(Place place, double likelihood) {
        this.place = place;
        this.likelihood = likelihood;
    }

    public Place getPlace() {
        return place;
    }

    public double getLikelihood() {
        return likelihood;
    }
}
