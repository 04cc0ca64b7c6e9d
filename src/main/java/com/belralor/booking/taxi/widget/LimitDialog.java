/*
 * A bottom-sheet dialog fragment that shows an optional title, an optional message and a single
 * confirm button. newInstance puts all three settings into the fragment arguments, and onCreate
 * reads them back. onCreateView binds the views, styles the button for driver or non-driver use,
 * and hides whichever text is empty. Pressing confirm calls the callback, if one is set, and then
 * dismisses the dialog. The ButterKnife unbinder is released in onDestroyView.
 */
package com.belralor.booking.taxi.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;

public class LimitDialog extends BaseBottomDialogFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String TITLE_KEY = "EXTRA_TITLE";
    public static final String MSG_KEY = "EXTRA_MSG";
    public static final String USER_TYPE_KEY = "EXTRA_USER_TYPE"; // 司机的

    /**
     * Held only in this field and not in the arguments, so it is null after the system recreates
     * the fragment unless setCallback is called again.
     */
    public ConfirmCallback callback; // 点击返回 确定-回调

    @BindView(R.id.tv_dialog_title)
    TextView tv_dialog_title;

    @BindView(R.id.tv_dialog_msg)
    TextView tv_dialog_subtitle;

    @BindView(R.id.btn_confirm)
    TextView btn_confirm;

    public String title;
    public String message;

    public boolean isDriver;

    private Unbinder unbinder;

    /**
     * Storing the values in the arguments bundle lets them survive fragment recreation, unlike
     * fields set directly.
     */
    public static LimitDialog newInstance(String title, String message, boolean isDriver) {
        LimitDialog notAcceptCriminalDialog = new LimitDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MSG_KEY, message);
        args.putBoolean(USER_TYPE_KEY, isDriver);
        notAcceptCriminalDialog.setArguments(args);
        return notAcceptCriminalDialog;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_limit;
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View v) {
        CydeZaHelp.a(v);
        if (v.getId() == R.id.btn_confirm) {
            if (null != callback) {
                callback.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title and message stay null and isDriver stays false, so both texts
        // are hidden and the button gets the non-driver style.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE_KEY);
            message = getArguments().getString(MSG_KEY);
            isDriver = getArguments().getBoolean(USER_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the view returned by the base class; the bound fields stay valid until
        // onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);

        // Drivers get white text on the blue button drawable, and everyone else gets dark text on
        // the default button background.
        if (isDriver) {
            btn_confirm.setTextColor(Color.parseColor("#FFFFFF"));
            btn_confirm.setBackgroundResource((R.drawable.public_btn_new_blue));
        } else {
            btn_confirm.setTextColor(Color.parseColor("#FF292D39"));
            btn_confirm.setBackgroundResource(R.drawable.public_button_background);
        }

        // A title or message that StringUtils reports as empty hides its view, so the dialog can
        // show only the button.
        if (StringUtils.isEmpty(title)) {
            tv_dialog_title.setVisibility(View.GONE);
        } else {
            tv_dialog_title.setText(title);
            tv_dialog_title.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(message)) {
            tv_dialog_subtitle.setVisibility(View.GONE);
        } else {
            tv_dialog_subtitle.setText(message);
            tv_dialog_subtitle.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is nulled after use because unbinding twice throws "Bindings already
        // cleared".
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Called once per confirm press, before the dialog is dismissed.
     */
    public interface  ConfirmCallback{
        void onConfirm();
    }
}
