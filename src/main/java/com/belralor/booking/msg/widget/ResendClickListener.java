/*
 * Handles the resend button of the failed-message dialog. It closes the dialog and hands the
 * original message entity back to the chat item's listener to be sent again. The entity and the
 * item are read through the OrderClickListener that built the dialog, so the resend targets the
 * message that was tapped.
 */
package com.belralor.booking.msg.widget;

import android.view.View;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.xlog.AppLogger;
import app.cydeza.ClickTracker;

@Instrumented
public class ResendClickListener implements  View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final AlertDialog dialog;
    public final OrderClickListener orderListener;

    public ResendClickListener(OrderClickListener orderListener,
                               AlertDialog dialog) {
        this.orderListener = orderListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        MethodInfo.onClickEventEnter(v,ChatPreOrderItem.class);
        // A supported hot patch replaces the body; the click event is closed before the early
        // return.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22110, new Class[]{View.class}, Void.TYPE).isSupported) {


            MethodInfo.onClickEventEnd();
            return;
        }

        ClickTracker.trackClick(v);

        dialog.dismiss();
        // The item's listener may be unset; then the dialog still closes but nothing is resent.
        if (orderListener.chatPreOrderItem.listener != null) {
            AppLogger.INSTANCE.infoBlank("im resend message ,click dialog resend button ");
            orderListener.chatPreOrderItem.listener.onMessage(orderListener.entity);
        }
        MethodInfo.onClickEventEnd();
    }
}
