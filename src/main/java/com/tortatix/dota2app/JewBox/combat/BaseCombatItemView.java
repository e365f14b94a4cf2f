/*
 * Builds a reusable card holding a title bar and a list. The constructor inflates the card.
 * createView asks the subclass for its adapter and list view, lets it configure the list, attaches
 * the adapter and places the list in the scroll container. Callers then use setTitles and setData,
 * and call getRootView to add the card to a layout.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.widget.NoScrollListView;

import java.util.List;

public abstract class BaseCombatItemView<T> {

	protected Context context;

	protected View rootView;

	protected TextView topLeftText;

	protected TextView topRightText;

	protected TextView bottomRightText;

	protected FrameLayout scrollContainer;

	private BaseListAdapter adapter;

	protected ListView listView;

	/**
	 * createView runs inside this constructor, so subclass overrides of createAdapter,
	 * createListView and setupListView run before the subclass's own fields are initialised and
	 * must not rely on them.
	 */
	public BaseCombatItemView(Context context) {
		this.context = context;
		createView();
	}

	public View createView() {
		rootView = View.inflate(context, R.layout.layout_item_recentnews, null);
		topLeftText = (TextView) rootView.findViewById(R.id.tv_top_left);
		topRightText = (TextView) rootView.findViewById(R.id.tv_top_right);
		bottomRightText = (TextView) rootView
				.findViewById(R.id.tv_bottom_right);
		scrollContainer = (FrameLayout) rootView
				.findViewById(R.id.scroll_container);
		adapter = createAdapter();
		listView = createListView();
		// setupListView comes before setAdapter so header views are in place first, as
		// addHeaderView requires on older Android versions.
		setupListView(listView);
		listView.setAdapter(adapter);
		FrameLayout.LayoutParams params;
		// A NoScrollListView wraps its content height, while any other list fills the container.
		if (listView instanceof NoScrollListView) {
			params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
		}
		scrollContainer.addView(listView, params);
		return rootView;
	}

	public void setBottomRightClickListener(
			View.OnClickListener onBottomRightClick) {
		bottomRightText.setOnClickListener(onBottomRightClick);
	}

	protected abstract BaseListAdapter<T> createAdapter();

	protected void setupListView(ListView listView) {

	}

	public void setData(List<T> datas) {
		// A null list is ignored, so the previous items stay.
		if (datas != null) {
			adapter.setItems(datas);
		}
	}

	protected ListView createListView() {
		return (ListView) View.inflate(context, R.layout.item_noscroll_listview,
				null);
	}

	public void setTitles(String leftTitle, String rightTitle,
			String bottomRightTitle) {
		setTextOrHide(topLeftText, leftTitle);
		setTextOrHide(topRightText, rightTitle);
		// Unlike the two top titles, the bottom-right text becomes INVISIBLE rather than GONE when
		// null, so it keeps its space.
		setTextOrInvisible(bottomRightText, bottomRightTitle);
	}

	private void setTextOrHide(TextView textView, String text) {
		if (text == null) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	private void setTextOrInvisible(TextView textView, String text) {
		if (text == null) {
			textView.setVisibility(View.INVISIBLE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	public View getRootView() {
		return rootView;
	}

	public ListView getListView() {
		return listView;
	}

	public void hide() {
		rootView.setVisibility(View.GONE);
	}
}
