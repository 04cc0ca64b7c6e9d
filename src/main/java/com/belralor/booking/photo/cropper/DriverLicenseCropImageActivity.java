/*
 * Lets the user crop a photo taken for a driving licence or a vehicle, then writes the crop as a
 * JPEG to a Uri supplied by the caller and hands that Uri back. The caller passes the source image
 * as the intent data and the target as the "output" extra. onPostInitView decodes a downsampled
 * bitmap, sizes a frame from the aspect extras and gives both to one of two crop views, chosen by
 * "camera_type". On save, onClickSave asks the active view to crop and passes its bitmap to
 * SaveBitmapTask, which writes it off the main thread and then finishes with RESULT_OK. A method
 * that starts with a PatchProxy.proxy check returns early, with the proxy's result if it has one,
 * whenever that check reports the call as supported.
 */
package com.belralor.booking.photo.cropper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ScreenUtil;
import app.util2.ResourceUtil;
import app.cydeza.CydeZaHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 行驶证/车辆照片裁剪页
@Instrumented
public class DriverLicenseCropImageActivity extends BaseActivity {
    /**
     * Hook passed to the PatchProxy checks in this class's own methods; SaveBitmapTask declares a
     * separate one for its checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only one of the two crop views is shown, chosen by cameraType in onPostInitView, and
     * onClickSave must act on that same view.
     */
    public DriverLicenseCropImageView licenseCropView;
    public VehicleCropImageView vehicleCropView;
    public TextView saveImageView;
    /**
     * Gets extra top padding equal to the status bar height in reportPictureInPictureSupport.
     */
    public RelativeLayout cropGroupLayout;
    // 2011: 行驶证裁剪, 2012: 车辆照片裁剪
    public int cameraType = 2011;


    public Uri inputUri; // 传入的原始图片Uri
    /**
     * Must be non-null, or onPostInitView cancels; SaveBitmapTask writes the JPEG here and returns
     * this Uri under the "output" key.
     */
    public Uri outputUri; // 相片输出的路径
    /**
     * Downsampled decode of inputUri, handed to the visible crop view; the licence view never
     * recycles an editor that holds this bitmap when it replaces that editor.
     */
    public Bitmap sourceBitmap;

    /**
     * Lets the content lay out under the status bar. On SDK 21 and later it sets decor-view
     * visibility flags, adds a window flag and sets the status bar color to 0; on SDK 19 and 20 it
     * ORs a flag into the window attributes; below 19 it leaves the window unchanged. In each case
     * it then adds the status bar height to cropGroupLayout's top padding so the controls are not
     * covered, so it must run after initView has found that view.
     */
    private void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 19) {
            if (sdkInt >= 21) {
                Window window = DriverLicenseCropImageActivity.this.getWindow();
                window.getDecorView().setSystemUiVisibility(1280);
                window.addFlags(-2147483648);
                window.setStatusBarColor(0);
            } else {
                Window window2 = DriverLicenseCropImageActivity.this.getWindow();
                WindowManager.LayoutParams attributes = window2.getAttributes();
                attributes.flags |= 67108864;
                window2.setAttributes(attributes);
            }
        }
        this.cropGroupLayout.setPadding(this.cropGroupLayout.getPaddingLeft(), this.cropGroupLayout.getPaddingTop() + ScreenUtil.getStatusBarHeight((Context) DriverLicenseCropImageActivity.this), this.cropGroupLayout.getPaddingRight(), this.cropGroupLayout.getPaddingBottom());
    }

    /**
     * The views are found first because reportPictureInPictureSupport reads cropGroupLayout. Any
     * exception from the window setup is printed and swallowed, so the screen still opens without
     * the padding.
     */
    @Override 
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.licenseCropView = (DriverLicenseCropImageView) findViewById(R.id.licenseCropImageView);
        this.vehicleCropView = (VehicleCropImageView) findViewById(R.id.vehicleCropImageView);
        this.saveImageView = (TextView) findViewById(R.id.tv_save_image);
        this.cropGroupLayout = (RelativeLayout) findViewById(R.id.cl_camera_crop_group);
        try {
            reportPictureInPictureSupport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override 
    public void setListener() {
    }

    /**
     * Leaves without writing to outputUri and reports RESULT_CANCELED to the caller.
     */
    public void onClickBack(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29801, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Crops with the view that matches cameraType, then saves that view's bitmap. For the licence
     * view, cropImage must run before getCropBitmap: it replaces the view's bitmap with the
     * cropped copy, so reversing the two calls would save the uncropped image. A cameraType other
     * than 2011 or 2012 makes the tap do nothing.
     */
    public void onClickSave(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29802, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int type = this.cameraType;
        if (type != 2011) {
            if (type == 2012) {
                this.vehicleCropView.cropImage();
                new SaveBitmapTask().execute(this.vehicleCropView.getCropBitmap());
                return;
            }
            return;
        }
        this.licenseCropView.cropImage();
        new SaveBitmapTask().execute(this.licenseCropView.getCropBitmap());
    }

    @Override // com.belralor.booking.common.activity.BaseActivity
    public int getLayoutId() {
        return R.layout.photo_driver_license_image_crop;
    }

    @Override // com.belralor.booking.common.activity.BaseActivity
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    /**
     * Only reports the click to CydeZaHelper.trackClick; no screen action depends on which view
     * was clicked.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29799, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        CydeZaHelper.trackClick(view);
    }

    /**
     * Reports the finish to ActivityInfo after super.finish, keyed by the same class name the
     * lifecycle trace calls use.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(DriverLicenseCropImageActivity.class.getName());
    }

    /**
     * Each lifecycle override here wraps its super call in a pair of ActivityInfo start and end
     * calls keyed by this class name; onStop instead calls stopActivity after super.
     */
    @Override
    public void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(DriverLicenseCropImageActivity.class.getName());
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(DriverLicenseCropImageActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DriverLicenseCropImageActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DriverLicenseCropImageActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DriverLicenseCropImageActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DriverLicenseCropImageActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DriverLicenseCropImageActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(DriverLicenseCropImageActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DriverLicenseCropImageActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DriverLicenseCropImageActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    /**
     * Reads the launch intent and configures the crop view. It uses the views found in initView,
     * so it must run after initView. When the extras are missing it only sets RESULT_CANCELED; a
     * missing data Uri, a missing "output" Uri or a failed decode also finish the activity.
     */
    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            setResult(Activity.RESULT_CANCELED);
            return;
        }
        this.inputUri = intent.getData();
        this.outputUri = (Uri) extras.getParcelable("output");
        if (this.inputUri == null || this.outputUri == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // A null bitmap covers both a Uri that cannot be opened and an I/O error, because
        // loadBitmapWithInSample returns null in both cases.
        this.sourceBitmap = loadBitmapWithInSample(this.inputUri);
        if (this.sourceBitmap == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The 16 and 9 defaults apply only to this frame size; parseCropOptions leaves its aspect
        // fields untouched when either key is absent.
        int aspectX = intent.getIntExtra("aspectX", 16);
        int aspectY = intent.getIntExtra("aspectY", 9);
        // The frame height is 65% of the display height, and its width follows the aspect ratio.
        // For a 1920 px display with 16:9, the height is 1248 and the width is 16 × 1248 / 9 ≈
        // 2218.7; screenHeight is a float, so no integer truncation happens.
        float screenHeight = ((WindowManager) getSystemService("window")).getDefaultDisplay().getHeight() * 0.65f;
        float screenWidth = (aspectX * screenHeight) / aspectY;
        // A missing "camera_type" means 2011. Any value other than 2011 or 2012 leaves both views
        // as the layout set them and gives neither view a bitmap.
        this.cameraType = intent.getIntExtra("camera_type", 2011);
        int type = this.cameraType;
        if (type != 2011) {
            if (type == 2012) {
                this.licenseCropView.setVisibility(View.GONE);
                this.vehicleCropView.setVisibility(View.VISIBLE);
                // The vehicle view is given the rotation of 270 and the parsed crop options
                // explicitly; the licence view applies 270 itself.
                this.vehicleCropView.setSourceBitmap(this.sourceBitmap, 270, parseCropOptions(intent), screenWidth, screenHeight);
                return;
            }
            return;
        }
        this.licenseCropView.setVisibility(View.VISIBLE);
        this.vehicleCropView.setVisibility(View.GONE);
        this.licenseCropView.setSourceBitmap(this.sourceBitmap, screenWidth, screenHeight);
    }

    /**
     * Writes bitmaps[0] to outputUri on a background thread while a modal progress dialog is
     * shown, then completes the activity.
     */
    public class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ProgressDialog progressDialog;

        /**
         * The dialog ignores back presses and outside taps, so the user cannot leave the screen
         * while the write is running.
         */
        public SaveBitmapTask() {
            this.progressDialog = new ProgressDialog(DriverLicenseCropImageActivity.this);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
        }

        /**
         * Runs on the main thread after doInBackground. The Boolean is not read, so the result is
         * always RESULT_OK with "output" set to outputUri, whether or not the JPEG was written.
         */
        @Override
        public void onPostExecute(Boolean bool) {
            if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 29807, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            DriverLicenseCropImageActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra("output", DriverLicenseCropImageActivity.getOutputUri(DriverLicenseCropImageActivity.this)));
            DriverLicenseCropImageActivity.this.finish();
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is showing before the write
         * begins.
         */
        @Override
        public void onPreExecute() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29806, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            this.progressDialog.setTitle(ResourceUtil.getInstance().getString(R.string.photo_save));
            this.progressDialog.setMessage(ResourceUtil.getInstance().getString(R.string.photo_saving));
            this.progressDialog.show();
        }

        /**
         * Creates the file at outputUri's path if it is missing, opens the Uri through the
         * ContentResolver and compresses bitmaps[0] as a JPEG at quality 90. It skips the compress
         * when the stream is null or the bitmap is null or recycled, swallows IOException, and
         * returns true on every non-patched path; the finally block closes the stream on each of
         * those paths.
         */
        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmaps}, this, changeQuickRedirect, false, 29808, new Class[]{Bitmap[].class}, Boolean.class);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
            OutputStream outputStream = null;
            DriverLicenseCropImageActivity.getOutputPath(DriverLicenseCropImageActivity.this);
            StringBuilder sb = new StringBuilder();
            sb.append("doInBackground params is : ");
            sb.append(bitmaps);
            sb.append(" mOutputPath is ");
            sb.append(DriverLicenseCropImageActivity.getOutputUri(DriverLicenseCropImageActivity.this));
            String paramsLog = sb.toString();
            try {
                File file = new File(DriverLicenseCropImageActivity.getOutputUri(DriverLicenseCropImageActivity.this).getPath());
                if (!file.exists()) {
                    file.createNewFile();
                    DriverLicenseCropImageActivity.getOutputPathAfterCreate(DriverLicenseCropImageActivity.this);
                }
                outputStream = DriverLicenseCropImageActivity.this.getContentResolver().openOutputStream(DriverLicenseCropImageActivity.getOutputUri(DriverLicenseCropImageActivity.this));
                DriverLicenseCropImageActivity.getOutputPathAfterOpen(DriverLicenseCropImageActivity.this);
                String outputStreamLog = "doInBackground openOutputStream(uri) check null outputStream: " + (outputStream == null);
                String bitmapLog = bitmaps[0] == null ? " params[0] is null " : " params[0] isRecycled: " + bitmaps[0].isRecycled();
                if (outputStream != null && bitmaps[0] != null && !bitmaps[0].isRecycled()) {
                    bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                DriverLicenseCropImageActivity.getOutputPathOnError(DriverLicenseCropImageActivity.this);
                String errorLog = "Exception in doInBackground info : " + e.getMessage();
            } finally {
                DriverLicenseCropImageActivity.closeQuietly(outputStream);
            }
            return true;
        }
    }

    /**
     * Copies three pairs of extras into a new CropOptions: aspect, output size and maximum output
     * size. A pair is copied only when both of its keys exist, so a single key is ignored and that
     * pair keeps the CropOptions default; null extras return all defaults.
     */
    public static CropImageActivity.CropOptions parseCropOptions(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 29805, new Class[]{Intent.class}, CropImageActivity.CropOptions.class);
        if (proxy.isSupported) {
            return (CropImageActivity.CropOptions) proxy.result;
        }
        CropImageActivity.CropOptions cropOptions = new CropImageActivity.CropOptions();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("aspectX") && extras.containsKey("aspectY")) {
                cropOptions.aspectX = extras.getInt("aspectX");
                cropOptions.aspectY = extras.getInt("aspectY");
            }
            if (extras.containsKey("outputX") && extras.containsKey("outputY")) {
                cropOptions.outputX = extras.getInt("outputX");
                cropOptions.outputY = extras.getInt("outputY");
            }
            if (extras.containsKey("maxOutputX") && extras.containsKey("maxOutputY")) {
                cropOptions.maxOutputX = extras.getInt("maxOutputX");
                cropOptions.maxOutputY = extras.getInt("maxOutputY");
            }
        }
        return cropOptions;
    }

    /**
     * Decodes in two passes. A bounds-only pass reads the image size, then a second pass decodes
     * with a power-of-two inSampleSize; the stream is opened twice because the first pass consumes
     * it. Returns null on FileNotFoundException or IOException, and the finally block closes
     * whichever stream is still referenced.
     */
    public Bitmap loadBitmapWithInSample(Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 29803, new Class[]{Uri.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }
            int sampleSize = 1;
            // Since log(1024/max)/log(0.5) equals log2(max/1024), sampleSize is 2 raised to that
            // value rounded to the nearest integer. For a 4000 px side, 1.97 rounds to 2, giving 4
            // and about 1000 px; for 3000 px, 1.55 rounds to 2, giving 4 and 750 px; for 1400 px,
            // 0.45 rounds to 0, giving 1 and the full 1400 px.
            if (options.outHeight > 1024 || options.outWidth > 1024) {
                sampleSize = (int) Math.pow(2.0d, (int) Math.round(Math.log(1024.0d / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5d)));
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            inputStream = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(inputStream, null, options2);
            if (inputStream != null) {
                inputStream.close();
            }
            String doneLog = "loadBitmapWithInSample done bitmap.isRecycled : " + (bitmap != null && bitmap.isRecycled());
            return bitmap;
        } catch (FileNotFoundException e) {
            String errorLog = "FileNotFoundException when loadBitmapWithInSample Uri : " + uri + " info : " + e.getMessage();
            return null;
        } catch (IOException e) {
            String errorLog = "IOException when loadBitmapWithInSample Uri : " + uri + " info : " + e.getMessage();
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Closes closeable when it is non-null and ignores any IOException, so it can run in finally
     * blocks, even on a stream that was already closed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 29804, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException unused) {
        }
    }

    /**
     * Static accessor for outputUri, used by SaveBitmapTask.
     */
    public static Uri getOutputUri(DriverLicenseCropImageActivity driverLicenseCropImageActivity) {
        return driverLicenseCropImageActivity.outputUri;
    }

    /**
     * Returns the inherited logTag field; the three accessors below return the same field.
     */
    public static String getOutputPath(DriverLicenseCropImageActivity driverLicenseCropImageActivity) {
        return driverLicenseCropImageActivity.logTag;
    }

    public static String getOutputPathAfterCreate(DriverLicenseCropImageActivity driverLicenseCropImageActivity) {
        return driverLicenseCropImageActivity.logTag;
    }

    public static String getOutputPathAfterOpen(DriverLicenseCropImageActivity driverLicenseCropImageActivity) {
        return driverLicenseCropImageActivity.logTag;
    }

    public static String getOutputPathOnError(DriverLicenseCropImageActivity driverLicenseCropImageActivity) {
        return driverLicenseCropImageActivity.logTag;
    }
}
