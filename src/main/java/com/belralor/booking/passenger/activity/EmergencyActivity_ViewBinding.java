/*
 * Binds the emergency screen's views to fields of an EmergencyActivity and wires two click
 * handlers, in the Butter Knife pattern. The constructor looks up each required view by id under a
 * root view and stores it in the activity. The back button and the record toggle also get
 * debounced listeners that log the click through CydeZaHelper and then call onBackClick or
 * onViewClicked on the activity. unbind reverses all of this once: it nulls the activity's fields
 * and detaches both listeners. A second call throws.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.passenger.widget.MicDbView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class EmergencyActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EmergencyActivity target;
    /**
     * Kept here as well as in the activity so unbind can still remove the listener after the
     * activity's fields have been nulled.
     */
    public View ivEmergencyBackView;
    public View recordToggleView;

    @UiThread
    public EmergencyActivity_ViewBinding(EmergencyActivity target) {
        // The window's decor view is the search root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmergencyActivity_ViewBinding(final EmergencyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception if the id is absent or the view has
        // another type; the quoted text names the field in that error.
        target.mic_db_view = Utils.findRequiredViewAsType(source, R.id.mic_db_view, "field 'mic_db_view'", MicDbView.class);
        target.tv_emergency_record_time = Utils.findRequiredViewAsType(source, R.id.tv_emergency_record_time, "field 'tv_emergency_record_time'", TextView.class);
        target.ll_emergency_friend_container = Utils.findRequiredViewAsType(source, R.id.ll_emergency_friend_container, "field 'll_emergency_friend_container'", ViewGroup.class);
        // The view is fetched untyped first so the same instance can be cast into the field and
        // also receive the click listener.
        view = Utils.findRequiredView(source, R.id.iv_emergency_back, "field 'iv_emergency_back' and method 'onBackClick'");
        target.iv_emergency_back = Utils.castView(view, R.id.iv_emergency_back, "field 'iv_emergency_back'", ImageView.class);
        ivEmergencyBackView = view;
        // The debouncing base class ignores rapid repeat clicks, so a double tap does not call
        // onBackClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // A supported patch replaces the whole click handling, including tracking.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24731, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is recorded before the activity's handler runs.
                CydeZaHelper.trackClick(p0);
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.recordToggle, "field 'recordToggle' and method 'onViewClicked'");
        target.recordToggle = Utils.castView(view, R.id.recordToggle, "field 'recordToggle'", TextView.class);
        recordToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24732, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked();
            }
        });
        target.ivRecordStatus = Utils.findRequiredViewAsType(source, R.id.ivRecordStatus, "field 'ivRecordStatus'", ImageView.class);
        target.tvRecordStatus = Utils.findRequiredViewAsType(source, R.id.tvRecordStatus, "field 'tvRecordStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // As in the listeners, a supported patch skips the unbinding below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EmergencyActivity target = this.target;
        // target is nulled on the first call, so a repeated unbind ends here with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mic_db_view = null;
        target.tv_emergency_record_time = null;
        target.ll_emergency_friend_container = null;
        target.iv_emergency_back = null;
        target.recordToggle = null;
        target.ivRecordStatus = null;
        target.tvRecordStatus = null;

        // Detaching the listeners drops the anonymous classes that capture the activity as target.
        ivEmergencyBackView.setOnClickListener(null);
        ivEmergencyBackView = null;
        recordToggleView.setOnClickListener(null);
        recordToggleView = null;
    }
}
