/*
 * A single no-argument step, handed to HomeView.scheduleNext to run later.
 */
package home;

public interface StepCallback {
    void next();
}
