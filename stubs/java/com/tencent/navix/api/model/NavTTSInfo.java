package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A voice prompt: its text, its beep and its priority.
 */
public class NavTTSInfo {

    public String content;

    public int priority;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int beepType;

    public NavTTSInfo() {
    }

    public NavTTSInfo(int beepType, String content) {
        this.beepType = beepType;
        this.content = content;
    }

    public enum BeepType {
        None(0), Beep(1);

        private final int value;

        BeepType(int value) {
            this.value = value;
        }

        public int asValue() {
            return value;
        }
    }
}
