/*
 * Binds ItemViewHolder's tv_task to the TextView with id tv_task inside the item view when
 * ButterKnife binds the holder, and clears it again on unbind. findRequiredViewAsType fails during
 * binding if that id is missing or is not a TextView.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskScheduleView$TaskAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TaskScheduleView.TaskAdapter.ItemViewHolder target;

    @UiThread
    public TaskScheduleView$TaskAdapter$ItemViewHolder_ViewBinding(TaskScheduleView.TaskAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.tv_task = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tv_task'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // When PatchProxy reports the call as handled, the method returns here and none of the
        // unbinding below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TaskScheduleView.TaskAdapter.ItemViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_task = null;
    }
}
