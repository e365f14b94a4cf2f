/*
 * Process-wide cache of Popup objects keyed by the delegate's layout id, so repeated requests for
 * one layout reuse the same window.
 */
package com.tortatix.dota2app.common.provider;

import android.content.Context;
import android.util.SparseArray;

/**
 * 弹出框管理类
 */
public class PopupManager {

  private static PopupManager instance;

  private Context context;

  private SparseArray<Popup> popups;

  private PopupManager(Context context) {
    this.context = context;
  }

  public SparseArray<Popup> getPopups() {
    if (popups == null) {
      popups = new SparseArray<Popup>();
    }
    return popups;
  }

  /**
   * Only the first context is kept, and every later call empties the cache, so popups from earlier
   * screens are dropped. The getPopups call makes sure the map exists before getPopup uses it.
   */
  public static synchronized PopupManager getInstance(Context context) {
    if (instance == null) {
      instance = new PopupManager(context);
    } else {
      instance.clear();
    }
    if (null == instance.getPopups()) {
      throw new NullPointerException("maps is null");
    }
    return instance;
  }

  /**
   * The key is the layout id alone, so a second delegate with an already cached layout id gets the
   * first delegate's Popup.
   */
  public Popup getPopup(PopupDelegate delegate) {
    if (popups.get(delegate.getLayoutId()) == null) {
      popups.put(delegate.getLayoutId(), Popup.create(context, delegate));
    }
    return popups.get(delegate.getLayoutId());
  }

  public void clear() {
    popups.clear();
  }
}
