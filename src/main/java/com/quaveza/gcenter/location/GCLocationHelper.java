/*
 * First checks that either location permission is granted. GPS is then tried before network, and
 * the first enabled provider with a cached fix answers at once. When none has a fix, the first
 * enabled provider is asked for one update, delivered on the main looper. Each fix becomes a
 * GCLocationModel after a Geocoder lookup for the city. Failures come back as code 1 or 2.
 */
package com.quaveza.gcenter.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.quaveza.gcenter.base.interfaces.IBase2CallBack;
import com.quaveza.gcenter.base.location.GCLocationModel;
import com.quaveza.gcenter.base.location.ILocationHelper;

import java.util.List;

/**
 * Loaded by name by GCFunLocationProxy: the last known fix of the GPS or network provider, else
 * one single update from an enabled one, with the Geocoder's locality as the city.
 */
public class GCLocationHelper implements ILocationHelper {
    /**
     * Failure codes given to the callback: 1 when neither fine nor coarse permission is granted, 2
     * when neither provider is enabled.
     */
    private static final int NO_PERMISSION = 1;
    private static final int NO_PROVIDER = 2;

    @Override
    public void locate(Context context, IBase2CallBack<GCLocationModel> callBack) {
        // Either permission is enough; it fails only when both are refused.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callBack.failure(NO_PERMISSION);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // GPS is tried first, so a cached GPS fix wins even over a newer network one.
        for (String name : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!manager.isProviderEnabled(name)) continue;
            Location last = manager.getLastKnownLocation(name);
            if (last != null) {
                callBack.success(0, toModel(context, last));
                return;
            }
            // Keeps the first enabled provider that has no cached fix. Example: GPS on without a
            // fix and network on with one answers from network. With neither fix, the update is
            // requested from GPS.
            if (provider == null) provider = name;
        }
        if (provider == null) {
            callBack.failure(NO_PROVIDER);
            return;
        }
        // The main looper makes the update callback run on the main thread, even when locate was
        // called elsewhere. If no update ever arrives, the callback is never called.
        manager.requestSingleUpdate(provider, location -> callBack.success(0, toModel(context, location)),
                Looper.getMainLooper());
    }

    private GCLocationModel toModel(Context context, Location location) {
        String city = "";
        try {
            // A synchronous lookup on the calling thread, which for the single update is the main
            // thread.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only the first address is used. A missing locality leaves the city empty, not null.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // No geocoder answer: the fix is given without a city.
        }
        return GCLocationModel.newBuilder()
                .setLatitude(location.getLatitude())
                .setLongitude(location.getLongitude())
                .setCity(city)
                .build();
    }
}
