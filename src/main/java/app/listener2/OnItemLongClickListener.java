/*
 * Long-click callback for an adapter item, given the adapter, view and position, returning a
 * boolean.
 */
package app.listener2;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position);
}
