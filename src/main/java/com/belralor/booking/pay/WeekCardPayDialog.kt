/*
 * Bottom-sheet dialog for paying for a weekly card: it shows the price and card description, lists
 * payment methods and reports the chosen one. setData runs the incoming list through
 * filterPayTypes, which drops unusable methods, splits the rest into folded and unfolded buckets
 * and picks a preselected method. refreshAdapter then shows either the unfolded bucket with a
 * "more" button or the full list. The view is wired in onCreateView via initViews. On confirm, the
 * chosen method and the current time are saved to UserPrefs, and the next filterPayTypes call
 * reads them back to decide the default.
 */
package com.belralor.booking.pay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelix.order.service.data.api.response.pay.PaymentInfoEntity
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.PackageUtil
import com.belralor.booking.util.DateUtils2
import storage2.UserPrefs
import app.ui.SpannableTextBuilder

/**
 * 周卡支付弹窗
 */
class WeekCardPayDialog : BaseBottomDialogFragment() {
    companion object {
        const val ARG_SELL_PRICE = "sellPrice"
        const val ARG_CARD_DESC = "cardDesc"

        @JvmStatic
        fun newInstance(price: String, weeklyCardDescription: String?): WeekCardPayDialog {
            val fragment = WeekCardPayDialog()
            val args = Bundle()
            args.putString(ARG_SELL_PRICE, price)
            args.putString(ARG_CARD_DESC, weeklyCardDescription)
            fragment.arguments = args
            return fragment
        }
    }

    @JvmField
    var titleView: TextView? = null
    @JvmField
    var detailView: TextView? = null
    @JvmField
    var payTypeList: RecyclerView? = null
    @JvmField
    var moreView: TextView? = null
    @JvmField
    var confirmView: TextView? = null
    @JvmField
    var confirmLayout: ConstraintLayout? = null
    @JvmField
    var adapter: CommonPayAdapter? = null
    @JvmField
    var payTypes: ArrayList<PaymentInfoEntity>? = null
    @JvmField
    var pageTitle: String? = null
    @JvmField
    var confirmListener: ConfirmClickListener? = null
    @JvmField
    var detailListener: DetailClickListener? = null
    /**
     * True while folded methods exist and are hidden; the list then shows only mFold0Datas and the
     * more button is visible.
     */
    @JvmField
    var isExpand = false
    /**
     * The method handed to the confirm listener. It is set by filtering and by tapping a row, and
     * read on confirm.
     */
    @JvmField
    var selectedEntity: PaymentInfoEntity? = null
    @JvmField
    var dividerLine: View? = null

    /**
     * Both default to empty and are filled from the fragment arguments in onCreate.
     */
    @JvmField
    var sellPrice: String = ""
    @JvmField
    var cardDesc: String = ""

    @JvmField
    val mFold1Datas = ArrayList<PaymentInfoEntity>()  // 被折叠的
    @JvmField
    val mFold0Datas = ArrayList<PaymentInfoEntity>()  // 没被折叠的

    /**
     * 过滤有效的支付方式
     */
    fun filterPayTypes(mAllData: ArrayList<PaymentInfoEntity>, context: Context?): ArrayList<PaymentInfoEntity> {
        // These are the last method id and pay time saved by onConfirmClick; -1 and 0 are the
        // defaults when nothing has been saved.
        val lastCheck = UserPrefs.getInstance()
            .getIntForUser("sp_last_select_pay_type", -1)
        var lastPayTime = UserPrefs.getInstance()
            .getLongForUser("sp_last_pay_time", 0L)

        val iterator = mAllData.iterator()

        while (iterator.hasNext()) {
            val entity = iterator.next()

            // With a null context no entry is removed, bucketed or preselected, and the list comes
            // back as passed in.
            if (context != null) {
                when {
                    // Method id 2 is dropped when a specific app package is not installed. The
                    // iterator's remove is used so the list can be changed while it is being
                    // walked.
                    entity.id == 2 -> {
                        if (!PackageUtil.isPackageInstalled(context, "com.eg.android.AlipayGphone")) {
                            iterator.remove()
                            continue
                        }
                    }
                }

                // Every kept entry is unchecked first, so that the entries picked below are the
                // ones left checked.
                entity.check = false

                when {
                    entity.fold == 0 -> mFold0Datas.add(entity)
                    // Any folded entry makes the list start collapsed.
                    entity.fold == 1 -> {
                        mFold1Datas.add(entity)
                        isExpand = true
                    }
                }

                val currentPayTime = DateUtils2.parseMillis(entity.selected_uptime)
                // Server-side preselection applies only if its time is not older than the last
                // local payment, and a later entry wins ties. Example: with a saved time of 1000,
                // entry A selected at 1200 is picked and the bar rises to 1200; entry B selected
                // at 1100 is then skipped.
                if (entity.selected == 1 && currentPayTime >= lastPayTime) {
                    selectedEntity = entity
                    lastPayTime = currentPayTime
                }
            }
        }

        // Without a preselected entry, the code falls back to the id last confirmed locally. A
        // match in the folded bucket is moved to the unfolded one, so the checked method stays
        // visible while the list is collapsed.
        if (selectedEntity == null) {
            for (entity in mFold0Datas) {
                if (entity.id == lastCheck) {
                    entity.check = true
                    selectedEntity = entity
                }
            }

            val iterator = mFold1Datas.iterator()
            while (iterator.hasNext()) {
                val entity = iterator.next()
                if (entity.id == lastCheck) {
                    iterator.remove()
                    entity.check = true
                    selectedEntity = entity
                    mFold0Datas.add(entity)
                }
            }

            // Once nothing is left folded there is no hidden method, so the more button is not
            // needed.
            if (mFold1Datas.isEmpty()) {
                isExpand = false
            }
        } else {
            selectedEntity?.check = true

            // A preselected entry that came from the folded bucket is promoted the same way.
            if (mFold1Datas.contains(selectedEntity)) {
                mFold0Datas.add(selectedEntity!!)
                mFold1Datas.remove(selectedEntity!!)
            }

            if (mFold1Datas.isEmpty()) {
                isExpand = false
            }
        }

        // This refresh runs before setData has stored the result in payTypes, which is why setData
        // refreshes again.
        refreshAdapter()

        return mAllData
    }

    /**
     * 初始化视图
     */
    fun initViews(view: View?) {
        titleView = view?.findViewById(R.id.tvTitle)
        detailView = view?.findViewById(R.id.tvDetailClick)
        payTypeList = view?.findViewById(R.id.rvPayType)
        moreView = view?.findViewById(R.id.tvMorePay)
        confirmView = view?.findViewById(R.id.btConfirm)
        confirmLayout = view?.findViewById(R.id.bt_confirm_layout)
        dividerLine = view?.findViewById(R.id.view_line)
        dividerLine?.visibility = View.VISIBLE

        // The adapter is created here, so refreshAdapter calls made before the view exists do
        // nothing, and this call shows the data that was set earlier.
        adapter = CommonPayAdapter(context)
        payTypeList?.layoutManager = LinearLayoutManager(context)
        payTypeList?.adapter = adapter

        refreshAdapter()

        // pageTitle is read only here, so setData has to run before the view is created for the
        // title to appear. The price follows the currency sign in larger text.
        titleView?.let { tv ->
            val builder = SpannableTextBuilder(tv.context)
            builder.appendSpans(pageTitle)
            builder.appendSized(" ¥ ", 16)
            builder.appendSized(sellPrice, 28)
            tv.text = builder.text
        }

        detailView?.let { tv ->
            val text = cardDesc + "点击查看详情"
            tv.text = text
        }

        detailView?.setOnClickListener { onDetailClick(it) }
        adapter?.setSelectListener { entity -> onPayTypeSelected(entity) }
        confirmLayout?.setOnClickListener { onConfirmClick(it) }
        moreView?.setOnClickListener { onMoreClick(it) }
    }

    /**
     * 详情点击事件
     */
    private fun onDetailClick(view: View) {
        detailListener?.onClick()
    }

    /**
     * 支付方式选择事件
     */
    private fun onPayTypeSelected(entity: PaymentInfoEntity?) {
        selectedEntity = entity
    }

    /**
     * 确认支付事件
     */
    private fun onConfirmClick(view: View) {
        // Nothing happens without a selection. After the listener runs, the id and the current
        // time are stored so the next dialog can preselect this method.
        if (selectedEntity != null) {
            confirmListener?.onConfirm(selectedEntity)
            UserPrefs.getInstance().cacheIntForUser("sp_last_select_pay_type", selectedEntity!!.id)
            UserPrefs.getInstance().cacheLongForUser("sp_last_pay_time", System.currentTimeMillis())
        }
    }

    /**
     * 更多支付方式点击事件
     */
    private fun onMoreClick(view: View) {
        if (adapter != null) {
            // Expanding is one-way: the full filtered list replaces the unfolded subset and the
            // button is hidden.
            isExpand = false
            adapter?.setPaymentList(payTypes)
            moreView?.visibility = View.GONE
        }
    }

    /**
     * 刷新适配器
     */
    fun refreshAdapter() {
        if (adapter != null) {
            // The collapsed state shows just the unfolded bucket; otherwise the whole filtered
            // list is shown, with entries from both buckets.
            adapter?.setPaymentList(if (isExpand) mFold0Datas else payTypes)
            moreView?.visibility = if (isExpand) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置确认点击监听
     */
    fun setConfirmClickListener(confirmClickListener: ConfirmClickListener) {
        this.confirmListener = confirmClickListener
    }

    /**
     * 设置详情点击监听
     */
    fun setDetailClickListener(detailClickListener: DetailClickListener) {
        this.detailListener = detailClickListener
    }

    /**
     * 设置数据
     * @param context 上下文
     * @param list 支付方式列表
     * @param title 标题
     */
    fun setData(context: Context?, list: ArrayList<PaymentInfoEntity>, title: String?) {
        // filterPayTypes returns the same list object it was given, minus the entries it removed.
        payTypes = filterPayTypes(list, context)
        refreshAdapter()
        pageTitle = title
    }

    override fun getLayoutId(): Int = R.layout.dialog_week_card_pay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sellPrice = it.getString(ARG_SELL_PRICE, "")
            cardDesc = it.getString(ARG_CARD_DESC, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views are looked up in whatever root the base class returns; initViews copes with a null
        // root through its safe calls.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        initViews(rootView)
        return rootView
    }

    /**
     * 确认点击监听接口
     */
    interface ConfirmClickListener {
        fun onConfirm(entity: PaymentInfoEntity?)
    }

    /**
     * 详情点击监听接口
     */
    interface DetailClickListener {
        fun onClick()
    }
}
