package com.belralor.booking.driver.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONArrayInstrumentation;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams;
import com.tortelix.order.state.driver.action.DBidAction;
import com.tortelix.order.state.driver.state.DBidState;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DPackBidState;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.TimeDriverPackDetialDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DPackageOrderListActivity;
import com.belralor.booking.driver.activity.DriverPackActivity;
import com.belralor.booking.driver.adapter.DriverPackAdapter;
import com.belralor.booking.driver.adapter.PackHalfItemAdapter;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.event.TakeOrderEvent;
import com.belralor.booking.driver.viewmodel.DriverPackVM;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.fragment.BidAbleFragment;
import com.belralor.booking.utils.LiveDataBus;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.CustomerLinearLayoutManager;
import com.belralor.booking.widget.HideTextView;
import com.belralor.booking.widget.NoScrollRecyclerView;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;
import com.belralor.booking.widget.SlideUpView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.core.MapSdk;
import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import com.belralor.booking.notification.event.MapAnimationComplete;
import h.n.a.j.model.FlaggedText;
import app.carpool.facecheck.RideEntityConverter;
import app.carpool.facecheck.RideItemHelper;
import app.ride.driver.BidView;
import app.driver.route.divider.PackDividerDecorator;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.NavigationHelper;
import app.util.ScreenUtil;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.cache.LocationHelper;
import app.ui.text.FontStyleSpan;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import com.belralor.booking.util.DisplayUtil;
import app.util2.NumberFormatUtil;
import app.util2.NumberUtils;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
@Instrumented
public final class DriverPackNewFragment2 extends BidAbleFragment {
    /**
     * Argument keys written by newInstance and read back in onCreateView. onCreateView reads the
     * pack with the literal "packEntity", which equals this key's value, so the constant and that
     * literal must change together.
     */
    public static final String PACK_ENTITY_KEY = "packEntity";
    public static final String PACK_DETAIL_KEY = "driverPackDetailEntity";
    public static final String DRIVER_START_POINT_KEY = "driver_start_point";
    public static final String DRIVER_END_POINT_KEY = "driver_end_point";
    public static final String USUAL_ROUTE_ID_KEY = "usual_route_id";
    public static final String TEMPORARY_ROUTE_ID_KEY = "temporary_route_id";
    public static final String FROM_TYPE_KEY = "fromType";
    public static final String ECO_TYPE_KEY = "ecoType";
    /**
     * Consulted by every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the calling method returns that result (or just returns) and skips its own
     * body; otherwise the body below the check runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String IS_GROUP_KEY = "isGroup";
    public static final String IS_BLENDS_KEY = "isBlends";
    public static final String IS_FROM_PACKAGE_ORDER_LIST_KEY = "isFromPackageOrderListPage";
    /**
     * Extra pixels added to the sheet's visible height when the map bottom is updated.
     * updatePeekOffset picks the 60dp value while ivSequence is visible and the 20dp value
     * otherwise. Both are converted to pixels once, when the class is loaded.
     */
    public static final int PEEK_OFFSET_SMALL = ScreenUtil.dpToPx(20f);
    public static final int PEEK_OFFSET_LARGE = ScreenUtil.dpToPx(60f);

    @BindView(R.id.pickRecyclerView)
    public RecyclerView pickRecyclerView;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.slide_up)
    public SlideUpView slide_up;

    @BindView(R.id.ivOverView)
    public ImageView ivOverView;
    @BindView(R.id.fl_container)
    public FrameLayout fl_container;
    @BindView(R.id.container)
    public NestedScrollView container;
    @BindView(R.id.btConfirm)
    public HideTextView btConfirm;
    @BindView(R.id.cl_root)
    public CoordinatorLayout cl_root;
    @BindView(R.id.viewUpGuide)
    public View viewUpGuide;
    @BindView(R.id.iv_content_head)
    public PublicPageAndCardGradientColorBackground iv_content_head;
    @BindView(R.id.ll_collapsed)
    public ConstraintLayout ll_collapsed;
    @BindView(R.id.ll_map_view)
    public LinearLayout ll_map_view;

    @BindView(R.id.tv_match_percent)
    public TextView tv_match_percent;

    @BindView(R.id.tv_title_expanded)
    public TextView tv_title_expanded;
    @BindView(R.id.tv_price_expanded)
    public TextView tv_price_expanded;
    @BindView(R.id.tv_match_percent_expanded)
    public TextView tv_match_percent_expanded;
    @BindView(R.id.ivSequence)
    public ImageView ivSequence;
    @BindView(R.id.ll_expanded)
    public LinearLayout ll_expanded;
    @BindView(R.id.cl_bottom)
    public ConstraintLayout cl_bottom;
    @BindView(R.id.rc_passenger_list)
    public NoScrollRecyclerView mRecyclerView;
    @BindView(R.id.flBackground)
    public FrameLayout mBackgroundView;
    @BindView(R.id.clMorePackageOrder)
    public ConstraintLayout clMorePackageOrder;

    @BindView(R.id.cl_pack_list)
    public ConstraintLayout mClPackList;
    @BindView(R.id.cl_ride_card)
    public ConstraintLayout mCLRideCard;
    @BindView(R.id.cl_pack_personal)
    public ConstraintLayout mCLPackPersonal;
    @BindView(R.id.iv_head)
    public CircleImageView mIvHead;
    @BindView(R.id.tv_title_personal)
    public TextView mTvTitlePersonal;
    @BindView(R.id.tv_sub_title_personal)
    public TextView mTvSubTitlePersonal;
    @BindView(R.id.tv_address_personal)
    public TextView mTvAddressPersonal;
    @BindView(R.id.tv_detail_personal)
    public TextView mTvDetailPersonal;
    @BindView(R.id.ll_map_check)
    public LinearLayout mLLMapCheck;
    @BindView(R.id.tv_map_check)
    public TextView mTvMapCheck;

    /**
     * JSON array text of the action 1 or 2 route tracks. It is built in initRideData or
     * bindRideData and uploaded by handlePackBidState after a successful bid that returns more
     * than one ride id. It stays empty when the detail has no tracks.
     */
    public String trackJson = "";
    public DriverPackVM driverPackVM;
    public PackEntity pack;
    public PackRideDetailResp packRideDetail;
    public MapPointEntity driverStartPoint;
    public MapPointEntity driverEndPoint;
    /**
     * Ride list taken from packRideDetail. Only its first three entries are used, as firstRide,
     * secondRide and thirdRide, and no ride state is built unless it holds at least two rides.
     */
    public List<RideEntity> rideList;
    /**
     * Item forms of the rides, made by RideEntityConverter. They feed both adapters, the bid
     * requests and the time dialog; thirdItemInfo stays null for a two-ride pack.
     */
    public RideItemInfoEntity firstItemInfo;
    public RideItemInfoEntity secondItemInfo;
    public RideItemInfoEntity thirdItemInfo;
    public RideEntity firstRide;
    public RideEntity secondRide;
    public RideEntity thirdRide;
    public String usualRouteId;
    public String temporaryRouteId;
    public String fromType;
    public PackHalfItemAdapter packHalfItemAdapter;
    public DriverPackAdapter driverPackAdapter;
    /**
     * Created in showMapOverviewIcon, which runs from a runnable posted with an 80 ms delay, so it
     * is still null right after the view is created. onDetailHidden, getBottomSheetPeekHeight and
     * updatePeekHeight test it for null before use.
     */
    public BottomSheetBehaviorPro bottomSheetBehavior;

    /**
     * True while the ride-list card is in place. selectMapRide reads it to decide whether to slide
     * the card away first, showRideOnCard sets it to false, and a null selection sets it back to
     * true.
     */
    public boolean isCardCollapsed = true;
    /**
     * In the per-ride bid path, selectedRide is the ride the driver already holds and targetRide
     * is the ride being bid on. Both are set by the confirm button and by a TakeOrderEvent of
     * child type 2; onBidLoadingChanged opens targetRide's order detail when the bid succeeds.
     */
    public RideEntity selectedRide;
    public RideEntity targetRide;
    /**
     * Set to true in onMapAnimationFinished and to false in hideMapOverlay.
     */
    public boolean overViewVisible;
    public DriverPackActivity driverPackActivity;


    public int peekOffsetPx = PEEK_OFFSET_SMALL; // default small offset (20dp)
    /**
     * Collapsed peek height in pixels: the measured height of ll_collapsed plus cl_bottom, minus a
     * dp offset (20dp in initRideData, the given offset in animateCardIn). It is also the distance
     * mCLRideCard slides down in selectMapRide.
     */
    public int peekHeight3;
    /**
     * The two or three item forms in ride order. Both adapters receive this same list, so the IM
     * online-state observer can update rows by editing these objects and then rebuilding the pick
     * list.
     */
    public List<RideItemInfoEntity> itemInfoList;
    /**
     * Eco type from the fragment arguments, stamped onto each item form and sent with the bids.
     * isDefaultEcoType reads the host activity's ecoType field instead, so the two values are not
     * required to match.
     */
    public int ecoType;

    /**
     * isGroup changes the title to the 拼团 or 合拼 two- and three-order forms and sends every confirm
     * tap through submitBid. fromPackageOrderList makes the match percent come from pack rather
     * than from packRideDetail.
     */
    public boolean isGroup;
    public boolean fromPackageOrderList;
    public NavigationHelper mapNavigator;
    /**
     * With isGroup, chooses 合拼 over 拼团 in the title and fromType 67 over 62 in submitBid. It is
     * also passed to both adapters.
     */
    public boolean isBlends;
    public boolean hasPendingFlag;
    /**
     * Ride ids of the filtered tracks, in track order, so a ride may appear more than once.
     * onDragFinished rewrites the first two entries when a drag puts a different ride first, then
     * posts the whole list as a comma-terminated string such as "202,101,202,101,".
     */
    public List<Long> rideTrackIds = new ArrayList<>();
    /**
     * RideEntity assembled here rather than received. It carries the pack's raw track info, a
     * MultiRideEntity with up to three rides' ids, statuses and passengers, and the distance
     * summary text, and it is handed to the activity's showRouteChange.
     */
    public RideEntity multiRide;
    /**
     * Divider decorator over mRecyclerView and mBackgroundView. It is faded out while an item is
     * dragged, and laid out again and faded in when the drag ends or the adapter data changes.
     */
    public PackDividerDecorator multiRideHelper;
    /**
     * Map point last shown on the personal card. The map-check button uses its ride, point and way
     * points to choose start or end navigation.
     */
    public DriverMapClickEntity mapClickEntity;

    /**
     * Sends the two-ride pack bid through driverPackVM, and does nothing until the VM and both
     * item forms exist. Each ride is sent as "id,startTime", where the start time the driver
     * selected wins over the planned one; e.g. id 88 with no selected time and planned time T is
     * sent as "88,T". It runs after the time dialog is confirmed and again when a TakeOrderEvent
     * of child type 3 arrives.
     */
    private void requestPackBid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8089, new Class[0], void.class).isSupported) {
            return;
        }
        if (driverPackVM != null && firstItemInfo != null && secondItemInfo != null) {
            long usualRouteIdLong = 0;
            long temporaryRouteIdLong = 0;
            // Unparseable or null route ids and fromType fall back to 0 instead of stopping the
            // bid. For example, a null usualRouteId makes Long.parseLong throw
            // NumberFormatException, which is printed, and 0 is sent.
            try {
                usualRouteIdLong = Long.parseLong(usualRouteId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                temporaryRouteIdLong = Long.parseLong(temporaryRouteId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int fromType = 0;
            try {
                fromType = Integer.parseInt(this.fromType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Map type code sent with the bid: 2 when the map SDK reports the Tencent map, 1 for
            // any other type.
            int mapType = MapSdk.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1;
            String packMatchPercent = "";
            // A blank select_plan_start_time (null or empty, by TextUtils.isEmpty) means no time
            // was picked, so the planned start time is used.
            String firstStartTime = TextUtils.isEmpty(firstItemInfo.getSelect_plan_start_time()) ? firstItemInfo.getPlan_start_time() : firstItemInfo.getSelect_plan_start_time();
            String secondStartTime = TextUtils.isEmpty(secondItemInfo.getSelect_plan_start_time()) ? secondItemInfo.getPlan_start_time() : secondItemInfo.getSelect_plan_start_time();
            // The match percent comes from the pack when the screen was opened from the package
            // order list, and from the detail otherwise. A detail percent of 0 is sent as an empty
            // string, not as "0".
            if (fromPackageOrderList) {
                if (pack != null) {
                    packMatchPercent = pack.getPack_match_percent();
                }
            } else {
                if (packRideDetail != null && packRideDetail.getPack_ride_percent() != 0) {
                    packMatchPercent = "" + packRideDetail.getPack_ride_percent();
                }
            }
            // Third-ride data is not part of this call. Packs with a third ride reach submitBid
            // instead, because the confirm button sends them there before the time dialog path.
            driverPackVM.bidPack(pack != null ? pack.getPack_id() : "", firstItemInfo.getId() + "," + firstStartTime,
                    secondItemInfo.getId() + "," + secondStartTime, fromType, usualRouteIdLong,
                    temporaryRouteIdLong, firstItemInfo.getCandidate_ride_line_id(),
                    secondRide.getCandidate_ride_line_id(), mapType, ecoType, firstItemInfo.getCash_coupon_id(), secondItemInfo.getCash_coupon_id(), packMatchPercent, firstItemInfo.getBid_type(), secondItemInfo.getBid_type(),
                    0);
        }
    }

    /**
     * Decides whether to show the slide-up hint. It returns true when no timestamp is stored under
     * the eco-type key, when the stored text is not a number, when the stored year differs from
     * the current one, or when three or more days of the year have passed. E.g. stored on day 100
     * and now day 102 gives 2, so false; on day 103 it gives true.
     */
    private boolean shouldShowSlideUp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8136, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Default and non-default eco types keep separate timestamps, so seeing the hint in one
        // mode does not hide it in the other. markSlideUpShown writes to the same pair of keys.
        String spKey = isDefaultEcoType() ? "sp_pack_slide_up_show_time_default" : "sp_pack_slide_up_show_time_recommend";
        String userString = AppPreferences.getInstance().readUserString(spKey, "");
        try {
            if (TextHelper.isEmpty(userString)) return true;
            Calendar cacheCal = Calendar.getInstance();
            cacheCal.setTimeInMillis(Long.parseLong(userString));
            Calendar nowCal = Calendar.getInstance();
            return nowCal.get(Calendar.YEAR) != cacheCal.get(Calendar.YEAR)
                    || nowCal.get(Calendar.DAY_OF_YEAR) - cacheCal.get(Calendar.DAY_OF_YEAR) >= 3;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Reads ecoType from the host activity rather than from this fragment's argument. It returns 0
     * when the host is not a DriverPackActivity, which isDefaultEcoType then treats as the default
     * type.
     */
    private int getEcoTypeFromActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8130, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int ecoType = 0;
        if (getActivity() instanceof DriverPackActivity) {
            ecoType = ((DriverPackActivity) getActivity()).ecoType;
        }
        return ecoType;
    }

    /**
     * Name used in the confirm button text. It starts from secondRide and switches to firstRide
     * only when secondRide has big status 20 or more and its cidForDriver equals the current
     * user's cid. It returns null when the chosen ride or its passenger info is missing.
     */
    @Nullable
    private String getPassengerName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8128, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        RideEntity item = secondRide;
        if (firstRide != null && firstRide.getBigStatus() >= 20) {
            if (firstRide.getCidForDriver().equals(UserManager.getCid())) {
                item = secondRide;
            }

        }

        if (secondRide != null && secondRide.getBigStatus() >= 20) {
            if (secondRide.getCidForDriver().equals(UserManager.getCid())) {
                item = firstRide;
            }
        }
        String passengerName = null;
        if (item != null) {
            V3UserSimpleInfoEntity passengerInfo = item.getPassenger_user_info();
            if (passengerInfo != null) {
                passengerName = passengerInfo.getName();
            }
        }
        return passengerName;
    }

    /**
     * Stores the current time under the key shouldShowSlideUp reads, which keeps the hint hidden
     * for the next days, and hides the hint now. It is called when the hint is tapped and when the
     * sheet slides past offset 0.2 while the hint is visible.
     */
    private void markSlideUpShown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8137, new Class[0], void.class).isSupported) {
            return;
        }
        String spKey = isDefaultEcoType() ? "sp_pack_slide_up_show_time_default" : "sp_pack_slide_up_show_time_recommend";
        AppPreferences.getInstance().cacheUserString(spKey, String.valueOf(System.currentTimeMillis()));
        if (slide_up != null) {
            slide_up.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the larger 60dp offset while ivSequence is visible and the 20dp one otherwise. If
     * ivSequence is not bound, the last value is kept.
     */
    private void updatePeekOffset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8105, new Class[0], void.class).isSupported) {
            return;
        }
        if (ivSequence != null) {
            peekOffsetPx = ivSequence.getVisibility() == View.VISIBLE ? PEEK_OFFSET_LARGE : PEEK_OFFSET_SMALL;
        }
    }

    /**
     * First-time setup once the views exist. It resolves the host activity and navigation helper,
     * rebuilds ride state from packRideDetail, creates both adapters, requests passenger IM state,
     * fills the title, price and match percent, and finally measures the collapsed header to
     * configure the bottom sheet. The ride part runs only when the detail has at least two rides
     * and the first two are non-null; the title, button text, more-packages entry and sheet setup
     * run in every case.
     */
    private void initRideData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8104, new Class[0], void.class).isSupported) {
            return;
        }

        if (getActivity() != null) {
            // The host is expected to be a DriverPackActivity; any other non-null host makes this
            // cast throw ClassCastException. showRouteChange, the dp conversions and the dialogs
            // all use this field later.
            driverPackActivity = (DriverPackActivity) getActivity();
        }
        // Built on every call; navigateToPoint and the map-check button rely on it, and
        // navigateToPoint returns early while it is still null.
        mapNavigator = new NavigationHelper((BaseActivity) getActivity());

        if (packRideDetail != null) {
            rideList = packRideDetail.getRide_list();
            // multiRide is rebuilt on each call and receives the detail's raw, unfiltered track
            // list; only trackJson and rideTrackIds use the filtered copy.
            multiRide = new RideEntity();
            multiRide.setMulti_track_info(packRideDetail.getRoute_track_info());
            if (packRideDetail.getRoute_track_info() != null && packRideDetail.getRoute_track_info().size() > 0) {
                // A copy is filtered because removeInvalidTracks deletes entries in place;
                // filtering the detail's own list would also strip the tracks that multiRide still
                // holds.
                List<RideTrackInfoEntity> trackList = new ArrayList<>();
                trackList.addAll(packRideDetail.getRoute_track_info());
                // Keep only tracks whose action is 1 or 2
                removeInvalidTracks(trackList);
                // Cleared first so ids from an earlier pack do not stay in front of the new ones.
                rideTrackIds.clear();
                for (RideTrackInfoEntity rideTrackInfoEntity : trackList) {
                    rideTrackIds.add(rideTrackInfoEntity.getRide_id());
                }
                // Serialize the filtered tracks
                trackJson = buildTrackJson(trackList);
            }
            // A pack with fewer than two rides leaves every ride field, item form and adapter
            // untouched, so the page shows no ride rows.
            if (!CollectionUtils.isEmpty(rideList) && rideList.size() >= 2) {
                firstRide = rideList.get(0);
                secondRide = rideList.get(1);
                if (rideList.size() >= 3) {
                    thirdRide = rideList.get(2);
                }
                if (firstRide != null && secondRide != null) {
                    MultiRideEntity multiRideEntity = new MultiRideEntity();
                    // Ride ids are parsed with Long.parseLong, so a non-numeric or null id throws
                    // NumberFormatException out of this method.
                    multiRideEntity.setRide_id1(Long.parseLong(firstRide.getId()));
                    multiRideEntity.setRide_id2(Long.parseLong(secondRide.getId()));
                    multiRideEntity.setPassenger1_status(firstRide.getPassenger_status());
                    multiRideEntity.setPassenger2_status(secondRide.getPassenger_status());
                    multiRideEntity.setDriver1_status(firstRide.getDriver_status());
                    multiRideEntity.setDriver2_status(secondRide.getDriver_status());
                    if (thirdRide != null) {
                        multiRideEntity.setRide_id3(Long.parseLong(thirdRide.getId()));
                        multiRideEntity.setPassenger3_status(thirdRide.getPassenger_status());
                        multiRideEntity.setDriver3_status(thirdRide.getDriver_status());
                    }
                    // Passenger cid and logo fall back to empty strings when a ride has no
                    // passenger info, so the MultiRideEntity always gets a passenger object for
                    // each present ride.
                    SimpleUserEntity passenger1 = new SimpleUserEntity();
                    passenger1.setCid(firstRide.getPassenger_user_info() == null ? "" : firstRide.getPassenger_user_info().getCid());
                    passenger1.setLogourl(firstRide.getPassenger_user_info() == null ? "" : firstRide.getPassenger_user_info().getLogourl());
                    multiRideEntity.setPassenger1(passenger1);
                    SimpleUserEntity passenger2 = new SimpleUserEntity();
                    passenger2.setCid(secondRide.getPassenger_user_info() == null ? "" : secondRide.getPassenger_user_info().getCid());
                    passenger2.setLogourl(secondRide.getPassenger_user_info() == null ? "" : secondRide.getPassenger_user_info().getLogourl());
                    multiRideEntity.setPassenger2(passenger2);
                    if (thirdRide != null) {
                        SimpleUserEntity passenger3 = new SimpleUserEntity();
                        passenger3.setCid(thirdRide.getPassenger_user_info() == null ? "" : thirdRide.getPassenger_user_info().getCid());
                        passenger3.setLogourl(thirdRide.getPassenger_user_info() == null ? "" : thirdRide.getPassenger_user_info().getLogourl());
                        multiRideEntity.setPassenger3(passenger3);
                    }
                    multiRide.setMulti_ride(multiRideEntity);

                    // Builds the summary "全程{km}公里，{n}人乘车" (whole trip in km, number of riders).
                    // The route distance in metres is divided by 1000 to one decimal place, and
                    // the riders are summed over two or three rides. E.g. a 12300 m route with 1
                    // and 2 riders gives 全程12.3公里，3人乘车; a missing route sequence counts as 0 m.
                    StringBuilder descBuilder = new StringBuilder("全程");
                    descBuilder.append(NumberUtils.formatRatioOneDecimal(packRideDetail.getRoute_sequence() == null ? 0 : packRideDetail.getRoute_sequence().getDistance().intValue(), 1000));
                    descBuilder.append("公里，");
                    if (thirdRide != null) {
                        descBuilder.append(firstRide.getPerson_num() + secondRide.getPerson_num()+thirdRide.getPerson_num());
                    }else {
                        descBuilder.append(firstRide.getPerson_num() + secondRide.getPerson_num());
                    }
                    descBuilder.append("人乘车");
                    multiRide.setMulti_distance_content(descBuilder.toString());
                    // Hands the assembled route to the host activity; this relies on
                    // driverPackActivity having been set at the top of the method.
                    driverPackActivity.showRouteChange(multiRide);

                    // Each item form carries this fragment's ecoType and the pack-wide subsidy
                    // type. Bid ride status is copied for the first two rides only when one of
                    // them is already in bidding (hasBiddingRide), and it is never copied for the
                    // third.
                    firstItemInfo = RideEntityConverter.toRideItemInfo(firstRide);
                    firstItemInfo.setEcoType(ecoType);
                    firstItemInfo.setPlatform_subsidy_type(packRideDetail.getPlatform_subsidy_type());
                    if (hasBiddingRide()) {
                        firstItemInfo.setBid_ride_status(firstRide.getBid_ride_status());
                    }
                    secondItemInfo = RideEntityConverter.toRideItemInfo(secondRide);
                    secondItemInfo.setEcoType(ecoType);
                    secondItemInfo.setPlatform_subsidy_type(packRideDetail.getPlatform_subsidy_type());
                    if (hasBiddingRide()) {
                        secondItemInfo.setBid_ride_status(secondRide.getBid_ride_status());
                    }
                    if (thirdRide != null) {
                        thirdItemInfo = RideEntityConverter.toRideItemInfo(thirdRide);
                        thirdItemInfo.setEcoType(ecoType);
                        thirdItemInfo.setPlatform_subsidy_type(packRideDetail.getPlatform_subsidy_type());
                    }
                    itemInfoList = new ArrayList<>();
                    itemInfoList.add(firstItemInfo);
                    itemInfoList.add(secondItemInfo);
                    if (thirdItemInfo != null) {
                        itemInfoList.add(thirdItemInfo);
                    }
                    //获取乘客IM在线状态
                    String cids = "";
                    if (firstRide.getPassenger_user_info() != null && !TextUtils.isEmpty(firstRide.getPassenger_user_info().getCid())) {
                        cids += firstRide.getPassenger_user_info().getCid() + ",";
                    }
                    if (secondRide.getPassenger_user_info() != null && !TextUtils.isEmpty(secondRide.getPassenger_user_info().getCid())) {
                        cids += secondRide.getPassenger_user_info().getCid() + ",";
                    }
                    if (thirdRide != null && thirdRide.getPassenger_user_info() != null && !TextUtils.isEmpty(thirdRide.getPassenger_user_info().getCid())) {
                        cids += thirdRide.getPassenger_user_info().getCid() + ",";
                    }
                    // The answer arrives through the LiveData observed in initAndBindVM, which
                    // edits the shared itemInfoList in place and rebuilds the pick list.
                    driverPackVM.loadImUserState(cids);
                    setupHalfList();
                    refreshPickList();
                    // updatePrice reads packRideDetail without a check; it is known to be non-null
                    // inside this branch.
                    updateMatchPercent();
                    updatePrice();
                }
            }
        }
        // Title rules, applied in order so later ones win. The default is 优选合拼; activity eco type
        // 1, or 2 with a bidding ride, gives 合拼详情; eco type 2 without a bidding ride gives 合拼2单. A
        // group pack overrides all of these with 合拼3单, 拼团3单, 合拼2单 or 拼团2单, chosen by whether a
        // third item form exists and by isBlends. E.g. isGroup with isBlends false and two rides
        // shows 拼团2单.
        int ecoActivityType = getEcoTypeFromActivity();
        String title = "优选合拼";
        if (ecoActivityType != 0) {
            if (ecoActivityType == 1 || (ecoActivityType == 2 && hasBiddingRide())) {
                title = "合拼详情";
            } else if (ecoActivityType == 2 && !hasBiddingRide()) {
                title = "合拼2单";
            }
        }
        if (isGroup) {
            if (thirdItemInfo != null) {
                if (isBlends) {
                    title = "合拼3单";
                } else {
                    title = "拼团3单";
                }
            } else {
                if (isBlends) {
                    title = "合拼2单";
                } else {
                    title = "拼团2单";
                }
            }
        }
        tv_title.setText(title);
        tv_title_expanded.setText(title);
        // Only a non-group pack with a ride already in bidding names the passenger in the button
        // (确认揽上「name」); every other case uses the generic 顺路揽上乘客.
        if (hasBiddingRide() && !isGroup) {
            btConfirm.setText(String.format(Locale.getDefault(), "确认揽上「%s」", getPassengerName()));
        } else {
            btConfirm.setText("顺路揽上乘客");
        }
        // requireActivity throws when the fragment has no host; this method runs from
        // onViewCreated, where the fragment is attached.
        updateMorePackageVisibility(requireActivity());
        // Posted with an 80 ms delay, so the heights are taken after this method has set the
        // texts. Each view is measured at the exact screen width with up to 10000 px of height,
        // which yields its natural height.
        ll_collapsed.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8148, new Class[0], void.class).isSupported) {
                    return;
                }
                ll_collapsed.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(getContext()), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                cl_bottom.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(getContext()), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                // E.g. a 180 px header and a 150 px bottom bar at 3x density give 180 + 150 − 60 =
                // 270 px. showMapOverviewIcon reads this value, so it must run afterwards.
                peekHeight3 = ll_collapsed.getMeasuredHeight() + cl_bottom.getMeasuredHeight() - DisplayUtil.dpToPx(driverPackActivity, 20);
                showMapOverviewIcon();
            }
        }, 80);
    }

    /**
     * True when the host activity's eco type is 0 or the host is not a DriverPackActivity. It
     * selects the slide-up keys and gates the more-packages entry.
     */
    private boolean isDefaultEcoType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8129, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getEcoTypeFromActivity() == 0;
    }

    /**
     * True when the first or second ride has big status 20 or more; the third ride is not checked.
     * It switches the confirm button to the per-ride bid, changes the button text and title, and
     * turns on bid status in the half list.
     */
    private boolean hasBiddingRide() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8131, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (firstRide != null && firstRide.getBigStatus() >= 20) return true;
        if (secondRide != null && secondRide.getBigStatus() >= 20) return true;
        return false;
    }

    /**
     * Re-derives ride state after setPackData with the same steps as initRideData, but pushes the
     * new item list into the adapters that already exist instead of creating them. It does not
     * touch the title, button text, price, match percent or the IM status request, and it does not
     * rebuild the views.
     */
    private void bindRideData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8106, new Class[0], void.class).isSupported) {
            return;
        }

        if (packRideDetail != null) {
            rideList = packRideDetail.getRide_list();
            multiRide = new RideEntity();
            multiRide.setMulti_track_info(packRideDetail.getRoute_track_info());
            if (packRideDetail.getRoute_track_info() != null && packRideDetail.getRoute_track_info().size() > 0) {
                List<RideTrackInfoEntity> trackList = new ArrayList<>();
                trackList.addAll(packRideDetail.getRoute_track_info());
                // Keep only tracks whose action is 1 or 2
                removeInvalidTracks(trackList);
                rideTrackIds.clear();
                for (RideTrackInfoEntity rideTrackInfoEntity : trackList) {
                    rideTrackIds.add(rideTrackInfoEntity.getRide_id());
                }
                // Serialize the filtered tracks
                trackJson = buildTrackJson(trackList);
            }
            if (!CollectionUtils.isEmpty(rideList) && rideList.size() >= 2) {
                firstRide = rideList.get(0);
                secondRide = rideList.get(1);
                // Cleared before the size check, so a new two-ride pack does not keep the previous
                // pack's third ride or its item form.
                thirdRide = null;
                thirdItemInfo = null;
                if (rideList.size() >= 3) {
                    thirdRide = rideList.get(2);
                }
                if (firstRide != null && secondRide != null) {
                    MultiRideEntity multiRideEntity = new MultiRideEntity();
                    multiRideEntity.setRide_id1(Long.parseLong(firstRide.getId()));
                    multiRideEntity.setRide_id2(Long.parseLong(secondRide.getId()));
                    multiRideEntity.setPassenger1_status(firstRide.getPassenger_status());
                    multiRideEntity.setPassenger2_status(secondRide.getPassenger_status());
                    multiRideEntity.setDriver1_status(firstRide.getDriver_status());
                    multiRideEntity.setDriver2_status(secondRide.getDriver_status());
                    if (thirdRide != null) {
                        multiRideEntity.setRide_id3(Long.parseLong(thirdRide.getId()));
                        multiRideEntity.setPassenger3_status(thirdRide.getPassenger_status());
                        multiRideEntity.setDriver3_status(thirdRide.getDriver_status());
                    }
                    SimpleUserEntity passenger1 = new SimpleUserEntity();
                    passenger1.setCid(firstRide.getPassenger_user_info() == null ? "" : firstRide.getPassenger_user_info().getCid());
                    passenger1.setLogourl(firstRide.getPassenger_user_info() == null ? "" : firstRide.getPassenger_user_info().getLogourl());
                    multiRideEntity.setPassenger1(passenger1);
                    SimpleUserEntity passenger2 = new SimpleUserEntity();
                    passenger2.setCid(secondRide.getPassenger_user_info() == null ? "" : secondRide.getPassenger_user_info().getCid());
                    passenger2.setLogourl(secondRide.getPassenger_user_info() == null ? "" : secondRide.getPassenger_user_info().getLogourl());
                    multiRideEntity.setPassenger2(passenger2);
                    if (thirdRide != null) {
                        SimpleUserEntity passenger3 = new SimpleUserEntity();
                        passenger3.setCid(thirdRide.getPassenger_user_info() == null ? "" : thirdRide.getPassenger_user_info().getCid());
                        passenger3.setLogourl(thirdRide.getPassenger_user_info() == null ? "" : thirdRide.getPassenger_user_info().getLogourl());
                        multiRideEntity.setPassenger3(passenger3);
                    }
                    multiRide.setMulti_ride(multiRideEntity);

                    StringBuilder descBuilder = new StringBuilder("全程");
                    descBuilder.append(NumberUtils.formatRatioOneDecimal(packRideDetail.getRoute_sequence() != null ? packRideDetail.getRoute_sequence().getDistance().intValue() : 0, 1000));
                    descBuilder.append("公里，");
                    if (thirdRide != null) {
                        descBuilder.append(firstRide.getPerson_num() + secondRide.getPerson_num()+thirdRide.getPerson_num());
                    }else {
                        descBuilder.append(firstRide.getPerson_num() + secondRide.getPerson_num());
                    }
                    descBuilder.append("人乘车");
                    multiRide.setMulti_distance_content(descBuilder.toString());
                    driverPackActivity.showRouteChange(multiRide);

                    firstItemInfo = RideEntityConverter.toRideItemInfo(firstRide);
                    firstItemInfo.setEcoType(ecoType);
                    firstItemInfo.setPlatform_subsidy_type(packRideDetail.getPlatform_subsidy_type());
                    if (hasBiddingRide()) {
                        firstItemInfo.setBid_ride_status(firstRide.getBid_ride_status());
                    }
                    secondItemInfo = RideEntityConverter.toRideItemInfo(secondRide);
                    secondItemInfo.setEcoType(ecoType);
                    secondItemInfo.setPlatform_subsidy_type(packRideDetail.getPlatform_subsidy_type());
                    if (hasBiddingRide()) {
                        secondItemInfo.setBid_ride_status(secondRide.getBid_ride_status());
                    }
                    if (thirdRide != null) {
                        thirdItemInfo = RideEntityConverter.toRideItemInfo(thirdRide);
                        thirdItemInfo.setEcoType(ecoType);
                        thirdItemInfo.setPlatform_subsidy_type(packRideDetail.getPlatform_subsidy_type());
                    }
                    itemInfoList = new ArrayList<>();
                    itemInfoList.add(firstItemInfo);
                    itemInfoList.add(secondItemInfo);
                    if (thirdItemInfo != null) {
                        itemInfoList.add(thirdItemInfo);
                    }
                    // Adapters are still null if setPackData runs before initRideData;
                    // initRideData then builds them from these refreshed fields.
                    if (packHalfItemAdapter != null) {
                        packHalfItemAdapter.setRideItems(itemInfoList);
                    }
                    if (driverPackAdapter != null) {
                        driverPackAdapter.setRideItems(itemInfoList);
                    }
                }
            }
        }
    }

    /**
     * Recreates the full list's layout manager, its 20dp top margin and a DriverPackAdapter over
     * the current itemInfoList, then reports the two view events. It runs on first setup and again
     * for each IM status response, so each response rebuilds the adapter and re-sends both
     * analytics events.
     */
    private void refreshPickList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8109, new Class[0], void.class).isSupported) {
            return;
        }
        CustomerLinearLayoutManager linearLayoutManager = new CustomerLinearLayoutManager(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, DisplayUtil.dpToPx(driverPackActivity, 20), 0, 0);
        pickRecyclerView.setLayoutManager(linearLayoutManager);
        pickRecyclerView.setLayoutParams(layoutParams);
        // The adapter gets a no-op item listener, so taps on these rows do not reach this
        // fragment.
        driverPackAdapter = new DriverPackAdapter(driverPackActivity, itemInfoList, rideList, isGroup, new DriverPackAdapter.NoOpRideItemListener(), isBlends);
        pickRecyclerView.setAdapter(driverPackAdapter);
        trackPassengerOrderView();
        trackCashCouponView(itemInfoList);
    }

    /**
     * Builds the draggable half-sheet list: its adapter, the divider decorator, a vertical layout
     * manager and the drag listener. The data observer lays the dividers out again after any
     * adapter change, and the last call lays them out once for the initial data.
     */
    private void setupHalfList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8110, new Class[0], void.class).isSupported) {
            return;
        }
        packHalfItemAdapter = new PackHalfItemAdapter(itemInfoList, rideList, isGroup, isBlends);
        multiRideHelper = new PackDividerDecorator(getContext(), mRecyclerView, mBackgroundView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        packHalfItemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8149, new Class[0], void.class).isSupported) {
                    return;
                }
                showMapPositioningIcon();
            }
        });
        packHalfItemAdapter.setShowBidStatus(hasBiddingRide());
        mRecyclerView.setAdapter(packHalfItemAdapter);
        packHalfItemAdapter.attachToRecycler(mRecyclerView);
        // itemCallback must be non-null here; it is a field initialised when the fragment is
        // constructed, so it already exists when the view is set up.
        packHalfItemAdapter.setDragListener(itemCallback);
        showMapPositioningIcon();
    }

    /**
     * Fills both match-percent labels by comparing the pack percent against a minimum and a middle
     * threshold. With a middle above the minimum there are three bands; otherwise there are two.
     * E.g. with min 50 and middle 80: 85 shows orange bold "85%", 60 shows near-black "60%", 30
     * shows grey acz text with "50%", and 0 hides both labels.
     */
    private void updateMatchPercent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8107, new Class[0], void.class).isSupported) {
            return;
        }
        // The minimum is 50 unless the common configs give a positive value; the middle is 0
        // unless the dynamic config gives 0 or more.
        int matchPercentMin = 50;
        if (UserManager.getCommonConfigs() != null) {
            if (UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
                matchPercentMin = UserManager.getCommonConfigs().getMatch_percent_min();
            }
        }

        int matchPercentMiddle = 0;
        if (DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0) {
            matchPercentMiddle = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle();
        }
        int packRidePercent = 0;
        try {
            // Group packs and packs from the package order list parse the pack's string percent;
            // others read the detail's int. Any failure, including a null pack or detail, leaves
            // 0.
            if (isGroup || fromPackageOrderList) {
                try {
                    packRidePercent = Integer.parseInt(pack.getPack_match_percent());
                } catch (Exception e) {
                    packRidePercent = 0;
                    e.printStackTrace();
                }
            } else {
                packRidePercent = packRideDetail.getPack_ride_percent();
            }
        } catch (Exception e) {
            packRidePercent = 0;
            e.printStackTrace();
        }


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Three-band mode. A percent of 0 or below matches no band here, so the builder stays
        // empty and both labels are hidden.
        if (matchPercentMiddle > 0 && matchPercentMiddle > matchPercentMin) {
            if (packRidePercent >= matchPercentMiddle) {
                tv_match_percent.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent.setTextColor(Color.parseColor("#FF7700"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF7700"));
                spannableStringBuilder.append(String.valueOf(packRidePercent)).append("%");
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());
            } else if (packRidePercent < matchPercentMin && matchPercentMin > 0 && packRidePercent > 0) {
                tv_match_percent.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent.setTextColor(Color.parseColor("#FF8D99A5"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF8D99A5"));
                spannableStringBuilder.append(ResourceUtil.getInstance().getString(R.string.acz));
                spannableStringBuilder.append(String.valueOf(matchPercentMin)).append("%");
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());
            } else if (packRidePercent < matchPercentMiddle && packRidePercent >= matchPercentMin && matchPercentMin > 0 && packRidePercent > 0) {
                tv_match_percent.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent.setTextColor(Color.parseColor("#FF1C1F21"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF1C1F21"));
                spannableStringBuilder.append(String.valueOf(packRidePercent)).append("%");
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());
            }
        } else {
            // Two-band mode, used when the middle threshold is 0 or not above the minimum. At or
            // above the minimum the percent is shown in orange bold; below it but above 0 the grey
            // minimum text is shown with the default typeface.
            if (packRidePercent >= matchPercentMin && matchPercentMin > 0) {
                tv_match_percent.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_percent.setTextColor(Color.parseColor("#FF7700"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF7700"));
                spannableStringBuilder.append(String.valueOf(packRidePercent)).append("%");
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());
            } else if (packRidePercent < matchPercentMin && matchPercentMin > 0 && packRidePercent > 0) {
                tv_match_percent.setTypeface(Typeface.DEFAULT);
                tv_match_percent_expanded.setTypeface(Typeface.DEFAULT);
                tv_match_percent.setTextColor(Color.parseColor("#FF8D99A5"));
                tv_match_percent_expanded.setTextColor(Color.parseColor("#FF8D99A5"));
                spannableStringBuilder.append(ResourceUtil.getInstance().getString(R.string.acz));
                spannableStringBuilder.append(String.valueOf(matchPercentMin)).append("%");
                // Here the bold span starts at offset 2, so the first two characters of the acz
                // text keep the regular weight, unlike the three-band grey text, which is bold
                // from offset 0.
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(RideItemHelper.getMatchPercentTextOrDefault());
            }
        }
        // An empty builder means no band matched; both labels are hidden rather than left showing
        // their earlier text.
        if (spannableStringBuilder.length() > 0) {
            tv_match_percent.setText(spannableStringBuilder);
            tv_match_percent_expanded.setText(spannableStringBuilder);
            tv_match_percent.setVisibility(View.VISIBLE);
            tv_match_percent_expanded.setVisibility(View.VISIBLE);
        } else {
            tv_match_percent.setVisibility(View.GONE);
            tv_match_percent_expanded.setVisibility(View.GONE);
        }
    }

    /**
     * Non-cancelable single-button dialog saying one passenger's order was cancelled or picked up.
     * Confirming sets RESULT_OK on the host and finishes it. It is shown after a bid is cancelled
     * and for pack bid codes 1601 and 1602, and it uses driverPackActivity's fragment manager.
     */
    public void showInvalidOrderDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8102, new Class[0], void.class).isSupported) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog();
        // Not cancelable, and both the cancel button and the bottom close button are hidden, so
        // the only way out is the confirm button, which closes the page.
        alertDialog.setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("该订单已失效")
                .setMessage("一位乘客的订单已被取消/接走，再看看其他顺路订单吧！")
                .setConfirmText("我知道了")
                .setHideCancel(true)
                .setShowBottomClose(false)
                .setConfirmClickListener(v -> {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8141, new Class[]{View.class}, void.class).isSupported) {
                                return;
                            }
                            if (driverPackActivity != null) {
                                driverPackActivity.setResult(Activity.RESULT_OK);
                                driverPackActivity.finish();
                            }
                        })
                .build();
        alertDialog.setBuilder(builder);
        alertDialog.show(driverPackActivity.getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * Shows the pack price when ride_multi_price is non-zero, prefixed with ¥ and formatted by
     * formatLongHundredths. A price of 0 hides both price labels.
     */
    private void updatePrice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8108, new Class[0], void.class).isSupported) {
            return;
        }
        if (0L != packRideDetail.getRide_multi_price()) {
            String price = "¥" + NumberFormatUtil.formatLongHundredths(packRideDetail.getRide_multi_price());
            tv_price.setVisibility(View.VISIBLE);
            tv_price_expanded.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(price);
            // Both spans start at index 1, so the ¥ sign keeps the label's normal size and weight
            // while the number takes the gj size in bold.
            spannableString.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gj)), 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_price.setText(spannableString);
            tv_price_expanded.setText(spannableString);
        } else {
            tv_price.setVisibility(View.GONE);
            tv_price_expanded.setVisibility(View.GONE);
        }
    }

    /**
     * Drag callbacks from PackHalfItemAdapter. They highlight rows and fade the dividers during a
     * drag, then record and broadcast the new ride order when a drag puts a different ride first.
     */
    public PackHalfItemAdapter.DragListener itemCallback = new PackHalfItemAdapter.DragListener() {

        @Override
        public void onItemDragged(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8151, new Class[]{int.class}, void.class).isSupported) {
                return;
            }
            // position indexes the adapter's current list; the item is only handed to
            // highlightItems, which tests it for null and nothing more.
            RideItemInfoEntity rideItemInfo = packHalfItemAdapter.getRideItems().get(position);
            highlightItems(rideItemInfo);

            if (multiRideHelper != null) {
                multiRideHelper.fadeOut();
            }

        }

        @Override
        public void onDragFinished() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8150, new Class[0], void.class).isSupported) {
                return;
            }
            // When the adapter is gone or the fragment is no longer added, only the visual state
            // is reset and no order is broadcast.
            if (packHalfItemAdapter == null || !isAdded()) {
                highlightItems(null);
                if (multiRideHelper != null) {
                    multiRideHelper.scheduleLayoutDecor();
                }
                if (multiRideHelper != null) {
                    multiRideHelper.fadeIn();
                }
                return;
            }
            List<RideItemInfoEntity> list = packHalfItemAdapter.getRideItems();
            // Only a change of the first ride counts. The first two slots of rideTrackIds are set
            // from the top two list items and later slots are kept. E.g. tracks [101, 202] and a
            // list now ordered [202, 101] give rideTrackIds [202, 101] and post "202,101," with
            // flag false.
            if (rideTrackIds != null && rideTrackIds.size() >= 2 && list != null && list.size() >= 2) {
                if (!rideTrackIds.get(0).equals(list.get(0).getId())) {
                    // Store the new leading ride order and broadcast it
                    rideTrackIds.set(0, list.get(0).getId());
                    rideTrackIds.set(1, list.get(1).getId());
                    StringBuilder rideTrackIdString = new StringBuilder();
                    for (Long rideTrackId : rideTrackIds) {
                        rideTrackIdString.append(rideTrackId.longValue()).append(",");
                    }
                    // Broadcast through BusDispatcher, so any listener for FlaggedText elsewhere
                    // in the app sees the new order.
                    BusDispatcher.postToBus(new FlaggedText(rideTrackIdString.toString(), false));

                }
            }
            highlightItems(null);
            if (multiRideHelper != null) {
                multiRideHelper.scheduleLayoutDecor();
            }
            if (multiRideHelper != null) {
                multiRideHelper.fadeIn();
            }
        }

        @Override
        public boolean canDrag() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8152, new Class[0], boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            return !mRecyclerView.isComputingLayout();
        }
    };


    /**
     * Opens the time picker for the first two rides; confirming calls requestPackBid.
     */
    private void showTimeDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8086, new Class[0], void.class).isSupported) {
            return;
        }
        // The dialog gets the first two item forms only; a third ride never comes through here,
        // because the confirm button sends such packs to submitBid.
        TimeDriverPackDetialDialog dialog = TimeDriverPackDetialDialog.newInstance(firstItemInfo, secondItemInfo);
        dialog.onAttachActivity(getActivity());
        dialog.setConfirmListener(new TimeDriverPackDetialDialog.ConfirmClickListener() {
            @Override
            public void onConfirm(String firstItemTime, String secondItemTime) {
                if (PatchProxy.proxy(new Object[]{firstItemTime, secondItemTime}, this, changeQuickRedirect, false, 8147, new Class[]{String.class, String.class}, void.class).isSupported) {
                    return;
                }
                // The two time strings handed to onConfirm are not used here; requestPackBid reads
                // select_plan_start_time from firstItemInfo and secondItemInfo instead.
                requestPackBid();

            }
        });
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "TimePickerDialog");
    }


    /**
     * Gets DriverPackVM scoped to the activity, so the host and its other fragments share the same
     * instance, and observes IM user state. Responses edit passenger online text and state on
     * itemInfoList in place; the pick list is rebuilt after every response, whether or not
     * anything matched.
     */
    @Override
    public void initAndBindVM() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8097, new Class[0], void.class).isSupported) {
            return;
        }
        super.initAndBindVM();
        // getActivity must be non-null here; ViewModelProvider needs a ViewModelStoreOwner.
        driverPackVM = new ViewModelProvider(getActivity()).get(DriverPackVM.class);
        driverPackVM.getImUserStateLiveData().observe(this, resp -> {
            if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 8142, new Class[]{IMUserStateResp.class}, void.class).isSupported) {
                return;
            }
            // A response is skipped unless its code is 0, its data is non-empty and at least two
            // item forms exist, but refreshPickList still runs.
            if (resp != null && resp.getCode() == 0 && resp.getData() != null && resp.getData().size() > 0 && itemInfoList.size() > 1) {
                for (int i = 0; i < resp.getData().size(); i++) {
                    // Entries are read in order and the loop stops at the first entry with no
                    // display text. Each later match copies text and state onto the first item
                    // whose passenger cid equals the entry's; the inner search stops at the first
                    // item without passenger info.
                    if (resp.getData() == null || resp.getData().get(i) == null || TextUtils.isEmpty(resp.getData().get(i).getDisplayText())) {
                        break;
                    } else {
                        for (int j = 0; j < itemInfoList.size(); j++) {
                            if (itemInfoList.get(j) == null || itemInfoList.get(j).getPassenger_user_info() == null) {
                                break;
                            }
                            if (resp.getData().get(i).getCid().equals(itemInfoList.get(j).getPassenger_user_info().getCid())) {
                                itemInfoList.get(j).getPassenger_user_info().setOnlineTitle(resp.getData().get(i).getDisplayText());
                                itemInfoList.get(j).getPassenger_user_info().setOnlineState(resp.getData().get(i).getState());
                                break;
                            }
                        }
                    }
                }
            }
            refreshPickList();
        });
    }

    /**
     * Reports ckd_passenger_order_detail_view with the underscore-joined ids, order types and
     * passenger statuses from buildOrderParams, type 9 and the raw fromType string. Any exception
     * is swallowed, so analytics cannot stop the page from loading.
     */
    private void trackPassengerOrderView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8133, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            String[] order_params = buildOrderParams(this.itemInfoList);
            if (order_params.length < 2) return;
            Map<String, Object> data = new HashMap<>();
            data.put("order_id", order_params[0]);
            data.put("type", 9);
            data.put("order_type", order_params[1]);
            data.put("carpool_reply_source", fromType);
            data.put("status", order_params[2]);
            AdReporter.onEvent(mActivity, "ckd_passenger_order_detail_view", data);
        } catch (Exception ignore) {
        }

    }

    /**
     * Returns three strings: ids, order types and passenger statuses, each joined with "_" and
     * skipping null items. E.g. items 11 (type 1, status 2) and 22 (type 1, status 3) give
     * "11_22", "1_1" and "2_3". An empty list returns the array with all three entries null.
     */
    private String[] buildOrderParams(List<RideItemInfoEntity> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 8134, new Class[]{List.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        String[] params = new String[3];
        if (CollectionUtils.isEmpty(list)) {
            return params;
        }
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder orderTypeBuilder = new StringBuilder();
        StringBuilder statusBuilder = new StringBuilder();
        for (RideItemInfoEntity item : list) {
            if (item == null) {
                continue;
            }
            idBuilder.append(item.getId());
            idBuilder.append("_");
            orderTypeBuilder.append(item.getOrderType());
            orderTypeBuilder.append("_");
            statusBuilder.append(item.getPassenger_status());
            statusBuilder.append("_");
        }
        // Drop the trailing separator
        params[0] = idBuilder.substring(0, idBuilder.length() >= 2 ? idBuilder.length() - 1 : idBuilder.length());
        params[1] = orderTypeBuilder.substring(0, orderTypeBuilder.length() >= 2 ? orderTypeBuilder.length() - 1 : orderTypeBuilder.length());
        params[2] = statusBuilder.substring(0, statusBuilder.length() >= 2 ? statusBuilder.length() - 1 : statusBuilder.length());
        return params;
    }

    /**
     * Reports ckd_cash_coupon_back_page_view with the ids of the items that have a flag type title
     * track. Nothing is sent when the list is empty or when no item has such a title.
     */
    private void trackCashCouponView(List<RideItemInfoEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 8135, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        List<String> rideIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (RideItemInfoEntity item : list) {
            if (item == null || TextUtils.isEmpty(item.getFlagTypeTitleTrack())) {
                continue;
            }
            rideIds.add(String.valueOf(item.getId()));
        }
        if (rideIds.size() > 0) {
            Map<String, Object> data = new HashMap<>();
            data.put("ride_id", rideIds);
            AdReporter.onEvent(getContext(), "ckd_cash_coupon_back_page_view", data);
        }
    }

    /**
     * Inflates the page, binds views with ButterKnife, reads all arguments and wires the slide-up
     * hint, the confirm button and the map-check button. Ride data is not built here;
     * onViewCreated does that through initRideData, after the views exist.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8085, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Paired with BusDispatcher.postSubscribed in onDestroyView.
        BusDispatcher.postLocal(this);
        View
                view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.r8, container, false) : XMLParseInstrumentation.inflate(inflater, R.layout.r8, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Without arguments every input keeps its default and initRideData finds no detail, so no
        // ride rows are built.
        if (bundle != null) {
            pack = (PackEntity) bundle.getSerializable("packEntity");
            packRideDetail = (PackRideDetailResp) bundle.getSerializable(PACK_DETAIL_KEY);
            driverStartPoint = (MapPointEntity) bundle.getSerializable(DRIVER_START_POINT_KEY);
            driverEndPoint = (MapPointEntity) bundle.getSerializable(DRIVER_END_POINT_KEY);
            usualRouteId = bundle.getString(USUAL_ROUTE_ID_KEY);
            temporaryRouteId = bundle.getString(TEMPORARY_ROUTE_ID_KEY);
            fromType = bundle.getString(FROM_TYPE_KEY);
            // Missing keys fall back to 0 or false; the string ids may be null, which the bid
            // methods then turn into 0.
            ecoType = bundle.getInt(ECO_TYPE_KEY, 0);
            isGroup = bundle.getBoolean(IS_GROUP_KEY, false);
            isBlends = bundle.getBoolean(IS_BLENDS_KEY, false);
            fromPackageOrderList = bundle.getBoolean(IS_FROM_PACKAGE_ORDER_LIST_KEY, false);

        }
        // The hint is shown at most once within three days per eco-type key; tapping it expands
        // the sheet and records the time.
        if (shouldShowSlideUp()) {
            slide_up.setVisibility(View.VISIBLE);
            slide_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DriverPackNewFragment2.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8144, new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // State 3 is the value onStateChanged treats as fully expanded, offset 1. This
                    // runs only after showMapOverviewIcon has created the behaviour.
                    bottomSheetBehavior.setState(3);
                    markSlideUpShown();
                    MethodInfo.onClickEventEnd();
                }

            });
        } else {
            slide_up.setVisibility(View.GONE);
        }


        // Confirm dispatch. Group packs and any pack with a third ride go to submitBid; a two-ride
        // pack with no ride in bidding first asks for times; otherwise a per-ride bid is placed
        // for the ride the driver does not hold.
        btConfirm.setOnClickListener(new HideTextView.OnTapListener() {
            @Override
            public void onSingleTap(View v, MotionEvent e1, MotionEvent e2) {
                if (PatchProxy.proxy(new Object[]{v, e1, e2}, this, changeQuickRedirect, false, 8146, new Class[]{View.class, MotionEvent.class, MotionEvent.class}, void.class).isSupported) {
                    return;
                }

                if (isGroup || thirdRide != null) {
                    //submit bidding
                    submitBid(isGroup);
                } else {
                    if (!hasBiddingRide()) {
                        showTimeDialog();
                    } else {
                        // By default the first ride is held and the second is the target. If the
                        // second ride is in bidding (big status 20 or more) and belongs to the
                        // current driver, the pair is swapped. The second check runs last, so it
                        // wins when both rides match.
                        selectedRide = firstRide;
                        targetRide = secondRide;
                        if (firstRide != null && firstRide.getBigStatus() >= 20) {
                            if (firstRide.getCidForDriver().equals(UserManager.getCid())) {
                                selectedRide = firstRide;
                                targetRide = secondRide;
                            }
                        }
                        if (secondRide != null && secondRide.getBigStatus() >= 20) {
                            if (secondRide.getCidForDriver().equals(UserManager.getCid())) {
                                selectedRide = secondRide;
                                targetRide = firstRide;
                            }
                        }
                        // The target's item form comes from pack.getRides(), not from
                        // itemInfoList, so without a pack, or without a matching id there, the tap
                        // does nothing.
                        RideItemInfoEntity targetRideItemInfo = findRideItemInfo(targetRide);
                        if (selectedRide == null || targetRide == null || targetRideItemInfo == null) {
                            return;
                        }
                        // The held ride is the only entry in the source array passed to the bid.
                        RideEntity[] source = {selectedRide};
                        String packRidePercent = "";
                        if (fromPackageOrderList) {
                            if (pack != null) {
                                packRidePercent = pack.getPack_match_percent();
                            }
                        } else {
                            if (packRideDetail != null && packRideDetail.getPack_ride_percent() != 0) {
                                packRidePercent = "" + packRideDetail.getPack_ride_percent();
                            }
                        }
                        // The pack percent is chosen as in requestPackBid. The target's match
                        // percent and driver price text come from its item form, and the touch
                        // events e1 and e2 are passed along unchanged.
                        onDriverBidClick(targetRide, source, true, selectedRide.getId(), targetRideItemInfo.getMatch_percent(), fromType, 2, null, null, 0L, 0L, 0, RideItemHelper.getDriverPriceText(targetRideItemInfo), 2,
                                driverStartPoint, driverEndPoint, null, e1, e2, true, null, packRidePercent, "");
                    }
                }
            }
        });

        // Reports the click, then opens navigation with the stored way points. The cast below
        // requires getWayPoints to return an ArrayList at runtime.
        mLLMapCheck.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8143, new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            if (mapClickEntity == null || mapClickEntity.getRideEntity() == null) return;
            Map<String, Object> data = new HashMap<>();
            data.put("ride_id", mapClickEntity.getRideEntity().getId());
            data.put("click_type", "1");
            AdReporter.onEvent(getContext(), "qckd_sfc_driver_shared_order_check_route_click", data);
            // 地图导航入口
            ArrayList<LatLng> wayPoints = (ArrayList<LatLng>) mapClickEntity.getWayPoints();
            // Doubles are compared exactly: navigation goes to the start point only when the
            // clicked point equals from_poi's coordinates; any other point navigates to the end
            // point.
            if (mapClickEntity.getRideEntity().getFrom_poi().newGetDDLatLng().lng == mapClickEntity.getLatLng().lng
                    && mapClickEntity.getRideEntity().getFrom_poi().newGetDDLatLng().lat == mapClickEntity.getLatLng().lat) {
                mapNavigator.showSelectNavigationDialog(mapClickEntity.getRideEntity().getStartPointInfo(), wayPoints);
            } else {
                mapNavigator.showSelectNavigationDialog(mapClickEntity.getRideEntity().getEndPointInfo(), wayPoints);
            }
        });


        return view;
    }

    /**
     * Makes the BusDispatcher call that matches onCreateView's before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8094, new Class[0], void.class).isSupported) {
            return;
        }
        BusDispatcher.postSubscribed(this);
        super.onDestroyView();
    }

    /**
     * Picks up a bid again after a TakeOrderEvent. Child type 3 is the value the 605 branch of
     * handlePackBidState puts on the event it hands to FaceDetectionActivity; it repeats
     * requestPackBid. Child type 2 recomputes the held and target pair as the confirm button does
     * and calls bidRide with the event's time, ETA, risk and recommended point. Other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeOrderEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8092, new Class[]{TakeOrderEvent.class}, void.class).isSupported) {
            return;
        }
        if (event == null) return;
        // A null event was already rejected above, so only the child type decides the branch.
        if (event.getFromTypeChild() == 3) {
            requestPackBid();
        } else if (event.getFromTypeChild() == 2) {
            selectedRide = firstRide;
            targetRide = secondRide;
            if (firstRide != null && firstRide.getBigStatus() >= 20) {
                if (firstRide.getCidForDriver().equals(UserManager.getCid())) {
                    selectedRide = firstRide;
                    targetRide = secondRide;
                }
            }
            if (secondRide != null && secondRide.getBigStatus() >= 20) {
                if (secondRide.getCidForDriver().equals(UserManager.getCid())) {
                    selectedRide = secondRide;
                    targetRide = firstRide;
                }
            }
            RideItemInfoEntity targetRideItemInfo = findRideItemInfo(targetRide);
            if (selectedRide == null || targetRide == null || targetRideItemInfo == null) {
                return;
            }
            bidRide(targetRide, fromType, 2, driverStartPoint, driverEndPoint, event.getLastRideId(),
                    event.getRideIndex(), 0L, 0L, RideItemHelper.getDriverPriceText(targetRideItemInfo), null, event.getmTimeStr(), event.getEtaDistance(), event
                            .getEtaDuration(), event.getLateRisk(), event.isAiCheck(), event.getRecommendPointEntity(), event.getMatch_percent());
        }
    }

    /**
     * Updates the map bottom from the sheet first, then sets the overview flag and hides the
     * overview icon when the view still exists.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAnimationFinished(MapAnimationComplete mapAnimationFinishedEvent) {
        if (PatchProxy.proxy(new Object[]{mapAnimationFinishedEvent}, this, changeQuickRedirect, false, 8124, new Class[]{MapAnimationComplete.class}, void.class).isSupported) {
            return;
        }
        updatePeekHeight(bottomSheetBehavior);
        overViewVisible = true;
        if (isAdded() && ivOverView != null) {
            ivOverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ivSequence shows the pack route again and reports the first two ride ids; ivBack passes on
     * to the activity's back handling; clMorePackageOrder stores ecoRouteType on the activity's
     * intent before opening the package list; ivOverView recomputes the map bottom, hides the icon
     * and posts true on the map reset LiveData key.
     */
    @OnClick({R.id.ivSequence, R.id.ivBack, R.id.ivOverView, R.id.clMorePackageOrder})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8115, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivSequence:
                if (multiRide != null && multiRide.getMulti_track_info() != null) {
                    ((DriverPackActivity) getActivity()).showRouteChange(multiRide);
                    Map<String, Object> data = new HashMap<>();
                    ArrayList<String> orderIds = new ArrayList<>();
                    if (firstRide != null) {
                        orderIds.add(firstRide.getId());
                    }
                    if (secondRide != null) {
                        orderIds.add(secondRide.getId());
                    }
                    data.put("order_id", orderIds);
                    AdReporter.onEvent(getActivity(), "ckd_service_sfc_driver_click_route", data);
                }
                break;
            case R.id.ivBack:
                if (isAdded()) {
                    driverPackActivity.onBackPressed();
                }
                break;
            case R.id.clMorePackageOrder:
                Activity activity = getActivity();
                if (activity instanceof DriverPackActivity) {
                    // Written onto the host's own intent, and openFromIntent is then given that
                    // same activity.
                    activity.getIntent().putExtra("ecoRouteType", ecoType);
                    DPackageOrderListActivity.openFromIntent((DriverPackActivity) activity);
                }
                break;
            case R.id.ivOverView:
                onDetailHidden();
                hideMapOverlay();
                // postValue delivers on the main thread later, so the map reset runs after this
                // click handler returns.
                LiveDataBus.getInstance().getLiveData(DriverPackMapFragment.MAP_RESET_EVENT_KEY).postValue(true);
                break;
            default:
                break;
        }
    }

    /**
     * After the base handling, turns the confirm button into a disabled state showing the in
     * string, refreshes the host's bid view when it implements BidView, and shows the
     * invalid-order dialog. The whole update is skipped when the button is not bound or the
     * fragment is not added.
     */
    @Override
    public void onBidCancelled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8123, new Class[0], void.class).isSupported) {
            return;
        }
        super.onBidCancelled();
        if (btConfirm != null && isAdded()) {
            btConfirm.setBackgroundResource(R.drawable.a22);
            btConfirm.setTextColor(getResources().getColor(R.color.bh));
            // Disabled so the driver cannot bid again on a pack that has just been cancelled.
            btConfirm.setEnabled(false);
            btConfirm.setText(ResourceUtil.getInstance().getString(R.string.in));
            if (mActivity instanceof BidView) {
                ((BidView) mActivity).refreshBidView();
            }
            showInvalidOrderDialog();
        }
    }

    /**
     * initRideData needs the views bound in onCreateView, so it runs here rather than earlier.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8087, new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initRideData();
    }

    /**
     * Configures the bottom sheet on container: not hideable, in state 4 (handled as collapsed),
     * with peek height peekHeight3 and a callback that drives onSheetSlide and the host activity.
     * Both callers run it from a delayed runnable right after peekHeight3 is recomputed, and each
     * call sets the callback again.
     */
    public void showMapOverviewIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8113, new Class[0], void.class).isSupported) {
            return;
        }
        bottomSheetBehavior = BottomSheetBehaviorPro.from(container);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(4);
        bottomSheetBehavior.setPeekHeight(peekHeight3);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (PatchProxy.proxy(new Object[]{bottomSheet, new Integer(newState)}, this, changeQuickRedirect, false, 8153, new Class[]{View.class, int.class}, void.class).isSupported) {
                    return;
                }
                // State 4 is handled as fully collapsed (offset 0) and state 3 as fully expanded
                // (offset 1). On expansion the activity also receives 2.0F, a value outside the 0
                // to 1 slide range.
                if (newState == 4) {
                    onSheetSlide(bottomSheetBehavior, 0.0F);
                } else if (newState == 3) {
                    onSheetSlide(bottomSheetBehavior, 1.0F);
                    if (driverPackActivity != null) {
                        driverPackActivity.onSlideOffsetChanged(2.0F);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (PatchProxy.proxy(new Object[]{bottomSheet, new Float(slideOffset)}, this, changeQuickRedirect, false, 8155, new Class[]{View.class, float.class}, void.class).isSupported) {
                    return;
                }
                // If driverPackActivity was never set and the host is a DriverPackActivity, it is
                // resolved here before the offset is forwarded.
                onSheetSlide(bottomSheetBehavior, slideOffset);
                if (driverPackActivity == null && getActivity() != null && DriverPackNewFragment2.this.isAdded()) {
                    if (getActivity() instanceof DriverPackActivity) {
                        driverPackActivity = (DriverPackActivity) getActivity();
                    }
                }

                if (driverPackActivity != null) {
                    driverPackActivity.onSlideOffsetChanged(slideOffset);
                }

            }

            @Override
            public void onSlideChanged(View bottomSheet, float slideOffset) {
                if (PatchProxy.proxy(new Object[]{bottomSheet, new Float(slideOffset)}, this, changeQuickRedirect, false, 8154, new Class[]{View.class, float.class}, void.class).isSupported) {
                    return;
                }
                // Each slide change recomputes the map bottom from the sheet's current visible
                // height.
                updatePeekHeight(bottomSheetBehavior);
            }

            @Override
            public void onLayoutChanged(int oldState, int newState) {
            }
        });
    }

    /**
     * Asks the divider decorator to lay out again; skipped before setupHalfList has created it or
     * once the fragment is no longer added.
     */
    public void showMapPositioningIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8111, new Class[0], void.class).isSupported) {
            return;
        }
        if (multiRideHelper != null && isAdded()) {
            multiRideHelper.scheduleLayoutDecor();
        }
    }

    /**
     * Only recomputes the map bottom, and only once the sheet exists.
     */
    @Override
    public void onDetailHidden() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8126, new Class[0], void.class).isSupported) {
            return;
        }
        if (bottomSheetBehavior != null) {
            updatePeekHeight(bottomSheetBehavior);
        }
    }

    /**
     * Returns the sheet's peek height once it is configured with a positive value, otherwise 400dp
     * in pixels, e.g. 1200 px at 3x density.
     */
    @Override
    public int getBottomSheetPeekHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8116, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (bottomSheetBehavior != null && bottomSheetBehavior.getPeekHeight() > 0) {
            return bottomSheetBehavior.getPeekHeight();
        } else {
            return (int) DisplayUtil.dpToPxF(400.0F);
        }
    }

    /**
     * Hides the overview icon and clears the flag; with the icon unbound neither changes.
     */
    @Override
    public void hideMapOverlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8117, new Class[0], void.class).isSupported) {
            return;
        }
        if (ivOverView != null) {
            ivOverView.setVisibility(View.INVISIBLE);
            overViewVisible = false;
        }
    }

    @Override
    public void showOverlayAfterAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8118, new Class[0], void.class).isSupported) {
            return;
        }
        if (ivOverView != null) {
            ivOverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Group or three-ride bid through submitGroupRideBid. Route ids and fromType parse as in
     * requestPackBid, with failures giving 0. A third ride adds its "id,time", coupon and bid
     * type; without one these are sent as "", "" and 0. The pack percent always comes from pack,
     * or is "" without one.
     */
    private void submitBid(boolean isGroupBid) {
        if (PatchProxy.proxy(new Object[]{new Byte(isGroupBid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8090, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (driverPackVM != null && firstItemInfo != null && secondItemInfo != null) {
            long usualRouteIdLong;
            try {
                usualRouteIdLong = Long.parseLong(usualRouteId);
            } catch (Exception e) {
                e.printStackTrace();
                usualRouteIdLong = 0L;
            }
            long temporaryRouteIdLong;
            try {
                temporaryRouteIdLong = Long.parseLong(temporaryRouteId);
            } catch (Exception e) {
                e.printStackTrace();
                temporaryRouteIdLong = 0L;
            }
            int fromTypeValue = 0;
            try {
                fromTypeValue = Integer.parseInt(fromType);
            } catch (Exception ignored) {
            }
            // A group bid replaces the parsed fromType with 67 when isBlends and with 62
            // otherwise; a non-group three-ride pack keeps its parsed value.
            if (isGroupBid) {
                fromTypeValue = isBlends ? 67 : 62;
            }
            int mapType = MapSdk.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1;
            String firstStartTime = TextUtils.isEmpty(firstItemInfo.getSelect_plan_start_time()) ? firstItemInfo.getPlan_start_time() : firstItemInfo.getSelect_plan_start_time();
            String secondStartTime = TextUtils.isEmpty(secondItemInfo.getSelect_plan_start_time()) ? secondItemInfo.getPlan_start_time() : secondItemInfo.getSelect_plan_start_time();
            // The flag right after the third ride is 1 for a group bid and 0 for a non-group pack
            // that has a third ride.
            if (thirdItemInfo != null) {
                String thirdStartTime = TextUtils.isEmpty(thirdItemInfo.getSelect_plan_start_time()) ? thirdItemInfo.getPlan_start_time() : thirdItemInfo.getSelect_plan_start_time();
                driverPackVM.submitGroupRideBid(pack != null ? pack.getPack_id() : "", firstItemInfo.getId() + "," + firstStartTime,
                        secondItemInfo.getId() + "," + secondStartTime, fromTypeValue, usualRouteIdLong, temporaryRouteIdLong,
                        firstItemInfo.getCandidate_ride_line_id(), secondRide.getCandidate_ride_line_id(), mapType, ecoType,
                        firstItemInfo.getCash_coupon_id(), secondItemInfo.getCash_coupon_id(), thirdItemInfo.getId() + "," + thirdStartTime,
                        isGroupBid ? 1 : 0, thirdItemInfo.getCash_coupon_id(), pack != null ? pack.getPack_match_percent() : "",
                        firstItemInfo.getBid_type(), secondItemInfo.getBid_type(), thirdItemInfo.getBid_type());
            } else {
                driverPackVM.submitGroupRideBid(pack != null ? pack.getPack_id() : "", firstItemInfo.getId() + "," + firstStartTime,
                        secondItemInfo.getId() + "," + secondStartTime, fromTypeValue, usualRouteIdLong, temporaryRouteIdLong,
                        firstItemInfo.getCandidate_ride_line_id(), secondRide.getCandidate_ride_line_id(), mapType, ecoType,
                        firstItemInfo.getCash_coupon_id(), secondItemInfo.getCash_coupon_id(), "", isGroupBid ? 1 : 0, "",
                        pack != null ? pack.getPack_match_percent() : "", firstItemInfo.getBid_type(), secondItemInfo.getBid_type(), 0);
            }
        }
    }

    /**
     * Finds the ride's item form in pack.getRides() by numeric id. It returns null when the ride,
     * the pack or its rides list is missing, or when nothing matches; itemInfoList is not
     * searched.
     */
    @Nullable
    private RideItemInfoEntity findRideItemInfo(RideEntity ride) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 8127, new Class[]{RideEntity.class}, RideItemInfoEntity.class);
        if (result.isSupported) {
            return (RideItemInfoEntity) result.result;
        }
        if (ride != null && pack != null && !CollectionUtils.isEmpty(pack.getRides())) {
            for (RideItemInfoEntity item : pack.getRides()) {
                if (item != null && item.getId() == ride.getLongId()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Only while the list card is in place: after 80 ms it re-measures the header and bottom bar,
     * recomputes peekHeight3 with the given dp offset, sets up the sheet again and slides
     * mCLRideCard up from peekHeight3 − 300 px to 0 over 600 ms.
     */
    private void animateCardIn(final int offsetDp) {
        if (PatchProxy.proxy(new Object[]{new Integer(offsetDp)}, this, changeQuickRedirect, false, 8121, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // showRideOnCard calls this before setting isCardCollapsed to false, so the check passes
        // and the runnable is posted. E.g. offset 40 at 3x density subtracts 120 px.
        if (isCardCollapsed) {
            ll_collapsed.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8145, new Class[0], void.class).isSupported) {
                        return;
                    }
                    ll_collapsed.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(getContext()), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    cl_bottom.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(getContext()), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    peekHeight3 = ll_collapsed.getMeasuredHeight() + cl_bottom.getMeasuredHeight() - DisplayUtil.dpToPx(driverPackActivity, offsetDp);
                    showMapOverviewIcon();
                    // The starting offset is tied to the new peek height, so the card always rises
                    // the same 300 px short of that height.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCLRideCard, "translationY", peekHeight3 - 300.0F, 0.0F);
                    objectAnimator.setDuration(600);
                    objectAnimator.start();
                }
            }, 80);
        }
    }

    /**
     * Status 0 follows a successful pack bid and status 1 follows codes 1601 and 1602. The ride
     * pair is sent as a hand-built JSON string such as {"ride1":"11","ride2":"22"}, and is left
     * out when either ride is missing.
     */
    private void trackBidResult(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 8132, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        if (firstRide != null && secondRide != null) {
            data.put("order_list", "{\"ride1\":\"" + firstRide.getId() + "\",\"ride2\":\"" + secondRide.getId() + "\"}");
        }
        AdReporter.onEvent(mActivity, "ckd_doubleorder_details_getp_click", data);
    }

    /**
     * Matches only the first two rides by string id; a third ride or an unknown id returns null.
     */
    public RideEntity findRideById(String rideId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 8139, new Class[]{String.class}, RideEntity.class);
        if (result.isSupported) {
            return (RideEntity) result.result;
        }
        if (firstRide != null && TextUtils.equals(rideId, firstRide.getId())) {
            return firstRide;
        }
        if (secondRide != null && TextUtils.equals(rideId, secondRide.getId())) {
            return secondRide;
        }
        return null;
    }

    /**
     * Only per-ride bid states and pack bid states are handled here; any other order state is
     * ignored.
     */
    @Override
    public void onOrderStateChanged(DOrderState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 8088, new Class[]{DOrderState.class}, void.class).isSupported) {
            return;
        }
        if (state instanceof DBidState) {
            onBidResult((DBidState) state);
        } else if (state instanceof DPackBidState) {
            handlePackBidState((DPackBidState) state);
        }
    }

    /**
     * Outcome of a pack bid, chosen by response code. 0 with ride ids opens the first ride's order
     * detail and closes the page; 605 starts face detection; 1601 and 1602 show the invalid-order
     * dialog and report status 1; 114081 and 114082 show order-changed dialogs with their own
     * texts. A null response and any other code do nothing.
     */
    private void handlePackBidState(@NonNull DPackBidState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 8091, new Class[]{DPackBidState.class}, void.class).isSupported) {
            return;
        }
        PackRideBidResp bidResp = state.getBidPackRideBidResp();
        PackRideBidParams bidParams = state.getPackRideBidParam();
        if (bidResp == null) {
            return;
        }
        int code = bidResp.getCode();
        if (code == 0) {
            // Code 0 with no ride ids does nothing at all, not even the success report.
            if (!CollectionUtils.isEmpty(bidResp.getRide_ids()) && bidResp.getRide_ids().size() > 0) {
                // Tracks are uploaded only when more than one ride id came back and the request
                // parameters are present, using the route ids from those parameters rather than
                // this fragment's strings.
                if (bidResp.getRide_ids().size() > 1 && bidParams != null) {
                    driverPackVM.uploadTrack(trackJson, "" + bidParams.getUsualRouteId(), "" + bidParams.getTemporaryRouteId());
                }
                if (driverPackActivity != null) {
                    BidSuccessInfo info = new BidSuccessInfo(bidResp.getPack_id(), bidResp.getRide_ids(), bidResp.getDuty_url(),
                            bidResp.isPackPersonNumOverSeatNumRemind());
                    // The detail opens on the first returned ride id, which is cast to String,
                    // together with the pack id, all ride ids, the duty url and the seat reminder
                    // flag.
                    PassengerOrderNavigator.startDriverOrderDetail(driverPackActivity, (String) bidResp.getRide_ids().get(0), true, fromType, info);
                    driverPackActivity.finish();
                }
                trackBidResult(0);
                if (getActivity() instanceof DriverPackActivity) {
                    DriverPackActivity packActivity = (DriverPackActivity) getActivity();
                    MapPointEntity location = LocationHelper.getInstance().buildLegacyMapPoint();
                    packActivity.reportStartEndPoints(location, firstItemInfo != null ? firstItemInfo.getTo_poi() : null);
                }
            }
        } else if (code == 605) {
            // Child type 3 makes a later TakeOrderEvent handled by onEventMainThread call
            // requestPackBid again.
            TakeOrderEvent event = new TakeOrderEvent();
            event.setFromTypeChild(3);
            FaceDetectionActivity.start(mActivity, event);
        } else if (code == 1601 || code == 1602) {
            showInvalidOrderDialog();
            trackBidResult(1);
        } else if (code == 114081) {
            showOrderChangedDialog("该订单已失效", "一位乘客的订单已被取消/接走，再看看其他顺路订单吧！");
        } else if (code == 114082) {
            showOrderChangedDialog("该拼团单价格有变动", "一位乘客的订单已被取消/接走，可继续接剩下2单，注意价格会有变动。");
        }
    }

    /**
     * Filters the given list in place through its iterator, so callers pass a copy when the
     * original must survive. E.g. actions [1, 3, 2, 0] leave [1, 2].
     */
    private void removeInvalidTracks(List<RideTrackInfoEntity> trackList) {
        if (PatchProxy.proxy(new Object[]{trackList}, this, changeQuickRedirect, false, 8100, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // 只保留 action 为 1 或 2 的轨迹
        Iterator<RideTrackInfoEntity> iterator = trackList.iterator();
        while (iterator.hasNext()) {
            RideTrackInfoEntity rideTrackInfo = iterator.next();
            if (rideTrackInfo.getAction() != 1 && rideTrackInfo.getAction() != 2) {
                iterator.remove();
            }
        }
    }

    /**
     * Maps one track to {"action": a, "ride_id": id}; returns null if building the object throws.
     */
    private JSONObject trackInfoToJson(RideTrackInfoEntity rideTrackInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideTrackInfo}, this, changeQuickRedirect, false, 8099, new Class[]{RideTrackInfoEntity.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        try {
            JSONObject rideTrackInfoJson = new JSONObject();
            rideTrackInfoJson.put("action", rideTrackInfo.getAction());
            rideTrackInfoJson.put("ride_id", rideTrackInfo.getRide_id());

            return rideTrackInfoJson;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Serialises the filtered tracks as a JSON array in list order, e.g.
     * [{"action":1,"ride_id":101},{"action":2,"ride_id":101}]. It returns "" when no track is left
     * or serialisation throws.
     */
    private String buildTrackJson(List<RideTrackInfoEntity> trackList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{trackList}, this, changeQuickRedirect, false, 8098, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String res = "";
        // Filters its own copy again, so it accepts unfiltered input; for the lists passed by
        // initRideData and bindRideData this second pass removes nothing.
        List<RideTrackInfoEntity> tracks1 = new ArrayList<>();
        tracks1.addAll(trackList);
        removeInvalidTracks(tracks1);
        if (tracks1.size() > 0) {
            try {
                JSONArray rideTrackInfosJson = new JSONArray();
                for (int i = 0; i < tracks1.size(); i++) {
                    RideTrackInfoEntity rideTrackInfo = tracks1.get(i);
                    rideTrackInfosJson.put(i, trackInfoToJson(rideTrackInfo));
                }
                res = JSONArrayInstrumentation.toString(rideTrackInfosJson);
            } catch (Exception ignored) {
            }
        }
        return res;
    }

    /**
     * Stores every argument in the bundle under the key constants; onCreateView reads them back,
     * so a key change needs both sides.
     */
    public static DriverPackNewFragment2 newInstance(PackEntity pack, PackRideDetailResp packRideDetail, MapPointEntity startPoint, MapPointEntity endPoint,
                                                     String usualRouteId, String temporaryRouteId, String fromType, int ecoType, boolean isGroup, boolean fromPackageOrderList, boolean
                                                             isBlends) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pack, packRideDetail, startPoint, endPoint, usualRouteId, temporaryRouteId, fromType, new Integer(ecoType),
                        new Byte(isGroup ? (byte) 1 : (byte) 0), new Byte(fromPackageOrderList ? (byte) 1 : (byte) 0), new Byte(isBlends ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 8095, new Class[]{PackEntity.class, PackRideDetailResp.class, MapPointEntity.class, MapPointEntity.class, String.class, String.class, String.class, int.class, boolean.class, boolean.class, boolean.class},
                DriverPackNewFragment2.class);
        if (result.isSupported) {
            return (DriverPackNewFragment2) result.result;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(PACK_ENTITY_KEY, pack);
        bundle.putSerializable(PACK_DETAIL_KEY, packRideDetail);
        bundle.putSerializable(DRIVER_START_POINT_KEY, startPoint);
        bundle.putSerializable(DRIVER_END_POINT_KEY, endPoint);
        bundle.putString(USUAL_ROUTE_ID_KEY, usualRouteId);
        bundle.putString(TEMPORARY_ROUTE_ID_KEY, temporaryRouteId);
        bundle.putString(FROM_TYPE_KEY, fromType);
        bundle.putInt(ECO_TYPE_KEY, ecoType);
        bundle.putBoolean(IS_GROUP_KEY, isGroup);
        bundle.putBoolean(IS_BLENDS_KEY, isBlends);
        bundle.putBoolean(IS_FROM_PACKAGE_ORDER_LIST_KEY, fromPackageOrderList);
        DriverPackNewFragment2 fragment = new DriverPackNewFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces every input in place and re-derives ride state through bindRideData. The arguments
     * bundle keeps the old values, and the title, price and match percent are not refreshed here.
     */
    public void setPackData(PackEntity pack, PackRideDetailResp packRideDetail, MapPointEntity startPoint, MapPointEntity endPoint,
                            String usualRouteId, String temporaryRouteId, String fromType, int ecoType, boolean isGroup, boolean fromPackageOrderList, boolean
                                    isBlends) {
        if (PatchProxy.proxy(new Object[]{pack, packRideDetail, startPoint, endPoint, usualRouteId, temporaryRouteId, fromType, new Integer(ecoType),
                        new Byte(isGroup ? (byte) 1 : (byte) 0), new Byte(fromPackageOrderList ? (byte) 1 : (byte) 0), new Byte(isBlends ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 8096, new Class[]{PackEntity.class, PackRideDetailResp.class, MapPointEntity.class, MapPointEntity.class, String.class, String.class, String.class, int.class, boolean.class, boolean.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        this.pack = pack;
        this.packRideDetail = packRideDetail;
        this.driverStartPoint = startPoint;
        this.driverEndPoint = endPoint;
        this.usualRouteId = usualRouteId;
        this.temporaryRouteId = temporaryRouteId;
        this.fromType = fromType;
        this.ecoType = ecoType;
        this.isGroup = isGroup;
        this.isBlends = isBlends;
        this.fromPackageOrderList = fromPackageOrderList;
        bindRideData();
    }


    /**
     * Bid requests from the base class become a DBidAction dispatched by the host
     * DriverPackActivity; with any other host the request is not sent.
     */
    @Override
    public void doBidRequest(DriverBidParams params, DriverBidOtherParams otherParams) {
        if (PatchProxy.proxy(new Object[]{params, otherParams}, this, changeQuickRedirect, false, 8101, new Class[]{DriverBidParams.class, DriverBidOtherParams.class}, void.class).isSupported) {
            return;
        }
        if (mActivity instanceof DriverPackActivity) {
            DriverPackActivity activity = (DriverPackActivity) this.mActivity;
            DBidAction bidAction = new DBidAction(params, otherParams);
            activity.dispatchAction(bidAction);
        }

    }

    /**
     * Same non-cancelable single-button dialog as showInvalidOrderDialog, but with the given title
     * and message; confirming sets RESULT_OK and finishes the host.
     */
    private void showOrderChangedDialog(String title, String message) {
        if (PatchProxy.proxy(new Object[]{title, message}, this, changeQuickRedirect, false, 8103, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(title)
                .setMessage(message)
                .setConfirmText("我知道了")
                .setHideCancel(true)
                .setShowBottomClose(false)
                .setConfirmClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8140, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // The confirm handler resolves driverPackActivity itself if it was never set,
                    // so it can still close the page.
                    if (driverPackActivity == null && getActivity() != null && isAdded() && getActivity() instanceof DriverPackActivity) {
                        driverPackActivity = (DriverPackActivity) getActivity();
                    }
                    if (driverPackActivity != null) {
                        driverPackActivity.setResult(Activity.RESULT_OK);
                        driverPackActivity.finish();
                    }
                })
                .build();
        alertDialog.setBuilder(builder);
        alertDialog.show(driverPackActivity.getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * Shows the more-packages entry only when the host is a DriverPackActivity that reports more
     * than one pack and the eco type is the default one.
     */
    private void updateMorePackageVisibility(@NonNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8093, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        boolean showMore = activity instanceof DriverPackActivity && ((DriverPackActivity) activity).hasMultiplePacks() && isDefaultEcoType();
        clMorePackageOrder.setVisibility(showMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns the slide offset into the header's look. At 0.5 or more the root takes the a_z color,
     * 60dp top padding, style 2 and no guide; below it, the a7x color, 30dp padding and style 13,
     * with the guide and head fading from offset 0.3, e.g. 0.4 gives alpha 0.8.
     */
    public void onSheetSlide(BottomSheetBehaviorPro bottomSheetBehavior, float slideOffset) {
        if (PatchProxy.proxy(new Object[]{bottomSheetBehavior, new Float(slideOffset)}, this, changeQuickRedirect, false, 8114, new Class[]{BottomSheetBehaviorPro.class, float.class}, void.class).isSupported) {
            return;
        }
        // Skips all work before the host is known or once detached, because the colors come from
        // driverPackActivity's resources.
        if (null == driverPackActivity || isDetached()) return;
        if (slideOffset >= 0.5) {
            cl_root.setBackgroundColor(driverPackActivity.getResources().getColor(R.color.a_z));
            fl_container.setPadding(0, (int) DisplayUtil.dpToPxF(60.0F), 0, 0);

        } else {
            cl_root.setBackgroundColor(driverPackActivity.getResources().getColor(R.color.a7x));
            fl_container.setPadding(0, (int) DisplayUtil.dpToPxF(30.0F), 0, 0);
            if (slideOffset > 0.3) {
                viewUpGuide.setAlpha(1.f - (float) (slideOffset - 0.3) * 2);
                iv_content_head.setAlpha(1.f - (float) (slideOffset - 0.3) * 2);
            } else {
                viewUpGuide.setAlpha(1.f);
                iv_content_head.setAlpha(1.f);
            }
        }
        if (slideOffset >= 0.5) {
            viewUpGuide.setVisibility(View.GONE);
            iv_content_head.setBackgroundStyle(2);
        } else {
            viewUpGuide.setVisibility(View.VISIBLE);
            iv_content_head.setBackgroundStyle(13);
        }

        // Collapsed parts fade by 1 − 3 × offset, reaching 0 at about 0.33, while the expanded
        // header fades in by 3 × offset; e.g. 0.2 gives 0.4 and 0.6.
        ll_collapsed.setAlpha(1.0f - 3.f * slideOffset);
        this.ivSequence.setAlpha(1.0f - 3.f * slideOffset);
        ll_expanded.setAlpha(3.f * slideOffset);
        ll_map_view.setAlpha(1.0f - 3.f * slideOffset);
        // At offset 0 or below only the collapsed views show, at 1 only the expanded header, and
        // in between both stay visible so the fades can be seen.
        if (slideOffset <= 0) {
            ll_collapsed.setVisibility(View.VISIBLE);
            this.ivSequence.setVisibility(View.VISIBLE);
            this.ll_expanded.setVisibility(View.INVISIBLE);
        } else if (slideOffset >= 1) {

            ll_collapsed.setVisibility(View.INVISIBLE);
            this.ivSequence.setVisibility(View.INVISIBLE);
            this.ll_expanded.setVisibility(View.VISIBLE);
        } else {
            ll_collapsed.setVisibility(View.VISIBLE);
            this.ivSequence.setVisibility(View.VISIBLE);
            this.ll_expanded.setVisibility(View.VISIBLE);
        }
        // Sliding past 0.2 while the hint is showing counts as seeing it, as a tap does.
        if (slideOffset > 0.2 && slide_up.getVisibility() == View.VISIBLE) {
            markSlideUpShown();
        }
    }

    /**
     * Chooses the navigation flow by a dynamic config value: 0 opens the route navigation dialog
     * with the panel id prefix, and any other value starts ride navigation with the fingerprint
     * suffix. Both use the driver's start point, and nothing happens before initRideData sets
     * mapNavigator.
     */
    public void navigateToPoint(PointInfo point, RideEntity rideEntity, String panelIdPrefix, String fingerprintSuffix) {
        if (PatchProxy.proxy(new Object[]{point, rideEntity, panelIdPrefix, fingerprintSuffix}, this, changeQuickRedirect, false, 8138, new Class[]{PointInfo.class, RideEntity.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (mapNavigator == null) return;
        if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
            mapNavigator.showRouteNavigationDialog(point, rideEntity, panelIdPrefix, driverStartPoint);
        } else {
            mapNavigator.showRideNavigation(point, fingerprintSuffix, rideEntity, driverStartPoint);
        }
    }

    /**
     * Mirrors the loading flag onto the confirm button, which must be a LoadingButton at runtime.
     * On success it clears the bid-success ride id on info and opens targetRide's order detail.
     */
    @Override
    public void onBidLoadingChanged(boolean b, boolean success, BidSuccessInfo info) {
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), new Byte(success ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 8122, new Class[]{boolean.class, boolean.class, BidSuccessInfo.class}, void.class).isSupported) {
            return;
        }
        super.onBidLoadingChanged(b, success, info);
        if (btConfirm != null) {
            ((LoadingButton) btConfirm).setLoading(b);
        }

        if (success && driverPackActivity != null) {
            // targetRide is the ride chosen by the last per-ride bid; nothing opens if it is unset
            // or has an empty id.
            RideEntity result = targetRide;
            if (info != null) {
                info.setBidSuccessRideId("");
            }
            if (result != null && !TextUtils.isEmpty(result.getId())) {
                PassengerOrderNavigator.startDriverOrderDetail(driverPackActivity, result.getId(), true, fromType, info);
            }
        }
    }

    /**
     * Tells the host how much of the screen the map may use: the sheet's visible height plus the
     * current peek offset, e.g. 700 px visible plus 60 px (20dp at 3x) gives 760 px. Skipped
     * without a sheet, when not added, or with another host.
     */
    private void updatePeekHeight(BottomSheetBehaviorPro bottomSheetBehavior) {
        if (PatchProxy.proxy(new Object[]{bottomSheetBehavior}, this, changeQuickRedirect, false, 8125, new Class[]{BottomSheetBehaviorPro.class}, void.class).isSupported) {
            return;
        }
        if (bottomSheetBehavior != null && isAdded() && mActivity != null && mActivity instanceof DriverPackActivity) {
            updatePeekOffset();
            int target = peekOffsetPx;
            ((DriverPackActivity) mActivity).updateMapBottom(bottomSheetBehavior.getVisibleHeight() + target);
        }
    }

    /**
     * Switches the card from the pack list to one ride's detail for a clicked map point. It starts
     * the card animation with a 40dp offset, stores the point for the map-check button and fills
     * the personal texts.
     */
    private void showRideOnCard(DriverMapClickEntity driverMapClickEntity) {
        if (PatchProxy.proxy(new Object[]{driverMapClickEntity}, this, changeQuickRedirect, false, 8120, new Class[]{DriverMapClickEntity.class}, void.class).isSupported) {
            return;
        }
        animateCardIn(40);
        mapClickEntity = driverMapClickEntity;
        // The suggested departure is the ride's planned start minus the trip duration in seconds,
        // e.g. 08:30 minus 900 s gives 08:15; a null duration subtracts nothing.
        String estimateDepartureTime = DateUtils2.formatRelativeDayTimeMillis(DateUtils2.parseCompactDateTimeMillis(driverMapClickEntity.getRideEntity().getPlan_start_time()) - (driverMapClickEntity.getDuration() == null ? 0 : (int) (driverMapClickEntity.getDuration().floatValue() * 1000.0F)));
        mClPackList.setVisibility(View.GONE);
        mCLPackPersonal.setVisibility(View.VISIBLE);
        mTvTitlePersonal.setText(String.format("建议%s出发", estimateDepartureTime));
        // Distance shows 0.1 km when the left duration is missing or not positive; the address is
        // ellipsized in the middle to 8 characters.
        mTvSubTitlePersonal.setText(String.format("全程%s公里 预估用时%s", driverMapClickEntity.getLeftDuration() == null || driverMapClickEntity.getLeftDuration() <= 0 ? "0.1" : NumberFormatUtil.formatFloatThousandths(driverMapClickEntity.getDistance().floatValue()), TimeUtils.formatMinutesChinese(
                driverMapClickEntity.getDuration() != null ? driverMapClickEntity.getDuration().intValue() : 0)));
        mTvAddressPersonal.setText(TextHelper.ellipsizeCenter(driverMapClickEntity.isStart() ? driverMapClickEntity.getRideEntity().getFrom_poi().getShort_address() : driverMapClickEntity.getRideEntity().getTo_poi().getShort_address(), 8));
        // The traffic-light count appears in the text only when it is positive.
        if (driverMapClickEntity.getTrafficCnt() <= 0) {
            mTvDetailPersonal.setText(String.format("距%s%s公里｜预计%s到达", driverMapClickEntity.isStart() ? "起点" : "终点", driverMapClickEntity.getLeftDuration() != null && !(driverMapClickEntity.getLeftDuration().floatValue() <= 0.0) ?
                    NumberFormatUtil.formatFloatThousandths(driverMapClickEntity.getLeftDistance().floatValue()) : "0.1", TimeUtils.formatMinutesChinese(driverMapClickEntity.getLeftDuration() != null ? driverMapClickEntity.getLeftDuration().intValue() : 0)));
        } else {
            mTvDetailPersonal.setText(String.format("距%s%s公里｜%d个红绿灯｜预计%s到达", driverMapClickEntity.isStart() ? "起点" : "终点", driverMapClickEntity.getLeftDuration() != null && !(driverMapClickEntity.getLeftDuration().floatValue() <= 0.0) ?
                    NumberFormatUtil.formatFloatThousandths(driverMapClickEntity.getLeftDistance().floatValue()) : "0.1", driverMapClickEntity.getTrafficCnt(), TimeUtils.formatMinutesChinese(driverMapClickEntity.getLeftDuration() != null ?
                    driverMapClickEntity.getLeftDuration().intValue() : 0)));
        }
        // The ride's passenger info must be present; a ride without it throws NullPointerException
        // here.
        GlideImageUtils.loadAvatarByFlag(driverMapClickEntity.getRideEntity().getPassenger_user_info().getLogourl(), mIvHead, false);

        // Set last, after animateCardIn has already checked the old value and posted its runnable.
        isCardCollapsed = false;
    }

    /**
     * With a point selected and the list card showing, slides the card down by peekHeight3 over
     * 600 ms and shows the ride when that ends; with a ride already shown, replaces it at once.
     * With null, marks the card collapsed, slides it down and restores the list when the animation
     * ends.
     */
    public void selectMapRide(DriverMapClickEntity driverMapClickEntity) {
        if (PatchProxy.proxy(new Object[]{driverMapClickEntity}, this, changeQuickRedirect, false, 8119, new Class[]{DriverMapClickEntity.class}, void.class).isSupported) {
            return;
        }
        if (driverMapClickEntity != null) {
            if (isCardCollapsed) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCLRideCard, "translationY", 0f, peekHeight3);
                objectAnimator.setDuration(600);
                objectAnimator.start();
                // The listener is added after start(); an animator still notifies a listener added
                // while it runs when it ends.
                objectAnimator.addListener(new Fragment2EntityAnimatorListener(this, driverMapClickEntity));
            } else {
                showRideOnCard(driverMapClickEntity);
            }
        } else {
            // Set before the animation so a selection arriving during it takes the list path.
            this.isCardCollapsed = true;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCLRideCard, "translationY", 0f, peekHeight3);
            objectAnimator.setDuration(600);
            objectAnimator.start();
            objectAnimator.addListener(new Fragment2ListAnimatorListener(this));
        }
    }

    /**
     * Works on the rows of the half list that are attached now. A non-null argument gives every
     * such row the cjb background, not only the matching one, and null restores the a7x color;
     * rows bound later are not changed here.
     */
    private void highlightItems(RideItemInfoEntity highlightItem) {
        if (PatchProxy.proxy(new Object[]{highlightItem}, this, changeQuickRedirect, false, 8112, new Class[]{RideItemInfoEntity.class}, void.class).isSupported) {
            return;
        }
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            boolean needHighlight = highlightItem != null;
            View clBgLayout = child.findViewById(R.id.clBgLayout);
            if (clBgLayout != null) {
                if (needHighlight) {
                    clBgLayout.setBackgroundResource(R.drawable.cjb);
                } else {
                    clBgLayout.setBackgroundColor(getResources().getColor(R.color.a7x));
                }
            }
        }
    }

    /**
     * Always false for this screen.
     */
    @Override
    public boolean isOrderInProgress() {
        return false;
    }

    @Override
    public void doBidWithTypes(String departureTime, String purpose, int tripCount, int passengerCount, int luggageCount) {
    }

    @Override
    public void refreshRideInfo(RideEntity rideEntity) {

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
     * 个人行程卡片动画监听器
     */
    private static class Fragment2EntityAnimatorListener implements Animator.AnimatorListener {
        /**
         * The fragment is held weakly so a running animator does not keep it in memory. When the
         * animation ends the ride is shown only if the fragment still exists, is not detached and
         * a point was given.
         */
        private final WeakReference<DriverPackNewFragment2> fragmentRef;
        private final DriverMapClickEntity driverMapClickEntity;

        Fragment2EntityAnimatorListener(DriverPackNewFragment2 fragment, DriverMapClickEntity driverMapClickEntity) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.driverMapClickEntity = driverMapClickEntity;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        /**
         * Continues the swap started in selectMapRide once the card has moved out of view.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            DriverPackNewFragment2 fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && driverMapClickEntity != null) {
                fragment.showRideOnCard(driverMapClickEntity);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * 行程车列表动画监听器
     */
    private static class Fragment2ListAnimatorListener implements Animator.AnimatorListener {
        /**
         * Also holds the fragment weakly; when the animation ends it restores the list and hides
         * the personal card and the map-check button, unless the fragment is gone or detached.
         */
        private final WeakReference<DriverPackNewFragment2> fragmentRef;

        Fragment2ListAnimatorListener(DriverPackNewFragment2 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        /**
         * Switches the content back to the list after the card has moved down out of view.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            DriverPackNewFragment2 fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached()) {
                fragment.mClPackList.setVisibility(View.VISIBLE);
                fragment.mCLPackPersonal.setVisibility(View.GONE);
                fragment.mLLMapCheck.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /** Forms the animator listeners use to reach the private card animations. */
    public void animateCardOf(int offsetDp) {
        animateCardIn(offsetDp);
    }

    /**
     * Same effect as showRideOnCard, including the card animation and clearing isCardCollapsed.
     */
    public void showRideDetailOf(DriverMapClickEntity driverMapClickEntity) {
        showRideOnCard(driverMapClickEntity);
    }
}
