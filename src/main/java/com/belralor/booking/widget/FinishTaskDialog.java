/*
 * A dialog fragment that shows a task-completion reward: a background image, a title, a subtitle,
 * an optional red-pocket amount and a receive button. The entity is passed to the constructor.
 * onViewCreated binds the views and then fills them from the entity in bindContent. Tapping the
 * receive button notifies the listener, if one is set, and always dismisses the dialog.
 */
package com.belralor.booking.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.FinishTaskDialogContentEntity;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class FinishTaskDialog extends BaseDialogFragment {

    public FinishTaskDialogContentEntity content;

    @BindView(R.id.civ_task_bg)
    CustomRoundImageView civTaskBg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_task_sub_title)
    TextView tvTaskSubTitle;
    @BindView(R.id.tv_red_pocket)
    TextView tvRedPocket;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.red_pocket_bg)
    ImageView red_pocket_bg;
    public OnReceiveClickListener receiveListener;



    public FinishTaskDialog(FinishTaskDialogContentEntity entity){
        // Cancelable, so the back key closes the dialog without the receive listener being called.
        setCancelable(true);
        content = entity;
    }


    /**
     * Needs the views bound first, so it runs only after ButterKnife.bind in onViewCreated;
     * content must not be null.
     */
    public final void bindContent(){
        GlideImageUtil.loadImage(content.getGlobal_img_bg_url(), civTaskBg);
        tvTitle.setText(content.getTitile());
        tvReceive.setText(content.getButtonText() != null ? content.getButtonText() : "");
        // When the amount is folded into the subtitle, the separate amount view is hidden only if
        // a subtitle is present; in the other branch it is always hidden.
        if (content.isExpandLuckMoeny()) {
            if (!TextUtils.isEmpty(content.getSubTitle())){
                SpannableString spannableString=new SpannableString(content.getSubTitle());
                //设置颜色
                ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#D6372F"));
                // Colours from the start through the first 元. For "10元红包" the span ends at index 3
                // and covers "10元".
                spannableString.setSpan(colorSpan,0,content.getSubTitle().indexOf("元")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTaskSubTitle.setText(spannableString);
                tvRedPocket.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(content.getSubTitle())){
                tvTaskSubTitle.setText(content.getSubTitle());
            }
            tvRedPocket.setVisibility(View.GONE);
        }
        GlideImageUtil.loadPlaceholder(content.getImgUrl(), red_pocket_bg , R.drawable.bg_welfare_centre_shell_red_envelopes_popup);
        if (!TextUtils.isEmpty(content.getRedPocketMoney())){
            // The 元 suffix is added here, so the money string must hold only the amount.
            String mRedPocketMoeny=content.getRedPocketMoney()+"元";
            SpannableString spannableString=new SpannableString(mRedPocketMoeny);
            //设置字体大小
            AbsoluteSizeSpan sizeSpan=new AbsoluteSizeSpan(32,true);
            // Enlarges every character except the final 元 to 32dp: "88" becomes "88元", with the
            // span over indices 0 to 2.
            spannableString.setSpan(sizeSpan,0,mRedPocketMoeny.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRedPocket.setText(spannableString);
        }
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public int getCloseDrawable() {
        return R.drawable.public_btn_close_4e556c;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_finish_task;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        bindContent();
    }

    @OnClick({R.id.tv_receive})
    public void onViewClicked() {
        if (receiveListener != null) {
            receiveListener.onReceive();
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    public void setReceiveListener(OnReceiveClickListener listener) {
        receiveListener = listener;
    }

    public interface OnReceiveClickListener {

        public void onReceive();
    }
}
