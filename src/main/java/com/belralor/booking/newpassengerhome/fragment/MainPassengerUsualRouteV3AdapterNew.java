/*
 * Feeds a RecyclerView of the passenger's usual routes, mixing route cards with a card for
 * managing those routes. getItemViewType takes each entity's route type. onCreateViewHolder turns
 * type 0 into the manage card and any other value into a route card, and onBindViewHolder branches
 * on the holder class it receives. For a route card it builds styled lines from the route's counts
 * and hands them to the card's RollView, fills in the name, time and addresses, and forwards taps
 * to the OnRouteClickListener. replaceRoutes replaces the whole list and triggers a full rebind.
 */
package com.belralor.booking.newpassengerhome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.RollView;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @des: 乘客端常用路线V3Adapter
 */
public class MainPassengerUsualRouteV3AdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 管理常用路线ui
     */
    public static final int VIEW_TYPE_MANAGER = 0;
    /**
     * Starts empty; within this class it is only cleared and refilled, never reassigned.
     */
    public List<PassengerUsualRouteEntity> routes = new ArrayList<>();
    /**
     * Null until setRouteClickListener is called; taps on route cards do nothing while it is null.
     */
    public OnRouteClickListener onRouteClickListener;
    public Context context;
    /**
     * Holds the adapter built by the most recent bindRollView call, so when several route cards
     * exist it refers only to the last one bound.
     */
    public RollView.RollAdapter rollAdapter;
    public String homeConfig;


    public MainPassengerUsualRouteV3AdapterNew(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // An absent list shows no rows instead of throwing.
        return routes == null ? 0 : routes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's route type doubles as the view type: onCreateViewHolder treats 0 as the
        // manage card and every other value as a route card.
        return routes.get(position).getRoute_type();
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip notifyDataSetChanged.
     */
    public List<PassengerUsualRouteEntity> getRoutes() {
        return routes;
    }

    public void setHomeConfig(String homeConfig) {
        this.homeConfig = homeConfig;
    }

    /**
     * Copies the given items into the existing list instead of keeping allRoute, then redraws
     * every row; a null argument makes addAll throw after the list has already been cleared.
     */
    public void replaceRoutes(List<PassengerUsualRouteEntity> allRoute) {
        routes.clear();
        routes.addAll(allRoute);
        notifyDataSetChanged();
    }

    public void setRouteClickListener(OnRouteClickListener listener) {
        this.onRouteClickListener = listener;
    }

    /**
     * Shows a card's rolling text area and gives its RollView a fresh adapter over broastCastText;
     * with no context the area is hidden instead.
     */
    public final void bindRollView(PassengerUsualRouteViewHolder holder, ArrayList<SpannableStringBuilder> broastCastText) {
        if (context == null) {
            holder.rollContainer.setVisibility(View.GONE);
            return;
        }
        holder.rollContainer.setVisibility(View.VISIBLE);
        holder.rollView.setAlphaEnabled(true);
        rollAdapter = new RollView.RollAdapter<SpannableStringBuilder>(broastCastText) {
            @Override
            public View createView(Context context, ViewGroup parentView, View convertView, SpannableStringBuilder data) {
                // convertView is reused when RollView passes one back, so only a fresh view needs
                // inflating.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_index_broastcast_ride, null);
                }
                ((ImageView) convertView.findViewById(R.id.iv_notice)).setVisibility(View.GONE);
                convertView.findViewById(R.id.view).setVisibility(View.GONE);
                EmojiconTextView emojiconTextView = ((EmojiconTextView) convertView.findViewById(R.id.emojiconTextView));
                emojiconTextView.setTextColor(ContextCompat.getColor(context, R.color.color_E61C1F21));
                emojiconTextView.setText(data);
                return convertView;
            }
        };
        holder.rollView.setPeriod(5000);
        holder.rollView.setAdapter(rollAdapter);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof PassengerUsualRouteViewHolder) {
            // Guards only the list itself; position is still trusted to be in range.
            if (routes == null || routes.size() <= 0) {
                return;
            }
            final PassengerUsualRouteEntity route = routes.get(position);
            // A null entry leaves the recycled holder showing whatever it was last bound to,
            // including its old click listener.
            if (route != null) {
                //常用路线打招呼数据
                int driverCount = route.getDriver_count_v3() == null ? 0 : route.getDriver_count_v3();
                int highMatchCount = route.getHigh_match_driver_count() == null ? 0 : route.getHigh_match_driver_count();
                int sameTrade = route.getSame_trade_count() == null ? 0 : route.getSame_trade_count();
                int acceptTime = route.getAccept_time() == null ? 0 : route.getAccept_time();
                ArrayList<SpannableStringBuilder> broast_text = new ArrayList<>();
                if (driverCount > 0) {
                    // With driverCount 3: the prefix is 5 characters, and appending " 3 " makes
                    // the length 8, so colour and bold cover indexes 5 to 8, the padded number
                    // only; the suffix is appended after the spans, outside them.
                    SpannableStringBuilder builder = new SpannableStringBuilder("预计附近有");
                    builder.append(" ")
                            .append(String.valueOf(driverCount))
                            .append(" ");
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE5101)),
                            5,
                            builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT_BOLD), 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("位顺路车主");
                    broast_text.add(builder);
                }
                if (highMatchCount > 0) {
                    // With highMatchCount 12: "有" plus " 12 " gives length 5, so the colour and
                    // bold spans cover 1 to 5; the suffix appended next stays unstyled.
                    SpannableStringBuilder builder = new SpannableStringBuilder("有");
                    builder.append(" " + highMatchCount + " ");
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE5101)),
                            1,
                            builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT_BOLD), 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("位顺路度");
                    builder.append("80");
                    // After "位顺路度" the length is 9 and "80" makes it 11, so length() - 2 bolds
                    // exactly indexes 9 to 11, the two characters just appended.
                    builder.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT_BOLD), builder.length() - 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("%以上车主");
                    broast_text.add(builder);
                }
                if (sameTrade > 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("有");
                    builder.append(" " + sameTrade + " ");
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE5101)),
                            1,
                            builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT_BOLD), 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("位同行过的车主");
                    broast_text.add(builder);
                }
                if (acceptTime > 0) {
                    // No padding here: with acceptTime 7 the text is "预计7", length 3, so the spans
                    // cover index 2 to 3, the number alone.
                    SpannableStringBuilder builder = new SpannableStringBuilder("预计");
                    builder.append(String.valueOf(acceptTime));
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE5101)),
                            2,
                            builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT_BOLD), 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("分钟可被接单");
                    broast_text.add(builder);
                }
                // The RollView always gets at least one line; when no count is above 0, a message
                // saying drivers are being searched for is shown.
                if (broast_text.size() <= 0) {
                    broast_text.add(new SpannableStringBuilder("正在寻找顺路车主…"));
                }
                bindRollView((PassengerUsualRouteViewHolder) holder, broast_text);
                PassengerUsualRouteViewHolder.getRouteNameView((PassengerUsualRouteViewHolder) holder).setText(route.getUsual_route_name());
                String timeStr = TimeFormatUtils.formatTimeRange(route.getTime_type(),
                        route.getLatest_plan_start_time(),
                        route.getLatest_plan_start_time_end());
                // Strips every space, not only leading or trailing ones, from what formatTimeRange
                // returns.
                String replace = timeStr.replaceAll(" ", "");
                PassengerUsualRouteViewHolder.getStartTimeView(((PassengerUsualRouteViewHolder) holder)).setText(replace);
                // A missing poi or city counts as id 0, so a route with one city known and the
                // other missing takes the cross-city branch, while a route with both missing does
                // not.
                int startCityId = route.getStart_poi() != null && route.getStart_poi().getCity() != null ? route.getStart_poi().getCity().getId() : 0;
                int endCityId = route.getEnd_poi() != null && route.getEnd_poi().getCity() != null ? route.getEnd_poi().getCity().getId() : 0;
                // Cross-city cards put the city name and a middle dot before each short address
                // when the name is non-empty.
                if (startCityId != endCityId) {
                    //跨城展示
                    if (route.getStart_poi() != null && route.getStart_poi().getCity() != null) {
                        String cityName = route.getStart_poi().getCity().getCityName();
                        if (!TextUtils.isEmpty(cityName)) {
                            PassengerUsualRouteViewHolder.getStartAddressView(((PassengerUsualRouteViewHolder) holder)).setText(cityName + " · " + route.getStart_poi().getShort_address());
                        } else {
                            PassengerUsualRouteViewHolder.getStartAddressView(((PassengerUsualRouteViewHolder) holder)).setText(route.getStart_poi().getShort_address());
                        }
                    } else {
                        // Without a city, shows the short address alone, or empty text when the
                        // poi itself is null.
                        PassengerUsualRouteViewHolder.getStartAddressView(((PassengerUsualRouteViewHolder) holder)).setText(route.getStart_poi() != null ? route.getStart_poi().getShort_address() : "");
                    }
                    if (route.getEnd_poi() != null && route.getEnd_poi().getCity() != null) {
                        String cityName = route.getEnd_poi().getCity().getCityName();
                        if (!TextUtils.isEmpty(cityName)) {
                            PassengerUsualRouteViewHolder.getEndAddressView(((PassengerUsualRouteViewHolder) holder)).setText(cityName + " · " + route.getEnd_poi().getShort_address());
                        } else {
                            PassengerUsualRouteViewHolder.getEndAddressView(((PassengerUsualRouteViewHolder) holder)).setText(route.getEnd_poi().getShort_address());
                        }
                    } else {
                        PassengerUsualRouteViewHolder.getEndAddressView(((PassengerUsualRouteViewHolder) holder)).setText(route.getEnd_poi() != null ? route.getEnd_poi().getShort_address() : "");
                    }
                } else {
                    // Same-city cards show only short addresses; a null poi leaves that TextView
                    // with its previous recycled text.
                    if (route.getStart_poi() != null) {
                        PassengerUsualRouteViewHolder.getStartAddressView(((PassengerUsualRouteViewHolder) holder)).setText(route.getStart_poi().getShort_address());
                    }
                    if (route.getEnd_poi() != null) {
                        PassengerUsualRouteViewHolder.getEndAddressView(((PassengerUsualRouteViewHolder) holder)).setText(route.getEnd_poi().getShort_address());
                    }
                }
                // A new listener is set on every bind and replaces the one from the holder's
                // earlier use; on a tap it reads routes at the position captured when the card was
                // bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        if (onRouteClickListener != null) {
                            onRouteClickListener.onItemClick(routes.get(position), position);
                        }
                    }
                });
            }
        } else {
            //管理常用路线
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    // The manage card opens the usual route list using the item's own context,
                    // then records a click event against the application context.
                    RideNavigationHelper.openUsualRouteList(holder.itemView.getContext());
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_psg_manegeCommonRoutes_click");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only type 0 gets the manage layout; every other route type gets the route card layout.
        if (viewType == VIEW_TYPE_MANAGER) {
            // Inflating against the parent with attachToRoot false gives the item the
            // RecyclerView's layout params without adding it; RecyclerView attaches it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_passenger_manager_usual_route_v3, viewGroup, false);
            holder = new PassengerManagerUsualRouteViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_passenger_usual_half_route_new, viewGroup, false);
            holder = new PassengerUsualRouteViewHolder(view);
        }
        return holder;
    }


    /**
     * 管理常用路线View
     */
    public static class PassengerManagerUsualRouteViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds no views of its own; onBindViewHolder sets its click listener.
         */
        public PassengerManagerUsualRouteViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * 常用路线
     */
    public static class PassengerUsualRouteViewHolder extends RecyclerView.ViewHolder {

        public TextView routeNameView;
        public TextView startTimeView;
        public TextView startAddressView;
        public TextView endAddressView;
        public View container;
        public RollView rollView;
        public ViewGroup rollContainer;

        /**
         * Looks up the card's views once per holder, so binding does not search the view tree on
         * each reuse.
         */
        public PassengerUsualRouteViewHolder(View itemView) {
            super(itemView);
            routeNameView = itemView.findViewById(R.id.tvRouteName);
            startTimeView = itemView.findViewById(R.id.tvStartTime);
            startAddressView = itemView.findViewById(R.id.tvStartAddress);
            endAddressView = itemView.findViewById(R.id.tvEndAddress);
            rollContainer = itemView.findViewById(R.id.rlUsualRouteRollView);
            rollView = itemView.findViewById(R.id.usualRouteRollView);

        }


        /**
         * These static accessors return the holder's fields; onBindViewHolder reads the text views
         * through them.
         */
        public static TextView getRouteNameView(PassengerUsualRouteViewHolder holder) {
            return holder.routeNameView;
        }

        public static TextView getStartTimeView(PassengerUsualRouteViewHolder holder) {
            return holder.startTimeView;
        }

        public static TextView getStartAddressView(PassengerUsualRouteViewHolder holder) {
            return holder.startAddressView;
        }

        public static TextView getEndAddressView(PassengerUsualRouteViewHolder holder) {
            return holder.endAddressView;
        }


    }


    /**
     * Receives the tapped entity and the position that was captured when the card was bound.
     */
    public interface OnRouteClickListener {

        void onItemClick(PassengerUsualRouteEntity route, int position);
    }


}
