// Stand-in for the Honor app market SDK options (com.hihonor.appmarketjointsdk.bean.init.AppParams),
// part of an outside service.
package com.hihonor.appmarketjointsdk.bean.init;

public class AppParams {

    private final boolean enableLog;
    private final String appId;
    private final boolean userPrivacyState;

    private AppParams(Builder builder) {
        this.enableLog = builder.enableLog;
        this.appId = builder.appId;
        this.userPrivacyState = builder.userPrivacyState;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private boolean enableLog;
        private String appId;
        private boolean userPrivacyState;

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Whether the user has agreed to the privacy terms. */
        public Builder setUserPrivacyState(boolean agreed) {
            this.userPrivacyState = agreed;
            return this;
        }

        public AppParams build() {
            return new AppParams(this);
        }
    }
}
