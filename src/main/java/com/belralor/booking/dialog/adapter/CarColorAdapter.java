/*
 * Lists car colours as rows with a swatch and a name, highlighting the row whose numeric value
 * equals the selectedColor given to the constructor. Each bind parses the entity's value string to
 * an int for that comparison and tints the swatch from the entity's hex colour text. A tap reports
 * the entity's name and raw value to the listener set by setListener. The adapter never changes
 * selectedColor itself, so a new selection shows only after the caller updates the field and
 * rebinds.
 */
package com.belralor.booking.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.entity.CarColorEntity;

import java.util.List;

public class CarColorAdapter extends RecyclerView.Adapter<CarColorAdapter.ViewHolder> {

    public Context context;
    public List<CarColorEntity> colors;
    public OnColorSelectListener listener;
    /**
     * Compared against each entity's value parsed as an int.
     */
    public int selectedColor;

    /**
     * 选择车辆颜色
     */
    public interface OnColorSelectListener {
        void onColorSelected(String name,String color);
    }

    public CarColorAdapter(Context context,List<CarColorEntity> colors,int selected_color) {
        this.context = context;
        this.colors = colors;
        this.selectedColor = selected_color;
    }

    @Override
    public CarColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_car_color_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CarColorAdapter.ViewHolder holder, int position) {
        final CarColorEntity entity = colors.get(position);

        int value;
        try {
            // A value that fails to parse counts as 0, so with selectedColor 0 such entries also
            // show as selected.
            value = Integer.parseInt(entity.getValue());
        } catch (NumberFormatException e) {
            value = 0;
        }

        // Background, typeface and colour are all set in both branches, since reused holders would
        // otherwise keep a previous row's highlight.
        if(selectedColor == value){
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.soild_7ec4df_stroke_38a0c7));
            holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.nameView.setTextColor(Color.parseColor("#FFFF7700"));
        }else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.rect_e1e5e9_r12));
            holder.nameView.setTypeface(Typeface.DEFAULT);
            holder.nameView.setTextColor(Color.parseColor("#FF4D535A"));
        }

        // The swatch is tinted only when colour text exists and the parsed value is not 5. Value 5
        // or missing colour text both fall to the plain item background with a transparent image.
        if(!TextUtils.isEmpty(entity.getColor()) && value != 5){
            try {
                // A "#" is prefixed, so colour text is expected as bare hex digits; for example,
                // "FF0000" is parsed as "#FF0000".
                String color = "#"+entity.getColor();
                holder.colorView.setBackgroundResource(R.drawable.bg_car_color_item_transparent);
                // mutate gives this row its own drawable state, so setting its colour does not
                // tint other views sharing the same background resource.
                GradientDrawable gradientDrawable = (GradientDrawable) holder.colorView.getBackground().mutate();
                gradientDrawable.setColor(Color.parseColor(color));//设置Color
            }catch (Exception e){
                holder.colorView.setBackgroundResource(R.drawable.bg_car_color_item);
                holder.colorView.setImageResource(R.color.transparent);
            }
        }else{
            holder.colorView.setBackgroundResource(R.drawable.bg_car_color_item);
            holder.colorView.setImageResource(R.color.transparent);
        }

        if(!TextUtils.isEmpty(entity.getName())){
            holder.nameView.setText(entity.getName());
        }else{
            // Missing names are cleared explicitly so a reused row does not keep an old label.
            holder.nameView.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (listener!=null) {
                    // Reports the value string as given, not the parsed int.
                    listener.onColorSelected(entity.getName(),entity.getValue());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // colors must be non-null, since its size is read directly.
        return colors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.iv_car_color);
            nameView = (TextView) itemView.findViewById(R.id.tv_car_color);
        }
    }

    public void setListener(OnColorSelectListener listener) {
        this.listener = listener;
    }
}
