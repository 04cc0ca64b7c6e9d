/*
 * Changes the phone number bound to an account in three server steps: pre-check the user and the
 * new number, send a verification code to the new number, then submit the code. When
 * preCheckBinding succeeds it calls sendVerificationCode. That method reads the newPhone field
 * rather than an argument, so setNewPhone must be called first. Progress is published as status
 * codes, send results, messages and a countdown snapshot. countDown and counting are only stored
 * and posted here; nothing in this class decrements them. All three cases are disposed when the
 * ViewModel is cleared.
 */
package com.belralor.booking.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.FindBackAccountCase;
import com.tortelix.order.service.logic.interactor.carpool.common.PreCheckCase;
import com.tortelix.order.service.logic.interactor.carpool.common.SendCodeCase;
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountParams;
import com.tortelix.order.service.logic.param.carpool.common.PreCheckParams;
import com.tortelix.order.service.logic.param.carpool.common.SendCodeParams;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.util.CryptoUtils;

public class ModifyPhoneNumberChangeBindingVM extends MainViewModel {

    public static final int COUNTDOWN_TOTAL = 30;

    public int countDown;
    public boolean counting;

    /**
     * Values posted through setStatus: CODE_SENT after a code is sent, DONE after the change is
     * submitted successfully.
     */
    public final static int STATUS_INIT = 0;
    public final static int STATUS_CODE_SENT = 1;
    public final static int STATUS_DONE = 3;

    public MutableLiveData<Boolean> sendCodeLiveData = new MutableLiveData<>();

    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();

    /**
     * sendVerificationCode reads this field. The newPhone parameters of preCheckBinding and
     * submitBindingChange do not set it.
     */
    public String newPhone;

    public final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();

    public final MutableLiveData<Integer> countDownLiveData = new MutableLiveData<>();

    /**
     * Each snapshot pairs true with the countDown value at the moment it is posted.
     */
    public final MutableLiveData<ResultGatherTpl<Boolean, Integer>> countingStateLiveData = new MutableLiveData<>();

    public FindBackAccountCase findBackCase = new FindBackAccountCase();

    public SendCodeCase sendCodeCase = new SendCodeCase();

    public PreCheckCase preCheckCase = new PreCheckCase();

    /**
     * postValue allows calls from callbacks off the main thread. If two values are posted before
     * dispatch, observers see only the last one.
     */
    public void setStatus(int statusCodeSent) {
        statusLiveData.postValue(statusCodeSent);
    }


    @Override
    public void onCleared() {
        disposeCases();
        super.onCleared();
    }


    public final void disposeCases() {
        findBackCase.dispose();
        sendCodeCase.dispose();
        preCheckCase.dispose();
    }

    public void preCheckBinding(String userCid, String newPhone) {
        preCheckCase.execute(new PreCheckParams(userCid, newPhone),
                new CustomCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        super.onSuccess(response);
                        // The code is sent only after the pre-check passes. Posting null tells the
                        // observer there is no message to show.
                        sendVerificationCode();
                        messageLiveData.postValue(null);
                    }

                    @Override
                    public void onFail(BaseEntity baseResponse) {
                        // For code 131004 the server's message is posted for display and the
                        // default failure handling is skipped. Every other failure runs the
                        // default handling and posts null.
                        if (baseResponse.getCode() == 131004){
                            messageLiveData.postValue(baseResponse.getMessage());
                        } else {
                            super.onFail(baseResponse);
                            messageLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        messageLiveData.postValue(null);
                    }
                });
    }

    public void sendVerificationCode() {
        // The phone number is encrypted from the newPhone field, so that field must hold the
        // number that passed the pre-check.
        sendCodeCase.execute(new SendCodeParams("YOUR_APP_ID", CryptoUtils.desEncrypt(newPhone, "DES_KEY_PLACEHOLDER"), "11"),
                new CustomCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        super.onSuccess(response);
                        sendCodeLiveData.postValue(true);

                        // Status becomes CODE_SENT and a counting snapshot is posted. countDown is
                        // not reset here, so the snapshot carries the last value given to
                        // setCountDown, or 0 if it was never set.
                        setStatus(ModifyPhoneNumberChangeBindingVM.STATUS_CODE_SENT);
                        postCountingState();
                    }

                    @Override
                    public void onFail(BaseEntity failResponse) {
                        super.onFail(failResponse);
                        // Both a failure and an error post false, so the observer cannot tell them
                        // apart through this LiveData.
                        sendCodeLiveData.postValue(false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        sendCodeLiveData.postValue(false);
                    }
                });
    }

    /**
     * Unlike sendVerificationCode, this passes its arguments into the params as given.
     */
    public void submitBindingChange(String userCid, String newPhone, String code) {
        findBackCase.execute(new FindBackAccountParams(userCid, newPhone, code),
                new CustomCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        super.onSuccess(response);
                        // Only success changes the status. Failure and error run only the default
                        // handling, so the status stays at its previous value, such as CODE_SENT.
                        setStatus(ModifyPhoneNumberChangeBindingVM.STATUS_DONE);
                    }

                    @Override
                    public void onFail(BaseEntity baseResponse) {
                        super.onFail(baseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    public int getCountDown() {
        return countDown;
    }

    public MutableLiveData<Integer> getCountDownLiveData() {
        return countDownLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, Integer>> getCountingStateLiveData() {
        return countingStateLiveData;
    }

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public String getNewPhone() {
        // Callers get an empty string instead of null when no number has been set.
        return newPhone == null ? "" : newPhone;
    }

    public MutableLiveData<Boolean> getSendCodeLiveData() {
        return sendCodeLiveData;
    }

    public boolean isCounting() {
        return counting;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    /**
     * Builds a new snapshot from the current countDown. For example, after setCountDown(30)
     * observers receive (true, 30).
     */
    public final void postCountingState() {
        countingStateLiveData.postValue(new ResultGatherTpl<>(true, countDown));
    }

    /**
     * Posts the raw value without changing it; any ticking has to update countDown through
     * setCountDown first.
     */
    public void postCountDown() {
        countDownLiveData.postValue(countDown);
    }

    public void setNewPhone(String newPhoneNo) {
        newPhone = newPhoneNo;
    }
}
