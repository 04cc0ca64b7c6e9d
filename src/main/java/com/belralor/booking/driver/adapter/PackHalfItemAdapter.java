/*
 * Shows a driver's list of passenger ride items, one row per RideItemInfoEntity, and lets the
 * driver reorder rows by dragging a handle. The adapter holds the item list, the rideEntities list
 * (read at the same index when a chat opens), the pack and bid flags and one ItemTouchHelper.
 * RouteViewHolder fills each row from an item and wires the avatar, chat and drag controls.
 * ItemTouchHelperCallback swaps entries in rideItems while a drag runs and tells the DragListener
 * when it ends. Dragging needs attachToRecycler to have been called, and context stays null until
 * the first holder is created. Most methods first hand the call to PatchProxy and return its
 * result instead of running their own body when that result is supported.
 */
package com.belralor.booking.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.driver.R;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.widget.EllipsisFlexBoxLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.StringUtils2;
import app.im.bridge.ImServiceBridge;
import app.device2.RideTimeFormatter;
import app.ride.driver.DriverRideView;
import app.carpool.facecheck.RideItemHelper;
import app.util2.AdReporter;
import app.abtest2.ConfigGrayChecker;
import app.cydeza.CydeZaHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Instrumented
public class PackHalfItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to each PatchProxy.proxy call in the outer class to decide whether a replacement body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the parent in onCreateViewHolder and used by the avatar, chat and analytics
     * clicks; null until the first holder exists.
     */
    public Context context;
    public DragListener dragListener;
    /**
     * isPackEnabled and isMultiPack only affect the pack_type value reported on a chat click.
     */
    public boolean isPackEnabled;
    public boolean isMultiPack;
    /**
     * Read in bind; when true, each bound row shows the bid label.
     */
    public boolean isShowBidStatus;

    /**
     * Read at the row's stored position when the chat icon is clicked; onMove reorders only
     * rideItems, not this list.
     */
    public List<RideEntity> rideEntities;
    /**
     * The constructor stores the caller's list reference without copying it, so swaps made during
     * a drag also reorder the caller's list. getItemCount reads its size, so it must not be null.
     */
    public List<RideItemInfoEntity> rideItems;
    /**
     * Built once in the constructor; drags are started by hand from the handle's touch listener,
     * not by long press.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * canDrag decides whether a touch on the handle starts a drag, onItemDragged receives the
     * index from the row's last bind, and onDragFinished is called from clearView once the drag
     * ends.
     */
    public interface DragListener {
        boolean canDrag();
        void onItemDragged(int position);
        void onDragFinished();
    }

    /**
     * Returns the live list, so its order reflects any drag reordering.
     */
    public List<RideItemInfoEntity> getRideItems() {
        return rideItems;
    }

    /**
     * Without this call the helper has no RecyclerView and startDrag in the handle listener has no
     * effect.
     */
    public void attachToRecycler(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 6474,
                new Class[]{RecyclerView.class}, void.class).isSupported) {
            return;
        }
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }



    /**
     * Replaces the list reference and rebinds every row; there is no per-item diff.
     */
    public void setRideItems(List<RideItemInfoEntity> rideItems) {
        if (PatchProxy.proxy(new Object[]{rideItems}, this, changeQuickRedirect, false, 6475,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        this.rideItems = rideItems;
        notifyDataSetChanged();
    }

    /**
     * isShowBidStatus starts false and dragListener starts null until their setters are called.
     */
    public PackHalfItemAdapter(List<RideItemInfoEntity> rideItems, List<RideEntity> rideEntities,
                               boolean isPackEnabled, boolean isMultiPack) {
        this.rideItems = rideItems;
        this.isPackEnabled = isPackEnabled;
        this.isMultiPack = isMultiPack;
        this.rideEntities = rideEntities;
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6478,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return rideItems.size();
    }

    /**
     * Every holder comes from onCreateViewHolder, which only builds RouteViewHolder, so the cast
     * holds for this adapter's single view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 6476,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        RideItemInfoEntity rideItem = rideItems.get(position);
        ((RouteViewHolder) holder).bind(rideItem ,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect,
                false, 6477, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Inflation goes through XMLParseInstrumentation; attachToRoot is false because
        // RecyclerView adds the row view itself.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.w3, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.w3, parent, false);
        // Refreshes the shared context on every holder creation, so the click handlers use the
        // most recent parent's context.
        context = parent.getContext();
        return new RouteViewHolder(view);
    }

    /**
     * Inner, non-static class so its listeners can read the adapter's list, flags, context and
     * drag helper directly. It looks up the row's views once and keeps the item and index from the
     * last bind.
     */
    public class RouteViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView avatarView;
        public TextView detailView;
        public RecyclerView remarksView;
        public ConstraintLayout remarkLayout;
        public ImageView moreView;
        public TextView tokenLabel;
        public ImageView dragView;
        public ImageView imView;
        public TextView titleView;
        public View bgLayout;
        public CommonRemarkAdapter remarkAdapter;

        /**
         * Set in bind and read by the drag and chat listeners instead of getAdapterPosition, so
         * those listeners use the index from the row's last bind.
         */
        public int position;
        public RideItemInfoEntity rideItem;

        public RouteViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_head);
            titleView = itemView.findViewById(R.id.tv_title);
            detailView = itemView.findViewById(R.id.tv_detail);
            remarksView = itemView.findViewById(R.id.rvRemarks1);
            remarkLayout = itemView.findViewById(R.id.clRemark1);
            moreView = itemView.findViewById(R.id.ivMore);
            tokenLabel = itemView.findViewById(R.id.tv_label_has_token);
            dragView = itemView.findViewById(R.id.ivDrag);
            imView = itemView.findViewById(R.id.ivIm);
            bgLayout = itemView.findViewById(R.id.clBgLayout);

            // Drag starts on ACTION_DOWN only when a listener exists and canDrag returns true.
            dragView.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this,
                            changeQuickRedirect, false, 6490, new Class[]{View.class, MotionEvent.class},
                            boolean.class);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (dragListener != null && dragListener.canDrag()) {
                            // Long-press dragging is turned off in the callback, so this startDrag
                            // call is the only place a drag begins.
                            itemTouchHelper.startDrag(RouteViewHolder.this);
                            // If onItemDragged throws, the exception is swallowed and all rows are
                            // rebound.
                            try {
                                dragListener.onItemDragged(position);
                            } catch (Exception e) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                    // Returning false lets the touch event continue to the view's other handlers.
                    return false;
                }
            });

            // The chat icon's visibility is decided once per holder at creation, not on each bind.
            imView.setVisibility(ConfigGrayChecker.INSTANCE.isPackDetailIMEnabled()
                    ? View.VISIBLE : View.GONE);
            imView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // Each onClickEventEnter is matched by onClickEventEnd, which is why every
                    // return path below calls it.
                    MethodInfo.onClickEventEnter(v, PackHalfItemAdapter.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6491,
                            new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // A null entry ends the click without opening a chat or sending an event.
                    final RideItemInfoEntity rideItem = rideItems.get(position);
                    if (rideItem == null) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Opens a chat with the passenger, passing the ride entity at the same index,
                    // the two distances as strings, the match percent, both POIs, an empty string
                    // and the fixed tag ride.
                    ImServiceBridge.instance.openFriendChatWithRoute(
                            context,
                            rideItem.getPassengerUserCid(),
                            rideItem.getPassengerName(),
                            rideEntities.get(position),
                            "",
                            "ride",
                            String.valueOf(rideItem.getFrom_distence()),
                            String.valueOf(rideItem.getTo_distence()),
                            rideItem.getMatch_percent(),
                            rideItem.getFrom_poi(),
                            rideItem.getTo_poi(),
                            true);


                    // Analytics payload: ride id, pack_type and a fixed page_type of 1.
                    Map<String, Object> data = new HashMap<>();
                    data.put("ride_id", rideItem.getId());

                    // pack_type depends on the item count and the pack flags
                    int passengerNum = rideItems.size();
                    // Worked values: exactly 2 items gives 1 when packing is off, 3 for a single
                    // pack and 5 for multi-pack. Any other count, including 1 or 3 items, gives 2,
                    // 4 or 6 in the same order. For example, 3 items with isPackEnabled true and
                    // isMultiPack false gives 4.
                    int packType = 1;
                    if (passengerNum == 2) {
                        packType = 1;
                        if (isPackEnabled) {
                            if (isMultiPack) {
                                packType = 5;
                            } else {
                                packType = 3;
                            }
                        } else {
                            packType = 1;
                        }
                    } else {
                        packType = 2;
                        if (isPackEnabled) {
                            if (isMultiPack) {
                                packType = 6;
                            } else {
                                packType = 4;
                            }
                        }
                    }

                    data.put("pack_type", packType);
                    data.put("page_type", 1);
                    AdReporter.onEvent(context, "ckd_driver_ride_detail_im_click", data);
                    MethodInfo.onClickEventEnd();
                }
            });

            // Remark chips use a flexbox layout manager limited to one line, with moreView
            // registered as its ellipsis view. The chip adapter is created once per holder, and
            // bind only replaces its data.
            EllipsisFlexBoxLayoutManager layoutManager = new EllipsisFlexBoxLayoutManager(itemView.getContext());
            layoutManager.setMaxLine(1);
            layoutManager.setEllipsisView(moreView);
            layoutManager.setRecyclerView(remarksView);
            remarkAdapter = new CommonRemarkAdapter();
            remarksView.setAdapter(remarkAdapter);
            remarksView.setLayoutManager(layoutManager);
        }

        /**
         * Fills the row from one item. Returns early, leaving every view as the previous item left
         * it, when the proxy handles the call or the item is null.
         */
        public void bind(RideItemInfoEntity rideItem, int position) {
            if (PatchProxy.proxy(new Object[]{rideItem, position}, this, changeQuickRedirect, false, 6486,
                    new Class[]{RideItemInfoEntity.class, int.class}, void.class).isSupported) {
                return;
            }
            // Item and index are stored before the null check, so the listeners see the new index
            // even when the item is null.
            this.rideItem = rideItem;
            this.position = position;
            if( rideItem == null) {
                return;
            }

            UserItemInfoEntity userInfo = rideItem.getPassenger_user_info();
            if (userInfo != null) {
                // The avatar image is loaded only when user info exists.
                GlideImageUtils.loadAvatarByFlag(rideItem.getPassenger_user_info().getLogourl(),
                        avatarView, false);
                // The listener is only set when user info exists. Otherwise any previous avatar
                // listener is cleared below.
                avatarView.setOnClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{userInfo, view}, this, changeQuickRedirect, false, 6489,
                            new Class[]{UserItemInfoEntity.class, View.class}, void.class).isSupported) {
                        return;
                    }
                    // Opens the passenger's personal page using the cid captured from the user
                    // info at bind time.
                    PersonalHomeActivity.start(context, userInfo.getCid(), false);
                });
            } else {
                avatarView.setOnClickListener(null);
            }

            // A bid status of 1 selects the first label style, and any other value selects the
            // second; with the flag off the label is left untouched.
            if (isShowBidStatus) {
                setBidStatus(tokenLabel, this.rideItem.getBid_ride_status() == 1);
            }

            // The title is set only for a non-empty name, so otherwise a recycled row keeps its
            // earlier title. For example, name A with person_num 2 shows A | 2 followed by the
            // count suffix, and person_num 0 shows only A.
            if (userInfo != null && !StringUtils2.isEmpty(userInfo.getName() )) {
                if (rideItem.getPerson_num() != 0) {
                    titleView.setText(userInfo.getName() +" | " + rideItem.getPerson_num() + "人");
                } else {
                    titleView.setText(userInfo.getName());
                }
            }
            // The detail line puts the formatted ride time and the start POI text into a fixed
            // template, using the default locale.
            String timeText = RideTimeFormatter.getRideItemTimeText(rideItem);
            String locationText = RideItemHelper.getPoiDisplayText(rideItem, true);
            detailView.setText(String.format(Locale.getDefault(),
                    "%s，从「%s」出发", timeText, locationText));

            List<RemarkEntity> remarks = buildRemarks(rideItem);
            // The remark area is shown only when at least one chip was built. moreView is reset to
            // INVISIBLE on each bind, which keeps its space in the layout.
            if (!CollectionUtils.isEmpty(remarks) && remarkAdapter != null) {
                remarkLayout.setVisibility(View.VISIBLE);
                remarksView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.INVISIBLE);
                remarkAdapter.setRemarks(remarks);
            } else {
                remarkLayout.setVisibility(View.GONE);
            }

            // The background colour is reset and the drag handle hidden on every bind.
            bgLayout.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.a7x));
            dragView.setVisibility(View.GONE);
        }

        /**
         * Builds chips in a fixed order: the paid chip (type 2) when passenger_status is 13 or
         * quick_pass is 1, then the highway-fee label (type 4), then the station label (type 5),
         * then one type 1 chip per non-empty segment of remaining_comment. A null item gives an
         * empty list.
         */
        private List<RemarkEntity> buildRemarks(RideItemInfoEntity data) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6487,
                    new Class[]{RideItemInfoEntity.class}, List.class);
            if (result.isSupported) {
                return (List<RemarkEntity>) result.result;
            }
            List<RemarkEntity> remarks = new ArrayList<>();
            if (data == null) {
                return remarks;
            }

            if (data.getPassenger_status() == 13 || data.getQuick_pass() == 1) {
                remarks.add(new RemarkEntity("已支付", 2));
            }

            if (!TextUtils.isEmpty(data.getPayHighwayFeeLabel())) {
                remarks.add(new RemarkEntity(data.getPayHighwayFeeLabel(), 4));
            }

            if (!TextUtils.isEmpty(data.getStationLabel())) {
                remarks.add(new RemarkEntity(data.getStationLabel(), 5));
            }

            if (!TextUtils.isEmpty(data.getRemaining_comment())) {
                // Splits on the full-width semicolon and skips empty segments, so a comment of
                // a；；b yields two chips, a and b.
                for(String comment : data.getRemaining_comment().split("；")) {
                    if (!TextUtils.isEmpty(comment)) {
                        remarks.add(new RemarkEntity(comment, 1));
                    }
                }
            }
            return remarks;
        }

        /**
         * Picks the text, text colour and background drawable from isBid, and always makes the
         * label visible.
         */
        private void setBidStatus(@Nullable TextView tv, boolean isBid) {
            if (PatchProxy.proxy(new Object[]{tv, Byte.valueOf(isBid ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 6488, new Class[]{TextView.class, boolean.class},
                    void.class).isSupported) {
                return;
            }
            if (isBid) {
                tv.setText("已接单");
                tv.setTextColor(ResourcesCompat.getColor(tv.getResources(),R.color.h5, null));
                tv.setBackground(ResourcesCompat.getDrawable(tv.getResources(), R.drawable.vh, null));
            } else {
                tv.setText("未接单");
                tv.setTextColor(ResourcesCompat.getColor(tv.getResources(),R.color.mu, null));
                tv.setBackground(ResourcesCompat.getDrawable(tv.getResources(), R.drawable.vi, null));
            }
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if pointInfo, rideEntity or context is null, or if context is not a
     * DriverRideView. Otherwise it asks that view to show the pickup point with an empty string
     * and the given uid.
     */
    public void startChat(Context context, PointInfo pointInfo, RideEntity rideEntity, String uid) {
        if (PatchProxy.proxy(new Object[]{context, pointInfo, rideEntity, uid}, this, changeQuickRedirect, false,
                6479, new Class[]{Context.class, PointInfo.class, RideEntity.class, String.class},
                void.class).isSupported) {
            return;
        }
        if (pointInfo == null || rideEntity == null || context == null) {
            return;
        }
        if (context instanceof DriverRideView) {
            ((DriverRideView) context).showPickupPoint(pointInfo, rideEntity, "", uid);
        }
    }

    /**
     * Stores the flag, which bind reads, so only rows bound afterwards change; the return value is
     * always false.
     */
    public boolean setShowBidStatus(boolean showBidStatus) {
        isShowBidStatus = showBidStatus;
        return false;
    }

    /**
     * Parses the point's latitude and longitude strings into a LatLng and copies the addresses and
     * uid. For example, 31.2 and 121.5 give LatLng(31.2, 121.5). A null point, or any exception
     * such as an unparsable coordinate, returns null.
     */
    public PointInfo convertToPointInfo(MapPointEntity point) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 6480,
                new Class[]{MapPointEntity.class}, PointInfo.class);
        if (result.isSupported) {
            return (PointInfo) result.result;
        }
        if (point == null) {
            return null;
        }
        try {
            PointInfo pointInfo = new PointInfo();
            double lat = Double.parseDouble(point.getLatitude());
            double lng = Double.parseDouble(point.getLongitude());
            LatLng latLng = new LatLng(lat, lng);
            pointInfo.setOriginLatLng(latLng);
            pointInfo.setShortAddress(point.getShort_address());
            pointInfo.setLongAddress(point.getLong_address());
            pointInfo.setUid(point.getUid());
            return pointInfo;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Allows vertical dragging only, with no swipe and no long-press start, so every drag begins
     * from the handle's startDrag.
     */
    public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this,
                    changeQuickRedirect, false, 6481,
                    new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder, target}, this,
                    changeQuickRedirect, false, 6483,
                    new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class},
                    boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            // All rows share one view type here, so the type check only rejects null or mismatched
            // holders.
            if (viewHolder == null || target == null) {
                return false;
            }

            if (viewHolder.getItemViewType() != target.getItemViewType()) {
                return false;
            }

            final int fromPosition = viewHolder.getAdapterPosition();
            final int toPosition = target.getAdapterPosition();

            // Swaps only the two entries: for [A, B, C], moving from 0 to 1 gives [B, A, C].
            // notifyItemMoved then animates the row without rebinding it.
            Collections.swap(rideItems, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);

            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false,
                    6482, new Class[]{RecyclerView.ViewHolder.class}, float.class);
            if (result.isSupported) {
                return (Float) result.result;
            }
            return super.getMoveThreshold(viewHolder);
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            if (PatchProxy.proxy(new Object[]{viewHolder, actionState}, this, changeQuickRedirect, false, 6484,
                    new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
                return;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * Runs when the dragged row is released; the listener is notified after the default
         * cleanup.
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 6485,
                    new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, void.class).isSupported) {
                return;
            }
            super.clearView(recyclerView, viewHolder);
            if (dragListener != null) {
                dragListener.onDragFinished();
            }
        }
    }
}
