package com.belralor.booking.me.activity;

import android.Manifest;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.account.BankInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.entity.BankCardCheckResult;
import com.belralor.booking.entity.BankInfoGet;
import com.belralor.booking.entity.SaveBankEntity;
import com.belralor.booking.entity.SmallAuthEntity;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Tuple4;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.OCRCommonResult;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import app.booking.api.BookingApi;
import app.net.NetClient;
import app.prefs.AppPreferences;
import app.util2.JsonUtils;
import io.reactivex.schedulers.Schedulers;

/**
 * State of the bank card binding flow shared by BankCardEditActivity and its pages: edit (0), SMS
 * code (1), result (2) and small-amount check (3). checkBankCard asks the server to send the code
 * (addBankcard); submitBankCard sends the code, or the small amount in fen, to checkBankcard. The
 * form the server accepted is kept per user as a SaveBankEntity, the same record WithdrawActivity
 * reads. Result status: 0 bound, 1 failed on the small-amount check (back to edit), 2 failed on
 * the SMS code (back to the code page).
 */
public class BankCardEditVM extends MainViewModel {

    public static final int PAGE_EDIT = 0;
    public static final int PAGE_VERIFY = 1;
    public static final int PAGE_RESULT = 2;
    public static final int PAGE_SMALL_VERIFY = 3;
    /** image_type of a bank card photo for the OCR service. */
    public static final int OCR_IMAGE_TYPE_BANK_CARD = 23;

    public final BookingApi api = RxNetClient.getInstance().create(BookingApi.class);

    public int fromType;
    public BankInfoEntity bankInfo;
    public boolean nameVerified;

    public String accountName = "";
    public String bankCardNo = "";
    public String bankCid = "";
    /** Bank name shown as the card type. */
    public String bankType = "";
    public String authType = "";
    public String phoneNo = "";
    public String credentialsNo = "";
    public String lastAccountNo = "";
    public String verifyCode = "";
    /** Small-amount check: the code and the amount in fen. */
    public String code = "";
    public int money;

    public int countDown;
    public boolean counting;
    public int resultStatus = -1;
    public String resultMessage = "";
    public String ocrImageUrl;

    public final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Boolean, BankCardCheckResult>> checkResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Boolean, String>> resultLiveData = new MutableLiveData<>();
    public final MutableLiveData<Tuple4<String[], String, BaseActivity.PermissionCallback, String>> permissionRequestLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> permissionLiveData = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Boolean, String>> loadingLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> grantedLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> countDownLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> lastAccountNoLiveData = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Integer, String>> resultStatusLiveData = new MutableLiveData<>();
    /** (name verified, account name). */
    public final MutableLiveData<ResultGatherTpl<Boolean, String>> nameVerifyLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> cardNoLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> ocrEnableLiveData = new MutableLiveData<>();
    /** (set by this screen rather than picked by the user, bank name). */
    public final MutableLiveData<ResultGatherTpl<Boolean, String>> bankNameLiveData = new MutableLiveData<>();
    /** true once the card photo is uploaded; the page then starts recognition. */
    public final MutableLiveData<Boolean> uploadSuccessLiveData = new MutableLiveData<>();
    /** true once recognition has started; the page then polls for the result. */
    public final MutableLiveData<Boolean> ocrStartedLiveData = new MutableLiveData<>();
    /** Each polled recognition result; null when the poll failed. */
    public final MutableLiveData<OCRCommonResult> ocrResultLiveData = new MutableLiveData<>();

    /**
     * Fills the form from the given card (may be null), shows the edit page and loads the user's
     * real-name state.
     */
    public void init(int fromType, BankInfoEntity bankInfoEntity) {
        this.fromType = fromType;
        this.bankInfo = bankInfoEntity;
        if (bankInfoEntity != null) {
            accountName = bankInfoEntity.getAccountName();
            bankCardNo = bankInfoEntity.getBankCardNo();
            bankCid = bankInfoEntity.getBankCid();
            bankType = bankInfoEntity.getBankName() == null ? "" : bankInfoEntity.getBankName();
            if (!TextUtils.isEmpty(bankCardNo)) {
                cardNoLiveData.postValue(bankCardNo);
            }
            bankNameLiveData.postValue(new ResultGatherTpl<>(true, bankType));
        }
        ocrEnableLiveData.postValue(true);
        statusLiveData.postValue(PAGE_EDIT);
        loadIdentity();
    }

    /**
     * A name-verified user binds a card in the verified name and ID number only.
     */
    public void loadIdentity() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/identity/info", params, new NetClient.ResultCallback<IdentityInfo>() {
            @Override
            public void onResponse(IdentityInfo info) {
                nameVerified = info != null && info.isIs_name_verify();
                if (nameVerified) {
                    accountName = info.getName();
                    credentialsNo = info.getIdcard_no();
                }
                nameVerifyLiveData.postValue(new ResultGatherTpl<>(nameVerified, accountName));
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                nameVerifyLiveData.postValue(new ResultGatherTpl<>(false, accountName));
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                nameVerifyLiveData.postValue(new ResultGatherTpl<>(false, accountName));
            }
        });
    }

    /**
     * Shows the small-amount check page while the server reports one in progress (flag "1").
     */
    public void querySmallAuthStatus() {
        getCompositeDisposable().add(api.getSmallAuthStatus(UserManager.getCid())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<SmallAuthEntity>() {
                    @Override
                    public void onSuccess(SmallAuthEntity entity) {
                        if (entity != null && "1".equals(entity.getFlag())) {
                            statusLiveData.postValue(PAGE_SMALL_VERIFY);
                        }
                    }
                }));
    }

    /**
     * Asks the server to send the verification code for the form. On success the form is saved,
     * the code countdown starts and, unless this was a resend, the code page is shown. Failures
     * are toasted by the observer. isEquity does not change the request.
     */
    public void checkBankCard(String accountName, String bankCardNo, String bankCid, String credentialsNo,
                              String phoneNo, boolean isResend, String authType, boolean isEquity) {
        showLoading();
        getCompositeDisposable().add(api.addBankCard(UserManager.getCid(), accountName, bankCardNo, bankCid,
                        credentialsNo, phoneNo, null, authType, null)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BankCardCheckResult>() {
                    @Override
                    public void onSuccess(BankCardCheckResult result) {
                        hideLoading();
                        saveBankEntity();
                        checkResultLiveData.postValue(new ResultGatherTpl<>(isResend, result));
                        if (!isResend) {
                            statusLiveData.postValue(PAGE_VERIFY);
                        }
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        hideLoading();
                    }
                }));
    }

    /**
     * Sends the SMS code (smallAmount 0) or the small-amount check and shows the result page.
     */
    public void submitBankCard(String checkMsg, String accountName, String bankCardNo, String bankCid,
                               String credentialsNo, String phoneNo, int smallAmount, String authType) {
        showLoading();
        getCompositeDisposable().add(api.checkBankcard(UserManager.getCid(), bankCid, accountName, bankCardNo,
                        credentialsNo, phoneNo, checkMsg, null, smallAmount, authType)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        hideLoading();
                        if (bankInfo == null) {
                            bankInfo = new BankInfoEntity();
                        }
                        bankInfo.setAccountName(accountName);
                        bankInfo.setBankCardNo(bankCardNo);
                        bankInfo.setBankCid(bankCid);
                        bankInfo.setBankName(bankType);
                        saveBankEntity();
                        showResult(0, entity.getMessage());
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        hideLoading();
                        showResult(smallAmount > 0 ? 1 : 2, entity.getMessage());
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        hideLoading();
                    }
                }));
    }

    private void showResult(int status, String message) {
        resultStatus = status;
        resultMessage = message == null ? "" : message;
        statusLiveData.postValue(PAGE_RESULT);
        postResultStatus();
    }

    /**
     * Records the typed card number and looks up its bank.
     */
    public void setLastAccountNo(String accountNo) {
        lastAccountNo = accountNo;
        getCompositeDisposable().add(api.getBankInfo(UserManager.getCid(), accountNo)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BankInfoGet>() {
                    @Override
                    public void onSuccess(BankInfoGet result) {
                        if (result != null && !TextUtils.isEmpty(result.getBank_name())
                                && TextUtils.equals(accountNo, lastAccountNo)) {
                            bankCid = result.getBank_cid();
                            bankType = result.getBank_name();
                            bankNameLiveData.postValue(new ResultGatherTpl<>(true, bankType));
                        }
                    }
                }));
    }

    public void setBankInfoFields(String bankCid, String bankName, String authType) {
        this.bankCid = bankCid == null ? "" : bankCid;
        this.bankType = bankName == null ? "" : bankName;
        this.authType = authType == null ? "" : authType;
        bankNameLiveData.postValue(new ResultGatherTpl<>(false, this.bankType));
    }

    /**
     * Asks the page for the camera permission; a grant opens the card camera.
     */
    public void requestCameraPermission() {
        BaseActivity.PermissionCallback callback = new BaseActivity.SimplePermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                super.onPermissionGranted(permissions);
                grantedLiveData.postValue(true);
            }
        };
        permissionRequestLiveData.postValue(new Tuple4<>(new String[]{Manifest.permission.CAMERA},
                ResourceUtil.getInstance().getStringById(R.string.permission_description_camera_sub), callback,
                ResourceUtil.getInstance().getStringById(R.string.camera_permission_title)));
    }

    /**
     * Uploads the card photo; the page starts recognition when it is stored.
     */
    public void uploadBankCardPhoto(byte[] bytes) {
        loadingLiveData.postValue(new ResultGatherTpl<>(true, ResourceUtil.getInstance().getStringById(R.string.verify_ocr_recognizing_msg)));
        ChannelHelper.getInstance().uploadImage("upload/photo", bytes, "bank_card.png", false, null, new NetClient.ResultCallback<UploadPhoto>() {
            @Override
            public void onResponse(UploadPhoto response) {
                if (response != null && response.isSuccess() && response.getInfo() != null && !TextUtils.isEmpty(response.getInfo().getUrl())) {
                    ocrImageUrl = response.getInfo().getUrl();
                    uploadSuccessLiveData.postValue(true);
                } else {
                    onOcrStepFailed(R.string.verify_upload_fail_msg);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                hideLoading();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                hideLoading();
            }
        });
    }

    /**
     * Starts recognition of the uploaded card photo.
     */
    public void queryOcrStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("image_url", ocrImageUrl == null ? "" : ocrImageUrl);
        params.put("image_type", String.valueOf(OCR_IMAGE_TYPE_BANK_CARD));
        ChannelHelper.getInstance().postAsync("recognition/ocr", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response != null && response.isSuccess()) {
                    ocrStartedLiveData.postValue(true);
                } else {
                    onOcrStepFailed(R.string.verify_ocr_fail_msg);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                hideLoading();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                hideLoading();
            }
        });
    }

    /**
     * Polls the recognition result once.
     */
    public void getBankCardOCRResult() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("image_type", String.valueOf(OCR_IMAGE_TYPE_BANK_CARD));
        ChannelHelper.getInstance().getAsync("recognition/ocr/common/result", params, new NetClient.ResultCallback<OCRCommonResult>() {
            @Override
            public void onResponse(OCRCommonResult response) {
                ocrResultLiveData.postValue(response);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                ocrResultLiveData.postValue(null);
            }

            @Override
            public void onNetError(Exception e) {
                ocrResultLiveData.postValue(null);
            }
        });
    }

    private void onOcrStepFailed(int messageId) {
        hideLoading();
        resultLiveData.postValue(new ResultGatherTpl<>(false, ResourceUtil.getInstance().getStringById(messageId)));
    }

    private void showLoading() {
        loadingLiveData.postValue(new ResultGatherTpl<>(true, ""));
    }

    private void hideLoading() {
        loadingLiveData.postValue(new ResultGatherTpl<>(false, ""));
    }

    /**
     * The form last accepted by the server for this user, or null.
     */
    public SaveBankEntity getSavedBankEntity() {
        String json = AppPreferences.getInstance().readCachedString(UserManager.getCid(), "");
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJsonLogged(json, SaveBankEntity.class);
    }

    public void saveBankEntity() {
        SaveBankEntity entity = new SaveBankEntity(accountName, bankCardNo, bankCid, phoneNo, authType, bankType, credentialsNo);
        AppPreferences.getInstance().cacheStringPlain(UserManager.getCid(), JsonUtils.toJson(entity));
    }

    /**
     * Bank, card number (12 digits or more) and phone are filled; without real-name verification
     * also the name and an 18-character ID number.
     */
    public boolean canSubmit() {
        boolean identityReady = nameVerified
                || (!TextUtils.isEmpty(accountName) && credentialsNo != null && credentialsNo.length() == 18);
        return !TextUtils.isEmpty(bankCid) && !TextUtils.isEmpty(bankType)
                && bankCardNo != null && bankCardNo.length() >= 12
                && !TextUtils.isEmpty(phoneNo) && identityReady;
    }

    public void postStatus(int page) {
        statusLiveData.postValue(page);
    }

    public void postResultStatus() {
        resultStatusLiveData.postValue(new ResultGatherTpl<>(resultStatus, resultMessage));
    }

    public void postCountDown() {
        countDownLiveData.postValue(countDown);
    }

    /**
     * The code page names the card the code was asked for.
     */
    public void postLastAccountNo() {
        lastAccountNoLiveData.postValue(bankCardNo);
    }

    public String getBankCidOrEmpty() {
        return bankCid == null ? "" : bankCid;
    }

    public String getAuthTypeOrEmpty() {
        return authType == null ? "" : authType;
    }

    public MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, BankCardCheckResult>> getCheckResultLiveData() {
        return checkResultLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, String>> getResultLiveDataRef() {
        return resultLiveData;
    }

    public MutableLiveData<Tuple4<String[], String, BaseActivity.PermissionCallback, String>> getPermissionRequestLiveData() {
        return permissionRequestLiveData;
    }

    public MutableLiveData<Boolean> getPermissionLiveData() {
        return permissionLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, String>> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Recognition shows and clears the same progress dialog as the requests.
     */
    public MutableLiveData<ResultGatherTpl<Boolean, String>> getOcrStateLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getGrantedLiveDataRef() {
        return grantedLiveData;
    }

    public MutableLiveData<Integer> getCountDownLiveData() {
        return countDownLiveData;
    }

    public MutableLiveData<String> getLastAccountNoLiveData() {
        return lastAccountNoLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Integer, String>> getResultStatusLiveData() {
        return resultStatusLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, String>> getNameLiveDataRef() {
        return nameVerifyLiveData;
    }

    public MutableLiveData<String> getCardNoLiveData() {
        return cardNoLiveData;
    }

    public MutableLiveData<Boolean> getOcrEnableLiveData() {
        return ocrEnableLiveData;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, String>> getNameLiveData() {
        return bankNameLiveData;
    }

    public MutableLiveData<Boolean> getSuccessLiveData() {
        return uploadSuccessLiveData;
    }

    public MutableLiveData<Boolean> getVerifiedLiveDataRef() {
        return ocrStartedLiveData;
    }

    public MutableLiveData<OCRCommonResult> getOcrResultLiveDataRef() {
        return ocrResultLiveData;
    }

    public int getFromType() {
        return fromType;
    }

    public BankInfoEntity getBankInfo() {
        return bankInfo;
    }

    public boolean isNameVerified() {
        return nameVerified;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCid() {
        return bankCid;
    }

    public void setBankCid(String bankCid) {
        this.bankCid = bankCid;
    }

    public String getBankType() {
        return bankType;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getCredentialsNo() {
        return credentialsNo;
    }

    public void setCredentialsNo(String credentialsNo) {
        this.credentialsNo = credentialsNo;
    }

    public String getLastAccountNo() {
        return lastAccountNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setCounting(boolean counting) {
        this.counting = counting;
    }
}
