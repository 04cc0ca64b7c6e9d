/*
 * Shows the list of cancellation reasons for a ride, lets the user pick one and submits the
 * cancellation through RideCancelReasonViewModel. Callers start it with launch or one of its two
 * shortcuts, which put the ride id, status and the taxi-business and driver flags into the intent.
 * onPostInitView reads those values back, sets the layout and subtitle, and asks the view model
 * for the reasons and, for non-drivers, a tip. The view model's three LiveData results come back
 * through onReasonListLoaded, updateSubtitle and onCancelResult. Picking a reason opens either a
 * confirm dialog or, for the "other" reason, a text input page whose result returns in
 * onActivityResult. Both paths end in submitCancel, and a successful result posts
 * CancelRideSuccessfullyEvent and closes the page.
 */
package com.belralor.booking.taxi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.common.CancelReasonEntity;
import com.tortelix.order.service.data.api.response.common.GetCancelReasonListResponse;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.RideCancelReasonConfirmDialog;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.activity.PageInputActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.PageInputEntity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.CancelRideSuccessfullyEvent;
import com.belralor.booking.notification.event.POrderCloseEvent;
import com.belralor.booking.passenger.viewmodel.RideCancelReasonViewModel;
import com.belralor.booking.taxi.adapter.RideCancelReasonListAdapter;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.AutoScrollView;

@SuppressLint("NonConstantResourceId")
public final class RideCancelReasonActivity extends BaseActivity {

    /**
     * Intent extra keys written by launch and read back in onPostInitView; renaming one side alone
     * makes the reader fall back to null or false.
     */
    public static final String EXTRA_RIDE_ID = "ride_id";
    public static final String EXTRA_RIDE_STATUS = "ride_status";
    public static final String EXTRA_IS_TAXI_BUSINESS = "is_taxi_business";
    public static final String EXTRA_IS_DRIVER = "is_driver";

    @BindView(R.id.scroll_view)
    AutoScrollView scroll_view;
    @BindView(R.id.linear_layout)
    LinearLayout linear_layout;
    @BindView(R.id.group_title_bar)
    Group group_title_bar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.divider_title_bar)
    View divider_title_bar;
    @BindView(R.id.view_title)
    View view_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.tv_check_account)
    TextView tv_check_account;
    @BindView(R.id.rv_reason_list)
    RecyclerView rv_reason_list;
    @BindView(R.id.iv_back_bottom)
    ImageView iv_back_bottom;
    @BindView(R.id.group_bottom_shade)
    Group group_bottom_shade;

    public RideCancelReasonListAdapter reasonListAdapter;
    public String rideId, rideStatus;
    public boolean isTaxiBusiness, isDriver;
    public RideCancelReasonViewModel viewModel;
    /**
     * Last reason passed to onReasonSelected, kept so onActivityResult can attach the typed text
     * to it and submit; it is null when the adapter reported no reason.
     */
    public CancelReasonEntity selectedReason;

    /**
     * Handed to the adapter in onPostInitView so a tap on a row reaches onReasonSelected.
     */
    public final RideCancelReasonListAdapter.OnReasonSelectListener selectListener = this::onReasonSelected;

    public final NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Title bar fades in over the 30dp after the first 30dp of scrolling
            float alpha = (scrollY - DisplayUtils.dpToPx(30.0F)) * 1.0f / DisplayUtils.dpToPx(30.0F);
            // Clamped to the range 0 to 1. If 30dp is 90px, scrollY 135 gives (135 - 90) / 90 =
            // 0.5, scrollY 40 gives a negative value that becomes 0, and any scrollY past 180
            // gives 1.
            if (alpha > 1) {
                alpha = 1;
            } else if (alpha < 0) {
                alpha = 0;
            }

            // The white background is set only while part of the bar is visible, so at alpha 0 the
            // title area stays transparent.
            if (alpha > 0) {
                view_title.setBackgroundResource(R.color.white);
            } else {
                view_title.setBackgroundResource(R.color.transparent);
            }

            view_title.setAlpha(alpha);
            divider_title_bar.setAlpha(alpha);
        }
    };

    /**
     * A null or empty response is ignored, so a failed or empty load leaves whatever list the
     * adapter already holds.
     */
    private void onReasonListLoaded(GetCancelReasonListResponse response) {
        if (response == null || ListUtils.isEmpty(response.list)) {
            return;
        }
        reasonListAdapter.setReasonList(response.list);
    }

    /**
     * Dismisses the progress dialog shown by submitCancel whatever the outcome. On a null or
     * failed result the page stays open so another reason can be picked; on success the event
     * carries isTaxiBusiness and the server message before the page finishes.
     */
    private void onCancelResult(BaseEntity entity) {
        dismissProgressDialog();
        if (entity == null || !entity.isSuccess()) {
            return;
        }
        EventBusHelper.post(new CancelRideSuccessfullyEvent(isTaxiBusiness, entity.getMessage()));
        finish();
    }

    /**
     * Receives the tip requested by loadCancelTip; a null or empty tip falls back to the same paid
     * or unpaid subtitle that onPostInitView sets first.
     */
    private void updateSubtitle(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            tv_sub_title.setText(tip);
            return;
        }

        tv_sub_title.setText(getString(isPaidTrip()
                ? R.string.carpool_cancel_reason_subtitle_paid
                : R.string.carpool_cancel_reason_subtitle_unpaid));
    }

    private void submitCancelReason(@NonNull CancelReasonEntity cancelReason) {
        submitCancel(cancelReason);
    }

    /**
     * The reason is stored before the checks, so a null selection also clears selectedReason. The
     * "other" row is found by comparing its text with the localized resource string, so the
     * adapter's row text must match that resource exactly.
     */
    private void onReasonSelected(CancelReasonEntity cancelReason) {
        selectedReason = cancelReason;
        if (cancelReason == null || TextUtils.isEmpty(cancelReason.getContent())) {
            return;
        }

        String other = getString(R.string.cancel_trip_other_reason);
        if (other.equals(cancelReason.getContent())) {
            // "Other" reason: let the user type a custom reason first
            PageInputEntity entity = new PageInputEntity();
            entity.setTitle(other);
            entity.setCurrentText(cancelReason.getContentUserInput());
            entity.setHintText("请描述取消原因（8-20字）");
            entity.setMinLength(8);
            entity.setMaxLength(20);
            entity.setShowToast(true);
            entity.setEmptyEnable(false);
            entity.setShowBottomBack(isDriver);
            PageInputActivity.start(this, entity, 10015);
            return;
        }

        // Any other reason is confirmed in a dialog before it is submitted.
        RideCancelReasonConfirmDialog.newInstance(cancelReason.getContent())
                .setConfirmListener(() -> submitCancelReason(cancelReason))
                .show(getSupportFragmentManager(), RideCancelReasonActivity.class.getSimpleName());
    }

    /**
     * rideStatus may be null, which isPaidTrip treats as unpaid; both flags read back as false if
     * their extras are absent.
     */
    public static void launch(Context ctx, String rideId,
                              String rideStatus, boolean isTaxiBusiness, boolean isDriver) {
        Intent intent = new Intent(ctx, RideCancelReasonActivity.class);
        intent.putExtra(EXTRA_RIDE_ID, rideId);
        intent.putExtra(EXTRA_RIDE_STATUS, rideStatus);
        intent.putExtra(EXTRA_IS_TAXI_BUSINESS, isTaxiBusiness);
        intent.putExtra(EXTRA_IS_DRIVER, isDriver);
        ctx.startActivity(intent);
    }

    /**
     * Ride-based entry: always a non-taxi-business cancel, and it passes the ride's own status so
     * that a paid trip can be detected.
     */
    public static void launchForRide(@NonNull Context ctx, @NonNull RideEntity ride, boolean isDriverEnd) {
        launch(ctx, ride.getId(), ride.getStatus(), false, isDriverEnd);
    }

    /**
     * Id-only entry: marks the cancel as taxi business and passes no status, so isPaidTrip is
     * always false for pages opened this way.
     */
    public static void launchForRideId(@NonNull Context ctx, @NonNull String rideId) {
        launch(ctx, rideId, null, true, false);
    }

    /**
     * True only for a passenger on a non-taxi-business ride whose status is exactly "paid". This
     * decides both the subtitle and whether the account link is shown.
     */
    public final boolean isPaidTrip() {
        return !isTaxiBusiness && !isDriver && "paid".equals(rideStatus);
    }

    /**
     * Adds 80dp to the existing bottom padding on every call, so a second call would make it
     * 160dp. The background image depends on isDriver, which must already have been read from the
     * intent.
     */
    public final void applyCancelLayout() {
        group_title_bar.setVisibility(View.GONE);
        iv_back_bottom.setVisibility(View.VISIBLE);
        group_bottom_shade.setVisibility(View.VISIBLE);
        linear_layout.setPadding(linear_layout.getPaddingLeft(), linear_layout.getPaddingTop(), linear_layout.getPaddingRight(),
                linear_layout.getPaddingBottom() + ScreenUtil.dpToPx(this, 80.0F));

        if (isDriver) {
            iv_bg.setImageResource(R.drawable.bg_chezhu_quxiao);
        } else {
            iv_bg.setImageResource(R.drawable.bg_chengke_quxiao);
        }
    }

    /**
     * Makes content draw under a transparent status bar through topActivity's window. The final
     * setSystemUiVisibility call replaces the earlier flag pair with light-status-bar plus
     * layout-fullscreen.
     */
    public final void setupTransparentStatusBar() {
        Window window = topActivity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Shows a progress dialog that stays until onCancelResult receives the view model's submit
     * result; the user role is read from UserManager at the moment of the call.
     */
    public final void submitCancel(@NonNull CancelReasonEntity cancelReason) {
        showProgressDialog(null);
        viewModel.submitCancelReason(UserManager.getUserRole(), rideId, isTaxiBusiness, cancelReason);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ride_cancel_reason;
    }

    @Override
    public void finishAnimation() {
        super.finishAnimation();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Returns false; the status bar is configured instead by setupTransparentStatusBar, which is
     * called from initView.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must happen before any annotated view field is used, and everything from
        // onPostInitView on reads those fields.
        ButterKnife.bind(this);
        // 改变状态栏颜色
        setupTransparentStatusBar();
    }

    @Override
    public void onPreInitView() {
        super.onPreInitView();
        // The observers are tied to this activity's lifecycle, so results are delivered only while
        // it is at least started and stop after it is destroyed.
        viewModel = new ViewModelProvider(this).get(RideCancelReasonViewModel.class);
        viewModel.getCancelReasonListResult().observe(this, this::onReasonListLoaded);
        viewModel.getSubmitResult().observe(this, this::onCancelResult);
        viewModel.getCancelTip().observe(this, this::updateSubtitle);
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();

        // Extras are read before applyCancelLayout and isPaidTrip run, because both depend on
        // isDriver, isTaxiBusiness and rideStatus; with no intent, all of them keep their
        // defaults.
        Intent intent = getIntent();
        if (intent != null) {
            rideId = intent.getStringExtra(EXTRA_RIDE_ID);
            rideStatus = intent.getStringExtra(EXTRA_RIDE_STATUS);
            isTaxiBusiness = intent.getBooleanExtra(EXTRA_IS_TAXI_BUSINESS, false);
            isDriver = intent.getBooleanExtra(EXTRA_IS_DRIVER, false);
        }

        applyCancelLayout();

        tv_sub_title.setText(getString(isPaidTrip()
                ? R.string.carpool_cancel_reason_subtitle_paid
                : R.string.carpool_cancel_reason_subtitle_unpaid));
        tv_check_account.setVisibility(isPaidTrip() ? View.VISIBLE : View.GONE);
        // The adapter is attached before the loads are requested because onReasonListLoaded writes
        // straight into it.
        reasonListAdapter = new RideCancelReasonListAdapter(selectListener);
        rv_reason_list.setAdapter(reasonListAdapter);

        viewModel.loadCancelReasons(rideId, isTaxiBusiness, isDriver);
        // The tip is requested only for passengers; drivers keep the subtitle set above.
        if (!isDriver) {
            viewModel.loadCancelTip(rideId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is handled; a cancelled input page leaves selectedReason
        // without new text.
        if (resultCode == RESULT_OK && data != null) {
            String userReason = data.getStringExtra("inputText");
            boolean isFromBackButton = data.getBooleanExtra("isFromBackButton", false);
            if (requestCode == 10015) {
                if (selectedReason == null) {
                    return;
                }
                // The typed text is stored even when it is not submitted, so reopening the input
                // page shows it again through getContentUserInput.
                selectedReason.setContentUserInput(userReason);
                // Submits only non-empty text that did not come back through the input page's back
                // button.
                if (!StringUtils.isEmpty(userReason) && !isFromBackButton) {
                    submitCancel(selectedReason);
                }
            }
        }
    }

    /**
     * tv_check_account posts POrderCloseEvent, opens AccountActivity with argument 1 and closes
     * this page; both back buttons simply finish.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.iv_back_bottom, R.id.tv_check_account})
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_bottom:
                finish();
                break;
            case R.id.tv_check_account:
                EventBusHelper.post(new POrderCloseEvent());
                AccountActivity.start(this, 1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the static DiDaApplicationLike.driverHasOrder flag each time this page is
        // created.
        DiDaApplicationLike.driverHasOrder = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
