/*
 * Limits a flexbox layout to maxLine rows and, after each layout pass, shows an ellipsis view
 * beside or over the last shown item when more items follow. getFlexLinesInternal trims the lines.
 * onLayoutCompleted then finds the last item of the final line and posts the placement of the
 * ellipsis. Coordinates are offset by the RecyclerView's own left and top, so they are in its
 * parent's coordinates. The ellipsis only shows when the ellipsis view and RecyclerView are set
 * and maxLine is positive.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 为FlexboxLayoutManager添加省略号相关功能
 */
public class EllipsisFlexBoxLayoutManager extends FlexboxLayoutManager {
    /**
     * Each method first asks PatchProxy whether a patch handles the call, and returns early with
     * the patch's result if so.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EllipsisFlexBoxLayoutManager(Context context) {
        super(context);
    }

    public View ellipsisView;
    /**
     * Zero or below means no line limit and no ellipsis.
     */
    public int maxLine = -1;
    public boolean ellipsisEnabled = true;
    public RecyclerView recyclerView;

    public void setEllipsisView(View ellipsisView) {
        this.ellipsisView = ellipsisView;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setEllipsisEnabled(boolean ellipsisEnabled) {
        this.ellipsisEnabled = ellipsisEnabled;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35227, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<FlexLine> lines = super.getFlexLinesInternal();
        // Drop every line beyond the maximum line count
        if (maxLine > 0 && lines != null) {
            if (lines.size() > maxLine) {
                lines.subList(maxLine, lines.size()).clear();
            }
        }
        return lines;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 35228, new Class[]{RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayoutCompleted(state);
        if (!ellipsisEnabled || ellipsisView == null || recyclerView == null) {
            return;
        }
        // Hidden first so an ellipsis from an earlier layout does not stay when a check below
        // returns early.
        ellipsisView.setVisibility(View.INVISIBLE);
        List<FlexLine> lines = super.getFlexLinesInternal();
        if (maxLine <= 0 || lines == null || lines.size() <= 0) {
            return;
        }
        FlexLine lastLine = lines.get(lines.size() - 1);
        if (lastLine == null) {
            return;
        }
        // Adapter position of the last item on the final line, e.g. first index 6 with 3 items
        // gives 8.
        int lastIndex = lastLine.getFirstIndex() + lastLine.getItemCount() - 1;
        // When the final line already ends at the adapter's last item nothing is cut off, so the
        // ellipsis stays hidden.
        if (lastIndex < 0 || lastIndex >= getItemCount() - 1) {
            return;
        }
        final View lastView = getChildAt(lastIndex);
        if (lastView == null) {
            return;
        }
        ellipsisView.setVisibility(View.VISIBLE);

        // Place the ellipsis after the last visible item, or over it when there is no room left
        ellipsisView.post(() -> {
            if (PatchProxy.proxy(new Object[]{lastView}, this, changeQuickRedirect, false, 35229, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The ellipsis bottom lines up with the last item's bottom.
            int bottom = lastView.getBottom() + recyclerView.getTop();
            int top = bottom - ellipsisView.getHeight();
            int left = lastView.getLeft() + recyclerView.getLeft();
            int right = left + ellipsisView.getWidth();
            // With layout width 300 and ellipsis width 40, an item ending at 250 gets the ellipsis
            // at 250, since 290 < 300. An item ending at 270 is hidden and covered by the
            // ellipsis.
            if (lastView.getRight() + ellipsisView.getWidth() < getWidth()) {
                lastView.setVisibility(View.VISIBLE);
                left = recyclerView.getLeft() + lastView.getRight();
                right = left + ellipsisView.getWidth();
            } else {
                lastView.setVisibility(View.INVISIBLE);
            }
            // The bounds are set directly, so they hold only until the ellipsis view's parent lays
            // it out again.
            ellipsisView.setTop(top);
            ellipsisView.setBottom(bottom);
            ellipsisView.setLeft(left);
            ellipsisView.setRight(right);
        });
    }
}
