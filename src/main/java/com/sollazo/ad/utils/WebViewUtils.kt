package com.sollazo.ad.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.http.SslError
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

/**
 * 落地页 WebView 的配置、回调与网络状态工具
 */
object WebViewUtils {

    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(webView: WebView?, javaScriptEnabled: Boolean, domStorageEnabled: Boolean) {
        val settings = webView?.settings ?: return
        settings.javaScriptEnabled = javaScriptEnabled
        settings.domStorageEnabled = domStorageEnabled
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.allowFileAccess = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    fun setWebViewClient(
        webView: WebView?,
        onPageStarted: (String?) -> Unit,
        onPageFinished: (String?) -> Unit,
        onReceivedError: (WebResourceRequest?, WebResourceError?) -> Unit,
        onReceivedSslError: (WebView?, SslErrorHandler?, SslError?) -> Unit,
        onShouldOverrideUrlLoading: (WebView?, String) -> Boolean,
    ) {
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onPageStarted(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onPageFinished(url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                onReceivedError(request, error)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                onReceivedSslError(view, handler, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString() ?: return false
                return onShouldOverrideUrlLoading(view, url)
            }
        }
    }

    fun setWebChromeClient(
        webView: WebView?,
        onReceivedTitle: (String?) -> Unit,
        onProgressChanged: (Int) -> Unit,
        onAlert: (String?) -> Boolean,
        onConfirm: (String?) -> Boolean,
        onPrompt: (String?) -> Boolean,
    ) {
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                onReceivedTitle(title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                onProgressChanged(newProgress)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val handled = onAlert(message)
                if (handled) result?.confirm()
                return handled
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val handled = onConfirm(message)
                if (handled) result?.confirm()
                return handled
            }

            override fun onJsPrompt(
                view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?
            ): Boolean {
                val handled = onPrompt(message)
                if (handled) result?.confirm(defaultValue)
                return handled
            }
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun showNetworkErrorToast(context: Context) {
        Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show()
    }

    /** 停止加载、移出父布局并销毁 */
    fun clearWebView(webView: WebView?) {
        webView ?: return
        webView.stopLoading()
        webView.webChromeClient = null
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
