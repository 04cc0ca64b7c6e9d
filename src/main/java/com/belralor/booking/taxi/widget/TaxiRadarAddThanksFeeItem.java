/*
 * Panel for adding a scheduling (thanks) fee while the ride radar runs: fixed 5, 10 or 20 presets,
 * or a custom whole amount clamped to 50. selectedFee holds the pending amount and addedFee the
 * total already confirmed. The add button's label and enabled state follow these two values.
 * setData loads the existing fee and the maximum from the ride and wires the listeners. submitFee
 * checks addedFee plus selectedFee against maxFee and passes that sum to ThanksFeeCallback without
 * changing any state. confirmAddedFee is the separate step that folds selectedFee into addedFee,
 * resets the selector and logs an analytics event.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.OneDecimalInputFilter;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.ui.SpannableTextBuilder;

/**
 * 雷达线上面小费设置块
 */
public class TaxiRadarAddThanksFeeItem extends ConstraintLayout implements View.OnClickListener {

    /**
     * Title parts: a label, the confirmed amount, and a suffix string shown only when addedFee is
     * positive.
     */
    @BindView(R.id.tv_thanks_fee_title1)
    TextView tv_thanks_fee_title1;
    @BindView(R.id.tv_thanks_fee_title2)
    TextView tv_thanks_fee_title2;
    @BindView(R.id.tv_thanks_fee_title3)
    TextView tv_thanks_fee_title3;

    // 添加感谢费
    @BindView(R.id.tv_add_thanks_fee)
    TextView tv_add_thanks_fee;
    /**
     * Marker placed under the selected preset by constraining both its edges to that preset.
     */
    @BindView(R.id.thanksFeeIndicate)
    View thanksFeeIndicate;
    // 标题背景
    @BindView(R.id.cl_title)
    ConstraintLayout ci_title;
    @BindView(R.id.tvFive)
    TextView tvFive;
    @BindView(R.id.tvTen)
    TextView tvTen;
    @BindView(R.id.tvTwenty)
    TextView tvTwenty;
    @BindView(R.id.tvCustom)
    TextView tvCustom;
    @BindView(R.id.etCustom)
    EditText etCustom;
    @BindView(R.id.view_blank)
    View view_blank;
    @BindView(R.id.tvCustomYun)
    TextView tvCustomYun;

    // 自定义文字提示
    @BindView(R.id.tv_hint)
    TextView tv_hint;


    /**
     * Supplies the fee maximum, the existing fee and the order id for analytics; confirmAddedFee
     * dereferences it, so setData must run first.
     */
    public TaxiRideEntity rideEntity;

    // 固定金额，已经设置的金额，最大值，自定义金额的最大限制
    public int selectedFee;
    /**
     * Confirmed total, loaded from the ride's extra_fee and increased only by confirmAddedFee.
     */
    public int addedFee;
    /**
     * Stays 0 when the ride has no fee config, so submitFee rejects any positive total.
     */
    public int maxFee = 0;
    /**
     * Typed custom amounts above this are rewritten to it.
     */
    public int customFeeLimit = 50;
    public Context context;
    public TaxiRadarAddThanksFeeItem.ThanksFeeCallback callback;

    /**
     * The pattern also matches the empty string, which is why the watcher checks emptiness first;
     * only ASCII digits pass.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
    public TaxiRadarAddThanksFeeItem(Context context) {
        this(context, null);
    }

    public TaxiRadarAddThanksFeeItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TaxiRadarAddThanksFeeItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // With attachToRoot true, inflate returns this view, so ButterKnife binds the annotated
        // fields of this item.
        View root = LayoutInflater.from(context).inflate(R.layout.view_taxi_add_thanks_fee, this, true);
        ButterKnife.bind(root);
    }

    /**
     * Type 1 disables the button and shows "添加", or "继续添加" once a fee exists. Type 2 enables it
     * and appends the pending amount, e.g. addedFee 10 and selectedFee 5 gives "继续添加5元". Any other
     * type changes nothing.
     */
    private void setButtonStyle(int type) { // 1 浅色 2深色
        if (type == 1) {
            tv_add_thanks_fee.setText(addedFee > 0 ? "继续添加" : "添加");
            tv_add_thanks_fee.setEnabled(false);
            tv_add_thanks_fee.setTextColor(addedFee > 0 ? getResources().getColor(R.color.color_4D535A) : getResources().getColor(R.color.white));
            tv_add_thanks_fee.setPadding(ScreenUtil.dpToPxInt(context, 27), ScreenUtil.dpToPxInt(context, 14), ScreenUtil.dpToPxInt(context, 27), ScreenUtil.dpToPxInt(context, 14));
            tv_add_thanks_fee.setBackground(getResources().getDrawable(R.drawable.shape_4dced5dc_radius_24));
        } else if (type == 2) {
            tv_add_thanks_fee.setText(String.format("%s%s元", addedFee > 0 ? "继续添加" : "添加", selectedFee));
            tv_add_thanks_fee.setEnabled(true);
            tv_add_thanks_fee.setTextColor(getResources().getColor(R.color.color_FF7700));
            tv_add_thanks_fee.setPadding(ScreenUtil.dpToPxInt(context, 18), ScreenUtil.dpToPxInt(context, 14), ScreenUtil.dpToPxInt(context, 18), ScreenUtil.dpToPxInt(context, 14));
            tv_add_thanks_fee.setBackground(getResources().getDrawable(R.drawable.rect_solid_4dffdb75_r24));
        }
    }

    public void hideKeyboard() {
        if (etCustom != null) {
            DisplayUtils.hideKeyboardForView(etCustom);
        }
    }

    //填充数据
    public void setData(TaxiRideEntity taxiRideEntity) {
        rideEntity = taxiRideEntity;
        setupViews();
    }

    /**
     * Called from setData. It styles the presets, wires all clicks and attaches the custom-amount
     * watcher.
     */
    public final void setupViews() {
        tv_thanks_fee_title2.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        etCustom.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The length filter caps input at 5 characters, which keeps the later parseInt of an
        // all-digit string within int range.
        InputFilter[] filters = {new OneDecimalInputFilter(),new InputFilter.LengthFilter(5)};
        etCustom.setFilters(filters);
        tvFive.setTypeface(Typeface.DEFAULT);
        tvTen.setTypeface(Typeface.DEFAULT);
        tvTwenty.setTypeface(Typeface.DEFAULT);
        thanksFeeIndicate.setVisibility(GONE); // 小费
        tvFive.setOnClickListener(this);
        tvTen.setOnClickListener(this);
        tvTwenty.setOnClickListener(this);
        tv_add_thanks_fee.setOnClickListener(this);
        tvCustom.setOnClickListener(this);
        etCustom.setOnClickListener(this);

        SpannableTextBuilder builder = new SpannableTextBuilder(context);
        builder.appendText("5");
        builder.appendSized("元",12);
        tvFive.setText(builder.getText());
        builder.clear();
        builder.appendText("10");
        builder.appendSized("元",12);
        tvTen.setText(builder.getText());
        builder.clear();
        builder.appendText("20");
        builder.appendSized("元",12);
        tvTwenty.setText(builder.getText());

        if (rideEntity != null && rideEntity.getExtra_fee_config() != null) {
            maxFee = rideEntity.getExtra_fee_config().getMax();
        }
        if(rideEntity != null && rideEntity.getExtra_fee() != null) {
            // extra_fee must be a whole-number string for parseInt; refreshFeeTitle then shows it
            // and resets the selector.
            addedFee = Integer.parseInt(rideEntity.getExtra_fee());
            refreshFeeTitle();
        }
        etCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                // Cleared input disables the button and shows the hint again.
                if (TextUtils.isEmpty(trim)) {
                    setButtonStyle(1);
                    tv_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_hint.setVisibility(INVISIBLE);
                    // "5.5" becomes "5"; setText re-enters this watcher with the cleaned text,
                    // which is parsed on that pass.
                    if(trim.contains(".")){
                        etCustom.setText(trim.substring(0, trim.indexOf(".")));
                        etCustom.setSelection(etCustom.getText().toString().length());
                    }else{
                    // For example, typing "75" parses to 75, exceeds 50 and is rewritten as "50";
                    // the watcher then re-enters with "50", which passes unchanged.
                    if (isNumeric(trim)) {
                        selectedFee = Integer.parseInt(trim);
                        if (selectedFee > customFeeLimit) {
                            selectedFee = customFeeLimit;
                            etCustom.setText(String.format("%s", customFeeLimit));
                            // 移动光标
                            etCustom.setSelection(etCustom.getText().length());
                        }
                        // The button now reads, for example, "添加50元" when nothing has been
                        // confirmed yet.
                        setButtonStyle(2);
                    }
                }
                }
            }

        });

    }

    /**
     * 选中一个固定调度费时的设置
     */
    public final void selectFeePreset(TextView tvCurrent, int money) {
        // Any preset tap first closes the custom editor and restores the custom cell.
        DisplayUtils.hideKeyboardForView(etCustom);
        setButtonStyle(2);
        etCustom.setVisibility(View.INVISIBLE);
        tv_hint.setVisibility(View.INVISIBLE);
        tvCustomYun.setVisibility(View.INVISIBLE);
        tvCustom.setVisibility(VISIBLE);
        thanksFeeIndicate.setVisibility(VISIBLE);
        tvFive.setTypeface(Typeface.DEFAULT);
        tvTen.setTypeface(Typeface.DEFAULT);
        tvTwenty.setTypeface(Typeface.DEFAULT);
        if (!tvCurrent.isSelected()) {
            selectedFee = money;
            tvFive.setSelected(false);
            tvTen.setSelected(false);
            tvTwenty.setSelected(false);
            tvCurrent.setSelected(true);
            // Called again after selectedFee changes so the button label shows the new amount, not
            // the earlier one.
            setButtonStyle(2);
            ConstraintLayout.LayoutParams ps= (LayoutParams) thanksFeeIndicate.getLayoutParams();
            ps.leftToLeft = tvCurrent.getId();
            ps.rightToRight = tvCurrent.getId();
            thanksFeeIndicate.setLayoutParams(ps);

        } else { // 如果点击到已经选中的那个，取消选中
            // Tapping the selected preset a second time clears the pending fee and disables the
            // button.
            tvCurrent.setTypeface(Typeface.DEFAULT);
            selectedFee = 0;
            tvCurrent.setSelected(false);
            thanksFeeIndicate.setVisibility(GONE);
            setButtonStyle(1);

        }

    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {
            case R.id.tvFive:
                selectFeePreset(tvFive, 5);
                break;
            case R.id.tvTen:
                selectFeePreset(tvTen, 10);
                break;
            case R.id.tvTwenty:
                selectFeePreset(tvTwenty, 20);
                break;
            // Reachable only while the button is enabled, that is, after setButtonStyle(2).
            case R.id.tv_add_thanks_fee:
                submitFee();
                break;
            case R.id.tvCustom:
                //点击自定义

                tvCustom.setVisibility(INVISIBLE);
                // Switching to custom entry drops any preset selection and resets selectedFee to
                // 0.
                etCustom.setVisibility(View.VISIBLE);
                tv_hint.setVisibility(View.VISIBLE);
                DisplayUtils.focusAndShowKeyboard(etCustom);
                tvFive.setTypeface(Typeface.DEFAULT);
                tvTen.setTypeface(Typeface.DEFAULT);
                tvTwenty.setTypeface(Typeface.DEFAULT);
                thanksFeeIndicate.setVisibility(INVISIBLE);
                tvFive.setSelected(false);
                tvTen.setSelected(false);
                tvTwenty.setSelected(false);
                setButtonStyle(1);
                selectedFee = 0;
                // Clearing the text runs the watcher's empty branch, which again disables the
                // button and shows the hint.
                etCustom.setText("");
                tvCustomYun.setVisibility(View.VISIBLE);
                break;
        }
    }


    public void setCallback(ThanksFeeCallback taxiRadarAddThankFeeCallBack) {
        callback = taxiRadarAddThankFeeCallBack;
    }

    /**
     * 动效时的文字大小变化
     */
    public void setFeeTitleSize(float slideOffset) {
        // Scale grows linearly and is capped at offset 0.5, e.g. offset 0.25 gives 1.107 and
        // anything above 0.5 gives 1.214. The pivot at the bottom-left corner makes the title grow
        // up and to the right.
        float scale = 1+0.428f*slideOffset;
        if (slideOffset > 0.5) {
            this.ci_title.setPivotX(0);
            this.ci_title.setPivotY(this.ci_title.getMeasuredHeight());
            this.ci_title.setScaleX((1+0.428f*0.5f));
            this.ci_title.setScaleY((1+0.428f*0.5f));
        } else {
            this.ci_title.setPivotX(0);
            this.ci_title.setPivotY(this.ci_title.getMeasuredHeight());
            this.ci_title.setScaleX(scale);
            this.ci_title.setScaleY(scale);
        }
    }

    public void setLineVisible(int position) {
        // Position 0 hides the spacer; any other position shows it.
        view_blank.setVisibility(position == 0 ? GONE : View.VISIBLE);
    }

    public void confirmAddedFee() { // 调度费确认后设置状态
        // refreshFeeTitle below returns the selector to idle, so the confirmed amount is shown
        // only in the title.
        addedFee += selectedFee;
        tvFive.setTypeface(Typeface.DEFAULT);
        tvTen.setTypeface(Typeface.DEFAULT);
        tvTwenty.setTypeface(Typeface.DEFAULT);
        refreshFeeTitle();
        Map<String,Object> map = new HashMap<>();
        // The event carries the order id and the new confirmed total.
        map.put("order_id",""+rideEntity.getTaxi_ride_id());
        map.put("fee",addedFee);
        AdTrackUtil.onEvent(getContext(),
                "ckd_service_czc_p_radarPage_addFee",
                map);
    }

    public final void submitFee() {
        DisplayUtils.hideKeyboardForView(etCustom);
        // For example, addedFee 10, selectedFee 20 and maxFee 25 only show the limit toast.
        // Otherwise the callback receives the new total (30 in that case), not the increment, and
        // no field changes here.
        if (addedFee + selectedFee > maxFee) {
            ToastUtil.showToastText("调度费不可超过" + maxFee + "元");
        } else {
            if (callback != null) {
                callback.onFeeConfirmed(addedFee + selectedFee);
            }

        }
    }

    public final void refreshFeeTitle() {
        // A positive total shows "已添加" with the amount and suffix; zero shows only "添加调度费".
        if (addedFee > 0) {
            tv_thanks_fee_title1.setText("已添加");
            tv_thanks_fee_title2.setVisibility(VISIBLE);
            tv_thanks_fee_title3.setVisibility(VISIBLE);
            tv_thanks_fee_title2.setText(String.format("%s", addedFee));
            tv_thanks_fee_title3.setText(Html.fromHtml(ResourceUtil.getInstance().getStringById(R.string.added_thanks_fee)));
        } else {
            tv_thanks_fee_title1.setText("添加调度费");
            tv_thanks_fee_title2.setVisibility(GONE);
            tv_thanks_fee_title3.setVisibility(GONE);
        }
        // Returns the selector to idle: button disabled, presets unselected, marker hidden, custom
        // cell shown and editor hidden.
        setButtonStyle(1);
        thanksFeeIndicate.setVisibility(INVISIBLE);
        tvFive.setSelected(false);
        tvTen.setSelected(false);
        tvTwenty.setSelected(false);
        tvCustom.setVisibility(View.VISIBLE);
        etCustom.setVisibility(View.INVISIBLE);
        tv_hint.setVisibility(View.INVISIBLE);
        tvCustomYun.setVisibility(View.INVISIBLE);
    }

    /**
     * Receives the proposed total of confirmed plus pending fee.
     */
    public interface ThanksFeeCallback {
        void onFeeConfirmed(int thanksFee);
    }
}
