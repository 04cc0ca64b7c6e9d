/*
 * Builds fixed file paths under the app's external files directory and writes images into the
 * shared MediaStore image collection. Each path helper appends a fixed file name to
 * getExternalFilesDir(null). loadAndSaveImage downloads a URL to a file through Glide, then hands
 * that file to saveImageToGallery, which inserts a MediaStore row and copies the file's bytes into
 * it. insertBitmapToGallery does the same for an in-memory Bitmap by compressing it as JPEG.
 * takePhoto inserts a MediaStore row first and then asks a camera app to write its capture into
 * that row.
 */
package app.image

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.util2.WebCacheUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileNotFoundException

class ImageUtils {
    companion object {
        fun getTempImagePath(context: Context): String {
            // The name is fixed, so every call with the same context returns the same path and a
            // later write to it replaces the earlier file.
            return "${context.getExternalFilesDir(null)?.path}${File.separator}temp.jpg"
        }

        fun getCropImagePath(context: Context): String {
            return "${context.getExternalFilesDir(null)?.path}${File.separator}crop.jpg"
        }

        fun getSharePath(context: Context): String {
            return "${context.getExternalFilesDir(null)?.path}${File.separator}acme_share.jpg"
        }

        fun getH5ShareImagePath(context: Context): String {
            return "${context.getExternalFilesDir(null)?.path}${File.separator}acme_h5_share.jpg"
        }

        /**
         * Unlike the helpers above, this returns the bare directory path, or null when the
         * directory is unavailable.
         */
        fun getExternalFilesPath(context: Context): String? {
            return context.getExternalFilesDir(null)?.path
        }

        //拍照
        fun takePhoto(context: Context) {
            // The camera app gets the URI of the row inserted below through EXTRA_OUTPUT; that URI
            // is null if resolver.insert fails.
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE) // 创建拍照意图
            val values = ContentValues()
            // 设置存储的目录（示例目录是相对于外部存储设备根目录的Pictures文件夹内的YourApp子目录）
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/YourApp")
            // 设置文件名（可选）
            values.put(MediaStore.Images.Media.TITLE, "YourImageTitle")
            // 获取ContentResolver
            val resolver = context.contentResolver
            // 设置图片URI
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // 将URI传递给相机应用，以便保存捕获的图片
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // 启动相机应用
            context.startActivity(captureIntent)

        }

        /**
         * 将图片存储到公共相册
         */
        fun loadAndSaveImage(context: Context, imageUrl: String, callback: WebCacheUtils.PhotoPickCallback?) {
            // Glide downloads the URL, or reuses its cache, as a File. Only onResourceReady is
            // overridden, so a failed load runs none of this code and callback is never called.
            Glide.with(context)
                .asFile()
                .load(imageUrl)
                .into(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        // The gallery copy is made first, with no title or description. Then
                        // callback receives the path of Glide's downloaded file, not the new
                        // gallery URI.
                        saveImageToGallery(context, resource, null, null)
                        if (callback != null) {
                            callback!!.onResult(resource.path)
                        }
                    }
                })
        }

        /**
         * Copies imageFile byte for byte into a new MediaStore image row. If insert or
         * openOutputStream returns null, nothing is written and the method returns without an
         * error. Exceptions from opening or copying reach the caller.
         */
        fun saveImageToGallery(
            context: Context,
            imageFile: File,
            title: String?,
            description: String?
        ) {
            val contentValues = ContentValues().apply {
                if (title != null) {
                    put(MediaStore.Images.Media.TITLE, title)
                }
                if (description != null) {
                    put(MediaStore.Images.Media.DESCRIPTION, description)
                }
                // The MIME type is always image/jpeg here, whatever format imageFile actually
                // holds.
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") // 或者 "image/png", "image/gif" 等
                // The entry takes the source file's name, and its bytes are copied into the new
                // entry below.
                put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.name)
            }

            val resolver: ContentResolver = context.contentResolver
            val uri =
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            // Both use blocks close their streams even if copyTo throws.
            uri?.let { outUri ->
                resolver.openOutputStream(outUri)?.use { outputStream ->
                    imageFile.inputStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }
        }

        /**
         * 把图片保存成文件
         */
        @Throws(FileNotFoundException::class)
        fun insertBitmapToGallery(context: Context, bitmap: Bitmap, displayName: String?): Uri? {
            // Unlike saveImageToGallery, this sets RELATIVE_PATH to the public Pictures directory
            // and sets no title.
            val values = ContentValues().apply {
                if (displayName != null) {
                    put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                }
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") // 根据需要设置MIME类型
                put(
                    MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                ) // 保存到公共的Pictures目录
            }

            // 获取ContentResolver
            val contentResolver = context.contentResolver

            // 插入到MediaStore
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            if (uri != null) {
                // 打开输出流并写入文件
                val outputStream = contentResolver.openOutputStream(uri)
                if (outputStream != null) {
                    // 根据Bitmap的压缩格式（例如JPEG、PNG等）来写入文件
                    outputStream.use {
                        // Quality 80 on the 0–100 JPEG scale. use closes the stream once compress
                        // returns.
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            80,
                            it
                        ) // 80是压缩质量，可以根据需要调整
                    }
                }
            }

            // Returns the inserted URI, or null when insert fails. A URI is still returned when
            // openOutputStream gives null and no bytes are written.
            return uri
        }
    }
}
