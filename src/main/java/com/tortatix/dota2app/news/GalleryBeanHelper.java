/*
 * Turns a tapped news or gallery item into a screen launch. handleItemClick sends items whose
 * action info carries a para to the hero or item library routes, built from para's names, and
 * sends all others to handleAction with their action, title and url. handleAction maps each action
 * string to an Activity start, and the main tab routes go through openMainTab or
 * openMainTabWithPaper. Every launch uses the Context given to the constructor.
 */
package com.tortatix.dota2app.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tortatix.dota2app.JewBox.JewBoxTabFragment;
import com.tortatix.dota2app.info.InfoActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.person.PersonTabFragment;
import com.tortatix.dota2app.person.WallPaPerActivity;
import com.tortatix.dota2app.ui.MainTabActivity;
import com.tortatix.dota2app.video.VideoTabFragment;

public class GalleryBeanHelper {
    private Context context;

    public GalleryBeanHelper(Context context) {
        this.context = context;
    }

    public void handleItemClick(ListItemBean itemBean) {
        // A non-null para wins over the action string, and the item's own title and url are then
        // not used.
        if (itemBean.getActionInfo().para != null) {// 跳转到词典
            // isHero picks the heroes page titled with para.dname, otherwise the items page titled
            // with para.name_l; para.name becomes the query, so a name of abc gives
            // .../heroes/i.html?abc.
            if (itemBean.getActionInfo().para.isHero()) {
                openHeroLibrary(itemBean.getActionInfo().para.dname, "file:///android_asset/local/http/www.portal.example/app1/heroes/i.html?" + itemBean.getActionInfo().para.name);
            } else {
                openItemLibrary(itemBean.getActionInfo().para.name_l, "file:///android_asset/local/http/www.portal.example/app1/items/i.html?" + itemBean.getActionInfo().para.name);
            }
        } else {
            handleAction(itemBean.getActionInfo().action, itemBean.getTitle(), itemBean.getUrl());
        }
    }

    public void openHeroLibrary(String title, String url) {
        handleAction("enterLib_Heros", title, url);
    }

    public void openItemLibrary(String title, String url) {
        handleAction("enterLib_Items", title, url);
    }

    /**
     * action must not be null, since a switch on a null String throws NullPointerException;
     * unknown actions reach default and do nothing.
     */
    public void handleAction(String action, String title, String url) {
        switch (action) {
            case "openURL":
                // 打开外链接url
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // If no installed app handles the url's scheme, startActivity throws
                // ActivityNotFoundException.
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
                break;
            case "enterLib_Heros":
                // 词典英雄
                context.startActivity(InfoActivity.createIntent(context));
                break;
            case "enterLib_Items":
                // 词典物品
                context.startActivity(InfoActivity.createIntent(context));
                break;
            case "enterBox":
                openMainTab(JewBoxTabFragment.TAG);
                break;
            case "enterVideo_New":
                // 视频最新
                openMainTabWithPaper(VideoTabFragment.CLASS_NAME, "视频");
                break;
            case "enterVideo_Watch":
                // 视频看赛事
                openMainTabWithPaper(VideoTabFragment.CLASS_NAME, "赛事");
                break;
            case "enterVideo_Collection":
                // 视频集锦
                openMainTabWithPaper(VideoTabFragment.CLASS_NAME, "集锦");
                break;
            case "enterVideo_Explicate":
                // 视频解说
                openMainTabWithPaper(VideoTabFragment.CLASS_NAME, "解说");
                break;
            case "enterVideo_Live":
                // 视频直播
                openMainTabWithPaper(VideoTabFragment.CLASS_NAME, "直播");
                break;
            case "enterMe":
                // 个人信息
                openMainTab(PersonTabFragment.TAG);
                break;
            case "enterHeroInfo":
                context.startActivity(DetailWebViewActivity.createIntent(context, url, title));
                break;
            case "enterItemInfo":
                // 详情内容
                context.startActivity(DetailWebViewActivity.createIntent(context, url, title));
                break;
            case "enterWallPage":
                // 壁纸页面
                context.startActivity(WallPaPerActivity.createIntent(context));
                break;
            default:
                break;
        }
    }

    /**
     * REORDER_TO_FRONT moves an existing MainTabActivity in the task to the top instead of
     * stacking a new one. SINGLE_TOP delivers the intent to an instance already on top through
     * onNewIntent, so the maintab_index extra may arrive there rather than at creation.
     */
    public void openMainTab(String tab) {
        Intent i = new Intent(context, MainTabActivity.class);
        i.putExtra("maintab_index", tab);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(i);
    }

    public void openMainTabWithPaper(String tab, String paper) {
        Intent i = new Intent(context, MainTabActivity.class);
        i.putExtra("maintab_index", tab);
        // paper_index names the page to show inside the chosen tab; the flags match openMainTab,
        // so both routes reuse the same instance.
        i.putExtra("paper_index", paper);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(i);
    }
}
