/*
 * Binds the views of a PRedFlowerActivity layout into the activity's fields and later releases
 * them, under Butter Knife's Unbinder contract. The constructor looks up each view by resource id
 * under a source view and assigns it straight to a target field. unbind() sets the same fields
 * back to null. No click listeners are attached here, so the only state the binding holds is the
 * target reference. Construction must come before any use of the fields, and unbind() may succeed
 * only once.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;

public class PRedFlowerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which treats null as the already-cleared marker.
     */
    public PRedFlowerActivity target;

    /**
     * Searches the activity's window decor view, so the content view must already be set when this
     * runs; otherwise the first required lookup throws.
     */
    @UiThread
    public PRedFlowerActivity_ViewBinding(PRedFlowerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException naming the field if the id is absent under source
     * or the view is not of the requested class. A layout change that drops or retypes any of
     * these views therefore fails here, at bind time, instead of later as a null or mistyped
     * field.
     */
    @UiThread
    public PRedFlowerActivity_ViewBinding(PRedFlowerActivity target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
        target.ivFlower = Utils.findRequiredViewAsType(source, R.id.iv_flower, "field 'ivFlower'", ImageView.class);
        target.iv_red_flower = Utils.findRequiredViewAsType(source, R.id.iv_red_flower, "field 'iv_red_flower'", ImageView.class);
        target.iv_red_flower1 = Utils.findRequiredViewAsType(source, R.id.iv_red_flower1, "field 'iv_red_flower1'", ImageView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
        target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
        target.tvBookingNum = Utils.findRequiredViewAsType(source, R.id.tv_booking_num, "field 'tvBookingNum'", TextView.class);
        target.tvFavorableRate = Utils.findRequiredViewAsType(source, R.id.tv_favorable_rate, "field 'tvFavorableRate'", TextView.class);
        target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        // layoutHideName, btnThink and view_all are looked up without a type argument, so any View
        // at these ids satisfies them.
        target.layoutHideName = Utils.findRequiredView(source, R.id.layout_hide_name, "field 'layoutHideName'");
        target.ivHideName = Utils.findRequiredViewAsType(source, R.id.iv_hide_name, "field 'ivHideName'", ImageView.class);
        target.btnFlowerSend = Utils.findRequiredViewAsType(source, R.id.btn_flower_send, "field 'btnFlowerSend'", TextView.class);
        target.btnThink = Utils.findRequiredView(source, R.id.btn_think, "field 'btnThink'");
        target.submitGroup = Utils.findRequiredViewAsType(source, R.id.submitGroup, "field 'submitGroup'", Group.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.tvMaxCount = Utils.findRequiredViewAsType(source, R.id.tvMaxCount, "field 'tvMaxCount'", TextView.class);
        target.view_all = Utils.findRequiredView(source, R.id.view_all, "field 'view_all'");
    }

    /**
     * Clears the target reference before touching fields, so a second call throws instead of
     * silently repeating the work. After it returns, the activity no longer holds any of these
     * views.
     */
    @Override
    @CallSuper
    public void unbind() {
        PRedFlowerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.ivFlower = null;
        target.iv_red_flower = null;
        target.iv_red_flower1 = null;
        target.ivHeader = null;
        target.tvCarNumber = null;
        target.tvBookingNum = null;
        target.tvFavorableRate = null;
        target.ll_comment = null;
        target.etComment = null;
        target.tvComment = null;
        target.layoutHideName = null;
        target.ivHideName = null;
        target.btnFlowerSend = null;
        target.btnThink = null;
        target.submitGroup = null;
        target.ivBack = null;
        target.tvCount = null;
        target.tvMaxCount = null;
        target.view_all = null;
    }
}
