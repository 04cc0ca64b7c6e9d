/*
 * Row holder for the temporary-route sort view on the driver home page. Its only job is to pass
 * the home-page and near-list-count view models to that view through setData, which is guarded by
 * PatchProxy like the other holders.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.newdriverhome.widget.TemporaryRouteSortViewNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @描述: 临时路线
 */
public final class TemporaryRouteViewHolderNew extends AlphaViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TemporaryRouteViewHolderNew(@NonNull TemporaryRouteSortViewNew itemView) {
        super(itemView);
    }

    /**
     * Both view models are forwarded unchanged. The cast relies on the constructor having received
     * a TemporaryRouteSortViewNew as itemView.
     */
    public void setData(DriverHomePageViewModel homePageViewModel, NearListCountViewModel listCountViewModel) {
        if(PatchProxy.proxy(new Object[]{homePageViewModel, listCountViewModel}, this, changeQuickRedirect, false, 22523, new Class[]{DriverHomePageViewModel.class, NearListCountViewModel.class}, Void.TYPE).isSupported) return;
        ((TemporaryRouteSortViewNew) itemView).setViewModels(homePageViewModel, listCountViewModel);
    }
}
