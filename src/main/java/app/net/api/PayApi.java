/*
 * Declares the payment calls whose endpoint is decided at run time. Each method takes the full URL
 * through @Url and its parameters as one map. The GET calls place the map in the query string, and
 * the POST calls send it as a form body. The interface fixes only the HTTP method and the result
 * type.
 */
package app.net.api;

import com.tortelix.order.service.data.api.response.pay.CommonPayResp;
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderResp;
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderStatusEntity;
import com.belralor.booking.entity.OrderChangeEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.passenger.entity.CommonPayShopOrderEntity;
import com.belralor.booking.passenger.entity.OrderPayChangeResult;
import com.belralor.booking.passenger.entity.PayResultEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PayApi {
    @GET
    Observable<CommonPayOrderResult> getPayOrder(@Url String url, @QueryMap Map<String, String> map);

    @GET
    Observable<NewGetObteRixInfo> getObteRixInfo(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    Observable<CommonPayResp> getPayResp(@Url String url, @QueryMap Map<String, String> map);

    @GET
    Observable<PayResultEntity> getPayResult(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    Observable<OrderChangeEntity> getOrderChange(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    Observable<CommonShopOrderResp<CommonShopOrderStatusEntity>> getShopOrderStatus(@Url String url, @QueryMap Map<String, Object> map);

    @POST
    @FormUrlEncoded
    Observable<CommonPayOrderResult> createPayOrder(@Url String url, @FieldMap Map<String, Object> map);

    @POST
    @FormUrlEncoded
    Observable<CommonPayOrderResult> submitPayOrder(@Url String url, @FieldMap Map<String, String> map);

    @POST
    @FormUrlEncoded
    Observable<OrderPayChangeResult> submitPayChange(@Url String url, @FieldMap Map<String, Object> map);

    @POST
    @FormUrlEncoded
    Observable<CommonShopOrderResp<CommonPayShopOrderEntity>> submitShopOrder(@Url String url, @FieldMap Map<String, String> map);
}
