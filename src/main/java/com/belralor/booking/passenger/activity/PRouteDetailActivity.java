/*
 * Shows the passenger the details of one matched driver route or driver ride: start time,
 * addresses with distances, match percentage, driver profile, co-passengers, and a map with the
 * route and walking legs. The static entry points either start this activity with intent extras
 * or, when the radar page switch is on and enough data is present, build a preview order and open
 * it through ThreshRouter instead. Inside the page, onPreInitView subscribes to the
 * PRouteDetailViewModel LiveData streams and onPostInitView feeds the extras into the view model
 * and calls loadRouteData. Each result ends in refreshAll or initMap, which read shared state back
 * from the view model. The push type from the view model (1 or 2 on push pages) decides which
 * widgets show and what the invite button does. Inviting can pass through a thanks-fee dialog, a
 * fee update request or a payment fragment before the invite request is posted.
 */
package com.belralor.booking.passenger.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CarItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.PassengerOrderEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.PassengerPreivewOrderEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.MatchCancelOrderResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.GetRouteInfoCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.MatchCancelOrderCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRideInfoParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.MatchCancelOrderParams;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.AppConfig;
import app.analytics.events.IntentFlagHelper;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import app.util.GlideImageUtils;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.dialog.ReportDialog;
import com.belralor.booking.dialog.ThanksFeeDialog;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.Triple2;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.PoiTextViewMax;
import com.belralor.booking.map.widget.StrokeTextView;
import com.belralor.booking.map.widget.SuperPoiTextViewMax;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.hepler.RadarPageHelper;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NewUnreadMessageEvent;
import com.belralor.booking.notification.event.PushEvent;
import com.belralor.booking.notification.event.RouteModifyEvent;
import com.belralor.booking.notification.event.UpdateThankFeeInfoEvent;
import com.belralor.booking.passenger.dialog.InviteAddThanksFeeDialog;
import com.belralor.booking.passenger.dialog.RideOtherPassengerInfoDialog;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.helper.PreviewOrderBuilder;
import com.belralor.booking.passenger.utils.InviteAnimationHelper;
import com.belralor.booking.pay.CommonPayFragment;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.TimedPrefsUtils;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.belralor.booking.widget.SpringScrollView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat2.ChatMessageTable;
import app.chat2.RecentChatMsgManager;

import com.belralor.booking.util.DisplayUtil;

import app.geo.OrientationTracker;

import im.bridge2.IMServiceUtil;

import app.map.listener.MapClickListener;

import map.option.MarkerOptions2;
import app.map4.StyledLineOptions;
import app.map4.TrafficLineOptions;

import map.search.source.CameraParams;

import storage2.UserPrefs;

import app.map.listener.RouteResultCallback;

import app.ui.SpannableTextBuilder;
import app.config.dynamic2.DynamicCmsConfig;

/**
 * One activity serves three page types. The caller chooses a page type, and the activity reads its
 * extras by that type. Most fields are public so that the anonymous callbacks and helpers declared
 * in this class can share state across the asynchronous map and network steps.
 */
@SuppressLint("NonConstantResourceId")
public class PRouteDetailActivity extends BaseActivity {
    /**
     * Intent extra keys that the launch helpers write and onPostInitView reads back. Renaming one
     * side alone makes the read return null or the default value.
     */
    public static final String PAGE_TYPE_KEY = "page_type";
    public static final String SAME_WAY_ENTITY_KEY = "same_way_entity";
    public static final String RIDE_ENTITY_KEY = "ride_entity";
    public static final String ROUTE_INFO_KEY = "route_info";
    public static final String ORDER_DETAIL_KEY = "order_detail";
    public static final String MAX_THANKS_FEE_KEY = "max_thanks_fee";
    public static final String RIDE_ID_KEY = "ride_id";
    public static final String BUSINESS_ID_KEY = "business_id";
    public static final String BUSINESS_TYPE_KEY = "business_type";
    public static final String SELECT_POSITION_KEY = "select_position";
    public static final String THANK_FEE_DATA_KEY = "thank_fee_data";
    public static final String MATCH_PERCENT_KEY = "match_percent";
    public static final String EXTRA_SS_KEY = "extra_ss";
    public static final String EXTRA_EE_KEY = "extra_ee";
    /**
     * Result code set by finishWithResult and the report flow. It carries SELECT_POSITION_KEY, so
     * the list that started the page gets back the position it passed in.
     */
    public static final int RESULT_SELECT_POSITION = 100;
    /**
     * Result code set after a successful invite request. It also carries the selected position.
     */
    public static final int RESULT_INVITE = 101;

    //动态感谢费
    public ThanksFeeDialog thanksFeeDialog;
    /**
     * Created in onPreInitView. Every handler and render method reads page state through it, so
     * none of them may run before onPreInitView.
     */
    public PRouteDetailViewModel viewModel;
    /**
     * Set true by mapHandler once an overview camera move has had time to finish. Cleared when the
     * overview button is tapped. While it is false, onMapChangeFinish keeps the overview button
     * hidden.
     */
    public boolean needOverView;
    //邀请点key
    public String inviteKey;
    /**
     * Fallback bottom padding of 285dp in pixels, set in initView. getDefaultBottomOffset uses it
     * until the driver panel has a real height.
     */
    public int defaultBottomHeight;
    /**
     * Created only in initMap, so it stays null until the view model reports usable ride data.
     * Most map methods check it before drawing.
     */
    public DiDaMapView mapView;
    /**
     * Heading tracker created and started by initMyLocation. stopLocation stops it and sets it
     * back to null.
     */
    public OrientationTracker locationHelper;
    /**
     * Last point of the step-2 route, stored when that route search returns. It is used to start
     * the walking line to the end point.
     */
    public LatLng endLatLng;
    /**
     * First point of the step-2 route, stored alongside endLatLng.
     */
    public LatLng startLatLng;
    /**
     * Read from the intent in onPostInitView. On page type 2, showMatchPercent parses it with
     * Integer.parseInt.
     */
    public String matchPercent;
    /**
     * Distance extras for page type 2. showAddress divides them by 1000 before showing them in km;
     * for example "1500" becomes 1.5.
     */
    public String extraSs;
    public String extraEe;
    /**
     * Guide bubble for the message icon. showInviteGuideIfNeeded shows it at most once per user,
     * and positionBubbleGuide places it.
     */
    @BindView(R.id.bubbleGuide)
    CommonTriangleBubbleView bubbleGuide;
    @BindView(R.id.civ_driver_photo)
    CircleImageView civDriverPhoto;
    @BindView(R.id.clAfterCancelTips)
    ViewGroup clAfterCancelTips;
    @BindView(R.id.cl_container)
    SpringScrollView clContainer;
    @BindView(R.id.cl_container_sub)
    ConstraintLayout clContainerSub;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.ivOtherAvatar1) CircleImageView ivOtherAvatar1;
    @BindView(R.id.ivOtherAvatar2) CircleImageView ivOtherAvatar2;
    @BindView(R.id.ivOverView)
    ImageView ivOverView;
    @BindView(R.id.ivReport)
    ImageView ivReport;
    @BindView(R.id.iv_shadow)
    ImageView ivShadow;
    /**
     * Lottie view for the driver online indicator. handleOnlineState restarts it on each state
     * update.
     */
    @BindView(R.id.iv_online)
    LottieAnimationView iv_online;
    @BindView(R.id.line_break)
    View lineView;
    @BindView(R.id.ll_bottom_info)
    View llBottomInfo;
    @BindView(R.id.ll_driver_info)
    ConstraintLayout llDriverInfo;
    @BindView(R.id.llEmpty)
    ViewGroup llEmpty;
    @BindView(R.id.ll_evaluate_info)
    View llEvaluateInfo;
    @BindView(R.id.ll_order_info)
    View llOrderInfo;
    @BindView(R.id.ll_driver_mark)
    LinearLayout ll_driver_mark;
    @BindView(R.id.ll_driver_online_state)
    LinearLayout ll_driver_online_state;
    /**
     * Container that receives the map view created in initMap.
     */
    @BindView(R.id.proute_map_container)
    FrameLayout map_container;
    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;
    @BindView(R.id.tvDriverInfo)
    TextView tvDriverInfo;
    @BindView(R.id.tvEndAddress)
    TextView tvEndAddress;
    @BindView(R.id.tvEndDistance)
    TextView tvEndDistance;
    @BindView(R.id.tv_evaluate_info)
    TextView tvEvaluateInfo;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tvMatchText)
    TextView tvMatchText;
    @BindView(R.id.tvMatchValue)
    TextView tvMatchValue;
    @BindView(R.id.tvMatchValueBlew)
    TextView tvMatchValueBlew;
    @BindView(R.id.tv_multi_passenger)
    TextView tvMultiPassenger;
    @BindView(R.id.tvNucleicAcidTips)
    TextView tvNucleicAcidTips;
    @BindView(R.id.tv_order_count)
    TextView tvOrderCount;
    @BindView(R.id.tvStartAddress)
    TextView tvStartAddress;
    @BindView(R.id.tvStartDistance)
    TextView tvStartDistance;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tv_unread_count)
    TextView tvUnreadCount;
    @BindView(R.id.tv_driver_mark)
    TextView tv_driver_mark;
    @BindView(R.id.tv_driver_online_state)
    TextView tv_driver_online_state;
    /**
     * Guard for addMapMarkers. It is set before any marker is drawn, so a later route callback
     * that calls addMapMarkers again does nothing.
     */
    public boolean markersDrawn = false;
    /**
     * Holds the end marker and the optional start marker added by addMapMarkers.
     */
    public List<IMarker> markers = new ArrayList<>();
    /**
     * Set in onResume when a map exists. The next camera-finish callback restores
     * overViewVisibility instead of applying needOverView, then clears this flag.
     */
    public boolean mapResumed = false;
    /**
     * Overview button visibility saved in onPause, so it can be restored after the map resumes.
     */
    public int overViewVisibility = View.GONE;
    /**
     * True until the first onResume ends. It lets onResume skip a reload that onPostInitView has
     * already started.
     */
    public boolean firstResume = true;

    /**
     * Runs on the main looper so it can write needOverView without locking. showOverview posts
     * message 2 once the camera animation time plus 50 ms has passed.
     */
    public Handler mapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The camera has settled after an overview, the overview button may show again
            if (msg.what == 2) {
                needOverView = true;
            }
        }
    };

    /**
     * Sends one combined request: the passenger order detail for rideId, plus either route info or
     * driver ride info. "route" and "usualRoute" fill the route part and "ride" fills the ride
     * part. Any other type leaves both parts null. MatchCancelOrderCase executes the request and
     * reports to callBack.
     */
    public static void requestMatchCancel(String rideId, long businessId, @SameWayItemEntity.BusinessType String businessType,
            DefaultCallBack<MatchCancelOrderResp> callBack) {
        OrderDetailParam detailParam = new OrderDetailParam(UserManager.getCid(), rideId);
        GetRouteInfoParam routeInfoParam = null;
        GetRideInfoParam rideInfoParam = null;
        switch (businessType) {
            case "usualRoute":
            case "route":
                // Route type 1 is sent for "route" and 2 for "usualRoute". requestRouteInfo uses
                // the same mapping.
                routeInfoParam = new GetRouteInfoParam(UserManager.getCid(), rideId,
                        StringUtils.equalsText(businessType, "route") ? 1 : 2, String.valueOf(businessId), 1, "");
                break;
            case "ride":
                rideInfoParam = new GetRideInfoParam(UserManager.getCid(), String.valueOf(businessId), rideId);
                break;
            default:
                break;
        }
        MatchCancelOrderParams params = new MatchCancelOrderParams(detailParam, routeInfoParam, rideInfoParam);
        MatchCancelOrderCase matchCancelOrderCase = new MatchCancelOrderCase();
        matchCancelOrderCase.execute(params, callBack);
    }

    /**
     * Starts the page as TYPE_NORMAL from a list. It passes the same-way item, the passenger ride,
     * both detail responses, the list position and the thanks-fee data. Request code 8225 returns
     * to the caller together with RESULT_SELECT_POSITION or RESULT_INVITE.
     */
    public static void launchForResult(Activity context, SameWayItemEntity sameWayItemEntity, RideEntity rideEntity,
                                       BookingRideDetailResp rideDetailResp, CarpoolRouteInfoResp carpoolRouteInfoResp,
                                       int position, int thanksFeeMax, GetThankFeeResp thanksFeeResp) {
        Intent intent = new Intent(context, PRouteDetailActivity.class);
        intent.putExtra(PAGE_TYPE_KEY, PageType.TYPE_NORMAL);
        intent.putExtra(SAME_WAY_ENTITY_KEY, sameWayItemEntity);
        intent.putExtra(RIDE_ENTITY_KEY, rideEntity);
        intent.putExtra(ROUTE_INFO_KEY, carpoolRouteInfoResp);
        intent.putExtra(ORDER_DETAIL_KEY, rideDetailResp);
        intent.putExtra(SELECT_POSITION_KEY, position);
        intent.putExtra(MAX_THANKS_FEE_KEY, thanksFeeMax);
        intent.putExtra(THANK_FEE_DATA_KEY, thanksFeeResp);
        context.startActivityForResult(intent, 8225);
    }

    /**
     * Fetches route info for one item with an empty or given ride id. Anything other than "route"
     * is sent as type 2, including "ride".
     */
    public static void requestRouteInfo(String rideId, long businessId, @SameWayItemEntity.BusinessType String businessType, CustomCallBack<CarpoolRouteInfoResp> rooteInfoCallBack) {
        int type;
        type = StringUtils.equalsText(businessType, "route") ? 1 : 2;
        GetRouteInfoParam param = new GetRouteInfoParam(UserManager.getCid(), rideId, type, String.valueOf(businessId), 1, "");
        GetRouteInfoCase routeInfoCase = new GetRouteInfoCase();
        routeInfoCase.execute(param, rooteInfoCallBack);
    }

    /**
     * Chooses between this activity and the preview order page. When the radar page is off, it
     * always starts this activity with every extra. When it is on, it still starts this activity
     * if the data needed for the chosen page type is incomplete. Otherwise it builds a
     * PassengerOrderEntity, serialises it to JSON, and opens the preview through ThreshRouter.
     */
    public static void openDetail(Context context, @PageType int pageType, String rideId, long businessId, @SameWayItemEntity.BusinessType String businessType,
                                  RideEntity rideEntity, CarpoolRouteInfoResp carpoolRouteInfoResp, BookingRideDetailResp rideDetailResp,
                                  String matchPercent, String extraSs, String extraEe) {
        if (!RadarPageHelper.INSTANCE.isRadarPageEnabled()){
            Intent intent = new Intent(context, PRouteDetailActivity.class);
            intent.putExtra(PAGE_TYPE_KEY, pageType);
            intent.putExtra(RIDE_ID_KEY, rideId);
            intent.putExtra(BUSINESS_ID_KEY, businessId);
            intent.putExtra(BUSINESS_TYPE_KEY, businessType);
            intent.putExtra(RIDE_ENTITY_KEY, rideEntity);
            intent.putExtra(ROUTE_INFO_KEY, carpoolRouteInfoResp);
            intent.putExtra(ORDER_DETAIL_KEY, rideDetailResp);
            intent.putExtra(MATCH_PERCENT_KEY, matchPercent);
            intent.putExtra(EXTRA_SS_KEY, extraSs);
            intent.putExtra(EXTRA_EE_KEY, extraEe);
            IntentFlagHelper.addNewTaskFlag(intent, context);
            context.startActivity(intent);
        }else {
            // Route data is unwrapped once here. It is null when no route response was passed in.
            RouteEntity routeEntity = carpoolRouteInfoResp != null ? carpoolRouteInfoResp.getInfo() : null;
            // List pages need route data or a successful ride detail. With neither, they fall back
            // to this activity, which loads the data itself.
            if (pageType != PageType.TYPE_PUSH_RIDE && pageType != PageType.TYPE_PUSH_ROUTE){
                if (routeEntity == null && (rideDetailResp == null || !rideDetailResp.isSuccess())) {
                    Intent intent = new Intent(context, PRouteDetailActivity.class);
                    intent.putExtra(PAGE_TYPE_KEY, pageType);
                    intent.putExtra(RIDE_ID_KEY, rideId);
                    intent.putExtra(BUSINESS_ID_KEY, businessId);
                    intent.putExtra(BUSINESS_TYPE_KEY, businessType);
                    intent.putExtra(RIDE_ENTITY_KEY, rideEntity);
                    intent.putExtra(ROUTE_INFO_KEY, carpoolRouteInfoResp);
                    intent.putExtra(ORDER_DETAIL_KEY, rideDetailResp);
                    intent.putExtra(MATCH_PERCENT_KEY, matchPercent);
                    intent.putExtra(EXTRA_SS_KEY, extraSs);
                    intent.putExtra(EXTRA_EE_KEY, extraEe);
                    IntentFlagHelper.addNewTaskFlag(intent, context);
                    context.startActivity(intent);
                    return;
                }
            }else {
                // Push pages have stricter rules. A route type needs both the passenger ride and
                // route data. A ride type needs the passenger ride and a successful ride detail.
                // For example, with type "route", a ride and no route data, the first clause is
                // true and the second is true because the type is not "ride", so this activity
                // opens.
                if ((StringUtils.equalsText(businessType, "ride") || rideEntity == null || routeEntity == null)
                        && (!StringUtils.equalsText(businessType, "ride") || rideEntity == null || rideDetailResp == null || !rideDetailResp.isSuccess())) {
                    Intent intent = new Intent(context, PRouteDetailActivity.class);
                    intent.putExtra(PAGE_TYPE_KEY, pageType);
                    intent.putExtra(RIDE_ID_KEY, rideId);
                    intent.putExtra(BUSINESS_ID_KEY, businessId);
                    intent.putExtra(BUSINESS_TYPE_KEY, businessType);
                    intent.putExtra(RIDE_ENTITY_KEY, rideEntity);
                    intent.putExtra(ROUTE_INFO_KEY, carpoolRouteInfoResp);
                    intent.putExtra(ORDER_DETAIL_KEY, rideDetailResp);
                    intent.putExtra(MATCH_PERCENT_KEY, matchPercent);
                    intent.putExtra(EXTRA_SS_KEY, extraSs);
                    intent.putExtra(EXTRA_EE_KEY, extraEe);
                    IntentFlagHelper.addNewTaskFlag(intent, context);
                    context.startActivity(intent);
                    return;
                }
            }
            // Builds the preview from the responses and the push extras. The same-way item built
            // below carries only the fields the preview needs.
            PassengerPreivewOrderEntity previewOrder =
                    PreviewOrderBuilder.buildPreviewOrder(pageType, businessType, null,
                            carpoolRouteInfoResp, rideDetailResp, matchPercent, extraSs, extraEe);
            SameWayItemEntity sameWayItemEntity = new SameWayItemEntity();
            // Endpoints come from the route info for route types, or from the driver ride's pois
            // for "ride". Otherwise the item keeps no endpoints.
            if (!StringUtils.equalsText(businessType, "ride") && routeEntity != null) {
                BasicRouteEntity routeInfo = routeEntity.getRoute_info();
                if (routeInfo != null) {
                    sameWayItemEntity.setStart_point(routeInfo.getStart_point());
                    sameWayItemEntity.setEnd_point(routeInfo.getEnd_point());
                }
            } else if (StringUtils.equalsText(businessType, "ride") && rideDetailResp != null && rideDetailResp.isSuccess()) {
                RideEntity info = rideDetailResp.getRide();
                sameWayItemEntity.setStart_point(info.getFrom_poi());
                sameWayItemEntity.setEnd_point(info.getTo_poi());
            }
            sameWayItemEntity.setItem_id(businessId);
            sameWayItemEntity.setMatch_percent(matchPercent);

            // Marks which push opened the preview: "4" for route pushes and "3" for ride pushes.
            // List openings keep whatever fromType the builder set.
            if (pageType == PageType.TYPE_PUSH_ROUTE) {
                previewOrder.setFromType("4");
            } else if (pageType == PageType.TYPE_PUSH_RIDE) {
                previewOrder.setFromType("3");
            }

            // Bundles every response that is present. Null ones are left unset rather than stored
            // as null.
            PassengerOrderEntity passengerOrderEntity = new PassengerOrderEntity();
            passengerOrderEntity.setSameWayItemEntity(sameWayItemEntity);
            if(rideEntity != null){
                passengerOrderEntity.setRideEntity(rideEntity);
            }
            if(carpoolRouteInfoResp != null){
                passengerOrderEntity.setRouteInfo(carpoolRouteInfoResp);
            }
            if(rideDetailResp != null){
                passengerOrderEntity.setRideInfo(rideDetailResp);
            }
            passengerOrderEntity.setPreviewOrderEntity(previewOrder);
            passengerOrderEntity.setBusinessType(businessType);

            // The whole entity travels as one JSON string, next to the user id, in the params map
            // for the router.
            String psgOrderEntity = GsonUtil.toJson(passengerOrderEntity);
            HashMap<String, Object> params = new HashMap<>();
            params.put("userCid", UserManager.getCid());
            params.put("psgOrderEntity", psgOrderEntity);
            ThreshRouter.INSTANCE.openPassengerPreviewOrderDetail(context, params);
        }
    }

    /**
     * Entry point for a cancellation push. It parses businessId, maps businessType 2 to
     * "usualRoute" and anything else to "route", then requests the combined cancel data.
     * callback.onFinish runs before any navigation, on success and on failure alike.
     */
    public static void openFromCancelPush(Context context, String rideId, String businessId, int businessType, ResultCallback callback) {
        long itemId;
        try {
            // A malformed id becomes 0 instead of aborting, and the request still goes out with
            // that id.
            itemId = Long.parseLong(businessId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            itemId = 0L;
        }

        String businessTypeStr = businessType != 2 ? "route" : "usualRoute";
        // Effectively final copy that the anonymous callback can capture.
        final long finalItemId = itemId;

        requestMatchCancel(rideId, itemId, businessTypeStr, new DefaultCallBack<MatchCancelOrderResp>() {
            @Override
            public void success(MatchCancelOrderResp matchCancelOrderResp) {
                if (callback != null) {
                    callback.onFinish();
                }
                // 处理快速下单
                if (matchCancelOrderResp != null
                        && matchCancelOrderResp.getPassengerOrderDetailResp() != null
                        && matchCancelOrderResp.getPassengerOrderDetailResp().getRide() != null
                        && ((matchCancelOrderResp.getRouteInfoResp() != null && matchCancelOrderResp.getRouteInfoResp().getCode() == 5053) ||
                        (matchCancelOrderResp.getDriverRideDetailResp() != null && matchCancelOrderResp.getDriverRideDetailResp().getCode() == 5053))
                ) {
                    // When either route info or driver ride detail came back with code 5053 and
                    // the passenger order has a ride, the home page quick order opens instead.
                    // isAfterCancelPush is false, so only the addresses are prefilled and the home
                    // page is asked to show time selection.
                    startQuickOrder(false, matchCancelOrderResp.getPassengerOrderDetailResp().getRide(), false);
                } else {
                    // Otherwise the page opens as a ride push with whatever pieces arrived. Null
                    // pieces make openDetail fall back to this activity.
                    RideEntity cancelRideEntity = matchCancelOrderResp != null && matchCancelOrderResp.getPassengerOrderDetailResp() != null ? matchCancelOrderResp.getPassengerOrderDetailResp().getRide() : null;
                    CarpoolRouteInfoResp carpoolRouteInfoResp = matchCancelOrderResp != null ? matchCancelOrderResp.getRouteInfoResp() : null;
                    BookingRideDetailResp driverRideDetailResp = matchCancelOrderResp != null ? matchCancelOrderResp.getDriverRideDetailResp() : null;
                    openDetail(context, PageType.TYPE_PUSH_RIDE, rideId, finalItemId, businessTypeStr, cancelRideEntity, carpoolRouteInfoResp, driverRideDetailResp, "", "", "");
                }
            }

            @Override
            public void failure() {
                if (callback != null) {
                    callback.onFinish();
                }
                // On failure nothing is known, so all three pieces are null and openDetail starts
                // this activity in both radar modes.
                openDetail(context, PageType.TYPE_PUSH_RIDE, rideId, finalItemId, businessTypeStr, null, null, null, "", "", "");
            }
        });
    }

    /**
     * Entry point for a route push. It fetches route info without a ride id, then opens the page
     * as TYPE_PUSH_ROUTE with the pushed ride and the match and distance extras.
     */
    public static void openFromRoutePush(Context context, RideEntity rideEntity, String businessId,
                                         int businessType, String matchPercent,
                                         String extraSs, String extraEe, ResultCallback callback) {
        long itemId;
        try {
            itemId = Long.parseLong(businessId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            itemId = 0L;
        }

        String businessTypeStr = businessType != 2 ? "route" : "usualRoute";
        final long finalItemId = itemId;

        requestRouteInfo("", itemId, businessTypeStr, new CustomCallBack<CarpoolRouteInfoResp>() {
            @Override
            public void onSuccess(CarpoolRouteInfoResp carpoolRouteInfoResp) {
                super.onSuccess(carpoolRouteInfoResp);
                if (callback != null) {
                    callback.onFinish();
                }
                // A null body on success opens nothing. onFinish has already been called.
                if (carpoolRouteInfoResp != null) {
                    openDetail(context, PageType.TYPE_PUSH_ROUTE, "", finalItemId, businessTypeStr, rideEntity, carpoolRouteInfoResp, null, matchPercent, extraSs, extraEe);
                }
            }

            @Override
            public void onFail(CarpoolRouteInfoResp carpoolRouteInfoResp) {
                super.onFail(carpoolRouteInfoResp);
                if (callback != null) {
                    callback.onFinish();
                }
                // Code 5053 goes to quick order with isHistoryPush true. isHistoryPush only
                // matters on the after-cancel path, and isAfterCancelPush is false here, so the
                // result is the same as a plain address prefill.
                if (carpoolRouteInfoResp != null && carpoolRouteInfoResp.getCode() == 5053) {
                    startQuickOrder(false, rideEntity, true);
                } else {
                    openDetail(context, PageType.TYPE_PUSH_ROUTE, "", finalItemId, businessTypeStr, rideEntity, carpoolRouteInfoResp, null, matchPercent, extraSs, extraEe);
                }
            }
        });
    }

    /**
     * Observer for route info events. Success re-renders all panels, code 5053 starts the
     * invalid-order flow, and any other result or null is ignored.
     */
    private void handleRouteInfo(CarpoolRouteInfoResp carpoolRouteInfoResp) {
        if (carpoolRouteInfoResp != null) {
            if (carpoolRouteInfoResp.isSuccess()) {
                refreshAll();
            } else if (carpoolRouteInfoResp.getCode() == 5053) {
                showInvalidOrderDialog();
            }
        }
    }

    /**
     * Same handling as handleRouteInfo, applied to the driver ride detail event.
     */
    private void handleRideDetail(BookingRideDetailResp bookingRideDetailResp) {
        if (bookingRideDetailResp != null) {
            if (bookingRideDetailResp.isSuccess()) {
                refreshAll();
            } else if (bookingRideDetailResp.getCode() == 5053) {
                showInvalidOrderDialog();
            }
        }
    }

    /**
     * Only a successful order detail re-renders the panels. Failures leave the current content in
     * place.
     */
    private void handleOrderDetail(GetOrderDetailResp getOrderDetailResp) {
        if (getOrderDetailResp != null && getOrderDetailResp.isSuccess()) {
            refreshAll();
        }
    }

    /**
     * Creates the map once the bundle event fires, provided the view model holds the passenger
     * ride plus either route data or a ride detail. onMapLoaded later reads the ride's pois and
     * both view model points.
     */
    private void handleMapInit(Triple2 data) {
        if (data != null) {
            RideEntity rideEntity = viewModel.getRideEntity();
            RouteEntity routeEntity = viewModel.getRouteEntity();
            BookingRideDetailResp rideDetailResp = viewModel.getRideDetailResp();
            if (rideEntity != null && (routeEntity != null || rideDetailResp != null)) {
                initMap(null);
            }
        }
    }

    /**
     * The flag value is ignored. Any emission re-renders all panels.
     */
    private void onRefresh(Boolean isRefresh) {
        refreshAll();
    }

    /**
     * Shows or hides the empty layout, whose retry button calls loadRouteData(true).
     */
    private void setEmptyVisible(Boolean isEmptyVisible) {
        llEmpty.setVisibility(isEmptyVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The tuple is expected to hold the after-cancel flag in t1 and the ride to reorder in t2;
     * other types throw ClassCastException. A push type of 2 is passed as the history-push flag.
     */
    private void handleQuickOrderResult(ResultGatherTpl resultGatherTpl) {
        if (resultGatherTpl != null) {
            startQuickOrder((Boolean) resultGatherTpl.t1, (RideEntity) resultGatherTpl.t2, viewModel.getPushTypeValue() == 2);
        }
    }

    /**
     * Handles the result of requestAddThankFee. A useCashier of 2 shows a toast, sends the invite,
     * closes the dialog and broadcasts UpdateThankFeeInfoEvent. A value of 1 opens the payment
     * fragment. Any other value, a failure or a null does nothing.
     */
    private void handleAddThankFee(AddThankFeeResp addThankFeeResp) {
        if (addThankFeeResp != null && addThankFeeResp.isSuccess()) {
            int needPay = addThankFeeResp.getUseCashier();
            if (needPay == 2) {
                ToastUtil.showToastText("感谢费添加成功");
                sendInvite();
                if (thanksFeeDialog != null) {
                    thanksFeeDialog.dismiss();
                }
                EventBusHelper.post(new UpdateThankFeeInfoEvent());
            } else if (needPay == 1) {
                CommonPayFragment payFragment = CommonPayFragment.newInstance(7);
                // commitNowAllowingStateLoss attaches the fragment synchronously, so
                // showThankFeePay can be called on it at once, even after state has been saved.
                getSupportFragmentManager().beginTransaction().add(payFragment, CommonPayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
                payFragment.showThankFeePay(new CommonPayFragment.PayCallBack() {
                    @Override
                    public void hideLoading() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void showLoading(String orderId) {
                        showProgressDialog("");
                    }

                    @Override
                    public void requestVerifyCode() {
                    }

                    @Override
                    public void onPayFinish(int paySuccessType, PayResultEntity resultEntity) {
                        // The payment result may arrive after the page is gone. Dismissing dialogs
                        // or showing toasts then is skipped.
                        if (isDestroyed()) {
                            return;
                        }
                        // -1 shows the failure toast. 1 closes the fee dialog, broadcasts the
                        // update and shows the success toast. Any other result is silent.
                        if (paySuccessType != -1) {
                            if (paySuccessType == 1) {
                                if (thanksFeeDialog != null) {
                                    thanksFeeDialog.dismiss();
                                }
                                EventBusHelper.post(new UpdateThankFeeInfoEvent());
                                ToastUtil.showToastText("感谢费支付成功");
                            }
                        } else {
                            ToastUtil.showToastText("支付失败，暂未添加成功");
                        }
                    }
                }, viewModel.getRideId(), String.valueOf(addThankFeeResp.getThankFeeId()));
            }
        }
    }

    /**
     * Shows the first entry of the driver's IM state list. A failed or empty response leaves the
     * row as it was. An entry without display text hides the row and stops the animation.
     */
    private void handleOnlineState(IMUserStateResp resp) {
        if (resp != null && resp.isSuccess() && !ListUtils.isEmpty(resp.getData())) {
            IMUserStateEntity entity = (IMUserStateEntity) resp.getData().get(0);
            if (entity != null && !TextUtils.isEmpty(entity.getDisplayText())) {
                ll_driver_online_state.setVisibility(View.VISIBLE);
                tv_driver_online_state.setText(entity.getDisplayText());
                // The animation is set again and restarted from the start on every update,
                // cancelling one that is still running.
                iv_online.setAnimation("lottie/onlineState/data.json");
                if (iv_online.isAnimating()) {
                    iv_online.cancelAnimation();
                }
                iv_online.playAnimation();
            } else {
                ll_driver_online_state.setVisibility(View.GONE);
                if (iv_online.isAnimating()) {
                    iv_online.cancelAnimation();
                }
            }
        }
    }

    /**
     * A new route response replaces this page. openDetail is called with the current state and the
     * new response, then this page finishes, so a fresh page or the preview shows the update.
     */
    private void onRouteUpdated(CarpoolRouteInfoResp resp) {
        openDetail(context, viewModel.getPushTypeValue(), viewModel.getRideId(), viewModel.getItemId(), viewModel.getBusinessType(), viewModel.getRideEntity(), resp, viewModel.getRideDetailResp(), matchPercent, extraSs, extraEe);
        finish();
    }

    /**
     * Posted from showInviteGuideIfNeeded, so llBottomInfo already has a measured height. The
     * bubble's bottom margin is that height minus 12dp, and the bubble is centred horizontally on
     * the message icon.
     */
    private void positionBubbleGuide() {
        ViewGroup.LayoutParams layoutParams = bubbleGuide.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = llBottomInfo.getMeasuredHeight()
                    - app.util2.ScreenUtil.dpToPxInt(this, 12);
            bubbleGuide.setLayoutParams(layoutParams);
            bubbleGuide.setGravityCenter(ivMessage);
        }
    }

    /**
     * The shadow is visible only while scrollY is negative. Visibility is changed only when it
     * differs from the wanted state, so repeated scroll events cause no relayout.
     */
    private void updateShadowOnScroll(View v, int scrollY, int oldScrollY) {
        if (scrollY < 0 && ivShadow.getVisibility() != View.VISIBLE) {
            ivShadow.setVisibility(View.VISIBLE);
        } else if (scrollY >= 0 && ivShadow.getVisibility() != View.INVISIBLE) {
            ivShadow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Listener for InviteAddThanksFeeDialog. With isContinueInvite, the fee is added to the
     * current one through adjustThanksFee, and the invite waits for that request. Otherwise the
     * invite is sent straight away. trackInviteRight runs in both cases.
     */
    private void submitThanksFee(String thankFee, boolean isContinueInvite) {
        if (isContinueInvite) {
            adjustThanksFee(thankFee);
            // Tracking must not break the fee flow, so any exception while building the event,
            // such as a null ride, is swallowed.
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("money", thankFee);
                map.put("order_id", viewModel.getRideEntity().getId());
                map.put("source", 2);
                AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_radarPage_add_thanksfee", map);
            } catch (Exception ignored) {
            }
        } else {
            sendInvite();
        }
        trackInviteRight();
    }

    /**
     * Confirm action of the invalid-order dialog. It hands the list position back with
     * RESULT_SELECT_POSITION and closes the page.
     */
    private void finishWithResult(View view) {
        Intent intent = new Intent();
        intent.putExtra(SELECT_POSITION_KEY, viewModel.getSelectPosition());
        setResult(RESULT_SELECT_POSITION, intent);
        finish();
    }

    /**
     * Cancel action of the cancelled-ride dialog. It opens the home page but leaves this page
     * open.
     */
    private void goHome(View view) {
        if (isDestroyed()) {
            return;
        }
        IndexNewActivityRouter.startIndexNewActivity(this);
    }

    /**
     * Confirm action of the cancelled-ride dialog. It starts a quick order from the current ride,
     * with remarks, and closes this page.
     */
    private void reorder(View view) {
        if (!isDestroyed()) {
            startQuickOrderFromCurrentRide(true);
            finish();
        }
    }

    /**
     * Opens the home page prefilled from rideEntity. Both pois get select type 7, and the end poi
     * also gets end type 4, before they are copied; these are the ride's own objects, changed in
     * place. With isAfterCancelPush, passenger counts, the joinable flag, the remark deadline, the
     * highway choice and the departure text are copied too. Otherwise the home page is only asked
     * to show time selection. It uses the application context, so static callbacks with no
     * activity can call it.
     */
    public static void startQuickOrder(boolean isAfterCancelPush, RideEntity rideEntity, boolean isHistoryPush) {
        if (rideEntity == null) {
            return;
        }
        QuickOrderInfo info = new QuickOrderInfo();
        info.setFromAfterCancelPush(isAfterCancelPush);
        if (rideEntity.getFrom_poi() != null) {
            rideEntity.getFrom_poi().setSelect_type(7);
        }
        if (rideEntity.getTo_poi() != null) {
            rideEntity.getTo_poi().setSelect_type(7);
            rideEntity.getTo_poi().setSelect_end_type(4);
        }
        info.setStartAddress(rideEntity.getFrom_poi());
        info.setEndAddress(rideEntity.getTo_poi());

        // Passenger counts take the first rule that applies, checked in the branches below.
        if (isAfterCancelPush) {
            info.setPassengerNumber(rideEntity.getPerson_num());
            // Junior or baby counts win. Adults, juniors and babies are copied, and the total is
            // recomputed: 2 adults, 1 junior and 1 baby give 4 passengers, whatever person_num
            // says.
            if (rideEntity.getPerson_num_junior() > 0 || rideEntity.getPerson_num_baby() > 0) {
                info.setAdultNum(rideEntity.getPerson_num_adult());
                info.setJuniorNum(rideEntity.getPerson_num_junior());
                info.setBabyNum(rideEntity.getPerson_num_baby());
                // 儿童乘客数为婴幼儿乘客数加初高中生乘客数
                info.setChildNum(rideEntity.getPerson_num_junior() + rideEntity.getPerson_num_baby());
                info.setPassengerNumber(rideEntity.getPerson_num_junior() + rideEntity.getPerson_num_baby() + rideEntity.getPerson_num_adult());
            } else if (rideEntity.getPerson_num_adult() > 0 || rideEntity.getPerson_num_child() > 0) {
                info.setAdultNum(rideEntity.getPerson_num_adult());
                info.setJuniorNum(rideEntity.getPerson_num_child());
                info.setBabyNum(0);
                info.setChildNum(rideEntity.getPerson_num_child());
                info.setPassengerNumber(rideEntity.getPerson_num_child() + rideEntity.getPerson_num_adult());
            } else {
                info.setAdultNum(rideEntity.getPerson_num());
                info.setJuniorNum(0);
                info.setBabyNum(0);
                info.setChildNum(0);
                info.setPassengerNumber(rideEntity.getPerson_num());
            }

            // A joinable value of 1 is the only value that accepts more passengers.
            info.setAcceptMore(rideEntity.getJoinable() == 1);
            if (!TextUtils.isEmpty(rideEntity.getOrigin_initiator_comment())) {
                // Remarks are split on the full-width semicolon. The first part matching the
                // deadline pattern yields its time: substring(9, length - 2) drops the
                // nine-character prefix and the two-character suffix, leaving for example "08:30".
                // With no match the deadline stays "".
                String[] remarkList = rideEntity.getOrigin_initiator_comment().split("；");
                String deadline = "";
                for (String s : remarkList) {
                    if (s.matches("^赶飞机/火车，需在[0-9]{1,2}:[0-9]{1,2}到达")) {
                        deadline = s.substring(9, s.length() - 2);
                        break;
                    }
                }
                info.setRemarks(rideEntity.getOrigin_initiator_comment());
                info.setSelectDeadLineTime(deadline);
            }
            // pay_highway_fee is stored one lower, so 1 becomes 0 and 2 becomes 1.
            info.setHighWaySelect(rideEntity.getPay_highway_fee() - 1);
            info.setPlanStartTime(rideEntity.getPlan_start_time());
            info.setTimeType(rideEntity.getTime_type());
            // Type 7 rides carry an available start window instead of one plan time, and both ends
            // are copied.
            if (rideEntity.getType() == 7) {
                info.setInterPlanStartTime(rideEntity.getAvailable_start_time_from());
                info.setInterPlanEndTime(rideEntity.getAvailable_start_time_to());
            }
            String bottomString;
            // For type 7, equal window ends give one departure label. A window whose start has
            // passed gives only the end with another suffix. Otherwise the start is followed by
            // the end, which is shortened to HH:mm on the same day. A missing end gives "".
            if (rideEntity.getType() == 7) {
                if (rideEntity.getAvailable_start_time_from() != null && rideEntity.getAvailable_start_time_to() != null) {
                    if (rideEntity.getAvailable_start_time_from().equals(rideEntity.getAvailable_start_time_to())) {
                        bottomString = DateTimeUtils.formatDayLabelSpaced(rideEntity.getAvailable_start_time_from()) + " 出发";
                    } else if (DateTimeUtils.isPastTime(rideEntity.getAvailable_start_time_from())) {
                        bottomString = DateTimeUtils.formatDayLabelSpaced(rideEntity.getAvailable_start_time_to()) + " 前随时可走";
                    } else {
                        bottomString = DateTimeUtils.formatDayLabelSpaced(rideEntity.getAvailable_start_time_from())
                                + "-" + (DateTimeUtils.isSameDay(rideEntity.getAvailable_start_time_from(), rideEntity.getAvailable_start_time_to()) ?
                                DateTimeUtils.formatHhMmOf(rideEntity.getAvailable_start_time_to()) :
                                DateTimeUtils.formatDayLabelSpaced(rideEntity.getAvailable_start_time_to())) + " 出发";
                    }
                } else {
                    bottomString = "";
                }
            } else {
                // Time type 3 shows the plan time minus and plus 15 minutes. When
                // isWithinFifteenMinutesAfter holds, only the plus-15 end is shown, with another
                // suffix. Time type 1 shows the day label with its spaces removed.
                if (rideEntity.getTime_type() == 3) {
                    if (DateTimeUtils.isWithinFifteenMinutesAfter(rideEntity.getPlan_start_time())) {
                        bottomString = DateTimeUtils.formatDateOffsetWithDate(rideEntity.getPlan_start_time(), 15) + "前 随时可走";
                    } else {
                        bottomString = DateTimeUtils.formatTimeOffsetWithMinutes(rideEntity.getPlan_start_time(), -15) + " - " + DateTimeUtils.formatDateOffsetWithDate(rideEntity.getPlan_start_time(), 15) + " 出发";
                    }
                } else if (rideEntity.getTime_type() == 1) {
                    bottomString = DateTimeUtils.formatDayLabelSpaced(rideEntity.getPlan_start_time()).replace(" ", "") + "前 随时可走";
                } else {
                    bottomString = DateTimeUtils.formatDayLabelSpaced(rideEntity.getPlan_start_time()) + " 出发";
                }
            }

            // Only one of the two fields receives the text, chosen by ride type.
            if (rideEntity.getType() == 7) {
                info.setBottomString(bottomString);
            } else {
                info.setPlanStartTimeStr(bottomString);
            }

            // History pushes blank both texts and ask for time selection. Counts, remarks and the
            // highway choice are still kept.
            if (isHistoryPush) {
                info.setBottomString("");
                info.setPlanStartTimeStr("");
                info.setAutoShowSelectTime(true);
            }
        } else {
            info.setAutoShowSelectTime(true);
        }

        IndexNewActivityRouter.startIndexNewActivityWithOrder(DiDaApplicationLike.context, info, 2);
    }

    /**
     * Adds fee to the current thanks fee; for example, current "5" plus "3" sends tip_price
     * formatted from 8.0. The PUT also sends the user's location when one is known. Only
     * onResponse stores the new fee and sends the invite, so an update that does not reach
     * onResponse sends no invite.
     */
    public final void adjustThanksFee(String fee) {
        if (viewModel.getRideEntity() == null) {
            return;
        }
        String tipPrice = MoneyFormatter.yuanFormatFlexible.format(NumberUtils.parseFloatSafe(viewModel.getThanksFee()) + NumberUtils.parseFloatSafe(fee));
        Map<String, String> map = new HashMap<>();
        map.put("ride_id", viewModel.getRideEntity().getId());
        map.put("tip_price", tipPrice);
        if (LocationManager.getInstance().getLocation() != null) {
            map.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            map.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        ChannelHelper.getInstance().putAsync("carpool/book/passenger/ride", map, new NetClient.Callback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                viewModel.setThanksFee(tipPrice);
                sendInvite();
                ToastUtil.showToastText("\u611f\u8c22\u8d39\u5df2\u8c03\u6574");
            }
        });
    }

    /**
     * Adds the end marker and, with showPassengerIcon, the start marker, both at zIndex 13. That
     * is above the marker from addDriverEndMarker (12) and below the bubble from
     * addDriverStartMarker (22). markersDrawn is set before drawing, so only the first call draws.
     * Both searchAndDrawRoute and addDriverStartMarker call this.
     */
    public final void addMapMarkers(boolean showPassengerIcon) {
        if (markersDrawn) {
            return;
        }
        boolean isFirstRide = true;
        markersDrawn = true;
        if (viewModel.getStartPoint() != null && viewModel.getEndPoint() != null) {
            viewModel.getEndPoint();
            MapPointEntity driverStart = viewModel.getStartPoint();
            RideEntity ride;
            if (viewModel.getRideDetailResp() != null) {
                ride = viewModel.getRideDetailResp().getRide();
            } else {
                ride = null;
            }
            if (ride != null && ride.getMulti_ride() != null) {
                MultiRideEntity multiRide = ride.getMulti_ride();
                if (multiRide != null && multiRide.getRide_id3() <= 0L) {
                    // In a shared ride the driver first picks up the other passenger
                    if (TextUtils.equals(ride.getId(), String.valueOf(multiRide.getRide_id1()))) {
                        // If this ride is ride 1 of the pair, the other rider's line is map_line2;
                        // otherwise it is map_line1. Using that line's start also switches the
                        // start icon to the waypoint style.
                        if (multiRide.getMap_line2() != null) {
                            multiRide.getMap_line2().getTo_poi();
                            driverStart = multiRide.getMap_line2().getFrom_poi();
                            isFirstRide = false;
                        }
                    } else if (multiRide.getMap_line1() != null) {
                        multiRide.getMap_line1().getTo_poi();
                        driverStart = multiRide.getMap_line1().getFrom_poi();
                        isFirstRide = false;
                    }
                }
            }
            MapPointEntity driverEnd = viewModel.getEndPoint();
            // The marker from addDriverEndMarker needs a start, either the shared-line start or
            // the view model's, and an end point.
            if ((driverStart == null ? viewModel.getStartPoint() : driverStart) != null && driverEnd != null) {
                addDriverEndMarker(driverEnd);
            }
            // The end marker is an inflated layout showing the end icon and short address,
            // anchored at its centre. It is added whether or not the start marker is.
            View endView = LayoutInflater.from(this).inflate(R.layout.layout_proute_psg_poi, null);
            ((ImageView) endView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_map_end_point);
            ((StrokeTextView) endView.findViewById(R.id.tv_poi)).setText(viewModel.getEndPoint().getShort_address());
            IMarker endMarker = mapView.getDdMap()
                    .addMarker(new MarkerOptions2().anchor(0.5F, 0.5F).zIndex(13).icon(mapView.getType(), endView).position(viewModel.getEndPoint().newGetDDLatLng()));
            markers.add(endMarker);
            if (showPassengerIcon) {
                View startView = LayoutInflater.from(this).inflate(R.layout.layout_proute_psg_poi, null);
                ((ImageView) startView.findViewById(R.id.iv_icon))
                        .setImageResource(isFirstRide ? R.drawable.icon_map_start_point
                        : R.drawable.icon_map_way_start_point);
                ((StrokeTextView) startView.findViewById(R.id.tv_poi)).setText(viewModel.getStartPoint().getShort_address());
                IMarker startMarker = mapView.getDdMap()
                        .addMarker(new MarkerOptions2().anchor(0.5F, 0.5F).zIndex(13).icon(mapView.getType(), startView).position(viewModel.getStartPoint().newGetDDLatLng()));
                markers.add(startMarker);
            }
        }
    }

    /**
     * Quick order built from the view model's ride and launched from this activity. Counts follow
     * the same rules as startQuickOrder. Remarks, deadline, highway choice and auto time selection
     * are added only with addRemarks. No departure time is copied.
     */
    public void startQuickOrderFromCurrentRide(boolean addRemarks) {
        if (viewModel.getRideEntity() == null) {
            return;
        }
        QuickOrderInfo info = new QuickOrderInfo();
        if (viewModel.getRideEntity().getFrom_poi() != null) {
            viewModel.getRideEntity().getFrom_poi().setSelect_type(7);
        }
        if (viewModel.getRideEntity().getTo_poi() != null) {
            viewModel.getRideEntity().getTo_poi().setSelect_type(7);
            viewModel.getRideEntity().getTo_poi().setSelect_end_type(4);
        }
        info.setStartAddress(viewModel.getRideEntity().getFrom_poi());
        info.setEndAddress(viewModel.getRideEntity().getTo_poi());
        // Set to person_num first; every branch below overwrites it.
        info.setPassengerNumber(viewModel.getRideEntity().getPerson_num());
        // Checks the same rules as startQuickOrder in another order: no juniors or babies, then no
        // adults or children, means person_num is treated as all adults.
        if (viewModel.getRideEntity().getPerson_num_junior() <= 0 && viewModel.getRideEntity().getPerson_num_baby() <= 0) {
            if (viewModel.getRideEntity().getPerson_num_adult() <= 0 && viewModel.getRideEntity().getPerson_num_child() <= 0) {
                info.setAdultNum(viewModel.getRideEntity().getPerson_num());
                info.setJuniorNum(0);
                info.setBabyNum(0);
                info.setChildNum(0);
                info.setPassengerNumber(viewModel.getRideEntity().getPerson_num());
            } else {
                info.setAdultNum(viewModel.getRideEntity().getPerson_num_adult());
                info.setJuniorNum(viewModel.getRideEntity().getPerson_num_child());
                info.setBabyNum(0);
                info.setChildNum(viewModel.getRideEntity().getPerson_num_child());
                info.setPassengerNumber(viewModel.getRideEntity().getPerson_num_child() + viewModel.getRideEntity().getPerson_num_adult());
            }
        } else {
            info.setAdultNum(viewModel.getRideEntity().getPerson_num_adult());
            info.setJuniorNum(viewModel.getRideEntity().getPerson_num_junior());
            info.setBabyNum(viewModel.getRideEntity().getPerson_num_baby());
            info.setChildNum(viewModel.getRideEntity().getPerson_num_junior() + viewModel.getRideEntity().getPerson_num_baby());
            info.setPassengerNumber(viewModel.getRideEntity().getPerson_num_junior() + viewModel.getRideEntity().getPerson_num_baby()
                    + viewModel.getRideEntity().getPerson_num_adult());
        }
        info.setAcceptMore(viewModel.getRideEntity().getJoinable() == 1);
        if (addRemarks) {
            if (!TextUtils.isEmpty(viewModel.getRideEntity().getOrigin_initiator_comment())) {
                String[] remarkList = viewModel.getRideEntity().getOrigin_initiator_comment().split("；");
                String deadline = "";
                for (String s : remarkList) {
                    if (s.matches("^赶飞机/火车，需在[0-9]{1,2}:[0-9]{1,2}到达")) {
                        deadline = s.substring(9, s.length() - 2);
                        break;
                    }
                }
                info.setRemarks(viewModel.getRideEntity().getOrigin_initiator_comment());
                info.setSelectDeadLineTime(deadline);
            }
            info.setHighWaySelect(viewModel.getRideEntity().getPay_highway_fee() - 1);
            info.setAutoShowSelectTime(true);
        }
        IndexNewActivityRouter.startIndexNewActivityWithOrder(this, info, 2);
    }

    /**
     * Non-cancelable dialog. goHome leaves this page open, and reorder starts a new order and
     * finishes this page. A matching CancelOrderEvent or invite failure code 1553 shows it.
     */
    public final void showCancelDialog() {
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle("\u884c\u7a0b\u5df2\u53d6\u6d88\uff0c\u662f\u5426\u9700\u8981\u7ee7\u7eed\u7528\u8f66\uff1f")
                .setMessage("\u51fa\u53d1\u65f6\u95f4\u5df2\u8fc7\uff0c\u884c\u7a0b\u5df2\u81ea\u52a8\u53d6\u6d88\u3002\u5982\u82e5\u7ee7\u7eed\u7528\u8f66\uff0c\u4f60\u53ef\u4ee5\u91cd\u65b0\u53d1\u5e03\u884c\u7a0b\u5bfb\u627e\u987a\u8def\u8f66\u4e3b\u3002")
                .setCancelText("\u4e0d\u7528\u4e86").setConfirmText("\u91cd\u65b0\u53eb\u8f66").setCancelClickListener(this::goHome)
                .setConfirmClickListener(this::reorder).create();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "showCancelDialog");
    }

    /**
     * Registers a ride chat with the driver. When that succeeds, content is sent as a quick
     * message carrying the ride id and, when it is set and not "0", the candidate line id. Both
     * failure callbacks are empty, so a failed chat leaves the invite result untouched. Requires
     * the item's driver info to be present.
     */
    public final void sendRideChat(RideEntity rideEntity, SameWayItemEntity sameWayItemEntity, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("another_user_cid", sameWayItemEntity.getDriver_info().getCid());
        map.put("business_id", rideEntity.getId());
        map.put("business_type", "1");
        HashMap<String, String> extra = new HashMap<>();
        extra.put("ride_id", rideEntity.getId());
        if (!TextUtils.isEmpty(rideEntity.getCandidate_ride_line_id()) && !"0".equals(rideEntity.getCandidate_ride_line_id())) {
            extra.put("candidate_line_id", rideEntity.getCandidate_ride_line_id());
        }
        ChannelHelper.getInstance().postAsync("carpool/sustain/user/rideChat", map, new NetClient.Callback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {}

            @Override
            public void onNetError(Exception e) {}

            @Override
            public void onResponse(BaseEntity response) {
                String cid = sameWayItemEntity.getDriver_info().getCid();
                PackageType type = PackageType.CARPOOL;
                IMServiceUtil.INSTANCE.sendQuickMessage(UserManager.getCid(), cid, type.getValue(), BusinessType.CARPOOL.getValue(), content, 8, extra,
                        ChatMessageTable.getLastTimestamp(rideEntity.getCidForDriver(), type.getValue()), "", null);
            }
        });
    }

    /**
     * Draws a straight two-point textured line for a walking leg. Drawing errors are printed and
     * ignored so the route callback can go on to its next steps.
     */
    public final void drawWalkRoute(LatLng first, LatLng last) {
        if (first != null && last != null && mapView != null) {
            try {
                ArrayList<LatLng> list = new ArrayList<>(2);
                list.add(first);
                list.add(last);
                mapView.getDdMap()
                        .addPolylineOptions(new StyledLineOptions(list, R.drawable.didamap_icon_walk_route_a, 30, 0, 0, 14));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bottom padding for overview zooms: driver panel height plus 100dp, and 50dp more while the
     * after-cancel tips show. With 100dp as 300px and a 600px panel it returns 900, or 1050 with
     * tips. Before layout the height is 0 and defaultBottomHeight is used.
     */
    public final int getDefaultBottomOffset() {
        if (llDriverInfo != null && llDriverInfo.getHeight() > 0) {
            float height = llDriverInfo.getHeight() + app.util2.ScreenUtil.dpToPxDefault(100.0F);
            return (int) (clAfterCancelTips != null && clAfterCancelTips.getVisibility() == View.VISIBLE ? height + app.util2.ScreenUtil.dpToPxDefault(50.0F) : height);
        }
        return defaultBottomHeight;
    }

    /**
     * The tracker is created only after the map, so with no map there is nothing to stop. The
     * location dot is hidden as well.
     */
    public final void stopLocation() {
        if (mapView == null) {
            return;
        }
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper = null;
        }
        mapView.getDdMap().hideMyLocation();
    }

    /**
     * Looks up the driver id in route data, then the passenger ride, then the driver ride detail.
     * Returns "" when none has one, and the report flow checks for that.
     */
    public final String getDriverCid() {
        if (viewModel.getRouteEntity() != null && viewModel.getRouteEntity().getDriver_user_info() != null
                && !TextUtils.isEmpty(viewModel.getRouteEntity().getDriver_user_info().getCid())) {
            return viewModel.getRouteEntity().getDriver_user_info().getCid();
        }
        if (viewModel.getRideEntity() != null && viewModel.getRideEntity().getDriver_user_info() != null
                && !TextUtils.isEmpty(viewModel.getRideEntity().getDriver_user_info().getCid())) {
            return viewModel.getRideEntity().getDriver_user_info().getCid();
        }
        if (viewModel.getRideDetailResp() != null && viewModel.getRideDetailResp().getRide() != null
                && viewModel.getRideDetailResp().getRide().getDriver_user_info() != null
                && !TextUtils.isEmpty(viewModel.getRideDetailResp().getRide().getDriver_user_info().getCid())) {
            return viewModel.getRideDetailResp().getRide().getDriver_user_info().getCid();
        }
        return "";
    }

    public final void trackRideNowClick() {
        AdTrackUtil.onEvent(topActivity, "T_qckd_sfc_passenger_push_onride_immediately_click");
    }

    /**
     * Largest of four values, used by getBounds.
     */
    public final double maxOf(double n1, double n2, double n3, double n4) {
        return Math.max(n1, Math.max(n2, Math.max(n3, n4)));
    }

    public final void trackRideNowShow() {
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_sfc_passenger_push_onride_immediately_show");
    }

    /**
     * Returns the north-east and south-west corners around four points, taking latitude and
     * longitude extremes separately. For example, latitudes 30.1, 30.3, 30.2 and 30.0 give 30.3
     * and 30.0. All four points and their coordinates must be non-null.
     */
    public final LatLng[] getBounds(MapPointEntity start1, MapPointEntity start2, MapPointEntity end1, MapPointEntity end2) {
        LatLng[] bounds = new LatLng[2];
        double maxLat = maxOf(start1.getLatLng().lat, start2.getLatLng().lat, end1.getLatLng().lat, end2.getLatLng().lat);
        double minLat = minOf(start1.getLatLng().lat, start2.getLatLng().lat, end1.getLatLng().lat, end2.getLatLng().lat);
        double maxLng = maxOf(start1.getLatLng().lng, start2.getLatLng().lng, end1.getLatLng().lng, end2.getLatLng().lng);
        double minLng = minOf(start1.getLatLng().lng, start2.getLatLng().lng, end1.getLatLng().lng, end2.getLatLng().lng);
        bounds[0] = new LatLng(maxLat, maxLng);
        bounds[1] = new LatLng(minLat, minLng);
        return bounds;
    }

    public final void trackContactDriverClick() {
        if (viewModel.getRideEntity() == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", viewModel.getRideEntity().getId());
        map.put("pstatus", viewModel.getRideEntity().getPassenger_status());
        map.put("dstatus", viewModel.getRideEntity().getDriver_status());
        // page_level 1 is added only for passenger status 30 combined with driver status 40.
        if (30 == viewModel.getRideEntity().getPassenger_status() && 40 == viewModel.getRideEntity().getDriver_status()) {
            map.put("page_level", 1);
        }
        AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_click_IM_contactDriver", map);
    }

    /**
     * Smallest of four values, used by getBounds.
     */
    public final double minOf(double n1, double n2, double n3, double n4) {
        return Math.min(n1, Math.min(n2, Math.min(n3, n4)));
    }

    /**
     * Reports the distance to one decimal and the time rounded up to whole minutes; 125 seconds
     * gives ceil(2.083), sent as "3.0". The multiply and divide by 1000 leave the distance
     * unchanged.
     */
    public final void trackRideDetailView(int totalSeconds) {
        String rideId = viewModel.getRideEntity() != null && !TextUtils.isEmpty(viewModel.getRideEntity().getId()) ? viewModel.getRideEntity().getId() : "";
        float fromDistance = viewModel.getSameWayItem() != null ? viewModel.getSameWayItem().getFrom_distance() : 0.0F;
        trackDriverRideDetail(rideId, String.valueOf(viewModel.getItemId()), NumberUtils.formatOneDecimal(fromDistance * 1000.0F * 1.0F / 1000.0F),
                String.valueOf(Math.ceil(totalSeconds / 60.0F)));
    }

    /**
     * "route" maps to 2 and any other type to 1. A null type throws, so callers check the item
     * first.
     */
    public final int getChatRouteType(String type) {
        if (type.equals("route")) {
            return 2;
        }
        return 1;
    }

    /**
     * Reported after a thanks-fee choice. ai_tracker is added only when it is non-empty.
     */
    public final void trackInviteRight() {
        if (viewModel.getSameWayItem() == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", viewModel.getRideEntity().getId());
        map.put("route_id", viewModel.getSameWayItem().getItem_id());
        map.put("type", 1);
        if (!TextUtils.isEmpty(viewModel.getSameWayItem().getAi_tracker())) {
            map.put("ai_tracker", viewModel.getSameWayItem().getAi_tracker());
        }
        if (viewModel.getRideEntity() != null) {
            map.put("order_type", viewModel.getRideEntity().getOrderType());
        }
        AdTrackUtil.onEvent(topActivity, "ckd_service_sfc_passenger_click_invite_right", map);
    }

    /**
     * The tips appear only on push types 1 and 2. getDefaultBottomOffset adds 50dp for them.
     */
    public final void updateAfterCancelTips() {
        if (viewModel.getPushTypeValue() != 1 && viewModel.getPushTypeValue() != 2) {
            clAfterCancelTips.setVisibility(View.GONE);
        } else {
            clAfterCancelTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onViewClicked passes isPay as 1 when the invite goes through a fee dialog and 0 when it is
     * sent directly. Long.parseLong throws on a ride id that is not numeric.
     */
    public final void trackInviteClick(String key, long routeId, int isPay) {
        Map<String, Object> map = new HashMap<>();
        if (viewModel.getRideEntity() != null) {
            map.put("order_id", Long.parseLong(viewModel.getRideEntity().getId()));
            map.put("order_type", viewModel.getRideEntity().getOrderType());
        }
        map.put("driver_cid", viewModel.getDriverCid());
        map.put("fee", viewModel.getThanksFee());
        map.put("route_id", routeId);
        map.put("similar_degree", viewModel.getMatchPercent());
        map.put("isPay", isPay);
        if (viewModel.getSameWayItem() != null && !TextUtils.isEmpty(viewModel.getSameWayItem().getAi_tracker())) {
            map.put("ai_tracker", viewModel.getSameWayItem().getAi_tracker());
        }
        map.put("type", 1);
        AdTrackUtil.onEvent(context, key, map);
    }

    /**
     * On list pages the guide shows the first time only: the preference flag is written when it
     * appears, so later visits hide it. Push pages never show it. Placement is posted so that
     * sizes are known.
     */
    public final void showInviteGuideIfNeeded() {
        if (viewModel.getPushTypeValue() != 1 && viewModel.getPushTypeValue() != 2 && !UserPrefs.getInstance().getBoolean("sp_guide_invite_im", false)) {
            UserPrefs.getInstance().putBoolean("sp_guide_invite_im", true);
            bubbleGuide.setVisibility(View.VISIBLE);
            llBottomInfo.post(this::positionBubbleGuide);
        } else {
            bubbleGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Re-renders every text panel from the view model. The route info comes from route data, the
     * driver ride from the ride detail, and the driver profiles from all three sources. Each show
     * method then picks the source matching the page and business type. showStartTime and
     * showDriverInfo store the plan time and driver name that chats read later.
     */
    public final void refreshAll() {
        SameWayItemEntity sameWayItem = viewModel.getSameWayItem();
        RouteEntity routeEntity = viewModel.getRouteEntity();
        BasicRouteEntity routeInfo;
        if (routeEntity != null) {
            routeInfo = viewModel.getRouteEntity().getRoute_info();
        } else {
            routeInfo = null;
        }
        RideEntity ride;
        if (viewModel.getRideDetailResp() != null) {
            ride = viewModel.getRideDetailResp().getRide();
        } else {
            ride = null;
        }
        DriverItemEntity itemDriverInfo = sameWayItem != null ? sameWayItem.getDriver_info() : null;
        DriverItemEntity routeDriverInfo = viewModel.getRouteEntity() != null ? viewModel.getRouteEntity().getDriver_user_info() : null;
        V3UserSimpleInfoEntity rideDriverInfo = ride != null ? ride.getDriver_user_info() : null;
        showStartTime(viewModel.getPushTypeValue(), viewModel.getBusinessType(), sameWayItem, routeInfo, ride);
        showAddress(viewModel.getPushTypeValue(), viewModel.getBusinessType(), sameWayItem, routeInfo, ride);
        showMatchPercent(viewModel.getPushTypeValue(), viewModel.getBusinessType(), sameWayItem, routeInfo);
        showDriverMark(viewModel.getPushTypeValue(), viewModel.getBusinessType(), sameWayItem, routeInfo, ride);
        showDriverInfo(viewModel.getPushTypeValue(), viewModel.getBusinessType(), itemDriverInfo, routeDriverInfo, rideDriverInfo);
        showOtherPassengers(viewModel.getBusinessType(), ride);
    }

    /**
     * Sets the location dot style and starts a tracker that turns the dot toward the heading. The
     * tracker is created once and started only when it is not already running.
     */
    public final void initMyLocation() {
        if (mapView == null) {
            return;
        }
        MyLocationStyle style = new MyLocationStyle(true, true, "public_map_my_place_point.png");
        style.setResId(R.drawable.public_map_my_place_point);
        mapView.getDdMap().setMyLocationStyle(style);
        if (locationHelper == null) {
            locationHelper = new OrientationTracker(this);
            locationHelper.setCallback(new OrientationTracker.HeadingCallback() {
                @Override
                public void onHeadingChanged(float direction, DDLocation location) {
                    if (location != null && mapView != null) {
                        mapView.getDdMap().setLocationDirection(R.drawable.public_map_my_place_point, location);
                    }
                }
            });
        }
        if (!locationHelper.isStarted()) {
            locationHelper.start();
        }
    }

    /**
     * Creates a new map view on each call, forwards onCreate and resumes it immediately, then adds
     * it to the container. Later pause and resume calls come from the activity's onPause and
     * onResume.
     */
    public final void initMap(Bundle savedInstanceState) {
        mapView = new DiDaMapView(this);
        mapView.onCreate(this, savedInstanceState);
        mapView.onResume();
        map_container.addView(mapView);
        initMyLocation();
        mapView.getDdMap().addMapStatusListener(new MapClickListener() {
            @Override
            public void onMapChangeFinish(CameraParams mapStatus, boolean byTouchMap) {
                super.onMapChangeFinish(mapStatus, byTouchMap);
                // After a resume, the camera-finish callback restores the saved button state once.
                // Afterwards the button follows needOverView.
                if (mapResumed) {
                    // Restore the overview button as it was before pausing
                    ivOverView.setVisibility(overViewVisibility);
                    mapResumed = false;
                } else if (needOverView) {
                    ivOverView.setVisibility(View.VISIBLE);
                } else {
                    ivOverView.setVisibility(View.GONE);
                }
            }

            // Once the map is loaded, it zooms to the overview and requests three routes: step 1
            // from the start point to the ride's from poi, step 2 from the start point to the end
            // point, and step 3 from the ride's to poi to the end point. Only step 2 uses the blue
            // texture and gets walking legs. Step 1 adds the start bubble.
            @Override
            public void onMapLoaded() {
                super.onMapLoaded();
                showOverview(getDefaultBottomOffset(), 0);
                drawRouteIfValid(viewModel.getStartPoint().newGetDDLatLng(),
                        viewModel.getRideEntity().getFrom_poi().getDDLatLng(), false, 1);
                drawRouteIfValid(viewModel.getStartPoint().newGetDDLatLng(),
                        viewModel.getEndPoint().newGetDDLatLng(), true, 2);
                drawRouteIfValid(viewModel.getRideEntity().getTo_poi().getDDLatLng(),
                        viewModel.getEndPoint().newGetDDLatLng(), false, 3);
            }
        });
    }

    /**
     * Measures the bottom panel at screen width with a very large AT_MOST height, so its height is
     * known before layout. The shadow is then lifted by that height. The scroll listener toggles
     * the shadow.
     */
    public final void initBottomLayout() {
        llBottomInfo.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(this), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
        ViewGroup.LayoutParams layoutParams = ivShadow.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = llBottomInfo.getMeasuredHeight();
            ivShadow.setLayoutParams(layoutParams);
        }
        clContainer.setCustomOnScrollChangeListener(this::updateShadowOnScroll);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_proute_detail_new;
    }

    /**
     * Sends one view event with the ride id, item id, distance and time as strings.
     */
    public final void trackDriverRideDetail(String rideId, String routeId, String distance, String eta) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideId);
        map.put("route_id", routeId);
        map.put("distance", distance);
        map.put("eta", eta);
        AdTrackUtil.onEvent(this, "qckd_sfc_passenger_view_driver_rideDetail", map);
    }

    /**
     * Binds views and registers for EventBus; onDestroy unregisters. The report button's top
     * margin is the status bar height plus 2dp because the page has no title bar. The order count
     * and rate use a bold number typeface.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        app.util2.ScreenUtil.applyStatusBarPadding(this, clContainer);
        defaultBottomHeight = (int) app.util2.ScreenUtil.dpToPxDefault(285.0F);
        initBottomLayout();
        clContainer.setTargetView(llDriverInfo);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivReport.getLayoutParams();
        layoutParams.topMargin = (int) (app.util2.ScreenUtil.getStatusBarHeight(this) + app.util2.ScreenUtil.dpToPxDefault(2.0F));
        ivReport.setLayoutParams(layoutParams);
        Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        tvOrderCount.setTypeface(typeface);
        tvEvaluateInfo.setTypeface(typeface);
    }

    /**
     * Registers every observer before onPostInitView calls loadRouteData, so each first result
     * reaches its handler. The observers follow this activity's lifecycle.
     */
    @Override
    public void onPreInitView() {
        viewModel = new ViewModelProvider(this).get(PRouteDetailViewModel.class);
        viewModel.getRouteInfoEventLiveData().observe(this, this::handleRouteInfo);
        viewModel.getRideDetailEventLiveData().observe(this, this::handleRideDetail);
        viewModel.getOrderDetailLiveData().observe(this, this::handleOrderDetail);
        viewModel.getRideBundleEventLiveData().observe(this, this::handleMapInit);
        viewModel.getRouteReadyLiveDataValue().observe(this, this::onRefresh);
        viewModel.getEmptyRouteEventLiveData().observe(this, this::setEmptyVisible);
        viewModel.getMatchFailEventLiveData().observe(this, this::handleQuickOrderResult);
        viewModel.getThankFeeResultLiveDataValue().observe(this, this::handleAddThankFee);
        viewModel.getImUserStateLiveDataValue().observe(this, this::handleOnlineState);
        viewModel.getRouteInfoLiveDataValue().observe(this, this::onRouteUpdated);
    }

    /**
     * Fits the camera to the ride's pois and the route's endpoints, with 60dp at the sides, 156dp
     * at the top and height at the bottom. The move is animated only when duration is above 0.
     * Message 2 is posted after duration plus 50 ms; from the button that is 1050 ms, after which
     * needOverView turns true.
     */
    public void showOverview(int height, int duration) {
        if (viewModel.getStartPoint() != null && viewModel.getEndPoint() != null
                && viewModel.getStartPoint().getLatLng() != null && viewModel.getEndPoint().getLatLng() != null) {
            if (viewModel.getRideEntity() != null && viewModel.getRideEntity().getFrom_poi() != null && viewModel.getRideEntity().getTo_poi() != null) {
                getBounds(viewModel.getStartPoint(), viewModel.getRideEntity().getFrom_poi(), viewModel.getEndPoint(), viewModel.getRideEntity().getTo_poi());
            } else {
                viewModel.getStartPoint().newGetDDLatLng();
                viewModel.getEndPoint().newGetDDLatLng();
            }
            int horizontalPadding = (int) app.util2.ScreenUtil.dpToPxDefault(60.0F);
            int topPadding = (int) app.util2.ScreenUtil.dpToPxDefault(156.0F);
            List<LatLng> list = new ArrayList<>();
            if (viewModel.getRideEntity() != null && viewModel.getRideEntity().getFrom_poi() != null && viewModel.getRideEntity().getTo_poi() != null) {
                list.add(viewModel.getRideEntity().getFrom_poi().getDDLatLng());
                list.add(viewModel.getRideEntity().getTo_poi().getDDLatLng());
            }
            if (viewModel.getRouteEntity() != null && viewModel.getRouteEntity().getRoute_info() != null
                    && viewModel.getRouteEntity().getRoute_info().getStart_point() != null
                    && viewModel.getRouteEntity().getRoute_info().getEnd_point() != null) {
                list.add(viewModel.getRouteEntity().getRoute_info().getStart_point().newGetDDLatLng());
                list.add(viewModel.getRouteEntity().getRoute_info().getEnd_point().newGetDDLatLng());
            }
            mapView.getDdMap().zoomToSpan(list, duration > 0, horizontalPadding, horizontalPadding, topPadding, height);
            mapHandler.sendEmptyMessageDelayed(2, duration + 50L);
        }
    }

    /**
     * Reads the extras and initialises the view model in one of three ways. Page 1 passes a ride
     * id, page 2 passes none, and a list item passes the thanks-fee data and the position. Widgets
     * that depend on the push type are then updated and data is loaded.
     */
    @Override
    public void onPostInitView() {
        super.onPostInitView();
        if (getIntent() != null) {
            int pageType = getIntent().getIntExtra(PAGE_TYPE_KEY, 0);
            RideEntity rideEntity = (RideEntity) getIntent().getSerializableExtra(RIDE_ENTITY_KEY);
            CarpoolRouteInfoResp carpoolRouteInfoResp = (CarpoolRouteInfoResp) getIntent()
                    .getSerializableExtra(ROUTE_INFO_KEY);
            BookingRideDetailResp rideDetailResp = (BookingRideDetailResp) getIntent()
                    .getSerializableExtra(ORDER_DETAIL_KEY);
            matchPercent = getIntent().getStringExtra(MATCH_PERCENT_KEY);
            extraSs = getIntent().getStringExtra(EXTRA_SS_KEY);
            extraEe = getIntent().getStringExtra(EXTRA_EE_KEY);
            // Page 1 also reports a show event for its ride-now button.
            if (pageType == 1) {
                String rideId = getIntent().getStringExtra(RIDE_ID_KEY);
                long businessId = getIntent().getLongExtra(BUSINESS_ID_KEY, 0L);
                String businessType = getIntent().getStringExtra(BUSINESS_TYPE_KEY);
                viewModel.initWithRide(rideId, businessId, businessType, rideEntity, carpoolRouteInfoResp, rideDetailResp, 1);
                trackRideNowShow();
            } else if (pageType == 2) {
                long businessId = getIntent().getLongExtra(BUSINESS_ID_KEY, 0L);
                String businessType = getIntent().getStringExtra(BUSINESS_TYPE_KEY);
                viewModel.initWithRide("", businessId, businessType, rideEntity, carpoolRouteInfoResp, rideDetailResp, 2);
            } else {
                SameWayItemEntity sameWayItemEntity = (SameWayItemEntity) getIntent()
                        .getSerializableExtra(SAME_WAY_ENTITY_KEY);
                // Defaults are 300 for the maximum thanks fee and -1 when no position was passed.
                int maxThanksFee = getIntent().getIntExtra(MAX_THANKS_FEE_KEY, 300);
                GetThankFeeResp thankFeeResp = (GetThankFeeResp) getIntent()
                        .getSerializableExtra(THANK_FEE_DATA_KEY);
                int selectPosition = getIntent().getIntExtra(SELECT_POSITION_KEY, -1);
                viewModel.initWithSameWayItem(sameWayItemEntity, rideEntity, carpoolRouteInfoResp, rideDetailResp, maxThanksFee,
                        selectPosition, thankFeeResp);
                // Key for the local invited flag: the ride id followed by the item id, or by the
                // driver cid when the item id is 0. Ride 12 with item 345 gives "invite-12345". It
                // stays null without a ride or driver, so the page never shows the invited state.
                if (viewModel.getRideEntity() != null && !TextUtils.isEmpty(viewModel.getDriverCid())) {
                    if (viewModel.getItemId() != 0L) {
                        inviteKey = "invite-" + viewModel.getRideEntity().getId() + viewModel.getItemId();
                    } else {
                        inviteKey = "invite-" + viewModel.getRideEntity().getId() + viewModel.getDriverCid();
                    }
                }
            }
            updateAfterCancelTips();
            showInviteGuideIfNeeded();
            updateInviteButton();
            updateUnreadCount();
            // The forced load here is why onResume skips its first reload on page 1.
            viewModel.loadRouteData(true);
        }
    }

    /**
     * Searches a route between two points and draws the first result with a line width of 8dp.
     * Step 2 uses the blue texture and zIndex 10; the other steps use grey and 9. A failed search
     * draws nothing. An empty result still adds the markers with the start icon.
     */
    public final void searchAndDrawRoute(LatLng fromPoint, LatLng toPoint, final boolean isColorChange, int step) {
        DiDaMapView view = mapView;
        if (view != null && view.getDdMap() != null) {
            ReqWayPoint fromWayPoint = new ReqWayPoint(fromPoint.getBD().lat, fromPoint.getBDLatLng().lng, 0,
                    fromPoint.getPointStatus());
            ReqWayPoint toWayPoint = new ReqWayPoint(toPoint.getBD().lat, toPoint.getBD().lng, 0, toPoint.getPointStatus());
            // The route search takes a timestamp in seconds.
            Long timestamp = System.currentTimeMillis() / 1000L;
            mapView.getDdMap().searchRoute(false, fromWayPoint, toWayPoint, "driverDetail", timestamp, new RouteResultCallback() {
                @Override
                public void failed(int code, String msg) {}

                @Override
                public void success(ArrayList<com.evterix.didamap.entity.RouteEntity> routes) {
                    if (routes != null && !routes.isEmpty()) {
                        com.evterix.didamap.entity.RouteEntity route = routes.get(0);
                        double duration = route.getDuration();
                        LatLng first = (LatLng) route.getPoints().get(0);
                        LatLng last = (LatLng) route.getPoints().get(route.getPoints().size() - 1);
                        Color.parseColor("#FF90ACED");
                        if (isColorChange) {
                            Color.parseColor("#FF7789FB");
                        }
                        List<Bitmap> textures = new ArrayList<>();
                        Bitmap bitmap;
                        if (step == 2) {
                            bitmap = BitmapDescriptorFactory.fromAsset("map_line_light_blue.png")
                                    .getBitmap(PRouteDetailActivity.this);
                        } else {
                            bitmap = BitmapDescriptorFactory.fromAsset("map_line_light_gray.png")
                                    .getBitmap(PRouteDetailActivity.this);
                        }
                        textures.add(bitmap);
                        textures.add(bitmap);
                        textures.add(bitmap);
                        textures.add(bitmap);
                        textures.add(bitmap);
                        int lineWidth = (int) app.util2.ScreenUtil.dpToPxDefault(8.0F);
                        mapView.getDdMap().addRoute(routes.get(0),
                                new TrafficLineOptions(lineWidth, step == 2 ? 10 : 9, false, true, true, textures, null, null));
                        // Step 1 with a non-negative duration adds the start bubble using that
                        // duration in seconds. It then draws the walking leg from the start point
                        // to the route's first point.
                        if (step == 1 && duration >= 0.0) {
                            addDriverStartMarker((int) duration);
                            if (viewModel.getStartPoint() != null
                                    && viewModel.getStartPoint().newGetDDLatLng() != null
                                    && first != null) {
                                drawWalkRoute(viewModel.getStartPoint().newGetDDLatLng(), first);
                            }
                        }
                        // Step 2 stores its first and last points and draws walking legs from the
                        // start point to the first point and from the last point to the end point.
                        if (step == 2) {
                            startLatLng = first;
                            if (startLatLng != null && viewModel.getStartPoint() != null) {
                                drawWalkRoute(viewModel.getStartPoint().newGetDDLatLng(), startLatLng);
                            }
                            endLatLng = last;
                            if (endLatLng != null && viewModel.getEndPoint() != null) {
                                drawWalkRoute(endLatLng, viewModel.getEndPoint().newGetDDLatLng());
                            }
                        }
                    } else {
                        addMapMarkers(true);
                    }
                }
            });
        }
    }

    /**
     * Page 1 takes the time from route info or the driver ride. Other pages take it from route
     * info or, for rides, from the same-way item. On those pages, a route time that differs from
     * the stored one posts RouteModifyEvent with the item id. A non-empty time is stored and shown
     * formatted; an empty one leaves the previous text.
     */
    public final void showStartTime(int pageType, @SameWayItemEntity.BusinessType String businessType,
            SameWayItemEntity sameWayItemInfo, BasicRouteEntity routeInfo, RideEntity dvrRideEntity) {
        String startTime = "";
        if (pageType == 1) {
            switch (businessType) {
                case "usualRoute":
                case "route":
                    if (routeInfo != null) {
                        startTime = routeInfo.getPlan_start_time();
                    }
                    break;
                case "ride":
                    if (dvrRideEntity != null) {
                        startTime = dvrRideEntity.getPlan_start_time();
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (businessType) {
                case "usualRoute":
                case "route":
                    if (routeInfo != null) {
                        startTime = routeInfo.getPlan_start_time();
                        // Tell other pages the driver changed the departure time
                        if (!TextUtils.equals(startTime, viewModel.getPlanStartTime())) {
                            RouteModifyEvent event = new RouteModifyEvent();
                            event.route_id = viewModel.getItemId();
                            event.newPlanStartTime = startTime;
                            EventBusHelper.post(event);
                        }
                    }
                    break;
                case "ride":
                    startTime = sameWayItemInfo.getGeneral_start_time();
                    break;
                default:
                    break;
            }
        }
        if (!StringUtils.isEmpty(startTime)) {
            viewModel.setPlanStartTimeValue(startTime);
            tvStartTime.setText(DateTimeUtils.formatStartTime(startTime));
        }
    }

    /**
     * Posts the invite with the user, the passenger ride and the same-way item's route ids. The
     * target is the route info id with type 3 for "usualRoute" or 2 otherwise, or else the driver
     * ride id with type 1.
     */
    public final void sendInvite() {
        RideEntity ride;
        if (StringUtils.equalsText(viewModel.getBusinessType(), "ride") && viewModel.getRideDetailResp() != null && viewModel.getRideDetailResp().getRide() != null) {
            ride = viewModel.getRideDetailResp().getRide();
        } else {
            ride = null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("ride_id", viewModel.getRideEntity().getId());
        if (viewModel.getSameWayItem() != null) {
            // An item of type "route" sends its id as temporary_route_id, and one of type
            // "usualRoute" sends it as usual_route_id. The other id is "0"; for any other type
            // both are "0".
            boolean isRoute = viewModel.getSameWayItem().getType().equals("route");
            String temporaryRouteId = "0";
            String usualRouteId;
            if (isRoute) {
                temporaryRouteId = String.valueOf(viewModel.getSameWayItem().getItem_id());
                usualRouteId = "0";
            } else {
                usualRouteId = viewModel.getSameWayItem().getType().equals("usualRoute") ? String.valueOf(viewModel.getSameWayItem().getItem_id()) : "0";
            }
            map.put("temporary_route_id", temporaryRouteId);
            map.put("usual_route_id", usualRouteId);
            map.put("eco_route_type", "" + viewModel.getSameWayItem().getEco_route_type());
        }
        if (viewModel.getRouteEntity() != null && viewModel.getRouteEntity().getRoute_info() != null) {
            map.put("target_business_id", String.valueOf(viewModel.getRouteEntity().getRoute_info().getId()));
            if (StringUtils.equalsText(viewModel.getBusinessType(), "usualRoute")) {
                map.put("target_business_type", "3");
            } else {
                map.put("target_business_type", "2");
            }
        } else if (ride != null) {
            map.put("target_business_id", ride.getId());
            map.put("target_business_type", "1");
        }
        // Without a target there is nothing to invite, so no request is sent.
        if (map.get("target_business_id") == null) {
            return;
        }
        if (viewModel.getSameWayItem() != null) {
            if (!StringUtils.isEmpty(viewModel.getSameWayItem().getMatch_percent())) {
                map.put("match_percent", viewModel.getSameWayItem().getMatch_percent());
            }
            map.put("from_distance", String.valueOf(viewModel.getSameWayItem().getFrom_distance()));
            map.put("to_distance", String.valueOf(viewModel.getSameWayItem().getTo_distance()));
        }
        ChannelHelper.getInstance().postAsync("carpool/sustain/passenger/invite", map, new NetClient.Callback<TempMessageResult>() {
            // Stores the invited flag under inviteKey, then refreshes the button, plays the
            // animation and sets RESULT_INVITE. With inviteKey null the response is dropped. When
            // the flag reads back true and the reply has im_version 1, its content is also sent to
            // the driver as a ride chat.
            @Override
            public void onResponse(TempMessageResult response) {
                if (inviteKey != null) {
                    TimedPrefsUtils.putBooleanWithExpiry(PRouteDetailActivity.this, "SP_INVITE", "LIST_INVITE", inviteKey, true, 0L);
                    updateInviteButton();
                    playInviteAnimation();
                    Intent intent = new Intent();
                    intent.putExtra(SELECT_POSITION_KEY, viewModel.getSelectPosition());
                    setResult(RESULT_INVITE, intent);
                    if (TimedPrefsUtils.getBooleanWithExpiry(topActivity, "SP_INVITE", "", inviteKey, false) && response != null
                            && response.im_version == 1
                            && viewModel.getSameWayItem() != null) {
                        sendRideChat(viewModel.getRideEntity(), viewModel.getSameWayItem(), response.content);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Code 1667 starts the invalid-order flow and code 1553 shows the cancelled-ride
                // dialog. Other codes use the default failure handling.
                if (baseEntity.getCode() == 1667) {
                    showInvalidOrderDialog();
                } else if (baseEntity.getCode() == 1553) {
                    showCancelDialog();
                } else {
                    super.onFail(baseEntity);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * Builds the start and end labels. Type 7 routes or rides put the city, a separator and the
     * district before the short address; an empty city is skipped but the district is always
     * appended. Distances come from route info on page 1, from the extras on page 2, and from the
     * same-way item otherwise.
     */
    public final void showAddress(int pageType, @SameWayItemEntity.BusinessType String businessType,
            SameWayItemEntity sameWayItemInfo, BasicRouteEntity routeInfo, RideEntity dvrRideEntity) {
        StringBuilder startBuilder = new StringBuilder();
        StringBuilder endBuilder = new StringBuilder();
        switch (businessType) {
            case "usualRoute":
            case "route":
                if (routeInfo != null) {
                    // Inter-city routes show the city and district first
                    if (routeInfo.getRoute_type() == 7L) {
                        if (!StringUtils.isEmpty(routeInfo.getStartCityName())) {
                            startBuilder.append(routeInfo.getStartCityName());
                            startBuilder.append(" \u00b7 ");
                        }
                        startBuilder.append(routeInfo.getStartCityAreaName());
                        if (!StringUtils.isEmpty(routeInfo.getEndCityName())) {
                            endBuilder.append(routeInfo.getEndCityName());
                            endBuilder.append(" \u00b7 ");
                        }
                        endBuilder.append(routeInfo.getEndCityAreaName());
                    }
                    if (routeInfo.getStart_point() != null) {
                        startBuilder.append(routeInfo.getStart_point().getShort_address());
                    }
                    if (routeInfo.getEnd_point() != null) {
                        endBuilder.append(routeInfo.getEnd_point().getShort_address());
                    }
                }
                break;
            case "ride":
                if (dvrRideEntity != null) {
                    if (dvrRideEntity.getType() == 7) {
                        if (!StringUtils.isEmpty(dvrRideEntity.getStartCityName())) {
                            startBuilder.append(dvrRideEntity.getStartCityName());
                            startBuilder.append(" \u00b7 ");
                        }
                        startBuilder.append(dvrRideEntity.getStartCityAreaName());
                        if (!StringUtils.isEmpty(dvrRideEntity.getEndCityName())) {
                            endBuilder.append(dvrRideEntity.getEndCityName());
                            endBuilder.append(" \u00b7 ");
                        }
                        endBuilder.append(dvrRideEntity.getEndCityAreaName());
                    }
                    if (dvrRideEntity.getFrom_poi() != null) {
                        startBuilder.append(dvrRideEntity.getFrom_poi().getShort_address());
                    }
                    if (dvrRideEntity.getTo_poi() != null) {
                        endBuilder.append(dvrRideEntity.getTo_poi().getShort_address());
                    }
                }
                break;
            default:
                break;
        }
        float fromDistance;
        float toDistance;
        if (pageType == 1) {
            if (("route".equals(businessType) || "usualRoute".equals(businessType)) && routeInfo != null) {
                fromDistance = routeInfo.getFromDistance();
                toDistance = routeInfo.getToDistance();
            } else {
                fromDistance = 0.0F;
                toDistance = 0.0F;
            }
        } else if (pageType == 2) {
            // Float.parseFloat throws on a null or non-numeric extra, so page 2 needs both
            // distance extras.
            fromDistance = Float.parseFloat(extraSs) / 1000.0F;
            toDistance = Float.parseFloat(extraEe) / 1000.0F;
        } else if (sameWayItemInfo != null) {
            fromDistance = sameWayItemInfo.getFrom_distance();
            toDistance = sameWayItemInfo.getTo_distance();
        } else {
            fromDistance = 0.0F;
            toDistance = 0.0F;
        }
        // Above 0.1 the common_km format is used, from 0 to 0.1 a fixed "0.1km" is shown, and a
        // negative value shows nothing. So 0.05 gives "0.1km", 2.3 gives the formatted 2.3, and -1
        // gives "".
        String endDistanceText = "0.1km";
        String startDistanceText = fromDistance > 0.1F
                ? String.format(ResourceUtil.getInstance().getStringById(R.string.common_km), Float.valueOf(fromDistance))
                : fromDistance >= 0.0F ? "0.1km" : "";
        if (toDistance > 0.1F) {
            endDistanceText = String.format(ResourceUtil.getInstance().getStringById(R.string.common_km), Float.valueOf(toDistance));
        } else if (!(toDistance >= 0.0F)) {
            endDistanceText = "";
        }
        tvStartAddress.setText(startBuilder.toString());
        tvEndAddress.setText(endBuilder.toString());
        tvStartDistance.setText(startDistanceText);
        tvEndDistance.setText(endDistanceText);
    }

    /**
     * Back and report are buttons in this page's own layout, so the base title bar is turned off.
     */
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * On list pages, the stored invited flag for inviteKey selects the invited style and text;
     * without it the default invite style is used. Push pages always get the default style with a
     * third text, matching the quick-order action of the button.
     */
    public final void updateInviteButton() {
        if (viewModel.getPushTypeValue() != 1 && viewModel.getPushTypeValue() != 2) {
            String key = inviteKey;
            if (key != null && TimedPrefsUtils.getBooleanWithExpiry(topActivity, "SP_INVITE", "", key, false)) {
                tvInvite.setTextColor(getResources().getColor(R.color.color_FF7700));
                tvInvite.setBackgroundResource(R.drawable.public_button_yellow_style);
                tvInvite.setText("\u5df2\u9080\u8bf7\uff0c\u70b9\u51fb\u53ef\u7ee7\u7eed\u6c9f\u901a");
            } else {
                tvInvite.setTextColor(getResources().getColor(R.color.white));
                tvInvite.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                tvInvite.setText("\u9080\u8bf7\u8f66\u4e3b\u63a5\u5355");
            }
        } else {
            tvInvite.setTextColor(getResources().getColor(R.color.white));
            tvInvite.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            tvInvite.setText("\u7acb\u5373\u540c\u884c");
        }
    }

    /**
     * Stops location, unregisters from EventBus and cancels this activity's pending requests
     * before destroying the map, so late callbacks do not reach a dead page.
     */
    @Override
    public void onDestroy() {
        stopLocation();
        EventBusHelper.unregister(this);
        ChannelHelper.getInstance().cancelRequests(this);
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewUnreadMessageEvent e) {
        updateUnreadCount();
    }

    /**
     * Saves the overview button state before the map pauses. The first camera-finish callback
     * after resume restores it.
     */
    @Override
    public void onPause() {
        super.onPause();
        overViewVisibility = ivOverView.getVisibility();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Forwards resume to the map and sets mapResumed. Page 1 reloads on every resume but the
     * first. Other pages also reload on the first resume when neither route data nor a ride detail
     * is present yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
            mapResumed = true;
        }
        if (viewModel.getPushTypeValue() == 1) {
            if (!firstResume) {
                viewModel.loadRouteData(false);
            }
        } else if (!firstResume || viewModel.getRouteEntity() == null && viewModel.getRideDetailResp() == null) {
            viewModel.loadRouteData(false);
        }
        firstResume = false;
    }

    @OnClick({R.id.civ_driver_photo, R.id.ivBack, R.id.ivEmptyBack, R.id.ivOtherAvatar1, R.id.ivOtherAvatar2,
            R.id.ivOverView, R.id.ivReport, R.id.iv_message, R.id.tvEmptyRetry, R.id.tv_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_driver_photo:
                // Opens the driver's profile with the ride's numeric id. Nothing happens without a
                // ride or driver id.
                if (viewModel.getRideEntity() != null && !TextUtils.isEmpty(viewModel.getDriverCid())) {
                    PersonalHomeActivity.startFromOrder(this, viewModel.getDriverCid(), true, 1, 2, viewModel.getRideEntity().getLongId());
                }
                break;
            case R.id.ivBack:
            case R.id.ivEmptyBack:
                finish();
                break;
            case R.id.ivOtherAvatar1:
            case R.id.ivOtherAvatar2:
                // Shows the other passengers of the driver ride. The dialog receives the ride,
                // which may be null.
                if (viewModel.getRideDetailResp() != null) {
                    RideOtherPassengerInfoDialog.newInstance(viewModel.getRideDetailResp().getRide(), 1)
                            .show(getSupportFragmentManager(), RideOtherPassengerInfoDialog.class.getSimpleName());
                }
                break;
            // Clearing needOverView keeps the button hidden during the camera move until message 2
            // arrives.
            case R.id.ivOverView:
                needOverView = false;
                showOverview(getDefaultBottomOffset(), 1000);
                ivOverView.setVisibility(View.GONE);
                break;
            case R.id.ivReport:
                showReportDialog();
                break;
            case R.id.iv_message:
                // Ride chats pass the driver ride id, or "" when it is unknown. Route chats pass
                // the inserted ride id, or 0, and the route type from getChatRouteType, or 0
                // without an item.
                if (!TextUtils.isEmpty(viewModel.getDriverCid())) {
                    if (StringUtils.equalsText(viewModel.getBusinessType(), "ride")) {
                        if (viewModel.getRideDetailResp() != null && viewModel.getRideDetailResp().getRide() != null) {
                            IMServiceUtil.INSTANCE.openRideChatDefault(this, viewModel.getDriverCid(), viewModel.getDvrName(), viewModel.getRideEntity(),
                                    viewModel.getBusinessType(), viewModel.getRideDetailResp().getRide().getId(), viewModel.getPlanStartTime());
                        } else {
                            IMServiceUtil.INSTANCE.openRideChatDefault(this, viewModel.getDriverCid(), viewModel.getDvrName(), viewModel.getRideEntity(),
                                    viewModel.getBusinessType(), "", viewModel.getPlanStartTime());
                        }
                    } else if (viewModel.getRideDetailResp() != null && viewModel.getRideDetailResp().getInsert_ride_info() != null) {
                        IMServiceUtil.INSTANCE.openRouteChat(this, viewModel.getDriverCid(), viewModel.getDvrName(), String.valueOf(viewModel.getItemId()),
                                viewModel.getBusinessType(), viewModel.getRideEntity(),
                                viewModel.getRideDetailResp().getInsert_ride_info().getRide_id(), viewModel.getPlanStartTime(),
                                viewModel.getSameWayItem() != null ? getChatRouteType(viewModel.getSameWayItem().getType()) : 0);
                    } else {
                        IMServiceUtil.INSTANCE.openRouteChat(this, viewModel.getDriverCid(), viewModel.getDvrName(), String.valueOf(viewModel.getItemId()),
                                viewModel.getBusinessType(), viewModel.getRideEntity(), 0L, viewModel.getPlanStartTime(),
                                viewModel.getSameWayItem() != null ? getChatRouteType(viewModel.getSameWayItem().getType()) : 0);
                    }
                    trackContactDriverClick();
                    AdTrackUtil.onEvent(this, "ckd_passenger_view_driver_order_page_im_entrance_click");
                }
                break;
            case R.id.tvEmptyRetry:
                viewModel.loadRouteData(true);
                break;
            case R.id.tv_invite:
                // List pages first check the invited flag: if it is set, the button opens the same
                // chat as the message icon. Otherwise, thanks-fee gray flag 1 opens the fee flow,
                // passenger status 13 invites directly, and anything else opens the fee flow. A
                // missing ride or driver does nothing.
                if (viewModel.getPushTypeValue() != 1 && viewModel.getPushTypeValue() != 2) {
                    String key = inviteKey;
                    // Already invited: the button opens the chat instead
                    if (key != null && TimedPrefsUtils.getBooleanWithExpiry(topActivity, "SP_INVITE", "", key, false)) {
                        if (StringUtils.equalsText(viewModel.getBusinessType(), "ride")) {
                            if (viewModel.getRideDetailResp() != null && viewModel.getRideDetailResp().getRide() != null) {
                                IMServiceUtil.INSTANCE.openRideChatDefault(this, viewModel.getDriverCid(), viewModel.getDvrName(), viewModel.getRideEntity(),
                                        viewModel.getBusinessType(), viewModel.getRideDetailResp().getRide().getId(), viewModel.getPlanStartTime());
                                break;
                            }
                            IMServiceUtil.INSTANCE.openRideChatDefault(this, viewModel.getDriverCid(), viewModel.getDvrName(), viewModel.getRideEntity(),
                                    viewModel.getBusinessType(), "", viewModel.getPlanStartTime());
                            break;
                        }
                        if (viewModel.getRideDetailResp() != null && viewModel.getRideDetailResp().getInsert_ride_info() != null) {
                            IMServiceUtil.INSTANCE.openRouteChat(this, viewModel.getDriverCid(), viewModel.getDvrName(), String.valueOf(viewModel.getItemId()),
                                    viewModel.getBusinessType(), viewModel.getRideEntity(),
                                    viewModel.getRideDetailResp().getInsert_ride_info().getRide_id(), viewModel.getPlanStartTime(),
                                    viewModel.getSameWayItem() != null ? getChatRouteType(viewModel.getSameWayItem().getType()) : 0);
                            break;
                        }
                        IMServiceUtil.INSTANCE.openRouteChat(this, viewModel.getDriverCid(), viewModel.getDvrName(), String.valueOf(viewModel.getItemId()),
                                viewModel.getBusinessType(), viewModel.getRideEntity(), 0L, viewModel.getPlanStartTime(),
                                viewModel.getSameWayItem() != null ? getChatRouteType(viewModel.getSameWayItem().getType()) : 0);
                        break;
                    }
                    if (viewModel.getRideEntity() != null && !TextUtils.isEmpty(viewModel.getDriverCid())) {
                        if (viewModel.getThankFeeResp() != null && viewModel.getThankFeeResp().getThankFeeInfo() != null
                                && viewModel.getThankFeeResp().getThankFeeInfo().getThankFeeGray() == 1) {
                            prepareThanksFee();
                            trackInviteClick("ckd_service_sfc_passenger_click_invite", viewModel.getItemId(), 1);
                            break;
                        }
                        if (viewModel.getRideEntity().getPassenger_status() == 13) {
                            sendInvite();
                            trackInviteClick("ckd_service_sfc_passenger_click_invite", viewModel.getItemId(), 0);
                            break;
                        }
                        prepareThanksFee();
                        trackInviteClick("ckd_service_sfc_passenger_click_invite", viewModel.getItemId(), 1);
                    }
                    break;
                }
                // Push pages turn the button into a quick order with the full after-cancel data.
                // Push type 2 is also passed as a history push.
                startQuickOrder(true, viewModel.getRideEntity(), viewModel.getPushTypeValue() == 2);
                trackRideNowClick();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the driver panel from the route's driver profile for route types, or from the driver
     * ride's profile for rides. The favourable rate comes from the list item on list pages and
     * from that profile on push pages. The order count is served plus paid bookings, and hyphens
     * are removed from car type names.
     */
    public final void showDriverInfo(int pageType, @SameWayItemEntity.BusinessType String businessType,
            DriverItemEntity itemDriverInfo, DriverItemEntity routeDriverInfo, V3UserSimpleInfoEntity rideDriverInfo) {
        String avatarUrl = "";
        String gender = "";
        String name = "";
        String nucleicAcidTag = "";
        String carTypeName = "";
        int orderCount = 0;
        String favorableRate = "";
        switch (businessType) {
            case "usualRoute":
            case "route":
                if (routeDriverInfo != null) {
                    avatarUrl = routeDriverInfo.getImg_url();
                    gender = routeDriverInfo.getGender();
                    name = routeDriverInfo.getName();
                    CarItemEntity carInfo = routeDriverInfo.getCar_info();
                    carTypeName = carInfo != null && !StringUtils.isEmpty(carInfo.getCartypename())
                            ? carInfo.getCartypename().replace("-", "") : "";
                    UserStatEntity statInfo = routeDriverInfo.getStat_info();
                    if (statInfo != null) {
                        orderCount = statInfo.getBooking_serve_num() + statInfo.getBooking_pay_num();
                    }
                    if (pageType != 1 && pageType != 2) {
                        if (itemDriverInfo != null) {
                            favorableRate = itemDriverInfo.getFavorableRate();
                        }
                    } else {
                        favorableRate = routeDriverInfo.getFavorableRate();
                    }
                }
                break;
            case "ride":
                if (rideDriverInfo != null) {
                    avatarUrl = rideDriverInfo.getLogourl();
                    gender = rideDriverInfo.getGender();
                    name = rideDriverInfo.getName();
                    nucleicAcidTag = rideDriverInfo.getNucleic_acid_tag();
                    DriverInfoEntity driverInfo = rideDriverInfo.getDriverinfo();
                    carTypeName = driverInfo != null && !StringUtils.isEmpty(driverInfo.getCartypename())
                            ? driverInfo.getCartypename().replace("-", "") : "";
                    UserStatEntity statInfo = rideDriverInfo.getStat_info();
                    if (statInfo != null) {
                        orderCount = statInfo.getBooking_serve_num() + statInfo.getBooking_pay_num();
                    }
                    if (pageType != 1 && pageType != 2) {
                        if (itemDriverInfo != null) {
                            favorableRate = itemDriverInfo.getFavorableRate();
                        }
                    } else {
                        favorableRate = rideDriverInfo.getFavorableRate();
                    }
                }
                break;
            default:
                break;
        }
        GlideImageUtils.loadAvatar(avatarUrl, civDriverPhoto, NumberUtils.parseIntSafe(gender));
        // The name is stored in the view model because every chat opening passes it along.
        if (!StringUtils.isEmpty(name)) {
            viewModel.setDvrName(name);
            String driverText = viewModel.getDvrName() + " \u00b7 \u4e94\u9879\u8ba4\u8bc1";
            tvDriverInfo.setText(driverText);
        }
        tvCarInfo.setText(carTypeName);
        // A count of 0 or less shows the new-user text and hides the order row.
        if (orderCount <= 0) {
            tvOrderCount.setText("\u65b0\u7528\u6237");
            llOrderInfo.setVisibility(View.GONE);
        } else {
            tvOrderCount.setText(String.valueOf(orderCount));
            llOrderInfo.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(nucleicAcidTag)) {
            tvNucleicAcidTips.setText(nucleicAcidTag);
            tvNucleicAcidTips.setVisibility(View.VISIBLE);
        } else {
            tvNucleicAcidTips.setVisibility(View.GONE);
        }
        // The rate is shown at size 16 and the percent sign at size 12. An empty rate hides the
        // row.
        if (!TextUtils.isEmpty(favorableRate)) {
            SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(this);
            spannableTextBuilder.appendSized(favorableRate, 16);
            spannableTextBuilder.appendSized("%", 12);
            tvEvaluateInfo.setText(spannableTextBuilder.build());
            llEvaluateInfo.setVisibility(View.VISIBLE);
        } else {
            llEvaluateInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Skips the search when either end is null, so one missing poi leaves out only that step.
     */
    public final void drawRouteIfValid(LatLng fromLatLng, LatLng toLatLng, final boolean isColorChange, int step) {
        if (fromLatLng != null && toLatLng != null) {
            searchAndDrawRoute(fromLatLng, toLatLng, isColorChange, step);
        }
    }

    /**
     * For rides, shows the driver ride's passenger avatar. In a shared ride it also shows the
     * other rider: passenger2 when this ride is ride 1, otherwise passenger1. The second avatar
     * appears only when the first does, and route types hide the whole row.
     */
    public final void showOtherPassengers(@SameWayItemEntity.BusinessType String businessType, RideEntity dvrRideEntity) {
        boolean isRide = StringUtils.equalsText(businessType, "ride");
        String firstAvatar = "";
        String firstGender;
        String secondGender;
        String secondAvatar;
        if (isRide && dvrRideEntity != null) {
            V3UserSimpleInfoEntity passengerUserInfo = dvrRideEntity.getPassenger_user_info();
            if (passengerUserInfo != null) {
                firstAvatar = passengerUserInfo.getLogourl();
                firstGender = passengerUserInfo.getGender();
            } else {
                firstGender = "";
                firstAvatar = "";
            }
            if (dvrRideEntity.getMulti_ride() != null) {
                SimpleUserEntity otherPassenger;
                if (StringUtils.equalsText(dvrRideEntity.getId(), String.valueOf(dvrRideEntity.getMulti_ride().getRide_id1()))) {
                    otherPassenger = viewModel.getRideDetailResp().getRide().getMulti_ride().getPassenger2();
                } else {
                    otherPassenger = viewModel.getRideDetailResp().getRide().getMulti_ride().getPassenger1();
                }
                if (otherPassenger != null) {
                    secondAvatar = otherPassenger.getLogourl();
                    secondGender = String.valueOf(otherPassenger.getGender());
                } else {
                    secondAvatar = "";
                    secondGender = "";
                }
            } else {
                secondAvatar = "";
                secondGender = "";
            }
        } else {
            firstGender = "";
            secondAvatar = "";
            secondGender = "";
        }
        if (!StringUtils.isEmpty(firstAvatar)) {
            GlideImageUtils.loadAvatar(firstAvatar, ivOtherAvatar1, NumberUtils.parseIntSafe(firstGender));
            lineView.setVisibility(View.VISIBLE);
            ivOtherAvatar1.setVisibility(View.VISIBLE);
            tvMultiPassenger.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(secondAvatar)) {
                GlideImageUtils.loadAvatar(secondAvatar, ivOtherAvatar2, NumberUtils.parseIntSafe(secondGender));
                ivOtherAvatar2.setVisibility(View.VISIBLE);
            } else {
                ivOtherAvatar2.setVisibility(View.GONE);
            }
        } else {
            lineView.setVisibility(View.GONE);
            ivOtherAvatar1.setVisibility(View.GONE);
            ivOtherAvatar2.setVisibility(View.GONE);
            tvMultiPassenger.setVisibility(View.GONE);
        }
    }

    /**
     * Thresholds: the minimum comes from the common configs, or 50 when unset, and the middle from
     * dynamic config, where 0 turns it off. With a middle above the minimum there are three bands;
     * otherwise two. -1 means no value and hides everything. With min 50 and middle 80, 85 shows
     * orange, 65 shows dark, and 40 shows 50% in grey with the below label.
     */
    public final void showMatchPercent(int pageType, @SameWayItemEntity.BusinessType String businessType,
            SameWayItemEntity sameWayItemInfo, BasicRouteEntity routeInfo) {
        int matchPercentMin;
        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
            matchPercentMin = UserManager.getCommonConfigs().getMatch_percent_min();
        } else {
            matchPercentMin = 50;
        }
        int matchPercentMiddle;
        if (DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() > 0) {
            matchPercentMiddle = DynamicConfigManager.getInstance().getConfig()
                    .getDriverMultiList_MatchPercentMiddle();
        } else {
            matchPercentMiddle = 0;
        }
        DynamicCmsConfig textConfig = DynamicCmsConfig.INSTANCE;
        String matchText;
        if (!StringUtils.isEmpty(textConfig.getConfigText().getmatch_percent_text())) {
            matchText = textConfig.getConfigText().getmatch_percent_text();
        } else {
            matchText = ResourceUtil.getInstance().getStringById(R.string.match_degree);
        }
        int matchPercent = -1;
        if (pageType == 1) {
            if (("route".equals(businessType) || "usualRoute".equals(businessType)) && routeInfo != null && routeInfo.getMatchPercent() != null) {
                matchPercent = routeInfo.getMatchPercent();
            }
        } else if (pageType == 2) {
            // parseInt throws on a null or non-numeric extra, so page 2 needs a match percent. The
            // same holds for the item's value on list pages.
            matchPercent = Integer.parseInt(this.matchPercent);
        } else if (sameWayItemInfo != null) {
            matchPercent = Integer.parseInt(sameWayItemInfo.getMatch_percent());
        }
        if (matchPercentMiddle > 0 && matchPercentMiddle > matchPercentMin) {
            if (matchPercent >= matchPercentMiddle) {
                tvMatchText.setText(matchText);
                tvMatchValue.setText(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, Integer.valueOf(matchPercent)));
                tvMatchText.setTextColor(Color.parseColor("#FF7700"));
                tvMatchValue.setTextColor(Color.parseColor("#FF7700"));
                tvMatchValueBlew.setVisibility(View.GONE);
                tvMatchValue.setVisibility(View.VISIBLE);
                tvMatchText.setVisibility(View.VISIBLE);
            } else if (matchPercent < matchPercentMin && matchPercentMin > 0 && matchPercent >= 0) {
                tvMatchText.setText(matchText);
                tvMatchValue.setText(ResourceUtil.getInstance()
                        .getFormattedString(R.string.percent_number, Integer.valueOf(matchPercentMin)));
                tvMatchText.setTextColor(Color.parseColor("#FF8D99A5"));
                tvMatchValue.setTextColor(Color.parseColor("#FF8D99A5"));
                tvMatchValueBlew.setTextColor(Color.parseColor("#FF8D99A5"));
                tvMatchValueBlew.setVisibility(View.VISIBLE);
                tvMatchValue.setVisibility(View.VISIBLE);
                tvMatchText.setVisibility(View.VISIBLE);
            } else if (matchPercent < matchPercentMiddle && matchPercent >= matchPercentMin && matchPercentMin > 0
                    && matchPercent > 0) {
                tvMatchText.setText(matchText);
                tvMatchValue.setText(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, Integer.valueOf(matchPercent)));
                tvMatchText.setTextColor(Color.parseColor("#FF1C1F21"));
                tvMatchValue.setTextColor(Color.parseColor("#FF1C1F21"));
                tvMatchValueBlew.setVisibility(View.GONE);
                tvMatchValue.setVisibility(View.VISIBLE);
                tvMatchText.setVisibility(View.VISIBLE);
            } else {
                tvMatchValueBlew.setVisibility(View.GONE);
                tvMatchValue.setVisibility(View.GONE);
                tvMatchText.setVisibility(View.GONE);
            }
        } else if (matchPercent >= matchPercentMin && matchPercentMin > 0) {
            tvMatchText.setText(matchText);
            tvMatchValue.setText(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, Integer.valueOf(matchPercent)));
            tvMatchText.setTextColor(Color.parseColor("#FF7700"));
            tvMatchValue.setTextColor(Color.parseColor("#FF7700"));
            tvMatchValueBlew.setVisibility(View.GONE);
            tvMatchValue.setVisibility(View.VISIBLE);
            tvMatchText.setVisibility(View.VISIBLE);
        } else if (matchPercent < matchPercentMin && matchPercentMin > 0 && matchPercent >= 0) {
            tvMatchText.setText(matchText);
            tvMatchValue.setText(ResourceUtil.getInstance()
                    .getFormattedString(R.string.percent_number, Integer.valueOf(matchPercentMin)));
            tvMatchText.setTextColor(Color.parseColor("#FF8D99A5"));
            tvMatchValue.setTextColor(Color.parseColor("#FF8D99A5"));
            tvMatchValueBlew.setTextColor(Color.parseColor("#FF8D99A5"));
            tvMatchValueBlew.setVisibility(View.VISIBLE);
            tvMatchValue.setVisibility(View.VISIBLE);
            tvMatchText.setVisibility(View.VISIBLE);
        } else {
            tvMatchValueBlew.setVisibility(View.GONE);
            tvMatchValue.setVisibility(View.GONE);
            tvMatchText.setVisibility(View.GONE);
        }
    }

    /**
     * Page 1 reads the flag from route info or the driver ride. Other pages read it from the
     * same-way item. Any positive value shows a fixed label.
     */
    public final void showDriverMark(int pageType, @SameWayItemEntity.BusinessType String businessType,
            SameWayItemEntity sameWayItemInfo, BasicRouteEntity routeInfo, RideEntity dvrRideEntity) {
        int hasSamewayFriends;
        if (pageType == 1) {
            switch (businessType) {
                case "usualRoute":
                case "route":
                    hasSamewayFriends = routeInfo != null ? routeInfo.getHas_sameway_friends() : 0;
                    break;
                case "ride":
                    hasSamewayFriends = dvrRideEntity != null ? dvrRideEntity.getHas_sameway_friends() : 0;
                    break;
                default:
                    hasSamewayFriends = 0;
                    break;
            }
        } else if (sameWayItemInfo != null) {
            hasSamewayFriends = sameWayItemInfo.getHas_sameway_friends();
        } else {
            hasSamewayFriends = 0;
        }
        if (hasSamewayFriends > 0) {
            ll_driver_mark.setVisibility(View.VISIBLE);
            tv_driver_mark.setText(ResourceUtil.getInstance()
                    .getStringById(R.string.DriverIllegalBehavior_35007_hasSamewayFriends));
        } else {
            ll_driver_mark.setVisibility(View.GONE);
        }
    }

    /**
     * Badge for list pages only. Counts of 99 and above show the ellipsis string, so 98 shows "98"
     * and 120 shows the ellipsis. INVISIBLE keeps the badge's space, while push pages remove it.
     */
    public final void updateUnreadCount() {
        if (viewModel.getPushTypeValue() != 1 && viewModel.getPushTypeValue() != 2) {
            ivMessage.setVisibility(View.VISIBLE);
            int unreadCount = RecentChatMsgManager.getUnreadCount(viewModel.getDriverCid(), 0);
            if (unreadCount > 0) {
                tvUnreadCount.setVisibility(View.VISIBLE);
                if (unreadCount < 99) {
                    tvUnreadCount.setText(String.valueOf(unreadCount));
                } else {
                    tvUnreadCount.setText(getResources().getString(R.string.common_ellipsis));
                }
            } else {
                tvUnreadCount.setVisibility(View.INVISIBLE);
            }
        } else {
            ivMessage.setVisibility(View.GONE);
            tvUnreadCount.setVisibility(View.GONE);
        }
    }

    /**
     * With thanks-fee gray flag 1, ThanksFeeDialog opens from the server limits when
     * canAddThankFee is 1; otherwise the invite goes out directly. Without the flag,
     * InviteAddThanksFeeDialog opens with the current fee and maximum, and its result goes to
     * submitThanksFee.
     */
    public final void showThanksFee() {
        if (viewModel.getThankFeeResp() != null
                && viewModel.getThankFeeResp().getThankFeeInfo() != null
                && viewModel.getThankFeeResp().getThankFeeInfo().getThankFeeGray() == 1) {
            if (viewModel.getThankFeeResp().getThankFeeInfo().getCanAddThankFee() == 1) {
                GetThankFeeResp.ThankFeeInfoEntity thankFeeInfo = viewModel.getThankFeeResp().getThankFeeInfo();
                if (thankFeeInfo != null) {
                    thanksFeeDialog = ThanksFeeDialog.Companion.create(
                            thankFeeInfo.getMinThankFee(),
                            thankFeeInfo.getMaxThankFee(),
                            thankFeeInfo.getThankFee(),
                            thankFeeInfo.getSuggestThankFee(),
                            thankFeeInfo.getAddedContent(),
                            thankFeeInfo.getBidContent(),
                            thankFeeInfo.getRuleList(),
                            Boolean.TRUE,
                            0,
                            viewModel.getRideId(),
                            viewModel.getRideEntity().getPay_type(),
                            viewModel.getRideEntity().getPassenger_status() != 13 ? 2 : 1
                    );
                    thanksFeeDialog.setOnThanksFeeListener(new ThanksFeeDialog.ThanksFeeListener() {
                        @Override
                        public void onFeeSelected(int price, boolean isDirectClose, boolean isInvited) {
                            // A direct close still sends the invite. A price of 0 or less only
                            // closes the dialog. A positive price goes to requestAddThankFee,
                            // whose result reaches handleAddThankFee.
                            if (isDirectClose) {
                                sendInvite();
                                thanksFeeDialog.dismiss();
                            } else if (price <= 0) {
                                ToastUtil.showToastText("未添加感谢费");
                                thanksFeeDialog.dismiss();
                            } else {
                                viewModel.requestAddThankFee(viewModel.getRideEntity().getLongId(), price);
                            }
                            trackInviteRight();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    thanksFeeDialog.show(getSupportFragmentManager(), ThanksFeeDialog.class.getName());
                }
                return;
            }
            sendInvite();
            return;
        }
        InviteAddThanksFeeDialog dialog = InviteAddThanksFeeDialog.newInstance(NumberUtils.parseFloatSafe(viewModel.getThanksFee()), viewModel.getMaxThanksFee());
        dialog.setListener(this::submitThanksFee);
        dialog.show(getSupportFragmentManager(), InviteAddThanksFeeDialog.class.getSimpleName());
    }

    /**
     * Current fee is price minus suggested price. The subtraction uses BigDecimal from string
     * forms at 7 significant digits, then rounds half-up to one decimal: 35.25 minus 30 gives
     * 5.25, stored as "5.3".
     */
    public final void prepareThanksFee() {
        BigDecimal price = new BigDecimal(String.valueOf(viewModel.getRideEntity().getPrice()));
        BigDecimal suggestPrice = new BigDecimal(String.valueOf(viewModel.getRideEntity().getSuggest_price()));
        BigDecimal max = price.subtract(suggestPrice, MathContext.DECIMAL32);
        BigDecimal diff = max.setScale(1, RoundingMode.HALF_UP);
        viewModel.setThanksFee(diff.toString());
        showThanksFee();
    }

    /**
     * List pages show a fixed dialog that returns the position and closes the page. Push pages go
     * straight to quick order instead.
     */
    public final void showInvalidOrderDialog() {
        if (viewModel.getPushTypeValue() != 1 && viewModel.getPushTypeValue() != 2) {
            AlertDialog.Builder invalidOrderBuilder = new AlertDialog.Builder();
            invalidOrderBuilder.setTitle("该订单已失效")
                    .setMessage("去看看其他订单吧。")
                    .setHide(true)
                    .setConfirmText("我知道了")
                    .setStyle(10)
                    .setConfirmClickListener(this::finishWithResult);
            AlertDialog dialog = invalidOrderBuilder.create();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), logTag);
        } else {
            startQuickOrder(false, viewModel.getRideEntity(), viewModel.getPushTypeValue() == 2);
        }
    }

    /**
     * End icon at zIndex 12 on otherEndPoint. It is drawn only when a start point exists and the
     * map is ready.
     */
    public final void addDriverEndMarker(MapPointEntity otherEndPoint) {
        if (viewModel.getStartPoint() != null && viewModel.getStartPoint().getDDLatLng() != null) {
            DiDaMapView view = mapView;
            if (view != null && view.getDdMap() != null) {
                PoiTextViewMax poiView = new PoiTextViewMax(this, null);
                poiView.setPoiInfoAndPoiTvGone(R.drawable.end_point);
                mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5F, 0.5F).zIndex(12).icon(mapView.getType(), poiView).position(otherEndPoint.getDDLatLng()));
            }
        }
    }

    /**
     * onReport shows a progress dialog until onOptionsLoaded. With options and a driver cid, the
     * complaint dialog opens and, when done, finishes the page with the position. Feedback items
     * open web pages with the item id, or "" without one.
     */
    public final void showReportDialog() {
        ReportDialog reportDialog = new ReportDialog();
        reportDialog.setListener(new ReportDialog.ReportActionListener() {
            private void finishAfterReport() {
                if (!isFinishing() && !isDestroyed()){
                    Intent intent = new Intent();
                    intent.putExtra(SELECT_POSITION_KEY, viewModel.getSelectPosition());
                    setResult(RESULT_SELECT_POSITION, intent);
                    finish();
                }
            }

            @Override
            public void onReport() {
                showProgressDialog(null);
            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onOptionsLoaded(List<String> options) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissProgressDialog();
                    String driverCid = getDriverCid();
                    if (!ListUtils.isEmpty(options) && !TextUtils.isEmpty(driverCid)) {
                        // Long.parseLong needs a numeric ride id.
                        CarpoolListComplainDialog carpoolListComplainDialog = CarpoolListComplainDialog.newInstanceForRide(driverCid,
                                Long.parseLong(viewModel.getRideEntity().getId()), options, false);
                        carpoolListComplainDialog.setDialogListener(this::finishAfterReport);
                        carpoolListComplainDialog.show(getSupportFragmentManager(), getLogTag());
                    }
                }
            }

            @Override
            public void onRouteFeedback() {
                WebviewActivity.openWebview(
                        PRouteDetailActivity.this,
                        AppConfig.getWebUrl("web-road-feedback/")
                                + "?rid="
                                + (viewModel.getSameWayItem() == null ? "" : viewModel.getSameWayItem().getItem_id())
                                + "&identity="
                                + UserManager.getUserRole()
                                + "&source=3", "", false, false, false);
            }

            @Override
            public void onSameWayFeedback() {
            }

            @Override
            public void onLocationFeedback() {
                WebviewActivity.openWebview(
                        PRouteDetailActivity.this,
                        AppConfig.getWebUrl("web-location-feedback/")
                                + "?ride_id="
                                + (viewModel.getSameWayItem() == null ? "" : viewModel.getSameWayItem().getItem_id())
                                + "&identity="
                                + UserManager.getUserRole()
                                + "&source=3", "", false, false, false);
            }

            @Override
            public void onAttentionRoute() {
            }

            @Override
            public void onNoMoreTips() {

            }
        });
        reportDialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * Bubble at the start point, or at the other rider's line start in a shared ride, showing
     * distance and route time. Exceptions from measuring or drawing are printed so the route
     * callback is not interrupted.
     */
    public final void addDriverStartMarker(int totalSeconds) {
        try {
            if (viewModel.getStartPoint() != null && viewModel.getStartPoint().getDDLatLng() != null) {
                DiDaMapView view = mapView;
                if (view != null && view.getDdMap() != null) {
                    MapPointEntity startPoint = viewModel.getStartPoint();
                    RideEntity ride;
                    if (viewModel.getRideDetailResp() != null) {
                        ride = viewModel.getRideDetailResp().getRide();
                    } else {
                        ride = null;
                    }
                    boolean isFirstRide = true;
                    if (ride != null && ride.getMulti_ride() != null) {
                        MultiRideEntity multiRide = ride.getMulti_ride();
                        if (multiRide != null && multiRide.getRide_id3() <= 0L) {
                            if (TextUtils.equals(ride.getId(), String.valueOf(multiRide.getRide_id1()))) {
                                if (multiRide.getMap_line2() != null) {
                                    startPoint = multiRide.getMap_line2().getFrom_poi();
                                    isFirstRide = false;
                                }
                            } else if (multiRide.getMap_line1() != null) {
                                startPoint = multiRide.getMap_line1().getFrom_poi();
                                isFirstRide = false;
                            }
                        }
                    }
                    int screenWidth = DisplayUtil.getScreenWidth(this);
                    // The bubble points to the side facing the screen center
                    boolean isLeft = mapView.getDdMap().toScreenLocation2(startPoint.getDDLatLng()).x < screenWidth / 2;
                    SuperPoiTextViewMax poiView = new SuperPoiTextViewMax(this, null, isLeft);
                    float fromDistance;
                    // Page 1 reads the start distance from route info; other pages read it from
                    // the same-way item, or use 0.
                    if (viewModel.getPushTypeValue() == 1) {
                        if (viewModel.getRouteEntity() != null && viewModel.getRouteEntity().getRoute_info() != null) {
                            fromDistance = viewModel.getRouteEntity().getRoute_info().getFromDistance();
                        } else {
                            fromDistance = 0.0F;
                        }
                    } else if (viewModel.getSameWayItem() != null) {
                        fromDistance = viewModel.getSameWayItem().getFrom_distance();
                    } else {
                        fromDistance = 0.0F;
                    }
                    String helpRideLabel = "\u8f66\u4e3b\u8ddd\u4e58\u8f66\u4eba";
                    // At 60 seconds or more and 0.2 or more, the bubble shows distance and time,
                    // and markers include the start icon. Anything nearer shows a fixed near-range
                    // text, and markers leave out the start icon.
                    if (totalSeconds >= 60 && !(fromDistance < 0.2)) {
                        addMapMarkers(true);
                        poiView.setPoiInfo(startPoint.getShort_address(),
                                isFirstRide ? R.drawable.map_starting_driver
                                : R.drawable.starting_point_passenger,
                                viewModel.getRideEntity() != null && viewModel.getRideEntity().getHelpRide() == 1 ? "\u8f66\u4e3b\u8ddd\u4e58\u8f66\u4eba"
                                : "\u8f66\u4e3b\u8ddd\u4f60", fromDistance, totalSeconds);
                    } else {
                        addMapMarkers(false);
                        poiView.setPoiInfo(startPoint.getShort_address(),
                                isFirstRide ? R.drawable.map_starting_driver
                                : R.drawable.starting_point_passenger, "200\u7c73\u4ee5\u5185",
                                viewModel.getRideEntity() == null || viewModel.getRideEntity().getHelpRide() != 1 ? "\u8f66\u4e3b\u8ddd\u4f60" : helpRideLabel);
                    }
                    // Reported after the markers are added, whatever the distance branch.
                    trackRideDetailView(totalSeconds);
                    // The bubble is never attached, so it is measured with a 10000px AT_MOST limit
                    // to get the sizes used for the anchor.
                    poiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    float poiHeight = poiView.getMeasuredHeight();
                    float poiWidth = poiView.getMeasuredWidth();
                    View infoView = poiView.findViewById(R.id.llInfo);
                    View imageView = poiView.findViewById(R.id.cons_image);
                    View iconView = poiView.findViewById(R.id.iv_icon);
                    infoView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    imageView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    iconView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    // Anchor the marker at the center of the icon
                    float anchorX = (isLeft ? poiWidth - infoView.getMeasuredWidth() + iconView.getMeasuredWidth() / 2.0F
                            : infoView.getMeasuredWidth() - iconView.getMeasuredWidth() / 2.0F) / poiWidth;
                    // Anchor at the bottom of the info and image rows; info 60 plus image 40 over
                    // a height of 120 gives 0.83. For X on the left side, width 300, info 200 and
                    // icon 40 give (300 - 200 + 20) / 300 = 0.4.
                    float anchorY = (infoView.getMeasuredHeight() + imageView.getMeasuredHeight()) / poiHeight;
                    mapView.getDdMap().addMarker(new MarkerOptions2().anchor(anchorX, anchorY).zIndex(22).icon(mapView.getType(), poiView).position(startPoint.getDDLatLng()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only on page type 0 with the invited flag set. An image is overlaid in the content view at
     * the button's left edge, one button height plus 10dp above it, and animated by
     * InviteAnimationHelper.
     */
    public final void playInviteAnimation() {
        if (viewModel.getPushTypeValue() == 0) {
            String key = inviteKey;
            if (key != null && TimedPrefsUtils.getBooleanWithExpiry(topActivity, "SP_INVITE", "", key, false)) {
                final int[] position = new int[2];
                tvInvite.getLocationOnScreen(position);

                ViewGroup container = ((Activity) context).findViewById(android.R.id.content);
                final ImageView image = new ImageView(this);
                image.setImageResource(R.drawable.leidaye_yaoqing_1);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = position[1] - tvInvite.getHeight() - app.util2.ScreenUtil.dpToPxInt(this, 10);
                params.leftMargin = position[0];
                image.setLayoutParams(params);

                container.addView(image);
                new InviteAnimationHelper(this).showTarget(image);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushEvent pushEvent) {
        // Push type 160 for this ride closes the page. The id comparison needs the ride id to be
        // non-null.
        if (pushEvent.getPushType() == 160 && viewModel.getRideEntity() != null
                && viewModel.getRideEntity().getId().equals(String.valueOf(pushEvent.getPushId()))) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent cancelOrderEvent) {
        // Event type 101 for this ride shows the cancelled-ride dialog.
        if (cancelOrderEvent.getType() == 101 && viewModel.getRideEntity() != null
                && StringUtils.equalsText(viewModel.getRideEntity().getId(), cancelOrderEvent.getRideId())) {
            showCancelDialog();
        }
    }

    /**
     * Page type values carried in PAGE_TYPE_KEY. Page code also compares against the raw 0, 1 and
     * 2 directly.
     */
    public @interface PageType {
        int TYPE_NORMAL = 0;
        int TYPE_PUSH_RIDE = 1;
        int TYPE_PUSH_ROUTE = 2;
    }

    /**
     * Called by the push entry points once their request ends, on success or failure, and before
     * any navigation.
     */
    public interface ResultCallback {
        void onFinish();
    }
}
