/*
 * Loads same-way drivers for a passenger's ride and logs tracking events about the list shown.
 * buildUseCaseObservable stores the request param in a field before delegating to the repository,
 * and toModel later reads that field, so toModel relies on buildUseCaseObservable having run first
 * for the same request; a second request built in between overwrites it. toModel drops null
 * entries, then records the list and any entries with unread driver messages.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SameWayDriversResp;
import com.tortelix.order.service.data.repository.passenger.radar.SameWayRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetSameWayDriversParam;
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ISameWayRepository;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetSameWayDriversCase extends UserCase<SameWayDriversResp, SameWayDriversResp, GetSameWayDriversParam> {

    /**
     * Set by buildUseCaseObservable and read by toModel through writeTracker; null until the first
     * build.
     */
    public GetSameWayDriversParam getSameWayDriversParam;
    public ISameWayRepository sameWayRepository;

    /**
     * Lets a caller supply the repository; the no-argument constructor uses a new
     * SameWayRepository.
     */
    public GetSameWayDriversCase(ISameWayRepository sameWayRepository) {
        this.sameWayRepository = sameWayRepository;
    }

    public GetSameWayDriversCase() {
        this.sameWayRepository = new SameWayRepository();
    }


    /**
     * Expects a non-empty list, since it reads the first entry's ai_tracker; toModel calls it only
     * after removing nulls and confirming the list is not empty.
     */
    private void writeTracker(GetSameWayDriversParam getSameWayDriversParam, SameWayDriversResp sameWayDriversResp) {
        //写打点
        List<Long> route_list = new ArrayList<>();
        List<Long> order_list = new ArrayList<>();
        for (SameWayItemEntity entity : sameWayDriversResp.getList()) {
            if (entity != null) {
                route_list.add(entity.getItem_id());
                // Every non-null entry joins route_list, but joins order_list only when the
                // callback exists and reports more than 0 unread messages for its driver's cid.
                if (entity != null && entity.getDriver_info() != null
                        && getSameWayDriversParam.getUnReadMsgCallBack() != null
                        && getSameWayDriversParam.getUnReadMsgCallBack().getUnreadMsgCount(entity.getDriver_info().getCid()) > 0) {
                    order_list.add(entity.getItem_id());//包括有司机消息的红点
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", getSameWayDriversParam.getRideId());
        map.put("route_list", route_list);

        // ai_tracker comes only from the first entry and is left out of the map when empty.
        if (!TextUtils.isEmpty(sameWayDriversResp.getList().get(0).getAi_tracker())) {
            map.put("ai_tracker", sameWayDriversResp.getList().get(0).getAi_tracker());
        }

        writeTracker("ckd_service_sfc_passenger_list_driverOrder", map);

        // The second event fires only when some driver has unread messages; with 3 entries of
        // which 1 has unread messages, route_list holds 3 ids and order_list 1.
        if (order_list.size() > 0) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("order_id", getSameWayDriversParam.getRideId());
            map1.put("order_list", order_list);
            writeTracker("ckd_service_sfc_passenger_invite_news_view", map1);
        }


    }


    @Override
    public Observable<SameWayDriversResp> buildUseCaseObservable(GetSameWayDriversParam getSameWayDriversParam) {
        this.getSameWayDriversParam = getSameWayDriversParam;
        return sameWayRepository.getSameWayDrivers(getSameWayDriversParam);
    }

    @Override
    public SameWayDriversResp toModel(SameWayDriversResp response) {
        // Nulls are removed through the list's iterator before tracking, so the tracker never sees
        // a null entry.
        if (response.getList() != null && response.getList().size() > 0) {
            //去掉null数据
            for (Iterator<SameWayItemEntity> iterator = response.getList().iterator(); iterator.hasNext(); ) {
                SameWayItemEntity value = iterator.next();
                if (value == null) {
                    iterator.remove();
                }
            }
            if (!response.getList().isEmpty()) {
                writeTracker(getSameWayDriversParam, response);
            }
        }
        return super.toModel(response);
    }
}
