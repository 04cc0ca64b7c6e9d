/*
 * Driver home-page address card. It shows start and end address fields, a horizontal quick-pick
 * row of destinations, and one shared reward line that holds either a multi-order task prompt or a
 * coupon message. updateData is the entry point: it reapplies theme colours and sets the
 * addresses, rebuilds the quick-pick list, then fills the reward line. The quick-pick list is
 * built from default history, a guessed address, cached search history and usual-route end points.
 * Taps on the address fields and on quick-pick items start map selection or order placement.
 * multiOrderTask and couponData, both kept by updateData, decide where a reward-line tap goes.
 */
package com.belralor.booking.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.controller.ThemeManager;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.driver.activity.DriverPlaceAnOrderActivity;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.home.adapter.DriverHistorySelectAdapter;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.SpanTextBuilder;
import com.belralor.booking.me.controller.UserManager;
import app.cache.SearchHistoryCache;
import app.push.BusDispatcher;
import app.core.base.event.model.PlaceAnOrderPresenter;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.analytics.order.DriverEventTracker;
import app.analytics.order.DriverTrack;
import app.util.CollectionUtils;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class HomeDriverAddressNewItem extends RelativeLayout implements NewAddressView
        .AddressListener {

    /**
     * Static hook read by every PatchProxy.proxy guard below. When the guard reports the call as
     * supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.vShade)
    public View vShade;

    @BindView(R.id.addressView)
    public NewAddressView addressView;

    @BindView(R.id.rvQuickSelect)
    public RecyclerView rvQuickSelect;

    /**
     * Null unless the context is an Activity, so every use checks it first.
     */
    public DriverHistorySelectAdapter historyAdapter;

    public Context context;

    /**
     * 起点输入
     */
    public final static int TYPE_START = 1;
    /**
     * 终点输入
     */
    public final static int TYPE_END = 2;

    /**
     * Non-null only while the task prompt is on the reward line. When it is null, the coupon text
     * may take that line and reward taps go to the coupon link.
     */
    public MultiOrderTaskModel multiOrderTask;
    /**
     * Last coupon data passed to updateData. It is kept even while a task prompt is shown, and it
     * is handed on when the end field is tapped.
     */
    public DriverIndexDriverCouponData couponData;

    /**
     * Items shown in rvQuickSelect. setRouteData rebuilds this list and getHistoryList caps it at
     * ten.
     */
    public List<MapPointEntity> quickSelectList = new ArrayList<>();
    /**
     * End points of the usual routes, used to top up quickSelectList. Only a non-empty route list
     * replaces them.
     */
    public List<MapPointEntity> usualRouteList = new ArrayList<>();

    /**
     * Lets trackOrdersTaskView fire once per view instance, while the plain view event fires on
     * every update that shows a prompt.
     */
    public boolean taskReported = false;

    /**
     * Host for map selection started from the start and end taps. Set it with setFragment before
     * those taps can happen.
     */
    public Fragment fragment;

    /**
     * Lets the coupon-label view event be reported once per view instance.
     */
    public boolean couponShown = false;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public HomeDriverAddressNewItem(Context context) {
        this(context, null);
    }

    public HomeDriverAddressNewItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, binds the fields, then sets up the list.
     * setupAddressListener must run after initView, because the adapter it attaches to is created
     * there.
     */
    public HomeDriverAddressNewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.item_home_driver_address_new, this, true)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_home_driver_address_new, this, true);
        ButterKnife.bind(this, view);
        initView();
        setupAddressListener();
    }

    /**
     * Wires quick-pick taps. It does nothing when the context is not an Activity, because no
     * adapter exists then.
     */
    private void setupAddressListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16210, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (historyAdapter == null) {
            return;
        }
        historyAdapter.setListener(new DriverHistorySelectAdapter.OnPoiSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPoiSelected(MapPointEntity mapPointEntity) {
                if (PatchProxy.proxy(new Object[]{mapPointEntity}, this, changeQuickRedirect, false, 16229, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                addressView.setEndAddress(mapPointEntity);
                // The picked point is stamped with the current time, an empty tag and is_guess 0,
                // then saved to search history type 2. getHistoryList reads the same type, so the
                // point can show up in the row again.
                if (mapPointEntity != null) {
                    mapPointEntity.setSystemTime(System.currentTimeMillis());
                    mapPointEntity.setTag("");
                    mapPointEntity.setIs_guess(0);
                    SearchHistoryCache.getInstance().setHistoryType(2).addHistory(mapPointEntity);
                }
                QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                quickOrderInfo.setStartAddress(addressView.getStartAddress());
                quickOrderInfo.setEndAddress(mapPointEntity);
                // Nothing is launched without a start address, and the picked end stays in the
                // field. With both addresses present, the trip goes to the map-select flow when
                // passenger optimisation is on and the field's context is an Activity; otherwise
                // it goes straight to DriverPlaceAnOrderActivity. In either case the end field is
                // then cleared for the next pick.
                if (quickOrderInfo.getStartAddress() != null && quickOrderInfo.getEndAddress() != null) {
                    // True when the two addresses have different city names (see isTalreVex).
                    boolean isTalreVex = isTalreVex(quickOrderInfo.getStartAddress(), quickOrderInfo.getEndAddress());
                    if (MapSelectPointActivity.isPassengerOptimizeOn() && addressView != null && addressView.getContext() != null && addressView.getContext() instanceof Activity) {
                        MapSelectPointActivity.startWithDriverTest((Activity) addressView.getContext(), addressView.getStartAddress(), mapPointEntity, 9, 1,
                                102, 3, true);
                    } else {
                        DriverPlaceAnOrderActivity.launch(getContext(), quickOrderInfo, isTalreVex, 1, 2);
                    }
                    addressView.clearEndAddress();
                }
            }
        });
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16209, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Horizontal, not reversed, so items run left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvQuickSelect.setLayoutManager(layoutManager);
        // Without an Activity context no adapter is set, so the row stays empty and item taps are
        // not wired.
        if (context instanceof Activity) {
            historyAdapter = new DriverHistorySelectAdapter((Activity) context);
            rvQuickSelect.setAdapter(historyAdapter);
        }

        // Loading text stays until updateData supplies a start address.
        addressView.setStartAddressText(ResourceUtil.getInstance().getString(R.string.address_loading));
        addressView.setEndHintText(NewAddressView.defaultEndHint);
        addressView.setListener(this);
        addressView.setDefaultColor("#1c1f21", "#1c1f21");

        String endIconUrl = DynamicCmsConfig.INSTANCE.getConfigImage().getDriverHomeEndPointInPutSearchIconUrl().getimageUrl();
        addressView.setEndIcon(endIconUrl);

        // The background is applied only when the CMS config gives a non-empty value. Any
        // exception while applying it is swallowed, so the card is still built.
        String endAddressBg = DynamicCmsConfig.INSTANCE.getConfigText().getDriverHome_EndAdress_TextFieldBgColor();
        try {
            if (!TextUtils.isEmpty(endAddressBg)) {
                addressView.setEndAddressBg(endAddressBg);
            }
        } catch (Exception exception) {
            String errorMessage = exception.toString();
        }
    }

    /**
     * 设置首页地址、常用路线、多单任务和优惠券数据
     *
     * @param routeStartAddress 作为猜测地址加入快捷选择列表
     * @param routeData         常用路线
     */
    public void updateData(MapPointEntity startAddress, MapPointEntity endAddress
            , MapPointEntity routeStartAddress, List<MapPointEntity> defaultHistoryList
            , GetUsualRouteListResp routeData, MultiOrderTaskModel multiOrderTaskModel
            , DriverIndexDriverCouponData couponData) {
        if (PatchProxy.proxy(new Object[]{startAddress, endAddress, routeStartAddress, defaultHistoryList, routeData, multiOrderTaskModel, couponData}, this, changeQuickRedirect, false, 16213, new Class[]{MapPointEntity.class, MapPointEntity.class, MapPointEntity.class, List.class, GetUsualRouteListResp.class, MultiOrderTaskModel.class, DriverIndexDriverCouponData.class}, Void.TYPE).isSupported) {
            return;
        }

        // Multi-order text is written before the coupon, and the coupon is only applied when no
        // task text is shown, so a shown task wins the shared reward slot.
        updateAddresses(startAddress, endAddress, routeStartAddress, defaultHistoryList, routeData);
        setDriverMultiOrderData(multiOrderTaskModel);
        // Read after setDriverMultiOrderData, which sets multiOrderTask to null whenever no task
        // prompt is shown.
        boolean noMultiOrderActivity = multiOrderTask == null;
        updateCouponView(noMultiOrderActivity, couponData);
    }

    private void updateAddresses(MapPointEntity startAddress, MapPointEntity endAddress,
                                 MapPointEntity routeStartAddress,
                                 List<MapPointEntity> defaultHistoryList, GetUsualRouteListResp routeData) {
        if (PatchProxy.proxy(new Object[]{startAddress, endAddress, routeStartAddress, defaultHistoryList, routeData}, this, changeQuickRedirect, false, 16214, new Class[]{MapPointEntity.class, MapPointEntity.class, MapPointEntity.class, List.class, GetUsualRouteListResp.class}, Void.TYPE).isSupported) {
            return;
        }


        // Theme colours are reapplied on every update, before the addresses are set.
        if (addressView != null) {
            applyThemeColor();
            addressView.setStartAddress(startAddress);
            addressView.setEndAddress(endAddress);
        }

        // Without route data the quick-pick row is not rebuilt, so routeStartAddress and
        // defaultHistoryList are ignored on this call.
        if (routeData != null) {
            setRouteList(routeData.getRoutes(), routeStartAddress, defaultHistoryList);
        }
    }

    private void updateCouponView(boolean noMultiOrderActivity, DriverIndexDriverCouponData couponData) {
        if (PatchProxy.proxy(new Object[]{new Byte(noMultiOrderActivity ? (byte) 1 : (byte) 0), couponData}, this, changeQuickRedirect, false, 16216, new Class[]{boolean.class, DriverIndexDriverCouponData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored even while a task prompt holds the line, so the end-field tap and the reward-tap
        // fallback still see it.
        this.couponData = couponData;
        if (addressView != null) {
            // While a task prompt is shown, nothing on screen changes here. Otherwise a non-empty
            // whole_toast is styled onto the line and reported once per instance; anything less
            // clears the line.
            if (noMultiOrderActivity) {
                if (couponData != null && couponData.getCoupon_info() != null && !TextUtils.isEmpty(couponData.getCoupon_info().getWhole_toast())) {
                    setCouponMsgStyle(couponData.getCoupon_info().getWhole_toast());
                    if (!couponShown) {
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("page_version", "1");
                        AdReporter.onEvent(context, "ckd_driver_mainpage_coupon_label_view", extras);
                        couponShown = true;
                    }

                } else {
                    addressView.setCouponRewardsContent("");
                }
            }
        }
    }

    private void setCouponMsgStyle(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 16217, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Text shorter than two characters returns without touching the line, so whatever it
        // showed before stays.
        if (TextUtils.isEmpty(text) || text.length() <= 1) {
            return;
        }
        if (addressView == null) {
            return;
        }
        try {
            //优惠券文字中的数字部分：黄色字体#ffdd02，15sp，加粗
            int firstNumIndex = -1;
            // Example: for "Save 12.5 now" the forward scan stops at index 5 ('1') and the
            // backward scan at index 8 ('5'). The span then covers index 5 up to 9 exclusive,
            // "12.5", including the dot between the digits.
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    firstNumIndex = i;
                    break;
                }
            }
            int lastNumIndex = -1;
            // The backward scan stops at the first digit's index, so text with one digit gives the
            // same start and end.
            for (int i = text.length() - 1; i >= Math.max(firstNumIndex, 0); i--) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    lastNumIndex = i;
                    break;
                }
            }
            // With no digit at all, the text is shown unstyled.
            if (firstNumIndex == -1 || lastNumIndex == -1) {
                addressView.setCouponRewardsContent(text);
                return;
            }
            SpannableString couponRewards = new SpannableString(text);
            // Colour, 15sp size and bold are all applied to the same range, which includes the
            // last digit.
            couponRewards.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFDD02")), firstNumIndex, lastNumIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            couponRewards.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(context, 15)), firstNumIndex, lastNumIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            couponRewards.setSpan(new StyleSpan(Typeface.BOLD), firstNumIndex, lastNumIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            addressView.setCouponRewardsContent(couponRewards);
        } catch (Exception e) {
        }

    }

    private void setDriverMultiOrderData(MultiOrderTaskModel multiOrderTaskModel) {
        if (PatchProxy.proxy(new Object[]{multiOrderTaskModel}, this, changeQuickRedirect, false, 16215, new Class[]{MultiOrderTaskModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The prompt is hidden when the model is absent, not open, or has an empty or "0" next
        // number. multiOrderTask then becomes null, so updateCouponView may use the line.
        if (multiOrderTaskModel == null || !multiOrderTaskModel.isOpen() ||
                TextUtils.isEmpty(multiOrderTaskModel.getNextNumber()) || "0".equals(multiOrderTaskModel.getNextNumber())) {
            this.multiOrderTask = null;
            if (addressView != null) {
                addressView.setCouponRewardsContent("");
            }
            return;
        }

        this.multiOrderTask = multiOrderTaskModel;
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFDD02"));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtil.spToPx(context, 15));
        // A next number of "1" shows the highlighted next reward amount. Any other value shows the
        // highlighted remaining order count.
        if ("1".equals(multiOrderTask.getNextNumber())) {
            spanTextBuilder.appendText("完成本单最高得");
            spanTextBuilder.appendSpans(multiOrderTask.getNextReward(), colorSpan, styleSpan, sizeSpan);
            spanTextBuilder.appendText("元");
        } else {
            spanTextBuilder.appendText("再接");
            spanTextBuilder.appendSpans("" + multiOrderTask.getNextNumber(), colorSpan, styleSpan, sizeSpan);
            spanTextBuilder.appendText("单有奖励");
        }

        // Sent on every call that shows a prompt. The task-view tracking below is sent only once
        // per instance.
        AdReporter.onEvent(context, "ckd_service_sfc_driver_view_orders_challenge_tags");
        if (!taskReported) {
            DriverEventTracker.trackOrdersTaskView(context, 0, multiOrderTask.getTaskId(), 1, "app_index_address");
            taskReported = true;
        }

        if (addressView != null) {
            addressView.setCouponRewardsContent(spanTextBuilder.getText());
        }
    }

    /**
     * True only when both points have a city name and the names differ. A missing point, city or
     * name gives false. Example: start city "A" and end city "B" give true; "A" and "A" give
     * false.
     */
    public static boolean isTalreVex(MapPointEntity startAddress, MapPointEntity endAddress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startAddress, endAddress}, null, changeQuickRedirect, true, 16224, new Class[]{MapPointEntity.class, MapPointEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (startAddress != null && startAddress.getCity() != null && startAddress.getCity().getCityName() != null) {
            String city1 = startAddress.getCity().getCityName();
            if (endAddress != null && endAddress.getCity() != null && endAddress.getCity().getCityName() != null) {
                String city2 = endAddress.getCity().getCityName();
                return !city1.equals(city2);
            }
        }

        return false;
    }

    @Override
    public void onStartAddressClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16221, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (addressView == null) {
            return;
        }
        // Without a start address only a toast is shown, but the click event below is still
        // reported.
        if (addressView.getStartAddress() == null) {
            ToastUtil.showToast("未获取到起点，请检查网络设置");
        }else {
            MapSelectPointActivity.startFromFragmentWithFromPage(fragment, addressView.getStartAddress(), null, 1,
                    1, 105, 1, true, "homeDriver");
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("business","3");
        AdReporter.onEvent(getContext(), "ckd_mainPage_click_start",extras);
    }

    /**
     * 点击终点
     */
    @Override
    public void onEndAddressClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16222, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (addressView == null) {
            return;
        }
        // Without a start address this returns before any analytics, unlike the start tap.
        if (addressView.getStartAddress() == null) {
            ToastUtil.showToast("正在获取起点，请稍后");
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("business",3);
        AdReporter.onEvent(getContext(), "ckd_mainPage_click_end",extras);
        DriverTrack.trackEndSetClick();
        // The stored couponData travels with the end-point selection.
        MapSelectPointActivity.startFromFragmentWithCouponAndFromPage(fragment, addressView.getStartAddress(), null, 2,
                2, 105, 1, couponData, true, "homeDriver");
    }

    @Override
    public void onTipsClicked() {
    }

    @Override
    public void onCheckButtonClicked() {
    }

    @Override
    public void onAddressComplete(QuickOrderInfo quickOrderInfo) {
    }

    @Override
    public boolean onAllowCouponRewardsClicked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16223, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A task with a detail URL takes priority and opens in a web view. Otherwise a coupon
        // redirect link opens through SchemaActivity. True means the tap was handled; false means
        // neither target exists.
        if (multiOrderTask != null && !StringUtils2.isEmpty(multiOrderTask.getDetailUrl())) {
            DriverEventTracker.trackOrdersTaskClick(context, 1, multiOrderTask.getTaskId(), multiOrderTask.isOpen() ? 1 : 0, "app_index_address", 1);
            WebviewActivity.start((Activity) context, multiOrderTask.getDetailUrl(), "", false, false, false);
            AdReporter.onEvent(context, "ckd_service_sfc_driver_click_orders_challenge_tags");
            return true;
        } else if (couponData != null && couponData.getCoupon_info() != null && !StringUtils2.isEmpty(couponData.getCoupon_info().getHomepage_discount_redirect_link())) {
            String schedule = couponData.getCoupon_info().getHomepage_discount_redirect_link();
            SchemaActivity.start(context, schedule);
            Map<String, Object> extras = new HashMap<>();
            extras.put("page_version", "1");
            AdReporter.onEvent(context, "ckd_driver_mainpage_coupon_label_click", extras);
            return true;
        } else {
            return false;
        }
    }

    @Nullable
    public View getEndAddressView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16227, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Null when addressView is not bound.
        return addressView != null ? addressView.getEndAddressView() : null;
    }

    /**
     * Appends cached search history of type 2 to quickSelectList, skipping entries already present
     * by equals. It then caps or tops up the list to ten and pushes it to the adapter.
     */
    public void getHistoryList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16220, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<MapPointEntity> history = SearchHistoryCache.getInstance().setHistoryType(2).getValidHistory();
        if (history != null && history.size() > 0) {
            for (MapPointEntity mapPointEntity : history) {
                if (!quickSelectList.contains(mapPointEntity)) {
                    quickSelectList.add(mapPointEntity);
                }
            }
        }
        int maxCount = 10;
        // Above ten, the list is cut to its first ten. subList returns a view backed by the
        // previous list, not a copy.
        if (quickSelectList != null && quickSelectList.size() > maxCount) {//最多展示10个
            quickSelectList = quickSelectList.subList(0, maxCount);
        } else {
            //补充推荐路由中的终点
            if (usualRouteList != null && usualRouteList.size() > 0) {
                // Example: seven items leave maxCount at 3. With five route ends, only the first
                // three are offered, and any already in the list are skipped, so the total stays
                // at most ten.
                if (!CollectionUtils.isEmpty(quickSelectList)) {
                    if (quickSelectList != null) {
                        maxCount -= quickSelectList.size();
                    }
                }
                // When there are fewer route ends than free slots, all of them are offered. A list
                // of exactly ten gives maxCount 0 and adds nothing.
                if (usualRouteList.size() >= maxCount && maxCount >= 0) {
                    for (MapPointEntity mapPointEntity : usualRouteList.subList(0, maxCount)) {
                        if (quickSelectList != null && !quickSelectList.contains(mapPointEntity)) {
                            quickSelectList.add(mapPointEntity);
                        }
                    }
                } else {
                    for (MapPointEntity mapPointEntity : usualRouteList) {
                        if (quickSelectList != null && !quickSelectList.contains(mapPointEntity)) {
                            quickSelectList.add(mapPointEntity);
                        }
                    }
                }
            }
        }
        if (quickSelectList != null && quickSelectList.size() > 0) {
            rvQuickSelect.setVisibility(View.VISIBLE);
            if (historyAdapter != null) {
                historyAdapter.updateItems(quickSelectList);
            }
        } else {
            // An empty list hides the row. A later non-empty list makes it visible again.
            rvQuickSelect.setVisibility(View.GONE);
        }

    }

    public void setRouteList(List<UsualRouteEntity> usualRouteEntityList, MapPointEntity routeStartAddress, List<MapPointEntity> defaultHistoryList) {
        if (PatchProxy.proxy(new Object[]{usualRouteEntityList, routeStartAddress, defaultHistoryList}, this, changeQuickRedirect, false, 16218, new Class[]{List.class, MapPointEntity.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a non-empty list replaces usualRouteList, with one end POI per route, and makes the
        // row visible. Otherwise the earlier route ends are kept. The quick-pick list is rebuilt
        // either way.
        if (usualRouteEntityList != null && usualRouteEntityList.size() > 0) {
            rvQuickSelect.setVisibility(View.VISIBLE);
            usualRouteList.clear();
            for (UsualRouteEntity usualRouteEntity : usualRouteEntityList) {
                usualRouteList.add(usualRouteEntity.getEnd_poi());
            }
        }

        setRouteData(routeStartAddress, defaultHistoryList);
    }

    /**
     * 重建快捷选择列表：默认历史列表，登录时加上猜测地址，再由 getHistoryList 补充搜索历史和常用路线终点
     *
     * @param routeStartAddress  猜测地址，标记为 is_guess
     * @param defaultHistoryList 默认历史列表
     */
    public void setRouteData(MapPointEntity routeStartAddress, List<MapPointEntity> defaultHistoryList) {
        if (PatchProxy.proxy(new Object[]{routeStartAddress, defaultHistoryList}, this, changeQuickRedirect, false, 16219, new Class[]{MapPointEntity.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (quickSelectList == null)
            quickSelectList = new ArrayList<>();
        // The adapter is refreshed right after clearing. The rebuilt list reaches the adapter only
        // through getHistoryList at the end.
        quickSelectList.clear();
        if (historyAdapter != null)
            historyAdapter.notifyDataSetChanged();
        if (CollectionUtils.size(defaultHistoryList) > 0)
            quickSelectList.addAll(defaultHistoryList);

        // The guessed address is added only for a logged-in user, after the defaults. It is
        // flagged is_guess 1 on the passed object itself.
        if (UserManager.isLoggedIn()) {
            if (routeStartAddress != null) {
                routeStartAddress.setIs_guess(1);
                quickSelectList.add(routeStartAddress);
            }
        }

        getHistoryList();
    }

    /**
     * Alpha goes only to the shade view. super.setAlpha is not called, so the layout itself keeps
     * its opacity.
     */
    @Override
    public void setAlpha(float alpha) {
        if (PatchProxy.proxy(new Object[]{alpha}, this, changeQuickRedirect, false, 16228, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        if (vShade != null) {
            vShade.setAlpha(alpha);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        BusDispatcher.postLocal(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        BusDispatcher.postSubscribed(this);
    }

    /**
     * Any PlaceAnOrderPresenter event, delivered on the main thread, clears the end field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceAnOrderPresenter item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 16225, new Class[]{PlaceAnOrderPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (addressView != null) {
            addressView.clearEndAddress();
        }
    }

    /**
     * The start dot and the start text both take the theme's driver circle colour.
     */
    public void applyThemeColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (addressView != null) {
            String color = ThemeManager.getInstance().getDriverCirclePointColor();
            addressView.setStartPointColor(color);
            addressView.setStartAddressColor(color);
        }
    }
}
