/*
 * Bottom dialog that asks the driver to confirm cancelling a recommended ride, with a checkbox to
 * cancel all recommendations. rideId and recommendRideId travel through the arguments from
 * newInstance to onCreate. initViews, called from onCreateView, attaches one shared click listener
 * to the three text views. Confirming reads the checkbox, reports the choice, and sends the
 * recommendRide request on an IO thread; on success it posts a CancelRecommendRideEvent on the
 * event bus.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.booking.api.BookingApi;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.event.CancelRecommendRideEvent;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.AdTrackUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotNull;

public final class CancelRecommendRideConfirmDialogFragment extends BaseBottomDialogFragment {
    public static final String KEY_RIDE_ID = "ride_id";
    public static final String KEY_RECOMMEND_RIDE_ID = "recommend_ride_id";
    public long rideId;
    public long recommendRideId;
    /**
     * Looked up in initViews and null until onCreateView runs, which is why the listener checks it
     * before use.
     */
    public CheckBox cancelAllCheckBox;
    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            // Tapping the label toggles the checkbox, so the text acts as part of the checkbox
            // control.
            case R.id.tvCancelAll: {
                if (cancelAllCheckBox == null) {
                    return;
                }
                cancelAllCheckBox.setChecked(!cancelAllCheckBox.isChecked());
            }
            break;
            case R.id.tvCancel: {
                dismiss();
            }
            break;
            case R.id.tvConfirm: {
                // A missing checkbox counts as unchecked.
                boolean cancelAll = false;
                if (cancelAllCheckBox != null && cancelAllCheckBox.isChecked()) {
                    cancelAll = true;
                }
                cancelRecommendRide(rideId, recommendRideId, cancelAll);
                // The request keeps running after this dismiss, and its callbacks still post the
                // event on success.
                dismiss();
            }
            break;
        }
    };

    public static CancelRecommendRideConfirmDialogFragment newInstance(long rideId, long recommendRideId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_RIDE_ID, rideId);
        bundle.putLong(KEY_RECOMMEND_RIDE_ID, recommendRideId);
        CancelRecommendRideConfirmDialogFragment fragment = new CancelRecommendRideConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both ids keep their default of 0; getLong also returns 0 for a missing
        // key.
        if (bundle != null) {
            this.rideId = bundle.getLong(KEY_RIDE_ID);
            this.recommendRideId = bundle.getLong(KEY_RECOMMEND_RIDE_ID);
        }
    }

    @NotNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fails fast if the base class produced no view, since initViews dereferences it.
        Objects.requireNonNull(rootView);
        initViews(rootView);
        return rootView;
    }

    public final void initViews(View rootView) {
        cancelAllCheckBox = rootView.findViewById(R.id.cbCancelAll);
        TextView cancelAllView = rootView.findViewById(R.id.tvCancelAll);
        TextView cancelView = rootView.findViewById(R.id.tvCancel);
        TextView confirmView = rootView.findViewById(R.id.tvConfirm);
        cancelAllView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    /**
     * The recommended ride id is sent as unInterestedRideId, alongside the user's cid and the
     * current ride id.
     */
    public final void cancelRecommendRide(long rideId, long unInterestedRideId, boolean isCancelAllRecommend) {
        trackCancelClick(isCancelAllRecommend);
        RxNetClient.getInstance().create(BookingApi.class)
                .recommendRide(UserManager.getCid(), rideId, unInterestedRideId, isCancelAllRecommend)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        CancelRecommendRideConfirmDialogFragment.this.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseEntity response) {
                        CancelRecommendRideEvent event = new CancelRecommendRideEvent();
                        EventBusHelper.post(event);
                        CancelRecommendRideConfirmDialogFragment.this.dismiss();
                    }
                });
    }

    public final void trackCancelClick(boolean isCancelAllRecommend) {
        Map<String, Object> map = new HashMap<>();
        // Tracking type is 1 when all recommendations are cancelled and 2 otherwise.
        map.put("type", isCancelAllRecommend ? 1 : 2);
        AdTrackUtil.onEvent(getContext(), "ckd_optimal_detail_close_click", map);
    }
}
