/*
 * initPay has an empty body, so calling it does nothing.
 */
package app.pay.strategy;

import com.meituan.robust.ChangeQuickRedirect;

public class PayHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initPay() {
    }

}
