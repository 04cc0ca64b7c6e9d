/*
 * Shows a camera preview with a crop-frame overlay on top, and passes camera lifecycle and capture
 * events on to one optional listener. The constructor stacks a TexturePreview and a full-size
 * CropOverlayView, then picks Camera2Controller or Camera1Controller. It passes itself to that
 * controller as the PhotoCaptureCallback, so capture start, finish, picture bytes and errors come
 * back through this view to Callback2. Facing, aspect ratio, autofocus and flash are kept by the
 * controller; this view only forwards reads and writes. Callers set the crop rectangle with
 * setCropRectF before the overlay first draws, then drive the camera with start, stop and release.
 */
package com.belralor.booking.photo.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import camera.PhotoCaptureCallback;

import com.belralor.booking.photo.camera.Preview.TexturePreview;
import com.belralor.booking.photo.camera.data.AspectRatio;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DeviceUtils;

public class DriverVerifyCameraView extends FrameLayout implements PhotoCaptureCallback {

    /**
     * Code-only constructor; passes a null AttributeSet to the two-argument constructor, which
     * does all the setup.
     */
    public DriverVerifyCameraView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Equal to Camera.CameraInfo.CAMERA_FACING_BACK, so it is a value callers can hand to
     * setFacing; FACING_FRONT likewise.
     */
    public static final int FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    public static final int FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Assigned once in the constructor by createPreview; its view is the child beneath the
     * overlay.
     */
    public final PreviewImpl preview;
    /**
     * Optional listener; every forwarding method checks it for null, so events raised while it is
     * unset are dropped.
     */
    public Callback2 callback;

    public CameraImpl cameraController;

    public CropOverlayView overlayView;

    /**
     * Held by reference and read field by field in the overlay's onDraw, so it must be non-null
     * before the first draw.
     */
    public RectF cropRectF;

    /**
     * Written only by updatePreviewSize; both stay 0 until the preview first invokes its callback.
     */
    public float previewHeight;
    public float previewWidth;

    public DriverVerifyCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayView = new CropOverlayView(context);
        // Internal setup
        preview = createPreview(context);
        // The method reference runs updatePreviewSize each time the preview fires its callback,
        // keeping the cached size current.
        preview.setCallback(this::updatePreviewSize);
        // The overlay is built before the preview but added after createPreview has attached the
        // preview view, so it is the later child and draws on top; -1, -1 is MATCH_PARENT for both
        // sides.
        addView(overlayView, -1, -1);
        // Camera2Controller is used only when DeviceUtils.isSamsungOreo() is true. Every other
        // device goes through Camera1Controller, which also takes the Context.
        if (DeviceUtils.isSamsungOreo()) {
            cameraController = new controller.Camera2Controller(preview, this);
        } else {
            cameraController = new controller.Camera1Controller(context, preview, this);
        }
        // Fixes the controller's display orientation at 0 right after it is built, before any
        // start call.
        cameraController.setDisplayOrientation(0);
    }

    /**
     * Listener base with empty default bodies, so a subclass overrides only the events it cares
     * about; each method receives the view that raised it.
     */
    public static abstract class Callback2 {
        public void onCameraOpened(DriverVerifyCameraView cameraView) {
        }

        public void onCameraClosed(DriverVerifyCameraView cameraView) {
        }

        public void onCameraError(DriverVerifyCameraView cameraView, int errorCode, String msg) {
        }

        public void onPictureTaken(DriverVerifyCameraView cameraView, byte[] data) {}

        /**
         * Called when camera detect error.
         * @param cameraView camera view instance
         * @param errorCode  code of error
         * @param msg        detail describe of error
         */
        public void onError(DriverVerifyCameraView cameraView, int errorCode, String msg) {}

        /**
         * on start take picture
         * @param cameraView camera view instance
         */
        public void onCaptureStart(DriverVerifyCameraView cameraView) {}

        /**
         * on finish take picture
         * @param cameraView camera view instance
         */
        public void onCaptureFinish(DriverVerifyCameraView cameraView) {}
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setAutoFocus(boolean autoFocus) {
        cameraController.setAutoFocus(autoFocus);
    }

    /**
     * PhotoCaptureCallback entry point; passes the image bytes on unchanged, with this view
     * attached.
     */
    @Override
    public void onPictureTaken(byte[] imageData) {

        if (callback != null) {
            callback.onPictureTaken(this, imageData);
        }
    }

    @Override
    public void onCaptureStart() {
        if (callback != null) {
            callback.onCaptureStart(this);
        }
    }

    @Override
    public void onCaptureFinish() {
        if (callback != null) {
            callback.onCaptureFinish(this);
        }
    }

    /**
     * Copies the preview's current width and height into the public fields.
     */
    private void updatePreviewSize() {
        previewWidth = preview.getPreviewWidth();
        previewHeight = preview.getPreviewHeight();
    }

    @NonNull
    public final PreviewImpl createPreview(Context context) {
        PreviewImpl preview = new TexturePreview(context);
        addView(preview.getView());
        return preview;
    }

    @Nullable
    public AspectRatio getAspectRatio() {
        return cameraController.getAspectRatio();
    }

    public boolean getAutoFocus() {
        return cameraController.getAutoFocus();
    }

    public int getFacing() {
        return cameraController.getFacing();
    }

    public boolean getFlashEnable() {
        return cameraController.getFlashEnable();
    }

    /**
     * onCameraOpened fires only when the controller's start returns true; a false return leaves
     * the listener uninformed.
     */
    public void start() {
        if (cameraController.start() && callback != null) {
            callback.onCameraOpened(this);
        }
    }

    /**
     * Unlike start, onCameraClosed is sent after every stop call, whatever the controller did.
     */
    public void stop() {
        cameraController.stop();
        if (callback != null) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * Only delegates to the controller; no listener callback is sent.
     */
    public void release() {
        cameraController.release();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(this, errorCode, errorMsg);
        }
    }

    /**
     * A state not built by onSaveInstanceState goes to the superclass untouched. Otherwise the
     * base state is restored first, then facing, aspect ratio and autofocus are pushed back into
     * the controller in that order.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setFacing(ss.d);
        setAspectRatio(ss.e);
        setAutoFocus(ss.f);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.d = getFacing();
        state.e = getAspectRatio();
        state.f = getAutoFocus();
        return state;
    }

    /**
     * State persisted across instances
     */
    public static class SavedState extends BaseSavedState {

        /**
         * d holds facing, e the aspect ratio and f autofocus; the reading constructor and
         * writeToParcel handle them in the same order, so the two must change together.
         */
        public int d;
        public AspectRatio e;
        public boolean f;

        /**
         * Reads int, then the parcelable through the given loader, then a byte where any non-zero
         * value means true, matching writeToParcel.
         */
        @SuppressWarnings("WrongConstant")
        public SavedState(Parcel source, ClassLoader loader) {
            super(source);
            d = source.readInt();
            e = source.readParcelable(loader);
            f = source.readByte() != 0;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(d);
            out.writeParcelable(e, 0);
            out.writeByte((byte) (f ? 1 : 0));
        }

        /**
         * Built with ParcelableCompat so createFromParcel receives a ClassLoader, which the
         * reading constructor uses for the AspectRatio.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {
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

    /**
     * requestLayout runs only when the controller reports the ratio was applied; otherwise no
     * relayout is requested.
     */
    public void setAspectRatio(@NonNull AspectRatio aspectRatio) {
        if (cameraController.setAspectRatio(aspectRatio)) {
            requestLayout();
        }
    }

    public void setFacing(int facing) {
        cameraController.setFacing(facing);
    }

    public void setFlashEnable(boolean flashOn) {
        cameraController.setFlashEnable(flashOn);
    }

    /**
     * Non-static so it can reach the host's crop rectangle; framePaint strokes at dpToPxDefault(1)
     * width in Color.TRANSPARENT.
     */
    public class CropOverlayView extends View {
        public Paint framePaint;
        public Paint maskPaint;

        public CropOverlayView(Context context) {
            super(context);
            framePaint = new Paint();
            framePaint.setAntiAlias(true);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(ScreenUtil.dpToPxDefault(1));
            framePaint.setColor(Color.TRANSPARENT);

            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(Color.parseColor("#FF1C1F21"));
            maskPaint.setStrokeWidth(3f);
        }

        /**
         * Outlines the host's crop rectangle with framePaint; cropRectF is dereferenced with no
         * check, so it must already be set.
         */
        @Override
        public void onDraw(Canvas canvas) {
            float cropTop = getCropRectF(DriverVerifyCameraView.this).top;
            float cropBottom = getCropRectF(DriverVerifyCameraView.this).bottom;
            float cropLeft = getCropRectF(DriverVerifyCameraView.this).left;
            float cropRight = getCropRectF(DriverVerifyCameraView.this).right;
            canvas.drawRect(getCropRectF(DriverVerifyCameraView.this), framePaint);
        }
    }

    /**
     * Keeps the caller's RectF object rather than a copy and does not invalidate, so the overlay
     * uses its current values on its next draw.
     */
    public void setCropRectF(RectF cropRectF) {
        this.cropRectF = cropRectF;
    }

    public static RectF getCropRectF(DriverVerifyCameraView verifyCameraView) {
        return verifyCameraView.cropRectF;
    }
}
