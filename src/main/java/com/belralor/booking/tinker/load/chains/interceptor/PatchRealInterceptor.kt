/*
 * Runs the patch interceptors as a chain. Each proceed call hands the request to the interceptor
 * at the current index, together with a new chain positioned one step further, so each step
 * decides whether to continue or stop. invoke runs the whole chain on a ThreadManager worker and
 * posts the final response to the main looper. If any exception is thrown, it posts null instead.
 */
package com.belralor.booking.tinker.load.chains.interceptor

import android.os.Handler
import android.os.Looper

import com.tortelix.imservice.util.ThreadManager
import com.belralor.booking.tinker.load.chains.PatchChainRequest
import com.belralor.booking.tinker.load.chains.PatchChainResponse

class PatchRealInterceptor(
    var mInterceptors: List<PatchInterceptor>,
    var mIndex: Int,
    var mRequest: PatchChainRequest
) : PatchInterceptor.Chain {
    val handler: Handler = Handler(Looper.getMainLooper())

    fun invoke(callBack: (PatchChainResponse?) -> Unit) {
        ThreadManager.execute {
            // Exceptions thrown by any step, such as an auth or decompress failure, become a null
            // response here.
            val response: PatchChainResponse? = try {
                proceed(mRequest)
            } catch (e: Exception) {
                null
            }
            handler.post {
                callBack.invoke(response)
            }
        }
    }

    /**
     * The last interceptor must not call proceed. For example, with four interceptors, the chain
     * at index 3 runs the fourth one, and a chain at index 4 would throw
     * IndexOutOfBoundsException.
     */
    override fun proceed(request: PatchChainRequest): PatchChainResponse? {
        //构造一个Chain 它的index = index + 1
        val chain: PatchInterceptor.Chain = PatchRealInterceptor(mInterceptors, mIndex + 1, request)

        // 取出第index个拦截器
        val interceptor: PatchInterceptor = mInterceptors[mIndex]


        return interceptor.intercept(chain)
    }

    /**
     * Returns the request this node was built with, which is the one passed to the previous
     * proceed.
     */
    override fun request(): PatchChainRequest {
        return mRequest
    }
}
