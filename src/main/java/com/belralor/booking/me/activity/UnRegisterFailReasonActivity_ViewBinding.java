/*
 * Binds three required views of an UnRegisterFailReasonActivity to its fields from a root view,
 * and clears them again on unbind; the one-argument constructor uses the activity window's decor
 * view as that root.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class UnRegisterFailReasonActivity_ViewBinding implements Unbinder {
  public UnRegisterFailReasonActivity target;

  @UiThread
  public UnRegisterFailReasonActivity_ViewBinding(UnRegisterFailReasonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnRegisterFailReasonActivity_ViewBinding(UnRegisterFailReasonActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, so the layout
    // must contain all three.
    target.titleDesc = Utils.findRequiredViewAsType(source, R.id.title_desc, "field 'titleDesc'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_reason_list, "field 'recyclerView'", RecyclerView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnRegisterFailReasonActivity target = this.target;
    // A second unbind fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleDesc = null;
    target.recyclerView = null;
    target.bottomNavigationBar = null;
  }
}
