/*
 * Wires the views of a CarpoolEvaluateAllDialog to its fields and later clears them. The
 * constructor looks up each view in source by id and assigns it to the matching target field.
 * unbind nulls the same fields and the stored target, so each instance can be unbound once.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CarpoolEvaluateAllDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  public CarpoolEvaluateAllDialog target;

  @UiThread
  public CarpoolEvaluateAllDialog_ViewBinding(CarpoolEvaluateAllDialog target, View source) {
    this.target = target;

    // Each required lookup throws if source lacks the id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
    target.tvBad = Utils.findRequiredViewAsType(source, R.id.tv_bad, "field 'tvBad'", TextView.class);
    target.tvSoSo = Utils.findRequiredViewAsType(source, R.id.tv_soso, "field 'tvSoSo'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    target.groupSelect = Utils.findRequiredViewAsType(source, R.id.groupSelect, "field 'groupSelect'", Group.class);
    // Looked up without a type check, so any View at viewBtnBg is accepted.
    target.viewBtnBg = Utils.findRequiredView(source, R.id.viewBtnBg, "field 'viewBtnBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CarpoolEvaluateAllDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above instead of touching the target
    // again.
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvGood = null;
    target.tvBad = null;
    target.tvSoSo = null;
    target.rvContent = null;
    target.etInput = null;
    target.ivSelect = null;
    target.tvSelect = null;
    target.groupSelect = null;
    target.viewBtnBg = null;
  }
}
