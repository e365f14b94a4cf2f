// Stand-in for the Baidu search SDK's TransitRouteLine: a transit route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    public TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
        super(starting, terminal, steps);
    }

    public static class TransitStep extends RouteStep {
        public TransitStep(RouteNode entrance, RouteNode exit, String instructions, List<LatLng> wayPoints, int distance) {
            super(entrance, exit, instructions, wayPoints, distance);
        }
    }
}
