/*
 * Tracks the current loading dialog in one static field that all callers share. showLoading
 * screens out null contexts and finishing activities, then hands off to showLoadingWithMessage,
 * which dismisses the previous dialog if it is still attached and then creates and shows a new
 * one. dismissLoading tears the current dialog down using the same checks. Each method first asks
 * PatchProxy whether a loaded patch replaces it and returns early if so.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.belralor.booking.dialog.LoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 数据加载Dialog
 */

public class LoadingDialogUtil {
    /**
     * Replaced on every show. Set to null only when a showing, window-attached dialog is
     * dismissed.
     */
    public static LoadingDialog loadingDialog;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showLoading(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1511, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips finishing activities, whose window can no longer host a new dialog.
        if (context == null) return;
        boolean isActivty = false;
        if (context instanceof Activity) {
            isActivty = true;
        }
        if (isActivty && ((Activity) context).isFinishing()) {
            return;
        }
        showLoadingWithMessage(context, null);
    }

    public static void showLoadingWithMessage(Context context, String message) {

        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 1512, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The old dialog is dismissed only if it is showing and its decor view still has a parent,
        // meaning it is attached to a window. Otherwise the old reference is simply overwritten
        // below.
        Dialog currentDialog = loadingDialog;
        if (currentDialog != null) {
            if (currentDialog.isShowing() && loadingDialog.getWindow() != null && loadingDialog.getWindow().getDecorView() != null) {
                if (loadingDialog.getWindow().getDecorView().getParent() != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }
        loadingDialog = new LoadingDialog(context, message);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same attachment checks as showLoadingWithMessage. A dialog that fails them is not
        // dismissed and stays referenced.
        Dialog currentDialog = loadingDialog;
        if (currentDialog != null) {
            if (currentDialog.isShowing() && loadingDialog.getWindow() != null && loadingDialog.getWindow().getDecorView() != null) {
                if (loadingDialog.getWindow().getDecorView().getParent() != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }

        }
    }
}
