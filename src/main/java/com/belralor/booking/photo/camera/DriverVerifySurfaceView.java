/*
 * Shows a camera preview beneath an overlay that darkens everything outside a caller-supplied crop
 * rectangle, outlines it, marks its corners and draws a hint picked by imageType: either a
 * reference bitmap or a three-line text box. The constructor stacks a TexturePreview and a
 * full-size GuideOverlayView, picks Camera2Controller or Camera1Controller, and registers itself
 * as that controller's PhotoCaptureCallback. Capture events and errors therefore flow back through
 * this view to Callback2. The preview's reported size is cached in previewWidth and previewHeight,
 * which bound the mask. Camera settings live in the controller; this view forwards them and saves
 * facing, aspect ratio and autofocus across state restores.
 */
package com.belralor.booking.photo.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import camera.PhotoCaptureCallback;

import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.photo.camera.Preview.TexturePreview;
import com.belralor.booking.photo.camera.data.AspectRatio;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DeviceUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;

public class DriverVerifySurfaceView extends FrameLayout implements PhotoCaptureCallback {
    public DriverVerifySurfaceView(Context context, AttributeSet attr) {
        super(context, attr);
        overlayView = new GuideOverlayView(context);
        // Internal setup
        preview = createPreview(context);
        // Each time the preview fires its callback, updatePreviewSize refreshes the cached size
        // that the mask bands use.
        preview.setCallback(this::updatePreviewSize);
        // The overlay is built first but added after createPreview has attached the preview view,
        // so it is the later child and draws on top; -1, -1 is MATCH_PARENT.
        addView(overlayView, -1, -1);
        // Camera2Controller is used only when DeviceUtils.isSamsungOreo() is true; every other
        // device uses Camera1Controller.
        if (DeviceUtils.isSamsungOreo()) {
            cameraController = new controller.Camera2Controller(preview, this);
        } else {
            cameraController = new controller.Camera1Controller(context, preview, this);
        }
        // Display orientation is fixed at 0 before any start call.
        cameraController.setDisplayOrientation(0);
    }

    /**
     * Evaluated once at class initialisation; the arm length and thickness of each L-shaped corner
     * mark the overlay draws.
     */
    public static final float CORNER_LENGTH = ScreenUtil.dpToPxDefault(30);
    public static final float CORNER_WIDTH = ScreenUtil.dpToPxDefault(4);
    public final PreviewImpl preview;
    /**
     * Optional listener; every forwarding method checks it for null, so events raised while it is
     * unset are dropped.
     */
    public Callback2 callback;

    public CameraImpl cameraController;

    public GuideOverlayView overlayView;

    /**
     * Read field by field in onDraw with no null check, so setCropRectF must be called before the
     * overlay first draws.
     */
    public RectF cropRectF;

    /**
     * Written only by updatePreviewSize and 0 until then; with previewWidth 0, the top and bottom
     * mask bands have zero width and cover nothing.
     */
    public float previewHeight;
    public float previewWidth;
    /**
     * guideRect, bitmapBounds and imageRect are allocated once and overwritten in place on each
     * draw that uses them.
     */
    public RectF guideRect = new RectF();
    /**
     * Chooses the overlay hint; onDraw switches on it, so it must be non-null by the first draw,
     * and a value matching no case draws no hint.
     */
    @VerifyImageSaveUtil.ImageType
    public String imageType;
    public Rect bitmapBounds = new Rect();
    public RectF imageRect = new RectF();

    /**
     * Does not invalidate; the new hint shows on the overlay's next draw.
     */
    public void setImageType(@VerifyImageSaveUtil.ImageType String imageType) {
        this.imageType = imageType;
    }

    /**
     * Listener base with empty default bodies, so a subclass overrides only the events it needs;
     * each method receives the view that raised it.
     */
    public static abstract class Callback2 {
        public void onCameraOpened(DriverVerifySurfaceView cameraView) {
        }

        public void onCameraClosed(DriverVerifySurfaceView cameraView) {
        }

        public void onCameraError(DriverVerifySurfaceView cameraView, int errorCode, String msg) {
        }

        public void onPictureTaken(DriverVerifySurfaceView cameraView, byte[] data) {
        }

        /**
         * Called when camera detect error.
         *
         * @param cameraView camera view instance
         * @param errorCode  code of error
         * @param msg        detail describe of error
         */
        public void onError(DriverVerifySurfaceView cameraView, int errorCode, String msg) {
        }

        /**
         * on start take picture
         *
         * @param cameraView camera view instance
         */
        public void onCaptureStart(DriverVerifySurfaceView cameraView) {
        }

        /**
         * on finish take picture
         *
         * @param cameraView camera view instance
         */
        public void onCaptureFinish(DriverVerifySurfaceView cameraView) {
        }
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
     * Copies the preview's current size into the fields that bound the mask bands.
     */
    private void updatePreviewSize() {
        previewWidth = preview.getPreviewWidth();
        previewHeight = preview.getPreviewHeight();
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

    @NonNull
    public final PreviewImpl createPreview(Context context) {
        PreviewImpl preview = new TexturePreview(context);
        addView(preview.getView());
        return preview;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(this, errorCode, errorMsg);
        }
    }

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
     * onCameraOpened fires only when the controller's start returns true.
     */
    public void start() {
        if (cameraController.start() && callback != null) {
            callback.onCameraOpened(this);
        }
    }

    /**
     * onCameraClosed is sent after every stop call, whatever the controller did.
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

    /**
     * State persisted across instances
     */
    public static class SavedState extends BaseSavedState {

        /**
         * d holds facing, e the aspect ratio and f autofocus; the reading constructor and
         * writeToParcel use the same order, so they must change together.
         */
        public int d;
        public AspectRatio e;
        public boolean f;

        /**
         * Reads int, parcelable through the given loader, then a byte where any non-zero value
         * means true.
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
         * ParcelableCompat supplies the ClassLoader that the reading constructor needs for the
         * AspectRatio.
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
     * requestLayout runs only when the controller reports the ratio was applied.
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
     * Inner view that reads the host's rectangles, image type and preview size through the static
     * getters; its paints are built once here and reused on every draw.
     */
    public class GuideOverlayView extends View {
        public Paint framePaint;
        public Paint maskPaint;
        public Paint cornerPaint;
        public TextPaint textPaint;
        public Paint guidePaint;
        public Paint bitmapPaint;

        public GuideOverlayView(Context context) {
            super(context);
            framePaint = new Paint();
            framePaint.setAntiAlias(true);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(ScreenUtil.dpToPxDefault(1));
            framePaint.setColor(Color.WHITE);

            // maskPaint fills the four bands outside the crop rectangle; cornerPaint fills the
            // corner arms.
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(Color.parseColor("#FF1C1F21"));
            maskPaint.setStrokeWidth(3f);

            cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cornerPaint.setStyle(Paint.Style.FILL);
            cornerPaint.setColor(Color.WHITE);

            // Left alignment makes each drawText x value the start of its line, which the guide
            // box padding relies on.
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(ScreenUtil.spToPx(getContext(), 16));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            guidePaint = new Paint();
            guidePaint.setAntiAlias(true);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setStrokeWidth(ScreenUtil.dpToPxDefault(2.4f));
            guidePaint.setColor(Color.WHITE);

            // Filtering and dithering apply because hint bitmaps are scaled from bitmapBounds into
            // imageRect.
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setDither(true);
        }

        /**
         * Paints in layers, each over the last: mask, frame, corner marks, then the type-specific
         * hint.
         */
        @Override
        public void onDraw(Canvas canvas) {
            float cropTop = getCropRectF(DriverVerifySurfaceView.this).top;
            float cropBottom = getCropRectF(DriverVerifySurfaceView.this).bottom;
            float cropLeft = getCropRectF(DriverVerifySurfaceView.this).left;
            // The four bands cover everything outside the crop rectangle up to the cached preview
            // size; the left and right bands run one pixel past cropTop and cropBottom, so they
            // overlap the top and bottom bands instead of only touching them.
            float cropRight = getCropRectF(DriverVerifySurfaceView.this).right;
            // top
            canvas.drawRect(0, 0, getPreviewWidth(DriverVerifySurfaceView.this),
                    cropTop, maskPaint);
            // right
            canvas.drawRect(cropRight, cropTop - 1f, getPreviewWidth(DriverVerifySurfaceView.this)
                    , cropBottom + 1f, maskPaint);
            // bottom
            canvas.drawRect(0, cropBottom, getPreviewWidth(DriverVerifySurfaceView.this),
                    getPreviewHeight(DriverVerifySurfaceView.this), maskPaint);
            // left
            canvas.drawRect(0, cropTop - 1f, cropLeft, cropBottom + 1f, maskPaint);

            // After the white outline, each corner gets two rectangles inside the crop edge: one
            // CORNER_LENGTH long and CORNER_WIDTH thick along the horizontal edge, one of the same
            // size along the vertical edge, together forming an L.
            canvas.drawRect(getCropRectF(DriverVerifySurfaceView.this), framePaint);

            // top left corner
            canvas.drawRect(cropLeft, cropTop, cropLeft + getCornerLength(), cropTop + getCornerWidth(), cornerPaint);
            canvas.drawRect(cropLeft, cropTop, cropLeft + getCornerWidth(), cropTop + getCornerLength(), cornerPaint);
            // bottom left corner
            canvas.drawRect(cropLeft, cropBottom - getCornerLength(), cropLeft + getCornerWidth(), cropBottom, cornerPaint);
            canvas.drawRect(cropLeft, cropBottom - getCornerWidth(), cropLeft + getCornerLength(), cropBottom, cornerPaint);
            // top right corner
            canvas.drawRect(cropRight - getCornerLength(), cropTop, cropRight, cropTop + getCornerWidth(), cornerPaint);
            canvas.drawRect(cropRight - getCornerWidth(), cropTop, cropRight, cropTop + getCornerLength(), cornerPaint);
            // bottom right corner
            canvas.drawRect(cropRight - getCornerWidth(), cropBottom - getCornerLength(), cropRight, cropBottom, cornerPaint);
            canvas.drawRect(cropRight - getCornerLength(), cropBottom - getCornerWidth(), cropRight, cropBottom, cornerPaint);

            // Switching on a String needs imageType non-null; a value matching no case leaves only
            // the mask, frame and corners.
            switch (getImageType(DriverVerifySurfaceView.this)) {
                case "id_card_front_side.jpg": {
                    // The drawable must be a BitmapDrawable for the cast; bitmapBounds then spans
                    // the whole bitmap and serves as the source rectangle.
                    Bitmap defaultBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.authenticate_driver_identity_shot_portrait)).getBitmap();
                    getBitmapBounds(DriverVerifySurfaceView.this).set(0, 0, defaultBitmap.getWidth(), defaultBitmap.getHeight());
                    // Width is 30% of the crop width, and height keeps the bitmap's aspect ratio.
                    // scale compares that width with dpToPxDefault(100), so the 20 and 36 offsets
                    // grow or shrink with the image. E.g. a crop width of 1000 gives width 300,
                    // and a 200x250 bitmap gives height 375; if dpToPxDefault(100) is 300, scale
                    // is 1 and the image's right edge sits dpToPxDefault(20) in from cropRight.
                    float width = getCropRectF(DriverVerifySurfaceView.this).width() * 0.3f;
                    float height = defaultBitmap.getHeight() * width * 1.0f / defaultBitmap.getWidth();
                    float scale = width / ScreenUtil.dpToPxDefault(100);
                    float offsetWidth = ScreenUtil.dpToPxDefault(20) * scale;
                    float offSetHeight = ScreenUtil.dpToPxDefault(36) * scale;
                    float imageStartX = cropRight - offsetWidth - width;
                    float imageStartY = cropTop + offSetHeight;
                    getImageRect(DriverVerifySurfaceView.this).set(imageStartX, imageStartY, imageStartX + width, imageStartY + height);
                    canvas.drawBitmap(defaultBitmap, getBitmapBounds(DriverVerifySurfaceView.this), getImageRect(DriverVerifySurfaceView.this), bitmapPaint);
                    break;
                }
                case "id_card_back_side.jpg": {
                    Bitmap defaultBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.authenticate_driver_identity_shot_national_emblem)).getBitmap();
                    getBitmapBounds(DriverVerifySurfaceView.this).set(0, 0, defaultBitmap.getWidth(), defaultBitmap.getHeight());
                    // Same scheme with 25% of the crop width, reference dpToPxDefault(80) and
                    // offsets 32 and 28, but measured from cropLeft, so this image sits near the
                    // top-left of the frame.
                    float width = getCropRectF(DriverVerifySurfaceView.this).width() * 0.25f;
                    float height = defaultBitmap.getHeight() * width * 1.0f / defaultBitmap.getWidth();
                    float scale = width / ScreenUtil.dpToPxDefault(80);
                    float offsetWidth = ScreenUtil.dpToPxDefault(32) * scale;
                    float offSetHeight = ScreenUtil.dpToPxDefault(28) * scale;
                    float imageStartX = cropLeft + offsetWidth;
                    float imageStartY = cropTop + offSetHeight;
                    getImageRect(DriverVerifySurfaceView.this).set(imageStartX, imageStartY, imageStartX + width, imageStartY + height);
                    canvas.drawBitmap(defaultBitmap, getBitmapBounds(DriverVerifySurfaceView.this), getImageRect(DriverVerifySurfaceView.this), bitmapPaint);
                    break;
                }
                case "driver_license.jpg":
                case "vehicle_license.jpg":
                    // Both types share one box, sized to fit the widest of the three lines.
                    String licenseText1 = ResourceUtil.getInstance().getStringById(R.string.driver_verify_license_camera_sign_line1);
                    String licenseText2 = ResourceUtil.getInstance().getStringById(R.string.driver_verify_license_camera_sign_line2);
                    String licenseText3 = ResourceUtil.getInstance().getStringById(R.string.driver_verify_license_camera_sign_line3);
                    float widthText12 = Math.max(textPaint.measureText(licenseText1), textPaint.measureText(licenseText2));

                    float widthText21 = Math.max(widthText12, textPaint.measureText(licenseText3));

                    // One line's height, taken as font metrics bottom minus top.
                    float heightText1 = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
                    // Offsets scale with the crop rectangle: 16/410 of its width in from the left
                    // and 38/280 of its height up from the bottom. E.g. an 820x560 crop gives
                    // startX1 = 32 and endY1 = 76.
                    float startX1 = 16f * getCropRectF(DriverVerifySurfaceView.this).width() / 410f;
                    float endY1 = 38 * getCropRectF(DriverVerifySurfaceView.this).height() / 280f;

                    // The box's bottom sits endY1 above cropBottom, and its height is three line
                    // heights plus the dpToPxInt 24 padding; its width is the widest line plus the
                    // dpToPxInt 12 padding.
                    getGuideRect(DriverVerifySurfaceView.this).set(cropLeft + startX1, cropBottom - endY1 - 3 * heightText1 - ScreenUtil.dpToPxInt(getContext(), 24)  /* 24是内部padding */, cropLeft + startX1 + widthText21 + ScreenUtil.dpToPxInt(getContext(), 12) /* 12 是两边内部padding */, cropBottom - endY1);

                    canvas.drawRect(getGuideRect(DriverVerifySurfaceView.this), guidePaint);
                    // Each line starts dpToPxInt 6 in from the box's left. Subtracting the
                    // negative fontMetrics.top turns a glyph-top position into a baseline, so
                    // glyph tops fall at 8, 12 + h and 16 + 2h below the box top. That leaves 4
                    // between lines and 8 below the last line out of the 24 padding, and 6 on the
                    // right for the widest line.
                    canvas.drawText(licenseText1, getGuideRect(DriverVerifySurfaceView.this).left + ScreenUtil.dpToPxInt(getContext(), 6), getGuideRect(DriverVerifySurfaceView.this).top + ScreenUtil.dpToPxInt(getContext(), 8) - textPaint.getFontMetrics().top, textPaint);
                    canvas.drawText(licenseText2, getGuideRect(DriverVerifySurfaceView.this).left + ScreenUtil.dpToPxInt(getContext(), 6), getGuideRect(DriverVerifySurfaceView.this).top + ScreenUtil.dpToPxInt(getContext(), 12) + heightText1 - textPaint.getFontMetrics().top, textPaint);
                    canvas.drawText(licenseText3, getGuideRect(DriverVerifySurfaceView.this).left + ScreenUtil.dpToPxInt(getContext(), 6), getGuideRect(DriverVerifySurfaceView.this).top + ScreenUtil.dpToPxInt(getContext(), 16) + heightText1 * 2 - textPaint.getFontMetrics().top, textPaint);
                    break;

                case "img_type_vehicle_photo_front_side.jpg":
                case "img_type_vehicle_photo_back_side.jpg":
                    // Front and back share this layout; only the drawable differs, chosen by
                    // comparing imageType with the front-side name.
                    int resId = StringUtils.equalsText(getImageType(DriverVerifySurfaceView.this), "img_type_vehicle_photo_front_side.jpg") ? R.drawable.photograph_vehicle_ahead : R.drawable.photograph_vehicle_rear;
                    Bitmap defaultBitmap = ((BitmapDrawable) getResources().getDrawable(resId)).getBitmap();
                    getBitmapBounds(DriverVerifySurfaceView.this).set(0, 0, defaultBitmap.getWidth(), defaultBitmap.getHeight());
                    // Image height is 206/280 of the crop height, width follows the bitmap's
                    // aspect ratio, and the image is centred; marginTop holds the horizontal
                    // margin and marginBottom the vertical one. E.g. an 840x560 crop gives height
                    // 412; a 600x400 bitmap then gives width 618, marginTop 111 and marginBottom
                    // 74.
                    int boundsHeight = 206;
                    float defaultImageHeight = boundsHeight * getCropRectF(DriverVerifySurfaceView.this).height() / 280f;
                    float defaultImageWidth = defaultBitmap.getWidth() * defaultImageHeight * 1.0f / defaultBitmap.getHeight();
                    float marginTop = (getCropRectF(DriverVerifySurfaceView.this).width() - defaultImageWidth) / 2f;
                    float marginBottom = (getCropRectF(DriverVerifySurfaceView.this).height() - defaultImageHeight) / 2f;
                    // The right and bottom edges mirror the left and top margins, so imageRect is
                    // exactly defaultImageWidth by defaultImageHeight.
                    getImageRect(DriverVerifySurfaceView.this).set(cropLeft + marginTop, cropTop + marginBottom, cropRight - marginTop, cropBottom - marginBottom);
                    canvas.drawBitmap(defaultBitmap, getBitmapBounds(DriverVerifySurfaceView.this), getImageRect(DriverVerifySurfaceView.this), bitmapPaint);
                    break;
            }
        }
    }

    /**
     * Like the other Rect and RectF getters here, returns the host's own object, which onDraw
     * overwrites in place.
     */
    public static Rect getBitmapBounds(DriverVerifySurfaceView verifySurfaceView) {
        return verifySurfaceView.bitmapBounds;
    }


    public static RectF getImageRect(DriverVerifySurfaceView verifySurfaceView) {
        return verifySurfaceView.imageRect;
    }

    public static String getImageType(DriverVerifySurfaceView verifySurfaceView) {
        return verifySurfaceView.imageType;
    }


    public static RectF getGuideRect(DriverVerifySurfaceView verifySurfaceView) {
        return verifySurfaceView.guideRect;
    }

    /**
     * Keeps the caller's RectF object rather than a copy and does not invalidate; the overlay uses
     * its values on its next draw.
     */
    public void setCropRectF(RectF cropRectF) {
        this.cropRectF = cropRectF;
    }

    public static RectF getCropRectF(DriverVerifySurfaceView verifySurfaceView) {
        return verifySurfaceView.cropRectF;
    }

    /**
     * 0 until the preview has reported a size through updatePreviewSize.
     */
    public static float getPreviewWidth(DriverVerifySurfaceView verifySurfaceView) {
        return verifySurfaceView.previewWidth;
    }

    public static float getPreviewHeight(DriverVerifySurfaceView verifySurfaceView) {
        return verifySurfaceView.previewHeight;
    }

    public static float getCornerLength() {
        return CORNER_LENGTH;
    }

    public static float getCornerWidth() {
        return CORNER_WIDTH;
    }


}
