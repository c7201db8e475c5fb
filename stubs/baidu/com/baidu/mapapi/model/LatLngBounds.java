// Baidu Map SDK stand-in (README).
package com.baidu.mapapi.model;

public class LatLngBounds {
    private final LatLng northeast;
    private final LatLng southwest;

    public LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
    }
}
