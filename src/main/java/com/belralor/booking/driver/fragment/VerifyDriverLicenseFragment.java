/*
 * Drives the driver-licence step of driver verification: it shows the licence front and back
 * photos and the licence number, issue date and expiry date fields, and validates them before
 * submit. A picked photo's bytes arrive in onPhotoDataLoaded and are uploaded. A successful front
 * upload starts recognition in the view model; once the check event arrives, the handler
 * re-fetches the recognition result every two seconds until onLicenseOcrResult sees processing 2
 * or the shared retryCountdown runs out. The edit type from the view model picks the mode in
 * updateViewsByType, and most later branches read it again. Field changes go through
 * refreshAndSave, which compares the licence number with the cacheData snapshot to keep the
 * pass-verify flag right before the cache is saved.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DatePickerDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.viewmodel.DriverVerifyVM;
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.DriverLicChangeEntity;
import com.belralor.booking.entity.DriverLicChangeResp;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.DriverLicenseOCRResult;
import com.belralor.booking.me.widget.VerifyNewImageView;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import app.ui.CmsConfigCache;
import app.report.AppLogger;
import app.tracking.CertifyEventReporter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 驾驶证认证页面
 */
public class VerifyDriverLicenseFragment extends BaseDriverVerifyFragment {


    /**
     * What value the handler's messages carry to ask for one more fetch of the recognition result;
     * only handleMessage acts on it.
     */
    public static final int MSG_RECHECK = 1005;

    /**
     * Static, so every instance of this fragment shares it. onDriverLicenseChecked resets it to 3,
     * each MSG_RECHECK uses up one, and onLicenseOcrResult stops rescheduling once it reaches 0.
     */
    public static int retryCountdown = 3; //驾驶证识别，轮询次数

    /**
     * Item keys passed to getItemErrorMsg and getDateErrorMsg; the same annotation marks
     * getItemErrorMsg's parameter as taking one of these ints.
     */
    public @interface DriverLicenseItem {
        /**
         * 驾驶证照片
         */
        int ITEM_PHOTO = 1;
        /**
         * 驾驶证号
         */
        int ITEM_LICENSE_NO = 2;
        /**
         * 领证日期
         */
        int ITEM_ISSUE_DATE = 3;
        /**
         * 业务过期时间
         */
        int ITEM_EXPIRE_DATE = 4;
        /**
         * 驾驶证副页照片
         */
        int ITEM_BACK_PHOTO = 5;
    }


    @BindView(R.id.tv_driver_license_photo_error_msg)
    TextView tv_driver_license_photo_error_msg;
    @BindView(R.id.tv_driver_license_back_photo_error_msg)
    TextView tv_driver_license_back_photo_error_msg;
    @BindView(R.id.fl_content)
    ViewGroup fl_content;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.iv_driver_license_photo)
    VerifyNewImageView iv_driver_license_photo;
    @BindView(R.id.tv_driver_license_photo_back_side)
    TextView tv_driver_license_photo_back_side;
    @BindView(R.id.iv_driver_license_photo_back_side)
    VerifyNewImageView iv_driver_license_photo_back_side;
    @BindView(R.id.ll_license_font)
    LinearLayout ll_license_font;
    @BindView(R.id.ll_license_back)
    LinearLayout ll_license_back;
    @BindView(R.id.tv_driver_license_tip)
    TextView tv_driver_license_tip;
    @BindView(R.id.view_mask)
    View view_mask;
    @BindView(R.id.edit_view_license_no)
    DriverVerifyEditView edit_view_license_no;
    @BindView(R.id.edit_view_issue_date)
    DriverVerifyEditView edit_view_issue_date;
    @BindView(R.id.edit_view_expire_date)
    DriverVerifyEditView edit_view_expire_date;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.sv_content)
    NestedScrollView sv_content;

    /**
     * Mirrors whether the back-page section is required and shown; setForceUploadBack writes it
     * together with the verify cache flag, and validateInput reads it to demand a back photo and
     * to pick reportStep.
     */
    public boolean forceUploadBack; // 是否强制要求上传驾驶证副页照片
    // 当前步骤报数进度
    public int reportStep;

    //打点参数
    public int entranceTypeCode;
    /**
     * Set once in initTopBar from the view model, together with entranceTypeCode, and passed
     * unchanged to every confirm-click report so all events of one visit share the same codes.
     */
    public int editTypeCode;

    /**
     * Bound to the main looper, so handleMessage and the fetch it starts run on the UI thread, as
     * the view updates in onLicenseOcrResult need.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_RECHECK) {
                // consumeCountdown returns the old value and then decrements, so the decrement
                // happens before the fetch whose result onLicenseOcrResult will compare against
                // zero.
                VerifyDriverLicenseFragment.consumeCountdown();
                viewModel.fetchDriverLicenseOcr();
            }
        }
    };



    /**
     * 实例化驾驶证认证页面
     *
     * @return VerifyDriverLicenseFragment
     */
    public static VerifyDriverLicenseFragment newInstance() {
        return new VerifyDriverLicenseFragment();
    }

    /**
     * Post-decrement: a call with the counter at 3 returns 3 and leaves 2; the handler ignores the
     * return value and relies only on the side effect.
     */
    public static int consumeCountdown(){
        return retryCountdown--;
    }

    @Override
    public int getLayoutId() {
        return R.layout.q1;
    }

    @Override
    public void initView() {
        // Wires the four view-model events to their handlers with this fragment as lifecycle
        // owner, so callbacks stop when the fragment's lifecycle ends.
        viewModel.getDriverLicenseCheckedEvent().observe(this, this::onDriverLicenseChecked);
        viewModel.getDriverLicenseOcrEvent().observe(this, this::onLicenseOcrResult);
        viewModel.getDriverLicChangeEvent().observe(this, this::onDriverLicChange);
        viewModel.getDriverLicUpdateEvent().observe(this, this::onUpdateResult);
    }

    /**
     * 驾驶证校验结果
     *
     * @param passed 是否通过
     */
    private void onDriverLicenseChecked(Boolean passed) {
        // Resets the shared counter before polling starts, so each new check gets a full budget
        // whatever an earlier photo used; the passed value is not read.
        retryCountdown = 3;
        // First poll after 2000 ms. Trace: counter 3 → message fetches with 2 left → still
        // processing, 2>0 reschedules → fetch with 1 → reschedule → fetch with 0 → a third
        // unfinished result falls through to the error branch, so three fetches in all.
        handler.sendEmptyMessageDelayed(MSG_RECHECK, 2000L); // 2秒一次轮询次数
    }

    /**
     * 驾驶证识别结果
     *
     * @param result 驾照识别结果
     */
    private void onLicenseOcrResult(@Nullable DriverLicenseOCRResult result) {
        // Only a successful result with processing equal to 2 fills the form; a null result or any
        // other state is treated as not ready and goes to the retry or error branch.
        if (result != null && result.isSuccess() && result.getProcessing() == 2) {
            dismissLoadingDialog();
            setFormVisible(true);
            // Edit type 26 always requires the back page, whatever recognition reports.
            setForceUploadBack(result.isForce_upload_license_back() || viewModel.getEditType() == 26);
            // Marks the front photo with status 1 and clears its stored error message and code, so
            // a past failure no longer blocks validateInput or setFormVisible's tip.
            setPhotoStatus("driver_license.jpg", 1);
            viewModel.setPhotoErrorMsg("driver_license.jpg", "");
            viewModel.setPhotoErrorCode("driver_license.jpg",0);
            viewModel.setDriverLicenseNoLocalCheckEnable(result.isCheck_flag());
            // A recognised number is locked; the user can only type one after a failure with a
            // retry code.
            edit_view_license_no.setEditable(false);

            // Each recognised field is copied both to the view model, which validateInput reads,
            // and to the visible field; empty values leave the earlier value in place.
            if (!StringUtils.isEmpty(result.getLicence_id_no())) {
                viewModel.setLicenceIdNo(result.getLicence_id_no());
                edit_view_license_no.setText(result.getLicence_id_no());
                edit_view_license_no.setErrorMsg("");
            }
            if (!StringUtils.isEmpty(result.getLicence_issue_date())) {
                viewModel.setLicenceIssueDate(result.getLicence_issue_date());
                edit_view_issue_date.setText(result.getLicence_issue_date());
                // Recognised dates are checked the same way as picked ones, so a future issue date
                // or a past expiry is flagged at once.
                edit_view_issue_date.setErrorMsg(getDateErrorMsg(result.getLicence_issue_date(), DriverLicenseItem.ITEM_ISSUE_DATE));
            }else {
                edit_view_issue_date.setErrorMsg("");
            }
            if (!StringUtils.isEmpty(result.getLicense_expire_date())) {
                viewModel.setLicenseExpireDate(result.getLicense_expire_date());
                edit_view_expire_date.setText(result.getLicense_expire_date());
                edit_view_expire_date.setErrorMsg(getDateErrorMsg(result.getLicense_expire_date(), DriverLicenseItem.ITEM_EXPIRE_DATE));
            }else {
                edit_view_expire_date.setErrorMsg("");
            }
            // Saves after all fields are set, so the cache gets one consistent snapshot and the
            // pass flag is recomputed against the newly recognised number.
            refreshAndSave();
        } else if (retryCountdown>0){
            // Not ready yet and budget left: schedule the next fetch; handleMessage will consume
            // one unit.
            handler.sendEmptyMessageDelayed(MSG_RECHECK,2000);
        } else {
            // Default failure text; it is replaced by the server message only for codes that
            // isVerifyErrorCode accepts and only when that message is non-empty.
            String errorMsg = ResourceUtil.getInstance().getStringById(R.string.ajm);
            int errorCode = -1;
            if (result != null) {
                setForceUploadBack(result.isForce_upload_license_back()
                        || viewModel.getEditType() == 26);
                if (isVerifyErrorCode(result.getCode())) {
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        errorMsg = result.getMessage();
                    }
                }
                // Stays -1 when no result came back at all; isRetryCode below then decides from
                // that value.
                errorCode = result.getCode();
            }
            ToastUtil.showToastText(errorMsg);
            viewModel.setPhotoErrorMsg("driver_license.jpg", errorMsg);
            viewModel.setPhotoErrorCode("driver_license.jpg", errorCode);
            // After a failure the local licence-number check is always enabled again, so
            // shouldSkipLocalCheck cannot skip it because of a false flag from an earlier result.
            viewModel.setDriverLicenseNoLocalCheckEnable(true);
            setPhotoStatusWithError("driver_license.jpg", 4, errorMsg);
            // The number field becomes editable only for retry codes, letting the user type the
            // number by hand.
            edit_view_license_no.setEditable(isRetryCode(errorCode));
            dismissLoadingDialog();
            // Clears the number and both dates in view model and fields, then saves, so no value
            // from an earlier photo survives a failed recognition.
            clearLicenseFields();
            setFormVisible(true);
        }
    }

    /**
     * 更新换证信息，补充更新了变更记录里的信息
     */
    private void onDriverLicChange(@Nullable DriverLicChangeResp driverLicChangeResp){
        // Change records are shown only in the read-only mode of edit type 22, which is the mode
        // whose setup calls fetchDriverLicChange.
        if (viewModel.getEditType() != 22){
            return;
        }
        // Prefers the change record; if the response or its change info is missing it falls back
        // to the driver info in the view model, and with neither nothing is shown.
        if (driverLicChangeResp!=null && driverLicChangeResp.getDriverLic_change_info() != null){
            DriverLicChangeEntity licChangeEntity = driverLicChangeResp.getDriverLic_change_info();
            if (!TextUtils.isEmpty(licChangeEntity.getDriver_license_url())) {
                iv_driver_license_photo.setImageUrl(licChangeEntity.getDriver_license_url());
                iv_driver_license_photo.setStatus(0);
            }
            if (!TextUtils.isEmpty(licChangeEntity.getLicense_back_url())) {
                iv_driver_license_photo_back_side.setImageUrl(licChangeEntity.getLicense_back_url());
                iv_driver_license_photo_back_side.setStatus(0);
                // The back-page section is shown only when there is a back URL to show.
                ll_license_back.setVisibility(View.VISIBLE);
            }else {
                ll_license_back.setVisibility(View.GONE);
            }
            setFormVisible(true);
            if (!TextUtils.isEmpty(licChangeEntity.getLicence_id_no())) {
                edit_view_license_no.setText(licChangeEntity.getLicence_id_no());
                edit_view_license_no.setErrorMsg("");
            }
            if (!TextUtils.isEmpty(licChangeEntity.getLicence_issue_date())) {
                edit_view_issue_date.setText(licChangeEntity.getLicence_issue_date());
                edit_view_issue_date.setErrorMsg(getDateErrorMsg(licChangeEntity.getLicence_issue_date(), DriverLicenseItem.ITEM_ISSUE_DATE));
            }
            if (!TextUtils.isEmpty(licChangeEntity.getLicense_expire_date())) {
                edit_view_expire_date.setText(licChangeEntity.getLicense_expire_date());
                edit_view_expire_date.setErrorMsg(getDateErrorMsg(licChangeEntity.getLicense_expire_date(), DriverLicenseItem.ITEM_EXPIRE_DATE));
            }
        }else {
            // Same fill as above, taken from the stored driver info; here only the views are set,
            // not the view-model fields.
            DriverInfoEntity driverInfo = viewModel.getDriverInfo();
            if (driverInfo!=null){
                if (!StringUtils.isEmpty(driverInfo.getDriverlicensephotourl())) {
                    iv_driver_license_photo.setImageUrl(driverInfo.getDriverlicensephotourl());
                    iv_driver_license_photo.setStatus(0);
                }
                if (!StringUtils.isEmpty(driverInfo.getLicence_back_url())) {
                    iv_driver_license_photo_back_side.setImageUrl(driverInfo.getLicence_back_url());
                    iv_driver_license_photo_back_side.setStatus(0);
                    ll_license_back.setVisibility(View.VISIBLE);
                }else {
                    ll_license_back.setVisibility(View.GONE);
                }
                setFormVisible(true);
                if (!StringUtils.isEmpty(driverInfo.getLicence_id_no())) {
                    edit_view_license_no.setText(driverInfo.getLicence_id_no());
                    edit_view_license_no.setErrorMsg("");
                }
                if (!StringUtils.isEmpty(driverInfo.getLicenseissuedate())) {
                    edit_view_issue_date.setText(driverInfo.getLicenseissuedate());
                    edit_view_issue_date.setErrorMsg(getDateErrorMsg(driverInfo.getLicenseissuedate(), DriverLicenseItem.ITEM_ISSUE_DATE));
                }
                if (!StringUtils.isEmpty(driverInfo.getLicense_expire_date())) {
                    edit_view_expire_date.setText(driverInfo.getLicense_expire_date());
                    edit_view_expire_date.setErrorMsg(getDateErrorMsg(driverInfo.getLicense_expire_date(), DriverLicenseItem.ITEM_EXPIRE_DATE));
                }
            }
        }
    }


    private void onUpdateResult(@Nullable ResultGatherTpl result){
        // Results of the update calls made from the submit button in the create-edit flow; each
        // one is reported first, with t2 as the result code and t1 as the message text or "".
        if (result == null) return;
        //上报打点
        CertifyEventReporter.reportDriverInfoConfirmClick(
                (Integer) result.t2,
                TextUtils.isEmpty((CharSequence) result.t1) ? "" : (String) result.t1,
                reportStep,
                entranceTypeCode,
                editTypeCode);
        // Code 0 is the value this class also reports for a successful local submit. Entrance type
        // 2001 reloads user info instead of closing; any other entrance type finishes the host
        // activity.
        if ((int)result.t2 == 0){
            if (viewModel.getEntranceType()==2001){
                viewModel.fetchUserInfo(true);
            }else {
                if (mActivity!=null){
                    mActivity.finish();
                }
            }
        }
    }


    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight) {

    }

    @Override
    public void onPhotoUploaded(String imageType, @Nullable UploadPhoto response) {
        // The two image types share the failure handling: a missing response, a failed status or
        // an empty URL shows a toast, sets status 3 (the status onClick treats as "upload again")
        // and logs the response.
        switch (imageType) {
            case "driver_license.jpg":
                if (response == null || !response.isSuccess() || response.getInfo() == null || StringUtils.isEmpty(response.getInfo().getUrl())) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.ak8));
                    setPhotoStatus(imageType, 3);
                    AppLogger.Companion.info(TAG, "VerifyLicense LicPhoto UpLoad onResponse: imageType = " + imageType + "; response = " + (response == null ? "null" : GsonUtil.toJson(response)));
                } else {
                    // The URL goes into the view model before saveCacheIfChanged below, so the
                    // saved cache holds the uploaded photo.
                    viewModel.setPhotoUrl(imageType, response.getInfo().getUrl());
                    setPhotoStatus(imageType, 1);
                    // Writes the image to local storage so loadPhotoFromCache can show it again
                    // when only the URL is left.
                    saveImage(imageType);
                    if (StringUtils.equalsText(imageType, "driver_license.jpg")) {
                        // Only a front-page upload starts recognition; its results come back
                        // through the check and recognition events observed in initView.
                        viewModel.recognizeLicensePhoto(response.getInfo().getUrl(), imageType);
                    } else if (StringUtils.equalsText(imageType, "driver_license_back_side.jpg")) {
                        setFormVisible(true);
                    }
                    viewModel.saveCacheIfChanged();
                    // Clears the in-memory bytes after a good upload; updateViewsByType uploads
                    // again whenever bytes are present, so leaving them would repeat the upload
                    // the next time the view is built.
                    viewModel.setPhotoData(imageType, null);
                }
                break;
            case "driver_license_back_side.jpg":
                if (response == null || !response.isSuccess() || response.getInfo() == null || StringUtils.isEmpty(response.getInfo().getUrl())) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.ak8));
                    setPhotoStatus(imageType, 3);
                    AppLogger.Companion.info(TAG, "VerifyLicense LicPhoto UpLoad onResponse: imageType = " + imageType + "; response = " + (response == null ? "null" : GsonUtil.toJson(response)));
                } else {
                    viewModel.setPhotoUrl(imageType, response.getInfo().getUrl());
                    setPhotoStatus(imageType, 1);
                    saveImage(imageType);
                    viewModel.saveCacheIfChanged();
                    viewModel.setPhotoData(imageType, null);
                }
                break;
        }
    }

    @Override
    public void onPhotoDataLoaded(String imageType, byte[] imageData) {
        // The bytes are kept in the view model until the upload succeeds, so a failed upload can
        // be retried from onClick without picking again.
        switch (imageType) {
            case "driver_license.jpg":
            case "driver_license_back_side.jpg":
                viewModel.setPhotoData(imageType, imageData);
                setPhotoBitmap(imageType, BitmapUtils.bytesToBitmap(imageData));
                viewModel.uploadPhoto(imageType);
                break;
        }
    }

    @OnClick({2131362187, 2131363847, 2131363848, 2131362797, 2131362796, 2131362794})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        CydeZaHelp.trackViewClick(view);
        // Clicks are tracked before dispatch by view id.
        switch (view.getId()) {
            case R.id.iv_driver_license_photo:
                // Status 3 is set after a failed upload, so a tap re-sends the kept bytes; any
                // other status emits an image-type event for the front page.
                if (iv_driver_license_photo.getStatus() == 3) {
                    viewModel.uploadPhoto("driver_license.jpg");
                } else {
                    viewModel.emitImageTypeEvent("driver_license.jpg");
                }
                break;
            case R.id.edit_view_license_no:
                if (edit_view_license_no != null && edit_view_license_no.isEditable()) {
                    edit_view_license_no.requestEditFocus();
                }
                break;
            case R.id.edit_view_issue_date:
                showIssueDatePicker();
                break;
            case R.id.edit_view_expire_date:
                showExpireDatePicker();
                break;
            case R.id.iv_driver_license_photo_back_side:
                if (iv_driver_license_photo_back_side.getStatus() == 3) {
                    viewModel.uploadPhoto("driver_license_back_side.jpg");
                } else {
                    viewModel.emitImageTypeEvent("driver_license_back_side.jpg");
                }
                break;
            case R.id.btn_submit:
                // If the number field has focus, clearing it fires onLicenseNoFocusChanged, which
                // runs refreshAndSave before validation reads the view model.
                edit_view_license_no.clearFocus();
                if (validateInput(false)) {
                    // In the create-edit flow the data is sent to the server and the outcome
                    // arrives in onUpdateResult; otherwise the step is decided locally.
                    if (viewModel.isCreateEditFlow()) {
                        // Edit type 25 covers only the back page, so only the back URL is sent.
                        if (viewModel.getEditType()==25){
                            viewModel.updateDriverLicenseBackUrl(viewModel.getVerifyCache());
                        }else {
                            viewModel.updateDriverLicenseInfo(viewModel.getVerifyCache());
                        }

                    } else {
                        // When the local check may be skipped, the licence counts as passed, the
                        // cache is saved and the flow moves on; otherwise the front photo is
                        // marked failed with a fixed message and the form stays open.
                        if (shouldSkipLocalCheck()) {
                            viewModel.setIsPassLicenseVerify(1);
                            viewModel.saveCacheIfChanged();
                            viewModel.proceedOrShowStep();
                            //上报打点--成功
                            CertifyEventReporter.reportDriverInfoConfirmClick(
                                    0,
                                    "",
                                    reportStep,
                                    entranceTypeCode,
                                    editTypeCode);
                        } else {
                            final String errorMsg = ResourceUtil.getInstance().getStringById(R.string.jb);
                            setPhotoStatusWithError("driver_license.jpg", 4, errorMsg);
                            setFormVisible(true);
                            ToastUtil.showToastText(errorMsg);
                            //上报打点--失败
                            CertifyEventReporter.reportDriverInfoConfirmClick(
                                    -1,
                                    errorMsg,
                                    reportStep,
                                    entranceTypeCode,
                                    editTypeCode);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending recheck messages so polling stops once the view is gone and no recognition
        // result arrives for views that no longer exist.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initTopBar sets the report codes and back handling, the edit listeners
        // are bound before updateViewsByType fills the fields, and updateViewsByType may already
        // start uploads.
        initTopBar();
        bindEditListeners();
        updateViewsByType();
    }

    public final void bindEditListeners() {
        // Every edit copies the trimmed number to the view model; focus changes save the cache.
        edit_view_license_no.setTextWatcher(editable -> onLicenseNoChanged(editable));
        edit_view_license_no.setOnFocusChangeListener((v, hasFocus) -> onLicenseNoFocusChanged(v, hasFocus));
    }



    @SuppressLint("ClickableViewAccessibility")
    public final void updateViewsByType() {
        // Edit type 22 is read-only: no submit button, no date icons, no back section, and a mask
        // that swallows every touch over the form; the data comes from fetchDriverLicChange.
        if (viewModel.getEditType() == 22) {
            commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.x0));
            tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.akc));
            btn_submit.setVisibility(View.GONE);
            edit_view_issue_date.setRightIconVisibility(View.GONE);
            edit_view_expire_date.setRightIconVisibility(View.GONE);
            ll_license_back.setVisibility(View.GONE);
            view_mask.setVisibility(View.VISIBLE);
            // shouldBlockTouch always returns true, so the mask consumes all touches and the
            // fields below cannot be edited.
            view_mask.setOnTouchListener((v, event) -> shouldBlockTouch(v, event));
            viewModel.fetchDriverLicChange();
            return;
        } else if (viewModel.getEditType() == 23 || viewModel.getEditType() == 26) {
            commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.wz));
            tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.ajl));
            btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.x4));
            btn_submit.setVisibility(View.VISIBLE);
            edit_view_issue_date.setRightIconVisibility(View.VISIBLE);
            edit_view_expire_date.setRightIconVisibility(View.VISIBLE);

            iv_driver_license_photo.setStatus(2);
            iv_driver_license_photo_back_side.setStatus(2);
            if (viewModel.getEditType() == 26) {
                ll_license_back.setVisibility(View.VISIBLE);
            } else {
                ll_license_back.setVisibility(View.GONE);
            }
            return;
        } else if (viewModel.getEditType() == 25) {
            // Type 25 hides the front section and requires the back page, then restores it: kept
            // bytes are uploaded again, else a stored URL is loaded from local storage, else
            // status 2 is shown.
            setForceUploadBack(true);
            setFontVisible(false);
            byte[] drivingLicenseBackData = viewModel.getPhotoData("driver_license_back_side.jpg");
            if (drivingLicenseBackData != null) {
                setPhotoBitmap("driver_license_back_side.jpg", BitmapUtils.bytesToBitmap(drivingLicenseBackData));
                viewModel.uploadPhoto("driver_license_back_side.jpg");
            } else if (!StringUtils.isEmpty(viewModel.getPhotoUrl("driver_license_back_side.jpg"))) {
                loadPhotoFromCache("driver_license_back_side.jpg");
            } else {
                setPhotoStatus("driver_license_back_side.jpg", 2);
            }
            return;
        }

        // cacheData is a clone, so later changes to the verify cache do not change this snapshot;
        // isLicenceIdChanged compares the current number against it.
        if (viewModel.getVerifyCache() != null) {
            cacheData = viewModel.getVerifyCache().clone();
        } else {
            cacheData = new DriverVerifyCacheDataEntity();
        }
        // Edit type 24 never requires the back page and writes that choice into the verify cache.
        if (viewModel.getEditType() == 24) {
            forceUploadBack = false;
            cacheData.setForce_upload_license_back(forceUploadBack);
            viewModel.setVerifyCache(cacheData);
        }
        commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.jo));
        tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.jn));
        btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.jm));
        btn_submit.setVisibility(View.VISIBLE);

        edit_view_issue_date.setRightIconVisibility(View.VISIBLE);
        edit_view_expire_date.setRightIconVisibility(View.VISIBLE);

        // Front photo restore: bytes still in memory mean the last upload did not finish, so it is
        // retried; a URL alone means a finished upload whose fields come from the snapshot;
        // neither means an empty photo and a hidden form.
        byte[] drivingLicenseData = viewModel.getPhotoData("driver_license.jpg");
        if (drivingLicenseData != null) {
            setPhotoBitmap("driver_license.jpg", BitmapUtils.bytesToBitmap(drivingLicenseData));
            viewModel.uploadPhoto("driver_license.jpg");
        } else if (!StringUtils.isEmpty(viewModel.getPhotoUrl("driver_license.jpg"))) {
            loadPhotoFromCache("driver_license.jpg");
            // Keeps the number editable after reloading only when the stored error code is a retry
            // code, as onLicenseOcrResult does.
            edit_view_license_no.setEditable(isRetryCode(viewModel.getPhotoErrorCode("driver_license.jpg")));
            setFormVisible(true);
            if (this.cacheData != null) {
                if (!StringUtils.isEmpty(this.cacheData.getLicence_id_no())) {
                    edit_view_license_no.setText(this.cacheData.getLicence_id_no());
                    edit_view_license_no.setErrorMsg("");
                }
                if (!StringUtils.isEmpty(this.cacheData.getLicence_issue_date())) {
                    edit_view_issue_date.setText(this.cacheData.getLicence_issue_date());
                    edit_view_issue_date.setErrorMsg(getDateErrorMsg(this.cacheData.getLicence_issue_date(), DriverLicenseItem.ITEM_ISSUE_DATE));
                } else {
                    edit_view_issue_date.setErrorMsg("");
                }
                if (!StringUtils.isEmpty(this.cacheData.getLicense_expire_date())) {
                    edit_view_expire_date.setText(this.cacheData.getLicense_expire_date());
                    edit_view_expire_date.setErrorMsg(getDateErrorMsg(this.cacheData.getLicense_expire_date(), DriverLicenseItem.ITEM_EXPIRE_DATE));
                } else {
                    edit_view_expire_date.setErrorMsg("");
                }
            }
        } else {
            setPhotoStatus("driver_license.jpg", 2);
            setFormVisible(false);
        }
        // 副页
        forceUploadBack = this.cacheData != null && this.cacheData.isForce_upload_license_back();
        setForceUploadBack(forceUploadBack);
        if (!forceUploadBack) {
            return;
        }
        // Same restore order for the back page as for the front, without recognition.
        byte[] drivingLicenseBackData = viewModel.getPhotoData("driver_license_back_side.jpg");
        if (drivingLicenseBackData != null) {
            setPhotoBitmap("driver_license_back_side.jpg", BitmapUtils.bytesToBitmap(drivingLicenseBackData));
            viewModel.uploadPhoto("driver_license_back_side.jpg");
        } else if (!StringUtils.isEmpty(viewModel.getPhotoUrl("driver_license_back_side.jpg"))) {
            loadPhotoFromCache("driver_license_back_side.jpg");
        } else {
            setPhotoStatus("driver_license_back_side.jpg", 2);
        }
    }


    /**
     * 显示领证日期选择器
     */
    public final void showIssueDatePicker() {
        // The picker opens on the current field text; an empty field gives "".
        String currentDate = "";
        if (!StringUtils.isEmpty(edit_view_issue_date.getText())) {
            currentDate = edit_view_issue_date.getText();
        }
        Calendar startCalendar = Calendar.getInstance();
        String firstGetDriverLicenseEarliestDate = CmsConfigCache.INSTANCE.getConfigText().getfirst_get_driver_license_earliest_date();
        // The earliest selectable issue date comes from a configured year; an empty, non-numeric
        // or non-positive value falls back to the start of 1970.
        if (TextUtils.isEmpty(firstGetDriverLicenseEarliestDate) || !TextUtils.isDigitsOnly(firstGetDriverLicenseEarliestDate) || Integer.parseInt(firstGetDriverLicenseEarliestDate) <= 0) {
            startCalendar.set(1970, 0, 1);
        } else {
            // Calendar months start at 0, so this is 31 January of the configured year.
            startCalendar.set(Integer.parseInt(firstGetDriverLicenseEarliestDate), 0, 31);
        }
        Calendar endCalendar = Calendar.getInstance();
        // The range ends today, so a future issue date cannot be picked.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                currentDate,
                startCalendar,
                endCalendar,
                false,
                false);
        datePickerDialog.setOnDateSelectListener((year, month, day) -> onIssueDatePicked(year, month, day));
        datePickerDialog.setPickerType(1);
        datePickerDialog.show(getParentFragmentManager(), getTag());
    }

    public final void showExpireDatePicker() {
        String currentDate = "";
        if (!TextUtils.isEmpty(edit_view_expire_date.getText())) {
            currentDate = edit_view_expire_date.getText();
        }
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        if (configsEntity == null || configsEntity.getDriver_license_latest_expiration_date() <= 0) {
            // Field 1 is Calendar.YEAR; month 11 day 31 is 31 December, so with no usable config
            // the latest expiry is the end of the year fifty years after the current year.
            endCalendar.set(endCalendar.get(1) + 50, 11, 31);
        } else {
            // With a configured count of, say, 30 the range ends on 31 December thirty years after
            // the current year.
            endCalendar.set(endCalendar.get(1) + configsEntity.getDriver_license_latest_expiration_date(), 11, 31);
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                currentDate,
                startCalendar,
                endCalendar,
                false,
                true);
        datePickerDialog.setOnDateSelectListener((year, month, day) -> onExpireDatePicked(year, month, day));
        datePickerDialog.setPickerType(2);
        datePickerDialog.show(getParentFragmentManager(), getTag());
    }




    public final void refreshAndSave() {
        // Pass flag first, then save, so the saved cache never holds a passed flag for a number
        // that differs from the snapshot.
        syncPassVerifyFlag();
        viewModel.saveCacheIfChanged();
    }


    private void onIssueDatePicked(int year, int month, int day) {
        // The picked date is written to the view model and the field, checked, and saved.
        final String date = DateTimeUtils.formatDateParts(year, month, day);
        viewModel.setLicenceIssueDate(date);
        edit_view_issue_date.setText(date);
        edit_view_issue_date.setErrorMsg(getDateErrorMsg(date, DriverLicenseItem.ITEM_ISSUE_DATE));
        refreshAndSave();
    }

    private void onExpireDatePicked(int year, int month, int day) {
        String date;
        // An all-zero triple from the picker is stored as the long-term literal string, which
        // getDateErrorMsg exempts from the expiry check.
        if (year == 0 && month == 0 && day == 0) {
            date = "长期有效";
        } else {
            date = DateTimeUtils.formatDateParts(year, month, day);
        }
        viewModel.setLicenseExpireDate(date);
        edit_view_expire_date.setText(date);
        edit_view_expire_date.setErrorMsg(getDateErrorMsg(date, DriverLicenseItem.ITEM_EXPIRE_DATE));
        refreshAndSave();
    }



    /**
     * Static accessor for the host activity; the top bar's back listener uses it.
     */
    public static Activity getBackActivity(VerifyDriverLicenseFragment fragment) {
        return fragment.mActivity;
    }

    public final void initTopBar() {
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(mActivity));

        // The top bar's back arrow goes through the activity's back handling, so onBackPressed
        // below decides whether to save or show the exit dialog.
        commonTopTitle.setOnBackImageViewClickListener(() -> {
            if (getActivity(VerifyDriverLicenseFragment.this) != null) {
                getBackActivity(VerifyDriverLicenseFragment.this).onBackPressed();
            }
        });
        sv_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar's line is fully shown once the content is scrolled at all and
                // hidden at the top.
                commonTopTitle.setViewLineAlpha(scrollY > 0 ? 1.0F : 0.0F);
            }
        });
        commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.jo));

        // The codes are captured once here and reused by every report in this fragment.
        entranceTypeCode = viewModel.getEntranceTypeCode();
        editTypeCode = viewModel.getEditTypeCode();

        //打点上报
        CertifyEventReporter.reportDriverInfoView(
                entranceTypeCode,
                editTypeCode);
    }

    /**
     * Static accessor returning the same view model the instance uses.
     */
    public static MainViewModel getViewModel(VerifyDriverLicenseFragment fragment){
        return fragment.viewModel;
    }

    public static Activity getActivity(VerifyDriverLicenseFragment fragment){
        return fragment.mActivity;
    }

    /**
     * Always true so the mask consumes every touch; the arguments are not read.
     */
    public static boolean shouldBlockTouch(View view, MotionEvent event){
        return true;
    }

    public final void setForceUploadBack(boolean visible) {
        // Shows the back-page section and updates the field and the verify cache together, so
        // validateInput and the saved cache agree on whether the back page is required.
        ll_license_back.setVisibility(visible ? View.VISIBLE : View.GONE);
        forceUploadBack = visible;
        if (viewModel.getVerifyCache()!=null){
            viewModel.getVerifyCache().setForce_upload_license_back(forceUploadBack);
        }else {
            // With no verify cache yet, a new entity becomes both cacheData and the view model's
            // cache, so both then refer to the same object.
            cacheData = new DriverVerifyCacheDataEntity();
            cacheData.setForce_upload_license_back(forceUploadBack);
            viewModel.setVerifyCache(cacheData);
        }
    }

    public final void setFontVisible(boolean visible) {
        // Shows or hides the front-page section as a whole; used by edit type 25.
        ll_license_font.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setFormVisible(boolean visible) {
        // The tip appears only outside the update-edit flow, while the front photo shows no error
        // and the form is visible; the three fields follow the flag alone.
        tv_driver_license_tip.setVisibility(!viewModel.isUpdateEditFlow()
                 && StringUtils.isEmpty(getItemErrorMsg(DriverLicenseItem.ITEM_PHOTO))
                && visible ? View.VISIBLE : View.GONE);
        edit_view_license_no.setVisibility(visible ? View.VISIBLE : View.GONE);
        edit_view_issue_date.setVisibility(visible ? View.VISIBLE : View.GONE);
        edit_view_expire_date.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unknown image types are ignored; the null checks skip views that are not bound.
     */
    public final void setPhotoBitmap(String imageType, Bitmap bitmap) {
        switch (imageType) {
            case "driver_license.jpg":
                if (null != iv_driver_license_photo) {
                    iv_driver_license_photo.setImageBitmap(bitmap);
                }
                break;
            case "driver_license_back_side.jpg":
                if (null != iv_driver_license_photo_back_side) {
                    iv_driver_license_photo_back_side.setImageBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * Setting a status with an empty message also hides that photo's error label.
     */
    public final void setPhotoStatus(String imageType, int status) {
        setPhotoStatusWithError(imageType, status, "");
    }

    public final void setPhotoStatusWithError(String imageType, int status, String errorMsg) {
        switch (imageType) {
            case "driver_license.jpg":
                if (null != iv_driver_license_photo) {
                    iv_driver_license_photo.setStatus(status);
                }
                // A non-empty message is shown under the photo; getItemErrorMsg reads it back from
                // this label, so this label is where validateInput gets the photo error.
                if (!StringUtils.isEmpty(errorMsg)) {
                    tv_driver_license_photo_error_msg.setText(errorMsg);
                    tv_driver_license_photo_error_msg.setVisibility(View.VISIBLE);
                } else {
                    tv_driver_license_photo_error_msg.setVisibility(View.GONE);
                }
                break;
            case "driver_license_back_side.jpg":
                if (null != iv_driver_license_photo_back_side) {
                    iv_driver_license_photo_back_side.setStatus(status);
                }
                if (!StringUtils.isEmpty(errorMsg)) {
                    tv_driver_license_back_photo_error_msg.setText(errorMsg);
                    tv_driver_license_back_photo_error_msg.setVisibility(View.VISIBLE);
                } else {
                    tv_driver_license_back_photo_error_msg.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 从缓存中加载图片
     */
    public final void loadPhotoFromCache(String imageType) {
        // Shows a stored photo with status 1 when it has no stored error, or status 4 with the
        // error text; if no image can be loaded the views are left unchanged.
        Bitmap bitmap = VerifyImageSaveUtil.loadImageBitmap(mActivity, imageType);
        String errorMsg = viewModel.getPhotoErrorMsg(imageType);
        switch (imageType) {
            case "driver_license.jpg":
            case "driver_license_back_side.jpg":
                if (bitmap != null) {
                    setPhotoBitmap(imageType, bitmap);
                    setPhotoStatusWithError(imageType, StringUtils.isEmpty(errorMsg) ? 1 : 4, errorMsg);
                }

                break;
        }
    }


    private void onLicenseNoChanged(Editable s) {
        //去处空格
        viewModel.setLicenceIdNo(s.toString().trim());
        edit_view_license_no.setErrorMsg("");
    }

    private void onLicenseNoFocusChanged(View view, boolean hasFocus){
        // Losing or gaining focus saves whatever has been typed.
        refreshAndSave();
    }

    @Override
    public boolean onBackPressed() {
        // Plain flows save and let the back press go on; the create-edit flow asks first, and the
        // update-edit flow returns false without saving.
        if (viewModel!=null && !((DriverVerifyVM) viewModel).isUpdateEditFlow() && !viewModel.isCreateEditFlow()) {
            refreshAndSave();
        } else if (viewModel!=null && ((DriverVerifyVM) viewModel).isCreateEditFlow()) {
            //退出认证
            showExitDialog();
            // Returning true consumes the back press until the user confirms in the dialog.
            return true;
        }
        return false;
    }

    public final void showExitDialog() {
        AlertDialog alertDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.aje));
        builder.setMessage(ResourceUtil.getInstance().getStringById(R.string.ajd));
        builder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.ajf));
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.ajg));
        builder.setConfirmClickListener(view -> onExitConfirmed(view));
        // Not cancelable, so only the two buttons close the dialog; only confirm finishes the
        // activity.
        alertDialog.setCancelable(false);
        alertDialog.setBuilder(builder);
        alertDialog.show(getParentFragmentManager(), getTag());
    }

    private void onExitConfirmed(View view) {
        if (mActivity != null) {
            mActivity.finish();
        }
    }


    /**
     * Reads each item's error from what is on screen: photo items give their label text only when
     * the label is visible and non-empty, field items give the edit view's error; anything else
     * gives "".
     */
    public final String getItemErrorMsg(@DriverLicenseItem int item) {
        switch (item) {
            case DriverLicenseItem.ITEM_PHOTO:
                if (tv_driver_license_photo_error_msg != null && tv_driver_license_photo_error_msg.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(tv_driver_license_photo_error_msg.getText()))  {
                    return tv_driver_license_photo_error_msg.getText().toString();
                }
                break;
            case DriverLicenseItem.ITEM_BACK_PHOTO:
                if (tv_driver_license_back_photo_error_msg != null && tv_driver_license_back_photo_error_msg.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(tv_driver_license_back_photo_error_msg.getText())) {
                    return tv_driver_license_back_photo_error_msg.getText().toString();
                }
                break;
            case DriverLicenseItem.ITEM_LICENSE_NO:
                if (edit_view_license_no!=null)
                    return edit_view_license_no.getErrorMsg();
                break;
            case DriverLicenseItem.ITEM_ISSUE_DATE:
                if (edit_view_issue_date!=null)
                    return edit_view_issue_date.getErrorMsg();
                break;
            case DriverLicenseItem.ITEM_EXPIRE_DATE:
                if (edit_view_expire_date!=null)
                    return edit_view_expire_date.getErrorMsg();
                break;
            default:
                break;
        }
        return "";
    }

    public final String getDateErrorMsg(String dateStr, int item) {
        // In the update-edit flow no date is ever flagged; the long-term literal is accepted as an
        // expiry date.
        if (viewModel.isUpdateEditFlow() || (item == DriverLicenseItem.ITEM_EXPIRE_DATE && StringUtils.equalsText(dateStr, "长期有效"))) {
            return "";
        }
        Calendar today = Calendar.getInstance();
        Calendar selectedCalendar;
        try {
            // A string that does not parse as year-month-day returns the format-error message for
            // any item.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateStr);
            selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTime(date);
        } catch (Exception e) {
            return ResourceUtil.getInstance().getStringById(R.string.ajh);
        }
        switch (item) {
            case DriverLicenseItem.ITEM_PHOTO:
            case DriverLicenseItem.ITEM_LICENSE_NO:
            case DriverLicenseItem.ITEM_BACK_PHOTO:
            default:
                return "";
            case DriverLicenseItem.ITEM_ISSUE_DATE:
                // An issue date passes when its year is earlier than today's, or in the same year
                // when its day of year is not after today's; a later year or a later day this year
                // gives the future-date message.
                boolean notBilledFuture = selectedCalendar.get(Calendar.YEAR) != today.get(Calendar.YEAR) ?
                        selectedCalendar.get(Calendar.YEAR) < today.get(Calendar.YEAR) : selectedCalendar.get(Calendar.DAY_OF_YEAR) <= today.get(Calendar.DAY_OF_YEAR);
                return notBilledFuture ? "" : ResourceUtil.getInstance().getStringById(R.string.ajj);
            case DriverLicenseItem.ITEM_EXPIRE_DATE:
                // The mirror check: an expiry passes in a later year, or in the current year on or
                // after today's day of year; any earlier date gives the expired message.
                boolean notPastExpire = selectedCalendar.get(Calendar.YEAR) != today.get(Calendar.YEAR) ?
                        selectedCalendar.get(Calendar.YEAR) > today.get(Calendar.YEAR) : selectedCalendar.get(Calendar.DAY_OF_YEAR) >= today.get(Calendar.DAY_OF_YEAR);
                return notPastExpire ? "" : ResourceUtil.getInstance().getStringById(R.string.aji);
        }
    }

    public final boolean validateInput(boolean isSilence) {

        // 重新计算报数
        if (viewModel.getEditType() == 25) {
            // reportStep marks which step is reported: 2 for the back-only type 25, 3 when the
            // back page is required, otherwise 1.
            reportStep = 2;
        } else if (forceUploadBack) {
            reportStep = 3;
        }else {
            reportStep = 1;
        }

        // A required back page needs a stored URL and a bound view not at status 3, the status set
        // after a failed upload.
        if (forceUploadBack && (StringUtils.isEmpty(viewModel.getPhotoUrl("driver_license_back_side.jpg")) || iv_driver_license_photo_back_side == null || iv_driver_license_photo_back_side.getStatus() == 3)) {
            if (!isSilence) {
                final String errorMsg = ResourceUtil.getInstance().getStringById(R.string.wl);
                ToastUtil.showToastText(errorMsg);
                //上报打点--失败
                CertifyEventReporter.reportDriverInfoConfirmClick(
                        -1,
                        errorMsg,
                        reportStep,
                        entranceTypeCode,
                        editTypeCode);
            }
            return false;
        }
        // A back-page error still shown under the photo also blocks submit.
        if (forceUploadBack && !StringUtils.isEmpty(getItemErrorMsg(DriverLicenseItem.ITEM_BACK_PHOTO))) {
            if (!isSilence) {
                final String errorMsg = getItemErrorMsg(DriverLicenseItem.ITEM_BACK_PHOTO);
                ToastUtil.showToastText(errorMsg);
                //上报打点--失败
                CertifyEventReporter.reportDriverInfoConfirmClick(
                        -1,
                        errorMsg,
                        reportStep,
                        entranceTypeCode,
                        editTypeCode);
            }
            return false;
        }
        // Type 25 has no front page, so passing the back checks is enough.
        if (viewModel.getEditType() == 25) {
            return true;
        }

        // A front photo must have a URL and not be at status 3; otherwise the final branch reports
        // the missing-photo message.
        if (!StringUtils.isEmpty(viewModel.getPhotoUrl("driver_license.jpg")) && iv_driver_license_photo != null
                && iv_driver_license_photo.getStatus() != 3) {
            // A front-photo error blocks submit unless its code is a retry code, where the user
            // may instead type the number by hand.
            if (!StringUtils.isEmpty(getItemErrorMsg(DriverLicenseItem.ITEM_PHOTO)) && !isRetryCode(viewModel.getPhotoErrorCode("driver_license.jpg"))) {
                if (!isSilence) {
                    final String errorMsg = getItemErrorMsg(DriverLicenseItem.ITEM_PHOTO);
                    ToastUtil.showToastText(errorMsg);
                    //上报打点--失败
                    CertifyEventReporter.reportDriverInfoConfirmClick(
                            -1,
                            errorMsg,
                            reportStep,
                            entranceTypeCode,
                            editTypeCode);
                }
                return false;
            }
            if (StringUtils.isEmpty(viewModel.getLicenceIdNo())) {
                if (!isSilence) {
                    final String errorMsg = ResourceUtil.getInstance().getStringById(R.string.wk);
                    ToastUtil.showToastText(errorMsg);
                    //上报打点--失败
                    CertifyEventReporter.reportDriverInfoConfirmClick(
                            -1,
                            errorMsg,
                            reportStep,
                            entranceTypeCode,
                            editTypeCode);
                }
                return false;
            }
            if (!StringUtils.isEmpty(getItemErrorMsg(DriverLicenseItem.ITEM_LICENSE_NO))) {
                if (!isSilence) {
                    final String errorMsg = getItemErrorMsg(DriverLicenseItem.ITEM_LICENSE_NO);
                    ToastUtil.showToastText(errorMsg);
                    //上报打点--失败
                    CertifyEventReporter.reportDriverInfoConfirmClick(
                            -1,
                            errorMsg,
                            reportStep,
                            entranceTypeCode,
                            editTypeCode);
                }
                return false;
            }
            if (StringUtils.isEmpty(viewModel.getLicenceIssueDate())) {
                if (!isSilence) {
                    final String errorMsg = ResourceUtil.getInstance().getStringById(R.string.wj);
                    ToastUtil.showToastText(errorMsg);
                    //上报打点--失败
                    CertifyEventReporter.reportDriverInfoConfirmClick(
                            -1,
                            errorMsg,
                            reportStep,
                            entranceTypeCode,
                            editTypeCode);
                }
                return false;
            }
            if (!StringUtils.isEmpty(getItemErrorMsg(DriverLicenseItem.ITEM_ISSUE_DATE))) {
                if (!isSilence) {
                    final String errorMsg = getItemErrorMsg(DriverLicenseItem.ITEM_ISSUE_DATE);
                    ToastUtil.showToastText(errorMsg);
                    //上报打点--失败
                    CertifyEventReporter.reportDriverInfoConfirmClick(
                            -1,
                            errorMsg,
                            reportStep,
                            entranceTypeCode,
                            editTypeCode);
                }
                return false;
            }
            if (StringUtils.isEmpty(viewModel.getLicenseExpireDate())) {
                if (!isSilence) {
                    final String errorMsg = ResourceUtil.getInstance().getStringById(R.string.wi);
                    ToastUtil.showToastText(errorMsg);
                    //上报打点--失败
                    CertifyEventReporter.reportDriverInfoConfirmClick(
                            -1,
                            errorMsg,
                            reportStep,
                            entranceTypeCode,
                            editTypeCode);
                }
                return false;
            }
            if (!StringUtils.isEmpty(getItemErrorMsg(DriverLicenseItem.ITEM_EXPIRE_DATE))) {
                if (!isSilence) {
                    final String errorMsg = getItemErrorMsg(DriverLicenseItem.ITEM_EXPIRE_DATE);
                    ToastUtil.showToastText(errorMsg);
                    //上报打点--失败
                    CertifyEventReporter.reportDriverInfoConfirmClick(
                            -1,
                            errorMsg,
                            reportStep,
                            entranceTypeCode,
                            editTypeCode);
                }
                return false;
            }
        } else {
            // With isSilence true every branch here returns false without a toast or report.
            if (!isSilence) {
                final String errorMsg = ResourceUtil.getInstance().getStringById(R.string.wl);
                ToastUtil.showToastText(errorMsg);
                //上报打点--失败
                CertifyEventReporter.reportDriverInfoConfirmClick(
                        -1,
                        errorMsg,
                        reportStep,
                        entranceTypeCode,
                        editTypeCode);
            }
            return false;
        }
        return true;
    }



    /**
     * 若为识别到信息过来且未经过本地校验，第一次到下一页时，需要本地校验
     * 若DriverLicenseNoChecked为false，则不需要本地校验
     */
    public final boolean shouldSkipLocalCheck() {
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        // True when any single condition holds: no configs, the config turns local checks off, the
        // stored local-check flag is Boolean.FALSE, the name is verified, the snapshot already
        // passed and the number is unchanged, no ID card number is known, or that number equals
        // the licence number.
        return configsEntity == null
                || configsEntity.getDriver_verify_no_local_check() == 1
                || !(viewModel.getDriverLicenseNoLocalCheckEnable() == null || viewModel.getDriverLicenseNoLocalCheckEnable())
                || viewModel.isNameVerified()
                || (cacheData.getIs_pass_license_verify() == 1 && !isLicenceIdChanged())
                || StringUtils.isEmpty(viewModel.getIdcardNo())
                || StringUtils.equalsText(viewModel.getIdcardNo(), viewModel.getLicenceIdNo());
    }

    public final boolean isLicenceIdChanged() {
        // False when no snapshot exists, so with no snapshot the number never counts as changed.
        return cacheData != null && !StringUtils.equalsText(cacheData.getLicence_id_no(), viewModel.getLicenceIdNo());
    }

    public final void syncPassVerifyFlag() {
        // A changed number drops the pass flag to 0; an unchanged one restores the snapshot's
        // flag, so editing a number and then typing it back restores its original flag.
        if (isLicenceIdChanged()) {
            viewModel.setIsPassLicenseVerify(0);
        } else if (cacheData != null) {
            viewModel.setIsPassLicenseVerify(cacheData.getIs_pass_license_verify());
        }
    }

    public final void clearLicenseFields() {
        // Clears both the view-model values and the visible fields, then saves, so the pass flag
        // is re-evaluated against the snapshot for the now empty number.
        viewModel.setLicenceIdNo(null);
        viewModel.setLicenceIssueDate(null);
        viewModel.setLicenseExpireDate(null);
        edit_view_license_no.setText("");
        edit_view_license_no.setErrorMsg("");
        edit_view_issue_date.setText("");
        edit_view_issue_date.setErrorMsg("");
        edit_view_expire_date.setText("");
        edit_view_expire_date.setErrorMsg("");
        refreshAndSave();
    }


}
