/*
 * Shows a centered dialog about a driver's trip: the passenger's name and avatar, the planned
 * start time, the start and end addresses, and one or two buttons. newInstance puts the
 * CancelGuideDialogEvent into the arguments, and onCreate reads it back into event. onViewCreated
 * then calls bindData(null), which fills the views bound in onCreateView from that stored event.
 * The event's URL decides whether the second button shows. Each button press and the close control
 * report a click type through trackClick, and every resume reports a view event.
 */
package com.belralor.booking.driver.widget;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DCancelGuideDialogData;
import com.belralor.booking.driver.event.CancelGuideDialogEvent;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;

import java.util.HashMap;

/**
 * 行程取消引导
 */
public class CancelGuideDialog extends BaseDialogFragment {

    public static final String KEY_DIALOG_INFO = "extra_dialog_info";
    public static final String KEY_BTN_STYLE = "extra_btn_style";
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_psg_name)
    TextView tv_psg_name;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_plan_start_time)
    TextView tv_plan_start_time;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address_prefix)
    TextView tv_end_address_prefix;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.btn_ride_detail)
    TextView btn_ride_detail;
    @BindView(R.id.btn_continue_search)
    TextView btn_continue_search;
    /**
     * Set from the arguments in onCreate, replaced by bindData only when it is given non-null
     * data, and read again on each click.
     */
    public CancelGuideDialogEvent event;

    /**
     * With null data the bundle stays empty, so event remains null and bindData leaves every view
     * at its layout default.
     */
    public static CancelGuideDialog newInstance(DCancelGuideDialogData dialogData) {
        CancelGuideDialog dialog = new CancelGuideDialog();
        Bundle bundle = new Bundle();
        if (dialogData != null) {
            bundle.putSerializable(KEY_DIALOG_INFO, dialogData.getEvent());
            bundle.putBoolean(KEY_BTN_STYLE,dialogData.isHideDetailBtn());
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.he;
    }

    @Override
    public int getCloseDrawable() {
        return R.drawable.nav_close_white_18;
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Installed as the BaseDialog close listener in onCreateDialog, and records click type 2.
     */
    private void onCloseClick() {
        trackClick(2);
    }

    @OnClick({R.id.btn_ride_detail, R.id.btn_continue_search})
    public void onClick(View v) {
        CydeZaHelp.a(v);
        // Click types sent to trackClick: 1 for the ride detail button, 0 for continue search, and
        // 2 for the close control.
        switch (v.getId()) {
            case R.id.btn_ride_detail:
                trackClick(1);
                dismiss();
                break;
            case R.id.btn_continue_search:
                trackClick(0);
                // This uses the same empty-URL test as the visibility rule in bindData, so a
                // visible button has a URL to open. The dialog is dismissed whether or not a page
                // opened.
                if (event != null && !StringUtils.isEmpty(event.getUrl())) {
                    WebviewActivity.openWebview(getContext(), event.getUrl(), "", false, false, false);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width ratio is the screen width minus a 32dp margin, divided by the screen width. On
        // a 1080px screen at density 3, 32dp is 96px, giving 984 / 1080 ≈ 0.91.
        float screenWidth = ScreenUtil.getScreenWidth() * 1.0F;
        setWidth((screenWidth - ScreenUtil.dpToPxDefault(32.0F)) * 1.0F / screenWidth);
        if (getArguments() != null) {
            event = (CancelGuideDialogEvent) getArguments().getSerializable(KEY_DIALOG_INFO);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside touches do not dismiss the dialog.
        setCancelable(false);
        if (dialog instanceof BaseDialog) {
            BaseDialog baseDialog = (BaseDialog) dialog;
            baseDialog.setCloseListener(this::onCloseClick);
            baseDialog.setAutoAnimate(false);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // This needs the views bound by ButterKnife on the line above; before that call,
        // tv_end_address_prefix is still null.
        setEndAddressPrefix();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdTrackUtil.onEvent(getContext(), "ckd_route_cw_sfc_driver_view");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing null keeps the event read in onCreate, so the views show the argument data.
        bindData(null);
    }

    public final void trackClick(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(getContext(), "ckd_route_cw_sfc_driver_click", map);
    }

    /**
     * Only the last character, the opening bracket, is made bold: the span runs from length-1 to
     * length, which is index 1 to 2 of the two-character prefix.
     */
    public final void setEndAddressPrefix() {
        SpannableString string = new SpannableString("到「");
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        string.setSpan(styleSpan, string.length() - 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_end_address_prefix.setText(string);
    }

    public void bindData(DCancelGuideDialogData dCancelGuideDialogData) {
        if (dCancelGuideDialogData != null) {
            event = dCancelGuideDialogData.getEvent();
        }
        if (event != null) {
            tv_title.setText(event.getSubTitle());
            tv_content.setText(event.getSubContent());
            tv_psg_name.setText(event.getPsgName());
            GlideImageUtil.loadWithFallbackRes(event.getPsgLogoUrl(), iv_avatar, R.drawable.bht);
            // The address views read as one sentence: the time followed by "，从「", the start
            // address closed by "」出发", then the 到「 prefix and the end address.
            String startTime = DateTimeUtils.formatSmartDateTime(event.getPlanStartTime()) + "，从「";
            tv_plan_start_time.setText(startTime);
            tv_start_address.setText(String.format("%s」出发", event.getStartAddress()));
            tv_end_address.setText(event.getEndAddress());

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btn_ride_detail.getLayoutParams();
            // With no URL, width 0 (match constraints) lets the ride detail button stretch across
            // its constraints while continue search is hidden. With a URL, the button wraps its
            // text and both buttons show.
            if (StringUtils.isEmpty(event.getUrl())) {
                layoutParams.width = 0;
            } else {
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            }
            btn_ride_detail.setLayoutParams(layoutParams);
            btn_continue_search.setVisibility(StringUtils.isEmpty(event.getUrl()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
