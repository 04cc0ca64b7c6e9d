package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.Nullable;

import com.elravo.sdk.ruleengine.newdata.model.RuleBasicDataModel;

/**
 * 提供对规则数据集合进行过滤的接口契约。
 *
 */
public abstract class RuleQuery<T extends RuleBasicDataModel> implements RuleFilter<T> {
    @Nullable
    protected String adnId;

    /**
     * Time window in milliseconds. Zero or negative makes RuleDataProvider.query return nothing.
     */
    protected long duration;

    /**
     * Selects the slot manager. Null or empty makes query and count return nothing.
     */
    @Nullable
    protected String slotId;

    @Nullable
    protected String pid;

    /**
     * 获取该查询的目标 adnId（可选）。
     *
     * @return adnId，可能为 null。
     */
    @Nullable
    public String getAdnId() {
        return adnId;
    }

    /**
     * 获取该查询的时间范围（毫秒）
     *
     * @return 时间范围，无效时为 0
     */
    public long getDuration() {
        return duration;
    }

    /**
     * 获取该查询关联的 slotId（可选）。
     *
     * @return slotId，可能为 null。
     */
    @Nullable
    public String getSlotId() {
        return slotId;
    }

    /**
     * 获取该查询关联的 pid（可选）。
     *
     * @return pid，可能为 null。
     */
    @Nullable
    public String getPid() {
        return pid;
    }
}
