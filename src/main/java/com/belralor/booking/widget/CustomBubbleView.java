/*
 * A popup bubble made by inflating a layout into this ConstraintLayout: a text view, a close icon,
 * a background image and five arrow images, of which one is shown at a time. initView binds the
 * child views and reads the XML attributes. It then shows the arrow for the chosen direction,
 * places that arrow along its edge with a ConstraintSet bias, and applies size, text, padding and
 * background. arrowDirection and arrowBias are shared state: setArrowDirection stores the
 * direction and then re-applies the stored bias, and setArrowBia reads the direction to pick which
 * arrow to move. Clicking anywhere on the bubble hides it and then notifies the dismiss listener.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;

/**
 * 带角标的 popView，点击后隐藏。
 *
 */
public class CustomBubbleView extends ConstraintLayout {
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_arrow_top)
    ImageView iv_arrow_top;
    @BindView(R.id.iv_arrow_bottom)
    ImageView iv_arrow_bottom;
    @BindView(R.id.iv_arrow_bottom_left)
    ImageView iv_arrow_bottom_left;
    @BindView(R.id.iv_arrow_left)
    ImageView iv_arrow_left;
    @BindView(R.id.iv_arrow_right)
    ImageView iv_arrow_right;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    /**
     * Called from dismiss after the bubble is hidden; when it is null, dismissing only hides the
     * view.
     */
    public OnDismissListener dismissListener;

    /**
     * 角标绘制的方位
     */
    public int arrowDirection;
    /**
     * 角标偏移量
     */
    public float arrowBias;

    /**
     * Every constructor ends in initView, so the child views exist and the XML attributes are
     * applied before the caller gets the object.
     */
    public CustomBubbleView(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setCloseIvVisible(boolean visible) {
        iv_close.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns the close icon's View visibility constant rather than a boolean.
     */
    public int getCloseIvVisible() {
        return iv_close.getVisibility();
    }


    /**
     *  设置角标的偏移位置
     * @param arrowBia 范围 0~1
     */
    public void setArrowBia(float arrowBia) {
        // Clamps the value to 0..1 before use, for example 1.4 becomes 1 and -0.2 becomes 0;
        // initView's default is 0.5.
        if (arrowBia < 0) {
            this.arrowBias = 0;
        } else if (arrowBia > 1) {
            this.arrowBias = 1;
        } else {
            this.arrowBias = arrowBia;
        }
        // Clones the live constraints so that only the one bias differs when the set is applied
        // back to this layout.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Top and bottom arrows take a horizontal bias and left and right arrows a vertical one;
        // for BOTTOM_LEFT no case matches and the cloned set is applied unchanged.
        switch (this.arrowDirection) {
            case Direction.TOP:
                constraintSet.setHorizontalBias(iv_arrow_top.getId(), arrowBias);
                break;
            case Direction.BOTTOM:
                constraintSet.setHorizontalBias(iv_arrow_bottom.getId(), arrowBias);
                break;
            case Direction.RIGHT:
                constraintSet.setVerticalBias(iv_arrow_right.getId(), arrowBias);
                break;
            case Direction.LEFT:
                constraintSet.setVerticalBias(iv_arrow_left.getId(), arrowBias);
                break;
        }
        constraintSet.applyTo(this);
    }

    /**
     * 设置角标绘制的方位
     * @param direction
     */
    public void setArrowDirection(@Direction int direction) {
        // Stored first because setArrowBia, called at the end, reads it to choose which arrow
        // receives the bias.
        this.arrowDirection = direction;
        // Shows exactly one of the five arrows and hides the rest; a value outside Direction
        // matches no case and leaves the arrows as they were.
        switch (this.arrowDirection) {
            case Direction.TOP:
                iv_arrow_top.setVisibility(VISIBLE);
                iv_arrow_bottom.setVisibility(GONE);
                iv_arrow_bottom_left.setVisibility(GONE);
                iv_arrow_left.setVisibility(GONE);
                iv_arrow_right.setVisibility(GONE);
                break;
            case Direction.BOTTOM:
                iv_arrow_top.setVisibility(GONE);
                iv_arrow_bottom.setVisibility(VISIBLE);
                iv_arrow_bottom_left.setVisibility(GONE);
                iv_arrow_left.setVisibility(GONE);
                iv_arrow_right.setVisibility(GONE);
                break;
            case Direction.BOTTOM_LEFT:
                iv_arrow_top.setVisibility(GONE);
                iv_arrow_bottom.setVisibility(GONE);
                iv_arrow_bottom_left.setVisibility(VISIBLE);
                iv_arrow_left.setVisibility(GONE);
                iv_arrow_right.setVisibility(GONE);
                break;
            case Direction.RIGHT:
                iv_arrow_top.setVisibility(GONE);
                iv_arrow_bottom.setVisibility(GONE);
                iv_arrow_bottom_left.setVisibility(GONE);
                iv_arrow_left.setVisibility(GONE);
                iv_arrow_right.setVisibility(VISIBLE);
                break;
            case Direction.LEFT:
                iv_arrow_top.setVisibility(GONE);
                iv_arrow_bottom.setVisibility(GONE);
                iv_arrow_bottom_left.setVisibility(GONE);
                iv_arrow_left.setVisibility(VISIBLE);
                iv_arrow_right.setVisibility(GONE);
                break;
        }
        // Re-applies the stored bias so the newly visible arrow takes the current bias value.
        setArrowBia(arrowBias);
    }

    /**
     * 调整角标大小
     * @param height
     * @param weight
     */
    public void setIvArrowsSize(int height, int weight) {
        // Non-positive sizes mean unset: with both at zero, as the XML defaults give, nothing is
        // resized.
        if (!hasArrowSize(height, weight)) {
            return;
        }
        // Applies the size to the top, bottom, left and right arrow views.
        applyArrowSize(height, weight, iv_arrow_top, iv_arrow_bottom, iv_arrow_left, iv_arrow_right);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * The null check covers tv_content after the binding's unbind has cleared it.
     */
    public void setText(CharSequence text) {
        if (tv_content != null) {
            tv_content.setText(text);
        }
    }

    /**
     * size is in the TextView's default unit, scaled pixels, whereas initView passes a pixel
     * value.
     */
    public void setTextSize(float size) {
        if (tv_content != null) {
            tv_content.setTextSize(size);
        }
    }

    public void setTextStyle(@CustomTextStyle int style) {
        if (tv_content != null) {
            // Only NORMAL maps to a regular typeface; any other value yields bold.
            tv_content.setTypeface(Typeface.defaultFromStyle(style == CustomTextStyle.NORMAL ? Typeface.NORMAL : Typeface.BOLD));
        }
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        if (tv_content != null) {
            tv_content.setPadding(left, top, right, bottom);
        }
    }

    /**
     * True when at least one dimension is positive, e.g. (0, 24) passes and (0, 0) does not.
     */
    public final boolean hasArrowSize(int height, int weight) {
        return height > 0 || weight > 0;
    }

    public final void applyArrowSize(int height, int weight, ImageView... ivs) {
        if (ivs == null) {
            return;
        }
        for (ImageView iv : ivs) {
            if (iv == null) {
                continue;
            }
            // weight is used as the width; a non-positive value keeps the current layout param, so
            // height 0 and weight 20 change only the width, to 20.
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            params.width = weight > 0 ? weight : params.width;
            params.height = height > 0 ? height : params.height;
            // Setting the params back is what requests a new layout with the changed size.
            iv.setLayoutParams(params);
        }
    }

    public final void initView(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the layout's children become children of this view and the
        // returned view is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_custom_bubble, this, true);
        // Binding must come before the attribute block, which reads tv_content's padding and text
        // size as defaults.
        ButterKnife.bind(this, rootView);

        // Attributes are read by index into the CustomBubbleView styleable, so the order of that
        // styleable decides which value each line receives.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBubbleView);
        arrowDirection = typedArray.getInteger(1, Direction.TOP);
        arrowBias = typedArray.getFloat(0, 0.5f);
        // Each padding falls back to the padding the inflated TextView already has, so an unset
        // attribute keeps the layout's value.
        float paddingLeft = typedArray.getDimension(8, tv_content.getPaddingLeft());
        float paddingRight = typedArray.getDimension(9, tv_content.getPaddingRight());
        float paddingTop = typedArray.getDimension(10, tv_content.getPaddingTop());
        float paddingBottom = typedArray.getDimension(7, tv_content.getPaddingBottom());
        float defaultTextSize = tv_content.getTextSize();
        float textSize = typedArray.getDimension(11, defaultTextSize);
        float arrowHeight = typedArray.getDimension(3, 0);
        float arrowWidth = typedArray.getDimension(4, 0);
        boolean closeIvVisible = typedArray.getBoolean(2, true);
        // -1 marks an unset text style or background so the later steps can skip them.
        int textStyle = typedArray.getInteger(12, -1);
        int bg = typedArray.getResourceId(6, -1);
        String content = typedArray.getString(5);
        typedArray.recycle();

        // 初始化角标的位置样式
        switch (arrowDirection) {
            case Direction.TOP:
                iv_arrow_top.setVisibility(VISIBLE);
                iv_arrow_bottom.setVisibility(GONE);
                iv_arrow_bottom_left.setVisibility(GONE);
                iv_arrow_left.setVisibility(GONE);
                iv_arrow_right.setVisibility(GONE);
                break;
            case Direction.BOTTOM:
                iv_arrow_top.setVisibility(GONE);
                iv_arrow_bottom.setVisibility(VISIBLE);
                iv_arrow_bottom_left.setVisibility(GONE);
                iv_arrow_left.setVisibility(GONE);
                iv_arrow_right.setVisibility(GONE);
                break;
            case Direction.BOTTOM_LEFT:
                iv_arrow_top.setVisibility(GONE);
                iv_arrow_bottom.setVisibility(GONE);
                iv_arrow_bottom_left.setVisibility(VISIBLE);
                iv_arrow_left.setVisibility(GONE);
                iv_arrow_right.setVisibility(GONE);
                break;
            case Direction.RIGHT:
                iv_arrow_top.setVisibility(GONE);
                iv_arrow_bottom.setVisibility(GONE);
                iv_arrow_bottom_left.setVisibility(GONE);
                iv_arrow_left.setVisibility(GONE);
                iv_arrow_right.setVisibility(VISIBLE);
                break;
            case Direction.LEFT:
                iv_arrow_top.setVisibility(GONE);
                iv_arrow_bottom.setVisibility(GONE);
                iv_arrow_bottom_left.setVisibility(GONE);
                iv_arrow_left.setVisibility(VISIBLE);
                iv_arrow_right.setVisibility(GONE);
                break;
        }

        // 设置角标偏移
        setArrowBia(arrowBias);
        // 调整角标大小
        setIvArrowsSize((int) arrowHeight, (int) arrowWidth);
        // 调整是否显示关闭按钮
        iv_close.setVisibility(closeIvVisible ? VISIBLE : GONE);
        // 设置显示文案
        if (!StringUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        // 设置文案加粗
        if (-1 != textStyle) {
            setTextStyle(textStyle);
        }
        // 设置文案内边距
        tv_content.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);
        // Text size is reset only when the attribute differs from the inflated size; getDimension
        // returns pixels, hence COMPLEX_UNIT_PX.
        if (textSize != defaultTextSize) {
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // 设置背景图片
        if (-1 != bg) {
            iv_bg.setImageResource(bg);
        }

        // 点击自己也消失
        setOnClickListener(v -> dismiss(v));
    }

    /**
     * Hides the bubble before calling the listener, so the listener sees it already GONE.
     */
    private void dismiss(View v) {
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }


    /**
     * Values 0 to 4 match the integer read from the direction attribute, which defaults to TOP.
     */
    @IntDef({Direction.TOP, Direction.BOTTOM, Direction.LEFT, Direction.RIGHT, Direction.BOTTOM_LEFT})
    public @interface Direction {
        int TOP = 0;
        int BOTTOM = 1;
        int LEFT = 2;
        int RIGHT = 3;
        int BOTTOM_LEFT = 4;
    }


    @IntDef({CustomTextStyle.NORMAL, CustomTextStyle.BOLD})
    public @interface CustomTextStyle {
        // Equal to the Typeface constants, so a style value has the same number as its Typeface
        // counterpart.
        int BOLD = Typeface.BOLD;
        int NORMAL = Typeface.NORMAL;
    }

    /**
     * 监听器，关闭时回调
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
