/*
 * Binds the four annotated view fields of EmergencyContactPersonalActivity by id and clears them
 * in unbind. Unlike the other binders here, it installs no click listeners, because the activity
 * wires its clicks itself. Each binding can be cleared once; after that, unbind throws.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

public class EmergencyContactPersonalActivity_ViewBinding implements Unbinder {
  public EmergencyContactPersonalActivity target;

  @UiThread
  public EmergencyContactPersonalActivity_ViewBinding(EmergencyContactPersonalActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmergencyContactPersonalActivity_ViewBinding(EmergencyContactPersonalActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or has another
    // view type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.tv_contact_desc = Utils.findRequiredViewAsType(source, R.id.tv_contact_desc, "field 'tv_contact_desc'", TextView.class);
    target.tvAddContacts = Utils.findRequiredViewAsType(source, R.id.tvAddContacts, "field 'tvAddContacts'", TextView.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyContactPersonalActivity target = this.target;
    // A repeat unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tv_contact_desc = null;
    target.tvAddContacts = null;
    target.commonTopTitle = null;
  }
}
