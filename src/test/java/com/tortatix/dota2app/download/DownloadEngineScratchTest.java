package com.tortatix.dota2app.download;

import static org.junit.Assert.*;

import android.os.Environment;

import com.tortatix.dota2app.download.core.DownloadManagerPro;
import com.tortatix.dota2app.download.database.entity.DownloadInfo;
import com.tortatix.dota2app.download.report.listener.ReportListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineScratchTest {
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        ContentServer.start(new File("src/test/resources/data"));
    }

    ReportListener listener = new ReportListener() {
        public void onStart(long t) { events.add("start" + t); }
        public void onProgress(long t, double p, long l) { events.add("progress" + t + ":" + l); }
        public void onPause(long t) { events.add("pause" + t); }
        public void onResume(long t) { events.add("resume" + t); }
        public void onFinish(long t) { events.add("finish" + t); }
        public void onError(long t) { events.add("error" + t); }
        public void onCancel(long t) { events.add("done" + t); }
        public void onWait(long t) { events.add("wait" + t); }
    };

    void waitFor(String e) throws Exception {
        for (int i = 0; i < 100 && !events.contains(e); i++) Thread.sleep(50);
        assertTrue(events.toString(), events.contains(e));
    }

    @Test
    public void engine() throws Exception {
        DownloadManagerPro engine = new DownloadManagerPro(RuntimeEnvironment.getApplication());
        engine.init("dota2app/videocache/", 4, listener);
        int token = engine.addTask("abc_0", "http://vod.cdn.test/v1/0.ts", true, false);
        engine.startDownload(token);
        waitFor("done" + token);
        File f = new File(Environment.getExternalStorageDirectory(), "dota2app/videocache/abc_0.ts");
        assertEquals("SEGMENT-ZERO", new String(Files.readAllBytes(f.toPath())));
        DownloadInfo info = engine.getReportInfo(token);
        assertEquals(5, info.state);
        assertEquals(12, info.downloadLength);
        int bad = engine.addTask("abc_1", "http://vod.cdn.test/v1/missing.ts", true, false);
        engine.startDownload(bad);
        waitFor("wait" + bad);
        assertEquals(3, engine.getReportInfo(bad).state);
        engine.pauseDownload(bad);
        engine.delete(bad, true);
        assertNull(engine.getReportInfo(bad));
        System.out.println(events);
        engine.dispose();
    }
}
