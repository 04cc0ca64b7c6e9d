/*
 * Connects TaskScheduleView's four @BindView fields to views in its inflated layout and releases
 * them on unbind. The one-argument constructor uses the view itself as the lookup root, which is
 * what ButterKnife.bind(view) in TaskScheduleView.init leads to. Each lookup is required, so a
 * missing id or a view of the wrong type fails during binding rather than later.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskScheduleView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TaskScheduleView target;

    @UiThread
    public TaskScheduleView_ViewBinding(TaskScheduleView target) {
        this(target, target);
    }

    @UiThread
    public TaskScheduleView_ViewBinding(TaskScheduleView target, View source) {
        this.target = target;

        target.tv_task1 = Utils.findRequiredViewAsType(source, R.id.tv_task1, "field 'tv_task1'", TextView.class);
        target.rv_task = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rv_task'", RecyclerView.class);
        // line_end is kept as a plain View, so no type check is made on it.
        target.line_end = Utils.findRequiredView(source, R.id.line_end, "field 'line_end'");
        target.tv_task_end = Utils.findRequiredViewAsType(source, R.id.tv_task_end, "field 'tv_task_end'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // When PatchProxy reports the call as handled, the method returns here and the fields stay
        // bound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35827, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TaskScheduleView target = this.target;
        // target is nulled on the first unbind, so unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_task1 = null;
        target.rv_task = null;
        target.line_end = null;
        target.tv_task_end = null;
    }
}
