/*
 * A FrameLayout that stacks a texture preview under a translucent mask overlay with a centred
 * focus frame, corner marks and optional grid lines. It forwards camera control calls to a backend
 * chosen in the constructor: Camera2Controller when DeviceUtils.isSamsungOreo is true, otherwise
 * Camera1Controller. The view itself is the PhotoCaptureCallback handed to that controller, and it
 * relays capture events to an optional Callback2. Preview size comes from the preview's change
 * callback and is combined with the caller's mask size, both to draw the overlay and to answer
 * getMaskSize. Facing, aspect ratio and autofocus survive instance-state saving through
 * SavedState.
 */
package com.belralor.booking.photo.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import camera.PhotoCaptureCallback;
import camera.PreviewCallback;
import com.belralor.booking.photo.camera.Preview.TexturePreview;
import com.belralor.booking.photo.camera.data.AspectRatio;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DeviceUtils;
import controller.Camera1Controller;
import controller.Camera2Controller;

public class NewMaskSurfaceView extends FrameLayout implements PhotoCaptureCallback {
    /** 前置摄像头 */
    public static final int FACING_FRONT = 1;

    /** 后置摄像头 */
    public static final int FACING_BACK = 0;
    public final PreviewImpl preview;
    public CameraImpl controller;

    /**
     * Mask frame size in pixels, drawn directly on the overlay canvas; both stay 0 until
     * setMaskSize is called.
     */
    public int maskWidth;
    public int maskHeight;

    /**
     * Filled only by the preview's onPreviewChanged callback, so both stay 0 until the preview
     * reports a size.
     */
    public int previewWidth;
    public int previewHeight;

    public int screenWidth, screenHeight;

    /**
     * With the default of 1 no grid line is drawn in that direction.
     */
    public int gridColumns = 1;

    public int gridRows = 1;

    public NewMaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Created before the preview but added as a child only after it.
        overlayView = new MaskOverlayView(context);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        preview = createPreview(context);
        // The listener copies the preview's size into fields that onDraw and MaskSize read later.
        preview.setCallback(new PreviewCallback() {
            @Override
            public void onPreviewChanged() {
                previewHeight = preview.getPreviewHeight();
                previewWidth = preview.getPreviewWidth();
            }
        });
        // createPreview has already added the preview view, so the overlay becomes the later child
        // and draws on top of the preview.
        addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (DeviceUtils.isSamsungOreo()) {
            controller = new Camera2Controller(preview, this);
        } else {
            controller = new Camera1Controller(context, preview, this);
        }
    }

    /**
     * The Integer arguments are unboxed, so a null throws NullPointerException. Nothing here
     * invalidates the overlay, so the new size appears on its next onDraw.
     */
    public void setMaskSize(Integer width, Integer height) {
        maskHeight = height;
        maskWidth = width;

    }

    /**
     * Adds the preview's view as a child as a side effect; the constructor calls it before adding
     * the overlay.
     */
    public final @NonNull
    PreviewImpl createPreview(Context context) {
        PreviewImpl preview = new TexturePreview(context);

        addView(preview.getView());
        return preview;
    }

    public void startCamera() {
        controller.start();
    }

    public void stopCamera() {
        controller.stop();
    }

    /**
     * Only errorCode reaches Callback2; errorMsg is not passed on.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onCameraError(this, errorCode);
        }
    }


    /**
     * Any state that is not a SavedState goes to super unchanged. Otherwise super gets its own
     * part first, then facing, aspect ratio and autofocus are applied through the controller in
     * that order.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setFacing(ss.facing);
        setAspectRatio(ss.aspectRatio);
        setAutoFocus(ss.autoFocus);
    }


    @Override
    public Parcelable onSaveInstanceState() {
        // Values are read back from the controller rather than stored here, so the saved state
        // reflects the backend's current settings.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.facing = getFacing();
        state.aspectRatio = getAspectRatio();
        state.autoFocus = getAutoFocus();
        return state;
    }

    public void releaseCamera(){
        controller.release();
    }

    /**
     * Layout is redone only when the controller reports that the ratio changed.
     */
    public void setAspectRatio(@NonNull AspectRatio ratio) {
        if (controller.setAspectRatio(ratio)) {
            requestLayout();
        }
    }


    public void setAutoFocus(boolean autoFocus) {
        controller.setAutoFocus(autoFocus);
    }

    /**
     * Optional listener; every relay method checks it for null, so events are dropped while it is
     * unset.
     */
    public Callback2 callback;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }


    /**
     *  设置默认开启的摄像头
     */
    public void setDefaultFacing(int facing){
        controller.setDefaultFacing(facing);
    }

    public void setFacing(int facing) {
        controller.setFacing(facing);
    }

    public void setFlashEnable(boolean flashEnable) {
        controller.setFlashEnable(flashEnable);
    }

    /**
     * 设置网格大小，不调用时为1x1
     * @param numGridX 横向格子数
     * @param numGridY 纵向格子数
     */
    public void setGridSize(int numGridX,int numGridY) {
        // Values below 2 draw no line in that direction; for example, 3 by 2 draws two vertical
        // lines and one horizontal line. The overlay is not invalidated here.
        gridColumns = numGridX;
        gridRows = numGridY;
    }

    @Override
    public void onPictureTaken(byte[] data) {
        if (callback != null) {
            callback.onPictureTaken(this, data);
        }
    }

    /**
     * Capture start is reported to the listener as the camera having opened.
     */
    @Override
    public void onCaptureStart() {
        if (callback != null) {
            callback.onCameraOpened(this);
        }
    }

    /**
     * Capture finish is reported to the listener as the camera having closed.
     */
    @Override
    public void onCaptureFinish() {
        if (callback != null) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * Returns the current aspect ratio of camera preview.
     */
    @Nullable
    public AspectRatio getAspectRatio() {
        return controller.getAspectRatio();
    }

    public boolean getAutoFocus() {
        return controller.getAutoFocus();
    }


    public int getFacing() {
        return controller.getFacing();
    }

    public boolean getFlashEnable() {
        return controller.getFlashEnable();
    }

    /**
     * Builds a new array on each call, ordered mask width, mask height, preview width, preview
     * height.
     */
    public int[] getMaskSize() {
        return new MaskSize().bounds;
    }

    /**
     * Every method has an empty body, so a listener overrides only the events it needs.
     */
    public abstract static class Callback2 {
        public void onCameraOpened(NewMaskSurfaceView cameraView){}
        public void onCameraClosed(NewMaskSurfaceView cameraView){}
        public void onCameraError(NewMaskSurfaceView cameraView,int errorCode){}
        public void onPictureTaken(NewMaskSurfaceView cameraView, byte[] data){}
    }

    public static class SavedState extends BaseSavedState {

        public int facing;
        public AspectRatio aspectRatio;
        public boolean autoFocus;

        /**
         * Fields must be read in the same order writeToParcel writes them: an int for facing, the
         * aspect ratio parcelable, then one byte for autofocus.
         */
        @SuppressWarnings("WrongConstant")
        public SavedState(Parcel source, ClassLoader loader) {
            super(source);
            facing = source.readInt();
            aspectRatio = source.readParcelable(loader);
            // Any non-zero byte means true, matching the 1 or 0 written in writeToParcel.
            autoFocus = source.readByte() != 0;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(facing);
            out.writeParcelable(aspectRatio, 0);
            out.writeByte((byte) (autoFocus ? 1 : 0));
        }

        /**
         * The creator passes the class loader through so that readParcelable can rebuild the
         * AspectRatio.
         */
        public static final Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        });

    }

    public MaskOverlayView overlayView;

    /**
     * 蒙层与预览尺寸
     */
    public class MaskSize{
        public int [] bounds;



        /**
         * Copies the outer view's current values once, at construction, so later size changes do
         * not alter an existing instance.
         */
        public MaskSize(){
            //蒙层宽度高度，预览宽度高度
            bounds = new int [ 4];
            bounds[0] = maskWidth;
            bounds[1] = maskHeight;
            bounds[2] = previewWidth;
            bounds[3] = previewHeight;
        }
    }

    public class MaskOverlayView extends View{

        public Paint strokePaint;

        public Paint maskPaint;

        public Paint cornerPaint;

        /**
         * strokePaint draws the 3-pixel white frame and grid lines, maskPaint fills the shaded
         * area outside the frame, and cornerPaint fills the white corner marks.
         */
        public MaskOverlayView(Context context) {
            super(context);
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            //设置画笔为空心
            strokePaint.setStyle(Paint.Style.STROKE);
            //设置画框的宽度 px
            strokePaint.setStrokeWidth(3);

            //设置画笔颜色为白色
            strokePaint.setColor(Color.WHITE);


            // The colour is set last with setARGB, and its alpha of 125 replaces the earlier
            // setAlpha(128), giving a half-transparent dark grey fill.
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            //遮罩层填充
            maskPaint.setStyle(Paint.Style.FILL);
            //遮罩层透明度
            maskPaint.setAlpha(128);
            //设置遮罩层颜色
            maskPaint.setARGB(125, 50, 50, 50);
            maskPaint.setStrokeWidth(3);

            cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cornerPaint.setStyle(Paint.Style.FILL);
            cornerPaint.setColor(Color.WHITE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            //绘制蒙版四边
            float yLeft = (previewHeight - maskHeight) / 2f;
            // Offsets centre the mask in the preview. For a 1080 by 1920 preview and a 900 by 600
            // mask, xLeft is (1080 - 900) / 2 = 90 and yLeft is (1920 - 600) / 2 = 660.
            float xLeft =  (previewWidth - maskWidth) / 2f;
            // Math.abs keeps the offsets non-negative when the mask is larger than the preview; a
            // 1200-wide mask in a 1080-wide preview gives 60 instead of -60.
            yLeft = Math.abs(yLeft);
            xLeft = Math.abs(xLeft);

            // Four shaded bands surround the frame and leave the mask rectangle clear: full-width
            // top and bottom bands, plus right and left bands between them.
            canvas.drawRect(0,0,previewWidth,yLeft,maskPaint);
            canvas.drawRect(previewWidth - xLeft,yLeft,previewWidth,previewHeight - yLeft,maskPaint);
            canvas.drawRect(0,previewHeight - yLeft,previewWidth,previewHeight,maskPaint);
            canvas.drawRect(0,yLeft,xLeft,yLeft + maskHeight,maskPaint);

            //绘制焦点框
            canvas.drawRect(xLeft,yLeft,xLeft + maskWidth,yLeft + maskHeight,strokePaint);
            //绘制四个对角线
            //左上角
            canvas.drawRect(xLeft, yLeft,
                    xLeft + ScreenUtil.dpToPxInt(getContext(),30), yLeft + ScreenUtil.dpToPxInt(getContext(),4), cornerPaint);
            // Each corner mark is an L of two white rectangles, 30dp long and 4dp thick, anchored
            // at the frame corner; this one is the vertical arm of the top-left mark.
            canvas.drawRect(xLeft, yLeft,
                    xLeft + ScreenUtil.dpToPxInt(getContext(),4), yLeft + ScreenUtil.dpToPxInt(getContext(),30), cornerPaint);
            //左下角
            canvas.drawRect(xLeft, yLeft + maskHeight - ScreenUtil.dpToPxInt(getContext(),30),
                    xLeft + ScreenUtil.dpToPxInt(getContext(),4),yLeft + maskHeight , cornerPaint);
            // Horizontal arm of the bottom-left mark, ending at the frame's bottom edge.
            canvas.drawRect(xLeft, yLeft + maskHeight - ScreenUtil.dpToPxInt(getContext(),4),
                    xLeft + ScreenUtil.dpToPxInt(getContext(),30), yLeft + maskHeight , cornerPaint);
            //右上角
            canvas.drawRect(xLeft + maskWidth - ScreenUtil.dpToPxInt(getContext(),30), yLeft,
                    xLeft + maskWidth, yLeft + ScreenUtil.dpToPxInt(getContext(),4), cornerPaint);
            // Vertical arm of the top-right mark, ending at the frame's right edge.
            canvas.drawRect(xLeft + maskWidth - ScreenUtil.dpToPxInt(getContext(),4), yLeft,
                    xLeft + maskWidth, yLeft + ScreenUtil.dpToPxInt(getContext(),30), cornerPaint);
            //右下角
            canvas.drawRect(xLeft + maskWidth - ScreenUtil.dpToPxInt(getContext(),4), yLeft + maskHeight - ScreenUtil.dpToPxInt(getContext(),30),
                    xLeft + maskWidth, yLeft + maskHeight , cornerPaint);
            // Horizontal arm of the bottom-right mark.
            canvas.drawRect(xLeft + maskWidth - ScreenUtil.dpToPxInt(getContext(),30), yLeft + maskHeight - ScreenUtil.dpToPxInt(getContext(),4),
                    xLeft + maskWidth, yLeft + maskHeight , cornerPaint);



            // Starting at 1 and stopping before gridColumns skips the frame's own edges. The 1f
            // forces float division: with 3 columns and a 900-wide mask, lines fall at xLeft + 300
            // and xLeft + 600.
            for (int i = 1; i < gridColumns; i++) {
                canvas.drawLine(xLeft + i * 1f * maskWidth / gridColumns,
                        yLeft,
                        xLeft + i * 1f * maskWidth / gridColumns,
                        yLeft + maskHeight,strokePaint);
            }

            // Rows follow the same rule: with 2 rows and a 600-high mask, one line falls at yLeft
            // + 300.
            for (int i = 1; i < gridRows; i++) {
                canvas.drawLine(xLeft,
                        yLeft + i * 1f * maskHeight / gridRows,
                        xLeft + maskWidth,
                        yLeft + i * 1f * maskHeight / gridRows,strokePaint);
            }

            super.onDraw(canvas);
        }
    }
}
