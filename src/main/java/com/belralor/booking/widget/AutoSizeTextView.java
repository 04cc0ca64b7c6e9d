/*
 * Fits a wrap-content text view into the width its parent allows by shrinking the text size. The
 * upper bound comes from android:textSize scaled by TextScaleConfig, or from setSelfTextSize. Each
 * onMeasure resets the text to that bound and measures it at an effectively unbounded width. It
 * then steps down by stepSize until the text fits, and grows back one pixel at a time to the
 * largest size that still fits. Finally it measures at the offered width with the height the view
 * had at full size.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.skin.TextScaleConfig;
import app.util2.ScreenUtil;

public class AutoSizeTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int minTextSize;
    public int maxTextSize;
    public int stepSize;
    /**
     * This is about 5.4e8, so the measured width is the text's natural width, yet it stays inside
     * the size range a MeasureSpec can hold.
     */
    public final int maxMeasureSize = Integer.MAX_VALUE / 4;

    /**
     * This caps both the shrink loop and the grow loop. Field initializers run after the super
     * constructor, so getContext() is already set here.
     */
    public final int maxIterations = ScreenUtil.dpToPx(getContext(), 20);

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 34835,
                new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
            return;
        }
        // The final measure pins the height to the full-size height, so centering vertically keeps
        // shrunken text in the middle of that height.
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView);
        // Indices 0 and 1 of the styleable are read as pixel sizes, and each defaults to 2 px when
        // unset.
        minTextSize = typedArray.getDimensionPixelSize(0, 2);
        stepSize = typedArray.getDimensionPixelSize(1, 2);
        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
        maxTextSize = typedArray.getDimensionPixelSize(0, 15);
        // The compound multiply truncates back to int. For example, 45 px at scale 1.2 becomes 54
        // px.
        maxTextSize *= TextScaleConfig.getInstance().getScale();
        typedArray.recycle();
    }

    public AutoSizeTextView(Context context) {
        // Skips initAttributes; min and step take the XML defaults, and maxTextSize stays 0 until
        // setSelfTextSize or the first measure sets it.
        super(context, null);
        minTextSize = 2;
        stepSize = 2;
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 34837, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // This covers the single-argument constructor and a zero attribute: the current text size
        // becomes the upper bound.
        if (maxTextSize <= 0) {
            maxTextSize = (int) getTextSize();
        }
        // Starting each pass from the upper bound lets the text grow again when more width becomes
        // available.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        int unspecifiedWidthSpec;
        int lastHeight = 0;
        int iterations;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int expectedWidth = MeasureSpec.getSize(widthMeasureSpec);
        iterations = 0;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Auto-sizing runs only for a WRAP_CONTENT width with a bounded parent spec. Every other
        // case is measured plainly in the else branch.
        if (lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT && mode != MeasureSpec.UNSPECIFIED) {
            unspecifiedWidthSpec = MeasureSpec.makeMeasureSpec(maxMeasureSize, MeasureSpec.AT_MOST);
            super.onMeasure(unspecifiedWidthSpec, heightMeasureSpec);
            if (expectedWidth >= getMeasuredWidth()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Shrink the text step by step until it fits the available width
            int textSize = maxTextSize;
            // Example: with max 30 and step 4, sizes 30 and 26 overflow, and 22 fits, so the break
            // keeps textSize at 22. lastHeight is taken on the first pass, at maxTextSize.
            for (; textSize >= minTextSize && iterations < maxIterations; textSize -= stepSize) {
                iterations++;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                super.onMeasure(unspecifiedWidthSpec, heightMeasureSpec);
                if (lastHeight <= 0) {
                    lastHeight = getMeasuredHeight();
                }
                if (expectedWidth >= getMeasuredWidth()) {
                    break;
                }
            }

            // If the text is still too wide after the loop, whether minTextSize or the iteration
            // cap ended it, the text falls back to minTextSize.
            if (expectedWidth < getMeasuredWidth()) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            } else if (expectedWidth > getMeasuredWidth()) {
                // Grow again pixel by pixel while the text still fits
                iterations = 0;
                do {
                    if (iterations >= maxIterations) {
                        super.onMeasure(MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY));
                        return;
                    }
                    textSize += 1;
                    // Sizes at or above maxTextSize are known not to fit. Like the cap check
                    // above, this returns with the last applied size, which fit.
                    if (textSize >= maxTextSize) {
                        super.onMeasure(MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY));
                        return;
                    }

                    iterations++;
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    super.onMeasure(unspecifiedWidthSpec, heightMeasureSpec);
                } while (expectedWidth >= getMeasuredWidth());

                // Continuing the example: 23 and 24 fit and 25 overflows, so the size steps back
                // to 24.
                textSize -= 1;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // AT_MOST keeps the width within the parent's offer, and EXACTLY lastHeight holds the
            // view at its full-size height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setSelfTextSize(float textSize) {
        if (PatchProxy.proxy(new Object[]{new Float(textSize)}, this, changeQuickRedirect, false, 34836,
                new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        // This becomes the upper bound for later measures. It is truncated to int and does not get
        // the TextScaleConfig factor that initAttributes applies.
        maxTextSize = (int) textSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

}
