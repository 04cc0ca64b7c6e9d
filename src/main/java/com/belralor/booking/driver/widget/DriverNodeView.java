/*
 * Draws the milestone strip of a multi-order task. It shows a row of node items, each with a goal
 * count, a reward amount and a status icon, over a background bar and a highlight bar that shows
 * progress. setData derives the strip width from the screen width, then the per-node width and the
 * gap between nodes. renderNodes then rebuilds the row and, when the task is open,
 * updateHighlightProgress sizes the highlight to the completed count. Sizes, text sizes and icons
 * switch to a compact set for more than three nodes. Some widths, the goal color and one icon
 * depend on an experiment checked through isNewUiEnabled.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.SpannableTextBuilder;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.other.MultiOrderNodeEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.evterix.ab.DDABTest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.R;
import app.util.ScreenUtil;

import java.util.List;

public class DriverNodeView extends ConstraintLayout {

    public Context context;

    /**
     * ButterKnife.bind in init fills these, and every constructor calls init, so they are set
     * before setData.
     */
    @BindView(R.id.cl_container)
    ConstraintLayout cl_container;
    @BindView(R.id.view_bg_progress)
    View view_bg_progress;
    @BindView(R.id.view_highLight_progress)
    View view_highLight_progress;
    @BindView(R.id.ll_multi_task_node)
    LinearLayout ll_multi_task_node;

    /**
     * setData stores this so that renderNodes can apply the pick-up page paddings.
     */
    public boolean fromPickUpPage = false;

    public DriverNodeView(Context context) {
        super(context);
        init(context);
    }

    public DriverNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.wh, this, true));
    }

    public void setData(boolean isOpen, MultiOrderTaskModel task, boolean fromPickUpOrderPage) {
        this.fromPickUpPage = fromPickUpOrderPage;
        // A null task or an empty node list leaves the views as they were. This is what lets the
        // code below read get(0) and divide by the list size.
        if (null != task && !ListUtils.isEmpty(task.getNode_list())) {
            int panelWidth = ScreenUtil.getScreenWidthPixels(context);
            int parentWidth;
            // Sets the strip width as a share of the screen width. On a 1080 px screen, three
            // nodes give 486 px (0.45) in the experiment or 529 px (0.49) without it; more than
            // three nodes give 626 px.
            if (task.getNode_list().size() > 3) {
                if (isNewUiEnabled()) {
                    parentWidth = (int) (panelWidth * 0.58f);
                } else {
                    parentWidth = (int) (panelWidth * 0.58f);
                }
            } else {
                if (isNewUiEnabled()) {
                    parentWidth = (int) (panelWidth * 0.45f);
                } else {
                    parentWidth = (int) (panelWidth * 0.49f);
                }
            }
            // The pick-up page overrides the width above: 0.6 of the screen for more than three
            // nodes, 0.5 otherwise, for example 648 or 540 px on a 1080 px screen.
            if (fromPickUpOrderPage) {
                if (isNewUiEnabled()) {
                    parentWidth = (int) (panelWidth * (task.getNode_list().size() > 3 ? 0.6f : 0.5f));
                } else {
                    parentWidth = (int) (panelWidth * (task.getNode_list().size() > 3 ? 0.6f : 0.5f));
                }
            }
            int progressTopMarginPx = 0;
            int nodeItemWidth;
            // A finished first node widens every node item and lowers both progress bars, matching
            // the larger finished icon in renderNodes.
            if (task.getNode_list().size() > 3) {
                nodeItemWidth = app.util2.ScreenUtil.dpToPxInt(context, 39);
                progressTopMarginPx = app.util2.ScreenUtil.dpToPx(context, 6.5f);
                if (task.getNode_list().get(0) != null && task.getNode_list().get(0).getFinishStatus() == 1) {
                    nodeItemWidth = app.util2.ScreenUtil.dpToPxInt(context, 41);
                    progressTopMarginPx = app.util2.ScreenUtil.dpToPxInt(context, 9);
                }
            } else {
                nodeItemWidth = app.util2.ScreenUtil.dpToPxInt(context, 45);
                progressTopMarginPx = app.util2.ScreenUtil.dpToPx(context, 9.5f);
                if (task.getNode_list().get(0) != null && task.getNode_list().get(0).getFinishStatus() == 1) {
                    nodeItemWidth = app.util2.ScreenUtil.dpToPxInt(context, 48);
                    progressTopMarginPx = app.util2.ScreenUtil.dpToPxInt(context, 12);
                }
            }


            // Leftover width is split evenly into one left margin per node, using integer
            // division. For example, width 529 with three 135 px items leaves 124, so each margin
            // is 41. If the items overflow the strip, the margin is 0.
            int node_left_margin = parentWidth - task.getNode_list().size() * nodeItemWidth > 0 ? (parentWidth - task.getNode_list().size() * nodeItemWidth) / task.getNode_list().size() : 0;

            ConstraintLayout.LayoutParams bgLayout = (ConstraintLayout.LayoutParams) view_bg_progress.getLayoutParams();
            bgLayout.topMargin = progressTopMarginPx;
            view_bg_progress.setLayoutParams(bgLayout);
            ConstraintLayout.LayoutParams higHLayout = (ConstraintLayout.LayoutParams) view_highLight_progress.getLayoutParams();
            higHLayout.topMargin = progressTopMarginPx;
            view_highLight_progress.setLayoutParams(higHLayout);
            // Only the open state shows the highlight, and only once at least one order is
            // complete.
            if (isOpen) {
                view_highLight_progress.setVisibility(task.getCompleteCount() > 0 ? View.VISIBLE : View.GONE);
                renderNodes(true, task, parentWidth, nodeItemWidth, node_left_margin);
                updateHighlightProgress(task, parentWidth, nodeItemWidth, node_left_margin);
            } else {
                view_highLight_progress.setVisibility(View.GONE);
                renderNodes(false, task, parentWidth, nodeItemWidth, node_left_margin);
            }

        }
    }

    /**
     * Sets the highlight bar's pixel width and background from pos, the first unfinished node, and
     * the completed count. It builds the width from the same item width and margin that
     * renderNodes uses. The examples below use items of 135 px, a margin of 41 px and density 3.
     */
    public final void updateHighlightProgress(MultiOrderTaskModel task, int parentWidth, int nodeItemWidth, int node_left_margin) {
        List<MultiOrderNodeEntity> nodes = task.getNode_list();
        int completeCount = task.getCompleteCount();
        // whether the progress has passed the last finished node without reaching the next one
        boolean isLatestNodeClaim = false;
        int highlight_show_width = 0;
        int pos = 0;
        int res = R.drawable.a0j;
        if (nodes != null && nodes.size() > 0) {
            nodes.get(nodes.size() - 1).getNodeThreshold();
            // pos becomes the index of the first node with finishStatus 0. It stays 0 both when
            // that node is the first one and when no node is unfinished.
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).getFinishStatus() == 0) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos > 0) {
            // With finished nodes before pos, progress counts as past the last finished node only
            // if the count is strictly greater than its threshold; an equal count means exactly at
            // that node.
            isLatestNodeClaim = completeCount > nodes.get(pos - 1).getNodeThreshold();
        } else {
            // With no node before pos, progress counts as partial only when it is above zero and
            // below the first threshold. Only this case uses the alternative background a0i.
            isLatestNodeClaim = completeCount > 0 && completeCount < nodes.get(0).getNodeThreshold();
            if (isLatestNodeClaim) {
                res = R.drawable.a0i;
            }
        }

        if (task.isFinish()) {
            // A finished task fills the strip minus 8 dp.
            highlight_show_width = parentWidth - app.util2.ScreenUtil.dpToPxInt(context, 8);
        } else {
            if (task.getCompleteCount() > 0) {
                if (isLatestNodeClaim) {
                    if (pos > 0) {
                        // Partial progress past node pos-1 reaches into the gap after it. For pos
                        // 1 with three or fewer nodes: 135 + 41 + 20 + 15, plus 3 on the next
                        // line, gives 214 px.
                        highlight_show_width = nodeItemWidth * pos + node_left_margin * pos + node_left_margin / 2 + (task.getNode_list().size() > 3 ? app.util2.ScreenUtil.dpToPxInt(context, 3) : app.util2.ScreenUtil.dpToPxInt(context, 5));
                        highlight_show_width = highlight_show_width + app.util2.ScreenUtil.dpToPxInt(context, 1);
                    } else {
                        // Here pos is 0, so only half a margin plus 1 dp shows, for example 20 + 3
                        // = 23 px before the first node.
                        highlight_show_width = nodeItemWidth * pos + node_left_margin * pos + node_left_margin / 2;
                        highlight_show_width = highlight_show_width + app.util2.ScreenUtil.dpToPxInt(context, 1);
                    }
                } else {
                    // Otherwise the bar stops at the middle of node pos-1. For example, pos 2
                    // gives 67 + 135 + 82 = 284 px.
                    highlight_show_width = nodeItemWidth / 2 + nodeItemWidth * (pos - 1) + node_left_margin * pos;
                }
            }
        }
        // The width stays 0 when no order is complete and the task is not finished, which
        // collapses the bar.
        ViewGroup.LayoutParams higHLayout = view_highLight_progress.getLayoutParams();
        higHLayout.width = highlight_show_width;
        view_highLight_progress.setLayoutParams(higHLayout);
        view_highLight_progress.setBackgroundResource(res);
    }

    /**
     * Rebuilds the node row. It sets the container to parentWidth, picks sizes, colors and icons
     * by node count, then inflates one item per node. The task must have a non-empty node list
     * because get(0) is read directly; setData ensures this.
     */
    public final void renderNodes(boolean isOpen, MultiOrderTaskModel task, int parentWidth, int nodeItemWidth, int node_left_margin) {
        List<MultiOrderNodeEntity> nodes = task.getNode_list();
        ViewGroup.LayoutParams containerLayout = cl_container.getLayoutParams();
        containerLayout.width = parentWidth;
        cl_container.setLayoutParams(containerLayout);
        int completeDp = app.util2.ScreenUtil.dpToPxInt(context, 14);
        if (isOpen) {
            if (task.getCompleteCount() >= task.getNode_list().get(0).getNodeThreshold()) {
                completeDp =   task.getNode_list().size() > 3 ? app.util2.ScreenUtil.dpToPxInt(context, 15) : app.util2.ScreenUtil.dpToPxInt(context, 11);
            } else {
                completeDp =  task.getNode_list().size() > 3 ?  app.util2.ScreenUtil.dpToPxInt(context, 20) : app.util2.ScreenUtil.dpToPxInt(context, 14);
            }
            if(fromPickUpPage) {
                completeDp = task.getCompleteCount() >= task.getNode_list().get(0).getNodeThreshold() ?  (task.getNode_list().size() > 3 ? app.util2.ScreenUtil.dpToPxInt(context, 4) : app.util2.ScreenUtil.dpToPxInt(context, 2)) : (task.getNode_list().size() > 3 ? app.util2.ScreenUtil.dpToPxInt(context, 7) : app.util2.ScreenUtil.dpToPxInt(context, 5));
            }
        }
        // Adds 2 dp of top padding, given below only to nodes with rewardStatus 0, and only when
        // the task is open and the first threshold is reached.
        int completeMarginHorizaltal = 0;
        if(isOpen) {
            if(task.getCompleteCount() >= task.getNode_list().get(0).getNodeThreshold()) {
                completeMarginHorizaltal = app.util2.ScreenUtil.dpToPxInt(context, 2);
            }
        }
        int goalTextSize = task.getNode_list().size() > 3 ? 9 : 11;
        int completeTextSize = task.getNode_list().size() > 3 ? 11 : 13;
        // Goal text color; the experiment switches it to R.color.y4.
        int color = context.getResources().getColor(R.color.ce);
        if(isNewUiEnabled()) {
            color = context.getResources().getColor(R.color.y4);
        }

        int rewardSize = task.getNode_list().size() > 3 ? 10 : 12;
        int rewardTextSize = task.getNode_list().size() > 3 ? 13 : 16;
        int textMaginBottom = task.getNode_list().size() > 3 ? app.util2.ScreenUtil.dpToPxInt(context, 3) : app.util2.ScreenUtil.dpToPxInt(context, 3);
        // Chooses state icons for compact rows (more than three nodes) or normal rows.
        // icon_right_a is the fallback for any node that is not finished with reward status 1, 2
        // or 3.
        int icon_left = task.getNode_list().size() > 3 ? R.drawable.bc1 : R.drawable.bc0;
        int icon_right = task.getNode_list().size() > 3 ? R.drawable.bc7 : R.drawable.bc6;
        int icon_right_c = task.getNode_list().size() > 3 ? R.drawable.bbz : R.drawable.bby;
        int icon_right_a;
        if(isNewUiEnabled()) {
            icon_right_a = task.getNode_list().size() > 3 ? R.drawable.bbq : R.drawable.bbo;
        } else {
            icon_right_a = task.getNode_list().size() > 3 ? R.drawable.bbr : R.drawable.bbp;
        }


        // Clearing first keeps repeated setData calls from stacking duplicate items.
        ll_multi_task_node.removeAllViews();
        for (int i = 0; i < nodes.size(); i++) {
            MultiOrderNodeEntity item = nodes.get(i);
            // Inflating against the row with attachToRoot false gives the item
            // LinearLayout.LayoutParams, which the cast below relies on; the item is added at the
            // end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.u4, ll_multi_task_node, false);
            LinearLayout ll_node = view.findViewById(R.id.ll_node);
            if (item.getRewardStatus() == 0) {
                ll_node.setPadding(0, completeMarginHorizaltal, 0, 0);
            }

            int node_icon_width;
            int node_icon_height;
            // Finished nodes get the larger icon, for example 48 x 26 dp instead of 43 x 24 dp in
            // a normal row.
            if (item.getFinishStatus() == 1) {
                if (task.getNode_list().size() > 3) {
                    node_icon_width = app.util2.ScreenUtil.dpToPxInt(context, 41);
                    node_icon_height = app.util2.ScreenUtil.dpToPxInt(context, 22);
                } else {
                    node_icon_width = app.util2.ScreenUtil.dpToPxInt(context, 48);
                    node_icon_height = app.util2.ScreenUtil.dpToPxInt(context, 26);
                }
            } else {
                node_icon_width = task.getNode_list().size() > 3 ? app.util2.ScreenUtil.dpToPxInt(context, 38) : app.util2.ScreenUtil.dpToPxInt(context, 43);
                node_icon_height = task.getNode_list().size() > 3 ? app.util2.ScreenUtil.dpToPxInt(context, 20) : app.util2.ScreenUtil.dpToPxInt(context, 24);
            }


            ImageView iv_node = view.findViewById(R.id.iv_node);
            TextView tv_node = view.findViewById(R.id.tv_node);
            ConstraintLayout cl_node_reward = view.findViewById(R.id.cl_node_reward);
            TextView tv_node_reward = view.findViewById(R.id.tv_node_reward);
            TextView tv_node_reward_uni = view.findViewById(R.id.tv_node_reward_uni);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = nodeItemWidth;
            // A finished first node sits 4 dp further right than the shared margin; every other
            // node sits 1 dp less than it.
            layoutParams.leftMargin = (item.getFinishStatus() == 1 && i == 0) ? node_left_margin + app.util2.ScreenUtil.dpToPxInt((task.getNode_list().size() > 3) ? context : context, 4) : node_left_margin - app.util2.ScreenUtil.dpToPxInt(context, 1);
            view.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams iconLayout = iv_node.getLayoutParams();
            iconLayout.width = node_icon_width;
            iconLayout.height = node_icon_height;
            iv_node.setLayoutParams(iconLayout);
            tv_node.setTextSize(TypedValue.COMPLEX_UNIT_SP, goalTextSize);
            tv_node.setTypeface(Typeface.DEFAULT_BOLD);
            tv_node.setTextColor(color);
            if (fromPickUpPage) {
                tv_node.setPadding(0, task.getNode_list().size() > 3 ? app.util2.ScreenUtil.dpToPxInt(context, 2) : app.util2.ScreenUtil.dpToPxInt(context, 0), 0, 0);
            } else {
                tv_node.setPadding(0, app.util2.ScreenUtil.dpToPxInt(context, 4), 0, 0);
            }
            SpannableTextBuilder builder = new SpannableTextBuilder(context);

            builder.appendText("完成");
            // The threshold number sits between two fixed words at completeTextSize, one step
            // larger than the goal text (11 sp against 9, or 13 against 11).
            builder.appendSizedWithSpan(String.valueOf(item.getNodeThreshold()), completeTextSize);
            builder.appendText("单");
            tv_node.setText(builder.getText());
            tv_node_reward.setTextSize(TypedValue.COMPLEX_UNIT_SP, rewardTextSize);
            // The face value is divided by 100 with long integer division, so 1550 shows as 15
            // before the unit text.
            tv_node_reward.setText(String.valueOf(item.getRightGroupFaceValue() / 100L));
            tv_node_reward_uni.setTextSize(TypedValue.COMPLEX_UNIT_SP, rewardSize);
            tv_node_reward_uni.setText("元");
            int rp = app.util2.ScreenUtil.dpToPxInt(context, 1);

            int ron = app.util2.ScreenUtil.dpToPxInt(context, 4);
            int tvn = app.util2.ScreenUtil.dpToPxInt(context, 3);

            int iconMarginBottm = 0;
            if (item.getRewardStatus() == 1 && item.getFinishStatus() == 1) {
                iv_node.setImageResource(icon_left);
            } else if (item.getRewardStatus() == 2 && item.getFinishStatus() == 1) {
                iv_node.setImageResource(icon_right);
            } else if (item.getRewardStatus() == 3 && item.getFinishStatus() == 1) {
                iv_node.setImageResource(icon_right_c);
            } else {
                // The fallback icon also changes the paddings: no right padding on the reward
                // block, 2 dp under the unit, and 1 dp under the amount only in compact rows.
                iv_node.setImageResource(icon_right_a);
                iconMarginBottm = app.util2.ScreenUtil.dpToPxInt(context, 1);
                rp = task.getNode_list().size() > 3 ? app.util2.ScreenUtil.dpToPxInt(context, 1) : 0;
                tvn = app.util2.ScreenUtil.dpToPxInt(context, 2);
                ron = 0;
            }
            tv_node_reward.setPadding(0, 0, 0, rp);
            tv_node_reward_uni.setPadding(0, 0, 0, tvn);
            cl_node_reward.setPadding(0, 0, ron, iconMarginBottm );
            ll_multi_task_node.addView(view);
        }
    }

    public final boolean isNewUiEnabled() {
        // Asks the experiment instance on each call; setData and renderNodes can call it several
        // times in one render.
        return DDABTest.Companion.getInstance().isExperimentActive("driver_multi_tasks_ui:_test1");
    }
}
