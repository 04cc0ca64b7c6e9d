/*
 * Binds the views of the CommentAndTagActivity layout into the activity's fields and wires four
 * clickable views to its onClick, then undoes all of it in unbind. The constructor looks up each
 * id under a root view, casts the view to the declared type and stores it in the target. A missing
 * id or a wrong type fails inside Utils while the binder is being built. The four clickable views
 * are also kept in this binder's own fields, so unbind can remove their listeners after it clears
 * the target's fields. unbind works once, and a second call throws.
 */
package com.belralor.booking.comment.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.PercentCircleView;

public class CommentAndTagActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  public CommentAndTagActivity target;

  /**
   * Clickable views are stored here, not only in the target, so unbind can clear their listeners.
   * The network reload view has no target field at all.
   */
  public View tvPositiveTagCheckAll;

  public View tvNegativeTagCheckAll;

  public View tvNegativeTagCheckNoShow;

  public View tvNetworkReload;

  /**
   * The search root is the window's decor view, so the activity's content view must already be
   * set, or the required lookups fail.
   */
  @UiThread
  public CommentAndTagActivity_ViewBinding(CommentAndTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentAndTagActivity_ViewBinding(final CommentAndTagActivity target, View source) {
    this.target = target;

    target.iv_preloading = Utils.findRequiredViewAsType(source, R.id.iv_preloading, "field 'iv_preloading'", ImageView.class);
    target.ll_net_error = Utils.findRequiredViewAsType(source, R.id.ll_net_error, "field 'll_net_error'", LinearLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.ll_carpool_statistic = Utils.findRequiredViewAsType(source, R.id.ll_carpool_statistic, "field 'll_carpool_statistic'", LinearLayout.class);
    target.tv_positive_tag_desc = Utils.findRequiredViewAsType(source, R.id.tv_positive_tag_desc, "field 'tv_positive_tag_desc'", TextView.class);
    target.tv_positive_tag_list_empty_text = Utils.findRequiredViewAsType(source, R.id.tv_positive_tag_list_empty_text, "field 'tv_positive_tag_list_empty_text'", TextView.class);
    target.iv_positive_tag_list_empty = Utils.findRequiredViewAsType(source, R.id.iv_positive_tag_list_empty, "field 'iv_positive_tag_list_empty'", ImageView.class);
    target.rv_positive_tag_list = Utils.findRequiredViewAsType(source, R.id.rv_positive_tag_list, "field 'rv_positive_tag_list'", RecyclerView.class);
    // The description names both the field and onClick, so a failed lookup reports both bindings
    // that depend on this id.
    View view = Utils.findRequiredView(source, R.id.tv_positive_tag_check_all, "field 'tv_positive_tag_check_all' and method 'onClick'");
    target.tv_positive_tag_check_all = Utils.castView(view, R.id.tv_positive_tag_check_all, "field 'tv_positive_tag_check_all'", TextView.class);
    tvPositiveTagCheckAll = view;
    // DebouncingOnClickListener filters repeated clicks that come close together, so a quick
    // double tap reaches doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // CydeZaHelp.a receives the clicked view before the activity's handler runs. Each of the
        // four listeners uses this same two-step sequence.
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tv_negative_tag_desc = Utils.findRequiredViewAsType(source, R.id.tv_negative_tag_desc, "field 'tv_negative_tag_desc'", TextView.class);
    target.tv_negative_tag_list_empty_text = Utils.findRequiredViewAsType(source, R.id.tv_negative_tag_list_empty_text, "field 'tv_negative_tag_list_empty_text'", TextView.class);
    target.iv_negative_tag_list_empty = Utils.findRequiredViewAsType(source, R.id.iv_negative_tag_list_empty, "field 'iv_negative_tag_list_empty'", ImageView.class);
    target.rv_negative_tag_list = Utils.findRequiredViewAsType(source, R.id.rv_negative_tag_list, "field 'rv_negative_tag_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_negative_tag_check_all, "field 'tv_negative_tag_check_all' and method 'onClick'");
    target.tv_negative_tag_check_all = Utils.castView(view, R.id.tv_negative_tag_check_all, "field 'tv_negative_tag_check_all'", TextView.class);
    tvNegativeTagCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    // The no-show tag view goes through the same find, cast and listen steps as the two check-all
    // views.
    view = Utils.findRequiredView(source, R.id.tv_negative_tag_check_no_show, "field 'tv_negative_tag_check_no_show' and method 'onClick'");
    target.tv_negative_tag_check_no_show = Utils.castView(view, R.id.tv_negative_tag_check_no_show, "field 'tv_negative_tag_check_no_show'", TextView.class);
    tvNegativeTagCheckNoShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tv_carpool_frequency = Utils.findRequiredViewAsType(source, R.id.tv_carpool_frequency, "field 'tv_carpool_frequency'", TextView.class);
    target.tv_tag_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_tag_comment_num, "field 'tv_tag_comment_num'", TextView.class);
    target.fl_favorable_rate = Utils.findRequiredViewAsType(source, R.id.fl_favorable_rate, "field 'fl_favorable_rate'", FrameLayout.class);
    target.cv_favorable_rate = Utils.findRequiredViewAsType(source, R.id.cv_favorable_rate, "field 'cv_favorable_rate'", PercentCircleView.class);
    target.tv_favorable_rate = Utils.findRequiredViewAsType(source, R.id.tv_favorable_rate, "field 'tv_favorable_rate'", TextView.class);
    target.tv_empty_favorable_rate = Utils.findRequiredViewAsType(source, R.id.tv_empty_favorable_rate, "field 'tv_empty_favorable_rate'", TextView.class);
    target.tv_favorable_rate_percent = Utils.findRequiredViewAsType(source, R.id.tv_favorable_rate_percent, "field 'tv_favorable_rate_percent'", TextView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    // The reload view is bound only for its click, so there is no cast and no target field. Only
    // this binder holds a reference to it.
    view = Utils.findRequiredView(source, R.id.tv_network_reload, "method 'onClick'");
    tvNetworkReload = view;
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
    CommentAndTagActivity target = this.target;
    // Reading and clearing target before anything else makes a second unbind throw, instead of
    // nulling fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's view references once the binding ends.
    target.iv_preloading = null;
    target.ll_net_error = null;
    target.ll_content = null;
    target.ll_carpool_statistic = null;
    target.tv_positive_tag_desc = null;
    target.tv_positive_tag_list_empty_text = null;
    target.iv_positive_tag_list_empty = null;
    target.rv_positive_tag_list = null;
    target.tv_positive_tag_check_all = null;
    target.tv_negative_tag_desc = null;
    target.tv_negative_tag_list_empty_text = null;
    target.iv_negative_tag_list_empty = null;
    target.rv_negative_tag_list = null;
    target.tv_negative_tag_check_all = null;
    target.tv_negative_tag_check_no_show = null;
    target.tv_carpool_frequency = null;
    target.tv_tag_comment_num = null;
    target.fl_favorable_rate = null;
    target.cv_favorable_rate = null;
    target.tv_favorable_rate = null;
    target.tv_empty_favorable_rate = null;
    target.tv_favorable_rate_percent = null;
    target.bottomNavigationBar = null;

    // Listeners are removed from the stored views because each anonymous listener captures the
    // target activity.
    tvPositiveTagCheckAll.setOnClickListener(null);
    tvPositiveTagCheckAll = null;
    tvNegativeTagCheckAll.setOnClickListener(null);
    tvNegativeTagCheckAll = null;
    tvNegativeTagCheckNoShow.setOnClickListener(null);
    tvNegativeTagCheckNoShow = null;
    tvNetworkReload.setOnClickListener(null);
    tvNetworkReload = null;
  }
}
