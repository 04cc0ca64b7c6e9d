/*
 * Shows a popup window with a transparent background, inflated from the insurance layout and
 * placed at an offset from an anchor view. The popup closes when its content is tapped or when a
 * touch lands outside it. The constructor builds the window once and keeps it. show can be called
 * again and again and sets the size to wrap content each time. dismiss does nothing unless the
 * popup is currently showing.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class InsurancePopup {

    private Context context;
    private PopupWindow popupWindow;
    private View closeView; // 消失关闭区域
    public InsurancePopup(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        // PopupWindow needs a background drawable for outside touches to dismiss it; a transparent
        // one leaves the layout's own look unchanged.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.insurance_pop_layout,null);
        closeView = view.findViewById(R.id.ivClose);
        // Any tap on the inflated content, not only on the close icon, is tracked and then
        // dismisses the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                dismiss();
            }
        });

        popupWindow.setContentView(view);
        popupWindow.setTouchable(true); // 设置可触摸使外部点击可消失
        popupWindow.setOutsideTouchable(true); // 设置外部点击可消失
    }

    public void dismiss() {
        if (popupWindow  != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(View anchor, int gravity) {
        int[] coordinate = new int[2]; // 控件坐标
        anchor.getLocationOnScreen(coordinate);
        // The position is the anchor's top-left on screen, moved right by 23dp and down by 35dp
        // after conversion to pixels, and then read relative to the given gravity.
        coordinate[0] += (int) ScreenUtil.dpToPxDefault(23);
        coordinate[1] += (int) ScreenUtil.dpToPxDefault(35);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(anchor, gravity, coordinate[0],coordinate[1]);
    }
}
