/*
 * Lets the user pick a personal-center background cover from a grid. BackCoverActivity only hosts
 * BackCoverFragment. The fragment asks PersonDownLoader for the cover list inside a RequestTask
 * and fills the grid with CoverAdapter thumbnails. On a tap it downloads the full image while a
 * ProgressWheel shows the percent done. When the download completes, the image URL is saved under
 * the "back_cover" preference, and returnCover ends the activity with result code 100.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.GridAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.ProgressWheel;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.bean.ImageItem;
import com.tortatix.dota2app.person.bean.ImageListResponse;

import java.util.List;

/**
 * 个人中心模块的背景封面选择activity
 */
public class BackCoverActivity extends FragmentHoldActivity<BackCoverActivity.BackCoverFragment> {
    @Override
    protected Class<BackCoverFragment> getFragmentClass() {
        return BackCoverFragment.class;
    }

    @Override
	protected void initFragment(BackCoverFragment fragment) {
	}

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, BackCoverActivity.class);
        return intent;
    }

    /**
     * 结束封面的选择回到个人中心
     */
    public void returnCover() {
        // Result code 100 is set only after the chosen URL has already been written to
        // preferences, so the caller can read it at once.
        setResult(100);
        this.finish();
    }

    /**
     * grid的适配器
     */
	private static class CoverAdapter extends GridAdapter<ImageItem> {

		public CoverAdapter(Context context, int width, int height, int gap) {
			super(context, width, height, gap);
		}

		@Override
		protected void bindView(int position, ImageItem item, BaseListAdapter.ViewHolder holder) {
			// The cast holds because registerItemTypes registers CoverViewHolder for this
			// adapter's one item type.
			CoverViewHolder viewHolder = (CoverViewHolder) holder;
			viewHolder.nameText.setText(item.name);
			// The cell is sized through GridAdapter before the thumbnail load starts. Only the
			// small thumbnail URL is used in the grid; the full image is fetched on tap.
			applySize(viewHolder.coverImage);
			ImageLoader2.display(item.thumbnail, viewHolder.coverImage, getContext());
		}

		@Override
		protected void registerItemTypes(List<BaseListAdapter.ItemType> types) {
			types.add(new BaseListAdapter.ItemType(R.layout.cover_item, CoverViewHolder.class));
		}

		static class CoverViewHolder extends BaseListAdapter.ViewHolder {
			@ViewId(value = R.id.name)
			public TextView nameText;

			@ViewId(value = R.id.grid_item)
			public ImageView coverImage;
		}
	}

    /**
     * 背景图片选择的fragment
     */
	public static class BackCoverFragment extends BaseFragment {

		@ViewId(value = R.id.progressWheel)
		private ProgressWheel progressWheel;

		@ViewId(value = R.id.grid_view)
		private GridView gridView;

		@Override
		protected int getLayoutId() {
			return R.layout.layout_simple_grid;
		}

		@Override
		protected void init() {
			// The @ViewId fields are bound from the inflated layout first, because
			// setItemClickListener and loadCovers both use gridView and progressWheel.
			ViewInjector.injectViews(this, getView());
			// 设置标题
			getTopView().setTitleText("背景封面");
            // 设置点击事件
            setItemClickListener();
            // 初始化数据
			loadCovers(true);
		}

        /**
         * 设置点击事件
         */
        private void setItemClickListener() {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// The wheel stays visible until onLoadingComplete hides it.
					progressWheel.setVisibility(View.VISIBLE);
					// The item is final so the listeners can save its full-size imgurl, which is
					// decoded at a 1080 by 1080 target size.
					final ImageItem item = (ImageItem) parent.getAdapter().getItem(position);
                    // 下载图片，成功后保存封面地址并返回
					ImageLoader2.displayWithListeners(item.imgurl, new ImageSize(1080,1080), getActivity(),
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
									// The URL is stored before returnCover runs, so the preference
									// is already updated when the caller receives result 100.
									AppPrefs.getInstance().putString("back_cover", item.imgurl);
									progressWheel.setVisibility(View.GONE);
                                    // The download can finish after the fragment is detached, when
                                    // getActivity() returns null. The cast needs the host to be
                                    // BackCoverActivity.
                                    if(getActivity()!=null){
										((BackCoverActivity)getActivity()).returnCover();
                                    }
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total) {
									if (progressWheel == null) {
										return;
									}
                                    // 设置进度圈
									progressWheel.setProgress(360 * current / total);
									progressWheel.setText(current * 100 / total + "%");
								}

							});
				}
			});
        }

        /**
         * 加载数据
         * @param showLoading 是否显示加载状态圈
         */
		public void loadCovers(boolean showLoading) {
			// showLoading reaches the task only through the value onStartCallBack returns.
			new RequestTask<ImageListResponse>(getActivity(), getLoadingHelper(),
					new RequestTask.RequestCallback<ImageListResponse>() {

						@Override
						public Result<ImageListResponse> onRequest() {
							return new PersonDownLoader(getActivity()).getBgCoverList();
						}

						@Override
						public void onSuccess(Result<ImageListResponse> result) {
							// A missing response body or image list returns early and leaves the
							// grid unchanged.
							if (result.getResult() == null || result.getResult().images == null) {
								return;
							}
							// 192 and 174 are the width and height and 3 the gap, in the order
							// GridAdapter's constructor takes them.
							CoverAdapter adapter = new CoverAdapter(getActivity(), 192, 174, 3);
							adapter.setItems(result.getResult().images);
							gridView.setAdapter(adapter);
						}
						@Override
						public void onFail(Result<ImageListResponse> result) {
						}

						@Override
						public boolean onStartCallBack() {
							return showLoading;
						}

						@Override
						public void onFinishCallBack() {
						}

					}).execute();
		}


		@Override
		public void onFailRequest() {
		}
    }
}
