/*
 * A round number tag for a map cluster that inflates a number text and a background image into
 * itself. Every constructor calls initView, so both fields are set after construction. setText
 * then applies the text, the circle background drawable, white text color and the bold typeface.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import app.util2.ResourceUtil;

import com.belralor.booking.R;

public class TencentClusterRenderItem extends ConstraintLayout {

    public TextView numberText;
    public ImageView backgroundView;

    public TencentClusterRenderItem(Context context) {
        super(context);
        initView(context);
    }

    public TencentClusterRenderItem(Context context,  AttributeSet attr) {
        super(context,attr);
        initView(context);
    }

    public TencentClusterRenderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_number_tag, this,true);
        numberText = view.findViewById(R.id.tvNumber);
        backgroundView = view.findViewById(R.id.ivBackground);
        // Takes the bold typeface from the shared ResourceUtil instance; setText applies it again
        // on each call.
        numberText.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }

    public void setText(CharSequence text,int number){
        numberText.setText(text);
        // A fresh drawable is loaded from resources on every call.
        backgroundView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_ff7700_stroke_white_circle, null));
        numberText.setTextColor(Color.WHITE);
        numberText.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }
}
