/*
 * Shows a bottom dialog with a message from the fragment arguments, plus a cancel and a confirm
 * button. newInstance stores the message in the argument bundle, onCreate reads it into message,
 * and onCreateView binds the views and shows the text. Both buttons dismiss the dialog, and only
 * confirm then calls the listener given to setConfirmListener, if there is one.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.widget.CornerTextView;

// 确认取消行程原因
public class RideCancelReasonConfirmDialog extends BaseBottomDialogFragment {

    /**
     * Bundle key that both newInstance and onCreate use; if the two keys differ, message stays
     * null.
     */
    public static final String ARG_MSG = "msg";

    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.bt_cancel)
    CornerTextView bt_cancel;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;

    /**
     * Set in onCreate from the arguments; stays null when the fragment has no arguments.
     */
    public String message;

    /**
     * Held only in this field, not in the arguments, so a fragment rebuilt with the no-arg
     * constructor starts with null here; the confirm handler checks for that.
     */
    public ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public static ConfirmListener getListener(RideCancelReasonConfirmDialog dialog) {
        return dialog.listener;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    /**
     * Returns this so the call can be chained, e.g. newInstance(msg).setConfirmListener(l).
     */
    public RideCancelReasonConfirmDialog setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public static RideCancelReasonConfirmDialog newInstance(String msg) {
        RideCancelReasonConfirmDialog fragment = new RideCancelReasonConfirmDialog();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_MSG, msg);

        // Arguments are kept with the fragment across recreation, which plain fields are not.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ride_cancel_reason_confirm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the dialog was built without newInstance, so message keeps its default.
        if (getArguments() != null) {
            message = getArguments().getString(ARG_MSG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields; it must run before tv_msg or the buttons are used below.
        ButterKnife.bind(this, view);

        tv_msg.setText(message);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);

                dismiss();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);

                dismiss();
                // The dialog is dismissed first, and the listener is then read through
                // getListener; without a listener, confirm only closes the dialog.
                ConfirmListener confirmListener = getListener(RideCancelReasonConfirmDialog.this);
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
