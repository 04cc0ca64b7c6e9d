/*
 * Renders one passenger ride for a driver: start and end addresses, departure time, fare, coupon
 * or weekly-card banner, remark chips, route-match percentage and pickup and drop-off distances.
 * The constructors inflate and bind the views. Callers then attach the activity and listeners,
 * call setData with a DRideModel, and call setDistance. setDistance sets the expanded flag, which
 * moves the time text and decides whether the coupon banner uses couponLayout or cl_coupon. The
 * fields rideModel, expanded, similarDegree and replySource keep the last values passed in, and
 * click handlers and analytics reports read them later. Clicks go out through the PsgOrderInfo
 * listener types, and analytics events go out through AdReporter.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.model.TripInfoModel;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.NewCommonRemarkAdapter;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.belralor.booking.util.MKUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.analytics.events.ApiConfig;
import app.util.TextHelper;
import app.util.CollectionUtils;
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
import com.belralor.booking.me.controller.UserManager;
import com.evterix.config.DynamicConfigManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.SpanTextBuilder;
import app.ui.text.FontStyleSpan;
import app.xlog.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the bottom menu callback so that menu clicks are forwarded, together with the current
 * ride, to menuClickListener.
 */
public class NewStylePsgOrderInfo extends ConstraintLayout implements BottomBtnMenuLayout.OnMenuItemClickListener {
    /**
     * Stored by setData and read only when reporting a feedback click, where it is sent as
     * similar_degree.
     */
    public int similarDegree;
    /**
     * Set by both setBaseInfo and setData, and sent as carpool_reply_source in the feedback-click
     * report.
     */
    public String replySource;

    /**
     * Created in initView; updateRemarks hides the remark list whenever this is null.
     */
    public NewCommonRemarkAdapter remarkAdapter;

    public interface RideCallback {
        void onRideSelected(RideEntity ride);
    }

    /**
     * Carries either one menu position or a list of menu items, each paired with the ride it
     * belongs to.
     */
    public interface MenuClickListener {
        void onItemSelected(int position, RideEntity ride);

        void onMultiItemsSelected(List<BottomBtnMenuLayout.MenuItem> itemList, RideEntity ride);
    }

    public interface WeeklyCardListener {
        void onWeeklyCardClick();
    }

    /**
     * Captured in initView and used for dp conversions, digit images and analytics events.
     */
    public Context context;
    /**
     * Stays null until setActivity is called; the fare click does nothing while it is null, and
     * several analytics events pass it as their context.
     */
    public BaseOrderDetailActivity activity;

    @BindView(R.id.tvStartAddress)
    public TextView tvStartAddress;
    @BindView(R.id.tvStartDistance)
    public TextView tvStartDistance;
    @BindView(R.id.tvEndAddress)
    public TextView tvEndAddress;
    @BindView(R.id.tvEndDistance)
    public TextView tvEndDistance;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.tvHelpRemark)
    public TextView tvHelpRemark;
    /**
     * 顺路信息
     */
    @BindView(R.id.tv_route_info)
    public TextView tvRouteInfo;
    /**
     * 车费
     */
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.tvSymbol)
    public TextView tvSymbol;
    /**
     * Holds the per-digit ImageViews that show the fare in image mode; it is emptied and refilled
     * on each price update.
     */
    @BindView(R.id.ll_new_img_price)
    public LinearLayout ll_new_img_price;
    @BindView(R.id.tvHigh)
    public TextView tvHigh;
    /**
     * An arrow beside the fare; its bottom constraint is re-pointed at whichever price view is
     * currently shown.
     */
    @BindView(R.id.img_next)
    public ImageView img_next;
    @BindView(R.id.tvPriceTips)
    public TextView tvPriceTips;
    /**
     * Expanded-state coupon banner, shown below the match rate; cl_coupon is the collapsed-state
     * counterpart used when no match rate is shown.
     */
    @BindView(R.id.coupon_layout)
    public ConstraintLayout couponLayout;
    @BindView(R.id.baseIfoView)
    public NewStylePassengerBaseInfoView baseInfoView;
    @BindView(R.id.rvRemarks)
    public RecyclerView rvRemarks;

    /**
     * 显示匹配度
     */
    @BindView(R.id.tvSimilarRate)
    public TextView tvSimilarRate;

    @BindView(R.id.takeMultiOrder)
    public NewDriverTakeMultiOrderView takeMultiOrder;
    @BindView(R.id.flMulti)
    public FrameLayout flMulti;
    @BindView(R.id.clPrice)
    public ConstraintLayout clPrice;
    //优惠券
    @BindView(R.id.cl_coupon)
    public ConstraintLayout cl_coupon;
    /**
     * The *_top views mirror couponUseLayout, noCouponUse and couponText inside the collapsed
     * banner; code that sets the coupon text fills both copies so either banner can be shown.
     */
    @BindView(R.id.has_coupon_use_layout)
    public ConstraintLayout couponUseLayout;
    @BindView(R.id.no_coupon_use)
    public ImageView noCouponUse;
    @BindView(R.id.coupon_text)
    public TextView couponText;
    @BindView(R.id.has_coupon_use_layout_top)
    public ConstraintLayout couponUseLayoutTop;
    @BindView(R.id.no_coupon_use_top)
    public ImageView noCouponUseTop;
    @BindView(R.id.coupon_text_top)
    public TextView couponTextTop;
    @BindView(R.id.tvWeeklyCardPrice)
    public TextView tvWeeklyCardPrice;
    @BindView(R.id.bubbleWeeklyCardDetail)
    public BubbleWeeklyCard bubbleWeeklyCardDetail;
    /**
     * Suffix appended after the match percentage, resolved once in initView, so later config
     * changes only affect newly built views.
     */
    public String matchPercentText;


    /**
     * Replaced by setData; the fare click listener reads this field at click time, so it always
     * acts on the newest ride.
     */
    public DRideModel rideModel;
    /**
     * Values 2 and 3 add a small oval before the start address; the value is also forwarded to
     * takeMultiOrder.
     */
    public int tripType;
    public View.OnClickListener imClickListener;
    public PsgOrderInfo.MenuClickListener menuClickListener;
    public PsgOrderInfo.CouponTipsListener couponTipsListener;
    public PsgOrderInfo.WeeklyCardListener weeklyCardListener;

    //是否处于展开状态（显示匹配度，优惠券）
    public boolean expanded = true;

    /**
     * All three constructors go through initView, so the bound views exist however the view is
     * created.
     */
    public NewStylePsgOrderInfo(Context context) {
        super(context);
        initView(context);
    }

    public NewStylePsgOrderInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewStylePsgOrderInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 同时更新基础信息
     */
    public void setBaseInfo(DRideModel rideModel, int matchList,@NonNull String replySource) {
        // When the base info view is missing, the method returns before storing replySource.
        if (baseInfoView == null) {
            return;
        }
        // Uses the same fixed position 0 and false flag that setData passes.
        baseInfoView.setData(rideModel, 0, false,matchList);
        this.replySource = replySource;
    }

    /**
     * Stores the model and report values first, because later helpers and click handlers read them
     * from the fields; then refreshes time, addresses, fare and coupon, remarks, help remark and
     * base info in that order.
     */
    public void setData(DRideModel rideModel, int tripType, int matchList, int similarDegree, String replySource) {
        this.rideModel = rideModel;
        this.tripType = tripType;
        this.similarDegree = similarDegree;
        this.replySource = replySource;
        updateTimeText(rideModel);
        // 5dp converted to pixels, used both as the oval's size and as its bounds.
        int size = (int) ScreenUtil.dpToPx(5.0f);
        if (tripType == 2) {
            Drawable drawable = ShapeDrawables.createSizedOval(Color.parseColor(""), 0,0,size,size);
            // setCompoundDrawables draws using the drawable's current bounds, so the bounds must
            // be set explicitly before it is attached.
            drawable.setBounds(0, 0, size, size);
            tvStartAddress.setCompoundDrawables(drawable, null, null, null);
        } else if (tripType == 3) {
            Drawable drawable = ShapeDrawables.createSizedOval(Color.parseColor(""), 0,0,size,size);
            drawable.setBounds(0, 0, size, size);
            tvStartAddress.setCompoundDrawables(drawable, null, null, null);
        }
        TripInfoModel tripInfoModel = rideModel.getTripInfoModel();
        // For intercity rides each address line is built as city, bold separator, area and street
        // address; other rides show only the street address.
        if(rideModel.isInterCityRide()){
            SpanTextBuilder builder = new SpanTextBuilder(getContext());
            builder.appendText(tripInfoModel.getStartCityName());
            builder.appendBoldText("");
            builder.appendText(tripInfoModel.getStartAreaName());
            builder.appendText(tripInfoModel.getStartAddress());
            tvStartAddress.setText(builder.getText());
            // Clearing lets one builder be reused, so the end line does not start with the start
            // line's text.
            builder.clear();
            builder.appendText(tripInfoModel.getEndCityName());
            builder.appendBoldText("");
            builder.appendText(tripInfoModel.getEndAreaName());
            builder.appendText(tripInfoModel.getEndAddress());
            tvEndAddress.setText(builder.getText());
        }else {
            tvStartAddress.setText(tripInfoModel.getStartAddress());
            tvEndAddress.setText(tripInfoModel.getEndAddress());
        }

        updatePriceAndCoupon(rideModel);

        // Made visible before updateRemarks, which may hide it again; when the ride is null
        // updateRemarks returns early and the list stays visible with the adapter's previous
        // remarks.
        rvRemarks.setVisibility(VISIBLE);
        updateRemarks(rideModel.getRide());

        // The help remark row only shows when a non-empty help remark exists; otherwise it is
        // removed from layout.
        if (tripInfoModel != null && !TextHelper.isEmpty(tripInfoModel.getHelpRemark())) {
            tvHelpRemark.setVisibility(View.VISIBLE);
            tvHelpRemark.setText(tripInfoModel.getHelpRemark());
        } else {
            tvHelpRemark.setVisibility(View.GONE);
        }
        baseInfoView.setData(rideModel, 0, false,matchList);
    }
    /**
     * 更新price相关的所有内容
     */
    private void updatePriceAndCoupon(DRideModel rideModel) {
        // Layout switching runs inside a try block, so a failure there is only logged under
        // PsgOrderInfo's class name, and the coupon section below still runs.
        TripInfoModel tripInfoModel = rideModel.getTripInfoModel();
        try {
            // In image mode the fare is drawn as digit images instead of text, and the arrow, tips
            // and high label are re-anchored to the image row, because views constrained to a GONE
            // view lose their intended position.
            if (isAbTestEnabled()) {
                ll_new_img_price.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.GONE);
                tvSymbol.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) img_next.getLayoutParams();
                lp.bottomToBottom = R.id.ll_new_img_price;
                lp.bottomMargin = ScreenUtil.dpToPx(context, 2);
                img_next.setLayoutParams(lp);

                ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) tvPriceTips.getLayoutParams();
                lp2.topToBottom = R.id.ll_new_img_price;
                tvPriceTips.setLayoutParams(lp2);

                ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) tvHigh.getLayoutParams();
                lp3.endToStart = R.id.ll_new_img_price;
                tvHigh.setLayoutParams(lp3);

                // Old digits are removed only when the new list is non-empty; an empty result
                // leaves the previous fare images in place.
                List<ImageView> imageViews = DigitImageBuilder.buildDigitViews(context, tripInfoModel.getPrice(), 30, false, true, 20);
                if (!CollectionUtils.isEmpty(imageViews)) {
                    ll_new_img_price.removeAllViews();
                    for (int i = 0; i < imageViews.size(); i++) {
                        ll_new_img_price.addView(imageViews.get(i));
                    }
                }
            } else {
                // tvPrice is only refreshed in text mode, so getPriceText returns the last
                // text-mode fare while image mode is active.
                tvPrice.setText(tripInfoModel.getPrice());
                ll_new_img_price.setVisibility(View.GONE);
                tvPrice.setVisibility(View.VISIBLE);
                tvSymbol.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) img_next.getLayoutParams();
                lp.bottomToBottom = R.id.tvPrice;
                lp.bottomMargin = ScreenUtil.dpToPx(context, 3);
                img_next.setLayoutParams(lp);

                ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) tvPriceTips.getLayoutParams();
                lp2.topToBottom = R.id.tvSymbol;
                tvPriceTips.setLayoutParams(lp2);

                ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) tvHigh.getLayoutParams();
                lp3.endToStart = R.id.tvSymbol;
                tvHigh.setLayoutParams(lp3);
            }
            // For mix orders (mix_order 1) the arrow is hidden, the high label is shown and the
            // tips lose their trailing icon; any other ride shows the arrow and the bz4 icon.
            if (rideModel.getRide() != null && rideModel.getRide().getMix_order() == 1) {
                img_next.setVisibility(View.GONE);
                tvHigh.setVisibility(View.VISIBLE);
                tvPriceTips.setCompoundDrawables(null, null, null, null);
            } else {
                img_next.setVisibility(View.VISIBLE);
                tvHigh.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(tvPriceTips.getContext(), R.drawable.bz4);
                tvPriceTips.setCompoundDrawables(null, null, drawable, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.infoTagged(PsgOrderInfo.class.getName(), e.getMessage() + "");
        }
        // The whole coupon banner depends on getCouponSelectAble; the text must also be non-empty,
        // and mix orders keep couponLayout hidden.
        if (tripInfoModel.getCouponSelectAble()) {
            if (!TextHelper.isEmpty(tripInfoModel.getCouponText())) {
                if (rideModel != null && rideModel.getRide() != null && rideModel.getRide().getMix_order() != 1) {
                    couponLayout.setVisibility(VISIBLE);
                } else {
                    couponLayout.setVisibility(GONE);
                }
                // Bind types 1 and 4 show only the no-coupon image, placed in the normal or top
                // copy according to expanded; other types show the plain coupon text in both
                // copies and pick the container the same way.
                if (rideModel.getRide() != null && (rideModel.getRide().getCoupon_bind_type() == 1 || rideModel.getRide().getCoupon_bind_type() == 4)) {
                    couponUseLayout.setVisibility(GONE);
                    couponUseLayoutTop.setVisibility(GONE);
                    if (expanded) {
                        noCouponUse.setVisibility(VISIBLE);
                        noCouponUseTop.setVisibility(GONE);
                    } else {
                        noCouponUse.setVisibility(GONE);
                        noCouponUseTop.setVisibility(VISIBLE);
                    }
                } else {
                    couponText.setText(tripInfoModel.getCoupon_plain_text());
                    couponTextTop.setText(tripInfoModel.getCoupon_plain_text());
                    if (expanded) {
                        couponUseLayout.setVisibility(VISIBLE);
                        couponUseLayoutTop.setVisibility(GONE);
                    } else {
                        couponUseLayout.setVisibility(GONE);
                        couponUseLayoutTop.setVisibility(VISIBLE);
                    }
                    noCouponUse.setVisibility(GONE);
                    noCouponUseTop.setVisibility(GONE);
                }
            } else {
                couponLayout.setVisibility(GONE);
            }

            // The lambdas capture this method's rideModel parameter, not the field, so a click
            // reports the ride that was current when these listeners were set; setWeeklyCard can
            // later replace both listeners.
            couponLayout.setOnClickListener(v -> {
                if (couponTipsListener != null) {
                    couponTipsListener.onCouponTipsClick(rideModel.getRide());
                }
            });
            cl_coupon.setOnClickListener(view -> {
                if (couponTipsListener != null) {
                    couponTipsListener.onCouponTipsClick(rideModel.getRide());
                }
            });
        } else {
            // Not selectable: the banner is hidden, but click listeners set by an earlier call are
            // left attached.
            couponLayout.setVisibility(GONE);
        }
    }

    /**
     * 更新备注信息
     */
    private void updateRemarks(RideEntity rideEntity) {
        // No ride means the remark list is not touched at all.
        if (rideEntity == null) {
            return;
        }
        // Remarks are added in a fixed order (status notice, thanks, raise or award, highway fee,
        // station, free comments, price adjustment, coupon), and that order becomes the chip
        // order.
        List<RemarkEntity> remarks = new ArrayList<>();
        // Added when passenger status is 13, or when big status is 10 and quick_pass is 1.
        if (rideEntity.getPassenger_status() == 13 || (rideEntity.getBigStatus() == 10 && rideEntity.getQuick_pass() == 1)) {
            RemarkEntity remarkEntity = new RemarkEntity("", 2);
            remarks.add(remarkEntity);
        }
        // 感谢费文案
        if (!TextUtils.isEmpty(rideEntity.getThanksText())) {
            RemarkEntity remarkEntity = new RemarkEntity(Html.fromHtml(rideEntity.getThanksText()), 3);
            remarks.add(remarkEntity);
        }
        // 加价
        RemarkEntity remarkEntity = new RemarkEntity("", 3);
        if (!TextUtils.isEmpty(rideEntity.getRaise_price_text())) {
            remarkEntity.setContent(Html.fromHtml(rideEntity.getRaise_price_text()));
            remarks.add(remarkEntity);
        } else if (rideEntity.getAward_money() > 0) {
            remarkEntity.setContent("" + NumberFormatUtil.formatFloat(rideEntity.getAward_money()) + "");
            remarks.add(remarkEntity);
        }
        // A type-4 chip is added only when the highway-fee label is non-empty.
        if (!TextUtils.isEmpty(rideEntity.getPayHighwayFeeLabel())) {
            RemarkEntity fee = new RemarkEntity(rideEntity.getPayHighwayFeeLabel(), 4);
            remarks.add(fee);
        }
        // A type-5 chip is added only when the station label is non-empty.
        if (!TextUtils.isEmpty(rideEntity.getStationLabel())) {
            RemarkEntity mood = new RemarkEntity(rideEntity.getStationLabel(), 5);
            remarks.add(mood);
        }
        // 其他
        if (!TextUtils.isEmpty(rideEntity.getRemaining_comment())) {
            String[] remaining_comments = rideEntity.getRemaining_comment().split("");
            for (String remaining_comment : remaining_comments) {
                // Empty pieces produced by the split are dropped; each remaining piece becomes its
                // own type-1 chip.
                if (!TextUtils.isEmpty(remaining_comment)) {
                    RemarkEntity entity = new RemarkEntity(remaining_comment, 1);
                    remarks.add(entity);
                }
            }
        }
        //调价
        if (rideEntity.getAiRatioFee() > 0) {
            RemarkEntity entity = new RemarkEntity("含限时调价" + NumberFormatUtil.formatLongPlainTwo((long) rideEntity.getAiRatioFee()) + "元", 3);
            remarks.add(entity);
        }

        // Only the first REGULAR_COUPON subsidy adds a chip and fires the exposure event, with the
        // ride id wrapped in a list; null entries are skipped, and the break stops the search.
        if (!CollectionUtils.isEmpty(rideEntity.getSubsidies())) {

            for (SubsidyInfo subsidyInfo : rideEntity.getSubsidies()) {

                //优惠券
                if (subsidyInfo != null && "REGULAR_COUPON".equals(subsidyInfo.getSubsidyType())) {
                    RemarkEntity couponeEntity = new RemarkEntity(subsidyInfo.getSubsidy_title(), 3);
                    remarks.add(couponeEntity);

                    List<Object> rideIds = new ArrayList<>();
                    rideIds.add(rideEntity.getId());
                    // 优惠券返现
                    Map<String, Object> couponExposureReport = new HashMap<>();
                    couponExposureReport.put("ride_id", rideIds);
                    // Fired on every updateRemarks run that finds such a subsidy, so each setData
                    // call reports it again.
                    AdReporter.onEvent(context, "ckd_cash_coupon_back_page_view", couponExposureReport);
                    break;
                }
            }
        }
        // Hidden when nothing qualified; otherwise the adapter receives the whole new list.
        if (CollectionUtils.isEmpty(remarks) || remarkAdapter == null) {
            rvRemarks.setVisibility(GONE);
        } else {
            rvRemarks.setVisibility(VISIBLE);
            remarkAdapter.setRemarks(remarks);
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rootView = XMLParseInstrumentation.inflate(mInflater, R.layout.a8q, this, (boolean) Boolean.TRUE);
        ButterKnife.bind(this, rootView);
        remarkAdapter = new NewCommonRemarkAdapter();
        // A wrapping row flexbox lets remark chips of different widths flow onto as many lines as
        // they need.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        rvRemarks.setLayoutManager(flexboxLayoutManager);
        rvRemarks.setAdapter(remarkAdapter);
        // Opens the fare-detail page only when activity, model and ride are present, the detail
        // URL is non-empty and the ride is not a mix order; common parameters are appended to the
        // URL before opening.
        clPrice.setOnClickListener(priceTextView -> {
            if (activity != null && rideModel != null && rideModel.getRide() != null && !TextUtils.isEmpty(rideModel.getTripInfoModel().getPriceDetailUrl()) && rideModel.getRide().getMix_order() != 1) {
                WebviewActivity.openWebview((Context) activity, ApiConfig.appendCommonParams(rideModel.getTripInfoModel().getPriceDetailUrl()), "", false, false, false);
                //车费明细
                Map<String, Object> tiduiyizhi = new HashMap<>();
                tiduiyizhi.put("order_id", rideModel.getRideId());
                tiduiyizhi.put("status_d", rideModel.getDriverStatus());
                AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_money_details", tiduiyizhi);
                // Sent after the detail event; it adds a second event only when the ride id is
                // non-empty.
                reportPriceClick(rideModel.getRideId(), rideModel.getOrderType());
            }
        });
        // Text from the CMS config is used when present; otherwise the string resource is the
        // fallback.
        if (!TextHelper.isEmpty(DynamicCmsConfig.getConfigText().getmatch_percent_text())) {
            matchPercentText = DynamicCmsConfig.getConfigText().getmatch_percent_text();
        } else {
            matchPercentText = ResourceUtil.getInstance().getString(R.string.acy);
        }
    }

    private void reportPriceClick(String rideId, int orderType) {
        // An empty ride id sends nothing.
        if (TextHelper.isEmpty(rideId)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideId);
        map.put("order_type", orderType);
        AdReporter.onEvent(activity, "ckd_order_detail_price_click", map);
    }

    /**
     * Reads the config value each time and resolves it to a key; only the exact key test_1 turns
     * on image-digit fares, and any other key or result falls back to text.
     */
    private boolean isAbTestEnabled() {
        boolean isAbtest;
        String s = DynamicConfigManager
                .getInstance()
                .getConfig()
                .getantiCheatingTest();
        isAbtest = "test_1".equals(TestKeyResolver.INSTANCE.resolveTestKey(s));
        return isAbtest;
    }

    /**
     * Shows a thank-you toast, reports the pick, and stores the pick type under this ride's id in
     * expiring preferences; rideModel and activity must already be set.
     */
    public void onFeedbackClick(int feedbackPickType) {
        ToastUtil.showToast("感谢你的反馈");
        reportInquiryClick(rideModel.getRideId(), feedbackPickType);
        ExpirablePrefs.putLong(activity, "sp_on_the_way_select", "list_on_the_way_select", rideModel.getRideId(), feedbackPickType);
    }

    /**
     * 更新「时间」项
     */
    private void updateTimeText(DRideModel rideModel) {
        // Builds the time line from a stored wish, the plan start time, the order-type text and an
        // optional suffix, then bolds each regex match in the result.
        TripInfoModel tripInfoModel = rideModel.getTripInfoModel();
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // The wish is looked up by the current user's cid joined with the ride id by an
        // underscore.
        String wish = WishStore.getWish(UserManager.getCid() + "_" + rideModel.getRideId());
        // Only while driver status is below 20 can a stored wish replace the plan start time,
        // formatted as a relative day time; from 20 up the plan time is always used.
        if (rideModel.getDriverStatus() < 20) {
            if (!TextHelper.isEmpty(wish)) {
                sb.append(DateUtils2.formatDayRelativeTime(wish));
            } else {
                sb.append(tripInfoModel.getPlanStartTimeStr());
                if (tripInfoModel.getTimeRangeFormat() && tvSimilarRate.getVisibility() == VISIBLE) {
                }
            }

        } else {
            sb.append(tripInfoModel.getPlanStartTimeStr());
        }
        sb.append(tripInfoModel.getOrderTypeText());
        if (rideModel.getRide() != null) {
            // The suffix is skipped for rides whose time scale is 0 minutes with time type 1, for
            // empty text, and when the text already contains either marker.
            if (!(rideModel.getRide().getTime_scale_mins() == 0 && rideModel.getRide().getTime_type() == 1)
                    && !TextHelper.isEmpty(sb.toString()) && !sb.toString().contains("") && !sb.toString().contains("")) {
                sb.append("");
            }
        }
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(sb);
        // Every match gets its own bold span; SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from
        // growing over text inserted at their edges.
        while (matcher.find()) {
            sb.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTime.setText(sb);
    }

    /**
     * Distances that parse as floats below 0.1 are blanked and their views hidden, so "0.05" is
     * not shown.
     */
    public void setDistance(String startDistance, String endDistance, int matchPercent, boolean hasRead) {
        try {
            if (!TextUtils.isEmpty(startDistance)) {
                if (Float.valueOf(startDistance) < 0.1) {
                    startDistance = "";
                }
            }
            if (!TextUtils.isEmpty(endDistance)) {
                if (Float.valueOf(endDistance) < 0.1) {
                    endDistance = "";
                }
            }
        } catch (NumberFormatException e) {
        }

        if (!TextUtils.isEmpty(startDistance)) {
            tvStartDistance.setText(startDistance);
            tvStartDistance.setVisibility(View.VISIBLE);
        } else {
            tvStartDistance.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(endDistance)) {
            tvEndDistance.setText(endDistance);
            tvEndDistance.setVisibility(View.VISIBLE);
        } else {
            tvEndDistance.setVisibility(View.GONE);
        }


        // Lower threshold: a positive match_percent_min from common configs, otherwise 50, so it
        // is always above zero.
        int dynamicMatchPercent;
        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
            dynamicMatchPercent = UserManager.getCommonConfigs().getMatch_percent_min();
        } else {
            dynamicMatchPercent = 50;
        }
        // Middle threshold from dynamic config when it is zero or more; otherwise it stays 0.
        int driverMultiList_MatchPercentMiddle = 0;
        if (DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0) {
            driverMultiList_MatchPercentMiddle = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle();
        }
        // Reset to expanded before deciding, so a ride without a match percent collapses again
        // through showNoMatchLayout.
        expanded = true;
        updateTimeLayout();
        // One-threshold mode applies when there is no usable middle threshold (0 or less) or it is
        // not above the lower one. With lower 50: 72 shows "72%" plus the suffix; 30 shows the
        // threshold, "50%", and changes the text color.
        if (driverMultiList_MatchPercentMiddle <= 0 || driverMultiList_MatchPercentMiddle <= dynamicMatchPercent) {
            if (matchPercent > 0 && dynamicMatchPercent > 0) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                FontStyleSpan boldSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                if (matchPercent >= dynamicMatchPercent) {
                    spannableStringBuilder.append(String.valueOf(matchPercent)).append("%");
                    // The span start is the length minus the digits minus the percent sign, so
                    // only the number and "%" are bold; for "72%" it covers indices 0 to 3.
                    spannableStringBuilder.setSpan(boldSpan, spannableStringBuilder.length() - String.valueOf(matchPercent).length() - "%".length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(matchPercentText);
                } else {
                    spannableStringBuilder.append("").append(String.valueOf(dynamicMatchPercent)).append("%");
                    spannableStringBuilder.setSpan(boldSpan, spannableStringBuilder.length() - String.valueOf(dynamicMatchPercent).length() - "%".length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(matchPercentText);
                    tvSimilarRate.setTextColor(Color.parseColor(""));
                }
                tvSimilarRate.setText(spannableStringBuilder);
                tvSimilarRate.setVisibility(View.VISIBLE);
            } else {
                // A match percent of 0 or less shows no rate and collapses the layout.
                showNoMatchLayout();
            }
        } else {
            // Two-threshold mode, e.g. lower 50 and middle 80: 85 keeps the current color, 65 is
            // recolored, and 40 shows the lower threshold recolored.
            if (matchPercent > 0 && dynamicMatchPercent > 0) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                FontStyleSpan boldSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());


                if (matchPercent >= driverMultiList_MatchPercentMiddle) {
                    spannableStringBuilder.append(String.valueOf(matchPercent)).append("%");
                    spannableStringBuilder.setSpan(boldSpan, spannableStringBuilder.length() - String.valueOf(matchPercent).length() - "%".length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(matchPercentText);
                } else if (matchPercent >= dynamicMatchPercent && matchPercent < driverMultiList_MatchPercentMiddle) {
                    spannableStringBuilder.append(String.valueOf(matchPercent)).append("%");
                    spannableStringBuilder.setSpan(boldSpan, spannableStringBuilder.length() - String.valueOf(matchPercent).length() - "%".length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(matchPercentText);
                    tvSimilarRate.setTextColor(Color.parseColor(""));
                } else if (matchPercent < dynamicMatchPercent) {
                    spannableStringBuilder.append("").append(String.valueOf(dynamicMatchPercent)).append("%");
                    spannableStringBuilder.setSpan(boldSpan, spannableStringBuilder.length() - String.valueOf(dynamicMatchPercent).length() - "%".length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(matchPercentText);
                    tvSimilarRate.setTextColor(Color.parseColor(""));
                }
                tvSimilarRate.setText(spannableStringBuilder);
                tvSimilarRate.setVisibility(View.VISIBLE);
            } else {
                showNoMatchLayout();
            }
        }
    }

    /**
     * Drops the match-rate line, enlarges the time to 16sp and switches to the collapsed layout.
     */
    private void showNoMatchLayout() {
        tvSimilarRate.setVisibility(View.GONE);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        expanded = false;
        updateTimeLayout();
    }

    /**
     * expanded 为 true 时时间挂到匹配度下方，false 时挂到顶部
     */
    private void updateTimeLayout() {
        if (expanded) {
            cl_coupon.setVisibility(GONE);
            if (rideModel != null && rideModel.getRide() != null && rideModel.getRide().getMix_order() != 1) {
                couponLayout.setVisibility(View.VISIBLE);
            } else {
                couponLayout.setVisibility(GONE);
            }

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvTime.getLayoutParams();
            lp.topToBottom = R.id.tvSimilarRate;
            lp.topMargin = ScreenUtil.dpToPx(context, 15);
        } else {
            if (rideModel != null && rideModel.getRide() != null && rideModel.getRide().getMix_order() != 1) {
                cl_coupon.setVisibility(View.VISIBLE);
            } else {
                cl_coupon.setVisibility(GONE);
            }
            couponLayout.setVisibility(GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvTime.getLayoutParams();
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topMargin = ScreenUtil.dpToPx(context, 33);
        }
    }


    /**
     * The ride counts as multi when its order type is 1; the view event reports type 2 for multi
     * and 3 otherwise, and the container is then shown.
     */
    public void setTakeMultiData(ArrayList<String> orderList) {
        boolean isMulti = rideModel != null && rideModel.getOrderType() == 1;
        takeMultiOrder.setMultiData(orderList, tripType, isMulti);
        Map<String, Object> map = new HashMap<>();
        map.put("type", isMulti ? 2 : 3);
        AdReporter.onEvent(getContext(), "ckd_detail_optimal_order_view", map);
        flMulti.setVisibility(VISIBLE);
    }

    /**
     * The listener goes on the outer frame, so a tap anywhere on the multi-order block triggers
     * it.
     */
    public void setOnTakeMultiOrderClickListener(View.OnClickListener listener) {
        flMulti.setOnClickListener(listener);
    }

    /**
     * The menu id is forwarded together with the current ride; rideModel must already be set.
     */
    @Override
    public void onMenuItemClick(int id) {
        if (menuClickListener != null) {
            menuClickListener.onMenuItemClick(id, rideModel.getRide());
        }
    }

    @Override
    public void onOverflowClick(List<BottomBtnMenuLayout.MenuItem> list) {
        if (menuClickListener != null) {
            menuClickListener.onMenuButtonsClick(list, rideModel.getRide());
        }
    }

    /**
     * Sends the ride id under the key order.
     */
    public void reportInquiryView(String rideId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order", rideId);
        AdReporter.onEvent(activity, "ckd_driverroute_inquiry_view", map);
    }

    /**
     * Adds the pick type plus similarDegree and replySource, taken from the most recent setData or
     * setBaseInfo.
     */
    private void reportInquiryClick(String rideId, int select) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order", rideId);
        map.put("type", select);
        map.put("similar_degree", similarDegree);
        map.put("carpool_reply_source", replySource);
        AdReporter.onEvent(activity, "ckd_driverroute_inquiry_click", map);
    }

    /**
     * 设置周卡信息
     */
    public void setWeeklyCard(String weekCardText, CashCouponAdContent addInfo, boolean showBubble, int bubbleType) {
        // Mix-order rides get neither the weekly-card banner nor its bubble.
        if (rideModel != null && rideModel.getRide() != null && rideModel.getRide().getMix_order() == 1) {
            return;
        }
        // The banner is filled only when text exists and the price tips are GONE; the HTML is
        // parsed and then turned back into plain text, which drops its markup.
        if (!TextUtils.isEmpty(weekCardText) && tvPriceTips.getVisibility() == GONE) {
            couponLayout.setVisibility(VISIBLE);
            SpannableString spanned = new SpannableString(Html.fromHtml(weekCardText));
            couponText.setText(spanned.toString());
            couponTextTop.setText(spanned.toString());
            if (expanded) {
                couponUseLayout.setVisibility(View.VISIBLE);
                couponUseLayoutTop.setVisibility(GONE);
            } else {
                couponUseLayout.setVisibility(View.GONE);
                couponUseLayoutTop.setVisibility(VISIBLE);
            }
            couponUseLayoutTop.setVisibility(VISIBLE);
            noCouponUse.setVisibility(GONE);
            noCouponUseTop.setVisibility(GONE);

            // Replaces the coupon click handlers set in updatePriceAndCoupon, so the banner now
            // opens the weekly card.
            couponLayout.setOnClickListener(view -> {
                if (weeklyCardListener != null) {
                    weeklyCardListener.onWeeklyCardClick();
                }
            });
            cl_coupon.setOnClickListener(view -> {
                if (weeklyCardListener != null) {
                    weeklyCardListener.onWeeklyCardClick();
                }
            });
            // addInfo is dereferenced here, so it must be non-null whenever the banner branch
            // runs.
            AdReporter.reportAdVoExposure(context, tvWeeklyCardPrice, addInfo.getAdInfo());
        } else {
            tvWeeklyCardPrice.setVisibility(GONE);
        }
        // Hidden first, so any earlier bubble goes away unless showBubble asks for it again.
        bubbleWeeklyCardDetail.setVisibility(GONE);
        //确认显示弹窗，设置弹窗文案
        if (showBubble) {
            bubbleWeeklyCardDetail.setVisibility(VISIBLE);
            //记录周卡气泡显示时间
            MKUtils.INSTANCE.putValue("SP_DRIVER_WEEKLY_CARD_PRE_BID_TIME", System.currentTimeMillis());
            // Type 2 fills the bubble from the banner text, type 1 from the ad content; any other
            // type shows the bubble without new data.
            if (bubbleType == 2) {
                bubbleWeeklyCardDetail.setData(weekCardText);
            } else if (bubbleType == 1) {
                bubbleWeeklyCardDetail.setData(addInfo);
            }
            bubbleWeeklyCardDetail.setWeeklyCardListener(new BubbleWeeklyCard.WeeklyCardListener() {
                @Override
                public void onBubbleClick() {
                    if (weeklyCardListener != null) {
                        weeklyCardListener.onWeeklyCardClick();
                    }
                }

                @Override
                public void onClose() {
                    //记录气泡已关闭
                    if (bubbleType == 2) {
                        MKUtils.INSTANCE.putValue("SP_DRIVER_COUPON_BUBBLE_CLOSE", true);
                    }
                }
            });
        }
    }

    /**
     * Kept here and also passed on to the base info view.
     */
    public void setOnIMClickListener(View.OnClickListener listener) {
        imClickListener = listener;
        baseInfoView.setOnIMClickListener(listener);
    }

    public void setOnMenuClickListener(PsgOrderInfo.MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setCouponTipsListener(PsgOrderInfo.CouponTipsListener listener) {
        this.couponTipsListener = listener;
    }

    public void setWeeklyCardListener(PsgOrderInfo.WeeklyCardListener weeklyCardListener) {
        this.weeklyCardListener = weeklyCardListener;
    }

    /**
     * Reads tvPrice as plain text; see the note on text mode above.
     */
    public String getPriceText() {
        return tvPrice.getText().toString();
    }

    /**
     * Also hands the activity to the base info view; the fare click needs it to be set.
     */
    public void setActivity(BaseOrderDetailActivity activity) {
        this.activity = activity;
        baseInfoView.setActivity(activity);
    }

    /**
     * Empty route info leaves the previous text; otherwise the text gets a colored bar prefix.
     */
    public void setRouteInfo(String routeInfo) {
        if (!TextUtils.isEmpty(routeInfo)) {
            SpanTextBuilder builder = new SpanTextBuilder(getContext());
            builder.appendColoredText("|  ", ContextCompat.getColor(getContext(), R.color.sk));
            builder.appendText(routeInfo);

            tvRouteInfo.setText(builder.getText());
        }
    }
}
