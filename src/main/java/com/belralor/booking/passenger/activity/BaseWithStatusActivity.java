/*
 * Wraps each subclass's screen in a shared status layout: setContentView inflates that layout,
 * puts the subclass's own layout inside its content frame, and wires a retry button to the
 * subclass's onRetry. showErrorView and hideErrorView toggle the error panel, and need
 * setContentView to have run first because errorView is only assigned there.
 */
package com.belralor.booking.passenger.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.lifecycle.MainViewModel;

public abstract class BaseWithStatusActivity<T extends MainViewModel> extends BaseActivityWithVM<T> {

    public LinearLayout errorView;
    public FrameLayout contentContainer;
    public Button retryButton;
    /**
     * Holds the id the subclass passed in, not the wrapper layout's id.
     */
    public int contentLayoutResId;

    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        // GONE also removes the panel from layout, unlike INVISIBLE.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wraps the given layout in a container that also holds an error view with a retry button.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentLayoutResId = layoutResID;
        super.setContentView(R.layout.activity_base_with_status);
        // Inflated without a parent, so the child's root layout params are not applied.
        View child = LayoutInflater.from(this).inflate(layoutResID, null);
        contentContainer = (FrameLayout) findViewById(R.id.flContent);
        contentContainer.addView(child);
        errorView = (LinearLayout) findViewById(R.id.flError);
        retryButton = (Button) findViewById(R.id.btRetry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the tracking helper before the retry runs.
                CydeZaHelp.trackViewOnClick(v);
                onRetry();
            }
        });

    }


    /**
     * Runs on every retry tap; each subclass decides what retrying does.
     */
    public abstract void onRetry();
}
