/*
 * Connects AccountAndSecurityActivity to its layout: the constructor looks up the ten annotated
 * views inside the given root, stores them in the activity's fields, and attaches click listeners
 * to six rows. Each listener first reports the click to CydeZaHelp and then calls the activity's
 * onclick with the tapped view. The clickable views are also kept in this object's own fields so
 * that unbind can detach their listeners. unbind clears everything and may be called only once.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

public class AccountAndSecurityActivity_ViewBinding implements Unbinder {
    public AccountAndSecurityActivity target;

    @UiThread
    public AccountAndSecurityActivity_ViewBinding(AccountAndSecurityActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountAndSecurityActivity_ViewBinding(final AccountAndSecurityActivity target,
            View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout or the view has a
        // different type, so a layout change fails here at bind time and not later inside a click.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
        target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.tv_current_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_current_phone_number, "field 'tv_current_phone_number'", TextView.class);
        target.tv_wechat_bind_state = Utils.findRequiredViewAsType(source, R.id.tv_wechat_bind_state, "field 'tv_wechat_bind_state'", TextView.class);

        // The same view is looked up once, then cast into the field and used for the listener, and
        // its description names both uses so that a failure message points to the right member.
        View view = Utils.findRequiredView(source, R.id.rl_wechat_binding, "field 'rl_wechat_binding' and method 'onclick'");
        target.rl_wechat_binding = Utils.castView(view, R.id.rl_wechat_binding, "field 'rl_wechat_binding'", RelativeLayout.class);
        wechatBindingView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onclick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_name_verify, "field 'rl_name_verify' and method 'onclick'");
        target.rl_name_verify = Utils.castView(view, R.id.rl_name_verify, "field 'rl_name_verify'", RelativeLayout.class);
        nameVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onclick(p0);
            }
        });
        target.tv_name_verify_state = Utils.findRequiredViewAsType(source, R.id.tv_name_verify_state, "field 'tv_name_verify_state'", TextView.class);
        target.tv_pass_name = Utils.findRequiredViewAsType(source, R.id.tv_pass_name, "field 'tv_pass_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_personal_info_export, "field 'rl_personal_info_export' and method 'onclick'");
        target.rl_personal_info_export = Utils.castView(view, R.id.rl_personal_info_export, "field 'rl_personal_info_export'", ViewGroup.class);
        personalInfoExportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onclick(p0);
            }
        });
        // These three rows are bound only for clicks, so the activity has no field for them and
        // only the local reference here keeps them.
        view = Utils.findRequiredView(source, R.id.rl_password, "method 'onclick'");
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_change_phone_number, "method 'onclick'");
        changePhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_logout, "method 'onclick'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onclick(p0);
            }
        });
    }

    public View wechatBindingView;
    public View nameVerifyView;
    public View personalInfoExportView;
    public View passwordView;
    public View changePhoneView;
    public View logoutView;

    @Override
    @CallSuper
    public void unbind() {
        AccountAndSecurityActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a re-entrant call during clearing also fails the
        // check above.
        this.target = null;

        target.root_view = null;
        target.commonTopTitle = null;
        target.nestedScrollView = null;
        target.tv_current_phone_number = null;
        target.tv_wechat_bind_state = null;
        target.rl_wechat_binding = null;
        target.rl_name_verify = null;
        target.tv_name_verify_state = null;
        target.tv_pass_name = null;
        target.rl_personal_info_export = null;

        // Each listener is removed before its reference is dropped, so that the views stop calling
        // into the activity after unbinding.
        wechatBindingView.setOnClickListener(null);
        wechatBindingView = null;
        nameVerifyView.setOnClickListener(null);
        nameVerifyView = null;
        personalInfoExportView.setOnClickListener(null);
        personalInfoExportView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;
        changePhoneView.setOnClickListener(null);
        changePhoneView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
