/*
 * Static helpers that check connectivity and external storage state and hand a phone number to the
 * dialer or an SMS app through implicit intents.
 */
package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.belralor.booking.common.util.ToastUtil;

public class SystemUtils {

    /**
     * 判断网络是否已连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null and the method returns false.
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 检查sd卡是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 拨打电话
     */
    public static void dialPhone(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tel:" + phoneNum));
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles the tel: intent.
            ToastUtil.showToast("暂时无法拨打电话");
        }
    }

    /**
     * 发送短信
     */
    public static void sendSms(Context context, String phones, String message) {
        Uri uri = Uri.parse("smsto:" + phones);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // sms_body is the extra that SMS apps read to prefill the message; phones goes into the
        // smsto: URI exactly as given.
        intent.putExtra("sms_body", message);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
