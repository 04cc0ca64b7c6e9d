/*
 * Item decoration that adds one fixed space before the first item and/or after the last, and can
 * paint the trailing space in a colour. getItemOffsets reserves the gaps by adapter position;
 * onDraw paints only after setDividerColor has created the paint, and only the bottom gap of
 * vertical lists.
 */
package com.belralor.booking.home.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TopSpaceItemDecorate extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;
    public int orientation;
    public int space;
    /**
     * Defaults: leading space on, trailing space off.
     */
    public boolean isNeedBottomSpace = false;
    public boolean isNeedTopSpace = true;

    public int dividerColor;
    public Paint dividerPaint;

    public TopSpaceItemDecorate(int orientation, int space){
        this.orientation = orientation;
        this.space = space;
    }

    public TopSpaceItemDecorate(int orientation, int space,boolean isNeedBottomSpace,boolean isNeedTopSpace) {
        this.orientation = orientation;
        this.space = space;
        this.isNeedBottomSpace=isNeedBottomSpace;
        this.isNeedTopSpace=isNeedTopSpace;
    }

    /**
     * Must be called for anything to be painted; until then onDraw returns at once.
     */
    public void setDividerColor(@ColorInt int color) {
        this.dividerColor = color;
        dividerPaint = new Paint();
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only the attached child bound to the adapter's last item is painted under.
        int child = -1;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Scans every attached child; the last match wins, and if the final item is scrolled off
        // screen nothing is painted.
        for (int i = 0; adapter != null && i < parent.getChildCount(); i++) {
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) == adapter.getItemCount() - 1) {
                child = i;
            }
        }
        if(isNeedBottomSpace && child >= 0) {
            View childAt = parent.getChildAt(child);
            new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams itemLayoutManager = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // The band starts below the child's bottom margin and is space tall, e.g. bottom 800,
            // margin 0, space 48 fills 800 to 848.
            int top = childAt.getBottom() + itemLayoutManager.bottomMargin;
            canvas.drawRect(left, top, right, top + space, dividerPaint);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Views without an adapter position, such as ones being removed, get no offset.
        if(itemPosition < 0) {
            return;
        }
        // Position 0 with top space takes the leading offset. A one-item list can take both the
        // leading and the trailing offset.
        if(itemPosition == 0 && isNeedTopSpace){
            if(orientation == VERTICAL) {
                // set replaces all four sides, so this must run before the trailing branch, which
                // changes just one side.
                outRect.set(0, space,0,0);
            }else{
                outRect.set(space,0,0,0);
            }
        }
        if(isNeedBottomSpace&&parent.getAdapter()!=null&&itemPosition==(parent.getAdapter().getItemCount()-1)){
            if(orientation == VERTICAL) {
                // Only bottom or right is changed, keeping the leading offset of a one-item list,
                // e.g. space 48 gives 48 above and below.
                outRect.bottom = space;
            }else{
                outRect.right = space;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent) {
        super.onDraw(c, parent);
        if (dividerPaint == null) {
            return;
        }
        if(orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

}
