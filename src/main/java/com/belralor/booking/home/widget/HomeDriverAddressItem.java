/*
 * A driver home-screen widget that pairs an address entry view with a horizontal row of quick
 * destination picks. bindData is the entry point: it sets the start and end addresses and theme
 * colors, rebuilds the quick-pick list from the current location, saved history and usual-route
 * end points, then fills the shared rewards line with either a multi-order task prompt or coupon
 * text. A tap on the start or end field opens the map point picker, a tap on a quick pick goes
 * straight toward placing an order, and a tap on the rewards line opens the task or coupon link.
 * Fields such as multiOrderTask and couponData keep the last bound state, which the click handlers
 * read.
 */
package com.belralor.booking.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.core.base.event.model.PlaceAnOrderPresenter;
import app.util.CollectionUtils;
import app.util.StringUtils2;
import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.SpanTextBuilder;
import com.belralor.booking.me.controller.UserManager;
import app.cache.SearchHistoryCache;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.analytics.order.DriverEventTracker;
import app.analytics.order.DriverTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound in the constructor through ButterKnife. Most methods first pass their arguments
 * to PatchProxy.proxy with changeQuickRedirect and return at once, with the proxied result if any,
 * when it reports isSupported, so each body below runs only when that check says no.
 */
@Instrumented
public class HomeDriverAddressItem extends RelativeLayout implements NewAddressView.AddressListener {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * Shared by every PatchProxy.proxy call here; the static isDifferentCity passes it with a null
     * receiver.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.vShade)
    public View vShade;
    @BindView(R.id.addressView)
    public NewAddressView addressView;

    @BindView(R.id.rvQuickSelect)
    public RecyclerView rvQuickSelect;
    /**
     * Stays null when the context is not an Activity; the quick-pick row then has no adapter, and
     * setupHistoryListener attaches nothing.
     */
    public DriverHistorySelectAdapter historyAdapter;

    /**
     * The start and end click handlers launch the map picker from this fragment, so setFragment
     * has to be called before those clicks can happen.
     */
    public Fragment fragment;
    public Context context;
    /**
     * Items shown in the quick-pick row. refreshHistoryList rebuilds it on every call, and
     * getHistoryList caps it at 10 entries.
     */
    public List<MapPointEntity> historyList = new ArrayList<>();
    /**
     * End points of the usual routes from the last non-empty setRouteList call; used to fill free
     * slots in historyList.
     */
    public List<MapPointEntity> routeList = new ArrayList<>();
    /**
     * Non-null only while an open task has a next count that is neither empty nor "0"; it then
     * owns the rewards line and wins over the coupon on click.
     */
    public MultiOrderTaskModel multiOrderTask;
    /**
     * This flag and couponTracked make the task and coupon view events fire once per widget
     * instance rather than on every bind.
     */
    public boolean challengeTracked = false;
    public boolean couponTracked = false;
    /**
     * Keeps the last coupon payload from bindData even when the task text hides the coupon, so the
     * end-field click and the rewards click can still use it.
     */
    public DriverIndexDriverCouponData couponData;

    public HomeDriverAddressItem(Context context) {
        this(context, null);
    }

    public HomeDriverAddressItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDriverAddressItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view =  XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.item_home_driver_address, this, true);

        // Binding has to come before initViews, which uses rvQuickSelect and addressView.
        ButterKnife.bind(this, view);
        initViews();
        // Runs after initViews because it needs the historyAdapter that initViews creates.
        setupHistoryListener();
    }

    /**
     * Handles a tap on a quick pick. The point becomes the end address and is saved to destination
     * history (type 2). When both ends are known, an order flow opens and the end field is then
     * cleared.
     */
    private void setupHistoryListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16188, new Class[0], void.class).isSupported) {
            return;
        }
        if (historyAdapter == null) {
            return;
        }
        historyAdapter.setListener(new DriverHistorySelectAdapter.OnPoiSelectListener() {
            @Override
            public void onPoiSelected(MapPointEntity mapPointEntity) {
                addressView.setEndAddress(mapPointEntity);
                if (mapPointEntity != null) {
                    // Stamping the time and clearing the tag and the guess flag stores the pick as
                    // a fresh, plain history entry rather than as the guessed current location.
                    mapPointEntity.setSystemTime(System.currentTimeMillis());
                    mapPointEntity.setTag("");
                    mapPointEntity.setIs_guess(0);
                    SearchHistoryCache.getInstance().setHistoryType(2)
                            .addHistory(mapPointEntity);
                }
                QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                quickOrderInfo.setStartAddress(addressView.getStartAddress());
                quickOrderInfo.setEndAddress(mapPointEntity);
                // With no start address yet, nothing opens and the end address set above stays in
                // the field.
                if (quickOrderInfo.getStartAddress() == null || quickOrderInfo.getEndAddress() == null) {
                    return;
                }
                boolean isDifferentCity = isDifferentCity(quickOrderInfo.getStartAddress(), quickOrderInfo.getEndAddress());
                // If the optimize switch is on and the view's context is an Activity, the map
                // picker opens with both points. Otherwise the order page opens directly, carrying
                // the cross-city flag.
                if (MapSelectPointActivity.isPassengerOptimizeOn() && addressView != null && addressView.getContext() != null
                        && addressView.getContext() instanceof Activity) {
                    MapSelectPointActivity.startWithDriverTest((Activity) addressView.getContext(),
                            addressView.getStartAddress(), mapPointEntity,
                            9, 1, 102,
                            3, true);
                } else {
                    DriverPlaceAnOrderActivity.launch(getContext(), quickOrderInfo, isDifferentCity,
                            1, 2);
                }
                addressView.clearEndAddress();
            }
        });
    }

    /**
     * Sets up the horizontal quick-pick row and the address view's default text, colors and
     * listener, then applies the end-field icon and background from dynamic config.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16187, new Class[0], void.class).isSupported) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvQuickSelect.setLayoutManager(linearLayoutManager);
        // The adapter needs an Activity, so any other context leaves the row without one.
        if (context instanceof Activity) {
            historyAdapter = new DriverHistorySelectAdapter((Activity) context);
            rvQuickSelect.setAdapter(historyAdapter);
        }

        // 初始化地址选择视图
        addressView.setStartAddressText(ResourceUtil.getInstance().getString(R.string.address_loading));
        addressView.setEndHintText("输入市内、城际目的地");
        addressView.setListener(this);
        addressView.setDefaultColor("#027EB0","#027EB0");

        String imageUrl = DynamicCmsConfig.INSTANCE.getConfigImage().getDriverHomeEndPointInPutSearchIconUrl().getimageUrl();
        addressView.setEndIcon(imageUrl);

        // A configured color is applied only when non-empty, and an exception from setEndAddressBg
        // is caught so the rest of setup is unaffected.
        String textFieldColor = DynamicCmsConfig.INSTANCE.getConfigText().getDriverHome_EndAdress_TextFieldBgColor();
        try {
            if (!TextUtils.isEmpty(textFieldColor)) {
                addressView.setEndAddressBg(textFieldColor);
            }
        }  catch (Exception e) {
            e.toString();
        }

    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void bindData(MapPointEntity startAddress, MapPointEntity endAddress, MapPointEntity currentLocation,
                         GetUsualRouteListResp routes, MultiOrderTaskModel task, DriverIndexDriverCouponData couponData) {
        // Order matters: setDriverMultiOrderData runs before applyCouponInfo because it updates
        // multiOrderTask, which decides whether coupon text may be shown.
        if (PatchProxy.proxy(new Object[]{startAddress, endAddress, currentLocation, routes, task, couponData}, this, changeQuickRedirect, false, 16191, new Class[]{MapPointEntity.class, MapPointEntity.class, MapPointEntity.class, GetUsualRouteListResp.class, MultiOrderTaskModel.class, DriverIndexDriverCouponData.class}, void.class).isSupported) {
            return;
        }

        applyAddressAndRoutes(startAddress, endAddress, currentLocation, routes);
        setDriverMultiOrderData(task);
        // The coupon text is only applied when no task text is shown, so a shown task owns the
        // shared rewards line.
        applyCouponInfo(multiOrderTask == null, couponData);
    }

    /**
     * Theme colors are reapplied on each bind before the addresses are set. When routes is null,
     * setRouteList is skipped, so the quick-pick row is not rebuilt and currentLocation is not
     * added.
     */
    private void applyAddressAndRoutes(MapPointEntity startAddress, MapPointEntity endAddress, MapPointEntity currentLocation,
                                       GetUsualRouteListResp routes) {
        if (PatchProxy.proxy(new Object[]{startAddress, endAddress, currentLocation, routes}, this, changeQuickRedirect, false, 16192, new Class[]{MapPointEntity.class, MapPointEntity.class, MapPointEntity.class, GetUsualRouteListResp.class}, void.class).isSupported) {
            return;
        }

        if (addressView != null) {
            // 应用主题色
            applyThemeColors();

            addressView.setStartAddress(startAddress);
            addressView.setEndAddress(endAddress);
        }

        if (routes != null) {
            setRouteList(routes.getRoutes(), currentLocation);
        }
    }

    /**
     * A null or closed task, or one whose next count is empty or "0", clears multiOrderTask and
     * the rewards line. Otherwise a count of "1" gives "finish this order for up to N yuan" with
     * the reward N highlighted, e.g. reward "8". Any other count, e.g. "3", gives "take 3 more
     * orders for a reward" with the count highlighted.
     */
    private void setDriverMultiOrderData(MultiOrderTaskModel task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 16193, new Class[]{MultiOrderTaskModel.class}, void.class).isSupported) {
            return;
        }
        if (task == null || !task.isOpen()
                || TextUtils.isEmpty(task.getNextNumber())
                || "0".equals(task.getNextNumber())) {
            multiOrderTask = null;
            if (addressView != null) {
                addressView.setCouponRewardsContent("");
            }
        } else {
            multiOrderTask = task;
            SpanTextBuilder builder = new SpanTextBuilder(getContext());
            // The highlighted part is colored, bold and 15sp, the same style setCouponMsgStyle
            // gives coupon digits.
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FFFFDD02"));
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ScreenUtil.spToPx(context,15));
            if ("1".equals(multiOrderTask.getNextNumber())) {
                builder.appendText("完成本单最高得");
                builder.appendSpans(multiOrderTask.getNextReward(), fcs, bold, ass);
                builder.appendText("元");
            } else {
                builder.appendText("再接");
                builder.appendSpans(multiOrderTask.getNextNumber() + "", fcs, bold, ass);
                builder.appendText("单有奖励");
            }
            // The ad event fires on every bind with an active task, but the tracker event fires
            // only on the first one, guarded by challengeTracked.
            AdReporter.onEvent(context, "ckd_service_sfc_driver_view_orders_challenge_tags"); //挑战标签
            if (!challengeTracked) {
                DriverEventTracker.trackOrdersTaskView(context, 0, multiOrderTask.getTaskId(), 1, "app_index_address");
                challengeTracked = true;
            }
            if (addressView != null) {
                addressView.setCouponRewardsContent(builder.getText());
            }
        }
    }

    /**
     * couponData is stored even when showCoupon is false. In that case the line keeps the task
     * text. When showCoupon is true, a non-empty whole_toast is styled and shown, and a missing
     * payload, info or toast clears the line.
     */
    private void applyCouponInfo(boolean showCoupon, DriverIndexDriverCouponData couponData) {
        if (PatchProxy.proxy(new Object[]{new Byte(showCoupon?(byte)1:(byte)0), couponData}, this, changeQuickRedirect, false, 16194, new Class[]{boolean.class, DriverIndexDriverCouponData.class}, void.class).isSupported) {
            return;
        }
        this.couponData = couponData;
        if (addressView != null && showCoupon) {
            if(couponData != null && couponData.getCoupon_info() != null && !TextUtils.isEmpty(couponData.getCoupon_info().getWhole_toast())){
                setCouponMsgStyle(couponData.getCoupon_info().getWhole_toast());
                if(!couponTracked) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("page_version", "0");
                    AdReporter.onEvent(context, "ckd_driver_mainpage_coupon_label_view", params);
                    couponTracked = true;
                }
            }else{
                addressView.setCouponRewardsContent("");
            }
        }
    }

    /**
     * Highlights the stretch from the first digit to the last digit, including any non-digits
     * between them. For example, "Save 5 to 10 off" has its first digit at index 5 and its last at
     * 11, so the spans cover [5, 12), which is "5 to 10". Text of length 0 or 1 returns early and
     * leaves the line unchanged.
     */
    private void setCouponMsgStyle(String wholeToast) {
        if (PatchProxy.proxy(new Object[]{wholeToast}, this, changeQuickRedirect, false, 16195, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(wholeToast) || wholeToast.length() <= 1 || addressView == null) {
            return;
        }
        // Any exception while styling is caught, and the rewards line keeps its previous content.
        try {
            int firstNumberIndex = -1;
            int lastNumberIndex = -1;
            for (int i = 0; i < wholeToast.length(); i++) {
                char c = wholeToast.charAt(i);
                if (c >= '0' && c <= '9') {
                    firstNumberIndex = i;
                    break;
                }
            }
            // The backward scan stops at firstNumberIndex, or at 0 when there is no digit. It then
            // finds none, and the toast is shown unstyled.
            for (int i = wholeToast.length() - 1; i >= Math.max(firstNumberIndex, 0); i--) {
                char c = wholeToast.charAt(i);
                if (c >= '0' && c <= '9') {
                    lastNumberIndex = i;
                    break;
                }
            }
            if (firstNumberIndex != -1 && lastNumberIndex != -1) {
                SpannableString spannableString = new SpannableString(wholeToast);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FFFFDD02"));
                spannableString.setSpan(fcs, firstNumberIndex, lastNumberIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ScreenUtil.spToPx(context,15));
                spannableString.setSpan(ass, firstNumberIndex, lastNumberIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(bold, firstNumberIndex, lastNumberIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                addressView.setCouponRewardsContent(spannableString);
            } else {
                addressView.setCouponRewardsContent(wholeToast);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置常用路线，其终点加入快捷选择列表
     */
    public void setRouteList(List<UsualRouteEntity> data, MapPointEntity currentLocation) {
        // Always ends by rebuilding the quick-pick list, so the current location and history are
        // refreshed even when data is empty.
        if (PatchProxy.proxy(new Object[]{data, currentLocation}, this, changeQuickRedirect, false, 16196, new Class[]{List.class, MapPointEntity.class}, void.class).isSupported) {
            return;
        }
        // A null or empty list keeps the previous routeList. This also makes the row visible again
        // after getHistoryList hid it.
        if (data != null && data.size() > 0) {
            rvQuickSelect.setVisibility(VISIBLE);
            routeList.clear();
            for (UsualRouteEntity entity : data) {
                // Only the end points are kept: routes A→B and C→D give routeList [B, D].
                routeList.add(entity.getEnd_poi());
            }
        }
        refreshHistoryList(currentLocation);
    }

    /**
     * With no start address, a toast is shown instead of the picker. The click event is reported
     * in both cases.
     */
    @Override
    public void onStartAddressClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16199, new Class[0], void.class).isSupported) {
            return;
        }
        if (addressView == null) {
            return;
        }
        if (addressView.getStartAddress() == null) {
            ToastUtil.showToast("未获取到起点，请检查网络设置");
        } else {
            MapSelectPointActivity.startFromFragmentWithFromPage(fragment, addressView.getStartAddress(),
                    null, 1, 1,
                    105, 1, true, "homeDriver");
        }
        Map<String, Object> param = new HashMap<>();
        param.put("business", "3");
        AdReporter.onEvent(getContext(), "ckd_mainPage_click_start", param);
    }

    /**
     * Unlike the start field, a missing start address returns before any event is reported.
     * Otherwise the picker opens for choosing the end point and carries couponData.
     */
    @Override
    public void onEndAddressClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16200, new Class[0], void.class).isSupported) {
            return;
        }
        if (addressView == null) {
            return;
        }
        if (addressView.getStartAddress() == null) {
            ToastUtil.showToast("正在获取起点，请稍后");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("business", 3);
        AdReporter.onEvent(getContext(), "ckd_mainPage_click_end", param);
        DriverTrack.trackEndSetClick();
        MapSelectPointActivity.startFromFragmentWithCouponAndFromPage(fragment, addressView.getStartAddress(),
                null, 2, 2,
                105, 1, couponData, true, "homeDriver");
    }

    /**
     * Returns true when it handled the tap. An active task's detail URL takes priority over the
     * coupon redirect link, and false is returned when neither is present.
     */
    @Override
    public boolean onAllowCouponRewardsClicked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16201, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (multiOrderTask != null && !StringUtils2.isEmpty(multiOrderTask.getDetailUrl())) {
            DriverEventTracker.trackOrdersTaskClick(context, 1, multiOrderTask.getTaskId(),
                    multiOrderTask.isOpen() ? 1 : 0, "app_index_address", 1);
            WebviewActivity.start((Activity) context, multiOrderTask.getDetailUrl(), "", false, false, false);
            AdReporter.onEvent(context, "ckd_service_sfc_driver_click_orders_challenge_tags"); //挑战标签点击
            return true;
        }
        if (couponData != null && couponData.getCoupon_info() != null && !StringUtils2.isEmpty(couponData.getCoupon_info().getHomepage_discount_redirect_link())) {
            String url = couponData.getCoupon_info().getHomepage_discount_redirect_link();
            SchemaActivity.start(context, url);
            Map<String, Object> params = new HashMap<>();
            params.put("page_version", "0");
            AdReporter.onEvent(context, "ckd_driver_mainpage_coupon_label_click", params);
            return true;
        }
        return false;
    }

    /**
     * These NewAddressView callbacks take no action in this widget.
     */
    @Override
    public void onAddressChangeRequested() {

    }
    @Override
    public void onTaxiHelpClicked() {
    }
    @Override
    public void onAddressComplete(QuickOrderInfo orderInfo) {
    }

    /**
     * Passes this view to BusDispatcher on attach and again on detach.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16189, new Class[0], void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        BusDispatcher.postLocal(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16190, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        BusDispatcher.postSubscribed(this);
    }

    /**
     * Delivered on the main thread. Any PlaceAnOrderPresenter event clears the end address,
     * whatever the presenter holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceAnOrderPresenter presenter) {
        if (PatchProxy.proxy(new Object[]{presenter}, this, changeQuickRedirect, false, 16203, new Class[]{PlaceAnOrderPresenter.class}, void.class).isSupported) {
            return;
        }
        if (addressView != null) {
            addressView.clearEndAddress();
        }
    }

    /**
     * Rebuilds historyList from scratch. It clears the list and notifies the adapter at once, then
     * for a logged-in user puts the current location first, marked with is_guess 1, before
     * getHistoryList appends history and routes.
     */
    public void refreshHistoryList(MapPointEntity currentLocation) {
        if (PatchProxy.proxy(new Object[]{currentLocation}, this, changeQuickRedirect, false, 16197, new Class[]{MapPointEntity.class}, void.class).isSupported) {
            return;
        }
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        historyList.clear();
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        if (UserManager.isLoggedIn() && currentLocation != null) {
            currentLocation.setIs_guess(1);
            historyList.add(currentLocation);
        }
        getHistoryList();
    }
    //获取出目的地历史
    public void getHistoryList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16198, new Class[0], void.class).isSupported) {
            return;
        }

        // Saved destinations (type 2) are appended with their home and work flags cleared. Entries
        // that equals already finds in the list are skipped.
        List<MapPointEntity> h = SearchHistoryCache.getInstance().setHistoryType(2).getValidHistory();
        if (h != null && h.size() > 0) {
            for (MapPointEntity entity : h) {
                if(entity != null){
                    entity.isHome = false;
                    entity.isWork = false;
                }
                if (!historyList.contains(entity)) {
                    historyList.add(entity);
                }
            }
        }
        // Caps the list at 10. Over 10 it is cut to the first 10. Otherwise routes fill the free
        // slots: e.g. 1 location plus 5 history gives addSize 4, so with 5 routes the first 4 are
        // tried and with 3 routes all are tried. Duplicates are skipped, so fewer may be added. At
        // exactly 10, addSize is 0 and nothing is added.
        if (historyList != null && historyList.size() > 10) {
            historyList = historyList.subList(0, 10);
        } else {
            if (routeList != null && routeList.size() > 0) {
                int addSize = 10;
                if (!CollectionUtils.isEmpty(historyList)) {
                    addSize = historyList != null ? 10 - historyList.size() : 10;
                }
                if (routeList.size() >= addSize && addSize >= 0) {
                    for (MapPointEntity entity : routeList.subList(0, addSize)) {
                        if (historyList != null && !historyList.contains(entity)) {
                            historyList.add(entity);
                        }
                    }
                } else {
                    for (MapPointEntity entity : routeList) {
                        if (historyList != null && !historyList.contains(entity)) {
                            historyList.add(entity);
                        }
                    }
                }
            }
        }
        // An empty list hides the row; otherwise the row is shown and the adapter gets the list.
        if (historyList == null || historyList.size() <= 0) {
            rvQuickSelect.setVisibility(View.GONE);
        } else {
            rvQuickSelect.setVisibility(View.VISIBLE);
            if (historyAdapter != null) {
                historyAdapter.updateItems(historyList);
            }
        }
    }

    @Override
    public void setAlpha(float alpha) { // 只改变遮罩的透明度，不改变自身
        if (PatchProxy.proxy(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 16206, new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        if (vShade != null) {
            vShade.setAlpha(alpha);
        }
    }

    /**
     * True only when both points have city names and the names differ. A missing point, city or
     * name gives false, so unknown cities count as the same city.
     */
    public static boolean isDifferentCity(MapPointEntity start, MapPointEntity end) { //是否跨市
        PatchProxyResult result = PatchProxy.proxy(new Object[]{start, end}, null, changeQuickRedirect, true, 16202, new Class[]{MapPointEntity.class, MapPointEntity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return start != null && start.getCity() != null && start.getCity().getCityName() != null
                && end != null && end.getCity() != null && end.getCity().getCityName() != null
                && !start.getCity().getCityName().equals(end.getCity().getCityName());
    }

    /**
     * Returns null once addressView is gone, for example after the view binding's unbind has run.
     */
    @Nullable
    public View getEndAddressView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16205, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (addressView != null) {
            return addressView.getEndAddressView();
        }
        return null;
    }
    /**
     * 更新主题色
     */
    public void applyThemeColors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16204, new Class[0], void.class).isSupported) {
            return;
        }
        if (addressView != null) {
            // The same fallback color from ThemeManager sets both the start point color and the
            // start address text color.
            String theme = ThemeManager.getInstance().getDriverCircleFallbackColor();
            addressView.setStartPointColor(theme);
            addressView.setStartAddressColor(theme);
        }
    }
}
