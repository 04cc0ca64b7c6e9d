package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves images that a web page hands over: the picture at a URL is written to a local file.
 */
public class WebCacheUtils {

    /**
     * Receives the saved file's path, or null when the picture could not be saved. Called on the
     * main thread.
     */
    public interface PhotoPickCallback {
        void onResult(String path);
    }

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Downloads url into the file at path on a background thread. A failed download leaves no
     * partial file behind.
     */
    public static void downloadToFile(final String path, final String url, final PhotoPickCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                File file = new File(path);
                try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        result = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    file.delete();
                }
                final String saved = result;
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(saved);
                        }
                    });
                }
            }
        }, "web-image-save").start();
    }
}
