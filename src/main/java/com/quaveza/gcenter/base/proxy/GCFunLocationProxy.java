/*
 * Keeps one process-wide cache of the last accepted location, which is read from preferences at
 * construction, refreshed by locate through a helper loaded by reflection, and exported by
 * createExtraBundle. The instance is created on the first get() through the holder class. locate
 * reports to the caller first; saveLoc then updates the in-memory model and the stored preferences
 * when the fix is accepted, so a later createExtraBundle sees the new fix.
 */
package com.quaveza.gcenter.base.proxy;

import android.content.Context;
import android.os.Bundle;

import com.jifen.framework.core.common.App;
import com.jifen.framework.core.utils.PreferenceUtil;
import com.jifen.framework.core.utils.b_2;
import com.quaveza.gcenter.base.interfaces.IBase2CallBack;
import com.quaveza.gcenter.base.location.GCLocationModel;
import com.quaveza.gcenter.base.location.ILocationHelper;
import com.quaveza.gcenter.sdk.entities.GCGpsEntity;
import com.quaveza.gcenter.sdk.interfaces.ILocationCallback;

public class GCFunLocationProxy
{
    private ILocationHelper locationHelper;
    private GCLocationModel locationModel = null;
    private long locTime = 0;

    private GCFunLocationProxy()
    {
        try
        {
            // If the class cannot be loaded or instantiated, locationHelper stays null, and every
            // locate call reports failure code 1.
            locationHelper = (ILocationHelper) Class.forName("com.quaveza.gcenter.location.GCLocationHelper").newInstance();
        }
        catch (Exception e)
        {
            System.out.println("locate not support");
        }
        try
        {
            double latitude = PreferenceUtil.b(App.a(), "key_latitude", Double.valueOf(0.00));
            double longitude = PreferenceUtil.b(App.a(), "key_longitude", Double.valueOf(0.00));
            String city = PreferenceUtil.b(App.a(), "key_location_city", "");
            // This is 0 when nothing was saved; otherwise it holds wall-clock millis written by
            // saveLoc.
            locTime = PreferenceUtil.b(App.a(), "key_location_time", 0L);
            locationModel = GCLocationModel.newBuilder()
                    .setLatitude(latitude)
                    .setLongitude(longitude)
                    .setCity(city)
                    .build();
        }
        catch (Exception e)
        {
            System.out.println("locate local read fail");
            // After any read failure the cache falls back to an empty model, so locationModel is
            // still set.
            locationModel = GCLocationModel.newBuilder().build();
        }
    }

    public void locate(Context context, ILocationCallback callback)
    {
        if (locationHelper == null)
        {
            if (callback != null) callback.failure(1, "locate not support");
            return;
        }

        locationHelper.locate(context, new IBase2CallBack<GCLocationModel>()
        {
            @Override
            public void success(int code, GCLocationModel innerModel)
            {
                // A null model from the helper is reported as failure code 0, the same code as a
                // helper failure.
                if (innerModel != null)
                {
                    if (callback != null) callback.success(GCGpsEntity.create(innerModel));
                    saveLoc(innerModel);
                }
                else
                {
                    if (callback != null) callback.failure(0, "locate failed with null");
                }
            }

            @Override
            public void failure(int code)
            {
                if (callback != null) callback.failure(0, "locate failed");
            }
        });
    }

    /**
     * The bundle reflects the latest accepted fix, or the stored one read at startup, with locTime
     * 0 if nothing was ever saved.
     */
    public Bundle createExtraBundle()
    {
        Bundle bundle = new Bundle();
        bundle.putDouble("key_latitude", locationModel.getLatitude());
        bundle.putDouble("key_longitude", locationModel.getLongitude());
        bundle.putString("key_location_city", locationModel.getCity());
        bundle.putLong("key_location_time", locTime);
        bundle.putString("dtu_id", b_2.a(App.a()));
        bundle.putInt("anti_spam_sdk_hit", PreferenceUtil.b(App.a(), "key_check_risk"));
        return bundle;
    }

    private void saveLoc(GCLocationModel innerModel)
    {
        // A fix with latitude or longitude exactly 0.0 is dropped, and the previous model and time
        // are kept.
        if (innerModel != null && innerModel.getLatitude() != 0.00 && innerModel.getLongitude() != 0.00)
        {
            locationModel = innerModel;
            locTime = System.currentTimeMillis();
            PreferenceUtil.a(App.a(), "key_latitude", Double.valueOf(innerModel.getLatitude()));
            PreferenceUtil.a(App.a(), "key_longitude", Double.valueOf(innerModel.getLongitude()));
            PreferenceUtil.a(App.a(), "key_location_city", innerModel.getCity());
            PreferenceUtil.a(App.a(), "key_location_time", locTime);
        }
    }

    private static class Inner
    {
        private static GCFunLocationProxy instance = new GCFunLocationProxy();
    }

    public static GCFunLocationProxy get()
    {
        return Inner.instance;
    }
}
