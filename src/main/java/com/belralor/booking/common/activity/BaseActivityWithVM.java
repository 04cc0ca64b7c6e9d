/*
 * Gives activities a view model created during pre-init, and routes its toast text and progress
 * dialog events to this activity's own toast and dialog handling.
 */
package com.belralor.booking.common.activity;

import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ToastUtil;

public abstract class  BaseActivityWithVM<T extends MainViewModel> extends BaseActivity {

    public T viewModel;

    /**
     * If createViewModel returns null, the LiveData observers are skipped, but the
     * onViewModelObserved hook still runs.
     */
    public final void observeViewModel() {
        if (viewModel != null) {
            viewModel.toastText.observe(this, ToastUtil::showToastText);
            viewModel.showProgress.observe(this, this::showProgressDialog);
            viewModel.showProgressUnCancel.observe(this, this::showProgressDialogUnCancel);
            viewModel.dismissProgress.observe(this, dDialog -> onDialogDismissed(dDialog));
        }
        onViewModelObserved();
    }

    public void onViewModelObserved() {}

    /**
     * 创建ViewModel
     */
    public abstract T createViewModel();

    @Override
    public final void onPreInitView() {
        // The view model must exist before observeViewModel runs, which is why these two steps
        // come in this order.
        viewModel = createViewModel();
        observeViewModel();
    }


    private void onDialogDismissed(Object body) {
        dismissProgressDialog();
    }
}
