/*
 * Checks BaseListAdapter's support for more than one row type. A subclass registers one ItemType
 * per view type, each pairing a layout with a ViewHolder class whose @ViewId fields get filled
 * from the inflated row. getView inflates the layout chosen by getItemViewType and keeps the
 * holder in the row's tag, and it calls bindView with that holder on every call, new or recycled.
 * setItems, appendItems and clearData change the item list.
 */
package com.tortatix.dota2app.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    static class ContainerHolder extends BaseListAdapter.ViewHolder {
        @ViewId(R.id.activity_content)
        FrameLayout content;
    }

    static class ListHolder extends BaseListAdapter.ViewHolder {
        @ViewId(id = R.id.simple_list_header)
        FrameLayout header;
    }

    /** Even numbers are container rows (type 0), odd numbers list rows (type 1). */
    static class TwoTypeAdapter extends BaseListAdapter<Integer> {
        final List<String> bound = new ArrayList<>();

        TwoTypeAdapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void registerItemTypes(List<ItemType> itemTypes) {
            // Registration order gives the type index: the container layout is type 0 and the
            // simple list layout is type 1.
            itemTypes.add(new ItemType(R.layout.container_activity, ContainerHolder.class));
            itemTypes.add(new ItemType(R.layout.fragment_simple_list, ListHolder.class));
        }

        @Override
        public int getItemViewType(int position) {
            // The type must lie between 0 and the number of registered types minus one; parity
            // gives 0 or 1 here.
            return getItem(position) % 2;
        }

        @Override
        protected void bindView(int position, Integer item, ViewHolder holder) {
            if (holder instanceof ContainerHolder) {
                assertNotNull(((ContainerHolder) holder).content);
                bound.add("container" + item);
            } else {
                assertNotNull(((ListHolder) holder).header);
                bound.add("list" + item);
            }
        }
    }

    @Test
    public void rowsUseTheLayoutAndHolderOfTheirType() {
        TwoTypeAdapter adapter = new TwoTypeAdapter();
        adapter.setItems(Arrays.asList(2, 3));
        adapter.appendItems(Arrays.asList(4));
        // setItems gives 2 and 3, and appendItems adds 4 at the end, so there are three items.
        assertEquals(3, adapter.getCount());
        // The view type count equals the number of ItemTypes registered.
        assertEquals(2, adapter.getViewTypeCount());
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());

        // A null convertView forces a fresh inflation, so each of these rows gets a new holder of
        // its own type.
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        assertTrue(first.getTag() instanceof ContainerHolder);
        assertTrue(second.getTag() instanceof ListHolder);
        // A recycled row keeps its holder and is bound again.
        assertSame(first, adapter.getView(2, first, parent));
        // One entry per getView call, in call order, shows that bindView also ran for the recycled
        // row.
        assertEquals(Arrays.asList("container2", "list3", "container4"), adapter.bound);

        adapter.clearData();
        assertEquals(0, adapter.getCount());
    }
}
