package app.pay.model

import com.belralor.booking.pay.odt.OdtOrderCanUsePauResp
import com.belralor.booking.pay.odt.OdtOrderPauResp
import com.belralor.booking.pay.odt.OdtOrderPriceResp
import io.reactivex.Observable

/**
 * 站点订单接口：价格查询、pau 支付和能否使用 pau 的查询。
 */
interface OdtOrderService {
    /**
     * 查询站点价格。
     */
    fun queryPrice(summary: PaymentSummary): Observable<OdtOrderPriceResp>

    /**
     * 支付 pau。
     */
    fun payPau(detail: PaymentDetail): Observable<OdtOrderPauResp>

    /**
     * 查询能否使用 pau。
     */
    fun queryCanUsePau(info: PaymentOrderInfo): Observable<OdtOrderCanUsePauResp>
}
