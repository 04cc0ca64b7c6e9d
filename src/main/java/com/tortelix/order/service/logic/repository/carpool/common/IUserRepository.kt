/*
 * Declares the user-profile calls for carpool: identity type, the relatives push switch, profit
 * info, the user switch data and account benefits. Each of the six methods takes its own params
 * type and returns an RxJava Observable of a matching response. postUserSwitch is the only one
 * typed as a bare BaseEntity; the other five return specific response types. By their doc
 * comments, getNearbyPush reads and postUserSwitch submits the same relatives push switch, yet
 * they use unrelated params types, GetPushStatusParam and PostUserSwitchParam. A change to that
 * switch therefore has to be made on both sides.
 */
package com.tortelix.order.service.logic.repository.carpool.common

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

import io.reactivex.Observable

interface IUserRepository {

    /**
     * 用户Identity类型获取
     */
    fun getIdentityInfo(params: GetIdentityInfoParam): Observable<IdentityInfo>

    /**
     * 获取乘客或司机的亲友代叫推单消息开关
     */
    fun getNearbyPush(params: GetPushStatusParam): Observable<GetPushStatusResp>

    /**
     * 获取三省亲友截回乘客收益信息
     * 如果没有查询结果返回null
     */
    fun getUserProfit(params: GetUserProfitInfoParam): Observable<GetUserProfitInfoResp>


    /**
     * 获取用户三省的开关数据
     */
    fun getUserSwitch(params: GetUserSwitchParam): Observable<GetUserSwitchResp>

    /**
     * 提交乘客或司机的亲友代叫推单消息开关
     */
    fun postUserSwitch(params: PostUserSwitchParam): Observable<BaseEntity>

    /**
     * 查询账户权益
     */
    fun queryUserBenefit(params: QueryUserBenefitParam): Observable<QueryUserBenefitResp>


}
