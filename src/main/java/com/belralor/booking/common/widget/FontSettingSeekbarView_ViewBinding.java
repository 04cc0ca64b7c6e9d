/*
 * Fills the six bound fields of a FontSettingSeekbarView from a source view and nulls them again
 * on unbind. Each lookup throws if its id is absent or has the wrong type, so the inflated layout
 * must contain all six ids with matching classes.
 */
package com.belralor.booking.common.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CornerTextView;

public class FontSettingSeekbarView_ViewBinding implements Unbinder {
  public FontSettingSeekbarView target;

  @UiThread
  public FontSettingSeekbarView_ViewBinding(FontSettingSeekbarView target) {
    this(target, target);
  }

  @UiThread
  public FontSettingSeekbarView_ViewBinding(FontSettingSeekbarView target, View source) {
    this.target = target;

    target.bgLine = Utils.findRequiredViewAsType(source, R.id.bg_line, "field 'bgLine'", CornerTextView.class);
    // verticalDelimiter2 is declared as a plain View, so it is looked up without a type check.
    target.verticalDelimiter2 = Utils.findRequiredView(source, R.id.vt_delimiter2, "field 'verticalDelimiter2'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.tv_label_normal = Utils.findRequiredViewAsType(source, R.id.tv_label_normal, "field 'tv_label_normal'", TextView.class);
    target.tv_label_big = Utils.findRequiredViewAsType(source, R.id.tv_label_big, "field 'tv_label_big'", TextView.class);
    target.tv_label_large = Utils.findRequiredViewAsType(source, R.id.tv_label_large, "field 'tv_label_large'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontSettingSeekbarView target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLine = null;
    target.verticalDelimiter2 = null;
    target.seekBar = null;
    target.tv_label_normal = null;
    target.tv_label_big = null;
    target.tv_label_large = null;
  }
}
