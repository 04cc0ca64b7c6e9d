/*
 * Defines the contract for a source of tab configuration, with a change listener and a callback
 * type that reports a loaded config or an error.
 */
package com.belralor.booking.tab.manager;

import com.belralor.booking.tab.model.TabConfig;

/** 管理（远程+本地）配置 */
public interface TabConfigProvider {

    /** 获取当前配置 */
    TabConfig getConfig();

    /** 设置监听器 */
    void setListener(TabConfigManager.ConfigChangeListener listener);

    /** 重新加载配置 */
    void reload(String fileName);

    /** 加载配置 */
    void loadConfig();

    /** 配置加载回调 */
    interface TabConfigCallback {
        void onConfigLoaded(TabConfig config);
        void onError(Throwable error);
    }
}
