/*
 * Dismissible banner with a title and a close icon, used either for an ad or for one of several
 * prompts chosen by flags. Callers pick a mode through setAd or one of the content setters, each
 * of which also stores the activity used later. Tapping the banner opens the ad URL when there is
 * one, and otherwise acts on the first flag that is set. Tapping the close icon hides the banner,
 * records the dismissal in preferences for each set flag, marks closeClicked and informs the
 * CloseListener.
 */
package com.belralor.booking.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.RideNavigationHelper;
import app.util.ScreenUtil;
import app.report.AppLogger;
import storage2.UserPrefs;

public class RideAdCloseNewView extends ConstraintLayout {

    public TextView titleView;
    public AdEntityVO adEntity;
    /**
     * Each prompt flag is set only by its own setter and never cleared, so a view given several
     * flags acts on the first one in the click handler's order.
     */
    public boolean isRideWeChat = false;
    public boolean isTaxiWeChat = false;
    public boolean isTaxiNotification = false;
    public boolean isAddDest = false;

    /**
     * Becomes true on the first close tap and is never reset.
     */
    public boolean closeClicked = false;

    public View rootView;
    public ImageView closeView;
    public Activity activity;

    public CloseListener closedListener;

    public RideAdCloseNewView(@NonNull Context context) {
        this(context, null);
    }

    public RideAdCloseNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideAdCloseNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, inflate returns this view itself, so the click listener below
        // covers the whole banner.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_ad_close_new_layout, this, true);
        titleView = rootView.findViewById(R.id.tv_new_ad_title);
        closeView = rootView.findViewById(R.id.iv_new_ad_close);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // An ad with a URL wins over every prompt flag. After that the order is the two
                // chat flags, then notification, then add-destination, and with none set a tap
                // only tracks the click.
                if (adEntity != null && !TextUtils.isEmpty(adEntity.getAdUrl())) {
                    WebviewActivity.startFromActivity(activity, adEntity.getAdUrl(), "", false, false, true);
                } else {
                    if (isRideWeChat || isTaxiWeChat) {
                        // Logged-out users are sent to login instead of following the account.
                        if (UserManager.isLoggedIn()) {
                            String cid = UserManager.getCid();
                            AppLogger.INSTANCE.info("get cid for wechat:" + cid);
                            RideNavigationHelper.followOfficialAccountByType(getContext(), UserManager.getUserRole(), cid);
                        } else {
                            ActivityJumpUtil.redirectToLoginDefault(context);
                        }
                    } else if (isTaxiNotification) {
                        NotificationUtils.openNotificationSettings(context);
                    } else if (isAddDest) {
                        // This branch needs the view's context to be a TaxiOrderActivity, since it
                        // is cast to one.
                        MapEditAddressActivity.launchForResult((TaxiOrderActivity) context, null, "想要去哪儿？", 5);
                    }
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Hides first, then stores state for each set flag; a view with no flag set only
                // hides, marks itself closed and notifies.
                setVisibility(View.GONE);

                if (isRideWeChat) {
                    // Each chat flag writes false under its own key, so ride and taxi prompts are
                    // dismissed independently.
                    UserPrefs.getInstance().cacheBoolean("ride_is_show_we_chat", false);
                }
                if (isTaxiWeChat) {
                    UserPrefs.getInstance().cacheBoolean("taxi_is_show_we_chat", false);
                }
                if (isTaxiNotification) {
                    // 记录最后一次关闭提示开启推送权限的时间
                    UserPrefs.getInstance().cacheLongForUser("sp_last_ignore_notice_permission", System.currentTimeMillis());
                }
                closeClicked = true;
                if (closedListener != null) {
                    closedListener.onClosed();
                }
            }
        });
    }

    /**
     * Measures with the screen width as an upper bound and a very large height bound, then returns
     * the resulting height; since measure is called directly, this replaces the view's measured
     * size until the next layout pass.
     */
    public int getAfterHeight() {
        measure(
                MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidthPixels(getContext()), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        return getMeasuredHeight();
    }

    public boolean getCloseClicked(){
        return closeClicked;
    }

    public void setAd(Activity activity, AdEntityVO adEntity) {
        this.adEntity = adEntity;
        this.activity = activity;
        // adEntity must be non-null because getDescription is called on it directly.
        titleView.setText(adEntity.getDescription());
    }

    public void setAd(Activity activity, AdEntityVO adEntity, boolean isTaxi) {
        this.adEntity = adEntity;
        this.activity = activity;
        // Shows the second description instead of the one the two-argument form uses.
        titleView.setText(adEntity.getDescriptionv2());
    }

    public void setRideWeChatContent(Activity activity, boolean isRideWeChat, SpannableStringBuilder text) {
        this.activity = activity;
        this.isRideWeChat = isRideWeChat;
        titleView.setText(text);
    }

    public void setTaxiWeChatContent(Activity activity, boolean isTaxiWeChat, SpannableStringBuilder text) {
        this.activity = activity;
        this.isTaxiWeChat = isTaxiWeChat;
        titleView.setText(text);
    }

    /**
     * 设置推送权限提示数据
     */
    public void setNotificationPermission(Activity activity, boolean isTaxiNotification, SpannableStringBuilder text) {
        this.activity = activity;
        this.isTaxiNotification = isTaxiNotification;
        titleView.setText(text);
    }

    /**
     * 设置目的地提示气泡
     */
    public void setAddDest(Activity activity, boolean isAddDest, SpannableStringBuilder text) {
        this.activity = activity;
        this.isAddDest = isAddDest;
        titleView.setText(text);
    }

    /**
     * Called after the close tap has hidden the view and saved its state.
     */
    public interface CloseListener {
        void onClosed();
    }

    public void setClosedListener(CloseListener listener) {
        closedListener = listener;
    }
}
