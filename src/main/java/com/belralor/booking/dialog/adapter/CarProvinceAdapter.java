/*
 * Lists province names as pill-shaped text rows and highlights the one matching selectedProvince.
 * Each bind sets the text, compares it with StringUtils.equalsText, and then chooses the selected
 * or normal background, colour and weight. It also installs a tap handler that records the tap
 * with CydeZaHelp and then passes the province string to the listener. The selection field is only
 * read here, so callers change it and rebind to move the highlight.
 */
package com.belralor.booking.dialog.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;

import java.util.List;

public class CarProvinceAdapter extends RecyclerView.Adapter<CarProvinceAdapter.ViewHolder> {

    public Context context;
    public List<String> provinces;
    public OnProvinceSelectListener listener;
    public String selectedProvince;

    /**
     * 选择车辆省份
     */
    public interface OnProvinceSelectListener {
        void onProvinceSelected(String province);
    }

    public CarProvinceAdapter(Context context, List<String> provinces, String selected_province) {
        this.context = context;
        this.provinces = provinces;
        this.selectedProvince = selected_province;
    }

    @Override
    public CarProvinceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_car_province, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CarProvinceAdapter.ViewHolder holder, int position) {
        final String province = provinces.get(position);
        holder.provinceView.setText(province);

        // Background, colour and typeface are set on both branches so reused rows lose a previous
        // highlight.
        if(StringUtils.equalsText(province, selectedProvince)){
            holder.provinceView.setBackgroundResource(R.drawable.soild_337ec4df_stroke_38a0c7_16dp);
            holder.provinceView.setTextColor(context.getResources().getColor(R.color.color_FF7700));
            holder.provinceView.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            holder.provinceView.setBackgroundResource(R.drawable.rect_solid_eff1f3_16dp);
            holder.provinceView.setTextColor(context.getResources().getColor(R.color.color_4D535A));
            holder.provinceView.setTypeface(Typeface.DEFAULT);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is passed to CydeZaHelp.trackViewOnClick before the listener check, so
                // it is recorded even with no listener set.
                CydeZaHelp.trackViewOnClick(v);
                if (listener!=null) {
                    listener.onProvinceSelected(province);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // provinces must not be null, because its size is read without a check.
        return provinces.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView provinceView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, not on every bind.
            provinceView = (TextView) itemView.findViewById(R.id.tv_province);
        }
    }

    public void setListener(OnProvinceSelectListener listener) {
        this.listener = listener;
    }
}
