/*
 * Narrows RouteOverlay to walking results. setRouteLine takes only a WalkingRouteLine and hands it
 * to setRoute for addToMap.
 */
package com.tortatix.dota2app.JewBox.netbar.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Draws a route of the walking search.
 */
public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setRouteLine(WalkingRouteLine routeLine) {
        setRoute(routeLine);
    }
}
