/*
 * Both methods treat the earth as a sphere with the equatorial radius. getAngle computes the
 * initial great-circle bearing with atan2. getDistance uses the haversine form, which stays
 * accurate over short distances.
 */
package com.caldezo.goosetalk.util;

public class LocationUtil {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Direction from point 1 to point 2 in degrees, 0 to 360, measured from north counter-clockwise
     * (west is 90, east 270); GTARView mirrors it into a compass bearing that matches the
     * orientation sensor's azimuth. The same point gives 0.
     */
    public static float getAngle(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(radLat2);
        double x = Math.cos(radLat1) * Math.sin(radLat2) - Math.sin(radLat1) * Math.cos(radLat2) * Math.cos(dLng);
        // Clockwise bearing from north.
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        // Mirrors clockwise into counter-clockwise. A bearing of 90 becomes 270, and 0 becomes 360
        // then 0 through the remainder.
        return (float) ((360 - bearing) % 360);
    }

    /**
     * Great-circle distance between two points in metres.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // The central angle in radians times the radius gives metres.
        return s * EARTH_RADIUS;
    }
}
