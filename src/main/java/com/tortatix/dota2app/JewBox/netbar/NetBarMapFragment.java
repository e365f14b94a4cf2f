/*
 * Shows one net bar on a map: a marker and a label with its name at the bar's coordinates, the
 * camera animated there, and the name and address in text views. The bar comes as a
 * NetBarDetailBean argument set by withBean and read in init. init then sets up the top bar and
 * the map before drawing, so the map object exists when overlays are added. Two actions leave the
 * screen: route planning passes the same bean to NetBarPathActivity, and the map action hands a
 * geo URI to an installed map app. The fragment forwards its resume, pause and destroy callbacks
 * to MapView.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.tortatix.dota2app.JewBox.bean.NetBarDetailBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.base.BaseFragment;

/**
 * 网吧地图
 */
public class NetBarMapFragment extends BaseFragment implements View.OnClickListener {

    @ViewId(value = R.id.map_view)
    private MapView mapView;
    @ViewId(value = R.id.name_text)
    private TextView nameText;
    @ViewId(value = R.id.address_text)
    private TextView addressText;
    @ViewId(value = R.id.path_text)
    private TextView pathText;
    @ViewId(value = R.id.map_text)
    private TextView mapText;
    private Context context;
    private BaiduMap baiduMap;

    private double latitude;
    private double longitude;
    private String cafeName;
    private String addressDetail;
    private NetBarDetailBean netBar;

    /**
     * Stores the four values under the same keys that NetBarMapActivity.createIntent uses for its
     * extras.
     */
    public NetBarMapFragment withArguments(String name, String longitude,
                                           String latitude, String address) {
        Bundle args = new Bundle();
        args.putString("net_bar_name", name);
        args.putString("net_bar_longitude", longitude);
        args.putString("net_bar_latitude", latitude);
        args.putString("net_bar_address", address);
        setArguments(args);
        return this;
    }

    /**
     * Each call replaces the arguments bundle, so only the last bean set is kept.
     */
    public NetBarMapFragment withBean(NetBarDetailBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("net_bar_detail_bean", bean);
        setArguments(args);
        return this;
    }

    @Override
    public void onFailRequest() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_bar_map;
    }

    @Override
    protected void init() {
        // Views are injected first because each later step touches them.
        ViewInjector.injectIfInstance(this, getView(), NetBarMapFragment.class);
        netBar = (NetBarDetailBean) getArguments().getSerializable("net_bar_detail_bean");
        context = getActivity();
        setupTopBar();
        setupMap();

        showNetBar();
        bindListeners();
    }

    private void bindListeners() {
        pathText.setOnClickListener(this);
        mapText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.path_text:
                context.startActivity(NetBarPathActivity.createIntent(context, netBar));
                break;
            case R.id.map_text:
                try {
                    // Example: latitude 1.5, longitude 2.5 and name "X" give
                    // "geo:1.5,2.5?q=1.5,2.5(X)", with the name URI-encoded; both numbers come
                    // from showNetBar.
                    Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                            + "(" + Uri.encode(netBar.getCafe_name()) + ")");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastManager.getInstance(context).showToast(getString(R.string.net_bar_no_map_apks), false);
                }
                break;
        }
    }

    private void setupTopBar() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.net_bar_map_title))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener());
    }


    private void setupMap() {
        baiduMap = mapView.getMap();
        // 普通地图
        baiduMap.setMapType(1);
        mapView.showZoomControls(false);
    }

    private void showNetBar() {
        cafeName = netBar.getCafe_name();
        nameText.setText(cafeName);
        addressDetail = netBar.getAddress_detail();
        addressText.setText(addressDetail);
        // Double.parseDouble throws NumberFormatException on text that is not a number, and
        // NullPointerException on null.
        latitude = Double.parseDouble(netBar.getLatitude());
        longitude = Double.parseDouble(netBar.getLongitude());
        LatLng point = new LatLng(latitude, longitude);
        // markerIcon is created when the fragment is constructed, so it is ready here.
        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(markerIcon).zIndex(9).draggable(true);
        marker = (Marker) baiduMap.addOverlay(markerOptions);
        // The name label is a Button rendered into a bitmap for the info window, which is anchored
        // at the same point as the marker.
        Button btn = new Button(context);
        btn.setText(cafeName);
        btn.setBackgroundResource(R.drawable.netbar_marker_bg);
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(btn), point, -47, null);
        baiduMap.showInfoWindow(infoWindow);
        // Centres on the bar at zoom level 18 with an animation rather than a jump.
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18).build());
        baiduMap.animateMapStatus(update);
    }

    private InfoWindow infoWindow;

    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.netbar_marker_icon);
    private Marker marker;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Overlays are cleared before the map view itself is destroyed.
        clearMarker(null);
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public void clearMarker(View v) {
        // Removes every overlay on the map, including the info window, and drops the marker
        // reference.
        baiduMap.clear();
        marker = null;
    }
}
