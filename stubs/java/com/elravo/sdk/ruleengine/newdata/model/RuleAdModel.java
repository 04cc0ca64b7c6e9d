// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): a record about one ad (its id and
// price).
package com.elravo.sdk.ruleengine.newdata.model;

public class RuleAdModel extends RuleBasicDataModel {
    public String adId;
    public double price;
}
