/*
 * Binds eight fields of DDSCTXConfigFragment to views under the given root: five Switch fields,
 * one TextView, one EditText and one Button. unbind sets all of them back to null.
 * ButterKnife.bind on the fragment creates this binder, and findRequiredViewAsType fails if an id
 * is missing or the view has another type.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DDSCTXConfigFragment_ViewBinding implements Unbinder {
  public DDSCTXConfigFragment target;

  @UiThread
  public DDSCTXConfigFragment_ViewBinding(DDSCTXConfigFragment target, View source) {
    this.target = target;

    // Field names and ids do not always match: sctx_mock_location binds to switchCompat,
    // use_tx_map to txSwitch, and switch_set_poi_cache_time to poiCacheSwitch. A layout change
    // must keep each pairing in sync.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sctx_mock_location, "field 'switchCompat'", Switch.class);
    target.carSwitch = Utils.findRequiredViewAsType(source, R.id.sctx_mock_car_icon, "field 'carSwitch'", Switch.class);
    target.sysMock = Utils.findRequiredViewAsType(source, R.id.sctx_use_sys_mock, "field 'sysMock'", Switch.class);
    target.currentConfig = Utils.findRequiredViewAsType(source, R.id.current_config, "field 'currentConfig'", TextView.class);
    target.txSwitch = Utils.findRequiredViewAsType(source, R.id.use_tx_map, "field 'txSwitch'", Switch.class);
    target.poiCacheSwitch = Utils.findRequiredViewAsType(source, R.id.switch_set_poi_cache_time, "field 'poiCacheSwitch'", Switch.class);
    target.et_mock_location_limit_speed = Utils.findRequiredViewAsType(source, R.id.et_mock_location_limit_speed, "field 'et_mock_location_limit_speed'", EditText.class);
    target.btn_save_limit_speed = Utils.findRequiredViewAsType(source, R.id.btn_save_limit_speed, "field 'btn_save_limit_speed'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DDSCTXConfigFragment target = this.target;
    // Clearing target before the fields means any later unbind throws at this check rather than
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchCompat = null;
    target.carSwitch = null;
    target.sysMock = null;
    target.currentConfig = null;
    target.txSwitch = null;
    target.poiCacheSwitch = null;
    target.et_mock_location_limit_speed = null;
    target.btn_save_limit_speed = null;
  }
}
