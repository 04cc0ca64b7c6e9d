// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// a bot request sent as a custom message, read from a block's JSON (target, params, template_id).
package com.qiyukf.unicorn.session.attachment;

import com.qiyukf.unicorn.protocol.attach.notification.ImAttachment;
import com.qiyukf.unicorn.session.SessionExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachment extends ImAttachment {
    private String target;
    private String params;
    private long templateId;
    private boolean visible = true;
    private SessionExtension sessionExtension;

    public void fromJson(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            target = object.optString("target", null);
            params = object.optString("params", null);
            templateId = object.optLong("template_id");
        } catch (JSONException e) {
            // not a block: nothing is read
        }
    }

    public String getTarget() {
        return target;
    }

    public String getParams() {
        return params;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSessionExtension(SessionExtension sessionExtension) {
        this.sessionExtension = sessionExtension;
    }

    public SessionExtension getSessionExtension() {
        return sessionExtension;
    }
}
