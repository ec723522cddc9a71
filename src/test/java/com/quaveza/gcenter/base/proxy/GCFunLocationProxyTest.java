/*
 * Runs GCFunLocationProxy against Robolectric's LocationManager with a shadowed Geocoder whose
 * locality the test sets, so each fix's city is chosen beforehand. Covers answering from a cached
 * GPS fix, which fix the extra bundle keeps, waiting for a single update, and the failure paths,
 * where code 0 is expected.
 */
package com.quaveza.gcenter.base.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.quaveza.gcenter.sdk.entities.GCGpsEntity;
import com.quaveza.gcenter.sdk.interfaces.ILocationCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GCFunLocationProxyTest.CityGeocoder.class)
public class GCFunLocationProxyTest {
    private Application app;
    private ShadowLocationManager locationManager;
    private GCGpsEntity located;
    /**
     * Starts at -1 so an assertion of 0 proves failure was actually called.
     */
    private int failureCode = -1;

    /** The device's geocoder, answering with one address in the given city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static so each test can set it before locate, whatever Geocoder instance is created.
         */
        static String city;

        /**
         * Replaces getFromLocation for every Geocoder in these tests. It ignores the coordinates
         * and max and always returns one address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    /**
     * Keeps only the last success entity and the last failure code, with no history.
     */
    private final ILocationCallback callback = new ILocationCallback() {
        @Override
        public void success(GCGpsEntity entity) {
            located = entity;
        }

        @Override
        public void failure(int code, String message) {
            failureCode = code;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        // Only fine permission is granted; coarse never is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With GPS enabled in setUp, each test starts where a cached GPS fix can answer.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Sets a cached GPS fix and the geocoder's city, clears located, then calls locate.
     */
    private void fix(double latitude, double longitude, String city) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        CityGeocoder.city = city;
        // Cleared so a previous entity cannot pass the next assertions. The asserts right after
        // locate rely on a cached fix being answered inside the call.
        located = null;
        GCFunLocationProxy.get().locate(app, callback);
    }

    @Test
    public void locateGivesTheDevicesFix() {
        fix(31.23, 121.47, "Shanghai");
        // A delta of 0 works because the coordinates are copied, not computed.
        assertEquals(31.23, located.latitude, 0);
        assertEquals(121.47, located.longitude, 0);
        assertEquals("Shanghai", located.city);
    }

    @Test
    public void extraBundleHoldsTheLatestValidFix() {
        fix(31.23, 121.47, "Shanghai");
        Bundle bundle = GCFunLocationProxy.get().createExtraBundle();
        assertEquals(31.23, bundle.getDouble("key_latitude"), 0);
        assertEquals(121.47, bundle.getDouble("key_longitude"), 0);
        assertEquals("Shanghai", bundle.getString("key_location_city"));
        // Only requires some positive time, not a particular value.
        assertTrue(bundle.getLong("key_location_time") > 0);

        fix(39.9, 116.4, "Beijing");
        // A fix at 0,0 with an empty city still reaches the callback.
        fix(0.0, 0.0, "");
        assertEquals(0.0, located.latitude, 0);
        bundle = GCFunLocationProxy.get().createExtraBundle();
        // The bundle still holds Beijing, so a zero position with no city is not taken as the
        // latest fix.
        assertEquals(39.9, bundle.getDouble("key_latitude"), 0);
        assertEquals("Beijing", bundle.getString("key_location_city"));
    }

    @Test
    public void locateWaitsForOneUpdateAndFailsWithoutProviderOrPermission() {
        // Network off and no cached GPS fix leave GPS as the only enabled provider without a fix,
        // so locate has to wait for an update.
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        CityGeocoder.city = "Hangzhou";
        GCFunLocationProxy.get().locate(app, callback);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.27);
        location.setLongitude(120.15);
        // Hands the location to the waiting single-update listener.
        locationManager.simulateLocation(location);
        // Runs the main-looper delivery before the city is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Hangzhou shows that the update path also goes through the geocoder.
        assertEquals("Hangzhou", located.city);

        // With both providers off, the expected failure code is 0.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        GCFunLocationProxy.get().locate(app, callback);
        assertEquals(0, failureCode);

        failureCode = -1;
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Denying fine leaves no location permission, since coarse was never granted.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GCFunLocationProxy.get().locate(app, callback);
        assertEquals(0, failureCode);
    }
}
