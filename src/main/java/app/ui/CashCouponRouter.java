package app.ui;

import android.content.Context;
import android.content.Intent;

import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.activity.CouponActivity;
import com.belralor.booking.me.activity.DriverCashCouponActivity;

/**
 * Entry points of the coupon and wallet pages: the passenger coupon list, the driver cash coupon
 * list and the wallet of either side (AccountActivity user type 1 passenger, 2 driver). A null
 * context does nothing.
 */
public final class CashCouponRouter {

    private static final int USER_TYPE_PASSENGER = 1;
    private static final int USER_TYPE_DRIVER = 2;

    private CashCouponRouter() {
    }

    /** The passenger coupon list. */
    public static void open(Context context) {
        openPassengerCoupons(context);
    }

    public static void openPage(Context context) {
        openPassengerCoupons(context);
    }

    public static void openCouponPage(Context context) {
        openPassengerCoupons(context);
    }

    public static void openCouponList(Context context) {
        openPassengerCoupons(context);
    }

    public static void openPassengerCoupons(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CouponActivity.class);
        if (!(context instanceof android.app.Activity)) { // a push tapped hands the application context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The driver cash coupon list. */
    public static void openDriverCashCoupons(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, DriverCashCouponActivity.class));
    }

    /** The driver cash coupon list; the page has one list, so the requested tab is not used. */
    public static void openDriverCoupons(Context context, String tab) {
        openDriverCashCoupons(context);
    }

    public static void openDriverWallet(Context context) {
        if (context == null) {
            return;
        }
        AccountActivity.start(context, USER_TYPE_DRIVER);
    }

    public static void openPassengerWallet(Context context) {
        if (context == null) {
            return;
        }
        AccountActivity.start(context, USER_TYPE_PASSENGER);
    }
}
