/*
 * Handles the cancel button of the failed-message resend dialog that OrderClickListener builds. It
 * records the click and dismisses that dialog without resending. The dialog instance is shared
 * with the matching ResendClickListener, so either button closes it.
 */
package com.belralor.booking.msg.widget;

import android.view.View;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.ClickTracker;

@Instrumented
public class CancelClickListener implements  View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final AlertDialog dialog;
    public final OrderClickListener orderListener;

    public CancelClickListener(OrderClickListener orderListener,
                               AlertDialog dialog) {
        this.orderListener = orderListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        MethodInfo.onClickEventEnter(v,ChatPreOrderItem.class);
        // A hot patch that reports this call as supported has already run in place of the body, so
        // the method returns early, closing the click event first to keep enter and end paired.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22111, new Class[]{View.class}, Void.TYPE).isSupported) {


            MethodInfo.onClickEventEnd();
            return;
        }

        ClickTracker.trackClick(v);

        dialog.dismiss();
        MethodInfo.onClickEventEnd();
    }
}
