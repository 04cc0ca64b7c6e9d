/*
 * Base for centered custom dialogs. Subclasses supply a layout and override hook methods.
 * onCreateDialog builds a BaseCustomDialog from those hooks plus the width and burying values set
 * earlier, then calls dialogFullfilled, and onCreateView inflates the subclass layout. The show
 * and dismiss overrides catch and report failures instead of throwing. onDismiss notifies both the
 * Java listener and a Kotlin callback supplied through DialogProviderListener.
 */
package com.belralor.booking.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortelix.dialogprovider.delegate.DialogProviderListener;

import javax.validation.constraints.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.log2.Logger2;

/**
 * 自定义弹窗
 */
public abstract class AbstractCustomDialogFragment extends AppCompatDialogFragment implements DialogProviderListener{

    public BaseCustomDialog dialog;
    public DismissListener dismissListener;
    /**
     * Default width ratio handed to the dialog; setWidth and setBurying only take effect if called
     * before onCreateDialog, because that is where the values are copied.
     */
    public float dialogWidth = 0.82f;
    public Function0<Unit> dismissCallback;
    /**
     * 弹窗关闭图标
     * @return int 关闭图标资源
     */
    public int getCloseDrawable(){
        return 0;
    }


    /**
     * 是否显示关闭按钮 true 显示 false 不显示
     *
     * @return boolean
     */
    public boolean isShowBottomClose() {
        return false;
    }

    /**
     * 是否隐藏标题栏
     *
     * @return boolean
     */
    public boolean isNoTitle(){
        return false;
    }

    /**
     * Whether the dialog shows its title; off unless a dialog turns it on.
     */
    public boolean isTitleEnabled() {
        return false;
    }

    /**
     * 是否透明背景
     * @return 是否透明
     */
    public boolean isBackgroundTransparent(){return false;}

    /**
     * 获取根布局
     *
     * @return ViewGroup
     */
    public ViewGroup getRoot() {
        // dialog is assigned in onCreateDialog, so calling this earlier throws
        // NullPointerException.
        return dialog.rootView;
    }

    /**
     * 弹窗样式
     *
     * @return int
     */
    public int getDialogStyle() {
        return 0;
    }

    /**
     * Dialog是否可以点击外部关闭
     *
     * @return boolean
     */
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * 是否开启埋点相关
     */
    public boolean burying = false;


    /**
     * 弹窗布局
     *
     * @return int
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Dialog生成完毕后回调
     *
     * @param dialog Dialog
     */
    public void dialogFullfilled(Dialog dialog) {
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the Kotlin callback, and either may be absent.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        if (dismissCallback != null) {
            dismissCallback.invoke();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Uses the state-loss variant so that dismissing after the host has saved its state
            // does not throw; any other failure is reported.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger2.report(e);
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        // False until the fragment is visible and the dialog exists and reports that it is
        // showing.
        if (isVisible()) {
            return dialog != null && dialog.isShowing();
        }
        return false;
    }


    /**
     * 设置弹窗消失监听
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Dialog消失事件
     */
    public interface DismissListener {

        void onDismissed();
    }

    /**
     * 设置dialog宽度
     *
     * @param width 宽度
     */
    public void setWidth(float width) {
        dialogWidth = width;
    }

    /**
     * 是否开启埋点
     *
     * @param isOn 是否开启
     */
    public void setBurying(boolean isOn) {
        burying = isOn;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every hook is read once here, so later changes to overridden values or fields do not
        // reach a dialog that already exists.
        dialog = new BaseCustomDialog(getContext(), getTheme());
        // 统一设置是否显示标题栏
        if (isNoTitle()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if(isBackgroundTransparent()){
            dialog.setTransparentBackground();
        }
        dialog.setShowClose(isShowBottomClose());
        dialog.setWidthRatio(dialogWidth);
        dialog.setBuryingPointEnabled(burying);
        dialog.setCloseIconRes(getCloseDrawable());
        // The return of getDialogStyle is passed as the close icon's top margin.
        dialog.setCloseTopMargin(getDialogStyle());
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        // Runs after all defaults are applied, so anything a subclass changes here takes
        // precedence.
        dialogFullfilled(dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void setDismissLister(@NotNull Function0<Unit> function0) {
        // Only one callback is kept; a later call replaces the earlier one.
        dismissCallback = function0;
    }
    /**
     * 显示dialog,处理异常
     *
     * @param manager 管理者
     * @param tag     标识
     */
    @Override
    public void show(@Nullable FragmentManager manager, String tag) {
        // A null manager silently does nothing.
        if (manager == null) {
            return;
        }
        //如果有待提交的transaction,先执行
        try {
            // Flushing pending transactions lets findFragmentByTag below see a dialog that was
            // added but not yet committed. An IllegalStateException from flushing is ignored, and
            // showing continues.
            manager.executePendingTransactions();
        } catch (IllegalStateException ignored) {

        } catch (NullPointerException e) {
            Logger2.report(e);
        }

        try {
            //如果本身已经在activity中显示,先把原来的dismiss
            Fragment prevAdded = manager.findFragmentByTag(tag);
            // Removing an earlier fragment with the same tag keeps two copies of the dialog from
            // stacking.
            if (prevAdded != null) {
                manager.beginTransaction().remove(prevAdded).commitAllowingStateLoss();
            }
            // If this or the removal fails, the error is reported rather than rethrown, so the
            // caller continues without a dialog.
            super.show(manager, tag);
        } catch (IllegalStateException error) {
            Logger2.report(error);
        } catch (Exception e) {
            Logger2.report(e);
        }
    }

    /**
     * 重写，防止特殊情况没显示出来
     *
     * @param transaction FragmentTransaction
     * @param tag         tag
     * @return int
     */
    @Override
    public int show(@Nullable FragmentTransaction transaction, String tag) {
        // Returns 0 for a null transaction or a failed show; otherwise it returns the back stack
        // id from the superclass.
        if (transaction == null) {
            return 0;
        }

        int result = 0;
        try {
            result = super.show(transaction, tag);
        } catch (Throwable throwable) {
            Logger2.report(throwable);
        }
        return result;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The dialog is handed to the tracking call before the standard setup runs.
        com.evterix.cydeza.CydeZa.trackDialog(dialog);
        super.setupDialog(dialog, style);
    }
}
