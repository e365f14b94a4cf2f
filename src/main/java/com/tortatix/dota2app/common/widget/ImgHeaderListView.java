/*
 * Stretches a header's background image while the list is pulled down at its top, springs it back
 * on release, and asks a listener to refresh after a long enough pull. addHeaderView must receive
 * a header holding path_headimage, person_setting and person_message before any touch, setbgView
 * or executeNotificationStatusTask, because all of them use the views it looks up. ACTION_DOWN
 * records the image's size, ACTION_MOVE resizes it, ACTION_UP starts mScroller, and computeScroll
 * plays that animation frame by frame. isRefresh marks a long enough pull, and isRefreshing blocks
 * new refreshes until onRefreshFinish runs.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.LoginActivity;
import com.tortatix.dota2app.person.PersonDownLoader;
import com.tortatix.dota2app.person.SettingActivity;
import com.tortatix.dota2app.person.bean.StatusResponse;
import com.tortatix.dota2app.person.notification.NotificationListActivity;

public class ImgHeaderListView extends ListView {
	private boolean enablePullTorefresh = true;
	private OnRefreshListener mOnRefreshListener;
	private boolean isRefresh;
	private boolean isRefreshing;
	private ProgressBar progressBar;
	private View headView;
	float startX;
	float startY;
	/**
	 * Snapshots from ACTION_DOWN: top actually holds the image's bottom edge, and bgViewH is the
	 * height the release animation returns to.
	 */
	int left;
	int top;
	TouchTool tool;
	View bgView;
	/**
	 * True after ACTION_UP and false once a drag moves; computeScroll only replaces the image's
	 * layout params while it is true.
	 */
	boolean scrollerType;
	/**
	 * Both the most pixels the image may stretch past the header's bottom and the release
	 * animation's length in milliseconds.
	 */
	static final int len = 200;
	int iv1W;
	int rootW;
	int rootH;
	int bgViewH;


	public View getHeadView() {
		return headView;
	}

	public void setHeadView(View headView) {
		this.headView = headView;
	}

	public boolean isEnablePullTorefresh() {
		return enablePullTorefresh;
	}

	public void setEnablePullTorefresh(boolean enablePullTorefresh) {
		this.enablePullTorefresh = enablePullTorefresh;
	}

	private Scroller mScroller;
	public ImgHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	RedDotImage settingView;
	RedDotImage messageView;
	@Override
	public void addHeaderView(View v) {
		setHeadView(v);
		bgView = headView.findViewById(R.id.path_headimage);
		settingView = (RedDotImage) headView.findViewById(R.id.person_setting);
		messageView = (RedDotImage) headView.findViewById(R.id.person_message);
		settingView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getContext().startActivity(SettingActivity.newIntent(getContext()));
			}
		});
		
		settingView.setVisibility(View.VISIBLE);

		messageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AuthManager.getInstance(getContext()).isLoggedIn()) {
					getContext().startActivity(NotificationListActivity.createIntent(getContext()));
				} else {
					getContext().startActivity(LoginActivity.createIntent(getContext()));
				}
			}
		});

		if (ScreenUtils.shouldShowSettingRedDot(getContext())){
			settingView.setReddotShow(true);
		}

		super.addHeaderView(v);
	}	


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean result = false;
		// While the spring-back animation runs, or before a header is added, events skip the
		// stretch logic and go to the list's own touch handling.
		if (!mScroller.isFinished()) {
			result = super.onTouchEvent(event);
		} else if (headView == null) {
			result = super.onTouchEvent(event);
		} else {
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);

			headView.getTop();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.left = bgView.getLeft();
					this.top = bgView.getBottom();
					this.rootW = this.getWidth();
					this.rootH = this.getHeight();
					this.bgViewH = bgView.getHeight();
					this.startX = x;
					this.startY = y;
					tool = new TouchTool(bgView.getLeft(),
							bgView.getBottom(),
							bgView.getLeft(), bgView.getBottom() + len);
					break;
				case MotionEvent.ACTION_UP:
					scrollerType = true;
					// Animates y from the current bottom to the height saved at ACTION_DOWN over
					// len ms; a 360 px bottom with a 300 px start height scrolls by -60.
					mScroller.startScroll(bgView.getLeft(), bgView.getBottom(),
							0 - bgView.getLeft(), bgViewH - bgView.getBottom(), len);
					// isRefreshing is set even with pull-to-refresh disabled, and only
					// onRefreshFinish clears it, so at most one refresh starts per cycle.
					if (isRefresh && !isRefreshing) {
						isRefreshing = true;
						if (enablePullTorefresh) {
							refresh();
						}
						isRefresh = false;
					}
					this.invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					if (headView.isShown() && headView.getTop() >= 0) {
						if (tool != null) {
							// With a 300 px start bottom, a 150 px drag gives 300 + 150 / 2.5 =
							// 360, past the 350 threshold, so a refresh is marked if it stays
							// within len of the header's bottom.
							int moveY = tool.getScrollY(y - startY);
							if (moveY >= top + 50
									&& moveY <= headView.getBottom() + len) {
								isRefresh = true;
							}
							bgView.setLayoutParams(new RelativeLayout.LayoutParams(
									bgView.getWidth(), moveY));
						}
						scrollerType = false;
					}
					break;
			}

			result = super.dispatchTouchEvent(event);
		}
		return result;

	}


	private void refresh() {
		Log.e("refresh", "刷新");
		if (progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
		mOnRefreshListener.onPullDownRefresh();
	}
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			// Each frame lays the image out down to the scroller's y; layout params are also
			// replaced while y exceeds 200 so later layout passes keep that height.
			bgView.layout(0, 0, x + bgView.getWidth(), y);
			invalidate();
			if (!mScroller.isFinished() && scrollerType && y > 200) {
				bgView.setLayoutParams(new RelativeLayout.LayoutParams(bgView
					.getWidth(), y));
			}
		}
	}

	public void onRefreshFinish() {
		if (progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
		isRefreshing = false;
	}

	public static interface OnRefreshListener {
		public void onPullDownRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.mOnRefreshListener = onRefreshListener;
	}

	/**
	 * Damps the finger: each axis adds the drag distance divided by 2.5 to its start, so a 100 px
	 * drag moves the edge 40 px.
	 */
	public class TouchTool {
		private int startX;
		private int startY;
		private int endX;
		private int endY;

		public TouchTool(int startX, int startY, int endX, int endY) {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
		}

		public int getScrollX(float x) {
			return (int) (startX + x / 2.5F);
		}

		public int getScrollY(float y) {
			return (int) (startY + y / 2.5F);
		}
	}


    public void setbgView(){
		String back_cover=AppPrefs.getInstance().getString("back_cover");
		if(!TextUtils.isEmpty(back_cover)){
			ImageLoader2.displayImage(back_cover, (ImageView)bgView,getContext());
		}
    }

    /**
     * Asks for notifications newer than last_notification_time for the logged-in user; status 1
     * shows the message dot, any other status or an empty result hides it, and a failed request
     * leaves it as is.
     */
    public void executeNotificationStatusTask() {
		new RequestTask<>(getContext(), new RequestTask.RequestCallback<StatusResponse>() {
			@Override
			public Result<StatusResponse> onRequest() {
				return new PersonDownLoader(getContext()).getNewNotificationStatus(AuthManager.getInstance(getContext()).getUserName(),
						AppPrefs.getInstance().getString("last_notification_time"));
			}

			@Override
			public void onSuccess(Result<StatusResponse> result) {
				if (result!=null && result.getResult()!=null) {
					if (result.getResult().getStatus()==1) {
						messageView.setReddotShow(true);
					} else {
						messageView.setReddotShow(false);
					}
				} else {
					messageView.setReddotShow(false);
				}
			}

			@Override
			public void onFail(Result<StatusResponse> result) {

			}

			@Override
			public boolean onStartCallBack() {
				return false;
			}

			@Override
			public void onFinishCallBack() {

			}
		}).execute();
	}
}
