/*
 * Connects MyPhrasesActivity's toolBar and recyclerView fields to views found under a given root,
 * and clears them on unbind. Utils.findRequiredViewAsType throws when an id is missing or its view
 * has the wrong type, putting the quoted field description into the message, so both views must
 * exist before the activity uses them.
 */
package com.belralor.booking.friend;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonToolBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyPhrasesActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MyPhrasesActivity target;

    @UiThread
    public MyPhrasesActivity_ViewBinding(MyPhrasesActivity target2, View source) {
        this.target = target2;
        target2.toolBar = (CommonToolBar) Utils.findRequiredViewAsType(source, R.id.toolBar_my_phrases, "field 'toolBar'", CommonToolBar.class);
        target2.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @UiThread
    public MyPhrasesActivity_ViewBinding(MyPhrasesActivity target2) {
        // Uses the window's decor view as the root, so both ids must be present in the activity's
        // inflated content.
        this(target2, target2.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11650, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MyPhrasesActivity target2 = this.target;
        // Clearing target first means unbind works once; a second call finds target null and
        // throws IllegalStateException.
        if (target2 != null) {
            this.target = null;
            target2.toolBar = null;
            target2.recyclerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
