/*
 * Holds one process-wide outcome of an ad request, either a success flag or an error text, and
 * delivers it to a listener. fail and succeed record the outcome. If the listener field is set,
 * they call it and then clear it. dispatch replays the recorded outcome to the listener passed in,
 * and calls onCancel when neither success nor an error is recorded. getInstance lazily creates the
 * shared instance under the class lock.
 */
package app.reward;

/**
 * 轻量级广告请求状态机
 *
 * 职责：
 * 1. 维护广告请求的成功/失败状态
 * 2. 保存并在适当时机回调广告结果
 */
public class AdRequestState {

    /**
     * 广告结果回调接口
     */
    public interface ResultListener {
        void onSuccess();
        void onFailure(String error);
        void onCancel();
    }

    public static AdRequestState instance;

    public boolean success = false;
    public String error = null;

    public ResultListener listener;

    public static synchronized AdRequestState getInstance() {
        if (instance == null) {
            instance = new AdRequestState();
        }
        return instance;
    }

    // getters
    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    /**
     * 标记失败，并保存失败结果，如果注册了listener那么会立即调用回调
     * @param error 错误信息
     */
    public void fail(String error) {
        this.success = false;
        this.error = error;

        if (listener != null) {
            listener.onFailure(error);
            // Clearing the field after the call means a registered listener gets at most one
            // result from fail or succeed.
            listener = null;
        }
    }

    /**
     * 标记成功，并且保存结果，如果有listener则立即调用回调
     */
    public void succeed() {
        this.success = true;
        this.error = null;

        if (listener != null) {
            listener.onSuccess();
            listener = null;
        }
    }

    /**
     * 将已保存的结果回调给传入的listener，没有结果时回调onCancel
     */
    public boolean dispatch(ResultListener listener) {
        if (listener == null) return false;

        // Success is checked before error. dispatch leaves the state untouched, so repeated calls
        // report the same outcome again.
        if (success) {
            listener.onSuccess();
            return true;
        }

        if (error != null) {
            listener.onFailure(error);
            return true;
        }

        listener.onCancel();
        return true;
    }

    public void clearListener() {
        listener = null;
    }
}
