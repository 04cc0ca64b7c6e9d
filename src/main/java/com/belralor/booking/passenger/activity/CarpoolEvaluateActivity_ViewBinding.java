/*
 * Binds the view fields of a CarpoolEvaluateActivity to the views with matching resource ids, and
 * clears those fields again on unbind. A binding is built once per activity, from either the
 * activity's window decor view or a given source view. The stored activity reference serves as the
 * bound flag, so unbind may run only once.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.PublicPageGradientColorBackground;

public class CarpoolEvaluateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound target; it is set to null in unbind, which is how a second unbind call is
   * detected.
   */
  public CarpoolEvaluateActivity activity;

  @UiThread
  public CarpoolEvaluateActivity_ViewBinding(CarpoolEvaluateActivity target) {
    // Uses the window's decor view as the lookup root, so every id bound below must exist
    // somewhere in the activity's inflated window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarpoolEvaluateActivity_ViewBinding(CarpoolEvaluateActivity target, View source) {
    this.activity = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rvSelected, "field 'rvSelected'", RecyclerView.class);
    target.clSelect = Utils.findRequiredViewAsType(source, R.id.clSelect, "field 'clSelect'", ConstraintLayout.class);
    // Uses the untyped lookup with no class check, so viewBtnBg is bound as a plain View.
    target.viewBtnBg = Utils.findRequiredView(source, R.id.viewBtnBg, "field 'viewBtnBg'");
    target.tvBubble = Utils.findRequiredViewAsType(source, R.id.tvBubble, "field 'tvBubble'", TextView.class);
    target.ivLoading2 = Utils.findRequiredViewAsType(source, R.id.ivLoading2, "field 'ivLoading2'", ImageView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rvTags, "field 'rvTags'", RecyclerView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    // This field is bound to an id whose name differs from the field name, so renaming either one
    // means changing this line.
    target.ivQuotationMark = Utils.findRequiredViewAsType(source, R.id.iv_evaluate_quotation_mark, "field 'ivQuotationMark'", ImageView.class);
    target.pageBackground = Utils.findRequiredViewAsType(source, R.id.pageBackground, "field 'pageBackground'", PublicPageGradientColorBackground.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarpoolEvaluateActivity target = this.activity;
    // A second unbind throws IllegalStateException instead of quietly doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Clearing each field drops the activity's references into the view tree; any field added to
    // the constructor must also be cleared here.
    target.ivBack = null;
    target.ivAvatar = null;
    target.rvSelected = null;
    target.clSelect = null;
    target.viewBtnBg = null;
    target.tvBubble = null;
    target.ivLoading2 = null;
    target.nestedScrollView = null;
    target.rvTags = null;
    target.tvEdit = null;
    target.rootView = null;
    target.ivQuotationMark = null;
    target.pageBackground = null;
  }
}
