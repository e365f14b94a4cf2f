/*
 * Sizes grid cells from the screen width. The constructor splits the usable width evenly across
 * the columns and scales the cell height from a width:height ratio. applySize then copies both
 * values into an ImageView's layout params. Item binding is left empty here.
 */
package com.tortatix.dota2app.common.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ScreenUtils;

public abstract class GridAdapter<T> extends BaseListAdapter<T> {

    private int columnWidth;

    private int itemHeight;

    public GridAdapter(Context context, int ratioWidth, int ratioHeight,
                       int numberOfColumn) {
        super(context);
        // The width must be computed first because the height is scaled from it. For example,
        // columnWidth 344 with ratio 4:3 gives 344 * 3 / 4 = 258, and integer division drops any
        // remainder. ratioWidth must not be zero.
        columnWidth = computeColumnWidth(numberOfColumn);
        itemHeight = columnWidth * ratioHeight / ratioWidth;
    }

    public int computeColumnWidth(int numberOfColumn) {
        // Takes the screen width, subtracts the padding on both sides and the spacing between
        // columns, then divides by the column count, e.g. (1080 - 2*16 - 2*8) / 3 = 344. The
        // context must be an Activity for this cast to succeed.
        this.columnWidth = (ScreenUtils.getScreenWidth((Activity) super.getContext()) -
                Math.round(super.getContext().getResources()
                        .getDimension(R.dimen.grid_view_padding)) * 2 -
                (numberOfColumn - 1) *
                        Math.round(super.getContext()
                                .getResources()
                                .getDimension(R.dimen.grid_view_horizontalSpacing))) /
                numberOfColumn;
        return columnWidth;
    }

    @Override
    protected void bindView(int position, T t, ViewHolder holder) {
    }

    public void applySize(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = columnWidth;
        layoutParams.height = itemHeight;
    }
}
