/*
 * Callback for a click on an adapter item, given the raw-typed adapter, the view and the position.
 */
package app.listener2;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position);
}
