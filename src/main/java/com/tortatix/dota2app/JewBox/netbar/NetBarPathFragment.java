/*
 * Shows a Baidu map route from the device's current location to a net bar passed in through the
 * fragment arguments. The user can switch between transit, driving and walking plans and step
 * through the chosen route's instructions. init wires the views, the map, the RoutePlanSearch and
 * the destination, then starts LocateManager, whose onLocated callback sets the start point and
 * issues a first transit search. Each search reports back through one of the onGet...RouteResult
 * methods, which draw an overlay, keep the first RouteLine and reset stepIndex so nodeClick can
 * walk its steps. The mode labels do nothing until a location has arrived.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.tortatix.dota2app.JewBox.bean.NetBarDetailBean;
import com.tortatix.dota2app.JewBox.netbar.map.DrivingRouteOverlay;
import com.tortatix.dota2app.JewBox.netbar.map.LocateManager;
import com.tortatix.dota2app.JewBox.netbar.map.RouteOverlay;
import com.tortatix.dota2app.JewBox.netbar.map.TransitRouteOverlay;
import com.tortatix.dota2app.JewBox.netbar.map.WalkingRouteOverlay;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseFragment;

/**
 * The fragment is its own click listener for the three mode labels and its own route-plan
 * listener, so every search started here reports to the onGet...RouteResult methods below.
 */
public class NetBarPathFragment extends BaseFragment implements OnClickListener, OnGetRoutePlanResultListener {


    /**
     * Fields marked with ViewId are filled by ViewInjector in init and are null before that call.
     */
    @ViewId(R.id.map_view)
    private MapView mapView;
    @ViewId(R.id.start_text)
    private TextView startText;
    @ViewId(R.id.end_text)
    private TextView endText;
    @ViewId(R.id.bus_text)
    private TextView busText;
    @ViewId(R.id.drive_text)
    private TextView driveText;
    @ViewId(R.id.walk_text)
    private TextView walkText;
    @ViewId(R.id.path_pre)
    private Button pathPrevButton;
    @ViewId(R.id.path_next)
    private Button pathNextButton;

    private Context context;

    /**
     * Taken from mapView in initMap; every clear, overlay and info window in this class goes
     * through it.
     */
    private BaiduMap baiduMap;
    private NetBarDetailBean netBarDetail;
    private String cafeName;
    private String address;
    /**
     * Parsed from the bean's coordinate strings in initNetBarLocation and combined into endLatLng.
     */
    private double latitude;
    private double longitude;

    /**
     * startLatLng stays null until the first location fix, and onClick checks it; endLatLng is set
     * once from the bean and is never changed.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    private LocateManager locateManager;
    /**
     * The latest fix from LocateManager; its city is required by every transit search.
     */
    private BDLocation location;

    /**
     * Stores the bean under the key that init reads back, so it must be called before init runs,
     * or the cast in init has no arguments to read. It returns this so it can be chained onto the
     * constructor.
     */
    public NetBarPathFragment withNetBarDetail(NetBarDetailBean netBarDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("net_bar_detail_bean", netBarDetail);
        setArguments(bundle);
        return this;
    }


    RoutePlanSearch routePlanSearch = null;
    /**
     * -1 means no step has been shown yet; each successful result resets it to -1 so the first
     * "next" tap shows step 0.
     */
    int stepIndex = -1;
    /**
     * Holds the first route line of the latest successful result, and onClick sets it to null when
     * a new search starts so nodeClick cannot step through a stale route.
     */
    RouteLine routeLine = null;

    RouteOverlay routeOverlay = null;
    boolean routeReady = false;

    @Override
    public void onFailRequest() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_bar_path;
    }

    @Override
    protected void init() {
        // Injection has to come first because every later step uses the injected views.
        ViewInjector.injectIfInstance(this, getView(), NetBarPathFragment.class);
        netBarDetail = (NetBarDetailBean) getArguments().getSerializable("net_bar_detail_bean");
        context = getActivity();
        // The loading view covers the map and stays up until the first route result or a failed
        // locate calls showContentView.
        getLoadingHelper().onCreateView(LayoutInflater.from(context), mapView);
        getLoadingHelper().showLoadingView();
        // The order matters: initMap must run before initNetBarLocation, which animates baiduMap;
        // initRouteSearch must run before startLocating, whose callback searches; initListeners
        // reads address, which initNetBarLocation sets.
        initTopBar();
        initMap();
        initRouteSearch();
        initNetBarLocation();
        startLocating();
        initListeners();
    }


    private void initListeners() {
        // The end label is filled here because address is only known after initNetBarLocation.
        endText.setText(getString(R.string.net_bar_end) + address);
        busText.setOnClickListener(this);
        driveText.setOnClickListener(this);
        walkText.setOnClickListener(this);

        // Both step buttons stay hidden until a route result makes them visible.
        pathPrevButton.setVisibility(View.INVISIBLE);
        pathNextButton.setVisibility(View.INVISIBLE);
        // Both buttons go to nodeClick, which tells them apart by view id.
        pathPrevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nodeClick(v);
            }
        });
        pathNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nodeClick(v);
            }
        });
    }

    private void initTopBar() {
        getTopView().setVisibility(View.VISIBLE);
        // The share handler is attached to the next image, which is set to GONE in this same
        // chain.
        getTopView().setTitleText(getString(R.string.net_bar_path_title))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.GONE)
                .setNextImageClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.getInstance(context).shareContent(
                                "http://app.example",
                                "http://app.example/images/share.jpg",
                                "发现一个很不错的DOTA2手机辅助软件「掌上助手」，软件下载：http://app.example",
                                "DOTA2er必备手机软件「掌上助手」",
                                "发现一个很不错的DOTA2手机辅助软件「掌上助手」，软件下载：http://app.example",
                                "发现一个很不错的DOTA2手机辅助软件「掌上助手」，软件下载：http://app.example"
                        );
                    }
                });


    }


    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showZoomControls(true);
    }

    private void initRouteSearch() {
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

    }

    private void initNetBarLocation() {
        cafeName = netBarDetail.getCafe_name();
        address = netBarDetail.getAddress_detail();

        // parseDouble throws if the bean's coordinate strings are null or not numeric, so the bean
        // has to carry both values.
        latitude = Double.parseDouble(netBarDetail.getLatitude());
        longitude = Double.parseDouble(netBarDetail.getLongitude());
        endLatLng = new LatLng(latitude, longitude);
        // 改变位置，定位缩放等级
        MapStatusUpdate update = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(endLatLng)
                        .zoom(18).build());
        // 改变地图状态
        baiduMap.animateMapStatus(update);

    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until onLocated has set both values, since every search needs
        // startLatLng and transit also needs the city.
        if (startLatLng == null || location == null) {
            return;
        }
        getLoadingHelper().showLoadingView();
        // Clearing routeLine and hiding the buttons turns stepping off until the new result
        // arrives, and baiduMap.clear drops the old overlay and info window.
        routeLine = null;
        pathPrevButton.setVisibility(View.INVISIBLE);
        pathNextButton.setVisibility(View.INVISIBLE);
        baiduMap.clear();
        PlanNode stNode = PlanNode.withLocation(startLatLng);
        PlanNode enNode = PlanNode.withLocation(endLatLng);
        switch (view.getId()) {
            case R.id.bus_text:
                routePlanSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(location.getCity()).to(enNode));
                // The chosen mode is shown in red and the other two in the unread colour;
                // onLocated does not change these colours for its first transit search.
                busText.setTextColor(getResources().getColor(R.color.red));
                driveText.setTextColor(getResources().getColor(R.color.text_title_no_read));
                walkText.setTextColor(getResources().getColor(R.color.text_title_no_read));
                break;
            case R.id.drive_text:
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
                busText.setTextColor(getResources().getColor(R.color.text_title_no_read));
                driveText.setTextColor(getResources().getColor(R.color.red));
                walkText.setTextColor(getResources().getColor(R.color.text_title_no_read));
                break;
            case R.id.walk_text:
                routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
                busText.setTextColor(getResources().getColor(R.color.text_title_no_read));
                driveText.setTextColor(getResources().getColor(R.color.text_title_no_read));
                walkText.setTextColor(getResources().getColor(R.color.red));
                break;
            default:
                break;
        }
    }

    /**
     * Creates the locator and starts it; the callbacks below drive the first search or end the
     * loading state.
     */
    public void startLocating() {
        locateManager = new LocateManager(context);
        locateManager.setLocationCallback(new LocateManager.LocationCallback() {

            @Override
            public void onLocated(BDLocation loc) {
                location = loc;

                // Each fix replaces the start point and clears the map, then starts a transit
                // search, the default mode.
                startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                baiduMap.clear();
                PlanNode stNode = PlanNode.withLocation(startLatLng);
                PlanNode enNode = PlanNode.withLocation(endLatLng);
                routePlanSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(location.getCity()).to(enNode));
                // The start label shows the address string from the fix, placed into the
                // net_bar_start format.
                String start = String.format(getString(R.string.net_bar_start), location.getAddrStr());
                startText.setText(start);
            }

            @Override
            public void onLocateFailed() {
                ToastManager.getInstance(context).showToast(getString(R.string.locate_fail),false);
                // After a failure startLatLng stays null, so the mode labels keep doing nothing
                // and only the content view is revealed.
                getLoadingHelper().showContentView();
            }
        });
        locateManager.start();
    }

    // Steps through the current route and shows the step's instructions at its entrance
    public void nodeClick(View v) {

        LatLng nodeLocation = null;
        String nodeTitle = null;
        Object step = null;

        // There is nothing to step through before a route result, or after onClick has cleared
        // routeLine for a new search.
        if (routeLine == null || routeLine.getAllStep() == null) {
            return;
        }

        // Before the first "next" tap, "previous" has no step to go back to.
        if (stepIndex == -1 && v.getId() == R.id.path_pre) {
            return;
        }

        // Index bounds, for example with 3 steps: "next" moves -1→0→1→2 and then stops at 2;
        // "previous" moves 2→1→0 and stops at 0.
        if (v.getId() == R.id.path_next) {
            if (stepIndex >= routeLine.getAllStep().size() - 1) {
                return;
            }
            stepIndex++;
        } else if (v.getId() == R.id.path_pre) {
            if (stepIndex <= 0) {
                return;
            }
            stepIndex--;

        }

        step = routeLine.getAllStep().get(stepIndex);
        // The step's type depends on which search produced the route; each of the three types
        // gives an entrance location and instructions.
        if (step instanceof DrivingRouteLine.DrivingStep) {
            nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
            nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
        } else if (step instanceof WalkingRouteLine.WalkingStep) {
            nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
            nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
        } else if (step instanceof TransitRouteLine.TransitStep) {
            nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
            nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
        }

        // A step without an entrance location or text is skipped, and stepIndex keeps its new
        // value.
        if (nodeLocation == null || nodeTitle == null) {
            return;
        }
        // Centres the map on the step without animation, then shows its instructions in a new
        // TextView at the entrance with a zero vertical offset.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
        infoText = new TextView(context);
        infoText.setBackgroundResource(R.drawable.netbar_marker_bg);
        infoText.setTextColor(Color.BLACK);
        infoText.setText(nodeTitle);
        InfoWindow iw = new InfoWindow(infoText, nodeLocation, 0);
        baiduMap.showInfoWindow(iw);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // Results can arrive after the activity is finishing or gone, and the views and getString
        // must not be touched then.
        if (isActivityGone()) {
            return;
        }
        // A null result and every error code show the "no route" toast.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastManager.getInstance(context).showToast(getString(R.string.net_bar_no_route),false);
        }
        // An ambiguous address returns before showContentView, so the loading view stays up.
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

            stepIndex = -1;
            pathPrevButton.setVisibility(View.VISIBLE);
            pathNextButton.setVisibility(View.VISIBLE);
            // Only the first route line is used, and the overlay becomes the marker click listener
            // so taps on its markers reach it.
            routeLine = walkingRouteResult.getRouteLines().get(0);
            WalkingRouteOverlay walkingOverlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(walkingOverlay);
            routeOverlay = walkingOverlay;
            walkingOverlay.setRouteLine(walkingRouteResult.getRouteLines().get(0));
            walkingOverlay.addToMap();
            walkingOverlay.zoomToSpan();
        }
        // Any other outcome, success or error, reveals the content.
        getLoadingHelper().showContentView();
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        if (isActivityGone()) {
            return;
        }
        if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastManager.getInstance(context).showToast(getString(R.string.net_bar_no_route),false);
        }
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        // Same flow as the walking result: reset stepIndex, show the buttons, draw only the first
        // route line and zoom the map to fit it.
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            stepIndex = -1;
            pathPrevButton.setVisibility(View.VISIBLE);
            pathNextButton.setVisibility(View.VISIBLE);
            routeLine = transitRouteResult.getRouteLines().get(0);
            TransitRouteOverlay transitOverlay = new TransitRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(transitOverlay);
            routeOverlay = transitOverlay;
            transitOverlay.setRouteLine(transitRouteResult.getRouteLines().get(0));
            transitOverlay.addToMap();
            transitOverlay.zoomToSpan();
        }
        getLoadingHelper().showContentView();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (isActivityGone()) {
            return;
        }
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastManager.getInstance(context).showToast(getString(R.string.net_bar_no_route),false);
        }
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        // Same flow as the other two results, using a driving overlay for the first route line.
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            stepIndex = -1;
            pathPrevButton.setVisibility(View.VISIBLE);
            pathNextButton.setVisibility(View.VISIBLE);

            routeLine = drivingRouteResult.getRouteLines().get(0);
            DrivingRouteOverlay drivingOverlay = new DrivingRouteOverlay(baiduMap);
            routeOverlay = drivingOverlay;
            baiduMap.setOnMarkerClickListener(drivingOverlay);
            drivingOverlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
            drivingOverlay.addToMap();
            drivingOverlay.zoomToSpan();
        }
        getLoadingHelper().showContentView();
    }

    /**
     * Guards every route callback, because searches finish asynchronously.
     */
    private boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Points to the TextView of the latest step info window, and each step shown replaces it with
     * a new one.
     */
    TextView infoText = null;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * Stops location updates so onLocated no longer fires, then releases the map view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locateManager != null) {
            locateManager.stop();
        }
        mapView.onDestroy();
    }

    /**
     * MapView needs the fragment's lifecycle passed on, so each override here forwards to it;
     * onResume also resets the share helper's state.
     */
    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.getInstance(getActivity()).resetSharing();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
