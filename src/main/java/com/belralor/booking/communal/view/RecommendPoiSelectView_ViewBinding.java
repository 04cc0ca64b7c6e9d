/*
 * Fills each @BindView field of RecommendPoiSelectView with the view of the matching id found
 * under a source view, and clears them again on unbind. Each lookup reports the field name when it
 * fails, so a missing or wrongly typed view raises an error during binding rather than a later
 * null access.
 */
package com.belralor.booking.communal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class RecommendPoiSelectView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Its being null marks the bindings as already
   * cleared.
   */
  private RecommendPoiSelectView target;

  @UiThread
  public RecommendPoiSelectView_ViewBinding(RecommendPoiSelectView target) {
    // Binding to the view itself works because init inflates the layout into it before binding.
    this(target, target);
  }

  @UiThread
  public RecommendPoiSelectView_ViewBinding(RecommendPoiSelectView target, View source) {
    this.target = target;

    target.tvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle, "field 'tvRecommendTitle'", TextView.class);
    target.ivRecommendAddressFlag = Utils.findRequiredViewAsType(source, R.id.ivRecommendAddressFlag, "field 'ivRecommendAddressFlag'", ImageView.class);
    target.tvRecommendAddress = Utils.findRequiredViewAsType(source, R.id.tvRecommendAddress, "field 'tvRecommendAddress'", TextView.class);
    target.tvRecommendInfoDes = Utils.findRequiredViewAsType(source, R.id.tvRecommendInfoDes, "field 'tvRecommendInfoDes'", TextView.class);
    target.viewRecommendLine = Utils.findRequiredView(source, R.id.viewRecommendLine, "field 'viewRecommendLine'");
    target.tvRecommendMoreAddress = Utils.findRequiredViewAsType(source, R.id.tvRecommendMoreAddress, "field 'tvRecommendMoreAddress'", TextView.class);
    // The field rvRecommendSelectOne is bound to id rvRecommendFirstSelect, and
    // rvRecommendFirstSelect below to rv_recommend_first_select; the field names and ids do not
    // pair up by name.
    target.rvRecommendSelectOne = Utils.findRequiredViewAsType(source, R.id.rvRecommendFirstSelect, "field 'rvRecommendSelectOne'", RecyclerView.class);
    target.tvSelectAddressBtn = Utils.findRequiredViewAsType(source, R.id.tvSelectAddressBtn, "field 'tvSelectAddressBtn'", TextView.class);
    target.rvRecommendFirstSelect = Utils.findRequiredViewAsType(source, R.id.rv_recommend_first_select, "field 'rvRecommendFirstSelect'", RecyclerView.class);
    target.lin_search = Utils.findRequiredViewAsType(source, R.id.lin_search, "field 'lin_search'", LinearLayout.class);
    target.cardIvRecommendBack = Utils.findRequiredViewAsType(source, R.id.card_iv_recommend_back, "field 'cardIvRecommendBack'", ImageView.class);
    target.cl_bottom = Utils.findRequiredView(source, R.id.cl_bottom, "field 'cl_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendPoiSelectView target = this.target;
    // A second unbind throws, because target was cleared to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendTitle = null;
    target.ivRecommendAddressFlag = null;
    target.tvRecommendAddress = null;
    target.tvRecommendInfoDes = null;
    target.viewRecommendLine = null;
    target.tvRecommendMoreAddress = null;
    target.rvRecommendSelectOne = null;
    target.tvSelectAddressBtn = null;
    target.rvRecommendFirstSelect = null;
    target.lin_search = null;
    target.cardIvRecommendBack = null;
    target.cl_bottom = null;
  }
}
