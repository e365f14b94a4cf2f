/*
 * Shows one player's data trends as a list of charts inside a scrollable pager page. newInstance
 * stores the page index and steam id in the arguments, and init reads the id back, sets up the
 * list and adapter, then calls PerformLoadData. onLazyLoadImp runs loadData. That method fetches
 * through CombatDownloader.fetchRecordTab2 on a RequestTask and appends the returned trend items
 * to DataTrendAdapter.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tortatix.dota2app.JewBox.combat.bean.TrendBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.fragment.BaseScrollViewPagerFragment;
import com.tortatix.dota2app.network.Result;

/**
 * 数据趋势Fragment
 */
public class DataTrendFragment extends BaseScrollViewPagerFragment {

    @ViewId(value = R.id.data_trend_list)
    private ListView trendList;
    
    private Context context;

    private String steamId;
    
    private DataTrendAdapter adapter;
    
    /**
     * 构造函数
     */
    public static DataTrendFragment newInstance(int order, String steamId){
        DataTrendFragment fragment = new DataTrendFragment();
        Bundle args = new Bundle();
        // The "steam_id" key must match the one init reads.
        args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", order);
        args.putString("steam_id", steamId);
        fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();

        loadData(true);
    }

    @Override
    public void onFailRequest() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.combat_fragment_data_trend;
    }

    @Override
    protected void init() {
        ViewInjector.injectViews(this, getView());
        context = getActivity();
        // Without the bundle from newInstance, getArguments returns null and this line throws.
        steamId = getArguments().getString("steam_id");
       
        setupList();
        PerformLoadData();
    }
    
    /**
     * The adapter is created once; a repeated init keeps the same instance and its rows.
     */
    private void setupList() {
        if (adapter == null) {
            adapter = new DataTrendAdapter(context);
        }

        // Rows have no divider; the list draws no line between charts.
        trendList.setDividerHeight(0);
        trendList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        trendList.setAdapter(adapter);
    }
    
    @Override
    protected View onBindDragView() {
        // The trend list is handed to the scroll container as its draggable view.
        return trendList;
    }
    
    private void loadData(final boolean isShowLoading) {
        new RequestTask<TrendBean>(context, new RequestTask.RequestCallback<TrendBean>() {

            @Override
            public boolean onStartCallBack() {
                if (isShowLoading)
                    getLoadingHelper().showLoadingView();

                return false;
            }

            @Override
            public Result<TrendBean> onRequest() {
                return new CombatDownloader(context).fetchRecordTab2(steamId);
            }

            @Override
            public void onFinishCallBack() {
            }

            @Override
            public void onSuccess(Result<TrendBean> result) {
                if (result != null && result.getResult() != null) {

                    // Items are appended only when the list is non-null and non-empty; appendItems
                    // adds to rows already present.
                    if (result.getResult().getDateTrend() != null && result.getResult().getDateTrend().size() > 0)
                        adapter.appendItems(result.getResult().getDateTrend());

                }
                // Success always ends on the content view, even when nothing was appended, leaving
                // an empty list. Only onFail shows the retry view.
                getLoadingHelper().showContentView();
            }

            @Override
            public void onFail(Result<TrendBean> result) {
            	// On failure the retry view is shown with the no-data text.
            	getLoadingHelper().showRetryView(DataTrendFragment.this.getString(R.string.str_no_data));
            }
        }).execute();
    }

}
