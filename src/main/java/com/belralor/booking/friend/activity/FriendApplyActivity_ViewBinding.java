/*
 * Binds four required views from the given source tree to FriendApplyActivity's fields by id.
 * unbind clears those fields and the binder's reference to the activity.
 */
package com.belralor.booking.friend.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;

public class FriendApplyActivity_ViewBinding implements Unbinder {
    public FriendApplyActivity target;

    @UiThread
    public FriendApplyActivity_ViewBinding(FriendApplyActivity target) {
        // With only the activity, its window decor view is the search root, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendApplyActivity_ViewBinding(FriendApplyActivity target, View source) {
        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", CustomTitleBarView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        target.inputEdit = Utils.findRequiredViewAsType(source, R.id.inputEdit, "field 'inputEdit'", EditText.class);
        target.tvInputCount = Utils.findRequiredViewAsType(source, R.id.tvInputCount, "field 'tvInputCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendApplyActivity target = this.target;
        // unbind works once. The target is cleared at once, so a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.tvTips = null;
        target.inputEdit = null;
        target.tvInputCount = null;
    }
}
