/*
 * Callback that receives a clicked list entry's bean together with the view that was tapped.
 */
package com.tortatix.dota2app.common.provider;

import android.view.View;

import com.tortatix.dota2app.news.bean.ListItemBean;

/**
 * list item 点击事件
 */
public interface ListItemClickListener {

  public void onItemClick(ListItemBean data, View view);
}
