package deeplink2

import android.os.Build
import com.sollazo.ad.domain.launch.bypass.LaunchOutcome
import com.sollazo.ad.tracker.core.ATFOCounterReporter
import com.sollazo.ad.utils.MMKVUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * DeeplinkBypassReporter - Deeplink bypass failure reporter
 * Reports to backend only when the outcome is FAILED
 * Uses a comma-separated device info string
 */
object DeeplinkBypassReporter {

    private val reportedBrands = ConcurrentHashMap<String, Boolean>()

    /**
     * Report bypass failure to backend via ATFOCounterReporter
     * Thread-safe and one-time-only per brand tag
     */
    fun reportBypassFailure(brandTag: String, outcome: LaunchOutcome, detail: String?) {
        if (outcome != LaunchOutcome.FAILED) return

        // There is one key per brand tag. For example, "abc" gives "abc_DEEPLINK_BYPASS_FAIL".
        val errorType = "${brandTag}_DEEPLINK_BYPASS_FAIL"

        // Check memory cache first (fast path, thread-safe ConcurrentHashMap)
        if (reportedBrands.putIfAbsent(errorType, true) != null) return

        // Check persistent storage (survives app restart)
        val persistKey = "atfo_deeplink_bypass_reported_$errorType"
        if (MMKVUtils.getBoolean(persistKey, false)) return
        // The flag is stored before reporting, so a report that fails is never retried, even after
        // a restart.
        MMKVUtils.putBoolean(persistKey, true)

        // Build comma-separated key=value device info string
        val errorMsg = buildString {
            append("model=${Build.MODEL}")
            append(", brand=${Build.BRAND}")
            append(", rom=${Build.VERSION.INCREMENTAL}")
            append(", sdk=${Build.VERSION.SDK_INT}")
            // The detail is appended raw, with no key, after the sdk field.
            if (detail != null) append(", $detail")
        }

        ATFOCounterReporter.reportSdkError(errorType, errorMsg)
    }
}
