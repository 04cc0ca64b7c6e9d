/*
 * Shows a short list of carpool statistics in a RecyclerView, one row per CarpoolDataEntity. Rows
 * are inflated from item_carpool_data_layout, and the inner holder wires its three TextViews
 * through ButterKnife and sets the number in bold. onBindViewHolder takes each row's unit text,
 * label and icon from its position in the list, not from the entity. setData swaps the whole list
 * and redraws every row. Each public method first asks PatchProxy.proxy and returns its result
 * when the proxy reports the call as handled.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.me.entity.CarpoolDataEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ResourceUtil;

import java.util.List;

@Instrumented
public class CarpoolDataAdapter extends RecyclerView.Adapter<CarpoolDataAdapter.CarpoolDataViewholder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The list is held by reference and replaced as a whole by setData. When it is null,
     * getItemCount reports zero, so no row is ever bound.
     */
    public List<CarpoolDataEntity> dataList;
    public Context context;

    public CarpoolDataAdapter(List<CarpoolDataEntity> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setData(List<CarpoolDataEntity> dataList){
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 20655, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dataList = dataList;
        // This is a full refresh, so every visible row is rebound from the new list.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // When the proxy handles the call, its boxed Integer result is returned as the count.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20658, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (dataList != null)
            return dataList.size();
        return 0;
    }

    @NonNull
    @Override
    public CarpoolDataViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20656, new Class[]{ViewGroup.class, Integer.TYPE}, CarpoolDataViewholder.class);
        if (result.isSupported) {
            return (CarpoolDataViewholder) result.result;
        }
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // The parent and false are passed, the same arguments LayoutInflater.inflate takes for a
        // row that RecyclerView attaches itself.
        View hotelTopicView = XMLParseInstrumentation.inflate(mInflater, R.layout.item_carpool_data_layout, parent, false);
        return new CarpoolDataViewholder(hotelTopicView);
    }

    @Override
    public void onBindViewHolder(@NonNull CarpoolDataViewholder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20657, new Class[]{CarpoolDataViewholder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // RecyclerView only passes positions below getItemCount, so dataList is non-null and the
        // index is in range here.
        CarpoolDataEntity entity = dataList.get(position);
        // An empty number clears the row's number, unit, label and icon.
        if(!TextUtils.isEmpty(entity.getDataNum())){
            holder.tv_carpool_number.setText(entity.getDataNum());
            // The row's unit, label and icon depend only on position. Position 0 gets its unit,
            // label and mileage icon, and position 1 its own unit, label and week icon. A row at
            // position 2 or later sets only the number.
            if (position ==0){
                holder.tv_carpool_number_unit.setText("公里");
                holder.tv_carpool_data_des.setText("顺风里程");
                // The icon goes to the left of the label, and the three zeros mean there is no
                // top, right or bottom drawable.
                holder.tv_carpool_data_des.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_personal_information_mileage,0,0,0);
            }else if (position == 1){
                holder.tv_carpool_number_unit.setText("周");
                holder.tv_carpool_data_des.setText("连续出行");
                holder.tv_carpool_data_des.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_personal_information_week,0,0,0);
            }
        }else {
            holder.tv_carpool_number.setText("");
            holder.tv_carpool_number_unit.setText("");
            holder.tv_carpool_data_des.setText("");
            // All four zeros remove any icon left on this recycled view by an earlier binding.
            holder.tv_carpool_data_des.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }


    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class CarpoolDataViewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_carpool_number)
        public TextView tv_carpool_number;
        @BindView(R.id.tv_carpool_number_unit)
        public TextView tv_carpool_number_unit;
        @BindView(R.id.tv_carpool_data_des)
        public TextView tv_carpool_data_des;

        public CarpoolDataViewholder(@NonNull View itemView) {
            super(itemView);
            // This fills the three @BindView fields through the matching _ViewBinding class. It
            // must run before the typeface line, which would otherwise dereference a null field.
            ButterKnife.bind(this, itemView);
            // Only the number is made bold; the unit and label keep the layout's typeface.
            tv_carpool_number.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        }
    }
}
