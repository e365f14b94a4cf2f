/*
 * Builds the launch intents for a detail web page and, when the activity starts, turns their
 * extras into arguments for the hosted DetailWebViewFragment. Every factory writes the same extra
 * keys that initFragment reads back, so a key renamed on one side must also be renamed on the
 * other. buildIntent is the shared path for the collect and full variants. The share factories
 * fill their own subset of keys and may set show_share. initFragment also picks the fragment's
 * view delegate from the collect type, and that delegate then decides the layout and page
 * behaviour inside the fragment.
 */
package com.tortatix.dota2app.news;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.webview.CompetitionVideoWebViewImpl;
import com.tortatix.dota2app.webview.ForumWebViewHelper;
import com.tortatix.dota2app.webview.NewsCommentWebViewHelper;
import com.tortatix.dota2app.webview.TaobaoWebViewHelper;
import com.tortatix.dota2app.webview.VideoCacheController;

public class DetailWebViewActivity extends FragmentHoldActivity<DetailWebViewFragment> {

    /**
     * Intent with collect data and list item, without video id.
     */
    public static Intent createCollectItemIntent(Context context, String url, String title, String pic,
                                                 String desc, String id, String type,
                                                 String identifier, ListItemBean itemBean) {
        // Arguments are passed on by position, so id lands in collect_content, type in
        // collect_identifier and identifier in collect_type. The identifier value is therefore
        // what later chooses the view delegate.
        return buildIntent(context, url, title, pic, desc, null, id, type, identifier, itemBean);
    }

    /**
     * Intent with collect data only, without list item.
     */
    public static Intent createCollectIntent(Context context, String url, String title,
                                             String content, String type, String identifier) {
        // As in createCollectItemIntent, type is stored under collect_identifier and identifier
        // under collect_type. Pic, desc, video id and list item stay null.
        return buildIntent(context, url, title, null, null, null, content, type, identifier, null);

    }

    public static Intent createIntent(Context context, String url, String title) {
        // Only the address and title are set. With collect_type null, initFragment falls to the
        // default delegate.
        return buildIntent(context, url, title, null, null, null, null, null, null, null);
    }

    /**
     * Full flags
     *
     * @param context 上下文
     * @param url     连接
     * @param title   标题
     * @param pic     图片地址
     * @param desc    描述
     * @return Intent
     */
    public static Intent createFullIntent(Context context, String url, String title,
                                          String pic, String desc, String videoId,
                                          String collectContent,
                                          String collectIdentifier,
                                          String collectType,
                                          ListItemBean itemBean
    ) {
        return buildIntent(context, url, title, pic, desc, videoId, collectContent, collectIdentifier, collectType, itemBean);
    }

    /**
     * Starts the page in a new task.
     *
     * @param context 上下文
     * @param url     连接
     * @param title   标题
     * @return Intent
     */
    public static Intent createSimpleIntent(Context context, String url, String title) {
        Intent i = new Intent(context, DetailWebViewActivity.class);
        i.putExtra("URL", url);
        i.putExtra("title", title);
        // FLAG_ACTIVITY_NEW_TASK lets a caller whose context is not an activity start this page.
        // No collect type is set, so the default delegate is used.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    /**
     * No showShare flag.
     */
    private static Intent buildIntent(Context context, String url, String title,
                                      String pic, String desc, String videoId,
                                      String content, String id, String type,
                                      ListItemBean itemBean
    ) {
        // Null values are still written, so the keys exist but read back as null. show_share is
        // never written here, so initFragment's default of true applies.
        Intent intent = new Intent(context, DetailWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);

        intent.putExtra("pic", pic);
        intent.putExtra("desc", desc);

        intent.putExtra("collect_content", content);
        intent.putExtra("collect_identifier", id);
        intent.putExtra("video_id", videoId);
        intent.putExtra("collect_type", type);
        intent.putExtra("listitembean", itemBean);
        return intent;
    }

    /**
     * Intent 创建
     */
    public static Intent createShareIntent(Context context, String url, String title, boolean showShare) {
        Intent intent = new Intent(context, DetailWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        intent.putExtra("show_share", showShare);
        return intent;
    }
    public static Intent createTypedShareIntent(Context context, String url, String title, String type, boolean showShare) {
        Intent intent = new Intent(context, DetailWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        // collect_type is the only collect field set, which is enough to choose a delegate in
        // initFragment.
        intent.putExtra("collect_type", type);
        intent.putExtra("show_share", showShare);
        return intent;
    }

    public static Intent createShareWithUrlsIntent(Context context, String url, String title, String pic, String desc, String type,String[] urls, boolean showShare) {
        Intent intent = new Intent(context, DetailWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        intent.putExtra("pic", pic);
        intent.putExtra("desc", desc);
        intent.putExtra("collect_type", type);
        intent.putExtra("show_share", showShare);
        // Read back as a string array and handed to the fragment as the last argument of
        // withArguments.
        intent.putExtra("URLS", urls);
        return intent;
    }

    @Override
    protected Class<DetailWebViewFragment> getFragmentClass() {
        return DetailWebViewFragment.class;
    }

    @Override
    protected void initFragment(DetailWebViewFragment fragment) {

        // Missing strings come back null. show_share defaults to true when absent, so only an
        // explicit false reaches the fragment as false.
        fragment.withArguments(getIntent().getStringExtra("URL"),
                getIntent().getStringExtra("title"),
                getIntent().getStringExtra("pic"),
                getIntent().getStringExtra("desc"),
                getIntent().getStringExtra("video_id"),
                getIntent().getStringExtra("collect_content"),
                getIntent().getStringExtra("collect_identifier"),
                getIntent().getStringExtra("collect_type"),
                (ListItemBean)getIntent().getSerializableExtra("listitembean"),
                getIntent().getBooleanExtra("show_share", true),
                getIntent().getStringArrayExtra("URLS"));

        // pick the page delegate by collect type
        switch ("" + getIntent().getStringExtra("collect_type")) {
            // Concatenating with a string turns a null collect_type into the text null, so the
            // switch never meets a null. For example, an intent from createIntent has no
            // collect_type and ends in the default branch.
            case "4":
                fragment.setViewDelegate(new VideoCacheController(fragment));
                break;
            case "3":
                fragment.setViewDelegate(new NewsCommentWebViewHelper(fragment));
                break;
            case "6":
                fragment.setViewDelegate(new ForumWebViewHelper(fragment));
                break;
            case "7":
                fragment.setViewDelegate(new CompetitionVideoWebViewImpl(fragment));
                break;
            default:
                fragment.setViewDelegate(new TaobaoWebViewHelper(fragment));
                break;
        }
    }

    @Override
    protected boolean BanSwipeBack() {
        return true;
    }
}
