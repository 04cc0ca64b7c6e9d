/*
 * Drives the payment-password flows (first setting, modification and reset) by sending requests
 * through the booking API and publishing each outcome to MutableLiveData fields that a screen
 * observes. A typical path is checkPasswordRisk, then either its entrance-page-5 branch or
 * fetchPasswordStatus, which picks the setting type and calls sendSmsCode. After verifySmsCode
 * posts step 2, the screen calls submitNewPassword, which keeps the password, and then
 * verifyPassword, which compares the confirmation with it and saves it under psdSettingType.
 * verifyIdentity is the other way into sendSmsCode, and it selects the reset type. Because
 * psdSettingType and newPassword are shared between these calls, their order matters; every
 * request is subscribed on the RxJava io scheduler and its Disposable is added to the composite
 * disposable inherited from MainViewModel.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import app.booking.api.BookingApi;
import io.reactivex.disposables.Disposable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AccountInfo;
import com.belralor.booking.entity.jsonentity.CheckCodeGeneralUpload;
import com.belralor.booking.entity.jsonentity.PasswordStatus;
import com.belralor.booking.entity.jsonentity.SendCode;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.PasswordRiskEntity;
import com.belralor.booking.util.CryptoUtils;

/**
 * 支付密码设置修改等流程
 */
public class PaymentPsdVM extends MainViewModel {

    /**
     * Values posted to stepLiveData: 1 after the SMS code is sent and 2 after it is verified. The
     * code also posts a raw 3 after saving and a raw 5 on the entrance-page-5 branch of
     * checkPasswordRisk.
     */
    public static final int STEP_SMS_SENT = 1;
    public static final int STEP_CODE_VERIFIED = 2;

    /**
     * Setting types sent as the last argument of savePassword; fetchPasswordStatus chooses first
     * or modify, and verifyIdentity chooses reset.
     */
    public static final String SETTING_FIRST = "first";
    public static final String SETTING_MODIFY = "modify";
    public static final String SETTING_RESET = "reset";

    /**
     * Seconds carried in the payload that startCountdown posts to countdownLiveData.
     */
    public static final int COUNTDOWN_SECONDS = 30;

    public static final int STATUS_INIT = 0;
    public static final int STATUS_SET = 1;
    public static final int STATUS_VERIFIED = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_PENDING = 4;
    public static final int STATUS_CANCEL = 5;

    public static final int STATUS_NONE = 0;


    /**
     * Created once in the constructor from the RxNetClient singleton; every request method in this
     * class goes through it.
     */
    public BookingApi apiService;
    /**
     * Sent unchanged to savePassword. It starts empty and stays empty until fetchPasswordStatus,
     * verifyIdentity or setPsdSettingType changes it.
     */
    public String psdSettingType = "";
    /**
     * Kept only for the screen through its getter and setter; no request in this class writes it.
     */
    public int passwordStatus;
    /**
     * Countdown state is set from outside through setCounting and setCountdown;
     * postCountdownSeconds publishes countdown as it currently stands.
     */
    public boolean counting = false;
    public int countdown;

    /**
     * Filled by checkPasswordRisk on entrance page 5 only when the response carries a non-empty
     * name; otherwise it keeps its previous value.
     */
    public String realName = "";//实名信息

    /**
     * Written by submitNewPassword only after the server accepts the password, and read by
     * verifyPassword as the value the confirmation must match, so submitNewPassword has to succeed
     * first.
     */
    public String newPassword;

    //跳转的页面
    public final MutableLiveData<Integer> stepLiveData = new MutableLiveData<>();
    //验证码倒计时的ts
    public final MutableLiveData<ResultGatherTpl<Boolean, Integer>> countdownLiveData = new MutableLiveData<>();
    //校验中状态
    public final MutableLiveData<ResultGatherTpl<Boolean, String>> verifyingLiveData = new MutableLiveData<>();

    public final MutableLiveData<Integer> countdownSecondsLiveData = new MutableLiveData<>();
    //密码校验结果
    public final MutableLiveData<Triple2<Integer, Boolean, String>> resultLiveData = new MutableLiveData<>();

    /**
     * Receives the fetchCheckCode response, and only on success.
     */
    public final MutableLiveData<CheckCodeGeneralUpload> checkCodeLiveData = new MutableLiveData<>();

    /**
     * fetchCheckCode and verifySmsCode post false here on every outcome, success or failure, so an
     * observer can end its waiting state.
     */
    public final MutableLiveData<Boolean> requestDoneLiveData = new MutableLiveData<>();
    //钱包密码状态
    public final MutableLiveData<Integer> passwordStatusLiveData = new MutableLiveData<>();

    /**
     * All requests share the proxy built here for the lifetime of the view model.
     */
    public PaymentPsdVM() {
        apiService = RxNetClient.getInstance().create(BookingApi.class);
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public MutableLiveData<Integer> getStepLiveData() {
        return stepLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, Integer>> getCountdownLiveData() {
        return countdownLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, String>> getVerifyingLiveData() {
        return verifyingLiveData;
    }

    public MutableLiveData<Integer> getCountdownSecondsLiveData() {
        return countdownSecondsLiveData;
    }

    public MutableLiveData<CheckCodeGeneralUpload> getCheckCodeLiveData() {
        return checkCodeLiveData;
    }

    public MutableLiveData<Boolean> getRequestDoneLiveData() {
        return requestDoneLiveData;
    }

    public MutableLiveData<Triple2<Integer, Boolean, String>> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<Integer> getPasswordStatusLiveData() {
        return passwordStatusLiveData;
    }

    /**
     * A null setting type reads as an empty string, so callers can compare the result without a
     * null check.
     */
    public String getPsdSettingType() {
        return psdSettingType == null ? "" : psdSettingType;
    }

    public boolean isCounting() {
        return counting;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getRealName() {
        return realName == null ? "" : realName;
    }

    /**
     * Keeps the first 3 and last 4 characters, for example 12345678901 becomes 123 **** 8901. A
     * phone that StringUtils.isEmpty reports empty, or one shorter than 7 characters such as
     * 123456, comes back unchanged.
     */
    public String getMaskedPhone() {
        String phone = UserManager.getPhone();
        if (StringUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + " **** " + phone.substring(phone.length() - 4);
    }

    public void setPsdSettingType(String psdSettingType) {
        this.psdSettingType = psdSettingType;
    }

    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPasswordStatus(int passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    /**
     * Publishes the current countdown value without changing it; nothing in this class decrements
     * it.
     */
    public void postCountdownSeconds() {
        countdownSecondsLiveData.postValue(countdown);
    }

    /**
     * Uses postValue so it can be called from the io-thread callbacks below.
     */
    public void postStep(int step) {
        stepLiveData.postValue(step);
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPassword() {
        return newPassword == null ? "" : newPassword;
    }

    /**
     * 获取支付密码状态
     */
    public final void fetchPasswordStatus() {
        // On success this moves straight on to sendSmsCode, so in the checkPasswordRisk chain it
        // acts as the middle step rather than as a standalone query.
        Disposable disposable = apiService.getPasswordStatus(UserManager.getCid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<PasswordStatus>() {
                    @Override
                    public void onSuccess(PasswordStatus response) {
                        // A null body ends the chain here and leaves the verifying state as
                        // checkPasswordRisk set it.
                        if (response == null) return;

                        // Status 1 means a password already exists, so the later save is a
                        // modification; any other value, for example 0, selects first-time
                        // setting.
                        psdSettingType = (response.getBt_password_status() == 1) ? PaymentPsdVM.SETTING_MODIFY : PaymentPsdVM.SETTING_FIRST;

                        sendSmsCode();
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        // Turns off the verifying state that checkPasswordRisk turned on, so the
                        // screen is not left waiting after a failure.
                        verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.FALSE, ""));
                    }
                });
        getCompositeDisposable().add(disposable);

    }

    /**
     * Starts the flow by requesting the risk check for the given type, then branches on
     * entrancePage once the response arrives.
     */
    public void checkPasswordRisk(final int entrancePage/*入口类型*/, String type) {

        Disposable disposable = apiService.getPasswordRisk(UserManager.getCid(), type).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<PasswordRiskEntity>() {
                    @Override
                    public void onSuccess(PasswordRiskEntity passwordRiskEntity) {

                        // Entrance page 5 skips the SMS path: it stores the real name if one is
                        // present, posts step 5 and clears the verifying state. Any other value,
                        // for example 1, goes on to fetchPasswordStatus and sendSmsCode, whose
                        // callbacks clear that state instead.
                        if (entrancePage == 5) {
                            if (passwordRiskEntity != null && !StringUtils.isEmpty(passwordRiskEntity.getName())) {
                                realName = passwordRiskEntity.getName();//实名信息
                            }
                            postStep(5);
                            verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.FALSE, ""));

                        } else {
                            //查询详细的支付密码状态
                            fetchPasswordStatus();
                        }

                    }

                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.FALSE, ""));
                    }
                });
        getCompositeDisposable().add(disposable);

        // Posted right after the request is subscribed; the callback that ends the chain later
        // posts FALSE to turn it off.
        verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.TRUE, ""));//开始校验中状态

    }

    /**
     * The phone is encrypted with desEncrypt under the same fixed key string as in the other
     * requests here. A successful response is published to checkCodeLiveData, and every outcome
     * posts false to requestDoneLiveData.
     */
    public void fetchCheckCode() {
        Disposable disposable = apiService.getCodeUpload(CryptoUtils.desEncrypt(UserManager.getPhone(), "bShORr6y6EQ="), String.valueOf(10))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<CheckCodeGeneralUpload>() {
                    @Override
                    public void onSuccess(CheckCodeGeneralUpload checkCodeGeneralUpload) {
                        checkCodeLiveData.postValue(checkCodeGeneralUpload);
                        requestDoneLiveData.postValue(false);

                    }

                    @Override
                    public void onFail(CheckCodeGeneralUpload checkCodeGeneralUpload) {
                        super.onFail(checkCodeGeneralUpload);
                        requestDoneLiveData.postValue(false);
                    }

                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        requestDoneLiveData.postValue(false);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    //判断是否实名
    public void verifyIdentity(String name, String idCard) {
        // Sends the name and the encrypted ID number. A response code of 0 switches the flow to
        // reset and sends the SMS code; any other code shows the server message through toastText,
        // which is inherited from MainViewModel.
        Disposable disposable = apiService.checkIdentity(UserManager.getCid(), name, CryptoUtils.desEncrypt(idCard, "bShORr6y6EQ="))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(
                        new HttpResponseObserver<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity response) {
                                if (response == null) {
                                    return;
                                }

                                if (response.getCode() == 0) {
                                    // Set before sendSmsCode so that the later savePassword call
                                    // carries the reset type.
                                    psdSettingType = PaymentPsdVM.SETTING_RESET;

                                    sendSmsCode();

                                } else {
                                    toastText.postValue(response.getMessage());
                                }
                            }

                            @Override
                            public void onNetError(Throwable e) {
                                super.onNetError(e);

                            }

                            @Override
                            public void onFail(BaseEntity baseEntity) {
                                super.onFail(baseEntity);
                            }
                        }
                );
        getCompositeDisposable().add(disposable);
    }

    //发送短信验证码给手机号
    public void sendSmsCode() {
        // Sends the SMS code to the current phone, encrypted in the same way. On success it clears
        // the verifying state, posts step 1 and then starts the countdown, in that order.
        Disposable disposable = apiService.sendVerifyCode(
                "example_app",
                CryptoUtils.desEncrypt(UserManager.getPhone(), "bShORr6y6EQ="),
                String.valueOf(10)
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<SendCode>() {
                    @Override
                    public void onSuccess(SendCode sendCode) {
                        verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.FALSE, ""));
                        postStep(STEP_SMS_SENT);
                        startCountdown();
                    }

                    @Override
                    public void onFailIgnoreCase() {//发送验证码失败后
                        super.onFailIgnoreCase();
                        verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.FALSE, ""));
                    }

                });
        getCompositeDisposable().add(disposable);
    }

    //短信验证码验证
    public void verifySmsCode(String code) {
        // Checks the entered code against the cid and the encrypted phone. Success posts step 2;
        // both kinds of failure only reset the verifying and requestDone flags and post no step.
        Disposable disposable = apiService.checkWalletCode(
                UserManager.getCid(),
                CryptoUtils.desEncrypt(UserManager.getPhone(), "bShORr6y6EQ="), code
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.FALSE, ""));
                        requestDoneLiveData.postValue(false);
                        postStep(PaymentPsdVM.STEP_CODE_VERIFIED);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.FALSE, ""));
                        requestDoneLiveData.postValue(false);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);

                        verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.FALSE, ""));
                        requestDoneLiveData.postValue(false);
                    }


                });
        getCompositeDisposable().add(disposable);

        // Turns on the verifying state with the label text shown while the request runs.
        verifyingLiveData.postValue(new ResultGatherTpl<>(Boolean.TRUE, "验证中"));
    }

    /**
     * Only signals the start by posting TRUE with 30 seconds; the counting and countdown fields
     * are not touched here.
     */
    public final void startCountdown() {
        countdownLiveData.postValue(new ResultGatherTpl<>(Boolean.TRUE, COUNTDOWN_SECONDS));
    }


    //验证旧密码
    public void checkOldPassword(final String oldPsd) {
        // Success posts result code 0 with true to resultLiveData; a failure is left to the
        // default handling of HttpResponseObserver and posts nothing here.
        Disposable disposable = apiService.checkOldPassword(
                UserManager.getCid(),
                CryptoUtils.desEncrypt(oldPsd, "bShORr6y6EQ=")
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        resultLiveData.postValue(new Triple2<>(0, true, ""));
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    //验证新密码
    public void submitNewPassword(final String newPsd) {
        // Asks the server to validate the new password. Only on success is it kept in newPassword
        // and result code 1 posted, which lets verifyPassword compare the confirmation later.
        Disposable disposable = apiService.checkWalletPassword(UserManager.getCid(), CryptoUtils.desEncrypt(newPsd, "bShORr6y6EQ=")).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {

                        newPassword = newPsd;//保存新的密码到内存中

                        resultLiveData.postValue(new Triple2<>(1, true, ""));
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);

                    }
                });
        getCompositeDisposable().add(disposable);
    }


    //确认新密码并保存
    public void verifyPassword(final String confirmPsd) {

        // A mismatch posts result code 2 with false and returns without sending any request.
        if (!StringUtils.equalsText(confirmPsd, newPassword)) {//俩次密码不一致
            resultLiveData.postValue(new Triple2<>(2, false, ""));
            return;
        }

        // Saves under whichever psdSettingType an earlier step chose; if no step set one, the
        // empty default is sent as is.
        Disposable disposable = apiService.savePassword(
                UserManager.getCid(),
                CryptoUtils.desEncrypt(confirmPsd, "bShORr6y6EQ="),
                psdSettingType
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {

                        // Step 3 marks the password as saved.
                        postStep(3);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);

                    }
                });
        getCompositeDisposable().add(disposable);
    }


    //查询钱包的密码状态
    public void fetchWalletPasswordStatus() {
        // Reads the password status from the wallet info rather than from the password-status
        // request. It only publishes to passwordStatusLiveData and changes neither psdSettingType
        // nor passwordStatus.
        Disposable disposable = apiService.getUserWallet(UserManager.getCid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new HttpResponseObserver<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo accountInfo) {
                        // Stays 0 when the account, its wallet info or the inner info is missing,
                        // so for example a null wallet info posts 0.
                        int status = 0;
                        if (accountInfo != null && accountInfo.getUser_wallet_info() != null && accountInfo.getUser_wallet_info().getBt_info() != null) {
                            status = accountInfo.getUser_wallet_info().getBt_info().getBt_password_status();
                        }

                        passwordStatusLiveData.postValue(status);

                    }

                });
        getCompositeDisposable().add(disposable);
    }


}
