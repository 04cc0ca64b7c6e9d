/*
 * Reports a finished operation either with its collected bytes or with the I/O failure.
 */
package app.develop.netutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 请求结果回调
 */

public interface ResultCallback {
    void onSuccess(ByteArrayOutputStream out);
    void onFailure(IOException e);
}
