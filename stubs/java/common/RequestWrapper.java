// Stand-in for the pay SDK's request envelope used by quanotor.RequestSerializer (SDK not served by Maven
// Central): the base fields and the extra object merged into them.
package common;

public class RequestWrapper {
    public Object base;
    public Object extra;

    public RequestWrapper(Object base, Object extra) {
        this.base = base;
        this.extra = extra;
    }
}
