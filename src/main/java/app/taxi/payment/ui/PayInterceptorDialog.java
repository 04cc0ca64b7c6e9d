/*
 * Shows a full-screen dialog that cannot be cancelled, has a transparent window background and
 * closes itself after five seconds. The constructor sets the content and turns off cancelling by
 * Back or by outside touches. onCreate sizes the window to match its parent, styles the status bar
 * by API level and schedules the dismiss. onDetachedFromWindow removes pending callbacks, so the
 * timer does not fire after the window is gone.
 */
package app.taxi.payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belralor.booking.R;

import app.util2.StatusBarUtil;

public class PayInterceptorDialog extends Dialog {

    private Handler handler;

    public PayInterceptorDialog(Context context) {
        super(context, R.style.taxi_pay_interceptor_dialog);

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_taxi_pay_interceptor, null));

        // With both flags off, the dialog closes through the timed dismiss or a direct dismiss
        // call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void applyStatusBar(Window window) {
        // Below API 19 the window is left untouched. On KitKat only the translucent status flag is
        // added. From Lollipop that flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
        // which setStatusBarColor needs in order to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (StatusBarUtil.isStatusBarDarkModeSupported()) {
                StatusBarUtil.setStatusBarLightMode(window, true);
                // The bar is white with alpha 0xE0, about 88 percent opaque.
                window.setStatusBarColor(Color.parseColor("#e0ffffff"));
            } else {
                window.setStatusBarColor(StatusBarUtil.DEFAULT_COLOR);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);

        // The decor background is fully transparent, so only the inflated layout covers the screen
        // behind it.
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00000000"));
        applyStatusBar(getWindow());

        /**
         * 5秒自动消失
         */
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                PayInterceptorDialog.this.dismiss();
            }

        }, 5000);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // A null token clears every pending callback, which cancels the five-second dismiss if
            // the window goes first.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
