/*
 * Shows a driver's profile as a dialog: avatar, name, car number, company, and a fixed grid of six
 * praise labels with icons. The ride entity is passed through fragment arguments by newInstance
 * and read back in onCreate, so it survives recreation. onCreateView binds the views, logs a popup
 * event, fills the driver fields when present, and attaches the label adapter. The link text opens
 * a web page and logs a click event.
 */
package com.belralor.booking.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.taxi.entity.TaxiDriverInfoEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is the click listener for its own link view, so onClick dispatches on the view id.
 */
public class TaxiOrangeStarDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String EXTRA_RIDE_ENTITY = "RIDE_ENTITY";
    public Typeface typeface;
    @BindView(R.id.iv_orangestar_head)
    ImageView iv_orangestar_head;
    @BindView(R.id.tv_orangestar_name)
    TextView tv_orangestar_name;
    @BindView(R.id.tv_orangestar_plate)
    TextView tv_orangestar_plate;
    @BindView(R.id.tv_orangestar_company)
    TextView tv_orangestar_company;
    @BindView(R.id.rv_label)
    RecyclerView rv_label;
    @BindView(R.id.tv_orange_links)
    TextView tv_orange_links;
    public TaxiRideEntity rideEntity;

    /**
     * labels and labelIcons are parallel lists: index i of each describes the same grid cell, and
     * the adapter reads them by position.
     */
    public List<String> labels = new ArrayList<>();
    public List<Integer> labelIcons = new ArrayList<>();
    public TaxiOrangeStarDialog.LabelAdapter adapter;

    /**
     * Storing the entity as a Parcelable in the arguments lets onCreate read it back after the
     * system recreates the fragment.
     */
    public static TaxiOrangeStarDialog newInstance(TaxiRideEntity rideEntity) {
        TaxiOrangeStarDialog fragment = new TaxiOrangeStarDialog();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_RIDE_ENTITY, rideEntity);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogWidth(float w) {
        setWidth(w);
    }

    public void setBuryingEnabled(boolean isBurying) {
        setBurying(isBurying);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_orange_star;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        if (v.getId() == R.id.tv_orange_links) {
            // The page address is built by AppConfig from a fixed path. The click event below then
            // records the same URL with type 1.
            String url = AppConfig.getH5Url("web/baseh5/go/code/Y9AQY");
            WebviewActivity.openWebview(getActivity(), url, "", false, false, false);
            HashMap<String, Object> params = new HashMap<>();
            params.put("title", getResources().getString(R.string.taxi_orange_title));
            params.put("url", url);
            params.put("type", 1);
            AdTrackUtil.onEvent(getContext(), "ckd_base_app_click_popup", params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, rideEntity stays null and the driver section keeps the layout's
        // defaults.
        if (getArguments() != null) {
            rideEntity = getArguments().getParcelable(EXTRA_RIDE_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // Logged every time the view is created, with an empty url, unlike the click event.
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", getResources().getString(R.string.taxi_orange_title));
        params.put("url", "");
        params.put("type", 1);
        AdTrackUtil.onEvent(getContext(), "ckd_base_app_popup", params);

        tv_orange_links.setOnClickListener(this);
        // The typeface is applied with a bold style on top of it.
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        tv_orangestar_plate.setTypeface(typeface, Typeface.BOLD);
        if (rideEntity != null) {
            TaxiDriverInfoEntity infoEntity = rideEntity.getDriver_info();
            // Name, plate, company and avatar are filled only when the ride carries driver info.
            if (infoEntity != null) {
                tv_orangestar_name.setText(infoEntity.getNick_name());
                // The spans below are only applied to a car number with at least one character, as
                // they would go out of range otherwise. For a 7-character plate, characters 0..1 get
                // 21 dp and 1..7 get 23 dp, converted to pixels.
                String carNo = infoEntity.getCar_no();
                if (carNo != null && carNo.length() > 0) {
                    SpannableString msp = new SpannableString(carNo);
                    msp.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(getContext(), 21)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(getContext(), 23)), 1, carNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_orangestar_plate.setText(msp);
                } else {
                    tv_orangestar_plate.setText(carNo);
                }
                tv_orangestar_company.setText(infoEntity.getCompany_name());
                // Gender and the orange-taxi flag are passed along with the avatar URL to choose
                // how the avatar is loaded.
                GlideImageUtil.loadStarAvatar(infoEntity.getAvatar_url(), iv_orangestar_head, infoEntity.getGender(), infoEntity.isOrangeTaxi(), true);
            }
        }

        // Six labels are added here and six icons below, in the same order, so each label lines up
        // with its icon.
        labels.add("服务态度佳");
        labels.add("规范操作");
        labels.add("环境整洁");
        labels.add("安全驾驶");
        labels.add("行为良好");
        labels.add("车辆无异味");
        labelIcons.add(R.drawable.icon_chengxing_appraise_politeness);
        labelIcons.add(R.drawable.icon_chengxing_appraise_quite);
        labelIcons.add(R.drawable.icon_chengxing_appraise_clean);
        labelIcons.add(R.drawable.icon_chengxing_appraise_security);
        labelIcons.add(R.drawable.icon_chengxing_appraise_behavior);
        labelIcons.add(R.drawable.icon_chengxing_appraise_fresh);
        // The adapter is created once per fragment instance and reused if the view is built again.
        if (adapter == null) {
            adapter = new TaxiOrangeStarDialog.LabelAdapter();
        }
        // Three columns, so the six labels make two rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_label.setLayoutManager(gridLayoutManager);
        rv_label.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //出租车橙星受表扬标签适配器
    public class LabelAdapter extends RecyclerView.Adapter<TaxiOrangeStarDialog.LabelViewHolder> {
        /**
         * The count comes from labels alone, so labelIcons must have at least as many entries or
         * binding throws IndexOutOfBoundsException.
         */
        @Override
        public int getItemCount() {
            return labels.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TaxiOrangeStarDialog.LabelViewHolder holder, int position) {
            holder.label.setText(labels.get(position));
            holder.icon.setImageResource(labelIcons.get(position));
        }

        @NonNull
        @Override
        public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout is inflated with attachToRoot false, as RecyclerView attaches the
            // view itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_taxi_orange_star, parent, false);
            return new LabelViewHolder(view);
        }
    }

    //出租车橙星受表扬标签
    public class LabelViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        /**
         * Both views are looked up once per holder and reused whenever the holder is rebound.
         */
        public LabelViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_content);
            icon = itemView.findViewById(R.id.iv_item);
        }
    }

}
