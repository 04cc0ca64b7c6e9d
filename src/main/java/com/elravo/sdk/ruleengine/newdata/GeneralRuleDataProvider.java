package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.NonNull;

import com.elravo.sdk.ruleengine.newdata.model.RuleBasicDataModel;

/**
 * "adgt" names this provider's cache subdirectory. It stores plain RuleBasicDataModel items.
 */
public class GeneralRuleDataProvider extends RuleDataProvider<RuleBasicDataModel> {

    /**
     * 重写此方法，提供 "adgt" (general) 作为该 Provider 的 Slot Key。
     *
     * @return 固定的 "adgt"
     */
    @NonNull
    @Override
    public String getSlotKey() {
        return "adgt";
    }
}
