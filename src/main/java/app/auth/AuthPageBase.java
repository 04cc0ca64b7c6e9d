/*
 * Base class for the login screens built around PhoneNumberAuthHelper. The constructor stores the
 * activity, an application context, the helper and a carrier slogan, and create picks the concrete
 * subclass from a page index. Subclasses implement buildLayout and use the create...View helpers.
 * Each helper returns a new TextView with RelativeLayout params whose sizes and margins are given
 * in dp and converted through ScreenUtil. pageWidth and pageHeight stay 0 until updateScreenSize
 * sets them from the screen size and the resolved orientation.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class AuthPageBase {

    public Activity activity;
    public Context context;
    public PhoneNumberAuthHelper authHelper;

    /**
     * Empty until the constructor fills it from getCarrierSlogan, and stays empty for a carrier
     * code the method does not know.
     */
    public String carrierSlogan = "";
    /**
     * Set only by updateScreenSize, from the values ScreenUtil.getPxValue returns truncated to
     * int; 0 before the first call.
     */
    public int pageWidth;
    public int pageHeight;

    public String lawRulesUrl = AppConfig.getH5Url("web-public-lawrules/");

    public String agreementUrl = "https://web.carpool.example/web/baseh5/go/code/1k2BH";

    public abstract void buildLayout();

    public AuthPageBase(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        // The application context is used only to convert margins to pixels, while every view is
        // built on the activity.
        this.context = activity.getApplicationContext();
        this.authHelper = authHelper;
        // The carrier is read once here, so this instance keeps its slogan even if the carrier
        // changes later.
        this.carrierSlogan = getCarrierSlogan(authHelper);
    }

    /**
     * Maps the helper's current carrier code to slogan text: each of the three known codes gets
     * its own text, and any other name gives an empty string. The name must be non-null, since
     * equals is called on it.
     */
    public static String getCarrierSlogan(PhoneNumberAuthHelper phoneNumberAuthHelper) {
        String carrierName = phoneNumberAuthHelper.getCurrentCarrierName();
        if (carrierName.equals("CMCC")) {
            return "中国移动提供认证服务";
        } else if (carrierName.equals("CUCC")) {
            return "中国联通提供认证服务";
        } else if (carrierName.equals("CTCC")) {
            return "中国电信提供认证服务";
        }

        return "";
    }

    /**
     * Only index 4 selects AltAuthPageView. The values 1, 2 and 3, and any other value such as 0
     * or 7, fall to the default and get OneKeyLoginPageConfig.
     */
    public static AuthPageBase create(int index, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (index) {
            case 1:
            case 2:
            case 3:
            default:
                return new OneKeyLoginPageConfig(activity, authHelper);
            case 4:
                return new AltAuthPageView(activity, authHelper);
        }
    }

    /**
     * The slogan row is 18dp tall and top is a dp offset. Index 4 gets #8D99A5 text and a 32dp
     * left margin; any other index gets #1C1F21 text and a 16dp margin. With top 20, the top
     * margin is dpToPxInt(context, 20).
     */
    public View createSloganView(int top, int index) {
        TextView sloganTv = new TextView(activity);
        LayoutParams params = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            ScreenUtil.dpToPxInt(activity, 18)
        );

        sloganTv.setText(carrierSlogan);

        if (index == 4) {
            sloganTv.setTextColor(Color.parseColor("#8D99A5"));
            params.setMargins(ScreenUtil.dpToPxInt(context, 32), ScreenUtil.dpToPxInt(context, top), 0, 0);
        } else {
            sloganTv.setTextColor(Color.parseColor("#1C1F21"));
            params.setMargins(ScreenUtil.dpToPxInt(context, 16), ScreenUtil.dpToPxInt(context, top), 0, 0);
        }

        sloganTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sloganTv.setLayoutParams(params);
        return sloganTv;
    }

    /**
     * Full-width label, 72dp tall; only the left and top margins are set.
     */
    public View createLocalNumberView(int top) {
        TextView localNumberTv = new TextView(activity);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dpToPxInt(activity, 72));
        params.setMargins(ScreenUtil.dpToPxInt(context, 16), ScreenUtil.dpToPxInt(context, top), 0, 0);
        localNumberTv.setText("本机号码");
        localNumberTv.setTextColor(Color.parseColor("#ff4D535A"));
        localNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        localNumberTv.setLayoutParams(params);
        return localNumberTv;
    }

    /**
     * Same text as createOtherLoginButton, but as a grey 12sp label at the left margin rather than
     * a centred orange 14sp one.
     */
    public View createOtherLoginView(int top) {
        TextView otherLoginTv = new TextView(activity);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPxInt(activity, 72));
        params.setMargins(ScreenUtil.dpToPxInt(context, 16), ScreenUtil.dpToPxInt(context, top), 0, 0);
        otherLoginTv.setText("其他登录方式");
        otherLoginTv.setTextColor(Color.parseColor("#ff8D99A5"));
        otherLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        otherLoginTv.setLayoutParams(params);
        return otherLoginTv;
    }

    /**
     * Full-width button with 16dp margins on both sides, so its width is the parent width minus
     * 32dp; no click listener is set here.
     */
    public View createSwitchButton(int top) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dpToPxInt(activity, 72));
        params.setMargins(ScreenUtil.dpToPxInt(context, 16), ScreenUtil.dpToPxInt(context, top), ScreenUtil.dpToPxInt(context, 16), 0);
        TextView textView = new TextView(activity);
        textView.setText("切换手机号");
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        textView.setBackgroundResource(R.drawable.public_button_morandi_grey_cancel_bg_shape);
        textView.setTextColor(Color.parseColor("#1C1F21"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        textView.setLayoutParams(params);
        return textView;
    }

    public View createOtherLoginButton(int top) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPxInt(activity, 50));
        params.setMargins(0, ScreenUtil.dpToPxInt(context, top), 0, 0);
        // addRule only takes effect when the view is placed in a RelativeLayout, which then
        // centres it horizontally.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView otherLoginButton = new TextView(activity);
        otherLoginButton.setText("其他登录方式");
        otherLoginButton.setTextColor(Color.parseColor("#ffff7700"));
        otherLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        otherLoginButton.setLayoutParams(params);
        return otherLoginButton;
    }

    public void onPageReady() {
    }

    /**
     * orientation is an ActivityInfo constant. An explicit portrait or landscape value wins over
     * the display rotation, and any other value keeps the mode derived from the rotation.
     */
    public void updateScreenSize(int orientation) {
        int screenHeightDp = (int) ScreenUtil.getPxValue(ScreenUtil.getScreenHeight());
        int screenWidthDp = (int) ScreenUtil.getPxValue(ScreenUtil.getScreenWidth());
        DisplayMode displayMode = DisplayMode.ofRotation(
            activity.getWindowManager().getDefaultDisplay().getRotation());

        // BEHIND defers to the activity's own requested orientation, which then goes through the
        // same checks below.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = activity.getRequestedOrientation();
        }

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            displayMode = DisplayMode.LANDSCAPE;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            displayMode = DisplayMode.PORTRAIT;
        }

        // Landscape swaps the two screen values: with a screen reported as 360 wide and 780 high,
        // the page becomes 780 wide and 360 high. A null mode, from an unknown rotation with no
        // explicit orientation, leaves both fields as they were.
        if (displayMode == DisplayMode.PORTRAIT) {
            pageWidth = screenWidthDp;
            pageHeight = screenHeightDp;
        } else if (displayMode == DisplayMode.LANDSCAPE) {
            pageWidth = screenHeightDp;
            pageHeight = screenWidthDp;
        }
    }

    /**
     * The two layouts the page size can take; ofRotation turns a Display rotation into one of
     * them.
     */
    private enum DisplayMode {
        PORTRAIT,
        LANDSCAPE;

        // Unknown rotations leave the page size unchanged
        public static DisplayMode ofRotation(int rotation) {
            // Rotations 0 and 2 are the upright and upside-down positions, and 1 and 3 are the two
            // sideways ones.
            switch (rotation) {
                case 0:
                case 2:
                    return PORTRAIT;
                case 1:
                case 3:
                    return LANDSCAPE;
                default:
                    return null;
            }
        }
    }

}
