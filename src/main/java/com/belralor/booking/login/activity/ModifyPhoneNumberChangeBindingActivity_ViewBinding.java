/*
 * Binds the activity's fl_container FrameLayout from a view tree into the activity's field when
 * constructed. unbind() then clears that field and the stored target, so this object no longer
 * references the activity.
 */
package com.belralor.booking.login.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * 说明  描述: 更换绑定手机号Activity ViewBinding
 */
public class ModifyPhoneNumberChangeBindingActivity_ViewBinding implements Unbinder {
    public ModifyPhoneNumberChangeBindingActivity target;

    @UiThread
    public ModifyPhoneNumberChangeBindingActivity_ViewBinding(ModifyPhoneNumberChangeBindingActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set
        // when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPhoneNumberChangeBindingActivity_ViewBinding(ModifyPhoneNumberChangeBindingActivity target, View source) {
        this.target = target;

        target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPhoneNumberChangeBindingActivity target = this.target;
        // A second unbind() throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_container = null;
    }
}
