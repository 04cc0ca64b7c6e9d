/*
 * Full-screen loading dialog that shows an optional message over a translucent background. The
 * message can be given at construction or later through setMessage. onCreate inflates the layout,
 * hides the message view when there is no text, and stretches the window over the whole screen
 * with no dim and a transparent status bar. Only the constructor that takes a message makes the
 * dialog non-cancelable.
 */
package com.belralor.booking.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.belralor.booking.R;

public class LoadingDialog extends AppCompatDialog {

    public TextView messageView;
    public String message;

    public LoadingDialog(Context context) {
        super(context, R.style.NewCommonDialog);
        disableTitle();
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.NewCommonDialog);
        disableTitle();
        this.message = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * supportRequestWindowFeature has to come before the content is set, which is why both
     * constructors call it before onCreate reaches setContentView.
     */
    public final void disableTitle(){
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Lets the content draw under a transparent status bar with dark status icons, using a
     * fullscreen, stable layout.
     */
    public final void setTransparentStatusBar(Window window) {
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Before onCreate, messageView is null, so only the field is stored and onCreate applies it
     * later. After that, the view is updated directly: non-empty text makes it visible, but empty
     * text never hides it again.
     */
    public void setMessage(String message){
        this.message = message;
        if(messageView != null){
            messageView.setText(message);
            if(!TextUtils.isEmpty(message)){
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_dialog_loading);

        messageView = findViewById(R.id.tvMsg);
        if(TextUtils.isEmpty(message)){
            messageView.setVisibility(View.GONE);
        }else{
            messageView.setText(message);
        }

        Window window = getWindow();
        if (window != null) {
            // A zero dim amount stops the system from darkening what lies behind, so the window's
            // own background drawable is the only overlay.
            window.setDimAmount(0.0F);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.color_ccffffff));
            setTransparentStatusBar(window);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
