package app.util2;

import android.content.Context;

import com.belralor.booking.taxi.activity.TaxiOrderActivity;

/**
 * 出租车订单页面跳转工具类
 */
public class TaxiOrderNavigator {
    
    /**
     * 打开出租车订单页面
     * @param context 上下文
     * @param orderId 订单ID
     */
    public static void openTaxiOrder(Context context, long orderId) {
        // A null context is ignored instead of starting the page.
        if (context == null) return;
        // Passes false here; openTaxiOrderDetail passes true to the same entry point.
        TaxiOrderActivity.launchOrderBackToHome(context, orderId, false, false);
    }
    
    /**
     * 打开出租车订单详情页
     * @param context 上下文
     * @param orderId 订单ID
     */
    public static void openTaxiOrderDetail(Context context, long orderId) {
        if (context == null) return;
        TaxiOrderActivity.launchOrderBackToHome(context, orderId, false, true);
    }

    /**
     * 按指定模式打开出租车订单页面
     * @param context 上下文
     * @param orderId 订单ID
     * @param mode 模式
     */
    public static void openTaxiOrderWithMode(Context context, long orderId, int mode) {
        if (context == null) return;
        // Routes through the push entry point and passes mode through unchanged.
        TaxiOrderActivity.launchOrderFromPush(context, orderId, mode);
    }
}
