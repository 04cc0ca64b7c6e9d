/*
 * Shows a driver one pack of two passenger rides in a bottom sheet over the map, and sends the
 * driver's bid for it. Arguments from newInstance or setPackData fill the pack fields in
 * onCreateView. onViewCreated then sets up the remark lists and calls initData, which turns the
 * first two rides into rideInfo1 and rideInfo2, fills the cards, asks the shared DriverPackVM for
 * online state and, 80 ms later, installs the sheet. Confirm taps, TakeOrderEvents and
 * onOrderStateChanged drive the bid and open the order detail page. Most methods first ask
 * PatchProxy and, when it reports isSupported, return its result without running their own body.
 */
package com.belralor.booking.driver.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.state.driver.action.DBidAction;
import com.tortelix.order.state.driver.state.DBidState;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DPackBidState;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DPackageOrderListActivity;
import com.belralor.booking.driver.activity.DriverPackActivity;
import com.belralor.booking.driver.adapter.CommonRemarkAdapter;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.event.TakeOrderEvent;
import com.belralor.booking.driver.viewmodel.DriverPackVM;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.passenger.fragment.BidAbleFragment;
import com.belralor.booking.utils.LiveDataBus;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.CustomerLinearLayoutManager;
import com.belralor.booking.widget.EllipsisFlexBoxLayoutManager;
import com.belralor.booking.widget.HideTextView;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;
import com.belralor.booking.widget.SlideUpView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import com.belralor.booking.notification.event.MapAnimationComplete;
import app.device2.RideTimeFormatter;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.NavigationHelper;
import app.util.ScreenUtil;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.cache.LocationHelper;
import app.ride.driver.BidView;
import app.carpool.facecheck.RideEntityConverter;
import app.carpool.facecheck.RideItemHelper;
import app.ui.text.FontStyleSpan;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import com.belralor.booking.util.DisplayUtil;
import app.util2.NumberFormatUtil;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;
import com.evterix.config.DynamicConfigManager;
import app.core.MapSdk;
import app.cydeza.CydeZaHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版合拼订单Fragment
 */
@SuppressLint("NonConstantResourceId")
@Instrumented
public final class DriverPackNewFragment extends BidAbleFragment {

    /**
     * Bundle keys that newInstance writes and onCreateView reads back into the fields below, so a
     * key changed in one place must change in the other.
     */
    public static final String PACK_ENTITY_KEY = "packEntity";
    public static final String DRIVER_PACK_DETAIL_KEY = "driverPackDetailEntity";
    public static final String DRIVER_START_POINT_KEY = "driver_start_point";
    public static final String DRIVER_END_POINT_KEY = "driver_end_point";
    public static final String USUAL_ROUTE_ID_KEY = "usual_route_id";
    public static final String TEMPORARY_ROUTE_ID_KEY = "temporary_route_id";
    public static final String FROM_TYPE_KEY = "fromType";
    public static final String ECO_TYPE_KEY = "ecoType";

    /**
     * Passed to each PatchProxy.proxy call in this class, together with a numeric id that each
     * method supplies for itself.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until showMapOverviewIcon runs from initData's delayed task; showRideCard replaces it
     * with a fresh behaviour each time it re-installs the sheet.
     */
    public BottomSheetBehaviorPro bottomSheet;

    /**
     * Set in initData by casting the host, or filled in lazily in onSlide; several paths check it
     * for null before use.
     */
    public DriverPackActivity packActivity;

    /**
     * Extra 20 dp added to the sheet's visible height in updatePeekHeight before the map bottom is
     * reported to the host.
     */
    public int sheetOffset3 = ScreenUtil.dpToPx(20.0F);

    /**
     * Copied onto both ride infos in initData, sent with the pack bid, and stored in the host
     * intent before the more-packs list opens.
     */
    public int ecoType;

    public CommonRemarkAdapter remarkAdapter1;

    public CommonRemarkAdapter remarkAdapter2;

    /**
     * Ride list of packRideDetail, assigned inside initData's condition; only its first two
     * entries are used.
     */
    public List<RideEntity> rideList;

    /**
     * Last tapped map point, set by showMapClickDetail and read by the map-check click to choose a
     * start or end destination.
     */
    public DriverMapClickEntity mapClickEntity;

    public NavigationHelper routeHelper;

    /**
     * True while the pack summary card shows. It is cleared by showMapClickDetail and set again by
     * onRideClicked(null). showRideCard only acts while it is true.
     */
    public boolean isCardDefault = true;

    /**
     * Taken from the activity's ViewModelProvider, so the host and this fragment share the same
     * instance.
     */
    public DriverPackVM viewModel;

    /**
     * 合拼信息拉接口返回的数据
     */
    public PackEntity packEntity;

    /**
     * Pack detail from the arguments; its ride list, percent, price and subsidy type feed initData
     * and the header.
     */
    public PackRideDetailResp packRideDetail;

    /**
     * First and second rides of packRideDetail, kept as the raw entities used for bid status,
     * labels and choosing which ride to bid on.
     */
    public RideEntity rideEntity1;

    public RideEntity rideEntity2;

    /**
     * Set by a confirm tap or a TakeOrderEvent once a ride is taken: selectedRide is the one held
     * by this driver, otherRide the one being bid for, which onBidLoadingChanged later opens.
     */
    public RideEntity selectedRide;

    public RideEntity otherRide;

    /**
     * Driver route ends from the arguments, passed unchanged to onDriverBidClick and bidRide.
     */
    public MapPointEntity driverStartPoint, driverEndPoint;

    /**
     * Route ids and fromType arrive as strings; showMapPositioningIcon parses them to numbers and
     * falls back to 0, while bids and tracking use fromType as text.
     */
    public String usualRouteId;

    public String temporaryRouteId;

    /**
     * 单子来源类型
     */
    public String fromType;

    /**
     * Two-item list of rideInfo1 and rideInfo2 built in initData; the pick-list adapter reads it
     * and the IM-state observer writes online labels into it.
     */
    public List<RideItemInfoEntity> rideItems;

    public RideItemInfoEntity rideInfo1, rideInfo2;

    /**
     * Set when a map animation finishes and cleared by hideMapOverlay.
     */
    public boolean isMapIdle;

    /**
     * Collapsed height of the sheet in pixels, computed by measuring in initData or showRideCard;
     * it also sets how far the ride card slides in onRideClicked.
     */
    public int peekHeight2;

    @BindView(R.id.btConfirm)
    public HideTextView btConfirm;
    @BindView(R.id.clMorePackageOrder)
    public ConstraintLayout clMorePackageOrder;
    @BindView(R.id.clRemark1)
    public ConstraintLayout clRemark1;
    @BindView(R.id.clRemark2)
    public ConstraintLayout clRemark2;
    @BindView(R.id.cl_bottom)
    public ConstraintLayout cl_bottom;
    @BindView(R.id.cl_root)
    public CoordinatorLayout cl_root;
    @BindView(R.id.container)
    public NestedScrollView container;
    @BindView(R.id.fl_container)
    public FrameLayout fl_container;
    @BindView(R.id.ivMore1)
    public ImageView ivMore1;
    @BindView(R.id.ivMore2)
    public ImageView ivMore2;
    @BindView(R.id.ivOverView)
    public ImageView ivOverView;
    @BindView(R.id.iv_content_head)
    public PublicPageAndCardGradientColorBackground iv_content_head;
    @BindView(R.id.iv_head1)
    public ImageView iv_head1;
    @BindView(R.id.iv_head2)
    public ImageView iv_head2;
    @BindView(R.id.ll_collapsed)
    public ConstraintLayout ll_collapsed;
    @BindView(R.id.ll_collapsed_old)
    public ConstraintLayout ll_collapsed_old;
    @BindView(R.id.ll_expanded)
    public LinearLayout ll_expanded;
    @BindView(R.id.ll_map_view)
    public LinearLayout ll_map_view;
    @BindView(R.id.cl_pack_personal)
    public ConstraintLayout mCLPackPersonal;
    @BindView(R.id.cl_ride_card)
    public ConstraintLayout mCLRideCard;
    @BindView(R.id.iv_head)
    public CircleImageView mIvHead;
    @BindView(R.id.ll_map_check)
    public LinearLayout mLLMapCheck;
    @BindView(R.id.tv_address_personal)
    public TextView mTvAddressPersonal;
    @BindView(R.id.tv_detail_personal)
    public TextView mTvDetailPersonal;
    @BindView(R.id.tv_map_check)
    public TextView mTvMapCheck;
    @BindView(R.id.tv_sub_title_personal)
    public TextView mTvSubTitlePersonal;
    @BindView(R.id.tv_title_personal)
    public TextView mTvTitlePersonal;
    @BindView(R.id.pickRecyclerView)
    public RecyclerView pickRecyclerView;
    @BindView(R.id.rvRemarks1)
    public RecyclerView rvRemarks1;
    @BindView(R.id.rvRemarks2)
    public RecyclerView rvRemarks2;
    @BindView(R.id.slide_up)
    public SlideUpView slide_up;
    @BindView(R.id.tv_detail1)
    public TextView tvDetail1;
    @BindView(R.id.tv_detail2)
    public TextView tvDetail2;
    @BindView(R.id.tv_content1)
    public TextView tv_content1;
    @BindView(R.id.tv_content2)
    public TextView tv_content2;
    @BindView(R.id.tv_label_has_token_1)
    public TextView tv_label_has_token_1;
    @BindView(R.id.tv_label_has_token_2)
    public TextView tv_label_has_token_2;
    /**
     * Collapsed and expanded copies of the header values; showMatchPercent and showPrice always
     * update each pair together.
     */
    @BindView(R.id.tv_match_percent)
    public TextView tv_match_percent;
    @BindView(R.id.tv_match_percent_expanded)
    public TextView tv_match_percent_expanded;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.tv_price_expanded)
    public TextView tv_price_expanded;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title_expanded)
    public TextView tv_title_expanded;
    @BindView(R.id.viewUpGuide)
    public View viewUpGuide;

    /**
     * Submits the two-ride pack bid. Each ride key is its id plus "," plus its plan start time,
     * and the keys go to viewModel.bidPack with the route ids, map type, coupons and bid types.
     * The answer returns later as a DPackBidState in handlePackBid. Nothing is sent unless
     * viewModel, rideInfo1 and rideInfo2 are set, which initData only does for a pack with two
     * rides.
     */
    private void showMapPositioningIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8031, new Class[0], void.class).isSupported) {
            return;
        }
        if (viewModel == null || rideInfo1 == null || rideInfo2 == null) {
            return;
        }
        // A null or non-numeric usualRouteId leaves 0, because Long.parseLong throws and the
        // exception is only printed; the two parses below follow the same rule.
        long usualRouteIdLong = 0L;
        try {
            usualRouteIdLong = Long.parseLong(usualRouteId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long temporaryRouteIdLong = 0L;
        try {
            temporaryRouteIdLong = Long.parseLong(temporaryRouteId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int fromTypeInt = 0;
        try {
            fromTypeInt = Integer.parseInt(fromType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Map code sent with the bid: 2 when the map SDK reports TYPE.TENCENT, 1 for every other
        // type.
        int mapType = MapSdk.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1;

        // Match percent as text, or empty when there is no detail or the percent is 0; for example
        // 86 becomes "86".
        String packRidePercent = "";
        if (packRideDetail != null && packRideDetail.getPack_ride_percent() != 0) {
            packRidePercent += packRideDetail.getPack_ride_percent();
        }
        viewModel.bidPack(
                packEntity != null ? packEntity.getPack_id() : "",
                rideInfo1.getId() + "," + rideInfo1.getPlan_start_time(),
                rideInfo2.getId() + "," + rideInfo2.getPlan_start_time(),
                fromTypeInt,
                usualRouteIdLong,
                temporaryRouteIdLong,
                rideInfo1.getCandidate_ride_line_id(),
                rideEntity2.getCandidate_ride_line_id(),
                mapType,
                ecoType,
                rideInfo1.getCash_coupon_id(),
                rideInfo2.getCash_coupon_id(),
                packRidePercent,
                rideInfo1.getBid_type(),
                rideInfo2.getBid_type(),
                0
        );
    }

    /**
     * Decides whether to show the swipe-up hint. Default mode and the other modes each keep their
     * own stored timestamp. It returns true when nothing is stored, when the value is not a
     * number, when the year differs, or when 3 or more days have passed in the same year. Example:
     * last shown on day 100, today day 102 gives 2 and hides the hint; on day 103 it shows again.
     * hideSlideUp writes the timestamp.
     */
    private boolean shouldShowSlideUp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8065, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String spKey = isDefaultPackType() ? "sp_pack_slide_up_show_time_default" : "sp_pack_slide_up_show_time_recommend";
        String sp = AppPreferences.getInstance().readUserString(spKey, "");
        boolean shouldShow = true;
        try {
            if (!TextHelper.isEmpty(sp)) {
                Calendar lastShowCalendar = Calendar.getInstance();
                lastShowCalendar.setTimeInMillis(Long.parseLong(sp));
                Calendar nowCalendar = Calendar.getInstance();
                if (nowCalendar.get(Calendar.YEAR) != lastShowCalendar.get(Calendar.YEAR)
                        || (nowCalendar.get(Calendar.DAY_OF_YEAR) - lastShowCalendar.get(Calendar.DAY_OF_YEAR)) >= 3) {
                    shouldShow = true;
                } else {
                    shouldShow = false;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return shouldShow;
    }

    /**
     * 获取合拼订单的模式
     */
    private int getPackType() {
        // Page type of a DriverPackActivity host, or 0 for any other host; 0 is what
        // isDefaultPackType treats as default mode.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8060, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getActivity() instanceof DriverPackActivity ? ((DriverPackActivity) getActivity()).getPageType() : 0;
    }

    /**
     * Shows the more-packs row only when the host is a DriverPackActivity that reports several
     * packs and the page is in default mode; otherwise the row is GONE.
     */
    private void updateMorePackageVisibility(@NonNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8034, new Class[]{Activity.class},
                void.class).isSupported) {
            return;
        }
        boolean isMorePackOrderVisible = (activity instanceof DriverPackActivity) && ((DriverPackActivity) activity).hasMultiplePacks() && isDefaultPackType();
        clMorePackageOrder.setVisibility(isMorePackOrderVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 合拼模式是否为默认模式（0）
     */
    private boolean isDefaultPackType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8059, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getPackType() == 0;
    }

    /**
     * @return 是否有订单的 bigStatus 已达到 20
     */
    private boolean hasBiddenRide() {
        // True once either ride exists with bigStatus 20 or more; a missing ride counts as not
        // reached. It picks the button text, the title in mode 2, the bid labels and the bid path
        // a tap takes, and decides whether bid_ride_status is copied.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8061, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (rideEntity1 != null && rideEntity1.getBigStatus() >= 20) {
            return true;
        }
        return rideEntity2 != null && rideEntity2.getBigStatus() >= 20;
    }

    /**
     * Rebuilds the list of both rides with a new MultiBookingListAdapter over rideItems and
     * reports an exposure event each time. It runs once from initData and again whenever the
     * IM-state LiveData delivers, so online labels written into rideItems show after the second
     * build.
     */
    private void initPickList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8045, new Class[0], void.class).isSupported) {
            return;
        }
        CustomerLinearLayoutManager manager = new CustomerLinearLayoutManager(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 20 dp top margin; these params replace whatever the layout gave pickRecyclerView.
        layoutParams.setMargins(0, DisplayUtil.dip2px(packActivity, 20), 0, 0);
        pickRecyclerView.setLayoutManager(manager);
        pickRecyclerView.setLayoutParams(layoutParams);
        MultiBookingListAdapter mAdapter = new MultiBookingListAdapter(packActivity, 5, rideItems, null, null,
                "", null);
        pickRecyclerView.setAdapter(mAdapter);
        //列表曝光，打点
        reportListExposure();
    }

    /**
     * 显示匹配度
     */
    private void showMatchPercent() {
        // Fills both match-percent views from pack_ride_percent using two thresholds. matchMin
        // comes from the server config when positive, else 50; matchMiddle comes from the dynamic
        // config when not negative, else 0. Three tiers apply only when matchMiddle is positive
        // and above matchMin, otherwise two. When no branch writes text both views are hidden, so
        // a percent of 0 always hides them.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8041, new Class[0], void.class).isSupported) {
            return;
        }
        int matchMin = 50;// 匹配度最低值，默认50
        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
            matchMin = UserManager.getCommonConfigs().getMatch_percent_min();
        }
        int matchMiddle = 0;// 默认
        if (DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0) {
            matchMiddle = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle();
        }

        // A null packRideDetail throws here and is caught, which leaves 0, and no branch below
        // shows 0.
        int matchPercent = 0;
        try {
            matchPercent = packRideDetail.getPack_ride_percent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpannableStringBuilder matchBuilder = new SpannableStringBuilder();
        // Three tiers, e.g. matchMin 50 and matchMiddle 80: 85 gives orange bold "85%", 60 gives
        // dark "60%", and 40 gives grey text of string acz followed by "50%", showing the floor
        // rather than the real value.
        if (matchMiddle > 0 && matchMiddle > matchMin) {
            if (matchPercent >= matchMiddle) {
                tv_match_percent.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT_BOLD);
                //高匹配度显示为橙色
                tv_match_percent.setTextColor(Color.parseColor("#FF7700"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF7700"));
                matchBuilder.append(String.valueOf(matchPercent)).append("%");
                matchBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, matchBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                matchBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());
            } else if (matchPercent < matchMin && matchMin > 0 && matchPercent > 0) {
                tv_match_percent.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT_BOLD);
                //低匹配度显示为灰色
                tv_match_percent.setTextColor(Color.parseColor("#FF8D99A5"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF8D99A5"));
                matchBuilder.append(ResourceUtil.getInstance().getString(R.string.acz));
                matchBuilder.append(String.valueOf(matchMin)).append("%");
                matchBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, matchBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                matchBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());

            } else if (matchPercent < matchMiddle && matchPercent >= matchMin && matchMin > 0 && matchPercent > 0) {
                tv_match_percent.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT_BOLD);
                //中匹配度显示为深色
                tv_match_percent.setTextColor(Color.parseColor("#FF1C1F21"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF1C1F21"));
                matchBuilder.append(String.valueOf(matchPercent)).append("%");
                matchBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, matchBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                matchBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());

            }
        } else {
            // Two tiers, e.g. matchMiddle 0 and matchMin 50: 70 gives orange bold "70%", and 30
            // gives grey regular-weight text ending with the floor "50%".
            if (matchPercent >= matchMin && matchMin > 0) {
                tv_match_percent.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT_BOLD);
                //高匹配度显示为橙色
                tv_match_percent.setTextColor(Color.parseColor("#FF7700"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF7700"));
                matchBuilder.append(String.valueOf(matchPercent)).append("%");
                matchBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, matchBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                matchBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());

            } else if (matchPercent < matchMin && matchMin > 0 && matchPercent > 0) {
                tv_match_percent.setTypeface(Typeface.DEFAULT);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT);
                //低匹配度显示为灰色
                tv_match_percent.setTextColor(Color.parseColor("#FF8D99A5"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF8D99A5"));
                matchBuilder.append(ResourceUtil.getInstance().getString(R.string.acz));
                matchBuilder.append(String.valueOf(matchMin)).append("%");
                // The bold span starts at index 2 here, so the first two characters of the text
                // keep the regular weight set on the views just above.
                matchBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 2, matchBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                matchBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());

            }
        }
        // Both views always get the same text and visibility, which keeps the collapsed and
        // expanded headers in step.
        if (matchBuilder.length() > 0) {
            tv_match_percent.setText(matchBuilder);
            tv_match_percent_expanded.setText(matchBuilder);
            tv_match_percent.setVisibility(View.VISIBLE);
            tv_match_percent_expanded.setVisibility(View.VISIBLE);
        } else {
            tv_match_percent.setVisibility(View.GONE);
            tv_match_percent_expanded.setVisibility(View.GONE);
        }
    }

    public void showInvalidOrderDialog() {
        // Shows a dialog saying one passenger's order is gone. It cannot be cancelled and has no
        // cancel or bottom close button. Its only button sets RESULT_OK on packActivity and
        // finishes it. packActivity must be set because it supplies the fragment manager.
        // handlePackBid calls it for codes 1601 and 1602, and onBidCancelled calls it too.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8039, new Class[0], void.class).isSupported) {
            return;
        }
        AlertDialog rideInvalidAlertDialog = new AlertDialog();
        rideInvalidAlertDialog.setCancelable(false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder();
        alertDialogBuilder.setTitle("该订单已失效")
                .setMessage("一位乘客的订单已被取消/接走，再看看其他顺路订单吧！")
                .setConfirmText("我知道了")
                .setHideCancel(true)
                .setShowBottomClose(false)
                .setConfirmClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8071, new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    if (packActivity != null) {
                        packActivity.setResult(Activity.RESULT_OK);
                        packActivity.finish();
                    }
                })
                .build();
        rideInvalidAlertDialog.setBuilder(alertDialogBuilder);
        rideInvalidAlertDialog.show(packActivity.getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * 显示价格
     */
    private void showPrice() {
        // Shows ride_multi_price after a "¥" sign, or hides both price views when it is 0. Only
        // initData calls it, after checking that packRideDetail exists.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8042, new Class[0], void.class).isSupported) {
            return;
        }
        // 展示价格
        if (0 != packRideDetail.getRide_multi_price()) {
            String multiPrice = "¥" + NumberFormatUtil.formatLongHundredths(packRideDetail.getRide_multi_price());
            tv_price.setVisibility(View.VISIBLE);
            tv_price_expanded.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(multiPrice);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
                    ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gj));
            // Spans start at index 1, so the currency sign keeps the view's own size and weight
            // while the digits use dimension gj and the bold typeface.
            ss.setSpan(absoluteSizeSpan, 1, multiPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 1, multiPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_price.setText(ss);
            tv_price_expanded.setText(ss);
        } else {
            tv_price.setVisibility(View.GONE);
            tv_price_expanded.setVisibility(View.GONE);
        }
    }

    /**
     * 乘客信息
     */
    private void showPassengerInfo() {
        // Fills both passenger cards when both ride infos exist, else hides the two avatars. A
        // title is the name plus head count, e.g. person_num 2 gives "name | 2人"; a count of 0
        // shows only the name, and an empty name leaves the title as it was. Bid labels go on both
        // cards once either ride reaches bigStatus 20.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8043, new Class[0], void.class).isSupported) {
            return;
        }
        if (rideInfo1 != null && rideInfo2 != null) {
            UserItemInfoEntity userItemInfo1 = rideInfo1.getPassenger_user_info();
            UserItemInfoEntity userItemInfo2 = rideInfo2.getPassenger_user_info();
            if (userItemInfo1 != null) {
                GlideImageUtils.loadAvatarByFlag(userItemInfo1.getLogourl(), iv_head1, false);
                if (!TextHelper.isEmpty(userItemInfo1.getName())) {
                    if (rideInfo1.getPerson_num() != 0) {
                        tv_title1.setText(userItemInfo1.getName() + " | " + rideInfo1.getPerson_num() + "人");
                    } else {
                        tv_title1.setText(userItemInfo1.getName());
                    }
                }
            }
            if (userItemInfo2 != null) {
                GlideImageUtils.loadAvatarByFlag(userItemInfo2.getLogourl(), iv_head2, false);
                if (!TextHelper.isEmpty(userItemInfo2.getName())) {
                    if (rideInfo2.getPerson_num() != 0) {
                        tv_title2.setText(userItemInfo2.getName() + " | " + rideInfo2.getPerson_num() + "人");
                    } else {
                        tv_title2.setText(userItemInfo2.getName());
                    }
                }
            }
            if (hasBiddenRide()) {
                showBidLabel(tv_label_has_token_1, rideEntity1);
                showBidLabel(tv_label_has_token_2, rideEntity2);
            }

            // A ride without remarks hides its whole remark row. When shown, the more arrow starts
            // INVISIBLE; it is the ellipsis view given to that list's layout manager in
            // onViewCreated.
            List<RemarkEntity> remarks1 = buildRemarks(rideInfo1);
            if (!CollectionUtils.isEmpty(remarks1)) {
                clRemark1.setVisibility(View.VISIBLE);
                rvRemarks1.setVisibility(View.VISIBLE);
                ivMore1.setVisibility(View.INVISIBLE);
                remarkAdapter1.setRemarks(remarks1);
            } else {
                clRemark1.setVisibility(View.GONE);
            }

            List<RemarkEntity> remarks2 = buildRemarks(rideInfo2);
            if (!CollectionUtils.isEmpty(remarks2)) {
                clRemark2.setVisibility(View.VISIBLE);
                rvRemarks2.setVisibility(View.VISIBLE);
                ivMore2.setVisibility(View.INVISIBLE);
                remarkAdapter2.setRemarks(remarks2);
            } else {
                clRemark2.setVisibility(View.GONE);
            }

            String time1 = RideTimeFormatter.getRideItemTimeText(rideInfo1);
            // The departure POI text passes through TextHelper.ellipsizeCenter with limit 8 before
            // going into the "time，从「place」出发" line.
            String ellipsizeF1 = TextHelper.ellipsizeCenter(RideItemHelper.getPoiDisplayText(rideInfo1, true), 8);
            tvDetail1.setText(String.format(Locale.getDefault(), "%s，从「%s」出发", time1, ellipsizeF1));

            String time2 = RideTimeFormatter.getRideItemTimeText(rideInfo2);
            String ellipsizeF2 = TextHelper.ellipsizeCenter(RideItemHelper.getPoiDisplayText(rideInfo2, true), 8);
            tvDetail2.setText(String.format(Locale.getDefault(), "%s，从「%s」出发", time2, ellipsizeF2));

        } else {
            iv_head1.setVisibility(View.GONE);
            iv_head2.setVisibility(View.GONE);
        }
    }

    /**
     * More-packs stores ecoType in the host intent under "ecoRouteType" before opening the list
     * from that activity. The overview icon re-reports the map bottom, hides itself and posts true
     * on the map fragment's reset key. Back only delegates to the host while the fragment is
     * added.
     */
    @OnClick({R.id.clMorePackageOrder, R.id.ivBack, R.id.ivOverView})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8048, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.clMorePackageOrder:
                Activity activity = getActivity();
                if (activity instanceof DriverPackActivity) {
                    activity.getIntent().putExtra("ecoRouteType", ecoType);
                    DPackageOrderListActivity.openFromIntent((DriverPackActivity) activity);
                }
                break;
            case R.id.ivOverView:
                onDetailHidden();
                hideMapOverlay();
                LiveDataBus.getInstance().getLiveData(DriverPackMapFragment.MAP_RESET_EVENT_KEY).postValue(true);
                break;
            case R.id.ivBack:
                if (isAdded()) {
                    packActivity.onBackPressed();
                }
                break;
        }
    }

    /**
     * Binds the shared DriverPackVM and observes the IM-state answer that initData requests. The
     * observer copies each passenger's online title and state onto the rideItems entry with the
     * same cid. It then rebuilds the pick list, even when the answer is empty or failed.
     */
    @Override
    public void initAndBindVM() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8037, new Class[0], void.class).isSupported) {
            return;
        }
        super.initAndBindVM();
        viewModel = new ViewModelProvider(getActivity()).get(DriverPackVM.class);
        viewModel.getImUserStateLiveData().observe(this, imUserStateResp -> {
            if (PatchProxy.proxy(new Object[]{imUserStateResp}, this, changeQuickRedirect, false, 8072,
                    new Class[]{IMUserStateResp.class}, void.class).isSupported) {
                return;
            }
            // Only a code-0 answer with data, and only while rideItems holds two entries, changes
            // anything; rideItems is assigned by initData.
            if (imUserStateResp != null && imUserStateResp.getCode() == 0
                    && imUserStateResp.getData() != null
                    && imUserStateResp.getData().size() > 0
                    && rideItems.size() > 1) {
                // An entry with empty display text ends the whole scan, not just that entry. In
                // the inner loop a ride without user info ends the search for the current entry,
                // and the first cid match wins.
                for (int i = 0; i < imUserStateResp.getData().size(); i++) {
                    if (imUserStateResp.getData() == null
                            || imUserStateResp.getData().get(i) == null
                            || TextUtils.isEmpty(imUserStateResp.getData().get(i).getDisplayText())) {
                        break;
                    }

                    for (int j = 0; j < rideItems.size(); j++) {
                        if (rideItems.get(j) == null || rideItems.get(j).getPassenger_user_info() == null) {
                            break;
                        }
                        if (imUserStateResp.getData().get(i).getCid()
                                .equals(rideItems.get(j).getPassenger_user_info().getCid())) {
                            rideItems.get(j).getPassenger_user_info().setOnlineTitle(imUserStateResp.getData().get(i).getDisplayText());
                            rideItems.get(j).getPassenger_user_info().setOnlineState(imUserStateResp.getData().get(i).getState());
                            break;
                        }
                    }
                }
            }
            initPickList();
        });
    }

    /**
     * Runs at the end of onViewCreated. With at least two rides, both non-null, it builds
     * rideInfo1 and rideInfo2, fills the cards, list, match percent and price, and requests online
     * state. With fewer rides it only sets the title, button and more-packs row. The sheet is
     * installed 80 ms later.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8040, new Class[0], void.class).isSupported) {
            return;
        }
        if (getActivity() != null) {
            // The host must be a DriverPackActivity here and a BaseActivity for routeHelper below,
            // since both are cast without an instanceof check.
            packActivity = (DriverPackActivity) getActivity();
        }
        routeHelper = new NavigationHelper((BaseActivity) getActivity());

        if (packRideDetail != null && !CollectionUtils.isEmpty(rideList = packRideDetail.getRide_list()) && rideList.size() >= 2) {
            rideEntity1 = rideList.get(0);
            rideEntity2 = rideList.get(1);
            if (rideEntity1 != null && rideEntity2 != null) {
                rideInfo1 = RideEntityConverter.toRideItemInfo(rideEntity1);
                rideInfo1.setEcoType(ecoType);
                rideInfo1.setPlatform_subsidy_type(packRideDetail.getPlatform_subsidy_type());
                // Once either ride is taken, bid_ride_status is copied onto both infos from their
                // own entities, not only onto the taken one.
                if (hasBiddenRide()) {
                    rideInfo1.setBid_ride_status(rideEntity1.getBid_ride_status());
                }
                rideInfo2 = RideEntityConverter.toRideItemInfo(rideEntity2);
                rideInfo2.setEcoType(ecoType);
                rideInfo2.setPlatform_subsidy_type(packRideDetail.getPlatform_subsidy_type());
                if (hasBiddenRide()) {
                    rideInfo2.setBid_ride_status(rideEntity2.getBid_ride_status());
                }
                rideItems = new ArrayList<>(2);
                rideItems.add(rideInfo1);
                rideItems.add(rideInfo2);

                // 搜索乘客在线状态
                String ids = "";
                if (rideEntity1.getPassenger_user_info() != null && !TextUtils.isEmpty(rideEntity1.getPassenger_user_info().getCid())) {
                    ids += rideEntity1.getPassenger_user_info().getCid() + ",";
                }
                if (rideEntity2.getPassenger_user_info() != null && !TextUtils.isEmpty(rideEntity2.getPassenger_user_info().getCid())) {
                    ids += rideEntity2.getPassenger_user_info().getCid() + ",";
                }
                viewModel.loadImUserState(ids);
                showPassengerInfo();
                initPickList();
                showMatchPercent();
                showPrice();
            }
        }

        // Title by pack mode: 0 and unknown values use the first title, 1 the detail title, and 2
        // the detail title only after a ride is taken, else the two-order title.
        int packType = getPackType();
        String title;
        switch (packType) {
            case 0:
                title = "优选合拼";
                break;
            case 1:
                title = "合拼详情";
                break;
            case 2:
                title = hasBiddenRide() ? "合拼详情" : "合拼2单";
                break;
            default:
                title = "优选合拼";
                break;
        }
        tv_title.setText(title);
        tv_title_expanded.setText(title);

        // 设置底部按钮文字
        if (!hasBiddenRide()) {
            btConfirm.setText("顺路捎上乘客");
        } else {
            btConfirm.setText(String.format(Locale.getDefault(), "确认捎上「%s」", getPassengerName()));
        }

        updateMorePackageVisibility(requireActivity());

        // After 80 ms both views are measured at screen width with up to 10000 px of height, and
        // peekHeight2 = collapsed + bottom − 20 dp; e.g. 600 + 200 − 60 px at density 3 gives 740
        // px. The sheet is then installed.
        ll_collapsed.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8078, new Class[0], void.class).isSupported) {
                    return;
                }
                // 测量ll_collapsed高度
                ll_collapsed.measure(
                        View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(getContext()), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                );
                cl_bottom.measure(
                        View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(getContext()), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                );
                // 底部sheet的收起高度是ll_collapsed与cl_bottom的高度之和减去20dp
                peekHeight2 = ll_collapsed.getMeasuredHeight() + cl_bottom.getMeasuredHeight() - DisplayUtil.dip2px(packActivity, 20);
                showMapOverviewIcon();
            }
        }, 80);
    }

    @Nullable
    private String getPassengerName() {
        // Returns the name for the ride this driver has not taken. By default that is rideEntity2;
        // when rideEntity2 has bigStatus 20+ and its driver cid equals UserManager.getCid(),
        // rideEntity1 is used. If both rides qualify, the second check wins. It returns null when
        // the chosen ride or its user info is missing.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8058, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        RideEntity rideEntity = rideEntity2;
        if (rideEntity1 != null
                && rideEntity1.getBigStatus() >= 20
                && rideEntity1.getCidForDriver().equals(UserManager.getCid())) {
            rideEntity = rideEntity2;
        }

        if (rideEntity2 != null
                && rideEntity2.getBigStatus() >= 20
                && rideEntity2.getCidForDriver().equals(UserManager.getCid())) {
            rideEntity = rideEntity1;
        }

        String passengerName = null;
        if (rideEntity != null) {
            V3UserSimpleInfoEntity user = rideEntity.getPassenger_user_info();
            if (user != null) {
                passengerName = user.getName();
            }
        }

        return passengerName;
    }

    /**
     * 隐藏提示view
     */
    private void hideSlideUp() {
        // Stores the current time under the same mode key that shouldShowSlideUp reads, which
        // starts the 3-day wait, then hides the hint if it is bound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8066, new Class[0], void.class).isSupported) {
            return;
        }
        String key = isDefaultPackType() ? "sp_pack_slide_up_show_time_default" : "sp_pack_slide_up_show_time_recommend";
        AppPreferences.getInstance().cacheUserString(key, String.valueOf(System.currentTimeMillis()));
        if (slide_up != null) {
            slide_up.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the sheet offset, 0 collapsed to 1 expanded, onto the header. From 0.5 up the root uses
     * colour a_z, 60 dp padding, no guide and head style 2. Below 0.5 it uses colour a7x, 30 dp
     * and style 13, and the guide and head fade between 0.3 and 0.5, e.g. 0.4 gives 1 − 0.1 × 2 =
     * 0.8. The collapsed and map views fade as 1 − 3×offset, reaching 0 at one third, while the
     * expanded block uses 3×offset.
     */
    public void onSheetSlide(BottomSheetBehaviorPro bottomSheet, float slideOffset) {
        if (PatchProxy.proxy(new Object[]{bottomSheet, new Float(slideOffset)}, this, changeQuickRedirect, false, 8047,
                new Class[]{BottomSheetBehaviorPro.class, float.class}, void.class).isSupported) {
            return;
        }

        // Nothing is updated when packActivity is unset or the fragment is detached.
        if (packActivity == null || isDetached()) {
            return;
        }
        if (slideOffset >= 0.5) {
            cl_root.setBackgroundColor(packActivity.getResources().getColor(R.color.a_z));
            fl_container.setPadding(0, DisplayUtil.dip2px(60.0F), 0, 0);
        } else {
            cl_root.setBackgroundColor(packActivity.getResources().getColor(R.color.a7x));
            fl_container.setPadding(0, DisplayUtil.dip2px(30.0F), 0, 0);
            if (slideOffset > 0.3) {
                viewUpGuide.setAlpha(1 - (float) (slideOffset - 0.3) * 2);
                iv_content_head.setAlpha(1 - (float) (slideOffset - 0.3) * 2);
            } else {
                viewUpGuide.setAlpha(1);
                iv_content_head.setAlpha(1);
            }
        }

        if (slideOffset >= 0.5) {
            viewUpGuide.setVisibility(View.GONE);
            iv_content_head.setBackgroundStyle(2);

        } else {
            viewUpGuide.setVisibility(View.VISIBLE);
            iv_content_head.setBackgroundStyle(13);
        }

        ll_collapsed.setAlpha(1 - slideOffset * 3);
        ll_expanded.setAlpha(slideOffset * 3);
        ll_map_view.setAlpha(1 - slideOffset * 3);

        // The two ends of the range swap visibility; in between both blocks stay visible so the
        // cross-fade above can show.
        if (slideOffset <= 0) {
            //完全折叠
            ll_collapsed.setVisibility(View.VISIBLE);
            ll_expanded.setVisibility(View.INVISIBLE);
        } else if (slideOffset >= 1) {
            //完全展开
            ll_collapsed.setVisibility(View.INVISIBLE);
            ll_expanded.setVisibility(View.VISIBLE);
        } else {
            ll_collapsed.setVisibility(View.VISIBLE);
            ll_expanded.setVisibility(View.VISIBLE);
        }
        // 偏移量大于0.2后slide_up消失
        if (slideOffset > 0.2 && slide_up.getVisibility() == View.VISIBLE) {
            hideSlideUp();
        }
    }

    /**
     * Installs the bottom-sheet behaviour on container: not hideable, collapsed (state 4) and
     * peeking at peekHeight2. It runs from initData's delayed task and again from showRideCard,
     * and each run sets a new callback. The callback forwards offsets to onSheetSlide and the
     * host, and on onSlideChanged reports the visible height through updatePeekHeight.
     */
    public void showMapOverviewIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8046, new Class[0], void.class).isSupported) {
            return;
        }

        bottomSheet = BottomSheetBehaviorPro.from(container);

        bottomSheet.setHideable(false);
        bottomSheet.setState(4);
        bottomSheet.setPeekHeight(peekHeight2);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheetView, int newState) {
                if (PatchProxy.proxy(new Object[]{bottomSheetView, new Integer(newState)}, this, changeQuickRedirect, false, 8079,
                        new Class[]{View.class, int.class}, void.class).isSupported) {
                    return;
                }
                // Settled states pin the header at the range ends: 4 as offset 0 and 3 as offset
                // 1. For 3 the host also gets 2.0f, which lies outside the 0–1 range of onSlide.
                if (newState == 4) {
                    onSheetSlide(bottomSheet, 0);
                } else if (newState == 3) {
                    onSheetSlide(bottomSheet, 1);
                    if (packActivity != null) {
                        packActivity.onSlideOffsetChanged(2.0f);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheetView, float slideOffset) {
                if (PatchProxy.proxy(new Object[]{bottomSheetView, new Float(slideOffset)}, this, changeQuickRedirect, false, 8081,
                        new Class[]{View.class, float.class}, void.class).isSupported) {
                    return;
                }
                onSheetSlide(bottomSheet, slideOffset);
                // packActivity is filled in here if still unset, but only for an attached
                // DriverPackActivity.
                if (packActivity == null && getActivity() != null && isAdded() && getActivity() instanceof DriverPackActivity) {
                    packActivity = (DriverPackActivity) getActivity();
                }
                if (packActivity != null) {
                    packActivity.onSlideOffsetChanged(slideOffset);
                }
            }

            @Override
            public void onSlideChanged(View sheet, float position) {
                if (PatchProxy.proxy(new Object[]{sheet, new Float(position)}, this, changeQuickRedirect, false, 8080,
                        new Class[]{View.class, float.class}, void.class).isSupported) {
                    return;
                }
                updatePeekHeight(bottomSheet);
            }

            @Override
            public void onLayoutChanged(int dx, int dy) {

            }
        });

    }

    @Override
    public void onDetailHidden() {
        // Re-reports the map bottom from the current sheet; before showMapOverviewIcon has run
        // there is no sheet and nothing happens.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8056, new Class[0], void.class).isSupported) {
            return;
        }
        if (bottomSheet != null) {
            updatePeekHeight(bottomSheet);
        }
    }

    @Override
    public void showOverlayAfterAnimation() {
        // Shows the overview icon; onMapAnimationFinished and hideMapOverlay hide it again.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8051, new Class[0], void.class).isSupported) {
            return;
        }
        if (ivOverView != null) {
            ivOverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBidCancelled() {
        // After the base handling, the confirm button gets drawable a22, colour bh and string in,
        // and is disabled. A BidView host is asked to refresh, then the invalid-order dialog is
        // shown. Nothing visible happens when the button is unbound or the fragment is not added.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8053, new Class[0], void.class).isSupported) {
            return;
        }
        super.onBidCancelled();
        if (btConfirm != null && isAdded()) {
            btConfirm.setBackgroundResource(R.drawable.a22);
            btConfirm.setTextColor(getResources().getColor(R.color.bh));
            btConfirm.setEnabled(false);
            btConfirm.setText(ResourceUtil.getInstance().getString(R.string.in));
            if (mActivity instanceof BidView) {
                ((BidView) mActivity).refreshBidView();
            }
            showInvalidOrderDialog();
        }
    }

    /**
     * Inflates layout r7, binds the views and reads the arguments. When a Bundle exists, its
     * values replace anything setPackData stored earlier. It also decides on the swipe-up hint and
     * wires the confirm tap and the map-check click. BusDispatcher.postLocal here pairs with
     * postSubscribed in onDestroyView.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                false, 8028, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        BusDispatcher.postLocal(this);
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.r7, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            packEntity = (PackEntity) arguments.getSerializable(PACK_ENTITY_KEY);
            packRideDetail = (PackRideDetailResp) arguments.getSerializable(DRIVER_PACK_DETAIL_KEY);
            driverStartPoint = (MapPointEntity) arguments.getSerializable(DRIVER_START_POINT_KEY);
            driverEndPoint = (MapPointEntity) arguments.getSerializable(DRIVER_END_POINT_KEY);
            usualRouteId = arguments.getString(USUAL_ROUTE_ID_KEY);
            temporaryRouteId = arguments.getString(TEMPORARY_ROUTE_ID_KEY);
            fromType = arguments.getString(FROM_TYPE_KEY);
            ecoType = arguments.getInt(ECO_TYPE_KEY, 0);
        }

        if (shouldShowSlideUp()) {
            slide_up.setVisibility(View.VISIBLE);
            slide_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DriverPackNewFragment.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8076, new Class[]{View.class},
                            void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // State 3 is handled as the expanded state in onStateChanged; bottomSheet
                    // exists only once initData's delayed task has run.
                    bottomSheet.setState(3);
                    hideSlideUp();
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            slide_up.setVisibility(View.GONE);
        }

        btConfirm.setOnClickListener(new HideTextView.OnTapListener() {
            @Override
            public void onSingleTap(View v, MotionEvent e1, MotionEvent e2) {
                if (PatchProxy.proxy(new Object[]{v, e1, e2}, this, changeQuickRedirect, false, 8077,
                        new Class[]{View.class, MotionEvent.class, MotionEvent.class}, void.class).isSupported) {
                    return;
                }
                // With no taken ride the tap submits the pack bid. Otherwise selectedRide is the
                // ride with bigStatus 20+ whose driver cid is the current user, and otherRide is
                // the other one; they default to ride 1 and ride 2. The driver then bids on
                // otherRide, passing selectedRide and its id along with the raw touch events.
                if (!hasBiddenRide()) {
                    showMapPositioningIcon();
                } else {
                    selectedRide = rideEntity1;
                    otherRide = rideEntity2;
                    if (rideEntity1 != null && rideEntity1.getBigStatus() >= 20 && rideEntity1.getCidForDriver().equals(UserManager.getCid())) {
                        selectedRide = rideEntity1;
                        otherRide = rideEntity2;
                    }

                    if (rideEntity2 != null && rideEntity2.getBigStatus() >= 20 && rideEntity2.getCidForDriver().equals(UserManager.getCid())) {
                        selectedRide = rideEntity2;
                        otherRide = rideEntity1;
                    }
                    // otherRide must also be found among packEntity's rides, because its match
                    // percent and price text come from that entry; without it the tap does
                    // nothing.
                    RideItemInfoEntity rideItemInfoEntity = findRideItemInfo(otherRide);
                    if (selectedRide != null && otherRide != null && rideItemInfoEntity != null) {
                        String packRidePercent = packRideDetail != null && packRideDetail.getPack_ride_percent() != 0
                                ? "" + packRideDetail.getPack_ride_percent() : "";
                        onDriverBidClick(otherRide,
                                new RideEntity[] { selectedRide }, true, selectedRide.getId(), rideItemInfoEntity.getMatch_percent(), fromType,
                                2, null, null, 0L, 0L, 0,
                                RideItemHelper.getDriverPriceText(rideItemInfoEntity), 2,
                                driverStartPoint, driverEndPoint, null, e1, e2, true, null, packRidePercent, "");
                    }
                }
            }
        });
        // Records a route-check click, then opens the navigation chooser. The target is the ride's
        // start when the tapped LatLng exactly equals the from POI coordinates, otherwise the
        // ride's end, with the tapped entity's way points as stops. Does nothing before a map
        // point has been tapped.
        mLLMapCheck.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8075, new Class[]{View.class},
                    void.class).isSupported) {
                return;
            }
            if (mapClickEntity == null || mapClickEntity.getRideEntity() == null) {
                return;
            }

            Map<String, Object> param = new HashMap<>();
            param.put("ride_id", mapClickEntity.getRideEntity().getId());
            param.put("click_type", "1");
            AdReporter.onEvent(getContext(), "qckd_sfc_driver_shared_order_check_route_click", param);
            ArrayList<LatLng> midPortLatLngs = (ArrayList<LatLng>) mapClickEntity.getWayPoints();
            if ((mapClickEntity.getRideEntity().getFrom_poi().newGetDDLatLng().lng == mapClickEntity.getLatLng().lng
                    && mapClickEntity.getRideEntity().getFrom_poi().newGetDDLatLng().lat == mapClickEntity.getLatLng().lat)) {
                routeHelper.showSelectNavigationDialog(mapClickEntity.getRideEntity().getStartPointInfo(), midPortLatLngs);
            } else {
                routeHelper.showSelectNavigationDialog(mapClickEntity.getRideEntity().getEndPointInfo(), midPortLatLngs);
            }

        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Calls BusDispatcher.postSubscribed, the counterpart of the postLocal call in
        // onCreateView, before the base view teardown runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8035, new Class[0], void.class).isSupported) {
            return;
        }
        BusDispatcher.postSubscribed(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeOrderEvent rideEvent) {
        // fromTypeChild 3 re-submits the pack bid; 3 is the value handlePackBid puts on the event
        // it hands to face detection. Value 2 bids on the ride this driver does not hold, through
        // bidRide with the event's ride index, timing, distance and risk data. Other values and
        // null events are ignored.
        if (PatchProxy.proxy(new Object[]{rideEvent}, this, changeQuickRedirect, false, 8033,
                new Class[]{TakeOrderEvent.class}, void.class).isSupported) {
            return;
        }
        if (rideEvent == null) {
            return;
        }
        if (rideEvent.getFromTypeChild() == 3) {
            showMapPositioningIcon();
        } else if (rideEvent.getFromTypeChild() == 2) {
            // Same choice of selectedRide and otherRide as the confirm tap in onCreateView.
            selectedRide = rideEntity1;
            otherRide = rideEntity2;
            if (rideEntity1 != null && rideEntity1.getBigStatus() >= 20 && rideEntity1.getCidForDriver().equals(UserManager.getCid())) {
                selectedRide = rideEntity1;
                otherRide = rideEntity2;
            }
            if (rideEntity2 != null && rideEntity2.getBigStatus() >= 20 && rideEntity2.getCidForDriver().equals(UserManager.getCid())) {
                selectedRide = rideEntity2;
                otherRide = rideEntity1;
            }

            RideItemInfoEntity rideItemInfoEntity = findRideItemInfo(otherRide);

            if (selectedRide != null && otherRide != null && rideItemInfoEntity != null) {
                bidRide(otherRide, fromType, 2, driverStartPoint, driverEndPoint,
                        rideEvent.getLastRideId(), rideEvent.getRideIndex(), 0L, 0L, RideItemHelper.getDriverPriceText(rideItemInfoEntity), null,
                        rideEvent.getmTimeStr(), rideEvent.getEtaDistance(), rideEvent.getEtaDuration(),
                        rideEvent.getLateRisk(), rideEvent.isAiCheck(), null, rideEvent.getMatch_percent());
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAnimationFinished(MapAnimationComplete event) {
        // Marks the map idle, and while the fragment is attached hides the overview icon, once a
        // map animation finishes.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8054,
                new Class[]{MapAnimationComplete.class}, void.class).isSupported) {
            return;
        }
        isMapIdle = true;
        if (isAdded()) {
            if (ivOverView != null) {
                ivOverView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Sets up two one-line remark lists, each with its own adapter and an
        // EllipsisFlexBoxLayoutManager that uses the matching more arrow as its ellipsis view. It
        // then runs initData. The adapters must exist first, because showPassengerInfo writes
        // remarks into them.
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8029,
                new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        EllipsisFlexBoxLayoutManager rvRemarksManager1 = new EllipsisFlexBoxLayoutManager(getContext());
        rvRemarksManager1.setMaxLine(1);
        rvRemarksManager1.setEllipsisView(ivMore1);
        rvRemarksManager1.setRecyclerView(rvRemarks1);
        remarkAdapter1 = new CommonRemarkAdapter();
        rvRemarks1.setAdapter(remarkAdapter1);
        rvRemarks1.setLayoutManager(rvRemarksManager1);

        remarkAdapter2 = new CommonRemarkAdapter();
        EllipsisFlexBoxLayoutManager rvRemarksManager2 = new EllipsisFlexBoxLayoutManager(getContext());
        rvRemarksManager2.setMaxLine(1);
        rvRemarksManager2.setEllipsisView(ivMore2);
        rvRemarksManager2.setRecyclerView(rvRemarks2);
        rvRemarks2.setLayoutManager(rvRemarksManager2);
        rvRemarks2.setAdapter(remarkAdapter2);

        // Tapping either more arrow expands the sheet and saves the hint timestamp, just like the
        // hint itself.
        ivMore1.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8074, new Class[]{View.class},
                    void.class).isSupported) {
                return;
            }
            bottomSheet.setState(3);
            hideSlideUp();
        });
        ivMore2.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8073, new Class[]{View.class},
                    void.class).isSupported) {
                return;
            }
            bottomSheet.setState(3);
            hideSlideUp();
        });

        initData();
    }

    @Override
    public int getBottomSheetPeekHeight() {
        // Current peek height once the sheet has a positive one, else 400 dp as the fallback.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8049, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (bottomSheet != null && bottomSheet.getPeekHeight() > 0) {
            return bottomSheet.getPeekHeight();
        } else {
            return DisplayUtil.dip2px(400.0F);
        }
    }

    @Override
    public void hideMapOverlay() {
        // Hides the icon and clears isMapIdle; when the icon is unbound, isMapIdle keeps its
        // value.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8050, new Class[0], void.class).isSupported) {
            return;
        }
        if (ivOverView != null) {
            ivOverView.setVisibility(View.INVISIBLE);
            isMapIdle = false;
        }
    }

    private void trackDoubleOrderClick(int status) {
        // Sends the click event with the given status, 0 after a successful pack bid and 1 after
        // an invalid-order code. When both rides exist it adds an order_list string such as
        // {"ride1":"11","ride2":"22"}.
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 8062,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        if (rideEntity1 != null && rideEntity2 != null) {
            param.put("order_list", "{\"ride1\":\"" + rideEntity1.getId() + "\",\"ride2\":\"" + rideEntity2.getId() + "\"}");
        }
        AdReporter.onEvent(mActivity, "ckd_doubleorder_details_getp_click", param);
    }

    @Nullable
    private RideItemInfoEntity findRideItemInfo(RideEntity rideEntity) {
        // Finds the entry in packEntity's rides, not in rideItems, whose numeric id equals the
        // ride's long id. Returns the first match, or null for a null ride, no pack, an empty list
        // or no match.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 8057,
                new Class[]{RideEntity.class}, RideItemInfoEntity.class);
        if (result.isSupported) {
            return (RideItemInfoEntity) result.result;
        }
        if (rideEntity != null && packEntity != null && !CollectionUtils.isEmpty(packEntity.getRides())) {
            for (RideItemInfoEntity rideItem : packEntity.getRides()) {
                if (rideItem != null && rideItem.getId() == rideEntity.getLongId()) {
                    return rideItem;
                }
            }
        }
        return null;
    }

    /**
     * Switches the card to one map point's details. The suggested departure is plan_start_time
     * minus the duration in seconds, e.g. 08:30 with 600 s gives 08:20. Distances show the
     * formatted value only when left duration is positive, else "0.1", and a traffic-light count
     * appears only when above 0. showRideCard(0) runs first while isCardDefault is still true; the
     * flag is then cleared.
     */
    private void showMapClickDetail(DriverMapClickEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8069,
                new Class[]{DriverMapClickEntity.class}, void.class).isSupported) {
            return;
        }
        showRideCard(0);
        mapClickEntity = entity;
        String timePlan = DateUtils2.formatRelativeDayTimeMillis(DateUtils2.parseCompactDateTimeMillis(entity.getRideEntity().getPlan_start_time())
                - (entity.getDuration() == null ? 0 : (int) (entity.getDuration() * 1000)));
        ll_collapsed_old.setVisibility(View.GONE);
        mCLPackPersonal.setVisibility(View.VISIBLE);
        mTvTitlePersonal.setText(String.format("建议%s出发", timePlan));
        mTvSubTitlePersonal.setText(String.format("全程%s公里 预估用时%s", entity.getLeftDuration() != null && entity.getLeftDuration() > 0 ? NumberFormatUtil.formatFloatThousandths(entity.getDistance()) : "0.1"
                , TimeUtils.formatMinutesChinese(entity.getDuration() == null ? 0 : entity.getDuration().intValue())));
        mTvAddressPersonal.setText(TextHelper.ellipsizeCenter(entity.isStart() ? entity.getRideEntity().getFrom_poi().getShort_address()
                : entity.getRideEntity().getTo_poi().getShort_address(), 8));
        if (entity.getTrafficCnt() <= 0) {
            mTvDetailPersonal.setText(String.format("距%s%s公里｜预计%s到达"
                    , entity.isStart() ? "起点" : "终点",
                    entity.getLeftDuration() != null && entity.getLeftDuration() > 0 ? NumberFormatUtil.formatFloatThousandths(entity.getLeftDistance()) : "0.1",
                    TimeUtils.formatMinutesChinese(entity.getLeftDuration() == null ? 0 : entity.getLeftDuration().intValue())));
        } else {
            mTvDetailPersonal.setText(String.format("距%s%s公里｜%d个红绿灯｜预计%s到达"
                    , entity.isStart() ? "起点" : "终点",
                    entity.getLeftDuration() != null && entity.getLeftDuration() > 0 ? NumberFormatUtil.formatFloatThousandths(entity.getLeftDistance()) : "0.1",
                    entity.getTrafficCnt(),
                    TimeUtils.formatMinutesChinese(entity.getLeftDuration() == null ? 0 : entity.getLeftDuration().intValue())));
        }
        GlideImageUtils.loadAvatarByFlag(entity.getRideEntity().getPassenger_user_info().getLogourl(), mIvHead, false);
        isCardDefault = false;
    }

    /**
     * Acts only while the summary card shows. After 80 ms, peekHeight2 becomes 280 dp for offset
     * 0, or the measured collapsed plus bottom height minus offset dp. The sheet is then
     * re-installed and mCLRideCard slides from peekHeight2 − 300 px to 0 over 600 ms; e.g. a peek
     * of 840 px starts it at 540.
     */
    private void showRideCard(int offset) {
        if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 8070,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (isCardDefault) {
            ll_collapsed.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8084, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    if (offset == 0) {
                        peekHeight2 = DisplayUtil.dip2px(packActivity, 280);
                    } else {
                        // 测量ll_collapsed高度
                        ll_collapsed.measure(
                                View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(getContext()), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                        );
                        cl_bottom.measure(
                                View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(getContext()), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                        );
                        peekHeight2 = ll_collapsed.getMeasuredHeight() + cl_bottom.getMeasuredHeight() - DisplayUtil.dip2px(packActivity, offset);
                    }
                    showMapOverviewIcon();

                    ObjectAnimator animator = ObjectAnimator.ofFloat(mCLRideCard, "translationY", peekHeight2 - 300.0F, 0.0F);
                    animator.setDuration(600);
                    animator.start();
                }
            }, 80);
        }
    }

    @Override
    public void refreshRideInfo(RideEntity rideEntity) {
    }

    /**
     * A null entity returns to the summary: it sets isCardDefault, slides the card down by
     * peekHeight2 over 600 ms and, when that ends, swaps back to the old collapsed layout. A tap
     * while the summary shows first slides the card down and fills the details at the end. A tap
     * while details already show updates them at once.
     */
    public void onRideClicked(DriverMapClickEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8068,
                new Class[]{DriverMapClickEntity.class}, void.class).isSupported) {
            return;
        }
        if (entity != null) {
            if (isCardDefault) {
                // translationY from 0 to peekHeight2 moves the card down by its peek height; the
                // listener is added right after start and still receives the end of the animation.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mCLRideCard, "translationY", 0, peekHeight2);
                animator.setDuration(600);
                animator.start();
                animator.addListener(new EntityAnimatorListener(entity));
            } else {
                showMapClickDetail(entity);
            }
        } else {
            isCardDefault = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(mCLRideCard, "translationY", 0, peekHeight2);
            animator.setDuration(600);
            animator.start();
            animator.addListener(new CollapseAnimatorListener());
        }
    }

    @Override
    public int getContentLayoutId() {
        // No content layout id is used; onCreateView inflates the page itself.
        return 0;
    }

    @Override
    public int getOrderTopOffset() {
        return 0;
    }

    /**
     * Single-ride bids go to a DriverPackActivity host as a DBidAction; with any other host
     * nothing is sent.
     */
    @Override
    public void doBidRequest(DriverBidParams driverBidParams, DriverBidOtherParams driverBidOtherParams) {
        if (PatchProxy.proxy(new Object[]{driverBidParams, driverBidOtherParams}, this, changeQuickRedirect, false, 8038,
                new Class[]{DriverBidParams.class, DriverBidOtherParams.class}, void.class).isSupported) {
            return;
        }
        if (mActivity instanceof DriverPackActivity) {
            ((DriverPackActivity) mActivity).dispatchAction(new DBidAction(driverBidParams, driverBidOtherParams));
        }
    }

    @Override
    public void doBidWithTypes(String rideId1, String rideId2, int skipCostPoint1, int skipCostPoint2, int skipCostBid) {
    }

    /**
     * Routes state from the host: single-ride results go to the base onBidResult, pack results to
     * handlePackBid, and any other state is ignored.
     */
    @Override
    public void onOrderStateChanged(DOrderState orderState) {
        if (PatchProxy.proxy(new Object[]{orderState}, this, changeQuickRedirect, false, 8030,
                new Class[]{DOrderState.class}, void.class).isSupported) {
            return;
        }
        if (orderState instanceof DBidState) {
            onBidResult((DBidState) orderState);
        } else if (orderState instanceof DPackBidState) {
            handlePackBid((DPackBidState) orderState);
        }
    }

    /**
     * Acts on the pack bid answer by code. Code 0 with at least one ride id opens the first ride's
     * detail page with a BidSuccessInfo built from the answer, finishes the host, tracks status 0
     * and reports a route from the current location to ride 1's destination. Codes 1601 and 1602
     * show the invalid-order dialog and track status 1. Code 605 starts face detection with a
     * TakeOrderEvent set to fromTypeChild 3. A null answer or any other code does nothing.
     */
    private void handlePackBid(@NonNull DPackBidState orderState) {
        if (PatchProxy.proxy(new Object[]{orderState}, this, changeQuickRedirect, false, 8032,
                new Class[]{DPackBidState.class}, void.class).isSupported) {
            return;
        }
        PackRideBidResp packRideResp = orderState.getBidPackRideBidResp();
        if (packRideResp == null) {
            return;
        }
        switch (packRideResp.getCode()) {
            case 0:
                if (!CollectionUtils.isEmpty(packRideResp.getRide_ids()) && packRideResp.getRide_ids().size() > 0) {
                    if (packActivity != null) {
                        BidSuccessInfo bidSuccessInfo = new BidSuccessInfo(packRideResp.getPack_id(),
                                packRideResp.getRide_ids(), packRideResp.getDuty_url(),
                                packRideResp.isPackPersonNumOverSeatNumRemind());
                        PassengerOrderNavigator.startDriverOrderDetail(packActivity,
                                packRideResp.getRide_ids().get(0),
                                true,
                                fromType,
                                bidSuccessInfo);
                        packActivity.finish();
                    }
                    trackDoubleOrderClick(0);
                    if (getActivity() instanceof DriverPackActivity) {
                        DriverPackActivity driverPackActivity = (DriverPackActivity) getActivity();
                        driverPackActivity.reportStartEndPoints(LocationHelper.getInstance().buildLegacyMapPoint(), rideInfo1 != null ? rideInfo1.getTo_poi() : null);
                    }
                }
                break;
            case 1601:
            case 1602:
                showInvalidOrderDialog();
                trackDoubleOrderClick(1);
                break;
            case 605:
                TakeOrderEvent event = new TakeOrderEvent();
                event.setFromTypeChild(3);
                FaceDetectionActivity.start(mActivity, event);
                break;
            default:
                break;
        }
    }

    /**
     * Puts every input into the arguments Bundle under the keys above. Route ids and fromType stay
     * strings here and are parsed only when the pack bid is sent.
     */
    public static DriverPackNewFragment newInstance(PackEntity packEntity, PackRideDetailResp packRideDetailResp, MapPointEntity mapPointEntity,
            MapPointEntity mapPointEntity2, String usual_route_id, String temporary_route_id, String fromType, int ecoType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packEntity, packRideDetailResp, mapPointEntity, mapPointEntity2,
                usual_route_id, temporary_route_id, fromType, new Integer(ecoType)}, null, changeQuickRedirect, true, 8036,
                new Class[]{PackEntity.class, PackRideDetailResp.class, MapPointEntity.class, MapPointEntity.class,
                String.class, String.class, String.class, int.class}, DriverPackNewFragment.class);
        if (result.isSupported) {
            return (DriverPackNewFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putSerializable(PACK_ENTITY_KEY, packEntity);
        args.putSerializable(DRIVER_PACK_DETAIL_KEY, packRideDetailResp);
        args.putSerializable(DRIVER_START_POINT_KEY, mapPointEntity);
        args.putSerializable(DRIVER_END_POINT_KEY, mapPointEntity2);
        args.putString(USUAL_ROUTE_ID_KEY, usual_route_id);
        args.putString(TEMPORARY_ROUTE_ID_KEY, temporary_route_id);
        args.putString(FROM_TYPE_KEY, fromType);
        args.putInt(ECO_TYPE_KEY, ecoType);
        DriverPackNewFragment fragment = new DriverPackNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds three underscore-joined strings for ids, order types and passenger statuses, skipping
     * null entries and dropping the last underscore, e.g. ids 11 and 22 give "11_22". A null or
     * empty list returns an array of three nulls; a list holding only nulls gives three empty
     * strings.
     */
    private String[] buildOrderInfo(List<RideItemInfoEntity> rideInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfos}, this, changeQuickRedirect, false, 8064,
                new Class[]{List.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        String[] strings = new String[3];
        if (CollectionUtils.isEmpty(rideInfos)) {
            return strings;
        }
        StringBuilder orderId = new StringBuilder();
        StringBuilder orderType = new StringBuilder();
        StringBuilder passengerStatus = new StringBuilder();
        for (RideItemInfoEntity rideInfo : rideInfos) {
            if (rideInfo == null) {
                continue;
            }
            orderId.append(rideInfo.getId()).append("_");
            orderType.append(rideInfo.getOrderType()).append("_");
            passengerStatus.append(rideInfo.getPassenger_status()).append("_");
        }
        strings[0] = orderId.substring(0, orderId.length() >= 2 ? orderId.length() - 1 : orderId.length());
        strings[1] = orderType.substring(0, orderType.length() >= 2 ? orderType.length() - 1 : orderType.length());

        strings[2] = passengerStatus.substring(0, passengerStatus.length() >= 2 ? passengerStatus.length() - 1 : passengerStatus.length());
        return strings;
    }

    /**
     * 列表曝光
     */
    private void reportListExposure() {
        // Sends the detail-view event with the three joined strings, type 9 and fromType as the
        // source. Any exception while building or sending is caught and ignored, so it cannot stop
        // initPickList.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8063, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            String[] strings = buildOrderInfo(rideItems);
            if (strings.length < 2) {
                return;
            }
            Map<String, Object> param = new HashMap<>();
            param.put("order_id", strings[0]);
            param.put("type", 9);
            param.put("order_type", strings[1]);
            param.put("carpool_reply_source", fromType);
            param.put("status", strings[2]);
            AdReporter.onEvent(mActivity, "ckd_passenger_order_detail_view", param);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isOrderInProgress() {
        return false;
    }

    /**
     * Stores the values newInstance would put in the arguments straight into the fields.
     * onCreateView replaces them whenever arguments are set, and nothing here refreshes the views.
     */
    public void setPackData(PackEntity packEntity, PackRideDetailResp packRideDetailResp,
            MapPointEntity startMapPoint, MapPointEntity endMapPoint, String usualRouteId1, String temporaryRouteId1, String fromType1, int ecoType) {

        this.packEntity = packEntity;

        this.packRideDetail = packRideDetailResp;

        this.driverStartPoint = startMapPoint;
        this.driverEndPoint = endMapPoint;
        this.usualRouteId = usualRouteId1;

        this.temporaryRouteId = temporaryRouteId1;

        this.fromType = fromType1;

        this.ecoType = ecoType;
    }

    /**
     * Mirrors the loading flag on the confirm button. On a successful submit it clears the success
     * ride id on the info and opens the detail page of otherRide, the ride picked by the last
     * confirm tap or event. Nothing opens when that ride or its id is missing, or packActivity is
     * unset.
     */
    @Override
    public void onBidLoadingChanged(boolean isLoading, boolean isSubmitSuccess, BidSuccessInfo bidSuccessInfo) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0), new Byte(isSubmitSuccess ? (byte) 1 : (byte) 0),
                bidSuccessInfo}, this, changeQuickRedirect, false, 8052,
                new Class[]{boolean.class, boolean.class, BidSuccessInfo.class}, void.class).isSupported) {
            return;
        }

        super.onBidLoadingChanged(isLoading, isSubmitSuccess, bidSuccessInfo);

        if (btConfirm != null) {
            btConfirm.setLoading(isLoading);
        }

        if (isSubmitSuccess && packActivity != null) {
            RideEntity acceptedRide = otherRide;
            if (bidSuccessInfo != null) {
                bidSuccessInfo.setBidSuccessRideId("");
            }

            if (acceptedRide != null && !TextUtils.isEmpty(acceptedRide.getId())) {

                PassengerOrderNavigator.startDriverOrderDetail(
                        packActivity,
                        acceptedRide.getId(),
                        true,
                        fromType,
                        bidSuccessInfo);
            }
        }
    }

    /**
     * 把底部 Sheet 的偏移同步给 Activity
     *
     * @param sheet sheet
     */
    private void updatePeekHeight(BottomSheetBehaviorPro sheet) {
        // Tells a DriverPackActivity host where the visible map ends: the sheet's visible height
        // plus sheetOffset3. Skipped for a null sheet or a fragment that is not added.
        if (PatchProxy.proxy(new Object[]{sheet}, this, changeQuickRedirect, false, 8055,
                new Class[]{BottomSheetBehaviorPro.class}, void.class).isSupported) {
            return;
        }
        if (sheet == null || !isAdded()) {

            return;
        }
        if (mActivity != null && mActivity instanceof DriverPackActivity) {
            ((DriverPackActivity) mActivity).updateMapBottom(sheet.getVisibleHeight() + sheetOffset3);
        }
    }

    /**
     * Marks a card as taken or waiting from the ride's own isBidden flag, with the matching colour
     * and background, and makes the label visible; a null view or ride leaves it unchanged.
     */
    private void showBidLabel(@Nullable TextView view, @Nullable RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{view, rideEntity}, this, changeQuickRedirect, false, 8044,
                new Class[]{TextView.class, RideEntity.class}, void.class).isSupported) {
            return;
        }
        if (view != null && rideEntity != null) {
            if (rideEntity.isBidden()) {
                view.setText("已接单");
                view.setTextColor(ResourcesCompat.getColor(view.getResources(), R.color.h5, null));
                view.setBackground(ResourcesCompat.getDrawable(view.getResources(), R.drawable.vh, null));
            } else {
                view.setText("待接单");
                view.setTextColor(ResourcesCompat.getColor(view.getResources(), R.color.mu, null));
                view.setBackground(ResourcesCompat.getDrawable(view.getResources(), R.drawable.vi, null));
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    // 构建备注标签数据
    private List<RemarkEntity> buildRemarks(RideItemInfoEntity rideInfoEntity) {
        // List order is display order. A paid tag (type 2) comes first when passenger_status is 13
        // or quick_pass is 1, then the highway-fee label (4) and station label (5). Last come the
        // parts of remaining_comment split on the full-width "；" (type 1), skipping empty parts,
        // e.g. "A；；B" gives A and B. A null info gives an empty list.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfoEntity}, this, changeQuickRedirect, false, 8067,
                new Class[]{RideItemInfoEntity.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<RemarkEntity> remarks = new ArrayList<>();
        if (rideInfoEntity == null) {
            return remarks;
        }
        if (rideInfoEntity.getPassenger_status() == 13 || rideInfoEntity.getQuick_pass() == 1) {
            remarks.add(new RemarkEntity("已支付", 2));
        }

        if (!TextUtils.isEmpty(rideInfoEntity.getPayHighwayFeeLabel())) {
            remarks.add(new RemarkEntity(rideInfoEntity.getPayHighwayFeeLabel(), 4));
        }
        if (!TextUtils.isEmpty(rideInfoEntity.getStationLabel())) {
            remarks.add(new RemarkEntity(rideInfoEntity.getStationLabel(), 5));
        }

        if (!TextUtils.isEmpty(rideInfoEntity.getRemaining_comment())) {
            String[] s = rideInfoEntity.getRemaining_comment().split("；");
            for (String item : s) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                remarks.add(new RemarkEntity(item, 1));
            }
        }

        return remarks;
    }

    /**
     * Ends the collapse slide started by onRideClicked(null) by hiding the personal card and
     * showing the old collapsed layout again.
     */
    private final class CollapseAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mCLPackPersonal.setVisibility(View.GONE);
            ll_collapsed_old.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Holds the tapped entity until onAnimationEnd, so the details are filled only after the card
     * has slid down.
     */
    private final class EntityAnimatorListener implements Animator.AnimatorListener {
        private DriverMapClickEntity entity;

        EntityAnimatorListener(DriverMapClickEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            showMapClickDetail(entity);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /** Forms the animator listeners use to reach the private card methods. */
    public void showMapClickFor(DriverMapClickEntity entity) {
        // Same as showMapClickDetail, including clearing isCardDefault.
        showMapClickDetail(entity);
    }

    /**
     * Same as showRideCard, so it does nothing unless the summary card is showing.
     */
    public void showRideCardAt(int offset) {
        showRideCard(offset);
    }
}
