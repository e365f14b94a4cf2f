/*
 * Renders each saved entry of one collect category as a grid cell. bindView uses the category
 * given at construction to choose which text view to show and which image field to load. It then
 * always sets the selection check icon from the bean's selected flag. The ViewHolder fields carry
 * ViewId annotations naming views in item_collect_grid, the single layout this adapter registers.
 */
package com.tortatix.dota2app.person.collect;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.util.List;

public class CollectAdapter extends BaseListAdapter<ListItemBean> {

    /**
     * Fixed at construction and expected to equal a CollectTypes constant. Any other value, or an
     * empty one, leaves the name, title and image untouched, and only the select icon is updated.
     */
    private String category;
    private Context context;

    public CollectAdapter(Context context, String category) {
        super(context);
        this.category = category;
        this.context = context;
    }

    @Override
    protected void bindView(final int position, final ListItemBean bean, BaseListAdapter.ViewHolder holder) {
        // A null bean is skipped entirely, so a recycled cell keeps whatever it last showed.
        if(bean == null)
            return;
        ViewHolder viewHolder = (ViewHolder) holder;
        if(!StringUtils.isEmpty(category)) {
            switch (category) {
                // Hero and item cells show the bean id as their label and load the icon URL.
                case CollectTypes.HERO:
                case CollectTypes.ITEM:
                    viewHolder.nameView.setText(bean.getId());
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setVisibility(View.GONE);
                    ImageLoader2.displayImage(bean.getIco(), viewHolder.avatar, getImageOptions());
                    break;
                case CollectTypes.VIDEO:
                case CollectTypes.ARTICLE:
                case CollectTypes.COMBAT:
                    // Appending an empty string turns a null title into the text "null" rather
                    // than passing null to setText.
                    viewHolder.titleView.setText(bean.getTitle() + "");
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    viewHolder.nameView.setVisibility(View.GONE);
                    // Articles take their image from pic; video and combat cells take it from
                    // thumbnail.
                    String image = category.equals(CollectTypes.ARTICLE) ? bean.getPic() : bean.getThumbnail();
                    ImageLoader2.displayImage(image, viewHolder.avatar, getImageOptions());
                    break;
            }
        }
        // Runs for every non-null bean, even without a category, so a recycled cell's check icon
        // always matches its bean's selection.
        viewHolder.selectIcon.setVisibility(bean.getSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_collect_grid;
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        // Only one item type is registered, matching the single layout getItemLayout returns.
        itemTypes.add(new ItemType(R.layout.item_collect_grid, ViewHolder.class));
    }

    public static class ViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.collect_item_layout)
        public LinearLayout layout;
        @ViewId(value = R.id.collect_avatar)
        public ImageView avatar;
        @ViewId(value = R.id.collect_name)
        public TextView nameView;
        @ViewId(value = R.id.collect_title)
        public TextView titleView;
        @ViewId(value = R.id.collect_select_icon)
        public ImageView selectIcon;
    }
}
