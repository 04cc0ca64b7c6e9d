/*
 * Feeds a RecyclerView with one row per car entity, styling each row by verification state,
 * default flag, energy type and photo status. setDataList stores the caller's list, moves a
 * default car to the front and redraws everything. onBindViewHolder then picks a display style,
 * and bindPlateNo with adjustPlateLayout and bindVerifyStatus apply it to the recycled holder.
 * Taps on a row or its status badge go to the CarActionListener. The first row also shows an edit
 * tip bubble, rationed by a date saved in user preferences.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.util.CarColorHelper;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.BaselineShiftSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import storage2.UserPrefs;

public class CarManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; click handlers check it before calling, so taps are then ignored apart from the
     * toast.
     */
    public CarActionListener listener;
    /**
     * The caller's own list object, reordered in place by sortDefaultCarFirst; getItemCount and
     * binding read it directly.
     */
    public List<CarInfoEntity> carList;
    public Context context;

    public CarManagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return carList != null ? carList.size() : 0;
    }

    /**
     * Scans from index 1 and swaps the first entry with is_default 1 into slot 0, then stops. The
     * others are not shifted: [A, B, C(default)] becomes [C, B, A]. Null entries are skipped, and
     * an empty list is left unchanged.
     */
    public final void sortDefaultCarFirst(List<CarInfoEntity> carList) {
        if (ListUtils.isEmpty(carList)) {
            return;
        }

        for (int i = 1; i < carList.size(); i++) {
            if (carList.get(i) != null && carList.get(i).getIs_default() == 1) {
                Collections.swap(carList, i, 0);
                break;
            }
        }
    }

    /**
     * 车牌绑定
     */
    public final void bindPlateNo(CarManagerViewHolder holder, boolean showBg, String plateNo) {
        // Empty plate: the text is cleared and the method returns before background, padding or
        // layout are changed.
        if (StringUtils.isEmpty(plateNo)) {
            holder.tv_car_plate_no.setText("");
            return;
        }

        holder.tv_car_plate_no.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        // Background style: the first character is 23dip, bold and shifted by 3dp, and the rest is
        // 28dip. The plate then sits in a 59dp-high box at 26dp left and 20dp top, with
        // 20/9/20/16dp padding.
        if (showBg) {
            SpannableString spanStr = new SpannableString(plateNo);
            spanStr.setSpan(new AbsoluteSizeSpan(23, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new TypefaceSpan("default-bold"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new BaselineShiftSpan(-(int) ScreenUtil.dpToPxDefault(3.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Covers indexes 1 to the end; for a 7-character plate that is characters 1 to 6. A
            // 1-character plate gives an empty range here.
            spanStr.setSpan(new AbsoluteSizeSpan(28, true), 1, plateNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_car_plate_no.setText(spanStr);
            holder.tv_car_plate_no.setBackgroundResource(R.drawable.selector_car_new_or_oil_bg);
            adjustPlateLayout(showBg, holder, 59, 26, 20);
            holder.tv_car_plate_no.setPadding(ScreenUtil.dpToPxInt(context, 20), ScreenUtil.dpToPxInt(context, 9), ScreenUtil.dpToPxInt(context, 20), ScreenUtil.dpToPxInt(context, 16));
        } else {
            SpannableString spanStr = new SpannableString(plateNo);
            spanStr.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(35, true), 1, plateNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_car_plate_no.setText(spanStr);
            adjustPlateLayout(showBg,holder, 38, 36, 28);
            holder.tv_car_plate_no.setBackground(null);
            holder.tv_car_plate_no.setPadding(0, 0,  0, 0);
        }
    }
    /**
     * Converts the dp arguments to pixels for the plate view. It also anchors the type-and-color
     * line either to the top of a spacer (background style) or below the plate view (plain style).
     */
    public final void adjustPlateLayout(boolean showBg,CarManagerViewHolder holder,int height,int marginLeft,int marginTop){
        // The cast requires the plate view's parent to be a ConstraintLayout; any other parent
        // throws ClassCastException.
        ConstraintLayout.LayoutParams plateParames = (ConstraintLayout.LayoutParams) holder.tv_car_plate_no.getLayoutParams();
        plateParames.height = ScreenUtil.dpToPxInt(context, height);
        plateParames.leftMargin = ScreenUtil.dpToPxInt(context, marginLeft);
        plateParames.topMargin = ScreenUtil.dpToPxInt(context, marginTop);
        holder.tv_car_plate_no.setLayoutParams(plateParames);

        ConstraintLayout.LayoutParams typeParames = (ConstraintLayout.LayoutParams) holder.tv_car_type_and_color.getLayoutParams();
        // The opposite constraint is set to UNSET each time. Otherwise a recycled holder could
        // keep both the top-to-top and top-to-bottom anchors from different binds.
        if (showBg) {
            typeParames.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            typeParames.topToTop = R.id.space_car_palte_no;
        } else {
            typeParames.topToTop = ConstraintLayout.LayoutParams.UNSET;
            typeParames.topToBottom = R.id.tv_car_plate_no;
        }
        holder.tv_car_type_and_color.setLayoutParams(typeParames);
    }
    /**
     * Keeps the reference rather than copying it, so the caller's list is reordered and later
     * outside edits show up on the next bind.
     */
    public void setDataList(List<CarInfoEntity> carList) {
        this.carList = carList;
        sortDefaultCarFirst(carList);
        notifyDataSetChanged();
    }

    public void setListener(CarActionListener listener) {
        this.listener = listener;
    }

    /**
     * state: 1 新能源默认车, 2 油车默认车, 3 已认证, 4 认证失败, 5 审核中, 其他 未认证
     */
    public final void bindVerifyStatus(int state, CarManagerViewHolder holder, boolean isNoCarPhoto) {

        switch (state) {
            case 1:
            case 2:
            case 3:
                                        // Styles 1, 2 and 3 share the text: the missing-photo
                                        // message when a photo is lacking, otherwise the success
                                        // message.
                                        holder.tv_verify_status.setText(isNoCarPhoto ? ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_no_photo) : ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_verify_status_success));
                if (state == 1) {
                    //新能源
                    holder.tv_verify_status.setTextColor(isNoCarPhoto?
                            ContextCompat.getColor(context, R.color.color_1C1F21) : ContextCompat.getColor(context, R.color.color_008615));
                } else if (state == 2) {
                    //油车
                    holder.tv_verify_status.setTextColor(ContextCompat.getColor(context, R.color.color_e6ffffff));
                } else if (state == 3) {
                    holder.tv_verify_status.setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21));
                }
                // Style 1 takes a green badge, or its no-photo variant. Style 2 takes the
                // 80%-white badge, or its no-photo variant. Style 3 takes the grey shape that
                // style 5 also uses.
                holder.ll_verify_status.setBackgroundResource(state ==1 ? isNoCarPhoto?R.drawable.bg_1c1f21_r14_no_car_photo:R.drawable.bg_35c863_r14 :(state==2? isNoCarPhoto?R.drawable.bg_white_80_r14_no_car_photo:R.drawable.bg_white_80_r14: R.drawable.shape_solid_4dced5dc_r14));

                // The icon tint and the type-line color follow the same 1, 2, 3 choice, with white
                // for style 2 so it stays readable on that badge.
                holder.img_verify_status.setColorFilter(state ==1 ? ContextCompat.getColor(context, R.color.color_008615) :(state==2? ContextCompat.getColor(context, R.color.white): ContextCompat.getColor(context, R.color.color_4D535A)));
                holder.tv_car_type_and_color.setTextColor(state == 1 ?
                        ContextCompat.getColor(context, R.color.color_1C1F21) : (state == 2 ?
                        ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_4D535A)));
                break;

            // Style 4 shows the failure text in red on the not-verified background.
            case 4:
                holder.tv_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_verify_status_fail));

                holder.tv_verify_status.setTextColor(ContextCompat.getColor(context, R.color.color_FA3131));
                holder.ll_verify_status.setBackgroundResource(R.drawable.bg_car_not_verify);
                holder.img_verify_status.setColorFilter(ContextCompat.getColor(context, R.color.color_FA3131));
                holder.tv_car_type_and_color.setTextColor(ContextCompat.getColor(context, R.color.color_4D535A));

                break;
            // Style 5 shows the pending text in dark grey on the same grey shape as style 3.
            case 5:
                holder.tv_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_verify_status_pending));
                holder.tv_verify_status.setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21));
                holder.ll_verify_status.setBackgroundResource(R.drawable.shape_solid_4dced5dc_r14);
                holder.img_verify_status.setColorFilter(ContextCompat.getColor(context, R.color.color_4D535A));
                holder.tv_car_type_and_color.setTextColor(ContextCompat.getColor(context, R.color.color_4D535A));
                break;
            // Every other value, including the 6 passed by onBindViewHolder, shows the
            // not-yet-verified text with the red styling of style 4.
            default:
                holder.tv_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_verify_status_init));
                holder.tv_verify_status.setTextColor(ContextCompat.getColor(context, R.color.color_FA3131));
                holder.ll_verify_status.setBackgroundResource(R.drawable.bg_car_not_verify);
                holder.img_verify_status.setColorFilter(ContextCompat.getColor(context, R.color.color_FA3131));
                holder.tv_car_type_and_color.setTextColor(ContextCompat.getColor(context, R.color.color_4D535A));
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Guards against a null list and against stale positions after the list shrinks without a
        // notify.
        if (carList == null || position >= carList.size()) {
            return;
        }
        // Counts certified (status 3) cars across the whole list on every bind, so the alert flag
        // below reflects the full list, not just this row.
        int validNum = 0;
        for (CarInfoEntity carInfo : carList) {
            if (carInfo != null && carInfo.getCar_certify_status() == 3) {
                validNum++;
            }
        }
        final CarInfoEntity carInfo = carList.get(position);
        if (carInfo != null) {
            if (holder instanceof CarManagerViewHolder) {
                CarManagerViewHolder carManagerViewHolder = (CarManagerViewHolder) holder;
                // Example with three cars, one of them certified: the certified row gets false
                // because validNum is 1, while a status-2 row gets true because the list size is
                // 3.
                boolean showAlertTips = (carInfo.getCar_certify_status() == 2 && carList.size() > 1) ||
                        (carInfo.getCar_certify_status() == 3 && validNum > 1);
                StringBuilder carInfoName = new StringBuilder();
                if (!StringUtils.isEmpty(carInfo.getCar_type_name())) {
                    carInfoName.append(carInfo.getCar_type_name());
                }

                // A color value of 0 adds nothing. Any other value is looked up, and the result is
                // appended after "·" unless it equals the fixed text compared below.
                if (carInfo.getCar_color() != 0) {
                    String color = CarColorHelper.a(carInfo.getCar_color());
                    if (!StringUtils.equalsText(color, "其他")) {
                        carInfoName.append("·");
                        carInfoName.append(color);
                    }
                }

                carManagerViewHolder.tv_car_type_and_color.setText(carInfoName.toString());
                String carPlate = carInfo.getCar_no();
                //车辆信息点击
                carManagerViewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.a(view);
                        // Only certified cars can be picked; others get a toast, and the listener
                        // is not called.
                        if (carInfo.getCar_certify_status() != 3){
                            ToastUtil.showToastText("车辆认证通过才可以使用");
                            return;
                        }
                        if (listener != null) {
                            listener.onCarSelected(carInfo);
                        }
                    }
                });
                int state = carInfo.getCar_certify_status();
                boolean isPhotoLack = false;
                // A photo counts as missing only when the license status is 3 and the photo status
                // is 0 or 2; every other combination leaves it false.
                if (carInfo.getCar_lic_status() == 3) {
                    isPhotoLack = carInfo.getCar_photo_status() == 0 || carInfo.getCar_photo_status() == 2;
                }
                // Copied into finals so the click handler captures the values computed for this
                // bind.
                final boolean finalIsPhotoLack = isPhotoLack;
                final boolean finalShowAlertTips = showAlertTips;
                carManagerViewHolder.ll_verify_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        if (listener != null) {
                            // A missing photo sends the tap to the upload callback. Otherwise the
                            // verify-status callback gets the alert flag computed above.
                            if (finalIsPhotoLack){
                                listener.onUploadPhotoClick(carInfo);
                            }else {
                                listener.onVerifyStatusClick(carInfo, finalShowAlertTips);
                            }
                        }
                    }
                });
                // new_energy 2 marks a new-energy car, and any other value is treated as oil.
                boolean isNewEnergy = carInfo.getNew_energy() == 2;
                boolean isDefaultCar = carInfo.getIs_default() == 1;
                // Hidden on every bind; only the default certified branch shows it again, so
                // recycled rows don't keep it.
                carManagerViewHolder.img_car_oil.setVisibility(View.GONE);
                // Certification 1 uses the pending style 5 and 2 uses the failure style 4. Any
                // other non-3 value uses 6, which reaches the not-verified default case. All three
                // use the background plate and the text "无法出车".
                switch (state) {
                    case 1:
                        carManagerViewHolder.img_bg.setBackground(null);
                        carManagerViewHolder.con_item.setVisibility(View.VISIBLE);
                        bindPlateNo(carManagerViewHolder, true, carPlate);
                        bindVerifyStatus(5, carManagerViewHolder, isPhotoLack);
                        carManagerViewHolder.tv_default_car_setting.setVisibility(View.GONE);
                        carManagerViewHolder.tv_car_state.setText("无法出车");
                        break;
                    case 2:
                        carManagerViewHolder.img_bg.setBackground(null);
                        carManagerViewHolder.con_item.setVisibility(View.VISIBLE);
                        bindPlateNo(carManagerViewHolder, true, carPlate);
                        bindVerifyStatus(4, carManagerViewHolder, isPhotoLack);
                        carManagerViewHolder.tv_default_car_setting.setVisibility(View.GONE);
                        carManagerViewHolder.tv_car_state.setText("无法出车");
                        break;
                    case 3://认证通过
                        carManagerViewHolder.tv_verify_status.setText(isPhotoLack ? ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_no_photo) : ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_verify_status_success));
                        carManagerViewHolder.tv_default_car_setting.setVisibility(isDefaultCar ? View.VISIBLE : View.GONE);
                        // A default certified car hides the content block and shows the default
                        // label. It gets the plain large plate and style 1 or 2 by energy type,
                        // while other certified cars get style 3 and the text "休息中".
                        carManagerViewHolder.con_item.setVisibility(isDefaultCar ? View.GONE : View.VISIBLE);
                        if (isDefaultCar) {
                            carManagerViewHolder.img_car_oil.setVisibility(View.VISIBLE);
                            carManagerViewHolder.img_car_oil.setSelected(isNewEnergy);
                            carManagerViewHolder.tv_default_car_setting.setSelected(isNewEnergy);
                            carManagerViewHolder.img_bg.setBackgroundResource(R.drawable.selector_car_item_type_bg);
                            carManagerViewHolder.img_bg.setSelected(isNewEnergy);
                            bindPlateNo(carManagerViewHolder, false, carPlate);
                            bindVerifyStatus(isNewEnergy ? 1 : 2, carManagerViewHolder, isPhotoLack);

                        } else {
                            carManagerViewHolder.img_bg.setBackground(null);
                            bindPlateNo(carManagerViewHolder, true, carPlate);
                            bindVerifyStatus(3, carManagerViewHolder, isPhotoLack);
                            carManagerViewHolder.tv_car_state.setText("休息中");
                        }
                        break;
                    default:
                        carManagerViewHolder.img_bg.setBackground(null);
                        carManagerViewHolder.con_item.setVisibility(View.VISIBLE);
                        bindPlateNo(carManagerViewHolder, true, carPlate);
                        bindVerifyStatus(6, carManagerViewHolder, isPhotoLack);
                        carManagerViewHolder.tv_default_car_setting.setVisibility(View.GONE);
                        carManagerViewHolder.tv_car_state.setText("无法出车");
                        break;
                }
                // The plate's selected state is set from the energy type after every branch, so
                // state-dependent drawables on it follow oil or new-energy.
                carManagerViewHolder.tv_car_plate_no.setSelected(!isNewEnergy);

                // The bubble is considered only for the first row; every other row hides it so
                // recycled holders don't carry it along.
                if (position == 0) {
                    // An empty or unparsable stored date leaves dataCalendar null, and the bubble
                    // is then shown.
                    String showBubbleTimeSp = UserPrefs.getInstance().getStringForUser("sp_car_manager_tip_bubble_show_date","");
                    Calendar dataCalendar = null;
                    try{
                        if (!StringUtils.isEmpty(showBubbleTimeSp)) {
                            Date showDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(showBubbleTimeSp);
                            dataCalendar = Calendar.getInstance();
                            dataCalendar.setTime(showDate);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    boolean isShowBubble = true;
                    Calendar currentCalendar = Calendar.getInstance();
                    // It is hidden when the stored year is later than now, or when the years match
                    // and fewer than 7 days have passed. For example, a stored day-of-year 100
                    // hides the bubble on day 105 (difference 5) and shows it on day 107
                    // (difference 7). A later calendar year always shows it.
                    if (dataCalendar != null && currentCalendar.get(Calendar.YEAR) <= dataCalendar.get(Calendar.YEAR)) {
                        if (currentCalendar.get(Calendar.YEAR) != dataCalendar.get(Calendar.YEAR) || (currentCalendar.get(Calendar.DAY_OF_YEAR) - dataCalendar.get(Calendar.DAY_OF_YEAR)) < 7) {//一周内
                            isShowBubble = false;
                        }
                    }
                    if (isShowBubble) {
                        carManagerViewHolder.bubble_edit_tip.setVisibility(View.VISIBLE);
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                        String currentTime = format.format(currentCalendar.getTime());
                        // Saving today starts a new 7-day window, so a later rebind of row 0 in
                        // the same session finds a difference of 0 and hides the bubble.
                        UserPrefs.getInstance().putString("sp_car_manager_tip_bubble_show_date", currentTime);
                    } else {
                        carManagerViewHolder.bubble_edit_tip.setVisibility(View.GONE);
                    }
                } else {
                    carManagerViewHolder.bubble_edit_tip.setVisibility(View.GONE);
                }
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for correct layout params, but with attachToRoot false,
        // because RecyclerView attaches row views itself.
        return new CarManagerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_manager_list_new, parent, false));
    }

    /**
     * The fields are package-private so the ButterKnife binding class can write them; the
     * constructor fills them all before the adapter binds data.
     */
    public class CarManagerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        ConstraintLayout root;
        @BindView(R.id.con_item)
        ConstraintLayout con_item;
        @BindView(R.id.ll_verify_status)
        LinearLayout ll_verify_status;
        @BindView(R.id.tv_car_plate_no)
        TextView tv_car_plate_no;
        @BindView(R.id.tv_car_type_and_color)
        TextView tv_car_type_and_color;
        @BindView(R.id.tv_verify_status)
        TextView tv_verify_status;
        @BindView(R.id.tv_default_car_setting)
        TextView tv_default_car_setting;
        @BindView(R.id.tv_car_state)
        TextView tv_car_state;
        @BindView(R.id.img_car_oil)
        ImageView img_car_oil;
        @BindView(R.id.img_bg)
        ImageView img_bg;
        @BindView(R.id.img_verify_status)
        ImageView img_verify_status;
        @BindView(R.id.bubble_edit_tip)
        CustomBubbleView bubble_edit_tip;

        public CarManagerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onCarSelected fires only for certified cars. onUploadPhotoClick and onVerifyStatusClick both
     * come from badge taps, depending on whether a photo is missing.
     */
    public interface CarActionListener {
        void onVerifyStatusClick(CarInfoEntity carInfo, boolean showAlertTips);

        void onCarSelected(CarInfoEntity car);

        void onUploadPhotoClick(CarInfoEntity carInfo);
    }
}
