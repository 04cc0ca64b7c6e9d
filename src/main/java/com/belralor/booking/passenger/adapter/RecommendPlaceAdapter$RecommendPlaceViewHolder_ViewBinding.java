/*
 * Extends the base row binding with three views that only recommended-place rows use. Construction
 * binds the five base views first through the superclass, then these three. unbind works in
 * reverse: it clears the subclass fields before handing over to the base unbind.
 */
package com.belralor.booking.passenger.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendPlaceAdapter$RecommendPlaceViewHolder_ViewBinding extends RecommendPlaceAdapter$BaseViewHolder_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is kept separately from the inherited target because that field is typed as the base
     * holder. Both refer to the same object.
     */
    public RecommendPlaceAdapter.RecommendPlaceViewHolder recommendTarget;

    @UiThread
    public RecommendPlaceAdapter$RecommendPlaceViewHolder_ViewBinding(RecommendPlaceAdapter.RecommendPlaceViewHolder recommendPlaceViewHolder, View view) {
        // This must run first so the shared fields are filled before this subclass's own lookups.
        super(recommendPlaceViewHolder, view);
        this.recommendTarget = recommendPlaceViewHolder;
        recommendPlaceViewHolder.tvRecommendTrip = Utils.findRequiredViewAsType(view, R.id.tv_recommend_trip, "field 'tvRecommendTrip'", TextView.class);
        recommendPlaceViewHolder.con_recommend = Utils.findRequiredViewAsType(view, R.id.con_recommend, "field 'con_recommend'", ConstraintLayout.class);
        recommendPlaceViewHolder.tvRecommendResponseRat = Utils.findRequiredViewAsType(view, R.id.tv_recommend_response_rate, "field 'tvRecommendResponseRat'", TextView.class);
    }

    @Override // com.belralor.booking.passenger.adapter.RecommendPlaceAdapter$BaseViewHolder_ViewBinding, butterknife.Unbinder
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecommendPlaceAdapter.RecommendPlaceViewHolder recommendPlaceViewHolder = this.recommendTarget;
        if (recommendPlaceViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.recommendTarget = null;
        recommendPlaceViewHolder.tvRecommendTrip = null;
        recommendPlaceViewHolder.con_recommend = null;
        recommendPlaceViewHolder.tvRecommendResponseRat = null;
        // This runs last, and the base unbind checks its own target. A repeated call still throws
        // at the null check above before it gets here.
        super.unbind();
    }
}
