/*
 * Maps a network Throwable to one of three fixed user-facing texts and shows it as a timed dialog.
 * postError defers to UiHandler, showErrorThrottled lets a call through only when the shared
 * ApiConfig.errorCounter is a multiple of ten, and showError maps the throwable with
 * getErrorMessage and shows nothing when the result is null or empty.
 */
package app.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.imservice.util.UiHandler;
import com.belralor.booking.R;
import com.belralor.booking.dialog.DialogManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.events.ApiConfig;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class NetErrorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * EXECUTOR_REJECTED, INVALID_RESPONSE and TIMEOUT_MESSAGE are compared exactly against
     * exception messages in getErrorMessage; the *_MSG strings are what the user sees.
     */
    public static final String EXECUTOR_REJECTED = "executor rejected";
    public static final String INVALID_RESPONSE = "invalid response";
    public static final boolean LOG_ENABLED = true;
    public static final String NETWORK_ERROR_MSG = "网络连接错误，请稍后重试...";
    public static final String SERVER_ERROR_MSG = "服务器错误，请稍后重试...";
    public static final String SERVER_ERROR_MSG_ALT = "服务器错误，请稍后重试...";
    public static final boolean RETRY_ENABLED = true;
    public static final String TIMEOUT_ERROR_MSG = "网络连接超时，请稍后重试...";
    public static final String TIMEOUT_MESSAGE = "timeout";

    public NetErrorHelper() {
        throw new RuntimeException(NetErrorHelper.class.getSimpleName() + " should not be instantiated");
    }

    /**
     * Checks go most specific first: SocketTimeoutException is tested before the general
     * interrupted-I/O message test, and ConnectException, being a SocketException, gets the
     * network text. A null throwable, a plain IOException and any unmatched type all yield null.
     */
    @Nullable
    public static String getErrorMessage(@Nullable Throwable t) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{t}, (Object) null, changeQuickRedirect, true, 17076, new Class[]{Throwable.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String message = (t == null || t.getMessage() == null) ? null : t.getMessage();
        if (t instanceof IOException) {
            if (t instanceof UnknownHostException) {
                return NETWORK_ERROR_MSG;
            }
            if (t instanceof SocketException) {
                return NETWORK_ERROR_MSG;
            }
            if (t instanceof InterruptedIOException) {
                if (t instanceof SocketTimeoutException) {
                    return TIMEOUT_ERROR_MSG;
                }
                if (message == null) {
                    return null;
                }
                // The hash comparison only narrows the candidates and equals confirms them, so
                // only a message exactly equal to TIMEOUT_MESSAGE or EXECUTOR_REJECTED is mapped.
                int c = -1;
                int hashCode = message.hashCode();
                if (hashCode != -1774044885) {
                    if (hashCode == -1313911455 && message.equals(TIMEOUT_MESSAGE)) {
                        c = 0;
                    }
                } else if (message.equals(EXECUTOR_REJECTED)) {
                    c = 1;
                }
                if (c == 0) {
                    return TIMEOUT_ERROR_MSG;
                }
                if (c == 1) {
                    return NETWORK_ERROR_MSG;
                }
                return null;
            }
        } else if (t instanceof RuntimeException) {
            // Retrofit's HttpException is a RuntimeException, so this branch covers non-2xx
            // Retrofit responses as well as any runtime exception whose message is exactly
            // INVALID_RESPONSE.
            if ((t instanceof HttpException) || INVALID_RESPONSE.equals(message)) {
                return SERVER_ERROR_MSG;
            }
        }
        return null;
    }

    public static void postError(@Nullable final Throwable th) {
        if (!PatchProxy.proxy(new Object[]{th}, (Object) null, changeQuickRedirect, true, 17073, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            UiHandler.post(() -> {
                if (!PatchProxy.proxy(new Object[]{th}, (Object) null, changeQuickRedirect, true, 17077, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    NetErrorHelper.showErrorThrottled(th);
                }
            });
        }
    }

    public static void showError(@Nullable Throwable th) {
        if (!PatchProxy.proxy(new Object[]{th}, (Object) null, changeQuickRedirect, true, 17075, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            String errorMessage = getErrorMessage(th);
            if (!TextUtils.isEmpty(errorMessage)) {
                DialogManager.showDialogWithBg(errorMessage, "#F0FA3131", null, -1, R.drawable.home_icon_notice_arrow_down, null, 3500);
            }
        }
    }

    /**
     * Every call advances the counter, including ones that map to no message: with the counter at
     * 0 the call is shown, the next nine are not, and the one at 10 is shown.
     */
    public static void showErrorThrottled(@Nullable Throwable th) {
        if (!PatchProxy.proxy(new Object[]{th}, (Object) null, changeQuickRedirect, true, 17074, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            // only every tenth error is shown
            if (ApiConfig.errorCounter++ % 10L == 0L) {
                showError(th);
            }
        }
    }
}
