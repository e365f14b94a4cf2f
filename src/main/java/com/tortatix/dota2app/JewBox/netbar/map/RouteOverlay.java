/*
 * Turns the route a subclass set into overlay options, adds them to the map, and keeps the
 * overlays it gets back. Those kept overlays are what removeFromMap, zoomToSpan and onMarkerClick
 * work from. Call addToMap first: before that, or after removeFromMap, the list is empty, so
 * zooming does nothing and no tap is claimed.
 */
package com.tortatix.dota2app.JewBox.netbar.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.tortatix.dota2app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route on a BaiduMap: a marker at the start, the end and each step's entrance, and one
 * line through the steps' points. The subclasses take the route line of their kind of search.
 * As the map's marker-click listener it claims the taps on its own markers.
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap baiduMap;

    /**
     * This is null until a subclass calls setRoute, and while it is null getOverlayOptions returns
     * an empty list.
     */
    private RouteLine<? extends RouteStep> routeLine;

    private List<Overlay> overlays = new ArrayList<Overlay>();

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    protected void setRoute(RouteLine<? extends RouteStep> routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * Options come out in this order: the start marker, one marker per step entrance, the end
     * marker, then the line. For example, 3 steps with 4 way points each give up to 5 markers and
     * a 12-point line.
     */
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (routeLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        if (routeLine.getStarting() != null) {
            options.add(marker(routeLine.getStarting().getLocation()));
        }
        List<? extends RouteStep> steps = routeLine.getAllStep();
        // A null step list counts as no steps.
        for (int i = 0; steps != null && i < steps.size(); i++) {
            RouteStep step = steps.get(i);
            if (step.getEntrance() != null) {
                options.add(marker(step.getEntrance().getLocation()));
            }
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        if (routeLine.getTerminal() != null) {
            options.add(marker(routeLine.getTerminal().getLocation()));
        }
        // A line needs at least two points; with fewer, only the markers are drawn.
        if (points.size() >= 2) {
            // The colour is blue at alpha 178 of 255, about 70% opaque, with width 10.
            options.add(new PolylineOptions().points(points).color(Color.argb(178, 0, 78, 255)).width(10));
        }
        return options;
    }

    private OverlayOptions marker(LatLng position) {
        return new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.netbar_marker_icon));
    }

    public final void addToMap() {
        // Clearing first makes a repeated call replace the drawn route instead of stacking a
        // second copy.
        removeFromMap();
        for (OverlayOptions option : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Fits the map to the markers of the route.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only markers give the bounds, so the line's way points are not part of the fitted area.
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        LatLngBounds bounds = builder.build();
        // The map status changes only when the builder returned bounds.
        if (bounds != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns true only for markers this overlay added, which claims those taps; taps on any
        // other marker get false.
        return overlays.contains(marker);
    }
}
