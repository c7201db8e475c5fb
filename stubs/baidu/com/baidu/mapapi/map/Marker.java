// Baidu Map SDK stand-in (README).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final MarkerOptions options;

    Marker(MarkerOptions options) { this.options = options; }

    public LatLng getPosition() { return options.position; }

    public BitmapDescriptor getIcon() { return options.icon; }

    public Bundle getExtraInfo() { return options.extraInfo; }
}
