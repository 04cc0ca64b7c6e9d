package com.sollazo.ad.config

import com.sollazo.ad.bidding.PriceComparator
import com.sollazo.ad.config.expModel.ExpSwitchKey
import com.sollazo.ad.model.ATFOAdResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ad SDK's per-slot preload switch and the bidding price order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdSwitchRulesTest {

    private fun resp(json: String?) = ATFOAdResponse("req", 0, 0L,
        json?.let { java.util.Base64.getEncoder().encodeToString(it.toByteArray()) } ?: "")

    @Test
    fun preloadSwitchFromExt() {
        ATFOPreloadSwitch.remember("s1", resp("""{"preload_enable":" TRUE "}"""))
        assertTrue(ATFOPreloadSwitch.isPreloadEnabled("s1"))
        ATFOPreloadSwitch.remember("s1", null)
        assertTrue(ATFOPreloadSwitch.isPreloadEnabled("s1"))
        ATFOPreloadSwitch.remember("s2", resp("""{"preload_enable":1}"""))
        assertTrue(ATFOPreloadSwitch.isPreloadEnabled("s2"))
        ATFOPreloadSwitch.remember("s2", resp("""{"preload_enable":2}"""))
        assertFalse(ATFOPreloadSwitch.isPreloadEnabled("s2"))
        ATFOPreloadSwitch.remember("s3", resp("[true]"))
        assertFalse(ATFOPreloadSwitch.isPreloadEnabled("s3"))
        ATFOPreloadSwitch.remember("s1", ATFOAdResponse("req", 0, 0L, "%%not base64"))
        assertFalse(ATFOPreloadSwitch.isPreloadEnabled("s1"))
        assertFalse(ATFOPreloadSwitch.isPreloadEnabled("unknown"))
    }

    @Test
    fun biddingSortsHighestPriceFirst() {
        val infos = listOf(ATFOAdResponse.PriorityInfo("KUAISHOU", "p1", 50),
            ATFOAdResponse.PriorityInfo("BAIDU", "p2", 300), ATFOAdResponse.PriorityInfo("BEIZI", "p3", 120))
        assertEquals(listOf(300, 120, 50), infos.sortedWith(PriceComparator()).map { it.price })
    }

    @Test
    fun expSwitchKeyFoundWhenKeyObjectTouchedFirst() {
        // AbTestManager.containsBidCallbackYes touches this key object before the companion.
        val yes = ExpSwitchKey.ExpGroupBidCallback.BidCallbackYes
        assertEquals(yes, ExpSwitchKey.entries.firstOrNull { it?.key == "android_bid_callback_yes_9" })
    }
}
