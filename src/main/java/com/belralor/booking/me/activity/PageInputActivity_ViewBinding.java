/*
 * Finds each annotated view of PageInputActivity inside a source view and writes it into the
 * activity's package-private fields, then clears those fields again on unbind. The one-argument
 * constructor searches the activity window's decor view, which is where ButterKnife.bind(activity)
 * looks.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class PageInputActivity_ViewBinding implements Unbinder {
    private PageInputActivity target;

    @UiThread
    public PageInputActivity_ViewBinding(PageInputActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PageInputActivity_ViewBinding(PageInputActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the ID is missing or the view has
        // another type, so the layout and the fields must match.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
        target.pageRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'pageRootView'", ConstraintLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_subtitle, "field 'tvSubTitle'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.tvMaxCount = Utils.findRequiredViewAsType(source, R.id.tvMaxCount, "field 'tvMaxCount'", TextView.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        // hotview_et is bound as a plain View, so no type check applies.
        target.hotview_et = Utils.findRequiredView(source, R.id.hotview_et, "field 'hotview_et'");
        target.tv_confirm_update_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_confirm_update_nick_name, "field 'tv_confirm_update_nick_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PageInputActivity target = this.target;
        // A second unbind throws. target is cleared first so the binding no longer holds the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInput = null;
        target.pageRootView = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.tvCount = null;
        target.tvMaxCount = null;
        target.bottomNavigationBar = null;
        target.hotview_et = null;
        target.tv_confirm_update_nick_name = null;
    }
}
