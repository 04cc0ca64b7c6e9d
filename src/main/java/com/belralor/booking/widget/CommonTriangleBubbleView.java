/*
 * Shows a text bubble with a small triangle pointer above, below or at the start, chosen once from
 * XML attributes when the view is built. The constructor reads the text, pointer mode and
 * close-icon padding before initViews inflates the layout, so those fields must be set first, and
 * later changes to them do not update the views. A tap anywhere on the bubble hides it and
 * notifies an optional dismiss listener. setGravityCenter can then shift the upper or lower
 * pointer sideways toward a given view.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonTriangleBubbleView extends ConstraintLayout {

    /**
     * Source-only constants for gravityMode. The attribute itself is a plain int and is not
     * checked against them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TriangleGravityMode {
        int UPPER = 0;
        int DOWN = 1;
        int START = 2;
    }

    public String contentString;
    public int gravityMode = CommonTriangleBubbleView.TriangleGravityMode.UPPER;
    public float closeIconPadding;
    public ImageView startTriangle;
    public ImageView upperTriangle;
    public ImageView downTriangle;
    public TextView contentText;
    public ImageView closeIcon;
    public OnDismissListener dismissListener;

    public CommonTriangleBubbleView(Context context) {
        this(context, null);
    }

    public CommonTriangleBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTriangleBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTriangleBubbleView);
        contentString = typedArray.getString(1);
        // -1 marks a missing attribute, so only non-negative values replace UPPER. A value outside
        // 0 to 2 is stored as it is and shown as DOWN by initViews.
        int mode = typedArray.getInt(2, -1);
        if (mode >= 0) {
            gravityMode = mode;
        }
        // The default is 12 dp. getDimension returns pixels as a float, which is truncated to int
        // when applied.
        closeIconPadding = typedArray.getDimension(0, ScreenUtil.dpToPxInt(context, 12));
        typedArray.recycle();
        initViews(context);
    }

    public final void initViews(Context context) {
        // Attaching to this returns this view, so rootView and the click target below are the
        // bubble itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_triangle_bubble, this, true);
        startTriangle = rootView.findViewById(R.id.ivStartTriangle);
        upperTriangle = rootView.findViewById(R.id.ivUpperTriangle);
        downTriangle = rootView.findViewById(R.id.ivDownTriangle);
        contentText = rootView.findViewById(R.id.tvContent);
        closeIcon = rootView.findViewById(R.id.ivClose);
        contentText.setText(contentString);
        // Only the left padding comes from the attribute. The right padding is always 12 dp.
        closeIcon.setPadding((int) closeIconPadding, 0, ScreenUtil.dpToPxInt(context, 12), 0);
        // Exactly one triangle is visible. DOWN and any unknown mode share the last branch.
        switch (gravityMode) {
            case TriangleGravityMode.START:
                startTriangle.setVisibility(View.VISIBLE);
                upperTriangle.setVisibility(View.GONE);
                downTriangle.setVisibility(View.GONE);
                break;
            case TriangleGravityMode.UPPER:
                startTriangle.setVisibility(View.GONE);
                upperTriangle.setVisibility(View.VISIBLE);
                downTriangle.setVisibility(View.GONE);
                break;
            case TriangleGravityMode.DOWN:
            default:
                startTriangle.setVisibility(View.GONE);
                upperTriangle.setVisibility(View.GONE);
                downTriangle.setVisibility(View.VISIBLE);
                break;
        }
        // Hiding uses GONE, so the bubble also stops taking layout space.
        rootView.setOnClickListener(v -> dismissBubble(rootView, v));
    }

    private void dismissBubble(View rootView, View view) {
        rootView.setVisibility(View.GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CommonTriangleBubbleView setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /***
     * 根据手指点击事件的位置，设置三角形在气泡中水平方向中心的位置
     */
    public void setGravityCenter(View touchView) {
        //模式为START时不用调整气泡三角形位置
        if (gravityMode == CommonTriangleBubbleView.TriangleGravityMode.START) {
            return;
        }
        //手指按下位置的视图的中心点为x轴坐标
        Rect rect = new Rect();
        // Both rects are in screen coordinates, so their centres can be compared directly.
        touchView.getGlobalVisibleRect(rect);
        //气泡中心点为x轴坐标
        Rect bubbleRect = new Rect();
        getGlobalVisibleRect(bubbleRect);
        // The offset is twice the distance between the two centres, e.g. a touch centre of 540 and
        // a bubble centre of 500 give 80 px. A touch left of centre gives a negative margin.
        int margin = (rect.centerX() - bubbleRect.centerX()) * 2;
        // START has already returned, and unknown modes match no case, so both pointers stay as
        // they are.
        switch (gravityMode) {
            case TriangleGravityMode.UPPER:
                //设置上边的三角形中心位置
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) upperTriangle.getLayoutParams();
                params.leftMargin = margin;
                // Setting the params again requests a new layout so the margin takes effect.
                upperTriangle.setLayoutParams(params);
                break;
            case TriangleGravityMode.DOWN:
                //设置下边的三角形中心位置
                ConstraintLayout.LayoutParams downTriangleLayoutParams = (ConstraintLayout.LayoutParams) downTriangle.getLayoutParams();
                downTriangleLayoutParams.leftMargin = margin;
                downTriangle.setLayoutParams(downTriangleLayoutParams);
                break;
        }
    }
}
