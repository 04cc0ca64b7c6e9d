// Stand-in for the com.byazt listener-binding library (not served by Maven Central): app.hooks.BindingStubs
// only names this type as a parameter, so it has no members.
package com.byazt.refs;

public interface ListenerRef {
}
