package com.belralor.booking.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.belralor.booking.common.util.ToastUtil;

/**
 * Phone and SMS entry points: the dialer, and the SMS composer filled with a number and text
 * (used by the upstream verification, where the user sends a server-given text to a server-given
 * number). A null context does nothing.
 */
public final class PhoneUtil {

    private PhoneUtil() {
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String phone) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("暂时无法拨打电话");
        }
    }

    public static void callPhone(Context context, String phone) {
        dial(context, phone);
    }

    /** Opens the SMS composer addressed to phone with message as its text. */
    public static void sendSms(Context context, String phone, String message) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", message == null ? "" : message);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showToast("暂时无法发送短信");
        }
    }

    /** Shows the text and number to send, and opens the composer when the user agrees. */
    public static void showSmsDialog(Context context, String phone, String message) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("请发送短信“" + (message == null ? "" : message) + "”到" + (phone == null ? "" : phone) + "完成验证")
                .setNegativeButton("取消", null)
                .setPositiveButton("发送短信", (dialog, which) -> sendSms(context, phone, message))
                .show();
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
