/*
 * Base class for payment-password fragments. Each subclass gets a PaymentPsdVM scoped to the
 * hosting activity, so the screens of one flow share a single state, and each subclass must
 * implement setInputState.
 */
package com.belralor.booking.me.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.me.activity.PaymentPsdVM;

public abstract class PaymentPsdBaseFragment extends BaseFragmentWithSingleVM<PaymentPsdVM> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract void setInputState(View view, boolean flag, int index);

    @Override
    public PaymentPsdVM createViewModel() {
        // Because of activity scoping, every fragment extending this class within one activity
        // receives the same PaymentPsdVM instance.
        return new ViewModelProvider(getActivity()).get(PaymentPsdVM.class);
    }
}
