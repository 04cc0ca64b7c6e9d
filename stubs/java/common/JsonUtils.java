// Stand-in for the pay SDK's JSON helper used by quanotor.RequestSerializer (SDK not served by Maven
// Central): one shared Gson.
package common;

import com.google.gson.Gson;

public final class JsonUtils {
    private JsonUtils() {
    }

    public enum GsonHolder {
        INSTANCE;

        public final Gson gson = new Gson();
    }
}
