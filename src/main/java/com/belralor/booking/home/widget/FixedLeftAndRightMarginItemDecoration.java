/*
 * Sets left and right offsets for each item of a horizontal grid row so the first column sits
 * flush left, the last flush right, and the icons between are spaced evenly. The offsets are
 * derived from the parent width, the icon width and the column count passed in. VERTICAL falls
 * back to the default offsets.
 */
package com.belralor.booking.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FixedLeftAndRightMarginItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 一行中Item的个数
     */
    public int columnCount;
    /**
     * parentView的宽度
     */
    public int parentWidth;

    /**
     * item中Icon的宽度
     */
    public int itemInsideWidth;

    /**
     * 水平
     */
    public static final int HORIZONTAL = 0;

    /**
     * 垂直
     */
    public final static int VERTICAL = 1;

    public final int orientation;


    /**
     * @param parentWidth 父类的宽
     * @param itemInsideWidth 父类中item内部的图标宽;
     */
    public FixedLeftAndRightMarginItemDecoration(int parentWidth, int itemInsideWidth, int orientation, int column) {
        super();
        this.parentWidth = parentWidth;
        this.itemInsideWidth = itemInsideWidth;
        this.columnCount = column;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            // The adapter position decides the column, for example position 7 with 4 columns is
            // column 3.
            int adapterPosition = parent.getChildAdapterPosition(view);
            int currentColumn = adapterPosition % columnCount;

            // 每列的宽
            int lineWidth = parentWidth / columnCount;

            // 每个Item左（右）两侧等宽边界 = 每列的宽度减去图标宽
            int eachSideSpace = lineWidth - itemInsideWidth;

            // 每个View之间的间隙
            int intervalSpace = (parentWidth - itemInsideWidth * columnCount) / (columnCount - 1);

            // With parentWidth 400, icon 60 and 4 columns, eachSideSpace is 100 − 60 = 40, so the
            // first column gets left 0 and right 40, and the last gets left 40 and right 0.
            if (currentColumn == 0) {
                outRect.left = 0;
                outRect.right = eachSideSpace;
            } else if (currentColumn == columnCount - 1) {
                outRect.left = eachSideSpace;
                outRect.right = 0;
            } else {
                // Same example: intervalSpace is (400 − 240) / 3 = 53, so column 1 gets left 13
                // and right 27, and column 2 gets left 26 and right 14; neighbouring icons then
                // sit about 53px apart inside their 100px columns.
                outRect.left = intervalSpace * currentColumn - eachSideSpace * currentColumn;
                outRect.right = eachSideSpace * currentColumn + eachSideSpace - intervalSpace * currentColumn;
            }
            return;
        }

        // For VERTICAL, the base class leaves all offsets at zero.
        super.getItemOffsets(outRect, view, parent, state);
    }
}
