/*
 * Fills the night dialog's title and subtitle fields and wires its confirm button to onClicked
 * through a debouncing listener. unbind reverses all of this so the dialog keeps no references to
 * the views. It must be called once only.
 */
package com.belralor.booking.record.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class OpenRecordingRemindNightDialog_ViewBinding implements Unbinder {
  private OpenRecordingRemindNightDialog target;

  private View btConfirmView;

  @UiThread
  public OpenRecordingRemindNightDialog_ViewBinding(final OpenRecordingRemindNightDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if tvTitle is missing or is not a TextView. The same check applies to tvSubTitle on
    // the next line.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btConfirm, "method 'onClicked'");
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {CydeZaHelp.a(p0);
        target.onClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is held in a local so its fields can still be cleared after this.target is
    // nulled.
    OpenRecordingRemindNightDialog target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the dialog that touches these fields will find them null.
    target.tvTitle = null;
    target.tvSubTitle = null;

    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
