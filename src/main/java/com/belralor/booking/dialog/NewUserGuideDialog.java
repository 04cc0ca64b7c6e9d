/*
 * Non-cancelable dialog with a transparent background that shows one of two guide images, chosen
 * by a user type, and closes from either its close view or its confirm view. newInstance stores
 * the user type and a ride id as arguments; onCreate reads them and sends a tracking event
 * carrying the ride id. onCreateView binds the image and picks the picture, and it also stores a
 * per-user flag in UserPrefs under a key that depends on the same user type.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

public class NewUserGuideDialog extends BaseDialogFragment {
    public static final String EXTRA_USER_TYPE = "extra_user_type";
    public static final String EXTRA_RIDE_ID = "extra_ride_id";

    @BindView(R.id.ivBackground)
    CustomRoundImageView ivBackground;
    /**
     * Stays 0 without arguments, which takes the else branches in initBackground.
     */
    public int userType;
    /**
     * Null without arguments; "0" when arguments exist but hold no ride id.
     */
    public String rideId;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user_guide;
    }

    public static NewUserGuideDialog newInstance(int u_type, String ride_id) {
        NewUserGuideDialog dialog = new NewUserGuideDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_USER_TYPE, u_type);
        bundle.putString(EXTRA_RIDE_ID, ride_id);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int getCloseDrawable() {
        return R.drawable.public_btn_close_new;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidth(0.88f);
        if (getArguments() != null) {
            userType = getArguments().getInt(EXTRA_USER_TYPE);
            rideId = getArguments().getString(EXTRA_RIDE_ID, "0");
        }

        // The event is sent on every onCreate, so a recreated dialog reports again; rideId may be
        // null here when there were no arguments.
        Map<String, Object> tagsMap  = new HashMap<>();
        tagsMap .put("ride_id",rideId);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_qckd_passenger_radar_order_success_show", tagsMap);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, ret);
        // Runs after binding because it writes to ivBackground.
        initBackground();
        return ret;
    }

    /**
     * 按用户类型设置背景图，并记录引导弹窗已展示
     */
    public final void initBackground() {
        // userType 2 picks the first image and the driver-named flag; any other value, including
        // 0, picks the second image and the passenger-named flag.
        if (userType == 2) {
            ivBackground.setImageResource(R.drawable.img_new_user_guide_1);
        } else {
            ivBackground.setImageResource(R.drawable.img_new_user_guide_2);
        }

        if (userType == 2) {
            // The flag is written when the view is built, not when the user confirms, so closing
            // the dialog right away still counts as shown.
            UserPrefs.getInstance().cacheBooleanForUser("sp_driver_new_user_guide_dialog_has_showed", true);
        } else {
            UserPrefs.getInstance().cacheBooleanForUser("sp_passenger_new_user_guide_dialog_has_showed", true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both views only dismiss, and no result is reported.
     */
    @OnClick({R.id.ivCustomClose, R.id.btnConfirm})
    public void onViewClicked() {
        dismiss();
    }
}
