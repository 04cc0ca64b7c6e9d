/*
 * Looks up the delete row in the dialog's view and assigns it to the dialog's llDelete field, then
 * clears that field on unbind.
 */
package com.belralor.booking.common.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DeleteHistoryDialog_ViewBinding implements Unbinder {
    private DeleteHistoryDialog target;

    @UiThread
    public DeleteHistoryDialog_ViewBinding(DeleteHistoryDialog target, View source) {
        this.target = target;

        // Throws if the layout has no ll_delete that is a LinearLayout, and the message names the
        // field.
        target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteHistoryDialog target = this.target;
        // Because target is nulled first, a second unbind fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llDelete = null;
    }
}
