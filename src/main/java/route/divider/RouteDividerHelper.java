/*
 * Overlays route markers on a FrameLayout above the rows of a RecyclerView. For each visible row
 * it inflates a divider with a status icon and title, joins consecutive dividers with thin
 * vertical lines, pulses a breathing circle on rows whose status has no icon, and shows a one-time
 * drag guide. scheduleRebuild starts the cycle by posting rebuildDividers, which clears the old
 * dividers and breathing view, then adds and binds new dividers. It then posts redrawOverlays to
 * redo the lines and the guide once the new dividers have been positioned. Every placement goes
 * through getCenterOffset, which reads laid-out positions, so these steps are deferred with post
 * or an idle handler. The shared alpha field carries the current fade level from the animations
 * into dividers built later.
 */
package route.divider;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.communal.view.BreatheViewExtral;
import com.belralor.booking.driver.adapter.RouteItemAdapter;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.webp.WebPDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import storage2.UserPrefs;

import app.data.fetch.ResourceFetcher;

public class RouteDividerHelper {
    /**
     * Tag that marks separator lines inside the container. findLastTaggedIndex searches for it so
     * dividers can be inserted just above the lines. Dividers carry their RecyclerView child index
     * as their tag instead.
     */
    public static final int dividerTag = 0x888888;
    public Context context;
    public RecyclerView recyclerView;
    /**
     * dividers holds the divider views, sorted by adapter position after addDividers. lines holds
     * the separator views drawn between them. Both are emptied by removeDividers and removeLines.
     */
    public List<View> dividers, lines;
    public FrameLayout container;
    public ValueAnimator animator;
    /**
     * Current fade level of divider titles and lines, between 0.3 and 1 while the animations run.
     * addDividers applies it to new dividers so that a rebuild keeps the fade.
     */
    public float alpha = 1;
    public View guideView;
    /**
     * Chooses which preference key records that the drag guide was shown, so intercity and in-city
     * lists each show it once.
     */
    public boolean isInter = false;
    /**
     * Only one breathing view exists at a time. removeBreatheView takes it off the container
     * before a new one is stored.
     */
    public View breatheView;

    public RouteDividerHelper(Context context, RecyclerView recyclerView, FrameLayout frameLayout, boolean isInterCity) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.container = frameLayout;
        dividers = new ArrayList<>(8);
        lines = new ArrayList<>(7);
        isInter = isInterCity;
    }

    /**
     * Forwarding helpers for static access. updateAlpha only stores the value and does not
     * repaint, unlike setTipsAlpha.
     */
    public static float updateAlpha(RouteDividerHelper helper, float alpha) {
        helper.alpha = alpha;
        return alpha;
    }

    public static void invokeSetTipsAlpha(RouteDividerHelper helper, float alpha) {
        helper.setTipsAlpha(alpha);
    }

    public static RecyclerView getRecyclerView(RouteDividerHelper helper) {
        return helper.recyclerView;
    }

    /**
     * Animates titles and lines from 1 to 0.3 over 300 ms. Any running fade is cancelled first.
     * Android calls onAnimationEnd after onAnimationCancel, so a cancelled fade-out settles at 0.3
     * and a cancelled fade-in at 1 before the new animation takes over.
     */
    public void fadeOut() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1f, 0.3f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Stores each frame's value so that dividers created during the animation start at
                // the same level.
                alpha = value;
                setTipsAlpha(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                alpha = 1;
                setTipsAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                alpha = 0.3f;
                setTipsAlpha(0.3f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Reverse of fadeOut, from 0.3 to 1 over 300 ms. Both end and cancel leave alpha at 1, so the
     * tips end fully visible however this animation stops.
     */
    public void fadeIn() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0.3f, 1f);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                alpha = value;
                setTipsAlpha(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                alpha = 1f;
                setTipsAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                alpha = 1f;
                setTipsAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Hides rather than removes, so showGuide can reuse the same view.
     */
    public void hideGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for a redraw. Posting waits until the RecyclerView has laid out its rows,
     * because getCenterOffset reads their positions. Without it, dividers could be placed from
     * stale or zero coordinates.
     */
    public void scheduleRebuild() {
        recyclerView.post(RouteDividerHelper.this::rebuildDividers);
    }

    private void rebuildDividers() {
        removeDividers();//清空已经绘制的分割线
        removeBreatheView();
        addDividers();//绘制分割线
        // Lines are measured from the dividers' laid-out positions. Those positions exist only
        // after the margins set in addDividers have gone through a layout pass, hence the second
        // post.
        recyclerView.post(RouteDividerHelper.this::redrawOverlays);
    }

    private void redrawOverlays() {
        removeLines();
        addSeparatorLines();
        showGuide();
    }

    /**
     * Visits only direct ViewGroup children of the container other than the RecyclerView, such as
     * the inflated dividers, and fades their title and line children. Flag icons and the plain
     * separator lines stay at full opacity.
     */
    public final void setTipsAlpha(float alpha) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            if (view instanceof RecyclerView || !(view instanceof ViewGroup)) {
                continue;
            }
            ViewGroup divider = (ViewGroup) view;
            for (int j = 0; j < divider.getChildCount(); j++) {
                View child = divider.getChildAt(j);
                if (child.getId() == R.id.tvDividerTips || child.getId() == R.id.vLine) {
                    child.setAlpha(alpha);
                }
            }

        }
    }

    /**
     * Works when no breathing view exists; the field is cleared either way.
     */
    public final void removeBreatheView() {
        if (breatheView != null) {
            container.removeView(breatheView);
        }
        breatheView = null;
    }

    public final void removeDividers() {
        for (int i = 0; i < dividers.size(); i++) {
            container.removeView(dividers.get(i));
        }
        dividers.clear();
    }

    public final void removeLines() {
        for (int i = 0; i < lines.size(); i++) {
            container.removeView(lines.get(i));
        }
        lines.clear();
    }

    public final void addDividers() {//在Holder位置加上分割线
        // Dividers go just above the last separator line, or at index 0 when there is none (-1 +
        // 1). Lines, which are added at index 0, therefore stay beneath them.
        int fromIndex = findLastTaggedIndex();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View holder = recyclerView.getChildAt(i);

            View divider = createDividerView();
            // The tag keeps the RecyclerView child index so the sort and addSeparatorLines can
            // find this divider's row. It is valid only while the RecyclerView children keep their
            // order.
            divider.setTag(i);
            container.addView(divider, fromIndex + 1);
            dividers.add(divider);

            FrameLayout.LayoutParams params;
            // Measured before layout because the placement below needs the sizes of the divider
            // and its parts. AT_MOST against the screen bounds keeps the wrap-content sizes.
            divider.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(context), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(context), View.MeasureSpec.AT_MOST));
            View spaceAnchor = holder.findViewById(R.id.spaceAnchors);
            View position = divider.findViewById(R.id.spaceSpace);
            ImageView tips = divider.findViewById(R.id.ivDividerFlag);
            View line = divider.findViewById(R.id.vLine);
            TextView text = divider.findViewById(R.id.tvDividerTips);
            // New dividers start at the current fade level instead of the layout default.
            line.setAlpha(alpha);
            text.setAlpha(alpha);

            int[] offset = getCenterOffset(container, spaceAnchor);
            recyclerView.getAdapter().getItemViewType(i);
            // The divider's bottom sits at the row anchor's center, shifted left by the flag icon
            // and spacer widths. Example: anchor center (120, 300), divider height 40, icon width
            // 24 and spacer 16 give top 260 and left 80.
            int top = offset[1] - divider.getMeasuredHeight();
            int left = offset[0] - tips.getMeasuredWidth() - position.getMeasuredWidth();
            params = (FrameLayout.LayoutParams) divider.getLayoutParams();
            params.leftMargin = left;
            params.topMargin = top;
            divider.setLayoutParams(params);

            // Binding uses the adapter position, not the child index, because a scrolled list's
            // first visible child is not item 0.
            int index = recyclerView.getChildAdapterPosition(holder);
            bindDividerStatus(getRouteAdapter().getTrackInfoAt(index), tips, text, line, index);

        }
        // Sorts by the adapter position of each divider's row, so addSeparatorLines joins
        // neighbours in list order rather than insertion order.
        Collections.sort(dividers, new Comparator<View>() {
            @Override
            public int compare(View o1, View o2) {
                return getRecyclerView(RouteDividerHelper.this).getChildAdapterPosition(getRecyclerView(RouteDividerHelper.this).getChildAt((Integer) o1.getTag())) -
                        getRecyclerView(RouteDividerHelper.this).getChildAdapterPosition(getRecyclerView(RouteDividerHelper.this).getChildAt((Integer) o2.getTag()));
            }
        });
    }

    public final View createDividerView() {//生成单独的分割线View
        // Inflated without a parent. The explicit FrameLayout params let addDividers cast them and
        // set margins.
        View dividerView = LayoutInflater.from(context).inflate(R.layout.layout_route_order_divider, null, false);
        dividerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dividerView;
    }

    private static final String SP_DRAG_GUIDE_INTER = "sp_drag_guide_inter";
    private static final String SP_DRAG_GUIDE_INNER = "sp_drag_guide_inner";

    /**
     * Shows the long-press guide beside the topmost visible drag handle, once per mode. The
     * preference is written and an event is sent as soon as a handle is found, so later calls
     * return early even if the user closes the guide at once.
     */
    public final void showGuide() {
        String guideKey = isInter ? SP_DRAG_GUIDE_INTER : SP_DRAG_GUIDE_INNER;
        boolean hasShow = UserPrefs.getInstance().getBoolean2(guideKey, false);
        if (hasShow) return;
        View dragView = null;
        // 1000 is the starting bound, so only rows with an adapter position below it can be
        // chosen. The lowest position with a visible drag handle wins.
        int minPosition = 1000;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View item = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(item);
            View childDragView = item.findViewById(R.id.ivDrag);
            if (position < minPosition && childDragView != null && childDragView.getVisibility() == View.VISIBLE) {
                dragView = childDragView;
                minPosition = position;
            }
        }
        // With no visible handle, any guide from an earlier call is hidden and the flag stays
        // unset, so the guide may appear on a later rebuild.
        if (dragView == null) {
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
            }
            return;
        } else {
            UserPrefs.getInstance().cacheBoolean(guideKey, true);
            AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_jiesongsx_guide");
        }
        int[] offset = getCenterOffset(container, dragView);

        // The guide view is inflated and added once, with no tag, so findLastTaggedIndex ignores
        // it. Later calls just make it visible again.
        if (guideView == null) {
            guideView = LayoutInflater.from(context).inflate(R.layout.layout_change_guide, null, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(guideView, params);
        } else {
            guideView.setVisibility(View.VISIBLE);
        }

        ImageView iconClose = guideView.findViewById(R.id.ivClose);
        ImageView gifIv = guideView.findViewById(R.id.iv_guide_gif);
        // A new drawable is built on every call, even when the guide view is reused.
        WebPDrawable webPDrawable = new WebPDrawable(new ResourceFetcher(context, R.mipmap.guide_long_press));
        gifIv.setImageDrawable(webPDrawable);

        iconClose.setOnClickListener(v -> {
            CydeZaHelp.a(v);
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
            }
        });

        // 100000 with AT_MOST leaves the guide free to take its wrap-content size.
        guideView.measure(View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        // The guide is centered vertically on the drag handle, and its right edge ends half a gif
        // width past the handle's center. Example: handle center (300, 500), guide 200 by 80 and
        // gif width 60 give top 460 and left 130.
        int top = offset[1] - guideView.getMeasuredHeight() / 2;
        int left = offset[0] - guideView.getMeasuredWidth() + gifIv.getMeasuredWidth() / 2;
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) guideView.getLayoutParams();
        param.topMargin = top;
        param.leftMargin = left;
        guideView.setLayoutParams(param);
    }

    /**
     * Draws a 2dp vertical line between each pair of consecutive dividers, reading positions from
     * each divider's laid-out spDivider view. It must therefore run after the dividers are laid
     * out. The first divider has no predecessor and gets no line.
     */
    public final void addSeparatorLines() {
        int[] lastSpacePosition = null;
        int lastTipsHeight = 0;
        for (int i = 0; i < dividers.size(); i++) {
            View dividersView = dividers.get(i);
            View recItem = recyclerView.getChildAt((Integer) dividersView.getTag());
            View holderPosition = dividersView.findViewById(R.id.spDivider);
            View tipsImg = dividersView.findViewById(R.id.ivDividerFlag);
            int[] spacePosition = getCenterOffset(container, holderPosition);
            int curTipsHeight = tipsImg.getMeasuredHeight();
            int sHeight;
            View line = null;
            if (lastSpacePosition != null) {
                // Each end leaves a gap of half the larger of the two flag icon heights. Example:
                // previous center y 100, current y 260 and icon heights 24 and 30 give sHeight 30
                // and a line from 115 to 245, height 130.
                sHeight = Math.max(curTipsHeight, lastTipsHeight);
                line = new View(context);
                // Tagged so findLastTaggedIndex can locate the lines. Inserting at index 0 makes
                // them draw beneath everything else in the container.
                line.setTag(dividerTag);
                line.setBackgroundColor(context.getResources().getColor(R.color.color_5C6A78));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(2), spacePosition[1] - lastSpacePosition[1] - sHeight);
                params.topMargin = lastSpacePosition[1] + sHeight / 2;
                params.leftMargin = lastSpacePosition[0] - DisplayUtils.dpToPx(2) / 2;
                line.setLayoutParams(params);
                container.addView(line, 0);
                lines.add(line);
            }
            // The line above this divider takes its colour from the previous item's status. At
            // adapter position 0, or when there is no line, the default colour stays.
            int position = recyclerView.getChildAdapterPosition(recItem);
            int index = position - 1;
            if (index >= 0) {
                if (line != null) {
                    applyLineColor(getRouteAdapter().getTrackInfoAt(index), line);
                }
            }
            lastSpacePosition = spacePosition;
            lastTipsHeight = curTipsHeight;
        }
    }

    /**
     * Centers a 45dp breathing circle on the flag icon, in the colour picked for this item index.
     * It is added last, so it draws above the dividers. Its position depends on the icon already
     * being laid out, which is why bindDividerStatus defers this call.
     */
    public final void addBreatheView(ImageView tipsImv, int index) {
        int color = getBreatheColor(index);
        int[] offset = getCenterOffset(container, tipsImv);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_route_order_breathe, null, false);
        BreatheViewExtral breatheView = view.findViewById(R.id.breatheView);
        breatheView.setSize(16, 12, 6);
        breatheView.setCircleColor(color, color, context.getResources().getColor(com.tortelix.track.R.color.white));
        container.addView(view);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = DisplayUtils.dpToPx(45);
        params.width = DisplayUtils.dpToPx(45);
        params.leftMargin = offset[0] - params.width / 2;
        params.topMargin = offset[1] - params.height / 2;
        view.setLayoutParams(params);
        this.breatheView = view;
    }


    /**
     * Callers rely on the RecyclerView holding a RouteItemAdapter; any other adapter makes this
     * cast throw.
     */
    public RouteItemAdapter getRouteAdapter() {
        return (RouteItemAdapter) recyclerView.getAdapter();
    }

    /**
     * Null data keeps whatever colour the line already has. Statuses 0, 6, 11 and 13 use
     * color_CED5DC; all others use color_5C6A78.
     */
    public final void applyLineColor(RideTrackInfoEntity data, View line) {
        if (data == null) {
            return;
        }
        int status = data.getStatus();
        int color = context.getResources().getColor(R.color.color_5C6A78);
        switch (status) {
            case 0:
            case 6:
            case 11:
            case 13:
                color = context.getResources().getColor(R.color.color_CED5DC);
                break;
        }
        line.setBackgroundColor(color);
    }

    /**
     * Maps a track status to the divider's icon, title colour and line colour. Null data leaves
     * the inflated defaults, including the title. Unlisted statuses keep the finished icon with
     * color_8D99A5 text. Status 14 keeps that icon but uses the darker text colour.
     */
    public final void bindDividerStatus(RideTrackInfoEntity data, ImageView iconView, TextView tips, View line, int index) {
        if (data == null) {
            return;
        }
        int icon = R.drawable.icon_route_finished;
        int textColor = context.getResources().getColor(R.color.color_8D99A5);
        int lineColor = context.getResources().getColor(R.color.color_CED5DC);
        int status = data.getStatus();
        switch (status) {
            case 0:
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                icon = R.drawable.icon_map_start_point5_1;
                break;
            case 1:
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                icon = R.drawable.icon_route_start_2_1;
                break;
            case 2:
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                icon = R.drawable.icon_route_start_1_1;
                break;
            case 3:
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                icon = R.drawable.icon_map_start_point3_1;
                break;
            case 7:
            case 8:
            case 9:
            case 12:
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                icon = R.drawable.icon_map_end_point_1;
                break;
            case 4:
            case 5:
            case 10:
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                icon = 0;
                break;
            case 14:
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_CED5DC);
                break;
            default:

        }
        // Icon 0 marks statuses 4, 5 and 10, which get a breathing circle instead of an icon.
        // INVISIBLE, not GONE, keeps the icon's size and place so the circle can be centered on
        // it.
        if (icon == 0) {
            iconView.setVisibility(View.INVISIBLE);
            // Runs once when this thread's queue goes idle, since returning false unregisters it;
            // by then the icon has a layout position. Each run removes the previous breathing view
            // first, so when several dividers qualify, only the last run keeps its circle.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    invokeRemoveBreatheView(RouteDividerHelper.this);
                    invokeAddBreatheView(RouteDividerHelper.this, iconView, index);
                    return false;
                }
            });
        } else {
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        }
        tips.setTextColor(textColor);
        line.setBackgroundColor(lineColor);
        // Titles may contain HTML markup. A null title is shown as empty text.
        tips.setText(Html.fromHtml(data.getTitle() == null ? "" : data.getTitle()));
    }

    public static void invokeRemoveBreatheView(RouteDividerHelper helper) {
        helper.removeBreatheView();
    }

    public static void invokeAddBreatheView(RouteDividerHelper helper, ImageView iconView, int index) {
        helper.addBreatheView(iconView, index);
    }

    public static View getGuideView(RouteDividerHelper helper) {
        return helper.guideView;
    }

    /**
     * Returns the highest child index holding dividerTag, or -1 when the container has no
     * separator line.
     */
    public final int findLastTaggedIndex() {
        int index = -1;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getTag() == null || (Integer) child.getTag() != dividerTag) {
                continue;
            }
            index = Math.max(index, i);
        }
        return index;
    }

    /**
     * Returns the anchor's center in totalLayout's coordinates by adding getLeft and getTop of the
     * anchor and each ancestor below totalLayout. Negative offsets count as 0. The walk stops
     * after 20 ancestors, or at a null parent if totalLayout is not an ancestor. Example: anchor
     * left 10, width 20, inside a parent at left 50 that sits in totalLayout gives x = 10 + 50 +
     * 10 = 70. Values come from the last layout pass.
     */
    public final int[] getCenterOffset(View totalLayout, View anchor) {
        final int width = anchor.getWidth();
        final int height = anchor.getHeight();
        int top = anchor.getTop() >= 0 ? anchor.getTop() : 0;
        int left = anchor.getLeft() >= 0 ? anchor.getLeft() : 0;
        ViewParent parentView = anchor.getParent();
        int count = 0;
        while (parentView != null && parentView != totalLayout && count < 20) {
            if (parentView instanceof View) {
                View pathView = (View) parentView;
                if (pathView.getTop() >= 0) {
                    top += pathView.getTop();
                }
                if (pathView.getLeft() >= 0) {
                    left += pathView.getLeft();
                }
            }
            parentView = parentView.getParent();
            count++;
        }
        return new int[]{left + width / 2, top + height / 2};
    }

    /**
     * Picks the breathing colour for an item index from the sizes of the main ride's track lists.
     * With no ride or no track list, and for any index not listed, the result is color_1C1F21.
     */
    public final int getBreatheColor(int index) {
        int color = context.getResources().getColor(R.color.color_1C1F21);
        RideEntity entity = getRouteAdapter().getMainRideEntity();
        if (entity == null || entity.getMulti_track_info() == null) {
            return color;
        }
        int size = entity.getMulti_track_info().size();
        int realSize = entity.getReal_Multi_track_info().size();
        // With four tracks and four real tracks, indexes 0 and 1 get color_FF7700 and
        // color_FFB959. Otherwise the same colours move one index later. Example: size 4, real
        // size 3 and index 1 give color_FF7700.
        if (size == 4) {
            if (realSize == 4) {
                switch (index) {
                    case 0:
                        color = context.getResources().getColor(R.color.color_FF7700);
                        break;
                    case 1:
                        color = context.getResources().getColor(R.color.color_FFB959);
                        break;
                    case 2:
                    case 3:
                        color = context.getResources().getColor(R.color.color_1C1F21);
                        break;

                }
            } else {
                switch (index) {
                    case 1:
                        color = context.getResources().getColor(R.color.color_FF7700);
                        break;
                    case 2:
                        color = context.getResources().getColor(R.color.color_FFB959);
                        break;
                    case 3:
                    case 4:
                        color = context.getResources().getColor(R.color.color_1C1F21);
                        break;

                }
            }

        } else {
            // For any other track count with six real tracks, indexes 0, 1 and 2 get color_FF7700,
            // color_FFB959 and color_25BCA0. Otherwise these colours shift to indexes 1, 2 and 3.
            if (realSize == 6) {
                switch (index) {
                    case 0:
                        color = context.getResources().getColor(R.color.color_FF7700);
                        break;
                    case 1:
                        color = context.getResources().getColor(R.color.color_FFB959);
                        break;
                    case 2:
                        color = context.getResources().getColor(R.color.color_25BCA0);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        color = context.getResources().getColor(R.color.color_1C1F21);
                        break;

                }
            } else {
                switch (index) {
                    case 1:
                        color = context.getResources().getColor(R.color.color_FF7700);
                        break;
                    case 2:
                        color = context.getResources().getColor(R.color.color_FFB959);
                        break;
                    case 3:
                        color = context.getResources().getColor(R.color.color_25BCA0);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        color = context.getResources().getColor(R.color.color_1C1F21);
                        break;
                }
            }
        }

        return color;
    }
}
