package app.callback;

/**
 * Progress and result of a file upload: bytes sent so far of the total, then the response or a
 * failure.
 */
public interface UploadProgressCallback {

    void onProgress(long uploadedBytes, long totalBytes);

    void onSuccess(String response);

    void onFailure();
}
