/*
 * Bottom-sheet dialog in which a driver in a carpool group chat reviews and adjusts the departure
 * time agreed with each passenger, then confirms the whole set. showDialog packs the chat id, chat
 * info, ride detail and existing time list into arguments. onCreate unpacks them and builds the
 * adapter, which onCreateView then binds through initViews, along with a route summary that mixes
 * bold and coloured text. A tap on a ride in the list goes through onPlanTimeClick and
 * resolvePlanTimeRange to work out the allowed time window, showTimePicker opens a picker limited
 * to that window, and updatePlanTime merges the pick into planTimeList. Confirming hands that list
 * to the PlanTimeListener, and showing, confirming and closing each send a tracking event keyed by
 * group id.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.TimeDriverSelectDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.IMNegotiationTimeAdapter;
import com.belralor.booking.driver.utils.RideItemMapper;
import com.belralor.booking.friend.entity.GroupChatInfoResp;
import com.belralor.booking.friend.entity.GroupIMEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.widget.NoScrollRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * 顺路拼车群聊协商时间弹框
 */
public final class IMNegotiationTimeDialog extends BaseBottomDialogFragment {

    /**
     * Argument keys for the Bundle written by showDialog and read back in onCreate; each key must
     * match on both sides.
     */
    public static final String GROUP_CHAT_ID = "group_chat_id";
    public static final String GROUP_CHAT_INFO = "group_chat_info";
    public static final String PACK_RIDE_DETAIL_RESP = "packRideDetailResp";
    public static final String PLAN_TIME_LIST = "plan_time_list";
    //顺路拼车群聊Id
    public String groupChatId;
    //群聊信息
    public GroupChatInfoResp.GroupChatInfo groupChatInfo;
    //顺路拼车详情resp
    public PackRideDetailResp packRideDetail;

    public TextView confirmButton;
    public IMNegotiationTimeAdapter adapter;
    /**
     * Set directly by showDialog rather than through the arguments, so it is null on an instance
     * created any other way; onConfirmClick checks for null before using it.
     */
    public PlanTimeListener listener;

    // 意向出发时间 集合
    public ArrayList<GroupIMEntity> planTimeList;
    // 是否意向出发时间
    public boolean hasPlanTime;

    /**
     * Stores every input except the listener in the arguments Bundle, then shows the dialog. The
     * close listener is attached after show and logs a close event with the group id captured from
     * this call's parameter.
     */
    public static void showDialog(Context context, @NonNull FragmentManager fragmentManager, String groupChatId, GroupChatInfoResp.GroupChatInfo groupChatInfo, PackRideDetailResp packRideDetail, PlanTimeListener listener, ArrayList<GroupIMEntity> planTimeList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GROUP_CHAT_ID, groupChatId);
        bundle.putSerializable(GROUP_CHAT_INFO, groupChatInfo);
        bundle.putSerializable(PACK_RIDE_DETAIL_RESP, packRideDetail);
        bundle.putParcelableArrayList(PLAN_TIME_LIST, planTimeList);
        IMNegotiationTimeDialog dialog = new IMNegotiationTimeDialog();
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.show(fragmentManager, IMNegotiationTimeDialog.class.getName());
        dialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {

                Map<String, Object> params = new HashMap<>();
                params.put("group_id", groupChatId);

                // 关闭弹框埋点
                AdTrackUtil.onEvent(context,
                        "ddcx_user_im_chat_page_negotiate_departure_time_floating_layer_close_ck",
                        params);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.j3;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Must run after onCreate, because it attaches the adapter built there; confirmButton is only
     * assigned here, so updateConfirmButton needs this method to have run first.
     */
    public final void initViews(View rootView) {
        confirmButton = rootView.findViewById(R.id.tvConfirm);
        confirmButton.setOnClickListener(confirmClickListener);

        NoScrollRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        // Sends the tapped ride and the adapter's second value into the time-window flow, where
        // the second value becomes the picker's locally selected time.
        adapter.setTimeChooseListener((rideEntity, null_value) -> {
            onPlanTimeClick(rideEntity, null_value);
        });

        TextView tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
        // The subtitle text, the adapter's ride detail and the confirm button style are only set
        // when route data exists; otherwise none of them is touched here.
        if (packRideDetail != null && packRideDetail.getRoute_sequence() != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String content = "全程" + NumberUtils.formatOneDecimal(
                    (packRideDetail.getRoute_sequence().getDistance() / 1000f)) + "公里";
            spannableStringBuilder.append(content);
            // The offsets rely on fixed text lengths: start 2 skips the two-character prefix and
            // end drops the two-character unit, so only the number is bold. For example, 12345
            // metres becomes 12.345 before formatting; if that yields "12.3", the text is eight
            // characters long and the bold span covers 2 to 6.
            int start = 2;
            int end = content.length() - 2;
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String durationContent = "丨预计用时" + TimeFormatUtils.formatMinutesCeil(packRideDetail.getRoute_sequence().getDuration()) + "丨建议";

            spannableStringBuilder.append(durationContent);
            // Skips the five characters of the duration prefix and stops three characters before
            // the end to leave out the trailing separator and suggestion word, so only the
            // formatted duration is bold; changing either literal means changing these offsets.
            start = content.length() + 5;
            end = content.length() + durationContent.length() - 3;
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The suggested departure is appended in orange bold only for a positive timestamp;
            // for zero or less, the text goes straight from the suggestion word to the closing
            // word.
            if (packRideDetail.getRoute_sequence().getDeparture_time() > 0) {
                start = spannableStringBuilder.length();
                content = DateTimeUtils.formatTimestampSmart(packRideDetail.getRoute_sequence().getDeparture_time());
                spannableStringBuilder.append(content);
                end = spannableStringBuilder.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFE5101")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableStringBuilder.append("出发");
            tvSubTitle.setText(spannableStringBuilder);

            adapter.setPackRideDetail(packRideDetail);
            updateConfirmButton();
        }
    }

    /**
     * Runs before onCreateView, so the adapter and planTimeList exist by the time initViews binds
     * them; a missing list becomes an empty one, so later adds and the adapter never receive null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupChatId = bundle.getString(GROUP_CHAT_ID, "");
            groupChatInfo = (GroupChatInfoResp.GroupChatInfo) bundle.getSerializable(GROUP_CHAT_INFO);
            packRideDetail = (PackRideDetailResp) bundle.getSerializable(PACK_RIDE_DETAIL_RESP);
            planTimeList = bundle.getParcelableArrayList(PLAN_TIME_LIST);
        }

        if (planTimeList == null) {
            planTimeList = new ArrayList<>();
        }

        // 是否意向出发时间
        if (!ListUtils.isEmpty(planTimeList)) {
            hasPlanTime = true;
        }

        adapter = new IMNegotiationTimeAdapter(getActivity(), groupChatInfo, planTimeList);

        Map<String, Object> params = new HashMap<>();
        params.put("group_id", groupChatId);

        // 调起弹框埋点
        AdTrackUtil.onEvent(this.getContext(),
                "ddcx_user_im_chat_page_negotiate_departure_time_floating_layer_sw",
                params);
    }

    @Override
    public @NotNull
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout; requireNonNull makes a missing view fail here
        // instead of inside initViews.
        View rootView = Objects.requireNonNull(super.onCreateView(inflater, container, savedInstanceState));
        initViews(rootView);
        return rootView;
    }

    /**
     * Built during construction, so it already exists when initViews attaches it to the confirm
     * button.
     */
    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener confirmClickListener = this::onConfirmClick;
    private void onConfirmClick(View view) {
        // Only the confirm button's id is handled; clicks from any other view do nothing.
        if (view.getId() == R.id.tvConfirm) {
            // 没有意向出发时间时不响应
            if (!hasPlanTime) {
                return;
            }

            // The listener receives the dialog's own planTimeList with every pick merged in; after
            // that, the confirm event is logged and the dialog closes.
            if (listener != null) {
                listener.onPlanTimesConfirmed(planTimeList);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("group_id", groupChatId);

            // 出发时间弹框确定按钮点击埋点
            AdTrackUtil.onEvent(this.getContext(),
                    "ddcx_user_im_chat_page_negotiate_departure_time_floating_layer_confirm_ck",
                    params);

            dismiss();
        }
    }

    /**
     * Converts the tapped ride to item info, and nothing opens when the mapper returns null. The
     * adapter's second value is passed as the local selected time, and the ETA text is left empty.
     */
    private void onPlanTimeClick(RideEntity rideEntity, String null_value) {
        RideItemInfoEntity rideDetail = RideItemMapper.toRideItemInfo(rideEntity);
        if (rideDetail != null) {
            resolvePlanTimeRange(rideDetail, rideEntity, null_value, "");
        }
    }

    /**
     * Chooses the confirm button's background from hasPlanTime; confirmButton must already be
     * bound by initViews.
     */
    @SuppressLint("ResourceAsColor")
    public void updateConfirmButton() {
        if (hasPlanTime) {
            confirmButton.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
        } else {
            confirmButton.setBackgroundResource(R.drawable.w9);
        }
    }

    /**
     * Callback for the confirm button, invoked only when at least one planned time exists.
     */
    public interface PlanTimeListener {

        void onPlanTimesConfirmed(ArrayList<GroupIMEntity> planTimeList);
    }

    /**
     * Works out the earliest and latest departure times the driver may pick for one ride, then
     * either opens the picker or shows a toast. The ride's time type and time scale come from the
     * matching entry in the chat's bid ride list, so groupChatInfo and that list must be non-null
     * here.
     */
    public final void resolvePlanTimeRange(RideItemInfoEntity planItem, RideEntity rideEntity, String localSelectedTime, String etaInfo) {
        String tempAvailableStartTimeTo = "";
        GroupChatInfoResp.Ride rideBean = new GroupChatInfoResp.Ride();
        // The loop does not stop at a match, so the last entry whose ride id equals the tapped
        // ride's id wins; with no match, the freshly constructed Ride supplies its default time
        // type and scale.
        for (GroupChatInfoResp.Ride bean : groupChatInfo.getBidRideList()) {
            if (bean != null && rideEntity.getId().equals(bean.getRideId() + "")) {
                rideBean = bean;
            }
        }

        String available_start_time_from = planItem.getAvailable_start_time_from();
        String available_start_time_to = planItem.getAvailable_start_time_to();
        String plan_start_time = planItem.getPlan_start_time();//出发时间
        int timeScaleMins = rideBean.getTimeScaleMins();//时间刻度（分钟）
        boolean fixedTime = false;
        SimpleDateFormat sdf;
        // Explicit bounds from the ride item take priority; the switch only derives a window when
        // either bound is missing.
        if (TextUtils.isEmpty(available_start_time_from) || TextUtils.isEmpty(available_start_time_to)) {
            switch (rideBean.getTimeType()) {
                case 0:
                    // Time type 0: unless the item is of type 7 with a start already given, the
                    // window is the planned time plus or minus one hour, so a planned 08:30 gives
                    // 07:30 to 09:30. For a type 7 item that has a start, the start is kept and no
                    // end is set.
                    if (planItem.getType() != 7 || TextUtils.isEmpty(available_start_time_from)) {
                        Date planDate = DateTimeUtils.parseDate(plan_start_time, "yyyyMMddHHmmss");
                        Calendar startCalendar = Calendar.getInstance();
                        startCalendar.setTime(planDate);

                        DateTimeUtils.addToCalendar(startCalendar, Calendar.HOUR_OF_DAY, -1);
                        sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        available_start_time_from = sdf.format(startCalendar.getTime());//出发时间-1小时

                        Date planDate2 = DateTimeUtils.parseDate(plan_start_time, "yyyyMMddHHmmss");
                        Calendar startCalendar2 = Calendar.getInstance();
                        startCalendar2.setTime(planDate2);

                        DateTimeUtils.addToCalendar(startCalendar2, Calendar.HOUR_OF_DAY, 1);
                        sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        tempAvailableStartTimeTo = sdf.format(startCalendar2.getTime());//出发时间+1小时
                    }

                    break;
                case 1:
                    // Time type 1: the window runs from now to one hour after the planned time.
                    sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    available_start_time_from = sdf.format(new Date(System.currentTimeMillis()));//当前时间

                    Date planDate = DateTimeUtils.parseDate(plan_start_time, "yyyyMMddHHmmss");
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(planDate);
                    DateTimeUtils.addToCalendar(startCalendar, Calendar.HOUR_OF_DAY, 1);

                    sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    tempAvailableStartTimeTo = sdf.format(startCalendar.getTime());//出发时间+1小时
                    break;
                default: {
                    // Any other time type widens the planned time by one scale step plus one hour
                    // on each side; if the planned time cannot be parsed, the method ends with no
                    // picker and no toast.
                    Date planTime = DateTimeUtils.parseDate(plan_start_time, "yyyyMMddHHmmss");
                    if (planTime == null) {
                        return;
                    }
                    sdf = new SimpleDateFormat();
                    sdf.applyPattern("yyyyMMddHHmmss");
                    // 出发时间前后各扩展一个时间刻度加一小时
                    Calendar rangeCalendar = Calendar.getInstance();
                    rangeCalendar.setTime(planTime);
                    // With a 15-minute scale and a planned 08:30, the range is 07:15 to 09:45.
                    DateTimeUtils.addToCalendar(rangeCalendar, Calendar.MINUTE, -timeScaleMins);
                    DateTimeUtils.addToCalendar(rangeCalendar, Calendar.HOUR_OF_DAY, -1);
                    Date rangeStart = new Date(rangeCalendar.getTimeInMillis());
                    rangeCalendar.setTime(planTime);
                    DateTimeUtils.addToCalendar(rangeCalendar, Calendar.MINUTE, timeScaleMins);
                    DateTimeUtils.addToCalendar(rangeCalendar, Calendar.HOUR_OF_DAY, 1);
                    Date rangeEnd = new Date(rangeCalendar.getTimeInMillis());
                    Date now = new Date();
                    // Before the range opens, the whole range is offered. At exactly the range
                    // start, or from the range end onward, only the planned time is offered as a
                    // fixed point. Strictly inside the range, the window starts at now. For
                    // example, at 10:00 with the range above, the fixed 08:30 is later found to be
                    // in the past and a toast is shown.
                    if (now.before(rangeStart)) {
                        available_start_time_from = sdf.format(rangeStart);
                        tempAvailableStartTimeTo = sdf.format(rangeEnd);
                    } else if (!now.after(rangeStart) || !now.before(rangeEnd)) {
                        available_start_time_from = sdf.format(planTime);
                        fixedTime = true;
                    } else {
                        available_start_time_from = sdf.format(now);
                        tempAvailableStartTimeTo = sdf.format(rangeEnd);
                    }
                    break;
                }
            }
        } else {
            // Different bounds form a range; equal bounds mean one fixed time, and the end stays
            // empty.
            if (!Objects.equals(available_start_time_from, available_start_time_to)) {// 时间段
                tempAvailableStartTimeTo = available_start_time_to;
            } else {// 时间点
                fixedTime = true;
            }
        }
        try {
            // The check uses the window end, or the start when there is no end, so the picker only
            // opens if the latest allowed time is not yet past. A parse failure lands in the
            // catch, and nothing is shown.
            Date date = TextUtils.isEmpty(tempAvailableStartTimeTo) ?
                    new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(available_start_time_from) :
                    new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(tempAvailableStartTimeTo);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Calendar currentCalendar = Calendar.getInstance();

            if (calendar.getTimeInMillis() < currentCalendar.getTimeInMillis()) {
                ToastUtil.showToastText("已超过乘客出发时间，请返回选择其他订单");
            } else {
                showTimePicker(available_start_time_from, tempAvailableStartTimeTo, fixedTime, planItem, rideEntity, localSelectedTime, etaInfo);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one picked time: it stores the time on the ride item so the next picker opens on it,
     * then adds or replaces that passenger's entry in planTimeList and refreshes the adapter and
     * the confirm button.
     */
    private void updatePlanTime(RideItemInfoEntity linePlanListItem, RideEntity mRepostRideEntity, String lastFinalSelectPlanStartTime, String selectPlanStartTime, int dayIndex, int progressSelectIndex, int progressSecondSelectIndex, int strandDaySelectIndex, int weekDaySelectIndex) {
        linePlanListItem.setSelect_plan_start_time(selectPlanStartTime);

        GroupIMEntity newGroupIMEntity = new GroupIMEntity(mRepostRideEntity.getId(), mRepostRideEntity.getPassenger_user_info().getCid(), selectPlanStartTime, mRepostRideEntity.getPassenger_user_info().getName());
        boolean isContain = false;
        // Walks the list from the end. An entry that isEquals the new one counts as present, and
        // it is replaced only when its time differs; the new entry then moves to the end of the
        // list and the loop stops, so at most one entry changes per pick. A match with the same
        // time leaves the list unchanged.
        for (int i = planTimeList.size() - 1; i > -1; i--) {
            GroupIMEntity planTimeEntity = planTimeList.get(i);
            if (planTimeEntity.isEquals(newGroupIMEntity)) {
                isContain = true;
                if (!Objects.equals(planTimeEntity.getTime(), newGroupIMEntity.getTime())) {
                    planTimeList.remove(planTimeEntity);
                    planTimeList.add(newGroupIMEntity);
                    adapter.setPlanTimeList(planTimeList);
                    hasPlanTime = true;
                    updateConfirmButton();
                    break;
                }
            }
        }

        // A ride with no entry yet is only added when the pick differs from the preselected time.
        // For example, with 08:30 preselected, picking 08:30 adds nothing, while picking 08:45
        // appends a new entry.
        if (!isContain && !Objects.equals(selectPlanStartTime, lastFinalSelectPlanStartTime)) {
            planTimeList.add(newGroupIMEntity);
            adapter.setPlanTimeList(planTimeList);
            hasPlanTime = true;
            updateConfirmButton();
        }
    }

    /**
     * Opens the picker limited to the given window. When time is true, the upper limit equals the
     * lower one, so only that single time can be picked. An empty start aborts without showing
     * anything.
     */
    public final void showTimePicker(String available_start_time_from, String available_start_time_to, boolean time, RideItemInfoEntity planItem, RideEntity rideEntity, String localSelectedTime, String etaInfo) {
        if (TextUtils.isEmpty(available_start_time_from)) {
            return;
        }

        String maxTime;
        if (time) {
            maxTime = available_start_time_from;
        } else {
            maxTime = available_start_time_to;
        }

        String selectPlanStartTime;
        // Preselected time, in order of precedence: a local selection from the caller, then the
        // item's previously chosen time, then its planned time.
        if (TextUtils.isEmpty(planItem.getSelect_plan_start_time())) {
            selectPlanStartTime = planItem.getPlan_start_time();
        } else {
            selectPlanStartTime = planItem.getSelect_plan_start_time();
        }

        if (!TextUtils.isEmpty(localSelectedTime)) {
            selectPlanStartTime = localSelectedTime;
        }

        TimeDriverSelectDialog dialog = TimeDriverSelectDialog.newInstance(available_start_time_from, maxTime, null, false, 0, 0, null, null, "SOURCE_PACK_BID", selectPlanStartTime, "", "", etaInfo);
        UserItemInfoEntity passengerUserInfo = planItem.getPassenger_user_info();
        if (passengerUserInfo != null && !TextUtils.isEmpty(passengerUserInfo.getName())) {
            dialog.setTitleText("修改到达「" + passengerUserInfo.getName() + "」起点的时间");
        }

        // Captures the preselected value for the callback, which compares the pick against it so
        // that picking an unchanged time adds no entry.
        String finalSelectPlanStartTime = selectPlanStartTime;
        dialog.setListener((time1, dayIndex, hourIndex, minIndex, hourOfIndex, minOfIndex) -> updatePlanTime(planItem, rideEntity, finalSelectPlanStartTime, time1, dayIndex, hourIndex, minIndex, hourOfIndex, minOfIndex));
        // Shown through the child fragment manager, so the picker is nested under this dialog.
        dialog.show(getChildFragmentManager(), "TimeDriverPackDetialDialog");
    }
}
