// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status (made by MapStatusUpdateFactory).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final LatLngBounds bounds;
    private final Float zoom;

    MapStatusUpdate(MapStatus status, LatLng target, LatLngBounds bounds, Float zoom) {
        this.status = status;
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) return status;
        MapStatus.Builder b = new MapStatus.Builder(current);
        if (target != null) b.target(target);
        // Only recentres; the SDK's bounds update also changes zoom so the box fits.
        if (bounds != null) b.target(bounds.getCenter());
        if (zoom != null) b.zoom(zoom);
        return b.build();
    }
}
