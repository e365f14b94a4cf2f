/*
 * Renders the cells of one inner grid on the person page. The grid type string is fixed at
 * construction and, through resolveType, picks both the single layout/holder pair registered and
 * the bind method used for every cell. "title_item_grid" gives hero cells with only an image and a
 * title. Any other value gives function cells, which add a count badge and an optional red dot.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.widget.RedDotImage;
import com.tortatix.dota2app.person.bean.GridSection.GridItem;
import com.tortatix.dota2app.person.bean.GridSection.TypeResolver;

import java.util.List;

public class PersonGridAdapter extends BaseListAdapter<GridItem> implements TypeResolver {

    private String gridType;

    public PersonGridAdapter(Context context, String gridType) {
        super(context);
        this.gridType = gridType;
    }

    @Override
    protected void bindView(int position, GridItem item, ViewHolder holder) {
        // Uses the same resolveType check as registerItemTypes, so the holder passed in is always
        // the registered class and the cast holds.
        if (resolveType(gridType) == 0)
            bindItem((ItemViewHolder) holder, item);
        else
            bindHeroItem((HeroViewHolder) holder, item);

    }

    private void bindHeroItem(HeroViewHolder holder, GridItem item) {
        // Concatenating with "" turns a null title into the text "null" instead of throwing.
        holder.title.setText("" + item.getTitle());
        // 图标可能是本地资源 id，也可能是图片地址
        if (isResourceId(item.getIcon()))
            holder.image.setImageResource(Integer.valueOf(item.getIcon()));
        else
            ImageLoader2.loadImage(item.getIcon(), holder.image, getContext());
    }

    private void bindItem(ItemViewHolder holder, GridItem item) {
        // A count of 0 hides the badge; any other count, e.g. 3, is shown as "3".
        if (item.getCount() == 0) {
            holder.count.setVisibility(View.GONE);
        } else {
            holder.count.setText(String.valueOf(item.getCount()));
            holder.count.setVisibility(View.VISIBLE);
        }
        holder.title.setText("" + item.getTitle());
        if (isResourceId(item.getIcon()))
            holder.image.setImageResource(Integer.valueOf(item.getIcon()));
        else
            ImageLoader2.loadImage(item.getIcon(), holder.image, getContext());
        // Only the cell with id 109 can show the red dot, and only when
        // ScreenUtils.shouldShowRedDot agrees; this method only ever switches it on.
        if (item.getId() == 109 && ScreenUtils.shouldShowRedDot(getContext())) {
            holder.image.setReddotShow(true);
        }
    }


    /**
     * matches needs the whole string to be digits, so "2130837504" counts as a resource id while a
     * URL or null does not. A digit string beyond int range passes here but makes Integer.valueOf
     * throw NumberFormatException.
     */
    private boolean isResourceId(String icon) {
        return icon != null && icon.matches("\\d+");
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        if (resolveType(gridType) == 0)
            itemTypes.add(new ItemType(R.layout.person_grid_item, ItemViewHolder.class));
        else
            itemTypes.add(new ItemType(R.layout.person_grid_hero_item, HeroViewHolder.class));

    }

    @Override
    public int resolveType(String type) {
        // Switches on the gridType field rather than the type argument, so one adapter always
        // gives the same answer; a null gridType makes the switch throw NullPointerException.
        switch (gridType) {
            case "title_item_grid":
                return 1;
            case "item_grid":
                return 0;
            default:
                return 0;
        }
    }

    static class ItemViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.img)
        public RedDotImage image;

        @ViewId(value = R.id.title)
        public TextView title;

        @ViewId(value = R.id.count)
        public TextView count;
    }

    static class HeroViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.img)
        public ImageView image;

        @ViewId(value = R.id.title)
        public TextView title;
    }
}
