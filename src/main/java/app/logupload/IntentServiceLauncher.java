/*
 * Holds the intent action and extra key strings shared by background work, and starts a service
 * intent in the way the running Android version allows. Callers build an Intent with one of these
 * actions and extras, then hand it to startIntentService.
 */
package app.logupload;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belralor.booking.service.DiDaIntentService;
import com.belralor.booking.service.DiDaJobIntentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntentServiceLauncher {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The ACTION_ and EXTRA_ constants are plain string keys; nothing in this class reads them.
     */
    public static final String ACTION_DOWNLOAD_GIF_AD = "com.belralor.booking.service.action.download.gif.ad";
    public static final String ACTION_DOWNLOAD_VIDEO_AD = "com.belralor.booking.service.action.download.video.ad";
    public static final String ACTION_DELETE_OUT_OF_DATE_AD = "com.belralor.booking.service.action.delete.out.of.date.ad";
    /**
     * Action: tinker patch
     */
    public static final String ACTION_TINKER_PATCH = "com.belralor.booking.service.action.tinker_patch";
    /**
     * Action: 推送注册
     */
    public static final String ACTION_PUSH_REGISTER = "com.belralor.booking.service.action.push.register";

    /**
     * Action: setAlias
     */
    public static final String ACTION_PUSH_BIND_ALIAS = "com.belralor.booking.service.action.push.bind.alias";

    /**
     * splash权益下载
     */
    public static final String ACTION_DOWNLOAD_GIF_BENEFITS = "com.belralor.booking.service.action.download.gif.benefits";

    /**
     * 上报老用户广告统计
     */
    public static final String ACTION_ADS_OLD_USER_STATISTICS = "com.belralor.booking.service.action.ads.old.user.statistics";

    /**
     * 获取出租车个性图标数据
     */
    public static final String ACTION_GET_PERSONAL_TAXI_ICON = "com.belralor.booking.service.action.get.personal.taxi.icon";

    public static final String ACTION_DOWNLOAD_JD_AD = "com.belralor.booking.service.action.download.jd.ad";

    public static final String EXTRA_SPLASH_AD_DOWNLOAD_URL = "com.belralor.booking.service.extra.splash.ad.download.url";
    public static final String EXTRA_TINKER_PATCH_URL = "com.belralor.booking.service.extra.tinker.patch.url";
    public static final String EXTRA_TINKER_PATCH_ID = "com.belralor.booking.service.extra.tinker.patch.id";
    public static final String EXTRA_TINKER_PATCH_MD5 = "com.belralor.booking.service.extra.tinker.patch.md5";

    public static final String EXTRA_PUSH_TYPE = "com.belralor.booking.service.extra.push.type";
    public static final String EXTRA_PUSH_REGISTER_ID = "com.belralor.booking.service.extra.push.register.id";
    public static final String EXTRA_PUSH_ALIAS = "com.belralor.booking.service.extra.push.alias";
    public static final String EXTRA_ADS_OLD_USER_STATISTICS_URL = "com.belralor.booking.service.extra.ads.old.user.statistics.url";

    public static final String EXTRA_SPLASH_BENEFITS_DOWNLOAD_URL = "com.belralor.booking.service.extra.splash.benefits.download.url";

    public static final String EXTRA_JD_URL = "com.belralor.booking.service.extra.jd.url";

    /**
     * Unlike most actions above, this string has no "action" segment, so match it through the
     * constant and not by its text.
     */
    public static final String ACTION_LOGS_RECALL = "com.belralor.booking.service.logs.recall";

    /**
     * These extra keys are short bare names, not prefixed like the ones above; their names match
     * the parameters of LogUploader.uploadLog.
     */
    public static final String EXTRA_LOG_SIZE = "LOG_SIZE";
    public static final String EXTRA_LOG_DATE = "LOG_DATE";
    public static final String EXTRA_NET_WORK_TYPE = "NET_WORK_TYPE";
    public static final String EXTRA_LOG_ID = "LOG_ID";

    /**
     * From Android 8.0 (API 26), the platform restricts starting services from the background, so
     * the intent is handed to DiDaJobIntentService.enqueue there. Below that, setClass rewrites
     * the caller's own intent to target DiDaIntentService before startService, so the intent's
     * earlier component is lost.
     */
    public static void startIntentService(Context context, Intent serviceIntent) {
        if (PatchProxy.proxy(new Object[]{context, serviceIntent}, null, changeQuickRedirect, true, 30280, new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            DiDaJobIntentService.enqueue(context,serviceIntent);
        }else{
            serviceIntent.setClass(context, DiDaIntentService.class);
            context.startService(serviceIntent);
        }
    }

}
