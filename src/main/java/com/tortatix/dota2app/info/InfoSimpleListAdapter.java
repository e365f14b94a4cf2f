/*
 * Builds a grouped list in which each row is either a group title or a grid of entries, with
 * SectionItem.type choosing the row layout and holder. For grid rows, SectionItem.group decides
 * between a 3-column hero grid and a 4-column item grid. Each bind creates a nested
 * GridItemAdapter with a column width taken from the screen width, and that adapter derives icon
 * height from the width. Tapping a cell finds the full bean with the same name through
 * InfoBeanHelper, turns it into JSON and opens DetailWebViewActivity on a bundled asset page.
 * Section indexing is driven by searchKey: each character is one section.
 */
package com.tortatix.dota2app.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.widget.NoScrollGridView;
import com.tortatix.dota2app.info.bean.InfoBeanHelper;
import com.tortatix.dota2app.info.bean.SectionItem;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;

import java.util.List;

/**
 * 英雄和物品的分组列表
 */
public class InfoSimpleListAdapter extends BaseListAdapter<SectionItem> implements SectionIndexer {
    /**
     * Kept beside the base adapter's context because the grid click listener uses it to build
     * InfoBeanHelper.
     */
    private Context context;

    public InfoSimpleListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The item type is used directly as the view type index. It must match the order in
     * registerItemTypes: 0 is the grid row and 1 is the group title.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    protected void bindView(int position, SectionItem item, ViewHolder holder) {
        // The casts work only because getItemViewType returns this same type, so the base adapter
        // built the matching holder class; types other than 0 and 1 bind nothing.
        switch (item.type) {
            case 0:
                bindGridHolder(item, (GridHolder) holder);
                break;
            case 1:
                bindGroupHolder(item, (GroupHolder) holder);
                break;
        }
    }

    private void bindGridHolder(SectionItem sectionItem, GridHolder holder) {
        // Worked example on a 1080 px wide, density-3 screen: itemMargin is 30, width becomes 1080
        // - 9 * 2 = 1062, hero columns are (1062 - 60) / 3 = 334 and item columns are (1062 - 90)
        // / 4 = 243, with integer division truncating.
        int itemMargin = DensityUtil.dip2px(getContext(), 10);
        // The adapter's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        int width = ScreenUtils.getScreenWidth((Activity) getContext());
        // 减去两侧的间距
        width -= DensityUtil.dip2px(getContext(), 3) * 2;

        if (sectionItem.group == 0) {
            holder.gridView.setNumColumns(3);
            // A fresh inner adapter is created on every bind, so a recycled grid row never keeps
            // the previous group's entries.
            holder.gridView.setAdapter(new GridItemAdapter(getContext(), sectionItem, (width - itemMargin * 2) / 3));
        } else if (sectionItem.group == 1) {
            holder.gridView.setNumColumns(4);
            Log.e("dbg", "setColumnWidth");
            holder.gridView.setAdapter(new GridItemAdapter(getContext(), sectionItem, (width - itemMargin * 3) / 4));
        }
        // Captured as final for the listener; group 1 and any other group take the item branch on
        // click.
        final boolean isHero = sectionItem.group == 0;
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked object is an InfoEntry from the inner GridItemAdapter, matched to a
                // full bean only by its name.
                SectionItem.InfoEntry item = (SectionItem.InfoEntry) adapterView.getAdapter().getItem(i);
                InfoBeanHelper beanHelper = new InfoBeanHelper(context);
                String json = null;
                String url = null;
                String id = null;
                if (isHero) {
                    // The bean list is loaded on every click and scanned linearly; when no name
                    // matches, json stays null and the activity is still started.
                    List<SectionItem.HeroBean> heroBeans = beanHelper.loadHeroBeans();
                    for (SectionItem.HeroBean hero : heroBeans) {
                        if (item.name.equals(hero.name)) {
                            json = JsonHelper.objectToJson(hero);
                            break;
                        }
                    }
                } else {
                    List<SectionItem.ItemBean> itemBeans = beanHelper.loadItemBeans();
                    for (SectionItem.ItemBean itemBean : itemBeans) {
                        if (item.name.equals(itemBean.name)) {
                            json = JsonHelper.objectToJson(itemBean);
                            break;
                        }
                    }
                }
                // The entry name is appended as the query string of the bundled page, and heroes
                // and items use separate pages.
                url = isHero ? "file:///android_asset/local/http/www.game-info.example/app1/heroes/i.html?" + item.name : "file:///android_asset/local/http/www.game-info.example/app1/items/i.html?" + item.name;
                id = isHero ? "1" : "2";
                // The collect id is derived from the localized name, and the final argument is "1"
                // for heroes and "2" for items.
                getContext().startActivity(DetailWebViewActivity.createCollectIntent(getContext(), url, item.localName, json, UrlHelper.getCollectId(item.localName), id));
            }
        });
    }

    private void bindGroupHolder(SectionItem item, GroupHolder holder) {
        String title = item.title;
        // Known English group keys are replaced with Chinese labels and unknown keys are shown
        // unchanged; switching on a String throws NullPointerException for a null title, so group
        // rows must carry one.
        switch (title) {
            case "armaments":
                title = "军备";
                break;
            case "agility":
                title = "敏捷型";
                break;
            case "arcane":
                title = "奥术";
                break;
            case "attributes":
                title = "属性";
                break;
            case "consumables":
                title = "消耗品";
                break;
            case "intelligence":
                title = "智力型";
                break;
            case "strength":
                title = "力量型";
                break;
            case "support":
                title = "辅助";
                break;
            case "caster":
                title = "法器";
                break;
            case "common":
                title = "普通";
                break;
            case "artifacts":
                title = "圣物";
                break;
            case "armor":
                title = "防具";
                break;
            case "weapons":
                title = "武器";
                break;
            case "secret_shop":
                title = "神秘商店";
                break;
        }
        holder.groupTitle.setText(title + "");
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.info_item_grid, GridHolder.class));
        itemTypes.add(new ItemType(R.layout.info_group, GroupHolder.class));
    }

    @Override
    public boolean a(int position) {
        if (position == 1) {
            return true;
        }
        return false;
    }

    /**
     * Starts empty, so getSections returns an empty array until setSearchKey is called.
     */
    private String searchKey = "";

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public Object[] getSections() {
        Log.e("dbg_start", "mSections:" + searchKey);
        // One single-character section per character, e.g. "abc" gives {"a", "b", "c"}.
        String[] sections = new String[searchKey.length()];
        for (int i = 0; i < searchKey.length(); i++)
            sections[i] = String.valueOf(searchKey.charAt(i));
        Log.e("dbg_getSections", searchKey.toString());
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Rebuilt on each call; a section index at or beyond searchKey's length throws
        // ArrayIndexOutOfBoundsException.
        String[] sections = (String[]) getSections();
        String sectionTitle = "";
        if (sections != null && sections[section] != null) {
            sectionTitle = sections[section];
        }
        // Returns the row after the first row whose title equals the section letter, e.g. a match
        // at index 4 gives 5; grid rows with null titles are skipped, and no match gives 0.
        for (int index = 0; index < getCount(); index++) {
            if (getItem(index).title != null && getItem(index).title.equals(sectionTitle)) {
                return index + 1;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    /**
     * Fields are filled by ViewId injection from the info_item_grid layout.
     */
    static class GridHolder extends ViewHolder {
        @ViewId(value = R.id.grid_view)
        public NoScrollGridView gridView;
    }

    static class GroupHolder extends ViewHolder {
        @ViewId(value = R.id.group_id)
        public TextView groupTitle;
    }

    /**
     * Binds one group's InfoEntry list as icon-and-name cells, sizing each icon to the column
     * width and the derived height before loading its image.
     */
    public static class GridItemAdapter extends BaseListAdapter<SectionItem.InfoEntry> {


        private SectionItem group;
        /**
         * Both stay 0 when the two-argument constructor is used, so bound icons then get zero
         * width and height.
         */
        private int itemHeight;
        private int columnWidth;
        private InfoBeanHelper beanHelper;

        public GridItemAdapter(Context context, SectionItem group) {
            super(context);
            this.group = group;
            // The adapter shows the group's own items list.
            setItems(group.items);
            beanHelper = new InfoBeanHelper(getContext());
        }

        public GridItemAdapter(Context context, SectionItem group, int columnWidth) {
            this(context, group);
            this.columnWidth = columnWidth;
            Log.e("dbg", "ItemGridAdapter.width:" + columnWidth);
            // The height depends on group, which the delegated constructor has already set.
            itemHeight = computeItemHeight(columnWidth);
        }

        public int computeItemHeight(int columnWidth) {
            int itemHeight = 0;
            // Item icons keep a 85:64 shape and hero icons a 127:71 shape; multiplying first keeps
            // precision, e.g. width 243 gives 243 * 64 / 85 = 182 and width 334 gives 334 * 71 /
            // 127 = 186.
            if (group.group == 1) {
                Log.e("dbg", "this.groupBean.gridType == ConstantsUtil.TYPE_GOOD");
                itemHeight = columnWidth * 64 / 85;
            } else {
                Log.e("dbg", "this.groupBean.gridType != ConstantsUtil.TYPE_GOOD");
                itemHeight = columnWidth * 71 / 127;
            }
            return itemHeight;
        }

        @Override
        protected void bindView(int position, SectionItem.InfoEntry item, ViewHolder holder) {
            // Entry kind 0 binds as a hero and kind 1 as an item. Any other kind leaves the
            // recycled view's previous content.
            if (item.kind == 0) {
                bindHeroView(item, (GridItemHolder) holder);
            } else if (item.kind == 1) {
                bindItemView(item, (GridItemHolder) holder);
            }
        }

        private void bindItemView(SectionItem.InfoEntry item, GridItemHolder gridItemHolder) {
            gridItemHolder.nameText.setText(item.localName + "");
            // The cast requires the icon's parent in info_item to be a LinearLayout; the params
            // are changed in place before the image load.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridItemHolder.icon.getLayoutParams();
            layoutParams.width = columnWidth;
            layoutParams.height = itemHeight;
            // Items resolve their image through getItemImageUri and heroes through
            // getHeroImageUri; the two bind methods otherwise match.
            ImageLoader2.displayImage(beanHelper.getItemImageUri(item.image), gridItemHolder.icon, getContext());
        }

        private void bindHeroView(SectionItem.InfoEntry item, GridItemHolder gridItemHolder) {
            gridItemHolder.nameText.setText(item.localName + "");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridItemHolder.icon.getLayoutParams();
            layoutParams.width = columnWidth;
            layoutParams.height = itemHeight;
            ImageLoader2.displayImage(beanHelper.getHeroImageUri(item.image), gridItemHolder.icon, getContext());
        }

        /**
         * 适用于图片尺寸已经固定好的, 或者对于图片展示效果不挑剔
         */
        @Deprecated
        public Bitmap scaleBitmap(Bitmap bitmap) {
            Matrix matrix = new Matrix();
            // Stretches to the cell independently on each axis, e.g. a 100x80 bitmap scaled to
            // 243x182 uses factors 2.43 and 2.275, so the aspect ratio is not kept.
            matrix.postScale((float) columnWidth / bitmap.getWidth(), (float) itemHeight / bitmap.getHeight()); //长和宽放大缩小的比例
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        @Override
        protected void registerItemTypes(List<ItemType> itemTypes) {
            // A single view type, so every cell uses info_item and GridItemHolder.
            itemTypes.add(new ItemType(R.layout.info_item, GridItemHolder.class));
        }

        static class GridItemHolder extends ViewHolder {
            @ViewId(value = R.id.grid_item)
            public ImageView icon;
            @ViewId(value = R.id.name)
            public TextView nameText;
        }
    }
}
