/*
 * Callback base class whose hooks default to doing nothing, so subclasses override only what they
 * need.
 */
package exposure;

import android.view.View;

public abstract class ExposureListener {
    public void onExposed(View view){

    }

    public void onClicked(View view){

    }

}
