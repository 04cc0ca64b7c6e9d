/*
 * Backs a list of a driver's usual routes followed by two fixed action items, add and manage. The
 * host pushes data with submitRoutes and auto-bid bans with setAutoBidForbidden. onBindViewHolder
 * passes each route to RouteViewHolder.bind along with whether its id matches the stored selected
 * id, both ban flags and the listener; bind then fills in the text, the card background and an
 * auto-bid pill with three possible states. Clicking a route or an action item scrolls that item
 * to the list start, then reports the click to the listener. The rotating auto-bid icon starts on
 * bind, is resumed on attach, and is stopped on detach and on recycle.
 */
package com.belralor.booking.newdriverhome.v2;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端常用路线列表适配器。
 */
public class DriverHomeV2UsualRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Action codes passed to ActionViewHolder.bind. The add item sits at position routes.size()
     * and the manage item at routes.size() + 1.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_MANAGE = 2;

    /**
     * VIEW_TYPE_ROUTE covers positions below routes.size(). Every later position is
     * VIEW_TYPE_ACTION.
     */
    public static final int VIEW_TYPE_ROUTE = 1;
    public static final int VIEW_TYPE_ACTION = 2;

    /**
     * Callbacks for row clicks, all run on the UI thread from view click listeners.
     * onAutoBidClicked receives the status computed at bind time: 2 means forbidden, 1 means on, 0
     * means off.
     */
    public interface OnUsualRouteActionListener {
        void onRouteSelected(@NonNull UsualRouteEntity route);

        void onAutoBidClicked(@NonNull UsualRouteEntity route, int status);

        void onAddRouteClicked();

        void onManageRouteClicked();
    }

    /**
     * Owned by the adapter and refilled from submitted lists, so later changes to the caller's
     * list do not reach it. It may contain null entries, which bind skips.
     */
    private final List<UsualRouteEntity> routes = new ArrayList<>();
    /**
     * The default of 0 never marks a row as selected, because selection also requires an id
     * greater than 0.
     */
    private long selectedUsualRouteId;
    /**
     * Ban flags are only read during binding. Rows already on screen keep their old pill until
     * they are bound again.
     */
    private boolean innerAutoBiddingForbidden;
    private boolean interAutoBiddingForbidden;
    @Nullable
    private OnUsualRouteActionListener actionListener;

    /**
     * Replaces the data but keeps the previously stored selected id.
     */
    public void submitRoutes(@Nullable List<UsualRouteEntity> data) {
        submitRoutes(data, selectedUsualRouteId);
    }

    /**
     * Passing null clears all routes, which still leaves the two action items.
     * notifyDataSetChanged rebinds every row, so the new selection and any ban flags set earlier
     * take effect.
     */
    public void submitRoutes(@Nullable List<UsualRouteEntity> data, long selectedUsualRouteId) {
        routes.clear();
        if (data != null) {
            routes.addAll(data);
        }
        this.selectedUsualRouteId = selectedUsualRouteId;
        notifyDataSetChanged();
    }

    public void setActionListener(@Nullable OnUsualRouteActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Does not notify the adapter. Call submitRoutes or notify afterwards for visible rows to show
     * the new state.
     */
    public void setAutoBidForbidden(boolean innerAutoBiddingForbidden, boolean interAutoBiddingForbidden) {
        this.innerAutoBiddingForbidden = innerAutoBiddingForbidden;
        this.interAutoBiddingForbidden = interAutoBiddingForbidden;
    }

    /**
     * Returns false only when there are no routes. An unknown or empty id still returns true but
     * does not scroll.
     */
    public boolean smoothScrollRouteToStart(@NonNull RecyclerView recyclerView, @Nullable String usualRouteId) {
        if (routes.isEmpty()) {
            return false;
        }
        int position = indexOfRoute(usualRouteId);
        if (position < 0) {
            return true;
        }
        // Posting defers the scroll until the current call stack has returned, so a list submitted
        // just before can be laid out first.
        recyclerView.post(() -> smoothScrollToStart(recyclerView, position));
        return true;
    }

    @Override
    public int getItemCount() {
        // The two extra positions are the add and manage items, so an empty route list still shows
        // two rows.
        return routes.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < routes.size() ? VIEW_TYPE_ROUTE : VIEW_TYPE_ACTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ACTION) {
            return new ActionViewHolder(inflater.inflate(
                    R.layout.item_layout_driver_home_v2_usual_route_action,
                    parent,
                    false
            ));
        }
        return new RouteViewHolder(inflater.inflate(
                R.layout.item_layout_driver_home_v2_usual_route,
                parent,
                false
        ));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RouteViewHolder) {
            // The position is below routes.size() here, because only those positions create
            // RouteViewHolder.
            UsualRouteEntity route = routes.get(position);
            // For example, with selectedUsualRouteId 42, only a non-null route whose id is 42 gets
            // the selected background. With the default 0, no row does.
            boolean selected = route != null
                    && route.getUsual_route_id() > 0
                    && route.getUsual_route_id() == selectedUsualRouteId;
            ((RouteViewHolder) holder).bind(route, selected, innerAutoBiddingForbidden,
                    interAutoBiddingForbidden, actionListener);
        } else if (holder instanceof ActionViewHolder) {
            // The first action position becomes add. The one after it becomes manage.
            boolean add = position == routes.size();
            ((ActionViewHolder) holder).bind(add ? ACTION_ADD : ACTION_MANAGE, actionListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Restarts the icon rotation after the row comes back on screen. resumeAutoBidIconRotation
        // does nothing when the icon is hidden.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof RouteViewHolder) {
            ((RouteViewHolder) holder).resumeAutoBidIconRotation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Clears the animation before the view leaves the window, so a hidden row does not keep a
        // running animation.
        if (holder instanceof RouteViewHolder) {
            ((RouteViewHolder) holder).stopAutoBidIconRotation();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Clears any animation before the holder returns to the pool. The next bind decides again
        // whether to start it.
        if (holder instanceof RouteViewHolder) {
            ((RouteViewHolder) holder).stopAutoBidIconRotation();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Holds the views of one route card. bind fully rewrites text, visibility, background and both
     * click listeners, because recycled holders carry state from earlier routes.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView scheduleView;
        private final TextView tv_driver_home_v2_usual_route_time;
        private final TextView tv_driver_home_v2_usual_route_point;
        private final TextView tv_driver_home_v2_usual_route_path_start;
        private final TextView tv_driver_home_v2_usual_route_path_end;
        private final LinearLayout autoBidContainer;
        private final TextView autoBidView;
        private final ImageView autoBidIconView;

        public RouteViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_driver_home_v2_usual_route_point = itemView.findViewById(R.id.tv_driver_home_v2_usual_route_point);
            tv_driver_home_v2_usual_route_time = itemView.findViewById(R.id.tv_driver_home_v2_usual_route_time);
            nameView = itemView.findViewById(R.id.tv_driver_home_v2_usual_route_name);
            scheduleView = itemView.findViewById(R.id.tv_driver_home_v2_usual_route_schedule);
            tv_driver_home_v2_usual_route_path_start = itemView.findViewById(R.id.tv_driver_home_v2_usual_route_path_start);
            tv_driver_home_v2_usual_route_path_end = itemView.findViewById(R.id.tv_driver_home_v2_usual_route_path_end);
            autoBidContainer = itemView.findViewById(R.id.ll_driver_home_v2_usual_auto_bid);
            autoBidView = itemView.findViewById(R.id.tv_driver_home_v2_usual_auto_bid);
            autoBidIconView = itemView.findViewById(R.id.ic_driver_home_v2_usual_auto_bid_on);
        }

        public void bind(@Nullable UsualRouteEntity route,
                         boolean selectedRoute,
                         boolean innerAutoBiddingForbidden,
                         boolean interAutoBiddingForbidden,
                         @Nullable OnUsualRouteActionListener actionListener) {
            // A null route returns before any view is touched, so the holder keeps whatever its
            // previous binding set.
            if (route == null) {
                return;
            }

            nameView.setText(resolveRouteName(route));
            // When the day mask gives no days, the schedule text and its separator dot are both
            // hidden.
            String schedule = getTravelDate(route.getPush_days());
            if (TextUtils.isEmpty(schedule)) {
                scheduleView.setVisibility(View.GONE);
                tv_driver_home_v2_usual_route_point.setVisibility(View.GONE);
            } else {
                tv_driver_home_v2_usual_route_point.setVisibility(View.VISIBLE);
                scheduleView.setText(schedule);
                scheduleView.setVisibility(View.VISIBLE);
            }
            // A four-character time such as "0830" becomes "08:30". Values of any other length are
            // shown unchanged.
            String planStartTime = route.getPlan_start_time();
            if (!StringUtils.isEmpty(planStartTime) && planStartTime.length() == 4) {
                planStartTime = planStartTime.substring(0, 2) + ":" + planStartTime.substring(2, 4);
            }
            String planEndTime = route.getPlan_end_time();
            if (!StringUtils.isEmpty(planEndTime) && planEndTime.length() == 4) {
                planEndTime = planEndTime.substring(0, 2) + ":" + planEndTime.substring(2, 4);
            }
            // An empty start hides the time line. Start "08:30" with an empty end shows "08:30出发",
            // and with end "18:00" it shows "08:30-18:00出发".
            if (TextUtils.isEmpty(planStartTime)) {
                tv_driver_home_v2_usual_route_time.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(planEndTime)) {
                tv_driver_home_v2_usual_route_time.setText(planStartTime + "出发");
                tv_driver_home_v2_usual_route_time.setVisibility(View.VISIBLE);
            } else {
                tv_driver_home_v2_usual_route_time.setText(planStartTime + "-" + planEndTime + "出发");
                tv_driver_home_v2_usual_route_time.setVisibility(View.VISIBLE);
            }
            tv_driver_home_v2_usual_route_path_start.setText(addressOf(route.getStart_poi()));
            tv_driver_home_v2_usual_route_path_end.setText(addressOf(route.getEnd_poi()));

            // Routes of type 7 follow the inter ban flag and all other types follow the inner
            // flag. A ban overrides the route's own status.
            boolean routeAutoBidForbidden = route.getType() == 7
                    ? interAutoBiddingForbidden
                    : innerAutoBiddingForbidden;
            // 2: forbidden, 1: on, 0: off
            int status = routeAutoBidForbidden
                    ? 2
                    : ("new".equals(route.getAutobid_status())
                    ? 1
                    : 0);
            // Only status 1 uses the "on" label string. Forbidden and off share the plain label
            // and differ only in styling.
            bindAutoBid(autoBidContainer, autoBidView, autoBidIconView, status,
                    itemView.getContext().getString(status == 1
                            ? R.string.driver_home_v2_usual_auto_bid_on
                            : R.string.driver_home_v2_usual_auto_bid));

            // Both branches set a background so that recycled cards never keep a stale selection
            // look.
            itemView.setBackgroundResource(selectedRoute
                    ? R.drawable.bg_driver_home_v2_usual_route_card_select
                    : R.drawable.bg_driver_home_v2_usual_route_card_unselect);

            // The lambda captures this bind's route and status, so the listener receives the
            // values that were shown, even if the data has changed since.
            autoBidContainer.setOnClickListener(v -> {
                CydeZaHelp.trackViewOnClick(v);
                if (actionListener != null) {
                    actionListener.onAutoBidClicked(route, status);
                }
            });
            itemView.setOnClickListener(v -> {
                CydeZaHelp.trackViewOnClick(v);
                // Scrolls first, then notifies. The scroll is a no-op if the view is not a direct
                // child of a RecyclerView.
                scrollClickedItemToFirstVisible(itemView);
                if (actionListener != null) {
                    actionListener.onRouteSelected(route);
                }
            });
        }

        /**
         * Applies one of three pill styles. Forbidden (2) and off (0) set a normal typeface, grey
         * tones and a hidden, non-rotating icon; on (1) sets bold text, the active background and
         * a visible, rotating icon.
         */
        private void bindAutoBid(@NonNull LinearLayout autoBidContainer,
                                 @NonNull TextView autoBidView,
                                 @NonNull ImageView autoBidIconView,
                                 int status,
                                 @NonNull String text) {
            autoBidView.setText(text);
            boolean isOn = status == 1;
            if (status == 2) {
                // Typeface.create with NORMAL undoes a bold typeface left by an earlier "on"
                // binding of this recycled view.
                autoBidView.setTypeface(Typeface.create(autoBidView.getTypeface(), Typeface.NORMAL));
                autoBidContainer.setBackgroundResource(R.drawable.bg_driver_home_v2_usual_route_pill_forbit);
                autoBidView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                        R.color.color_B7B8B9));
                autoBidIconView.setVisibility(View.GONE);
                stopAutoBidIconRotation();
            } else if (isOn) {
                autoBidView.setTypeface(autoBidView.getTypeface(), Typeface.BOLD);
                autoBidContainer.setBackgroundResource(R.drawable.bg_driver_home_v2_usual_route_pill_active);
                autoBidView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                        R.color.color_FFFE5101));
                autoBidIconView.setVisibility(View.VISIBLE);
                startAutoBidIconRotation();
            } else {
                autoBidView.setTypeface(Typeface.create(autoBidView.getTypeface(), Typeface.NORMAL));
                autoBidContainer.setBackgroundResource(R.drawable.bg_driver_home_v2_usual_route_pill);
                autoBidView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                        R.color.color_6C757E));
                autoBidIconView.setVisibility(View.GONE);
                stopAutoBidIconRotation();
            }
        }

        /**
         * Starts the rotation from the animation resource unless one is already attached, so
         * repeated binds or attaches do not restart it mid-turn.
         */
        private void startAutoBidIconRotation() {
            if (autoBidIconView.getAnimation() != null) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(autoBidIconView.getContext(),
                    R.anim.driver_home_v2_usual_auto_bid_rotate);
            autoBidIconView.startAnimation(animation);
        }

        /**
         * Called on attach. It only restarts the rotation for the "on" state, because the other
         * states hide the icon.
         */
        public void resumeAutoBidIconRotation() {
            if (autoBidIconView.getVisibility() == View.VISIBLE) {
                startAutoBidIconRotation();
            }
        }

        /**
         * clearAnimation detaches the animation, so the next startAutoBidIconRotation call loads a
         * fresh one.
         */
        public void stopAutoBidIconRotation() {
            autoBidIconView.clearAnimation();
        }

        /**
         * Uses the route's own name when it is non-empty. Otherwise it falls back to fixed labels
         * for route types 1 and 2, and to a generic label for anything else.
         */
        @NonNull
        private static String resolveRouteName(@NonNull UsualRouteEntity route) {
            if (!TextUtils.isEmpty(route.getUsual_route_name())) {
                return route.getUsual_route_name();
            }
            if (route.getUsual_route_type() == 1) {
                return "上班";
            }
            if (route.getUsual_route_type() == 2) {
                return "下班";
            }
            return "路线";
        }

        @NonNull
        private static String formatPath(@NonNull UsualRouteEntity route) {
            return addressOf(route.getStart_poi()) + " -> " + addressOf(route.getEnd_poi());
        }

        @NonNull
        private static String addressOf(@Nullable MapPointEntity point) {
            if (point == null) {
                return "";
            }
            if (!TextUtils.isEmpty(point.getShort_address())) {
                return point.getShort_address();
            }
            if (!TextUtils.isEmpty(point.getLong_address())) {
                return point.getLong_address();
            }
            return point.getUIAddress() != null ? point.getUIAddress() : "";
        }


        @NonNull
        private static String formatPlanTime(@Nullable String planStartTime) {
            if (TextUtils.isEmpty(planStartTime)) {
                return "--:--";
            }
            if (planStartTime.length() == 4) {
                return planStartTime.substring(0, 2) + ":" + planStartTime.substring(2, 4);
            }
            return planStartTime;
        }

        @NonNull
        private static String getTravelDate(int dayCode) {
            if (dayCode == 254) {
                return "每一天";
            } else if (dayCode == 192) {
                return "每周末";
            } else if (dayCode == 62) {
                return "每工作日";
            }
            // Reversing the binary string puts bit 0 at index 0. For example, dayCode 10 is
            // "1010", which reverses to "0101".
            char[] bits = new StringBuilder(Integer.toBinaryString(dayCode)).reverse().toString().toCharArray();
            String[] weekDayUIs = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            StringBuilder stringBuilder = new StringBuilder();
            // Starts at index 1 because bit 0 is not a weekday. Bits 1 to 7 map to weekDayUIs[0]
            // to weekDayUIs[6], and higher bits are ignored.
            int index = 1;
            while (index < bits.length && index < 8) {
                if (bits[index] == '1') {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("、");
                    }
                    // Continuing the example, bits 1 and 3 are set, which gives "周一、周三".
                    stringBuilder.append(weekDayUIs[index - 1]);
                }
                index++;
            }
            return stringBuilder.toString();
        }
    }

    /**
     * A single-text row for the add or manage action. Its text, end margin and click target depend
     * on the action code.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        private final TextView actionView;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            actionView = itemView.findViewById(R.id.tv_driver_home_v2_usual_action);
        }

        public void bind(int actionType, @Nullable OnUsualRouteActionListener actionListener) {
            boolean add = actionType == ACTION_ADD;
            actionView.setText(add ? "添加路线" : "管理路线");

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (lp != null) {
                // The add item gets a 12dp end margin and the manage item 0. Both are set because
                // one holder can be reused for either position.
                lp.setMarginEnd(add ? ScreenUtil.dpToPxInt(itemView.getContext(), 12) : 0);
                itemView.setLayoutParams(lp);
            }

            // The list scrolls even when no listener is set. Only the callback is skipped.
            itemView.setOnClickListener(v -> {
                CydeZaHelp.trackViewOnClick(v);
                scrollClickedItemToFirstVisible(itemView);
                if (actionListener == null) {
                    return;
                }
                if (add) {
                    actionListener.onAddRouteClicked();
                } else {
                    actionListener.onManageRouteClicked();
                }
            });
        }
    }

    /**
     * Compares the trimmed id with each route id's decimal string. For example, " 42 " matches id
     * 42. Null entries are skipped and the first match wins.
     */
    private int indexOfRoute(@Nullable String usualRouteId) {
        if (TextUtils.isEmpty(usualRouteId)) {
            return -1;
        }
        String targetId = usualRouteId.trim();
        for (int i = 0; i < routes.size(); i++) {
            UsualRouteEntity route = routes.get(i);
            if (route == null) {
                continue;
            }
            if (targetId.equals(String.valueOf(route.getUsual_route_id()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only works when the item view is a direct child of a RecyclerView.
     */
    private static void scrollClickedItemToFirstVisible(@NonNull View itemView) {
        if (!(itemView.getParent() instanceof RecyclerView)) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) itemView.getParent();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
        // NO_POSITION occurs while an update is pending or the item has been removed. In that case
        // nothing scrolls.
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        smoothScrollToStart(recyclerView, position);
    }

    /**
     * A layout manager other than LinearLayoutManager jumps to the position instantly, without
     * animation.
     */
    private static void smoothScrollToStart(@NonNull RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            recyclerView.scrollToPosition(position);
            return;
        }
        // SNAP_TO_START aligns the item's start edge with the list's start on horizontal scrolls.
        // For vertical scrolls, the default vertical preference still applies.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }
}
