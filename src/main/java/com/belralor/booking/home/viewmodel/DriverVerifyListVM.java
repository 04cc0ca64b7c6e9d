/*
 * Backs a driver verification screen. It keeps the form's data in an editable cache entity, saves
 * that entity locally, and runs the save-then-submit network requests. setEntranceAndEdit or
 * loadCacheData must run first so that cacheData exists. The many getters and setters then read or
 * change cacheData in place, and most of them do nothing when it is null. saveVerifyData sends the
 * form through DriverVerifyApi; on success it either chains into submitCarVerify or asks the
 * screen for face recognition. Results reach the screen only through the LiveData and
 * SingleLiveEvent fields posted from the network callbacks, and every subscription is added to the
 * view model's composite disposable.
 */
package com.belralor.booking.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.controller.ThemeManager;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.entity.GetDriverCarInfoCheck;
import com.belralor.booking.me.entity.SaveCarVerifyResult;
import com.belralor.booking.me.entity.SubmitCarVerifyResult;
import com.belralor.booking.util.SingleLiveEvent;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.net.api.DriverVerifyApi;
import app.util2.DriverVerifyHelper;
import app.util2.CipherUtils;
import app.util2.JsonUtils;
import com.belralor.booking.me.controller.UserManager;

import app.analytics.order.DriverCertifyTracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DriverVerifyListVM extends BaseViewModel {
    /**
     * Passed to PatchProxy.proxy at the top of the non-trivial methods. When that call reports
     * isSupported, the method returns at once and skips its own body; methods with a return value
     * hand back the proxied result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Screen entry mode, set together with editType by setEntranceAndEdit; nothing in this class
     * reads either value beyond its getter.
     */
    @DriverVerifyActivity.EntranceType
    public int                                                  entranceType;
    @DriverVerifyActivity.EditType
    public int                                                  editType;
    /**
     * Read from dynamic config in setEntranceAndEdit; while false, saveVerifyData sends null in
     * place of the car owner's name.
     */
    public boolean                                              carOwnerVerifyEnabled;
    /**
     * Result of the last identity lookup. setNameVerified also copies it into cacheData through
     * setNamePassed, so change it through that method rather than directly.
     */
    public boolean                                              nameVerified;
    /**
     * Working copy of the form that the setters below change in place. Only saveCacheData persists
     * it; saveVerifyData persists whatever entity it is given.
     */
    public DriverVerifyCacheDataEntity                          cacheData;
    /**
     * Clone of cacheData taken at load time and after each local save; saveCacheData compares
     * against it to skip writing unchanged data.
     */
    public DriverVerifyCacheDataEntity                          backupData;
    /**
     * Holds the promotion copy from fetchPromoteInfo, or null after the failure branch that
     * request handles.
     */
    public final MutableLiveData<DriverPromoteInfo>             promoteInfo      = new MutableLiveData<>();
    /**
     * Progress flag shared by saveVerifyData, submitCarVerify and checkCarInfo. Each posts true as
     * its request starts and false once it ends, whatever the outcome; the string part is always
     * empty here.
     */
    public final SingleLiveEvent<ResultGatherTpl<Boolean, String>> submitResult     = new SingleLiveEvent<>();
    /**
     * Only the value 2 changes anything here: it makes saveVerifyData send a null commuting city
     * id, while the default 1 sends the cached one.
     */
    public int                                                  commutingMode    = 1;
    public final MutableLiveData<HomeConfig>            homeConfig       = new MutableLiveData<>();
    /**
     * Fired with true once submitCarVerify succeeds, after the stored user info has been merged.
     */
    public final SingleLiveEvent<Boolean>                       submitSuccessEvent = new SingleLiveEvent<>();
    /**
     * Carries the code and message of a failed save whose code is 1082; that case skips the
     * observer's default failure handling.
     */
    public final SingleLiveEvent<ResultGatherTpl<Integer, String>> errorCodeEvent = new SingleLiveEvent<>();
    /**
     * Fired when the save response asks for face recognition; in that case submitCarVerify is not
     * chained automatically.
     */
    public final SingleLiveEvent<Boolean>                       faceRecognizeEvent = new SingleLiveEvent<>();
    /**
     * Last non-null identity returned by fetchIdentityInfo, or whatever setIdentityInfo stored.
     */
    public IdentityInfo                                         identityInfo;
    /**
     * Receives successful identities and also the failure payload from fetchIdentityInfo, so
     * observers must allow for either.
     */
    public final MutableLiveData<IdentityInfo>          identityInfoEvent   = new MutableLiveData<>();
    /**
     * Pairs the checked owner name with the check result; network errors arrive as a built result
     * with code -1.
     */
    public final SingleLiveEvent<ResultGatherTpl<String, GetDriverCarInfoCheck>> carInfoCheckEvent = new SingleLiveEvent<>();

    /**
     * Created once per view model from the client RxNetClient returns; every request below goes
     * through it.
     */
    public final DriverVerifyApi api              = RxNetClient.getCaspiClient().create(DriverVerifyApi.class);

    // 上报认证提交结果
    private void showVerifyError(int status, int code, String message) {
        if (PatchProxy.proxy(new Object[]{status, code, message}, this, changeQuickRedirect, false, 15974, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Despite its name, this only sends a tracking event, and it is called on success as well.
        // Status 0 marks the save request and 1 the submit request; code -1 is used when a network
        // error left no server code.
        DriverCertifyTracker.clickDriverCertifyConfirm(code, message, status);
    }

    public void setEntranceAndEdit(@DriverVerifyActivity.EntranceType int entranceType, @DriverVerifyActivity.EditType int editType) {
        if (PatchProxy.proxy(new Object[]{entranceType, editType}, this, changeQuickRedirect, false, 15965, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.entranceType = entranceType;
        this.editType = editType;
        // Only a config value of exactly 1 turns owner verification on; any other value leaves it
        // off.
        this.carOwnerVerifyEnabled = DynamicConfigManager.getInstance().getConfig().getDriverVerify_CarOwnerVerifyEnable() == 1;
        // Reloading here replaces any in-memory edits with the stored cache and resets backupData.
        loadCacheData();
    }

    public void loadHomeConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only success is handled here, and failures fall through to HttpResponseObserver's
        // default handling. postValue works from any thread, so it does not matter which thread
        // delivers the callback.
        Disposable disposable = ThemeManager.getInstance().requestHomeConfig(true)
                .subscribeWith(new HttpResponseObserver<HomeConfig>() {
                    @Override
                    public void onSuccess(HomeConfig homeConfig) {
                        if (PatchProxy.proxy(new Object[]{homeConfig}, this, changeQuickRedirect, false, 16021, new Class[]{HomeConfig.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        DriverVerifyListVM.this.homeConfig.postValue(homeConfig);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void loadCacheData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The helper can return null when nothing has been stored yet. In that case an empty
        // entity is used, so the getters and setters below have an object to work on.
        cacheData = DriverVerifyHelper.getLocalVerifyCache();
        if (cacheData == null) {
            cacheData = new DriverVerifyCacheDataEntity();
        }
        // A separate clone is needed because the setters change cacheData in place. If backupData
        // pointed to the same object, the equality check in saveCacheData would never see a change
        // and nothing would be written.
        backupData = cacheData.clone();
    }

    public void saveCacheData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips the disk write when nothing was loaded or the data still equals the last snapshot.
        if (cacheData == null || cacheData.equals(backupData)) {
            return;
        }
        DriverVerifyHelper.saveLocalVerifyCache(cacheData);
        // Takes a new snapshot, so a second call with no further edits writes nothing.
        backupData = cacheData.clone();
    }

    public void saveVerifyData(DriverVerifyCacheDataEntity verifyData) {
        if (PatchProxy.proxy(new Object[]{verifyData}, this, changeQuickRedirect, false, 15971, new Class[]{DriverVerifyCacheDataEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null entity is ignored without posting any event.
        if (verifyData == null) {
            return;
        }
        // Marks the request as started; each of the three callbacks below posts false to end it.
        submitResult.postValue(new ResultGatherTpl<>(true, ""));
        // The plate is the province joined to the rest of the number: "A" and "B12345" give
        // "AB12345". Both car photo URLs are sent only when the photo check flag is 1, and the
        // owner name only when owner verification is on. The licence id number goes through
        // CipherUtils.desEncryptHex. The commuting city is null in commuting mode 2. The licence
        // type becomes "0" when it is not shown; otherwise it is its number as text, such as "3".
        Disposable disposable = api.saveCarVerify(UserManager.getCid(),
                verifyData.getCar_type(),
                verifyData.getCarBrand(),
                verifyData.getCar_color(),
                verifyData.getProvince() + verifyData.getRestCarNumber(),
                verifyData.getIs_pass_vehicle_photo_verify() == 1 ? verifyData.getCar_photo_url() : null,
                verifyData.getIs_pass_vehicle_photo_verify() == 1 ? verifyData.getCar_back_photo_url() : null,
                verifyData.getCar_license_url(),
                verifyData.getCar_register_date(),
                CipherUtils.desEncryptHex(verifyData.getLicence_id_no(),"DES_KEY_PLACEHOLDER"),
                verifyData.getDriver_license_url(),
                verifyData.getDriver_license_back_url(),
                verifyData.getLicence_issue_date(),
                verifyData.getLicense_expire_date(),
                isCarOwnerVerifyEnabled() ? verifyData.getCar_owner_name() : null,
                verifyData.getCar_vin(),
                commutingMode == 2 ? null : verifyData.getCommuting_city_id(),
                verifyData.getVehicleTypeParam(),
                !verifyData.isShow_license_type() ? "0" : String.valueOf(verifyData.getLicense_type())
        )
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<SaveCarVerifyResult>() {
                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16030, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onNetError(e);
                        // The base class handles the error first. Then the progress flag is
                        // cleared and the failure is tracked with code -1, because a network error
                        // carries no server code.
                        DriverVerifyListVM.this.submitResult.postValue(new ResultGatherTpl<>(false, ""));
                        DriverVerifyListVM.this.showVerifyError(0, -1, e.getMessage());
                    }

                    @Override
                    public void onFail(SaveCarVerifyResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16029, new Class[]{SaveCarVerifyResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The progress flag is cleared and the failure tracked before the code is
                        // inspected; a null message is tracked as an empty string.
                        DriverVerifyListVM.this.submitResult.postValue(new ResultGatherTpl<>(false, ""));
                        DriverVerifyListVM.this.showVerifyError(0, result.getCode(), result.getMessage() != null ? result.getMessage() : "");
                        // Code 1082 goes to errorCodeEvent for the screen and bypasses
                        // super.onFail; every other code gets the default failure handling.
                        if (result.getCode() == 1082) {
                            DriverVerifyListVM.this.errorCodeEvent.postValue(new ResultGatherTpl<>(result.getCode(), result.getMessage()));
                        } else {
                            super.onFail(result);
                        }
                    }

                    @Override
                    public void onSuccess(SaveCarVerifyResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16028, new Class[]{SaveCarVerifyResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Ends the save request's progress even when a submit follows; the submit
                        // then posts true again.
                        DriverVerifyListVM.this.submitResult.postValue(new ResultGatherTpl<>(false, ""));
                        // Stores the entity that was sent, which need not be cacheData, and leaves
                        // backupData untouched.
                        DriverVerifyHelper.saveLocalVerifyCache(verifyData);
                        // With a null result, neither the submit nor the face recognition event
                        // happens, so the flow stops after the save.
                        if (result != null) {
                            // A value of 0 means no face check is required, so the submit runs at
                            // once; any other value hands control to the screen through
                            // faceRecognizeEvent.
                            if (result.need_face_recognize == 0) {
                                submitCarVerify();
                            } else {
                                faceRecognizeEvent.postValue(true);
                            }
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void submitCarVerify() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the submit as started; each callback below clears the flag again.
        submitResult.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = api.submitDriverVerify(UserManager.getCid())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<SubmitCarVerifyResult>() {
                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16033, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onNetError(e);
                        DriverVerifyListVM.this.submitResult.postValue(new ResultGatherTpl<>(false, ""));
                        // Status 1 tags this as the submit step in tracking; -1 is used because a
                        // network error carries no server code.
                        showVerifyError(1, -1, e.getMessage());
                    }

                    @Override
                    public void onFail(SubmitCarVerifyResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16032, new Class[]{SubmitCarVerifyResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Unlike the save step, default failure handling runs for every code, and
                        // it runs before the flag is cleared.
                        super.onFail(result);
                        DriverVerifyListVM.this.submitResult.postValue(new ResultGatherTpl<>(false, ""));
                        showVerifyError(1, result.getCode(), result.getMessage() != null ? result.getMessage() : "");
                    }

                    @Override
                    public void onSuccess(SubmitCarVerifyResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16031, new Class[]{SubmitCarVerifyResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        DriverVerifyListVM.this.submitResult.postValue(new ResultGatherTpl<>(false, ""));
                        // After a successful submit, VerifyImageSaveUtil deletes its current image
                        // and the stored agree-name preference is set to an empty string.
                        VerifyImageSaveUtil.deleteCurrentImage(DiDaApplicationLike.context);
                        AppPreferences.getInstance().cacheUserString("sp_user_verify_car_agree_name","");
                        // Success is tracked through the same call as failures; a null result is
                        // tracked with code 0 and an empty message.
                        showVerifyError(1, result != null ? result.getCode() : 0, result != null && result.getMessage() != null ? result.getMessage() : "");
                        V3UserInfoEntity userInfoEntity = UserManager.getUserInfo();
                        // Both objects are written to the log as JSON, with "null" in place of a
                        // missing one.
                        AppLogger.INSTANCE.infoLogTag("DriverVerifyListModel: submitDriverVerify: driver_info = " + (result != null && result.driver_info != null ? JsonUtils.toJson(result.driver_info) : "null"));
                        AppLogger.INSTANCE.infoLogTag("DriverVerifyListModel: submitDriverVerify: userInfo = " + (userInfoEntity != null ? JsonUtils.toJson(userInfoEntity) : "null"));
                        // The returned driver info replaces the one on the stored user only when
                        // the user, the result and its driver info all exist; otherwise the stored
                        // user stays as it was.
                        if (userInfoEntity != null && result != null && result.driver_info != null) {
                            userInfoEntity.setDriverInfo(result.driver_info);
                            UserManager.mergeAndSaveUserInfo(userInfoEntity);
                        }
                        // Posted even when the merge above was skipped.
                        DriverVerifyListVM.this.submitSuccessEvent.postValue(true);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void fetchIdentityInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Disposable disposable = api.getIdentityInfo(UserManager.getCid(), "driver", null)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<IdentityInfo>() {
                    @Override
                    public void onSuccess(IdentityInfo identityInfo) {
                        if (PatchProxy.proxy(new Object[]{identityInfo}, this, changeQuickRedirect, false, 16022, new Class[]{IdentityInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null success payload is ignored, so neither the fields nor
                        // identityInfoEvent change.
                        if (identityInfo != null) {
                            DriverVerifyListVM.this.identityInfo = identityInfo;
                            DriverVerifyListVM driverVerifyListVM = DriverVerifyListVM.this;
                            // Also writes the flag into cacheData through setNamePassed.
                            driverVerifyListVM.setNameVerified(driverVerifyListVM.identityInfo.isIs_name_verify());
                            DriverVerifyListVM.this.identityInfoEvent.postValue(identityInfo);
                        }
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16024, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Network errors post nothing, so nameVerified, identityInfo and
                        // identityInfoEvent keep their previous values.
                        super.onNetError(e);
                    }

                    @Override
                    public void onFail(IdentityInfo identityInfo) {
                        if (PatchProxy.proxy(new Object[]{identityInfo}, this, changeQuickRedirect, false, 16023, new Class[]{IdentityInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onFail(identityInfo);
                        // On a server failure the name counts as not verified. The failure payload
                        // itself is posted, and observers receive it the same way as a success,
                        // while the identityInfo field keeps its old value.
                        DriverVerifyListVM.this.setNameVerified(false);
                        DriverVerifyListVM.this.identityInfoEvent.postValue(identityInfo);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void fetchPromoteInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Disposable disposable = api.getDriverPromoteCopy(UserManager.getCid(), 1, 2)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverPromoteInfo>() {
                    @Override
                    public void onSuccess(DriverPromoteInfo driverPromoteInfo) {
                        if (PatchProxy.proxy(new Object[]{driverPromoteInfo}, this, changeQuickRedirect, false, 16034, new Class[]{DriverPromoteInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        DriverVerifyListVM.this.promoteInfo.postValue(driverPromoteInfo);
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16035, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Posting null lets observers of promoteInfo react to this failure branch
                        // instead of keeping whatever they last received.
                        DriverVerifyListVM.this.promoteInfo.postValue(null);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void checkCarInfo(final String carOwnerName) {
        if (PatchProxy.proxy(new Object[]{carOwnerName}, this, changeQuickRedirect, false, 15970, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty name returns before any event, so the progress flag and carInfoCheckEvent stay
        // untouched.
        if (TextHelper.isEmpty(carOwnerName)) {
            return;
        }
        // Shares the progress flag with the save and submit requests, so observers cannot tell
        // which of them is running.
        submitResult.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = api.checkCarOwnerName(UserManager.getCid(), carOwnerName)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<GetDriverCarInfoCheck>() {
                    @Override
                    public void onSuccess(GetDriverCarInfoCheck result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16025, new Class[]{GetDriverCarInfoCheck.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        DriverVerifyListVM.this.submitResult.postValue(new ResultGatherTpl<>(false, ""));
                        // The name is sent along with the result so the observer knows which input
                        // was checked.
                        DriverVerifyListVM.this.carInfoCheckEvent.postValue(new ResultGatherTpl<>(carOwnerName, result));
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16027, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onNetError(e);
                        DriverVerifyListVM.this.submitResult.postValue(new ResultGatherTpl<>(false, ""));
                        // A result with code -1 and the exception message is built here, so
                        // observers handle network errors through the same event as server
                        // answers.
                        GetDriverCarInfoCheck failResult = new GetDriverCarInfoCheck();
                        failResult.setCode(-1);
                        failResult.setMessage(e.getMessage());
                        DriverVerifyListVM.this.carInfoCheckEvent.postValue(new ResultGatherTpl<>(carOwnerName, failResult));
                    }

                    @Override
                    public void onFail(GetDriverCarInfoCheck result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16026, new Class[]{GetDriverCarInfoCheck.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Default handling runs first; then the server's failure result is posted
                        // unchanged together with the name.
                        super.onFail(result);
                        DriverVerifyListVM.this.submitResult.postValue(new ResultGatherTpl<>(false, ""));
                        DriverVerifyListVM.this.carInfoCheckEvent.postValue(new ResultGatherTpl<>(carOwnerName, result));
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void setPhotoErrorMsg(String imgName, String msg) {
        if (PatchProxy.proxy(new Object[]{imgName, msg}, this, changeQuickRedirect, false, 15976, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without cached data the message is dropped.
        if (cacheData == null) {
            return;
        }
        // imgName must not be null, because a switch on a null String throws NullPointerException;
        // names other than the five below are ignored.
        switch (imgName) {
        // Each photo file name selects its own error field in cacheData, and this mapping must
        // match the one in getPhotoErrorMsg.
        case "id_card_front_side.jpg":
                cacheData.setIdcard_photo_error_msg(msg);
                break;
        case "id_card_back_side.jpg":
                cacheData.setIdcard_back_photo_error_msg(msg);
                break;
        case "driver_license.jpg":
                cacheData.setDriver_license_photo_error_msg(msg);
                break;
        case "driver_license_back_side.jpg":
                cacheData.setDriver_license_back_photo_error_msg(msg);
                break;
        case "vehicle_license.jpg":
                cacheData.setCar_license_photo_error_msg(msg);
                break;
        default:
                break;
        }
    }

    public String getPhotoErrorMsg(String imgName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgName}, this, changeQuickRedirect, false, 15975, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string when nothing is cached or the name is unknown. A known name
        // returns the stored field as it is, and a null imgName throws just as in
        // setPhotoErrorMsg.
        if (cacheData == null) {
            return "";
        }
        switch (imgName) {
        case "id_card_front_side.jpg":
                return cacheData.getIdcard_photo_error_msg();
        case "id_card_back_side.jpg":
                return cacheData.getIdcard_back_photo_error_msg();
        case "driver_license.jpg":
                return cacheData.getDriver_license_photo_error_msg();
        case "driver_license_back_side.jpg":
                return cacheData.getDriver_license_back_photo_error_msg();
        case "vehicle_license.jpg":
                return cacheData.getCar_license_photo_error_msg();
        default:
                return "";
        }
    }

    public MutableLiveData<DriverPromoteInfo> getPromoteInfo() {
        return promoteInfo;
    }

    public DriverVerifyCacheDataEntity getCacheData() {
        return cacheData;
    }

    public SingleLiveEvent<ResultGatherTpl<Boolean, String>> getSubmitResult() {
        return submitResult;
    }

    /**
     * Only 2 is tested elsewhere in this class; any other value keeps the commuting city id in the
     * save request.
     */
    public void setCommutingMode(int commutingMode) {
        this.commutingMode = commutingMode;
    }

    public MutableLiveData<HomeConfig> getHomeConfig() {
        return homeConfig;
    }

    public boolean isNameVerified() {
        return nameVerified;
    }

    public void setNameVerified(boolean nameVerified) {
        if (PatchProxy.proxy(new Object[]{new Byte(nameVerified ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16020, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.nameVerified = nameVerified;
        // setNamePassed creates cacheData when it is missing, so this flag is kept even before any
        // cache is loaded.
        setNamePassed(nameVerified);
    }

    public void setNamePassed(boolean pass) {
        if (PatchProxy.proxy(new Object[]{new Byte(pass ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16009, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other setters, this one creates an empty cacheData when none exists instead
        // of dropping the value; no backupData snapshot is taken for that new entity.
        if (cacheData != null) {
            cacheData.setIs_pass_name_verify(pass);
            return;
        }
        cacheData = new DriverVerifyCacheDataEntity();
        cacheData.setIs_pass_name_verify(pass);
    }

    /**
     * 获取身份证号码。
     * <p>
     * 如果缓存数据为空，则返回空字符串。
     *
     * @return 身份证号码，如果缓存数据为空则返回空字符串。
     */
    public String getIdcardNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16005, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getIdcard_no();
    }

    /**
     * 设置身份证号码并更新缓存数据。
     * <p>
     * 如果缓存数据不为空，则更新缓存数据中的身份证号码。
     *
     * @param idcardNo 新的身份证号码
     */
    public void setIdcardNo(String idcardNo) {
        if (PatchProxy.proxy(new Object[]{idcardNo}, this, changeQuickRedirect, false, 16006, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setIdcard_no(idcardNo);
        }
    }

    /**
     * 获取真实姓名。
     * 如果缓存数据为空，则返回空字符串。
     *
     * @return 真实姓名字符串。
     */
    public String getRealName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16003, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getReal_name();
    }

    /**
     * 设置真实姓名。
     * 更新缓存数据中的真实姓名。
     *
     * @param real_name 新的真实姓名。
     */
    public void setRealName(String real_name) {
        if (PatchProxy.proxy(new Object[]{real_name}, this, changeQuickRedirect, false, 16004, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setReal_name(real_name);
        }
    }

    /**
     * 获取省份信息。
     *
     * @return 省份字符串，如果缓存数据为空则返回空字符串。
     */
    public String getProvince() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15981, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getProvince();
    }

    /**
     * 设置省份信息。
     *
     * @param province 省份字符串。
     */
    public void setProvince(String province) {
        if (PatchProxy.proxy(new Object[]{province}, this, changeQuickRedirect, false, 15982, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setProvince(province);
        }
    }

    /**
     * 获取车牌号。
     * <p>
     * 如果缓存数据为空，则返回一个空字符串。
     *
     * @return 车牌号或空字符串
     */
    public String getRestCarNumber() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15983, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // This is only the part after the province; saveVerifyData joins the two when sending.
        return cacheData == null ? "" : cacheData.getRestCarNumber();
    }

    /**
     * The value is dropped when no cache is loaded, and it reaches local storage only through
     * saveCacheData.
     */
    public void setRestCarNumber(String restCarNumber) {
        if (PatchProxy.proxy(new Object[]{restCarNumber}, this, changeQuickRedirect, false, 15984, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setRestCarNumber(restCarNumber);
        }
    }

    /**
     * 获取汽车品牌。
     *
     * @return 汽车品牌名称。如果缓存数据为空，则返回空字符串。
     */
    public String getCarBrand() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15985, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getCarBrand();
    }

    /**
     * Ignored when cacheData is null; saveVerifyData sends it as the brand field unchanged.
     */
    public void setCarBrand(String carBrand) {
        if (PatchProxy.proxy(new Object[]{carBrand}, this, changeQuickRedirect, false, 15986, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setCarBrand(carBrand);
        }
    }

    /**
     * 获取车辆类型。
     * <p>
     * 如果缓存数据为空，则返回空字符串。
     *
     * @return 车辆类型字符串。
     */
    public String getCarType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15987, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getCar_type();
    }

    /**
     * 设置车辆类型。
     *
     * @param carType 要设置的车辆类型。
     */
    public void setCarType(String carType) {
        if (PatchProxy.proxy(new Object[]{carType}, this, changeQuickRedirect, false, 15988, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setCar_type(carType);
        }
    }

    /**
     * 获取车辆颜色。
     *
     * @return 表示车辆颜色的整数，如果缓存数据为空则返回0。
     */
    public int getCarColor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15989, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Without cached data this returns 0, so callers cannot tell that case from a stored color
        // of 0.
        return cacheData == null ? 0 : cacheData.getCar_color();
    }

    /**
     * 设置车辆颜色。
     * 更新缓存数据中的车辆颜色。
     *
     * @param color 车辆颜色值。
     */
    public void setCarColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 15990, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setCar_color(color);
        }
    }

    /**
     * 获取车主姓名。
     *
     * @return 车主姓名，如果缓存数据为空则返回空字符串。
     */
    public String getCarOwnerName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15991, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getCar_owner_name();
    }

    /**
     * 设置车主姓名
     * 用于更新缓存数据中的车主姓名信息。
     *
     * @param car_owner_name 车主姓名
     */
    public void setCarOwnerName(String car_owner_name) {
        if (PatchProxy.proxy(new Object[]{car_owner_name}, this, changeQuickRedirect, false, 15992, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            // The name is stored even while owner verification is off; it is only left out of the
            // save request.
            cacheData.setCar_owner_name(car_owner_name);
        }
    }

    /**
     * 获取汽车注册日期。
     * 如果缓存数据为空，则返回空字符串。
     *
     * @return 汽车注册日期字符串。
     */
    public String getCarRegisterDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15993, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getCar_register_date();
    }

    /**
     * Ignored when cacheData is null; saveVerifyData passes the stored date on as text without
     * checking it.
     */
    public void setCarRegisterDate(String car_register_date) {
        if (PatchProxy.proxy(new Object[]{car_register_date}, this, changeQuickRedirect, false, 15994, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setCar_register_date(car_register_date);
        }
    }

    /**
     * 获取车辆识别号。
     * <p>
     * 如果缓存数据为空，则返回空字符串。
     *
     * @return 车辆识别号字符串。
     */
    public String getCarVin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15995, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getCar_vin();
    }

    /**
     * Ignored when cacheData is null; the VIN is sent unchanged by saveVerifyData.
     */
    public void setCarVin(String carVin) {
        if (PatchProxy.proxy(new Object[]{carVin}, this, changeQuickRedirect, false, 15996, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setCar_vin(carVin);
        }
    }

    /**
     * 获取驾驶证号码。
     * <p>
     * 如果缓存数据为空，则返回空字符串。
     *
     * @return 驾驶证号码或空字符串。
     */
    public String getLicenceIdNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15997, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getLicence_id_no();
    }

    /**
     * 设置驾驶证号码。
     * <p>
     * 如果缓存数据不为空，则更新缓存数据中的驾驶证号码。
     *
     * @param licenceIdNo 新的驾驶证号码
     */
    public void setLicenceIdNo(String licenceIdNo) {
        if (PatchProxy.proxy(new Object[]{licenceIdNo}, this, changeQuickRedirect, false, 15998, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            // The number is kept as entered; only saveVerifyData passes it through
            // CipherUtils.desEncryptHex, when sending.
            cacheData.setLicence_id_no(licenceIdNo);
        }
    }

    /**
     * 获取驾驶证发证日期。
     * <p>
     * 如果缓存数据不为空，则返回缓存数据中的驾驶证发证日期。否则，返回空字符串。
     *
     * @return 驾驶证发证日期，如果缓存数据为空，则返回空字符串。
     */
    public String getLicenceIssueDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15999, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getLicence_issue_date();
    }

    /**
     * 设置驾驶证发证日期。
     *
     * @param licenceIssueDate 驾驶证发证日期。
     */
    public void setLicenceIssueDate(String licenceIssueDate) {
        if (PatchProxy.proxy(new Object[]{licenceIssueDate}, this, changeQuickRedirect, false, 16000, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setLicence_issue_date(licenceIssueDate);
        }
    }

    /**
     * 获取驾驶证过期日期。
     * 如果缓存数据为空，则返回空字符串。
     *
     * @return 驾驶证过期日期字符串。
     */
    public String getLicenseExpireDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16001, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getLicense_expire_date();
    }

    /**
     * Ignored when cacheData is null; saveVerifyData sends the stored expiry date as it is.
     */
    public void setLicenseExpireDate(String license_expire_date) {
        if (PatchProxy.proxy(new Object[]{license_expire_date}, this, changeQuickRedirect, false, 16002, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setLicense_expire_date(license_expire_date);
        }
    }

    /**
     * 获取通勤城市ID。
     * <p>
     * 如果缓存数据不为空，则返回通勤城市ID，否则返回null。
     *
     * @return 通勤城市ID的整数值，如果缓存数据为空则返回null。
     */
    public Integer getCommutingCityId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15977, new Class[0], Integer.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns null rather than 0 when nothing is cached, so unboxing the result without a
        // check would throw.
        return cacheData == null ? null : cacheData.getCommuting_city_id();
    }

    /**
     * The stored id is sent only while commutingMode is not 2.
     */
    public void setCommutingCityId(Integer commutingCityId) {
        if (PatchProxy.proxy(new Object[]{commutingCityId}, this, changeQuickRedirect, false, 15978, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setCommuting_city_id(commutingCityId);
        }
    }

    /**
     * 获取通勤城市名称。
     * <p>
     * 如果缓存数据为空，则返回一个空字符串；
     * 否则，返回缓存数据中存储的通勤城市名称。
     *
     * @return 通勤城市名称，如果缓存数据为空则返回空字符串。
     */
    public String getCommutingCityName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15979, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getCommuting_city_name();
    }

    /**
     * saveVerifyData sends the commuting city id but never this name.
     */
    public void setCommutingCityName(String commutingCityName) {
        if (PatchProxy.proxy(new Object[]{commutingCityName}, this, changeQuickRedirect, false, 15980, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setCommuting_city_name(commutingCityName);
        }
    }

    public SingleLiveEvent<ResultGatherTpl<Integer, String>> getErrorCodeEvent() {
        return errorCodeEvent;
    }

    public SingleLiveEvent<Boolean> getSubmitSuccessEvent() {
        return submitSuccessEvent;
    }

    public SingleLiveEvent<Boolean> getFaceRecognizeEvent() {
        return faceRecognizeEvent;
    }

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    /**
     * Stores the value without posting identityInfoEvent or updating nameVerified, unlike a
     * successful fetchIdentityInfo.
     */
    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
    }

    public MutableLiveData<IdentityInfo> getIdentityInfoEvent() {
        return identityInfoEvent;
    }

    public boolean isCarOwnerVerifyEnabled() {
        return carOwnerVerifyEnabled;
    }

    /**
     * Overrides the config value read in setEntranceAndEdit; a later call to that method resets it
     * from config again.
     */
    public void setCarOwnerVerifyEnabled(boolean carOwnerVerifyEnabled) {
        this.carOwnerVerifyEnabled = carOwnerVerifyEnabled;
    }

    public SingleLiveEvent<ResultGatherTpl<String, GetDriverCarInfoCheck>> getCarInfoCheckEvent() {
        return carInfoCheckEvent;
    }

    public String getRealNameErrorMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16016, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getReal_name_error_msg();
    }

    public void setRealNameErrorMsg(String realNameErrorMsg) {
        if (PatchProxy.proxy(new Object[]{realNameErrorMsg}, this, changeQuickRedirect, false, 16017, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept on cacheData next to the form fields, so it is dropped when none is loaded and
        // travels with that entity when it is saved locally.
        if (cacheData != null) {
            cacheData.setReal_name_error_msg(realNameErrorMsg);
        }
    }

    public String getIdcardNoErrorMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16018, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return cacheData == null ? "" : cacheData.getIdcard_no_error_msg();
    }

    public void setIdcardNoErrorMsg(String idcardNoErrorMsg) {
        if (PatchProxy.proxy(new Object[]{idcardNoErrorMsg}, this, changeQuickRedirect, false, 16019, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same rule as the real-name message: without cacheData the value is lost.
        if (cacheData != null) {
            cacheData.setIdcard_no_error_msg(idcardNoErrorMsg);
        }
    }

    public int getIdVerifyPassed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16007, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The verification flags are ints. Within this view model only the vehicle photo flag,
        // checked against 1 in saveVerifyData, changes what a request sends.
        return cacheData != null ? cacheData.getIs_pass_id_verify() : 0;
    }

    public void setIdPassed(int idVerifyPassed) {
        if (PatchProxy.proxy(new Object[]{new Integer(idVerifyPassed)}, this, changeQuickRedirect, false, 16008, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            // Ignored when cacheData is null, like the other flag setters below.
            cacheData.setIs_pass_id_verify(idVerifyPassed);
        }
    }

    public int getLicenseVerifyPassed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16010, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return cacheData != null ? cacheData.getIs_pass_license_verify() : 0;
    }

    public void setLicensePassed(int licenseVerifyPassed) {
        if (PatchProxy.proxy(new Object[]{new Integer(licenseVerifyPassed)}, this, changeQuickRedirect, false, 16011, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setIs_pass_license_verify(licenseVerifyPassed);
        }
    }

    public int getVehicleVerifyPassed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16012, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return cacheData != null ? cacheData.getIs_pass_vehicle_verify() : 0;
    }

    public void setVehiclePassed(int vehicleVerifyPassed) {
        if (PatchProxy.proxy(new Object[]{new Integer(vehicleVerifyPassed)}, this, changeQuickRedirect, false, 16013, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (cacheData != null) {
            cacheData.setIs_pass_vehicle_verify(vehicleVerifyPassed);
        }
    }

    public int getVehiclePhotoVerifyPassed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16014, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return cacheData != null ? cacheData.getIs_pass_vehicle_photo_verify() : 0;
    }

    public void setVehiclePhotoPassed(int vehiclePhotoVerifyPassed) {
        if (PatchProxy.proxy(new Object[]{new Integer(vehiclePhotoVerifyPassed)}, this, changeQuickRedirect, false, 16015, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Setting this to 1 makes saveVerifyData include both car photo URLs; any other value
        // sends null for them.
        if (cacheData != null) {
            cacheData.setIs_pass_vehicle_photo_verify(vehiclePhotoVerifyPassed);
        }
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        // Unlike setEntranceAndEdit, this neither rereads the config flag nor reloads the cache.
        this.entranceType = entranceType;
    }

    public int getEditType() {
        return editType;
    }

    public void setEditType(int editType) {
        // Only the field changes; no cache or config is reloaded.
        this.editType = editType;
    }

    public void setCacheData(DriverVerifyCacheDataEntity cacheData) {
        // backupData is not replaced, so saveCacheData then compares the new entity against the
        // old snapshot and writes it if they differ.
        this.cacheData = cacheData;
    }

    /** Re-reads the local verify data, which the verify pages update while this one is hidden. */
    public void refreshVerifyStatus() {
        // Replaces both cacheData and backupData from storage, so edits not yet written by
        // saveCacheData are lost.
        loadCacheData();
    }
}
