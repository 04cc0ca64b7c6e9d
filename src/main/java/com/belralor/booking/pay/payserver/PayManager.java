/*
 * Drives a payment flow through one shared PayManager instance in three stages: fetching pay info,
 * calculating the price, then paying. Callers first stage HashMap parameters through the setters.
 * getPayInfo, calculateMoney and the two pay methods read those maps, and several of them are
 * consumed once and then set to null. Each stage records its state with changeState, creates the
 * shared PayViewModel on demand, runs a process object, and stores that process's next event as
 * nextPayState. The pay stages build a BasePay strategy by reflection, attach a PayRequestBase
 * chosen by businessType, and start the payment; when the strategy's result LiveData emits true,
 * the view model is dropped.
 */
package com.belralor.booking.pay.payserver;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belralor.booking.entity.PrepayGoods;
import com.belralor.booking.entity.UserCouponEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.payment_process.PayEvent;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import app.report.AppLogger;
import app.order.callback.OrderChangeListener;
import app.order.callback.PayInfoListener;
import payprocess.BaseProcess;
import payprocess.CalculateProcess;
import payprocess.GetPayInfoProcess;
import payprocess.PayRequestProcess;
import obterix.CancelFeePayRequest;
import obterix.CarpoolPayRequest;
import obterix.CashierMergePayRequest;
import obterix.ChangeDestinationPayRequest;
import obterix.CompensationPayRequest;
import obterix.HighwayPayRequest;
import obterix.MergePayRequest;
import obterix.OdtStationPayRequest;
import obterix.PayRequestBase;
import obterix.RideFeePayRequest;
import obterix.TaxiObteRixRequest;

import paymodel.PayParams;

/**
 * @describe pay模块承载类
 */

public class PayManager implements LifecycleObserver {

    /**
     * Log prefix used by the state-tracking log calls in this class.
     */
    public static final String TAG = "DIDA-" + PayManager.class.getSimpleName() + "：";
    /**
     * Value curPayState held before the most recent changeState call; it appears only in log lines
     * here.
     */
    public PayState prePayState;
    public PayState curPayState;
    /**
     * Shared across all stages. It is created by initViewModel when null, and set to null by
     * releasePay, destroy and the pay result observers. A later stage then gets a fresh instance
     * whose rideInfo is null.
     */
    public PayViewModel viewModel;
    /**
     * Strategy built by the latest pay call. onPayResult and resumePay forward to it, and it is
     * null if reflective creation failed.
     */
    public BasePay currentPay;
    /**
     * Written only by dispatchNextEvent; it starts as GETPAYINFO before any process has run.
     */
    public PayState nextPayState;
    /**
     * Applied to every pay info and pay request and never cleared here, so it persists until
     * replaced.
     */
    public HashMap<String, Object> baseParams;
    /**
     * One-shot: getPayInfo clears it only after applying it to a request.
     */
    public HashMap<String, Object> orderParams;
    /**
     * Accumulated by addParams and cleared once a pay call applies it.
     */
    public HashMap<String, Object> addedParams;
    /**
     * One-shot: consumed by the next calculateMoney that gets past the rideInfo check.
     */
    public HashMap<String, Object> prepayParams;
    /**
     * One-shot, and read only by payWithInfoEntity; payWithStrategy leaves it staged.
     */
    public HashMap<String, Object> extraPayParams;
    /**
     * Passed to every new strategy via setExtras and never cleared.
     */
    public HashMap<String, Object> payParams;
    /**
     * Fallback pay info used whenever the view model holds no payRequest.
     */
    public PayParams defaultInfoEntity;
    /**
     * Ride id passed to startPay. The rideId parameters of calculateMoney and getPayInfo are
     * separate from this field.
     */
    public String rideId;

    /**
     * The holder's static field is initialised on first access, so the single instance is built
     * lazily; JVM class initialisation guarantees this happens only once.
     */
    public static PayManager getInstance() {
        return PayManager.PayManagerHolder.getInstance();
    }

    //初始状态为未操作
    private PayManager() {
        // No stage has run yet, so the current and previous states are both UNDEFINED.
        curPayState = prePayState = PayState.UNDEFINED;
        nextPayState = PayState.GETPAYINFO;
        defaultInfoEntity = new PayParams();
        rideId = "";
    }

    public void setPrepayParams(HashMap<String, Object> prepayParams) {
        this.prepayParams = prepayParams;
    }

    /**
     * @param newState
     * @describe line 改变pay状态
     */

    public void changeState(PayState newState) {
        // Must copy the old value before overwriting, otherwise the previous state would be lost.
        prePayState = curPayState;
        curPayState = newState;
    }

    /**
     * 计价
     *
     * @param prepayGoodsSelect  是否使用代金券， true:使用； false:不使用
     * @param selectCoupon       当前已选择的优惠券对象
     * @param prepayGoods        当前已选择的代金券对象
     * @param calculateMoneyCallBack
     */
    public void calculateMoney(FragmentActivity activity,
                               boolean prepayGoodsSelect, int tempType,
                               boolean didaMoneySelect,
                               boolean walletSelect,
                               UserCouponEntity selectCoupon,
                               boolean userAbandonCoupon,
                               PrepayGoods prepayGoods,
                               String rideId,
                             String rideType,
                             GoodsOrderEntity goodsOrderEntity,
                               OrderChangeListener calculateMoneyCallBack) {
        // The state is set before the guard so that the bail-out log shows CALCULATE as current;
        // the guard then moves it back.
        changeState(PayState.CALCULATE);
        // Passing null registers no lifecycle observer. If the view model had been released, the
        // new one has no rideInfo and the guard below returns.
        initViewModel(null);
        if (viewModel.rideInfo == null) {
            AppLogger.INSTANCE.info(TAG,"PrePayState:"+prePayState+"  CurPayState:"+curPayState+"  开始计价，订单支付信息未获取");
            if (calculateMoneyCallBack != null) {
                // Tells the caller the calculation was abandoned instead of leaving it waiting.
                calculateMoneyCallBack.onCleared();
            }
            // After this call prePayState is CALCULATE and curPayState is GETPAYINFO, which
            // signals that pay info must be fetched first.
            changeState(PayState.GETPAYINFO);
            return;
        }

        //分发获取计价事件·
        BaseProcess calculateMoneyProcess = new CalculateProcess();
        // The process must handle before its next event is read and dispatched.
        calculateMoneyProcess.handle();
        dispatchNextEvent(calculateMoneyProcess.getNextEvent());
        if (prepayParams != null) {
            viewModel.setExtraParams(prepayParams);
            //单次使用，使用之后就清除
            prepayParams = null;
        }


        // The actual pricing is delegated to the view model, which receives the caller's callback.
        viewModel.calculateMoney(prepayGoodsSelect, tempType, didaMoneySelect, walletSelect,
                selectCoupon, userAbandonCoupon, prepayGoods, rideId, rideType, goodsOrderEntity,  calculateMoneyCallBack);
    }


    /**
     * 释放pay相关对象
     */
    public void releasePay() {
        // Unlike the pay result observers, this also drops the strategy, so later onPayResult and
        // resumePay calls do nothing.
        viewModel = null;
        currentPay = null;
    }

    /**
     * Runs for any activity whose lifecycle initViewModel registered this singleton on. That
     * activity's destruction clears state shared with every caller.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        viewModel = null;
        currentPay = null;
    }



    /*
      对分发流程进行建模
    */
    public final void dispatchNextEvent(PayEvent nextProcess) {
        AppLogger.INSTANCE.info(TAG,"CurPayState：" + curPayState + "  PrePayState：" + prePayState + "  分发下一个业务事件");

        // Switching on a null enum throws NullPointerException, so each process must supply a next
        // event. EVENT_UNDEFINED maps to GETPAYINFO, not to UNDEFINED.
        switch (nextProcess) {
            case EVENT_UNDEFINED:
                nextPayState = PayState.GETPAYINFO;
                break;
            case EVENT_GETPAYINFO:
                nextPayState = PayState.GETPAYINFO;
                break;
            case EVENT_CALCULATE:
                nextPayState = PayState.CALCULATE;
                break;
            case EVENT_PAY:
                nextPayState = PayState.PAY;
                break;
            default:
                // Reached by any PayEvent constant not listed above.
                nextPayState = PayState.UNDEFINED;
                break;
        }
    }

    /**
     * @param activity
     * @param rideId
     * @describe line 获取支付信息
     */

    public void getPayInfo(
            boolean isUseNew,
            int payStatus,
            FragmentActivity activity,
            String rideId,
            int businessType,
            int intPrice,
            String selectType,
            String abType,
            PayInfoListener callBack) {
        changeState(PayState.GETPAYINFO);
        AppLogger.INSTANCE.info(TAG,"CurPayState：" + curPayState + "  PrePayState：" + prePayState + "  获取获取支付信息");
        // Registers this manager as an observer on the activity's lifecycle. LifecycleRegistry
        // ignores an observer that is already added.
        initViewModel(activity);
        //分发获取支付信息事件
        BaseProcess processEvent = new GetPayInfoProcess();
        processEvent.handle();
        dispatchNextEvent(processEvent.getNextEvent());
        PayRequestBase extraPayRequest = null;
        // Business types 1 to 10 each select a request class. Any other value, for example 11,
        // leaves the request null, so the method calls onFail(null) below and sends no request.
        switch (businessType) {
            case 1:
                extraPayRequest = new CarpoolPayRequest();
                break;
            case 2:
                extraPayRequest = new HighwayPayRequest();
                break;
            case 3:
                extraPayRequest = new TaxiObteRixRequest();
                break;
            case 4:
                extraPayRequest = new CompensationPayRequest();
                break;
            case 5:
                extraPayRequest = new OdtStationPayRequest();
                break;
            case 6:
                extraPayRequest = new RideFeePayRequest();
                break;
            case 7:
                extraPayRequest = new CancelFeePayRequest();
                break;
            case 8:
                extraPayRequest = new MergePayRequest();
                break;
            case 9:
                extraPayRequest = new CashierMergePayRequest();
                break;
            case 10:
                extraPayRequest = new ChangeDestinationPayRequest();
                break;
        }
        // baseParams is applied but kept, so it also reaches later requests.
        if (baseParams != null && extraPayRequest != null) {
            extraPayRequest.setPayInfoOverride(baseParams);
        }

        // orderParams is cleared only when a request exists. With an unknown business type it
        // stays staged for the next call.
        if (orderParams != null && extraPayRequest != null) {
            extraPayRequest.setPayInfoExtras(orderParams);
            orderParams = null;
        }
        AppLogger.INSTANCE.info(TAG,"CurPayState：" + curPayState + "  PrePayState：" + prePayState + "  当前业务类型："
                + (extraPayRequest == null ? null : extraPayRequest.getClass().getName()));
        if (extraPayRequest == null) {
            if (callBack != null) {
                // A null argument tells the listener that no request class matched.
                callBack.onFail(null);
            }
            return;
        }
        // Uses the rideId argument, not the rideId field.
        viewModel.requestPayInfo(extraPayRequest, isUseNew, payStatus, rideId,  intPrice, selectType, abType, callBack);
    }

    /**
     * @param activity
     * @param rideId
     * @describe line 获取支付信息
     */

    public void getPayInfoDefault(
            boolean isUseNew,
            int payStatus,
            FragmentActivity activity,
            String rideId,
            int businessType,
            int intPrice,
            PayInfoListener callBack) {
        // Same as getPayInfo with selectType and abType set to null.
        getPayInfo(isUseNew, payStatus, activity, rideId, businessType, intPrice, null, null, callBack);
    }

    /**
     * @param clazz    支付策略类名称回调
     * @param activity 上下文
     * @describe line 创建支付策略类
     */

    public <T extends BasePay> T createPayStrategy(
            Class<T> clazz,
            FragmentActivity activity,
            PayFragment.PayCallback onPayCallBack,
            BasePay.PayCallback basePayCallBack,
            int businessType,
            boolean isPauQuickClick) {
        T t;
        try {
            // getConstructor finds only public constructors, so each strategy class needs a public
            // (FragmentActivity, PayFragment.PayCallback, int, boolean) constructor.
            Constructor<T> ctr = clazz.getConstructor(FragmentActivity.class,
                    PayFragment.PayCallback.class,
                    int.class,
                    boolean.class);
            t = ctr.newInstance(activity, onPayCallBack, businessType, isPauQuickClick);
            // The callback is set after construction because the constructor does not take it.
            t.setCallback(basePayCallBack);
            return t;
        } catch (Exception e) {
            AppLogger.INSTANCE.info("TAG", "支付方式策略类，初始化失败:" + e.getMessage());
            return null;
        }
    }


    /**
     * 对外提供监听currentPay的onNewIntent的方法
     */
    public void onPayResult(Intent dataIntent) {
        // Intents that arrive when no strategy is current are dropped.
        if (currentPay != null) {
            currentPay.onNewIntent(dataIntent);
        }
    }

    /**
     * Safe to call repeatedly: it creates the view model only when null, and registers the
     * lifecycle observer only when an activity is given.
     */
    public final void initViewModel(FragmentActivity activity) {
        if (viewModel == null) {
            AppLogger.INSTANCE.info(TAG,"CurPayState：" + curPayState + "  PrePayState：" + prePayState + "  初始化PayViewModel");
            viewModel = new PayViewModel();
        }
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
    }

    public void resumePay(PayFragment.PayCallback onPayCallBack) {
        //重试支付
        if (currentPay != null) {
            // The callback is replaced before the delayed result query is scheduled and the
            // request count is reset.
            currentPay.setFragmentCallBack(onPayCallBack);
            currentPay.queryPayResultDelayed();
            currentPay.resetRequestCount();
        }
    }

    /**
     * 支付结果为true时释放viewModel
     * @param clear
     */
    private void clearViewModelOnResult(Boolean clear){
        // The Boolean is unboxed, so a null emission would throw NullPointerException.
        if(clear) {
            viewModel = null;
        }
    }

    public void setBaseParams(HashMap<String, Object> baseParams) {
        this.baseParams = baseParams;
    }

    public void setOrderParams(HashMap<String, Object> orderParams) {
        this.orderParams = orderParams;
    }

    public void addParams(HashMap<String, Object> addedParams) {
        // The first call keeps the caller's own map rather than copying it, so later calls write
        // into that same map. For example, {a:1} followed by {a:2, b:3} gives {a:2, b:3}, because
        // later keys overwrite earlier ones.
        if (this.addedParams == null) {
            this.addedParams = addedParams;
        } else {
            this.addedParams.putAll(addedParams);
        }
    }

    private void clearViewModelAfterPay(Boolean clear){
        // Same as clearViewModelOnResult; a null value would also fail on unboxing.
        if (clear) {
            viewModel = null;
        }
    }


    /**
     * @param clazz         支付策略类名称回调
     * @param activity      上下文
     * @param businessType  业务类型
     * @describe line pay主入口
     */

    public <T extends BasePay> void payWithInfoEntity(
            Class<T> clazz,
            FragmentActivity activity,
            PayFragment.PayCallback onPayCallBack,
            BasePay.PayCallback basePayCallBack,
            int businessType,
            PayParams infoEntityNew,
            boolean isPauQuickClick
    ) {
        // Unlike payWithStrategy, this entry checks neither rideInfo nor orderChange, because the
        // caller supplies the pay info.
        AppLogger.INSTANCE.info(TAG,clazz.getName());
        changeState(PayState.PAY);
        initViewModel(activity);
        //分发支付请求事件

        BaseProcess processEvent = new PayRequestProcess();
        processEvent.handle();
        dispatchNextEvent(processEvent.getNextEvent());

        currentPay = createPayStrategy(clazz, activity, onPayCallBack, basePayCallBack, businessType, isPauQuickClick);
        if (currentPay != null) {
            currentPay.setExtras(payParams);
            // Stored even when null, which replaces any pay request the view model already held.
            viewModel.payRequest = infoEntityNew;
            currentPay.setPayInfo(infoEntityNew == null ? defaultInfoEntity : infoEntityNew);
            PayRequestBase extraPayRequest = null;
            // Same 1 to 10 mapping as getPayInfo. Any other type passes a null request to
            // setBusinessType.
            switch (businessType) {
                case 1:
                    extraPayRequest = new CarpoolPayRequest();
                    break;
                case 2:
                    extraPayRequest = new HighwayPayRequest();
                    break;
                case 3:
                    extraPayRequest = new TaxiObteRixRequest();
                    break;
                case 4:
                    extraPayRequest = new CompensationPayRequest();
                    break;
                case 5:
                    extraPayRequest = new OdtStationPayRequest();
                    break;
                case 6:
                    extraPayRequest = new RideFeePayRequest();
                    break;
                case 7:
                    extraPayRequest = new CancelFeePayRequest();
                    break;
                case 8:
                    extraPayRequest = new MergePayRequest();
                    break;
                case 9:
                    extraPayRequest = new CashierMergePayRequest();
                    break;
                case 10:
                    extraPayRequest = new ChangeDestinationPayRequest();
                    break;
            }
            if (extraPayRequest != null) {
                extraPayRequest.setPayEntity(viewModel.payRequest == null ? defaultInfoEntity : viewModel.payRequest);
            }

            if (baseParams != null && extraPayRequest != null) {
                extraPayRequest.setPayInfoOverride(baseParams);
            }

            // Merged parameters are used once, then cleared so the next pay starts empty.
            if (addedParams != null && extraPayRequest != null) {
                extraPayRequest.setPayParamsOverride(addedParams);
                addedParams = null;
            }

            if (extraPayParams != null && extraPayRequest != null) {
                extraPayRequest.setStatusExtras(extraPayParams);
                extraPayParams = null;
            }

            currentPay.setBusinessType(extraPayRequest);
            currentPay.startPay(rideId);
            // The observer is bound to the activity lifecycle. A true result releases the view
            // model, so the next stage starts from a fresh one.
            currentPay.payResultLiveData.observe(activity, aBoolean -> clearViewModelAfterPay(aBoolean));
        } else {
            AppLogger.INSTANCE.info(TAG,"PrePayState:"+prePayState+"  CurPayState:"+curPayState+"  支付策略类，未初始化");
        }
    }

    /**
     * @param clazz         支付策略类名称回调
     * @param activity      上下文
     * @param businessType  业务类型
     * @describe line pay主入口
     */

    public <T extends BasePay> void payWithStrategy(
            Class<T> clazz,
            FragmentActivity activity,
            PayFragment.PayCallback onPayCallBack,
            BasePay.PayCallback basePayCallBack,
            int businessType,
            boolean isPauQuickClick
    ) {
        AppLogger.INSTANCE.info(TAG, clazz.getName());
        changeState(PayState.PAY);
        initViewModel(activity);
        // A missing rideInfo reports result code -3 after hiding the loading indicator. The
        // missing price check below reports the same code.
        if (viewModel.rideInfo == null) {
            AppLogger.INSTANCE.info(TAG, "PrePayState:"+prePayState+"  CurPayState:"+curPayState+"  未获取订单支付信息");
            if (onPayCallBack != null) {
                onPayCallBack.hideLoading();
                onPayCallBack.onPayResultCode(-3, null);
            }
            return;
        }
        //业务类型5不要求先计价
        if (viewModel.orderChange == null && businessType != 5) {
            AppLogger.INSTANCE.info(TAG,"PrePayState:"+prePayState+"  CurPayState:"+curPayState+"  未计算价格");
            if (onPayCallBack != null) {
                onPayCallBack.hideLoading();
                onPayCallBack.onPayResultCode(-3, null);
            }
            return;
        }
        //分发支付请求事件
        BaseProcess processEvent = new PayRequestProcess();
        processEvent.handle();
        dispatchNextEvent(processEvent.getNextEvent());


        // This is reached only after both guards pass, so a strategy is never built for a ride
        // without pay info.
        currentPay = createPayStrategy(clazz, activity, onPayCallBack, basePayCallBack, businessType, isPauQuickClick);
        if (currentPay == null) {
            AppLogger.INSTANCE.info(TAG,"PrePayState:"+prePayState+"  CurPayState:"+curPayState+"  支付策略类，未初始化");
            return;
        }
        currentPay.setExtras(payParams);
        // Uses the payRequest already held by the view model, since this entry receives no pay
        // info argument.
        currentPay.setPayInfo(viewModel.payRequest == null ? defaultInfoEntity : viewModel.payRequest);
        PayRequestBase extraPayRequest = null;
        // Only types 1 to 5 and 9 are mapped here. A type such as 7 leaves the request null, and
        // null is then passed to setBusinessType.
        switch (businessType) {
            case 1:
                extraPayRequest = new CarpoolPayRequest();
                break;
            case 2:
                extraPayRequest = new HighwayPayRequest();
                break;
            case 3:
                extraPayRequest = new TaxiObteRixRequest();
                break;
            case 4:
                extraPayRequest = new CompensationPayRequest();
                break;
            case 5:
                extraPayRequest = new OdtStationPayRequest();
                break;
            case 9:
                extraPayRequest = new CashierMergePayRequest();
                break;
        }

        if (extraPayRequest != null) {
            extraPayRequest.setPayEntity(viewModel.payRequest == null ? defaultInfoEntity : viewModel.payRequest);
        }

        if (baseParams != null && extraPayRequest != null) {
            extraPayRequest.setPayInfoOverride(baseParams);
        }

        if (addedParams != null && extraPayRequest != null) {
            extraPayRequest.setPayParamsOverride(addedParams);
            addedParams = null;
        }

        currentPay.setBusinessType(extraPayRequest);
        currentPay.startPay(rideId);
        // Mirrors payWithInfoEntity: a true result releases the view model.
        currentPay.payResultLiveData.observe(activity, aBoolean -> clearViewModelOnResult(aBoolean));

    }

    /**
     * When a view model exists, its rideId and payRequest are updated and defaultInfoEntity is
     * left unchanged; otherwise only the fallback entity gets the id.
     */
    public void setRideId(String rideId) {
        this.rideId = rideId;
        if (viewModel != null) {
            viewModel.rideId = rideId;
            if (viewModel.payRequest != null) {
                viewModel.payRequest.setRideId(rideId);
            }
        } else if (defaultInfoEntity != null) {
            defaultInfoEntity.setRideId(rideId);
        }
    }

    public void setExtraPayParams(HashMap<String, Object> extras) {
        // Read and cleared only by payWithInfoEntity.
        this.extraPayParams = extras;
    }

    public void setPayParams(HashMap<String, Object> payParams) {
        // Kept across pay calls and handed to each new strategy.
        this.payParams = payParams;
    }

    /**
     * @describe line 单例类，创建内部类Holder，持有PayManager的引用
     */

    public static class PayManagerHolder {
        /**
         * Static final initialisation inside the holder gives the lazy, thread-safe single
         * instance that getInstance returns.
         */
        public final static PayManager instance = new PayManager();

        public static PayManager getInstance() {
            return instance;
        }
    }
}
