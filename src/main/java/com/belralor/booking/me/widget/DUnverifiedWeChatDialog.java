package com.belralor.booking.me.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.setting.activity.WeChatNoticeServiceActivity;

/**
 * Asks a driver who is not yet verified to turn on the WeChat notice service, so order and
 * verification news reach them on WeChat. Confirm opens the WeChat notice service page; close
 * just dismisses.
 */
public class DUnverifiedWeChatDialog extends BaseDialogFragment {

    public static DUnverifiedWeChatDialog newInstance() {
        return new DUnverifiedWeChatDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_unverified_wechat;
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
                if (getActivity() != null) {
                    WeChatNoticeServiceActivity.start(getActivity());
                }
                dismiss();
            });
            view.findViewById(R.id.ivCustomClose).setOnClickListener(v -> dismiss());
        }
        return view;
    }
}
