/*
 * Draws route labels and vertical connecting lines in a FrameLayout over a RecyclerView, placing
 * each label from the container-relative center of an anchor view inside the matching list row.
 * startDeferredLayout runs everything through three chained main-thread idle callbacks. The first
 * clears old labels and the breathe view and adds fresh labels, the second clears and redraws the
 * lines between consecutive labels, and the third shows a one-time drag guide. The dividers list,
 * sorted into adapter order, and the lines list are shared between those stages. The alpha field
 * carries the current fade level so labels built during a fade match the rest. Each method first
 * hands the call to PatchProxy and returns that result instead when isSupported is true.
 */
package app.driver.route.divider;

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

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.belralor.booking.R;
import com.belralor.booking.communal.view.BreatheViewExtral;
import com.belralor.booking.driver.adapter.RouteItemAdapter;
import com.belralor.booking.widget.webp.WebPDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.data.fetch.ResourceFetcher;
import app.prefs.AppPreferences;
import app.util.ScreenUtil;
import app.util2.AdReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 行程列表 divider 覆盖层:在 FrameLayout 上 addView divider + 竖线,流程:
 * removeDividers + removeBreathe + addDividers → removeLines + addLines → showDragGuide。
 */
@Instrumented
public class RouteDividerOverlay {
    /**
     * Redirect object passed to every PatchProxy.proxy call in this class, including the anonymous
     * listeners and idle handlers, which read this outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 竖线标签值 */
    public static final int DIVIDER_TAG = 8947848;

    /**
     * Source of list rows; only the currently attached children are read, so rows scrolled out of
     * view get no label or line.
     */
    public RecyclerView recyclerView;
    /**
     * Host for labels, lines, the breathe view and the guide; getCenterOffset measures positions
     * relative to it, so results are container coordinates only when it is an ancestor of the
     * measured views.
     */
    public FrameLayout container;
    public Context context;
    /** 显示的 divider view,按 RecyclerView child 的适配器位置升序 */
    public List<View> dividers;
    /** 显示的竖线 view */
    public List<View> lines;
    /** 是否城际,决定拖拽引导缓存的 key */
    public boolean interCity = false;
    /**
     * Current opacity of label text and label lines, between 0.3 and 1; the fade animators update
     * it, and addDividerViews applies it to newly built labels.
     */
    public float alpha = 1;
    /**
     * Only one fade runs at a time: fadeOut and fadeIn cancel the animator held here before
     * replacing it.
     */
    public ValueAnimator fadeAnimator;
    /** 颜色呼吸视图 */
    public View breatheView;
    /** 拖拽引导图 */
    public View guideView;

    /**
     * @param recyclerView 行程列表
     * @param container    添加divider view
     */
    public RouteDividerOverlay(Context context, RecyclerView recyclerView, FrameLayout container,
                               boolean interCity) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.container = container;

        // Initial capacities only; both lists grow with the number of attached rows.
        dividers = new ArrayList<>(8);
        lines = new ArrayList<>(7);

        this.interCity = interCity;
    }

    //============================================ divider views ============================================//

    /** 移除divider */
    private void removeDividerViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10405, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Detaches only the labels recorded in dividers, then empties the list so addDividerViews
        // starts from an empty list.
        for (int i = 0; i < dividers.size(); i++) {
            container.removeView(dividers.get(i));
        }
        dividers.clear();
    }

    /** 移除竖线 */
    private void removeLineViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10406, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Detaches only the lines recorded in lines; the list is emptied so addLineViews rebuilds
        // the full set.
        for (int i = 0; i < lines.size(); i++) {
            container.removeView(lines.get(i));
        }
        lines.clear();
    }

    /** 移除呼吸视图 */
    private void removeBreatheViewInstance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10407, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Null check lets this run before any breathe view exists; the field is then cleared so
        // the next showBreatheView records its own view.
        if (breatheView != null) {
            container.removeView(breatheView);
        }
        breatheView = null;
    }

    /** 找出FrameLayout中带竖线标签的最后一个index */
    private int findLastTaggedIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10409, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int index = -1;
        // Keeps the highest child index whose tag equals DIVIDER_TAG. Because addLineViews inserts
        // each line at index 0, lines sit at the front of the child list. Returns -1 when there
        // are none, which makes addDividerViews insert at 0.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getTag() != null) {
                int tag = (Integer) child.getTag();
                if (tag == DIVIDER_TAG) {
                    index = Math.max(index, i);
                }
            }
        }
        return index;
    }

    /** 添加divider */
    private void addDividerViews() {
        // 1.初始化divider views
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10410, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Labels go in just after the last line, so they draw above the lines. Every label in this
        // loop uses the same index, so each new one lands before those added earlier in the pass.
        int addIndex = findLastTaggedIndex();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            //1.1添加到FrameLayout
            View dividerView = createDividerView();
            // The tag is the child index, not the adapter position; later stages turn it back into
            // the row through recyclerView.getChildAt.
            dividerView.setTag(i);
            container.addView(dividerView, addIndex + 1);
            dividers.add(dividerView);
            //1.2测量divider
            dividerView.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(context),
                            View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenHeight(context),
                            View.MeasureSpec.AT_MOST)
            );
            //1.3获取子view的view
            View listItemContainer = child.findViewById(R.id.spaceAnchors);
            // The label was measured just above so the space and flag widths read here are known,
            // even though the label has not been laid out yet.
            View space = dividerView.findViewById(R.id.spaceSpace);
            ImageView flag = dividerView.findViewById(R.id.ivDividerFlag);
            View v_line = dividerView.findViewById(R.id.vLine);
            TextView tvDividerTips = dividerView.findViewById(R.id.tvDividerTips);
            //1.4设置alpha
            v_line.setAlpha(alpha);
            tvDividerTips.setAlpha(alpha);
            //1.5获取锚点在容器中的中心位置
            int[] pos = getCenterOffset(container, listItemContainer);
            RecyclerView.Adapter itemAdapter = recyclerView.getAdapter();
            int itemViewType = itemAdapter.getItemViewType(i);
            //divider底部对齐锚点中心
            int sliderTopMargin = pos[1] - dividerView.getMeasuredHeight();
            //左边减去标记和占位控件的宽度
            int sliderLeftMargin = pos[0] - flag.getMeasuredWidth() - space.getMeasuredWidth();
            //1.6设置标签view的位置
            FrameLayout.LayoutParams sliderLp = (FrameLayout.LayoutParams) dividerView.getLayoutParams();
            // Example: anchor center (300, 500), label measured 120 high, flag 40 wide and space
            // 16 wide give topMargin 380 and leftMargin 244. The label's bottom then sits at the
            // anchor's center, and its left edge sits the flag and space widths to the left of it.
            sliderLp.leftMargin = sliderLeftMargin;
            sliderLp.topMargin = sliderTopMargin;
            dividerView.setLayoutParams(sliderLp);
            //1.7更新状态
            int position  =recyclerView.getChildAdapterPosition(child);
            RideTrackInfoEntity info = getAdapter().getTrackInfoAt(position);
            updateRouteItem(info, flag, tvDividerTips, v_line, position);


        }

        //按适配器位置排序
        Collections.sort(dividers, new Comparator<View>() {
            @Override
            public int compare(View o1, View o2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 10429, new Class[]{View.class, View.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Turns each label's child-index tag back into its row's adapter position. After
                // sorting, dividers run top to bottom in adapter order, which addLineViews relies
                // on to join neighbouring labels.
                int aPos = recyclerView.getChildAdapterPosition(recyclerView.getChildAt((Integer) o1.getTag()));
                int bPos = recyclerView.getChildAdapterPosition(recyclerView.getChildAt((Integer) o2.getTag()));
                return aPos - bPos;
            }
        });
    }

    //============================================ animators ============================================//

    /** 标签和竖线渐隐到0.3 */
    public void fadeOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10402, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling the previous fade runs its listeners before it is replaced. The new fade
        // always animates from 1 to 0.3 over 300 ms, whatever the current alpha is.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = ValueAnimator.ofFloat(1, 0.3F);
        fadeAnimator.setDuration(300);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 10423, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each frame stores the value in alpha as well as applying it, so labels created
                // mid-fade use the same opacity.
                float value = (float) animation.getAnimatedValue();
                alpha = value;
                applyAlphaToLabels(value);
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 10425, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A cancelled fade-out returns labels to fully opaque rather than leaving them
                // partly faded.
                alpha = 1;
                applyAlphaToLabels(1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 10424, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                alpha = 0.3F;
                applyAlphaToLabels(0.3F);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        fadeAnimator.start();
    }

    /** 标签和竖线恢复不透明 */
    public void fadeIn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10403, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        // Mirrors fadeOut but animates from 0.3 to 1; both the cancel and the end listener set
        // alpha to 1, so however it stops, the labels finish opaque.
        fadeAnimator = ValueAnimator.ofFloat(0.3F, 1);
        fadeAnimator.setDuration(300);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 10426, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                alpha = value;
                applyAlphaToLabels(value);
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 10428, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                alpha = 1;
                applyAlphaToLabels(1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 10427, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                alpha = 1;
                applyAlphaToLabels(1);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        fadeAnimator.start();
    }

    /** 隐藏引导图 */
    public void hideGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only hides the guide; the view stays in the container, and showDragGuide reuses it.
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    private void applyAlphaToLabels(float value) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(value)}, this, changeQuickRedirect, false, 10404, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Walks the container's direct children, skipping the RecyclerView and non-group views
        // such as the lines. It sets alpha only on direct children of each remaining group whose
        // id is tvDividerTips or vLine; deeper descendants with those ids are not reached.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof RecyclerView) continue;
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            ViewGroup viewGroup = (ViewGroup) child;
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                View divider = viewGroup.getChildAt(j);
                if (divider.getId() == R.id.tvDividerTips || divider.getId() == R.id.vLine) {
                    divider.setAlpha(value);
                }
            }
        }
    }

    public RouteItemAdapter getAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10408, new Class[0], RouteItemAdapter.class);
        if (result.isSupported) {
            return (RouteItemAdapter) result.result;
        }
        // Plain cast of the RecyclerView's adapter; callers in this class treat it as a
        // RouteItemAdapter.
        return (RouteItemAdapter) recyclerView.getAdapter();
    }

    private void updateRouteItem(RideTrackInfoEntity item, ImageView flag, TextView textView, View line, int position) {
        if (PatchProxy.proxy(new Object[]{item, flag, textView, line, Integer.valueOf(position)}, this, changeQuickRedirect, false, 10411, new Class[]{RideTrackInfoEntity.class, ImageView.class, TextView.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Rows without track data keep the label's inflated defaults for icon, colors and text.
        if (item == null) {
            return;
        }

        int drawableRes;
        int textColor;
        int lineColor;

        // Status selects the flag icon and the text and line colors. Statuses 4, 5 and 10 get no
        // icon (drawableRes 0) and a breathe view instead. Any status not listed, such as 6, 11 or
        // 13, falls to the default, which uses the muted text color.
        switch (item.getStatus()) {
            case 0:
                drawableRes = R.drawable.icon_map_start_point5_1;
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                break;
            case 1:
                drawableRes = R.drawable.icon_route_start_2_1;
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                break;
            case 2:
                drawableRes = R.drawable.icon_route_start_1_1;
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                break;
            case 3:
                drawableRes = R.drawable.icon_map_start_point3_1;
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                break;
            case 4:
            case 5:
            case 10:
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                drawableRes = 0;
                break;
            case 7:
            case 8:
            case 9:
            case 12:
                drawableRes = R.drawable.icon_map_end_point_1;
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_AEB9C4);
                break;
            case 14:
                drawableRes = R.drawable.icon_route_finished;
                textColor = context.getResources().getColor(R.color.color_1C1F21);
                lineColor = context.getResources().getColor(R.color.color_CED5DC);
                break;
            default:
                drawableRes = R.drawable.icon_route_finished;
                textColor = context.getResources().getColor(R.color.color_8D99A5);
                lineColor = context.getResources().getColor(R.color.color_CED5DC);
                break;
        }

        // With no icon the flag is made INVISIBLE rather than GONE, so it keeps its space and its
        // center can still anchor the breathe view.
        if (drawableRes == 0) {
            flag.setVisibility(View.INVISIBLE);
            // The breathe view is placed in a later idle pass, because the flag's position in the
            // container is known only after the new label has been laid out.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10430, new Class[0], Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Removes the existing breathe view first because the field tracks just one;
                    // if several rows need one, the handler that runs last wins.
                    removeBreatheViewInstance();

                    showBreatheView(flag, position);
                    return false;
                }
            });
        } else {
            flag.setImageResource(drawableRes);
            flag.setVisibility(View.VISIBLE);
        }
        textView.setTextColor(textColor);
        line.setBackgroundColor(lineColor);

        // A null title is treated as empty, and the text is parsed as HTML so markup in titles
        // shows as styled text.
        String title = item.getTitle() == null ? "" : item.getTitle();
        textView.setText(Html.fromHtml(title));
    }

    private int getRouteColor(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 10412, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Default color, returned when there is no main ride or track list, or when the index
        // matches no case below.
        int color = context.getResources().getColor(R.color.color_1C1F21);
        RideEntity rideEntity = getAdapter().getMainRideEntity();
        if (rideEntity == null || rideEntity.getMulti_track_info() == null) {
            return color;
        }
        // Two sizes pick the table. With size 4, the table starts at index 0 only when realSize is
        // also 4, and otherwise at index 1. With any other size, it starts at 0 only when realSize
        // is 6. Example: size 4 and realSize 3 map index 1 to color_FF7700 and leave index 0 at
        // the default.
        int realSize = rideEntity.getReal_Multi_track_info().size();
        int size = rideEntity.getMulti_track_info().size();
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
        } else if (realSize == 6) {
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
        return color;
    }

    private void showBreatheView(ImageView view, int position) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 10413, new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // position is the row's adapter position, and getRouteColor chooses the circle color from
        // that position.
        int color = getRouteColor(position);
        // Center of the invisible flag in container coordinates; the breathe view is centered on
        // this point.
        int[] pos = getCenterOffset(container, view);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so it has no layout params until addView gives it the
        // container's default FrameLayout params, which the cast below relies on.
        View breatheLayout = XMLParseInstrumentation.inflate(inflater, R.layout.layout_route_order_breathe, null,
                false
        );

        BreatheViewExtral breatheViewExtral = breatheLayout.findViewById(R.id.breatheView);
        breatheViewExtral.setSize(16, 12, 6);
        breatheViewExtral.setCircleColor(color, color, context.getResources().getColor(com.tortelix.track.R.color.white));

        // Appended at the end of the child list, so it draws above labels and lines.
        container.addView(breatheLayout);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) breatheLayout.getLayoutParams();
        int size = ScreenUtil.dpToPx(45.0F);
        lp.height = size;
        lp.width = size;
        // Example: if dpToPx(45) returns 90 and the flag center is (200, 300), the margins are 155
        // and 255, which centers the 90-pixel square on the flag.
        lp.leftMargin = pos[0] - size / 2;
        lp.topMargin = pos[1] - size / 2;
        breatheLayout.setLayoutParams(lp);
        // Stored so removeBreatheViewInstance can detach it on the next layout pass or the next
        // idle status update.
        breatheView = breatheLayout;
    }

    private void setLineColor(RideTrackInfoEntity entity, View line) {
        if (PatchProxy.proxy(new Object[]{entity, line}, this, changeQuickRedirect, false, 10415, new Class[]{RideTrackInfoEntity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }
        int lineColor;
        // Statuses 0, 6, 11 and 13 draw the light line color; every other status draws the darker
        // color that addLineViews also starts each line with.
        switch (entity.getStatus()) {
            case 0:
            case 6:
            case 11:
            case 13:
                lineColor = context.getResources().getColor(R.color.color_CED5DC);
                break;
            default:
                lineColor = context.getResources().getColor(R.color.color_5C6A78);
                break;
        }
        line.setBackgroundColor(lineColor);
    }

    /** 添加竖线 */
    private void addLineViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Walks the sorted labels while carrying the previous label's center and flag height, so
        // each label after the first gets one line joining it to the label above; n labels give
        // n-1 lines.
        int[] prevPos = null;
        int prevHeight = 0;
        for (int i = 0; i < dividers.size(); i++) {
            View divider = dividers.get(i);

            // Recovers the row from the child-index tag, which assumes the RecyclerView's children
            // are unchanged since addDividerViews ran in the previous idle pass.
            View rvView = recyclerView.getChildAt((Integer) divider.getTag());
            View dividerMid = divider.findViewById(R.id.spDivider);
            View dividerFlag = divider.findViewById(R.id.ivDividerFlag);
            // The spDivider center is where lines connect; it must already be laid out, which is
            // why lines are built one idle pass after labels.
            int[] currPos = getCenterOffset(container, dividerMid);
            int currHeight = dividerFlag.getMeasuredHeight();

            View currLine = null;
            if (prevPos != null) {
                //竖线高度为两个中心点的距离减去较高标记的高度
                int flagHeight = Math.max(currHeight, prevHeight);
                // Example: a previous center y of 100, a current y of 260 and flag heights 40 and
                // 48 use 48. The line is then 112 high and runs from y 124 to 236, leaving half
                // the taller flag clear at each end.
                int lineHeight = currPos[1] - prevPos[1] - flagHeight;
                //添加竖线
                currLine = new View(context);
                // Tagging with DIVIDER_TAG lets findLastTaggedIndex find the lines on the next
                // pass, so new labels are inserted above them.
                currLine.setTag(DIVIDER_TAG);
                currLine.setBackgroundColor(context.getResources().getColor(R.color.color_5C6A78));
                FrameLayout.LayoutParams lineLp = new FrameLayout.LayoutParams(ScreenUtil.dpToPx(2.0F), lineHeight);
                //设置竖线的位置
                lineLp.topMargin = prevPos[1] + flagHeight / 2;
                // The line is centered horizontally on the previous label's connection point, not
                // the current one.
                lineLp.leftMargin = prevPos[0] - ScreenUtil.dpToPx(2.0F) / 2; //竖线宽度的一半
                currLine.setLayoutParams(lineLp);
                // Index 0 places each line at the back of the container's drawing order, behind
                // everything added before it.
                container.addView(currLine, 0);
                lines.add(currLine);
            }
            int position = recyclerView.getChildAdapterPosition(rvView) - 1; //用上一项的状态设置竖线颜色
            // A negative position, from adapter item 0 or a row with no adapter position, leaves
            // the line at its default color.
            if (position >= 0 && currLine != null) {
                RideTrackInfoEntity trackInfo = getAdapter().getTrackInfoAt(position);
                setLineColor(trackInfo, currLine);
            }

            prevPos = currPos;
            prevHeight = currHeight;
        }
    }

    /**
     * v 的中心点相对 root 的坐标,最多向上累加 20 层父 view
     */
    private int[] getCenterOffset(View root, View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{root, v}, this, changeQuickRedirect, false, 10416, new Class[]{View.class, View.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // dy collects left offsets and dyMid is half the width, while dx collects top offsets and
        // dxMid is half the height. The result is {x, y} of v's center.
        int dyMid = v.getWidth() / 2;
        int dxMid = v.getHeight() / 2;
        // Negative tops and lefts count as 0. Scroll offsets and translations are not added, so
        // the result reflects layout positions only.
        int dx = v.getTop() >= 0 ? v.getTop() : 0;
        int dy = v.getLeft() >= 0 ? v.getLeft() : 0;
        ViewParent parent = v.getParent();
        int deep = 0;
        // Stops at root, at a non-View parent, or after 20 ancestors; if root is never reached,
        // the sum covers only the ancestors visited.
        while (parent != null && parent != root) {
            if (parent instanceof View && deep < 20) {
                View p = (View) parent;
                //累加父 view 的偏移量
                dx += p.getTop() >= 0 ? p.getTop() : 0;
                dy += p.getLeft() >= 0 ? p.getLeft() : 0;
                parent = p.getParent();
                deep++;
            } else {
                break;
            }
        }
        // Example: v is 40 wide and 20 high at left 10, top 5, inside a parent at left 100, top
        // 200 whose parent is root, which gives {130, 215}.
        return new int[]{dy + dyMid, dx + dxMid};
    }

    /** 创建 divider view */
    private View createDividerView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10417, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup root = null;
        // Inflated without a parent and then given FrameLayout params, full width and wrapped
        // height, so addDividerViews can cast them and set margins before layout.
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.layout_route_order_divider, root, false);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Work starts only when the calling thread's message queue is next idle, so that thread needs
     * a Looper; each call schedules a complete rebuild.
     */
    public void startDeferredLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 分三次空闲回调依次添加 divider、竖线和拖拽引导
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10420, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The breathe view is cleared together with the labels because updateRouteItem may
                // add a new one for the rebuilt labels.
                removeDividerViews();
                removeBreatheViewInstance();
                addDividerViews();

                // Each stage queues the next from inside its own callback, so lines are built
                // against labels that have been through a layout pass, and the guide comes after
                // the lines.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10421, new Class[0], Boolean.TYPE);
                        if (result1.isSupported) {
                            return (Boolean) result1.result;
                        }
                        removeLineViews();
                        addLineViews();

                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                PatchProxyResult result2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10422, new Class[0], Boolean.TYPE);
                                if (result2.isSupported) {
                                    return (Boolean) result2.result;
                                }
                                showDragGuide();
                                return false;
                            }
                        });
                        return false;
                    }
                });
                // Returning false removes each handler after its single run.
                return false;
            }
        });
    }

    private void showDragGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10418, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The shown-once flag is kept under a separate key depending on interCity.
        String sp_drag_guide = interCity ? "sp_drag_guide_inter" : "sp_drag_guide_inner";
        boolean readCachedBoolean = AppPreferences.getInstance().readCachedBoolean(sp_drag_guide, false);
        if (readCachedBoolean) {
            return;
        }

        //找到适配器位置最小且可见的拖拽图标
        int position = 1000; //取一个大值
        View dragIcon = null;
        // Only rows with an adapter position below 1000 and a visible ivDrag qualify, and the
        // smallest position wins.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            int currentPos = recyclerView.getChildAdapterPosition(view);
            View ivDrag = view.findViewById(R.id.ivDrag);
            if (currentPos < position && ivDrag != null && ivDrag.getVisibility() == View.VISIBLE) {
                position = currentPos;
                dragIcon = ivDrag;
            }
        }
        // With no candidate the guide is hidden and the flag stays unset, so a later pass can
        // still show it.
        if (dragIcon == null) {
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
            }
            return;
        }

        // The flag is stored as soon as a target is found, before the guide appears, so the guide
        // shows at most once per key even if it is never closed.
        AppPreferences.getInstance().cacheBoolean(sp_drag_guide, true);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_jiesongsx_guide");

        int[] pos = getCenterOffset(container, dragIcon);
        // The guide view is created once; later calls only make it visible again and reposition
        // it.
        if (guideView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            guideView = XMLParseInstrumentation.inflate(inflater, R.layout.layout_change_guide, null, false);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(guideView, lp);
        } else {
            guideView.setVisibility(View.VISIBLE);
        }
        ImageView ivClose = guideView.findViewById(R.id.ivClose);

        ImageView ivGuideGif = guideView.findViewById(R.id.iv_guide_gif);
        // The animated drawable is rebuilt on every show, even when guideView is reused.
        ivGuideGif.setImageDrawable(new WebPDrawable(new ResourceFetcher(context, R.mipmap.guide_long_press)));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, RouteDividerOverlay.class);
                // MethodInfo enter and end calls bracket the handler, and the end call is also
                // reached on the early-return path; closing only hides the guide.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10431, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(view);
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                MethodInfo.onClickEventEnd();
            }
        });

        // Measured against a very large AT_MOST bound to get its natural size before the margins
        // are computed.
        guideView.measure(View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        int topMargin = pos[1] - guideView.getMeasuredHeight() / 2;
        // Example: drag icon center (600, 400), guide 500 by 200, gif 100 wide give topMargin 300
        // and leftMargin 150. The guide is centered vertically on the icon, and its right edge
        // sits half a gif width past the icon's center.
        int leftMargin = pos[0] - guideView.getMeasuredWidth() + ivGuideGif.getMeasuredWidth() / 2;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) guideView.getLayoutParams();
        lp.topMargin = topMargin;
        lp.leftMargin = leftMargin;
        guideView.setLayoutParams(lp);

    }
}
