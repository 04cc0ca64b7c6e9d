// Stand-in for the pay SDK's event-value callback used by quanotor.ReportEventSerializer (SDK not served by
// Maven Central): a class named in an event parameter that supplies its value.
package common;

public interface ValueProvider {
    String get();
}
