/*
 * Runs the vehicle photo step of driver verification: it shows the front and back photos, uploads
 * them through the shared view model and decides when submitting is allowed. onViewCreated runs
 * initViews, which sets entryMode, before setupViewForStatus, which picks one of three layouts by
 * edit type: read-only (41), correcting an existing car (42), or the normal step that restores
 * pending bytes, uploaded URLs or locally stored images. Photo taps either retry a failed upload
 * or request a new image, and onPhotoDataLoaded and onPhotoUploaded bring the results back. Submit
 * either calls updateCarPhoto or marks the step passed and moves on.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.viewmodel.DriverVerifyVM;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.widget.VerifyNewImageView;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import app.tracking.CertifyEventReporter;

import app.report.AppLogger;

/**
 * 类名: 车辆证件照校验
 */

public class VerifyVehiclePhotoFragment extends BaseDriverVerifyFragment {

    @BindView(R.id.sv_content)
    NestedScrollView sv_content;
    @BindView(R.id.fl_content)
    ViewGroup fl_content;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.view_mask)
    View view_mask;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.iv_car_photo)
    VerifyNewImageView iv_car_photo;
    @BindView(R.id.tv_car_photo_title)
    TextView tv_car_photo_title;
    @BindView(R.id.tv_car_back_photo_title)
    TextView tv_car_back_photo_title;
    @BindView(R.id.iv_car_back_photo)
    VerifyNewImageView iv_car_back_photo;
    /**
     * Reporting mode passed to every CertifyEventReporter call in this class; it stays 0 unless
     * initViews sees entrance type 1003 and sets it to 1.
     */
    public int entryMode = 0;
    /**
     * Mirrors the last argument given to setSubmitMask; in edit type 42 a true value makes a
     * submit tap reset the form instead of sending photos.
     */
    public boolean maskEnabled = false;  // 遮罩是否开启

    public static VerifyVehiclePhotoFragment newInstance() {
        VerifyVehiclePhotoFragment fragment = new VerifyVehiclePhotoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each value posted to the view model's car-photo update event closes this page through
     * finishWithResult; the observer uses this fragment as its lifecycle owner.
     */
    @Override
    public void initView() {
        ((DriverVerifyVM) viewModel).getCarPhotoUpdateEvent().observe(this, faceResult ->
                finishWithResult(faceResult)
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verify_vehicle_photo;
    }

    /** 结束组件并返回结果 */
    private void finishWithResult(ResultGatherTpl faceResult) {
        // A null result skips reporting but still closes the page. Otherwise t2 is cast to Integer
        // and t1 to String, so whatever posts the event must store those types or the casts throw;
        // an empty t1 is reported as an empty string.
        if (faceResult != null) {
            CertifyEventReporter.reportCarPhotoConfirmClick((Integer) faceResult.t2, TextUtils.isEmpty((CharSequence) faceResult.t1) ? "" : (String) faceResult.t1, entryMode);
        }
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Sets up the title bar and scrolling. It must run before setupViewForStatus, because
     * entryMode, which that method's view reports use, is decided at its end.
     */
    public final void initViews() {
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(mActivity));
        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (mActivity != null) mActivity.onBackPressed();
            }
        });
        sv_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar's divider shows only when the content is scrolled away from the
                // top: scrollY 0 gives alpha 0, and any positive offset gives alpha 1.
                commonTopTitle.setViewLineAlpha(scrollY > 0 ? 1f : 0f);
            }
        });
        commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_title));
        if (viewModel.getEntranceType() == 1003) {
            entryMode = 1;
        }
    }

    @OnClick({R.id.iv_car_photo, R.id.btn_submit,R.id.iv_car_back_photo})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        CydeZaHelp.trackClick(v);
        switch (v.getId()) {
            case R.id.iv_car_photo:
                // Status 3 is what onPhotoUploaded sets after a failed upload; in that case the
                // bytes kept by onPhotoDataLoaded are uploaded again instead of asking for a new
                // picture.
                if (iv_car_photo.getStatus() == 3) {
                    /* 证件照上传失败 重新上传 */
                    viewModel.uploadPhoto("img_type_vehicle_photo_front_side.jpg");
                } else {
                    /* 发出图片类型事件 */
                    viewModel.emitImageTypeEvent("img_type_vehicle_photo_front_side.jpg");
                }
                break;
            case R.id.iv_car_back_photo:
                if (iv_car_back_photo.getStatus() == 3) {
                    /* 证件照上传失败 重新上传 */
                    viewModel.uploadPhoto("img_type_vehicle_photo_back_side.jpg");
                } else {
                    /* 发出图片类型事件 */
                    viewModel.emitImageTypeEvent("img_type_vehicle_photo_back_side.jpg");
                }
                break;
            case R.id.btn_submit:
                // Editing an existing car: while the mask is on, the first tap only clears the
                // rejected form; with the mask off, a tap sends the car id and both uploaded URLs.
                // The return keeps this path away from the normal step completion below.
                if (viewModel.getEditType() == 42) {  // 车辆信息修改
                    if (maskEnabled) {
                        resetForm();
                    } else {
                        if (checkPhotosReady(false)) {
                            CarInfoEntity carInfo = viewModel.getCarInfo();
                            // Without car info nothing is sent and no feedback is shown.
                            if (carInfo != null) {
                                viewModel.updateCarPhoto(carInfo.getCar_id(),
                                        viewModel.getPhotoUrl("img_type_vehicle_photo_front_side.jpg"),
                                        viewModel.getPhotoUrl("img_type_vehicle_photo_back_side.jpg"));
                            }
                        }
                    }
                    return;
                }
                // Normal step: reports a successful confirm, marks the step as passed, saves the
                // cache and lets the view model show what comes next. If a photo is missing or
                // failed, checkPhotosReady shows its toast and nothing else happens.
                if (checkPhotosReady(false)) {
                    CertifyEventReporter.reportCarPhotoConfirmClick(0, "", entryMode);
                    viewModel.setIsPassVehiclePhotoVerify(1);
                    // 保存缓存并进入下一步
                    viewModel.saveCacheIfChanged();
                    viewModel.proceedOrShowStep();
                }
                break;
        }
    }

    /**
     * Chooses the layout from the edit type. With 41, the car's server photos are shown read-only
     * under the mask; a missing front URL gives status 2, and a missing back URL hides the back
     * photo and its title. With 42, the view shows either a rejection with its reason and the
     * mask, or an empty form. Any other type rebuilds the normal step from the view model.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupViewForStatus() {
        if (viewModel.getEditType() == 41) {// 只读展示
            CarInfoEntity carInfo = viewModel.getCarInfo();
            commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_detail_title));
            tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_detail_subtitle));
            btn_submit.setVisibility(View.GONE);
            setSubmitMask(true);
            // With no car info, the photo views keep whatever state the layout gives them.
            if (carInfo != null) {
                if (!StringUtils.isEmpty(carInfo.getCar_photo_url())) {
                    iv_car_photo.setImageUrl(carInfo.getCar_photo_url());
                    iv_car_photo.setStatus(0);
                } else {
                    iv_car_photo.setStatus(2);
                }
                iv_car_photo.setVisibility(View.VISIBLE);
                tv_car_photo_title.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(carInfo.getCar_photo_back_url())) {
                    iv_car_back_photo.setImageUrl(carInfo.getCar_photo_back_url());
                    iv_car_back_photo.setStatus(0);
                    iv_car_back_photo.setVisibility(View.VISIBLE);
                    tv_car_back_photo_title.setVisibility(View.VISIBLE);
                } else {
                    iv_car_back_photo.setVisibility(View.GONE);
                    tv_car_back_photo_title.setVisibility(View.GONE);
                }
            }
            CertifyEventReporter.reportCarPhotoView(entryMode, 2);
        } else if (viewModel.getEditType() == 42) {// 修改车辆照片
            CarInfoEntity carInfo = viewModel.getCarInfo();
            commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_title));
            btn_submit.setVisibility(View.VISIBLE);
            // Only a rejected car that still has a front photo URL gets the rejection view; a
            // rejected car without one falls through to the empty form.
            if (carInfo != null && carInfo.getCar_photo_status() == 2 && !StringUtils.isEmpty(carInfo.getCar_photo_url())) {
                String subtitle = ResourceUtil.getInstance().getFormattedString(R.string.verify_vehicle_photo_rejected_reason, carInfo.getCar_auth_reason());
                tv_subtitle.setText(subtitle);
                tv_subtitle.setTextColor(getResources().getColor(R.color.verify_rejected_text));
                btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_reupload));
                setSubmitMask(true);
                iv_car_photo.setImageUrl(carInfo.getCar_photo_url());
                iv_car_photo.setStatus(0);
                tv_car_photo_title.setVisibility(View.VISIBLE);
                iv_car_photo.setVisibility(View.VISIBLE);

                if(!StringUtils.isEmpty(carInfo.getCar_photo_back_url())){
                    iv_car_back_photo.setImageUrl(carInfo.getCar_photo_back_url());
                    iv_car_back_photo.setStatus(0);
                    tv_car_back_photo_title.setVisibility(View.VISIBLE);
                    iv_car_back_photo.setVisibility(View.VISIBLE);
                }else{
                    tv_car_back_photo_title.setVisibility(View.GONE);
                    iv_car_back_photo.setVisibility(View.GONE);
                }
            } else {
                btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_submit));
                setSubmitMask(false);
                iv_car_photo.setStatus(2);
                iv_car_back_photo.setStatus(2);
                CertifyEventReporter.reportCarPhotoView(entryMode, 3);
            }
        } else {
            commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_title));
            btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_submit));
            btn_submit.setVisibility(View.VISIBLE);
            setSubmitMask(false);
            // Pending bytes mean an upload had not succeeded, since they are cleared only after a
            // successful one, so they are shown and uploaded again. Otherwise a stored URL leads
            // to a reload through loadPhotoFromStorage, and with neither, the slot shows status 2.
            byte[] frontImageData = viewModel.getPhotoData("img_type_vehicle_photo_front_side.jpg");
            if (frontImageData != null) {
                Bitmap bitmap = BitmapUtils.decodeBitmap(frontImageData);
                showPhotoBitmap("img_type_vehicle_photo_front_side.jpg", bitmap);
                viewModel.uploadPhoto("img_type_vehicle_photo_front_side.jpg");
            } else if (!StringUtils.isEmpty(viewModel.getPhotoUrl("img_type_vehicle_photo_front_side.jpg"))) {
                loadPhotoFromStorage("img_type_vehicle_photo_front_side.jpg");
            } else {
                iv_car_photo.setStatus(2);
            }

            // Same three-way restore for the back photo.
            byte[] backImageData = viewModel.getPhotoData("img_type_vehicle_photo_back_side.jpg");
            if (backImageData != null) {
                Bitmap backBitmap = BitmapUtils.decodeBitmap(backImageData);
                showPhotoBitmap("img_type_vehicle_photo_back_side.jpg", backBitmap);
                viewModel.uploadPhoto("img_type_vehicle_photo_back_side.jpg");
            }else if (!StringUtils.isEmpty(viewModel.getPhotoUrl("img_type_vehicle_photo_back_side.jpg"))) {
                loadPhotoFromStorage("img_type_vehicle_photo_back_side.jpg");
            }else {
                iv_car_back_photo.setStatus(2);
            }

            // 从内存中获取state
            if (viewModel.getVerifyCache() != null) {
                // cacheData comes from the verify cache's clone(), or is a new empty entity when
                // the view model has none; only this branch sets it.
                cacheData = viewModel.getVerifyCache().clone();
            } else {
                cacheData = new DriverVerifyCacheDataEntity();
            }
            CertifyEventReporter.reportCarPhotoView(entryMode, 3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置遮罩状态
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setSubmitMask(boolean shown) {
        // Showing the mask installs a listener that consumes every touch on it, but hides nothing.
        // Hiding the mask also makes both photos and both titles visible again, which undoes the
        // GONE that the read-only and rejection layouts set for a missing back photo.
        maskEnabled = shown;
        if (shown) {
            view_mask.setVisibility(View.VISIBLE);
            view_mask.setOnTouchListener((v, event) -> {
                return consumeTouch(v, event);
            });
        } else {
            tv_car_photo_title.setVisibility(View.VISIBLE);
            iv_car_photo.setVisibility(View.VISIBLE);
            tv_car_back_photo_title.setVisibility(View.VISIBLE);
            iv_car_back_photo.setVisibility(View.VISIBLE);
            view_mask.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true consumes every touch event that reaches the mask, so it is not passed on to
     * the views beneath it.
     */
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * 重置表单ui状态：正面照、反面照
     */
    public final void resetForm() {
        // Turns the rejection view of edit type 42 into an empty form: placeholder images, status
        // 2 on both photos, the normal subtitle text and colour, the normal submit label, and no
        // mask.
        tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_subtitle));
        iv_car_photo.setImageResource(R.color.verify_photo_placeholder);
        iv_car_back_photo.setImageResource(R.color.verify_photo_placeholder);
        iv_car_photo.setStatus(2);
        iv_car_back_photo.setStatus(2);
        btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_submit));
        tv_subtitle.setTextColor(getResources().getColor(R.color.verify_subtitle_text));
        setSubmitMask(false);
        CertifyEventReporter.reportCarPhotoView(entryMode, 3);
    }

    @Override
    public void onPhotoUploaded(String imageType, UploadPhoto photoData) {
        // Success needs a non-null, successful response with a non-empty URL. The URL is stored
        // first because commitPhotoState checks readiness from stored URLs, and the pending bytes
        // are cleared last so setupViewForStatus no longer re-uploads them. A failure logs the
        // response, shows a toast and sets status 3, so the next tap on that photo retries the
        // upload.
        switch (imageType) {
            case "img_type_vehicle_photo_front_side.jpg":
            case "img_type_vehicle_photo_back_side.jpg":
                if (photoData != null && photoData.isSuccess() && photoData.getInfo() != null && !StringUtils.isEmpty(photoData.getInfo().getUrl())) {
                    viewModel.setPhotoUrl(imageType, photoData.getInfo().getUrl());
                    setPhotoStatus(imageType, 1);
                    // 保存图片
                    saveImage(imageType);
                    commitPhotoState();
                    viewModel.setPhotoData(imageType, null);
                } else {
                    AppLogger.INSTANCE.info(TAG, "VerifyCar CarPhoto UpLoad onResponse: imageType = " + imageType + "; response = " + (photoData == null ? "null" : GsonUtil.toJson(photoData)));
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_photo_upload_failed));
                    setPhotoStatus(imageType, 3);
                }
                break;
        }
    }

    @Override
    public void onPhotoDataLoaded(String imageType, byte[] data) {
        // Stores the new bytes in the view model before uploading, so a failed or unfinished
        // upload can be retried from them, either by a tap or by setupViewForStatus; other image
        // types are ignored.
        switch (imageType) {
            case "img_type_vehicle_photo_front_side.jpg":
            case "img_type_vehicle_photo_back_side.jpg":
                viewModel.setPhotoData(imageType, data);
                Bitmap bitmap = BitmapUtils.decodeBitmap(data);
                showPhotoBitmap(imageType, bitmap);
                viewModel.uploadPhoto(imageType);
                break;
        }
    }

    /** 同步遮罩、允许提交的flag*/
    public final void syncSubmitState() {
        // Silent mode means recomputing the pass flag shows no toast and sends no report; the flag
        // is 1 only when both photos are ready.
        boolean ready = checkPhotosReady(true);
        viewModel.setIsPassVehiclePhotoVerify(ready ? 1 : 0);
    }

    /**
     * 校验当前需要的照片是否ready
     */
    public final boolean checkPhotosReady(boolean silent) {
        // 判断已上传地址和图片状态是否可用
        if(StringUtils.isEmpty(viewModel.getPhotoUrl("img_type_vehicle_photo_front_side.jpg")) ||
                StringUtils.isEmpty(viewModel.getPhotoUrl("img_type_vehicle_photo_back_side.jpg")) ||
                iv_car_photo == null || iv_car_back_photo == null ||
                iv_car_photo.getStatus() == 3 || iv_car_back_photo.getStatus() == 3){
            // Fails when either URL is empty, either view is already unbound, or either photo
            // shows status 3. For example, if the front photo is uploaded but the back never was,
            // the empty back URL returns false. Only non-silent callers, the submit taps, get the
            // toast and a -1 confirm report.
            if (!silent) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_incomplete));
                CertifyEventReporter.reportCarPhotoConfirmClick(-1, ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_photo_incomplete), entryMode);
            }
            return false;
        }
        return true;
    }

    /**
     * Puts the bitmap into the photo view that matches the image type; unknown types and unbound
     * views are ignored, and a null bitmap from a failed decode is passed through as it is.
     */
    public final void showPhotoBitmap(String imageType, Bitmap bitmap) {
        switch (imageType) {
            case "img_type_vehicle_photo_front_side.jpg":
                if (iv_car_photo != null) iv_car_photo.setImageBitmap(bitmap);
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                if (iv_car_back_photo != null) iv_car_back_photo.setImageBitmap(bitmap);
                break;
        }
    }

    /**
     * Status values used in this class: 0 for a server photo, 1 after an upload or local load, 2
     * for empty, and 3 for a failed upload.
     */
    public final void setPhotoStatus(String imageType, int status) {
        switch (imageType) {
            case "img_type_vehicle_photo_front_side.jpg":
                if (iv_car_photo != null) iv_car_photo.setStatus(status);
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                if (iv_car_back_photo != null) iv_car_back_photo.setStatus(status);
                break;
        }
    }

    /** 持久化页面步骤，更新 viewModel*/
    public final void commitPhotoState() {
        // Updates the pass flag from the current photos, then asks the view model to save the
        // cache if it changed; runs after each successful upload and when leaving the page outside
        // the edit flows.
        syncSubmitState();
        viewModel.saveCacheIfChanged();
    }

    /** 从本地加载图片并设置状态 */
    public final void loadPhotoFromStorage(String imageType) {
        // When nothing is stored for the type, the view keeps its current status and image.
        Bitmap bitmap = VerifyImageSaveUtil.loadImageBitmap(mActivity, imageType);
        if (bitmap != null) {
            setPhotoStatus(imageType, 1);
            showPhotoBitmap(imageType, bitmap);
        }
    }
    @Override
    public boolean onBackPressed() {
        // Outside the update and create edit flows, leaving the page saves the current photo
        // state; the method returns false in every case.
        if (viewModel != null && !viewModel.isUpdateEditFlow() && !viewModel.isCreateEditFlow()) {
            commitPhotoState();
        }
        return false;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupViewForStatus();

    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible, int keyboardHeight) {

    }
}
