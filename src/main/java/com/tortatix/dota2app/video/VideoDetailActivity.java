/*
 * Hosts VideoDetailFragment and turns intent extras into the fragment's arguments. The static
 * factories build intents in one of two ways: a list of VideoBean streams in the URL extra with
 * live and network-lookup flags, or an array of plain URLs in the URLS extra. initFragment reads
 * all four extras with defaults, so whichever extras a factory left out arrive as null or false.
 */
package com.tortatix.dota2app.video;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.video.bean.VideoResultBean;

import java.util.ArrayList;

public class VideoDetailActivity extends FragmentHoldActivity<VideoDetailFragment> {

    @Override
    protected Class<VideoDetailFragment> getFragmentClass() {
        return VideoDetailFragment.class;
    }

    @Override
    protected void initFragment(VideoDetailFragment fragment) {
        // Missing extras fall back to null for URL and URLS and to false for both flags; an intent
        // from createIntentForUrlArray therefore passes a null bean list.
        fragment.withArguments((ArrayList<VideoResultBean.VideoBean>) getIntent().getSerializableExtra("URL"), getIntent().getBooleanExtra("need_get_net_url", false), getIntent().getStringArrayExtra("URLS"),getIntent().getBooleanExtra("is_live",false));
    }

    public static Intent createIntentForUrl(Context context, String url, boolean needGetNetUrl) {
        return createIntentForUrlWithLive(context, url, needGetNetUrl,false);
    }
    /**
     * Wraps one URL in a single VideoBean labelled as standard quality, so the fragment's quality
     * logic gets a one-item list.
     */
    public static Intent createIntentForUrlWithLive(Context context, String url, boolean needGetNetUrl,boolean isLive){
        ArrayList<VideoResultBean.VideoBean> videos = new ArrayList<VideoResultBean.VideoBean>();
        VideoResultBean.VideoBean videoBean = new VideoResultBean.VideoBean();
        videoBean.setUrl(url);
        videoBean.setStream_desc("标清");
        videos.add(videoBean);
        return createIntentWithLive(context, videos, needGetNetUrl, isLive);
    }


    public static Intent createIntent(Context context, ArrayList<VideoResultBean.VideoBean> videoBean, boolean needGetNetUrl) {
        return  createIntentWithLive(context,videoBean,needGetNetUrl,false);
    }

    /**
     * Sets no URLS extra, so the fragment skips its multi-file branch unless needGetNetUrl sends
     * it to the room lookup.
     */
    public static Intent createIntentWithLive(Context context, ArrayList<VideoResultBean.VideoBean> videoBean, boolean needGetNetUrl, boolean isLive){
        Intent i = new Intent(context, VideoDetailActivity.class);
        i.putExtra("URL", videoBean);
        i.putExtra("need_get_net_url", needGetNetUrl);
        i.putExtra("is_live", isLive);
        return i;

    }

    /**
     * Sets neither URL nor is_live, so the fragment gets a null bean list, live false, and plays
     * the URL array directly.
     */
    public static Intent createIntentForUrlArray(Context context, String[] urls, boolean needGetNetUrl) {
        Intent i = new Intent(context, VideoDetailActivity.class);
        i.putExtra("URLS", urls);
        i.putExtra("need_get_net_url", needGetNetUrl);
        return i;
    }
}
