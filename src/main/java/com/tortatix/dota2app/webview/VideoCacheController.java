/*
 * Adds a video-caching bar to a comment-enabled detail web view: tapping the bar's icon or text
 * resolves a download address for the fragment's "video_id" argument in the background and, after
 * the user confirms, queues it with the download controller. Cache state lives in cacheState and
 * is rebuilt from the stored task table by refreshState on reset, while updateStateView mirrors it
 * onto the label and the manager link. onPause must run before onReset or any state update,
 * because it binds the three views that the other methods dereference.
 */
package com.tortatix.dota2app.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.db.bean.VideoTask;
import com.tortatix.dota2app.db.store.VideoTaskStore;
import com.tortatix.dota2app.download.manager.DownloadController;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.DetailWebViewFragment;
import com.tortatix.dota2app.video.VideoDownloader;
import com.tortatix.dota2app.video.VideoLoadActivity;
import com.tortatix.dota2app.video.bean.VideoResultBean;

import java.sql.SQLException;

public class VideoCacheController extends NewsCommentWebViewHelper {

    public static final int STATE_UNCACHED = 0;
    public static final int STATE_CACHING = 1;
    public static final int STATE_CACHED = 2;
    /**
     * Created lazily on the first uncached tap and reused afterwards; the request callbacks close
     * it, so it must exist before requestVideoUrl runs.
     */
    LoadingDialog loadingDialog2;

    DownloadController downloadManager;

    private TextView loadManagerView;

    private ImageView loadIcon;

    private TextView loadText;

    /**
     * Field initializers run after the superclass constructor returns, so this reads fragment only
     * once super(fragment) has finished.
     */
    String videoId = fragment.getArguments().getString("video_id");

    /**
     * Holds one of the three STATE_ constants and starts as uncached until refreshState reads the
     * store.
     */
    int cacheState = STATE_UNCACHED;

    public VideoCacheController(DetailWebViewFragment fragment){
        super(fragment);
    }

    @Override
    public int getType() {
        return R.layout.webview_video;
    }

    @Override
    public void onPause() {
        super.onPause();
        // bindViews has to come before the next two calls, since both dereference the views it
        // assigns.
        downloadManager = DownloadController.getInstance(fragment.getActivity());
        bindViews();
        setLoadLayoutVisible(true);
        setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentDetail();
            }
        });
    }

    @Override
    public void setCommentVisibility(int visible) {
        commentView.setVisibility(visible);
    }

    private void openCommentDetail(){
        // Only the uncached state reacts to a tap; caching or cached taps fall through and do
        // nothing.
        switch (cacheState){
            case STATE_UNCACHED:
                if(loadingDialog2 == null){
                    loadingDialog2 = new LoadingDialog(fragment.getActivity());
                }
                loadingDialog2.show();
                requestVideoUrl();
                break;
        }
    }

    private void requestVideoUrl(){
        new RequestTask<>(fragment.getActivity(), new RequestTask.RequestCallback<VideoResultBean>() {
            @Override
            public Result<VideoResultBean> onRequest() {
                VideoDownloader downloader = new VideoDownloader(fragment.getActivity());
                // The second argument is passed as true; the call runs inside the task's
                // onRequest, off the calling path.
                return downloader.loadYoukuVideo(videoId,true);
            }

            @Override
            public void onSuccess(Result<VideoResultBean> result) {
                loadingDialog2.close();

                // A download is offered only when a result body exists and getCracked() returns
                // exactly 1; any other value, including a null body, shows the failure toast
                // instead.
                if(result.getResult() != null
                        && result.getResult().getCracked() == 1){
                    showDownloadConfirm(videoId, result);
                } else {
                    ToastManager.getInstance(fragment.getActivity()).showToast("视频下载地址解析失败", false);
                }
            }

            @Override
            public void onFinishCallBack() {

            }

            @Override
            public void onFail(Result<VideoResultBean> result) {
                loadingDialog2.close();
                ToastManager.getInstance(fragment.getActivity()).showToast(Result.getErrorTips(fragment.getActivity(), result.getErrorCode(),
                        fragment.getActivity().getString(R.string.result_error_default_retry_tips)), false);
            }

            @Override
            public boolean onStartCallBack() {
                return false;
            }
        }).execute();
    }

    @Override
    public void onVisibilityChanged(boolean isFullScreen) {
        super.onVisibilityChanged(isFullScreen);
        // Hides the caching bar in full screen and shows it again otherwise, re-attaching the
        // manager link's listener each time it becomes visible.
        if (!isFullScreen) {
            setLoadLayoutVisible(true);
        } else {
            setLoadLayoutVisible(false);
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        refreshState();
    }

    public void setLoadLayoutVisible(boolean visible){
        View contentView = fragment.getView().findViewById(R.id.video_load_layout);
        // The listener below is set only when showing; hiding leaves the previous listener in
        // place on the gone view.
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible){
            loadManagerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoLoadPage();
                }
            });
        }
    }

    private void openVideoLoadPage(){
        fragment.startActivity(VideoLoadActivity.createIntent(fragment.getActivity()));
    }

    public void setClickListeners(View.OnClickListener listener){
        loadIcon.setOnClickListener(listener);
        loadText.setOnClickListener(listener);
    }

    /**
     * Values outside the three constants match no case and leave the views unchanged; requires
     * bindViews to have run.
     */
    public void updateStateView(int state){
        switch (state) {
            case STATE_UNCACHED :
                loadText.setText("缓存视频");
                loadManagerView.setVisibility(View.GONE);
                break;
            case STATE_CACHING :
                loadText.setText("缓存中...");
                loadManagerView.setVisibility(View.VISIBLE);
                break;
            case STATE_CACHED :
                loadText.setText("已缓存");
                loadManagerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindViews(){
        loadIcon = (ImageView) fragment.getView().findViewById(R.id.video_load_icon);
        loadText = (TextView) fragment.getView().findViewById(R.id.video_load_tv);
        loadManagerView = (TextView) fragment.getView().findViewById(R.id.video_load_manager);

    }

    private void showDownloadConfirm(String videoId, final Result<VideoResultBean> result){
        new  AlertDialog.Builder(fragment.getActivity())
                .setTitle("下载")
                .setMessage("是否下载该视频?")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Checked again here because the dialog keeps its own reference to
                                // result; without a body no task is added and the state stays put.
                                if(result.getResult() != null){
                                    // The second and third arguments are simply the fragment's
                                    // "title" and "pic" arguments returned by the two helpers
                                    // below.
                                    downloadManager.addTask(result.getResult(), checkCollectStatus(), toggleCollect());
                                    // Set to caching straight away rather than waiting for the
                                    // store, so the label changes as soon as the task is queued.
                                    cacheState = STATE_CACHING;
                                    updateStateView(cacheState);
                                }
                            }
                        }
                ).setNegativeButton("还是算了吧。",
                new DialogInterface.OnClickListener() {
                    // Leaves state untouched; the dialog closes on its own after either button.
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }

                }).show();
    }

    private void refreshState(){
        cacheState = STATE_UNCACHED;
        VideoTaskStore taskStore = new VideoTaskStore(fragment.getActivity());
        VideoTask task = null;
        try {
            // A SQLException is printed and swallowed, leaving task null so the video is treated
            // as uncached.
            task = taskStore.findById(videoId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(task == null){
            cacheState = STATE_UNCACHED;
        } else if(task.state == 6) {
            cacheState = STATE_CACHED;
        } else {
            cacheState = STATE_CACHING;
        }
        updateStateView(cacheState);
    }

    public String checkCollectStatus() {
        return fragment.getArguments().getString("title");
    }

    public String toggleCollect() {
        return fragment.getArguments().getString("pic");
    }
}
