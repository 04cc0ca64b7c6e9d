// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime, an AAR on Google's Maven,
// not Maven Central): the base of a generated layout binding, holding its root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
