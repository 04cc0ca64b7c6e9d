/*
 * Holds the settings shared by camera implementations: aspect ratio, autofocus, flash, facing,
 * display orientation, and the supported preview and picture sizes. It also declares the
 * operations a concrete camera must provide. The CameraView and CameraCallback passed to the
 * constructor are kept in final fields for subclasses to use, and all other state sits in public
 * mutable fields.
 */
package app.camera;

import com.belralor.booking.photo.camera.data.AspectRatio;
import com.meituan.robust.ChangeQuickRedirect;
import photo.camera.size.SizeMap;
import app.camera.callback.CameraCallback;

import java.util.Set;

public abstract class CameraController {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MODE_PHOTO = 0;
    public static final int MODE_VIDEO = 1;
    /**
     * The constructor does not share this constant: it builds its own equal 16:9 AspectRatio for
     * mAspectRatio.
     */
    public static final AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(16, 9);
    public AspectRatio mAspectRatio;
    public boolean mAutoFocus;
    public final CameraCallback mCallback;
    public int mDisplayOrientation;
    public int mFacing;
    public int mFlash;
    public SizeMap mPictureSizes;
    public SizeMap mPreviewSizes;
    public final CameraView mPreview;

    /**
     * UNSET (-1) is read statically as CameraController.Constants.UNSET, but because the class is
     * non-static, creating an instance needs an enclosing controller.
     */
    public class Constants {
        public static final int UNSET = -1;

        public Constants() {
        }
    }

    public abstract int getFlash();

    public abstract void setJpegQuality(int quality);

    public abstract boolean isCameraOpened();

    public abstract Set<AspectRatio> getSupportedAspectRatios();

    public abstract boolean start();

    public abstract void stop();

    public abstract void takePicture();

    /**
     * Returns the stored field, which stays 16:9 until a subclass assigns mAspectRatio.
     */
    public AspectRatio getViewAspectRatio() {
        return this.mAspectRatio;
    }

    public abstract void setFlash(int flash);

    /**
     * Here the value is only recorded; nothing in this method passes it on to mPreview.
     */
    public void setDisplayOrientation(int displayOrientation) {
        this.mDisplayOrientation = displayOrientation;
    }

    public abstract void setFacing(int facing);

    public abstract int getFacing();

    public abstract void setWhiteBalance(boolean enabled);

    public abstract boolean getWhiteBalance();

    /**
     * Defaults after construction: empty size maps, 16:9, autofocus on, and orientation, facing
     * and flash all 0.
     */
    public CameraController(CameraView cameraView, CameraCallback cameraCallback) {
        this.mPreviewSizes = new SizeMap();
        this.mPictureSizes = new SizeMap();
        this.mAspectRatio = AspectRatio.of(16, 9);
        this.mAutoFocus = true;
        this.mDisplayOrientation = 0;
        this.mFacing = 0;
        this.mFlash = 0;
        this.mCallback = cameraCallback;
        this.mPreview = cameraView;
    }

    public abstract void setAutoFocus(boolean autoFocus);

    public abstract boolean setAspectRatio(AspectRatio aspectRatio);

    public abstract boolean isAutoFocus();
}
