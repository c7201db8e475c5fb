// Baidu Location SDK stand-in (README).
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private BDAbstractLocationListener listener;
    public boolean started;

    public LocationClient(Context context) { }

    public void setLocOption(LocationClientOption option) { }

    public void registerLocationListener(BDAbstractLocationListener listener) { this.listener = listener; }

    /** One fix: the property baidu.location ("lat,lng"), else Double.MIN_VALUE (none). */
    public void start() {
        started = true;
        String[] fix = System.getProperty("baidu.location", Double.MIN_VALUE + "," + Double.MIN_VALUE).split(",");
        // Calls the listener synchronously inside start(), while the real client delivers fixes
        // asynchronously.
        listener.onReceiveLocation(new BDLocation(Double.parseDouble(fix[0]), Double.parseDouble(fix[1])));
    }

    public void stop() { started = false; }
}
