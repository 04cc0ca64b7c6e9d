/*
 * Binds the views of a name-verification screen from a layout onto a NameVerifyActivity and wires
 * five of them to its single onClick handler. The constructor looks up every view by id and
 * assigns it to the activity's fields. For five views it also installs a debouncing click
 * listener. Each listener calls CydeZaHelp.trackViewOnClick and then forwards to target.onClick.
 * The view references kept in this class let unbind() later null every activity field and detach
 * those listeners. unbind() may run only once per binding.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

public class NameVerifyActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind() sets it to null. A null value is what marks the
     * binding as already cleared.
     */
    public NameVerifyActivity target;

    /**
     * Each of the five View fields keeps the view that got a click listener, so that unbind() can
     * remove that listener. Two of them, for layout_real_name and layout_id_no, have no matching
     * activity field at all.
     */
    public View viewRoot;

    public View viewAgreeNameVerify;

    public View viewIdNo;

    public View viewRealName;

    public View viewContactService;

    @UiThread
    public NameVerifyActivity_ViewBinding(NameVerifyActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole window. The content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NameVerifyActivity_ViewBinding(final NameVerifyActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType throws IllegalStateException, naming the quoted field, when
        // the id is absent or the view has the wrong type. A layout missing any of these ids
        // therefore fails here, not later.
        target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", ConstraintLayout.class);
        target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.edit_real_name = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'edit_real_name'", EditText.class);
        target.edit_id_no = Utils.findRequiredViewAsType(source, R.id.edit_id_no, "field 'edit_id_no'", EditText.class);
        target.tv_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tv_tip2'", TextView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
        target.result_bottom_tv = Utils.findRequiredViewAsType(source, R.id.result_bottom_tv, "field 'result_bottom_tv'", TextView.class);
        target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", RelativeLayout.class);
        target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'iv_result'", ImageView.class);
        target.tv_result_title = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'tv_result_title'", TextView.class);
        target.tv_result_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_result_subtitle, "field 'tv_result_subtitle'", TextView.class);
        target.rl_occupied = Utils.findRequiredViewAsType(source, R.id.rl_occupied, "field 'rl_occupied'", RelativeLayout.class);
        target.tv_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", TextView.class);
        target.tv_tip_1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_1, "field 'tv_tip_1'", TextView.class);
        target.tv_tip_2 = Utils.findRequiredViewAsType(source, R.id.tv_tip_2, "field 'tv_tip_2'", TextView.class);
        // Views that need both a field and a click handler are found once as a plain View. The
        // plain View receives the listener, and castView checks the type before the field is
        // assigned.
        view = Utils.findRequiredView(source, R.id.tv_contact_service, "field 'tv_contact_service' and method 'onClick'");
        target.tv_contact_service = Utils.castView(view, R.id.tv_contact_service, "field 'tv_contact_service'", TextView.class);
        viewContactService = view;
        // Every listener in this class forwards to the same target.onClick, so the activity must
        // tell the views apart by v.getId(). DebouncingOnClickListener drops repeated clicks that
        // arrive before the current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onClick(v);
            }
        });
        target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
        target.tv_tip4 = Utils.findRequiredViewAsType(source, R.id.tv_tip4, "field 'tv_tip4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view' and method 'onClick'");
        target.root_view = Utils.castView(view, R.id.root_view, "field 'root_view'", ViewGroup.class);
        viewRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onClick(v);
            }
        });
        target.ll_name_verify = Utils.findRequiredViewAsType(source, R.id.ll_name_verify, "field 'll_name_verify'", ViewGroup.class);
        target.sv_result_container = Utils.findRequiredViewAsType(source, R.id.sv_result_container, "field 'sv_result_container'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.iv_agree_name_verify, "field 'iv_agree_name_verify' and method 'onClick'");
        target.iv_agree_name_verify = Utils.castView(view, R.id.iv_agree_name_verify, "field 'iv_agree_name_verify'", ImageView.class);
        viewAgreeNameVerify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onClick(v);
            }
        });
        target.tv_agree_name_verify = Utils.findRequiredViewAsType(source, R.id.tv_agree_name_verify, "field 'tv_agree_name_verify'", TextView.class);
        // The field name differs from its layout id: shadowView is bound from R.id.iv_shadow.
        target.shadowView = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'shadowView'", ImageView.class);
        target.iv_occupied_back = Utils.findRequiredViewAsType(source, R.id.iv_occupied_back, "field 'iv_occupied_back'", ImageView.class);
        target.iv_result_back = Utils.findRequiredViewAsType(source, R.id.iv_result_back, "field 'iv_result_back'", ImageView.class);
        // This view and layout_id_no are bound for their click only. No activity field receives
        // them, so only the View field here refers to them.
        view = Utils.findRequiredView(source, R.id.layout_real_name, "method 'onClick'");
        viewRealName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_id_no, "method 'onClick'");
        viewIdNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local before clearing the field, so the nulling below still
        // reaches the activity.
        NameVerifyActivity target = this.target;
        // A second call to unbind() throws here instead of hitting the null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl_content = null;
        target.commonTopTitle = null;
        target.nestedScrollView = null;
        target.edit_real_name = null;
        target.edit_id_no = null;
        target.tv_tip2 = null;
        target.confirm = null;
        target.result_bottom_tv = null;
        target.ll_result = null;
        target.iv_result = null;
        target.tv_result_title = null;
        target.tv_result_subtitle = null;
        target.rl_occupied = null;
        target.tv_phone_num = null;
        target.tv_tip_1 = null;
        target.tv_tip_2 = null;
        target.tv_contact_service = null;
        target.tv_subtitle = null;
        target.tv_tip4 = null;
        target.root_view = null;
        target.ll_name_verify = null;
        target.sv_result_container = null;
        target.iv_agree_name_verify = null;
        target.tv_agree_name_verify = null;
        target.shadowView = null;
        target.iv_occupied_back = null;
        target.iv_result_back = null;

        // Clears each listener before dropping the reference. Otherwise the views would keep
        // holding a listener that captures the activity.
        viewRoot.setOnClickListener(null);
        viewRoot = null;
        viewAgreeNameVerify.setOnClickListener(null);
        viewAgreeNameVerify = null;
        viewRealName.setOnClickListener(null);
        viewRealName = null;
        viewIdNo.setOnClickListener(null);
        viewIdNo = null;
        viewContactService.setOnClickListener(null);
        viewContactService = null;
    }
}
