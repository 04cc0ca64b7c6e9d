/*
 * Feeds a RecyclerView with intercity destination cities followed by one trailing add row.
 * updateCityList rebuilds cityList as the given cities plus an add entry, getItemViewType marks
 * the last position with addViewType, onCreateViewHolder inflates a city or add layout by that
 * type, and onBindViewHolder fills the text and forwards clicks to the listener. Each method first
 * passes its call to PatchProxy and returns early with the proxy's result when the proxy reports
 * it as supported.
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
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.belralor.booking.R;
import app.ui.CmsConfigCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.cydeza.CydeZaHelper;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class DriverInterNewOrderListAdapter extends RecyclerView.Adapter {

    /**
     * City rows report their entity and adapter position through onCityClick, while the trailing
     * add row reports only its position through onAddClick.
     */
    public interface OnCityItemClickListener {
        void onCityClick(CityStatEntity cityStatEntity, int position);
        void onAddClick(int position);
    }
    /**
     * Static redirect passed to PatchProxy at the start of each method; when the proxy result is
     * supported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View type returned for the last position only; every other position gets 0 from
     * getItemViewType.
     */
    public int addViewType = 1;
    public OnCityItemClickListener listener;
    /**
     * Rows being shown. After any updateCityList call its last element is the add entry, so it
     * holds at least one item.
     */
    public List<CityStatEntity> cityList = new ArrayList<>();
    public String addCityText = "添加城际目的地";

    public DriverInterNewOrderListAdapter() {
        // Overwrites the default label with the configured text as soon as the adapter is built.
        addCityText = CmsConfigCache.INSTANCE.getConfigText().getDriverHome_InterCityListAddText();
    }

    public void updateCityList(List<CityStatEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 13550, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first makes each call replace the rows rather than append, and the add entry is
        // rebuilt on every call.
        cityList.clear();
        CityStatEntity addCity = new CityStatEntity();
        // With no cities, the add row shows the long configured label on its own; otherwise it
        // shows the short label after the cities. For example, three cities give four rows, and
        // position 3 is the add row.
        if (CollectionUtils.isEmpty(list)) {
            addCity.setCity_name(addCityText);
        } else {
            addCity.setCity_name("添加");
            cityList.addAll(list);
        }
        cityList.add(addCity);
        // A full refresh is used because both the row count and which position is the add row can
        // change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {ViewGroup.class, Integer.TYPE};
        PatchProxyResult instrument = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 13551, clsArr, RecyclerView.ViewHolder.class);
        if (instrument.isSupported) {
            return (RecyclerView.ViewHolder) instrument.result;
        }
        // The add type gets the add-row layout, and every other type gets the city layout; neither
        // view is attached to parent here.
        if (viewType == addViewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.item_driver_index_inner, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.item_driver_index_inner, parent, false);
            return new AddViewHolder(view);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.item_driver_history, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_driver_history, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13552, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both holder types read the entity at this position; for the add row it is the entity
        // built in updateCityList.
        CityStatEntity city = cityList.get(position);
        if (city != null) {
            if (holder instanceof CityViewHolder) {
                // Counts above 999 are capped in the label, counts from 1 to 999 are shown
                // exactly, and 0 or less shows the name alone. For example, 1200 gives "name ·
                // 999+", 42 gives "name · 42".
                if (city.getRide_count() > 999) {
                    ((CityViewHolder) holder).cityText.setText(city.getCity_name() + " · 999+");
                } else if (city.getRide_count() > 0) {
                    ((CityViewHolder) holder).cityText.setText(city.getCity_name() + " · " + city.getRide_count());
                } else {
                    ((CityViewHolder) holder).cityText.setText(city.getCity_name());
                }
                ((CityViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    /**
                     * Called when a view has been clicked.
                     *
                     * @param v The view that was clicked.
                     */
                    @Override
                    public void onClick(View v) {
                        // Enter and end are paired on every exit path, including the early return
                        // after the proxy.
                        MethodInfo.onClickEventEnter(v,DriverInterNewOrderListAdapter.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13555, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        // Reports the entity and the position captured at bind time, not the
                        // holder's current position.
                        listener.onCityClick(city, position);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
            // The add row shows the name set in updateCityList, which is either the configured
            // label or the short label.
            if (holder instanceof AddViewHolder) {
                ((AddViewHolder) holder).nameText.setText(city.getCity_name());
                ((AddViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    /**
                     * Called when a view has been clicked.
                     *
                     * @param v The view that was clicked.
                     */
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v,DriverInterNewOrderListAdapter.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13556, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        listener.onAddClick(position);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult instrument = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13553, new Class[0], Integer.TYPE);
        if (instrument.isSupported) {
            return ((Integer) instrument.result).intValue();
        }
        // Before the first updateCityList call the list is empty, so nothing is shown.
        return CollectionUtils.isEmpty(cityList) ? 0 : cityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Integer.TYPE};
        PatchProxyResult instrument = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 13554, clsArr, Integer.TYPE);
        if (instrument.isSupported) {
            return ((Integer) instrument.result).intValue();
        }
        // Only the last position is the add row. With an empty list, size() - 1 is -1, so no
        // position matches.
        if (position == cityList.size() - 1) {
            return addViewType;
        }
        return 0;
    }

    /**
     * Holder for city rows; it looks up its single text view once, when it is constructed.
     */
    public class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView cityText;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.tv_city_item);
        }
    }

    /**
     * Holder for the trailing add row; it keeps the text view that shows the add label.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public AddViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_add_inner_name);
        }
    }

    /**
     * Clicks reach the caller only through this field, and the click handlers in onBindViewHolder
     * dereference it on each click.
     */
    public void setListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

}
