/*
 * Shows a two-column grid of wallpapers loaded when the screen is set up, and opens the detail
 * screen for the tapped one. The activity only hosts WallPaPerFragment. The fragment injects its
 * views, sets the title and configures the grid, then runs a RequestTask that calls
 * PersonDownLoader.getWallPaperList. On success a new WallPaperAdapter takes the wallpaper list
 * and replaces the grid's adapter, and each cell shows the file name over the thumbnail.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.base.GridAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.bean.WallPaPerInfo;

import java.util.List;

public class WallPaPerActivity extends FragmentHoldActivity<WallPaPerActivity.WallPaPerFragment> {
    @Override
    protected Class<WallPaPerFragment> getFragmentClass() {
        return WallPaPerFragment.class;
    }

    /**
     * No arguments are passed, since the fragment reads none.
     */
    @Override
    protected void initFragment(WallPaPerFragment fragment) {

    }

    public static Intent createIntent(Context context) {
        return new Intent(context, WallPaPerActivity.class);
    }

    public static class WallPaPerFragment extends BaseFragment {


        /**
         * Filled by ViewInjector.injectViews in init(); null before that.
         */
        @ViewId(value = R.id.grid_view)
        private GridView gridView;

        @Override
        protected int getLayoutId() {
            return R.layout.layout_simple_grid;
        }

        @Override
        protected void init() {
            // Views must be injected before setupGridView uses gridView.
            ViewInjector.injectViews(this,getView());
            getTopView().setTitleText("壁纸");
            setupGridView();
            loadWallPapers(true);
        }

        private void setupGridView(){
            gridView.setNumColumns(2);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item is the WallPaPerBean from the loaded list; it goes to the
                    // detail screen inside the intent.
                    WallPaPerInfo.WallPaPerBean wallPaper = (WallPaPerInfo.WallPaPerBean) parent.getAdapter().getItem(position);
                    getActivity().startActivity(WallPaPerDetailActivity.createIntent(getActivity(), wallPaper));
                }
            });
        }

        @Override
        public void onFailRequest() {

        }

        /**
         * 加载壁纸数据
         */
        public void loadWallPapers(final boolean showLoading) {
            // onStartCallBack returns showLoading to RequestTask; init passes true.
            new RequestTask<WallPaPerInfo>(getActivity(), getLoadingHelper(), new RequestTask.RequestCallback<WallPaPerInfo>() {
                @Override
                public Result<WallPaPerInfo> onRequest() {
                    return new PersonDownLoader(getActivity()).getWallPaperList();
                }

                @Override
                public void onSuccess(Result<WallPaPerInfo> result) {
                    // A missing payload or list leaves the grid as it was.
                    if (result.getResult() != null && result.getResult().wallpapers != null) {
                        // 276 and 488 go to GridAdapter as image width and height, and the column
                        // count 2 matches setNumColumns. Each successful load builds a new
                        // adapter.
                        WallPaperAdapter adapter = new WallPaperAdapter(getActivity(), 276, 488, 2);
                        adapter.setItems(result.getResult().wallpapers);
                        gridView.setAdapter(adapter);
                    }
                }

                @Override
                public void onFail(Result<WallPaPerInfo> result) {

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


    }


    private static class WallPaperAdapter extends GridAdapter<WallPaPerInfo.WallPaPerBean> {

        public WallPaperAdapter(Context context, int imgWidth, int imgHeight, int columnCount) {
            super(context, imgWidth, imgHeight, columnCount);
        }


        @Override
        protected void registerItemTypes(List<BaseListAdapter.ItemType> types) {
            // A single item type, using the cover_item layout with the holder below.
            types.add(new BaseListAdapter.ItemType(R.layout.cover_item, ViewHolder.class));
        }

        @Override
        protected void bindView(int position, WallPaPerInfo.WallPaPerBean data, BaseListAdapter.ViewHolder viewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.name.setText(data.filename);
            // Sizes the image view through GridAdapter.applySize before the thumbnail is loaded
            // into it.
            applySize(holder.gridItem);
            ImageLoader2.displayImage(data.thumbnail, holder.gridItem,getContext());
        }

        static class ViewHolder extends BaseListAdapter.ViewHolder {
            @ViewId(value = R.id.grid_item)
            public ImageView gridItem;
            @ViewId(value = R.id.name)
            public TextView name;
        }
    }


}
