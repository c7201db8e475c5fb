// Baidu Map SDK stand-in (README).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/** A move ends at once; tap() plays a user's tap. */
public class BaiduMap {
    private static final double HALF_SPAN = 0.05; // degrees

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);
        void onMapStatusChangeStart(MapStatus mapStatus, int reason);
        void onMapStatusChange(MapStatus mapStatus);
        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public final List<Marker> markers = new ArrayList<>();
    public MapStatus mapStatus;
    public MyLocationData locationData;
    public boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;

    public UiSettings getUiSettings() { return new UiSettings(); }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { statusListener = listener; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    /**
     * Returns nothing here; the real addOverlay returns the added Overlay.
     */
    public void addOverlay(MarkerOptions options) { markers.add(new Marker(options)); }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng c = update.target;
        // Bounds are a fixed box 0.05 degrees each way around the target, not derived from zoom
        // and screen size as on the real map.
        mapStatus = new MapStatus(new LatLngBounds(new LatLng(c.latitude + HALF_SPAN, c.longitude + HALF_SPAN),
                new LatLng(c.latitude - HALF_SPAN, c.longitude - HALF_SPAN)));
        statusListener.onMapStatusChangeFinish(mapStatus);
    }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setMyLocationData(MyLocationData data) { locationData = data; }

    public void tap(LatLng position) {
        for (Marker marker : markers) {
            if (marker.getPosition().toString().equals(position.toString())) {
                markerClickListener.onMarkerClick(marker);
                return;
            }
        }
        mapClickListener.onMapClick(position);
    }
}
