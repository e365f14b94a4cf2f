/*
 * Narrows RouteOverlay to transit results. setRouteLine takes only a TransitRouteLine and passes
 * it to setRoute before drawing.
 */
package com.tortatix.dota2app.JewBox.netbar.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * Draws a route of the transit search.
 */
public class TransitRouteOverlay extends RouteOverlay {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setRouteLine(TransitRouteLine routeLine) {
        setRoute(routeLine);
    }
}
