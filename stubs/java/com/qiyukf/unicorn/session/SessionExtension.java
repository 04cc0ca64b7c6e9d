// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// what a hidden bot request carries: its target, params and template.
package com.qiyukf.unicorn.session;

public class SessionExtension {
    private String target;
    private String params;
    private long templateId;

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getTemplateId() {
        return templateId;
    }
}
