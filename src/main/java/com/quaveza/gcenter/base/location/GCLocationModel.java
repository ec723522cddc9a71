/*
 * Holds a position's latitude, longitude and city, read through getters and set only through
 * Builder. Builder writes into one model and returns that same object from build.
 */
package com.quaveza.gcenter.base.location;

public class GCLocationModel {
    private double latitude;
    private double longitude;
    /**
     * Empty rather than null by default, though setCity(null) still stores null.
     */
    private String city = "";

    public static Builder newBuilder() {
        return new Builder();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public static class Builder {
        /**
         * build returns this same instance every time, so setters called after build change the
         * model already handed out.
         */
        private final GCLocationModel model = new GCLocationModel();

        public Builder setLatitude(double latitude) {
            model.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            model.longitude = longitude;
            return this;
        }

        public Builder setCity(String city) {
            model.city = city;
            return this;
        }

        public GCLocationModel build() {
            return model;
        }
    }
}
