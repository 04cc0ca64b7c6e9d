/*
 * Hosts one WebView screen that loads an address passed in the launching Intent, shows a progress
 * bar and the page title while loading, and swaps to an error panel when the main frame fails, the
 * network is down or no address was given. The companion's start stores the address under
 * "extra_url", and onCreate reads it back. onCreate then binds views, sets up the bar, configures
 * the WebView and starts the first load, in that order. WebViewUtils callbacks feed private
 * helpers that make their view changes through runOnUiThread. The retry, back and lifecycle hooks
 * all act on the same WebView instance.
 */
package com.sollazo.ad.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sollazo.ad.R
import com.sollazo.ad.utils.ImmersiveBarUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.WebViewUtils
import com.sollazo.ad.utils.DeepLinkUtils

/**
 * 自研WebView容器 Activity。
 *
 * 作用：
 * 1. 提供 WebView 宿主；
 * 2. 处理页面加载、进度更新、标题展示、错误提示以及深链跳转；
 * 3. 通过 `ImmersiveBarUtils` 统一沉浸式体验。
 */
class ATFOWebViewActivity : AppCompatActivity() {
    
    companion object Launcher {
        /**
         * 打开本类。
         *
         * @param context 调用方上下文。
         * @param url 待加载的页面地址。
         */
        fun start(
            context: Context,
            url: String,
        ) {
            val intent =
                Intent(context, ATFOWebViewActivity::class.java).apply {
                    // The key must match the one readUrlFromIntent reads; otherwise url stays null
                    // and loadUrl shows the "URL无效" error.
                    putExtra("extra_url", url)
                }
            context.startActivity(intent)
        }
    }
    
    // UI元素
    var titleView: TextView? = null
    /**
     * These stay null until bindViews runs. Every use goes through ?., so a view missing from the
     * layout turns that update into a no-op instead of a crash.
     */
    var backButton: ImageView? = null
    var progressBar: ProgressBar? = null
    var webView: WebView? = null
    var errorLayout: LinearLayout? = null
    var errorMessageView: TextView? = null
    
    // 配置参数
    var url: String? = null
    /**
     * Both flags are read only once, by initWebView during onCreate, so changing them later does
     * not reconfigure the WebView.
     */
    var javaScriptEnabled: Boolean = true
    var domStorageEnabled: Boolean = true
    
    /**
     * Activity入口
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 设置布局
        setContentView(R.layout.activity_webview)
        ImmersiveBarUtils.apply(this)
        
        // 初始化
        bindViews()
        // The address must be read before loadUrl, and initWebView must run before loadUrl so the
        // client callbacks are attached before the first page starts.
        readUrlFromIntent()
        setupViews()
        initWebView()
        loadUrl()
    }
    
    /**
     * 绑定持有的 View，避免重复 findViewById。
     */
    private fun bindViews() {
        titleView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.iv_back)
        progressBar = findViewById(R.id.progress_bar)
        webView = findViewById(R.id.webview)
        errorLayout = findViewById(R.id.layout_error)
        errorMessageView = findViewById(R.id.tv_error_message)
        
        // 设置重试按钮点击事件
        findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
            // 重新加载页面
            showWebView() // 先显示WebView
            // If the network is still unavailable, loadUrl hides the WebView again and shows the
            // network message, so retrying never leaves a blank screen.
            loadUrl()
        }
    }
    
    /**
     * 从 Intent 中读取需要打开的地址。
     */
    private fun readUrlFromIntent() {
        url = intent.getStringExtra("extra_url")
        LogUtils.d("ATFOWebViewActivity", "初始化数据 - URL: $url")
    }
    
    /**
     * 配置标题、返回按钮等基础 UI 交互。
     */
    private fun setupViews() {
        // 设置返回按钮
        backButton?.setOnClickListener {
            // This closes the screen directly, unlike onBackPressed, which first walks back
            // through the WebView history.
            finish()
        }
        
        // 设置标题
        titleView?.text = "加载中..."
    }
    
    /**
     * 统一配置 WebView 行为并设置客户端回调。
     */
    private fun initWebView() {
        WebViewUtils.configureWebView(
            webView = webView,
            javaScriptEnabled = javaScriptEnabled,
            domStorageEnabled = domStorageEnabled,
        )
        
        // 设置 WebView 回调
        WebViewUtils.setWebViewClient(
            webView = webView,
            onPageStarted = { url ->
                LogUtils.d("ATFOWebViewActivity", "页面开始加载: $url")
                showProgress()
                showWebView() // 显示WebView，准备接收html数据

            },
            onPageFinished = { url ->
                LogUtils.d("ATFOWebViewActivity", "页面加载完成: $url")
                hideProgress()
            },
            onReceivedError = { request, error ->
                val description = error?.description
                val requestUrl = request?.url
                val errorCode = error?.errorCode
                LogUtils.e(
                    "ATFOWebViewActivity",
                    "页面加载错误: $description, URL: $requestUrl, 错误码: $errorCode"+"，isMain:${request?.isForMainFrame}",
                )
                // 只处理主页面加载失败，子资源加载失败不影响主页面显示
                if (request?.isForMainFrame == true) {
                    // Only a main-frame failure replaces the page with the error panel. A failed
                    // image or script just logs through the else branch.
                    hideProgress()
                    showError("页面加载失败，请检查网络连接")
                } else {
                    LogUtils.w("ATFOWebViewActivity", "子资源加载失败: ${request?.url}, 不影响主页面显示")
                }
            },
            onReceivedSslError = { _, handler, error ->
                LogUtils.w("ATFOWebViewActivity", "SSL错误: ${error?.toString()}")
                handler?.cancel() // 证书校验失败时中止加载
            },
            onShouldOverrideUrlLoading = { _, url ->
                handleUrlLoading(url)
            },
        )
        
        // 设置 Chrome 客户端
        WebViewUtils.setWebChromeClient(
            webView = webView,
            onReceivedTitle = { title ->
                LogUtils.d("ATFOWebViewActivity", "页面标题: $title")
                updateTitle(title)
            },
            onProgressChanged = { progress ->
                updateProgress(progress)
            },
            onAlert = { message ->
                LogUtils.d("ATFOWebViewActivity", "JavaScript Alert: $message")
                true
            },
            onConfirm = { message ->
                LogUtils.d("ATFOWebViewActivity", "JavaScript Confirm: $message")
                true
            },
            onPrompt = { message ->
                LogUtils.d("ATFOWebViewActivity", "JavaScript Prompt: $message")
                true
            },
        )
    }
    
    /**
     * 显示进度条并将进度重置为 0。
     */
    private fun showProgress() {
        // runOnUiThread runs the block at once when called on the main thread and posts it
        // otherwise, so WebView callbacks from any thread can touch views safely.
        runOnUiThread {
            progressBar?.visibility = View.VISIBLE
            progressBar?.progress = 0
        }
    }

    /**
     * 隐藏进度条。
     */
    private fun hideProgress() {
        runOnUiThread {
            progressBar?.visibility = View.GONE
        }
    }

    /**
     * 将 WebChromeClient 中获取的进度同步到进度条。
     */
    private fun updateProgress(progress: Int) {
        runOnUiThread {
            progressBar?.progress = progress
            // For example, a report of 100 hides the bar here. onPageFinished also hides it, so
            // whichever arrives first wins and the second call is harmless.
            if (progress >= 100) {
                hideProgress()
            }
        }
    }

    /**
     * 收到页面标题后刷新标题栏文案。
     */
    private fun updateTitle(title: String?) {
        runOnUiThread {
            // A null title falls back to "网页". An empty string is shown as is.
            val displayTitle = title ?: "网页"
            titleView?.text = displayTitle
            LogUtils.d("ATFOWebViewActivity", "更新标题: $displayTitle")
        }
    }
    
    /**
     * 拦截协议/协议外链接：http(s) 继续加载，其它协议尝试走 DeepLink。
     */
    private fun handleUrlLoading(url: String?): Boolean {
        // Returning false for a null address leaves the navigation decision to the WebView itself.
        if (url == null) return false
        
        LogUtils.d("ATFOWebViewActivity", "处理URL: $url")
        
        // 处理不同类型的URL
        return when {
            // The prefix test matches any address beginning with those four letters, so both http
            // and https stay inside this WebView.
            url.startsWith("http") -> {
                // 普通HTTP/HTTPS链接，继续在WebView中加载
                webView?.loadUrl(url)
                // Returning true stops the WebView's own navigation. The explicit loadUrl above
                // performs it instead, which fires onPageStarted again.
                true
            }
            else -> {
                // 自定义协议 - 尝试deeplink跳转
                DeepLinkUtils.handleDeepLink(this, url, null)
                // This returns true even if no app handles the link, so the WebView never tries to
                // render an unknown scheme itself.
                true
            }
        }
    }
    
    /**
     * 真正触发网页加载，并在无网时给出提示。
     */
    private fun loadUrl() {
        // A null url skips both network branches and falls through to the run block below.
        url?.let { urlToLoad ->
            if (WebViewUtils.isNetworkAvailable(this)) {
                LogUtils.d("ATFOWebViewActivity", "开始加载URL: $urlToLoad")
                webView?.loadUrl(urlToLoad)
            } else {
                LogUtils.w("ATFOWebViewActivity", "网络不可用")
                hideProgress()
                showError("网络连接不可用，请检查网络设置")
                // The toast repeats the message from the error panel, which stays visible until a
                // retry succeeds in showing the WebView.
                WebViewUtils.showNetworkErrorToast(this)
            }
        } ?: run {
            LogUtils.e("ATFOWebViewActivity", "URL为空")
            hideProgress()
            showError("URL无效")
        }
    }
    
    /**
     * 当资源加载失败时将错误页展示出来。
     */
    private fun showError(message: String) {
        runOnUiThread {
            errorMessageView?.text = message
            errorLayout?.visibility = View.VISIBLE
            // The WebView is hidden while the error shows. showWebView reverses both visibility
            // changes.
            webView?.visibility = View.GONE
        }
    }
    
    /**
     * 在重试或首次加载前恢复 WebView。
     */
    private fun showWebView() {
        runOnUiThread {
            errorLayout?.visibility = View.GONE
            webView?.visibility = View.VISIBLE
        }
    }
    
    /**
     * 处理系统返回键，优先返回 WebView 历史栈。
     */
    override fun onBackPressed() {
        // Back first steps through the page history, and only closes the activity once canGoBack
        // is false.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }
    
    /**
     * 资源回收。
     */
    override fun onDestroy() {
        super.onDestroy()
        // The helper receives the possibly null WebView reference, and it runs after the
        // superclass teardown.
        WebViewUtils.clearWebView(webView)
    }
    
    /**
     * 暂停 WebView。
     */
    override fun onPause() {
        super.onPause()
        // This forwards the pause to the WebView so its own processing stops along with the
        // screen. onResume restores it.
        webView?.onPause()
    }
    
    /**
     * 恢复 WebView 活动状态。
     */
    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }
}
