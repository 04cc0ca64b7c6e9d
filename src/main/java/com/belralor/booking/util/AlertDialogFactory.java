/*
 * Builds preset AlertDialog.Builder objects for three prompts, each with fixed button texts and
 * style 1. Callers get the builder, not a shown dialog, so they attach listeners and show it
 * themselves.
 */
package com.belralor.booking.util;

import android.text.Html;

import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingGuideInfoResp;
import com.belralor.booking.dialog.AlertDialog;

public class AlertDialogFactory {

    /**
     * A null title becomes an empty string. A non-null subtitle is parsed as HTML after one
     * font-family name inside it is swapped for another. A null subtitle gives an empty message.
     */
    public static AlertDialog.Builder buildAutoBiddingGuideDialog(GetAutoBiddingGuideInfoResp resp) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(resp.getTitle() == null ? "" : resp.getTitle())
                .setMessage(resp.getSubTitle() != null ?
                                Html.fromHtml(resp.getSubTitle().replace("AvenirNext-DemiBold", "avenirnextltpro_demi")) : "")
                .setCancelText("放弃权益")
                .setConfirmText("立即开通")
                .setAutoCancel(false)
                .setStyle(1);
        return builder;
    }

    public static AlertDialog.Builder buildRouteTipDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(title)
                .setMessage("提前发布行程，更容易匹配到适合的乘客哦！")
               .setCancelText("我再想想")
                .setConfirmText("预约回程单")
                .setAutoCancel(false)
                .setStyle(1);
        return builder;
    }

    /**
     * autoCancel is not set here, so the builder's default applies.
     */
    public static AlertDialog.Builder buildNotificationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("无法开启订单推送")
                .setStyle(1)
                .setMessage("你需要开启App的通知权限才能使用 “订单推送” 功能。")
                .setConfirmText("立即开启")
                .setCancelText("再想想")
                .create();
        return builder;
    }
}
