/*
 * Seeds CollectTableStore with two collected heroes and opens CollectDetailActivity on the hero
 * tab against the PersonTests server after a login. It drives edit mode, selection, delete and
 * confirmation through the UI, then waits for the success toast and a one-item grid. The test then
 * checks that the update endpoint was requested and how each stored row's status and flag changed.
 * The store shares the application's database, so the rows seeded in setUp are the ones the screen
 * lists.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.requested;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.db.bean.CollectBean;
import com.tortatix.dota2app.db.store.CollectTableStore;
import com.tortatix.dota2app.person.collect.CollectDetailActivity;
import com.tortatix.dota2app.person.collect.CollectListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * P4: the favourites screen opens on the hero tab, deletes a selected hero and uploads the table.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Used both to seed rows before the activity opens and to read them back after the delete.
     */
    private CollectTableStore store;

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
        PersonTests.login(false);
        store = new CollectTableStore(RuntimeEnvironment.getApplication());
        // The table is cleared first so only the two seeded heroes exist, both with status "0".
        store.deleteAll();
        store.saveAll(Arrays.asList(
                new CollectBean("1", UrlHelper.getCollectId("斧王"), "{\"name\":\"axe\",\"name_l\":\"斧王\",\"img\":\"axe\"}", "0"),
                new CollectBean("1", UrlHelper.getCollectId("剑圣"), "{\"name\":\"juggernaut\",\"name_l\":\"剑圣\",\"img\":\"juggernaut\"}", "0")));
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void selectedHeroIsDeletedUploadedAndTheGridReloadsOnce() throws Exception {
        CollectDetailActivity activity = Robolectric.buildActivity(CollectDetailActivity.class,
                CollectDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "英雄")).setup().get();
        CollectListFragment heroes = null;
        // The hero page is found by its title argument among the child fragments; the lookup
        // expects it to exist right after setup.
        for (Fragment f : activity.getFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof CollectListFragment && "英雄".equals(f.getArguments().getString("title"))) {
                heroes = (CollectListFragment) f;
            }
        }
        final GridView grid = heroes.gridView;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Child views are awaited as well as the adapter count, because the click below
                // needs grid.getChildAt(0).
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2;
            }
        });

        // The top-right image switches to edit mode, which shows delete_layout.
        activity.findViewById(R.id.top_next_image).performClick();
        assertTrue(activity.findViewById(R.id.delete_layout).isShown());
        // Selecting the first hero must show its select icon.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(grid.getChildAt(0).findViewById(R.id.collect_select_icon).isShown());
        activity.findViewById(R.id.collect_delete_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog's positive button is what starts the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "操作成功".equals(ShadowToast.getTextOfLatestToast()) && grid.getAdapter().getCount() == 1;
            }
        });
        assertFalse(requested("db.portal.example/app/collect/update").isEmpty());
        // The deleted hero stays in the table with status "-1" and flag "2" instead of being
        // removed, while the other keeps status "0".
        CollectBean deleted = store.findById(UrlHelper.getCollectId("斧王"));
        assertEquals("-1", deleted.status);
        assertEquals("2", deleted.flag);
        assertEquals("0", store.findById(UrlHelper.getCollectId("剑圣")).status);
    }
}
