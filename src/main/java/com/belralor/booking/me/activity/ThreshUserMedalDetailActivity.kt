/*
 * Opens a single medal's detail page in the Thresh engine and lets that page open a share screen
 * for the medal. Unlike the other launchers here, launch passes its data through a route string
 * rather than a parameter map, embedding the medal as JSON.
 */
package com.belralor.booking.me.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belralor.booking.entity.MedalInfoEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.tortelix.imservice.util.GsonUtil
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType

/**
 * 勋章详情
 */
class ThreshUserMedalDetailActivity : DidaThreshActivity() {

    companion object {

        /**
         * String.format fills the first %s with the medal JSON and the second with the user cid. A
         * cid of 42 ends the route in &userCid=42, and the JSON is inserted as it is.
         */
        const val ROUTE_FORMAT =
            "thresh/thresh-page?page=UserMedalDetailPage&medalInfoEntity=%s&userCid=%s"

        const val MEDAL_WALL_SINGLE_PAGE = "MedalWallSingle"

        @JvmStatic
        fun launch(context: Context, medalInfoEntity: MedalInfoEntity?) {
            val intent = Intent(context, ThreshUserMedalDetailActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is needed when the caller is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val medalInfoEntityJson = GsonUtil.toJson(medalInfoEntity)
            intent
                .putExtra(
                    "load_mode",
                    BundleType.ASSETS_FILE.type
                )
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra(
                    "route",
                    String.format(ROUTE_FORMAT, medalInfoEntityJson, UserManager.getCid())
                )
                .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEvent(EventCallBack { key, data ->
            when(key){
               MEDAL_WALL_SINGLE_PAGE->{
                   data?.let {
                       // level must arrive as an Int. The medal value is sent through JSON and
                       // back to turn it into a MedalInfoEntity before the share screen opens.
                       val level = it["level"] as Int
                       val medalInfo = GsonUtil.toJson(it["medalInfoEntity"])
                       val medalInfoEntity = GsonUtil.fromJson(medalInfo, MedalInfoEntity::class.java)
                       UserMedalShareSingleActivity.start(getContext(),medalInfoEntity,level)
                   }
               }
            }

            null
        })
    }
}
