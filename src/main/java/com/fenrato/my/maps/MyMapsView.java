/*
 * Embeds a Baidu map in a React Native view. initView inflates the map layout and wires three
 * listeners. Tapping a marker fills and shows a top info card, and tapping the map hides it. When
 * a pan or zoom ends, the center is sent to JS as an "onCenterChange" event. addOverlays turns a
 * JS array into FindBean records, skips those already seen, and adds one marker per new record
 * once its head photo has loaded through Glide; the marker's bundle later feeds the card.
 * location() gets one location fix and recenters on it, and the host forwards lifecycle calls to
 * mapPause, mapResume and mapDestroy.
 */
package com.fenrato.my.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.fenrato.my.maps.model.FindBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMapsView extends FrameLayout {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private TextView nick;
    private TextView time;
    private TextView quyu;
    private ImageView photo;
    private View topView;
    /**
     * Holds every record accepted by addOverlays across calls. contains() on it decides
     * duplicates, so it relies on FindBean's equals.
     */
    private List<FindBean> findList = new ArrayList<>();
    public MyMapsView(Context context) {
        super(context);
        initView(context);
    }

    public MyMapsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyMapsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context ctx){
        // The SDK is initialized with the application context before the layout holding the
        // MapView is inflated.
        SDKInitializer.initialize(ctx.getApplicationContext());
        View view = View.inflate(ctx, R.layout.layout_map, null);
        mMapView = view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapStatusChangeListener(statuslistener);
        mBaiduMap.setOnMarkerClickListener(markerlistener);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setOnMapClickListener(clickListener);
        topView = view.findViewById(R.id.topview);
        // On API 19 and above the card gets margins of 12, 3, 12 and 0 raw pixels. The cast
        // requires topView's parent to produce FrameLayout.LayoutParams.
        if (Build.VERSION.SDK_INT >= 19) {
            LayoutParams lp = (LayoutParams) topView.getLayoutParams();
            lp.setMargins(12, 3, 12, 0);
            topView.setLayoutParams(lp);
        }
        photo = topView.findViewById(R.id.imageView);
        nick = topView.findViewById(R.id.nick);
        time = topView.findViewById(R.id.time);
        quyu = topView.findViewById(R.id.quyu);
        addView(view);
    }

    BaiduMap.OnMapClickListener clickListener =  new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // A tap on empty map (not a marker) hides the info card.
            topView.setVisibility(GONE);
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {

        }
    };

    BaiduMap.OnMapStatusChangeListener statuslistener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Fires only when a gesture or animation ends, not during it. It sends the center of
            // the visible bounds.
            onReceiveNativeEvent(mapStatus.bound.getCenter().latitude, mapStatus.bound.getCenter().longitude);
        }
    };

    BaiduMap.OnMarkerClickListener markerlistener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle bundle = marker.getExtraInfo();
            // The stored value ends in "Z", so that letter is replaced with " UTC", which the
            // pattern's zone field can parse.
            SimpleDateFormat smt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
            // This default label stays if parsing fails, which includes a missing or empty
            // studyTime.
            String s = "2天前";
            try {
                Date studyTime = smt.parse(bundle.getString("studyTime","").replace("Z", " UTC"));
                long diff = new Date().getTime() - studyTime.getTime();
                // Tiers: under 1 h gives minutes, under 24 h gives hours, under 7 days gives days,
                // and anything older gives the date. Example: 5,400,000 ms (90 min) fails the
                // first test, passes the second, and toHours gives 1, so the label is "1小时前". For
                // 30 s, toMinutes is 0, so the label becomes "1分钟前". A future time gives a
                // negative diff, which also lands here and yields "1分钟前".
                if (diff < 1000 * 60 * 60) {
                    if (toMinutes(diff) > 0)
                        s = toMinutes(diff) + "分钟前";
                    else
                        s =  1 + "分钟前";
                } else if (diff < 1000 * 60 * 60 * 24) {
                    if (toHours(diff) > 0)
                        s = toHours(diff) + "小时前";
                    else
                        s =  1 + "小时前";
                } else if (diff < 1000 * 60 * 60 * 24 * 7) {
                    if (toDays(diff) > 0)
                        s = toDays(diff) + "天前";
                    else
                        s =  1 + "天前";
                } else {
                    // Dates a week or more old are shown as the calendar day, in the device's
                    // default time zone.
                    smt = new SimpleDateFormat("yyyy-MM-dd");
                    s = smt.format(studyTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            nick.setText(bundle.getString("nickName","昵称"));
            time.setText(s + "来学习过");
            quyu.setText(bundle.getString("district",""));
            topView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(bundle.getString("headurl")).into(photo);
            // Returning true marks the click as consumed.
            return true;
        }
    };

    /**
     * Returns a single random coordinate inside the box, rounded half-up to 6 decimals. type "Lon"
     * gives the longitude; any other value gives the latitude.
     */
    public String randomLonLat(double MinLon, double MaxLon, double MinLat,
                               double MaxLat,String type) {
        String lon, lat;
        // Both coordinates are drawn on every call. Two calls with different types therefore
        // return values from independent draws, not one point.
        BigDecimal db = new BigDecimal(Math.random() * (MaxLon - MinLon) + MinLon);
        lon = db.setScale(6, BigDecimal.ROUND_HALF_UP).toString();// 小数后6位;
        db = new BigDecimal(Math.random() * (MaxLat - MinLat) + MinLat);
        lat = db.setScale(6, BigDecimal.ROUND_HALF_UP).toString();
        if(type.equals("Lon")){
            return lon;
        }
        return lat;
    }

    /**
     * Works in two passes. The first converts and de-duplicates the incoming items. The second
     * starts an image load per new record, and each marker is added only in that load's callback.
     * Markers therefore appear in load-completion order, not array order.
     */
    public void addOverlays(ReadableArray data){
        List<FindBean> list = new ArrayList<>();
        for(int i=0;i<data.size();i++){
            ReadableMap item = data.getMap(i);
            FindBean bean = new FindBean();
            bean.setNickName(item.getString("nickName"));
            bean.setAddress(item.getString("address"));
            bean.setCity(item.getString("city"));
            bean.setDistrict(item.getString("district"));
            // The position is packed as a "lat,lon" string here and split apart again in the
            // second loop.
            bean.setGeo(item.getMap("geo").getDouble("latitude") + "," + item.getMap("geo").getDouble("longitude"));
            bean.setHeadurl(item.getMap("headphoto").getString("url"));
            bean.setProvince(item.getString("province"));
            // The JS key is "studytime". It is stored and later put into the bundle as
            // "studyTime".
            bean.setStudytime(item.getString("studytime"));
            bean.setCreatedAt(item.getString("createdAt"));
            bean.setUpdatedAt(item.getString("updatedAt"));
            bean.setObjectId(item.getString("objectId"));
            // A record enters findList before its photo loads. A later call skips it even if no
            // marker was ever drawn for it.
            if(!findList.contains(bean)){
                findList.add(bean);
                list.add(bean);
            }

        }
        for(int i=0;i<list.size();i++){
            final FindBean findBean = list.get(i);
            // For example, "39.9,116.4" gives lat "39.9" and lon "116.4".
            String s[] = findBean.getGeo().split(",");
            String lat = s[0];
            String lon = s[1];
            final LatLng position = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
            Glide.with(getContext().getApplicationContext()).load(findBean.getHeadurl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    View view = View.inflate(getContext(),R.layout.item_marker,null);
                    ImageView photo = view.findViewById(R.id.imageView);
                    photo.setImageBitmap(bitmap);
                    // The inflated marker layout, with the downloaded head photo, is rendered into
                    // the marker's icon.
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
                    // These keys must match those read in markerlistener's onMarkerClick.
                    Bundle bundle = new Bundle();
                    bundle.putString("nickName", findBean.getNickName());
                    bundle.putString("studyTime", findBean.getStudytime());
                    bundle.putString("headurl", findBean.getHeadurl());
                    bundle.putString("district", findBean.getDistrict());
                    MarkerOptions op = new MarkerOptions().position(position).icon(icon).extraInfo(bundle).perspective(false);
                    Log.e("addOverlay",op.toString());
                    mBaiduMap.addOverlay(op);
                }
            });
        }
    }

    /**
     * Each call creates and starts a new LocationClient.
     */
    public void location(){
        startLocation();
    }

    //开始定位
    private void startLocation() {
        Log.e("", "startLocation: =");
        mLocationClient = new LocationClient(getContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 0 asks for a single fix. The listener also stops the client after its
        // first callback.
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new MyLocationListener());
        mLocationClient.start();
    }

    /**
     * 实现百度地图的定位监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // mMapView is null after mapDestroy, so a late callback does nothing.
            if (bdLocation == null||mMapView==null) {
                return;
            }
            double lat = bdLocation.getLatitude();
            double lng = bdLocation.getLongitude();
            // Double.MIN_VALUE marks a missing coordinate. In that case fixed fallback coordinates
            // are used.
            if(lat == Double.MIN_VALUE || lng == Double.MIN_VALUE){
                lat = 39.915115;
                lng = 116.403874;
            }
            //实现定位自动降落到定位点
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            mBaiduMap.setMapStatus(update);
            mMapView.setLogoPosition(LogoPosition.logoPostionRightTop);//定位logo位置
            //通过LocationData设置定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    //定位精度
                    .accuracy(bdLocation.getRadius())
                    //定位方向
                    .direction(bdLocation.getDirection())
                    //百度纬度坐标
                    .latitude(lat)
                    //百度经度坐标
                    .longitude(lng)
                    .build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // Stops the client after one fix, so location() has to be called again to refresh.
            mLocationClient.stop();
        }
    }

    /**
     * The context must be a ReactContext, or the cast throws. The event is tagged with this view's
     * id, so JS delivers it to this view's onCenterChange handler.
     */
    public void onReceiveNativeEvent(double latitude,double longitude) {
        WritableMap event = Arguments.createMap();
        event.putDouble("latitude",latitude);
        event.putDouble("longitude",longitude);
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(),"onCenterChange",event);
    }

    /**
     * The host must forward lifecycle calls to these methods, because the MapView does not
     * observe them by itself.
     */
    public void mapPause(){
        if(mMapView!=null){
            mMapView.onPause();
        }
    }

    public void mapResume()
    {
        if(mMapView!=null){
            mMapView.onResume();
        }
    }

    /**
     * Setting mMapView to null makes later mapPause and mapResume calls, and pending location
     * callbacks, do nothing.
     */
    public void mapDestroy(){
        if(mLocationClient!=null){
            mLocationClient.stop();
        }
        if(mMapView!=null){
            mMapView.onDestroy();
            mMapView=null;
        }
    }

    /**
     * Each layout request also runs an immediate measure and layout at the current size, rather
     * than only waiting for the next layout pass.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        reLayout();
    }

    public void reLayout()
    {
        // Skipped until the view has a nonzero width and height.
        if(getWidth()>0&&getHeight()>0)
        {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            // The bounds are the view's current left and top plus padding, extended by its own
            // width and height.
            layout(getPaddingLeft() + getLeft(), getPaddingTop() + getTop(), getWidth() + getPaddingLeft() + getLeft(), getHeight() + getPaddingTop() + getTop());
        }
    }

    /**
     * These helpers truncate through integer division. For example, 119,999 ms gives 1 minute.
     */
    private long toSeconds(long millis) {
        return millis / 1000;
    }

    private long toMinutes(long millis) {
        return toSeconds(millis) / 60;
    }

    private long toHours(long millis) {
        return toMinutes(millis) / 60;
    }

    private long toDays(long millis) {
        return toHours(millis) / 24;
    }

    private long toMonths(long millis) {
        return toDays(millis) / 30;
    }

    private long toYears(long millis) {
        return toMonths(millis) / 365;
    }
}
