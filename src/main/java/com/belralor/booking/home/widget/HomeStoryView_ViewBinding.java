/*
 * Wires the two views HomeStoryView uses, tvLookMore and rcyStory, by looking them up in a source
 * view and assigning them to the target's public fields; unbind later nulls them out. The
 * single-argument constructor uses the target as the source, which works because HomeStoryView is
 * a View that holds its inflated layout.
 */
package com.belralor.booking.home.widget;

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

public class HomeStoryView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HomeStoryView target;

    @UiThread
    public HomeStoryView_ViewBinding(HomeStoryView target) {
        this(target, target);
    }

    @UiThread
    public HomeStoryView_ViewBinding(HomeStoryView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field description when the id is missing
        // or the view has another type.
        target.tvLookMore = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'tvLookMore'", TextView.class);
        target.rcyStory = Utils.findRequiredViewAsType(source, R.id.rvp_dida_story, "field 'rcyStory'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HomeStoryView target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvLookMore = null;
        target.rcyStory = null;
    }
}
