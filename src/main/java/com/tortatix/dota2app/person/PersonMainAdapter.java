/*
 * Drives the outer list of the person page. resolveType maps each GridSection's type string to a
 * row kind: a plain function grid or a hero grid with a header. Every bind builds a fresh
 * PersonGridAdapter for the section's cells and installs a click listener that dispatches on the
 * cell's numeric id. Screens that need an account send the user to login through the held Fragment
 * with request code 1000. Ids 101 and 102 go through fetchSteamRecord and a lazily created
 * SteamRecordListener, which opens web pages keyed by the Steam id.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.JewBox.feedback.FeedbackActivity;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.db.bean.CollectBean;
import com.tortatix.dota2app.db.store.CollectTableStore;
import com.tortatix.dota2app.info.bean.InfoBeanHelper;
import com.tortatix.dota2app.info.bean.SectionItem.HeroBean;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.person.bean.GridSection;
import com.tortatix.dota2app.person.bean.GridSection.GridItem;
import com.tortatix.dota2app.person.bean.GridSection.TypeResolver;
import com.tortatix.dota2app.person.collect.CollectDetailActivity;
import com.tortatix.dota2app.person.comment.PersonCommentActivity;
import com.tortatix.dota2app.video.VideoLoadActivity;
import com.syvetro.ui.ToastManager;

import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonMainAdapter extends BaseListAdapter<GridSection> implements TypeResolver {

    private SteamRecordListener listener;
    private Fragment fragment;

    public PersonMainAdapter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * After this call, the login, background and header-click paths dereference a null fragment,
     * so call it only once those clicks can no longer happen.
     */
    public void clearFragment() {
        this.fragment = null;
    }

    @Override
    public int getItemViewType(int position) {
        // resolveType gives -1 for an unknown section type and throws NullPointerException for a
        // null one, because it switches on the string.
        return resolveType(getItem(position).getType());
    }

    @Override
    protected void bindView(int position, GridSection item, ViewHolder holder) {

        // Row kinds other than 0 and 1 fall through the switch and bind nothing.
        switch (getItemViewType(position)) {
            case 0:
                bindFuncGrid((FuncGridHolder) holder, item);
                break;
            case 1:
                bindHeroGrid((HeroGridHolder) holder, item);
                break;
        }
    }

    private void bindHeroGrid(HeroGridHolder holder, GridSection item) {
        // The "查看全部" link is shown by default before the title check, so a title that does not
        // match keeps it visible.
        holder.rightText.setText("查看全部");
        holder.rightText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.leftText.setText(item.getTitle());
            // The pattern with find acts as a whole-string digit match. A title of "0" hides the
            // link, while "12", "00" and non-numeric titles leave it visible.
            Pattern pattern = Pattern.compile("^\\d+$");
            Matcher matcher = pattern.matcher(item.getTitle());
            if (matcher.find()) {
                if (matcher.group(0).equals("0")) {
                    holder.rightText.setVisibility(View.GONE);
                } else {
                    holder.rightText.setVisibility(View.VISIBLE);
                }
            }
        }

        bindGrid(holder.gridView, item.getItems(), item.getType());
        holder.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login for a result through the fragment; logged-in users
                // open the hero collection, the same target as cell id 116.
                if (!AuthManager.getInstance(getContext()).isLoggedIn()) {
                    fragment.startActivityForResult(LoginActivity.createIntent(getContext()), 1000);
                } else {

                    getContext().startActivity(CollectDetailActivity.newIntent(getContext(), "英雄"));
                }


            }
        });
    }

    private void bindFuncGrid(FuncGridHolder holder, GridSection item) {
        bindGrid(holder.gridView, item.getItems(), item.getType());
    }

    /**
     * A null or empty list hides the grid, but an adapter is still built and set with those
     * models.
     */
    private void bindGrid(GridView gridView, final List<GridItem> models, String type) {
        if (models != null && models.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
        // The inner adapter gets the section's type, so a "title_item_grid" section renders
        // hero-style cells.
        PersonGridAdapter adapter = new PersonGridAdapter(getContext(), type);
        adapter.setItems(models);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Creates the listener before dispatch, because fetchSteamRecord calls it
                // directly.
                initRecordListener();
                final GridItem item = (GridItem) parent.getAdapter().getItem(position);
                // Dispatch checks the cell's own type, not the section's, so cells whose type is
                // not "item_grid" do nothing when clicked.
                if ("item_grid".equals(item.getType())) {
                    switch (item.getId()) {
                        //1 必须登录
                        //2 必须绑定steam
                        //3 加载H5 url
                        case 101: // 好友
                            // Friends and match records need a login and a bound Steam account,
                            // both checked inside fetchSteamRecord.
                            fetchSteamRecord(101);
                            break;
                        case 102: // 战绩
                            fetchSteamRecord(102);
                            break;
                        case 103: // 评论
                            if (!AuthManager.getInstance(getContext()).isLoggedIn()) {
                                fragment.startActivityForResult(LoginActivity.createIntent(getContext()), 1000);
                            } else {
                                getContext().startActivity(PersonCommentActivity.newIntent(getContext()));
                            }
                            break;
                        case 104: // 换背景
                            // Request code 10 separates the background result from the login
                            // result (1000); this path has no login check.
                            fragment.startActivityForResult(BackCoverActivity.createIntent(getContext()), 10);
                            break;
                        case 105: // 我的文章
                            getContext().startActivity(CollectDetailActivity.newIntent(getContext(), "文章"));
                            break;
                        case 106: // 我的视频
                            getContext().startActivity(CollectDetailActivity.newIntent(getContext(), "视频"));
                            break;
                        case 107: // 意见反馈
                            getContext().startActivity(FeedbackActivity.getStartIntent(getContext()));
                            break;
                        case 108: // 我的物品
                            getContext().startActivity(CollectDetailActivity.newIntent(getContext(), "物品"));
                            break;
                        case 109: // 设置
                            getContext().startActivity(SettingActivity.newIntent(getContext()));
                            break;
                        case 110: // 英雄
                            // The cell title is the key used to look up the collected hero.
                            openCollectedHero(item.getTitle());
                            break;
                        case 111:
                            getContext().startActivity(VideoLoadActivity.createIntent(getContext()));
                            break;
                        case 112: // 战绩
                            getContext().startActivity(CollectDetailActivity.newIntent(getContext(), "战绩"));
                            break;
                        case 113: // 充值记录
                            if (!AuthManager.getInstance(getContext()).isLoggedIn()) {
                                fragment.startActivityForResult(LoginActivity.createIntent(getContext()), 1000);
                            } else {
                                getContext().startActivity(ChargeRecordActivity.createIntent(getContext()));
                            }

                            break;
                        case 114: // 消费记录
                            if (!AuthManager.getInstance(getContext()).isLoggedIn()) {
                                fragment.startActivityForResult(LoginActivity.createIntent(getContext()), 1000);
                            } else {
                                getContext().startActivity(ConsumeRecordActivity.createIntent(getContext()));
                            }

                            break;
                        case 115: // 找回绑定账号
                            // Opens a fixed account-recovery web page without any login check.
                            getContext().startActivity(DetailWebViewActivity.createTypedShareIntent(getContext(), "http://members.portal.example/steam/auth", "找回绑定账号", "6", false));
                            break;
                        case 116: // 英雄
                            if (!AuthManager.getInstance(getContext()).isLoggedIn()) {
                                fragment.startActivityForResult(LoginActivity.createIntent(getContext()), 1000);
                            } else {
                                getContext().startActivity(CollectDetailActivity.newIntent(getContext(), "英雄"));
                            }
                            break;
                    }
                }
            }

        });

        // Color 0 is fully transparent ARGB, so grid cells show no selection highlight.
        gridView.setSelector(new ColorDrawable(0));
    }

    private void openCollectedHero(String name) {
        // The hero name becomes a collection id. That id is looked up in CollectTableStore, and
        // the stored JSON content is parsed into a HeroBean.
        String id = UrlHelper.getCollectId(name);

        try {
            CollectBean item = new CollectTableStore(getContext()).findById(id);
            HeroBean hero = JsonHelper.getResult(item.content, new TypeToken<HeroBean>() {});
            InfoBeanHelper helper = new InfoBeanHelper(getContext());
            // Title and name both come from hero.nameL. The page URL is a bundled asset with
            // hero.name as its query, and the raw stored JSON goes along as the collect payload.
            ListItemBean info = new ListItemBean(hero.nameL,
                    helper.getHeroImageUri(hero.img),
                    hero.nameL,
                    "file:///android_asset/local/http/www.dota2.com.cn/app1/heroes/i.html?" + hero.name, item.content);
            getContext().startActivity(DetailWebViewActivity.createCollectIntent(getContext(), info.getUrl(), info.getTitle(), info.getCollect(), UrlHelper.getCollectId(info.getId()), "1"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerItemTypes(List<ItemType> itemTypes) {
        itemTypes.add(new ItemType(R.layout.person_grid_funct, FuncGridHolder.class));
        itemTypes.add(new ItemType(R.layout.person_hero_grid, HeroGridHolder.class));
    }

    @Override
    public int resolveType(String type) {
        // Must agree with the order in registerItemTypes: 0 is the function layout added first, 1
        // is the hero layout added second.
        switch (type) {
            case "item_grid":
                return 0;
            case "title_item_grid":
                return 1;
            default:
                return -1;
        }
    }

    static class FuncGridHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.grid_view)
        public GridView gridView;
    }

    static class HeroGridHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.grid_view)
        public GridView gridView;

        @ViewId(R.id.tv_left)
        public TextView leftText;

        @ViewId(R.id.tv_right)
        public TextView rightText;
    }

    public interface SteamRecordListener {
        void onRecordReady(int type, String steamId);
    }

    /**
     * Checks run in order: logged out opens login with a plain startActivity, not for result; a
     * missing Steam binding shows a toast. Only a logged-in, bound user reaches the listener. The
     * listener must already exist via initRecordListener.
     */
    public void fetchSteamRecord(int type) {
        if (AuthManager.getInstance(getContext()).isLoggedIn()) {
            if (AuthManager.getInstance(getContext()).isSteamBound()) {
                listener.onRecordReady(type, AuthManager.getInstance(getContext()).getSteamId());
            } else {
                ToastManager.getInstance(getContext()).showToast(getContext().getString(R.string.bind_steam_error), false);
            }
        } else {
            getContext().startActivity(LoginActivity.createIntent(getContext()));
        }
    }

    public void initRecordListener() {
        // Built once and reused for the adapter's life. Type 101 opens the friends page and 102
        // the matches page, each with the Steam id appended as the steamid query parameter; other
        // types are ignored.
        if (listener == null) {
            listener = new SteamRecordListener() {

                @Override
                public void onRecordReady(int type, String steamId) {
                    switch (type) {
                        case 101:
                            getContext().startActivity(DetailWebViewActivity.createIntent(getContext(), "http://www.portal.example/app1/events/record/friends.html?steamid=" + steamId, "好友"));
                            break;
                        case 102:
                            getContext().startActivity(DetailWebViewActivity.createIntent(getContext(), "http://www.portal.example/app1/events/record/matches.html?steamid=" + steamId, "战绩"));
                            break;
                    }

                }
            };
        }
    }
}
