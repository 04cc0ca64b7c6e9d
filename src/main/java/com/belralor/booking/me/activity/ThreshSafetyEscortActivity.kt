/*
 * Hosts the Thresh-rendered safety-escort page and answers three page events: turning escort off,
 * asking for location permission, and opening the settings screen. launch serialises the current
 * ride (or an empty string) and the user cid into the page parameters. When the page asks for
 * location access, showLocationAuthorizDialog shows a native confirm dialog, and confirming
 * requests ACCESS_FINE_LOCATION. Only after a grant is the ride JSON parsed and
 * YawSelectRouteActivity started for a result with LOCATION_REQUEST_CODE, while a denial sends the
 * user to settings instead. Each dialog step also reports a permission tracking event through
 * PermissionEventUtils.
 */
package com.belralor.booking.me.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.R
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.security.YawSelectRouteActivity
import com.belralor.booking.security.geo.GeoSecurityManagerService
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.PermissionDelegate
import com.belralor.booking.thresh.bridge.EventCallBack
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.PermissionEventUtils
import com.belralor.booking.util.ResourceUtil

class ThreshSafetyEscortActivity : DidaThreshActivity() {

    companion object {

        /*thresh－>java */
        const val CLOSE_SAFETY_ESCORT_SWITCH_EVENT = "closeSafetyEscortSwitch"

        const val PAGE = "SafetyEscortPage"//安全守护入口

        /**
         * Request code passed to YawSelectRouteActivity.start when the route screen opens after a
         * location grant.
         */
        const val LOCATION_REQUEST_CODE = 1001

        /**
         * Event names the page sends to ask for the permission dialog and for the settings screen.
         */
        const val OPEN_LOCATION_AUTHORIZ_EVENT = "openLocationAuthoriz"
        const val SETTING_LOCATION_AUTHORIZ_EVENT = "settingLocationAuthoriz"

        @JvmStatic
        fun launch(context: Context, rideEntity: RideEntity?) {
            val intent = Intent(context, ThreshSafetyEscortActivity::class.java)
            val data: HashMap<String, String> =
                HashMap()
            // With no ride, the page gets an empty string in place of JSON.
            data["ride"] =
                if (rideEntity != null) GsonUtil.toJson(rideEntity) else ""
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


    /**
     * Shows the confirm dialog for location access. ride is the JSON string the page sent back,
     * and it is parsed only once the permission is granted.
     */
    private fun showLocationAuthorizDialog(ride:String?) {
        val builder: AlertDialog.Builder = AlertDialog.Builder()
            .setTitle(ResourceUtil.getInstance().getStringById( R.string.SafeProtect_35078_warnOpenLocationTitle))
            .setMessage(ResourceUtil.getInstance().getStringById( R.string.SafeProtect_35078_warnOpenLocationMsg))
            .setCancelText(ResourceUtil.getInstance().getStringById( R.string.SafeProtect_35078_btnCancel))
            .setConfirmText(ResourceUtil.getInstance().getStringById( R.string.SafeProtect_35078_btnOpen)
            )
            .setConfirmClickListener{ _ ->
                PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(
                    this@ThreshSafetyEscortActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    1,
                    true,
                    false
                )
                // The system request runs only after the user confirms, so the custom explanation
                // dialog always comes first.
                baseRequestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    "开启护航模式，需要获取位置权限",
                    object : PermissionDelegate.PermissionCallback() {
                        override fun onPermissionGranted(permissions: Array<String>) {
                            // A null or empty ride, or one that parses to null, skips the route
                            // screen, but the grant is still reported below.
                            if (!TextUtils.isEmpty(ride)) {
                                val rideEntity = GsonUtil.fromJson(
                                    ride,
                                    RideEntity::class.java
                                )
                                if (rideEntity != null) {
                                    // Picks the state handed to the route screen: 1 if location
                                    // protection is already on, otherwise 2 if yawActive is set,
                                    // otherwise 0. For example, protection off and yawActive true
                                    // gives 2.
                                    var yawOrderState = 0
                                    if (YawSelectRouteActivity.isLocationProtected()) {
                                        yawOrderState = 1
                                    } else if (GeoSecurityManagerService.yawActive) {
                                        yawOrderState = 2
                                    }
                                    YawSelectRouteActivity.start(
                                        this@ThreshSafetyEscortActivity,
                                        yawOrderState,
                                        rideEntity.id,
                                        rideEntity,
                                        LOCATION_REQUEST_CODE
                                    )
                                }
                            }

                            PermissionEventUtils.onPermissionGrantSuccessEvent(
                                this@ThreshSafetyEscortActivity,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                1
                            )
                        }

                        override fun onPermissionDenied(
                            permissions: Array<String>,
                            isFromDialog: Boolean
                        ) {
                            // On denial it calls the inherited gotoSettings, the same action as
                            // SETTING_LOCATION_AUTHORIZ_EVENT, and then records the denial.
                            this@ThreshSafetyEscortActivity.gotoSettings()
                            PermissionEventUtils.dispatchBehavior(
                                this@ThreshSafetyEscortActivity,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                1
                            )
                        }
                    },
                    false
                )
            }
            .setCancelClickListener{ _ ->
                PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(
                    this@ThreshSafetyEscortActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    1,
                    false,
                    false
                )
            }
        val dialog: com.belralor.booking.dialog.AlertDialog = builder.create()
        // The dialog is shown as a fragment through supportFragmentManager, with its own tag used
        // as the transaction tag.
        dialog.show(supportFragmentManager, dialog.tag)

        // Tracking for the missing permission and for the dialog being shown is sent right after
        // show, before the user picks either button.
        PermissionEventUtils.onNoPermissionEvent(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            1,
            false, true
        )

        PermissionEventUtils.onPermissionCustomDialogShowEvent(
            this, Manifest.permission.ACCESS_FINE_LOCATION,
            1
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One callback handles every page event. Unknown keys fall through the when and, like
        // known ones, return null.
        registerEvent(EventCallBack { key, data ->
            when(key){
                CLOSE_SAFETY_ESCORT_SWITCH_EVENT->{
                    // Only an active escort is finished, with the order id resolved from the
                    // current user cid. Turning off the switch with no active session does
                    // nothing.
                    if (GeoSecurityManagerService.getInstance().isActive){
                        GeoSecurityManagerService.getInstance().finishOrder(
                            GeoSecurityManagerService.getInstance()
                                .resolveOrderId(UserManager.getCid()),
                            true
                        )
                    }
                }
                OPEN_LOCATION_AUTHORIZ_EVENT->{
                    // A null payload is ignored. A missing ride key passes null on, which then
                    // skips the route screen after a grant.
                    data?.let {
                        val ride = it["ride"] as String?
                        showLocationAuthorizDialog(ride)
                    }
                }
                SETTING_LOCATION_AUTHORIZ_EVENT->{
                    gotoSettings()
                }
            }

            null
        })
    }
}
