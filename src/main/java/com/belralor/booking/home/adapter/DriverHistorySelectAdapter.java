/*
 * Shows up to eight quick-pick destination points in a RecyclerView, with one holder type for home
 * or work entries in the first two slots and a history holder for the rest. updateItems trims the
 * list, removes repeated short addresses, resets familyCount and refreshes the whole list.
 * getItemViewType chooses the holder type, and when slot 1 is home or work it records familyCount
 * so the history row right after it gets an extra left margin. Each bind hands the item, listener,
 * position, familyCount and the full list to the holder. Tapping a history row passes the point to
 * OnPoiSelectListener and then reports an analytics event.
 */
package com.belralor.booking.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.TextHelper;
import app.util.CollectionUtils;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import app.util2.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public class DriverHistorySelectAdapter extends RecyclerView.Adapter<DriverHistorySelectAdapter.BaseHolder> {
    /**
     * Passed to every PatchProxy.proxy call in the adapter; when the returned result has
     * isSupported set, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    /**
     * Replaced as a whole by updateItems, so after an update it holds at most eight entries.
     */
    public List<MapPointEntity> items = new ArrayList<>();

    /**
     * View-type codes from getItemViewType; onCreateViewHolder gives home and family the same
     * layout and holder, and gives any other code the history holder.
     */
    public final int typeHome = 1;
    public final int typeFamily = 2;
    public final int typeHistory = 3;
    public OnPoiSelectListener listener;

    /**
     * Set to the position after the family entry when getItemViewType returns typeFamily, and
     * reset when the items change. History holders compare it with their position to decide the
     * extra left margin.
     */
    public int familyCount = 0;

    /**
     * The activity is used later to inflate history rows, while home and family rows inflate with
     * the parent's context.
     */
    public DriverHistorySelectAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Receives the tapped point from a history row, before the row sends its analytics event.
     */
    public interface OnPoiSelectListener {
        void onPoiSelected(MapPointEntity entity);
    }

    /**
     * Keeps the first entry for each non-empty short address and drops nulls and entries with an
     * empty address; for example [A "X", B "Y", C "X", null] gives [A, B].
     */
    private List<MapPointEntity> distinctByShortAddress(List<MapPointEntity> mapPointEntities) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mapPointEntities}, this, changeQuickRedirect, false, 13494, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (mapPointEntities == null) {
            return null;
        }
        // An empty list is returned as is, not copied, so items can end up pointing at the
        // caller's own list.
        if (CollectionUtils.size(mapPointEntities) <= 0) {
            return mapPointEntities;
        }
        Set<String> addresses = new HashSet<>();
        List<MapPointEntity> destinations = new ArrayList<>();
        for (MapPointEntity mapPointEntity : mapPointEntities) {
            if (mapPointEntity != null && !TextUtils.isEmpty(mapPointEntity.getShort_address()) && !addresses.contains(mapPointEntity.getShort_address())) {
                addresses.add(mapPointEntity.getShort_address());
                destinations.add(mapPointEntity);
            }
        }
        return destinations;
    }


    /**
     * Truncates before deduplicating: with ten entries whose first eight hold two repeats, six
     * rows show and entries nine and ten are never considered.
     */
    public void updateItems(List<MapPointEntity> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13495, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reset because the new list may have no home or work entry at slot 1; only
        // getItemViewType(1) sets it again.
        familyCount = 0;
        this.items = distinctByShortAddress(data != null && data.size() > 8 ? data.subList(0, 8) : data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13496, new Class[]{ViewGroup.class, Integer.TYPE}, BaseHolder.class);
        if (result.isSupported) {
            return (BaseHolder) result.result;
        }

        // Home and family share one layout; history rows pick between two layouts by the
        // new-home-page flag at creation time, and holders created earlier keep the layout they
        // were inflated with.
        switch (viewType) {
            case typeHome:
            case typeFamily:
                LayoutInflater layoutInflater1 = LayoutInflater.from(parent.getContext());
                // For any non-null inflater the instanceof test holds, so inflation runs through
                // XMLParseInstrumentation.
                View view1 = !(layoutInflater1 instanceof LayoutInflater) ? layoutInflater1.inflate(R.layout.home_item_quick_select_family, parent, false) : XMLParseInstrumentation.inflate(layoutInflater1, R.layout.home_item_quick_select_family, parent, false);
                return new MainPassengerHomeHolder(view1);
            default:
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                int id = R.layout.home_item_driver_quick_select;
                if (DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled()) {
                    id = R.layout.home_item_driver_quick_select_new;
                }
                View view = !(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(id, parent, false) : XMLParseInstrumentation.inflate(layoutInflater, id, parent, false);
                return new DriverHistoryHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13497, new Class[]{BaseHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Guards against binding after items became empty or shorter than the position
        // RecyclerView still asks for.
        if (CollectionUtils.isEmpty(items))
            return;
        if (position < 0 || position >= items.size())
            return;

        // Passes the familyCount in effect at bind time, so the margin only appears once
        // getItemViewType(1) has run.
        holder.bind(items.get(position), listener, position, familyCount, items);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13498, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Slot 0 is typeHome when its entry is home or work; slot 1 is typeFamily under the same
        // test and also sets familyCount to 2; every other case, including a plain entry in slot 0
        // or 1, is typeHistory.
        if (CollectionUtils.size(items) > 0) {
            if ((position == 0 && items.get(0) != null) && (items.get(0).isHome || items.get(0).isWork)) {
                return typeHome;
            } else if ((position == 1 && items.get(1) != null) && (items.get(1).isHome || items.get(1).isWork)) {
                // Side effect: for [home, work, A, B] this stores 2, and the history row at
                // position 2 then gets the 7dp margin.
                familyCount = position + 1;
                return typeFamily;
            } else {
                return typeHistory;
            }

        }
        return typeHistory;
    }


    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13499, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return (!CollectionUtils.isEmpty(this.items) ? this.items.size() : 0);
    }

    public void setListener(OnPoiSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Lets onBindViewHolder call bind without knowing which holder and layout a position uses.
     */
    public abstract static class BaseHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(MapPointEntity item, OnPoiSelectListener listener, int position, int familyCount, List<MapPointEntity> items);
    }


    /**
     * 历史
     */
    public static final class DriverHistoryHolder extends BaseHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public final TextView addressView;
        public final Context context;
        /**
         * Left margin from the inflated layout, captured once so each bind can restore it.
         */
        private final int defaultLeftMargin;

        public DriverHistoryHolder(@NonNull View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tvAddress);
            context = itemView.getContext();
            defaultLeftMargin = ((ViewGroup.MarginLayoutParams) addressView.getLayoutParams()).leftMargin;
        }

        /**
         * Static accessor the anonymous click listener uses to reach this holder's context for the
         * analytics call.
         */
        public static Context getContext(DriverHistoryHolder holder) {
            return holder.context;
        }

        @Override
        public void bind(MapPointEntity entity, OnPoiSelectListener listener, int position, int familyCount, List<MapPointEntity> items) {
            if (PatchProxy.proxy(new Object[]{entity, listener, new Integer(position), new Integer(familyCount), items}, this, changeQuickRedirect, false, 13500, new Class[]{MapPointEntity.class, OnPoiSelectListener.class, Integer.TYPE, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (entity != null) {
                // Entries flagged as guesses get the color_1C1F21 bold style; all others get
                // color_4d535a in the normal typeface.
                if (entity.getIs_guess() == 1) {
                    addressView.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_1C1F21, null));
                    addressView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    addressView.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_4d535a, null));
                    addressView.setTypeface(Typeface.DEFAULT);
                }
                addressView.setText(TextHelper.ellipsizeCenter(entity.getShort_address(), 11));
            }

            // Holders are recycled, so a holder that got the extra margin at the family position
            // is reset to its default before it can be reused elsewhere.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) addressView.getLayoutParams();
            if (marginParams.leftMargin != defaultLeftMargin) {
                marginParams.leftMargin = defaultLeftMargin;
                addressView.setLayoutParams(marginParams);
            }
            // The extra 7dp applies only to the row whose position equals familyCount, which is
            // the row right after a home or work entry in slot 1.
            if (familyCount > 0) {
                if (familyCount == position) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) addressView.getLayoutParams();
                    layoutParams.leftMargin = ScreenUtil.dpToPx(context, 7);
                    addressView.setLayoutParams(layoutParams);
                }
            }
            // A new listener is set on each bind, capturing this bind's entity and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DriverHistorySelectAdapter.class);
                    // onClickEventEnd also runs on the patched early return, so each
                    // onClickEventEnter has a matching end.
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13501, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // The analytics event is sent only when a listener is set and the entity is
                    // non-null, and only after the listener has been called.
                    if (listener != null) {
                        listener.onPoiSelected(entity);
                        if (entity != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("bottom_list", JsonUtils.toJson(entity));
                            // Reported as 1-based, so the row at position 0 sends order 1.
                            params.put("order", position + 1);
                            params.put("select_uid", entity.getShort_address());
                            if (entity.getLatLng() != null) {
                                params.put("select_lat", entity.getLatLng().lat + "");
                                params.put("select_lng", entity.getLatLng().lng + "");
                            } else {
                                params.put("select_lat", "");
                                params.put("select_lng", "");
                            }

                            params.put("is_guess", entity.getIs_guess() == 1 ? 1 : 0);
                            AdReporter.onEvent(getContext(DriverHistoryHolder.this), "ckd_service_sfc_driver_bottom_end_poi", params);
                        }

                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
}
