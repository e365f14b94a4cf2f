/*
 * Narrows RouteOverlay to driving results. setRouteLine accepts only a DrivingRouteLine and stores
 * it through setRoute, ready for addToMap.
 */
package com.tortatix.dota2app.JewBox.netbar.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Draws a route of the driving search.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        setRoute(routeLine);
    }
}
