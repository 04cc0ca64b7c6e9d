// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): a record of ads handed to the app.
package com.elravo.sdk.ruleengine.newdata.model;

public class RuleAdSendModel extends RuleAdModel {
    public int count;
}
