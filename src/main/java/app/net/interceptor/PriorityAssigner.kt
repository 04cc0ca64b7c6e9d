/*
 * Sets an OkHttp call's priority before it runs, when RequestPriority is enabled. A Priority
 * annotation in the request's Array<Annotation> tag wins; otherwise exact encodedPath matches
 * against the two PriorityPaths lists give 0 or 1, and other requests get DEFAULT_PRIORITY.
 */
package app.net.interceptor

import app.okhttp.facade.OkHttpHelper
import app.priority.RequestPriority
import com.valsazo.okone.priority.Priority
import okhttp3.Call

object PriorityAssigner {

    const val DEFAULT_PRIORITY: Int = 10

    /**
     * 在网络请求之前，根据请求上的 [Priority] 注解或路径配置
     * 为请求设置优先级。
     *
     * @param call 表示网络请求
     */
    fun assignPriority(call: Call) {
        // 优先级请求需要通过开关控制
        if (!RequestPriority.enabled) {
            // When the switch is off no priority is set at all, not even the default.
            return
        }

        val request = call.request()
        val annotations = request.tag(Array<Annotation>::class.java)
        annotations?.forEach { annotation ->
            if (annotation is Priority) {
                OkHttpHelper.setRequestPriority(request, annotation.value)
                // forEach is inline, so this return leaves assignPriority: the first Priority
                // annotation wins and the path lists are skipped.
                return
            }
        }

        // Matching is exact on the encoded path, so /a/b/ does not match /a/b; a path in both
        // lists gets 0.
        if (PriorityPaths.priority0Paths().contains(request.url.encodedPath)) {
            val s = "priority0" + request.url.encodedPath
            OkHttpHelper.setRequestPriority(request, 0)
        } else if (PriorityPaths.priority1Paths().contains(request.url.encodedPath)) {
            val s = "priority1" + request.url.encodedPath
            OkHttpHelper.setRequestPriority(request, 1)
        } else {
            OkHttpHelper.setRequestPriority(request, DEFAULT_PRIORITY)
        }
    }
}
