// Stand-in for NetEase Qiyu's SessionLifeCycleOptions (not on Maven Central): what the user may do
// to the session (close it, leave the queue, be asked before going back).
package com.qiyukf.unicorn.api.lifecycle;

public class SessionLifeCycleOptions {
    private boolean canCloseSession;
    private boolean canQuitQueue;
    private boolean canBackPrompt;

    public SessionLifeCycleOptions setCanCloseSession(boolean canCloseSession) {
        this.canCloseSession = canCloseSession;
        return this;
    }

    public SessionLifeCycleOptions setCanQuitQueue(boolean canQuitQueue) {
        this.canQuitQueue = canQuitQueue;
        return this;
    }

    public SessionLifeCycleOptions setCanBackPrompt(boolean canBackPrompt) {
        this.canBackPrompt = canBackPrompt;
        return this;
    }

    public boolean canCloseSession() {
        return canCloseSession;
    }

    public boolean canQuitQueue() {
        return canQuitQueue;
    }

    public boolean canBackPrompt() {
        return canBackPrompt;
    }
}
