/*
 * Creates a ViewModel through createViewModel and stores it, then ties its toast and progress
 * fields to the fragment's toast and loading-dialog helpers. After that it calls onObserveReady so
 * subclasses can add their own observers.
 */
package com.belralor.booking.common.fragment;

import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ToastUtil;

/**
 * 基础的 Fragment 封装，封装了 ViewModel 的绑定逻辑
 */
public abstract class BaseFragmentWithVM<T extends MainViewModel> extends BaseFragment {
    public T viewModel;

    @Override
    public final void initAndBindVM() {
        viewModel = createViewModel();
        observeViewModel();
    }

    public abstract T createViewModel();

    public final void observeViewModel() {
        T vm = viewModel;
        // If the ViewModel is null, the shared observers are skipped, but onObserveReady still
        // runs.
        if (vm != null) {
            vm.toastText.observe(this, ToastUtil::showToast);
            // Both the cancelable and the uncancelable progress signals open the same
            // showLoadingDialog.
            vm.showProgress.observe(this, this::showLoadingDialog);
            vm.showProgressUnCancel.observe(this, this::showLoadingDialog);
            vm.dismissProgress.observe(this, data -> dismissLoadingDialog());
        }

        onObserveReady();
    }

    public void onObserveReady() {
    }

}
