package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.passenger.entity.RideMenuEntity;

import app.util.ScreenUtil;

/**
 * One menu row of an order page's list (help, insurance, call 110, toll road...): title and
 * subtitle on the left, the action text (or button) and an arrow on the right, with optional
 * dividers above and below. The row's click listener is set by its owner.
 */
public class RideOperationMenu extends LinearLayout {
    public View topDivider;
    public View bottomDivider;
    public TextView tvTitle;
    public TextView tvSubTitle;
    public TextView tvTag;
    public TextView tvGo;
    public ImageView ivArrow;
    public RideMenuEntity entity;

    public RideOperationMenu(@NonNull Context context) {
        this(context, null);
    }

    public RideOperationMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = ScreenUtil.dpToPx(context, 16);
        topDivider = new View(context);
        topDivider.setBackgroundColor(0xFFEEEEEE);
        addView(topDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(0xFF333333);
        tvTag = new TextView(context);
        tvTag.setVisibility(GONE);
        tvSubTitle = new TextView(context);
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvSubTitle.setTextColor(0xFF999999);
        texts.addView(tvTitle);
        texts.addView(tvTag);
        texts.addView(tvSubTitle);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tvGo = new TextView(context);
        tvGo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.addView(tvGo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ivArrow = new ImageView(context);
        row.addView(ivArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bottomDivider = new View(context);
        bottomDivider.setBackgroundColor(0xFFEEEEEE);
        bottomDivider.setVisibility(GONE);
        addView(bottomDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /** Shows the entry; the row id becomes the entry's menu id so click handlers can tell rows apart. */
    public void setData(RideMenuEntity entity) {
        this.entity = entity;
        if (entity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(entity.isVisible() ? VISIBLE : GONE);
        setId(entity.getId());
        tvTitle.setText(entity.getTitle());
        tvSubTitle.setText(entity.getSubTitle());
        tvSubTitle.setVisibility(TextUtils.isEmpty(entity.getSubTitle()) ? GONE : VISIBLE);
        tvGo.setText(entity.getGo());
        if (entity.getGoTextColor() != 0) {
            tvGo.setTextColor(entity.getGoTextColor());
        } else {
            tvGo.setTextColor(Color.GRAY);
        }
        if (entity.isUserBtStyle() && entity.getGoBgRes() != 0) {
            tvGo.setBackgroundResource(entity.getGoBgRes());
        } else {
            tvGo.setBackground(null);
        }
        if (!TextUtils.isEmpty(entity.getTagText())) {
            tvTag.setVisibility(VISIBLE);
            tvTag.setText(entity.getTagText());
            tvTag.setTextColor(entity.getTagTextColor());
            if (entity.getTagResId() != 0) {
                tvTag.setBackgroundResource(entity.getTagResId());
            }
        } else {
            tvTag.setVisibility(GONE);
        }
        topDivider.setVisibility(entity.isShowDivider() ? VISIBLE : GONE);
        bottomDivider.setVisibility(entity.isShowBottomDivider() ? VISIBLE : GONE);
    }

    public void setArrowVisible(boolean visible) {
        ivArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showTopDivider(boolean show) {
        topDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTopDividerVisible(boolean visible) {
        showTopDivider(visible);
    }

    /** The last row of a group has no divider below it. */
    public void setLastItem(boolean lastItem) {
        bottomDivider.setVisibility(lastItem ? GONE : VISIBLE);
    }
}
