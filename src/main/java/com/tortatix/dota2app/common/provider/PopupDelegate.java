/*
 * Supplies what a Popup needs: the layout to inflate, the holder that receives its views, how to
 * show, hide and query the window, and how to fill the holder once views are injected.
 */
package com.tortatix.dota2app.common.provider;

import android.view.View;
import android.widget.PopupWindow;

import com.tortatix.dota2app.common.base.BaseListAdapter;

/**
 * 弹出框delegate接口
 */
public interface PopupDelegate {

  public int getLayoutId();

  public void showAt(View v, PopupWindow window);

  public void dismiss(PopupWindow window);

  public boolean isShowing(PopupWindow window);

  public BaseListAdapter.ViewHolder getAdapter();

  public void bindAdapter(BaseListAdapter.ViewHolder adapter);
}
