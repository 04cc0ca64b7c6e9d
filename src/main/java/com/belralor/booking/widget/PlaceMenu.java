/*
 * A tab-like menu entry made of a text label and a mark image that switches between a checked and
 * an unchecked look. In default mode, checking toggles the mark, text colour, bold typeface,
 * selected state and a right-arrow drawable. Calling setElectricStyle switches to a restyled mode
 * in which checking only changes selected state and typeface. initView inflates the layout, reads
 * the label, the initial checked flag and an optional left icon from XML, then applies them.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class PlaceMenu extends ConstraintLayout {

    public TextView menuText;
    public ImageView fenceMark;
    /**
     * -1 means no left icon was given in XML.
     */
    public int iconResId;
    /**
     * Only View.VISIBLE shows the arrow; any other value removes it on the next setChecked.
     */
    public int arrowVisibility = View.VISIBLE;
    public boolean electricMode = false;

    public PlaceMenu(Context context) {
        this(context, null);
    }

    public PlaceMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PlaceMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public CharSequence getMenuText() {
        return menuText.getText();
    }

    /**
     * Only stores the value; call it before setChecked, because the arrow is only read and applied
     * there.
     */
    public void setArrowGone(int gone) {
        arrowVisibility = gone;
    }

    /**
     * Electric mode leaves colours to the colour state list set in setElectricStyle, so toggling
     * selected is enough to change the text colour.
     */
    public void setChecked(boolean checked) {
        if (electricMode) {
            if (checked) {
                menuText.setSelected(true);
                menuText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                menuText.setSelected(false);
                menuText.setTypeface(Typeface.DEFAULT);
            }
        } else {
            if (checked) {
                fenceMark.setVisibility(VISIBLE);
                menuText.setTextColor(getResources().getColor(R.color.color_1C1F21));
                menuText.setTypeface(Typeface.DEFAULT_BOLD);
                menuText.setSelected(true);
                // Checked and unchecked states use different arrow drawables, the deep grey one
                // here and the lighter grey one below.
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.public_arrow_right_deepgray_10);
                if (arrowVisibility == View.VISIBLE) {
                    if (drawable != null) {
                        // setCompoundDrawables draws nothing without bounds, so intrinsic bounds
                        // are applied first. Index 0 keeps the left icon set in initView.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        menuText.setCompoundDrawables(menuText.getCompoundDrawables()[0], null, drawable, null);
                    }
                } else {
                    // With the arrow turned off, only the left icon stays.
                    menuText.setCompoundDrawables(menuText.getCompoundDrawables()[0], null, null, null);
                }
            } else {
                fenceMark.setVisibility(INVISIBLE);
                menuText.setTextColor(getResources().getColor(R.color.color_FF6C757E));
                menuText.setTypeface(Typeface.DEFAULT);
                menuText.setSelected(false);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.public_arrow_right_gray3_10);
                if (arrowVisibility == View.VISIBLE) {
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        menuText.setCompoundDrawables(menuText.getCompoundDrawables()[0], null, drawable, null);
                    }
                } else {
                    menuText.setCompoundDrawables(menuText.getCompoundDrawables()[0], null, null, null);
                }
            }
        }
    }

    public void setCheckedColor(int colorResId) {
        fenceMark.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.public_tab_yellowgreen_norm));
    }

    public void setMenuText(CharSequence text) {
        menuText.setText(text);
    }

    public final void initView(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.place_menu, this, true);
        menuText = view.findViewById(R.id.tv_menu_text);
        fenceMark = view.findViewById(R.id.img_fence_mark);

        // Indexes follow the PlaceMenu styleable order: 3 is the label text, 0 the checked flag
        // and 1 the icon resource.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PlaceMenu);
        String menuTextInit = a.getString(3);
        boolean checkedInit = a.getBoolean(0, false);
        iconResId = a.getResourceId(1, -1);
        a.recycle();
        if (iconResId != -1) {
            // The intrinsic-bounds variant sizes the icon itself; the zeros leave the other three
            // sides empty.
            menuText.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        setMenuText(menuTextInit);
        // electricMode is still false here, so the initial state always uses the default look.
        setChecked(checkedInit);
    }


    /**
     * Also removes every compound drawable, including the left icon, and hides the mark with GONE
     * so it takes no space.
     */
    public void setElectricStyle(boolean isHitElectric) {
        electricMode = isHitElectric;
        fenceMark.setVisibility(GONE);
        menuText.setCompoundDrawables(null, null, null, null);
        menuText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_inter_sub_info_menu));
        menuText.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.color_inter_sub_info_menu));
        menuText.setSelected(false);
        // Converts 16 dp to pixels for the horizontal text padding.
        int padding = ScreenUtil.dpToPxInt(getContext(), 16);
        menuText.setPadding(padding, 0, padding, 0);
        // The params are changed in place: height becomes 44 dp and the right constraint is
        // cleared.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) menuText.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPxInt(getContext(), 44);
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        menuText.setGravity(Gravity.CENTER_VERTICAL);
        // setTextSize with a bare float uses sp units.
        menuText.setTextSize(14);
        // The cast requires this view to already sit in a LinearLayout. Fixed wrap-content width
        // with zero weight makes the item size to its text instead of sharing space.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.weight = 0;
        // Adds 12 dp of padding on the right side of the menu item.
        setPadding(0, 0, ScreenUtil.dpToPxInt(getContext(), 12), 0);
        setLayoutParams(lp);
    }
}
