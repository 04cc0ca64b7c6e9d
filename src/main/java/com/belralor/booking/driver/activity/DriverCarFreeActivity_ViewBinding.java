/*
 * Binds the views of a DriverCarFreeActivity layout to the activity's fields and routes clicks on
 * five of them to its single onClick method, then undoes that in unbind. The constructor looks up
 * each view by id through Utils, which fails if a required view is missing or has the wrong type.
 * It keeps each clickable view in its own field so that its listener can be removed later. Each
 * click passes through a DebouncingOnClickListener, calls CydeZaHelp.a with the view, and then
 * calls target.onClick. unbind may run only once, because a second call throws.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class DriverCarFreeActivity_ViewBinding implements Unbinder {
  public DriverCarFreeActivity target;

  /**
   * The clickable views are held here as well as in the target so that unbind can clear their
   * listeners; the back view has no target field, so this field is its only handle.
   */
  public View viewRbFree;

  public View viewRbDiscount;

  public View viewRbOther;

  public View viewBtConfirm;

  public View viewIvBack;

  @UiThread
  public DriverCarFreeActivity_ViewBinding(DriverCarFreeActivity target) {
    // Uses the window's decor view as the root, so each id is searched for across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverCarFreeActivity_ViewBinding(final DriverCarFreeActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title_desc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tv_title_desc'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports every use of
    // this id.
    view = Utils.findRequiredView(source, R.id.rb_free, "field 'rb_free' and method 'onClick'");
    target.rb_free = Utils.castView(view, R.id.rb_free, "field 'rb_free'", RadioButton.class);
    viewRbFree = view;
    // The debouncing listener filters repeated clicks before doClick runs; CydeZaHelp.a is called
    // before the activity's handler on every click that gets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_discount, "field 'rb_discount' and method 'onClick'");
    target.rb_discount = Utils.castView(view, R.id.rb_discount, "field 'rb_discount'", RadioButton.class);
    viewRbDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_other, "field 'rb_other' and method 'onClick'");
    target.rb_other = Utils.castView(view, R.id.rb_other, "field 'rb_other'", RadioButton.class);
    viewRbOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.ll_input_number = Utils.findRequiredViewAsType(source, R.id.ll_input_number, "field 'll_input_number'", RelativeLayout.class);
    target.et_input_number = Utils.findRequiredViewAsType(source, R.id.et_input_number, "field 'et_input_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'onClick'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.rg_free_info = Utils.findRequiredViewAsType(source, R.id.rg_free_info, "field 'rg_free_info'", RadioGroup.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.nsv_root = Utils.findRequiredViewAsType(source, R.id.nsv_root, "field 'nsv_root'", NestedScrollView.class);
    target.view_focus_live = Utils.findRequiredView(source, R.id.view_focus_live, "field 'view_focus_live'");
    target.tv_input_number_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_number_hint, "field 'tv_input_number_hint'", TextView.class);
    // Only a click listener is bound for ivBack, and the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    viewIvBack = view;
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
    // Copies target to a local and nulls the field first, so a second call finds null and throws
    // instead of clearing twice.
    DriverCarFreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_desc = null;
    target.rb_free = null;
    target.rb_discount = null;
    target.rb_other = null;
    target.ll_input_number = null;
    target.et_input_number = null;
    target.bt_confirm = null;
    target.rg_free_info = null;
    target.root_view = null;
    target.nsv_root = null;
    target.view_focus_live = null;
    target.tv_input_number_hint = null;

    // Removing the listeners drops the anonymous classes' references to the activity; the view
    // fields are then nulled so this object holds no views afterwards.
    viewRbFree.setOnClickListener(null);
    viewRbFree = null;
    viewRbDiscount.setOnClickListener(null);
    viewRbDiscount = null;
    viewRbOther.setOnClickListener(null);
    viewRbOther = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
