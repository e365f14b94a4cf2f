/*
 * Builds push messages as JSON and hands them to PushAgent. It then runs the MyPushIntentService
 * start that the agent requests and finds the posted Notification by the msg_id inside its content
 * intent's rawData extra. A tap sends that PendingIntent, idles the main looper and reads the next
 * started activity. That activity must carry FLAG_ACTIVITY_NEW_TASK, since it is started from
 * outside any activity. The tests map after_open, url, the extra's t and the custom cus.type to
 * the screen each opens, with MainTabActivity as the fallback.
 */
package com.tortatix.dota2app.common.umeng.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.person.ChargeRecordActivity;
import com.tortatix.dota2app.person.ConsumeRecordActivity;
import com.tortatix.dota2app.person.notification.NotificationListActivity;
import com.tortatix.dota2app.ui.MainTabActivity;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

/**
 * M4: a pushed message becomes a notification (MyPushIntentService, PushNotifier); its tap reaches
 * PushBroadcastManager, which opens the screen of the message's type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The reset happens before the server starts and before MainTabActivity registers
        // anything, so no state from an earlier test reaches the agent.
        TestSupport.resetApp();
        ContentServer.start(TestSupport.DATA);
        // MainTabActivity registers the push service with the agent
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // Runs the work the activity posted to the main looper, so registration has finished
        // before any message is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the started-activity queue, so tap reads only the screen a notification opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the first launch's welcome page
        }
    }

    /**
     * Each optional argument that is null leaves its key out; extra is parsed into a nested JSON
     * object rather than stored as a string.
     */
    private static String message(String id, String afterOpen, String url, String custom, String extra) throws Exception {
        // The title is a fixed prefix plus the id, which is the ticker text checked for m1.
        JSONObject body = new JSONObject().put("title", "标题" + id).put("text", "内容" + id).put("after_open", afterOpen);
        if (url != null) body.put("url", url);
        if (custom != null) body.put("custom", custom);
        JSONObject json = new JSONObject().put("msg_id", id).put("display_type", "notification").put("body", body);
        if (extra != null) json.put("extra", new JSONObject(extra));
        return json.toString();
    }

    /** The push service receives the message and posts its notification. */
    private Notification deliver(String json) throws Exception {
        // The agent only records a service start here, so the test builds MyPushIntentService from
        // that intent and runs one startCommand itself.
        PushAgent.getInstance(app).deliver(json);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyPushIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyPushIntentService.class, service).create().startCommand(0, 1);
        String id = new JSONObject(json).getString("msg_id");
        // A test may post several notifications, so the one wanted is matched by the msg_id in the
        // saved intent's rawData rather than taken as the latest.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            String raw = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("rawData");
            if (raw != null && id.equals(new JSONObject(raw).getString("msg_id"))) {
                return n;
            }
        }
        // Fails when no posted notification carries the message id.
        throw new AssertionError("no notification for " + id);
    }

    private Intent tap(Notification notification) throws Exception {
        // The tap is delivered as a broadcast, so the looper must be idled before the opened
        // activity shows up.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return opened;
    }

    private String tapTarget(String id, String custom) throws Exception {
        // Sends go_custom with only the custom payload, so the screen is chosen by cus.type alone.
        return tap(deliver(message(id, "go_custom", null, custom, null))).getComponent().getClassName();
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        Notification web = deliver(message("m1", "go_app", "http://www.portal.example/news/125.html", null, null));
        assertEquals("标题m1", web.tickerText.toString());
        Intent page = tap(web);
        assertEquals(DetailWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Checks only that the page address is carried somewhere in the intent, by searching its
        // URI form.
        assertTrue(page.toUri(0).contains("125.html"));

        // A go_app message with no url, whose extra has t of 2, hands its url to ACTION_VIEW
        // instead of the in-app page.
        Intent browser = tap(deliver(message("m2", "go_app", null, null, "{\"t\":\"2\",\"url\":\"http://www.portal.example/news/125.html\"}")));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.portal.example/news/125.html", browser.getDataString());

        assertEquals(NotificationListActivity.class.getName(), tapTarget("m3", "{\"cus\":{\"type\":\"07010000\"}}"));
        assertEquals(ChargeRecordActivity.class.getName(), tapTarget("m4", "{\"cus\":{\"type\":\"07020000\"}}"));
        assertEquals(ConsumeRecordActivity.class.getName(), tapTarget("m5", "{\"cus\":{\"type\":\"07030000\"}}"));
        // This type also carries a detail value, here 77, alongside it.
        assertEquals(CompetitionDetailActivity.class.getName(), tapTarget("m6", "{\"cus\":{\"type\":\"08010000\",\"detail\":\"77\"}}"));
        // A type with no screen of its own falls back to MainTabActivity, as does a go_app message
        // with neither url nor extra.
        assertEquals(MainTabActivity.class.getName(), tapTarget("m7", "{\"cus\":{\"type\":\"09990000\"}}"));
        assertEquals(MainTabActivity.class.getName(),
                tap(deliver(message("m8", "go_app", null, null, null))).getComponent().getClassName());
    }

    @Test
    public void everyNotificationKeepsItsOwnTap() throws Exception {
        // Both notifications are posted before either is tapped, so their PendingIntents must not
        // collapse into one that carries the later message's extras.
        Notification charge = deliver(message("a1", "go_custom", null, "{\"cus\":{\"type\":\"07020000\"}}", null));
        Notification consume = deliver(message("a2", "go_custom", null, "{\"cus\":{\"type\":\"07030000\"}}", null));
        assertEquals(ChargeRecordActivity.class.getName(), tap(charge).getComponent().getClassName());
        assertEquals(ConsumeRecordActivity.class.getName(), tap(consume).getComponent().getClassName());
    }

    @Test
    public void aCustomActionOfTheSdkNotificationIsRoutedByItsType() throws Exception {
        // A click on the SDK's own notification skips MyPushIntentService; an extra t of 1 with a
        // url routes it to DetailWebViewActivity, again as a new task.
        PushAgent.getInstance(app).click(message("c1", "go_custom", null, null, "{\"t\":\"1\",\"url\":\"http://www.portal.example/news/125.html\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
