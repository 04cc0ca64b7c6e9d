package app.carpool.facecheck

import android.view.View
import com.bonree.sdk.agent.engine.external.Instrumented
import com.tortelix.order.state.driver.model.DRideModel
import app.cydeza.CydeZaHelper

/**
 * Base listener: it tracks every click and forwards it to a delegate only when the subclass
 * allows.
 */
@Instrumented
abstract class AbstractRideClickListener(
    val rideModel: DRideModel?,
    val routeId: String = ""
) : View.OnClickListener {

    var delegateClickListener: View.OnClickListener? = null

    override fun onClick(v: View) {
        // Tracked before the check, so even clicks that are not forwarded are recorded.
        CydeZaHelper.trackClick(v)
        if (shouldDelegateClick(v)) {
            // With no delegate set, a forwarded click does nothing.
            delegateClickListener?.onClick(v)
        }
    }

    /**
     * Called for every click.
     * @return true if the click should be forwarded to [delegateClickListener],
     *         false if it stops here.
     */
    abstract fun shouldDelegateClick(v: View): Boolean
}
