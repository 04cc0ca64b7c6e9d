/*
 * Binds BindMobileFragment to its inflated layout. The constructor assigns the root, avatar, phone
 * field, back icon, Next button and subtitle, and sends Next taps to onViewClicked. unbind clears
 * all of these once and throws on any later call.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.widget.CircleImageView;

public class BindMobileFragment_ViewBinding implements Unbinder {
  public BindMobileFragment target;

  /**
   * Held apart from target.btNext so unbind can still detach the click listener after the
   * fragment's field has been nulled.
   */
  public View nextButtonView;

  @UiThread
  public BindMobileFragment_ViewBinding(final BindMobileFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here, so layout ids and field types must stay
    // in step.
    target.clRootBind = Utils.findRequiredViewAsType(source, R.id.clRootBind, "field 'clRootBind'", ConstraintLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", CleanEditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // Looked up once as a plain View, so the same instance serves both as the btNext field and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.btNext, "field 'btNext'", LoadingButton.class);
    nextButtonView = view;
    // Debounced, so a rapid second tap is dropped before it reaches onViewClicked; CydeZaHelp.a
    // receives the view first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked();
      }
    });
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileFragment target = this.target;
    // target is nulled before the fields are cleared, so any repeat call is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRootBind = null;
    target.ivAvatar = null;
    target.etPhone = null;
    target.ivBack = null;
    target.btNext = null;
    target.tvSubTitle = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
