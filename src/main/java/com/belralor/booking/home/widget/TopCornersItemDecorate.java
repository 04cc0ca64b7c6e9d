/*
 * Rounds only the top two corners of a RecyclerView by clipping its canvas in onDraw, with a
 * radius fixed at construction from 32dp converted to pixels. Item offsets are left to the base
 * class, and each overridden method first asks the Robust PatchProxy whether a patch handles the
 * call.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ScreenUtil;

public class TopCornersItemDecorate extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Radius in pixels, used for both x and y of each rounded corner; set once in the constructor.
     */
    public float cornerRadius;


    public TopCornersItemDecorate(Context context) {
        cornerRadius = ScreenUtil.dpToPxByContext(context, 32);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When the proxy reports the call as supported, the patch has run instead and the default
        // behaviour is skipped.
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 16947,
                new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class).isSupported) {
            return;
        }
        // Keeps the base class offsets, so items get no extra spacing from this decoration.
        super.getItemOffsets(outRect, view, parent, state);
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 16948,
                new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, void.class).isSupported) {
            return;
        }
        // With no laid-out child nothing is clipped.
        if(parent.getChildAt(0)!=null) {
            // The clip shape spans the parent's whole measured area from its own origin.
            RectF parentRectF = new RectF(0,0,parent.getMeasuredWidth(),parent.getMeasuredHeight());
            Path path = new Path();
            path.reset();
            // 仅裁剪上方两个圆角
            path.addRoundRect(parentRectF, new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,0,0, 0, 0 }, Path.Direction.CCW);
            c.clipPath(path);

        }
    }

}
