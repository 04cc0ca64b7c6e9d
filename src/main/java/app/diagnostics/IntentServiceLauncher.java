/*
 * Holds the action names and extra keys that tag background jobs (ad downloads, hot patches, push
 * registration, log recall and others), and sends each job's intent to a background service chosen
 * by OS version. A caller builds an Intent with one ACTION_ constant plus the matching EXTRA_ or
 * LOG_ keys, then passes it to startBackgroundService. The action and extra constants use
 * namespaced strings, while the log-recall keys are short plain names. Nothing here checks that an
 * action is paired with its extras.
 */
package app.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belralor.booking.service.DiDaIntentService;
import com.belralor.booking.service.DiDaJobIntentService;

/**
 * Description:
 * IntentService启动器
 */
public class IntentServiceLauncher {

    //下载广告动图动作
    public static final String ACTION_DOWNLOAD_GIF_AD = "com.belralor.booking.service.action.download.gif.ad";

    //下载广告视频动作
    public static final String ACTION_DOWNLOAD_VIDEO_AD = "com.belralor.booking.service.action.download.video.ad";

    //清理过期广告动作
    public static final String ACTION_DELETE_EXPIRED_AD = "com.belralor.booking.service.action.delete.out.of.date.ad";

    //加载tinker热补丁包
    public static final String ACTION_TINKER_PATCH = "com.belralor.booking.service.action.tinker_patch";

    //推送注册
    public static final String ACTION_PUSH_REGISTER = "com.belralor.booking.service.action.push.register";

    //推送绑定用户
    public static final String ACTION_PUSH_BIND_ALIAS = "com.belralor.booking.service.action.push.bind.alias";

    //下载权益动图
    public static final String ACTION_DOWNLOAD_GIF_BENEFITS = "com.belralor.booking.service.action.download.gif.benefits";

    //老用户广告投放效果统计
    public static final String ACTION_ADS_OLD_USER_STATISTICS = "com.belralor.booking.service.action.ads.old.user.statistics";

    //获取个性化专车图标
    public static final String ACTION_GET_PERSONAL_TAXI_ICON = "com.belralor.booking.service.action.get.personal.taxi.icon";

    //下载京东广告动作
    public static final String ACTION_DOWNLOAD_JD_AD = "com.belralor.booking.service.action.download.jd.ad";

    //开屏广告下载地址
    public static final String EXTRA_SPLASH_AD_DOWNLOAD_URL = "com.belralor.booking.service.extra.splash.ad.download.url";

    //Tinker补丁包远程下载地址
    public static final String EXTRA_TINKER_PATCH_URL = "com.belralor.booking.service.extra.tinker.patch.url";
    //Tinker补丁包ID
    public static final String EXTRA_TINKER_PATCH_ID = "com.belralor.booking.service.extra.tinker.patch.id";
    //Tinker补丁包MD5
    public static final String EXTRA_TINKER_PATCH_MD5 = "com.belralor.booking.service.extra.tinker.patch.md5";

    //注册推送参数类型
    public static final String EXTRA_PUSH_TYPE = "com.belralor.booking.service.extra.push.type";
    //注册推送registerId
    public static final String EXTRA_PUSH_REGISTER_ID = "com.belralor.booking.service.extra.push.register.id";
    //注册推送alias
    public static final String EXTRA_PUSH_ALIAS = "com.belralor.booking.service.extra.push.alias";
    //老用户广告效果统计参数url
    public static final String EXTRA_ADS_OLD_USER_STATISTICS_URL = "com.belralor.booking.service.extra.ads.old.user.statistics.url";
    //开屏权益下载地址
    public static final String EXTRA_SPLASH_BENEFITS_DOWNLOAD_URL = "com.belralor.booking.service.extra.splash.benefits.download.url";
    //京东广告地址
    public static final String EXTRA_JD_URL = "com.belralor.booking.service.extra.jd.url";

    /*拉取远程日志*/
    public static final String ACTION_LOGS_RECALL = "com.belralor.booking.service.logs.recall";
    //log文件大小上限
    public static final String LOG_SIZE_KEY = "LOG_SIZE";
    //log日期
    public static final String LOG_DATE_KEY = "LOG_DATE";
    //log网络限制
    public static final String NET_WORK_TYPE_KEY = "NET_WORK_TYPE";
    //log ID
    public static final String LOG_ID_KEY = "LOG_ID";

    /**
     * 启动在后台运行的任务：Android O及以上通过DiDaJobIntentService，否则通过DiDaIntentService。
     *
     * @param context 上下文
     * @param intent  封装传递给IntentService的信息
     */
    public static void startBackgroundService(Context context, Intent intent) {
        // From Android O (API 26), background execution limits block starting ordinary services
        // from the background, so work goes through the job-based service there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The intent is passed on unchanged; no component is set on it in this branch.
            DiDaJobIntentService.enqueue(context, intent);
        } else {
            // This mutates the caller's Intent, binding it explicitly to DiDaIntentService so its
            // action reaches that service.
            intent.setClass(context, DiDaIntentService.class);
            // On pre-O devices a plain started service runs the job, with the action and extras
            // carried in the intent.
            context.startService(intent);
        }
    }
}
