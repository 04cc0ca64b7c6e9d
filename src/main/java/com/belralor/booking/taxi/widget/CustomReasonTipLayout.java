/*
 * A vertical list of cancellation reasons, rebuilt from scratch on each setData call. Every reason
 * becomes an inflated row showing the reason's content text, with fixed row and text spacing
 * applied in code. Tapping a row passes that row's CancelReasonEntity to whichever
 * ReasonSelectListener is set at the moment of the tap.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.common.CancelReasonEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import app.util2.ScreenUtil;

import java.util.List;

/**
 * 自定取消原因 Tip 的ReasonTipLayout
 */
public class CustomReasonTipLayout extends LinearLayout {

    public interface ReasonSelectListener {
        void onReasonSelected(CancelReasonEntity reasonEntity);
    }

    public LayoutInflater inflater;
    public ReasonSelectListener listener;

    public CustomReasonTipLayout(Context context) {
        this(context, null);
    }

    public CustomReasonTipLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomReasonTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public final void initLayout(Context context) {
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    /**
     * Old rows are removed before the empty check, so passing null or an empty list leaves the
     * layout with no children at all.
     */
    public void setData(@Nullable List<CancelReasonEntity> reasonEntityList) {
        removeAllViews();
        if (ListUtils.isEmpty(reasonEntityList)) {
            return;
        }

        for (CancelReasonEntity reasonEntity : reasonEntityList) {
            View itemView = inflater.inflate(R.layout.item_taxi_cancel_reason_list, null);
            // Each row spans the full width and is fixed at 44dp high, with an 8dp gap below it.
            // These code-set params replace whatever root params the row layout file declares.
            LinearLayout.LayoutParams itemLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPxInt(getContext(), 44));
            itemLinearLayoutParams.bottomMargin = (int) ScreenUtil.dpToPxDefault(8);
            itemView.setLayoutParams(itemLinearLayoutParams);

            TextView titleTv = itemView.findViewById(R.id.tv_cancel_reason);
            // The title is given wrap-content size and margins of 5dp top and bottom and 8dp left,
            // overriding its layout-file params.
            LinearLayout.LayoutParams textLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLinearLayoutParams.topMargin = (int) ScreenUtil.dpToPxDefault(5);
            textLinearLayoutParams.bottomMargin = (int) ScreenUtil.dpToPxDefault(5);
            textLinearLayoutParams.leftMargin = (int) ScreenUtil.dpToPxDefault(8);

            titleTv.setLayoutParams(textLinearLayoutParams);
            titleTv.setText(reasonEntity.getContent());
            // The lambda captures this iteration's entity, so each row reports its own reason and
            // not the last one in the list.
            itemView.setOnClickListener(v -> dispatchReasonClick(reasonEntity, v));
            addView(itemView);
        }
    }

    /**
     * The listener is read at click time, so a listener set after setData still receives clicks;
     * with no listener the tap is dropped.
     */
    private void dispatchReasonClick(CancelReasonEntity reasonEntity, View v) {
        if (listener == null) {
            return;
        }

        listener.onReasonSelected(reasonEntity);
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type, so it stores only
     * the reason callback and does not register any View click listener.
     */
    public void setOnClickListener(@Nullable ReasonSelectListener listener) {
        this.listener = listener;
    }
}
