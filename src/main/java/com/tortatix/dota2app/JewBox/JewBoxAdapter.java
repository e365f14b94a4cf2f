/*
 * Shows each JewBoxGroup as one row holding a grid of entries, and routes a tap on an entry to a
 * screen chosen by words in its title. Before binding, padGridItems filters the group's list by
 * platform and minimum app version, then pads it to a multiple of three with blank entries. The
 * forum and friend-PK entries consult AuthManager. Signed-out users are sent to login, and users
 * with no bound Steam player get a hint toast.
 */
package com.tortatix.dota2app.JewBox;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syvetro.ui.ToastManager;
import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.JewBox.bean.JewBoxInfo;
import com.tortatix.dota2app.JewBox.bean.JewBoxListResponse;
import com.tortatix.dota2app.JewBox.feedback.FeedbackActivity;
import com.tortatix.dota2app.JewBox.netbar.NetBarListActivity;
import com.tortatix.dota2app.JewBox.pk.FriendChooseActivity;
import com.tortatix.dota2app.JewBox.youzan.YouzanWebViewActivity;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.info.InfoActivity;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.person.LoginActivity;
import com.tortatix.dota2app.person.WallPaPerActivity;

import java.util.ArrayList;
import java.util.List;

public class JewBoxAdapter extends BaseListAdapter<JewBoxListResponse.JewBoxGroup> {


    public JewBoxAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Toast text shown by openFriendPk when the user is logged in but has no Steam player bound.
     */
    private String bindHintMessage = "此账号还未绑定steam账号，请到游戏里进行绑定";

    @Override
    protected void bindView(int i, JewBoxListResponse.JewBoxGroup object, ViewHolder holder) {
        // This cast holds because registerItemTypes registers JewBoxViewHolder as the only row
        // type.
        JewBoxViewHolder jewBoxViewHolder = (JewBoxViewHolder) holder;


        // An empty or missing list leaves the grid with whatever adapter and listener it had from
        // an earlier bind.
        if (object != null && object.getList() != null && object.getList().size() > 0) {
            // Changes the group's own list in place, so the removals and padding persist in the
            // data this adapter holds.
            padGridItems(object.getList());
            JewBoxInnerListAdapter innerListAdapter = new JewBoxInnerListAdapter(getContext());
            innerListAdapter.setItems(object.getList());
            jewBoxViewHolder.gridView.setAdapter(innerListAdapter);


            jewBoxViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the entry back from the inner adapter, so padding entries can arrive
                    // here too. Taps on entries with an empty title do nothing.
                    JewBoxInfo jewBoxInfo = (JewBoxInfo) parent.getAdapter().getItem(position);

                    if (StringUtils.isEmpty(jewBoxInfo.getTitle())) {
                        return;
                    }

                    // Titles are matched by substring in this order, so the first branch whose
                    // word appears in the title wins. Anything unmatched opens the entry's url in
                    // DetailWebViewActivity.
                    if (jewBoxInfo.getTitle().contains("壁纸")) {
                        getContext().startActivity(WallPaPerActivity.createIntent(getContext()));
                    } else if (jewBoxInfo.getTitle().contains("神秘商店")) {
                        getContext().startActivity(YouzanWebViewActivity.newIntent(getContext(), jewBoxInfo.getUrl(), jewBoxInfo.getTitle()));
                    } else if (jewBoxInfo.getTitle().contains("特权网吧")) {
                        getContext().startActivity(NetBarListActivity.createIntent(getContext()));
                    } else if (jewBoxInfo.getTitle().contains("官方论坛")) {
                        String url = jewBoxInfo.getUrl();
                        // Signed-in users get a fixed login address with their stored user name
                        // and ticket appended, instead of the entry's own url. Everyone else sees
                        // the url as served.
                        if (AuthManager.getInstance(getContext()).isLoggedIn()) {
                            url = "http://passport.example/sso/login?continue=http%3A%2F%2Fforum.example%2Fsso_callback.php&service=bbsdota2&location=7b2263616c6c6261636b223a22706c7567696e2e7068703f69643d77616e6d656973736f266d6f62696c653d6e6f266974656d3d73736f266d796d6f643d73736f266d7961633d6c6f67696e6564222c2272656665726572223a22666f72756d2e7068703f6d6f62696c653d796573227d&account="
                                    + AuthManager.getInstance(getContext()).getUserName() + "&ticket=" + AuthManager.getInstance(getContext()).getTicket();
                        }
                        getContext().startActivity(DetailWebViewActivity.createTypedShareIntent(getContext(), url, "官方论坛", "6", true));
                    } else if (jewBoxInfo.getTitle().contains("英雄物品")) {
                        getContext().startActivity(InfoActivity.createIntent(getContext()));
                    } else if (jewBoxInfo.getTitle().contains("有奖反馈") || jewBoxInfo.getTitle().contains("反馈")) {
                        getContext().startActivity(FeedbackActivity.getStartIntent(getContext()));
                    } else if (!StringUtils.isEmpty(jewBoxInfo.getTitle()) && jewBoxInfo.getTitle().contains("好友PK")) {
                        openFriendPk();
                    } else {
                        getContext().startActivity(DetailWebViewActivity.createIntent(getContext(), jewBoxInfo.getUrl(), jewBoxInfo.getTitle()));
                    }
                }
            });
        }
    }

    /**
     * There are three outcomes. A signed-out user goes to login. A logged-in user without a Steam
     * player sees bindHintMessage. Otherwise FriendChooseActivity opens with the user's Steam id.
     */
    private void openFriendPk() {
        if (AuthManager.getInstance(getContext()).isLoggedIn()) {
            if (AuthManager.getInstance(getContext()).getSteamPlayer() == null) {
                ToastManager.getInstance(getContext()).showToast(bindHintMessage, true);
            } else {
                getContext().startActivity(FriendChooseActivity.createIntent(getContext(), AuthManager.getInstance(getContext()).getSteamId()));
            }
        } else {
            openLogin();
        }
    }

    /**
     * 去除掉不符合的，补全剩下的。
     */
    private void padGridItems(List<JewBoxInfo> list) {
        List<JewBoxInfo> toRemove = new ArrayList<JewBoxInfo>();
        for (JewBoxInfo jewBoxInfo : list) {
            // Only platforms 0 and 2 are kept. An entry rejected here is already queued for
            // removal, and the contains check below stops it being added twice.
            if (jewBoxInfo.getPlatform() != 0 && jewBoxInfo.getPlatform() != 2) {
                toRemove.add(jewBoxInfo);
            }

            // An entry with no version requirement stays unless its platform excluded it. An entry
            // whose version is above the app's version is removed.
            if (StringUtils.isEmpty(jewBoxInfo.getVersion())) {
                continue;
            }

            if (isAppVersionAtLeast(jewBoxInfo.getVersion())) {
                continue;
            }

            if (toRemove.contains(jewBoxInfo)) {
                continue;
            }

            toRemove.add(jewBoxInfo);

        }

        if (toRemove.size() > 0) {
            list.removeAll(toRemove);
        }


        // Pads the list to a multiple of three with blank entries. Seven items leave remainder 1
        // and get two more, making 9; nine stays as is.
        switch (list.size() % 3) {
            case 0:
                break;
            case 1:
                list.add(new JewBoxInfo());
                list.add(new JewBoxInfo());
                break;
            case 2:
                list.add(new JewBoxInfo());
                break;
        }
    }

    private boolean isAppVersionAtLeast(String targetVersion) {
        String appVersionStr = ScreenUtils.getVersionName(getContext());
        String[] appVersionArr = appVersionStr.split("\\.");
        String[] targetVersionArr = targetVersion.split("\\.");
        int cmp = 0;
        // Compares dot-separated numbers from left to right, stops at the first difference and
        // treats missing parts as 0. App 3.3 against 3.10 gives 3-3=0, then 3-10=-7, so the result
        // is false. App 3.3 against 3.3.0 is equal, so the result is true.
        for (int i = 0; cmp == 0 && i < Math.max(appVersionArr.length, targetVersionArr.length); i++) {
            // A part that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException, which is not caught here.
            int appPart = i < appVersionArr.length ? Integer.valueOf(appVersionArr[i]) : 0;
            int verPart = i < targetVersionArr.length ? Integer.valueOf(targetVersionArr[i]) : 0;
            cmp = appPart - verPart;
        }
        Log.e("JewBoxAdapter", "appvalue" + appVersionStr + " verValue" + targetVersion);
        if (cmp >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void registerItemTypes(List<ItemType> viewTypes) {
        // The single row type, inflated from jewbox_grid_layout and held in JewBoxViewHolder.
        viewTypes.add(new ItemType(R.layout.jewbox_grid_layout, JewBoxViewHolder.class));
    }

    private void openLogin() {
        getContext().startActivity(LoginActivity.createIntent(getContext()));
    }

    /**
     * Holds the row's GridView, which the ViewId annotation ties to R.id.grid_view.
     */
    static class JewBoxViewHolder extends ViewHolder {

        @ViewId(R.id.grid_view)
        GridView gridView;

    }
}
