/*
 * Renders a card for a pack of orders in a booking list. It keeps two parallel layouts, an old and
 * a new style, and fills both with the same data while only one is visible. init inflates and
 * binds every child view, chooses the visible style from an A/B experiment, and routes clicks to a
 * PromptHelper. setData then copies a PackEntity's order count, match percentage, passenger total,
 * price, start-time window and first two avatars into both layouts. Every method first asks
 * PatchProxy whether a replacement is registered and returns early if so.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.evterix.ab.DDABTest;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.util2.NumberFormatUtil;
import app.util2.ResourceHelper;
import app.util2.DateUtils2;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.ui.text.FontStyleSpan;

/**
 * 文件描述：优选合拼单卡片
 */
@SuppressLint("NonConstantResourceId")
@Instrumented
public class DOrderListPackInfoView extends ConstraintLayout {

    /**
     * Views of the old-style layout, bound from R.id.include_pack and its children; setData writes
     * each of them alongside its new-style twin.
     */
    public View oldPackLayout;
    public TextView titleView;
    public TextView timeView;
    public TextView degreesView;
    public ImageView headOneView;
    public ImageView headTwoView;
    public TextView totalPeopleView;
    public TextView priceView;
    public Group cardPriceGroup;
    public TextView cardPriceView;
    public TextView moreView;

    /**
     * Bound from the old-style ids but toggled by setExpanded rather than by setData.
     */
    public View redDotView;
    public View newPackLayout;
    public TextView newTitleView;
    public TextView newTimeView;
    public TextView newDegreesView;
    public ImageView newHeadOneView;
    public ImageView newHeadTwoView;
    public TextView newTotalPeopleView;
    public TextView newPriceView;
    public Group newCardPriceGroup;
    public TextView newCardPriceView;

    /**
     * Only stored here; setExpanded mirrors it onto redDotView.
     */
    public boolean expanded;

    /**
     * The last non-null entity given to setData; both layout click handlers pass it to
     * onPackageClick, so it is null if a click arrives before any data.
     */
    public PackEntity packEntity;

    /**
     * May be null; every internal click handler checks it before calling, so clicks are ignored
     * until a helper is set.
     */
    public MultiBookingListAdapter.PromptHelper clickListener;

    /**
     * Static patch hook handed to every PatchProxy call in this class, including the static
     * setMatchPercentText.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each constructor calls the matching ConstraintLayout constructor and then init, so all child
     * views exist before setData or setExpanded is used.
     */
    public DOrderListPackInfoView(Context context) {
        super(context);
        init(context);
    }

    public DOrderListPackInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DOrderListPackInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {

        // When a patch handles this call, inflation, binding and listener setup are all skipped,
        // and the view fields stay null.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9393, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Inflates with attachToRoot true, so the children are added to this layout; bindViews
        // must run before any field is touched.
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.aby, this, true);
        bindViews(view);
        // The style is read once, at construction; later changes to the experiment only take
        // effect in newly created cards.
        if (isNewPackStyle()) {
            newPackLayout.setVisibility(VISIBLE);
            oldPackLayout.setVisibility(GONE);
        } else {
            newPackLayout.setVisibility(GONE);
            oldPackLayout.setVisibility(VISIBLE);
        }
        // Both layouts report the same packEntity, so either style behaves the same when tapped.
        oldPackLayout.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9401, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (clickListener != null) {
                clickListener.onPackageClick(packEntity);
            }
        });
        newPackLayout.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9400, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (clickListener != null) {
                clickListener.onPackageClick(packEntity);
            }
        });
        // Only the old-style layout has a bound "more" view; the new style has no counterpart
        // here.
        moreView.setOnClickListener(view1 -> {
            if (PatchProxy.proxy(new Object[]{view1}, this, changeQuickRedirect, false, 9399, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            if (clickListener != null) {
                clickListener.onPackageMoreClick();
            }
        });
        // The bold typeface is applied once to all four price views; setData only changes their
        // size and text, not their typeface.
        cardPriceView.setTypeface(ResourceHelper.getInstance().getBoldTypeface());
        priceView.setTypeface(ResourceHelper.getInstance().getBoldTypeface());
        newCardPriceView.setTypeface(ResourceHelper.getInstance().getBoldTypeface());
        newPriceView.setTypeface(ResourceHelper.getInstance().getBoldTypeface());
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9394, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The old-style ids; each one below has a matching "_new" id, and the pairs must stay in
        // step because setData writes both views of each pair.
        oldPackLayout = view.findViewById(R.id.include_pack);
        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_time);
        degreesView = view.findViewById(R.id.tv_by_degrees);
        headOneView = view.findViewById(R.id.iv_user_head_one);
        headTwoView = view.findViewById(R.id.iv_user_head_two);
        totalPeopleView = view.findViewById(R.id.tv_total_people);
        priceView = view.findViewById(R.id.tv_price);
        cardPriceGroup = view.findViewById(R.id.groupUseCardPrice);
        cardPriceView = view.findViewById(R.id.tvUseCardPrice);
        moreView = view.findViewById(R.id.tv_more);
        redDotView = view.findViewById(R.id.vRedDot);

        newPackLayout = view.findViewById(R.id.include_pack_new);
        newTitleView = view.findViewById(R.id.tv_title_new);
        newTimeView = view.findViewById(R.id.tv_time_new);
        newDegreesView = view.findViewById(R.id.tv_by_degrees_new);
        newHeadOneView = view.findViewById(R.id.iv_user_head_one_new);
        newHeadTwoView = view.findViewById(R.id.iv_user_head_two_new);
        newTotalPeopleView = view.findViewById(R.id.tv_total_people_new);
        newPriceView = view.findViewById(R.id.tv_price_new);
        newCardPriceGroup = view.findViewById(R.id.groupUseCardPrice_new);
        newCardPriceView = view.findViewById(R.id.tvUseCardPrice_new);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns whether the named experiment is active; init uses it to pick which of the two
     * layouts is visible.
     */
    public boolean isNewPackStyle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9398, new Class[]{}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return DDABTest.Companion.getInstance().isExperimentActive("youxuanhepin:test");
    }

    public void setData(PackEntity packEntity, boolean useCard) {
        if (PatchProxy.proxy(new Object[]{packEntity, new Byte(useCard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9395, new Class[]{PackEntity.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null entity is ignored, so the previous content and the stored packEntity are kept.
        if (packEntity == null) {
            return;
        }
        this.packEntity = packEntity;

        titleView.setText("优选合拼 · " + packEntity.getPack_count() + "单");
        newTitleView.setText("优选合拼 · " + packEntity.getPack_count() + "单");
        String percentText;
        // The suffix after the percentage comes from CMS config when it is non-empty and from a
        // string resource otherwise.
        if (!TextHelper.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text())) {
            percentText = DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text();
        } else {
            percentText = ResourceHelper.getInstance().getString(R.string.acy);
        }
        // When the percentage string is empty, the degree views are not touched and keep whatever
        // they showed before.
        if (!TextHelper.isEmpty(packEntity.getPack_match_percent())) {
            int percentInt = Integer.parseInt(packEntity.getPack_match_percent());
            setMatchPercentText(degreesView, percentInt, percentText);
            setMatchPercentText(newDegreesView, percentInt, percentText);

        }
        totalPeopleView.setText("共" + packEntity.getTotal_person_num() + "人");
        newTotalPeopleView.setText("共" + packEntity.getTotal_person_num() + "人");
        // Prices are shown only when the total is positive; the integer total is formatted by
        // NumberFormatUtil.formatIntHundredths after a resource prefix.
        if (packEntity.getTotal_price_fen() > 0) {
            SpannableStringBuilder price = new SpannableStringBuilder();
            price.append(ResourceHelper.getInstance().getString(R.string.a2x)).append(NumberFormatUtil.formatIntHundredths(packEntity.getTotal_price_fen()));
            //是否使用用车卡
            if (useCard && packEntity.getUse_card_total_price() > 0) {
                SpannableStringBuilder cardPrice = new SpannableStringBuilder();
                cardPrice.append(ResourceHelper.getInstance().getString(R.string.a2x)).append(NumberFormatUtil.formatIntHundredths(packEntity.getUse_card_total_price()));
                // The size spans cover indices 0 to 2, the first two characters of each built
                // string, so the leading part gets its own dimension (gl for the price, gh for the
                // card price) while the rest uses the view text size gm.
                price.setSpan(new AbsoluteSizeSpan(ResourceHelper.getInstance().getDimensionPixelSize(R.dimen.gl)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cardPrice.setSpan(new AbsoluteSizeSpan(ResourceHelper.getInstance().getDimensionPixelSize(R.dimen.gh)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().getDimension(R.dimen.gm));
                cardPriceView.setText(cardPrice);
                cardPriceGroup.setVisibility(VISIBLE);

                newPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().getDimension(R.dimen.gm));
                newCardPriceView.setText(cardPrice);
                newCardPriceGroup.setVisibility(VISIBLE);
            } else {
                // Without card pricing, the first two characters use gk, the rest gj, and the card
                // price group is hidden in both layouts.
                price.setSpan(new AbsoluteSizeSpan(ResourceHelper.getInstance().getDimensionPixelSize(R.dimen.gk)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().getDimension(R.dimen.gj));
                cardPriceGroup.setVisibility(GONE);

                newPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().getDimension(R.dimen.gj));
                newCardPriceGroup.setVisibility(GONE);
            }
            // The same spannable is set on both price views, so the sizes chosen above apply to
            // each.
            priceView.setText(price);
            priceView.setVisibility(VISIBLE);

            newPriceView.setText(price);
            newPriceView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the price space reserved in the layout, while the
            // card group is fully removed.
            priceView.setVisibility(INVISIBLE);
            cardPriceGroup.setVisibility(GONE);

            newPriceView.setVisibility(INVISIBLE);
            newCardPriceGroup.setVisibility(GONE);
        }

        // Equal min and max start times show a single relative time; when min is null, neither
        // branch runs and both time views keep their earlier text.
        if (packEntity.getPlan_start_time_min() != null && packEntity.getPlan_start_time_min().equals(packEntity.getPlan_start_time_max())) {
            timeView.setText(DateUtils2.formatDayRelativeTime(packEntity.getPlan_start_time_min()));
            newTimeView.setText(DateUtils2.formatDayRelativeTime(packEntity.getPlan_start_time_min()));
        } else if (packEntity.getPlan_start_time_min() != null && !packEntity.getPlan_start_time_min().equals(packEntity.getPlan_start_time_max())) {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            spannableBuilder.append(DateUtils2.formatDayRelativeTime(packEntity.getPlan_start_time_min())).append(" - ").append
                    (DateUtils2.isSameDay(packEntity.getPlan_start_time_min(), packEntity.getPlan_start_time_max()) ?
                            DateUtils2.formatTimeOnly(packEntity.getPlan_start_time_max()) :
                            DateUtils2.formatDayRelativeTime(packEntity.getPlan_start_time_max()));
            timeView.setText(spannableBuilder);
            newTimeView.setText(spannableBuilder);
        }

        // Runs after the time and degree texts are set, so the adapter's sizing sees the final
        // content of both layouts.
        MultiBookingListAdapter.applyTextSize(timeView, degreesView);
        MultiBookingListAdapter.applyTextSize(newTimeView, newDegreesView);

        // Avatars are loaded only when there are at least two rides, and only the first two are
        // used; a missing ride, user info or logo URL leaves that image unchanged.
        if (!CollectionUtils.isEmpty(packEntity.getRides()) && packEntity.getRides().size() >= 2) {
            RideItemInfoEntity entity1 = packEntity.getRides().get(0);
            RideItemInfoEntity entity2 = packEntity.getRides().get(1);

            if (entity1 != null) {
                if (entity1.getPassenger_user_info() != null && !TextHelper.isEmpty(entity1.getPassenger_user_info().getLogourl())) {
                    // Each URL is loaded into the old and new head views with the same placeholder
                    // drawable.
                    GlideImageUtils.loadWithResourcePlaceholders(entity1.getPassenger_user_info().getLogourl(), headOneView, R.drawable.ayq);
                    GlideImageUtils.loadWithResourcePlaceholders(entity1.getPassenger_user_info().getLogourl(), newHeadOneView, R.drawable.ayq);
                }
            }
            if (entity2 != null) {
                if (entity2.getPassenger_user_info() != null && !TextHelper.isEmpty(entity2.getPassenger_user_info().getLogourl())) {
                    GlideImageUtils.loadWithResourcePlaceholders(entity2.getPassenger_user_info().getLogourl(), headTwoView, R.drawable.ayq);
                    GlideImageUtils.loadWithResourcePlaceholders(entity2.getPassenger_user_info().getLogourl(), newHeadTwoView, R.drawable.ayq);
                }
            }


        }

    }

    /**
     * Stores the flag and shows the red dot while expanded, hiding it otherwise; the null check
     * covers a bind that never ran.
     */
    public void setExpanded(boolean expanded) {
        if (PatchProxy.proxy(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9397, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.expanded = expanded;
        if (redDotView != null) {
            redDotView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Styles a match percentage against two thresholds: a minimum and an optional middle. When the
     * middle is positive and above the minimum there are three tiers, otherwise two. If no tier
     * matches, for example progress 0, the builder stays empty and the view is hidden.
     */
    public static void setMatchPercentText(TextView textView, int progress, String des) {
        if (PatchProxy.proxy(new Object[]{textView, (int) progress, des}, null, changeQuickRedirect, true, 9396, new Class[]{TextView.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The minimum defaults to 50 and is replaced only by a positive value from the common
        // configs.
        int matchPercentMin = 50;
        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
            matchPercentMin = UserManager.getCommonConfigs().getMatch_percent_min();
        }

        // A middle of 0 leaves the three-tier mode off; any non-negative dynamic config value
        // replaces it.
        int matchPercentMiddle = 0;
        if (DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0) {
            matchPercentMiddle = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle();
        }

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        //对比中间匹配度
        if (matchPercentMiddle > 0 && matchPercentMiddle > matchPercentMin) {
            //大于中间匹配度
            if (progress >= matchPercentMiddle) {
                // Top tier: with min 50, middle 80 and progress 85 the text is "85%" in a bold
                // span, followed by des, in a fixed highlight color.
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(Color.parseColor("#FF7700"));
                spannableBuilder.append(String.valueOf(progress)).append("%");
                spannableBuilder.setSpan(new FontStyleSpan(ResourceHelper.getInstance().getBoldTypeface()), 0, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.append(des);
            } else if (progress < matchPercentMin && (matchPercentMin > 0) && (progress > 0)) {
                //小于最小匹配度
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                // Below the minimum the real progress is not shown: with min 50 and progress 30
                // the text is the acz string, then "50%", then des, in a fixed grey.
                textView.setTextColor(Color.parseColor("#FF8D99A5"));
                spannableBuilder.append(ResourceHelper.getInstance().getString(R.string.acz));
                spannableBuilder.append(String.valueOf(matchPercentMin)).append("%");
                spannableBuilder.setSpan(new FontStyleSpan(ResourceHelper.getInstance().getBoldTypeface()), 0, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.append(des);
            } else if (progress < matchPercentMiddle && progress >= matchPercentMin && (matchPercentMin > 0) && (progress > 0)) {
                //普通匹配度
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                // Middle tier: with min 50, middle 80 and progress 60 the text is "60%" plus des,
                // in the color resource cv.
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.cv));
                spannableBuilder.append(String.valueOf(progress)).append("%");
                spannableBuilder.setSpan(new FontStyleSpan(ResourceHelper.getInstance().getBoldTypeface()), 0, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.append(des);

            }
        } else {

            // Two-tier mode, used when the middle is 0 or not above the minimum: with min 50,
            // progress 70 shows "70%" plus des in the highlight color.
            if (progress >= matchPercentMin && (matchPercentMin > 0)) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(Color.parseColor("#FF7700"));
                spannableBuilder.append(String.valueOf(progress)).append("%");
                spannableBuilder.setSpan(new FontStyleSpan(ResourceHelper.getInstance().getBoldTypeface()), 0, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.append(des);
            } else if (progress < matchPercentMin && (matchPercentMin > 0) && (progress > 0)) {
                // Unlike the three-tier branch, this one uses the default typeface, and the bold
                // span starts at index 2, so the first two characters of the acz text stay
                // regular.
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextColor(Color.parseColor("#FF8D99A5"));
                spannableBuilder.append(ResourceHelper.getInstance().getString(R.string.acz));
                spannableBuilder.append(String.valueOf(matchPercentMin)).append("%");
                spannableBuilder.setSpan(new FontStyleSpan(ResourceHelper.getInstance().getBoldTypeface()), 2, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.append(des);
            }
        }
        // An empty builder means no tier matched, so the view is removed instead of keeping stale
        // text.
        if (spannableBuilder.length() > 0) {
            textView.setText(spannableBuilder);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * An overload taking a PromptHelper rather than a View.OnClickListener; it only stores the
     * helper, which the internal listeners read at click time, so it can be set before or after
     * setData.
     */
    public void setOnClickListener(MultiBookingListAdapter.PromptHelper clickListener) {
        this.clickListener = clickListener;
    }

}
