package app.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.common.account.BankInfoEntity;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.AppUrlPaths;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.activity.BankCardActivity;
import com.belralor.booking.me.activity.BankCardNewActivity;

/**
 * Entry points of the bank card pages: the card management page (tab "0" payment cards, "1"
 * withdrawal cards, "-1" none requested), the withdrawal card page and the web page that binds a
 * payment card (the card behind pay channel 10, "tonglian"). A null context does nothing.
 */
public final class SafetyEducationNavigator {

    private static final String TAB_NONE = "-1";
    private static final String TAB_WITHDRAW = "1";

    private SafetyEducationNavigator() {
    }

    /** The bank card management page with no tab requested. */
    public static void open(Context context) {
        openBankCard(context, TAB_NONE);
    }

    /** Pay channel 10 without a bound card: the card binding page, preselecting bankId if given. */
    public static void open(Context context, String bankId) {
        openBindBankCard(context, bankId);
    }

    public static void navigate(Context context, String bankId) {
        openBindBankCard(context, bankId);
    }

    /** The withdrawal card page showing the card just saved. */
    public static void navigate(Context context, BankInfoEntity bankInfo) {
        BankCardActivity.start(context, bankInfo);
    }

    public static void start(Activity activity, BankInfoEntity bankInfo) {
        BankCardActivity.start(activity, bankInfo);
    }

    /** The management page on the withdrawal card tab. */
    public static void openBankCard(Context context) {
        openBankCard(context, TAB_WITHDRAW);
    }

    public static void openBankCard(Context context, String tab) {
        if (context == null) {
            return;
        }
        BankCardNewActivity.Companion.startWithTab(context, TextUtils.isEmpty(tab) ? TAB_NONE : tab);
    }

    public static void openAddBankCard(Activity activity, String bankId) {
        openBindBankCard(activity, bankId);
    }

    public static void openBindBankCard(Context context, String bankId) {
        if (context == null) {
            return;
        }
        String url = AppConfig.getH5Url(AppUrlPaths.bindCardPage);
        if (!TextUtils.isEmpty(bankId)) {
            url = url + "?bank_id=" + Uri.encode(bankId);
        }
        WebviewActivity.openUrl(context, url);
    }
}
