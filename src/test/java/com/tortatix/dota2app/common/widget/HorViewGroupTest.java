/*
 * Drives HorViewGroup's auto-scroll on Robolectric's paused main looper, where each idleFor of one
 * interval runs the posted page turn and the NotifyCallBack records which page was selected.
 */
package com.tortatix.dota2app.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HorViewGroupTest {

    /**
     * The banner's pages follow the adapter's data even when it arrives after setAdapter, and
     * auto-scroll turns one page per interval, back to the first after the last, reporting each.
     */
    @Test
    public void autoScrollTurnsPagesInTurnAndWraps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorViewGroup banner = new HorViewGroup(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        // The adapter is set while empty and filled afterwards, so the banner has to pick its
        // pages up from the data change rather than from setAdapter.
        banner.setAdapter(adapter);
        adapter.addAll("p1", "p2", "p3");
        final List<Integer> selected = new ArrayList<>();
        banner.setNotifyCallBack(new HorViewGroup.NotifyCallBack() {
            @Override
            public void onSelectedItem(int index) {
                selected.add(index);
            }
        });
        banner.setAutoScrollNext(5000);
        activity.setContentView(banner);
        banner.autoScrollNext();
        // idle runs the layout and any work posted without delay, so the three pages exist before
        // time is advanced.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, banner.getChildCount());

        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
        // Starting on page 0, the three intervals select 1, then 2, then wrap from the last page
        // back to 0.
        assertEquals("[1, 2, 0]", selected.toString());

        banner.stopScrollNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(3, selected.size());
    }
}
