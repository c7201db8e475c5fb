// Stand-in for the React Native host and its JNI bridge (README); example() is the README's start.
package com.fenrato.my.maps.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.facebook.react.bridge.*;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.*;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.fenrato.my.maps.MyMapsPackage;
import com.fenrato.my.maps.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ReactHost {
    /** Each event JS received: {React tag, name, map}. */
    public final List<Object[]> events = new ArrayList<>();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final ReactApplicationContext appContext = new ReactApplicationContext(activity);
    public final List<ViewManager> managers = new MyMapsPackage().createViewManagers(appContext);
    private final ThemedReactContext context;

    public ReactHost() {
        appContext.initializeWithInstance((CatalystInstance) bridge(CatalystInstance.class));
        context = new ThemedReactContext(appContext, activity);
    }

    private Object bridge(Class<?> type) {
        // Methods other than these return null, and receiveEvent only records its args, where a
        // real CatalystInstance runs JS over JNI.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getReactQueueConfiguration":
                    return bridge(ReactQueueConfiguration.class);
                case "isDestroyed":
                    return false;
                case "getJSModule":
                    return bridge(RCTEventEmitter.class);
                case "receiveEvent":
                    System.out.println("JS receives " + args[1] + " for tag " + args[0] + ": " + args[2]);
                    events.add(args);
            }
            return null;
        });
    }

    public ViewManager manager(String name) {
        return managers.stream().filter(manager -> manager.getName().equals(name)).findFirst().get();
    }

    public View createView(String name, int tag) {
        View view = manager(name).createView(context, null);
        view.setId(tag);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    public void setProp(String name, View view, String prop, String jsonArray) throws Exception {
        manager(name).updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(prop, fromJson(new JSONArray(jsonArray)))));
    }

    private static Object fromJson(Object json) throws Exception {
        List<Object> items = new ArrayList<>();
        if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                items.add(fromJson(((JSONArray) json).get(i)));
            }
            return JavaOnlyArray.from(items);
        }
        if (json instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                items.add(key);
                items.add(fromJson(((JSONObject) json).get(key)));
            }
            return JavaOnlyMap.of(items.toArray());
        }
        return json == JSONObject.NULL ? null : json;
    }

    public void sendCommand(String name, View view, String command) {
        manager(name).receiveCommand(view, (Integer) manager(name).getCommandsMap().get(command), null);
    }

    /** Runs the main looper, where Glide's loads end, until done or time is up. */
    public void idle(long millis, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Implements(Arguments.class)
    public static class ShadowArguments {
        @Implementation
        public static WritableMap createMap() {
            // Returns a Java-backed map, where React Native returns a native WritableNativeMap.
            return new JavaOnlyMap();
        }
    }

    @Implements(ReactBridge.class)
    public static class ShadowReactBridge {
        /**
         * Empty, so no JNI library loads, where React Native's ReactBridge loads it here.
         */
        @Implementation
        public static void staticInit() {
        }
    }

    @Test
    public void example() throws Exception {
        ShadowLog.stream = System.out;
        View map = createView("RCTMyMapsView", 3);
        createView("RCTPageView", 5);
        setProp("RCTMyMapsView", map, "data", new String(Files.readAllBytes(Paths.get(System.getProperty("data"))), "UTF-8"));
        MapView mapView = map.findViewById(R.id.bmapView);
        idle(5000, () -> false);
        System.out.println("markers placed: " + mapView.getMap().markers.size());
        appContext.onHostResume(activity);
        System.out.println("host resumed, map paused: " + mapView.paused);
        sendCommand("RCTMyMapsView", map, "location");
        appContext.onHostPause();
        System.out.println("host paused, map paused: " + mapView.paused);
    }
}
