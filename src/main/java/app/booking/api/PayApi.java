package app.booking.api;

import com.tortelix.order.service.data.api.response.pay.CommonPayResp;
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderResp;
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderStatusEntity;
import com.belralor.booking.entity.OrderChangeEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.passenger.entity.CommonPayShopOrderEntity;
import com.belralor.booking.passenger.entity.OrderPayChangeResult;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.entity.getRealCashierResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Pay endpoints of the carpool orders; every call takes its path, so one interface serves the
 * ride, shop-order and week-card flows.
 */
public interface PayApi {

    /** Pay info of an order (payment/carpool/query/payInfo, carpoolpay/query/payInfo). */
    @GET
    Observable<NewGetObteRixInfo> queryPayInfo(@Url String path, @QueryMap Map<String, Object> params);

    /** Pay info of a cashier scene. */
    @GET
    Observable<CommonPayResp> getPayInfo(@Url String path, @QueryMap Map<String, Object> params);

    /** Pay state of an order (payment/carpool/query/status). */
    @GET
    Observable<PayResultEntity> request(@Url String path, @QueryMap Map<String, Object> params);

    @GET
    Observable<PayResultEntity> queryPayStatus(@Url String path, @QueryMap Map<String, Object> params);

    @GET
    Observable<CommonShopOrderResp<CommonShopOrderStatusEntity>> queryShopOrderStatus(@Url String path, @QueryMap Map<String, Object> params);

    /** Prices the chosen coupon, goods, bonus and balance (payment/carpool/calculateOrderCharge). */
    @POST
    @FormUrlEncoded
    Observable<OrderChangeEntity> calculateOrderCharge(@Url String path, @FieldMap Map<String, Object> params);

    /** Changes the pay of an authorised order (carpoolpay/order/pay/change). */
    @POST
    @FormUrlEncoded
    Observable<OrderPayChangeResult> changePay(@Url String path, @FieldMap Map<String, Object> params);

    @POST
    @FormUrlEncoded
    Observable<CommonPayOrderResult> createPayOrder(@Url String path, @FieldMap Map<String, Object> params);

    @POST
    @FormUrlEncoded
    Observable<CommonPayOrderResult> pay(@Url String path, @FieldMap Map<String, Object> params);

    @POST
    @FormUrlEncoded
    Observable<CommonPayOrderResult> mallPay(@Url String path, @FieldMap Map<String, Object> params);

    @POST
    @FormUrlEncoded
    Observable<CommonShopOrderResp<CommonPayShopOrderEntity>> shopOrderPay(@Url String path, @FieldMap Map<String, Object> params);

    /** Pay ways offered by the cashier for a ride (payment/tradeplatform/realCashier). */
    @POST
    @FormUrlEncoded
    Observable<getRealCashierResp> realCashier(@Url String path, @FieldMap Map<String, Object> params);
}
