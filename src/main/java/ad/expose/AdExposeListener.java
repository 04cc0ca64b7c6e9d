/*
 * Callbacks with empty defaults; the exposure poller calls onClicked whenever it reports an
 * exposure.
 */
package ad.expose;

import android.view.View;

public abstract class AdExposeListener {
    public void onClicked(View itemView) {

    }

    public void onExposed(View itemView) {

    }

}
