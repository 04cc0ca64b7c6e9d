/*
 * Binds a DiDaMainActivity's drawer layout and splash-ad container to its fields, and later clears
 * them. The one-argument constructor searches the activity window's decor view, so the content
 * must already be set. The two-argument form takes any root view. unbind drops the target and
 * nulls both fields, and can succeed only once.
 */
package com.belralor.booking.newpassengerhome.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.home.widget.DiDaDrawerLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiDaMainActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DiDaMainActivity target;

    @UiThread
    public DiDaMainActivity_ViewBinding(DiDaMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiDaMainActivity_ViewBinding(DiDaMainActivity target, View source) {
        this.target = target;

        // The lookup also casts the view to the given class, and it fails if the view is absent or
        // of another type.
        target.dl_index_new = Utils.findRequiredViewAsType(source, R.id.dl_index_new, "field 'dl_index_new'", DiDaDrawerLayout.class);
        target.splashAd = Utils.findRequiredViewAsType(source, R.id.splashAd, "field 'splashAd'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a patch in changeQuickRedirect reports this method as supported, it replaces the
        // whole unbind and nothing is cleared here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23098, new Class[0], Void.TYPE).isSupported) return;
        DiDaMainActivity target = this.target;
        // Clearing first stores null in this.target, so a repeated unbind reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dl_index_new = null;
        target.splashAd = null;
    }
}
