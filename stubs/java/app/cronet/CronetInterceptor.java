// Stand-in for the OkHttp-to-Cronet bridge library's CronetInterceptor (the bridge and Cronet are
// not served by Maven Central). Cronet's network stack is not available here, so every request,
// enabled for Cronet or not, goes on through OkHttp's own chain.
package app.cronet;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Response;

import org.chromium.net.CronetEngine;

public final class CronetInterceptor implements Interceptor {

    private final CronetEngine engine;
    private final CronetEnableChecker enableChecker;

    private CronetInterceptor(Builder builder) {
        this.engine = builder.engine;
        this.enableChecker = builder.enableChecker;
    }

    public static Builder newBuilder(CronetEngine engine) {
        return new Builder(engine);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static final class Builder {
        private final CronetEngine engine;
        private CronetEnableChecker enableChecker;
        private CronetEngineCreator engineCreator;
        private EventListener requestListener;

        Builder(CronetEngine engine) {
            this.engine = engine;
        }

        public Builder setEnable(CronetEnableChecker checker) {
            this.enableChecker = checker;
            return this;
        }

        public Builder setEngineCreator(CronetEngineCreator creator) {
            this.engineCreator = creator;
            return this;
        }

        public Builder setRequestListener(EventListener listener) {
            this.requestListener = listener;
            return this;
        }

        public CronetInterceptor build() {
            return new CronetInterceptor(this);
        }
    }
}
