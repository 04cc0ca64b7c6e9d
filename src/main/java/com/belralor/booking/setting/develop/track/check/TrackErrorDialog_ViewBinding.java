/*
 * Butter Knife binding for TrackErrorDialog. The constructor fills the dialog's three TextView
 * fields from its view and routes long clicks on the OK view to the dialog's OnLongClick. unbind
 * undoes all of it.
 */
package com.belralor.booking.setting.develop.track.check;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TrackErrorDialog_ViewBinding implements Unbinder {

    public TrackErrorDialog target;

    public View longClickView;

    @UiThread
    public TrackErrorDialog_ViewBinding(final TrackErrorDialog trackErrorDialog, View view) {
        this.target = trackErrorDialog;
        trackErrorDialog.tvErrorTitle = Utils.findRequiredViewAsType(view, R.id.tvErrorTitle, "field 'tvErrorTitle'", TextView.class);
        trackErrorDialog.tvErrorDes = Utils.findRequiredViewAsType(view, R.id.tvErrorDes, "field 'tvErrorDes'", TextView.class);
        // The OK view is looked up once and kept in longClickView so that unbind can remove the
        // listener it is given here.
        View viewFindRequiredView = Utils.findRequiredView(view, R.id.tvErrorOK, "field 'tvErrorOK' and method 'OnLongClick'");
        trackErrorDialog.tvErrorOK = Utils.castView(viewFindRequiredView, R.id.tvErrorOK, "field 'tvErrorOK'", TextView.class);
        this.longClickView = viewFindRequiredView;
        viewFindRequiredView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view2) {
                // The dialog's return value tells Android whether the long click was consumed.
                return trackErrorDialog.OnLongClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrackErrorDialog trackErrorDialog = this.target;
        // unbind works only once; a second call throws because target is already null.
        if (trackErrorDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        trackErrorDialog.tvErrorTitle = null;
        trackErrorDialog.tvErrorDes = null;
        trackErrorDialog.tvErrorOK = null;
        // Removing the listener drops the view's reference to the anonymous class, which holds the
        // dialog.
        this.longClickView.setOnLongClickListener(null);
        this.longClickView = null;
    }
}
