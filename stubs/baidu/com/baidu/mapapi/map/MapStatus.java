// Baidu Map SDK stand-in (README).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final LatLngBounds bound;

    MapStatus(LatLngBounds bound) { this.bound = bound; }
}
