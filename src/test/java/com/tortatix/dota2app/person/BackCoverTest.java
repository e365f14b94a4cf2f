/*
 * Opens BackCoverActivity against the server started by PersonTests, waits for the cover grid to
 * fill, clicks the one cover and waits for the activity to finish. It then checks the result code
 * and the back_cover pref.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * P7: a picked cover is downloaded, saved as back_cover and returned with result 100.
 */
@RunWith(RobolectricTestRunner.class)
public class BackCoverTest {

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void pickedCoverIsSavedAndReturned() throws Exception {
        final BackCoverActivity activity = Robolectric.buildActivity(BackCoverActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is set only after the cover list arrives, so both null and count are
                // checked; the served list holds one cover.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
            }
        });
        // Position 0 with a null view; the test expects the click alone to start the download and
        // finish the activity.
        grid.performItemClick(null, 0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("http://img.portal.example/c1.png", AppPrefs.getInstance().getString("back_cover"));
    }
}
