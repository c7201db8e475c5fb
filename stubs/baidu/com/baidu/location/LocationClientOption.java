// Baidu Location SDK stand-in (README).
package com.baidu.location;

/**
 * Every option is ignored here; the SDK applies them to its location requests.
 */
public class LocationClientOption {
    public void setOpenGps(boolean openGps) { }

    public void setCoorType(String coorType) { }

    public void setScanSpan(int scanSpan) { }
}
