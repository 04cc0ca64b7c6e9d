/*
 * Reacts to a tap on a pre-order chat message. A message that sent normally opens the ride detail
 * for its pre-order, while a failed one asks whether to resend. The prompt is an AlertDialog whose
 * buttons are ResendClickListener and CancelClickListener. Both get this listener and the same
 * dialog, so they can dismiss it and reach the message entity and the item. Every exit calls
 * onClickEventEnd to close the click event opened at entry.
 */
package com.belralor.booking.msg.widget;

import android.view.View;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.PreOrderInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.xlog.AppLogger;
import app.cydeza.ClickTracker;

@Instrumented
public class OrderClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PreOrderInfo info;
    public final ChatMessageEntity entity;
    public final ChatPreOrderItem chatPreOrderItem;

    public OrderClickListener(ChatPreOrderItem chatPreOrderItem, ChatMessageEntity entity,
                              PreOrderInfo info) {
        this.chatPreOrderItem = chatPreOrderItem;
        this.entity = entity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v,ChatPreOrderItem.class);
        // When a hot patch handles this call, the body is skipped but the click event is still
        // closed.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22109, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();


            return;
        }

        ClickTracker.trackClick(v);

        // send state 2: the message failed to send, offer a resend
        if (entity.getSendState() != 2) {
            // The ride detail needs the pre-order's ride and driver ids, so with no info attached
            // the tap does nothing beyond tracking.
            if (info != null) {
                chatPreOrderItem.requestRideDetail(info.getRide_id(), info.getDriver_cid());
            }
        } else {
            AppLogger.INSTANCE.infoBlank("im resend before dialog message click order_layout in chatPreOrderItem");
            // The dialog is created before the listeners so that both buttons hold the same
            // instance that is shown below.
            final AlertDialog dialog = new AlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("发送失败");
            builder.setMessage("消息发送失败，是否重发?");
            builder.setCancelText("取消");
            builder.setConfirmText("重发");

            builder.setConfirmClickListener(new ResendClickListener(OrderClickListener.this,  dialog));
            builder.setCancelClickListener(new CancelClickListener(OrderClickListener.this,dialog));
            dialog.setCancelable(true);
            dialog.setBuilder(builder);
            // Showing needs a FragmentManager, so the item's context is cast to BaseActivity; any
            // other context throws ClassCastException here.
            dialog.show(((BaseActivity) chatPreOrderItem.getContext()).getSupportFragmentManager(), ChatPreOrderItem.TAG);
        }
        MethodInfo.onClickEventEnd();
    }
}
