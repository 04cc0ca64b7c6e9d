/*
 * Binds nine views from the layout of HomeDriverStatusItem to that class's fields by id, and sets
 * them back to null on unbind. Two are taken as plain Views, one as a ViewGroup and six as
 * TextViews. Each lookup fails at once if its id is missing or the view has the wrong type. The
 * one-argument constructor searches the target itself. unbind throws when it is called a second
 * time.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 司机首页状态
 */
public final class HomeDriverStatusItem_ViewBinding implements Unbinder {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Non-null from construction until unbind, which sets it to null to mark the bindings as
   * cleared.
   */
  public HomeDriverStatusItem target;

  @UiThread
  public HomeDriverStatusItem_ViewBinding(HomeDriverStatusItem target) {
    this(target, target);
  }

  @UiThread
  public HomeDriverStatusItem_ViewBinding(HomeDriverStatusItem target, View source) {
    this.target = target;

    // vShade and viewLine are taken as plain Views, so only their presence is checked, not a
    // narrower type.
    target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
    // Checked against ViewGroup, so any container type in the layout is accepted for this id.
    target.clVerifyStatusParent = Utils.findRequiredViewAsType(source, R.id.clVerifyStatusParent, "field 'clVerifyStatusParent'", ViewGroup.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tvStatusTitle, "field 'tvStatusTitle'", TextView.class);
    target.tvStatusSubtitle = Utils.findRequiredViewAsType(source, R.id.tvStatusSubtitle, "field 'tvStatusSubtitle'", TextView.class);
    target.tvStatusCount = Utils.findRequiredViewAsType(source, R.id.tvStatusCount, "field 'tvStatusCount'", TextView.class);
    target.tvStatusCarCount = Utils.findRequiredViewAsType(source, R.id.tvStatusCarCount, "field 'tvStatusCarCount'", TextView.class);
    target.tvCarServiceEntrance = Utils.findRequiredViewAsType(source, R.id.tvCarServiceEntrance, "field 'tvCarServiceEntrance'", TextView.class);
    target.tvStatusGoVerifyFirst = Utils.findRequiredViewAsType(source, R.id.tvStatusGoVerifyFirst, "field 'tvStatusGoVerifyFirst'", TextView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16259, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    HomeDriverStatusItem target = this.target;
    // A second call finds the target already null and throws, instead of silently setting the
    // fields to null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set back to null here, so the widget no longer refers
    // to the views in its layout.
    target.vShade = null;
    target.clVerifyStatusParent = null;
    target.viewLine = null;
    target.tvStatusTitle = null;
    target.tvStatusSubtitle = null;
    target.tvStatusCount = null;
    target.tvStatusCarCount = null;
    target.tvCarServiceEntrance = null;
    target.tvStatusGoVerifyFirst = null;
  }
}
