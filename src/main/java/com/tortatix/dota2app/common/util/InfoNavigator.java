/*
 * Opens the detail page for one hero. It finds the hero with the given id among the locally loaded
 * beans, turns it into JSON and opens DetailWebViewActivity on a local asset page named after the
 * hero. The hero's display name serves as the title and is the source of the collect id.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;

import com.tortatix.dota2app.info.bean.InfoBeanHelper;
import com.tortatix.dota2app.info.bean.SectionItem.HeroBean;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;

import java.util.List;

public class InfoNavigator {

    public static void openInfoDetail(Context context, String id) {
        try {
            InfoBeanHelper infoBeanHelper = new InfoBeanHelper(context);
            HeroBean heroBean = new HeroBean();
            List<HeroBean> beans = infoBeanHelper.loadHeroBeans();
            String infoJson = "";
            // If no id matches, infoJson stays empty and the newly made HeroBean supplies the name
            // and title. Any exception, including one from a null id, is printed, and no activity
            // starts.
            for (HeroBean bean : beans) {
                if (id.equals(bean.id)) {
                    infoJson = JsonHelper.objectToJson(bean);
                    heroBean = bean;
                    break;
                }
            }
            String url = "file:///android_asset/local/http/www.mobile.example/app1/heroes/i.html?" + heroBean.name;
            String title = heroBean.nameL;
            String type = "1";
            context.startActivity(DetailWebViewActivity.createCollectIntent(context, url, title, infoJson, UrlHelper.getCollectId(title), type));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
