/*
 * Looks up the select screen's views by resource id under a source view, assigns them to the
 * activity's fields, and clears those fields again on unbind. The one-argument constructor
 * searches the window's decor view, so it works only once the content view has been set. A missing
 * id or a view of the wrong type makes findRequiredViewAsType throw, so the layout and these field
 * types must change together.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.CleanEditText;

/**
 * @desc 司机城际选择页ViewBinding
 */
public class DInterCitySelectActivityPro_ViewBinding implements Unbinder {
    public DInterCitySelectActivityPro target;

    @UiThread
    public DInterCitySelectActivityPro_ViewBinding(DInterCitySelectActivityPro target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DInterCitySelectActivityPro_ViewBinding(DInterCitySelectActivityPro target, View source) {
        this.target = target;

        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
        target.tv_current_city = Utils.findRequiredViewAsType(source, R.id.tv_current_city, "field 'tv_current_city'", TextView.class);
        // The field named input is bound to the et_current_city id rather than an id of its own
        // name, so renaming either one means changing this line too.
        target.input = Utils.findRequiredViewAsType(source, R.id.et_current_city, "field 'input'", CleanEditText.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DInterCitySelectActivityPro target = this.target;
        // Unbinding works once: the first call clears target, and any later call throws instead of
        // quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_view = null;
        target.start = null;
        target.tv_current_city = null;
        target.input = null;
        target.frame = null;
    }
}
