/*
 * Binds the confirm text view of the negative-comment labels display rules dialog into its
 * tv_confirm field and drops that reference on unbind.
 */
package com.belralor.booking.common.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * 差评标签显示规则
 */
public class NegativeCommentLabelsShowRulesDialog_ViewBinding implements Unbinder {
    private NegativeCommentLabelsShowRulesDialog target;

    @UiThread
    public NegativeCommentLabelsShowRulesDialog_ViewBinding(NegativeCommentLabelsShowRulesDialog target, View source) {
        this.target = target;

        // Fails with an exception naming tv_confirm if the view is absent or is not a TextView. No
        // click handler is attached here.
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NegativeCommentLabelsShowRulesDialog target = this.target;
        // A repeated unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_confirm = null;
    }
}
