/*
 * Binds NoticeBoxActivity's view fields to views found by id under a source view. Taps on the two
 * back buttons go to the activity's onViewClicked after each click is recorded with CydeZaHelper.
 * Every lookup is required, so a missing id or a wrong view type makes ButterKnife's Utils fail at
 * construction rather than later. unbind() reverses the binding: it clears each field, detaches
 * both listeners and drops the target, so a second call throws.
 */
package com.belralor.booking.msg.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.CustomBottomBar;
import com.belralor.booking.widget.CommonTitleBar;
import com.belralor.booking.widget.PublicPageGradientColorBackground;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class NoticeBoxActivity_ViewBinding implements Unbinder {
    /**
     * Robust patch hook for this class, passed to PatchProxy in unbind().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public NoticeBoxActivity target;

    /**
     * The two clickable views are kept only so unbind() can remove the listeners attached to them.
     */
    public View ivBackView;
    public View ivAdBackView;

    @UiThread
    public NoticeBoxActivity_ViewBinding(NoticeBoxActivity target) {
        // Searches the window's decor view. The activity's content must already be set, or the
        // required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeBoxActivity_ViewBinding(final NoticeBoxActivity target, View source) {
        this.target = target;

        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'",
                PublicPageGradientColorBackground.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'",
                ImageView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'",
                CoordinatorLayout.class);
        target.top_blank = Utils.findRequiredView(source, R.id.top_blank, "field 'top_blank'");
        target.msg_title = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'msg_title'",
                CommonTitleBar.class);
        View view;
        // The description names both the field and the method, so ButterKnife's error text says
        // which binding needed the view.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'",
                ImageView.class);
        ivBackView = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not
        // call onViewClicked twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Each anonymous listener class carries its own Robust hook, separate from the outer
            // class's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 21913, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(clickedView);
                // Both back buttons call the same onViewClicked, which has to tell them apart by
                // the clicked view's id.
                target.onViewClicked(clickedView);
            }
        });
        target.bottom_shadow = Utils.findRequiredView(source, R.id.bottom_shadow, "field 'bottom_shadow'");
        target.rv_msg_list = Utils.findRequiredViewAsType(source, R.id.rv_msg_list, "field 'rv_msg_list'",
                RecyclerView.class);
        target.cl_ad = Utils.findRequiredViewAsType(source, R.id.cl_ad, "field 'cl_ad'",
                ViewGroup.class);
        View view1;
        view1 = Utils.findRequiredView(source, R.id.iv_ad_back, "field 'iv_ad_back' and method 'onViewClicked'");
        target.iv_ad_back = Utils.castView(view1, R.id.iv_ad_back, "field 'iv_ad_back'",
                ImageView.class);
        ivAdBackView = view1;
        // Same wiring as iv_back, with its own patch id, so the two listeners can be patched
        // separately.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 21914, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(clickedView);
                target.onViewClicked(clickedView);
            }
        });
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'",
                CustomBottomBar.class);
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'",
                ViewGroup.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NoticeBoxActivity target = this.target;
        // A null target means unbind() already ran, and a repeated call is treated as an error
        // rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so even if a later step throws, this binder counts as
        // unbound.
        this.target = null;

        target.iv_bg = null;
        target.iv_right = null;
        target.coordinatorLayout = null;
        target.top_blank = null;
        target.msg_title = null;
        target.iv_back = null;
        target.bottom_shadow = null;
        target.rv_msg_list = null;
        target.cl_ad = null;
        target.iv_ad_back = null;
        target.adView = null;
        target.root_view = null;

        // Removing the listeners stops the views from holding anonymous classes that capture the
        // activity. This assumes construction finished, so both fields are non-null.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivAdBackView.setOnClickListener(null);
        ivAdBackView = null;

    }
}
