/*
 * Shows a newly created help-age ride: a running wait timer in the subtitle and, when the ride has
 * no real destination, a list of usual destinations the user can tap to set one. When a ride is
 * bound, the view model is asked for the destination list. Its LiveData result is rendered by
 * showCommonAddresses, and tapping an entry ends the ride with that destination and asks the host
 * activity to reload. The timer is one RxJava interval kept in countdownDisposable. It is replaced
 * on each bind and disposed with the view, so at most one ticker writes the subtitle.
 */
package com.belralor.booking.helpage.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.helpage.controller.CreateHelpAgeOrderUtils;
import com.belralor.booking.helpage.model.DestListResponse;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;
import com.belralor.booking.helpage.model.UsualDestination;
import com.belralor.booking.helpage.view.activity.HelpAgeRideDetailActivity;
import com.belralor.booking.helpage.view.adapter.HelpAgeCommonAddressAdapter;

import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import app.ui.SpannableTextBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public final class HelpAgeRideCreatedFragment extends HelpAgeBaseRideDetailFragment {

    public TextView subTitleView;

    public TextView commonAddressTitleView;
    public RecyclerView commonAddressList;
    public HelpAgeCommonAddressAdapter commonAddressAdapter;

    /**
     * Holds the current one-second wait ticker. onRideBound disposes the previous one before
     * storing a new one, and onDestroyView disposes it so no tick reaches a torn-down view.
     */
    public Disposable countdownDisposable;

    public static HelpAgeRideCreatedFragment newInstance() {
        return new HelpAgeRideCreatedFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_age_ride_created;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        subTitleView = rootView.findViewById(R.id.tvSubTitle);
        commonAddressTitleView = rootView.findViewById(R.id.tvCommonAddressTitle);
        commonAddressList = rootView.findViewById(R.id.rvCommonAddress);
        // Adapter clicks go straight to createOrderForDestination, so a tap can only act once the
        // views exist.
        commonAddressAdapter = new HelpAgeCommonAddressAdapter(this::createOrderForDestination);
        commonAddressList.setAdapter(commonAddressAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed with the fragment as lifecycle owner. Results of loadDestList, requested in
        // onRideBound, arrive here and decide whether the address section is shown.
        rideDetailViewModel.getDestListLiveData().observe(this, this::showCommonAddresses);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onRideBound(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity taxiRideEntity) {
        super.onRideBound(taxiRideEntity);

        String toShortAddress = taxiRideEntity.getTo_poi() != null ? taxiRideEntity.getTo_poi().getShort_address() : null;
        // A destination counts only if it is non-empty and differs from the fixed placeholder
        // literal. A null to_poi gives a null address and so falls through to loading the list.
        boolean toValid = !TextUtils.isEmpty(toShortAddress) && !TextUtils.equals("目的地", toShortAddress);
        if (toValid) {
            commonAddressTitleView.setVisibility(View.GONE);
            if (commonAddressAdapter != null) {
                commonAddressList.setVisibility(View.GONE);
                commonAddressAdapter.updateDestinations(null);
            }
        } else {
            // The list is not shown here; it appears later, when the LiveData observer calls
            // showCommonAddresses.
            rideDetailViewModel.loadDestList();
        }

        // Elapsed time is computed once per bind and the ticker adds its own count, so create_time
        // is not parsed again each second.
        final long elapsedSeconds = getElapsedSeconds(taxiRideEntity);
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // Emits 0 at once and then once per second, delivered on the main thread. With
        // elapsedSeconds 90 the subtitle shows 90, 91, 92 seconds and so on.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long t) throws Exception {
                        showWaitingText(elapsedSeconds + t);
                    }
                });
    }

    /**
     * Converts the ride's creation time to whole seconds since then, rounding down. A create time
     * that fails to parse, lies in the future, or is at most one second old gives 0; a creation
     * 90500 ms ago gives 90.
     */
    public final long getElapsedSeconds(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity taxiRideEntity) {
        Date createTime = TimeFormatUtils.parseTime(taxiRideEntity.getCreate_time());
        long timeDiff = 0;
        if (createTime != null) {
            timeDiff = System.currentTimeMillis() - createTime.getTime();
        }

        if (timeDiff > 1000) {
            return timeDiff / 1000;
        }
        return 0;
    }

    /**
     * Ends the current ride at the tapped destination, sending its coordinates, both address texts
     * and its id as the map uid. Nothing is sent unless the host is HelpAgeRideDetailActivity. On
     * success that activity reloads the ride; a failure leaves the screen as it is.
     */
    private void createOrderForDestination(UsualDestination destination) {
        final long taxiRideId = getTaxiRideId();
        final FragmentActivity activity = getActivity();
        if (!(activity instanceof HelpAgeRideDetailActivity)) {
            return;
        }

        CreateHelpAgeOrderUtils.endRide(taxiRideId, new CreateHelpAgeOrderUtils.CreateOrderEntity.Builder()
                .setEndLat(destination.getLat())
                .setEndLon(destination.getLon())
                .setEndShortAddress(destination.getShortAddress())
                .setEndLongAddress(destination.getLongAddress())
                .setBaiduEndUid(destination.getId())
                .build(), new CreateHelpAgeOrderUtils.OrderCallback() {
            @Override
            public void onSuccess() {
                ((HelpAgeRideDetailActivity) activity).loadRide();
            }

            @Override
            public void onFail2(int errorCode, String msg) {
            }
        });
    }

    /**
     * A null response or an empty list hides both the title and the list and clears the adapter;
     * otherwise both are shown with the new list. The list view is touched only when the adapter
     * exists.
     */
    public final void showCommonAddresses(@Nullable DestListResponse response) {
        if (response == null || ListUtils.isEmpty(response.getList())) {
            commonAddressTitleView.setVisibility(View.GONE);
            if (commonAddressAdapter != null) {
                commonAddressList.setVisibility(View.GONE);
                commonAddressAdapter.updateDestinations(null);
            }
        } else {
            commonAddressTitleView.setVisibility(View.VISIBLE);
            if (commonAddressAdapter != null) {
                commonAddressList.setVisibility(View.VISIBLE);
                commonAddressAdapter.updateDestinations(response.getList());
            }
        }
    }

    /**
     * Renders the wait time with the duration in the accent color when an activity is attached,
     * and as plain formatted text otherwise. time is cast to int for the formatter. Does nothing
     * before initViews has set the subtitle view.
     */
    public final void showWaitingText(long time) {
        if (subTitleView == null) {
            return;
        }

        final Context context = getActivity();
        if (context != null) {
            SpannableTextBuilder builder = new SpannableTextBuilder(context);
            builder.appendText("已等待");
            builder.appendColored(TimeFormatUtils.formatDurationFull((int) time), ResourcesCompat.getColor(context.getResources(), R.color.color_FF7700, null));
            subTitleView.setText(builder.getText());

        } else {
            String content = String.format(Locale.getDefault(), "已等待%s", TimeFormatUtils.formatDurationFull((int) time));
            subTitleView.setText(content);
        }
    }

}
