/*
 * Draws per-item divider markers and a connecting vertical line as overlay views in a FrameLayout,
 * placed over the visible children of a RecyclerView. scheduleLayoutDecor drives the work on idle
 * passes. On the first pass it removes and re-inflates one divider per visible item child, placing
 * each one by summing offsets from the item's spaceAnchors view up to the container. On a later
 * idle pass it removes and redraws the link line from the first divider to the third, or to the
 * second. dividerViews and linkViews track only the views this class added. Each method first lets
 * PatchProxy supply a result and returns that result when isSupported.
 */
package app.driver.route.divider;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.driver.adapter.PackHalfItemAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PackDividerDecorator {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Divider overlays added by addDividerViews, in RecyclerView child order; removeDividerViews
     * removes exactly these.
     */
    public List<View> dividerViews;
    /**
     * Link line views added by addLinkView, at most one per call.
     */
    public List<View> linkViews;
    public RecyclerView recyclerView;
    public FrameLayout container;
    /**
     * The fade animator last started, kept so that a new fade can cancel it.
     */
    public ValueAnimator animator;
    /**
     * Tag that marks link line views so findLastLinkIndex can find them; divider tags hold small
     * child indices instead.
     */
    public static final int DIVIDER_TAG=0x888888;

    public PackDividerDecorator(Context context, RecyclerView recyclerView, FrameLayout container) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.container = container;
        dividerViews = new ArrayList<>();
        linkViews = new ArrayList<>();
    }

    /**
     * Removes only the tracked dividers, then clears the list so the next add starts from zero and
     * no view is removed twice.
     */
    private void removeDividerViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10435, new Class[0], void.class).isSupported) {
            return;
        }
        for (int i = 0; i <dividerViews.size() ; i++) {
            container.removeView(dividerViews.get(i));
        }
        dividerViews.clear();

    }
    private void removeLinkViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10436, new Class[0], void.class).isSupported) {
            return;
        }
        for (int i = 0; i <linkViews.size() ; i++) {
            container.removeView(linkViews.get(i));
        }
        linkViews.clear();

    }

    /**
     * Inflates with no parent, so no layout params come from the XML root; MATCH_PARENT width and
     * WRAP_CONTENT height are set here, and addDividerViews later sets the margins that place the
     * view.
     */
    private View createDividerView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10443, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = XMLParseInstrumentation.inflate(inflater,R.layout.layout_pack_detail_divider, null, false);
        view.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Returns the highest child index that holds a link line, or -1 when there is none;
     * addDividerViews inserts just above it so that dividers draw over the lines.
     */
    private int findLastLinkIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10438, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int lastIndex = -1;
        for (int i = 0; i <container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view.getTag()!=null&&(int)view.getTag()==DIVIDER_TAG) {
                lastIndex = Math.max(lastIndex, i);
            }
        }
        return lastIndex;
    }

    private void addDividerViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10439, new Class[0], void.class).isSupported) {
            return;
        }
        // With a line at index 0 (see addLinkView), lastIndex is 0 and dividers go in at 1; with
        // no line it is -1 and they go in at 0. Every divider in this pass is inserted at the same
        // index, so later ones land before earlier ones among the container's children.
        int lastIndex = findLastLinkIndex();
        for (int i = 0; i <recyclerView.getChildCount() ; i++) {
            View itemView = recyclerView.getChildAt(i);
            View divider = createDividerView();
            // The tag is the item's position among the RecyclerView's children, not its adapter
            // position.
            divider.setTag(i);
            container.addView(divider, lastIndex + 1);
            dividerViews.add(divider);
            // The new view has not been laid out yet, so it must be measured here; its measured
            // height and the flag's measured width feed the margins below.
            divider.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(context), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenHeight(context), View.MeasureSpec.AT_MOST));

            View itemDivider = itemView.findViewById(R.id.spaceAnchors);
            ImageView ivDividerFlag =  divider.findViewById(R.id.ivDividerFlag);

            int[] itemCenter = getCenterOnContainer(container, itemDivider);

            // Puts the divider's bottom 4 dp above the anchor center, and its left edge the flag
            // width plus 18 dp left of that center. Example at 2 px per dp: center (300, 500),
            // divider height 40 and flag width 24 give top 500-40-8=452 and left 300-24-36=240.
            int viewTop=itemCenter[1]-divider.getMeasuredHeight()-ScreenUtil.dpToPx(4);
            int viewLeft=itemCenter[0]-ivDividerFlag.getMeasuredWidth()-ScreenUtil.dpToPx(18);
            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)divider.getLayoutParams();
            layoutParams.leftMargin=viewLeft;
            layoutParams.topMargin=viewTop;
            divider.setLayoutParams(layoutParams);
            // The adapter position, not the child index, chooses the icon, so positions 0 to 2
            // keep their icons after scrolling; NO_POSITION (-1) falls into the hidden case.
            int index = recyclerView.getChildAdapterPosition(itemView);
            setPointIcon(ivDividerFlag,index);
        }

    }
    /**
     * Needs at least two dividers; with fewer, both centers stay null and nothing is added. It
     * reads spDivider positions, which hold real values only after the dividers have been laid
     * out, and that is why it runs on a second idle pass.
     */
    private void addLinkView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10441, new Class[0], void.class).isSupported) {
            return;
        }
        int[] startCenter=null;
        int[] endCenter =null;
        int startHeight = 0;
        if (dividerViews.size() > 1) {
            View startView = dividerViews.get(0);
            View startDivider =startView.findViewById(R.id.spDivider);
            startCenter = getCenterOnContainer(container, startDivider);
            ImageView ivDividerFlag =  (ImageView)startView.findViewById(R.id.ivDividerFlag);
            startHeight = ivDividerFlag.getMeasuredHeight();
            if (dividerViews.size() > 2) {
                View endView=dividerViews.get(2);
                View endDivider =endView.findViewById(R.id.spDivider);
                endCenter = getCenterOnContainer(container, endDivider);
            }else{
                View endView=dividerViews.get(1);
                View endDivider =endView.findViewById(R.id.spDivider);
                endCenter = getCenterOnContainer(container, endDivider);
            }
        }
        if (endCenter != null) {
            View lineView=new View(context);
            lineView.setTag(DIVIDER_TAG);
            lineView.setBackgroundResource(R.drawable.img_link_line_new);
            // The width is 4 dp. The height is the vertical distance between the two centers plus
            // the first flag's height plus 40 dp. Example at 2 px per dp: centers at y 100 and y
            // 400 with flag height 30 give 300+30+80=410 px.
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ScreenUtil.dpToPx(4) ,endCenter[1] - startCenter[1] +startHeight+ScreenUtil.dpToPx(40));
            // The top starts 4 dp above the first center. The left margin centers the 4 dp line on
            // the end divider's x, since 4/2 is integer 2 dp.
            layoutParams.topMargin=startCenter[1]-ScreenUtil.dpToPx(4);
            layoutParams.leftMargin=endCenter[0]-ScreenUtil.dpToPx(4/2);
            lineView.setLayoutParams(layoutParams);
            // Index 0 puts the line beneath every other container child, and its tag lets
            // findLastLinkIndex locate it.
            container.addView(lineView,0);
            linkViews.add(lineView);
        }
    }

    /**
     * Casts whatever adapter the RecyclerView holds. The result is null when none is set, and any
     * other adapter type throws ClassCastException.
     */
    public PackHalfItemAdapter getPackAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10437, new Class[0], PackHalfItemAdapter.class);
        if (result.isSupported) {
            return (PackHalfItemAdapter) result.result;
        }
        return (PackHalfItemAdapter)recyclerView.getAdapter();
    }

    /**
     * Uses the calling thread's message queue, so call it from the thread that owns these views.
     * Nothing happens until that queue is idle, which lets pending RecyclerView layout finish so
     * item positions are current.
     */
    public void scheduleLayoutDecor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10432, new Class[0], void.class).isSupported) {
            return;
        }
        /* 等待主线程空闲后再重建divider */

        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean queueIdle() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10444, new Class[0], boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                /* 清除旧的divider */
                removeDividersFrom(PackDividerDecorator.this);
                // Old dividers are removed before new ones are added, so repeated calls never
                // stack duplicates.
                addDividersTo(PackDividerDecorator.this);
                /* 再次等待空闲，divider添加后再重建连接线 */
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean queueIdle() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10445, new Class[0], boolean.class);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        removeLinksFrom(PackDividerDecorator.this);
                        // Runs at the next idle, after the new dividers have been laid out, so
                        // their getTop and getLeft values are real and not zero.
                        addLinksTo(PackDividerDecorator.this);
                        // Returning false unregisters each handler after one run; true would rerun
                        // it on every idle.
                        return false;
                    }
                });
                return false;
            }
        });
    }

    /**
     * Cancels any running fade first so only one animator is active, then runs a value from 1 to
     * 0.3 over 300 ms; fadeIn runs the reverse range.
     */
    public void fadeOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10433, new Class[0], void.class).isSupported) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1, 0.3f);
        animator.setDuration(300);
        animator.start();
    }

    public void fadeIn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10434, new Class[0], void.class).isSupported) {
            return;
        }

        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(0.3f, 1);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Adapter positions 0, 1 and 2 map to their own drawables. Any other value hides the flag with
     * INVISIBLE, which keeps its space, so measured widths and margins stay the same.
     */
    private void setPointIcon(ImageView ivDividerFlag, int index) {
        if (PatchProxy.proxy(new Object[]{ivDividerFlag, new Integer(index)}, this, changeQuickRedirect, false, 10440, new Class[]{ImageView.class, int.class}, void.class).isSupported) {
            return;
        }
        int pointIcon = 0;
        switch(index) {
            case 0: {
                pointIcon = R.drawable.driver_pack_point_left_1;
                break;
            }
            case 1: {
                pointIcon = R.drawable.driver_pack_point_left_2;
                break;
            }
            case 2: {
                pointIcon = R.drawable.driver_pack_point_left_3;
                break;
            }
            default:{
                pointIcon = 0;
            }
        }
        if (pointIcon == 0) {
            ivDividerFlag.setVisibility(View.INVISIBLE);
        } else {
            ivDividerFlag.setImageResource(pointIcon);
            ivDividerFlag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sums getLeft and getTop from childView up through each parent until it reaches
     * containerView, a null parent, or 20 steps, treating negative offsets as 0, then adds half
     * the child's size. Example: a child at (10, 20), sized 40 by 30, in a parent at (100, 200)
     * whose parent is the container gives (100+10+20, 200+20+15) = (130, 235). Views not yet laid
     * out report 0.
     */
    private int[] getCenterOnContainer(View containerView, View childView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{containerView, childView}, this, changeQuickRedirect, false, 10442, new Class[]{View.class, View.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }

        int width = childView.getWidth();
        int height = childView.getHeight();

        int top = childView.getTop() >=0 ? childView.getTop() : 0;
        int left = childView.getLeft() >= 0 ? childView.getLeft() : 0;
        // 逐级向上到 containerView


        View current = childView;

        int i=0;
        while (true){
            // 重新计算元素在整个嵌套视图层级中的位置
            ViewParent parent = current.getParent();

            // Stopping at containerView keeps its own offset out of the sum, so the result is in
            // its coordinates.
            if (parent == null || parent == containerView) {
                break;
            }
            if (i++>=20) {
                /* 如果嵌套的层级超出一定范围，就退出循环 */
                break;
            }
            if (parent instanceof View) {
                current=(View)parent;
                top += current.getTop() >=0 ? current.getTop() : 0;
                left += current.getLeft() >= 0 ? current.getLeft() : 0;
            }
        }
        return new int[]{

                left + (width/2),
                top + (height/2)
        };
    }

    /**
     * Static forwarders that the idle handlers in scheduleLayoutDecor call to reach the private
     * remove and add steps.
     */
    public static void removeDividersFrom(PackDividerDecorator d) {
        d.removeDividerViews();
    }

    public static void addDividersTo(PackDividerDecorator d) {
        d.addDividerViews();
    }

    public static void removeLinksFrom(PackDividerDecorator d) {
        d.removeLinkViews();
    }

    public static void addLinksTo(PackDividerDecorator d) {
        d.addLinkView();
    }
}
