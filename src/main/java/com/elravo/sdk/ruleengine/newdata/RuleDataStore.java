package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.NonNull;

import com.elravo.sdk.ruleengine.newdata.model.RuleBasicDataModel;

import java.util.List;

/**
 * 规则域的数据存取接口。
 *
 */
public interface RuleDataStore<T extends RuleBasicDataModel> {

    /**
     * 将一个规则数据模型异步添加到规则引擎的数据库缓存中。
     *
     * @param data 要添加的规则数据模型
     */
    void add(@NonNull T data);

    /**
     * 批量异步添加多个规则数据模型到规则引擎的数据库缓存中。
     *
     * @param dataList 包含多个规则数据模型的列表
     */
    void addBatch(@NonNull List<T> dataList);

    /**
     * 基于 {@link RuleQuery} 查询规则数据，仅返回一个可迭代对象，不会强制具体的遍历顺序。
     *
     * @param query 查询条件，包含过滤器
     * @return 可迭代的结果集合
     */
    @NonNull
    Iterable<T> query(@NonNull RuleQuery<? extends RuleBasicDataModel> query);

    /**
     * 根据广告位id加载广告数据
     *
     * @param slotKey 广告位id
     */
    void loadSlot(@NonNull String slotKey);

    /**
     * 统计符合查询条件的规则数据数量。
     *
     * @param query 查询条件，包含过滤器
     * @return 匹配的数据量
     */
    int count(@NonNull RuleQuery<? extends RuleBasicDataModel> query);
}
