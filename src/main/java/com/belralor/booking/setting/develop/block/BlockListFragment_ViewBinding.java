/*
 * Binds BlockListFragment's list and detail text fields to the views in source that have the
 * matching ids. Each lookup throws if the view is missing or has the wrong type. unbind nulls
 * those fields and can run only once.
 */
package com.belralor.booking.setting.develop.block;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class BlockListFragment_ViewBinding implements Unbinder {
  public BlockListFragment target;

  @UiThread
  public BlockListFragment_ViewBinding(BlockListFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception that names the field, instead of leaving it null.
    target.mBlockList = Utils.findRequiredViewAsType(source, R.id.block_list, "field 'mBlockList'", RecyclerView.class);
    target.mLogDetail = Utils.findRequiredViewAsType(source, R.id.tx_block_detail, "field 'mLogDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockListFragment target = this.target;
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlockList = null;
    target.mLogDetail = null;
  }
}
