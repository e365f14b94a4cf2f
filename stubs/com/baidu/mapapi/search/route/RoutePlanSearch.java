// Stand-in for the Baidu search SDK's RoutePlanSearch. There is no route server: the answer is worked out from the two
// nodes given, one route of one step from the start to the end (straight-line metres), delivered on the main thread;
// a node without a location answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
        listener = l;
    }

    public void destroy() {
        listener = null;
    }

    public boolean drivingSearch(DrivingRoutePlanOption o) {
        final DrivingRouteResult r = new DrivingRouteResult();
        if (answerable(r, o.mFrom, o.mTo)) {
            RouteNode a = RouteNode.location(o.mFrom.getLocation()), b = RouteNode.location(o.mTo.getLocation());
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            steps.add(new DrivingRouteLine.DrivingStep(a, b, text("驾车", a, b), points(a, b), metres(a, b)));
            r.getRouteLines().add(new DrivingRouteLine(a, b, steps));
        }
        return post(new Runnable() {
            public void run() {
                listener.onGetDrivingRouteResult(r);
            }
        });
    }

    public boolean walkingSearch(WalkingRoutePlanOption o) {
        final WalkingRouteResult r = new WalkingRouteResult();
        if (answerable(r, o.mFrom, o.mTo)) {
            RouteNode a = RouteNode.location(o.mFrom.getLocation()), b = RouteNode.location(o.mTo.getLocation());
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            steps.add(new WalkingRouteLine.WalkingStep(a, b, text("步行", a, b), points(a, b), metres(a, b)));
            r.getRouteLines().add(new WalkingRouteLine(a, b, steps));
        }
        return post(new Runnable() {
            public void run() {
                listener.onGetWalkingRouteResult(r);
            }
        });
    }

    public boolean transitSearch(TransitRoutePlanOption o) {
        final TransitRouteResult r = new TransitRouteResult();
        // The option's city (mCityName) is never read here, while the SDK's transit search plans
        // its route within that city.
        if (answerable(r, o.mFrom, o.mTo)) {
            RouteNode a = RouteNode.location(o.mFrom.getLocation()), b = RouteNode.location(o.mTo.getLocation());
            List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
            steps.add(new TransitRouteLine.TransitStep(a, b, text("乘车", a, b), points(a, b), metres(a, b)));
            r.getRouteLines().add(new TransitRouteLine(a, b, steps));
        }
        return post(new Runnable() {
            public void run() {
                listener.onGetTransitRouteResult(r);
            }
        });
    }

    private static boolean answerable(SearchResult r, PlanNode from, PlanNode to) {
        // Only a missing node or location fails here, as RESULT_NOT_FOUND; the SDK's search can
        // also answer AMBIGUOUS_ROURE_ADDR or ST_EN_TOO_NEAR, which this stub never sets, so two
        // equal points give a zero-metre route.
        boolean ok = from != null && to != null && from.getLocation() != null && to.getLocation() != null;
        r.error = ok ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        return ok;
    }

    private boolean post(final Runnable deliver) {
        return main.post(new Runnable() {
            public void run() {
                if (listener != null) deliver.run();
            }
        });
    }

    private static List<LatLng> points(RouteNode a, RouteNode b) {
        return Arrays.asList(a.getLocation(), b.getLocation());
    }

    private static String text(String mode, RouteNode a, RouteNode b) {
        return mode + "前往终点，约" + metres(a, b) + "米";
    }

    /** Great-circle distance in metres. */
    private static int metres(RouteNode a, RouteNode b) {
        double la1 = Math.toRadians(a.getLocation().latitude), la2 = Math.toRadians(b.getLocation().latitude);
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLocation().longitude - a.getLocation().longitude);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
