/*
 * Finishes the activity hosting a Thresh container, optionally setting an activity result first.
 * The container is held weakly, so once it has been collected both setResult and finish are
 * skipped. The main activity is never finished: its simple class name is compared with the one
 * captured at construction.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback
import home.MainShareHelper
import java.lang.ref.WeakReference

// 关闭窗口
class CloseWindowBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer?>) : INativeBridge {
    private var className: String

    init {
        // Captured once here, because the weak reference may already be empty by the time invoke
        // runs.
        className = didaThreshContainerWeakReference.get()?.javaClass?.simpleName!!
    }

    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        try {
            // 主页面不关闭
            if (TextUtils.isEmpty(className) || className == MainShareHelper.getMainActivityClass().getSimpleName()) {
                return null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Without resultCode, the activity is finished with no result set.
        if (params.containsKey(RESULT_CODE)) {
            val resultCodeStr = params[RESULT_CODE] as Int
            val dataMap = params[RESULT_DATA] as Map<String, Any>?
            val resultIntent = Intent()
            if (dataMap != null) {
                val bundle = Bundle()
                // Values of any other type, including null, nested maps and lists, are not copied
                // into the bundle.
                for (key in dataMap.keys) {
                    val o = dataMap[key]
                    if (o is String) {
                        bundle.putString(key, o)
                    } else if (o is Int) {
                        bundle.putInt(key, (o as Int?)!!)
                    } else if (o is Float) {
                        bundle.putFloat(key, (o as Float?)!!)
                    } else if (o is Double) {
                        // Whole doubles are stored as Int, so 3.0 becomes putInt 3 while 3.5 stays
                        // a Double.
                        if (o.equals(o.toInt().toDouble())) {
                            bundle.putInt(key, o.toInt())
                        } else {
                            bundle.putDouble(key, o)
                        }
                    } else if (o is Long) {
                        // A Long that fits in an Int is stored as Int, so 5 becomes putInt 5 while
                        // 5000000000 stays a Long.
                        if (o.equals(o.toInt().toLong())) {
                            bundle.putInt(key, o.toInt())
                        } else {
                            bundle.putLong(key, o)
                        }
                    } else if (o is Boolean) {
                        bundle.putBoolean(key, o)
                    }
                }
                resultIntent.putExtras(bundle)
            }
            didaThreshContainerWeakReference.get()?.hostActivity?.setResult(resultCodeStr, resultIntent)
        }
        didaThreshContainerWeakReference.get()?.hostActivity?.finish()
        return null
    }

    companion object {
        const val RESULT_CODE = "resultCode"
        const val RESULT_DATA = "data"
    }
}
