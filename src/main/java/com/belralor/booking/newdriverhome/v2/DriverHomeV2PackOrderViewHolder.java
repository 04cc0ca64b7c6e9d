/*
 * Fills a carpool pack card with a title that names the pack kind and its ride count, a match line
 * styled by match type, the price, and one inflated row per non-null ride. Rather than one
 * TextView per piece, each text is built as a single SpannableStringBuilder, and runs of digits,
 * '.' and ':' get a bold number font from ResourceUtil. The card's click listener reuses the
 * nearby-card OnPackClickListener interface and is read at tap time. Ride rows are cleared and
 * inflated again on every bind.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.mapper.CommonDriverListMapperB;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.price.DynamicPriceView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页拼车型 v2 卡片 ViewHolder，负责标题、匹配、价格和拼单段落的绑定。
 */
public class DriverHomeV2PackOrderViewHolder extends RecyclerView.ViewHolder {

    /**
     * 中文序号，用于订单顺序标签。
     */
    private static final String[] CN_INDEX = new String[]{
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
    };

    /**
     * 拼车标题文本控件。
     */
    private final TextView titleView;
    /**
     * 拼车匹配文本控件。
     */
    private final TextView matchView;
    /**
     * 动态价格展示控件。
     */
    private final DynamicPriceView priceView;
    /**
     * 拼车内订单列表容器。
     */
    private final LinearLayout ridesView;

    /**
     * 当前卡片绑定的拼车点击回调。
     */
    @Nullable
    private DriverHomeV2NearPackViewHolder.OnPackClickListener clickListener;

    /**
     * 创建拼车卡片 ViewHolder，并缓存标题、匹配、价格和子订单区域。
     */
    public DriverHomeV2PackOrderViewHolder(@NonNull View itemView) {
        // None of these views are null-checked later, so the layout must contain all four ids.
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_driver_home_v2_pack_order_title);
        matchView = itemView.findViewById(R.id.tv_driver_home_v2_pack_order_match);
        priceView = itemView.findViewById(R.id.price_container);
        ridesView = itemView.findViewById(R.id.ll_driver_home_v2_pack_order_rides);
    }

    /**
     * 绑定拼车列表项数据。
     */
    public void bind(@Nullable DriverOrderListPackageModel item) {
        // A null item or a null pack entity leaves the previously bound content and click handler
        // in place.
        if (item == null || item.getPackEntity() == null) {
            return;
        }
        PackEntity packEntity = item.getPackEntity();
        List<RideItemInfoEntity> rides = packEntity.getRides();
        titleView.setText(withDigitalTypeface(buildPackTitle(packEntity, rides)));
        bindMatch(item);
        bindPrice(item);
        bindRides(rides);
        // The listener is read at tap time, so setting it after bind still takes effect.
        itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onPackClicked(item);
            }
        });
    }

    /**
     * 设置拼车点击回调。
     */
    public void setClickListener(@Nullable DriverHomeV2NearPackViewHolder.OnPackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 生成拼车标题文案。
     */
    @NonNull
    private String buildPackTitle(@NonNull PackEntity packEntity, @Nullable List<RideItemInfoEntity> rides) {
        // If the ride list is non-empty, its size is used, and null entries are counted too.
        // Otherwise pack_count is used, or 0. For example, three non-station rides with order_type
        // 2 give "合拼 3 单", and withDigitalTypeface then sets "3" in the number font.
        int rideCount = !ListUtils.isEmpty(rides)
                ? rides.size()
                : (packEntity.getPack_count() != null ? packEntity.getPack_count() : 0);
        String title;
        if (isStationPackOrder(rides)) {
            title = "站点拼车";
        } else {
            title = (packEntity.getOrder_type() == 1 ? "拼团" : "合拼");
        }
        return title + " " + rideCount + " 单";
    }

    /**
     * 绑定拼车匹配视图文案以及不同匹配类型下的样式
     */
    private void bindMatch(@NonNull DriverOrderListPackageModel item) {
        Context context = matchView.getContext();
        // Match types 1, 2 and 3 pick a text color, and any other value hides the view and stops
        // here. Type 3 adds the prefix "低于" only when both head and tail are present.
        int matchType = item.getMatchType();
        String head = item.getMatchStr();
        String tail = item.getMatchTailStr();
        matchView.setVisibility(View.VISIBLE);
        matchView.setTextColor(ContextCompat.getColor(context, R.color.color_05B721));
        String prefix = "";
        if (matchType == 1) {
            matchView.setTextColor(ContextCompat.getColor(context, R.color.color_05B721));
        } else if (matchType == 2) {
            matchView.setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21));
        } else if (matchType == 3) {
            matchView.setTextColor(ContextCompat.getColor(context, R.color.color_801C1F21));
            if (!TextUtils.isEmpty(head) && !TextUtils.isEmpty(tail)) {
                prefix = "低于";
            }
        } else {
            matchView.setVisibility(View.GONE);
            return;
        }
        // The prefix is 12sp, the head is 18sp in the number font, and the tail is 16sp. For
        // example, type 3 with head "20" and tail "元" gives "低于" at 12sp, "20" at 18sp bold, then
        // an unstyled space and "元" at 16sp, because the space is appended before tailStart.
        SpannableStringBuilder result = new SpannableStringBuilder();
        // 前缀文本使用 12sp
        if (!TextUtils.isEmpty(prefix)) {
            int prefixStart = result.length();
            result.append(prefix);
            result.setSpan(new AbsoluteSizeSpan(12, true),
                    prefixStart, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int hydStart = result.length();
        result.append(safe(head));
        // 匹配文案主体使用数字字体并放大到 18sp
        if (result.length() > hydStart) {
            result.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                    hydStart, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new AbsoluteSizeSpan(18, true),
                    hydStart, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(tail)) {
            if (!Character.isWhitespace(tail.charAt(0))) {
                result.append(" ");
            }
            int tailStart = result.length();
            result.append(tail);
            result.setSpan(new AbsoluteSizeSpan(16, true),
                    tailStart, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        matchView.setText(result);
    }

    /**
     * 绑定价格，由动态价格组件负责展示样式。
     */
    private void bindPrice(@NonNull DriverOrderListPackageModel item) {
        PackEntity packEntity = item.getPackEntity();
        priceView.setPriceDisplay(packEntity != null ? packEntity.getPrice_display() : null);
    }

    /**
     * 绑定拼车内子订单列表，并动态创建多条行程节点。
     */
    private void bindRides(@Nullable List<RideItemInfoEntity> rides) {
        // Clearing all rows first means nothing from an earlier bind survives, even when the new
        // list is empty.
        ridesView.removeAllViews();
        if (ListUtils.isEmpty(rides)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        // 最后一个子订单就不用设置底部边距
        int lastVisibleIndex = -1;
        // The list is scanned from the end for the last non-null ride, so null entries at the tail
        // do not leave a bottom margin on the last row shown.
        for (int i = rides.size() - 1; i >= 0; i--) {
            if (rides.get(i) != null) {
                lastVisibleIndex = i;
                break;
            }
        }
        // order counts only non-null rides, so the tags stay consecutive. For example, rides [A,
        // null, B] are tagged "第一单" and "拼第二单", A gets the 12dp margin, and B, at index 2, gets
        // none.
        int order = 0;
        for (int rideIndex = 0; rideIndex < rides.size(); rideIndex++) {
            RideItemInfoEntity ride = rides.get(rideIndex);
            if (ride == null) {
                continue;
            }
            View rideView = inflater.inflate(
                    R.layout.item_layout_driver_home_v2_pack_order_ride,
                    ridesView,
                    false
            );
            TextView stepView = rideView.findViewById(R.id.tv_driver_home_v2_pack_order_ride_tag);
            TextView timeView = rideView.findViewById(R.id.tv_driver_home_v2_pack_order_ride_meta);
            TextView addressView = rideView.findViewById(R.id.tv_driver_home_v2_pack_order_ride_address);
            TextView distanceView = rideView.findViewById(R.id.tv_driver_home_v2_pack_order_ride_distance);
            stepView.setText(rideTag(order));
            order++;
            // The row is inflated against ridesView with attachToRoot false, so it carries layout
            // params generated by that LinearLayout and the instanceof check passes.
            if (rideIndex != lastVisibleIndex) {
                ViewGroup.LayoutParams rawLayoutParams = rideView.getLayoutParams();
                if (rawLayoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rawLayoutParams;
                    layoutParams.bottomMargin = dp(12);
                    rideView.setLayoutParams(layoutParams);
                }
            }
            bindRideMeta(timeView, ride);
            MapPointEntity fromPoi = ride.getFrom_poi();
            // With no start point, the address line reads "从「」出发". The distance view is hidden
            // whenever distanceOf returns an empty string.
            bindRideAddress(addressView, fromPoi != null ? safe(fromPoi.getShort_address()) : "");
            String distance = distanceOf(fromPoi);
            distanceView.setText(withDigitalTypeface(distance));
            distanceView.setVisibility(TextUtils.isEmpty(distance) ? View.GONE : View.VISIBLE);
            ridesView.addView(rideView);
        }
    }

    /**
     * 给整段文案补齐数字字体样式。
     */
    @NonNull
    private SpannableStringBuilder withDigitalTypeface(@Nullable String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(safe(content));
        applyDigitalTypeface(builder);
        return builder;
    }

    /**
     * 给子订单中“出发时间”和后面的描述部分拆分样式。
     */
    private void bindRideMeta(@NonNull TextView targetView, @NonNull RideItemInfoEntity ride) {
        // The plan time is bold and the suffix normal, and digit runs in both get the number font.
        // For example, "明天 08:30" followed by " | 2人合拼" puts "08:30" and "2" in that font.
        String planTime = normalizePlanTime(CommonDriverListMapperB.getPlanTime(ride, null));
        String suffix = personSuffixOf(ride);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(planTime);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, planTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        applyDigitalTypeface(builder, 0, planTime.length());
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new StyleSpan(Typeface.NORMAL), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        applyDigitalTypeface(builder, start, builder.length());
        targetView.setText(builder);
    }

    /**
     * 出发时间以“可走走”结尾时去掉最后一个字。
     */
    @NonNull
    private static String normalizePlanTime(@Nullable String planTime) {
        // Only the last character is dropped, so text ending in "可走走" ends in "可走" afterwards.
        // Null or empty input gives "".
        if (TextUtils.isEmpty(planTime)) {
            return "";
        }
        if (planTime.endsWith("可走走")) {
            return planTime.substring(0, planTime.length() - 1);
        }
        return planTime;
    }

    /**
     * 给出发地文案补齐数字字体样式。
     */
    private void bindRideAddress(@NonNull TextView targetView, @NonNull String address) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The address is wrapped in corner brackets, and any digits inside it, such as a gate
        // number, also get the number font.
        builder.append("从「").append(address).append("」出发");
        applyDigitalTypeface(builder);
        targetView.setText(builder);
    }

    /**
     * 生成子订单的人数与拼车类型后缀文案。
     */
    @NonNull
    private static String personSuffixOf(@NonNull RideItemInfoEntity ride) {
        // Types 1, 3, 8 and 10 have their own labels, and every other value, including 2, shows
        // "合拼". The result always starts with " | " because bindRideMeta appends it straight after
        // the plan time.
        int packRideType = packRideType(ride);
        String model = packRideType == 1
                ? "舒适拼"
                : packRideType == 3
                ? "独享"
                : packRideType == 8
                ? "站点拼车"
                : packRideType == 10 ? "特惠拼车" : "合拼";
        return " | " + ride.getPerson_num() + "人" + model;
    }

    /**
     * 兼容混拼子单上的 bid_type 字段判断类型
     */
    private static int packRideType(@NonNull RideItemInfoEntity ride) {
        // A ride whose mix_order is not 1 keeps the type from CommonDriverListMapperB. Mixed rides
        // remap bid_type 1 to 3, 2 to 1, 3 to 2 and 4 to 8, so bid_type 1 shows "独享" and bid_type
        // 3 shows "合拼". Other bid_type values fall back to the mapper's type.
        int rideType = CommonDriverListMapperB.getRideType(ride);
        if (ride.getMix_order() != 1) {
            return rideType;
        }
        if (ride.getBid_type() == 1) {
            return 3;
        }
        if (ride.getBid_type() == 2) {
            return 1;
        }
        if (ride.getBid_type() == 3) {
            return 2;
        }
        if (ride.getBid_type() == 4) {
            return 8;
        }
        return rideType;
    }

    /**
     * 将 dp 转换为像素值。
     */
    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 12dp at density
        // 2.625 is 31.5, plus 0.5 is 32.0, which becomes 32px.
        return (int) (value * itemView.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 将顺序索引映射为“第一单、拼第二单”等标签文案。
     */
    @NonNull
    private static String rideTag(int order) {
        // Orders 0 to 9 use the Chinese numerals, and larger orders use order + 1 in Arabic
        // digits. For example, 0 gives "第一单", 9 gives "拼第十单" and 10 gives "拼第11单".
        String index;
        if (order >= 0 && order < CN_INDEX.length) {
            index = CN_INDEX[order];
        } else {
            index = String.valueOf(order + 1);
        }
        if (order == 0) {
            return "第" + index + "单";
        }
        return "拼第" + index + "单";
    }

    /**
     * 提取出发点展示用距离文案。
     */
    @NonNull
    private static String distanceOf(@Nullable MapPointEntity fromPoi) {
        // The precedence is distance_km_content, then distance, then business, and the first
        // non-empty value is used.
        if (fromPoi == null) {
            return "";
        }
        if (!TextUtils.isEmpty(fromPoi.getDistance_km_content())) {
            return fromPoi.getDistance_km_content();
        }
        if (!TextUtils.isEmpty(fromPoi.getDistance())) {
            return fromPoi.getDistance();
        }
        return safe(fromPoi.getBusiness());
    }

    /**
     * 判断拼车内是否全为站点拼子单。
     */
    private static boolean isStationPackOrder(@Nullable List<RideItemInfoEntity> rides) {
        // An empty list is not a station pack, and neither is a list with any null or non-station
        // ride, so "站点拼车" appears only when every entry is a station ride.
        if (ListUtils.isEmpty(rides)) {
            return false;
        }
        for (int i = 0; i < rides.size(); i++) {
            RideItemInfoEntity ride = rides.get(i);
            if (ride == null || !ride.isStationRideSubType()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 给整段文案中的连续数字补齐数字字体样式。
     */
    private void applyDigitalTypeface(@NonNull SpannableStringBuilder builder) {
        applyDigitalTypeface(builder, 0, builder.length());
    }

    /**
     * 给指定区域内的连续数字补齐数字字体样式。
     */
    private void applyDigitalTypeface(@NonNull SpannableStringBuilder builder, int start, int end) {
        // Out-of-range or empty bounds are ignored. The pattern runs on the subsequence, so match
        // offsets are shifted by start. Runs are maximal sequences of ASCII digits, '.' and ':',
        // so "12.5km" styles "12.5", and unlike isNumberChar in the nearby card, '%' is not
        // included.
        if (start >= end || start < 0 || end > builder.length()) {
            return;
        }
        Matcher matcher = Pattern.compile("[\\d.:]+").matcher(builder.subSequence(start, end));
        Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        while (matcher.find()) {
            builder.setSpan(new PlainTypefaceSpan(typeface),
                    start + matcher.start(), start + matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 空安全。
     */
    @NonNull
    private static String safe(@Nullable String value) {
        return value == null ? "" : value;
    }
}
