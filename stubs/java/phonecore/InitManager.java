// Stand-in for the Holly soft-phone SDK's core initializer (not served by Maven Central): it only
// keeps the application it was started with.
package phonecore;

import android.app.Application;

public final class InitManager {

    private static final InitManager INSTANCE = new InitManager();

    private Application application;

    public static InitManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
