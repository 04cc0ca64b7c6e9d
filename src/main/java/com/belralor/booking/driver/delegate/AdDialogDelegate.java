/*
 * Builds an ad popup from StrongDialogData and handles its close and ad buttons. It records a show
 * event when the dialog is built, and a click event with click_type 1 for the ad and 2 for close.
 * One params map holding order_id is shared by the show event and both click handlers.
 */
package com.belralor.booking.driver.delegate;

import android.content.Context;
import android.net.Uri;

import com.tortelix.dialogprovider.delegate.BaseDialogDelegate;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.StrongDialogData;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

public class AdDialogDelegate extends BaseDialogDelegate<StrongDialogData, AdPopupDialog> {


    @Override
    public void bindData(AdPopupDialog dialog, StrongDialogData data) {

    }

    @Override
    public int computePriority() {
        // Fixed priority 3, the same value the remarks and recommend-ride delegates return.
        return 3;
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public AdPopupDialog newDialog(StrongDialogData data) {
        Map<String, Object> params = new HashMap<>();
        String rideId = data.getRideId();
        params.put("order_id", rideId);
        AdEntityVO adEntity = data.getAdEntity();
        AdPopupDialog dialog = new AdPopupDialog(getActivity(), adEntity);
        AdTrackUtil.onEvent(dialog.getContext(),"qckd_passenger_radar_sfc_advertisement_pop_show",params);
        dialog.setCloseClickListener(v -> {
            if (dialog != null){
                dialog.dismissDirectly();
                trackClick(dialog.getContext(),2,params);
            }
        });
        dialog.setAddClickListener(v -> {
            String adUrl = adEntity.getAdUrl();
            // With an empty ad URL the ad button does nothing: no navigation, no tracking, and the
            // dialog stays open.
            if (!StringUtils.isEmpty(adUrl)){
                try {
                    Uri uri = Uri.parse(adUrl);
                    // Links with the belralor scheme go to in-app routing. Any other scheme is
                    // handed to AdTrackUtil.openAd.
                    if (StringUtils.equalsText(uri.getScheme(), "belralor")) {
                        SchemaActivity.launchFromUrl(getActivity(), adUrl);
                    }else{
                        AdTrackUtil.openAd(DiDaApplicationLike.getCurrentActivity(),adEntity);
                    }
                    // Reached only when parsing and launching did not throw; an exception skips
                    // this click event, but the dialog below is still dismissed.
                    trackClick(dialog.getContext(),1,params);
                }catch (Exception e){
                }
                if (dialog != null){
                    dialog.dismissDirectly();
                }
            }
        });
        return dialog;
    }

    /**
     * Writes click_type into the caller's map itself, so in newDialog the shared map keeps the
     * last click type.
     */
    public final void trackClick(Context context,int type,Map<String, Object> params) {
        params.put("click_type", type);
        AdTrackUtil.onEvent(context,"qckd_passenger_radar_sfc_advertisement_pop_click",params);
    }
}
