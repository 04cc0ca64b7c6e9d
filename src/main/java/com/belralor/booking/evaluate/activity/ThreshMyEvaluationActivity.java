/*
 * Shows the current user's reviews as a Thresh page loaded from bundled assets. The two static
 * launch helpers build an Intent whose "route" extra names the page and carries the user's cid,
 * plus a ride id in the ride variant, and then start this activity. Once created, the activity
 * makes the status bar transparent and registers a handler for events raised by the page. Two of
 * those events open the evaluation list with a different type code.
 */
package com.belralor.booking.evaluate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.StatusBarUtils;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

@Route(path = "/profile/home/my_evaluation")
public class ThreshMyEvaluationActivity extends DidaThreshActivity {

    /**
     * The %s slots are filled by String.format in the launch helpers, first with the user cid and
     * then with the ride id. For cid "abc" and ride "r1", the ride route becomes
     * thresh/thresh-page?page=MyReviewPage&userCid=abc&rideId=r1.
     */
    public static final String MY_REVIEW_ROUTE = "thresh/thresh-page?page=MyReviewPage&userCid=%s";
    public static final String MY_REVIEW_RIDE_ROUTE = "thresh/thresh-page?page=MyReviewPage&userCid=%s&rideId=%s";

    public String logTag = "DiDa-ThreshMyEvaluationActivity";

    public static void launch (Context context) {
        Intent intent = new Intent(context, ThreshMyEvaluationActivity.class);
        if (!(context instanceof Activity)) {
            // 如果传入的是非Activity，需要使用NEW_TASK，否则报错
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The cid is read from UserManager when the Intent is built, so the route reflects whoever
        // is logged in at launch time.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("route", String.format(MY_REVIEW_ROUTE,UserManager.getCid()))
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }

    public static void launchForRide (Context context, String rideId) {
        Intent intent = new Intent(context, ThreshMyEvaluationActivity.class);
        if (!(context instanceof Activity)) {
            // 如果传入的是非Activity，需要使用NEW_TASK，否则报错
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("route", String.format(MY_REVIEW_RIDE_ROUTE,UserManager.getCid(),rideId))
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor2(this,R.color.transparent);

        // MoreNegativeTags passes 2 and MorePositiveTags passes 1 to openEvaluationList. Any other
        // event name matches no case and does nothing. The handler returns null in every case.
        registerEvent((name, param) -> {
            switch (name) {
                case "MoreNegativeTags":
                    ThreshRouter.INSTANCE.openEvaluationList(this,2);
                    break;
                case "MorePositiveTags":
                    ThreshRouter.INSTANCE.openEvaluationList(this,1);
                    break;
            }
            return null;
        });


    }
}
