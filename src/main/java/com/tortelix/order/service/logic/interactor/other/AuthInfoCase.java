/*
 * Produces the order-list real-name verification card. It requests identity info from the
 * repository and replaces any request error with a response carrying code -1. toModel then hides
 * the card (returns null) only for a non-null response with code 0; in every other case it builds
 * a fixed card.
 */
package com.tortelix.order.service.logic.interactor.other;

import com.tortelix.order.service.data.api.response.other.IdentityInfoResp;
import com.tortelix.order.service.data.repository.other.AuthInfoRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.modle.OrderListComponentModel;
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam;

import io.reactivex.Observable;

/**
 * 订单列表页实名认证卡片
 */
public class AuthInfoCase extends UserCase<OrderListComponentModel, IdentityInfoResp, UserCidParam> {

    public final AuthInfoRepository authInfoRepository = new AuthInfoRepository();

    @Override
    public Observable<IdentityInfoResp> buildUseCaseObservable(UserCidParam params) {
        return authInfoRepository.getIdentityInfo(params)
                .onErrorReturn(throwable ->{
                    IdentityInfoResp identityInfoResp = new IdentityInfoResp();
                    identityInfoResp.setCode(-1);
                    return identityInfoResp;
                });
    }

    @Override
    public OrderListComponentModel toModel(IdentityInfoResp resp) {
        if (resp != null && resp.getCode() == 0) {
            return null;
        }

        return new OrderListComponentModel(
                "实名认证",
                "提高信用分，获得更多权益",
                "可提高安全性",
                "去认证",
                1,
                302
        );
    }
}
