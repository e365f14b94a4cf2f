/*
 * Paged list of competition events: each request loads one category page of 20 items through
 * VideoDownloader, the first page replaces the adapter's items and later pages append to them. A
 * page counter starts at 1, advances after every non-empty page and returns to 1 when paging is
 * reset, so a refresh starts again from the first page. Tapping a row opens
 * CompetitionVideoListActivity with that event's id and title.
 */
package com.tortatix.dota2app.video.competition;

import android.view.View;

import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.video.VideoDownloader;
import com.tortatix.dota2app.video.bean.ApiResponse;
import com.tortatix.dota2app.video.bean.ApiResponse.PageData;
import com.tortatix.dota2app.video.bean.ApiResponse.PageData.MatchItem;

public class CompetitionEventVideoFragment extends SimpleListFragment {
    /**
     * Next page number to request; for example, after the first page loads it is 2, so the next
     * load-more asks for page 2.
     */
    private int page = 1;


    @Override
    protected void onItemClick2(Object item, int position, View view) {
        openVideoList((MatchItem) item,position,view);
    }

    @Override
    protected void bindView(PullToRefreshListView listView) {

    }

    @Override
    protected BaseListAdapter createAdapter() {
        // hasMorePages returns a fresh CompetitionEventVideoAdapter and checks no paging state.
        return hasMorePages();
    }

    @Override
    protected void init() {
        super.init();
        PerformLoadData();
    }

    @Override
    protected void onLazyLoadImp() {
        super.onLazyLoadImp();
        loadData(true);
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        page = 1;
    }



    protected void openVideoList(MatchItem item, int position, View view){
        startActivity(CompetitionVideoListActivity.createIntent(getActivity(),item.getId(),item.getTitle()));
    }

    @Override
    protected Result<ApiResponse> requestData() {
        return new VideoDownloader(getActivity()).loadCategory(page, 20);
    }

    @Override
    protected void onFirstPage(Result result) {
        getLoadingHelper().showContentView();
        // A null result or response leaves the content view showing with no items and no
        // empty-state view.
        if (result != null) {
            ApiResponse apiResponse = (ApiResponse) result.getResult();
            if (apiResponse != null) {

                PageData pageData = apiResponse.getData();
                // An empty list shows the retry view with the no-videos message, and page is not
                // advanced, so a retry asks for the same page again.
                if (pageData != null && pageData.getList().size() > 0) {
                    setItems(pageData.getList());
                    page++;
                } else {
                    getLoadingHelper().showRetryView(
                            R.drawable.comment_no_list,
                            getString(R.string.competition_video_null));
                }
            }

        }

    }

    @Override
    protected void onNextPage(Result result) {
        ApiResponse apiResponse = result != null ? (ApiResponse) result.getResult() : null;
        PageData pageData = apiResponse != null ? apiResponse.getData() : null;
        if (pageData != null && pageData.getList().size() > 0) {
            appendItems(pageData.getList());
            // Sets the base class's page limit to Integer.MAX_VALUE after every non-empty next
            // page.
            setMaxPages(Integer.MAX_VALUE);
            page++;
        } else {
            // A missing or empty next page only shows a toast; the items and the page number stay
            // as they are.
            ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
        }
    }

    @Override
    protected void handleFailure(Result result) {

    }

    protected CompetitionEventVideoAdapter hasMorePages() {
        return new CompetitionEventVideoAdapter(getActivity());
    }


}
