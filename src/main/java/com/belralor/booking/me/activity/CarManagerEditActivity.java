/*
 * Lets a driver add a vehicle, view its review state, correct a rejected record or replace an
 * approved one, all on one form. init reads the vehicle from the intent, and bindCarInfo copies it
 * into public fields and sets up the views for its certifyStatus; these fields, not the view
 * texts, feed validation and the save requests. A photo goes from the example and crop screens
 * through onActivityResult to uploadPhoto, then recognizeVehicleImage starts server OCR and the
 * main-thread handler polls for the result every 2000 ms, up to three times, filling the form from
 * a licence result. The submit button dispatches on certifyStatus to validateInputFields, an
 * optional owner-name check and consent dialog, and then a POST to create, a PUT to update or a
 * PUT to the replace endpoint. Each save or delete response posts a CarInfoChangeEvent and
 * finishes the screen.
 */
package com.belralor.booking.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConstants;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.SpecialCharInputFilter;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DatePickerDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.SelectCarColorDialog;
import com.belralor.booking.dialog.SelectCarLicenseTypeDialog;
import com.belralor.booking.dialog.SelectCarProvinceDialog;
import com.belralor.booking.driver.activity.DriverVerifyPhotoConfirmActivity;
import com.belralor.booking.driver.activity.DriverVerifyPhotoExampleActivity;
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import com.belralor.booking.entity.CarLicenseTypeEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.adapter.LicenseTypeImgsAdapter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.CarInfoSaveResult;
import com.belralor.booking.me.entity.GetDriverCarInfoCheck;
import com.belralor.booking.me.entity.LicenseTypeCertificateItem;
import com.belralor.booking.me.entity.OCRCommonResult;
import com.belralor.booking.me.entity.OwnerNameCheck;
import com.belralor.booking.me.entity.VehicleLicenseOCRResult;
import com.belralor.booking.me.widget.CarVerifyAgreeDialog;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.me.widget.VerifyNewImageView;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.CarInfoChangeEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CarColorHelper;
import com.belralor.booking.util.CarLicenseTypes;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.StringValidator;
import app.util2.ScreenUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log2.Logger2;
import storage2.UserPrefs;

/**
 * Form state lives in the public fields below rather than in the views. Text watchers, picker
 * callbacks, OCR results and bindCarInfo all write those fields, and validateInputFields plus the
 * three save methods read only the fields. Any new path that changes a view must also update the
 * matching field, or the value shown and the value sent will differ.
 */
public class CarManagerEditActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult switches on. openPhotoExample maps the three photo keys
     * to REQUEST_FRONT_PHOTO, REQUEST_BACK_PHOTO and REQUEST_LICENSE_PHOTO. REQUEST_PICK_IMAGE
     * followed by REQUEST_CROP_LICENSE_TYPE is the two-step gallery-then-crop path used only for
     * the certificate images. REQUEST_CAR_TYPE returns the car type picker's result.
     */
    public static final int REQUEST_CAR_TYPE = 2132;
    public static final int REQUEST_FRONT_PHOTO = 2133;
    public static final int REQUEST_LICENSE_PHOTO = 2134;
    public static final int REQUEST_BACK_PHOTO = 2135;
    public static final int REQUEST_CROP_LICENSE_TYPE = 2136;
    public static final int REQUEST_PICK_IMAGE = 1002;

    public static final String EXTRA_CAR_DELETABLE = "extra_car_deletable";
    /**
     * Handler message ids. MSG_QUERY_VEHICLE_OCR, MSG_OCR_FRONT and MSG_OCR_BACK equal the OCR
     * image types 3, 7 and 8 that uploadPhoto passes to recognizeVehicleImage, which posts the
     * image type itself as the message id; changing a value on either side stops the matching poll
     * from running. MSG_REMOVE_HANDLER is only removed in onDestroy.
     */
    public static final int MSG_QUERY_VEHICLE_OCR = 3;
    public static final int MSG_OCR_FRONT = 7;
    public static final int MSG_OCR_BACK = 8;
    public static final int MSG_REMOVE_HANDLER = 1005;
    /**
     * Assigned only in checkCanReplace after the server allows a replacement. The submit button,
     * the toolbar back button, checkOwnerName and the consent dialog test for it to route the save
     * into showReverifyDialog and replaceCarInfo instead of create or update.
     */
    public static final int CERTIFY_STATUS_REPLACE = 4;

    /**
     * Minimum bottom padding, 130dp in pixels, for cl_content. onKeyboardChanged uses the larger
     * of this and the keyboard height, so the lower rows can be scrolled above the keyboard.
     */
    public static final int KEYBOARD_PADDING = (int) ScreenUtil.dpToPxDefault(130.0F);
    public static final String EXTRA_CAR_INFO = "extra_car_info";

    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.sv_content)
    NestedScrollView sv_content;

    @BindView(R.id.cl_content)
    ViewGroup cl_content;
    @BindView(R.id.cl_car_owner_name)
    ViewGroup cl_car_owner_name;
    @BindView(R.id.cl_car_vin)
    ViewGroup cl_car_vin;
    @BindView(R.id.cl_register_date)
    ViewGroup cl_register_date;
    @BindView(R.id.cl_car_info)
    ViewGroup cl_car_info;
    /**
     * setLocked(true) shows this view with a touch listener that returns true for every event. It
     * absorbs all touches on the form underneath while a record is read-only.
     */
    @BindView(R.id.view_mask)
    View view_mask;
    @BindView(R.id.divider_car_divider)
    View view_Divider;
    @BindView(R.id.tv_subtitle_top)
    TextView tv_subtitle_top;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.tv_subtitle_two)
    TextView tv_subtitle_two;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.iv_car_license_photo)
    VerifyNewImageView iv_car_license_photo;
    @BindView(R.id.edit_car_owner_name)
    EditText edit_car_owner_name;
    @BindView(R.id.iv_arrow_car_owner_name)
    ImageView iv_arrow_car_owner_name;
    @BindView(R.id.iv_arrow_car_vin)
    ImageView iv_arrow_car_vin;
    @BindView(R.id.iv_arrow_car_license_register_date)
    ImageView iv_arrow_car_license_register_date;
    @BindView(R.id.edit_car_vin)
    EditText edit_car_vin;
    /**
     * Box-per-character plate input for the plate body without the province character. Its last
     * box is hidden for bodies of up to 6 characters and shown for longer ones; tv_car_plate_type
     * toggles between the two.
     */
    @BindView(R.id.edit_car_plate_no)
    InputCarNumView edit_car_plate_no;
    @BindView(R.id.tv_driver_license_photo_error_msg)
    TextView tv_driver_license_photo_error_msg;
    @BindView(R.id.tv_car_brand_error_msg)
    TextView tv_car_brand_error_msg;
    @BindView(R.id.tv_car_license_tip)
    TextView tv_car_license_tip;
    @BindView(R.id.tv_car_photo)
    TextView tv_car_photo;
    @BindView(R.id.iv_car_photo)
    VerifyNewImageView iv_car_photo;
    @BindView(R.id.tv_car_back_photo)
    TextView tv_car_back_photo;
    @BindView(R.id.iv_car_back_photo)
    VerifyNewImageView iv_car_back_photo;
    @BindView(R.id.tv_car_plate_province)
    TextView tv_car_plate_province;
    @BindView(R.id.tv_car_license_register_date)
    TextView tv_car_license_register_date;
    /**
     * Selected means the longer plate format. validateInputFields then demands at least 8
     * characters for province plus body, and bindCarInfo and the licence OCR select it from the
     * stored or recognised plate length.
     */
    @BindView(R.id.tv_car_plate_type)
    TextView tv_car_plate_type;
    @BindView(R.id.tv_car_brand)
    TextView tv_car_brand;
    @BindView(R.id.tv_car_color)
    TextView tv_car_color;
    @BindView(R.id.edit_view_license_type)
    DriverVerifyEditView edit_view_license_type;
    @BindView(R.id.tv_license_register_type_des_title)
    TextView tv_license_register_type_des_title;
    @BindView(R.id.tv_license_register_type_des_content)
    TextView tv_license_register_type_des_content;
    @BindView(R.id.group_license_type)
    Group group_license_type;
    @BindView(R.id.cl_register_type)
    ViewGroup cl_register_type;
    @BindView(R.id.rv_license_type_imgs)
    RecyclerView rv_license_type_imgs;
    @BindView(R.id.fl_example)
    FrameLayout fl_example;
    @BindView(R.id.exapmle_img)
    ImageView exapmle_img;

    /**
     * The plate is kept split: plateProvince holds the first character and plateNumber the rest.
     * Every request and validateInputFields join them as province plus body for car_no.
     */
    public String plateProvince;
    public String plateNumber;

    public String vin;
    public String ownerName;
    /**
     * Server URLs returned by uploadPhoto or taken from the stored record. The save requests send
     * these URLs, never the local image bytes.
     */
    public String licenseUrl;
    public String carTypeName;
    public String carTypeId;
    public String carPhotoUrl;
    public String carPhotoBackUrl;
    public String registerDate;
    /**
     * Returned by the car type picker. A value of 1 shows tv_car_brand_error_msg and makes
     * validateInputFields refuse the form until another type is picked; resetFields puts it back
     * to 0.
     */
    public int carValidate;

    /**
     * Compressed bytes of the last cropped image for each slot. They are kept so that tapping a
     * slot in the failed status 3 can upload the same image again without capturing a new one.
     */
    public byte[] licensePhotoData;
    public byte[] carPhotoData;
    public byte[] carBackPhotoData;
    public List<LicenseTypeCertificateItem> licenseTypeItems; //车辆类型证书列表
    /**
     * Created by updateLicenseTypeSection the first time the section is shown; from then on it
     * shares the licenseTypeItems list with this class, so changes to the list are drawn after
     * refresh.
     */
    public LicenseTypeImgsAdapter licenseTypeAdapter;
    /**
     * Written only by updateLicenseTypeSection, which forces it false whenever taxi is true. When
     * true, putLicenseParams adds the certificate URLs and type to every save, and
     * validateInputFields requires a usable type and at least one certificate.
     */
    public boolean needLicenseType; //是否需要上传车辆特殊类型的证书
    /**
     * 0 means no type chosen and 4 is a type that blocks submission. bindLicenseType writes it
     * from the chosen entity, resetLicenseType returns it to 0, and validateInputFields gives type
     * 5 its own missing-certificate message.
     */
    public int licenseType = 0; //车辆类型
    /**
     * Set from the licence OCR using-nature field. A taxi licence hides the certificate section,
     * marks the licence slot with status 4, skips the owner contract check and makes
     * validateInputFields refuse the form.
     */
    public boolean taxi; //是否为出租客运
    /**
     * Defaults to true when the intent has no flag. It decides whether the title bar's right text
     * opens the delete dialog or only shows a toast, and for status 2 it hides the plate-type
     * toggle on short plates.
     */
    public boolean deletable = true;

    /**
     * Mirrors the last setLocked call. updateInfoVisibility reads it to hide an empty owner row
     * and an empty VIN row on a read-only record, so setLocked has to run before
     * updateInfoVisibility.
     */
    public boolean locked;
    /**
     * Read once in init from dynamic config, where 1 enables it. When false the owner row stays
     * hidden, the owner name is neither validated nor sent, and the submit paths skip
     * checkOwnerName and the consent dialog.
     */
    public boolean ownerVerifyEnabled = false;
    /**
     * Set only for certify status 2 in bindCarInfo. The first submit tap then just unlocks the
     * form through resetFormToAdd, which clears the flag, so the next tap validates and calls
     * submitCarInfo.
     */
    public boolean reviewing;

    /**
     * 0 means the record has not been saved. showDeleteDialog does nothing and submitCarInfo
     * returns early while it is 0; the status 2 submit branch also requires it.
     */
    public int carId = 0;
    /**
     * Review status from the record: 1 uses the pending texts and hides the submit button, 2 shows
     * the rejection reasons with a resubmit button, 3 shows the success text and offers
     * replacement, and any other value gives the editable add form. CERTIFY_STATUS_REPLACE is
     * added locally by checkCanReplace.
     */
    public int certifyStatus = 0;
    /**
     * Per-part review results. A value of 2 with a reason text makes bindCarInfo show that reason
     * for status 2; photoStatus also decides whether the car photo slots are shown for statuses 1,
     * 2 and 3.
     */
    public int licStatus;
    public int photoStatus;
    /**
     * 0 means no colour chosen and makes validateInputFields open the colour dialog.
     * showColorDialog sets it with Integer.parseInt on the chosen colour type.
     */
    public int carColor = 0;

    /**
     * Created in onCreate with a layout listener on the content view; onDestroy removes that
     * listener again.
     */
    public KeyboardStatusWatcher keyboardHelper;
    /**
     * checkOwnerContract returns early while this is false. onCreate clears it around init, and
     * the licence OCR success path clears it around setting the owner text, setting it back to
     * true afterwards.
     */
    public boolean ownerCheckEnabled;

    /**
     * Opens an empty add form: with no extras, init builds a blank CarInfoEntity and deletable
     * keeps its default of true.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CarManagerEditActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the form for a stored record; carInfo travels as a Serializable extra and init reads
     * it back together with the deletable flag.
     */
    public static void start(Activity activity, CarInfoEntity carInfo, boolean deletable) {
        Intent intent = new Intent(activity, CarManagerEditActivity.class);
        intent.putExtra(EXTRA_CAR_INFO, carInfo);
        intent.putExtra(EXTRA_CAR_DELETABLE, deletable);
        activity.startActivity(intent);
    }

    /**
     * Default text for an OCR failure. The OCR paths replace it with the server message for codes
     * 1061 to 1064, and validateInputFields shows it whenever errorCode is neither 0 nor 1063.
     */
    public String ocrFailMsg = ResourceUtil.getInstance().getStringById(R.string.verify_ocr_fail_msg);
    /**
     * Last failure code from the licence OCR query; the query's success path resets it to 0. Any
     * other value than 0 or 1063 makes validateInputFields refuse the form with ocrFailMsg.
     */
    public int errorCode = 0;

    /**
     * Opts out of the base status bar handling; onCreate instead sets a full-screen status bar and
     * adds the status bar height to the content padding.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_manager_edit;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every @BindView field is null until this call, so it has to run before any view is
        // touched below.
        ButterKnife.bind(this);

        ScreenUtil.setFullScreenStatusBar(this);
        final ViewGroup contentView = topActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setBackgroundResource(R.color.white);
        // The content is drawn under the status bar, so the status bar height is added to the
        // existing top padding to push the title bar below it.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop() + ScreenUtil.getStatusBarHeightRes(topActivity), contentView.getPaddingRight(), contentView.getPaddingBottom());
        // Reports keyboard visibility and height from layout changes on the content view.
        // onKeyboardChanged then adjusts the bottom padding and runs the owner contract check when
        // the keyboard closes.
        keyboardHelper = new KeyboardStatusWatcher(topActivity, contentView);
        keyboardHelper.setStatusListener((visible, height) -> onKeyboardChanged(visible, height));
        keyboardHelper.addLayoutListener();

        commonTopTitle.setRightText(getResources().getString(R.string.carpool_car_manager_edit_page_btn_delete));
        commonTopTitle.setRightTextStyle(Typeface.DEFAULT_BOLD);
        commonTopTitle.setRightTextVisible(View.VISIBLE);
        // The right text acts as the delete action; when deletion is not allowed the tap only
        // shows a toast instead of the dialog.
        commonTopTitle.setOnRightTextViewClickListener(new CommonTopTitleBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                if (deletable) {
                    showDeleteDialog();
                } else {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_delete_disable_toast));
                }
            }
        });

        // Scroll position drives the title bar background alpha through onContentScrolled.
        sv_content.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, sx, sy, ox, oy) -> onContentScrolled(v, sx, sy, ox, oy));

        // init writes the owner name into its field; keeping ownerCheckEnabled false until it
        // returns makes checkOwnerContract ignore any call made while the form is being filled.
        ownerCheckEnabled = false;
        init();
        ownerCheckEnabled = true;

        // The back and submit listeners are installed after init, so the first tap already sees
        // the certifyStatus, reviewing and locked values bindCarInfo set.
        bindToolbarListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pending poll messages are removed so no further OCR request starts after the screen is gone;
     * requests already in flight return into callbacks that check isDestroyed first.
     */
    @Override
    public void onDestroy() {
        handler.removeMessages(MSG_REMOVE_HANDLER);
        handler.removeMessages(MSG_QUERY_VEHICLE_OCR);
        handler.removeMessages(MSG_OCR_FRONT);
        handler.removeMessages(MSG_OCR_BACK);
        keyboardHelper.removeLayoutListener();
        super.onDestroy();
    }

    public CarInfoEntity carInfo;

    /**
     * Installs input filters and text watchers first and only then reads the intent and calls
     * bindCarInfo. Because of that order, the initial texts set by bindCarInfo already pass
     * through the watchers, which set the bold typeface and write ownerName and vin.
     */
    public final void init() {
        SpecialCharInputFilter filterC;
        SpecialCharInputFilter filterE;
        filterC = new SpecialCharInputFilter(SpecialCharInputFilter.PATTERN_C);
        filterE = new SpecialCharInputFilter(SpecialCharInputFilter.PATTERN_E);
        edit_car_plate_no.setInputFilter(new InputFilter[]{filterC, filterE, new InputFilter.LengthFilter(1)});

        edit_car_plate_no.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

        ownerVerifyEnabled = ConfigDynamic.getInstance().getConfigm().getDriverVerify_CarOwnerVerifyEnable() == 1;

        // Keeps ownerName equal to the trimmed field text and switches the field to bold once it
        // holds text. The caret is moved to the end after every change, so text set from code
        // leaves it after the last character.
        edit_car_owner_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(s)) {
                    edit_car_owner_name.setTypeface(Typeface.DEFAULT);
                } else {
                    edit_car_owner_name.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ownerName = s.toString().trim();
                edit_car_owner_name.setSelection(s.length());
            }
        });
        // Same pattern as the owner field: vin follows the trimmed text, and the typeface switches
        // between plain when empty and bold otherwise.
        edit_car_vin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(s)) {
                    edit_car_vin.setTypeface(Typeface.DEFAULT);
                } else {
                    edit_car_vin.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                vin = s.toString().trim();
                edit_car_vin.setSelection(s.length());
            }
        });
        // The plate view reports through its own callbacks instead of a TextWatcher. plateNumber
        // is written on completion and on clear; onChanged is empty, so intermediate edits do not
        // change plateNumber.
        edit_car_plate_no.setFinishedListener(new InputCarNumView.FinishedListener() {
            @Override
            public void onCompleted(String finalText) {
                plateNumber = finalText;
            }

            @Override
            public void onCleared() {
                plateNumber = edit_car_plate_no.getText();
            }

            @Override
            public void onChanged(String str) {

            }
        });
        // The date, brand and colour views only switch the typeface here; their backing fields are
        // set by the date picker, car type result and colour dialog callbacks instead.
        tv_car_license_register_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    tv_car_license_register_date.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_car_license_register_date.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        });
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

        // Both extras are optional: a missing carInfo becomes an empty entity, which has no
        // car_no, no licence URL and a default status, so bindCarInfo builds the add form.
        if (getIntent() != null) {
            carInfo = (CarInfoEntity) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
            deletable = getIntent().getBooleanExtra(EXTRA_CAR_DELETABLE, true);
        }

        if (carInfo == null) {
            carInfo = new CarInfoEntity();
        }
        bindCarInfo(carInfo, deletable);
    }

    /**
     * On each touch-down, hides the keyboard when the focused view is an EditText and the touch
     * lies outside it. super is still called afterwards, so the touch reaches its target as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideSoftInput();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each photo slot reads the one crop file path from VerifyImageSaveUtil, compresses it to the
     * configured maximum width, height and byte size, previews it, marks the slot with status 1
     * and starts uploadPhoto with the slot's type key.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The car type picker returns the type name and id, a validity flag and a photo flag.
            // A photo flag of 1 shows both car photo slots and any other value hides them; a
            // validity flag of 1 shows the brand error line.
            case REQUEST_CAR_TYPE:
                if (resultCode == Activity.RESULT_OK) {
                    carTypeName = data.getStringExtra("result_car_type_name");
                    carTypeId = data.getStringExtra("result_car_type_id");
                    carValidate = data.getIntExtra("result_car_validate", 0);
                    int needUploadPhoto = data.getIntExtra("result_car_upload_photo", 0);
                    if(needUploadPhoto == 1){
                        tv_car_photo.setVisibility(View.VISIBLE);
                        iv_car_photo.setVisibility(View.VISIBLE);
                        tv_car_back_photo.setVisibility(View.VISIBLE);
                        iv_car_back_photo.setVisibility(View.VISIBLE);
                    }else{
                        tv_car_photo.setVisibility(View.GONE);
                        iv_car_photo.setVisibility(View.GONE);
                        tv_car_back_photo.setVisibility(View.GONE);
                        iv_car_back_photo.setVisibility(View.GONE);
                    }
                    tv_car_brand_error_msg.setVisibility(carValidate == 1 ? View.VISIBLE : View.GONE);
                    tv_car_brand.setText(carTypeName);
                }
                break;
            case REQUEST_FRONT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    carPhotoData = BitmapUtils.compressToBytes(VerifyImageSaveUtil.getCropImagePath(context), AppConstants.BITMAP_MAX_WIDTH, AppConstants.BITMAP_MAX_HEIGHT, AppConstants.BITMAP_MAX_BYTES);
                    iv_car_photo.setImageBitmap(BitmapUtils.toBitmap(carPhotoData));
                    iv_car_photo.setStatus(1);
                    uploadPhoto("img_type_vehicle_photo_front_side.jpg", carPhotoData);
                }
                break;
            case REQUEST_LICENSE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    licensePhotoData = BitmapUtils.compressToBytes(VerifyImageSaveUtil.getCropImagePath(context), AppConstants.BITMAP_MAX_WIDTH, AppConstants.BITMAP_MAX_HEIGHT, AppConstants.BITMAP_MAX_BYTES);
                    iv_car_license_photo.setImageBitmap(BitmapUtils.toBitmap(licensePhotoData));
                    iv_car_license_photo.setStatus(1);
                    uploadPhoto("vehicle_license.jpg", licensePhotoData);
                }
                break;
            case REQUEST_BACK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    carBackPhotoData = BitmapUtils.compressToBytes(VerifyImageSaveUtil.getCropImagePath(context), AppConstants.BITMAP_MAX_WIDTH, AppConstants.BITMAP_MAX_HEIGHT, AppConstants.BITMAP_MAX_BYTES);
                    iv_car_back_photo.setImageBitmap(BitmapUtils.toBitmap(carBackPhotoData));
                    iv_car_back_photo.setStatus(1);
                    uploadPhoto("img_type_vehicle_photo_back_side.jpg", carBackPhotoData);
                }
                break;
            // cropInProgress is cleared whether or not a picture was chosen, so a later pick can
            // open the crop screen again; a chosen picture's URI goes on to openPhotoConfirm.
            case REQUEST_PICK_IMAGE:
                cropInProgress = false;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    openPhotoConfirm(data.getData());
                }
                break;
            // The new certificate is appended with an empty URL before the upload starts.
            // uploadPhoto and updateImageStatus address the last list item, so the append has to
            // come first for the URL and status to land on this item.
            case REQUEST_CROP_LICENSE_TYPE:
                cropInProgress = false;
                if (resultCode == Activity.RESULT_OK) {
                    byte[] image_data = BitmapUtils.compressToBytes(VerifyImageSaveUtil.getCropImagePath(context), AppConstants.BITMAP_MAX_WIDTH, AppConstants.BITMAP_MAX_HEIGHT, AppConstants.BITMAP_MAX_BYTES);
                    if (licenseTypeItems == null) {
                        licenseTypeItems = new ArrayList<>();
                    }
                    LicenseTypeCertificateItem item = new LicenseTypeCertificateItem("", image_data);
                    licenseTypeItems.add(item);
                    licenseTypeAdapter.refresh();
                    uploadPhoto("vehicle_license_type_certificate.jpg", image_data);
                }
                break;
            default:
                break;
        }

    }

    /**
     * A visible example overlay is closed first and the screen stays open; only a back press
     * without the overlay leaves. The toolbar back button takes a separate path set in
     * bindToolbarListeners.
     */
    @Override
    public void onBackPressed() {
        if (fl_example != null && fl_example.getVisibility() == View.VISIBLE) {
            fl_example.setVisibility(View.GONE);
            return;
        }
        exit();
    }

    /**
     * Handles the ButterKnife-bound clicks. Each of the three photo slots in status 3 uploads its
     * kept bytes again; in any other status it starts the example-then-capture flow through
     * openPhotoExample with its type key.
     */
    @Override
    @OnClick({2131363780, 2131362398, 2131362400, 2131362467, 2131367618, 2131367617, 2131367592, 2131367595,
            2131362772, 2131363784, 2131363777, 2131362798, 2131363013})
    public void onClick(View view) {
        CydeZaHelp.trackClick(view);
        switch (view.getId()) {
            case R.id.fl_example:
                fl_example.setVisibility(View.GONE);
                break;
            case R.id.cl_car_owner_name:
                showKeyboardWhenFocused(edit_car_owner_name);
                break;
            case R.id.cl_car_vin:
                showKeyboardWhenFocused(edit_car_vin);
                break;
            case R.id.cl_register_date:
                hideSoftInput();
                showRegisterDatePicker();
                break;
            case R.id.iv_car_photo:
                if (iv_car_photo.getStatus() == 3) {
                    uploadPhoto("img_type_vehicle_photo_front_side.jpg", carPhotoData);
                } else {
                    String type = "img_type_vehicle_photo_front_side.jpg";
                    openPhotoExample(type);
                }
                break;
            case R.id.iv_car_back_photo:
                if (iv_car_back_photo.getStatus() == 3) {
                    uploadPhoto("img_type_vehicle_photo_back_side.jpg", carBackPhotoData);
                } else {
                    String typeBack = "img_type_vehicle_photo_back_side.jpg";
                    openPhotoExample(typeBack);
                }
                break;
            case R.id.iv_car_license_photo:
                if (iv_car_license_photo.getStatus() == 3) {
                    uploadPhoto("vehicle_license.jpg", licensePhotoData);
                } else {
                    String typeFront = "vehicle_license.jpg";
                    openPhotoExample(typeFront);
                }
                break;
            case R.id.tv_car_plate_province:
                showProvinceDialog();
                break;
            // isSelected is read before it is flipped, and the old value is passed on: leaving the
            // long format hides the last plate box, entering it shows the box.
            case R.id.tv_car_plate_type:
                boolean plateType = tv_car_plate_type.isSelected();
                tv_car_plate_type.setSelected(!plateType);
                edit_car_plate_no.setLastBoxHidden(plateType, true);
                break;
            case R.id.tv_car_brand:
                CarTypeNewActivity.startForResult(this, carTypeId, REQUEST_CAR_TYPE);
                break;
            case R.id.tv_car_color:
                hideSoftInput();
                showColorDialog();
                break;
            case R.id.edit_view_license_type:
                showLicenseTypeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the entity into the form fields, sets titles, subtitles, button and lock state by
     * certifyStatus, then fills images, plate and text views. The status switch runs first because
     * the image section checks slot visibility it set and the plate section checks certifyStatus
     * and the lock.
     */
    public final void bindCarInfo(CarInfoEntity carInfo, boolean deletable) {
        this.carPhotoUrl = carInfo.getCar_photo_url();
        this.carPhotoBackUrl = carInfo.getCar_photo_back_url();
        this.licenseUrl = carInfo.getCar_license_url();
        this.ownerName = carInfo.getCar_owner_name();
        this.vin = carInfo.getVin();
        this.registerDate = carInfo.getCar_register_date();
        this.carTypeName = carInfo.getCar_type_name();
        this.carColor = carInfo.getCar_color();
        this.carTypeId = String.valueOf(carInfo.getCar_type());
        // A car_no of 5 or fewer characters counts as absent, giving the default province
        // character and an empty body. A longer one splits after its first character; for example
        // a 7-character car_no yields a 1-character province and a 6-character body.
        if (StringUtils.isEmpty(carInfo.getCar_no()) || carInfo.getCar_no().length() <= 5) {
            this.plateProvince = "京";
            this.plateNumber = "";
        } else {
            this.plateProvince = carInfo.getCar_no().substring(0, 1);
            this.plateNumber = carInfo.getCar_no().substring(1);
        }

        this.carId = carInfo.getCar_id();
        this.certifyStatus = carInfo.getCar_certify_status();
        this.licStatus = carInfo.getCar_lic_status();
        this.photoStatus = carInfo.getCar_photo_status();

        commonTopTitle.setRightTextVisible(View.VISIBLE);
        btn_submit.setVisibility(View.VISIBLE);
        // The four cases also decide submit button text and lock: 1, 2 and 3 lock the form, and
        // only the default case leaves it editable and hides the delete action.
        switch (this.certifyStatus) {
            case 1:
                // For status 1 the car photo slots are hidden when photoStatus is 0 or 2 and shown
                // for any other value.
                if (this.photoStatus == 0 || this.photoStatus == 2) {
                    tv_car_photo.setVisibility(View.GONE);
                    iv_car_photo.setVisibility(View.GONE);
                    tv_car_back_photo.setVisibility(View.GONE);
                    iv_car_back_photo.setVisibility(View.GONE);
                } else {
                    tv_car_photo.setVisibility(View.VISIBLE);
                    iv_car_photo.setVisibility(View.VISIBLE);
                    tv_car_back_photo.setVisibility(View.VISIBLE);
                    iv_car_back_photo.setVisibility(View.VISIBLE);
                }
                commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_title_pending));
                tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_subtitle_pending));
                tv_subtitle.setTextColor(getResources().getColor(R.color.color_4E556C));
                btn_submit.setVisibility(View.GONE);
                setLocked(true);
                commonTopTitle.setRightTextVisible(View.GONE);
                break;

            case 2:
                // For status 2 the car photo slots are shown only when photoStatus is 2, so the
                // driver can replace rejected photos after resetFormToAdd.
                if (this.photoStatus == 2) {
                    tv_car_photo.setVisibility(View.VISIBLE);
                    iv_car_photo.setVisibility(View.VISIBLE);
                    tv_car_back_photo.setVisibility(View.VISIBLE);
                    iv_car_back_photo.setVisibility(View.VISIBLE);
                } else {
                    tv_car_photo.setVisibility(View.GONE);
                    iv_car_photo.setVisibility(View.GONE);
                    tv_car_back_photo.setVisibility(View.GONE);
                    iv_car_back_photo.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(carTypeName)) {
                    commonTopTitle.setTitleText(carTypeName);
                }
                tv_subtitle_top.setVisibility(View.VISIBLE);
                // A reason line is added for each rejected part, licence and photos, only when the
                // part's status is 2 and the server gave a reason; otherwise that line is hidden.
                if (this.licStatus == 2 && !StringUtils.isEmpty(carInfo.getCar_lic_auth_reason())) {
                    tv_subtitle.setText(String.format("· 行驶证问题:%s", carInfo.getCar_lic_auth_reason()));
                    tv_subtitle.setTextColor(getResources().getColor(R.color.color_D6372F));
                } else {
                    tv_subtitle.setVisibility(View.GONE);
                }
                if (this.photoStatus == 2 && !StringUtils.isEmpty(carInfo.getCar_auth_reason())) {
                    tv_subtitle_two.setVisibility(View.VISIBLE);
                    tv_subtitle_two.setText(String.format("· 车辆图片问题:%s", carInfo.getCar_auth_reason()));
                    tv_subtitle_two.setTextColor(getResources().getColor(R.color.color_D6372F));
                } else {
                    tv_subtitle_two.setVisibility(View.GONE);
                }
                btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_btn_resubmit));
                setLocked(true);
                this.reviewing = true;
                break;

            case 3:
                if (this.photoStatus == 0 || this.photoStatus == 2) {
                    tv_car_photo.setVisibility(View.GONE);
                    iv_car_photo.setVisibility(View.GONE);
                    tv_car_back_photo.setVisibility(View.GONE);
                    iv_car_back_photo.setVisibility(View.GONE);
                } else {
                    tv_car_photo.setVisibility(View.VISIBLE);
                    iv_car_photo.setVisibility(View.VISIBLE);
                    tv_car_back_photo.setVisibility(View.VISIBLE);
                    iv_car_back_photo.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(carTypeName)) {
                    commonTopTitle.setTitleText(carTypeName);
                }
                tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_subtitle_success));
                tv_subtitle.setTextColor(getResources().getColor(R.color.color_4E556C));
                setLocked(true);
                btn_submit.setText("更换车辆");
                break;

            // Any other status, including the default of a blank entity, becomes the editable add
            // form with the delete action hidden.
            default:
                commonTopTitle.setRightTextVisible(View.GONE);
                commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_title_add));
                tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_subtitle_add));
                tv_subtitle.setTextColor(getResources().getColor(R.color.color_4E556C));
                btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_btn_submit));
                setLocked(false);
                break;
        }

        if (!StringUtils.isEmpty(vin)) {
            edit_car_vin.setText(vin);
        }

        if (!StringUtils.isEmpty(registerDate)) {
            tv_car_license_register_date.setText(registerDate);
        }

        if (!StringUtils.isEmpty(carPhotoUrl)) {
            if (iv_car_photo.getVisibility() == View.VISIBLE) {
                iv_car_photo.setImageUrl(carPhotoUrl);
            }
            // A stored image gets status 0 when the record is pending, rejected or approved and 1
            // on the add form. A missing URL gives status 2, the same status resetFormToAdd uses
            // for an empty slot.
            if (certifyStatus == 1 || certifyStatus == 2 || certifyStatus == 3) {
                iv_car_photo.setStatus(0);
            } else {
                iv_car_photo.setStatus(1);
            }
        } else {
            iv_car_photo.setStatus(2);
        }
        if (!StringUtils.isEmpty(carPhotoBackUrl)) {
            if (iv_car_back_photo.getVisibility() == View.VISIBLE) {
                iv_car_back_photo.setImageUrl(carPhotoBackUrl);
            }
            if (certifyStatus == 1 || certifyStatus == 2 || certifyStatus == 3) {
                iv_car_back_photo.setStatus(0);
            } else {
                iv_car_back_photo.setStatus(1);
            }
        } else {
            iv_car_back_photo.setStatus(2);
        }

        // The stored licence URL decides whether the OCR-filled rows are shown at all; without it
        // only the licence slot is offered, in status 2.
        if (!StringUtils.isEmpty(licenseUrl)) {
            iv_car_license_photo.setImageUrl(licenseUrl);
            if (certifyStatus == 1 || certifyStatus == 2 || certifyStatus == 3) {
                iv_car_license_photo.setStatus(0);
            } else {
                iv_car_license_photo.setStatus(1);
            }
            updateInfoVisibility(true);
            if (!StringUtils.isEmpty(ownerName)) {
                edit_car_owner_name.setText(ownerName);
            }
            // A vehicle_type above 0 means a special type was stored.
            // updateLicenseTypeSection(true) runs first so the list and adapter exist; the type
            // entity is found in CarLicenseTypes by value, and each stored certificate URL becomes
            // an item with state 0 and no image bytes.
            if (carInfo.getVehicle_type() != null && carInfo.getVehicle_type() > 0) {
                updateLicenseTypeSection(true);
                List<CarLicenseTypeEntity> types = CarLicenseTypes.getCarLicenseTypes();
                for (int i = 0; i < types.size(); i++) {
                    if (carInfo.getVehicle_type().equals(types.get(i).getValue())) {
                        bindLicenseType(types.get(i));
                        break;
                    }
                }
                String[] contracts = carInfo.getVehicle_contract_url();
                if (contracts != null && contracts.length > 0) {
                    for (String contract : contracts) {
                        LicenseTypeCertificateItem item = new LicenseTypeCertificateItem(contract, null);
                        item.setState(0);
                        licenseTypeItems.add(item);
                    }
                    // Placeholders are reset before refresh, after the stored certificate items
                    // were added, so the grid is rebuilt around the new item count.
                    licenseTypeAdapter.resetPlaceholders();
                    licenseTypeAdapter.refresh();
                }
            }

            if (StringUtils.isEmpty(plateProvince)) {
                plateProvince = "京";
            }
            tv_car_plate_province.setText(plateProvince);
            if (!StringUtils.isEmpty(plateNumber)) {
                // A body longer than 6 characters uses the long format with the last box shown and
                // the toggle selected. For shorter bodies the toggle is hidden on read-only
                // records, statuses 1 and 3 and status 2 when deletable, and shown otherwise.
                if (plateNumber.length() > 6) {
                    edit_car_plate_no.setLastBoxHidden(false, false);
                    tv_car_plate_type.setSelected(true);
                    tv_car_plate_type.setVisibility(View.VISIBLE);
                } else {
                    edit_car_plate_no.setLastBoxHidden(true, false);
                    tv_car_plate_type.setSelected(false);
                    if (this.certifyStatus == 1 || this.certifyStatus == 3 || (this.certifyStatus == 2 && deletable)) {
                        tv_car_plate_type.setVisibility(View.INVISIBLE);
                    } else {
                        tv_car_plate_type.setVisibility(View.VISIBLE);
                    }
                }
                edit_car_plate_no.setString(plateNumber);
            } else {
                edit_car_plate_no.setLastBoxHidden(true, false);
                tv_car_plate_type.setSelected(false);
            }
            if (!StringUtils.isEmpty(carTypeName)) {
                tv_car_brand.setText(carTypeName);
            }
            // 0 means no colour was stored, so the colour view keeps its empty text.
            if (carColor != 0) {
                CarColorHelper.applyColor(tv_car_color, carColor);
            }
        } else {
            iv_car_license_photo.setStatus(2);
            updateInfoVisibility(false);
        }
    }

    /**
     * Runs on the main looper. Each OCR message uses up one retry before polling, so the budget of
     * 3 set by recognizeVehicleImage gives three polls: the count goes 2, 1, 0, and the poll that
     * sees 0 stops and reports failure.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUERY_VEHICLE_OCR:
                    ocrRetryCount--;
                    queryVehicleLicenseOcrResult();
                    break;
                case MSG_OCR_FRONT:
                    ocrRetryCount--;
                    pollOcrCommonResult(7);
                    break;
                case MSG_OCR_BACK:
                    ocrRetryCount--;
                    pollOcrCommonResult(8);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so the value is shared by all instances of this class. recognizeVehicleImage resets
     * it to 3 before each polling run and the handler decrements it before every poll.
     */
    public static int ocrRetryCount = 3;
    /**
     * Stops a second crop screen from opening while one is pending. openPhotoConfirm sets it, and
     * the pick and crop results in onActivityResult clear it.
     */
    public boolean cropInProgress = false;

    /**
     * 轮询结果  1、轮循拿到结果 2、轮询次数大于3次拿不到数据 3、轮询失败
     */
    public void pollOcrCommonResult(int imageType) {
        // Polls the common OCR result for a car photo, image type 7 or 8. A successful response
        // with processing 2 ends the loop and closes the wait dialog without filling any field.
        // Anything else reposts the same type after 2000 ms while retries remain.
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("image_type", "" + imageType);
        ChannelHelper.getInstance().getAsync("recognition/ocr/common/result", param, new NetClient.ResultCallback<OCRCommonResult>() {
            @Override
            public void onResponse(OCRCommonResult response) {
                if (isDestroyed()) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getProcessing() == 2) {
                    dismissWaitDialog();
                } else {
                    if (ocrRetryCount > 0) {
                        handler.sendEmptyMessageDelayed(imageType, 2000);
                    } else {
                        // After the last retry, the response's own message is shown when a
                        // response exists, otherwise ocrFailMsg.
                        ToastUtil.showToastText(response != null ? response.getMessage() : ocrFailMsg);
                        dismissWaitDialog();
                    }
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                if (isDestroyed()) {
                    return;
                }
                if (ocrRetryCount > 0) {
                    handler.sendEmptyMessageDelayed(imageType, 2000);
                } else {
                    // Codes 1061 to 1064 with a message replace ocrFailMsg, so later toasts,
                    // including those from validateInputFields, show the server text.
                    if (entity != null && isCarInfoErrorCode(entity.getCode())
                            && !StringUtils.isEmpty(entity.getMessage())) {
                        ocrFailMsg = entity.getMessage();
                    }
                    ToastUtil.showToastText(ocrFailMsg);
                    dismissWaitDialog();
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (isDestroyed()) {
                    return;
                }
                if (ocrRetryCount > 0) {
                    handler.sendEmptyMessageDelayed(imageType, 2000);
                } else {
                    // A network failure after the last retry also clears the plate, owner, VIN,
                    // date and licence-type inputs through clearForm.
                    clearForm();
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_ocr_fail_msg));
                    dismissWaitDialog();
                }
            }
        });
    }

    /**
     * 车辆OCR结果查询
     */
    public final void queryVehicleLicenseOcrResult() {
        // Polls the licence OCR result. A successful response with processing 2 means recognition
        // finished, and its owner, date, VIN, plate, use type, car type and photo requirement are
        // copied into the fields and views. Anything else reposts MSG_QUERY_VEHICLE_OCR after 2000
        // ms while retries remain; after the last retry the form is cleared and the default
        // failure is shown.
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("recognition/ocr/vehicleLic", param, new NetClient.ResultCallback<VehicleLicenseOCRResult>() {
            @Override
            public void onResponse(VehicleLicenseOCRResult response) {
                if (isDestroyed()) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getProcessing() == 2) {
                    dismissWaitDialog();
                    // The attempt number is 3 minus the remaining retries; the first poll has
                    // already decremented the count to 2, so it logs 1.
                    Logger2.tag(logTag).info("getVehicleOCRResult() --- OCR识别完成，第" + (3 - ocrRetryCount) + "次Loop获取到了结果！");
                    // Clears any earlier OCR failure code so validateInputFields no longer refuses
                    // the form for it.
                    errorCode = 0;
                    updateInfoVisibility(true);
                    ownerName = response.getOwner_name();
                    registerDate = response.getCar_register_date();
                    vin = response.getVin();

                    ownerCheckEnabled = false;
                    edit_car_owner_name.setText(ownerName);
                    ownerCheckEnabled = true;

                    tv_car_license_register_date.setText(registerDate);
                    edit_car_vin.setText(vin);
                    // A car_no of 2 or fewer characters resets the plate to the default province
                    // and an empty body. Otherwise the first character is the province and the
                    // rest the body; more than 7 characters in total, such as 8 with a 7-character
                    // body, selects the long format.
                    if (TextUtils.isEmpty(response.getCar_no()) || response.getCar_no().length() <= 2) {
                        edit_car_plate_no.clearAll();
                        edit_car_plate_no.setLastBoxHidden(true, false);
                        tv_car_plate_type.setSelected(false);
                        tv_car_plate_province.setText("京");
                        plateProvince = "京";
                        plateNumber = "";
                    } else {
                        plateProvince = response.getCar_no().substring(0, 1);
                        plateNumber = response.getCar_no().substring(1);
                        tv_car_plate_province.setText(response.getCar_no().substring(0, 1));
                        if (response.getCar_no().length() > 7) {
                            tv_car_plate_type.setSelected(true);
                            edit_car_plate_no.setLastBoxHidden(false, false);
                        } else {
                            tv_car_plate_type.setSelected(false);
                            edit_car_plate_no.setLastBoxHidden(true, false);
                        }
                        edit_car_plate_no.setString(response.getCar_no().substring(1));
                    }

                    // Taxi is true only for an exact match of the using-nature text; a null value
                    // counts as not taxi.
                    taxi = response.getUsing_nature() != null && "出租客运".equals(response.getUsing_nature());
                    // updateLicenseTypeSection reads the taxi flag just set, so a taxi licence
                    // keeps the certificate section hidden even when the server asks for a
                    // contract.
                    updateLicenseTypeSection(response.isNeed_upload_contract());
                    // A taxi licence marks the licence slot with status 4 and passes the taxi
                    // error text, which updateImageStatus shows in place of the licence tip.
                    if (taxi) {
                        int imageStatus = taxi ? 4 : 1;
                        updateImageStatus("vehicle_license.jpg", imageStatus, ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_license_photo_taxi));
                    }
                    // The server decides whether car photos are needed; when they are not, both
                    // slots and the divider are hidden and validateInputFields skips the photo
                    // check.
                    if (response.isNeed_car_photo_url()) {
                        tv_car_photo.setVisibility(View.VISIBLE);
                        iv_car_photo.setVisibility(View.VISIBLE);
                        tv_car_back_photo.setVisibility(View.VISIBLE);
                        iv_car_back_photo.setVisibility(View.VISIBLE);
                        view_Divider.setVisibility(View.VISIBLE);
                    } else {
                        tv_car_photo.setVisibility(View.GONE);
                        iv_car_photo.setVisibility(View.GONE);
                        tv_car_back_photo.setVisibility(View.GONE);
                        iv_car_back_photo.setVisibility(View.GONE);
                        view_Divider.setVisibility(View.GONE);
                    }
                    // The car type comes from the licence result; the brand view is only updated
                    // when a name is present, while carTypeName is overwritten either way.
                    carTypeName = response.getCar_type_name();
                    carTypeId = String.valueOf(response.getCar_type());
                    if (!StringUtils.isEmpty(carTypeName)) {
                        tv_car_brand.setText(carTypeName);
                    }

                } else {
                    Logger2.tag(logTag).info("getVehicleOCRResult() --- OCR识别处理中，已Loop " + (3 - ocrRetryCount) + " 次。");
                    if (ocrRetryCount > 0) {
                        handler.sendEmptyMessageDelayed(MSG_QUERY_VEHICLE_OCR, 2000);
                    } else {
                        // Exhausted retries without a finished result still show the info rows, so
                        // the driver can fill them by hand after the form is cleared.
                        updateInfoVisibility(true);
                        clearForm();
                        edit_car_plate_no.setLastBoxHidden(true, false);
                        ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_ocr_fail_msg));
                        dismissWaitDialog();
                    }
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                if (isDestroyed()) {
                    return;
                }
                // After the last retry the form is cleared, errorCode keeps the server code, and a
                // message for codes 1061 to 1064 replaces ocrFailMsg. showOcrError then puts that
                // message into the licence tip and scrolls to the top.
                if (ocrRetryCount > 0) {
                    handler.sendEmptyMessageDelayed(MSG_QUERY_VEHICLE_OCR, 2000);
                } else {
                    updateInfoVisibility(true);
                    clearForm();
                    edit_car_plate_no.setLastBoxHidden(true, false);
                    if (entity != null) {
                        errorCode = entity.getCode();
                        if (isCarInfoErrorCode(entity.getCode()) && !StringUtils.isEmpty(entity.getMessage())) {
                            ocrFailMsg = entity.getMessage();
                        }
                    }
                    ToastUtil.showToastText(ocrFailMsg);
                    showOcrError(entity, false);
                    dismissWaitDialog();
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (isDestroyed()) {
                    return;
                }
                if (ocrRetryCount > 0) {
                    handler.sendEmptyMessageDelayed(MSG_QUERY_VEHICLE_OCR, 2000);
                } else {
                    clearForm();
                    updateInfoVisibility(true);
                    edit_car_plate_no.setLastBoxHidden(true, false);
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_ocr_fail_msg));
                    dismissWaitDialog();
                }
            }
        });
    }

    /**
     * Maps a photo type key to the request code whose result onActivityResult handles; an unknown
     * key passes 0, which onActivityResult ignores.
     */
    public final void openPhotoExample(String type) {
        int targetReq = 0;
        switch (type) {
            case "img_type_vehicle_photo_front_side.jpg":
                targetReq = REQUEST_FRONT_PHOTO;
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                targetReq = REQUEST_BACK_PHOTO;
                break;
            case "vehicle_license.jpg":
                targetReq = REQUEST_LICENSE_PHOTO;
                break;
            default:
                break;
        }
        DriverVerifyPhotoExampleActivity.start(this, type, targetReq);
    }

    /**
     * 1063 is the one failure code validateInputFields treats like no error, leaving only the taxi
     * flag to decide.
     */
    public boolean isVehicleLicenseTaxiCode(int code) {
        return code == 1063;
    }

    /**
     * Codes whose server messages are shown to the driver: they replace ocrFailMsg in the OCR
     * paths and pass the message filter in showOcrError.
     */
    public boolean isCarInfoErrorCode(int code) {
        return code == 1061 ||
                code == 1062 ||
                code == 1063 ||
                code == 1064;
    }

    /**
     * Opens the system image picker for a certificate photo; the result returns under
     * REQUEST_PICK_IMAGE. When the storage check returns true the picker is started from the
     * permission callback, and a denial opens the settings screen; otherwise the picker starts at
     * once.
     */
    public final void pickImageFromGallery() {
        if (PermissionEventUtils.isStoragePermissionGranted()) {
            requestPermissionsWithTitle(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    getResources().getString(R.string.storage_permission_content),
                    getResources().getString(R.string.storage_permission_title),
                    new SimplePermissionCallback() {
                        @Override
                        public void onPermissionDenied(String[] noGranted, boolean isFromDialog) {
                            super.onPermissionDenied(noGranted, isFromDialog);
                            gotoSettings();
                        }

                        @Override
                        public void onPermissionGranted(String[] granted) {
                            super.onPermissionGranted(granted);
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
                        }
                    });
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * Starts the crop screen for a picked image with a 410 by 280 frame, writing into the shared
     * crop file. cropInProgress drops repeated calls until onActivityResult clears it.
     */
    public final void openPhotoConfirm(Uri pickUri) {
        if (!cropInProgress) {
            cropInProgress = true;
            RectF frame = new RectF();
            frame.set(0, 0, 410, 280);
            DriverVerifyPhotoConfirmActivity.start(topActivity, "vehicle_license_type_certificate.jpg", frame, null, pickUri, Uri.fromFile(new File(VerifyImageSaveUtil.getCropImagePath(context))), true, REQUEST_CROP_LICENSE_TYPE);
        }
    }

    /**
     * Preselects the date currently shown and limits the range from 1 January, N years back, up to
     * today. N comes from the common configs when it is above 0 and is 15 otherwise; for example
     * in a year Y with no config the earliest selectable date is 1 January of Y minus 15.
     */
    public final void showRegisterDatePicker() {
        String curDate = !StringUtils.isEmpty(tv_car_license_register_date.getText().toString()) ? tv_car_license_register_date.getText().toString() : "";
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        //获取最大最小日期
        Calendar minDate = Calendar.getInstance();
        if (configsEntity != null && configsEntity.getVehicle_registrate_earliest_date() > 0) {
            minDate.set(minDate.get(Calendar.YEAR) - configsEntity.getVehicle_registrate_earliest_date(), Calendar.JANUARY, 1);
        } else {
            minDate.set(minDate.get(Calendar.YEAR) - 15, Calendar.JANUARY, 1);
        }
        Calendar maxDate = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(curDate, minDate, maxDate, false, false);
        dpd.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                registerDate = DateTimeUtils.formatDateParts(year, month, day);
                tv_car_license_register_date.setText(registerDate);
            }
        });
        // The picked date is formatted by DateTimeUtils and written to both registerDate and the
        // view; the view's watcher then turns it bold.
        dpd.setPickerType(0);
        dpd.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Creates a new record with a POST. Every caller reaches it only after validateInputFields has
     * passed, either straight from the submit button or through checkOwnerName and the consent
     * dialog, so the fields are sent as they are.
     */
    public final void submitNewCarInfo() {
        showProgressDialog("");

        HashMap<String, String> param = new HashMap();
        param.put("user_cid", UserManager.getCid());
        param.put("car_type", carTypeId);
        param.put("car_type_name", carTypeName);
        param.put("car_color", String.valueOf(carColor));
        param.put("car_no", plateProvince + plateNumber);
        param.put("car_photo_url", carPhotoUrl);
        param.put("car_photo_back_url", carPhotoBackUrl);
        param.put("car_license_url", this.licenseUrl);
        param.put("car_register_date", registerDate);
        param.put("vin", vin);
        if (ownerVerifyEnabled) {
            param.put("car_owner_name", ownerName);
        }
        putLicenseParams(param);

        ChannelHelper.getInstance().postAsync("user/driver/carinfo", param, new NetClient.ResultCallback<CarInfoSaveResult>() {
            @Override
            public void onResponse(CarInfoSaveResult response) {
                // The change event is posted before the isDestroyed check, so listeners are told
                // of the new record even if this screen is already gone.
                EventBusHelper.post(new CarInfoChangeEvent());
                dismissProgressDialog();
                if (isDestroyed()) {
                    return;
                }
                finish();
            }

            @Override
            public void onFail(BaseEntity response) {
                dismissProgressDialog();
                // A failure with code 130100, 130101 or 1061 to 1064 and a message shows that
                // message in the licence tip before the default failure handling runs.
                showOcrError(response, false);
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                dismissProgressDialog();
                super.onNetError(e);
            }
        });
    }

    /**
     * Maps the type key to the upload file name and compression flag; only the licence is
     * compressed by the upload call. A response with a URL marks the slot 1 and stores the URL;
     * car photos and the licence then start OCR with image types 7, 8 and 3. Any failure marks the
     * slot 3, which lets a tap upload it again.
     */
    public final void uploadPhoto(final String type, final byte[] data) {
        showWaitDialog(ResourceUtil.getInstance().getStringById(R.string.verify_upload_loading_msg));
        String fileName = null;
        boolean doCompress = true;
        switch (type) {
            case "vehicle_license_type_certificate.jpg":
                fileName = "vehicle_license_type_certificate_photo.png";
                doCompress = false;
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                fileName = "car_back_photo.png";
                doCompress = false;
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                fileName = "car_photo.png";
                doCompress = false;
                break;
            case "vehicle_license.jpg":
                fileName = "vehicle_license.png";
                doCompress = true;
                break;
            default:
                break;
        }
        // The callback has a "type" field of its own, which would hide the parameter inside it.
        final String imgType = type;
        ChannelHelper.getInstance().uploadImage("upload/photo", data, fileName, doCompress, null, new NetClient.ResultCallback<UploadPhoto>() {
            @Override
            public void onResponse(UploadPhoto response) {
                if (isDestroyed()) {
                    return;
                }
                dismissWaitDialog();
                // An upload only counts as done when the response carries a non-empty URL; a
                // success flag without a URL takes the failure branch.
                if (response != null && response.isSuccess() && response.getInfo() != null && !StringUtils.isEmpty(response.getInfo().getUrl())) {
                    updateImageStatus(imgType, 1, "");
                    switch (imgType) {
                        case "img_type_vehicle_photo_front_side.jpg":
                            carPhotoUrl = response.getInfo().getUrl();
                            String fullCarNo = plateProvince + plateNumber;
                            // Both car photos send the current plate to recognition so the server
                            // can compare it; the licence sends an empty plate, which
                            // recognizeVehicleImage leaves out.
                            recognizeVehicleImage(carPhotoUrl, 7, fullCarNo);
                            break;
                        case "img_type_vehicle_photo_back_side.jpg":
                            carPhotoBackUrl = response.getInfo().getUrl();
                            String fullCarNoDo = plateProvince + plateNumber;
                            recognizeVehicleImage(carPhotoBackUrl, 8, fullCarNoDo);
                            break;
                        case "vehicle_license.jpg":
                            licenseUrl = response.getInfo().getUrl();
                            // Resets the licence tip to its default hint before a new licence
                            // recognition run.
                            showOcrError(null, false);
                            recognizeVehicleImage(licenseUrl, 3, "");
                            break;
                        case "vehicle_license_type_certificate.jpg":
                            // The URL goes to the last item, which is the one onActivityResult
                            // appended or onRetry moved to the end.
                            if (licenseTypeItems != null && licenseTypeItems.size() > 0) {
                                licenseTypeItems.get(licenseTypeItems.size() - 1).setUrl(response.getInfo().getUrl());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_upload_fail_msg));
                    updateImageStatus(imgType, 3, "");
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                if (isDestroyed()) {
                    return;
                }
                dismissWaitDialog();
                updateImageStatus(imgType, 3, "");
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (isDestroyed()) {
                    return;
                }
                dismissWaitDialog();
                updateImageStatus(imgType, 3, "");
            }
        });
    }

    /**
     * Asks the server to start recognition and then hands off to polling. A successful start
     * resets the retry budget to 3 and schedules the first poll 2000 ms later; the wait dialog
     * stays up until polling ends. Any failure closes the wait dialog and no poll is scheduled.
     */
    public final void recognizeVehicleImage(String fileUrl, final int imageType, String carNo) {
        showWaitDialog(ResourceUtil.getInstance().getStringById(R.string.verify_ocr_recognizing_msg));

        Map<String, String> params = new HashMap();
        params.put("user_cid", UserManager.getCid());
        params.put("image_url", fileUrl);
        params.put("image_type", "" + imageType);
        // A non-empty car number is DES-encrypted with CryptoUtils before it is added to the
        // request.
        if (!TextUtils.isEmpty(carNo)) {
            params.put("car_no", CryptoUtils.desEncrypt(carNo, "YOUR_DES_KEY"));
        }

        ChannelHelper.getInstance().postAsync("recognition/ocr", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                dismissWaitDialog();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                dismissWaitDialog();
            }

            @Override
            public void onResponse(BaseEntity response) {
                if (isDestroyed()) {
                    return;
                }

                if (response != null && response.isSuccess()) {
                    ocrRetryCount = 3;
                    // the image type doubles as the polling message id
                    handler.sendEmptyMessageDelayed(imageType, 2000);
                } else {
                    dismissWaitDialog();
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_ocr_fail_msg));
                }
            }
        });
    }

    /**
     * Adds the certificate URLs and the type only when the section is required. URLs are joined by
     * commas, skipping items without one; for example items a, empty and b give a,b after the
     * trailing comma is removed, and no URLs at all give an empty string.
     */
    public final void putLicenseParams(HashMap<String, String> param) {
        if (needLicenseType) {
            StringBuilder url = new StringBuilder();
            for (LicenseTypeCertificateItem item : licenseTypeItems) {
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    url.append(item.getUrl());
                    url.append(",");
                }
            }
            param.put("vehicle_contract_url", url.length() > 1 ? url.deleteCharAt(url.length() - 1).toString() : "");
            param.put("vehicle_type", "" + licenseType);
        }
    }

    /**
     * On consent the owner name is stored for the current user, so later submits with the same
     * name skip checkOwnerName. The save then continues for the current status: update for 2, the
     * replace confirmation for the replace status, create for anything else.
     */
    public final void showCarVerifyAgreeDialog(final String carOwner) {
        CarVerifyAgreeDialog dialog = new CarVerifyAgreeDialog();
        dialog.setListener(() -> {
            UserPrefs.getInstance().putStringForUser("sp_user_verify_car_agree_name", carOwner);
            if(certifyStatus == 2){
                submitCarInfo();
            }else if(certifyStatus == CERTIFY_STATUS_REPLACE){
                showReverifyDialog();
            } else {
                submitNewCarInfo();
            }
        });
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Asks the server whether the owner name matches the driver. With is_identity 1 and is_same
     * other than 1 the consent dialog comes first; otherwise the save continues directly for the
     * current status. Failures only close the progress dialog, so nothing is saved.
     */
    public final void checkOwnerName(final String owner) {
        if (StringUtils.isEmpty(owner)) {
            return;
        }
        showProgressDialog("");

        HashMap<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("car_owner_name", owner);

        ChannelHelper.getInstance().getAsync("user/driver/carInfo/check", param, new NetClient.ResultCallback<GetDriverCarInfoCheck>() {
            @Override
            public void onResponse(GetDriverCarInfoCheck response) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissProgressDialog();
                    if (response != null && response.getIs_identity() == 1 && response.getIs_same() != 1) {
                        showCarVerifyAgreeDialog(owner);
                    } else {
                        if (certifyStatus == 2) {
                            submitCarInfo();
                        } else if(certifyStatus == CERTIFY_STATUS_REPLACE){
                            showReverifyDialog();
                        }else {
                            submitNewCarInfo();
                        }
                    }
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                if (!isFinishing() && !isDestroyed()) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (!isFinishing() && !isDestroyed()) {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Asks whether this owner needs a contract upload and shows or hides the certificate section
     * by the answer. onKeyboardChanged calls it when the keyboard hides with a non-empty owner and
     * a non-taxi licence.
     */
    public final void checkOwnerContract(String ownerName) {
        if (!ownerCheckEnabled || StringUtils.isEmpty(ownerName)) {
            return;
        }

        showProgressDialog("");

        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("owner_name", ownerName);
        ChannelHelper.getInstance().getAsync("user/driver/check/vehicle", params, new NetClient.ResultCallback<OwnerNameCheck>() {

            @Override
            public void onResponse(OwnerNameCheck response) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissProgressDialog();
                    if (response != null) {
                        updateLicenseTypeSection(response.isNeed_upload_contract());
                    }
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                if (!isFinishing() && !isDestroyed()) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (!isFinishing() && !isDestroyed()) {
                    dismissProgressDialog();
                }
            }
        });

    }

    /**
     * For an approved record, asks whether it may be replaced. A null response or any code other
     * than 0 shows a confirm dialog with a 5000 ms duration instead. Code 0 switches to
     * CERTIFY_STATUS_REPLACE and resets the screen to an empty add form under the replace title.
     */
    public final void checkCanReplace() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("car_id", "" + carId);
        ChannelHelper.getInstance().getAsync("user/driver/carInfo/checkCanReplace", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (isFinishing()) {
                    return;
                }
                if (response == null || response.getCode() != 0) {
                    DialogManager.showConfirmDialog("当前车辆有未完成订单！请完成订单后再更换车辆信息。", 5000);
                } else {
                    certifyStatus = CERTIFY_STATUS_REPLACE;
                    resetFormToAdd();
                    commonTopTitle.setTitleText("更换车辆");
                    tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_subtitle_add));
                }
            }
        });
    }

    /**
     * Shows or hides the rows filled by licence OCR. When shown, the owner row needs owner
     * verification and is hidden on a locked record without an owner; the tip appears only when
     * unlocked; VIN appears when unlocked or already known; date and car info appear always. When
     * hidden, all of them are hidden.
     */
    public final void updateInfoVisibility(boolean visible) {
        if (ownerVerifyEnabled && visible) {
            cl_car_owner_name.setVisibility(this.locked && StringUtils.isEmpty(this.ownerName) ? View.GONE : View.VISIBLE);
        } else {
            cl_car_owner_name.setVisibility(View.GONE);
        }
        tv_car_license_tip.setVisibility(visible && !this.locked ? View.VISIBLE : View.GONE);
        cl_car_vin.setVisibility(visible && (!this.locked || !StringUtils.isEmpty(this.vin)) ? View.VISIBLE : View.GONE);
        cl_register_date.setVisibility(visible ? View.VISIBLE : View.GONE);
        cl_car_info.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the certificate section only when asked for and the licence is not taxi. The first
     * time it builds a 5-column grid whose item width is the screen width minus 48dp, divided by
     * 5; for example a 1080 px screen at 3x density gives (1080 - 144) / 5 = 187 px.
     */
    public final void updateLicenseTypeSection(boolean needLicenseType) {
        boolean shouldShowType = needLicenseType && !taxi;
        this.needLicenseType = shouldShowType;
        cl_register_type.setVisibility(shouldShowType ? View.VISIBLE : View.GONE);
        if (!this.needLicenseType) {
            return;
        }

        if (licenseTypeItems == null) {
            licenseTypeItems = new ArrayList<>();
        }
        if (licenseTypeAdapter == null) {
            licenseTypeAdapter = new LicenseTypeImgsAdapter(this, licenseTypeItems);
            int screenWidth = ScreenUtil.getScreenWidth();
            int marginRight = ScreenUtil.dpToPxInt(this, 48);
            int width = (screenWidth - marginRight) / 5;
            licenseTypeAdapter.setItemWidth(width);
            rv_license_type_imgs.setAdapter(licenseTypeAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
            rv_license_type_imgs.setLayoutManager(layoutManager);
            licenseTypeAdapter.setClickListener(new LicenseTypeImgsAdapter.ImgTypeClickListener() {
                @Override
                public void onRetry(int position) {
                    // A retried certificate is moved to the end of the list before uploading,
                    // because uploadPhoto and updateImageStatus address the last item. Positions
                    // outside the list are ignored.
                    if (licenseTypeItems != null && licenseTypeItems.size() > position && position >= 0) {
                        LicenseTypeCertificateItem item = licenseTypeItems.get(position);
                        byte[] image_data = item.getImage_data_car_license_type_certificate_photo();
                        licenseTypeItems.remove(position);
                        licenseTypeItems.add(item);
                        uploadPhoto("vehicle_license_type_certificate.jpg", image_data);
                    }
                }

                @Override
                public void onImageClick(int position, int imgRes) {
                    exapmle_img.setImageResource(imgRes);
                    fl_example.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAddClick() {
                    pickImageFromGallery();
                }

                @Override
                public void onDeleteClick(int position) {
                    removeLicenseTypeAt(position);
                }
            });
        } else {
            // An existing adapter is given the current list again, since resetLicenseType may have
            // cleared the list since it was built.
            licenseTypeAdapter.setCertificateItems(licenseTypeItems);
        }
        licenseTypeAdapter.resetPlaceholders();
        licenseTypeAdapter.refresh();

    }

    /**
     * Wires the toolbar back button and the submit button. Back in the replace flow restores the
     * stored record: status returns to 3 and bindCarInfo rebuilds the view from carInfo, undoing
     * what resetFormToAdd cleared. Back anywhere else closes the screen.
     */
    public final void bindToolbarListeners() {
        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (certifyStatus == CERTIFY_STATUS_REPLACE && carInfo != null) {
                    certifyStatus = 3;
                    bindCarInfo(carInfo, deletable);
                } else {
                    exit();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // Status 1 does nothing. Statuses 2, the replace status and the default all
                // validate first and then run checkOwnerName when owner verification is on and the
                // name differs from the one already agreed; status 3 only asks whether replacement
                // is allowed.
                switch (certifyStatus) {
                    case 1:
                        break;

                    case 2:
                        // The first tap on a rejected record only unlocks it for editing;
                        // reviewing is cleared by resetFormToAdd, so the second tap takes the
                        // validate-and-save path.
                        if (reviewing) {
                            resetFormToAdd();
                        } else if (validateInputFields(false) && carId != 0) {
                            if (ownerVerifyEnabled && !StringUtils.equalsText(ownerName, UserPrefs.getInstance().getStringForUser("sp_user_verify_car_agree_name", ""))) {
                                checkOwnerName(ownerName);
                            } else {
                                submitCarInfo();
                            }
                        }
                        break;

                    case 3:
                        AdTrackUtil.onEvent(context, "ckd_car_detail_change_click");
                        checkCanReplace();
                        break;

                    case CERTIFY_STATUS_REPLACE:
                        AdTrackUtil.onEvent(context, "ckd_change_car_right_click");
                        if (validateInputFields(false)) {
                            if (ownerVerifyEnabled && !StringUtils.equalsText(ownerName, UserPrefs.getInstance().getStringForUser("sp_user_verify_car_agree_name", ""))) {
                                checkOwnerName(ownerName);
                            } else {
                                showReverifyDialog();
                            }
                        }
                        break;

                    default:
                        if (validateInputFields(false)) {
                            if (ownerVerifyEnabled && !StringUtils.equalsText(ownerName, UserPrefs.getInstance().getStringForUser("sp_user_verify_car_agree_name", ""))) {
                                checkOwnerName(ownerName);
                            } else {
                                submitNewCarInfo();
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Turns the screen into an empty editable form, used both to correct a rejected record and to
     * start a replacement. carId and certifyStatus are left unchanged, so the later save still
     * follows the caller's status. Info rows stay hidden until a new licence is recognised, and
     * all three slots get the empty status 2.
     */
    public final void resetFormToAdd() {
        resetFields();
        reviewing = false;
        cl_car_owner_name.setVisibility(View.GONE);
        cl_car_vin.setVisibility(View.GONE);
        cl_register_date.setVisibility(View.GONE);
        cl_car_info.setVisibility(View.GONE);

        iv_car_license_photo.setImageResource(R.color.transparent);
        iv_car_photo.setImageResource(R.color.transparent);
        iv_car_back_photo.setImageResource(R.color.transparent);

        iv_car_license_photo.setStatus(2);
        iv_car_photo.setStatus(2);
        iv_car_back_photo.setStatus(2);

        tv_car_brand_error_msg.setVisibility(View.GONE);
        commonTopTitle.setRightTextVisible(View.GONE);
        commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_title_add));
        tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_subtitle_add));
        tv_subtitle.setTextColor(getResources().getColor(R.color.color_4E556C));
        btn_submit.setVisibility(View.VISIBLE);
        btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_btn_submit));
        setLocked(false);
        sv_content.scrollTo(0, 0);
    }

    /**
     * Clears every backing field and its view, including the licence-type section. Setting the
     * owner and VIN views to empty also runs their watchers, which write the same empty values
     * again.
     */
    public final void resetFields() {
        licenseUrl = "";
        ownerName = "";
        vin = "";
        registerDate = "";
        plateProvince = "京";
        plateNumber = "";
        carTypeName = "";
        carTypeId = "";
        carValidate = 0;
        carColor = 0;
        carPhotoUrl = "";
        carPhotoBackUrl = "";
        edit_car_owner_name.setText("");
        edit_car_vin.setText("");
        tv_car_license_register_date.setText("");
        tv_car_plate_type.setSelected(false);
        tv_car_plate_province.setText("京");
        tv_car_brand.setText("");
        tv_car_color.setText("");
        resetLicenseType();
    }

    /**
     * Clears only the inputs that licence OCR fills, plus the licence-type section, after a failed
     * recognition; the licence URL, photos, car type and colour are kept.
     */
    public final void clearForm() {
        edit_car_plate_no.clearAll();
        edit_car_owner_name.setText("");
        edit_car_vin.setText("");
        tv_car_license_register_date.setText("");
        tv_car_plate_type.setSelected(false);
        ownerName = "";
        plateNumber = "";
        vin = "";
        registerDate = "";
        plateProvince = "京";
        tv_car_plate_province.setText("京");
        resetLicenseType();
    }

    /**
     * Locking hides edit arrows, cursors and dropdown icons, puts the plate view in preview mode,
     * hides photo slots without a URL and an unselected plate toggle, and lays the touch-absorbing
     * mask over the form. Unlocking restores the controls but hides both car photo slots and the
     * divider; they come back only when the car type picker or licence OCR asks for photos.
     */
    public final void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            iv_arrow_car_license_register_date.setVisibility(View.GONE);
            iv_arrow_car_owner_name.setVisibility(View.GONE);
            iv_arrow_car_vin.setVisibility(View.GONE);
            edit_car_owner_name.setCursorVisible(false);
            edit_car_vin.setCursorVisible(false);
            tv_car_plate_province.setCompoundDrawables(null, null, null, null);
            if (!tv_car_plate_type.isSelected()) {
                tv_car_plate_type.setVisibility(View.INVISIBLE);
            }
            tv_car_brand.setCompoundDrawables(null, null, null, null);
            tv_car_color.setCompoundDrawables(null, null, null, null);
            edit_car_plate_no.setPreViewMode(true);
            if (StringUtils.isEmpty(carPhotoUrl)) {
                tv_car_photo.setVisibility(View.GONE);
                iv_car_photo.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(carPhotoBackUrl)) {
                tv_car_back_photo.setVisibility(View.GONE);
                iv_car_back_photo.setVisibility(View.GONE);
            }
            view_mask.setVisibility(View.VISIBLE);
            view_mask.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            iv_arrow_car_license_register_date.setVisibility(View.VISIBLE);
            iv_arrow_car_owner_name.setVisibility(View.VISIBLE);
            iv_arrow_car_vin.setVisibility(View.VISIBLE);
            edit_car_owner_name.setCursorVisible(true);
            edit_car_vin.setCursorVisible(true);
            tv_car_plate_province.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.public_arrow_down_deepgary), null);
            tv_car_plate_type.setVisibility(View.VISIBLE);
            tv_car_brand.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.public_arrow_down_deepgary), null);
            tv_car_color.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.public_arrow_down_deepgary), null);
            edit_car_plate_no.setPreViewMode(false);
            tv_car_photo.setVisibility(View.GONE);
            iv_car_photo.setVisibility(View.GONE);
            tv_car_back_photo.setVisibility(View.GONE);
            iv_car_back_photo.setVisibility(View.GONE);
            view_mask.setVisibility(View.GONE);
            view_Divider.setVisibility(View.GONE);
        }
    }

    /**
     * Only offered for a saved record. The delete request is attached to the dialog's
     * cancel-button listener; its response posts CarInfoChangeEvent and closes the screen, while
     * failures keep the default callback handling.
     */
    public final void showDeleteDialog() {
        if (carId == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(0)
                .setTitle(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_delete_dialog_title))
                .setMessage(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_delete_dialog_msg))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_delete_dialog_left_btn))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_page_delete_dialog_right_btn))
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        HashMap<String, String> param = new HashMap<>();
                        param.put("user_cid", UserManager.getCid());
                        param.put("car_id", String.valueOf(carId));
                        ChannelHelper.getInstance().deleteAsync("user/driver/carinfo", param,
                                new NetClient.ResultCallback<BaseEntity>() {
                                    @Override
                                    public void onFail(BaseEntity entity) {
                                        super.onFail(entity);
                                    }

                                    @Override
                                    public void onNetError(Exception e) {
                                        super.onNetError(e);
                                    }

                                    @Override
                                    public void onResponse(BaseEntity response) {
                                        EventBusHelper.post(new CarInfoChangeEvent());
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        finish();
                                    }
                                });
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Opens with the current colour preselected. The chosen colour type is parsed with
     * Integer.parseInt, so a non-numeric type throws NumberFormatException in the callback.
     */
    public final void showColorDialog() {
        SelectCarColorDialog dialog = SelectCarColorDialog.newInstance(this.carColor);
        dialog.setColorListener(new SelectCarColorDialog.ColorSelectListener() {
            @Override
            public void onColorSelected(String name, String colorType) {
                tv_car_color.setText(name);
                carColor = Integer.parseInt(colorType);
            }
        });
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Opens with the current type preselected; a selected entity is bound through
     * onLicenseTypeSelected, which ignores null.
     */
    public final void showLicenseTypeDialog() {
        SelectCarLicenseTypeDialog dialog = SelectCarLicenseTypeDialog.newInstance(licenseType);
        dialog.setTypeListener(entity -> onLicenseTypeSelected(entity));
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * A selected province updates both the view and plateProvince, the field every request reads.
     */
    public final void showProvinceDialog() {
        SelectCarProvinceDialog dialog = SelectCarProvinceDialog.newInstance(plateProvince);
        dialog.setListener(new SelectCarProvinceDialog.ProvinceSelectedListener() {
            @Override
            public void onProvinceSelected(String proProvince) {
                tv_car_plate_province.setText(proProvince);
                plateProvince = proProvince;
            }
        });
        dialog.show(getSupportFragmentManager(), SelectCarProvinceDialog.class.getName());
    }

    /**
     * When the keyboard shows, the plate view leaves focus mode and cl_content is padded by the
     * keyboard height or KEYBOARD_PADDING, whichever is larger; for example an 800 px keyboard
     * against 390 px of padding gives 800 px. When it hides, padding drops back and a non-empty,
     * non-taxi owner triggers checkOwnerContract.
     */
    private void onKeyboardChanged(boolean visible, int height) {
        if (visible) {
            if (edit_car_plate_no.isFocusMode()) {
                edit_car_plate_no.setFocusMode(false);
            }
            if (height > KEYBOARD_PADDING) {
                cl_content.setPadding(0, 0, 0, height);
            } else {
                cl_content.setPadding(0, 0, 0, KEYBOARD_PADDING);
            }
        } else {
            edit_car_plate_no.setFocusMode(false);
            cl_content.setPadding(0, 0, 0, KEYBOARD_PADDING);
            if (!StringUtils.isEmpty(ownerName) && !taxi) {
                checkOwnerContract(ownerName);
            }
        }
    }

    private void onContentScrolled(NestedScrollView v, int sx, int sy, int ox, int oy) {
        // fade in the title bar background over the first 25dp of scrolling
        float alpha = Math.min(1.0F, (float) sy / ScreenUtil.dpToPxInt(this, 25));
        // For example, when 25dp is 75 px a scroll of 30 px gives alpha 0.4, and any scroll of 75
        // px or more stays at 1.
        commonTopTitle.setBgTitleViewAlpha(alpha);
    }

    public final void exit() {
        this.finish();
    }


    /**
     * Compares the event coordinates with the view's location in the window. Any view that is not
     * an EditText, including null, returns false, so only a focused text field can hide the
     * keyboard; the strict comparisons count the exact edges as outside.
     */
    public final boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Removes the certificate at a position reported by the adapter's delete callback and redraws;
     * positions at or past the list size are ignored.
     */
    public final void removeLicenseTypeAt(int pos) {
        if (licenseTypeItems != null && licenseTypeItems.size() > pos) {
            licenseTypeItems.remove(pos);
            licenseTypeAdapter.refresh();
        }
    }

    /**
     * Sets the type to 0, clears the type view and description group, empties the list, then hides
     * the section with needLicenseType false; taxi is cleared last.
     */
    public final void resetLicenseType() {
        licenseType = 0;
        bindLicenseType(null);
        if (licenseTypeItems != null) {
            licenseTypeItems.clear();
        }
        updateLicenseTypeSection(false);
        taxi = false;
    }

    /**
     * Null clears the type text and hides the description group. Type 4 shows an error under the
     * type field and hides the description; any other type shows its description title and
     * content. licenseType takes the value of any non-null entity, including 4, which
     * validateInputFields then refuses.
     */
    public final void bindLicenseType(CarLicenseTypeEntity entity) {
        if (entity == null) {
            edit_view_license_type.setText("");
            group_license_type.setVisibility(View.GONE);
        } else {
            edit_view_license_type.setText(entity.getName());
            licenseType = entity.getValue();
            if (entity.getValue() == 4) {
                group_license_type.setVisibility(View.GONE);
                edit_view_license_type.setErrorMsg(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_car_item_vehicle_license_type_error_title));
                edit_view_license_type.setDividerVisible(true);
            } else {
                edit_view_license_type.setErrorMsg("");
                edit_view_license_type.setDividerVisible(false);
                group_license_type.setVisibility(View.VISIBLE);
                tv_license_register_type_des_title.setText(entity.getDesTitle());
                tv_license_register_type_des_content.setText(entity.getDesContent());
            }
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure; the flag only silences the toasts
     * and the follow-up dialogs or pickers, the result is the same either way. Order: licence
     * uploaded and not in status 3, OCR error and taxi, owner name, licence type and certificates,
     * VIN, date, plate, brand and its validity, colour, then car photos.
     */
    public final boolean validateInputFields(boolean ignoreOwnerEmpty) {
        if (StringUtils.isEmpty(this.licenseUrl) || iv_car_license_photo == null || iv_car_license_photo.getStatus() == 3) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_license_photo));
            }
            return false;
        }
        // Only errorCode 0 or 1063 passes, and then a taxi licence still fails; any other code
        // fails with ocrFailMsg.
        if (isVehicleLicenseTaxiCode(errorCode) || errorCode == 0) {
            if (taxi) {
                if (!ignoreOwnerEmpty) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_license_photo_taxi));
                }
                return false;
            }
        } else {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ocrFailMsg);
            }
            return false;
        }
        if (ownerVerifyEnabled && StringUtils.isEmpty(ownerName)) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_car_owner_name));
            }
            return false;
        }
        // A type of 0 opens the type dialog and type 4 is refused outright; an empty certificate
        // list gets a separate message for type 5.
        if (needLicenseType) {
            if (licenseType == 0) {
                if (!ignoreOwnerEmpty) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_license_type));
                    showLicenseTypeDialog();
                }
                return false;
            } else if (licenseType == 4) {
                if (!ignoreOwnerEmpty) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_license_type4));
                }
                return false;
            }
            if (licenseTypeItems == null || licenseTypeItems.size() <= 0) {
                if (!ignoreOwnerEmpty) {
                    ToastUtil.showToastText(licenseType == 5 ?
                            ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_license_type_photo5)
                            : ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_license_type_photo));
                }
                return false;
            }
        }
        if (StringUtils.isEmpty(vin)) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_vin));
            }
            return false;
        }
        if (StringUtils.isEmpty(registerDate)) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_register_date));
            }
            return false;
        }
        // The plate is checked as province plus body; for example a long-format plate with a
        // 6-character body gives 7 characters and fails the 8-character minimum below.
        String fullCarNo = plateProvince + plateNumber;
        if (StringUtils.isEmpty(fullCarNo)) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_number_empty));
            }
            return false;
        }
        if (!StringValidator.isCarNumber(fullCarNo)) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_number_wrong));
            }
            return false;
        }
        if (tv_car_plate_type.isSelected() && fullCarNo.length() < 8) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_number_wrong));
            }
            return false;
        }
        // A missing brand opens the car type picker as well as showing the toast.
        if (StringUtils.isEmpty(carTypeName)) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_brand));
                CarTypeNewActivity.startForResult(this, carTypeId, REQUEST_CAR_TYPE);
            }
            return false;
        }
        if (carValidate == 1) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_brand_error));
            }
            return false;
        }
        if (carColor == 0) {
            if (!ignoreOwnerEmpty) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_color));
                showColorDialog();
            }
            return false;
        }
        //车辆照片校验
        if (iv_car_back_photo.getVisibility() == View.VISIBLE || iv_car_photo.getVisibility() == View.VISIBLE) {
            if (!StringUtils.isEmpty(carPhotoUrl) && !StringUtils.isEmpty(carPhotoBackUrl)) {
                if (iv_car_photo == null || iv_car_back_photo == null) {
                    if (!ignoreOwnerEmpty) {
                        ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_photo));
                    }
                    return false;
                }
                if (iv_car_photo.getStatus() == 3
                        || iv_car_back_photo.getStatus() == 3) {
                    if (!ignoreOwnerEmpty) {
                        ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_photo));
                    }
                    return false;
                }
            } else {
                if (!ignoreOwnerEmpty) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.driver_verify_commit_disable_toast_vehicle_photo));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 修改车辆
     */
    public final void submitCarInfo() {
        // Updates a rejected record with a PUT on the same endpoint the create uses. It validates
        // again itself and needs a saved carId, since the consent dialog and checkOwnerName can
        // call it directly.
        if (!validateInputFields(false) || carId == 0) {
            return;
        }
        showProgressDialog("");
        HashMap<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("car_id", String.valueOf(this.carId));
        param.put("car_type", carTypeId);
        param.put("car_type_name", carTypeName);
        param.put("car_color", String.valueOf(carColor));
        param.put("car_no", plateProvince + plateNumber);
        param.put("car_photo_url", carPhotoUrl);
        param.put("car_photo_back_url", carPhotoBackUrl);
        param.put("car_license_url", this.licenseUrl);
        param.put("car_register_date", registerDate);
        param.put("vin", vin);
        if (ownerVerifyEnabled) {
            param.put("car_owner_name", ownerName);
        }
        putLicenseParams(param);
        ChannelHelper.getInstance().putAsync("user/driver/carinfo", param, new NetClient.ResultCallback<CarInfoSaveResult>() {
            @Override
            public void onFail(BaseEntity entity) {
                dismissProgressDialog();
                showOcrError(entity, false);
                super.onFail(entity);
            }

            @Override
            public void onResponse(CarInfoSaveResult response) {
                EventBusHelper.post(new CarInfoChangeEvent());
                dismissProgressDialog();
                if (isDestroyed()) {
                    return;
                }
                finish();
            }

            @Override
            public void onNetError(Exception e) {
                dismissProgressDialog();
                super.onNetError(e);
            }
        });
    }

    /**
     * Routes a status to the slot named by the key. Only the licence key also takes an error text,
     * which replaces the licence tip, while an empty text hides the error line. The certificate
     * key updates the last list item and redraws the grid.
     */
    public final void updateImageStatus(String key, int imageStatus, String errorMsg) {
        switch (key) {
            case "img_type_vehicle_photo_front_side.jpg":
                if (iv_car_photo != null) {
                    iv_car_photo.setStatus(imageStatus);
                }
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                if (iv_car_back_photo != null) {
                    iv_car_back_photo.setStatus(imageStatus);
                }
                break;
            case "vehicle_license.jpg":
                if (iv_car_license_photo != null) {
                    iv_car_license_photo.setStatus(imageStatus);
                }
                if (!StringUtils.isEmpty(errorMsg)) {
                    tv_driver_license_photo_error_msg.setText(errorMsg);
                    tv_driver_license_photo_error_msg.setVisibility(View.VISIBLE);
                    tv_car_license_tip.setVisibility(View.GONE);
                } else {
                    tv_driver_license_photo_error_msg.setVisibility(View.GONE);
                }
                break;
            case "vehicle_license_type_certificate.jpg":
                if (licenseTypeItems != null && licenseTypeItems.size() > 0) {
                    licenseTypeItems.get(licenseTypeItems.size() - 1).setState(imageStatus);
                    licenseTypeAdapter.refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null restores the default licence tip hint. With the replace flag, codes 1086, 1087, 30001
     * and 130106 show their message even when it is empty; otherwise only 130100, 130101 and 1061
     * to 1064 with a non-empty message are shown. A shown message scrolls the form to the top so
     * the tip is visible.
     */
    public final void showOcrError(BaseEntity entity, boolean isReplce) {
        if (entity == null) {
            tv_car_license_tip.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_driver_ocr_hint));
            return;
        }
        if (isReplce && (entity.getCode() == 1087 ||
                entity.getCode() == 130106 ||
                entity.getCode() == 30001 ||
                entity.getCode() == 1086)) {
            if (sv_content != null) {
                sv_content.scrollTo(0, 0);
            }
            tv_car_license_tip.setVisibility(View.VISIBLE);
            tv_car_license_tip.setText(entity.getMessage());
            return;
        }
        if ((entity.getCode() == 130100
                || entity.getCode() == 130101
                || isCarInfoErrorCode(entity.getCode()))
                && !TextUtils.isEmpty(entity.getMessage())) {
            if (sv_content != null) {
                sv_content.scrollTo(0, 0);
            }
            tv_car_license_tip.setVisibility(View.VISIBLE);
            tv_car_license_tip.setText(entity.getMessage());
        }
    }

    /**
     * Confirms the replacement; only the confirm button has a listener, and it calls
     * replaceCarInfo.
     */
    public final void showReverifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("车辆信息即将更新");
        builder.setMessage("我们将重新审核新提交的车辆信息，提交后原车辆不可继续使用，审核通过后就可以使用新的车辆继续接单了。");

        builder.setConfirmText("确认提交");
        builder.setCancelText("再想想");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                replaceCarInfo();
            }
        }).create().show(getSupportFragmentManager(), logTag);
    }

    /**
     * Sends the whole form with the existing carId to the replace endpoint with a PUT. It does not
     * validate itself; every path to it passes validateInputFields in the replace branch of the
     * submit button first. Failures go through showOcrError with the replace flag so the
     * replace-specific codes are shown.
     */
    public final void replaceCarInfo() {
        showProgressDialog("");
        HashMap<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("car_id", String.valueOf(this.carId));
        param.put("car_type", carTypeId);
        param.put("car_type_name", carTypeName);
        param.put("car_color", String.valueOf(carColor));
        param.put("car_no", plateProvince + plateNumber);
        param.put("car_photo_url", carPhotoUrl);
        param.put("car_photo_back_url", carPhotoBackUrl);
        param.put("car_license_url", licenseUrl);
        param.put("car_register_date", registerDate);
        param.put("vin", vin);
        if (ownerVerifyEnabled) {
            param.put("car_owner_name", ownerName);
        }
        putLicenseParams(param);

        ChannelHelper.getInstance().putAsync("user/driver/carInfo/replace", param, new NetClient.ResultCallback<CarInfoSaveResult>() {
            @Override
            public void onFail(BaseEntity entity) {
                dismissProgressDialog();
                showOcrError(entity, true);
                super.onFail(entity);
            }

            @Override
            public void onResponse(CarInfoSaveResult response) {
                EventBusHelper.post(new CarInfoChangeEvent());
                dismissProgressDialog();
                if (isDestroyed()) {
                    return;
                }
                finish();
            }

            @Override
            public void onNetError(Exception e) {
                dismissProgressDialog();
                super.onNetError(e);
            }
        });
    }

    /**
     * Ignores a null selection so the current type and its description stay as they are.
     */
    private void onLicenseTypeSelected(CarLicenseTypeEntity entity) {
        if (entity == null) {
            return;
        }
        bindLicenseType(entity);
    }
}
