/*
 * Wires SecurityCenterActivity's views: it assigns fourteen view fields by id and attaches
 * debounced click listeners to four views. All four listeners forward to the activity's single
 * onClick method, passing the clicked view. Two of the clickable views, tvLocationLimitTips and
 * ivSecurityLine, are also stored in target fields; viewSecurityColumn and llServiceProtocol get
 * only a listener. This object remembers all four clickable views so unbind can detach their
 * listeners after nulling the target fields.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.SecurityCenterBanner;
import com.belralor.booking.widget.CommonTopTitleBar;

public class SecurityCenterActivity_ViewBinding implements Unbinder {
  public SecurityCenterActivity target;

  /**
   * Kept only for unbind: each of these four references lets the listener set in the constructor
   * be removed later, including for views the activity holds no field for.
   */
  public View locationLimitTipsView;

  public View ivSecurityLineView;

  public View viewSecurityColumnView;

  public View llServiceProtocolView;

  @UiThread
  public SecurityCenterActivity_ViewBinding(SecurityCenterActivity target) {
    // Looks views up from the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityCenterActivity_ViewBinding(final SecurityCenterActivity target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    target.tvSecurityCenterDesc = Utils.findRequiredViewAsType(source, R.id.tvSecurityCenterDesc, "field 'tvSecurityCenterDesc'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent, and the description string names both the field
    // and the onClick method so the error points at what needed the view.
    view = Utils.findRequiredView(source, R.id.tvLocationLimitTips, "field 'tvLocationLimitTips' and method 'onClick'");
    // castView checks that the found view is a TextView before it is stored.
    target.tvLocationLimitTips = Utils.castView(view, R.id.tvLocationLimitTips, "field 'tvLocationLimitTips'", TextView.class);
    locationLimitTipsView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a task it posts
    // to the main thread has run, so a fast double tap normally reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // CydeZaHelp.a runs before target.onClick on every click that gets through.
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.securityCenterBanner = Utils.findRequiredViewAsType(source, R.id.securityCenterBanner, "field 'securityCenterBanner'", SecurityCenterBanner.class);
    target.rvFixPosition = Utils.findRequiredViewAsType(source, R.id.rvFixPosition, "field 'rvFixPosition'", RecyclerView.class);
    target.rvSecurityCenter = Utils.findRequiredViewAsType(source, R.id.rvSecurityCenter, "field 'rvSecurityCenter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivSecurityLine, "field 'ivSecurityLine' and method 'onClick'");
    target.ivSecurityLine = Utils.castView(view, R.id.ivSecurityLine, "field 'ivSecurityLine'", ImageView.class);
    ivSecurityLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.icon_shield = Utils.findRequiredViewAsType(source, R.id.icon_shield, "field 'icon_shield'", ImageView.class);
    target.clBannerAndFixCenter = Utils.findRequiredViewAsType(source, R.id.clBannerAndFixCenter, "field 'clBannerAndFixCenter'", ConstraintLayout.class);
    target.ctToDo = Utils.findRequiredViewAsType(source, R.id.ct_to_do, "field 'ctToDo'", ConstraintLayout.class);
    target.tvToDoSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_to_do_sub_title, "field 'tvToDoSubTitle'", TextView.class);
    target.space_to_do = Utils.findRequiredViewAsType(source, R.id.space_to_do, "field 'space_to_do'", Space.class);
    target.svSecurityCenter = Utils.findRequiredViewAsType(source, R.id.svSecurityCenter, "field 'svSecurityCenter'", NestedScrollView.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    // This view and llServiceProtocol are bound only for their click and have no field on the
    // activity, so the only references to them are the fields of this binding.
    view = Utils.findRequiredView(source, R.id.viewSecurityColumn, "method 'onClick'");
    viewSecurityColumnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llServiceProtocol, "method 'onClick'");
    llServiceProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityCenterActivity target = this.target;
    // Nulling this.target before anything else makes a repeated unbind throw rather than run
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.tvSecurityCenterDesc = null;
    target.tvLocationLimitTips = null;
    target.securityCenterBanner = null;
    target.rvFixPosition = null;
    target.rvSecurityCenter = null;
    target.ivSecurityLine = null;
    target.icon_shield = null;
    target.clBannerAndFixCenter = null;
    target.ctToDo = null;
    target.tvToDoSubTitle = null;
    target.space_to_do = null;
    target.svSecurityCenter = null;
    target.commonTopTitle = null;

    // The listeners are removed because each anonymous listener holds the activity as target; the
    // remembered views are then cleared as well.
    locationLimitTipsView.setOnClickListener(null);
    locationLimitTipsView = null;
    ivSecurityLineView.setOnClickListener(null);
    ivSecurityLineView = null;
    viewSecurityColumnView.setOnClickListener(null);
    viewSecurityColumnView = null;
    llServiceProtocolView.setOnClickListener(null);
    llServiceProtocolView = null;
  }
}
