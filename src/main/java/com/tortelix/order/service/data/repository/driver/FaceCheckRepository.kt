/*
 * Implements IFaceCheckRepository on top of OtherApi. checkFaceStatus forwards userCid and scene
 * to faceComingCheck and returns its Observable unchanged, leaving error handling and threading to
 * the subscriber.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.OtherApi
import com.tortelix.order.service.data.api.response.carpool.driver.CheckFaceStatusResp
import com.tortelix.order.service.logic.param.carpool.driver.CheckFaceStatusParams
import com.tortelix.order.service.logic.repository.carpool.driver.IFaceCheckRepository
import io.reactivex.Observable

class FaceCheckRepository : IFaceCheckRepository {

    /**
     * Typed as OtherApi though this class uses only faceComingCheck; it is built lazily on the
     * first checkFaceStatus call.
     */
    private val faceApi: OtherApi by lazy { createApi() }

    private fun createApi(): OtherApi {
        return OrderEngine.getInstance().createApi<OtherApi>(OtherApi::class.java)
    }

    /**
     * 查询是否需要人脸识别
     */
    override fun checkFaceStatus(params: CheckFaceStatusParams): Observable<CheckFaceStatusResp> {
        return faceApi.faceComingCheck(params.userCid, params.scene)
    }
}
