/*
 * Shows an example photo and guidance for one driver verification document type, then lets the
 * driver capture that document with the camera or pick it from the gallery. The caller passes the
 * type through start(), and onPostInitView maps it to a title, an example image, a description,
 * and whether the consent checkbox and gallery hint appear. Camera and gallery both report back
 * through onActivityResult. A picked image goes on to the confirm screen with a crop rectangle
 * sized for its type, and any non-cancelled camera or confirm result is handed back to the caller
 * before this screen closes. Back and close both open a confirmation dialog whose cancel button
 * finishes with result code 233.
 */
package com.belralor.booking.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.photo.camera.DriverVerifyCameraActivity;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;
import app.util2.ScreenUtil;

import app.voicecall.P2pCallManager;

import java.io.File;

import storage2.UserPrefs;

public class DriverVerifyPhotoExampleActivity extends BaseActivity {

    /**
     * Guards handleSelectedImage so that only one confirm screen is launched at a time.
     * onActivityResult clears it whenever any result returns.
     */
    public boolean isPicking = false;

    /**
     * Request codes that onActivityResult uses to tell apart results from the camera, the gallery
     * and the confirm screen. REQUEST_CONFIRM results come from the screen that
     * handleSelectedImage launches.
     */
    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_PICK_IMAGE = 1002;
    public static final int REQUEST_CONFIRM = 1003;
    public static final String EXTRA_IMAGE_TYPE = "extra_image_type";

    /**
     * Read from the launching intent in onPostInitView. It stays null if the extra is missing, and
     * then none of the type-specific setup runs.
     */
    public String imageType;

    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_example)
    ImageView iv_example;
    @BindView(R.id.tv_photo_tips)
    TextView tv_photo_tips;
    @BindView(R.id.tv_select_photo)
    TextView tv_select_photo;


    @BindView(R.id.iv_ocr_agree)
    ImageView iv_ocr_agree;
    @BindView(R.id.tv_ocr_agree)
    TextView tv_ocr_agree;

    /**
     * Consent state, flipped only by taps on iv_ocr_agree. It is checked before capture or pick
     * only while the checkbox is visible, and initView resets it to false, so consent must be
     * given again on each visit.
     */
    public boolean isOcrAgreed = false;
    /**
     * 启动activity
     */
    public static void start(Activity activity, @VerifyImageSaveUtil.ImageType String imageType, int requestCode) {
        Intent intentToExample = new Intent(activity, DriverVerifyPhotoExampleActivity.class);
        intentToExample.putExtra(EXTRA_IMAGE_TYPE, imageType);
        activity.startActivityForResult(intentToExample, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bj;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        // Sets the top padding to the status bar height, because the full-screen status bar lets
        // content draw underneath it.
        root.setPadding(root.getPaddingLeft(), ScreenUtil.getStatusBarHeightRes(this),
                root.getPaddingRight(), root.getPaddingBottom());
        final SpannableStringBuilder spanString = new SpannableStringBuilder("我已阅读并同意《个人信息处理授权书》");
        int endIndex = spanString.length();
        // Tapping the linked part opens the consent document in WebviewActivity inside the app.
        ClickableSpan urlSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CydeZaHelp.a(widget);
                WebviewActivity.openWebview(
                        DriverVerifyPhotoExampleActivity.this,
                        "https://miniprogram-kyc.tencentcloudapi.com/s/h5/protocolTencent.html",
                        "",
                        false,
                        false,
                        false
                );
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FFDB75"));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        // The span runs from index 7, the opening 《, to the end of the text. Only the bracketed
        // document title is a link, and the first seven characters stay plain.
        spanString.setSpan(urlSpan, 7, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tv_ocr_agree.setMovementMethod(LinkMovementMethod.getInstance());
        tv_ocr_agree.setText(spanString);
        isOcrAgreed = false;
        // The unchecked drawable here matches isOcrAgreed being false. onViewClicked swaps between
        // this drawable and the checked one.
        iv_ocr_agree.setImageResource(R.drawable.bjw);
    }

    @Override
    public void onPostInitView() {
        String title = "";
        String imagePath = "";
        String imgDesc = "";
        boolean isShowOcrAgree=false;
        boolean isShowSelectPhotoHint = true;
        Intent intent = getIntent();
        if (intent != null) {
            imageType = intent.getStringExtra(EXTRA_IMAGE_TYPE);
        }
        // Example: for "id_card_front_side.jpg" the title comes from string h5, consent is shown
        // unless the saved flag is true, and the gallery hint is hidden, so ID card sides offer
        // only the camera. The other listed types keep the gallery hint and never show consent. An
        // unlisted non-empty type keeps an empty title but still looks up its example URL and
        // description.
        if (!StringUtils.isEmpty(imageType)) {
            switch (imageType) {
                case ImageType.IMG_TYPE_ID_CARD_FRONT_SIDE: // 身份证正面
                    title = ResourceUtil.getInstance().getStringById(R.string.h5);
                    // The flag is stored per user. Once onViewClicked writes it as true, the
                    // consent row no longer appears for that user.
                    isShowOcrAgree=!UserPrefs.getInstance().getBooleanForUser("sp_driver_verify_ocr_agree_confirm", false);
                    isShowSelectPhotoHint=false;
                    break;
                case ImageType.IMG_TYPE_ID_CARD_BACK_SIDE: // 身份证反面
                    title = ResourceUtil.getInstance().getStringById(R.string.h4);
                    isShowOcrAgree=!UserPrefs.getInstance().getBooleanForUser("sp_driver_verify_ocr_agree_confirm", false);
                    isShowSelectPhotoHint=false;
                    break;
                case ImageType.IMG_TYPE_DRIVING_LICENSE://行驶证
                    title = ResourceUtil.getInstance().getStringById(R.string.h8);
                    break;
                case ImageType.IMG_TYPE_VEHICLE_PHOTO_FRONT_SIDE://车辆外观正面
                    title = ResourceUtil.getInstance().getStringById(R.string.h_);
                    break;
                case ImageType.IMG_TYPE_VEHICLE_PHOTO_BACK_SIDE://车辆外观背面
                    title = ResourceUtil.getInstance().getStringById(R.string.h9);
                    break;
                case ImageType.IMG_TYPE_DRIVER_LICENSE://驾驶证正面
                    title = ResourceUtil.getInstance().getStringById(R.string.h7);
                    break;
                case ImageType.IMG_TYPE_DRIVER_LICENSE_BACK_SIDE:
                    // 驾驶证背面
                    title = ResourceUtil.getInstance().getStringById(R.string.h6);
                    break;
            }
            imagePath = VerifyImageSaveUtil.getExampleUrl(imageType);
            imgDesc = VerifyImageSaveUtil.getExampleDesc(imageType);
        }
        showUploadHint(isShowSelectPhotoHint);
        iv_ocr_agree.setVisibility(isShowOcrAgree ? View.VISIBLE: View.GONE);
        tv_ocr_agree.setVisibility(isShowOcrAgree ? View.VISIBLE: View.GONE);

        // An empty value leaves the layout's own text or image in place.
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!StringUtils.isEmpty(imagePath)) {
            // The fallback drawable is shown if the example image cannot be loaded.
            GlideImageUtil.loadWithFallbackRes(imagePath, iv_example, R.drawable.n6);
        }

        if (!StringUtils.isEmpty(imgDesc)) {
            tv_photo_tips.setText(imgDesc);
        }

    }

    /**
     * 根据是否需要上传照片更新提示语的显示
     *
     * @param needShowUploadPhoto 是否需要上传照片
     */
    public final void showUploadHint(boolean needShowUploadPhoto) {
        tv_select_photo.setVisibility(needShowUploadPhoto ? View.VISIBLE : View.GONE);
        if (needShowUploadPhoto) {
            // Rebuilds the current text so that everything from index 10 to the end is coloured
            // and bold. The text must be at least ten characters long, or setSpan throws.
            SpannableStringBuilder builder = new SpannableStringBuilder(tv_select_photo.getText());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.im));
            builder.setSpan(foregroundColorSpan, 10,
                    tv_select_photo.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
            builder.setSpan(boldStyleSpan, 10,
                    tv_select_photo.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_select_photo.setText(builder);
        }
    }

    /**
     * 显示返回弹窗
     */
    public final void showExitDialog() {
        // The dialog is not cancelable, so only its buttons close it. The cancel button leaves the
        // screen through finishWithCancel.
        AlertDialog.Builder builder = new AlertDialog.Builder();
        AlertDialog dialog = builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.ajy))
                .setMessage(ResourceUtil.getInstance().getStringById(R.string.ajw))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.ajv))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.ajx))
                .setCancelClickListener(view -> finishWithCancel(view))
                .create();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * 放弃拍摄并结束当前页面
     */
    private void finishWithCancel(View view) {
        // Result code 233 is also used when the camera permission is granted but the image type is
        // empty. The animation pair replaces the default close transition.
        setResult(233);
        finish();
        overridePendingTransition(R.anim.ba, R.anim.bf);
    }

    /**
     * These static accessors let the anonymous permission callback in onViewClicked read the image
     * type and the inherited topActivity.
     */
    public static String getImageType (DriverVerifyPhotoExampleActivity activity){
        return activity.imageType;
    }
    public static AppCompatActivity getActivity(DriverVerifyPhotoExampleActivity activity){
        return activity.topActivity;
    }

    /**
     * Each value is a file name. The same strings serve as switch keys here and as arguments to
     * VerifyImageSaveUtil.
     */
    static class ImageType {
        public static final String IMG_TYPE_ID_CARD_FRONT_SIDE = "id_card_front_side.jpg"; // 身份证正面
        public static final String IMG_TYPE_ID_CARD_BACK_SIDE = "id_card_back_side.jpg"; // 身份证反面
        public static final String IMG_TYPE_VEHICLE_PHOTO_BACK_SIDE = "img_type_vehicle_photo_back_side.jpg"; // 车辆外观背面
        public static final String IMG_TYPE_VEHICLE_PHOTO_FRONT_SIDE = "img_type_vehicle_photo_front_side.jpg";  // 车辆外观正面
        public static final String IMG_TYPE_DRIVER_LICENSE = "driver_license.jpg"; // 驾驶证正面
        public static final String IMG_TYPE_DRIVER_LICENSE_BACK_SIDE = "driver_license_back_side.jpg"; // 驾驶证背面
        public static final String IMG_TYPE_DRIVING_LICENSE = "vehicle_license.jpg";  // 行驶证

    }
    /**
     * imageType must be set before this runs, because the switch reads it directly. Width per
     * type: ID cards 448, vehicle front or back 470, everything else 410, with height fixed at
     * 280. For example, a driving license gets a 410×280 rectangle. The crop result is written to
     * the file path from getCropImagePath.
     */
    public final void handleSelectedImage(Uri imageUri) {
        if (!isPicking) {
            isPicking = true;

            RectF uCropRect = new RectF();
            int width = 410;
            switch (imageType) {
                case ImageType.IMG_TYPE_ID_CARD_BACK_SIDE: //身份证反面
                case ImageType.IMG_TYPE_ID_CARD_FRONT_SIDE: //身份证正面
                    width = 448;
                    break;
                case ImageType.IMG_TYPE_VEHICLE_PHOTO_FRONT_SIDE: //车辆前面
                case ImageType.IMG_TYPE_VEHICLE_PHOTO_BACK_SIDE: //车辆后面
                    width = 470;
                    break;
            }
            int height = 280;
            uCropRect.set(0, 0, width, height);
            DriverVerifyPhotoConfirmActivity.start(
                    topActivity,
                    imageType,
                    uCropRect,
                    null,
                    imageUri,
                    Uri.fromFile(new File(VerifyImageSaveUtil.getCropImagePath(context))),
                    true,
                    REQUEST_CONFIRM);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before dispatch so that the handleSelectedImage call in the pick branch is not
        // blocked by an earlier pick.
        isPicking = false;
        switch (requestCode) {
            case REQUEST_CAMERA:
            case REQUEST_CONFIRM:
                // Any code other than RESULT_CANCELED is passed straight to the caller, including
                // custom codes such as 233.
                if (resultCode != RESULT_CANCELED) {
                    setResult(resultCode);
                    finish();
                }
                break;
            case REQUEST_PICK_IMAGE:
                // getData() holds the content URI of the picked image. A cancelled or empty pick
                // does nothing and leaves the screen open.
                if (resultCode == RESULT_OK && data != null) {
                    handleSelectedImage(data.getData());
                }
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it goes through the same dialog as the close
        // button.
        showExitDialog();
    }
    @OnClick({R.id.btn_take_photo, R.id.tv_select_photo, R.id.iv_close,R.id.iv_ocr_agree})
    public void onViewClicked(View view) {
        switch (view.getId()){
            //进入拍照页
            case R.id.btn_take_photo:
                // The camera is blocked while a call session is active, and this check runs before
                // the consent check.
                if (P2pCallManager.getInstance().isSessionActive()) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.sj));
                    return;
                }
                // Consent is enforced only while the checkbox is visible, which means ID card
                // sides whose saved flag was still false.
                boolean showOCRAgree = iv_ocr_agree != null && iv_ocr_agree.getVisibility() == View.VISIBLE;
                if(showOCRAgree && !isOcrAgreed){
                    ToastUtil.showToastText("请同意授权后再进行上传信息");
                    return;
                }
                // The flag is written before the permission request, so consent stays hidden next
                // time even if the permission is then denied. It is also written for types that
                // never showed the checkbox.
                UserPrefs.getInstance().cacheBooleanForUser("sp_driver_verify_ocr_agree_confirm", true);
                baseNewPermissions(new String[]{Manifest.permission.CAMERA},
                        getResources().getString(R.string.a8c),
                        getResources().getString(R.string.a8d),
                        new SimplePermissionCallback() {
                            @Override
                            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                                super.onPermissionDenied(permissions, isFromDialog);
                            }

                            @Override
                            public void onPermissionGranted(String[] permission) {
                                super.onPermissionGranted(permission);
                                if (!StringUtils.isEmpty(getImageType(DriverVerifyPhotoExampleActivity.this))) {
                                    // Uses the same width table as handleSelectedImage, so the two
                                    // must be changed together.
                                    int width = 410;
                                    switch (getImageType(DriverVerifyPhotoExampleActivity.this)) {
                                        case ImageType.IMG_TYPE_ID_CARD_BACK_SIDE: //身份证反面
                                        case ImageType.IMG_TYPE_ID_CARD_FRONT_SIDE: //身份证正面
                                            width = 448;
                                            break;
                                        case ImageType.IMG_TYPE_VEHICLE_PHOTO_FRONT_SIDE: //车辆前面
                                        case ImageType.IMG_TYPE_VEHICLE_PHOTO_BACK_SIDE: //车辆后面
                                            width = 470;
                                            break;
                                    }
                                    int height = 280;
                                    // The camera screen's result returns here under
                                    // REQUEST_CAMERA.
                                    DriverVerifyCameraActivity.start(getActivity(DriverVerifyPhotoExampleActivity.this), getImageType(DriverVerifyPhotoExampleActivity.this), width, height, REQUEST_CAMERA);
                                    }else{
                                    // With no image type there is nothing to photograph, so the
                                    // screen closes with result code 233.
                                    setResult(233);
                                    finish();
                                }
                            }
                        });
                break;
            case R.id.tv_select_photo:
                boolean showOCRAgree2 = iv_ocr_agree != null && iv_ocr_agree.getVisibility() == View.VISIBLE;
                if(showOCRAgree2 && !isOcrAgreed){
                    ToastUtil.showToastText("请同意授权后再进行上传信息");
                    return;
                }
                UserPrefs.getInstance().cacheBooleanForUser("sp_driver_verify_ocr_agree_confirm", true);
                // Opens the system picker over external images. Its result returns under
                // REQUEST_PICK_IMAGE and continues in handleSelectedImage.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            case R.id.iv_close:
                showExitDialog();
                break;
            case R.id.iv_ocr_agree:
                // Each tap flips consent and swaps between the checked and unchecked drawables.
                isOcrAgreed = !isOcrAgreed;
                iv_ocr_agree.setImageResource(isOcrAgreed ? R.drawable.bk0 : R.drawable.bjw);
                break;
        }
    }

}
