/*
 * Bottom-sheet dialog fragment with three taps, each of which dismisses it. btGo opens route
 * selection for the ride held statically in YawSelectRouteActivity.selectedRide. tv110 opens the
 * emergency call screen for that ride, and tvCancel only closes the dialog. Both navigations start
 * from the application's current activity rather than from the fragment's host.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.security.YawSelectRouteActivity;

public class YawWarningDialog extends BaseBottomDialogFragment {


    @Override
    public int getLayoutId() {
        return R.layout.dialog_yaw_warning;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId. Binding must follow so that the
        // click handlers attach to that root view.
        View viewRoot = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,viewRoot);
        return viewRoot;
    }

    @OnClick({R.id.btGo,R.id.tv110,R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btGo:
                // Skipped when no ride is selected, though the dialog still closes.
                if(YawSelectRouteActivity.selectedRide != null) {
                    // The ride is passed both as its id and as the object itself. The other
                    // arguments are fixed values.
                    YawSelectRouteActivity.start(DiDaApplicationLike.getCurrentActivity(), 2, YawSelectRouteActivity.selectedRide.getId(), YawSelectRouteActivity.selectedRide, 0);
                }
                dismiss();
                break;
            case R.id.tv110:
                //跳转到紧急呼叫页面
                CallPoliceActivity.launchRideCall(DiDaApplicationLike.getCurrentActivity(), YawSelectRouteActivity.selectedRide, false);
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }
}
