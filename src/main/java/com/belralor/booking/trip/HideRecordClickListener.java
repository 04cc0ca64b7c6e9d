/*
 * Handles the confirm button of the delete dialog. It posts a hide request for one ride, carrying
 * the user id plus the business and business id captured when the dialog was built, and shows the
 * activity's progress dialog. HideRecordCallback then handles the reply and dismisses that dialog.
 */
package com.belralor.booking.trip;

import android.view.View;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import com.belralor.booking.me.controller.UserManager;
import app.net.RestNetClient;

import java.util.HashMap;

@Instrumented
public class HideRecordClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These final values are read later by HideRecordCallback when the reply arrives.
     */
    public final DTripRecordActivity activity;
    public final String business;
    public final String businessId;
    public final int position;

    public HideRecordClickListener(DTripRecordActivity activity, String business, String businessId, int position) {
        this.activity = activity;
        this.business = business;
        this.businessId = businessId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The click-trace enter and end calls are paired on both return paths.
        MethodInfo.onClickEventEnter(view, DTripRecordActivity.class);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33317, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(view);
        HashMap hashMap = new HashMap();
        hashMap.put("user_cid", UserManager.getCid());
        hashMap.put("business", this.business);
        hashMap.put("business_id", this.businessId);
        this.activity.showProgressDialog(null);
        RestNetClient.getInstance().postRequest("carpooldriver/ride/hidden", hashMap, new HideRecordCallback(this));
        MethodInfo.onClickEventEnd();
    }
}
