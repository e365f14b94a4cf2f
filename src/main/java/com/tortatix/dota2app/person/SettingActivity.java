/*
 * Settings screen: a list fragment whose rows are built locally, not fetched. requestData wraps
 * the cached item list in a Result, and onFirstPage hands it to the adapter. A row click is
 * dispatched on the item's id to one of several actions: opening the update download page, the
 * version history web page, the welcome dialog or the about screen, clearing the image cache,
 * sharing, or feedback. The welcome dialog shows a splash image saved in the app's files directory
 * and routes a tap to another screen using actions stored in AppPrefs. The dialog field is shared
 * between showFlashDialog and its listeners so any of them can close it.
 */
package com.tortatix.dota2app.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syvetro.ui.ToastManager;
import com.syvetro.util.DensityUtil;
import com.syvetro.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.JewBoxTabFragment;
import com.tortatix.dota2app.JewBox.feedback.FeedbackActivity;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.info.InfoActivity;
import com.tortatix.dota2app.info.bean.InfoBeanHelper;
import com.tortatix.dota2app.info.bean.SectionItem.HeroBean;
import com.tortatix.dota2app.info.bean.SectionItem.ItemBean;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.person.bean.SettingItemBean;
import com.tortatix.dota2app.ui.MainTabActivity;
import com.tortatix.dota2app.video.VideoTabFragment;

import java.io.File;
import java.util.List;

/**
 * Settings screen that hosts SettingFragment. initFragment is left empty because the fragment
 * reads no arguments.
 */
public class SettingActivity extends FragmentHoldActivity<SettingActivity.SettingFragment> {
	/**
	 * Builds an explicit intent with no extras.
	 */
	public static Intent newIntent(Context context) {
		return new Intent(context, SettingActivity.class);
	}

	@Override
	protected Class<SettingFragment> getFragmentClass() {
		return SettingFragment.class;
	}

	@Override
	protected void initFragment(SettingFragment fragment) {
	}

	/**
	 * Appended to the fixed host in the version-history case to form the page address.
	 */
	private static final String HISTORY_URL_PATH = "/app1/version/history_android.html";
	
	public static class SettingFragment extends SimpleListFragment {
		/**
		 * Built once on first use by getSettingItems and kept for the fragment's lifetime, so
		 * edits made to its items survive a reload.
		 */
		private List<SettingItemBean> settingItems;
		/**
		 * Holds the welcome dialog most recently built by showFlashDialog; the tap, close-button
		 * and back-key listeners all dismiss through this field.
		 */
		private Dialog dialog;
		/**
		 * Set in init, before any click can reach showFlashDialog or openMainTab, both of which
		 * depend on it.
		 */
		private Context context;
		 private Button closeButton;
		/**
		 * Returns at once with the locally built list; no network call is made.
		 */
		@Override
		protected Result<List<SettingItemBean>> requestData() {
			return new Result<List<SettingItemBean>>(getSettingItems());
		}

		@Override
		protected void onItemClick2(Object objView, int position, View view) {
				// The cast holds because every row comes from getSettingItems.
				SettingItemBean item = (SettingItemBean) objView;
				handleItemClick(item, position, view);
		}

		@Override
		protected BaseListAdapter createAdapter() {
			return buildAdapter();
		}

		@Override
		protected void init() {
			super.init();
			// Captured before loadData so the context is available to the click handlers and the
			// dialog code.
			context=getActivity();
			setTitle();
			loadData(false);
		}
		@Override
		public void onResume() {
			super.onResume();
			// Runs on every resume, including the return from the share flow started by item 104.
			ShareHelper.getInstance(getActivity()).resetSharing();
		}
		private void setTitle() {
			getTopView().setTitleText("设置");
		}
		@Override
		protected void bindView(PullToRefreshListView lv) {
			// Pull-to-refresh is turned off because the list is static and never reloads from a
			// server.
			lv.setMode(PullToRefreshBase.Mode.DISABLED);
			setupListStyle();
			addFooterDivider();
		}

		private void setupListStyle() {
			// 5dp of padding on all four sides, plus a 1dp divider in the divider color between
			// rows.
			int p = DensityUtil.dip2px(getActivity(), 5);
			getListView().getRefreshableView().setPadding(p, p, p, p);
			getListView()
					.getRefreshableView()
					.setDivider(
							new ColorDrawable(getResources().getColor(
									R.color.divider)));
			getListView().getRefreshableView().setDividerHeight(
					DensityUtil.dip2px(getActivity(), 1));
		}

		/**
		 * A 1dp footer in the divider color draws a line under the last row, which the list's own
		 * divider does not cover; passing false makes the footer unselectable, so taps on it never
		 * reach onItemClick2.
		 */
		private void addFooterDivider() {
			View view = new View(getActivity());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					DensityUtil.dip2px(getActivity(), 1));
			view.setLayoutParams(params);
			view.setBackgroundColor(ResourceUtils.getColor2(getActivity(),
					R.color.divider));
			getListView().getRefreshableView().addFooterView(view, null, false);
		}

		protected void handleItemClick(SettingItemBean item, int position,
				View view) {
			// Cases are matched on the item id, not on list position, so rows can be reordered
			// without touching this switch.
			switch (item.id) {
				case 107: // 检查更新
					String techName = ScreenUtils.getVersionName(getActivity());
					String serverName = AppPrefs.getInstance().getString(
							"lastest_version");
					// The download page opens only when the stored latest version is non-empty and
					// differs from the installed name, ignoring case. For example, stored "2.1.0"
					// against installed "2.0.9" opens the page, while an empty value or "2.1.0" on
					// both sides does nothing and shows no message.
					if (!TextUtils.isEmpty(serverName)
							&& !serverName.equalsIgnoreCase(techName)) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_uri = Uri
								.parse("http://www.portal.example/app/download/select_app.html");
						intent.setData(content_uri);
						getActivity().startActivity(intent);
					}
					break;
				case 108: // 版本历史
					// Opens the version history page in the in-app web view, titled "Version
					// history", with the last flag false.
					Intent intent2 = DetailWebViewActivity.createShareIntent(
							getActivity(), "http://www.portal.example"
									+ HISTORY_URL_PATH, "版本历史", false);
					getActivity().startActivity(intent2);
					break;
				
				case 110: // 查看欢迎页
					showFlashDialog();
					break;
				
				case 109: // 关于我们
					getActivity().startActivity(
							new Intent(getActivity(), AboutActivity.class));
					break;
				
					
				case 101: // 清除图片缓存
					// After the cache is cleared, the row's value is set straight to "0MB" rather
					// than measured again, and notifyDataChanged redraws the list. Because item is
					// the same object held in settingItems, the new value persists while the
					// fragment lives.
					ImageLoader2.clearCache(getActivity());
					item.value = "0MB";
					notifyDataChanged();
					ToastManager.getInstance(getActivity()).showToast("清除图片缓存成功！",
							false);
					break;
				case 104: // 分享
					// Shares fixed link, image and text values; the same message text is passed
					// for three of the arguments.
					ShareHelper.getInstance(getActivity()).shareContent(
							"http://app.portal.example",
							"http://app.portal.example/images/share.jpg",
							"发现一个很不错的DOTA2手机辅助软件「口袋助手」，软件下载：http://app.portal.example",
							"DOTA2er必备手机软件「口袋助手」",
							"发现一个很不错的DOTA2手机辅助软件「口袋助手」，软件下载：http://app.portal.example",
							"发现一个很不错的DOTA2手机辅助软件「口袋助手」，软件下载：http://app.portal.example");
					break;
				
				case 103: // 意见反馈
	                // Unlike the other cases, this one starts the activity through getContext.
	                getContext().startActivity(FeedbackActivity.getStartIntent(getContext()));
	                break;
				default:
					break;
			}
		}

		/**
		 * The dialog is created and shown first; its content view is attached only at the end of
		 * this method.
		 */
		private void showFlashDialog() {
			dialog=createFullscreenDialog();
			RelativeLayout rl=new RelativeLayout(context);
			
			// The file name is the last "/"-separated segment of the stored URL, so
			// ".../img/splash.jpg" is looked up as "splash.jpg" in the files directory.
			// String.split drops trailing empty parts, so a URL ending in "/" yields the segment
			// before that slash.
			String imageUrl  = AppPrefs.getInstance().getString("flash_Image_url");
			// An empty URL or a missing file both fall back to the bundled welcome image.
			if (TextUtils.isEmpty(imageUrl)){
				rl.setBackgroundResource(R.drawable.welcome);
			}else{
				String[] list = imageUrl.split("/");
				String fileName = list[list.length - 1];
				File f= new File(context.getFilesDir().getAbsolutePath()+"/"+fileName);
				if (!f.exists()){
					rl.setBackgroundResource(R.drawable.welcome);
				}else{
					rl.setBackgroundDrawable(Drawable.createFromPath(f.getAbsolutePath()));
				}
			}
			
			// A tap on the image reads the action from AppPrefs each time it fires. An empty
			// action returns early, leaving the dialog open.
			rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String action = AppPrefs.getInstance().getString("flash_Image_action");
					if (StringUtils.isEmpty(action)) {
						return;
					}
					
					// The meaning of the two parameters depends on the action: a URL for openURL,
					// and a name plus a second value for the hero and item pages.
					String param0 = AppPrefs.getInstance().getString("flash_Image_param0");
					String param1 = AppPrefs.getInstance().getString("flash_Image_param1");
					switch (action) {
						case "openURL":
							startActivity(DetailWebViewActivity.createShareIntent(context,param0,"",false));
							break;
						// The hero and item actions both open the same InfoActivity, with no extra
						// data.
						case "enterLib_Heros":
							startActivity(InfoActivity.createIntent(context));
							break;
						case "enterLib_Items":
							startActivity(InfoActivity.createIntent(context));
							break;
						case "enterBox":
							// Each openMainTab case also finishes this activity, so the settings
							// screen is closed.
							openMainTab(JewBoxTabFragment.TAG,null);
							break;
						case "enterVideo_New":
							openMainTab(VideoTabFragment.CLASS_NAME,"视频");
							break;
						case "enterVideo_Watch":
							openMainTab(VideoTabFragment.CLASS_NAME,"赛事");
							break;
						case "enterVideo_Collection":
							openMainTab(VideoTabFragment.CLASS_NAME,"集锦");
							break;
						case "enterVideo_Explicate":
							openMainTab(VideoTabFragment.CLASS_NAME,"解说");
							break;
						case "enterVideo_Live":
							openMainTab(VideoTabFragment.CLASS_NAME,"直播");
							break;
						case "enterMe":
							openMainTab(PersonTabFragment.TAG,null);
							break;
						case "enterHeroInfo":
							// Searches the locally loaded heroes for one whose name equals param0.
							// If a match is found it is serialized to JSON, otherwise null is
							// passed. param0 also becomes the query string of the local asset
							// page, and param1 is passed both directly and through
							// UrlHelper.getCollectId.
							Object obj = null ;
							for (HeroBean heroBean :new InfoBeanHelper(context).loadHeroBeans() ) {
								if (param0.equals(heroBean.name)) {
									obj = heroBean;
									break;
								}
							}
							String obj_json = null;
							if (obj != null) {
								obj_json = JsonHelper.objectToJson(obj);
							}
							startActivity(DetailWebViewActivity.createCollectIntent(context, "file:///android_asset/local/http/www.dota2.com.cn/app1/heroes/i.html?"+ param0,
									 param1, obj_json,
									UrlHelper.getCollectId(param1), "1"));
							break;
						case "enterItemInfo":
							Object obj1 = null ;
							// Mirrors the hero case with items; the last argument is "2" here
							// instead of "1".
							for (ItemBean itemBean : new InfoBeanHelper(context)
									.loadItemBeans()) {
								if (param0.equals(itemBean.name)) {
									obj1 = itemBean;
									break;
								}
							}
							String obj_json1 = null;
							if (obj1 != null) {
								obj_json1 = JsonHelper.objectToJson(obj1);
							}
							startActivity(DetailWebViewActivity.createCollectIntent(context, "file:///android_asset/local/http/www.dota2.com.cn/app1/items/i.html?"+ param0,
									 param1, obj_json1,
									UrlHelper.getCollectId(param1), "2"));
							break;
						case "enterWallPage":
							context.startActivity(WallPaPerActivity.createIntent(context));
							break;
						default:
							break;
						}
					// Reached after every action, including unknown ones that fall through to
					// default, so the dialog closes once the tap is handled.
					if(dialog!=null&&dialog.isShowing()) dialog.dismiss();
				}
			});
			
			 // Kept as a field, but it is used only while building this dialog.
			 closeButton = new Button(context);
			 closeButton.setTextColor(getResources().getColor(R.color.grey_text));
			 closeButton.setTextSize(12F);
			 closeButton.setGravity(Gravity.CENTER);
			 closeButton.setBackgroundResource(R.drawable.circle_shaper);
			 closeButton.setText(getString(R.string.close));
			 closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialog!=null&&dialog.isShowing()) dialog.dismiss();
				}
			});
			// The dialog is not cancelable, so Back is handled by hand here. Returning false
			// leaves the key event unconsumed.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					if(keyCode==KeyEvent.KEYCODE_BACK &&dialog!=null&&dialog.isShowing()){
						dialog.dismiss();
					}
					return false;
				}
			});

			// 45dp square in the top-right corner; setMargins takes raw pixels, so the 20 offsets
			// are not scaled for density.
			RelativeLayout.LayoutParams p = new  RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil.dip2px(context, 45));
			       p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				   p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					p.setMargins(0, 20, 20, 0);
					rl.addView(closeButton,p);
			
			// Fills the whole dialog window with the image layout and its close button.
			dialog.setContentView(rl,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		}

		private Dialog createFullscreenDialog() {
			Dialog dialog = new Dialog(context);
			
			// requestFeature has to run before any content is attached, which is why it comes
			// ahead of show and of setContentView in showFlashDialog.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			// Set after show, so the transparent background and full-screen size apply to the
			// window that is already visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Not cancelable, so Back and outside taps cannot close it by default; only the
			// listeners in showFlashDialog dismiss it.
			dialog.setCancelable(false);
			return dialog;
		}
		/**
		 * 选择主tab
		 * 
		 * @param index
		 *            大列目
		 * @param pagerIndex
		 *            二级标题, 有可能为null
		 */
		public void openMainTab(String index, String pagerIndex){
			// MainTabActivity receives the tab key as "maintab_index" and the sub-page title,
			// possibly null, as "paper_index". SINGLE_TOP together with REORDER_TO_FRONT brings an
			// existing instance forward instead of stacking a new one, and the settings activity
			// is then finished.
			Intent intent =   new  Intent(context, MainTabActivity. class );
					intent.putExtra("maintab_index", index);
					intent.putExtra("paper_index", pagerIndex);
					intent .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					context.startActivity(intent);
			if(context!=null)
			((Activity) context).finish();
		}
		@Override
		protected void onFirstPage(Result result) {
			// requestData never returns null here, so the result is set without checks.
			setItems((List) result.getResult());
		}

		/**
		 * The list is a single local page, so there is never a next page to add.
		 */
		@Override
		protected void onNextPage(Result result) {

		}

		@Override
		protected void handleFailure(Result result) {

		}

		protected SettingAdapter buildAdapter() {
			SettingAdapter adapter = new SettingAdapter(getActivity());
			return adapter;
		}

		/**
		 * Lazily built on the first call; every later call returns the same list object.
		 */
		public List<SettingItemBean> getSettingItems() {
			if (settingItems == null) {
				SettingItemBean.SettingBeanHelper helper = new SettingItemBean.SettingBeanHelper(getActivity());
				settingItems = helper.buildItems();
			}
			return settingItems;
		}

	}
}
