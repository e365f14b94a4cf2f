/*
 * Builds a horizontally scrolling row of share targets anchored to the bottom of the view, with
 * one logo-and-label item for each platform that ShareSDK reports and hiddenPlatforms does not
 * list. addContentLayout inflates the container and hands its inner scroll layout to
 * fillPlatforms, which reads, filters and renders the platforms. Each item stores its Platform as
 * the view tag. A tap sends that platform and the shared params map to shareToPlatforms, and one
 * lastClickTime field throttles taps across all items.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.tortatix.sharewrapper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HorizontalScrollShareView extends ShareView {
    /**
     * Minimum gap between accepted taps. lastClickTime starts at 0, so the first tap always
     * passes.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    private long lastClickTime;
    private Platform[] platforms;

    public HorizontalScrollShareView(Context context) {
        super(context);
    }

    @Override // com.tortatix.tiger.sharewarpper.common.ShareView
    protected void addContentLayout(HashMap<String, Object> shareParams) {
        View shareContentLayout = inflate(this.context, R.layout.share_content_layout, null);
        // Full width and wrapped height (MATCH_PARENT, WRAP_CONTENT), with gravity 80
        // (Gravity.BOTTOM) so the panel sits at the bottom of the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 80;
        shareContentLayout.setLayoutParams(params);
        // Inserted at child index 1, so rootLayout must already hold at least one child or addView
        // throws.
        this.rootLayout.addView(shareContentLayout, 1);
        LinearLayout shareChannal = (LinearLayout) shareContentLayout.findViewById(R.id.share_channal_layout);
        View horizontalLayout = inflate(this.context, R.layout.share_horizontal_scroll_layout, null);
        shareChannal.addView(horizontalLayout);
        LinearLayout sslScroll = (LinearLayout) horizontalLayout.findViewById(R.id.linear_scroll_layout);
        fillPlatforms(sslScroll, shareParams);
    }

    private void fillPlatforms(LinearLayout channelLayout, final HashMap<String, Object> shareParams) {
        this.platforms = ShareSDK.getPlatformList();
        // A null list becomes an empty array, so the later loops and length checks need no null
        // guard.
        if (this.platforms == null) {
            this.platforms = new Platform[0];
        }
        Platform[] platformArr = this.platforms;
        int length = platformArr.length;
        for (int i = 0; i < length; i++) {
            Platform p = platformArr[i];
            Log.d("ShareDebug", "fillChildView=" + p.getName());
        }
        // Drop the platforms that are configured to be hidden
        if (hiddenPlatforms != null && hiddenPlatforms.size() > 0) {
            List<Platform> list = new ArrayList<>();
            Platform[] platformArr2 = this.platforms;
            int length2 = platformArr2.length;
            for (int i2 = 0; i2 < length2; i2++) {
                Platform p2 = platformArr2[i2];
                if (!hiddenPlatforms.containsKey(p2.getName())) {
                    list.add(p2);
                }
            }
            // Copies the kept platforms back into the field. For example, six platforms with two
            // hidden leaves four.
            this.platforms = new Platform[list.size()];
            for (int i3 = 0; i3 < this.platforms.length; i3++) {
                this.platforms[i3] = list.get(i3);
            }
        }
        // If no platforms remain, the inflated layout keeps its existing children and no items are
        // added.
        if (this.platforms.length > 0) {
            channelLayout.removeAllViews();
            for (int i4 = 0; i4 < this.platforms.length; i4++) {
                final Platform pm = this.platforms[i4];
                View v = inflate(this.context, R.layout.share_grid_item_layout, null);
                ((ImageView) v.findViewById(R.id.logo)).setImageBitmap(loadPlatformLogo(pm));
                TextView tv = (TextView) v.findViewById(R.id.app_name);
                tv.setText(getPlatformLabel(pm));
                v.setTag(pm);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v2) {
                        long now = System.currentTimeMillis();
                        // Ignore clicks arriving too soon after the previous one
                        if (now - HorizontalScrollShareView.this.lastClickTime >= CLICK_INTERVAL_MS) {
                            // Updated only on accepted taps. With taps at 5000, 5600 and 6000 ms,
                            // the second is dropped and the third passes, because exactly 1000 ms
                            // satisfies >=.
                            HorizontalScrollShareView.this.lastClickTime = now;
                            Platform pm2 = (Platform) v2.getTag();
                            if (pm2 != null) {
                                // A one-entry map, so each tap shares to one platform with the
                                // same params object every item received.
                                HashMap<Platform, HashMap<String, Object>> shareValues = new HashMap<>();
                                shareValues.put(pm2, shareParams);
                                HorizontalScrollShareView.this.shareToPlatforms(shareValues);
                            }
                        }
                    }
                });
                channelLayout.addView(v);
                Log.d("ShareDebug", "platformList name=" + pm.getName());
            }
        }
    }

    private Bitmap loadPlatformLogo(Platform pm) {
        if (pm == null) {
            return null;
        }
        if (pm.getName() == null) {
            return null;
        }
        // Resolves a drawable named logo_ plus the platform name, as with logo_wechat in
        // R.drawable.
        String res = "logo_" + pm.getName();
        int id = com.mob.tools.utils.R.getBitmapRes(getContext(), res);
        return BitmapFactory.decodeResource(this.context.getResources(), id);
    }

    private String getPlatformLabel(Platform pm) {
        if (pm == null) {
            return "";
        }
        if (pm.getName() == null) {
            return "";
        }
        // The platform name is used directly as the string resource name. A non-positive id
        // returns null, which setText shows as empty text.
        int res = com.mob.tools.utils.R.getStringRes(getContext(), pm.getName());
        if (res > 0) {
            return getContext().getString(res);
        }
        return null;
    }
}
