/*
 * Binds the views of a UserMedalMainActivity layout to that activity's fields, and routes clicks
 * on four of those views to its onViewClicked method. The constructor looks up every id under one
 * root view and stores the results on the activity. It also keeps the four clickable views in its
 * own fields. unbind reverses this by nulling the activity's fields and detaching the four
 * listeners. It must run at most once after construction; a second call throws.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

/**
 * Holds the bound activity until unbind clears it; a null target marks the binding as already
 * released.
 */
public class UserMedalMainActivity_ViewBinding implements Unbinder {public UserMedalMainActivity target;

  /**
   * These four fields exist only so unbind can reach the clickable views and remove their
   * listeners after the activity's fields are nulled.
   */
  public View backView;
  public View showMedalView;
  public View layoutTab1View;
  public View layoutTab2View;

  @UiThread
  public UserMedalMainActivity_ViewBinding(UserMedalMainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMedalMainActivity_ViewBinding(final UserMedalMainActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has the wrong type; the quoted text
    // names the field in that error.
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = view;
    backView = view;
    // The debouncing base class ignores further clicks until it re-enables itself, so a fast
    // double tap produces one doClick, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        // If a patch is installed and reports this call as handled, the normal body is skipped
        // entirely; each listener passes its own number to the proxy.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20398, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        // Tracking runs before the activity callback, so a click is recorded even if onViewClicked
        // throws. All four listeners call the same method, which has to tell them apart by the
        // view's id.
        CydeZaHelper.trackClick(v);
        target.onViewClicked(v);
      }
    });
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'tvSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_show_medal, "field 'btnShowMedal' and method 'onViewClicked'");
    // The generic lookup returns a plain View, and castView narrows it to TextView, with the same
    // kind of failure on a type mismatch.
    target.btnShowMedal = Utils.castView(view, R.id.btn_show_medal, "field 'btnShowMedal'", TextView.class);
    showMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20399, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(v);
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tab_1, "field 'layoutTab1' and method 'onViewClicked'");
    target.layoutTab1 = Utils.castView(view, R.id.layout_tab_1, "field 'layoutTab1'", ViewGroup.class);
    layoutTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20400, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(v);
        target.onViewClicked(v);
      }
    });
    target.tvTabTitle1 = Utils.findRequiredViewAsType(source, R.id.tab_title_1, "field 'tvTabTitle1'", TextView.class);
    target.tvTabCount1 = Utils.findRequiredViewAsType(source, R.id.tab_count_1, "field 'tvTabCount1'", TextView.class);
    // The underline is bound as a plain View with no cast, so any view type in the layout is
    // accepted.
    target.tvTabBottomLine1 = Utils.findRequiredView(source, R.id.tab_bottom_line_1, "field 'tvTabBottomLine1'");
    view = Utils.findRequiredView(source, R.id.layout_tab_2, "field 'layoutTab2' and method 'onViewClicked'");
    target.layoutTab2 = Utils.castView(view, R.id.layout_tab_2, "field 'layoutTab2'", ViewGroup.class);
    layoutTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20401, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(v);
        target.onViewClicked(v);
      }
    });
    target.tvTabTitle2 = Utils.findRequiredViewAsType(source, R.id.tab_title_2, "field 'tvTabTitle2'", TextView.class);
    target.tvTabCount2 = Utils.findRequiredViewAsType(source, R.id.tab_count_2, "field 'tvTabCount2'", TextView.class);
    target.tvTabBottomLine2 = Utils.findRequiredView(source, R.id.tab_bottom_line_2, "field 'tvTabBottomLine2'");
    target.rvListSuccess = Utils.findRequiredViewAsType(source, R.id.rv_list_medal_success, "field 'rvListSuccess'", RecyclerView.class);
    target.rvListHonour = Utils.findRequiredViewAsType(source, R.id.rv_list_medal_honour, "field 'rvListHonour'", RecyclerView.class);
    target.vShadowSuccess = Utils.findRequiredView(source, R.id.v_shadow_medal_success, "field 'vShadowSuccess'");
    target.vShadowHonour = Utils.findRequiredView(source, R.id.v_shadow_medal_honour, "field 'vShadowHonour'");
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  /**
   * A single static hook shared by every instance of this binding; when it is null, the proxy
   * check in unbind is passed through.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20397, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    UserMedalMainActivity target = this.target;
    // Reading and then clearing target makes unbind single-use: for example, a first call succeeds
    // and a second call hits this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_container = null;
    target.ivBack = null;
    target.tvSubTitle = null;
    target.btnShowMedal = null;
    target.layoutTab1 = null;
    target.tvTabTitle1 = null;
    target.tvTabCount1 = null;
    target.tvTabBottomLine1 = null;
    target.layoutTab2 = null;
    target.tvTabTitle2 = null;
    target.tvTabCount2 = null;
    target.tvTabBottomLine2 = null;
    target.rvListSuccess = null;
    target.rvListHonour = null;
    target.vShadowSuccess = null;
    target.vShadowHonour = null;
    target.llEmpty = null;
    target.ll_tab = null;
    target.bottomNavigationBar = null;

    // The listeners capture the activity, so detaching them lets the views stop referencing it.
    // Each saved view is then nulled so this binding drops them as well.
    backView.setOnClickListener(null);
    backView = null;
    showMedalView.setOnClickListener(null);
    showMedalView = null;
    layoutTab1View.setOnClickListener(null);
    layoutTab1View = null;
    layoutTab2View.setOnClickListener(null);
    layoutTab2View = null;
  }
}
