package controller;

import android.content.Context;
import android.hardware.Camera;

import com.belralor.booking.photo.camera.CameraImpl;
import com.belralor.booking.photo.camera.PreviewImpl;
import com.belralor.booking.photo.camera.data.AspectRatio;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import camera.PhotoCaptureCallback;
import camera.size.Size;
import camera.size.SizeMap;

/**
 * Runs the preview of a camera view through android.hardware.Camera: opens the camera facing the
 * chosen side, shows its preview on the view's preview surface at the chosen aspect ratio, and
 * applies auto focus and the torch, and takes the picture (release). Failures go to the callback's onError.
 */
public class Camera1Controller extends CameraImpl {

    public final Context context;
    public Camera camera;
    public int cameraId = -1;
    public final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    public Camera.Parameters cameraParameters;
    public boolean showingPreview;
    public boolean flashEnable;

    public Camera1Controller(Context context, PreviewImpl preview, PhotoCaptureCallback callback) {
        super(preview, callback);
        this.context = context;
        // The preview surface may arrive after start(); the preview is set up then.
        preview.setCallback(() -> {
            if (camera != null) {
                setUpPreview();
                adjustCameraParameters();
            }
        });
    }

    @Override
    public boolean start() {
        chooseCamera();
        if (cameraId == -1) {
            notifyError(-1, "no camera");
            return false;
        }
        openCamera();
        if (camera == null) {
            return false;
        }
        if (preview.isReady()) {
            setUpPreview();
        }
        showingPreview = true;
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            notifyError(-2, e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
        }
        showingPreview = false;
        releaseCamera();
    }

    /**
     * The shutter (CameraActivity's and DriverVerifyCameraActivity's capture, DidaDriverVerifySurfaceView.takeCapture):
     * takes the picture and hands its JPEG to onPictureTaken, between onCaptureStart and onCaptureFinish.
     */
    @Override
    public void release() {
        if (camera == null) {
            notifyError(-5, "camera not opened");
            return;
        }
        callback.onCaptureStart();
        try {
            camera.takePicture(null, null, (data, taken) -> {
                if (showingPreview && taken == camera) {
                    camera.startPreview();
                }
                callback.onPictureTaken(data);
                callback.onCaptureFinish();
            });
        } catch (RuntimeException e) {
            notifyError(-6, e.getMessage());
        }
    }

    @Override
    public boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    public boolean setAspectRatio(AspectRatio ratio) {
        if (ratio == null || ratio.equals(aspectRatio)) {
            return false;
        }
        if (isCameraOpened() && previewSizes.getSizes(ratio) == null) {
            return false;
        }
        aspectRatio = ratio;
        if (isCameraOpened()) {
            adjustCameraParameters();
        }
        return true;
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        if (this.autoFocus == autoFocus) {
            return;
        }
        this.autoFocus = autoFocus;
        if (isCameraOpened() && applyAutoFocus(autoFocus)) {
            camera.setParameters(cameraParameters);
        }
    }

    @Override
    public boolean getAutoFocus() {
        if (!isCameraOpened()) {
            return autoFocus;
        }
        String focusMode = cameraParameters.getFocusMode();
        return focusMode != null && focusMode.contains("continuous");
    }

    @Override
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (isCameraOpened()) {
            stop();
            start();
        }
    }

    @Override
    public int getFacing() {
        return facing;
    }

    @Override
    public void setFlashMode(int flash) {
        flashMode = flash;
        setFlashEnable(flash != 0);
    }

    @Override
    public int getFlashMode() {
        return flashMode;
    }

    @Override
    public void setFlashEnable(boolean enable) {
        flashEnable = enable;
        if (!isCameraOpened()) {
            return;
        }
        List<String> modes = cameraParameters.getSupportedFlashModes();
        String mode = enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            cameraParameters.setFlashMode(mode);
            camera.setParameters(cameraParameters);
        }
    }

    @Override
    public boolean getFlashEnable() {
        return flashEnable;
    }

    @Override
    public Set<AspectRatio> getSupportedAspectRatios() {
        SizeMap idealAspectRatios = previewSizes;
        for (AspectRatio ratio : idealAspectRatios.getRatios().toArray(new AspectRatio[0])) {
            if (pictureSizes.getSizes(ratio) == null) {
                idealAspectRatios.removeRatio(ratio);
            }
        }
        return idealAspectRatios.getRatios();
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        if (this.displayOrientation == displayOrientation) {
            return;
        }
        this.displayOrientation = displayOrientation;
        if (isCameraOpened()) {
            cameraParameters.setRotation(calcCameraRotation(displayOrientation));
            camera.setParameters(cameraParameters);
            camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
        }
    }

    public final void chooseCamera() {
        cameraId = -1;
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                cameraId = i;
                return;
            }
        }
    }

    public final void openCamera() {
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            notifyError(-3, e.getMessage());
            return;
        }
        cameraParameters = camera.getParameters();
        previewSizes.clearSizes();
        for (Camera.Size size : cameraParameters.getSupportedPreviewSizes()) {
            previewSizes.addSize(new Size(size.width, size.height));
        }
        pictureSizes.clearSizes();
        for (Camera.Size size : cameraParameters.getSupportedPictureSizes()) {
            pictureSizes.addSize(new Size(size.width, size.height));
        }
        if (aspectRatio == null || previewSizes.getSizes(aspectRatio) == null) {
            aspectRatio = chooseAspectRatio();
        }
        adjustCameraParameters();
        camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
    }

    public final void setUpPreview() {
        try {
            if (preview.getOutputClass() == android.view.SurfaceHolder.class) {
                camera.setPreviewDisplay(preview.getSHolder());
            } else {
                camera.setPreviewTexture(preview.getSTexture());
            }
        } catch (IOException e) {
            notifyError(-4, e.getMessage());
        }
    }

    public final AspectRatio chooseAspectRatio() {
        AspectRatio chosen = null;
        for (AspectRatio ratio : previewSizes.getRatios()) {
            chosen = ratio;
            if (DEFAULT_ASPECT_RATIO.equals(ratio)) {
                return ratio;
            }
        }
        return chosen;
    }

    public final void adjustCameraParameters() {
        if (aspectRatio == null) {
            return;
        }
        SortedSet<Size> sizes = previewSizes.getSizes(aspectRatio);
        if (sizes == null || sizes.isEmpty()) {
            aspectRatio = chooseAspectRatio();
            sizes = aspectRatio == null ? null : previewSizes.getSizes(aspectRatio);
        }
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        Size size = chooseOptimalSize(sizes);
        SortedSet<Size> pictures = pictureSizes.getSizes(aspectRatio);
        Size pictureSize = pictures == null || pictures.isEmpty() ? size : pictures.last();
        if (showingPreview) {
            camera.stopPreview();
        }
        cameraParameters.setPreviewSize(size.getWidth(), size.getHeight());
        cameraParameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        cameraParameters.setRotation(calcCameraRotation(displayOrientation));
        applyAutoFocus(autoFocus);
        List<String> modes = cameraParameters.getSupportedFlashModes();
        String flash = flashEnable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(flash)) {
            cameraParameters.setFlashMode(flash);
        }
        camera.setParameters(cameraParameters);
        if (showingPreview) {
            camera.startPreview();
        }
    }

    /**
     * The smallest size at least as large as the preview view, else the largest one.
     */
    public final Size chooseOptimalSize(SortedSet<Size> sizes) {
        if (!preview.isReady()) {
            return sizes.first();
        }
        int desiredWidth = preview.getPreviewWidth();
        int desiredHeight = preview.getPreviewHeight();
        if (isLandscape(displayOrientation)) {
            int t = desiredWidth;
            desiredWidth = desiredHeight;
            desiredHeight = t;
        }
        Size result = null;
        for (Size size : sizes) {
            result = size;
            if (desiredWidth <= size.getWidth() && desiredHeight <= size.getHeight()) {
                return size;
            }
        }
        return result;
    }

    public final boolean applyAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        if (!isCameraOpened()) {
            return false;
        }
        List<String> modes = cameraParameters.getSupportedFocusModes();
        if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else {
            cameraParameters.setFocusMode(modes.get(0));
        }
        return true;
    }

    public final int calcDisplayOrientation(int screenOrientationDegrees) {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + screenOrientationDegrees) % 360) % 360;
        }
        return (cameraInfo.orientation - screenOrientationDegrees + 360) % 360;
    }

    public final int calcCameraRotation(int screenOrientationDegrees) {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (cameraInfo.orientation + screenOrientationDegrees) % 360;
        }
        int landscapeFlip = isLandscape(screenOrientationDegrees) ? 180 : 0;
        return (cameraInfo.orientation + screenOrientationDegrees + landscapeFlip) % 360;
    }

    public final boolean isLandscape(int orientationDegrees) {
        return orientationDegrees == 90 || orientationDegrees == 270;
    }

    public final void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public final void notifyError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message == null ? "" : message);
        }
    }
}
