/*
 * Bottom dialog offering save and cancel actions for an image. onCreate inflates the layout,
 * routes both buttons to this dialog's onClick, and docks the window along the screen bottom with
 * the bottom_dialog_animation style. onClick dismisses the dialog on cancel and hands save to the
 * OnSaveImageListener given at construction, leaving the dialog open.
 */
package app.passenger.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

@Instrumented
public class SaveImageDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView saveImageView;
    public TextView cancelImageView;
    public OnSaveImageListener listener;

    public interface OnSaveImageListener {
        /**
         * Called on the save tap; the dialog stays open, so the receiver decides whether to
         * dismiss it.
         */
        void onSaveImage();
    }

    public SaveImageDialog(@NonNull Context context, OnSaveImageListener listener) {
        super(context, R.style.mydialog);
        // The listener must be non-null before save is tapped, or onClick throws a
        // NullPointerException.
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28935, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        // Only adds the PatchProxy redirect check before the normal dismissal.
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 28933, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_save_image_dialog);
        saveImageView = findViewById(R.id.tv_save_image);
        cancelImageView = findViewById(R.id.tv_cancel_save_image);
        saveImageView.setOnClickListener(this);
        cancelImageView.setOnClickListener(this);
        getWindow().setWindowAnimations(R.style.bottom_dialog_animation);  //设置窗口弹出动画
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Bottom gravity, full width and wrap-content height make the dialog a sheet along the
        // screen's bottom edge.
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and end calls bracket the click; the redirected path ends the
        // event before returning.
        MethodInfo.onClickEventEnter(view, SaveImageDialog.class);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28934, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel_save_image:
                dismiss();
                break;
            case R.id.tv_save_image:
                listener.onSaveImage();
        }
        MethodInfo.onClickEventEnd();
    }
}
