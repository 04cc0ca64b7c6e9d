/*
 * Shows one step of a driver's multi-task progress: a title reading 完成N单 with the count N
 * restyled, and an amount taken from the node entity. Every constructor inflates the layout into
 * this frame and binds the two TextViews, so setData can be called as soon as construction
 * returns.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.other.MultiOrderNodeEntity;
import com.tortelix.order.service.util.CostFormatUtil;
import com.belralor.booking.driver.R;

import app.util2.ResourceHelper;
import app.ui.text.FontStyleSpan;

@Instrumented
/**
 * 司机端顺路拼（多任务）进度条组件（便捷信息）
 */
public class DriverOrderMultiTaskItemView extends FrameLayout {

    @BindView(R.id.tv_item_title)
    public TextView tv_item_title;
    @BindView(R.id.tv_money)
    public TextView tv_money;


    public Context context;

    public DriverOrderMultiTaskItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * All three constructors share this method. Inflating with attachToRoot true adds the layout
     * as a child of this view and returns this view, so ButterKnife finds tv_item_title and
     * tv_money among its children, and setData relies on those bound fields.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        ButterKnife.bind(this,inflater.inflate(R.layout.a38, this, true));

    }

    public DriverOrderMultiTaskItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverOrderMultiTaskItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Fills both TextViews from one node. A null entity fails at the first getter call.
     */
    public void setData(MultiOrderNodeEntity multiOrderNodeEntity){
        //设置单数
        String title = "完成" + multiOrderNodeEntity.getNodeThreshold() + "单";
        // This is the end index of the count: the two-character prefix 完成 plus its digits. For a
        // threshold of 12 the title is 完成12单 and length is 4, so each span below covers indices 2
        // to 4, just "12".
        int length = String.valueOf(multiOrderNodeEntity.getNodeThreshold()).length() + 2;
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        ForegroundColorSpan highSpan = new ForegroundColorSpan(Color.parseColor("#FE6802"));
        // With exclusive-exclusive, text inserted later at either edge of the count does not take
        // the highlight.
        builder.setSpan(highSpan, 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        FontStyleSpan typefaceSpan = new FontStyleSpan(ResourceHelper.getInstance().getBoldTypeface());
        builder.setSpan(typefaceSpan, 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With dip set to true, 13 is a size in density-independent pixels, not raw pixels.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        builder.setSpan(absoluteSizeSpan, 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_item_title.setText(builder);
        // The amount is formatted by CostFormatUtil.transFen2Yuan, and a trailing space is
        // appended.
        tv_money.setText(CostFormatUtil.transFen2Yuan(multiOrderNodeEntity.getRightGroupFaceValue())+ " ");
    }
}
