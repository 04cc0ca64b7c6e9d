/*
 * Base class for the app's fragments that keeps the host activity between attach and detach,
 * manages two kinds of blocking dialogs, and reports page views and time on the page to
 * AdTrackUtil. onAttach sets mActivity and onDetach clears it. onCreate calls the initAndBindVM
 * hook that subclasses override, and onResume stamps startTime, which onPause uses to measure the
 * visit. Each dialog helper dismisses an earlier dialog of the same kind before showing a new one,
 * and dismissal is skipped once mActivity is null. Child fragments are added, shown, hidden or
 * replaced through the child fragment manager.
 */
package com.belralor.booking.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.LoadingDialog;
import com.belralor.booking.driver.widget.MessageDialog;
import com.belralor.booking.util.AdTrackUtil;

public class BaseFragment extends Fragment {

    /**
     * Non-cancelable dialog created by showLoadingDialog; set to null after dismissal so the next
     * show starts with a fresh instance.
     */
    protected MessageDialog mLoadingDialog;
    /**
     * 进度条Dialog
     */
    protected LoadingDialog mProgressDialog;
    /**
     * Host activity, captured in onAttach and nulled in onDetach; the dialog helpers treat null
     * here as "no longer attached".
     */
    protected Activity mActivity;
    /**
     * Built from the runtime class, so each subclass gets its own tag, e.g. a subclass named
     * OrderFragment gets "DiDa-OrderFragment".
     */
    protected String TAG = "DiDa-" + getClass().getSimpleName();


    /**
     * True only while the fragment is added to a host and has not been detached.
     */
    public boolean available() {
        return isAdded() && !isDetached();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(View view) {
        // Does nothing when there is no view or no host; the view's window token selects which
        // window's keyboard is hidden.
        if (view != null && getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 显示提示框
     */
    public void showWarnToast(String pWarnMsg) {
        ToastUtil.showToastText(pWarnMsg);
    }

    /**
     * 取消加载对话框
     */
    public void dismissLoadingDialog() {
        // Without a host the dialog is left alone, so after onDetach this method never dismisses
        // anything.
        if (null == mActivity) {
            return;
        }
        // The reference is cleared only if the dialog was showing; a dialog that is not showing
        // stays referenced until showLoadingDialog replaces it.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog(String tip) {
        // Dismissing the old dialog first keeps at most one loading dialog referenced, so repeated
        // calls replace it rather than stack new ones.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (getActivity() != null) {
            mLoadingDialog = new MessageDialog(mActivity, tip);
            // Back key and outside taps cannot close it; only dismissLoadingDialog can.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    }

    /**
     * 显示进度条，可取消
     */
    public void showProgressDialog(String tip) {
        // Same replace-then-show rule as the loading dialog, but the new dialog keeps the dialog's
        // default cancelable setting.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (getActivity() != null) {
            mProgressDialog = new LoadingDialog(mActivity, tip);
            mProgressDialog.show();
        }
    }

    /**
     * 显示进度条,不可取消
     */
    public void showProgressDialogUnCancel(String tip) {
        // showProgressDialog leaves mProgressDialog null when there is no host activity, hence the
        // null check.
        showProgressDialog(tip);
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(false);
        }
    }

    /**
     * 显示进度条,可设置监听
     */
    public void showProgressDialogUnCancel(String tip, DialogInterface.OnDismissListener listener) {
        showProgressDialog(tip);
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(false);
            // The listener fires on any dismissal of this dialog, including one made through
            // dismissProgressDialog.
            mProgressDialog.setOnDismissListener(listener);
        }
    }

    /**
     * 取消进度条Dialog
     */
    public void dismissProgressDialog() {
        // Dismissal requires both a showing dialog and an attached fragment; otherwise the
        // reference is kept.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (null == mActivity) {
                return;
            }
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 判断对话框是否显示
     */
    public boolean isShowing() {
        // Only the progress dialog is checked, not the loading dialog, and the result is false
        // once detached even if the dialog is still on screen.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (null == mActivity) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * For a nested fragment the parent's visibility also counts, so a child inside a hidden parent
     * reports false even when it is visible itself.
     */
    public boolean isRealVisible() {
        if (getParentFragment() != null) {
            return isVisible() && getParentFragment().isVisible() && getUserVisibleHint();//判断复杂场景下fragment的可见性
        } else {
            return isVisible() && getUserVisibleHint();
        }
    }

    /**
     * Same parent-aware check as isRealVisible, but it ignores the user-visible hint.
     */
    public boolean visibleState() {
        if (getParentFragment() != null) {
            return isVisible() && getParentFragment().isVisible();
        } else {
            return isVisible();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        new StringBuilder().append(">> onAttach ").append(this.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StringBuilder().append(">> onCreate : savedInstanceState: ")
                .append(savedInstanceState == null ? "null " : "not null " + hashCode());
        // Runs after super.onCreate on every creation, including recreation from saved state, so
        // subclass setup is repeated each time.
        initAndBindVM();
        AdTrackUtil.trackPageView(getContext(), getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        new StringBuilder().append(">> onStart ").append(this.getClass().getSimpleName());
        new StringBuilder().append(">> onStart ").append(hashCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder().append(">> onResume ").append(hashCode());
        isRealVisible();
        // Milliseconds since boot, which wall-clock changes do not affect.
        startTime = SystemClock.elapsedRealtime();
        if (getUserVisibleHint()) {
            AdTrackUtil.onPageResume(getContext(), getClass().getSimpleName(), hashCode());
        }

    }

    /**
     * Written in onResume and read in onPause; 0 until the first resume.
     */
    long startTime = 0L;

    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder().append(">> onPause ").append(hashCode());
        // Time on the page is pause time minus resume time, e.g. resumed at 10000 ms and paused at
        // 25000 ms reports 15000.
        if (getUserVisibleHint()) {
            AdTrackUtil.onPageLeave(getContext(), getClass().getSimpleName(), SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        new StringBuilder().append(">> onStop ").append(this.getClass().getSimpleName());
        new StringBuilder().append(">> onStop ").append(hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new StringBuilder().append(">> onDestroy ").append(this.getClass().getSimpleName());
        new StringBuilder().append(">> onDestroy ").append(hashCode());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        new StringBuilder().append(">> onDetach ").append(this.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void initAndBindVM() {

    }

    /**
     * Uses R.id.content as the container for both fragments.
     */
    public void switchFragment(Fragment showFragment, Fragment hideFragment, int commitAlpha, int commitAlpha2) {

        switchFragment(showFragment, hideFragment, R.id.content, commitAlpha, commitAlpha2);
    }

    private void switchFragment(
            Fragment showFragment, Fragment hideFragment, int containerId, int commitAlpha,
            int commitAlpha2) {
        // The whole switch is skipped when there is no host or the host is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // executePendingTransactions runs the add right away, so isAdded is already true when
            // the show and hide step below checks it.
            if (showFragment != null && !showFragment.isAdded()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(containerId, showFragment);
                transaction.commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }

            if (hideFragment != null && !hideFragment.isAdded()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(containerId, hideFragment);
                transaction.commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }

            // One transaction applies the custom enter and exit animations while showing one
            // fragment and hiding the other.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(commitAlpha, commitAlpha2);
            if (showFragment != null && showFragment.isAdded()) {
                transaction.show(showFragment);
            }
            if (hideFragment != null && hideFragment.isAdded()) {
                transaction.hide(hideFragment);
            }
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Replaces whatever the child manager holds in the container with id direview; unlike
     * switchFragment, the commit is not executed at once.
     */
    public void replaceFragment(int direview, Fragment fragment) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            getChildFragmentManager().beginTransaction().replace(direview, fragment).commitAllowingStateLoss();
        }
    }

}
