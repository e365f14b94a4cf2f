/*
 * All rows live in one internal list, and setItems, appendItems and clearData each call
 * notifyDataSetChanged after changing it. The ItemType list is filled once, the first time it is
 * needed. An ItemType's index in that list is its view type, and both the row layout and the
 * holder class are looked up by that index. getView creates a row and its holder only when the
 * recycled view carries no ViewHolder tag, but it binds the row on every call.
 */
package com.tortatix.dota2app.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tortatix.dota2app.common.util.ViewInjector;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are described by ItemTypes (a layout and a ViewHolder class).
 * A row inflates getItemLayout(position) (by default the layout of the ItemType at
 * getItemViewType(position)); its holder is created by reflection, injected with ViewInjector,
 * kept as the row's tag and handed to bindView.
 * <p/>
 * Hook names (one per hook; other spellings were renamed to these): registerItemTypes for the type
 * registration, bindView for binding, getItemLayout for the row layout; list methods setItems,
 * appendItems, clearData, getItems; getImageOptions for the image options; a(viewType) of
 * PinnedSectionListView.b tells the list which row type stays pinned (isViewTypeEnabled,
 * isPinnedItem, isGroupPosition, isGroupViewType were renamed to it).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements PinnedSectionListView.b {

    private Context context;

    private List<T> items = new ArrayList<T>();

    /**
     * Registered on first use, so subclasses may register from fields their constructor sets.
     */
    private List<ItemType> itemTypes;

    private DisplayImageOptions imageOptions;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract void registerItemTypes(List<ItemType> itemTypes);

    protected abstract void bindView(int position, T item, ViewHolder holder);

    /**
     * Every use of the types goes through this method, so the list is never read before
     * registerItemTypes has filled it.
     */
    private List<ItemType> getItemTypes() {
        if (itemTypes == null) {
            itemTypes = new ArrayList<ItemType>();
            registerItemTypes(itemTypes);
        }
        return itemTypes;
    }

    protected int getItemLayout(int position) {
        // Throws IndexOutOfBoundsException if getItemViewType returns a type that was never
        // registered.
        return getItemTypes().get(getItemViewType(position)).layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, so an adapter with no registered types still
        // reports 1. getItemViewType must always return a value below this count.
        return Math.max(1, getItemTypes().size());
    }

    @Override
    public int getItemViewType(int position) {
        // Single-type adapters need no override. Multi-type adapters return the index of the
        // ItemType in the order it was registered.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row without a ViewHolder tag is never reused; a new row is inflated in its
        // place.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(getItemLayout(position), parent, false);
            // The holder class comes from the ItemType, while the layout comes from getItemLayout.
            // A subclass that overrides getItemLayout must return a layout that still has the
            // views the holder class expects.
            holder = createHolder(getItemTypes().get(getItemViewType(position)).holder);
            ViewInjector.injectViewsOptionalSuper(holder, convertView, true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, getItem(position), holder);
        return convertView;
    }

    private ViewHolder createHolder(Class<? extends ViewHolder> holderClass) {
        try {
            Constructor<? extends ViewHolder> constructor = holderClass.getDeclaredConstructor();
            // setAccessible allows private constructors of nested holder classes. A non-static
            // inner class has no no-argument constructor, so it fails here.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can't create holder " + holderClass.getName(), e);
        }
    }

    public void setItems(List<T> list) {
        items.clear();
        // The items are copied, so later changes to the caller's list do not reach the adapter; a
        // null list just clears the rows.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // This is the live list, not a copy; changes made through it show up only after
        // notifyDataSetChanged.
        return items;
    }

    @Override
    public boolean a(int viewType) {
        // No view type stays pinned unless a subclass overrides this method.
        return false;
    }

    protected DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            // Built once and shared by all rows; images are cached both in memory and on disk.
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return imageOptions;
    }

    /**
     * Row holder; subclasses declare @ViewId fields and need a no-argument constructor.
     */
    public static class ViewHolder {
    }

    public static class ItemType {
        public final int layoutId;
        public final Class<? extends ViewHolder> holder;

        public ItemType(int layoutId, Class<? extends ViewHolder> holder) {
            this.layoutId = layoutId;
            this.holder = holder;
        }
    }
}
