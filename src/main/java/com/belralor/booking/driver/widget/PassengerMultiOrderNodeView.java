/*
 * Shows one node with an amount and a unit label, whose background and visibility depend on an
 * update status. Inflation binds the root layout, the amount text and the unit text. setData then
 * sizes the root with the width and height passed in and picks a look for the status.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belralor.booking.driver.R;
import app.util2.ScreenUtil;

public class PassengerMultiOrderNodeView extends LinearLayout {
    public Context context;
    public LinearLayout contentLayout;
    public View itemView;
    public TextView moneyText;
    public TextView unitText;

    public PassengerMultiOrderNodeView(Context context) {
        super(context);
        bindViews(context);
    }

    public final void bindViews(Context context) {
        this.context = context;
        // Inflates into this view, so the returned view is this one and the lookups search the
        // inflated children.
        this.itemView = View.inflate(context, R.layout.xs, this);
        this.contentLayout = (LinearLayout) this.itemView.findViewById(R.id.rootView);
        this.moneyText = (TextView) this.itemView.findViewById(R.id.redBagMoneyNum);
        this.unitText = (TextView) this.itemView.findViewById(R.id.unit);
    }

    public void setData(long money, int updateStatus, int width, int height) {
        // Integer division drops the remainder: 12345 shows "123" and 99 shows "0".
        this.moneyText.setText(String.valueOf(money / 100));
        ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
        // width and height are set on the layout params as given, without dp conversion.
        layoutParams.width = width;
        layoutParams.height = height;
        this.contentLayout.setLayoutParams(layoutParams);
        // Both texts and the padding are reset before the status branches, so a reused view does
        // not keep text hidden or padding added by an earlier status.
        this.moneyText.setVisibility(View.VISIBLE);
        this.unitText.setVisibility(View.VISIBLE);
        this.unitText.setPadding(0, 0, 0, 0);
        // -1 hides the amount and unit and leaves only the background; 0 keeps both with its own
        // background. A status outside -1 to 2 leaves the earlier background in place.
        if (updateStatus == -1 || updateStatus == 0) {
            if (updateStatus == -1) {
                this.contentLayout.setBackgroundResource(R.drawable.blt);
                this.moneyText.setVisibility(View.GONE);
                this.unitText.setVisibility(View.GONE);
            }
            if (updateStatus == 0) {
                this.contentLayout.setBackgroundResource(R.drawable.blv);
            }
        }
        if (updateStatus == 1) {
            this.contentLayout.setBackgroundResource(R.drawable.blu);
            // Statuses 1 and 2 both add 5dp of right padding to the unit, each with its own
            // background.
            this.unitText.setPadding(0, 0, ScreenUtil.dpToPxInt(this.context, 5), 0);
        }
        if (updateStatus == 2) {
            this.contentLayout.setBackgroundResource(R.drawable.bls);
            this.unitText.setPadding(0, 0, ScreenUtil.dpToPxInt(this.context, 5), 0);
        }
    }

    public PassengerMultiOrderNodeView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        bindViews(context);
    }

    public PassengerMultiOrderNodeView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        bindViews(context);
    }
}
