/*
 * Mutable holder for a user's leaderboard entry: visibility flags, profile, rank scope, position,
 * rank change, area and award text.
 */
package com.tortelix.order.service.data.api.response.carpool.item

import java.io.Serializable

class UserRankInfoEntity : Serializable{
    var inRank :Boolean = false
    var rankShow :Boolean = false

    var nickName:String? = null
    var logo: String? = null
    var rankType:Int = 0 //0:市区排行，1：全平台排行
    var ranking:Int = 0
    /**
     * Unlike ranking, this is nullable, so code reading it must handle null despite the 0 default.
     */
    var changeRanking:Int? = 0
    var rankArea:String? = null
    var rankCity:String? = null
    var awardDescribe:String? = null
    var score:String? = null
    var rankComment:String? = null
}
