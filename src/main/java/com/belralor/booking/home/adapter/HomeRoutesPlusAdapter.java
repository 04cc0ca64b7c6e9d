/*
 * Shows the home screen's list of usual routes in a RecyclerView. Each route's own
 * usual_route_type code becomes its view type. Codes 100 and 101 bind a WorkHolder and 102 a
 * DefaultRouteHolder, both on one shared layout; any other code binds a full RoutePlusViewHolder
 * card. All holders read the shared routes list and send taps to the listener. Non-plus cards also
 * get a RollView that cycles the route's content_list text through bindBroadcast.
 */
package com.belralor.booking.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.DrawableUtils;
import com.belralor.booking.widget.RollView;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页我的常用路线
 */
public class HomeRoutesPlusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes compared against getUsual_route_type(). 100 and 101 share a layout and holder but
     * trigger different listener callbacks, 102 is the add-route prompt, and any other value is
     * treated as a full route card.
     */
    private static final int ITEM_TYPE_WORK = 100;
    private static final int ITEM_TYPE_HOME = 101;
    private static final int ITEM_TYPE_ADD = 102;

    /**
     * Holds the very list passed to setRoutes; it starts empty so getItemCount is 0 before any
     * data arrives, and getItemCount also reports 0 if it is set to null.
     */
    public List<UsualRouteEntity> routes = new ArrayList<>();
    public Context context;
    public OnRouteActionListener listener;
    /**
     * Overwritten by each bindBroadcast call, so it refers to the roll adapter of the most
     * recently bound non-plus card only.
     */
    public RollView.RollAdapter rollAdapter;


    public HomeRoutesPlusAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnRouteActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list by reference and redraws every row; later edits to that same list
     * appear only after another notify call.
     */
    public void setRoutes(List<UsualRouteEntity> allRoute) {
        this.routes = allRoute;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is chosen by the entity's type code; for example, a route with type 101
        // inflates the common layout and gets a WorkHolder.
        return routes.get(position).getUsual_route_type();
    }

    /**
     * onRouteClick receives the adapter position of a tapped route card, and this adapter always
     * passes off as false.
     */
    public interface OnRouteActionListener {
        void onWorkRouteClick();

        void onAddRouteClick();

        void onHomeRouteClick();

        void onRouteClick(int position, boolean off);
    }

    /**
     * Compares both short addresses against 11 characters, counting a missing poi or address as
     * length 0; a 12-character start with a null end gives true.
     */
    public final boolean hasLongAddress(UsualRouteEntity usualRouteEntity) {
        int start = 0;
        if (usualRouteEntity.getStart_poi() != null && usualRouteEntity.getStart_poi().getShort_address() != null) {
            start = usualRouteEntity.getStart_poi().getShort_address().length();
        }

        int end = 0;
        if (usualRouteEntity.getEnd_poi() != null && usualRouteEntity.getEnd_poi().getShort_address() != null) {
            end = usualRouteEntity.getEnd_poi().getShort_address().length();
        }

        return start > 11 || end > 11;
    }

    // 新的元素需要在这个方法分发处理
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Dispatches by holder class rather than by view type; WorkHolder also gets the type code
        // so it can tell home rows from work rows.
        if (holder instanceof RoutePlusViewHolder) {
            ((RoutePlusViewHolder) holder).bind(position);
        } else if (holder instanceof WorkHolder) {
            int usualRouteType = routes.get(position).getUsual_route_type();
            ((WorkHolder) holder).bind(position, usualRouteType);
        } else if (holder instanceof DefaultRouteHolder) {
            ((DefaultRouteHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Home and work rows use the same layout as the add row; they differ only in which
        // callback their button fires.
        if (viewType == ITEM_TYPE_HOME || viewType == ITEM_TYPE_WORK) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.home_item_route_common_plus, parent, false);
            return new WorkHolder(itemView);
        }

        if (viewType == ITEM_TYPE_ADD) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.home_item_route_common_plus, parent, false);
            return new DefaultRouteHolder(itemView);
        }

        // Fallback for every other type code, so unknown or zero codes still render as route
        // cards.
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_item_route_plus, parent, false);
        return new RoutePlusViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return routes == null ? 0 : routes.size();
    }

    public class RoutePlusViewHolder extends RecyclerView.ViewHolder {

        public View startPointView;
        public ConstraintLayout rootLayout;
        public LinearLayout rollContainer;
        public RollView rollView;
        public ImageView plusIcon;
        public View cardView;
        public TextView nameView;
        public TextView dateView;
        public TextView startAddressView;
        public TextView endAddressView;
        public TextView contextView;

        public RoutePlusViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            dateView = itemView.findViewById(R.id.tvDate);
            startAddressView = itemView.findViewById(R.id.tvStartAddress);
            endAddressView = itemView.findViewById(R.id.tvEndAddress);
            startPointView = itemView.findViewById(R.id.start_point);
            contextView = itemView.findViewById(R.id.tvPlusContext);
            rootLayout = itemView.findViewById(R.id.flRoot);
            rollContainer = itemView.findViewById(R.id.llRollView);
            rollView = itemView.findViewById(R.id.usual_route_rollView);
            plusIcon = itemView.findViewById(R.id.icon_plus_right);
        }

        /**
         * The early returns leave a recycled holder showing whatever route it was last bound to.
         */
        public void bind(final int position) {
            if (routes == null || routes.size() <= 0) {
                return;
            }
            final UsualRouteEntity itemRoute = routes.get(position);

            if (itemRoute == null) {
                return;
            }
            String startTime = itemRoute.getPlan_start_time();

            nameView.setText(itemRoute.getUsual_route_name());
            startAddressView.setText(itemRoute.getStart_poi() != null ? itemRoute.getStart_poi().getShort_address() : null);
            endAddressView.setText(itemRoute.getEnd_poi() != null ? itemRoute.getEnd_poi().getShort_address() : null);

            // Turns a four-character time such as "0830" into "08:30"; other lengths are shown
            // unchanged, and a null time shows empty text instead of the departure suffix.
            if (!StringUtils.isEmpty(startTime) && startTime.length() == 4) {
                startTime = startTime.substring(0, 2) + ":" + startTime.substring(2, 4);
            }
            dateView.setText(startTime == null ? "" : startTime + " 出发");

            // This visibility holds only while context is null; otherwise the plus branch below
            // forces the text visible and the non-plus branch removes it with GONE.
            if (StringUtils.isEmpty(itemRoute.getRoutePlusContext())) {
                //配置为空时，不展示，但占位
                contextView.setVisibility(View.INVISIBLE);
            } else {
                contextView.setVisibility(View.VISIBLE);
                contextView.setText(itemRoute.getRoutePlusContext());
            }
            // A new listener is created on every bind and captures this bind's position, which is
            // the value reported to onRouteClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackClick(view);
                    if (listener != null) {
                        listener.onRouteClick(position, false);
                    }
                }
            });
            // route_plus values 1 and 2 get the plus styling with the context text and right icon;
            // every other value gets the plain card with the rolling broadcast. Both branches do
            // nothing when context is null.
            if (2 == itemRoute.getRoute_plus() || 1 == itemRoute.getRoute_plus()) {
                if (context != null) {
                    // The start dot is a 4dp by 4dp drawable in the plus colour; the non-plus
                    // branch builds the same size in a different colour.
                    startPointView.setBackground(DrawableUtils.sizedDrawable(context.getColor(R.color.color_742500), 0, 0, DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 4)));
                    contextView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_1affdb75_r10));
                    contextView.setTextColor(ContextCompat.getColor(context, R.color.color_742500));
                    contextView.setVisibility(View.VISIBLE);
                    rollContainer.setVisibility(View.GONE);
                    rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.public_card_white_plus_new));
                    plusIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (context != null) {
                    startPointView.setBackground(DrawableUtils.sizedDrawable(context.getColor(R.color.color_62A8C2), 0, 0, DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 4)));
                    contextView.setVisibility(View.GONE);
                    rollContainer.setVisibility(View.VISIBLE);
                    rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.public_card_white_not_plus_new));
                    plusIcon.setVisibility(View.GONE);

                    // Only non-plus cards fill the roll view; plus cards keep the roll container
                    // hidden.
                    String[] contentList = itemRoute.getContent_list();
                    bindBroadcast(this, contentList);
                }

            }
        }
    }

    /**
     * A null list or null context hides the roll container. An empty array is swapped for one
     * empty string, so the roll still shows its placeholder line.
     */
    public final void bindBroadcast(RoutePlusViewHolder holder, String[] contentList) {
        if (contentList == null || context == null) {
            holder.rollContainer.setVisibility(View.GONE);
            return;
        }
        if (contentList.length <= 0) {
            contentList = new String[]{""};
        }
        // Arrays.asList wraps the array as a fixed-size list backed by it, which the RollAdapter
        // then walks.
        final List<String> list = Arrays.asList(contentList);
        holder.rollContainer.setVisibility(View.VISIBLE);
        holder.rollView.setAlphaEnabled(true);
        rollAdapter = new RollView.RollAdapter<String>(list) {
            @Override
            public View createView(Context context, ViewGroup viewGroup, View view, String item) {
                // Reuses the view handed in when it is not null, so rows inflate only once.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_index_broastcast_ride, null);
                }
                String content = item;
                // Empty entries, including the one inserted for an empty array, show a
                // searching-for-passengers message instead.
                if (content.isEmpty()) {
                    content = "正在寻找顺路乘客...";
                }

                ImageView iconView = view.findViewById(R.id.iv_notice);
                iconView.setVisibility(View.GONE);
                View punctuationView = view.findViewById(R.id.view);
                punctuationView.setVisibility(View.GONE);
                EmojiconTextView textView = view.findViewById(R.id.emojiconTextView);
                if (textView != null) {
                    // Content is parsed as HTML after one font name is replaced by another inside
                    // the markup; a layout without this text view simply returns the view
                    // unfilled.
                    textView.setText(Html.fromHtml(content.replace("AvenirNext-DemiBold", "avenirnextltpro_demi")));
                }
                return view;
            }
        };
        // The period is set before the adapter is attached, and each bind attaches a freshly built
        // adapter.
        holder.rollView.setPeriod(5000);
        holder.rollView.setAdapter(rollAdapter);
    }

    public class WorkHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView addRouteView;

        public WorkHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            addRouteView = itemView.findViewById(R.id.tvAddRoute);
        }

        /**
         * Only the add-route button gets a listener, not the whole row; type 100 calls
         * onWorkRouteClick, 101 calls onHomeRouteClick, and any other value does nothing.
         */
        public void bind(int position, final int usualRouteType) {
            if (routes == null || routes.size() <= 0) {
                return;
            }
            final UsualRouteEntity itemRoute = routes.get(position);
            titleView.setText(itemRoute.getUsual_route_name());

            addRouteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackClick(view);
                    if (listener != null) {
                        if (usualRouteType == ITEM_TYPE_WORK) {
                            //去添加常用路线
                            listener.onWorkRouteClick();
                        } else if (usualRouteType == ITEM_TYPE_HOME) {
                            //去添加常用路线
                            listener.onHomeRouteClick();
                        }
                    }
                }
            });
        }
    }


    public class DefaultRouteHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView addRouteView;
        public ImageView peopleIcon;

        public DefaultRouteHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            addRouteView = itemView.findViewById(R.id.tvAddRoute);
            peopleIcon = itemView.findViewById(R.id.imgPeople);
        }

        /**
         * The people icon is shown before the empty-list check, so it stays visible even when
         * nothing else is bound.
         */
        public void bind(int position) {
            peopleIcon.setVisibility(View.VISIBLE);
            if (routes == null || routes.size() <= 0) {
                return;
            }
            final UsualRouteEntity itemRoute = routes.get(position);
            titleView.setText(itemRoute.getUsual_route_name());

            // Any tap on this button calls onAddRouteClick, whatever the route's position.
            addRouteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackClick(view);
                    if (listener != null) {
                        //去添加常用路线
                        listener.onAddRouteClick();
                    }
                }
            });
        }
    }
}
