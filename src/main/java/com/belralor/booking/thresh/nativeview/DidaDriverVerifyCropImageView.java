/*
 * Shows an image-cropping view as a Flutter platform view and saves the cropped result. The
 * constructor reads the nested "params" map, registers the instance in ThreshNativeViewStore under
 * a String view id, and reads the image path, crop mode and crop offsets. It then builds either a
 * UserAvatarCropImageView or a DriverVerifyCropImageView loaded with the image. `confirmClip`
 * saves the crop to a picture file and sends its path to the hosting DidaThreshActivity as a
 * "photoClipFinishLoad" event, and `refresh` swaps in a new image. The mode flag chosen at
 * construction decides which widget every later call uses.
 */
package com.belralor.booking.thresh.nativeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.widget.crop.DriverVerifyCropImageView;
import com.belralor.booking.driver.widget.crop.UserAvatarCropImageView;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.ThreshNativeViewStore;
import app.util2.ScreenUtil;
import com.belralor.booking.util.LocalFileUtils;

import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 裁剪图片
 */
public class DidaDriverVerifyCropImageView implements PlatformView {
    public static final String D_AUTH_PHOTO_CLIP_VIEW = "thresh/native_photo_clip_view";
    public static final String PARAMS = "params";
    public static final String NATIVE_VIEW_ID = "__viewId__";
    public static final String IMAGE_PATH = "imagePath";
    public static final String START_PATH = "startPath";
    public static final String IS_AVATAR_CLIP_VIEW = "isAvatarClipView";
    public static final String CROP_LEFT = "cropLeft";
    public static final String CROP_TOP = "cropTop";

    protected String TAG = "DiDa-" + this.getClass().getSimpleName();

    private DidaThreshActivity context;
    private String viewId;
    /**
     * Only the widget matching isAvatarClipView is created; the other stays null.
     */
    private DriverVerifyCropImageView driverVerifyCropImageView;
    private UserAvatarCropImageView userAvatarCropImageView;
    private String imgPath;
    private String startPath;
    /**
     * The last bitmap read from imgPath; driver-verify mode redraws it in confirmClip.
     */
    private Bitmap bitmap;
    private boolean isAvatarClipView = false;
    /**
     * Crop offsets after ScreenUtil.dpToPxDefault conversion; 0 means the widget's own default is
     * kept.
     */
    private int cropLeft = 0;
    private int cropTop = 0;
    private int platformViewId;


    public DidaDriverVerifyCropImageView(Activity context, Map<String, Object> dataParams, int platformViewId) {

        this.platformViewId = platformViewId;
        LogUtils.log(TAG, "create start, platformViewId:" + this.platformViewId);

        // The cast throws ClassCastException for any Activity that is not a DidaThreshActivity.
        this.context = (DidaThreshActivity) context;
        Map<String, Object> viewParams = (Map) dataParams.get(PARAMS);

        Object viewIdObj = viewParams.get(NATIVE_VIEW_ID);
        if (viewIdObj instanceof String) {
            this.viewId = (String) viewIdObj;
            ThreshNativeViewStore.INSTANCE.addNativeView(viewId, this);
        }

        this.imgPath = (String) viewParams.get(IMAGE_PATH);
        this.startPath = (String) viewParams.get(START_PATH);

        // Any exception while reading these options is swallowed, so values parsed before the
        // failure are kept and the rest stay at their defaults. For example, a String
        // isAvatarClipView throws ClassCastException before the offsets are read, leaving both at
        // 0.
        try {
            if (viewParams.get(IS_AVATAR_CLIP_VIEW) != null) {
                isAvatarClipView = (boolean) viewParams.get(IS_AVATAR_CLIP_VIEW);
            }
            if (viewParams.get(CROP_LEFT) != null) {
                cropLeft = getNumberData(viewParams, CROP_LEFT);
            }
            if (viewParams.get(CROP_TOP) != null) {
                cropTop = getNumberData(viewParams, CROP_TOP);
            }
        } catch (Exception e) {

        }

        initView();
        initListener();

        LogUtils.log(TAG, "create end, platformViewId:" + this.platformViewId);
    }


    /**
     * Converts a numeric option to int pixels. Integer, Float or Double values above 0 go through
     * ScreenUtil.dpToPxDefault and are truncated toward zero by the int cast. Zero, negatives and
     * other types give 0. For example, a Double 12.5 becomes dpToPxDefault(12.5f) cast to int.
     * Callers test for null first because the value's class name is read before any null check.
     */
    private int getNumberData(Map<String, Object> viewParams, String numberDataName) {
        if (viewParams == null) {
            return 0;
        } else if ("Integer".equals(viewParams.get(numberDataName).getClass().getSimpleName())) {
            int num = 0;
            if (viewParams.get(numberDataName) != null) {
                num = (int) viewParams.get(numberDataName);
            }
            if (num > 0) {
                return (int) ScreenUtil.dpToPxDefault(1.0f * num);
            } else {
                return 0;
            }
        } else if ("Float".equals(viewParams.get(numberDataName).getClass().getSimpleName())) {
            float num = 0;
            if (viewParams.get(numberDataName) != null) {
                num = (float) viewParams.get(numberDataName);
            }
            if (num > 0) {
                return (int) ScreenUtil.dpToPxDefault(num);
            } else {
                return 0;
            }
        } else if ("Double".equals(viewParams.get(numberDataName).getClass().getSimpleName())) {
            double num = 0;
            if (viewParams.get(numberDataName) != null) {
                num = (double) viewParams.get(numberDataName);
            }
            if (num > 0) {
                return (int) ScreenUtil.dpToPxDefault((float) (1.0 * num));
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }


    /**
     * This runs after the options are parsed, because the mode flag and offsets decide which
     * widget is built and how it is set up.
     */
    private void initView() {
        if (isAvatarClipView) {
            userAvatarCropImageView = new UserAvatarCropImageView(context);
            userAvatarCropImageView.setShowCropBorder(false);
            if (cropLeft > 0) {
                userAvatarCropImageView.setCropLeft(cropLeft);
            }
            if (cropTop > 0) {
                userAvatarCropImageView.setCropTop(cropTop);
            }
            if (!StringUtils.isEmpty(imgPath)) {
                // The bitmap is kept in the field as well as shown, so confirmClip can redraw it
                // later.
                bitmap = BitmapUtils.readBitmap(context, imgPath);
                userAvatarCropImageView.setImageBitmap(bitmap);
            }
        } else {
            driverVerifyCropImageView = new DriverVerifyCropImageView(context);
            if (!StringUtils.isEmpty(imgPath)) {
                bitmap = BitmapUtils.readBitmap(context, imgPath);
                driverVerifyCropImageView.setImageBitmap(bitmap);
            }
        }
    }

    private void initListener() {
    }

    /**
     * The millisecond timestamp gives each saved file a distinct name across separate calls.
     */
    private static String generateFileName() {
        return "IMG_" + System.currentTimeMillis() + "_driver_verify_photo_clip.jpg";
    }

    private static String avatarGenerateFileName() {
        return "IMG_" + System.currentTimeMillis() + "_user_avatar_photo_clip.jpg";
    }

    /**
     * Avatar mode takes the widget's own cropped bitmap. Driver-verify mode instead redraws the
     * source bitmap through the view's image matrix onto a canvas the size of the view, so the
     * saved image matches what is visible. Nothing is saved if the widget, or in driver mode the
     * bitmap, is missing.
     */
    public void confirmClip() {
        if (isAvatarClipView) {
            if (userAvatarCropImageView != null) {
                Bitmap bitmap = userAvatarCropImageView.getCroppedBitmap();
                File file = LocalFileUtils.saveBitmapToPictures(context, bitmap, avatarGenerateFileName());
                photoClipFinishLoad(context, file.getAbsolutePath());
            }
        } else {
            if (driverVerifyCropImageView != null && bitmap != null) {
                Matrix m = driverVerifyCropImageView.getImageMatrix();
                // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
                Bitmap sourceBitmap = Bitmap.createBitmap(driverVerifyCropImageView.getWidth(), driverVerifyCropImageView.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(sourceBitmap);
                canvas.drawBitmap(bitmap, m, null);
                File file = LocalFileUtils.saveBitmapToPictures(context, sourceBitmap, generateFileName());
                photoClipFinishLoad(context, file.getAbsolutePath());
            }
        }
    }

    /**
     * Only a DidaThreshActivity receives the event, and the payload carries the saved path under
     * "imageString".
     */
    private void photoClipFinishLoad(Context context, String picturePath) {
        if (context instanceof DidaThreshActivity) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("imageString", picturePath);
            ((DidaThreshActivity) context).sendEvent("photoClipFinishLoad", params);
        }
    }


    @Override
    @Nullable
    public View getView() {
        LogUtils.log(TAG, "getView, platformViewId:" + platformViewId);
        // Returns the widget for the mode fixed at construction.
        if (isAvatarClipView) {
            return userAvatarCropImageView;
        } else {
            return driverVerifyCropImageView;
        }
    }

    @Override
    public void dispose() {
        LogUtils.log(TAG, "dispose start, platformViewId:" + platformViewId);
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);
        LogUtils.log(TAG, "dispose end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewAttached(@NonNull View view) {
        LogUtils.log(TAG,"onFlutterViewAttached start, platformViewId:" + platformViewId);
        PlatformView.super.onFlutterViewAttached(view);
        LogUtils.log(TAG,"onFlutterViewAttached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewDetached() {
        LogUtils.log(TAG,"onFlutterViewDetached start, platformViewId:" + platformViewId);
        PlatformView.super.onFlutterViewDetached();
        LogUtils.log(TAG,"onFlutterViewDetached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    public DidaThreshActivity getContext() {
        return context;
    }

    public int getPlatformViewId() {
        return platformViewId;
    }

    /**
     * Reads IMAGE_PATH and START_PATH directly from the given map, the same keys the constructor
     * reads from the nested params map. The new bitmap goes into the widget of the current mode,
     * and an empty path keeps the previous image and bitmap.
     */
    public void refresh(Map<String, Object> viewParams) {
        this.imgPath = (String) viewParams.get(IMAGE_PATH);
        this.startPath = (String) viewParams.get(START_PATH);
        if (!StringUtils.isEmpty(imgPath)) {
            bitmap = BitmapUtils.readBitmap(context, imgPath);
            if (isAvatarClipView) {
                userAvatarCropImageView.setImageBitmap(bitmap);
            } else {
                driverVerifyCropImageView.setImageBitmap(bitmap);
            }
        }
    }
}
