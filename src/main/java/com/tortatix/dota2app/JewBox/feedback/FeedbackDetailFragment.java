/*
 * Shows one feedback post with its author, text, photos, like and comment counts and hot comments,
 * and lets the user like, comment on, delete or report it. init reads the ids stored by
 * withArguments, sets up the top bar and views, and then calls loadDetail, whose RequestTask
 * result goes to bindDetail. bindDetail fills the views and, through setupCommentHelper, hands the
 * post to HotCommentView and ClickLikeHelper. Delete, report and like each run their own
 * RequestTask and share one lazily built LoadingDialog. Delete, like and comment outcomes post
 * REFRESH_FEEDBACK_LIST so list screens reload, and a REFRESH_OPERATE_COMMENT event quietly
 * reloads this post.
 */
package com.tortatix.dota2app.JewBox.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.JewBox.JewBoxDownloader;
import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackDetail;
import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackSummary;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.comment.ClickLikeHelper;
import com.tortatix.dota2app.comment.HotCommentView;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.DeviceInfoUtil;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.common.widget.NoScrollGridView;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.FullImageActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;

import de.greenrobot.event.EventBus;

public class FeedbackDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set to the hosting activity in init; the requests, toasts and dialogs below all use it, so
	 * they depend on init having run.
	 */
	private Context context;
	/**
	 * Both ids come from the arguments bundle under "id" and "comment_id". feedbackId keys every
	 * server call, and commentId goes to HotCommentView and into the FeedbackSummary.
	 */
	private String feedbackId;
	private String commentId;
	private FeedbackDetailPhotoAdapter photoAdapter;
	/**
	 * Created on the first delete, report or like request and then reused by all three, whose
	 * success and fail callbacks close it.
	 */
	private LoadingDialog loadingDialog;

	@ViewId(value = R.id.scrollView)
	ScrollView scrollView;
	@ViewId(value = R.id.avatar)
	private ImageView avatarView;
	@ViewId(value = R.id.nickname)
	private TextView nicknameView;
	@ViewId(value = R.id.time)
	private TextView timeView;
	@ViewId(value = R.id.operate)
	private TextView operateView;
	@ViewId(value = R.id.platform)
	private TextView platformView;
	@ViewId(value = R.id.title)
	private TextView titleView;
	@ViewId(value = R.id.content)
	private TextView contentView;
	@ViewId(value = R.id.imageGrid)
	private NoScrollGridView imageGrid;
	@ViewId(value = R.id.commentBtn)
	private Button commentBtn;
	@ViewId(value = R.id.likeBtn)
	private Button likeBtn;
	@ViewId(value = R.id.comment_like_plus)
	private TextView likeCountView;
	@ViewId(value = R.id.comment_like_image)
	private ImageView likeImage;
	@ViewId(value = R.id.hot_comment_view)
	private HotCommentView hotCommentView;
	private ClickLikeHelper clickLikeHelper;
	/**
	 * Starts empty and is rebuilt by setupCommentHelper on every bind; this is the item
	 * HotCommentView receives.
	 */
	ListItemBean listItem = new ListItemBean();

	/**
	 * Null until a detail binds; likeFeedback passes it to ClickLikeHelper so the like state is
	 * updated in place.
	 */
	private CommentDetailBean commentDetail = null;


	@Override
	public void onFailRequest() {

	}

	/**
	 * Returns this so it can be chained after construction. The keys must match the ones init
	 * reads, and init calls getArguments() without a null check, so a bundle has to be set before
	 * the fragment starts.
	 */
	public FeedbackDetailFragment withArguments(String feedbackId, String comment_id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", feedbackId);
		bundle.putString("comment_id", comment_id);
		this.setArguments(bundle);
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_feedback_detail;
	}

	@Override
	protected void init() {
		// Views must be injected before setupTopBar and initListViews touch them, and the ids must
		// be read before loadDetail uses feedbackId.
		ViewInjector.injectViews(this, getView());
		context = this.getActivity();
		feedbackId = getArguments().getString("id");
		commentId = getArguments().getString("comment_id");
		setupTopBar();
		initListViews();
		loadDetail(true);
	}

	private void initListViews() {
		photoAdapter = new FeedbackDetailPhotoAdapter(context);
		imageGrid.setAdapter(photoAdapter);

		commentBtn.setOnClickListener(this);
		likeBtn.setOnClickListener(this);
	}

	private void setupTopBar() {
		getTopView().setVisibility(View.VISIBLE);
		// The back icon uses the top view's default listener, and the right icon opens a fixed web
		// article in DetailWebViewActivity.
		getTopView().setTitleText(getString(R.string.feedback_detail))
				.setBackImageVisibility(View.VISIBLE)
				.setBackImageClick(getTopView().getDefaultListener())
				.setNextImageVisibility(View.VISIBLE)
				.setNextImage(R.drawable.feedback_news)
				.setNextImageClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(DetailWebViewActivity.createIntent(context, "http://www.news-portal.example/wapnews/article/details/20160421/184111.html", ""));
					}
				});
	}

	/**
	 * showLoading is returned from onStartCallBack. The first load passes true and gets the
	 * loading state, while reloads after comment events pass false and skip it.
	 */
	private void loadDetail(final boolean showLoading) {
		new RequestTask<FeedbackDetail>(context, getLoadingHelper(), new RequestTask.RequestCallback<FeedbackDetail>() {
			@Override
			public Result<FeedbackDetail> onRequest() {
				// The signed-in user id and a device id are sent along with feedbackId.
				String uid = AuthManager.getInstance(getActivity()).getUser173Id();
				return new JewBoxDownloader(context).getSuggestionDetail(feedbackId, uid, DeviceInfoUtil.getDeviceId2(context));
			}

			@Override
			public void onSuccess(Result<FeedbackDetail> result) {
				// A null response or a response with no body gets the retry view instead of being
				// bound.
				if (result != null && result.getResult() != null) {
					bindDetail(result.getResult());
				} else {
					getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.no_result_retry_tips));
				}
			}

			@Override
			public void onFail(Result<FeedbackDetail> result) {
				// The server message is shown when there is one; otherwise a generic retry text is
				// shown.
				if (result != null && !StringUtils.isEmpty(result.getMessage())) {
					ToastManager.getInstance(context).showToast(result.getMessage(), false);
				} else {
					ToastManager.getInstance(context).showToast(getString(R.string.result_error_default_retry_tips), false);
				}
			}

			@Override
			public void onFinishCallBack() {

			}

			@Override
			public boolean onStartCallBack() {
				return showLoading;
			}
		}).execute();
	}

	private void bindDetail(final FeedbackDetail detail) {
		// A post counts as deleted only when its id is empty or "0" and its sid is also empty. For
		// example, id "0" with sid "" shows the deleted view, while id "0" with a non-empty sid
		// still binds.
		if (detail != null && (StringUtils.isEmpty(detail.getId()) || detail.getId().equals("0")) && StringUtils.isEmpty(detail.getSid())) {//已删除
			getLoadingHelper().showRetryView(R.drawable.comment_no_list, getString(R.string.feedback_deleted));
		} else {
			// Rebuilds the comment and like helpers from this detail on every bind, including the
			// quiet reloads after comment events.
			setupCommentHelper(detail);

			ImageLoader2.loadImage(detail.getHeadicon(), avatarView, context);
			if (photoAdapter == null) {
				photoAdapter = new FeedbackDetailPhotoAdapter(context);
			}

			// Thumbnails feed the grid, but a tap opens the original-size list at the same
			// position, so the two lists are read index for index.
			if (detail.getSmallPics() != null && detail.getSmallPics().size() > 0) {
				photoAdapter.setItems(detail.getSmallPics());
				imageGrid.setVisibility(View.VISIBLE);
			} else {
				imageGrid.setVisibility(View.GONE);
			}

			if (detail.getOriginPics() != null && detail.getOriginPics().size() > 0) {
				// The grid is hidden when there are no thumbnails, and when there are no originals
				// no tap listener is set here.
				imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						startActivity(FullImageActivity.createIntent(context, detail.getOriginPics().get(position), detail.getOriginPics()));
					}
				});
			}

			// The filled icon shows that this user or device has already approved the post.
			if (detail.isHasApproved()) {
				likeImage.setImageResource(R.drawable.comment_zan_h);
			} else {
				likeImage.setImageResource(R.drawable.comment_zan);
			}


			nicknameView.setText(detail.getUsername());
			timeView.setText(detail.getCreatetimeDesc());
			platformView.setText(detail.getDevicetype());

			titleView.setText(detail.getTitle());
			contentView.setText(detail.getContent());

			commentBtn.setText(detail.getCommentNumber());
			likeBtn.setText(detail.getApproveNumber());

			//删除与举报
			if (detail.getUserid() != null && detail.getUserid().equals(AuthManager.getInstance(getActivity()).getUser173Id())) {
				// Only the author, found by comparing the post's user id with the signed-in id,
				// gets Delete, and everyone else gets Report. The listener is replaced on every
				// bind, so the action follows the latest response.
				operateView.setText(getString(R.string.delete));
				operateView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDelete();
					}
				});
			} else {
				operateView.setText(getString(R.string.report));
				operateView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showReportDialog();
					}
				});
			}
		}
	}

	/**
	 * Converts the detail into a CommentDetailBean and builds the ListItemBean that HotCommentView
	 * needs. The item's extend is then overwritten with a JSON FeedbackSummary of commentId,
	 * feedbackId and title, which replaces the value copied from the bean.
	 */
	private void setupCommentHelper(FeedbackDetail detail) {
		clickLikeHelper = new ClickLikeHelper(getActivity());
		commentDetail = CommentDetailBean.createBeanByFeedback(detail);
		listItem = new ListItemBean(commentDetail.contentid, commentDetail.headicon, commentDetail.contentitle, commentDetail.contenturl, commentDetail.extend);
		listItem.extend = JsonHelper.objectToJson(new FeedbackSummary(commentId, feedbackId, commentDetail.contentitle));
		hotCommentView.setFeedbackId(feedbackId);
		// HotCommentView gets the feedback id, scroll view and loading helper before setData hands
		// it the item.
		hotCommentView.setParentScrollView(scrollView);
		hotCommentView.setLoadingHelper(getLoadingHelper());
		hotCommentView.setData("9", commentId, listItem);
	}

	/**
	 * The delete request runs only from the positive button; cancel and dismissing the dialog do
	 * nothing.
	 */
	private void confirmDelete() {
		new AlertDialog.Builder(context).setTitle(getString(R.string.delete_feedback_title))
				.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteFeedback();
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setCancelable(true).show();
	}

	private void showReportDialog() {
		final CharSequence[] items = {"色情", "骚扰", "广告", "反动", "其他"};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.report_reason));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				// Maps the picked row to a report type one higher. Row 0 keeps the default 1, row
				// 3 becomes 4 and row 4 becomes 5, and any index outside 1–4 falls back to 1.
				int type = 1;
				switch (item) {
					case 1:
						type = 2;
						break;
					case 2:
						type = 3;
						break;
					case 3:
						type = 4;
						break;
					case 4:
						type = 5;
						break;
				}
				reportFeedback(type);
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * On success the list screens are told to refresh, the server message is toasted and the host
	 * activity finishes, since the post is gone. A null result only closes the dialog and leaves
	 * the screen open.
	 */
	private void deleteFeedback() {
		new RequestTask<String>(context, getLoadingHelper(), new RequestTask.RequestCallback<String>() {
			@Override
			public Result<String> onRequest() {
				return new JewBoxDownloader(context).deleteSuggestion(feedbackId);
			}

			@Override
			public void onSuccess(Result<String> result) {
				loadingDialog.close();
				if (result != null) {
					EventBus.getDefault().post(new Event(EventType.REFRESH_FEEDBACK_LIST));
					ToastManager.getInstance(getActivity()).showToast(result.getMessage(), false);
					getActivity().finish();
				}
			}

			@Override
			public void onFail(Result<String> result) {
				loadingDialog.close();
				if (result != null && !StringUtils.isEmpty(result.getMessage())) {
					ToastManager.getInstance(context).showToast(result.getMessage(), false);
				} else {
					ToastManager.getInstance(context).showToast(getString(R.string.result_error_default_retry_tips), false);
				}
			}

			@Override
			public void onFinishCallBack() {

			}

			@Override
			public boolean onStartCallBack() {
				// The modal dialog is shown here, and the method returns false, as loadDetail does
				// for quiet reloads, so the loading helper's own state is not used.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(getActivity());
				}
				loadingDialog.show();
				return false;
			}
		}).execute();
	}

	private void reportFeedback(final int type) {
		new RequestTask<String>(context, getLoadingHelper(), new RequestTask.RequestCallback<String>() {
			@Override
			public Result<String> onRequest() {
				String uid = AuthManager.getInstance(getActivity()).getUser173Id();
				// type is sent as its decimal string; for example, 3 becomes "3".
				return new JewBoxDownloader(context).reportSuggestion(feedbackId, uid, type + "");
			}

			@Override
			public void onSuccess(Result<String> result) {
				loadingDialog.close();
				if (result != null) {
					// A report changes nothing on this screen, so success only shows the message.
					ToastManager.getInstance(getActivity()).showToast(result.getMessage(), false);
				}
			}

			@Override
			public void onFail(Result<String> result) {
				loadingDialog.close();
				if (result != null && !StringUtils.isEmpty(result.getMessage())) {
					ToastManager.getInstance(context).showToast(result.getMessage(), false);
				} else {
					ToastManager.getInstance(context).showToast(getString(R.string.result_error_default_retry_tips), false);
				}
			}

			@Override
			public void onFinishCallBack() {

			}

			@Override
			public boolean onStartCallBack() {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(getActivity());
				}
				loadingDialog.show();
				return false;
			}
		}).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// hotCommentView stays null until init injects the views, hence the check before resetting
		// its text on each resume.
		if (hotCommentView != null) {
			hotCommentView.resetText();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from onCreate to the matching unregister in onDestroy, so events
		// arrive whenever the fragment exists, not only while it is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus finds this handler by its onEventMainThread name and runs it on the main thread;
	 * only REFRESH_OPERATE_COMMENT is acted on.
	 */
	public void onEventMainThread(Event event) {
		if (event.getType() == EventType.REFRESH_OPERATE_COMMENT) {
			refreshAfterOperate();
		}
	}

	/**
	 * Reloads this post without the loading state so the counts update, then tells list screens to
	 * reload their first page.
	 */
	private void refreshAfterOperate() {
		loadDetail(false);
		EventBus.getDefault().post(new Event(EventType.REFRESH_FEEDBACK_LIST));
	}

	@Override
	public void onClick(View v) {
		// commentBtn opens HotCommentView's comment popup and likeBtn sends a like request; other
		// ids are ignored.
		switch (v.getId()) {
			case R.id.commentBtn:
				hotCommentView.showCommentPop();
				break;
			case R.id.likeBtn:
				likeFeedback();
				break;
		}
	}

	private void likeFeedback() {
		new RequestTask<String>(context, getLoadingHelper(), new RequestTask.RequestCallback<String>() {
			@Override
			public Result<String> onRequest() {
				String uid = AuthManager.getInstance(getActivity()).getUser173Id();
				return new JewBoxDownloader(context).approveSuggestion(feedbackId, uid, DeviceInfoUtil.getDeviceId2(context));
			}

			@Override
			public void onSuccess(Result<String> result) {
				loadingDialog.close();
				if (result != null) {
					if (!StringUtils.isEmpty(result.getMessage())) {
						ToastManager.getInstance(context).showToast(result.getMessage(), false);
					}
					// The server message is toasted whatever the code, but the icon and count
					// change, and lists refresh, only when the code is 0.
					if (result.getCode() == 0) {
						clickLikeHelper.onLikeClicked(likeImage, likeCountView, likeBtn, commentDetail);
						EventBus.getDefault().post(new Event(EventType.REFRESH_FEEDBACK_LIST));
					}
				}
			}

			@Override
			public void onFail(Result<String> result) {
				loadingDialog.close();
				if (result != null && !StringUtils.isEmpty(result.getMessage())) {
					ToastManager.getInstance(context).showToast(result.getMessage(), false);
				} else {
					ToastManager.getInstance(context).showToast(getString(R.string.result_error_default_retry_tips), false);
				}
			}

			@Override
			public void onFinishCallBack() {

			}

			@Override
			public boolean onStartCallBack() {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(getActivity());
				}
				loadingDialog.show();
				return false;
			}
		}).execute();
	}


}
