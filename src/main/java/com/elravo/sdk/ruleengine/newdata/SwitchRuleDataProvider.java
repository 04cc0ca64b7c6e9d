package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.NonNull;

import com.elravo.sdk.ruleengine.newdata.model.RuleAdModel;

/**
 * "adsw" names this provider's cache subdirectory and must stay unique among providers.
 */
public class SwitchRuleDataProvider extends RuleDataProvider<RuleAdModel> {

    /**
     * 重写此方法，提供 "adsw" (ad switch) 作为该 Provider 的 Slot Key。
     *
     * @return 固定的 "adsw"
     */
    @NonNull
    @Override
    public String getSlotKey() {
        return "adsw";
    }
}
