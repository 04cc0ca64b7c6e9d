package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ScreenUtil;

/**
 * Title block at the top of a passenger order page: title, subtitle (with an optional "about"
 * entry), a tip line, the contact entry of the driver and an operate button (call 110). Its
 * owner learns the measured size through setOnMeasureCompleteListener, to fit the sheet's peek
 * height to it.
 */
public class RideTitleView extends LinearLayout {
    public TextView tvTitle;
    public LinearLayout llSubTitle;
    public TextView tvSubTitle;
    public ImageView ivSubTitleAbout;
    public TextView tvTip;
    public LinearLayout clContract;
    public TextView tvContract;
    public TextView btOperate;
    public String driverCid;
    public boolean phoneEnable;
    public OnMeasureCompleteListener measureCompleteListener;

    /** Called after each measure pass with the measured width and height. */
    public interface OnMeasureCompleteListener {
        void onMeasureComplete(int width, int height);
    }

    public RideTitleView(@NonNull Context context) {
        this(context, null);
    }

    public RideTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = ScreenUtil.dpToPx(context, 16);
        setPadding(padding, padding, padding, 0);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        addView(tvTitle);

        llSubTitle = new LinearLayout(context);
        llSubTitle.setOrientation(HORIZONTAL);
        llSubTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvSubTitle = new TextView(context);
        tvSubTitle.setTextColor(0xFF666666);
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        llSubTitle.addView(tvSubTitle);
        ivSubTitleAbout = new ImageView(context);
        ivSubTitleAbout.setVisibility(GONE);
        llSubTitle.addView(ivSubTitleAbout);
        addView(llSubTitle);

        tvTip = new TextView(context);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTip.setTextColor(0xFF999999);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvTip.setVisibility(GONE);
        addView(tvTip);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        clContract = new LinearLayout(context);
        clContract.setVisibility(GONE);
        tvContract = new TextView(context);
        tvContract.setText("联系车主");
        clContract.addView(tvContract);
        row.addView(clContract, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        btOperate = new TextView(context);
        btOperate.setGravity(Gravity.CENTER);
        btOperate.setVisibility(GONE);
        row.addView(btOperate, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureCompleteListener != null) {
            measureCompleteListener.onMeasureComplete(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setOnMeasureCompleteListener(OnMeasureCompleteListener listener) {
        this.measureCompleteListener = listener;
    }

    public void setTitleAndSubTitle(String title, String subTitle) {
        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);
        llSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    public void setTipTitle(CharSequence tip) {
        tvTip.setText(tip);
        tvTip.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    /** The contact entry is offered only when the driver can be reached by phone. */
    public void setContractLayout(String driverCid, boolean phoneEnable) {
        this.driverCid = driverCid;
        this.phoneEnable = phoneEnable;
        tvContract.setEnabled(phoneEnable);
    }

    public void setClContractVisible(int visibility) {
        clContract.setVisibility(visibility);
    }

    public void setBtOperateVisible(int visibility) {
        btOperate.setVisibility(visibility);
    }

    public void setButtonStr(String text, int textColor, int backgroundRes) {
        btOperate.setText(text);
        btOperate.setTextColor(textColor);
        btOperate.setBackgroundResource(backgroundRes);
    }

    public void setOnOperateClickListener(View.OnClickListener listener) {
        btOperate.setOnClickListener(listener);
    }

    public void setUpSubTitleAbout(int visibility, View.OnClickListener listener) {
        ivSubTitleAbout.setVisibility(visibility);
        llSubTitle.setOnClickListener(listener);
    }

    /** The finished page uses a smaller title. */
    public void setRideTitleSize() {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /** Fades the subtitle and tip out while the sheet collapses (offset 0) and in when it opens (1). */
    public void setSlideOffset(float slideOffset) {
        float alpha = Math.max(0f, Math.min(1f, slideOffset));
        llSubTitle.setAlpha(alpha);
        tvTip.setAlpha(alpha);
    }

    public void setMarginTop(int marginTop) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).topMargin = marginTop;
            setLayoutParams(lp);
        }
    }
}
