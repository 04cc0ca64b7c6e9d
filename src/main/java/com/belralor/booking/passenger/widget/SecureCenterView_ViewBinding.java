package com.belralor.booking.passenger.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * The ButterKnife binder of SecureCenterView (ButterKnife.bind finds it by name): binds its @BindView fields
 * from the view it inflates.
 */
public class SecureCenterView_ViewBinding implements Unbinder {
    public SecureCenterView target;

    @UiThread
    public SecureCenterView_ViewBinding(SecureCenterView target) {
        this(target, target);
    }

    @UiThread
    public SecureCenterView_ViewBinding(final SecureCenterView target, View source) {
        this.target = target;
        target.secureTitle = Utils.findRequiredViewAsType(source, R.id.secureTitle, "field 'secureTitle'", TextView.class);
        target.ivSecureTitle = Utils.findRequiredViewAsType(source, R.id.ivSecureTitle, "field 'ivSecureTitle'", ImageView.class);
        target.ivSecureMore = Utils.findRequiredViewAsType(source, R.id.ivSecureMore, "field 'ivSecureMore'", ImageView.class);
        target.tvSecureMore = Utils.findRequiredViewAsType(source, R.id.tvSecureMore, "field 'tvSecureMore'", TextView.class);
        target.tvTitleProtect = Utils.findRequiredViewAsType(source, R.id.tv_title_protect, "field 'tvTitleProtect'", TextView.class);
        target.tvSubTitleProtect = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_protect, "field 'tvSubTitleProtect'", TextView.class);
        target.ivSwitchProtect = Utils.findRequiredViewAsType(source, R.id.iv_switch_protect, "field 'ivSwitchProtect'", ImageView.class);
        target.tvTitleRecord = Utils.findRequiredViewAsType(source, R.id.tv_title_record, "field 'tvTitleRecord'", TextView.class);
        target.tvSubTitleRecord = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_record, "field 'tvSubTitleRecord'", TextView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.ivOpenRecord = Utils.findRequiredViewAsType(source, R.id.iv_open_record, "field 'ivOpenRecord'", ImageView.class);
        target.tvTitleOffset = Utils.findRequiredViewAsType(source, R.id.tv_title_offset, "field 'tvTitleOffset'", TextView.class);
        target.tvSubTitleOffset = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_offset, "field 'tvSubTitleOffset'", TextView.class);
        target.llSecurityOffset = Utils.findRequiredView(source, R.id.ll_security_offset, "field 'llSecurityOffset'");
        target.tvOpenOffset = Utils.findRequiredViewAsType(source, R.id.tv_open_offset, "field 'tvOpenOffset'", TextView.class);
        target.lineEnd = Utils.findRequiredView(source, R.id.line_end, "field 'lineEnd'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SecureCenterView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivOpenRecord = null;
        target.ivSecureMore = null;
        target.ivSecureTitle = null;
        target.ivSwitchProtect = null;
        target.lineEnd = null;
        target.llSecurityOffset = null;
        target.secureTitle = null;
        target.tvOpenOffset = null;
        target.tvRecordTime = null;
        target.tvSecureMore = null;
        target.tvSubTitleOffset = null;
        target.tvSubTitleProtect = null;
        target.tvSubTitleRecord = null;
        target.tvTitleOffset = null;
        target.tvTitleProtect = null;
        target.tvTitleRecord = null;
    }
}
