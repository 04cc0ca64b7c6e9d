/*
 * Copies the views of SelectPointActivity's layout into that activity's fields by resource id, and
 * sets them back to null on unbind. Each lookup goes through ButterKnife's Utils, so every listed
 * id must exist under the source view with the expected type, or construction fails with a message
 * naming the field. After unbind the binding holds no activity, and a second unbind throws.
 */
package com.belralor.booking.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.widget.LetterListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectPointActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding that has already been
     * released.
     */
    public SelectPointActivity target;

    @UiThread
    public SelectPointActivity_ViewBinding(SelectPointActivity target) {
        // When only the activity is given, the window's decor view is the root that every id is
        // searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPointActivity_ViewBinding(SelectPointActivity target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        target.stickyListView = Utils.findRequiredViewAsType(source, R.id.select_open_city_stickyListView, "field 'stickyListView'", StickyListHeadersListView.class);
        target.letterListView = Utils.findRequiredViewAsType(source, R.id.select_open_city_letterListView, "field 'letterListView'", LetterListView.class);
        target.searchCityRecyclerView = Utils.findRequiredViewAsType(source, R.id.ry_search_city, "field 'searchCityRecyclerView'", RecyclerView.class);
        target.etCurrentCity = Utils.findRequiredViewAsType(source, R.id.et_current_city, "field 'etCurrentCity'", CleanEditText.class);
        target.rlStickyListView = Utils.findRequiredViewAsType(source, R.id.rl_stickyListView, "field 'rlStickyListView'", RelativeLayout.class);
        // shadow_line is kept as a plain View, so its lookup makes no type check.
        target.shadow_line = Utils.findRequiredView(source, R.id.shadow_line, "field 'shadow_line'");
        target.llNoAddreess = Utils.findRequiredViewAsType(source, R.id.ll_no_address_or_net, "field 'llNoAddreess'", LinearLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPointActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call hits the guard above instead of
        // running the clearing a second time.
        this.target = null;

        target.root = null;
        target.stickyListView = null;
        target.letterListView = null;
        target.searchCityRecyclerView = null;
        target.etCurrentCity = null;
        target.rlStickyListView = null;
        target.shadow_line = null;
        target.llNoAddreess = null;
        target.ivClose = null;
    }
}
