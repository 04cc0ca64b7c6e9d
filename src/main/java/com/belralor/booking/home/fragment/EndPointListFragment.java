/*
 * Hosts EndPointHotListAdapter in a fragment, keeps items that arrive before the view exists, and
 * passes item taps on to a POI select listener.
 */
package com.belralor.booking.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;

import java.util.List;

public final class EndPointListFragment extends Fragment {

    public OnPoiSelectListener poiListener;

    public RecyclerView recyclerView;

    /**
     * Holds the latest list given to setItems, even after the view is created, so a recreated view
     * replays it.
     */
    public List<IPoiEntity> pendingItems;

    public EndPointHotListAdapter adapter;

    public static EndPointListFragment newInstance() {
        return new EndPointListFragment();
    }

    public interface OnPoiSelectListener {
        void onPoiSelect(IPoiEntity item, int index);
    }

    public void setOnPoiSelectListener(OnPoiSelectListener poiClickListener) {
        this.poiListener = poiClickListener;
    }

    public void setItems(List<IPoiEntity> items) {
        pendingItems = items;
        // Before onCreateView runs, the items are only stored.
        if (recyclerView == null || adapter == null) {
            return;
        }
        adapter.setData(items);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_end_point_list, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new EndPointHotListAdapter();
        recyclerView.setAdapter(adapter);
        // Taps go through notifyListener, which reads poiListener at tap time, so a listener set
        // after the view was created still receives them.
        adapter.setOnItemClickListener((data, position) -> {
            notifyListener(data, position);
        });
        // A null or empty pending list is skipped, leaving the new adapter empty.
        if (!ListUtils.isEmpty(pendingItems)) {
            setItems(pendingItems);
        }
        return rootView;
    }

    private void notifyListener(IPoiEntity iPoiEntity, int position) {
        OnPoiSelectListener listener = this.poiListener;
        if (listener != null) {
            listener.onPoiSelect(iPoiEntity, position);
        }
    }
}
