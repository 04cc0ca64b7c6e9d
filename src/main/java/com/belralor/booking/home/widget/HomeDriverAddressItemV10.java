/*
 * Builds the driver home card: a top strip with either rolling ads or a teaching-video entry, then
 * an address panel with start, end and a label line. bindData pushes data in a fixed order: top
 * area, then addresses and end-point recommendations, then the multi-order task label, then the
 * coupon label. Every address-panel write goes to addressView, and to extraAddressView too when
 * that field has been set. The card also listens to the panel: clicks on start, end, a
 * recommendation or the label open map pick, quick-order, web or schema pages. It is registered on
 * EventBus only while attached to a window.
 */
package com.belralor.booking.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.driver.activity.QuickOrderNavigator;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.widget.DriverAddressView;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.DriverResetAddressEvent;
import com.belralor.booking.passenger.entity.TeachingVideoEntity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.videoplayer.view.VideoPlayerActivity;
import com.belralor.booking.widget.RollView;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import abtest.flags.AbTestFeatures;

import app.tracking.OrderEventTracker;
import app.tracking.RideTrackEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.ui.SpannableTextBuilder;

/**
 * The constructor context is kept and later cast to Activity for ad exposure, ad clicks and the
 * label's web page, so the card must be created with an Activity context. setFragment must be
 * called before any start or end click, since both read fragment.
 */
public class HomeDriverAddressItemV10 extends RelativeLayout implements DriverAddressView.AddressListener {
    /**
     * Both modes are passed to the map picker and to the quick-order page to mark which address is
     * being chosen.
     */
    public static final int MODE_START_SELECT = 1;
    public static final int MODE_END_SELECT = 2;
    @BindView(R.id.clTopViewParent)
    ConstraintLayout clTopViewParent;
    @BindView(R.id.rlDriverTeachView)
    RelativeLayout rlDriverTeachView;
    @BindView(R.id.driver_rollView)
    RollView driver_rollView;
    @BindView(R.id.rl_driver_rollView)
    RelativeLayout rl_driver_rollView;
    @BindView(R.id.cstContainer)
    ConstraintLayout cstContainer;
    @BindView(R.id.addressView)
    DriverAddressView addressView;
    @BindView(R.id.vShade)
    View vShade;
    /**
     * Recommended end points in display order; only index 0 is shown. updateRecommendList rebuilds
     * it, and getHistoryList can grow it up to 10 entries.
     */
    public List<MapPointEntity> historyEndPoints = new ArrayList<>();//历史点
    /**
     * End POIs of the driver's usual routes, refilled by setRouteList and used by getHistoryList
     * to fill free recommendation slots.
     */
    public List<MapPointEntity> routeEndPoints = new ArrayList<>();//常用路线
    public Fragment fragment;
    public DriverAddressView extraAddressView;
    /**
     * Created on the first setAdList call and reused after that, so later ad lists only swap its
     * data.
     */
    public RollView.RollAdapter adAdapter;
    public LinearLayoutManager layoutManager;
    public Context context;
    /**
     * Stored on every updateCouponData call, even when the label is not shown, because the
     * end-address click and the label click read it.
     */
    public DriverIndexDriverCouponData couponData;//优惠卷返回数据
    public MultiOrderTaskModel multiOrderModel;
    /**
     * Once-per-instance guards: the task-view and coupon-label-view events are sent only the first
     * time each label appears on this card.
     */
    public boolean multiOrderReported = false;
    public boolean couponLabelReported = false;

    /**
     * The anonymous ad adapter's createView has its own context parameter, which hides this field;
     * this static accessor reaches the card's own context from inside it.
     */
    public static Context getOwnerContext(HomeDriverAddressItemV10 view) {
        return view.context;
    }

    public HomeDriverAddressItemV10(Context context) {
        this(context, null);
    }

    public HomeDriverAddressItemV10(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDriverAddressItemV10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates with attachToRoot true, so the layout's views become children of this card
        // before ButterKnife binds them.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_home_driver_address, this, true);
        ButterKnife.bind(this, contentView);
        // extraAddressView has not been assigned yet at this point, so only addressView gets its
        // loading text, hint and listener here.
        initAddressViews();
        initLayout();
        // The 16dp side margins are set in code and replace whatever margins the layout file gives
        // cstContainer.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) cstContainer.getLayoutParams();
        marginLayoutParams.leftMargin = ScreenUtil.dpToPxInt(context, 16);
        marginLayoutParams.rightMargin = ScreenUtil.dpToPxInt(context, 16);
        cstContainer.setLayoutParams(marginLayoutParams);
    }

    public final void initLayout() {
    }


    /**
     * Each panel gets a loading start text, an end hint and this card as listener; an
     * extraAddressView assigned later does not pass through here.
     */
    public final void initAddressViews() {
        addressView.setStartAddressText(ResourceUtil.getInstance().getStringById(R.string.address_loading));
        addressView.setEndHintText("输入目的地");
        addressView.setListener(this);

        if (extraAddressView != null) {
            extraAddressView.setStartAddressText(ResourceUtil.getInstance().getStringById(R.string.address_loading));
            extraAddressView.setEndHintText("输入目的地");
            extraAddressView.setListener(this);
        }
    }


    public final void updateCouponData(boolean isShowIndexDriverCouponData, DriverIndexDriverCouponData couponData) {
        // The data is saved before the checks below, so a coupon that is not shown is still passed
        // on by end clicks and handled by label clicks.
        this.couponData = couponData;
        // When showing is not allowed, the method returns without touching the label, so a task
        // label written earlier stays.
        if (addressView == null || !isShowIndexDriverCouponData) {
            return;
        }
        // A label is shown only when coupon_info exists and whole_toast is non-empty; in any other
        // case both panels get an empty label.
        if (couponData != null && couponData.getCoupon_info() != null && !TextUtils.isEmpty(couponData.getCoupon_info().getWhole_toast())) {
            setCouponMsgStyle(couponData.getCoupon_info().getWhole_toast());
            // The view event is reported the first time a coupon label appears; later binds with a
            // coupon do not report again.
            if (!couponLabelReported) {
                Map<String, Object> params = new HashMap<>();
                params.put("page_version", "1");
                AdTrackUtil.onEvent(context, "ckd_driver_mainpage_coupon_label_view", params);
                couponLabelReported = true;
            }
        } else {
            addressView.setCouponRewardsContent("");
            if (extraAddressView != null) {
                extraAddressView.setCouponRewardsContent("");
            }
        }
    }

    /**
     * Messages that are null, empty or a single character are ignored, so the label keeps its
     * earlier text in those cases.
     */
    private void setCouponMsgStyle(String couponMsg) {
        if (TextUtils.isEmpty(couponMsg)) {
            return;
        }
        if (couponMsg.length() <= 1) {
            return;
        }
        if (addressView == null) {
            return;
        }
        try {
            // Looks for the first and last ASCII digits ('0' is 48, '9' is 57). For "Save 15 now"
            // the first is index 5 and the last is index 6; with no digits both stay -1.
            int firstIndexNum = -1;
            for (int i = 0; i < couponMsg.length(); i++) {
                if (couponMsg.charAt(i) >= 48 && couponMsg.charAt(i) <= 57) {
                    firstIndexNum = i;
                    break;
                }
            }
            int lastIndexNum = -1;
            // The backward scan stops at firstIndexNum, so lastIndexNum can never fall before the
            // first digit.
            for (int i = couponMsg.length() - 1; i >= 0 && i >= firstIndexNum; i--) {
                if (couponMsg.charAt(i) >= 48 && couponMsg.charAt(i) <= 57) {
                    lastIndexNum = i;
                    break;
                }
            }
            // With or without digits, both paths write the full message unchanged to each panel;
            // the indices do not alter the text.
            if (firstIndexNum == -1 || lastIndexNum == -1) {
                addressView.setCouponRewardsContent(couponMsg);
                if (extraAddressView != null) {
                    extraAddressView.setCouponRewardsContent(couponMsg);
                }
                return;
            }
            addressView.setCouponRewardsContent(couponMsg);
            if (extraAddressView != null) {
                extraAddressView.setCouponRewardsContent(couponMsg);
            }
        } catch (Exception e) {

        }
    }

    public View getAddressView() {
        if (addressView != null) {
            return addressView;
        }
        return null;
    }

    @Nullable
    public View getEndAddressView() {
        if (addressView != null) {
            return addressView.getEndAddressView();
        }
        return null;
    }

    /**
     * Merges recent end points from search history (business type 2) into historyEndPoints without
     * duplicates, caps the list at 10, fills free slots from usual-route ends, then shows the
     * first entry.
     */
    public void getHistoryList() {
        // contains relies on MapPointEntity equality, so points that compare equal are added only
        // once.
        List<MapPointEntity> list = MapSearchHistoryController.getInstance().setBusinessType(2).loadRecentHistory();
        if (list != null && list.size() > 0) {
            for (MapPointEntity entity : list) {
                if (!historyEndPoints.contains(entity)) {
                    historyEndPoints.add(entity);
                }
            }
        }
        // Over 10 entries, the list is cut to its first 10 and route ends are not added. subList
        // returns a view backed by the earlier list, and later adds go through that view.
        if (historyEndPoints != null && historyEndPoints.size() > 10) {
            historyEndPoints = historyEndPoints.subList(0, 10);
        } else if (routeEndPoints != null && routeEndPoints.size() > 0) {
            // Free slots are 10 minus the history count. For 7 history points and 5 route ends,
            // size is 3, so route ends 0 to 2 are added and the list reaches 10 at most.
            int size = 10;
            if (!ListUtils.isEmpty(historyEndPoints)) {
                if (historyEndPoints != null) {
                    size = 10 - historyEndPoints.size();
                }
            }
            // When there are fewer route ends than free slots, all are added; with 7 history
            // points and 2 route ends, both go in, for 9 entries.
            if (routeEndPoints.size() < size || size < 0) {
                for (MapPointEntity entity : routeEndPoints) {
                    if (historyEndPoints != null && !historyEndPoints.contains(entity)) {
                        historyEndPoints.add(entity);
                    }
                }
            } else {
                for (MapPointEntity entity : routeEndPoints.subList(0, size)) {
                    if (historyEndPoints != null && !historyEndPoints.contains(entity)) {
                        historyEndPoints.add(entity);
                    }
                }
            }
        }

        // Only the head of the list reaches the panels; an empty list clears the recommendation
        // with null.
        if (historyEndPoints != null && historyEndPoints.size() > 0) {
            addressView.setEndRecommend(historyEndPoints.get(0));
            if (extraAddressView != null) {
                extraAddressView.setEndRecommend(historyEndPoints.get(0));
            }
        } else {
            addressView.setEndRecommend(null);
            if (extraAddressView != null) {
                extraAddressView.setEndRecommend(null);
            }
        }
    }

    /**
     * Summarises historyEndPoints: 1 when a home point exists without a work point, 2 for work
     * without home, 3 for both, 4 for others only, and 0 for an empty list.
     */
    private int getRecommendEndPointType() {
        boolean hasHome = false, hasOffice = false, hasOthers = false;
        // isHome is checked first, so an entry flagged both home and work counts as home only.
        for (MapPointEntity entity : historyEndPoints) {
            if (entity.isHome) hasHome = true;
            else if (entity.isWork) hasOffice = true;
            else hasOthers = true;
        }

        // hasOthers takes both values in each of the first three tests, so it only matters for
        // result 4.
        if ((hasHome && !hasOffice && !hasOthers) || (hasHome && !hasOffice && hasOthers)) {
            return 1;
        } else if ((!hasHome && hasOffice && !hasOthers) || (!hasHome && hasOffice && hasOthers)) {
            return 2;
        } else if ((hasHome && hasOffice && !hasOthers) || (hasHome && hasOffice && hasOthers)) {
            return 3;
        } else if (!hasHome && !hasOffice && hasOthers) {
            return 4;
        }

        return 0;
    }

    /**
     * Pushes the current head of historyEndPoints, or null when it is empty, to the panels without
     * reloading anything.
     */
    public void getLastHistoryList() {
        if (historyEndPoints != null && historyEndPoints.size() > 0) {
            addressView.setEndRecommend(historyEndPoints.get(0));
            if (extraAddressView != null) {
                extraAddressView.setEndRecommend(historyEndPoints.get(0));
            }
        } else {
            addressView.setEndRecommend(null);
            if (extraAddressView != null) {
                extraAddressView.setEndRecommend(null);
            }
        }
    }

    /**
     * Start and end are written to both panels, but the recommendation list is rebuilt only when a
     * usual-route response is given.
     */
    public final void setAddressData(MapPointEntity mStartPoint, MapPointEntity mEndPoint, MapPointEntity mGuessPoint, List<MapPointEntity> profilePoint, GetUsualRouteListResp mUsualRouteList) {
        if (addressView != null) {
            resetAddressState();
            addressView.setStartAddress(mStartPoint);
            addressView.setEndAddress(mEndPoint);
        }

        if (extraAddressView != null) {
            extraAddressView.setStartAddress(mStartPoint);
            extraAddressView.setEndAddress(mEndPoint);
        }

        if (mUsualRouteList != null) {
            setRouteList(mUsualRouteList.getRoutes(), mGuessPoint, profilePoint);
        }
    }


    /**
     * Ads win over the teaching video. With no ads and no available video, the whole top parent is
     * hidden.
     */
    public final void updateTopArea(@Nullable AdNewEntity adNewEntity, @Nullable TeachingVideoEntity videoEntity) {
        clTopViewParent.setVisibility(VISIBLE);
        if (adNewEntity != null && !ListUtils.isEmpty(adNewEntity.getList())) {
            rl_driver_rollView.setVisibility(VISIBLE);
            rlDriverTeachView.setVisibility(GONE);
            setAdList(adNewEntity.getList());
        } else {
            rl_driver_rollView.setVisibility(GONE);
            if (videoEntity != null && videoEntity.isAvailable()) {
                rlDriverTeachView.setVisibility(VISIBLE);
                rlDriverTeachView.setOnClickListener(v -> playTeachingVideo(videoEntity, v));
            } else {
                rlDriverTeachView.setVisibility(GONE);
                clTopViewParent.setVisibility(GONE);
            }
        }
        // The container is 116dp tall when the top strip is gone and 149dp when it shows, so the
        // panel grows by 33dp to make room for ads or the video entry.
        if (clTopViewParent.getVisibility() == GONE){
            ViewGroup.LayoutParams layoutParams = cstContainer.getLayoutParams();
            layoutParams.height = ScreenUtil.dpToPxInt(getContext(), 116);
            cstContainer.setLayoutParams(layoutParams);
        }else {
            ViewGroup.LayoutParams layoutParams = cstContainer.getLayoutParams();
            layoutParams.height = ScreenUtil.dpToPxInt(getContext(), 149);
            cstContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens the player with the video, text-image and cover URLs, then reports the guide-click
     * event.
     */
    private void playTeachingVideo(TeachingVideoEntity videoEntity, View view) {
        VideoPlayerActivity.launch(getContext(), videoEntity.getVideo_url(), videoEntity.getText_img_url(), videoEntity.getCover_url());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_home_new_video_guide_click");
    }

    /**
     * Nothing happens before a context is set. The first call creates and attaches the adapter;
     * later calls replace its data and notify the roll view.
     */
    public final void setAdList(List<AdEntityVO> adList) {
        if (context == null) {
            return;
        }
        // Alpha is enabled on the roll view on every call, before the adapter is created or
        // refreshed.
        driver_rollView.setAlphaEnabled(true);
        if (adAdapter == null) {
            adAdapter = new RollView.RollAdapter<AdEntityVO>(adList) {
                @Override
                public View createView(Context context, ViewGroup parent, View convertView, AdEntityVO item) {
                    // A recycled convertView is reused, so the title, image and exposure below are
                    // rewritten for each item.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getOwnerContext(HomeDriverAddressItemV10.this)).inflate(R.layout.item_index_ad, null);
                    }
                    if (item != null) {
                        EmojiconTextView title = convertView.findViewById(R.id.emojiconTextView);
                        ImageView notice = convertView.findViewById(R.id.iv_notice);
                        // If parsing the personal rich content throws, the exception is printed
                        // and the fixed title color below is not applied for that item.
                        try {
                            JSONObject mPersonal = null;
                            if (item.getPersonal() != null) {
                                mPersonal = new JSONObject(item.getPersonal().getRichContent());
                            }

                            if (mPersonal != null) {
                                mPersonal.optString("descriptionv2_color");
                            }
                            title.setTextColor(Color.parseColor("#E61C1F21"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (title != null && item.getInformation() != null) {
                            title.setText(item.getInformation().getDescriptionv2());
                        }
                        if (notice != null && item.getInformation() != null) {
                            GlideImageUtil.loadWithFallbackRes(item.getInformation().getImageUrl(), notice, R.drawable.icon_operation_text_homepage_new);
                        }
                        // Exposure is bound only while the card is visible, so ads under a hidden
                        // card are not counted as seen.
                        if (context != null && HomeDriverAddressItemV10.this.getVisibility() == VISIBLE) {
                            AdTrackUtil.bindAdExposureVo((Activity) getOwnerContext(HomeDriverAddressItemV10.this), title, item);
                        }
                    }
                    return convertView;
                }

                @Override
                public void onItemSelected(AdEntityVO item, int position) {
                    super.onItemSelected(item, position);
                }
            };
            driver_rollView.setAdapter(adAdapter);
        } else {
            adAdapter.setDataList(adList);
            adAdapter.notifyDataChanged();
        }
        // The click listener is replaced on every call, so clicks index into the list from the
        // latest call, not the one the adapter was created with.
        driver_rollView.setOnItemClick(new RollView.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Positions outside the list and null entries are ignored instead of throwing.
                if (adList == null || position < 0 || position >= adList.size()) {
                    return;
                }
                if (adList.get(position) != null && adList.size() > 0) {
                    AdEntityVO AdEntity = adList.get(position);
                    if (AdEntity != null) {
                        AdTrackUtil.handleAdClick((Activity) getOwnerContext(HomeDriverAddressItemV10.this), AdEntity);
                    }
                }
            }
        });
    }


    /**
     * Missing points, cities or city names give false. Otherwise names are compared with equals,
     * so any difference in the strings counts as a different city.
     */
    public static boolean isDifferentCity(MapPointEntity startPoint, MapPointEntity endPoint) {
        if (startPoint == null || startPoint.getCity() == null || startPoint.getCity().getCityName() == null)
            return false;
        if (endPoint == null || endPoint.getCity() == null || endPoint.getCity().getCityName() == null)
            return false;
        return !startPoint.getCity().getCityName().equals(endPoint.getCity().getCityName());
    }


    /**
     * Rebuilds historyEndPoints from scratch: only a logged-in user's guess point is added, then
     * the head is pushed to the panels.
     */
    public void updateRecommendList(MapPointEntity mGuessPoint, List<MapPointEntity> profilePoint) {
        if (historyEndPoints == null) {
            historyEndPoints = new ArrayList<>();
        }
        historyEndPoints.clear();
        if (UserManager.isLoggedIn() && mGuessPoint != null) {
            // A guess point that came from local history keeps its flags; any other guess point is
            // marked as a guess before it is listed.
            if (mGuessPoint.getIs_local_history() != 1) {
                mGuessPoint.setIs_guess(1);//猜你也要
            }
            historyEndPoints.add(mGuessPoint);//猜你也去
        }

        getLastHistoryList();
    }


    public void resetAddressState() {

    }


    /**
     * Order matters: the multi-order label is written before the coupon. The coupon label is
     * considered only when no task label is shown, so a shown task keeps the label.
     */
    public void bindData(AdNewEntity indexAdNewEntity, @Nullable TeachingVideoEntity videoEntity, MapPointEntity mStartPoint, MapPointEntity mEndPoint, MapPointEntity mGuessPoint, List<MapPointEntity> profilePoint, GetUsualRouteListResp mUsualRouteList, MultiOrderTaskModel driverMultiOrderData, DriverIndexDriverCouponData driverIndexDriverCouponData) {
        updateTopArea(indexAdNewEntity, videoEntity);
        // Runs after the top area so the container height is settled; the task label is written
        // after this step.
        setAddressData(mStartPoint, mEndPoint, mGuessPoint, profilePoint, mUsualRouteList);
        setDriverMultiOrderData(driverMultiOrderData);
        updateCouponData(multiOrderModel == null, driverIndexDriverCouponData);
    }

    /**
     * Fills the end address, records the point in search history with a fresh timestamp, an empty
     * tag and the guess flag cleared, then opens quick order if a start exists.
     */
    @Override
    public void onRecommendClicked(MapPointEntity entity) {
        addressView.setEndAddress(entity);
        if (entity != null) {
            entity.setSystemTime(System.currentTimeMillis());
            entity.setTag("");
            entity.setIs_guess(0);
            MapSearchHistoryController.getInstance().setBusinessType(2).saveHistory(entity);
        }
        QuickOrderInfo orderInfo = new QuickOrderInfo();
        orderInfo.setStartAddress(addressView.getStartAddress());
        orderInfo.setEndAddress(entity);
        // Quick order opens only when both ends are known; the cross-city flag goes along so the
        // order page can treat it.
        if (orderInfo.getStartAddress() != null && orderInfo.getEndAddress() != null) {
            boolean isDifferentCity = isDifferentCity(orderInfo.getStartAddress(), orderInfo.getEndAddress());
            // 显示下单页面
            QuickOrderNavigator.startQuickOrderWithoutCity(getContext(), orderInfo, isDifferentCity, MODE_START_SELECT, MODE_END_SELECT);
            // The end field is cleared right after the order page opens, so the card shows an
            // empty end when the driver returns.
            addressView.resetEndAddress();
        }
        // rec_type for tracking: 3 for a local-history point, 1 when predicable is 1, 2 for any
        // other point, and 0 when the entity is null.
        int type = 0;
        if (entity != null) {
            if (entity.getIs_local_history() == 1) {
                type = 3;
            } else if (entity.getPredicable() != null && entity.getPredicable() == 1) {
                type = 1;
            } else {
                type = 2;
            }
        }

        Map<String, Object> param = new HashMap<>();
        param.put("rec_type", type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_home_tjd_end_ck", param);
    }

    @Override
    public void onAddressComplete(final QuickOrderInfo orderInfo) {
    }

    /**
     * Without a start address only a toast is shown. Otherwise the A/B flag picks the routed
     * static page (request code 1022, jump_tag 1) or the map-select activity in start mode.
     */
    @Override
    public void onStartAddressClicked() {
        if (addressView == null) {
            return;
        }
        if (addressView.getStartAddress() == null) {
            ToastUtil.showToastText("未获取到起点，请检查网络设置");
        } else if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
            HashMap<String, Object> queryData = new HashMap<>();
            queryData.put("startLocation", GsonUtil.g(addressView.getStartAddress()));
            queryData.put("endLocation", "");
            queryData.put("jump_tag", 1);
            queryData.put("business_type", 105);
            queryData.put("source", 1);
            queryData.put("pageSource", 2);
            // Both the routed page and the activity path are launched through fragment, so
            // setFragment must have been called first.
            ThreshPageRouter.INSTANCE.openPage(fragment.getContext(), MapSelectPointActivity.selectAddressPageUrl, 1022, queryData, 0);
        } else {
            MapSelectPointActivity.startFromFragmentWithFromPage(fragment, addressView.getStartAddress(), null, MODE_START_SELECT, 1, 105, 1, true, "homeDriver");
        }

        // The start-click event is sent on every path, including the toast path.
        Map<String, Object> map = new HashMap<>();
        map.put("business", "3");
        AdTrackUtil.onEvent(getContext(), "ckd_mainPage_click_start", map);
    }

    /**
     * The card is on EventBus only while in a window, so reset events reach it only while it is
     * attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread; clears the end address on both panels so they can return to
     * the hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverResetAddressEvent busEvent) {
        if (addressView != null) {
            addressView.resetEndAddress();
        }

        if (extraAddressView != null) {
            extraAddressView.resetEndAddress();
        }
    }

    /**
     * Unlike a start click, tracking fires only when a start address exists. Both paths carry the
     * coupon data to the picker.
     */
    @Override
    public void onEndAddressClicked() {
        if (addressView == null) {
            return;
        }
        if (addressView.getStartAddress() == null) {
            ToastUtil.showToastText("正在获取起点，请稍后");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("business", 3);
            AdTrackUtil.onEvent(getContext(), "ckd_mainPage_click_end", params);
            RideTrackEvents.trackEndSetClick();
            if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                HashMap<String, Object> queryData = new HashMap<>();
                queryData.put("startLocation", GsonUtil.g(addressView.getStartAddress()));
                queryData.put("endLocation", "");
                queryData.put("jump_tag", 2);
                queryData.put("business_type", 105);
                queryData.put("source", 1);
                queryData.put("pageSource", 2);
                queryData.put("placeOrder", 1);
                // Coupon data goes as JSON, or an empty string when none is stored.
                queryData.put("extra_index_driver_coupon_data", couponData != null ? GsonUtil.g(couponData) : "");
                ThreshPageRouter.INSTANCE.openPage(fragment.getContext(), MapSelectPointActivity.selectAddressPageUrl, 1022, queryData, 0);
            } else {
                MapSelectPointActivity.startFromFragmentWithCouponAndFromPage(
                        fragment,
                        addressView.getStartAddress(),
                        null, MODE_END_SELECT, 2, 105,
                        1, couponData, true, "homeDriver");
            }
        }
    }

    /**
     * super is not called, so the card's own alpha never changes; the value only sets the opacity
     * of the vShade overlay.
     */
    @Override
    public void setAlpha(float alpha) {
        if (this.vShade != null) {
            this.vShade.setAlpha(alpha);
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null route list leaves routeEndPoints as it was; a non-null one replaces it with each
     * route's end POI, in order.
     */
    public void setRouteList(List<UsualRouteEntity> routeList, MapPointEntity mGuessPoint, List<MapPointEntity> profilePoint) {
        if (routeList != null) {
            routeEndPoints.clear();
            for (UsualRouteEntity entity : routeList) {
                routeEndPoints.add(entity.getEnd_poi());
            }
        }

        updateRecommendList(mGuessPoint, profilePoint);
    }


    /**
     * Handles a tap on the label: a task with a detail URL opens its web page first; otherwise a
     * coupon redirect link opens through the schema activity. Returns true when a page was opened.
     */
    @Override
    public boolean onAllowCouponRewardsClicked() {
        if (multiOrderModel != null && !StringUtils.isEmpty(multiOrderModel.getDetailUrl())) {
            OrderEventTracker.trackOrdersTaskClick(context, 1, multiOrderModel.getTaskId(), multiOrderModel.isOpen() ? 1 : 0, "app_index_address", 1);
            // context is cast to Activity, so this path needs the card to have been built with an
            // Activity.
            WebviewActivity.startFromActivity((Activity) context, multiOrderModel.getDetailUrl(), "", false, false, false);
            AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_click_orders_challenge_tags");
            return true;
        }
        // Reached only when no task with a detail URL is stored, matching the label text, since a
        // task label hides the coupon label.
        if (couponData != null && couponData.getCoupon_info() != null && !StringUtils.isEmpty(couponData.getCoupon_info().getHomepage_discount_redirect_link())) {
            String url = couponData.getCoupon_info().getHomepage_discount_redirect_link();
            SchemaActivity.launchFromContext(context, url);
            Map<String, Object> params = new HashMap<>();
            params.put("page_version", "1");
            AdTrackUtil.onEvent(context, "ckd_driver_mainpage_coupon_label_click", params);
            return true;
        }
        return false;
    }

    /**
     * Stores a task only when it is open and its next count is non-empty and not "0"; otherwise
     * the stored task and both labels are cleared.
     */
    private void setDriverMultiOrderData(MultiOrderTaskModel multiOrderTaskModel) {
        // A rejected or null task sets multiOrderModel to null, which bindData reads to let the
        // coupon label show.
        if (multiOrderTaskModel != null && multiOrderTaskModel.isOpen() && !TextUtils.isEmpty(multiOrderTaskModel.getNextNumber()) && !"0".equals(multiOrderTaskModel.getNextNumber())) {
            this.multiOrderModel = multiOrderTaskModel;
            SpannableTextBuilder stringBuilder = new SpannableTextBuilder(getContext());
            ForegroundColorSpan colorSpanYellow = new ForegroundColorSpan(Color.parseColor("#FFFFDD02"));
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ScreenUtil.spToPx(context, 12));
            // A count of "1" shows the reward for finishing this order; any other count, for
            // example "3", shows how many more orders earn the reward.
            if ("1".equals(multiOrderModel.getNextNumber())) {
                stringBuilder.appendText("完成本单最高得");
                stringBuilder.appendText(multiOrderModel.getNextReward());
                stringBuilder.appendText("元");
            } else {
                stringBuilder.appendText("再接");
                stringBuilder.appendText(multiOrderModel.getNextNumber() + "");
                stringBuilder.appendText("单有奖励");
            }
            // This event is sent on every qualifying bind, while the task-view event below is sent
            // only once per card.
            AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_view_orders_challenge_tags");
            if (!multiOrderReported) {
                OrderEventTracker.trackOrdersTaskView(context, 0, multiOrderModel.getTaskId(), 1, "app_index_address");
                multiOrderReported = true;
            }
            if (addressView != null) {
                addressView.setCouponRewardsContent(stringBuilder.getText());
            }
            if (extraAddressView != null) {
                extraAddressView.setCouponRewardsContent(stringBuilder.getText());
            }
        } else {
            // Both labels are emptied here, so a later coupon update starts from a blank label.
            this.multiOrderModel = null;
            if (addressView != null) {
                addressView.setCouponRewardsContent("");
            }
            if (extraAddressView != null) {
                extraAddressView.setCouponRewardsContent("");
            }
        }
    }
}
