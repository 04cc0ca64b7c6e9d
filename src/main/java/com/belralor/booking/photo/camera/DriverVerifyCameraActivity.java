/*
 * Runs a full-screen camera screen that captures one verification photo for the document type
 * named in the launch intent. onPostInitView reads the type and aspect ratio, sets the title and
 * tips, sizes the crop frame and the preview, and gives the crop rectangle to the surface view.
 * onResume starts the camera and onPause stops it. Camera callbacks enable or disable the buttons.
 * A taken picture is decoded, turned upright, saved to a temp file and sent with both rectangles
 * to the confirm screen, whose result is passed back to the caller.
 */
package com.belralor.booking.photo.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.DriverVerifyPhotoConfirmActivity;
import com.belralor.booking.photo.camera.data.AspectRatio;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DriverVerifyCameraActivity extends BaseActivity {

    /**
     * Request code for the confirm screen; onActivityResult forwards a result only when it carries
     * this code.
     */
    public static final int REQUEST_CODE_PHOTO_CONFIRM = 1003;

    /**
     * Horizontal inset in pixels on each side of the crop frame; onPostInitView subtracts it twice
     * from the screen width.
     */
    public static final float CROP_MARGIN = ScreenUtil.dpToPx(24.0F);

    public static final String EXTRA_IMAGE_TYPE = "extra_image_type";

    @BindView(R.id.view_surface)
    DriverVerifySurfaceView view_surface;

    @BindView(R.id.cl_container)
    ConstraintLayout cl_container;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;

    @BindView(R.id.space_camera)
    Space space_camera;

    @BindView(R.id.tv_photo_tips)
    TextView tv_photo_tips;

    @BindView(R.id.iv_flash_lamp)
    ImageView iv_flash_lamp;

    @BindView(R.id.iv_capture)
    ImageView iv_capture;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * Mirrors the flash state into the surface view and the lamp icon; set back to off in
     * onPostInitView and on every onResume.
     */
    public boolean flashOn;

    public AspectRatio aspectRatio;

    /**
     * These values stay only if the intent is null; otherwise onPostInitView overwrites them from
     * the extras, falling back to 16 and 9.
     */
    public int aspectX = 41;

    public int aspectY = 28;

    public RectF cropRect; // 裁剪框的矩形,view的坐标系
    public RectF previewRect; // view的坐标系

    public String imageType;
    /**
     * Guards openConfirmActivity against launching the confirm screen twice; cleared again in
     * onActivityResult.
     */
    public boolean confirmLaunched = false;

    /**
     * 打开本界面
     *
     * @param activity
     * @param imageType 照片类型
     * @param requestCode
     */
    public static void start(Activity activity, @VerifyImageSaveUtil.ImageType String imageType, int aspectX, int aspectY,
                             int requestCode) {
        // The extra keys must match the ones read in onPostInitView, and the caller receives this
        // screen's result under requestCode.
        Intent intent = new Intent(activity, DriverVerifyCameraActivity.class);
        intent.putExtra(EXTRA_IMAGE_TYPE, imageType);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation dialog as the cancel text instead of closing at
        // once.
        showExitDialog();
    }

    /**
     * 退出确认框
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        // The bank-card message is used only when imageType is the bank card file name. Only the
        // cancel button gets a listener here, and it is the one that leaves the screen.
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.verify_photo_camera_exit_dialog_title))
                .setMessage("bank_card_num.jpg".equals(imageType)? ResourceUtil.getInstance().getStringById(R.string.verify_photo_camera_bank_exit_dialog_msg) :
                        ResourceUtil.getInstance().getStringById(R.string.verify_photo_confirm_exit_dialog_msg))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.verify_photo_camera_exit_dialog_left_btn))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.verify_photo_camera_exit_dialog_right_btn))
                .setCancelClickListener(view -> onExitConfirmed(view));
        AlertDialog dialog = builder.create();
        // Not cancelable, so the dialog closes only through one of its buttons.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    private void onExitConfirmed(View view) {
        // Result code 233 tells the caller the user quit. It is not RESULT_CANCELED, so the caller
        // can tell it apart. The slide animation is then applied to the finish.
        setResult(233);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    @OnClick({R.id.iv_flash_lamp, R.id.iv_capture, R.id.tv_cancel})
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_flash_lamp:
                flashOn = !flashOn;
                view_surface.setFlashEnable(flashOn);
                iv_flash_lamp.setImageResource(flashOn ? R.drawable.photograph_flash_lamp_open : R.drawable.photograph_flash_lamp_close);
                break;
            case R.id.iv_capture:
                // The progress dialog is dismissed in onPictureTaken or onCameraError. Both
                // buttons are disabled to block a second capture, and only onCameraOpened enables
                // them again.
                showProgressDialog("");
                view_surface.release();

                iv_capture.setEnabled(false);
                iv_flash_lamp.setEnabled(false);

                break;
            case R.id.tv_cancel:
                showExitDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_verify_camera;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        ScreenUtil.setFullScreenStatusBar(this);
        cl_container.setPadding(cl_container.getPaddingLeft(), ScreenUtil.getStatusBarHeightRes(this),
                cl_container.getPaddingRight(), cl_container.getPaddingBottom());
    }

    @Override
    public void onPostInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            aspectX = intent.getIntExtra("aspectX", 16);
            aspectY = intent.getIntExtra("aspectY", 9);

            imageType = intent.getStringExtra(EXTRA_IMAGE_TYPE);
        }

        String title = "";
        String tips = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_license_photo_tips);

        // Unknown types keep an empty title and the license tips. Only the two vehicle types
        // change the tips, and only the bank card sets the subtitle.
        switch (imageType) {
            case "id_card_front_side.jpg":
                title = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_driver_id_front_side_title);
                break;
            case "id_card_back_side.jpg":
                title = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_driver_id_back_side_title);
                break;
            case "driver_license.jpg":
                title = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_driver_license_front_side_title);
                break;
            case "driver_license_back_side.jpg":
                title = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_driver_license_back_side_title);
                break;
            case "vehicle_license.jpg":
                title = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_vehicle_license_title);
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                title = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_vehicle_photo_front_side_title);
                tips = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_vehicle_photo_tips);
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                title = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_vehicle_photo_back_side_title);
                tips = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_camera_vehicle_photo_tips);
                break;
            case "bank_card_num.jpg":
                title = ResourceUtil.getInstance().getStringById(R.string.bank_card_photo_front_side_title);
                tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.bank_card_camera_photo_tips));
                break;
        }

        tv_title.setText(title);
        tv_photo_tips.setText(tips);

        // 根据传入的宽高比计算裁剪尺寸
        aspectRatio = view_surface.getAspectRatio();

        // Example: a 1080 px wide screen with a 72 px margin gives spaceWidth 1080 − 144 = 936. A
        // 41:28 target ratio of about 1.464 gives spaceHeight 936 × 28 / 41 ≈ 639.2, so cropRect
        // is (72, 0, 1008, 639.2).
        float targetRatio = aspectX * 1f / aspectY;
        int surfaceWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // surfaceHeight is the width scaled by the camera ratio, so previewRect covers the whole
        // surface in the same view coordinates as cropRect.
        float surfaceHeight = surfaceWidth * aspectRatio.getRatio();
        float spaceHeight, spaceWidth;
        float margin = CROP_MARGIN;

        spaceWidth = surfaceWidth - margin * 2;
        spaceHeight = spaceWidth / targetRatio;
        cropRect = new RectF(margin, 0, surfaceWidth - margin, spaceHeight);

        previewRect = new RectF(0, 0, surfaceWidth, surfaceHeight);

        ConstraintSet set = new ConstraintSet();
        set.clone(cl_container);
        // The dimension ratio is width over height, so it is inverted. A ratio of 4/3 gives
        // "0.75", making the view height width × 4/3, which is the same as surfaceHeight.
        set.setDimensionRatio(view_surface.getId(), String.valueOf(1f / aspectRatio.getRatio()));
        set.applyTo(cl_container);

        view_surface.setCropRectF(cropRect);
        view_surface.setImageType(imageType);

        // The space is given cropRect's width and height, so the on-screen frame matches the
        // rectangle the surface view and the confirm screen receive.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) space_camera.getLayoutParams();
        params.width = (int) spaceWidth;
        params.height = (int) spaceHeight;
        space_camera.setLayoutParams(params);

        flashOn = false;
        iv_flash_lamp.setImageResource(R.drawable.photograph_flash_lamp_close);
        // Both buttons stay off until onCameraOpened reports a working camera.
        iv_capture.setEnabled(false);
        iv_flash_lamp.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The camera starts on every resume and stops on every pause. Flash is forced off here so
        // the icon and the surface view agree after a restart.
        view_surface.start();

        flashOn = false;
        view_surface.setFlashEnable(false);
        iv_flash_lamp.setImageResource(R.drawable.photograph_flash_lamp_close);
    }

    @Override
    public void onPause() {
        super.onPause();
        view_surface.stop();
    }

    @Override
    public void setListener() {
        view_surface.setCallback(new DriverVerifySurfaceView.Callback2() {

            @Override
            public void onCameraOpened(DriverVerifySurfaceView cameraView) {
                super.onCameraOpened(cameraView);
                // Null checks cover callbacks that arrive after unbind has cleared the bound
                // views.
                if (iv_capture != null) {
                    iv_capture.setEnabled(true);
                }
                if (iv_flash_lamp != null) {
                    iv_flash_lamp.setEnabled(true);
                }
                // Open and close events are logged under one event name with codes 100 and 101.
                // Errors log the camera's own code as a string.
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("code", 100);
                attrs.put("msg", "onCameraOpened");
                AdTrackUtil.onEvent(context, "driverVerifyError", attrs);
            }

            @Override
            public void onPictureTaken(DriverVerifySurfaceView cameraView, final byte[] data) {
                // With no data, or once the activity is destroyed, nothing is saved, but the
                // progress dialog is still dismissed.
                if (data != null && !isDestroyed()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
                    // decoded memory.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;//根据图片的情况进行修改
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    // A camera facing value of 1 gets a horizontal mirror before the orientation
                    // check.
                    if(cameraView.getFacing() == 1){
                        Matrix matrix = new Matrix();
                        matrix.reset();
                        // 镜像水平翻转
                        matrix.postScale(-1, 1);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    // A landscape bitmap is turned 90 degrees so the saved image is portrait. For
                    // example, 4000×3000 becomes 3000×4000.
                    if (bitmap.getHeight() < bitmap.getWidth()) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    // Saved to the temp path that openConfirmActivity passes as the source URI.
                    BitmapUtils.saveBitmap(bitmap, VerifyImageSaveUtil.getTempImagePath(context));
                    dismissProgressDialog();
                    openConfirmActivity();
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onCameraError(DriverVerifySurfaceView cameraView, int errorCode, String message) {
                super.onCameraError(cameraView, errorCode, message);
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("code", "" + errorCode);
                attrs.put("msg", message);
                AdTrackUtil.onEvent(context, "driverVerifyError", attrs);
                if (iv_capture != null) {
                    iv_capture.setEnabled(false);
                }
                if (iv_flash_lamp != null) {
                    iv_flash_lamp.setEnabled(false);
                }
                dismissProgressDialog();
            }

            @Override
            public void onCameraClosed(DriverVerifySurfaceView cameraView) {
                super.onCameraClosed(cameraView);
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("code", 101);
                attrs.put("msg", "onCameraClosed");
                AdTrackUtil.onEvent(context, "driverVerifyError", attrs);
                if (iv_capture != null) {
                    iv_capture.setEnabled(false);
                }
                if (iv_flash_lamp != null) {
                    iv_flash_lamp.setEnabled(false);
                }
            }
        });
    }

    public final void openConfirmActivity() {
        if (!confirmLaunched) {
            confirmLaunched = true;

            // The confirm screen gets the temp image as input, the crop path as output, and both
            // rectangles in view coordinates.
            DriverVerifyPhotoConfirmActivity.start(this,
                    imageType,
                    cropRect, previewRect,
                    Uri.fromFile(new File(VerifyImageSaveUtil.getTempImagePath(context))),
                    Uri.fromFile(new File(VerifyImageSaveUtil.getCropImagePath(context))),
                    false,
                    REQUEST_CODE_PHOTO_CONFIRM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared on any result so a later capture can open the confirm screen again.
        confirmLaunched = false;

        // A cancelled confirm keeps this screen open for a retake. Any other result, from this
        // request code, is passed on and the screen closes.
        if (requestCode == REQUEST_CODE_PHOTO_CONFIRM && resultCode != RESULT_CANCELED) {
            setResult(resultCode);
            finish();
        }
    }
}
