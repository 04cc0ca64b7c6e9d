/*
 * Binds one view model to a fragment: BaseFragment's onCreate calls initAndBindVM, which creates
 * viewModel and then runs initView and initData in that fixed order.
 */
package com.belralor.booking.common.fragment;

import com.belralor.booking.common.lifecycle.MainViewModel;

public abstract class BaseFragmentWithSingleVM<T extends MainViewModel> extends BaseFragment {
    public T viewModel;


    public void initView() {
    }

    public void initData() {
    }

    public final void initContent() {
        initView();
        initData();
    }


    @Override
    public final void initAndBindVM() {
        viewModel = createViewModel();
        initContent();
    }

    public abstract T createViewModel();

}
