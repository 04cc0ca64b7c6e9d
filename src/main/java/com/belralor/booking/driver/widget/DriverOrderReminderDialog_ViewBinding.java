/*
 * Connects the dialog's eight bound view fields to views found in the inflated layout, then clears
 * them again on unbind. The constructor runs when ButterKnife.bind is called in onCreateView, and
 * that call is why the fields are set before the click listeners are attached.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverOrderReminderDialog_ViewBinding implements Unbinder {
	public DriverOrderReminderDialog target;

	@UiThread
	public DriverOrderReminderDialog_ViewBinding(DriverOrderReminderDialog target, View source) {
		// Kept so unbind knows which dialog to clear and can detect a repeated call.
		this.target = target;

		// findRequiredViewAsType throws an exception naming the field when an id is missing from
		// the layout or belongs to a view of another type.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.tvTitleFrequency = Utils.findRequiredViewAsType(source, R.id.tvTitleFrequency, "field 'tvTitleFrequency'", TextView.class);
		target.tvTitleFrequencyMore = Utils.findRequiredViewAsType(source, R.id.tvTitleFrequencyMore, "field 'tvTitleFrequencyMore'", TextView.class);
		target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
		target.barrier = Utils.findRequiredViewAsType(source, R.id.barrier, "field 'barrier'", Barrier.class);
		target.rvOrderReminder = Utils.findRequiredViewAsType(source, R.id.rvOrderReminder, "field 'rvOrderReminder'", RecyclerView.class);
		target.btOrderWait = Utils.findRequiredViewAsType(source, R.id.btOrderWait, "field 'btOrderWait'", TextView.class);
		target.btOrderReminder = Utils.findRequiredViewAsType(source, R.id.btOrderReminder, "field 'btOrderReminder'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// A supported PatchProxy result skips all clearing below.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9640, new Class[0], void.class).isSupported) {
			return;
		}
		DriverOrderReminderDialog target = this.target;
		// A second call throws, because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field stops the dialog from keeping references to views that have been
		// destroyed.
		target.tvTitle = null;
		target.tvTitleFrequency = null;
		target.tvTitleFrequencyMore = null;
		target.tvSubTitle = null;
		target.barrier = null;
		target.rvOrderReminder = null;
		target.btOrderWait = null;
		target.btOrderReminder = null;
	}
	public static ChangeQuickRedirect changeQuickRedirect;
}
