/*
 * Shows the driver's usual routes as RecyclerView rows and picks one of four holders from each
 * entity's usual_route_type. onCreateViewHolder maps 100 and 101 to WorkHolder, 102 to
 * DefaultRouteHolder, 103 to AddRouteHolder and any other value to RoutePlusViewHolder;
 * onBindViewHolder then dispatches on the holder's class. Every holder reads the shared routes
 * list and reports clicks through the single listener field, after first passing the clicked view
 * to CydeZaHelp.trackViewOnClick. setRoutes swaps the list and redraws all rows.
 */
package com.belralor.booking.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import app.util.ScreenUtil;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.widget.RollView;

import java.util.ArrayList;
import java.util.List;

public class HomeRoutesPlusAdapterV10 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, but setRoutes may set it to null; getItemCount then reports zero rows, so no
     * bind or view-type call reads it.
     */
    public List<UsualRouteEntity> routes = new ArrayList<>();

    public Context context;
    public RollView.RollAdapter rollListener;

    public HomeRoutesPlusAdapterV10(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list reference rather than a copy, and notifyDataSetChanged rebinds every
     * visible row because there is no diff of old against new items.
     */
    public void setRoutes(List<UsualRouteEntity> allRoute) {
        routes = allRoute;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Dispatch is by holder class, not view type, so each holder kind gets only the arguments
        // its bindData needs.
        if (holder instanceof RoutePlusViewHolder) {
            ((RoutePlusViewHolder) holder).bindData(position);
        } else if (holder instanceof WorkHolder) {
            UsualRouteEntity entity = routes.get(position);
            // WorkHolder receives the raw type so its click handler can tell 100 (first work
            // route) from 101 (second).
            int firstOrSecond = entity.getUsual_route_type();
            ((WorkHolder) holder).bindData(position, firstOrSecond);
        }else if (holder instanceof DefaultRouteHolder) {
            ((DefaultRouteHolder) holder).bindData(position);
        } else if (holder instanceof AddRouteHolder) {
            ((AddRouteHolder)holder).bindData(position);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Types 100, 101 and 102 inflate the same layout; they differ only in the holder class and
        // in which listener method a click calls.
        if(viewType == 100 || viewType == 101){
            view = LayoutInflater.from(context).inflate(R.layout.home_item_route_common_plus_v10, parent, false);

            return new WorkHolder(view);
        } else if (viewType == 102) {
            view = LayoutInflater.from(context).inflate(R.layout.home_item_route_common_plus_v10, parent, false);

            return new DefaultRouteHolder(view);
        } else if (viewType == 103) {//添加常用路线
            view = LayoutInflater.from(context).inflate(R.layout.home_item_route_common_add_plus, parent, false);

            return new AddRouteHolder(view);
        }else {
            // Any type outside 100 to 103, including unexpected server values, falls through to
            // the full route card.
            view = LayoutInflater.from(context).inflate(R.layout.home_item_route_plus_v10, parent, false);

            return new RoutePlusViewHolder(view);
        }

    }

    @Override
    public int getItemCount() {
        return routes == null ? 0 : routes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's own type is the view type, so RecyclerView only recycles rows between
        // entities that have the same usual_route_type.
        UsualRouteEntity entity = routes.get(position);
        return entity.getUsual_route_type();
    }

    /**
     * Missing start or end POIs, or missing short addresses, count as length 0. For example, a
     * 12-character start and a 3-character end give true, while two 11-character addresses give
     * false.
     */
    public final boolean isAddressTooLong(UsualRouteEntity route) {
        int startLength = 0;
        int endLength = 0;
        if (route.getStart_poi() != null && route.getStart_poi().getShort_address() != null) {
            startLength = route.getStart_poi().getShort_address().length();
        }
        if (route.getEnd_poi() != null && route.getEnd_poi().getShort_address() != null) {
            endLength = route.getEnd_poi().getShort_address().length();
        }
        return startLength > 11 || endLength > 11;
    }

    public class RoutePlusViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView dateText;
        public TextView startAddressText;
        public TextView endAddressText;
        public TextView contextText;
        public TextView autoBiddingText;
        public TextView routeMatchText;
        public View rootView;

        public RoutePlusViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvName);
            dateText = itemView.findViewById(R.id.tvDate);
            startAddressText = itemView.findViewById(R.id.tvStartAddress);
            endAddressText = itemView.findViewById(R.id.tvEndAddress);
            contextText = itemView.findViewById(R.id.tvPlusContext);
            autoBiddingText = itemView.findViewById(R.id.tv_auto_bidding);
            routeMatchText = itemView.findViewById(R.id.tv_route_match);
        }

        /**
         * Returns early when the list is empty or the entry is null, and leaves the views
         * untouched in that case.
         */
        public void bindData(int position) {
            if (routes == null || routes.size() <= 0) return;
            final UsualRouteEntity entity = routes.get(position);
            if (entity == null) return;

            String date = entity.getPlan_start_time();
            nameText.setText(entity.getUsual_route_name());
            startAddressText.setText(entity.getStart_poi() != null ? entity.getStart_poi().getShort_address() : null);
            endAddressText.setText(entity.getEnd_poi() != null ? entity.getEnd_poi().getShort_address() : null);
            // A plan time of exactly four characters is read as HHmm, so "0830" becomes "08:30".
            // Other lengths are shown unchanged, and null shows only the suffix.
            if (!StringUtils.isEmpty(date) && date.length() == 4) {
                date = date.substring(0, 2) + ":" + date.substring(2, 4);
            }
            dateText.setText((date == null ? "" : date) + "出发");

            // Both branches make the text visible; only the text differs, with a searching
            // placeholder used when the context is null or empty.
            if (StringUtils.isEmpty(entity.getRoutePlusContext())) {
                contextText.setVisibility(View.VISIBLE);
                contextText.setText("正在寻找顺路乘客…");
            } else {
                contextText.setVisibility(View.VISIBLE);
                contextText.setText(entity.getRoutePlusContext());
            }
            // Only the exact status "new" gives the highlighted color and background. Any other
            // value, null included, gives the muted "off" style.
            if ("new".equals(entity.getAutobid_status())) {
                autoBiddingText.setVisibility(View.VISIBLE);
                autoBiddingText.setText("自动抢单中");
                autoBiddingText.setTextColor(context.getColor(R.color.color_FFFE5101));
                autoBiddingText.setBackgroundResource(R.drawable.shape_solid_33ffcaa9);
            } else {
                autoBiddingText.setVisibility(View.VISIBLE);
                autoBiddingText.setText("自动抢单关");
                autoBiddingText.setTextColor(context.getColor(R.color.color_B31C1F21));
                autoBiddingText.setBackgroundResource(R.drawable.shape_solid_0a1c1f21);
            }
            // Same rule as the auto-bid badge: only "new" counts as on.
            if ("new".equals(entity.getRoute_match_status())) {
                routeMatchText.setVisibility(View.VISIBLE);
                routeMatchText.setText("顺路拼车中");
                routeMatchText.setTextColor(context.getColor(R.color.color_FFFE5101));
                routeMatchText.setBackgroundResource(R.drawable.shape_solid_33ffcaa9);
            } else {
                routeMatchText.setVisibility(View.VISIBLE);
                routeMatchText.setText("顺路拼车关");
                routeMatchText.setTextColor(context.getColor(R.color.color_B31C1F21));
                routeMatchText.setBackgroundResource(R.drawable.shape_solid_0a1c1f21);
            }
            // The listener is replaced on every bind and captures the position at bind time; this
            // path always reports isRed as false.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (listener != null) {
                        listener.onRouteClick(position, false);
                    }
                }
            });


        }
    }
    public class WorkHolder extends  RecyclerView.ViewHolder{
        public TextView titleText;
        public TextView addRouteText;
        public ConstraintLayout parentLayout;
        public LinearLayout addRouteLayout;

        public WorkHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tvTitle);
            addRouteText = itemView.findViewById(R.id.tvAddRoute);
            parentLayout = itemView.findViewById(R.id.cstParent);
            addRouteLayout = itemView.findViewById(R.id.llAddRoute);
        }

        /**
         * The width is set before the empty-list check, so the card is sized even when no data is
         * bound.
         */
        public void bindData(int position, int usualRouteType) {

            // This cast requires the parent layout's params to be MarginLayoutParams, or it throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentLayout.getLayoutParams();
            // The screen width minus 56dp is halved so that two cards fit side by side. For
            // example, a 1080px screen where 56dp converts to 168px gives (1080 - 168) / 2 = 456px
            // per card.
            int total = ScreenUtil.getScreenWidth(parentLayout.getContext()) - DensityUtil.dp2px(parentLayout.getContext(), 56);
            params.width = total / 2;
            parentLayout.setLayoutParams(params);

            if (routes == null || routes.size() <= 0) return;
            final UsualRouteEntity entity = routes.get(position);
            titleText.setText(entity.getUsual_route_name());
            // Only the add-route area is clickable here. A type other than 100 or 101 calls no
            // listener method.
            addRouteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (listener != null) {
                        if(usualRouteType==100){
                            listener.onFirstWorkClick();
                        }else if(usualRouteType==101){
                            listener.onSecondWorkClick();
                        }
                    }
                }
            });
        }
    }

    //我的常用默认
    public class DefaultRouteHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView addRouteText;
        public LinearLayout addRouteLayout;

        public DefaultRouteHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            addRouteText = itemView.findViewById(R.id.tvAddRoute);
            addRouteLayout = itemView.findViewById(R.id.llAddRoute);
        }

        /**
         * A click on the add-route area reports the same onAddRouteClick event as an
         * AddRouteHolder row.
         */
        public void bindData(int position) {
            if (routes == null || routes.size() <= 0) return;
            final UsualRouteEntity entity = routes.get(position);
            titleText.setText(entity.getUsual_route_name());
            addRouteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (listener != null) {
                        listener.onAddRouteClick();
                    }
                }
            });

        }
    }

    //添加常用路线
    public class AddRouteHolder extends RecyclerView.ViewHolder {
        public AddRouteHolder(View itemView) {
            super(itemView);
        }

        /**
         * No data is bound; the whole row becomes the add-route button.
         */
        public void bindData(int position) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (listener != null) {
                        listener.onAddRouteClick();
                    }
                }
            });
        }
    }

    /**
     * Only onRouteClick carries a position, because it is the only event that refers to a specific
     * stored route.
     */
    public interface OnRouteActionListener {
        void onRouteClick(int position, boolean isRed);
        void onAddRouteClick();
        void onFirstWorkClick();
        void onSecondWorkClick();
    }

    /**
     * Handlers read this field when the click happens, not when the row is bound. A listener set
     * after binding still receives clicks, and while it is null a click only triggers the tracking
     * call.
     */
    public OnRouteActionListener listener;

    public void setListener(OnRouteActionListener listener) {
        this.listener = listener;
    }

}
