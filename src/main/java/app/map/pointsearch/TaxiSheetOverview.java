/*
 * Works out map overview insets and a capped bottom-sheet peek height for a taxi screen and sends
 * both to the activity's TaxiDetailViewModel. The constructor converts fixed dp paddings to pixels
 * and stores them in overviewRect. refreshOverview resends the current rect. updatePadding and
 * offsetSheet rebuild the rect from the base paddings plus new offsets, so each call replaces
 * earlier offsets instead of adding to them. Every send passes the sheet's peek height through
 * clampPeek first.
 */
package app.map.pointsearch;

import android.content.Context;
import android.graphics.Rect;

import androidx.lifecycle.ViewModelProviders;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.taxi.entity.TaxiDetailViewModel;
import com.belralor.booking.widget.BottomSheetBehaviorPro;

import app.util2.ScreenUtil;

public class TaxiSheetOverview {
    public TaxiDetailViewModel viewModel;
    /**
     * Holds insets in Rect's left, top, right and bottom fields, not screen coordinates.
     */
    public Rect overviewRect = new Rect();
    public BottomSheetBehaviorPro sheet;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public TaxiSheetOverview(Context context, BottomSheetBehaviorPro sheet) {
        this.sheet = sheet;
        paddingLeft = ScreenUtil.dpToPx(context, 70);
        paddingTop = ScreenUtil.dpToPx(context, 100);
        paddingRight = ScreenUtil.dpToPx(context, 70);
        paddingBottom = ScreenUtil.dpToPx(context, 0);
        overviewRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // context must be a BaseActivity or the cast throws; the view model is scoped to that
        // activity.
        viewModel = ViewModelProviders.of((BaseActivity) context).get(TaxiDetailViewModel.class);
    }

    // Keeps peek plus vertical padding below 95% of the sheet's parent height
    public int clampPeek(int peek, int top, int bottom) {
        // Example: a parent height of 2000 gives a limit of 1900; with top 100, bottom 0 and peek
        // 1850 the sum 1950 reaches it, so peek becomes 1800.
        if (top + peek + bottom >= sheet.getParentHeight() * 0.95) {
            peek = (int) ((sheet.getParentHeight() * 0.95) - (top + bottom));
        }
        return peek;
    }

    public void refreshOverview() {
        if (sheet == null) {
            return;
        }
        int peek = sheet.getPeekHeight();
        if (viewModel != null) {
            viewModel.notifyOverview(overviewRect, clampPeek(peek, overviewRect.top, overviewRect.bottom));
        }
    }

    public void updatePadding(int left, int top, int right, int bottom) {
        if (sheet == null) {
            return;
        }
        overviewRect.set(paddingLeft + left, paddingTop + top, paddingRight + right, paddingBottom + bottom);
        int peek = sheet.getPeekHeight();

        if (viewModel != null) {
            viewModel.notifyOverview(overviewRect, clampPeek(peek, overviewRect.top, overviewRect.bottom));
        }
    }

    public void offsetSheet(int top, int bottom) {
        if (sheet == null) {
            return;
        }
        // Left and right go back to the base paddings, dropping any horizontal offset set by
        // updatePadding.
        overviewRect.set(paddingLeft, paddingTop + top, paddingRight, paddingBottom + bottom);
        int peek = sheet.getPeekHeight();
        if (viewModel != null) {
            viewModel.notifyOverview(overviewRect, clampPeek(peek, overviewRect.top, overviewRect.bottom));
        }
    }

}
