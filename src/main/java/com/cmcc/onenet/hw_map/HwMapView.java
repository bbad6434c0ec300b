/*
 * Embeds an AMap map in a Flutter platform view and reports a position with its address back to
 * Dart over a method channel for each view instance. The constructor builds the map view, location
 * client and geocoder, then registers for application-wide activity and memory callbacks so the
 * map view follows the host activity's lifecycle. When the camera stops moving, its center goes
 * into the shared result map and a reverse-geocode query starts. The geocode callback adds adCode
 * and address to that same map and sends "onReGeoResult". Dart's "startLocating" and "cancel"
 * start and stop the location client, and each good fix recenters the camera and sends its own
 * "onReGeoResult".
 */
package com.cmcc.onenet.hw_map;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class HwMapView implements PlatformView, Application.ActivityLifecycleCallbacks, ComponentCallbacks, MethodChannel.MethodCallHandler,AMapLocationListener {

    private final TextureMapView mapView;
    private final MethodChannel methodChannel;
    private final Map<String, Object> params;
    private final Activity activity;
    private final GeocodeSearch mGeoSearch;
    private final AMap aMap;
    /**
     * Shared by the camera listener and the geocode callback: latitude and longitude are written
     * first, and adCode and address are added when the query returns. The map is reused across
     * moves, so each key holds its latest value.
     */
    private final Map<String, Object> result = new HashMap<>();
    private final AMapLocationClient aMapLocationClient;

    public HwMapView(final Activity activity, final BinaryMessenger messenger, final int id, final Map<String, Object> params) {
        mapView = new TextureMapView(activity);
        // A null bundle starts the map view fresh; onActivityCreated only restores state if the
        // host activity is created again after registration.
        mapView.onCreate(null);
        aMapLocationClient = new AMapLocationClient(activity);
        mGeoSearch = new GeocodeSearch(activity);
        aMap = mapView.getMap();
        this.activity = activity;
        // These callbacks arrive for every activity in the application, so each handler below
        // compares against the stored activity.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        activity.getApplication().registerComponentCallbacks(this);
        // The view id is appended to the name, so id 3 gives "hw_map3" and several views never
        // share a channel.
        methodChannel = new MethodChannel(messenger, "hw_map" + id);
        methodChannel.setMethodCallHandler(this);
        this.params = params;
        initMapView();
        initLocation();
    }

    private void initMapView() {
        // This sets the starting zoom; the newLatLng update used for fixes moves only the target,
        // so this zoom is kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // A missing or null "isEn" counts as Chinese; a value that is not a Boolean would throw a
        // ClassCastException here.
        Boolean isEn = (Boolean) params.get("isEn");
        //中文设置
        if (isEn != null && isEn) {
            aMap.setMapLanguage(AMap.ENGLISH);
        } else {
            aMap.setMapLanguage(AMap.CHINESE);
        }

        mGeoSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                // A null result or address sends nothing, so Dart gets no message for that move;
                // resultCode is not checked.
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    result.put("adCode", regeocodeAddress.getAdCode());
                    result.put("address", regeocodeAddress.getFormatAddress());
                    // Sent under the same method name as a location fix, so Dart handles both
                    // through one callback with the same four keys.
                    methodChannel.invokeMethod("onReGeoResult", result);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The center is stored before the asynchronous query, so the geocode callback
                // sends it together with the address.
                result.put("latitude", cameraPosition.target.latitude);
                result.put("longitude", cameraPosition.target.longitude);
                LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                // The query searches within a radius of 200 around the new center and gives its
                // coordinates as AMap coordinates.
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                mGeoSearch.getFromLocationAsyn(regeocodeQuery);
            }
        });

    }

    private void initLocation() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        Boolean isEn = (Boolean) params.get("isEn");
        //中文设置
        if (isEn != null && isEn) {
            // ServiceSettings is a process-wide singleton, so this language also applies to the
            // reverse-geocode searches made by mGeoSearch.
            ServiceSettings.getInstance().setLanguage("en");
            mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN);

        } else {
            ServiceSettings.getInstance().setLanguage("zh-CN");
            mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
        }
        aMapLocationClient.setLocationOption(mLocationOption);
        // Only the listener is attached here; no fixes arrive until Dart sends "startLocating".
        aMapLocationClient.setLocationListener(this);
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void dispose() {
        // The callbacks are unregistered before the map is destroyed, so later lifecycle events
        // cannot reach the destroyed map view.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        activity.getApplication().unregisterComponentCallbacks(this);
        methodChannel.setMethodCallHandler(null);
        mapView.onDestroy();
        aMapLocationClient.onDestroy();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Keeps events from other activities away from this map view.
        if (activity == this.activity) {
            mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity) {
            mapView.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            mapView.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (activity == this.activity) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        // This is forwarded without an activity check because component callbacks are not tied to
        // any one activity.
        mapView.onLowMemory();
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Both known methods reply success(null) at once, before any fix arrives; results come
        // back later through invokeMethod. Any other name gets notImplemented.
        switch (methodCall.method) {
            case "startLocating": {
                if (aMapLocationClient != null){
                    aMapLocationClient.startLocation();
                }
                result.success(null);
            }
            break;
            case "cancel":
                if (aMapLocationClient != null){
                    aMapLocationClient.stopLocation();
                }
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-zero error code marks a failed fix, which is dropped without telling Dart.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        // A fresh map is built for each fix, and its address comes from the location client rather
        // than from the geocoder.
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", aMapLocation.getLatitude());
        map.put("longitude", aMapLocation.getLongitude());
        map.put("adCode", aMapLocation.getAdCode());
        map.put("address", aMapLocation.getAddress());
        //更新地图视图并移动镜头
        aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
        //通知到dart回调
        methodChannel.invokeMethod("onReGeoResult", map);


    }
}
