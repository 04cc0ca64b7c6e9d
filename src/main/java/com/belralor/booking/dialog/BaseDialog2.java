/*
 * Base for fixed-content dialogs. The constructor makes the dialog impossible to cancel. onCreate
 * then inflates the subclass layout and widens the window to 88% of the screen. It binds annotated
 * views with ButterKnife and finally calls updateViews, so subclasses fill their views only after
 * binding.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.belralor.booking.R;

public abstract class BaseDialog2 extends Dialog {

    /**
     * Kept from the constructor because onCreate reads display metrics from it.
     */
    public Context context;

    public BaseDialog2(Context context) {
        super(context, R.style.mydialog);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public abstract void updateViews();

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a screen 1080 pixels wide gives (int)(1080 * 0.88) = 950 pixels.
        params.width = (int) (dm.widthPixels * 0.88);
        getWindow().setAttributes(params);
        // Binding has to come before updateViews, because subclasses read bound fields there.
        ButterKnife.bind(this);
        updateViews();
    }

}
