/*
 * Uploads a local file's bytes to a URL named by the bridge call and reports the outcome through
 * the callback as a string under "data". invoke reads the url, file path, file name, upload type
 * and internal flag, returning null without uploading if any is missing. It loads the bytes by URI
 * or file path and takes store expiry and tags from the optional headers. It passes all of this to
 * ChannelHelper.uploadBytes. invoke itself always returns null; the outcome arrives only through
 * one of the three overrides, each calling onResult with code 0 and an empty message.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.net.Uri
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.entity.UploadPhoto
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.LocalFileUtils
import callback.ResultCallback
import java.io.File

class SimpleCloudRequestBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val url = params.get(URL) as String? ?: return null
        "=====url:$url"
        val imagePath = params[FILE_PATH] as String? ?: return null
        "=====imagePath:$imagePath"
        val bytes =
            if (imagePath.startsWith("content://") || imagePath.startsWith("file://")) {
                val imageBytes = LocalFileUtils.readUriBytes(
                    DiDaApplicationLike.context,
                    Uri.parse(imagePath)
                )
                "==========上传  uri bytes:" + imageBytes.size
                imageBytes
            } else {
                val imageBytes = LocalFileUtils.readFileBytes(File(imagePath))
                "==========上传 正常图片路径 bytes:" + imageBytes.size
                imageBytes
            }
        
        val imageName = params.get(FILE_NAME) as String? ?: return null
        "=====imageName:$imageName"
        val uploadType = params.get(UPLOAD_TYPE) as String? ?: return null
        "=====imageName:$imageName"
        val internal = params.get(INTERNAL) as Boolean? ?: return null
        "=====internal:$internal"

        //请求参数
        val reqParams = params.get(QUERY) as HashMap<String, Any>?
        
        "=====reqParams:$reqParams"
        val codes = params.get(CODES) as ArrayList<Int>?
        "=====codes:$codes"
        // Defaults used when headers are absent or lack the keys: an expiry of "0" and no tags.
        var storeExpire = "0"
        var storeTags = ""
        val headers = params[HEADERS] as HashMap<String, Any?>?
        kotlin.runCatching {
            storeExpire = headers?.get("X-Store-Expire") as? String ?: "0"
            storeTags = headers?.get("X-Store-Tags") as? String ?: ""
        }
        // The upload outcome reaches the caller only through the object below, never through
        // invoke's return value.
        ChannelHelper.getInstance()
            .uploadBytes(uploadType, url, bytes, imageName, internal, null,storeExpire,storeTags, object :
                NetClient.ResultCallback<String>() {
                // Server failures are re-wrapped in a fresh BaseEntity that carries only the code
                // and message, so the script side gets JSON with just those two fields set.
                override fun onFail(baseEntity: BaseEntity) {
                    super.onFail(baseEntity)
                     "=========onFail:${GsonUtil.objectToJson(baseEntity)}"
                    val uploadPhoto = BaseEntity()
                    uploadPhoto.code = baseEntity.code
                    uploadPhoto.message = baseEntity.message
                    val map = HashMap<String, Any>()
                    val jsonStr = GsonUtil.objectToJson(uploadPhoto)
                    map[DATA] = jsonStr
                    callback?.onResult(0, "", map)

                }

                // Network errors become an UploadPhoto with code -1 and the exception message,
                // still sent with onResult code 0. The caller must therefore read the code inside
                // the JSON to tell failure from success.
                override fun onNetError(e: Exception) {
                    super.onNetError(e)
                    "=========onNetError:${e.message}"
                    val uploadPhoto: BaseEntity = UploadPhoto()
                    uploadPhoto.code = -1
                    uploadPhoto.message = e.message
                    val map = HashMap<String, Any>()
                    val jsonStr = GsonUtil.objectToJson(uploadPhoto)
                    map[DATA] = jsonStr
                    callback?.onResult(0, "", map)
                }

                // A successful response is passed through unparsed, and a null response becomes an
                // empty string.
                override fun onResponse(response: String?) {
                    "=========onResponse:${response}"
                    val map = HashMap<String, Any>()
                    map[DATA] = response ?: ""
                    callback?.onResult(0, "", map)
                }
            })
        return null
    }

    companion object {
        const val URL = "url"
        const val FILE_PATH = "filePath"
        const val FILE_NAME = "fileName"
        const val CODES = "codes"
        const val HEADERS = "headers"
        const val INTERNAL = "internal"
        const val QUERY = "querys"
        const val DATA = "data"
        const val CODE_UPLOAD_ERROR = -2

        const val UPLOAD_TYPE = "uploadType"

        const val TYPE_FILE = "file"

        const val TYPE_IMAGE = "image"
    }
}
