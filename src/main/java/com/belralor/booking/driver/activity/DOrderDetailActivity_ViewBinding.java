package com.belralor.booking.driver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.belralor.booking.widget.CustomCropImageView;

import app.cydeza.CydeZaHelper;

/**
 * The ButterKnife binder of DOrderDetailActivity (ButterKnife.bind finds it by name): binds the
 * activity's @BindView fields from the page layout and routes its @OnClick targets (the empty
 * page's back and retry, the route line, the report and the guide button) to
 * target.onViewClicked.
 */
public class DOrderDetailActivity_ViewBinding implements Unbinder {
    public DOrderDetailActivity target;
    /** The click targets, kept so that unbind can remove their listeners. */
    public final View[] clickViews = new View[5];

    @UiThread
    public DOrderDetailActivity_ViewBinding(DOrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DOrderDetailActivity_ViewBinding(final DOrderDetailActivity target, View source) {
        this.target = target;
        target.bgMapLoading = Utils.findRequiredViewAsType(source, R.id.bg_map_loading, "field 'bgMapLoading'", ImageView.class);
        target.bubbleGuideNavigation = Utils.findRequiredViewAsType(source, R.id.bubbleGuideNavigation, "field 'bubbleGuideNavigation'", CommonTriangleBubbleView.class);
        target.bubbleGuideSequence = Utils.findRequiredViewAsType(source, R.id.bubbleGuideSequence, "field 'bubbleGuideSequence'", CommonTriangleBubbleView.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
        target.clTopAll = Utils.findRequiredViewAsType(source, R.id.clTopAll, "field 'clTopAll'", ViewGroup.class);
        target.flGuide = Utils.findRequiredViewAsType(source, R.id.flGuide, "field 'flGuide'", ViewGroup.class);
        target.flMap = Utils.findRequiredViewAsType(source, R.id.flMap, "field 'flMap'", FrameLayout.class);
        target.flOrder = Utils.findRequiredViewAsType(source, R.id.flOrder, "field 'flOrder'", FrameLayout.class);
        target.flRoute = Utils.findRequiredViewAsType(source, R.id.flRoute, "field 'flRoute'", FrameLayout.class);
        target.flTop = Utils.findRequiredViewAsType(source, R.id.flTop, "field 'flTop'", MonitorMeasureFrameLayout.class);
        target.ivEmptyBack = Utils.findRequiredViewAsType(source, R.id.ivEmptyBack, "field 'ivEmptyBack'", ImageView.class);
        target.ivNavi = Utils.findRequiredViewAsType(source, R.id.ivNaviNext, "field 'ivNavi'", ImageView.class);
        target.ivReport = Utils.findRequiredViewAsType(source, R.id.ivReport, "field 'ivReport'", ImageView.class);
        target.ivTitleEtaBigBackground = Utils.findRequiredViewAsType(source, R.id.ivTitleEtaBigBackground, "field 'ivTitleEtaBigBackground'", CustomCropImageView.class);
        target.ivTitleEtaSmallBackground = Utils.findRequiredViewAsType(source, R.id.ivTitleEtaSmallBackground, "field 'ivTitleEtaSmallBackground'", CustomCropImageView.class);
        target.llTitleWithEta = Utils.findRequiredViewAsType(source, R.id.llTitleWithEta, "field 'llTitleWithEta'", ViewGroup.class);
        target.llTitleWithoutEta = Utils.findRequiredViewAsType(source, R.id.llTitleWithoutEta, "field 'llTitleWithoutEta'", ViewGroup.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        target.naviInfoGroup = Utils.findRequiredViewAsType(source, R.id.naviInfo, "field 'naviInfoGroup'", ViewGroup.class);
        target.subTitleWithEta = Utils.findRequiredViewAsType(source, R.id.subTitleWithEta, "field 'subTitleWithEta'", TextView.class);
        target.tvEmptyRetry = Utils.findRequiredViewAsType(source, R.id.tv_empty_retry, "field 'tvEmptyRetry'", TextView.class);
        target.tvEtaDistance = Utils.findRequiredViewAsType(source, R.id.tvEtaDistance, "field 'tvEtaDistance'", TextView.class);
        target.tvEtaMinus = Utils.findRequiredViewAsType(source, R.id.tvEtaMinus, "field 'tvEtaMinus'", TextView.class);
        target.tvGoGuide = Utils.findRequiredViewAsType(source, R.id.tvGoGuide, "field 'tvGoGuide'", ImageView.class);
        target.tvNestDes = Utils.findRequiredViewAsType(source, R.id.tvNestDes, "field 'tvNestDes'", TextView.class);
        target.tvNextDis = Utils.findRequiredViewAsType(source, R.id.tvNextDis, "field 'tvNextDis'", TextView.class);
        target.tvRouteLine = Utils.findRequiredViewAsType(source, R.id.tvRouteLine, "field 'tvRouteLine'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTitleWithEta = Utils.findRequiredViewAsType(source, R.id.tvTitleWithEta, "field 'tvTitleWithEta'", TextView.class);
        target.tvWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tvWaitTime'", TextView.class);
        int[] ids = {R.id.ivEmptyBack, R.id.tv_empty_retry, R.id.tvRouteLine, R.id.ivReport, R.id.tvGoGuide};
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    CydeZaHelper.trackClick(p0);
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        DOrderDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.bgMapLoading = null;
        target.bubbleGuideNavigation = null;
        target.bubbleGuideSequence = null;
        target.clRoot = null;
        target.clTopAll = null;
        target.flGuide = null;
        target.flMap = null;
        target.flOrder = null;
        target.flRoute = null;
        target.flTop = null;
        target.ivEmptyBack = null;
        target.ivNavi = null;
        target.ivReport = null;
        target.ivTitleEtaBigBackground = null;
        target.ivTitleEtaSmallBackground = null;
        target.llTitleWithEta = null;
        target.llTitleWithoutEta = null;
        target.ll_empty = null;
        target.naviInfoGroup = null;
        target.subTitleWithEta = null;
        target.tvEmptyRetry = null;
        target.tvEtaDistance = null;
        target.tvEtaMinus = null;
        target.tvGoGuide = null;
        target.tvNestDes = null;
        target.tvNextDis = null;
        target.tvRouteLine = null;
        target.tvSubTitle = null;
        target.tvTitle = null;
        target.tvTitleWithEta = null;
        target.tvWaitTime = null;
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
