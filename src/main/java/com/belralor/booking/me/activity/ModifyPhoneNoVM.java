/*
 * Holds the state and server calls of the phone-number change flow and publishes outcomes through
 * LiveData for the activity and its pages. checkPhoneOccupied either posts the occupied page or
 * calls sendVerifyCode. A sent code posts the verify page, a toast and the countdown start signal.
 * submitModifyPhone then sends the encrypted new number with the stored code and posts the result
 * page or the failure. All three read newPhoneNo, so setNewPhoneNo must come first, and each
 * subscription is added to the composite disposable.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.R;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.entity.UserPhoneCheckEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.entity.jsonentity.SendCode;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.ResourceUtil;

import app.booking.api.BookingApi;
import io.reactivex.disposables.Disposable;
import rx.RxSchedulers;

/**
 * Its PAGE_ constants are the page ids used by the activity's showPageStatus and
 * getCurrentPageStatus, where -1 means none of them.
 */
public class ModifyPhoneNoVM extends MainViewModel {
    /**
     * 引导页
     */
    public static final int PAGE_GUIDE = 0;
    /**
     * 编辑页
     */
    public static final int PAGE_EDIT = 1;
    /**
     * 验证码输入页
     */
    public static final int PAGE_VERIFY = 2;
    /**
     * 修改结果页
     */
    public static final int PAGE_RESULT = 3;
    /**
     * 占用页
     */
    public static final int PAGE_OCCUPIED = 4;


    /**
     * The activity's timer starts from 30 seconds and sets the count to 0 in onFinish.
     */
    public static final int COUNTDOWN_FINISHED = 0;
    public static final int COUNTDOWN_RUNNING = 1;
    public static final int COUNTDOWN_SECONDS = 30;


    public String fromPage = "";

    /**
     * Every LiveData here is written with postValue, so it can be set from network callbacks.
     * Values posted in quick succession before the main thread runs may reach observers as only
     * the last one.
     */
    public final MutableLiveData<Integer> pageStatusLive = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Boolean, Integer>> resultLive = new MutableLiveData<>();
    public final MutableLiveData<String> originalPhoneLive = new MutableLiveData<>();

    public final MutableLiveData<ConfigDynamicConfig.Setting_ChangePhoneTipsEntity> tipsLive = new MutableLiveData<>();

    public final MutableLiveData<Boolean> loadingLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> occupiedLive = new MutableLiveData<>();

    public final MutableLiveData<Integer> countDownLive = new MutableLiveData<>();

    public final MutableLiveData<String> toastLive = new MutableLiveData<>();

    public final MutableLiveData<ResultGatherTpl<Integer, String>> apiResultLive = new MutableLiveData<>();

    public final MutableLiveData<UserPhoneCheckEntity> userCheckLive = new MutableLiveData<>();

    /**
     * Filled from the logged-in account in initPhoneTips.
     */
    public String originalPhoneNo;

    public String newPhoneNo;

    public String verifyCode;

    /**
     * Seconds left, written by the activity's timer and published by postCountDownTick.
     */
    public int countDown;

    /**
     * True from timer start until onFinish; the activity uses it to skip a second start.
     */
    public boolean counting;

    /**
     * Filled from the check response when the new number is already in use.
     */
    public String occupiedUserNickname;

    /**
     * Created once per view model instance and shared by all three calls.
     */
    public final BookingApi apiService = RxNetClient.getInstance().create(BookingApi.class);


    /**
     * Publishes the account's current number and the change-phone tips from dynamic config.
     */
    public void initPhoneTips() {
        originalPhoneNo = UserManager.getPhone();
        originalPhoneLive.postValue(originalPhoneNo);
        tipsLive.postValue(ConfigDynamic.getInstance().getConfigm().getSetting_ChangePhoneTips());
    }

    public boolean isCounting() {
        return counting;
    }

    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setNewPhoneNo(String newPhoneNo) {
        this.newPhoneNo = newPhoneNo;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setOccupiedName(String occupiedUserNickname) {
        this.occupiedUserNickname = occupiedUserNickname;
    }

    /**
     * These getters return "" in place of null, so callers can use the value without a check.
     */
    public String getNewPhoneNo() {
        return newPhoneNo != null ? newPhoneNo : "";
    }

    public String getFromPage() {
        return fromPage != null ? fromPage : "";
    }

    public String getOccupiedUserNickname() {
        return occupiedUserNickname != null ? occupiedUserNickname : "";
    }

    public String getVerifyCode() {
        return verifyCode != null ? verifyCode : "";
    }

    /**
     * On success it posts PAGE_VERIFY, a toast that the code was sent, and a result that makes the
     * activity start the resend countdown, in that order. Failures fall to HttpResponseObserver's
     * default handling.
     */
    public void sendVerifyCode() {
        Disposable disposable = apiService.sendVerifyCode("YOUR_APP_ID", CryptoUtils.desEncrypt(this.newPhoneNo, "bShORr6y6EQ="), null)
                .subscribeOn(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpResponseObserver<SendCode>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                    }

                    @Override
                    public void onSuccess(SendCode data) {
                        postPageStatus(PAGE_VERIFY);
                        toastLive.postValue(ResourceUtil.getInstance().getStringById(R.string.verifyCode_sended));
                        //验证码发送成功 开始倒计时
                        postResultSuccess();
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Loading is turned off on network error, server failure and success alike. Server failure and
     * success both post a (code, message) pair to apiResultLive, with (0, "") for success, which
     * the activity reports as a tracking event. A network error posts no pair, and only success
     * moves to PAGE_RESULT.
     */
    public void submitModifyPhone() {
        loadingLive.postValue(true);
        Disposable disposable = apiService.updatePhoneNumber(UserManager.getCid(), CryptoUtils.desEncrypt(this.newPhoneNo, "bShORr6y6EQ="), verifyCode)
                .subscribeOn(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        loadingLive.postValue(false);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // Code 605 skips the default failure handling and posts occupiedLive. The
                        // activity then opens face detection, and a successful return calls this
                        // method again.
                        if (baseEntity.getCode() == 605) {
                            occupiedLive.postValue(false);
                        } else {
                            super.onFail(baseEntity);
                        }
                        loadingLive.postValue(false);
                        apiResultLive.postValue(new ResultGatherTpl<>(baseEntity.getCode(), baseEntity.getMessage()));
                    }

                    @Override
                    public void onSuccess(BaseEntity data) {
                        loadingLive.postValue(false);
                        apiResultLive.postValue(new ResultGatherTpl<>(0, ""));
                        postPageStatus(PAGE_RESULT);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * When is_used is 1, this posts PAGE_OCCUPIED and stores the response nickname; any other
     * value goes straight to sendVerifyCode. A null body triggers neither, and userCheckLive
     * receives the entity on both success and failure.
     */
    public void checkPhoneOccupied() {
        Disposable disposable = apiService.checkPhone(UserManager.getCid(), CryptoUtils.desEncrypt(this.newPhoneNo, "bShORr6y6EQ="))
                .subscribeOn(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpResponseObserver<UserPhoneCheckEntity>() {
                    @Override
                    public void onFail(UserPhoneCheckEntity baseEntity) {
                        super.onFail(baseEntity);
                        userCheckLive.postValue(baseEntity);
                    }

                    @Override
                    public void onSuccess(UserPhoneCheckEntity data) {
                        if (data != null) {
                            if (data.getIs_used() == 1) {
                                postPageStatus(PAGE_OCCUPIED);
                                occupiedUserNickname = data.getOrigin_user_nickname();
                            } else {
                                sendVerifyCode();
                            }
                        }
                        userCheckLive.postValue(data);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void postCountDownTick() {
        countDownLive.postValue(countDown);
    }

    public void postPageStatus(int status) {
        pageStatusLive.postValue(status);
    }

    /**
     * The flag is always true and carries the countDown value at posting time; the activity's
     * observer reads neither.
     */
    public final void postResultSuccess() {
        resultLive.postValue(new ResultGatherTpl<>(true, countDown));
    }

    /**
     * Each getter hands out the same MutableLiveData held in its field; the activity observes page
     * status, result, toast, occupied and API result.
     */
    public MutableLiveData<Integer> getCountDownLive() {
        return countDownLive;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, Integer>> getResultLive() {
        return resultLive;
    }

    public MutableLiveData<Boolean> getLoadingLive() {
        return loadingLive;
    }

    public MutableLiveData<Boolean> getOccupiedLive() {
        return occupiedLive;
    }

    public MutableLiveData<Integer> getPageStatusLive() {
        return pageStatusLive;
    }

    public MutableLiveData<String> getOriginalPhoneLive() {
        return originalPhoneLive;
    }

    public MutableLiveData<ConfigDynamicConfig.Setting_ChangePhoneTipsEntity> getTipsLive() {
        return tipsLive;
    }

    public MutableLiveData<String> getToastLive() {
        return toastLive;
    }

    public MutableLiveData<ResultGatherTpl<Integer, String>> getApiResultLive() {
        return apiResultLive;
    }

    public MutableLiveData<UserPhoneCheckEntity> getUserCheckLive() {
        return userCheckLive;
    }

}
