/*
 * Mutable coordinate pair in degrees; the constructor takes longitude before latitude.
 */
package com.zennoro.sdk.util;

import java.io.Serializable;

public class GeoPoint implements Serializable
{
    public double longitude;

    public double latitude;

    public GeoPoint(double lon, double lat)
    {
        this.longitude = lon;
        this.latitude = lat;
    }
}
