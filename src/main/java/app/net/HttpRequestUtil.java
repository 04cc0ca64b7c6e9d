/*
 * Sends HTTP requests with HttpURLConnection and hands back the response body as a string.
 * postJson and getJson run on the calling thread and return the body only for status 200.
 * postJsonAsync and getJsonAsync run those two on a fresh thread and pass the outcome to a
 * ResponseCallback. uploadFile builds a multipart POST by hand on its own thread and reports
 * progress and the result through an UploadProgressCallback. Every path reads the body through
 * readString, which turns any read error into null, and each request disconnects its connection in
 * a finally block.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.callback.ResponseCallback;
import app.callback.UploadProgressCallback;

/**
 * 拼车-网络工具类
 */
public class HttpRequestUtil {
    /**
     * Posts body as JSON and returns the response text, blocking the caller for up to the
     * 20-second connect and read timeouts. Any failure inside the try ends as a new Exception
     * whose message is always "Request Exception". That includes a null body, a non-200 status and
     * an unreadable response.
     */
    public static String postJson(String url, String body, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = null;
        try {
            // getBytes() without an argument encodes the body with the platform default charset.
            byte[] postData = body.getBytes();
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json");

            // Extra headers go through addRequestProperty, so a key that is already set, such as
            // Content-Type, gets a second value appended instead of being replaced.
            if (headers != null && headers.size() != 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            conn.connect();

            // The body is written only after connect(), and the stream is closed before the status
            // is read, so the whole body has been handed to the connection first.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(postData);
            out.flush();
            out.close();
            // Only status 200 counts as success; any other code, including other 2xx codes such as
            // 201 or 204, goes to the failure branch.
            if (conn.getResponseCode() == 200) {
                String response = readString(conn.getInputStream());
                if (response != null) {
                    return response;
                } else {
                    throw new Exception("No Response");
                }
            } else {
                throw new Exception("Request Failed");
            }
        } catch (Exception e) {
            // This catch also catches the "No Response" and "Request Failed" exceptions thrown
            // above, so callers only ever see "Request Exception" and get no original cause.
            throw new Exception("Request Exception");
        } finally {
            // Disconnect runs on success and failure alike, after the response body has already
            // been read into a string.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Follows the same flow as postJson but sends no request body: the same 200-only rule applies
     * and every failure carries the same "Request Exception" message.
     */
    public static String getJson(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // Unlike postJson, caching is allowed here, and a Keep-Alive header is added before
            // the caller's headers.
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Connection", "Keep-Alive");

            if (headers != null && headers.size() != 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            conn.connect();

            if (conn.getResponseCode() == 200) {
                String response = readString(conn.getInputStream());
                if (response != null) {
                    return response;
                } else {
                    throw new Exception("No Response");
                }
            } else {
                throw new Exception("Request Failed");
            }
        } catch (Exception e) {
            throw new Exception("Request Exception");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Starts the upload on a new thread and returns at once, so every callback method runs on that
     * background thread and the caller gets no return value or exception.
     */
    public static void uploadFile(
            final String url,
            final String filePath,
            final String fileName,
            final UploadProgressCallback callback) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The multipart body uses the fixed boundary "*****". The part starts with
                        // "--" plus the boundary and CRLF, and the body ends with the boundary
                        // wrapped in "--" on both sides.
                        String newLine = "\r\n";
                        String boundaryPrefix = "--";
                        String boundary = "*****";

                        HttpURLConnection connection = null;
                        FileInputStream fileInputStream = null;
                        DataInputStream inputStream = null;

                        try {
                            File file = new File(filePath);

                            URL u = new URL(url);
                            connection = (HttpURLConnection) u.openConnection();

                            connection.setDoOutput(true);
                            connection.setDoInput(true);
                            connection.setUseCaches(false);

                            connection.setConnectTimeout(20000);
                            connection.setReadTimeout(20000);

                            connection.setRequestMethod("POST");
                            connection.setRequestProperty("connection", "Keep-Alive");
                            connection.setRequestProperty("Accept-Charset", "UTF-8");
                            connection.setRequestProperty("Content-Type", "multipart/form-data; "
                                    + "boundary=" + boundary);

                            DataOutputStream request = new DataOutputStream(connection.getOutputStream());
                            request.writeBytes(boundaryPrefix + boundary + newLine);
                            // fileName serves both as the form field name and as the filename sent
                            // to the server. The part is declared application/octet-stream, and a
                            // blank line separates its headers from the raw bytes.
                            request.writeBytes(
                                    "Content-Disposition: "
                                            + "form-data;"
                                            + " name=\"" + fileName + "\";"
                                            + " filename=\"" + fileName + "\"; "
                                            + newLine
                                            + "Content-Type: application/octet-stream"
                                            + newLine + newLine
                            );

                            // A missing file makes this constructor throw FileNotFoundException,
                            // an IOException, which leads to onFailure.
                            fileInputStream = new FileInputStream(file);
                            long fileLength = file.length();
                            long totalBytes = 0;

                            int bytesRead = -1;
                            byte[] buffer = new byte[1024];

                            // The bytes are copied in 1024-byte chunks from this stream, and each
                            // chunk triggers onProgress with the running total and the file
                            // length. For a 2500-byte file the calls are 1024/2500, 2048/2500 and
                            // 2500/2500; an empty file triggers none.
                            inputStream = new DataInputStream(new FileInputStream(file));
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                request.write(buffer, 0, bytesRead);

                                totalBytes += bytesRead;
                                callback.onProgress(totalBytes, fileLength);
                            }

                            // Multipart requires a CRLF before each delimiter, so this ends the
                            // file data before the closing boundary is written.
                            request.writeBytes(newLine);
                            request.flush();
                            request.writeBytes(boundaryPrefix + boundary + boundaryPrefix + newLine);
                            request.flush();
                            fileInputStream.close();
                            inputStream.close();

                            // Reading the status completes the request. A 200 with a readable body
                            // gives onSuccess, while a null body or any other status gives
                            // onFailure.
                            if (connection.getResponseCode() == 200) {
                                String response = readString(connection.getInputStream());
                                if (response != null) {
                                    callback.onSuccess(response);
                                } else {
                                    callback.onFailure();
                                }
                            } else {
                                callback.onFailure();
                            }

                        } catch (IOException e) {
                            // Only IOException is caught here; other exceptions thrown on this
                            // thread, for instance from a callback, are not turned into onFailure.
                            callback.onFailure();
                        } finally {
                            // Both file streams are closed again here in case the copy loop threw
                            // before the explicit closes; closeQuietly keeps a second close from
                            // throwing.
                            closeQuietly(fileInputStream);
                            closeQuietly(inputStream);
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                }
        ).start();
    }

    /**
     * Runs postJson on a new thread per call and reports on that thread. Because postJson rewraps
     * every error, the message passed to onFailure is always "Request Exception".
     */
    public static void postJsonAsync(final String url, final String body, final Map<String, String> headers, final ResponseCallback<String> callback) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String response = postJson(url, body, headers);
                            callback.onSuccess(response);
                        } catch (Exception e) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }
        ).start();
    }

    /**
     * Runs getJson on a new thread per call. As in postJsonAsync, onFailure always receives
     * "Request Exception".
     */
    public static void getJsonAsync(final String url, final Map<String, String> headers, final ResponseCallback<String> callback) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String response = getJson(url, headers);
                            callback.onSuccess(response);
                        } catch (Exception e) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }
        ).start();
    }

    /**
     * Closes c if it is non-null and ignores any IOException, so cleanup in a finally block cannot
     * change the outcome already reported.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Delegates to readStreamToString, so callers check the result for null; that method catches
     * every exception itself.
     */
    public static String readString(InputStream is) throws IOException {
        return readStreamToString(is);
    }

    /**
     * 读取整个流为字符串，出错时返回 null
     */
    public static String readStreamToString(InputStream is) throws IOException {
        // A null stream or any read error ends in the catch and returns null, so the declared
        // IOException never actually leaves this method.
        try {
            ByteArrayOutputStream bis = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];
            int read = 0;
            while ((read = is.read(buf)) != -1) {
                bis.write(buf, 0, read);
            }
            bis.close();
            // The input stream is closed here only when the read completes; the catch path leaves
            // it as it is.
            is.close();

            // toString() decodes the collected bytes with the platform default charset, the same
            // charset postJson uses to encode its request body.
            return bis.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
