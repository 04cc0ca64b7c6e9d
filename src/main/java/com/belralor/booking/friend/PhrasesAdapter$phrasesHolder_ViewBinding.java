/*
 * Fills one phrase row holder's swipe container, phrase text and delete button from the row view,
 * and nulls them on unbind. Utils.findRequiredViewAsType throws when any of the three ids is
 * missing or has the wrong view type, so the row layout must contain all three with these types. A
 * second unbind finds target already null and throws IllegalStateException instead of clearing the
 * fields again.
 */
package com.belralor.booking.friend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhrasesAdapter$phrasesHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PhrasesAdapter.phrasesHolder target;

    @UiThread
    public PhrasesAdapter$phrasesHolder_ViewBinding(PhrasesAdapter.phrasesHolder target2, View source) {
        this.target = target2;
        target2.sidesDeleteLayout = (SidesDeleteLayout) Utils.findRequiredViewAsType(source, R.id.sidesDeleteLayout, "field 'sidesDeleteLayout'", SidesDeleteLayout.class);
        target2.tvPhrases = (TextView) Utils.findRequiredViewAsType(source, R.id.tvPhrases, "field 'tvPhrases'", TextView.class);
        target2.btDelete = (TextView) Utils.findRequiredViewAsType(source, R.id.btDelete, "field 'btDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PhrasesAdapter.phrasesHolder target2 = this.target;
        if (target2 != null) {
            this.target = null;
            target2.sidesDeleteLayout = null;
            target2.tvPhrases = null;
            target2.btDelete = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
