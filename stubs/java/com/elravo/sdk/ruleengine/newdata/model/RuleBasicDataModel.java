// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): one record the rule engine
// keeps: the slot, network (adn) and placement (pid) it belongs to and when it was made.
package com.elravo.sdk.ruleengine.newdata.model;

public class RuleBasicDataModel {
    public String slotId;
    public String adnId;
    public String pid;
    public long timestamp = System.currentTimeMillis();
}
