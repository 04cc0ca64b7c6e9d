package app.inspector.view.item;

/**
 * An inspector item about one picked view: its label and the view it belongs to.
 */
public class SpannableTextBuilder extends GzipUtils {

    public String name;
    public PromptHelper element;

    public SpannableTextBuilder(String name, PromptHelper element) {
        this.name = name;
        this.element = element;
    }

    public String getName() {
        return name;
    }

    public PromptHelper getElement() {
        return element;
    }

    @Override
    public boolean isValid() {
        return element != null;
    }
}
