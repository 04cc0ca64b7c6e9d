/*
 * Shows a photo taken or picked for a verification document, lets the user rotate it, send it to a
 * crop screen or accept it, and returns the saved JPEG to the caller. Callers launch it with start
 * or startFromFragment, which pack the input URI, output URI, crop and border rectangles, image
 * type and a selected-photo flag into the intent. onPostInitView reads them back and finishes with
 * RESULT_CANCELED if a required one is missing or the image fails to decode. The working image
 * sits in a CropBitmap in imageEditor, which replaceBitmap swaps and recycles. SaveImageTask
 * writes it off the main thread, then either returns RESULT_OK with the output URI or opens the
 * crop screen, whose result comes back through onActivityResult.
 */
package com.belralor.booking.driver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import app.util2.ScreenUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;

import crop.CropBitmap;
import app.voicecall.P2pCallManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DriverVerifyPhotoConfirmActivity extends BaseActivity {
    public static final String PHOTO_TYPE = "photo_type";
    public static final int REQUEST_CROP = 1001;
    public static final String EXTRA_IMAGE_TYPE = "extra_image_type";
    public static final String EXTRA_BORDER_RECT = "extra_border_rect";
    public static final String EXTRA_CROP_RECT = "extra_crop_rect";
    /**
     * When true the decoded image is shown whole; when false applyBorderCrop first cuts it to
     * cropRect using the border rectangle.
     */
    public boolean isSelectedPhoto = false;
    public Uri inputUri;
    public Uri outputUri;
    /**
     * File-name style key read from the intent; it picks the exit dialog's texts and hides the
     * redo button for one document type.
     */
    public String imageType;
    @BindView(R.id.iv_photo)
    CustomRoundImageView iv_photo;
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.btn_redo)
    TextView btn_redo;
    /**
     * replaceBitmap skips recycling the editor when the editor's bitmap is this object; onDestroy
     * recycles it if it is set.
     */
    public Bitmap originalBitmap;
    /**
     * Sets the preview's aspect ratio and is passed on to the crop screen.
     */
    public RectF cropRect;
    /**
     * Current working image plus its rotation; every replacement goes through replaceBitmap so the
     * previous pixels get recycled.
     */
    public CropBitmap imageEditor;

    /**
     * The extra keys used here are the ones onPostInitView reads, and the result arrives in the
     * caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, @VerifyImageSaveUtil.ImageType String imageType, RectF cropRect, RectF borderRect, Uri inputUri, Uri outputUri, boolean isSelectedPhoto, int requestCode) {
        Intent intent = new Intent(activity, DriverVerifyPhotoConfirmActivity.class);
        intent.setData(inputUri);
        intent.putExtra(EXTRA_IMAGE_TYPE, imageType);
        intent.putExtra(EXTRA_CROP_RECT, cropRect);
        intent.putExtra(EXTRA_BORDER_RECT, borderRect);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra(PHOTO_TYPE, isSelectedPhoto);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as start, but launched from the fragment, so the result goes to the fragment's
     * onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, @VerifyImageSaveUtil.ImageType String imageType, RectF cropRect, RectF borderRect, Uri inputUri, Uri outputUri, boolean isSelectedPhoto, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), DriverVerifyPhotoConfirmActivity.class);
        intent.setData(inputUri);
        intent.putExtra(EXTRA_IMAGE_TYPE, imageType);
        intent.putExtra(EXTRA_CROP_RECT, cropRect);
        intent.putExtra(EXTRA_BORDER_RECT, borderRect);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra(PHOTO_TYPE, isSelectedPhoto);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Accepts null and swallows IOException, so a failing close in a finally block cannot replace
     * the method's own result or exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Cuts the part of the image that lay inside cropRect on screen, in the border view's
     * coordinates, and makes that the working image at view resolution.
     */
    public final void applyBorderCrop(Bitmap originalBitmap, RectF borderRect, RectF cropRect) {
        // Wraps the image at 0 degrees first, so imageEditor's size and rotate matrix are
        // available to the math below.
        replaceBitmap(originalBitmap, 0);
        //绘制完边框的宽高
        float borderViewWidth = borderRect.width();
        float borderViewHeight = borderRect.height();
        //绘制完边框的矩形
        RectF borderContentRect = new RectF();
        //绘制截图的矩形
        RectF borderCropRect = new RectF();

        // 图片相对于边框框结束的那一刻（因为边框框只要绘制结束那么大小就固定了，但是图片可能还要很多个放大缩小操作得到最后的效果，这就是为什么叫相对）的视图上的矩阵
        float matchingScale = Math.min(borderViewWidth / imageEditor.getWidth(), borderViewHeight / imageEditor.getHeight());
        // The scale and offsets fit the whole image inside the border view and center it. Example:
        // a 400x300 border and an 800x400 image give scale min(0.5, 0.75) = 0.5, a 400x200 fitted
        // image, offsetX 0 and offsetY 50.
        float matchingOffsetX = (borderViewWidth - imageEditor.getWidth() * matchingScale) / 2;
        float matchingOffsetY = (borderViewHeight - imageEditor.getHeight() * matchingScale) / 2;

        Matrix mappedImageMatrix = new Matrix();
        mappedImageMatrix.postConcat(imageEditor.getRotateMatrix());
        mappedImageMatrix.postScale(matchingScale, matchingScale);
        mappedImageMatrix.postTranslate(matchingOffsetX, matchingOffsetY);

        // Where the fitted image sits inside the border view; with the example above it is (0, 50,
        // 400, 250).
        borderContentRect.set(
                //圆角矩形外形的左边、上边、右边和下边作矩形左边的left,top,right,bottom
                matchingOffsetX,
                matchingOffsetY,
                matchingOffsetX + imageEditor.getWidth() * matchingScale,
                matchingOffsetY + imageEditor.getHeight() * matchingScale);

        // Adding extraX/extraY to the content rectangle's left/top cancels the centering offset,
        // so borderCropRect equals cropRect in border view coordinates. In the example extraY =
        // (200 - 300) / 2 = -50 and 50 + (-50) = 0.
        float extraX = (borderContentRect.width() - borderViewWidth) / 2;
        float extraY = (borderContentRect.height() - borderViewHeight) / 2;
        borderCropRect.set(
                borderContentRect.left + cropRect.left + extraX,
                borderContentRect.top + cropRect.top + extraY,
                borderContentRect.left + cropRect.right + extraX,
                borderContentRect.top + cropRect.bottom + extraY);


        if (imageEditor != null) {
            // Dividing by matchingScale turns view coordinates into bitmap pixels. A crop of (50,
            // 100, 350, 250) gives x = 50 / 0.5 = 100, y = (100 - 50) / 0.5 = 100, width 600 and
            // height 300, so the source rectangle is (100, 100, 700, 400).
            int selectedWidth = (int) (borderCropRect.width() / matchingScale);
            int selectedHeight = (int) (borderCropRect.height() / matchingScale);
            int selectedX = (int) (((borderCropRect.left - borderContentRect.left) / matchingScale));
            int selectedY = (int) (((borderCropRect.top - borderContentRect.top) / matchingScale));
            Rect cropRect2 = new Rect(selectedX, selectedY, selectedX + selectedWidth, selectedY + selectedHeight);
            RectF dst = new RectF(0, 0, borderCropRect.width(), borderCropRect.height());
            Matrix matrix = new Matrix();
            // FILL stretches the source rectangle onto the output size; preConcat applies the
            // editor's rotation to bitmap coordinates before that mapping.
            matrix.setRectToRect(new RectF(cropRect2), dst, Matrix.ScaleToFit.FILL);
            matrix.preConcat(imageEditor.getRotateMatrix());

            // The output is as large as the crop in view pixels (300x150 in the example), not in
            // source pixels; RGB_565 keeps no alpha.
            Bitmap output = Bitmap.createBitmap((int) borderCropRect.width(), (int) borderCropRect.height(), Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(output);

            canvas.drawBitmap(imageEditor.getBitmap(), matrix, null);

            // Replacing recycles the full decoded image held by the editor, unless it is
            // originalBitmap, and keeps only the cropped output.
            replaceBitmap(output, 0);
            iv_photo.setImageBitmap(imageEditor.getBitmap());
        }
    }

    /**
     * 显示退出dialog
     **/
    public final void showExitDialog() {
        // Starts from default title and content strings; two image types swap in their own texts.
        // Only the confirm button gets a listener here, and it leaves with exitWithResultCode.
        final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder();
        String redo = ResourceUtil.getInstance().getStringById(R.string.ajw);
        String confirm = ResourceUtil.getInstance().getStringById(R.string.ajr);
        // imageType must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (imageType) {
            case "bank_card_num.jpg":
                redo = ResourceUtil.getInstance().getStringById(R.string.ajo);
                break;
            case "extra_fee_certificate.jpg":
                redo = ResourceUtil.getInstance().getStringById(R.string.zb);
                confirm = ResourceUtil.getInstance().getStringById(R.string.ajp);
                break;
        }
        alertDialog1.setTitle(confirm)
                .setContent(redo)
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.ajp))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.ajq)).setConfirmClickListener((v) -> {
            exitWithResultCode(v);
        });

        AlertDialog dialog = alertDialog1.create();
        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with a
     * power-of-two inSampleSize so the longer side comes near 1024. Returns null if opening or
     * reading fails.
     */
    public final Bitmap decodeSampledBitmap(Uri uri) {
        InputStream input = null;
        try {
            input = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            // The bounds pass consumes the stream, so it is closed here and reopened before the
            // real decode.
            if (input != null) {
                input.close();
            }

            int scale = 1;
            //定义图像的最大尺寸
            final int maxSize = 1024;
            // The exponent is log2(longer side / 1024), rounded. A 4000x3000 image gives log2(3.9)
            // ≈ 1.97, rounded to 2, so scale is 4 and the decode is 1000x750. A 2500-pixel side
            // gives log2(2.44) ≈ 1.29, rounded to 1, so it decodes at 1250, still above 1024.
            if (options.outHeight > maxSize || options.outWidth > maxSize) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(maxSize
                                / (double) Math.max(options.outHeight, options.outWidth)) // 通过 maxSize计算缩放大小
                                / Math.log(0.5)));
            }

            //使用位图选项来加载图像
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            input = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            if (input != null) {
                input.close();
            }
            return bitmap;
        } catch (FileNotFoundException e) {
            String str = "FileNotFoundException when loadBitmapWithInSample Uri : " + uri + " info : " + e.getMessage();
        } catch (IOException e) {
            String str = "IOException when loadBitmapWithInSample Uri : " + uri + " info : " + e.getMessage();
        } catch (IllegalStateException e) {
            String str = "IllegalStateException when loadBitmapWithInSample Uri : " + uri + " info : " + e.getMessage();
        } finally {
            // Closes whichever stream is still open if an exception broke off the reads.
            closeQuietly(input);
        }
        return null;
    }

    /**
     * degree is the starting rotation handed to the new CropBitmap; all shown callers pass 0.
     */
    public final void replaceBitmap(Bitmap bitmap, int degree) {
        if (imageEditor != null && imageEditor.getBitmap() != originalBitmap) {
            imageEditor.recycle();
        }

        imageEditor = new CropBitmap(bitmap, degree);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bh;
    }

    @Override
    public void initView() {
        // Binding must come before root is used. Because the status bar is drawn over the content,
        // root's top padding is set to the status bar height to keep the content below it.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        root.setPadding(root.getPaddingLeft(), ScreenUtil.getStatusBarHeightRes(this), root.getPaddingRight(), root.getPaddingBottom());
    }

    @Override
    public void onPostInitView() {
        // The order matters: each missing or bad input finishes with RESULT_CANCELED and returns,
        // so later steps never work on null values.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        imageType = intent.getStringExtra(EXTRA_IMAGE_TYPE);
        // 车辆类型证明不显示重拍按钮
        if ("vehicle_license_type_certificate.jpg".equals(imageType)) {
            btn_redo.setVisibility(View.GONE);
        }
        if (bundle == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        inputUri = intent.getData();
        outputUri = (Uri) bundle.getParcelable(MediaStore.EXTRA_OUTPUT);
        if (inputUri == null || outputUri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap bitmap = decodeSampledBitmap(inputUri);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropRect = (RectF) intent.getParcelableExtra(EXTRA_CROP_RECT);
        RectF borderRect = intent.getParcelableExtra(EXTRA_BORDER_RECT);
        if (cropRect == null) {
            // 参数错误
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        isSelectedPhoto = intent.getBooleanExtra(PHOTO_TYPE, false);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(root);
        // The preview takes the crop's width/height ratio; a 300x150 crop gives "2.0".
        float s = cropRect.width() / cropRect.height();
        constraintSet.setDimensionRatio(iv_photo.getId(), String.valueOf(s));
        constraintSet.applyTo(root);

        // A selected photo is shown uncropped; the other path needs a border rectangle and cancels
        // without one.
        if (isSelectedPhoto) {
            replaceBitmap(bitmap, 0);
            iv_photo.setImageBitmap(imageEditor.getBitmap());
        } else {
            // 加载裁剪后的图片及边框
            if (borderRect != null) {
                applyBorderCrop(bitmap, borderRect, cropRect);
            } else {
                // 参数错误
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The crop screen returns the cropped file's URI under EXTRA_OUTPUT. It is decoded again
        // and replaces the working image at 0 degrees, which drops any earlier rotation.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && intent != null) {
            Uri inputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap bitmap = decodeSampledBitmap(inputUri);
            replaceBitmap(bitmap, 0);
            iv_photo.setImageBitmap(imageEditor.getEditedBitmap());
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_confirm, R.id.btn_redo, R.id.iv_close, R.id.btn_crop, R.id.btn_rotation})
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        // Confirm saves to outputUri and returns. Redo cancels unless a call session is active, in
        // which case it only shows a toast. Crop saves to the path from VerifyImageSaveUtil and
        // then opens the crop screen.
        switch (v.getId()) {
            case R.id.btn_confirm:
                (new SaveImageTask(outputUri, 0)).execute(imageEditor.getEditedBitmap());
                break;
            case R.id.btn_redo:
                if (P2pCallManager.getInstance().isSessionActive()) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.sj));
                    return;
                }
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.iv_close:
                showExitDialog();
                break;
            case R.id.btn_crop:
                (new SaveImageTask(Uri.fromFile(new File(VerifyImageSaveUtil.getConfirmImagePath(context))), 1)).execute(imageEditor.getEditedBitmap());
                break;
            case R.id.btn_rotation:
                if (imageEditor != null) {
                    // Turns in 90 degree steps, wrapping with modulo, so 270 goes to 0.
                    imageEditor.setRotation((imageEditor.getRotation() + 90) % 360);
                    iv_photo.setImageBitmap(imageEditor.getEditedBitmap());
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /***
     * 退出activity
     */
    private void exitWithResultCode(View view) {
        // 233 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a
        // dialog-confirmed exit from the other outcomes.
        setResult(233);
        finish();
        overridePendingTransition(R.anim.ba, R.anim.bf);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory; the fields are set to null so no later call uses recycled
        // bitmaps.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (imageEditor != null) {
            imageEditor.recycle();
            imageEditor = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Created and executed on the main thread. The constructor builds a progress dialog that
     * cannot be dismissed, onPreExecute shows it, doInBackground writes the JPEG, and
     * onPostExecute closes it and picks the next step by jumpType.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        public int jumpType;
        public Uri outputUri;
        public ProgressDialog progressDialog;

        public SaveImageTask(Uri outputUri, int jumpType) {
            this.outputUri = outputUri;
            this.jumpType = jumpType;
            progressDialog = new ProgressDialog(DriverVerifyPhotoConfirmActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        @Override
        public void onPreExecute() {
            progressDialog.setTitle(ResourceUtil.getInstance().getStringById(R.string.a8u));
            progressDialog.setMessage(ResourceUtil.getInstance().getStringById(R.string.a8v));
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Bitmap... params) {
            String str = "doInBackground params is : " + params + " mOutputPath is " + outputUri;
            OutputStream outputStream = null;
            try {
                // 确保页面的输出文件存在
                File output = new File(DriverVerifyPhotoConfirmActivity.this.outputUri.getPath());
                if (!output.exists()) {
                    output.createNewFile();
                }
                outputStream = getContentResolver().openOutputStream(outputUri);
                // Writes JPEG at quality 90; if the stream is null or the bitmap is missing or
                // recycled, nothing is written and the task still reports true.
                if (outputStream != null && params[0] != null && !params[0].isRecycled()) {
                    params[0].compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                String message = "Exception in doInBackground info : " + e.getMessage();
                return false;
            } finally {
                closeQuietly(outputStream);
            }
            // Returns false after an IOException; onPostExecute then stays on this page.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On failure the dialog is closed and the screen stays open, so the user can try
            // again.
            if (result == null || !result) {
                return;
            }
            // jumpType 1 opens the crop screen with the saved file as both its input and its
            // output; any other value returns RESULT_OK carrying the URI.
            if (jumpType == 1) {
                DriverVerifyPhotoCropActivity.start(DriverVerifyPhotoConfirmActivity.this, imageType, cropRect, outputUri, outputUri, REQUEST_CROP);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, outputUri));
                finish();
            }

        }

    }

}
