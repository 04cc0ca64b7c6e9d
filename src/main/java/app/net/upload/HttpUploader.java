package app.net.upload;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import map.callback2.ResponseCallback;

/**
 * Posts an already compressed and encrypted body, on the calling thread, with the callbacks of
 * HttpUploader2: onStart when the post begins, then onResponse with the body of a 200, onFail for
 * another status, or onError when the request fails.
 */
public class HttpUploader {

    public static void post(String urlStr, Map<String, String> headers, byte[] body, ResponseCallback callback) {
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        callback.onStart();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(urlStr).openConnection());
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Accept", "application/json");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (!TextUtils.isEmpty(header.getKey()) && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null) {
                connection.setRequestProperty("Content-Length", String.valueOf(body.length));
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                    out.flush();
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                InputStream err = connection.getErrorStream();
                if (err != null) {
                    err.close();
                }
                callback.onFail();
                return;
            }
            StringBuilder response = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }
            callback.onResponse(response.toString());
        } catch (SocketTimeoutException e) {
            callback.onFail();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
