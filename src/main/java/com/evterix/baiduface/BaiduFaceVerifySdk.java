/*
 * Wraps the Baidu face SDKs in a singleton created on first use, which sets up liveness thresholds
 * and the license before running face collection. startVerify must succeed before
 * verifyWithCallback will work: it reads thresholds from ConsoleConfig, builds a FaceLiveConfig,
 * hands it to FaceLiveManager, and then initializes FaceServiceManager, whose callback sets the
 * shared initialized flag. verifyWithCallback then starts collection and passes the outcome, on
 * the UI thread, to the ResultCallback stored in a field. release2 releases the SDK and clears
 * both the flag and the stored callback, so a later startVerify runs initialization again.
 */
package com.evterix.baiduface;

import android.app.Activity;
import android.content.Context;

import com.baidu.idl.face.api.manager.FaceInitCallback;
import com.baidu.idl.face.api.manager.FaceServiceCallbck;
import com.baidu.idl.face.api.manager.FaceServiceManager;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.FaceLivenessType;
import com.baidu.idl.facelive.api.entity.LivenessValueModel;

import app.facescan.config.ConsoleConfig;
import app.facescan.config.ConsoleSettings;
import app.facescan.config.FaceLicenseNames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduFaceVerifySdk {

    public final String tag = "FaceLiveness";
    public static final int MODE_COLOR = 0;
    public static final int MODE_ACTION = 1;
    public static final int MODE_SILENT = 2;
    public static final int MODE_COLOR_ONLY = 3;
    /**
     * Created on the first getInstance call and reused after that; the null check outside the lock
     * skips locking once the instance exists.
     */
    public static BaiduFaceVerifySdk instance;
    /**
     * Set only from the init callback in initSdk and cleared by release2; it gates both
     * startVerify and verifyWithCallback.
     */
    public boolean initialized = false;
    /**
     * Holds the Activity from the latest start or verify call; configureLiveness and initSdk use
     * it as their Context.
     */
    public Context activity;
    public ConsoleSettings thresholdConfig;
    /**
     * Rebuilt from the mode bit mask in updateLivenessTypes on each initialization attempt.
     */
    public static List<LivenessTypeEnum> livenessTypes = new ArrayList<LivenessTypeEnum>();
    public static boolean checkEnabled = true;
    public static boolean debugMode = false;
    public static boolean verifyEnabled = true;
    public static int currentMode = 0;

    public static BaiduFaceVerifySdk getInstance() {
        if (instance == null) {
            synchronized (BaiduFaceVerifySdk.class) {
                if (instance == null) {
                    instance = new BaiduFaceVerifySdk();
                }
            }
        }
        return instance;
    }

    /**
     * The mode bit mask is applied only while not yet initialized; once initialized, this reports
     * success at once and leaves the configuration and the mask unchanged.
     */
    public void startVerify(Activity activity, int mode, final VerifyCallback callback) {
        this.activity = activity;
        if (!initialized) {
            updateLivenessTypes(mode);
            initSdk(callback);
        } else {
            if (callback != null) callback.onVerifyResult(true);
        }
    }

    /**
     * Returns false after reporting failure to the callback if building the config throws, which
     * makes initSdk stop before license init. Exceptions inside applyLivenessConfig are caught
     * there and never reach this handler.
     */
    private boolean configureLiveness(VerifyCallback callback) {
        // 获取人脸算法阈值配置
        thresholdConfig = ConsoleConfig.getInstance(this.activity).getConfig();
        try {
            // 根据不同的活体方案设置不同算法的阈值
            FaceLiveConfig livenessConfig = new FaceLiveConfig();
            livenessConfig.setShowResultView(false);
            livenessConfig.setBlurnessValue(thresholdConfig.getBlurnessValue()); // 模糊度
            livenessConfig.setBrightnessValue(thresholdConfig.getBrightnessValue()); // 最低光照
            livenessConfig.setBrightnessMaxValue(thresholdConfig.getBrightnessMaxValue()); // 最高光照
            livenessConfig.setOcclusionLeftEyeValue(thresholdConfig.getOcclusionLeftEyeValue()); // 左眼遮挡
            livenessConfig.setOcclusionRightEyeValue(thresholdConfig.getOcclusionRightEyeValue()); // 右眼遮挡
            livenessConfig.setOcclusionNoseValue(thresholdConfig.getOcclusionNoseValue()); // 鼻子遮挡
            livenessConfig.setOcclusionMouthValue(thresholdConfig.getOcclusionMouthValue()); // 嘴巴遮挡
            livenessConfig.setOcclusionLeftContourValue(thresholdConfig.getOcclusionLeftContourValue()); // 左脸颊遮挡
            livenessConfig.setOcclusionRightContourValue(thresholdConfig.getOcclusionRightContourValue()); // 右脸颊遮挡
            livenessConfig.setOcclusionChinValue(thresholdConfig.getOcclusionChinValue()); // 下巴遮挡
            livenessConfig.setHeadPitchValue(thresholdConfig.getHeadPitchValue()); // 俯仰角度

            livenessConfig.setHeadYawValue(thresholdConfig.getHeadYawValue()); // 左右角度
            livenessConfig.setHeadRollValue(thresholdConfig.getHeadRollValue()); // 偏航角度
            livenessConfig.setOpenRecord(false); // 关闭录制
            livenessConfig.setIsShowTimeoutDialog(true); // 超时弹窗提示开关 true 打开 false 关闭
            livenessConfig.setOutputImageType(0); // 输出图片类型
            livenessConfig.setIgnoreRecordError(true); // 忽略录制失败
            livenessConfig.setActiveStrict(true); // 动作活体严格模式
            livenessConfig.setChangeAction(false); // 支持动作切换
            livenessConfig.setLivenessLanguage("ZH_CN"); // 国际化
            livenessConfig.setName(""); // 姓名
            livenessConfig.setIdcardNumber("");//身份证号
            // 配置对象放到FaceLiveSDK里面
            applyLivenessConfig(livenessConfig);
            return true;
        } catch (Exception e) {
            if (callback != null) {
                callback.onVerifyResult(false);
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fails at once with an ERROR result when startVerify has not completed; callback must be
     * non-null because it is called directly here. The callback is kept in a field so that
     * release2 can detach it.
     */
    public void verifyWithCallback(Activity activity, final ResultCallback callback) {
        if (!initialized) {
            callback.onResult(ResultCallback.FaceStatus.ERROR, -1, "人脸识别异常，请重试", null);
            return;
        }
        this.activity = activity;
        resultCallback = callback;
        collectFace(activity);
    }

    private void collectFace(final Activity activity) {
        FaceServiceManager.getInstance().startFaceCollect(activity, new FaceServiceCallbck() {
            @Override
            public void onCallback(final int resultCode, final Map<String, Object> map) {
                // Results are posted to the UI thread, and resultCallback is read there rather
                // than captured, so a result that arrives after release2 is dropped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCallback == null) {
                            return;
                        }
                        // Only code 0 counts as success and carries the map; on error the message
                        // goes in the faceId argument, and a map without resultMsg yields the text
                        // "null" from string concatenation.
                        if (resultCode == 0) {
                            resultCallback.onResult(ResultCallback.FaceStatus.OK, 0, "", map);
                        } else if (map != null) {
                            resultCallback.onResult(ResultCallback.FaceStatus.ERROR,
                                    resultCode, map.get("resultMsg") + "", null);
                        } else {
                            resultCallback.onResult(ResultCallback.FaceStatus.ERROR,
                                    resultCode, "", null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Clearing initialized makes the next startVerify configure and initialize again.
     */
    public void release2() {
        FaceSDKManager.getInstance().release();
        initialized = false;
        resultCallback = null;
    }

    /**
     * 配置活体参数并初始化人脸服务
     */
    private void initSdk(final VerifyCallback callback) {
        if (!configureLiveness(callback)) {
            return;
        }
        // Initialization is asynchronous and success is reported only from this callback;
        // resultCode 1000 alone counts as success, and any other code leaves initialized false.
        FaceServiceManager.getInstance().init(activity, FaceLicenseNames.LICENSE_APP_ID, FaceLicenseNames.LICENSE_FILE, FaceLicenseNames.KEY_FILE, new FaceInitCallback() {
            @Override
            public void onCallback(int resultCode, String resultMsg) {
                if (resultCode == 1000) {
                    initialized = true;
                    if (callback != null) {
                        callback.onVerifyResult(true);
                    }
                } else {
                    initialized = false;
                    if (callback != null) {
                        callback.onVerifyResult(false);
                    }
                }
            }
        });
    }

    /**
     * Shared by verifyWithCallback, the UI-thread runnable in collectFace and release2.
     */
    public ResultCallback resultCallback;

    /**
     * 配置百度人脸识别SDK
     *
     * @param livenessConfig 阈值配置
     */
    private void applyLivenessConfig(FaceLiveConfig livenessConfig) {
        LivenessValueModel model = null;
        try {
            // The liveness mode comes from the console thresholds, not from the startVerify mode
            // argument. Color and action modes copy the configured action list into the model, and
            // action mode also sets how many random actions are picked. Silent mode sets only the
            // score, and color-only keeps the model's defaults. Any other mode value leaves model
            // null, and that null is set on the config.
            if (thresholdConfig.getLivenessMode() == MODE_COLOR) {
                FaceLivenessType livenessType = FaceLivenessType.COLORLIVENESS;
                livenessConfig.setIsOpenColorLive(true);
                livenessConfig.setIsOpenActionLive(true);
                model = livenessConfig.getLivenessValueModel();
                model.actionList.addAll(thresholdConfig.getActionList());
                model.livenessScore = thresholdConfig.getLivenessScore();
            } else if (thresholdConfig.getLivenessMode() == MODE_ACTION) {
                FaceLivenessType livenessType = FaceLivenessType.ACTIONLIVENESS;
                livenessConfig.setIsOpenColorLive(false);
                livenessConfig.setIsOpenActionLive(true);
                model = livenessConfig.getLivenessValueModel();
                model.actionList.addAll(thresholdConfig.getActionList());
                model.actionRandomNumber = thresholdConfig.getActionRandomNumber();
                model.livenessScore = thresholdConfig.getLivenessScore();
            } else if (thresholdConfig.getLivenessMode() == MODE_SILENT) {
                FaceLivenessType livenessType = FaceLivenessType.SILENTLIVENESS;
                livenessConfig.setIsOpenColorLive(false);
                livenessConfig.setIsOpenActionLive(false);
                model = livenessConfig.getLivenessValueModel();
                model.livenessScore = thresholdConfig.getLivenessScore();
            } else if (thresholdConfig.getLivenessMode() == MODE_COLOR_ONLY) {
                livenessConfig.setIsOpenColorLive(true);
                livenessConfig.setIsOpenActionLive(false);
                model = livenessConfig.getLivenessValueModel();
            }
            livenessConfig.setLivenessValueModel(model);

            // Any exception here is printed and swallowed, so configureLiveness still returns
            // true.
            FaceLiveManager.getInstance().setFaceConfig(livenessConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each set bit of mode adds one action, in a fixed order; for example mode 5 (bits 1 and 4)
     * yields Eye then HeadLeft, and 0 leaves the list empty.
     */
    private void updateLivenessTypes(int mode) {
        livenessTypes.clear();
        if ((mode & 1) == 1) {
            livenessTypes.add(LivenessTypeEnum.Eye);
        }
        if ((mode & 2) == 2) {
            livenessTypes.add(LivenessTypeEnum.Mouth);
        }
        if ((mode & 4) == 4) {
            livenessTypes.add(LivenessTypeEnum.HeadLeft);
        }
        if ((mode & 8) == 8) {
            livenessTypes.add(LivenessTypeEnum.HeadRight);
        }
        if ((mode & 16) == 16) {
            livenessTypes.add(LivenessTypeEnum.HeadUp);
        }
        if ((mode & 32) == 32) {
            livenessTypes.add(LivenessTypeEnum.HeadDown);
        }
    }

    /**
     * Picks the image whose key has the largest numeric third underscore-separated part; returns
     * null for a null or empty map.
     */
    private ImageInfo selectBestImage(HashMap<String, ImageInfo> images) {
        if (images != null && images.size() > 0) {
            List<Map.Entry<String, ImageInfo>> entries = new ArrayList<>(images.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String key0 = o1.getKey();
                    String[] key0_array = key0.split("_");
                    String actionPosterior = key0_array[2];

                    String key1 = o2.getKey();
                    String[] key1_array = key1.split("_");
                    String actionAfter = key1_array[2];
                    // Comparing the second entry to the first sorts in descending order, so entry
                    // 0 holds the highest value; for keys x_y_0.9 and x_y_0.7 the 0.9 image wins.
                    // A key with fewer than three parts throws ArrayIndexOutOfBoundsException, and
                    // a non-numeric part throws NumberFormatException.
                    return Float.valueOf(actionAfter).compareTo(Float.valueOf(actionPosterior));
                }
            });
            return entries.get(0).getValue();
        }
        return null;
    }

    /**
     * Receives the outcome of startVerify, with false for a configuration or init failure and true
     * for success or an existing initialization.
     */
    public interface VerifyCallback {
        void onVerifyResult(boolean success);
    }

    public interface ResultCallback {

        /**
         * 人脸采集结果回调，data 仅在成功时返回
         */
        void onResult(FaceStatus status, int resultCode, String faceId, Map<String, Object> data);

        enum FaceStatus {
            OK, ERROR
        }
    }
}
