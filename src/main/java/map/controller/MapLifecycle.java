/*
 * Android-style lifecycle hooks for a map; onCreate also receives the Context.
 */
package map.controller;

import android.content.Context;
import android.os.Bundle;

public interface MapLifecycle {

    void onCreate(Context context, Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

}
