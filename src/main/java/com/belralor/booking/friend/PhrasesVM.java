/*
 * Exposes one LiveData flag to the phrases screen.
 */
package com.belralor.booking.friend;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.MainViewModel;
import com.meituan.robust.ChangeQuickRedirect;

public class PhrasesVM extends MainViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as true, so observers read enabled before anything posts a value; the getter returns
     * this same instance.
     */
    public final MutableLiveData<Boolean> enabled = new MutableLiveData<>(true);

    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }
}
