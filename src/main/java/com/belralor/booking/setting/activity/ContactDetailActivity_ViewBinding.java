/*
 * Connects ContactDetailActivity's annotated fields to the views in its layout and wires the
 * delete button to onDeleteClick. The two-argument constructor looks up each required view by id
 * and type and keeps the delete view. unbind later uses that view to detach its listener, clears
 * the activity's view fields and may run only once.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class ContactDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public ContactDetailActivity target;

    /**
     * Kept so unbind can remove the click listener it installs.
     */
    public View deleteContactView;

    @UiThread
    public ContactDetailActivity_ViewBinding(ContactDetailActivity target) {
        // Searches the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactDetailActivity_ViewBinding(final ContactDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // message names the field.
        target.tv_contact_desc = Utils.findRequiredViewAsType(source, R.id.tv_contact_desc, "field 'tv_contact_desc'", TextView.class);
        target.et_contact_detail_desc = Utils.findRequiredViewAsType(source, R.id.et_contact_detail_desc, "field 'et_contact_detail_desc'", EditText.class);
        target.et_contact_detail_number = Utils.findRequiredViewAsType(source, R.id.et_contact_detail_number, "field 'et_contact_detail_number'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_delete_contact, "field 'tv_delete_contact' and method 'onDeleteClick'");
        target.tv_delete_contact = Utils.castView(view, R.id.tv_delete_contact, "field 'tv_delete_contact'", TextView.class);
        deleteContactView = view;
        // The debouncing listener drops rapid repeat taps, and the click is tracked before the
        // delete dialog opens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onDeleteClick();
            }
        });
        target.tv_contact_detail_title = Utils.findRequiredViewAsType(source, R.id.tv_contact_detail_title, "field 'tv_contact_detail_title'", TextView.class);
        target.rl_parent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactDetailActivity target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_contact_desc = null;
        target.et_contact_detail_desc = null;
        target.et_contact_detail_number = null;
        target.tv_delete_contact = null;
        target.tv_contact_detail_title = null;
        target.rl_parent = null;
        target.bottomNavigationBar = null;

        // Removing the listener drops its reference to the activity.
        deleteContactView.setOnClickListener(null);
        deleteContactView = null;
    }
}
