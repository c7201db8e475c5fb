// Baidu Map SDK stand-in (README).
package com.baidu.mapapi.map;

public enum LogoPosition {
    /**
     * Only one position here; the SDK's enum has several.
     */
    logoPostionRightTop
}
