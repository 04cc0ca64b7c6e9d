package tracker;

import android.content.Context;

import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports which pay methods the cashier offered for a goods purchase.
 */
public final class PayMethodTracker {
    public static final PayMethodTracker INSTANCE = new PayMethodTracker();

    private PayMethodTracker() {
    }

    /**
     * @param payMethods the offered pay methods as the JSON the server sent
     */
    public void trackPayMethods(Context context, String goodsId, String position, String payMethods) {
        if (context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("goods_id", goodsId == null ? "" : goodsId);
        params.put("position", position == null ? "" : position);
        params.put("pay_methods", payMethods == null ? "" : payMethods);
        AdTrackUtil.onEvent(context, "ckd_goods_pay_method_show", params);
    }
}
