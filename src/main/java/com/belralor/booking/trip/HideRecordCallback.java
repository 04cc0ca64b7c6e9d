/*
 * Handles the reply to a hide-record request started by HideRecordClickListener, reading the
 * activity, position and businessId from that listener. On a successful reply it reports the
 * deletion with code 0, removes the row from the activity's rideList and updates the adapter. A
 * server failure is reported with code 1. Each callback dismisses the progress dialog the listener
 * showed, except onResponse when the activity is finishing or destroyed.
 */
package com.belralor.booking.trip;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.CollectionUtils;
import app.net.NetClient;

public class HideRecordCallback extends NetClient.ApiCallback<BaseEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final HideRecordClickListener clickListener;

    public HideRecordCallback(HideRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(BaseEntity baseEntity) {
        // Once the activity is finishing or destroyed, nothing is touched, not even the dialog.
        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 33318, new Class[]{BaseEntity.class}, Void.TYPE).isSupported || clickListener.activity.isFinishing() || clickListener.activity.isDestroyed()) {
            return;
        }
        clickListener.activity.dismissProgressDialog();
        // A reply that is not a success only dismisses the dialog; no event, toast or list change
        // follows.
        if (baseEntity != null && baseEntity.isSuccess()) {
            // Reported before the removal, so the reporter still finds the deleted ride at
            // position. businessId must parse as a long, or parseLong throws.
            DTripRecordActivity.reportOrderDelete(clickListener.activity, Long.parseLong(clickListener.businessId), clickListener.position, 0, "");
            // position was captured when the dialog opened. These checks only keep it inside the
            // current list bounds.
            if (clickListener.position >= 0
                    && !CollectionUtils.isEmpty(DTripRecordActivity.getRideList(clickListener.activity))
                    && clickListener.position < DTripRecordActivity.getRideList(clickListener.activity).size()
                    && DTripRecordActivity.getAdapter(clickListener.activity) != null) {
                DTripRecordActivity.getRideList(clickListener.activity).remove(clickListener.position);
                // Example: deleting one of two rows leaves one, and that case redraws the whole
                // list instead of animating a single removal.
                if (DTripRecordActivity.getRideList(clickListener.activity).size() == 1) {
                    DTripRecordActivity.getAdapter(clickListener.activity).notifyDataSetChanged();
                } else {
                    DTripRecordActivity.getAdapter(clickListener.activity).notifyItemRemoved(clickListener.position);
                }
            }
            ToastUtil.showToast("删除成功");
        }
    }

    @Override
    public void onFail(BaseEntity baseEntity) {
        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 33320, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        DTripRecordActivity dTripRecordActivity = clickListener.activity;
        dTripRecordActivity.dismissProgressDialog();
        super.onFail(baseEntity);
        // The server message is sent with code 1, and the list is left unchanged.
        DTripRecordActivity.reportOrderDelete(clickListener.activity, Long.parseLong(clickListener.businessId),
                clickListener.position, 1, baseEntity.getMessage());
    }

    @Override
    public void onNetError(Exception exc) {
        if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 33319, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        // A network error only dismisses the dialog; no delete event is reported.
        clickListener.activity.dismissProgressDialog();
        super.onNetError(exc);
    }
}
