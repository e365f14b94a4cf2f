/*
 * Callback receiving a category id and the filter name chosen in it.
 */
package com.tortatix.dota2app.video.live;

public interface FilterSelectListener {
    public void onFilterSelected(int filterId, String filterName);
}
