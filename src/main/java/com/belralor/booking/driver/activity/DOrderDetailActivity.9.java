package com.belralor.booking.driver.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionEntity;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.PreFaceCheckEntity;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.driver.widget.DriverAutoBiddingCancelDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CurSCTXEntity;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavDriveDataInfo;

import app.config.dynamic2.SpanTextBuilder;
import com.belralor.booking.me.controller.UserManager;
import app.util.NavigationHelper;
import app.prefs.AppPreferences;
import app.ride.driver.DriverRideView;
import app.ride.driver.RideProvider;
import app.carpool.facecheck.FaceCheckApi;
import app.carpool.facecheck.RideStateCache;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.DriverVerifyHelper;
import app.util2.ScreenUtil;
import didi.sctx.passenger.PassengerSession;
import app.cydeza.ClickTracker;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider, DriverRideView,
        DSCTXGDMapFragment.NavDataListener,
        RideStateCache.RefreshListener {
    public static final String HIDE_MULTI_RIDE_SNAP_KEY = "hide_multi_ride_snap";
    public static MapPointEntity fromPoint;
    public boolean naviStarted;
    public BasicRouteEntity basicRoute;
    public RideEntity pendingRide;
    public Drawable guideDrawable;
    @BindView(R.id.bubbleGuideNavigation)
    public CommonTriangleBubbleView bubbleGuideNavigation;
    public MapPointEntity[] wayPoints;
    @BindView(R.id.flTop)
    public MonitorMeasureFrameLayout flTop;
    @BindView(R.id.llTitleWithEta)
    public ViewGroup llTitleWithEta;
    @BindView(R.id.llTitleWithoutEta)
    public ViewGroup llTitleWithoutEta;
    @BindView(R.id.naviInfo)
    public ViewGroup naviInfoGroup;
    public View guideView;
    @BindView(R.id.subTitleWithEta)
    public TextView subTitleWithEta;
    @BindView(R.id.tvGoGuide)
    public ImageView tvGoGuide;
    @BindView(R.id.tvRouteLine)
    public TextView tvRouteLine;
    @BindView(R.id.tvSubTitle)
    public TextView tvSubTitle;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvTitleWithEta)
    public TextView tvTitleWithEta;
    public DOrderDetailVM viewModel;
    public String rideEntityId;
    public NavigationHelper bidPresenter;
    public NavigatorLayerRootDrive navigatorLayer;
    public int naviIndex = 0;
    public boolean naviFlag = false;

    public void checkFaceBeforeRide(PointInfo pointInfo) {
        FaceCheckApi.checkPreOnRide(ride.getId(), "4", (PreFaceCheckEntity entity) -> {
            // The face-check result arrives asynchronously. A finished activity must not start
            // screens or navigation.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (entity != null && entity.getRecognition_info() != null) {
                BeforeOnRideRecognitionEntity info = entity.getRecognition_info();
                // When recognition is required, only face detection starts (request code 2123).
                // Navigation is not started here.
                if (info.getNeed_recognition() == 1) {
                    DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(ride.getId(), ""));
                    FaceDetectionActivity.startForResult(this,
                            ((basicRoute == null) ? "" : ("" + basicRoute.getId())),
                            ride.getId(),
                            info.getHit_scene_type(),
                            2123);
                } else {
                    if (bidPresenter != null) {
                        // Order status is 0 while big status is below 60 and 1 from 60 on.
                        int orderStatus = ride.getBigStatus() < 60 ? 0 : 1;
                        int nowPos = -1;
                        if (ride != null && ride.getFrom_poi() != null && ride.getFrom_poi().getDDLatLng() != null
                                && ride.getTo_poi() != null && ride.getTo_poi().getDDLatLng() != null) {
                            // Coordinates are compared for exact equality. nowPos is 1 only when
                            // the target is exactly the pickup point and 2 only when it is exactly
                            // the destination. It stays -1 otherwise, or when either endpoint
                            // lacks coordinates.
                            if (pointInfo.getLatLng().lat == ride.getFrom_poi().getDDLatLng().lat &&
                                    pointInfo.getLatLng().lng == ride.getFrom_poi().getDDLatLng().lng) {
                                nowPos = 1;
                            } else if (pointInfo.getLatLng().lat == ride.getTo_poi().getDDLatLng().lat &&
                                    pointInfo.getLatLng().lng == ride.getTo_poi().getDDLatLng().lng) {
                                nowPos = 2;
                            }
                        }
                        bidPresenter.navigateWithPlan(pointInfo, 2, ride.getId(), ride.getDriver_status(),
                                orderStatus, 1, fromPoint, ride.getPlan_start_time(), nowPos);
                    }
                    reportNavigationClick();
                }
            } else {
                // Without recognition info, plain navigation is used, with no plan data and no
                // position hint.
                if (bidPresenter != null) {
                    int orderStatus = ride.getBigStatus() < 60 ? 0 : 1;
                    bidPresenter.navigate(pointInfo, 2, ride.getId(), ride.getDriver_status(), orderStatus, 1);
                }
                reportNavigationClick();
            }
        });
    }

    /**
     * Reports a built-in navigation click with status fixed at 1, the duration and the car type.
     */
    private void trackBuiltinNavigation(int carType, long navigateTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", 1);
        params.put("duration", navigateTime);
        params.put("type", carType);
        AdReporter.onEvent(this, "ckd_service_sfc_driver_click_builtin_navigation", params);
    }

    @Override
    public void showBidSuccess(boolean hasAutoBiddingRide, BidSuccessInfo bidSuccessInfo) {
        long emergencyTime = AppPreferences.getInstance().readUserLong(
                "SP_DRIVER_LAST_EMERGENCY_SHOW_TIME", 0L);

        // 2592000000 ms is 30 days (30 × 24 × 3600 × 1000). The emergency-contact guide is
        // considered only for intercity rides, and at most once per 30 days. With no stored time
        // the default 0 makes the gap huge, so the first intercity bid always qualifies.
        boolean needGuideEmergency = ride.isInterCityRide() && (System.currentTimeMillis() - emergencyTime) > 2592000000L;
        if (needGuideEmergency) {
            Map<String, String> map = new HashMap<>();
            map.put("user_cid", UserManager.getCid());

            RestNetClient.getInstance().getAsync("user/profile/emergency", map, new NetClient.ApiCallback<GetEmergencyContactEnty>() {
                @Override
                public void onResponse(GetEmergencyContactEnty data) {
                    // The guide opens only when the contact list is present and empty. A null
                    // response or a null list counts as "no guide" and goes on to finish the bid.
                    boolean needGuideEmergency = data != null && data.getContact_info() != null && data.getContact_info().size() <= 0;
                    if (needGuideEmergency) {
                        // The timestamp is stored only when the guide is actually shown. A lookup
                        // that finds contacts does not restart the 30-day window.
                        AppPreferences.getInstance().cacheUserLong("SP_DRIVER_LAST_EMERGENCY_SHOW_TIME",
                                System.currentTimeMillis());
                        // When the guide is shown, this path neither calls onBidDone nor saveRide.
                        EmergencyContactGuideActivity.start(DOrderDetailActivity.this, false, true);
                    } else {
                        if (hasAutoBiddingRide) {
                            DOrderDetailActivity.this.onBidDone(
                                    DOrderDetailActivity.getRideEntityE(DOrderDetailActivity.this).getId(), bidSuccessInfo);
                        } else {
                            saveRide(DOrderDetailActivity.getRideEntityF(DOrderDetailActivity.this));
                        }
                    }
                }

                @Override
                public void onFail(BaseEntity data) {
                    // A failed lookup still saves the ride, so the bid result is never lost to the
                    // emergency check.
                    saveRide(DOrderDetailActivity.getRideEntityG(DOrderDetailActivity.this));
                }

                @Override
                public void onNetError(Exception e) {
                    saveRide(DOrderDetailActivity.getRideEntityH(DOrderDetailActivity.this));
                }
            });
        } else {
            saveRide(ride);
        }
    }

    /**
     * Exactly one of the two title layouts is visible after this call. Empty title text is cleared
     * rather than left stale.
     */
    public void updateTitleBar(String title, String subTitle, boolean eta) {
        if (eta) {
            llTitleWithoutEta.setVisibility(View.GONE);
            llTitleWithEta.setVisibility(View.VISIBLE);
            // The navigation guide is refreshed each time the ETA title layout is chosen.
            showNavigationGuide();
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleWithEta.setText(Html.fromHtml(subTitle));
                subTitleWithEta.setVisibility(View.VISIBLE);
            } else {
                subTitleWithEta.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitleWithEta.setText(Html.fromHtml(title));
            } else {
                tvTitleWithEta.setText("");
            }
        } else {
            llTitleWithEta.setVisibility(View.GONE);
            // The navigation bubble belongs to the ETA layout, so it is hidden together with it.
            bubbleGuideNavigation.setVisibility(View.GONE);
            llTitleWithoutEta.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            } else {
                tvTitle.setText("");
            }
            if (!TextUtils.isEmpty(subTitle)) {
                Spanned spanned = Html.fromHtml(subTitle);
                SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
                // 将副标题中的链接替换为可点击的橙色加粗文本
                URLSpan[] urls = ssb.getSpans(0, spanned.length(), URLSpan.class);
                // Every link in the subtitle is replaced. Each one opens the same fixed page
                // whatever its href was.
                for (URLSpan urlSpan : urls) {
                    int span_start = ssb.getSpanStart(urlSpan);
                    int span_end = ssb.getSpanEnd(urlSpan);
                    int flags = ssb.getSpanFlags(urlSpan);
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            ClickTracker.trackClick(widget);
                            WebviewActivity.start(DOrderDetailActivity.getContext2(DOrderDetailActivity.this),
                                    "https://web.example/web-10ce83k/");
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(Color.parseColor("#FF7700"));
                        }
                    }, span_start, span_end, flags);
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ks)), span_start, span_end, flags);
                    ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), span_start, span_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Only the new clickable span answers taps once the URLSpan is removed.
                    ssb.removeSpan(urlSpan);
                }

                tvSubTitle.setText(ssb);
                // Without LinkMovementMethod the TextView never delivers taps to ClickableSpan.
                tvSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
                tvSubTitle.setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) tvSubTitle.getLayoutParams();
                // The raw HTML subtitle is checked. A late-night order label drops the bottom
                // margin to 0; everything else gets 18dp.
                if (subTitle.contains("深夜订单")) {
                    marginLayoutParams.bottomMargin = 0;
                } else {
                    marginLayoutParams.bottomMargin = ScreenUtil.dpToPx(currentContext, 18);
                }

                tvSubTitle.setLayoutParams(marginLayoutParams);
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }


            // The guide icon is only reset while the navigation info panel is hidden, so a visible
            // panel keeps its current icon.
            if (naviInfoGroup.getVisibility() != View.VISIBLE) {
                tvGoGuide.setImageDrawable(guideDrawable);
            }
        }
    }

    public void showAutoBiddingCancelDialog(List<AutoBiddingInfoEntity> autoBiddingInfoEntities) {
        // Every entry is marked not canceled before the dialog opens. The caller's list is changed
        // in place and must not be null.
        for (AutoBiddingInfoEntity infoEntity : autoBiddingInfoEntities) {
            infoEntity.setIsCanceled(false);
        }
        DriverAutoBiddingCancelDialog dialog = new DriverAutoBiddingCancelDialog();
        dialog.setAutoBiddingInfos(autoBiddingInfoEntities);
        dialog.show(getSupportFragmentManager(), DriverAutoBiddingCancelDialog.class.getSimpleName());
    }

    private void reportNavPipSwitch(boolean isConfigOpen, boolean isUserOpen) {
        Map<String, Object> params = new HashMap<>();
        // Nothing is reported while no ride is loaded.
        if (ride != null) {
            params.put("status", ride.getBigStatus());
            params.put("ride_only", ride.getId());
            params.put("sctx_id", PassengerSession.getInstance().getSctxId());
            params.put("config_type", isConfigOpen ? 1 : 0);
            params.put("user_type", isUserOpen ? 1 : 0);
            AdReporter.onEvent(this, "ckd_driver_nav_pip_switch_event", params);
        }
    }

    private void updateNavTurnInfo(NavDriveDataInfo info) {
        if (guideView != null && info != null && info.getMainRouteData() != null) {

            // 距离
            TextView tv_distance = guideView.findViewById(R.id.tv_distance);
            // 道路名
            TextView tv_road_name = guideView.findViewById(R.id.tv_road_name);
            ImageView iv_turn_icon = guideView.findViewById(R.id.iv_turn_icon);
            SpanTextBuilder distanceText = new SpanTextBuilder(this);
            // The remaining distance is shown as the raw number, with no unit appended.
            distanceText.appendFontSizedText("" + info.getMainRouteData().nextIntersectionRemainingDistance, 22);

            tv_distance.setText(distanceText.getText());
            tv_road_name.setText(info.getMainRouteData().currRoadName);

            // Without a new intersection bitmap the previous turn icon stays on screen.
            if (info.getMainRouteData().getNextIntersectionBitmap() != null) {
                iv_turn_icon.setImageBitmap(info.getMainRouteData().getNextIntersectionBitmap());
            }
        }
    }

    /**
     * A null ride leaves all fields and views unchanged.
     */
    public void updateRouteLine(RideEntity rideEntity, RideEntity pd, RideEntity depart) {
        if (rideEntity == null) {
            return;
        }
        // The ride, its id and the chat target are updated before any visibility check. They stay
        // current even when guidance is hidden below.
        ride = rideEntity;
        rideEntityId = ride.getId();
        chatType = rideEntityId;
        if (ride.getBigStatus() >= 20 &&
                isDriverCurrentRide()
        ) {
            // After navigation has started, the route guidance stays hidden whatever the ride
            // status.
            if (naviStarted){
                hideRouteGuidance();
                return;
            }
            flTop.setVisibility(View.VISIBLE);
            if (llTitleWithEta.getVisibility() == View.VISIBLE) {
                showNavigationGuide();
            }

            // With a second ride (pd) and status below 70 the route line shows. The sequence guide
            // appears only while this ride, pd and any depart ride are all below 40; a missing
            // depart counts as below 40.
            if (pd != null &&
                    ride.getBigStatus() < 70
            ) {
                tvRouteLine.setVisibility(View.VISIBLE);
                if (rideEntity.getBigStatus() < 40 &&
                        pd.getBigStatus() < 40 &&
                        (depart == null || depart.getBigStatus() < 40)
                ) {
                    showSequenceGuide();
                } else {
                    tvRouteLine.setText("");
                    tvRouteLine.setCompoundDrawablePadding(0);
                }
            } else if (pd == null && ride.getBigStatus() < 40 &&
                    ride.getMulti_track_info() != null &&
                    ride.getMulti_track_info().size() > 0
            ) {
                tvRouteLine.setVisibility(View.VISIBLE);
            } else {
                tvRouteLine.setVisibility(View.GONE);
            }
        } else {
            hideRouteGuidance();
        }

    }

    private void reportNavFeature(boolean isAPPNavi, boolean isQQNavi) {
        Map<String, Object> params = new HashMap<>();
        // Nothing is reported while no ride is loaded.
        if (ride != null) {
            params.put("status", ride.getBigStatus());
            params.put("ride_only", ride.getId());
            params.put("sctx_id", PassengerSession.getInstance().getSctxId());
            params.put("feature", isAPPNavi ? 1 : 0);
            params.put("open", isQQNavi ? 1 : 0);
            AdReporter.onEvent(this, "ckd_driver_nav_feature_event", params);
        }
    }

    public void fetchSctxRideId(boolean needUpdateRide, NetClient.ApiCallback<CurSCTXEntity> apiCallback) {
        int sctx_available = AppPreferences.getInstance().readUserInt("SP_AVAILABLE_SCTX_SDK", 0);
        CommonConfigsEntity entity = UserManager.getCommonConfigs();
        // SCTX is treated as unavailable if either the local flag or the server config is 0, or
        // the config is missing. In that case apiCallback is never invoked. pendingRide must be
        // non-null when needUpdateRide is true.
        if (sctx_available == 0 || entity == null || entity.getAvailable_sctx_sdk() == 0) {
            if (needUpdateRide) {
                setRideId(pendingRide.getId());
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("carpool/support/driver/sctx/rideId", map, apiCallback);
    }

    public void requestSctxSupport(String rideId, NetClient.ApiCallback<BaseEntity> apiCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("ride_id", rideId);
        map.put("sctx_sdk", "3");
        RestNetClient.getInstance().postRequest("carpool/support/driver/sctx", map, apiCallback);
    }
}
