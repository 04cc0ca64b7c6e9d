/*
 * Holds the state of the driver verification result screen. Identity, driver and car info are
 * loaded by three independent requests keyed by UserManager.getCid(). Each request sets its own
 * loading flag, and on both success and onFailIgnoreCase it clears that flag and calls
 * updateVerifyState. updateVerifyState hides loading and emits the needs-verify flag only when all
 * three flags are clear. Driver info is also written into the saved current user, and a fully
 * verified driver triggers a fast-verify lookup. submitVerify posts submit=true and, on success,
 * reloads through loadAllIfIdle, whose driver load posts submit=false when it ends; all
 * subscriptions go into the inherited composite disposable.
 */
package com.belralor.booking.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoGet;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.FastVerifyInfo;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.api.DriverVerifyApi;
import app.report.AppLogger;
import rx.RxSchedulers;

public class VerifyResultVM extends MainViewModel {

    public static final String TAG = "VerifyResultVM";

    public IdentityInfo identityInfo;
    public DriverInfoEntity driverInfo;
    /**
     * Final list that is cleared and refilled in place, so references handed out by
     * getCarInfoListValue see each new result.
     */
    public final List<CarInfoEntity> carInfoList = new ArrayList<>();
    /**
     * Always the first entry of carInfoList after a successful car load.
     */
    public CarInfoEntity carInfo;
    public boolean firstVerify;
    /**
     * True only when the last fast-verify reply had status 2.
     */
    public boolean isFastVerified;
    /**
     * Copied from last_bid_num of the most recent driver reply.
     */
    public int lastBidNum;
    public DriverVerifyApi verifyApi;

    /**
     * One flag per request: set when the request starts and cleared in both of its callbacks;
     * updateVerifyState waits for all three.
     */
    public boolean identityLoading = false;
    public boolean driverLoading = false;
    public boolean carInfoLoading = false;

    public final MutableLiveData<IdentityInfo> identityLiveData = new MutableLiveData<>();
    public final MutableLiveData<DriverInfoEntity> driverInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<CarInfoGet> carInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fastVerifyLiveData = new MutableLiveData<>();
    /**
     * Posts true when identity, driver info or the car list is still missing after every load has
     * finished.
     */
    public final MutableLiveData<Boolean> needsVerifyLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    /**
     * True from submitVerify until the next driver load ends, or until the submit itself fails.
     */
    public final MutableLiveData<Boolean> submitLiveData = new MutableLiveData<>();

    public VerifyResultVM() {
        // Builds the API proxy from the shared RxNetClient once for this view model.
        verifyApi = RxNetClient.getInstance().create(DriverVerifyApi.class);
    }

    public DriverInfoEntity getDriverInfo() {
        return driverInfo;
    }

    public MutableLiveData<DriverInfoEntity> getDriverInfoLiveDataValue() {
        return driverInfoLiveData;
    }

    public MutableLiveData<Boolean> getNeedsVerifyLiveData() {
        return needsVerifyLiveData;
    }

    public MutableLiveData<Boolean> getFastVerifyLiveDataValue() {
        return fastVerifyLiveData;
    }

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    public MutableLiveData<IdentityInfo> getIdentityLiveDataValue() {
        return identityLiveData;
    }

    public int getLastBidNum() {
        return lastBidNum;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public CarInfoEntity getCarInfo() {
        return carInfo;
    }

    /**
     * Shows loading, fetches the user's cars, and on a non-empty reply replaces the list, picks
     * the first car and tracks the first two cars' statuses.
     */
    public void loadCarInfo() {
        carInfoLoading = true;
        loadingLiveData.postValue(true);
        Disposable disposable =
                verifyApi.getCarInfo(UserManager.getCid())
                        .subscribeOn(RxSchedulers.computation())
                        .subscribeWith(new HttpResponseObserver<CarInfoGet>() {
                            @Override
                            public void onSuccess(CarInfoGet entity) {
                                carInfoLoading = false;
                                // A null reply or an empty list leaves the earlier list and
                                // carInfo untouched, so an empty answer never clears data loaded
                                // before.
                                if (entity != null && !ListUtils.isEmpty(entity.getCar_info_list())) {
                                    carInfoList.clear();
                                    carInfoList.addAll(entity.getCar_info_list());
                                    carInfo = carInfoList.get(0);
                                    // With one car the second is null and is tracked as status 0.
                                    CarInfoEntity secondCar = carInfoList.size() > 1 ? carInfoList.get(1) : null;
                                    trackCarVerifyStatus(carInfo, secondCar);
                                    carInfoLiveData.postValue(entity);
                                }
                                // Runs whether or not data arrived, so the loading flag is cleared
                                // on every success.
                                updateVerifyState();
                            }

                            @Override
                            public void onFailIgnoreCase() {
                                super.onFailIgnoreCase();
                                carInfoLoading = false;
                                updateVerifyState();
                            }
                        });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Has no loading flag, so it never holds back updateVerifyState and can finish after loading
     * is hidden.
     */
    public void loadFastVerifyInfo() {
        Disposable disposable =
                verifyApi.getFastVerifyInfo(UserManager.getCid())
                        .subscribeOn(RxSchedulers.computation())
                        .subscribeWith(new HttpResponseObserver<FastVerifyInfo>() {
                            @Override
                            public void onSuccess(FastVerifyInfo entity) {
                                // For example, status 2 gives true, while status 1 or a null reply
                                // gives false.
                                isFastVerified = entity != null && entity.getStatus() == 2;
                                fastVerifyLiveData.postValue(isFastVerified);
                            }

                            @Override
                            public void onFailIgnoreCase() {
                                // A failure keeps the previous isFastVerified and posts nothing.
                                super.onFailIgnoreCase();
                            }
                        });
        getCompositeDisposable().add(disposable);
    }

    public void loadDriverInfo() {
        driverLoading = true;
        loadingLiveData.postValue(true);
        Disposable disposable =
                verifyApi.getDriverInfo(UserManager.getCid())
                        .subscribeOn(RxSchedulers.computation())
                        .subscribeWith(new HttpResponseObserver<DriverInfoData>() {
                            @Override
                            public void onSuccess(DriverInfoData entity) {
                                driverLoading = false;
                                // Any driver reply, even an empty one, ends the submit state
                                // started by submitVerify.
                                submitLiveData.postValue(false);
                                if (entity != null) {
                                    // firstVerify is true only when first_verify is 1.
                                    firstVerify = entity.getFirst_verify() == 1;
                                    lastBidNum = entity.getLast_bid_num();
                                    // A reply without driver_info keeps the previous driverInfo,
                                    // so the needs-verify check still uses it.
                                    if (entity.getDriver_info() != null) {
                                        driverInfo = entity.getDriver_info();
                                        // The fresh driver info is stored in the current user and
                                        // persisted, but only while a user is present.
                                        V3UserInfoEntity userInfo = UserManager.getCurrentUser();
                                        if (userInfo != null) {
                                            userInfo.setDriverInfo(driverInfo);
                                            AppLogger.instance.info(TAG, "saveUserInfo: class Name = " + this.getClass().getSimpleName() +"; userinfo = " + GsonUtil.toJson(userInfo));
                                            UserManager.saveUserInfo(userInfo);
                                        }
                                        // The fast-verify status is fetched only for a driver
                                        // whose all-verified value is exactly 1.
                                        if (driverInfo.getAllVerified() == 1) {
                                            loadFastVerifyInfo();
                                        }
                                        trackDriverVerifyResult(driverInfo);
                                        driverInfoLiveData.postValue(driverInfo);
                                    }
                                }
                                updateVerifyState();
                            }

                            @Override
                            public void onFailIgnoreCase() {
                                super.onFailIgnoreCase();
                                driverLoading = false;
                                // Clears the submit state on failure too, so the submit indicator
                                // cannot stay on.
                                submitLiveData.postValue(false);
                                updateVerifyState();
                            }
                        });
        getCompositeDisposable().add(disposable);
    }

    public void loadIdentityInfo() {
        identityLoading = true;
        loadingLiveData.postValue(true);
        Disposable disposable =
                verifyApi.getIdentityInfo(UserManager.getCid(), null, null)
                        .subscribeOn(RxSchedulers.computation())
                        .subscribeWith(new HttpResponseObserver<IdentityInfo>() {
                            @Override
                            public void onSuccess(IdentityInfo entity) {
                                identityLoading = false;
                                // A null reply keeps any identity loaded earlier.
                                if (entity != null) {
                                    identityInfo = entity;
                                    identityLiveData.postValue(entity);
                                }
                                updateVerifyState();
                            }

                            @Override
                            public void onFailIgnoreCase() {
                                super.onFailIgnoreCase();
                                identityLoading = false;
                                updateVerifyState();
                            }
                        });
        getCompositeDisposable().add(disposable);
    }

    public void refresh() {

    }

    public boolean isFirstVerify() {
        return firstVerify;
    }

    public boolean isFastVerifiedFlag() {
        return isFastVerified;
    }

    /**
     * Marks the submit as running, then reloads the verification data once the server accepts it.
     */
    public void submitVerify() {
        submitLiveData.postValue(true);
        Disposable disposable =
                verifyApi.submitDriverVerify(UserManager.getCid())
                        .subscribeOn(RxSchedulers.computation())
                        .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity entity) {
                                loadAllIfIdle();
                            }

                            @Override
                            public void onFailIgnoreCase() {
                                super.onFailIgnoreCase();
                                // On failure no driver load follows, so the submit state is
                                // cleared here.
                                submitLiveData.postValue(false);
                            }
                        });
        getCompositeDisposable().add(disposable);
    }

    public void loadAllIfIdle() {
        // Starts all three only when all are idle, so no request runs twice at once. If another
        // load is running, a running driver request clears the submit state, and an idle driver
        // request is started to do so.
        if (!identityLoading && !driverLoading && !carInfoLoading) {
            loadIdentityInfo();
            loadDriverInfo();
            loadCarInfo();
        } else if (!driverLoading) {
            loadDriverInfo();
        }
    }

    public final void trackCarVerifyStatus(CarInfoEntity carInfo, CarInfoEntity secondCar) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_type", 1);
        // A missing car is reported with status 0, and page_type is always 1 for this screen.
        params.put("car1_verify_status", carInfo != null ? carInfo.getCar_certify_status() : 0);
        params.put("car2_verify_status", secondCar != null ? secondCar.getCar_certify_status() : 0);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_basic_app_car_status", params);
    }

    public final void trackDriverVerifyResult(DriverInfoEntity driverInfo) {
        // Nothing is tracked for a null driverInfo.
        if (driverInfo == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("all_verifystatus", driverInfo.getAllVerified());
        params.put("Idcard_verifystatus", driverInfo.getHave_idcard_photo());
        // License status 3 together with driver_lic_status 1 is reported as 4; other values pass
        // through, e.g. 3 with status 0 stays 3 and 2 stays 2.
        params.put("license_verifystatus",
                driverInfo.getHavedriverlicensephoto() == 3 && driverInfo.getDriver_lic_status() == 1 ? 4 : driverInfo.getHavedriverlicensephoto());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_basic_app_certify_result", params);
    }

    // Once no request is pending, hide loading and report whether any verification info is missing
    public final void updateVerifyState() {
        // For example, if the car load finishes while identity is still loading, this returns
        // early and loading stays visible.
        if (identityLoading || driverLoading || carInfoLoading) {
            return;
        }
        loadingLiveData.postValue(false);
        // For example, identity and driver info present but an empty car list posts true.
        needsVerifyLiveData.postValue(identityInfo == null || driverInfo == null || ListUtils.isEmpty(carInfoList));
    }

    public MutableLiveData<Boolean> getSubmitLiveData() {
        return submitLiveData;
    }

    /**
     * Returns the live field itself, not a copy.
     */
    public List<CarInfoEntity> getCarInfoListValue() {
        return carInfoList;
    }

    public MutableLiveData<CarInfoGet> getCarInfoLiveDataValue() {
        return carInfoLiveData;
    }
}
