/*
 * Opens SettingActivity on the test server, waits until the cache row's title shows, then works
 * the list in two ways. row finds the on-screen row view that holds a title, so its own buttons
 * can be clicked. tap clicks the adapter position whose SettingItemBean has that title, which is
 * how the list's item listener sees a tap. The traffic switch is checked against the "wifi_switch"
 * pref and CommonUtils.isWifiSwitchOn, and the cache row against its toast and its description.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.person.PersonTests.findText;
import static com.tortatix.dota2app.person.PersonTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.person.bean.SettingItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * P3: the settings screen's traffic switch and image cache row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private SettingActivity settings;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The rows live in the refreshable ListView inside the fragment's pull-to-refresh view.
        list = settings.getFragment().getListView().getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The rows are not there yet when setup returns, so the test waits for the last
                // expected title.
                return findText(list, "清除图片缓存") != null;
            }
        });
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    /**
     * Climbs from the title text to the list's direct child; it throws a NullPointerException when
     * no shown text has that title.
     */
    private View row(String title) {
        View view = findText(list, title);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row of the list's adapter whose setting title is title. */
    private void tap(String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SettingItemBean && title.equals(((SettingItemBean) item).title)) {
                // No view is passed; the position and the id are both i.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void trafficSwitchIsSavedForTheWholeApp() {
        View row = row("非WI-FI模式流量提醒");
        // getBooleanDefaultTrue means the switch reads as on before any value has been written.
        assertTrue(CommonUtils.isWifiSwitchOn(settings));
        assertTrue(row.findViewById(R.id.on_btn).isSelected());

        // The off button writes false to AppPrefs, and CommonUtils reads that same pref for the
        // whole app.
        row.findViewById(R.id.off_btn).performClick();
        assertFalse(AppPrefs.getInstance().getBooleanDefaultTrue("wifi_switch"));
        assertFalse(CommonUtils.isWifiSwitchOn(settings));
        // The two buttons are selected exclusively: choosing off deselects on.
        assertTrue(row.findViewById(R.id.off_btn).isSelected());
        assertFalse(row.findViewById(R.id.on_btn).isSelected());

        row.findViewById(R.id.on_btn).performClick();
        assertTrue(CommonUtils.isWifiSwitchOn(settings));
    }

    @Test
    public void clearingTheCacheShowsZeroAndOtherRowsOpenTheirScreens() throws Exception {
        // Clearing finishes asynchronously, and its toast marks the end, so the row is read only
        // after the toast.
        tap("清除图片缓存");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "清除图片缓存成功！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The row is found again after clearing so that its refreshed description is read.
        assertEquals("0MB", ((TextView) row("清除图片缓存").findViewById(R.id.desc)).getText().toString());

        tap("关于我们");
        assertEquals(AboutActivity.class.getName(), nextStarted(settings));
        tap("版本历史");
        // Version history opens a web page.
        assertEquals(com.tortatix.dota2app.news.DetailWebViewActivity.class.getName(), nextStarted(settings));
    }
}
