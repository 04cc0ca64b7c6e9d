/*
 * Compound view that shows a number over a round background image. It inflates view_number_tag
 * into this ConstraintLayout and keeps handles to the text and image views. setText fills in the
 * number and also sets the background, white color and bold typeface each time.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ResourceUtil;

/**
 * @par 描述：显示数字的Tag view
 */
@Instrumented
public class GDNavNumberTagView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in initViews, which every constructor calls before setText can use them.
     */
    public TextView numberText;
    public ImageView backgroundImage;

    public GDNavNumberTagView(Context context) {
        super(context);
        initViews(context);
    }

    public GDNavNumberTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GDNavNumberTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35255, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated views are added as children of this layout and the
        // returned view is this layout, so findViewById searches them.
        View view = inflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(inflater, R.layout.view_number_tag, this, true)
                : inflater.inflate(R.layout.view_number_tag, this, true);
        numberText = view.findViewById(R.id.tvNumber);
        backgroundImage = view.findViewById(R.id.ivBackground);

        // The bold typeface is applied here and again in setText, so it holds after any text
        // change made through setText.
        numberText.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }

    /**
     * 设置文字及样式
     */
    public void setText(CharSequence text, int textSize, boolean isSelect) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(textSize), new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35254, new Class[]{CharSequence.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The drawable, white color and bold typeface are set on every call, so the tag returns to
        // this look even if the child views were restyled elsewhere.
        numberText.setText(text);
        backgroundImage.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.bg_ff7700_stroke_white_circle, null));
        numberText.setTextColor(Color.WHITE);
        numberText.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }
}
