/*
 * Reads the body text and HTTP status code of an OkHttp Response through reflection, so it works
 * whichever getter names the loaded OkHttp version exposes. findFirstGetter tries named
 * no-argument methods with a matching return type. responseBody and httpCode call it first, then
 * scan all public no-argument methods, and httpCode finally reads a declared field named code.
 * bodyString and isSuccessful build on these, and no state is kept between calls.
 */
package com.sollazo.ad.net

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * OkHttp [Response] 的响应体与状态码兼容层：不同版本暴露 `body` 与 `code()` 差异以反射适配。
 */
object OkHttpResponseCompat {

    /**
     * Returns the first candidate name that getMethod resolves (public, inherited included) to a
     * no-argument method whose return type passes the predicate; a missing name is skipped, so the
     * array order sets priority, and null means none matched.
     */
    private fun findFirstGetter(
        response: Response,
        candidateNames: Array<String>,
        returnPredicate: (Class<*>) -> Boolean
    ): Method? {
        val clazz = response.javaClass
        for (name in candidateNames) {
            try {
                val m = clazz.getMethod(name)
                if (m.parameterTypes.isEmpty() && returnPredicate(m.returnType)) {
                    return m
                }
            } catch (_: NoSuchMethodException) {
                // 尝试下一个候选名
            }
        }
        return null
    }

    private fun responseBody(response: Response): ResponseBody? {
        findFirstGetter(
            response,
            arrayOf("body", "getBody")
        ) { ResponseBody::class.java.isAssignableFrom(it) }?.let { method ->
            return method.invoke(response) as? ResponseBody
        }

        // Fallback: invoke any public no-argument method returning ResponseBody or a subtype,
        // other than peekBody; the first that invokes without error wins, and the JVM does not fix
        // the order of methods.
        for (method in response.javaClass.methods) {
            if (method.parameterTypes.isNotEmpty()) continue
            if (!Modifier.isPublic(method.modifiers)) continue
            if (!ResponseBody::class.java.isAssignableFrom(method.returnType)) continue
            if (method.name == "peekBody") continue
            try {
                return method.invoke(response) as? ResponseBody
            } catch (_: ReflectiveOperationException) {
                // 尝试下一个方法
            }
        }
        return null
    }

    fun bodyString(response: Response): String {
        // OkHttp's string() reads and closes the body, so call this at most once per response; a
        // missing body gives "", the same as an empty one.
        return responseBody(response)?.string() ?: ""
    }

    fun httpCode(response: Response): Int {
        fun isIntReturn(rt: Class<*>): Boolean =
            rt == Int::class.javaPrimitiveType || rt == Int::class.javaPrimitiveType

        // Accepts a primitive int or Integer return; once such a getter exists, its value alone
        // decides the result, with -1 when it is not a number.
        findFirstGetter(
            response,
            arrayOf("code", "getCode")
        ) { rt -> isIntReturn(rt) || rt == Int::class.javaObjectType }?.let { method ->
            return when (val v = method.invoke(response)) {
                is Int -> v
                is Number -> v.toInt()
                null -> -1
                else -> -1
            }
        }

        val clazz = response.javaClass
        // Second pass also admits other Number return types, so a getter returning 404L yields
        // 404; getters that fail to invoke or return non-numbers are passed over.
        for (method in clazz.methods) {
            if (method.parameterTypes.isNotEmpty()) continue
            if (!Modifier.isPublic(method.modifiers)) continue
            if (method.name != "code" && method.name != "getCode") continue
            val rt = method.returnType
            if (!isIntReturn(rt) && rt != Int::class.javaObjectType && !Number::class.java.isAssignableFrom(rt)) {
                continue
            }
            try {
                when (val v = method.invoke(response)) {
                    is Int -> return v
                    is Number -> return v.toInt()
                    else -> continue
                }
            } catch (_: ReflectiveOperationException) {
            }
        }

        // Last resort reads a field named code declared on the runtime class itself (inherited
        // fields are not found), forcing access; a missing field or non-numeric value gives -1.
        return try {
            val f = clazz.getDeclaredField("code")
            f.isAccessible = true
            when (val v = f.get(response)) {
                is Int -> v
                is Number -> v.toInt()
                else -> -1
            }
        } catch (_: ReflectiveOperationException) {
            -1
        }
    }

    fun isSuccessful(response: Response): Boolean {
        val code = httpCode(response)
        // Example: 204 gives true, 301 gives false, and -1 from a failed lookup gives false.
        return code in 200..299
    }
}
