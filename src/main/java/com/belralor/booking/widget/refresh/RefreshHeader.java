/*
 * Callbacks a pull-to-refresh header implements: gesture steps (onMove, onRelease, onCancel),
 * refresh state, view creation and layout offset changes.
 */
package com.belralor.booking.widget.refresh;

import android.view.View;

/**
 * 此接口定义了一些常用方法以实现下拉刷新功能,以{@link DidaRefreshHeader}为例.
 */
public interface RefreshHeader {

    /**
     * 下拉中回调
     */
    void onMove(float yScrolled);
    /**
     * 释放动作中回调
     * @param yScrolled 回调值
     */
    void onRelease(float yScrolled);

    /**
     * 取消下拉时调用
     */
    void onCancel();

    /**
     * 完全重置时调用
     */
    void reset();


    /**
     * 设置下拉刷新回调
     */
    void setOnRefreshListener(SwipeRefreshPlus.OnRefreshListener listener);


    /**
     * 创建刷新视图
     */
    View create();

    /**
     * 是否正在刷新，true代表正在刷新
     */
    boolean isRefreshing();

    /**
     * In DidaRefreshHeader this is minus the header height in pixels, the offset when the header
     * is hidden.
     */
    int getInitialOffset();

    /**
     * 是否立即刷新，默认为false
     */
    void setRefreshing(boolean shown);

    /**
     * 默认为0
     */
    int getZIndex();


    /**
     * 按delta偏移目标视图的布局位置
     */
    void onLayoutOffset(int delta, boolean overScrolling);


}
