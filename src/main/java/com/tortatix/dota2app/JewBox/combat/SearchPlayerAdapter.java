/*
 * Shows player search results: each UserInfo becomes an item_search_player row with an avatar, a
 * nickname and an ID line, and PlayerViewHolder is the only registered holder type.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;

import java.util.List;

/**
 * 查询玩家Adapter
 */
public class SearchPlayerAdapter extends BaseListAdapter<UserInfoResponse.UserInfo> {
    /**
     * Kept as its own field so bindView can pass it to ImageLoader2.
     */
    private Context context;
    public SearchPlayerAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void bindView(int position, UserInfoResponse.UserInfo item, ViewHolder viewHolder_) {
        // A null item leaves the row's views unchanged.
        if (item!=null){
            PlayerViewHolder holder= (PlayerViewHolder) viewHolder_;
            ImageLoader2.displayImage(item.getHeadIcon(),holder.avatarImage,context);
            holder.usernameText.setText(" "+item.getNickname());
            // The ID line prefers the account id and falls back to the Steam id. When both are
            // empty it is set to empty text rather than left as it was; for example, an empty
            // accountId with a non-empty steamid shows "ID: " followed by the steamid.
            if (!StringUtils.isEmpty(item.getAccountId()))
                holder.idText.setText("ID: "+item.getAccountId());
            else if(!StringUtils.isEmpty(item.getSteamid()))
                holder.idText.setText("ID: "+item.getSteamid());
            else
                holder.idText.setText("");
        }
    }

    @Override
    protected void registerItemTypes(List<ItemType> list) {
        list.add(new ItemType(R.layout.item_search_player,PlayerViewHolder.class));
    }

    public static class PlayerViewHolder extends ViewHolder{
        @ViewId(R.id.avatar_image) public ImageView avatarImage;
        @ViewId(R.id.username_text) public TextView usernameText;
        @ViewId(R.id.id_text) public TextView idText;
    }
}
