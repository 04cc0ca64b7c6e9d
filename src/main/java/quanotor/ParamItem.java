package quanotor;

/**
 * One parameter of a reported event: type 0 keeps value as plain text, type 1 names a
 * ValueProvider class whose result is the value.
 */
public class ParamItem {
    public int type;
    public String key;
    public String value;

    public ParamItem(int type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }
}
