/*
 * Public-field copy of a GCLocationModel for the game app. create copies latitude, longitude and
 * city, and a null model throws NullPointerException.
 */
package com.quaveza.gcenter.sdk.entities;

import com.quaveza.gcenter.base.location.GCLocationModel;

/** The device's position as the game app receives it. */
public class GCGpsEntity {
    public double latitude;
    public double longitude;
    public String city;

    public static GCGpsEntity create(GCLocationModel model) {
        GCGpsEntity entity = new GCGpsEntity();
        entity.latitude = model.getLatitude();
        entity.longitude = model.getLongitude();
        entity.city = model.getCity();
        return entity;
    }
}
