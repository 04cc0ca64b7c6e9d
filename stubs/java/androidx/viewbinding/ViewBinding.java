// Stand-in for androidx.viewbinding:viewbinding (the Android Gradle plugin's view binding runtime,
// not served by Maven Central): the interface generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
