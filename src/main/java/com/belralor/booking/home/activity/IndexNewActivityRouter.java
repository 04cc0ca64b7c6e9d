/*
 * Opens the app's main activity, whose class MainShareHelper resolves at run time, either plainly
 * or with a quick-order payload. Both paths let IntentFlagHelper adjust the intent's flags for the
 * given context before starting it.
 */
package com.belralor.booking.home.activity;

import android.content.Context;
import android.content.Intent;

import app.analytics.events.IntentFlagHelper;
import com.belralor.booking.home.entity.QuickOrderInfo;

import home.MainShareHelper;

public class IndexNewActivityRouter {

    public static final String ROUTER_NAME = "IndexNewActivityRouter";
    public static final String EXTRA_SELECTED_TAB_INDEX = "extra_selected_tab_index";
    //跳转业务
    public static final String BUSINESS_TYPE = "business_type";
    public static final int BUSINESS_TYPE_1 = 1;
    public static final int BUSINESS_TYPE_2 = 2;


    public static void startIndexNewActivity(Context context) {
        Intent intent = new Intent(context, MainShareHelper.getMainActivityClass());
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    /**
     * 直接下单
     */
    public static void startIndexNewActivityWithOrder(Context context, QuickOrderInfo quickOrderInfo, int businessType) {
        Intent intent = new Intent(context, MainShareHelper.getMainActivityClass());
        // The order travels under the literal key "quickOrderInfo", which has no constant here,
        // and the business type under BUSINESS_TYPE, so the receiver must read both keys exactly
        // as written.
        intent.putExtra("quickOrderInfo", quickOrderInfo);
        intent.putExtra(BUSINESS_TYPE, businessType);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }
}
