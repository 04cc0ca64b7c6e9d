/*
 * Ride detail screen for the arrived state: it shows the fare, opens payment and polls the payment
 * status until it settles. The shared view model supplies the ride, the pay info used to price it,
 * and the pay status replies. Both ride binding and pay info changes recompute the displayed
 * price. A pay round starts when the pay dialog reports completion or a wallet pay event arrives.
 * pollPaymentStatus then posts delayed status queries, and the pay result observer turns each
 * reply into success, another poll or the failure screen, with pollStage shared between the two as
 * the step counter.
 */
package com.belralor.booking.helpage.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.jsonentity.GetObteRixInfo;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;
import com.belralor.booking.helpage.view.activity.HelpAgeRideDetailActivity;
import com.belralor.booking.helpage.view.activity.HelpPayFailActivity;
import com.belralor.booking.helpage.view.dialog.HelpAgePayDialog;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.WxPayResultEvent;

import java.util.Locale;

import com.belralor.booking.utils.LiveDataBus;
import taxi.fare.FareCalculator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HelpAgeRideArrivedFragment extends HelpAgeBaseRideDetailFragment
        implements HelpAgePayDialog.PayListener {

    public static final int PAY_STATE_NONE = 0;
    public static final int PAY_STATE_SUCCESS = 1;
    public static final int PAY_STATE_FAILED = 2;

    public static HelpAgeRideArrivedFragment newInstance() {
        return new HelpAgeRideArrivedFragment();
    }

    /**
     * Last computed payable amount, never below 0.01; it is passed to the pay dialog formatted
     * with two decimals.
     */
    public float price;
    public TextView priceView;
    public TextView discountView;
    public TextView payButton;

    /**
     * Poll step, running from 1 to 6; step 1 starts a round and shows the progress dialog, and 6
     * means all five queries have been used.
     */
    public int pollStage = 1;
    /**
     * Bound to the main looper, so the delayed status queries run on the UI thread.
     */
    public final Handler pollHandler = new Handler(Looper.getMainLooper());
    public TextView orderNoView;
    public ConstraintLayout orderReceivedContainer;

    public final View.OnClickListener payClickListener = this::onPayClick;

    @Override
    public void initViews(@NonNull View root) {
        super.initViews(root);

        orderNoView = root.findViewById(R.id.tvOrderNoReceived);
        orderReceivedContainer = root.findViewById(R.id.clOrderReceived);
        priceView = root.findViewById(R.id.tvPrice);
        discountView = root.findViewById(R.id.tvDiscount);
        payButton = root.findViewById(R.id.tvPay);
        // The layout must contain tvPay, because the listener is set without a null check.
        payButton.setOnClickListener(payClickListener);

        // Value 1 on this bus key makes the host reload the ride, and value 2 starts payment
        // again; other values are ignored.
        LiveDataBus.get().with(
                "help_pay_statue",
                Integer.class).observe(this, integer -> {
            if (integer == 1) {
                Activity activity = getActivity();
                if (activity instanceof HelpAgeRideDetailActivity) {
                    ((HelpAgeRideDetailActivity) activity).loadRide();
                }
            } else if (integer == 2) {
                startPayment();
            }
        });

        // Pay replies are observed with the fragment as owner, so they are delivered only while it
        // is started.
        observePayResult();
    }

    private void onPayClick(View view) {
        if (view.getId() == R.id.tvPay) {
            startPayment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays registered for pay result events until onDestroy.
        EventBusHelper.register(this);

        // New pay info only refreshes the price views; it does not open the pay dialog.
        rideDetailViewModel.getPayInfoLiveData().observe(this, this::onPayInfoChanged);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        // Drops any pending status query, so none runs after the fragment is destroyed.
        pollHandler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent wxPayResultEvent) {
        // A wallet pay result starts a new round at step 1, with its 1 second delay.
        pollStage = 1;
        pollPaymentStatus();
    }

    private void onPayInfoChanged(GetObteRixInfo payInfo) {
        updatePriceViews();
    }

    @Override
    public void onRideBound(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride) {
        super.onRideBound(ride);

        // Requests pay info and shows a price from whatever pay info is already held; when the new
        // pay info arrives, its observer updates the views again.
        fetchPrice(ride);
        updatePriceViews();
    }

    public final void startPayment() {
        HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride =
                rideDetailViewModel != null && rideDetailViewModel.getCurrentRide() != null ?
                        rideDetailViewModel.getCurrentRide().getTaxi_ride() :
                        null;
        // With no loaded ride there is nothing to pay.
        if (ride == null) {
            return;
        }

        GetObteRixInfo payInfo =
                rideDetailViewModel != null ? rideDetailViewModel.getPayInfoLiveData().getValue() :
                        null;
        // Without pay info, this only starts the request and returns; the dialog opens on a later
        // call, once pay info exists.
        if (payInfo == null || payInfo.getPaymentInfo() == null) {
            fetchPrice(ride);
            return;
        }

        HelpAgePayDialog dialog =
                HelpAgePayDialog.newInstance(ride, payInfo, String.format(Locale.getDefault(),
                        "%.2f", this.price));
        dialog.setPayListener(this);
        dialog.show(getChildFragmentManager(), HelpAgePayDialog.class.getName());
    }

    /**
     * Pay info is requested only when the ride carries a non-empty single price.
     */
    public final void fetchPrice(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride) {
        if (!TextUtils.isEmpty(ride.getSingle_price())) {
            if (rideDetailViewModel != null) {
                rideDetailViewModel.loadPayInfo(ride);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updatePriceViews() {
        if (rideDetailViewModel == null) {
            return;
        }

        HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride = rideDetailViewModel.getCurrentRide() !=
                null ? rideDetailViewModel.getCurrentRide().getTaxi_ride() : null;
        if (ride == null) {
            return;
        }

        GetObteRixInfo payInfo = rideDetailViewModel.getPayInfoLiveData().getValue();

        // The 0.01 floor keeps the amount payable: a computed total of 0 or less becomes 0.01 and
        // is shown as 0.01.
        this.price = Math.max(0.01f, FareCalculator.getTotalPayable(ride, payInfo));

        // With a single price, the fare block and the optional coupon line are shown; without one,
        // only the no-order-number view is shown. The pay button becomes visible in both cases.
        if (!TextUtils.isEmpty(ride.getSingle_price())) {
            orderNoView.setVisibility(View.GONE);
            orderReceivedContainer.setVisibility(View.VISIBLE);
            priceView.setText(String.format(Locale.getDefault(), "%.2f", this.price));
            // A coupon discount of 0 or less hides the discount line.
            float couponDiscount = FareCalculator.getCouponDiscount(ride, payInfo);
            if (couponDiscount > 0) {
                discountView.setText(
                        String.format(Locale.getDefault(), "已优惠%.2f元", couponDiscount));
                discountView.setVisibility(View.VISIBLE);
            } else {
                discountView.setVisibility(View.GONE);
            }
        } else {
            orderNoView.setVisibility(View.VISIBLE);
            orderReceivedContainer.setVisibility(View.GONE);
        }

        payButton.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_age_ride_arrived;
    }


    @Override
    public void onPayComplete() {
        // Completion reported by the pay dialog starts a new round at step 1, the same as the
        // wallet event.
        pollStage = 1;
        pollPaymentStatus();
    }

    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Queries by the current ride id, which is 0 if no ride is loaded; the reply arrives
            // on the pay result data.
            rideDetailViewModel.queryPayStatus(getTaxiRideId());
        }
    };

    // Queries the pay status up to five times with growing delays, then resets
    public final void pollPaymentStatus() {
        // Only the first step of a round shows the progress dialog, so later steps do not show it
        // again.
        if (pollStage == 1) {
            showProgressDialog("检查支付状态...");
        }

        // Delays by step: step 1 waits 1000 ms, steps 2 and 3 wait 2000 ms, step 4 waits 3000 ms
        // and step 5 keeps this 2000 ms default, 10 seconds over five queries. Any step above 5
        // ends the round without a query.
        int delay = 2000;
        switch (pollStage) {
            case 1:
                delay = 1000;
                break;
            case 2:
            case 3:
                delay = 2000;
                break;
            case 4:
                delay = 3000;
                break;
            case 5:
                break;
            default:
                dismissProgressDialog();
                pollStage = 1;
                return;
        }

        // The step is advanced before posting, so after the fifth post it stands at 6. A new pay
        // round starts again from 1.
        pollStage++;
        // Removing first keeps at most one query pending at a time.
        pollHandler.removeCallbacks(pollRunnable);
        pollHandler.postDelayed(pollRunnable, delay);
    }

    public final void observePayResult() {
        rideDetailViewModel.getPayResultLiveData().observe(this, response -> {
            // A null reply counts as failure: the progress dialog closes and the failure screen
            // opens.
            if (response == null) {
                dismissProgressDialog();
                HelpPayFailActivity.start(getContext(), getTaxiRideId());
                return;
            }

            requestCount++;
            StringBuilder logRqBuilder = new StringBuilder();
            logRqBuilder.append("请求次数:");
            logRqBuilder.append(requestCount);

            // Order state and pay state both 0 mean success: the host reloads the ride and the
            // progress dialog closes.
            if (response.order_state == 0 && response.pay_state == 0) {//支付成功
                Activity activity = getActivity();
                if (activity instanceof HelpAgeRideDetailActivity) {
                    ((HelpAgeRideDetailActivity) activity).loadRide();
                }
                dismissProgressDialog();
                ToastUtil.showToastText("支付成功");
            } else if (response.order_state == 0 && response.pay_state != 0) {//支付中
                // Still pending: poll again while steps remain. A pending reply to the fifth query
                // sees pollStage 6 and goes to the failure screen; pollStage is not reset there,
                // and the next round sets it back to 1.
                if (pollStage < 6) {
                    pollPaymentStatus();
                } else {//支付失败
                    dismissProgressDialog();
                    failCount++;
                    StringBuilder logFBuilder = new StringBuilder();
                    logFBuilder.append("次数:");
                    logFBuilder.append(failCount);
                    HelpPayFailActivity.start(getContext(), getTaxiRideId());
                }
            } else {//支付失败
                // Any non-zero order state is treated as failure, whatever the pay state.
                dismissProgressDialog();
                failCount++;
                StringBuilder logFBuilder = new StringBuilder();
                logFBuilder.append("次数:");
                logFBuilder.append(failCount);

                HelpPayFailActivity.start(getContext(), getTaxiRideId());
            }
        });
    }

    /**
     * Incremented by the pay result observer: failCount once per failure, requestCount once per
     * non-null reply.
     */
    public int failCount = 0;
    public int requestCount = 0;
}
