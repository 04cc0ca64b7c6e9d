/*
 * Binds the radar fragment's layout views to its fields and later releases them. The constructor
 * first lets the base binding fill its fields, then looks up each view in the source by id and
 * assigns it to the target. unbind drops the fragment reference, nulls the same fields, then hands
 * over to the base, so it can run only once per binding.
 */
package com.belralor.booking.taxi.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.TaxiOrderRadarToolBar;

public class TaxiOrderRadarFragment_ViewBinding extends TaxiOrderBaseFragment_ViewBinding {
  /**
   * Kept so unbind can reach the target, and set to null there to mark the bindings as cleared.
   */
  public TaxiOrderRadarFragment fragment;

  @UiThread
  public TaxiOrderRadarFragment_ViewBinding(TaxiOrderRadarFragment target, View source) {
    super(target, source);

    this.fragment = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the layout must hold all nine views.
    target.cl_root = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'cl_root'", CoordinatorLayout.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", TaxiOrderRadarToolBar.class);
    target.flToolBar = Utils.findRequiredViewAsType(source, R.id.flToolBar, "field 'flToolBar'", FrameLayout.class);
    target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", ConstraintLayout.class);
    target.ivUp = Utils.findRequiredViewAsType(source, R.id.ivUp, "field 'ivUp'", ImageView.class);
    target.cl_permission_notice = Utils.findRequiredViewAsType(source, R.id.cl_permission_notice, "field 'cl_permission_notice'", ConstraintLayout.class);
    target.tv_permission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tv_permission'", TextView.class);
    target.iv_permission_close = Utils.findRequiredViewAsType(source, R.id.iv_permission_close, "field 'iv_permission_close'", ImageView.class);
  }

  @Override
  public void unbind() {
    TaxiOrderRadarFragment target = this.fragment;
    // A second call lands here because the first call already nulled the field.
    if(target == null) {
       throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    target.cl_root = null;
    target.ll_container = null;
    target.toolBar = null;
    target.flToolBar = null;
    target.cl_bottom = null;
    target.ivUp = null;
    target.cl_permission_notice = null;
    target.tv_permission = null;
    target.iv_permission_close = null;

    // Base fields are cleared last, the reverse of the constructor, which binds them first.
    super.unbind();
  }
}
