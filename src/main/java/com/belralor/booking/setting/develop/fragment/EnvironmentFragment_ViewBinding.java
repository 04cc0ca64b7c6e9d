/*
 * Binds EnvironmentFragment's view fields and click handlers when ButterKnife.bind runs for it,
 * and clears them again in unbind. The constructor looks up each id in the inflated source view
 * and assigns the matching fragment field. For the four clickable views it installs a
 * DebouncingOnClickListener that passes the view to CydeZaHelp.a and then calls the fragment's
 * handler method. Those four views are kept in fields so unbind can detach their listeners. target
 * is non-null only while the binding is live.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class EnvironmentFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind then throws.
   */
  private EnvironmentFragment target;

  private View configView;

  private View updateXFlowView;

  private View resetXFlowView;

  private View refreshIpView;

  @UiThread
  public EnvironmentFragment_ViewBinding(final EnvironmentFragment target, View source) {
    this.target = target;

    // Reused as a temporary for each view that needs a listener as well as, or instead of, a
    // field.
    View view;
    target.tvCurrentEnv = Utils.findRequiredViewAsType(source, R.id.tv_current_env, "field 'tvCurrentEnv'", TextView.class);
    target.tvHttpIp = Utils.findRequiredViewAsType(source, R.id.tv_http_ip, "field 'tvHttpIp'", TextView.class);
    target.tvH5Ip = Utils.findRequiredViewAsType(source, R.id.tv_h5_ip, "field 'tvH5Ip'", TextView.class);
    target.tvRestIp = Utils.findRequiredViewAsType(source, R.id.tv_rest_ip, "field 'tvRestIp'", TextView.class);
    target.tvImIp = Utils.findRequiredViewAsType(source, R.id.tv_im_ip, "field 'tvImIp'", TextView.class);
    target.flowHeaderValue = Utils.findRequiredViewAsType(source, R.id.ed_x_flow_header, "field 'flowHeaderValue'", EditText.class);
    // tv_config is both a field and a click target, so it is found once as a plain View and then
    // cast; the error message names both uses.
    view = Utils.findRequiredView(source, R.id.tv_config, "field 'tvConfig' and method 'copyConfigToClipBoard'");
    target.tvConfig = Utils.castView(view, R.id.tv_config, "field 'tvConfig'", TextView.class);
    configView = view;
    // Butter Knife's debouncing listener ignores further clicks until its posted re-enable runs,
    // so a fast double tap calls copyConfigToClipBoard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler in this class first passes the clicked view to CydeZaHelp.a, then calls
        // the fragment method.
        CydeZaHelp.a(p0);
        target.copyConfigToClipBoard();
      }
    });
    target.tvHttpSign = Utils.findRequiredViewAsType(source, R.id.tv_http_sign, "field 'tvHttpSign'", TextView.class);
    target.tvUDID = Utils.findRequiredViewAsType(source, R.id.tv_udid, "field 'tvUDID'", TextView.class);
    target.tvImei = Utils.findRequiredViewAsType(source, R.id.tv_imei, "field 'tvImei'", TextView.class);
    target.tvImsi = Utils.findRequiredViewAsType(source, R.id.tv_imsi, "field 'tvImsi'", TextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvOsInfo = Utils.findRequiredViewAsType(source, R.id.tv_osInfo, "field 'tvOsInfo'", TextView.class);
    target.tvScreenInfo = Utils.findRequiredViewAsType(source, R.id.tv_screenInfo, "field 'tvScreenInfo'", TextView.class);
    target.tvAndroidId = Utils.findRequiredViewAsType(source, R.id.tv_androidId, "field 'tvAndroidId'", TextView.class);
    // The button ids below are not fields on the fragment; they are kept here only so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.bt_update_x_flow, "method 'updateXFlowIdentity'");
    updateXFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.updateXFlowIdentity();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reset_x_flow, "method 'resetXFlowIdentity'");
    resetXFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.resetXFlowIdentity();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_refresh_ip, "method 'onRefreshClick'");
    refreshIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onRefreshClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnvironmentFragment target = this.target;
    // Guards against a double unbind; the binding can't be reused after it is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentEnv = null;
    target.tvHttpIp = null;
    target.tvH5Ip = null;
    target.tvRestIp = null;
    target.tvImIp = null;
    target.flowHeaderValue = null;
    target.tvConfig = null;
    target.tvHttpSign = null;
    target.tvUDID = null;
    target.tvImei = null;
    target.tvImsi = null;
    target.tvModel = null;
    target.tvOsInfo = null;
    target.tvScreenInfo = null;
    target.tvAndroidId = null;

    // Removing the listeners drops the views' references to these anonymous listeners and, through
    // them, to the fragment.
    configView.setOnClickListener(null);
    configView = null;
    updateXFlowView.setOnClickListener(null);
    updateXFlowView = null;
    resetXFlowView.setOnClickListener(null);
    resetXFlowView = null;
    refreshIpView.setOnClickListener(null);
    refreshIpView = null;
  }
}
