/*
 * Adapts a Thresh-driven popup to the delegate interface. Priority comes from ThreshDialogData,
 * and showing or dismissing sends a ts_popup_show or ts_popup_throwAway event with the popup key
 * to the Thresh container.
 */
package com.belralor.booking.driver.delegate;

import android.app.Dialog;

import com.tortelix.dialogprovider.delegate.BaseDialogDelegate;
import com.belralor.booking.driver.entity.ThreshDialogData;
import com.belralor.booking.thresh.DidaThreshContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 适配Thresh弹窗
 */
public class ThreshDialogDelegate extends BaseDialogDelegate<ThreshDialogData, Dialog> {

    public DidaThreshContainer threshContainer;
    /**
     * Must be non-null; computePriority and both events read this constructor value, not the data
     * passed to newDialog or bindData.
     */
    public ThreshDialogData  dialogData;

    public ThreshDialogDelegate(DidaThreshContainer container,ThreshDialogData data) {
        this.threshContainer = container;
        this.dialogData = data;
    }

    @Override
    public void bindData(Dialog dialog, ThreshDialogData data) {
    }

    @Override
    public int computePriority() {
        return dialogData.getPriority();
    }
    @Override
    public void show3() {
        Map<String,Object> map = new HashMap<>();
        map.put("key", dialogData.getKey());
        threshContainer.sendEvent("ts_popup_show",map);
    }

    @Override
    public void dismiss2() {
        Map<String,Object> map = new HashMap<>();
        map.put("key", dialogData.getKey());
        threshContainer.sendEvent("ts_popup_throwAway",map);
    }

    @Override
    public Dialog newDialog(ThreshDialogData data) {
        // A bare Dialog is returned, and show3 and dismiss2 never call show or dismiss on it.
        return new Dialog(getActivity());
    }
}
