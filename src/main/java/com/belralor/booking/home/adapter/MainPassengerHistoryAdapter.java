/*
 * Shows the quick-pick list of past destinations under the home screen. setHistoryData filters the
 * incoming points by short address, counts the home/work entries among the first two positions,
 * and refreshes the list. getItemViewType gives a home/work entry at position 0 or 1 the family
 * layout and gives every other entry the plain address layout. Each holder's bind receives the
 * point, the click callback, its position, the history type and homeWorkCount, and forwards clicks
 * to ItemClickCallback. Plain address rows also log a view event for points marked predicable.
 */
package com.belralor.booking.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;

import home.MainShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页下面的历史数据
 */
public class MainPassengerHistoryAdapter extends RecyclerView.Adapter<MainPassengerHistoryAdapter.BaseAddressViewHolder> {
    /**
     * Plain address row. It reads the layout's initial left margin once, because bind overwrites
     * the margin and must be able to restore it on a recycled holder.
     */
    public static final class AddressViewHolder extends BaseAddressViewHolder {
        public final TextView addressText;
        public final Context context;
        private final int defaultLeftMargin;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.tvAddress);
            this.context = itemView.getContext();
            defaultLeftMargin = ((ViewGroup.MarginLayoutParams) addressText.getLayoutParams()).leftMargin;
        }

        /**
         * The last argument arrives as homeWorkCount from onBindViewHolder, so spacePoint is the
         * index of the first plain row after the home/work rows.
         */
        @Override
        public void bind(MapPointEntity bean, ItemClickCallback callback, int position, int historyType, int spacePoint) {
            if (bean != null) {
                if (bean.getPredicable() != null) {
                    final int predicable = bean.getPredicable();
                    // Only predicable == 1 gets the dark text colour and the view event; any other
                    // value, or a null predicable, falls back to the grey colour. The typeface is
                    // reset in every branch because the holder may be reused.
                    if (predicable == 1) {
                        addressText.setTypeface(Typeface.DEFAULT);
                        addressText.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_1C1F21, null));
                        if (!StringUtils.isEmpty(bean.getShort_address())) {
                            Map<String, Object> ext = new HashMap<>();
                            // business is 2 when historyType is 1 and 1 for any other type; the
                            // whole point is serialised to JSON as poi_list.
                            ext.put("business", historyType == 1 ? 2 : 1);
                            ext.put("poi_list", GsonUtil.toJson(bean));
                            ext.put("from", 0);
                            AdTrackUtil.onEvent(context, "ckd_bottom_want_points_view", ext);
                        }
                    } else {
                        addressText.setTypeface(Typeface.DEFAULT);
                        addressText.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_4d535a, null));
                    }
                } else {
                    addressText.setTypeface(Typeface.DEFAULT);
                    addressText.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_4d535a, null));
                }
                // StringUtils.truncateMiddle shortens the short address in the middle to a limit
                // of 11.
                addressText.setText(StringUtils.truncateMiddle(bean.getShort_address(), 11));
                // Example: with two home/work rows homeWorkCount is 2, so the row at position 2
                // gets a 6dp left margin and every other row gets the default margin back. With no
                // home/work rows the value is 0 and no row is shifted.
                if (spacePoint > 0 && spacePoint == position) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) addressText.getLayoutParams();
                    margin.leftMargin = ScreenUtil.dpToPxInt(context, 6);
                    addressText.setLayoutParams(margin);
                } else {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) addressText.getLayoutParams();
                    margin.leftMargin = defaultLeftMargin;
                    addressText.setLayoutParams(margin);
                }
            }

            // The listener is set even when bean is null, in which case the callback receives a
            // null point. The position passed is the one captured at bind time.
            itemView.setOnClickListener(view -> {
                CydeZaHelp.cydeZa(view);

                if (callback != null) {
                    callback.onItemClick(bean, position);
                }
            });
        }
    }

    public Activity activity;
    public List<MapPointEntity> historyEntities = new ArrayList<>();
    public ItemClickCallback itemClickCallback;
    /**
     * Stored by setHistoryData and passed to each bind. In AddressViewHolder it picks the event's
     * business value; in FamilyAddressViewHolder the value 2 hides the badge.
     */
    public int historyType;
    /**
     * View type codes returned by getItemViewType; HOME_TYPE and COMPANY_TYPE both get the family
     * layout.
     */
    public final int HOME_TYPE = 1;
    public final int COMPANY_TYPE = 2;
    public final int ADDRESS_TYPE = 3;
    /**
     * Number of entries at positions 0 and 1 that are home or work, recounted in setHistoryData.
     */
    public int homeWorkCount = 0;

    public MainPassengerHistoryAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Home/work shortcut row; the whole address block is the click target.
     */
    public static final class FamilyAddressViewHolder extends BaseAddressViewHolder {
        public TextView countText;
        public FrameLayout backgroundLayout;
        public FrameLayout addressNameLayout;
        public ImageView addressIcon;
        public TextView addressNameText;

        public FamilyAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            addressNameLayout = itemView.findViewById(R.id.fl_address_name);
            countText = itemView.findViewById(R.id.tv_count);
            backgroundLayout = itemView.findViewById(R.id.fra_bg);
            addressIcon = itemView.findViewById(R.id.icon_address);
            addressNameText = itemView.findViewById(R.id.tv_address_name);
        }

        /**
         * The badge shows subsidiaryMsg unless historyType is 2 or the message is empty. If a
         * point is flagged both home and work, the home icon and text win because that check runs
         * last. Only position 0 gets the recommend background.
         */
        @Override
        public void bind(MapPointEntity bean, ItemClickCallback callback, int position, int historyType, int homeWorkCount) {
            addressNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.cydeZa(v);
                    if (callback != null) {
                        callback.onItemClick(bean, position);
                    }
                }
            });

            if (historyType != 2 && !TextUtils.isEmpty(bean.subsidiaryMsg)) {
                backgroundLayout.setVisibility(View.VISIBLE);
                countText.setText(bean.subsidiaryMsg);
            } else {
                backgroundLayout.setVisibility(View.GONE);
            }

            if (bean.isWork) {
                addressIcon.setImageResource(R.drawable.address_company_select_point);
                addressNameText.setText("去公司");
            }
            if (bean.isHome) {
                addressIcon.setImageResource(R.drawable.address_home_select_point);
                addressNameText.setText("回家");
            }
            addressNameLayout.setBackgroundResource(position == 0 ? R.drawable.home_recommend_bg_new : R.drawable.bg_rect_4dced5dc_r20);
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(historyEntities) ? 0 : historyEntities.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only positions 0 and 1 are checked, the same range setHistoryData counts; a home/work
        // entry further down is rendered as a plain address.
        if (ListUtils.sizeOrZero(historyEntities) > 0) {
            if (position == 0 && historyEntities.get(0) != null) {
                if (historyEntities.get(0).isHome || historyEntities.get(0).isWork) {
                    return HOME_TYPE;
                }
            }
            if (position == 1 && historyEntities.get(1) != null) {
                if (historyEntities.get(1).isHome || historyEntities.get(1).isWork) {
                    return COMPANY_TYPE;
                }
            }
        }
        return ADDRESS_TYPE;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseAddressViewHolder holder, int position) {
        if (ListUtils.isEmpty(historyEntities)) {
            return;
        }
        // Skips any position outside the current list.
        if (position >= 0 && position < historyEntities.size()) {
            holder.bind(historyEntities.get(position), itemClickCallback, position, historyType, homeWorkCount);
        }
    }

    @NonNull
    @Override
    public BaseAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both family types share one layout. The plain layout depends on
        // MainShareHelper.isEnabled() and is inflated with the activity rather than the parent's
        // context.
        if (viewType == HOME_TYPE || viewType == COMPANY_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_quick_select_family, parent, false);
            return new FamilyAddressViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(MainShareHelper.isEnabled() ? R.layout.home_item_driver_quick_select_new : R.layout.home_item_driver_quick_select, parent, false);
            return new AddressViewHolder(view);
        }
    }

    /**
     * Keeps the first point for each distinct short address, in input order, and drops null points
     * and points without a short address. A null list returns null, and an empty list is returned
     * as is; otherwise a new list is built. Example: points with short addresses A, B, A and empty
     * give a list of the first A and B.
     */
    public final List<MapPointEntity> filterDuplicateAddresses(List<MapPointEntity> beans) {
        if (beans == null) {
            return null;
        }
        if (ListUtils.sizeOrZero(beans) <= 0) {
            return beans;
        }
        Set<String> addressSet = new HashSet<>();
        List<MapPointEntity> objBeans = new ArrayList<>();
        for (MapPointEntity bean : beans) {
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getShort_address())) {
                    if (!addressSet.contains(bean.getShort_address())) {
                        addressSet.add(bean.getShort_address());
                        objBeans.add(bean);
                    }
                }
            }
        }
        return objBeans;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setHistoryData(List<MapPointEntity> historyEntity, int historyType) {
        // Filtering runs first, so homeWorkCount and the view types refer to positions in the
        // filtered list; a home/work point without a short address is dropped before it is
        // counted.
        this.historyEntities = filterDuplicateAddresses(historyEntity);
        this.historyType = historyType;
        homeWorkCount = 0;
        // Counts at most two entries. Example: home at 0 and an ordinary address at 1 gives 1.
        for (int i = 0; i < 2 && i < ListUtils.sizeOrZero(historyEntities); i++) {
            MapPointEntity entity = historyEntities.get(i);
            if (entity != null && (entity.isHome || entity.isWork)) {
                homeWorkCount++;
            }
        }
        // A full refresh, since the whole list is replaced.
        notifyDataSetChanged();
    }

    public interface ItemClickCallback {
        void onItemClick(MapPointEntity bean, int position);
    }

    /**
     * Common base, so onBindViewHolder can call bind the same way for both row kinds.
     */
    public static abstract class BaseAddressViewHolder extends RecyclerView.ViewHolder {

        public BaseAddressViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(MapPointEntity bean, ItemClickCallback callback, int position, int historyType, int homeWorkCount);
    }


}
