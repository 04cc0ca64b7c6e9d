/*
 * Looks up AOIs for a list of points and reports the matches as an analytics event. queryAoi joins
 * each point's bd coordinates into one string, posts it through AoiApi, and passes the response to
 * the caller via AoiQueryCallback. reportAoiInfo pairs each point with the entry at the same index
 * in a returned AiAoiEntity. For each point it picks one AOI using AoiSortComparator and maps that
 * AOI's kind to a tag through AoiTagCache. AoiTagCache.loadTags has to finish first, or every tag
 * lookup yields an empty string.
 */
package app.aoi

import android.text.TextUtils
import com.evterix.didamap.entity.LatLng
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.map.entity.AiAoiEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.AdTrackUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Comparator
import java.util.LinkedHashMap

class AoiRepository: AoiQuery {
    val api: AoiApi = RxNetClient.getCapisInstance()
        .create(AoiApi::class.java)

    override fun queryAoi(
        params: HashMap<String, String>,
        pointsList: List<LatLng>,
        callback: AoiCallback?
    ) {
        // Without a cid the query is dropped and the callback is never called.
        if (TextUtils.isEmpty(UserManager.getCid())) return

        val builder = StringBuilder()
        // Each point except the last gets a trailing ";", so two points give
        // "lat1,lng1;lat2,lng2". An empty list makes last() throw NoSuchElementException.
        for (i in 0 until pointsList.size - 1) {
            builder.append(pointsList[i].bd.lat)
                .append(",")
                .append(pointsList[i].bd.lng)
                .append(";")
        }
        builder.append(pointsList.last().bd.lat)
            .append(",")
            .append(pointsList.last().bd.lng)

        // params is not sent, and layerId and extend are fixed values.
        api.hitBatch(
            UserManager.getCid(),
            "2",
            "10",
            builder.toString()
        ).enqueue(AoiQueryCallback(callback))
    }

    /**
     * 上报 AOI 信息
     */
    fun reportAoiInfo(params: HashMap<String, String>, pointsList: List<LatLng>,  aoiEntity: AiAoiEntity) {
        // Insertion order is kept: the caller's params come first, then the keys for each point,
        // then role.
        val hashMap: MutableMap<String, Any> = LinkedHashMap()
        hashMap.putAll(params)
        try {
            // Keys are 1-based, so the first point writes lat_1, lng_1 and so on. An exception at
            // any point ends the loop, but the event is still sent with the keys collected so far.
            pointsList.forEachIndexed{ i,item->
                val j = i+1
                val latKey = "lat_$j"
                val lngKey = "lng_$j"
                val aoiStatusKey = "is_in_aoi_$j"
                val aoiUidKey = "aoi_uid_$j"
                val aoiTagKey = "aoi_tag_$j"
                val aoiTagMapKey = "aoi_tag_map_$j"
                hashMap[latKey] = item.bd.lat
                hashMap[lngKey] = item.bd.lng

                // Status is 3 when a point has no AOI list. Otherwise it is 1 when the chosen
                // AOI's inWkt is true and 2 when it is false.
                if(aoiEntity.data[i]?.aoi==null) {
                    hashMap[aoiStatusKey] = 3
                } else {
                    // AOIs with inWkt true sort first, so get(0) prefers them. An empty list makes
                    // get(0) throw, which the catch below handles.
                    val sortedList = aoiEntity.data[i]?.aoi?.sortedWith(AoiSortComparator())
                    sortedList?.get(0)?.let { aoi ->
                        if (aoi.inWkt) {
                            hashMap[aoiStatusKey] = 1
                        } else {
                            hashMap[aoiStatusKey] = 2
                        }

                        val tag = AoiTagCache.findAoiKey(aoi.kind)

                        // This tag resets the status to 3 and blanks the uid and tag, and
                        // aoi_tag_map is not written for the point.
                        if(tag == "地名地址"){
                            hashMap[aoiStatusKey] = 3
                            hashMap[aoiUidKey] = ""
                            hashMap[aoiTagKey] = ""
                        }else{
                            hashMap[aoiTagMapKey] = tag
                            hashMap[aoiUidKey] = aoi.uid
                            hashMap[aoiTagKey] = aoi.kind
                        }
                    }
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }

        // Written last, so it overwrites any "role" entry that came in with params.
        hashMap["role"] = UserManager.getUserRole()

        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_sfc_passenger_AOI_Info", hashMap)
    }
    

    /**
     * Calls onSuccess only when the body is present, its code is 200 and its data is non-null. A
     * network error, a missing body or any other code calls onFailure.
     */
    class AoiQueryCallback(private val callback: AoiCallback?) : Callback<AiAoiEntity> {
        override fun onFailure(call: Call<AiAoiEntity>, t: Throwable) {
            callback?.onFailure()
        }

        override fun onResponse(
            call: Call<AiAoiEntity>,
            response: Response<AiAoiEntity>
        ) {
            if (response.body() != null && response.body()?.code != null && (response.body()?.code == 200) && response.body()?.data != null) {
                callback?.onSuccess(response.body())
            } else {
                callback?.onFailure()
            }
        }
    }

    // 按 inWkt 降序排列 AOI
    class AoiSortComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // The arguments are swapped to sort in descending order. For o1 true and o2 false,
            // compareValues(false, true) is negative, so o1 comes first. Elements that are not Aoi
            // throw ClassCastException.
            return compareValues((o2 as AiAoiEntity.Data.Aoi).inWkt, (o1 as AiAoiEntity.Data.Aoi).inWkt)
        }
    }
}
