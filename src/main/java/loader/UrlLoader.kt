package loader

import app.error.UrlLoadCallback
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Loads a URL asynchronously with the given client and reports the final URL or the error.
 */
object UrlLoader {

    @JvmStatic
    fun load(client: OkHttpClient?, url: String?, callback: UrlLoadCallback?) {
        val request = try {
            Request.Builder().url(url!!).build()
        } catch (t: Throwable) {
            callback?.onError(t)
            return
        }
        (client ?: OkHttpClient()).newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) {
                        callback?.onUrlLoaded(it.request.url.toString())
                    } else {
                        callback?.onError(IOException("HTTP " + it.code))
                    }
                }
            }
        })
    }
}
