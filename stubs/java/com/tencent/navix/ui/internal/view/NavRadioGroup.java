package com.tencent.navix.ui.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A row of text buttons of which one is selected; the listener hears the index clicked.
 */
public class NavRadioGroup extends LinearLayout {

    private OnButtonClickListener listener;
    private int selectedIndex = -1;
    private int buttonsBackground;
    private Integer checkedTextColor;
    private Integer uncheckedTextColor;

    public NavRadioGroup(Context context) {
        super(context);
    }

    public NavRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtons(List<String> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final int index = i;
            TextView button = new TextView(getContext());
            button.setText(labels.get(i));
            if (buttonsBackground != 0) {
                button.setBackgroundResource(buttonsBackground);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onButtonClick(index);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setSelectedIndex(selectedIndex);
    }

    public void setButtonsBackgroundResource(int resId) {
        this.buttonsBackground = resId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    public void setButtonTextColors(int checkedColor, int uncheckedColor) {
        this.checkedTextColor = checkedColor;
        this.uncheckedTextColor = uncheckedColor;
        setSelectedIndex(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            if (checkedTextColor != null && child instanceof TextView) {
                ((TextView) child).setTextColor(i == index ? checkedTextColor : uncheckedTextColor);
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {

        void onButtonClick(int index);
    }
}
