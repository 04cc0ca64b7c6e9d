/*
 * Sends the driver's pre-ride face recognition requests to the server and hands each outcome to a
 * callback supplied by the caller. Every method first offers the call to PatchProxy with its own
 * numeric id and the shared changeQuickRedirect field. It returns at once when the proxy reports
 * the call as supported, and otherwise runs its own body. The two check methods send asynchronous
 * GETs and report either the parsed entity or null on any failure path. startPreRecognition sends
 * a POST and reports only successful responses. All three send the current user's cid from
 * UserManager together with the ride id.
 */
package app.carpool.facecheck

import com.belralor.booking.me.controller.UserManager
import app.net.RestNetClient
import app.net.NetClient.ApiCallback
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.driver.entity.PreFaceCheckEntity
import com.belralor.booking.driver.entity.PreFaceCheckNewEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object FaceCheckApi {
    /**
     * Scene codes are kept as strings because the request parameter maps hold only String values.
     * Nothing in this object reads them.
     */
    const val SCENE_ONE = "1"
    const val SCENE_TWO = "2"
    const val SCENE_THREE = "3"
    const val SCENE_FOUR = "4"
    const val SCENE_FIVE = "5"
    const val SCENE_SIX = "6"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 行程前人像比对查询，失败时回调 null
     */
    @JvmStatic
    fun checkPreOnRide(
        rideId: String, type: String,
        back: PreFaceCheckCallback
    ) {
        // The true flag marks a static call, so null is passed as the receiver. The argument array
        // and the type array must match the parameter list in order.
        if (PatchProxy.proxy(
                arrayOf(rideId, type, back),
                null,
                changeQuickRedirect,
                true,
                8644,
                arrayOf(
                    String::class.java, String::class.java,
                    PreFaceCheckCallback::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // A LinkedHashMap keeps the parameters in insertion order: user_cid, then ride_id, then
        // type.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["user_cid"] = UserManager.getCid()
        params["ride_id"] = rideId
        params["type"] = type
        // getAsync returns right away; the result arrives later through the anonymous callback.
        RestNetClient.getInstance()
            .getAsync(
                "carpooldriver/query/pre-onride/recognition-check",
                params,
                object :
                    ApiCallback<PreFaceCheckEntity>() {
                    // The entity is forwarded as received, so a null body reaches the caller the
                    // same way a failure does.
                    override fun onResponse(`object`: PreFaceCheckEntity?) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(`object`),
                                this,
                                changeQuickRedirect,
                                false,
                                8647,
                                arrayOf<Class<*>>(PreFaceCheckEntity::class.java),
                                Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        back.onPreFaceCheckResult(`object`)
                    }

                    // Each failure override lets the base ApiCallback run its own handling first
                    // and then reports null. Callers therefore see the same null outcome for a
                    // default failure, a server failure and a network error.
                    override fun onDefaultFail() {
                        if (PatchProxy.proxy(
                                arrayOfNulls<Any>(
                                    0
                                ),
                                this,
                                changeQuickRedirect,
                                false,
                                8648,
                                arrayOfNulls<Class<*>>(0),
                                Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        super.onDefaultFail()
                        back.onPreFaceCheckResult(null)
                    }

                    override fun onFail(`object`: BaseEntity?) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(`object`),
                                this,
                                changeQuickRedirect,
                                false,
                                8649,
                                arrayOf<Class<*>>(BaseEntity::class.java),
                                Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        super.onFail(`object`)
                        back.onPreFaceCheckResult(null)
                    }

                    override fun onNetError(ex: Exception?) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(ex),
                                this,
                                changeQuickRedirect,
                                false,
                                8650,
                                arrayOf<Class<*>>(Exception::class.java),
                                Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        super.onNetError(ex)
                        back.onPreFaceCheckResult(null)
                    }
                })
    }
    /**
     * Follows the same flow as checkPreOnRide against a different endpoint, without the type
     * parameter, and reports a PreFaceCheckNewEntity. Failures again reach the callback as null.
     */
    @JvmStatic
    fun checkPreRecognition(rideId: String, back: PreFaceCheckNewCallback) {
        if (PatchProxy.proxy(
                arrayOf(rideId, back), null, changeQuickRedirect,
                true, 8645, arrayOf(String::class.java, PreFaceCheckNewCallback::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        val params: MutableMap<String, String> =
            LinkedHashMap()
        params["user_cid"] = UserManager.getCid()
        params["ride_id"] = rideId
        RestNetClient.getInstance().getAsync(
            "carpool/driverquery/pre/recognition/check", params,
            object : ApiCallback<PreFaceCheckNewEntity?>() {
                override fun onResponse(`object`: PreFaceCheckNewEntity?) {
                    if (PatchProxy.proxy(
                            arrayOf(`object`), this, changeQuickRedirect, false,
                            8651, arrayOf(PreFaceCheckNewEntity::class.java), Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    back.onPreFaceCheckNewResult(`object`)
                }

                override fun onDefaultFail() {
                    if (PatchProxy.proxy(
                            arrayOfNulls<Any>(0),
                            this,
                            changeQuickRedirect,
                            false,
                            8652,
                            arrayOfNulls<Class<*>>(0),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    super.onDefaultFail()
                    back.onPreFaceCheckNewResult(null)
                }

                override fun onFail(`object`: BaseEntity?) {
                    if (PatchProxy.proxy(
                            arrayOf(`object`), this, changeQuickRedirect,
                            false, 8653, arrayOf(BaseEntity::class.java), Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    super.onFail(`object`)
                    back.onPreFaceCheckNewResult(null)
                }

                override fun onNetError(ex: Exception?) {
                    if (PatchProxy.proxy(
                            arrayOf(ex), this, changeQuickRedirect,
                            false, 8654, arrayOf(Exception::class.java), Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    super.onNetError(ex)
                    back.onPreFaceCheckNewResult(null)
                }
            })
    }

    /**
     * Posts a request that starts recognition for a ride in the given scene. Unlike the two
     * checks, its parameters go into a HashMap, so their order is not fixed.
     */
    @JvmStatic
    fun startPreRecognition(rideId: String, sceneType: String, back: ResponseCallback) {
        if (PatchProxy.proxy(
                arrayOf(rideId, sceneType, back), null, changeQuickRedirect,
                true, 8646, arrayOf(String::class.java, String::class.java,
                    ResponseCallback::class.java), Void.TYPE
            ).isSupported
        ) {
            return
        }
        val params: MutableMap<String, String> =
            HashMap()
        params["user_cid"] = UserManager.getCid()
        params["ride_id"] = rideId
        params["scene_type"] = sceneType
        RestNetClient.getInstance().postRequest(
            "carpooldriver/pre/recognition/start", params,
            object : ApiCallback<BaseEntity?>() {
                override fun onResponse(`object`: BaseEntity?) {
                    if (PatchProxy.proxy(
                            arrayOf(`object`), this, changeQuickRedirect,
                            false, 8655, arrayOf(BaseEntity::class.java), Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // A response body that is missing, or whose isSuccess() is false, is passed on
                    // as null. The callback therefore receives only a successful entity or null.
                    if (`object` != null && `object`.isSuccess()) {
                        back.onResponse(`object`)
                    } else {
                        back.onResponse(null)
                    }
                }

                // This override and onNetError call only the base handling, and back is not
                // invoked on either path. There is no onDefaultFail override, so the base class
                // decides what happens in that case.
                override fun onFail(`object`: BaseEntity?) {
                    if (PatchProxy.proxy(
                            arrayOf(`object`), this, changeQuickRedirect,
                            false, 8657, arrayOf(BaseEntity::class.java), Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    super.onFail(`object`)
                }

                override fun onNetError(ex: Exception?) {
                    if (PatchProxy.proxy(
                            arrayOf(ex), this, changeQuickRedirect,
                            false, 8656, arrayOf(Exception::class.java), Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    super.onNetError(ex)
                }
            })
    }
}
