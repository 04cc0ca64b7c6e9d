/*
 * Sends one HTTP POST on the calling thread, with an optional gzip-compressed body, and reports
 * the outcome through a ResponseCallback. postGzip and postPlain only fix the compression flag;
 * postGzip takes the body before the content type and reorders them for post. post sets default
 * headers, lets caller headers override them, and writes the body. It then maps the result: HTTP
 * 200 goes to onResponse with the body text, 5xx or a socket timeout to onStart, other statuses to
 * onFail, and other exceptions to onError.
 */
package app.net.upload;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.HttpInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import map.callback2.ResponseCallback;

@Instrumented
public class HttpUploader2 {
	public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";
	public static final String CONTENT_TYPE_JSON = "application/json";
	public static final String CONTENT_TYPE_JSON_UTF8 = "application/json;charset=UTF-8";

	public static void postGzip(String urlStr, Map<String, String> httpHeaders, String jsonString, String contentType
			, ResponseCallback packageIDsCallback) {
		post(urlStr, httpHeaders, contentType, jsonString, true, packageIDsCallback);
	}

	public static void postPlain(String urlStr, Map<String, String> httpHeaders, String contentType, String jsonString
			, ResponseCallback packageIDsCallback) {
		post(urlStr, httpHeaders, contentType, jsonString, false, packageIDsCallback);
	}

	public static void post(String urlStr, Map<String, String> httpHeaders, String contentType, String dataPlain, boolean isEncodeGzip, ResponseCallback packageIDsCallback) {
		// A null or empty URL returns without calling any callback method.
		if (TextUtils.isEmpty(urlStr)) {
			return;
		}

		BufferedReader dataInputStream = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
			// Connecting and reading each time out after 5 seconds, and a timeout lands in the
			// SocketTimeoutException branch.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			if (isEncodeGzip) {
				connection.setRequestProperty("Content-Encoding", "gzip");
			}
			connection.setRequestProperty("Content-Type", contentType);
			connection.setRequestProperty("Accept", "application/json");

			// Applied after the defaults, so a caller header with the same name replaces one set
			// above; entries with empty keys are skipped.
			if (httpHeaders != null && httpHeaders.size() > 0) {
				Set<String> set = httpHeaders.keySet();
				for (String key : set) {
					if (!TextUtils.isEmpty(key)) {
						connection.setRequestProperty(key, httpHeaders.get(key));
					}
				}
			}

			byte[] dataOutputStream = null;
			// With an empty body, or if GzipUtils.gzip returns null, nothing is written and no
			// Content-Length is sent.
			if (!TextUtils.isEmpty(dataPlain)) {
				if (isEncodeGzip) {
					dataOutputStream = GzipUtils.gzip(dataPlain);
				} else {
					// getBytes uses the platform default charset, which is UTF-8 on Android.
					dataOutputStream = dataPlain.getBytes();
				}
				if (dataOutputStream != null) {
					connection.setRequestProperty("Content-Length", String.valueOf(dataOutputStream.length));
					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(dataOutputStream);
					outputStream.flush();
					outputStream.close();
				}
			}

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// 5xx 与超时走同一个回调，其余失败走 onFail
				if (connection.getResponseCode() > 499 && connection.getResponseCode() < 600) {
					packageIDsCallback.onStart();
				} else {
					packageIDsCallback.onFail();
				}
			} else {
				dataInputStream = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuilder jsonBuff = new StringBuilder();
				String line = "";
				// readLine strips line breaks, so a multi-line response reaches onResponse joined
				// into one string.
				while ((line = dataInputStream.readLine()) != null) {
					jsonBuff.append(line);
				}
				packageIDsCallback.onResponse(jsonBuff.toString());
			}

		} catch (final SocketTimeoutException ste) {
			// Caught ahead of the general Exception handler so timeouts reach onStart instead of
			// onError.
			ste.printStackTrace();
			packageIDsCallback.onStart();
		} catch (final Exception e) {
			e.printStackTrace();
			packageIDsCallback.onError();
		} finally {
			try {
				if (dataInputStream != null) {
					dataInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
