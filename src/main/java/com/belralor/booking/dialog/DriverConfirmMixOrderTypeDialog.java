/*
 * A bottom-sheet dialog in which a driver picks one of the mix-order price plans for mix types 1,
 * 3 and 10 (held as dx, pc and th), then confirms a ride, and can attach or buy a coupon for the
 * chosen plan. newInstance packs the inputs, and onCreate reads them back along with config
 * values. onViewCreated then picks a starting plan in initPriceList, draws the rows in
 * renderPriceViews, places the coupon bubble in updateCouponLayout and wires the clicks. Coupon
 * picks and purchases come back through onActivityResult or view-model LiveData, edit mixRuleList
 * and ask DriverPreBidVM for new prices. The ride-price observer then redraws the rows and keeps
 * the same mix type selected. Confirm passes the choice to OrderActionListener, and both confirm
 * and cancel record analytics before dismissing.
 */
package com.belralor.booking.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.common.MixRuleEntity;
import com.tortelix.order.service.data.api.response.carpool.common.RidePriceInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverMixOrdersQueryRidePriceResp;
import com.tortelix.order.state.driver.model.DRideModel;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.activity.DriverBuyWeekCardActivity;
import com.belralor.booking.driver.activity.DriverCouponListActivity;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.viewmodel.DriverPreBidVM;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.BuyCouponEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MoneyFormatter;
import app.util2.ScreenUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：司机确认混单类型弹窗【新增】【微享】【带广】
 */
public class DriverConfirmMixOrderTypeDialog extends BaseBottomDialogFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constant.
     */
    public static final String KEY_MIX_ORDERS_PRICE_LIST = "mix_orders_price_list";
    public static final String KEY_RIDE_ID = "ride_id";
    public static final String KEY_BID_ECO_TYPE = "bidEcoType";
    public static final String KEY_PRICE_DETAIL_URL = "price_detail_url";
    public static final String KEY_INTER_ORDER = "inter_order";
    public static final String KEY_RIDE_MODEL = "rideModel";
    /**
     * Request codes let onActivityResult tell a coupon-list result from a coupon-purchase result.
     */
    public static final int REQUEST_CODE_COUPON_LIST = 1001;
    public static final int REQUEST_CODE_BUY_COUPON = 1002;

    /**
     * Plans passed in through the arguments. Their order gives the positions stored in
     * selectedTypeIndex by initPriceList, and their size (2 or 3) picks the coupon-bubble layout.
     */
    public List<RidePriceInfo> priceInfoList = null;

    public DRideModel rideModel;
    public long rideId;
    public int bidEcoType;
    /**
     * Receives the confirmed plan and detail requests. If it is null, confirm only records the
     * click and closes, and the detail link does nothing.
     */
    public OrderActionListener listener;
    /**
     * Zero-based column of the selected plan among the shown rows; updateCouponLayout uses it to
     * put the coupon bubble under that column.
     */
    public int selectedTypeIndex = 0;

    /**
     * This and the views below are bound by ButterKnife in onCreateView and stay null until then.
     */
    @BindView(R.id.btConfirm)
    TextView btConfirm;

    @BindView(R.id.btCancel)
    TextView btCancel;

    @BindView(R.id.root_dx)
    ViewGroup root_dx;

    @BindView(R.id.view1)
    View view1;

    @BindView(R.id.root_pc)
    ViewGroup root_pc;

    @BindView(R.id.view2)
    View view2; //分隔线

    @BindView(R.id.root_th)
    ViewGroup root_th;

    @BindView(R.id.rl_tips_th)
    ViewGroup rl_tips_th;

    @BindView(R.id.tv_tips_th)
    TextView tv_tips_th;

    @BindView(R.id.iv_select_dx)
    ImageView iv_select_dx;

    @BindView(R.id.iv_select_th)
    ImageView iv_select_th;

    @BindView(R.id.iv_select_pc)
    ImageView iv_select_pc;

    @BindView(R.id.tv_price_prefix_dx)
    TextView tv_price_prefix_dx;

    @BindView(R.id.tv_price_dx)
    TextView tv_price_dx;

    @BindView(R.id.tv_price_dx_coupon)
    TextView tv_price_dx_coupon;

    @BindView(R.id.tv_price_prefix_pc)
    TextView tv_price_prefix_pc;

    @BindView(R.id.tv_price_pc)
    TextView tv_price_pc;

    @BindView(R.id.tv_price_pc_coupon)
    TextView tv_price_pc_coupon;

    @BindView(R.id.tv_price_prefix_th)
    TextView tv_price_prefix_th;

    @BindView(R.id.tv_price_th)
    TextView tv_price_th;

    @BindView(R.id.tv_price_th_coupon)
    TextView tv_price_th_coupon;

    @BindView(R.id.tv_detail_th)
    TextView tv_detail_th;

    @BindView(R.id.iv_i_icon_dx)
    ImageView iv_i_icon_dx;

    @BindView(R.id.iv_i_icon_th)
    ImageView iv_i_icon_th;

    @BindView(R.id.iv_i_icon_pc)
    ImageView iv_i_icon_pc;

    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;

    @BindView(R.id.tv_coupon_text)
    TextView tv_coupon_text;

    @BindView(R.id.iv_coupon_triangle)
    ImageView iv_coupon_triangle;

    @BindView(R.id.ll_order_type)
    LinearLayout ll_order_type;

    /**
     * 新增方案
     */
    public RidePriceInfo dxPriceInfo = null;

    /**
     * 微享方案
     */
    public RidePriceInfo thPriceInfo = null;

    /**
     * 带广方案
     */
    public RidePriceInfo pcPriceInfo = null;

    /**
     * 所有方案中最低价方案
     */
    public RidePriceInfo lowestPriceInfo = null;

    /**
     * 所有方案中最高价方案
     */
    public RidePriceInfo highestPriceInfo = null;

    /**
     * 当前选中的方案
     */
    public RidePriceInfo selectedPriceInfo = null;

    /**
     * Created in onCreate and scoped to this fragment; its LiveData carries re-quoted prices, the
     * cash-coupon ad and the coupon ids produced by a purchase.
     */
    public DriverPreBidVM preBidViewModel;

    /**
     * 各个混单价格的（优惠券id）
     */
    public List<MixRuleEntity> mixRuleList = new ArrayList<>();

    /**
     * 屏幕宽度
     */
    public int screenWidth = 0;

    /**
     * Base URL of the per-plan price breakdown page; openMixDetailPage adds mix_type and coupon_id
     * to it and does nothing when it is empty.
     */
    public String priceDetailUrl = "";

    /**
     * Decides whether onCreate loads the inter-city or the in-city values for lowPrice and
     * priceRate.
     */
    public boolean isInterOrder = false;
    /**
     * 当前选中的订单类型：用于页面刷新，不是已填写的优惠券
     */
    public int selectedMixType = 0;

    /**
     * 配置的最低价格
     */
    public int lowPrice = 0;

    /**
     * 不同类型混单价差比率（最低价格与最高价格比较）
     */
    public int priceRate = 0;

    /**
     * 首次进入弹窗默认的类型（没改变之前的方案的类型）
     */
    public int firstMixType = 0;
    /**
     * 拼接混单类型
     */
    public StringBuilder typeListBuilder = new StringBuilder("");
    /**
     * 拼接混单类型价格
     */
    public StringBuilder priceListBuilder = new StringBuilder("");

    /**
     * 优惠券信息
     */
    public CashCouponModel cashCouponModel;

    /**
     * Cleared after a purchase result, so later layout passes stop requesting the coupon ad in
     * trackCouponAdExposure.
     */
    public boolean couponExposureEnabled = true;

    /**
     * Each handler reads plans and selection filled by initPriceList, so onViewCreated wires the
     * clicks only after that setup.
     */
    public final void bindClickListeners() {

        btCancel.setOnClickListener(v -> onCancelClick(v));
        btConfirm.setOnClickListener(v -> onConfirmClick(v));
        ll_coupon.setOnClickListener(v -> onCouponClick(v));
        root_dx.setOnClickListener(v -> onDxRootClick(v));
        root_pc.setOnClickListener(v -> onPcRootClick(v));
        root_th.setOnClickListener(v -> onThRootClick(v));
        iv_i_icon_dx.setOnClickListener(v -> onDxIconClick(v));
        iv_i_icon_th.setOnClickListener(v -> onThIconClick(v));
        iv_i_icon_pc.setOnClickListener(v -> onPcIconClick(v));
        tv_detail_th.setOnClickListener(v -> onDetailThClick(v));
    }

    /**
     * Picks the starting plan, fills dx, pc and th plus mixRuleList, builds the analytics strings
     * and registers the LiveData observers. It uses getViewLifecycleOwner, so it must run from
     * onViewCreated or later.
     */
    public final void initPriceList() {
        // An empty or null list closes the dialog. The later steps in onViewCreated then find no
        // plans to draw, and updateCouponLayout returns early.
        if (ListUtils.isEmpty(priceInfoList)) {
            dismiss();
            return;
        }

        // Both extremes start at the first plan, and the strict comparisons below keep the
        // earliest plan when prices tie.
        lowestPriceInfo = priceInfoList.get(0);
        highestPriceInfo = priceInfoList.get(0);

        boolean lastMix = false;

        for (int i1 = 0; i1 < priceInfoList.size(); i1++) {
            RidePriceInfo info = priceInfoList.get(i1);
            // Only the last item is added without a separator. For example, types 1 and 3 with
            // prices 2500 and 2600 give "1，3" and "2500，2600", using a full-width comma.
            if (i1 == priceInfoList.size() - 1) {
                lastMix = true;
            }
            if (lastMix) {
                typeListBuilder = typeListBuilder.append(info.getMix_type() + "");
                priceListBuilder = priceListBuilder.append(info.getDriver_receive_price() + "");
            } else {
                typeListBuilder = typeListBuilder.append(info.getMix_type() + "，");
                priceListBuilder = priceListBuilder.append(info.getDriver_receive_price() + "，");
            }


            if (info.getDriver_receive_price() < lowestPriceInfo.getDriver_receive_price()) {
                lowestPriceInfo = info;
            }

            if (info.getDriver_receive_price() > highestPriceInfo.getDriver_receive_price()) {
                highestPriceInfo = info;
            }

            // Only mix types 1, 3 and 10 get a row, though every type counts toward lowest,
            // highest and the strings. If a type appears twice, the later item wins.
            if (info.getMix_type() == 1) {
                dxPriceInfo = info;
            }
            if (info.getMix_type() == 3) {
                pcPriceInfo = info;
            }
            if (info.getMix_type() == 10) {
                thPriceInfo = info;
            }
            //初始化优惠券id
            MixRuleEntity entity = new MixRuleEntity(info.getMix_type(),info.getCoupon_id());
            mixRuleList.add(entity);
        }
        new StringBuilder().append("=======lowPrice:").append(lowPrice).append(",priceRate:").append(priceRate);
        if (highestPriceInfo != null && lowestPriceInfo != null) {
            // The comparison uses the formatted decimal strings. If they are 30.00 and 25.00 and
            // priceRate is 25, then 30.00/25.00 = 1.20, minus 1 gives 0.20, which is below 0.25,
            // so focus is true. The lowest plan is then chosen only if 25.00 also exceeds
            // lowPrice.
            BigDecimal lowestPrice = new BigDecimal(MoneyFormatter.formatFenPlainTwoDecimal(lowestPriceInfo.getDriver_receive_price()));
            BigDecimal hightPrice = new BigDecimal(MoneyFormatter.formatFenPlainTwoDecimal(highestPriceInfo.getDriver_receive_price()));

            // The ratio is rounded half-up to two decimals, so a spread that rounds to 1.00 counts
            // as zero.
            BigDecimal divide = hightPrice.divide(lowestPrice, 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal subtract = divide.subtract(new BigDecimal(1));

            float scale = subtract.floatValue();

            // priceRate is a whole percentage, so 25 becomes 0.25 here.
            BigDecimal divide1 = new BigDecimal(priceRate).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            boolean focus = false;
            if (scale < divide1.floatValue()) {//最高价格与最低价格的差值小于配置比率
                focus = true;
            }

            if (lowestPrice.floatValue() > new BigDecimal(lowPrice).floatValue() && focus) {//最低价大于配置的最低价格
                selectedPriceInfo = lowestPriceInfo;//选中最低价格的
                // Equal lowest and highest prices mean every plan costs the same. A lowest plan of
                // type 3 is then kept; otherwise the last non-null of dx, pc and th wins, so th
                // beats pc, which beats dx.
                if (lowestPriceInfo.getDriver_receive_price() == (highestPriceInfo.getDriver_receive_price())) {
                    if (lowestPriceInfo.getMix_type() == 3) {
                        selectedPriceInfo = lowestPriceInfo;
                    } else {
                        if (dxPriceInfo != null) {
                            selectedPriceInfo = dxPriceInfo;
                        }
                        if (pcPriceInfo != null) {
                            selectedPriceInfo = pcPriceInfo;
                        }
                        if (thPriceInfo != null) {
                            selectedPriceInfo = thPriceInfo;
                        }
                    }
                }

                // Highlights the row that matches the chosen type. Any other type leaves all three
                // rows unmarked, while selectedPriceInfo still points at that plan.
                if (selectedPriceInfo.getMix_type() == 1) {
                    setDxSelected(true);
                    setThSelected(false);
                    setPcSelected(false);
                } else if (selectedPriceInfo.getMix_type() == 3) {
                    setDxSelected(false);
                    setThSelected(false);
                    setPcSelected(true);
                } else if (selectedPriceInfo.getMix_type() == 10) {
                    setDxSelected(false);
                    setThSelected(true);
                    setPcSelected(false);
                } else {
                    setDxSelected(false);
                    setThSelected(false);
                    setPcSelected(false);
                }

            } else {
                // Reached when the spread is not below the configured rate or the lowest price is
                // not above the configured floor.
                selectDefaultType();
            }
        } else {
            selectDefaultType();
        }

        // Stored so that a later price refresh from the view model can re-select the same plan
        // type.
        selectedMixType = selectedPriceInfo != null ? selectedPriceInfo.getMix_type() : 0;


        if (selectedPriceInfo != null) {
            // Uses the plan's real position in the list, while the row click handlers work out the
            // index from which plans exist.
            for (int i1 = 0; i1 < priceInfoList.size(); i1++) {
                if (selectedPriceInfo.getMix_type() == priceInfoList.get(i1).getMix_type()) {//选中的type
                    selectedTypeIndex = i1;
                    break;
                }
            }
        }

        // Runs after a re-quote started from onActivityResult or applyCouponIds. It replaces each
        // returned plan, points the selection at the fresh data for the same mix type, and
        // redraws. Failed or empty responses are ignored, and types missing from a response keep
        // their old data.
        preBidViewModel.getMixOrdersRidePrice().observe(getViewLifecycleOwner(), new Observer<DriverMixOrdersQueryRidePriceResp>() {
            @Override
            public void onChanged(DriverMixOrdersQueryRidePriceResp resp) {
                if (resp != null && resp.isSuccess() && !ListUtils.isEmpty(resp.getRidePriceInfoList())) {
                    for (int i1 = 0; i1 < resp.getRidePriceInfoList().size(); i1++) {
                        RidePriceInfo info = resp.getRidePriceInfoList().get(i1);

                        if (info.getMix_type() == 1) {// 新增
                            dxPriceInfo = info;
                        }
                        if (info.getMix_type() == 3) {//带广
                            pcPriceInfo = info;
                        }

                        if (info.getMix_type() == 10) {//微享
                            thPriceInfo = info;
                        }

                        //获取最新的优惠券id
                        MixRuleEntity entity = new MixRuleEntity(info.getMix_type(),info.getCoupon_id());
                        // Adds the returned coupon as another rule for its type; the coupon update
                        // loops change every entry whose mix type matches.
                        mixRuleList.add(entity);
                    }

                    // selectedMixType is not changed here, so the row highlight stays and only the
                    // data behind the selection is refreshed.
                    if (dxPriceInfo != null && selectedMixType == dxPriceInfo.getMix_type()) {
                        selectedPriceInfo = dxPriceInfo;
                    }

                    if (thPriceInfo != null && selectedMixType == thPriceInfo.getMix_type()) {
                        selectedPriceInfo = thPriceInfo;
                    }

                    if (pcPriceInfo != null && selectedMixType == pcPriceInfo.getMix_type()) {
                        selectedPriceInfo = pcPriceInfo;
                    }

                    renderPriceViews();
                    updateCouponLayout();
                }
            }
        });

        //优惠券数据
        if(preBidViewModel != null){
            // Results of the ad-coupon request made in trackCouponAdExposure arrive here.
            preBidViewModel.getCashCouponModel().observe(getViewLifecycleOwner(), cashCouponModel -> {
                onCashCouponLoaded(cashCouponModel);
            });

            //优惠券码
            preBidViewModel.getCouponInstanceIds().observe(getViewLifecycleOwner(), couponResult -> {
                applyCouponIds(couponResult);
            });
        }

        // Recorded after the starting choice and before any click, so trackReplyClick can tell
        // whether the driver kept the default.
        firstMixType = selectedPriceInfo != null ? selectedPriceInfo.getMix_type() : 0;//第一次进来的默认选中类型
    }

    /**
     * Puts every input into the arguments bundle so the fragment can be rebuilt from it. t must be
     * an ArrayList because of the cast, and rideModel must be Serializable for putSerializable.
     */
    public static DriverConfirmMixOrderTypeDialog newInstance(List<RidePriceInfo> t, long rideId, int ecoType,
                                                              String priceBreakUpUrl, boolean interRide, DRideModel rideModel) {
        DriverConfirmMixOrderTypeDialog fragment = new DriverConfirmMixOrderTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MIX_ORDERS_PRICE_LIST, (ArrayList) t);
        bundle.putLong(KEY_RIDE_ID, rideId);
        bundle.putInt(KEY_BID_ECO_TYPE, ecoType);
        bundle.putString(KEY_PRICE_DETAIL_URL, priceBreakUpUrl);
        bundle.putBoolean(KEY_INTER_ORDER, interRide);
        bundle.putSerializable(KEY_RIDE_MODEL, rideModel);
        fragment.setArguments(bundle);
        return fragment;


    }

    @Override public int getLayoutId() {
        return R.layout.dialog_driver_mix_orders_type_layout;
    }

    /**
     * Callers always set all three rows together, so at most one row and its check icon are
     * marked.
     */
    public void setThSelected(boolean isSelected) {
        root_th.setSelected(isSelected);
        iv_select_th.setSelected(isSelected);
    }

    public void setDxSelected(boolean select) {
        root_dx.setSelected(select);
        iv_select_dx.setSelected(select);
    }

    public void setPcSelected(boolean select) {
        root_pc.setSelected(select);
        iv_select_pc.setSelected(select);
    }

    @Override public boolean isShowBottomClose() {
        return false;
    }

    /**
     * Reads the arguments, then loads the price floor and spread rate from dynamic config based on
     * isInterOrder. Both values must be in place before initPriceList runs from onViewCreated.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by updateCouponLayout to work out column widths when there are three plans.
        screenWidth = ScreenUtil.getScreenWidth();
        if (getArguments() != null) {
            priceInfoList = (ArrayList) getArguments().getSerializable(KEY_MIX_ORDERS_PRICE_LIST);
            rideId = getArguments().getLong(KEY_RIDE_ID);
            bidEcoType = getArguments().getInt(KEY_BID_ECO_TYPE);
            priceDetailUrl = getArguments().getString(KEY_PRICE_DETAIL_URL);
            isInterOrder = getArguments().getBoolean(KEY_INTER_ORDER, false);
            rideModel = (DRideModel) getArguments().getSerializable(KEY_RIDE_MODEL);

        }
        if (isInterOrder) {
            lowPrice = DynamicConfigManager.getInstance().getConfig().getDriverMixOrderInterLowPrice(); //城际最低价格
            priceRate = DynamicConfigManager.getInstance().getConfig().getDriverMixOrderInterPriceRate();//不同价格比率
        } else {
            lowPrice = DynamicConfigManager.getInstance().getConfig().getDriverMixOrderInnerLowPrice();
            priceRate = DynamicConfigManager.getInstance().getConfig().getDriverMixOrderInnerPriceRate();
        }
        preBidViewModel = new ViewModelProvider(this).get(DriverPreBidVM.class);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields are filled from the view returned by the base class; any view
        // access before this point would meet null fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * All three rows start hidden, and renderPriceViews shows only those with a plan.
     * initPriceList must come first because the layout, rendering and analytics steps read the
     * plans and selection it sets.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        root_dx.setVisibility(View.GONE);
        root_th.setVisibility(View.GONE);
        root_pc.setVisibility(View.GONE);

        initPriceList();

        updateCouponLayout();

        renderPriceViews();

        bindClickListeners();

        trackTypeSwitch();//混单类型曝光
    }

    /**
     * 上报订单类型
     */
    public final void trackTypeSwitch() {
        // Sends the default type, the ride id and the joined type and price strings built in
        // initPriceList, once for each time the view is created.
        Map<String, Object> map = new HashMap<>();
        map.put("first_type", firstMixType);//首次默认的混单类型
        map.put("ride_id", rideId);
        map.put("type_list", typeListBuilder.toString());
        map.put("price_list", priceListBuilder.toString());
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_driver_order_detail_page_reply_mix_type_sw", map);
    }

    public void openMixDetailPage(RidePriceInfo info) {
        // A null plan or an empty base URL opens nothing.
        if (info != null && !TextUtils.isEmpty(priceDetailUrl)) {
            String url = priceDetailUrl;
            // With base "...&coupon_id=5" and a type-3 plan with coupon 8, the URL becomes
            // "...&coupon_id=8&mix_type=3". Without coupon_id in the base, it becomes
            // "...&mix_type=3&coupon_id=8", so the base must already carry a query. A zero coupon
            // resets any existing coupon_id to 0 and adds only mix_type.
            if(info.getCoupon_id() != 0){
                if (url.contains("&coupon_id=")) {
                    url = replaceCouponId(url, info.getCoupon_id()) + "&mix_type=" + info.getMix_type();
                } else {
                    url += "&mix_type=" + info.getMix_type() + "&coupon_id=" + info.getCoupon_id();
                }
            }else {
                url = replaceCouponId(url, 0) + "&mix_type=" + info.getMix_type();

            }
            WebviewActivity.openWebview(getActivity(), AppConfig.getH5Url(url), "", false, false, false);
        }
    }

    /**
     * 替换coupon_id
     */
    public static String replaceCouponId(String url, long couponId) {
        // Group 1 keeps the "coupon_id=" text and only the digits after it are swapped. replaceAll
        // changes every match, so "a=1&coupon_id=12" with 0 becomes "a=1&coupon_id=0". A coupon_id
        // with no digits does not match, and the URL comes back unchanged.
        Pattern pattern = Pattern.compile("(coupon_id=)(\\d+)");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {//找到原来的，进行替换
            return matcher.replaceAll("$1" + couponId);
        }
        return url;
    }

    /**
     * 微享方案详情
     */
    private void onDetailThClick(View v) {
        // Needs a listener and a non-zero ride id; the ride's station line info is passed along
        // for the detail view.
        if (listener != null && rideId != 0) {
            listener.onDetailRequested(rideId + "", rideModel.getRideResp().getRide().getStationLineInfo());
        }
    }

    /**
     * 查看带广方案价格明细
     */
    private void onPcIconClick(View v) {
        openMixDetailPage(pcPriceInfo);
    }

    /**
     * 查看微享方案价格明细
     */
    private void onThIconClick(View v) {
        openMixDetailPage(thPriceInfo);
    }

    /**
     * 查看新增方案价格明细
     */
    private void onDxIconClick(View v) {
        openMixDetailPage(dxPriceInfo);
    }

    /**
     * 选中微享方案
     */
    private void onThRootClick(View v) {
        setDxSelected(false);
        setThSelected(true);
        setPcSelected(false);
        selectedPriceInfo = thPriceInfo;
        selectedMixType = (selectedPriceInfo != null ? selectedPriceInfo.getMix_type() : 0);// 微享乘车方案

        // The index assumes the rows are laid out dx, pc, th. With three plans, th is third (2);
        // with two, it is second (1) whenever dx or pc exists, otherwise first (0).
        if (priceInfoList.size() > 2) {
            selectedTypeIndex = 2;
        } else if (dxPriceInfo != null) {// 新增乘车方案存在
            selectedTypeIndex = 1;
        }else if(pcPriceInfo != null){//带广
            selectedTypeIndex = 1;
        }else {
            selectedTypeIndex = 0;
        }

        updateCouponLayout();
    }

    /**
     * 选中带广方案
     */
    private void onPcRootClick(View v) {
        setDxSelected(false);
        setThSelected(false);
        setPcSelected(true);
        selectedPriceInfo = pcPriceInfo;
        selectedMixType = (selectedPriceInfo != null ? selectedPriceInfo.getMix_type() : 0);// 带广方案
        /**
         * 索引从0开始
         */
        if (dxPriceInfo != null) { // 新增乘车方案存在
            selectedTypeIndex = 1;
        } else {
            selectedTypeIndex = 0;
        }
        updateCouponLayout();
    }

    /**
     * 选中新增方案
     */
    private void onDxRootClick(View v) {
        setDxSelected(true);
        setThSelected(false);
        setPcSelected(false);
        selectedPriceInfo = dxPriceInfo;
        selectedMixType = (selectedPriceInfo != null ? selectedPriceInfo.getMix_type() : 0);// 新增乘车方案
        // dx is always the first column when it exists.
        selectedTypeIndex = 0;
        updateCouponLayout();
    }

    /**
     * 优惠券（已绑定则选择优惠券，否则购买）
     */
    private void onCouponClick(View v) {
        // No coupon action is possible without a selected plan.
        if(selectedPriceInfo == null){
            return;
        }
        // When the plan has coupon text and bind type 2 or 3, the coupon list opens so the coupon
        // can be switched, with the result coming back under REQUEST_CODE_COUPON_LIST. Other bind
        // types open the purchase page only once cashCouponModel has loaded. Plans without coupon
        // text go straight to the purchase page, which reads cashCouponModel.
        if (!TextUtils.isEmpty(selectedPriceInfo.getCoupon_text())) {
            if(selectedPriceInfo.getCoupon_bind_type() == 2 || selectedPriceInfo.getCoupon_bind_type() == 3){
                DriverCouponListActivity.startForDialog(getActivity(),this,rideId+"",
                        String.valueOf(selectedPriceInfo.getCoupon_id()),bidEcoType,REQUEST_CODE_COUPON_LIST,false,true,selectedPriceInfo.getMix_type());
            }else if (cashCouponModel != null){
                DriverBuyWeekCardActivity.startFromFragment(getActivity(),this, cashCouponModel.getAdContent().getGoodsCode(),
                        cashCouponModel.getAdContent().getGoodsSign(),rideModel != null ? rideModel.getRideId() : "",
                        GsonUtil.toJson(cashCouponModel.getAdContent().getAdInfo()),REQUEST_CODE_BUY_COUPON, 1,
                        (rideModel != null ? rideModel.getOrderCityType() : 0),
                        rideModel != null && rideModel.getRide() != null ? rideModel.getRide().getBid_type() : 0);
            }
        } else {
            DriverBuyWeekCardActivity.startFromFragment(getActivity(),this, cashCouponModel.getAdContent().getGoodsCode(),
                    cashCouponModel.getAdContent().getGoodsSign(),rideModel != null ? rideModel.getRideId() : "",
                    GsonUtil.toJson(cashCouponModel.getAdContent().getAdInfo()),REQUEST_CODE_BUY_COUPON, 1,
                    (rideModel != null ? rideModel.getOrderCityType() : 0),
                    rideModel != null && rideModel.getRide() != null ? rideModel.getRide().getBid_type() : 0);
        }
    }

    /**
     * 取消接单
     */
    private void onCancelClick(View v) {
        // trackReplyClick uses click_tab 2 for cancel and 1 for confirm.
        trackReplyClick(2);
        dismiss();
    }

    /**
     * 确定接单
     */
    private void onConfirmClick(View v) {
        // The coupon id is sent as a decimal string. Without a listener or a selection, the dialog
        // still records the click and closes.
        if (listener != null && selectedPriceInfo != null) {
            listener.onTypeConfirmed(selectedPriceInfo.getMix_type(), selectedPriceInfo.getCoupon_id() + "", true);
        }
        trackReplyClick(1);
        dismiss();
    }

    /**
     * 默认选中方案：新增 > 带广 > 微享
     */
    public final void selectDefaultType() {
        // Used when the lowest-price rule does not apply. If none of the three types has a plan,
        // nothing is marked and selectedPriceInfo keeps its current value.
        if (dxPriceInfo != null) {
            selectedPriceInfo = dxPriceInfo;
            setDxSelected(true);
            setPcSelected(false);
            setThSelected(false);
        } else if (pcPriceInfo != null) {
            selectedPriceInfo = pcPriceInfo;
            setPcSelected(true);
            setDxSelected(false);
            setThSelected(false);
        } else if (thPriceInfo != null) {// 微享方案存在
            selectedPriceInfo = thPriceInfo;
            setThSelected(true);
            setDxSelected(false);
            setPcSelected(false);
        }
    }

    /**
     * Shows a row for each non-null plan and sets its price, colour, coupon tag and the
     * separators. It runs when the view is created and again after every re-quote. Later blocks
     * override the separator choices of earlier ones.
     */
    public final void renderPriceViews() {
        //新增方案
        if (dxPriceInfo != null) {
            root_dx.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);

            // With two plans exactly one separator shows: view1 for dx+pc and dx+th, and view2 for
            // pc+th. With three plans both separators show.
            if (!ListUtils.isEmpty(priceInfoList)) {
                if (priceInfoList.size() > 2) {
                    view2.setVisibility(View.VISIBLE);
                } else {
                    view2.setVisibility(View.GONE);
                }
            }
            tv_price_dx.setText(MoneyFormatter.formatFenPlainTwoDecimal(dxPriceInfo.getDriver_receive_price()));
            // Bind type 2 highlights the price and prefix and shows the coupon tag. Otherwise the
            // tag is set INVISIBLE, which keeps its space in the layout.
            if (dxPriceInfo.getCoupon_bind_type() == 2) {
                tv_price_dx.setTextColor(getResources().getColor(R.color.color_FFFE5101));
                tv_price_prefix_dx.setTextColor(getResources().getColor(R.color.color_FFFE5101));
                tv_price_dx_coupon.setVisibility(View.VISIBLE);
            } else {
                tv_price_dx.setTextColor(getResources().getColor(R.color.color_ff1c1f21));
                tv_price_prefix_dx.setTextColor(getResources().getColor(R.color.color_ff1c1f21));
                tv_price_dx_coupon.setVisibility(View.INVISIBLE);
            }
        }
        //带广方案
        if (pcPriceInfo != null) {
            root_pc.setVisibility(View.VISIBLE);

            if (!ListUtils.isEmpty(priceInfoList)) {
                if (priceInfoList.size() > 2) {
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                } else {
                    if (dxPriceInfo != null) {
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.GONE);
                    }

                    if (thPriceInfo != null) {
                        view1.setVisibility(View.GONE);
                        view2.setVisibility(View.VISIBLE);
                    }
                }
            }

            tv_price_pc.setText(MoneyFormatter.formatFenPlainTwoDecimal(pcPriceInfo.getDriver_receive_price()));
            if (pcPriceInfo.getCoupon_bind_type() == 2) {
                tv_price_pc.setTextColor(getResources().getColor(R.color.color_FFFE5101));
                tv_price_prefix_pc.setTextColor(getResources().getColor(R.color.color_FFFE5101));
                tv_price_pc_coupon.setVisibility(View.VISIBLE);
            } else {
                tv_price_pc.setTextColor(getResources().getColor(R.color.color_ff1c1f21));
                tv_price_prefix_pc.setTextColor(getResources().getColor(R.color.color_ff1c1f21));
                tv_price_pc_coupon.setVisibility(View.INVISIBLE);
            }
        }

        //微享方案
        if (thPriceInfo != null) {
            root_th.setVisibility(View.VISIBLE);

            if (!ListUtils.isEmpty(priceInfoList)) {
                if (priceInfoList.size() > 2) {
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                } else {
                    if (dxPriceInfo != null) {
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.GONE);
                    }

                    if (pcPriceInfo != null) {
                        view1.setVisibility(View.GONE);
                        view2.setVisibility(View.VISIBLE);
                    }
                }
            }

            tv_price_th.setText(MoneyFormatter.formatFenPlainTwoDecimal(thPriceInfo.getDriver_receive_price()));
            if (thPriceInfo.getCoupon_bind_type() == 2) {
                tv_price_th.setTextColor(getResources().getColor(R.color.color_FFFE5101));
                tv_price_prefix_th.setTextColor(getResources().getColor(R.color.color_FFFE5101));
                tv_price_th_coupon.setVisibility(View.VISIBLE);
            } else {
                tv_price_th.setTextColor(getResources().getColor(R.color.color_ff1c1f21));
                tv_price_prefix_th.setTextColor(getResources().getColor(R.color.color_ff1c1f21));
                tv_price_th_coupon.setVisibility(View.INVISIBLE);
            }

            // 优惠提示文案逻辑
            if (rideModel.getRide() != null) {
                String stationLineInfo = rideModel.getRide().getStationLineInfo();
                if (!TextUtils.isEmpty(stationLineInfo)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(stationLineInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        String discountTip = jsonObject.optString("discountTip", "");
                        int discountTipStyle = jsonObject.optInt("discountTipStyle", 1); // 2-绿色，其余-橙色
                        if (!TextUtils.isEmpty(discountTip)) {
                            rl_tips_th.setVisibility(View.VISIBLE);
                            tv_tips_th.setText(discountTip);
                            if (discountTipStyle == 2) {
                                rl_tips_th.setBackgroundResource(R.drawable.shape_solid_ffe6f6e6_radius_10);
                                tv_tips_th.setTextColor(getContext().getResources().getColor(R.color.color_FF008214));
                            } else {
                                rl_tips_th.setBackgroundResource(R.drawable.shape_solid_fe8b00_radius_10);
                                tv_tips_th.setTextColor(getContext().getResources().getColor(R.color.white));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * 优惠券布局样式
     */
    public final void updateCouponLayout() {
        // Places the coupon bubble under the selected column, picks its background, then decides
        // whether it shows. It runs after every selection change and re-quote.
        if (ListUtils.isEmpty(priceInfoList)) {
            return;
        }
        new StringBuilder().append("selectedTypeIndex = ").append(selectedTypeIndex).append(",list size = ").append(priceInfoList.size());
        int resourceId = R.drawable.mix_order_coupon_left_bg;
        // With two plans the bubble is pinned to the left or right edge of ll_order_type, and -1
        // clears the opposite ConstraintLayout constraint.
        if (priceInfoList.size() == 2) { // 两种方案
            if (selectedTypeIndex == 1) {// 第二个方案
                ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) ll_coupon.getLayoutParams();
                constraintLayout.rightToRight = R.id.ll_order_type;
                constraintLayout.leftToLeft = -1;
                ll_coupon.setLayoutParams(constraintLayout);
                resourceId = R.drawable.mix_order_coupon_right_bg;
            } else {// 第一个方案
                ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) ll_coupon.getLayoutParams();
                constraintLayout.leftToLeft = R.id.ll_order_type;
                constraintLayout.rightToRight = -1;
                constraintLayout.leftMargin = 0;
                ll_coupon.setLayoutParams(constraintLayout);
                resourceId = R.drawable.mix_order_coupon_left_bg;
            }
        } else if (priceInfoList.size() == 3) { // 三种方案
            // Three columns share the screen width minus 90dp. On a 1080px screen where 90dp is
            // 270px and 13dp is 39px, each column is 270px wide, and the middle bubble sits 309px
            // from the left edge.
            int dp = 90;
            int width = (int) ((screenWidth - ScreenUtil.dpToPxInt(getContext(), dp)) / 3); //每个方案的宽度
            if (selectedTypeIndex == 1) {// 中间方案
                int margin = width + ScreenUtil.dpToPxInt(getContext(), 13);//设置间距
                ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) ll_coupon.getLayoutParams();
                constraintLayout.leftToLeft = R.id.ll_order_type;
                constraintLayout.rightToRight = -1;
                constraintLayout.leftMargin = margin;
                ll_coupon.setLayoutParams(constraintLayout);
                resourceId = R.drawable.mix_order_coupon_left_bg;


            } else if (selectedTypeIndex == 2) {// 第三个方案
                ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) ll_coupon.getLayoutParams();
                constraintLayout.rightToRight = R.id.ll_order_type;
                constraintLayout.leftToLeft = -1;
                constraintLayout.rightMargin = 0;
                ll_coupon.setLayoutParams(constraintLayout);
                resourceId = R.drawable.mix_order_coupon_right_bg;

            } else {// 第一个方案
                ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) ll_coupon.getLayoutParams();
                constraintLayout.leftToLeft = R.id.ll_order_type;
                constraintLayout.rightToRight = -1;
                constraintLayout.leftMargin = 0;
                ll_coupon.setLayoutParams(constraintLayout);
                resourceId = R.drawable.mix_order_coupon_left_bg;

            }
        }

        // The bubble is hidden unless the selected plan has coupon text. Bind type 1 or 4 swaps in
        // a no-coupon background and drops the text and arrow. List sizes other than 2 or 3 keep
        // the left background and the current position.
        ll_coupon.setVisibility(View.GONE);
        if (selectedPriceInfo != null && !TextUtils.isEmpty(selectedPriceInfo.getCoupon_text())) {
            ll_coupon.setVisibility(View.VISIBLE);

            if (selectedPriceInfo.getCoupon_bind_type() == 1 || selectedPriceInfo.getCoupon_bind_type() == 4) {
                tv_coupon_text.setText("");
                iv_coupon_triangle.setVisibility(View.GONE);
                resourceId = R.drawable.no_coupon_used_img;

            } else {
                tv_coupon_text.setText(selectedPriceInfo.getCoupon_text());
                iv_coupon_triangle.setVisibility(View.VISIBLE);
            }
        }
        ll_coupon.setBackgroundResource(resourceId);
        // Every layout pass may request the coupon ad again.
        trackCouponAdExposure();//优惠券曝光
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultId;
        switch (requestCode){
            case REQUEST_CODE_COUPON_LIST:
                // The chosen id replaces the coupon on every rule for the selected mix type. An
                // empty id means no coupon (0), and a non-numeric id makes parseLong throw. The
                // re-quote result comes back through the ride-price observer.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    resultId = data.getStringExtra("couponId");//优惠券id
                    //设置优惠券
                    for (int i = 0; i < mixRuleList.size(); i++) {
                        MixRuleEntity entity = mixRuleList.get(i);
                        if (entity != null && selectedPriceInfo != null){
                            if(entity.getMixType() ==  selectedPriceInfo.getMix_type()){
                                entity.setCouponId(Long.parseLong(TextUtils.isEmpty(resultId) ? "0" : resultId));
                            }
                        }
                    }
                    //调用混单询价方法
                    preBidViewModel.requestMixOrdersRidePrice(rideId,GsonUtil.listToJson(mixRuleList));
                }
                break;
            case REQUEST_CODE_BUY_COUPON:
                // The purchase returns a coupon set id, which the view model turns into coupon ids
                // handled by applyCouponIds. Coupon-ad requests stop from then on, and the
                // purchase is posted as a BuyCouponEvent.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String couponClientId = "";
                    if (data.hasExtra("couponSetId")) {
                        couponClientId = data.getStringExtra("couponSetId");//返回优惠券码
                    }
                    if(preBidViewModel != null){
                        preBidViewModel.requestCouponInstanceIds(couponClientId, false);//优惠券码
                    }
                    couponExposureEnabled = false;//点击优惠券弹窗进行了购买
                    EventBusHelper.post(new BuyCouponEvent(couponClientId));//优惠券购买事件
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback to the host: onTypeConfirmed gets the chosen mix type, its coupon id as a string
     * and true; onDetailRequested gets the ride id as a string and the station line info.
     */
    public interface OrderActionListener {
        void onTypeConfirmed(int driverOrder, String couponId, boolean hideTipsAfter);

        void onDetailRequested(String rideId, String stationLineInfo);
    }

    /**
     * 购买后返回的优惠券id，更新当前方案的优惠券并重新询价
     */
    private void applyCouponIds(ResultGatherTpl couponResult) {
        // Expects t1 to be a List of String ids. Only the first id is applied, to every rule
        // matching the selected mix type, before re-quoting; an empty list does nothing.
        if (couponResult != null) {
            Object couponIds = couponResult.t1;
            if (couponIds != null && ((List) couponIds).size() > 0) {
                String couponId = (String) ((List) couponResult.t1).get(0);
                for (int i = 0; i < mixRuleList.size(); i++) {
                    MixRuleEntity entity = mixRuleList.get(i);
                    if (entity != null && selectedPriceInfo != null && entity.getMixType() == selectedPriceInfo.getMix_type()) {
                        entity.setCouponId(Long.parseLong(TextUtils.isEmpty(couponId) ? "0" : couponId));
                    }
                }
                preBidViewModel.requestMixOrdersRidePrice(rideId, GsonUtil.listToJson(mixRuleList));
            }
        }
    }

    /**
     * The host must set this before any click for it to receive results.
     */
    public void setListener(OrderActionListener l) {
        listener = l;
    }

    /**
     * 上报接单弹窗确定、取消情况
     * @param clickTab
     */
    public final void trackReplyClick(int clickTab) {
        Map<String, Object> map = new HashMap<>();
        // Is 1 only when a default existed and the final choice has the same type. For example,
        // keeping default 3 gives 1, and switching to 10 gives 0.
        map.put("if_first_type", (firstMixType != 0 && selectedPriceInfo != null && firstMixType == selectedPriceInfo.getMix_type()) ? 1 : 0);
        map.put("ride_id", rideId);
        map.put("select_type", selectedPriceInfo != null ? selectedPriceInfo.getMix_type() : 0);
        map.put("click_tab", clickTab);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_driver_order_detail_page_reply_mix_type_ck", map);
    }

    /**
     * 优惠券数据
     * @param adContent
     */
    private void onCashCouponLoaded(CashCouponModel adContent) {
        // A model without coupon text is ignored, so any earlier model stays in use.
        if (adContent != null && adContent.getAdContent() != null && !TextUtils.isEmpty(adContent.getAdContent().getCouponText())) {
            cashCouponModel = adContent;
            // Shows the ad text right away, while later updateCouponLayout passes decide again
            // whether the bubble stays visible.
            showCouponText();
        }
    }

    /**
     *  显示优惠券
     */
    public void showCouponText() {
        ll_coupon.setVisibility(View.VISIBLE);
        // Html.fromHtml parses the markup and toString drops its styling, so plain text is shown.
        // The bubble becomes visible whatever plan is selected.
        Spanned spanned = Html.fromHtml(cashCouponModel.getAdContent().getCouponText());
        Spannable s = new SpannableString(spanned);
        tv_coupon_text.setText(s.toString());
    }

    /**
     * 优惠券曝光
     */
    public final void trackCouponAdExposure() {
        // Requests the ad coupon from the view model, and the reply reaches onCashCouponLoaded. It
        // stops when there is no ride model or selection, or after a purchase.
        if (rideModel == null || selectedPriceInfo == null || !couponExposureEnabled) {
            return;
        }
        HashMap<String, String> curMap = new HashMap<>(); //当前页面的上报参数
        curMap.put("ad_position", "driver_before_receive_order_detail");
        // Order type is "1" for city type 0 and "2" for any other value.
        curMap.put("orderType", rideModel.getOrderCityType() == 0 ? "1" : "2");
        curMap.put("mixType", selectedPriceInfo.getMix_type() + "");
        if (rideModel != null && rideModel.getRide() != null) {
            // Only rides with coupon bind type 1 or 4 request the ad coupon.
            if (rideModel.getRide().getCoupon_bind_type() == 1 || rideModel.getRide().getCoupon_bind_type() == 4) {
                if (preBidViewModel != null) {
                    preBidViewModel.requestCashCoupon(rideModel.isInterCityRide(), rideModel.getRideId(), curMap);//请求优惠券
                }
            }
        }
    }
}
