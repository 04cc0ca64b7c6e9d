/*
 * Shows the driver home page's filter strip and reports taps to one listener without changing any
 * state itself. bind() picks one of two panels from the order type: a row of chips rebuilt from an
 * OrderFilterModel list, or a two-option usual-route toggle. Chip taps report the chip's index and
 * toggle taps report an order kind of 0 or 1. The caller is expected to update its models and call
 * bind() again to redraw. Two static builders make the chip lists for the nearby tab.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.R;
import com.belralor.booking.entity.DidaShareCarDriverFilterItemType;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端首页 附近/常跑 筛选区。
 */
public class DriverHomeOrderFilterView extends LinearLayout {

    /**
     * 首页 inner filter 切换交互回调。
     */
    public interface OnFilterActionListener {
        /**
         * filterIndex is the chip's position in the list last passed to bind(), so the receiver
         * must look it up in that same list.
         */
        void onChipToggled(int filterIndex);

        /**
         * Receives 0 from the self-select option and 1 from the carpool option.
         */
        void onUsualOrderKindSelected(int orderKind);
    }

    /**
     * While this is null, every tap is ignored.
     */
    @Nullable
    private OnFilterActionListener onFilterActionListener;
    /**
     * Looked up once in the constructor from the inflated layout; the code assumes every id
     * exists.
     */
    private final View innerFilters;
    private final View chipsContainer;
    private final LinearLayout chipsLayout;
    private final View usualFilters;
    private final TextView usualSelfSelect;
    private final TextView usualCarpool;

    public DriverHomeOrderFilterView(@NonNull Context context) {
        this(context, null);
    }

    public DriverHomeOrderFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverHomeOrderFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_driver_home_v2_order_filter, this, true);

        innerFilters = findViewById(R.id.ll_driver_home_v2_inner_filters);
        chipsContainer = findViewById(R.id.hsv_driver_home_v2_chips);
        chipsLayout = findViewById(R.id.ll_driver_home_v2_chips);
        usualFilters = findViewById(R.id.ll_driver_home_v2_usual_filters);
        usualSelfSelect = findViewById(R.id.tv_driver_home_v2_usual_self_select);
        usualCarpool = findViewById(R.id.tv_driver_home_v2_usual_carpool);

        // Only notifies the listener; the bold and colour styling changes on the next bind() call.
        usualSelfSelect.setOnClickListener(v -> {
            CydeZaHelp.a(v);
            if (onFilterActionListener != null) {
                onFilterActionListener.onUsualOrderKindSelected(0);
            }
        });
        usualCarpool.setOnClickListener(v -> {
            CydeZaHelp.a(v);
            if (onFilterActionListener != null) {
                onFilterActionListener.onUsualOrderKindSelected(1);
            }
        });
    }

    /**
     * Replaces any earlier listener; pass null to stop the callbacks.
     */
    public void setOnFilterActionListener(@Nullable OnFilterActionListener listener) {
        onFilterActionListener = listener;
    }

    /**
     * 绑定筛选展示状态。
     */
    public void bind(int orderType,
                     @Nullable List<OrderFilterModel> extraChips,
                     int usualRouteOrderKind) {
        // orderType 为 2 时展示常跑筛选
        boolean usualRouteMode = orderType == 2;
        // Exactly one of the two panels is visible: orderType 2 shows the usual-route toggle, and
        // any other value shows the inner filters.
        innerFilters.setVisibility(usualRouteMode ? GONE : VISIBLE);
        usualFilters.setVisibility(usualRouteMode ? VISIBLE : GONE);
        // Chips are rebuilt in both modes. The toggle is restyled only in mode 2, so while hidden
        // it keeps its last styling.
        bindChips(extraChips);
        if (usualRouteMode) {
            bindUsualFilters(usualRouteOrderKind);
        }
    }

    private void bindChips(@Nullable List<OrderFilterModel> extraChips) {
        // Clearing first makes bind() idempotent; without this, each call would add another copy
        // of every chip.
        chipsLayout.removeAllViews();
        int count = extraChips == null ? 0 : extraChips.size();
        // A null list and an empty list both hide the scroll container and leave no chips.
        chipsContainer.setVisibility(count == 0 ? GONE : VISIBLE);
        if (count == 0) {
            return;
        }
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < count; i++) {
            // Captured per iteration so each click lambda reports its own position.
            final int filterIndex = i;
            OrderFilterModel model = extraChips.get(i);
            // Inflating with the parent but attach=false gives LinearLayout params built from
            // chipsLayout. The chip is added by hand at the end of the loop.
            TextView chipView = (TextView) inflater.inflate(
                    R.layout.item_layout_driver_home_v2_order_filter_chip,
                    chipsLayout,
                    false);
            LayoutParams params = (LayoutParams) chipView.getLayoutParams();
            // Only the first chip loses its start margin, so the row lines up with the container's
            // edge while later chips keep their gap.
            if (i == 0 && params != null) {
                params.setMarginStart(0);
            }
            // A null model shows as an empty, unselected chip and still reports its index when
            // tapped.
            String content = model != null ? model.getContent() : null;
            chipView.setText(TextUtils.isEmpty(content) ? "" : content);
            boolean selected = model != null && model.isSelected();
            // The selected state decides both the background and the text colour.
            chipView.setBackgroundResource(selected
                    ? R.drawable.bg_driver_home_v2_chip_selected
                    : R.drawable.bg_driver_home_v2_chip_normal);
            chipView.setTextColor(ContextCompat.getColor(context,
                    selected ? R.color.color_FF7700 : R.color.color_1C1F21));
            chipView.setOnClickListener(v -> {
                CydeZaHelp.a(v);
                if (onFilterActionListener != null) {
                    onFilterActionListener.onChipToggled(filterIndex);
                }
            });
            chipsLayout.addView(chipView);
        }
    }

    private void bindUsualFilters(int usualRouteOrderKind) {
        // Any value other than 0 highlights carpool. For example, 1 or 5 makes carpool bold orange
        // and self-select normal grey.
        boolean selfSelect = usualRouteOrderKind == 0;
        usualSelfSelect.setTypeface(null, selfSelect ? Typeface.BOLD : Typeface.NORMAL);
        usualSelfSelect.setTextColor(ContextCompat.getColor(getContext(),
                selfSelect ? R.color.color_FF7700 : R.color.color_6C757E));
        usualCarpool.setTypeface(null, selfSelect ? Typeface.NORMAL : Typeface.BOLD);
        usualCarpool.setTextColor(ContextCompat.getColor(getContext(),
                selfSelect ? R.color.color_6C757E : R.color.color_FF7700));
    }

    /**
     * 附近单：合拼 / 独享 chips 及附加筛选项。
     */
    @NonNull
    public static List<OrderFilterModel> buildNearByInnerChips() {
        // Returns a new mutable list on each call, so callers such as buildNearByInterChips can
        // append to it.
        List<OrderFilterModel> chips = new ArrayList<>();
        // Both chips share the CarpoolPrefrence type and are told apart by the second argument, 1
        // or 2.
        chips.add(new OrderFilterModel("1+1合拼", 1, false,
                DidaShareCarDriverFilterItemType.CarpoolPrefrence.getValue()));
        chips.add(new OrderFilterModel("独享", 2, false,
                DidaShareCarDriverFilterItemType.CarpoolPrefrence.getValue()));
        // The day filters follow the two carpool chips; a null result just leaves the list with
        // those two chips.
        List<OrderFilterModel> extra = DateUtils2.buildDayFilterList(1, null, null);
        if (extra != null) {
            chips.addAll(extra);
        }
        return chips;
    }

    /**
     * 在附近单 chips 后追加高速费筛选项。
     */
    @NonNull
    public static List<OrderFilterModel> buildNearByInterChips() {
        // The highway chip is always last, after the carpool and day chips.
        List<OrderFilterModel> chips = buildNearByInnerChips();
        chips.add(new OrderFilterModel("乘客愿平摊高速费", 1, false,
                DidaShareCarDriverFilterItemType.HighWay.getValue()));
        return chips;
    }
}
