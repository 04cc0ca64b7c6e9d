/*
 * A shared click listener that records a click on a push view and then calls
 * BasePushHelper.quit().
 */
package app.push

import android.view.View
import app.cydeza.CydeZaHelper
import com.tortelix.imservice.logic.business.push.BasePushHelper

class QuitClickListener: View.OnClickListener {

    companion object{
        /**
         * A single instance is shared by every holder that uses this listener.
         */
        val instance= QuitClickListener()
    }

    override fun onClick(v: View?) {
        // The click is tracked before quit runs, so it is recorded while the view is still
        // showing.
        CydeZaHelper.trackClick(v)
        BasePushHelper.quit()
    }
}
