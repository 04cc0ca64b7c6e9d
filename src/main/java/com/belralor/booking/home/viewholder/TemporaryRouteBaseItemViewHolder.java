/*
 * Renders one carpool order card in a RecyclerView list. The constructor looks up the child views
 * and sets up a wrapping remark list and bold price typefaces. bindOrder then sets the tag
 * visibility, remark chips, price, highlighted title and match degree, and installs the click
 * callback. Subclasses hook in through onBindOrderExtra, onBindAddressExtra and getBaseRemarkType.
 * Only for TemporaryRouteItemViewHolder in the anti-cheat test group are prices drawn as rows of
 * digit images instead of text. That path and some margin code read the context field, which only
 * setContext assigns, so setContext should run before binding.
 */
package com.belralor.booking.home.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.tortelix.order.service.logic.modle.RouteAddressModel;
import com.belralor.booking.R;
import com.belralor.booking.driver.adapter.CommonRemarkAdapter;
import com.belralor.booking.widget.CustomBubbleView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.prefs.AppPreferences;
import app.util2.DigitImageBuilder;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.abtest2.TestKeyResolver;
import app.ui.text.FontStyleSpan;
import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 临时行程-同路信息 基类 ViewHolder
 */
public class TemporaryRouteBaseItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared by every patch proxy call below: when a call reports isSupported, the method returns
     * at once (isAntiCheatTestGroup returns the proxied result) and the rest of its body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until setContext is called, since the constructor never assigns it; the digit
     * image builder and the non-first card margins in setCardBackground read it.
     */
    public Context context;
    public ConstraintLayout rootLayout;
    public ImageView newTagView;
    public TextView readTagView;
    public TextView couponTagView;
    public ImageView rideTypeTagView;
    public TextView startTimeView;
    public TextView personNumView;
    public TextView paidView;
    public TextView driverSubsidyView;
    public TextView psgTogetherView;
    public TextView extraPriceView;
    public TextView driverCouponView;
    public TextView careFreeTagView;
    public TextView highWayRemarkTagView;
    public TextView rideTypeView;
    public TextView onlineTagView;
    public TextView priceView;
    /**
     * The card price text, its icon and its prefix are shown together only when setPrice gets a
     * non-empty card price, and hidden together otherwise.
     */
    public TextView useCardPriceView;
    public ImageView useCardPriceIconView;
    public TextView useCardPricePrefixView;
    public ImageView aiSubsidyTagView;
    public FlexboxLayout remarkFlexLayout;
    public RecyclerView remarkRecyclerView;
    /**
     * Looked up only when this is a TemporaryRouteItemViewHolder, so it is null for other
     * subclasses; every use below sits behind the same instanceof check.
     */
    public LinearLayout useCardPriceContainer;
    /**
     * Like useCardPriceContainer, only set for TemporaryRouteItemViewHolder; in the test group it
     * holds digit images that replace priceView.
     */
    public LinearLayout priceContainer;
    public CommonRemarkAdapter remarkAdapter;
    /**
     * Hidden on every bindOrder and shown only by showRideSubTypeGuide.
     */
    public CustomBubbleView newDriverGuideBubble;
    public TextView matchDegreeView;

    /**
     * May be null; the click handler checks it before forwarding a tap.
     */
    public ItemActionListener actionListener;

    public TemporaryRouteBaseItemViewHolder(@NonNull View itemView, ItemActionListener listener) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root);
        newTagView = itemView.findViewById(R.id.ivNewTag);
        readTagView = itemView.findViewById(R.id.ivReadTag);
        couponTagView = itemView.findViewById(R.id.ivCouponTag);
        rideTypeTagView = itemView.findViewById(R.id.ivRideTypeTag);
        startTimeView = itemView.findViewById(R.id.startTimeAndNum);
        personNumView = itemView.findViewById(R.id.tvPersonNum);
        paidView = itemView.findViewById(R.id.tvPaid);
        driverSubsidyView = itemView.findViewById(R.id.tv_driver_subsidy);
        rideTypeView = itemView.findViewById(R.id.tvRideType);
        onlineTagView = itemView.findViewById(R.id.tv_online_tag);
        psgTogetherView = itemView.findViewById(R.id.tvPsgTogether);
        extraPriceView = itemView.findViewById(R.id.tvExtraPrice);
        priceView = itemView.findViewById(R.id.tvPrice);
        useCardPriceView = itemView.findViewById(R.id.tvUseCardPrice);
        useCardPriceIconView = itemView.findViewById(R.id.ivUseCardPrice);
        useCardPricePrefixView = itemView.findViewById(R.id.tvUseCardPricePrefix);
        careFreeTagView = itemView.findViewById(R.id.tvCareFreeTag);
        driverCouponView = itemView.findViewById(R.id.tvDriverCoupon);
        highWayRemarkTagView = itemView.findViewById(R.id.tvHighWayRemarkTag);
        remarkFlexLayout = itemView.findViewById(R.id.flRemark);
        remarkRecyclerView = itemView.findViewById(R.id.rvRemarks);
        aiSubsidyTagView = itemView.findViewById(R.id.ivTagAISubsidy);
        newDriverGuideBubble = itemView.findViewById(R.id.bubble_new_driver_guide);
        matchDegreeView = itemView.findViewById(R.id.tvMatchDegree);
        // The two price containers exist only in that subclass's layout, so other layouts never
        // look them up.
        if (this instanceof TemporaryRouteItemViewHolder) {
            useCardPriceContainer = itemView.findViewById(R.id.llUseCardPrice);
            priceContainer = itemView.findViewById(R.id.llPrice);
        }

        this.actionListener = listener;

        // Row direction with wrapping makes remark chips flow left to right and break onto new
        // lines instead of scrolling sideways.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(remarkRecyclerView.getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        remarkRecyclerView.setLayoutManager(layoutManager);
        remarkAdapter = new CommonRemarkAdapter();
        // Stable ids must be set before setAdapter, because RecyclerView rejects the change once
        // the adapter has observers.
        remarkAdapter.setHasStableIds(true);
        remarkRecyclerView.setAdapter(remarkAdapter);
        // Set once here because binding never changes the price typefaces; only sizes, text and
        // visibility change per bind.
        priceView.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        useCardPriceView.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }

    /**
     * 是否是反作弊实验组
     */
    private boolean isAntiCheatTestGroup() {
        // Reads the anti-cheat experiment key from dynamic config and resolves it through
        // TestKeyResolver. The result is true only when the resolved group equals "test_1";
        // TextUtils.equals treats a null result as not equal. Nothing is cached, so setPrice can
        // evaluate it twice in one bind.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15631, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String antiCheatingTest = DynamicConfigManager.getInstance().getConfig().getantiCheatingTest();
        String antiCheatingResult = TestKeyResolver.INSTANCE.resolveTestKey(antiCheatingTest);
        return TextUtils.equals("test_1", antiCheatingResult);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Rebinds every part of the card for one order: flag tags, extra hook, remarks, price, title,
     * address hook, match degree, then the click listener.
     */
    public void bindOrder(final DriverOrderListNormalModel data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15625, new Class[]{DriverOrderListNormalModel.class}, void.class).isSupported) {
            return;
        }
        // A null model returns before anything is touched, so the views keep whatever the previous
        // binding set.
        if (data == null) {
            return;
        }
        // Flag 1 shows the new tag, 2 the read tag, 3 the coupon tag with its title, and 0 hides
        // all three. Any other value leaves the tags as the last bind set them.
        switch (data.getFlagType()) {
            case 1:
                newTagView.setVisibility(View.VISIBLE);
                readTagView.setVisibility(View.GONE);
                couponTagView.setVisibility(View.GONE);
                break;
            case 2:
                newTagView.setVisibility(View.GONE);
                readTagView.setVisibility(View.VISIBLE);
                couponTagView.setVisibility(View.GONE);
                break;
            case 3:
                couponTagView.setVisibility(View.VISIBLE);
                couponTagView.setText(data.getFlagTypeTitle());
                newTagView.setVisibility(View.GONE);
                readTagView.setVisibility(View.GONE);
                break;
            case 0:
                newTagView.setVisibility(View.GONE);
                readTagView.setVisibility(View.GONE);
                couponTagView.setVisibility(View.GONE);
                break;
        }
        // The guide bubble is hidden on each bind so a recycled view does not carry it over;
        // showRideSubTypeGuide therefore has to run after bindOrder to show it.
        if (newDriverGuideBubble != null && newDriverGuideBubble.getVisibility() == View.VISIBLE) {
            newDriverGuideBubble.setVisibility(View.GONE);
        }

        // The subclass hook and the ride type tag apply only when ride info exists and
        // special_ride_type is 0.
        if (data.getRide() != null && data.getRide().getSpecial_ride_type() == 0) {
            onBindOrderExtra(data);
            rideTypeTagView.setVisibility(View.VISIBLE);
        } else {
            rideTypeTagView.setVisibility(View.GONE);
        }

        // The flex remark layout is always hidden; remarks are shown only through
        // remarkRecyclerView.
        remarkFlexLayout.setVisibility(View.GONE);
        List<RemarkEntity> remarkList = new ArrayList<>();

        // The list is built in a fixed order: the subclass base remark (type 8) first, then the
        // order's own remarks, then the online title (type 7) last. For example, base type 3, two
        // order remarks and an online title give four chips with the base one first.
        int baseRemarkType = getBaseRemarkType(data);
        if (baseRemarkType != -1) {
            remarkList.add(new RemarkEntity(baseRemarkType, 8));
        }

        remarkList.addAll(data.getRemarkList());

        if (data.getUserInfo() != null && !TextUtils.isEmpty(data.getUserInfo().getOnlineTitle())) {
            remarkList.add(new RemarkEntity(data.getUserInfo().getOnlineTitle(), 7));
        }
        // An empty list hides the remark list; otherwise the adapter's contents are replaced.
        if (CollectionUtils.isEmpty(remarkList) || remarkAdapter == null) {
            remarkRecyclerView.setVisibility(View.GONE);
        } else {
            remarkAdapter.setRemarks(remarkList);
            remarkRecyclerView.setVisibility(View.VISIBLE);
        }
        // The AI price flag shows the subsidy tag and is also passed to setPrice, where it reaches
        // the digit image builder for the main price.
        boolean isAiPriceValid = data.isAiPriceValid();
        aiSubsidyTagView.setVisibility(isAiPriceValid ? View.VISIBLE : View.GONE);
        priceView.setTextColor(Color.parseColor(isAiPriceValid ? "" : ""));
        // The card price is the first argument and the shown price the second; setPrice uses the
        // card price to pick between the two-price and single-price layouts.
        setPrice(data.getUserCardPrice(), data.getPrice(), isAiPriceValid);
        highlightTitle(data);
        onBindAddressExtra(data.getAddressModel());
        setMatchDegree(matchDegreeView, data.getMatchType(), data.getMatchStr(), data.getMatchTailStr());

        // Re-set on every bind so the lambda captures the current model. The position is read at
        // click time, and NO_POSITION (item removed or layout pending) is skipped.
        itemView.setOnClickListener((view) -> {
            if (PatchProxy.proxy(new Object[]{data, view}, this, changeQuickRedirect, false, 15633, new Class[]{DriverOrderListNormalModel.class, View.class}, void.class).isSupported) {
                return;
            }
            if (actionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                actionListener.onOrderClick(data, getAdapterPosition());
            }
        });
    }

    /**
     * Each match of the pattern in the title gets a bold FontStyleSpan, and the styled title goes
     * into startTimeView.
     */
    private void highlightTitle(DriverOrderListNormalModel order) {
        if (PatchProxy.proxy(new Object[]{order}, this, changeQuickRedirect, false, 15629, new Class[]{DriverOrderListNormalModel.class}, void.class).isSupported) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(order.getTitle());
        Matcher matcher = Pattern.compile("").matcher(builder);
        while (matcher.find()) {
            builder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        startTimeView.setText(builder);
    }

    /**
     * No-op hook that subclasses override to bind the address part of the card.
     */
    public void onBindAddressExtra(RouteAddressModel addressModel) {
    }

    /**
     * No-op hook, called from bindOrder only for non-null ride info with special_ride_type 0.
     */
    public void onBindOrderExtra(DriverOrderListNormalModel data) {
    }

    /**
     * Returns -1, meaning no base remark; subclasses return a remark type to put a type-8 chip at
     * the front of the remark list.
     */
    public int getBaseRemarkType(DriverOrderListNormalModel data) {
        return -1;
    }

    /**
     * Formats the shown price into priceView. It sizes it smaller when a card price exists and
     * shows the card price views as well. For TemporaryRouteItemViewHolder in the anti-cheat test
     * group, both prices are drawn as digit image rows instead.
     */
    private void setPrice(String priceText, String showPriceText, boolean isAiPriceValid) {
        if (PatchProxy.proxy(new Object[]{priceText, showPriceText, new Byte(isAiPriceValid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15627, new Class[]{String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The dollar_sign_space string is inserted after the first character, and the span at 0..2
        // then sizes that first character plus the first inserted character.
        SpannableStringBuilder builder = new SpannableStringBuilder(showPriceText);
        if (!TextUtils.isEmpty(builder)) {
            builder.insert(1, ResourceUtil.getInstance().getString(R.string.dollar_sign_space));
        }

        // Set in each branch and used only by the digit image path further down: a card price
        // gives text size 16 and width 10, no card price gives 24 and 16.
        int digitViewWidth;
        int priceTextSize;
        // Default dimens for a card without a card price; the branch below swaps them for the
        // smaller "with card price" sizes.
        int pricePrefix = R.dimen.driver_list_price_prefix_normal_text_size;
        int price = R.dimen.driver_list_price_normal_text_size;

        if (!TextUtils.isEmpty(priceText)) {
            pricePrefix = R.dimen.driver_list_price_prefix_text_size_with_card_price;
            price = R.dimen.driver_list_price_text_size_with_card_price;
            builder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(pricePrefix)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getInstance().getDimension(price));

            // The card price gets the same insert-after-first-character and two-character prefix
            // size span as the main price, with its own dimen.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(priceText);
            spannableString.insert(1, ResourceUtil.getInstance().getString(R.string.dollar_sign_space));
            int cardPriceTextSize = R.dimen.driver_list_card_price_prefix_text_size;
            spannableString.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(cardPriceTextSize)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            useCardPriceIconView.setVisibility(View.VISIBLE);
            useCardPricePrefixView.setVisibility(View.VISIBLE);
            useCardPriceView.setText(spannableString);

            if (this instanceof TemporaryRouteItemViewHolder) {
                // 临时行程反作弊优化
                if (!isAntiCheatTestGroup()) {
                    useCardPriceContainer.setVisibility(View.GONE);
                    useCardPriceView.setVisibility(View.VISIBLE);
                    updateUseCardPriceLayout(R.id.tvUseCardPrice, R.id.tvPrice);
                } else {
                    // In the test group, the digit container replaces the text view, and the
                    // constraints are re-anchored to the containers.
                    useCardPriceView.setVisibility(View.GONE);
                    useCardPriceContainer.setVisibility(View.VISIBLE);
                    updateUseCardPriceLayout(R.id.llUseCardPrice, R.id.llPrice);
                    try {
                        String priceOri = priceText;
                        int prefixTrimIndex = 1;
                        // A leading non-digit is dropped when more characters follow, so "X12"
                        // becomes "12" while a lone "X" is kept. An empty string throws at
                        // charAt(0), and the catch below logs it.
                        if (!Character.isDigit(priceOri.charAt(0)) && priceOri.length() > prefixTrimIndex) {
                            priceOri = priceOri.substring(prefixTrimIndex);
                        }
                        int textSize = 18;
                        List<ImageView> imageViews = DigitImageBuilder.buildDigitViews(context, priceOri, textSize, true, true, 10);
                        if (!CollectionUtils.isEmpty(imageViews)) {
                            // The container is cleared only when new digit views were built, so an
                            // empty result keeps the previous digits.
                            useCardPriceContainer.removeAllViews();
                            for (int i = 0; i < imageViews.size(); i++) {
                                useCardPriceContainer.addView(imageViews.get(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.instance.infoTagged(TemporaryRouteBaseItemViewHolder.class.getName(),
                                "TemporaryRouteItemViewHolder 购卡后价格展示出现异常：" + e.getMessage());
                    }
                }
            } else {
                useCardPriceView.setVisibility(View.VISIBLE);
                updateUseCardPriceLayout(R.id.tvUseCardPrice, R.id.tvPrice);
            }
            // Sizes for the main price's digit images when a card price is shown alongside it.
            priceTextSize = 16;
            digitViewWidth = 10;
        } else {
            // Without a card price, the main price keeps the normal dimens, and every card price
            // view is hidden.
            builder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(pricePrefix)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getInstance().getDimension(price));
            priceTextSize = 24;

            useCardPricePrefixView.setVisibility(View.GONE);
            useCardPriceIconView.setVisibility(View.GONE);
            useCardPriceView.setVisibility(View.GONE);

            if (this instanceof TemporaryRouteItemViewHolder) {
                useCardPriceContainer.setVisibility(View.GONE);
            }
            digitViewWidth = 16;
        }
        // priceView text is set even in the test group, where the view is then hidden in favour of
        // digit images.
        priceView.setText(builder);
        // 临时行程反作弊优化
        if (this instanceof TemporaryRouteItemViewHolder) {
            try {
                // Checks the experiment a second time; the card price path may already have
                // checked it in the same call.
                if (!isAntiCheatTestGroup()) {
                    priceContainer.setVisibility(View.GONE);
                    priceView.setVisibility(View.VISIBLE);
                } else {
                    priceContainer.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.GONE);
                    String priceOri = showPriceText;
                    int prefixTrimIndex = 1;
                    // Same stripping rule as the card price: drop a leading non-digit only when
                    // more characters follow.
                    if (!Character.isDigit(priceOri.charAt(0))) {
                        if (priceOri.length() > prefixTrimIndex) {
                            priceOri = priceOri.substring(prefixTrimIndex);
                        }
                    }
                    // Unlike the card price digits, the AI flag is passed through here, along with
                    // the size and width chosen in the branches above.
                    List<ImageView> imageViews = DigitImageBuilder.buildDigitViews(context, priceOri, priceTextSize, isAiPriceValid, true, digitViewWidth);
                    if (!CollectionUtils.isEmpty(imageViews)) {
                        priceContainer.removeAllViews();
                        for (int i = 0; i < imageViews.size(); i++) {
                            priceContainer.addView(imageViews.get(i));
                        }
                    }
                }
            } catch (Exception e) {
                // An empty shown price or a builder failure lands here; the container keeps its
                // previous children.
                e.printStackTrace();
                AppLogger.instance.infoTagged(TemporaryRouteBaseItemViewHolder.class.getName(),
                        "" + e.getMessage());
            }
        } else {
            // Other subclasses always show the text price.
            priceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the card price constraints: the icon is centred vertically on topId, the prefix is
     * bottom-aligned to and left of topId, and the card price view sits above bottomId. Callers
     * pass either the text view ids or the container ids, whichever are visible.
     */
    private void updateUseCardPriceLayout(int topId, int bottomId) {
        if (PatchProxy.proxy(new Object[]{new Integer(topId), new Integer(bottomId)}, this, changeQuickRedirect, false, 15628, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) useCardPriceIconView.getLayoutParams();
        iconLayoutParams.bottomToBottom = topId;
        iconLayoutParams.topToTop = topId;
        // Setting the params back requests a new layout with the changed constraints.
        useCardPriceIconView.setLayoutParams(iconLayoutParams);
        ConstraintLayout.LayoutParams prefixLayoutParams = (ConstraintLayout.LayoutParams) useCardPricePrefixView.getLayoutParams();
        prefixLayoutParams.bottomToBottom = topId;
        prefixLayoutParams.endToStart = topId;
        useCardPricePrefixView.setLayoutParams(prefixLayoutParams);
        ConstraintLayout.LayoutParams useCardLayoutParams = (ConstraintLayout.LayoutParams) useCardPriceView.getLayoutParams();
        useCardLayoutParams.bottomToTop = bottomId;
        useCardPriceView.setLayoutParams(useCardLayoutParams);
    }

    /**
     * Static, so the patch proxy gets a null receiver and the static flag. Type 1 and type 2 print
     * matchStr in bold followed by matchTailStr, differing only in colour. Type 3 puts the
     * match_degree_below string before matchStr. String.valueOf turns a null matchStr into "null".
     */
    public static void setMatchDegree(TextView view, int matchType, String matchStr, String matchTailStr) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(matchType), matchStr, matchTailStr}, null, changeQuickRedirect, true, 15630, new Class[]{TextView.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int visibility = View.VISIBLE;
        switch (matchType) {
            case 1:
                view.setTypeface(Typeface.DEFAULT_BOLD);
                view.setTextColor(Color.parseColor(""));
                builder.append(String.valueOf(matchStr));
                builder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(matchTailStr);
                break;
            case 2:
                view.setTypeface(Typeface.DEFAULT_BOLD);
                view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_1C1F21));
                builder.append(String.valueOf(matchStr));
                builder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(matchTailStr);
                break;
            case 3:
                view.setTypeface(Typeface.DEFAULT);
                view.setTextColor(Color.parseColor(""));
                builder.append(ResourceUtil.getInstance().getString(R.string.match_degree_below));
                builder.append(String.valueOf(matchStr));
                // The bold span starts at index 2 of the whole text; with a two-character prefix
                // it covers exactly matchStr.
                builder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(matchTailStr);
            // Type 3 falls through into default, which only breaks, so it behaves like a plain
            // break.
            default:
                break;
        }

        // Any other type, 0 included, leaves the text empty; only 0 hides the view, so a type such
        // as 4 shows an empty visible view.
        view.setText(builder);
        if (matchType == 0) {
            visibility = View.GONE;
        }
        view.setVisibility(visibility);
    }

    /**
     * Chooses background, padding and coupon tag margins from the card's place in the list. The
     * flags are checked in a fixed order (only, first, long last, last, middle), so isOnlyCard
     * wins over all the others. The coupon tag always gets a 1 px right margin, plus a 5 dp top
     * margin on every card except an only or first one.
     */
    public void setCardBackground(boolean isFristCard, boolean isLastCardLong, boolean isLastCard, boolean isOnlyCard) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFristCard ? (byte) 1 : (byte) 0), new Byte(isLastCardLong ? (byte) 1 : (byte) 0), new Byte(isLastCard ? (byte) 1 : (byte) 0), new Byte(isOnlyCard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15623, new Class[]{boolean.class, boolean.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // 修改优惠券标签的外边距
        ConstraintLayout.LayoutParams couponLayoutParams = couponTagView != null ? (ConstraintLayout.LayoutParams) couponTagView.getLayoutParams() : null;
        if (isOnlyCard) {
            itemView.setBackgroundResource(R.drawable.public_card_white_32_p16_fillet);
            // A lone card gets 5 dp top and 16 dp bottom padding, since it is both the first and
            // the last card.
            itemView.setPadding(0, (int) ScreenUtil.dpToPx(5.0F), 0, (int) ScreenUtil.dpToPx(16.0F));
            if (couponLayoutParams != null) {
                couponLayoutParams.setMargins(0, 0, 1, 0);
            }
        } else if (isFristCard) {
            itemView.setBackgroundResource(R.drawable.order_list_card_white_32_1);
            itemView.setPadding(0, (int) ScreenUtil.dpToPx(5.0F), 0, 0);
            if (this instanceof TemporaryRouteItemViewHolder) {
                // The subclass drops the 5 dp top padding that the line above set for first cards.
                itemView.setPadding(0, 0, 0, 0);
            }
            if (couponLayoutParams != null) {
                couponLayoutParams.setMargins(0, 0, 1, 0);
            }
        } else if (isLastCardLong) {
            itemView.setBackgroundResource(R.drawable.order_list_card_white_32_last);
            // The long last card gets 115 dp of bottom padding, more than the 16 dp of a normal
            // last card.
            itemView.setPadding(0, 0, 0, DensityUtils.dip2px(itemView.getContext(), 115.0F));
            if (couponLayoutParams != null) {
                // Uses the context field, so setContext must have run before a non-first card is
                // styled.
                couponLayoutParams.setMargins(0, ScreenUtil.dpToPx(context, 5), 1, 0);
            }
        } else if (isLastCard) { // 如果是最后一个item，底部需要加16的间距
            itemView.setBackgroundResource(R.drawable.order_list_card_white_32_last);
            itemView.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(16.0F));
            if (couponLayoutParams != null) {
                couponLayoutParams.setMargins(0, ScreenUtil.dpToPx(context, 5), 1, 0);
            }
        } else {
            itemView.setBackgroundResource(R.drawable.order_list_card_white_32_2);
            // Middle cards have no padding, so stacked cards meet edge to edge.
            itemView.setPadding(0, 0, 0, 0);
            if (couponLayoutParams != null) {
                couponLayoutParams.setMargins(0, ScreenUtil.dpToPx(context, 5), 1, 0);
            }
        }
    }

    public void setOnlineTag(String onlineTag) {
        if (PatchProxy.proxy(new Object[]{onlineTag}, this, changeQuickRedirect, false, 15624, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // A non-empty tag sets the text but leaves the view INVISIBLE, so it keeps its space
        // without drawing; null or empty removes it with GONE.
        if (!TextUtils.isEmpty(onlineTag)) {
            onlineTagView.setText(onlineTag);
            onlineTagView.setVisibility(View.INVISIBLE);
        } else {
            onlineTagView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示同路新手引导气泡
     */
    public void showRideSubTypeGuide(RideItemInfoEntity rideItemInfo) {
        if (PatchProxy.proxy(new Object[]{rideItemInfo}, this, changeQuickRedirect, false, 15626, new Class[]{RideItemInfoEntity.class}, void.class).isSupported) {
            return;
        }
        if (rideItemInfo != null && rideItemInfo.isRideSubType() && rideItemInfo.isShowRideSubTypeTips()) {
            // 引导气泡关闭过则不再显示
            int clickZhiDao = AppPreferences.getInstance().readCachedInt("sp_carpool_new_passenger_guide_enjoy_multi_ride", 0);
            // The dismissal handler below stores 1 under this key; while that value reads back as
            // 1 the bubble is not shown again.
            if (clickZhiDao == 1) {
                return;
            }
            // 显示新手引导气泡
            newDriverGuideBubble.setVisibility(View.VISIBLE);
            // Dismissing the bubble stores 1 under the key, then makes it INVISIBLE so the layout
            // keeps its space.
            newDriverGuideBubble.setOnDismissListener(() -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15632, new Class[0], void.class).isSupported) {
                    return;
                }
                // 记录气泡已关闭
                AppPreferences.getInstance().cacheUserInt("sp_carpool_new_passenger_guide_enjoy_multi_ride", 1);
                // 隐藏气泡并保留占位
                newDriverGuideBubble.setVisibility(View.INVISIBLE);
            });
        }
    }

    /**
     * Callback to the list owner; onOrderClick gets the bound model and the adapter position taken
     * at click time.
     */
    public interface ItemActionListener {
        void onOrderClick(@NonNull DriverOrderListNormalModel order, int position);

        void onRideItemInfoAction(@NonNull RideItemInfoEntity item);
    }
}
