/*
 * Implemented by CircleIndicator2 and ProgressIndicator: createView builds the view that getView
 * returns, onPull and setRefreshing drive the scrolling, and move keeps getCurrentOffset between 0
 * and getTotalDragDistance, returning the part of each step it applied. setRefreshListener
 * supplies the listener that is told when a refresh starts.
 */
package app.refresh;

import android.view.View;

import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

public interface RefreshIndicator {

    /**
     * 绑定点击事件
     */
    void setOnClickListener(View.OnClickListener onClickListener);

    /**
     * 设置刷新
     */
    void setRefreshListener(SwipeRefreshPlus.OnRefreshListener refreshListener);

    /**
     * 主动触发刷新
     */
    void setRefreshing(boolean refreshing);

    /**
     * 载入视图资源
     */
    View createView();

    /**
     * 开始动画
     */
    void start();

    /**
     * 停止动画
     */
    void stopAnimation();

    /**
     * 下拉动作
     */
    int onPull(float fraction);

    /**
     * 完成刷新
     */
    void finish();

    /**
     * 禁用刷新
     */
    void setDisabled(boolean disabled);

    /**
     * 获取当前视图
     */
    View getView();

    /**
     * 获取当前的位置
     */
    int getCurrentOffset();

    /**
     * 获取最大的位置
     */
    int getTotalDragDistance();

    /**
     * 是否在刷新状态
     */
    boolean isLoading();

    /**
     * 移动视图
     */
    int move(int offset);

    /**
     * 重置
     */
    void reset();
}
