/*
 * Keeps a view's height equal to the bottom edge of the window's visible frame. The constructor
 * registers a global-layout listener on the view. On each layout pass, adjustHeight reads the
 * visible frame and writes the new height into the cached layout params only when it differs from
 * the last value applied. attachTo creates an instance without keeping it; the listener's
 * reference to the adjuster keeps it alive while the listener stays registered.
 */
package app.util2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * View高度调整器
 */
public class ViewHeightAdjuster {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last height applied; it starts at 0, so the first layout pass with a non-zero bottom always
     * applies a height.
     */
    public int lastHeight;
    public View contentView;
    /**
     * Captured once in the constructor, so later changes go to this object even if the view is
     * later given different params.
     */
    public ViewGroup.LayoutParams layoutParams;

    /**
     * A null view leaves every field unset and registers nothing.
     */
    public ViewHeightAdjuster(View content) {
        if (content != null) {
            contentView = content;

            // 给View注册GlobalLayout监听器
            content.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGlobalLayout() {
                            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 33462, new Class[] {  }, void.class);
                            if (patchProxyResult.isSupported) {
                                return;
                            }
                            // Routes each layout callback through the static onLayoutChanged to
                            // this instance's adjustHeight.
                            onLayoutChanged(ViewHeightAdjuster.this);
                        }
                    });
            layoutParams = contentView.getLayoutParams();
        }
    }

    /**
     * 当布局发生改变时
     *
     * @param adjuster 视图高度调整器
     */
    public static void onLayoutChanged(ViewHeightAdjuster adjuster) {
        adjuster.adjustHeight();
    }
    
    private void adjustHeight() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 33460, new Class[] {  }, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        int visibleHeight = getVisibleHeight();
        // 把变化后的布局可见高度,设置给该View
        if (visibleHeight != lastHeight) {
            // For example, when the visible bottom drops from 2000 to 1200, the height becomes
            // 1200 and one requestLayout follows. Later passes that still read 1200 do nothing,
            // which stops the layout from looping.
            layoutParams.height = visibleHeight;
            contentView.requestLayout();
            lastHeight = visibleHeight;
        }
    }

    /**
     * 管控View的高度,做适配高度策略
     *
     * @param contentView 需要调整高度的View
     */
    public static void attachTo(final View contentView) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { contentView }, null, changeQuickRedirect, true, 33459, new Class[] { View.class }, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // 增加和监听何时设置对应的View的高度
        new ViewHeightAdjuster(contentView);
    }

    
    private int getVisibleHeight() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 33461, new Class[] {  }, int.class);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        Rect rect = new Rect();
        // 获取窗口可见区域
        contentView.getWindowVisibleDisplayFrame(rect);
        // The bottom of the visible frame in window coordinates, used directly as a height. This
        // assumes the view's top sits at the window's top.
        return rect.bottom;
    }
}
