/*
 * Hosts a two-tab pager of bank card screens, with the payment card at index 0 and the withdrawal
 * card at index 1, and drives the title bar's right-side action from the view model's card data.
 * onPreInitView reads the intent extras and subscribes to the view model's LiveData. initView then
 * builds the pager, picks the starting tab and, when the show flag is set, shows a consent dialog.
 * Confirming that dialog posts a check request; its onResponse posts a claim request, whose own
 * onResponse broadcasts a refresh event. Going back returns the withdrawal card info as the
 * activity result when it exists.
 */
package com.belralor.booking.me.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.modle.common.BankCardModel
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.dialog.AlertDialog
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.adapter.BankCardFragmentPagerAdapter
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.fragment.BankCardBaseFragment
import com.belralor.booking.me.fragment.PaymentBankCardFragment
import com.belralor.booking.me.fragment.WithdrawBankCardFragment
import com.belralor.booking.me.viewmodel.BankCardNewVM
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.RefreshDetailAfterHandleBankEvent
import app.util2.ScreenUtil
import com.belralor.booking.widget.CommonTopTitleBar
import com.belralor.booking.widget.NoScrollViewPager
import com.belralor.booking.widget.tablayout.DidaTabLayout

class BankCardNewActivity : BaseActivity(), View.OnClickListener {
    private var containerLayout: ViewGroup? = null
    private var viewPager: NoScrollViewPager? = null
    private var tabLayout: DidaTabLayout? = null
    private var titleBar: CommonTopTitleBar? = null
    private var viewModel: BankCardNewVM? = null
    private var pagerAdapter: BankCardFragmentPagerAdapter? = null
    /**
     * Read from EXTRA_EQUITY_PACKAGE. When true, the pager opens on the withdrawal tab and view
     * model tab switch events are ignored.
     */
    private var isEquityPackage = false
    /**
     * Read from EXTRA_EQUITY_SHOW. When true, initView shows the consent dialog.
     */
    private var showEquity=false
    /**
     * Empty when the extra is absent. It is passed to the withdrawal fragment and sent with the
     * claim request.
     */
    private var agreementCode:String=""

    override fun getLayoutId(): Int = R.layout.activity_bank_card_new

    override fun initView() {
        containerLayout = findViewById(R.id.clContainer)
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabs)
        titleBar = findViewById(R.id.commonTopTitle)

        titleBar?.setOnBackImageViewClickListener { onBackPressed() }

        // 全面屏适配
        ScreenUtil.setFullScreenStatusBar(this)
        // The status bar is drawn over full-screen content, so the container is pushed down by the
        // status bar height plus 68dp. Example: a 72px status bar at density 3 gives 72 + 204 =
        // 276px of top margin.
        containerLayout?.let { layout ->
            val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = ScreenUtil.getStatusBarHeightRes(this) + ScreenUtil.dpToPxInt(this, 68f)
            layout.layoutParams = lp
        }

        titleBar?.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this))
        // Delegates to unbindCard of the fragment on the current page. It does nothing when the
        // pager or adapter is null.
        titleBar?.setOnRightTextViewClickListener { // 根据当前选中的Tab执行对应操作
            getCurrentFragment()?.unbindCard()
        }

        setupViewPager()
        if (showEquity) {
            AlertDialog.Builder()
                .setIconRes(R.drawable.bg_add_security_contact)
                .setTitle("权益提醒")
                .setMessage("我同意将我上述信息（持卡人姓名、身份证号码、银行卡号、预留手机号）共享给京东安联，用于部分保障权益理赔收款。")
                .setConfirmText("我知道了")
                .setHide(true)
                .setShowBottomClose(true)
                .setConfirmClickListener {
                    // The check request carries only the user cid. Only onResponse goes on to
                    // submitClaim; both failure callbacks just defer to the base class.
                    ChannelHelper.getInstance().postAsync(
                        "accounthighlatency/bankcard/protcheck",
                        HashMap<String, String>().apply {
                            put("user_cid", UserManager.getCid())
                        },
                        object : NetClient.ResultCallback<BaseEntity>() {
                            override fun onResponse(response: BaseEntity?) {
                                submitClaim()
                            }

                            override fun onNetError(e: java.lang.Exception?) {
                                super.onNetError(e)
                            }

                            override fun onFail(baseEntity: BaseEntity?) {
                                super.onFail(baseEntity)
                            }
                        })
                }.create().show(topActivity.supportFragmentManager,logTag)
        }
    }
/**
 * Tab requested through startWithTab, where "-1" means none was requested. Only "1" selects a page
 * (the withdrawal tab); any other value keeps the adapter's first page.
 */
private var bankCardTab: String = "-1"
    override fun onPreInitView() {
        super.onPreInitView()
        if (intent != null) {
            bankCardTab = (intent.getStringExtra(EXTRA_BANK_CARD_TAB) as String?) ?: "-1" // nullable, as the SDK marks it: "-1" when absent
        }
        viewModel = ViewModelProvider(this).get(BankCardNewVM::class.java)
        // The view model may move the pager only when no tab was requested and this is not an
        // equity package, so an explicit starting tab is not overridden. The false argument
        // switches the page without animation.
        viewModel?.tabSwitchEvent?.observe(this, Observer { targetTab ->
            targetTab?.let {
                if (bankCardTab=="-1"&&!isEquityPackage){
                    viewPager?.setCurrentItem(it,false)
                }
            }

        })
        // t1 shows or hides the progress dialog, and t2 is passed to showProgressDialog when it is
        // shown.
        viewModel?.loadingState?.observe(this, Observer { tpl ->
            tpl?.let {
                if (it.t1) showProgressDialog(it.t2) else dismissProgressDialog()
            }
        })
        // A change to either card's info recomputes the right text for the current page, falling
        // back to page 0 when the pager is null.
        viewModel?.paymentBankCardInfo?.observe(this, Observer {
            updateRightTextVisibility(viewPager?.currentItem ?: 0)
        })
        viewModel?.withdrawBankInfo?.observe(this, Observer { updateRightTextVisibility(viewPager?.currentItem?:0) })
        // Missing extras default to false and an empty agreement code.
        if (intent!=null){
            isEquityPackage=intent.getBooleanExtra(EXTRA_EQUITY_PACKAGE,false)
            showEquity=intent.getBooleanExtra(EXTRA_EQUITY_SHOW,false)
            agreementCode=intent.getStringExtra(EXTRA_AGREEMENT_CODE)?:""
        }
    }

    override fun shouldApplyStatusBar(): Boolean = false


    /**
     * This list order fixes the index mapping that updateRightTextVisibility and
     * getCurrentFragment rely on: 0 is payment and 1 is withdrawal. The titles follow the same
     * order.
     */
    private fun setupViewPager() {
        // 创建Fragments
        val fragments = listOf(
            PaymentBankCardFragment.newInstance(),
            WithdrawBankCardFragment.newInstance(isEquityPackage,agreementCode)
        )

        // 创建标题
        val titles = listOf("支付银行卡", "提现银行卡")

        // 初始化ViewPager适配器
        pagerAdapter = BankCardFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager?.adapter = pagerAdapter

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                handlePageSelected(position)
            }
        })

        // 关联TabLayout和ViewPager
        tabLayout?.setupWithViewPager(viewPager)
        // Either condition selects index 1, so both a requested tab "1" and an equity package open
        // the withdrawal tab. Both run after the adapter and tab layout are linked.
        if (bankCardTab=="1"){
            viewPager?.setCurrentItem(1)
        }
        if (isEquityPackage){
            viewPager?.setCurrentItem(1)
        }
    }

    /**
     * When withdrawal info has a value, it is returned under "result_bank_info" with RESULT_OK.
     * Otherwise the activity finishes without setting a result.
     */
    override fun onBackPressed() {
        viewModel?.withdrawBankInfo?.value?.let { bankInfo ->
            val resultIntent = Intent().apply {
                putExtra("result_bank_info", bankInfo)
            }
            setResult(RESULT_OK, resultIntent)
        }
        finish()
    }

    override fun onClick(v: View?) {
        CydeZaHelp.trackClick(v)
        v?.id
    }


    private fun handlePageSelected(position: Int) {
        // 根据Tab的不同调整右侧文字的显示
        updateRightTextVisibility(position)
    }

    /**
     * Example: on page 0 the right text shows only when the payment info is non-null. Any other
     * position shows it only if BankCardModel.checkDataValid accepts the withdrawal info.
     */
    private fun updateRightTextVisibility(position: Int) {
        // position: 0-支付银行卡, 1-提现银行卡
        val shouldShow = when (position) {
            0 -> viewModel?.paymentBankCardInfo?.value != null
            else -> BankCardModel.checkDataValid(viewModel?.withdrawBankInfo?.value)
        }
        titleBar?.setRightTextVisible(if (shouldShow) View.VISIBLE else View.GONE)
    }

    /**
     * Returns null when the pager is null. Otherwise it indexes the adapter's fragment list by the
     * pager's current position.
     */
    private fun getCurrentFragment(): BankCardBaseFragment? {
        val position = viewPager?.currentItem ?: return null
        return pagerAdapter?.fragments?.get(position)
    }


    /**
     * Sends the user cid with agreementCode, which may be an empty string. The result is handled
     * by ClaimCallback.
     */
    private fun submitClaim() {
        ChannelHelper.getInstance().postAsync("insurance/policy/claim", HashMap<String, String>().apply {
            put("user_cid", UserManager.getCid())
            put("agreement_code", agreementCode)
        }, ClaimCallback())
    }

    companion object {
        const val EXTRA_EQUITY_PACKAGE = "extra_equity_package"
        const val EXTRA_EQUITY_SHOW = "extra_equity_show"
        const val EXTRA_AGREEMENT_CODE="extra_agreementCode"
        const val EXTRA_BANK_CARD_TAB="bank_card_tab"

        /**
         * Adds no extras, so the tab stays "-1" and both equity flags stay false.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, BankCardNewActivity::class.java), requestCode)
        }

        /**
         * A null context returns without starting anything. A null agreementCode is read back as
         * an empty string in onPreInitView.
         */
        fun start(context: Context?, isEquityPackage: Boolean,agreementCode:String?,showEquity:Boolean) {
            if (context == null) return
            val intent = Intent(context, BankCardNewActivity::class.java)
            intent.putExtra(EXTRA_EQUITY_PACKAGE,isEquityPackage)
            intent.putExtra(EXTRA_EQUITY_SHOW,showEquity)
            intent.putExtra(EXTRA_AGREEMENT_CODE,agreementCode)
            context.startActivity(intent)
        }

        /**
         * 启动到指定Tab
         * @param context 上下文
         * @param bankCardTab Tab索引 (0: 支付银行卡, 1: 提现银行卡)
         */
        fun startWithTab(context: Context, bankCardTab: String) {
            // Only the tab extra is set, so the equity flags default to false.
            val intent = Intent(context, BankCardNewActivity::class.java).apply{
                putExtra(EXTRA_BANK_CARD_TAB, bankCardTab)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Only onResponse adds behavior, posting a refresh event for detail screens. The failure
     * callbacks defer to the base class.
     */
    class ClaimCallback : NetClient.ResultCallback<BaseEntity>() {

        override fun onFail(baseEntity: BaseEntity?) {
            super.onFail(baseEntity)
        }

        override fun onNetError(e: java.lang.Exception?) {
            super.onNetError(e)
        }


        override fun onResponse(response: BaseEntity?) {
            EventBusHelper.post(RefreshDetailAfterHandleBankEvent());
        }
    }
}
