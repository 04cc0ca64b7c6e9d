/*
 * Base image view that hands shape drawing to a PathHelper built by the subclass. getPathHelper
 * creates the helper lazily, and the constructors initialise it with their attributes. After that,
 * measuring, size changes, image changes and drawing are forwarded to it, so it tracks the current
 * drawable and bounds. Drawing falls back to plain ImageView rendering when the helper's draw
 * returns false. A circle helper forces a square measured size.
 */
package com.belralor.booking.widget.RoundedImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.core.base.widget.shape.PathHelper;

public abstract class ShaderImageView extends ImageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean USE_SHADER_FLAG = false;

    /**
     * Filled on the first getPathHelper call. It has no initializer, so a helper created while the
     * ImageView super constructor runs is not cleared afterwards.
     */
    public PathHelper pathHelper;

    public ShaderImageView(Context context) {
        super(context);
        initPathHelper(context, null, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPathHelper(context, attrs, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPathHelper(context, attrs, defStyle);
    }

    /**
     * 创建pathHelper，子类实现创建具体的pathHelper
     */
    public abstract PathHelper createPathHelper();

    /**
     * 初始化pathHelper
     */
    private void initPathHelper(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.proxy(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 35659, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This runs after super(...) returns, so init gets the constructor's attrs and defStyle
        // even if the helper was already created earlier.
        getPathHelper().init(context, attrs, defStyle);
    }

    public PathHelper getPathHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35660, new Class[0], PathHelper.class);
        if (result.isSupported) {
            return (PathHelper) result.result;
        }
        // Lazy creation lets overridden methods reached from the super constructor, which run
        // before initPathHelper, still get the subclass helper.
        if (pathHelper == null) {
            pathHelper = createPathHelper();
        }
        return pathHelper;
    }

    @Override
    @SuppressLint("WrongCall")
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 35666, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // True means the helper painted the shaped image itself; false runs the default drawing
        // instead, so the image is not drawn twice.
        if (!getPathHelper().draw(canvas)) {
            // 失败时，使用系统默认的实现
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 35661, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 判断是否是圆形，圆形时，宽高强制相同
        if (getPathHelper().isCircle()) {
            final int sideLength = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(sideLength, sideLength);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 35665, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper receives the new size after the parent has applied it, so the shape bounds
        // follow each layout change.
        getPathHelper().setSize(w, h);
    }

    /**
     * 图片变化后，把当前drawable同步给pathHelper
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        if (PatchProxy.proxy(new Object[]{bm}, this, changeQuickRedirect, false, 35662, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setImageBitmap(bm);
        // getDrawable is passed rather than bm because ImageView keeps the bitmap wrapped in a
        // drawable.
        getPathHelper().setDrawable(getDrawable());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 35663, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setImageDrawable(drawable);
        getPathHelper().setDrawable(getDrawable());
    }

    @Override
    public void setImageResource(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 35664, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setImageResource(resId);
        // super resolves the resource first; only then does getDrawable return the loaded drawable
        // for the helper.
        getPathHelper().setDrawable(getDrawable());
    }
}
