/*
 * Static helpers that derive taxi fare figures from a ride entity and optional payment info.
 * hasValidCoupon decides whether a selected coupon counts. getCouponDiscount measures how much
 * that coupon takes off the single price, and getTotalPayable applies it and then adds tolls and
 * the extra fee. Arithmetic goes through the TaxiOrderPayItem add, subtract and deduct helpers,
 * and price strings through NumberUtils.parseFloatSafe. isDestinationUnset separately checks
 * whether the ride still lacks a real destination.
 */
package taxi.fare;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.GetObteRixInfo;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;
import com.belralor.booking.taxi.widget.TaxiOrderPayItem;
import com.belralor.booking.util.NumberUtils;

/**
 * 费用计算工具类
 */
public class FareCalculator {

    /**
     * 是否选中了可用的优惠券
     */
    public static boolean hasValidCoupon(@Nullable GetObteRixInfo payInfo) {
        // A coupon counts only when one is selected and its enable flag equals exactly 1; any
        // other value, or a null payInfo, means no discount.
        return payInfo != null
                && payInfo.getSelectedCoupon() != null
                && payInfo.getSelectedCoupon().getEnable() == 1;
    }

    /**
     * 目的地是否未设置（包括"目的地"占位文案）
     */
    public static boolean isDestinationUnset(@Nullable HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity entity) {
        // True for a missing ride, destination or short address, or for the literal placeholder
        // "目的地", so placeholder text counts the same as no destination.
        return entity == null 
                || entity.getTo_poi() == null 
                || entity.getTo_poi().getShort_address() == null
                || TextUtils.equals(entity.getTo_poi().getShort_address(), "目的地");
    }

    /**
     * 计算优惠券抵扣的金额
     */
    public static float getCouponDiscount(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity rideEntity, @Nullable GetObteRixInfo payInfo) {
        // Past this return, payInfo and its selected coupon are known to be non-null.
        if(!hasValidCoupon(payInfo)){
            return 0f;
        }
        float singlePrice = NumberUtils.parseFloatSafe(rideEntity.getSingle_price());
        UserCouponEntity multiCoupon = payInfo.getSelectedCoupon();
        // The discount is the single price minus the price left after deduct, so it reports what
        // deduct actually removed rather than any fixed coupon value.
        float afterCoupon = TaxiOrderPayItem.deduct(singlePrice, multiCoupon.getReal_unit_price(), multiCoupon.getUnit_cost());
        return TaxiOrderPayItem.subtract(singlePrice, afterCoupon);
    }

    public static float getTotalPayable(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity rideEntity, @Nullable GetObteRixInfo payInfo){
        float total = 0f;
        // Starts from zero and adds the parsed single price.
        total = TaxiOrderPayItem.add(total, NumberUtils.parseFloatSafe(rideEntity.getSingle_price()));
        if(hasValidCoupon(payInfo)){
            UserCouponEntity multiCoupon = payInfo.getSelectedCoupon();
            // Only the single price is discounted; tolls and the extra fee are added afterwards at
            // full value. For example, if deduct leaves 20 from a price of 25, tolls of 5 and an
            // extra fee of 2 make a total of 27.
            float afterCoupon = TaxiOrderPayItem.deduct(total, multiCoupon.getReal_unit_price(), multiCoupon.getUnit_cost());
            total = afterCoupon;
        }
        total = TaxiOrderPayItem.add(total, TaxiOrderPayItem.add(NumberUtils.parseFloatSafe(rideEntity.getTolls_price()),
                rideEntity.getExtra_fee()));
        return total;
    }
}
