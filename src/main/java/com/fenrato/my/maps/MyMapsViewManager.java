/*
 * Exposes MyMapsView to React Native as RCTMyMapsView. Each view's map follows the host's resume,
 * pause and destroy. The data prop hands the item array to addOverlays, and the single command,
 * location, calls the view's location(). onCenterChange is declared as a direct event that JS can
 * subscribe to.
 */
package com.fenrato.my.maps;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class MyMapsViewManager extends SimpleViewManager<MyMapsView> {
    public static final String REACT_CLASS = "RCTMyMapsView";
    public static final int COMMAND_LOCATION = 1;

    @Override
    protected MyMapsView createViewInstance(ThemedReactContext reactContext) {
        final MyMapsView view = new MyMapsView(reactContext);
        // A listener per view captures that view, so host lifecycle changes reach every map
        // created here.
        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() { view.mapResume(); }

            @Override
            public void onHostPause() { view.mapPause(); }

            @Override
            public void onHostDestroy() { view.mapDestroy(); }
        });
        return view;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onDropViewInstance(MyMapsView view) {
        // Called when React removes the view, which can come before any host destroy.
        view.mapDestroy();
    }

    @ReactProp(name = "data")
    public void setData(MyMapsView view, ReadableArray data) {
        view.addOverlays(data);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("location", COMMAND_LOCATION);
    }

    @Override
    public void receiveCommand(MyMapsView root, int commandId, ReadableArray args) {
        // Any other id is ignored, and args are never read.
        if (commandId == COMMAND_LOCATION) {
            root.location();
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of("onCenterChange", MapBuilder.of("registrationName", "onCenterChange"));
    }
}
