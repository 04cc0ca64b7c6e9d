/*
 * Builds a title bar by inflating the custom_title_bar layout into a vertical LinearLayout and
 * keeping references to its left button, centred title text, circular title image, right button,
 * right icon and divider line. Both constructors call initView, which finds those children by id
 * and gives the right button, left button, title text and title image click handlers that forward
 * to whichever listener field is set when the click happens. Listeners can therefore be set or
 * replaced at any time after construction. The other setters change text, drawables, colours,
 * background and visibility of the children directly. Every method apart from the getters and
 * listener setters first passes the call to PatchProxy and returns without running its body when
 * PatchProxy reports the call as supported.
 */
package com.belralor.booking.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.util.GlideImageUtils;
import app.util.ScreenUtil;

/**
 * @Description: 通用的标题栏控件, 包含居中的标题、左边标题或图标、右边标题或图标
 */
@Instrumented
public class CustomTitleBarView extends LinearLayout {
    /**
     * Redirect object passed to the PatchProxy calls of this class; each anonymous click handler
     * declares its own field of the same name, which shadows this one inside its onClick.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in initView; if initView returns early through PatchProxy they remain null,
     * and every setter below that touches them would throw NullPointerException.
     */
    public TextView leftButton;
    public TextView titleText;
    public CircleImageView titleImage;
    public TextView rightButton;
    public ImageView rightIcon;
    public View titleBarLine;

    /**
     * Read by the click handlers at click time; any of them may be null, and then a click is only
     * tracked and nothing else runs.
     */
    public OnLeftTextClickListener leftClickListener;
    public OnRightTextClickListener rightClickListener;
    public OnTitleTextClickListener titleClickListener;
    public OnTitleImageClickListener titleImageClickListener;

    /**
     * Orientation is set before initView so that content inflated into this view stacks
     * vertically.
     */
    public CustomTitleBarView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    /**
     * Used when the view is declared in XML; attrs go only to the superclass, so no custom
     * attributes are read here.
     */
    public CustomTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        // Returns at once when PatchProxy reports that a patch handled the call; the same guard
        // opens the other setters and each click handler.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36462, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both branches inflate custom_title_bar with this view as the parent, so its children are
        // attached here and can be found with findViewById below; the second branch routes
        // inflation through XMLParseInstrumentation.
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.custom_title_bar, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.custom_title_bar, this);
        }
        // Each lookup relies on the id existing in custom_title_bar with a matching view type; a
        // missing left_button, title_text, title_image or right_button id would make its
        // setOnClickListener call below throw.
        leftButton = (TextView) findViewById(R.id.left_button);
        titleText = (TextView) findViewById(R.id.title_text);
        titleImage = (CircleImageView) findViewById(R.id.title_image);
        rightButton = (TextView) findViewById(R.id.right_button);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        titleBarLine = findViewById(R.id.titleBarLine);
        // Each handler follows the same order: open the event with MethodInfo, offer the click to
        // PatchProxy, track it with CydeZaHelper, call the listener if set, then close the event;
        // both exit paths call onClickEventEnd so enter and end stay paired.
        rightButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CustomTitleBarView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36480,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // The field is read on each click, not captured here, so a listener set after
                // construction is still called.
                if(rightClickListener != null)
                    rightClickListener.onClick();
                MethodInfo.onClickEventEnd();
            }
        });
        leftButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CustomTitleBarView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36481,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                if(leftClickListener != null)
                    leftClickListener.onClick();
                MethodInfo.onClickEventEnd();
            }
        });
        titleText.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CustomTitleBarView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36482,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                if(titleClickListener != null) {
                    titleClickListener.onClick();
                }
                MethodInfo.onClickEventEnd();
            }
        });
        titleImage.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CustomTitleBarView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36483,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // The only listener here whose method is named onTitleImageClick rather than
                // onClick.
                if(titleImageClickListener != null)
                    titleImageClickListener.onTitleImageClick();
                MethodInfo.onClickEventEnd();
            }
        });

    }

    /**
     * Getters return the live child views; callers can change them directly, which bypasses what
     * the setters also do, such as forcing VISIBLE.
     */
    public TextView getLeft_button() {
        return leftButton;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getRight_button() {
        return rightButton;
    }

    public View getTitleBarLine() {
        return titleBarLine;
    }

    public TextView getTitle_text() {
        return titleText;
    }

    /**
     * 设置左边按钮图标
     */
    public void  setLeftBtnDrawable(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 36463,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // An unknown resId makes getDrawable throw Resources.NotFoundException before the button
        // is changed.
        Drawable drawable1 = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set
        // here from its minimum width and height; the top, right and bottom drawables are cleared
        // at the same time.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        leftButton.setCompoundDrawables(drawable1,null,null,null); //设置左图标
        leftButton.setVisibility(VISIBLE);
    }

    /**
     * 设置左边按钮文字
     */
    public void setLeftText(String leftStr) {
        if (PatchProxy.proxy(new Object[]{leftStr}, this, changeQuickRedirect, false, 36464, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Clears all four compound drawables first, so an icon left by setLeftBtnDrawable or the
        // two-argument setLeftText does not stay beside the new text.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        leftButton.setText(leftStr);
        leftButton.setVisibility(VISIBLE);
    }

    /**
     * 设置左边按钮文字和ico
     */
    public void setLeftText(String leftStr, int drawLeftId) {
        if (PatchProxy.proxy(new Object[]{leftStr, new Integer(drawLeftId)}, this, changeQuickRedirect, false, 36465,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        leftButton.setText(leftStr);
        // A drawLeftId of 0 means no drawable, so it clears the left icon; the top, right and
        // bottom drawables are cleared in every case.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(drawLeftId,0,0,0);
        leftButton.setVisibility(VISIBLE);
    }

    /**
     * 设置左按钮是否可见
     */
    public void setLeftTextVisivility(int visibility) {
        // Expects View.VISIBLE, INVISIBLE or GONE; the left-text and left-drawable setters force
        // VISIBLE again, overriding an earlier GONE.
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 36479,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        leftButton.setVisibility(visibility);
    }

    /**
     * 设置左边按钮监听器
     */
    public void setOnLeftTextClickListener(OnLeftTextClickListener leftListener) {
        // Replaces any earlier left listener; passing null leaves the button clickable but the
        // click is then only tracked.
        this.leftClickListener = leftListener;
    }

    /**
     * 设置右边按钮监听器
     */
    public void setOnRightTextClickListener(OnRightTextClickListener rightListener){
        this.rightClickListener = rightListener;
    }

    /**
     * 设置中间图标监听器
     */
    public void setOnTitleImageClickListener(OnTitleImageClickListener titleImageClickListener){
        this.titleImageClickListener = titleImageClickListener;
    }

    /**
     * 设置中间标题监听器
     */
    public void setOnTitleTextClickListener(OnTitleTextClickListener titleClickListener){
        this.titleClickListener = titleClickListener;
    }

    /**
     * 设置右边按钮文字
     */
    public void setRightText(String rightStr) {
        if (PatchProxy.proxy(new Object[]{rightStr}, this, changeQuickRedirect, false, 36473, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        rightButton.setText(rightStr);
        // Resource id 0 removes any background set by the three-argument setRightText; text colour
        // and compound drawables keep their earlier values.
        rightButton.setBackgroundResource(0);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * 设置右边按钮文字是否可用
     */
    public void setRightTextEnability(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                36477, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // A disabled view does not deliver clicks, so while false the right button's handler, its
        // tracking and rightClickListener are skipped.
        rightButton.setEnabled(enable);
    }

    /**
     * 设置右边按钮文字大小
     */
    public void setRightTextSize(float size){
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 36472,
                new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        // TextView.setTextSize(float) takes scaled pixels, so 14f gives the same size as 14sp in
        // XML.
        rightButton.setTextSize(size);
    }

    /**
     * 设置右边按钮可见
     */
    public void setRightTextVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 36478,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Like the left-button visibility setter, a later setRightText or setRightTextWithDrawable
        // call makes the button VISIBLE again.
        rightButton.setVisibility(visibility);
    }

    /**
     * 设置右边按钮文字和颜色
     */
    public void setRightText(String rightStr, int textColor) {
        if (PatchProxy.proxy(new Object[]{rightStr, new Integer(textColor)}, this, changeQuickRedirect, false, 36474,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        rightButton.setText(rightStr);
        // textColor is a resolved colour value such as 0xFF333333, not a resource id; an R.color
        // id passed here would be read as a colour integer.
        rightButton.setTextColor(textColor);
        rightButton.setBackgroundResource(0);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * 设置右边按钮的文字/颜色/背景
     */
    public void setRightText(String rightStr, int textColor, int backround) {
        if (PatchProxy.proxy(new Object[]{rightStr, new Integer(textColor), new Integer(backround)}, this,
                changeQuickRedirect, false, 36475, new Class[]{String.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        rightButton.setText(rightStr);
        rightButton.setTextColor(textColor);
        // backround is a drawable resource id; 0 removes the background, as the shorter overloads
        // do.
        rightButton.setBackgroundResource(backround);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * 设置右边按钮文字和图标
     */
    public void setRightTextWithDrawable(String rightStr, int drawRight) {
        if (PatchProxy.proxy(new Object[]{rightStr, new Integer(drawRight)}, this, changeQuickRedirect, false, 36476,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        rightButton.setText(rightStr);
        // Puts the icon on the right and clears the left, top and bottom drawables; unlike
        // setRightText, the background and text colour are left unchanged.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0,0,drawRight,0);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * 设置中间标题文字
     */
    public void setTitleText(String title) {
        // Only the text changes; a right icon added by setTitleWithDrawable and a visible
        // titleImage stay as they were.
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 36466, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        titleText.setText(title);
    }

    public void setTitleText(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 36467,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // resId is a string resource id resolved by TextView.setText(int).
        titleText.setText(resId);
    }

    public void setTitleText(Spanned sp){
        if (PatchProxy.proxy(new Object[]{sp}, this, changeQuickRedirect, false, 36468, new Class[]{Spanned.class},
                void.class).isSupported) {
            return;
        }
        // A Spanned title keeps its style spans, such as coloured or bold ranges.
        titleText.setText(sp);
    }

    /**
     * 设置中间标题和头像
     */
    public void setTitleWithCircleImage(String title, String imageUrl) {
        if (PatchProxy.proxy(new Object[]{title, imageUrl}, this, changeQuickRedirect, false, 36470,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        titleText.setText(title);
        // titleImage is made visible in every case, and no method of this class hides it again.
        titleImage.setVisibility(VISIBLE);
        // A null or empty URL shows default_head instead of loading; any other value is handed to
        // GlideImageUtils.loadImage for titleImage.
        if(null == imageUrl || "".equals(imageUrl))
            titleImage.setImageResource(R.drawable.default_head);
        else
            GlideImageUtils.loadImage(imageUrl,titleImage);
    }

    /**
     * 设置中间标题和头像
     */
    public void setTitleWithCircleImage(String title, String imageUrl, int width_dp) {
        if (PatchProxy.proxy(new Object[]{title, imageUrl, new Integer(width_dp)}, this, changeQuickRedirect, false,
                36471, new Class[]{String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        titleText.setText(title);
        titleImage.setVisibility(VISIBLE);
        // Unlike the two-argument overload there is no null or empty check here; imageUrl and
        // width_dp go straight to GlideImageUtils.loadWithIntTag.
        GlideImageUtils.loadWithIntTag(imageUrl,titleImage, width_dp);
    }

    /**
     * 设置中间标题和右边图标
     */
    public void setTitleWithDrawable(String title, int resId) {
        if (PatchProxy.proxy(new Object[]{title, new Integer(resId)}, this, changeQuickRedirect, false, 36469,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        titleText.setText(title);
        // Puts resId on the right of the title and clears the other three drawables; 0 removes the
        // icon.
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        // setCompoundDrawablePadding takes pixels, so ScreenUtil.dpToPx converts the 5dp gap
        // between text and icon.
        titleText.setCompoundDrawablePadding(ScreenUtil.dpToPx(5.0F));
    }

    /**
     * 点击回调接口
     */
    public interface OnLeftTextClickListener {
        /**
         * Called by the left button's handler after the click is tracked; no view is passed.
         */
        void onClick();
    }

    /**
     * Called by the right button's handler, which runs only while the button is enabled.
     */
    public interface OnRightTextClickListener {
        void onClick();
    }

    public interface OnTitleTextClickListener {
        void onClick();
    }

    /**
     * Called by the title image's handler; the image only receives clicks once a
     * setTitleWithCircleImage overload has made it visible.
     */
    public interface OnTitleImageClickListener {
        void onTitleImageClick();
    }

}
