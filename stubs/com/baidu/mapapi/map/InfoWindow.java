// Stand-in for the Baidu map SDK's InfoWindow: a bubble (an image or a view) shown at a point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final BitmapDescriptor bitmap;
    private final View view;
    private final LatLng position;
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this(bitmap, null, position, yOffset, listener);
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(null, view, position, yOffset, null);
    }

    private InfoWindow(BitmapDescriptor bitmap, View view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The view shown: the one given, or the view a BitmapDescriptor was made from. */
    public View getView() {
        return view != null ? view : bitmap != null ? bitmap.view : null;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
