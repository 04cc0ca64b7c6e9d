/*
 * Callback that judges an int argument and answers with a boolean.
 */
package app.home.section;

public interface PositionCheck {
    boolean check(int byTime);
}
