/*
 * Hosts the emergency-contact list page rendered by the Thresh engine and turns its add and edit
 * events into native ContactDetailActivity screens. launch packs the edit flag and the current
 * user cid into the page parameters, logs a page-push tracking event, and then starts the
 * activity. onCreate registers one event callback that stays in place for the life of the page.
 * Adding opens an empty form, while editing forwards the id, relation and phone sent by the page
 * through editContact.
 */
package com.belralor.booking.me.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belralor.booking.R
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.setting.activity.ContactDetailActivity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.StatusBarUtils
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType

class ThreshEmergencyContactPersonalActivity :DidaThreshActivity() {

    companion object {

        fun launch(context: Context, canEdit: Boolean) {
            val intent = Intent(context, ThreshEmergencyContactPersonalActivity::class.java)
            // Starting an activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK, hence the check.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val data: HashMap<String, Any> = HashMap()
            data["KEY_CAN_EDIT"] = canEdit
            data["USER_CID"] = UserManager.getCid()
            val map: MutableMap<String, Any> = HashMap()
            map["page"] = "ThreshEmergencyContactPersonalActivity"
            AdTrackUtil.onEvent(context, "ckd_app_activity_push", map)
            intent.putExtra(
                "load_mode",
                BundleType.ASSETS_FILE.type
            ).putExtra(
                "debug_local_ip",
                "10.10.40.150"
            ).putExtra(
                "debug_local_port",
                "12345"
            ).putExtra(
                "parameter",
                data
            ).putExtra("page", "EmergencyContactPersonalPage")
                .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)
        }
    }

    /**
     * Opens the contact form in edit mode (second argument true), prefilled with the values the
     * page sent; any of them may be null when the page leaves out the key.
     */
    fun editContact(id:String?,contact_relation:String?,contact_phone:String?) {
        ContactDetailActivity.start(
            this,
            true,
            id,
            contact_relation,
            contact_phone,
            UserManager.getUserRole(),
            0
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor2(this, R.color.transparent)
        registerEvent(EventCallBack { key, data ->
            if (key == "clickAdd") {
                // clickAdd opens the same form in add mode (false), with an empty id, relation and
                // phone.
                ContactDetailActivity.start(
                    this@ThreshEmergencyContactPersonalActivity,
                    false,
                    "",
                    "",
                    "",
                    UserManager.getUserRole(),
                    0
                )
            } else if (key == "makeEdit") {
                // A null payload is ignored, and a missing key becomes null through the nullable
                // cast instead of failing.
                data?.let { map ->
                    val id = map["id"] as String?
                    val contact_relation = map["contact_relation"] as String?
                    val contact_phone = map["contact_phone"] as String?
                    editContact(id,contact_relation,contact_phone)
                }
            }
            // The callback returns null for every key, whether it was handled or not.
            null
        })
    }
}
