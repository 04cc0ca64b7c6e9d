package com.belralor.booking.app.thresh;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.dialog.AlertDialog;

/**
 * Text confirmation asked for by the thresh pages: the cancel button is the left one, the
 * confirm button the right one.
 */
public final class StringDialog {

    public interface DialogBtnClickListener {
        void onLeftBtnClick();

        void onExtraBtnClick();

        void onRightBtnClick();
    }

    private StringDialog() {
    }

    public static void showDialog(FragmentActivity activity, String title, String message, String confirmText,
                                  String cancelText, final DialogBtnClickListener listener) {
        new AlertDialog.Builder()
                .setTitle(title)
                .setMessage(message)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRightBtnClick();
                        }
                    }
                })
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLeftBtnClick();
                        }
                    }
                })
                .create().show(activity.getSupportFragmentManager(), StringDialog.class.getName());
    }
}
