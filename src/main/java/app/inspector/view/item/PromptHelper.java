package app.inspector.view.item;

import android.view.View;

/**
 * The view the UI inspector has picked, as its attribute items refer to it.
 */
public class PromptHelper {

    public final View view;

    public PromptHelper(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
