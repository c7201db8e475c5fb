// Baidu Map SDK stand-in (README).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    Bundle extraInfo;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }

    /**
     * Ignores the flag; the real option sets perspective drawing.
     */
    public MarkerOptions perspective(boolean perspective) { return this; }

    @Override
    public String toString() { return "Marker at " + position + " " + extraInfo; }
}
