/*
 * Gson type token for ArrayList<PaymentGoodsInfoEntity>, so a JSON array can be parsed into that
 * generic list, with a ThreshPrePayActivity reference carried alongside.
 */
package app.driver.route;

import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 支付商品信息列表类型
 */
public class PaymentGoodsListToken extends TypeToken<ArrayList<PaymentGoodsInfoEntity>> {

    // 前置页面
    public final ThreshPrePayActivity activity;

    public PaymentGoodsListToken(ThreshPrePayActivity activity) {
        super();
        this.activity = activity;
    }
}
