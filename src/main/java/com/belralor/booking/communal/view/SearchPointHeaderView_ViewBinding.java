/*
 * Binds the nine annotated child views of a SearchPointHeaderView by id and clears them again on
 * unbind. The one-argument constructor uses the view itself as the root to search. Each lookup
 * throws if its id is absent or has another type, naming the field in the message.
 */
package com.belralor.booking.communal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SearchPointHeaderView_ViewBinding implements Unbinder {
    private SearchPointHeaderView target;

    @UiThread
    public SearchPointHeaderView_ViewBinding(SearchPointHeaderView target) {
        this(target, target);
    }

    @UiThread
    public SearchPointHeaderView_ViewBinding(SearchPointHeaderView target, View source) {
        this.target = target;

        target.sameAddressLayout = Utils.findRequiredViewAsType(source, R.id.same_address_layout, "field 'sameAddressLayout'", LinearLayout.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", ConstraintLayout.class);
        target.adBg = Utils.findRequiredViewAsType(source, R.id.ad_bg, "field 'adBg'", ImageView.class);
        target.adIcon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'adIcon'", ImageView.class);
        target.adMainTitle = Utils.findRequiredViewAsType(source, R.id.ad_main_title, "field 'adMainTitle'", TextView.class);
        target.adSubTitle = Utils.findRequiredViewAsType(source, R.id.ad_sub_title, "field 'adSubTitle'", TextView.class);
        target.adLook = Utils.findRequiredViewAsType(source, R.id.ad_look, "field 'adLook'", TextView.class);
        // bottomLine is declared as a plain View, so it is found without a type cast.
        target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchPointHeaderView target = this.target;
        // unbind can run only once. The target reference is dropped before the fields are cleared,
        // so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sameAddressLayout = null;
        target.adLayout = null;
        target.adBg = null;
        target.adIcon = null;
        target.adMainTitle = null;
        target.adSubTitle = null;
        target.adLook = null;
        target.bottomLine = null;
        target.rootView = null;

    }
}
