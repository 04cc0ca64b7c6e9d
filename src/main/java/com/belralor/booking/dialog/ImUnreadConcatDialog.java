/*
 * Bottom sheet dialog that asks whether to contact the other party and passes on the user's
 * answer. newInstance stores the current role in the fragment arguments. Once the view exists,
 * initViews reads that role to pick the title and wires the two buttons. Each button dismisses the
 * dialog and then calls onCancel or onConfirm on the callback, if setCallback has supplied one.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

public class ImUnreadConcatDialog extends BaseBottomDialogFragment {
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView titleView;

    public ActionCallback callback;

    /**
     * The callback runs after dismiss has been requested, and with a null callback the click only
     * closes the dialog.
     */
    private void onCancelClick(View v) {
        dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void onConfirmClick(View v) {
        dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }


    /**
     * The role goes into the arguments Bundle rather than a field, so it is still there if the
     * system recreates the fragment.
     */
    public static ImUnreadConcatDialog newInstance(int currentRole) {
        ImUnreadConcatDialog dialog = new ImUnreadConcatDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("currentRole", currentRole);
        dialog.setArguments(bundle);
        return dialog;
    }

    public final void initViews(View view) {
        cancelButton = (TextView) view.findViewById(R.id.btCancel);
        confirmButton = (TextView) view.findViewById(R.id.btConfirm);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, and 0 falls through to the generic title.
            int role = bundle.getInt("currentRole");

            if (role == 2) {//当前身份为车主
                titleView.setText("是否需要为你联系乘客？");
            } else if (role == 1) {//当前身份为乘客
                titleView.setText("是否需要为你联系车主？");
            } else {
                titleView.setText("是否需要为你联系对方？");
            }
        }
    }


    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_im_unread_concat;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the inflated layout, so it runs here rather than in onCreate, where no
        // view exists yet.
        initViews(view);
    }

    public interface ActionCallback {
        void onCancel();

        void onConfirm();
    }
}
