/*
 * Debug screen that shows the current SDK configuration, exports logs as a zip and shares it,
 * copies the zip path, and looks up an exp_switch key. Export packs the zip on a worker thread,
 * then posts back to the UI thread, where the file is stored in lastZipFile, shown and handed to a
 * share chooser through a FileProvider URI. The copy button reads lastZipFile, so it does
 * something only after an export has succeeded.
 */
package com.sollazo.ad.debug

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.sollazo.ad.R
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.utils.LogUtils
import java.io.File
import kotlin.concurrent.thread

/**
 * 调试页：展示 SDK 配置、导出日志 zip 并查询 exp_switch 的 key；仅 debug 模式下可用。
 */
internal class ATFODebugActivity : AppCompatActivity() {

    /**
     * Stays null until an export succeeds; it is a plain field, so it is lost when the activity is
     * recreated.
     */
    private var lastZipFile: File? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 由其他应用启动时直接关闭；callingPackage 为空时继续
        val caller = callingPackage
        // callingPackage is known only when the activity was started for a result, so an ordinary
        // external launch also reaches the null branch.
        if (caller != null && caller != applicationContext.packageName) {
            finish()
            return
        }
        setContentView(R.layout.atfo_activity_debug)

        val mgr = ATFOADSDKManager.getInstance()
        val cfg = mgr.getSDKConfig()
        // A missing config counts as non-debug, so the screen closes before any view is filled.
        val isDebug = cfg?.isDebug == true
        if (!isDebug) {
            Toast.makeText(this, "not debug mode", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        findViewById<TextView>(R.id.tvVersion).text = mgr.getSDKVersion()
        findViewById<TextView>(R.id.tvPackageName).text = applicationContext.packageName
        findViewById<TextView>(R.id.tvAppId).text =
            cfg?.appId ?: "未初始化"
        findViewById<TextView>(R.id.tvMediaId).text =
            cfg?.mediaId ?: "未初始化"
        findViewById<TextView>(R.id.tvEnvironment).text =
            cfg?.environment?.displayName ?: "未初始化"
        findViewById<TextView>(R.id.tvDebug).text = if (isDebug) "是" else "否"

        findViewById<View>(R.id.btnCopyPath).setOnClickListener { copyZipPath() }
        val btnExport = findViewById<View>(R.id.btnExport)
        findViewById<TextView>(R.id.tvLogDir).text =
            "日志目录: ${DebugManager.logDirPath(applicationContext)}"
        btnExport.setOnClickListener { exportLogs() }

        val etAb = findViewById<EditText>(R.id.etAbTestKey)
        val tvAb = findViewById<TextView>(R.id.tvAbTestResult)
        findViewById<View>(R.id.btnAbTestQuery).setOnClickListener {
            // Input made only of whitespace is trimmed to empty and treated as a missing key.
            val key = etAb.text.toString().trim()
            if (key.isEmpty()) {
                tvAb.visibility = android.view.View.VISIBLE
                tvAb.text = "请输入 exp_switch 的 key"
                return@setOnClickListener
            }
            val r = DebugManager.getAbTestResultByKey(key)
            tvAb.visibility = android.view.View.VISIBLE
            // The result type decides the message: a String is raw JSON for an unregistered key,
            // null means nothing is available, and any other object is shown through toString.
            tvAb.text = when (r) {
                is String -> "该 key 未注册 ExpSwitchKey，原始 JSON：\n$r"
                null -> "未获取到：配置未就绪或服务端未下发该 key"
                else -> r.toString()
            }
        }
    }

    private fun exportLogs() {
        Toast.makeText(this, "正在打包…", Toast.LENGTH_SHORT).show()
        // Packing runs off the main thread, and every view or Toast update is posted back through
        // runOnUiThread.
        thread {
            val zip = DebugManager.exportZip(applicationContext)
            runOnUiThread {
                if (zip == null || !zip.exists()) {
                    Toast.makeText(this, "导出失败：无日志或打包异常", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                // The path is saved before sharing, so copying still works if the chooser cannot
                // be opened.
                lastZipFile = zip
                showZipResult(zip)
                shareZip(zip)
            }
        }
    }

    private fun shareZip(zip: File) {
        // getUriForFile throws unless a provider with this authority is declared and its
        // configured paths cover the zip's location.
        val authority = "$packageName.atfo.debugfile"
        val uri = FileProvider.getUriForFile(this, authority, zip)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/zip"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this flag, the receiving app could not open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            // Any failure to open the chooser is logged and shown as a Toast rather than crashing
            // the screen.
            startActivity(Intent.createChooser(intent, "导出 ATFO 调试日志"))
        } catch (e: Throwable) {
            LogUtils.e("ATFODebugActivity", "拉起分享失败", e)
            Toast.makeText(this, "没有可用的分享应用", Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showZipResult(zip: File) {
        findViewById<TextView>(R.id.tvZipPath).apply {
            text = "zip 路径: ${zip.absolutePath}"
            visibility = android.view.View.VISIBLE
        }
        // The copy button appears only once a zip exists, which matches the null guard in
        // copyZipPath.
        findViewById<View>(R.id.btnCopyPath).visibility = android.view.View.VISIBLE
    }

    private fun copyZipPath() {
        // Does nothing until an export has succeeded.
        val zip = lastZipFile ?: return
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("ATFO debug zip", zip.absolutePath))
        Toast.makeText(this, "路径已复制", Toast.LENGTH_SHORT).show()
    }
}
