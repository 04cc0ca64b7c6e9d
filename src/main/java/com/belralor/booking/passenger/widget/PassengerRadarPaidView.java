/*
 * Shows a title row with an optional description, an optional tip and either a text button or an
 * arrow icon, all inflated from item_passenger_radar_paid into this ConstraintLayout. initView
 * inflates the layout once and caches each child in a public field, and every setter after
 * construction works on those cached views. The four-argument setText fills the tip and then
 * delegates to the three-argument one. setTitleMarginLeft, setBtnHighlight and setLineHideShow
 * each adjust one piece of layout or style independently.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ScreenUtil;

@Instrumented
public class PassengerRadarPaidView extends ConstraintLayout {
    /**
     * Each method first asks PatchProxy with this field whether a replacement is registered; when
     * the result is supported, the method returns at once (or returns the patched result) and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView titleView;

    public TextView desView;

    public TextView tipView;

    public TextView goButton;
    public ImageView goIcon;

    public View divider;
    //标题文案包裹的LinearLayout，其中可设置与左边的距离
    public LinearLayout titleLayout;

    /**
     * Kept from initView so setTitleMarginLeft can convert dp to pixels.
     */
    public Context context;

    /**
     * Code-created instances pass null attributes and style 0 down to the three-argument
     * constructor, which is the one that runs initView.
     */
    public PassengerRadarPaidView( Context context) {
        this(context, (AttributeSet) null);
    }

    public PassengerRadarPaidView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerRadarPaidView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28648, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;

        // LayoutInflater.from yields a LayoutInflater, so the else branch runs. Because
        // attachToRoot is true, the item views become children of this view, and findViewById on
        // the result reaches them.
        if (!(layoutInflater instanceof LayoutInflater)) {
            view = layoutInflater.inflate(R.layout.item_passenger_radar_paid, this, true);
        } else {
            view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_passenger_radar_paid, this, true);
        }
        titleView = view.findViewById(R.id.functionAdTitle);
        tipView = view.findViewById(R.id.functionAdTip);
        desView = view.findViewById(R.id.functionAdDes);
        goButton = view.findViewById(R.id.functionAdGo);
        goIcon = view.findViewById(R.id.functionIvGo);

        divider = view.findViewById(R.id.viewLine);
        titleLayout = view.findViewById(R.id.llAdTitle);
    }

    /**
     * A null or empty des hides the description row instead of showing blank text. A null or ""
     * buttonText shows goIcon and hides goButton; any other text hides the icon and shows the
     * button with that label. The tip row is not touched here, so it keeps whatever the
     * four-argument overload last set.
     */
    public void setText(String title, String des, String buttonText) {
        if (PatchProxy.proxy(new Object[]{title, des, buttonText}, this, changeQuickRedirect, false, 28649, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        titleView.setText(title);
        if (!TextUtils.isEmpty(des)) {
            desView.setVisibility(VISIBLE);
            desView.setText(des);
        } else {
            desView.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(buttonText)) {
            goIcon.setVisibility(VISIBLE);
            goButton.setVisibility(GONE);
        } else {
            goIcon.setVisibility(GONE);
            goButton.setText(buttonText);
            goButton.setVisibility(VISIBLE);
        }

    }

    /**
     * A null or empty tip hides the tip row. Calling this overload with an empty tip therefore
     * clears a tip left from an earlier call.
     */
    public void setText(String title, String des, String buttonText,String tip) {
        if (PatchProxy.proxy(new Object[]{title, des, buttonText,tip}, this, changeQuickRedirect, false, 28653, new Class[]{String.class, String.class, String.class,String.class}, Void.TYPE).isSupported)
            return;

        if (!TextUtils.isEmpty(tip)) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(tip);
        } else {
            tipView.setVisibility(GONE);
        }

        setText(title,des,  buttonText );

    }

    /**
     * 文案左边间距
     */
    public void setTitleMarginLeft(int margin) {
        if (PatchProxy.proxy(new Object[]{margin}, this, changeQuickRedirect, false, 28650, new Class[]{int.class}, Void.TYPE).isSupported)
            return;
        // margin is given in dp and is set as a start margin, so in right-to-left layouts it lands
        // on the right. The cast needs titleLayout to sit directly in a ConstraintLayout. Setting
        // the params back requests a new layout.
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.setMarginStart(ScreenUtil.dpToPx(context, margin));
        titleLayout.setLayoutParams(layoutParams);
    }

    /**
     * 按钮高亮显示
     */
    public void setBtnHighlight() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 28652, new Class[]{}, Void.TYPE).isSupported)
            return;
        // Nothing in this class restores the earlier background or color, so the highlighted look
        // stays until other code changes it.
        goButton.setBackgroundResource(R.drawable.bg_4dffdb75_r18);
        goButton.setTextColor(goButton.getResources().getColor(R.color.color_DF9900));
    }

    //控制分隔线的显示与隐藏
    public void setLineHideShow(int visible) {
        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 28651, new Class[]{int.class}, Void.TYPE).isSupported)
            return;
        // visible goes straight to setVisibility, so it should be VISIBLE, INVISIBLE or GONE.
        divider.setVisibility(visible);
    }

    public String getTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28654, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return titleView.getText().toString();
    }
}
