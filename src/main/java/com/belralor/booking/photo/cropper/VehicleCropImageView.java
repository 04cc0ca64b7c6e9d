package com.belralor.booking.photo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import crop.CropBitmap;

/**
 * Crop view for vehicle photos: the license crop view with the rotation given by the caller, and
 * the cropped bitmap scaled to the requested output size (outputX x outputY) when there is one.
 */
public class VehicleCropImageView extends DriverLicenseCropImageView {

    public CropImageActivity.CropOptions cropOptions;

    public VehicleCropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * width and height are the frame size in view pixels; a new bitmap clears the cropped state.
     */
    public void setSourceBitmap(Bitmap bitmap, int rotation, CropImageActivity.CropOptions options,
                                float width, float height) {
        this.cropOptions = options;
        this.sourceBitmap = bitmap;
        this.cropWidth = width;
        this.cropHeight = height;
        this.isCropped = false;
        if (photoEditor != null && photoEditor.getBitmap() != sourceBitmap) {
            photoEditor.recycle();
        }
        photoEditor = new CropBitmap(bitmap, rotation);
        invalidate();
    }

    @Override
    public void cropImage() {
        super.cropImage();
        if (photoEditor == null || cropOptions == null || cropOptions.outputX <= 0 || cropOptions.outputY <= 0) {
            return;
        }
        Bitmap cropped = photoEditor.getBitmap();
        if (cropped == null || (cropped.getWidth() == cropOptions.outputX && cropped.getHeight() == cropOptions.outputY)) {
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, cropOptions.outputX, cropOptions.outputY, true);
        photoEditor.recycle();
        photoEditor = new CropBitmap(scaled, 0);
        invalidate();
    }
}
