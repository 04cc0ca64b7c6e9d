package zf;

import android.content.Intent;

/**
 * A tab page that handles the new intents the home tab activity receives.
 */
public interface TabResumeAware {

    void handleNewIntent(Intent intent);
}
