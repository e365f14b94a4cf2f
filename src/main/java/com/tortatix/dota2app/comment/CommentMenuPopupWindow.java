/*
 * Builds and shows a focusable popup menu for a comment: a horizontal bar of clickable text items
 * split by thin dividers, with a triangle image under it. The items come from a CommentMenuAdapter
 * given through setMenuAdapter, which also registers this window as the adapter's ActionCallback.
 * Each onTrigger from the adapter rebuilds the whole content view from the adapter's current
 * items. The bar's measured size is kept so that showBelowAnchor can centre the menu over its
 * anchor.
 */
package com.tortatix.dota2app.comment;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.CommonUtils;

public class CommentMenuPopupWindow extends PopupWindow implements ActionCallback {
    private static final float TEXT_SIZE = 15;
    private static final float PADDING = 9;
    private static final String TAG = CommentMenuPopupWindow.class.getName();
    private Context context;
    private CommentMenuAdapter menuAdapter;
    private int contentWidth;
    private int contentHeight;

    public CommentMenuPopupWindow(Context context) {
        // The window starts with no content view, and buildMenu supplies it later; the last
        // argument makes the window focusable, so it takes touch and key focus while shown.
        super(null, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
    }

    private void buildMenu(MenuItem[] commentPopups) {
        // With no items, the previous content view and measured size stay as they were.
        if (commentPopups == null || commentPopups.length == 0) {
            // no any items.
            Log.e(TAG, "commentPopupWindowBean is empty");
            return;
        }

        LinearLayout menuBarLayout = new LinearLayout(context);
        menuBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuBarLayout.setBackgroundColor(context.getResources().getColor(R.color.black_normal));

        for (int i = 0; i < commentPopups.length; i++) {
            MenuItem commentPopup = commentPopups[i];
            // A null entry ends the loop, so entries after it are not shown.
            if (commentPopup == null) {
                break;
            }
            TextView text_item = new TextView(context);
            text_item.setText(commentPopup.getText());
            text_item.setTextSize(TEXT_SIZE);
            text_item.setTextColor(context.getResources().getColorStateList(
                    R.color.menu_text_back));
            int padding = CommonUtils.dpToPx(context, PADDING);
            text_item.setPadding(padding, padding, padding, padding);


            text_item.setBackgroundResource(R.drawable.comment_item_selector);
            text_item.setOnClickListener(commentPopup.getListener());
            menuBarLayout.addView(text_item, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // Dividers are added only between items, never after the last index. A divider is 2 dp
            // wide, and its height is the text's pixel size plus PADDING minus 2, that is 7 dp,
            // centred vertically in the bar.
            if (i != (commentPopups.length - 1)) {
                View v = new View(context);
                v.setBackgroundColor(context.getResources().getColor(R.color.black));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 2),
                        ((int) text_item.getTextSize()) + CommonUtils.dpToPx(context, PADDING - 2));
                lp.gravity = Gravity.CENTER_VERTICAL;
                v.setLayoutParams(lp);
                menuBarLayout.addView(v);
            }
        }

        LinearLayout allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        allLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_triangle));

        allLayout.addView(menuBarLayout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        allLayout.addView(imageView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // 设置PopupWin背景
        setBackgroundDrawable(context
                .getResources().getDrawable(R.drawable.comment_popupwindow_bg));

        super.setContentView(allLayout);
        // Only the bar is measured, and with no size limit, so contentWidth and contentHeight hold
        // its natural size without the triangle.
        menuBarLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentWidth = menuBarLayout.getMeasuredWidth();
        contentHeight = menuBarLayout.getMeasuredHeight();
    }

    public void showBelowAnchor(View anchor) {
        // menuAdapter must have been set through setMenuAdapter first, because both show methods
        // dereference it.
        menuAdapter.fireDelete();
        int w = contentWidth;
        int h = contentHeight;
        // The x offset centres the bar horizontally on the anchor, and the negative y offset lifts
        // it so the two centres meet. For a 600x100 anchor and a 300x80 bar, x = 150 and y = -90,
        // so the bar's top sits 10 px below the anchor's top.
        showAsDropDown(anchor, (anchor.getWidth() - w) / 2, -(anchor.getHeight() + h) / 2);
    }

    public void showAtPosition(View anchor, int x, int y) {
        menuAdapter.fireDelete();
        // Here anchor only identifies the window, and x and y are used as given, without the
        // measured size.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void setMenuAdapter(CommentMenuAdapter adapter) {
        menuAdapter = adapter;
        menuAdapter.setActionCallback(this);
    }

    private void rebuildMenu() {
        // Converts the adapter's list to an array for buildMenu; an empty list leaves the current
        // menu unchanged.
        buildMenu(menuAdapter.getItems().toArray(new MenuItem[menuAdapter.getItems().size()]));
    }

    @Override
    public void onTrigger() {
        rebuildMenu();
    }
}
