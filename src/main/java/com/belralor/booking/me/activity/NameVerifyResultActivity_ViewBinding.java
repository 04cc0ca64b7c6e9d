/*
 * Binds twelve views of NameVerifyResultActivity from a layout onto its fields and routes clicks
 * on con_identity and tv_identity_pic_status to its onClick. Each of the two listeners first calls
 * CydeZaHelp.trackViewOnClick. unbind() then nulls every field, detaches both listeners and marks
 * the binding cleared. A second call to unbind() throws.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageNewView;
import com.belralor.booking.widget.CommonTopTitleBar;

/**
 * 实名认证和人脸识别 结果页面
 *
 */
public class NameVerifyResultActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind(), which then uses that null to reject any later call.
     */
    public NameVerifyResultActivity target;

    /**
     * These two views keep their click listeners until unbind() removes them.
     */
    public View viewConIdentity;

    public View viewIdentityPicStatus;

    @UiThread
    public NameVerifyResultActivity_ViewBinding(NameVerifyResultActivity target) {
        // Searches the whole window starting from the decor view. The content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NameVerifyResultActivity_ViewBinding(final NameVerifyResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // missing or the view has the wrong type.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
        target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageNewView.class);
        target.tv_real_name = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tv_real_name'", TextView.class);
        target.tv_identity_no = Utils.findRequiredViewAsType(source, R.id.tv_identity_no, "field 'tv_identity_no'", TextView.class);
        // The view is looked up once. It serves both as the typed field, after castView checks the
        // type, and as the view that receives the click listener.
        view = Utils.findRequiredView(source, R.id.con_identity, "field 'con_identity' and method 'onClick'");
        target.con_identity = Utils.castView(view, R.id.con_identity, "field 'con_identity'", ConstraintLayout.class);
        viewConIdentity = view;
        // Both listeners call the same target.onClick, which tells the two views apart by id.
        // DebouncingOnClickListener drops repeated clicks that arrive before the current one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onClick(v);
            }
        });
        target.tv_pass_identity = Utils.findRequiredViewAsType(source, R.id.tv_pass_identity, "field 'tv_pass_identity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_identity_pic_status, "field 'tv_identity_pic_status' and method 'onClick'");
        target.tv_identity_pic_status = Utils.castView(view, R.id.tv_identity_pic_status, "field 'tv_identity_pic_status'", TextView.class);
        viewIdentityPicStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onClick(v);
            }
        });
        target.tv_identity_content = Utils.findRequiredViewAsType(source, R.id.tv_identity_content, "field 'tv_identity_content'", TextView.class);
        // group_face and group_w are ConstraintLayout Groups, so setting their visibility shows or
        // hides all of their referenced views together.
        target.group_face = Utils.findRequiredViewAsType(source, R.id.group_face, "field 'group_face'", Group.class);
        target.group_w = Utils.findRequiredViewAsType(source, R.id.group_w, "field 'group_w'", Group.class);
        target.tv_pass_face = Utils.findRequiredViewAsType(source, R.id.tv_pass_face, "field 'tv_pass_face'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NameVerifyResultActivity target = this.target;
        // Rejects a second unbind() before any null field could be dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_view = null;
        target.commonTopTitle = null;
        target.iv_head = null;
        target.tv_real_name = null;
        target.tv_identity_no = null;
        target.con_identity = null;
        target.tv_pass_identity = null;
        target.tv_identity_pic_status = null;
        target.tv_identity_content = null;
        target.group_face = null;
        target.group_w = null;
        target.tv_pass_face = null;

        // Listeners are cleared before the references are dropped, so the views stop holding a
        // listener that captures the activity.
        viewConIdentity.setOnClickListener(null);
        viewConIdentity = null;
        viewIdentityPicStatus.setOnClickListener(null);
        viewIdentityPicStatus = null;
    }
}
