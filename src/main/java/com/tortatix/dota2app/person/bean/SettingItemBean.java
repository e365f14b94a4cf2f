/*
 * Builds the rows of the settings list. SettingBeanHelper.buildItems returns an ordered list of
 * two title rows, each followed by its normal rows. createItem fills in a display value for some
 * ids: it reads the image cache size through ImageLoader2 and the version name through
 * ScreenUtils, and it makes WIFI_HINT a switch row. The type field tells which kind each row is:
 * TYPE_TITLE, TYPE_NORMAL or TYPE_SWITCH.
 */
package com.tortatix.dota2app.person.bean;

import android.content.Context;

import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingItemBean {

    /**
     * Row ids matched in createItem's switch. buildItems never adds OPTION_105 or VERSION_INFO,
     * even though VERSION_INFO has a case.
     */
    public static final int CLEAR_CACHE = 101;
    public static final int WIFI_HINT = 102;
    public static final int FEEDBACK = 103;
    public static final int RECOMMEND_FRIEND = 104;
    public static final int OPTION_105 = 105;
    public static final int VERSION_INFO = 106;
    public static final int CHECK_UPDATE = 107;
    public static final int VERSION_HISTORY = 108;
    public static final int ABOUT_US = 109;
    public static final int WELCOME_PAGE = 110;

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SWITCH = 2;

    /**
     * Public fields that callers read directly. value stays null for rows createItem does not
     * fill.
     */
    public String title;
    public String value;
    public int type;
    public int id;

    /**
     * Constructors are private, so rows are built only through SettingBeanHelper.
     */
    private SettingItemBean(){}

    private SettingItemBean(String title) {
        this.title = title;
    }

    private SettingItemBean(String title, int id) {
        this(title);
        this.id = id;
    }

    public static class SettingBeanHelper{
        /**
         * Kept for the helper's lifetime because createItem needs it for the cache size and the
         * version name.
         */
        private Context context;

        public SettingBeanHelper(Context context){
            this.context = context;
        }

        /**
         * Builds 10 rows: a title, 2 system rows, a title, then 6 other rows, in display order.
         */
        public List<SettingItemBean> buildItems(){
            List<SettingItemBean> items = new ArrayList<SettingItemBean>();
            items.add(createTitle("系统设置"));
            items.add(createItem("清除图片缓存", CLEAR_CACHE));
            items.add(createItem("非WI-FI模式流量提醒",WIFI_HINT));
            items.add(createTitle("其他设置"));
            items.add(createItem("意见反馈", FEEDBACK));
            items.add(createItem("推荐给朋友", RECOMMEND_FRIEND));
            items.add(createItem("检查新版本", CHECK_UPDATE));
            items.add(createItem("版本历史", VERSION_HISTORY));
            items.add(createItem("欢迎页", WELCOME_PAGE));
            items.add(createItem("关于我们", ABOUT_US));
            return items;
        }

        public SettingItemBean createItem(String title, int id){
            SettingItemBean item = new SettingItemBean(title, id);
            item.type = TYPE_NORMAL;
            // Ids with no case here keep type TYPE_NORMAL and a null value.
            switch (item.id){
                case CLEAR_CACHE:
                    double size =  ImageLoader2.getCacheSize(context);

                    // The cast truncates, so a cache of 12.8 shows as "12MB".
                    item.value = (int) size + "MB";
                    break;
                case WIFI_HINT:
                    item.type = TYPE_SWITCH;
                    break;
                case VERSION_INFO:
                    // A fixed text rather than the installed version.
                    item.value = "当前1.0.1";
                    break;
                case CHECK_UPDATE:
                    // The value is the prefix followed by the installed version name, read each
                    // time the row is built.
                    item.value = "当前" + ScreenUtils.getVersionName(context);
                    break;
            }
            return item;
        }

        public SettingItemBean createTitle(String title){
            SettingItemBean item = new SettingItemBean(title);
            // Title rows keep id 0, which matches none of the id constants.
            item.type = TYPE_TITLE;
            return item;
        }
    }
}
