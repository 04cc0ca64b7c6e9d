/*
 * Hosts MainUnverifiedDriverPhotoVerifyFragmentV3 in a container, under a back button pushed down
 * below the status bar. onCreate sets the layout, registers with the event bus and places the back
 * button. It adds the fragment only on first creation. The activity finishes itself when a
 * DriverVerifySubmitEvent arrives, and unregisters from the bus in onDestroy.
 */
package com.belralor.booking.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belralor.booking.R
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.home.fragment.MainUnverifiedDriverPhotoVerifyFragmentV3
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.DriverVerifySubmitEvent
import app.util2.ScreenUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UnverifiedDriverPhotoVerifyActivity : BaseActivity() {

    companion object Launcher {

        /**
         * Lets Java callers write UnverifiedDriverPhotoVerifyActivity.start(context) instead of
         * going through the Launcher companion.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UnverifiedDriverPhotoVerifyActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unverified_driver_photo_verify)
        EventBusHelper.register(this)
        initBackButton()
        // After recreation the fragment manager restores the fragment it already holds, so
        // replacing again would swap in a fresh instance and lose its state.
        if (savedInstanceState == null) {
            // The commit runs synchronously, so the fragment is attached before onCreate returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_photo_verify_container, MainUnverifiedDriverPhotoVerifyFragmentV3.newInstance(), MainUnverifiedDriverPhotoVerifyFragmentV3::class.java.name)
                .commitNowAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun shouldApplyStatusBar(): Boolean {
        // The status bar is coloured here as a side effect of being queried, and the method still
        // returns false.
        ScreenUtil.setStatusBarBlack(this, null)
        return false
    }

    /**
     * This runs on the main thread for any submit event, even a null one, and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DriverVerifySubmitEvent?) {
        finish()
    }

    fun initBackButton() {
        val backButton: ImageView = findViewById(R.id.iv_back)
        val layoutParams = backButton.layoutParams as ConstraintLayout.LayoutParams
        // Top margin is status bar height plus 10dp; for example, a 72px status bar at density 3
        // gives 72 + 30 = 102px.
        layoutParams.topMargin = ScreenUtil.getStatusBarHeightRes(this) + ScreenUtil.dpToPxInt(this, 10)
        backButton.layoutParams = layoutParams
        backButton.setOnClickListener { finish() }
    }
}
