/*
 * Robolectric tests drive the package through ReactHost. JUnit builds a new instance per test, so
 * each test has its own host, a map view with React tag 3, its BaiduMap, and a local HTTP server
 * that serves example/avatar.png for avatar loads. Tests send JSON as the data prop, idle the main
 * looper until markers appear, tap the map, and check card texts, events to JS, lifecycle flags
 * and command results.
 */
package com.fenrato.my.maps;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.*;
import com.baidu.mapapi.model.LatLng;
import com.fenrato.my.maps.host.ReactHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyMapsTest {
    private static final String MAP = "RCTMyMapsView";
    private final ReactHost host = new ReactHost();
    private final MyMapsView view = (MyMapsView) host.createView(MAP, 3);
    private final MapView mapView = view.findViewById(R.id.bmapView);
    private final BaiduMap map = mapView.getMap();
    /**
     * Port 0 lets the system choose a free port; sendData reads the bound one back to build avatar
     * URLs.
     */
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    public MyMapsTest() throws Exception {
        byte[] avatar = Files.readAllBytes(Paths.get("example/avatar.png"));
        server.createContext("/avatar.png", exchange -> {
            // Any path outside /avatar.png, such as /none, gets the server's 404 instead.
            exchange.sendResponseHeaders(200, avatar.length);
            exchange.getResponseBody().write(avatar);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** An item per latitude, the first with fields; no avatar below 0. */
    private void sendData(int markers, String fields, int... latitudes) throws Exception {
        // Example: sendData(1, "", 39, -1) sends objectIds 39 and -1, the second pointing at
        // /none, and expects one marker, so an item whose avatar fails to load adds none.
        String data = "";
        for (int lat : latitudes) {
            // data.isEmpty() holds only for the first item, so fields, which must start with a
            // comma, go on that item alone.
            data += ",{objectId: '" + lat + "', geo: {latitude: " + lat + ", longitude: 116.4}, headphoto: {url: 'http://127.0.0.1:"
                    + server.getAddress().getPort() + (lat < 0 ? "/none'}" : "/avatar.png'}") + (data.isEmpty() ? fields : "") + "}";
        }
        // substring(1) drops the leading comma; with no latitudes it throws.
        host.setProp(MAP, view, "data", "[" + data.substring(1) + "]");
        // Waits up to 5 s for the count, then 300 ms more so that a surplus marker fails the
        // check.
        host.idle(5000, () -> map.markers.size() >= markers);
        host.idle(300, () -> false);
        assertEquals(markers, map.markers.size());
    }

    /**
     * BaiduMap.tap matches markers by printed position, so lat must equal a sent latitude to hit
     * one; other values count as map taps.
     */
    private String tap(int lat) {
        map.tap(new LatLng(lat, 116.4));
        return ((TextView) view.findViewById(R.id.nick)).getText() + "|" + ((TextView) view.findViewById(R.id.time)).getText() + "|"
                + ((TextView) view.findViewById(R.id.quyu)).getText();
    }

    /**
     * Gives the ISO-8601 UTC time millis before now, the form the tests send as studytime.
     */
    private static String ago(long millis) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(System.currentTimeMillis() - millis);
    }

    private void assertLastEvent(String event) {
        assertEquals("[3, onCenterChange, " + event + "]", Arrays.toString(host.events.get(host.events.size() - 1)));
    }

    @Test
    public void packageHandsBothManagersToTheHost() {
        assertEquals(2, host.managers.size());
        assertEquals(MAP, host.managers.get(0).getName());
        assertEquals("RCTPageView", host.managers.get(1).getName());
    }

    @Test
    public void pageViewHolds6000PagesAndShowsTheCurrentOne() throws Exception {
        ViewPager pager = (ViewPager) host.createView("RCTPageView", 5);
        assertEquals(6000, pager.getAdapter().getCount());
        pager.setCurrentItem(5999);
        host.idle(100, () -> false);
        assertEquals(pager.getScrollX(), pager.getChildAt(1).getLeft());
        assertEquals("xxxxxxxxxxxxxxxxxxxxx5999", ((TextView) pager.getChildAt(1)).getText());
    }

    @Test
    public void mapViewHoldsTheBaiduMapWithTheCardHidden() {
        assertTrue(map.myLocationEnabled);
        assertEquals(View.GONE, view.findViewById(R.id.topview).getVisibility());
    }

    @Test
    public void dataPropPutsAnAvatarMarkerPerNewItem() throws Exception {
        sendData(1, "", 39, -1);
        assertEquals("39.0,116.4", map.markers.get(0).getPosition().toString());
        // The icon is item_marker showing the avatar's blue.
        assertEquals(0xFF1E88E5, map.markers.get(0).getIcon().bitmap.getPixel(20, 20));
        // Only 37 is new, so the count goes to two, not three.
        sendData(2, "", 39, 37);
    }

    @Test
    public void tapOnAMarkerShowsTheCardAndTapOnTheMapHidesIt() throws Exception {
        sendData(1, ", nickName: 'Li', district: '东城区', studytime: '" + ago(5 * 60000) + "'", 39);
        assertEquals("Li|5分钟前来学习过|东城区", tap(39));
        assertEquals(View.VISIBLE, view.findViewById(R.id.topview).getVisibility());
        ImageView photo = view.findViewById(R.id.imageView);
        // The avatar loads asynchronously, so the looper runs until the image view has a drawable.
        host.idle(5000, () -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
        // Latitude 30 has no marker, so the map click listener gets the tap.
        tap(30);
        assertEquals(View.GONE, view.findViewById(R.id.topview).getVisibility());
    }

    @Test
    public void cardAgeAndNameFollowTheirRules() throws Exception {
        // Each round adds one item at latitude i, so the count is i+1: 30 s shows as 1分钟前, 90 min
        // as 1小时前, 3 days as 3天前 and 10 days as a yyyy-MM-dd date; with no nickName the card shows
        // 昵称 and no district.
        long[] agos = {30000, 90 * 60000, 3 * 86400000L, 10 * 86400000L};
        String[] ages = {"1分钟前", "1小时前", "3天前", String.format("%tF", System.currentTimeMillis() - agos[3])};
        for (int i = 0; i < ages.length; i++) {
            sendData(i + 1, ", studytime: '" + ago(agos[i]) + "'", i);
            assertEquals("昵称|" + ages[i] + "来学习过|", tap(i));
        }
        // An unparseable studytime on new items 4 and 5 shows as 2天前 on both, which brings the
        // count to six.
        sendData(6, ", studytime: 'yesterday'", 4, 5);
        assertEquals("昵称|2天前来学习过|", tap(4));
        assertEquals("昵称|2天前来学习过|", tap(5));
    }

    @Test
    public void panEndSendsOnCenterChangeToJs() {
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.5, 120.25)));
        assertLastEvent("{latitude=30.5, longitude=120.25}");
        assertEquals("{onCenterChange={registrationName=onCenterChange}}", host.manager(MAP).getExportedCustomDirectEventTypeConstants().toString());
    }

    @Test
    public void locationCommandCentresOnTheFixOrElseOnBeijing() throws Exception {
        // The location client reads this property as its single fix.
        System.setProperty("baidu.location", "31.2304,121.4737");
        host.sendCommand(MAP, view, "location");
        assertLastEvent("{latitude=31.2304, longitude=121.4737}");
        assertEquals(121.4737, map.locationData.longitude, 0);
        assertEquals(LogoPosition.logoPostionRightTop, mapView.logoPosition);
        Field client = MyMapsView.class.getDeclaredField("mLocationClient");
        client.setAccessible(true);
        // started is false, so stop() ran after the fix.
        assertFalse(((LocationClient) client.get(view)).started);
        System.clearProperty("baidu.location");
        // Without the property the fix is Double.MIN_VALUE for both coordinates, and the view
        // centres on its fixed fallback point.
        host.sendCommand(MAP, view, "location");
        assertLastEvent("{latitude=39.915115, longitude=116.403874}");
        assertEquals(39.915115, map.locationData.latitude, 0);
    }

    @Test
    public void lifecycleReachesTheMapView() {
        host.appContext.onHostPause();
        assertTrue(mapView.paused);
        host.appContext.onHostResume(host.activity);
        assertFalse(mapView.paused);
        host.manager(MAP).onDropViewInstance(view);
        assertTrue(mapView.destroyed);
    }

    @Test
    public void requestLayoutLaysTheChildrenOutAtOnce() {
        view.layout(0, 0, 300, 200);
        view.requestLayout();
        assertEquals(300, mapView.getWidth());
        assertEquals(200, mapView.getHeight());
    }

    @Test
    public void randomLonLatStaysInItsBoxWithSixDecimals() {
        // The regex accepts six-decimal values from 116.100000 to 116.199999, or exactly
        // 116.200000.
        assertTrue(view.randomLonLat(116.1, 116.2, 39.8, 39.9, "Lon").matches("116\\.1\\d{5}|116\\.200000"));
        assertTrue(view.randomLonLat(116.1, 116.2, 39.8, 39.9, "Lat").matches("39\\.8\\d{5}|39\\.900000"));
    }
}
