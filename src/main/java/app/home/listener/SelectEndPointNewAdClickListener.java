/*
 * Click listener for the newer end-point selection dialog's ad. It records the click with
 * CydeZaHelper and runs the first ad's action through AdReporter against the current activity.
 */
package app.home.listener;

import android.view.View;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.fragment.SelectEndPointNewDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.util2.AdReporter;

@Instrumented
public class SelectEndPointNewAdClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SelectEndPointNewDialogFragment fragment;
    public final AdNewEntity entity;

    public SelectEndPointNewAdClickListener(SelectEndPointNewDialogFragment fragment, AdNewEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The enter call names SelectEndPointNewDialogFragment as the source class, and
        // onClickEventEnd must follow on each return path to close it.
        MethodInfo.onClickEventEnter(v,SelectEndPointNewDialogFragment.class);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15361, new Class[]{View.class}, Void.TYPE).isSupported){
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(v);
        // The activity comes from DiDaApplicationLike.getCurrentActivity(), not from the stored
        // fragment, and get(0) needs at least one ad in the list.
        AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(),entity.getList().get(0));
        MethodInfo.onClickEventEnd();
    }
}
