/*
 * ButterKnife view binding for DevInfoDetailPageActivity, used by ButterKnife.bind(this): the
 * constructor looks up root_container and titleBar under a source view and assigns them to the
 * activity's fields. unbind clears them and can run only once.
 */
package com.belralor.booking.setting.develop;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonToolBar;

public class DevInfoDetailPageActivity_ViewBinding implements Unbinder {
    public DevInfoDetailPageActivity target;

    @UiThread
    public DevInfoDetailPageActivity_ViewBinding(DevInfoDetailPageActivity target) {
        // With no view given, the activity window's decor view is the root that the ids are
        // searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DevInfoDetailPageActivity_ViewBinding(DevInfoDetailPageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the message names the field.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'frameLayout'", FrameLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", CommonToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DevInfoDetailPageActivity target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the activity's bound fields are null, so code that touches them must run
        // before unbind.
        target.frameLayout = null;
        target.titleBar = null;
    }
}
