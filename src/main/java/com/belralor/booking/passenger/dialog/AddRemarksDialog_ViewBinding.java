/*
 * Binds AddRemarksDialog's view fields by id, routes clicks on seven of those views to its
 * onViewClicked, and undoes both on unbind. The constructor looks up each view in source and
 * stores it on the target. For clickable views it also keeps a reference in this object so unbind
 * can detach the listener. Each listener calls CydeZaHelp.a with the clicked view and then the
 * target's handler. unbind may run only once: it clears every bound field on the target and every
 * kept view.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.MaxHeightRecyclerView;

public class AddRemarksDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public AddRemarksDialog target;

  /**
   * The seven View fields below are kept only so unbind can remove their click listeners.
   */
  public View groupRefusePayView;

  public View ivSelectView;

  public View tvMenuPassengerView;

  public View tvMenuDriverView;

  public View tvMenuTogetherView;

  public View btCancelView;

  public View btConfirmView;

  @UiThread
  public AddRemarksDialog_ViewBinding(final AddRemarksDialog target, View source) {
    this.target = target;

    View view;
    // Fails with IllegalStateException naming the field when the id is missing from source or the
    // view has the wrong type.
    target.clAddRemarks = Utils.findRequiredViewAsType(source, R.id.clAddRemarks, "field 'clAddRemarks'", ConstraintLayout.class);
    target.tvRemarksSubtitle = Utils.findRequiredViewAsType(source, R.id.tvRemarksSubtitle, "field 'tvRemarksSubtitle'", TextView.class);
    target.tvRemarksDes = Utils.findRequiredViewAsType(source, R.id.tvRemarksDes, "field 'tvRemarksDes'", TextView.class);
    // Bound as a plain View, so no type check is made.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    // The description names both the field and the method because this view is also wired to
    // onViewClicked. The lookup and the cast are done in separate steps so the same view can take
    // a listener.
    view = Utils.findRequiredView(source, R.id.groupRefusePay, "field 'groupRefusePay' and method 'onViewClicked'");
    target.groupRefusePay = Utils.castView(view, R.id.groupRefusePay, "field 'groupRefusePay'", Group.class);
    groupRefusePayView = view;
    // A debounced listener ignores a rapid repeat click instead of running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs before the dialog's handler on every bound click. The six listeners below follow
        // the same order.
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelect, "field 'ivSelect' and method 'onViewClicked'");
    target.ivSelect = Utils.castView(view, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    ivSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // groupPayType is only shown or hidden by the dialog and gets no click binding.
    target.groupPayType = Utils.findRequiredViewAsType(source, R.id.groupPayType, "field 'groupPayType'", Group.class);
    view = Utils.findRequiredView(source, R.id.tvMenuPassenger, "field 'tvMenuPassenger' and method 'onViewClicked'");
    target.tvMenuPassenger = Utils.castView(view, R.id.tvMenuPassenger, "field 'tvMenuPassenger'", TextView.class);
    tvMenuPassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMenuDriver, "field 'tvMenuDriver' and method 'onViewClicked'");
    target.tvMenuDriver = Utils.castView(view, R.id.tvMenuDriver, "field 'tvMenuDriver'", TextView.class);
    tvMenuDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMenuTogether, "field 'tvMenuTogether' and method 'onViewClicked'");
    target.tvMenuTogether = Utils.castView(view, R.id.tvMenuTogether, "field 'tvMenuTogether'", TextView.class);
    tvMenuTogetherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // The subtitle group, arrow, subtitle text, other-remarks title and list are display-only
    // bindings.
    target.groupPaySubtitle = Utils.findRequiredViewAsType(source, R.id.groupPaySubtitle, "field 'groupPaySubtitle'", Group.class);
    target.ivPayArrow = Utils.findRequiredViewAsType(source, R.id.ivPayArrow, "field 'ivPayArrow'", ImageView.class);
    target.tvPaySubTitle = Utils.findRequiredViewAsType(source, R.id.tvPaySubTitle, "field 'tvPaySubTitle'", TextView.class);
    target.tvOtherMarkerTitle = Utils.findRequiredViewAsType(source, R.id.tvOtherMarkerTitle, "field 'tvOtherMarkerTitle'", TextView.class);
    target.rvOtherRemarks = Utils.findRequiredViewAsType(source, R.id.rvOtherRemarks, "field 'rvOtherRemarks'", MaxHeightRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", TextView.class);
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // Confirm invokes the dialog callback and then dismisses, so a debounced second tap cannot
    // report twice.
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // tvPayTitle is bound last. The dialog sets its text in onCreateView right after binding.
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tvPayTitle, "field 'tvPayTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRemarksDialog target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so this binder no longer refers to the dialog.
    this.target = null;

    // After this, the dialog's view fields are null, so dialog code that touches views after
    // unbind gets a NullPointerException.
    target.clAddRemarks = null;
    target.tvRemarksSubtitle = null;
    target.tvRemarksDes = null;
    target.viewLine = null;
    target.groupRefusePay = null;
    target.ivSelect = null;
    target.groupPayType = null;
    target.tvMenuPassenger = null;
    target.tvMenuDriver = null;
    target.tvMenuTogether = null;
    target.groupPaySubtitle = null;
    target.ivPayArrow = null;
    target.tvPaySubTitle = null;
    target.tvOtherMarkerTitle = null;
    target.rvOtherRemarks = null;
    target.btCancel = null;
    target.btConfirm = null;
    target.tvPayTitle = null;

    // Removing each listener means the views no longer hold a listener that points back at the
    // dialog.
    groupRefusePayView.setOnClickListener(null);
    groupRefusePayView = null;
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
    tvMenuPassengerView.setOnClickListener(null);
    tvMenuPassengerView = null;
    tvMenuDriverView.setOnClickListener(null);
    tvMenuDriverView = null;
    tvMenuTogetherView.setOnClickListener(null);
    tvMenuTogetherView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
