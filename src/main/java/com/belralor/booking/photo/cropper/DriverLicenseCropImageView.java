/*
 * Shows a bitmap with rotation 270, scaled to fit and centred, with a fixed-size crop frame
 * centred on the image, a mask over the image outside the frame and L-shaped marks at the frame's
 * corners. The bitmap is held in a CropBitmap editor. onDraw recomputes scale, imageRect and
 * cropRect through updateImageMatrix, and cropImage maps cropRect back through those values to
 * copy the framed region into a new bitmap. That copy replaces the editor, and isCropped switches
 * onDraw to drawing it at the frame position. So cropImage needs at least one earlier draw and has
 * effect only once per source bitmap.
 */
package com.belralor.booking.photo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import crop.CropBitmap;
import app.util2.ScreenUtil;

public class DriverLicenseCropImageView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Border stroke width in pixels, used by borderPaint.
     */
    public static final float BORDER_STROKE_WIDTH = 3.0f;
    public static final float INITIAL_SCALE = 1.0f;
    public Paint borderPaint;
    public Paint maskPaint;
    public Paint cornerPaint;
    /**
     * Holds the bitmap being drawn and its rotation. updatePhotoEditor sets it first to the source
     * at rotation 270 and, after cropImage, to the cropped copy at rotation 0.
     */
    public CropBitmap photoEditor;
    /**
     * On-screen bounds of the fitted image, set in updateImageMatrix.
     */
    public RectF imageRect = new RectF();

    /**
     * Crop frame in view coordinates. It is recomputed on each uncropped draw and read by
     * cropImage, and it stays empty until the first draw.
     */
    public RectF cropRect = new RectF();

    public Matrix imageMatrix = new Matrix();

    /**
     * View pixels per editor pixel, set in updateImageMatrix.
     */
    public float scale = 1.0f;

    public boolean isCropped = false;

    public final String tag = "DCropImageView";

    /**
     * Frame width in view pixels, set by setSourceBitmap together with cropHeight.
     */
    public float cropWidth;

    public float cropHeight;

    /**
     * Bitmap last passed to setSourceBitmap; updatePhotoEditor does not recycle an editor that
     * holds it.
     */
    public Bitmap sourceBitmap;

    public DriverLicenseCropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Sets up three paints: a stroked border of width BORDER_STROKE_WIDTH, a filled mask colored
     * from R.color.black, and a filled corner paint with the same color as the border.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(BORDER_STROKE_WIDTH);
        this.borderPaint.setColor(-1);
        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setColor(getResources().getColor(R.color.black));
        this.maskPaint.setStrokeWidth(1.0f);
        this.cornerPaint = new Paint();
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.cornerPaint.setColor(-1);
    }

    /**
     * frameWidth and frameHeight are the frame width and height in view pixels. The source is always shown rotated
     * by 270, and a new bitmap clears the cropped state.
     */
    public void setSourceBitmap(Bitmap bitmap, float frameWidth, float frameHeight) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Float(frameWidth), new Float(frameHeight)}, this, changeQuickRedirect, false, 29811, new Class[]{Bitmap.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Because sourceBitmap is assigned before updatePhotoEditor, the old editor is released
        // unless it already holds this new bitmap.
        this.sourceBitmap = bitmap;
        this.cropHeight = frameHeight;
        this.cropWidth = frameWidth;
        this.isCropped = false;
        updatePhotoEditor(bitmap, 270);
    }

    /**
     * Recycles sourceBitmap and drops the reference; a null or already recycled bitmap is left as
     * is.
     */
    public void recycleBitmap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
    }

    /**
     * Returns the editor's current bitmap: the uncropped source before cropImage, the cropped copy
     * after it, or null if no bitmap has been set.
     */
    public Bitmap getCropBitmap() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29812, new Class[0], Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        CropBitmap editor = this.photoEditor;
        if (editor != null) {
            return editor.getBitmap();
        }
        return null;
    }

    /**
     * All drawing happens between save and restore, and nothing is drawn until a bitmap has been
     * set.
     */
    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 29815, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        canvas.save();
        CropBitmap photoEditor = this.photoEditor;
        if (photoEditor != null) {
            // After cropping, the copy is already the size of the frame, so it is drawn unscaled
            // at the frame's top-left corner with only the border.
            if (this.isCropped) {
                canvas.drawBitmap(photoEditor.getBitmap(), this.cropRect.left, this.cropRect.top, (Paint) null);
                canvas.drawRect(this.cropRect, this.borderPaint);
            } else {
                updateImageMatrix(photoEditor);
                // Centres the frame in imageRect. With imageRect 1080 px wide and cropWidth 900,
                // offsetX is 90 and the frame spans 90 to 990 past imageRect.left; a frame larger
                // than the image gives a negative offset and extends past the image.
                float offsetX = (this.imageRect.width() - this.cropWidth) / 2.0f;
                float offsetY = (this.imageRect.height() - this.cropHeight) / 2.0f;
                this.cropRect.set(this.imageRect.left + offsetX, this.imageRect.top + offsetY, this.imageRect.right - offsetX, this.imageRect.bottom - offsetY);
                canvas.drawBitmap(this.photoEditor.getBitmap(), this.imageMatrix, null);
                canvas.drawRect(this.cropRect, this.borderPaint);
                // Eight bars, two per corner, each 30 dp by 4 dp, form an L at every corner of the
                // frame.
                canvas.drawRect(this.cropRect.left, this.cropRect.top, this.cropRect.left + ScreenUtil.dpToPx(getContext(), 30), this.cropRect.top + ScreenUtil.dpToPx(getContext(), 4), this.cornerPaint);
                canvas.drawRect(this.cropRect.left, this.cropRect.top, this.cropRect.left + ScreenUtil.dpToPx(getContext(), 4), this.cropRect.top + ScreenUtil.dpToPx(getContext(), 30), this.cornerPaint);
                canvas.drawRect(this.cropRect.left, this.cropRect.bottom - ScreenUtil.dpToPx(getContext(), 30), this.cropRect.left + ScreenUtil.dpToPx(getContext(), 4), this.cropRect.bottom, this.cornerPaint);
                canvas.drawRect(this.cropRect.left, this.cropRect.bottom - ScreenUtil.dpToPx(getContext(), 4), this.cropRect.left + ScreenUtil.dpToPx(getContext(), 30), this.cropRect.bottom, this.cornerPaint);
                canvas.drawRect(this.cropRect.right - ScreenUtil.dpToPx(getContext(), 30), this.cropRect.top, this.cropRect.right, this.cropRect.top + ScreenUtil.dpToPx(getContext(), 4), this.cornerPaint);
                canvas.drawRect(this.cropRect.right - ScreenUtil.dpToPx(getContext(), 4), this.cropRect.top, this.cropRect.right, this.cropRect.top + ScreenUtil.dpToPx(getContext(), 30), this.cornerPaint);
                canvas.drawRect(this.cropRect.right - ScreenUtil.dpToPx(getContext(), 4), this.cropRect.bottom - ScreenUtil.dpToPx(getContext(), 30), this.cropRect.right, this.cropRect.bottom, this.cornerPaint);
                canvas.drawRect(this.cropRect.right - ScreenUtil.dpToPx(getContext(), 30), this.cropRect.bottom - ScreenUtil.dpToPx(getContext(), 4), this.cropRect.right, this.cropRect.bottom, this.cornerPaint);
                // Four bands mask the image outside the frame: full-width strips above and below
                // it, and side strips level with it, so no area is painted twice.
                canvas.drawRect(this.imageRect.left, this.imageRect.top, this.imageRect.right, this.cropRect.top, this.maskPaint);
                canvas.drawRect(this.imageRect.left, this.cropRect.top, this.cropRect.left, this.cropRect.bottom, this.maskPaint);
                canvas.drawRect(this.cropRect.right, this.cropRect.top, this.imageRect.right, this.cropRect.bottom, this.maskPaint);
                canvas.drawRect(this.imageRect.left, this.cropRect.bottom, this.imageRect.right, this.imageRect.bottom, this.maskPaint);
            }
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    public void cropImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.photoEditor != null && !this.isCropped) {
            // Maps the frame back into editor coordinates by subtracting imageRect's origin and
            // dividing by scale. With scale 0.36, imageRect at (0, 240) and a 900 × 1100 frame at
            // (90, 410), the source rect starts at (250, 472) and measures 2500 × 3055 after
            // truncation.
            int width = (int) (this.cropRect.width() / this.scale);
            int height = (int) (this.cropRect.height() / this.scale);
            int left = (int) ((this.cropRect.left - this.imageRect.left) / this.scale);
            int top = (int) ((this.cropRect.top - this.imageRect.top) / this.scale);
            Rect rect = new Rect(left, top, left + width, top + height);
            RectF rectF = new RectF(0.0f, 0.0f, this.cropRect.width(), this.cropRect.height());
            // The rotation is pre-concatenated, so it applies to the raw bitmap before the rect
            // mapping, matching the rotated coordinates in which imageRect was measured. The
            // output has the frame's size in view pixels, not source pixels, and uses RGB_565, so
            // it has no alpha.
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(rect), rectF, Matrix.ScaleToFit.FILL);
            matrix.preConcat(this.photoEditor.getRotateMatrix());
            Bitmap createBitmap = Bitmap.createBitmap((int) this.cropRect.width(), (int) this.cropRect.height(), Bitmap.Config.RGB_565);
            new Canvas(createBitmap).drawBitmap(this.photoEditor.getBitmap(), matrix, null);
            // The copy already carries the rotation, so it gets rotation 0; isCropped makes later
            // calls do nothing and switches onDraw to the cropped branch.
            this.isCropped = true;
            updatePhotoEditor(createBitmap, 0);
        }
    }

    /**
     * Replaces the editor and calls invalidate so that onDraw redraws with the new bitmap.
     */
    private void updatePhotoEditor(Bitmap bitmap, int rotation) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Integer(rotation)}, this, changeQuickRedirect, false, 29814, new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CropBitmap photoEditor = this.photoEditor;
        // 旧的编辑对象持有的不是原图时才释放
        if (photoEditor != null && photoEditor.getBitmap() != this.sourceBitmap) {
            this.photoEditor.recycle();
        }
        this.photoEditor = new CropBitmap(bitmap, rotation);
        invalidate();
    }

    private void updateImageMatrix(CropBitmap photoEditor) {
        if (PatchProxy.proxy(new Object[]{photoEditor}, this, changeQuickRedirect, false, 29816, new Class[]{CropBitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fits the editor's size inside the view and centres it. For a 1080 × 1920 view and a 3000
        // × 4000 editor, scale is min(0.36, 0.48) = 0.36, the drawn size is 1080 × 1440 and the
        // offsets are 0 and 240, giving imageRect (0, 240, 1080, 1680).
        this.scale = Math.min((float) getWidth() / photoEditor.getWidth(), (float) getHeight() / photoEditor.getHeight());
        float width = (getWidth() - (photoEditor.getWidth() * this.scale)) / 2.0f;
        float height = (getHeight() - (photoEditor.getHeight() * this.scale)) / 2.0f;
        // The matrix is rebuilt from identity on every call in the order rotate, scale, translate,
        // which is the mapping cropImage undoes.
        this.imageMatrix.reset();
        this.imageMatrix.postConcat(photoEditor.getRotateMatrix());
        Matrix matrix = this.imageMatrix;
        float f = this.scale;
        matrix.postScale(f, f);
        this.imageMatrix.postTranslate(width, height);
        this.imageRect.set(width, height, (photoEditor.getWidth() * this.scale) + width, height + (photoEditor.getHeight() * this.scale));
    }
}
