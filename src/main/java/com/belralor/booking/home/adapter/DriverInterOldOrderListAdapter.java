package com.belralor.booking.home.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.belralor.booking.R;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.util.TextHelper;
import app.config.dynamic2.SpanTextBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the older-style intercity list. updateCities keeps at most ten city chips, and at
 * most one of them is the "all cities" entry.
 */
@Instrumented
public class DriverInterOldOrderListAdapter extends RecyclerView.Adapter<DriverInterOldOrderListAdapter.CityViewHolder> {

    public interface OnOldCityItemClickListener {
        void onCityClick(int position, CityStatEntity item);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<CityStatEntity> cities = new ArrayList<>();
    public OnOldCityItemClickListener listener;
    @Deprecated
    public boolean extraFlag = false;

    public void setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * Copies the given cities, keeps one entry equal to DriverHomePageViewModel.allCity, caps the
     * result at ten rows and refreshes. Null or empty input leaves an empty list.
     */
    public void updateCities(List<CityStatEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 13557, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        cities.clear();
        if (!CollectionUtils.isEmpty(list)) {
            cities.addAll(list);
        }
        // keep only one "all cities" entry
        boolean allFlag = false;
        // Scans from the end, so each removal affects only entries at or before the current index
        // and entries already visited keep their positions.
        for (int i = cities.size() - 1; i > -1; i--) {
            CityStatEntity city = cities.get(i);
            if (DriverHomePageViewModel.ALL_CITY_STAT.equals(city)) {
                if (!allFlag) {
                    allFlag = true;
                } else {
                    cities.remove(city);
                }
            }
        }
        // After de-duplication only the first ten entries are kept, so 14 entries become 10.
        if (!CollectionUtils.isEmpty(cities) && cities.size() > 10) {
            cities = cities.subList(0, 10);
        }
        notifyDataSetChanged();
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     */
    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {ViewGroup.class, Integer.TYPE};
        PatchProxyResult instrument = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 13558, clsArr, CityViewHolder.class);
        if (instrument.isSupported) {
            return (CityViewHolder) instrument.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.item_driver_inter_history, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_driver_inter_history, parent, false);
        return new CityViewHolder(view);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13559, new Class[]{CityViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The item is read at the bind position. The click handler reports that same
        // position and entity, captured here.
        final int adapterPosition = position;
        final CityStatEntity cityStatEntity = cities.get(adapterPosition);
        // Rows with no entity or an empty name have their background, text and click handler
        // cleared and return here.
        if (cityStatEntity == null || TextHelper.isEmpty(cityStatEntity.getCity_name())) {
            holder.ll_driver_history.setBackground(null);
            holder.tv_city_item.setText(null);
            holder.tv_sub_title.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Selected and unselected rows use different backgrounds.
        holder.ll_driver_history.setBackgroundResource(cityStatEntity.isSelected() ? R.drawable.bg_rect_4dced5dc_r16 : R.drawable.bg_rect_ffffff_ced5dc_r16);
        // The "all cities" chip shows only its name in bold, centered, with the subtitle hidden.
        if (cityStatEntity.isAllButton()) {
            holder.tv_sub_title.setVisibility(View.GONE);
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(holder.itemView.getContext());
            spanTextBuilder.appendBoldText(cityStatEntity.getCity_name());
            holder.tv_city_item.setText(spanTextBuilder.getText());
            TemporaryRouteSortView.SimplePoiChooseAdapter.PoiViewHolder.setGravity(holder.tv_city_item, Gravity.CENTER_HORIZONTAL);
        } else {
            // The subtitle is made visible again here because a recycled holder may have hidden it
            // for an "all cities" chip.
            holder.tv_sub_title.setVisibility(View.VISIBLE);
            // A selected city shows a fixed subtitle in place of the passenger count.
            if (cityStatEntity.isSelected()) {
                holder.tv_sub_title.setText("最近查看");
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(holder.itemView.getContext());
                spanTextBuilder.appendBoldText(cityStatEntity.getCity_name());
                holder.tv_city_item.setText(spanTextBuilder.getText());
            } else {
                int passengerNum = cityStatEntity.getRide_count();
                String subTitle;
                // Counts up to 999, including 0, are shown as is, so 42 becomes "42位乘客" and 1200
                // becomes "999+位乘客".
                if (passengerNum <= 999) {
                    subTitle = String.valueOf(passengerNum);
                } else {
                    subTitle = "999+";
                }
                subTitle = String.format(Locale.getDefault(), "%s位乘客", subTitle);
                holder.tv_sub_title.setText(subTitle);
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(holder.itemView.getContext());
                spanTextBuilder.appendText("前往");
                // The city name is bold and wrapped in corner brackets after the plain prefix.
                spanTextBuilder.appendBoldText(String.format(Locale.getDefault(), "「%s」", cityStatEntity.getCity_name()));
                holder.tv_city_item.setText(spanTextBuilder.getText());
            }
            // Gravity is set on both branches because holders are recycled between "all cities"
            // chips and city chips.
            TemporaryRouteSortView.SimplePoiChooseAdapter.PoiViewHolder.setGravity(holder.tv_city_item, Gravity.START);
        }
        holder.itemView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{new Integer(adapterPosition), cityStatEntity, v}, this, changeQuickRedirect, false, 13561, new Class[]{Integer.TYPE, CityStatEntity.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clicks do nothing until a listener is set.
            if (listener != null) {
                listener.onCityClick(adapterPosition, cityStatEntity);
            }
        });
    }

    public void setListener(OnOldCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult instrument = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13560, new Class[0], Integer.TYPE);
        if (instrument.isSupported) {
            return ((Integer) instrument.result).intValue();
        }
        // Returns 0 when the list is empty; after updateCities it is at most 10.
        return CollectionUtils.isEmpty(cities) ? 0 : cities.size();
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, using the ids in
     * item_driver_inter_history.
     */
    public class CityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_city_item)
        public TextView tv_city_item;
        @BindView(R.id.ll_driver_history)
        public LinearLayout ll_driver_history;
        @BindView(R.id.tv_sub_title)
        public TextView tv_sub_title;

        public CityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
