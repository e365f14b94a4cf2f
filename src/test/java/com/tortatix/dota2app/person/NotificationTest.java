/*
 * Runs the notification screens after a PersonTests login. In the list test, the list loads two
 * messages and stores last_notification_time. A tap on the charge message opens
 * ChargeRecordActivity, and the swipe and delete-all actions post their forms, which posted()
 * reads back. In the settings test, the three switches load their states, and one tap posts all
 * three values together.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.person.PersonTests.findAny;
import static com.tortatix.dota2app.person.PersonTests.nextStarted;
import static com.tortatix.dota2app.person.PersonTests.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.person.notification.NotificationListActivity;
import com.tortatix.dota2app.person.notification.NotificationSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * P6: the message list (open a charge message, swipe delete, delete all) and the three switches.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
        // Both screens act for a signed-in account, so the login happens before each test.
        PersonTests.login(false);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void messagesOpenDeleteAndClear() throws Exception {
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        final ListView list = ((PullToRefreshSwipeListView) activity.findViewById(R.id.notification_list)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Child views are awaited too, because the clicks below use list.getChildAt.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2;
            }
        });
        // Loading the list must store the newest message time in prefs.
        assertEquals("2016-01-05 08:00", AppPrefs.getInstance().getString("last_notification_time"));

        // The second row is the charge message and must open ChargeRecordActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(ChargeRecordActivity.class.getName(), nextStarted(activity));

        // findAny finds the view labelled 删除 inside the first row; clicking it must post a delete
        // for that row's id, 11.
        findAny(list.getChildAt(0), "删除").performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return posted("/api/notification/delete") != null;
            }
        });
        assertTrue(posted("/api/notification/delete").contains("id=11"));

        // The delete-all button needs its dialog confirmed, and the post must carry the logged-in
        // account.
        activity.findViewById(R.id.deleteAll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return posted("/api/notification/deleteAll") != null;
            }
        });
        assertTrue(posted("/api/notification/deleteAll").contains("account=player7"));
    }

    @Test
    public void switchesLoadAndATapSavesAllThree() throws Exception {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        final TextView login = (TextView) activity.findViewById(R.id.loginSwitch);
        final TextView charge = (TextView) activity.findViewById(R.id.chargeSwitch);
        // The switches start empty until the settings load, so the test polls for login to read
        // ON; charge then reads OFF and consume ON.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "ON".equals(login.getText().toString());
            }
        });
        assertEquals("OFF", charge.getText().toString());
        assertEquals("ON", ((TextView) activity.findViewById(R.id.consumeSwitch)).getText().toString());

        // Turning charge on must post all three values, with the charge switch sent as income, so
        // every one reads 1.
        charge.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "ON".equals(charge.getText().toString());
            }
        });
        String body = posted("/api/notification/updateSetting");
        assertTrue(body, body.contains("login=1") && body.contains("income=1") && body.contains("consume=1"));
    }
}
