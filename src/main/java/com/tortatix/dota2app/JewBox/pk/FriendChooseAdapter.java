/*
 * Binds one friend summary per list row: the avatar image, the display name, and an account id
 * derived from the summary's id. Every row uses the single layout and holder pair registered in
 * registerItemTypes.
 */
package com.tortatix.dota2app.JewBox.pk;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.JewBox.bean.PlayerSummaryResponse;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

public class FriendChooseAdapter extends BaseListAdapter<PlayerSummaryResponse.PlayerSummary>
{
    private Context context;

    public FriendChooseAdapter(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected void bindView(int position, PlayerSummaryResponse.PlayerSummary item, BaseListAdapter.ViewHolder holder) {
        // Null items are skipped and the row's views are left untouched.
        if (item != null) {
            // The cast holds because the only item type registered pairs item_search_player with
            // FriendChooseViewHolder.
            FriendChooseViewHolder vh = (FriendChooseViewHolder)holder;
            ImageLoader2.displayImage(item.getAvatarFull(), vh.avatarView, context);
            vh.usernameView.setText(" " + item.getPersonaName());
            // AuthManager.steam64ToAccountId turns the summary's id into the number shown after
            // the prefix.
            vh.idView.setText("ID:" + AuthManager.steam64ToAccountId(item.getSteamid()));
        }
    }

    @Override
    protected void registerItemTypes(List<BaseListAdapter.ItemType> itemTypes) {
        itemTypes.add(new BaseListAdapter.ItemType(R.layout.item_search_player, FriendChooseViewHolder.class));
    }

    public static class FriendChooseViewHolder extends BaseListAdapter.ViewHolder {
        @ViewId(R.id.avatar_image)
        public ImageView avatarView;

        @ViewId(R.id.username_text)
        public TextView usernameView;

        @ViewId(R.id.id_text)
        public TextView idView;
    }
}
