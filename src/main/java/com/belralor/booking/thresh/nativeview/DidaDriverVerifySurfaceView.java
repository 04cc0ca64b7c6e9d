/*
 * Wraps a camera view as a Flutter platform view that takes a photo and crops it to the on-screen
 * crop frame. The crop is scaled to the requested size, saved as a file, and its path is reported
 * back to Flutter. The constructor reads options from the creation map's "params" entry, registers
 * the instance in ThreshNativeViewStore under its string id, and hooks the camera callbacks.
 * takeCapture applies the flash choice and calls startCamera; onPictureTaken then decodes, mirrors
 * and rotates the picture and passes it to cropPhoto. mCropBitmap holds the current image and is
 * recycled on each replace, on detach and on dispose, while events reach Flutter through sendEvent
 * on the hosting activity.
 */
package com.belralor.booking.thresh.nativeview;

import crop.CropBitmap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belralor.booking.photo.DriverVerifyCameraParentView;
import com.belralor.booking.photo.camera.DriverVerifyCameraView;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.ThreshNativeViewStore;
import app.util2.ScreenUtil;
import com.belralor.booking.util.LocalFileUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DeviceUtils;

import io.flutter.Log;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DidaDriverVerifySurfaceView implements PlatformView {
    public static final String D_AUTH_CAMERA_VIEW = "thresh/native_auth_camera_view";
    public static final String NATIVE_VIEW_ID = "__viewId__"; //native view id
    public static final String PARAMS = "params";
    public static final String FLASH_OPEN = "flashOpen";
    public static final String CAMERA_POSITION = "cameraPosition";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    /**
     * 摄像头
     */
    private DriverVerifyCameraParentView driverVerifyCameraParentView;
    /**
     * Current working image; cropPhoto swaps it several times per shot through replace, which
     * recycles the previous wrapper each time.
     */
    private CropBitmap mCropBitmap;
    /**
     * Hosting activity; the constructor casts the passed Activity to this type, so any other
     * Activity subclass throws ClassCastException there.
     */
    private DidaThreshActivity context;
    /**
     * String id taken from params under __viewId__, used as the ThreshNativeViewStore key and sent
     * with every event; stays null when that entry is missing or not a String.
     */
    private String viewId;
    /**
     * Flash choice that reaches the camera only when takeCapture runs; flashOpen merely updates
     * it.
     */
    private boolean isFlashOpen = false;
    private int cameraPosition = 0; //0后置
    /**
     * Output size in pixels, converted from dp by getNumberData; the final crop is scaled to
     * exactly these dimensions.
     */
    private int width, height;
    /**
     * Id assigned by Flutter, used in log lines and exposed through getPlatformViewId.
     */
    private int platformViewId;
    protected String TAG;

    public DidaDriverVerifySurfaceView(Activity dc, Map viewParams, int viewId) {
        TAG = "DiDa-" + getClass().getSimpleName();
        this.platformViewId = viewId;
        LogUtils.log(TAG, "create start, platformViewId:" + platformViewId);
        context = (DidaThreshActivity) dc;
        // The options sit one level down under "params", and the log line below dereferences them,
        // so that entry must be present.
        Map<String, Object> params = (Map<String, Object>) viewParams.get(PARAMS);
        Log.d("fate","=============viewParams:"+params.toString());
        Object view = params.get(NATIVE_VIEW_ID);
        if (view instanceof String) {
            this.viewId = (String) view;
            // Registration makes this instance reachable by its string id; dispose removes it
            // again, onFlutterViewDetached does not.
            ThreshNativeViewStore.INSTANCE.addNativeView(this.viewId, this);
        }
        // Each value is read on its own; a missing or mistyped one keeps its default: flash off,
        // rear camera.
        try {
            isFlashOpen = (boolean) params.get(FLASH_OPEN);
        } catch (Exception e) {
        }
        try {
            cameraPosition = (int) params.get(CAMERA_POSITION);
        } catch (Exception e) {
        }
        // Width and height arrive in dp as Integer, Float or Double; getNumberData turns them into
        // pixels and gives 0 when they are absent or not positive.
        this.width = getNumberData(params, WIDTH);
        this.height = getNumberData(params, HEIGHT);
        driverVerifyCameraParentView = new DriverVerifyCameraParentView(context);
        // setData hands all parsed options to the camera view in one call before the callbacks are
        // attached.
        driverVerifyCameraParentView.setData(isFlashOpen, width, height, cameraPosition);

        initListener();
        LogUtils.log(TAG, "create end, platformViewId:" + platformViewId);
    }


    /**
     * Reads a dp number from params and converts it to whole pixels with ScreenUtil.dpToPxDefault,
     * truncating any fraction. The boxed type is matched by its simple class name, so only
     * Integer, Float and Double are converted; a Long, a String or any other type falls through
     * and yields 0. A null map, a missing key, and values of zero or below also give 0. For
     * example an Integer 100 becomes (int) dpToPxDefault(100.0f).
     */
    private int getNumberData(Map<String, Object> params, String key) {
        if (params == null || params.get(key) == null) {
            return 0;
        }
        int result = 0;
        if ("Integer".equals(params.get(key).getClass().getSimpleName())) {
            int resultData = params.get(key) != null ? (int) params.get(key) : 0;
            if (resultData <= 0) {
                return 0;
            }
            result = (int) ScreenUtil.dpToPxDefault(1.0f * resultData);
        } else if ("Float".equals(params.get(key).getClass().getSimpleName())) {
            float resultData = params.get(key) != null ? (float) params.get(key) : 0.0f;
            if (resultData > 0.0f) {
                result = (int) ScreenUtil.dpToPxDefault(resultData);
            } else {
                return 0;
            }
        } else if ("Double".equals(params.get(key).getClass().getSimpleName())) {
            double resultData = params.get(key) != null ? (double) params.get(key) : 0.0d;
            if (resultData > 0.0f) {
                result = (int) ScreenUtil.dpToPxDefault((float) (1.0d * resultData));
            } else {
                return 0;
            }
        }
        return result;
    }

    @Nullable
    @Override
    public View getView() {
        // The same parent view built in the constructor is returned on every call.
        LogUtils.log(TAG, "getView, platformViewId:" + platformViewId);
        return driverVerifyCameraParentView;
    }

    /**
     * Routes camera events to tracking and to Flutter. Opened, closed and error events are all
     * logged as driverVerifyError with code 100, 101 or the camera's own code. Opened and error
     * events are also sent to Flutter as cameraOpened.
     */
    private void initListener() {
        driverVerifyCameraParentView.setCallback(new DriverVerifyCameraView.Callback2() {
            @Override
            public void onCameraOpened(DriverVerifyCameraView cameraView) {
                super.onCameraOpened(cameraView);
                Map<String, Object> map = new HashMap<>();
                map.put("code", 100);
                map.put("msg", "onCameraOpened");
                AdTrackUtil.onEvent(context, "driverVerifyError", map);
                if (context instanceof DidaThreshActivity) {
                    Map<String, String> data = new HashMap<>();
                    data.put("viewId", viewId);
                    data.put("code", "0");
                    context.sendEvent("cameraOpened", data);
                }
            }

            @Override
            public void onCameraClosed(DriverVerifyCameraView cameraView) {
                super.onCameraClosed(cameraView);
                Map<String, Object> map = new HashMap<>();
                map.put("code", 101);
                map.put("msg", "onCameraClosed");
                AdTrackUtil.onEvent(context, "driverVerifyError", map);
            }

            @Override
            public void onCameraError(DriverVerifyCameraView cameraView, int code, String msg) {
                super.onCameraError(cameraView, code, msg);
                Map<String, Object> map = new HashMap<>();
                // The code goes in as a String here, unlike the Integer 100 and 101 used by the
                // other two tracking events.
                map.put("code", code + "");
                map.put("msg", msg);
                AdTrackUtil.onEvent(context, "driverVerifyError", map);
                if (context instanceof DidaThreshActivity) {
                    Map<String, String> data = new HashMap<>();
                    data.put("viewId", viewId);
                    data.put("code", String.valueOf(code));
                    // A null message is sent as an empty string, so the event map carries no null
                    // values.
                    data.put("msg", msg == null ? "" : msg);
                    // Errors reuse the cameraOpened event name, so the code field is what tells
                    // them apart from a successful open, which sends "0".
                    context.sendEvent("cameraOpened", data);
                }
            }

            @Override
            public void onPictureTaken(DriverVerifyCameraView cameraView, final byte[] data) {
                Log.d("fate", "============拍照完成 " + data.length);
                //设置闪光灯关闭
                if (!DeviceUtils.isSamsungOreo()) {
                    // The flash is switched off after the shot on every device except those
                    // DeviceUtils.isSamsungOreo flags; takeCapture sets it again from isFlashOpen
                    // before the next shot.
                    driverVerifyCameraParentView.setFlashEnable(false);
                }
                Log.d("fate", "============拍照完成 - 1 " + !context.isDestroyed());
                // Once the activity is destroyed the picture is dropped: nothing is decoded or
                // saved, and no captureLoad event is sent.
                if (!context.isDestroyed()) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // RGB_565 stores two bytes per pixel instead of four and drops alpha, which
                    // halves the memory taken by the decoded photo.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                    //前置摄像头翻转
                    if (cameraView.getFacing() == 1) {
                        Matrix m = new Matrix();
                        m.reset();
                        m.postScale(-1, 1);   //镜像水平翻转
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                    }
                    // A landscape image is turned 90 degrees clockwise so the crop always works on
                    // a portrait bitmap; for example 4000x3000 becomes 3000x4000.
                    if (bmp.getHeight() < bmp.getWidth()) {
                        Matrix m = new Matrix();
                        m.postRotate(90);
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                    }
                    //裁剪并保存到本地
                    cropPhoto(bmp);
                }
            }
        });
    }

    /**
     * Sends the saved file path to Flutter as a captureLoad event tagged with this view's id;
     * nothing is sent when the context is not a DidaThreshActivity.
     */
    private void captureLoad(Context context, String imageString) {
        if (context instanceof DidaThreshActivity) {
            Map<String, String> data = new HashMap<>();
            data.put("imageString", imageString);
            data.put("viewId", viewId);
            ((DidaThreshActivity) context).sendEvent("captureLoad", data);
        }
    }

    /**
     * The millisecond timestamp gives each shot its own name unless two saves fall in the same
     * millisecond.
     */
    private static String generateFileName() {
        return "IMG_" + System.currentTimeMillis() + "_driver_verify.jpg";
    }

    /**
     * 裁剪图像
     */
    private void cropPhoto(Bitmap bitmap) {
        // The photo becomes the current image with rotation 0, and the rotate matrix read from
        // mCropBitmap below comes from this wrapper.
        replace(bitmap, 0);
        // getBorderRectF gives the container the photo is fitted into; getCropRectF gives the
        // frame whose edges are added below as offsets inside that container.
        RectF cameraRectF = driverVerifyCameraParentView.getBorderRectF();
        RectF cropParentRectF = driverVerifyCameraParentView.getCropRectF();
        float containerWidth = cameraRectF.width();
        float containerHeight = cameraRectF.height();

        //原始图片中显示区的比例
        RectF imageRectF = new RectF();
        //图片缩放后裁剪框位置
        RectF cropRectF = new RectF();

        //宽和高分别有一个缩放值
        float imageWidthScale = containerWidth / mCropBitmap.getWidth();
        // The smaller ratio fits the whole photo inside the container. For example, a 1000x1500
        // container and a 3000x4000 photo give 0.333 and 0.375, so the scale is 0.333 and the
        // photo is shown at 1000x1333.
        float imageHeightScale = containerHeight / mCropBitmap.getHeight();

        //图片缩放比例是最小的数值
        float imageScale = Math.min(imageWidthScale, imageHeightScale);

        //用来确定图片居中后的左上角(x, y)
        float x = (containerWidth - mCropBitmap.getWidth() * imageScale) / 2;
        // With that example x is 0 and y is (1500 - 1333) / 2 = 83.5, which centres the photo
        // vertically.
        float y = (containerHeight - mCropBitmap.getHeight() * imageScale) / 2;
        //先旋转，再缩放，最后移动
        Matrix s2c = new Matrix();
        s2c.postConcat(mCropBitmap.getRotateMatrix());
        s2c.postScale(imageScale, imageScale);
        s2c.postTranslate(x, y);
        //图片按窗口大小缩放并居中后，在屏幕中的位置
        imageRectF.set(x, y, x + mCropBitmap.getWidth() * imageScale, y + mCropBitmap.getHeight() * imageScale);

        //修正位置的偏移量
        //以左上角的位置为准
        float xDiff = (imageRectF.width() - containerWidth) / 2;
        float yDiff = (imageRectF.height() - containerHeight) / 2;
        // imageRectF.left + xDiff always works out to 0, and imageRectF.top + yDiff likewise: in
        // the example 83.5 + (-83.5). So cropRectF equals the crop frame in container coordinates.
        cropRectF.set(imageRectF.left + cropParentRectF.left + xDiff, imageRectF.top + cropParentRectF.top + yDiff, imageRectF.left + cropParentRectF.right + xDiff, imageRectF.top + cropParentRectF.bottom + yDiff);
        if (mCropBitmap != null) {
            // Dividing by the scale maps the on-screen frame back to photo pixels; a 600x400 frame
            // at scale 1/3 covers 1800x1200 photo pixels, truncated to ints.
            int imageWidth = (int) (cropRectF.width() / imageScale);
            int imageHeight = (int) (cropRectF.height() / imageScale);

            //最后计算出的偏移位置
            int left = (int) ((cropRectF.left - imageRectF.left) / imageScale);
            // left and top are the frame's offset from the displayed photo's corner, in photo
            // pixels; with the example, a frame top of 300 gives (300 - 83.5) * 3 = 649.5, stored
            // as 649.
            int top = (int) ((cropRectF.top - imageRectF.top) / imageScale);

            //以scale为1的坐标系中
            Rect imageRect = new Rect(left, top, left + imageWidth, top + imageHeight);

            // The destination has the frame's on-screen size, so the cropped bitmap has screen
            // dimensions rather than photo dimensions.
            RectF sourceRectF = new RectF(0, 0, cropRectF.width(), cropRectF.height());
            // setRectToRect with FILL maps the photo region onto the destination, and preConcat
            // makes the rotation act on photo coordinates before that mapping.
            Matrix matrix = new Matrix();
            //这個是显示矩阵，這裏的矩阵，其实就是參數1RectF矩阵，映射到對应的參數2的矩阵中，然后填充方式是顯示參數3的顯示效果
            matrix.setRectToRect(new RectF(imageRect), sourceRectF, Matrix.ScaleToFit.FILL);

            //连接要初始化的旋转的matrix
            matrix.preConcat(mCropBitmap.getRotateMatrix());

            //用于存储获取的图片
            bitmap = Bitmap.createBitmap((int) cropRectF.width(), (int) cropRectF.height(), Bitmap.Config.RGB_565);
            //裁剪bitmap
            Canvas canvas = new Canvas(bitmap);
            // Drawing through the matrix copies only the mapped region into the frame-sized
            // bitmap; the rest of the photo lands outside the canvas.
            canvas.drawBitmap(mCropBitmap.getBitmap(), matrix, null);
            //设置新bitmap
            replace(bitmap, 0);

            // The crop is resized to the width and height from the creation params and replaces
            // the current image again, so the saved file has exactly those pixel dimensions.
            final Bitmap fianlBitmap = Bitmap.createScaledBitmap(mCropBitmap.getBitmap(), width, height, true);
            replace(fianlBitmap, 0);

            //保存到本地
            File saveLDPFile = LocalFileUtils.saveBitmapToPictures(context, mCropBitmap.getBitmap(), generateFileName());

            // Flutter receives the file's absolute path rather than the image bytes.
            captureLoad(context, saveLDPFile.getAbsolutePath());
        }
    }

    /**
     * 替换图片
     */
    private void replace(Bitmap bitmap, int rotation) {
        // The old wrapper is recycled before the new one is made, so its image must be read first.
        // cropPhoto does this when it draws from and scales mCropBitmap.getBitmap() before each
        // following replace.
        if (mCropBitmap != null) {
            Log.d("fate", "in method replace" + " recycle mCropBitmap");
            mCropBitmap.recycle();
        }
        mCropBitmap = new CropBitmap(bitmap, rotation);
    }

    /**
     * 闪光灯是否可用
     */
    public boolean flashIsAvailable() {
        // Without camera permission this returns false without asking the camera service. With
        // permission only the first camera id is checked, and an access error also yields false.
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                String[] cameraIds = manager.getCameraIdList();
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(cameraIds[0]);
                return cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 闪光灯
     */
    public void flashOpen(boolean open) {
        Log.d("fate", "=========ts调用传来闪光灯的值：" + open);
        // Only stores the choice; the camera sees it when takeCapture calls setFlashEnable.
        isFlashOpen = open;
    }

    /**
     * 前后置摄像头
     */
    public void cameraSwitch() {
        if (driverVerifyCameraParentView != null) {
            driverVerifyCameraParentView.switchCamera();
        }
    }

    /**
     * 拍照
     */
    public void takeCapture() {
        if (driverVerifyCameraParentView != null) {
            Log.d("fate", "========isFlashOpen : " + isFlashOpen);
            // Flash is set right before startCamera so the latest flashOpen choice is in effect.
            driverVerifyCameraParentView.setFlashEnable(isFlashOpen);
            driverVerifyCameraParentView.startCamera();
        }
    }

    @Override
    public void dispose() {
        LogUtils.log(TAG, "dispose start, platformViewId:" + platformViewId);
        // Undoes the constructor's work: stops the camera, recycles the current image, and removes
        // the store entry registered under viewId.
        if (driverVerifyCameraParentView != null) {
            driverVerifyCameraParentView.stopCamera();
        }
        if (mCropBitmap != null) {
            mCropBitmap.recycle();
            mCropBitmap = null;
        }
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);
        LogUtils.log(TAG, "dispose end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        LogUtils.log(TAG, "onFlutterViewAttached start, platformViewId:" + platformViewId);
        PlatformView.super.onFlutterViewAttached(flutterView);
        LogUtils.log(TAG, "onFlutterViewAttached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewDetached() {
        LogUtils.log(TAG, "onFlutterViewDetached start, platformViewId:" + platformViewId);
        PlatformView.super.onFlutterViewDetached();
        // Detach stops the camera and frees the image as dispose does, but keeps the store
        // registration, so the instance stays reachable by viewId.
        if (driverVerifyCameraParentView != null) {
            driverVerifyCameraParentView.stopCamera();
        }
        if (mCropBitmap != null) {
            mCropBitmap.recycle();
            mCropBitmap = null;
        }
        LogUtils.log(TAG, "onFlutterViewDetached end, platformViewId:" + platformViewId);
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
}
