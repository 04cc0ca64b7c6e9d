/*
 * Shows a dialog with the driver and trip details of a ride passed in as a serialized argument.
 * onCreate reads the ride and logs a show event. onCreateView binds the views, styles the number
 * fields, fills in the driver stats, start time, addresses and button image, and writes a per-ride
 * user preference. onStart closes the dialog if the ride or its driver info is missing. The
 * confirm button dismisses, logs click type 1 and calls the optional listener; the close and
 * cancel hooks log click type 2.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CreditPointUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CircleImageView;

import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class OrderBeTakenNewDialog extends BaseDialogFragment {

    /**
     * Argument key that newInstance writes the ride under and onCreate reads it back from.
     */
    public static final String RIDE_ENTITY_KEY = "RIDE_ENTITY";

    @BindView(R.id.ivTopTag3)
    ImageView ivTopTag3;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvRideCount)
    TextView tvRideCount;
    @BindView(R.id.groupRideCount)
    Group groupRideCount;
    @BindView(R.id.tvFavorableRate)
    TextView tvFavorableRate;
    @BindView(R.id.groupFavorableRate)
    Group groupFavorableRate;
    @BindView(R.id.tvCreditScore)
    TextView tvCreditScore;
    @BindView(R.id.groupCreditScore)
    Group groupCreditScore;
    @BindView(R.id.tvPlanStartTime)
    TextView tvPlanStartTime;
    @BindView(R.id.tvStartAddress)
    TextView tvStartAddress;
    @BindView(R.id.tvEndAddress)
    TextView tvEndAddress;
    @BindView(R.id.btnConfirm)
    ImageView btnConfirm;
    @BindView(R.id.ivBg)
    ImageView ivBg;

    /**
     * Read from the arguments in onCreate; stays null when there are no arguments or no entry
     * under RIDE_ENTITY_KEY.
     */
    public RideEntity ride;
    /**
     * Optional; when set, it is called after the dialog is dismissed by the confirm button.
     */
    public ConfirmClickListener confirmListener;

    public OrderBeTakenNewDialog() {
        setWidth(1);
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public int getCloseDrawable() {
        return R.drawable.nav_close_white_18;
    }

    @Override
    public int getSpaceBottomHeight() {
        // Converts 40 dp to whole pixels for the base class's bottom spacing.
        return (int) ScreenUtil.dpToPxDefault(40);
    }

    /**
     * Passes the ride through fragment arguments rather than a field, so it is still there when
     * the system recreates the fragment; RideEntity must therefore be Serializable.
     */
    public static OrderBeTakenNewDialog newInstance(RideEntity ride) {
        OrderBeTakenNewDialog dialog = new OrderBeTakenNewDialog();
        Bundle args = new Bundle();
        args.putSerializable(RIDE_ENTITY_KEY, ride);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Rebuilds the field from the arguments on every creation, including after recreation.
            ride = (RideEntity) getArguments().getSerializable(RIDE_ENTITY_KEY);
        }
        // Runs after the ride is read so the event carries its id; with no ride, the id is sent as
        // the string "0".
        trackShowEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_order_be_taken_new;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already run by now, so bindRideInfo has skipped the missing parts; this
        // closes a dialog that has no ride or no driver to show.
        if (ride == null || ride.getDriver_user_info() == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The listeners can only be attached when the base class returns its own BaseDialog; any
        // other Dialog gets no close or cancel tracking.
        if (dialog instanceof BaseDialog) {
            BaseDialog baseDialog = (BaseDialog) dialog;
            baseDialog.setCloseListener(this::trackCloseEvent);
            baseDialog.setCancelListener(this::trackBackEvent);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must run before setupTextStyles and bindRideInfo, because both use the bound view
        // fields.
        ButterKnife.bind(this, view);
        setupTextStyles();
        bindRideInfo();
        if (ride != null) {
            // Saves false for the current user under the key prefix joined with the ride id, e.g.
            // ride 42 gives "SP_PASSENGER_ORDER_BE_TAKEN42".
            UserPrefs.getInstance().cacheBooleanForUser("SP_PASSENGER_ORDER_BE_TAKEN" + ride.getId(), false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing without a ride. Without driver info it still fills in the time, addresses and
     * button, but leaves the avatar, tag and stat groups as laid out.
     */
    public final void bindRideInfo() {
        if (ride != null) {
            V3UserSimpleInfoEntity driverInfo = ride.getDriver_user_info();
            if (driverInfo != null) {
                GlideImageUtil.loadPlaceholder(driverInfo.getLogourl(), ivAvatar, R.drawable.public_default_avatar);
                // Ride count is served plus paid bookings, e.g. 6 + 5 = 11; it stays 0 when stat
                // info is missing.
                int orderCount = 0;
                if (driverInfo.getStat_info() != null) {
                    orderCount = driverInfo.getStat_info().getBooking_serve_num() + driverInfo.getStat_info().getBooking_pay_num();
                }
                // A missing credit score shows as 0 in the credit field.
                int creditScore = driverInfo.getCredit_points() != null ? driverInfo.getCredit_points() : 0;

                //获取系统信用积分展示的配置
                CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
                if (commonConfigs != null
                        && commonConfigs.getCredit_point_status() == 2
                        && commonConfigs.getIs_credit_point_list_detail_show() == 1
                        && driverInfo.getCredit_points() != null
                        && driverInfo.getIs_evaluation_time_pass() == 1) {
                    CreditPointUtil.getCreditPoint(creditScore);
                }

                // The favorable rate followed by a percent sign, shown only in the ride-count
                // branch below.
                String approveText = driverInfo.getFavorableRate() + "%";
                int favoriteImageRId = R.drawable.jiedan_biaoqian_3_1;
                // Picks the tag by credit score: above 720 gives _3_2, 481 to 640 gives _3_3, and
                // 0 to 480 gives _3_4. Anything from 641 to 720, a negative score or a missing
                // score keeps _3_1. For example, 700 falls through to _3_1 and 500 gives _3_3.
                if (ride.getDriver_user_info() != null && ride.getDriver_user_info().getCredit_points() != null) {
                    int v3Score = ride.getDriver_user_info().getCredit_points();
                    if (v3Score > 720) {
                        favoriteImageRId = R.drawable.jiedan_biaoqian_3_2;
                    } else if (v3Score < 641 && v3Score >= 481) {
                        favoriteImageRId = R.drawable.jiedan_biaoqian_3_3;
                    } else if (v3Score < 641 && v3Score >= 0) {
                        favoriteImageRId = R.drawable.jiedan_biaoqian_3_4;
                    } else {
                        favoriteImageRId = R.drawable.jiedan_biaoqian_3_1;
                    }
                }
                ivTopTag3.setImageResource(favoriteImageRId);
                // Ten or more rides show the count and rate and hide the credit group; nine or
                // fewer show only the credit score. For example, orderCount 11 shows "11".
                if (orderCount > 9) {
                    tvRideCount.setText(String.valueOf(orderCount));
                    tvFavorableRate.setText(approveText);
                    groupRideCount.setVisibility(View.VISIBLE);
                    groupFavorableRate.setVisibility(View.VISIBLE);
                    groupCreditScore.setVisibility(View.GONE);
                } else {
                    groupRideCount.setVisibility(View.GONE);
                    groupFavorableRate.setVisibility(View.GONE);
                    groupCreditScore.setVisibility(View.VISIBLE);
                    tvCreditScore.setText(String.valueOf(creditScore));
                }
            }
            tvPlanStartTime.setText(DateTimeUtils.formatSmartDateTime(ride.getPlan_start_time()));
            StringBuilder ssProjectStart = new StringBuilder();
            StringBuilder ssProjectEnd = new StringBuilder();
            // The start address is wrapped in corner brackets with literal text before and after
            // it; the end address gets the brackets only.
            ssProjectStart.append("，从「")
                    .append(ride.getStartAddress())
                    .append("」出发");
            ssProjectEnd.append("「")
                    .append(ride.getEndAddress())
                    .append("」");
            tvStartAddress.setText(ssProjectStart);
            tvEndAddress.setText(ssProjectEnd);
            // The button image depends on two values: whether bigStatus is 20, and whether the eco
            // ride type is 0. That gives four possible drawables.
            if (ride.getBigStatus() == 20) {
                btnConfirm.setImageResource(0 == ride.getEco_ride_type() ? R.drawable.jiedan_anniu_1 : R.drawable.jiedan_anniu_2_eco);
            } else {
                btnConfirm.setImageResource(0 == ride.getEco_ride_type() ? R.drawable.jiedan_anniu_2 : R.drawable.jiedan_anniu_3);
            }
        }
    }

    /**
     * The typefaces apply right away. The gradients are posted so they run on a later main-thread
     * pass, after the view is attached.
     */
    public final void setupTextStyles() {
        tvRideCount.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        tvFavorableRate.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        tvCreditScore.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        // Both titles use the same pair of brown colors.
        tvTitle.post(this::applyTitleGradient);
        tvSubTitle.post(this::applySubTitleGradient);
    }

    private void applyTitleGradient() {
        applyGradient(tvTitle, Color.parseColor("#FF834D25"), Color.parseColor("#FF41260E"));
    }

    private void applySubTitleGradient() {
        applyGradient(tvSubTitle, Color.parseColor("#FF834D25"), Color.parseColor("#FF41260E"));
    }

    @OnClick(R.id.btnConfirm)
    public void onViewClicked() {
        dismiss();
        trackClickEvent(1);
        if (confirmListener != null) {
            confirmListener.onClick();
        }
    }

    /**
     * Must be set before the user taps confirm; null simply turns off the callback.
     */
    public void setConfirmListener(ConfirmClickListener onConfirmClickListener) {
        confirmListener = onConfirmClickListener;
    }

    public interface ConfirmClickListener {
        void onClick();
    }

    /**
     * Builds a horizontal gradient from x 0 to the measured width of the current text, so start
     * and end colors meet the text edges. CLAMP repeats the end colors past that width. The shader
     * is not rebuilt if the text changes later. A null view is ignored.
     */
    public final void applyGradient(TextView textView, int startColor, int endColor) {
        if (textView == null) {
            return;
        }

        float measureText = textView.getPaint().measureText(textView.getText().toString());
        LinearGradient linearGradient = new LinearGradient(
                0f, 0f, measureText, 0f,
                startColor, endColor,
                Shader.TileMode.CLAMP
        );

        textView.getPaint().setShader(linearGradient);
        // Forces a redraw, because changing the paint's shader does not by itself repaint the
        // view.
        textView.invalidate();
    }

    private void trackCloseEvent() {
        // The close button and back/cancel are logged under the same click type 2.
        trackClickEvent(2);
    }

    private void trackBackEvent() {
        trackClickEvent(2);
    }

    /**
     * ride_id is the ride's id, or the string "0" without a ride, so its value type can differ
     * between events.
     */
    public final void trackClickEvent(int clickType) {
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", ride != null ? ride.getId() : "0");
        params.put("click_type", clickType);
        AdTrackUtil.onEvent(
                DiDaApplicationContext.context,
                "T_qckd_passenger_congratulate_replied_pop_click",
                params
        );
    }

    public final void trackShowEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", ride != null ? ride.getId() : "0");
        AdTrackUtil.onEvent(
                DiDaApplicationContext.context,
                "T_qckd_passenger_congratulate_replied_pop_show",
                params
        );
    }
}
