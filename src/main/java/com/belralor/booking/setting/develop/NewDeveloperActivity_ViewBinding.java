/*
 * ButterKnife view binding for NewDeveloperActivity: it assigns titleBar and develop_rv to the
 * activity's fields when ButterKnife.bind(this) runs in initView. unbind sets them back to null.
 */
package com.belralor.booking.setting.develop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonToolBar;

public class NewDeveloperActivity_ViewBinding implements Unbinder {
    public NewDeveloperActivity target;

    @UiThread
    public NewDeveloperActivity_ViewBinding(NewDeveloperActivity target) {
        // Uses the activity window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewDeveloperActivity_ViewBinding(NewDeveloperActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or is not of the given type,
        // naming the field in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", CommonToolBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.develop_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewDeveloperActivity target = this.target;
        // Calling unbind a second time throws, because target was cleared by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once cleared, initData must not run again, since it dereferences recyclerView.
        target.titleBar = null;
        target.recyclerView = null;
    }
}
