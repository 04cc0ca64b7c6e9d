/*
 * Contract for load-more footers: both footers here clamp move() to the range 0..getTriggerOffset,
 * scroll the layout during a view animation, and call the listener's onPullUpToRefresh when that
 * animation ends unless shown is set.
 */
package com.belralor.booking.widget.refresh;

import android.view.View;

/**
 * 此接口定义了一些常用方法以实现加载更多功能
 */
public interface LoadMoreFooter {


    /**
     * 上拉中回调
     */
    int onPull(float yScrolled);

    /**
     * 移动footer时回调
     * @param yScrolled 移动坐标--用于偏移View
     * @return 实际移动的距离
     */
    int move(int yScrolled);

    /**
     * 完全重置时调用
     */
    void reset();

    void stopAnimation();

    /**
     * 设置加载更多回调
     */
    void setOnRefreshListener(SwipeRefreshPlus.OnRefreshListener listener);

    void onDestroy();

    /**
     * 创建加载更多视图
     */
    View create();


    void setOnFooterClickListener(View.OnClickListener listener);

    void onDetach();

    /**
     * 获得当前位移量
     */
    int getCurrentOffset();

    /**
     * 获取加载更多视图(footer)
     */
    View getView();

    /**
     * 设置加载状态并执行动画
     */
    void setLoading(boolean loading);

    /**
     * 为true时动画结束后不再触发加载更多回调
     */
    void setShown(boolean shown);

    /**
     * 是否正在加载中，true代表加载中
     */
    boolean isLoading();

    /**
     * @return 允许上拉的最大值
     */
    int getTriggerOffset();

}
