/*
 * Builds a bottom dialog where the user picks one car from an array and confirms or cancels.
 * onCreate settles the starting selection and logs a show event. onViewCreated fills the title,
 * the buttons and a RecyclerView backed by CarListAdapter. Row taps reach the dialog through an
 * internal CarChooseCallback, which updates selectedCarId and makes the adapter redraw the
 * highlight. Only the confirm and cancel buttons call the caller's callback. The confirm button
 * logs a click event through trackCarEvent before passing the chosen id on.
 */
package com.belralor.booking.tab.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.common.CarListResp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DriverChooseCarDialog extends BaseBottomDialogFragment {

    public final int sourceFrom;
    /**
     * Replaced in onCreate by the resolved starting id, so later events report the car that was
     * actually preselected.
     */
    public String initialCarId;
    public String selectedCarId;
    public final String title;
    public final CarListResp.CarItem[] carItems;
    public final String positiveText;
    public final CarChooseCallback callback;
    public CarListAdapter carListAdapter;
    /**
     * Optional; trackCarEvent sends it as car_source_id only when it is non-null.
     */
    public final String usedCarId;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_choose_car;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    public DriverChooseCarDialog(@SourceFrom int sourceFrom, String title, String initialCarId, CarListResp.CarItem[] carItems,
                                 String positive, CarChooseCallback callback) {
        this(sourceFrom, title, initialCarId, carItems, positive, callback, null);
    }

    public DriverChooseCarDialog(@SourceFrom int sourceFrom, String title, String initialCarId, CarListResp.CarItem[] carItems,
                                 String positive, CarChooseCallback callback, String usedCarId) {
        this.sourceFrom = sourceFrom;
        this.initialCarId = initialCarId;
        this.title = title;
        this.carItems = carItems;
        this.positiveText = positive;
        this.callback = callback;
        this.usedCarId = usedCarId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty or null initialCarId falls back to the first car, so carItems must then be
        // non-empty and its first element non-null, or this line throws.
        if (!TextUtils.isEmpty(initialCarId)) {
            selectedCarId = initialCarId;
        } else {
            selectedCarId = carItems[0].getCarId();
        }
        initialCarId = selectedCarId;

        // 默认展示弹窗埋点
        trackCarEvent("ddcx_user_personal_center_page_select_car_appraise_sw",
                sourceFrom, carItems, usedCarId, initialCarId, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        TextView tvCancel = view.findViewById(R.id.tvCancel);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("请选择您要估值售卖的车辆");
        }

        // This internal callback only moves the highlight; the caller's callback is not told about
        // row taps until confirm, and its onCancel is left empty because the adapter never calls
        // it.
        carListAdapter = new CarListAdapter(selectedCarId, carItems, new CarChooseCallback() {
            @Override
            public void onCarSelected(String carId) {
                selectedCarId = carId;
                if (carListAdapter != null) {
                    carListAdapter.updateSelectedCarId(selectedCarId);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        recyclerView.setAdapter(carListAdapter);

        if (!TextUtils.isEmpty(positiveText)) {
            tvConfirm.setText(positiveText);
        } else {
            tvConfirm.setText("确定");
        }
        // Cancel tells the caller before it dismisses; closing through the bottom close button
        // does not reach this listener.
        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
            dismiss();
        });
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View v) {
        // 点击确定埋点
        trackCarEvent("ddcx_user_personal_center_page_select_car_appraise_ck",
                sourceFrom, carItems, usedCarId, initialCarId, selectedCarId);
        // Sends the current selection even when it equals the starting car.
        callback.onCarSelected(selectedCarId);
        dismiss();
    }

    /**
     * @param carItems 填充车辆列表
     * @param usedId 替换埋点中的car_source_id
     * @param initialId 替换埋点中的default_carID
     * @param selectId 替换埋点中的replace_carID
     */
    public final void trackCarEvent(String event, int sourceFrom, @Nullable CarListResp.CarItem[] carItems,
                               String usedId, String initialId, String selectId) {
        // The car ids are joined with commas and null items are skipped; for items with ids "7",
        // null and "9", carID_lst becomes "7,9". The key is left out when the array is null or
        // empty.
        Map<String, Object> params = new HashMap<>();
        params.put("source", sourceFrom);
        if (carItems != null && carItems.length > 0) {
            String carIDLst = "";
            for (CarListResp.CarItem item : carItems) {
                if (item == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(carIDLst)) {
                    carIDLst += ",";
                }
                carIDLst += item.getCarId();
            }
            params.put("carID_lst", carIDLst);
        }
        // default_carID is always sent, even when null, while the two optional ids below are added
        // only when non-null.
        params.put("default_carID", initialId);
        if (usedId != null) {
            params.put("car_source_id", usedId);
        }
        if (selectId != null) {
            params.put("replace_carID", selectId);
        }
        AdTrackUtil.onEvent(DiDaApplicationContext.context, event, params);
    }

    /**
     * Kept only in source, so it merely marks which int values the constructors expect, namely 1
     * to 3; the value is sent to tracking unchanged as "source".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceFrom {
        int SOURCE_FROM_1 = 1;
        int SOURCE_FROM_2 = 2;
        int SOURCE_FROM_3 = 3;
    }

    public interface CarChooseCallback {
        void onCarSelected(String carId);
        void onCancel();
    }

    /**
     * Holds the selected id separately from the dialog; the dialog keeps the two in step through
     * updateSelectedCarId.
     */
    public static final class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.CarViewHolder> {

        public String selectedCarId;
        public final CarListResp.CarItem[] carItems;
        public final CarChooseCallback callback;

        public CarListAdapter(String selectedCarId, CarListResp.CarItem[] carItems, CarChooseCallback callback) {
            this.selectedCarId = selectedCarId;
            this.carItems = carItems;
            this.callback = callback;
        }

        @Override
        public int getItemCount() {
            // Uses the array length directly, so a null carItems array throws here.
            return carItems.length;
        }

        public void updateSelectedCarId(String carId) {
            selectedCarId = carId;
            // Redraws every row, so the old row loses its highlight and the new one gains it.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_choose_car, parent, false);
            return new CarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CarViewHolder holder, int position) {
            holder.bind(selectedCarId, carItems[position], callback);
        }

        public static final class CarViewHolder extends RecyclerView.ViewHolder {

            public final TextView carTypeView;
            public final View plateContainer;
            public final TextView plateText;
            public final View selectedIcon;

            public CarViewHolder(@NonNull View itemView) {
                super(itemView);
                carTypeView = itemView.findViewById(R.id.tvCarType);
                plateContainer = itemView.findViewById(R.id.flCarPlate);
                plateText = itemView.findViewById(R.id.tvCarPlate);
                selectedIcon = itemView.findViewById(R.id.ivSelected);
            }

            public void bind(String selectedCarId, CarListResp.CarItem carItem, CarChooseCallback callback) {
                // Joins brand and model with one space; a null part appears as the text "null".
                carTypeView.setText(String.format(Locale.getDefault(), "%s %s", carItem.getBrandName(), carItem.getModelName()));

                if (!TextUtils.isEmpty(carItem.getPlateNo())) {
                    plateContainer.setVisibility(View.VISIBLE);

                    // A newEnergy value of 1 picks the new-energy plate background with dark text,
                    // and any other value picks the standard one with white text.
                    boolean isNewPlate = carItem.getNewEnergy() == 1;
                    plateContainer.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), isNewPlate ? R.drawable.bg_car_plate_new_energy : R.drawable.bg_car_plate, null));
                    plateText.setText(carItem.getPlateNo());
                    plateText.setTextColor(ResourcesCompat.getColor(itemView.getResources(), isNewPlate ? R.color.color_1C1F21 : R.color.color_FFFFFF, null));
                    plateText.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), isNewPlate ? R.drawable.bg_rect_e4fbef_51fa9b_r5 : R.drawable.bg_rect_2c71ff_r5, null));
                } else {
                    plateContainer.setVisibility(View.GONE);
                }

                // TextUtils.equals treats two nulls as equal, so a car with a null id is
                // highlighted while selectedCarId is null.
                if (TextUtils.equals(carItem.getCarId(), selectedCarId)) {
                    itemView.setSelected(true);
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    itemView.setSelected(false);
                    selectedIcon.setVisibility(View.GONE);
                }

                // The listener is set again on every bind, so a recycled holder always reports the
                // item it currently shows.
                itemView.setOnClickListener(v -> onItemClick(callback, carItem, v));
            }

            /**
             * Sends only the car's id; the clicked view is not used.
             */
            public static void onItemClick(CarChooseCallback callback, CarListResp.CarItem carItem, View v) {
                callback.onCarSelected(carItem.getCarId());
            }
        }
    }
}
