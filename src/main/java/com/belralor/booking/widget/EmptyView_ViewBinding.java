/*
 * Fills in and clears EmptyView's three bound child views for ButterKnife. Each lookup throws if
 * its id is missing, and unbind nulls the fields and may run only once.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class EmptyView_ViewBinding implements Unbinder {
      public EmptyView target;

      @UiThread
      public EmptyView_ViewBinding(EmptyView target) {
            // The view is both the object whose fields are set and the root searched for ids,
            // which is what ButterKnife.bind(this) in EmptyView.init needs.
            this(target, target);
      }

      @UiThread
      public EmptyView_ViewBinding(EmptyView target, View source) {
            this.target = target;

            target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_empty_parent, "field 'rootView'", LinearLayout.class);
            target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
            target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
            EmptyView source= target;
            // target is null only after an earlier unbind, so a repeat call fails.
            if (source == null) {
                  throw new IllegalStateException("Bindings already cleared.");
            }
            target=null;

            source.rootView =null;
            source.iv_empty =null;
            source.tv_empty_msg =null;
      }
}
