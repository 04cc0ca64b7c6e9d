/*
 * Handles the answer from the user agreement dialog shown by StartActivity. On accept it records
 * consent once. When hotfixByPlatform is set, it opens the main activity directly, carrying the
 * extinfo extra, a hide-splash-ad flag and any schema URI. Otherwise it hands control back to
 * StartActivity.continueLaunch. Decline goes to onAgreementDeclined, and cancel finishes the
 * activity.
 */
package app.home.callback;

import android.content.Intent;
import android.text.TextUtils;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.widget.UserAgreeDialog;

import app.util2.UserAgreementUtils;
import app.home.index.HomeNavigator;
import h.f.a.e_2;

/**
 * 摘要：StartActivity的用户协议回调
 */
public class StartActivityAgreeListener implements UserAgreeDialog.UserAgreeListener {
    private final StartActivity activity;

    public StartActivityAgreeListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            // Consent is written only when it is not already recorded, so repeated accepts leave
            // it unchanged.
            if (!UserAgreementUtils.hasConsentedAgreement()){
                UserAgreementUtils.saveAgreementConsent();
            }
            if (DiDaApplicationLike.hotfixByPlatform) {
                String extinfo = activity.getIntent().getStringExtra("extinfo");
                Intent intent = new Intent(activity, HomeNavigator.getMainActivityClass());
                // The extinfo extra is copied only when it is non-empty; a null or empty value is
                // dropped.
                if (!TextUtils.isEmpty(extinfo)) {
                    intent.putExtra("extinfo", extinfo);
                }
                intent.putExtra(HomeNavigator.hideSplashAdKey, true);
                if (StartActivity.hasSchemaUri(activity)) {
                    e_2.b("StartActivity").i("goHomePage() --- hasSchemaUri");
                    intent.setData(StartActivity.getSchemaUri(activity));
                }
                activity.startActivity(intent);
                // Finishing after startActivity removes StartActivity from the back stack, so Back
                // from the main screen does not return to it.
                activity.finish();
            } else {
                StartActivity.continueLaunch(activity, false);
            }
        } else {
            StartActivity.onAgreementDeclined(activity);
        }
    }

    @Override
    public void onCancelled() {
        activity.finish();
    }
}
