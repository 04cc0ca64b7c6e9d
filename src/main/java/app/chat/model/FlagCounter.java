/*
 * Pairs a public boolean flag with an int count.
 */
package app.chat.model;

public class FlagCounter {

    public boolean flag;
    public int count;

    public FlagCounter(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }
}
