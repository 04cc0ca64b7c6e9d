/*
 * Creates the recommended ride dialog from a recommendation response and a ride entity, and shows
 * or dismisses it through the fragment manager at a fixed priority of 3.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.driver.widget.RecommendRideDialogFragment;
import com.belralor.booking.entity.DMultiCarpoolRecommendDialogData;

public class RecommendRideDelegate extends BaseDelegate<DMultiCarpoolRecommendDialogData, RecommendRideDialogFragment> {

    @Override
    public void bindData(RecommendRideDialogFragment dialog, DMultiCarpoolRecommendDialogData data) {
    }

    @Override
    public int computePriority() {
        return 3;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            // Tagged with the fully qualified class name, so a tag lookup must use getName();
            // showing is skipped if the activity is null or destroyed.
            getDialog().show(getActivity().getSupportFragmentManager(), RecommendRideDialogFragment.class.getName());
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public RecommendRideDialogFragment newDialog(DMultiCarpoolRecommendDialogData data) {
        // data must be non-null, since both arguments are read from it.
        return RecommendRideDialogFragment.newInstance(data.getRecommendRideResp(), data.getRideEntity());
    }
}
