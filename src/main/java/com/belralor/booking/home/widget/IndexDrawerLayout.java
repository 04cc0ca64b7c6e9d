/*
 * The drawer layout registers itself as its own drawer listener and uses the drawer's slide
 * progress to animate a separately supplied target view. When openDrawer runs, it snapshots the
 * activity's first content child into a bitmap and sets it as the target's background. As the
 * drawer slides, the target shrinks toward 70% and moves right by up to translationWidth. The
 * opened and closed callbacks show and hide the target. setTargetView must be called first,
 * because every step that touches the target skips it while it is null.
 */
package com.belralor.booking.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ScreenUtil;

/**
 * 首页的侧滑控件
 */
public class IndexDrawerLayout extends DrawerLayout implements DrawerLayout.DrawerListener {

    /**
     * Checked at the top of most overriding methods: when PatchProxy reports a call as supported,
     * the method returns at once, handing back the proxy's result where it has one, and the body
     * below never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 内容的宽度
     */
    public int translationWidth;
    //需要截图
    public Bitmap screenshot;
    //需要截屏的控件
    public View targetView;

    public IndexDrawerLayout(Context context) {
        super(context);
        init(context);
    }

    public IndexDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16398, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        addDrawerListener(this);
        // This is the target's full horizontal shift at slideOffset 1; for example, 305 dp becomes
        // 610 px on a display with density 2.
        translationWidth = ScreenUtil.dpToPx(context, 305);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        if (PatchProxy.proxy(new Object[]{drawerView, new Float(slideOffset)}, this, changeQuickRedirect, false, 16400, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (targetView != null) {
            // Scale falls linearly from 1.0 when closed to 0.7 when fully open; at slideOffset 0.5
            // it is 0.85, and the translation below moves the view right by half of
            // translationWidth.
            float scaleFactor = 0.7f + 0.3f * (1 - slideOffset);
            targetView.setScaleX(scaleFactor);
            targetView.setScaleY(scaleFactor);
            //设置新的内容的位置
            targetView.setTranslationX(slideOffset * translationWidth);
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        if (PatchProxy.proxy(new Object[]{drawerView}, this, changeQuickRedirect, false, 16403, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (targetView != null) {
            targetView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void closeDrawers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16402, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.closeDrawers();
    }

    @Override
    public void openDrawer(@NonNull View drawerView) {
        if (PatchProxy.proxy(new Object[]{drawerView}, this, changeQuickRedirect, false, 16401, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.openDrawer(drawerView);
        // getContext() must be an Activity, or this cast throws ClassCastException; a null
        // screenshot yields a BitmapDrawable with no bitmap.
        screenshot = captureScreen((Activity) getContext());
        if (targetView != null) {
            targetView.setBackground(new BitmapDrawable(getResources(), screenshot));
        }
    }

    /**
     * 对界面截屏
     */
    public Bitmap captureScreen(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 16405, new Class[]{Activity.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // Assumes the content frame holds at least one child and that this child is a ViewGroup;
        // otherwise getChildAt(0) yields null or the cast fails.
        ViewGroup contentFrameLayout = activity.findViewById(android.R.id.content);
        ViewGroup viewGroup = (ViewGroup) contentFrameLayout.getChildAt(0);
        viewGroup.setDrawingCacheEnabled(true);
        viewGroup.buildDrawingCache();
        // getDrawingCache can return null, for example when the view has no size; the copy keeps
        // the returned bitmap separate from the view's cache, which can later be rebuilt or
        // recycled.
        Bitmap cache = viewGroup.getDrawingCache();
        return cache != null ? cache.copy(cache.getConfig(), false) : null;
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        if (PatchProxy.proxy(new Object[]{drawerView}, this, changeQuickRedirect, false, 16404, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (targetView != null) {
            targetView.setVisibility(GONE);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * 需要做的处理的View
     *
     * @param targetView 需要被设置的view
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 16399, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // DrawerLayout rejects measure specs that are not EXACTLY, so the parent's sizes are kept
        // but the mode is forced, even when the parent passed AT_MOST or UNSPECIFIED.
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(width, height);
        //设置定点，便于做缩放动画
        if (targetView != null) {
            // A pivot at the right edge and vertical middle makes the shrink in onDrawerSlide pull
            // the view toward its right side; it uses the size from the last layout, so before the
            // first layout the pivot is 0,0 until a later measure.
            targetView.setPivotX(targetView.getWidth());
            targetView.setPivotY(targetView.getHeight() / 2f);
        }
    }
}
