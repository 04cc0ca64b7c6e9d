/*
 * Full-screen camera that captures a photo, hands it to CropImageActivity, and returns RESULT_OK
 * to its caller once cropping succeeds. The caller's aspect ratio sizes the mask on
 * NewMaskSurfaceView. Pressing capture calls releaseCamera, and the view's onPictureTaken callback
 * then processes the bytes: it decodes them, mirrors facing-1 shots, turns landscape images
 * upright, saves them to the temp picture path and opens the cropper. The buttons are enabled only
 * by onCameraClosed and are disabled on open, on error and on capture. The camera stops in onPause
 * and starts in onResume, which also resets the flash.
 */
package com.belralor.booking.photo.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.photo.cropper.CropImageActivity;

import image.save.ImageFiles;

import java.io.File;

public class CameraActivity extends BaseActivity {

    /**
     * Intent extra for the initial camera facing; 0 is used when it is absent.
     */
    public final static String KEY_DEFAULT_FACING = "key_default_facing";

    @BindView(R.id.iv_flash_lamp)
    ImageView iv_flash_lamp;
    @BindView(R.id.iv_capture)
    ImageView iv_capture;
    @BindView(R.id.tv_camera_switch)
    TextView tv_camera_switch;
    @BindView(R.id.surfaceView)
    NewMaskSurfaceView surfaceView;

    /**
     * Fallbacks when the launching intent lacks aspect extras; both values are also forwarded to
     * the cropper.
     */
    public int aspectX = 16;
    public int aspectY = 9;
    /**
     * Read from the verify_type extra, which start does not add, so it stays 0 when the activity
     * is launched through start; it is forwarded to the cropper as type.
     */
    public int verifyType = 0; // 是否认证类型跳转
    //flash灯模式
    public boolean flashOn;

    //默认摄像头朝向
    public int defaultFacing = 0;


    /**
     * Launches with request code 10000; the aspect pair sets the mask proportions, so 16 and 9
     * give a mask 9/16 as tall as the screen is wide.
     */
    public static void start(Activity activity, int aspectX, int aspectY, int defaultFacing) {

        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra(KEY_DEFAULT_FACING, defaultFacing);
        activity.startActivityForResult(intent, 10000);
    }

    public static void openCropper(CameraActivity activity) {
        activity.startCropActivity();
    }

    /**
     * Input is the temp picture saved in onPictureTaken and output is the crop path; request code
     * 10002 is handled by onActivityResult.
     */
    public final void startCropActivity() {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setData(Uri.fromFile(new File(ImageFiles.Companion.getTempPicturePath(getApplicationContext()))));
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("type", verifyType);
        intent.putExtra("output", Uri.fromFile(new File(ImageFiles.Companion.getCropImagePath(getApplicationContext()))));
        startActivityForResult(intent, 10002);
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_camera;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void onPostInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            aspectX = intent.getIntExtra("aspectX", 16);
            aspectY = intent.getIntExtra("aspectY", 9);
            verifyType = intent.getIntExtra("verify_type", 0);

            defaultFacing = intent.getIntExtra(KEY_DEFAULT_FACING, 0);

        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Integer math: a 1080 px screen at 16:9 gives 1080 × 9 / 16 = 607 px, and an aspectX of 0
        // would throw ArithmeticException.
        int height = aspectY * width / aspectX;
        surfaceView.setMaskSize(width, height);
        surfaceView.setGridSize(3,3);
        surfaceView.setDefaultFacing(defaultFacing);

        flashOn = false;
        iv_flash_lamp.setImageResource(R.drawable.photograph_flash_lamp_close);

        //初始化状态，默认不可用
        tv_camera_switch.setEnabled(false);
        // Controls stay disabled until the surface view reports onCameraClosed.
        iv_capture.setEnabled(false);
        iv_flash_lamp.setEnabled(false);
    }

    @Override
    public void setListener() {
        surfaceView.setCallback(new NewMaskSurfaceView.Callback2() {

            @Override
            public void onCameraOpened(NewMaskSurfaceView cameraView) {
                super.onCameraOpened(cameraView);
                //按钮不可用
                tv_camera_switch.setEnabled(false);
                iv_flash_lamp.setEnabled(false);
                iv_capture.setEnabled(false);
            }

            @Override
            public void onCameraClosed(NewMaskSurfaceView cameraView) {
                super.onCameraClosed(cameraView);
                //按钮可用
                tv_camera_switch.setEnabled(true);
                iv_flash_lamp.setEnabled(true);
                iv_capture.setEnabled(true);
            }

            @Override
            public void onCameraError(NewMaskSurfaceView cameraView, int type) {
                super.onCameraError(cameraView, type);
                //按钮不可用
                tv_camera_switch.setEnabled(false);
                iv_flash_lamp.setEnabled(false);
                iv_capture.setEnabled(false);
                // Dismisses the dialog shown by the capture click, so a failed capture does not
                // leave it on screen.
                dismissProgressDialog();
            }

            @Override
            public void onPictureTaken(NewMaskSurfaceView cameraView, final byte[] data) {
                // A null payload or a destroyed activity ends the capture without saving; only the
                // dialog is dismissed.
                if (data == null || isDestroyed()) {
                    dismissProgressDialog();
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                //格式为 RGB_565 表示一个像素点占2byte , 默认为 ARGB_8888（4byte）
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

                // Images taken with facing 1 are mirrored horizontally before they are saved.
                if (cameraView.getFacing() == 1) {
                    Matrix m = new Matrix();
                    m.reset();
                    m.postScale(-1, 1);   //镜像水平翻转
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                }

                //横向图片旋转为竖向
                if (bitmap.getHeight() < bitmap.getWidth()) {
                    // Any image wider than it is tall is rotated 90 degrees clockwise, so a 4000 x
                    // 3000 capture becomes 3000 x 4000.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90); /*旋转90度*/
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                // Overwrites the same temp path that startCropActivity passes as input.
                BitmapUtils.saveBitmap(bitmap, ImageFiles.Companion.getTempPicturePath(getApplicationContext()));

                // The cropper opens only after saving because it reads the saved file.
                dismissProgressDialog();
                //剪切图片
                openCropper(CameraActivity.this);
            }
        });
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are not checked; any result other than OK, such as a cancelled crop, keeps
        // this activity open for another shot.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.iv_capture, R.id.iv_close, R.id.iv_flash_lamp, R.id.tv_camera_switch})
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewClick(v);
        switch (v.getId()) {
            case R.id.iv_capture: //拍照
                // The flash state is applied before releaseCamera; the picture arrives later
                // through onPictureTaken.
                surfaceView.setFlashEnable(flashOn);
                showProgressDialog("");
                surfaceView.releaseCamera();
                //添加快速点击避免抛异常
                iv_capture.setEnabled(false);
                iv_flash_lamp.setEnabled(false);
                tv_camera_switch.setEnabled(false);
                break;
            case R.id.iv_flash_lamp: //闪光灯
                flashOn = !flashOn;
                surfaceView.setFlashEnable(flashOn);
                iv_flash_lamp.setImageResource(flashOn?R.drawable.photograph_flash_lamp_open:R.drawable.photograph_flash_lamp_close);
                break;
            case R.id.tv_camera_switch: //前后镜切换
                // Toggles facing: 0 becomes 1, and any other value becomes 0.
                if (surfaceView.getFacing() == 0) {
                    surfaceView.setFacing(1);

                } else {
                    surfaceView.setFacing(0);
                }
                break;
            case R.id.iv_close: //关闭
                // Cancellation is reported to whoever launched this activity with request 10000.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released while the activity is in the background and started again in
        // onResume.
        surfaceView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        surfaceView.startCamera();
        //重置闪光灯
        flashOn = false;
        // Flash is forced off on every resume so it matches the closed-lamp icon.
        surfaceView.setFlashEnable(false);
        iv_flash_lamp.setImageResource(R.drawable.photograph_flash_lamp_close);
    }
}
