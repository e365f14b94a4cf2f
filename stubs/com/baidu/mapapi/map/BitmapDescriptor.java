// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker or info-window image (a drawable id or a view).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /**
     * Frees nothing here, unlike the SDK's descriptor, which releases its bitmap.
     */
    public void recycle() {
    }
}
