/*
 * Builds the sections of the person page grid. HomeSections asks for two of them.
 * createItemSection gives an "item_grid" section of nine fixed shortcuts made by GridItem.fromId,
 * and createTitledSection gives a "title_item_grid" section of collected heroes loaded through
 * PersonDownLoader, with their count in its title. Each GridItem carries its section type string,
 * a numeric id from the TYPE_ constants, a title and an icon string. TypeResolver declares
 * resolveType, which turns a section type string into an int, and it re-exposes the two type
 * strings as constants.
 */
package com.tortatix.dota2app.person.bean;

import android.content.Context;

import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.person.PersonDownLoader;

import java.util.ArrayList;
import java.util.List;

public class GridSection {

    /**
     * Item ids stored in GridItem.id and matched in the fromId switch. Values are not in
     * declaration order (TYPE_VIDEO_CACHE is 111 between 103 and 104). A duplicate value would
     * stop the fromId switch from compiling.
     */
    public static final int TYPE_FRIEND = 101;
    public static final int TYPE_BATTLE = 102;
    public static final int TYPE_COMMENT = 103;
    public static final int TYPE_VIDEO_CACHE = 111;
    public static final int TYPE_BACKGROUND = 104;
    public static final int TYPE_ARTICLE_FAVORITE = 105;
    public static final int TYPE_VIDEO_FAVORITE = 106;
    public static final int TYPE_FEEDBACK = 107;
    public static final int TYPE_ITEM_FAVORITE = 108;
    public static final int TYPE_SETTINGS = 109;
    public static final int TYPE_HERO = 110;
    public static final int TYPE_BATTLE_FAVORITE = 112;
    public static final int TYPE_TOP_UP_RECORD = 113;
    public static final int TYPE_CONSUME_RECORD = 114;
    public static final int TYPE_BIND_ACCOUNT = 115;
    public static final int TYPE_FAVORITE = 116;


    /** 简单项类型 **/
    public static final String ITEM_GRID_TYPE = "item_grid";
    /**
     * TypeResolver re-exports both type strings, so a resolver compares against the same values
     * this class assigns.
     */
    public static final String TITLE_ITEM_GRID_TYPE = "title_item_grid";
    private String type;
    private String title;
    private List<GridItem> items;

    /**
     * Used by the static factories, which then set the private fields directly.
     */
    public GridSection(){}

    public GridSection(String type, String title, List<GridItem> items){
        this.type = type;
        this.title = title;
        this.items = items;
    }

    /**
     * The title is set to "" rather than null, so getTitle() on this section never returns null.
     */
    public static GridSection createItemSection(){
        GridSection section = new GridSection();
        section.type = ITEM_GRID_TYPE;
        section.title = "";
        section.items = buildFixedItems();
        return section;
    }

    /**
     * loadCollects is called and its result read before this returns, so any slow work inside it
     * blocks the caller.
     */
    public static GridSection createTitledSection(Context context){
        GridSection section = new GridSection();
        section.type = TITLE_ITEM_GRID_TYPE;
        section.items = loadCollectedHeroes(context);
        // loadCollectedHeroes never returns null, so size() works even when loading fails, and the
        // title then ends in " 0". Three heroes give the label followed by " 3".
        section.title = "收藏的英雄 " + section.items.size();
        return section;
    }

    private static List<GridItem> loadCollectedHeroes(Context context){
        List<GridItem> items = new ArrayList<GridItem>();
        try{
            // The cast through the raw List skips generic checks. A null result or an element that
            // is not a ListItemBean throws inside the try, is caught below, and keeps only the
            // items already added.
            List<ListItemBean> itemBeans = (List<ListItemBean>) (List) new PersonDownLoader(context).loadCollects("1").getResult();
            for(ListItemBean heroItem : itemBeans){
                // Every hero item gets the id TYPE_HERO. The constructor's third slot is title, so
                // the hero's own id lands in the title and getIco() in the icon; code that needs
                // the hero must read getTitle().
                items.add(new GridItem(ITEM_GRID_TYPE, TYPE_HERO, heroItem.getId(), heroItem.getIco()));
            }
        }catch(Exception e){
            // Failures are only printed. The method still returns the list, possibly empty or
            // partly filled.
            e.printStackTrace();
        }
        return items;
    }


    /**
     * The order of these adds is the order of getItems(). fromId never sets count, so every item
     * keeps 0.
     */
    private static List<GridItem> buildFixedItems(){
        List<GridItem> items = new ArrayList<GridItem>();
        items.add(GridItem.fromId(TYPE_TOP_UP_RECORD));
        items.add(GridItem.fromId(TYPE_CONSUME_RECORD));
        items.add(GridItem.fromId(TYPE_BIND_ACCOUNT));
        items.add(GridItem.fromId(TYPE_FRIEND));
        items.add(GridItem.fromId(TYPE_BATTLE));
        items.add(GridItem.fromId(TYPE_VIDEO_CACHE));
        items.add(GridItem.fromId(TYPE_COMMENT));
        items.add(GridItem.fromId(TYPE_FAVORITE));
        items.add(GridItem.fromId(TYPE_BACKGROUND));


        return items;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, not a copy, so changes by callers show up in this section.
     */
    public List<GridItem> getItems(){
        return items;
    }

    public static interface OnSelectListener{
        public void onSelect(int id);
    }

    public static interface TypeResolver{
        String TITLE_TYPE = TITLE_ITEM_GRID_TYPE;
        String ITEM_TYPE = ITEM_GRID_TYPE;
        public int resolveType(String type);
    }

    /**
     * Items are built only through fromId or GridSection's private helpers, because every
     * constructor is private.
     */
    public static class GridItem implements OnSelectListener{
        private String type;
        private String title;
        /**
         * Stays 0 unless setCount or the five-argument constructor sets it.
         */
        private int count;
        private String icon;
        private int id;

        private GridItem(){}

        private GridItem(String type, int id, String title, String icon){
            this.type = type;
            this.title = title;
            this.icon = icon;
            this.id = id;
        }

        private GridItem(String type, int id, String title, String icon, int count){
            this(type, id, title, icon);
            this.count = count;
        }

        public void setTitleAndIcon(String title, String icon){
            this.title = title;
            this.icon = icon;
        }

        // The icon is the resource id written as a string
        public static GridItem fromId(int id){
            // An id with no case here, such as TYPE_HERO, returns an item whose title and icon are
            // null.
            GridItem item = new GridItem();
            item.type = ITEM_GRID_TYPE;
            item.id = id;
            switch (id){
                case TYPE_COMMENT:
                    item.setTitleAndIcon("评论", "2130837681");
                    break;
                case TYPE_BATTLE:
                    item.setTitleAndIcon("战绩", "2130837685");
                    break;
                case TYPE_FAVORITE:
                    item.setTitleAndIcon("收藏", "2130837680");
                    break;
                case TYPE_VIDEO_CACHE:
                    item.setTitleAndIcon("视频缓存", "2130837689");
                    break;
                case TYPE_FRIEND:
                    item.setTitleAndIcon("好友", "2130837677");
                    break;
                case TYPE_BACKGROUND:
                    item.setTitleAndIcon("背景封面", "2130837678");
                    break;
                case TYPE_SETTINGS:
                    item.setTitleAndIcon("设置", "2130837687");
                    break;
                case TYPE_FEEDBACK:
                    item.setTitleAndIcon("意见反馈", "2130837676");
                    break;
                // Shares its icon string with TYPE_FAVORITE, so both entries show the same icon.
                case TYPE_BATTLE_FAVORITE:
                    item.setTitleAndIcon("战绩收藏", "2130837680");
                    break;
                case TYPE_ARTICLE_FAVORITE:
                    item.setTitleAndIcon("文章收藏", "2130837684");
                    break;
                case TYPE_VIDEO_FAVORITE:
                    item.setTitleAndIcon("视频收藏", "2130837688");
                    break;
                case TYPE_ITEM_FAVORITE:
                    item.setTitleAndIcon("物品收藏", "2130837683");
                    break;
                case TYPE_TOP_UP_RECORD:
                    item.setTitleAndIcon("充值记录", "2130837679");
                    break;
                case TYPE_CONSUME_RECORD:
                    item.setTitleAndIcon("消费记录", "2130837682");
                    break;
                case TYPE_BIND_ACCOUNT:
                    item.setTitleAndIcon("找回绑定账号", "2130837686");
                    break;
                // -1 gives an empty title with an icon string separate from the other cases.
                case -1:
                    item.setTitleAndIcon("", "2131492972");
                    break;
            }
            return item;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon(){
            return icon;
        }

        public int getId(){
            return this.id;
        }

        /**
         * Empty body, so calling onSelect on a GridItem has no effect.
         */
        @Override
        public void onSelect(int id) {
        }
    }

}
