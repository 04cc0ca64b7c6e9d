/*
 * Builds a query from rule JSON: slot id through RuleSlotParser, adn_id, pid, and a duration from
 * the time field in minutes; matches accepts every item.
 */
package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.NonNull;

import com.elravo.sdk.ruleengine.RuleSlotParser;
import com.elravo.sdk.ruleengine.newdata.model.RuleBasicDataModel;

import org.json.JSONObject;

/**
 * 规则过滤器查询类
 * 负责根据 JSON 规则构建具体的查询条件
 */
public class RuleFilterQuery<T extends RuleBasicDataModel> extends RuleQuery {
    public RuleFilterQuery(@NonNull RuleSlotParser ruleSlotParse, @NonNull JSONObject jsonObject) {
        this.slotId = ruleSlotParse.parseSlotId(jsonObject);
        this.adnId = jsonObject.optString("adn_id");
        this.pid = jsonObject.optString("pid");
        this.duration = parseDuration(jsonObject);
    }

    /**
     * 将分钟数转换为毫秒，非正数视为 0
     */
    private int parseDuration(@NonNull JSONObject jsonObject) {
        // Example: time 30 gives 30 × 60 × 1000 = 1800000 ms; a missing or non-positive time gives
        // 0, which RuleDataProvider.query answers with an empty result.
        int duration = jsonObject.optInt("time", -1);
        if (duration <= 0) {
            return 0;
        }
        return duration * 60 * 1000;
    }

    @Override
    public boolean accept(@NonNull Object data) {
        return matches((T) data);
    }

    public boolean matches(@NonNull T data) {
        return true;
    }
}
