/*
 * Tracks the current LoadingDialog in a static field shared by all methods; showing a new dialog
 * first dismisses one that is still attached.
 */
package com.belralor.booking.common.util;

import android.app.Activity;
import android.content.Context;

import com.belralor.booking.dialog.LoadingDialog;

public class LoadingDialogUtil {

    public static LoadingDialog loadingDialog;

    public static void dismissLoadingDialog() {
        // Dismisses only a dialog that is showing and whose decor view is still attached to a
        // window; otherwise the field is left as is.
        if (loadingDialog != null && loadingDialog.isShowing()
                && loadingDialog.getWindow() != null && loadingDialog.getWindow().getDecorView() != null
                && loadingDialog.getWindow().getDecorView().getParent() != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void showLoadingDialog(Context context) {
        if (context != null) {
            // Skips a null context and an Activity that is finishing; other contexts go on to show
            // the dialog with no title.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                showLoadingDialogWithTitle(context, null);
            }
        }
    }

    public static void showLoadingDialogWithTitle(Context context, String title) {
        if (loadingDialog != null && loadingDialog.isShowing()
                && loadingDialog.getWindow() != null && loadingDialog.getWindow().getDecorView() != null
                && loadingDialog.getWindow().getDecorView().getParent() != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(context, title);
        loadingDialog.show();
    }
}
