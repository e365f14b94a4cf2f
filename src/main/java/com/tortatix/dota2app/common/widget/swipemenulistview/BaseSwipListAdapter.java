/*
 * Lets subclasses turn off swiping row by row; by default every row can swipe.
 */
package com.tortatix.dota2app.common.widget.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }
}
