/*
 * Runs the same route-info request as GetRouteInfoCase but turns a successful reply into a
 * RouteInfoModel of display strings: raw route, message, formatted start time, shortened and
 * bracketed end address, seat-count text and an absolute timeout. getAddressText builds the
 * address line, adding city and area only for intercity routes.
 */
package com.tortelix.order.service.logic.interactor.carpool.common;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.data.repository.passenger.radar.RouteInfoRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.modle.RouteInfoModel;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam;
import com.tortelix.order.service.util.DateUtil;
import com.tortelix.order.service.util.StringUtil;

import io.reactivex.Observable;

public class OrderRouteInfoCase extends UserCase<RouteInfoModel, CarpoolRouteInfoResp, GetRouteInfoParam> {

    public final RouteInfoRepository routeInfoRepository = new RouteInfoRepository();

    public OrderRouteInfoCase() {
    }

    /**
     * A null point gives an empty string, and the built text goes to
     * StringUtil.getTenTextWithMiddle with the given length. E.g. intercity with city name A, area
     * B and short address C St gives A · BC St before that step, while a short address already
     * containing B omits the area.
     */
    private String getAddressText(MapPointEntity point, boolean isInterCity, int length) {
        if (null == point) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (isInterCity && null != point.getCity()) {
            if (!StringUtil.isEmpty(point.getCity().getCityName())) {
                sb.append(point.getCity().getCity_name());
                sb.append(" · ");
            }
            if (!StringUtil.isEmpty(point.getCity().getArea_name())) {
                if (!StringUtil.isEmpty(point.getShort_address()) && !point.getShort_address().contains(point.getCity().getArea_name())) {
                    sb.append(point.getCity().getArea_name());
                }
            }
        }
        if (!StringUtil.isEmpty(point.getShort_address())) {
            sb.append(point.getShort_address());
        }
        return StringUtil.getTenTextWithMiddle(sb.toString(), length);
    }

    @Override
    public Observable<CarpoolRouteInfoResp> buildUseCaseObservable(GetRouteInfoParam getRouteInfoUseCaseParam) {
        return routeInfoRepository.getRouteInfo(getRouteInfoUseCaseParam);
    }

    @Override
    public RouteInfoModel toModel(CarpoolRouteInfoResp response) {
        // A null reply or info yields a null model, which UserCase passes on to onSuccess.
        if (response == null || response.getInfo() == null) {
            return null;
        }
        RouteEntity routeEntity = response.getInfo();
        RouteInfoModel model = new RouteInfoModel();
        model.setMessage(response.getMessage() == null ? "" : response.getMessage());
        model.setRoute(routeEntity);

        BasicRouteEntity entity = routeEntity.getRoute_info();

        String timeStr = entity.getPlan_start_time();
        // An empty start time leaves the model's date unset.
        if (!StringUtil.isEmpty(timeStr)) {
            model.setDateTime(DateUtil.getTimeFormatedForCarpool(timeStr));
        }

        // Only route type 7 selects the intercity address form.
        boolean isInterCity = entity.getRoute_type() == 7L;
        model.setEndAddress("「" + getAddressText(entity.getEnd_point(), isInterCity, 20) + "」");

        model.setSeatsCountStr("可提供" + entity.getSeats_count() + "个座位");

        // Timeout is scaled by 1000 and added to the current epoch milliseconds, e.g. 30 at
        // 1,000,000 ms gives 1030000.
        model.setTimeOutInterval(String.valueOf(System.currentTimeMillis() + entity.getTimeout() * 1000L));

        return model;
    }
}
