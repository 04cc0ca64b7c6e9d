/*
 * Holds the state and server calls of a multi-page driver verification flow covering the identity
 * card, driver license, vehicle license, vehicle photos and optional license-type certificates.
 * initVerifyFlow stores the entrance and edit types, and the edit type picks one of three flows:
 * start a blank form cache, restore a locally saved one, or keep the current one. The same edit
 * type also chooses the first page. Pages read and write form fields through null-checked
 * accessors on verifyCache, while captured image bytes wait in per-type byte arrays until
 * uploadPhoto sends them. Each Rx request subscribes on the computation scheduler, adds its
 * Disposable to the inherited composite and reports back mostly by posting to the LiveData events
 * below. Some submits chain: with edit type 11, a passed identity check or a successful identity
 * submit goes on to submitIdCardPhotos.
 */
package com.belralor.booking.driver.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.entity.DriverLicChangeResp;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.entity.VerifyInfoCheckEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.DriverIdOCRResult;
import com.belralor.booking.me.entity.DriverLicenseOCRResult;
import com.belralor.booking.me.entity.GetDriverCarInfoCheck;
import com.belralor.booking.me.entity.LicenseTypeCertificateItem;
import com.belralor.booking.me.entity.OwnerNameCheck;
import com.belralor.booking.me.entity.VehicleLicenseOCRResult;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CryptoUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.SingleLiveEvent;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.util.VerifyUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.api.DriverVerifyApi;
import app.report.AppLogger;
import app.tracking.CertifyEventReporter;
import rx.RxSchedulers;

/**
 * 认证流程
 */
public class DriverVerifyVM extends MainViewModel {
    /**
     * Log tag passed to AppLogger by the identity submit, the license update and the photo
     * recognition callbacks.
     */
    public final String TAG = "DriverVerifyVM";

    /**
     * Server error codes that submitIdInfo's onFail sends to idDuplicateEvent instead of to the
     * base failure handling; both codes share one case there.
     */
    public static final int ERROR_ID_CARD_BOUND = 130000;
    public static final int ERROR_ID_CARD_DUPLICATE = 130001;

    /**
     * Which entrance opened the flow. getEntranceTypeCode maps 1001 and 1003 to 2 and 3,
     * getEntranceSourceCode maps them to 1 and 2, and any other value gives 0 in both.
     */
    @DriverVerifyActivity.EntranceType
    public int entranceType;
    /**
     * Selects the flow and the first page. 22, 32 and 41 are update flows; 11, 23 to 26, 33, 34
     * and 42 are create flows; 21 and 31 are OCR flows. Routing, cache saving and the chained
     * photo submit all switch on this value.
     */
    @DriverVerifyActivity.EditType
    public int editType;
    /**
     * Supplied to initVerifyFlow, which sets passNameVerify only when this object has both a
     * non-empty name and a non-empty id card number.
     */
    public IdentityInfo identityInfo;
    public DriverInfoEntity driverInfo;
    public CarInfoEntity carInfo;
    public List<LicenseTypeCertificateItem> licenseTypeImgList;
    /**
     * Gate for checkOwnerName. While false, that method returns before posting any loading state
     * or sending a request.
     */
    public boolean canCheckOwnerName;

    /**
     * Set true by initVerifyFlow when identityInfo already carries both a name and an id number,
     * and again after submitIdInfo succeeds. isNameVerified reads a separate flag from the cache
     * instead.
     */
    public boolean passNameVerify;//已通过姓名验证
    public boolean taxiService;
    /**
     * Reloaded from dynamic config on every initVerifyFlow and true only when that config value is
     * exactly 1. Page 3 validation requires the car owner name only while this is true.
     */
    public boolean carOwnerVerifyEnable;
    public boolean needShowVerifyTipsDialog = false;
    /**
     * While false, joinLicenseTypeUrls returns an empty string and submitCarInfo sends "0" as the
     * license type, whatever the cache holds.
     */
    public boolean showLicenseType;
    /**
     * setLicenseType mirrors this value into the cache. submitCarInfo reads the cached copy
     * through getCachedLicenseType, not this field.
     */
    public Integer licenseType = 0;
    //编辑缓存信息
    public DriverVerifyCacheDataEntity cacheSnapshot;
    /**
     * Form data shared by all pages. Nearly every accessor below checks it for null: getters then
     * return "" or 0, and setters do nothing. cacheSnapshot is a clone taken at OCR flow start and
     * after each save, which saveCacheIfChanged compares against.
     */
    public DriverVerifyCacheDataEntity verifyCache;
    //图像数据缓存
    public byte[] idCardFrontPhoto;
    /**
     * Raw image bytes, one slot per image type. setPhotoData writes them and getPhotoData and
     * uploadPhoto read them. They stay held until overwritten, so a later upload of the same type
     * resends the last capture.
     */
    public byte[] idCardBackPhoto;
    public byte[] driverLicensePhoto;
    public byte[] driverLicenseBackPhoto;
    public byte[] vehicleLicensePhoto;
    public byte[] carPhoto;
    public byte[] carBackPhoto;
    public byte[] licenseTypeCertificatePhoto;

    /**
     * Network callbacks here are not moved to the main thread (no observeOn), so every event is
     * published with postValue. pageEvent pairs a page type with whether the page goes on the back
     * stack.
     */
    public final SingleLiveEvent<ResultGatherTpl<Integer, Boolean>> pageEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> stepEvent = new SingleLiveEvent<>();
    /**
     * Pairs a show flag with a text. Each request posts true when it starts and false in the
     * callbacks this class handles.
     */
    public final SingleLiveEvent<ResultGatherTpl<Boolean, String>> loadingEvent = new SingleLiveEvent<>();
    /**
     * A separate progress indicator used only by photo upload and image recognition, shown with a
     * resource string and hidden with an empty text.
     */
    public final SingleLiveEvent<ResultGatherTpl<Boolean, String>> recognizingEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> imageTypeEvent = new SingleLiveEvent<>();
    /**
     * Pairs the image type with either the server's UploadPhoto or one built from the failure, so
     * one observer handles both outcomes for any slot.
     */
    public final SingleLiveEvent<ResultGatherTpl<String, UploadPhoto>>  uploadResultEvent = new SingleLiveEvent<>();
    /**
     * Posted by fetchUserInfo when asked to start the result step. It fires after both a
     * successful and a failed fetch.
     */
    public final SingleLiveEvent<Boolean> resultStartEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<ResultGatherTpl<String, Boolean>> idCardCheckEvent = new SingleLiveEvent<>();
    /**
     * Receives fetchIdCardOcr results keyed by image type, and also the code -1 results that
     * handleOcrError builds when recognition fails.
     */
    public final SingleLiveEvent<ResultGatherTpl<String, DriverIdOCRResult>> idOcrResultEvent = new SingleLiveEvent<>();
    /**
     * Carries the submitted name together with the failing entity for the two duplicate-id error
     * codes.
     */
    public final SingleLiveEvent<ResultGatherTpl<String, BaseEntity>> idDuplicateEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<ResultGatherTpl<Boolean, String>> verifyFailEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> idPhotoUploadedEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> driverLicenseCheckedEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<DriverLicenseOCRResult> driverLicenseOcrEvent = new SingleLiveEvent<>();
    /**
     * A plain MutableLiveData, unlike the others, and posted only on fetchDriverLicChange success.
     */
    public final MutableLiveData<DriverLicChangeResp> driverLicChangeEvent = new MutableLiveData<>();
    /**
     * Pairs a message with a code from both driver license update calls; network errors use code
     * -1.
     */
    public final SingleLiveEvent<ResultGatherTpl<String, Integer>> driverLicUpdateEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> vehicleLicenseCheckedEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<VehicleLicenseOCRResult> vehicleLicenseOcrEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<OwnerNameCheck> ownerNameCheckEvent = new SingleLiveEvent<>();
    /**
     * Keyed by the owner name that was checked, so the observer can match each answer to its
     * request.
     */
    public final SingleLiveEvent<ResultGatherTpl<String, GetDriverCarInfoCheck>> carInfoCheckEvent = new SingleLiveEvent<>();
    /**
     * Pairs a success flag with the server entity. Network errors do not post here; they only
     * clear the loading state.
     */
    public final SingleLiveEvent<ResultGatherTpl<Boolean, BaseEntity>> carInfoSubmitEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> vehicleDeleteSuccessEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<ResultGatherTpl<String, Integer>> carPhotoUpdateEvent = new SingleLiveEvent<>();

    public MutableLiveData<ResultGatherTpl<String, Integer>> getCarPhotoUpdateEvent() {
        return carPhotoUpdateEvent;
    }
    public void setCanCheckOwnerName(boolean canCheckOwnerName) {
        this.canCheckOwnerName = canCheckOwnerName;
    }

    /**
     * Created once per view model from the RxNetClient singleton. Every Rx request below goes
     * through it with the cid from UserManager as its first argument.
     */
    public final DriverVerifyApi apiService = RxNetClient.getInstance().create(DriverVerifyApi.class);

    /**
     * 获取用户信息
     */
    public void fetchUserInfo(boolean needAutoStartResult) {
        // Shows loading, then saves the returned user info. When needAutoStartResult is true,
        // resultStartEvent fires in both callbacks, so the result step starts whether or not the
        // refresh worked.
        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = apiService
                .getUserInfo(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<UserInfo>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        loadingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        if (needAutoStartResult) {
                            resultStartEvent.postValue(true);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        loadingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        // Only a non-null nested userinfo is passed to UserManager.saveUserInfo; a
                        // null response or a missing nested object saves nothing.
                        if (userInfo != null && userInfo.getUserinfo() != null) {
                            UserManager.saveUserInfo(userInfo.getUserinfo());
                        }
                        if (needAutoStartResult) {
                            resultStartEvent.postValue(true);
                        }
                    }
                });
        // Adding to the inherited composite lets this subscription be disposed together with the
        // view model's other requests.
        getCompositeDisposable().add(disposable);
    }

    /**
     * 多个从业证件上传图片url, 多个url中间使用","分隔
     */
    public final String joinLicenseTypeUrls() {
        // The certificate URLs are sent only when the license-type section is shown; otherwise the
        // joined value is an empty string.
        if (!isShowLicenseType()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // getLicenseTypeImgList creates an empty list when none is set, so this loop never sees a
        // null list. It skips null items and items with empty URLs.
        for (LicenseTypeCertificateItem bean : getLicenseTypeImgList()) {
            if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                sb.append(bean.getUrl()).append(",");
            }
        }

        // Drops the trailing comma. Example: items "a", an item with an empty URL, and "b" build
        // "a,b," and then return "a,b". With no usable URL the builder stays empty and "" is
        // returned.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public void setCarInfo(CarInfoEntity carInfo) {
        this.carInfo = carInfo;
    }

    public void submitCarInfo(final int carId, final DriverVerifyCacheDataEntity data) {
        // A null form returns before loading is shown, so no event of any kind is posted.
        if (data == null)
            return;
        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        // The plate is sent as province concatenated with the rest of the number, e.g. "A" +
        // "12345" gives "A12345". The license type is "0" when the section is hidden, otherwise
        // the cached type as a string, which is 0 when there is no cache.
        Disposable disposable = apiService.updateCarInfo(UserManager.getCid(),
                        carId,
                        data.getCar_type(),
                        data.getCar_color(), data.getProvince() + data.getRestCarNumber(),
                        data.getCar_license_url(),
                        data.getCar_register_date(),
                        data.getCar_owner_name(),
                        data.getCar_vin(),
                        data.getCarBrand(),
                        joinLicenseTypeUrls(),
                        !isShowLicenseType() ? "0" : getCachedLicenseType() + ""
                )
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    // A network error hides loading and reports code -1 with the exception
                    // message, but posts nothing to carInfoSubmitEvent.
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        CertifyEventReporter.reportLicenseConfirmClick(-1, e != null ? e.getMessage() : "", getEntranceSourceCode(), getEditType());
                    }

                    @Override
                    public void onFail(BaseEntity t) {
                        super.onFail(t);
                        // A server failure posts (false, entity) so the view can show the server
                        // message. The report uses the entity's code, or -1 when the entity is
                        // null.
                        carInfoSubmitEvent.postValue(new ResultGatherTpl<>(false, t));
                        loadingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        CertifyEventReporter.reportLicenseConfirmClick(t != null ? t.getCode() : -1, t != null ? t.getMessage() : "", getEntranceSourceCode(), getEditType());
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // Success posts (true, entity) before hiding loading and reports code 0
                        // with an empty message.
                        carInfoSubmitEvent.postValue(new ResultGatherTpl<>(true, baseEntity));
                        loadingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        CertifyEventReporter.reportLicenseConfirmClick(0, "", getEntranceSourceCode(), getEditType());
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public DriverVerifyCacheDataEntity getVerifyCache() {
        return verifyCache;
    }

    public void setCarOwnerVerifyEnable(boolean carOwnerVerifyEnable) {
        this.carOwnerVerifyEnable = carOwnerVerifyEnable;
    }

    public void uploadPhoto(final @VerifyImageSaveUtil.ImageType String imageType) {
        // Maps each image type to an upload file name and to its byte slot. The two car photos and
        // the license-type certificate are sent with isJpeg false; all other types use true.
        String fileName;
        boolean isJpeg = true;
        byte[] photoBytes = null;
        switch (imageType) {
            case "id_card_front_side.jpg":
                fileName = "id_card_face_side.png";
                photoBytes = idCardFrontPhoto;
                break;
            case "id_card_back_side.jpg":
                fileName = "id_card_back_side.png";
                photoBytes = idCardBackPhoto;
                break;
            case "driver_license.jpg":
                fileName = "driver_license.png";
                photoBytes = driverLicensePhoto;
                break;
            case "driver_license_back_side.jpg":
                fileName = "driver_license_back_side.png";
                photoBytes = driverLicenseBackPhoto;
                break;
            case "vehicle_license.jpg":
                fileName = "vehicle_license.png";
                photoBytes = vehicleLicensePhoto;
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                fileName = "car_photo.png";
                photoBytes = carPhoto;
                isJpeg = false;
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                fileName = "car_back_photo.png";
                photoBytes = carBackPhoto;
                isJpeg = false;
                break;
            case "vehicle_license_type_certificate.jpg":
                fileName = "vehicle_license_type_certificate_photo.png";
                photoBytes = licenseTypeCertificatePhoto;
                isJpeg = false;
                break;
            // Unknown image types return before any indicator appears or any request is made.
            default:
                return;
        }

        // When nothing has been captured for this type, the method returns silently; no
        // recognizingEvent or upload result is posted.
        if (photoBytes == null || StringUtils.isEmpty(fileName)) {
            return;
        }

        // The indicator stays up until one of the three callbacks below hides it. This upload goes
        // through ChannelHelper rather than apiService, so it is not added to the composite
        // disposable.
        recognizingEvent.postValue(new ResultGatherTpl<>(true, ResourceUtil.getInstance().getStringById(R.string.ak9)));
        ChannelHelper.getInstance().uploadImage("upload/photo",photoBytes, fileName,isJpeg, null,
                new NetClient.ResultCallback<UploadPhoto>() {
                    @Override
                    public void onResponse(UploadPhoto object) {
                        recognizingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        // The result is keyed by imageType so the observer can tell which slot the
                        // returned data belongs to.
                        uploadResultEvent.postValue(new ResultGatherTpl<>(imageType, object));
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        recognizingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        //封装错误信息
                        UploadPhoto uploadPhoto = new UploadPhoto();
                        // The server failure is repackaged as an UploadPhoto with the server's
                        // code and message, so observers only ever handle UploadPhoto on this
                        // event.
                        uploadPhoto.setCode(baseEntity.getCode());
                        uploadPhoto.setMessage(baseEntity.getMessage());
                        uploadResultEvent.postValue(new ResultGatherTpl<>(imageType, uploadPhoto));
                    }

                    @Override
                    public void onNetError(Exception exception) {
                        super.onNetError(exception);
                        recognizingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        UploadPhoto uploadPhoto = new UploadPhoto();
                        // Network errors use code -1 with the exception message, the same
                        // convention used by the Rx requests below.
                        uploadPhoto.setCode(-1);
                        uploadPhoto.setMessage(exception.getMessage());
                        uploadResultEvent.postValue(new ResultGatherTpl<>(imageType, uploadPhoto));
                    }
                });
    }

    public int getPhotoErrorCode(@VerifyImageSaveUtil.ImageType String imageType) {
        // Only the driver license front and the vehicle license keep a photo error code. Every
        // other type, and a missing cache, return 0; setPhotoErrorCode stores the same two types.
        if (verifyCache == null) {
            return 0;
        }
        int result = 0;
        switch (imageType) {
            case "driver_license.jpg":
                result = verifyCache.getDriver_license_photo_error_msg_code();
                break;
            case "vehicle_license.jpg":
                result = verifyCache.getCar_license_photo_error_msg_code();
                break;
            default:
                break;
        }
        return result;
    }

    public void setCommutingCityName(String commutingCityName) {
        if (verifyCache != null) {
            verifyCache.setCommuting_city_name(commutingCityName);
        }
    }

    public String getPhotoErrorMsg(@VerifyImageSaveUtil.ImageType String type) {
        // Five types keep an error message: both id card sides, both driver license sides and the
        // vehicle license. The car photos, the certificate and a missing cache return "".
        if (verifyCache == null) {
            return "";
        }
        String result = "";
        switch (type) {
            case "id_card_front_side.jpg":
                result = verifyCache.getIdcard_photo_error_msg();
                break;
            case "id_card_back_side.jpg":
                result = verifyCache.getIdcard_back_photo_error_msg();
                break;
            case "driver_license.jpg":
                result = verifyCache.getDriver_license_photo_error_msg();
                break;
            case "vehicle_license.jpg":
                result = verifyCache.getCar_license_photo_error_msg();
                break;
            case "driver_license_back_side.jpg":
                result = verifyCache.getDriver_license_back_photo_error_msg();
                break;
            default:
                break;
        }
        return result;
    }

    public void setDriverInfo(DriverInfoEntity driverInfo) {
        this.driverInfo = driverInfo;
    }

    public String getPhotoUrl(@VerifyImageSaveUtil.ImageType String imageType) {
        // Seven types map to cache URL fields. The license-type certificate has none here; its
        // URLs live in the certificate item list used by joinLicenseTypeUrls.
        if (verifyCache == null) {
            return "";
        }
        String result = "";
        switch (imageType) {
            case "id_card_front_side.jpg":
                result = verifyCache.getIdcard_photo_url();
                break;
            case "id_card_back_side.jpg":
                result = verifyCache.getIdcard_back_photo_url();
                break;
            case "driver_license.jpg":
                result = verifyCache.getDriver_license_url();
                break;
            case "vehicle_license.jpg":
                result = verifyCache.getCar_license_url();
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                result = verifyCache.getCar_photo_url();
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                result = verifyCache.getCar_back_photo_url();
                break;
            case "driver_license_back_side.jpg":
                result = verifyCache.getDriver_license_back_url();
                break;
            default:
                break;
        }
        return result;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public String getCarBrand() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getCarBrand();
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public int getCarColor() {
        if (verifyCache == null) {
            return 0;
        }
        return verifyCache.getCar_color();
    }

    public void setIdentityInfo(IdentityInfo idenInfo) {
        this.identityInfo = idenInfo;
    }

    public String getCarOwnerName() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getCar_owner_name();
    }

    public void setTaxiService(boolean b) {
        this.taxiService = b;
    }

    /**
     * 选中页面
     */
    public void emitPage(@DriverVerifyActivity.PageType int pageType, boolean addBackStack) {
        // The single point that posts pageEvent. The routing methods below call it either directly
        // or after checking that the page's photos exist.
        pageEvent.postValue(new ResultGatherTpl<>(pageType, addBackStack));
    }

    public String getCarRegisterDate() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getCar_register_date();
    }

    public void setLicenseTypeCertificatePhoto(byte[] imgByte) {
        this.licenseTypeCertificatePhoto = imgByte;
    }

    /**
     * 校验车辆信息
     */
    public void fetchCarInfoCheck(final String carOwnerName) {
        // An empty owner name returns without showing loading or posting a result.
        if (StringUtils.isEmpty(carOwnerName)) {
            return;
        }
        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = apiService.checkCarOwnerName(UserManager.getCid(), carOwnerName)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<GetDriverCarInfoCheck>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        // A network error is turned into a result with code -1 and the exception
                        // message, so carInfoCheckEvent receives one type in all three cases.
                        GetDriverCarInfoCheck result = new GetDriverCarInfoCheck();
                        result.setCode(-1);
                        result.setMessage(e.getMessage());
                        carInfoCheckEvent.postValue(new ResultGatherTpl<>(carOwnerName, result));
                    }

                    @Override
                    public void onFail(GetDriverCarInfoCheck t) {
                        super.onFail(t);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        carInfoCheckEvent.postValue(new ResultGatherTpl<>(carOwnerName, t));
                    }

                    @Override
                    public void onSuccess(GetDriverCarInfoCheck getDriverCarInfoCheck) {
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        carInfoCheckEvent.postValue(new ResultGatherTpl<>(carOwnerName, getDriverCarInfoCheck));
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public String getCarType() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getCar_type();
    }

    public void setLicenseTypeImgList(List<LicenseTypeCertificateItem> imgList) {
        licenseTypeImgList = imgList;
    }

    /**
     * 获取验证结果
     */
    public void checkOwnerName(final String ownerName) {
        // Returns without a request when owner checks are disabled or the name is empty. Both
        // failure callbacks post null, so observers must treat null as "no result".
        if (!canCheckOwnerName || StringUtils.isEmpty(ownerName)) {
            return;
        }
        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = apiService
                .checkVehicleOwner(UserManager.getCid(), ownerName)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<OwnerNameCheck>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        // Null here marks a network error; the onFail branch below posts the same
                        // null for server failures.
                        ownerNameCheckEvent.postValue(null);
                    }

                    @Override
                    public void onFail(OwnerNameCheck t) {
                        super.onFail(t);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        ownerNameCheckEvent.postValue(null);
                    }

                    @Override
                    public void onSuccess(OwnerNameCheck ownerNameCheck) {
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        ownerNameCheckEvent.postValue(ownerNameCheck);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public int getCarUploadPhoto() {
        if (verifyCache == null) {
            return 0;
        }
        return verifyCache.getCar_upload_photo();
    }

    public void setLicenseType(Integer licenseType) {
        // Writes the field and, when a cache exists, the cache copy. Without a cache only the
        // field changes, and submitCarInfo would then send 0 as the license type.
        this.licenseType = licenseType;
        setLicenseTypeValue(licenseType);
    }

    //检查编辑页面数据
    public final boolean validatePageData(DriverVerifyCacheDataEntity verifyCache, int page) {
        // Page numbers follow navigateToPage (1, 2, 3 and 5); page 4 and any other value fall to
        // the default case and return false, as does a null cache.
        if (verifyCache == null) {
            return false;
        }
        boolean result = false;
        switch (page) {
            case 1:
                // The identity page needs the id number, the real name and both id card photo
                // URLs.
                result = !StringUtils.isEmpty(verifyCache.getIdcard_no())
                        && !StringUtils.isEmpty(verifyCache.getReal_name())
                        && !StringUtils.isEmpty(verifyCache.getIdcard_photo_url())//身份证正面图片
                        && !StringUtils.isEmpty(verifyCache.getIdcard_back_photo_url());//身份证反面图片
                break;
            case 2:
                // The license page needs the license number, both license photo URLs, the first
                // issue date and the expiry date. The back URL is required here always, whereas
                // navigateToPage asks for the back photo only when the cache forces it.
                result = !StringUtils.isEmpty(verifyCache.getLicence_id_no())
                        && !StringUtils.isEmpty(verifyCache.getDriver_license_url())//驾驶证正面
                        && !StringUtils.isEmpty(verifyCache.getDriver_license_back_url())//驾驶证反面
                        && !StringUtils.isEmpty(verifyCache.getLicence_issue_date())//初次领证
                        && !StringUtils.isEmpty(verifyCache.getLicense_expire_date());//驾驶证有效期
                break;
            case 3:
                // The vehicle page needs the license photo, the registration date, the VIN, both
                // plate parts, the brand and a non-zero color, because a color of 0 counts as
                // unset. The owner name is needed only when owner verification is enabled; with it
                // disabled, an empty owner name still passes.
                result = !StringUtils.isEmpty(verifyCache.getCar_license_url())
                        && !StringUtils.isEmpty(verifyCache.getCar_register_date())//注册日期
                        && !StringUtils.isEmpty(verifyCache.getCar_vin())
                        && !StringUtils.isEmpty(verifyCache.getProvince())
                        && !StringUtils.isEmpty(verifyCache.getRestCarNumber())
                        && !StringUtils.isEmpty(verifyCache.getCarBrand())//车品牌
                        && verifyCache.getCar_color() != 0
                        && (!carOwnerVerifyEnable || !StringUtils.isEmpty(verifyCache.getCar_owner_name()));//机动车所有人
                break;
            case 5:
                // The car photo page needs both the front and the back photo URLs.
                result = !StringUtils.isEmpty(verifyCache.getCar_photo_url())
                        && !StringUtils.isEmpty(verifyCache.getCar_back_photo_url());
                break;
            default:
                break;
        }
        return result;
    }

    public int getCarValidate() {
        if (verifyCache == null) {
            return 0;
        }
        return verifyCache.getCar_validate();
    }

    public void setNeedShowVerifyTipsDialog(boolean needShowVerifyTipsDialog) {
        this.needShowVerifyTipsDialog = needShowVerifyTipsDialog;
    }

    /**
     * 校验下个页面字段
     *
     * @param verifyStr 校验字符
     * @param type      校验字段
     */
    public void checkVerifyField(String verifyStr, final String type) {
        // Returns before loading is shown when either the value or the field type is empty.
        if (StringUtils.isEmpty(verifyStr) || StringUtils.isEmpty(type)) {
            return;
        }
        String desStr = verifyStr;
        // Only the "idcard" field type is encrypted with CryptoUtils.desEncrypt and its fixed key
        // literal before sending; every other field type is sent as given.
        if (StringUtils.equalsText(type, "idcard")) {
            desStr = CryptoUtils.desEncrypt(verifyStr, "DES_KEY_PLACEHOLDER");
        }
        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = apiService.checkBaseField(UserManager.getCid(), desStr, type)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<VerifyInfoCheckEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        // Network errors and server failures only hide loading and report -1.
                        // Neither posts verifyFailEvent, which is reserved for a reply that says
                        // the check did not pass.
                        CertifyEventReporter.reportIdentityInfoConfirmClick(-1, e.getMessage(), getEntranceType());
                    }

                    @Override
                    public void onFail(VerifyInfoCheckEntity t) {
                        super.onFail(t);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        CertifyEventReporter.reportIdentityInfoConfirmClick(-1, t.getMessage(), getEntranceType());
                    }

                    @Override
                    public void onSuccess(VerifyInfoCheckEntity entity) {
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        // A reply passes only when pass equals 1. A null reply or any other value
                        // posts verifyFailEvent and a toast with the same resource string and
                        // reports that string, then stops.
                        if (entity == null || entity.getPass() != 1) {
                            verifyFailEvent.postValue(new ResultGatherTpl<>(false,
                                    ResourceUtil.getInstance().getStringById(R.string.ix)));
                            toastText.postValue(ResourceUtil.getInstance().getStringById(R.string.ix));
                            CertifyEventReporter.reportIdentityInfoConfirmClick(-1, ResourceUtil.getInstance().getStringById(R.string.ix), getEntranceType());
                            return;
                        }
                        // With edit type 11, a passed check chains straight into
                        // submitIdCardPhotos with the cached URLs; that method itself returns when
                        // either URL is empty.
                        if (editType == 11) {
                            submitIdCardPhotos(verifyCache.getIdcard_photo_url(), verifyCache.getIdcard_back_photo_url());
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public String getCarVin() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getCar_vin();
    }

    public void setPassNameVerify(boolean passNameVerify) {
        this.passNameVerify = passNameVerify;
    }

    /**
     * 删除车辆信息
     */
    public void deleteCar(int carId) {
        // Shows loading and deletes the car by id. Both failure callbacks only hide loading, so
        // the view gets no explicit failure event.
        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = apiService.deleteCarInfo(UserManager.getCid(), carId)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                    }

                    @Override
                    public void onFail(BaseEntity t) {
                        super.onFail(t);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // The success event is posted before loading is hidden, so an observer
                        // that closes the page on this event runs first.
                        vehicleDeleteSuccessEvent.postValue(true);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public Integer getCommutingCityId() {
        // Returns 0 when there is no cache; otherwise it unboxes the cached Integer.
        if (verifyCache == null) {
            return 0;
        }
        return verifyCache.getCommuting_city_id().intValue();
    }

    public void setShowLicenseType(boolean showLicenseType) {
        // Writes both the field read by isShowLicenseType and the cache copy; the cache write is
        // skipped when there is no cache.
        this.showLicenseType = showLicenseType;
        setShowLicenseTypeValue(showLicenseType);
    }

    public SingleLiveEvent<Integer> getStepEvent() {
        return stepEvent;
    }

    public String getCommutingCityName() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getCommuting_city_name();
    }

    public void setPhotoData(final @VerifyImageSaveUtil.ImageType String imageType, byte[] photoByte) {
        // Accepts the same eight image types as uploadPhoto and getPhotoData; unknown types are
        // ignored and the slots are left unchanged.
        switch (imageType) {
            case "id_card_front_side.jpg":
                idCardFrontPhoto = photoByte;
                break;
            case "id_card_back_side.jpg":
                idCardBackPhoto = photoByte;
                break;
            case "driver_license.jpg":
                driverLicensePhoto = photoByte;
                break;
            case "driver_license_back_side.jpg":
                driverLicenseBackPhoto = photoByte;
                break;
            case "vehicle_license.jpg":
                vehicleLicensePhoto = photoByte;
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                carPhoto = photoByte;
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                carBackPhoto = photoByte;
                break;
            case "vehicle_license_type_certificate.jpg":
                licenseTypeCertificatePhoto = photoByte;
                break;
            default:
                break;
        }
    }

    public CarInfoEntity getCarInfo() {
        return carInfo;
    }

    public Boolean getDriverLicenseNoLocalCheckEnable() {
        // Returns null, not false, when there is no cache, so callers must handle a missing value
        // separately from a disabled one.
        if (verifyCache == null) {
            return null;
        }
        return verifyCache.getDriver_license_no_local_check_enable();
    }

    public void setVerifyCache(DriverVerifyCacheDataEntity verifyCache) {
        this.verifyCache = verifyCache;
    }

    public MutableLiveData<ResultGatherTpl<String, GetDriverCarInfoCheck>> getCarInfoCheckEvent() {
        return carInfoCheckEvent;
    }

    public String getIdcardNo() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getIdcard_no();
    }

    public void setPhotoErrorCode(@VerifyImageSaveUtil.ImageType String imageType, int code) {
        // Stores codes only for the driver license front and the vehicle license. The switch has
        // no default case, so other types are silently ignored.
        if (verifyCache == null)
            return;
        switch (imageType) {
            case "driver_license.jpg":
                verifyCache.setDriver_license_photo_error_msg_code(code);
                break;
            case "vehicle_license.jpg":
                verifyCache.setCar_license_photo_error_msg_code(code);
                break;
        }
    }

    /**
     * 身份证识别
     */
    public void fetchIdCardOcr(final @VerifyImageSaveUtil.ImageType String imageType) {
        // Maps the id card front to 0 and the back to 1; recognizeLicensePhoto uses 1 and 4 for
        // the same sides. Other types return without a request. This call shows no loading or
        // recognizing state.
        int ocrImgType = 0;
        switch (imageType) {
            case "id_card_front_side.jpg":
                ocrImgType = 0;
                break;
            case "id_card_back_side.jpg":
                ocrImgType = 1;
                break;
            default:
                return;
        }
        // The request carries only the cid and the side code, with no image data or URL.
        Disposable disposable = apiService.recognizeIdCard(UserManager.getCid(),
                ocrImgType)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<DriverIdOCRResult>() {

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        // A network error becomes a result with code -1 and the exception message,
                        // keyed by image type like the other two outcomes.
                        DriverIdOCRResult result = new DriverIdOCRResult();
                        result.setCode(-1);
                        result.setMessage(e.getMessage());
                        idOcrResultEvent.postValue(new ResultGatherTpl<>(imageType, result));
                    }

                    @Override
                    public void onFail(DriverIdOCRResult t) {
                        super.onFail(t);
                        idOcrResultEvent.postValue(new ResultGatherTpl<>(imageType, t));
                    }

                    @Override
                    public void onSuccess(DriverIdOCRResult data) {
                        idOcrResultEvent.postValue(new ResultGatherTpl<>(imageType, data));
                    }

            });
        getCompositeDisposable().add(disposable);
    }

    public String getIdcardNoErrorMsg() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getIdcard_no_error_msg();
    }

    public void setPhotoErrorMsg(@VerifyImageSaveUtil.ImageType String imageType, String errorMsg) {
        // Writes the same five message fields that getPhotoErrorMsg reads; other types and a
        // missing cache change nothing.
        if (verifyCache == null) {
            return;
        }
        switch (imageType) {
            case "id_card_front_side.jpg":
                verifyCache.setIdcard_photo_error_msg(errorMsg);
                break;
            case "id_card_back_side.jpg":
                verifyCache.setIdcard_back_photo_error_msg(errorMsg);
                break;
            case "driver_license.jpg":
                verifyCache.setDriver_license_photo_error_msg(errorMsg);
                break;
            case "vehicle_license.jpg":
                verifyCache.setCar_license_photo_error_msg(errorMsg);
                break;
            case "driver_license_back_side.jpg":
                verifyCache.setDriver_license_back_photo_error_msg(errorMsg);
                break;
            default:
                break;
        }
    }

    public SingleLiveEvent<ResultGatherTpl<String, DriverIdOCRResult>> getIdOcrResultEvent() {
        return idOcrResultEvent;
    }

    public int getIsPassIdVerify() {
        if (verifyCache == null) {
            return 0;
        }
        return verifyCache.getIs_pass_id_verify();
    }

    public void setPhotoUrl(@VerifyImageSaveUtil.ImageType String imageType, String imgUrl) {
        // Writes the same seven URL fields that getPhotoUrl reads. The certificate type is
        // ignored, and so is any call made before a cache exists.
        if (verifyCache == null)
            return;
        switch (imageType) {
            case "id_card_front_side.jpg":
                verifyCache.setIdcard_photo_url(imgUrl);
                break;
            case "id_card_back_side.jpg":
                verifyCache.setIdcard_back_photo_url(imgUrl);
                break;
            case "driver_license.jpg":
                verifyCache.setDriver_license_url(imgUrl);
                break;
            case "vehicle_license.jpg":
                verifyCache.setCar_license_url(imgUrl);
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                verifyCache.setCar_photo_url(imgUrl);
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                verifyCache.setCar_back_photo_url(imgUrl);
                break;
            case "driver_license_back_side.jpg":
                verifyCache.setDriver_license_back_url(imgUrl);
                break;
            default:
                break;
        }
    }

    public SingleLiveEvent<ResultGatherTpl<String, Boolean>> getIdCardCheckEvent() {
        return idCardCheckEvent;
    }

    public int getIsPassLicenseVerify() {
        if (verifyCache == null) {
            return 0;
        }
        return verifyCache.getIs_pass_license_verify();
    }

    public void setCarBrand(String carBrand) {
        if (verifyCache != null) {
            verifyCache.setCarBrand(carBrand);
        }
    }

    public DriverInfoEntity getDriverInfo() {
        return driverInfo;
    }

    public boolean isNameVerified() {
        // Reads the cache's name-verification flag and is false without a cache. It is independent
        // of passNameVerify, which initVerifyFlow and submitIdInfo maintain.
        return verifyCache != null && verifyCache.getIs_pass_name_verify();
    }

    public void setCarColor(int carColor) {
        if (verifyCache != null) {
            verifyCache.setCar_color(carColor);
        }
    }

    public void fetchDriverLicChange() {
        // Runs without a loading state. Failures go only to the base observer handling, and only
        // success posts the response to driverLicChangeEvent.
        Disposable disposable = apiService.getDriverLicenseChange(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<DriverLicChangeResp>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                    }

                    @Override
                    public void onFail(DriverLicChangeResp t) {
                        super.onFail(t);
                    }

                    @Override
                    public void onSuccess(DriverLicChangeResp resp) {
                        driverLicChangeEvent.postValue(resp);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public int getIsPassVehiclePhotoVerify() {
        if (verifyCache == null) {
            return 0;
        }
        return verifyCache.getIs_pass_vehicle_photo_verify();
    }

    public void setCarOwnerName(String carOwnerName) {
        if (verifyCache != null) {
            verifyCache.setCar_owner_name(carOwnerName);
        }
    }

    public MutableLiveData<DriverLicChangeResp> getDriverLicChangeEvent() {
        return driverLicChangeEvent;
    }

    public int getIsPassVehicleVerify() {
        if (verifyCache == null) {
            return 0;
        }
        return verifyCache.getIs_pass_vehicle_verify();
    }

    public void setCarRegisterDate(String carRegisterDate) {
        if (verifyCache != null) {
            verifyCache.setCar_register_date(carRegisterDate);
        }
    }

    /**
     * 驾驶证识别
     */
    public void fetchDriverLicenseOcr() {
        // Runs without a loading state; each of the three outcomes posts to driverLicenseOcrEvent.
        Disposable disposable = apiService.getDrivingLicenseOcr(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<DriverLicenseOCRResult>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        // The object is created as a DriverLicenseOCRResult and only typed as
                        // BaseEntity, so the cast when posting holds.
                        BaseEntity result = new DriverLicenseOCRResult();
                        result.setCode(-1);
                        result.setMessage(e.getMessage());
                        driverLicenseOcrEvent.postValue((DriverLicenseOCRResult) result);
                    }

                    @Override
                    public void onFail(DriverLicenseOCRResult t) {
                        super.onFail(t);
                        driverLicenseOcrEvent.postValue(t);
                    }

                    @Override
                    public void onSuccess(DriverLicenseOCRResult d) {
                        driverLicenseOcrEvent.postValue(d);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public String getLicenceIdNo() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getLicence_id_no();
    }

    public void setCarType(String carType) {
        if (verifyCache != null) {
            verifyCache.setCar_type(carType);
        }
    }

    public SingleLiveEvent<DriverLicenseOCRResult> getDriverLicenseOcrEvent() {
        return driverLicenseOcrEvent;
    }

    public String getLicenceIssueDate() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getLicence_issue_date();
    }

    public void setCarUploadPhoto(int carUploadPhoto) {
        if (verifyCache != null) {
            verifyCache.setCar_upload_photo(carUploadPhoto);
        }
    }

    public MutableLiveData<Boolean> getDriverLicenseCheckedEvent() {
        return driverLicenseCheckedEvent;
    }

    public String getLicenseExpireDate() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getLicense_expire_date();
    }

    public void setCarValidate(int carValidate) {
        if (verifyCache != null) {
            verifyCache.setCar_validate(carValidate);
        }
    }

    public int getEditTypeCode() {
        // Maps edit types to report codes: 21 gives 1, 22 gives 2, 23 and 26 both give 3, 24 gives
        // 4, 25 gives 5. Any other type, e.g. 11, gives 0.
        switch (editType) {
            case 21:
                return 1;
            case 22:
                return 2;
            case 23:
            case 26:
                return 3;
            case 24:
                return 4;
            case 25:
                return 5;
            default:
                return 0;
        }
    }

    public List<LicenseTypeCertificateItem> getCachedLicenseTypeImgList() {
        // Returns null when there is no cache, unlike getLicenseTypeImgList, which creates an
        // empty list on demand.
        if (verifyCache == null) {
            return null;
        }

        return verifyCache.getLicenseTypeImgList();
    }

    public void setCarVin(String carVin) {
        if (verifyCache != null) {
            verifyCache.setCar_vin(carVin);
        }
    }

    public int getEntranceTypeCode() {
        // 1001 maps to 2 and 1003 to 3, with 0 otherwise. getEntranceSourceCode maps the same
        // inputs to 1 and 2, so the two codes must not be swapped.
        int result = 0;
        switch (entranceType) {
            case 1001:
                result = 2;
                break;
            case 1003:
                result = 3;
                break;
            default:
                break;
        }
        return result;
    }

    public Integer getCachedLicenseType() {
        // Returns 0 when there is no cache; otherwise it unboxes the cached license type.
        if (verifyCache == null) {
            return 0;
        }
        return verifyCache.getLicense_type().intValue();
    }

    public void setCommutingCityId(Integer commutingCityId) {
        if (verifyCache != null) {
            verifyCache.setCommuting_city_id(commutingCityId);
        }
    }

    public int getEditType() {
        return editType;
    }

    public String getProvince() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getProvince();
    }

    public void setDriverLicenseNoLocalCheckEnable(Boolean driverLicenseNoLocalCheckEnable) {
        if (verifyCache != null) {
            verifyCache.setDriver_license_no_local_check_enable(driverLicenseNoLocalCheckEnable);
        }
    }

    public int getEntranceType() {
        return entranceType;
    }

    public String getRealName() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getReal_name();
    }

    public void setIdcardNo(String idcardNo) {
        if (verifyCache != null) {
            verifyCache.setIdcard_no(idcardNo);
        }
    }

    public MutableLiveData<ResultGatherTpl<Integer, Boolean>> getPageEvent() {
        return pageEvent;
    }

    public String getRealNameErrorMsg() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getReal_name_error_msg();
    }

    public void setIdcardNoErrorMsg(String errorMsg) {
        if (verifyCache != null) {
            verifyCache.setIdcard_no_error_msg(errorMsg);
        }
    }

    public SingleLiveEvent<Boolean> getResultStartEvent() {
        return resultStartEvent;
    }

    public String getRestCarNumber() {
        if (verifyCache == null) {
            return "";
        }
        return verifyCache.getRestCarNumber();
    }

    public void setIsPassIdVerify(int isPassIdVerify) {
        if (verifyCache != null) {
            verifyCache.setIs_pass_id_verify(isPassIdVerify);
        }
    }

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    public SingleLiveEvent<OwnerNameCheck> getOwnerNameCheckEvent() {
        return ownerNameCheckEvent;
    }

    public void setIsPassLicenseVerify(int isPassLicenseVerify) {
        if (verifyCache != null) {
            verifyCache.setIs_pass_license_verify(isPassLicenseVerify);
        }
    }

    public SingleLiveEvent<ResultGatherTpl<Boolean, String>> getVerifyFailEvent() {
        return verifyFailEvent;
    }

    public final void routeToPage() {
        // Used only by OCR flows. 21 calls navigateToPage(2, true) and 31 calls navigateToPage(3,
        // true), so a missing photo is requested before the page opens. Any other edit type does
        // nothing.
        switch (editType) {
            case 21:
                navigateToPage(2, true);
                break;
            case 31:
                navigateToPage(3, true);
                break;
        }
    }

    public void setIsPassVehiclePhotoVerify(int isPassVehiclePhotoVerify) {
        if (verifyCache != null) {
            verifyCache.setIs_pass_vehicle_photo_verify(isPassVehiclePhotoVerify);
        }
    }

    public MutableLiveData<ResultGatherTpl<String, BaseEntity>> getIdDuplicateEvent() {
        return idDuplicateEvent;
    }

    public void proceedOrShowStep() {
        // OCR flows get step 0 on stepEvent; all other flows emit page -1 with the back-stack flag
        // set.
        if (isOcrEditFlow()) {
            stepEvent.postValue(0);
        } else {
            emitPage(-1, true);
        }
    }

    public void setIsPassVehicleVerify(int isPassVehicleVerify) {
        if (verifyCache != null) {
            verifyCache.setIs_pass_vehicle_verify(isPassVehicleVerify);
        }
    }

    public byte[] getLicenseTypeCertificatePhoto() {
        return licenseTypeCertificatePhoto;
    }

    public final void routeToPageByEditType() {
        // Opens the first page directly, without checking photos or the cache, and with
        // addBackStack false. 11 goes to page 1, 22 to 26 to page 2, 32 to 34 to page 3, and 41
        // and 42 to page 5. The OCR types 21 and 31 are not listed and fall through.
        switch (editType) {
            case 11:
                emitPage(1, false);
                break;
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                emitPage(2, false);
                break;
            case 32:
            case 33:
            case 34:
                emitPage(3, false);
                break;
            case 41:
            case 42:
                emitPage(5, false);
                break;
        }
    }

    public void setLicenceIdNo(String licenceIdNo) {
        if (verifyCache != null) {
            verifyCache.setLicence_id_no(licenceIdNo);
        }
    }

    public List<LicenseTypeCertificateItem> getLicenseTypeImgList() {
        // Lazily replaces a null list with an empty one, so callers such as joinLicenseTypeUrls
        // always get a list.
        if (licenseTypeImgList == null) {
            licenseTypeImgList = new ArrayList<>();
        }
        return licenseTypeImgList;
    }

    public void emitImageTypeEvent(@VerifyImageSaveUtil.ImageType String imageType) {
        // navigateToPage posts here, instead of to pageEvent, to name the image that is still
        // missing.
        imageTypeEvent.postValue(imageType);
    }

    public void setLicenceIssueDate(String licenceIssueDate) {
        if (verifyCache != null) {
            verifyCache.setLicence_issue_date(licenceIssueDate);
        }
    }

    public Integer getLicenseType() {
        return licenseType;
    }

    /**
     * 路由到相应资料页面
     *
     * @param page     页面
     * @param checkPic 检查图片资料
     */
    public void navigateToPage(@DriverVerifyActivity.PageType int page, boolean checkPic) {
        // Without a cache nothing is posted. With checkPic, the first missing photo in page order
        // is named on imageTypeEvent; only when all required photos are present is the page
        // emitted, always with the back-stack flag set.
        if (verifyCache == null)
            return;
        switch (page) {
            case 1:
                if (checkPic) {
                    // Example: page 1 with a front URL set and an empty back URL posts
                    // "id_card_back_side.jpg" and does not open the page.
                    if (StringUtils.isEmpty(verifyCache.getIdcard_photo_url())) {
                        emitImageTypeEvent("id_card_front_side.jpg");
                    } else if (StringUtils.isEmpty(verifyCache.getIdcard_back_photo_url())) {
                        emitImageTypeEvent("id_card_back_side.jpg");
                    } else {
                        emitPage(1, true);
                    }
                } else {
                    emitPage(1, true);
                }
                break;
            case 2:
                // The license back photo is demanded only when the cache's force-back flag is
                // true; otherwise a front URL alone opens page 2.
                if (checkPic) {
                    if (StringUtils.isEmpty(verifyCache.getDriver_license_url())) {
                        emitImageTypeEvent("driver_license.jpg");
                    } else if (verifyCache.isForce_upload_license_back() && StringUtils.isEmpty(verifyCache.getDriver_license_back_url())) {
                        emitImageTypeEvent("driver_license_back_side.jpg");
                    } else {
                        emitPage(2, true);
                    }
                } else {
                    emitPage(2, true);
                }
                break;
            case 3:
                if (checkPic) {
                    // Page 3 checks only the vehicle license photo; the other vehicle fields are
                    // left to validatePageData.
                    if (StringUtils.isEmpty(verifyCache.getCar_license_url())) {
                        emitImageTypeEvent("vehicle_license.jpg");
                    } else {
                        emitPage(3, true);
                    }
                } else {
                    emitPage(3, true);
                }
                break;
            case 5:
                if (checkPic) {
                    if (StringUtils.isEmpty(verifyCache.getCar_photo_url())) {
                        emitImageTypeEvent("img_type_vehicle_photo_front_side.jpg");
                    } else if (StringUtils.isEmpty(verifyCache.getCar_back_photo_url())) {
                        emitImageTypeEvent("img_type_vehicle_photo_back_side.jpg");
                    } else {
                        emitPage(5, true);
                    }
                } else {
                    emitPage(5, true);
                }
                break;
            // Pages other than 1, 2, 3 and 5 post nothing.
            default:
                break;
        }
    }

    public void setLicenseExpireDate(String licenseExpireDate) {
        if (verifyCache != null) {
            verifyCache.setLicense_expire_date(licenseExpireDate);
        }
    }

    public SingleLiveEvent<ResultGatherTpl<Boolean, String>> getRecognizingEvent() {
        return recognizingEvent;
    }

    public void initVerifyFlow(int entranceType, int editType,
                                          IdentityInfo identityInfo, DriverInfoEntity driverInfo, CarInfoEntity carInfo) {
        // The fields are set first because the flow predicates and routing below read editType,
        // and passNameVerify depends on identityInfo.
        this.entranceType = entranceType;
        this.editType = editType;
        this.identityInfo = identityInfo;
        this.driverInfo = driverInfo;
        this.carInfo = carInfo;
        // Read fresh on every start, so a config change takes effect at the next initVerifyFlow.
        this.carOwnerVerifyEnable = DynamicConfigManager.getInstance()
                .getConfig().getDriverVerify_CarOwnerVerifyEnable() == 1;
        // True only when identityInfo exists and has both a name and an id card number.
        this.passNameVerify = identityInfo != null && !StringUtils.isEmpty(identityInfo.getName())
                && !StringUtils.isEmpty(identityInfo.getIdcard_no());

        // Update flows keep verifyCache as it stands and route at once; the three predicates share
        // no edit type, so at most one branch runs.
        if (isUpdateEditFlow()) {
            routeToPageByEditType();
        } else if (isCreateEditFlow()) {
            // Create flows always start from an empty cache, dropping any earlier data in this
            // view model.
            verifyCache = new DriverVerifyCacheDataEntity();
            routeToPageByEditType();
        } else if (isOcrEditFlow()) {
            // OCR flows restore the locally saved form, or an empty one when nothing is saved, so
            // the cache is never null afterwards.
            verifyCache = VerifyUtil.getLocalVerifyInfo();
            if (verifyCache == null) {
                verifyCache = new DriverVerifyCacheDataEntity();
            }
            // The clone becomes the baseline for saveCacheIfChanged; taking it before any edit
            // means the first save happens only after a real change.
            cacheSnapshot = verifyCache.clone();
            // Called after the cache is set, because navigateToPage returns without routing when
            // the cache is null.
            routeToPage();
        }
    }

    public void setCachedLicenseTypeImgList(List<LicenseTypeCertificateItem> licenseTypeImgList) {
        if (verifyCache != null) {
            verifyCache.setLicenseTypeImgList(licenseTypeImgList);
        }
    }

    public SingleLiveEvent<ResultGatherTpl<Boolean, String>> getLoadingEvent() {
        return loadingEvent;
    }

    public boolean isCanCheckOwnerName() {
        return canCheckOwnerName;
    }

    public void setLicenseTypeValue(Integer licenseType) {
        if (verifyCache != null) {
            verifyCache.setLicense_type(licenseType);
        }
    }

    public MutableLiveData<String> getImageTypeEvent() {
        return imageTypeEvent;
    }

    public boolean isCarOwnerVerifyEnable() {
        return carOwnerVerifyEnable;
    }

    public void setProvince(String province) {
        if (verifyCache != null) {
            verifyCache.setProvince(province);
        }
    }

    public byte[] getPhotoData(final @VerifyImageSaveUtil.ImageType String imageType) {
        // No default case: an unknown image type returns null, the same as a known slot that has
        // no capture yet.
        byte[] result = null;
        switch (imageType) {
            case "id_card_front_side.jpg":
                result = idCardFrontPhoto;
                break;
            case "id_card_back_side.jpg":
                result = idCardBackPhoto;
                break;
            case "driver_license.jpg":
                result = driverLicensePhoto;
                break;
            case "driver_license_back_side.jpg":
                result = driverLicenseBackPhoto;
                break;
            case "vehicle_license.jpg":
                result = vehicleLicensePhoto;
                break;
            case "img_type_vehicle_photo_front_side.jpg":
                result = carPhoto;
                break;
            case "img_type_vehicle_photo_back_side.jpg":
                result = carBackPhoto;
                break;
            case "vehicle_license_type_certificate.jpg":
                result = licenseTypeCertificatePhoto;
                break;
        }
        return result;
    }

    public boolean isOcrEditFlow() {
        // Only 21 and 31 count as OCR flows; these are the types for which saveCacheIfChanged
        // writes the local cache.
        return editType == 21 || editType == 31;
    }

    public void setRealName(String realName) {
        if (verifyCache != null) {
            verifyCache.setReal_name(realName);
        }
    }

    public SingleLiveEvent<Boolean> getIdPhotoUploadedEvent() {
        return idPhotoUploadedEvent;
    }

    public boolean isTaxiService() {
        return taxiService;
    }

    public void setRealNameErrorMsg(String errorMsg) {
        if (verifyCache != null) {
            verifyCache.setReal_name_error_msg(errorMsg);
        }
    }

    public MutableLiveData<ResultGatherTpl<String, Integer>> getDriverLicUpdateEvent() {
        return driverLicUpdateEvent;
    }

    public boolean isNeedShowVerifyTipsDialog() {
        return needShowVerifyTipsDialog;
    }

    public void setRestCarNumber(String restCarNumber) {
        if (verifyCache != null) {
            verifyCache.setRestCarNumber(restCarNumber);
        }
    }

    public MutableLiveData<ResultGatherTpl<String, UploadPhoto>> getUploadResultEvent() {
        return uploadResultEvent;
    }

    public boolean isPassNameVerify() {
        return passNameVerify;
    }

    public void setShowLicenseTypeValue(boolean showValue) {
        if (verifyCache != null) {
            verifyCache.setShow_license_type(showValue);
        }
    }


    public SingleLiveEvent<Boolean> getVehicleDeleteSuccessEvent() {
        return vehicleDeleteSuccessEvent;
    }

    public boolean isShowLicenseType() {
        return showLicenseType;
    }

    /**
     * 更新车辆图片
     */
    public void updateCarPhoto(final int carId, final String carPhot, final String carBackPhoto) {
        // Sends both car photo URLs in one request. Each outcome posts (message, code) to
        // carPhotoUpdateEvent, with -1 for network errors.
        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = apiService.saveCarPhotos(UserManager.getCid(), carId, carPhot, carBackPhoto)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        carPhotoUpdateEvent.postValue(new ResultGatherTpl<String, Integer>(e.getMessage(), -1));
                    }

                    @Override
                    public void onFail(BaseEntity t) {
                        super.onFail(t);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        carPhotoUpdateEvent.postValue(new ResultGatherTpl<String, Integer>(t.getMessage(), t.getCode()));
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        carPhotoUpdateEvent.postValue(new ResultGatherTpl<String, Integer>(baseEntity.getMessage(), baseEntity.getCode()));
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * 行驶证识别
     */
    public void fetchVehicleLicenseOcr() {
        // Mirrors fetchDriverLicenseOcr: no loading state, a code -1 result on network errors, and
        // the cast holds because the object is created as a VehicleLicenseOCRResult.
        Disposable disposable = apiService.getVehicleLicenseOcr(UserManager.getCid()).subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<VehicleLicenseOCRResult>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        BaseEntity baseEntity = new VehicleLicenseOCRResult();
                        baseEntity.setCode(-1);
                        baseEntity.setMessage(e.getMessage());
                        vehicleLicenseOcrEvent.postValue((VehicleLicenseOCRResult) baseEntity);
                    }

                    @Override
                    public void onFail(VehicleLicenseOCRResult t) {
                        super.onFail(t);
                        vehicleLicenseOcrEvent.postValue(t);
                    }

                    @Override
                    public void onSuccess(VehicleLicenseOCRResult d) {
                        vehicleLicenseOcrEvent.postValue(d);
                    }

            });
        getCompositeDisposable().add(disposable);
    }

    public boolean isCreateEditFlow() {
        // Create-flow types. An edit type listed in none of the three predicates, e.g. 0, makes
        // initVerifyFlow route nowhere, and saveCacheIfChanged then treats it like an OCR flow.
        return editType == 11 ||
                editType == 23 ||
                editType == 24 ||
                editType == 25 ||
                editType == 26 ||
                editType == 33 ||
                editType == 34 ||
                editType == 42;
    }

    /**
     * 提交身份信息
     */
    public void submitIdInfo(final String name, String idNo) {
        // Both the name and the id number are required; otherwise the method returns before
        // loading is shown.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(idNo)) {
            return;
        }

        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        // The id number is encrypted with CryptoUtils.desEncrypt and its fixed key literal; the
        // name is sent as given.
        Disposable disposable = apiService.updateIdentityInfo(UserManager.getCid(), name,
                        CryptoUtils.desEncrypt(idNo, "DES_KEY_PLACEHOLDER"))
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        // Network errors hide loading, are logged and are reported through
                        // reportUploadEvent with code 1 and page 1.
                        AppLogger.INSTANCE.info(TAG, "VerifyId IdInfoPut onNetError:" + e.getMessage());
                        reportUploadEvent(1, e.getMessage(), 1);
                    }

                    @Override
                    public void onFail(BaseEntity t) {
                        AppLogger.INSTANCE.info(TAG, "VerifyId IdInfoPut onFail:" + GsonUtil.toJson(t));
                        reportUploadEvent(1, t.getMessage(), 1);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        // The two duplicate-id codes post the submitted name and entity and skip
                        // super.onFail, so only idDuplicateEvent reports them. Every other code
                        // gets the base failure handling.
                        switch (t.getCode()) {
                            case ERROR_ID_CARD_BOUND:
                            case ERROR_ID_CARD_DUPLICATE:
                                idDuplicateEvent.postValue(new ResultGatherTpl<>(name, t));
                                break;
                            default:
                                super.onFail(t);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        // On success, marks the current user as identity-passed, saves the user,
                        // sets passNameVerify and, with edit type 11, chains the id card photo
                        // submit. A null entity does none of this and only hides loading.
                        if (baseEntity != null) {
                            V3UserInfoEntity user = UserManager.getCurrentUser();
                            if (user != null) {
                                user.setPass_identity(1);
                            }
                            AppLogger.INSTANCE.info(TAG, "saveUserInfo: " + "class Name = " + getClass().getSimpleName() + "; userinfo = " +
                                    (user == null ? "null" : GsonUtil.toJson(user))
                            );
                            UserManager.saveUserInfo(user);
                            passNameVerify = true;
                            // This is the second way into submitIdCardPhotos, besides a passed
                            // checkVerifyField; both require edit type 11 and non-empty cached
                            // URLs.
                            if (editType == 11) {
                                submitIdCardPhotos(verifyCache.getIdcard_photo_url(), verifyCache.getIdcard_back_photo_url());
                            }
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public SingleLiveEvent<VehicleLicenseOCRResult> getVehicleLicenseOcrEvent() {
        return vehicleLicenseOcrEvent;
    }

    public boolean isUpdateEditFlow() {
        return editType == 22 ||
                editType == 32 ||
                editType == 41;
    }

    public final void reportUploadEvent(int code, String msg, int page) {
        // Builds a map with code, msg and page and sends it through AdTrackUtil under a fixed
        // event name using the application context.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        params.put("page", page);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_basic_app_click_upload_data", params);
    }

    public MutableLiveData<Boolean> getVehicleLicenseCheckedEvent() {
        return vehicleLicenseCheckedEvent;
    }

    public void saveCacheIfChanged() {
        // Create and update flows never write the local cache; only OCR flows and edit types
        // outside the three predicates do.
        if (isCreateEditFlow() || isUpdateEditFlow()) {
            return;
        }
        // Writes only when the cache differs from the snapshot, then re-clones. Example: after the
        // user changes the VIN, one call saves and re-snapshots, and a second call without further
        // edits writes nothing.
        if (verifyCache != null && !verifyCache.equals(cacheSnapshot)) {
            VerifyUtil.saveLocalVerifyInfo(verifyCache);
            cacheSnapshot = verifyCache.clone();
        }
    }

    public void updateDriverLicenseBackUrl(DriverVerifyCacheDataEntity verifyData) {
        // A null form shows a toast from the calling thread and returns; no loading state or event
        // is posted.
        if (verifyData == null) {
            ToastUtil.showToastText("提交数据为空，请重试～");
            return;
        }
        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        // Sends only the license back URL from the form; the other license fields are left to
        // updateDriverLicenseInfo.
        Disposable disposable = apiService.updateDriverLicenseBack(UserManager.getCid(),
                verifyData.getDriver_license_back_url())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        driverLicUpdateEvent.postValue(new ResultGatherTpl<String, Integer>(e.getMessage(), -1));
                        AppLogger.INSTANCE.info(TAG, "VerifyLicense UpdateLicPut onNetError:" + e.getMessage());
                    }

                    @Override
                    public void onFail(BaseEntity t) {
                        super.onFail(t);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        driverLicUpdateEvent.postValue(new ResultGatherTpl<String, Integer>(t.getMessage(), t.getCode()));
                        AppLogger.INSTANCE.info(TAG, "VerifyLicense UpdateLicPut onFail:" + GsonUtil.toJson(t));
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // Success posts the server message and code first and then hides loading;
                        // the hide event carries a text, unlike the failure paths.
                        driverLicUpdateEvent.postValue(new ResultGatherTpl<String, Integer>(baseEntity.getMessage(), baseEntity.getCode()));
                        loadingEvent.postValue(new ResultGatherTpl<>(false, "上传中\u00b7\u00b7\u00b7"));
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public int getEntranceSourceCode() {
        // 1001 maps to 1 and 1003 to 2, with 0 otherwise; submitCarInfo's reports use this code,
        // not getEntranceTypeCode.
        int result = 0;
        switch (entranceType) {
            case 1001:
                result = 1;
                break;
            case 1003:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }

    public final void handleOcrError(final @VerifyImageSaveUtil.ImageType String imageType) {
        // Builds a result with code -1 and no message for the four recognizable types and posts it
        // on the OCR event that matches the type, so recognition failures reach the same observers
        // as OCR results. The license back and the car photos post nothing.
        switch (imageType) {
            case "id_card_front_side.jpg":
            case "id_card_back_side.jpg":
                DriverIdOCRResult idOCRResult = new DriverIdOCRResult();
                idOCRResult.setCode(-1);
                idOcrResultEvent.postValue(new ResultGatherTpl<>(imageType, idOCRResult));
                break;
            case "driver_license.jpg":
                DriverLicenseOCRResult licenseOCRResult = new DriverLicenseOCRResult();
                licenseOCRResult.setCode(-1);
                driverLicenseOcrEvent.postValue(licenseOCRResult);
                break;
            case "vehicle_license.jpg":
                VehicleLicenseOCRResult ocrResult = new VehicleLicenseOCRResult();
                ocrResult.setCode(-1);
                vehicleLicenseOcrEvent.postValue(ocrResult);
                break;
            default:
                break;
        }
    }

    public void updateDriverLicenseInfo(DriverVerifyCacheDataEntity verifyData) {
        // A null form shows a toast and returns. The license number is encrypted only when
        // non-empty; an empty number is sent as "" rather than encrypted.
        if (verifyData == null) {
            ToastUtil.showToastText("提交数据为空，请重试～");
            return;
        }
        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        // Sends the number, both photo URLs, the issue date and the expiry date in one request;
        // results share driverLicUpdateEvent with updateDriverLicenseBackUrl.
        Disposable disposable = apiService.updateDriverLicense(UserManager.getCid(),
                TextUtils.isEmpty(verifyData.getLicence_id_no()) ? "" : CryptoUtils.desEncrypt(verifyData.getLicence_id_no(), "DES_KEY_PLACEHOLDER"),
                verifyData.getDriver_license_url(),
                verifyData.getDriver_license_back_url(),
                verifyData.getLicence_issue_date(),
                verifyData.getLicense_expire_date())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        driverLicUpdateEvent.postValue(new ResultGatherTpl<String, Integer>(e.getMessage(), -1));
                        AppLogger.INSTANCE.info(TAG, "VerifyLicense UpdateLicPut onNetError:" + e.getMessage());
                    }

                    @Override
                    public void onFail(BaseEntity t) {
                        super.onFail(t);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        driverLicUpdateEvent.postValue(new ResultGatherTpl<String, Integer>(t.getMessage(), t.getCode()));
                        AppLogger.INSTANCE.info(TAG, "VerifyLicense UpdateLicPut onFail:" + GsonUtil.toJson(t));
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        driverLicUpdateEvent.postValue(new ResultGatherTpl<String, Integer>(baseEntity.getMessage(), baseEntity.getCode()));
                        loadingEvent.postValue(new ResultGatherTpl<>(false, "上传中\u00b7\u00b7\u00b7"));
                    }

            });
        getCompositeDisposable().add(disposable);
    }

    public SingleLiveEvent<ResultGatherTpl<Boolean, BaseEntity>> getCarInfoSubmitEvent() {
        return carInfoSubmitEvent;
    }

    public void recognizeLicensePhoto(final String imgUrl, final @VerifyImageSaveUtil.ImageType String imageType) {
        int ocrImgType;
        // Recognition codes: id front 1, id back 4, driver license 2, vehicle license 3. Other
        // types return before the indicator is shown.
        switch (imageType) {
            case "id_card_front_side.jpg":
                ocrImgType = 1;
                break;
            case "id_card_back_side.jpg":
                ocrImgType = 4;
                break;
            case "driver_license.jpg":
                ocrImgType = 2;
                break;
            case "vehicle_license.jpg":
                ocrImgType = 3;
                break;
            default:
                return;
        }
        // The request sends the uploaded image URL with the type code; the indicator is shown with
        // a resource string first.
        recognizingEvent.postValue(new ResultGatherTpl<>(true, ResourceUtil.getInstance().getStringById(R.string.ajn)));
        Disposable disposable = apiService.recognizeImage(UserManager.getCid(), imgUrl, ocrImgType)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        // Both failure callbacks hide the indicator, log, and call handleOcrError
                        // so the matching OCR observer receives a code -1 result.
                        recognizingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        //封装错误信息
                        handleOcrError(imageType);
                        AppLogger.INSTANCE.info(TAG, "VerifyLicense LicPhoto OcrPost onNetError:" + e.getMessage());
                    }

                    @Override
                    public void onFail(BaseEntity t) {
                        super.onFail(t);
                        recognizingEvent.postValue(new ResultGatherTpl<>(false, ""));
                        //封装错误信息
                        handleOcrError(imageType);
                        AppLogger.INSTANCE.info(TAG, "VerifyLicense LicPhoto OcrPost onFail:" + GsonUtil.toJson(t));
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // A success callback carrying a null entity or one whose isSuccess is
                        // false is treated as failure: toast, hide the indicator, and call
                        // handleOcrError.
                        if (baseEntity == null || !baseEntity.isSuccess()) {
                            AppLogger.INSTANCE.info(TAG, "VerifyLicense LicPhoto OcrPost onResponseFail:" + (baseEntity == null ? "null" : GsonUtil.toJson(baseEntity)));
                            toastText.postValue(ResourceUtil.getInstance().getStringById(R.string.ajm));
                            recognizingEvent.postValue(new ResultGatherTpl<>(false, ""));
                            //封装错误信息
                            handleOcrError(imageType);
                            return;
                        }

                        // On a real success, the id card sides post (type, true) on
                        // idCardCheckEvent and each license type posts true on its own checked
                        // event.
                        switch (imageType) {
                            case "id_card_front_side.jpg":
                            case "id_card_back_side.jpg":
                                idCardCheckEvent.postValue(new ResultGatherTpl<>(imageType, true));
                                break;
                            case "driver_license.jpg":
                                driverLicenseCheckedEvent.postValue(true);
                                break;
                            case "vehicle_license.jpg":
                                vehicleLicenseCheckedEvent.postValue(true);
                                break;
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void submitIdCardPhotos(String faceUrl, String backUrl) {
        // Needs both photo URLs and otherwise returns silently. It is called directly or chained
        // from checkVerifyField and submitIdInfo under edit type 11.
        if (StringUtils.isEmpty(faceUrl) || StringUtils.isEmpty(backUrl)) {
            return;
        }

        loadingEvent.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = apiService.updateIdcardPhotos(UserManager.getCid(),
                        faceUrl, backUrl)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onFail(BaseEntity t) {
                        // A server failure hides loading and reports the server code and message;
                        // this override does not call super.onFail, and no idPhotoUploadedEvent is
                        // posted.
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        CertifyEventReporter.reportIdentityInfoConfirmClick(t.getCode(), !TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : "", getEntranceType());
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // Success posts idPhotoUploadedEvent before hiding loading, then reports
                        // the returned code and message, or an empty message when there is none.
                        idPhotoUploadedEvent.postValue(true);
                        loadingEvent.postValue(new ResultGatherTpl<Boolean, String>(false, ""));
                        CertifyEventReporter.reportIdentityInfoConfirmClick(baseEntity.getCode(), !TextUtils.isEmpty(baseEntity.getMessage()) ? baseEntity.getMessage() : "", getEntranceType());
                    }
                });
        getCompositeDisposable().add(disposable);
    }

}
