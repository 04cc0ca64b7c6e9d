/*
 * Shows one passenger order to a driver as a compound view. It covers the trip time, the start and
 * end addresses with distances, and the price as text or digit images. It also shows remark chips,
 * a match percentage, an on-the-way or not-on-the-way choice, weekly-card and coupon tips, and a
 * multi-order entry. The host sets the activity and listeners, then calls setData with a
 * DRideModel; setData fills the time, addresses, price, remarks and header. setDistance,
 * setWeeklyCard, setTakeMultiData and setTips are called separately. The fields rideModel,
 * activity, similarDegree and carpoolReplySource are kept as shared state, which click handlers
 * and analytics events read later.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.model.TripInfoModel;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.CommonRemarkAdapter;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.belralor.booking.util.MKUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.cydeza.CydeZaHelper;
import app.analytics.events.ApiConfig;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.SpanTextBuilder;
import app.ui.text.FontStyleSpan;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.DigitImageBuilder;
import app.util2.ExpirablePrefs;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.ShapeDrawables;
import app.util2.WishStore;
import app.abtest2.TestKeyResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 乘客订单信息展示
 */
public class PsgOrderInfo extends ConstraintLayout implements BottomBtnMenuLayout.OnMenuItemClickListener {

    /**
     * Shown instead of img_next only for mix orders (getMix_order() == 1). updatePriceView anchors
     * it to the start of whichever price view is visible.
     */
    @BindView(R.id.tvHigh)
    public TextView tvHigh;

    @BindView(R.id.tvStartDistance)
    public TextView tvStartDistance;
    @BindView(R.id.tvEndDistance)
    public TextView tvEndDistance;
    @BindView(R.id.tvStartAddress)
    public TextView tvStartAddress;
    @BindView(R.id.tvEndAddress)
    public TextView tvEndAddress;
    @BindView(R.id.tvHelpRemark)
    public TextView tvHelpRemark;
    @BindView(R.id.rvRemarks)
    public RecyclerView rvRemarks;
    @BindView(R.id.baseIfoView)
    public PassengerBaseInfoView baseInfoView;
    @BindView(R.id.tvSymbol)
    public TextView tvSymbol;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.tvPriceTips)
    public TextView tvPriceTips;
    /**
     * Arrow beside the price that hints at the price detail page. It is hidden for mix orders,
     * which also cannot open that page.
     */
    @BindView(R.id.img_next)
    public ImageView img_next;
    /**
     * The whole price block is the tap target for the price detail page; its listener is set in
     * initView.
     */
    @BindView(R.id.clPrice)
    public ConstraintLayout clPrice;
    @BindView(R.id.bubbleWeeklyCardDetail)
    public BubbleWeeklyCard bubbleWeeklyCardDetail;

    @BindView(R.id.tv_tips)
    public TextView tv_tips;

    @BindView(R.id.viewTvTipsBg)
    public View viewTvTipsBg;
    @BindView(R.id.tvSimilarRate)
    public TextView tvSimilarRate;
    /**
     * Wraps the on-the-way and not-on-the-way buttons. setData shows or hides the group together
     * with both buttons.
     */
    @BindView(R.id.groupOnTheWay)
    public Group groupOnTheWay;
    @BindView(R.id.tvOnTheWay)
    public TextView tvOnTheWay;
    @BindView(R.id.tvNotOnTheWay)
    public TextView tvNotOnTheWay;
    /**
     * Holds one ImageView per price character when isAntiCheatingTest() is true; tvPrice and
     * tvSymbol are hidden then.
     */
    @BindView(R.id.ll_new_img_price)
    public LinearLayout ll_new_img_price;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.takeMultiOrder)
    public DriverTakeMultiOrderView takeMultiOrder;
    @BindView(R.id.flMulti)
    public FrameLayout flMulti;
    @BindView(R.id.tvWeeklyCardPrice)
    public TextView tvWeeklyCardPrice;

    /**
     * Created in initView and fed only through updateRemarks, which replaces its whole list on
     * each call.
     */
    public CommonRemarkAdapter remarkAdapter;
    /**
     * Stored by setData and read at click time by the price, menu, coupon and on-the-way handlers.
     * It stays null until setData runs.
     */
    public DRideModel rideModel;
    /**
     * The context passed to the constructor, kept by initView for the digit images, dimensions and
     * event reporting.
     */
    public Context context;
    public OnClickListener imClickListener;

    public MenuClickListener menuListener;
    public CouponTipsListener couponTipsListener;
    /**
     * Null until setActivity is called. The price click, the stored on-the-way choice and most
     * events check for it or report through it.
     */
    public BaseOrderDetailActivity activity;

    /**
     * Value passed to setData. 2 and 3 each pick a dot drawable for the start address, and
     * setTakeMultiData passes it on to the multi-order view.
     */
    public int orderType;
    /**
     * Compared with the configured evaluation percent in setData and sent with every on-the-way
     * click event.
     */
    public int similarDegree;
    public String carpoolReplySource;
    /**
     * Suffix placed after the percentage in tvSimilarRate. It is resolved once in initView, so a
     * later config change shows only on new instances.
     */
    public String matchPercentText;

    /**
     * Forwards the overflow items together with the current ride. This assumes setData has already
     * stored a rideModel.
     */
    @Override
    public void onOverflowClick(List<BottomBtnMenuLayout.MenuItem> m) {
        if (menuListener != null) {
            menuListener.onMenuButtonsClick(m, rideModel.getRide());
        }
    }

    @Override
    public void onMenuItemClick(int itemId) {
        if (menuListener != null) {
            menuListener.onMenuItemClick(itemId, rideModel.getRide());
        }
    }

    /**
     * Implemented by the host to handle bottom menu actions. Each callback also receives the ride
     * that this view currently shows.
     */
    public interface MenuClickListener {
        void onMenuItemClick(int itemId, RideEntity ride);

        void onMenuButtonsClick(List<BottomBtnMenuLayout.MenuItem> m, RideEntity ride);
    }

    /**
     * Chooses how the price is drawn and re-anchors the arrow, the tip text and the high label to
     * the price views that are visible. It then decides whether the coupon tip shows. Each branch
     * sets all three sets of layout params, because the view is reused and constraints from the
     * previous call would otherwise remain.
     */
    private void updatePriceView(DRideModel rideModel) {

        TripInfoModel tripInfoModel = rideModel.getTripInfoModel();

        // 价格展示：图片数字或文本
        try {
            // Digit-image mode: tvPrice and tvSymbol are GONE, so every dependent view must be
            // constrained to ll_new_img_price instead.
            if (isAntiCheatingTest()) {
                ll_new_img_price.setVisibility(VISIBLE);
                tvPrice.setVisibility(GONE);
                tvSymbol.setVisibility(GONE);
                LayoutParams parms = (LayoutParams) img_next.getLayoutParams();
                parms.bottomToBottom = R.id.ll_new_img_price;
                parms.topToTop = R.id.ll_new_img_price;
                parms.bottomMargin = 0;
                img_next.setLayoutParams(parms);
                LayoutParams parmsTips = (LayoutParams) tvPriceTips.getLayoutParams();
                parmsTips.topToBottom = R.id.ll_new_img_price;
                tvPriceTips.setLayoutParams(parmsTips);
                LayoutParams parmsTvHigh = (LayoutParams) tvHigh.getLayoutParams();
                parmsTvHigh.endToStart = R.id.ll_new_img_price;
                tvHigh.setLayoutParams(parmsTvHigh);
                List<ImageView> list = DigitImageBuilder.buildDigitViews(context, tripInfoModel.getPrice(), 30, false, true, 20);

                // Old digit images are cleared only when new ones were built. With an empty list,
                // the previous digits stay on screen.
                if (!CollectionUtils.isEmpty(list)) {
                    ll_new_img_price.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        ll_new_img_price.addView(list.get(i));
                    }
                }
            } else {
                // Text mode: the price text is set here only, so in digit-image mode tvPrice keeps
                // its old text.
                tvPrice.setText(tripInfoModel.getPrice());
                ll_new_img_price.setVisibility(GONE);
                tvPrice.setVisibility(VISIBLE);
                tvSymbol.setVisibility(VISIBLE);
                LayoutParams parms = (LayoutParams) img_next.getLayoutParams();
                parms.bottomToBottom = R.id.tvPrice;
                parms.bottomMargin = ScreenUtil.dpToPx(context, 10);
                img_next.setLayoutParams(parms);
                LayoutParams parmsTips = (LayoutParams) tvPriceTips.getLayoutParams();
                parmsTips.topToBottom = R.id.tvSymbol;
                tvPriceTips.setLayoutParams(parmsTips);
                LayoutParams parmsTvHigh = (LayoutParams) tvHigh.getLayoutParams();
                parmsTvHigh.endToStart = R.id.tvSymbol;
                tvHigh.setLayoutParams(parmsTvHigh);
            }
            // For mix orders the arrow and the tip's end drawable are removed and the high label
            // is shown. For all other orders the reverse applies.
            if (rideModel != null && rideModel.getRide() != null && rideModel.getRide().getMix_order() == 1) {
                img_next.setVisibility(GONE);
                tvHigh.setVisibility(VISIBLE);
                tvPriceTips.setCompoundDrawables(null, null, null, null);
            } else {
                img_next.setVisibility(VISIBLE);
                tvHigh.setVisibility(GONE);
                Drawable drawable = ContextCompat.getDrawable(tvPriceTips.getContext(), R.drawable.c20);
                tvPriceTips.setCompoundDrawables(null, null, drawable, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.instance.infoTagged(PsgOrderInfo.class.getName(), e.getMessage() + "");

        }

        //优惠券
        if (tripInfoModel.getCouponSelectAble()) {
            if (!TextHelper.isEmpty(tripInfoModel.getCouponText())) {
                tvPriceTips.setText(Html.fromHtml(tripInfoModel.getCouponText()));
                if (rideModel != null && rideModel.getRide() != null && rideModel.getRide().getMix_order() == 1) {
                    tvPriceTips.setVisibility(GONE);
                } else {
                    tvPriceTips.setVisibility(VISIBLE);
                }

            } else {
                tvPriceTips.setVisibility(GONE);
            }
            // Replaces any earlier listener on each call. It reads the rideModel field at click
            // time, not the argument.
            tvPriceTips.setOnClickListener(v -> {
                if (couponTipsListener != null) {
                    couponTipsListener.onCouponTipsClick(rideModel.getRide());
                }

            });
        } else {
            tvPriceTips.setVisibility(GONE);
        }

    }

    /**
     * Sends the price-click event with the order id and type; it sends nothing when the ride id is
     * empty.
     */
    private void trackPriceClick(String rideId, int orderType) {

        if (TextHelper.isEmpty(rideId)) {
            return;
        }
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("order_id", rideId);
        keyValue.put("order_type", orderType);
        AdReporter.onEvent(activity, "ckd_order_detail_price_click", keyValue);

    }

    /**
     * All three constructors call initView, so the inflation, bindings and listeners are the same
     * however the view is created.
     */
    public PsgOrderInfo(Context context) {
        super(context);
        initView(context);
    }

    public PsgOrderInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PsgOrderInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates layout afn into this view and binds the fields to it. It then sets up the remark
     * list, the price font, the price click, the match text and the two on-the-way buttons. The
     * bindings must exist before any setter runs.
     */
    private void initView(Context ct) {
        this.context = ct;
        LayoutInflater inflater = LayoutInflater.from(ct);
        View layout = inflater.inflate(R.layout.afn, this, true);
        ButterKnife.bind(this, layout);

        remarkAdapter = new CommonRemarkAdapter();
        // A flexbox manager lets remark chips of different widths flow left to right and wrap onto
        // new rows.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        rvRemarks.setLayoutManager(flexboxLayoutManager);
        rvRemarks.setAdapter(remarkAdapter);

        Typeface bold = ResourcesCompat.getFont(ct, R.font.a);
        tvPrice.setTypeface(bold);
        // Opens the price detail page only when an activity is set, a ride is loaded, the detail
        // URL is non-empty and the order is not a mix order. It sends two events: the detailed
        // click event with the driver status, and the order-type event from trackPriceClick.
        clPrice.setOnClickListener((View.OnClickListener) v -> {
            if (activity != null) {
                if (rideModel != null && rideModel.getRide() != null) {
                    if (!TextUtils.isEmpty(rideModel.getTripInfoModel().getPriceDetailUrl()) && rideModel.getRide().getMix_order() != 1) {
                        WebviewActivity.start(activity, ApiConfig.buildWebUrl(rideModel.getTripInfoModel().getPriceDetailUrl()), "", false, false, false);
                        Map<String, Object> keyValue = new HashMap<>();
                        keyValue.put("order_id", rideModel.getRideId());
                        keyValue.put("status_d", rideModel.getDriverStatus());
                        AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_money_details", keyValue);
                        trackPriceClick(rideModel.getRideId(), rideModel.getOrderType());
                    }
                }
            }
        });
        // The CMS text wins when it is non-empty; otherwise the string resource acy is used.
        if (!TextHelper.isEmpty(DynamicCmsConfig.getConfigText().getmatch_percent_text())) {
            matchPercentText = DynamicCmsConfig.getConfigText().getmatch_percent_text();
        } else {
            matchPercentText = ResourceUtil.getInstance().getString(R.string.acy);
        }
        // Records that the driver marked this ride as on the way. The choice can be made once: a
        // selected button, a missing activity or ride, or a destroyed activity makes the tap a
        // no-op.
        tvOnTheWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                // 如果已点，直接返回
                if (getActivity(PsgOrderInfo.this) == null
                        || getActivity(PsgOrderInfo.this).isDestroyed()
                        || getRideModel(PsgOrderInfo.this) == null
                        || tvOnTheWay.isSelected()) {
                    return;
                }
                // Saves 1 for this ride id. setData reads the value back through getLong2 under
                // the same name to restore the choice, and 2 means not on the way.
                ExpirablePrefs.putLong(getActivity(PsgOrderInfo.this), "sp_on_the_way_select", "list_on_the_way_select", getRideModel(PsgOrderInfo.this).getRideId(), 1);
                tvOnTheWay.setSelected(true);
                // Hiding the other button leaves only the chosen one visible, matching how setData
                // restores a stored choice.
                tvNotOnTheWay.setVisibility(GONE);
                PsgOrderInfo.trackInquiryClick(PsgOrderInfo.this, getRideModel(PsgOrderInfo.this).getRideId(), 1);
            }
        });
        // 不顺路
        tvNotOnTheWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                // 如果已点，直接返回
                if (getActivity(PsgOrderInfo.this) == null
                        || getActivity(PsgOrderInfo.this).isDestroyed()
                        || getRideModel(PsgOrderInfo.this) == null
                        || tvNotOnTheWay.isSelected()) {
                    return;
                }
                ExpirablePrefs.putLong(getActivity(PsgOrderInfo.this), "sp_on_the_way_select", "list_on_the_way_select", getRideModel(PsgOrderInfo.this).getRideId(), 2);
                tvNotOnTheWay.setSelected(true);
                tvOnTheWay.setVisibility(GONE);
                PsgOrderInfo.trackInquiryClick(PsgOrderInfo.this, getRideModel(PsgOrderInfo.this).getRideId(), 2);
            }
        });
    }

    /**
     * Read on every updatePriceView call, so a config change takes effect on the next setData.
     * Only the resolved key "test_1" turns on digit images.
     */
    private boolean isAntiCheatingTest() {
        String antiCheating = DynamicConfigManager.getInstance().getConfig().getantiCheatingTest();
        String testKey = TestKeyResolver.INSTANCE.resolveTestKey(antiCheating);
        return "test_1".equals(testKey);
    }

    /**
     * Stores the order and its context values, then fills the time, addresses, price, remarks and
     * header, and the on-the-way block. The number argument is passed only to baseInfoView.
     * setActivity should run first; otherwise the stored on-the-way choice is not restored and no
     * view event is sent.
     */
    public void setData(DRideModel rideModel2, int orderType, int number, int similarDegree, String carpoolReplySource) {
        this.rideModel = rideModel2;
        this.orderType = orderType;
        this.similarDegree = similarDegree;
        this.carpoolReplySource = carpoolReplySource;
        // This runs before setDistance, so the size check inside it sees the tvSimilarRate
        // visibility left by the previous setDistance call.
        updateTripTime(rideModel2);
        // A 5dp square, used as both the size and the bounds of the start-address dot.
        int leading = (int) ScreenUtil.dpToPx(5);
        // Only order types 2 and 3 set a dot drawable. Any other type leaves whatever drawable the
        // view already had.
        if (orderType == 2) {
            Drawable startLeftDrawable = ShapeDrawables.createSizedOval(Color.parseColor(""), 0, 0, leading, leading);
            startLeftDrawable.setBounds(0, 0, leading, leading);
            tvStartAddress.setCompoundDrawables(startLeftDrawable, null, null, null);
        } else if (orderType == 3) {
            Drawable endLeftDrawable = ShapeDrawables.createSizedOval(Color.parseColor(""), 0, 0, leading, leading);
            endLeftDrawable.setBounds(0, 0, leading, leading);
            tvStartAddress.setCompoundDrawables(endLeftDrawable, null, null, null);
        }
        TripInfoModel tripInfoModel = rideModel2.getTripInfoModel();
        //区域信息
        if (rideModel2.isInterCityRide()) {
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext());
            spanTextBuilder.appendText(tripInfoModel.getStartCityName());
            spanTextBuilder.appendBoldText("");
            spanTextBuilder.appendText(tripInfoModel.getStartAreaName());
            spanTextBuilder.appendText(tripInfoModel.getStartAddress());
            tvStartAddress.setText(spanTextBuilder.getText());

            spanTextBuilder.clear();
            spanTextBuilder.appendText(tripInfoModel.getEndCityName());
            spanTextBuilder.appendBoldText("");
            spanTextBuilder.appendText(tripInfoModel.getEndAreaName());
            spanTextBuilder.appendText(tripInfoModel.getEndAddress());
            tvEndAddress.setText(spanTextBuilder.getText());
        } else {
            tvStartAddress.setText(tripInfoModel.getStartAddress());
            tvEndAddress.setText(tripInfoModel.getEndAddress());
        }

        //价格信息优惠券信息
        updatePriceView(rideModel2);

        // Made visible first because updateRemarks returns early on a null ride. In that case the
        // list keeps its previous contents.
        rvRemarks.setVisibility(VISIBLE);
        updateRemarks(rideModel2.getRide());

        //顶部基本信息
        baseInfoView.setData(rideModel2, 0, false,number);

        //判断是否命中顺路不顺路
        if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_OpenEvaluationPercent() > 0
                && similarDegree >= DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_OpenEvaluationPercent()) {
            groupOnTheWay.setVisibility(VISIBLE);
            tvOnTheWay.setVisibility(VISIBLE);
            tvNotOnTheWay.setVisibility(VISIBLE);

            // Defaults to 0, meaning no stored choice, which leaves both buttons unselected and
            // visible.
            long timeStr = 0;
            if (activity != null && !activity.isDestroyed() && rideModel != null) {
                timeStr = ExpirablePrefs.getLong2(activity, "sp_on_the_way_select", rideModel.getRideId(), 0);
                trackInquiryView(rideModel.getRideId());
            }
            // 1 restores on the way and 2 restores not on the way, using the values written by the
            // click handlers in initView.
            if (timeStr == 1) {
                tvOnTheWay.setSelected(true);
                tvNotOnTheWay.setVisibility(GONE);
            } else if (timeStr == 2) {
                tvNotOnTheWay.setSelected(true);
                tvOnTheWay.setVisibility(GONE);
            } else {
                tvNotOnTheWay.setSelected(false);
                tvOnTheWay.setSelected(false);
            }


        } else {
            groupOnTheWay.setVisibility(GONE);
            tvNotOnTheWay.setVisibility(GONE);
            tvOnTheWay.setVisibility(GONE);
        }

    }

    /**
     * Builds the time line. While getDriverStatus() is below 20, a stored wish time for this user
     * and ride replaces the planned start time. The person count and order type text follow, and
     * bold spans are added over each pattern match.
     */
    private void updateTripTime(DRideModel rideModel) {
        TripInfoModel trip = rideModel.getTripInfoModel();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The wish is looked up by the user cid and the ride id joined with an underscore, so each
        // driver has a separate value per ride.
        String wish = WishStore.getWish(UserManager.getCid() + "_" + rideModel.getRideId());
        if (rideModel.getDriverStatus() < 20) {
            if (!TextHelper.isEmpty(wish)) {
                ssb.append(DateUtils2.formatDayRelativeTime(wish));
            } else {
                ssb.append(trip.getPlanStartTimeStr());
                if (trip.getTimeRangeFormat()) {
                    // Both texts drop to size 18 only in the range-format case while the
                    // similarity rate is showing, so the two fit side by side.
                    if (tvSimilarRate.getVisibility() == VISIBLE) {
                        tvTime.setTextSize(18);
                        tvSimilarRate.setTextSize(18);
                    }
                }
            }

        } else {
            ssb.append(trip.getPlanStartTimeStr());
        }

        ssb.append("").append(String.valueOf(trip.getPersonNumber())).append("");
        ssb.append(trip.getOrderTypeText());

        Pattern timePieces = Pattern.compile("");
        Matcher matcher = timePieces.matcher(ssb);
        // Each match of the pattern in the built text gets a bold span over its exact range.
        while (matcher.find()) {
            ssb.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTime.setText(ssb);
    }

    /**
     * Both the tip and its background appear only when msg is non-empty and isBold is true;
     * otherwise both are hidden.
     */
    public void setTips(Boolean isBold, String msg) {
        if (!TextHelper.isEmpty(msg) && isBold) {
            tv_tips.setVisibility(VISIBLE);
            tv_tips.setText(msg);
            viewTvTipsBg.setVisibility(VISIBLE);
        } else {
            tv_tips.setVisibility(GONE);
            viewTvTipsBg.setVisibility(GONE);
        }
    }

    /**
     * Returns what tvPrice holds. updatePriceView writes it only in text mode.
     */
    public String getPriceText() {
        return tvPrice.getText().toString();
    }

    /**
     * The flag is true when the loaded ride's own order type is 1, which can differ from the
     * orderType field that setData stored. The event type is 2 when the flag is set, otherwise 3.
     * The container is made visible on every call.
     */
    public void setTakeMultiData(ArrayList<String> startAddresses) {

        boolean b = rideModel != null && rideModel.getOrderType() == 1;

        takeMultiOrder.setMultiData(startAddresses, orderType, b);

        HashMap<String, Object> keyValue = new HashMap<>();
        int type = b ? 2 : 3;
        keyValue.put("type", type);
        AdReporter.onEvent(getContext(), "ckd_detail_optimal_order_view", keyValue);
        flMulti.setVisibility(VISIBLE);
    }

    public void setOnTakeMultiOrderClickListener(OnClickListener listener) {
        flMulti.setOnClickListener(listener);
    }

    /**
     * Distances are parsed as floats, and values below 0.1 are blanked and so hidden. Text that
     * does not parse is shown as given. For example "0.05" is hidden, "1.2" is shown, and "abc" is
     * shown because the parse error is swallowed.
     */
    public void setDistance(String startDis, String endDis, int matchRatio, boolean isTalreVex) {

        try {
            if (!TextUtils.isEmpty(startDis) && Float.valueOf(startDis) < 0.1) {
                startDis = "";
            }
            if (!TextUtils.isEmpty(endDis) && Float.valueOf(endDis) < 0.1) {
                endDis = "";
            }
        } catch (NumberFormatException e) {
        }
        if (!TextUtils.isEmpty(startDis)) {
            tvStartDistance.setText(startDis);
            tvStartDistance.setVisibility(VISIBLE);
        } else {
            tvStartDistance.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(endDis)) {
            tvEndDistance.setText(endDis);
            tvEndDistance.setVisibility(VISIBLE);
        } else {
            tvEndDistance.setVisibility(GONE);
        }
        //默认展示相似度
        int match_percent_min_driver = 50;
        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
            match_percent_min_driver = UserManager.getCommonConfigs().getMatch_percent_min();
        }
        //匹配度阈值
        int middle = 0;
        // Zero is accepted here, and then the simpler two-tier branch below is used.
        if (DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0) {
            middle = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle();
        }
        // Three tiers apply when middle is above the minimum. With a minimum of 50 and a middle of
        // 80: a ratio of 85 shows "85%" in the current color; 60 shows "60%" with a set color; 30
        // shows the minimum, 50%, after a prefix. The top tier leaves the text color as it is.
        if (middle > 0 && middle > match_percent_min_driver) {
            if (matchRatio > 0 && match_percent_min_driver > 0) {
                SpannableStringBuilder msp = new SpannableStringBuilder();
                FontStyleSpan styleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                if (matchRatio >= middle) {
                    msp.append(String.valueOf(matchRatio)).append("%");
                    // The span starts one character before the digits' length from the end, so it
                    // covers the number and the percent sign: for "85%" it covers indexes 0 to 3.
                    msp.setSpan(styleSpan, (msp.length() - String.valueOf(matchRatio).length()) - 1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.append(matchPercentText);
                } else if (matchRatio >= match_percent_min_driver && matchRatio < middle) {
                    msp.append(String.valueOf(matchRatio)).append("%");
                    msp.setSpan(styleSpan, (msp.length() - String.valueOf(matchRatio).length()) - 1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.append(matchPercentText);
                    tvSimilarRate.setTextColor(Color.parseColor(""));
                } else if (matchRatio < match_percent_min_driver) {
                    // When below the minimum, the minimum value is shown instead of the real
                    // ratio, after a prefix. The span is measured on the minimum's digits.
                    msp.append("").append(String.valueOf(match_percent_min_driver)).append("%");
                    msp.setSpan(styleSpan, (msp.length() - String.valueOf(match_percent_min_driver).length()) - 1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.append(matchPercentText);
                    tvSimilarRate.setTextColor(Color.parseColor(""));
                }
                tvSimilarRate.setText(msp);
                tvSimilarRate.setVisibility(VISIBLE);
            } else {
                tvSimilarRate.setVisibility(View.GONE);
            }
        } else {
            // Two tiers: at or above the minimum the real ratio is shown; below it the minimum is
            // shown with a set color.
            if (matchRatio > 0 && match_percent_min_driver > 0) {
                SpannableStringBuilder msp = new SpannableStringBuilder();
                FontStyleSpan styleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                if (matchRatio >= match_percent_min_driver) {
                    msp.append(String.valueOf(matchRatio)).append("%");
                    msp.setSpan(styleSpan, (msp.length() - String.valueOf(matchRatio).length()) - 1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.append(matchPercentText);
                } else {
                    msp.append("").append(String.valueOf(match_percent_min_driver)).append("%");
                    msp.setSpan(styleSpan, (msp.length() - String.valueOf(match_percent_min_driver).length()) - 1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.append(matchPercentText);
                    tvSimilarRate.setTextColor(Color.parseColor(""));
                }
                tvSimilarRate.setText(msp);
                tvSimilarRate.setVisibility(VISIBLE);
            } else {
                tvSimilarRate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing for mix orders. Otherwise it shows the inline weekly-card text and then, when
     * isShow is true, the bubble filled by bubble type.
     */
    public void setWeeklyCard(String weeklyCard, CashCouponAdContent cashCouponAdContent, boolean isShow, int couponBubbleType) {
        RideEntity rideEntity = rideModel != null ? rideModel.getRide() :  null;
        if (rideEntity != null && rideEntity.getMix_order() == 1) {
            return;
        }

        // The inline card appears only when its text is non-empty and the coupon tip is GONE. It
        // therefore depends on updatePriceView having run first through setData.
        // cashCouponAdContent must be non-null on this path because its ad info is reported.
        if (!TextUtils.isEmpty(weeklyCard) && tvPriceTips.getVisibility() == GONE) {
            tvWeeklyCardPrice.setVisibility(View.VISIBLE);
            tvWeeklyCardPrice.setText(Html.fromHtml(weeklyCard));
            tvWeeklyCardPrice.setOnClickListener(v -> {
                if (weeklyCardListener != null) {
                    weeklyCardListener.onWeeklyCardClick();
                }
            });
            AdReporter.reportAdVoExposure(context, tvWeeklyCardPrice, cashCouponAdContent.getAdInfo());
        } else {
            tvWeeklyCardPrice.setVisibility(View.GONE);
        }

        // Hidden first so a call with isShow false removes a bubble left by an earlier call.
        bubbleWeeklyCardDetail.setVisibility(GONE);
        if (isShow) {
            bubbleWeeklyCardDetail.setVisibility(VISIBLE);
            // Stores the current time in milliseconds each time the bubble is shown.
            MKUtils.INSTANCE.putValue("SP_DRIVER_WEEKLY_CARD_PRE_BID_TIME", System.currentTimeMillis());
            // Type 2 fills the bubble with the weekly card text and type 1 with the cash coupon
            // content. Any other type shows the bubble without new data.
            if (couponBubbleType == 2) {
                bubbleWeeklyCardDetail.setData(weeklyCard);
            } else if (couponBubbleType == 1) {
                bubbleWeeklyCardDetail.setData(cashCouponAdContent);
            }
            // A bubble click reaches the same weeklyCardListener as the inline text.
            bubbleWeeklyCardDetail.setWeeklyCardListener(new BubbleWeeklyCard.WeeklyCardListener() {
                @Override
                public void onBubbleClick() {
                    if (getWeeklyCardListener(PsgOrderInfo.this) != null) {
                        getWeeklyCardListener(PsgOrderInfo.this).onWeeklyCardClick();
                    }
                }

                @Override
                public void onClose() {
                    // Only closing a type 2 bubble is stored. Closing a type 1 bubble is not
                    // recorded.
                    if (couponBubbleType == 2) {
                        MKUtils.INSTANCE.putValue("SP_DRIVER_COUPON_BUBBLE_CLOSE", true);
                    }
                }
            });
        }
    }

    /**
     * Also passes the activity to the header view, which keeps its own reference.
     */
    public void setActivity(BaseOrderDetailActivity activity) {
        this.activity = activity;
        baseInfoView.setActivity(activity);
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.menuListener = listener;
    }

    /**
     * Kept here and forwarded to the header, where the IM entry lives.
     */
    public void setOnIMClickListener(OnClickListener listener) {
        this.imClickListener = listener;
        baseInfoView.setOnIMClickListener(imClickListener);
    }

    /**
     * Builds the chip list in a fixed order from the ride fields, each chip with a type code. The
     * order is: status chip, thanks, reward, highway fee, station, free-text comments, timed price
     * adjustment, then one coupon. Empty fields add nothing, and an empty result hides the list.
     */
    private void updateRemarks(RideEntity ride) {
        if (ride == null) {
            return;
        }
        List<RemarkEntity> remarks = new ArrayList<>();
        // && binds tighter than ||, so this is status 13, or big status 10 together with quick
        // pass 1.
        if (ride.getPassenger_status() == 13 || ride.getBigStatus() == 10 && ride.getQuick_pass() == 1) {
            remarks.add(new RemarkEntity("", 2));
        }
        if (!TextUtils.isEmpty(ride.getThanksText())) {
            remarks.add(new RemarkEntity(Html.fromHtml(ride.getThanksText()), 3));
        }
        //增加奖励
        RemarkEntity remarkEntity = new RemarkEntity("", 3);
        if (!TextUtils.isEmpty(ride.getRaise_price_text())) {
            remarkEntity.setContent(Html.fromHtml(ride.getRaise_price_text()));
            remarks.add(remarkEntity);
        } else if (ride.getAward_money() > 0) {
            remarkEntity.setContent("" + NumberFormatUtil.formatFloat(ride.getAward_money()) + "");
            remarks.add(remarkEntity);
        }
        if (!TextUtils.isEmpty(ride.getPayHighwayFeeLabel())) {
            remarks.add(new RemarkEntity(ride.getPayHighwayFeeLabel(), 4));
        }
        if (!TextUtils.isEmpty(ride.getStationLabel())) {
            remarks.add(new RemarkEntity(ride.getStationLabel(), 5));
        }

        if (!TextUtils.isEmpty(ride.getRemaining_comment())) {
            // Comments are split into pieces and empty pieces are skipped, so repeated separators
            // give no blank chips.
            for (String remark : ride.getRemaining_comment().split("")) {
                if (!TextUtils.isEmpty(remark)) {
                    remarks.add(new RemarkEntity(remark, 1));
                }
            }
        }

        // 限时调价
        int aiRatioFee = ride.getAiRatioFee();

        // A positive fee is formatted by formatLongPlainTwo into the text "includes limited-time
        // adjustment of %s yuan".
        if (aiRatioFee > 0){
            remarks.add(new RemarkEntity(String.format("含限时调价%s元", NumberFormatUtil.formatLongPlainTwo(aiRatioFee)), 3));
        }

        // 补贴（随单优惠券）
        if (!CollectionUtils.isEmpty(ride.getSubsidies())) {
            // Null entries and non-REGULAR_COUPON subsidies are skipped. The break means only the
            // first matching coupon becomes a chip and sends one exposure event.
            for (SubsidyInfo info : ride.getSubsidies()) {
                if (info == null) continue;

                if (!"REGULAR_COUPON".equals(info.getSubsidyType()))
                    continue;
                remarks.add(new RemarkEntity(info.getSubsidy_title(),3));
                //现金券展现上报
                List<String> rideIds = new ArrayList<>();
                rideIds.add(ride.getId());
                HashMap<String, Object> keyValue = new HashMap<>();
                keyValue.put("ride_id", rideIds);
                AdReporter.onEvent(context, "ckd_cash_coupon_back_page_view", keyValue);
                break;
            }
        }

        // The adapter always exists after initView, so in practice the list's emptiness decides
        // visibility.
        if (!CollectionUtils.isEmpty(remarks) && remarkAdapter != null) {
            rvRemarks.setVisibility(VISIBLE);
            remarkAdapter.setRemarks(remarks);
        } else {
            rvRemarks.setVisibility(GONE);
        }

        // The help comment is a separate text view, not a chip, and is hidden when empty.
        if (!TextHelper.isEmpty(ride.getHelp_ride_comment())) {
            tvHelpRemark.setVisibility(VISIBLE);
            tvHelpRemark.setText(ride.getHelp_ride_comment());
        } else {
            tvHelpRemark.setVisibility(GONE);
        }

    }

    /**
     * Lets the anonymous click handlers in initView reach the private reporter through this
     * instance.
     */
    public static void trackInquiryClick(PsgOrderInfo psgOrderInfo, String id, int type) {
        psgOrderInfo.reportInquiryClick(id, type);
    }

    /**
     * Reports the on-the-way choice, 1 or 2, with the current similarDegree and carpoolReplySource
     * from the last setData or updateBaseInfo.
     */
    private void reportInquiryClick(String id, int type) {
        HashMap<String, Object> keyValue = new HashMap<>();
        keyValue.put("order", id);
        keyValue.put("type", type);
        keyValue.put("similar_degree", similarDegree);
        keyValue.put("carpool_reply_source", carpoolReplySource);
        AdReporter.onEvent(activity, "ckd_driverroute_inquiry_click", keyValue);
    }

    /**
     * Sent from setData each time the on-the-way buttons show while an activity is set, so
     * rebinding the same ride sends it again.
     */
    private void trackInquiryView(String id) {
        HashMap<String, Object> keyValue = new HashMap<>();
        keyValue.put("order", id);

        AdReporter.onEvent(activity, "ckd_driverroute_inquiry_view", keyValue);
    }

    /**
     * 这里只更新首部信息
     */
    public void updateBaseInfo(DRideModel rideModel, int englishFlag, String carpoolReplySource) {
        // Refreshes only the header and the reply source that later click events read; the route,
        // price and remarks stay as they were. englishFlag goes where setData passes number.
        if (baseInfoView == null) {
            return;
        }
        baseInfoView.setData(rideModel, 0, false,englishFlag);
        this.carpoolReplySource = carpoolReplySource;
    }


    /**
     * Implemented by the host to handle taps on the coupon tip; the ride passed is the one loaded
     * at click time.
     */
    public interface CouponTipsListener {
        void onCouponTipsClick(RideEntity ride);
    }

    public void setCouponTipsListener(CouponTipsListener listener) {
        this.couponTipsListener = listener;
    }

    /**
     * Receives taps on both the inline weekly-card text and the bubble.
     */
    public interface WeeklyCardListener {

        void onWeeklyCardClick();

    }

    public WeeklyCardListener weeklyCardListener;

    public void setWeeklyCardListener(WeeklyCardListener listener) {
        this.weeklyCardListener = listener;
    }

    /**
     * These static accessors give anonymous listeners the fields as they are at call time, not
     * when the listener was created.
     */
    public static DRideModel getRideModel(PsgOrderInfo psgOrderInfo) {
        return psgOrderInfo.rideModel;
    }

    public static BaseOrderDetailActivity getActivity(PsgOrderInfo psgOrderInfo) {
        return psgOrderInfo.activity;
    }

    public static WeeklyCardListener getWeeklyCardListener(PsgOrderInfo psgOrderInfo) {
        return psgOrderInfo.weeklyCardListener;
    }


}
