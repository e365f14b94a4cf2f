/*
 * Shows an event page whose top bar carries the competition name, a back button and a share
 * button. setArgs stores the id and name as arguments, and init reads them back, builds the top
 * bar and starts loadData. The request fetches the competition brief, and on success the team and
 * event names become the texts the share button sends; until then the button falls back to fixed
 * placeholder texts.
 */
package com.tortatix.dota2app.competiton.agenda;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.CompetitionEventDetailBean;
import com.tortatix.dota2app.network.Result;

public class CompetitionDetailFragment extends BaseFragment {

    private Context context;

    private String competitionId;

    private String competitionName;

    private String shareContent;

    private String shareTitle;

    /**
     * 设置赛事id和赛事名称
     */
    public CompetitionDetailFragment setArgs(String id, String name){
        Bundle bundle = new Bundle();
        bundle.putString("competition_id", id);
        bundle.putString("competition_name", name);
        setArguments(bundle);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_no_content;
    }

    @Override
    protected void init(){
        ViewInjector.injectViews(this, getView());

        context = getActivity();
        // Arguments are read before setupTopBar and loadData, since the top bar needs
        // competitionName and the request needs competitionId.
        competitionId = getArguments().getString("competition_id");
        competitionName = getArguments().getString("competition_name");

        setupTopBar();

        loadData(true);
    }


    private void setupTopBar(){
        getTopView()
                .setTitleText(competitionName)
                // 返回
                .setBackImageVisibility(View.VISIBLE).setBackImageClick(getTopView().getDefaultListener())
                // 分享
                .setNextImageVisibility(View.VISIBLE).setNextImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareTitle stays null until a load succeeds, so a tap before that, or after a
                // failure, shares the fixed placeholder texts.
                if (shareTitle == null) {
                    shareTitle = "我正在观看XXXX（调用战队1名称）对阵XXXX（调用战队2名称）的比赛";
                    shareContent = "XXXX（调用赛事名称）赛事的比赛太精彩了，快下载《观赛宝》观赛吧。";
                }
                // Sharing is reset before each share; shareContent is passed in three argument
                // positions and shareTitle in one.
                ShareHelper.getInstance(context).resetSharing();
                ShareHelper.getInstance(context).shareContent("http://app.gameportal.example", "http://app.gameportal.example/images/share.jpg", shareContent, shareTitle,
                        shareContent, shareContent);
            }
        });
    }

    @Override
    public void onFailRequest() {

    }

    private void loadData(final boolean showLoading){
        RequestTask<CompetitionEventDetailBean> requestTask = new RequestTask<>(context, new RequestTask.RequestCallback<CompetitionEventDetailBean>() {
            @Override
            public Result<CompetitionEventDetailBean> onRequest() {
                // Two downloads run one after the other on the request path; only the brief
                // becomes the result passed to onSuccess.
                new CompetitionDownloader(context).getCompetitionSequence(competitionId, "1");
                return new CompetitionDownloader(context).getCompetitionBrief(competitionId);
            }

            @Override
            public void onSuccess(Result<CompetitionEventDetailBean> result) {
                // The content view is shown first and is replaced by the retry view when the
                // result holds no data.
                getLoadingHelper().showContentView();

                if (result != null && result.getResult() != null && result.getResult().getData() != null) {
                    CompetitionEventDetailBean.EventInfo info = result.getResult().getData();
                    shareTitle = "我正在观看" + info.getTeam1Name() + "对阵" + info.getTeam2Name() + "的比赛";
                    shareContent = info.getCompetitionEventName() + "赛事的比赛太精彩了，快下载《观赛宝》观赛吧。";
                } else {
                    getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
                }
            }

            @Override
            public void onFail(Result<CompetitionEventDetailBean> result) {
                getLoadingHelper().showRetryView(getString(R.string.result_error_default_retry_tips));
            }

            @Override
            public boolean onStartCallBack() {
                // The only caller, init, passes true, so the loading view shows while the request
                // runs.
                if (showLoading) {
                    getLoadingHelper().showLoadingView();
                }
                return false;
            }

            @Override
            public void onFinishCallBack() {
            }
        });
        requestTask.execute();
    }

}
