/*
 * Asks the user to rate a finished ride as good or bad, reports the answer through
 * EvaluateCallback and a tracking event, then dismisses. setRide and showWithClickType only store
 * context, ride and clickType and immediately send a view tracking event; they do not show the
 * dialog. Both events omit click_type when clickType is -1.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 点评引导
 */
public class TaxiGotoEvaluateDialog extends BaseBottomDialogFragment implements View.OnClickListener{

    @BindView(R.id.viewGood)
    View viewGood;
    @BindView(R.id.viewBad)
    View viewBad;

    public Context context;
    public TaxiRideEntity ride;
    public EvaluateCallback callback;

    /**
     * clickType 点击入口类型，-1 时不上报
     */
    public int clickType;

    public void setCallback(EvaluateCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses -1, so the view event carries no click_type.
     */
    public void setRide(Context context, TaxiRideEntity ride){
        this.showWithClickType(context,ride,-1);

    }

    public void showWithClickType(Context context, TaxiRideEntity ride, int clickType) {
        this.context = context;
        this.ride = ride;
        this.clickType = clickType;
        trackViewEvent();
    }

    /**
     * No ride means no event. The event always carries the order id and status.
     */
    public final void trackViewEvent() {
        if(ride == null){
            return;
        }

        Map<String,Object> map = new HashMap<>();
        map.put("order_id",ride.getTaxi_ride_id());
        map.put("status",ride.getStatus());
        if(clickType!=-1){
            map.put("click_type",clickType);
        }

        AdTrackUtil.onEvent(context,"ckd_service_czc_evaluate_tips_view",map);
    }

    /**
     * type is 1 for a bad rating and 2 for a good one, as passed from onClick.
     */
    public final void trackClickEvent(int type) {

        if(ride == null){
            return;
        }

        Map<String,Object> map = new HashMap<>();
        map.put("order_id",ride.getTaxi_ride_id());
        map.put("type",type);//点击结果类型（1是弹窗点击差评，2是弹窗点击好评）
        map.put("status",ride.getStatus());
        if(clickType!=-1){
            map.put("click_type",clickType);
        }

        AdTrackUtil.onEvent(context,"ckd_service_czc_click_evaluate_tips",map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_taxi_goto_evaluate;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        viewGood.setOnClickListener(this);
        viewBad.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.viewBad:
                // The callback runs before tracking and dismissing; with no callback the dialog
                // still tracks the click and closes.
                if(callback != null) {

                    callback.onEvaluated(false);
                }
                trackClickEvent(1);
                dismiss();
                break;
            case R.id.viewGood:
                if(callback != null) {
                    callback.onEvaluated(true);
                }
                trackClickEvent(2);
                dismiss();
                break;
        }
    }

    /**
     * Receives true for a good rating and false for a bad one.
     */
    public interface EvaluateCallback {
        void onEvaluated(boolean isGood);
    }

}
