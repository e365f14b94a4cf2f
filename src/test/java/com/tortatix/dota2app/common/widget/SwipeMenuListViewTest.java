/*
 * Builds a SwipeMenuListView over an ArrayAdapter of players, as the collected-players list does,
 * and checks the menu each row receives. It also checks that a left drag opens a row's menu and
 * that a tap passes the right position and button index to OnMenuItemClickListener. Touches go to
 * the list itself through dispatchTouchEvent, and the main looper is idled after layout and after
 * the drag so that queued work finishes before the checks.
 */
package com.tortatix.dota2app.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenu;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuCreator;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuItem;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuLayout;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    /**
     * Builds one row's item; its collect value, "0" or "1", decides the button text asserted
     * below.
     */
    private static UserInfoResponse.UserInfo player(String name, String collect) {
        UserInfoResponse.UserInfo info = new UserInfoResponse.UserInfo();
        info.setNickname(name);
        info.setCollect(collect);
        return info;
    }

    /**
     * As in the collected-players list: the creator set after the adapter builds each row's
     * menu, the collect state renames its button, a left drag opens a row's menu, and a tap
     * reports row and button.
     */
    @Test
    public void rowsGetTheCreatorsMenuAndReportTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        List<UserInfoResponse.UserInfo> players = new ArrayList<>();
        players.add(player("a", "0"));
        players.add(player("b", "1"));
        // With reset text on, the title "x" from the creator is replaced by "收藏" for collect "0"
        // and by "已收藏" for "1", as the assertions show.
        list.setCanResetText(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, players));
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setTitle("x");
                item.setWidth(120);
                menu.addMenuItem(item);
            }
        });
        // Holds the position and button index of the last tap; -1 means no tap has arrived yet.
        final int[] clicked = {-1, -1};
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
                return false;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        SwipeMenuLayout first = (SwipeMenuLayout) list.getChildAt(0);
        SwipeMenuLayout second = (SwipeMenuLayout) list.getChildAt(1);
        assertEquals(1, first.getMenuView().getChildCount());
        assertEquals("收藏", ((TextView) first.getMenuView().getChildAt(0)).getText().toString());
        assertEquals("已收藏", ((TextView) second.getMenuView().getChildAt(0)).getText().toString());
        // The width 120 given to the item ends up as the button's layout width.
        assertEquals(120, second.getMenuView().getChildAt(0).getLayoutParams().width);

        // A left drag on a row opens its menu.
        float y = first.getTop() + first.getHeight() / 2f;
        float w = list.getWidth();
        // The drag starts 10 px from the right edge, moves to 30 and then 100 px from it, and
        // lifts at x=10, a leftward travel of the width minus 20.
        float[] xs = {w - 10, w - 30, w - 100, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            // Every event shares down time 0 and is stamped 0, 20, 40 and 60 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], xs[i], y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isOpen());

        View button = second.getMenuView().getChildAt(0);
        // Tapping the second row's only button, while the first row is open, reports position 1
        // and index 0.
        button.performClick();
        assertEquals(1, clicked[0]);
        assertEquals(0, clicked[1]);
    }
}
