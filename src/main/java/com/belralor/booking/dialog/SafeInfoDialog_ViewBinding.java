/*
 * Binds the views of a SafeInfoDialog layout into the dialog's fields and routes clicks on
 * fourteen views to the dialog's single onViewClicked handler. The constructor does all the work
 * in one pass. It looks up each id under source, writes typed references onto target, and keeps
 * the clickable views in its own fields. Every click listener first passes the view to
 * CydeZaHelper.trackClick and then to target.onViewClicked. unbind must run exactly once, after
 * the dialog's views are no longer used. It nulls the dialog's fields, detaches every listener,
 * and drops its own references.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class SafeInfoDialog_ViewBinding implements Unbinder {

    /**
     * Shared by every instance and by no listener, since each anonymous listener declares its own
     * field of the same name. PatchProxy.proxy reads it at the top of unbind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog being filled in. unbind sets it to null, and that null is how a second unbind
     * call is detected.
     */
    public SafeInfoDialog target;

    /**
     * Each clickable view is kept here as a raw View so that unbind can remove its listener. For
     * most of them the typed copy lives on target, but btnCall110View and btnSafetyCall110View are
     * held only here.
     */
    public View tvMoreView;
    public View tvTitleView;
    public View tvSubTitleView;
    public View llSecurityProtectView;
    public View llSecurityCardView;
    public View llSecurityNumberView;
    public View llSecurityPersonView;
    public View llSecurityRecordView;
    public View tvDetourView;
    public View btnShareRouteView;
    public View btnSafetyShareRouteView;
    public View tvTitleTagView;
    public View btnCall110View;
    public View btnSafetyCall110View;

    @UiThread
    public SafeInfoDialog_ViewBinding(SafeInfoDialog target, View source) {
        this.target = target;

        // Views that have no click handling are looked up and cast in a single call, and no
        // binding field keeps them.
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_bg_header, "field 'ivHeader'", ImageView.class);
        // ivBgFloor is fetched without a type check because the dialog field takes any View.
        target.ivBgFloor = Utils.findRequiredView(source, R.id.iv_bg_floor, "field 'ivBgFloor'");
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        // Clickable views are fetched as a plain View first and then cast for the dialog, so the
        // uncast reference can be kept for unbind. The description names both the field and the
        // method, so a missing id reports both.
        tvMoreView = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = Utils.castView(tvMoreView, R.id.tv_more, "field 'tvMore'", TextView.class);
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a rapid double tap calls doClick once.
        tvMoreView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                // When a runtime patch is registered for this handler, PatchProxy reports it as
                // supported and the original body, tracking and dispatch together, is skipped.
                // Each handler passes its own constant.
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3964, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Tracking runs before the dialog handler, so a click is recorded even if
                // onViewClicked throws. All fourteen listeners call the same onViewClicked, which
                // has to tell them apart by the view it receives.
                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        tvTitleView = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = Utils.castView(tvTitleView, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvTitleView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3970, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        tvSubTitleView = Utils.findRequiredView(source, R.id.tv_sub_title, "field 'tvSubTitle' and method 'onViewClicked'");
        target.tvSubTitle = Utils.castView(tvSubTitleView, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
        tvSubTitleView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3971, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        llSecurityProtectView = Utils.findRequiredView(source, R.id.ll_security_protect, "field 'llSecurityProtect' and method 'onViewClicked'");
        // The security rows are stored on the dialog as plain Views with no cast, so any container
        // type in the layout is accepted.
        target.llSecurityProtect = llSecurityProtectView;
        llSecurityProtectView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3972, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        // The row's label is bound for display only. It has no listener and is not kept in a
        // binding field.
        target.tvSecurityProtect = Utils.findRequiredViewAsType(source, R.id.tv_security_protect, "field 'tvSecurityProtect'", TextView.class);
        llSecurityCardView = Utils.findRequiredView(source, R.id.ll_security_card, "field 'llSecurityCard' and method 'onViewClicked'");
        target.llSecurityCard = llSecurityCardView;
        llSecurityCardView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3973, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        target.tvSecurityCard = Utils.findRequiredViewAsType(source, R.id.tv_security_card, "field 'tvSecurityCard'", TextView.class);
        llSecurityNumberView = Utils.findRequiredView(source, R.id.ll_security_number, "field 'llSecurityNumber' and method 'onViewClicked'");
        target.llSecurityNumber = llSecurityNumberView;
        llSecurityNumberView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3974, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        target.tvSecurityNumber = Utils.findRequiredViewAsType(source, R.id.tv_security_number, "field 'tvSecurityNumber'", TextView.class);
        llSecurityPersonView = Utils.findRequiredView(source, R.id.ll_security_person, "field 'llSecurityPerson' and method 'onViewClicked'");
        target.llSecurityPerson = llSecurityPersonView;
        llSecurityPersonView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3975, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        target.tvSecurityPerson = Utils.findRequiredViewAsType(source, R.id.tv_security_person, "field 'tvSecurityPerson'", TextView.class);
        llSecurityRecordView = Utils.findRequiredView(source, R.id.ll_security_record, "field 'llSecurityRecord' and method 'onViewClicked'");
        target.llSecurityRecord = llSecurityRecordView;
        llSecurityRecordView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3976, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        target.tvSecurityRecord = Utils.findRequiredViewAsType(source, R.id.tv_security_record, "field 'tvSecurityRecord'", TextView.class);
        // The two divider views are bound untyped and have no click handling.
        target.line111 = Utils.findRequiredView(source, R.id.line_111, "field 'line111'");
        target.line222 = Utils.findRequiredView(source, R.id.line_222, "field 'line222'");
        tvDetourView = Utils.findRequiredView(source, R.id.tv_detour, "field 'tvDetour' and method 'onViewClicked'");
        target.tvDetour = Utils.castView(tvDetourView, R.id.tv_detour, "field 'tvDetour'", TextView.class);
        tvDetourView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3977, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        // The ordinary and the safety variant of the share-route button are bound separately, but
        // both go to the same handler.
        btnShareRouteView = Utils.findRequiredView(source, R.id.btn_share_route, "field 'btnShareRoute' and method 'onViewClicked'");
        target.btnShareRoute = Utils.castView(btnShareRouteView, R.id.btn_share_route, "field 'btnShareRoute'", TextView.class);
        btnShareRouteView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3965, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        btnSafetyShareRouteView = Utils.findRequiredView(source, R.id.btn_safety_share_route, "field 'btnSafetyShareRoute' and method 'onViewClicked'");
        target.btnSafetyShareRoute = Utils.castView(btnSafetyShareRouteView, R.id.btn_safety_share_route, "field 'btnSafetyShareRoute'", TextView.class);
        btnSafetyShareRouteView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3966, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        // The view under R.id.tv_title_tag is stored in target.ivTitleTag as a plain View, so its
        // type in the layout is not checked.
        tvTitleTagView = Utils.findRequiredView(source, R.id.tv_title_tag, "field 'ivTitleTag' and method 'onViewClicked'");
        target.ivTitleTag = tvTitleTagView;
        tvTitleTagView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3967, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        target.ivRecordIcon = Utils.findRequiredViewAsType(source, R.id.iv_record_icon, "field 'ivRecordIcon'", ImageView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        // The content container, list, group and root layout are bound with type checks but get no
        // listeners.
        target.content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'content'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.group_safety = Utils.findRequiredViewAsType(source, R.id.group_safety, "field 'group_safety'", Group.class);
        target.ct_parent = Utils.findRequiredViewAsType(source, R.id.ct_parent, "field 'ct_parent'", ConstraintLayout.class);
        // This view is bound only for its click. The description names no field, and the dialog
        // gets no reference to it.
        btnCall110View = Utils.findRequiredView(source, R.id.btn_call_110, "method 'onViewClicked'");
        btnCall110View.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3968, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
        // Like the previous button, the safety variant is bound only to forward clicks.
        btnSafetyCall110View = Utils.findRequiredView(source, R.id.btn_safety_call_110, "method 'onViewClicked'");
        btnSafetyCall110View.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 3969, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(clicked);
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A registered patch replaces the whole unbind, including the second-call check below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SafeInfoDialog target = this.target;
        // The local copy lets the field be cleared right away while the dialog's fields are still
        // reachable through it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the dialog's fields means that code touching them after unbind gets a
        // NullPointerException instead of acting on views that are no longer in use.
        target.ivHeader = null;
        target.ivBgFloor = null;
        target.ivIcon = null;
        target.tvMore = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.llSecurityProtect = null;
        target.tvSecurityProtect = null;
        target.llSecurityCard = null;
        target.tvSecurityCard = null;
        target.llSecurityNumber = null;
        target.tvSecurityNumber = null;
        target.llSecurityPerson = null;
        target.tvSecurityPerson = null;
        target.llSecurityRecord = null;
        target.tvSecurityRecord = null;
        target.line111 = null;
        target.line222 = null;
        target.tvDetour = null;
        target.btnShareRoute = null;
        target.btnSafetyShareRoute = null;
        target.ivTitleTag = null;
        target.ivRecordIcon = null;
        target.tvRecordTime = null;
        target.content = null;
        target.recyclerView = null;
        target.group_safety = null;
        target.ct_parent = null;

        // Each listener holds the dialog through its captured target. Removing the listeners stops
        // the views from keeping the dialog reachable, and the nulls that follow release the views
        // from this binding.
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
        tvTitleView.setOnClickListener(null);
        tvTitleView = null;
        tvSubTitleView.setOnClickListener(null);
        tvSubTitleView = null;
        llSecurityProtectView.setOnClickListener(null);
        llSecurityProtectView = null;
        llSecurityCardView.setOnClickListener(null);
        llSecurityCardView = null;
        llSecurityNumberView.setOnClickListener(null);
        llSecurityNumberView = null;
        llSecurityPersonView.setOnClickListener(null);
        llSecurityPersonView = null;
        llSecurityRecordView.setOnClickListener(null);
        llSecurityRecordView = null;
        tvDetourView.setOnClickListener(null);
        tvDetourView = null;
        btnShareRouteView.setOnClickListener(null);
        btnShareRouteView = null;
        btnSafetyShareRouteView.setOnClickListener(null);
        btnSafetyShareRouteView = null;
        tvTitleTagView.setOnClickListener(null);
        tvTitleTagView = null;
        btnCall110View.setOnClickListener(null);
        btnCall110View = null;
        btnSafetyCall110View.setOnClickListener(null);
        btnSafetyCall110View = null;

    }
}
