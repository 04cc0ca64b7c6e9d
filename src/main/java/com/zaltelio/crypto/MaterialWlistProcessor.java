/*
 * Defines a POST request whose body is a protobuf-encoded WlistEntry carrying the configured app
 * id and the current material type, sent to the material wlist path under the configured base URL.
 */
package com.zaltelio.crypto;

import com.google.protobuf.nano.MessageNano;
import com.zaltelio.core.api.UMNAdManager;

import java.net.HttpURLConnection;

public class MaterialWlistProcessor extends BaseRequest {
    public MaterialWlistProcessor() {
        super(BaseRequest.HttpMethod.Post);
    }

    @Override
    public RequestRecord.RequestType getRequestType() {
        return RequestRecord.RequestType.ADD_NEW;
    }

    @Override
    public void setHeaders(HttpURLConnection connection) {
        // Must match buildRequestBody, which encodes a WlistEntry message.
        connection.setRequestProperty("Content-Type", "application/x-protobuf");
    }



    @Override
    public byte[] buildRequestBody() {
        WlistEntry request = new WlistEntry();
        // The app id goes in the value field and the material type in the key field; either one
        // left as an empty string is omitted from the encoded body by WlistEntry.
        request.value = UMNAdManager.getInstance().mConfig.appId;
        request.key = MaterialType.currentType;
        AdLog.log("------MaterialWlistProcessor", "appId " + request.value + " " + request.key);
        return MessageNano.toByteArray(request);
    }

    @Override
    public String getUrl() throws Exception {
        String url = Environment2.Config.baseUrl + "/mob/mediation/material/wlist";
        AdLog.log("------MaterialWlistProcessor", "url " + url);
        return url;
    }
    @Override
    public String getName() {
        return MaterialWlistProcessor.class.getSimpleName();
    }
}
