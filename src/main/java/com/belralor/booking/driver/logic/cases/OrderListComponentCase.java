/*
 * Builds the components shown with the trip list by running the emergency contact request, the ad
 * banner request and, when asked for, the cash coupon request side by side, then merging their
 * responses into one OrderListComponentTotalModel. buildUseCaseObservable zips the sub-case
 * streams and passes the responses to toComponentTotalModel. That method adds headers in a fixed
 * order (back-order guide, cash coupon, emergency contact) and adds the banner ads as list items.
 * If any stream fails, the error is replaced by a model holding only the back-order guide. Every
 * method first defers to a Robust patch through PatchProxy when one reports isSupported.
 */
package com.belralor.booking.driver.logic.cases;

import com.tortelix.order.service.data.api.response.other.GetEmergencyContactResp;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.interactor.other.EmergencyContactCase;
import com.tortelix.order.service.logic.modle.OrderListComponentModel;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.logic.models.OrderListComponentTotalModel;
import com.belralor.booking.driver.logic.params.OrderListComponentParam;
import com.belralor.booking.driver.logic.responses.AdNewResp;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.util.CollectionUtils;
import app.util2.ResourceHelper;

import io.reactivex.Observable;

/**
 * 行程列表各个组件 UserCase
 */
public class OrderListComponentCase extends UserCase<OrderListComponentTotalModel, OrderListComponentTotalModel, OrderListComponentParam> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor creates these sub-cases once, and every call reuses them. Only their
     * buildUseCaseObservable streams are used, so OrderAdBannerCase.toModel is bypassed and raw
     * AdNewResp values reach this class.
     */
    public EmergencyContactCase emergencyContactCase;
    public OrderAdBannerCase orderAdBannerCase;
    public CashCouponCase cashCouponCase;

    public OrderListComponentCase() {
        cashCouponCase = new CashCouponCase();
        emergencyContactCase = new EmergencyContactCase();
        orderAdBannerCase = new OrderAdBannerCase();
    }

    @Override
    public Observable<OrderListComponentTotalModel> buildUseCaseObservable(OrderListComponentParam param) {
        // As in each method here, a patch that reports isSupported replaces the whole body,
        // including the choice of streams below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 8533, new Class[]{OrderListComponentParam.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The coupon request runs only when the param carries a CashCouponParam. Otherwise the
        // two-source zip below is used and the coupon slot stays null.
        if (param.getCashCouponParam() != null) {
            // zip pairs the first item from each source. An error from any single source ends the
            // whole stream, and onErrorReturn turns that error into the default model, so
            // subscribers never see the failure.
            return Observable.zip(emergencyContactCase.buildUseCaseObservable(param.getUserCidParam()),
                    cashCouponCase.buildUseCaseObservable(param.getCashCouponParam()),
                    orderAdBannerCase.buildUseCaseObservable(param.getAdBannerParam()),
                    (emergencyResp, cashCouponResp, bannerResp) -> {
                        return toComponentTotalModel(emergencyResp, cashCouponResp, bannerResp);
                    }).onErrorReturn(throwable -> {
                PatchProxyResult lambdaResult = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 8540, new Class[]{Throwable.class}, OrderListComponentTotalModel.class);
                if (lambdaResult.isSupported) {
                    return (OrderListComponentTotalModel) lambdaResult.result;
                }
                return getDefaultComponentTotalModel();
            });
        }
        // Without a coupon param the same merge runs with null for the coupon response, so
        // toComponentTotalModel skips the coupon header.
        return Observable.zip(emergencyContactCase.buildUseCaseObservable(param.getUserCidParam()),
                orderAdBannerCase.buildUseCaseObservable(param.getAdBannerParam()),
                (emergencyResp, bannerResp) -> {
                    PatchProxyResult lambdaResult = PatchProxy.proxy(new Object[]{emergencyResp, bannerResp}, this, changeQuickRedirect, false, 8539, new Class[]{GetEmergencyContactResp.class, AdNewResp.class}, OrderListComponentTotalModel.class);
                    if (lambdaResult.isSupported) {
                        return (OrderListComponentTotalModel) lambdaResult.result;
                    }
                    return toComponentTotalModel(emergencyResp, null, bannerResp);
                }).onErrorReturn(throwable -> {
            PatchProxyResult lambdaResult = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 8538, new Class[]{Throwable.class}, OrderListComponentTotalModel.class);
            if (lambdaResult.isSupported) {
                return (OrderListComponentTotalModel) lambdaResult.result;
            }
            return getDefaultComponentTotalModel();
        });
    }

    /**
     * Fallback for any failed source: it holds at most the back-order guide header, with no coupon
     * header, no contact header and no banner items.
     */
    private OrderListComponentTotalModel getDefaultComponentTotalModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8535, new Class[0], OrderListComponentTotalModel.class);
        if (result.isSupported) {
            return (OrderListComponentTotalModel) result.result;
        }
        OrderListComponentTotalModel totalModel = new OrderListComponentTotalModel();
        toBackOrderModel(totalModel);
        return totalModel;
    }

    private OrderListComponentTotalModel toComponentTotalModel(
            GetEmergencyContactResp emergencyContactResp,
            AdNewResp cashCouponResp,
            AdNewResp adBannerResp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emergencyContactResp, cashCouponResp, adBannerResp}, this, changeQuickRedirect, false, 8534, new Class[]{GetEmergencyContactResp.class, AdNewResp.class, AdNewResp.class}, OrderListComponentTotalModel.class);
        if (result.isSupported) {
            return (OrderListComponentTotalModel) result.result;
        }
        OrderListComponentTotalModel totalModel = new OrderListComponentTotalModel();
        toBackOrderModel(totalModel);
        // The coupon header needs a non-null response with code 0,
        // CollectionUtils.GET_NETWORK_STATUS returning false for its list, and a non-null first
        // element. Only that first entry is used, cast to AdEntityVO. For example, a code-0
        // response with two entries yields one coupon header built from entry 0.
        if (cashCouponResp != null && cashCouponResp.getCode() == 0 && !CollectionUtils.GET_NETWORK_STATUS(cashCouponResp.getList()) && cashCouponResp.getList().get(0) != null) {
            CashCouponAdContent couponContent = new CashCouponAdContent((AdEntityVO) cashCouponResp.getList().get(0));
            totalModel.addHeader(new CashCouponModel(couponContent));
        }
        // Called after the coupon step so that the contact header, when present, comes after the
        // coupon header.
        toEmergencyContactModel(emergencyContactResp, totalModel);
        // Banner entries need only code 0 and a non-null list. An empty list is still passed to
        // addList.
        if (adBannerResp != null && adBannerResp.getCode() == 0 && adBannerResp.getList() != null) {
            totalModel.addList(adBannerResp.getList());
        }
        return totalModel;
    }

    private void toEmergencyContactModel(GetEmergencyContactResp emergencyContactResp, OrderListComponentTotalModel totalModel) {
        //紧急联系人逻辑
        if (PatchProxy.proxy(new Object[]{emergencyContactResp, totalModel}, this, changeQuickRedirect, false, 8536, new Class[]{GetEmergencyContactResp.class, OrderListComponentTotalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The contact prompt depends on this dynamic config flag being exactly 1. Any other value
        // hides the prompt whatever the response says.
        boolean isShowEmerency = DynamicConfigManager.getInstance().getConfig().getDriverCarpoolSearch_AddContactEnable() == 1;
        if (isShowEmerency) {
            if (emergencyContactResp != null && emergencyContactResp.getCode() == 0) {
                if (emergencyContactResp.getContact_info() != null) {
                    //到接口请求是否填写了紧急联系人,   size 需要等于0 才显示
                    int contactSize = emergencyContactResp.getContact_info().size();
                    // The prompt is added only when the returned contact list is empty. A non-zero
                    // code, a null response or a null contact_info adds nothing.
                    if (contactSize <= 0) {
                        totalModel.addHeader(new OrderListComponentModel("安全联系人", "如遇险情，将及时通知安全联系人",
                                "可提高安全性", "去设置", 1, 303));
                    }
                }
            }
        }
    }

    /**
     * Both model builders call this first, so the back-order guide, when enabled, is always the
     * first header added.
     */
    private void toBackOrderModel(OrderListComponentTotalModel totalModel) {
        if (PatchProxy.proxy(new Object[]{totalModel}, this, changeQuickRedirect, false, 8537, new Class[]{OrderListComponentTotalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // This flag comes from ConfigDynamic, a different config source from the one used for the
        // contact flag. Only the value 1 adds the guide header, and its texts come from string
        // resources, with null for the third text.
        if (ConfigDynamic.getInstance().getConfigm().getDriverCarpoolSearch_BackOrderGuideEnable() == 1) {
            totalModel.addHeader(new OrderListComponentModel(ResourceHelper.getInstance().getString(R.string.j1),
                    ResourceHelper.getInstance().getString(R.string.j0),
                    null,
                    ResourceHelper.getInstance().getString(R.string.iz),
                    0,
                    301));
        }
    }

}
