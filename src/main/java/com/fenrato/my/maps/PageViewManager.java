/*
 * Exposes PageView to React Native as "RCTPageView". React calls createViewInstance for each
 * element it mounts, and each call builds a new PageView on that context.
 */
package com.fenrato.my.maps;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class PageViewManager extends SimpleViewManager<PageView> {
    public static final String REACT_CLASS = "RCTPageView";
    @Override
    protected PageView createViewInstance(ThemedReactContext reactContext) {
        return new PageView(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
