/*
 * Handles a click on the end-point selection dialog's ad. It records the click with CydeZaHelper,
 * then runs the first ad's action through AdReporter. MethodInfo enter and end calls surround the
 * whole handler.
 */
package app.home.listener;

import android.view.View;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.fragment.SelectEndPointDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.util2.AdReporter;

@Instrumented
public class SelectEndPointAdClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SelectEndPointDialogFragment fragment;
    public final AdNewEntity entity;

    public SelectEndPointAdClickListener(SelectEndPointDialogFragment fragment, AdNewEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Every exit path, including the patched return, calls onClickEventEnd, so each enter has
        // a matching end.
        MethodInfo.onClickEventEnter(v,SelectEndPointDialogFragment.class);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15317, new Class[]{View.class}, Void.TYPE).isSupported){
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(v);
        // Only element 0 is used. An empty or null list throws here, and then the onClickEventEnd
        // call below is not reached.
        AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(),entity.getList().get(0));
        MethodInfo.onClickEventEnd();
    }
}
