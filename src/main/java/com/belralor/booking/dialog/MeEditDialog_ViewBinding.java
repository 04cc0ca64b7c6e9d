/*
 * Connects MeEditDialog to its inflated layout. The constructor looks up each view by id in
 * source, casts it into the dialog's package-private fields, and gives the close icon and the
 * three buttons a debouncing click listener that forwards to onViewClicked. The clickable views
 * are also kept here so unbind can detach their listeners after clearing the dialog's fields.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class MeEditDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MeEditDialog target;

  /**
   * These references are kept apart from the dialog's fields, so the listeners can still be
   * removed after unbind has cleared those fields.
   */
  private View icCloseView;

  private View btDoneView;

  private View btLeftView;

  private View btRightView;

  @UiThread
  public MeEditDialog_ViewBinding(final MeEditDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing, so
    // every bound id must exist in the layout, whichever button mode is used.
    view = Utils.findRequiredView(source, R.id.icClose, "field 'icClose' and method 'onViewClicked'");
    target.icClose = Utils.castView(view, R.id.icClose, "field 'icClose'", ImageView.class);
    icCloseView = view;
    // DebouncingOnClickListener drops rapid repeated taps. CydeZaHelp.a is called before the
    // dialog's own handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only looked up and cast; no reference to them is kept here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btDone, "field 'btDone' and method 'onViewClicked'");
    target.btDone = Utils.castView(view, R.id.btDone, "field 'btDone'", Button.class);
    btDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onViewClicked(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tvMaxCount = Utils.findRequiredViewAsType(source, R.id.tvMaxCount, "field 'tvMaxCount'", TextView.class);
    target.llTwoButton = Utils.findRequiredViewAsType(source, R.id.ll_two_button, "field 'llTwoButton'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_done_left, "field 'btLeft' and method 'onViewClicked'");
    target.btLeft = Utils.castView(view, R.id.bt_done_left, "field 'btLeft'", Button.class);
    btLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_done_right, "field 'btRight' and method 'onViewClicked'");
    target.btRight = Utils.castView(view, R.id.bt_done_right, "field 'btRight'", Button.class);
    btRightView = view;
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
    MeEditDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icClose = null;
    target.tvTitle = null;
    target.etInput = null;
    target.btDone = null;
    target.tvCount = null;
    target.tvMaxCount = null;
    target.llTwoButton = null;
    target.btLeft = null;
    target.btRight = null;

    // Detaching the listeners drops their references to the dialog.
    icCloseView.setOnClickListener(null);
    icCloseView = null;
    btDoneView.setOnClickListener(null);
    btDoneView = null;
    btLeftView.setOnClickListener(null);
    btLeftView = null;
    btRightView.setOnClickListener(null);
    btRightView = null;
  }
}
