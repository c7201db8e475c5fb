// Baidu Map SDK stand-in (README).
package com.baidu.mapapi.map;

public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) { }
}
