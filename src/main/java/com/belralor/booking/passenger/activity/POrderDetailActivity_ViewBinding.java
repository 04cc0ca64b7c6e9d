package com.belralor.booking.passenger.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.home.widget.ScreenShotView;
import com.belralor.booking.widget.JDAdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

/**
 * Connects the order-detail screen's views to fields of a POrderDetailActivity. The constructor
 * finds every required view by id under a root view and assigns it, casting to the widget type the
 * field needs. Three views, the title back arrow, the empty-state retry text and the empty-state
 * back arrow, get debounced listeners. Each listener logs the click through CydeZaHelper and
 * passes the clicked view to the single handler onViewClicked, which can tell the sources apart by
 * that view. unbind nulls every field and detaches the three listeners. It may run only once, and
 * a second call throws an IllegalStateException.
 */
public class POrderDetailActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public POrderDetailActivity target;
    /**
     * These three views are held here so unbind can clear their listeners after the activity's
     * fields are nulled.
     */
    public View ivBackView;
    public View tvEmptyRetryView;
    public View ivEmptyBackView;

    @UiThread
    public POrderDetailActivity_ViewBinding(POrderDetailActivity target) {
        // Uses the window's decor view as the search root; the content view must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public POrderDetailActivity_ViewBinding(final POrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // The view is cast to the app's DragViewLayout; a layout that puts another type under
        // flRoot fails here.
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", DragViewLayout.class);
        // Fetched as a plain View so the same object can be both stored cast and given a listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Debouncing drops quick repeat taps on the back arrow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // Each listener passes its own patch id (24970, 24971 and 24972), so each can be
                // patched separately.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24970, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                // The clicked view is forwarded so the one handler can branch on which control
                // fired.
                target.onViewClicked(p0);
            }
        });
        target.ivFeedBack = Utils.findRequiredViewAsType(source, R.id.ivFeedBack, "field 'ivFeedBack'", ImageView.class);
        target.jdAdView = Utils.findRequiredViewAsType(source, R.id.jdAdView, "field 'jdAdView'", JDAdView.class);
        target.bgMapLoading = Utils.findRequiredViewAsType(source, R.id.bg_map_loading, "field 'bgMapLoading'", ImageView.class);
        // touchView, headBackground and titleDivider are bound as plain View with no type check.
        target.touchView = Utils.findRequiredView(source, R.id.touchView, "field 'touchView'");
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_empty_retry, "field 'tvEmptyRetry' and method 'onViewClicked'");
        target.tvEmptyRetry = Utils.castView(view, R.id.tv_empty_retry, "field 'tvEmptyRetry'", TextView.class);
        tvEmptyRetryView = view;
        // Retry and both back arrows share onViewClicked, so adding a clickable view means giving
        // it a branch there too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24971, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        // The id uses a capital B, iv_empty_Back, and must match the layout exactly.
        view = Utils.findRequiredView(source, R.id.iv_empty_Back, "field 'iv_empty_Back' and method 'onViewClicked'");
        target.iv_empty_Back = Utils.castView(view, R.id.iv_empty_Back, "field 'iv_empty_Back'", ImageView.class);
        ivEmptyBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24972, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.flMap = Utils.findRequiredViewAsType(source, R.id.flMap, "field 'flMap'", FrameLayout.class);
        target.headBackground = Utils.findRequiredView(source, R.id.view_head_background, "field 'headBackground'");
        target.titleDivider = Utils.findRequiredView(source, R.id.titleDivider, "field 'titleDivider'");
        // The screenshot widget is the app's own ScreenShotView type.
        target.submitScreenShot = Utils.findRequiredViewAsType(source, R.id.submitScreenShot, "field 'submitScreenShot'", ScreenShotView.class);
        target.llTitleBack = Utils.findRequiredViewAsType(source, R.id.llTitleBack, "field 'llTitleBack'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A supported patch bypasses the unbinding entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        POrderDetailActivity target = this.target;
        // A null target means unbind already ran; failing here stops a second pass from
        // dereferencing the nulled views below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the binding marks itself used even if a later
        // step throws.
        this.target = null;

        target.flRoot = null;
        target.ivBack = null;
        target.ivFeedBack = null;
        target.jdAdView = null;
        target.bgMapLoading = null;
        target.touchView = null;
        target.ll_empty = null;
        target.tvEmptyRetry = null;
        target.iv_empty_Back = null;
        target.flMap = null;
        target.headBackground = null;
        target.titleDivider = null;
        target.submitScreenShot = null;
        target.llTitleBack = null;

        // Removing the listeners releases their captured reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvEmptyRetryView.setOnClickListener(null);
        tvEmptyRetryView = null;
        ivEmptyBackView.setOnClickListener(null);
        ivEmptyBackView = null;
    }
}
