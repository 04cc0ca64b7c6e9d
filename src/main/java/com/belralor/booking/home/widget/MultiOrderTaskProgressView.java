package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.other.MultiOrderNodeEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.CollectionUtils;

import java.util.List;

@Instrumented
public class MultiOrderTaskProgressView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float progressHeight = 0;
    public View defaultProgressBgView;
    public View progressView;

    public MultiOrderTaskProgressView(Context context) {
        super(context);
        initViews(context);
    }

    public MultiOrderTaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MultiOrderTaskProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // When the patch proxy reports this call as supported, the replacement has already run, so
        // the normal inflation is skipped.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16539, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        View inflate;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (!(layoutInflater instanceof LayoutInflater)) {
            inflate = layoutInflater.inflate(R.layout.layout_multi_order_task_progress, this, true);
        } else {
            inflate = XMLParseInstrumentation.inflate(layoutInflater, R.layout.layout_multi_order_task_progress, this, true);
        }
        // Both bars come from the inflated layout and are shared with setProgress, which resizes
        // only the foreground bar.
        defaultProgressBgView = inflate.findViewById(R.id.viewOrderDefaultProgressBg);
        progressView = inflate.findViewById(R.id.viewOrderProgress);
        progressHeight = context.getResources().getDimension(R.dimen.multi_order_task_progress_height);
    }

    /**
     * progress is the full bar width in pixels and height is the base for the minimal fallback
     * width. Only the foreground bar's width changes.
     */
    public void setProgress(MultiOrderTaskModel model, float progress, float height) {
        int i = 0;
        if (PatchProxy.proxy(new Object[]{model, new Float(progress), new Float(height)}, this, changeQuickRedirect, false, 16540, new Class[]{MultiOrderTaskModel.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null model or empty node list leaves the bar as it was, and it also keeps the lookup
        // of the last node below in range.
        if (model == null || CollectionUtils.isEmpty(model.getNode_list())) {
            return;
        }
        List<MultiOrderNodeEntity> node_list = model.getNode_list();
        int completeCount = model.getCompleteCount();
        float f = progress;
        // Once the complete count reaches the last node's threshold, the width stays at the full
        // progress value.
        if (completeCount < node_list.get(node_list.size() - 1).getNodeThreshold()) {
            // 找到第一个未完成的节点，按其位置计算进度宽度
            for (int nodeIndex = 0; nodeIndex < node_list.size(); nodeIndex = nodeIndex + 1) {
                if (node_list.get(nodeIndex).getFinishStatus() == 0) {
                    // If every node is finished, i stays 0 and the fallback width below is used.
                    i = nodeIndex;
                    break;
                }
            }
            if (completeCount != 0 && i != 0) {
                // The width is the share of nodes before the first unfinished one. For example,
                // progress 300 with 4 nodes and the first unfinished node at index 2 gives 300 / 4
                // * 2 = 150.
                f = progress / node_list.size() * i;
            } else {
                // With no completions, or with the first node unfinished, only a short stub is
                // shown. For example, height 40 gives width 30.
                f = height - 10.0F;
            }
        }
        // The cast truncates the fractional pixels. A height of -2 is WRAP_CONTENT.
        LayoutParams layoutParams = new LayoutParams((int) f, -2);
        layoutParams.topToTop = R.id.viewOrderDefaultProgressBg;
        progressView.setLayoutParams(layoutParams);
    }
}
