/*
 * Detail-page helper for match videos with several rounds. A title bar button opens a popup with
 * one label per round URL from the "URLS" argument, and picking one loads that URL in the
 * fragment. When a finished page is a direct .mp4 link on a fixed video host, the activity is
 * restarted and a VideoDetailActivity is opened for that link. This happens at most once until
 * onReset clears the redirected flag. onPause reads the round URLs and copies the page's share
 * data into fixed argument keys.
 */
package com.tortatix.dota2app.webview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvetro.util.DensityUtil;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.RemindGuideDialog;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.news.DetailWebViewFragment;
import com.tortatix.dota2app.video.VideoDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompetitionVideoWebViewImpl extends DetailWebViewHelper {
    /**
     * Set after the first video redirect so later page-finish callbacks do not launch the player
     * again.
     */
    private boolean redirected = false;
    /**
     * Filled in onPause; toggleCollect reads its length and entries, so onPause must have run
     * before the popup is first opened.
     */
    protected String[] urls;
    /**
     * Built once on first open and reused, so the round list reflects urls and the current URL as
     * they were at that moment.
     */
    private PopupWindow roundPopup;

    public CompetitionVideoWebViewImpl(DetailWebViewFragment fragment) {
        super(fragment);
    }

    @Override
    public void onReset() {
        redirected = false;
        super.onReset();
    }

    @Override
    public void initTopView(boolean showShare) {
        super.initTopView(showShare);
        // The second right image of the title bar opens the round popup.
        fragment.getTopView().setmRigthSecImgVisibility(View.VISIBLE).setSecImage(R.drawable.nav_video_match_list).setSecImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        RemindGuideDialog.showRemindGuide(fragment.getActivity(), "first_competition_video_detail");
        urls = fragment.getArguments().getStringArray("URLS");
        checkCollectStatus();
    }

    private void checkCollectStatus() {
        // Copies URL, pic and title into fixed keys, and desc into three keys, overwriting
        // whatever those keys held.
        fragment.getArguments().putString("http://app.dota2.com.cn", fragment.getArguments().getString("URL"));
        fragment.getArguments().putString("http://app.dota2.com.cn/images/share.jpg", fragment.getArguments().getString("pic"));
        fragment.getArguments().putString("DOTA2er\u5fc5\u5907\u624b\u673a\u8f6f\u4ef6\u300c\u5b8c\u7f8e\u5200\u5854\u300d", fragment.getArguments().getString("title"));
        fragment.getArguments().putString("\u53d1\u73b0\u4e00\u4e2a\u5f88\u4e0d\u9519\u7684DOTA2\u624b\u673a\u8f85\u52a9\u8f6f\u4ef6\u300c\u5b8c\u7f8e\u5200\u5854\u300d\uff0c\u8f6f\u4ef6\u4e0b\u8f7d\uff1ahttp://app.dota2.com.cn", fragment.getArguments().getString("desc"));
        fragment.getArguments().putString("sina_wb_desc", fragment.getArguments().getString("desc"));
        fragment.getArguments().putString("qq_wb_desc", fragment.getArguments().getString("desc"));
    }

    private void toggleCollect() {
        if (roundPopup == null) {
            final View contentView = View.inflate(fragment.getActivity(), R.layout.layout_round_choose, null);
            roundPopup = new PopupWindow(contentView,
                    DensityUtil.dip2px(fragment.getActivity(), 80), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            roundPopup.setContentView(contentView);
            roundPopup.setOutsideTouchable(true);
            roundPopup.setTouchable(true);
            // A background drawable is set together with outside touchable so touches outside can
            // dismiss the popup.
            roundPopup.setBackgroundDrawable(new BitmapDrawable());
            final ListView roundList = (ListView) contentView.findViewById(R.id.round_list);
            final RoundItemAdapter adapter = new RoundItemAdapter(fragment.getActivity());
            List<String> roundTexts = new ArrayList<>();
            int selectedIndex = 0;
            // Labels come by index from R.array.round_text, so that array needs at least
            // urls.length entries. For example, with three URLs and the current URL equal to
            // urls[1], three labels are listed and index 1 is highlighted.
            for (int i = 0; i < urls.length; i += 1) {
                roundTexts.add(Arrays.asList(fragment.getResources().getStringArray(R.array.round_text)).get(i));
                // If no round URL matches the current one, the first row stays highlighted.
                if (fragment.getUrl().equals(urls[i])) {
                    selectedIndex = i;
                }
            }
            adapter.setSelectedIndex(selectedIndex);
            adapter.setItems(roundTexts);
            roundList.setAdapter(adapter);
            roundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    // Labels and urls were filled in the same order, so the clicked row index
                    // picks its own URL.
                    fragment.setUrl(urls[arg2]);
                    adapter.setSelectedIndex(arg2);
                    adapter.notifyDataSetChanged();
                    dismissRoundPopup();
                }

            });
        }
        // Shown at the top right, just below the status bar and title bar
        roundPopup.showAtLocation(fragment.getTopView(), Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(fragment.getActivity(), 20), fragment.getResources().getDimensionPixelSize(R.dimen.title_bar_height) + DensityUtil.getStatusBarHeight(fragment.getContext()));
    }

    /**
     * Does nothing when the popup was never built or is not showing.
     */
    public void dismissRoundPopup() {
        if (roundPopup != null && roundPopup.isShowing()) {
            roundPopup.dismiss();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (url.startsWith("http://video.66play.com/") && url.endsWith(".mp4")) {
            if (!redirected) {
                // The current activity is finished and started again with its own intent, then the
                // player is started, so it opens above a fresh copy of the detail page.
                fragment.getActivity().finish();
                fragment.getActivity().startActivity(fragment.getActivity().getIntent());
                fragment.getActivity().startActivity(VideoDetailActivity.createIntentForUrl(fragment.getActivity(), url, false));
                redirected = true;
            }
        } else {
            // Only non-video URLs reach the base handling.
            super.onPageFinished(view, url);
        }
    }

    public static class RoundViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(R.id.text)
        public TextView textView;
    }

    public static class RoundItemAdapter extends BaseListAdapter<String> {

        /**
         * Row drawn with the highlight; 0 until set. setSelectedIndex does not refresh the list,
         * so callers call notifyDataSetChanged, as the round click handler does.
         */
        private int selectedIndex;

        public RoundItemAdapter(Context context) {
            super(context);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        protected void bindView(int i, String itemBean, ViewHolder viewHolder) {
            // Empty labels are left unbound.
            if (!TextUtils.isEmpty(itemBean)) {
                final RoundViewHolder roundViewHolder = (RoundViewHolder) viewHolder;
                roundViewHolder.textView.setText(itemBean);
                // Each bound row sets its background in both cases, so a reused row never keeps an
                // old highlight.
                if (i == selectedIndex) {
                    roundViewHolder.textView.setBackgroundColor(Color.parseColor("#BDBDBD"));
                } else {
                    roundViewHolder.textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
        }

        @Override
        protected void registerItemTypes(List<ItemType> list) {
            list.add(new ItemType(R.layout.item_round_choose, RoundViewHolder.class));
        }
    }
}
