// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): the base of the rule engine's event listeners.
package com.elravo.sdk.business.ruleengine;

public interface RuleListener {
}
