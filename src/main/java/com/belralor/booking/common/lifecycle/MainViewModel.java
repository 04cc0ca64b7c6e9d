package com.belralor.booking.common.lifecycle;

import androidx.lifecycle.MutableLiveData;

/**
 * A view model whose screen shows its toasts and progress dialog: BaseActivityWithVM observes
 * these fields (toast text, progress message, cancellable or not, and dismiss).
 */
public class MainViewModel extends BaseViewModel {

    public final MutableLiveData<String> toastText = new MutableLiveData<>();
    public final MutableLiveData<String> showProgress = new MutableLiveData<>();
    public final MutableLiveData<String> showProgressUnCancel = new MutableLiveData<>();
    public final MutableLiveData<Object> dismissProgress = new MutableLiveData<>();
}
