// Stand-in for the Thresh runtime's script module (JSModule) under the minified name e_2 the app's
// code imports (the runtime is not served by Maven Central): the script context one business's
// pages share. With no script engine it only keeps which pages have their bundle loaded.
package io.manbang.frontend.thresh.runtime;

import java.util.HashSet;
import java.util.Set;

public class e_2 {

    private final String business;
    private final Set<String> loadedPages = new HashSet<>();
    private boolean destroyed;

    e_2(String business) {
        this.business = business;
    }

    public String getBusiness() {
        return business;
    }

    boolean isLoaded(String pageName) {
        return !destroyed && loadedPages.contains(pageName);
    }

    void markLoaded(String pageName) {
        loadedPages.add(pageName);
    }

    void unload(String pageName) {
        loadedPages.remove(pageName);
    }

    void destroy() {
        destroyed = true;
        loadedPages.clear();
    }
}
