/*
 * Presents a bottom dialog with save and cancel buttons, using the dialog style set in the
 * constructor. onCreate inflates the layout and wires both buttons to this dialog's onClick. It
 * also sets the bottom dialog animation and adjusts the window attributes. onClick dismisses the
 * dialog on cancel and hands off to the listener on save.
 */
package com.belralor.booking.passenger.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

/**
 * 保存图片的底部弹窗
 */
public class SaveImageDialog extends Dialog implements View.OnClickListener {

    private TextView saveButton;
    private TextView cancelButton;
    private SaveImageDialog.OnSaveImageListener callback;

    public SaveImageDialog(@NonNull Context context, OnSaveImageListener callback) {
        super(context, R.style.mydialog);
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        int id = view.getId();
        if (id == R.id.tv_cancel_save_image) {
            dismiss();
        } else if(id == R.id.tv_save_image){
            // Saving leaves the dialog open, so the listener decides whether to dismiss it; the
            // listener must be non-null by the time save is tapped.
            callback.onSaveImage();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_save_image_dialog);
        saveButton = findViewById(R.id.tv_save_image);
        cancelButton = findViewById(R.id.tv_cancel_save_image);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Window settings come after setContentView because they work on this dialog's window.
        getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Aims to pin the dialog to the bottom edge, stretched to full width and as tall as its
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public interface OnSaveImageListener{
        void onSaveImage();
    }
}
