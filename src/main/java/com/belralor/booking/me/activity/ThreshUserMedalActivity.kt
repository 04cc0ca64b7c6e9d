/*
 * Shows the user's medal page through the Thresh engine and opens native medal screens when the
 * page asks for them. launch passes only the user cid. onCreate registers one event callback that
 * maps three event keys to the medal wall share screen, the medal-obtained screen and the medal
 * detail page. Each handler converts the page's payload into a typed entity with Gson before
 * starting the target screen.
 */
package com.belralor.booking.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.belralor.booking.entity.MedalInfoEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.GetObtainMedalList
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.tortelix.imservice.util.GsonUtil

/**
 * 我的勋章页
 */
@Route(path = "/profile/home/medal")
class ThreshUserMedalActivity : DidaThreshActivity() {

    companion object {

        const val PAGE = "UserMedalPage"
        const val MEDAL_WALL_PAGE = "MedalWall"
        const val MEDAL_GET_PAGE = "MedalGet"
        const val MEDAL_DETAIL_PAGE = "MedalDetail"

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, ThreshUserMedalActivity::class.java)
            val data: HashMap<String, String> =
                HashMap()
            data["userCid"] = UserManager.getCid()
            intent
                .putExtra(
                    "page",
                    PAGE
                )
                .putExtra("parameter", data)
                .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEvent(EventCallBack { key, data ->
            when(key){
                MEDAL_WALL_PAGE->{
                    data?.let {
                        // obtainList arrives as an untyped value, so it is written back to JSON
                        // and read again as GetObtainMedalList to get the typed object.
                        val obtainMedalList = GsonUtil.toJson(it["obtainList"])
                        val obtainList = GsonUtil.fromJson(obtainMedalList, GetObtainMedalList::class.java)
                        UserMedalShareWallActivity.start(getContext(),obtainList)
                    }
                }
                MEDAL_GET_PAGE->{
                    data?.let {
                        // Here the payload is already a JSON string and is parsed directly. The
                        // non-null cast throws if the key is missing or holds another type.
                        val medalInfoEntity = it["medalGetInfo"] as String
                        val infoEntity = GsonUtil.gson
                            .fromJson(medalInfoEntity, MedalInfoEntity::class.java)
                        UserMedalGetActivity.launch(getContext(),infoEntity)
                    }

                }
                MEDAL_DETAIL_PAGE->{
                    data?.let {
                        // Same pattern as MedalGet, but medalDetail opens the detail page instead
                        // of the obtained screen.
                        val medalDetail = it["medalDetail"] as String
                        val infoEntity = GsonUtil.gson
                            .fromJson(medalDetail, MedalInfoEntity::class.java)
                        ThreshUserMedalDetailActivity.launch(getContext(),infoEntity)
                    }

                }
            }

            null
        })
    }
}
