/*
 * Feeds a RecyclerView with trip-history rows. When data exists it shows an optional task header
 * at position 0, then one row per ride, then an optional footer. When there is no data it shows a
 * single empty-state row. setRideData replaces the list, footer text and header entity, then calls
 * notifyDataSetChanged. getItemCount and getItemViewType derive the slots from the list size,
 * hasTaskHeader and footerEnabled, and onCreateViewHolder and onBindViewHolder inflate and fill a
 * holder per slot. Ride clicks and deletes reach OnRideActionListener with the position translated
 * back to a rideList index, and emptiness reaches OnEmptyStateListener whenever the count is
 * queried.
 */
package com.belralor.booking.trip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CarItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.CarColorEntity;
import com.belralor.booking.entity.RideListItemEntity;
import com.belralor.booking.widget.TaskScheduleView;
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout;

import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.CarColorUtils;
import app.util2.DateUtils2;
import app.util2.NumberFormatUtil;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 行程历史记录列表Adapter (所有类型)
 */
@Instrumented
public class AllRideListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * These string codes go to onDeleteClick as the ride type: "2" for business state 2, "4" for
     * business state 4, and "1" for any other state.
     */
    public static final String TYPE_CODE_2 = "2";
    public static final String TYPE_CODE_1 = "1";
    public static final String TYPE_CODE_4 = "4";

    /**
     * These are the values getItemViewType returns. onCreateViewHolder treats any value other than
     * EMPTY, FOOTER and HEADER as a ride row.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_RIDE = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    public static final int VIEW_TYPE_HEADER = 3;

    /**
     * This holds the caller's list reference rather than a copy. setRideData can make it null, and
     * getItemCount and getItemViewType treat null the same as empty.
     */
    public List<RideListItemEntity> rideList;
    public String footerDesc;
    /**
     * When false, getItemCount drops the trailing footer slot, so the footer position computed in
     * getItemViewType is never requested.
     */
    public boolean footerEnabled = true;
    public BaseActivity activity;
    public boolean isDriverMode;
    public OnRideActionListener rideActionListener;
    public OnEmptyStateListener emptyStateListener;
    /**
     * setRideData sets this together with hasTaskHeader. The ride-binding and click code shift
     * positions by taskProcessEntity, while getItemCount and getItemViewType use hasTaskHeader.
     */
    public TaskProcessEntity taskProcessEntity;
    public boolean hasTaskHeader = false;


    /**
     * In these callbacks, itemPosition is the index into rideList with the header slot removed,
     * and adapterPosition is the raw RecyclerView position.
     */
    public interface OnRideActionListener {
        void onRideClick(int itemPosition, int adapterPosition, NewGeneralRideEntity entity, List<RideListItemEntity> rideList);
        void onDeleteClick(int itemPosition, int adapterPosition, String bookingId, String rideType, NewGeneralRideEntity entity);
        void onFooterClick();
    }

    public void setEmptyStateListener(OnEmptyStateListener listener) {
        this.emptyStateListener = listener;
    }

    /**
     * It is called from getItemCount, so it fires, often with the same value, every time
     * RecyclerView asks for the count, not only when emptiness changes.
     */
    public interface OnEmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    /**
     * The adapter starts with an empty list, so until setRideData is called it shows only the
     * empty-state row.
     */
    public AllRideListAdapter(BaseActivity activity, boolean isDriverMode, OnRideActionListener listener) {
        this.activity = activity;
        this.isDriverMode = isDriverMode;
        this.rideActionListener = listener;
        this.rideList = new ArrayList<>();
    }
    /**
     * Rows are inflated with attachToRoot false, so RecyclerView attaches them itself while parent
     * still supplies the layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            return new emptyViewHolder(
                    LayoutInflater.from(activity).inflate(
                            R.layout.empty_layout_psg_record_list,
                            parent,
                            false));
        } else if (viewType == VIEW_TYPE_FOOTER) {
            return new RideListFooterViewHolder(
                    LayoutInflater.from(activity).inflate(
                            R.layout.list_empty_footer_view,
                            parent,
                            false));
        } else if(viewType == VIEW_TYPE_HEADER){
            return new headerViewHolder(
                    LayoutInflater.from(activity).inflate(
                            R.layout.item_view_task_schedule, parent, false));
        }else {
            // VIEW_TYPE_RIDE and any unrecognised view type end up here.
            return new rideListItemViewHolder(
                    LayoutInflater.from(activity).inflate(
                            R.layout.item_trip_record_list,
                            parent,
                            false));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list collapses to a single empty row, and header and footer are ignored.
        if (rideList == null || rideList.size() == 0) {
            if(null != emptyStateListener){
                emptyStateListener.onEmptyStateChanged(true);
            }
            return 1;
        }
        if(null != emptyStateListener){
            emptyStateListener.onEmptyStateChanged(false);
        }
        // For example, 3 rides with a header and the footer enabled give 3 + 1 + 1 = 5 slots; with
        // the footer disabled they give 4.
        return footerEnabled ? rideList.size() + 1 + (hasTaskHeader ? 1 : 0) : rideList.size() + (hasTaskHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (rideList == null || rideList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        // The footer comes right after the last ride. With 3 rides and a header it is at position
        // 3 + 1 = 4; without a header it is at position 3.
        if(position == rideList.size() + (hasTaskHeader ? 1 : 0)){
            return VIEW_TYPE_FOOTER;
        }
        // Position 0 is the header only when hasTaskHeader is set; otherwise it is the first ride.
        if(hasTaskHeader && position == 0){
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_RIDE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof rideListItemViewHolder) {
            rideListItemViewHolder viewHolder = (rideListItemViewHolder) holder;
            // The holder's adapter position, not the position argument, is used and shifted past
            // the header. For example, with a header, adapter position 2 maps to rideList index 1.
            int adapterPosition = holder.getAdapterPosition();
            if (taskProcessEntity != null) {
                adapterPosition = adapterPosition - 1;
            }

            NewGeneralRideEntity rideEntity = rideList.get(adapterPosition).getRideEntity();
            final int rideType = rideList.get(adapterPosition).getRideType();
            final Long businessId = rideEntity.getBusiness_id();
            final MapPointEntity start_point = rideEntity.getStart_point();
            final MapPointEntity end_point = rideEntity.getEnd_point();
            String tripTime = DateUtils2.formatRelativeDateTime(rideEntity.getPlan_start_time());
            final String statusLabel = rideEntity.getState_des();
            final int business_state = rideEntity.getType();
            final int business_subtype = rideEntity.getSubtype();
            final Integer finalPrice = rideEntity.getRide_price();
            final CarItemEntity car_info = rideEntity.getCar_info();
            viewHolder.tv_trip_time.setText(tripTime);
            // A null ride_price hides the price. Otherwise the price is formatted by
            // NumberFormatUtil.formatIntHundredths with 元 appended.
            if (finalPrice != null) {
                viewHolder.tvPayPrice.setVisibility(View.VISIBLE);
                viewHolder.tvPayPrice.setText(NumberFormatUtil.formatIntHundredths(finalPrice)+"元");
            } else {
                viewHolder.tvPayPrice.setVisibility(View.GONE);
            }
            //隐私保护
            if(rideEntity.getIs_mask() == 1) {
                // Only an is_mask value of exactly 1 shows the privacy label; every other value
                // hides it.
                viewHolder.tv_privacy_protection.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_privacy_protection.setVisibility(View.GONE);
            }
            //展示费用总结
            if(!TextHelper.isEmpty(rideEntity.getPayment_sumary())){
                // A non-empty payment summary shows both its text and its icon. The spacing around
                // them then depends on whether this is position 0.
                viewHolder.tv_fee_total.setVisibility(View.VISIBLE);
                viewHolder.ivFeeTotal.setVisibility(View.VISIBLE);
                viewHolder.tv_fee_total.setText(rideEntity.getPayment_sumary());
                ViewGroup.LayoutParams paramsLP = viewHolder.ivFeeTotal.getLayoutParams();
                // position is the raw adapter position, so with a task header the first ride sits
                // at 1. It then gets the 14 dp padding and 18 dp icon margin instead of 4 dp and 8
                // dp.
                if(position == 0){
                    viewHolder.tv_fee_total.setPadding(0, ScreenUtil.dpToPx(activity, 4), 0, ScreenUtil.dpToPx(activity, 10));
                    // The icon's top margin changes only when its params are ConstraintLayout
                    // params; otherwise just the text padding changes.
                    if(paramsLP instanceof ConstraintLayout.LayoutParams){
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)paramsLP;
                        layoutParams.topMargin = ScreenUtil.dpToPx(activity, 8);
                    }
                }else{
                    viewHolder.tv_fee_total.setPadding(0, ScreenUtil.dpToPx(activity, 14), 0, ScreenUtil.dpToPx(activity, 10));
                    if(paramsLP instanceof ConstraintLayout.LayoutParams){
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)paramsLP;
                        layoutParams.topMargin = ScreenUtil.dpToPx(activity, 18);
                    }
                }
                // Setting the params again makes the view request a new layout, so the changed
                // margin takes effect.
                viewHolder.ivFeeTotal.setLayoutParams(paramsLP);
            }else{
                viewHolder.tv_fee_total.setVisibility(View.GONE);
                viewHolder.ivFeeTotal.setVisibility(View.GONE);
            }
            //子类型为2时，地址前加城市名
            if (business_subtype == 2) {
                // The city prefix is used only when both city names are non-empty; otherwise both
                // rows show plain short addresses. getCity() is read directly, so both points need
                // a city object here.
                if (TextHelper.isEmpty(start_point.getCity().getCityName()) || TextHelper.isEmpty(end_point.getCity().getCityName())) {
                    viewHolder.tv_trip_start_point.setText(start_point.getShort_address());
                    viewHolder.tv_trip_end_point.setText(end_point.getShort_address());
                } else {
                    // Each end is built as "<city> · <short address>".
                    StringBuilder text_sp = new StringBuilder()
                            .append(start_point.getCity().getCityName()).append(" · ")
                            .append(start_point.getShort_address());
                    viewHolder.tv_trip_start_point.setText(text_sp);
                    StringBuilder text_ep = new StringBuilder()
                            .append(end_point.getCity().getCityName()).append(" · ")
                            .append(end_point.getShort_address());
                    viewHolder.tv_trip_end_point.setText(text_ep);
                }
            } else {
                viewHolder.tv_trip_start_point.setText(start_point.getShort_address());
                viewHolder.tv_trip_end_point.setText(end_point.getShort_address());
            }
            viewHolder.tv_trip_status.setText(statusLabel);
            // The active style applies to ride type 1, and to ride type 2 whose review_closed is
            // 0. Ride type 2 with any other review_closed value takes the greyed branch below.
            if (rideType == 1 || (rideType == 2 && 0 == rideEntity.getReview_closed())) {
                applyTextColor(viewHolder.tv_trip_start_point, viewHolder.tv_trip_end_point, true);
                viewHolder.tv_trip_status.setTextColor(activity.getResources().getColor(R.color.color_1C1F21));
                // The cast requires the status text to sit in a ConstraintLayout. The margin
                // values 0 here and 2 below are raw pixels, not dp.
                ViewGroup.MarginLayoutParams paramsLP = (ConstraintLayout.LayoutParams)viewHolder.tv_trip_status.getLayoutParams();
                paramsLP.topMargin = 0;
                viewHolder.tv_trip_status.setLayoutParams(paramsLP);
                // Business types 2 and 4 use fixed taxi and intercity icons, while every other
                // type shows the car-colour image.
                if (business_state == 2) {
                    viewHolder.iv_trip_type.setImageResource(R.drawable.public_car_taxi);
                } else if (business_state == 4) {
                    viewHolder.iv_trip_type.setImageResource(R.drawable.public_car_intercity);
                } else {
                    if(null != car_info){
                        // The car-colour code is resolved by CarColorUtils. An unknown colour or
                        // missing car_info falls back to the default car drawable, which also
                        // serves as the placeholder while the image loads.
                        CarColorEntity carColorEntity = CarColorUtils.getCarColorEntity(car_info.getCarcolor());
                        if(carColorEntity != null){
                            GlideImageUtils.loadWithResourcePlaceholders(carColorEntity.getImage(),viewHolder.iv_trip_type, R.drawable.public_car_default);
                        }else{
                            viewHolder.iv_trip_type.setImageResource(R.drawable.public_car_default);
                        }
                    }else{
                        viewHolder.iv_trip_type.setImageResource(R.drawable.public_car_default);
                    }
                }
            } else if (rideType == 2) {
                // Greyed style: both addresses and the status use color_8D99A5, and every icon
                // switches to its disabled drawable.
                applyTextColor(viewHolder.tv_trip_start_point, viewHolder.tv_trip_end_point, false);
                viewHolder.tv_trip_status.setTextColor(activity.getResources().getColor(R.color.color_8D99A5));
                ViewGroup.MarginLayoutParams paramsLP = (ConstraintLayout.LayoutParams)viewHolder.tv_trip_status.getLayoutParams();
                paramsLP.topMargin = 2;
                viewHolder.tv_trip_status.setLayoutParams(paramsLP);
                if (business_state == 2) {
                    viewHolder.iv_trip_type.setImageResource(R.drawable.public_car_taxi_disable);
                } else if (business_state == 4) {
                    viewHolder.iv_trip_type.setImageResource(R.drawable.public_car_intercity_disable);
                } else {
                    viewHolder.iv_trip_type.setImageResource(R.drawable.public_car_default_disable);
                }

            } else {
                // Other ride types set only the disabled icon. Text colours and the status margin
                // keep whatever values the recycled view last had.
                viewHolder.iv_trip_type.setImageResource(R.drawable.public_car_default_disable);
            }

            // The carpool label shows only for business type 1 in passenger mode, and its text
            // comes from multi_ride_status 0, 1 or 2. Any other status hides it.
            if (business_state == 1 && !isDriverMode) {
                viewHolder.tvCarpoolRideType.setVisibility(View.VISIBLE);
                switch (rideEntity.getMulti_ride_status()) {
                    case 0:
                        viewHolder.tvCarpoolRideType.setText("独享");
                        break;
                    case 1:
                        viewHolder.tvCarpoolRideType.setText("未拼成");
                        break;
                    case 2:
                        viewHolder.tvCarpoolRideType.setText("拼成");
                        break;
                    default:
                        viewHolder.tvCarpoolRideType.setVisibility(View.GONE);
                        break;
                }
            } else {
                viewHolder.tvCarpoolRideType.setVisibility(View.GONE);
            }

            if (isDriverMode) {
                viewHolder.iv_trip_start_point.setImageResource(R.drawable.dot_trip_record_orange_todo);
            } else {
                viewHolder.iv_trip_start_point.setImageResource(R.drawable.dot_trip_record_orange);
            }

            // Only ride type 2 rows can be swiped to reveal delete. Type 1 turns swiping off, and
            // any other type leaves the previous setting in place.
            if (rideType == 2) {
                viewHolder.sidesDeleteLayout.setSwipeEnable(true);
            } else if (rideType == 1) {
                viewHolder.sidesDeleteLayout.setSwipeEnable(false);
            }
            // A new listener is set on every bind, replacing the one left from the holder's
            // previous ride.
            viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rideActionListener != null) {
                        // The position is read at click time, so it follows moves since the bind.
                        // rideEntity, however, is the one captured when the row was bound.
                        int itemPosition = viewHolder.getAdapterPosition();
                        if (taskProcessEntity != null) {
                            itemPosition = itemPosition - 1;
                        }
                        rideActionListener.onRideClick(itemPosition, viewHolder.getAdapterPosition(), rideEntity, rideList);
                    }
                }
            });

            // The delete listener is installed only on type 2 rows, which are the same rows that
            // can be swiped.
            if (rideType == 2) {
                viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rideActionListener != null) {
                            int itemPosition = viewHolder.getAdapterPosition();
                            if (taskProcessEntity != null) {
                                itemPosition = itemPosition - 1;
                            }
                            // For example, business_state 4 gives "4" and business_state 3 gives
                            // "1". String.valueOf turns a null businessId into the text "null".
                            String ride_type = business_state == 2 ? TYPE_CODE_2 : business_state == 4 ? TYPE_CODE_4 : TYPE_CODE_1;
                            rideActionListener.onDeleteClick(itemPosition, viewHolder.getAdapterPosition(), String.valueOf(businessId), ride_type, rideEntity);
                            // The row is swiped shut after the listener has been told about the
                            // deletion.
                            viewHolder.sidesDeleteLayout.close();
                        }
                    }
                });
            }
        }
        if (holder instanceof RideListFooterViewHolder) {
            RideListFooterViewHolder viewHolder = (RideListFooterViewHolder) holder;
            // footerDesc may be null, in which case the TextView shows empty text.
            viewHolder.tv_footer_desc.setText(footerDesc);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rideActionListener != null) {
                        rideActionListener.onFooterClick();
                    }
                }
            });
        }

        if (holder instanceof emptyViewHolder) {
            emptyViewHolder viewHolder = (emptyViewHolder) holder;
            // The empty-state picture and message depend only on isDriverMode.
            if (isDriverMode) {
                viewHolder.iv_empty_view.setImageResource(R.drawable.jiedanjilu_1_1);
                viewHolder.tv_des.setText("暂无接单记录");
            } else {
                viewHolder.iv_empty_view.setImageResource(R.drawable.chengchejilu_1_1);
                viewHolder.tv_des.setText("暂无乘车记录");
            }
        }

        if (holder instanceof headerViewHolder) {
            headerViewHolder viewHolder = (headerViewHolder) holder;
            // hasTaskHeader is recomputed from taskProcessEntity on every header bind.
            hasTaskHeader = taskProcessEntity != null;
            if (hasTaskHeader) {
                viewHolder.view_task.setData(taskProcessEntity);
                // Tapping the header opens taskProcessEntity's detail URL in WebviewActivity,
                // passing an empty string and three false flags. It then reports the click event
                // with a type of 5.
                viewHolder.itemView.setOnClickListener(v -> {
                    WebviewActivity.start((Context) activity, taskProcessEntity.getJdBaitiaoDetailUrl(), "", false, false, false);
                    Map<String, Object> params = new HashMap<>();
                    params.put("type", 5);
                    AdReporter.onEvent(activity, "ckd_click_open_dida_baitiao", params);
                });
            }
        }
    }

    /**
     * 列表数据赋值
     *
     * @param rideEntityList  待处理Entity数据
     * @param footerDesc     底部文案
     */
    public void setRideData(List<RideListItemEntity> rideEntityList, String footerDesc) {
        // This overload passes a null header entity, so the list shows no task header.
        setRideData(rideEntityList, footerDesc, null);
    }

    /**
     * 列表数据赋值
     *
     * @param rideEntityList  待处理Entity数据
     * @param footerDesc     底部文案
     * @param taskProcessEntity 头部任务进度数据，为空时不显示头部
     */
    public void setRideData(List<RideListItemEntity> rideEntityList, String footerDesc, TaskProcessEntity taskProcessEntity) {
        // All fields are assigned before notifyDataSetChanged, so the count and view types
        // computed during the refresh see the new data together.
        this.rideList = rideEntityList;
        this.footerDesc = footerDesc;
        this.taskProcessEntity = taskProcessEntity;
        this.hasTaskHeader = taskProcessEntity != null;
        notifyDataSetChanged();
    }

    /**
     * This holder is non-static, so each instance keeps a reference to its adapter.
     * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class.
     */
    public class rideListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_container)
        public ConstraintLayout cl_container;
        @BindView(R.id.tv_trip_status)
        public TextView tv_trip_status;
        @BindView(R.id.tv_trip_time)
        public TextView tv_trip_time;
        @BindView(R.id.tv_trip_start_point)
        public TextView tv_trip_start_point;
        @BindView(R.id.tv_trip_end_point)
        public TextView tv_trip_end_point;
        @BindView(R.id.iv_trip_type)
        public GifImageView iv_trip_type;
        @BindView(R.id.iv_trip_start_point)
        public ImageView iv_trip_start_point;
        @BindView(R.id.tv_pay_price)
        public TextView tvPayPrice;
        @BindView(R.id.btnDelete)
        public TextView btnDelete;
        @BindView(R.id.sidesDeleteLayout)
        public SidesDeleteLayout sidesDeleteLayout;
        @BindView(R.id.layout_item)
        public LinearLayout layout_item;
        @BindView(R.id.tvCarpoolRideType)
        public TextView tvCarpoolRideType;
        @BindView(R.id.tv_privacy_protection)
        public TextView tv_privacy_protection;
        @BindView(R.id.tv_fee_total)
        public TextView tv_fee_total;
        @BindView(R.id.ivFeeTotal)
        public ImageView ivFeeTotal;

        public rideListItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * This holder is static and carries only the empty-state picture and message.
     */
    public static final class emptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_empty_view)
        public GifImageView iv_empty_view;
        @BindView(R.id.tv_des)
        public TextView tv_des;

        public emptyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static final class RideListFooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_footer_desc)
        public TextView tv_footer_desc;

        public RideListFooterViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * This holder is non-static, and its header row is filled from taskProcessEntity when bound.
     */
    public class headerViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.view_task)
        public TaskScheduleView view_task;

        public headerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Does nothing when either view is null; otherwise both address texts get color_1C1F21 when
     * enabled and color_8D99A5 when disabled.
     */
    private void applyTextColor(TextView start, TextView end, boolean isEnable) {
        if(start != null && end != null){
            int color = activity.getResources().getColor(isEnable ? R.color.color_1C1F21 : R.color.color_8D99A5);
            start.setTextColor(color);
            end.setTextColor(color);
        }
    }
}
