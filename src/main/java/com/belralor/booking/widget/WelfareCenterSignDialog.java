/*
 * Dialog fragment that shows a sign-in reward. The entity arrives serialized in the arguments, is
 * read back in onCreate and is drawn into the views after ButterKnife binds them in onViewCreated.
 * The bonus and beike rows appear only when their values are present. Tapping the action button
 * notifies an optional listener and then dismisses the dialog.
 */
package com.belralor.booking.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.AbstractCustomDialogFragment;
import com.belralor.booking.entity.SignBeikeEntity;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

import java.math.BigDecimal;

public class WelfareCenterSignDialog extends AbstractCustomDialogFragment {

    /**
     * Set by ButterKnife.bind in onViewCreated and null before that.
     */
    @BindView(R.id.tv_bouns_money)
    TextView tvBounsMoney;
    @BindView(R.id.rl_bonus)
    RelativeLayout rlBonus;
    @BindView(R.id.tv_beike_money)
    TextView tvBeikeMoney;
    @BindView(R.id.rl_beike)
    RelativeLayout rlBeike;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.tv_click)
    TextView tvClick;

    public static final String ARGUMENT_KEY = "signBeikeInfo";
    public SignBeikeEntity signBeikeEntity;
    public WelfareCenterSignDialog.SignConfirmListener listener;

    /**
     * Passing the entity through the arguments lets it survive the fragment being recreated, which
     * a plain field would not.
     */
    public static WelfareCenterSignDialog newInstance(SignBeikeEntity entity) {
        WelfareCenterSignDialog dialog = new WelfareCenterSignDialog();
        Bundle argument = new Bundle();
        argument.putSerializable(ARGUMENT_KEY, entity);
        dialog.setArguments(argument);
        return dialog;
    }

    @Override
    public int getDialogStyle() {
        return ScreenUtil.dpToPxInt(getContext(), 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_welfare_center_sign;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, signBeikeEntity stays null and bindSignBeikeInfo leaves every view as
        // the layout defines it.
        if (getArguments() != null) {
            signBeikeEntity = (SignBeikeEntity) getArguments().getSerializable(ARGUMENT_KEY);
        }
    }

    @OnClick(R.id.tv_click)
    public void onViewClicked(View view) {
        // The listener runs before dismiss, and a null listener still dismisses.
        if (view.getId() == R.id.tv_click) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must follow bind, since it writes to the bound views.
        bindSignBeikeInfo();
    }

    public final void bindSignBeikeInfo() {
        if (signBeikeEntity != null) {
            if (!TextUtils.isEmpty(signBeikeEntity.getBonus())) {
                rlBonus.setVisibility(View.VISIBLE);
                tvBounsMoney.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                try {
                    // The bonus is an integer string in hundredths, so "250" becomes 2.5. A
                    // non-integer string throws, is caught and printed, and leaves the amount text
                    // unchanged while the row stays visible.
                    float value = new BigDecimal(Integer.parseInt(signBeikeEntity.getBonus())).divide(new BigDecimal(100)).floatValue();
                     tvBounsMoney.setText(MoneyFormatter.formatYuanFloat(value));
                } catch (Exception e ){
                    e.printStackTrace();
                }
            } else {
                rlBonus.setVisibility(View.GONE);
            }

            // The amount below is written even when the row is hidden.
            if (signBeikeEntity.getBeike_num_new() > 0) {
                rlBeike.setVisibility(View.VISIBLE);
            } else {
                rlBeike.setVisibility(View.GONE);
            }

            tvBeikeMoney.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            // Uses the same hundredths scale: 150 becomes 1.5 and is shown as "+1.5". Dividing by
            // 100 always terminates, so the BigDecimal divide cannot throw here.
            float value = new BigDecimal(signBeikeEntity.getBeike_num_new()).divide(new BigDecimal(100)).floatValue();
            tvBeikeMoney.setText("+"+value);

            tvSubTitle.setText(signBeikeEntity.getSub_text());
            // Button type 1 uses a fixed label; any other type shows the entity's button text.
            if (signBeikeEntity.getButton_type() ==1) {
                tvClick.setText("邀请助力，得更多顺风金");
            } else {
                tvClick.setText(signBeikeEntity.getButton_text());
            }
        }
    }

    /**
     * The listener isn't stored in the arguments, so a recreated dialog has none until this is
     * called again.
     */
    public void setSignListener(WelfareCenterSignDialog.SignConfirmListener listener) {
        this.listener = listener;
    }


    public interface SignConfirmListener {
        void onConfirm();
    }
}
