/*
 * Single-method callback passed as the first argument to HomeActionHandler.handleNextStep.
 */
package app.home.index;

public interface NextStepCallback {
    void next();
}
