// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime, an AAR on Google's Maven,
// not Maven Central): the generated component carrying binding adapters; the app has none.
package androidx.databinding;

public interface DataBindingComponent {
}
