/*
 * Base fragment that inflates a list layout, finds its ImgHeaderListView, and adds the header view
 * supplied by the subclass during init, with over-scroll turned off. Request failures are ignored.
 */
package com.tortatix.dota2app.person;

import android.view.View;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.widget.ImgHeaderListView;

public abstract class SimpleImgHeadFragment extends BaseFragment {
	private ImgHeaderListView headerList;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_head_list;
	}
	
	@Override
	protected void init() {
		headerList = (ImgHeaderListView) getView().findViewById(R.id.main_list);
		headerList.addHeaderView(createHeaderView());
		headerList.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	
	/**
	 * Called once from init, after the list is found; the returned view becomes the list's header.
	 */
	protected abstract View createHeaderView();
	
	public ImgHeaderListView getHeaderList() {
		return headerList;
	}
	
	@Override
	public void onFailRequest() {
		
	}
	
}
