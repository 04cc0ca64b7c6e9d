/*
 * Tracks one line of a flow layout: the views placed on it, a cursor marking where the line ends
 * along its main axis, and the line's thickness. Inserting a child moves the cursor forward by the
 * child's spacing and length. canFit tests a measured child against maxWidth before the caller
 * adds it. Line mode 0 in layoutConfig selects width, and any other mode selects height.
 * usedLength and extraSpace change only through addLength and addExtraSpace.
 */
package app.flow;

import android.view.View;

import com.belralor.booking.common.widget.FlowLayout;
import com.belralor.booking.common.widget.LayoutConfiguration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class FlowRow {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final List<View> views = new ArrayList<>();
    public int startOffset;
    public int cursor;
    public int usedLength = 0;
    public int height;
    public final int maxWidth;
    public int extraSpace = 0;
    public final LayoutConfiguration layoutConfig;
    // 当前行最高的子视图的高度（不含上下margin）
    public int lineHeight;

    public FlowRow(int maxWidth, LayoutConfiguration layoutConfig) {
        this.maxWidth = maxWidth;
        this.layoutConfig = layoutConfig;
    }

    public void addView(View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, 1731, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        insertView(views.size(), child);
    }

    public boolean canFit(View child) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, 1733, new Class[]{View.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Only the child's measured size is tested, not its spacing, so a child measured 40 long
        // with cursor 70 fits when maxWidth is 110 or more.
        final int length = layoutConfig.getLineMode() == 0 ? child.getMeasuredWidth() : child.getMeasuredHeight();
        return cursor + length <= maxWidth;
    }

    public int getUsedLength() {
        return usedLength;
    }

    public int getHeight() {
        return height;
    }

    public List<View> getViews() {
        return views;
    }

    public void insertView(int index, View child) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), child}, this, changeQuickRedirect, false, 1732, new Class[]{Integer.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        final FlowLayout.LayoutParams p = (FlowLayout.LayoutParams) child.getLayoutParams();
        views.add(index, child);
        // Example: with cursor 0, spacing 8 and length 50, startOffset becomes 8 and cursor
        // becomes 58; the cursor advances as for an append even when index puts the view earlier
        // in the list.
        startOffset = cursor + p.getSpacingLength();
        cursor = startOffset + p.getLength();
        // height includes the cross-axis spacing while lineHeight does not, so their difference is
        // the spacing gap that setHeight preserves.
        height = Math.max(height, p.getThickness() + p.getSpacingThickness());
        lineHeight = Math.max(lineHeight, p.getThickness());
    }

    public void setStartOffset(int startOffset) {
        // Keeps the distance from startOffset to cursor: startOffset 60 with cursor 100, moved to
        // 10, gives cursor 50.
        final int usedLength = cursor - this.startOffset;
        this.startOffset = startOffset;
        cursor = startOffset + usedLength;
    }

    public void setHeight(int height) {
        // Preserves the spacing gap: height 30 with lineHeight 24 has a gap of 6, so setHeight(40)
        // sets lineHeight to 34.
        int oldExtra = this.height - lineHeight;
        this.height = height;
        lineHeight = height - oldExtra;
    }

    public int getExtraSpace() {
        return extraSpace;
    }

    public void addLength(int length) {
        usedLength += length;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void addExtraSpace(int space) {
        extraSpace += space;
    }
}
