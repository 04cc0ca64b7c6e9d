/*
 * Offers a bottom sheet for picking a photo source and reports the choice as an int through
 * SelectListener: 1 for camera, 2 for album, 3 for the bottom close control. setCancelable(false)
 * turns off back-press and outside-tap dismissal, so only these three paths report a choice.
 * Option taps report and then dismiss, while the close path here only reports.
 */
package com.belralor.booking.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;

import javax.validation.constraints.NotNull;

public class SelectPhotoForWebDialog extends BaseBottomDialogFragment {
    @BindView(R.id.tvCamera)
    TextView tvCamera;
    @BindView(R.id.tvAlbum)
    TextView tvAlbum;

    private SelectListener listener;

    public static SelectPhotoForWebDialog newInstance() {
        return new SelectPhotoForWebDialog();
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_photo_for_web;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NotNull
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog= super.onCreateDialog(savedInstanceState);
        // Set while the dialog is being built. With it off, back or an outside tap cannot close
        // the dialog, which would otherwise happen without any onSelect call.
        setCancelable(false);
        // The close callback is attached only when the superclass returned a BottomDialog; in any
        // other case type 3 is never reported.
        if(dialog instanceof BottomDialog){
            ((BottomDialog) dialog).setBottomCloseClickListener(new BottomDialog.BottomCloseClickListener() {
                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onSelect(3);
                    }
                }
            });
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.tvAlbum, R.id.tvCamera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAlbum:
                if (listener != null) {
                    listener.onSelect(2);
                }
                break;
            case R.id.tvCamera:
                if (listener != null) {
                    listener.onSelect(1);
                }
                break;
            default:
                break;
        }
        // Runs after every branch, including default, so every click dismisses even when the
        // listener is null.
        dismiss();

    }

    @Override
    public void onViewCreated(@NotNull @NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface SelectListener {
        // type: 1 camera, 2 album, 3 closed from the bottom close button
        void onSelect(int type);
    }
}
