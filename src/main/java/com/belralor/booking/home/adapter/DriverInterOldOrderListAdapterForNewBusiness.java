/*
 * Shows up to ten route-stat cards in a RecyclerView, built from a filtered, de-duplicated list of
 * CityStatEntity in which an ALL_CITY_STAT entry splits earlier "recently viewed" cards from later
 * cards that show passenger counts. updateCities rebuilds the list and selectedPosition, then
 * refreshes the whole list. onBindViewHolder derives the history and selection flags from each
 * position relative to selectedPosition and hands them to CityViewHolder.bind, which sets texts,
 * visibility, widths and backgrounds. Clicks go to the listener registered through setListener.
 * Most methods first ask PatchProxy whether a redirect handles the call, and if it does they
 * return its result without running their own body.
 */
package com.belralor.booking.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.belralor.booking.R;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ScreenUtil;
import app.util.CollectionUtils;
import app.util.TextHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@Instrumented
public class DriverInterOldOrderListAdapterForNewBusiness extends RecyclerView.Adapter<DriverInterOldOrderListAdapterForNewBusiness.CityViewHolder> {
    /**
     * Passed to every PatchProxy.proxy call in the adapter; the returned isSupported flag decides
     * whether the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<CityStatEntity> cities;

    public OnCityClickListener listener;
    /**
     * Index of the first ALL_CITY_STAT entry after updateCities, or -1 if there is none; items at
     * lower indices are drawn as history cards.
     */
    public int selectedPosition;

    public DriverInterOldOrderListAdapterForNewBusiness() {
        this.cities = new ArrayList<>();
    }

    public void updateCities(List<CityStatEntity> cityStatEntities) {
        if (PatchProxy.proxy(new Object[]{cityStatEntities}, this, changeQuickRedirect, false, 13563, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reset first so that a list without an "all" entry leaves -1, which makes no position
        // count as history.
        selectedPosition = -1;
        cities.clear();
        if (!CollectionUtils.isEmpty(cityStatEntities)) {
            // LinkedHashSet drops entries equal to an earlier one and keeps first-seen order, e.g.
            // [A, B, A] becomes [A, B].
            ArrayList<CityStatEntity> list = new ArrayList<>(new LinkedHashSet(cityStatEntities));
            for (CityStatEntity entity : list) {
                // The "all" entry is kept even without names; every other entry needs a non-empty
                // city, area and business name or it is skipped.
                if (DriverHomePageViewModel.ALL_CITY_STAT.equals(entity)) {
                    this.cities.add(entity);
                    continue;
                }
                if (TextUtils.isEmpty(entity.getRouteCityName())) {
                    continue;
                }
                if (TextUtils.isEmpty(entity.getRouteAreaName())) {
                    continue;
                }
                if (TextUtils.isEmpty(entity.getRouteBusinessName())) {
                    continue;
                }
                this.cities.add(entity);
            }
        }

        // keep only the last "all" entry
        boolean hasAllCity = false;
        // Scanning backward keeps the match met first, which is the last in list order;
        // remove(Object) then deletes the first element equal to any later match.
        for (int i = cities.size() - 1; i > -1; i--) {
            CityStatEntity cityStatEntity = cities.get(i);
            if (DriverHomePageViewModel.ALL_CITY_STAT.equals(cityStatEntity)) {
                if (!hasAllCity) {
                    hasAllCity = true;
                } else {
                    cities.remove(cityStatEntity);
                }
            }
        }

        if (!CollectionUtils.isEmpty(this.cities) && this.cities.size() > 10) {
            // cities becomes a subList view of the longer list rather than a new list, so later
            // clear and add calls on cities act through that view.
            this.cities = this.cities.subList(0, 10);
        }
        // After trimming, for example [H1, H2, ALL, C1] gives selectedPosition 2, so H1 and H2 are
        // history; an "all" entry past index 9 was cut off, leaving -1.
        for (int i = 0; i < this.cities.size(); i++) {
            CityStatEntity entity = this.cities.get(i);
            if (DriverHomePageViewModel.ALL_CITY_STAT.equals(entity)) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13566, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null or empty list reports zero items.
        return !CollectionUtils.isEmpty(cities) ? cities.size() : 0;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13564, new Class[]{ViewGroup.class, Integer.TYPE}, CityViewHolder.class);
        if (result.isSupported) {
            return (CityViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // LayoutInflater.from returns a LayoutInflater, so the instrumented inflate branch is the
        // one taken; attachToRoot is false because RecyclerView attaches the row itself.
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.item_driver_inter_history_for_new_business, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_driver_inter_history_for_new_business, parent, false);
        return new CityViewHolder(view);
    }

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13565, new Class[]{CityViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(cities) || cities.size() == 0) {
            return;
        }
        CityStatEntity entity = cities.get(position);
        if (entity == null) {
            return;
        }
        // Only position 0 can be selected, and only when an "all" entry sits after it; e.g. with
        // selectedPosition 2, position 0 takes entity.isSelected() and position 1 gets false.
        boolean isSelection = position == 0 && position < selectedPosition ? entity.isSelected() : false;
        // With selectedPosition -1 this is false for every position.
        boolean isHistory = position < selectedPosition;

        // isInterCity is passed as false, so bind includes the city name in the city/area label.
        holder.bind(entity.getRouteBusinessName(),
                entity.getRouteCityName(),
                entity.getRouteAreaName(),
                entity.getNum(),
                isSelection, isHistory, false);
        // The listener receives the position and entity captured at bind time, not a position
        // looked up at click time.
        holder.itemView.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{new Integer(position), entity, view}, this, changeQuickRedirect, false, 13567, new Class[]{Integer.TYPE, CityStatEntity.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            OnCityClickListener listener = this.listener;
            if (null != listener) {
                listener.onCityClick(position, entity);
            }
        });
    }

    public interface OnCityClickListener {
        void onCityClick(int position, CityStatEntity cityStatEntity);
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout clPoi;
        public final TextView titleView;
        public final TextView subTitleView;
        public final TextView cityAreaView;
        public final TextView allView;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            clPoi = itemView.findViewById(R.id.cl_poi);
            titleView = itemView.findViewById(R.id.tvTitle);
            subTitleView = itemView.findViewById(R.id.tvSubTitle);
            cityAreaView = itemView.findViewById(R.id.tv_city_area_name);
            allView = itemView.findViewById(R.id.tv_all);
        }

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Every view property that differs between the two layouts is set on each call, because
         * recycled holders keep whatever the previous item left.
         */
        public void bind(String businessName, String cityName, String areaName, int passengerCount, boolean isSelection, boolean isHistory, boolean isInterCity) {
            if (PatchProxy.proxy(new Object[]{businessName, cityName, areaName, new Integer(passengerCount), new Byte(isSelection ? (byte) 1 : (byte) 0), new Byte(isHistory ? (byte) 1 : (byte) 0), new Byte(isInterCity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13568, new Class[]{String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            boolean isShowAll = false;
            StringBuilder cityArea = new StringBuilder();
            // Names longer than three characters are cut to their first two plus "..."; e.g. city
            // "ABCD" and area "XY" give "AB... | XY", and an empty city leaves just the area.
            if (!isInterCity) {
                if (!TextUtils.isEmpty(cityName)) {
                    if (cityName.length() > 3) {
                        cityArea.append(cityName.substring(0, 2)).append("... | ");
                    } else {
                        cityArea.append(cityName).append(" | ");
                    }
                }
            }
            if (!TextUtils.isEmpty(areaName)) {
                if (areaName.length() > 3) {
                    cityArea.append(areaName.substring(0, 2)).append("...");
                } else {
                    cityArea.append(areaName);
                }
            }
            cityAreaView.setText(cityArea.toString());

            // The compact "all" layout is used when either the business name or the city name is
            // exactly the literal "全部".
            if (!Objects.equals("全部", businessName) && !Objects.equals("全部", cityName)) {
                isShowAll = false;
            } else {
                isShowAll = true;
            }
            // These defaults stay in place for the "all" layout and, except for bg2, for history
            // cards.
            int bg1 = R.drawable.bg_top_temporary_route_sort_type2;
            int bg2 = R.drawable.bg_ffffff_331c1f21_16;
            if (!isShowAll) {
                cityAreaView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                subTitleView.setVisibility(View.VISIBLE);
                allView.setVisibility(View.GONE);
                // History cards get a fixed subtitle and a different card background; other cards
                // show the passenger count, capped so 1500 becomes "999+" while 42 stays "42".
                if (isHistory) {
                    subTitleView.setText("最近查看");
                    bg2 = R.drawable.bg_f6f6f6_16;
                } else {
                    String passengerCountText = passengerCount > 999 ? "999+" : String.valueOf(passengerCount);
                    String passengerCountText2 = String.format(Locale.getDefault(), "%s位乘客", passengerCountText);
                    subTitleView.setText(passengerCountText2);
                    bg1 = R.drawable.bg_top_temporary_route_sort_type1;
                    bg2 = R.drawable.bg_ffffff_331c1f21_16;
                }
                titleView.setText(businessName);
                titleView.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_1C1F21, null));
                subTitleView.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_B31C1F21, null));

                // Short business names get a minimum width so cards line up: under five characters
                // gives 92dp here, under four gives 81dp for intercity, and longer or empty names
                // get 0.
                int minWith = 0;
                if (!TextUtils.isEmpty(businessName)) {
                    if (isInterCity && businessName.length() < 4) {
                        minWith = (int) ScreenUtil.dpToPx(81.0F);
                    } else if (!isInterCity && businessName.length() < 5) {
                        minWith = (int) ScreenUtil.dpToPx(92.0F);
                    }
                }
                titleView.setMinWidth(minWith);
                subTitleView.setMinWidth(minWith);
            } else {
                cityAreaView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                subTitleView.setVisibility(View.GONE);
                allView.setVisibility(View.VISIBLE);
                // The label falls back from business name to city name to the literal marker.
                if (!TextHelper.isEmpty(businessName)) {
                    allView.setText(businessName);
                } else if (!TextHelper.isEmpty(cityName)) {
                    allView.setText(cityName);
                } else {
                    allView.setText("全部");
                }
                allView.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_1C1F21, null));
            }
            // Both backgrounds are set on every bind, so a reused holder never keeps the previous
            // item's look.
            clPoi.setBackgroundResource(bg2);
            cityAreaView.setBackgroundResource(bg1);
        }
    }
}
