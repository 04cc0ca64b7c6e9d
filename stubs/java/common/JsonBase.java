// Stand-in for the pay SDK's JSON request base class used by the quanotor pieces in the tree (SDK not served by
// Maven Central): onEncrypt is the hook run before a request is serialised; it does nothing here.
package common;

public abstract class JsonBase {
    public void onEncrypt() {
    }
}
