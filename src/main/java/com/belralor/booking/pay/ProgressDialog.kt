/*
 * Full-screen, non-cancelable payment loading dialog with a spinning icon and an optional message.
 * The message is held in a field, so setMessage works before the views exist; bindViews and show
 * both apply it and hide the label when it is null or empty. show starts an endless rotation after
 * posting to the window, and dismiss stops the animation and the timer before closing.
 */
package com.belralor.booking.pay

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.belralor.booking.R

/**
 * 支付加载进度框
 */
class ProgressDialog(context: Context) : AppCompatDialog(context, R.style.TransparentDialog) {

    private var loadingIcon: ImageView? = null
    private var loadingText: TextView? = null
    private var rotationAnimator: ObjectAnimator? = null
    private var message: String? = null

    /**
     * The title feature has to be requested before content is set. Back presses and outside taps
     * cannot close the dialog.
     */
    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_loading)
        bindViews()
        applyWindowStyle()
    }

    /**
     * 绑定视图
     */
    private fun bindViews() {
        loadingIcon = findViewById(R.id.ivLoading)
        loadingText = findViewById(R.id.tvLoading)
        loadingText?.apply {
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = message
        }
    }

    /**
     * 应用窗口样式
     */
    private fun applyWindowStyle() {
        window?.apply {
            // A transparent background with zero dim, together with clearing FLAG_DIM_BEHIND,
            // leaves the page behind fully visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0f)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // These flags let the content draw under the status and navigation bars, whose colours
            // are set to transparent below.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            // MATCH_PARENT on both axes makes the window cover the whole screen.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     *  开始转动
     */
    private fun startRotation() {
        // Cancels any earlier animator so that repeated show calls do not leave two animators
        // rotating the icon.
        rotationAnimator?.cancel()
        loadingIcon?.let { icon ->
            rotationAnimator = ObjectAnimator.ofFloat(icon, View.ROTATION, 0f, 360f).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
                repeatMode = ObjectAnimator.RESTART
                start()
            }
        }
    }

    fun setMessage(msg: String?) {
        message = msg
        loadingText?.apply {
            visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = msg
        }
    }

    override fun show() {
        super.show()
        // Posting runs the rotation after the window is shown. The isShowing check skips it if
        // dismiss ran before the post executed.
        window?.decorView?.post { if (isShowing) startRotation() }
        loadingText?.apply {
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = message
        }
    }

    /**
     * 关闭
     */
    override fun dismiss() {
        cancelRotation()
        timer?.cancel()
        super.dismiss()

    }

    /**
     * 结束转动
     */
    private fun cancelRotation() {
        // Ends and cancels the animator and removes its listeners, then drops the reference so
        // that the next show builds a fresh animator.
        rotationAnimator?.apply {
            end()
            cancel()
            removeAllListeners()
            removeAllUpdateListeners()
        }
        rotationAnimator = null
    }

    private var timer: CountDownTimer? = null

}
