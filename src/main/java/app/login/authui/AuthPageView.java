/*
 * Supplies the shared base for the one-key login page builders. A static factory picks the
 * concrete page by type. The constructor captures the activity, its application context, the auth
 * helper and the carrier slogan, and subclasses implement setupAuthPage with the view factories
 * here. Each view factory returns a new TextView whose RelativeLayout margins are given in dp,
 * ready to hand to the helper as a custom view. updateScreenSize fills screenWidth and
 * screenHeight in dp, so it must run before those fields are read. Each concrete method except the
 * constructor and onRelease first offers the call to PatchProxy and, when that reports
 * isSupported, returns its result instead of running the body.
 */
package app.login.authui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import app.analytics.events.ApiConfig;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

public abstract class AuthPageView {
    /**
     * Static hook that each proxied method passes to PatchProxy; a subclass that declares its own
     * field of this name hides this one inside its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    /**
     * Application context of the activity, used for the dp-to-px margin conversions and by
     * subclasses for analytics events, while the views themselves are built on the activity.
     */
    public Context appContext;
    /**
     * Base address of the legal pages; DialogBottomAuthPage appends a type query parameter to it
     * for each of its privacy links.
     */
    public String privacyBaseUrl = ApiConfig.buildWebUrl("web-public-lawrules/");
    public String agreementUrl = "https://web.example/web/baseh5/go/code/1k2BH";
    /**
     * Screen size in dp, with width and height swapped for landscape; both default to 0 and are
     * written by updateScreenSize.
     */
    public int screenWidth;
    public int screenHeight;

    public PhoneNumberAuthHelper authHelper;
    /**
     * Slogan naming the carrier, computed once in the constructor and shown by createSloganView;
     * it is empty when the carrier code is not one of the three known codes.
     */
    public String carrierSlogan = "";

    /**
     * The activity must be non-null because its application context is read at once, and the
     * helper is queried for the carrier during construction, so it must be ready to report it
     * here.
     */
    public AuthPageView(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
        carrierSlogan = getCarrierSlogan(authHelper);
    }

    /**
     * Type 4 yields the bottom-dialog page; every other value, including 0 and negatives, falls to
     * OneKeyLoginHelper. The factory does not call setupAuthPage, so the caller does that on the
     * result.
     */
    public static AuthPageView create(int authType, Activity activity, PhoneNumberAuthHelper authHelper) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(authType), activity, authHelper}, null, changeQuickRedirect, true, 1217, new Class[]{Integer.TYPE, Activity.class, PhoneNumberAuthHelper.class}, AuthPageView.class);
        if (result.isSupported) {
            return (AuthPageView) result.result;
        }
        switch (authType) {
            case 4:
                return new DialogBottomAuthPage(activity, authHelper);
            default:
                return new OneKeyLoginHelper(activity, authHelper);
        }
    }

    /**
     * Empty hook that subclasses may override when the page is released; the base does nothing.
     */
    public void onRelease() {

    }

    /**
     * Subclasses register their listeners, custom views and UI config on authHelper here.
     */
    public abstract void setupAuthPage();

    /**
     * Builds a grey 12sp label 72dp tall, 16dp from the left and topMarginDp from the top of its
     * RelativeLayout parent, with a width that wraps its text.
     */
    public View createOtherLoginTitle(int topMarginDp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(topMarginDp)}, this, changeQuickRedirect, false, 1222, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        TextView title = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(activity, 72));
        lp.setMargins(ScreenUtil.dpToPx(appContext, 16), ScreenUtil.dpToPx(appContext, topMarginDp), 0, 0);
        title.setText("其他登录方式");
        title.setTextColor(Color.parseColor("#FF8D99A5"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setLayoutParams(lp);
        return title;
    }

    /**
     * Same text as the title, but orange 14sp, 50dp tall and centred by the CENTER_HORIZONTAL rule
     * with only a top margin; callers attach its click handler through the helper's view config.
     */
    public View createOtherLoginButton(int topMarginDp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(topMarginDp)}, this, changeQuickRedirect, false, 1218, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        TextView btn = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(activity, 50));
        lp.setMargins(0, ScreenUtil.dpToPx(appContext, topMarginDp), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        btn.setText("其他登录方式");
        btn.setTextColor(Color.parseColor("#ffff7700"));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn.setLayoutParams(lp);
        return btn;
    }

    public View createSloganView(int topMarginDp, int authStyle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(topMarginDp), new Integer(authStyle)}, this, changeQuickRedirect, false, 1219, new Class[]{Integer.TYPE, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        TextView sloganView = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(activity, 18));
        sloganView.setText(carrierSlogan);

        if (authStyle == 4) {
            sloganView.setTextColor(Color.parseColor("#8D99A5"));
            lp.setMargins(ScreenUtil.dpToPx(appContext, 32), ScreenUtil.dpToPx(appContext, topMarginDp), 0, 0);
        } else {
            sloganView.setTextColor(Color.parseColor("#1C1F21"));
            lp.setMargins(ScreenUtil.dpToPx(appContext, 16), ScreenUtil.dpToPx(appContext, topMarginDp), 0, 0);
        }

        sloganView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sloganView.setLayoutParams(lp);
        return sloganView;
    }

    /**
     * A full-width bold button 72dp tall with 16dp side margins, centred text and the grey cancel
     * background drawable.
     */
    public View createSwitchPhoneView(int topMarginDp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(topMarginDp)}, this, changeQuickRedirect, false, 1221, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        TextView switchPhoneView = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(activity, 72));
        lp.setMargins(ScreenUtil.dpToPx(appContext, 16), ScreenUtil.dpToPx(appContext, topMarginDp), ScreenUtil.dpToPx(appContext, 16), 0);
        switchPhoneView.setText("切换手机号");
        switchPhoneView.setGravity(Gravity.CENTER);
        switchPhoneView.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        switchPhoneView.setBackgroundResource(R.drawable.public_button_morandi_grey_cancel_bg_shape);
        switchPhoneView.setTextColor(Color.parseColor("#1C1F21"));
        switchPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        switchPhoneView.setLayoutParams(lp);
        return switchPhoneView;
    }

    /**
     * A full-width small label 72dp tall, 16dp from the left and topMarginDp down.
     */
    public View createPhoneNumberView(int topMarginDp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(topMarginDp)}, this, changeQuickRedirect, false, 1220, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        TextView tvPhone = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(activity, 72));
        lp.setMargins(ScreenUtil.dpToPx(appContext, 16), ScreenUtil.dpToPx(appContext, topMarginDp), 0, 0);
        tvPhone.setText("本机号码");
        tvPhone.setTextColor(Color.parseColor("#FF4D535A"));
        tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvPhone.setLayoutParams(lp);
        return tvPhone;
    }

    /**
     * Converts the reported screen size to dp, then decides whether to swap it. Landscape requests
     * force rotation 90 and portrait requests force 180; any other code keeps the display's
     * current rotation. For example, a reported 1080 by 2340 at density 3.0 gives screenWidth 780
     * and screenHeight 360 for a landscape request, and 360 and 780 for portrait.
     */
    public void updateScreenSize(int mScreenOrientationCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mScreenOrientationCode)}, this, changeQuickRedirect, false, 1223, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // These locals shadow the fields of the same name; the fields are written only in the
        // second switch, and an unmatched rotation leaves them unchanged.
        int screenHeight = ((int) (ScreenUtil.getScreenHeight() / density));
        int screenWidth = ((int) (ScreenUtil.getScreenWidth() / density));
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // 3: take the orientation requested by the activity
        if (mScreenOrientationCode == 3) {
            mScreenOrientationCode = activity.getRequestedOrientation();
        }
        switch (mScreenOrientationCode) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                // 180 is used so that the next switch keeps the size unswapped, the same as
                // rotation 0.
                rotation = Surface.ROTATION_180;
                break;
            default:
                break;
        }
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                this.screenWidth = screenHeight;
                this.screenHeight = screenWidth;
                return;
            case Surface.ROTATION_180:
            case Surface.ROTATION_0:
                this.screenWidth = screenWidth;
                this.screenHeight = screenHeight;
                return;
            default:
                return;
        }
    }

    /**
     * Compares the helper's carrier code with equals, so the case must match exactly; any other
     * code, including an empty one, returns an empty slogan.
     */
    public static String getCarrierSlogan(PhoneNumberAuthHelper authHelper) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{authHelper}, null, changeQuickRedirect, true, 1224, new Class[]{PhoneNumberAuthHelper.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String operatorType = authHelper.getCurrentCarrierName();
        if (operatorType.equals("CMCC")) return "中国移动提供认证服务";
        if (operatorType.equals("CUCC")) return "中国联通提供认证服务";
        if (operatorType.equals("CTCC")) return "中国电信提供认证服务";
        return "";
    }
}
