/*
 * Connects the activity's four view fields to views found by id under a root view, and clears them
 * again in unbind. The one-argument constructor uses the window's decor view as that root. unbind
 * can succeed once; a second call throws.
 */
package com.belralor.booking.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CreditPointHistoryActivity_ViewBinding implements Unbinder {

    public CreditPointHistoryActivity target;
    /**
     * Static hook passed to PatchProxy at the start of unbind. When the proxy reports the call as
     * supported, unbind returns without clearing anything.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    @UiThread
    public CreditPointHistoryActivity_ViewBinding(CreditPointHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditPointHistoryActivity_ViewBinding(CreditPointHistoryActivity target, View source) {
        this.target = target;


        // Each lookup throws if the id is missing or the view has a different type. The quoted
        // field name is used in that error message.
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", CommonToolBar.class);
        target.rv_credit_history = Utils.findRequiredViewAsType(source, R.id.rv_credit_history, "field 'rv_credit_history'", RecyclerView.class);
        target.sl_refresh = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'sl_refresh'", SwipeRefreshPlus.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CreditPointHistoryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing the fields makes a repeated unbind hit the exception
        // above instead of running twice.
        this.target = null;

        // Dropping these view references means the target no longer holds its views after unbind.
        target.tool_bar = null;
        target.rv_credit_history = null;
        target.sl_refresh = null;
        target.bottomNavigationBar = null;

    }
}
