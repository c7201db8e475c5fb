// Baidu Map SDK stand-in (README).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Does nothing here; the SDK's version must set up the map engine before any MapView is made.
     */
    public static void initialize(Context context) { }
}
