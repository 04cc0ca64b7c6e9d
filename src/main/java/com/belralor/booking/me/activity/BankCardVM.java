/*
 * Holds bank card state for the account screens: the bound card's fields, a bank list, and live
 * data telling the UI whether a card is bound. loadBankCard fetches the current user's card, and
 * setBankInfo turns it into bound and unbound flags and field values. unbindBankCard deletes the
 * card and then reloads it. The disposable from each request is added to the composite disposable
 * from MainViewModel.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.account.BankInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.account.CarpoolBankCardGet;
import com.belralor.booking.R;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.BankUIEntity;
import com.belralor.booking.util.ResourceUtil;

import java.util.List;

import app.booking.api.BookingApi;
import io.reactivex.disposables.Disposable;

public class BankCardVM extends MainViewModel {

    /**
     * Copied from the bank info only when it has a card number; an unbound result leaves the
     * previous values in place.
     */
    public String bankCid = "";
    public String bankName = "";
    public String bankCardNo = "";
    public String accountName = "";
    public String subbankCity = "";
    public BankInfoEntity bankInfo;
    public MutableLiveData<Boolean> boundState = new MutableLiveData<>();
    public MutableLiveData<Boolean> unboundState = new MutableLiveData<>();
    public MutableLiveData<Boolean> bankCardEnabled = new MutableLiveData<>();
    public MutableLiveData<BankInfoEntity> bankInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<String> toastMessage = new MutableLiveData<>();
    public List<BankUIEntity> bankList;//银行列表

    public BookingApi bankCardService = RxNetClient.getInstance().create(BookingApi.class);

    public void loadBankCard() {
        String cid = UserManager.getCid();
        // The request runs on the io scheduler, and a null result leaves the current state
        // untouched.
        Disposable disposable = bankCardService
                .getCarpoolBankCard(cid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<CarpoolBankCardGet>() {
                    @Override
                    public void onSuccess(CarpoolBankCardGet result) {
                        if (result != null) {
                            setBankInfo(result.getBankInfoEntity());
                        }
                    }
                });
        getCompositeDisposable().add(disposable);

    }

    public void initWithBankInfo(BankInfoEntity bankInfoEntity) {
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // The configured bank list is used when present and non-empty; otherwise the default list
        // is used.
        if (commonConfigsEntity != null && !ListUtils.isEmpty(commonConfigsEntity.getBank_list())) {
            bankList = commonConfigsEntity.getBank_list();
        } else {
            bankList = BankUIEntity.getDefaultBankList();
        }
        setBankInfo(bankInfoEntity);
    }

    public void setBankInfo(BankInfoEntity bankInfoEntity) {
        bankInfo = bankInfoEntity;
        // A null entity and an empty card number both count as unbound. postValue lets this run
        // from a background callback. In the unbound case bankInfoLiveData is not posted and
        // bankInfo keeps the given entity, which may be null.
        if (bankInfoEntity == null || StringUtils.isEmpty(bankInfoEntity.getBankCardNo())) {
            boundState.postValue(false);
            unboundState.postValue(true);
            bankCardEnabled.postValue(false);
        } else {
            boundState.postValue(true);
            unboundState.postValue(false);
            bankCardEnabled.postValue(true);

            bankCid = bankInfo.getBankCid();
            bankName = bankInfo.getBankName();
            bankCardNo = bankInfo.getBankCardNo();
            accountName = bankInfo.getAccountName();
            subbankCity = bankInfo.getSubbankCity();
            bankInfoLiveData.postValue(bankInfo);
        }
    }

    public void unbindBankCard() {
        // Without a stored card number nothing happens: no request is sent and no progress is
        // shown.
        if (bankInfo != null &&
                !StringUtils.isEmpty(bankInfo.getBankCardNo())) {
            String cid = UserManager.getCid();
            showProgress.postValue(null);
            Disposable disposable = bankCardService
                    .deleteBankCard(cid, bankInfo.getBankCardNo())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                        @Override
                        public void onFailIgnoreCase() {
                            super.onFailIgnoreCase();
                            // On failure only the progress is dismissed; the card state is
                            // unchanged.
                            dismissProgress.postValue(null);
                        }

                        @Override
                        public void onSuccess(BaseEntity result) {
                            // On success the UI switches to unbound at once and the local card
                            // number is cleared. loadBankCard then fetches from the server, which
                            // posts the fetched state again.
                            dismissProgress.postValue(null);
                            toastMessage.postValue(ResourceUtil.getInstance().getStringById(R.string.common_back_card_toast_unbind_bank_card_success));
                            boundState.postValue(false);
                            unboundState.postValue(true);
                            bankCardEnabled.postValue(false);
                            if (bankInfo != null) {
                                bankInfo.setBankCardNo(null);
                            }
                            loadBankCard();
                        }
                    });
            getCompositeDisposable().add(disposable);
        }
    }
}
