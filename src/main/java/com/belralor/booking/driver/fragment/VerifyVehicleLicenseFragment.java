/*
 * Runs the vehicle-license step of driver verification. The driver uploads a license photo and
 * recognition fills owner name, registration date, VIN and plate; the driver then adds brand,
 * color, vehicle photos and, when required, license-type certificate images. Photo bytes go from
 * onPhotoDataLoaded to the view model upload. onPhotoUploaded stores the URL and, for the license,
 * requests recognition, whose result is polled through retryHandler into handleOcrResult. Form
 * values live in the shared view model, while validation error text lives in the widgets and is
 * read back by getFieldErrorMessage. editType chooses between a new entry rebuilt from the verify
 * cache and an existing car shown read-only.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.AppConstants;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.SpecialCharInputFilter;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DatePickerDialog;
import com.belralor.booking.dialog.SelectCarColorDialog;
import com.belralor.booking.dialog.SelectCarLicenseTypeDialog;
import com.belralor.booking.dialog.SelectCarProvinceDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverVerifyPhotoConfirmActivity;
import com.belralor.booking.driver.viewmodel.DriverVerifyVM;
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import com.belralor.booking.entity.CarLicenseTypeEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.activity.CarTypeNewActivity;
import com.belralor.booking.me.adapter.LicenseTypeImgsAdapter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.GetDriverCarInfoCheck;
import com.belralor.booking.me.entity.LicenseTypeCertificateItem;
import com.belralor.booking.me.entity.OwnerNameCheck;
import com.belralor.booking.me.entity.VehicleLicenseOCRResult;
import com.belralor.booking.me.widget.CarVerifyAgreeDialog;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.me.widget.VerifyNewImageView;
import app.util2.ScreenUtil;
import com.belralor.booking.util.CarColorHelper;
import com.belralor.booking.util.CarLicenseTypes;
import com.belralor.booking.util.DateUtils2;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.PermissionHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import app.report.AppLogger;
import app.tracking.CertifyEventReporter;
import storage2.UserPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on BaseDriverVerifyFragment for viewModel, mActivity, TAG, cacheData and helpers such as
 * saveImage, isRetryCode and dismissLoadingDialog. Several methods cast viewModel to
 * DriverVerifyVM to reach the certificate list, so the base must hold that type.
 */
public class VerifyVehicleLicenseFragment extends BaseDriverVerifyFragment {

    /**
     * 轮询行驶证 OCR 结果的消息
     */
    public static final int MSG_RETRY_OCR = 1004;
    /**
     * Static, so every instance of this fragment shares the count. restartOcrRetry sets it to 3
     * and each MSG_RETRY_OCR decrements it before fetching, so one upload gets at most three
     * fetches: 3 to 2 and fetch, 2 to 1 and fetch, 1 to 0 and fetch. A third failed result then
     * finds 0 and takes the error path.
     */
    public static int ocrRetryCount = 3;

    /**
     * 行驶证页面各校验项
     */
    public @interface VehicleLicenseItem {
        /**
         * Keys for getFieldErrorMessage; CAR_BRAND and CAR_COLOR have no case there, so they
         * always yield an empty string.
         */
        int LICENSE_PHOTO = 1;
        int OWNER_NAME = 2;
        int REGISTER_DATE = 3;
        int VIN = 4;
        int PLATE_NO = 5;
        int CAR_BRAND = 6;
        int CAR_COLOR = 7;
    }

    /**
     * Request codes routed by onActivityResult: gallery pick, then the photo confirm screen, and
     * separately the car type picker.
     */
    public static final int REQUEST_PICK_IMAGE = 1002;
    public static final int REQUEST_CROP_IMAGE = 2136;
    public static final int REQUEST_CAR_TYPE = 2132;

    /**
     * ButterKnife binds these from fragment_verify_vehicle_license; a few methods null-check some
     * of them before use.
     */
    @BindView(R.id.tv_car_brand)
    TextView tv_car_brand;
    @BindView(R.id.ll_car_photo)
    ViewGroup ll_car_photo;
    @BindView(R.id.tv_car_brand_error_msg)
    TextView tv_car_brand_error_msg;
    @BindView(R.id.iv_car_license_photo)
    VerifyNewImageView iv_car_license_photo;
    @BindView(R.id.tv_car_license_photo_error_msg)
    TextView tv_car_license_photo_error_msg;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.sv_content)
    NestedScrollView sv_content;
    @BindView(R.id.tv_car_license_tip)
    TextView tv_car_license_tip;
    @BindView(R.id.tv_car_plate_no_error_msg)
    TextView tv_car_plate_no_error_msg;
    @BindView(R.id.edit_car_plate_no)
    InputCarNumView edit_car_plate_no;
    @BindView(R.id.tv_car_plate_province)
    TextView tv_car_plate_province;
    @BindView(R.id.tv_car_plate_type)
    TextView tv_car_plate_type;
    @BindView(R.id.edit_view_register_date)
    DriverVerifyEditView edit_view_register_date;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.edit_view_car_owner_name)
    DriverVerifyEditView edit_view_car_owner_name;
    @BindView(R.id.edit_view_car_vin)
    DriverVerifyEditView edit_view_car_vin;
    @BindView(R.id.edit_view_license_type)
    DriverVerifyEditView edit_view_license_type;
    @BindView(R.id.group_license_type)
    Group group_license_type;
    @BindView(R.id.tv_car_color)
    TextView tv_car_color;
    @BindView(R.id.tv_car_photo)
    TextView tv_car_photo;
    @BindView(R.id.iv_car_photo)
    VerifyNewImageView iv_car_photo;
    @BindView(R.id.tv_car_back_photo)
    TextView tv_car_back_photo;
    @BindView(R.id.iv_car_back_photo)
    VerifyNewImageView iv_car_back_photo;
    @BindView(R.id.exapmle_img)
    ImageView exapmle_img;
    @BindView(R.id.fl_example)
    FrameLayout fl_example;
    @BindView(R.id.rv_license_type_imgs)
    RecyclerView rv_license_type_imgs;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.tv_license_register_type_des_title)
    TextView tv_license_register_type_des_title;
    @BindView(R.id.tv_license_register_type_des_content)
    TextView tv_license_register_type_des_content;
    @BindView(R.id.view_mask)
    View view_mask;

    @BindView(R.id.cl_register_type)
    ViewGroup cl_register_type;
    @BindView(R.id.cl_car_info)
    ViewGroup cl_car_info1;
    @BindView(R.id.cl_car_plate_info)
    ViewGroup cl_car_plate_info;
    @BindView(R.id.fl_content)
    ViewGroup fl_content;

    // ==================== OCR Retry Handler ====================
    public Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each message spends one retry before asking the view model for the recognition
            // result, which comes back through handleOcrResult; that method decides whether to
            // post another message.
            if (msg.what == MSG_RETRY_OCR) {
                ocrRetryCount--;
                viewModel.fetchVehicleLicenseOcr();
            }
        }
    };

    // ==================== State ====================
    public boolean isReadOnly = false;
    /**
     * Built lazily by setupImageAdapter over the view model's certificate list; code that edits
     * that list calls imgsAdapter.refresh afterwards so the grid matches.
     */
    public LicenseTypeImgsAdapter imgsAdapter;

    /**
     * 忽略车牌输入框的首次文本回调
     */
    public boolean isIgnoringPlateChange = true;
    /**
     * Guards startPhotoConfirm so a second confirm screen cannot start while one is pending; the
     * REQUEST_PICK_IMAGE and REQUEST_CROP_IMAGE results both clear it.
     */
    public boolean isCropping = false;

    public static VerifyVehicleLicenseFragment newInstance() {
        return new VerifyVehicleLicenseFragment();
    }

    // ==================== initView ====================

    @Override
    public void initView() {
        // Wires view model events to the handlers below. The license-checked event starts OCR
        // polling, OCR and owner-name results fill the form, the car-info check decides whether
        // the agreement dialog appears, and submit and delete results may close the host activity.
        viewModel.getVehicleLicenseCheckedEvent().observe(this, this::restartOcrRetry);
        viewModel.getVehicleLicenseOcrEvent().observe(this, this::handleOcrResult);
        viewModel.getOwnerNameCheckEvent().observe(this, this::handleOwnerNameCheck);
        viewModel.getCarInfoCheckEvent().observe(this, this::handleCarInfoCheck);
        viewModel.getCarInfoSubmitEvent().observe(this, this::handleSubmitResult);
        viewModel.getVehicleDeleteSuccessEvent().observe(this, this::closeOnResult);
    }

    /**
     * 车辆删除成功后关闭页面
     */
    private void closeOnResult(Boolean it) {
        // A false value leaves the page open; the host activity is finished only for true and only
        // when mActivity is set.
        if (it) {
            Activity activity = this.mActivity;
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 行驶证上传成功后开始轮询 OCR 结果
     */
    private void restartOcrRetry(Boolean it) {
        // Resets the shared counter before posting, so each new upload gets the full three polls
        // even if an earlier run ended early. The first fetch happens 2000 ms later, not at once.
        ocrRetryCount = 3;
        retryHandler.sendEmptyMessageDelayed(MSG_RETRY_OCR, 2000);
    }

    /**
     * 行驶证 OCR 结果
     */
    private void handleOcrResult(VehicleLicenseOCRResult result) {
        // A missing result, a failed one, or one whose processing value is not 2 counts as not
        // ready. While retries remain another poll is posted 2000 ms later; once ocrRetryCount is
        // 0 the failure path below runs.
        if (result == null || !result.isSuccess() || result.getProcessing() != 2) {
            if (ocrRetryCount > 0) {
                retryHandler.sendEmptyMessageDelayed(MSG_RETRY_OCR, 2000);
            } else {
                // The generic failure text is replaced by the server message only when
                // isVerifyErrorCode accepts the code and the message is non-empty; the code stays
                // -1 when no result arrived at all.
                String msg = ResourceUtil.getInstance().getStringById(R.string.verify_license_ocr_failed);
                int code = -1;
                if (result != null) {
                    if (isVerifyErrorCode(result.getCode()) && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    code = result.getCode();
                }
                ToastUtil.showToastText(msg);
                // The error is stored in the view model under the license key and drawn on the
                // photo with status 4. It is set before setResultViewsVisible so the tip stays
                // hidden, and validateAll later sees it through
                // getFieldErrorMessage(LICENSE_PHOTO).
                viewModel.setPhotoErrorMsg("vehicle_license.jpg", msg);
                viewModel.setPhotoErrorCode("vehicle_license.jpg", code);
                setImageStatusWithError("vehicle_license.jpg", 4, msg);

                dismissLoadingDialog();
                // Clearing resets the plate to the fallback province and drops license-type data
                // through resetLicenseType; the result views stay shown so the driver can type the
                // fields by hand.
                clearInputs();
                setResultViewsVisible(true);
                edit_car_plate_no.setLastBoxHidden(true, false);
                AppLogger.INSTANCE.info(
                        TAG,
                        "VerifyCar CarPhoto OcrResultGet " + "onResponseFail:" + (result == null ? "null" : GsonUtil.toJson(result))
                );
            }
        } else {
            // Success path. Each recognized field is written only when non-empty, so a result
            // lacking a field leaves whatever the form already held for it.
            dismissLoadingDialog();
            setResultViewsVisible(true);
            viewModel.setPhotoErrorMsg("vehicle_license.jpg", "");
            viewModel.setPhotoErrorCode("vehicle_license.jpg", 0);
            if (!StringUtils.isEmpty(result.getCar_register_date())) {
                viewModel.setCarRegisterDate(result.getCar_register_date());
                edit_view_register_date.setText(result.getCar_register_date());
                // The date is shown even when isValidRegisterDate rejects it; the inline error
                // marks it, and validateAll refuses to submit while that error text is set.
                edit_view_register_date.setErrorMsg(isValidRegisterDate(result.getCar_register_date()) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_register_date_invalid));
            }
            if (viewModel.isCarOwnerVerifyEnable() && !StringUtils.isEmpty(result.getOwner_name())) {
                viewModel.setCarOwnerName(result.getOwner_name());
                // The setText below fires the owner text watcher, which calls checkOwnerName;
                // canCheckOwnerName is off only for that write and turned back on right after.
                viewModel.setCanCheckOwnerName(false);
                edit_view_car_owner_name.setText(result.getOwner_name());
                viewModel.setCanCheckOwnerName(true);
                edit_view_car_owner_name.setErrorMsg("");
            }

            if (!StringUtils.isEmpty(result.getVin())) {
                viewModel.setCarVin(result.getVin());
                edit_view_car_vin.setText(result.getVin());
                // Validity is checked against the view model value set just above, which is the
                // recognized VIN.
                edit_view_car_vin.setErrorMsg(isVinValid(viewModel.getCarVin()) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_vin_invalid));
            }

            // A plate needs more than two characters to be split: the first character becomes the
            // province and the rest goes into the boxes. A total length above 7 selects the
            // new-energy style with the extra last box, so an 8-character plate shows all boxes
            // and a 7-character one hides the last.
            if (!TextUtils.isEmpty(result.getCar_no()) && result.getCar_no().length() > 2) {
                String prov = result.getCar_no().substring(0, 1);
                String lic = result.getCar_no().substring(1);
                viewModel.setProvince(prov);
                viewModel.setRestCarNumber(lic);

                tv_car_plate_province.setText(prov);
                if (result.getCar_no().length() > 7) {
                    tv_car_plate_type.setSelected(true);
                    edit_car_plate_no.setLastBoxHidden(false, false);
                } else {
                    tv_car_plate_type.setSelected(false);
                    edit_car_plate_no.setLastBoxHidden(true, false);
                }
                edit_car_plate_no.setString(lic);
            } else {
                // Missing or too short plate: the boxes are cleared and the province falls back to
                // the default character used across this page.
                edit_car_plate_no.clearAll();
                edit_car_plate_no.setLastBoxHidden(true, false);

                tv_car_plate_type.setSelected(false);
                tv_car_plate_province.setText("京");
                viewModel.setProvince("京");
                viewModel.setRestCarNumber("");
            }
            // Validation joins the view model values, not the box contents, and the selected state
            // of tv_car_plate_type picks the 7 or 8 character rule.
            setPlateError(!isPlateNoValid(viewModel.getProvince() + viewModel.getRestCarNumber(), tv_car_plate_type.isSelected()) ? ResourceUtil.getInstance().getStringById(R.string.verify_plate_no_invalid) : "");

            // Taxi state must be set before updateTypeSection, which reads isTaxiService to decide
            // whether the license-type section shows; a taxi result always hides it.
            viewModel.setTaxiService(result.getUsing_nature() != null && "出租客运".equals(result.getUsing_nature()));
            updateTypeSection(result.isNeed_upload_contract(), true);

            if (viewModel.isTaxiService()) {
                // A taxi result is stored as photo error code -2 with the taxi message and the tip
                // is hidden. validateAll then blocks submit through the LICENSE_PHOTO error unless
                // isRetryCode accepts -2.
                viewModel.setPhotoErrorMsg("vehicle_license.jpg", ResourceUtil.getInstance().getStringById(R.string.verify_license_taxi_error));
                viewModel.setPhotoErrorCode("vehicle_license.jpg", -2);
                tv_car_license_tip.setVisibility(View.GONE);
                setImageStatusWithError("vehicle_license.jpg",
                        4,
                        ResourceUtil.getInstance().getStringById(R.string.verify_license_taxi_error));
            }
            // Runs once after every recognized field is written, recomputing the pass flags and
            // saving the cache.
            refreshState();
        }
    }

    private void handleOwnerNameCheck(OwnerNameCheck result) {
        if (result == null) {
            return;
        }
        // Only the certificate requirement is taken from this result; the section is rebuilt with
        // add placeholders.
        updateTypeSection(result.isNeed_upload_contract(), true);
    }

    private void handleCarInfoCheck(ResultGatherTpl<String, GetDriverCarInfoCheck> data) {
        if (data == null) {
            return;
        }
        // t1 carries the owner name the check ran for and t2 the server answer. A null or failed
        // answer does nothing and leaves the driver on the page. is_identity 1 with is_same other
        // than 1 asks for agreement first; every other pair moves straight on.
        GetDriverCarInfoCheck carInfoCheck = data.t2;
        String ownerName = data.t1;
        if (carInfoCheck != null && carInfoCheck.isSuccess()) {
            if (carInfoCheck.getIs_identity() == 1 && carInfoCheck.getIs_same() != 1) {
                showAgreeDialog(ownerName);
            } else {
                proceedToNextStep();
            }
        }
    }

    private void handleSubmitResult(ResultGatherTpl<Boolean, ?> result) {
        if (result == null) {
            return;
        }
        boolean isSuccess = result.t1;
        if (isSuccess) {
            // Entrance 2001 refreshes user info instead of closing; any other entrance finishes
            // the host when the result is true. A false result leaves the page as it is.
            if (viewModel.getEntranceType() == 2001) {
                viewModel.fetchUserInfo(true);
            } else {
                Activity activity = this.mActivity;
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    private void onOwnerNameChanged(Editable editable) {
        if (viewModel.isCarOwnerVerifyEnable()) {
            // The name is stored trimmed, and only while owner verification is on. checkOwnerName
            // runs for any non-taxi, editable form even with verification off, and clearing focus
            // afterwards triggers onOwnerNameFocusChanged when the field had focus, which
            // refreshes the pass flags.
            viewModel.setCarOwnerName(editable.toString().trim());
            edit_view_car_owner_name.setErrorMsg("");
        }
        if (!viewModel.isTaxiService() && !isReadOnly) {
            viewModel.checkOwnerName(editable.toString().trim());
            edit_view_car_owner_name.getEditText().clearFocus();
        }
    }

    private void onOwnerNameFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            refreshState();
        }
    }

    private void onVinChanged(Editable editable) {
        // The VIN error is cleared while typing and judged again only on focus loss, keyboard hide
        // or validateAll.
        viewModel.setCarVin(editable.toString().trim());
        edit_view_car_vin.setErrorMsg("");
    }

    private void onVinFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Losing focus re-validates the VIN and refreshes the submit pass flags.
            edit_view_car_vin.setErrorMsg(isVinValid(viewModel.getCarVin()) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_vin_invalid));
            refreshState();
        }
    }

    private void onPlateFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The plate value is the province plus the box text as kept in the view model, checked
            // against the length chosen by tv_car_plate_type.
            setPlateError(!isPlateNoValid(viewModel.getProvince() + viewModel.getRestCarNumber(), tv_car_plate_type.isSelected()) ? ResourceUtil.getInstance().getStringById(R.string.verify_plate_no_invalid) : "");
            refreshState();
        }
    }

    /**
     * 消费触摸事件以拦截背景点击
     */
    public static boolean consumeTouch(View v, MotionEvent event) {
        // Returning true marks every touch as handled, so the mask shown by setEditMode(true)
        // stops taps from reaching the form beneath it.
        return true;
    }

    private void applyCarColor(String color, String colorCode) {
        try {
            // The label is set before parsing, so a non-numeric colorCode shows the new name but
            // keeps the previous numeric color in the view model.
            tv_car_color.setText(color);
            viewModel.setCarColor(Integer.parseInt(colorCode));
        } catch (NumberFormatException ignored) {
        }
    }

    private void onLicenseTypeSelected(CarLicenseTypeEntity item) {
        // A null pick from the dialog is ignored, unlike applyLicenseType(null), which clears the
        // field.
        if (item == null) {
            return;
        }
        applyLicenseType(item);
    }

    private void onAgreeConfirmed(String civilOwnName) {
        // Storing the agreed name makes needsAgreement return false on later submits with the same
        // owner name.
        UserPrefs.getInstance().putString("sp_user_verify_car_agree_name", civilOwnName);
        proceedToNextStep();
    }

    private void onDeleteCarConfirmed(CarInfoEntity carInfo, View v) {
        // The view model performs the delete; success returns through getVehicleDeleteSuccessEvent
        // and closeOnResult finishes the page.
        viewModel.deleteCar(carInfo.getCar_id());
    }

    private void onProvinceSelected(String province) {
        tv_car_plate_province.setText(province);
        // A province change refreshes the pass flags but does not redraw the plate error line;
        // that happens on plate focus loss, keyboard hide or validateAll.
        viewModel.setProvince(province);
        refreshState();
    }

    private void onRegisterDateSelected(int year, int month, int day) {
        // The formatted date is stored, shown and checked the same way as a recognized date.
        String dateStr = DateUtils2.formatDateParts(year, month, day);
        viewModel.setCarRegisterDate(dateStr);
        edit_view_register_date.setText(dateStr);
        edit_view_register_date.setErrorMsg(isValidRegisterDate(dateStr) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_register_date_invalid));
        refreshState();
    }

    /**
     * 重新编辑：清空表单与缓存数据
     */
    public final void resetForm() {
        // Reached from the resubmit button on a read-only existing car. Every stored field and
        // image is reset, photos return to the placeholder with status 2, the form becomes
        // editable and the header switches to edit wording; resetLicenseType also clears taxi
        // state.
        viewModel.setPhotoUrl("vehicle_license.jpg", "");
        viewModel.setCarOwnerName("");
        viewModel.setCarRegisterDate("");
        viewModel.setCarVin("");
        viewModel.setProvince("京");
        viewModel.setRestCarNumber("");
        viewModel.setCarBrand("");
        viewModel.setCarType("");
        viewModel.setCarUploadPhoto(0);
        viewModel.setCarValidate(0);
        ll_car_photo.setVisibility(View.GONE);
        tv_car_brand_error_msg.setVisibility(View.GONE);
        viewModel.setCarColor(0);
        edit_view_car_owner_name.setText("");
        edit_view_car_owner_name.setErrorMsg("");
        edit_view_register_date.setText("");
        edit_view_register_date.setErrorMsg("");
        edit_view_car_vin.setText("");
        edit_view_car_vin.setErrorMsg("");
        tv_car_plate_province.setText("京");
        edit_car_plate_no.clearAll();
        tv_car_plate_type.setSelected(false);
        setPlateError("");
        tv_car_brand.setText("");
        tv_car_color.setText("");
        setEditMode(false);
        iv_car_license_photo.setImageResource(R.color.verify_image_placeholder);
        iv_car_license_photo.setStatus(2);
        iv_car_photo.setImageResource(R.color.verify_image_placeholder);
        iv_car_back_photo.setImageResource(R.color.verify_image_placeholder);
        iv_car_photo.setStatus(2);
        iv_car_back_photo.setStatus(2);
        setResultViewsVisible(false);
        resetLicenseType();
        commonTopTitle.setRightTextVisible(View.GONE);
        commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_edit_title));
        tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_subtitle));
        tv_subtitle.setTextColor(getResources().getColor(R.color.verify_subtitle_normal));
        btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_submit));
        sv_content.scrollTo(0, 0);
        // Reports the view event with 3 for this re-edit, next to the 1 and 2 sent from
        // initTitleBar.
        CertifyEventReporter.reportLicenseView(viewModel.getEntranceSourceCode(), 3);
    }

    // ==================== Dialog Helpers ====================

    public final void showColorDialog() {
        // The dialog opens on the current numeric color and reports back through applyCarColor.
        SelectCarColorDialog colorDialog = SelectCarColorDialog.newInstance(viewModel.getCarColor());
        colorDialog.setColorListener((color, colorCode) -> applyCarColor(color, colorCode));
        colorDialog.show(getParentFragmentManager(), getTag());
    }

    public final void showLicenseTypeDialog() {
        // Pre-selects the cached license type; this dialog goes on the child fragment manager,
        // unlike the others here.
        SelectCarLicenseTypeDialog typeDialog = SelectCarLicenseTypeDialog.newInstance(viewModel.getCachedLicenseType());
        typeDialog.setTypeListener(item -> onLicenseTypeSelected(item));
        typeDialog.show(getChildFragmentManager(), getTag());
    }

    public final void showAgreeDialog(String carOwnName) {
        CarVerifyAgreeDialog agreeDialog = new CarVerifyAgreeDialog();
        // The owner name is captured when the dialog opens, and confirming stores that captured
        // name.
        agreeDialog.setListener(() -> onAgreeConfirmed(carOwnName));
        agreeDialog.show(getParentFragmentManager(), getTag());
    }

    public final void showDeleteCarDialog() {
        CarInfoEntity carInfo = viewModel.getCarInfo();
        // No car, or a car id of 0, means nothing to delete, so no dialog appears.
        if (carInfo == null || carInfo.getCar_id() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(10)
                .setTitle(ResourceUtil.getInstance().getStringById(R.string.delete_car_dialog_title))
                .setMessage(ResourceUtil.getInstance().getStringById(R.string.delete_car_dialog_message))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.delete_car_dialog_cancel))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.delete_car_dialog_confirm))
                .setConfirmClickListener(v -> onDeleteCarConfirmed(carInfo, v));

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show(getParentFragmentManager(), getTag());
    }

    public final void applyLicenseType(CarLicenseTypeEntity licenseTypeEntity) {
        // Null clears the shown name and hides the description group but leaves the view model's
        // license type untouched; resetLicenseType sets it to 0 before calling this.
        if (licenseTypeEntity == null) {
            edit_view_license_type.setText("");
            group_license_type.setVisibility(View.GONE);
            return;
        }
        edit_view_license_type.setText(licenseTypeEntity.getName());
        viewModel.setLicenseType(licenseTypeEntity.getValue());
        // Type 4 is shown with an inline error and no description, and validateAll refuses it with
        // its own toast. Any other type shows its description title and content.
        if (licenseTypeEntity.getValue() == 4) {
            group_license_type.setVisibility(View.GONE);
            edit_view_license_type.setErrorMsg(ResourceUtil.getInstance().getStringById(R.string.verify_license_type_error));

            edit_view_license_type.setDividerVisible(true);
        } else {
            edit_view_license_type.setErrorMsg("");
            edit_view_license_type.setDividerVisible(false);
            group_license_type.setVisibility(View.VISIBLE);
            tv_license_register_type_des_title.setText(licenseTypeEntity.getDesTitle());
            tv_license_register_type_des_content.setText(licenseTypeEntity.getDesContent());
        }
    }

    public final void showProvinceDialog() {
        // The chosen province returns through onProvinceSelected; the dialog tag is its class
        // name.
        SelectCarProvinceDialog listener = SelectCarProvinceDialog.newInstance(viewModel.getProvince());
        listener.setListener(province -> onProvinceSelected(province));
        listener.show(getParentFragmentManager(), SelectCarProvinceDialog.class.getName());
    }

    /**
     * 车辆登记日期选择
     */
    public final void showRegisterDatePicker() {
        // Pre-selects the current field text, or an empty string when nothing was chosen yet.
        String selectedDate = "";
        if (!StringUtils.isEmpty(edit_view_register_date.getText())) {
            selectedDate = edit_view_register_date.getText();
        }

        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();

        Calendar minDate = Calendar.getInstance();
        // The earliest date is January 1 of the current year minus the configured count of years,
        // or minus 15 when the config is absent or not positive. With a count of 10 and current
        // year Y the range runs from January 1 of Y − 10 to today.
        if (commonConfigsEntity != null && commonConfigsEntity.getVehicle_registrate_earliest_date() > 0) {
            minDate.set(minDate.get(Calendar.YEAR) - commonConfigsEntity.getVehicle_registrate_earliest_date(), Calendar.JANUARY, 1);
        } else {
            // 默认15年
            minDate.set(minDate.get(Calendar.YEAR) - 15, Calendar.JANUARY, 1);
        }
        DatePickerDialog dialog = DatePickerDialog.newInstance(
                selectedDate,
                minDate, Calendar.getInstance(), false, false
        );
        dialog.setOnDateSelectListener((year, month, dayOfMonth) -> onRegisterDateSelected(year, month, dayOfMonth));
        dialog.setPickerType(0);
        dialog.show(getParentFragmentManager(), getTag());
    }

    /**
     * 登记时间校验：不能为未来时间
     *
     * @param date 注册时间
     */
    public final boolean isValidRegisterDate(String date) {
        // Years are compared first; only in the same year does day-of-year decide, so with today
        // at day 90 a date on day 90 passes and one on day 91 fails. Any parse failure, including
        // a null or wrongly formatted string, falls through to false.
        Calendar currentCal = Calendar.getInstance();
        try {
            Date regDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar regCal = Calendar.getInstance();
            regCal.setTime(regDate);

            if (regCal.get(Calendar.YEAR) != currentCal.get(Calendar.YEAR)) {
                return regCal.get(Calendar.YEAR) < currentCal.get(Calendar.YEAR);
            } else {
                // 比较天数
                return regCal.get(Calendar.DAY_OF_YEAR) <= currentCal.get(Calendar.DAY_OF_YEAR);
            }

        } catch (Exception e) {
        }
        return false;
    }

    // ==================== Navigation ====================

    /**
     * 执行下一步操作：修改汽车信息 / 提交汽车认证
     */
    public final void proceedToNextStep() {
        // Types 33 and 34 update the existing car at once with the verify cache, and nothing
        // happens when car info is absent. All other types record the passes, save the cache and
        // let the view model move on; the photo pass here is 1 exactly when carUploadPhoto is 1.
        if (viewModel.getEditType() == 33
                || viewModel.getEditType() == 34) {
            CarInfoEntity carInfo = viewModel.getCarInfo();
            if (carInfo != null) {
                viewModel.submitCarInfo(carInfo.getCar_id(), viewModel.getVerifyCache());
            }
        } else {
            CertifyEventReporter.reportLicenseConfirmClick(0, "", viewModel.getEntranceSourceCode(), viewModel.getEditType());
            viewModel.setIsPassVehicleVerify(1);
            viewModel.setIsPassVehiclePhotoVerify(viewModel.getCarUploadPhoto() == 1 ? 1 : 0);
            viewModel.saveCacheIfChanged();
            viewModel.proceedOrShowStep();
        }
    }

    /**
     * 车主姓名与已确认过的姓名不一致时需要弹窗确认
     */
    public final boolean needsAgreement() {
        // Applies only with owner verification on. With no stored name the default is empty, so a
        // non-empty owner name needs agreement until one is confirmed through the dialog.
        return viewModel.isCarOwnerVerifyEnable() && !StringUtils.equalsText(
                viewModel.getCarOwnerName(),
                UserPrefs.getInstance().getString(
                        "sp_user_verify_car_agree_name",
                        ""
                )
        );
    }

    /**
     * 打开图库
     */
    public final void pickPhotoFromGallery() {
        // When the check returns true, the picker opens only from the grant callback of
        // requestPermissionsWithTitle, and a denial shows a toast and opens the permission
        // settings. When it returns false the picker starts directly. The host activity must be a
        // BaseActivity for the cast.
        if (PermissionEventUtils.isStoragePermissionGranted()) {
            ((BaseActivity) getActivity()).requestPermissionsWithTitle(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, getResources().getString(R.string.storage_permission_title), getResources().getString(R.string.storage_permission_message), new BaseActivity.SimplePermissionCallback() {

                @Override
                public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                    super.onPermissionDenied(permissions, isFromDialog);
                    ToastUtil.showToastText("请开启存储权限");
                    PermissionHelper.openPermissionSettings(VerifyVehicleLicenseFragment.this.getActivity());
                }

                @Override
                public void onPermissionGranted(String[] permissions) {
                    super.onPermissionGranted(permissions);
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    VerifyVehicleLicenseFragment.this.startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    // ==================== Layout ====================

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verify_vehicle_license;
    }

    // ==================== Validation ====================

    /**
     * 校验车牌号码
     *
     * @param carPlateNo 车牌号码
     * @return isValid
     */
    public final boolean isPlateNoValid(String carPlateNo, boolean isNewEnergy) {
        // Null is invalid, but an empty or province-only value passes so an untouched plate shows
        // no error. Otherwise the length must be exactly 8 for new-energy and 7 for the rest
        // before the pattern runs.
        if (carPlateNo == null) {
            return false;
        }
        if (carPlateNo.length() == 0 || carPlateNo.length() == 1) {
            // 未输入时不校验
            return true;
        }
        if (isNewEnergy ? carPlateNo.length() != 8 : carPlateNo.length() != 7) {
            return false;
        }
        String pattern = "[\u4e00-\u9fa5]([A-Z][A-HJ-NP-Z0-9]{5,6})";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(carPlateNo);
        return m.matches();
    }

    /**
     * 校验vin
     *
     * @param vin vin码
     * @return isValid
     */
    public final boolean isVinValid(String vin) {
        // Empty passes, as with the plate, so an unfilled field shows no error; non-empty values
        // need exactly 17 letters or digits without I, O and Q in either case.
        if (vin == null) {
            return false;
        }
        if (vin.length() == 0) {
            return true;
        }
        String pattern = "[0-9a-hj-np-zA-HJ-NP-Z]{17}";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(vin);
        return m.matches();
    }

    /**
     * 刷新 button 状态
     */
    public final void updateSubmitState() {
        // Silent mode suppresses the toasts and dialogs of the ordered checks, but validateAll
        // still rewrites the VIN and plate error lines as it goes.
        viewModel.setIsPassVehicleVerify(validateAll(true) ? 1 : 0);
        viewModel.setIsPassVehiclePhotoVerify(isVehiclePhotosValid() ? 1 : 0);
    }

    /**
     * 提交认证时所有内容是否符合要求
     *
     * @param isSilent 为 true 时仅返回校验结果, 不弹出提示
     */
    public final boolean validateAll(boolean isSilent) {
        // Checks run in a fixed order and hasInvalid skips every later one, so only the first
        // problem is toasted and reported; invalidMsg stays empty in silent mode. Error lines are
        // read back from the views, so they must be set before this runs.
        boolean hasInvalid = false;
        String invalidMsg = "";
        // 检测行驶证照片是否填写
        if (StringUtils.isEmpty(viewModel.getPhotoUrl("vehicle_license.jpg")) || iv_car_license_photo == null || iv_car_license_photo.getStatus() == 3) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_license_photo_required);
                ToastUtil.showToastText(invalidMsg);
            }
        }
        // 错误行
        if (!hasInvalid) {
            // A visible photo error blocks submit unless isRetryCode accepts the stored photo
            // error code.
            if (!StringUtils.isEmpty(getFieldErrorMessage(VehicleLicenseItem.LICENSE_PHOTO)) && !isRetryCode(viewModel.getPhotoErrorCode("vehicle_license.jpg"))) {
                // 有错误文案无法提交
                hasInvalid = true;
                if (!isSilent) {
                    invalidMsg = getFieldErrorMessage(VehicleLicenseItem.LICENSE_PHOTO);
                    ToastUtil.showToastText(invalidMsg);
                }
            }
        }
        // 检测姓名不同时是否填写
        if (!hasInvalid && (viewModel.isCarOwnerVerifyEnable() && StringUtils.isEmpty(viewModel.getCarOwnerName()))) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_owner_name_required);
                ToastUtil.showToastText(invalidMsg);
            }
        }
        // 错误行
        if (!hasInvalid && viewModel.isCarOwnerVerifyEnable() && !StringUtils.isEmpty(getFieldErrorMessage(VehicleLicenseItem.OWNER_NAME))) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = getFieldErrorMessage(VehicleLicenseItem.OWNER_NAME);
                ToastUtil.showToastText(invalidMsg);
            }
        }
        // 显示经营许可证栏时校验许可证类型与照片
        if (viewModel.isShowLicenseType()) {
            if (!hasInvalid && viewModel.getLicenseType() == 0) {
                hasInvalid = true;
                if (!isSilent) {
                    invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_license_type_required);
                    ToastUtil.showToastText(invalidMsg);
                    // 弹出经营许可证类型选择
                    showLicenseTypeDialog();
                }
            }
            // Type 4 can be selected and displayed but is refused here with its own message.
            if (!hasInvalid && viewModel.getLicenseType() == 4) {
                hasInvalid = true;
                if (!isSilent) {
                    invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_license_type_unsupported);
                    ToastUtil.showToastText(invalidMsg);
                }
            }
            // These casts assume viewModel is a DriverVerifyVM. An empty certificate list fails,
            // and license type 5 gets its own message.
            if (!hasInvalid && ((DriverVerifyVM) viewModel).getLicenseTypeImgList().size() <= 0) {
                hasInvalid = true;
                if (!isSilent) {
                    if (viewModel.getLicenseType() == 5) {
                        invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_license_contract_required);
                    } else {
                        invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_license_certificate_required);
                    }
                    ToastUtil.showToastText(invalidMsg);
                }
            }
        }
        // 检测登记日期是否填写
        if (!hasInvalid && StringUtils.isEmpty(viewModel.getCarRegisterDate())) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_register_date_required);
                ToastUtil.showToastText(invalidMsg);
            }
        }
        // 错误行
        if (!hasInvalid && !StringUtils.isEmpty(getFieldErrorMessage(VehicleLicenseItem.REGISTER_DATE))) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = getFieldErrorMessage(VehicleLicenseItem.REGISTER_DATE);
                ToastUtil.showToastText(invalidMsg);
            }
        }
        // 检测VIN码是否填写
        if (!hasInvalid && StringUtils.isEmpty(viewModel.getCarVin())) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_vin_required);
                ToastUtil.showToastText(invalidMsg);
            }
        }

        // 错误行
        if (!hasInvalid && edit_view_car_vin != null) {
            // The VIN error line is recomputed from the view model before it is read back below,
            // so this also refreshes the inline error during silent calls.
            String errMsg = isVinValid(viewModel.getCarVin()) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_vin_invalid);
            edit_view_car_vin.setErrorMsg(errMsg);
        }
        if (!hasInvalid && !StringUtils.isEmpty(getFieldErrorMessage(VehicleLicenseItem.VIN))) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = getFieldErrorMessage(VehicleLicenseItem.VIN);
                ToastUtil.showToastText(invalidMsg);
            }
        }

        // 检测车牌是否填写
        String carPlateNo = viewModel.getProvince() + viewModel.getRestCarNumber();
        // A plate holding only the province character counts as not filled, even though
        // isPlateNoValid accepts it.
        if (!hasInvalid && (StringUtils.isEmpty(carPlateNo) || carPlateNo.length() == 1)) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_plate_no_required);
                ToastUtil.showToastText(invalidMsg);
            }
        }
        // 错误行
        if (!hasInvalid && tv_car_plate_type != null) {
            // Same recompute-then-read pattern as the VIN, using the current new-energy selection.
            String errMsg = isPlateNoValid(carPlateNo, tv_car_plate_type.isSelected()) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_plate_no_invalid);
            setPlateError(errMsg);
        }
        if (!hasInvalid && !StringUtils.isEmpty(getFieldErrorMessage(VehicleLicenseItem.PLATE_NO))) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = getFieldErrorMessage(VehicleLicenseItem.PLATE_NO);
                ToastUtil.showToastText(invalidMsg);
            }
        }

        // 检测车型是否填写, 未填写时打开车型选择
        if (!hasInvalid && StringUtils.isEmpty(viewModel.getCarBrand())) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_car_type_required);
                ToastUtil.showToastText(invalidMsg);
                // Non-silent mode opens the car type picker; its REQUEST_CAR_TYPE result fills
                // brand, type and flags in onActivityResult.
                CarTypeNewActivity.startForResultFromFragment(this, viewModel.getCarType(), viewModel.getCommutingCityId(), REQUEST_CAR_TYPE);
            }
        }
        // 车型不可用时直接返回
        if (viewModel.getCarValidate() == 1) {
            ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_car_type_excluded));
            return false;
        }
        // 检测车辆颜色是否选择
        if (!hasInvalid && viewModel.getCarColor() == 0) {
            hasInvalid = true;
            if (!isSilent) {
                invalidMsg = ResourceUtil.getInstance().getStringById(R.string.verify_car_color_required);
                ToastUtil.showToastText(invalidMsg);
                showColorDialog();
            }
        }
        // 是否全部照片上传完成
        if (viewModel.getEditType() == 31 && !isVehiclePhotosValid()) {
            if (!isSilent) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_car_photo_required));
            }
            return false;
        }

        // Only the combined failure sends the confirm-click report, with -1 and the first message
        // found.
        if (hasInvalid) {
            if (!isSilent) {
                CertifyEventReporter.reportLicenseConfirmClick(-1, invalidMsg, viewModel.getEntranceSourceCode(), viewModel.getEditType());
            }
            return false;
        }
        return true;
    }

    /**
     * 验证车辆照片上传
     *
     * @return 车辆照片是否全部上传
     */
    public final boolean isVehiclePhotosValid() {
        // Photos count only when the car type asks for them (carUploadPhoto 1): both front and
        // back need URLs, both views must be bound and neither may be at status 3. Otherwise the
        // check passes.
        if (viewModel.getCarUploadPhoto() == 1) {
            if (!StringUtils.isEmpty(viewModel.getPhotoUrl("img_type_vehicle_photo_front_side.jpg"))
                    && !StringUtils.isEmpty(viewModel.getPhotoUrl("img_type_vehicle_photo_back_side.jpg"))
                    && iv_car_photo != null && iv_car_back_photo != null
                    && iv_car_photo.getStatus() != 3
                    && iv_car_back_photo.getStatus() != 3
            ) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 经营许可证
     */
    public final void resetLicenseType() {
        // Clears type, certificate images and taxi state, and hides the section by passing false
        // to updateTypeSection; the type is set to 0 here because applyLicenseType(null) leaves
        // it.
        viewModel.setLicenseType(0);
        applyLicenseType(null);
        ((DriverVerifyVM) viewModel).getLicenseTypeImgList().clear();
        updateTypeSection(false, true);
        viewModel.setTaxiService(false);
    }


    // ==================== Utility ====================


    /**
     * getErrorMessage
     *
     * @param item VehicleLicenseItem
     */
    public final String getFieldErrorMessage(@VehicleLicenseItem int item) {
        // Error text comes from the widgets, not the view model. The photo and plate lines count
        // only while visible and non-empty, the owner line only with owner verification on.
        // Unknown items and unbound views give an empty string.
        switch (item) {
            case VehicleLicenseItem.LICENSE_PHOTO: {
                if (tv_car_license_photo_error_msg != null && tv_car_license_photo_error_msg.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(tv_car_license_photo_error_msg.getText())) {
                    return tv_car_license_photo_error_msg.getText().toString();
                }
                break;
            }
            case VehicleLicenseItem.OWNER_NAME: {
                if (viewModel.isCarOwnerVerifyEnable() && edit_view_car_owner_name != null && !StringUtils.isEmpty(edit_view_car_owner_name.getErrorMsg())) {
                    return edit_view_car_owner_name.getErrorMsg();
                }
                break;
            }
            case VehicleLicenseItem.VIN: {
                if (edit_view_car_vin != null && !StringUtils.isEmpty(edit_view_car_vin.getErrorMsg())) {
                    return edit_view_car_vin.getErrorMsg();
                }
                break;
            }
            case VehicleLicenseItem.REGISTER_DATE: {
                if (edit_view_register_date != null && !StringUtils.isEmpty(edit_view_register_date.getErrorMsg())) {
                    return edit_view_register_date.getErrorMsg();
                }
                break;
            }
            case VehicleLicenseItem.PLATE_NO: {
                if (tv_car_plate_no_error_msg != null && tv_car_plate_no_error_msg.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(tv_car_plate_no_error_msg.getText())) {
                    return tv_car_plate_no_error_msg.getText().toString();
                }
                break;
            }
            default:
                break;
        }
        return "";
    }

    /**
     * 识别结果相关控件的显隐
     */
    public final void setResultViewsVisible(boolean visible) {
        // The tip shows only when there is no photo error text, visible is true and the car is not
        // taxi, so a caller must set any photo error first. The owner field also needs owner
        // verification enabled.
        tv_car_license_tip.setVisibility(StringUtils.isEmpty(getFieldErrorMessage(VehicleLicenseItem.LICENSE_PHOTO)) && visible && !viewModel.isTaxiService() ? View.VISIBLE : View.GONE);
        edit_view_car_owner_name.setVisibility(viewModel.isCarOwnerVerifyEnable() && visible ? View.VISIBLE : View.GONE);
        edit_view_car_vin.setVisibility(visible ? View.VISIBLE : View.GONE);
        edit_view_register_date.setVisibility(visible ? View.VISIBLE : View.GONE);
        cl_car_info1.setVisibility(visible ? View.VISIBLE : View.GONE);
        cl_car_plate_info.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 车牌错误行
     */
    public final void setPlateError(String errorMsg) {
        // Empty text hides the line and removes the error background; any text shows it with the
        // error drawable, which getFieldErrorMessage(PLATE_NO) then reads back.
        if (!StringUtils.isEmpty(errorMsg)) {
            tv_car_plate_no_error_msg.setText(errorMsg);
            tv_car_plate_no_error_msg.setVisibility(View.VISIBLE);
            cl_car_plate_info.setBackgroundResource(R.drawable.bg_car_plate_error);
        } else {
            tv_car_plate_no_error_msg.setText("");
            tv_car_plate_no_error_msg.setVisibility(View.GONE);
            cl_car_plate_info.setBackgroundResource(0);
        }
    }

    // ==================== Adapter ====================

    public final void setupImageAdapter(boolean needFooter) {
        // The adapter and grid are built once; later calls only hand over the current list.
        if (imgsAdapter == null) {
            imgsAdapter = new LicenseTypeImgsAdapter(getActivity(), ((DriverVerifyVM) viewModel).getLicenseTypeImgList());
            // Item width is the screen width minus 48dp, split over 5 columns by integer division:
            // on a 1080 px screen at density 3, 48dp is 144 px, giving (1080 − 144) / 5 = 187 px.
            int itemW = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(getActivity(), 48)) / 5;
            imgsAdapter.setItemWidth(itemW);
            rv_license_type_imgs.setAdapter(imgsAdapter);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);

            rv_license_type_imgs.setLayoutManager(manager);
            imgsAdapter.setClickListener(new LicenseTypeImgsAdapter.ImgTypeClickListener() {
                @Override
                public void onRetry(int adapterPosition) {
                    // Retry moves the failed item to the end of the list before uploading, because
                    // certificate upload results and status updates always go to the last item.
                    if (((DriverVerifyVM) viewModel).getLicenseTypeImgList().size() > adapterPosition && adapterPosition >= 0) {
                        LicenseTypeCertificateItem item = ((DriverVerifyVM) viewModel).getLicenseTypeImgList().get(adapterPosition);
                        viewModel.setLicenseTypeCertificatePhoto(item.getImage_data_car_license_type_certificate_photo());
                        ((DriverVerifyVM) viewModel).getLicenseTypeImgList().remove(adapterPosition);
                        ((DriverVerifyVM) viewModel).getLicenseTypeImgList().add(item);
                        viewModel.uploadPhoto("vehicle_license_type_certificate.jpg");
                    }
                }

                @Override
                public void onImageClick(int position, int expImgRes) {
                    // Shows the example picture overlay; a tap on it or a back press hides it
                    // again.
                    exapmle_img.setImageResource(expImgRes);
                    fl_example.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAddClick() {
                    pickPhotoFromGallery();
                }

                @Override
                public void onDeleteClick(int adapterPosition) {
                    removeLicenseImage(adapterPosition);
                }
            });
        } else {
            imgsAdapter.setCertificateItems(((DriverVerifyVM) viewModel).getLicenseTypeImgList());
        }
        // needFooter restores the add placeholders; false removes them, as in the existing-car
        // view.
        if (needFooter) {
            imgsAdapter.resetPlaceholders();
        } else {
            imgsAdapter.clearPlaceholders();
        }
        imgsAdapter.refresh();
    }

    public final void updateTypeSection(boolean need_upload_contract, boolean needFooter) {
        ((DriverVerifyVM) viewModel).setShowLicenseType(!viewModel.isTaxiService() && need_upload_contract);
        // The section shows only for non-taxi cars whose source says a contract is needed; when
        // hidden, the license type resets to 0 and the adapter is left alone.
        cl_register_type.setVisibility(viewModel.isShowLicenseType() ? View.VISIBLE : View.GONE);
        if (!viewModel.isShowLicenseType()) {
            viewModel.setLicenseType(0);
            return;
        }
        setupImageAdapter(needFooter);
    }

    // ==================== Photo ====================

    public final void startPhotoConfirm(Uri uri) {
        // Sends the picked image to the confirm screen as a license-type certificate; the crop
        // output goes to the VerifyImageSaveUtil crop path, which the REQUEST_CROP_IMAGE result
        // reads back.
        if (isCropping) {
            return;
        }
        isCropping = true;
        RectF cropViewRectF = new RectF();
        cropViewRectF.set(0, 0, 410, 280);
        DriverVerifyPhotoConfirmActivity.startFromFragment(
                this,
                "vehicle_license_type_certificate.jpg",
                cropViewRectF,
                null,
                uri,
                Uri.fromFile(new File(VerifyImageSaveUtil.getCropImagePath(getActivity()))),
                true,
                REQUEST_CROP_IMAGE
        );
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean show, int keyBoardHeight) {
        // On hide, whichever of the VIN and plate inputs still holds focus is re-validated; the
        // pass flags are not refreshed here.
        if (!show) {
            // 键盘收起时校验当前获得焦点的输入项
            if (edit_view_car_vin != null && edit_view_car_vin.isFocused()) {
                String errMsg = isVinValid(viewModel.getCarVin()) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_vin_invalid);
                edit_view_car_vin.setErrorMsg(errMsg);
            }
            if (edit_car_plate_no != null && edit_car_plate_no.hasEditFocus()) {
                String errMsg = isPlateNoValid(viewModel.getProvince() + viewModel.getRestCarNumber(), tv_car_plate_type.isSelected()) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_plate_no_invalid);
                setPlateError(errMsg);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void loadInitialData() {
        // Turned on before any field is filled; the create path toggles it off only around writing
        // the cached owner name.
        viewModel.setCanCheckOwnerName(true);
        CarInfoEntity car = null;
        String provice;

        // Types 32 to 34 show the car from getCarInfo read-only; every other type rebuilds an
        // editable form from the verify cache in the view model.
        if (viewModel.getEditType() == 32 || viewModel.getEditType() == 33
                || viewModel.getEditType() == 34) {
            car = viewModel.getCarInfo();
            if (car != null) {
                setEditMode(true);
                if (!StringUtils.isEmpty(car.getCar_owner_name())) {
                    edit_view_car_owner_name.setText(car.getCar_owner_name());
                    edit_view_car_owner_name.setErrorMsg("");
                    edit_view_car_owner_name.setVisibility(View.VISIBLE);
                } else {
                    edit_view_car_owner_name.setVisibility(View.GONE);
                }

                // A positive vehicle type means the car has certificates: each saved URL becomes
                // an item in state 0, the section shows without add placeholders and the matching
                // CarLicenseTypes entry is applied. An unmatched type leaves the field empty.
                if (car.getVehicle_type() != null && car.getVehicle_type() > 0) {
                    // 经营许可证照片列表
                    String[] vehicleContractUrl = car.getVehicle_contract_url();
                    if (vehicleContractUrl != null && vehicleContractUrl.length > 0) {
                        for (String url : vehicleContractUrl) {
                            LicenseTypeCertificateItem item = new LicenseTypeCertificateItem(url, null);
                            item.setState(0);
                            ((DriverVerifyVM) viewModel).getLicenseTypeImgList().add(item);
                        }
                    }
                    updateTypeSection(true, false);
                    List<CarLicenseTypeEntity> typeEntities = CarLicenseTypes.getCarLicenseTypes();
                    for (int i = 0; i < typeEntities.size(); i++) {
                        if (car.getVehicle_type().equals(typeEntities.get(i).getValue())) {
                            CarLicenseTypeEntity carLicenseTypeEntity = typeEntities.get(i);
                            applyLicenseType(carLicenseTypeEntity);
                            break;
                        }
                    }
                }
                edit_view_car_vin.setText(car.getVin());
                edit_view_car_vin.setErrorMsg("");
                edit_view_register_date.setText(car.getCar_register_date());
                edit_view_register_date.setErrorMsg("");
                // setResultViewsVisible(true) runs only when the car has a license URL, which is
                // also shown with status 0.
                if (!StringUtils.isEmpty(car.getCar_license_url())) {
                    iv_car_license_photo.setImageUrl(car.getCar_license_url());
                    iv_car_license_photo.setStatus(0);
                    setResultViewsVisible(true);
                }
                provice = "京";
                String carNo = "";
                // More than five characters are needed to split off the province. A remainder
                // above six characters (an 8-character plate) is new-energy and keeps
                // tv_car_plate_type visible; shorter plates make it invisible.
                if (!StringUtils.isEmpty(car.getCar_no()) && car.getCar_no().length() > 5) {
                    provice = car.getCar_no().substring(0, 1);
                    carNo = car.getCar_no().substring(1);
                }
                tv_car_plate_province.setText(provice);
                setPlateError("");
                if (!StringUtils.isEmpty(carNo)) {
                    if (carNo.length() > 6) {
                        // 新能源
                        edit_car_plate_no.setLastBoxHidden(false, false);
                        tv_car_plate_type.setSelected(true);
                        tv_car_plate_type.setVisibility(View.VISIBLE);
                    } else {
                        edit_car_plate_no.setLastBoxHidden(true, false);
                        tv_car_plate_type.setSelected(false);
                        tv_car_plate_type.setVisibility(View.INVISIBLE);
                    }
                    edit_car_plate_no.setString(carNo);
                } else {
                    edit_car_plate_no.setLastBoxHidden(true, false);
                    tv_car_plate_type.setSelected(false);
                }

                tv_car_brand.setText(car.getCar_type_name());
                if (car.getCar_color() != 0) {
                    CarColorHelper.showColor(tv_car_color, car.getCar_color());
                }

                // Type 32 is view-only, with detail wording and no submit button. Types 33 and 34
                // show the reject reason in the reject color and a resubmit button, whose first
                // press calls resetForm because the form is read-only.
                if (viewModel.getEditType() == 32) {
                    commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_detail_title));
                    commonTopTitle.setRightTextVisible(View.GONE);
                    tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_detail_subtitle));
                    btn_submit.setVisibility(View.GONE);

                } else if ((viewModel.getEditType() == 33 || viewModel.getEditType() == 34)) {
                    commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_edit_title));
                    commonTopTitle.setRightTextVisible(View.VISIBLE);
                    String reason = StringUtils.isEmpty(car.getCar_lic_auth_reason()) ? "" : car.getCar_lic_auth_reason();
                    StringBuilder text = new StringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.verify_vehicle_license_reject_reason, reason));
                    tv_subtitle.setTextColor(getResources().getColor(R.color.verify_subtitle_reject));
                    tv_subtitle.setText(text);
                    btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_resubmit));
                    btn_submit.setVisibility(View.VISIBLE);
                }

            }
        } else {
            commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_title));
            tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_subtitle));
            commonTopTitle.setRightTextVisible(View.GONE);

            btn_submit.setVisibility(View.VISIBLE);
            setEditMode(false);
            // The cached owner name is written with the check flag off, as handleOcrResult does
            // for a recognized name.
            if (!StringUtils.isEmpty(viewModel.getCarOwnerName())) {
                viewModel.setCanCheckOwnerName(false);
                edit_view_car_owner_name.setText(viewModel.getCarOwnerName());
                viewModel.setCanCheckOwnerName(true);
            }
            edit_view_car_owner_name.setErrorMsg("");
            // 回显经营许可证照片
            if (viewModel.getCachedLicenseType() > 0) {
                // Pending certificate bytes are dropped rather than re-uploaded; otherwise the
                // list is rebuilt from cached items that have a local path, each set to state 1.
                // Either way the section shows with placeholders and the cached type is applied.
                if (viewModel.getPhotoData("vehicle_license_type_certificate.jpg") != null) {
                    viewModel.setPhotoData("vehicle_license_type_certificate.jpg", null);
                } else if (((DriverVerifyVM) viewModel).getCachedLicenseTypeImgList() != null) {
                    ((DriverVerifyVM) viewModel).getLicenseTypeImgList().clear();
                    for (int i = 0; i < ((DriverVerifyVM) viewModel).getCachedLicenseTypeImgList().size(); i++) {
                        LicenseTypeCertificateItem item = ((DriverVerifyVM) viewModel).getCachedLicenseTypeImgList().get(i);
                        item.setState(1);
                        if (!TextUtils.isEmpty(item.getLocalPath())) {
                            item.setLocalPath(item.getLocalPath());
                            ((DriverVerifyVM) viewModel).getLicenseTypeImgList().add(item);
                        }
                    }
                }
                updateTypeSection(true, true);
                // 经营许可证类型
                List<CarLicenseTypeEntity> typeEntities = CarLicenseTypes.getCarLicenseTypes();
                ((DriverVerifyVM) viewModel).setLicenseType(viewModel.getCachedLicenseType());
                for (int i = 0; i < typeEntities.size(); i++) {
                    if (viewModel.getLicenseType().equals(typeEntities.get(i).getValue())) {
                        CarLicenseTypeEntity carLicenseTypeEntity = typeEntities.get(i);
                        applyLicenseType(carLicenseTypeEntity);
                        break;
                    }
                }
            }

            // Cached VIN and date are shown with their inline validation; empty values only clear
            // the error.
            if (!StringUtils.isEmpty(viewModel.getCarVin())) {
                edit_view_car_vin.setText(viewModel.getCarVin());
                edit_view_car_vin.setErrorMsg(isVinValid(viewModel.getCarVin()) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_vin_invalid));
            } else {
                edit_view_car_vin.setErrorMsg("");
            }

            if (!StringUtils.isEmpty(viewModel.getCarRegisterDate())) {
                edit_view_register_date.setText(viewModel.getCarRegisterDate());
                edit_view_register_date.setErrorMsg(isValidRegisterDate(viewModel.getCarRegisterDate()) ? "" : ResourceUtil.getInstance().getStringById(R.string.verify_register_date_invalid));
            } else {
                edit_view_register_date.setErrorMsg("");
            }

            // onPhotoUploaded drops the bytes only on success, so bytes still present mean that
            // upload never finished; they are shown and uploaded again. With no bytes, a stored
            // URL means the photo was uploaded, so the saved local copy is shown and the form
            // restored.
            byte[] data = viewModel.getPhotoData("vehicle_license.jpg");
            if (data != null) {
                showImageBitmap("vehicle_license.jpg", BitmapUtils.decodeBitmap(data));
                viewModel.uploadPhoto("vehicle_license.jpg");
            } else {
                String path = viewModel.getPhotoUrl("vehicle_license.jpg");
                if (!StringUtils.isEmpty(path)) {
                    loadLocalImage("vehicle_license.jpg");
                    setResultViewsVisible(true);
                    // The province falls back to the default character and is written back to the
                    // view model when absent; a remainder above six characters selects new-energy,
                    // as in the existing-car path.
                    provice = viewModel.getProvince();
                    if (StringUtils.isEmpty(provice)) {
                        provice = "京";
                        viewModel.setProvince(provice);
                    }
                    tv_car_plate_province.setText(viewModel.getProvince());
                    if (!StringUtils.isEmpty(viewModel.getRestCarNumber())) {
                        if (viewModel.getRestCarNumber().length() > 6) {
                            edit_car_plate_no.setLastBoxHidden(false,
                                    false);
                            tv_car_plate_type.setSelected(true);
                        } else {
                            edit_car_plate_no.setLastBoxHidden(true,
                                    false);
                            tv_car_plate_type.setSelected(false);
                        }
                        edit_car_plate_no.setString(viewModel.getRestCarNumber());
                    } else {
                        edit_car_plate_no.setLastBoxHidden(true,
                                false);
                        tv_car_plate_type.setSelected(false);
                    }
                    setPlateError(!isPlateNoValid(viewModel.getProvince() + viewModel.getRestCarNumber(), tv_car_plate_type.isSelected()) ? ResourceUtil.getInstance().getStringById(R.string.verify_plate_no_invalid) : "");

                    if (!StringUtils.isEmpty(viewModel.getCarBrand())) {
                        tv_car_brand.setText(viewModel.getCarBrand());
                        // Vehicle photos and the excluded-type line apply only to type 31; front
                        // and back follow the same bytes-or-local-copy rule as the license.
                        if (viewModel.getEditType() == 31) {
                            ll_car_photo.setVisibility(viewModel.getCarUploadPhoto() == 1 ? View.VISIBLE : View.GONE);
                            if (viewModel.getCarUploadPhoto() == 1) {
                                byte[] frontData = viewModel.getPhotoData("img_type_vehicle_photo_front_side.jpg");
                                if (frontData != null) {
                                    showImageBitmap("img_type_vehicle_photo_front_side.jpg",
                                            BitmapUtils.decodeBitmap(frontData));
                                    viewModel.uploadPhoto("img_type_vehicle_photo_front_side.jpg");
                                } else if (!StringUtils.isEmpty(viewModel.getPhotoUrl("img_type_vehicle_photo_front_side.jpg"))) {
                                    loadLocalImage("img_type_vehicle_photo_front_side.jpg");
                                }

                                byte[] backData = viewModel.getPhotoData("img_type_vehicle_photo_back_side.jpg");
                                if (backData != null) {
                                    showImageBitmap("img_type_vehicle_photo_back_side.jpg",
                                            BitmapUtils.decodeBitmap(backData));
                                    viewModel.uploadPhoto("img_type_vehicle_photo_back_side.jpg");
                                } else if (!StringUtils.isEmpty(viewModel.getPhotoUrl("img_type_vehicle_photo_back_side.jpg"))) {
                                    loadLocalImage("img_type_vehicle_photo_back_side.jpg");
                                }
                            }
                            tv_car_brand_error_msg.setVisibility(viewModel.getCarValidate() == 1 ? View.VISIBLE : View.GONE);
                        } else {
                            ll_car_photo.setVisibility(View.GONE);
                            tv_car_brand_error_msg.setVisibility(View.GONE);
                        }
                    }
                    if (viewModel.getCarColor() != 0) {
                        CarColorHelper.showColor(tv_car_color, viewModel.getCarColor());
                    }
                } else {
                    // No license photo yet: placeholder status 2 and the result views stay hidden
                    // until a photo is recognized.
                    setImageStatus("vehicle_license.jpg", 2);
                    setResultViewsVisible(false);
                }
            }
            // The base field cacheData gets a clone of the current verify cache, or an empty
            // entity when there is none; only the create path sets it here.
            if (viewModel.getVerifyCache() != null) {
                cacheData = viewModel.getVerifyCache().clone();
            } else {
                cacheData = new DriverVerifyCacheDataEntity();
            }
        }
    }

    // ==================== Photo Upload ====================

    @Override
    public void onPhotoUploaded(String imageType, UploadPhoto response) {
        switch (imageType) {
            case "vehicle_license.jpg":
                // Success needs a non-empty URL. The URL is stored, status 1 set, a local copy
                // saved, recognition requested and the cache saved; the bytes are dropped last so
                // loadInitialData will not re-upload. Failure sets status 3, so the next tap on
                // the photo retries the upload.
                if (response != null && response.isSuccess() && response.getInfo() != null && !StringUtils.isEmpty(response.getInfo().getUrl())) {
                    viewModel.setPhotoUrl("vehicle_license.jpg", response.getInfo().getUrl());
                    setImageStatus("vehicle_license.jpg", 1);
                    saveImage("vehicle_license.jpg");
                    viewModel.recognizeLicensePhoto(response.getInfo().getUrl(), "vehicle_license.jpg");
                    viewModel.saveCacheIfChanged();
                    viewModel.setPhotoData("vehicle_license.jpg", null);
                } else {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_photo_upload_failed));
                    setImageStatus("vehicle_license.jpg", 3);
                    AppLogger.INSTANCE.info(
                            TAG,
                            "VerifyCar CarPhoto UpLoad onResponse: " + "imageType = vehicle_license.jpg" + "; response = " + (response != null ? GsonUtil.toJson(response) : "null")
                    );
                }
                break;
            case "vehicle_license_type_certificate.jpg":
                if (response != null && response.isSuccess() && response.getInfo() != null && !StringUtils.isEmpty(response.getInfo().getUrl())) {
                    // Certificate uploads fill the last list item, which is the one just appended
                    // by REQUEST_CROP_IMAGE or moved there by onRetry; the list is then handed to
                    // setCachedLicenseTypeImgList for later restores.
                    String localPath = saveImageAndGetPath(imageType);
                    if (((DriverVerifyVM) viewModel).getLicenseTypeImgList().size() > 0) {
                        LicenseTypeCertificateItem item = ((DriverVerifyVM) viewModel).getLicenseTypeImgList().get(((DriverVerifyVM) viewModel).getLicenseTypeImgList().size() - 1);
                        item.setLocalPath(localPath);
                        item.setUrl(response.getInfo().getUrl());
                    }
                    setImageStatus(
                            "vehicle_license_type_certificate.jpg",
                            1
                    );
                    ((DriverVerifyVM) viewModel).setCachedLicenseTypeImgList(((DriverVerifyVM) viewModel).getLicenseTypeImgList());
                    refreshState();
                    // 保存后删除
                    viewModel.setPhotoData("vehicle_license_type_certificate.jpg", null);
                } else {
                    AppLogger.INSTANCE.info(
                            TAG,
                            "VerifyCar CarPhoto UpLoad onResponse: " + "imageType = " + "vehicle_license_type_certificate.jpg" + "; response = " + (response != null ? GsonUtil.toJson(response) : "null")
                    );
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_photo_upload_failed));
                    setImageStatus(imageType, 3);
                }
                break;
            case "img_type_vehicle_photo_front_side.jpg":
            case "img_type_vehicle_photo_back_side.jpg":
                // Front and back photos share one path keyed by imageType, with the same store,
                // save and drop order as the license but no recognition.
                if (response != null && response.isSuccess() && response.getInfo() != null && !StringUtils.isEmpty(response.getInfo().getUrl())) {
                    viewModel.setPhotoUrl(imageType, response.getInfo().getUrl());
                    setImageStatus(imageType, 1);
                    saveImage(imageType);
                    refreshState();
                    // 保存后删除
                    viewModel.setPhotoData(imageType, null);
                } else {
                    AppLogger.INSTANCE.info(
                            TAG,
                            "VerifyCar CarPhoto UpLoad onResponse: " + "imageType = " + imageType + "; response = " + (response != null ? GsonUtil.toJson(response) : "null")
                    );
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_photo_upload_failed));
                    setImageStatus(imageType, 3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPhotoDataLoaded(String imageType, byte[] imageData) {
        // Only the license and the vehicle photos come through here: bytes are kept in the view
        // model until the upload succeeds, shown at once, then uploaded. Certificate images arrive
        // through onActivityResult.
        switch (imageType) {
            case "vehicle_license.jpg":
            case "img_type_vehicle_photo_back_side.jpg":
            case "img_type_vehicle_photo_front_side.jpg":
                viewModel.setPhotoData(
                        imageType,
                        imageData
                );
                showImageBitmap(
                        imageType,
                        BitmapUtils.decodeBitmap(
                                imageData
                        )
                );
                viewModel.uploadPhoto(imageType);
                break;
            default:
                break;
        }
    }

    public final void bindListeners() {
        edit_view_car_owner_name.setTextWatcher(editable -> onOwnerNameChanged(editable));
        edit_view_car_owner_name.setOnFocusChangeListener((v, hasFocus) -> onOwnerNameFocusChanged(v, hasFocus));

        edit_view_car_vin.setTextWatcher(editable -> onVinChanged(editable));
        edit_view_car_vin.setOnFocusChangeListener((v, hasFocus) -> onVinFocusChanged(v, hasFocus));

        // The view model keeps only the box text; the province is stored separately and joined
        // with it for validation.
        edit_car_plate_no.setFinishedListener(new InputCarNumView.FinishedListener() {
            @Override
            public void onCompleted(String num) {
                viewModel.setRestCarNumber(num);
            }

            @Override
            public void onCleared() {
                viewModel.setRestCarNumber(edit_car_plate_no.getText());
            }

            @Override
            public void onChanged(String text) {
                // The first onChanged callback is skipped and only flips isIgnoringPlateChange;
                // later changes store the text and clear the error line until the next validation.
                if (!isIgnoringPlateChange) {
                    viewModel.setRestCarNumber(text);
                    setPlateError("");
                } else {
                    isIgnoringPlateChange = false;
                }
            }
        });
        edit_car_plate_no.setOnFocusChangeListener((v, hasFocus) -> onPlateFocusChanged(v, hasFocus));
        // The brand and color labels turn bold once they hold text and go back to the default
        // typeface when empty.
        tv_car_brand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    tv_car_brand.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_car_brand.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        });
        tv_car_color.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    tv_car_color.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_car_color.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        });
    }

    // ==================== initTitleBar ====================

    public final void initTitleBar() {
        // Sets up the header, the back and delete actions, the scroll divider and the plate
        // filters; it reads editType, so the view model must already hold it.
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(mActivity));
        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // 返回
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        commonTopTitle.setOnRightTextViewClickListener(new CommonTopTitleBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // Delete is offered only for type 34; other types get a not-allowed toast.
                if (viewModel.getEditType() == 34) {
                    showDeleteCarDialog();
                } else {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.delete_car_not_allowed));
                }
            }
        });
        sv_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX,
                                       int scrollY, int oldScrollX,
                                       int oldScrollY) {

                // The divider shows fully once content scrolls off the top and hides again at the
                // top.
                commonTopTitle.setViewLineAlpha(scrollY > 0 ? 1.0F : 0.0F);
            }
        });
        commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.verify_vehicle_license_title));
        commonTopTitle.setRightText(ResourceUtil.getInstance().getStringById(R.string.delete_car));
        SpecialCharInputFilter sdf = new SpecialCharInputFilter(SpecialCharInputFilter.MODE_SPECIAL_CHARS);
        SpecialCharInputFilter sdf2 = new SpecialCharInputFilter(SpecialCharInputFilter.MODE_EMOJI);
        // Filters reject special characters and emoji, and LengthFilter(1) caps the filtered text
        // at one character.
        edit_car_plate_no.setInputFilter(new InputFilter[]{sdf, sdf2, new InputFilter.LengthFilter(1)});
        edit_car_plate_no.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        // View reporting sends 1 for type 31 and 2 for type 32; other types report nothing here.
        if (viewModel.getEditType() == 31) {
            CertifyEventReporter.reportLicenseView(viewModel.getEntranceSourceCode(), 1);
        } else if (viewModel.getEditType() == 32) {
            CertifyEventReporter.reportLicenseView(viewModel.getEntranceSourceCode(), 2);
        }
    }

    // ==================== Utilities ====================

    /**
     * 刷新 button 状态
     */
    public final void refreshState() {
        // Called after each change that can affect submit: pass flags are recomputed, then the
        // cache is saved.
        updateSubmitState();
        viewModel.saveCacheIfChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // isCropping is cleared even when the pick is cancelled, so a later pick can open
                // the confirm screen.
                isCropping = false;
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                startPhotoConfirm(data.getData());
                break;
            case REQUEST_CROP_IMAGE:
                isCropping = false;
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped file is compressed within the AppConstants limits, appended as a
                    // new item at the end of the list and uploaded; onPhotoUploaded later fills
                    // that last item's URL.
                    byte[] imageData = BitmapUtils.compressImage(VerifyImageSaveUtil.getCropImagePath(getActivity()), AppConstants.BITMAP_MAX_WIDTH, AppConstants.BITMAP_MAX_HEIGHT, AppConstants.BITMAP_MAX_BYTES);
                    LicenseTypeCertificateItem item = new LicenseTypeCertificateItem("", imageData);
                    ((DriverVerifyVM) viewModel).getLicenseTypeImgList().add(item);
                    imgsAdapter.refresh();
                    viewModel.setLicenseTypeCertificatePhoto(imageData);
                    viewModel.uploadPhoto("vehicle_license_type_certificate.jpg");
                }
                break;
            case REQUEST_CAR_TYPE:
                // Brand name, id and both flags from CarTypeNewActivity are stored; an excluded
                // type (1) shows the brand error, and only type 31 shows or hides the photo
                // section by the upload flag.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String brandName = data.getStringExtra("result_car_type_name");
                    String brandId = data.getStringExtra("result_car_type_id");
                    int photoUpload = data.getIntExtra("result_car_upload_photo", 0);
                    int invalid = data.getIntExtra("result_car_validate", 0);

                    viewModel.setCarBrand(brandName);
                    viewModel.setCarType(brandId);
                    viewModel.setCarValidate(invalid);
                    viewModel.setCarUploadPhoto(photoUpload);

                    tv_car_brand.setText(brandName);
                    tv_car_brand_error_msg.setVisibility(invalid == 1 ? View.VISIBLE : View.GONE);

                    if (viewModel.getEditType() == 31) {
                        ll_car_photo.setVisibility(photoUpload == 1 ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open example overlay is closed and consumes the back press. Otherwise the pass flags
        // refresh when neither the recognizing nor the loading dialog is showing, and false lets
        // the host handle back.
        if (fl_example != null && fl_example.getVisibility() == View.VISIBLE) {
            fl_example.setVisibility(View.GONE);
            return true;
        } else {
            if (viewModel != null && !isShowing(viewModel.getRecognizingEvent()) && !isShowing(viewModel.getLoadingEvent())) {
                refreshState();
            }
        }
        return false;
    }

    /**
     * Uploads show the recognizing dialog and submits the loading dialog: either one open means busy.
     */
    private static boolean isShowing(androidx.lifecycle.LiveData<ResultGatherTpl<Boolean, String>> event) {
        // A missing value counts as not showing.
        ResultGatherTpl<Boolean, String> value = event.getValue();
        return value != null && Boolean.TRUE.equals(value.t1);
    }

    @OnClick({
            R.id.btn_submit,
            R.id.iv_car_license_photo,
            R.id.edit_view_register_date,
            R.id.edit_view_car_owner_name,
            R.id.edit_view_car_vin,
            R.id.tv_car_plate_province,
            R.id.tv_car_plate_type,
            R.id.tv_car_color,
            R.id.iv_car_photo,
            R.id.iv_car_back_photo,
            R.id.fl_example,
            R.id.tv_car_brand,
            R.id.edit_view_license_type
    })
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Every listed click is tracked before dispatch.
        CydeZaHelp.trackClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // 下一步
                if (viewModel.getEditType() == 33 || viewModel.getEditType() == 34) {
                    // On a read-only existing car the first press only switches to editing through
                    // resetForm; the next press validates. A failed validation stops here;
                    // otherwise the car-info check runs when agreement is needed, else the step
                    // proceeds.
                    if (isReadOnly) {
                        resetForm();
                        break;
                    }
                }
                if (validateAll(false)) {
                    if (needsAgreement()) {
                        viewModel.fetchCarInfoCheck(viewModel.getCarOwnerName());
                    } else {
                        proceedToNextStep();
                    }
                }
                break;
            case R.id.iv_car_photo:
                // 车辆正面照片
                if (iv_car_photo.getStatus() == 3) {
                    // Status 3 marks a failed upload, so the kept bytes are uploaded again; any
                    // other status emits the image-type event instead.
                    viewModel.uploadPhoto("img_type_vehicle_photo_front_side.jpg");
                } else {
                    viewModel.emitImageTypeEvent("img_type_vehicle_photo_front_side.jpg");
                }
                break;
            case R.id.iv_car_back_photo:
                // 车辆背面照片
                if (iv_car_back_photo.getStatus() == 3) {
                    viewModel.uploadPhoto("img_type_vehicle_photo_back_side.jpg");
                } else {
                    viewModel.emitImageTypeEvent("img_type_vehicle_photo_back_side.jpg");
                }
                break;
            case R.id.tv_car_plate_province:
                showProvinceDialog();
                break;
            case R.id.tv_car_plate_type:
                // setLastBoxHidden gets the old state: going from new-energy to normal hides the
                // last box, and the other way shows it.
                boolean isSelected = tv_car_plate_type.isSelected();
                tv_car_plate_type.setSelected(!isSelected);
                edit_car_plate_no.setLastBoxHidden(isSelected, true);
                refreshState();
                break;
            case R.id.tv_car_brand:
                CarTypeNewActivity.startForResultFromFragment(
                        this,
                        viewModel.getCarType(),
                        viewModel.getCommutingCityId(),
                        REQUEST_CAR_TYPE
                );
                break;
            case R.id.tv_car_color:
                // 车辆颜色
                backToVerifyHome();
                showColorDialog();
                break;
            case R.id.edit_view_car_owner_name:
                // 点击车主姓名
                showInputInActivity(edit_view_car_owner_name.getEditText());
                break;
            case R.id.edit_view_car_vin:
                // 点击VIN
                showInputInActivity(edit_view_car_vin.getEditText());
                break;
            case R.id.edit_view_register_date:
                // 点击车辆登记日期
                backToVerifyHome();
                showRegisterDatePicker();
                break;
            case R.id.fl_example:
                fl_example.setVisibility(View.GONE);
                break;
            case R.id.iv_car_license_photo:
                // 点击行驶证照片
                if (iv_car_license_photo.getStatus() == 3) {
                    viewModel.uploadPhoto("vehicle_license.jpg");
                } else {
                    viewModel.emitImageTypeEvent("vehicle_license.jpg");
                }
                break;
            case R.id.edit_view_license_type:
                // 经营许可证类型
                showLicenseTypeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the title bar and listeners must exist before loadInitialData writes into
        // the fields, which also fires the text watchers.
        initTitleBar();
        bindListeners();
        loadInitialData();
    }

    public final void clearInputs() {
        // Used after recognition finally fails: clears every field, error line and license-type
        // data, and resets the view model values to defaults, including the fallback province.
        edit_view_car_owner_name.setText("");
        edit_view_car_owner_name.setErrorMsg("");

        edit_view_register_date.setText("");
        edit_view_register_date.setErrorMsg("");

        edit_view_car_vin.setText("");
        edit_view_car_vin.setErrorMsg("");

        edit_car_plate_no.clearAll();
        tv_car_plate_province.setText("京");
        tv_car_plate_type.setSelected(false);
        setPlateError("");

        resetLicenseType();
        // 清除缓存数据
        viewModel.setCarOwnerName("");
        viewModel.setCarRegisterDate("");
        viewModel.setCarVin("");
        viewModel.setProvince("京");
        viewModel.setRestCarNumber("");
    }

    public final void removeLicenseImage(int adapterPosition) {
        // Positions at or past the end are ignored. After removal the cached list is updated so a
        // restore does not bring the image back, then the grid and pass flags refresh.
        if (((DriverVerifyVM) viewModel).getLicenseTypeImgList().size() <= adapterPosition)
            return;
        ((DriverVerifyVM) viewModel).getLicenseTypeImgList().remove(adapterPosition);
        ((DriverVerifyVM) viewModel).setCachedLicenseTypeImgList(((DriverVerifyVM) viewModel).getLicenseTypeImgList());
        imgsAdapter.refresh();
        refreshState();
    }

    public final void setImageStatus(String imageType, int status) {
        // An empty message hides the license photo error line.
        setImageStatusWithError(imageType, status, "");
    }

    public final void setImageStatusWithError(String imageType, int status,
                                              String errorMsg) {
        // License photo: status on the image plus its error line. Front and back photos: status
        // only. Certificates: state on the last list item, matching where uploads write.
        switch (imageType) {
            case "vehicle_license.jpg":
                if (iv_car_license_photo != null) {
                    iv_car_license_photo.setStatus(status);
                }
                if (!StringUtils.isEmpty(errorMsg)) {
                    tv_car_license_photo_error_msg.setText(errorMsg);
                    tv_car_license_photo_error_msg.setVisibility(View.VISIBLE);
                } else {
                    tv_car_license_photo_error_msg.setVisibility(View.GONE);
                }
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                if (iv_car_photo != null) {
                    iv_car_photo.setStatus(status);
                }
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                if (iv_car_back_photo != null) {
                    iv_car_back_photo.setStatus(status);
                }
                break;
            case "vehicle_license_type_certificate.jpg":
                if (((DriverVerifyVM) viewModel).getLicenseTypeImgList() != null && ((DriverVerifyVM) viewModel).getLicenseTypeImgList().size() > 0) {
                    ((DriverVerifyVM) viewModel).getLicenseTypeImgList().get(((DriverVerifyVM) viewModel).getLicenseTypeImgList().size() - 1).setState(status);
                    imgsAdapter.refresh();
                }
                break;
            default:
                break;
        }
    }

    public final void loadLocalImage(String imageType) {
        // Restores a saved local copy with status 1, or with status 4 and the stored error message
        // when there is one; a missing file changes nothing.
        Bitmap bitmap = VerifyImageSaveUtil.loadImageBitmap(mActivity, imageType);
        String errorMsg = viewModel.getPhotoErrorMsg(imageType);

        if (bitmap != null) {
            setImageStatusWithError(imageType, StringUtils.isEmpty(errorMsg) ? 1 : 4, errorMsg);
            showImageBitmap(imageType, bitmap);
        }
    }

    public final void showImageBitmap(String imageType, Bitmap bitmap) {
        // Certificate images have no case here; the adapter draws them.
        switch (imageType) {
            case "vehicle_license.jpg":
                if (iv_car_license_photo != null) {
                    iv_car_license_photo.setImageBitmap(bitmap);
                }
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                if (iv_car_photo != null) {
                    iv_car_photo.setImageBitmap(bitmap);
                }
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                if (iv_car_back_photo != null) {
                    iv_car_back_photo.setImageBitmap(bitmap);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 只读模式下隐藏编辑入口并拦截表单触摸
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setEditMode(boolean enable) {
        // Passing true makes the form read-only: edit icons and cursors go away, tv_car_plate_type
        // stays visible only when new-energy is selected, and view_mask swallows touches. False
        // restores icons, arrows and cursors and hides the mask.
        isReadOnly = enable;
        if (enable) {
            edit_view_register_date.setRightIconVisibility(View.GONE);
            edit_view_car_owner_name.setRightIconVisibility(View.GONE);
            edit_view_car_vin.setRightIconVisibility(View.GONE);
            edit_view_car_owner_name.setCursorVisible(false);
            edit_view_car_vin.setCursorVisible(false);

            tv_car_plate_province.setCompoundDrawables(null, null, null, null);
            if (!tv_car_plate_type.isSelected()) {
                tv_car_plate_type.setVisibility(View.INVISIBLE);
            }
            tv_car_brand.setCompoundDrawables(null, null, null, null);
            tv_car_color.setCompoundDrawables(null, null, null, null);
            edit_car_plate_no.setPreViewMode(true);
            view_mask.setVisibility(View.VISIBLE);
            view_mask.setOnTouchListener((v, event) -> consumeTouch(v, event));
        } else {
            edit_view_register_date.setRightIconVisibility(View.VISIBLE);
            edit_view_car_owner_name.setRightIconVisibility(View.VISIBLE);
            edit_view_car_vin.setRightIconVisibility(View.VISIBLE);
            edit_view_car_owner_name.setCursorVisible(true);
            edit_view_car_vin.setCursorVisible(true);

            tv_car_plate_province.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_right, null), null);
            tv_car_plate_type.setVisibility(View.VISIBLE);
            tv_car_brand.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_right, null), null);
            tv_car_color.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_right, null), null);
            edit_car_plate_no.setPreViewMode(false);
            view_mask.setVisibility(View.GONE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending OCR polls so no fetch runs after the view is gone; ocrRetryCount is left
        // as is until the next restartOcrRetry resets it.
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
        }
    }

}
