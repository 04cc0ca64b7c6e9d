// Stand-in for the Holly soft-phone SDK's log uploader (not served by Maven Central). There is no
// SDK upload service here, so every upload reports a failure.
package phoneupload;

import phonenet.ResponseCallback;

public final class NetClient {

    private static final NetClient INSTANCE = new NetClient();

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public void uploadFile(String filePath, String fileName, ResponseCallback<String> callback) {
        if (callback != null) {
            callback.handleFailure("upload unavailable");
        }
    }
}
