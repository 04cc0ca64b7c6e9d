/*
 * Shows a multi-order task status line and an optional progress bar, inflating its own layout into
 * this FrameLayout. setData stores the model and calls refresh. refresh applies the progress-bar
 * visibility, the background and the status text, shows or hides the whole view, and records a
 * view event once per instance. Whether the progress bar shows depends on both the caller's flag
 * and the number of nodes, and setProgressView sizes the bar from the node list. Tapping the view
 * opens the model's detail URL in WebviewActivity when one is present.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.other.MultiOrderNodeEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.StringUtils2;
import app.util.CollectionUtils;
import app.analytics.order.DriverEventTracker;

import java.util.List;

/**
 * 多单任务信息条
 */
@Instrumented
@Deprecated
public class MultiOrderTaskListView extends FrameLayout {
  public static ChangeQuickRedirect changeQuickRedirect;

  @BindView(R.id.root)
  public ViewGroup root;
  @BindView(R.id.tv_task_status)
  public TextView tv_task_status;
  @BindView(R.id.view_default_progress)
  public View view_default_progress;
  @BindView(R.id.view_progress)
  public View view_progress;
  @BindView(R.id.ll_task_item_container)
  public ViewGroup ll_task_item_container;

  /**
   * Null until setData is called; while null, refresh and setViewVisibility keep the whole view
   * hidden.
   */
  public MultiOrderTaskModel model;

  public boolean progressViewVisible = true;
  public boolean visible = true;
  public String page_name = "MultiOrderTaskListView";
  public Context context;
  public int backgroundRes = R.drawable.km;


  /**
   * Each constructor runs init, so the child views are bound before any setter can use them.
   */
  public MultiOrderTaskListView(Context context) {
    super(context);
    init(context);
  }

  public MultiOrderTaskListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MultiOrderTaskListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9965, new Class[]{Context.class}, void.class).isSupported) {
      return;
    }
    this.context = context;
    LayoutInflater inflater = LayoutInflater.from(context);
    View contentView;
    if (!(inflater instanceof LayoutInflater)) {
      contentView = inflater.inflate(R.layout.ad2, this, true);
    } else {
      contentView = XMLParseInstrumentation.inflate(inflater, R.layout.ad2, this, true);
    }
    // Inflating with attachToRoot true returns this view itself, so binding contentView fills this
    // object's fields.
    ButterKnife.bind(contentView);
    setOnClickListener((v) -> {
      if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9968, new Class[]{View.class}, void.class).isSupported) {
        return;
      }
      // A tap does nothing without a model or with an empty detail URL.
      if (model == null || StringUtils2.isEmpty((CharSequence) model.getDetailUrl())) {
        return;
      }
      WebviewActivity.start(getContext(), model.getDetailUrl(), "", false, false, false);
    });
  }

  /**
   * 设置 多单进度条
   */
  private void setProgressView(MultiOrderTaskModel model) {
    if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 9967,
                         new Class[]{MultiOrderTaskModel.class}, void.class).isSupported) {
      return;
    }
    if (model == null) {
      return;
    }

    List<MultiOrderNodeEntity> nodeList = model.getNode_list();
    if (ll_task_item_container != null && ll_task_item_container.getChildCount() > 0) {
      ll_task_item_container.removeAllViews();
    }

    // Example: with three nodes, and dimensions resolving to 20 px per node and 10 px per gap,
    // width = 20*3 + 10*2 = 80. The width drops back to 0 while getCompleteCount is below the last
    // node's threshold.
    float width = 0;
    if (!CollectionUtils.isEmpty(nodeList)) {
      int nodeCount = nodeList.size();
      float resWidth = getResources().getDimension(R.dimen.s1);
      float resplitWidth = getResources().getDimension(R.dimen.rz);
      width = resWidth * (nodeCount) + resplitWidth * (nodeCount - 1);
      // 最后节点未达成，进度条长度置为0
      if (model.getCompleteCount() < nodeList.get(nodeCount - 1).getNodeThreshold()) {
        width = 0;
      }
    }

    // A width of 0, whether from an empty node list or an unreached last node, hides the bar; this
    // overrides the VISIBLE set by setProgressViewVisibility.
    if (width == 0) {
      view_progress.setVisibility(GONE);
    } else {
      // 设置进度条长度
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view_progress.getLayoutParams();
      // Truncated to whole pixels; this cast needs the bar's parent to be a ConstraintLayout.
      layoutParams.width = (int) width;
      view_progress.setLayoutParams(layoutParams);
      view_progress.setVisibility(VISIBLE);
    }
    requestLayout();
  }

  /**
   * Applied immediately and also stored, so every later refresh reapplies it.
   */
  public void setBackgroundRes(@DrawableRes int backgroundRes) {
    if (PatchProxy.proxy(new Object[]{new Integer(backgroundRes)}, this, changeQuickRedirect, false, 9963, new Class[]{int.class}, void.class).isSupported) {
      return;
    }
    this.backgroundRes = backgroundRes;
    root.setBackgroundResource(backgroundRes);
  }

  public void setData(MultiOrderTaskModel model) {
    if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 9961, new Class[]{MultiOrderTaskModel.class}, void.class).isSupported) {
      return;
    }
    this.model = model;
    refresh();
  }

  public void setPage_name(String page_name) {
    this.page_name = page_name;
  }

  public void setProgressViewVisibility(boolean progressViewVisible) {
    if (PatchProxy.proxy(new Object[]{new Byte(progressViewVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9964, new Class[]{boolean.class}, void.class).isSupported) {
      return;
    }
    this.progressViewVisible = progressViewVisible;
    // More than four nodes force the bar off. The forced false is written back to the field, so a
    // later refresh with fewer nodes keeps it hidden until this method is called with true again.
    if (model != null && model.getNode_list() != null && model.getNode_list().size() > 4){
      this.progressViewVisible = false;
    }
    if (this.progressViewVisible) {
      view_default_progress.setVisibility(View.VISIBLE);
      view_progress.setVisibility(View.VISIBLE);
      ll_task_item_container.setVisibility(View.VISIBLE);
      setProgressView(model);
    } else {
      view_default_progress.setVisibility(View.GONE);
      view_progress.setVisibility(View.GONE);
      ll_task_item_container.setVisibility(View.GONE);
    }
  }

  /**
   * The view becomes visible only when a model is also set; setData later uses the stored flag.
   */
  public void setViewVisibility(boolean visible) {
    if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9962, new Class[]{boolean.class}, void.class).isSupported) {
      return;
    }
    this.visible = visible;
    setVisibility(visible && model != null ? View.VISIBLE : View.GONE);
  }

  private void refresh() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9966, new Class[0], void.class).isSupported) {
      return;
    }
    if (model != null) {
      setProgressViewVisibility(progressViewVisible);
      root.setBackgroundResource(this.backgroundRes);
      tv_task_status.setText(model.getTaskContent());
      setVisibility(visible ? View.VISIBLE : View.GONE);
      // The event is sent only for the first model shown; later setData calls update the view
      // without reporting again.
      if (!reported) {
        DriverEventTracker.trackOrdersTaskView(context, 2, "" + model.getTaskId(), model.isOpen() ? 1 : 0, "");
        reported = true;
      }
    } else {
      setVisibility(GONE);
    }
  }

  /**
   * Never reset in this class, so it caps reporting at one event per instance.
   */
  public boolean reported = false;
}
