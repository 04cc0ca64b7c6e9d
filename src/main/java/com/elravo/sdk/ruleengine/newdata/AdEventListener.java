package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdItem;
import com.elravo.sdk.business.adn.adapter.AdnAdapter;
import com.elravo.sdk.business.cache.InsuranceRecord;
import com.elravo.sdk.business.config.server.ServerAdConfig;
import com.elravo.sdk.business.engine.AdRequestContext;
import com.elravo.sdk.business.ruleengine.RuleListener;

import java.util.List;

/**
 * 规则处理流程中的核心事件
 *
 */
public interface AdEventListener extends RuleListener {

    /**
     * 创建广告时调用
     *
     * @param adRequestContext
     */
    void onAdTaskCreate(@NonNull AdRequestContext adRequestContext);

    /**
     * 广告加载结束后调用
     *
     * @param adRequestContext
     * @param failedAdapters   当收到的所有广告全部加载失败时为空
     */
    void onAdLoaded(@NonNull AdRequestContext adRequestContext, @Nullable List<AdnAdapter> failedAdapters);

    /**
     * 表示收到了多少广告
     *
     * @param adRequestContext
     * @param config
     */
    void onAdDemandReceive(@NonNull AdRequestContext adRequestContext, @NonNull ServerAdConfig config, @NonNull List<AdItem> adItems);

    /**
     * 返回广告，并指明哪条广告会被送去预加载（多方出价时可能有多条）
     *
     * @param adRequestContext
     * @param config
     * @param items
     */
    void onAdReceive(@NonNull AdRequestContext adRequestContext, @NonNull ServerAdConfig config, @NonNull List<AdnAdapter> items);

    /**
     * 收到缓存池中的广告时调用
     *
     * @param adRequestContext
     * @param config
     * @param items
     */
    void onAdInsuranceReceive(@NonNull AdRequestContext adRequestContext, @NonNull ServerAdConfig config, @NonNull List<AdnAdapter> items);

    /**
     * 当推送到缓存池时会调用
     *
     * @param adapterList
     */
    @Deprecated
    void onInsuranceSend(List<InsuranceRecord> adapterList);

    /**
     * 上报通过api拉取广告请求时调用，在这里会拉取广告
     *
     * @param adRequestContext
     */
    void onAdAppRequest(@NonNull AdRequestContext adRequestContext);

    /**
     * 广告上报展示成功后调用
     *
     * @param adnAdapter
     */
    void onAdShown(@NonNull AdnAdapter adnAdapter);

    /**
     * 广告上报点击成功后调用
     *
     * @param adnAdapter
     */
    void onAdClick(@NonNull AdnAdapter adnAdapter);

    /**
     * 当缓存队列发生的改变的时候时调用
     */
    void onAdInsuranceBatch(@NonNull List<AdnAdapter> adnAdapters);

    /**
     * 广告加载失败时调用
     *
     * @param errorCode
     * @param adRequestContext
     * @param config
     */
    void onAdFailed(int errorCode, @NonNull AdRequestContext adRequestContext, @NonNull ServerAdConfig config);

    /**
     * 当第三方执行事件成功后调用，如添加日历、设置闹钟、打开外跳应用等等
     *
     * @param type    事件类型
     * @param subType 事件子类型
     * @param param   其他参数
     * @param success 是否执行成功
     */
    void onOpenScheme(@NonNull String type, @NonNull String subType, @NonNull String param, boolean success);
}
