// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): a type the rule engine's ad events
// name; no ad request runs here, so it carries nothing.
package com.elravo.sdk.business.engine;

public class AdRequestContext {
}
