/*
 * Click handler that behaves exactly like OnNewsListItemClick, passing each item straight to its
 * onItemClick.
 */
package com.tortatix.dota2app.news;

import android.content.Context;
import android.view.View;

import com.tortatix.dota2app.news.bean.ListItemBean;

public class OnGalleyItemClick extends OnNewsListItemClick {

    public OnGalleyItemClick(Context c) {
        super(c);
    }

    @Override
    public void onItemClick(ListItemBean item, View view) {
        super.onItemClick(item, view);
    }
}
