/*
 * Binds one driver order (DriverOrderListNormalModel) into a list row. bindItem runs bindDetails,
 * which updates the remark adapter's ride style and fills the remark chips, price, title, address
 * and match-degree views, then re-installs the row click listener for that item. After that,
 * bindItem lets MultiBookingListAdapter adjust the title and match-degree views against each
 * other. Each bind with an address shows one of two address groups, chosen by ride type, and hides
 * the other. The constructor does not set the context field, so setContext must be called before
 * bindDetails, which converts 11dp to pixels with it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.tortelix.order.service.logic.modle.RouteAddressModel;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import app.util.CollectionUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.adapter.CommonRemarkNewAdapter;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.ResourceUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import converter.StringConverter;

/**
 * @description: 顺路新版UI
 */
public class TemporaryRouteItemViewNewHolderV10 extends RecyclerView.ViewHolder {

    /**
     * Set only through setContext; bindDetails uses it to convert the small match-degree text size
     * from dp to pixels.
     */
    public Context context;
    public TextView startAddressView;
    public TextView endAddressView;
    public TextView startDistanceView;
    public TextView endBusinessView;
    public TextView startPoiTextView;
    public TextView endPoiTextView;

    /**
     * Holds the in-city address views; it is shown when the ride type is not 7 and hidden
     * otherwise, always the opposite of interAddressGroup.
     */
    public Group innerAddressGroup;
    public TextView interStartAddressView;
    public TextView interEndAddressView;
    public TextView interStartDistanceView;
    public TextView interEndBusinessView;
    public Group interAddressGroup;

    public TextView innerStartPoiTextView;
    public TextView innerEndPoiTextView;

    public ConstraintLayout rootLayout;
    public TextView startTimeAndNumView;
    public TextView priceView;
    public TextView matchDegreeView;
    public RecyclerView remarksListView;
    public CommonRemarkNewAdapter remarkAdapter;
    /**
     * Receives row clicks; it may be null, and then clicks are ignored.
     */
    public TemporaryRouteBaseItemViewHolder.OrderItemClickListener itemClickListener;

    public TemporaryRouteItemViewNewHolderV10(@NonNull View itemView, TemporaryRouteBaseItemViewHolder.OrderItemClickListener itemClickListener) {
        super(itemView);

        startAddressView = itemView.findViewById(R.id.start_address);
        endAddressView = itemView.findViewById(R.id.end_address);
        startDistanceView = itemView.findViewById(R.id.start_distance);
        endBusinessView = itemView.findViewById(R.id.end_business);
        startPoiTextView = itemView.findViewById(R.id.start_poi_text);
        endPoiTextView = itemView.findViewById(R.id.end_poi_text);

        innerAddressGroup = itemView.findViewById(R.id.innerAddressGroup);
        interStartAddressView = itemView.findViewById(R.id.inter_start_address);
        interEndAddressView = itemView.findViewById(R.id.inter_end_address);
        interStartDistanceView = itemView.findViewById(R.id.inter_start_distance);
        interEndBusinessView = itemView.findViewById(R.id.inter_end_business);
        interAddressGroup = itemView.findViewById(R.id.interAddressGroup);

        innerStartPoiTextView = itemView.findViewById(R.id.inner_start_poi_text);
        innerEndPoiTextView = itemView.findViewById(R.id.inner_end_poi_text);

        rootLayout =  itemView.findViewById(R.id.root);
        startTimeAndNumView = itemView.findViewById(R.id.startTimeAndNum);
        priceView = itemView.findViewById(R.id.tvPrice);
        matchDegreeView = itemView.findViewById(R.id.tvMatchDegree);
        remarksListView = itemView.findViewById(R.id.rvRemarks);
        this.itemClickListener = itemClickListener;

        // Remark chips are laid out left to right and wrap onto further lines when the row width
        // runs out, instead of scrolling sideways.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(remarksListView.getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        remarksListView.setLayoutManager(flexboxLayoutManager);
        remarkAdapter = new CommonRemarkNewAdapter();
        // Stable ids must be enabled before setAdapter registers the RecyclerView as an observer,
        // because RecyclerView rejects the change once observers exist.
        remarkAdapter.setHasStableIds(true);
        remarksListView.setAdapter(remarkAdapter);
        priceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
    }

    private void onItemClick(DriverOrderListNormalModel item, View v) {
        // The adapter position is NO_POSITION while the row is being removed or before layout, so
        // such clicks are dropped instead of being reported with an invalid index.
        if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClick(item, getAdapterPosition());
        }
    }

    /**
     * 绘制匹配度
     */
    public static void bindMatchDegree(TextView tv_match_degree, int match_type, String match_degree_default, String match_degree_third, int match_degree_small_size) {
        // Builds the styled text piece by piece. Each span range is measured from the builder's
        // length right after the matching append, so a span covers exactly the part just appended.
        // For types 1 to 3, match_degree_third must be non-null because its length is read. The
        // small size is in pixels.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        switch (match_type) {
            // Types 1 and 2 differ only in text color: the main value is drawn in the bold
            // typeface, followed by the optional tail at the small size. For example, default "85"
            // with tail "%" gives "85%", with the bold span over 0..2 and the small size over
            // 2..3.
            case 1: {
                tv_match_degree.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_degree.setTextColor(Color.parseColor(""));
                ssb.append(String.valueOf(match_degree_default));
                ssb.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                        0,
                        ssb.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                if (match_degree_third.length() > 0) {
                    ssb.append(match_degree_third);
                    ssb.setSpan(new AbsoluteSizeSpan(match_degree_small_size),
                            ssb.length() - match_degree_third.length(),
                            ssb.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                break;
            }
            case 2: {
                tv_match_degree.setTypeface(Typeface.DEFAULT_BOLD);
                tv_match_degree.setTextColor(ContextCompat.getColor(tv_match_degree.getContext(), R.color.color_1C1F21));
                ssb.append(String.valueOf(match_degree_default));
                ssb.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                        0,
                        ssb.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                if (match_degree_third.length() > 0) {
                    ssb.append(match_degree_third);
                    ssb.setSpan(new AbsoluteSizeSpan(match_degree_small_size),
                            ssb.length() - match_degree_third.length(),
                            ssb.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                break;
            }
            case 3: {
                tv_match_degree.setTypeface(Typeface.DEFAULT);
                tv_match_degree.setTextColor(Color.parseColor(""));

                //数值小的匹配度前缀
                ssb.append(ResourceUtil.getInstance().getStringById(R.string.match_degree_below));
                // The fixed ranges 0..2 and 2..end assume the prefix string is exactly two
                // characters long. The small size then covers the prefix, and the bold face starts
                // right after it. A one-character prefix would make this setSpan fail.
                ssb.setSpan(new AbsoluteSizeSpan(match_degree_small_size),
                        0,
                        2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ssb.append(String.valueOf(match_degree_default));
                ssb.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                        2,
                        ssb.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                if (match_degree_third.length() > 0) {
                    ssb.append(match_degree_third);
                    ssb.setSpan(new AbsoluteSizeSpan(match_degree_small_size),
                            ssb.length() - match_degree_third.length(),
                            ssb.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                break;
            }
            default: {
                break;
            }
        }
        tv_match_degree.setText(ssb);
        // Only type 0 hides the view; any other type not handled above reaches here with empty
        // text and stays visible.
        tv_match_degree.setVisibility(match_type == 0 ? View.GONE : View.VISIBLE);
    }


    public final boolean matchesAntiCheatingTest() {
        String antiCheatingTest = DynamicConfigManager.getInstance().getConfig().getantiCheatingTest();
        return "".equals(StringConverter.INSTANCE.convert(antiCheatingTest));
    }


    /**
     * Ride type 7 fills the inter-city views, and any other type fills the in-city views; both
     * branches also write the poi lines. A null model changes nothing, so a recycled row keeps the
     * previous order's addresses.
     */
    public void bindAddress(RouteAddressModel addressModel) {
        if (addressModel!= null) {
            if (addressModel.getRideType() == 7) {//跨城
                interAddressGroup.setVisibility(View.VISIBLE);
                innerAddressGroup.setVisibility(View.GONE);
                interStartAddressView.setText(addressModel.getStartAddress());
                interStartDistanceView.setText(addressModel.getStartDistance());
                interEndAddressView.setText(addressModel.getEndAddress());
                interEndBusinessView.setText(addressModel.getEndDistance());

                //pioText
                innerStartPoiTextView.setText(addressModel.getStart_poi_text());
                innerEndPoiTextView.setText(addressModel.getEnd_poi_text());
            } else {
                interAddressGroup.setVisibility(View.GONE);
                innerAddressGroup.setVisibility(View.VISIBLE);

                SpannableStringBuilder ssb = new SpannableStringBuilder(addressModel.getStartDistance());
                // The length check keeps index 2 inside the text before the size span starts
                // there; shorter or empty values are shown without styling.
                if (!TextUtils.isEmpty(addressModel.getStartDistance()) && addressModel.getStartDistance().length() > 2 && addressModel.getStartDistance().startsWith("")) {
                    ssb.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                            0,
                            addressModel.getStartDistance().length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // A size of 14 with dip set to true means 14dp, so the characters from index 2
                    // onward keep that size across screen densities while the first two keep the
                    // view's own size.
                    ssb.setSpan(new AbsoluteSizeSpan(14, true),
                            2,
                            addressModel.getStartDistance().length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                startAddressView.setText(ssb);
                startDistanceView.setText(addressModel.getStartAddress());
                endAddressView.setText(addressModel.getEndAddress());
                endBusinessView.setText(addressModel.getEndDistance());

                //startPoiTextView
                startPoiTextView.setText(addressModel.getStart_poi_text());
                endPoiTextView.setText(addressModel.getEnd_poi_text());
            }
        }
    }

    public final void bindPrice(String price, boolean gaojia) {
        String rawPrice = price;
        SpannableStringBuilder priceSsb = new SpannableStringBuilder(rawPrice);
        // The empty check matters because insert(1, ...) on an empty builder would throw. A price
        // such as "¥30" becomes "¥ 30", and the prefix size covers "¥ " (indices 0..2). The rest
        // uses the normal size set on the view below.
        if (!TextUtils.isEmpty(priceSsb)) {
            //第一个字符后插入空格，前两个字符使用前缀字号
            priceSsb.insert(1, " ");

            priceSsb.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.driver_list_price_prefix_normal_text_size)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The size is given in raw pixels (COMPLEX_UNIT_PX) because the dimension is already
        // resolved to pixels; passing it as sp would scale it a second time.
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getInstance().getDimension(R.dimen.driver_list_price_normal_text_size));
        priceView.setText(priceSsb);
        priceView.setVisibility(View.VISIBLE);
    }

    public final void bindTitle(DriverOrderListNormalModel item) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getTitle());
        String pat = "";
        // The pattern is compiled on every bind. Each match found in the title gets the Barlow
        // bold typeface, and the rest keeps the view's own font.
        Pattern p = Pattern.compile(pat);
        Matcher m = p.matcher(spannableStringBuilder);
        while (m.find()) {
            spannableStringBuilder.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), m.start(), m.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        startTimeAndNumView.setText(spannableStringBuilder);
    }

    public void bindItem(DriverOrderListNormalModel item) {
        bindDetails(item);
        // Runs after bindDetails so that it works on this item's title and match-degree text, not
        // on those of the previously bound item.
        MultiBookingListAdapter.adjustTextViews(startTimeAndNumView,matchDegreeView);
    }

    public void bindDetails(DriverOrderListNormalModel item) {
        if (item == null) {
            return;
        }
        // 班次动态样式
        if ((item.getRide() != null) && item.getRide().getMix_order() == 1) {
            if(!StringUtils.isEmpty(item.getRide().getBid_type_list())){
                remarkAdapter.updateRideInfo(0,item.getRide().getBid_type_list(),1,item.getRide().isStationRideSubType());
            }
        } else {
            if ((item.getRide() != null) && (item.getRide().getSpecial_ride_type() == 0)) {
                remarkAdapter.updateRideInfo(item.getRideBgType(), "", 0,item.getRide().isStationRideSubType());
            }
        }

        List<RemarkEntity> remarks = new ArrayList<>();
        // If the hook returns a position, the extra remark goes first with type 8, ahead of the
        // order's own remarks. getRemarkList must not return null, since addAll would throw.
        int extraRemarkPosition = getExtraRemarkPosition(item);
        if(extraRemarkPosition!=-1){
            remarks.add(new RemarkEntity(extraRemarkPosition,8));
        }
        remarks.addAll(item.getRemarkList());

        // With no remarks the list is hidden, so the empty chip area takes no space in the row.
        if (!CollectionUtils.isEmpty(remarks) && remarkAdapter != null) {
            remarkAdapter.setRemarks(remarks);
            remarksListView.setVisibility(View.VISIBLE);
        } else {
            remarksListView.setVisibility(View.GONE);
        }

        boolean gaoJiaStyle = item.isAiPriceValid();
        // 设置价格颜色
        priceView.setTextColor(Color.parseColor(gaoJiaStyle ? "" : ""));
        bindPrice(item.getPrice(), gaoJiaStyle);

        bindTitle(item);
        bindAddress(item.getAddressModel());

        // 11dp is converted to pixels because AbsoluteSizeSpan, built without the dip flag in
        // bindMatchDegree, takes pixels. The conversion needs the context from setContext.
        int dp_11 = DensityUtil.dip2px(context, 11.0F);
        bindMatchDegree(matchDegreeView, item.getMatchType(), item.getMatchStr(), item.getMatchTailStr(), dp_11);

        // The listener is replaced on every bind, so the lambda holds the item now shown in this
        // recycled row.
        itemView.setOnClickListener((v) -> onItemClick(item, v));
    }
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * This version always returns -1, which means no extra remark. A subclass can override it to
     * return a position for the type-8 remark that bindDetails puts first.
     */
    public int getExtraRemarkPosition(DriverOrderListNormalModel item) {
        return -1;
    }
}
