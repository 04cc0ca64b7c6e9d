/*
 * Binds CallPoliceActivity's views into its fields and sends clicks from the refresh icon, two
 * back icons and the call and SMS views to onViewClicked. Eight views get listeners. Seven of them
 * have no activity field and are reachable only through this object's own fields, which unbind
 * uses to detach their listeners. The constructor needs the layout in place, because each lookup
 * throws on a missing id. unbind nulls the activity's fields and may run only once.
 */
package com.belralor.booking.me.activity;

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

public class CallPoliceActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null makes a second unbind throw.
   */
  public CallPoliceActivity activity;

  public View refreshView;

  public View callDidaView;

  public View smsSosView;

  public View callSosView;

  public View topBackView;

  public View backView;

  public View smsForUniView;

  public View callSosForUniView;

  /**
   * Searches the whole window's decor view for the ids, so the activity's content must already be
   * set.
   */
  @UiThread
  public CallPoliceActivity_ViewBinding(CallPoliceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallPoliceActivity_ViewBinding(final CallPoliceActivity target, View source) {
    this.activity = target;

    // Each findRequiredViewAsType throws when the id is missing or the view is of another class;
    // the quoted text only names the field in that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.tvCallPoliceLocation = Utils.findRequiredViewAsType(source, R.id.tvCallPoliceLocation, "field 'tvCallPoliceLocation'", TextView.class);
    View view;
    // ivRefresh is the only clickable view that is also stored in an activity field, so it is cast
    // after the plain lookup.
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    refreshView = view;
    // Each listener passes the view to CydeZaHelp.a and then to onViewClicked. Because all eight
    // listeners share that method, the handler receives the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvCarInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvCarInfoTitle, "field 'tvCarInfoTitle'", TextView.class);
    target.groupCarInfoNoData = Utils.findRequiredViewAsType(source, R.id.groupCarInfoNoData, "field 'groupCarInfoNoData'", Group.class);
    target.groupCarInfoHaveData = Utils.findRequiredViewAsType(source, R.id.groupCarInfoHaveData, "field 'groupCarInfoHaveData'", Group.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tvCarNum, "field 'tvCarNum'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'tvCarType'", TextView.class);
    target.tvCarTypeNameOrDriverName = Utils.findRequiredViewAsType(source, R.id.tvCarTypeNameOrDriverName, "field 'tvCarTypeNameOrDriverName'", TextView.class);
    target.tvDriverCompanyOrCarColor = Utils.findRequiredViewAsType(source, R.id.tvDriverCompanyOrCarColor, "field 'tvDriverCompanyOrCarColor'", TextView.class);
    target.tvAddPhone = Utils.findRequiredViewAsType(source, R.id.tvAddPhone, "field 'tvAddPhone'", TextView.class);
    target.tvContentSubtitleOne = Utils.findRequiredViewAsType(source, R.id.tvContentSubtitleOne, "field 'tvContentSubtitleOne'", TextView.class);
    // Unlike its neighbours, this field is bound with findRequiredView, so only the view's
    // presence is checked, not its class.
    target.tvContentSubtitleThree = Utils.findRequiredView(source, R.id.tvContentSubtitleThree, "field 'tvContentSubtitleThree'");
    target.groupCarpoolAndTaxi = Utils.findRequiredViewAsType(source, R.id.groupCarpoolAndTaxi, "field 'groupCarpoolAndTaxi'", Group.class);
    target.groupUni = Utils.findRequiredViewAsType(source, R.id.groupUni, "field 'groupUni'", Group.class);
    // From here on the views only get a listener; the description names just the method, for the
    // error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.viewCallDida, "method 'onViewClicked'");
    callDidaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewSmsSos, "method 'onViewClicked'");
    smsSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCallSos, "method 'onViewClicked'");
    callSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTopBack, "method 'onViewClicked'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // clSMSForUni and tvCallSosForUni are bound like the other call and SMS views and must also
    // exist in the layout, or construction throws.
    view = Utils.findRequiredView(source, R.id.clSMSForUni, "method 'onViewClicked'");
    smsForUniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCallSosForUni, "method 'onViewClicked'");
    callSosForUniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallPoliceActivity target = activity;
    // Reading activity into a local and nulling it first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulls each view field set by the constructor, so the activity holds no views after
    // unbinding.
    target.rootView = null;
    target.tvCallPoliceLocation = null;
    target.ivRefresh = null;
    target.tvCarInfoTitle = null;
    target.groupCarInfoNoData = null;
    target.groupCarInfoHaveData = null;
    target.tvCarNum = null;
    target.tvCarType = null;
    target.tvCarTypeNameOrDriverName = null;
    target.tvDriverCompanyOrCarColor = null;
    target.tvAddPhone = null;
    target.tvContentSubtitleOne = null;
    target.tvContentSubtitleThree = null;
    target.groupCarpoolAndTaxi = null;
    target.groupUni = null;

    // Listeners are detached before each reference is dropped, which releases the anonymous
    // listeners that capture the activity through target.
    refreshView.setOnClickListener(null);
    refreshView = null;
    callDidaView.setOnClickListener(null);
    callDidaView = null;
    smsSosView.setOnClickListener(null);
    smsSosView = null;
    callSosView.setOnClickListener(null);
    callSosView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    backView.setOnClickListener(null);
    backView = null;
    smsForUniView.setOnClickListener(null);
    smsForUniView = null;
    callSosForUniView.setOnClickListener(null);
    callSosForUniView = null;
  }
}
