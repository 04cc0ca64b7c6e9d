/*
 * Wraps a response on top of BaseEntity whose data field nests a session id and a protocol version
 * string.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class GetImSidOrRideChatResp extends BaseEntity {
    RootTypeData data;


    public RootTypeData getData() {
        return data;
    }

    public void setData(RootTypeData data) {
        this.data = data;
    }

    public static class RootTypeData {

        private String sessionId;
        private String protocolVersion;

        public String getProtocolVersion() {
            // A missing version becomes an empty string, so callers can compare it without a null
            // check. getSessionId has no such default and can return null.
            return protocolVersion == null ? "" : protocolVersion;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setProtocolVersion(String protocolVersion) {
            this.protocolVersion = protocolVersion;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
