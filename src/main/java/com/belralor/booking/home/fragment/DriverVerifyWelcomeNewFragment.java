package com.belralor.booking.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.driver.entity.DriverPromoteInfo;

import app.analytics.order.DriverCertifyTracker;
import app.prefs.AppPreferences;
import app.util.TextHelper;

/**
 * Welcome page of the unverified-driver home (new style). Verify and close both move the
 * MainUnverifiedDriverNewFragment parent on to the verification list. The header tip shows for
 * welcome experiment groups other than 1 until the parent hides it; the promote line follows the
 * promote copy the parent passes in.
 */
public class DriverVerifyWelcomeNewFragment extends BaseFragment {
    public ConstraintLayout verifyLayout;
    public View bgVerifyView;
    public TextView promoteText;
    public TextView headerTip;
    /**
     * Welcome experiment group; 1 until the switch arrives.
     */
    public int verifyState = 1;

    public static DriverVerifyWelcomeNewFragment newInstance() {
        return new DriverVerifyWelcomeNewFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_driver_verify_welcome, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppPreferences.getInstance().cacheUserBoolean("sp_carpool_has_shown_driver_verify_welcome_page", true);
        verifyLayout = view.findViewById(R.id.clVerify);
        bgVerifyView = view.findViewById(R.id.bgVerify);
        promoteText = view.findViewById(R.id.tvVerifyPromote);
        headerTip = view.findViewById(R.id.tv_tip);
        view.findViewById(R.id.clVerify).setOnClickListener(v -> {
            showVerifyList();
            DriverCertifyTracker.clickWelcomeCertifyDriver(0, 0);
        });
        view.findViewById(R.id.ivClose).setOnClickListener(v -> showVerifyList());
        updateVerifyState(verifyState);
        DriverCertifyTracker.showWelcomeView();
    }

    private void showVerifyList() {
        Fragment parent = getParentFragment();
        if (parent instanceof MainUnverifiedDriverNewFragment) {
            ((MainUnverifiedDriverNewFragment) parent).switchFragment(false);
        }
    }

    public void updateVerifyState(int state) {
        verifyState = state;
        if (headerTip != null) {
            headerTip.setVisibility(state != 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void hideHeaderTip() {
        if (headerTip != null) {
            headerTip.setVisibility(View.GONE);
        }
    }

    /**
     * Null info or empty button text hides the promotion and greys the verify button; otherwise
     * the text shows over the highlighted button.
     */
    public void updatePromoteButton(DriverPromoteInfo info) {
        if (promoteText == null || getContext() == null) {
            return;
        }
        if (info == null || TextHelper.isEmpty(info.getWelcomePageButton())) {
            promoteText.setVisibility(View.GONE);
            bgVerifyView.setVisibility(View.GONE);
            verifyLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.public_button_morandi_grey_normal_bg));
        } else {
            promoteText.setVisibility(View.VISIBLE);
            promoteText.setText(info.getWelcomePageButton());
            bgVerifyView.setVisibility(View.VISIBLE);
            verifyLayout.setBackground(null);
        }
    }
}
