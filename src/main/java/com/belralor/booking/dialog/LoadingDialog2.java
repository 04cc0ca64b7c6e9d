/*
 * Shows a loading layout with a message. The two-argument constructor stores the message and
 * blocks cancelling. onCreate copies that message into the text view and removes the background
 * dimming.
 */
package com.belralor.booking.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.belralor.booking.R;

public class LoadingDialog2 extends android.app.AlertDialog {

    /**
     * Applied only in onCreate, so changing it afterwards does not update msgView. With the
     * one-argument constructor it is never assigned.
     */
    public String message;
    public TextView msgView;

    public LoadingDialog2(Context context) {
        super(context, R.style.mydialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_dialog_loading);
        msgView = findViewById(R.id.tvMsg);
        msgView = findViewById(R.id.tvMsg);
        msgView.setText(message);
        Window window = getWindow();
        if (window != null) {
            // A dim amount of zero leaves the content behind the dialog undimmed.
            window.setDimAmount(0.0f);
        }

    }

    public LoadingDialog2(Context context, String msg) {
        super(context, R.style.mydialog);
        message = msg;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
