/*
 * Puts full-size loading and retry layouts beside a content view and switches which one of the
 * three is visible. onCreateView must run first, on a content view that already has a parent
 * ViewGroup, because every show method relies on the views it inserts. Each show method sets the
 * visibility of the three views and records the result in state_show, which getState and
 * isShowLoading read. Taps on the retry image go to the listener passed to the constructor.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.network.Result;

/**
 * 在有网络请求时，全屏使用的load提示、重试提示帮助类
 * loading界面使用common_loading_layout，重试界面使用common_retry_layout
 * 使用时把contentView中的该帮助类通过onCreateView加载，使用showContentView、showLoadingView、
 * showRetryView、showRetryView(String) 切换各个状态界面
 */
public class LoadingHelper {
	public static enum LOADING_STATE {PARSE_FAIL, SUCCESS, NETWORK_ERROR, NO_RESULT, LOADING}

	/**
	 * Values kept in state_show: 0 content, 1 retry, 2 loading.
	 */
	public final int state_showLoading = 2;
	public final int state_showRetry = 1;
	public final int state_showContent = 0;

	private LinearLayout mLoadingLayout;
	private LinearLayout mRetryLayout;
	private TextView mRetryTextView;
	private ImageView mRetryImg;

	private View.OnClickListener mRetryClick;

	private View mContentView;

	private int state_show = state_showContent;

	public LoadingHelper(View.OnClickListener listener) {
		mRetryClick = listener;
	}

	public void onCreateView(LayoutInflater inflater, View contentView) {
		ViewGroup viewGroup = (ViewGroup) contentView.getParent();// contentView的父布局
		int contentViewIndex = viewGroup.indexOfChild(contentView);
		addViews(inflater, viewGroup, contentViewIndex);
	}

	/**
	 * 放在viewGroup的相应位置上，使用MATCH_PARENT铺满全屏
	 */
	private void addViews(LayoutInflater inflater, ViewGroup viewGroup, int index) {
		// Read before inserting: both layouts go in at the same index, so afterwards retry sits at
		// index, loading at index + 1 and the content at index + 2.
		mContentView = viewGroup.getChildAt(index);

		// 填充界面的宽高
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLoadingLayout = (LinearLayout) inflater.inflate(R.layout.common_loading_layout, null, false);
		viewGroup.addView(mLoadingLayout, index, params);
		mLoadingLayout.setVisibility(View.GONE);

		mRetryLayout = (LinearLayout) inflater.inflate(R.layout.common_retry_layout, null, false);
		mRetryTextView = (TextView) mRetryLayout.findViewById(R.id.common_retry_tv);
		mRetryImg = (ImageView) mRetryLayout.findViewById(R.id.common_retry_img);
		viewGroup.addView(mRetryLayout, index, params);
		mRetryLayout.setVisibility(View.GONE);

		mRetryImg.setOnClickListener(mRetryClick);
	}

	/**
	 * Reads the layout's real visibility rather than state_show.
	 */
	public boolean isRetryViewVisible() {
		return mRetryLayout.getVisibility() == View.VISIBLE;
	}

	public void showContentView() {
		// Does nothing when the content is already visible, since every other show method hides
		// the content when it shows another view.
		if (mContentView.getVisibility() != View.VISIBLE) {
			mContentView.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.GONE);
			mRetryLayout.setVisibility(View.GONE);
			state_show = state_showContent;
		}
	}

	public void showLoadingView() {
		mContentView.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.VISIBLE);
		mRetryLayout.setVisibility(View.GONE);
		state_show = state_showLoading;
	}

	public void showRetryView() {
		mRetryTextView.setText(R.string.task_retry);
		mContentView.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
		mRetryLayout.setVisibility(View.VISIBLE);
		state_show = state_showRetry;
	}
	
	public void showRetryView(String networkStatus) {
		mRetryTextView.setText(networkStatus);
		mContentView.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
		mRetryLayout.setVisibility(View.VISIBLE);
		state_show = state_showRetry;
	}

	@Deprecated
	public void showRetryView(int networkStatus) {
		// The int is passed to setText, so it is treated as a string resource id.
		mRetryTextView.setText(networkStatus);
		mContentView.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
		mRetryLayout.setVisibility(View.VISIBLE);
		state_show = state_showRetry;
	}

	/**
	 * 数据为空的时候显示重试界面和空数据提示
	 */
	public void showEmptyView(Context context) {
		showRetryView(context.getString(R.string.result_empty));
		state_show = state_showRetry;
	}

	/**
	 * 根据网络请求代码显示重试按钮
	 * @param context
	 * @param code
	 */
	public void showRetryView(Context context, int code) {
		// Turns the request code into a message through Result.getErrorTips, falling back to the
		// default retry tip.
		showRetryView(Result.getErrorTips(context, code, context.getString(R.string.result_error_default_retry_tips)));
		state_show = state_showRetry;
	}

	public int getState(){
		return state_show;
	}
	
	public boolean isShowLoading(){
		return state_show == state_showLoading; 
	}

	/**
	 * 将提示图片默认加载重试的切换成自定义的图片
	 * @param imageId
	 * @param networkStatus
	 */
	public void showRetryView(int imageId, String networkStatus) {
		// The custom image stays in place for later retry views, since no other method resets it.
		showRetryView(networkStatus);
		mRetryImg.setImageResource(imageId);
	}
}
