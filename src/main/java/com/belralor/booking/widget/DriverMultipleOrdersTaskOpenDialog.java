/*
 * Shows a dialog fragment whose background image comes from the URL given to newInstance, with a
 * button to open a challenge. newInstance stores the URL in the arguments and passes 0.82f to
 * setWidth, and onCreate reads the URL back. onViewCreated binds views with ButterKnife before
 * loading the image, since ivBg is null until bound. Tapping tv_open_challenge logs a tracking
 * event, calls the optional listener and dismisses.
 */
package com.belralor.booking.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.AbstractCustomDialogFragment;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

import app.util3.ImageLoader2;

public class DriverMultipleOrdersTaskOpenDialog extends AbstractCustomDialogFragment {

    public static final int TYPE_FIRST=1;

    public static final int TYPE_SECOND=2;

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_open_challenge)
    TextView tvOpenChallenge;
    public String imageUrl = "";

    public OpenChallengeListener challengeListener;

    /**
     * The URL goes into the arguments bundle, which the framework restores when it recreates the
     * fragment, so onCreate can read it either way.
     */
    public static DriverMultipleOrdersTaskOpenDialog newInstance(String pop_img) {
        DriverMultipleOrdersTaskOpenDialog  zbEmployDialog  = new DriverMultipleOrdersTaskOpenDialog();
        Bundle bundle = new Bundle();
        bundle.putString("POPIMG", pop_img);
        zbEmployDialog.setArguments(bundle);
        zbEmployDialog.setWidth(0.82f);
        return zbEmployDialog;
    }

    @Override
    public int getDialogStyle() {
        return ScreenUtil.dpToPxInt(getContext(), 66);
    }

    public void setOpenChallengeListener(OpenChallengeListener challengeListener) {
        this.challengeListener = challengeListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_multiple_order_task_open_layout;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments imageUrl stays empty.
        if(getArguments()!=null){
            imageUrl = getArguments().getString("POPIMG");
        }

    }

    @OnClick(R.id.tv_open_challenge)
    public void onViewClicked() {
        AdTrackUtil.onEvent(getActivity(), "ckd_base_welfarePage_driver_click_open_challenge_tips");
        if (challengeListener != null) {
            challengeListener.onOpenChallengeClick();
        }
        // Dismisses whether or not a listener is set.
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        ImageLoader2.loadRoundedErrorApp(imageUrl, ivBg,30,R.drawable.daydaywelfare_todaybackground,R.drawable.daydaywelfare_popup);
    }

    public interface OpenChallengeListener {
        void onOpenChallengeClick();
    }

}
