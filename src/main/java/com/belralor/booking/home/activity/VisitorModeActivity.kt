/*
 * Shows a static copy of the home screen to visitors. Tapping the top, middle or bottom image
 * opens an agreement dialog. The carpool and taxi tabs only swap drawables. Agreeing records
 * consent once and hands over to StartActivity with forceGoHome set. Declining just closes the
 * dialog, and a back press in the dialog finishes the activity. Footer links open web pages
 * through an implicit view intent, and "about us" shows a contact dialog.
 */
package com.belralor.booking.home.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.dialog.AlertDialog
import app.util2.ScreenUtil
import com.belralor.booking.util.UserAgreementManager
import com.belralor.booking.widget.UserAgreeDialog

/**
 * 游客模式界面
 */
class VisitorModeActivity : AppCompatActivity() {

    /**
     * All views are bound in initView; touching them before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topView:ImageView
    lateinit var middleView:ImageView
    lateinit var carpoolView:ImageView
    lateinit var taxiView:ImageView
    lateinit var bottomView:ImageView
    lateinit var license:ConstraintLayout
    lateinit var rules:ConstraintLayout
    lateinit var aboutUs:TextView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_mode)
        initView()
    }

    /**
     * Reapplied on every onStart, so the full-screen status bar comes back after returning from
     * the browser or another activity.
     */
    override fun onStart() {
        super.onStart()
        ScreenUtil.setFullScreenStatusBar(this)
    }

    fun initView(){
        topView = findViewById(R.id.iv_home_top)
        middleView = findViewById(R.id.iv_home_middle_point)
        carpoolView = findViewById(R.id.iv_carpool_select)
        taxiView = findViewById(R.id.iv_taxi_select)
        bottomView = findViewById(R.id.iv_home_bottom_address)
        license = findViewById(R.id.ll_bottom_license)
        rules = findViewById(R.id.ll_bottom_rules)
        aboutUs = findViewById(R.id.tv_about_us)

        // The top, middle and bottom images all lead to the agreement dialog, so a visitor cannot
        // go further without agreeing.
        topView.setOnClickListener {
            showUserAgreeDialog()
        }

        middleView.setOnClickListener {
            showUserAgreeDialog()
        }

        // Only visuals change: carpool shows as selected and taxi as unselected. The bottom image
        // is reset to the same drawable by both tabs.
        carpoolView.setOnClickListener {
            carpoolView.setImageDrawable(getDrawable(R.drawable.public_tab_yellowgreen_set_shunfengche))
            taxiView.setImageDrawable(getDrawable(R.drawable.public_tab_yellowgreen_unset_taxi))

            bottomView.setImageDrawable(getDrawable(R.drawable.homo_bottom_search_address))
        }

        taxiView.setOnClickListener {
            carpoolView.setImageDrawable(getDrawable(R.drawable.public_tab_yellowgreen_unset_shunfengche))
            taxiView.setImageDrawable(getDrawable(R.drawable.public_tab_yellowgreen_set_taxi))

            bottomView.setImageDrawable(getDrawable(R.drawable.homo_bottom_search_address))
        }

        bottomView.setOnClickListener {
            showUserAgreeDialog()
        }

        license.setOnClickListener {
            // AppConfig.getWebUrl turns this relative path into the full address that is opened.
            val licenseUrl = AppConfig.getWebUrl("web/baseh5/go/code/MHVWe")
            openUrl(licenseUrl)
        }

        rules.setOnClickListener {
            val ruleUrl = AppConfig.getWebUrl("web-public-lawrules/")
            openUrl(ruleUrl)
        }

        aboutUs.setOnClickListener {
            showContactDialog()
        }
    }

    /**
     * 打开H5页
     */
    fun openUrl(url:String){
        // The intent is implicit ACTION_VIEW, so the system picks whichever app handles the
        // address.
        val intent = Intent();
        intent.action = "android.intent.action.VIEW";
        val content_url = Uri.parse(url);
        intent.data = content_url;
        startActivity(intent);
    }

    /**
     * 展示协议
     */
    fun showUserAgreeDialog() {
        val dialog = UserAgreeDialog()
        // Back and outside taps cannot close it on their own; it stays until one of the listener's
        // outcomes closes it.
        dialog.isCancelable = false
        dialog.setListener(object : UserAgreeDialog.AgreeListener {
            override fun onAgreeResult(agree: Boolean) {
                if (agree) {
                    // Consent is written only once; a user who already consented is not marked
                    // again.
                    if (!UserAgreementManager.hasConsented()) {
                        UserAgreementManager.markConsented()
                    }
                    // Finishing after the start keeps the visitor screen off the back stack once
                    // StartActivity takes over.
                    val intent = Intent(this@VisitorModeActivity, StartActivity::class.java)
                    intent.putExtra("forceGoHome", true)
                    startActivity(intent)
                    finish()
                } else {
                    // On decline the visitor stays on this screen and can open the dialog again by
                    // tapping.
                    dialog.dismiss()
                }
            }

            // A back press inside the dialog closes the whole visitor screen, not just the dialog.
            override fun onBackPressed() {
                finish()
            }
        })
        dialog.show(supportFragmentManager, VisitorModeActivity::class.java.simpleName)
    }

    /**
     * 联系我们
     */
    fun showContactDialog() {
        // Built from string resources. Unlike the agreement dialog it is cancelable, so back or an
        // outside tap dismisses it.
        val alertDialog: AlertDialog = AlertDialog.Builder()
            .setTitle(getString(R.string.visitor_contact_title))
            .setMessage(getString(R.string.visitor_contact_phone))
            .setHide(true)
            .setFullWidth(true)
            .setConfirmText(getString(R.string.visitor_contact_confirm))
            .create()
        alertDialog.isCancelable = true
        alertDialog.show(supportFragmentManager, "visitor_contact_us")
    }
}
