/*
 * Static fare arithmetic for a ride. The total combines the single price, an optional coupon
 * deduction, tolls and an extra fee. The coupon fare reports how much the selected coupon takes
 * off the single price. hasCoupon is the gate that both fare methods check before they touch the
 * coupon. isDestinationUnset checks whether the ride's destination address is missing. Each method
 * first offers its arguments to PatchProxy and returns the redirected result when one is
 * supported.
 */
package app.fare;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.GetObteRixInfo;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;
import com.belralor.booking.taxi.widget.TaxiOrderPayItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.NumberUtils;

import java.util.Objects;

public class FareCalculator {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Result is the parsed single price, minus the coupon deduction when hasCoupon holds, plus
   * tolls, plus the extra fee. All arithmetic goes through the TaxiOrderPayItem helpers rather
   * than plain float operators.
   */
  public static float calcTotalFare(
          @NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride,
          @Nullable GetObteRixInfo getObteRixInfo) {
    // When a ChangeQuickRedirect is installed and claims this static method (the true flag), its
    // result is unboxed and returned, and the body below never runs.
    PatchProxyResult proxyResult =
            PatchProxy.proxy(
                    new Object[]{ride, getObteRixInfo},
                    null,
                    changeQuickRedirect,
                    true,
                    12449,
                    new Class[]{HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity.class, GetObteRixInfo.class},
                    Float.TYPE);
    if (proxyResult.isSupported) {
      return ((Float) proxyResult.result).floatValue();
    }
    float totalFare = 0.0f;
    float taxiPrice = NumberUtils.parseFloatOrZero(ride.getSingle_price());
    totalFare = TaxiOrderPayItem.add(totalFare, taxiPrice);

    if (hasCoupon(getObteRixInfo)) {
      // hasCoupon has already shown getObteRixInfo is non-null, so requireNonNull cannot throw
      // here.
      UserCouponEntity coupon = Objects.requireNonNull(getObteRixInfo).getSelectedCoupon();
      // deduct receives the running total together with the coupon's real unit price and unit
      // cost; TaxiOrderPayItem decides how those values combine.
      totalFare = TaxiOrderPayItem.deduct(totalFare, coupon.getReal_unit_price(), coupon.getUnit_cost());
    }

    float tollsFee = NumberUtils.parseFloatOrZero(ride.getTolls_price());
    float extraFee = ride.getExtra_fee();
    // Tolls and the extra fee are added only after the coupon deduction, so the coupon never
    // reduces them. Example: a price of 30 deducted to 25, with tolls of 5 and an extra fee of 2,
    // gives 25 + 7 = 32.
    return TaxiOrderPayItem.add(
            totalFare, TaxiOrderPayItem.add(tollsFee, extraFee));
  }

  /**
   * Returns the coupon's saving on the single price alone. It is 0 when hasCoupon fails, and
   * otherwise the single price minus the deducted price. Example: if deduct turns 30 into 25, the
   * result is 30 - 25 = 5.
   */
  public static float calcCouponFare(
          @NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride,
          @Nullable GetObteRixInfo getObteRixInfo) {
    PatchProxyResult proxyResult =
            PatchProxy.proxy(
                    new Object[]{ride, getObteRixInfo},
                    null,
                    changeQuickRedirect,
                    true,
                    12450,
                    new Class[]{HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity.class, GetObteRixInfo.class},
                    Float.TYPE);
    if (proxyResult.isSupported) {
      return ((Float) proxyResult.result).floatValue();
    }
    if (!hasCoupon(getObteRixInfo)) {
      return 0.0f;
    }
    float taxiPrice = NumberUtils.parseFloatOrZero(ride.getSingle_price());
    float price = taxiPrice;
    UserCouponEntity coupon = Objects.requireNonNull(getObteRixInfo).getSelectedCoupon();
    // toll_price holds the single price after the coupon deduction; tolls play no part in this
    // method.
    float toll_price =
            TaxiOrderPayItem.deduct(
                    price, coupon.getReal_unit_price(), coupon.getUnit_cost());
    return TaxiOrderPayItem.subtract(taxiPrice, toll_price);
  }

  /**
   * True only when a selected coupon exists and its enable flag equals 1. A null info object, a
   * null coupon or any other flag value all give false.
   */
  public static boolean hasCoupon(@Nullable GetObteRixInfo getObteRixInfo) {
    PatchProxyResult proxyResult =
            PatchProxy.proxy(
                    new Object[]{getObteRixInfo},
                    null,
                    changeQuickRedirect,
                    true,
                    12451,
                    new Class[]{GetObteRixInfo.class},
                    Boolean.TYPE);
    if (proxyResult.isSupported) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    return getObteRixInfo != null
            && getObteRixInfo.getSelectedCoupon() != null
            && getObteRixInfo.getSelectedCoupon().getEnable() == 1;
  }

  /**
   * True when the ride, its destination POI or the POI's short address is null, or when the short
   * address equals the literal "目的地", which is treated the same as no address. The short-circuit
   * order means each getter runs only on a non-null receiver.
   */
  public static boolean isDestinationUnset(@Nullable HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride) {
    PatchProxyResult proxyResult =
            PatchProxy.proxy(
                    new Object[] {ride},
                    null,
                    changeQuickRedirect,
                    true,
                    12452,
                    new Class[] {HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity.class},
                    Boolean.TYPE);
    if (proxyResult.isSupported) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    return ride == null
            || ride.getTo_poi() == null
            || ride.getTo_poi().getShort_address() == null
            || TextUtils.equals(ride.getTo_poi().getShort_address(), "目的地");
  }
}
