// Stand-in for the Thresh runtime's module manager (JSManager) under the minified name c_2 the
// app's code imports (the runtime is not served by Maven Central): one script module per business.
// b() = the instance, c(business) = that business's module or null, e(module) = destroy it.
package io.manbang.frontend.thresh.runtime;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private final Map<String, e_2> modules = new HashMap<>();

    public static c_2 b() {
        return INSTANCE;
    }

    public synchronized e_2 c(String business) {
        return modules.get(business);
    }

    public synchronized void e(e_2 module) {
        if (module == null) {
            return;
        }
        module.destroy();
        modules.remove(module.getBusiness());
    }

    synchronized e_2 obtain(String business) {
        e_2 module = modules.get(business);
        if (module == null) {
            module = new e_2(business);
            modules.put(business, module);
        }
        return module;
    }
}
