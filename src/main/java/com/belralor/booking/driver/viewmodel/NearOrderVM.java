/*
 * Backs a driver's nearby-order screen by running requests for inner-city and inter-city nearby
 * ride lists, a cash coupon lookup, push status and a mode switch, then publishing each outcome on
 * its own LiveData for the UI to observe. Each load method hands a param and an anonymous callback
 * to a use case; the callback posts a wrapper that bundles the response (null on fail or error)
 * with flags the caller passed in, so observers can tell what request the result belongs to. Ride
 * lists come in two forms, a fuzzy case and a plain case, and each form feeds separate LiveData.
 * Mode state lives in switchType, seeded by initSwitchState and changed by switchOrderType only
 * after its request succeeds. onCleared disposes most of the cases before the parent's cleanup.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.GetPushStatusResp;
import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp;
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInnerNearByRideListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInnerNearByRideListFuzzyCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInterNearByRideListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInterNearByRideListFuzzyCase;
import com.tortelix.order.service.logic.interactor.common.user.GetPushStatusCase;
import com.tortelix.order.service.logic.interactor.common.user.PostUserSwitchCase;
import com.tortelix.order.service.logic.param.carpool.common.user.GetPushStatusParam;
import com.tortelix.order.service.logic.param.carpool.common.user.PostUserSwitchParam;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.logic.cases.CashCouponCase;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.logic.params.CashCouponParam;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.util.SingleLiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.prefs.AppPreferences;
import app.net.ApiResultWrapper;
import app.analytics.order.DriverTrack;
import com.belralor.booking.me.controller.UserManager;

import java.util.List;

public final class NearOrderVM extends PackageOrderCheckViewModel {
    /**
     * Read by the PatchProxy.proxy guards in this class's own methods; when a guard reports
     * isSupported, the method returns without running its body. Each anonymous callback declares
     * its own field of the same name for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by loadInnerRideItemsPage with the response on success or null on fail or error,
     * paired with the caller's isRefresh flag.
     */
    public final MutableLiveData<ResultGatherTpl<InnerNearByRideListResp, Boolean>> innerRideListResult = new MutableLiveData<>();
    /**
     * Filled by loadInnerRideItems with the caller's list passed back untouched, the response or
     * null, and isRefresh.
     */
    public final MutableLiveData<ApiResultWrapper<List<BookingItemType>, InnerNearByRideListResp, Boolean>> innerRideItems = new MutableLiveData<>();
    /**
     * Filled by loadInterRideList; the second value is isRefresh on success but showFailDialog on
     * fail or error.
     */
    public final MutableLiveData<ResultGatherTpl<InterNearByRideListResp, Boolean>> interRideListResult = new MutableLiveData<>();
    /**
     * Filled by loadInterRideItems with the caller's list, the response or null on fail or error,
     * and isRefresh.
     */
    public final MutableLiveData<ApiResultWrapper<List<BookingItemType>, InterNearByRideListResp, Boolean>> interRideItems = new MutableLiveData<>();
    /**
     * Posted by loadCashCoupon with the model, or null on failure, plus the selected and fuzzy
     * flags echoed back from the call.
     */
    public final MutableLiveData<ApiResultWrapper<CashCouponModel, Boolean, Boolean>> cashCouponResult = new MutableLiveData<>();
    /**
     * Set to true just before a switch request is sent and back to false once it succeeds or
     * fails; the string part is empty in every post made here.
     */
    public final MutableLiveData<ResultGatherTpl<Boolean, String>> switchResult = new MutableLiveData<>();
    /**
     * Posted only after a switch request succeeds, so a one-shot observer fires once per completed
     * switch.
     */
    public final SingleLiveEvent<ResultGatherTpl<Boolean, Boolean>> switchDoneEvent = new SingleLiveEvent<>();
    /**
     * Mirrors switchType for observers; posted by initSwitchState and after a successful switch,
     * but not by setSwitchType.
     */
    public final MutableLiveData<Integer> switchTypeLive = new MutableLiveData<>();

    public final SingleLiveEvent<Boolean> switchSuccessEvent = new SingleLiveEvent<>();

    /**
     * Holds the latest push status response, or null when the request failed or the response's
     * isSuccess was false.
     */
    public final MutableLiveData<GetPushStatusResp> pushStatusLive = new MutableLiveData<>();

    /**
     * Plain inner-city case backing loadInnerRideItemsPage; the fuzzy case below backs
     * loadInnerRideItems.
     */
    public DInnerNearByRideListCase innerRideListCase = new DInnerNearByRideListCase();
    public DInnerNearByRideListFuzzyCase innerRideListFuzzyCase = new DInnerNearByRideListFuzzyCase();
    /**
     * Plain inter-city case backing loadInterRideList; the fuzzy case below backs
     * loadInterRideItems.
     */
    public DInterNearByRideListCase interRideListCase = new DInterNearByRideListCase();
    public DInterNearByRideListFuzzyCase interRideListFuzzyCase = new DInterNearByRideListFuzzyCase();
    public CashCouponCase cashCouponCase = new CashCouponCase();
    public final PostUserSwitchCase userSwitchCase = new PostUserSwitchCase();

    public final GetPushStatusCase pushStatusCase = new GetPushStatusCase();

    public void loadPushStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9188, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        GetPushStatusParam param = new GetPushStatusParam(UserManager.getCid(), "1");
        pushStatusCase.execute(param, new DefaultCallBack<GetPushStatusResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(GetPushStatusResp data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9206,
                        new Class[]{GetPushStatusResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An unsuccessful response and a failed request both post null, so observers
                // cannot tell the two apart.
                if (data.isSuccess()) {
                    pushStatusLive.postValue(data);
                } else {
                    pushStatusLive.postValue(null);
                }
            }

            @Override
            public void failure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9207, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                pushStatusLive.postValue(null);
            }
        });
    }

    public MutableLiveData<GetPushStatusResp> getPushStatusLive() {
        return pushStatusLive;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, String>> getSwitchResult() {
        return switchResult;
    }

    public SingleLiveEvent<ResultGatherTpl<Boolean, Boolean>> getSwitchDoneEvent() {
        return switchDoneEvent;
    }

    @Override
    public void onCleared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9189, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Disposes the four ride-list cases, the coupon case and the push-status case before the
        // parent's own cleanup runs.
        innerRideListCase.dispose();
        innerRideListFuzzyCase.dispose();
        interRideListCase.dispose();
        cashCouponCase.dispose();
        interRideListFuzzyCase.dispose();
        pushStatusCase.dispose();
        super.onCleared();
    }

    /**
     * Coupon selection state; initSwitchState loads it from preferences and treats a missing entry
     * as true.
     */
    public boolean cashCouponSelected;
    /**
     * Card id from the latest cash coupon result; set to null after a failure or when the model is
     * null.
     */
    public String cardId;

    public void initSwitchState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9181, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // A preference that was never written reads back as true, so the coupon starts selected on
        // first use.
        cashCouponSelected = AppPreferences.getInstance().readCachedBoolean("sp_driver_cash_coupon_selected", true);
        // Seeds switchType from the stored mode; while it stays 0, switchOrderType returns without
        // doing anything.
        switchType = UserManager.getDriverEcoMode();
        switchTypeLive.postValue(switchType);
    }

    public boolean isCashCouponSelected() {
        return cashCouponSelected;
    }

    public String getCardId() {
        return cardId;
    }

    public MutableLiveData<ApiResultWrapper<CashCouponModel, Boolean, Boolean>> getCashCouponLive() {
        return cashCouponResult;
    }

    public MutableLiveData<ResultGatherTpl<InnerNearByRideListResp, Boolean>> getInnerRideResultLive() {
        return innerRideListResult;
    }

    public MutableLiveData<ApiResultWrapper<List<BookingItemType>, InnerNearByRideListResp, Boolean>> getInnerRideItemsLive() {
        return innerRideItems;
    }

    public MutableLiveData<ResultGatherTpl<InterNearByRideListResp, Boolean>> getInterRideResultLive() {
        return interRideListResult;
    }

    public MutableLiveData<ApiResultWrapper<List<BookingItemType>, InterNearByRideListResp, Boolean>> getInterRideItemsLive() {
        return interRideItems;
    }

    public void setCashCouponSelected(boolean cashCouponSelected) {
        this.cashCouponSelected = cashCouponSelected;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Fuzzy inner-city query. recyclerData is not read here; it rides along in the posted wrapper
     * so the observer receives the same list it passed in.
     */
    public void loadInnerRideItems(List<BookingItemType> recyclerData, DriverNearbyRideParams param, boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{recyclerData, param, new Byte(isRefresh ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 9185, new Class[]{List.class, DriverNearbyRideParams.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        innerRideListFuzzyCase.execute(param, new CustomCallBack<InnerNearByRideListResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(InnerNearByRideListResp data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9199, new Class[]{InnerNearByRideListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(data);
                // Each outcome posts to innerRideItems, so an observer always gets a wrapper back
                // and only the response slot tells success from failure.
                innerRideItems.postValue(new ApiResultWrapper<>(recyclerData, data, isRefresh));
            }

            @Override
            public void onFail(InnerNearByRideListResp data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9200, new Class[]{InnerNearByRideListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(data);
                // On fail or error the response slot is null while the list and isRefresh are
                // still passed back.
                innerRideItems.postValue(new ApiResultWrapper<>(recyclerData, null, isRefresh));
            }

            @Override
            public void onError(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 9201, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(t);
                innerRideItems.postValue(new ApiResultWrapper<>(recyclerData, null, isRefresh));
            }
        });
    }

    /**
     * Plain, paged inner-city query whose outcome goes to innerRideListResult instead of
     * innerRideItems.
     */
    public void loadInnerRideItemsPage(List<BookingItemType> recyclerData, DriverNearbyRideParams param, boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{recyclerData, param, new Byte(isRefresh ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 9184, new Class[]{List.class, DriverNearbyRideParams.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        innerRideListCase.execute(param, new CustomCallBack<InnerNearByRideListResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(InnerNearByRideListResp responsel) {
                if (PatchProxy.proxy(new Object[]{responsel}, this, changeQuickRedirect, false, 9196, new Class[]{InnerNearByRideListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(responsel);
                // Pairs the response with isRefresh so the observer can tell a refresh from the
                // next page.
                innerRideListResult.postValue(new ResultGatherTpl<>(responsel, isRefresh));
            }

            @Override
            public void onFail(InnerNearByRideListResp responsel) {
                if (PatchProxy.proxy(new Object[]{responsel}, this, changeQuickRedirect, false, 9197, new Class[]{InnerNearByRideListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(responsel);
                innerRideListResult.postValue(new ResultGatherTpl<>(null, isRefresh));
            }

            @Override
            public void onError(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 9198, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(t);
                innerRideListResult.postValue(new ResultGatherTpl<>(null, isRefresh));
            }
        });
    }

    /**
     * Plain inter-city query. showFailDialog controls whether the base fail handling runs and also
     * becomes the flag posted with a failed result.
     */
    public void loadInterRideList(DriverNearbyInterRideParams param, boolean showFailDialog, boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{param, new Byte(showFailDialog ? (byte)1 : (byte)0), new Byte(isRefresh ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 9182, new Class[]{DriverNearbyInterRideParams.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        interRideListCase.execute(param, new CustomCallBack<InterNearByRideListResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(InterNearByRideListResp responsel) {
                if (PatchProxy.proxy(new Object[]{responsel}, this, changeQuickRedirect, false, 9190, new Class[]{InterNearByRideListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(responsel);
                interRideListResult.postValue(new ResultGatherTpl<>(responsel, isRefresh));
            }

            @Override
            public void onFail(InterNearByRideListResp responsel) {
                if (PatchProxy.proxy(new Object[]{responsel}, this, changeQuickRedirect, false, 9191, new Class[]{InterNearByRideListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base fail handling runs only when showFailDialog is true; otherwise the
                // failure is reported to the UI only by the null posted next.
                if (showFailDialog) {
                    super.onFail(responsel);
                }
                // The second slot carries showFailDialog rather than isRefresh here; for example,
                // a call with showFailDialog false and isRefresh true posts (null, false).
                interRideListResult.postValue(new ResultGatherTpl<>(null, showFailDialog));
            }

            @Override
            public void onError(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 9192, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // onError skips super.onError and shows a toast from a string resource instead,
                // whatever showFailDialog is.
                ToastUtil.showToastById(R.string.ag0);
                interRideListResult.postValue(new ResultGatherTpl<>(null, showFailDialog));
            }
        });
    }

    /**
     * Fuzzy inter-city query; like loadInnerRideItems, recyclerData is only handed back in the
     * posted wrapper.
     */
    public void loadInterRideItems(List<BookingItemType> recyclerData, DriverNearbyInterRideParams param, boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{recyclerData, param, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9183, new Class[]{List.class, DriverNearbyInterRideParams.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        interRideListFuzzyCase.execute(param, new CustomCallBack<InterNearByRideListResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(InterNearByRideListResp body) {
                if (PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 9193, new Class[]{InterNearByRideListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(body);
                interRideItems.postValue(new ApiResultWrapper<>(recyclerData, body, isRefresh));
            }

            @Override
            public void onFail(InterNearByRideListResp body) {
                if (PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 9194, new Class[]{InterNearByRideListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(body);
                interRideItems.postValue(new ApiResultWrapper<>(recyclerData, null, isRefresh));
            }

            @Override
            public void onError(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 9195, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // As in loadInterRideList, an error shows a toast in place of super.onError, and
                // the response slot is posted as null.
                ToastUtil.showToastById(R.string.ag0);
                interRideItems.postValue(new ApiResultWrapper<>(recyclerData, null, isRefresh));
            }
        });
    }

    /**
     * Builds the coupon param from isInterCity: the order-kind string and the fourth argument
     * switch together, giving 2 for inter-city and 1 for inner-city. selected and fuzzy are not
     * sent and are only echoed back with the result.
     */
    public void loadCashCoupon(boolean isInterCity, boolean selected, boolean fuzzy) {
        if (PatchProxy.proxy(new Object[]{new Byte(isInterCity ? (byte)1 : (byte)0), new Byte(selected ? (byte)1 : (byte)0), new Byte(fuzzy ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 9186, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CashCouponParam param = new CashCouponParam("cx_benefits",
                isInterCity ? "inter_city_order" : "inner_city_order",
                2,
                isInterCity ? 2 : 1,
                "");
        cashCouponCase.execute(param, new DefaultCallBack<CashCouponModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(CashCouponModel model) {
                if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 9202, new Class[]{CashCouponModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null model clears cardId instead of throwing, so getCardId returns null until
                // a result carries an id.
                cardId = (model == null) ? null : model.getCardId();
                cashCouponResult.postValue(new ApiResultWrapper<>(model, selected, fuzzy));
            }

            @Override
            public void failure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9203, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A failed request clears any card id left from an earlier lookup, so a stale id
                // is never kept.
                cardId = null;
                cashCouponResult.postValue(new ApiResultWrapper<>(null, selected, fuzzy));
            }
        });
    }

    /**
     * Starts at 0, and switchOrderType does nothing until initSwitchState or setSwitchType gives
     * it a non-zero value.
     */
    public int switchType = 0;

    public MutableLiveData<Integer> getSwitchTypeLive() {
        return switchTypeLive;
    }

    public int getSwitchType() {
        return switchType;
    }

    /**
     * Only assigns the field; switchTypeLive is not posted, so observers keep showing the old
     * mode.
     */
    public void setSwitchType(int newSwitchType) {
        switchType = newSwitchType;
    }

    // Toggles the driver's mode between 1 and 2; 0 means no mode is set and nothing happens.
    public void switchOrderType(int newSwitchType) {
        // newSwitchType is used only for tracking; the target mode is derived from the current
        // switchType, whatever value the caller passes.
        if (PatchProxy.proxy(new Object[]{newSwitchType}, this, changeQuickRedirect, false, 9187, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || switchType == 0) {
            return;
        }
        // The first tracked value is 2 when switchType is 1 and 1 otherwise, which matches
        // targetType for modes 1 and 2; for example, switchType 1 tracks 2 and targets 2.
        DriverTrack.trackTehuiTabClick(
                DiDaApplicationLike.context,
                switchType == 1 ? 2 : 1,
                newSwitchType
        );
        // Signals that a request is in flight before it is sent; both callbacks reset it to false.
        switchResult.postValue(new ResultGatherTpl<>(true, ""));
        // The mode flips: switchType 2 gives 1 and switchType 1 gives 2. Any other non-zero value
        // also gives 2.
        int targetType = (switchType == 2) ? 1 : 2;
        PostUserSwitchParam param = new PostUserSwitchParam(UserManager.getCid(), 1, targetType);
        userSwitchCase.execute(param, new DefaultCallBack<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(BaseEntity data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9204, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // State changes only on success. The field is set before switchTypeLive is posted
                // and before the new mode is saved through UserManager, so both reflect the same
                // value.
                switchType = targetType;
                switchTypeLive.postValue(switchType);
                UserManager.setDriverEcoMode(targetType);
                switchDoneEvent.postValue(new ResultGatherTpl<>(false, false));
                switchSuccessEvent.postValue(true);
                switchResult.postValue(new ResultGatherTpl<>(false, ""));
            }

            @Override
            public void failure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9205, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // On failure switchType, switchTypeLive and the stored mode are left unchanged;
                // only the in-flight flag is cleared.
                switchResult.postValue(new ResultGatherTpl<>(false, ""));
            }
        });
    }

    public SingleLiveEvent<Boolean> getSwitchSuccessEvent() {
        return switchSuccessEvent;
    }
}
