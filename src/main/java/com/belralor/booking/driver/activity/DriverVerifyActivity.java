/*
 * Runs a driver verification flow inside one container, swapping in a fragment for the ID card,
 * driver license, vehicle license or vehicle photo page as the view model asks. The view model
 * drives the screen through observed events: page changes carry a page type and a back-stack flag,
 * and dialog, upload and finish events are passed to whichever fragment is showing. Photo results
 * come back through onActivityResult keyed by request code, and the image file name derived from
 * that code is the key handed to fragments and the view model; getImageFileName and
 * getRequestCodeForImageType convert between the two. Launch extras written by createIntent are
 * read in onPostInitView and handed to the view model. setListener needs fl_container, which
 * initView binds, and it starts a keyboard watcher that feeds visibility changes to the current
 * fragment until onDestroy removes it.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.belralor.booking.app.AppConstants;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.fragment.BaseDriverVerifyFragment;
import com.belralor.booking.driver.fragment.VerifyDriverIdFragment;
import com.belralor.booking.driver.fragment.VerifyDriverLicenseFragment;
import com.belralor.booking.driver.fragment.VerifyVehicleLicenseFragment;
import com.belralor.booking.driver.fragment.VerifyVehiclePhotoFragment;
import com.belralor.booking.driver.viewmodel.DriverVerifyVM;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.http.ResultGatherTpl;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.util.VerifyUtil;

import abtest.flags.AbTestFeatures;

import java.util.HashMap;

public class DriverVerifyActivity extends BaseActivityWithVM<DriverVerifyVM> {

    /**
     * Keys shared by createIntent and onPostInitView; both sides must use the same key or the
     * value arrives as the read default (0 or null).
     */
    public static final String EXTRA_ENTRANCE_TYPE = "extra_entrance_type";
    public static final String EXTRA_EDIT_TYPE = "extra_edit_type";
    public static final String EXTRA_IDENTITY_INFO = "extra_identity_info";
    public static final String EXTRA_DRIVER_INFO = "extra_driver_info";
    public static final String EXTRA_CAR_INFO = "extra_car_info";

    /**
     * Capture request codes 100 to 106 map one-to-one to image file names in getImageFileName and
     * back in getRequestCodeForImageType; onActivityResult reads their images from the shared crop
     * path.
     */
    public static final int REQUEST_CODE_ID_CARD_FRONT = 100; // 身份证正面
    public static final int REQUEST_CODE_ID_CARD_BACK = 101; // 身份证背面
    public static final int REQUEST_CODE_DRIVER_LICENSE = 102; // 驾驶证正本
    public static final int REQUEST_CODE_DRIVER_LICENSE_BACK = 103; // 驾驶证副本
    public static final int REQUEST_CODE_VEHICLE_LICENSE = 104; // 行驶证
    public static final int REQUEST_CODE_VEHICLE_PHOTO_FRONT = 105; // 车辆正面照
    public static final int REQUEST_CODE_VEHICLE_PHOTO_BACK = 106; // 车辆反面照
    /**
     * onActivityResult accepts results for this code and does nothing with them.
     */
    public static final int REQUEST_CODE_PHOTO_EXAMPLE = 1082;

    /**
     * Codes used by openVehicleLicensePage; their results carry the image path in the returned
     * extras instead of the crop path, and they map to the same file names as 105 and 106.
     */
    public static final int REQUEST_CODE_VEHICLE_PHOTO_FRONT_PICK = 1007;
    public static final int REQUEST_CODE_VEHICLE_PHOTO_BACK_PICK = 1008;

    /**
     * Holds the verify fragments and is also the view the keyboard watcher observes.
     */
    @BindView(R.id.fl_container)
    ViewGroup fl_container;

    /**
     * Last fragment this activity created or popped back to; getCurrentFragment falls back to it
     * while a commitAllowingStateLoss transaction is still queued and the container does not yet
     * show the new fragment.
     */
    public BaseDriverVerifyFragment currentFragment;

    /**
     * Created in setListener and detached in onDestroy.
     */
    public KeyboardStatusWatcher layoutListenerHelper;

    @Override
    public void onViewModelObserved() {
        // Each event goes to one handler; the step event's value is ignored and always means one
        // step back.
        viewModel.getPageEvent().observe(this, this::showVerifyPage);
        viewModel.getStepEvent().observe(this, this::onBackRequested);
        viewModel.getLoadingEvent().observe(this, this::onProgressDialogChanged);
        viewModel.getRecognizingEvent().observe(this, this::onLoadingDialogChanged);
        viewModel.getImageTypeEvent().observe(this, this::onPhotoExampleRequested);
        viewModel.getUploadResultEvent().observe(this, this::onPhotoUploaded);
        viewModel.getResultStartEvent().observe(this, this::onVerifyFinished);
    }

    /**
     * ret.t1 must be a boxed int page type and ret.t2 a boxed boolean saying whether to add the
     * page to the back stack; other types fail the casts.
     */
    private void showVerifyPage(ResultGatherTpl ret) {
        if (ret == null)
            return;
        int pageType = (int) ret.t1;
        boolean backStack = (boolean) ret.t2;
        String tag = getFragmentTagForPageType(pageType);
        // popBackStackImmediate(tag, 0) pops everything above the entry named tag and keeps that
        // entry, so an existing page is reused instead of duplicated; for example, with entries
        // ID, license, vehicle, asking for the license page pops only the vehicle entry. With an
        // empty back stack no pop is tried.
        boolean findSameFragment = getSupportFragmentManager().getBackStackEntryCount() > 0
                        && getSupportFragmentManager().popBackStackImmediate(tag, 0);
        if (findSameFragment) {
            currentFragment = getCurrentFragment();
        } else {
            // PAGE_NONE and PAGE_OTHER match no case, so nothing is committed and currentFragment
            // becomes null.
            BaseDriverVerifyFragment fragment = null;
            switch (pageType) {
                case PageType.PAGE_ID_CARD:
                    fragment = VerifyDriverIdFragment.newInstance();
                    break;
                case PageType.PAGE_DRIVER_LICENSE:
                    fragment = VerifyDriverLicenseFragment.newInstance();
                    break;
                case PageType.PAGE_VEHICLE_LICENSE:
                    fragment = VerifyVehicleLicenseFragment.newInstance();
                    break;
                case PageType.PAGE_VEHICLE_PHOTO:
                    fragment = VerifyVehiclePhotoFragment.newInstance();
                    break;
            }
            if (fragment != null) {
                // Only back-stacked transactions are named with the tag, so only those pages can
                // later be found by the pop above; handleBack also counts these entries to decide
                // between popping and finishing.
                if (backStack) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_container, fragment)
                            .addToBackStack(tag)
                            .commitAllowingStateLoss();
                } else {
                    // commitAllowingStateLoss lets the swap happen even after the state has been
                    // saved, at the cost of the transaction not surviving a restore.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_container, fragment)
                            .commitAllowingStateLoss();
                }
            }
            currentFragment = fragment;
        }
    }

    /**
     * Unknown codes give an empty name. Both pick codes share names with the photo codes, so 1007
     * and 105 both give the vehicle front name and feed the same photo slot.
     */
    public static String getImageFileName(int requestCode) {
        String imageType;
        switch (requestCode) {
            case REQUEST_CODE_ID_CARD_FRONT:
                imageType = "id_card_front_side.jpg";
                break;
            case REQUEST_CODE_ID_CARD_BACK:
                imageType = "id_card_back_side.jpg";
                break;
            case REQUEST_CODE_DRIVER_LICENSE:
                imageType = "driver_license.jpg";
                break;
            case REQUEST_CODE_DRIVER_LICENSE_BACK:
                imageType = "driver_license_back_side.jpg";
                break;
            case REQUEST_CODE_VEHICLE_LICENSE:
                imageType = "vehicle_license.jpg";
                break;
            case REQUEST_CODE_VEHICLE_PHOTO_FRONT:
                imageType = "img_type_vehicle_photo_front_side.jpg";
                break;
            case REQUEST_CODE_VEHICLE_PHOTO_BACK:
                imageType = "img_type_vehicle_photo_back_side.jpg";
                break;

            case REQUEST_CODE_VEHICLE_PHOTO_FRONT_PICK:
                imageType = "img_type_vehicle_photo_front_side.jpg";
                break;
            case REQUEST_CODE_VEHICLE_PHOTO_BACK_PICK:
                imageType = "img_type_vehicle_photo_back_side.jpg";
                break;

            default:
                imageType = "";
        }
        return imageType;
    }

    /**
     * The step number is not used; every step event behaves like one back press.
     */
    private void onBackRequested(Integer step) {
        handleBack();
    }

    /**
     * ret.t1 is show or hide and ret.t2 the message; the dialog cannot be cancelled by the user.
     * With no current fragment the event is dropped.
     */
    private void onProgressDialogChanged(ResultGatherTpl ret) {
        if (ret == null)
            return;
        if (getCurrentFragment() != null) {
            if ((boolean) ret.t1) {
                getCurrentFragment().showProgressDialogUnCancel((String) ret.t2);
            } else {
                getCurrentFragment().dismissProgressDialog();
            }
        }
    }

    /**
     * Same shape as the progress event, but drives the fragment's loading dialog for the
     * recognizing state.
     */
    private void onLoadingDialogChanged(ResultGatherTpl ret) {
        if (ret == null)
            return;
        if (getCurrentFragment() != null) {
            if ((boolean) ret.t1) {
                getCurrentFragment().showLoadingDialog((String) ret.t2);
            } else {
                getCurrentFragment().dismissLoadingDialog();
            }
        }
    }

    /**
     * With the AI license flag on, the two vehicle photo names open the routed license page
     * instead of the example screen. Every other case opens the example screen with the request
     * code for that name, which is 0 for an unknown name.
     */
    private void onPhotoExampleRequested(String fileName) {
        if (AbTestFeatures.INSTANCE.isAiDriverLicenseEnabled()
                && ("img_type_vehicle_photo_front_side.jpg".equals(fileName) ||
                    "img_type_vehicle_photo_back_side.jpg".equals(fileName)) ) {
            openVehicleLicensePage(fileName);

        } else {
            DriverVerifyPhotoExampleActivity.start(topActivity, fileName, getRequestCodeForImageType(fileName));
        }
    }

    /**
     * ret.t1 is the file name and ret.t2 the uploaded photo; both go to the showing fragment, and
     * the event is dropped if none is showing.
     */
    private void onPhotoUploaded(ResultGatherTpl ret) {
        if (ret == null)
            return;
        String fileName = (String) ret.t1;
        UploadPhoto photo = (UploadPhoto) ret.t2;

        if (getCurrentFragment() != null) {
            getCurrentFragment().onPhotoUploaded(fileName, photo);
        }
    }

    /**
     * The boolean result is not read. For entrance 2001 the activity recorded as last by the
     * application is closed first when it is a WebviewActivity; then this screen finishes and
     * verification restarts for the current user with argument 0.
     */
    private void onVerifyFinished(Boolean result) {
        if (viewModel.getEntranceType() == EntranceType.ENTRANCE_2001) {
            Activity lastActivity = DiDaApplicationLike.getLastActivity();
            if (lastActivity instanceof WebviewActivity) {
                lastActivity.finish();
            }
        }
        finish();
        VerifyUtil.startVerifyForCurrentUser(context, 0);
    }

    /**
     * Keyboard watcher callback; forwards visibility and keyboard height to the showing fragment,
     * if any.
     */
    private void onUploadProgress(boolean keyboardVisible, int height) {
        if (getCurrentFragment() != null)
            getCurrentFragment().onKeyboardVisibilityChanged(keyboardVisible, height);
    }

    /**
     * With two or more back-stack entries it hides the keyboard and pops through
     * super.onBackPressed, skipping this class's override so the fragment is not asked again. With
     * one or zero entries the first page is showing, so the activity finishes.
     */
    public void handleBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            hideSoftInput();
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Prefers the fragment actually in the container; if that is missing or of another type it
     * returns currentFragment, which may be null.
     */
    @Nullable
    public final BaseDriverVerifyFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return fragment instanceof BaseDriverVerifyFragment ? (BaseDriverVerifyFragment) fragment : currentFragment;
    }

    /**
     * These simple class names are the back-stack entry names used by showVerifyPage; an unmapped
     * type gives an empty name.
     */
    public final String getFragmentTagForPageType(@PageType int pageType) {
        switch (pageType) {
            case PageType.PAGE_ID_CARD:
                return VerifyDriverIdFragment.class.getSimpleName();
            case PageType.PAGE_DRIVER_LICENSE:
                return VerifyDriverLicenseFragment.class.getSimpleName();
            case PageType.PAGE_VEHICLE_LICENSE:
                return VerifyVehicleLicenseFragment.class.getSimpleName();
            case PageType.PAGE_VEHICLE_PHOTO:
                return VerifyVehiclePhotoFragment.class.getSimpleName();
            default:
                return "";
        }
    }

    @Override
    public DriverVerifyVM createViewModel() {
        return new ViewModelProvider(this).get(DriverVerifyVM.class);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window bounds;
     * a null or non-EditText view gives false. Bounds are strict: for an EditText at (40, 200)
     * sized 300 by 60, x must be above 40 and below 340 and y above 200 and below 260, so x = 40
     * counts as outside.
     */
    public final boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean result = false;
        if (view instanceof EditText) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            // 判断点击事件是否在编辑框内
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {

            } else {
                result = true;
            }

        }
        return result;
    }

    /**
     * Inverse of getImageFileName for codes 100 to 106; the pick codes are never returned. An
     * unknown name gives 0, and a null name throws, as a switch on String does.
     */
    public static int getRequestCodeForImageType(String type) {
        int requestCode;
        switch (type) {
            case "id_card_front_side.jpg":
                requestCode = REQUEST_CODE_ID_CARD_FRONT;
                break;
            case "id_card_back_side.jpg":
                requestCode = REQUEST_CODE_ID_CARD_BACK;
                break;
            case "driver_license.jpg":
                requestCode = REQUEST_CODE_DRIVER_LICENSE;
                break;
            case "driver_license_back_side.jpg":
                requestCode = REQUEST_CODE_DRIVER_LICENSE_BACK;
                break;
            case "vehicle_license.jpg":
                requestCode = REQUEST_CODE_VEHICLE_LICENSE;
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                requestCode = REQUEST_CODE_VEHICLE_PHOTO_FRONT;
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                requestCode = REQUEST_CODE_VEHICLE_PHOTO_BACK;
                break;
            default:
                requestCode = 0;
        }
        return requestCode;
    }

    /**
     * Opens the routed vehicle license page and passes it the driver info as JSON with
     * first_verify 0. The vehicle front name sends code 1007 and the back name 1008, both of which
     * onActivityResult handles; any other name sends 0.
     */
    public final void openVehicleLicensePage(String fileName){
        int resultCode = 0;
        if("img_type_vehicle_photo_front_side.jpg".equals(fileName)){
            resultCode = REQUEST_CODE_VEHICLE_PHOTO_FRONT_PICK;
        }else if("img_type_vehicle_photo_back_side.jpg".equals(fileName)){
            resultCode = REQUEST_CODE_VEHICLE_PHOTO_BACK_PICK;
        }


        HashMap<String, Object> extra = new HashMap<>();
        DriverInfoData driverInfoData = new DriverInfoData();
        driverInfoData.setFirst_verify(0);
        DriverInfoEntity driverInfoEntity = viewModel.getDriverInfo();
        // Without driver info a new entity is sent holding only the car plate, taken from the car
        // info's car_no when that is non-empty.
        if(driverInfoEntity == null){
            driverInfoEntity = new DriverInfoEntity();
            if(viewModel.getCarInfo() != null){
                if(!StringUtils.isEmpty(viewModel.getCarInfo().getCar_no())){
                    driverInfoEntity.setCarplate(viewModel.getCarInfo().getCar_no());
                }
            }
        }else{
            // An existing plate is kept; the car info's car_no fills it only when it is empty.
            if(StringUtils.isEmpty(driverInfoEntity.getCarplate())){
                if(viewModel.getCarInfo()!=null){
                    if(!StringUtils.isEmpty(viewModel.getCarInfo().getCar_no())){
                        driverInfoEntity.setCarplate(viewModel.getCarInfo().getCar_no());
                    }
                }
            }
        }
        driverInfoData.setDriver_info(driverInfoEntity);
        String driverInfoStr = GsonUtil.toJson(driverInfoData);

        extra.put("driverInfo", driverInfoStr);
        // The front name selects tab 1; every other name, including the back, selects tab 2.
        extra.put("tabIndex", "img_type_vehicle_photo_front_side.jpg".equals(fileName)?1:2);
        ThreshPageRouter.INSTANCE.openPage(this, "belralor://DDriverApproveVehicleLicensePage", resultCode, extra, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取当前获得焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Checked only on ACTION_DOWN; a null focus view makes isTouchOutsideEditText return
            // false. The event is always passed on to super.
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                hideSoftInput();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_verify;
    }

    @Override
    public void hideSoftInput() {
        super.hideSoftInput();
    }

    public void clearEditTextFocus(EditText et) {
        super.showKeyboardWhenFocused(et);
    }

    @Override
    public void initView() {
        // Binding here is what fills fl_container before setListener reads it.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    /**
     * super runs first so fragments started through this activity still get their results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_EXAMPLE:
                break;
            case REQUEST_CODE_ID_CARD_FRONT:
            case REQUEST_CODE_ID_CARD_BACK:
            case REQUEST_CODE_DRIVER_LICENSE:
            case REQUEST_CODE_DRIVER_LICENSE_BACK:
            case REQUEST_CODE_VEHICLE_LICENSE:
            case REQUEST_CODE_VEHICLE_PHOTO_FRONT:
            case REQUEST_CODE_VEHICLE_PHOTO_BACK:
                if (resultCode == Activity.RESULT_OK) {   //压缩获取图片bitmap
                    String fileName = getImageFileName(requestCode);
                    // The crop image is shrunk within the width, height and byte limits from
                    // AppConstants; a null result drops the photo silently.
                    byte[] data1 = BitmapUtils.compressToBytes(VerifyImageSaveUtil.getCropImagePath(context),
                            AppConstants.BITMAP_MAX_WIDTH, AppConstants.BITMAP_MAX_HEIGHT, AppConstants.BITMAP_MAX_BYTES);
                    //跳转下个页面
                    if (data1 != null) {
                        // A showing fragment gets the bytes directly. Without one, the view model
                        // stores them and jumps to the page that owns that file name without a
                        // back-stack entry, so that page becomes the first one.
                        if (getCurrentFragment() != null) {
                            getCurrentFragment().onPhotoDataLoaded(fileName, data1);
                        } else {
                            switch (fileName) {
                                case "id_card_back_side.jpg": //身份证
                                case "id_card_front_side.jpg":
                                    viewModel.setPhotoData(fileName, data1);
                                    viewModel.navigateToPage(PageType.PAGE_ID_CARD, false);
                                    break;
                                case "driver_license.jpg": //驾驶证
                                case "driver_license_back_side.jpg":
                                    viewModel.setPhotoData(fileName, data1);
                                    viewModel.navigateToPage(PageType.PAGE_DRIVER_LICENSE, false);
                                    break;
                                case "img_type_vehicle_photo_front_side.jpg": //车辆
                                case "img_type_vehicle_photo_back_side.jpg":
                                    viewModel.setPhotoData(fileName, data1);
                                    viewModel.navigateToPage(PageType.PAGE_VEHICLE_PHOTO, false);
                                    break;
                                case "vehicle_license.jpg":
                                    viewModel.setPhotoData(fileName, data1);
                                    viewModel.navigateToPage(PageType.PAGE_VEHICLE_LICENSE, false);
                                    break;
                            }
                        }
                    }
                } else {
                    // A cancelled capture with no page showing goes through onBackPressed, which
                    // ends in handleBack and finishes the activity when one or zero entries
                    // remain.
                    if (getCurrentFragment() == null)
                        onBackPressed();
                }
                break;
            case REQUEST_CODE_VEHICLE_PHOTO_FRONT_PICK:
            case REQUEST_CODE_VEHICLE_PHOTO_BACK_PICK:
                // Here the image comes from the imagePath extra returned by the routed page, not
                // from the crop path.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    String startPath = (String)extras.get("startPath");
                    String imagePath = (String)extras.get("imagePath"); // 文件存储路径
                    String imageUrl = (String)extras.get("imageUrl");
                    new StringBuilder().append("============extras startPath  - ").append(startPath);
                    new StringBuilder().append("============extras imagePath  - ").append(imagePath);
                    new StringBuilder().append("============extras imageUrl  - ").append(imageUrl);

                    String fileName = getImageFileName(requestCode);

                    byte[] data1 = BitmapUtils.compressToBytes(imagePath,
                            AppConstants.BITMAP_MAX_WIDTH, AppConstants.BITMAP_MAX_HEIGHT, AppConstants.BITMAP_MAX_BYTES);
                    //跳转下个页面
                    if (data1 != null) {
                        if (getCurrentFragment() != null) {
                            getCurrentFragment().onPhotoDataLoaded(fileName, data1);
                        } else {
                            // Only the two vehicle photo names are possible for these codes, so
                            // only the vehicle photo page is opened.
                            switch (fileName) {
                                case "img_type_vehicle_photo_front_side.jpg": //车辆
                                case "img_type_vehicle_photo_back_side.jpg":
                                    viewModel.setPhotoData(fileName, data1);
                                    viewModel.navigateToPage(PageType.PAGE_VEHICLE_PHOTO, false);
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPostInitView() {
        if (getIntent() != null) {
            // Missing int extras read as 0 and missing serializable extras as null; all five are
            // handed to initVerifyFlow.
            int entranceType = getIntent().getIntExtra(EXTRA_ENTRANCE_TYPE, 0);
            int editType = getIntent().getIntExtra(EXTRA_EDIT_TYPE, 0);
            IdentityInfo identityInfo = (IdentityInfo) getIntent().getSerializableExtra(EXTRA_IDENTITY_INFO);
            DriverInfoEntity driverInfo = (DriverInfoEntity) getIntent().getSerializableExtra(EXTRA_DRIVER_INFO);
            CarInfoEntity carInfo = (CarInfoEntity) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
            viewModel.initVerifyFlow(entranceType, editType, identityInfo, driverInfo, carInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // The showing fragment gets the first chance; returning true consumes the press, otherwise
        // handleBack pops or finishes.
        if (getCurrentFragment() == null || !getCurrentFragment().onBackPressed())
            handleBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in setListener, so keyboard callbacks stop once the activity
        // is destroyed.
        if (layoutListenerHelper != null) {
            layoutListenerHelper.removeLayoutListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        // Watches fl_container inside topActivity and routes each change through onUploadProgress
        // to the showing fragment.
        layoutListenerHelper = new KeyboardStatusWatcher(topActivity, fl_container);
        layoutListenerHelper.setStatusListener((keyboardVisible, height) -> onUploadProgress(keyboardVisible, height));
        layoutListenerHelper.addLayoutListener();
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for Android to start an activity; the
     * custom transition is applied only when the caller is an Activity.
     */
    public static void start(Context context, @EntranceType int entranceType, @EditType int editType, IdentityInfo info, DriverInfoEntity driver, CarInfoEntity car) {
        Intent intent = createIntent(context, entranceType, editType, info, driver, car);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }
    }

    public static void startForResult(Activity activity, @EntranceType int entranceType, @EditType int editType, IdentityInfo info, DriverInfoEntity driver, CarInfoEntity car, int requestCode) {
        Intent intent = createIntent(activity, entranceType, editType, info, driver, car);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses fragment.getContext() for the intent, and the result is delivered to the fragment
     * rather than its host activity.
     */
    public static void startForResultFromFragment(Fragment fragment, @EntranceType int entranceType, @EditType int editType, IdentityInfo info, DriverInfoEntity driver, CarInfoEntity car, int requestCode) {
        Intent intent = createIntent(fragment.getContext(), entranceType, editType, info, driver, car);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Writes all five extras under the keys that onPostInitView reads back.
     */
    public static Intent createIntent(Context context, @EntranceType int entranceType, @EditType int editType, IdentityInfo info, DriverInfoEntity driver, CarInfoEntity car) {
        Intent intent = new Intent(context, DriverVerifyActivity.class);
        intent.putExtra(EXTRA_ENTRANCE_TYPE, entranceType);
        intent.putExtra(EXTRA_EDIT_TYPE, editType);
        intent.putExtra(EXTRA_IDENTITY_INFO, info);
        intent.putExtra(EXTRA_DRIVER_INFO, driver);
        intent.putExtra(EXTRA_CAR_INFO, car);
        return intent;
    }

    public @interface EntranceType {
        int ENTRANCE_DEFAULT = 0;
        int ENTRANCE_1 = 1;
        int ENTRANCE_2 = 2;
        int ENTRANCE_3 = 3;
        int ENTRANCE_4 = 4;
        int ENTRANCE_5 = 5;
        int ENTRANCE_6 = 6;
        int ENTRANCE_501 = 501;
        int ENTRANCE_502 = 502;
        int ENTRANCE_503 = 503;
        int ENTRANCE_1001 = 1001;
        int ENTRANCE_1002 = 1002;
        int ENTRANCE_1003 = 1003;
        int ENTRANCE_1004 = 1004;
        int ENTRANCE_1005 = 1005;
        int ENTRANCE_1006 = 1006;
        int ENTRANCE_2001 = 2001;
    }

    public @interface EditType {
        int EDIT_MODE_DEFAULT = 0;
        int EDIT_MODE_11 = 11;
        int EDIT_MODE_21 = 21;
        int EDIT_MODE_22 = 22;
        int EDIT_MODE_23 = 23;
        int EDIT_MODE_24 = 24;
        int EDIT_MODE_25 = 25;
        int EDIT_MODE_26 = 26;
        int EDIT_MODE_31 = 31;
        int EDIT_MODE_32 = 32;
        int EDIT_MODE_33 = 33;
        int EDIT_MODE_34 = 34;
        int EDIT_MODE_41 = 41;
        int EDIT_MODE_FINAL = 42;
    }

    /**
     * Values switched on in showVerifyPage and getFragmentTagForPageType; PAGE_NONE and PAGE_OTHER
     * have no fragment there.
     */
    @IntDef({PageType.PAGE_NONE, PageType.PAGE_ID_CARD, PageType.PAGE_DRIVER_LICENSE,
            PageType.PAGE_VEHICLE_LICENSE, PageType.PAGE_OTHER, PageType.PAGE_VEHICLE_PHOTO})
    public @interface PageType {
        int PAGE_NONE = -1;
        int PAGE_ID_CARD = 1;
        int PAGE_DRIVER_LICENSE = 2;
        int PAGE_VEHICLE_LICENSE = 3;
        int PAGE_OTHER = 4;
        int PAGE_VEHICLE_PHOTO = 5;
    }

    @IntDef({VerifyType.TYPE_NONE, VerifyType.TYPE_ONE})
    public @interface VerifyType {
        int TYPE_NONE = 0;
        int TYPE_ONE = 1;
    }

    @IntDef({VerifyPotion.POTION_DEFAULT, VerifyPotion.POTION_ALTERNATE, VerifyPotion.POTION_HIGH,
            VerifyPotion.POTION_HIGH_ALTERNATE, VerifyPotion.POTION_MAX})
    public @interface VerifyPotion {
        int POTION_DEFAULT = 100;
        int POTION_ALTERNATE = 110;
        int POTION_HIGH = 200;
        int POTION_HIGH_ALTERNATE = 210;
        int POTION_MAX = 300;
    }
}
