/*
 * Lists nearby predicted cars, one row per PredictCarInfoEntity, each with an animated radar icon,
 * arrival time, distance and plate. One row at a time is drawn as selected through
 * selectedPosition. A click stores that row's position and rebinds the whole list, and binding the
 * selected row reports its plate to the CarSelectListener. Cars arrive through setCars and the
 * listener through setCarSelectListener; with no listener the selection is only drawn.
 */
package com.belralor.booking.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import app.util2.ScreenUtil;

import java.util.List;

import app.ui.SpannableTextBuilder;

/**
 * 车辆列表
 */
public class TaxiHelperAdapter extends RecyclerView.Adapter<TaxiHelperAdapter.TaxiViewHolder> {

    public List<PredictCarInfoEntity> cars;
    public CarSelectListener carSelectListener;
    public Context context;
    /**
     * Starts at 0, so the first car is shown as selected and reported as soon as it is bound.
     */
    public int selectedPosition = 0;

    public TaxiHelperAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TaxiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_taxi_helper, parent, false);
        return new TaxiViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TaxiViewHolder holder, int position) {
        if (ListUtils.isEmpty(cars)) {
            return;
        }
        PredictCarInfoEntity car = cars.get(position);
        if (car != null) {
            // Expects the radar image's background to be an AnimationDrawable; any other drawable
            // fails this cast.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.radarView.getBackground();
            animationDrawable.start();

            SpannableTextBuilder builder = new SpannableTextBuilder(context);
            // An ETA of 1 or less replaces the number with 即将经过 in orange; larger values print the
            // number. For eta 5 and distance 300, the row reads 5 in bold 20dp, then 分钟/约300米.
            if (car.getEta()<=1){
                builder.appendColoredBold("即将经过", Color.parseColor("#FF7700"));
                // Both branches set both margins, so a recycled row never keeps the spacing of the
                // other layout: 24dp and 3dp here, 17dp and 0dp below.
                ConstraintLayout.LayoutParams timeLp = (ConstraintLayout.LayoutParams) holder.timeView.getLayoutParams();
                timeLp.topMargin = (int) ScreenUtil.dpToPxDefault(24);
                holder.timeView.setLayoutParams(timeLp);

                holder.timeView.setText(builder.getText());
                holder.distanceView.setText("/约"+car.getDistance()+"米");
                ConstraintLayout.LayoutParams carNoLp = (ConstraintLayout.LayoutParams) holder.carNoView.getLayoutParams();
                carNoLp.topMargin = (int) ScreenUtil.dpToPxDefault(3);
                holder.carNoView.setLayoutParams(carNoLp);
            }else {
                ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#FF1C1F21"));
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                AbsoluteSizeSpan dpSize = new AbsoluteSizeSpan(20, true);
                builder.appendSpans(car.getEta()+"", color,bold,dpSize);

                holder.timeView.setText(builder.getText());
                holder.distanceView.setText("分钟/约"+car.getDistance()+"米");

                ConstraintLayout.LayoutParams timeLp = (ConstraintLayout.LayoutParams) holder.timeView.getLayoutParams();
                timeLp.topMargin = (int) ScreenUtil.dpToPxDefault(17);
                holder.timeView.setLayoutParams(timeLp);

                ConstraintLayout.LayoutParams carNoLp = (ConstraintLayout.LayoutParams) holder.carNoView.getLayoutParams();
                carNoLp.topMargin = (int) ScreenUtil.dpToPxDefault(0);
                holder.carNoView.setLayoutParams(carNoLp);


            }

            holder.carNoView.setText(car.getCarno());
            if (selectedPosition == position) {
                holder.itemView.setBackgroundResource(R.drawable.nearby_vehicles_sel);
                // Fires on every bind of the selected row, including each rebind after
                // notifyDataSetChanged, so the listener can hear the same plate more than once.
                if (carSelectListener != null) {
                    carSelectListener.onCarSelected(car.getCarno());
                }
            } else {
                holder.itemView.setBackgroundResource(R.drawable.nearby_vehicles_unsel);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    // Uses the position captured when this row was bound. The full rebind then
                    // moves the selected background and fires the listener for the new row.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(cars) ? 0 : cars.size();
    }

    public class TaxiViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;
        public TextView carNoView;
        public TextView distanceView;
        public ImageView radarView;

        public TaxiViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_taxi_time);
            carNoView = itemView.findViewById(R.id.tv_car_number);
            distanceView = itemView.findViewById(R.id.tv_taxi_distance);
            radarView = itemView.findViewById(R.id.iv_radar);
        }
    }

    /**
     * Stores the caller's list and rebinds all rows. selectedPosition is kept, so it now points at
     * the same index in the new list.
     */
    public void setCars(List<PredictCarInfoEntity> entity) {
        this.cars = entity;
        notifyDataSetChanged();
    }

    public interface CarSelectListener {

        void onCarSelected(String carNo);

    }

    public void setCarSelectListener(CarSelectListener itemClickListener) {
        this.carSelectListener = itemClickListener;

    }
}
