package app.inspector.view.item;

/**
 * Base of the UI inspector's attribute list items; ItemArrayList keeps only valid ones.
 */
public abstract class GzipUtils {

    public boolean isValid() {
        return true;
    }
}
