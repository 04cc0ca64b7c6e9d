/*
 * Generated binder that stores the message view and the two button views of RecordCloseDialog into
 * its fields; it adds no click listeners, because the dialog wires those itself in setupViews.
 * unbind nulls the three fields and throws if it is called twice.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class RecordCloseDialog_ViewBinding implements Unbinder {

  public RecordCloseDialog target;

  @UiThread
  public RecordCloseDialog_ViewBinding(RecordCloseDialog target, View source) {
    this.target = target;

    target.tvMsg1 = Utils.findRequiredViewAsType(source, R.id.tvMsg1, "field 'tvMsg1'", TextView.class);
    // The layout id is spelled btCancle, while the field is btCancel, so a lookup by the field
    // name's spelling would not match.
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.btCancle, "field 'btCancel'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordCloseDialog target = this.target;
    // A second call finds target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg1 = null;
    target.btCancel = null;
    target.btConfirm = null;
  }
}
