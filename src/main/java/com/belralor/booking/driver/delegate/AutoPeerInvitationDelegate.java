/*
 * Creates an AutoPeerInvitationDialog from its popup model and shows or dismisses it through the
 * activity's fragment manager, with a priority that depends on the model's role.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.driver.entity.AutoPeerInvitationPopupModel;
import com.belralor.booking.driver.widget.AutoPeerInvitationDialog;

public class AutoPeerInvitationDelegate extends BaseDelegate<AutoPeerInvitationPopupModel, AutoPeerInvitationDialog> {

    @Override
    public void bindData(AutoPeerInvitationDialog dialog, AutoPeerInvitationPopupModel data) {
        // 数据暂时不需要进一步处理
    }

    @Override
    public int computePriority() {
        // Reads the data held by the base delegate: role 1 gives 9, while any other role, null
        // data or data of another type gives 2.
        Object data = getData();
        if(data instanceof AutoPeerInvitationPopupModel && ((AutoPeerInvitationPopupModel) data).getRole() == 1 ){
            return  9;
        }
        return 2;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), AutoPeerInvitationDialog.class.getSimpleName());
        }
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public AutoPeerInvitationDialog newDialog(AutoPeerInvitationPopupModel data) {
        return AutoPeerInvitationDialog.newInstance(data);
    }
}
