/*
 * Launches the call screen. init sets up the notification, core and day/night helpers at app start
 * and records the init time. The two start methods then check runtime permissions, validate string
 * parameters, initialise the media library and start the call activity in a new task, with the
 * parameters passed as JSON. Every problem is reported by throwing a plain Exception with a
 * message, before anything is launched. The static listener methods forward to a shared
 * ListenerRegistry, and uploadLog sends the log file and shows a toast on success.
 */
package phone;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hollycrm.hollyphonesdk_a.page.HollyPhoneInitActivity;

import java.util.Date;
import java.util.Map;

import phonenet.ResponseCallback;

import org.json.JSONObject;

import phonecore.InitManager;
import phoneupload.NetClient;
import phoneutil.DayNightStatusListener;
import phoneutil.NotificationCenter;
import phoneutil.VideoPlayerView;

public class CallManager {

    /**
     * Shared, public and mutable; the listener methods check it for null before forwarding.
     */
    public static ListenerRegistry listeners = new ListenerRegistry();

    /**
     * 初始化，在app入口调用
     *
     * @param application 应用
     */
    public static void init(@NonNull Application application) {
        // The start methods later read NotificationCenter.getContext and appContext, so init
        // should run before either of them.
        NotificationCenter.init(application);
        InitManager.getInstance().init(application);

        DayNightStatusListener.init(application);
        // Records when init ran as a formatted local-time string; initTime stays empty until init
        // is called.
        CallManager.initTime = NotificationCenter.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String initTime = "";

    /**
     * 开始通话页面-登陆呼叫
     *
     * @param params 登陆参数
     *               loginName 登陆账号
     *               password  登陆密码
     *               phoneNum  拨打手机号码
     */
    public static void startLoginCall(Map<String, String> params) throws Exception {
        // Permissions are checked first, so a missing permission is reported ahead of any bad
        // parameter.
        if(!hasPermissions()){
            throw new Exception("请检查当前权限");
        }

        //参数
        String loginName = params.get("loginName");
        String password = params.get("password");
        String phoneNum = params.get("phoneNum");
        // Optional; when it is empty, the notification title is left unchanged.
        String noticeTitle = params.get("noticeTitle");
        String extraParams = params.get("extraParams");

        //通知title
        if (!TextUtils.isEmpty(noticeTitle)) {
            NotificationCenter.setNoticeTitle(noticeTitle);
        }

        // Null and empty values both fail, since TextUtils.isEmpty treats them alike.
        if (TextUtils.isEmpty(loginName)) {
            throw new Exception("loginName 是空");
        }

        if (TextUtils.isEmpty(password)) {
            throw new Exception("password 是空");
        }

        if (TextUtils.isEmpty(phoneNum)) {
            throw new Exception("phoneNum 是空");
        }


        // A null context fails here, before the library is initialised.
        if (NotificationCenter.getContext() == null) {
            throw new Exception("当前Context 为null");
        }

        //初始化库
        boolean initLibSuccess = VideoPlayerView.getInstance().init(NotificationCenter.appContext);
        if (!initLibSuccess) {
            throw new Exception("HollyPhoneLibrary 初始化失败");
        }

        //从登陆账号获取客户号
        String customerNum = "";
        // The customer number is the text after the first '@': "agent@1001" gives "1001", "a@b@c"
        // gives "b", and a login with no '@' gives an empty account.
        if (loginName.contains("@")) {
            customerNum = loginName.split("@", -1)[1];
        }

        // Writes into the caller's map, so the map must be mutable; any existing "account" entry
        // is overwritten, and the value goes into the JSON passed to the activity.
        params.put("account", customerNum);

        //拨打
        NotificationCenter.appContext.startActivity(new Intent(NotificationCenter.appContext, HollyPhoneInitActivity.class)
                .putExtra("type", 0)
                .putExtra("params", new JSONObject(params).toString())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    /**
     * 开始通话页面-服务号码呼叫
     *
     * @param params 服务号码呼叫参数
     *               account         客户号
     *               serviceNumber   服务号码
     *               phoneNum        手机号（或坐席号）
     */
    public static void startServiceCall(Map<String, String> params) throws Exception {
        // Delegates with -1 as the icon value.
        startServiceCallWithIcon(params, -1);
    }

    /**
     * 开始通话页面-服务号码呼叫
     *
     * @param params 服务号码呼叫参数
     *               account         客户号
     *               serviceNumber   服务号码
     *               phoneNum        手机号（或坐席号）
     */
    public static void startServiceCallWithIcon(Map<String, String> params, int serviceIcon) throws Exception {
        if(!hasPermissions()){
            throw new Exception("请检查当前权限");
        }

        // Unlike the login call, account is read straight from the map rather than derived from a
        // login name.
        String account = params.get("account");
        String serviceNumber = params.get("serviceNumber");
        String customerNumber = params.get("phoneNum");
        String noticeTitle = params.get("noticeTitle");
        String extraParams = params.get("extraParams");

        //通知title
        if (!TextUtils.isEmpty(noticeTitle)) {
            NotificationCenter.setNoticeTitle(noticeTitle);
        }


        if (TextUtils.isEmpty(account)) {
            throw new Exception("account 是空");
        }

        if (TextUtils.isEmpty(serviceNumber)) {
            throw new Exception("serviceNumber 是空");
        }

        if (TextUtils.isEmpty(customerNumber)) {
            throw new Exception("phoneNum 是空");
        }

        if (NotificationCenter.getContext() == null) {
            throw new Exception("当前Context 为null");
        }

        //初始化库
        boolean initLibSuccess = VideoPlayerView.getInstance().init(NotificationCenter.appContext);
        if (!initLibSuccess) {
            throw new Exception("HollyPhoneLibrary 初始化失败");
        }



        // type 1 marks a service call and type 0 a login call; serviceIcon is passed on unchanged,
        // and is -1 when startServiceCall was used.
        NotificationCenter.appContext.startActivity(new Intent(NotificationCenter.appContext, HollyPhoneInitActivity.class)
                .putExtra("type", 1)
                .putExtra("params", new JSONObject(params).toString())
                .putExtra("serviceIcon", serviceIcon)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    /**
     * 判断是否已授予所需权限
     */
    public static boolean hasPermissions() {
        boolean hasPermissions = NotificationCenter.checkPermissions(requiredPermissions());
        if (!hasPermissions) {
            return false;
        }
        return true;
    }

    /**
     * 注册状态监听 StateListener
     */
    public static void addListener(StateListener listener) {
        if (listeners != null) {
            listeners.addListener(listener);
        }
    }

    /**
     * 移除状态监听 StateListener
     */
    public static void removeListener(StateListener listener) {
        if (listeners != null) {
            listeners.removeListener(listener);
        }
    }

    /**
     * 清除所有注册监听事件
     */
    public static void clearListeners() {
        if (listeners != null) {
            listeners.clearListeners();
        }
    }

    //开启服务需要的权限
    //api 31 及以上还需要 BLUETOOTH_CONNECT 权限
    public static String[] requiredPermissions() {
        // Builds a new array on each call, so callers may modify the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            return new String[]{Manifest.permission.RECORD_AUDIO};
        }
    }

    /**
     * 上传日志
     */
    public static void uploadLog() {
        // Does nothing when no context is available.
        if (NotificationCenter.getContext() != null) {
            String filePath = NotificationCenter.getLogDir(NotificationCenter.appContext);
            String fileName = "log.txt";
            // Failures are ignored; only a successful upload gives feedback.
            NetClient.getInstance().uploadFile(filePath, fileName, new ResponseCallback<String>() {

                @Override
                public void handleFailure(String response) {

                }

                @Override
                public void handleSuccess(String s) {
                    // The toast is posted through runOnMain rather than shown directly from the
                    // network callback.
                    NotificationCenter.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter.showToast(NotificationCenter.getContext(), "发送成功");
                        }
                    });
                }

            });
        }
    }


}
