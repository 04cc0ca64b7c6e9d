/*
 * Abstract base for a camera backend. It holds the preview it renders into, the
 * PhotoCaptureCallback it reports to, and shared settings fields such as aspect ratio, autofocus,
 * flash, facing, orientation and size maps, which subclasses read and update. Subclasses supply
 * the lifecycle (start, stop, release) and most setters and getters; only getAspectRatio and
 * setDefaultFacing are concrete here.
 */
package com.belralor.booking.photo.camera;

import com.belralor.booking.photo.camera.data.AspectRatio;

import java.util.Set;

import camera.PhotoCaptureCallback;
import camera.size.SizeMap;

public abstract class CameraImpl {

    /**
     * The camera device faces the opposite direction as the device's screen.
     */
    public static final int FACING_BACK = 0;

    /**
     * The camera device faces the same direction as the device's screen.
     */
    public static final int FACING_FRONT = 1;

    public class Defaults {

        /**
         * Value for unknown cases.
         */
        public static final int UNSET_VALUE = -1;
    }

    public static final AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(16, 9);

    public final PreviewImpl preview;
    public final PhotoCaptureCallback callback;

    public SizeMap previewSizes = new SizeMap();
    public SizeMap pictureSizes = new SizeMap();

    /**
     * Starts at 16:9 through its own AspectRatio.of call rather than by referring to
     * DEFAULT_ASPECT_RATIO.
     */
    public AspectRatio aspectRatio = AspectRatio.of(16, 9);

    public boolean autoFocus = true;

    public int flashMode = 0;
    public int facing = FACING_BACK;

    public int displayOrientation = 0;

    public CameraImpl(PreviewImpl preview, PhotoCaptureCallback callback) {
        this.callback = callback;
        this.preview = preview;
    }

    /**
     * Only stores the value and does nothing to switch cameras, unlike the abstract setFacing, so
     * it takes effect only when a subclass later reads facing.
     */
    public void setDefaultFacing(int facing) {
        this.facing = facing;
    }

    public abstract boolean start();

    public abstract void stop();

    public abstract void release();

    public abstract boolean isCameraOpened();


    /**
     * The boolean tells the caller whether the ratio changed; NewMaskSurfaceView requests a new
     * layout only when it is true.
     */
    public abstract boolean setAspectRatio(AspectRatio ratio);

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public abstract void setAutoFocus(boolean autoFocus);

    public abstract boolean getAutoFocus();

    public abstract void setFacing(int facing);

    public abstract int getFacing();

    public abstract void setFlashMode(int flash);

    public abstract int getFlashMode();

    public abstract void setFlashEnable(boolean enable);

    public abstract boolean getFlashEnable();

    public abstract Set<AspectRatio> getSupportedAspectRatios();

    public abstract void setDisplayOrientation(int displayOrientation);

}
