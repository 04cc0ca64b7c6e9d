package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.NonNull;

import com.elravo.sdk.ruleengine.newdata.model.RuleAdSendModel;

/**
 * "adsd" names this provider's cache subdirectory. It holds RuleAdSendModel items.
 */
public class SendRuleDataProvider extends RuleDataProvider<RuleAdSendModel> {

    /**
     * 重写此方法，提供 "adsd" (ad send) 作为该 Provider 的 Slot Key。
     *
     * @return 固定的 "adsd"
     */
    @NonNull
    @Override
    public String getSlotKey() {
        return "adsd";
    }
}
