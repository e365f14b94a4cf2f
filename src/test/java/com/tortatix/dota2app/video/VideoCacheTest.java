/*
 * Robolectric tests of offline video caching, covering DetailWebViewActivity and VideoLoadActivity
 * on the UI side, DownloadController as the task manager, and the engine's own SQLite store
 * underneath. Each test runs on a private copy of the test data served by ContentServer. The tests
 * move tasks through addTask, startTask, pause and resume, wait on each task's state and
 * run_state, then check the segment files written under external storage and the URLs the server
 * logged. Two tests seed stored tasks directly to act out an app restart or an engine that lost
 * its record.
 */
package com.tortatix.dota2app.video;

import static com.tortatix.dota2app.TestSupport.settle;
import static com.tortatix.dota2app.video.VideoSteps.texts;
import static com.tortatix.dota2app.video.VideoSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.db.bean.VideoTask;
import com.tortatix.dota2app.db.store.VideoTaskStore;
import com.tortatix.dota2app.download.database.entity.DownloadInfo;
import com.tortatix.dota2app.download.manager.DownloadController;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.video.bean.VideoResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * V5: the offline cache, from a video's page through the download engine to the manager screen,
 * and the rules of the task manager and the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    private Context context;
    /**
     * The temporary copy that is served in place of the shared data.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // a copy of the test data, so a test can put a missing segment in place
        data = Files.createTempDirectory("video-data").toFile();
        copy(new File("src/test/resources/data"), data);
        VideoSteps.start(data);
    }

    @After
    public void tearDown() {
        // Releases the controller each test takes from getInstance before the server it downloads
        // from is stopped.
        DownloadController.getInstance(context).release();
        ContentServer.stop();
    }

    @Test
    public void aVideoPageCachesBothSegmentsThenTheCachedPagePlaysAndDeletesThem() throws Exception {
        // The bean's title is the text the cached grid later shows for this video.
        ListItemBean bean = new ListItemBean("v1", null, "冬季赛决赛", "http://www.portal.example/v/1.html", null);
        DetailWebViewActivity page = Robolectric.buildActivity(DetailWebViewActivity.class,
                DetailWebViewActivity.createFullIntent(context, bean.getUrl(), bean.getTitle(), null, null, "v1",
                        "{}", "v1", "4", bean)).setup().get();
        settle();
        TextView loadText = (TextView) page.findViewById(R.id.video_load_tv);
        // Before the click the button offers caching; after the user confirms, it switches to the
        // in-progress text.
        assertEquals("缓存视频", loadText.getText().toString());
        loadText.performClick();
        // The confirmation dialog appears only after background work, so the test waits for it
        // instead of reading it at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缓存中...", loadText.getText().toString());

        // Waits for state 6, the value these tests treat as finished before reading segment files.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                VideoTask task = new VideoTaskStore(context).findById("v1");
                return task != null && task.state == 6;
            }
        });
        assertEquals("SEGMENT-ZERO", read("v1_0.ts"));
        assertEquals("SEGMENT-ONE!!", read("v1_1.ts"));
        // loadedFileSize sums both segments: 12 bytes of SEGMENT-ZERO plus 13 of SEGMENT-ONE!!
        // gives 25.
        assertEquals(25, new VideoTaskStore(context).findById("v1").loadedFileSize);

        VideoLoadActivity manager = Robolectric.buildActivity(VideoLoadActivity.class).setup().get();
        settle();
        // A finished download lights the red dot on the manager.
        assertEquals(android.view.View.VISIBLE, manager.findViewById(R.id.red_dot).getVisibility());
        manager.findViewById(R.id.loaded_btn).performClick();
        settle();
        // Page 1 holds finished caches; page 0 holds tasks still caching.
        final GridView cached = grid(manager, 1);
        assertEquals(1, cached.getAdapter().getCount());
        assertTrue(texts(cached).contains("冬季赛决赛"));
        cached.performItemClick(cached.getChildAt(0), 0, 0);
        Intent play = shadowOf(manager).getNextStartedActivity();
        String base = Environment.getExternalStorageDirectory().getPath() + "/dota2app/videocache/";
        // The cached item plays its local segment files as one URL array, in segment order.
        assertArrayEquals(new String[]{base + "v1_0.ts", base + "v1_1.ts"}, play.getStringArrayExtra("URLS"));

        // In edit mode a tap selects the item instead of playing it, and the right button becomes
        // the delete button.
        manager.toggleEditMode();
        cached.performItemClick(cached.getChildAt(0), 0, 0);
        TextView delete = (TextView) manager.findViewById(R.id.right_btn);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cached.getAdapter().getCount() == 0;
            }
        });
        assertFalse(file("v1_0.ts").exists());
        assertFalse(file("v1_1.ts").exists());
        // Deleting removes both the segment files and the stored task.
        assertNull(new VideoTaskStore(context).findById("v1"));
    }

    @Test
    public void onlyWifiDownloadsAndOneTaskRunsAtATimeWhileAPausedOneWaitsForItsResume() throws Exception {
        final DownloadController controller = DownloadController.getInstance(context);
        // On mobile data a new task is refused with a toast and left at run_state 2, and no
        // playlist request is made.
        VideoSteps.network(ConnectivityManager.TYPE_MOBILE);
        controller.addTask(video("v1", "http://vod.cdn.test/v1/index.m3u8"), "第一个", null);
        settle();
        assertEquals("请检查网络或在Wi-Fi下进行下载", ShadowToast.getTextOfLatestToast());
        assertEquals(2, controller.getTask("v1").run_state);
        assertFalse(ContentServer.requested().toString().contains("vod.cdn.test"));

        VideoSteps.network(ConnectivityManager.TYPE_WIFI);
        // Starting v1 on Wi-Fi before v2 is added makes v1 the running task.
        controller.startTask("v1");
        // Uses the same playlist as v1 plus a query string, so the server returns the same content
        // while v2's requests can be told apart in the log.
        controller.addTask(video("v2", "http://vod.cdn.test/v1/index.m3u8?second=1"), "第二个", null);
        assertEquals(1, controller.getTask("v1").run_state);
        // Only one task runs at a time: v1 holds run_state 1 while v2 waits at 0.
        assertEquals(0, controller.getTask("v2").run_state);
        // Pausing v2 while it waits keeps it from starting when v1 ends.
        controller.pauseTasks(Collections.singletonList(controller.getTask("v2")));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.getTask("v1").state == 6;
            }
        });
        settle();
        // After v1 completes, v2 is still paused and its playlist was never fetched.
        assertEquals(2, controller.getTask("v2").run_state);
        assertFalse(ContentServer.requested().toString().contains("second=1"));

        // Only an explicit resume lets v2 run; after that both tasks count as completed.
        controller.resumeTasks(Collections.singletonList(controller.getTask("v2")));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.getTask("v2").state == 6;
            }
        });
        assertEquals(2, controller.getCompletedTasks().size());
    }

    @Test
    public void pausingWhileThePlaylistIsFetchedPausesTheTask() throws Exception {
        DownloadController controller = DownloadController.getInstance(context);
        controller.addTask(video("v1", "http://vod.cdn.test/v1/index.m3u8"), "第一个", null);
        // The pause comes before settle, while the playlist request is still in flight, and it
        // must still stop the task before any segment is requested.
        controller.pauseTasks(controller.getAllTasks());
        settle();
        assertEquals(2, controller.getTask("v1").run_state);
        assertFalse(ContentServer.requested().toString().contains("vod.cdn.test/v1/0.ts"));
    }

    @Test
    public void aLostSegmentIsRetriedFiveTimesThenFailsAndATapRestartsIt() throws Exception {
        final DownloadController controller = DownloadController.getInstance(context);
        // This segment is missing from the copied data, so every request for it fails until the
        // test writes the file.
        File segment = new File(data, "vod.cdn.test/v3/0.ts");
        controller.addTask(video("v3", "http://vod.cdn.test/v3/index.m3u8"), "断线重试", null);
        VideoLoadActivity manager = Robolectric.buildActivity(VideoLoadActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // run_state 4 is where the controller ends once the retries are used up.
                return controller.getTask("v3").run_state == 4;
            }
        });
        int tries = 0;
        for (String url : ContentServer.requested()) {
            // startsWith counts every request for the segment, whatever follows the path.
            tries += url.startsWith("http://vod.cdn.test/v3/0.ts") ? 1 : 0;
        }
        // One first try plus five retries makes six requests.
        assertEquals(6, tries);
        final GridView caching = grid(manager, 0);
        // The failed task shows on page 0 of the manager.
        assertTrue(texts(caching).contains("缓存失败"));

        Files.write(segment.toPath(), "SEGMENT-V3".getBytes("UTF-8"));
        // With the segment now present, tapping the failed item restarts it, and the task
        // completes.
        caching.performItemClick(caching.getChildAt(0), 0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.getTask("v3").state == 6;
            }
        });
        assertEquals("SEGMENT-V3", read("v3_0.ts"));
    }

    @Test
    public void aCachedTaskWhoseSegmentTheEngineLostFailsSoTheNextOneDownloadsAndARestartCachesIt() throws Exception {
        final DownloadController controller = DownloadController.getInstance(context);
        // paused on engine token 99, which the engine no longer has
        cached("v2", 99, 2);
        // v2 is started before v1 is added, and its download cannot continue under the lost token.
        controller.startTask("v2");
        controller.addTask(video("v1", "http://vod.cdn.test/v1/index.m3u8"), "第一个", null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.getTask("v1").state == 6;
            }
        });
        // v2 ends at run_state 4 while v1 still completed, so the lost token did not block the
        // queue.
        assertEquals(4, controller.getTask("v2").run_state);

        // A fresh start downloads v2 again from its stored segment list, the first segment of the
        // v1 playlist, so its file holds SEGMENT-ZERO.
        controller.startTask("v2");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.getTask("v2").state == 6;
            }
        });
        assertEquals("SEGMENT-ZERO", read("v2_0.ts"));
    }

    @Test
    public void aSegmentCutOffWhileItsChunksWereJoinedIsBuiltAfterTheAppStartsAgain() throws Exception {
        // the app died while the engine joined the segment's chunks (engine state 4)
        DownloadController.getInstance(context).release();
        // An engine record for the segment, with one chunk, saved while its chunks were being
        // joined.
        DownloadInfo joining = new DownloadInfo();
        joining.name = "v1_0";
        joining.url = "http://vod.cdn.test/v1/0.ts";
        joining.extension = "ts";
        joining.chunks = 1;
        joining.state = 4;
        // Opens the engine's database directly, so the row goes in without passing through the
        // controller.
        SQLiteDatabase engine = SQLiteDatabase.openDatabase(context.getDatabasePath("download_tasks.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // The new row id becomes the task's token, which links the task to this record; run_state
        // 1 is the value the earlier test sees on a running task.
        cached("v1", (int) engine.insert("tasks", null, joining.toContentValues()), 1);
        engine.close();

        // Starting again reads the stored task and the engine row, then finishes the segment from
        // them.
        VideoSteps.start(data);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DownloadController.getInstance(context).getTask("v1").state == 6;
            }
        });
        assertEquals("SEGMENT-ZERO", read("v1_0.ts"));
    }

    /** A task saved as downloading its one segment, v1/0.ts, under the engine's token. */
    private void cached(String vid, int token, int runState) throws Exception {
        VideoTask task = new VideoTask(vid, 12, "http://vod.cdn.test/v1/index.m3u8", 3, vid, null);
        task.urlsJson = "[\"http://vod.cdn.test/v1/0.ts\"]";
        // fileSum counts the one URL in urlsJson.
        task.fileSum = 1;
        // The token names the engine record the task continues from; a token the engine lacks is
        // the case the lost-segment test sets up.
        task.token = token;
        task.run_state = runState;
        new VideoTaskStore(context).save(task);
    }

    /**
     * Builds the result bean from JSON with a single stream for the given playlist and a size of
     * 25, the byte total of v1's two segments.
     */
    private static VideoResultBean video(String vid, String m3u8) {
        VideoResultBean.VideoBean stream = new VideoResultBean.VideoBean();
        stream.setUrl(m3u8);
        stream.setStream_desc("标清");
        VideoResultBean bean = new com.google.gson.Gson().fromJson("{\"cracked\":1,\"videos\":[{\"m3u8_url\":\"" + m3u8
                + "\",\"size\":25}]}", VideoResultBean.class);
        bean.setVid(vid);
        return bean;
    }

    private static GridView grid(VideoLoadActivity manager, int page) {
        // "android:switcher:<pager id>:<page>" is the tag FragmentPagerAdapter gives its pages, so
        // this reaches a page's grid without a reference to the adapter.
        return (GridView) manager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page)
                .getView().findViewById(R.id.grid_view);
    }

    private static File file(String name) {
        // The same videocache folder whose paths the play intent carries.
        return new File(Environment.getExternalStorageDirectory(), "dota2app/videocache/" + name);
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()), "UTF-8");
    }

    /**
     * Copies the tree recursively; the target is a newly made temporary directory, so Files.copy
     * never finds an existing file to refuse.
     */
    private static void copy(File from, File to) throws Exception {
        for (File f : from.listFiles()) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdirs();
                copy(f, target);
            } else {
                Files.copy(f.toPath(), target.toPath());
            }
        }
    }
}
