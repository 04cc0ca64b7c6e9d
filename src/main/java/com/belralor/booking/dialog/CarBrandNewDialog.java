/*
 * Shows one car brand as a bottom dialog, with its name and image above a wrapping row of tappable
 * chips, one for each non-null model in the brand's list. newInstance stores the brand entity and
 * the preselected id in the fragment arguments, and onCreate reads them back. onCreateView then
 * binds the views and builds the chips, so the arguments must be in place before the view is
 * created. The chip whose model id matches the preselected id is drawn highlighted and bold.
 * Tapping any chip passes its model to the registered listener and closes the dialog.
 */
package com.belralor.booking.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.entity.CarModelEntity;
import com.belralor.booking.entity.CarTypeInfoEntity;
import com.google.android.flexbox.FlexboxLayout;

import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util2.ScreenUtil;

import java.util.List;

public class CarBrandNewDialog extends BaseBottomDialogFragment {


    /**
     * Argument keys that newInstance writes and onCreate reads; both sides must use the same
     * constants or the values come back null.
     */
    public static final String KEY_CAR_TYPE_INFO = "extra_car_type_info";
    public static final String KEY_SELECTED_CAR_TYPE_ID = "extra_selected_car_type_id";

    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.flexbox_layout)
    public FlexboxLayout flexboxLayout;
    public ModelSelectListener modelSelectListener;

    public CarTypeInfoEntity carTypeInfo;
    public List<CarModelEntity> modelList;
    public String selectedCarTypeId;

    /**
     * Keeping the data in the arguments bundle, rather than in fields only, lets it survive when
     * the system re-creates the fragment.
     */
    public static CarBrandNewDialog newInstance(CarTypeInfoEntity carTypeInfo, String selectedCarTypeId) {
        CarBrandNewDialog fragment = new CarBrandNewDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CAR_TYPE_INFO, carTypeInfo);
        args.putString(KEY_SELECTED_CAR_TYPE_ID, selectedCarTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setModelSelectListener(ModelSelectListener listener) {
        this.modelSelectListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_car_brand;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both fields stay null, so bindModels returns at once and the dialog
        // shows no brand or models.
        if (getArguments() != null) {
            carTypeInfo = (CarTypeInfoEntity) getArguments().getSerializable(KEY_CAR_TYPE_INFO);
            selectedCarTypeId = getArguments().getString(KEY_SELECTED_CAR_TYPE_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before bindModels, because that method writes to title, image and
        // flexboxLayout.
        ButterKnife.bind(this, view);

        bindModels();
        return view;
    }

    private void bindModels() {

        // These early returns come before the title and image are set, so a missing brand or an
        // empty model list leaves the header blank as well.
        if (carTypeInfo == null) {
            return;
        }

        modelList = carTypeInfo.getModelList();
        if (CollectionUtils.isEmpty(modelList)) {
            return;
        }

        title.setText(carTypeInfo.getBrand_name());
        GlideImageUtils.loadImage(carTypeInfo.getBrand_image(), image);

        for (CarModelEntity carModelEntity : modelList) {
            if (carModelEntity == null) {
                continue;
            }

            // Gives each model a reference back to its brand, so the listener gets brand details
            // along with the chosen model.
            carModelEntity.setBrandInfo(carTypeInfo);

            TextView tv = new TextView(getContext());
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);

            // A 6dp margin on every side leaves a 12dp gap between neighbouring chips.
            layoutParams.setMargins((int) ScreenUtil.dpToPx(6.0F), (int) ScreenUtil.dpToPx(6.0F),
                    (int) ScreenUtil.dpToPx(6.0F), (int) ScreenUtil.dpToPx(6.0F));
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding((int) ScreenUtil.dpToPx(24.0F), (int) ScreenUtil.dpToPx(11.0F),
                    (int) ScreenUtil.dpToPx(24.0F), (int) ScreenUtil.dpToPx(11.0F));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setText(carModelEntity.getModel_name());

            // The ids are compared as strings, so a model_id of 42 becomes "42" and matches a
            // selected id of "42". An empty or null selected id highlights no chip.
            if (!TextHelper.isEmpty(selectedCarTypeId) && TextHelper.isEqual(String.valueOf(carModelEntity.getModel_id()), selectedCarTypeId)) {
                tv.setBackgroundResource(R.drawable.soild_337ec4df_stroke_38a0c7_12dp);
                tv.setTextColor(getResources().getColor(R.color.color_FF7700));
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv.setBackgroundResource(R.drawable.rect_solid_eff1f3_12dp);
                tv.setTextColor(getResources().getColor(R.color.color_4D535A));
                tv.setTypeface(Typeface.DEFAULT);
            }

            // The listener is read when the chip is tapped, so one set after the view is built
            // still works. With no listener, a tap neither reports the model nor closes the
            // dialog.
            tv.setOnClickListener(v -> {
                if (modelSelectListener != null) {
                    modelSelectListener.onModelSelected(carModelEntity);
                    dismiss();
                }
            });

            // Chips are added in list order, and null entries are skipped without leaving a gap.
            flexboxLayout.addView(tv);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface ModelSelectListener {
        void onModelSelected(CarModelEntity carModelEntity);
    }
}
