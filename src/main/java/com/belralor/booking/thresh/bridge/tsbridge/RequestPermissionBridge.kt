/*
 * Maps a permission name sent over the bridge to an Android manifest permission, runs the host
 * container's permission flow and reports the outcome through the callback. invoke reads optional
 * dialog and toast settings from params. It sends camera and location to baseNewPermissions with
 * app string resources. It sends the other known types to requestPermission, which calls
 * baseRequestPermissions in a titled or untitled form; write storage goes there only when
 * PermissionEventUtils.isStoragePermissionGranted is true. Each answer is a map holding
 * permissionResult true or false, sent with code 0 and an empty message, while invoke itself
 * returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.Manifest
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.PermissionDelegate
import com.belralor.booking.util.PermissionEventUtils
import com.belralor.booking.util.PermissionHelper
import callback.ResultCallback
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * The container is held weakly, so every use has to go through get(), which returns null once it
 * has been collected.
 */
class RequestPermissionBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {

    /**
     * Keys read from params and type names matched in invoke; the type names equal the strings
     * getPermission switches on.
     */
    companion object {
        const val CAMERA = "CAMERA"
        const val IS_NEED_FIRST_SHOW_RATIONALE_DIALOG = "isNeedFirstShowRationaleDialog"
        const val IS_SHOW_DIALOG = "isShowDialog"
        const val IS_SPECIAL = "isSpecial"
        const val LOCATION = "LOCATION"
        const val PERMISSIONS_TYPE = "permission_type"
        const val PERMISSION_RESULT = "permissionResult"
        const val RATIONALE = "rationale"
        const val READ_STORAGE = "READ_EXTERNAL_STORAGE"
        const val RECORDE = "RECORD_AUDIO"
        const val TITLE = "title"
        const val TOAST_STR = "toastStr"
        const val WRITE_STORAGE = "WRITE_EXTERNAL_STORAGE"
    }

    /**
     * Returns the manifest permission for a type name; for example, LOCATION gives
     * ACCESS_FINE_LOCATION. An empty or unrecognised name, such as camera in lower case, gives an
     * empty string, which invoke treats as nothing to request.
     */
    fun getPermission(permissionType: String): String {
        var permission= ""
        if (!StringUtils.isEmpty(permissionType)) {
            when (permissionType) {
                "CAMERA" -> permission=Manifest.permission.CAMERA
                "LOCATION" -> permission=Manifest.permission.ACCESS_FINE_LOCATION
                "WRITE_EXTERNAL_STORAGE" -> permission=Manifest.permission.WRITE_EXTERNAL_STORAGE
                "READ_EXTERNAL_STORAGE" -> permission=Manifest.permission.READ_EXTERNAL_STORAGE
                "RECORD_AUDIO" -> permission=Manifest.permission.RECORD_AUDIO
                else-> permission=""
            }
        }
        return permission
    }

    /**
     * Returns null on every path, so results reach the caller only through callback.
     */
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {

        // A released container ends the call silently, with no callback answer.
        if (didaThreshContainerWeakReference.get() == null) {
            return null
        }

        "=========权限申请参数params：$params"
        //权限类型
        var permissionType = params["permission_type"] as String?
        //弹窗说明
        var rationale = params["rationale"] as String? ?: ""
        //弹窗标题
        var title = params["title"] as String? ?: ""
        //是否需要先弹窗后系统弹窗
        var isNeedFirstShowRationaleDialog = params["isNeedFirstShowRationaleDialog"] as Boolean? ?: true
        //是否特殊权限
        var isSpecial = params["isSpecial"] as Boolean? ?: true
        //是否弹窗
        var isShowDialog = params["isShowDialog"] as Boolean? ?: true
        //toast内容
        var toastStr = params["toastStr"] as String? ?: ""

        // A missing permission_type leaves permission null. Above, missing dialog flags default to
        // true and missing texts default to empty, while a value of the wrong type makes its cast
        // throw.
        var permission = permissionType?.let { getPermission(it) }
        "=======权限申请 0000 permission：$permission"
        // Unrecognised types produce an empty permission and skip every branch below, so the
        // callback is never called.
        if (!StringUtils.isEmpty(permission)) {
            if (WRITE_STORAGE == permissionType) {
                // When isStoragePermissionGranted returns true the request flow runs. When it
                // returns false, the callback is told true at once and no request is made.
                if (PermissionEventUtils.isStoragePermissionGranted()) {
                    requestPermission(
                        didaThreshContainerWeakReference.get()!!, Manifest.permission.WRITE_EXTERNAL_STORAGE,rationale,title, isNeedFirstShowRationaleDialog,
                        isSpecial,isShowDialog,toastStr,callback
                    )
                } else {
                    val result= HashMap<String,Any>()
                    result["permissionResult"]=true
                    callback?.onResult(0, "", result)

                }
            } else if (CAMERA == permissionType) {
                    // Camera ignores the rationale, title, flag and toast params and takes its
                    // refuse and sub texts from the camera string resources.
                    didaThreshContainerWeakReference.get()!!.baseNewPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        DiDaApplicationLike.context.resources.getString(R.string.permission_description_camera_refuse),
                        DiDaApplicationLike.context.resources.getString(R.string.permission_description_camera_sub),
                        object : BaseActivity.SimplePermissionCallback() {
                            override fun onPermissionDenied(
                                permissions: Array<String?>?,
                                isFromDialog: Boolean
                            ) {
                                // The base callback's own handling runs before the result is sent.
                                super.onPermissionDenied(permissions, isFromDialog)
                                val result= HashMap<String,Any>()
                                result["permissionResult"]=false
                                callback?.onResult(0, "", result)
                            }

                            override fun onPermissionGranted(permissions: Array<String?>?) {
                                super.onPermissionGranted(permissions)
                                val result= HashMap<String,Any>()
                                result["permissionResult"]=true
                                callback?.onResult(0, "", result)
                            }
                        }
                    )

            }else if (LOCATION == permissionType){
                // Location has the same shape as camera, asking for ACCESS_FINE_LOCATION with the
                // location string resources.
                didaThreshContainerWeakReference.get()!!.baseNewPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    DiDaApplicationLike.context.resources.getString(R.string.permission_description_location_refuse),
                    DiDaApplicationLike.context.resources.getString(R.string.permission_description_location_sub),
                    object : BaseActivity.SimplePermissionCallback() {
                        override fun onPermissionDenied(
                            permissions: Array<String?>?,
                            isFromDialog: Boolean
                        ) {
                            super.onPermissionDenied(permissions, isFromDialog)
                            val result= HashMap<String,Any>()
                            result["permissionResult"]=false
                            callback?.onResult(0, "", result)
                        }

                        override fun onPermissionGranted(permissions: Array<String?>?) {
                            super.onPermissionGranted(permissions)
                            val result= HashMap<String,Any>()
                            result["permissionResult"]=true
                            callback?.onResult(0, "", result)
                        }
                    }
                )
            } else {
                // Remaining known types, such as READ_EXTERNAL_STORAGE or RECORD_AUDIO, go through
                // requestPermission with the caller's texts and flags.
                requestPermission(
                    didaThreshContainerWeakReference.get()!!, permission,rationale,title, isNeedFirstShowRationaleDialog,  isSpecial,isShowDialog,toastStr,callback
                )
            }
        }
        return null
    }
    /**
     * Picks between the two baseRequestPermissions forms by whether title is empty. With a title
     * it passes isNeedFirstShowRationaleDialog and isSpecial; without one it passes only
     * isShowDialog. Both forms answer the callback the same way on grant or denial.
     */
    private fun  requestPermission(
        didaThreshContainer: DidaThreshContainer,
        permission: String?,
        rationale:String,
        title:String,
        isNeedFirstShowRationaleDialog: Boolean,
        isSpecial: Boolean,
        isShowDialog: Boolean,
        toastStr:String,
        callback: ResultCallback?): Unit {
        // A null permission returns without answering the callback.
        if (permission == null) {
            return
        }
        if (!StringUtils.isEmpty(title)) {
            didaThreshContainer.baseRequestPermissions(
                arrayOf(permission),
                rationale,
                title,
                object : PermissionDelegate.PermissionCallback() {
                    // On denial the callback hears false first. After that an optional toast
                    // appears and the permission settings screen is opened from the host activity.
                    override fun onPermissionDenied(permissions: Array<String?>, isFromDialog: Boolean) {
                        val result= HashMap<String,Any>()
                        result["permissionResult"]=false
                        callback?.onResult(0, "", result)

                        // The toast is shown only when the text is non-empty and is not the
                        // literal word null or undefined; for example, toastStr "undefined" shows
                        // nothing.
                        if (!StringUtils.isEmpty(toastStr)&&"null" != toastStr&&"undefined" != toastStr) {
                            ToastUtil.showToastText(toastStr)
                        }
                        PermissionHelper.openPermissionSettings(didaThreshContainer.hostActivity)
                    }

                    override fun onPermissionGranted(permissions: Array<String?>) {
                        val result= HashMap<String,Any>()
                        result["permissionResult"]=true
                        callback?.onResult(0, "", result)

                    }
                },
                isNeedFirstShowRationaleDialog,
                isSpecial
            )
        }else{

            // In the untitled form the isNeedFirstShowRationaleDialog and isSpecial values are not
            // passed on.
            didaThreshContainer.baseRequestPermissions(
                arrayOf(permission),
                rationale,
                object : PermissionDelegate.PermissionCallback() {
                    override fun onPermissionDenied(permissions: Array<String?>, isFromDialog: Boolean) {
                        val result= HashMap<String,Any>()
                        result["permissionResult"]=false
                        callback?.onResult(0, "", result)


                        if (!StringUtils.isEmpty(toastStr)&&"null" != toastStr&&"undefined" != toastStr) {
                            ToastUtil.showToastText(toastStr)
                        }
                        // Settings open after every denial here, whether or not a toast was shown.
                        PermissionHelper.openPermissionSettings(didaThreshContainer.hostActivity)
                    }

                    override fun onPermissionGranted(permissions: Array<String?>) {
                        val result= HashMap<String,Any>()
                        result["permissionResult"]=true
                        callback?.onResult(0, "", result)
                    }
                },
                isShowDialog)
        }
    }
}
