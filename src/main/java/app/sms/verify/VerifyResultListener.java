/*
 * Callback taking string results, with a variant that also takes a boolean flag.
 */
package app.sms.verify;

public interface VerifyResultListener {
    void onResult(String[] args);
    void onResultWithFlag(String[] args, boolean flag);
}
