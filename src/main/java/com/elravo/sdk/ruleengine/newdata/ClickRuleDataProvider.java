package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.NonNull;

import com.elravo.sdk.ruleengine.newdata.model.RuleAdModel;

/**
 * "adck" names this provider's cache subdirectory and must stay unique among providers.
 */
public class ClickRuleDataProvider extends RuleDataProvider<RuleAdModel> {

    /**
     * 重写此方法，提供 "adck" (ad click) 作为该 Provider 的 Slot Key。
     *
     * @return 固定的 "adck"
     */
    @NonNull
    @Override
    public String getSlotKey() {
        return "adck";
    }
}
