/*
 * Shows the matches of one competition, fetched 20 per page through VideoDownloader for the id
 * passed in the fragment's arguments. Each response arrives as date groups, and handleResult
 * flattens them into one list of VideoMatch rows in which a type-1 header holding the date comes
 * before that day's matches, the form CompetitionVideoListAdapter expects. The first page replaces
 * the list and later pages append to it. A page counter advances after every non-empty page and
 * returns to 1 on reset. The top bar shows the title argument and a back button.
 */
package com.tortatix.dota2app.video.competition;

import android.os.Bundle;
import android.view.View;

import com.syvetro.ui.ToastManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.video.VideoDownloader;
import com.tortatix.dota2app.video.bean.VideoListResponse;
import com.tortatix.dota2app.video.bean.VideoListResponse.VideoListData;
import com.tortatix.dota2app.video.bean.VideoListResponse.VideoListData.VideoDateGroup;
import com.tortatix.dota2app.video.bean.VideoListResponse.VideoListData.VideoDateGroup.VideoMatch;

import java.util.ArrayList;
import java.util.List;

public class CompetitionVideoListFragment extends SimpleListFragment {

    /**
     * Competition id sent with every page request; set in init from the arguments.
     */
    private String videoId;
    private int page = 1;


    /**
     * init reads "id" and "title" back from these arguments, so this has to run before init does.
     */
    public CompetitionVideoListFragment withArguments(String id,String title){
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("title",title);
        setArguments(bundle);
        return this;
    }

    @Override
    protected void init() {
        super.init();
        setupTopBar();
        // videoId is read before any load starts, because requestData sends it.
        videoId = getArguments().getString("id");
        PerformLoadData();
        loadData(true);
    }

    private void setupTopBar(){
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setBackImageVisibility(View.VISIBLE).setBackImageClick(getTopView().getDefaultListener()).setTitleText(getArguments().getString("title"));

    }

    @Override
    protected void onItemClick2(Object item, int position, View view) {
        onVideoItemClick((VideoMatch) item,position,view);
    }

    @Override
    protected void bindView(PullToRefreshListView listView) {

    }

    @Override
    protected BaseListAdapter createAdapter() {
        return hasMorePages();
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



    protected void onVideoItemClick(VideoMatch item, int position, View view){

    }

    @Override
    protected Result<VideoListResponse> requestData() {
        return new VideoDownloader(getActivity()).loadMatchLists(videoId,page,20);
    }

    @Override
    protected void onFirstPage(Result result) {
        getLoadingHelper().showContentView();
        handleResult(result,false);
    }

    @Override
    protected void onNextPage(Result result) {
        handleResult(result,true);
    }

    private void handleResult(Result<VideoListResponse> result,boolean loadmore) {
        // A null result or response changes nothing beyond the content view that onFirstPage has
        // already shown.
        if (result != null ) {
            VideoListResponse apiResponse =  result.getResult();
            if (apiResponse != null) {
                VideoListData pageData = apiResponse.getData();
                if (pageData!= null && pageData.getDays() != null  && pageData.getDays().size() > 0) {
                    // A first page clears the list before the groups are appended, so a refresh
                    // does not keep the old rows.
                    if(!loadmore) {
                        setItems((List<VideoMatch>) null);
                    }else{
                        setMaxPages(Integer.MAX_VALUE);
                    }
                    // each date becomes a group header (type 1) followed by its matches
                    for (VideoDateGroup group : pageData.getDays()){
                        // Example: date A with two matches and date B with one match give five
                        // rows: header A, two matches, header B, one match.
                        List<VideoMatch> items = new ArrayList<>();
                        items.add(new VideoMatch(1,group.getDate()));
                        items.addAll(group.getMatches());
                        appendItems(items);
                    }
                    // The page advances once per non-empty response, however many date groups it
                    // held.
                    page++;
                } else {
                    // An empty first page shows the retry view with the no-videos message; an
                    // empty later page only shows a toast and keeps the existing rows.
                    if(!loadmore) {
                        getLoadingHelper().showRetryView(
                                R.drawable.comment_no_list,
                                getString(R.string.competition_video_null));
                    }else{
                        ToastManager.getInstance(getActivity()).showToast(getString(R.string.no_more_retry_tips), false);
                    }
                }
            }
        }

    }

    @Override
    protected void handleFailure(Result result) {

    }

    /**
     * hasMorePages only builds the adapter and checks no paging state.
     */
    protected CompetitionVideoListAdapter hasMorePages() {
        return new CompetitionVideoListAdapter(getActivity());
    }


}
