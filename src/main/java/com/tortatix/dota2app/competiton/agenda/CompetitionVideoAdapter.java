/*
 * Lists match videos, binding each into one row layout whose picture starts playback when tapped.
 * A tap picks one of three routes: a stream address on the Youku player host has its video id cut
 * out of the path, any other stream address opens the video screen with that address as a URL, and
 * a non-stream address is itself taken as a Youku video id. playVideo asks VideoDownloader for
 * that video behind a loading dialog. It opens the video screen when the response has cracked set
 * to 1, and otherwise offers the Youku web page through showWebFallback.
 */
package com.tortatix.dota2app.competiton.agenda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.competiton.bean.MatchDetailResponse;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.video.VideoDetailActivity;
import com.tortatix.dota2app.video.VideoDownloader;
import com.tortatix.dota2app.video.bean.VideoResultBean;

import java.util.List;

public class CompetitionVideoAdapter extends BaseListAdapter<MatchDetailResponse.MatchDetailData.VideoInfo> {

    /**
     * Created on the first playback and reused by later ones; its constructor takes an Activity,
     * so the adapter's context has to be one.
     */
    private LoadingDialog loadingDialog;

    public CompetitionVideoAdapter(Context context){
        super(context);
    }

    @Override
    protected void registerItemTypes(List<ItemType> dataTypes){
        // The only row type; VideoViewHolder's fields are looked up in this layout.
        dataTypes.add(new ItemType(R.layout.item_competition_detail_video_gallery, VideoViewHolder.class));
    }

    @Override
    protected void bindView(int position, final MatchDetailResponse.MatchDetailData.VideoInfo data, ViewHolder viewHolder){
        final VideoViewHolder videoHolder = (VideoViewHolder) viewHolder;
        // Concatenating with an empty string shows a null title as the text null instead of
        // throwing.
        videoHolder.title.setText("" + data.getTitle());

        videoHolder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    if (data.getStream()) {
                        // Splitting on '/' yields 'http:', an empty string, the host, then the
                        // path segments, so index 5 is the third path segment; the length check
                        // ensures that index exists.
                        if (data.getAddress().contains("http://player.youku.com/") && data.getAddress().split("/").length > 5) {//地址匹配；
                            String[] vids = data.getAddress().split("/");
                            playVideo(getContext(), vids[5]);
                        } else {
                            Intent intent = VideoDetailActivity.createIntentForUrl(getContext(), data.getAddress(), false);
                            getContext().startActivity(intent);
                        }
                    } else {
                        // A non-stream address is itself taken as the video id.
                        playVideo(getContext(), data.getAddress());
                    }
                }
            }
        });
    }

    private void playVideo(final Context context, final String videoId){
        // onStartCallBack shows the shared loading dialog, and both onSuccess and onFail close it
        // again.
        RequestTask<VideoResultBean> requestTask = new RequestTask<>(context, new RequestTask.RequestCallback<VideoResultBean>() {
            @Override
            public Result<VideoResultBean> onRequest() {
                return new VideoDownloader(context).loadYoukuVideo(videoId, false);
            }

            @Override
            public void onSuccess(Result<VideoResultBean> result) {
                loadingDialog.close();
                // Only cracked equal to 1 opens the video screen with the returned videos; any
                // other value, or no result, offers the Youku web page built from the same id.
                if (result.getResult() != null && result.getResult().getCracked() == 1) {
                    Intent intent = VideoDetailActivity.createIntent(context, result.getResult().getVideos(), false);
                    context.startActivity(intent);
                } else {
                    String url = "http://v.youku.com/v_show/id_" + videoId + ".html";
                    showWebFallback(url, context);
                }
            }

            @Override
            public void onFail(Result<VideoResultBean> result) {
                loadingDialog.close();
                // The toast text is looked up from the error code, with the default retry tips
                // passed as the fallback text.
                ToastManager.getInstance(context).showToast(Result.getErrorTips(context, result.getErrorCode(), context.getString(R.string.result_error_default_retry_tips)), false);
            }

            @Override
            public boolean onStartCallBack() {
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog((Activity) context);
                loadingDialog.show();
                return false;
            }

            @Override
            public void onFinishCallBack() {
            }
        });
        requestTask.execute();
    }

    public void showWebFallback(final String url, final Context context) {
        // The dialog is built on the adapter's context, while the web page is started from the
        // context passed in; the negative button does nothing beyond the dialog's own dismissal.
        new AlertDialog.Builder(getContext())
                .setTitle("视频")
                .setMessage("视频地址解析出错，是否去网页端播放?")
                .setPositiveButton("确定",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         context.startActivity(DetailWebViewActivity.createIntent(getContext(), url, "视频"));
                    }
                })
                .setNegativeButton("还是算了吧。",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    static class VideoViewHolder extends ViewHolder{
        /**
         * ViewId ties each field to a view id in the row layout registered in registerItemTypes.
         */
        @ViewId(value = R.id.pic)
        public ImageView picture;
        @ViewId(value = R.id.title)
        public TextView title;
    }
}
