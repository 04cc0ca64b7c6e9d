/*
 * Checks a name and an ID-card number entered for account retrieval, encrypts both, and sends them
 * to a server check. The results go out through three LiveData fields. Input problems go to
 * tipsLiveData as messages, and server responses go to identityInfoLiveData. A failure with code
 * 605 also goes to errorCodeLiveData and skips the shared failure handling. The request case is
 * disposed when the ViewModel is cleared.
 */
package com.belralor.booking.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.common.IdentityInfosResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.FindBackAccountCheckCase;
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountCheckParams;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.CryptoUtils;

import app.report.AppLogger;

/**
 * 账号找回ViewModel
 */
public class AccountRetrievalVM extends MainViewModel {

    public static final String TAG = "AccountRetrievalVM";

    public MutableLiveData<IdentityInfosResp> identityInfoLiveData = new MutableLiveData<>();

    public MutableLiveData<String> tipsLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> errorCodeLiveData = new MutableLiveData<>();

    public FindBackAccountCheckCase checkCase = new FindBackAccountCheckCase();


    public final void disposeCase() {
        checkCase.dispose();
    }

    /**
     * 校验接口
     *
     * @param idCardNo 证件号
     * @param name     用户姓名
     */
    public void checkIdentity(String idCardNo, String name) {
        // The name is checked before the number, so if both are empty only the name tip is posted.
        if (StringUtils.isEmpty(name)) {
            tipsLiveData.postValue("请填写本人真实姓名");
            return;
        }
        // Only a minimum length is checked. A 17-character number is rejected; one of 18 or more
        // characters passes with its content unchecked.
        if (StringUtils.isEmpty(idCardNo) || idCardNo.length() < 18) {
            tipsLiveData.postValue("请填写正确的证件号码");
            return;
        }
        try {
            // Both values are encrypted with the same key. The params take the encrypted card
            // number first and the encrypted name second.
            String userCardId = CryptoUtils.desEncrypt(idCardNo, "DES_KEY_PLACEHOLDER");
            String cid = CryptoUtils.desEncrypt(name, "DES_KEY_PLACEHOLDER");
            checkCase.execute(new FindBackAccountCheckParams(userCardId, cid), new CustomCallBack<IdentityInfosResp>() {
                @Override
                public void onSuccess(IdentityInfosResp response) {
                    super.onSuccess(response);
                    identityInfoLiveData.postValue(response);
                }

                @Override
                public void onFail(IdentityInfosResp failResponse) {
                    identityInfoLiveData.postValue(failResponse); // before the 605: its observer reads the accounts
                    // Code 605 skips super.onFail, so the base callback's default failure handling
                    // does not run. The screen reacts to errorCodeLiveData instead.
                    if (failResponse.getCode() == 605) {
                        errorCodeLiveData.postValue(failResponse.getCode());
                    } else {
                        super.onFail(failResponse);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // A transport error posts null, so observers of identityInfoLiveData must
                    // handle null.
                    identityInfoLiveData.postValue(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.INSTANCE.error(TAG, "账号找回校验参数加密失败出现异常：" + e.toString());
        }
    }

    public MutableLiveData<Integer> getErrorCodeLiveData() {
        return errorCodeLiveData;
    }

    public MutableLiveData<IdentityInfosResp> getIdentityInfoLiveData() {
        return identityInfoLiveData;
    }

    public MutableLiveData<String> getTipsLiveData() {
        return tipsLiveData;
    }

    /**
     * Observers attached to the previous instance stay on it and will not see values posted to the
     * replacement.
     */
    public void setIdentityInfoLiveData(MutableLiveData<IdentityInfosResp> identityInfoLiveData) {
        this.identityInfoLiveData = identityInfoLiveData;
    }

    public void setTipsLiveData(MutableLiveData<String> tipsLiveData) {
        this.tipsLiveData = tipsLiveData;
    }

    @Override
    public void onCleared() {
        // The pending check is disposed before the base class clears, so no callback posts to this
        // ViewModel afterwards.
        disposeCase();
        super.onCleared();
    }
}
