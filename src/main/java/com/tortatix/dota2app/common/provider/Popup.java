/*
 * Wraps a PopupWindow whose layout, view holder and show/hide behaviour all come from a
 * PopupDelegate. Building through create runs initialize, which inflates the delegate's layout,
 * fills the holder's annotated fields from that view, builds the window and finally lets the
 * delegate bind the holder. show, isShowing and hide then forward to the delegate with that
 * window.
 */
package com.tortatix.dota2app.common.provider;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewInjector;

public class Popup {

  protected Context context;

  protected PopupDelegate delegate;

  protected PopupWindow window;

  protected View contentView;

  protected BaseListAdapter.ViewHolder adapter;

  /**
   * Leaves the delegate, window and holder unset, so a subclass using it must assign the delegate
   * and call initialize itself.
   */
  protected Popup(Context context) {
    this.context = context;
  }

  protected Popup(Context context, PopupDelegate delegate) {
    this(context);
    this.delegate = delegate;
    initialize();
  }

  public static Popup create(Context context, PopupDelegate delegate) {
    return new Popup(context, delegate);
  }

  public void initialize() {
    contentView = View.inflate(context, delegate.getLayoutId(), null);
    adapter = delegate.getAdapter();
    ViewInjector.injectViews(adapter, contentView);
    // The last argument makes the window focusable; it spans the full width and wraps its
    // content's height.
    window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
      true);
    window.setContentView(contentView);
    window.setOutsideTouchable(true);
    window.setTouchable(true);
    // PopupWindow needs a background drawable for outside touches to dismiss it on older Android
    // releases.
    window.setBackgroundDrawable(new BitmapDrawable());
    window.setAnimationStyle(R.style.AnimationPreview);
    // Binding runs last, after the holder's fields have been injected and the window exists.
    delegate.bindAdapter(adapter);
  }

  public void show(View v) {
    delegate.showAt(v, window);
  }

  public boolean isShowing() {
    return delegate.isShowing(window);
  }

  public void hide() {
    if (isShowing()) {
      delegate.dismiss(window);
    }
  }
}
