/*
 * Holds the AOI tag configuration, fetched as bytes from a URL in the dynamic config and parsed
 * from JSON. Until a fetch succeeds, tagItem stays null and findAoiKey returns an empty string.
 * Once loaded, findAoiKey maps an AOI kind to the aoi_key of the item whose aoi_tags contain it. A
 * failed fetch or parse leaves the current tagItem unchanged.
 */
package app.aoi

import android.text.TextUtils
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import app.net.NetClient
import com.belralor.booking.map.entity.AoiTagItem
import com.tortelix.imservice.util.GsonUtil

object AoiTagCache {

    var tagItem: AoiTagItem? = null

    // 加载AOI标签配置
    fun loadTags() {
        NetClient.getInstance().fetchBytesAsync(
            ConfigDynamic.getInstance().configm.aoi_Tag_Key_Value_Url,
            AoiTagCallback()
        )
    }

    fun findAoiKey(aoiType: String?): String {

        if (TextUtils.isEmpty(aoiType) || tagItem?.AOI == null) {
            return ""
        }
        // 未匹配到标签时默认为"其他"
        var aoi_key = "其他"
        // The scan does not stop at the first match, so if several items list the same kind, the
        // last one wins.
        tagItem?.AOI?.forEach { item ->
            item?.aoi_tags?.forEach {
                if (it == aoiType) {
                    aoi_key = item.aoi_key
                }
            }


        }
        return aoi_key

    }

    class AoiTagCallback : NetClient.BytesCallback {
        override fun onFailure3(msg: String?) {}
        override fun onSuccess(data: ByteArray?) {
            if (data == null) return
            try {
                val result = String(data)
                tagItem = GsonUtil.fromJson(result, AoiTagItem::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
