// Stand-in for the Baidu search SDK's WalkingRouteLine: a walking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class WalkingStep extends RouteStep {
        public WalkingStep(RouteNode entrance, RouteNode exit, String instructions, List<LatLng> wayPoints, int distance) {
            super(entrance, exit, instructions, wayPoints, distance);
        }
    }
}
