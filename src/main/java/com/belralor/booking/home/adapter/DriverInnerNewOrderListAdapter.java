/*
 * Lists areas with their ride counts in a RecyclerView, and each updateCities call appends a
 * single trailing add entry. updateCities rebuilds the list and labels that add entry with the
 * configured addText when no cities are given, or with a shorter fixed label otherwise.
 * getItemViewType gives only the last position the add layout, so that entry must stay last.
 * Binding shows ride counts capped at 999+, sends taps to OnCityActionListener, and records tapped
 * cities through HistoryManager. Most methods first call PatchProxy.proxy and skip their body when
 * it reports the call as handled.
 */
package com.belralor.booking.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.CollectionUtils;
import app.cache.HistoryManager;
import app.config.dynamic2.DynamicCmsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机首页，城市列表适配器
 */
@Instrumented
public class DriverInnerNewOrderListAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View type of the trailing add row; every other row returns 0 from getItemViewType.
     */
    public int addViewType = 1;
    public List<BusinessStatEntity> cities = new ArrayList<>();

    public OnCityActionListener listener;
    /**
     * Default label, replaced in the constructor by the text from DynamicCmsConfig.
     */
    public String addText = "添加临时目的地";

    public DriverInnerNewOrderListAdapter() {
        addText = DynamicCmsConfig.INSTANCE.getConfigText().getDriverHome_InnerCityListAddText();
    }

    /**
     * Copies the given cities into its own list instead of keeping the caller's list. Three cities
     * give four rows, with the add row at index 3; a null or empty input gives one add row showing
     * addText.
     */
    public void updateCities(List<BusinessStatEntity> cities) {
        if (PatchProxy.proxy(new Object[]{cities}, this, changeQuickRedirect, false, 13531, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.cities.clear();
        BusinessStatEntity item = new BusinessStatEntity();
        if (CollectionUtils.isEmpty(cities)) {
            item.setAreaName(addText);
        } else {
            item.setAreaName("添加");
            this.cities.addAll(cities);
        }
        // Added last in both branches, which getItemViewType relies on to find the add row.
        this.cities.add(item);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13532, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        if (viewType == addViewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = !(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(R.layout.item_driver_index_inner, parent, false) : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_driver_index_inner, parent, false);
            return new AddViewHolder(view);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = !(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(R.layout.item_driver_history, parent, false) : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_driver_history, parent, false);
            return new CityViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13533, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both holder types read the same entity; only the holder's class decides how it is shown.
        final BusinessStatEntity item = this.cities.get(position);
        if (item != null) {
            if (holder instanceof CityViewHolder) {
                // A count of 1500 shows as "name · 999+", 42 shows as "name · 42", and zero or
                // less shows the bare name.
                if (item.getAreaRideCount() > 999) {
                    ((CityViewHolder) holder).nameView.setText(item.getAreaName() + " · 999+");
                } else if (item.getAreaRideCount() > 0) {
                    ((CityViewHolder) holder).nameView.setText(item.getAreaName() + " · " + item.getAreaRideCount());
                } else {
                    ((CityViewHolder) holder).nameView.setText(item.getAreaName());
                }
                ((CityViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, DriverInnerNewOrderListAdapter.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13536, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        // The listener is called first, then the area is added to the business
                        // history; position is the bind-time index.
                        listener.onCityClick(item, position);
                        HistoryManager.getInstance().addBusinessHistory(item);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }

            // The add row shows its label as is, with no count, because updateCities gives it no
            // ride count.
            if (holder instanceof AddViewHolder) {
                ((AddViewHolder)holder).nameView.setText(item.getAreaName());
                ((AddViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, DriverInnerNewOrderListAdapter.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13537, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        // Passes the add row's position, which is the last index of cities.
                        listener.onAddClick(position);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13535, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // With four rows only position 3 maps to the add layout; before any updateCities the list
        // is empty and no position is requested.
        if (position == cities.size() - 1) {
            return addViewType;
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13534, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Counts the add row too, so after any updateCities this is at least 1.
        return (!CollectionUtils.isEmpty(this.cities) ? this.cities.size() : 0);
    }

    public void setListener(OnCityActionListener listener) {
        this.listener = listener;
    }

    /**
     * onCityClick receives the tapped entity with its row index; onAddClick receives only the
     * index.
     */
    public interface OnCityActionListener {
        void onCityClick(BusinessStatEntity city, int position);

        void onAddClick(int position);
    }

    /**
     * Inner class holding the name label for ordinary city rows of item_driver_history.
     */
    public class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_city_item);
        }
    }

    /**
     * Holds the label for the trailing add row of item_driver_index_inner.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public AddViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_add_inner_name);
        }
    }
}
