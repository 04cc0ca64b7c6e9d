/*
 * Binds the views of a DriverKongKimAdItem to its fields through ButterKnife and clears them
 * again. The two-argument constructor looks up each required view in the source view by id, cast
 * to the field's type. unbind nulls the same fields and drops the target, so a binding can be
 * released only once.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverKongKimAdItem_ViewBinding implements Unbinder {
  public DriverKongKimAdItem target;

  @UiThread
  public DriverKongKimAdItem_ViewBinding(DriverKongKimAdItem target) {
    // Uses the target itself as the view to search, so the item must already hold its inflated
    // children.
    this(target, target);
  }

  @UiThread
  public DriverKongKimAdItem_ViewBinding(DriverKongKimAdItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that failure.
    target.glCarService = Utils.findRequiredViewAsType(source, R.id.gl_car_service, "field 'glCarService'", GridLayout.class);
    target.ll_weather_info = Utils.findRequiredViewAsType(source, R.id.ll_weather_info, "field 'll_weather_info'", LinearLayout.class);
    target.tv_temperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tv_temperature'", TextView.class);
    target.iv_temperature = Utils.findRequiredViewAsType(source, R.id.iv_temperature, "field 'iv_temperature'", ImageView.class);
    target.tv_weather_text = Utils.findRequiredViewAsType(source, R.id.tv_weather_text, "field 'tv_weather_text'", TextView.class);
    target.tv_air_quality = Utils.findRequiredViewAsType(source, R.id.tv_air_quality, "field 'tv_air_quality'", TextView.class);
    target.tv_air_desc = Utils.findRequiredViewAsType(source, R.id.tv_air_desc, "field 'tv_air_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverKongKimAdItem target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.glCarService = null;
    target.ll_weather_info = null;
    target.tv_temperature = null;
    target.iv_temperature = null;
    target.tv_weather_text = null;
    target.tv_air_quality = null;
    target.tv_air_desc = null;
  }
}
