/*
 * Lifecycle hooks for a map: create with context and saved state, stop, destroy, pause, resume,
 * and save state.
 */
package app.map.api;

import android.content.Context;
import android.os.Bundle;

public interface MapLifecycle {
    void onCreate(Context context, Bundle savedInstanceState);

    void onStop();

    void onDestroy();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);
}
