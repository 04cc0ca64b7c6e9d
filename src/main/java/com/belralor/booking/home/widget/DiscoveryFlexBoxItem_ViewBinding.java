/*
 * Assigns DiscoveryFlexBoxItem's adIcon and adText from the views with matching ids, and nulls
 * them again in unbind; findRequiredViewAsType fails when an id is absent or has the wrong type.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DiscoveryFlexBoxItem_ViewBinding implements Unbinder {
  public DiscoveryFlexBoxItem target;

  @UiThread
  public DiscoveryFlexBoxItem_ViewBinding(DiscoveryFlexBoxItem target) {
    // With one argument, the item itself is the root searched for the views.
    this(target, target);
  }

  @UiThread
  public DiscoveryFlexBoxItem_ViewBinding(DiscoveryFlexBoxItem target, View source) {
    this.target = target;

    target.adIcon = Utils.findRequiredViewAsType(source, R.id.adIcon, "field 'adIcon'", ImageView.class);
    target.adText = Utils.findRequiredViewAsType(source, R.id.adText, "field 'adText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFlexBoxItem target = this.target;
    // Unbinding works once; a second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adIcon = null;
    target.adText = null;
  }
}
