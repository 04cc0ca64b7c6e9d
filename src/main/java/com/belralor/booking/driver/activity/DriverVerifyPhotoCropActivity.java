/*
 * Lets the driver frame a verification photo and saves the framed part as a JPEG. A caller opens
 * it through start with an input URI, an output URI, an image type and a rectangle whose aspect
 * ratio shapes the image view. onPostInitView decodes a downsampled bitmap, applies that ratio and
 * shows the image. The confirm click redraws the bitmap through the image view's current matrix
 * into a view-sized bitmap, which SaveImageTask writes off the main thread before finishing with
 * RESULT_OK and the output URI, or RESULT_CANCELED. A missing extra or a failed decode ends the
 * screen at once with RESULT_CANCELED.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.crop.DriverVerifyCropImageView;
import com.belralor.booking.driver.widget.crop.DriverVerifyCropWindowView;
import app.util2.ScreenUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 照片裁剪
 */
public class DriverVerifyPhotoCropActivity extends BaseActivity {

    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.iv_crop_image)
    DriverVerifyCropImageView iv_crop_image;
    @BindView(R.id.iv_crop_window)
    DriverVerifyCropWindowView iv_crop_window;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;

    /**
     * Downsampled image decoded in onPostInitView; the confirm click draws from it, so a click
     * only works after a successful load.
     */
    public Bitmap sourceBitmap;
    /**
     * Read from EXTRA_CROP_RECT; only its width-to-height ratio is used, to size the image view.
     */
    public RectF cropRect;

    public static final String EXTRA_CROP_RECT = "extra_crop_rect";
    public static final String EXTRA_IMAGE_TYPE = "extra_image_type";
    public Uri inputUri;
    public Uri outputUri;


    /**
     * The input URI travels as the intent data and the output URI under MediaStore.EXTRA_OUTPUT,
     * which is where onPostInitView looks for them; the outcome reaches the caller's
     * onActivityResult under code.
     */
    public static void start(Activity activity, @VerifyImageSaveUtil.ImageType String type, RectF cropRect, Uri inputUri, Uri output, int code) {
        Intent intent = new Intent(activity, DriverVerifyPhotoCropActivity.class);
        intent.setData(inputUri);
        intent.putExtra(EXTRA_IMAGE_TYPE, type);
        intent.putExtra(EXTRA_CROP_RECT, cropRect);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, code);
    }

    @OnClick({R.id.btn_confirm, R.id.iv_close})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The output bitmap takes the image view's size and the source is drawn through
                // the view's current matrix, so the saved picture is exactly the region visible in
                // the view, at view resolution, in RGB_565 with no alpha.
                Matrix matrix = iv_crop_image.getImageMatrix();
                Bitmap output = Bitmap.createBitmap(iv_crop_image.getWidth(), iv_crop_image.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(output);
                canvas.drawBitmap(sourceBitmap, matrix, null);
                // Encoding and writing run off the main thread, and the task finishes the activity
                // when done.
                new SaveImageTask().execute(output);
                break;
            case R.id.iv_close:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    public class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        public ProgressDialog progressDialog;

        public SaveImageTask() {
            // The user can't dismiss the dialog, so the screen stays blocked until onPostExecute.
            progressDialog = new ProgressDialog(DriverVerifyPhotoCropActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        @Override
        public Boolean doInBackground(Bitmap... params) {
            OutputStream outputStream = null;
            try {
                // The output URI is treated as a file path and the file is created first when
                // absent; an IOException here or while opening or writing yields FALSE.
                File outputFile = new File(outputUri.getPath());
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null && params[0] != null && !params[0].isRecycled()) {
                    // JPEG at quality 90; if the stream is null or the bitmap is missing or
                    // recycled, nothing is written, yet the task still returns TRUE.
                    params[0].compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                // 保存失败时返回失败
                e.printStackTrace();
                return Boolean.FALSE;
            } finally {
                closeQuietly(outputStream);
            }

            return Boolean.TRUE;
        }

        @Override
        public void onPreExecute() {
            progressDialog.setTitle(ResourceUtil.getInstance().getStringById(R.string.a8u));
            progressDialog.setMessage(ResourceUtil.getInstance().getStringById(R.string.a8v));
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The result carries the output URI back unless creating or writing the file threw.
            if (Boolean.TRUE.equals(result)) {
                setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, outputUri));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * Logs a close failure instead of throwing, so cleanup in finally blocks can't raise; null is
     * ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 由于需要加载大图，所以需要开启Options.inSampleSize对大图做处理
     */
    public final Bitmap decodeSampledBitmap(Uri sourceFileUri) {
        InputStream inputStream = null;

        try {
            inputStream = getContentResolver().openInputStream(sourceFileUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions without allocating pixels; the stream is
            // reopened afterwards because this decode consumed it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }

            int inSampleSize = 1;
            if (options.outHeight > 1024 || options.outWidth > 1024) {
                // Picks the power of two nearest the ratio of the longer side to 1024: a 4000 px
                // side gives 1024/4000 = 0.256, whose log base 0.5 is about 1.97, rounded to 2, so
                // inSampleSize is 4 and the decode is about 1000 px. Images no larger than 1024 px
                // on both sides keep 1.
                inSampleSize = (int) Math.pow(2.0D, (int) Math.round(Math.log(1024 / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5D)));
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;

            inputStream = getContentResolver().openInputStream(sourceFileUri);

            Bitmap roughBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }

            return roughBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers the case where an exception is thrown before the explicit close; on any
            // exception the method returns null, which onPostInitView treats as a failed load.
            closeQuietly(inputStream);
        }
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.bi;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        ScreenUtil.setFullScreenStatusBar(this);
        // The window draws under the status bar, so the root gets top padding of the status bar
        // height to keep content below it.
        root.setPadding(root.getPaddingLeft(), ScreenUtil.getStatusBarHeightRes(this), root.getPaddingRight(), root.getPaddingBottom());
    }

    @Override
    public void onPostInitView() {

        // 从extra拿原始图片对象
        Intent intent = getIntent();
        String picType = intent.getStringExtra(EXTRA_IMAGE_TYPE);
        // Only this image type swaps in a different subtitle; an empty or other type keeps the
        // layout's text.
        if (!TextUtils.isEmpty(picType) && picType.equals("extra_fee_certificate.jpg")) {
            tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.za));
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        inputUri = intent.getData();
        outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
        if (inputUri != null && outputUri != null) {
            sourceBitmap = decodeSampledBitmap(inputUri);
            if (sourceBitmap == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

        } else {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Sets the image view's ratio to width divided by height, e.g. a 400 x 300 rect gives the
        // ratio string 1.3333334.
        cropRect = intent.getParcelableExtra("extra_crop_rect");
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(root);
        constraintSet.setDimensionRatio(iv_crop_image.getId(), String.valueOf(cropRect.width() / cropRect.height()));
        constraintSet.applyTo(root);

        iv_crop_image.setImageBitmap(sourceBitmap);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // initView already sets up the full-screen status bar and top padding itself.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
