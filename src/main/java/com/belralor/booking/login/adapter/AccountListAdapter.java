/*
 * Shows a list of identity entries in a RecyclerView and keeps one of them selected, recorded both
 * as selectedPosition and as selectedCid. The caller supplies the list through updateData, which
 * resets the selection; the next bind of row 0 then marks that row selected by default. A row
 * click moves the highlight by restyling the old and new holders directly through the stored
 * RecyclerView. getSelectedCid reads the chosen cid afterwards.
 */
package com.belralor.booking.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ImageLoader2;

import com.tortelix.order.service.data.api.response.carpool.item.IdentityInfosEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.ResourceUtil;

import java.util.List;

/**
 * 说明  描述: 账号信息的adapter
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {


    public List<IdentityInfosEntity> identityInfos;
    public Context context;
    //当前选中的数字身份
    public String selectedCid = "";
    /**
     * -1 means nothing is chosen yet; any value from 0 up is a list index whose row is drawn
     * highlighted.
     */
    public int selectedPosition = -1;
    public RecyclerView recyclerView;


    public AccountListAdapter(RecyclerView mRecycle) {
        recyclerView = mRecycle;
    }

    @Override
    public int getItemCount() {
        // Until updateData supplies a list the adapter reports no rows, so onBindViewHolder never
        // indexes a null list.
        return identityInfos == null ? 0 : identityInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {

        // With nothing chosen, binding row 0 makes it the selected row and records its cid.
        if (selectedPosition == -1 && position == 0) {
            selectedCid = identityInfos.get(position).getCid();
            selectedPosition = position;
        }
        // Holders are reused, so every bind sets either the selected or the unselected style
        // explicitly rather than leaving an old one in place.
        if (position == selectedPosition) {
            holder.selectedIconView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.bg_ff7700_r20_1);
        } else {
            holder.selectedIconView.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.bg_ced5dc_r20_1);
        }
        ImageLoader2.loadUrlApp(identityInfos.get(position).getImgUrl(), holder.iconView);
        holder.phoneNumView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        //解密手机号，为空时显示昵称
        try {
            // The stored phone number is decrypted with CryptoUtils.desDecrypt; an empty result or
            // any exception falls back to the nickname.
            String phoneStr = CryptoUtils.desDecrypt(identityInfos.get(position).getPhoneNum(), "bShORr6y6EQ=");
            if (!TextUtils.isEmpty(phoneStr)) {
                holder.phoneNumView.setText(phoneStr);
            } else {
                holder.phoneNumView.setText(identityInfos.get(position).getNicName());
            }

        } catch (Exception e) {
            e.printStackTrace();
            holder.phoneNumView.setText(identityInfos.get(position).getNicName());
        }

        // Appends the suffix to the registration time, e.g. "2021-05-03" becomes "2021-05-03注册".
        StringBuffer stringBuffer = new StringBuffer(identityInfos.get(position).getRegisterTime()).append("注册");
        holder.registerDateView.setText(stringBuffer.toString());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                // Tapping the row that is already selected changes no styling and only reassigns
                // its cid.
                if (selectedPosition == position) {
                    selectedCid = identityInfos.get(selectedPosition).getCid();
                } else {
                    // The old row's holder is null when that row is not laid out.
                    // notifyItemChanged then rebinds it later, and because selectedPosition has
                    // already changed by then, it is drawn unselected.
                    AccountViewHolder viewHolder = (AccountViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                    if(viewHolder != null){
                        viewHolder.selectedIconView.setVisibility(View.GONE);
                        viewHolder.itemView.setBackgroundResource(R.drawable.bg_ced5dc_r20_1);
                    }else{
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = position;
                    viewHolder = (AccountViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                    viewHolder.selectedIconView.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setBackgroundResource(R.drawable.bg_ff7700_r20_1);
                    selectedCid = identityInfos.get(selectedPosition).getCid();
                }
            }
        });

    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the parent's context from the most recent holder creation.
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_account_list_item, parent, false);
        return new AccountViewHolder(itemView);
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView phoneNumView;
        public TextView registerDateView;
        public ImageView selectedIconView;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            phoneNumView = itemView.findViewById(R.id.tv_phoneNum);
            registerDateView = itemView.findViewById(R.id.tv_register_date);
            selectedIconView = itemView.findViewById(R.id.iv_selected_icon);
        }
    }


    public void updateData(List<IdentityInfosEntity> identityInfos) {
        this.identityInfos = identityInfos;
        // Reset before notifying so the first bind of the new list selects row 0 again;
        // selectedCid keeps its old value until that bind runs.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public String getSelectedCid() {
        return selectedCid;
    }
}
