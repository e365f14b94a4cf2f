/*
 * Robolectric tests of how VideoDetailActivity chooses what the Vitamio VideoView plays, using the
 * intent factory methods the app calls. On-demand streams are chosen by network type, a live
 * room's stream comes from a room detail request to ContentServer, and an array of local segment
 * paths is handed to the player whole.
 */
package com.tortatix.dota2app.video;

import static com.tortatix.dota2app.TestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.video.bean.VideoResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;
import io.vov.vitamio.widget.VideoView;

/**
 * V4: the player picks the live room's stream, local segments, or a quality by network type.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * Three stream_desc entries, each with its own playlist URL (sd, hd, uhd), so the chosen entry
     * shows in the player's URI.
     */
    private static final String STREAMS = "{\"cracked\":1,\"videos\":["
            + "{\"stream_desc\":\"标清\",\"m3u8_url\":\"http://vod.cdn.test/sd.m3u8\"},"
            + "{\"stream_desc\":\"高清\",\"m3u8_url\":\"http://vod.cdn.test/hd.m3u8\"},"
            + "{\"stream_desc\":\"超清\",\"m3u8_url\":\"http://vod.cdn.test/uhd.m3u8\"}]}";

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        VideoSteps.start(TestSupport.DATA);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    /**
     * Builds and sets up the activity, then settles so its requests and callbacks have run before
     * the asserts.
     */
    private VideoDetailActivity play(Intent intent) throws Exception {
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static VideoView player(VideoDetailActivity activity) {
        // Cast to Vitamio's VideoView so the test can read the URI or URIs the player was given.
        return (VideoView) activity.findViewById(R.id.vitamio_videoView);
    }

    @Test
    public void wifiPlaysHighDefinitionAndMobileStandard() throws Exception {
        VideoResultBean streams = new Gson().fromJson(STREAMS, VideoResultBean.class);
        // No network change is made before this play, and the test expects the hd entry, the
        // middle of the three.
        VideoDetailActivity onWifi = play(VideoDetailActivity.createIntent(context, streams.getVideos(), false));
        assertEquals("http://vod.cdn.test/hd.m3u8", player(onWifi).getVideoURI().toString());
        // The quality label shows the chosen entry's stream_desc.
        assertEquals("高清", ((TextView) onWifi.findViewById(R.id.quality_text)).getText().toString());

        // Switching to mobile data before the next activity is built makes it take the sd entry.
        VideoSteps.network(ConnectivityManager.TYPE_MOBILE);
        VideoDetailActivity onMobile = play(VideoDetailActivity.createIntent(context, streams.getVideos(), false));
        assertEquals("http://vod.cdn.test/sd.m3u8", player(onMobile).getVideoURI().toString());
        assertEquals("标清", ((TextView) onMobile.findViewById(R.id.quality_text)).getText().toString());
    }

    @Test
    public void aLiveRoomPlaysItsStreamAndCachedSegmentsPlayAsOneList() throws Exception {
        // Only the room id is passed; the stream URL comes from the roomDetail answer.
        VideoDetailActivity live = play(VideoDetailActivity.createIntentForUrlWithLive(context, "1001", true, true));
        assertEquals("http://vod.cdn.test/live/1001.m3u8", player(live).getVideoURI().toString());
        assertTrue(player(live).isLive());
        // The room detail is requested by room id.
        assertTrue(ContentServer.requested().contains("http://push.example/api/live/roomDetail?roomid=1001"));

        // The paths need not exist; the test checks only that they reach the player unchanged and
        // in order.
        String[] segments = {"/sdcard/v1_0.ts", "/sdcard/v1_1.ts"};
        VideoDetailActivity local = play(VideoDetailActivity.createIntentForUrlArray(context, segments, false));
        assertArrayEquals(segments, player(local).getVideoURIs());
    }
}
