/*
 * Builds file paths under the app's external files folder and copies images into the shared
 * gallery through MediaStore. A download by URL runs through Glide, and Glide's cached file goes
 * into insertImageToGallery before the listener hears of it. saveBitmapToGallery and
 * insertImageToGallery each insert a new MediaStore row, then write into that row's output stream.
 * launchImageCapture inserts the row first and leaves it to the camera app to fill.
 */
package image.save

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.belralor.booking.util.FileDownloader
import java.io.File
import java.io.FileInputStream

class ImageFiles {
    companion object{
        /**
         * The app's external files folder, where downloaded files are kept.
         */
        fun getRootPath(context: Context): String {
            return context.getExternalFilesDir(null)?.path + ""
        }

        /**
         * 获取临时保存图片的路径
         */
        fun getTempPicturePath(context: Context): String {
            // The file name is fixed, so every caller of this path shares one file and each save
            // overwrites the last.
            return context.getExternalFilesDir(null)?.path + File.separator + "temp.jpg"
        }

        /**
         * 获取裁剪图片后保存的路径
         */
        fun getCropImagePath(context: Context): String {
            return context.getExternalFilesDir(null)?.path + File.separator + "crop.jpg"
        }

        /**
         * 分享图片的路径
         */
        fun getSharePicturePath(context: Context): String {
            return context.getExternalFilesDir(null)?.path + File.separator + "dida_share.jpg"
        }
        /**
         * 获取H5分享图片的路径
         */
        fun getH5SharePicturePath(context: Context): String {
            return context.getExternalFilesDir(null)?.path + File.separator + "dida_h5_share.jpg"
        }

        /**
         * Unlike the getters above, this returns no path of its own, only null, when
         * getExternalFilesDir gives null.
         */
        fun getExternalFilesPath(context: Context): String?{
            return context.getExternalFilesDir(null)?.path
        }
        /**
         * 根据url保存图片
         */
        fun saveImageFromUrl(context: Context, imageUrl: String,listener: FileDownloader.DownloadFinishListener?){
            // Glide delivers the image as a local file on the main thread, so the gallery copy
            // below runs there too.
            Glide.with(context)
                .asFile()
                .load(imageUrl)
                .into(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        try {
                            // The listener is called only after the copy returns without throwing.
                            // An exception is printed and the listener never hears of it, and a
                            // failed load never reaches this callback.
                            insertImageToGallery(context, resource, null, null)
                            // This passes the Glide file's path, not the gallery entry's uri.
                            listener?.onFinished(resource.path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

        }
        /**
         * 启动相机并存储图片
         */
        fun launchImageCapture(context: Context) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/YourApp")
                put(MediaStore.MediaColumns.TITLE, "YourImageTitle")
            }
            // The empty row is created before the camera starts, so the camera writes its picture
            // straight into it through EXTRA_OUTPUT.
            val imageUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not
            // set here.
            context.startActivity(intent)
        }

        /**
         * 保存Bitmap到相册
         */
        fun saveBitmapToGallery(context: Context, bitmap: Bitmap, displayName: String?): Uri? {
            val contentValues = ContentValues().apply {
                if (displayName != null) {
                    put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                }
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            // A null uri means no row was made. The method then returns null and writes nothing.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            uri?.let {
                // JPEG at quality 80 is written whatever format the bitmap came from.
                context.contentResolver.openOutputStream(it)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                }
            }
            // A non-null uri means only that the row was made, even if openOutputStream gave null
            // and nothing was written.
            return uri
        }

        /**
         * 插入图片到相册
         */
        fun insertImageToGallery(context: Context, imageFile: File, title: String?, description: String?) {
            // A null title or description leaves that column out. The display name is taken from the
            // source file, and the bytes are then copied through the stream.
            val contentValues = ContentValues().apply {
                if (title != null) {
                    put(MediaStore.Images.Media.TITLE, title)
                }
                if (description != null) {
                    put(MediaStore.Images.Media.DESCRIPTION, description)
                }
                // The MIME type is always image/jpeg, even when the source file holds another
                // format.
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.name)
            }

            // A null uri skips the copy silently, so saveImageFromUrl still calls its listener.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            uri?.let {
                context.contentResolver.openOutputStream(it)?.use { outputStream ->
                    FileInputStream(imageFile).use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }
        }
    }
}
