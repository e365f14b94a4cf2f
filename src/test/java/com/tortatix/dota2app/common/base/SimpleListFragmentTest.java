/*
 * Exercises SimpleListFragment's paging with a stub subclass whose requestData answers a one-item
 * page numbered by how many requests it has served. reload begins at the first page and
 * onFirstPage replaces the rows; loadData fetches the next page and onNextPage appends. Results
 * arrive asynchronously, so settle pumps the main looper until the page count or a failure shows
 * up. The tests cover the default two-page limit, which reports error code 3002 without calling
 * requestData, and a pull-down that arrives while a load-more is still pending.
 */
package com.tortatix.dota2app.common.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.network.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleListFragmentTest {

    public static class RowHolder extends BaseListAdapter.ViewHolder {
        @ViewId(R.id.activity_content)
        FrameLayout content;
    }

    public static class RowAdapter extends BaseListAdapter<Integer> {
        public RowAdapter(FragmentActivity context) {
            super(context);
        }

        @Override
        protected void registerItemTypes(List<ItemType> itemTypes) {
            itemTypes.add(new ItemType(R.layout.container_activity, RowHolder.class));
        }

        @Override
        protected void bindView(int position, Integer item, ViewHolder holder) {
        }
    }

    /** Page n answers the single item n. */
    public static class PagedFragment extends SimpleListFragment<RowAdapter, Integer, List<Integer>> {
        /**
         * Counts calls into requestData and doubles as the item value; reload does not reset it,
         * so later first pages carry higher numbers.
         */
        int requests;
        /**
         * Set by handleFailure; settle stops waiting as soon as it is not null.
         */
        Result<List<Integer>> failure;

        @Override
        protected RowAdapter createAdapter() {
            return new RowAdapter(getActivity());
        }

        @Override
        protected void bindView(PullToRefreshListView listView) {
        }

        @Override
        protected Result<List<Integer>> requestData() {
            // The post-increment makes the first call answer [0], the second [1], and so on.
            return new Result<List<Integer>>(Collections.singletonList(requests++));
        }

        @Override
        protected void onFirstPage(Result<List<Integer>> result) {
            setItems(result.getResult());
        }

        @Override
        protected void onNextPage(Result<List<Integer>> result) {
            appendItems(result.getResult());
        }

        @Override
        protected void onItemClick2(Integer item, int position, View view) {
        }

        @Override
        protected void handleFailure(Result<List<Integer>> result) {
            failure = result;
        }
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds, and stops early once getPage
     * reaches expectedRequests or a failure is recorded. The last idle then delivers anything
     * posted in the final wait.
     */
    private static void settle(PagedFragment fragment, int expectedRequests) throws InterruptedException {
        for (int i = 0; i < 100 && fragment.getPage() < expectedRequests && fragment.failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesUntilTheLimitThenAnswersNoMore() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagedFragment fragment = new PagedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the add at once, so the fragment has its activity before reload asks createAdapter
        // for a RowAdapter built on it.
        activity.getSupportFragmentManager().executePendingTransactions();

        fragment.reload(false);
        settle(fragment, 1);
        fragment.loadData(false);
        settle(fragment, 2);
        // reload gave [0] and loadData appended [1].
        assertEquals(2, fragment.getAdapter().getCount());

        // The default limit is two pages: the third request never reaches the subclass.
        fragment.loadData(false);
        settle(fragment, 3);
        // requests is still 2, so the blocked third page never reached requestData.
        assertEquals(2, fragment.requests);
        assertEquals(3002, fragment.failure.getErrorCode());

        // A pull-down starts again from the first page, which replaces the rows.
        fragment.failure = null;
        fragment.reload(false);
        settle(fragment, 1);
        // Two requests were already served, so the fresh first page is [2], and it replaces the
        // earlier rows instead of joining them.
        assertEquals(Collections.singletonList(2), fragment.getAdapter().getItems());
    }

    @Test
    public void pullDownDuringALoadMoreShowsOnlyTheFreshFirstPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagedFragment fragment = new PagedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment.reload(false);
        settle(fragment, 1);

        // The pull-down comes while the second page is still on its way.
        fragment.loadData(false);
        fragment.reload(false);
        settle(fragment, 1);
        // With one request served, the next two answer 1 and 2; ending with only [2] means no
        // load-more row is left beside the reloaded page.
        assertEquals(Collections.singletonList(2), fragment.getAdapter().getItems());
    }
}
