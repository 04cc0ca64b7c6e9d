package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.NonNull;

import com.elravo.sdk.ruleengine.newdata.model.RuleAdModel;

/**
 * "adbid" names this provider's cache subdirectory and must differ from other providers' keys.
 */
public class BidRuleDataProvider extends RuleDataProvider<RuleAdModel> {

    /**
     * 重写此方法，提供 "adbid" 作为该 Provider 的 Slot Key。
     *
     * @return 固定的 "adbid"
     */
    @NonNull
    @Override
    public String getSlotKey() {
        return "adbid";
    }
}
