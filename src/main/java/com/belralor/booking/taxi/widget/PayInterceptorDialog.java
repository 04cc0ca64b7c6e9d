/*
 * Shows a full-screen dialog that cannot be cancelled and closes itself five seconds after it is
 * created. The constructor inflates the layout and turns off back-press and outside-touch
 * cancelling. onCreate stretches the window, clears its background, styles the status bar through
 * applyWindowStyle and schedules the dismiss on a Handler. onDetachedFromWindow removes that
 * pending dismiss.
 */
package com.belralor.booking.taxi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belralor.booking.R;
import com.belralor.booking.util.StatusBarUtils;

public class PayInterceptorDialog extends Dialog {

    private Handler handler;

    public PayInterceptorDialog(Context context) {
        super(context, R.style.taxi_pay_interceptor_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_taxi_pay_interceptor, null);
        setContentView(contentView);
        // Back presses and outside touches cannot close it, so it closes only through dismiss, for
        // example from the five-second timer.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void applyWindowStyle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor below takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
        // on the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (StatusBarUtils.isTransparentSupported()) {
            StatusBarUtils.setWindowStatusBarDark(window, true);
            // "#e0ffffff" is white with alpha e0, so it is mostly opaque.
            window.setStatusBarColor(Color.parseColor("#e0ffffff"));
        } else {
            window.setStatusBarColor(StatusBarUtils.DEFAULT_STATUS_BAR_COLOR);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // The decor view is made fully transparent, so only the inflated content shows over the
        // MATCH_PARENT window.
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00000000"));
        applyWindowStyle(getWindow());
        // The Handler binds to the looper of the thread running onCreate, which is the UI thread
        // for a dialog.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 5000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // A null token removes every pending callback and message, so the delayed dismiss
            // cannot run after the dialog leaves its window.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
