/*
 * An activity that shows a payment web page in a JS-bridge web view. onCreate reads the url, scene
 * and payInfo extras; if there is no url, it returns code 2 and finishes. Otherwise it sets the
 * title bar, status bar and exit animation from the url's query parameters, appends extra
 * parameters and loads the page behind a spinning loader. The page calls into the activity through
 * the registered bridge, and sendMessageToJs answers by running a JavaScript call on the UI
 * thread. Back presses walk the web history first, and finish picks an exit animation from config,
 * the bundled defaults or none.
 */
package com.ss.android.dypay.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Toast
import com.ss.android.dypay.R
import com.ss.android.dypay.base.DyPayIdentity
import com.ss.android.dypay.base.DyPayTracker
import com.ss.android.dypay.utils.DyPayConfig
import com.ss.android.dypay.utils.DyPayUtils
import com.ss.android.dypay.webview.DyJsWebView
import com.ss.android.dypay.webview.DyPayJsBridge
import com.ss.android.dypay.webview.DyPayJsCallback

class DyPayH5Activity : DyPayBaseActivity(), DyPayJsCallback {

    private var webView: DyJsWebView? = null
    private var titleBar: View? = null
    private var backView: View? = null
    private var loadingView: View? = null
    private var loadingImage: View? = null
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Taken from the disable_animation query parameter; only the value "1" turns the exit
     * animation off.
     */
    private var disableAnimation = "0" //是否关闭页面动画
    private var scene: String? = null
    /**
     * Filled only in the try_continue_pay scene and appended to the url when non-empty.
     */
    private var failReason: String? = null //失败原因

    companion object {
    }

    override fun getLayoutId(): Int {
        return R.layout.dypay_activity_h5_layout
    }

    override fun getTransparentColor(): Int {
        return resources.getColor(R.color.dypay_color_trans)
    }

    override fun finish() {
        // overridePendingTransition is called right after super.finish so it applies to this
        // activity's exit.
        super.finish()
        //禁用后退动画
        if ("1" != disableAnimation) {
            var animationIn = R.anim.dy_pay_activity_add_in_animation
            var animationOut = R.anim.dy_pay_activity_remove_out_animation
            DyPayConfig.animationConfig?.let {
                val inKey = "dy_pay_sdk_activity_add_in_animation_key"
                val outKey = "dy_pay_sdk_activity_remove_out_animation_key"
                // Both keys must be present, so a custom enter animation is never paired with a
                // default exit one.
                if (it.containsKey(inKey) && it.containsKey(outKey)) {
                    animationIn = it[inKey]!!
                    animationOut = it[outKey]!!
                }

            }
            overridePendingTransition(animationIn, animationOut)
        } else {
            DyPayUtils.finishWithoutAnimation(this)
        }
    }

    override fun onBackPressed() {
        webView?.let {
            // Leaves the activity only when the web view has no history left to go back through.
            if (it.webView.canGoBack()) {
                it.webView.goBack()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = findViewById(R.id.dy_pay_webview)
        titleBar = findViewById(R.id.dy_pay_webview_title_bar)
        backView = findViewById(R.id.dy_pay_back_view)
        loadingView = (findViewById(R.id.dy_pay_loading_view))
        loadingImage = findViewById(R.id.dy_pay_iv_loading)
        backView?.setOnClickListener(BackClickListener(this))
        loadingImage?.let {
            // Spins the loading image one full turn per second, endlessly; the linear interpolator
            // keeps the speed even across turns.
            rotateAnimator = ObjectAnimator.ofFloat(it, "rotation", 0.0f, 360.0f).apply {
                duration = 1000
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
        }

        webView?.run {
            setBackgroundColor(Color.parseColor("#ffffff"))
            webView.setBackgroundColor(Color.parseColor("#ffffff"))
            // Exposes the bridge to page scripts under this name, with the activity passed in as
            // both context and callback target.
            webView.addJavascriptInterface(DyPayJsBridge(this@DyPayH5Activity, this@DyPayH5Activity), "DyPayJsBridge")
            setWebViewClient(DyPayWebViewClient(this@DyPayH5Activity))
        }

        //H5地址
        val url = intent.getStringExtra("url")
        scene = intent.getStringExtra("scene")
        // With no url there is nothing to load, so a result carrying code 2 is set and the method
        // returns before any further setup.
        if (url.isNullOrEmpty()) {
            val intent = Intent()
            intent.putExtra("code", 2)
            this@DyPayH5Activity.setResult(RESULT_OK, intent)
            finish()
            return
        }
        // This scene means an earlier app launch failed: the user sees a toast, an event is
        // tracked and the fail reason is kept for the url.
        if (scene == "try_continue_pay") {
            failReason = intent.getStringExtra("fail_reason")
            Toast.makeText(this@DyPayH5Activity, "唤起抖音APP失败，请重试", Toast.LENGTH_SHORT).show()
            DyPayTracker.trackEvent("DyPayH5Activity_open_for_try_continue_pay")
        }

        val uri = Uri.parse(url)
        // Any exception here is swallowed; disableAnimation then stays "0", and any bar changes
        // made before the throw remain.
        try {
            if ("1" == uri.getQueryParameter("hide_title_bar")) {
                titleBar?.visibility = View.GONE
            }
            if ("1" == uri.getQueryParameter("trans_status_bar")) {
                if ("1" == uri.getQueryParameter("hide_title_bar")) {
                    // fitsSystemWindows is dropped only when the title bar is also hidden, so the
                    // page itself draws under the status bar.
                    contentView?.fitsSystemWindows = false
                }
                if (DyPayUtils.isStatusBarTransparentSupported()) {
                    window?.let {
                        it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        it.statusBarColor = Color.TRANSPARENT
                        val decorView = it.decorView
                        val uiFlags = decorView.systemUiVisibility
                        // 内容布局延伸到状态栏下方
                        val visibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).takeIf {
                            DyPayUtils.isStatusBarTransparentSupported()
                        } ?: View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // The new flags are ORed into the existing ones so that flags already set
                        // stay in place.
                        decorView.systemUiVisibility = uiFlags or visibility
                    }
                } else {
                    DyPayUtils.applyStatusBarFlags(this@DyPayH5Activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                }
                DyPayUtils.applyTransparentStatusBar(this@DyPayH5Activity, contentView, true, false)
            }

            disableAnimation = uri.getQueryParameter("disable_animation") ?: "0"
        } catch (ignored: Exception) {
        }

        val payInfo = intent.getStringExtra("payInfo")
        val builder = Uri.parse(url).buildUpon()
        builder.appendQueryParameter("sdk_version", "1.0.9")
        builder.appendQueryParameter("outer_did", DyPayIdentity.provider.outerDid())
        builder.appendQueryParameter("out_pay_info_param", payInfo)
        // The status bar height is converted from pixels to scaled units and truncated, so 72 px
        // at a scaled density of 3.0 is sent as 24.
        builder.appendQueryParameter("status_bar_height",
            (((DyPayUtils.getStatusBarHeight(this@DyPayH5Activity) * 1.0f).toDouble() / resources.displayMetrics.scaledDensity).toInt().toString()))
        if (scene == "try_continue_pay") {
            builder.appendQueryParameter("try_continue_pay", "1")
            failReason?.let {
                if (it.isNotEmpty()) {
                    builder.appendQueryParameter("fail_reason", it)
                }
            }
        }
        val urlBuilder = builder.toString()
        webView?.loadUrl(urlBuilder)

        // The loader appears and starts spinning right after the load request is made.
        loadingView?.visibility = View.VISIBLE
        rotateAnimator?.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        loadingView?.visibility = View.GONE
        rotateAnimator?.cancel()
        webView?.run {
            (webView.parent as ViewGroup?)?.removeView(webView)
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.run {
            // Forwards the activity's pause to the web view so page activity pauses along with it.
            webView.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.run {
            webView.onResume()
        }
    }

    override fun sendMessageToJs(message: String?) {
        // Bridge callbacks may come in off the main thread, and WebView calls must run on the UI
        // thread.
        runOnUiThread {
            message.let {
                webView?.run {
                    // Builds a javascript call that passes the message as a single-quoted string
                    // argument; the result callback below does nothing.
                    val callback = String.format("javascript:DyPayJsBridge.getMessageFromNative('%s')", it)
                    webView?.let {
                        it.evaluateJavascript(callback) { }
                    }
                }
            }
        }
    }


}
