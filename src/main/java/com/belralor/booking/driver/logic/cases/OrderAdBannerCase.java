/*
 * Loads ad banner data for a given role, ad type and position, and wraps the response's list in a
 * DriverAdBannerModel. buildUseCaseObservable returns the AdRequest stream, and toModel unwraps
 * its result. Both methods first hand the call to the Robust PatchProxy and return the patched
 * result instead when it reports isSupported.
 */
package com.belralor.booking.driver.logic.cases;

import com.tortelix.order.service.logic.interactor.UserCase;
import com.belralor.booking.driver.logic.models.DriverAdBannerModel;
import com.belralor.booking.driver.logic.params.CashCouponParam;
import com.belralor.booking.driver.logic.responses.AdNewResp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.AdRequest;

import io.reactivex.Observable;

/**
 * 广告横幅 UserCase
 */
public class OrderAdBannerCase extends UserCase<DriverAdBannerModel, AdNewResp, CashCouponParam> {
    /**
     * Robust hot-patch redirect shared by all instances and passed to every PatchProxy.proxy call
     * in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<AdNewResp> buildUseCaseObservable(CashCouponParam param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 8531, new Class[]{CashCouponParam.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // param is dereferenced without a check, so a null param throws here; its three fields map
        // one-to-one onto the builder.
        return new AdRequest.Builder()
                .setRole(param.getRole())
                .setAdType(param.getAdType())
                .setAdPosition(param.getAdPosition())
                .build().loadAdResponse();
    }

    @Override
    public DriverAdBannerModel toModel(AdNewResp adNewResp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adNewResp}, this, changeQuickRedirect, false, 8532, new Class[]{AdNewResp.class}, DriverAdBannerModel.class);
        if (result.isSupported) {
            return (DriverAdBannerModel) result.result;
        }
        // A null response and a response with a null list both produce a model built with null
        // rather than throwing.
        return new DriverAdBannerModel(adNewResp != null && adNewResp.getList() != null ? adNewResp.getList() : null);
    }
}
