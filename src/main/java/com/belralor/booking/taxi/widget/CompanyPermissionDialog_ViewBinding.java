/*
 * ButterKnife binding for CompanyPermissionDialog: it looks up the four required views by id,
 * stores them in the dialog's fields, and on unbind clears those fields along with its own
 * reference to the dialog.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CompanyPermissionDialog_ViewBinding implements Unbinder {
  public CompanyPermissionDialog target;

  @UiThread
  public CompanyPermissionDialog_ViewBinding(CompanyPermissionDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the dialog's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyPermissionDialog_ViewBinding(CompanyPermissionDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view tree or the view is not of the
    // requested class, so a layout without any of these four views fails at bind time.
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.lv_company_permission_dialog = Utils.findRequiredViewAsType(source, R.id.lv_company_permission_dialog, "field 'lv_company_permission_dialog'", ListView.class);
    target.ll_cancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'll_cancel'", LinearLayout.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyPermissionDialog target = this.target;
    // Unbind may run only once, because target is nulled here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel = null;
    target.lv_company_permission_dialog = null;
    target.ll_cancel = null;
    target.iv_cancel = null;
  }
}
