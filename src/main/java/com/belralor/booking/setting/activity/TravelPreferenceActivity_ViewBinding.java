/*
 * Binds the travel preference screen's views into fields of a TravelPreferenceActivity, sends
 * clicks on four of them to the activity's onclick method, and undoes both in unbind. Each
 * constructor looks up every view by id under a source view and fails at once when one is missing
 * or has the wrong type. The four click-wired views are also kept in fields of this object so that
 * unbind can detach their listeners. Unbind may run only once, and it leaves the target's view
 * fields null. Each listener and unbind first pass the call to PatchProxy, and skip their own body
 * when it reports the call as supported.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class TravelPreferenceActivity_ViewBinding implements Unbinder {
    /**
     * Every PatchProxy.proxy call in this class uses this shared field; the code after each call
     * runs only when that call's result reports it as unsupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor sets this and unbind clears it; a null value here is what makes a second
     * unbind throw.
     */
    public TravelPreferenceActivity target;
    /**
     * Held so that unbind can remove the state-tag toggle's listener after the target's field has
     * been cleared.
     */
    public View stateTagView;

    @UiThread
    public TravelPreferenceActivity_ViewBinding(TravelPreferenceActivity target) {
        // The window's decor view is the lookup root, so the activity's content view must already
        // be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TravelPreferenceActivity_ViewBinding(final TravelPreferenceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent or the view is not of the given class, so a layout mismatch surfaces at bind
        // time.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
        target.tv_address_status = Utils.findRequiredViewAsType(source, R.id.tv_address_status, "field 'tv_address_status'", TextView.class);
        target.tv_default_navigation = Utils.findRequiredViewAsType(source, R.id.tv_default_navigation, "field 'tv_default_navigation'", TextView.class);
        // The view is fetched as a plain View first because the same instance needs both a typed
        // field and a click listener; castView then checks that it is a ToggleButton.
        stateTagView = Utils.findRequiredView(source, R.id.tb_state_tag, "field 'tbStateTag' and method 'onclick'");
        target.tbStateTag = Utils.castView(stateTagView, R.id.tb_state_tag, "field 'tbStateTag'", ToggleButton.class);
        // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs.
        stateTagView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                 // When a patch reports this call as supported, it has handled the call, and
                 // neither the tracking nor the activity handler runs. Each call site passes its
                 // own distinct number.
                 if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 30652, new Class[]{View.class},Void.TYPE).isSupported){ 
                    return;
                 }
                // The click is tracked before the activity's handler is called, so it is recorded
                // even if onclick throws.
                CydeZaHelper.trackClick(p0);
                target.onclick(p0);
            }
        });
        // This view is stored as a plain View, so no type check applies to it.
        target.rlVoice = Utils.findRequiredView(source, R.id.rl_voice, "field 'rlVoice'");
        target.tbRouteIng = Utils.findRequiredViewAsType(source, R.id.tb_route_ing, "field 'tbRouteIng'", ToggleButton.class);
        target.tbStatusGroup = Utils.findRequiredViewAsType(source, R.id.tb_status_group, "field 'tbStatusGroup'", ToggleButton.class);
        target.cl_create_group = Utils.findRequiredViewAsType(source, R.id.cl_create_group, "field 'cl_create_group'", ConstraintLayout.class);
        target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.tvQuickTitle = Utils.findRequiredViewAsType(source, R.id.tvQuickTitle, "field 'tvQuickTitle'", TextView.class);
        target.tvQuickTips = Utils.findRequiredViewAsType(source, R.id.tvQuickTips, "field 'tvQuickTips'", TextView.class);
        target.tvQuickPassStatus = Utils.findRequiredViewAsType(source, R.id.tvQuickPassStatus, "field 'tvQuickPassStatus'", TextView.class);
        target.tvQuickPayChannel = Utils.findRequiredViewAsType(source, R.id.tvQuickPayChannel, "field 'tvQuickPayChannel'", TextView.class);
        // The lookup id clQuickPaySwitch differs from the field name clQuickPaySetting; only the
        // id has to match the layout.
        target.clQuickPaySetting = Utils.findRequiredViewAsType(source, R.id.clQuickPaySwitch, "field 'clQuickPaySetting'", ViewGroup.class);
        quickPassView = Utils.findRequiredView(source, R.id.flQuickPass, "field 'flQuickPass' and method 'onclick'");
        target.flQuickPass = Utils.castView(quickPassView, R.id.flQuickPass, "field 'flQuickPass'", FrameLayout.class);
        quickPassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                 if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 30653, new Class[]{View.class},Void.TYPE).isSupported){ 
                    return;
                 }
                CydeZaHelper.trackClick(p0);
                target.onclick(p0);
            }
        });
        // This view and the navigation view get no target field, only a click route; onclick
        // receives the clicked view as its argument.
        addressView = Utils.findRequiredView(source, R.id.rl_address, "method 'onclick'");
        addressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                 if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 30654, new Class[]{View.class},Void.TYPE).isSupported){ 
                    return;
                 }
                CydeZaHelper.trackClick(p0);
                target.onclick(p0);
            }
        });
        navigationView = Utils.findRequiredView(source, R.id.rl_navigation, "method 'onclick'");
        navigationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                 if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 30655, new Class[]{View.class},Void.TYPE).isSupported){ 
                    return;
                 }
                CydeZaHelper.trackClick(p0);
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
         // Returning here leaves target and all four listeners in place.
         if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30651, new Class[0],Void.TYPE).isSupported){ 
            return;
         }
        TravelPreferenceActivity target = this.target;
        // Because target is cleared before anything else, any repeat call to unbind reaches this
        // throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.root_view = null;
        target.tv_address_status = null;
        target.tv_default_navigation = null;
        target.tbStateTag = null;
        target.rlVoice = null;
        target.tbRouteIng = null;
        target.tbStatusGroup = null;
        target.cl_create_group = null;
        target.commonTopTitle = null;
        target.nestedScrollView = null;
        target.tvQuickTitle = null;
        target.tvQuickTips = null;
        target.tvQuickPassStatus = null;
        target.tvQuickPayChannel = null;
        target.clQuickPaySetting = null;
        target.flQuickPass = null;

        // The listeners are removed from the views held here because each listener keeps a
        // reference to the target.
        stateTagView.setOnClickListener(null);
        stateTagView = null;
        quickPassView.setOnClickListener(null);
        quickPassView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        navigationView.setOnClickListener(null);
        navigationView = null;
    }
    /**
     * These three views are assigned in the constructor and released in unbind in the same way as
     * stateTagView.
     */
    public View quickPassView;
    public View addressView;
    public View navigationView;
}
