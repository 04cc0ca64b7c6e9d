package com.belralor.booking.photo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The general crop screen (avatar, verification photos): the picture in the Intent data is shown
 * with a crop frame of the "aspectX"/"aspectY" ratio; saving writes the framed part as a JPEG to the
 * "output" Uri and returns RESULT_OK with that Uri, back returns RESULT_CANCELED.
 */
public class CropImageActivity extends BaseActivity {

    /**
     * The frame limits CropImageView and CropWindow work with, in view pixels; 0 means no limit.
     */
    public static class CropParams {
        public int aspectX;
        public int aspectY;
        public int maxWidth;
        public int maxHeight;
        public int minWidth;
        public int minHeight;
        public int fixedWidth;
        public int fixedHeight;
    }

    /**
     * What the caller asked for in the Intent extras; 0 means not given.
     */
    public static class CropOptions {
        public int aspectX;
        public int aspectY;
        public int outputX;
        public int outputY;
        public int maxOutputX;
        public int maxOutputY;
    }

    public CropImageView cropImageView;
    public Uri inputUri;
    public Uri outputUri;
    public CropOptions cropOptions;

    @Override
    public int getLayoutId() {
        return R.layout.photo_image_crop;
    }

    @Override
    public void initView() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        inputUri = intent.getData();
        outputUri = intent.getParcelableExtra("output");
        if (inputUri == null || outputUri == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap bitmap = loadBitmap(inputUri);
        if (bitmap == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        cropOptions = DriverLicenseCropImageActivity.parseCropOptions(intent);
        CropParams params = new CropParams();
        params.aspectX = cropOptions.aspectX;
        params.aspectY = cropOptions.aspectY;
        params.maxWidth = cropOptions.maxOutputX;
        params.maxHeight = cropOptions.maxOutputY;
        cropImageView.setImageBitmapWithOptions(bitmap, 0, params);
    }

    public void onClickBack(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void onClickRotate(View view) {
        cropImageView.rotate90();
    }

    public void onClickSave(View view) {
        cropImageView.crop();
        Bitmap bitmap = cropImageView.getCropBitmap();
        if (bitmap != null && cropOptions.outputX > 0 && cropOptions.outputY > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, cropOptions.outputX, cropOptions.outputY, true);
        }
        if (bitmap == null || !saveBitmap(bitmap)) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra("output", outputUri));
        }
        finish();
    }

    private boolean saveBitmap(Bitmap bitmap) {
        try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes the picture sampled down by powers of two to at most 1024 pixels on its longer side.
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > 1024) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
