/*
 * Handles a tap on the weekly-card ad bubble of the on-ride order fragment: it reports the ad
 * click with the fragment's stats and opens the week-card purchase screen with the coupon's goods
 * code, sign and ad info as JSON.
 */
package app.driver.ui;

import com.belralor.booking.driver.activity.DriverBuyWeekCardActivity;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.widget.BubbleWeeklyCard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.JsonUtils;

public class OrderAdCardListener implements BubbleWeeklyCard.WeeklyCardListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final DOrderOnRideFragment orderFragment;
    public final CashCouponModel cashCoupon;

    public OrderAdCardListener(DOrderOnRideFragment orderFragment, CashCouponModel cashCoupon) {
        this.orderFragment = orderFragment;
        this.cashCoupon = cashCoupon;
    }

    @Override
    public void onBubbleClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ad id falls back to 0 when the ad content has no ad info; getAdContent itself is taken
        // as non-null.
        int adId = cashCoupon.getAdContent().getAdInfo() != null ? cashCoupon.getAdContent().getAdInfo().getId() : 0;
        DOrderOnRideFragment.reportAdClick(orderFragment, adId, orderFragment.interBusinessStats, "ckd_AfterReply_ad_click");
        // Missing interBusinessStats turns into an empty ride id and order city type 0 rather than
        // a null access.
        DriverBuyWeekCardActivity.startActivity(DOrderOnRideFragment.getHostActivityL(orderFragment), cashCoupon.getAdContent().getGoodsCode(),
                cashCoupon.getAdContent().getGoodsSign(),
                orderFragment.interBusinessStats != null ? orderFragment.interBusinessStats.getRideId() : "", JsonUtils.toJson(cashCoupon.getAdContent().getAdInfo()), 1, 0,
                orderFragment.interBusinessStats != null ? orderFragment.interBusinessStats.getOrderCityType() : 0, 0, 0L);
    }

    @Override
    public void onClose() {
    }
}
