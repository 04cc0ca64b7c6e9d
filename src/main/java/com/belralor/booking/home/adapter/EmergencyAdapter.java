/*
 * Binds emergency contacts into list rows. Each row shows the relationship and a phone that can be
 * masked by toggling the encrypt icon's selected state. It offers an edit link that reports the
 * contact's id, relation and phone to a registered callback.
 */
package com.belralor.booking.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.entity.GetEmergencyContactData;
import com.belralor.booking.widget.swipeRecycleview.RecycleviewBaseAdapter;
import com.belralor.booking.widget.swipeRecycleview.ViewHolder;

import java.util.List;

public class EmergencyAdapter extends RecycleviewBaseAdapter<GetEmergencyContactData> {

    /**
     * When false, bindData hides each row's edit link.
     */
    public boolean canEdit; //判断是否能编辑联系人
    public EditRelationCallback callback;
    public EmergencyAdapter(Context context, List<GetEmergencyContactData> datas, boolean isLoadMore, boolean canEdit){
        super(context, datas, isLoadMore);
        this.canEdit = canEdit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.emergency_contact_info;
    }


    public interface EditRelationCallback {
        void onEditRelation(String id, String relation, String phone);
    }

    @Override
    public void bindData(ViewHolder viewHolder, final GetEmergencyContactData getEmergencyContact, int i) {
        viewHolder.setTextString(R.id.tv_relationship, getEmergencyContact.getContact_relation());
        // The mask state is read from the icon's current selected state, so a rebound row keeps
        // whatever state its view holder last had.
        viewHolder.setTextString(
                R.id.tv_phone,
                maskPhone(
                        getEmergencyContact.getContact_phone(),
                        viewHolder.getView(R.id.iv_encrypt).isSelected()
                )
        );

        if(!canEdit)
            viewHolder.setVisibility(R.id.tv_edit_relationship, View.GONE);

        viewHolder.setOnClickListener(R.id.tv_edit_relationship, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // With no callback set, taps on the edit link are tracked but otherwise ignored.
                if(null != callback) {
                    callback.onEditRelation(getEmergencyContact.getId(), getEmergencyContact.getContact_relation(), getEmergencyContact.getContact_phone());
                }
            }
        });

        // The icon's selected state is the only record of masking; nothing is stored per contact.
        viewHolder.setOnClickListener(R.id.iv_encrypt, v -> toggleEncryptPhone(viewHolder,getEmergencyContact, v));

        // Only the last row hides its bottom divider; every other row shows it explicitly.
        if(i == items.size()-1){
            viewHolder.setVisibility(R.id.viewLineBottom, View.GONE);
        }else {
            viewHolder.setVisibility(R.id.viewLineBottom, View.VISIBLE);
        }
    }

    public void setCallback(EditRelationCallback callback) {
        this.callback = callback;
    }

    private void toggleEncryptPhone(ViewHolder holder, GetEmergencyContactData data, View v) {
        boolean selected = !holder.getView(R.id.iv_encrypt).isSelected();
        holder.getView(R.id.iv_encrypt).setSelected(selected);
        holder.setTextString(R.id.tv_phone, maskPhone(data.getContact_phone(), selected));
    }

    /**
     * With masking on and at least 4 characters, the first 3 and last 4 characters stay, e.g.
     * "13812345678" becomes "138****5678". Null, empty or shorter input, or masking off, returns
     * the phone unchanged.
     */
    public final String maskPhone(String phone, boolean hasEncrypted) {
        if (hasEncrypted && !TextUtils.isEmpty(phone) && phone.length() >= 4) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        } else {
            return phone;
        }
    }
}
