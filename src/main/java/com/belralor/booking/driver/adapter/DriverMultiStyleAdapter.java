/*
 * Builds a stack of ad modules from one DriverServiceAdEntity. Its module_order string is split on
 * "#" to give the ordered module names. Each name maps to a view type and a custom item view.
 * Every holder is bound with the whole entity and picks out its own data from it. A banner item
 * can drop itself through the shared RemoveListener, which removes its name from the list and
 * redraws all rows. Names with no known type get a bare View.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.entity.DriverServiceAdEntity;
import com.belralor.booking.driver.widget.DriverBannerItem;
import com.belralor.booking.driver.widget.DriverFinanceItem;
import com.belralor.booking.driver.widget.DriverGasStationItem;
import com.belralor.booking.driver.widget.DriverKongKimAdItem;
import com.belralor.booking.driver.widget.DriverWelfareItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 车主多样式广告模块适配器
 */
public class DriverMultiStyleAdapter extends RecyclerView.Adapter<DriverMultiStyleAdapter.StyleViewHolder> {

    private DriverServiceAdEntity adEntity;
    private String moduleOrder;
    private FragmentManager fragmentManager;
    /**
     * Created with the adapter and handed only to banner items. It reads moduleNames when it is
     * called, not when it is created. ArrayList.remove(Object) drops only the first matching name,
     * so with "banner#gas#banner" one call leaves "gas#banner".
     */
    private RemoveListener removeListener = new RemoveListener() {
        @Override
        public void onRemove(String mName) {
            moduleNames.remove(mName);
            notifyDataSetChanged();
        }
    };
    /**
     * Null until setAdEntity receives a non-empty module_order; until then getItemCount returns 0.
     */
    private ArrayList<String> moduleNames;

    public DriverMultiStyleAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemCount() {
        return moduleNames == null ? 0 : moduleNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each name to the type id that onCreateViewHolder switches on. For example,
        // "banner#gas" yields types 4 then 1. Any other name returns -1, including the empty name
        // that "banner##gas" produces between the two separators.
        switch (moduleNames.get(position)) {
            case "driver_finance":
                return 3;
            case "middle_ad":
                return 2;
            case "gas":
                return 1;
            case "banner":
                return 4;
            case "welfare":
                return 5;
        }
        return -1;
    }

    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // Only the gas station holder takes the FragmentManager, which it passes to its
                // item on every bind.
                return new GasStationViewHolder(new DriverGasStationItem(parent.getContext()), fragmentManager);
            case 2:
                return new KongKimAdViewHolder(new DriverKongKimAdItem(parent.getContext()));
            case 3:
                return new FinanceViewHolder(new DriverFinanceItem(parent.getContext()));
            case 4:
                // The "banner" name and the remove listener let this item ask for its own row to
                // be dropped.
                DriverBannerItem item = new DriverBannerItem(parent.getContext(), "banner");
                item.setRefreshCAllBack(removeListener);
                return new BannerViewHolder(item);
            case 5:
                return new WelfareViewHolder(new DriverWelfareItem(parent.getContext()));
        }
        // Fallback for -1 and any other unknown type: a bare View whose bind does nothing.
        return new EmptyViewHolder2(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
        // Every holder gets the same entity and the position is not passed on, so each module
        // finds its own data inside the entity.
        holder.bind(adEntity);
    }

    public void setAdEntity(DriverServiceAdEntity adEntity) {
        this.adEntity = adEntity;
        // If the entity is null or has an empty module_order, it is still stored, but the old
        // module list stays and no refresh is requested.
        if (adEntity != null && !StringUtils.isEmpty(adEntity.getModule_order())) {
            moduleOrder = adEntity.getModule_order();
            String[] split = moduleOrder.split("#");
            // Wrapped in an ArrayList because Arrays.asList is fixed-size, and the remove listener
            // needs remove().
            moduleNames = new ArrayList<>(Arrays.asList(split));
            notifyDataSetChanged();
        }
    }

    public abstract static class StyleViewHolder extends RecyclerView.ViewHolder {


        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Receives the adapter's current entity, which is null if setAdEntity was last called with
         * null after a module list had been set.
         */
        public abstract void bind(DriverServiceAdEntity adEntity);
    }

    public static class GasStationViewHolder extends StyleViewHolder {
        private DriverGasStationItem gasStationItem;
        private FragmentManager fragmentManager;

        public GasStationViewHolder(@NonNull DriverGasStationItem itemView, FragmentManager fragmentManager) {
            super(itemView);
            gasStationItem = itemView;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void bind(DriverServiceAdEntity adEntity) {
            gasStationItem.setData(adEntity);
            // The manager is set again on every bind, after the data.
            gasStationItem.setFragmentManager(fragmentManager);
        }
    }

    public static class KongKimAdViewHolder extends StyleViewHolder {
        private DriverKongKimAdItem kongKimAdItem;

        public KongKimAdViewHolder(@NonNull DriverKongKimAdItem itemView) {
            super(itemView);
            kongKimAdItem = itemView;
        }

        @Override
        public void bind(DriverServiceAdEntity adEntity) {
            kongKimAdItem.setData(adEntity);
        }
    }

    public static class BannerViewHolder extends StyleViewHolder {
        private DriverBannerItem bannerItem;

        public BannerViewHolder(@NonNull DriverBannerItem itemView) {
            super(itemView);
            bannerItem = itemView;
        }

        @Override
        public void bind(DriverServiceAdEntity adEntity) {
            //设置横幅数据
            bannerItem.setData(adEntity);
        }
    }


    public static class FinanceViewHolder extends StyleViewHolder {
        private DriverFinanceItem financeItem;

        public FinanceViewHolder(@NonNull DriverFinanceItem itemView) {
            super(itemView);
            financeItem = itemView;
        }

        @Override
        public void bind(DriverServiceAdEntity adEntity) {
            financeItem.setData(adEntity);
        }
    }

    public static class EmptyViewHolder2 extends StyleViewHolder {
        public EmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(DriverServiceAdEntity adEntity) {
        }
    }

    public static class WelfareViewHolder extends StyleViewHolder {
        private DriverWelfareItem welfareItem;

        public WelfareViewHolder(@NonNull DriverWelfareItem itemView) {
            super(itemView);
            welfareItem = itemView;
        }

        @Override
        public void bind(DriverServiceAdEntity adEntity) {
            welfareItem.setData(adEntity);
        }
    }

    /**
     * Called by a module view to ask that the module with the given name be taken out of the list.
     */
    public interface RemoveListener {
        void onRemove(String mName);
    }
}
