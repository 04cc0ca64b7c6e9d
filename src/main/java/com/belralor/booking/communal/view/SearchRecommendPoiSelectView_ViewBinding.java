/*
 * Binds the five annotated child views of a SearchRecommendPoiSelectView by id and nulls them on
 * unbind. The single-argument constructor searches the view's own hierarchy. Any id that is
 * missing or has another type makes the lookup throw, with the field name in the message.
 */
package com.belralor.booking.communal.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SearchRecommendPoiSelectView_ViewBinding implements Unbinder {
    private SearchRecommendPoiSelectView target;

    @UiThread
    public SearchRecommendPoiSelectView_ViewBinding(SearchRecommendPoiSelectView target) {
        this(target, target);
    }

    @UiThread
    public SearchRecommendPoiSelectView_ViewBinding(SearchRecommendPoiSelectView target, View source) {
        this.target = target;

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.rvRecommendFirstSelect, "field 'mGridView'", GridView.class);
        target.tvRecommendAddress = Utils.findRequiredViewAsType(source, R.id.tvRecommendAddress, "field 'tvRecommendAddress'", TextView.class);
        target.tvRecommendPointMsg = Utils.findRequiredViewAsType(source, R.id.tv_recommend_point_msg, "field 'tvRecommendPointMsg'", TextView.class);
        target.tvRecommendInfoDes = Utils.findRequiredViewAsType(source, R.id.tvRecommendInfoDes, "field 'tvRecommendInfoDes'", TextView.class);
        target.tvSelectAddressBtn = Utils.findRequiredViewAsType(source, R.id.tvSelectAddressBtn, "field 'tvSelectAddressBtn'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SearchRecommendPoiSelectView target = this.target;
        // A second unbind throws, because the target reference is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
        target.tvRecommendAddress = null;
        target.tvRecommendPointMsg = null;
        target.tvRecommendInfoDes = null;
        target.tvSelectAddressBtn = null;
    }
}
