/*
 * Supplies a device location to the JavaScript layer through cmmcb callbacks, using one shared
 * instance and two independent routes. initSdk must run first: it creates placesClient, fetches
 * the LocationManager and builds a network listener and a GPS listener. requestCurrentPlace,
 * reached from onRequestPermissionsResult when request code 1 is granted, asks the Places client
 * for candidate places and reports the most likely one tagged "gg.places". requestSysLocation
 * registers the listeners for the enabled providers; the first listener to fire calls
 * stopSysLocation and reports tagged "sys.net" or "sys.gps". Every result is evaluated as script
 * on the GL thread.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PlacesSdk
{
    /**
     * Created on the first getInstance call and never cleared by this class.
     */
    private static PlacesSdk mInstance = null;
    /**
     * onRequestPermissionsResult ignores results carrying any other request code.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    private static String TAG = "PlacesSdk";

    /**
     * Null until initSdk. The permission checks and the LocationManager lookup both read it.
     */
    private Activity mActivity = null;

    /**
     * Created in initSdk; requestCurrentPlace uses it without a null check.
     */
    private PlacesClient placesClient = null;

    public static PlacesSdk getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new PlacesSdk();
        }
        return mInstance;
    }

    /**
     * Proceeds only when checkSelfPermission returns PERMISSION_GRANTED for both the fine and the
     * coarse permission. If either check fails, it returns without sending any script callback.
     */
    private void requestCurrentPlace()
    {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Asks only for the LAT_LNG field, which is the only place data read below.
            FindCurrentPlaceRequest request =
                    FindCurrentPlaceRequest.newInstance(Collections.singletonList(Place.Field.LAT_LNG));
            @SuppressLint("MissingPermission") Task<FindCurrentPlaceResponse> placeResponse = placesClient.findCurrentPlace(request);
            // On completion, the branch taken depends on task.isSuccessful(). The true branch reads
            // the response from task.getResult(), and the false branch reads a Throwable from
            // task.getException().
            placeResponse.addOnCompleteListener(new OnCompleteListener<FindCurrentPlaceResponse>() {
                @Override
                public void onComplete(Task<FindCurrentPlaceResponse> task) {
                    if (task.isSuccessful()) {
                        FindCurrentPlaceResponse response = task.getResult();
                        Place currentPlace = null;
                        // Starting from 0.0 with a strict greater-than means a candidate with
                        // likelihood 0 is never picked, and ties keep the earlier candidate. For
                        // example, likelihoods 0.2, 0.5, 0.5 select the second place.
                        double likelihoodMax = 0.0;
                        if (response == null) {
                            return;
                        }
                        for (PlaceLikelihood placeLikelihood : response.getPlaceLikelihoods()) {
                            Place place = placeLikelihood.getPlace();
                            double likelihood = placeLikelihood.getLikelihood();
                            if (likelihood > likelihoodMax) {
                                currentPlace = place;
                                likelihoodMax = likelihood;
                            }
                        }

                        // When no candidate exceeds 0 or the chosen place has no LatLng, the
                        // method returns silently and no fail callback is sent.
                        if (currentPlace == null || currentPlace.getLatLng() == null) {
                            return;
                        }

                        double latitude = currentPlace.getLatLng().latitude;
                        double longitude = currentPlace.getLatLng().longitude;
                        Log.i(TAG, "Latitude: " + latitude);
                        Log.i(TAG, "Longitude: " + longitude);

                        // The coordinates become strings through "" + double. For example, 12.5
                        // and -3.25 give {"lat":"12.5","long":"-3.25","type":"gg.places"}, which
                        // is then wrapped in single quotes inside the onLocationSuccess call.
                        String locationStr = String.format("{\"lat\":\"%s\",\"long\":\"%s\",\"type\":\"%s\"}", "" + latitude, "" + longitude, "gg.places");
                        final String script = String.format("cmmcb.onLocationSuccess('%s')", locationStr);
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        // A null Throwable ends the callback with no script call at all. Otherwise
                        // onLocationFail is called with an empty argument.
                        Throwable ex = task.getException();
                        if (ex == null) {
                            return;
                        }

                        Log.e(TAG, "Error: " + ex.getMessage());
                        final String script = String.format("cmmcb.onLocationFail('%s')", "");
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString(script);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Starts both routes: asks for the location permissions, whose grant runs requestCurrentPlace,
     * and posts requestSysLocation.
     */
    public void getLocation() {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        handler.post(requestSysLocationRunnable);
    }

    /**
     * Creates the client, the LocationManager and both listeners, but registers neither listener;
     * requestSysLocation does that. It must run before requestSysLocation, which dereferences
     * mActivity and locationManager without null checks.
     */
    public void initSdk(Activity activity)
    {
        Log.i(TAG, "initSdk");
        mActivity = activity;
        placesClient = Places.createClient(mActivity);


        locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

        net_locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removing both listeners before reporting means that, normally, one
                // requestSysLocation call produces a single report, from whichever provider
                // delivers a fix first.
                stopSysLocation();

                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Log.i(TAG, "Latitude: " + latitude);
                Log.i(TAG, "Longitude: " + longitude);

                // Same string layout as the Places route, but tagged "sys.net" so the script can
                // tell which source produced the fix.
                String locationStr = String.format("{\"lat\":\"%s\",\"long\":\"%s\",\"type\":\"%s\"}", "" + latitude, "" + longitude, "sys.net");
                final String script = String.format("cmmcb.onLocationSuccess('%s')", locationStr);
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxJavascriptJavaBridge.evalString(script);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        gps_locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Same stop-then-report order as the network listener, so a GPS fix also cancels
                // the pending network updates.
                stopSysLocation();

                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Log.i(TAG, "Latitude: " + latitude);
                Log.i(TAG, "Longitude: " + longitude);

                // Tagged "sys.gps" to mark a fix from the GPS provider.
                String locationStr = String.format("{\"lat\":\"%s\",\"long\":\"%s\",\"type\":\"%s\"}", "" + latitude, "" + longitude, "sys.gps");
                final String script = String.format("cmmcb.onLocationSuccess('%s')", locationStr);
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxJavascriptJavaBridge.evalString(script);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * Only grantResults[0] is checked. An empty array counts as a denial and triggers
     * onLocationDenied. On a grant, requestCurrentPlace runs, and it rechecks both permissions
     * itself.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCurrentPlace();
            }
            else
            {
                // Permission was denied; notify the script.
                Log.i(TAG, "permission denied");
                // String.format with no arguments just returns the literal call text.
                final String script = String.format("cmmcb.onLocationDenied()");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxJavascriptJavaBridge.evalString(script);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private LocationManager locationManager;
    private LocationListener net_locationListener;
    private LocationListener gps_locationListener;
    /**
     * Updates can arrive at most every 1000 ms, and a distance of 0 means any movement qualifies.
     * In practice, the first fix stops the updates anyway.
     */
    private final long minTime = 1000;
    private final float minDistance = 0;

    /**
     * Uses the looper of the thread that first calls getInstance, or the main looper if that
     * thread has none.
     */
    private final Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
    /**
     * Wraps requestSysLocation so that the call can be posted to handler.
     */
    private final Runnable requestSysLocationRunnable = new Runnable() {
        @Override
        public void run() {
            requestSysLocation();
        }
    };

    /**
     * Returns silently unless both checkSelfPermission checks return PERMISSION_GRANTED. With both providers
     * enabled, both listeners are registered and the first fix wins. With neither enabled, nothing
     * is registered and no callback ever comes.
     */
    public void requestSysLocation()
    {
        if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED )
        {
            return;
        }

        @SuppressLint("MissingPermission") boolean netEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (netEnabled) {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    minTime, minDistance, net_locationListener);
        }

        @SuppressLint("MissingPermission") boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    minTime, minDistance, gps_locationListener);
        }
    }

    /**
     * The null checks make this a no-op before initSdk. Both listeners are removed even when their
     * provider has been switched off since it was registered; removing one that is not registered
     * does nothing.
     */
    public void stopSysLocation()
    {
        if(locationManager != null && net_locationListener != null) {
            locationManager.removeUpdates(net_locationListener);
        }

        if(locationManager != null && gps_locationListener != null) {
            locationManager.removeUpdates(gps_locationListener);
        }

    }
}
