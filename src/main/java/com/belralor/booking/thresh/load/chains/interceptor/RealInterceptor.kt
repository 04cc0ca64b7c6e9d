/*
 * Runs a list of interceptors as a chain. invoke hands the work to ThreadManager.execute and posts
 * the response to the main-thread handler. Each proceed builds a new chain at the next index and
 * calls the interceptor at the current index with it.
 */
package com.belralor.booking.thresh.load.chains.interceptor

import android.os.Handler
import android.os.Looper

import com.tortelix.imservice.util.ThreadManager
import com.belralor.booking.thresh.load.chains.ChainRequest
import com.belralor.booking.thresh.load.chains.ChainResponse

class RealInterceptor(var mInterceptors: List<Interceptor>,  //所有拦截器集合
                      var mIndex: Int,  //拦截器下标
                      var mRequest: ChainRequest
) : Interceptor.Chain {

    /**
     * The callback gets null when the chain throws.
     */
    fun invoke(callBack: (ChainResponse?) -> Unit) {
        ThreadManager.execute {
            //调用proceed()方法递归拦截器
            val response = try {
                proceed(mRequest)
            } catch (e: Exception) {
                // Any exception becomes a null response. This includes an interceptor calling
                // proceed after the last index, which makes the list lookup throw.
                null
            }
            // The callback is posted through the main-looper handler, so it runs on the UI thread.
            handler.post {
                //通过callback接口返回执行结果
                callBack.invoke(response)
            }
        }
    }

    override fun request(): ChainRequest {
        return mRequest
    }

    override fun proceed(request: ChainRequest): ChainResponse? {
        //创建下一个拦截器，index+1
        val next = RealInterceptor(mInterceptors, mIndex + 1, request)
        //获取当前拦截器
        val interceptor = mInterceptors[mIndex]
        //调用当前拦截器的Intercept()方法，将下一个拦截器作为参数传入，实现递归调用
        return interceptor.intercept(next)
    }

    val handler: Handler = Handler(Looper.getMainLooper())
}
