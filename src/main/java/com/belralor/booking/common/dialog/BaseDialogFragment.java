/*
 * Wraps a BaseDialog in an AppCompat dialog fragment whose content view comes from the layout
 * resource a subclass returns. Values given to the setters are only kept in fields until
 * onCreateDialog copies them into the new dialog, so they must be set before the dialog is
 * created. Subclasses tune the dialog by overriding the hooks for close icon, close margin, bottom
 * space, transparency and bottom close, and they get the configured dialog in dialogFullfilled. On
 * dismissal, onDismiss calls the local DismissListener and then the provider callback. The show
 * and dismiss overrides catch fragment-manager failures and report them through Logger2 instead of
 * letting them propagate.
 */
package com.belralor.booking.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortelix.dialogprovider.delegate.DialogProviderListener;
import app.util2.ScreenUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.log2.Logger2;

/**
 * Implementing DialogProviderListener lets a provider register a no-argument callback through
 * setDismissLister, which onDismiss runs after every dismissal.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment implements DialogProviderListener {

    public interface DismissListener {
        void onDismissed();
    }

    protected DismissListener mOnDismissListener;
    /**
     * Passed unchanged to BaseDialog.setWidthRatio in onCreateDialog, with 0.82 as the default.
     */
    private float width = 0.82f;
    private boolean fullScreen = false;
    private boolean isBurying = false;

    /**
     * Null until onCreateDialog runs. isShowing checks for null, but getRoot reads it directly and
     * so needs the dialog to exist already.
     */
    private BaseDialog mDialog;
    private BaseDialog.CloseListener onClickListener = null;
    private BaseDialog.CancelListener onCancelListenerFromBaseDialog = null;
    protected Function0<Unit> onDialogProviderListener;

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss does not throw when the host has already saved its state, and
        // any other exception is reported instead of rethrown.
        try {
            this.dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger2.reportException(e);
        }
    }

    /**
     * dialog创建并配置完成后回调
     */
    public void dialogFullfilled(Dialog dialog) {
    }

    /**
     * 指定关闭按钮icon
     */
    public int getCloseDrawable() {
        return 0;
    }

    /**
     * 指定关闭按钮的上边距
     */
    public int getCloseViewTopMargin() {
        return (int) ScreenUtil.dpToPxDefault(20f);
    }

    public ViewGroup getRoot() {
        return mDialog.rootView;
    }

    /**
     * 指定底部空白区域的高度
     */
    public int getSpaceBottomHeight() {
        return 0;
    }

    public abstract @LayoutRes
    int getLayoutId();

    /**
     * 是否背景透明
     */
    public boolean isBackgroundTransparent() {
        return false;
    }

    /**
     * 是否显示底部关闭按钮
     */
    public boolean isShowBottomClose() {
        return false;
    }

    public boolean isShowing() {
        // Is false before onCreateDialog, because mDialog is still null then, and false while the
        // fragment is not visible.
        return this.isVisible() && mDialog != null && mDialog.isShowing();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every setter field and hook is read at this point, so calling setWidth or setFullScreen
        // later does not change a dialog that already exists. dialogFullfilled runs last, so
        // subclasses see the dialog fully configured.
        mDialog = new BaseDialog(getContext(), getTheme());
        if (isBackgroundTransparent()) {
            mDialog.setTransparentBackground();
        }
        mDialog.setShowClose(isShowBottomClose());
        mDialog.setWidthRatio(width);
        mDialog.setFullScreen(fullScreen);
        mDialog.setBuryingPointEnabled(isBurying);
        mDialog.setCloseIconRes(getCloseDrawable());
        mDialog.setSpaceBottomHeight(getSpaceBottomHeight());
        mDialog.setCloseTopMargin(getCloseViewTopMargin());
        mDialog.setCloseListener(onClickListener);
        mDialog.setCancelListener(onCancelListenerFromBaseDialog);
        dialogFullfilled(mDialog);
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the fragment finishes its own dismissal, then the local listener is
        // called, then the provider callback.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismissed();
        }
        if (onDialogProviderListener != null) {
            onDialogProviderListener.invoke();
        }
    }

    public void setBurying(boolean burying) {
        this.isBurying = burying;
    }

    public void setCloseOnClickListener(BaseDialog.CloseListener closeListener) {
        onClickListener = closeListener;
    }

    @Override
    public void setDismissLister(@NonNull Function0<Unit> function0) {
        this.onDialogProviderListener = function0;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setOnCancelListenerFromBaseDialog(BaseDialog.CancelListener cancelListener) {
        this.onCancelListenerFromBaseDialog = cancelListener;
    }

    public void setOnDismissListener(DismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public void show(@Nullable FragmentManager manager, String tag) {
        // A null manager, or a fragment that is already added, makes show do nothing, so a second
        // call does not add the dialog twice.
        if (manager == null) {
            return;
        }

        if (isAdded()) {
            return;
        }

        try {
            // Pending transactions are run first so that findFragmentByTag also sees fragments
            // that were committed but not yet executed. An IllegalStateException here is ignored,
            // and a NullPointerException is reported.
            manager.executePendingTransactions();
        } catch (IllegalStateException ignored) {

        } catch (NullPointerException e) {
            Logger2.reportException(e);
        }

        // 先移除同tag的旧Fragment再显示
        try {
            // An older fragment with the same tag is removed so that the new dialog replaces it
            // instead of stacking on top of it.
            Fragment oldFragment = manager.findFragmentByTag(tag);
            if (oldFragment != null) {
                manager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
            }
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger2.reportException(e);
        } catch (Exception e) {
            Logger2.reportException(e);
        }
    }

    @Override
    public int show(@Nullable FragmentTransaction transaction, String tag) {
        // Returns 0 for a null transaction or when super.show throws. Otherwise it returns what
        // super.show returns.
        if (transaction == null) {
            return 0;
        }
        int result = 0;
        try {
            result = super.show(transaction, tag);
        } catch (Throwable throwable) {
            Logger2.reportException(throwable);
        }
        return result;
    }
}
