/*
 * Bottom-sheet dialog that offers two choices through a left and a right button. Each button runs
 * the listener the host set, if any, and then closes the dialog. The host can also close the
 * dialog by posting any Integer on the "P2P" LiveDataBus channel. ButterKnife wires the views and
 * the click method when the view is created.
 */
package com.belralor.booking.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.utils.LiveDataBus;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

/**
 * 推送状态选择弹窗
 */
public class PushStatusSelectDialog extends BaseBottomDialogFragment {

    @BindView(R.id.btn_left)
    TextView btn_left;

    @BindView(R.id.btn_right)
    TextView btn_right;


    /**
     * Both listeners receive a null View, so they must not use their argument.
     */
    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;

    public static PushStatusSelectDialog newInstance() {
        PushStatusSelectDialog dialog = new PushStatusSelectDialog();
        Bundle bundle = new Bundle();
        // An empty arguments Bundle is attached; nothing reads it here.
        dialog.setArguments(bundle);
        return dialog;
    }


    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftListener = listener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        this.rightListener = listener;
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void OnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_left) {
            if (leftListener != null) {
                leftListener.onClick(null);
            }
            dismiss();
        } else if (viewId == R.id.btn_right) {
            if (rightListener != null) {
                rightListener.onClick(null);
            }
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_push_status_select;
    }

    @Override
    public boolean isShowBottomClose() {
        // Asks the base dialog to show its bottom close control.
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the dialog as lifecycle owner, LiveData drops this observer once the dialog is
        // destroyed. The posted value is ignored, any post dismisses, and exceptions from dismiss
        // are swallowed.
        LiveDataBus.get().typedChannel("P2P", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                try {
                    dismiss();
                } catch (Exception exception) {

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the base class returns the inflated view fills btn_left and btn_right and
        // routes both buttons to OnClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }
}
