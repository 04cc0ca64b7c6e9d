/*
 * Keeps the map overview padding for a screen with a draggable bottom sheet and pushes it, along
 * with a capped sheet height, to the activity's TaxiDetailViewModel. The constructor turns the
 * default insets from dp into px and seeds overviewRect. refreshOverview resends the current rect,
 * adjustOverview adds offsets to all four defaults, and resetOverview adds offsets to top and
 * bottom only and can send a reset notice instead. Each of these reads the sheet's visible height
 * and caps it through computePeekHeight before notifying.
 */
package com.belralor.booking.taxi.helper;

import android.content.Context;
import android.graphics.Rect;

import androidx.lifecycle.ViewModelProviders;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.taxi.entity.TaxiDetailViewModel;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomSheetBehaviorPro;

/**
 * 功能描述: 全览处理对象
 */
public class OverviewHelper {
    //sheet控件
    public BottomSheetBehaviorPro bottomSheet;
    //全览的边距 left top right bottom
    public Rect overviewRect = new Rect();
    //left right top bottom 全览时默认的边距
    public int leftInset;
    public int topInset;
    public int rightInset;
    public int bottomInset;
    //viewModel
    public TaxiDetailViewModel viewModel;

    //外部构造，初始化数据
    public OverviewHelper(Context context, BottomSheetBehaviorPro bottomSheet) {
        this.bottomSheet = bottomSheet;
        // The defaults are 70dp left and right, 100dp top and 0 bottom, converted to pixels for
        // this screen's density.
        leftInset = ScreenUtil.dpToPxInt(context, 70);
        topInset = ScreenUtil.dpToPxInt(context, 100);
        rightInset = ScreenUtil.dpToPxInt(context, 70);
        bottomInset = ScreenUtil.dpToPxInt(context, 0);

        //默认全览边距
        overviewRect.set(leftInset, topInset, rightInset, bottomInset);
        // The context must be a BaseActivity or the cast throws; the view model is scoped to that
        // activity, so other users of the same activity see these notifications.
        viewModel = ViewModelProviders.of(((BaseActivity)context)).get(TaxiDetailViewModel.class);
    }

    /**
     * 获取sheet的显示高度
     */
    public int computePeekHeight(int peekHeight, int overTop, int overBottom) {
        // The sheet plus top and bottom insets may fill at most 95% of the parent. For example,
        // with a parent of 1000px the limit is 950; peek 700, top 150 and bottom 150 sum to 1000,
        // so the result is 950 - 300 = 650. Below the limit the peek height is returned unchanged.
        if (peekHeight + overTop + overBottom >= bottomSheet.getParentHeight() * 0.95) {
            return (int) (bottomSheet.getParentHeight() * 0.95 - (overTop + overBottom));
        }
        return peekHeight;
    }

    /**
     * 进入全览模式
     */
    public void refreshOverview() {
        if (bottomSheet == null) {
            return;
        }
        int bottomSheetPeekHeight = bottomSheet.getVisibleHeight();//控件可以显示区域高度
        if (viewModel != null) {
            viewModel.notifyOverview(overviewRect, computePeekHeight(bottomSheetPeekHeight, overviewRect.top,
                    overviewRect.bottom));
        }
    }

    /**
     * 动态调整全览边距
     */
    public void adjustOverview(int l, int t, int r, int b) {
        if (bottomSheet == null) {
            return;
        }
        // The offsets are added to the defaults, not to the current rect, so repeated calls do not
        // pile up.
        overviewRect.set(leftInset + l, topInset + t, rightInset + r, bottomInset + b);
        int bottomSheetPeekHeight = bottomSheet.getVisibleHeight();//控件可以显示区域高度
        if (viewModel != null) {
            viewModel.notifyOverview(overviewRect, computePeekHeight(bottomSheetPeekHeight, overviewRect.top,
                    overviewRect.bottom));
        }
    }

    /**
     * 重置全览边距
     */
    public void resetOverview(int t, int b, boolean isResetOverView) {
        if (bottomSheet == null) {
            return;
        }
        // Left and right go back to their defaults; only top and bottom take the offsets.
        overviewRect.set(leftInset, topInset + t, rightInset , bottomInset + b);
        int bottomSheetPeekHeight = bottomSheet.getVisibleHeight();//控件可以显示区域高度
        if (viewModel != null) {
            // The flag picks which view model notice is sent; the rect and height passed are the
            // same either way.
            if (isResetOverView) {
                viewModel.notifyResetOverview(overviewRect, computePeekHeight(bottomSheetPeekHeight, overviewRect.top,
                        overviewRect.bottom));
            } else {
                viewModel.notifyOverview(overviewRect, computePeekHeight(bottomSheetPeekHeight, overviewRect.top,
                        overviewRect.bottom));
            }
        }
    }

}
