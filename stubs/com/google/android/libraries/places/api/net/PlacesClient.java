/*
 * Stand-in for the places library's client (the places service is not rebuilt here): it finds the
 * current place from the device itself, one candidate for each location provider that has a last
 * known location, at that location, likelier the more accurate it is. With no known location the
 * task fails.
 */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.ArrayList;
import java.util.List;

public class PlacesClient {

    private final LocationManager locationManager;

    public PlacesClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        List<Location> known = new ArrayList<>();
        double totalWeight = 0;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                known.add(location);
                totalWeight += weight(location);
            }
        }
        if (known.isEmpty()) {
            return Tasks.forException(new IllegalStateException("No known location"));
        }
        List<PlaceLikelihood> likelihoods = new ArrayList<>();
        for (Location location : known) {
            Place place = new Place(new LatLng(location.getLatitude(), location.getLongitude()));
            likelihoods.add(new PlaceLikelihood(place, weight(location) / totalWeight));
        }
        return Tasks.forResult(new FindCurrentPlaceResponse(likelihoods));
    }

    /**
     * The smaller the location's accuracy radius in metres, the larger its weight.
     */
    private static double weight(Location location) {
        return 1.0 / (1.0 + location.getAccuracy());
    }
}
