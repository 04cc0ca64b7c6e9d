/*
 * Shows a bottom sheet in which a driver picks a seat count and, optionally, departure dates for
 * automatic order grabbing, then passes the choice to a RideRouteListener. newInstance packs the
 * inputs into arguments and onCreate reads them back. onViewCreated works out the status and
 * starting seat count, draws date chips through populateDateViews and computeVisibleDateCount, and
 * prepares the seat row. Taps update shared state: currentSeatCount against seatsCount, and
 * selectedDates against initialDates. Comparing each pair sets the confirm label and decides
 * whether onClick calls setRideId or updateRoute. Each method first asks PatchProxy whether a
 * Robust patch replaces its body; if so, it returns the patched result.
 */
package com.belralor.booking.driver.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TripDailyInfoEntity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.ValidateTripStartTimeEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DensityUtil;
import app.util.TextHelper;
import app.ride.driver.RideRouteListener;
import app.util2.ResourceUtil;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 司机端选座抢单Dialog
 */
@Instrumented
public class DriverRobOrderNewModelDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    /**
     * Robust assigns this static hook when a patch is loaded. Every PatchProxy.proxy call below
     * passes it, so a patched body can run in place of the code that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Argument keys that newInstance writes and onCreate reads back. Renaming a key on only one
     * side silently leaves the matching field at its default.
     */
    public static final String KEY_AUTO_BIDDING_INFO = "autoBiddingInfoEntity";
    public static final String KEY_PLAN_START_TIME = "planStartTime";
    public static final String KEY_IS_SHOW_DATE = "isShowDate";
    public static final String KEY_VALIDATE_TRIP_START_TIME_ENTITY = "ValidateTripStartTimeEntity";

    /**
     * Tapping this view is handled in onClick, which opens a web view.
     */
    @BindView(R.id.tv_auto_order_des)
    public View tv_auto_order_des;
    /**
     * The label is chosen from status and from whether the seat or date selection has changed.
     * Taps are handled in onClick.
     */
    @BindView(R.id.bt_open_order)
    public TextView btOpenOrder;
    @BindView(R.id.auto_sub_title)
    public TextView autoSubTitle;
    /**
     * Receives the driver's choice. While it is null, the confirm button ignores taps and the
     * dialog stays open.
     */
    public RideRouteListener callback;
    @BindView(R.id.fl_automatic_date)
    public FlexboxLayout fl_automatic_date;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    //显示日期
    public boolean showDate;
    //当前的状态
    public String status;
    //配置的日期和自动抢单的日期
    public ValidateTripStartTimeEntity tripStartTimeEntity;
    //司机选择的日期
    public List<String> selectedDates = new ArrayList<>();
    /**
     * Existing auto-bidding record, or null when there is none. Its plan_start_date list
     * preselects date chips, and its id is sent on confirm when status is "new".
     */
    public AutoBiddingInfoEntity autoBiddingInfoEntity;
    /**
     * Dates preselected when the chips were drawn. It is sorted the same way as selectedDates, so
     * List.equals tells whether the driver changed the date selection.
     */
    public List<String> initialDates = new ArrayList<>();
    /**
     * Taken from the base dialog in onStart and used there to force the sheet open.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    //===============选座相关
    @BindView(R.id.rl_one_seat)
    public RelativeLayout rlOneSeat;
    @BindView(R.id.view_shadow_one)
    public View viewShadowOne;
    @BindView(R.id.tv_one_seat)
    public TextView tvOneSeat;
    @BindView(R.id.rl_two_seat)
    public RelativeLayout rlTwoSeat;
    @BindView(R.id.view_shadow_two)
    public View viewShadowTwo;
    @BindView(R.id.tv_two_seat)
    public TextView tvTwoSeat;
    @BindView(R.id.rl_three_seat)
    public RelativeLayout rlThreeSeat;
    @BindView(R.id.view_shadow_three)
    public View viewShadowThree;
    @BindView(R.id.tv_three_seat)
    public TextView tvThreeSeat;
    @BindView(R.id.rl_four_seat)
    public RelativeLayout rlFourSeat;
    @BindView(R.id.view_shadow_four)
    public View viewShadowFour;
    @BindView(R.id.tv_four_seat)
    public TextView tvFourSeat;
    @BindView(R.id.rl_five_seat)
    public RelativeLayout rlFiveSeat;
    @BindView(R.id.view_shadow_five)
    public View viewShadowFive;
    @BindView(R.id.tv_five_seat)
    public TextView tvFiveSeat;
    @BindView(R.id.rl_six_seat)
    public RelativeLayout rlSixSeat;
    @BindView(R.id.view_shadow_six)
    public View viewShadowSix;
    @BindView(R.id.tv_six_seat)
    public TextView tvSixSeat;
    @BindView(R.id.ll_seats_number)
    public LinearLayout llSeatsNumber;
    @BindView(R.id.horizon_scrollview_seatNum)
    public HorizontalScrollView horizonScrollviewSeatNum;

    /**
     * These are final fields with constant initialisers, so they count as constant expressions.
     * That lets showSeatShadow and updateSeatTypeface use them as case labels.
     */
    public final int oneSeat = 1;
    public final int twoSeat = 2;
    public final int threeSeat = 3;
    public final int fourSeat = 4;
    public final int fiveSeat = 5;
    public final int sixSeat = 6;
    /**
     * Seat count the driver has currently chosen. onViewCreated sets it to seatsCount, and
     * selectSeatCount changes it on each seat tap.
     */
    public int currentSeatCount = oneSeat;

    /**
     * Starting seat count taken from the record and normalised in onViewCreated. It is compared
     * with currentSeatCount to detect a change.
     */
    public int seatsCount;

    public DriverRobOrderNewModelDialog() {
    }

    /**
     * 设置数据
     */
    public static DriverRobOrderNewModelDialog newInstance(String planStartTime, AutoBiddingInfoEntity autoBiddingInfoEntity, boolean isShowDate, ValidateTripStartTimeEntity tripStartTimeEntity) {
        // The boolean is boxed as a Byte in the argument array, and the redirect may return a
        // ready-made dialog instead of building one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{planStartTime, autoBiddingInfoEntity, new Byte(isShowDate ? (byte) 1 : (byte) 0), tripStartTimeEntity}, null, changeQuickRedirect, true, 9712, new Class[]{String.class, AutoBiddingInfoEntity.class, Boolean.TYPE, ValidateTripStartTimeEntity.class}, DriverRobOrderNewModelDialog.class);
        if (result.isSupported) {
            return (DriverRobOrderNewModelDialog) result.result;
        }
        DriverRobOrderNewModelDialog dialog = new DriverRobOrderNewModelDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLAN_START_TIME, planStartTime);
        bundle.putSerializable(KEY_AUTO_BIDDING_INFO, autoBiddingInfoEntity);
        bundle.putBoolean(KEY_IS_SHOW_DATE, isShowDate);
        bundle.putSerializable(KEY_VALIDATE_TRIP_START_TIME_ENTITY, tripStartTimeEntity);
        // Arguments survive fragment recreation, unlike fields set directly on a new instance.
        // onCreate restores the values from here.
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9713, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Arguments are null when the public constructor is used without newInstance. The fields
        // then keep their defaults: null entities and showDate false.
        if (getArguments() != null) {
            autoBiddingInfoEntity = (AutoBiddingInfoEntity) getArguments().getSerializable(KEY_AUTO_BIDDING_INFO);
            showDate = getArguments().getBoolean(KEY_IS_SHOW_DATE);
            tripStartTimeEntity = (ValidateTripStartTimeEntity) getArguments().getSerializable(KEY_VALIDATE_TRIP_START_TIME_ENTITY);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.a2k;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9714, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding must follow inflation by the base class. The @BindView fields and the @OnClick
        // seat handler are empty until this runs, and onViewCreated depends on them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9719, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // Expanding opens the sheet at full height rather than at peek height. Disabling hide
        // stops a downward swipe from dismissing it.
        bottomSheetBehavior = mDialog.getBottomSheetBehaviour();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        //用户不能向下拖动隐藏dialog
        bottomSheetBehavior.setHideable(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9715, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Without a record the dialog acts as if creating a new auto-bidding, with status
        // "cancelled" and four seats.
        status = "cancelled";
        if (autoBiddingInfoEntity != null) {
            status = autoBiddingInfoEntity.getStatus();
            seatsCount = autoBiddingInfoEntity.getSeats_count();
        } else {
            status = "cancelled";
            seatsCount = fourSeat;
        }
        // Counts outside 1..4 are replaced by 4. For example, 6 becomes 4, 0 becomes 4, and 3
        // stays 3.
        if (seatsCount <= 0 || seatsCount > 4)
            seatsCount = fourSeat;

        // Starting both counts equal means the confirm label reads as unchanged until a seat is
        // tapped.
        currentSeatCount = seatsCount;

        // Status "new" gets one label and "cancelled" another. Any other status keeps the label
        // from the layout.
        if (TextHelper.isEqual(status, "new")) {
            btOpenOrder.setText(ResourceUtil.getInstance().getString(R.string.dx));
        } else if (status.equals("cancelled")) {
            btOpenOrder.setText(ResourceUtil.getInstance().getString(R.string.dy));
        }
        // Chips are drawn only when dates are shown and a date entity exists. When showDate is
        // false, onClick sends null instead of a date list.
        if (showDate) {
            tv_date.setVisibility(View.VISIBLE);
            fl_automatic_date.setVisibility(View.VISIBLE);
            if (tripStartTimeEntity != null) {
                populateDateViews(tripStartTimeEntity);
            }
        } else {
            tv_date.setVisibility(View.GONE);
            fl_automatic_date.setVisibility(View.GONE);
        }

        // The subtitle text comes from the dynamic CMS configuration rather than from a string
        // resource.
        String subTitle = DynamicCmsConfig.INSTANCE.getConfigText().getautobidding_select_config_text();
        autoSubTitle.setText(subTitle);

        // This must run after status and seatsCount are set, because setupSeatSelection reads
        // seatsCount to place the highlight.
        bindClickListeners();
        setupSeatSelection();

    }

    /**
     * 计算显示的日期数量
     */
    private int computeVisibleDateCount(ValidateTripStartTimeEntity validateTripStartTimeEntity) {
        // Returns how many leading entries of the date list to draw as chips.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{validateTripStartTimeEntity}, this, changeQuickRedirect, false, 9724, new Class[]{ValidateTripStartTimeEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // 配置的日期的数量
        int configDefaultMaxDateNum = ConfigDynamic.getInstance().getConfigm().getDriverUsualRouteList_AutoOrderGrabbingDepartureTime();
        // For a cancelled or new setup, the count is the configured maximum capped by the list
        // size. For example, a maximum of 7 with 5 entries gives 5.
        if (TextHelper.isEqual(status, "cancelled")) {
            return Math.min(configDefaultMaxDateNum, validateTripStartTimeEntity.getList().size());
        }
        List<TripDailyInfoEntity> tripDailyInfoEntities = validateTripStartTimeEntity.getList();
        int dateCount = 0;
        // Finds the last index whose date appears in the record's plan_start_date. The window is
        // widened so every preselected date gets a chip.
        for (int i = 0; i < tripDailyInfoEntities.size(); i++) {
            TripDailyInfoEntity tripDailyInfoEntity = tripDailyInfoEntities.get(i);
            if(autoBiddingInfoEntity != null && autoBiddingInfoEntity.getPlan_start_date() != null){
                if (autoBiddingInfoEntity.getPlan_start_date().contains(tripDailyInfoEntity.getDate())) {
                    dateCount = i+1;
                }
            }
        }
        // Example: configured maximum 3 and a preselected date at index 4 give dateCount 5. The
        // window grows to 5, provided the list has at least 5 entries.
        if(dateCount >= configDefaultMaxDateNum){
            configDefaultMaxDateNum = dateCount;
        }

        // Capping at the list size keeps populateDateViews's get(temp) in range.
        if (configDefaultMaxDateNum > tripDailyInfoEntities.size()) {
            configDefaultMaxDateNum = tripDailyInfoEntities.size();
        }
        return configDefaultMaxDateNum;
    }

    /**
     * Rebuilds all date chips from scratch and refills selectedDates and initialDates from the
     * record or from each entry's selected flag.
     */
    private void populateDateViews(ValidateTripStartTimeEntity tripDailyInfoEntity) {
        if (PatchProxy.proxy(new Object[]{tripDailyInfoEntity}, this, changeQuickRedirect, false, 9725, new Class[]{ValidateTripStartTimeEntity.class}, Void.TYPE).isSupported) {
            return;
        }


        List<TripDailyInfoEntity> tripDailyInfoEntities = tripDailyInfoEntity.getList();
        // Clearing old chips and both lists prevents duplicates when the method is called again.
        if (fl_automatic_date != null && fl_automatic_date.getChildCount() > 0) {
            fl_automatic_date.removeAllViews();
        }
        selectedDates.clear();
        initialDates.clear();
        int notFreeSize = 0;
        int tempSize = computeVisibleDateCount(tripDailyInfoEntity);
        for (int temp = 0; temp < tempSize; temp++) {
            TripDailyInfoEntity tripDailyInfo = tripDailyInfoEntities.get(temp);
            TextView dateView = new TextView(getContext());

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // A 30% flex basis with a row break before every third index gives three chips per
            // row. Indexes 0, 3 and 6 start rows; the others get a 12dp left margin.
            layoutParams.setFlexBasisPercent(0.3f);
            if (temp%3 == 0) {
                layoutParams.setWrapBefore(true);
            }else{
                layoutParams.leftMargin = ScreenUtil.dpToPx(getActivity(), 12);
            }
            layoutParams.topMargin = ScreenUtil.dpToPx(getActivity(), 12);
            // Padding is given in raw pixels. setTextSize(float) is interpreted as sp.
            dateView.setPadding(10, 10, 10, 10);
            dateView.setTextSize(11);
            dateView.setGravity(Gravity.CENTER);
            String format_date = tripDailyInfo.getFormated_date();
            dateView.setText(format_date);
            // An unavailable date is drawn disabled, counted in notFreeSize, and never added to a
            // selection list.
            if (tripDailyInfo.getAvailable() == 0) {
                notFreeSize++;
                dateView.setTextColor(Color.parseColor("#B8C1D3"));
                dateView.setBackgroundResource(R.drawable.aql);
                dateView.setEnabled(false);
            } else {
                // When the record lists planned dates, membership in that list decides the
                // selection and overwrites the entry's selected flag. Without a record, the
                // entry's own flag decides.
                if(autoBiddingInfoEntity != null && autoBiddingInfoEntity.getPlan_start_date() != null) {
                    if (autoBiddingInfoEntity.getPlan_start_date().contains(tripDailyInfo.getDate())) {
                        dateView.setBackgroundResource(R.drawable.aqk);
                        dateView.setTextColor(Color.parseColor("#465C9D"));
                        selectedDates.add(tripDailyInfo.getDate());
                        initialDates.add(tripDailyInfo.getDate());
                        tripDailyInfo.setSelected(1);
                    } else {
                        dateView.setBackgroundResource(R.drawable.aql);
                        dateView.setTextColor(Color.parseColor("#4E556C"));
                        tripDailyInfo.setSelected(0);
                    }
                }else{
                    if (tripDailyInfo.getSelected() == 0) {
                        dateView.setBackgroundResource(R.drawable.aql);
                        dateView.setTextColor(Color.parseColor("#4E556C"));
                    }else{
                        dateView.setBackgroundResource(R.drawable.aqk);
                        dateView.setTextColor(Color.parseColor("#465C9D"));
                        selectedDates.add(tripDailyInfo.getDate());
                        initialDates.add(tripDailyInfo.getDate());
                    }
                }
            }
            // Both lists are kept in sorted string order, so the equals checks in
            // updateConfirmButtonText and onClick do not depend on the order in which dates were
            // added.
            Collections.sort(selectedDates);
            Collections.sort(initialDates);
            // The tag carries the entry so onDateItemClicked can read its availability and flip
            // its selected flag.
            dateView.setTag(tripDailyInfo);
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instrumentation agent brackets each click. Every exit path must call
                    // onClickEventEnd, including the patched early return.
                    MethodInfo.onClickEventEnter(v, DriverRobOrderNewModelDialog.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9731, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    onDateItemClicked(v);
                    MethodInfo.onClickEventEnd();
                }
            });

            dateView.setLayoutParams(layoutParams);
            fl_automatic_date.addView(dateView);
        }

        // notFreeSize counts only the drawn entries and is compared with the number drawn.
        if (notFreeSize >= tempSize) {
            // With zero chips drawn, 0 >= 0 also holds, so this toast appears in that case too.
            ToastUtil.showToast("选择的日期有冲突，请重新选择");
        }
    }

    /**
     * Styles the seat labels, shows the five- and six-seat options only when the user's seat
     * number exceeds 5, and highlights the starting count.
     */
    private void setupSeatSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        applySeatTextStyle();
        if (UserManager.getSeatNum() > 5) {
            rlFiveSeat.setVisibility(View.VISIBLE);
            rlSixSeat.setVisibility(View.VISIBLE);
        } else {
            rlFiveSeat.setVisibility(View.GONE);
            rlSixSeat.setVisibility(View.GONE);
        }
        // When the starting count exceeds the user's seat number, the highlight falls back to 6 or
        // 4. Only the highlight moves; currentSeatCount keeps the value set in onViewCreated.
        if (seatsCount > UserManager.getSeatNum()) {
            if (UserManager.getSeatNum() > 5) {
                showSeatShadow(sixSeat);
            } else {
                showSeatShadow(fourSeat);
            }
        } else {
            showSeatShadow(seatsCount);
        }
    }

    /**
     * Called from onViewClicked. Stores the choice, then redraws the highlight and the confirm
     * label so they stay in step with currentSeatCount.
     */
    private void selectSeatCount(int count) {
        if (PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 9722, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        currentSeatCount = count;
        showSeatShadow(currentSeatCount);
        updateConfirmButtonText();
    }

    private void showSeatShadow(int seat) {
        if (PatchProxy.proxy(new Object[]{seat}, this, changeQuickRedirect, false, 9727, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Exactly one shadow is made visible, marking the selected seat. A value outside 1..6
        // matches no case and leaves the shadows unchanged.
        switch (seat) {
            case oneSeat:
                setShadowVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case twoSeat:
                setShadowVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case threeSeat:
                setShadowVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case fourSeat:
                setShadowVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case fiveSeat:
                setShadowVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case sixSeat:
                setShadowVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
        }
        updateSeatTypeface(seat);
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9718, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        btOpenOrder.setOnClickListener(this);
        tv_auto_order_des.setOnClickListener(this);
    }

    /**
     * For an existing record, one label means unchanged and another means changed. Any other
     * status gets the create label. For example, seatsCount 2 with currentSeatCount 3 gives the
     * changed label.
     */
    private void updateConfirmButtonText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextHelper.isEqual(status, "new")) {
            if (currentSeatCount == seatsCount && selectedDates.equals(initialDates)) {
                btOpenOrder.setText(ResourceUtil.getInstance().getString(R.string.dx));
            } else {
                btOpenOrder.setText(ResourceUtil.getInstance().getString(R.string.dz));
            }
        } else {
            btOpenOrder.setText(ResourceUtil.getInstance().getString(R.string.dy));
        }
    }

    /**
     * Makes the selected seat's label bold and resets the other five to the default typeface.
     */
    private void updateSeatTypeface(int selectedSeat) {
        if (PatchProxy.proxy(new Object[]{selectedSeat}, this, changeQuickRedirect, false, 9728, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (selectedSeat) {
            case oneSeat:
                ResourceUtil.getInstance().applyBoldTypeface(tvOneSeat);
                tvTwoSeat.setTypeface(Typeface.DEFAULT);
                tvThreeSeat.setTypeface(Typeface.DEFAULT);
                tvFourSeat.setTypeface(Typeface.DEFAULT);
                tvFiveSeat.setTypeface(Typeface.DEFAULT);
                tvSixSeat.setTypeface(Typeface.DEFAULT);
                break;
            case twoSeat:
                ResourceUtil.getInstance().applyBoldTypeface(tvTwoSeat);
                tvOneSeat.setTypeface(Typeface.DEFAULT);
                tvThreeSeat.setTypeface(Typeface.DEFAULT);
                tvFourSeat.setTypeface(Typeface.DEFAULT);
                tvFiveSeat.setTypeface(Typeface.DEFAULT);
                tvSixSeat.setTypeface(Typeface.DEFAULT);
                break;
            case threeSeat:
                ResourceUtil.getInstance().applyBoldTypeface(tvThreeSeat);
                tvTwoSeat.setTypeface(Typeface.DEFAULT);
                tvOneSeat.setTypeface(Typeface.DEFAULT);
                tvFourSeat.setTypeface(Typeface.DEFAULT);
                tvFiveSeat.setTypeface(Typeface.DEFAULT);
                tvSixSeat.setTypeface(Typeface.DEFAULT);
                break;
            case fourSeat:
                ResourceUtil.getInstance().applyBoldTypeface(tvFourSeat);
                tvTwoSeat.setTypeface(Typeface.DEFAULT);
                tvThreeSeat.setTypeface(Typeface.DEFAULT);
                tvOneSeat.setTypeface(Typeface.DEFAULT);
                tvFiveSeat.setTypeface(Typeface.DEFAULT);
                tvSixSeat.setTypeface(Typeface.DEFAULT);
                break;
            case fiveSeat:
                ResourceUtil.getInstance().applyBoldTypeface(tvFiveSeat);
                tvTwoSeat.setTypeface(Typeface.DEFAULT);
                tvThreeSeat.setTypeface(Typeface.DEFAULT);
                tvFourSeat.setTypeface(Typeface.DEFAULT);
                tvOneSeat.setTypeface(Typeface.DEFAULT);
                tvSixSeat.setTypeface(Typeface.DEFAULT);
                break;
            case sixSeat:
                ResourceUtil.getInstance().applyBoldTypeface(tvSixSeat);
                tvTwoSeat.setTypeface(Typeface.DEFAULT);
                tvThreeSeat.setTypeface(Typeface.DEFAULT);
                tvFourSeat.setTypeface(Typeface.DEFAULT);
                tvFiveSeat.setTypeface(Typeface.DEFAULT);
                tvOneSeat.setTypeface(Typeface.DEFAULT);
                break;
        }
    }

    /**
     * Each argument is a View visibility constant applied to the shadow of seats one to six, in
     * that order.
     */
    public void setShadowVisibility(int one, int two, int three, int four, int five, int six) {
        if (PatchProxy.proxy(new Object[]{new Integer(one), new Integer(two), new Integer(three), new Integer(four), new Integer(five), new Integer(six)}, this, changeQuickRedirect, false, 9730, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        viewShadowOne.setVisibility(one);
        viewShadowTwo.setVisibility(two);
        viewShadowThree.setVisibility(three);
        viewShadowFour.setVisibility(four);
        viewShadowFive.setVisibility(five);
        viewShadowSix.setVisibility(six);
    }

    /**
     * Enlarges the first character of each seat label to 20sp (converted to pixels) and colours
     * it. Each label text must be at least one character long, or setSpan throws.
     */
    private void applySeatTextStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9729, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String oneSeatStr = tvOneSeat.getText().toString();
        SpannableString oneSeatSS = new SpannableString(oneSeatStr);
        oneSeatSS.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(20)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneSeatSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#2C2F39")), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOneSeat.setText(oneSeatSS);

        String twoSeatStr = tvTwoSeat.getText().toString();
        SpannableString twoSeatSS = new SpannableString(twoSeatStr);
        twoSeatSS.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(20)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        twoSeatSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#2C2F39")), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTwoSeat.setText(twoSeatSS);

        String threeSeatStr = tvThreeSeat.getText().toString();
        SpannableString threeSeatSS = new SpannableString(threeSeatStr);
        threeSeatSS.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(20)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        threeSeatSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#2C2F39")), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvThreeSeat.setText(threeSeatSS);

        String fourSeatStr = tvFourSeat.getText().toString();
        SpannableString fourSeatSS = new SpannableString(fourSeatStr);
        fourSeatSS.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(20)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        fourSeatSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#2C2F39")), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFourSeat.setText(fourSeatSS);

        String fiveSeatStr = tvFiveSeat.getText().toString();
        SpannableString fiveSeatSS = new SpannableString(fiveSeatStr);
        fiveSeatSS.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(20)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        fiveSeatSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#2C2F39")), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFiveSeat.setText(fiveSeatSS);

        String sixSeatStr = tvSixSeat.getText().toString();
        SpannableString sixSeatSS = new SpannableString(sixSeatStr);
        sixSeatSS.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(20)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        sixSeatSS.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#2C2F39")), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSixSeat.setText(sixSeatSS);
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, DriverRobOrderNewModelDialog.class);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9720, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(v);
        // Only the confirm button and the description view have listeners pointing here, set in
        // bindClickListeners.
        switch (v.getId()) {
            case R.id.bt_open_order:
                // Without a callback the tap ends here and the dialog stays open.
                if (callback == null) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // Creating: dates are required only when shown. The call passes id 0L where the
                // "new" branch passes the record's id, together with the chosen seat count.
                if (TextHelper.isEqual(status, "cancelled")) {
                    if (showDate && selectedDates.size() <= 0) {
                        ToastUtil.showToast("请选择日期");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    callback.updateRoute(showDate ? selectedDates : null, 0L, -1, -1, currentSeatCount, 0, 0, 0, 0);
                    dismiss();
                } else if (TextHelper.isEqual(status, "new")) {
                    // For an existing status without a record, there is nothing to update, so the
                    // dialog just closes.
                    if (autoBiddingInfoEntity == null) {
                        dismiss();
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // An unchanged selection only reports the existing id through setRideId. A
                    // changed seat count or date list goes through updateRoute with that id. Any
                    // status other than "cancelled" or "new" does nothing and keeps the dialog
                    // open.
                    if (currentSeatCount == seatsCount && selectedDates.equals(initialDates)) {
                        callback.setRideId(autoBiddingInfoEntity.getAuto_bidding_id());
                    } else {
                        if (showDate && selectedDates.size() <= 0) {
                            ToastUtil.showToast("请选择日期");
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        callback.updateRoute(showDate ? selectedDates : null, autoBiddingInfoEntity.getAuto_bidding_id(), -1, -1, currentSeatCount, 0, 0, 0, 0);
                    }
                    dismiss();
                }
                break;
            case R.id.tv_auto_order_des:
                // Opens a fixed image address in the web view activity.
                WebviewActivity.openWebviewWithAnimation(getContext(), "https://img.rideshare.example/pics//g/20190806183403151_1.png", "", false, false, false, true);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * ButterKnife wires all six seat containers here during bind, and each maps to its seat
     * constant.
     */
    @OnClick({R.id.rl_one_seat, R.id.rl_two_seat, R.id.rl_three_seat,
            R.id.rl_four_seat, R.id.rl_five_seat, R.id.rl_six_seat})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9721, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_one_seat:
                selectSeatCount(oneSeat);
                break;
            case R.id.rl_two_seat:
                selectSeatCount(twoSeat);
                break;
            case R.id.rl_three_seat:
                selectSeatCount(threeSeat);
                break;
            case R.id.rl_four_seat:
                selectSeatCount(fourSeat);
                break;
            case R.id.rl_five_seat:
                selectSeatCount(fiveSeat);
                break;
            case R.id.rl_six_seat:
                selectSeatCount(sixSeat);
                break;
        }
    }

    /**
     * Must be called before the driver confirms; otherwise onClick ignores the confirm tap.
     */
    public void setCallback(RideRouteListener callback) {
        this.callback = callback;
    }

    /**
     * 点击的日期选择框
     */
    private void onDateItemClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9726, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag is the TripDailyInfoEntity stored in populateDateViews. Its selected flag is the
        // toggle state.
        TripDailyInfoEntity tripDailyInfoEntity = (TripDailyInfoEntity) v.getTag();
        // Disabled chips should not receive clicks, but this check also ignores them if one does.
        if (tripDailyInfoEntity.getAvailable() == 0) {
            //没有空余的日期
            return;
        }
        //未选中
        if (tripDailyInfoEntity.getSelected() == 0) {
            ((TextView) v).setTextColor(Color.parseColor("#465C9D"));
            // Selecting adds the date, re-sorts to keep the order comparable with initialDates,
            // and marks the entry selected.
            v.setBackgroundResource(R.drawable.aqk);
            selectedDates.add(tripDailyInfoEntity.getDate());
            Collections.sort(selectedDates);
            tripDailyInfoEntity.setSelected(1);
            v.setTag(tripDailyInfoEntity);
        } else {//已选中 未选中了自动抢单的最后一个
            // A date is deselected only while more than one is selected. Tapping the last selected
            // date does nothing, so taps can never empty a non-empty selection.
            if (selectedDates != null && selectedDates.size() > 1) {
                v.setBackgroundResource(R.drawable.aql);
                ((TextView) v).setTextColor(Color.parseColor("#4E556C"));
                selectedDates.remove(tripDailyInfoEntity.getDate());
                Collections.sort(selectedDates);
                tripDailyInfoEntity.setSelected(0);
                v.setTag(tripDailyInfoEntity);
            }
        }
        // Relabels the confirm button after any toggle, because the date list may now differ from
        // initialDates.
        updateConfirmButtonText();
    }

}
