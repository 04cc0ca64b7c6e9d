package zaldavik

import com.sollazo.ad.model.ATFOAdSlot

/** extras 中 atfo_grm_waterfall 为 true 时返回 true。 */
fun ATFOAdSlot.isGrmWaterfall(): Boolean {
    // Only a Boolean true matches. A missing key or any other value gives false.
    return this.extras["atfo_grm_waterfall"] == true
}
