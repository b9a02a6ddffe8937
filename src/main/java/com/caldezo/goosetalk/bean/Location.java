/*
 * A serializable latitude and longitude pair stored as doubles; a value that was never set reads
 * as 0.0.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

public class Location implements Serializable {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
