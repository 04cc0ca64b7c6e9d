/*
 * Shows licence types as rows with a name and a check icon, marking the type whose int value
 * equals selectedType from the constructor. For the match, binding picks bold dark text and a
 * visible icon; other rows get regular grey text with the icon gone. A tap on a row's container
 * passes the whole entity to the listener registered by setListener. The adapter never updates
 * selectedType itself.
 */
package com.belralor.booking.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.entity.CarLicenseTypeEntity;

import java.util.List;

public class CarLicenseTypeAdapter extends RecyclerView.Adapter<CarLicenseTypeAdapter.ViewHolder> {

    public Context context;
    public List<CarLicenseTypeEntity> types;
    public OnLicenseTypeSelectListener listener;
    /**
     * Compared with getValue of every entity, so several entries sharing that value would all show
     * as selected.
     */
    public int selectedType;

    /**
     * 选择车辆类型
     */
    public interface OnLicenseTypeSelectListener {
        void onTypeSelected(CarLicenseTypeEntity entity);
    }

    public CarLicenseTypeAdapter(Context context,List<CarLicenseTypeEntity> types,int selected_type) {
        this.context = context;
        this.types = types;
        this.selectedType = selected_type;
    }

    @Override
    public CarLicenseTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_car_license_type_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CarLicenseTypeAdapter.ViewHolder holder, int position) {
        final CarLicenseTypeEntity entity = types.get(position);

        int value = entity.getValue();

        // Every styled property is set in both branches, because reused rows would otherwise keep
        // a prior row's state.
        if(selectedType == value){
            holder.typeName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.typeName.setTextColor(Color.parseColor("#1C1F21"));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.typeName.setTypeface(Typeface.DEFAULT);
            holder.typeName.setTextColor(Color.parseColor("#4D535A"));
        }

        // Null or empty names are shown as "" so a reused row does not keep an old label.
        if(!TextUtils.isEmpty(entity.getName())){
            holder.typeName.setText(entity.getName());
        }else {
            holder.typeName.setText("");
        }

        // The listener is set on the ll_parent container rather than on itemView, so only taps
        // within that layout count.
        holder.container.setOnClickListener(v -> dispatchClick(entity, v));
    }

    /**
     * Does nothing while no listener is set; the view is unused.
     */
    private void dispatchClick(CarLicenseTypeEntity entity, View v) {
        if (listener!=null) {
            listener.onTypeSelected(entity);
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return types.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedIcon;
        public TextView typeName;
        public LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
            typeName = (TextView) itemView.findViewById(R.id.tv_type_name);
            container = (LinearLayout) itemView.findViewById(R.id.ll_parent);
        }
    }

    public void setListener(OnLicenseTypeSelectListener listener) {
        this.listener = listener;
    }
}
