/*
 * Robolectric tests of SearchRoomActivity and SearchHistoryStore against pages served by
 * ContentServer. The first test searches, opens a room and then reopens the screen to find the
 * keyword in its history, which shows that the history outlives the activity that wrote it. The
 * second test checks the store's per-type cap and ordering directly.
 */
package com.tortatix.dota2app.video;

import static com.tortatix.dota2app.TestSupport.settle;
import static com.tortatix.dota2app.video.VideoSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.db.bean.SearchHistoryBean;
import com.tortatix.dota2app.db.store.SearchHistoryStore;
import com.tortatix.dota2app.video.live.SearchRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import contentserver.ContentServer;

/**
 * V2: the room search and its history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRoomTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Serves the shared test data before each test; tearDown stops the server.
        VideoSteps.start(TestSupport.DATA);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    /**
     * Type "1" here is the same history type that the second test fills.
     */
    private SearchRoomActivity open() throws Exception {
        SearchRoomActivity activity = Robolectric.buildActivity(SearchRoomActivity.class,
                SearchRoomActivity.createIntent(context, "1")).setup().get();
        settle();
        return activity;
    }

    @Test
    public void aSearchListsRoomsKeepsTheKeywordAndTheHistoryCanBeCleared() throws Exception {
        SearchRoomActivity first = open();
        // Opening the screen runs a search with an empty keyword for the first page of 20 results.
        assertTrue(ContentServer.requested().contains("http://push.example/api/live/search?keyword=&offset=0&limit=20"));
        EditText edit = (EditText) first.findViewById(R.id.search_textView);
        edit.setText("小刀");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The typed keyword reaches the server percent-encoded as UTF-8.
        assertTrue(ContentServer.requested().contains("http://push.example/api/live/search?keyword=%E5%B0%8F%E5%88%80&offset=0&limit=20"));
        View results = first.findViewById(R.id.search_room_list);
        assertTrue(texts(results).contains("冬季赛直播"));
        // The result view is a pull-to-refresh wrapper, so item clicks go to the ListView inside
        // it.
        ListView rooms = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) results).getRefreshableView();
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        Intent player = shadowOf(first).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), player.getComponent().getClassName());
        // Rooms found by the search open the player in live mode.
        assertTrue(player.getBooleanExtra("is_live", false));

        // A new activity with the same intent; its history comes from what the first activity
        // saved.
        SearchRoomActivity again = open();
        View history = again.findViewById(R.id.search_history_layout);
        assertEquals(View.VISIBLE, history.getVisibility());
        // The history entry's text carries a leading space before the keyword.
        assertTrue(texts(history).contains(" 小刀"));
        again.findViewById(R.id.search_clear_btn).performClick();
        // Clearing asks for confirmation; the history hides only after the positive button is
        // pressed and the queued work has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void theHistoryKeepsTheNewestFifteenOfEachType() throws Exception {
        SearchHistoryStore store = new SearchHistoryStore(context);
        for (int i = 0; i < 16; i++) {
            // Sixteen type "1" entries with times 1000 to 1015, one more than the cap.
            store.save(new SearchHistoryBean("房间" + i, "1", 1000 + i));
        }
        // A different type, so it takes no slot from type "1".
        store.save(new SearchHistoryBean("网吧", "2", 5000));
        List<SearchHistoryBean> rooms = store.findByType("1");
        assertEquals(15, rooms.size());
        // Newest first: time 1015 heads the list and time 1001 ends it, so the entry with time
        // 1000 is the one dropped.
        assertEquals("房间15", rooms.get(0).keyword);
        assertEquals("房间1", rooms.get(14).keyword);
    }
}
