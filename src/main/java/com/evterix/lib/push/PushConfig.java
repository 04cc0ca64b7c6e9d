package com.evterix.lib.push;

/**
 * 推送初始化配置：通道类型、别名及其类型、测试环境、调试日志。由 {@link Builder} 构建后交给 PushAgent.init。
 */
public class PushConfig {
    public final int channelType;
    public String alias;
    public final String aliasType;
    public final boolean testEnv;
    public final boolean logEnabled;

    private PushConfig(Builder builder) {
        this.channelType = builder.channelType;
        this.alias = builder.alias;
        this.aliasType = builder.aliasType;
        this.testEnv = builder.testEnv;
        this.logEnabled = builder.debugMode;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public static class Builder {
        private final int channelType;
        private String alias;
        private String aliasType;
        private boolean testEnv;
        private boolean debugMode;

        public Builder(int channelType) {
            this.channelType = channelType;
        }

        public Builder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder setTestEnv(boolean testEnv) {
            this.testEnv = testEnv;
            return this;
        }

        public Builder setAliasType(String aliasType) {
            this.aliasType = aliasType;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
