/*
 * Plays video through the Vitamio VideoView from one of three sources picked in playVideo: an HLS
 * address fetched by room id, a list of local file URLs, or a stream chosen by quality and network
 * type. Arguments come from withArguments and are read once in init, after the Vitamio library
 * check passes. A MediaController drives playback and shows or hides the title bar through its
 * shown and hidden callbacks; the info listener pauses and resumes around buffering and toggles a
 * progress bar. For non-live sources with beans, a popup lists the stream names and restarts
 * playback on the chosen one.
 */
package com.tortatix.dota2app.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvetro.net.NetworkUtils;
import com.syvetro.util.DensityUtil;
import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.video.bean.Ti5RoomDetailBean;
import com.tortatix.dota2app.video.bean.VideoResultBean;
import com.tortatix.dota2app.video.bean.VideoResultBean.VideoBean;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoDetailFragment extends BaseFragment implements View.OnClickListener,MediaController.OnHiddenListener, MediaController.OnShownListener{

    @Override
    public void onFailRequest() {

    }


    @ViewId(value = R.id.vitamio_videoView)
    private VideoView videoView;

    @ViewId(value = R.id.progressBar)
    private ProgressBar progressBar;

    @ViewId(value = R.id.layout_head)
    private RelativeLayout headLayout;
    @ViewId(value = R.id.title_left_btn)
    private ImageView backButton;
    @ViewId(value=R.id.quality_text)
    private TextView qualityText;

    private PopupWindow qualityPopup;


    MediaController mediaController;
    private  ArrayList<VideoBean> videoBeans;
    private VideoSpinnerAdapter qualitySpinnerAdapter;
    private ArrayList<String> qualityNames;
    private Context context;
    /**
     * Used only as the log tag.
     */
    private String TAG=VideoDetailFragment.class.getSimpleName();


    private boolean needGetNetUrl=false;
    private boolean buffering;
    private boolean isLive;
    /**
     * Set when playback finishes and cleared in init and onDestroy; while it is true,
     * buffering-start events do not show the spinner.
     */
    private boolean completed=false;

    /**
     * Stream descriptions that selectDefaultQuality matches; any other description is treated as
     * standard.
     */
    public static final String STREAM_STANDARD="标清";
    private static final String STREAM_HIGH="高清";
    private static final String STREAM_ULTRA="超清";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_detail;
    }

    @Override
    protected void init() {
        // If the check fails, init returns before views are injected, so the other view fields
        // stay null and the null checks in onPause and onDestroy still hold.
        if(!LibsChecker.checkVitamioLibs(getActivity()) ){
            Log.i("VideoDetailFragment","checkVitamioLibs fail, will re onCreate this activity for vitamio init");
            return;
        }
        ViewInjector.injectViews(this,getView());
        context=getActivity();
        completed=false;

        // The keys match those written by withArguments, so arguments must be set through that
        // method before the fragment starts.
        videoBeans=(ArrayList<VideoResultBean.VideoBean>) getArguments().getSerializable("URL");
        isLive=getArguments().getBoolean("is_live");
        needGetNetUrl=getArguments().getBoolean("need_get_net_url");
        initPlayer();
        playVideo();

    }

    /**
     * Stores all four values under the same keys VideoDetailActivity uses for its extras and
     * returns this, so the call can be chained after construction.
     */
    public VideoDetailFragment withArguments(ArrayList<VideoBean> videoBeans,boolean needGetNetUrl,String[] urls,boolean isLive){
        Bundle bundle = new Bundle();
        bundle.putSerializable("URL",videoBeans);
        bundle.putStringArray("URLS",urls);
        bundle.putBoolean("need_get_net_url",needGetNetUrl);
        bundle.putBoolean("is_live",isLive);
        setArguments(bundle);
        return this;
    }

    private void initPlayer(){


        // The spinner shows from the start and is hidden by the prepared listener or a
        // buffering-end event.
        progressBar.setVisibility(View.VISIBLE);

        // The title bar starts hidden and follows the media controller through onShown and
        // onHidden.
        headLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        qualityText.setOnClickListener(this);

        // A quality list is only built for non-live playback with at least one bean; otherwise
        // qualityNames stays null and the quality label is hidden.
        if(videoBeans !=null && videoBeans.size()>0 && !isLive) {
            initQualityList();
        }else{
            qualityText.setVisibility(View.GONE);
        }

        mediaController = new MediaController(getActivity());
        videoView.setMediaController(mediaController);
        mediaController.setOnShownListener(this);
        mediaController.setOnHiddenListener(this);

        videoView.requestFocus();
        // Playback starts as soon as the source is prepared, at normal speed, without waiting for
        // the user.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                hideLoading();
                mediaPlayer.setPlaybackSpeed(1.0f);
                mediaPlayer.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // After a finished play the position is reset to the start and completed is set,
                // so later buffering events do not bring the spinner back.
                completed=true;
                videoView.seekTo(0L);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Log.d(TAG, "onError what=" + i + " ex=" + i1);
                return false;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // At buffering start the player is paused only if it was playing, and buffering
                // records that fact. At buffering end playback resumes only in that case, so a
                // video the user had paused stays paused.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (isVideoPlaying()) {
                            pausePlayback();
                            buffering = true;
                        }
                        if(!completed){
                            showLoading();
                        }
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (buffering)
                            resumePlayback();
                        buffering = false;
                        hideLoading();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * qualityNames follows the order of videoBeans, so one position indexes both lists, which the
     * quality popup relies on.
     */
    private void initQualityList(){
        qualityNames = new ArrayList<>();
        for(VideoBean bean:videoBeans){
            qualityNames.add(bean.getStream_desc());
        }
        qualitySpinnerAdapter=new VideoSpinnerAdapter(context);
        qualitySpinnerAdapter.setItems(qualityNames);
    }
    /**
     * Source priority is: the room lookup when needGetNetUrl is set, using the first bean's URL as
     * the room id; then the URLS array, with the app cache directory passed along; otherwise a
     * stream chosen by quality.
     */
    private void playVideo(){

        String[] urls=getArguments().getStringArray("URLS");
        if(needGetNetUrl) {
            loadRoomVideo(videoBeans.get(0).getUrl());
        }else if(urls != null && urls.length>0) {
            videoView.setVideoURIs(urls, context.getCacheDir().toString());
        }else {
            selectDefaultQuality();


        }
    }

    /**
     * If several beans share a description, the last one wins, and unknown descriptions overwrite
     * the standard slot. On Wi-Fi the order tried is high, standard, ultra; on mobile data it is
     * standard, high, ultra. If neither network type is detected, nothing is played.
     */
    private void selectDefaultQuality(){
        VideoBean standardBean = null;
        VideoBean HigBean = null;
        VideoBean UltraBean = null;

        for(VideoBean bean:videoBeans){
            switch (bean.getStream_desc()){
                case STREAM_ULTRA:
                    UltraBean=bean;
                    break;
                case STREAM_HIGH:
                    HigBean=bean;
                    break;
                case STREAM_STANDARD:
                    standardBean=bean;
                    break;
                default:
                    standardBean=bean;
                    break;
            }
        }
        if(CommonUtils.isWifiNetwork(context)){

            // For example, with beans labelled standard and ultra on Wi-Fi, the high slot is null,
            // so playBeans plays the standard bean.
            playBeans(HigBean,standardBean,UltraBean);
        }else if(CommonUtils.isMobileNetwork(context)){
            playBeans(standardBean,HigBean,UltraBean);
        }
    }
    /**
     * Plays the first bean that is not null and has a non-empty URL, ignoring the rest. The
     * quality label and selected index are only updated when that bean's description appears in
     * qualityNames.
     */
    private void playBeans(VideoBean... beans){
        for(VideoBean bean:beans) {
            if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                Log.d(TAG,bean.toString());
                // 直播时没有清晰度列表
                if (qualityNames != null) {
                    for (int i = 0; i < qualityNames.size(); i++) {
                        if (qualityNames.get(i).equals(bean.getStream_desc())) {
                            qualityText.setText(qualityNames.get(i));
                            qualitySpinnerAdapter.setSelectedIndex(i);
                            break;
                        }
                    }
                }
                videoView.setVideoURI(Uri.parse(bean.getUrl()), isLive, null);
                return;
            }
        }
    }

    @Deprecated
    private Map<String,String> buildCookies() {
        Map<String,String> cookies = new HashMap<String, String>();
        String cookie = "r=dfasfasfasfas;Domain=.youku.com;Path=/";
        cookies.put("cookies",cookie);
        return cookies;
    }

    /**
     * The roomId is the first bean's URL. Without a connection, only a network-error toast is
     * shown and nothing plays.
     */
    private void loadRoomVideo(final String roomId){
        if (!NetworkUtils.getInstance(context).isConnected()) {
            ToastManager.getInstance(context).showToast(context.getString(R.string.network_error), false);
        } else {
            RequestTask<Ti5RoomDetailBean> requestTask = new RequestTask<>(context, new RequestTask.RequestCallback<Ti5RoomDetailBean>() {
                @Override
                public Result<Ti5RoomDetailBean> onRequest() {
                    VideoDownloader downloader = new VideoDownloader(context);
                    return downloader.loadRoomDetail(roomId);
                }

                @Override
                public void onSuccess(Result<Ti5RoomDetailBean> result) {
                    if (result != null) {
                        try {
                            // A code of 0 with room info present plays the HLS address. If that
                            // address is empty, nothing is played and no message is shown.
                            if (result.getCode() == 0) {
                                if (result.getResult() != null && result.getResult().getRoomInfo() != null) {
                                    if (!StringUtils.isEmpty(result.getResult().getRoomInfo().getHlsUrl())) {


                                        videoView.setVideoURI(Uri.parse(result.getResult().getRoomInfo().getHlsUrl()),isLive);
                                    }
                                } else {
                                    ToastManager.getInstance(context).showToast(getString(R.string.no_result_retry_tips), false);
                                }
                            } else {
                                // A non-zero code shows the server's message, or a generic retry
                                // hint when the message is empty.
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    ToastManager.getInstance(context).showToast(result.getMessage(), false);
                                } else {
                                    ToastManager.getInstance(context).showToast(getString(R.string.no_result_retry_tips), false);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(Result<Ti5RoomDetailBean> result) {
                    ToastManager.getInstance(context).showToast(context.getString(R.string.no_result_retry_tips), false);
                    // A failed request closes the whole activity after the toast.
                    getActivity().finish();
                }

                @Override
                public boolean onStartCallBack() {
                    return false;
                }

                @Override
                public void onFinishCallBack() {

                }
            });
            requestTask.execute();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; playback does not resume automatically when the fragment returns.
        if (videoView != null && videoView.isPlaying())
            videoView.pause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null)
            videoView.stopPlayback();
        completed=false;
    }

    private boolean isVideoPlaying(){
        return videoView != null && videoView.isPlaying();
    }

    private void pausePlayback(){
        if(videoView != null)
            videoView.pause();
    }
    private void resumePlayback(){
        if(videoView != null)
            videoView.start();

    }

    private void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
        // The controller is disabled while loading, and hideLoading enables it again.
        mediaController.setEnabled(false);
    }
    private void hideLoading(){
        progressBar.setVisibility(View.GONE);
        mediaController.setEnabled(true);
    }

    private void showLiveEndedDialog(){

        new AlertDialog.Builder(getActivity()).setTitle("直播结束").setMessage("本直播房间已结束.").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
            }
        }).show();
    }

    @Override
    public void onShown() {
        headLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHidden() {
        // The quality popup is closed together with the title bar, so it never stays on screen
        // after the controls hide.
        headLayout.setVisibility(View.GONE);
        dismissQualityPopup();

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.title_left_btn:
                getActivity().finish();
                break;
            case R.id.quality_text:
                showQualityPopup();
                break;
        }
    }
    /**
     * The popup is built once and reused. Its width is 80dp, and it is placed at the top right of
     * headLayout, 50dp from the edge and one title-bar height down.
     */
    private void showQualityPopup(){

        if(qualityPopup==null){
            View contentView=View.inflate(getActivity(),R.layout.layout_quality_choose,null);
            qualityPopup=new PopupWindow(contentView, DensityUtil.dip2px(getActivity(), 80), ViewGroup.LayoutParams.WRAP_CONTENT,true);
            qualityPopup.setContentView(contentView);
            qualityPopup.setOutsideTouchable(true);
            qualityPopup.setTouchable(true);
            qualityPopup.setBackgroundDrawable(new BitmapDrawable());
            contentView.setBackgroundColor(0);

            ListView listView=(ListView) contentView.findViewById(R.id.round_list);
            listView.setAdapter(qualitySpinnerAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes videoBeans and qualityNames together, because
                    // initQualityList built the names in bean order. The label and index are set
                    // here as well, since playBeans only updates them when qualityNames is set.
                    playBeans(videoBeans.get(position));
                    qualityText.setText(qualityNames.get(position));
                    qualitySpinnerAdapter.setSelectedIndex(position);
                    dismissQualityPopup();
                }
            });

        }

        qualityPopup.showAtLocation(headLayout, Gravity.RIGHT | Gravity.TOP,DensityUtil.dip2px(getActivity(), 50),this.getResources().getDimensionPixelSize(R.dimen.title_bar_height));
    }
    public void dismissQualityPopup(){
        if(qualityPopup != null && qualityPopup.isShowing()){
            qualityPopup.dismiss();
        }
    }
}
