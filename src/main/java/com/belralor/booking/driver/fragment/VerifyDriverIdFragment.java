/*
 * Runs the identity-card step of driver verification: it takes the front and back card photos
 * through upload and text recognition, shows each photo's status and error, collects the real name
 * and ID number, and checks and submits them through the shared viewModel. A loaded photo goes to
 * onPhotoDataLoaded, then uploadPhoto, onPhotoUploaded and recognizeLicensePhoto. The view model's
 * events then drive onIdCardBtnClick, which starts delayed polling through handler, and
 * onIdOcrResult, which fills the fields or polls again. Submitting runs validateInputs, then
 * shouldSkipLocalCheck, then submitIdInfo or checkVerifyField. cacheData holds the baseline that
 * hasCacheChanged and updatePassState compare the view model against, and the static retry
 * counters are shared by every instance.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.activity.DriverIDVerifyResultActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.DriverIdOCRResult;
import com.belralor.booking.me.widget.VerifyNewImageView;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import app.tracking.CertifyEventReporter;

import app.report.AppLogger;

/**
 * 认证-身份证信息认证
 */
public class VerifyDriverIdFragment extends BaseDriverVerifyFragment {
    @BindView(R.id.fl_content)
    ViewGroup fl_content;
    @BindView(R.id.view_mask)
    View view_mask;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.sv_content)
    NestedScrollView sv_content;
    @BindView(R.id.cl_result_name_verify)
    ViewGroup cl_result_name_verify;
    @BindView(R.id.tv_name_verify_name)
    TextView tv_name_verify_name;
    @BindView(R.id.tv_name_verify_id_no)
    TextView tv_name_verify_id_no;
    @BindView(R.id.tv_driver_id_verify_tip)
    TextView tv_driver_id_verify_tip;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.iv_driver_id_photo_front_side)
    VerifyNewImageView iv_driver_id_photo_front_side;
    @BindView(R.id.tv_id_photo_front_side_title)
    TextView tv_id_photo_front_side_title;
    @BindView(R.id.tv_id_photo_front_side_error_msg)
    TextView tv_id_photo_front_side_error_msg;
    @BindView(R.id.tv_driver_id_tip)
    TextView tv_driver_id_tip;
    @BindView(R.id.edit_view_real_name)
    DriverVerifyEditView edit_view_real_name;
    @BindView(R.id.edit_view_id_no)
    DriverVerifyEditView edit_view_id_no;
    @BindView(R.id.iv_driver_id_photo_reverse_side)
    VerifyNewImageView iv_driver_id_photo_reverse_side;
    @BindView(R.id.tv_id_photo_reverse_side_error_msg)
    TextView tv_id_photo_reverse_side_error_msg;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    /**
     * Request code passed to startForOccupiedPhone in onIdDuplicate; onActivityResult submits the
     * ID info only when this code returns with RESULT_OK.
     */
    public static final int REQUEST_ID_RESULT = 1001;
    /**
     * Message codes posted to handler; each one triggers a single OCR fetch for one card side.
     */
    public static final int MSG_FRONT_RETRY = 2001;
    public static final int MSG_BACK_RETRY = 2002;
    /**
     * Static, so one count per side is shared by all instances of this fragment; onIdCardBtnClick
     * resets it to 3 and every handled retry message lowers it by one.
     */
    public static int frontRetryCount = 3;
    public static int backRetryCount = 3;
    // 1-正面 2-背面 3-姓名 4-证件号码
    public @interface DriverIdItem {
        int ITEM_FRONT_ERROR = 1;
        int ITEM_BACK_ERROR = 2;
        int ITEM_REAL_NAME = 3;
        int ITEM_ID_NO = 4;
    }

    /**
     * Bound to the main looper, so fetches run on the UI thread. Each retry message lowers that
     * side's counter before fetching, and onIdOcrResult tests the counter after a failed result to
     * decide whether to post again.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FRONT_RETRY:
                    frontRetryCount--;
                    viewModel.fetchIdCardOcr("id_card_front_side.jpg");
                    break;
                case MSG_BACK_RETRY:
                    backRetryCount--;
                    viewModel.fetchIdCardOcr("id_card_back_side.jpg");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        // Layout inflated for this step; the @BindView fields above must all exist in it.
        return R.layout.q0;
    }

    @Override
    public void initView() {
        // Each observer is tied to this fragment's lifecycle, so view-model events reach the
        // handlers below only while the fragment is active.
        viewModel.getIdCardCheckEvent().observe(this, this::onIdCardBtnClick);
        viewModel.getIdOcrResultEvent().observe(this, this::onIdOcrResult);
        viewModel.getIdDuplicateEvent().observe(this, this::onIdDuplicate);
        viewModel.getVerifyFailEvent().observe(this, this::onVerifyFail);
        viewModel.getIdPhotoUploadedEvent().observe(this, this::onIdPhotoUploaded);
    }

    /**
     * Starts OCR polling for the side named in t1 and ignores the Boolean in t2. t1 must be
     * non-null, because switching on a null String throws NullPointerException; any other value is
     * ignored.
     */
    private void onIdCardBtnClick(ResultGatherTpl<String, Boolean> resultGatherTpl) {
        if (resultGatherTpl == null) {
            return;
        }
        String imageType = resultGatherTpl.t1;
        switch (imageType) {
            case "id_card_back_side.jpg":
                {
                    // Resets the count and waits 2 seconds before the first fetch. Worked example:
                    // the count goes 3, then 2 on the first fetch; two failed results repost,
                    // giving fetches at counts 1 and 0; a third failure finds 0 and shows the
                    // error, so at most three fetches are made.
                    backRetryCount = 3;
                    handler.sendEmptyMessageDelayed(MSG_BACK_RETRY, 2000L);
                    break;
                }
            case "id_card_front_side.jpg":
                {
                    frontRetryCount = 3;
                    handler.sendEmptyMessageDelayed(MSG_FRONT_RETRY, 2000L);
                    break;
                }
        }
    }

    /**
     * Handles one recognition result. A result counts as success only when it is non-null,
     * isSuccess() is true and getProcessing() equals 2; anything else is polled again until that
     * side's retry count runs out.
     */
    private void onIdOcrResult(ResultGatherTpl<String, DriverIdOCRResult> resultGatherTpl) {
        if (resultGatherTpl == null) {
            return;
        }
        String imageType = resultGatherTpl.t1;
        DriverIdOCRResult result = resultGatherTpl.t2;
        String errorTips;
        switch (imageType) {
            case "id_card_front_side.jpg":
                {
                    // On success the photo gets status 1 with no error. The recognized name and
                    // number go into the view model even when name verification has passed, but
                    // they are copied into the editors only when it has not, so a verified
                    // identity's editors are not overwritten.
                    if (result != null && result.isSuccess() && result.getProcessing() == 2) {
                        dismissLoadingDialog();
                        setPhotoStatus(imageType, 1);
                        viewModel.setPhotoErrorMsg(imageType, "");
                        if (!StringUtils.isEmpty(result.getName())) {
                            viewModel.setRealName(result.getName());
                            if (!viewModel.isPassNameVerify()) {
                                edit_view_real_name.setText(result.getName());
                            }
                        }
                        // Field errors are cleared even when recognition returned an empty name or
                        // number.
                        edit_view_real_name.setErrorMsg("");
                        if (!StringUtils.isEmpty(result.getIdcard_no())) {
                            viewModel.setIdcardNo(result.getIdcard_no());
                            if (!viewModel.isPassNameVerify()) {
                                edit_view_id_no.setText(result.getIdcard_no());
                            }
                        }
                        edit_view_id_no.setErrorMsg("");
                        refreshTipVisibility(true);
                        viewModel.saveCacheIfChanged();

                    } else {
                        // The counter is only lowered when the handler runs the message, so a
                        // count of 1 here still allows one more fetch.
                        if (frontRetryCount > 0) {
                            handler.sendEmptyMessageDelayed(MSG_FRONT_RETRY, 2000L);
                        } else {
                            // The server message is shown only when its code passes
                            // isVerifyErrorCode and the message is non-empty; otherwise the
                            // generic string resource is used.
                            errorTips = result != null && isVerifyErrorCode(result.getCode()) && !StringUtils.isEmpty(result.getMessage())
                                    ? result.getMessage()
                                    : ResourceUtil.getInstance().getStringById(R.string.ajm);
                            ToastUtil.showToastText(errorTips);
                            viewModel.setPhotoErrorMsg(imageType, errorTips);
                            showPhotoStatusWithError(imageType, 4, errorTips);
                            dismissLoadingDialog();
                            // Only a front-side failure wipes the name and number, because those
                            // values come from the front side; a failed back side leaves them in
                            // place.
                            clearInputs();
                            refreshTipVisibility(true);
                        }
                    }
                    break;
                }
            case "id_card_back_side.jpg":
                // The back side fills no fields, so success only clears its error, saves the cache
                // and refreshes the tips.
                if (result != null && result.isSuccess() && result.getProcessing() == 2) {
                    dismissLoadingDialog();
                    setPhotoStatus(imageType, 1);
                    viewModel.setPhotoErrorMsg(imageType, "");
                    viewModel.saveCacheIfChanged();
                    refreshTipVisibility(true);
                } else {
                    if (backRetryCount > 0) {
                        handler.sendEmptyMessageDelayed(MSG_BACK_RETRY, 2000L);
                    } else {
                        errorTips = result != null && isVerifyErrorCode(result.getCode()) && !StringUtils.isEmpty(result.getMessage())
                                ? result.getMessage()
                                : ResourceUtil.getInstance().getStringById(R.string.ajm);
                        ToastUtil.showToastText(errorTips);
                        viewModel.setPhotoErrorMsg(imageType, errorTips);
                        showPhotoStatusWithError(imageType, 4, errorTips);
                        dismissLoadingDialog();
                        refreshTipVisibility(true);
                    }
                }
                break;
        }
    }

    private void onIdDuplicate(ResultGatherTpl<String, BaseEntity> resultGatherTpl) {
        if (resultGatherTpl == null) {
            return;
        }

        String paramName = resultGatherTpl.t1;
        BaseEntity entity = resultGatherTpl.t2;

        // A null entity, or any code other than the two below, leaves the screen unchanged.
        if (entity != null) {
            int entityCode = entity.getCode();
            switch (entityCode) {
                // Code 130000 opens the result screen for a result, and onActivityResult resubmits
                // when it returns RESULT_OK with REQUEST_ID_RESULT.
                case 130000: {
                    DriverIDVerifyResultActivity.startForOccupiedPhone(this, entity.getMessage(), paramName, REQUEST_ID_RESULT);
                    break;
                }
                // Code 130001 only shows the server's failure message; no result is awaited.
                case 130001: {
                    String failTipsStr = entity.getMessage();
                    DriverIDVerifyResultActivity.startWithFailMessage(mActivity, failTipsStr);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    private void onVerifyFail(ResultGatherTpl<Boolean, String> resultGatherTpl) {
        if (resultGatherTpl == null) {
            return;
        }
        // t1 is unboxed, so it must be non-null. The error is shown under the front photo with
        // status 4 only when t1 is false and a message is present.
        if (!resultGatherTpl.t1 && !StringUtils.isEmpty(resultGatherTpl.t2)) {
            showPhotoStatusWithError("id_card_front_side.jpg", 4, resultGatherTpl.t2);
        }
    }

    private void onIdPhotoUploaded(Boolean aBoolean) {
        // Unboxes the event value, so a null event would throw; the host activity is closed only
        // on true.
        if (aBoolean && mActivity != null) {
            mActivity.finish();
        }
    }

    private void onRealNameChanged(Editable editable) {
        String s = editable.toString().trim();
        // Typed text, trimmed, is stored only while name verification has not passed, so the
        // verified name stays as it is.
        if (!viewModel.isPassNameVerify()) {
            viewModel.setRealName(s);
        }
    }

    /** The typed ID number, kept as the typed name is (onRealNameChanged). */
    private void onIdNoChanged(Editable editable) {
        // After name verification has passed the editor is hidden by refreshTipVisibility, and any
        // typed number is ignored here.
        if (!viewModel.isPassNameVerify()) {
            viewModel.setIdcardNo(editable.toString().trim());
        }
    }

    private void onRealNameFocusChanged(View v, boolean hasFocus) {
        // Saving happens when the name editor loses focus, so clearing its focus, as the submit
        // click does, also triggers a save.
        if (!hasFocus) {
            saveAndRefresh();
        }
    }

    /**
     * With visible false the tip and both editors are hidden whatever the state. With visible true
     * the tip shows only outside the update-edit flow, before name verification, and while neither
     * photo error text is visible; the editors show whenever name verification has not passed.
     */
    public final void refreshTipVisibility(boolean visible) {
        // 是否显示身份证提示
        int realNameVisibility = (viewModel.isUpdateEditFlow() || viewModel.isPassNameVerify() || !StringUtils.isEmpty(getErrorMessage(DriverIdItem.ITEM_FRONT_ERROR))
                || !StringUtils.isEmpty(getErrorMessage(DriverIdItem.ITEM_BACK_ERROR))) || !visible ? View.GONE : View.VISIBLE;
        tv_driver_id_tip.setVisibility(realNameVisibility);

        // 真实姓名和证件号同时显示或隐藏
        edit_view_real_name.setVisibility(viewModel.isPassNameVerify() || !visible ? View.GONE : View.VISIBLE);
        edit_view_id_no.setVisibility(viewModel.isPassNameVerify() || !visible ? View.GONE : View.VISIBLE);
    }

    public final void refreshPhotoState(String paramName) {
        // Reloads the saved image for a side and shows it with status 1, or status 4 when the view
        // model holds an error message for that side; with no saved bitmap the photo view is left
        // alone.
        Bitmap bitmap = VerifyImageSaveUtil.loadImageBitmap(mActivity, paramName);
        String errorMsg = viewModel.getPhotoErrorMsg(paramName);
        if (paramName.equals("id_card_front_side.jpg") || paramName.equals("id_card_back_side.jpg")) {
            if (bitmap != null) {
                showPhotoBitmap(paramName, bitmap);
                showPhotoStatusWithError(paramName, StringUtils.isEmpty(errorMsg)
                        ? 1
                        : 4, errorMsg);
            }
        }

        // Unlike refreshTipVisibility, this ignores the update-edit flow and the visible flag.
        tv_driver_id_tip.setVisibility(!viewModel.isPassNameVerify() && StringUtils.isEmpty(getErrorMessage(DriverIdItem.ITEM_FRONT_ERROR))
                && StringUtils.isEmpty(getErrorMessage(DriverIdItem.ITEM_BACK_ERROR)) ? View.VISIBLE : View.GONE);
    }

    /**
     * Unknown photo types, and image views that are not bound, are skipped without error.
     */
    public final void showPhotoBitmap(String photoType, Bitmap bitmap) {
        switch (photoType) {
            case "id_card_front_side.jpg":
                if (iv_driver_id_photo_front_side != null) {
                    iv_driver_id_photo_front_side.setImageBitmap(bitmap);
                }
                break;
            case "id_card_back_side.jpg":
                if (iv_driver_id_photo_reverse_side != null) {
                    iv_driver_id_photo_reverse_side.setImageBitmap(bitmap);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets a status with an empty message, which hides that side's error text.
     */
    public final void setPhotoStatus(String photoType, int status) {
        showPhotoStatusWithError(photoType, status, "");
    }

    /**
     * Sets the status on the matching image view and shows errMsg under it, or hides the error
     * text when errMsg is empty; getErrorMessage later reads these error views back as the current
     * photo errors.
     */
    public final void showPhotoStatusWithError(String photoType, int status, String errMsg) {
        switch (photoType) {
            case "id_card_front_side.jpg":
                if (iv_driver_id_photo_front_side != null) {
                    iv_driver_id_photo_front_side.setStatus(status);
                }
                // For the front side the error text changes even if the image view is null; for
                // the back side nothing changes unless the image view is bound.
                if (!StringUtils.isEmpty(errMsg)) {
                    tv_id_photo_front_side_error_msg.setText(errMsg);
                    tv_id_photo_front_side_error_msg.setVisibility(View.VISIBLE);
                } else {
                    tv_id_photo_front_side_error_msg.setVisibility(View.GONE);
                }
                break;
            case "id_card_back_side.jpg":
                if (iv_driver_id_photo_reverse_side != null) {
                    iv_driver_id_photo_reverse_side.setStatus(status);
                    // The back photo's bottom margin becomes 0 while its error text shows and 20dp
                    // otherwise.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv_driver_id_photo_reverse_side.getLayoutParams();
                    if (!StringUtils.isEmpty(errMsg)) {
                        tv_id_photo_reverse_side_error_msg.setText(errMsg);
                        tv_id_photo_reverse_side_error_msg.setVisibility(View.VISIBLE);
                        lp.bottomMargin = 0;
                    } else {
                        tv_id_photo_reverse_side_error_msg.setVisibility(View.GONE);
                        lp.bottomMargin = (int) ScreenUtil.dpToPxDefault(20.0F);
                    }
                    iv_driver_id_photo_reverse_side.setLayoutParams(lp);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keyboard changes need no layout change on this screen.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight) {

    }

    /**
     * New photo bytes are kept in the view model, shown right away with status 1 and uploaded at
     * once; other photo types are ignored.
     */
    @Override
    public void onPhotoDataLoaded(String paramName, byte[] data) {
        if (paramName.equals("id_card_front_side.jpg") || paramName.equals("id_card_back_side.jpg")) {
            viewModel.setPhotoData(paramName, data);
            showPhotoBitmap(paramName, BitmapUtils.bytesToBitmap(data));
            setPhotoStatus(paramName, 1);
            viewModel.uploadPhoto(paramName);
        }
    }

    /**
     * Handles the upload response for either card side; other types are ignored.
     */
    @Override
    public void onPhotoUploaded(String paramName, UploadPhoto data) {
        if (paramName.equals("id_card_front_side.jpg") || paramName.equals("id_card_back_side.jpg")) {
            // Counts as success only when the response is non-null, marked successful and carries
            // a non-empty URL.
            if (data != null && data.isSuccess() && data.getInfo() != null && !StringUtils.isEmpty(data.getInfo().getUrl())) {
                viewModel.setPhotoUrl(paramName, data.getInfo().getUrl());
                setPhotoStatus(paramName, 1);
                saveImage(paramName);
                // Recognition is requested only after the URL is stored; its result comes back
                // through onIdOcrResult once onIdCardBtnClick has started polling.
                viewModel.recognizeLicensePhoto(data.getInfo().getUrl(), paramName);
                viewModel.saveCacheIfChanged();
                // The bytes are dropped only after a successful upload; on failure they stay, and
                // tapping a photo in status 3 calls uploadPhoto again.
                viewModel.setPhotoData(paramName, null);
            } else {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.ak8));
                // Status 3 is what validateInputs rejects and what onClick checks to retry the
                // upload instead of emitting the image type event.
                setPhotoStatus(paramName, 3);
                AppLogger.INSTANCE.info(TAG, "VerifyId IdPhoto UpLoad onResponse: imageType = " + paramName +
                        "; response = " + (data == null ? "null" : GsonUtil.toJson(data)));
            }
        }
    }

    /**
     * Returns true when the local comparison of the ID number with the licence ID number should be
     * skipped. For example, with edit type 5, configs present with the no-local-check flag 0, the
     * licence check enabled, the licence verify flag 1, and licence ID "A1" against ID number
     * "B2", every term is false, so submit is blocked with an error on the ID number.
     */
    public final boolean shouldSkipLocalCheck() {
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        return viewModel.getEditType() == 11 ||
                commonConfigsEntity == null || commonConfigsEntity.getDriver_verify_no_local_check() == 1
                || (viewModel.getDriverLicenseNoLocalCheckEnable() != null && !viewModel.getDriverLicenseNoLocalCheckEnable())
                || viewModel.getIsPassLicenseVerify() == 0 || StringUtils.isEmpty(viewModel.getLicenceIdNo())
                || StringUtils.equalsText(viewModel.getLicenceIdNo(), viewModel.getIdcardNo());
    }

    /**
     * Checks the form in a fixed order and stops at the first problem: front photo, back photo
     * status, front error, name, name error, ID number, ID number error, back photo URL, back
     * error. With forFocusSwitch true it only returns false, with no toast and no event report.
     */
    public final boolean validateInputs(boolean forFocusSwitch) {
        // 照片
        if (StringUtils.isEmpty(viewModel.getPhotoUrl("id_card_front_side.jpg"))
                || iv_driver_id_photo_front_side == null || iv_driver_id_photo_front_side.getStatus() == 3) {
            if (!forFocusSwitch) {
                String errTips = ResourceUtil.getInstance().getStringById(R.string.wg);
                ToastUtil.showToastText(errTips);
                CertifyEventReporter.reportIdentityInfoConfirmClick(-1, errTips, viewModel.getEntranceType());
            }
            return false;
        }
        // Only the back photo's status is checked here; its missing URL is reported later, after
        // the name and number checks.
        if (iv_driver_id_photo_reverse_side == null || iv_driver_id_photo_reverse_side.getStatus() == 3) {
            if (!forFocusSwitch) {
                String errTips = ResourceUtil.getInstance().getStringById(R.string.wg);
                ToastUtil.showToastText(errTips);
                CertifyEventReporter.reportIdentityInfoConfirmClick(-1, errTips, viewModel.getEntranceType());
            }
            return false;
        }
        // The front error counts only while its error text is visible and non-empty, as
        // getErrorMessage reads it.
        if (!StringUtils.isEmpty(getErrorMessage(DriverIdItem.ITEM_FRONT_ERROR))) {
            if (!forFocusSwitch) {
                String errTips = getErrorMessage(DriverIdItem.ITEM_FRONT_ERROR);
                ToastUtil.showToastText(errTips);
                CertifyEventReporter.reportIdentityInfoConfirmClick(-1, errTips, viewModel.getEntranceType());
            }
            return false;
        }
        // 姓名
        if (!viewModel.isPassNameVerify() && StringUtils.isEmpty(viewModel.getRealName())) {
            if (!forFocusSwitch) {
                String errTips = ResourceUtil.getInstance().getStringById(R.string.wh);
                ToastUtil.showToastText(errTips);
                CertifyEventReporter.reportIdentityInfoConfirmClick(-1, errTips, viewModel.getEntranceType());
            }
            return false;
        }
        if (!viewModel.isPassNameVerify() && !StringUtils.isEmpty(getErrorMessage(DriverIdItem.ITEM_REAL_NAME))) {
            if (!forFocusSwitch) {
                String errTips = getErrorMessage(DriverIdItem.ITEM_REAL_NAME);
                ToastUtil.showToastText(errTips);
                CertifyEventReporter.reportIdentityInfoConfirmClick(-1, errTips, viewModel.getEntranceType());
            }
            return false;
        }
        // 证件号
        if (!viewModel.isPassNameVerify() && StringUtils.isEmpty(viewModel.getIdcardNo())) {
            if (!forFocusSwitch) {
                String errTips = ResourceUtil.getInstance().getStringById(R.string.we);
                ToastUtil.showToastText(errTips);
                CertifyEventReporter.reportIdentityInfoConfirmClick(-1, errTips, viewModel.getEntranceType());
            }
            return false;
        }
        if (!viewModel.isPassNameVerify() && !StringUtils.isEmpty(getErrorMessage(DriverIdItem.ITEM_ID_NO))) {
            if (!forFocusSwitch) {
                // Reads the editor directly; this matches getErrorMessage for ITEM_ID_NO while the
                // editor is bound.
                String errTips = edit_view_id_no.getErrorMsg();
                ToastUtil.showToastText(errTips);
                CertifyEventReporter.reportIdentityInfoConfirmClick(-1, errTips, viewModel.getEntranceType());
            }
            return false;
        }
        // 国徽面照片
        if (StringUtils.isEmpty(viewModel.getPhotoUrl("id_card_back_side.jpg"))) {
            if (!forFocusSwitch) {
                String errTips = ResourceUtil.getInstance().getStringById(R.string.wf);
                ToastUtil.showToastText(errTips);
                CertifyEventReporter.reportIdentityInfoConfirmClick(-1, errTips, viewModel.getEntranceType());
            }
            return false;
        }
        if (!StringUtils.isEmpty(getErrorMessage(DriverIdItem.ITEM_BACK_ERROR))) {
            if (!forFocusSwitch) {
                // Uses the text of the back error view, the same text getErrorMessage just found
                // non-empty.
                String errTips = tv_id_photo_reverse_side_error_msg.getText().toString();
                ToastUtil.showToastText(errTips);
                CertifyEventReporter.reportIdentityInfoConfirmClick(-1, errTips, viewModel.getEntranceType());
            }
            return false;
        }
        return true;
    }

    /**
     * Any change against the baseline resets the ID pass flag to 0; with no change the cached flag
     * is restored, and with no baseline nothing is set.
     */
    public final void updatePassState() {
        if (hasCacheChanged()) {
            viewModel.setIsPassIdVerify(0);
        } else if (cacheData != null) {
            viewModel.setIsPassIdVerify(cacheData.getIs_pass_id_verify());
        }
    }

    /**
     * Clears the view-model values before the editors, then saves, so the wiped state reaches the
     * cache.
     */
    public final void clearInputs() {
        viewModel.setIdcardNo(null);
        viewModel.setRealName(null);
        edit_view_id_no.setText("");
        edit_view_id_no.setErrorMsg("");
        edit_view_real_name.setText("");
        edit_view_real_name.setErrorMsg("");
        saveAndRefresh();
    }

    /**
     * Photo errors are read from their error text views and count only while visible and
     * non-empty; name and number errors come from the editors. An unbound view or an unknown item
     * gives an empty string.
     */
    public final String getErrorMessage(@DriverIdItem int item) {
        switch (item) {
            case DriverIdItem.ITEM_FRONT_ERROR:
                if (tv_id_photo_front_side_error_msg != null && tv_id_photo_front_side_error_msg.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(tv_id_photo_front_side_error_msg.getText())) {
                    return tv_id_photo_front_side_error_msg.getText().toString();
                }
                break;
            case DriverIdItem.ITEM_BACK_ERROR:
                if (tv_id_photo_reverse_side_error_msg != null && tv_id_photo_reverse_side_error_msg.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(tv_id_photo_reverse_side_error_msg.getText())) {
                    return tv_id_photo_reverse_side_error_msg.getText().toString();
                }
                break;
            case DriverIdItem.ITEM_REAL_NAME:
                if (edit_view_real_name != null) {
                    return edit_view_real_name.getErrorMsg();
                }
                break;
            case DriverIdItem.ITEM_ID_NO:
                if (edit_view_id_no != null) {
                    return edit_view_id_no.getErrorMsg();
                }
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Takes a clone of the view model's cache as the baseline for hasCacheChanged, or a new empty
     * entity when there is none. It then shows the verified name and number panel only after name
     * verification has passed, and sets both photos to status 2 with no error.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void restoreViewState() {
        if (viewModel.getVerifyCache() != null) {
            this.cacheData = viewModel.getVerifyCache().clone();
        } else {
            this.cacheData = new DriverVerifyCacheDataEntity();
        }
        if (viewModel.isPassNameVerify()) {
            tv_name_verify_name.setText(viewModel.getIdentityInfo().getName());
            tv_name_verify_id_no.setText(viewModel.getIdentityInfo().getIdcard_no());
            tv_id_photo_front_side_title.setText(ResourceUtil.getInstance().getStringById(R.string.j3));
            cl_result_name_verify.setVisibility(View.VISIBLE);
        } else {
            tv_id_photo_front_side_title.setText(ResourceUtil.getInstance().getStringById(R.string.j2));
            cl_result_name_verify.setVisibility(View.GONE);
        }
        setPhotoStatus("id_card_front_side.jpg", 2);
        // Called with false, this hides the tip and both editors at startup.
        refreshTipVisibility(false);
        setPhotoStatus("id_card_back_side.jpg", 2);
    }

    /**
     * Only a RESULT_OK return from the REQUEST_ID_RESULT screen resubmits the current name and
     * number; anything else is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ID_RESULT && resultCode == Activity.RESULT_OK) {
            viewModel.submitIdInfo(viewModel.getRealName(), viewModel.getIdcardNo());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Saves progress on back only outside the update-edit and create-edit flows; it always
        // returns false afterwards.
        if (viewModel != null && !viewModel.isUpdateEditFlow() && !viewModel.isCreateEditFlow()) {
            saveAndRefresh();
        }
        return false;
    }

    /**
     * Routes taps on the name editor, both photos and the submit button.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.edit_view_real_name, R.id.iv_driver_id_photo_front_side, R.id.iv_driver_id_photo_reverse_side, R.id.btn_submit})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // Focus is cleared before validating, so the name editor's focus listener can save
                // the typed values first.
                edit_view_real_name.clearFocus();
                if (!validateInputs(false)) {
                    break;
                }
                // Passing validation is not enough: unless the local check is skipped, the ID
                // number gets an error and submission stops.
                if (!shouldSkipLocalCheck()) {
                    edit_view_id_no.setErrorMsg(ResourceUtil.getInstance().getStringById(R.string.iw));
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.iy));
                     CertifyEventReporter.reportIdentityInfoConfirmClick(-1,
                            ResourceUtil.getInstance().getStringById(R.string.iy), viewModel.getEntranceType());
                    break;
                }
                // After name verification has passed, only the ID number is sent for field
                // checking; otherwise the name and number are submitted together.
                if (viewModel.isPassNameVerify()) {
                    viewModel.checkVerifyField(viewModel.getIdcardNo(), "idcard");
                } else {
                    viewModel.submitIdInfo(viewModel.getRealName(), viewModel.getIdcardNo());
                }
                break;
            case R.id.iv_driver_id_photo_front_side:
                // A photo in status 3 is uploaded again from its kept bytes; any other status
                // emits the image type event for that side instead.
                if (iv_driver_id_photo_front_side.getStatus() == 3) {
                    viewModel.uploadPhoto("id_card_front_side.jpg");
                } else {
                    viewModel.emitImageTypeEvent("id_card_front_side.jpg");
                }
                break;
            case R.id.iv_driver_id_photo_reverse_side:
                if (iv_driver_id_photo_reverse_side.getStatus() == 3) {
                    viewModel.uploadPhoto("id_card_back_side.jpg");
                } else {
                    viewModel.emitImageTypeEvent("id_card_back_side.jpg");
                }
                break;
            case R.id.edit_view_real_name:
                edit_view_real_name.requestEditFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the fragment with an empty arguments bundle.
     */
    public static VerifyDriverIdFragment newInstance() {
        Bundle args = new Bundle();
        VerifyDriverIdFragment fragment = new VerifyDriverIdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending retry messages so no OCR fetch runs after the view is gone; the static
        // counters keep their values.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order matters: the title bar and input listeners are set up before restoreViewState builds
     * the cache baseline and the initial visibility.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        bindRealNameInputs();
        restoreViewState();
    }

    /**
     * Wires the name editor's text and focus listeners and the ID editor's text listener; only the
     * name editor saves on focus loss.
     */
    public final void bindRealNameInputs() {
        edit_view_real_name.setTextWatcher(editable -> onRealNameChanged(editable));
        edit_view_real_name.setOnFocusChangeListener((view, hasFocus) -> onRealNameFocusChanged(view, hasFocus));
        edit_view_id_no.setTextWatcher(editable -> onIdNoChanged(editable));
    }

    /**
     * Sets up the back button, the title and a scroll listener, and reports the page view event
     * with the entrance type.
     */
    public final void initTitleBar() {
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(mActivity));
        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        sv_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar's divider is fully shown once the content scrolls and hidden at
                // the top.
                commonTopTitle.setViewLineAlpha(scrollY > 0 ? 1f : 0f);
            }
        });
        commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.j9));
        CertifyEventReporter.reportIdentityInfoView(viewModel.getEntranceType());
    }

    /**
     * Compares both photo URLs, the name and the ID number against the baseline; with no baseline
     * it reports no change.
     */
    public final boolean hasCacheChanged() {
        if (cacheData != null) {
            return !(StringUtils.equalsText(cacheData.getIdcard_photo_url(), viewModel.getPhotoUrl("id_card_front_side.jpg"))
                    && StringUtils.equalsText(cacheData.getIdcard_back_photo_url(), viewModel.getPhotoUrl("id_card_back_side.jpg"))
                    && StringUtils.equalsText(cacheData.getReal_name(), viewModel.getRealName())
                    && StringUtils.equalsText(cacheData.getIdcard_no(), viewModel.getIdcardNo())
            );
        }
        return false;
    }

    /**
     * The pass flag is updated before saving, so the saved cache carries the flag for the current
     * values.
     */
    public final void saveAndRefresh() {
        updatePassState();
        viewModel.saveCacheIfChanged();
    }
}
