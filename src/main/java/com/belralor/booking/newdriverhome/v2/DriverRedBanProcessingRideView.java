/*
 * Wraps the shared in-progress ride widget in a rounded white card, with a row for further rides
 * below it. The constructor inflates the layout and finds the widget's inner RecyclerView. It
 * strips side margins, bottom margins and card backgrounds from that list and its items, and draws
 * thin dividers between items instead. Items are flattened when attached and again in a pass
 * posted after each updateRide, which also reaches rows attached before the bind.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.belralor.booking.R;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.widget.DriverInProgressRideItemNewV2;

public class DriverRedBanProcessingRideView extends LinearLayout {

    private DriverInProgressRideItemNewV2 rideItem;
    private View moreDivider;
    private View moreRide;
    private TextView moreText;
    private RecyclerView rideList;

    public DriverRedBanProcessingRideView(Context context) {
        this(context, null);
    }

    public DriverRedBanProcessingRideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverRedBanProcessingRideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.shape_round_white);
        LayoutInflater.from(context).inflate(R.layout.view_driver_red_ban_processing_ride, this, true);
        rideItem = findViewById(R.id.redBanProcessingRideInner);
        moreDivider = findViewById(R.id.vRedBanMoreDivider);
        moreRide = findViewById(R.id.llRedBanMoreRide);
        moreText = findViewById(R.id.tvRedBanMoreRide);
        // findViewById gives null when the widget has no view with this id; then the card still
        // binds, but no flattening or dividers apply.
        rideList = rideItem.findViewById(R.id.recyclerView);
        if (rideList != null) {
            // Leaves scrolling to the outer container instead of the nested list.
            rideList.setNestedScrollingEnabled(false);
            clearHorizontalMargin(rideList);
            rideList.addItemDecoration(new RideDividerDecoration(context));
            rideList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    flattenRideCard(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            });
        }
    }

    public void setOnMoreClickListener(@Nullable OnClickListener listener) {
        moreRide.setOnClickListener(listener);
    }

    /**
     * Binds the ride widget, then shows the divider and more-rides row together only when hasMore
     * is true; a null label becomes empty text.
     */
    public void updateRide(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> homeResponse,
                           boolean hasMore,
                           @Nullable String moreRideContent) {
        rideItem.bindData(homeResponse);
        moreText.setText(moreRideContent == null ? "" : moreRideContent);
        int visibility = hasMore ? VISIBLE : GONE;
        moreDivider.setVisibility(visibility);
        moreRide.setVisibility(visibility);
        if (rideList != null) {
            // Posted so it runs after the bind has been laid out, reaching rows that were already
            // attached and so get no new attach callback.
            rideList.post(() -> {
                clearHorizontalMargin(rideList);
                for (int i = 0; i < rideList.getChildCount(); i++) {
                    flattenRideCard(rideList.getChildAt(i));
                }
            });
        }
    }

    /**
     * Only MarginLayoutParams carry margins; other params are left alone. Both absolute and
     * relative margins are zeroed, because relative ones, when set, take the place of left and
     * right during layout.
     */
    private static void clearHorizontalMargin(@NonNull View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof MarginLayoutParams)) {
            return;
        }
        MarginLayoutParams margins = (MarginLayoutParams) layoutParams;
        margins.leftMargin = 0;
        margins.rightMargin = 0;
        margins.setMarginStart(0);
        margins.setMarginEnd(0);
        view.setLayoutParams(margins);
    }

    /**
     * Removes side and bottom margins and the backgrounds of the row and its first child, so rows
     * sit flush on this card's own background.
     */
    private static void flattenRideCard(@NonNull View root) {
        clearHorizontalMargin(root);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).bottomMargin = 0;
            root.setLayoutParams(layoutParams);
        }
        root.setBackground(null);
        if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0) {
            ((ViewGroup) root).getChildAt(0).setBackground(null);
        }
    }

    /**
     * Draws a fixed-colour line under every visible row except the last, painted over the row
     * content.
     */
    public static final class RideDividerDecoration extends RecyclerView.ItemDecoration {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int height;

        public RideDividerDecoration(Context context) {
            paint.setColor(0xFFE7E8EC);
            // Half a density-independent pixel, truncated, but never below 1 px: density 3.0 gives
            // 1 px, and density 1.0 gives 0.5, truncated to 0 and raised to 1.
            height = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
        }

        @Override
        public void onDrawOver(@NonNull Canvas canvas,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
            int childCount = parent.getChildCount();
            // Stops at childCount - 1 so nothing is drawn under the last row; three rows get two
            // lines.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                float top = child.getBottom();
                canvas.drawRect(child.getLeft(), top, child.getRight(), top + height, paint);
            }
        }
    }
}
