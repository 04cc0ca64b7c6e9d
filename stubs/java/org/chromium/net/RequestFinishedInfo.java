// Stand-in for org.chromium.net.RequestFinishedInfo (Cronet, not served by Maven Central): the
// finished-request report and its timing metrics that HttpClientManager's listener reads.
package org.chromium.net;

import java.util.Date;
import java.util.concurrent.Executor;

public abstract class RequestFinishedInfo {

    public abstract static class Listener {
        private final Executor executor;

        public Listener(Executor executor) {
            this.executor = executor;
        }

        public abstract void onRequestFinished(RequestFinishedInfo requestInfo);

        public Executor getExecutor() {
            return executor;
        }
    }

    public abstract static class Metrics {
        public abstract Date getDnsStart();

        public abstract Date getDnsEnd();

        public abstract Date getConnectStart();

        public abstract Date getConnectEnd();

        public abstract Date getSslStart();

        public abstract Date getSslEnd();

        public abstract Date getSendingStart();

        public abstract Date getSendingEnd();

        public abstract Date getResponseStart();

        public abstract Date getRequestEnd();

        public abstract Long getTotalTimeMs();
    }

    public abstract String getUrl();

    public abstract Metrics getMetrics();
}
