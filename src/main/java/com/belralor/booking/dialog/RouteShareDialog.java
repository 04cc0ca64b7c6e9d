/*
 * Shows a full-width share poster whose image depends on the share type, with two tap regions on
 * it: the left region sends a WeChat mini-program share built from the common config, and the
 * right region fetches a short link and opens an SMS composer. newInstance stores every input in
 * the argument bundle, and each action reads its values back from there. Each tap also sends an
 * analytics event whose fields depend on whether the user is the driver or a passenger. The
 * optional ride passed to setRide only adds status fields to the passenger event.
 */
package com.belralor.booking.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppUrlPaths;
import com.belralor.booking.common.dialog.AbstractCustomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.SharecarShareOrderEntity;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.ShareInfoBean;
import com.belralor.booking.share.WeChatShareUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.ShortUrlUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.TouchEventImageView;

import java.util.HashMap;
import java.util.Map;

public class RouteShareDialog extends AbstractCustomDialogFragment {
    /**
     * Argument keys written by newInstance and read back by initShareButtons, shareBySms,
     * shareOrder and trackShareClick.
     */
    public static final String KEY_SHARE_TYPE = "share_type_night_or_inter";
    public static final String KEY_CAR_INFO = "share_car_info";
    public static final String KEY_USER_INFO = "share_user_info";
    public static final String KEY_SHARE_RIDE_ID = "share_ride_id";
    public static final String KEY_REAL_RIDE_ID = "real_ride_id";
    public static final String KEY_TO_ADDRESS = "share_to_address";
    public static final String KEY_IS_DRIVER = "share_is_driver";
    /**
     * Only TYPE_NIGHT and TYPE_INTERCITY get their own background and analytics label; any other
     * value, including TYPE_TRAVEL or a missing argument read as 0, falls into the default branch.
     */
    public static final int TYPE_NIGHT = 1;
    public static final int TYPE_INTERCITY = 2;
    public static final int TYPE_TRAVEL = 3;
    /**
     * Assigned by the ViewBinding class during ButterKnife.bind in onCreateView, and set back to
     * null on unbind.
     */
    @BindView(R.id.iv_background)
    TouchEventImageView img_background;
    /**
     * Not stored in the arguments, so it is lost if the fragment is recreated; while null, the
     * passenger event carries no status fields.
     */
    public RideEntity ride;

    /**
     * rideId goes into the share links, while realRideId keys the short-link request and becomes
     * the analytics order id. Because setCancelable(false) is set, back presses and outside taps
     * do not close the dialog.
     */
    public static RouteShareDialog newInstance(int shareType, String carInfo,
                                               String userInfo, String rideId, String realRideId, String toAddress,
                                               boolean isDriver) {
        RouteShareDialog dialog = new RouteShareDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SHARE_TYPE, shareType);
        bundle.putString(KEY_CAR_INFO, carInfo);
        bundle.putString(KEY_USER_INFO, userInfo);
        bundle.putString(KEY_SHARE_RIDE_ID, rideId);
        bundle.putString(KEY_TO_ADDRESS, toAddress);
        bundle.putString(KEY_REAL_RIDE_ID, realRideId);
        bundle.putBoolean(KEY_IS_DRIVER, isDriver);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_night_inter_route;
    }

    @Override
    public int getDialogStyle() {
        // Returns 30dp converted to pixels for the current display density.
        return ScreenUtil.dpToPxInt(getContext(), 30);
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView so the inflated view exists, and it must happen
        // before onViewCreated, where initShareButtons uses img_background.
        ButterKnife.bind(this, view);
        setWidth(1.0F);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initShareButtons();
    }

    public final void initShareButtons() {
        Bundle arguments = getArguments();
        // Without arguments the background and click regions are never set up.
        if (null == arguments) {
            return;
        }

        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        if (commonConfigsEntity != null) {
            commonConfigsEntity.getIs_new_year_share();
        }

        // getInt returns 0 when the key is absent, which selects the default background.
        int curShareType = arguments.getInt(KEY_SHARE_TYPE);

        if (curShareType == TYPE_NIGHT) {
            img_background.setImageResource(R.drawable.yejianfenxiang_1);
        } else if (curShareType == TYPE_INTERCITY) {
            img_background.setImageResource(R.drawable.chengjifenxiang_1);
        } else {
            img_background.setImageResource(R.drawable.qinyoufenxiang_1);
        }

        img_background.setBaseValue(1);

        // Both regions use the same second and fourth values (0.8652 and 1) and differ only in the
        // first and third, so they sit side by side; this left one starts the mini-program share.
        img_background.addClickArea(0.0533f, 0.8652f, 0.3569f, 1f, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Channel 0 marks the mini-program share in the analytics event. The dialog is
                // dismissed right away, and dismissAllowingStateLoss avoids an exception if the
                // host state has already been saved.
                shareOrder();
                trackShareClick(0);
                dismissAllowingStateLoss();
            }
        });

        img_background.addClickArea(0.6431f, 0.8652f, 0.9467f, 1.0f, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Channel 1 marks SMS. This handler does not dismiss the dialog; dismissal happens
                // in the short-link callback, so the dialog stays open until a matching link
                // arrives.
                shareBySms();
                trackShareClick(1);
            }
        });
    }

    /**
     * Call this before the user taps a share region, or the passenger event is sent without the
     * ride statuses.
     */
    public void setRide(RideEntity rideEntity) {
        this.ride = rideEntity;
    }

    /**
     * 分享到短信
     */
    public void shareBySms() {
        if (getArguments() == null) {
            return;
        }
        String carInfo = getArguments().getString(KEY_CAR_INFO);
        String toAddress = getArguments().getString(KEY_TO_ADDRESS);
        String realRideId = getArguments().getString(KEY_REAL_RIDE_ID);
        String shareRideId = getArguments().getString(KEY_SHARE_RIDE_ID);
        // The long link is the trip-share path with the current cid and the share ride id as query
        // parameters. realRideId is passed along so the callback can tell which request it
        // answers.
        ShortUrlUtils.requestShortUrl(realRideId, AppUrlPaths.carpoolShareTripUrl + "?cid=" + UserManager.getCid() + "&ride_id=" + shareRideId, new ShortUrlUtils.ShortUrlCallback() {
            @Override
            public void onSuccess(String realRideIdRes, String tinyUrl) {
                // Drops a response whose echoed id differs from the one this dialog requested, so
                // a link meant for another ride is never sent.
                if (!TextUtils.equals(realRideId, realRideIdRes)) {
                    return;
                }
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                shareInfoBean.setTitle(ResourceUtil.getInstance().getFormattedString(R.string.share_sms_content, toAddress));
                shareInfoBean.setUrl(tinyUrl);

                Uri uri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Joins title, a newline, content and URL, leaving out each empty part; with title
                // "T", no content and URL "U", the body is "T\nU". The "smsto:" URI has no number,
                // so the composer opens with no recipient.
                sendIntent.putExtra("sms_body",
                        (StringUtils.isEmpty(shareInfoBean.getTitle()) ? "" : shareInfoBean.getTitle() + "\n")
                                + (StringUtils.isEmpty(shareInfoBean.getContent()) ? "" : shareInfoBean.getContent())
                                + (StringUtils.isEmpty(shareInfoBean.getUrl()) ? "" : shareInfoBean.getUrl()));
                // The callback can arrive after the fragment detaches, hence the context check;
                // resolveActivity returns null when no app can handle the SMS intent.
                if (getContext() != null && sendIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(sendIntent);
                } else {
                    ToastUtil.showToastText("暂时无法发送短信");
                }
                // Runs whether or not the composer opened.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 小程序的分享
     */
    public final void shareOrder() {
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // With no config or no share-order section, the tap silently does nothing apart from the
        // tracking and dismissal in the click handler.
        if (commonConfigsEntity == null || commonConfigsEntity.getSharecar_share_order() == null) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        String carInfo = getArguments().getString(KEY_CAR_INFO);
        String userInfo = getArguments().getString(KEY_USER_INFO);
        String rideId = getArguments().getString(KEY_SHARE_RIDE_ID);
        String cid = UserManager.getCid();
        String H5Address = HostConfig.getInstance().getHostUrl(HostType.H5);

        SharecarShareOrderEntity sharecarShareOrder = commonConfigsEntity.getSharecar_share_order();
        ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
        ShareInfo.WXMiniProgramBean mMiniProgram = new ShareInfo.WXMiniProgramBean(
                sharecarShareOrder.getUserName(),
                sharecarShareOrder.isWithShareTicket(),
                sharecarShareOrder.getMiniprogramType(),
                StringUtils.formatPlaceholders(sharecarShareOrder.getLink(),
                        H5Address.replaceAll("http://", "").replaceAll("https://", ""),
                        cid,
                        rideId)
        );
        builder.setMiniProgram(mMiniProgram);
        // Unlike the mini-program path, the link URL keeps the H5 host with its scheme.
        builder.setLinkUrl(H5Address);
        // The title template is filled with the car info and user info, in that order.
        builder.setTitle(StringUtils.formatPlaceholders(sharecarShareOrder.getTitle(), carInfo, userInfo));
        builder.setUrlImage(sharecarShareOrder.getThumbnail());
        ShareInfo shareInfo = builder.build();
        WeChatShareUtil.shareMiniProgram(getContext(), shareInfo);
    }

    /**
     * shareWay is 0 for the mini-program share and 1 for SMS. Driver events carry only the
     * channel; passenger events also carry the order id and the type label, plus both ride
     * statuses when a ride was set.
     */
    public final void trackShareClick(int shareWay) {
        Bundle arguments = getArguments();
        if (null == arguments) {
            return;
        }
        String realRideId = arguments.getString(KEY_REAL_RIDE_ID);
        boolean isDriver = arguments.getBoolean(KEY_IS_DRIVER);
        int curShareType = arguments.getInt(KEY_SHARE_TYPE);
        String shareType = "";
        if (curShareType == TYPE_NIGHT) {
            shareType = "夜间出行";
        } else if (curShareType == TYPE_INTERCITY) {
            shareType = "城际出行";
        } else {
            shareType = "行程分享";
        }

        if (isDriver) {
            Map<String, Object> driverParams = new HashMap<>();
            driverParams.put("type", shareWay);
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_driver_share_channel", driverParams);
        } else {
            Map<String, Object> passengerParams = new HashMap<>();
            passengerParams.put("order_id", realRideId);
            passengerParams.put("msg", shareType);
            passengerParams.put("type", shareWay);
            if (ride != null) {
                passengerParams.put("p_status", ride.getPassenger_status());
                passengerParams.put("d_status", ride.getDriver_status());
            }
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_share_order", passengerParams);
        }
    }

    /**
     * Static forwarders that let other code trigger the share or the tracking on a given dialog
     * instance.
     */
    public static void performShareOrder(RouteShareDialog routeShareDialog) {
        routeShareDialog.shareOrder();
    }

    public static void performTrackShareClick(RouteShareDialog routeShareDialog, int shareWay) {
        routeShareDialog.trackShareClick(shareWay);
    }
}
