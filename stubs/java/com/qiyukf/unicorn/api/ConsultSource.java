// Stand-in for NetEase Qiyu's com.qiyukf.unicorn.api.ConsultSource (not on Maven Central): where a
// customer-service session comes from and how it is routed.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public long robotId;
    public boolean robotFirst;
    public long groupId;
    public long faqGroupId;
    public int vipLevel;
    public SessionLifeCycleOptions sessionLifeCycleOptions;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
