/*
 * Carries out the user-related repository operations by copying fields from each parameter object
 * into a call on UserApi and handing back that call's Observable as is. The UserApi instance is
 * built on first use through the OrderEngine singleton and then shared by every method of this
 * repository instance. No mapping, caching, retry or error handling happens here, so all of that
 * is up to whoever subscribes.
 */
package com.tortelix.order.service.data.repository.common

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.UserApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.user.GetPushStatusResp
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserProfitInfoResp
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserSwitchResp
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo
import com.tortelix.order.service.data.api.response.carpool.common.user.QueryUserBenefitResp
import com.tortelix.order.service.logic.param.carpool.common.user.GetIdentityInfoParam
import com.tortelix.order.service.logic.param.carpool.common.user.GetPushStatusParam
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserProfitInfoParam
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserSwitchParam
import com.tortelix.order.service.logic.param.carpool.common.user.PostUserSwitchParam
import com.tortelix.order.service.logic.param.carpool.common.user.QueryUserBenefitParam
import com.tortelix.order.service.logic.repository.carpool.common.IUserRepository
import io.reactivex.Observable

class UserRepository : IUserRepository {
    
    /**
     * The lazy delegate keeps OrderEngine.getInstance() out of construction and runs it only on
     * the first request; its default synchronized mode means concurrent first calls still create a
     * single UserApi.
     */
    private val userApi by lazy { createApi() }
    
    private fun createApi():UserApi{
        return OrderEngine.getInstance().createApi(UserApi::class.java)
    }
    
    override fun getIdentityInfo(params: GetIdentityInfoParam): Observable<IdentityInfo> {
        // The values are passed by position, so the argument order must match the UserApi method's
        // parameter order; swapping two String fields here would still compile but send wrong
        // data.
        return userApi.getIdentityInfo(params.userCid, params.source, params.driverIdentityType)
    }

    override fun getNearbyPush(params: GetPushStatusParam): Observable<GetPushStatusResp> {
        return userApi.getNearbyPush(params.user_cid, params.route_type)
    }

    /**
     * The interface method name differs from the UserApi method it forwards to (getUserProfit
     * versus getUserProfitInfo), so search for both when tracing this request.
     */
    override fun getUserProfit(params: GetUserProfitInfoParam): Observable<GetUserProfitInfoResp> {
        return userApi.getUserProfitInfo(params.user_cid, params.query_source, params.third_price)
    }

    override fun getUserSwitch(params: GetUserSwitchParam): Observable<GetUserSwitchResp> {
        return userApi.getUserSwitch(params.userCid, params.switchType)
    }

    override fun postUserSwitch(params: PostUserSwitchParam): Observable<BaseEntity> {
        return userApi.postUserSwitch(params.userCid, params.switchType, params.switchStatus)
    }

    override fun queryUserBenefit(params: QueryUserBenefitParam): Observable<QueryUserBenefitResp> {
        // Five values are forwarded in this fixed order: cid, query source, detail flag, role,
        // then business type.
        return userApi.queryUserBenefit(params.userCid, params.querySource, params.needBenefitDetail, params.userRole, params.bizType)
    }
}
