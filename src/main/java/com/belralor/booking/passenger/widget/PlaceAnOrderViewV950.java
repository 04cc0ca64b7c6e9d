/*
 * Hosts the address picker, the passenger submit panel and an error view, all inflated from one
 * layout, and switches between the form and an error state. showTip stores the error code, fills
 * and shows the error view, and hides both the address view and the submit panel. dismiss hides
 * the error view and shows the address view again. Taps on the error view are reported to
 * PlaceAnOrderCallback with the last stored code.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.NewAddressViewV950;
import com.belralor.booking.passenger.widget.v950.PlaceAnOrderErrorViewV950;

import app.passenger.PlaceOrderView;

import app.passenger.submit.PassengerSubmitInfoView;

public class PlaceAnOrderViewV950 extends ConstraintLayout implements PlaceOrderView {

    public NewAddressViewV950 addressView;
    public PassengerSubmitInfoViewV950 passengerInfoView;
    public PlaceAnOrderErrorViewV950 errorView;
    public Context context;
    public PlaceAnOrderCallback callback;
    /**
     * Stays -1 until showTip stores a code, and is passed unchanged to onErrorClick.
     */
    public int errorCode = -1;

    public PlaceAnOrderViewV950(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PlaceAnOrderViewV950(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PlaceAnOrderViewV950(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

    }

    /**
     * The three child ids must exist in the layout, because bindListeners uses errorView without a
     * null check.
     */
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_place_an_order_view_v950, this, true);
        addressView = findViewById(R.id.viewAddress);
        passengerInfoView = findViewById(R.id.viewPassengerSubmitInfo950);
        errorView = findViewById(R.id.errorLayout);
        bindListeners();
    }

    public final void bindListeners() {
        // Returning false leaves the touch unconsumed, so the view's normal click handling still
        // runs and the click listener below fires.
        errorView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);

                if (callback != null) {
                    callback.onErrorClick(errorCode);
                }
            }
        });
    }

    public void setEndHintText(String data) {
        if (addressView != null) {
            addressView.setEndHintText(data);
        }
    }

    @Override
    public NewAddressViewV950 getViewAddress() {
        return addressView;
    }

    @Override
    public PassengerSubmitInfoView getPassengerSubmitInfoView() {
        return passengerInfoView;
    }

    /**
     * Returns the same object as getPassengerSubmitInfoView, typed as the concrete class for
     * callers that need its own members.
     */
    public PassengerSubmitInfoViewV950 getViewPassengerSubmitInfo950() {
        return passengerInfoView;
    }

    public void setAddressListener(NewAddressViewV950.AddressListener listener) {
        if (addressView != null) {
            addressView.setListener(listener);
        }
    }

    @Override
    public void showTip(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        errorView.showError(errorCode, errorMessage);
        errorView.setVisibility(VISIBLE);
        addressView.setVisibility(GONE);
        passengerInfoView.setVisibility(GONE);
    }

    /**
     * Does not touch passengerInfoView, so after showTip the submit panel stays hidden.
     */
    @Override
    public void dismiss() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (addressView != null) {
            addressView.setVisibility(VISIBLE);
        }
    }

    public interface PlaceAnOrderCallback {

        //错误信息区域被点击回调
        void onErrorClick(int errorCode);
    }

    /**
     * Replaces any earlier callback; with null, taps on the error view are only tracked.
     */
    @Override
    public void setCallback(PlaceAnOrderCallback callback) {
        this.callback = callback;
    }
}
