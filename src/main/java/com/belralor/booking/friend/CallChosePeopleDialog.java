/*
 * A bottom sheet with a left and a right button whose actions are supplied by the caller through
 * the setters. A press runs the matching listener, if one was set, and then dismisses the sheet.
 * Like the call-choice sheet, it also closes when any value is posted on the "P2P" LiveDataBus
 * channel.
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

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

import com.belralor.booking.utils.LiveDataBus;

public class CallChosePeopleDialog extends BaseBottomDialogFragment {

    @BindView(R.id.btn_left)
    TextView btn_left;
    @BindView(R.id.btn_right)
    TextView btn_right;

    /**
     * The arguments bundle is empty, and this class never reads from it.
     */
    public static CallChosePeopleDialog newInstance(){
        CallChosePeopleDialog rideInfoDialog = new CallChosePeopleDialog();
        Bundle bundle = new Bundle();
        rideInfoDialog.setArguments(bundle);
        return rideInfoDialog;
    }

    public View.OnClickListener rightListener;
    public View.OnClickListener leftListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any value on the P2P channel closes the sheet while this fragment is alive. Exceptions
        // thrown by dismiss are caught and ignored.
        LiveDataBus.getInstance().getChannel("P2P", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                try {
                    dismiss();
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_chat_voice_chose_people;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }


    /**
     * The setters only store the listener. Setting one after a click has already happened has no
     * effect on that click.
     */
    public void setRightListener(View.OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setLeftListener(View.OnClickListener leftListener) {
        this.leftListener = leftListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @OnClick({R.id.btn_right, R.id.btn_left})
    public void OnClick(View view){

        switch (view.getId()){
            case R.id.btn_right:
                // The listener receives null instead of the clicked view. The sheet is dismissed
                // even when no listener was set.
                if (rightListener != null) {
                    rightListener.onClick(null);
                }
                dismiss();
                break;
            case R.id.btn_left:
                if (leftListener != null) {
                    leftListener.onClick(null);
                }
                dismiss();
                break;
            default:
        }
    }
}
