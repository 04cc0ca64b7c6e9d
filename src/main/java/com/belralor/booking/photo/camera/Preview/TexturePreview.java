/*
 * Shows a camera preview on a TextureView and exposes its SurfaceTexture as the preview output. A
 * listener installed in the constructor records the texture size and reapplies the orientation
 * transform when the texture becomes available or is resized, then notifies the registered
 * PreviewCallbacks. When the texture is destroyed, the stored size drops to 0x0.
 * setDisplayOrientation also reapplies the transform, which is computed from the current view
 * size.
 */
package com.belralor.booking.photo.camera.Preview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.belralor.booking.photo.camera.PreviewImpl;

import java.util.ArrayList;

import camera.PreviewCallback;

public class TexturePreview extends TextureView implements PreviewImpl {
    /**
     * Filled by setCallback and notified on every surface availability or resize; nothing removes
     * entries.
     */
    public ArrayList<PreviewCallback> callbacks;
    public int previewWidth;
    public int previewHeight;
    public int displayOrientation;

    public TexturePreview(Context context) {
        this(context, null);
    }

    public TexturePreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TexturePreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        callbacks = new ArrayList<>();

        previewWidth = 0;
        previewHeight = 0;
        displayOrientation = 0;

        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                setSize(width, height);
                updateTransform();

                // Callbacks run after the size and transform are updated, so they read the new
                // values from getPreviewWidth and getPreviewHeight.
                for (PreviewCallback callback : callbacks) {
                    callback.onSurfaceChanged();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                setSize(width, height);
                updateTransform();

                for (PreviewCallback callback : callbacks) {
                    callback.onSurfaceChanged();
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets TextureView release the texture; the stored size is zeroed,
                // and callbacks are not notified here.
                setSize(0, 0);
                return true;
            }
        });
    }

    @Override
    public Class getOutputClass() {
        return SurfaceTexture.class;
    }

    @Override
    public SurfaceHolder getSHolder() {
        return null;
    }

    @Override
    public SurfaceTexture getSTexture() {
        return getSurfaceTexture();
    }

    @Override
    public Surface getSurface() {
        // Builds a new Surface around the current texture on each call.
        return new Surface(getSurfaceTexture());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isReady() {
        // getSurfaceTexture stays null until the texture is available, so this is false before the
        // first onSurfaceTextureAvailable.
        return getSTexture() != null;
    }

    @Override
    public void setBufferSize(int width, int height) {
        getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    @Override
    public void setCallback(PreviewCallback callback) {
        // Appends without checking for duplicates; a callback added twice is notified twice.
        callbacks.add(callback);
    }

    @Override
    public void setDisplayOrientation(int i) {
        displayOrientation = i;
        updateTransform();
    }

    @Override
    public void setSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void updateTransform() {
        Matrix matrix = new Matrix();

        // True for 90, 270, 450 and so on; negative values such as -90 give a remainder of -90 and
        // skip this branch.
        if (90 == this.displayOrientation % 180) {
            //宽高交换
            float previewWidth = getWidth();
            float previewHeight = getHeight();
            float[] src = new float[] {0, 0, previewWidth, 0, 0, previewHeight, previewWidth, previewHeight};

            //角度为90或270 的时候, dst宽高交换
            float[] dst;
            // For 90 the corners map top-left to bottom-left, top-right to top-left, bottom-left
            // to bottom-right and bottom-right to top-right; with a 1080x1920 view, (1080,0) goes
            // to (0,0). The else branch maps the other way, sending top-left to top-right.
            if(90 == this.displayOrientation) {
                dst = new float[] {0, previewHeight, 0, 0, previewWidth, previewHeight, previewWidth, 0};
            } else {
                dst = new float[] {previewWidth, 0, previewWidth, previewHeight, 0, 0, 0, previewHeight};
            }

            matrix.setPolyToPoly(src, 0, dst, 0, 4);
        } else if(180 == this.displayOrientation) {
            // Any orientation outside this branch and the 90/270 branch, such as 0, leaves the
            // matrix as identity.
            matrix.postRotate(180, 1*getWidth()/2.f, 1*getHeight()/2.f);
        }

        setTransform(matrix);
    }

    @Override
    public int getPreviewWidth() {
        return this.previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return this.previewHeight;
    }
}
