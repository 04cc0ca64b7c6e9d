/*
 * Route selection card for YawSelectRouteActivity: it lists candidate routes from the
 * activity-scoped YawSelectRouteVM in a grid and lets the user pick one and confirm. It sends
 * tracking events with the order id taken from its arguments. Changes to viewModel.routeList flow
 * into onRoutesChanged, which sets the hint text, the span count and the adapter data. Tapping an
 * item writes its tag into viewModel.selectedRouteId. That observer then updates selectedRoute and
 * rebinds the list so the highlight follows the choice.
 */
package com.belralor.booking.security.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.RouteInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.security.YawSelectRouteVM;
import com.belralor.booking.util.AdTrackUtil;
import app.ui.SpannableTextBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 路线选择卡片
 */
@SuppressLint("NonConstantResourceId")
public class SelectRouteCardFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.btConfirm)
    Button btConfirm;

    /**
     * Read from the arguments in onCreate; stays null when the fragment has no arguments.
     */
    public String orderId;
    public YawSelectRouteVM viewModel;
    public RouteAdapter adapter;
    /**
     * The route matching the last observed selected id; null until onSelectedRouteIdChanged finds
     * a match, and both tracking paths read it.
     */
    public RouteInfo selectedRoute;

    /**
     * Stores the order id under "order_id" in the arguments, so it is restored with the fragment
     * and read back in onCreate.
     */
    public static SelectRouteCardFragment newInstance( String orderId ) {
        SelectRouteCardFragment fragment = new SelectRouteCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getString("order_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_route_card, container, false);
        ButterKnife.bind(this, view);
        // initViews must run first, because the observers registered in initViewModel need the
        // adapter and the bound views.
        initViews();
        initViewModel();

        // Sent on every view creation, so it repeats when the view is rebuilt.
        AdTrackUtil.onEvent(mActivity, "ckd_service_show_select_route");

        return view;
    }

    /**
     * Shared by the confirm button and every route item view; any view that is not the confirm
     * button is treated as a route item whose tag holds the route id.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelp.trackViewClick(v);

            if (v.getId() == R.id.btConfirm) {
                if (mActivity instanceof YawSelectRouteActivity) {
                    ((YawSelectRouteActivity) mActivity).checkLocationProtection();
                    //开启路线偏移功能
                    try {

                        Map<String, Object> stringMap = new HashMap<>();
                        stringMap.put("order_id", orderId);
                        stringMap.put("route_id", selectedRoute.id);
                        // Integer division: a time of 3725 gives minute 62, while a distance of
                        // 12345 gives km 12.345 as a float.
                        stringMap.put("minute", selectedRoute.time / 60);
                        stringMap.put("km", selectedRoute.distance / 1000f);

                        AdTrackUtil.onEvent(mActivity, "ckd_service_click_open_detour", stringMap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String routeId = String.valueOf(v.getTag());
                // LiveData.setValue on the main thread delivers to active observers before it
                // returns, so onSelectedRouteIdChanged has already updated selectedRoute when
                // trackRouteSelect reads it.
                viewModel.selectedRouteId.setValue(routeId);
                trackRouteSelect();
            }
        }
    };

    /**
     * Holds one route cell's three text views and registers the shared click listener on the whole
     * cell.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvRouteName;
        public final TextView tvRouteDuration;
        public final TextView tvRouteDistance;

        public RouteViewHolder(@NonNull View itemView, View.OnClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(listener);
            tvRouteName = itemView.findViewById(R.id.tv_route_name);
            tvRouteDuration = itemView.findViewById(R.id.tv_route_duration);
            tvRouteDistance = itemView.findViewById(R.id.tv_route_distance);
        }

        @SuppressLint("DefaultLocale")
        public void bindRoute(RouteInfo data, String selectedRouteId, int count) {
            // This tag is what the shared click listener reads back as the route id.
            itemView.setTag(data.id);
            // This one comparison decides the background drawable, the selected state of all three
            // texts and the bold name.
            boolean selected = selectedRouteId.equals(data.id);

            if (selected) {
                itemView.setBackgroundResource(R.drawable.public_card_white_24_fillet_new);
            } else {
                itemView.setBackgroundResource(R.drawable.public_card_white_24_fillet_small);
            }

            tvRouteName.setSelected(selected);
            tvRouteName.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tvRouteDuration.setSelected(selected);
            tvRouteDistance.setSelected(selected);

            tvRouteName.setText(data.tag);
            setDurationText(data, tvRouteDuration, count, selected);

            SpannableTextBuilder builder = new SpannableTextBuilder(tvRouteDistance.getContext());
            // Formatted with one decimal in the device locale: 12345 gives "12.3", or "12,3" where
            // the locale uses a decimal comma.
            builder.appendSized(String.format(Locale.getDefault(), "%.1f", data.distance / 1000f), 12);
            builder.appendSized("公里", 10);
            tvRouteDistance.setText(builder.getText());
        }

        @SuppressLint("DefaultLocale")
        public void bindSingleRoute(RouteInfo data) {
            tvRouteName.setSelected(true);
            tvRouteDuration.setSelected(true);
            tvRouteDistance.setSelected(true);

            tvRouteName.setText("最佳路线");
            tvRouteName.setTypeface(Typeface.DEFAULT_BOLD);

            setDurationText(data, tvRouteDuration, 1, true);

            SpannableTextBuilder builder = new SpannableTextBuilder(tvRouteDistance.getContext());
            // Unlike bindRoute, the distance is not rounded: 12345 becomes "12.345" through
            // Float.toString.
            builder.appendSizedBold(String.valueOf(data.distance / 1000f), 24);
            builder.appendSized("公里", 12);
            tvRouteDistance.setText(builder.getText());
        }

        /**
         * Splits data.time into hours and minutes: 3725 gives minute 62, hence hour 1 and minute
         * 2, rendered as 1小时2分钟. A zero part is left out, so 3600 shows only 1小时 and any value
         * under 60 leaves the text empty. Numbers are bold only when selected.
         */
        public final void setDurationText(@NonNull RouteInfo data, @NonNull TextView tvDuration, int count, boolean selected) {
            int minute = data.time / 60;
            int hour = minute / 60;
            minute %= 60;

            SpannableTextBuilder builder = new SpannableTextBuilder(tvDuration.getContext());
            int s1 = 16;
            int s2 = 10;

            if (count == 1) { //如果只有一条路线的话，显示为24、12
                s1 = 24;
                s2 = 12;
            }

            if (hour > 0) {
                if (selected) {
                    builder.appendSizedBold(String.valueOf(hour), s1);
                } else {
                    builder.appendSized(String.valueOf(hour), s1);
                }
                builder.appendSized("小时", s2);
            }

            if (minute > 0) {
                if (selected) {
                    builder.appendSizedBold(String.valueOf(minute), s1);
                } else {
                    builder.appendSized(String.valueOf(minute), s1);
                }
                builder.appendSized("分钟", s2);
            }

            tvDuration.setText(builder.getText());
        }
    }

    /**
     * Chooses between single-route and multi-route layout and binding from the item count;
     * updateData replaces the list and the selected id together.
     */
    public static class RouteAdapter extends RecyclerView.Adapter<RouteViewHolder> {

        public final View.OnClickListener clickListener;
        public List<RouteInfo> routeList;
        public String selectedId;

        public RouteAdapter(View.OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero items, so nothing is bound before the first
            // update.
            return ListUtils.isEmpty(routeList) ? 0 : routeList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
            if (getItemCount() == 1) {
                holder.bindSingleRoute(routeList.get(position));
            } else { // 如果有两条或者两条以上的路线
                holder.bindRoute(routeList.get(position), selectedId, getItemCount());
            }
        }

        @NonNull
        @Override
        public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;

            // The layout is chosen from the item count at the moment the holder is created:
            // item_select_route_single for exactly one route, item_select_route otherwise.
            if (getItemCount() == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_route_single, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_route, parent, false);
            }

            return new RouteViewHolder(view, clickListener);
        }

        public void updateData(String selectedId, List<RouteInfo> routes) {
            this.selectedId = selectedId;
            this.routeList = routes;
            // Rebinds every item, which is how a selection change moves the highlight.
            notifyDataSetChanged();
        }
    }

    /**
     * The adapter gets the fragment's clickListener, so item taps and the confirm button go
     * through the same handler.
     */
    public final void initViews() {
        adapter = new RouteAdapter(clickListener);
        recycler_view.setAdapter(adapter);
        btConfirm.setOnClickListener(clickListener);
        iv_back.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        // Finishes the host only when it is YawSelectRouteActivity; otherwise back does nothing.
        if (getActivity() != null && getActivity() instanceof YawSelectRouteActivity) {
            getActivity().finish();
        }
    }

    public final void initViewModel() {
        FragmentActivity activity = getActivity();
        // Without an attached activity, nothing is observed and viewModel stays null.
        if (activity == null) {
            return;
        }
        // The view model is scoped to the activity, which makes it shared with the host. The
        // observers use this fragment's view as their lifecycle owner.
        viewModel = ViewModelProviders.of(getActivity()).get(YawSelectRouteVM.class);
        viewModel.routeList.observe(getViewLifecycleOwner(), this::onRoutesChanged);
        viewModel.selectedRouteId.observe(getViewLifecycleOwner(), this::onSelectedRouteIdChanged);
    }

    public final void trackRouteSelect() {
        // Same payload as the confirm event, read from selectedRoute; failures are printed and the
        // event skipped.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("minute", selectedRoute.time / 60);
            map.put("km", selectedRoute.distance / 1000f);
            map.put("route_id", selectedRoute.id);
            AdTrackUtil.onEvent(mActivity, "ckd_service_click_select_detour", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRoutesChanged(List<RouteInfo> routes) {
        // A null list is ignored; an empty list still sets three columns and clears the adapter.
        if (routes == null) {
            return;
        }

        showSingleRouteHint(routes);
        updateSpanCount(routes);
        // The hint and span count are updated before the adapter rebinds, so items are laid out
        // with the new column count.
        refreshRouteList(routes);
    }

    /**
     * 刷新路线列表
     */
    public final void refreshRouteList(@NonNull List<RouteInfo> routes) {
        // The selected id comes from the view model rather than from selectedRoute, so
        // highlighting follows the latest id even when no route matched it.
        adapter.updateData(viewModel.getSelectedRouteId(), routes);
    }

    /**
     * 调整列数量
     */
    public final void updateSpanCount(List<RouteInfo> selectRouteInfos) {
        // Does nothing unless the RecyclerView already has a GridLayoutManager, since this class
        // never sets a layout manager.
        boolean isGridLayoutManager = recycler_view.getLayoutManager() instanceof GridLayoutManager;
        if (!isGridLayoutManager) {
            return;
        }

        // One column for a single route, three for every other size, including zero.
        int spanCount = selectRouteInfos.size() == 1 ? 1 : 3;
        ((GridLayoutManager) recycler_view.getLayoutManager()).setSpanCount(spanCount);
    }

    /**
     * 当只有一条路线可供选择时，展示对应提示文案
     */
    public final void showSingleRouteHint(@NonNull List<RouteInfo> routes) {
        // Only a single-route list changes the title and subtitle; any other size leaves the
        // current text unchanged.
        if (routes.size() != 1) {
            return;
        }
        tvTitle.setText("当前存在一条最佳路线");
        tvSubTitle.setText("功能开启后，该信息将不会同步给车主。");
    }

    /**
     * 记录已被选择的路线ID
     */
    private void onSelectedRouteIdChanged(String id) {
        if (id == null) {
            return;
        }

        // The search runs over the view model's current list, so an id that arrives before any
        // routes is dropped and no refresh happens.
        List<RouteInfo> routes = viewModel.getRouteList();
        if (ListUtils.isEmpty(routes)) {
            return;
        }

        // Takes the first non-null route with a matching id; with no match, selectedRoute keeps
        // its previous value while the list is still rebound.
        for (RouteInfo route : routes) {
            if (route == null || !id.equals(route.id)) {
                continue;
            }

            selectedRoute = route;
            break;
        }

        refreshRouteList(routes);
    }
}
