/*
 * Binds the activity's views and click handlers from a root view and releases them again. The
 * constructor looks up each view by id and stores it on the activity. For the five clickable ids
 * it also keeps the view here and sets a debouncing listener that records the click and forwards
 * it to the activity's onClick. unbind reverses all of this: it clears the activity's fields and
 * the listeners, and it may run only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.LetterListView;

public class CarTypeNewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  public CarTypeNewActivity target;

  /**
   * These views are kept here so that unbind can remove their click listeners.
   */
  public View viewClickAreaOtherEdit;

  public View viewBtnOtherSubmit;

  public View viewIvOtherBack;

  public View viewIvEmptyBack;

  public View viewTvEmptyRetry;

  @UiThread
  public CarTypeNewActivity_ViewBinding(CarTypeNewActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarTypeNewActivity_ViewBinding(final CarTypeNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the type doesn't match, and names
    // the field in the message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.cl_main = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'cl_main'", ViewGroup.class);
    target.cl_other = Utils.findRequiredViewAsType(source, R.id.cl_other, "field 'cl_other'", ViewGroup.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", ViewGroup.class);
    target.edit_search_car_type = Utils.findRequiredViewAsType(source, R.id.edit_search_car_type, "field 'edit_search_car_type'", CleanEditText.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.rv_brand_list = Utils.findRequiredViewAsType(source, R.id.rv_brand_list, "field 'rv_brand_list'", RecyclerView.class);
    target.rv_search_list = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rv_search_list'", RecyclerView.class);
    target.lv_letter = Utils.findRequiredViewAsType(source, R.id.lv_letter, "field 'lv_letter'", LetterListView.class);
    target.edit_other_type = Utils.findRequiredViewAsType(source, R.id.edit_other_type, "field 'edit_other_type'", EditText.class);
    // This view is both an activity field and a click target, so it is stored in both places.
    View view = Utils.findRequiredView(source, R.id.click_area_other_edit, "field 'click_area_other_edit' and method 'onClick'");
    target.click_area_other_edit = view;
    viewClickAreaOtherEdit = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.tv_other_edit_hint = Utils.findRequiredViewAsType(source, R.id.tv_other_edit_hint, "field 'tv_other_edit_hint'", TextView.class);
    target.tv_input_limit_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_limit_hint, "field 'tv_input_limit_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_other_submit, "field 'btn_other_submit' and method 'onClick'");
    // castView checks the type after the untyped lookup, which kept the plain View for the
    // listener.
    target.btn_other_submit = Utils.castView(view, R.id.btn_other_submit, "field 'btn_other_submit'", TextView.class);
    viewBtnOtherSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    // Views bound only for clicks are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_other_back, "method 'onClick'");
    viewIvOtherBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_empty_back, "method 'onClick'");
    viewIvEmptyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_empty_retry, "method 'onClick'");
    viewTvEmptyRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarTypeNewActivity target = this.target;
    // A second call throws, so unbind must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.cl_main = null;
    target.cl_other = null;
    target.ll_empty = null;
    target.edit_search_car_type = null;
    target.divider = null;
    target.rv_brand_list = null;
    target.rv_search_list = null;
    target.lv_letter = null;
    target.edit_other_type = null;
    target.click_area_other_edit = null;
    target.tv_other_edit_hint = null;
    target.tv_input_limit_hint = null;
    target.btn_other_submit = null;
    target.bottomNavigationBar = null;

    // Listeners are cleared after the fields, using the views kept in this object.
    viewClickAreaOtherEdit.setOnClickListener(null);
    viewClickAreaOtherEdit = null;
    viewBtnOtherSubmit.setOnClickListener(null);
    viewBtnOtherSubmit = null;
    viewIvOtherBack.setOnClickListener(null);
    viewIvOtherBack = null;
    viewIvEmptyBack.setOnClickListener(null);
    viewIvEmptyBack = null;
    viewTvEmptyRetry.setOnClickListener(null);
    viewTvEmptyRetry = null;
  }
}
