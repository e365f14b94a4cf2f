/*
 * Opens the charge and the consume record screens with a session and checks the first page's rows
 * and the balance shown above them. loaded waits until the fragment's adapter holds exactly the
 * given number of rows and the list has laid out at least that many children. It then returns the
 * pull-to-refresh view, so that texts in the balance header are searched too.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.person.PersonTests.findText;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.tortatix.dota2app.common.base.SimpleListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * P8: the first page of charge records and of consume records, each under the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
        PersonTests.login(false);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    private static View loaded(final SimpleListFragment list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list may also hold header views, so its child count is compared with >=
                // while the adapter count must match exactly.
                return list.getAdapter().getCount() == rows && list.getListView().getRefreshableView().getChildCount() >= rows;
            }
        });
        return list.getListView();
    }

    @Test
    public void chargeAndConsumePagesShowBalanceAndRows() throws Exception {
        ChargeRecordActivity charge = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
        // The charge page has two rows, one successful charge and one failed charge.
        View list = loaded(charge.getFragment(), 2);
        assertNotNull(findText(list, "余额:100"));
        assertNotNull(findText(list, "订单号：A1001"));
        assertNotNull(findText(list, "充值成功"));
        assertNotNull(findText(list, "充值失败"));
        // The date and the time of a record are shown as two separate texts.
        assertNotNull(findText(list, "2016-01-02"));
        assertNotNull(findText(list, "03:04:05"));

        ConsumeRecordActivity consume = Robolectric.buildActivity(ConsumeRecordActivity.class).setup().get();
        // The consume page has a single row and shows the same balance.
        list = loaded(consume.getFragment(), 1);
        assertNotNull(findText(list, "余额:100"));
        assertNotNull(findText(list, "至宝"));
        assertNotNull(findText(list, "消费成功"));
    }
}
