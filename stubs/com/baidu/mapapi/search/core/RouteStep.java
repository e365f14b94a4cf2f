// Stand-in for the Baidu search SDK's RouteStep: one leg of a route (entrance, exit, instructions, points, metres).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    private final RouteNode entrance;
    private final RouteNode exit;
    private final String instructions;
    private final List<LatLng> wayPoints;
    private final int distance;

    public RouteStep(RouteNode entrance, RouteNode exit, String instructions, List<LatLng> wayPoints, int distance) {
        this.entrance = entrance;
        this.exit = exit;
        this.instructions = instructions;
        this.wayPoints = wayPoints;
        this.distance = distance;
    }

    public RouteNode getEntrance() { return entrance; }
    public RouteNode getExit() { return exit; }
    public String getInstructions() { return instructions; }
    public List<LatLng> getWayPoints() { return wayPoints; }
    public int getDistance() { return distance; }
}
