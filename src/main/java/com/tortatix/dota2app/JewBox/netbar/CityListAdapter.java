package com.tortatix.dota2app.JewBox.netbar;

import android.content.Context;
import android.util.Log;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

/**
 * Flat list of group rows (itemType 1) and city rows (itemType 0). It also serves the letter index
 * for fast scrolling.
 */
public class CityListAdapter extends BaseListAdapter<CitydataBeanWrapper> implements SectionIndexer {

    private Context context;

    public CityListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The view type is the wrapper's itemType. It indexes into the list built in registerItemTypes.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).itemType;
    }

    /**
     * 根据View类型绑定需要展示的数据
     * Bind data with specified view holder.
     *
     * @param position   position of item data in the adapter.
     * @param itemData   item data of the adapter with the position.
     * @param viewHolder holder which will be used to display itemData.
     */
    @Override
    protected void bindView(int position, CitydataBeanWrapper itemData, ViewHolder viewHolder) {
        switch (itemData.itemType) {
            case 0:
                bindItemViewHolder(itemData, (ItemViewHolder) viewHolder);
                break;
            case 1:
                bindGroupViewHolder(itemData, (GroupViewHolder) viewHolder);
                break;
        }
    }

    private void bindItemViewHolder(CitydataBeanWrapper item, ItemViewHolder holder) {
        holder.itemName.setText("" + item.citydataBean.getName());
    }

    private void bindGroupViewHolder(CitydataBeanWrapper item, GroupViewHolder holder) {
        holder.groupName.setText("" + item.citydataBean.getName());
    }


    /**
     * The order matters: index 0 must be the city row and index 1 the group row, to match the
     * itemType values.
     */
    @Override
    protected void registerItemTypes(List<ItemType> items) {
        //add a ItemViewHolder to display item data.
        items.add(new ItemType(R.layout.city_list_item, ItemViewHolder.class));
        //add a GroupViewHolder to display group data.
        items.add(new ItemType(R.layout.info_group, GroupViewHolder.class));
    }

    /**
     * 只有分组类型(1)返回true
     */
    @Override
    public boolean a(int viewType) {
        return viewType == 1;
    }


    //handler holder that will be use to display data items.
    static class ItemViewHolder extends ViewHolder {
        @ViewId(value = R.id.item_name)
        public TextView itemName;
    }

    //handler holder that will be use to display group.
    static class GroupViewHolder extends ViewHolder {
        @ViewId(value = R.id.group_id)
        public TextView groupName;
    }

    /**
     * Starts empty, so getSections returns an empty array until the fragment sets the letters.
     */
    private String sectionLetters = "";
    public void setSectionLetters(String sectionLetters) {
        this.sectionLetters = sectionLetters;
    }

    /**
     * 获取索引字母列表
     *
     * @return Object[] 单个字母组成的数组
     */
    @Override
    public Object[] getSections() {
        Log.e("gq_start","mSections:"+sectionLetters);

        //根据索引列表sectionLetters,拆分成单个元素
        String[] sections = new String[sectionLetters.length()];
        // One section per character. For example, "ABD" becomes {"A","B","D"}.
        for (int i = 0; i <sectionLetters.length(); i++) {
            sections[i] = String.valueOf(sectionLetters.charAt(i));
        }
        Log.e("gq_getSections",sectionLetters.toString());
        return sections;
    }

    /**
     * 获取当前选中字符的位置，找不到时返回0
     *
     */
    @Override
    public int getPositionForSection(int section) {

        String[] sectionStr = (String[])getSections();
        String indexWord ="";
        if (sectionStr!=null&&sectionStr[section]!=null){
            indexWord = sectionStr[section];
        }
        // Stays 0 when no group row has the section's letter as its name.
        int position = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).itemType == 1&& getItem(i).citydataBean.getName().equals(indexWord)){
                // The +1 accounts for the single header view CityListFragment adds above the
                // adapter rows. For example, a group at adapter index 5 gives list position 6.
                position = i+1;
                break;
            }
        }

        return position;
    }

    /**
     * 未使用，总是返回0
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
