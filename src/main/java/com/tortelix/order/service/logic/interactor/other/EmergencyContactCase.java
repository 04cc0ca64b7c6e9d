/*
 * Produces the order-list emergency-contact card. It requests the user's contact info and replaces
 * any request error with a response carrying code -1. toModel builds a fixed card only when the
 * contact list is present and empty.
 */
package com.tortelix.order.service.logic.interactor.other;

import com.tortelix.order.service.data.api.response.other.GetEmergencyContactResp;
import com.tortelix.order.service.data.repository.other.EmergencyContactRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.modle.OrderListComponentModel;
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 订单列表页安全联系人卡片
 */
public class EmergencyContactCase extends UserCase<OrderListComponentModel, GetEmergencyContactResp, UserCidParam> {

    public final EmergencyContactRepository emergencyContactRepository = new EmergencyContactRepository();

    @Override
    public Observable<GetEmergencyContactResp> buildUseCaseObservable(UserCidParam params) {
        return emergencyContactRepository.getEmergencyContact(params)
                .onErrorReturn(new Function<Throwable, GetEmergencyContactResp>() {
                    @Override
                    public GetEmergencyContactResp apply(Throwable throwable) throws Exception {
                        GetEmergencyContactResp emergencyContactResp = new GetEmergencyContactResp();
                        emergencyContactResp.setCode(-1);
                        return emergencyContactResp;
                    }
                });
    }

    @Override
    public OrderListComponentModel toModel(GetEmergencyContactResp resp) {
        // Example: an empty list gives the card, while a list of size 2, a null list or a null
        // response gives null.
        if (resp == null || resp.getContact_info() == null || resp.getContact_info().size() > 0) {
            return null;  // 当前有安全联系人时，不显示卡片
        }

        return new OrderListComponentModel(
                "安全联系人",
                "如遇险情，将及时通知安全联系人",
                "可提高安全性",
                "去设置",
                1,
                303
        );
    }
}
