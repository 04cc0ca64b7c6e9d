/*
 * Looks up the dialog's five views by id in the inflated layout and stores them in its fields;
 * each lookup fails if the view is absent or of the wrong type. unbind clears the same fields so
 * the dialog no longer holds the views.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SimpleBottomStyleDialog_ViewBinding implements Unbinder {
  public SimpleBottomStyleDialog target;

  @UiThread
  public SimpleBottomStyleDialog_ViewBinding(SimpleBottomStyleDialog target, View source) {
    this.target = target;

    target.ivDialogBg = Utils.findRequiredViewAsType(source, R.id.iv_multi_dialog_bg, "field 'ivDialogBg'", ImageView.class);
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_multi_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_multi_list, "field 'listView'", ListView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_dialog_left, "field 'btnLeft'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_dialog_right, "field 'btnRight'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first.
    SimpleBottomStyleDialog target = this.target;
    if (target == null) {
      // A second unbind throws, since the first one left target null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivDialogBg = null;
    target.tvDialogTitle = null;
    target.listView = null;
    target.btnLeft = null;
    target.btnRight = null;
  }
}
