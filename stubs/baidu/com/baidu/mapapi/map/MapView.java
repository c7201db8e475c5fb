// Baidu Map SDK stand-in (README).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    public boolean paused, destroyed;
    public LogoPosition logoPosition;

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public BaiduMap getMap() { return map; }

    /**
     * These only set flags; the real view pauses, resumes or frees its rendering.
     */
    public void onPause() { paused = true; }

    public void onResume() { paused = false; }

    public void onDestroy() { destroyed = true; }

    public void setLogoPosition(LogoPosition position) { logoPosition = position; }
}
