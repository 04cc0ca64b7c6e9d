/*
 * Displays a selectable menu item that inflates its layout and reads the PlaceMenu attributes for
 * text, initial checked state, an optional start drawable and icon visibility. setChecked switches
 * the typeface, selected state, text colour and icon between a checked style and an unchecked
 * style.
 */
package com.belralor.booking.newpassengerhome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.belralor.booking.R;

public class NewStylePlaceMenu extends ConstraintLayout {
    public TextView menuText;
    public ImageView menuIcon;
    public int arrowVisibility = View.VISIBLE;
    public int menuIconResId;

    public NewStylePlaceMenu(Context context) {
        this(context, null);
    }

    public NewStylePlaceMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NewStylePlaceMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_style_place_menu, this, true);
        menuText = view.findViewById(R.id.tv_menu_text);
        menuIcon = view.findViewById(R.id.menu_text_icon);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PlaceMenu);
        // The attributes are read by position, so these indexes must match the order of the
        // attributes in the PlaceMenu styleable.
        String text = array.getString(3);
        boolean checked = array.getBoolean(0, false);
        // -1 marks a missing attribute. Only a real resource ID adds a drawable at the start of
        // the text.
        menuIconResId = array.getResourceId(1, -1);
        boolean showIcon = array.getBoolean(2, true);
        // The values are copied into locals first, so the TypedArray can be recycled before they
        // are applied.
        array.recycle();
        menuIcon.setVisibility(showIcon ? VISIBLE : GONE);
        if (menuIconResId != -1) {
            Drawable drawable = getResources().getDrawable(menuIconResId);
            menuText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        setMenuText(text);

        setChecked(checked);
    }

    public CharSequence getMenuText() {
        return menuText.getText();
    }

    public void setArrowGone(int gone) {
        this.arrowVisibility = gone;
    }

    /**
     * setSelected also switches any state-list drawables or colours that menuText uses.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            menuText.setTypeface(Typeface.DEFAULT_BOLD);
            menuText.setSelected(true);
            menuText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FFFE5101));
            menuIcon.setImageResource(R.drawable.passenger_new_title_red);
        } else {
            menuText.setTypeface(Typeface.DEFAULT);
            menuText.setSelected(false);
            menuText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF6C757E));
            menuIcon.setImageResource(R.drawable.passenger_new_title);
        }
    }

    /**
     * checked 选中的颜色
     */
    public void setCheckedColor(int color) {
    }

    public void setMenuText(CharSequence text) {
        menuText.setText(text);
    }

}
