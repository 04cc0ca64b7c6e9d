/*
 * Connects AboutUsActivity's public view fields to the views of a layout: each field is looked up
 * by id under a root view, by default the activity's decor view, and assigned directly.
 * Utils.findRequiredView and findRequiredViewAsType throw when the id is missing or, for the typed
 * form, when the view has another type, naming the field in the message. unbind reverses this by
 * clearing every field and the stored activity, so a second call throws. Before clearing, unbind
 * first offers the call to PatchProxy, which can end it early.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AboutUsActivity_ViewBinding implements Unbinder {
    /**
     * Handed to PatchProxy in unbind together with a fixed numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null after unbind; this is how a repeated unbind is detected.
     */
    public AboutUsActivity activity;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity activity) {
        // Binds against the decor view, so any view in the activity's window can be found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity activity, View source) {
        this.activity = activity;

        // Fields are filled one after another; a missing view throws at its line and leaves the
        // later fields unassigned.
        activity.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
        activity.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
        activity.title_line = Utils.findRequiredView(source, R.id.title_line, "field 'title_line'");
        activity.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
        activity.layout_weixin = Utils.findRequiredView(source, R.id.layout_weixin, "field 'layout_weixin'");
        activity.layout_update = Utils.findRequiredView(source, R.id.layout_update, "field 'layout_update'");
        activity.layout_privacy_instructions = Utils.findRequiredView(source, R.id.layout_privacy_instructions, "field 'layout_privacy_instructions'");
        activity.layout_comment_on_appstore = Utils.findRequiredView(source, R.id.layout_comment_on_appstore, "field 'layout_comment_on_appstore'");
        activity.layout_certificate_info = Utils.findRequiredView(source, R.id.layout_certificate_info, "field 'layout_certificate_info'");
        activity.layout_icp = Utils.findRequiredView(source, R.id.layout_icp, "field 'layout_icp'");
        activity.appLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'appLogo'", CustomRoundImageView.class);
        activity.layout_service = Utils.findRequiredView(source, R.id.layout_service, "field 'layout_service'");
        activity.label_service_phone = Utils.findRequiredViewAsType(source, R.id.label_service_phone, "field 'label_service_phone'", TextView.class);
        activity.layout_sys_log = Utils.findRequiredView(source, R.id.layout_sys_log, "field 'layout_sys_log'");
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", CommonToolBar.class);
        activity.scAutoDown = Utils.findRequiredViewAsType(source, R.id.sc_auto_download, "field 'scAutoDown'", ToggleButton.class);
        activity.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvNewVersion'", TextView.class);
        activity.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        activity.label_service = Utils.findRequiredViewAsType(source, R.id.label_service, "field 'label_service'", TextView.class);
    }

    @Override
    public void unbind() {
        // If PatchProxy reports the call as supported, unbind returns without clearing anything.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30305, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AboutUsActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the check above rejects any later call.
        this.activity = null;

        // After this, code that runs later, such as the version callback in the activity, must
        // expect these fields to be null.
        activity.root_view = null;
        activity.view_top = null;
        activity.title_line = null;
        activity.txt_version = null;
        activity.layout_weixin = null;
        activity.layout_update = null;
        activity.layout_privacy_instructions = null;
        activity.layout_comment_on_appstore = null;
        activity.layout_certificate_info = null;
        activity.layout_icp = null;
        activity.appLogo = null;
        activity.layout_service = null;
        activity.label_service_phone = null;
        activity.layout_sys_log = null;
        activity.titleBar = null;
        activity.scAutoDown = null;
        activity.tvNewVersion = null;
        activity.bottomNavigationBar = null;
        activity.label_service = null;
    }
}
