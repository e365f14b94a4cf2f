/*
 * Rebuilds the panel's tiles on each setData call. It filters ShareView's platform list by the
 * hidden names, lays the rest into horizontal rows of COLUMNS, and wires each tile to send the
 * given data through the parent set with setParent.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.tortatix.sharewrapper.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The share panel's platform tiles (logo "logo_" + name, label by name), four to a row, leaving
 * out the hidden platforms. A tap shares the panel's data to that platform through the parent
 * ShareView.
 */
public class ShareGridView extends LinearLayout {

    private static final int COLUMNS = 4;

    /**
     * Keyed by platform name; only the keys are read, and null hides nothing.
     */
    private HashMap<String, String> hiddenPlatforms;

    private ShareView parent;

    public ShareGridView(Context context, HashMap<String, String> hiddenPlatforms) {
        super(context);
        setOrientation(VERTICAL);
        this.hiddenPlatforms = hiddenPlatforms;
    }

    public void setParent(ShareView parent) {
        this.parent = parent;
    }

    /**
     * Without showPlatformList the grid stays empty.
     */
    public void setData(final HashMap<String, Object> data, boolean showPlatformList) {
        // Clears the old rows first, so repeated calls replace the grid instead of stacking a
        // second one.
        removeAllViews();
        if (!showPlatformList) {
            return;
        }
        ArrayList<Platform> platforms = new ArrayList<Platform>();
        for (Platform platform : ShareView.getPlatformList()) {
            if (hiddenPlatforms == null || !hiddenPlatforms.containsKey(platform.getName())) {
                platforms.add(platform);
            }
        }
        LinearLayout row = null;
        for (int i = 0; i < platforms.size(); i++) {
            // A new row starts at every multiple of COLUMNS, so six platforms give rows of 4 and
            // 2. row is always set before its first use because i starts at 0.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            final Platform platform = platforms.get(i);
            View item = View.inflate(getContext(), R.layout.share_grid_item_layout, null);
            // The logo and the label are looked up by resource name at run time; a label id of 0
            // or less falls back to the raw platform name.
            int logo = com.mob.tools.utils.R.getBitmapRes(getContext(), "logo_" + platform.getName());
            ((ImageView) item.findViewById(R.id.logo)).setImageBitmap(
                    BitmapFactory.decodeResource(getContext().getResources(), logo));
            int label = com.mob.tools.utils.R.getStringRes(getContext(), platform.getName());
            ((TextView) item.findViewById(R.id.app_name)).setText(label > 0 ? getContext().getString(label) : platform.getName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before setParent does nothing.
                    if (parent != null) {
                        parent.shareToPlatform(platform, data);
                    }
                }
            });
            row.addView(item);
        }
    }
}
