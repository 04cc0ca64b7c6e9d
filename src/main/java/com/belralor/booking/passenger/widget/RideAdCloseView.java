/*
 * A closable banner whose message comes either from an ad or from one of two WeChat promotions.
 * Tapping the body opens the ad's URL when it has one. If either promotion is marked as shown, the
 * same tap also calls PassengerOrderNavigator with the current role and cid for a logged-in user,
 * or opens login otherwise. Tapping the arrow hides the banner, clears the stored show flag of
 * each promotion marked as shown, records the close and tells the listener. All three setters
 * write the same message view, so whichever ran last decides the text.
 */
package com.belralor.booking.passenger.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.ClickTracker;
import app.prefs.AppPreferences;
import app.util.LoginNavigator;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.me.controller.UserManager;
import app.xlog.AppLogger;

@Instrumented
public class RideAdCloseView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    public View rootView;
    public TextView msgView;
    public ImageView arrowView;
    public AdEntity ad;
    /**
     * Each setter sets this, and both the web page and the login screen are opened with it. It
     * stays null until a setter has run.
     */
    public Activity activity;
    public RideAdCloseListener closeListener;
    /**
     * Only the two setters change these flags, and nothing here resets them. They decide whether a
     * body tap leads to the mini program or login, and which preference key the arrow clears.
     */
    public boolean rideWeChatShown = false;
    public boolean taxiWeChatShown = false;
    /**
     * 是否点击了关闭按钮
     */
    public boolean closeClicked = false;

    /**
     * Lets callers tell a user's close apart from other hiding. Once set to true, it is never
     * reset here.
     */
    public boolean getCloseClicked() {
        return closeClicked;
    }

    public interface RideAdCloseListener {
        public void onClose();
    }

    public RideAdCloseView(@NonNull Context context) {
        this(context, null);
    }

    public RideAdCloseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideAdCloseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout's children are attached to this view. tvMsg and ivArrow must exist in it, or
        // the listener setup below fails with a NullPointerException.
        rootView = XMLParseInstrumentation.inflate(inflater, R.layout.ride_ad_close_layout, this, true);

        msgView = rootView.findViewById(R.id.tvMsg);
        arrowView = rootView.findViewById(R.id.ivArrow);

        rootView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The enter and end calls bracket each click. Every return path, including the
                // early patch return, calls onClickEventEnd so the pair stays matched.
                MethodInfo.onClickEventEnter(v, RideAdCloseView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28771, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }

                ClickTracker.trackClick(v);
                // The ad page and the WeChat step are independent, so one tap opens both when an
                // ad with a URL is set and a promotion is marked as shown.
                if (ad != null && !TextUtils.isEmpty(ad.getAd_url())) {
                    WebviewActivity.start(activity, ad.getAd_url(), "", false, false, true);
                }
                if (rideWeChatShown || taxiWeChatShown) {
                    // A logged-out user is sent to login instead, and nothing here opens the mini
                    // program after logging in.
                    if (UserManager.isLoggedIn()) {
                        String cid = UserManager.getCid();
                        AppLogger.instance.infoLogTag("get cid for wechat:" + cid);
                        PassengerOrderNavigator.launchOfficialAccountMiniProgram(getContext(), UserManager.getCurrentRole(), cid);
                    } else {
                        LoginNavigator.launchLogin(activity);
                    }
                }
                MethodInfo.onClickEventEnd();
            }
        });
        arrowView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RideAdCloseView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28772, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }

                ClickTracker.trackClick(v);
                // The arrow is a clickable child, so its tap is handled here and does not also
                // trigger the body's listener.
                setVisibility(GONE);
                // Each promotion marked as shown writes false under its own key, so only the
                // promotion that was displayed is turned off.
                if (rideWeChatShown) {
                    AppPreferences.getInstance().cacheBoolean("ride_is_show_we_chat", false);
                }
                if (taxiWeChatShown) {
                    AppPreferences.getInstance().cacheBoolean("taxi_is_show_we_chat", false);
                }
                closeClicked = true;
                if (closeListener != null)
                    closeListener.onClose();
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * ad must not be null, because its description is read at once. The promotion flags are left
     * unchanged, so a tap can still lead to the WeChat step.
     */
    public void setAd(Activity activity, AdEntity ad) {
        if (PatchProxy.proxy(new Object[]{activity, ad}, this, changeQuickRedirect, false, 28768, new Class[]{Activity.class, AdEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.ad = ad;
        this.activity = activity;
        msgView.setText(ad.getDescription());
    }

    /**
     * Replaces the message and the ride flag. Passing false clears a flag that an earlier call had
     * set.
     */
    public void setRideWeChatContent(Activity activity, boolean isRideWeChatShown, SpannableStringBuilder message) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(isRideWeChatShown ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 28769, new Class[]{Activity.class, Boolean.TYPE, SpannableStringBuilder.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        this.rideWeChatShown = isRideWeChatShown;
        msgView.setText(message);
    }

    public void setTaxiWeChatContent(Activity activity, boolean isTaxiWeChatShown, SpannableStringBuilder message) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(isTaxiWeChatShown ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 28770, new Class[]{Activity.class, Boolean.TYPE, SpannableStringBuilder.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        this.taxiWeChatShown = isTaxiWeChatShown;
        msgView.setText(message);
    }

    public void setClosedListener(RideAdCloseListener listener) {
        closeListener = listener;
    }
}
