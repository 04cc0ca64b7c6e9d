package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import app.util.ScreenUtil;

/**
 * Row of a cancelled carpool order: who cancelled it and the rule link. role 1 is the passenger's
 * page, 2 the driver's. Clicks go to the owner's listener set with setOnClickListener.
 */
public class CarpoolCancelView extends LinearLayout {
    public static final int ROLE_PASSENGER = 1;
    public static final int ROLE_DRIVER = 2;

    public TextView tvTitle;
    public TextView tvSubtitle;
    public TextView tvCancelRule;
    public int role;

    /** A click listener of the cancel row; the owner tells the clicked views apart by id. */
    public interface OnCancelClickListener extends View.OnClickListener {
    }

    public CarpoolCancelView(@NonNull Context context) {
        this(context, ROLE_PASSENGER);
    }

    public CarpoolCancelView(@NonNull Context context, int role) {
        super(context);
        this.role = role;
        setOrientation(VERTICAL);
        int padding = ScreenUtil.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setTextColor(0xFF333333);
        tvSubtitle = new TextView(context);
        tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvSubtitle.setTextColor(0xFF999999);
        tvCancelRule = new TextView(context);
        tvCancelRule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvCancelRule.setTextColor(0xFF3377FF);
        tvCancelRule.setText("查看取消规则");
        addView(tvTitle);
        addView(tvSubtitle);
        addView(tvCancelRule);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        tvCancelRule.setOnClickListener(l);
    }

    /**
     * cancel_role 1 is the passenger, 2 the driver, 3 the system; the text is told from the side
     * of the given role.
     */
    public void setData(int role, RideEntity ride) {
        this.role = role;
        if (ride == null) {
            return;
        }
        String who;
        switch (ride.getCancel_role()) {
            case 1:
                who = role == ROLE_PASSENGER ? "你已取消行程" : "乘客已取消行程";
                break;
            case 2:
                who = role == ROLE_DRIVER ? "你已取消行程" : "车主已取消行程";
                break;
            default:
                who = "行程已取消";
                break;
        }
        tvTitle.setText(who);
        String reason = ride.getCancel_reason();
        tvSubtitle.setText(reason);
        tvSubtitle.setVisibility(TextUtils.isEmpty(reason) ? GONE : VISIBLE);
    }
}
