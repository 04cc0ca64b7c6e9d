/*
 * Runs a camera face verification flow: startFaceVerify stores the caller's callback and asks for
 * camera permission. A grant starts MegLive liveness detection, using a model file copied out of
 * the app assets. A successful detection posts location and the biz token to the server, then
 * polls for the verification result, retrying every 2 seconds while the shared restCount lasts.
 * Every outcome after the permission grant, including a passing result, reaches the caller through
 * notifyFailure, which also records a tracking event. All state lives on one shared instance, so
 * starting a new session overwrites the bizToken, callback and retry budget of the previous one.
 */
package app.ui;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.ad.PermissionTipBuilder;
import callback.ResultCallback;
import app.report.AppLogger;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.FaceVerifyResult;
import com.belralor.booking.thresh.PermissionDelegate;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.megvii.lv5.sdk.manager.MegLiveManager;
import storage2.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FaceVerifyHelper {

    //静态变量
    private static FaceVerifyHelper sInstance = new FaceVerifyHelper();
    /**
     * Set by startLivenessDetect and sent by addAuthParams; stays empty until the first detection
     * starts.
     */
    private String bizToken = "";
    private static final int POLL_MESSAGE_WHAT = 10002;
    private final String logTag = "GoToKuangShiFaceUtil";
    private String modelPath;
    //成员变量
    private int restCount = 3;
    /**
     * Cleared when permission is denied, so the delayed permission tip in
     * requestPermissionsIfNeeded is not shown after a denial.
     */
    private boolean needPermissionCheck = true;
    /**
     * Replaced on every checkAndRequestPermissions call; the denial handler and the delayed tip
     * both use the latest delegate.
     */
    private PermissionDelegate permissionDelegate;
    private ResultCallback callback;
    /**
     * Holds the 500 ms delayed task that shows the permission explanation.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Handler pollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only poll messages posted by fetchFaceDetectionResult arrive here. Decrementing
            // before the fetch bounds the retries: restCount goes 3→2→1→0, giving four fetches in
            // all before notifyFailure.
            if (msg.what == POLL_MESSAGE_WHAT) {
                restCount--;
                fetchFaceDetectionResult();
            }
        }
    };

    public static FaceVerifyHelper getInstance() {
        // Only reached if sInstance was cleared; it recreates the instance, which copies the model
        // file again.
        if (sInstance == null) {
            sInstance = new FaceVerifyHelper();
        }
        return sInstance;
    }

    /**
     * Public, so extra instances can exist, but each one copies the model asset on construction
     * and keeps its own fields.
     */
    public FaceVerifyHelper() {
        modelPath = copyAssetToFile("faceidmodel.bin", "model");
    }

    /**
     * 请求权限
     */
    public void requestPermissions(final String[] permissions, final String alertMsg, final String title, final PermissionDelegate.PermissionCallback callback) {
        // Re-enabled on each request so that a denial in an earlier session does not suppress the
        // tip now.
        needPermissionCheck = true;
        PermissionTipBuilder tipBuilder = PermissionTipBuilder.create();
        FragmentActivity activity = (FragmentActivity) DiDaApplicationLike.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // 延时500毫秒后，如果仍未获得权限则显示权限说明
        mainHandler.postDelayed(() -> {
            requestPermissionsIfNeeded(permissions, tipBuilder, activity);
        }, 500);
        // Wraps the caller's callback so the tip is dismissed and denial handling runs before the
        // caller is told the result. The last two arguments make the delegate request permissions
        // directly and pass isSpecial as true.
        checkAndRequestPermissions(permissions, alertMsg, title, new PermissionDelegate.PermissionCallback() {
            @Override
            public boolean interceptDeniedCusDialog() {
                return true;
            }

            @Override
            public void onPermissionGranted(String[] permissions) {
                tipBuilder.dismiss(activity);
                callback.onPermissionGranted(permissions);
            }

            @Override
            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                tipBuilder.dismiss(activity);
                // 拒绝后不再显示权限说明
                needPermissionCheck = false;
                // 第一次拒绝时去设置页，之后显示自定义说明弹框
                if(UserPrefs.getInstance().getBoolean2(Arrays.toString(permissions), false)){
                    permissionDelegate.showCameraDefineRationaleDialog(permissions, title, alertMsg);
                }else {
                    UserPrefs.getInstance().cacheBoolean(Arrays.toString(permissions), true);
                    permissionDelegate.gotoSettings();
                }
                callback.onPermissionDenied(permissions, isFromDialog);
            }
        }, false, true);

    }

    /**
     * 检查权限
     *
     * @param receiverClick 如果为true，先弹窗提醒再去申请，否则直接申请
     */
    public void checkAndRequestPermissions(String[] permissions, String alertMsg, String title, PermissionDelegate.PermissionCallback callback, boolean receiverClick, boolean isSpecial) {
        // Without a current activity nothing is requested and no callback fires.
        AppCompatActivity activity = (AppCompatActivity) DiDaApplicationLike.getCurrentActivity();
        if (activity == null) {
            return;
        }
        permissionDelegate = new PermissionDelegate(activity, alertMsg, title, isSpecial, callback);
        // When permissions are already held, the callback is invoked synchronously with no dialog
        // or request.
        if (!permissionDelegate.checkPermissions(permissions)) {
            if (receiverClick) {
                permissionDelegate.showFirstRationaleDialog(permissions, alertMsg, title);
            } else {
                permissionDelegate.requestPermissions(permissions, 131);
            }
        } else if (callback != null) {
            callback.onPermissionGranted(permissions);
        }
    }

    private void requestPermissionsIfNeeded(String[] permissions, PermissionTipBuilder tipBuilder, FragmentActivity activity) {
        // Both conditions must hold: no denial has happened since the request began, and
        // permission is still missing when the delay ends.
        if (needPermissionCheck && !permissionDelegate.checkPermissions(permissions)) {
            tipBuilder.show(activity, permissions);
        }
    }

    private void addAuthParams(Map<String, String> param) {
        // userCid is added only when non-empty, but token is always sent, even as an empty string.
        if (!TextUtils.isEmpty(UserManager.getCid())) {
            param.put("userCid", UserManager.getCid());
        }

        param.put("token", bizToken);
    }

    /**
     * Reads the server-side verification outcome. It sends location when known plus user_cid, but
     * not the biz token.
     */
    private void fetchFaceDetectionResult() {
        Map<String, String> param = new HashMap<>();
        if (LocationManager.getInstance().getLocation() != null) {
            param.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            param.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        param.put("user_cid", UserManager.getCid());
        String url = "recognition/common/megvill/verify/result";

        ChannelHelper.getInstance().getAsync(url, param, new NetClient.ResultCallback<FaceVerifyResult>() {
            @Override
            public void onResponse(FaceVerifyResult response) {
                // A null or unsuccessful response counts as not ready yet and is retried while
                // restCount is above zero.
                if (response == null || !response.isSuccess()) {
                    AppLogger.instance.info(logTag, "FaceDetectionResultGet onResponse: response is null");
                    if (restCount > 0) {
                        pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 2000);
                    } else {
                        notifyFailure(-1, "", "");
                    }
                } else {
                    // pass 1 ends the flow through notifyFailure with code 0 and empty messages.
                    // pass 2 is retried like a missing result and carries fail_reason once retries
                    // run out. Any other value fails at once.
                    if (response.pass == 1) {
                        notifyFailure(0, "", "");
                    } else if (response.pass == 2) {
                        AppLogger.instance.info(logTag, "FaceDetectionResultGet onResponse Fail: " + GsonUtil.toJson(response));
                        if (restCount > 0) {
                            pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 2000);
                        } else {
                            notifyFailure(-1, response.fail_reason, response.fail_reason);
                        }
                    } else {
                        AppLogger.instance.info(logTag, "FaceDetectionResultGet onResponse Fail: " + GsonUtil.toJson(response));
                        notifyFailure(-1, response.fail_reason, response.fail_reason);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Retries use the same 2-second delay. Once restCount hits zero, the server's code
                // and message are passed through unchanged.
                super.onFail(baseEntity);
                AppLogger.instance.info(logTag, "FaceDetectionResultGet onFail: restCount = " + restCount + "; response = " + GsonUtil.toJson(baseEntity));
                if (restCount > 0) {
                    pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 2000);
                } else {
                    notifyFailure(baseEntity.getCode(), baseEntity.getMessage(), baseEntity.getMessage());
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                AppLogger.instance.info(logTag, "FaceDetectionResultGet onNetError: restCount = " + restCount + "; msg = " + e.getMessage());
                // A network error is retried the same way. The final report uses code -1 with a
                // fixed network-error message.
                if (restCount > 0) {
                    pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 2000);
                } else {
                    notifyFailure(-1, "网络错误", "网络错误");
                }
            }
        });
    }

    /**
     * Tells the server to start comparing the completed liveness capture. It sends location when
     * available plus the auth params, so bizToken must already be set.
     */
    private void uploadVerifyInfo() {
        Map<String, String> param = new HashMap<>();
        if (LocationManager.getInstance().getLocation() != null) {
            param.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            param.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        addAuthParams(param);


        String url = "recognition/common/megvill/initSmartVerify";
        ChannelHelper.getInstance().postAsync(url, param, new NetClient.ResultCallback<BaseEntity>(this) {
            @Override
            public void onResponse(BaseEntity response) {
                // Any successful response starts the first result fetch; the response body is not
                // inspected.
                fetchFaceDetectionResult();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                AppLogger.instance.info(logTag, "faceidv5 FaceDetection upload onFail: " + GsonUtil.toJson(baseEntity));
                // notifyFailure also records a tracking event, so this failure path produces two
                // events.
                trackFailureEvent(baseEntity.getCode(), baseEntity.getMessage());
                notifyFailure(-1, baseEntity.getMessage(), baseEntity.getMessage());
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                AppLogger.instance.info(logTag, "faceidv5 FaceDetection upload onNetError: " + e.getMessage());
                trackFailureEvent(-1, "网络错误");
                // The user sees a fixed network-error message, while the exception text is passed
                // as the real reason for tracking.
                notifyFailure(-1, "网络错误", e.getMessage());
            }
        });
    }

    /**
     * Must run after permission is granted. It stores the token and resets restCount to 3 before
     * detection, so polling for this session starts with a full retry budget.
     */
    public void startLivenessDetect(final String bizToken) {
        MegLiveDetectConfig config = new MegLiveDetectConfig();
        config.setBizToken(bizToken);
        config.setHost("https://api.megvii.com");
        // This is null when the asset copy failed in the constructor.
        config.setModelPath(modelPath);
        this.bizToken = bizToken;
        restCount = 3;
        MegLiveManager.getInstance().startDetect(DiDaApplicationLike.context, config, new MegLiveDetectListener() {
            @Override
            public void onPreDetectFinish(int errorCode, String errorMessage) {
                AppLogger.instance.info(logTag, "faceidv5 onPreDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                // Any code other than 1000 ends the session here. For 1000 nothing happens, and
                // the flow continues in onDetectFinish.
                if (errorCode != 1000) {
                    notifyFailure(errorCode, errorMessage, errorMessage);
                    trackFailureEvent(-1, "旷视SDK初始化失败");
                }
            }

            @Override
            public void onDetectFinish(int errorCode, String errorMessage, String bizToken) {
                AppLogger.instance.info(logTag, "faceidv5 onDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                String msg;
                // Only 1000 continues to the server upload. The SDK's bizToken argument is
                // ignored, and uploadVerifyInfo uses the field set above.
                if (errorCode == 1000) {
                    uploadVerifyInfo(); // 通知我们服务器开始人脸比对
                } else if (errorCode == 1011) {
                    // 返回
                    notifyFailure(errorCode, "用户取消", errorMessage);
                    AppLogger.instance.info(logTag, "faceidv5 FaceDetection fail: user back");
                } else {
                    // Groups SDK codes into three user-facing messages. Unlisted codes pass the
                    // SDK message through, and the raw SDK message is always kept as the real
                    // reason for tracking.
                    switch (errorCode) {
                        case 1001:
                        case 1009:
                        case 1014:
                            msg = "识别失败";
                            break;
                        case 1002:
                        case 1005:
                        case 1007:
                        case 1008:
                        case 1010:
                            msg = "网络异常，请稍后再试";
                            break;
                        case 1003:
                        case 1004:
                        case 1006:
                        case 1016:
                        case 1017:
                        case 1018:
                            msg = "识别失败，请稍后再试";
                            break;
                        default:
                            msg = errorMessage;
                            break;
                    }
                    AppLogger.instance.info(logTag, "faceidv5 FaceDetection fail: code = " + errorCode + "; msg = " + errorMessage);
                    notifyFailure(errorCode, msg, errorMessage);
                }
            }

            @Override
            public void onLivenessFileCallback(String livenessFilePath) {
                AppLogger.instance.info(logTag, "faceidv5 onLivenessFileCallback : livenessFilePath=" + livenessFilePath);
            }

            @Override
            public void onLivenessLocalFileCallBack(MegliveLocalFileInfo megliveLocalFileInfo) {
                AppLogger.instance.info(logTag, "faceidv5 onLivenessLocalFileCallBack" + (megliveLocalFileInfo != null ? GsonUtil.toJson(megliveLocalFileInfo) : ""));
            }
        });
    }

    /**
     * The callback is stored before the permission request, so it also receives the denial map and
     * every later outcome. If no current activity exists, requestPermissions returns early and
     * this callback is never called.
     */
    public void startFaceVerify(String bizToken, ResultCallback callback) {
        this.callback = callback;
        final String token = bizToken;
        requestPermissions(new String[]{Manifest.permission.CAMERA}, DiDaApplicationLike.context.getResources().getString(R.string.permission_description_camera_refuse), DiDaApplicationLike.context.getResources().getString(R.string.permission_description_camera_sub), new PermissionDelegate.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                // Denial bypasses notifyFailure, so no tracking event is recorded for it.
                if (FaceVerifyHelper.this.callback != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 5);
                    map.put("code", 2015);
                    map.put("message", "请开启相机权限");
                    FaceVerifyHelper.this.callback.onResult(0, "", map);
                }
            }

            @Override
            public void onPermissionGranted(String[] permissions) {
                startLivenessDetect(token);
            }
        });
    }

    /**
     * Despite the name, this also carries the pass outcome with code 0. It always tracks
     * realFailReason, while the caller receives msg inside a map whose type is 5.
     */
    private void notifyFailure(int code, String msg, String realFailReason) {
        trackFailureEvent(code, realFailReason);
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 5);
            map.put("code", code);
            map.put("message", msg);
            callback.onResult(0, "", map);
        }
    }

    /**
     * Copies an asset into the external files dir under "megvii/relativePath", overwriting any
     * existing file on each call. It returns the absolute path, or null if the directory cannot be
     * created or the copy throws.
     */
    private String copyAssetToFile(String fileName, String relativePath) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File copyDir = new File(DiDaApplicationLike.context.getExternalFilesDir("megvii"), relativePath);
        if (!copyDir.exists()) {
            if (!copyDir.mkdirs()) {
                return null;
            }
        }
        File copyFile = new File(copyDir, fileName);
        try {
            final byte[] buf = new byte[1024];
            fileOutputStream = new FileOutputStream(copyFile);
            inputStream = DiDaApplicationLike.context.getAssets().open(fileName);
            int len;
            // Streams the asset in 1024-byte chunks, writing only len bytes so the last partial
            // chunk is not padded.
            while ((len = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }
            return copyFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally on success and failure; a close error is only
            // printed.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends one analytics event with a fixed type 6 and reason 0, plus the given code and message.
     */
    private void trackFailureEvent(int code, String msg) {
        HashMap<String, Object> reportMap = new HashMap<>();
        reportMap.put("code", code);
        reportMap.put("msg", msg);
        reportMap.put("type", 6);
        reportMap.put("reason", 0);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_faceRecognition", reportMap);
    }
}
