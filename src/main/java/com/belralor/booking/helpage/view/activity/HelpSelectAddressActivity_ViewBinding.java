/*
 * Fills the activity's annotated view fields from a view hierarchy and clears them again. Every
 * lookup is required, so a missing ID or a wrong view type fails during binding instead of leaving
 * a null field. unbind nulls each field and drops the target, so calling it a second time throws.
 */
package com.belralor.booking.helpage.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;

public class HelpSelectAddressActivity_ViewBinding implements Unbinder {
    public HelpSelectAddressActivity target;

    @UiThread
    public HelpSelectAddressActivity_ViewBinding(HelpSelectAddressActivity target) {
        // Searches the whole window hierarchy, so the layout must already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpSelectAddressActivity_ViewBinding(HelpSelectAddressActivity target, View source) {
        this.target = target;

        target.cleanEditText = Utils.findRequiredViewAsType(source, R.id.et_select_address, "field 'cleanEditText'", CleanEditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
        target.iv_line = Utils.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpSelectAddressActivity target = this.target;
        // Clearing target right after this check makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cleanEditText = null;
        target.recyclerView = null;
        target.llBack = null;
        target.tvBack = null;
        target.root_view = null;
        target.iv_line = null;
    }
}
