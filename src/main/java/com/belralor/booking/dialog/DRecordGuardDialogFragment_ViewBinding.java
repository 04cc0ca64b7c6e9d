/*
 * Connects the record guard dialog's four view fields and sends clicks from the toggle, the
 * confirm view and the details view to its onViewClicked. Each of the six lookups throws if its id
 * is missing from the given root, so every id must exist in the layout. The three clickable views
 * are kept here only so unbind can remove their listeners. unbind works once and throws on a
 * second call.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public final class DRecordGuardDialogFragment_ViewBinding implements Unbinder {
  public DRecordGuardDialogFragment target;

  public View voiceButtonView;

  public View okView;

  public View lookDetailView;

  @UiThread
  public DRecordGuardDialogFragment_ViewBinding(final DRecordGuardDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.groupRecord = Utils.findRequiredViewAsType(source, R.id.groupRecord, "field 'groupRecord'", Group.class);
    target.tvSubVoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_voice_title, "field 'tvSubVoiceTitle'", TextView.class);
    // The toggle is both a field and a click source, so one lookup feeds both the cast field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.tb_voice_button, "field 'tbVoiceButton' and method 'onViewClicked'");
    target.tbVoiceButton = Utils.castView(view, R.id.tb_voice_button, "field 'tbVoiceButton'", ToggleButton.class);
    voiceButtonView = view;
    // After one click, further clicks on any debounced view are dropped until the posted re-enable
    // runs. onViewClicked tells the three views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOk, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLookDetail, "method 'onViewClicked'");
    lookDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DRecordGuardDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at once instead of touching views that were
    // already released.
    this.target = null;

    target.tvSubTitle = null;
    target.groupRecord = null;
    target.tvSubVoiceTitle = null;
    target.tbVoiceButton = null;

    voiceButtonView.setOnClickListener(null);
    voiceButtonView = null;
    okView.setOnClickListener(null);
    okView = null;
    lookDetailView.setOnClickListener(null);
    lookDetailView = null;
  }
}
