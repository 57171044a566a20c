/*
 * Tests PlacesSdk's two location routes against Robolectric's location manager, with both the
 * network and GPS providers enabled. getLocation asks for location permission with code 1 and
 * answers from the last known fixes once the answer comes back. The system route listens for
 * updates, reports its first fix only and needs the permission granted beforehand. Results are
 * read as scripts on the cmmcb object.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class PlacesSdkTest {

    /**
     * Fine and then coarse location, the order the bridge is expected to request them in.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Activity activity;
    private ShadowLocationManager locations;
    private PlacesSdk places;

    @Before
    public void start() throws Exception {
        activity = Host.start();
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Both providers are on, so fixes from either one can be reported.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        places = PlacesSdk.getInstance();
    }

    private static Location fix(String provider, double latitude, double longitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void getLocationAsksPermissionThenReportsLikeliestPlace() {
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 3, 4, 500));
        // The network fix has a 500 m radius and the GPS fix 5 m; the expected report carries the
        // GPS coordinates.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.5, -2.25, 5));
        places.getLocation();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission request uses code 1, the code PlacesSdk acts on.
        assertEquals(1, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);

        Host.answerPermissions(activity, 1, true, LOCATION);
        assertEquals(Collections.singletonList("cmmcb.onLocationSuccess('{\"lat\":\"1.5\",\"long\":\"-2.25\",\"type\":\"gg.places\"}')"),
                Host.scripts());
    }

    @Test
    public void getLocationWithNoKnownLocationFailsAndDenialIsReported() {
        // A denial with code 1 is reported as onLocationDenied even though no request was made.
        Host.answerPermissions(activity, 1, false, LOCATION);
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        places.getLocation();
        // With permission granted and no last known fix, the answer ends in onLocationFail with an
        // empty message.
        Host.answerPermissions(activity, 1, true, LOCATION);
        assertEquals(Arrays.asList("cmmcb.onLocationDenied()", "cmmcb.onLocationFail('')"), Host.scripts());
    }

    @Test
    public void systemRouteReportsFirstFixOnlyAndNeedsPermissions() {
        places.requestSysLocation();
        // Without permission, the system route registers no listener.
        assertEquals(0, locations.getLocationUpdateListeners().size());

        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        // With permission granted and no last known fix, getLocation starts system listening here,
        // since the only script that follows is the sys.net fix.
        places.getLocation();
        Host.scripts();
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 10, 20, 50));
        Host.scripts();
        // This later GPS fix is ignored, because the system route reports only its first fix.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 11, 21, 5));
        assertEquals(Collections.singletonList("cmmcb.onLocationSuccess('{\"lat\":\"10.0\",\"long\":\"20.0\",\"type\":\"sys.net\"}')"),
                Host.scripts());

        // A new request listens again, and the next fix is reported as sys.gps.
        places.requestSysLocation();
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 11, 21, 5));
        assertEquals(2, Host.scripts().size());
        assertEquals("cmmcb.onLocationSuccess('{\"lat\":\"11.0\",\"long\":\"21.0\",\"type\":\"sys.gps\"}')", Host.scripts().get(1));
    }

    @Test
    public void stopSysLocationEndsReports() {
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        places.requestSysLocation();
        // Stopping right after the request means neither later fix is reported.
        places.stopSysLocation();
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 10, 20, 50));
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 11, 21, 5));
        assertEquals(Collections.emptyList(), Host.scripts());
    }
}
