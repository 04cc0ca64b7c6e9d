/*
 * Feeds a RecyclerView with a passenger's pending rides. setEntities stores the list and triggers
 * a full redraw, and getItemCount reports its size. onCreateViewHolder inflates the single row
 * layout and remembers its Context, and onBindViewHolder fills a row from one
 * NewGeneralRideEntity. Binding first splits on getRideStatusType: value 1 shows an extra-fee
 * notice, and any other value shows ride info chosen by getType (2, 1, 4 or 5) plus a status field
 * for that type. The overridden methods, setEntities and adjustItemLayout first consult PatchProxy
 * and return its result when it is marked supported, and a row click reports its bound position to
 * OnRideActionListener.
 */
package com.belralor.booking.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.ui.text.FontStyleSpan;
import app.util.StringUtils2;
import app.util2.DateUtils2;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 乘客行程代办列表 Adapter
 *
 */
@Instrumented
public class PassengerRideTodoListAdapter extends RecyclerView.Adapter<PassengerRideTodoListAdapter.PassengerRideTodoListViewholder> {
    /**
     * Rows to show. It is null until setEntities is called, and getItemCount then reports 0.
     * onBindViewHolder indexes it without a null check, so it must be non-null whenever the count
     * is above zero.
     */
    public List<NewGeneralRideEntity> rideEntities;
    /**
     * Receives row clicks and may be null, in which case clicks are only tracked. It is set by the
     * constructor and can also be read through getListener.
     */
    public OnRideActionListener listener;
    /**
     * Checked at the start of the adapter's methods through PatchProxy.proxy. When the returned
     * result is marked supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured from the parent in onCreateViewHolder and used for dp-to-pixel conversions during
     * binding, so binding relies on a holder having been created first.
     */
    public Context context;

    /**
     * Called from the row's click listener with the position that was captured when the row was
     * bound.
     */
    public interface OnRideActionListener {
        /**
         * Item 处理点击
         *
         * @param position item 索引
         */
        void onActionClick(int position);
    }

    public PassengerRideTodoListAdapter(OnRideActionListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessor that reads the adapter's listener field directly, with no patch check.
     */
    public static OnRideActionListener getListener(PassengerRideTodoListAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Holds the row's views, looked up once by id in the constructor so binding never searches the
     * view tree again. Three regions share the row: the plate frame, the clRideInfo block with
     * time and address pieces, and the llExtraFeeDes block with end time, addresses and fee
     * buttons.
     */
    public class PassengerRideTodoListViewholder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvCarPlateNum;
        public TextView tvRideDescription;
        public ImageView ivTitleBg;
        public View viewRideDesShadow;

        public ConstraintLayout clRideInfo;
        public TextView tvRideTime;
        public TextView tvRideAddressLeft;
        public TextView tvRideAddress;
        public TextView tvRideAddressRight;
        public TextView tvTripCarpoolEnd;
        public LinearLayout llExtraFeeDes;
        public TextView tvExtraFeeOrderEndTime;
        public TextView tvExtraFeeOrderStartAddress;
        public TextView tvExtraFeeOrderEndAddress;
        public TextView tvHighwayFeePay;
        public TextView tvHighwayFeeSubsidy;
        public FrameLayout flCarPlateNum;

        public PassengerRideTodoListViewholder(@NonNull View itemView) {
            super(itemView);
            // rootView is the whole row, and onBindViewHolder installs the click listener on it.
            rootView = itemView;
            tvCarPlateNum = itemView.findViewById(R.id.tv_ride_car_plate_num);
            tvRideDescription = itemView.findViewById(R.id.tv_ride_description);
            ivTitleBg = itemView.findViewById(R.id.ivTitleBg);
            viewRideDesShadow = itemView.findViewById(R.id.view_ride_des_shadow);

            clRideInfo = itemView.findViewById(R.id.cl_ride_info);
            tvRideTime = itemView.findViewById(R.id.tv_ride_time);
            tvRideAddressLeft = itemView.findViewById(R.id.tv_ride_address_left);
            tvRideAddress = itemView.findViewById(R.id.tv_ride_address);
            tvRideAddressRight = itemView.findViewById(R.id.tv_ride_address_right);
            tvTripCarpoolEnd = itemView.findViewById(R.id.tv_trip_carpool_end);

            llExtraFeeDes = itemView.findViewById(R.id.ll_extra_fee_des);
            tvExtraFeeOrderEndTime = itemView.findViewById(R.id.tv_extra_fee_order_end_time);
            tvExtraFeeOrderStartAddress = itemView.findViewById(R.id.tv_extra_fee_order_start_address);
            tvExtraFeeOrderEndAddress = itemView.findViewById(R.id.tv_extra_fee_order_end_address);
            tvHighwayFeePay = itemView.findViewById(R.id.tv_highwayFee_pay);
            tvHighwayFeeSubsidy = itemView.findViewById(R.id.tv_highway_fee_subsidy);
            flCarPlateNum = itemView.findViewById(R.id.fl_ride_car_plate_num);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13663, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Size of rideEntities, or 0 while no list has been set.
        return rideEntities != null ? rideEntities.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerRideTodoListViewholder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13661, new Class[]{PassengerRideTodoListViewholder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // position must lie inside rideEntities. The list is read directly, relying on
        // getItemCount having reported a nonzero size.
        final NewGeneralRideEntity entity = rideEntities.get(position);

        // Ride status type 1 turns the row into an extra-fee notice. The ride-info block, title
        // image, plate frame and arrival text are hidden, and the fee block is shown instead.
        if (entity.getRideStatusType() == 1) {
            holder.ivTitleBg.setVisibility(View.GONE);
            holder.clRideInfo.setVisibility(View.GONE);
            holder.flCarPlateNum.setVisibility(View.GONE);
            holder.tvTripCarpoolEnd.setVisibility(View.GONE);
            holder.llExtraFeeDes.setVisibility(View.VISIBLE);
            // The description comes from a string resource, formatted with the highway price after
            // NumberFormatUtil.formatIntHundredths converts it.
            holder.tvRideDescription.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_psg_extra_fee_home_notice, NumberFormatUtil.formatIntHundredths(entity.getHighWayPrice())));
            // The end time is formatted with a year-month-day-hour-minute pattern that uses
            // Chinese date markers, then passed through trimMonthDayZeros. A full-width comma is
            // appended so the start address reads on after it.
            String formatTimeDate = DateUtils2.formatDateTimePattern(entity.getRideEndTime(), "yyyy年MM月dd日HH:mm");
            holder.tvExtraFeeOrderEndTime.setText(DateUtils2.trimMonthDayZeros(formatTimeDate) + "，");
            // Each address is wrapped in corner brackets. A missing point or an empty short
            // address sets empty text, so a recycled row does not keep the previous address.
            if (entity.getStart_point() != null && !TextUtils.isEmpty(entity.getStart_point().getShort_address())) {
                String shortAddress = entity.getStart_point().getShort_address();
                holder.tvExtraFeeOrderStartAddress.setText("「" + shortAddress + "」");
            } else {
                holder.tvExtraFeeOrderStartAddress.setText("");
            }
            if (entity.getEnd_point() != null && !TextUtils.isEmpty(entity.getEnd_point().getShort_address())) {
                String shortAddress = entity.getEnd_point().getShort_address();
                holder.tvExtraFeeOrderEndAddress.setText("「" + shortAddress + "」");
            } else {
                holder.tvExtraFeeOrderEndAddress.setText("");
            }
            holder.tvHighwayFeePay.setVisibility(View.VISIBLE);
            // The subsidy button appears only when subsidy info exists with a non-empty tip, and
            // that tip becomes its label. The pay button is always shown in this branch.
            if (entity.getHighwaySubsidyInfo() != null && !TextUtils.isEmpty(entity.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip())) {
                holder.tvHighwayFeeSubsidy.setText(entity.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip());
                holder.tvHighwayFeeSubsidy.setVisibility(View.VISIBLE);
            } else {
                holder.tvHighwayFeeSubsidy.setVisibility(View.GONE);
            }
        } else {
            // visibility applied to the description shadow once the ride type is handled
            int shadowVisibility = View.VISIBLE;
            // Common setup for every non-fee row: ride info, time, plate frame and the right
            // address piece are made visible and the fee views hidden. Each type branch then hides
            // what it does not need.
            holder.clRideInfo.setVisibility(View.VISIBLE);
            holder.llExtraFeeDes.setVisibility(View.GONE);
            holder.tvHighwayFeePay.setVisibility(View.GONE);
            holder.tvHighwayFeeSubsidy.setVisibility(View.GONE);
            holder.ivTitleBg.setVisibility(View.GONE);
            holder.tvRideTime.setVisibility(View.VISIBLE);
            holder.flCarPlateNum.setVisibility(View.VISIBLE);
            holder.tvRideAddressRight.setVisibility(View.VISIBLE);
            if (entity.getCar_info() != null) {
                // A new_energy value of 2 selects the new-car plate background with dark text. Any
                // other value uses the other background with white text.
                if (entity.getCar_info().getNew_energy() == 2) {
                    holder.tvCarPlateNum.setBackgroundResource(R.drawable.home_details_personal_new_car);
                    holder.tvCarPlateNum.setTextColor(Color.parseColor("#1C1F21"));
                } else {
                    holder.tvCarPlateNum.setBackgroundResource(R.drawable.home_details_personal_old_car);
                    holder.tvCarPlateNum.setTextColor(Color.WHITE);
                }
                String plate = entity.getCar_info().getCarplate();
                if (!TextUtils.isEmpty(plate)) {
                    // A plate that does not start with an asterisk gets its first character at
                    // 18dp and the rest bold at 22dp, with 6dp top padding. Flag 33 is
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For a seven-character plate, range 0..1 is
                    // 18dp and range 1..7 is 22dp bold. Plates starting with an asterisk are set
                    // whole in the bold typeface with 3dp top padding. An empty plate leaves the
                    // text untouched.
                    if (!plate.startsWith("*")) {
                        SpannableString spannableString = new SpannableString(plate);
                        spannableString.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 1, spannableString.length(), 33);
                        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, 33);
                        spannableString.setSpan(new AbsoluteSizeSpan(22, true), 1, spannableString.length(), 33);
                        holder.tvCarPlateNum.setText(spannableString);
                        holder.tvCarPlateNum.setPadding(ScreenUtil.dpToPx(context, 15), ScreenUtil.dpToPx(context, 6), ScreenUtil.dpToPx(context, 15), 0);
                    } else {
                        holder.tvCarPlateNum.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                        holder.tvCarPlateNum.setText(plate);
                        holder.tvCarPlateNum.setPadding(ScreenUtil.dpToPx(context, 15), ScreenUtil.dpToPx(context, 3), ScreenUtil.dpToPx(context, 15), 0);
                    }
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Time text takes one of three forms. Time_type 1 with a plan start time gives the
            // relative day time followed by 前 (before). Time_type 3 with both bounds gives a
            // formatted range. Otherwise any plan start time is shown alone, and with none of
            // these the builder stays empty.
            if (entity.getTime_type() == 1 && !StringUtils2.isEmpty(entity.getPlan_start_time())) {
                String timeRest = DateUtils2.formatDayRelativeTime(entity.getPlan_start_time());
                ssb.append(timeRest).append("前");
            } else if (entity.getTime_type() == 3 && !StringUtils2.isEmpty(entity.getPlan_start_time_from()) && !StringUtils2.isEmpty(entity.getPlan_start_time_to())) {
                String timeRest = DateUtils2.formatTimeRange(entity.getPlan_start_time_from(), entity.getPlan_start_time_to());
                ssb.append(timeRest);
            } else if (!StringUtils2.isEmpty(entity.getPlan_start_time())) {
                String timeRest = DateUtils2.formatDayRelativeTime(entity.getPlan_start_time());
                ssb.append(timeRest);
            }

            // Each run of digits, whitespace and the listed separators in the time text gets the
            // bold typeface, so numbers stand out from the words. The matcher reads the builder
            // itself, so span offsets line up with its text.
            Pattern pattern = Pattern.compile("[\\d\\s-:·]+");
            Matcher matcher = pattern.matcher(ssb);
            while (matcher.find()) {
                ssb.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher.start(), matcher.end(), 33);
            }

            // An empty builder clears the view explicitly, so a recycled row does not keep a stale
            // time.
            if (ssb.length() > 0) {
                holder.tvRideTime.setText(ssb);
            } else {
                holder.tvRideTime.setText("");
            }
            // Type 2 rows use string status codes and show the start address. The plate frame
            // first follows whether car info exists, and the status switch may then hide it again.
            if (entity.getType() == 2) {
                String real_time = "";
                if (!TextUtils.isEmpty(entity.getReal_time())) {
                    real_time = entity.getReal_time();
                }
                holder.flCarPlateNum.setVisibility(entity.getCar_info() != null ? View.VISIBLE : View.GONE);
                holder.tvTripCarpoolEnd.setVisibility(View.GONE);
                String stateType = "";
                // A null or empty status falls to the default case with a blank description.
                // real_time is normalised the same way, so the equals calls never see null.
                if (!TextUtils.isEmpty(entity.getStatus())) {
                    stateType = entity.getStatus();
                }
                String desText;
                switch (stateType) {
                    // Status 1 is the waiting state. real_time 1 says nearby taxis are being
                    // notified, 0 says a taxi is being booked, and other values leave the text
                    // blank. No car is assigned yet, so the plate frame and the shadow are hidden.
                    case "1":
                        if (real_time.equals("1"))
                            desText = "正在为你通知附近的出租车";
                        else if (real_time.equals("0"))
                            desText = "正在为你预约出租车";
                        else
                            desText = "";

                        holder.flCarPlateNum.setVisibility(View.GONE);
                        shadowVisibility = View.GONE;
                        break;
                    case "2":
                        desText = "出租司机正在接你的路上";
                        break;
                    case "3":
                        desText = "出租司机已在起点等候";
                        break;
                    case "4":
                        desText = "出租车行程已开始";
                        break;
                    case "5":
                        desText = "出租车行程结束，请尽快支付车费";
                        break;
                    case "55":
                        desText = "下车前请确认车费，并完成支付";
                        break;
                    case "8":
                        desText = "出租车行程待支付取消费";
                        break;
                    // Status 21 shows the booking-confirmed text only when real_time is 0.
                    case "21":
                        if (real_time.equals("0"))
                            desText = "出租车已预约成功";
                        else
                            desText = "";
                        break;
                    default:
                        desText = "";
                        break;
                }
                holder.tvRideDescription.setText(desText);

                // A missing start point yields an empty address.
                String startAddress = entity.getStart_point() != null ? entity.getStart_point().getShort_address() : "";
                holder.tvRideAddress.setText(startAddress);
            } else if (entity.getType() == 1) {
                holder.tvTripCarpoolEnd.setVisibility(View.GONE);
                String destinationAddress = entity.getStart_point() != null ? entity.getStart_point().getShort_address() : "";
                int statusType = Math.max(entity.getPassenger_status(), entity.getDriver_status());
                String desText;
                String desLeft = "，从「";
                String desRight = "」出发";
                // Resets the ride-info layout to the side-by-side form for every type 1 row before
                // statuses 30, 40 and 20 may switch to the full-width form. Because the holder's
                // params object is mutated in place, a recycled holder would otherwise keep the
                // previous row's layout.
                adjustItemLayout(holder, false, false);
                // The full-width layout applies only when the ride uses a time range with both
                // bounds present, matching the range form of the time text.
                boolean isTimeRange = entity.getTime_type() == 3
                        && !StringUtils2.isEmpty(entity.getPlan_start_time_from())
                        && !StringUtils2.isEmpty(entity.getPlan_start_time_to());
                switch (statusType) {
                    // Statuses 10 and 13 mean matching is still running, so neither the plate nor
                    // the shadow is shown.
                    case 10:
                    case 13:
                        desText = "正在极速匹配车主...";
                        holder.flCarPlateNum.setVisibility(View.GONE);
                        shadowVisibility = View.GONE;
                        break;

                    case 30:
                        adjustItemLayout(holder, isTimeRange, false);
                        if (entity.isMeetFellowPassengers()) {
                            desText = "车主正在接同行乘客";
                        } else {
                            desText = "等待车主出发";
                        }
                        break;
                    case 40:
                        // Statuses 40 and 20 pass isCarPoll true, which gives the plate frame 10dp
                        // top padding in the full-width form.
                        adjustItemLayout(holder, isTimeRange, true);
                        desText = "车主正在接你，\n上车前请核验车主信息";

                        break;
                    case 20:
                        adjustItemLayout(holder, isTimeRange, true);
                        desText = "车主已等候多时，\n请尽快支付";
                        break;

                    // Statuses 50 and 60 hide the time because the prompt becomes where to board
                    // or get off. Status 60 switches to the end address and picks its text by
                    // whether the driver is meeting or serving other passengers.
                    case 50:
                        desText = "车主已在起点等候，\n上车前请核验车主信息";
                        desLeft = "请在「";
                        desRight = "」上车";
                        holder.tvRideTime.setVisibility(View.GONE);
                        break;
                    case 60:
                        desText = (entity.isMeetFellowPassengers()) ? "车主正在接同行乘客" : entity.isServingOther() ? "车主正在送同行乘客" : "正在前往目的地";
                        destinationAddress = entity.getEnd_point() != null ? entity.getEnd_point().getShort_address() : "";
                        desLeft = "请在「";
                        desRight = "」下车";
                        holder.tvRideTime.setVisibility(View.GONE);
                        break;
                    // Status 70 hides the whole ride-info block and shows the arrival text
                    // instead, so the address values set below are not visible.
                    case 70:
                        destinationAddress = entity.getEnd_point() != null ? entity.getEnd_point().getShort_address() : "";
                        desLeft = "，从「";
                        desRight = "」出发";
                        desText = "车主已确认送达";
                        holder.tvTripCarpoolEnd.setVisibility(View.VISIBLE);
                        holder.tvTripCarpoolEnd.setText(R.string.passenger_arrived);
                        holder.clRideInfo.setVisibility(View.GONE);
                        break;
                    // Unknown statuses blank the description and keep the default address wording.
                    default:
                        desText = "";
                        desRight = "」出发";
                        break;
                }
                holder.tvRideDescription.setText(desText);
                holder.tvRideAddress.setText(destinationAddress);
                holder.tvRideAddressLeft.setText(desLeft);
                holder.tvRideAddressRight.setText(desRight);
            } else if (entity.getType() == 4) {
                boolean isBold = true;
                holder.flCarPlateNum.setVisibility(View.VISIBLE);
                holder.tvTripCarpoolEnd.setVisibility(View.GONE);
                holder.tvRideTime.setVisibility(View.VISIBLE);
                holder.tvRideAddressLeft.setVisibility(View.VISIBLE);
                holder.tvRideAddressRight.setVisibility(View.VISIBLE);
                String desText;
                String desLeft = "，在「";
                String desRight = "」上车";
                String destinationAddress = entity.getStart_point() != null ? entity.getStart_point().getShort_address() : "";
                switch (entity.getState()) {
                    // State 100 is the payment prompt. desLeft becomes a full sentence saying
                    // unpaid orders are cancelled automatically, the address is emptied, the right
                    // piece and the plate are hidden, and isBold is cleared so that sentence is
                    // not bolded.
                    case 100:
                        desText = "请尽快支付车费";
                        desLeft = "前，未支付将自动取消订单";
                        destinationAddress = "";
                        desRight = "」上车";
                        holder.flCarPlateNum.setVisibility(View.GONE);
                        holder.tvRideAddressRight.setVisibility(View.GONE);
                        isBold = false;
                        shadowVisibility = View.GONE;
                        break;
                    case 101:
                        desText = "预约成功，等待派车";
                        desRight = "」上车";
                        holder.flCarPlateNum.setVisibility(View.GONE);
                        shadowVisibility = View.GONE;
                        break;
                    case 102:
                        desText = "已派车，请提前做好准备";
                        break;
                    // State 103 shows the end address followed only by a closing bracket, and
                    // hides the time.
                    case 103:
                        desText = "行程已开始";
                        desLeft = "将送达「";
                        desRight = "」";
                        destinationAddress = entity.getEnd_point() != null ? entity.getEnd_point().getShort_address() : "";
                        holder.tvRideTime.setVisibility(View.GONE);
                        break;
                    default:
                        desText = "";
                        break;
                }
                holder.tvRideDescription.setText(desText);
                holder.tvRideAddress.setText(destinationAddress);
                // Bolds only the last character of desLeft, the opening bracket; in '，在「' that is
                // the third character. The empty check keeps length() - 1 from going negative.
                // With no braces, the if-else below is the whole body of this if.
                if (!TextUtils.isEmpty(desLeft))
                    if (isBold) {
                        SpannableString spannableLeft = new SpannableString(desLeft);
                        spannableLeft.setSpan(new StyleSpan(Typeface.BOLD), desLeft.length() - 1, desLeft.length(), 33);
                        holder.tvRideAddressLeft.setText(spannableLeft);
                    } else {
                        holder.tvRideAddressLeft.setText(desLeft);
                    }

                // Bolds the first character of desRight, the closing bracket. For state 103 that
                // is the whole one-character string.
                if (!TextUtils.isEmpty(desRight)) {
                    SpannableString spannableRight = new SpannableString(desRight);
                    spannableRight.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 33);
                    holder.tvRideAddressRight.setText(spannableRight);
                }

            } else if (entity.getType() == 5) {
                if (entity.getCar_info() != null) {
                    holder.flCarPlateNum.setVisibility(View.VISIBLE);
                } else {
                    holder.flCarPlateNum.setVisibility(View.GONE);
                }
                String desText;
                String desLeft = "，从「";
                String desRight = "」出发";
                holder.clRideInfo.setVisibility(View.VISIBLE);
                holder.tvTripCarpoolEnd.setVisibility(View.GONE);
                holder.ivTitleBg.setImageResource(R.drawable.address_company_empty_orange);
                holder.ivTitleBg.setVisibility(View.VISIBLE);
                // The time is hidden by default and shown again only for station statuses 10 and
                // 20.
                holder.tvRideTime.setVisibility(View.GONE);
                String destinationAddress = entity.getStart_point() != null ? entity.getStart_point().getShort_address() : "";
                adjustItemLayout(holder, false, false);
                switch (entity.getStation_status()) {
                    case 10:
                        holder.tvRideTime.setVisibility(View.VISIBLE);
                        desText = "抢座成功，等待车主出发";
                        break;

                    case 20:
                        holder.tvRideTime.setVisibility(View.VISIBLE);
                        desText = "车主正在接你";
                        break;
                    case 30:
                        desText = "车主已在上车站点等候";
                        desLeft = "请在「";
                        desRight = "」上车";
                        break;
                    case 40:
                        desText = "正在前往";
                        destinationAddress = entity.getEnd_point() != null ? entity.getEnd_point().getShort_address() : "";
                        desLeft = "请在「";
                        desRight = "」下车";
                        break;
                    // Status 50 replaces the ride-info block with the arrived-at-station text.
                    case 50:
                        holder.tvTripCarpoolEnd.setVisibility(View.VISIBLE);
                        holder.tvTripCarpoolEnd.setText(R.string.passenger_arrived_station);
                        holder.clRideInfo.setVisibility(View.GONE);
                        desText = "目的地已到达";
                        break;
                    default:
                        desText = "";
                        desRight = "」出发";
                        break;
                }

                holder.tvRideDescription.setText(desText);
                holder.tvRideAddress.setText(destinationAddress);
                holder.tvRideAddressLeft.setText(desLeft);
                holder.tvRideAddressRight.setText(desRight);
                shadowVisibility = View.GONE;

            }
            // Applied once after the type branches, and types with no matching branch keep
            // VISIBLE. The extra-fee branch never reaches this line.
            holder.viewRideDesShadow.setVisibility(shadowVisibility);

        }

        // A new listener is installed on each bind, replacing the one from the holder's earlier
        // row, and it captures the position as bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            // Separate from the adapter's field of the same name, so the patch check inside
            // onClick reads this one.
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                // onClickEventEnter is paired with onClickEventEnd on both exit paths, including
                // the early patch return.
                MethodInfo.onClickEventEnter(v, PassengerRideTodoListAdapter.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13665, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The click is tracked before the listener runs. A null listener means the click
                // is only tracked.
                CydeZaHelper.trackClick(v);
                if (listener != null)
                    listener.onActionClick(position);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @NonNull
    @Override
    public PassengerRideTodoListViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 13660, new Class[]{ViewGroup.class, Integer.TYPE}, PassengerRideTodoListViewholder.class);
        if (result.isSupported) {
            return (PassengerRideTodoListViewholder) result.result;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // For any non-null inflater the instanceof test holds, so inflation goes through
        // XMLParseInstrumentation.inflate. attachToRoot is false because RecyclerView attaches the
        // row itself.
        View view = !(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(R.layout.item_passenger_ride_layout, viewGroup, false) : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_passenger_ride_layout, viewGroup, false);
        // Stored here for the dp conversions done later in binding and in adjustItemLayout.
        context = viewGroup.getContext();
        return new PassengerRideTodoListViewholder(view);
    }

    /**
     * Switches clRideInfo between two constraint layouts under the description. isTimeRange true
     * makes it match the parent width (-1 is MATCH_PARENT, -2 WRAP_CONTENT) with a 4dp top margin
     * and no right margin, and leaves startToStart and endToStart as they were. Otherwise width 0
     * (match constraint) stretches it from the parent start to the plate frame's start, with a 1dp
     * top margin and an 8dp right margin. isCarPoll matters only in the full-width form, where it
     * decides whether the plate frame gets 10dp top padding.
     */
    private void adjustItemLayout(@NonNull PassengerRideTodoListViewholder holder, boolean isTimeRange, boolean isCarPoll) {
        if (PatchProxy.proxy(new Object[]{holder, new Byte(isTimeRange ? (byte) 1 : (byte) 0), new Byte(isCarPoll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13662, new Class[]{PassengerRideTodoListViewholder.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Mutates the holder's existing params object and sets it again so the change is laid out.
        // The cast relies on clRideInfo sitting inside a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.clRideInfo.getLayoutParams();
        if (isTimeRange) {
            params.width = -1;
            params.height = -2;
            params.topToBottom = R.id.tv_ride_description;
            params.topMargin = ScreenUtil.dpToPx(context, 4);
            params.goneEndMargin = 0;
            params.rightMargin = 0;
            holder.clRideInfo.setLayoutParams(params);
            if (isCarPoll)
                holder.flCarPlateNum.setPadding(0, ScreenUtil.dpToPx(context, 10), ScreenUtil.dpToPx(context, 6), 0);
            else
                holder.flCarPlateNum.setPadding(0, 0, ScreenUtil.dpToPx(context, 6), 0);
        } else {
            params.width = 0;
            params.height = -2;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToStart = R.id.fl_ride_car_plate_num;
            params.topToBottom = R.id.tv_ride_description;
            params.topMargin = ScreenUtil.dpToPx(context, 1);
            params.goneEndMargin = 0;
            params.rightMargin = ScreenUtil.dpToPx(context, 8);
            holder.clRideInfo.setLayoutParams(params);
            holder.flCarPlateNum.setPadding(0, ScreenUtil.dpToPx(context, 10), ScreenUtil.dpToPx(context, 6), 0);
        }
    }

    /**
     * Stores the given list reference, which may be null, and redraws every row with
     * notifyDataSetChanged rather than computing a diff.
     */
    public void setEntities(List<NewGeneralRideEntity> entities) {
        if (PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 13664, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.rideEntities = entities;
        notifyDataSetChanged();
    }
}
