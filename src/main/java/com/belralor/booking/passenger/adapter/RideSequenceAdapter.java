/*
 * Draws the stops of a ride as a vertical timeline, one row per track entry of the ride entity.
 * setRideEntity stores the ride and redraws all rows. onBindViewHolder fills each row's title,
 * subtitle and time text, then chooses which connector segments show, colors them by status, and
 * sets the node icon. The time text may come from ETA data: setStepText chooses between the
 * entry's own time, a placeholder while etaCalculating is true, and an arrival time that
 * getArrivalTimeText builds from the ride's driver map line.
 */
package com.belralor.booking.passenger.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.carpool.helper.PickUpTrackEtaUtils;
import app.util2.DateUtils2;

import java.util.List;
import java.util.Locale;

import javax.validation.constraints.NotNull;

@Instrumented
public class RideSequenceAdapter extends RecyclerView.Adapter<RideSequenceAdapter.ItemViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setRideEntity; getItemCount returns 0 while it is null, so binding never sees
     * null.
     */
    public RideEntity rideEntity;
    /**
     * Only stored by setEtaCalculating; rows read it when they are next bound, such as after
     * setRideEntity.
     */
    public boolean etaCalculating;

    @Override
    public void onBindViewHolder(@NotNull @NonNull ItemViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 25670, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        List<RideTrackInfoEntity> list = rideEntity.getMulti_track_info();
        RideTrackInfoEntity entity = list.get(position);
        if(entity != null) {
            holder.desc.setText(Html.fromHtml(entity.getTitle()));
            holder.subDesc.setText(Html.fromHtml(entity.getSubtitle()));
            setStepText(entity, holder.timeAndCount);
            // A row's top segment joins it to the row above and its center segment leads toward
            // the next row, so the first row has no top segment, the last row has no center
            // segment, and a single row has neither.
            if (list.size() <= 1) {
                holder.lineTop.setVisibility(View.INVISIBLE);
                holder.lineCenter.setVisibility(View.INVISIBLE);
            } else if(position == 0){
                holder.lineCenter.setVisibility(View.VISIBLE);
                holder.lineTop.setVisibility(View.INVISIBLE);
                //status判断颜色
                setLineBackground(entity.getStatus(), holder.lineCenter, entity.isCarLocation());
            } else if(position == (list.size() - 1)){
                holder.lineCenter.setVisibility(View.INVISIBLE);
                holder.lineTop.setVisibility(View.VISIBLE);
                //(position - 1)status判断颜色
                setLineBackground(list.get(position - 1).getStatus(), holder.lineTop, entity.isCarLocation());
            } else {
                holder.lineCenter.setVisibility(View.VISIBLE);
                holder.lineTop.setVisibility(View.VISIBLE);
                //(position - 1)status判断颜色
                setLineBackground(list.get(position - 1).getStatus(), holder.lineTop, entity.isCarLocation());
                setLineBackground(entity.getStatus(), holder.lineCenter, entity.isCarLocation());
            }
            setNodeIcon(entity.getStatus(), holder.point, entity.isCarLocation());
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25674, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if(rideEntity == null) {
            return 0;
        }

        // getMulti_track_info must return a list once a ride is set.
        return rideEntity.getMulti_track_info().size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 25669, new Class[]{ViewGroup.class, Integer.TYPE}, ItemViewHolder.class);
        if (result.isSupported) {
            return (ItemViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.item_ride_sequence, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_ride_sequence, parent, false);
        return new ItemViewHolder(view);
    }

    public void setEtaCalculating(boolean etaCalculating) {
        this.etaCalculating = etaCalculating;
    }

    public void setRideEntity(@NonNull RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 25673, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.rideEntity = rideEntity;
        notifyDataSetChanged();
    }

    private void setStepText(@NonNull RideTrackInfoEntity data, TextView view) {
        if (PatchProxy.proxy(new Object[]{data, view}, this, changeQuickRedirect, false, 25671, new Class[]{RideTrackInfoEntity.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        String timeAndCount;
        // ETA-based text applies only to pickup entries when the ETA setting is on; every other
        // entry shows its own time_content.
        if(PickUpTrackEtaUtils.isPickUpTimeCalculatedUsingEta()  && data.isPickUp()) {
            if(data.isWaitingDriverArrivePassengerStateStart()) {
                timeAndCount = data.getTime_content();
            }else if(data.isWaitingDriverArrivePassengerStartPoi()) {
                // While the ETA is being calculated, this shows a placeholder instead of
                // time_content.
                timeAndCount = etaCalculating ? "<font color=#8D99A5>时间计算中...</font>" : data.getTime_content();
            }else {
                // Any other pickup state shows the driver's arrival time, or nothing when none is
                // known.
                timeAndCount = getArrivalTimeText(data);
            }
        }else {
            timeAndCount = data.getTime_content();
        }

        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view.setText(Html.fromHtml(timeAndCount));
    }

    @NonNull
    private String getArrivalTimeText(@NonNull RideTrackInfoEntity data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25672, new Class[]{RideTrackInfoEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Looks up the driver line by this entry's ride id; the start-poi trigger time wins over
        // the finish-poi one when both exist.
        DriverMapLineEntity driverMapLineEntity = rideEntity.getDriverMapLineEntity(data.getRide_id());
        String triggerTime = null;
        if(driverMapLineEntity != null) {
            if (driverMapLineEntity.getArrivePassengerStartPoi() != null) {
                triggerTime = driverMapLineEntity.getArrivePassengerStartPoi().getTrigger_time();
            } else if (driverMapLineEntity.getPassenger_finish_poi() != null) {
                triggerTime = driverMapLineEntity.getPassenger_finish_poi().getTrigger_time();
            }
        }
        // E.g. a trigger time whose relative form is R becomes "<font ...>R到达</font>"; a null or
        // empty time gives an empty string.
        if(!TextUtils.isEmpty(triggerTime)) {
            String date = DateUtils2.formatDayRelativeTime(triggerTime);
            triggerTime = String.format(Locale.getDefault(),"<font color=#8D99A5>%s到达</font>", date);
        }
        return triggerTime == null ? "" : triggerTime;
    }

    private void setLineBackground(int status, View lineView, boolean isCarLocation) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), lineView, new Byte(isCarLocation ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 25675, new Class[]{Integer.TYPE, View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Status 0 depends on whether the car is at this node; statuses 6 and 11 to 14 always get
        // the plain-color line, and every other status gets the drawable line.
        switch (status) {
            case 0:
                if (isCarLocation) {
                    lineView.setBackgroundResource(R.drawable.ride_sequence_vertical_line);
                } else {
                    lineView.setBackgroundColor(Color.parseColor("#CED5DC"));
                }
                break;
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
                lineView.setBackgroundColor(Color.parseColor("#CED5DC"));
                break;
            default:
                lineView.setBackgroundResource(R.drawable.ride_sequence_vertical_line);
                break;
        }
    }

    private void setNodeIcon(int status, ImageView view, boolean isCarLocation) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), view, new Byte(isCarLocation ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 25676, new Class[]{Integer.TYPE, ImageView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // findViewById gives null when the row layout lacks ivPoint; then no icon is set.
        if(view == null) {
            return;
        }

        int resID;
        // The car icon replaces the status icon for every status except 6 and 11 to 14, which
        // always use the line-break start icon, the same icon status 0 uses without the car.
        switch (status) {
            case 0:
                resID = isCarLocation ? R.drawable.icon_order_node_car : R.drawable.icon_line_breaks_start;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                resID = isCarLocation ? R.drawable.icon_order_node_car : R.drawable.icon_qidian_1;
                break;
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
                resID = R.drawable.icon_line_breaks_start;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                resID = isCarLocation ? R.drawable.icon_order_node_car : R.drawable.icon_zhongdian_1;
                break;
            default:
                // Unknown statuses fall back to the same icons as statuses 1 to 5.
                resID = isCarLocation ? R.drawable.icon_order_node_car : R.drawable.icon_qidian_1;
                break;
        }
        view.setImageResource(resID);
    }

    /**
     * Looks up the row's views once at creation, so binding does not search the layout again.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public View lineTop, lineCenter;//中心线，顶部线
        public ImageView point;//节点
        public TextView desc;
        public TextView subDesc;
        public TextView timeAndCount;

        public ItemViewHolder(View view) {
            super(view);
            lineTop = view.findViewById(R.id.viewLineTop);
            lineCenter = view.findViewById(R.id.viewLineCenter);
            point = view.findViewById(R.id.ivPoint);
            desc = view.findViewById(R.id.tvStepDesc);
            subDesc = view.findViewById(R.id.tvStepSubDesc);
            timeAndCount = view.findViewById(R.id.tvTimeAndPsgCount);
        }
    }
}
