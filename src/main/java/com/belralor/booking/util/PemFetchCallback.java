/*
 * Handles the reply to PemFetchTask's request by parsing the body as SoInfoEntity; a successful
 * reply passes its url to helper.downloadCert with the task's context, while network errors and
 * unusable replies are only logged.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import com.belralor.booking.entity.SoInfoEntity;

import app.xlog.AppLogger;
import app.net.HttpClientWrapper;
import app.util2.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PemFetchCallback implements HttpClientWrapper.ResponseCallback {
    public final PemFetchTask task;

    public PemFetchCallback(PemFetchTask task) {
        this.task = task;
    }

    @Override
    public void failed(Call call, IOException e) {
        AppLogger.instance.error("OaidHelper", "net error = " + e.toString());
    }

    @Override
    public void success(Call call, Response response) throws IOException {
        // string() consumes the response body, so it can be read only this once.
        String body = response.body().string();
        SoInfoEntity entity = JsonUtils.fromJsonLogged(body, SoInfoEntity.class);
        // The 200 here is the parsed JSON code field, not the HTTP status; a null entity from a
        // failed parse or an empty url falls through to the error log.
        if (entity != null && entity.getCode() == 200 && !TextUtils.isEmpty(entity.getUrl())) {
            task.helper.downloadCert(task.context, entity.getUrl());
        } else {
            AppLogger.instance.error("OaidHelper", "fetch down load url not success");
        }
    }
}
